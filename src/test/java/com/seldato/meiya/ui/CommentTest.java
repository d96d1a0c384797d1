/*
 * Tests of commenting on an ordered good, the my-comments list, and a return request, each checked
 * both on screen and on the server through post. Order lookups and the text helper come from
 * SettlementTest, and row helpers come from OrderTest. The order helper re-reads consumer 5's
 * orders on every call, so after a submit it sees the server's updated flags and status.
 */
package com.seldato.meiya.ui;

import static com.seldato.meiya.TestSupport.post;
import static com.seldato.meiya.TestSupport.pullUp;
import static com.seldato.meiya.TestSupport.pullUpOffline;
import static com.seldato.meiya.TestSupport.signIn;
import static com.seldato.meiya.TestSupport.start;
import static com.seldato.meiya.TestSupport.waitFor;
import static com.seldato.meiya.ui.SettlementTest.orders;
import static com.seldato.meiya.ui.SettlementTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldato.meiya.R;
import com.seldato.meiya.entity.OrderGoodInfo;
import com.seldato.meiya.ui.activity.ExchangeGoodActivity;
import com.seldato.meiya.ui.activity.MyCommentActivity;
import com.seldato.meiya.ui.activity.MyOrderActivity;
import com.seldato.meiya.ui.activity.OrderCommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Comment on an order's good, my comments, and a return request, with consumer 5's seeded paid orders. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

	/**
	 * Scans every order returned for consumer 5 with "" as the second argument. It fails with an
	 * AssertionError rather than returning null when no id matches.
	 */
	private static JSONObject order(int orderId) {
		for (Object o : orders(5, "")) {
			if (((JSONObject) o).getIntValue("orderId") == orderId) {
				return (JSONObject) o;
			}
		}
		throw new AssertionError("no order " + orderId);
	}

	/**
	 * Submitting needs text. With a rating of 4 and text, the screen finishes, the order is
	 * flagged as commented, the comment heads good 1's list, and my comments shows it as a single
	 * row.
	 */
	@Test
	public void commentOnOrderGoodIsStoredAndListedInMyComments() throws Exception {
		signIn("13900000003");
		// The first goods entry of order 6 is converted to OrderGoodInfo and passed under "01",
		// with the order id under "02".
		OrderGoodInfo good = order(6).getJSONArray("goodsList").getObject(0, OrderGoodInfo.class);
		OrderCommentActivity screen = start(new Intent(RuntimeEnvironment.getApplication(), OrderCommentActivity.class)
				.putExtra("02", 6).putExtra("01", good));
		assertEquals("玫瑰精油", text(screen, R.id.tv_good_name));
		screen.findViewById(R.id.btn_commit).performClick();
		assertEquals("请输入评论内容！", ShadowToast.getTextOfLatestToast());

		((RatingBar) screen.findViewById(R.id.rbar_comment)).setRating(4);
		assertEquals("4分", text(screen, R.id.tv_scroe));
		((EditText) screen.findViewById(R.id.edt_comment)).setText("香味淡雅");
		screen.findViewById(R.id.btn_commit).performClick();
		waitFor(screen::isFinishing);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		assertTrue(order(6).getBooleanValue("isComment"));
		JSONArray onGood = post("http://api.shop.example/agent/consumerCommentList", "goodsId", "1", "startIndex", "0", "pageSize", "15")
				.getJSONArray("objList");
		assertEquals("香味淡雅", onGood.getJSONObject(0).getString("content"));

		MyCommentActivity mine = start(new Intent(RuntimeEnvironment.getApplication(), MyCommentActivity.class));
		ListView list = (ListView) mine.findViewById(R.id.lv_order);
		// One data row but two children: child 0 is a header, so the row sits at child 1.
		waitFor(() -> OrderTest.rows(list) == 1 && list.getChildCount() == 2);
		View row = list.getChildAt(1);
		assertEquals("玫瑰精油", OrderTest.text(row, R.id.tv_good_name));
		assertEquals("香味淡雅", OrderTest.text(row, R.id.tv_comment));
		// A rating of 4 out of 5 shows as 80 on the progress bar.
		assertEquals(80, ((ProgressBar) row.findViewById(R.id.pb_commodity)).getProgress());
	}

	/**
	 * Sixteen comments on one order fill a first page of 15. The next page is asked for first
	 * while offline, then again, and must still deliver the sixteenth row.
	 */
	@Test
	public void myCommentsPageByFifteenAndAFailedPageIsAskedAgain() throws Exception {
		int user = signIn("13700000521").getIntValue("consumerId");
		OrderTest.addOrder(user, 1, 19);
		String orderId = orders(user, "").getJSONObject(0).getString("orderId");
		for (int i = 1; i <= 16; i++) {
			post("http://s.beauty-shop.example/agent/addComment", "userId", "" + user, "goodsId", "19", "orderId", orderId,
					"content", "第" + i + "条", "commentRank", "5");
		}
		MyCommentActivity mine = start(new Intent(RuntimeEnvironment.getApplication(), MyCommentActivity.class));
		ListView list = (ListView) mine.findViewById(R.id.lv_order);
		waitFor(() -> OrderTest.rows(list) == 15);
		pullUpOffline(list);
		pullUp(list);
		waitFor(() -> OrderTest.rows(list) == 16);
		// Newest first, so the first comment written comes last; with the header at 0, index 16 is
		// that last row.
		assertEquals("第1条", OrderTest.text(list.getAdapter().getView(16, null, list), R.id.tv_comment));
	}

	/**
	 * Submitting with nothing picked is refused. Picking the one good and submitting finishes the
	 * screen and sets the order's status to 6 on the server, and the exchange tab then shows it as
	 * being returned.
	 */
	@Test
	public void returnRequestNeedsPickedGoodsAndShowsInTheExchangeTab() throws Exception {
		signIn("13900000003");
		ExchangeGoodActivity screen = start(new Intent(RuntimeEnvironment.getApplication(), ExchangeGoodActivity.class)
				.putExtra("01", 5).putExtra("02", order(5).getString("goodsList")));
		screen.findViewById(R.id.btn_commit).performClick();
		assertEquals("您还没有选择任何商品哦！", ShadowToast.getTextOfLatestToast());

		ListView goods = (ListView) screen.findViewById(R.id.lv_good);
		waitFor(() -> goods.getChildCount() == 1);
		assertEquals("精华液", OrderTest.text(goods.getChildAt(0), R.id.tv_commodity_name));
		goods.getChildAt(0).findViewById(R.id.cb_state).performClick();
		screen.findViewById(R.id.btn_commit).performClick();
		waitFor(screen::isFinishing);
		assertEquals("退货申请已提交", ShadowToast.getTextOfLatestToast());
		assertEquals(6, order(5).getIntValue("orderStatus"));

		MyOrderActivity mine = start(new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class));
		mine.findViewById(R.id.rbtn_exchange).performClick();
		assertEquals("退货中", OrderTest.text(OrderTest.row(mine, 5, 1), R.id.tv_order_state));
	}
}
