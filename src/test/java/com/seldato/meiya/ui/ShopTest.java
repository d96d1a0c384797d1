/*
 * Robolectric tests of the shop screens. The first checks that each MyShopActivity button starts
 * its own screen. The second uses a service card on BalanceListActivity until it runs out,
 * checking each toast and the reloaded count. The third checks that the bills list loads one page
 * on each pull and asks again for a page that failed. Each test picks its user with signIn,
 * launches its screen with start, and waits on screen state through waitFor.
 */
package com.seldato.meiya.ui;

import static com.seldato.meiya.TestSupport.pullUp;
import static com.seldato.meiya.TestSupport.pullUpOffline;
import static com.seldato.meiya.TestSupport.rows;
import static com.seldato.meiya.TestSupport.signIn;
import static com.seldato.meiya.TestSupport.start;
import static com.seldato.meiya.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.seldato.meiya.R;
import com.seldato.meiya.ui.activity.BalanceListActivity;
import com.seldato.meiya.ui.activity.BillsListActivity;
import com.seldato.meiya.ui.activity.BookListActivity;
import com.seldato.meiya.ui.activity.MyShopActivity;
import com.seldato.meiya.ui.activity.ShopListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** My shop: its entries, the remaining service cards and the store's bills. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	/**
	 * Robolectric's application; shadowOf(app) records every activity started through it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void myShopButtonsOpenTheirScreens() throws Exception {
		Activity shop = start(new Intent().setClassName(app, MyShopActivity.class.getName()));
		// These two arrays are parallel: buttons[i] must start screens[i]. For example, index 2
		// pairs btn_order with BillsListActivity, so a new button needs its screen at the same
		// index.
		int[] buttons = {R.id.btn_balance, R.id.btn_book, R.id.btn_order, R.id.btn_navigation};
		Class<?>[] screens = {BalanceListActivity.class, BookListActivity.class, BillsListActivity.class, ShopListActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			shop.findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass of the loop sees
			// only the activity its own click started.
			assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/** Consumer 3 (owned by this test): its 肩颈按摩 card has 1 use left; a second use is refused. */
	@Test
	public void usingACardShowsTheInfoAndReloadsWithOneLess() throws Exception {
		signIn("13900000001");
		ListView cards = (ListView) start(new Intent(app, BalanceListActivity.class)).findViewById(R.id.lv_bills);
		// Row 1, the second child, is the card under test, so the list must have both rows before
		// it is read.
		waitFor(() -> cards.getChildCount() == 2);
		// The card starts with 1 use, so one use takes it to 0 and a second use must be refused.
		assertEquals("1", text(cards.getChildAt(1), R.id.tv_membership_balance));

		use(cards);
		waitFor(() -> "使用成功，肩颈按摩剩余0次".equals(ShadowToast.getTextOfLatestToast()));
		// The count is read from the reloaded list, so this waits until the row shows 0.
		waitFor(() -> "0".equals(text(cards.getChildAt(1), R.id.tv_membership_balance)));

		use(cards);
		waitFor(() -> "肩颈按摩剩余次数不足".equals(ShadowToast.getTextOfLatestToast()));
		// The refused use must leave the count at 0.
		assertEquals("0", text(cards.getChildAt(1), R.id.tv_membership_balance));
	}

	/** Consumer 1 (read only) has 17 bills in merchant 1: 15 a page; a page that fails is asked for again. */
	@Test
	public void billsLoadAPageOnEachPull() throws Exception {
		signIn("13900000000");
		ListView bills = (ListView) start(new Intent(app, BillsListActivity.class)).findViewById(R.id.lv_bills);
		// Pages hold 15 rows, so the first load stops at 15 of the 17 bills.
		waitFor(() -> rows(bills) == 15);
		pullUpOffline(bills);
		// The failed pull must not skip its page: the retry brings 15 + 2 = 17 rows, not fewer and
		// no more.
		pullUp(bills);
		waitFor(() -> rows(bills) == 17);
	}

	private static void use(ListView cards) {
		cards.getChildAt(1).findViewById(R.id.topUse).performClick();
		// The confirm dialog appears only after the click, so the click has to come first.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
