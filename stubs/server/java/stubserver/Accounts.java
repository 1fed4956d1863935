// Stand-in for the app's backend, which is not part of this project: member accounts.
// Seed key "members": ID, HYBH (member code), SJH (phone, the login name), MM (password), NC,
// XM, XB ("男"/"女" as the app sends it), CSRQ (yyyy-MM-dd), QQ, WX, TXIMG (head image path),
// JF (points), HYDJ (level), ZCSJ (registered on), ClientID (push id), BZ.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.List;

import static stubserver.Services.fail;
import static stubserver.Services.ok;
import static stubserver.Services.text;

final class Accounts {
    private Accounts() {
    }

    /** Login: SJH + MM; Result[0] is the member (HYBH, TXIMG, ...). Remembers ClientID. */
    @Services.Action("HYLogin")
    static JSONObject login(JSONObject request) {
        String sjh = text(request, "SJH");
        String mm = text(request, "MM");
        if (sjh.isEmpty()) return fail("请输入手机号码！");
        if (mm.isEmpty()) return fail("请输入密码！");
        JSONObject member = Store.find("members", "SJH", sjh);
        if (member == null) return fail("该手机号尚未注册！");
        if (!mm.equals(member.getString("MM"))) return fail("用户名或密码错误！");
        String clientId = text(request, "ClientID");
        if (!clientId.isEmpty()) member.put("ClientID", clientId);
        return ok("登录成功", List.of(view(member)));
    }

    /** Registration: SJH, MM, NC required; adds a member with a new HYBH. */
    @Services.Action("HYZC")
    static JSONObject register(JSONObject request) {
        String sjh = text(request, "SJH");
        String mm = text(request, "MM");
        String nc = text(request, "NC");
        String csrq = text(request, "CSRQ");
        if (!sjh.matches("1\\d{10}")) return fail("请输入正确的11位手机号码！");
        if (mm.isEmpty()) return fail("密码不可为空！");
        if (nc.isEmpty()) return fail("昵称不可为空！");
        if (!csrq.isEmpty() && !csrq.matches("\\d{4}-\\d{2}-\\d{2}")) return fail("出生日期格式不正确！");
        if (Store.find("members", "SJH", sjh) != null) return fail("该手机号已注册！");

        JSONObject member = new JSONObject(true);
        member.put("ID", Store.nextId("members", "ID"));
        member.put("HYBH", Store.nextCode("members", "HYBH", "HY"));
        member.put("SJH", sjh);
        member.put("MM", mm);
        member.put("NC", nc);
        member.put("XM", text(request, "XM"));
        member.put("XB", text(request, "XB"));
        member.put("CSRQ", csrq);
        member.put("QQ", text(request, "QQ"));
        member.put("WX", text(request, "WX"));
        member.put("TXIMG", text(request, "TX"));
        member.put("JF", 0);
        member.put("HYDJ", 1);
        member.put("ZCSJ", LocalDate.now().toString());
        member.put("ClientID", "");
        member.put("BZ", "");
        Store.add("members", member);
        return ok("注册成功", List.of(view(member)));
    }

    /** A member as the app may see it: everything but the password. */
    static JSONObject view(JSONObject member) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(member);
        copy.remove("MM");
        return copy;
    }
}
