// Stand-in for the app's backend, which is not part of this project: what the home tab asks for.
// Seed keys read: "hot" (the 热门推荐 grid: PX order, LX "CP" product / "FW" service, CPBH, DMBH),
// "products", "services", "shops", "regions", "shop_types" (dictionary rows, ZDLX "4"),
// "messages" (MsgID, ZH = the member's phone, LX "HY", Title, MsgContent, MsgTime, IsRead "0"/"1"),
// "news_categories" (ID, LX = the category name) and "news" (articles; LX = their category's ID).
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static stubserver.Services.fail;
import static stubserver.Services.ok;
import static stubserver.Services.text;

final class Home {
    private Home() {
    }

    /**
     * The hot grid of the city named in CSMC, in PX order, as IndexHotProject rows; jl is the
     * distance in km from JD/WD (empty without a position).
     */
    @Services.Action("GetRMTJ")
    static JSONObject hot(JSONObject request) {
        String csmc = text(request, "CSMC");
        JSONObject city = csmc.isEmpty() ? null : Regions.city(csmc);
        if (!csmc.isEmpty() && city == null) return fail("未找到城市：" + csmc);
        List<JSONObject> hot = Store.rows("hot");
        hot.sort(Comparator.comparingInt(row -> row.getIntValue("PX")));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : hot) {
            JSONObject shop = Store.find("shops", "DMBH", row.getString("DMBH"));
            if (shop == null || (city != null && !city.getString("ID").equals(shop.getString("QYCS")))) continue;
            boolean product = "CP".equals(row.getString("LX"));
            JSONObject item = product ? Store.find("products", "CPBH", row.getString("CPBH"))
                    : Store.find("services", "XMBH", row.getString("CPBH"));
            if (item == null) continue;
            JSONObject out = new JSONObject(true);
            out.put("lx", row.getString("LX"));
            out.put("dmbh", row.getString("DMBH"));
            out.put("cpbh", row.getString("CPBH"));
            out.put("cpmc", item.getString(product ? "CPMC" : "XMMC"));
            out.put("cpjs", item.getString(product ? "CPJS" : "XMJS"));
            out.put("cptp", item.getString(product ? "CPTP" : "XMTP"));
            out.put("cpyj", item.getString(product ? "XSJG" : "DJ"));
            out.put("cpxj", item.getString("YHJG"));
            out.put("ys", item.getString("XFCS"));
            out.put("jl", distance(request, shop));
            rows.add(out);
        }
        return ok("获取成功", rows);
    }

    /** Dictionary rows of type ZDLX (regions for 1/2, shop types for 4), narrowed by PID and ZDMC when sent. */
    @Services.Action("GetZDList")
    static JSONObject dictionary(JSONObject request) {
        String zdlx = text(request, "ZDLX");
        String pid = text(request, "PID");
        String zdmc = text(request, "ZDMC");
        if (zdlx.isEmpty()) return fail("请选择字典类型！");
        List<JSONObject> all = new ArrayList<>(Store.rows("regions"));
        all.addAll(Store.rows("shop_types"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : all) {
            if (!zdlx.equals(row.getString("ZDLX"))) continue;
            if (!pid.isEmpty() && !pid.equals(row.getString("PID"))) continue;
            if (!zdmc.isEmpty() && !zdmc.equals(row.getString("ZDMC"))) continue;
            rows.add(row);
        }
        rows.sort(Comparator.comparingInt(row -> row.getIntValue("ID")));
        return ok("获取成功", rows);
    }

    /** How many messages of account ZH (of kind LX, with read state IsRead, when sent); top-level Count. */
    @Services.Action("GetMsgCount")
    static JSONObject messageCount(JSONObject request) {
        String zh = text(request, "ZH");
        String lx = text(request, "LX");
        String isRead = text(request, "IsRead");
        if (zh.isEmpty()) return fail("请先登录！");
        int count = 0;
        for (JSONObject row : Store.where("messages", "ZH", zh)) {
            if (!lx.isEmpty() && !lx.equals(row.getString("LX"))) continue;
            if (!isRead.isEmpty() && !isRead.equals(row.getString("IsRead"))) continue;
            count++;
        }
        JSONObject answer = ok("获取成功", List.of());
        answer.put("Count", count);
        return answer;
    }

    /** The 商情速递 categories (SSZX_LB: ID, LX) in ID order, each with SL = its number of news articles. */
    @Services.Action("GetSSZXLB")
    static JSONObject newsCategories(JSONObject request) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject category : Store.rows("news_categories")) {
            JSONObject out = new JSONObject(true);
            out.putAll(category);
            out.put("SL", Store.where("news", "LX", category.getString("ID")).size());
            rows.add(out);
        }
        rows.sort(Comparator.comparingInt(row -> row.getIntValue("ID")));
        return ok("获取成功", rows);
    }

    /** Great-circle distance in km, one decimal, from the request's JD/WD to the shop; "" without them. */
    private static String distance(JSONObject request, JSONObject shop) {
        String jd = text(request, "JD");
        String wd = text(request, "WD");
        if (jd.isEmpty() || wd.isEmpty()) return "";
        double lat1, lng1;
        try {
            lat1 = Math.toRadians(Double.parseDouble(wd));
            lng1 = Math.toRadians(Double.parseDouble(jd));
        } catch (NumberFormatException e) {
            return "";
        }
        double lat2 = Math.toRadians(shop.getDoubleValue("Latitude"));
        double lng2 = Math.toRadians(shop.getDoubleValue("Longitude"));
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng2 - lng1) / 2), 2);
        return String.format(Locale.ROOT, "%.1f", 2 * 6371.0 * Math.asin(Math.sqrt(h)));
    }
}
