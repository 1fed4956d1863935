// Stand-in for the app's backend, which is not part of this project: the member's orders and
// their reviews, member cards with their spending and top-up records, coupons to claim and held,
// and pickup codes.
// Reads the seed keys members, orders and pickup_codes (written by Payments), cards,
// card_topups, coupons, member_coupons, bookings, shops (see their _about_ keys). Writes:
// reviews (SetPJ), orders.SFPJ (SetPJ), member_coupons and coupons.SYSL (SetYHQLY).
// GetYHDD/GetHYKDD list paid orders only (ZFZT "1"), newest first; their rows are BillInfo /
// XFMX_Info: the order with StoreName, LX "3" (消费) and YZM (its pickup code, "" if none).
// GetYHDDMX answers BillsDetailsInfo: SFJE = SSJE, YFJE = YSJE, YHQJE, and SYJF = the points'
// value in ¥ (JFJE), as the detail screen shows it after "￥"; HYK = the card's name, or the
// payment service's name for WeChat/Alipay orders.
// SetPJ reviews one paid order once: a row for the item (order LB/BH), one for its shop (LB DM)
// and, for a paid booking, one for its technician (LB JS), so GetPJList shows it on each page.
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

final class Orders {
    private static final Pattern NET_DATE = Pattern.compile("/Date\\((-?\\d+)([+-]\\d{4})?\\)/");

    private Orders() {
    }

