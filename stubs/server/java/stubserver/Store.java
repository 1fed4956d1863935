// Stand-in for the app's backend, which is not part of this project: the in-memory data.
// The seed file is one JSON object with a list per entity under its own top-level key
// ("members", "regions", "apps", ...); a key starting with "_" is a comment. Rows are fastjson
// JSONObjects, changed in place by the actions, and reloaded from the seed on reset.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

final class Store {
    private static JSONObject data;

    private Store() {
    }

    static void load(Path seed) {
        try {
            data = JSON.parseObject(Files.readString(seed, StandardCharsets.UTF_8), Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed " + seed.toAbsolutePath(), e);
        }
    }

    static boolean loaded() {
        return data != null;
    }

    /** The rows of one entity; an absent key becomes an empty list. */
    static List<JSONObject> rows(String entity) {
        JSONArray list = data.getJSONArray(entity);
        if (list == null) {
            list = new JSONArray();
            data.put(entity, list);
        }
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) rows.add(list.getJSONObject(i));
        return rows;
    }

    static void add(String entity, JSONObject row) {
        rows(entity);
        data.getJSONArray(entity).add(row);
    }

    /** Removes the rows of one entity that match; true if any was removed. */
    static boolean remove(String entity, java.util.function.Predicate<JSONObject> match) {
        rows(entity);
        return data.getJSONArray(entity).removeIf(row -> match.test((JSONObject) row));
    }

    /** Rows whose field, read as text, equals value. */
    static List<JSONObject> where(String entity, String field, Object value) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : rows(entity)) {
            if (Objects.equals(row.getString(field), String.valueOf(value))) found.add(row);
        }
        return found;
    }

    /** The first row whose field equals value, or null. */
    static JSONObject find(String entity, String field, Object value) {
        List<JSONObject> found = where(entity, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** One more than the largest integer in the field. */
    static int nextId(String entity, String field) {
        int max = 0;
        for (JSONObject row : rows(entity)) max = Math.max(max, row.getIntValue(field));
        return max + 1;
    }

    /** A new code such as HY0003: the prefix and one more than the largest number after it. */
    static String nextCode(String entity, String field, String prefix) {
        int max = 0;
        int width = 4;
        for (JSONObject row : rows(entity)) {
            String code = row.getString(field);
            if (code == null || !code.startsWith(prefix)) continue;
            String digits = code.substring(prefix.length());
            if (!digits.matches("\\d+")) continue;
            max = Math.max(max, Integer.parseInt(digits));
            width = Math.max(width, digits.length());
        }
        return prefix + String.format("%0" + width + "d", max + 1);
    }

    /** Every text value anywhere in the data. */
    static void eachText(Consumer<String> action) {
        eachText(data, action);
    }

    private static void eachText(Object node, Consumer<String> action) {
        if (node instanceof String s) action.accept(s);
        else if (node instanceof JSONObject o) o.values().forEach(v -> eachText(v, action));
        else if (node instanceof JSONArray a) a.forEach(v -> eachText(v, action));
    }
}
