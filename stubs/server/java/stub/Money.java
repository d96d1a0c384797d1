/* Stand-in backend (see Server.java): red-packet bonus, withdrawals, income, fans, service cards and bills. */
package stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class Money {
	static void register() {
		Server.ROUTES.put("myRedBalance", req -> Server.ok("").fluentPut("redBalance", balance(req.num("userId"))));
		Server.ROUTES.put("addWithdraw", req -> {
			String amount = req.str("amount");
			if (!amount.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(amount) == 0) return Server.fail("请输入正确的提现金额");
			if (Double.parseDouble(amount) > balance(req.num("userId"))) return Server.fail("提现金额不能超过红包余额");
			JSONObject w = new JSONObject().fluentPut("id", Store.nextId("withdraws", "id")).fluentPut("userId", req.num("userId"))
					.fluentPut("merchantId", req.num("merchantId")).fluentPut("amount", String.format("%.2f", Double.parseDouble(amount)));
			for (String k : new String[] {"bankname", "accname", "accno", "nameidcard", "namemobile"}) w.put(k, req.str(k));
			Store.table("withdraws").add(w.fluentPut("addTime", System.currentTimeMillis()).fluentPut("processType", 1));
			return Server.ok("提现申请已提交");
		});
		Server.ROUTES.put("withdrawList", req -> Server.ok("").fluentPut("objList", newest(Store.where("withdraws", "userId", req.num("userId")), "addTime", req)));
		Server.ROUTES.put("incomeDetail", req -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject i : Store.where("income", "userId", req.num("userId")))
				rows.add(((JSONObject) i.clone()).fluentPut("phone", Store.find("consumers", "consumerId", i.get("buyerId")).get("phone")));
			return Server.ok("").fluentPut("objList", newest(rows, "createTime", req));
		});
		Server.ROUTES.put("myFans", req -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject f : Store.where("fans", "userId", req.num("userId"))) {
				JSONObject c = Store.find("consumers", "consumerId", f.get("fanId"));
				rows.add(new JSONObject().fluentPut("picturePath", c.get("picturePath")).fluentPut("name", c.get("consumerName")));
			}
			return Server.ok("").fluentPut("totalCount", rows.size()).fluentPut("objList", rows);
		});
		Server.ROUTES.put("myAccount", req -> {
			List<JSONObject> rows = Store.where("cards", "userId", req.num("userId"));
			rows.sort(Comparator.comparing(c -> c.getString("categoryType")));
			return Server.ok("").fluentPut("objList", rows);
		});
		// a count card loses useNum uses; a term card may be used until its date (createTime)
		Server.ROUTES.put("doUseServer", req -> {
			JSONObject c = Store.find("cards", "id", req.num("id"));
			if (c == null || c.getIntValue("userId") != req.num("userId")) return Server.fail("该卡项不存在");
			if ("term".equals(c.getString("cardType")))
				return c.getString("createTime").compareTo(LocalDate.now().toString()) < 0 ? Server.fail(c.getString("categoryName") + "已过期") : Server.ok("使用成功");
			if (c.getIntValue("amount") < req.num("useNum")) return Server.fail(c.getString("categoryName") + "剩余次数不足");
			c.put("amount", c.getIntValue("amount") - req.num("useNum") + "");
			return Server.ok("使用成功，" + c.getString("categoryName") + "剩余" + c.getString("amount") + "次");
		});
		Server.ROUTES.put("myBill", req -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject b : Store.where("bills", "userId", req.num("userId")))
				if (b.getIntValue("merchantId") == Mall.merchant(req))
					rows.add(((JSONObject) b.clone()).fluentPut("orgName", Store.find("orgs", "orgId", b.get("orgId")).get("orgName")));
			return Server.ok("").fluentPut("objList", newest(rows, "time", req));
		});
	}

	/** Credited income less every withdrawal. */
	static double balance(int userId) {
		double b = 0;
		for (JSONObject i : Store.where("income", "userId", userId)) if ("1".equals(i.getString("status"))) b += i.getDoubleValue("userMoney");
		for (JSONObject w : Store.where("withdraws", "userId", userId)) b -= w.getDoubleValue("amount");
		return Math.round(b * 100) / 100.0;
	}

	/** Rows newest first, one page (startIndex, pageSize). */
	static JSONArray newest(List<JSONObject> rows, String time, Req req) {
		rows.sort(Comparator.comparing((JSONObject r) -> r.getString(time)).reversed());
		return Store.page(rows, req.num("startIndex"), req.num("pageSize"));
	}
}
