/*
 * Exercises the signed-in HomeActivity under Robolectric. The home helper signs a phone in and
 * then starts the screen; each test clicks tabs, the plus button or list rows and inspects the
 * activities started in response. Tabs are checked against the pager index, the brands fragment's
 * visibility hint and the selected state of every tab. The drawer test checks in through the
 * dialog, opens each menu entry and logs out. The list test compares a service row with the reply
 * that post fetches directly. The tap and signButton helpers serve these steps.
 */
package com.seldato.meiya.ui;

import static com.seldato.meiya.TestSupport.post;
import static com.seldato.meiya.TestSupport.signIn;
import static com.seldato.meiya.TestSupport.start;
import static com.seldato.meiya.TestSupport.startNext;
import static com.seldato.meiya.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldato.meiya.R;
import com.seldato.meiya.ui.activity.BalanceListActivity;
import com.seldato.meiya.ui.activity.BookListActivity;
import com.seldato.meiya.ui.activity.CommodityDetailActivity;
import com.seldato.meiya.ui.activity.DiagnosedDetail;
import com.seldato.meiya.ui.activity.LoginActivity;
import com.seldato.meiya.ui.activity.MyAddressActivity;
import com.seldato.meiya.ui.activity.MyCommentActivity;
import com.seldato.meiya.ui.activity.MyOrderActivity;
import com.seldato.meiya.ui.activity.MyRemindActivity;
import com.seldato.meiya.ui.activity.MyScoreActivity;
import com.seldato.meiya.ui.activity.PersonalInfoActivity;
import com.seldato.meiya.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** HomeActivity (opened after login) with its four tabs, the side menu and the home tab's lists. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private static HomeActivity home(String phone) throws Exception {
		// Signing in first gives HomeActivity a session to start with; each test passes its own
		// phone number.
		signIn(phone);
		return start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
	}

	@Test
	public void tabsSwitchThePagerAndAppointmentOpensBookings() throws Exception {
		HomeActivity home = home("13700000901");
		// tabs[i] pairs with pages[i]: brands goes to 1, mall to 2, diagnosed to 3 and home to 0,
		// so the loop ends back on page 0.
		int[] tabs = {R.id.brands, R.id.mall, R.id.diagnosed, R.id.home};
		int[] pages = {1, 2, 3, 0};
		for (int i = 0; i < tabs.length; i++) {
			home.findViewById(tabs[i]).performClick();
			assertEquals(pages[i], home.banViewPager.getCurrentItem());
			// Only while page 1 is current may the brands fragment report itself visible to the
			// user.
			assertEquals(pages[i] == 1, home.brandsFragment.getUserVisibleHint());
			// After each click, exactly one tab (the one just clicked) is selected, and all the
			// others are not.
			for (int tab : tabs) {
				assertEquals(tab == tabs[i], home.findViewById(tab).isSelected());
			}
		}
		// Returning to the diagnosed tab makes its fragment's view shown before its appointment
		// button is clicked.
		home.findViewById(R.id.diagnosed).performClick();
		assertTrue(home.diagnosedFragment.getView().isShown());
		home.findViewById(R.id.appointment).performClick();
		assertTrue(startNext() instanceof BookListActivity);
		// DiagnosedDetail is started from a bare Intent, and its back button in the title bar must
		// be visible.
		Activity detail = start(new Intent(home, DiagnosedDetail.class));
		assertTrue(detail.findViewById(R.id.title_left_ibtn).isShown());
	}

	@Test
	public void plusOpensTheMenuAndItsEntriesOpenTheirScreens() throws Exception {
		HomeActivity home = home("13700000902");
		// The check-in dialog comes up on its own after start; signButton stays null until a
		// dialog holding the button is showing.
		waitFor(() -> signButton() != null);
		signButton().performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// Only the toast's prefix is compared, so any text after it is allowed.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("签到成功"));

		DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawerLayout);
		home.findViewById(R.id.ivPlus).performClick();
		// Robolectric draws no frames: run the drawer's slide as the frames would
		for (int i = 0; i < 50 && !drawer.isDrawerOpen(GravityCompat.START); i++) {
			// Each pass advances the main looper clock by 20 ms and lets the drawer compute its
			// next scroll step, so 50 passes allow up to 1000 ms of slide.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			drawer.computeScroll();
		}
		assertTrue(drawer.isDrawerOpen(GravityCompat.START));
		// The menu header photo loads asynchronously, so its drawable is awaited before the
		// entries are clicked.
		waitFor(() -> ((ImageView) home.findViewById(R.id.iv_photo)).getDrawable() != null);
		// entries[i] must start screens[i]; for example, the serve entry opens
		// BalanceListActivity.
		int[] entries = {R.id.rl_personal, R.id.rl_address, R.id.rl_order, R.id.rl_comments,
				R.id.rl_score, R.id.rl_serve, R.id.rl_remind};
		Class<?>[] screens = {PersonalInfoActivity.class, MyAddressActivity.class,
				MyOrderActivity.class, MyCommentActivity.class, MyScoreActivity.class, BalanceListActivity.class,
				MyRemindActivity.class};
		for (int i = 0; i < entries.length; i++) {
			home.findViewById(entries[i]).performClick();
			// Class equality, not instanceof, so the started activity must be exactly the expected
			// class.
			assertEquals(screens[i], startNext().getClass());
		}
		home.findViewById(R.id.btn_exit).performClick();
		assertTrue(startNext() instanceof LoginActivity);
		assertTrue(home.isFinishing());
		// The default true means this passes only if logging out stored false under isLogin.
		assertFalse(SharedPreferenceUtil.getInstance(home).getBooleanValue("isLogin", true));
	}

	@Test
	public void homeTabShowsServicesAndBeauticiansWithTheirRating() throws Exception {
		HomeActivity home = home("13700000903");
		RecyclerView services = (RecyclerView) home.findViewById(R.id.serviceRecyclerView);
		RecyclerView beauticians = (RecyclerView) home.findViewById(R.id.edgeRecyclerView);
		// Both lists fill from the network, and the beautician list needs at least two children
		// because its second row is the one checked.
		waitFor(() -> services.getChildCount() > 0 && beauticians.getChildCount() > 1);
		// 王芳 has rank 4 of 5
		View second = beauticians.getChildAt(1);
		// Rank 4 of 5 is shown as 4 / 5 = 80% in the commentNumber field.
		assertEquals("王芳", ((TextView) second.findViewById(R.id.name)).getText().toString());
		assertEquals("80%", ((TextView) second.findViewById(R.id.commentNumber)).getText().toString());
		// A real touch goes through the RecyclerView rather than performClick, and the detail
		// screen must show the same name as the row.
		tap(beauticians, second);
		assertEquals("王芳", ((TextView) startNext().findViewById(R.id.name)).getText().toString());

		// The discount-product page is fetched directly with startIndex 0 and pageSize 5, which
		// gives the entries the service list is compared with.
		JSONArray offered = post("http://api.beauty-shop.example/selfsProductDiscountPage", "merchantId", "1",
				"orgId", "0,1", "startIndex", "0", "pageSize", "5").getJSONArray("objList");
		View service = services.getChildAt(0);
		// The adapter position is taken modulo the reply size; for example, position 7 with 5
		// entries reads entry 2.
		JSONObject shown = offered.getJSONObject(services.getChildAdapterPosition(service) % offered.size());
		assertEquals(shown.getString("categoryName"), ((TextView) service.findViewById(R.id.title)).getText().toString());
		tap(services, service);
		// The started activity is read as an Intent, not run, so its extras can be checked.
		Intent good = shadowOf(home).getNextStartedActivity();
		assertEquals(CommodityDetailActivity.class.getName(), good.getComponent().getClassName());
		// The product id travels under the extra key "01", with 0 read back when it is absent.
		assertEquals(shown.getIntValue("id"), good.getIntExtra("01", 0));
	}

	/**
	 * Sends a DOWN and an UP event at the child's centre 50 ms apart. Child left and top are
	 * relative to the list, so they are the right coordinates for the list's dispatchTouchEvent.
	 * For example, a child at left 0 with width 300 is tapped at x 150.
	 */
	private static void tap(RecyclerView list, View child) {
		float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * Scans the dialogs that Robolectric recorded as shown and returns the btn_sign view of the
	 * first one still showing, or null when none holds it; the isShowing check skips dialogs no
	 * longer on screen.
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
