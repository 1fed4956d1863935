// Stand-in for the app's backend, which is not part of this project: paying for a finished
// booking and buying a product or package, by member card or through WeChat/Alipay.
// Reads the seed keys members (JF points), settings (JFBL points per ¥1), cards (KNYE balance,
// ZK discount, ZFMM payment password; one card per member and shop), coupons, member_coupons,
// bookings, services, products, packages, technicians (see their _about_ keys). Writes:
// Seed key "orders" (订单/消费记录), one row per payment or purchase: see _about_orders in seed.json.
// Seed key "pickup_codes" (领取码), one per product/package paid by card: see _about_pickup_codes.
// The amount follows what the pay screens show: (price - coupons - points ¥) x the card's ZK,
// never below 0, in cents. A card payment checks the password and balance, then takes the
// amount from the card, uses up the coupons and points and records the order as paid (ZFZT 1).
// SetSPGMNew (WeChat/Alipay) records the order unpaid (ZFZT 0) with its payment number ZFDH and
// answers what the app hands to the payment service; no payment service reports back here, so
// such an order stays unpaid and keeps its coupons and points unused.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.Services.fail;
import static stubserver.Services.ok;
import static stubserver.Services.text;

final class Payments {
    private static final Pattern NET_DATE = Pattern.compile("/Date\\((-?\\d+)([+-]\\d{4})?\\)/");
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The merchant numbers this backend would hold with WeChat and Alipay (stand-ins). */
    private static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";
    private static final String WX_MCH_ID = "1900000109";
    private static final String ZFB_APP_ID = "2016000000000000";

    private Payments() {
    }

    /** Confirm paying booking YYDH (status 5 服务完成): Result {JBXX, YHQXX {DM, PT}, HYKXX}. */
    @Services.Action("GetHYYYWCQR")
    static JSONObject bookingBill(JSONObject request) {
        JSONObject member = member(request);
        if (member == null) return fail("请先登录！");
        JSONObject item = booking(member, text(request, "YYDH"));
        if (item == null) return fail("预约信息不存在！");
        if (item.getIntValue("InfoStatus") != 5) return fail("该预约不是待付款状态！");
        return confirm(member, item);
    }

    /** Pay booking YYDH by card: HYBH, ZFFF "KF", ZFMM, YHQ "DM,<YHQBH>;PT,<YHQBH>", JF. */
    @Services.Action("SetHYYYWCQR")
    static JSONObject payBooking(JSONObject request) {
        JSONObject member = member(request);
        if (member == null) return fail("请先登录！");
        String yydh = text(request, "YYDH");
        JSONObject item = booking(member, yydh);
        if (item == null) return fail("预约信息不存在！");
        if (item.getIntValue("InfoStatus") != 5) return fail("该预约不是待付款状态！");
        Object paid = payByCard(request, member, item);
        if (paid instanceof String bz) return fail(bz);
        JSONObject order = (JSONObject) paid;
        JSONObject row = Store.find("bookings", "YYDH", yydh);
        row.put("InfoStatus", 6);
        row.put("SFJE", order.get("SSJE"));
        return ok("付款成功", List.of(order));
    }

    /** Confirm buying SPBH (a CPBH, or "TC_"+TCBH): Result {JBXX, YHQXX {DM, PT}, HYKXX}. */
    @Services.Action("GetSPGMQR")
    static JSONObject purchaseBill(JSONObject request) {
        JSONObject member = member(request);
        if (member == null) return fail("请先登录！");
        JSONObject item = goods(text(request, "SPBH"));
        if (item == null) return fail("商品信息不存在！");
        return confirm(member, item);
    }

