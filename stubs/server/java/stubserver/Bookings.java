// Stand-in for the app's backend, which is not part of this project: technicians (profile,
// recommended stylists, works and the comments on them), their booking slots, and a member's
// bookings.
// Reads the seed keys shops, technicians, services and members (see their _about_ keys). Writes:
// Seed key "bookings" (预约, see _about_bookings): SetHYYY adds one in status 2 (进行中) with
// KSSJ = the chosen slot, JSSJ = KSSJ + the service's FWSJ minutes, YYJE = the service's YHJG.
// A member moves their own booking on: SetHYYYDD (我已到店) 2 -> 3, SetHYYYQX (取消预约)
// 2 -> -2 (会员申请取消), SetHYYYQXQR (同意取消) -4 -> -3 (已取消预约); any other status is
// refused. The salon's moves (starting, finishing, asking to cancel) are not made here.
// GetWDYY's YYZT is a status to list ("" = all), e.g. "2" 进行中 (待完成), "5" 服务完成 (待付款).
// Slots (GetPBB) are computed, never stored: a day (China time) from the shop's YYKSSJ to YYJSSJ
// in steps of YYSC minutes, each {TimeStr "HH:mm", TimeStatus, status 0, BZ}: TimeStatus -1 不可预约
// (past, more than 60 days ahead, or the shop closed), 1 休息 (a weekday in the technician's XXR),
// 2 已预约 (overlaps a booking of that technician in status 2, 3 or 4), 0 free. GetPBB answers
// a bare JSON array, as the booking screen reads it.
// Seed key "work_reviews" (作品评价, see _about_work_reviews): SetZPPJ adds one per comment with
// PJXJ = the rating sent as PJDJ.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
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

final class Bookings {
    private static final Pattern NET_DATE = Pattern.compile("/Date\\((-?\\d+)([+-]\\d{4})?\\)/");
    private static final ZoneOffset CHINA = ZoneOffset.ofHours(8);
    private static final DateTimeFormatter HH_MM = DateTimeFormatter.ofPattern("HH:mm");
    private static final DateTimeFormatter DAY_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** How many days ahead a slot can be booked (the booking screen offers today..today+60). */
    private static final int DAYS_AHEAD = 60;
    /** Statuses in which a booking holds its technician's time. */
    private static final Set<Integer> ACTIVE = Set.of(2, 3, 4);

    private Bookings() {
    }

    // ------------------------------ technicians ------------------------------

    /** A technician's profile (YGBH, of shop DMBH when given) with the shop's name, place and phone. */
    @Services.Action("GetDMJSInfo")
    static JSONObject technician(JSONObject request) {
        JSONObject technician = Store.find("technicians", "YGBH", text(request, "YGBH"));
        String dmbh = text(request, "DMBH");
        if (technician == null || !dmbh.isEmpty() && !dmbh.equals(technician.getString("DMBH"))) {
            return fail("技师不存在！");
        }
        JSONObject row = technicianView(technician);
        JSONObject shop = Store.find("shops", "DMBH", technician.getString("DMBH"));
        if (shop != null) {
            row.put("DMDZ", shop.getString("StoreAddress"));
            row.put("DMDH", shop.getString("StorePhone"));
            row.put("Latitude", shop.getString("Latitude"));
            row.put("Longitude", shop.getString("Longitude"));
        }
        return ok("获取成功", List.of(row));
    }

