// Stand-in for the app's backend, which is not part of this project: one HTTP answer.
// Routes build a Reply; StubServer sends it and logs its short note.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.nio.charset.StandardCharsets;

record Reply(int code, String type, byte[] body, String note) {

    static Reply json(Object value, String note) {
        String text = JSON.toJSONString(value, SerializerFeature.WriteMapNullValue);
        return new Reply(200, "application/json; charset=utf-8", utf8(text), note);
    }

    static Reply text(int code, String text, String note) {
        return new Reply(code, "text/plain; charset=utf-8", utf8(text), note);
    }

    static Reply html(String html, String note) {
        return new Reply(200, "text/html; charset=utf-8", utf8(html), note);
    }

    static Reply bytes(String type, byte[] body, String note) {
        return new Reply(200, type, body, note);
    }

    static Reply notFound(String what) {
        return text(404, "未找到：" + what, "404");
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