    /** Buy SPBH by card, as SetHYYYWCQR; the order also gets a pickup code (YZM). */
    @Services.Action("SetSPGM")
    static JSONObject buyByCard(JSONObject request) {
        JSONObject member = member(request);
        if (member == null) return fail("请先登录！");
        JSONObject item = goods(text(request, "SPBH"));
        if (item == null) return fail("商品信息不存在！");
        Object paid = payByCard(request, member, item);
        if (paid instanceof String bz) return fail(bz);
        JSONObject order = (JSONObject) paid;

        JSONObject code = new JSONObject(true);
        code.put("ID", Store.nextId("pickup_codes", "ID"));
        code.put("YZM", newPickupCode());
        code.put("XFID", order.getString("XFID"));
        code.put("HYBH", order.getString("HYBH"));
        code.put("DMBH", order.getString("DMBH"));
        code.put("LB", order.getString("LB"));
        code.put("BH", order.getString("BH"));
        code.put("QHZT", "0");
        code.put("SCSJ", order.getString("XFRQ"));
        code.put("QHSJ", "");
        Store.add("pickup_codes", code);
        JSONObject answer = copy(order);
        answer.put("YZM", code.getString("YZM"));
        return ok("付款成功", List.of(answer));
    }

    /**
     * Order SPBH to pay through WeChat (ZFFF "WX") or Alipay ("ZFB"): records it unpaid under the
     * payment number ZFDH (made here when empty) and answers the order with what the app hands to
     * the payment service: WeChat's appid, partnerid, prepayid, noncestr, timestamp, package,
     * sign, or Alipay's orderInfo.
     */
    @Services.Action("SetSPGMNew")
    static JSONObject orderToPay(JSONObject request) {
        JSONObject member = member(request);
        if (member == null) return fail("请先登录！");
        JSONObject item = goods(text(request, "SPBH"));
        if (item == null) return fail("商品信息不存在！");
        String zfff = text(request, "ZFFF");
        if (!"WX".equals(zfff) && !"ZFB".equals(zfff)) return fail("不支持的支付方式！");
        String zfdh = text(request, "ZFDH");
        if (zfdh.isEmpty()) zfdh = zfff + System.currentTimeMillis() + (100 + RANDOM.nextInt(900));
        if (Store.find("orders", "ZFDH", zfdh) != null) return fail("支付单号重复，请重新下单！");
        Object bill = bill(request, member, item, cardAt(member, item));
        if (bill instanceof String bz) return fail(bz);
        JSONObject order = order(member, item, (JSONObject) bill, zfff, zfdh, "0");

        JSONObject answer = copy(order);
        String amount = String.format("%.2f", order.getDoubleValue("SSJE"));
        if ("WX".equals(zfff)) {
            answer.put("appid", WX_APP_ID);
            answer.put("partnerid", WX_MCH_ID);
            answer.put("prepayid", "wx" + zfdh);
            answer.put("noncestr", Long.toHexString(RANDOM.nextLong()));
            answer.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            answer.put("package", "Sign=WXPay");
            answer.put("sign", md5("appid=" + WX_APP_ID + "&noncestr=" + answer.getString("noncestr")
                    + "&package=Sign=WXPay&partnerid=" + WX_MCH_ID + "&prepayid=" + answer.getString("prepayid")
                    + "&timestamp=" + answer.getString("timestamp")));
        } else {
            answer.put("orderInfo", "app_id=" + ZFB_APP_ID + "&method=alipay.trade.app.pay&charset=utf-8"
                    + "&biz_content={\"out_trade_no\":\"" + zfdh + "\",\"total_amount\":\"" + amount
                    + "\",\"subject\":\"" + item.getString("MC") + "\"}");
        }
        return ok("下单成功", List.of(answer));
    }

    /** The confirm-screen answer for a booking or goods item. */
    private static JSONObject confirm(JSONObject member, JSONObject item) {
        double price = item.getDoubleValue("JE");
        List<JSONObject> cards = new ArrayList<>();
        JSONObject card = cardAt(member, item);
        if (card != null) {
            JSONObject hyk = new JSONObject(true);
            hyk.put("HYKBH", card.getString("HYKBH"));
            hyk.put("HYKMC", card.getString("HYKMC"));
            hyk.put("KNYE", card.getString("KNYE"));
            hyk.put("HYBH", card.getString("HYBH"));
            hyk.put("ZK", card.getDoubleValue("ZK"));
            cards.add(hyk);
        }
        JSONObject jbxx = new JSONObject(true);
        jbxx.put("YFJE", price);
        jbxx.put("YHJG", cents(price * (card == null ? 1 : card.getDoubleValue("ZK"))));
        jbxx.put("KYJF", member.getDoubleValue("JF"));
        jbxx.put("JFHSJE", cents(member.getDoubleValue("JF") / jfbl()));
        jbxx.put("FWBH", item.getString("BH"));
        jbxx.put("FWMC", item.getString("MC"));
        jbxx.put("FWTP", item.getString("TP"));
        jbxx.put("FWJS", item.getString("JS"));

        JSONObject yhqxx = new JSONObject(true);
        yhqxx.put("DM", usableCoupons(member, item, "DM"));
        yhqxx.put("PT", usableCoupons(member, item, "PT"));

        JSONObject result = new JSONObject(true);
        result.put("JBXX", jbxx);
        result.put("YHQXX", yhqxx);
        result.put("HYKXX", cards);
        JSONObject answer = ok("获取成功", List.of());
        answer.put("Result", result);
        return answer;
    }

