// Stand-in for the app's backend, which is not part of this project: the Services.aspx
// dispatcher and the web pages under /3G/.
// An action is a static method `JSONObject name(JSONObject request)` marked @Action("Name")
// in one of the MODULES; a page is a static method `String name(Form request)` returning HTML,
// marked @Page("/3G/Name.aspx"). Answers use the envelope the screens read:
// {"Status":"Success"|"Fail","BZ":message,"Result":[...],"PageCount":n, ...extra fields}.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Services {
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    @interface Action {
        String value();
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    @interface Page {
        String value();
    }

    /** The classes whose @Action and @Page methods are served. */
    private static final List<Class<?>> MODULES = List.of(Accounts.class, Regions.class, Circle.class, Catalog.class, Home.class, Shops.class, Payments.class, Bookings.class, Mine.class, Messages.class, Orders.class);

    private static final Map<String, Method> ACTIONS = new HashMap<>();
    private static final Map<String, Method> PAGES = new HashMap<>();

    static {
        for (Class<?> module : MODULES) {
            for (Method m : module.getDeclaredMethods()) {
                m.setAccessible(true);
                if (m.isAnnotationPresent(Action.class)) ACTIONS.put(m.getAnnotation(Action.class).value(), m);
                if (m.isAnnotationPresent(Page.class)) PAGES.put(m.getAnnotation(Page.class).value(), m);
            }
        }
    }

    private Services() {
    }

    /** Runs the action named in the Content JSON. */
    static Reply call(String content) {
        if (content.isBlank()) return Reply.json(fail("缺少请求参数Content"), "no Content");
        JSONObject request;
        try {
            request = JSON.parseObject(content);
        } catch (RuntimeException e) {
            request = null;
        }
        if (request == null) return Reply.json(fail("请求参数格式错误"), "bad Content");
        String action = text(request, "Action");
        Method method = ACTIONS.get(action);
        if (method == null) return Reply.json(fail("未知的接口：" + action), action + " unknown");
        JSONObject answer;
        try {
            Object result = invoke(method, request);
            // an action may answer a bare array (GetPBB), as the screen reading it expects
            if (result instanceof List<?> rows) return Reply.json(rows, action + " " + rows.size() + " rows");
            answer = (JSONObject) result;
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = fail("服务器内部错误：" + e.getMessage());
        }
        return Reply.json(answer, action + " " + answer.getString("Status"));
    }

    static Reply page(String path, Form request) {
        Method method = PAGES.get(path);
        if (method == null) return Reply.notFound(path);
        return Reply.html((String) invoke(method, request), "page");
    }

    static JSONObject ok(String bz, Collection<?> rows) {
        JSONObject answer = new JSONObject(true);
        answer.put("Status", "Success");
        answer.put("BZ", bz);
        answer.put("Result", new ArrayList<>(rows));
        answer.put("PageCount", 1);
        return answer;
    }

    /** Rows of page PageNo (1-based) of PageSize, and PageCount; a page past the last is empty. */
    static JSONObject paged(JSONObject request, List<JSONObject> rows) {
        int size = request.getIntValue("PageSize") > 0 ? request.getIntValue("PageSize") : 10;
        int no = Math.max(1, request.getIntValue("PageNo"));
        int from = (int) Math.min(rows.size(), (long) (no - 1) * size);
        JSONObject answer = ok("获取成功", rows.subList(from, Math.min(rows.size(), from + size)));
        answer.put("PageCount", (rows.size() + size - 1) / size);
        return answer;
    }

    static JSONObject fail(String bz) {
        JSONObject answer = new JSONObject(true);
        answer.put("Status", "Fail");
        answer.put("BZ", bz);
        answer.put("Result", new ArrayList<>());
        answer.put("PageCount", 0);
        return answer;
    }

    /** A request field as trimmed text, "" when absent. */
    static String text(JSONObject request, String field) {
        String value = request.getString(field);
        return value == null ? "" : value.trim();
    }

    private static Object invoke(Method method, Object request) {
        try {
            return method.invoke(null, request);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException r) throw r;
            throw new IllegalStateException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
