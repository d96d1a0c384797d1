/*
 * Tests of the cart screen. They set up rows on the server through post, open the cart, and
 * compare what it shows with what the server holds afterwards. addToCart seeds rows, and openCart
 * waits until both loads have settled. cart reads the user's unsettled rows back, so quantity
 * changes made on the screen can be checked on the server.
 */
package com.seldato.meiya.ui;

import static com.seldato.meiya.TestSupport.loadingDone;
import static com.seldato.meiya.TestSupport.post;
import static com.seldato.meiya.TestSupport.signIn;
import static com.seldato.meiya.TestSupport.start;
import static com.seldato.meiya.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONArray;
import com.seldato.meiya.R;
import com.seldato.meiya.ui.activity.ShoppingCartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shopping cart (ShoppingCartActivity with ShoppingCartListAdapter). */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

	/**
	 * Rethrows any failure as an AssertionError, which is unchecked, so callers such as the
	 * waitFor conditions need no throws clause.
	 */
	static JSONArray cart(int user) {
		try {
			return post("http://api.shop.example/queryShoppingCart", "userId", "" + user, "status", "unsettle")
					.getJSONArray("objList");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Returns the user id it was given so calls can be nested: addToCart(addToCart(user, 1, 2), 2,
	 * 1) puts two of good 1 and one of good 2 in merchant 1's cart.
	 */
	static int addToCart(int user, int goodsId, int count) throws Exception {
		post("http://api.shop.example/addShoppingCart", "userId", "" + user, "merchantId", "1",
				"productCategoryId", "" + goodsId, "count", "" + count);
		return user;
	}

	static ShoppingCartActivity openCart(int rows) throws Exception {
		ShoppingCartActivity cart = start(new Intent(RuntimeEnvironment.getApplication(), ShoppingCartActivity.class));
		ListView list = (ListView) cart.findViewById(R.id.lv_shopping_cart);
		// both loads (onCreate's and onResume's) are in before a row changes
		waitFor(() -> list.getAdapter().getCount() == rows && list.getChildCount() == rows
				&& loadingDone());
		return cart;
	}

	/**
	 * Trace with good 1 at 68 each. Adding one makes 3, and checking that row gives 204.00.
	 * Subtracting one gives 136.00. Selecting all gives 175.00, so the second row adds 39.
	 * Unchecking all gives 0.00 and drops the count from the pay button.
	 */
	@Test
	public void cartListsRowsChangesCountsAndTotalsCheckedRowsUntilItReloads() throws Exception {
		int user = signIn("13700000501").getIntValue("consumerId");
		addToCart(addToCart(user, 1, 2), 2, 1);
		ShoppingCartActivity cart = openCart(2);
		ListView list = (ListView) cart.findViewById(R.id.lv_shopping_cart);
		View first = list.getChildAt(0);
		assertEquals("玫瑰精油", ((TextView) first.findViewById(R.id.tv_commodity_name)).getText().toString());
		assertEquals("￥68", ((TextView) first.findViewById(R.id.tv_commodity_price)).getText().toString());
		assertEquals("2", ((EditText) first.findViewById(R.id.edt_commodity_count)).getText().toString());
		Button toPay = (Button) cart.findViewById(R.id.btn_to_pay);
		TextView total = (TextView) cart.findViewById(R.id.tv_price);

		// With no row checked, paying is refused with a toast.
		toPay.performClick();
		assertEquals("您还没有选择任何商品哦！", ShadowToast.getTextOfLatestToast());

		first.findViewById(R.id.btn_add).performClick();
		// The count change reaches the server asynchronously, so the test waits on the server's
		// value before checking the row or the total.
		waitFor(() -> cart(user).getJSONObject(0).getIntValue("count") == 3);
		first.findViewById(R.id.cb_state).performClick();
		assertEquals("合计：204.00", total.getText().toString());
		assertEquals("去结算（1）", toPay.getText().toString());

		first.findViewById(R.id.btn_substract).performClick();
		waitFor(() -> cart(user).getJSONObject(0).getIntValue("count") == 2);
		assertEquals("合计：136.00", total.getText().toString());

		CheckBox all = (CheckBox) cart.findViewById(R.id.cb_all_select);
		all.performClick();
		assertEquals("合计：175.00", total.getText().toString());
		assertEquals("去结算（2）", toPay.getText().toString());
		all.performClick();
		assertEquals("合计：0.00", total.getText().toString());
		assertEquals("去结算", toPay.getText().toString());

		all.performClick();
		toPay.performClick();
		SettlementTest.next();
		// Pausing and resuming makes the screen reload, after which, as the asserts below show, no
		// row is checked and the total is back to zero.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(cart);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(cart);
		waitFor(() -> total.getText().toString().equals("合计：0.00"));
		assertEquals("去结算", toPay.getText().toString());
		assertFalse(all.isChecked());
	}

	/**
	 * Deleting the only row, after confirming the dialog, empties the cart on screen and on the
	 * server. The bottom bar hides, the total resets, and the go button closes the screen.
	 */
	@Test
	public void longPressDeletesRowAndEmptyCartGoesBackToShop() throws Exception {
		int user = addToCart(signIn("13700000502").getIntValue("consumerId"), 3, 1);
		ShoppingCartActivity cart = openCart(1);
		ListView list = (ListView) cart.findViewById(R.id.lv_shopping_cart);
		list.getChildAt(0).findViewById(R.id.cb_state).performClick();
		// The long-press listener is called directly with position 0 rather than through a touch
		// gesture.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		waitFor(() -> list.getAdapter().getCount() == 0);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, cart(user).size());
		assertEquals(View.GONE, cart.findViewById(R.id.rl_bottom).getVisibility());
		assertEquals("合计：0.00", ((TextView) cart.findViewById(R.id.tv_price)).getText().toString());
		View go = cart.findViewById(R.id.btn_go);
		assertTrue(go.isShown());
		go.performClick();
		assertTrue(cart.isFinishing());
	}
}