    /** Pays item by the member's card at its shop: the new order, or the reason it failed. */
    private static Object payByCard(JSONObject request, JSONObject member, JSONObject item) {
        if (!"KF".equals(text(request, "ZFFF"))) return "不支持的支付方式！";
        JSONObject card = cardAt(member, item);
        if (card == null) return "您不是本店会员，没有可用的会员卡！";
        String hybh = text(request, "HYBH");
        if (!hybh.isEmpty() && !hybh.equals(card.getString("HYBH"))) return "会员卡信息不符！";
        String zfmm = text(request, "ZFMM");
        if (zfmm.isEmpty()) return "请输入支付密码！";
        if (!zfmm.equals(card.getString("ZFMM"))) return "支付密码错误！";
        Object bill = bill(request, member, item, card);
        if (bill instanceof String) return bill;
        JSONObject sums = (JSONObject) bill;
        double amount = sums.getDoubleValue("SSJE");
        if (card.getDoubleValue("KNYE") < amount) return "会员卡余额不足！";

        card.put("KNYE", cents(card.getDoubleValue("KNYE") - amount));
        member.put("JF", member.getIntValue("JF") - sums.getIntValue("SYJF"));
        JSONObject order = order(member, item, sums, "KF", "", "1");
        for (String yhqbh : sums.getString("YHQ").split(",")) {
            if (yhqbh.isEmpty()) continue;
            JSONObject held = held(member, yhqbh);
            held.put("INFOSTATUS", "1");
            held.put("SYSJ", order.getString("XFRQ"));
            held.put("SYDH", item.getString("YYDH").isEmpty() ? order.getString("XFID") : item.getString("YYDH"));
        }
        return order;
    }

    /** The sums of paying item with the request's coupons and points: SSJE, YHQ, YHQJE, SYJF, JFJE, ZK. */
    private static Object bill(JSONObject request, JSONObject member, JSONObject item, JSONObject card) {
        double price = item.getDoubleValue("JE");
        double couponSum = 0;
        List<String> used = new ArrayList<>();
        List<String> kinds = new ArrayList<>();
        for (String part : text(request, "YHQ").split(";")) {
            if (part.isBlank()) continue;
            String[] pair = part.split(",");
            String kind = pair[0].trim();
            String yhqbh = pair.length > 1 ? pair[1].trim() : "";
            if (kinds.contains(kind)) return "每种优惠券只能使用一张！";
            JSONObject coupon = Store.find("coupons", "YHQBH", yhqbh);
            if (coupon == null || !kind.equals(coupon.getString("YHQLX")) || !usable(member, item, coupon)) {
                return "优惠券不可用：" + yhqbh;
            }
            kinds.add(kind);
            used.add(yhqbh);
            couponSum += coupon.getDoubleValue("YHQMZ");
        }
        int points = 0;
        double pointsValue = 0;
        String jf = text(request, "JF");
        if (!jf.isEmpty() && !"0".equals(jf)) {
            double asked;
            try {
                asked = Double.parseDouble(jf);
            } catch (NumberFormatException e) {
                return "积分格式不正确！";
            }
            if (asked > member.getIntValue("JF")) return "可用积分不足！";
            double left = Math.max(0, price - couponSum);
            pointsValue = Math.min(cents(asked / jfbl()), left);
            points = (int) Math.min(asked, Math.ceil(pointsValue * jfbl()));
        }
        double zk = card == null ? 1 : card.getDoubleValue("ZK");
        JSONObject sums = new JSONObject(true);
        sums.put("SSJE", cents(Math.max(0, (price - couponSum - pointsValue) * zk)));
        sums.put("YHQ", String.join(",", used));
        sums.put("YHQJE", cents(couponSum));
        sums.put("SYJF", points);
        sums.put("JFJE", pointsValue);
        sums.put("ZK", zk);
        sums.put("HYKBH", card == null ? "" : card.getString("HYKBH"));
        return sums;
    }

