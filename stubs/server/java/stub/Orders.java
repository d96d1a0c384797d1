/* Stand-in backend (see Server.java): shopping cart, orders (creation included), goods comments and returns. */
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

final class Orders {
	static void register() {
		Server.ROUTES.put("addShoppingCart", req -> {
			if (req.num("userId") == 0) return Server.fail("请先登录");
			int id = Store.nextId("carts", "id");
			Store.table("carts").add(new JSONObject().fluentPut("id", id).fluentPut("shopCartId", id).fluentPut("userId", req.num("userId"))
					.fluentPut("merchantId", req.num("merchantId")).fluentPut("productCategoryId", req.num("productCategoryId"))
					.fluentPut("count", Math.max(1, req.num("count"))).fluentPut("status", "unsettle"));
			return Server.ok("添加成功");
		});
		Server.ROUTES.put("queryShoppingCart", req -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject c : Store.where("carts", "userId", req.num("userId"))) {
				if (!c.getString("status").equals(req.str("status"))) continue;
				JSONObject g = Store.find("goods", "goodsId", c.get("productCategoryId"));
				JSONObject r = (JSONObject) c.clone();
				r.put("count", c.getString("count"));
				r.put("avtar", g.get("goodsThumb"));
				r.put("categoryName", g.get("goodsName"));
				r.put("suggestPrice", g.getString("shopPrice"));
				r.put("totalPrice", g.getDoubleValue("shopPrice") * c.getIntValue("count"));
				for (String k : new String[] {"marketPrice", "categoryType", "isShipping", "doorService", "productType", "goodsNumberText"}) r.put(k, g.get(k));
				rows.add(r);
			}
			return Server.ok("").fluentPut("objList", rows);
		});
		Server.ROUTES.put("updateShopCart", req -> {
			JSONObject c = Store.find("carts", "id", req.num("shopCartId"));
			if (req.num("num") < 1) return Server.fail("数量不能少于1");
			if (req.num("num") > Store.find("goods", "goodsId", c.get("productCategoryId")).getIntValue("goodsNumber")) return Server.fail("库存不足");
			c.put("count", req.num("num"));
			return Server.ok("修改成功");
		});
		Server.ROUTES.put("deleteShoppingCart", req -> {
			Store.table("carts").removeAll(Store.where("carts", "id", req.num("cartId")));
			return Server.ok("删除成功");
		});
		Server.ROUTES.put("addOrder", req -> {
			JSONObject address = Store.find("addresses", "addressId", req.num("addressId"));
			if (address == null) return Server.fail("请选择收货地址");
			int orderId = Store.nextId("orders", "orderId");
			JSONArray goods = new JSONArray();
			int amount = 0;
			double total = 0;
			for (Object o : JSON.parseArray(req.str("goods"))) {
				JSONObject g = Store.find("goods", "goodsId", ((JSONObject) o).get("goodsId"));
				int n = Math.max(1, ((JSONObject) o).getIntValue("goodsNumber"));
				amount += n;
				total += n * g.getDoubleValue("shopPrice");
				goods.add(new JSONObject().fluentPut("id", goods.size() + 1).fluentPut("orderId", orderId).fluentPut("goodsId", g.get("goodsId"))
						.fluentPut("goodsName", g.get("goodsName")).fluentPut("goodsThumb", g.get("goodsThumb")).fluentPut("goodsPrice", g.get("shopPrice"))
						.fluentPut("marketPrice", g.get("marketPrice")).fluentPut("goodsNumber", n).fluentPut("totalPrice", n * g.getDoubleValue("shopPrice"))
						.fluentPut("productType", g.get("productType")).fluentPut("doorService", g.get("doorService")).fluentPut("isShipping", g.get("isShipping")));
			}
			if (!req.str("shoppingCart").isEmpty())
				for (Object o : JSON.parseArray(req.str("shoppingCart")))
					for (JSONObject c : Store.where("carts", "id", ((JSONObject) o).get("shoppingCartId"))) c.put("status", "settled");
			double freight = req.str("expressage").isEmpty() ? 0 : Double.parseDouble(req.str("expressage"));
			JSONObject order = new JSONObject().fluentPut("orderId", orderId)
					.fluentPut("orderSn", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + orderId)
					.fluentPut("userId", req.num("userId")).fluentPut("merchantId", req.num("merchantId")).fluentPut("exid", req.num("exid"))
					.fluentPut("orderStatus", 0).fluentPut("payStatus", 0).fluentPut("shippingStatus", 0).fluentPut("isComment", false)
					.fluentPut("payId", req.num("payType")).fluentPut("doorService", req.num("doorService")).fluentPut("doorTime", req.str("doorTime"))
					.fluentPut("goodsList", goods).fluentPut("goodsAmount", amount).fluentPut("expressage", String.format("%.2f", freight))
					.fluentPut("orderAmount", total + freight).fluentPut("address", address);
			Store.table("orders").add(order);
			return Server.ok("下单成功").fluentPut("obj", order);
		});
		Server.ROUTES.put("myOrder", req -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject o : Store.where("orders", "userId", req.num("userId"))) if (inTab(o, req.str("status"))) rows.add(o);
			Collections.reverse(rows);
			return Server.ok("").fluentPut("objList", Store.page(rows, req.num("indexpage"), 20));
		});
		Server.ROUTES.put("delOrder", req -> {
			JSONObject o = Store.find("orders", "orderId", req.num("orderId"));
			if (req.num("type") == 3) {
				Store.table("orders").remove(o);
				return Server.ok("订单已取消");
			}
			o.put("shippingStatus", 2);
			o.put("orderStatus", 5);
			return Server.ok("已确认收货");
		});
		Server.ROUTES.put("addComment", req -> {
			Store.table("goodsComments").add(new JSONObject().fluentPut("commentId", Store.nextId("goodsComments", "commentId"))
					.fluentPut("goodsId", req.num("goodsId")).fluentPut("userId", req.num("userId")).fluentPut("orderId", req.num("orderId"))
					.fluentPut("content", req.str("content")).fluentPut("commentRank", req.num("commentRank"))
					.fluentPut("addTime", System.currentTimeMillis() / 1000));
			Store.find("orders", "orderId", req.num("orderId")).put("isComment", true);
			return Server.ok("评价成功");
		});
		Server.ROUTES.put("addSellback", req -> {
			Store.table("sellbacks").add(new JSONObject().fluentPut("id", Store.nextId("sellbacks", "id")).fluentPut("orderId", req.num("orderId"))
					.fluentPut("userId", req.num("userId")).fluentPut("goodsIds", req.str("goodsIds")));
			Store.find("orders", "orderId", req.num("orderId")).put("orderStatus", 6);
			return Server.ok("退货申请已提交");
		});
		Server.ROUTES.put("myComment", req -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject c : Store.where("goodsComments", "userId", req.num("userId"))) {
				JSONObject g = Store.find("goods", "goodsId", c.get("goodsId"));
				rows.add(new JSONObject().fluentPut("goodsId", c.get("goodsId")).fluentPut("goodsThumb", g.get("goodsThumb"))
						.fluentPut("goodsName", g.get("goodsName")).fluentPut("content", c.get("content"))
						.fluentPut("addTime", c.get("addTime")).fluentPut("commentRank", c.get("commentRank")));
			}
			Collections.reverse(rows);
			return Server.ok("").fluentPut("objList", Store.page(rows, req.num("startIndex"), req.num("pageSize")));
		});
	}

	/** The order list tabs: "" all, "comment_0" received and not commented, else "<order|pay|shipping>_N" that status is N. */
	static boolean inTab(JSONObject o, String tab) {
		if (tab.isEmpty()) return true;
		if (tab.equals("comment_0")) return o.getIntValue("shippingStatus") == 2 && !o.getBooleanValue("isComment") && o.getIntValue("orderStatus") < 6;
		String[] s = tab.split("_");
		return o.getString(s[0] + "Status").equals(s[1]);
	}
}
