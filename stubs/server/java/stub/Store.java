/* Stand-in backend (see Server.java): the in-memory tables, seeded from stubs/server/data/*.json. */
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class Store {
	static final Map<String, JSONArray> TABLES = new HashMap<>();

	static void load(File data) throws Exception {
		for (File f : data.listFiles((d, n) -> n.endsWith(".json"))) {
			JSONObject o = JSON.parseObject(new String(Files.readAllBytes(f.toPath()), UTF_8));
			for (String k : o.keySet()) table(k).addAll(o.getJSONArray(k));
		}
	}

	public static JSONArray table(String name) {
		return TABLES.computeIfAbsent(name, k -> new JSONArray());
	}

	public static int nextId(String table, String idKey) {
		int max = 0;
		for (Object r : table(table)) max = Math.max(max, ((JSONObject) r).getIntValue(idKey));
		return max + 1;
	}

	public static JSONObject find(String table, String key, Object value) {
		List<JSONObject> rows = where(table, key, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	public static List<JSONObject> where(String table, String key, Object value) {
		List<JSONObject> rows = new ArrayList<>();
		for (Object r : table(table))
			if (String.valueOf(((JSONObject) r).get(key)).equals(String.valueOf(value))) rows.add((JSONObject) r);
		return rows;
	}

	public static JSONArray page(List<?> rows, int offset, int size) {
		JSONArray a = new JSONArray();
		if (offset < rows.size()) a.addAll(rows.subList(offset, Math.min(rows.size(), offset + size)));
		return a;
	}
}