    private static JSONObject order(JSONObject member, JSONObject item, JSONObject sums, String zfff, String zfdh,
                                    String zfzt) {
        JSONObject order = new JSONObject(true);
        order.put("XFID", Store.nextCode("orders", "XFID", "DD"));
        order.put("HYBH", member.getString("HYBH"));
        order.put("DMBH", item.getString("DMBH"));
        order.put("LB", item.getString("LB"));
        order.put("BH", item.getString("BH"));
        order.put("YYDH", item.getString("YYDH"));
        order.put("MC", item.getString("MC"));
        order.put("JS", item.getString("JS"));
        order.put("TP", item.getString("TP"));
        order.put("YSJE", item.getDoubleValue("JE"));
        order.put("YHQ", sums.getString("YHQ"));
        order.put("YHQJE", sums.get("YHQJE"));
        order.put("SYJF", sums.get("SYJF"));
        order.put("JFJE", sums.get("JFJE"));
        order.put("ZK", sums.get("ZK"));
        order.put("SSJE", sums.get("SSJE"));
        order.put("HYKBH", "KF".equals(zfff) ? sums.getString("HYKBH") : "");
        order.put("ZFFF", zfff);
        order.put("ZFDH", zfdh);
        order.put("ZFZT", zfzt);
        order.put("XFRQ", "/Date(" + System.currentTimeMillis() + "+0800)/");
        order.put("SFPJ", 0);
        Store.add("orders", order);
        return order;
    }

