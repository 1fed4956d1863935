/*
 * Turns server timestamps in the /Date(millis)/ form into formatted text and does day arithmetic
 * on yyyy-MM-dd strings. Both parsers fall back to returning their input unchanged, so bad data
 * shows as it is instead of failing.
 */
package com.hm.op.mf_app.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日期时间处理。服务器的时间是 .NET 的 JSON 格式：/Date(1461120000000)/ 或 /Date(1461120000000+0800)/
 */
public class DateTimeUtil {

    private static final String PATTERN_DATETIME = "yyyy-MM-dd HH:mm:ss";
    private static final String PATTERN_DATE = "yyyy-MM-dd";
    /**
     * Group 1 is the signed millisecond count and group 2 an optional offset:
     * '/Date(1461120000000+0800)/' gives '1461120000000' and '+0800'. The slashes may be absent.
     */
    private static final Pattern NET_DATE = Pattern.compile("^/?Date\\((-?\\d+)([+-]\\d{4})?\\)/?$");

    private DateTimeUtil() {
    }

    /**
     * 服务器时间转 yyyy-MM-dd HH:mm:ss；不是 /Date(...)/ 格式的原样返回，null 返回 ""
     */
    public static String GetTime(String time) {
        return GetTime(time, PATTERN_DATETIME);
    }

    /**
     * 服务器时间按 pattern 格式化；不是 /Date(...)/ 格式的原样返回，null 返回 ""
     */
    public static String GetTime(String time, String pattern) {
        if (time == null) {
            return "";
        }
        Matcher m = NET_DATE.matcher(time.trim());
        if (!m.matches()) {
            return time;
        }
        long millis;
        try {
            // A digit run too long for a long throws here, and the raw text is returned.
            millis = Long.parseLong(m.group(1));
        } catch (NumberFormatException e) {
            return time;
        }
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe;
        // without an offset it uses the device's default time zone.
        SimpleDateFormat df = new SimpleDateFormat(pattern == null ? PATTERN_DATETIME : pattern, Locale.CHINA);
        // 带时区的按服务器的时区显示
        String offset = m.group(2);
        if (offset != null) {
            // '+0800' becomes 'GMT+08:00', so the text shows the server's wall-clock time.
            df.setTimeZone(TimeZone.getTimeZone("GMT" + offset.substring(0, 3) + ":" + offset.substring(3)));
        }
        return df.format(new Date(millis));
    }

    /**
     * 今天，yyyy-MM-dd
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat(PATTERN_DATE, Locale.CHINA).format(new Date());
    }

    /**
     * 指定日期（yyyy-MM-dd）前后 days 天，yyyy-MM-dd；日期不对时原样返回
     */
    public static String getNextDay(String date, int days) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat df = new SimpleDateFormat(PATTERN_DATE, Locale.CHINA);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(df.parse(date));
            // Calendar carries over into the month and year: '2016-04-30' with days 1 gives
            // '2016-05-01', and with -30 gives '2016-03-31'.
            calendar.add(Calendar.DAY_OF_MONTH, days);
            return df.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }
}
