/*
 * Reaches the settlement screen three ways: from the cart, from a product's buy button and from an
 * unpaid order's pay button. Each time it checks the address, shipping and total shown. Committing
 * is followed to the order list and checked against myOrder on the server. Payment never completes
 * here, so orders stay unpaid. Helpers from CartTest and OrderTest create the server data.
 */
package com.seldato.meiya.ui;

import static com.seldato.meiya.TestSupport.post;
import static com.seldato.meiya.TestSupport.signIn;
import static com.seldato.meiya.TestSupport.start;
import static com.seldato.meiya.TestSupport.startNext;
import static com.seldato.meiya.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldato.meiya.R;
import com.seldato.meiya.ui.activity.CommodityDetailActivity;
import com.seldato.meiya.ui.activity.MyAddressActivity;
import com.seldato.meiya.ui.activity.MyOrderActivity;
import com.seldato.meiya.ui.activity.OrderSettlementActivity;
import com.seldato.meiya.ui.activity.ShoppingCartActivity;
import com.seldato.meiya.widget.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Order settlement (OrderSettlementActivity) from the cart, from "buy now" and from an unpaid order. */
@RunWith(RobolectricTestRunner.class)
public class SettlementTest {

	/**
	 * Returns the id from the first objList entry of the server's answer.
	 */
	static int addAddress(int user, String consignee) throws Exception {
		return post("http://api.shop.example/addAddress", "userId", "" + user, "consignee", consignee, "tel", "13700000000",
				"address", "长安街1号", "province", "1", "city", "11", "district", "112")
				.getJSONArray("objList").getJSONObject(0).getIntValue("addressId");
	}

	/**
	 * order_0 selects unpaid orders and an empty tab selects all of them; only page 0 is read.
	 */
	static JSONArray orders(int user, String tab) {
		try {
			return post("http://api.salon.example/agent/myOrder", "userId", "" + user, "status", tab, "indexpage", "0")
					.getJSONArray("objList");
		} catch (Exception e) {
			// Failures become AssertionError, so callers need no throws clause.
			throw new AssertionError(e);
		}
	}

	/** Waits for the screen the app starts after an answer from the server, and starts it. */
	static <T extends Activity> T next() throws Exception {
		// The next screen starts only after a server answer, so the application's started-activity
		// queue is polled before startNext takes the entry.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return startNext();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void cartSettlesCheckedRowsIntoUnpaidOrder() throws Exception {
		int user = signIn("13700000511").getIntValue("consumerId");
		addAddress(user, "王芳");
		// The inner call's result is the outer call's user argument, so both rows land in the same
		// cart.
		CartTest.addToCart(CartTest.addToCart(user, 1, 2), 2, 1);
		// Only one of the two rows reaches the settlement list after this tap; the other stays in
		// the cart, as checked below.
		ShoppingCartActivity cart = CartTest.openCart(2);
		((ListView) cart.findViewById(R.id.lv_shopping_cart)).getChildAt(0).findViewById(R.id.cb_state).performClick();
		cart.findViewById(R.id.btn_to_pay).performClick();
		OrderSettlementActivity settle = next();
		assertEquals("王芳", text(settle, R.id.tv_name));
		assertEquals(1, ((ListView) settle.findViewById(R.id.lv_commodity)).getAdapter().getCount());
		assertEquals("￥20.00", text(settle, R.id.tv_ship_price));
		// The total includes the 20.00 shipping, so the goods come to 136.00.
		assertEquals("￥156.00", text(settle, R.id.tv_price));

		settle.findViewById(R.id.btn_commit).performClick();
		assertEquals(MyOrderActivity.class, next().getClass());
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		// Commit opens the order list and closes settlement, with a toast that payment is not
		// complete.
		assertTrue(settle.isFinishing());
		JSONArray left = CartTest.cart(user);
		assertEquals(1, left.size());
		assertEquals(2, left.getJSONObject(0).getIntValue("productCategoryId"));
		JSONArray unpaid = orders(user, "order_0");
		assertEquals(1, unpaid.size());
		JSONObject order = unpaid.getJSONObject(0);
		// exid is 1 for this cart order and 0 for the buy-now order below.
		assertEquals(1, order.getIntValue("exid"));
		assertEquals(0, order.getIntValue("payStatus"));
		assertEquals(2, order.getIntValue("goodsAmount"));
		assertEquals(156.0, order.getDoubleValue("orderAmount"), 0.001);
	}

