/*
 * Tests of the goods detail screen, each opened through open, which starts it with the goods id
 * under the "01" extra and waits until the name shows. They check the displayed fields and comment
 * paging, likes before and after sign-in, the cart badge and buy-now hand-off, and the share
 * dialog. Where the screen's effect is stored on the server, they compare against detail or post.
 * nextStarted consumes launches recorded on the application, so each test reads them in order.
 */
package com.seldato.meiya.ui;

import static com.seldato.meiya.TestSupport.loadingDone;
import static com.seldato.meiya.TestSupport.post;
import static com.seldato.meiya.TestSupport.signIn;
import static com.seldato.meiya.TestSupport.start;
import static com.seldato.meiya.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.seldato.meiya.R;
import com.seldato.meiya.TestSupport.Network;
import com.seldato.meiya.entity.AddressInfo;
import com.seldato.meiya.ui.activity.CommodityDetailActivity;
import com.seldato.meiya.ui.activity.OrderSettlementActivity;
import com.seldato.meiya.ui.activity.ShopListActivity;
import com.seldato.meiya.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The goods detail screen (CommodityDetailActivity), opened as the mall opens it. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

	/**
	 * Checks good 1's formatted prices, counts, shop, single banner and description HTML. It then
	 * pages good 9's comments, and finally follows the first screen's shop button.
	 */
	@Test
	public void detailShowsGoodAndPagesItsComments() throws Exception {
		Activity detail = open(1);
		assertEquals("￥68.00", text(detail, R.id.tv_commodity_price));
		assertEquals("原价：￥98.00", text(detail, R.id.tv_orginal_price));
		assertEquals("已售11笔", text(detail, R.id.tv_commodity_sold));
		assertEquals("库存 51", text(detail, R.id.tv_commodity_stock));
		assertEquals("实体店：丽人美容", text(detail, R.id.btn_shop));
		assertEquals(1, ((ViewGroup) detail.findViewById(R.id.layout_banner)).getChildCount());
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.wv_description)).getLastLoadDataWithBaseURL().data
				.contains("玫瑰精油，美丽从这里开始。"));

		// good 9 has 16 comments: newest first, 15 a page, "more" asks for page 1; the tab left and
		// shown again before the first page comes asks for it once
		Activity commented = open(9);
		// These three clicks run back to back, before waitFor gives the first request a chance to
		// finish.
		commented.findViewById(R.id.rbtn_commodity_comment).performClick();
		commented.findViewById(R.id.rbtn_commodity_detail).performClick();
		commented.findViewById(R.id.rbtn_commodity_comment).performClick();
		ListView comments = (ListView) commented.findViewById(R.id.lv_comments);
		waitFor(() -> comments.getAdapter() != null && loadingDone());
		// The adapter counts one extra row, the "more" footer, hence the minus one.
		assertEquals(15, comments.getAdapter().getCount() - 1);
		assertEquals("护手霜第16条评价", ((TextView) comments.getAdapter().getView(0, null, comments)
				.findViewById(R.id.tv_comment)).getText().toString());
		// With rows at 0 to 14 the footer is at index 15; clicking its more area asks for the next
		// page.
		comments.getAdapter().getView(15, null, comments).findViewById(R.id.ll_list_more).performClick();
		waitFor(() -> comments.getAdapter().getCount() - 1 == 16);
		// After the second page, index 15 holds the sixteenth row, which is the oldest comment.
		assertEquals("护手霜第1条评价", ((TextView) comments.getAdapter().getView(15, null, comments)
				.findViewById(R.id.tv_comment)).getText().toString());

		detail.findViewById(R.id.btn_shop).performClick();
		assertEquals(ShopListActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	/**
	 * As a guest, the like is refused with a sign-in toast. Signed in, the first like selects the
	 * button and a second is refused, and the server reports isClick 1 for this user.
	 */
	@Test
	public void likeIsRefusedBeforeLoginAndCountedOnce() throws Exception {
		new SharedPreferenceUtil(RuntimeEnvironment.getApplication()); // drops a login kept by an earlier test
		Activity guest = open(5);
		guest.findViewById(R.id.btn_collect).performClick();
		waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));

		int user = signIn("13700000402").getIntValue("consumerId");
		Activity detail = open(5);
		View like = detail.findViewById(R.id.btn_collect);
		like.performClick();
		waitFor(() -> like.isSelected());
		assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
		like.performClick();
		assertEquals("已经点过赞了哦！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, detail(5, user).getIntValue("isClick"));
	}

	/**
	 * With the network off, the good never loads and the failure toast appears. Neither the like
	 * nor the cart button changes anything, and the badge stays at 0.
	 */
	@Test
	public void likeAndCartWaitForTheGoodToLoad() throws Exception {
		signIn("13700000405");
		try (Network offline = new Network(true)) {
			Activity detail = start(new Intent(RuntimeEnvironment.getApplication(), CommodityDetailActivity.class).putExtra("01", 1));
			waitFor(() -> "网络连接不可用！".equals(ShadowToast.getTextOfLatestToast()));
			detail.findViewById(R.id.btn_collect).performClick();
			detail.findViewById(R.id.btn_add_shopping_cart).performClick();
			assertEquals("0", text(detail, R.id.commodity_count_tv));
		}
	}

	/**
	 * An address is added on the server first so buy-now can fill the settlement screen with it.
	 * The cart add must raise the badge to 1 and leave one unsettled row for merchant 1.
	 */
	@Test
	public void addToCartRaisesBadgeAndBuyNowSettlesWithDefaultAddress() throws Exception {
		int user = signIn("13700000403").getIntValue("consumerId");
		post("http://api.shop.example/addAddress", "userId", "" + user, "consignee", "周敏", "tel", "13700000403",
				"address", "长安街8号", "province", "1", "city", "11", "district", "112");
		Activity detail = open(3);
		TextView badge = (TextView) detail.findViewById(R.id.commodity_count_tv);
		// Waiting for loading first matters because, as the offline test shows, the cart button
		// does nothing before the good has loaded.
		waitFor(() -> loadingDone());
		detail.findViewById(R.id.btn_add_shopping_cart).performClick();
		waitFor(() -> "1".equals(badge.getText().toString()));
		assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, post("http://api.salon.example/queryShoppingCart", "userId", "" + user, "status", "unsettle",
				"merchantId", "1").getJSONArray("objList").size());

		detail.findViewById(R.id.btn_buy).performClick();
		// peekNextStartedActivity only looks, leaving the intent for nextStarted to take.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent settle = nextStarted();
		assertEquals(OrderSettlementActivity.class.getName(), settle.getComponent().getClassName());
		// The settlement intent carries the address as a serializable AddressInfo under "02", and
		// under "05" a string that contains the server's goods name.
		assertEquals("长安街8号", ((AddressInfo) settle.getSerializableExtra("02")).getAddress());
		assertTrue(settle.getStringExtra("05").contains(detail(3, user).getString("goodsName")));
	}

	/**
	 * Each share button must close the dialog, and with no share client present nothing is shown
	 * or counted. Only the share broadcast afterwards adds one to the count.
	 */
	@Test
	public void sharesGoThroughTheServicesAndAReportedShareIsCounted() throws Exception {
		signIn("13700000404");
		Activity detail = open(7);
		TextView count = (TextView) detail.findViewById(R.id.btn_share);
		String before = count.getText().toString();
		for (int button : new int[] {R.id.wechat_friend_btn, R.id.wechat_circle_btn, R.id.sina_btn}) {
			detail.findViewById(R.id.btn_share).performClick();
			Dialog share = ShadowDialog.getLatestDialog();
			share.findViewById(button).performClick();
			assertFalse(share.isShowing());
		}
		// neither WeChat nor a Weibo sign-in is here: no share is made or counted
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(before, count.getText().toString());

		// Sending SHARE_RECEIVER_ACTION is what makes the screen report success and raise the
		// count text by one from its earlier value.
		detail.sendBroadcast(new Intent(CommodityDetailActivity.SHARE_RECEIVER_ACTION));
		waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(count.getText().toString()));
	}

	/**
	 * Waits until the name field is filled, which marks the good's details as loaded.
	 */
	private static Activity open(int goodsId) throws Exception {
		Activity detail = start(new Intent(RuntimeEnvironment.getApplication(), CommodityDetailActivity.class)
				.putExtra("01", goodsId));
		waitFor(() -> !text(detail, R.id.tv_commodity_name).isEmpty());
		return detail;
	}

	/**
	 * Reads the good as the server sees it for this consumer, including isClick and goodsName.
	 */
	private static JSONObject detail(int goodsId, int user) throws Exception {
		return post("http://api.shop.example/agent/homePageGoodsDetail", "goodsId", "" + goodsId, "consumerId", "" + user)
				.getJSONObject("goodsDetail");
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Takes the next launch recorded on the application off its queue, so repeated calls return
	 * later launches in turn.
	 */
	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
