// Stand-in for the app's backend, which is not part of this project: the member's own pages
// (the mine tab's counters, the profile and its editing, password, head image) and their lists
// of browse history and follows.
// Reads the seed keys members, follows, views (written by Catalog), bookings, cards,
// member_coupons, orders, shops, services, products and packages (see their _about_ keys).
// Writes members: HYXXGX (NC, XM, XB, CSRQ, QQ, WX, ClientID), HYXGMM (MM), HYTXGX (TXIMG).
// GetWDXX's counters: GZFW/GZDM/GZCP = follows of LB FW/DM/CP, DFKYY = bookings in status 5
// (服务完成, to pay), DWCYY = bookings in status 2 (进行中, to finish), HYK = cards held,
// YHQ = coupons held unused (INFOSTATUS "0"), DD = orders, JF = points; the lists the tab opens
// (GetWDYY YYZT "5"/"2", GetDMGZ LX FW/DM/CP) hold the same rows.
// GetViewList/GetDMGZ rows are the views/follows rows with the item's name MC and picture PIC;
// LX "" lists the kinds the member's lists open (DM, FW, CP), so package (TC) rows are left out.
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

final class Mine {
    private static final Pattern NET_DATE = Pattern.compile("/Date\\((-?\\d+)([+-]\\d{4})?\\)/");
    /** For each follow/view LB: the item entity, its key, its name and picture fields. */
    private static final List<String[]> KINDS = List.of(
            new String[]{"DM", "shops", "DMBH", "StoreName", "StoreIMG"},
            new String[]{"FW", "services", "XMBH", "XMMC", "XMTP"},
            new String[]{"CP", "products", "CPBH", "CPMC", "CPTP"},
            new String[]{"TC", "packages", "TCBH", "TCMC", "PICURL"});
    /** The kinds the history and follow lists can open. */
    private static final Set<String> SHOWN = Set.of("DM", "FW", "CP");

    private Mine() {
    }

    /** The mine tab: the member's (SJH) name, head image, points and counters. */
    @Services.Action("GetWDXX")
    static JSONObject mine(JSONObject request) {
        JSONObject member = member(request);
        if (member == null) return fail("会员信息不存在，请重新登录！");
        String hybh = member.getString("HYBH");
        List<JSONObject> follows = Store.where("follows", "HYBH", hybh);
        List<JSONObject> bookings = Store.where("bookings", "HYBH", hybh);
        JSONObject row = new JSONObject(true);
        String xm = text(member, "XM");
        row.put("XM", xm.isEmpty() ? text(member, "NC") : xm);
        row.put("TX", text(member, "TXIMG"));
        row.put("JF", String.valueOf(member.getIntValue("JF")));
        row.put("GZFW", String.valueOf(count(follows, "LB", "FW")));
        row.put("GZDM", String.valueOf(count(follows, "LB", "DM")));
        row.put("GZCP", String.valueOf(count(follows, "LB", "CP")));
        row.put("DFKYY", String.valueOf(count(bookings, "InfoStatus", "5")));
        row.put("DWCYY", String.valueOf(count(bookings, "InfoStatus", "2")));
        row.put("HYK", String.valueOf(Store.where("cards", "HYBH", hybh).size()));
        row.put("YHQ", String.valueOf(count(Store.where("member_coupons", "HYBH", hybh), "INFOSTATUS", "0")));
        row.put("DD", String.valueOf(Store.where("orders", "HYBH", hybh).size()));
        return ok("获取成功", List.of(row));
    }

    /** The profile of the member SJH (UserInfo; XFB = points); remembers ClientID. */
    @Services.Action("GetHYXX")
    static JSONObject profile(JSONObject request) {
        JSONObject member = member(request);
        if (member == null) return fail("会员信息不存在，请重新登录！");
        String clientId = text(request, "ClientID");
        if (!clientId.isEmpty()) member.put("ClientID", clientId);
        return ok("获取成功", List.of(view(member)));
    }

