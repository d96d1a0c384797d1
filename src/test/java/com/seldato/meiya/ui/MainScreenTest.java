/*
 * Checks the launcher path, the main screen with its side menu, and the daily check-in, with
 * launch starting the app as the launcher does. The badge test signs in and adds one cart item
 * through the service. It then reads back the unsettled cart size and expects the cart badge to
 * show it and the remind badge to show 2. After that, each menu entry must start its screen and
 * exit must return to login. The check-in test taps the dialog's sign button and then asks the
 * service whether the day is signed.
 */
package com.seldato.meiya.ui;

import static com.seldato.meiya.TestSupport.launch;
import static com.seldato.meiya.TestSupport.post;
import static com.seldato.meiya.TestSupport.signIn;
import static com.seldato.meiya.TestSupport.startNext;
import static com.seldato.meiya.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.seldato.meiya.R;
import com.seldato.meiya.ui.activity.HomeTestActivity;
import com.seldato.meiya.ui.activity.LoginActivity;
import com.seldato.meiya.ui.activity.MyAddressActivity;
import com.seldato.meiya.ui.activity.MyCommentActivity;
import com.seldato.meiya.ui.activity.MyOrderActivity;
import com.seldato.meiya.ui.activity.MyRemindActivity;
import com.seldato.meiya.ui.activity.MyScoreActivity;
import com.seldato.meiya.ui.activity.PersonalInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The launcher, the main screen (HomeTestActivity) with its side menu, and the daily check-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Test
	public void launcherOpensMainScreenAfterWelcome() throws Exception {
		// Launching ends on HomeTestActivity once the welcome step has passed.
		assertTrue(launch() instanceof HomeTestActivity);
	}

	@Test
	public void mainScreenShowsBadgesAndMenuOpensEachScreen() throws Exception {
		String phone = "13900000000";
		int user = signIn(phone).getIntValue("consumerId");
		// One item is added so the cart holds something, and the expected badge is read back from
		// the service afterwards rather than assumed to be 1.
		post("http://api.shop.example/addShoppingCart", "userId", "" + user, "merchantId", "1", "productCategoryId", "1",
				"count", "1");
		int inCart = post("http://api.salon.example/queryShoppingCart", "userId", "" + user, "status", "unsettle",
				"merchantId", "1").getJSONArray("objList").size();
		Activity home = launch();
		TextView cartBadge = (TextView) home.findViewById(R.id.commodity_count_tv);
		TextView remindBadge = (TextView) home.findViewById(R.id.tv_remind_notice);
		// Both badges fill asynchronously: the cart badge must equal the service's count, and the
		// remind badge must become visible.
		waitFor(() -> cartBadge.getText().toString().equals("" + inCart) && remindBadge.getVisibility() == View.VISIBLE);
		assertEquals("2", remindBadge.getText().toString());

		View menu = home.findViewById(R.id.rl_order);
		home.findViewById(R.id.title_left_ibtn).performClick();
		// The left title button opens the side menu, so its order entry becomes shown.
		assertTrue(menu.isShown());
		// entries[i] must start exactly screens[i], compared by class.
		int[] entries = {R.id.rl_order, R.id.rl_comments, R.id.rl_score, R.id.rl_address, R.id.rl_personal, R.id.rl_remind};
		Class<?>[] screens = {MyOrderActivity.class, MyCommentActivity.class, MyScoreActivity.class,
				MyAddressActivity.class, PersonalInfoActivity.class, MyRemindActivity.class};
		for (int i = 0; i < entries.length; i++) {
			home.findViewById(entries[i]).performClick();
			assertEquals(screens[i], startNext().getClass());
		}

		home.findViewById(R.id.btn_exit).performClick();
		assertTrue(startNext() instanceof LoginActivity);
		assertTrue(home.isFinishing());
	}

	@Test
	public void checkInDialogSignsTheDay() throws Exception {
		int user = signIn("13700000401").getIntValue("consumerId");
		launch();
		waitFor(() -> signButton() != null);
		signButton().performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("签到成功"));
		// After tapping, the service must report isSign as 1 for this user and merchant 1.
		assertEquals(1, post("http://s.beautyshop.example/agent/isSign", "userId", "" + user, "merchantId", "1")
				.getJSONObject("obj").getIntValue("isSign"));
	}

	/**
	 * Returns btn_sign from the first recorded dialog still showing that contains it, or null
	 * while no such dialog is up.
	 */
	private static View signButton() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog.findViewById(R.id.btn_sign) != null) {
				return dialog.findViewById(R.id.btn_sign);
			}
		}
		return null;
	}
}
