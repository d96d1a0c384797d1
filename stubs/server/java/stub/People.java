/* Stand-in backend (see Server.java): SMS code login (and the SMS gateway's stand-in), profiles, addresses, regions, check-in and points. */
package stub;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static java.nio.charset.StandardCharsets.UTF_8;

final class People {
	static final Map<String, String> CODES = new HashMap<>();
	static final String[] PROFILE = {"consumerId", "consumerName", "picturePath", "sex", "phone", "birthday", "marriedDay", "constellatory", "unReadCnt"};
	static final int SIGN_POINTS = 5;

	static void register() {
		Server.ROUTES.put("sendCode", req -> {
			String code = String.format("%06d", new Random().nextInt(1000000));
			CODES.put(req.str("phone"), code);
			Files.write(new File(Server.dir, "sms-outbox.txt").toPath(), (req.str("phone") + " " + code + "\n").getBytes(UTF_8),
					StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			return Server.ok("验证码已发送");
		});
		Server.ROUTES.put("mobileLogin", req -> {
			if (!req.str("code").equals(CODES.get(req.str("phone")))) return Server.fail("验证码错误");
			if (Store.where("consumers", "phone", req.str("phone")).isEmpty())
				Store.table("consumers").add(new JSONObject().fluentPut("consumerId", Store.nextId("consumers", "consumerId")).fluentPut("merchantId", 1)
						.fluentPut("orgId", 1).fluentPut("phone", req.str("phone")).fluentPut("consumerName", "").fluentPut("picturePath", "upload/head/default.jpg")
						.fluentPut("sex", "0").fluentPut("birthday", "").fluentPut("marriedDay", "").fluentPut("constellatory", "").fluentPut("unReadCnt", 0));
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject c : Store.where("consumers", "phone", req.str("phone")))
				rows.add(new JSONObject().fluentPut("consumerId", c.get("consumerId")).fluentPut("merchantId", c.get("merchantId"))
						.fluentPut("merchantName", Store.find("merchants", "merchantId", c.get("merchantId")).get("merchantName"))
						.fluentPut("orgId", c.get("orgId")).fluentPut("orgName", Store.find("orgs", "orgId", c.get("orgId")).get("orgName"))
						.fluentPut("consumerName", c.get("consumerName")).fluentPut("consumerPhone", c.get("phone")).fluentPut("picturePath", c.get("picturePath")));
			return Server.ok("登录成功").fluentPut("objList", rows);
		});
		Server.ROUTES.put("queryConsumer", req -> {
			JSONObject c = Store.find("consumers", "consumerId", req.num("consumerId"));
			return Server.ok("").fluentPut("objList", c == null ? new ArrayList<>() : Collections.singletonList(profile(c)));
		});
		Server.ROUTES.put("updateConsumer", req -> {
			JSONObject c = Store.find("consumers", "consumerId", req.num("consumerId"));
			if (c == null) return Server.fail("请先登录");
			c.fluentPut("sex", req.str("sex")).fluentPut("consumerName", req.str("name")).fluentPut("phone", req.str("phone"))
					.fluentPut("birthday", req.str("birthday")).fluentPut("marriedDay", req.str("marriedDay"));
			if (!req.str("constellatory").matches("|null")) c.put("constellatory", req.str("constellatory"));
			if (!req.str("image").isEmpty()) {
				String path = "upload/head/" + c.get("consumerId") + "_" + System.currentTimeMillis() + ".jpg";
				File f = new File(Server.dir, "img/" + path);
				f.getParentFile().mkdirs();
				Files.write(f.toPath(), Base64.getMimeDecoder().decode(req.str("image")));
				c.put("picturePath", path);
			}
			return Server.ok("保存成功").fluentPut("objList", Collections.singletonList(profile(c)));
		});
		Server.ROUTES.put("myAddress", req -> {
			List<JSONObject> rows = Store.where("addresses", "userId", req.num("userId"));
			if (req.str("isdefault").equals("1") && !rows.isEmpty()) {
				JSONObject def = rows.get(0);
				for (JSONObject a : rows) if (a.getIntValue("isdefault") == 1) def = a;
				rows = Collections.singletonList(def);
			}
			return Server.ok("").fluentPut("objList", rows);
		});
		Server.ROUTES.put("addAddress", req -> {
			if (req.num("district") == 0) return Server.fail("请选择省市区");
			JSONObject a = new JSONObject().fluentPut("addressId", Store.nextId("addresses", "addressId")).fluentPut("userId", req.num("userId"))
					.fluentPut("isdefault", Store.where("addresses", "userId", req.num("userId")).isEmpty() ? 1 : 0);
			Store.table("addresses").add(address(a, req));
			return Server.ok("添加成功").fluentPut("objList", Collections.singletonList(a));
		});
		Server.ROUTES.put("editAddress", req -> {
			if (req.num("district") == 0) return Server.fail("请选择省市区");
			JSONObject a = address(Store.find("addresses", "addressId", req.num("addressId")), req);
			return Server.ok("修改成功").fluentPut("objList", Collections.singletonList(a));
		});
		Server.ROUTES.put("deleteAddress", req -> {
			JSONObject a = Store.find("addresses", "addressId", req.num("addressId"));
			Store.table("addresses").remove(a);
			List<JSONObject> rest = Store.where("addresses", "userId", a.get("userId"));
			if (a.getIntValue("isdefault") == 1 && !rest.isEmpty()) rest.get(0).put("isdefault", 1);
			return Server.ok("删除成功");
		});
		Server.ROUTES.put("getRegion", req -> Server.ok("").fluentPut("objList", Store.where("regions", "parentId", req.num("parentId"))));
		Server.ROUTES.put("isSign", req -> {
			boolean today = signed(req.num("userId"), LocalDate.now());
			int days = 0;
			for (LocalDate d = LocalDate.now().minusDays(today ? 0 : 1); signed(req.num("userId"), d); d = d.minusDays(1)) days++;
			return Server.ok("").fluentPut("obj", new JSONObject().fluentPut("isSign", today || req.num("userId") == 0 ? 1 : 0)
					.fluentPut("lastDays", today ? days : days + 1).fluentPut("point", SIGN_POINTS));
		});
		Server.ROUTES.put("sign", req -> {
			if (req.num("userId") == 0) return Server.fail("请先登录");
			if (signed(req.num("userId"), LocalDate.now())) return Server.fail("今天已签到");
			Store.table("signs").add(new JSONObject().fluentPut("userId", req.num("userId")).fluentPut("day", LocalDate.now().toString()));
			Store.table("points").add(new JSONObject().fluentPut("id", Store.nextId("points", "id")).fluentPut("userId", req.num("userId"))
					.fluentPut("changeType", 4).fluentPut("payPoints", SIGN_POINTS).fluentPut("createTime", System.currentTimeMillis()));
			return Server.ok("签到成功，积分+" + SIGN_POINTS);
		});
		Server.ROUTES.put("myPoint", req -> {
			int sum = 0;
			for (JSONObject p : Store.where("points", "userId", req.num("userId"))) sum += p.getIntValue("payPoints");
			return Server.ok("").fluentPut("pointBalance", sum);
		});
		Server.ROUTES.put("myPointDetail", req -> {
			List<JSONObject> rows = Store.where("points", "userId", req.num("userId"));
			Collections.reverse(rows);
			return Server.ok("").fluentPut("objList", Store.page(rows, req.num("startIndex"), req.num("pageSize")));
		});
	}

	static JSONObject profile(JSONObject c) {
		JSONObject p = new JSONObject();
		for (String k : PROFILE) p.put(k, c.get(k));
		return p;
	}

	/** Fills an address row from the form, with the region names. */
	static JSONObject address(JSONObject a, Req req) {
		for (String k : new String[] {"consignee", "tel", "address"}) a.put(k, req.str(k));
		for (String k : new String[] {"province", "city", "district"}) {
			a.put(k, req.num(k));
			a.put(k + "Name", Store.find("regions", "regionId", req.num(k)).get("regionName"));
		}
		return a;
	}

	static boolean signed(int userId, LocalDate day) {
		for (JSONObject s : Store.where("signs", "userId", userId))
			if (s.get("day").equals(day.toString())) return true;
		return false;
	}
}