    /** The member's coupons of kind DM/PT usable on item, as SelYHQ rows. */
    private static List<JSONObject> usableCoupons(JSONObject member, JSONObject item, String kind) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject held : Store.where("member_coupons", "HYBH", member.getString("HYBH"))) {
            JSONObject coupon = Store.find("coupons", "YHQBH", held.getString("YHQBH"));
            if (coupon == null || !kind.equals(coupon.getString("YHQLX")) || !usable(member, item, coupon)) continue;
            JSONObject shop = Store.find("shops", "DMBH", coupon.getString("DMBH"));
            JSONObject row = new JSONObject(true);
            row.put("YHQBH", coupon.getString("YHQBH"));
            row.put("YHQMC", coupon.getString("YHQMC"));
            row.put("YHQME", coupon.getString("YHQMZ"));
            row.put("DQSJ", coupon.getString("JSSJ"));
            row.put("status", 0);
            row.put("DMMC", shop == null ? "" : shop.getString("StoreName"));
            row.put("DMBH", coupon.getString("DMBH"));
            row.put("YHQLX", kind);
            row.put("HYBH", held.getString("HYBH"));
            row.put("LYSJ", held.getString("LYSJ"));
            row.put("SYSJ", held.getString("SYSJ"));
            row.put("INFOSTATUS", held.getString("INFOSTATUS"));
            row.put("PICLJ", coupon.getString("PICLJ"));
            rows.add(row);
        }
        return rows;
    }

    /** Held unused by the member, valid now, for item's shop (a DM coupon) and its price reached. */
    private static boolean usable(JSONObject member, JSONObject item, JSONObject coupon) {
        JSONObject held = held(member, coupon.getString("YHQBH"));
        if (held == null || !"0".equals(held.getString("INFOSTATUS"))) return false;
        long now = System.currentTimeMillis();
        if (millis(coupon.getString("KSSJ")) > now || millis(coupon.getString("JSSJ")) < now) return false;
        if ("DM".equals(coupon.getString("YHQLX")) && !item.getString("DMBH").equals(coupon.getString("DMBH"))) {
            return false;
        }
        return coupon.getDoubleValue("YHQXE") <= item.getDoubleValue("JE");
    }

    private static JSONObject held(JSONObject member, String yhqbh) {
        for (JSONObject held : Store.where("member_coupons", "HYBH", member.getString("HYBH"))) {
            if (yhqbh.equals(held.getString("YHQBH"))) return held;
        }
        return null;
    }

    private static JSONObject cardAt(JSONObject member, JSONObject item) {
        for (JSONObject card : Store.where("cards", "HYBH", member.getString("HYBH"))) {
            if (item.getString("DMBH").equals(card.getString("DMBH"))) return card;
        }
        return null;
    }

    /** Booking YYDH of member as a bill item: LB "FW", BH (XMBH), DMBH, MC, JS, TP, JE, YYDH. */
    private static JSONObject booking(JSONObject member, String yydh) {
        JSONObject booking = Store.find("bookings", "YYDH", yydh);
        if (booking == null || !member.getString("HYBH").equals(booking.getString("HYBH"))) return null;
        JSONObject service = Store.find("services", "XMBH", booking.getString("XMBH"));
        JSONObject technician = Store.find("technicians", "YGBH", booking.getString("YGBH"));
        JSONObject item = new JSONObject(true);
        item.put("LB", "FW");
        item.put("BH", booking.getString("XMBH"));
        item.put("DMBH", booking.getString("DMBH"));
        item.put("MC", service == null ? "" : service.getString("XMMC"));
        item.put("JS", technician == null ? "" : technician.getString("YGXM"));
        item.put("TP", service == null ? "" : service.getString("XMTP"));
        item.put("JE", booking.getDoubleValue("YYJE"));
        item.put("YYDH", yydh);
        item.put("InfoStatus", booking.getIntValue("InfoStatus"));
        return item;
    }

    /** SPBH (a CPBH, or "TC_"+TCBH) as a bill item: LB "CP"/"TC", BH, DMBH, MC, JS, TP, JE. */
    private static JSONObject goods(String spbh) {
        JSONObject item = new JSONObject(true);
        if (spbh.startsWith("TC_")) {
            JSONObject pkg = Store.find("packages", "TCBH", spbh.substring(3));
            if (pkg == null) return null;
            item.put("LB", "TC");
            item.put("BH", pkg.getString("TCBH"));
            item.put("DMBH", pkg.getString("DMBH"));
            item.put("MC", pkg.getString("TCMC"));
            item.put("JS", pkg.getString("BZ"));
            item.put("TP", pkg.getString("PICURL"));
            item.put("JE", pkg.getDoubleValue("ZJJE"));
        } else {
            JSONObject product = Store.find("products", "CPBH", spbh);
            if (product == null) return null;
            item.put("LB", "CP");
            item.put("BH", product.getString("CPBH"));
            item.put("DMBH", product.getString("DMBH"));
            item.put("MC", product.getString("CPMC"));
            item.put("JS", product.getString("CPJS"));
            item.put("TP", product.getString("CPTP"));
            item.put("JE", product.getDoubleValue("YHJG"));
        }
        item.put("YYDH", "");
        return item;
    }

    /** The logged-in member named by SJH ("0" when logged out), or null. */
    private static JSONObject member(JSONObject request) {
        String sjh = text(request, "SJH");
        return sjh.isEmpty() ? null : Store.find("members", "SJH", sjh);
    }

    private static double jfbl() {
        List<JSONObject> settings = Store.rows("settings");
        double jfbl = settings.isEmpty() ? 0 : settings.get(0).getDoubleValue("JFBL");
        return jfbl > 0 ? jfbl : 1;
    }

    /** A six-digit code no other pickup code holds. */
    private static String newPickupCode() {
        String code;
        do {
            code = String.valueOf(100000 + RANDOM.nextInt(900000));
        } while (Store.find("pickup_codes", "YZM", code) != null);
        return code;
    }

    private static double cents(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static long millis(String netDate) {
        Matcher m = NET_DATE.matcher(netDate == null ? "" : netDate);
        return m.find() ? Long.parseLong(m.group(1)) : 0;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject copy(JSONObject row) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(row);
        return copy;
    }
}