    /**
     * Recommended stylists (SFTJ 1), paged: nearest first when the request carries a position
     * (JD longitude, WD latitude), otherwise best rated (YGXJ) first.
     */
    @Services.Action("GetTJJSList")
    static JSONObject recommended(JSONObject request) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject technician : Store.where("technicians", "SFTJ", 1)) rows.add(technicianView(technician));
        Double jd = number(text(request, "JD"));
        Double wd = number(text(request, "WD"));
        if (jd != null && wd != null) {
            rows.sort(Comparator.comparingDouble(r -> distance(r, jd, wd)));
        } else {
            rows.sort(Comparator.comparingDouble((JSONObject r) -> r.getDoubleValue("YGXJ")).reversed());
        }
        return paged(request, rows);
    }

    /** A technician's works (YGBH), newest first, paged; ZPCount = how many works they have. */
    @Services.Action("GetDMJSZPInfo")
    static JSONObject works(JSONObject request) {
        String ygbh = text(request, "YGBH");
        if (Store.find("technicians", "YGBH", ygbh) == null) return fail("技师不存在！");
        List<JSONObject> works = Store.where("works", "YGBH", ygbh);
        works.sort(Comparator.comparingLong((JSONObject w) -> millis(w.getString("FBSJ"))).reversed());
        JSONObject answer = paged(request, works);
        answer.put("ZPCount", works.size());
        return answer;
    }

    /** One work: ZPBH (of technician YGBH when given). */
    @Services.Action("GetZPInfo")
    static JSONObject work(JSONObject request) {
        JSONObject work = Store.find("works", "ZPBH", text(request, "ZPBH"));
        String ygbh = text(request, "YGBH");
        if (work == null || !ygbh.isEmpty() && !ygbh.equals(work.getString("YGBH"))) return fail("作品不存在！");
        return ok("获取成功", List.of(copy(work)));
    }

    /** The comments on a work (ZPBH), newest first, paged; HYMC is 匿名用户 for anonymous ones. */
    @Services.Action("GetZPPJ")
    static JSONObject comments(JSONObject request) {
        String zpbh = text(request, "ZPBH");
        if (Store.find("works", "ZPBH", zpbh) == null) return fail("作品不存在！");
        List<JSONObject> reviews = Store.where("work_reviews", "ZPBH", zpbh);
        reviews.sort(Comparator.comparingLong((JSONObject r) -> millis(r.getString("PJSJ")))
                .thenComparingInt(r -> r.getIntValue("ID")).reversed());
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject review : reviews) rows.add(commentView(review));
        return paged(request, rows);
    }

    /** A member's comment on a work: ZPBH, SJH, PJNR (text), PJDJ (stars 0-5), DZ, SFNM ("1" anonymous). */
    @Services.Action("SetZPPJ")
    static JSONObject comment(JSONObject request) {
        JSONObject member = member(request);
        if (member == null) return fail("请先登录！");
        String zpbh = text(request, "ZPBH");
        if (Store.find("works", "ZPBH", zpbh) == null) return fail("作品不存在！");
        String pjnr = text(request, "PJNR");
        if (pjnr.isEmpty()) return fail("请输入评价内容！");
        Double stars = number(text(request, "PJDJ"));
        if (stars == null || stars < 0 || stars > 5) return fail("评价等级不正确！");

        JSONObject review = new JSONObject(true);
        review.put("ID", Store.nextId("work_reviews", "ID"));
        review.put("ZPBH", zpbh);
        review.put("HYBH", member.getString("HYBH"));
        review.put("PJNR", pjnr);
        review.put("PJXJ", text(request, "PJDJ"));
        review.put("DZ", "1".equals(text(request, "DZ")) ? "1" : "0");
        review.put("SFNM", "1".equals(text(request, "SFNM")) ? "1" : "0");
        review.put("PJSJ", netDate(System.currentTimeMillis()));
        Store.add("work_reviews", review);
        return ok("评价成功", List.of(commentView(review)));
    }

    // ------------------------------ slots and bookings ------------------------------

    /** A technician's slots on Day (yyyy-MM-dd), as a bare array; [] for an unknown technician or day. */
    @Services.Action("GetPBB")
    static JSONArray slots(JSONObject request) {
        JSONArray slots = new JSONArray();
        JSONObject technician = technicianOf(request);
        LocalDate day = day(text(request, "Day"));
        if (technician == null || day == null) return slots;
        slots.addAll(slots(technician, day));
        return slots;
    }

    /**
     * Book: SJH, DMBH, YGBH, XMBH, CZLX "YY", TimeStr "yyyy-MM-dd HH:mm" (a free slot of that day);
     * the booking covers the service's FWSJ minutes, which must not overlap another booking.
     */
    @Services.Action("SetHYYY")
    static JSONObject book(JSONObject request) {
        JSONObject member = member(request);
        if (member == null) return fail("请先登录！");
        if (!"YY".equals(text(request, "CZLX"))) return fail("操作类型不正确！");
        JSONObject technician = technicianOf(request);
        if (technician == null) return fail("技师不存在！");
        JSONObject service = Store.find("services", "XMBH", text(request, "XMBH"));
        if (service == null || !service.getString("DMBH").equals(technician.getString("DMBH"))) {
            return fail("项目不存在！");
        }
        LocalDateTime time;
        try {
            time = LocalDateTime.parse(text(request, "TimeStr"), DAY_TIME);
        } catch (DateTimeParseException e) {
            return fail("请选择预约时间！");
        }
        JSONObject slot = null;
        for (JSONObject s : slots(technician, time.toLocalDate())) {
            if (s.getString("TimeStr").equals(time.format(HH_MM))) slot = s;
        }
        if (slot == null) return fail("请选择有效的预约时间！");
        switch (slot.getIntValue("TimeStatus")) {
            case 0:
                break;
            case 1:
                return fail("此时间技师休息，请选择其他时间！");
            case 2:
                return fail("此时间技师已被预约，请选择其他时间！");
            default:
                return fail("此时间不可预约，请选择其他时间！");
        }
        long start = time.toInstant(CHINA).toEpochMilli();
        int minutes = service.getIntValue("FWSJ") > 0 ? service.getIntValue("FWSJ") : step(shopOf(technician));
        long end = start + minutes * 60_000L;
        if (booked(technician.getString("YGBH"), start, end)) return fail("此时间段技师已被预约，请选择其他时间！");

        JSONObject booking = new JSONObject(true);
        booking.put("YYDH", Store.nextCode("bookings", "YYDH", "YY"));
        booking.put("HYBH", member.getString("HYBH"));
        booking.put("DMBH", technician.getString("DMBH"));
        booking.put("YGBH", technician.getString("YGBH"));
        booking.put("XMBH", service.getString("XMBH"));
        booking.put("KSSJ", netDate(start));
        booking.put("JSSJ", netDate(end));
        booking.put("CreateTime", netDate(System.currentTimeMillis()));
        booking.put("InfoStatus", 2);
        booking.put("YYJE", service.get("YHJG"));
        booking.put("SFJE", 0);
        booking.put("BZ", "");
        Store.add("bookings", booking);
        return ok("预约成功", List.of(bookingView(booking)));
    }

    /** The member's (SJH) bookings in status YYZT ("" = all), newest booked first, paged. */
    @Services.Action("GetWDYY")
    static JSONObject myBookings(JSONObject request) {
        JSONObject member = member(request);
        if (member == null) return fail("请先登录！");
        String yyzt = text(request, "YYZT");
        if (!yyzt.isEmpty() && !yyzt.matches("-?\\d+")) return fail("预约状态不正确！");
        List<JSONObject> bookings = new ArrayList<>();
        for (JSONObject booking : Store.where("bookings", "HYBH", member.getString("HYBH"))) {
            if (yyzt.isEmpty() || Integer.parseInt(yyzt) == booking.getIntValue("InfoStatus")) bookings.add(booking);
        }
        bookings.sort(Comparator.comparingLong((JSONObject b) -> millis(b.getString("CreateTime")))
                .thenComparing(b -> b.getString("YYDH")).reversed());
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject booking : bookings) rows.add(bookingView(booking));
        return paged(request, rows);
    }

    /** One booking (YYDH) with its shop, service and technician names. */
    @Services.Action("GetYYInfo")
    static JSONObject booking(JSONObject request) {
        JSONObject booking = Store.find("bookings", "YYDH", text(request, "YYDH"));
        if (booking == null) return fail("预约信息不存在！");
        return ok("获取成功", List.of(bookingView(booking)));
    }

    /** 我已到店: the member's (SJH) booking YYDH, in progress (2), becomes 3. */
    @Services.Action("SetHYYYDD")
    static JSONObject arrived(JSONObject request) {
        return move(request, 2, 3);
    }

    /** 取消预约: the member's booking YYDH, in progress (2), becomes -2 (会员申请取消). */
    @Services.Action("SetHYYYQX")
    static JSONObject cancel(JSONObject request) {
        return move(request, 2, -2);
    }

    /** 同意取消: the member's booking YYDH, which the technician asked to cancel (-4), becomes -3. */
    @Services.Action("SetHYYYQXQR")
    static JSONObject agreeToCancel(JSONObject request) {
        return move(request, -4, -3);
    }

    private static JSONObject move(JSONObject request, int from, int to) {
        JSONObject member = member(request);
        if (member == null) return fail("请先登录！");
        JSONObject booking = Store.find("bookings", "YYDH", text(request, "YYDH"));
        if (booking == null || !member.getString("HYBH").equals(booking.getString("HYBH"))) {
            return fail("预约信息不存在！");
        }
        if (booking.getIntValue("InfoStatus") != from) return fail("当前预约状态不可进行此操作！");
        booking.put("InfoStatus", to);
        return ok("操作成功", List.of(bookingView(booking)));
    }

    /** The slots of one day; see the header. */
    private static List<JSONObject> slots(JSONObject technician, LocalDate day) {
        List<JSONObject> slots = new ArrayList<>();
        JSONObject shop = shopOf(technician);
        if (shop == null) return slots;
        int open = localTime(shop.getString("YYKSSJ")).toSecondOfDay() / 60;
        int close = localTime(shop.getString("YYJSSJ")).toSecondOfDay() / 60;
        int step = step(shop);
        long now = System.currentTimeMillis();
        LocalDate last = LocalDate.now(CHINA).plusDays(DAYS_AHEAD);
        boolean rest = ("," + technician.getString("XXR") + ",").contains("," + day.getDayOfWeek().getValue() + ",");
        for (int minute = open; minute + step <= close; minute += step) {
            long start = day.atStartOfDay().plusMinutes(minute).toInstant(CHINA).toEpochMilli();
            int status;
            String bz;
            if (shop.getIntValue("StoreStatus") != 1 || start <= now || day.isAfter(last)) {
                status = -1;
                bz = "不可预约";
            } else if (rest) {
                status = 1;
                bz = "休息";
            } else if (booked(technician.getString("YGBH"), start, start + step * 60_000L)) {
                status = 2;
                bz = "已预约";
            } else {
                status = 0;
                bz = "可预约";
            }
            JSONObject slot = new JSONObject(true);
            slot.put("TimeStr", LocalTime.MIN.plusMinutes(minute).format(HH_MM));
            slot.put("TimeStatus", status);
            slot.put("status", 0);
            slot.put("BZ", bz);
            slots.add(slot);
        }
        return slots;
    }

    /** Whether a booking of the technician that holds its time overlaps [start, end). */
    private static boolean booked(String ygbh, long start, long end) {
        for (JSONObject booking : Store.where("bookings", "YGBH", ygbh)) {
            if (!ACTIVE.contains(booking.getIntValue("InfoStatus"))) continue;
            if (millis(booking.getString("KSSJ")) < end && start < millis(booking.getString("JSSJ"))) return true;
        }
        return false;
    }

    /** The technician YGBH of the request, if they work at the request's DMBH (when given). */
    private static JSONObject technicianOf(JSONObject request) {
        JSONObject technician = Store.find("technicians", "YGBH", text(request, "YGBH"));
        String dmbh = text(request, "DMBH");
        if (technician == null || !dmbh.isEmpty() && !dmbh.equals(technician.getString("DMBH"))) return null;
        return technician;
    }

    private static JSONObject shopOf(JSONObject row) {
        return Store.find("shops", "DMBH", row.getString("DMBH"));
    }

    private static int step(JSONObject shop) {
        return shop != null && shop.getIntValue("YYSC") > 0 ? shop.getIntValue("YYSC") : 60;
    }

    private static JSONObject technicianView(JSONObject technician) {
        JSONObject row = copy(technician);
        JSONObject shop = shopOf(technician);
        row.put("BusinessBH", technician.getString("DMBH"));
        row.put("DMMC", shop == null ? "" : shop.getString("StoreName"));
        return row;
    }

    /** A booking as YY_ListInfor (PBBH, StoreName) and YY_DetailsInfo (YYDH, DMMC, XMMC, YGXM) read it. */
    private static JSONObject bookingView(JSONObject booking) {
        JSONObject row = copy(booking);
        JSONObject shop = shopOf(booking);
        JSONObject service = Store.find("services", "XMBH", booking.getString("XMBH"));
        JSONObject technician = Store.find("technicians", "YGBH", booking.getString("YGBH"));
        row.put("PBBH", booking.getString("YYDH"));
        row.put("StoreName", shop == null ? "" : shop.getString("StoreName"));
        row.put("DMMC", shop == null ? "" : shop.getString("StoreName"));
        row.put("XMMC", service == null ? "" : service.getString("XMMC"));
        row.put("YGXM", technician == null ? "" : technician.getString("YGXM"));
        return row;
    }

    private static JSONObject commentView(JSONObject review) {
        JSONObject row = copy(review);
        JSONObject author = Store.find("members", "HYBH", review.getString("HYBH"));
        boolean named = !"1".equals(review.getString("SFNM")) && author != null;
        row.put("HYMC", named ? author.getString("NC") : "匿名用户");
        row.put("HYTX", named ? author.getString("TXIMG") : "");
        return row;
    }

    /** The logged-in member named by SJH, or null ("" or "0" when logged out). */
    private static JSONObject member(JSONObject request) {
        String sjh = text(request, "SJH");
        return sjh.isEmpty() ? null : Store.find("members", "SJH", sjh);
    }

    private static double distance(JSONObject technician, double jd, double wd) {
        JSONObject shop = Store.find("shops", "DMBH", technician.getString("DMBH"));
        if (shop == null) return Double.MAX_VALUE;
        double dx = (shop.getDoubleValue("Longitude") - jd) * Math.cos(Math.toRadians(wd));
        double dy = shop.getDoubleValue("Latitude") - wd;
        return dx * dx + dy * dy;
    }

    private static LocalDate day(String text) {
        try {
            return LocalDate.parse(text);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static Double number(String text) {
        try {
            return text.isEmpty() ? null : Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The China time of day of a /Date(ms+0800)/ value. */
    private static LocalTime localTime(String netDate) {
        return Instant.ofEpochMilli(millis(netDate)).atOffset(CHINA).toLocalTime();
    }

    private static long millis(String netDate) {
        Matcher m = NET_DATE.matcher(netDate == null ? "" : netDate);
        return m.find() ? Long.parseLong(m.group(1)) : 0;
    }

    private static String netDate(long millis) {
        return "/Date(" + millis + "+0800)/";
    }

    private static JSONObject copy(JSONObject row) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(row);
        return copy;
    }
}
