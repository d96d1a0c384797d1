/* Stand-in backend (see Server.java): bookings, the services and staff to book, birthday records and the reminders. */
package stub;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

final class Bookings {
	static void register() {
		Server.ROUTES.put("myAppointment", req -> {
			List<JSONObject> rows = Store.where("appointments", "userId", req.num("userId"));
			rows.sort(Comparator.comparing((JSONObject b) -> b.getString("time")).reversed());
			List<JSONObject> out = new ArrayList<>();
			for (Object b : Store.page(rows, req.num("startIndex"), req.num("pageSize"))) out.add(book((JSONObject) b));
			return Server.ok("").fluentPut("objList", out);
		});
		Server.ROUTES.put("addAppointment", req -> {
			if (!complete(req)) return Server.fail("请选择门店、服务项目和美容师");
			Store.table("appointments").add(fill(new JSONObject().fluentPut("id", Store.nextId("appointments", "id")), req));
			return Server.ok("预约成功");
		});
		Server.ROUTES.put("editAppointment", req -> {
			JSONObject b = Store.find("appointments", "id", req.num("id"));
			if (b == null) return Server.fail("该预约不存在");
			if (!complete(req)) return Server.fail("请选择门店、服务项目和美容师");
			fill(b, req);
			return Server.ok("修改成功");
		});
		Server.ROUTES.put("deleteAppoint", req -> {
			Store.table("appointments").removeAll(Store.where("appointments", "id", req.num("id")));
			return Server.ok("删除成功");
		});
		Server.ROUTES.put("serverList", req -> Server.ok("").fluentPut("objList", Brands.services(Mall.merchant(req), null)));
		Server.ROUTES.put("employList", req -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject s : Store.where("staff", "orgId", req.num("orgId")))
				rows.add(new JSONObject().fluentPut("id", s.get("userId")).fluentPut("name", s.get("name")));
			return Server.ok("").fluentPut("objList", rows);
		});
		Server.ROUTES.put("birthdayList", req -> Server.ok("").fluentPut("objList", Store.where("birthdays", "userId", req.num("userId"))));
		Server.ROUTES.put("saveBirthday", req -> {
			Store.table("birthdays").add(birthday(new JSONObject().fluentPut("id", Store.nextId("birthdays", "id")).fluentPut("type", 1), req));
			return Server.ok("保存成功");
		});
		Server.ROUTES.put("updateBirthday", req -> {
			JSONObject b = Store.find("birthdays", "id", req.num("id"));
			if (b == null) return Server.fail("该提醒不存在");
			birthday(b, req);
			return Server.ok("修改成功");
		});
		Server.ROUTES.put("deleteBirthday", req -> {
			Store.table("birthdays").removeAll(Store.where("birthdays", "id", req.num("id")));
			return Server.ok("删除成功");
		});
		// type 1: the user's birthdays, remindDay = days until the next one; 2: the user's bookings from today on,
		// 5 a page from indexPage; 3 nursing and 4 official: the notices of the user's merchant.
		Server.ROUTES.put("otherRemind", req -> {
			List<JSONObject> rows = new ArrayList<>();
			int type = req.num("type");
			if (type == 1) {
				for (JSONObject b : Store.where("birthdays", "userId", req.num("userId")))
					rows.add(((JSONObject) b.clone()).fluentPut("remindDay", daysTo(b.getString("birthday")) + "").fluentPut("content", ""));
				rows.sort(Comparator.comparing(r -> r.getIntValue("remindDay")));
			} else if (type == 2) {
				String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
				List<JSONObject> books = new ArrayList<>();
				for (JSONObject b : Store.where("appointments", "userId", req.num("userId")))
					if (b.getString("time").compareTo(today) >= 0) books.add(b);
				books.sort(Comparator.comparing(b -> b.getString("time")));
				for (Object b : Store.page(books, req.num("indexPage"), 5))
					rows.add(book((JSONObject) b).fluentPut("type", 2).fluentPut("name", ((JSONObject) b).get("name")).fluentPut("remindDay", ""));
			} else {
				JSONObject c = Store.find("consumers", "consumerId", req.num("userId"));
				for (JSONObject n : Store.where("notices", "type", type))
					if (n.get("merchantId").equals(c == null ? 1 : c.get("merchantId"))) rows.add(n);
			}
			return Server.ok("").fluentPut("objList", rows);
		});
	}

	static boolean complete(Req req) {
		return Store.find("orgs", "orgId", req.num("orgId")) != null && Store.find("goods", "goodsId", req.num("productId")) != null
				&& Store.find("staff", "userId", req.num("serverUserId")) != null;
	}

	static JSONObject fill(JSONObject b, Req req) {
		for (String k : new String[] {"merchantId", "userId", "orgId", "productId", "serverUserId", "name", "mobile", "time", "content", "isJPush"})
			b.put(k, k.endsWith("Id") ? req.num(k) : req.str(k));
		return b;
	}

	/** A booking as the app shows it (BookInfo; also the booking reminder's fields). */
	static JSONObject book(JSONObject b) {
		JSONObject org = Store.find("orgs", "orgId", b.get("orgId")), staff = Store.find("staff", "userId", b.get("serverUserId"));
		return new JSONObject().fluentPut("id", b.get("id")).fluentPut("time", b.get("time")).fluentPut("orgId", b.get("orgId"))
				.fluentPut("orgName", org.get("orgName")).fluentPut("address", org.get("address"))
				.fluentPut("productCateId", b.get("productId")).fluentPut("categoryName", Store.find("goods", "goodsId", b.get("productId")).get("goodsName"))
				.fluentPut("serverUserId", b.get("serverUserId")).fluentPut("serverUserName", staff.get("name")).fluentPut("serverUserMobile", staff.get("mobile"))
				.fluentPut("consumerName", b.get("name")).fluentPut("mobile", b.get("mobile")).fluentPut("content", b.get("content"));
	}

	static JSONObject birthday(JSONObject b, Req req) {
		for (String k : new String[] {"name", "birthday", "relation", "remindType", "remindDay"}) b.put(k, req.str(k));
		return b.fluentPut("userId", req.num("userId")).fluentPut("sex", req.num("sex"));
	}

	static long daysTo(String birthday) {
		LocalDate today = LocalDate.now(), next = LocalDate.parse(birthday).withYear(today.getYear());
		return ChronoUnit.DAYS.between(today, next.isBefore(today) ? next.plusYears(1) : next);
	}
}
