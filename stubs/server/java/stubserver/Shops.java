// Stand-in for the app's backend, which is not part of this project: choosing a city, the shop
// lists and the search over everything.
// Reads the seed keys regions (see Regions), shops, services, products, technicians and follows
// (see their _about_ keys); writes nothing.
// GetDMList answers with the shop rows (Barber) plus JL, the distance in km from the request's
// JD/WD, and SFGZ for the member SJH; like GetDMNewInfo it sends the shop's 好评率 HPL as MDXJ,
// the field the lists print as "%好评". Its PJXJ filter reads the star rating MDXJ of the seed.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static stubserver.Services.fail;
import static stubserver.Services.ok;
import static stubserver.Services.paged;
import static stubserver.Services.text;

final class Shops {
    private Shops() {
    }

    /**
     * Code "" → the provinces; Code = a province's area code (or name) → its cities.
     * Rows are AreaInfo: AreaCode (DMBH), AreaName (ZDMC).
     */
    @Services.Action("GetCSQH")
    static JSONObject areas(JSONObject request) {
        String code = text(request, "Code");
        int parent = 0;
        if (!code.isEmpty()) {
            JSONObject province = null;
            for (JSONObject row : Store.where("regions", "PID", 0)) {
                if (code.equals(row.getString("DMBH")) || code.equals(row.getString("ZDMC"))) province = row;
            }
            if (province == null) return fail("未找到该省份！");
            parent = province.getIntValue("ID");
        }
        List<JSONObject> areas = new ArrayList<>();
        for (JSONObject row : Store.where("regions", "PID", parent)) {
            if (!"2".equals(row.getString("ZDLX"))) continue;
            JSONObject area = new JSONObject(true);
            area.put("AreaCode", row.getString("DMBH"));
            area.put("AreaName", row.getString("ZDMC"));
            areas.add(area);
        }
        return ok("获取成功", areas);
    }

