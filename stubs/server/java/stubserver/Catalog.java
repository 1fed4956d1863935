// Stand-in for the app's backend, which is not part of this project: one shop's page and its
// catalogue (packages, services, products, technicians), item details, reviews, follows and
// offers, with the offer web page ShowHD.aspx.
// Reads the seed keys shops, packages, services, products, technicians, reviews, offers, cards
// and members (see their _about_ keys). Writes:
// Seed key "follows" (关注): ID, HYBH (member), LB (what BH is: "DM" shop, "FW" service XMBH,
// "CP" product CPBH, "TC" package TCBH), BH, DMBH (the item's shop), GZRQ (followed at,
// /Date(ms+0800)/). One row per member and item: following again adds nothing. A shop's GZCS
// counts its follows.
// Seed key "views" (浏览记录): ID, HYBH, LB, BH, DMBH as in follows, LLRQ (last visited,
// /Date(ms+0800)/). Every detail visit by a logged-in member (SJH) records one: a new row the
// first time, later visits move LLRQ to the visit's time.
// Detail answers add per member SFGZ (1 = follows it) and SFGM (1 = holds a card at the shop).
// GetDMNewInfo sends the shop's 好评率 HPL as MDXJ, the field the shop page prints as "%好评"; the
// request carries no position, so no distance JL is sent.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.Services.fail;
import static stubserver.Services.ok;
import static stubserver.Services.paged;
import static stubserver.Services.text;

final class Catalog {
    private static final Pattern NET_DATE = Pattern.compile("/Date\\((-?\\d+)([+-]\\d{4})?\\)/");
    /** The item entity, its key and the shop-type field for each follow/view LB. */
    private static final List<String[]> KINDS = List.of(
            new String[]{"DM", "shops", "DMBH"},
            new String[]{"FW", "services", "XMBH"},
            new String[]{"CP", "products", "CPBH"},
            new String[]{"TC", "packages", "TCBH"});

    private Catalog() {
    }

    /** The shop page: DMXX [shop], DMTP [{PICURL}] gallery; SJH's follow state. */
    @Services.Action("GetDMNewInfo")
    static JSONObject shop(JSONObject request) {
        JSONObject shop = Store.find("shops", "DMBH", text(request, "DMBH"));
        if (shop == null) return fail("店面不存在！");
        JSONObject member = member(request);
        JSONObject row = copy(shop);
        row.put("MDXJ", shop.get("HPL"));
        row.put("SFGZ", follows(member, "DM", shop.getString("DMBH")) ? 1 : 0);
        row.remove("DMTP");
        List<JSONObject> images = new ArrayList<>();
        for (String path : list(shop.getString("DMTP"))) {
            JSONObject image = new JSONObject(true);
            image.put("PICURL", path);
            images.add(image);
        }
        view(member, "DM", shop.getString("DMBH"), shop.getString("DMBH"));
        JSONObject answer = ok("获取成功", List.of(row));
        answer.put("DMXX", List.of(row));
        answer.put("DMTP", images);
        return answer;
    }

    /** A shop's packages: DMBH, TCLX (shop type, "" = any), SearchStr (in TCMC), paged. */
    @Services.Action("GetDMTCNewList")
    static JSONObject packages(JSONObject request) {
        return paged(request, items("packages", request, "TCLX", "TCMC"));
    }

    /** A shop's products: DMBH, CPLX, SearchStr (in CPMC), PXLX 2/3 = price up/down, paged. */
    @Services.Action("GetDMCPNewList")
    static JSONObject products(JSONObject request) {
        return paged(request, sorted(items("products", request, "CPLX", "CPMC"), text(request, "PXLX")));
    }

    /** A shop's services: DMBH, FWLX, PXLX 2/3 = price up/down, paged. */
    @Services.Action("GetDMFWNewList")
    static JSONObject services(JSONObject request) {
        return paged(request, sorted(items("services", request, "FWLX", null), text(request, "PXLX")));
    }