    /** Profile update: NC required, XB 男/女, CSRQ yyyy-MM-dd or empty. */
    @Services.Action("HYXXGX")
    static JSONObject updateProfile(JSONObject request) {
        JSONObject member = member(request);
        if (member == null) return fail("会员信息不存在，请重新登录！");
        String nc = text(request, "NC");
        String xb = text(request, "XB");
        String csrq = text(request, "CSRQ");
        if (nc.isEmpty()) return fail("昵称不可为空！");
        if (!xb.isEmpty() && !xb.equals("男") && !xb.equals("女")) return fail("性别不正确！");
        if (!csrq.isEmpty() && !csrq.matches("\\d{4}-\\d{2}-\\d{2}")) return fail("出生日期格式不正确！");
        member.put("NC", nc);
        member.put("XM", text(request, "XM"));
        if (!xb.isEmpty()) member.put("XB", xb);
        member.put("CSRQ", csrq);
        member.put("QQ", text(request, "QQ"));
        member.put("WX", text(request, "WX"));
        String clientId = text(request, "ClientID");
        if (!clientId.isEmpty()) member.put("ClientID", clientId);
        return ok("修改成功", List.of(view(member)));
    }

    /** Password change: OldMM must be the member's password; MM becomes it. */
    @Services.Action("HYXGMM")
    static JSONObject changePassword(JSONObject request) {
        JSONObject member = member(request);
        if (member == null) return fail("会员信息不存在，请重新登录！");
        String oldMm = text(request, "OldMM");
        String mm = text(request, "MM");
        if (oldMm.isEmpty()) return fail("原始密码不可为空！");
        if (mm.isEmpty()) return fail("新密码不可为空！");
        if (!oldMm.equals(member.getString("MM"))) return fail("原始密码错误！");
        member.put("MM", mm);
        return ok("密码修改成功", List.of());
    }

    /** Head image: TX is the path UploadIMG.aspx answered. */
    @Services.Action("HYTXGX")
    static JSONObject updateHead(JSONObject request) {
        JSONObject member = member(request);
        if (member == null) return fail("会员信息不存在，请重新登录！");
        String tx = text(request, "TX");
        if (tx.isEmpty()) return fail("头像路径不可为空！");
        member.put("TXIMG", tx);
        return ok("头像更新成功", List.of(view(member)));
    }

    /** Browse history of SJH, of kind LX (DM/FW/CP/TC, "" = DM, FW and CP), last visited first, paged. */
    @Services.Action("GetViewList")
    static JSONObject views(JSONObject request) {
        return list(request, "views", "LLRQ");
    }

    /** Follows of SJH, of kind LX (DM/FW/CP/TC, "" = DM, FW and CP), last followed first, paged. */
    @Services.Action("GetDMGZ")
    static JSONObject follows(JSONObject request) {
        return list(request, "follows", "GZRQ");
    }

    private static JSONObject list(JSONObject request, String entity, String dateField) {
        JSONObject member = member(request);
        if (member == null) return fail("请先登录！");
        String lx = text(request, "LX");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : Store.where(entity, "HYBH", member.getString("HYBH"))) {
            if (lx.isEmpty() ? SHOWN.contains(row.getString("LB")) : lx.equals(row.getString("LB"))) found.add(row);
        }
        found.sort(Comparator.comparingLong((JSONObject r) -> millis(r.getString(dateField))).reversed());
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : found) {
            JSONObject copy = new JSONObject(true);
            copy.putAll(row);
            JSONObject item = item(row);
            String[] kind = kind(row.getString("LB"));
            copy.put("MC", item == null ? "" : text(item, kind[3]));
            copy.put("PIC", item == null ? "" : text(item, kind[4]));
            rows.add(copy);
        }
        return paged(request, rows);
    }

    private static JSONObject item(JSONObject row) {
        String[] kind = kind(row.getString("LB"));
        return kind == null ? null : Store.find(kind[1], kind[2], row.getString("BH"));
    }

    private static String[] kind(String lb) {
        for (String[] kind : KINDS) if (kind[0].equals(lb)) return kind;
        return null;
    }

    private static int count(List<JSONObject> rows, String field, String value) {
        int n = 0;
        for (JSONObject row : rows) if (value.equals(row.getString(field))) n++;
        return n;
    }

    /** The member named by SJH, or null. */
    private static JSONObject member(JSONObject request) {
        String sjh = text(request, "SJH");
        return sjh.isEmpty() ? null : Store.find("members", "SJH", sjh);
    }

    /** A member as UserInfo: everything but the password, with the points as XFB. */
    private static JSONObject view(JSONObject member) {
        JSONObject copy = Accounts.view(member);
        copy.put("XFB", String.valueOf(member.getIntValue("JF")));
        return copy;
    }

    private static long millis(String netDate) {
        Matcher m = NET_DATE.matcher(netDate == null ? "" : netDate);
        return m.find() ? Long.parseLong(m.group(1)) : 0;
    }
}
