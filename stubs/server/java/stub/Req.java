/* Stand-in backend (see Server.java): one request's path and its form/query parameters. */
package stub;

import java.util.Map;

public final class Req {
	public final String path;
	public final Map<String, String> params;

	Req(String path, Map<String, String> params) {
		this.path = path;
		this.params = params;
	}

	public String str(String name) {
		return params.getOrDefault(name, "");
	}

	public int num(String name) {
		String s = str(name).replaceAll("\\D", "");
		return s.isEmpty() ? 0 : Integer.parseInt(s);
	}
}
