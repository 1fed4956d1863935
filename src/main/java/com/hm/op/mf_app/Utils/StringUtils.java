/*
 * Null-tolerant string cleanup and number conversion. The number parsers build on removeAnyTypeStr
 * and fall back to 0 instead of throwing.
 */
package com.hm.op.mf_app.Utils;

/**
 * 字符串处理
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * 去掉空值：null 和 "null" 返回 ""，其余去掉首尾空格，不返回 null
     */
    public static String removeAnyTypeStr(String str) {
        if (str == null) {
            return "";
        }
        String s = str.trim();
        if ("null".equals(s)) {
            return "";
        }
        return s;
    }

    /**
     * 转整数（小数取整），空值或格式不对时为 0
     */
    public static int removeNullToInt(String str) {
        String s = removeAnyTypeStr(str);
        if ("".equals(s)) {
            return 0;
        }
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            // 如 "3.0"
            try {
                // The cast truncates toward zero, so '3.7' gives 3 and '-3.7' gives -3. A value
                // beyond int range, such as '3000000000', clamps to Integer.MAX_VALUE.
                return (int) Double.parseDouble(s);
            } catch (NumberFormatException e1) {
                return 0;
            }
        }
    }

    /**
     * 转小数，空值或格式不对时为 0
     */
    public static double removeNullToDouble(String str) {
        String s = removeAnyTypeStr(str);
        if ("".equals(s)) {
            return 0;
        }
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
