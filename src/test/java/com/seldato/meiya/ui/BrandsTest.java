/*
 * Robolectric tests that drive the brands tab, a store's detail and a beautician's detail against
 * the server that post calls, and check the texts, toasts and launched intents each screen
 * produces. Each test first signs in with its own phone number. It then either starts a screen
 * with the JSON from store or beautician under the "one" extra, or reaches the screen by clicking
 * and picks it up with startNext. Data arrives asynchronously, so every check on loaded views sits
 * behind waitFor. The last test builds its screens through an ActivityController so they can be
 * recreated while loading.
 */
package com.seldato.meiya.ui;

import static com.seldato.meiya.TestSupport.post;
import static com.seldato.meiya.TestSupport.signIn;
import static com.seldato.meiya.TestSupport.start;
import static com.seldato.meiya.TestSupport.startNext;
import static com.seldato.meiya.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seldato.meiya.R;
import com.seldato.meiya.TestSupport.Network;
import com.seldato.meiya.ui.activity.AddBookActivity;
import com.seldato.meiya.ui.activity.BeautyDetails;
import com.seldato.meiya.ui.activity.BrandsDoorDetail;
import com.seldato.meiya.ui.activity.CommodityDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The brands tab (brand story, stores), a store's detail with its four tabs, and a beautician's detail. */
@RunWith(RobolectricTestRunner.class)
public class BrandsTest {

	/**
	 * Asks merchant 1's store list for one store by orgId and returns the first object of objList.
	 * An empty or missing list makes the call throw rather than return null, so a bad id fails the
	 * test here.
	 */
	private static JSONObject store(int orgId) throws Exception {
		return post("http://api.beautysalon.example/selOrgToUserTo", "merchantId", "1", "orgId", "" + orgId)
				.getJSONArray("objList").getJSONObject(0);
	}

	/** The first beautician of store 1, as the store lists it. */
	private static JSONObject beautician() throws Exception {
		// startIndex 0 with pageSize 1 limits the request to one row. The whole object, not just
		// an id, is later passed to BeautyDetails as the "one" extra.
		return post("http://api.beauty-shop.example/seluseruom", "merchantId", "1", "orgId", "1", "startIndex", "0", "pageSize", "1")
				.getJSONArray("objList").getJSONObject(0);
	}