    /** The member's (SJH) paid orders, newest first, paged. */
    @Services.Action("GetYHDD")
    static JSONObject orders(JSONObject request) {
        JSONObject member = member(request);
        if (member == null) return fail("请先登录！");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject order : Store.where("orders", "HYBH", member.getString("HYBH"))) {
            if ("1".equals(order.getString("ZFZT"))) rows.add(bill(order));
        }
        return paged(request, newestFirst(rows, "XFRQ"));
    }

    /** One order (XFID) as BillsDetailsInfo. */
    @Services.Action("GetYHDDMX")
    static JSONObject orderDetails(JSONObject request) {
        JSONObject order = Store.find("orders", "XFID", text(request, "XFID"));
        if (order == null) return fail("订单信息不存在！");
        JSONObject row = new JSONObject(true);
        row.put("XFID", order.getString("XFID"));
        row.put("MC", order.getString("MC"));
        row.put("JS", order.getString("JS"));
        row.put("TP", order.getString("TP"));
        row.put("YFJE", order.get("YSJE"));
        row.put("YHQJE", order.get("YHQJE"));
        row.put("SYJF", order.get("JFJE"));
        row.put("SFJE", order.get("SSJE"));
        JSONObject card = Store.find("cards", "HYKBH", order.getString("HYKBH"));
        String zfff = order.getString("ZFFF");
        row.put("HYK", card != null ? card.getString("HYKMC") : "WX".equals(zfff) ? "微信支付" : "ZFB".equals(zfff) ? "支付宝" : "");
        return ok("获取成功", List.of(row));
    }

    /** Reviews the member's paid order XFID: PJDJ 1/2/3, HJ/TD/FW/SS stars, PJNR, SFNM, TPDZ. */
    @Services.Action("SetPJ")
    static JSONObject review(JSONObject request) {
        JSONObject member = member(request);
        if (member == null) return fail("请先登录！");
        JSONObject order = Store.find("orders", "XFID", text(request, "XFID"));
        if (order == null || !member.getString("HYBH").equals(order.getString("HYBH")) || !"1".equals(order.getString("ZFZT"))) {
            return fail("订单信息不存在！");
        }
        if (order.getIntValue("SFPJ") == 1) return fail("该订单已评价！");
        String pjdj = text(request, "PJDJ");
        if (!Set.of("1", "2", "3").contains(pjdj)) return fail("请选择评价等级！");
        double[] stars = new double[4];
        String[] fields = {"HJ", "TD", "FW", "SS"};
        for (int i = 0; i < fields.length; i++) {
            try {
                stars[i] = Double.parseDouble(text(request, fields[i]));
            } catch (NumberFormatException e) {
                return fail("评分格式不正确！");
            }
            if (stars[i] < 0 || stars[i] > 5) return fail("评分格式不正确！");
        }
        List<String[]> targets = new ArrayList<>();
        targets.add(new String[]{order.getString("LB"), order.getString("BH")});
        targets.add(new String[]{"DM", order.getString("DMBH")});
        JSONObject booking = Store.find("bookings", "YYDH", order.getString("YYDH"));
        if (booking != null) targets.add(new String[]{"JS", booking.getString("YGBH")});
        String now = now();
        List<JSONObject> written = new ArrayList<>();
        for (String[] target : targets) {
            JSONObject row = new JSONObject(true);
            row.put("ID", Store.nextId("reviews", "ID"));
            row.put("LB", target[0]);
            row.put("BH", target[1]);
            row.put("DMBH", order.getString("DMBH"));
            row.put("HYBH", member.getString("HYBH"));
            row.put("PJNR", text(request, "PJNR"));
            row.put("PJDJ", Integer.parseInt(pjdj));
            for (int i = 0; i < fields.length; i++) row.put(fields[i], stars[i]);
            row.put("SFNM", "1".equals(text(request, "SFNM")) ? 1 : 0);
            row.put("PLTP", text(request, "TPDZ"));
            row.put("PJSJ", now);
            row.put("XFID", order.getString("XFID"));
            Store.add("reviews", row);
            written.add(row);
        }
        order.put("SFPJ", 1);
        return ok("评价成功", written);
    }

    /** The member's cards, with their shop's name as DMMC. */
    @Services.Action("GetHYK")
    static JSONObject cards(JSONObject request) {
        JSONObject member = member(request);
        if (member == null) return fail("请先登录！");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject card : Store.where("cards", "HYBH", member.getString("HYBH"))) {
            JSONObject row = new JSONObject(true);
            for (String field : new String[]{"HYKBH", "HYKMC", "HYBH", "DMBH", "KNYE", "DXZK", "XXZK", "CPZK"}) {
                row.put(field, card.get(field));
            }
            row.put("DMMC", shopName(card.getString("DMBH")));
            rows.add(row);
        }
        return ok("获取成功", rows);
    }

    /** The paid orders of the member's card HYKBH, newest first, paged. */
    @Services.Action("GetHYKDD")
    static JSONObject cardSpending(JSONObject request) {
        JSONObject card = ownCard(request);
        if (card == null) return fail("会员卡信息不存在！");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject order : Store.where("orders", "HYKBH", card.getString("HYKBH"))) {
            if ("1".equals(order.getString("ZFZT"))) rows.add(bill(order));
        }
        return paged(request, newestFirst(rows, "XFRQ"));
    }

    /** The top-ups of the member's card HYKBH, newest first, paged. */
    @Services.Action("GetHYKCZJL")
    static JSONObject cardTopUps(JSONObject request) {
        JSONObject card = ownCard(request);
        if (card == null) return fail("会员卡信息不存在！");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject topUp : Store.where("card_topups", "HYKBH", card.getString("HYKBH"))) rows.add(copy(topUp));
        return paged(request, newestFirst(rows, "CZRQ"));
    }

    /** Platform coupons still valid, with LYZT 1 where the member (SJH) holds one, paged. */
    @Services.Action("GetPTYHQ")
    static JSONObject platformCoupons(JSONObject request) {
        return claimable(request, "PT");
    }

    /** Shop coupons still valid, with LYZT 1 where the member (SJH) holds one, paged. */
    @Services.Action("GetDMYHQ")
    static JSONObject shopCoupons(JSONObject request) {
        return claimable(request, "DM");
    }

    /** The member claims coupon YHQBH of kind YHQLX ("PT"/"DM"): once, while valid and left. */
    @Services.Action("SetYHQLY")
    static JSONObject claim(JSONObject request) {
        JSONObject member = member(request);
        if (member == null) return fail("请先登录！");
        JSONObject coupon = Store.find("coupons", "YHQBH", text(request, "YHQBH"));
        if (coupon == null || !coupon.getString("YHQLX").equals(text(request, "YHQLX"))) return fail("优惠券信息不存在！");
        if (millis(coupon.getString("JSSJ")) < System.currentTimeMillis()) return fail("该优惠券已过期！");
        if (held(member, coupon.getString("YHQBH")) != null) return fail("您已领取过该优惠券！");
        if (coupon.getIntValue("SYSL") <= 0) return fail("该优惠券已领完！");
        JSONObject row = new JSONObject(true);
        row.put("ID", Store.nextId("member_coupons", "ID"));
        row.put("HYBH", member.getString("HYBH"));
        row.put("YHQBH", coupon.getString("YHQBH"));
        row.put("LYSJ", now());
        row.put("INFOSTATUS", "0");
        row.put("SYSJ", "");
        row.put("SYDH", "");
        Store.add("member_coupons", row);
        coupon.put("SYSL", coupon.getIntValue("SYSL") - 1);
        return ok("领取成功", List.of(row));
    }

    /** The member's coupons, unused (InfoStatus "0", newest claim first) or used ("1", newest use first), paged. */
    @Services.Action("GetWDYHQ")
    static JSONObject myCoupons(JSONObject request) {
        JSONObject member = member(request);
        if (member == null) return fail("请先登录！");
        String status = text(request, "InfoStatus");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject held : Store.where("member_coupons", "HYBH", member.getString("HYBH"))) {
            if (!status.equals(held.getString("INFOSTATUS"))) continue;
            JSONObject coupon = Store.find("coupons", "YHQBH", held.getString("YHQBH"));
            if (coupon == null) continue;
            JSONObject row = copy(held);
            row.put("YHQMC", coupon.getString("YHQMC"));
            row.put("YHQME", coupon.get("YHQMZ"));
            row.put("YHQLX", coupon.getString("YHQLX"));
            row.put("DMBH", coupon.getString("DMBH"));
            row.put("DMMC", shopName(coupon.getString("DMBH")));
            row.put("DQSJ", coupon.getString("JSSJ"));
            row.put("status", millis(coupon.getString("JSSJ")) < System.currentTimeMillis() ? 0 : 1);
            row.put("PICLJ", coupon.getString("PICLJ"));
            rows.add(row);
        }
        return paged(request, newestFirst(rows, "1".equals(status) ? "SYSJ" : "LYSJ"));
    }

    /** The member's pickup codes, QHZT "0" not collected or "1" collected (SPLX "" = any kind), newest first, paged. */
    @Services.Action("GetSPGMList")
    static JSONObject pickupCodes(JSONObject request) {
        JSONObject member = member(request);
        if (member == null) return fail("请先登录！");
        String qhzt = text(request, "QHZT");
        String splx = text(request, "SPLX");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject code : Store.where("pickup_codes", "HYBH", member.getString("HYBH"))) {
            if (!qhzt.equals(code.getString("QHZT")) || !splx.isEmpty() && !splx.equals(code.getString("LB"))) continue;
            JSONObject order = Store.find("orders", "XFID", code.getString("XFID"));
            if (order == null) continue;
            JSONObject row = bill(order);
            row.put("YZM", code.getString("YZM"));
            row.put("SCSJ", code.getString("SCSJ"));
            row.put("QHSJ", code.getString("QHSJ"));
            rows.add(row);
        }
        return paged(request, newestFirst(rows, "SCSJ"));
    }

    private static JSONObject claimable(JSONObject request, String kind) {
        JSONObject member = member(request);
        long now = System.currentTimeMillis();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject coupon : Store.where("coupons", "YHQLX", kind)) {
            if (millis(coupon.getString("JSSJ")) < now) continue;
            JSONObject row = copy(coupon);
            row.put("StoreName", shopName(coupon.getString("DMBH")));
            row.put("LYZT", member != null && held(member, coupon.getString("YHQBH")) != null ? 1 : 0);
            rows.add(row);
        }
        return paged(request, rows);
    }

    /** An order as the list beans read it (BillInfo, XFMX_Info, YZM_Info). */
    private static JSONObject bill(JSONObject order) {
        JSONObject row = copy(order);
        row.put("StoreName", shopName(order.getString("DMBH")));
        row.put("LX", "3");
        JSONObject code = Store.find("pickup_codes", "XFID", order.getString("XFID"));
        row.put("YZM", code == null ? "" : code.getString("YZM"));
        return row;
    }

    private static JSONObject held(JSONObject member, String yhqbh) {
        for (JSONObject row : Store.where("member_coupons", "HYBH", member.getString("HYBH"))) {
            if (yhqbh.equals(row.getString("YHQBH"))) return row;
        }
        return null;
    }

    /** The card HYKBH if it belongs to the member SJH, else null. */
    private static JSONObject ownCard(JSONObject request) {
        JSONObject member = member(request);
        JSONObject card = Store.find("cards", "HYKBH", text(request, "HYKBH"));
        if (member == null || card == null || !member.getString("HYBH").equals(card.getString("HYBH"))) return null;
        return card;
    }

    private static String shopName(String dmbh) {
        JSONObject shop = Store.find("shops", "DMBH", dmbh);
        return shop == null ? "" : shop.getString("StoreName");
    }

    private static List<JSONObject> newestFirst(List<JSONObject> rows, String dateField) {
        rows.sort(Comparator.comparingLong((JSONObject r) -> millis(r.getString(dateField))).reversed());
        return rows;
    }

    /** The logged-in member named by SJH ("0" when logged out), or null. */
    private static JSONObject member(JSONObject request) {
        String sjh = text(request, "SJH");
        return sjh.isEmpty() ? null : Store.find("members", "SJH", sjh);
    }

    private static String now() {
        return "/Date(" + System.currentTimeMillis() + "+0800)/";
    }

    private static long millis(String netDate) {
        Matcher m = NET_DATE.matcher(netDate == null ? "" : netDate);
        return m.find() ? Long.parseLong(m.group(1)) : 0;
    }

    private static JSONObject copy(JSONObject row) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(row);
        return copy;
    }
}
