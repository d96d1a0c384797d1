/* Stand-in backend (see Server.java): the mall — banners, goods list and detail, likes, shares, goods comments, store list. */
package stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

final class Mall {
	/** The merchant asked for; before login (0) the default merchant's catalogue. */
	static int merchant(Req req) {
		return req.num("merchantId") == 0 ? 1 : req.num("merchantId");
	}

	static void register() {
		Server.ROUTES.put("getHomePageBanner", req -> Server.ok("").fluentPut("banner", Store.where("banners", "merchantId", merchant(req))));
		Server.ROUTES.put("getHomePageInfo", req -> Server.ok("")
				.fluentPut("banner", Store.where("banners", "merchantId", merchant(req)))
				.fluentPut("goodsList", Store.page(Store.where("goods", "merchantId", merchant(req)), req.num("startIndex"), req.num("pageSize"))));
		Server.ROUTES.put("homePageGoodsDetail", req -> {
			JSONObject g = Store.find("goods", "goodsId", req.num("goodsId"));
			if (g == null) return Server.fail("商品不存在");
			JSONArray gallery = new JSONArray();
			for (Object path : g.getJSONArray("gallery")) gallery.add(new JSONObject().fluentPut("imgUrl", path));
			JSONObject detail = (JSONObject) g.clone();
			detail.put("merchantName", Store.find("merchants", "merchantId", g.get("merchantId")).get("merchantName"));
			detail.put("isClick", liked(req.num("consumerId"), g) ? 1 : 0);
			return Server.ok("").fluentPut("goodsGalleryList", gallery).fluentPut("goodsDetail", detail);
		});
		Server.ROUTES.put("goodsClick", req -> {
			if (req.num("consumerId") == 0) return Server.fail("请先登录");
			JSONObject g = Store.find("goods", "goodsId", req.num("goodsId"));
			if (liked(req.num("consumerId"), g)) return Server.fail("已经点过赞了");
			Store.table("likes").add(new JSONObject().fluentPut("consumerId", req.num("consumerId")).fluentPut("goodsId", g.get("goodsId")));
			g.put("clickCount", g.getIntValue("clickCount") + 1);
			return Server.ok("点赞成功");
		});
		Server.ROUTES.put("goodsShare", req -> {
			JSONObject g = Store.find("goods", "goodsId", req.num("goodsId"));
			g.put("shareCount", g.getIntValue("shareCount") + 1);
			return Server.ok("分享成功");
		});
		Server.ROUTES.put("consumerCommentList", req -> {
			List<JSONObject> rows = new ArrayList<>();
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			for (JSONObject c : Store.where("goodsComments", "goodsId", req.num("goodsId"))) {
				JSONObject who = Store.find("consumers", "consumerId", c.get("userId"));
				rows.add(new JSONObject().fluentPut("commentId", c.get("commentId")).fluentPut("content", c.get("content"))
						.fluentPut("commentRank", c.get("commentRank")).fluentPut("consumerName", who.get("consumerName"))
						.fluentPut("picturePath", who.get("picturePath")).fluentPut("createTime", f.format(new Date(c.getLongValue("addTime") * 1000))));
			}
			Collections.reverse(rows);
			return Server.ok("").fluentPut("objList", Store.page(rows, req.num("startIndex") * req.num("pageSize"), req.num("pageSize")));
		});
		Server.ROUTES.put("orgList", req -> Server.ok("")
				.fluentPut("objList", Store.page(Store.where("orgs", "merchantId", merchant(req)), req.num("startIndex"), req.num("pageSize"))));
	}

	static boolean liked(int consumerId, JSONObject g) {
		for (JSONObject l : Store.where("likes", "consumerId", consumerId))
			if (l.get("goodsId").equals(g.get("goodsId"))) return true;
		return false;
	}
}
