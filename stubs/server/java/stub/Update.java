/* Stand-in backend (see Server.java): the app's version check (checkVersion) and the APK it offers. */
package stub;

import com.alibaba.fastjson.JSONObject;

import java.util.Random;

final class Update {
	static void register() {
		byte[] apk = new byte[200 * 1024];
		new Random(1).nextBytes(apk);
		Server.FILES.put("meiya.apk", apk);
		// the newest version for the platform; the app compares code with its installed versionCode
		Server.ROUTES.put("checkVersion", req -> {
			JSONObject v = Store.find("version", "platform", req.str("platform"));
			return v == null ? Server.fail("暂无版本信息") : Server.ok("").fluentPut("code", v.get("code")).fluentPut("url", v.get("url")).fluentPut("isForce", v.get("isForce"));
		});
	}
}
