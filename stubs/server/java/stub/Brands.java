/* Stand-in backend (see Server.java): home services and beauticians, the brand story, stores with their staff,
 * environment photos, services and customer comments. */
package stub;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class Brands {
	static void register() {
		// orgId: a comma list of stores, 0 = the merchant's items for every store
		Server.ROUTES.put("selfsProductDiscountPage", req -> Server.ok("")
				.fluentPut("objList", Store.page(services(Mall.merchant(req), req.str("orgId")), req.num("startIndex"), req.num("pageSize"))));
		Server.ROUTES.put("queryProductCartByPage", req -> Server.ok("")
				.fluentPut("objList", Store.page(services(Mall.merchant(req), "0," + req.num("orgId")), req.num("startIndex"), req.num("pageSize"))));
		// orgId 0 (not logged in): every store of the merchant
		Server.ROUTES.put("seluseruom", req -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject s : Store.where("staff", "merchantId", Mall.merchant(req)))
				if (req.num("orgId") == 0 || s.getIntValue("orgId") == req.num("orgId")) rows.add(staff(s));
			return Server.ok("").fluentPut("objList", Store.page(rows, req.num("startIndex"), req.num("pageSize")));
		});
		// with orgId: that store; else the merchant's stores paged, each with UserTopageSize of its staff
		Server.ROUTES.put("selOrgToUserTo", req -> {
			List<JSONObject> rows = new ArrayList<>();
			for (Object o : req.num("orgId") != 0 ? Store.where("orgs", "orgId", req.num("orgId"))
					: Store.page(Store.where("orgs", "merchantId", Mall.merchant(req)), req.num("startIndex"), req.num("pageSize"))) {
				List<JSONObject> staff = new ArrayList<>();
				for (JSONObject s : Store.where("staff", "orgId", ((JSONObject) o).get("orgId"))) staff.add(staff(s));
				rows.add(((JSONObject) ((JSONObject) o).clone()).fluentPut("userList",
						req.str("UserTopageSize").isEmpty() ? staff : Store.page(staff, req.num("UserTostartIndex"), req.num("UserTopageSize"))));
			}
			return Server.ok("").fluentPut("objList", rows);
		});
		Server.ROUTES.put("brandStory", req -> {
			JSONObject b = Store.find("brandStories", "merchantId", Mall.merchant(req));
			return b == null ? Server.fail("暂无品牌故事") : Server.ok(b.getString("html"));
		});
		Server.ROUTES.put("selCompanyEnv", req -> Server.ok("").fluentPut("list", Store.where("envPhotos", "orgId", req.num("orgId"))));
		// approved comments on the store's services, newest first, with the staff member's reply ("" = none)
		Server.ROUTES.put("commentList1", req -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject c : Store.where("storeComments", "orgId", req.num("orgId")))
				if (c.getIntValue("merchantId") == Mall.merchant(req) && c.getString("isCheck").equals(req.str("isCheck")) && c.getString("status").equals(req.str("status"))) {
					JSONObject who = Store.find("consumers", "consumerId", c.get("consumerId")), by = Store.find("staff", "userId", c.get("staffId"));
					rows.add(new JSONObject().fluentPut("addTime", c.get("addTime")).fluentPut("commentRank", c.get("commentRank")).fluentPut("content", c.get("content"))
							.fluentPut("goodsName", Store.find("goods", "goodsId", c.get("goodsId")).get("goodsName"))
							.fluentPut("consumerName", who.get("consumerName")).fluentPut("consumerPhone", who.get("phone")).fluentPut("consumerPicturePath", who.get("picturePath"))
							.fluentPut("userName", by.get("name")).fluentPut("userPicturePath", by.get("picturePath"))
							.fluentPut("userTime", c.get("userTime")).fluentPut("userContent", c.get("userContent")));
				}
			rows.sort(Comparator.comparing((JSONObject r) -> r.getString("addTime")).reversed());
			return Server.ok("").fluentPut("objList", Store.page(rows, req.num("startIndex"), req.num("pageSize")));
		});
	}

	/** The merchant's services (as HomeServiceList rows, id = goodsId) offered at the stores of a comma list (null: all). */
	static List<JSONObject> services(int merchant, String orgs) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject g : Store.where("goods", "merchantId", merchant))
			if ("server".equals(g.getString("categoryType")) && (orgs == null || ("," + orgs + ",").contains("," + g.get("orgId") + ",")))
				rows.add(new JSONObject().fluentPut("id", g.get("goodsId"))
						.fluentPut("avtar", g.get("goodsThumb")).fluentPut("categoryName", g.get("goodsName")).fluentPut("categoryType", g.get("categoryType"))
						.fluentPut("suggestPrice", g.get("shopPrice") + "").fluentPut("originalPrice", g.get("marketPrice") + "").fluentPut("nurseTime", g.get("nurseTime"))
						.fluentPut("Completes", g.getIntValue("Completes") + Store.where("appointments", "productId", g.get("goodsId")).size())
						.fluentPut("saleNumber", g.get("salesCount") + ""));
		return rows;
	}

	/** A beautician (HomeBeautyList), counting the bookings made with them. */
	static JSONObject staff(JSONObject s) {
		return ((JSONObject) s.clone()).fluentPut("appointmentCount", s.getIntValue("appointmentCount") + Store.where("appointments", "serverUserId", s.get("userId")).size());
	}
}