    /** A shop's technicians: DMBH, FWLX, paged; BusinessBH and DMMC name their shop. */
    @Services.Action("GetDMJSNewList")
    static JSONObject technicians(JSONObject request) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject technician : items("technicians", request, "FWLX", null)) {
            JSONObject row = copy(technician);
            row.put("BusinessBH", technician.getString("DMBH"));
            row.put("DMMC", shopField(technician, "StoreName"));
            rows.add(row);
        }
        return paged(request, rows);
    }

    /** One package (TCBH) with its shop and the member's state; records the visit. */
    @Services.Action("GetDMTCInfo")
    static JSONObject packageInfo(JSONObject request) {
        return detail(request, "TC", "packages", "TCBH", "TCBH", "套餐不存在！");
    }

    /** One product (CPBH). */
    @Services.Action("GetDMCPInfo")
    static JSONObject productInfo(JSONObject request) {
        return detail(request, "CP", "products", "CPBH", "CPBH", "商品不存在！");
    }

    /** One service (XMBH). */
    @Services.Action("GetDMFWInfo")
    static JSONObject serviceInfo(JSONObject request) {
        return detail(request, "FW", "services", "XMBH", "XMBH", "项目不存在！");
    }

    /**
     * Reviews of BH, newest first, paged. LX 1 = a shop, product or package, 2 = a service or a
     * technician (what the screens send); HYMC/HYTX are the reviewer's NC/TXIMG unless anonymous.
     */
    @Services.Action("GetPJList")
    static JSONObject reviews(JSONObject request) {
        String bh = text(request, "BH");
        if (bh.isEmpty()) return fail("评价对象编号不可为空！");
        String lx = text(request, "LX");
        Set<String> kinds = "1".equals(lx) ? Set.of("DM", "CP", "TC") : "2".equals(lx) ? Set.of("FW", "JS") : null;
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject review : Store.where("reviews", "BH", bh)) {
            if (kinds != null && !kinds.contains(review.getString("LB"))) continue;
            JSONObject row = copy(review);
            JSONObject author = Store.find("members", "HYBH", review.getString("HYBH"));
            boolean named = review.getIntValue("SFNM") != 1 && author != null;
            row.put("HYMC", named ? author.getString("NC") : "");
            row.put("HYTX", named ? author.getString("TXIMG") : "");
            rows.add(row);
        }
        rows.sort(Comparator.comparingLong((JSONObject r) -> millis(r.getString("PJSJ"))).reversed());
        return paged(request, rows);
    }

    /** Follow (CZLX SZGZ) or unfollow (QX) BH of kind LX (DM/FW/CP/TC) for the member SJH. */
    @Services.Action("SetDMGZ")
    static JSONObject follow(JSONObject request) {
        JSONObject member = member(request);
        if (member == null) return fail("请先登录！");
        String lb = text(request, "LX");
        String bh = text(request, "BH");
        String[] kind = kind(lb);
        if (kind == null) return fail("关注类型不正确！");
        JSONObject item = Store.find(kind[1], kind[2], bh);
        if (item == null) return fail("关注的对象不存在！");
        String czlx = text(request, "CZLX");
        JSONObject shop = Store.find("shops", "DMBH", item.getString("DMBH"));
        if ("SZGZ".equals(czlx)) {
            if (follows(member, lb, bh)) return ok("已关注", List.of());
            JSONObject row = new JSONObject(true);
            row.put("ID", Store.nextId("follows", "ID"));
            row.put("HYBH", member.getString("HYBH"));
            row.put("LB", lb);
            row.put("BH", bh);
            row.put("DMBH", item.getString("DMBH"));
            row.put("GZRQ", now());
            Store.add("follows", row);
            if ("DM".equals(lb) && shop != null) shop.put("GZCS", shop.getIntValue("GZCS") + 1);
            return ok("关注成功", List.of(row));
        }
        if ("QX".equals(czlx)) {
            if (Store.remove("follows", r -> isFollow(r, member, lb, bh))) {
                if ("DM".equals(lb) && shop != null) shop.put("GZCS", Math.max(0, shop.getIntValue("GZCS") - 1));
            }
            return ok("已取消关注", List.of());
        }
        return fail("操作类型不正确！");
    }

    /** Offers still running (JSSJ not past), newest first, of the shop DMBH ("" = all), paged. */
    @Services.Action("GetHD")
    static JSONObject offers(JSONObject request) {
        String dmbh = text(request, "DMBH");
        long now = System.currentTimeMillis();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject offer : Store.rows("offers")) {
            if (!dmbh.isEmpty() && !dmbh.equals(offer.getString("DMBH"))) continue;
            if (millis(offer.getString("JSSJ")) < now) continue;
            JSONObject row = copy(offer);
            row.put("STOREBH", offer.getString("DMBH"));
            row.put("StoreName", shopField(offer, "StoreName"));
            rows.add(row);
        }
        rows.sort(Comparator.comparingLong((JSONObject r) -> millis(r.getString("FBSJ"))).reversed());
        return paged(request, rows);
    }

    /** The offer's web page (ShowHD.aspx?ID=): title, shop, dates, picture, text, promoted item. */
    @Services.Page("/3G/ShowHD.aspx")
    static String offerPage(Form request) {
        JSONObject offer = Store.find("offers", "ID", request.get("ID").trim());
        if (offer == null) return html("活动不存在", "<p>该活动不存在或已下线。</p>");
        StringBuilder body = new StringBuilder();
        body.append("<h3>").append(esc(offer.getString("BT"))).append("</h3>");
        body.append("<p class=\"shop\">").append(esc(shopField(offer, "StoreName"))).append("</p>");
        body.append("<p class=\"time\">活动时间：").append(date(offer.getString("KSSJ"))).append(" 至 ")
                .append(date(offer.getString("JSSJ"))).append("</p>");
        String pic = offer.getString("PICURL");
        if (pic != null && !pic.isEmpty()) body.append("<img src=\"http://203.0.113.10:8081").append(esc(pic)).append("\"/>");
        body.append("<p>").append(esc(offer.getString("HDXQ"))).append("</p>");
        boolean service = offer.getIntValue("CPLX") == 1;
        JSONObject item = service ? Store.find("services", "XMBH", offer.getString("CPBH"))
                : Store.find("products", "CPBH", offer.getString("CPBH"));
        if (item != null) {
            body.append("<p class=\"item\">").append(service ? "优惠项目：" : "优惠商品：")
                    .append(esc(item.getString(service ? "XMMC" : "CPMC"))).append(" ￥")
                    .append(esc(item.getString("YHJG"))).append("</p>");
        }
        return html(offer.getString("BT"), body.toString());
    }

    private static JSONObject detail(JSONObject request, String lb, String entity, String key, String field, String missing) {
        JSONObject item = Store.find(entity, key, text(request, field));
        if (item == null) return fail(missing);
        JSONObject member = member(request);
        JSONObject row = copy(item);
        JSONObject shop = Store.find("shops", "DMBH", item.getString("DMBH"));
        row.put("XSSL", item.get("XFCS"));
        if (shop != null) {
            row.put("DMMC", shop.getString("StoreName"));
            row.put("DMDZ", shop.getString("StoreAddress"));
            row.put("DMDH", shop.getString("StorePhone"));
            row.put("Latitude", shop.getString("Latitude"));
            row.put("Longitude", shop.getString("Longitude"));
        }
        row.put("SFGZ", follows(member, lb, item.getString(key)) ? 1 : 0);
        boolean card = member != null && Store.where("cards", "HYBH", member.getString("HYBH")).stream()
                .anyMatch(c -> c.getString("DMBH").equals(item.getString("DMBH")));
        row.put("SFGM", card ? 1 : 0);
        view(member, lb, item.getString(key), item.getString("DMBH"));
        return ok("获取成功", List.of(row));
    }

    /** Rows of the shop DMBH, of type typeField when given, whose nameField holds SearchStr. */
    private static List<JSONObject> items(String entity, JSONObject request, String typeField, String nameField) {
        String type = text(request, typeField);
        String search = nameField == null ? "" : text(request, "SearchStr").toLowerCase();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : Store.where(entity, "DMBH", text(request, "DMBH"))) {
            if (!type.isEmpty() && !type.equals(row.getString(typeField))) continue;
            if (!search.isEmpty() && !row.getString(nameField).toLowerCase().contains(search)) continue;
            rows.add(row);
        }
        return rows;
    }

    private static List<JSONObject> sorted(List<JSONObject> rows, String pxlx) {
        Comparator<JSONObject> byPrice = Comparator.comparingDouble(r -> r.getDoubleValue("YHJG"));
        if ("2".equals(pxlx)) rows.sort(byPrice);
        else if ("3".equals(pxlx)) rows.sort(byPrice.reversed());
        return rows;
    }

    /** The logged-in member named by SJH, or null ("0" when logged out). */
    private static JSONObject member(JSONObject request) {
        String sjh = text(request, "SJH");
        return sjh.isEmpty() ? null : Store.find("members", "SJH", sjh);
    }

    private static boolean follows(JSONObject member, String lb, String bh) {
        if (member == null) return false;
        return Store.rows("follows").stream().anyMatch(r -> isFollow(r, member, lb, bh));
    }

    private static boolean isFollow(JSONObject row, JSONObject member, String lb, String bh) {
        return member.getString("HYBH").equals(row.getString("HYBH")) && lb.equals(row.getString("LB"))
                && bh.equals(row.getString("BH"));
    }

    private static void view(JSONObject member, String lb, String bh, String dmbh) {
        if (member == null) return;
        for (JSONObject row : Store.rows("views")) {
            if (isFollow(row, member, lb, bh)) {
                row.put("LLRQ", now());
                return;
            }
        }
        JSONObject row = new JSONObject(true);
        row.put("ID", Store.nextId("views", "ID"));
        row.put("HYBH", member.getString("HYBH"));
        row.put("LB", lb);
        row.put("BH", bh);
        row.put("DMBH", dmbh);
        row.put("LLRQ", now());
        Store.add("views", row);
    }

    private static String[] kind(String lb) {
        for (String[] kind : KINDS) if (kind[0].equals(lb)) return kind;
        return null;
    }

    private static String shopField(JSONObject row, String field) {
        JSONObject shop = Store.find("shops", "DMBH", row.getString("DMBH"));
        return shop == null ? "" : shop.getString(field);
    }

    private static List<String> list(String commaList) {
        List<String> items = new ArrayList<>();
        if (commaList == null) return items;
        for (String item : commaList.split(",")) if (!item.isBlank()) items.add(item.trim());
        return items;
    }

    private static String now() {
        return "/Date(" + System.currentTimeMillis() + "+0800)/";
    }

    private static long millis(String netDate) {
        Matcher m = NET_DATE.matcher(netDate == null ? "" : netDate);
        return m.find() ? Long.parseLong(m.group(1)) : 0;
    }

    private static String date(String netDate) {
        return java.time.Instant.ofEpochMilli(millis(netDate)).atOffset(java.time.ZoneOffset.ofHours(8))
                .toLocalDate().toString();
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/>"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"/><title>" + esc(title)
                + "</title><style>body{font-family:sans-serif;padding:8px}img{width:100%}"
                + ".shop,.time{color:#888}.item{color:#e4393c}</style></head><body>" + body + "</body></html>";
    }

    private static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static JSONObject copy(JSONObject row) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(row);
        return copy;
    }
}
