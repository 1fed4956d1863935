// Stand-in for the app's backend, which is not part of this project: the circle (圈子) forum.
// Seed key "circle_themes": ZTBH (theme code), NAME, PX (order).
// Seed key "circle_posts": TZBH (post code), ZTBH, SJH (author's phone), FBR (author), FBRTX
// (author's head image), FBSJ (posted at, yyyy-MM-dd HH:mm:ss), BT (title), NR (text), PICURL
// (image paths, comma-separated).
// Seed key "circle_replies": ID, TZBH, SJH (replier's phone), HTR (replier), HTNR (text), HTSJ
// (replied at, yyyy-MM-dd HH:mm:ss).
// Times go out in the .NET JSON form the app formats, /Date(ms+0800)/. Replies are newest first.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

import static stubserver.Services.fail;
import static stubserver.Services.ok;
import static stubserver.Services.text;

final class Circle {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final ZoneOffset CHINA = ZoneOffset.ofHours(8);
    /** How many of the newest replies a post in a list carries in HT. */
    private static final int REPLIES_IN_LIST = 3;

    private Circle() {
    }

    /** The themes in their order. */
    @Services.Action("GetQZZT")
    static JSONObject themes(JSONObject request) {
        List<JSONObject> rows = Store.rows("circle_themes");
        rows.sort(Comparator.comparingInt(row -> row.getIntValue("PX")));
        return ok("获取成功", rows);
    }

    /** Hot topics: the posts with the most replies first (newest first among equals), paged. */
    @Services.Action("GetRMHT")
    static JSONObject hotTopics(JSONObject request) {
        List<JSONObject> posts = newestPosts();
        posts.sort(Comparator.comparingInt((JSONObject post) -> repliesOf(post.getString("TZBH")).size()).reversed());
        return paged(request, posts, Circle::postView);
    }

    /** The posts, newest first, paged. */
    @Services.Action("GetQZTZ")
    static JSONObject posts(JSONObject request) {
        return paged(request, newestPosts(), Circle::postView);
    }

    /** The replies of one post (TZBH), newest first, paged. */
    @Services.Action("GetHT")
    static JSONObject replies(JSONObject request) {
        String tzbh = text(request, "TZBH");
        if (tzbh.isEmpty()) return fail("帖子编号不可为空！");
        if (Store.find("circle_posts", "TZBH", tzbh) == null) return fail("帖子不存在！");
        return paged(request, repliesOf(tzbh), Circle::replyView);
    }

    /** A member's reply to a post: TZBH, SJH (logged-in member), HTNR. */
    @Services.Action("SetHT")
    static JSONObject reply(JSONObject request) {
        String tzbh = text(request, "TZBH");
        String htnr = text(request, "HTNR");
        JSONObject member = Store.find("members", "SJH", text(request, "SJH"));
        if (member == null) return fail("请先登录！");
        if (Store.find("circle_posts", "TZBH", tzbh) == null) return fail("帖子不存在！");
        if (htnr.isEmpty()) return fail("请输入回复内容！");

        JSONObject reply = new JSONObject(true);
        reply.put("ID", Store.nextId("circle_replies", "ID"));
        reply.put("TZBH", tzbh);
        reply.put("SJH", member.getString("SJH"));
        String nc = member.getString("NC");
        reply.put("HTR", nc == null || nc.isEmpty() ? member.getString("SJH") : nc);
        reply.put("HTNR", htnr);
        reply.put("HTSJ", LocalDateTime.now(CHINA).withNano(0).format(TIME));
        Store.add("circle_replies", reply);
        return ok("回复成功", List.of(replyView(reply)));
    }

    private static List<JSONObject> newestPosts() {
        List<JSONObject> posts = Store.rows("circle_posts");
        posts.sort(Comparator.comparing((JSONObject post) -> post.getString("FBSJ")).reversed());
        return posts;
    }

    /** Replies of one post, newest first (the later added first among equal times). */
    private static List<JSONObject> repliesOf(String tzbh) {
        List<JSONObject> replies = Store.where("circle_replies", "TZBH", tzbh);
        replies.sort(Comparator.comparing((JSONObject r) -> r.getString("HTSJ"))
                .thenComparingInt(r -> r.getIntValue("ID")).reversed());
        return replies;
    }

    /**
     * Page PageNo (1-based) of PageSize rows, each as the app reads it, and PageCount; a page
     * past the last has no rows.
     */
    private static JSONObject paged(JSONObject request, List<JSONObject> rows, Function<JSONObject, JSONObject> view) {
        int size = request.getIntValue("PageSize") > 0 ? request.getIntValue("PageSize") : 10;
        int no = Math.max(1, request.getIntValue("PageNo"));
        int from = Math.min(rows.size(), (no - 1) * size);
        List<JSONObject> page = new ArrayList<>();
        for (JSONObject row : rows.subList(from, Math.min(rows.size(), from + size))) page.add(view.apply(row));
        JSONObject answer = ok("获取成功", page);
        answer.put("PageCount", (rows.size() + size - 1) / size);
        return answer;
    }

    private static JSONObject postView(JSONObject post) {
        JSONObject view = copy(post);
        view.remove("SJH");
        view.put("FBSJ", netDate(post.getString("FBSJ")));
        List<JSONObject> replies = repliesOf(post.getString("TZBH"));
        view.put("HT", JSON.toJSONString(replyViews(replies.subList(0, Math.min(REPLIES_IN_LIST, replies.size())))));
        return view;
    }

    private static List<JSONObject> replyViews(List<JSONObject> replies) {
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject reply : replies) views.add(replyView(reply));
        return views;
    }

    private static JSONObject replyView(JSONObject reply) {
        JSONObject view = copy(reply);
        view.remove("SJH");
        view.put("HTSJ", netDate(reply.getString("HTSJ")));
        return view;
    }

    /** yyyy-MM-dd HH:mm:ss (China time) as /Date(ms+0800)/. */
    private static String netDate(String time) {
        long ms = LocalDateTime.parse(time, TIME).toInstant(CHINA).toEpochMilli();
        return "/Date(" + ms + "+0800)/";
    }

    private static JSONObject copy(JSONObject row) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(row);
        return copy;
    }
}
