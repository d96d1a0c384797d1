/*
 * Tests the order list screen, whose pager holds one list page per order status, against orders
 * created through the service and against the row adapter alone. Helpers find a page's list
 * through the tag that FragmentPagerAdapter gives each fragment, wait for a row count and read row
 * texts. row uses child 1 because child 0 of these lists is the header. The tests cover cancelling
 * an unpaid order, paging through 21 orders with reloads on tab return and recreation, row reuse
 * in the adapter, and confirming receipt before opening comment and refund.
 */
package com.seldato.meiya.ui;

import static com.seldato.meiya.TestSupport.post;
import static com.seldato.meiya.TestSupport.pullUp;
import static com.seldato.meiya.TestSupport.signIn;
import static com.seldato.meiya.TestSupport.start;
import static com.seldato.meiya.TestSupport.waitFor;
import static com.seldato.meiya.ui.SettlementTest.orders;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.seldato.meiya.R;
import com.seldato.meiya.adapter.MyOrderListAdapter;
import com.seldato.meiya.entity.OrderGoodInfo;
import com.seldato.meiya.entity.OrderInfo;
import com.seldato.meiya.ui.activity.ExchangeGoodActivity;
import com.seldato.meiya.ui.activity.MyOrderActivity;
import com.seldato.meiya.ui.activity.OrderCommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** My orders (MyOrderActivity, an OrderListFragment page per status) with consumer 4's seeded paid orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	static void addOrder(int user, int addressId, int goodsId) throws Exception {
		// Posts one order holding a single unit of goodsId, with freight 20 and an empty
		// shoppingCart field.
		post("http://api.salon.example/agent/addOrder", "userId", "" + user, "merchantId", "1", "addressId", "" + addressId,
				"exid", "0", "expressage", "20", "goods", "[{\"goodsId\":" + goodsId + ",\"goodsNumber\":1}]", "shoppingCart", "");
	}

	/** Rows of a PullToRefreshListView (it always holds a header), once loaded. */
	static int rows(ListView list) {
		// Returns -1 while the list or its adapter is missing, so a wait for 0 rows cannot pass
		// before loading; for example, an adapter count of 5 with 1 header gives 4.
		return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount();
	}

	/** The list on a page once it holds the given number of rows and shows the first. */
	static ListView page(MyOrderActivity mine, int page, int rows) {
		// The child count must also exceed min(rows, 1): at least the header plus one row (2
		// children) when rows ≥ 1, and just the header when rows is 0.
		waitFor(() -> rows(list(mine, page)) == rows && list(mine, page).getChildCount() > Math.min(rows, 1));
		return list(mine, page);
	}

	/** The first row of a page, once the page holds the given number of rows. */
	static View row(MyOrderActivity mine, int page, int rows) {
		// Child 0 is the header, so child 1 is the first order row.
		return page(mine, page, rows).getChildAt(1);
	}

	private static ListView list(MyOrderActivity mine, int page) {
		// FragmentPagerAdapter tags fragments as android:switcher:<pager id>:<position>, so page
		// numbers here are pager positions.
		android.support.v4.app.Fragment f = mine.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vp_content + ":" + page);
		// Stays null until the fragment exists and has a view, and rows turns that into -1.
		return f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.lv_order);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void allTabListsOrdersAndUnpaidOneIsCancelled() throws Exception {
		signIn("13900000002");
		// Consumer 4 gets one more order of goods 5 at address 1, making 4 rows on the all page.
		addOrder(4, 1, 5);
		MyOrderActivity mine = start(new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class));
		View newest = row(mine, 0, 4);
		assertEquals("待付款", text(newest, R.id.tv_order_state));
		assertEquals("共1件商品", text(newest, R.id.tv_commodity_count));
		assertEquals("运费：￥20.00", text(newest, R.id.tv_freight));
		assertEquals("合计：￥178.0", text(newest, R.id.tv_total_price));
		// An order's goods form a nested ListView inside the row; its child 0 is the single item.
		View good = ((ListView) newest.findViewById(R.id.lv_commodity)).getChildAt(0);
		assertEquals("眼霜", text(good, R.id.tv_name));
		assertEquals("x1", text(good, R.id.tv_count));

		mine.findViewById(R.id.rbtn_to_pay).performClick();
		// Page 1 lists the unpaid orders and holds only the new one.
		ListView toPay = page(mine, 1, 1);
		View cancel = toPay.getChildAt(1).findViewById(R.id.btn_order_cancel);
		assertEquals(View.VISIBLE, toPay.getChildAt(1).findViewById(R.id.btn_order_pay).getVisibility());
		cancel.performClick();
		// The row disappears once the cancel succeeds and the page reloads.
		waitFor(() -> rows(toPay) == 0);
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		// orders, shared with SettlementTest, asks the service: consumer 4 has no order_0 orders
		// left, and the other query returns 3.
		assertEquals(0, orders(4, "order_0").size());
		assertEquals(3, orders(4, "").size());
	}

	/** 21 orders: the second page comes on a pull; back on the tab, the list starts again; a recreated screen keeps its tabs. */
	@Test
	public void tabShownAgainReloadsItsFirstPageAndRecreatedScreenKeepsItsTabs() throws Exception {
		int user = signIn("13700000531").getIntValue("consumerId");
		// 21 orders is one more than the 20 a page first shows, so the pull brings in the 21st.
		for (int i = 0; i < 21; i++) {
			addOrder(user, 1, 5);
		}
		ActivityController<MyOrderActivity> screen = Robolectric.buildActivity(MyOrderActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class)).setup();
		// Pulls up once the page holds 20 rows, and the next wait expects 21.
		pullUp(page(screen.get(), 0, 20));
		page(screen.get(), 0, 21);
		screen.get().findViewById(R.id.rbtn_to_pay).performClick();
		// The to-pay page also loads only its first 20.
		page(screen.get(), 1, 20);
		screen.get().findViewById(R.id.rbtn_all).performClick();
		// Back on the all tab, the page has started again: it holds 20 rows, not 21.
		page(screen.get(), 0, 20);

		// recreate rebuilds the activity, and get() returns the new instance, whose pages and tab
		// clicks must still work.
		screen.recreate();
		page(screen.get(), 0, 20);
		screen.get().findViewById(R.id.rbtn_to_shipped).performClick();
		// This user has no orders on page 2, so the wait is for 0 rows with only the header child.
		page(screen.get(), 2, 0);
	}

	/** A row reused for another order shows that order's state, door time and actions only. */
	@Test
	public void reusedRowShowsOnlyTheNewOrdersStateTimeAndActions() {
		// Status 1, pay 2, shipping 1 with door service and a time shows the door-time block and
		// the receive-confirm button.
		OrderInfo door = order(1, 2, 1);
		door.setDoorService(1);
		door.setDoorTime("2030-01-01 10:00");
		MyOrderListAdapter adapter = new MyOrderListAdapter(RuntimeEnvironment.getApplication(), null,
				Arrays.asList(door, order(3, 2, 0)));
		View row = adapter.getView(0, null, null);
		assertEquals(View.VISIBLE, row.findViewById(R.id.rl_doortime).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.btn_receive_confirm).getVisibility());
		// Passing the row back as convertView reuses it, so the same view object returns.
		assertSame(row, adapter.getView(1, row, null));
		// For order (3, 2, 0) the state label is empty, and the door-time block and receive button
		// set for the first order are hidden again.
		assertEquals("", text(row, R.id.tv_order_state));
		assertEquals(View.GONE, row.findViewById(R.id.rl_doortime).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.btn_receive_confirm).getVisibility());
	}

	private static OrderInfo order(int orderStatus, int payStatus, int shippingStatus) {
		OrderInfo order = new OrderInfo();
		order.setOrderStatus(orderStatus);
		order.setPayStatus(payStatus);
		order.setShippingStatus(shippingStatus);
		// An empty goods list is set, so the order carries a list rather than none.
		order.setGoodsList(new ArrayList<OrderGoodInfo>());
		return order;
	}

	@Test
	public void receiptConfirmedMovesOrderToCommentTabWhoseButtonsOpenCommentAndRefund() throws Exception {
		signIn("13900000002");
		MyOrderActivity mine = start(new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class));
		mine.findViewById(R.id.rbtn_to_receive).performClick();
		// Page 3 holds one order of consumer 4 awaiting receipt.
		ListView toReceive = page(mine, 3, 1);
		View confirm = toReceive.getChildAt(1).findViewById(R.id.btn_receive_confirm);
		assertEquals(View.VISIBLE, confirm.getVisibility());
		confirm.performClick();
		// Confirming removes the order from this page.
		waitFor(() -> rows(toReceive) == 0);
		assertEquals("已确认收货", ShadowToast.getTextOfLatestToast());

		mine.findViewById(R.id.rbtn_to_shipped).performClick();
		// Page 2 shows the paid order still to be shipped, without a receive button.
		View toSend = row(mine, 2, 1);
		assertEquals("已付款", text(toSend, R.id.tv_order_state));
		assertEquals(View.GONE, toSend.findViewById(R.id.btn_receive_confirm).getVisibility());

		mine.findViewById(R.id.rbtn_to_comment).performClick();
		// Page 4 now holds two orders, and its first row's buttons are clicked.
		View received = row(mine, 4, 2);
		received.findViewById(R.id.btn_order_comment).performClick();
		Intent comment = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(OrderCommentActivity.class.getName(), comment.getComponent().getClassName());
		// The comment screen gets the order id 3 under 02 and the serialized good under 01.
		assertEquals(3, comment.getIntExtra("02", 0));
		assertEquals("玫瑰精油", ((OrderGoodInfo) comment.getSerializableExtra("01")).getGoodsName());
		received.findViewById(R.id.btn_refund).performClick();
		Intent refund = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ExchangeGoodActivity.class.getName(), refund.getComponent().getClassName());
		// The refund screen gets the order id under 01 and the goods as a JSON array string under
		// 02, whose first goods id is 1.
		assertEquals(3, refund.getIntExtra("01", 0));
		assertEquals(1, JSON.parseArray(refund.getStringExtra("02"), OrderGoodInfo.class).get(0).getGoodsId());
	}
}
