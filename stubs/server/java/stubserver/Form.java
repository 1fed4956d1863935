// Stand-in for the app's backend, which is not part of this project: the fields and files of
// one request, from the query string and an urlencoded or multipart/form-data body.
// Field names are trimmed, so the app's "Content  " (two trailing spaces) is found as "Content".
// A body that is bare JSON counts as the Content field; a bare image or octet-stream body (how
// xUtils posts a single file parameter) counts as one uploaded file.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Form {
    record Upload(String field, String fileName, byte[] bytes) {
    }

    final Map<String, String> fields = new LinkedHashMap<>();
    final List<Upload> files = new ArrayList<>();

    static Form read(HttpExchange ex) throws IOException {
        Form form = new Form();
        form.addEncoded(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.toLowerCase().startsWith("multipart/form-data")) {
            form.addMultipart(body, boundary(type));
        } else if (body.length > 0 && type.toLowerCase().matches("(image/|application/octet-stream).*")) {
            form.files.add(new Upload("Content", "", body));
        } else if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8);
            if (text.trim().startsWith("{")) form.fields.put("Content", text);
            else form.addEncoded(text);
        }
        return form;
    }

    /** The value of a field, "" when absent. */
    String get(String name) {
        return fields.getOrDefault(name, "");
    }

    private void addEncoded(String text) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(decode(name).trim(), decode(value));
        }
    }

    private void addMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd >= 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                String name = param(head, "name").trim();
                String fileName = param(head, "filename");
                if (head.toLowerCase().contains("filename=")) files.add(new Upload(name, fileName, content));
                else fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String boundary(String type) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE).matcher(type);
        return m.find() ? m.group(1).trim() : "";
    }

    private static String param(String head, String key) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + key + "=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(head);
        return m.find() ? m.group(1) : "";
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