	@Test
	public void buyNowRefusesMissingAddressThenTakesPickedOne() throws Exception {
		int user = signIn("13700000512").getIntValue("consumerId");
		Intent detail = new Intent(RuntimeEnvironment.getApplication(), CommodityDetailActivity.class).putExtra("01", 3);
		CommodityDetailActivity good = start(detail);
		waitFor(() -> text(good, R.id.tv_commodity_name).equals("洁面乳"));
		good.findViewById(R.id.btn_buy).performClick();
		OrderSettlementActivity settle = next();
		assertEquals("请选择收货地址", text(settle, R.id.tv_name));
		// With no address, shipping shows 0.00 and the total is the goods price alone.
		assertEquals("￥0.00", text(settle, R.id.tv_ship_price));
		assertEquals("￥49.00", text(settle, R.id.tv_price));
		settle.findViewById(R.id.btn_commit).performClick();
		assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
		// The refused commit must create no order at all.
		assertEquals(0, orders(user, "").size());

		int addressId = addAddress(user, "陈静");
		settle.findViewById(R.id.rl_address).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(settle).getNextStartedActivityForResult();
		// The same start is also queued on the application; it is removed so a later next() does
		// not return it.
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the same start, listed twice
		MyAddressActivity picker = start(pick.intent);
		ListView addresses = (ListView) picker.findViewById(R.id.lv_address);
		waitFor(() -> addresses.getAdapter() != null && addresses.getAdapter().getCount() == 1);
		// Picking a row finishes the address screen, and its result code and intent are passed
		// back to settlement by hand.
		addresses.performItemClick(null, 0, 0);
		assertTrue(picker.isFinishing());
		shadowOf(settle).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("陈静", text(settle, R.id.tv_name));

		settle.findViewById(R.id.btn_commit).performClick();
		assertEquals(MyOrderActivity.class, next().getClass());
		JSONObject order = orders(user, "").getJSONObject(0);
		assertEquals(0, order.getIntValue("exid"));
		assertEquals(addressId, order.getJSONObject("address").getIntValue("addressId"));
		assertEquals(49.0, order.getDoubleValue("orderAmount"), 0.001);
	}

	@Test
	public void doorServiceTimeTakesMidnight() throws Exception {
		signIn("13700000514");
		CommodityDetailActivity good = start(new Intent(RuntimeEnvironment.getApplication(), CommodityDetailActivity.class).putExtra("01", 18));
		waitFor(() -> text(good, R.id.tv_commodity_name).equals("上门美甲"));
		good.findViewById(R.id.btn_buy).performClick();
		// Checking the door-service option opens a time dialog at once; hour item 0 and minute
		// item 0 must show as 00:00 at the end of the time text.
		OrderSettlementActivity settle = next();
		((RadioButton) settle.findViewById(R.id.rb_indoor1)).setChecked(true);
		Dialog picker = ShadowDialog.getLatestDialog();
		((WheelView) picker.findViewById(R.id.hour)).setCurrentItem(0);
		((WheelView) picker.findViewById(R.id.minute)).setCurrentItem(0);
		picker.findViewById(R.id.complete_btn).performClick();
		assertTrue(text(settle, R.id.doorTime).endsWith(" 00:00"));
	}

	@Test
	public void unpaidOrderFromListPaysThroughBillingAndStaysUnpaid() throws Exception {
		int user = signIn("13700000513").getIntValue("consumerId");
		OrderTest.addOrder(user, addAddress(user, "李娜"), 5);
		MyOrderActivity mine = start(new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class));
		View row = OrderTest.row(mine, 0, 1);
		assertEquals("待付款", ((TextView) row.findViewById(R.id.tv_order_state)).getText().toString());
		row.findViewById(R.id.btn_order_pay).performClick();
		// The pay button starts settlement directly, so startNext is used without waiting.
		OrderSettlementActivity settle = startNext();
		assertEquals("李娜", text(settle, R.id.tv_name));
		assertEquals("￥20.00", text(settle, R.id.tv_ship_price));
		// 178.00 is the order's goods plus the 20.00 shipping.
		assertEquals("￥178.00", text(settle, R.id.tv_price));
		settle.findViewById(R.id.btn_commit).performClick();
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		assertTrue(settle.isFinishing());
		// Unlike a new order, paying an existing one starts no further screen.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(0, orders(user, "order_0").getJSONObject(0).getIntValue("payStatus"));
	}
}