    /**
     * The shops of city QYCS, filtered by district QYX, type MDLX (a shop_types name), name
     * SearchStr, radius FJGLS (km from JD/WD), stars PJXJ (at least), SFYHQ / SFXFB ("1" yes,
     * "0" no, "" either), sorted by PXLX (""/0 as stored, 1 nearest, 2 best rated, 3/4 price
     * per head down/up, GZDESC most followed), paged by PageNo/PageSize.
     */
    @Services.Action("GetDMList")
    static JSONObject shops(JSONObject request) {
        String city = text(request, "QYCS");
        String district = text(request, "QYX");
        String type = text(request, "MDLX");
        String name = text(request, "SearchStr").toLowerCase(Locale.ROOT);
        double radius = number(text(request, "FJGLS"));
        double stars = number(text(request, "PJXJ"));
        String coupons = text(request, "SFYHQ");
        String points = text(request, "SFXFB");
        JSONObject member = member(request);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject shop : Store.rows("shops")) {
            if (!city.isEmpty() && !city.equals(shop.getString("QYCS"))) continue;
            if (!district.isEmpty() && !district.equals(shop.getString("QYX"))) continue;
            if (!type.isEmpty() && !"0".equals(type) && !type.equals(shop.getString("LX"))) continue;
            if (!name.isEmpty() && !shop.getString("StoreName").toLowerCase(Locale.ROOT).contains(name)) continue;
            if (stars > 0 && shop.getDoubleValue("MDXJ") < stars) continue;
            if (!coupons.isEmpty() && !coupons.equals(shop.getString("SFYHQ"))) continue;
            if (!points.isEmpty() && !points.equals(shop.getString("SFXFB"))) continue;
            Double km = distance(request, shop);
            if (radius > 0 && (km == null || km > radius)) continue;
            JSONObject row = new JSONObject(true);
            row.putAll(shop);
            row.remove("DMTP");
            row.put("MDXJ", shop.get("HPL"));
            row.put("JL", km == null ? "" : String.format(Locale.ROOT, "%.1f", km));
            row.put("SFGZ", follows(member, shop.getString("DMBH")) ? 1 : 0);
            row.put("_km", km == null ? Double.MAX_VALUE : km);
            row.put("_stars", shop.getDoubleValue("MDXJ"));
            rows.add(row);
        }
        Comparator<JSONObject> order = switch (text(request, "PXLX")) {
            case "1" -> Comparator.comparingDouble(r -> r.getDoubleValue("_km"));
            case "2" -> Comparator.comparingDouble((JSONObject r) -> r.getDoubleValue("_stars")).reversed();
            case "3" -> Comparator.comparingDouble((JSONObject r) -> r.getDoubleValue("RJXF")).reversed();
            case "4" -> Comparator.comparingDouble(r -> r.getDoubleValue("RJXF"));
            case "GZDESC" -> Comparator.comparingInt((JSONObject r) -> r.getIntValue("GZCS")).reversed();
            default -> null;
        };
        if (order != null) rows.sort(order);
        for (JSONObject row : rows) {
            row.remove("_km");
            row.remove("_stars");
        }
        return paged(request, rows);
    }

    /**
     * Everything whose name holds SearchStr: shops (LX DM), services (FW), products (CP) and
     * technicians (JS), in that order, paged. SearchType "1" keeps the shops, "2" the products.
     * Rows are SearchInfor: BH, NAME, PIC, JS, LX, JG (price of FW/CP), MDBH, MDLX (shop type).
     */
    @Services.Action("GetSearch")
    static JSONObject search(JSONObject request) {
        String key = text(request, "SearchStr").toLowerCase(Locale.ROOT);
        if (key.isEmpty()) return fail("请输入您要搜索的关键字！");
        String kind = text(request, "SearchType");
        List<JSONObject> rows = new ArrayList<>();
        if (kind.isEmpty() || "1".equals(kind)) {
            for (JSONObject shop : Store.rows("shops")) {
                if (!holds(shop, "StoreName", key)) continue;
                rows.add(result("DM", shop.getString("DMBH"), shop.getString("StoreName"), shop.getString("StoreIMG"),
                        shop.getString("StoreAddress"), "", shop));
            }
        }
        if (kind.isEmpty()) {
            for (JSONObject service : Store.rows("services")) {
                if (!holds(service, "XMMC", key)) continue;
                rows.add(result("FW", service.getString("XMBH"), service.getString("XMMC"), service.getString("XMTP"),
                        service.getString("XMJS"), price(service), shop(service)));
            }
        }
        if (kind.isEmpty() || "2".equals(kind)) {
            for (JSONObject product : Store.rows("products")) {
                if (!holds(product, "CPMC", key)) continue;
                rows.add(result("CP", product.getString("CPBH"), product.getString("CPMC"), product.getString("CPTP"),
                        product.getString("CPJS"), price(product), shop(product)));
            }
        }
        if (kind.isEmpty()) {
            for (JSONObject technician : Store.rows("technicians")) {
                if (!holds(technician, "YGXM", key)) continue;
                rows.add(result("JS", technician.getString("YGBH"), technician.getString("YGXM"),
                        technician.getString("YGTP"), technician.getString("YGZW") + "，擅长" + technician.getString("SC"),
                        "", shop(technician)));
            }
        }
        return paged(request, rows);
    }

    private static JSONObject result(String lx, String bh, String name, String pic, String js, String jg, JSONObject shop) {
        JSONObject row = new JSONObject(true);
        row.put("BH", bh);
        row.put("NAME", name);
        row.put("PIC", pic);
        row.put("JS", js);
        row.put("LX", lx);
        row.put("JG", jg);
        row.put("MDBH", shop == null ? "" : shop.getString("DMBH"));
        row.put("MDLX", shop == null ? "" : shop.getString("LX"));
        return row;
    }

    private static boolean holds(JSONObject row, String field, String key) {
        String value = row.getString(field);
        return value != null && value.toLowerCase(Locale.ROOT).contains(key);
    }

    /** The price a member pays (YHJG), "" when the shop keeps its prices hidden. */
    private static String price(JSONObject item) {
        return item.getIntValue("SFGKJG") == 1 ? item.getString("YHJG") : "";
    }

    private static JSONObject shop(JSONObject item) {
        return Store.find("shops", "DMBH", item.getString("DMBH"));
    }

    /** A number from the request ("" or not a number → 0, no filter). */
    private static double number(String value) {
        try {
            return value.isEmpty() ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Great-circle distance in km from the request's JD/WD to the shop; null without them. */
    private static Double distance(JSONObject request, JSONObject shop) {
        String jd = text(request, "JD");
        String wd = text(request, "WD");
        if (jd.isEmpty() || wd.isEmpty()) return null;
        double lat1, lng1;
        try {
            lat1 = Math.toRadians(Double.parseDouble(wd));
            lng1 = Math.toRadians(Double.parseDouble(jd));
        } catch (NumberFormatException e) {
            return null;
        }
        double lat2 = Math.toRadians(shop.getDoubleValue("Latitude"));
        double lng2 = Math.toRadians(shop.getDoubleValue("Longitude"));
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng2 - lng1) / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }

    /** The logged-in member named by SJH, or null ("0" when logged out). */
    private static JSONObject member(JSONObject request) {
        String sjh = text(request, "SJH");
        return sjh.isEmpty() ? null : Store.find("members", "SJH", sjh);
    }

    private static boolean follows(JSONObject member, String dmbh) {
        if (member == null) return false;
        for (JSONObject row : Store.where("follows", "HYBH", member.getString("HYBH"))) {
            if ("DM".equals(row.getString("LB")) && dmbh.equals(row.getString("BH"))) return true;
        }
        return false;
    }

}
