// Stand-in for the app's backend, which is not part of this project: the message center and the
// 商情速递 articles. Seed keys read: "messages" (MsgID, ZH = the member's phone, LX, Title,
// MsgContent, MsgTime, IsRead "0"/"1"; GetMsgCount in Home counts them), "members" (ClientID),
// "news_categories" (ID, LX) and "news" (id, LX = category ID, bt, jssm, nr, fbsj, picurl).
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.Services.fail;
import static stubserver.Services.ok;
import static stubserver.Services.paged;
import static stubserver.Services.text;

final class Messages {
    private static final Pattern NET_DATE = Pattern.compile("/Date\\((-?\\d+)");

    private Messages() {
    }

    /**
     * The messages of account ZH (of kind LX and read state IsRead, when sent), newest first, paged;
     * remembers the member's push ClientID when sent.
     */
    @Services.Action("GetMsgCenter")
    static JSONObject messages(JSONObject request) {
        String zh = text(request, "ZH");
        String lx = text(request, "LX");
        String isRead = text(request, "IsRead");
        if (zh.isEmpty() || "0".equals(zh)) return fail("请先登录！");
        JSONObject member = Store.find("members", "SJH", zh);
        String clientId = text(request, "ClientID");
        if (member != null && !clientId.isEmpty()) member.put("ClientID", clientId);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : Store.where("messages", "ZH", zh)) {
            if (!lx.isEmpty() && !lx.equals(row.getString("LX"))) continue;
            if (!isRead.isEmpty() && !isRead.equals(row.getString("IsRead"))) continue;
            JSONObject out = new JSONObject(true);
            out.putAll(row);
            out.remove("ZH");
            rows.add(out);
        }
        rows.sort(Comparator.comparingLong((JSONObject r) -> millis(r.getString("MsgTime")))
                .thenComparing(r -> r.getString("MsgID")).reversed());
        return paged(request, rows);
    }

    /** Marks the message TaskID (a MsgID, the push task id) read; no TaskID marks nothing. */
    @Services.Action("SetMsgRed")
    static JSONObject markRead(JSONObject request) {
        String taskId = text(request, "TaskID");
        if (taskId.isEmpty()) return ok("无需标示", List.of());
        JSONObject message = Store.find("messages", "MsgID", taskId);
        if (message == null) return fail("消息不存在！");
        message.put("IsRead", "1");
        return ok("标示成功", List.of());
    }

    /** The articles of category LX (a news_categories ID), newest first, paged. */
    @Services.Action("GetSQSD")
    static JSONObject news(JSONObject request) {
        String lx = text(request, "LX");
        if (Store.find("news_categories", "ID", lx) == null) return fail("资讯类别不存在！");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject article : Store.where("news", "LX", lx)) {
            JSONObject out = new JSONObject(true);
            for (String field : new String[]{"id", "bt", "jssm", "fbsj", "picurl"}) out.put(field, article.get(field));
            rows.add(out);
        }
        rows.sort(Comparator.comparingLong((JSONObject r) -> millis(r.getString("fbsj")))
                .thenComparingInt(r -> r.getIntValue("id")).reversed());
        return paged(request, rows);
    }

    /** The article's web page (ShowSQSD.aspx?ID=): title, category, date, picture, text. */
    @Services.Page("/3G/ShowSQSD.aspx")
    static String newsPage(Form request) {
        JSONObject article = Store.find("news", "id", request.get("ID").trim());
        if (article == null) return html("资讯不存在", "<p>该资讯不存在或已删除。</p>");
        JSONObject category = Store.find("news_categories", "ID", article.getString("LX"));
        StringBuilder body = new StringBuilder();
        body.append("<h3>").append(esc(article.getString("bt"))).append("</h3>");
        body.append("<p class=\"time\">").append(category == null ? "" : esc(category.getString("LX")) + " ")
                .append(date(article.getString("fbsj"))).append("</p>");
        String pic = article.getString("picurl");
        if (pic != null && !pic.isEmpty()) body.append("<img src=\"http://203.0.113.10:8081").append(esc(pic)).append("\"/>");
        String nr = article.getString("nr");
        for (String paragraph : (nr == null ? "" : nr).split("\n")) {
            if (!paragraph.isBlank()) body.append("<p>").append(esc(paragraph)).append("</p>");
        }
        return html(article.getString("bt"), body.toString());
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
                + ".time{color:#888}</style></head><body>" + body + "</body></html>";
    }

    private static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