	/**
	 * Casts the found view to TextView, so an id that is absent from the row or is not a TextView
	 * fails with an exception rather than giving empty text.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * The cast requires a BaseActivity. If no fragment carries the tag yet, findFragmentByTag
	 * gives null and getView throws, so callers ask only after the screen or a tab click has added
	 * that fragment.
	 */
	private static View fragmentView(Activity activity, String tag) {
		return ((BaseActivity) activity).getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	/** Waits for Picasso to put a picture in the view (it hands its results on 200 ms later). */
	private static void pictureIn(View row, int id) {
		waitFor(() -> {
			// Each poll moves the main looper's clock on by 200 ms, which lets the delayed
			// hand-off run; without advancing it, the drawable could stay null.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return ((ImageView) row.findViewById(id)).getDrawable() != null;
		});
	}

	/**
	 * Walks from the home screen to the brands tab and checks the brand story HTML. It then opens
	 * the nearby stores tab and follows the first store's beautician, and then the store row
	 * itself, into their detail screens.
	 */
	@Test
	public void brandsTabShowsTheStoryAndStoresThatOpenTheirDetail() throws Exception {
		signIn("13700000911");
		HomeActivity home = start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
		home.findViewById(R.id.brands).performClick();
		View brands = home.brandsFragment.getView();
		WebView story = (WebView) brands.findViewById(R.id.webView);
		// The story arrives asynchronously and is put into the WebView with loadDataWithBaseURL,
		// so the recorded call stays null until it lands.
		waitFor(() -> shadowOf(story).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(story).getLastLoadDataWithBaseURL().data.contains("丽人美容的故事"));

		// The tab bar's first child holds the individual tab views; child 1 is the second tab, the
		// nearby stores list.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) brands.findViewById(R.id.tabs)).getChildAt(0);
		assertEquals("附近门店", ((TextView) tabs.getChildAt(1)).getText().toString());
		tabs.getChildAt(1).performClick();
		AbsListView stores = (AbsListView) brands.findViewById(R.id.listView);
		// a header row, then the merchant's three stores
		waitFor(() -> stores.getAdapter().getCount() == 4 && stores.getChildCount() > 1);
		// Index 0 is the header row, so child 1 is the first store. The wait on getChildCount
		// above makes sure rows are laid out, not just counted by the adapter.
		View first = stores.getChildAt(1);
		assertEquals("丽人美容总店", text(first, R.id.name));
		assertEquals("李娜", text(first, R.id.staffOneName));
		// INVISIBLE rather than GONE: the unused third staff slot keeps its space in the row.
		assertEquals(View.INVISIBLE, first.findViewById(R.id.staffThree).getVisibility());

		// The second staff slot opens a BeautyDetails screen, which startNext then builds and
		// returns.
		first.findViewById(R.id.staffTwo).performClick();
		BeautyDetails beauty = startNext();
		assertEquals("王芳", text(beauty.getWindow().getDecorView(), R.id.name));
		// Position 1 and id 1 again skip the header at position 0, so this click is on the first
		// store and must open its BrandsDoorDetail.
		stores.performItemClick(first, 1, 1);
		Activity detail = startNext();
		assertTrue(detail instanceof BrandsDoorDetail);
		assertEquals("丽人美容总店", ((TextView) detail.findViewById(R.id.doorName)).getText().toString());
	}

	/**
	 * Starts the store detail directly with store 1's JSON and checks the head: address, phone,
	 * distance, and the dial and navigation intents. It then walks through the photo, staff,
	 * service and comment tabs.
	 */
	@Test
	public void storeDetailShowsItsHeadAndFourTabs() throws Exception {
		signIn("13700000912");
		Activity detail = start(new Intent(RuntimeEnvironment.getApplication(), BrandsDoorDetail.class)
				.putExtra("one", store(1).toJSONString()));
		assertEquals("北京市东城区王府井大街1号", ((TextView) detail.findViewById(R.id.doorAddress)).getText().toString());
		assertEquals("预约电话：010-65000001", ((TextView) detail.findViewById(R.id.phone)).getText().toString());
		// from the code's default position (31.263869, 121.586153) to 39.915, 116.404
		assertEquals("1068.1km", ((TextView) detail.findViewById(R.id.distance)).getText().toString());
		detail.findViewById(R.id.phone).performClick();
		// getNextStartedActivity takes the dial intent off the queue, so the check after the
		// address click sees only the navigation launch.
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-65000001", dial.getDataString());
		// navigation: the map app is missing, so the code opens its download page
		detail.findViewById(R.id.doorAddress).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(detail).getNextStartedActivity().getAction());

		// The photo tab's fragment is in place without a click; three photos are expected for
		// store 1.
		AbsListView photos = (AbsListView) fragmentView(detail, "DoorShowFragment").findViewById(R.id.listView);
		waitFor(() -> photos.getAdapter().getCount() == 3);

		detail.findViewById(R.id.tabTwo).performClick();
		AbsListView staff = (AbsListView) fragmentView(detail, "DoorBeautyFragment").findViewById(R.id.gridView);
		// Two grid cells are expected; child 1 is the second beautician, whose commentNumber field
		// shows a percentage.
		waitFor(() -> staff.getChildCount() == 2);
		assertEquals("王芳", text(staff.getChildAt(1), R.id.name));
		assertEquals("80%", text(staff.getChildAt(1), R.id.commentNumber));

		detail.findViewById(R.id.tabThree).performClick();
		View services = fragmentView(detail, "DoorServiceFragment");
		AbsListView grid = (AbsListView) services.findViewById(R.id.gridView);
		// Five service cells are expected, and the footer text then reports that all services are
		// loaded.
		waitFor(() -> grid.getChildCount() == 5);
		assertEquals("已加载全部", text(services, R.id.loadText));
		assertEquals("面部深层清洁", text(grid.getChildAt(0), R.id.title));
		// The sale price is a Spanned. The next line finds its first StrikethroughSpan and
		// requires it to end at the text's end; with no such span, the [0] index throws.
		Spanned original = (Spanned) ((TextView) grid.getChildAt(0).findViewById(R.id.salePrice)).getText();
		assertEquals(original.length(), original.getSpanEnd(original.getSpans(0, original.length(), StrikethroughSpan.class)[0]));
		// Clicking cell 0 must open CommodityDetailActivity with goods id 13 under "01", the same
		// extra the goods detail tests start that screen with.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent good = shadowOf(detail).getNextStartedActivity();
		assertEquals(CommodityDetailActivity.class.getName(), good.getComponent().getClassName());
		assertEquals(13, good.getIntExtra("01", 0));

		detail.findViewById(R.id.tabFour).performClick();
		AbsListView comments = (AbsListView) fragmentView(detail, "DoorCommentFragment").findViewById(R.id.listView);
		// The adapter is null until the first comments load, hence the null check before counting
		// the 13 rows.
		waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 13);
		// newest first: 2024-12-14 has a reply from 王芳
		View row = comments.getAdapter().getView(0, null, comments);
		assertEquals("效果一般，希望改进。", text(row, R.id.customerComment));
		assertEquals("王芳", text(row, R.id.serviceName));
		assertEquals("抱歉给您带来不好的体验，我们会改进。", text(row, R.id.serviceComment));
		// The reply author's avatar is loaded by Picasso, so pictureIn waits for its drawable.
		pictureIn(row, R.id.serviceHead);
	}

	/**
	 * Store 3 has no phone or position. The distance shows the unknown text, and both the phone
	 * and address clicks answer with a toast instead of starting an activity.
	 */
	@Test
	public void storeWithoutPhoneOrPositionSaysSo() throws Exception {
		signIn("13700000913");
		Activity detail = start(new Intent(RuntimeEnvironment.getApplication(), BrandsDoorDetail.class)
				.putExtra("one", store(3).toJSONString()));
		assertEquals("未知距离", ((TextView) detail.findViewById(R.id.distance)).getText().toString());
		detail.findViewById(R.id.phone).performClick();
		assertEquals("暂未提供电话", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.doorAddress).performClick();
		assertEquals("此门店不支持导航", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Starts a beautician's detail with the JSON from beautician(). It checks the store loaded for
	 * it, the profile pages, the comment tab with its count, and the call and appointment buttons.
	 */
	@Test
	public void beauticianDetailShowsStoreProfileCommentsAndAppoints() throws Exception {
		signIn("13700000914");
		JSONObject staff = beautician();
		Activity beauty = start(new Intent(RuntimeEnvironment.getApplication(), BeautyDetails.class)
				.putExtra("one", staff.toJSONString()));
		assertEquals("李娜", ((TextView) beauty.findViewById(R.id.name)).getText().toString());
		TextView doorName = (TextView) beauty.findViewById(R.id.doorName);
		TextView commentTab = (TextView) beauty.findViewById(R.id.tabTwo);
		// Both values are awaited in one condition because either may arrive later than the other.
		waitFor(() -> doorName.getText().length() > 0 && commentTab.getText().toString().equals("顾客评价(12)"));
		assertEquals("丽人美容总店", doorName.getText().toString());
		// The distance equals the one store 1's own detail shows, from the same default position.
		assertEquals("1068.1km", ((TextView) beauty.findViewById(R.id.distance)).getText().toString());

		View data = fragmentView(beauty, "PersonalDataFragment");
		// Profile and experience are set with loadData, not loadDataWithBaseURL, and the HTML
		// reaches the WebView unchanged.
		assertEquals("<p>高级美容师，从业八年。</p>", shadowOf((WebView) data.findViewById(R.id.profile)).getLastLoadData().data);
		assertEquals("<p>擅长面部护理。</p>", shadowOf((WebView) data.findViewById(R.id.experience)).getLastLoadData().data);

		commentTab.performClick();
		AbsListView comments = (AbsListView) fragmentView(beauty, "BeautyCommentFragment").findViewById(R.id.listView);
		// pages of 10, the next asked for when the end shows: all 12 approved comments and the footer
		waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 13);
		View reply = comments.getAdapter().getView(0, null, comments);
		assertEquals("抱歉给您带来不好的体验，我们会改进。", text(reply, R.id.serviceComment));
		pictureIn(reply, R.id.serviceHead);

		beauty.findViewById(R.id.call).performClick();
		// Once the store has loaded, the call button dials store 1's number.
		assertEquals("tel:010-65000001", shadowOf(beauty).getNextStartedActivity().getDataString());
		beauty.findViewById(R.id.rlAppoint).performClick();
		// The appointment screen opens prefilled with this beautician's store and name.
		Activity book = startNext();
		assertTrue(book instanceof AddBookActivity);
		assertEquals("丽人美容总店", ((TextView) book.findViewById(R.id.btn_shop)).getText().toString());
		assertEquals("李娜", ((TextView) book.findViewById(R.id.btn_service_name)).getText().toString());
	}

	/**
	 * With the network off, the store never loads. Calling falls back to the no-phone toast, and
	 * the appointment still starts, carrying orgId -1 in its "appoint" JSON alongside the
	 * beautician's name.
	 */
	@Test
	public void beauticianDetailCallsAndAppointsBeforeItsStoreLoads() throws Exception {
		signIn("13700000915");
		JSONObject staff = beautician();
		// The Network is closed when the try block ends, whatever the assertions inside do.
		try (Network offline = new Network(true)) {
			Activity beauty = start(new Intent(RuntimeEnvironment.getApplication(), BeautyDetails.class)
					.putExtra("one", staff.toJSONString()));
			beauty.findViewById(R.id.call).performClick();
			assertEquals("暂未提供电话", ShadowToast.getTextOfLatestToast());
			beauty.findViewById(R.id.rlAppoint).performClick();
			JSONObject appoint = JSON.parseObject(shadowOf(beauty).getNextStartedActivity().getStringExtra("appoint"));
			assertEquals(-1, appoint.getIntValue("orgId"));
			assertEquals("李娜", appoint.getString("personName"));
		}
	}

	/** Recreated (as on rotation), the store while its services load: the scroll is kept and the late reply is harmless. */
	@Test
	public void storeAndBeauticianDetailsKeepTheirScrollWhenRecreated() throws Exception {
		signIn("13700000916");
		Intent store = new Intent(RuntimeEnvironment.getApplication(), BrandsDoorDetail.class).putExtra("one", store(1).toJSONString());
		Intent beauty = new Intent(RuntimeEnvironment.getApplication(), BeautyDetails.class).putExtra("one", beautician().toJSONString());
		// tabs[i] goes with intents[i]. The store screen switches to its services tab so that
		// request is outstanding when it is recreated; the beautician screen switches to its first
		// tab.
		int[] tabs = {R.id.tabThree, R.id.tabOne};
		Intent[] intents = {store, beauty};
		for (int i = 0; i < intents.length; i++) {
			// The activity class comes from each intent's component name; setup runs the activity
			// through create, start and resume so it gets laid out.
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(
					Class.forName(intents[i].getComponent().getClassName()).asSubclass(Activity.class), intents[i]).setup();
			// The scroll is set only after layout has given the scrollable view a height.
			waitFor(() -> screen.get().findViewById(R.id.scrollableLayout).getHeight() > 0);
			screen.get().findViewById(R.id.scrollableLayout).scrollTo(0, 40);
			assertEquals(40, screen.get().findViewById(R.id.scrollableLayout).getScrollY());
			screen.get().findViewById(tabs[i]).performClick();
			// recreate replaces the activity. Each screen.get() call, including the one in the
			// waitFor condition, returns the new instance, whose scroll must come back to 40.
			screen.recreate();
			waitFor(() -> screen.get().findViewById(R.id.scrollableLayout).getScrollY() == 40);
		}
	}
}
