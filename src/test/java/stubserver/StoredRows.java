/*
 * Thin static readers over Store: each serializes what Store returns to a String before handing it
 * out, and findJson turns a missing row into null rather than an empty object.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * For tests: what the stub server holds now, to check what an action stored. It answers in JSON text:
 * the server's classes load outside the app's Robolectric sandbox, so fastjson's types must not cross.
 */
public final class StoredRows {
	private StoredRows() {
	}

	/** The rows of the entity as a JSON array. */
	public static String ofJson(String entity) {
		return JSON.toJSONString(Store.rows(entity));
	}

	/** The first row whose field equals value as a JSON object, or null. */
	public static String findJson(String entity, String field, Object value) {
		JSONObject row = Store.find(entity, field, value);
		return row == null ? null : row.toJSONString();
	}
}
