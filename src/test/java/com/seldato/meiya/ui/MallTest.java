/*
 * Checks the mall list on the launched main screen: banners, goods rows, the activities their
 * clicks start, and paging on scroll. The expected banner target is fetched from the service
 * before launch. next takes the next started Intent from the application's shadow, asserts its
 * target class and returns it so extras can be checked.
 */
package com.seldato.meiya.ui;

import static com.seldato.meiya.TestSupport.launch;
import static com.seldato.meiya.TestSupport.post;
import static com.seldato.meiya.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.seldato.meiya.R;
import com.seldato.meiya.ui.activity.CommodityDetailActivity;
import com.seldato.meiya.ui.activity.ShoppingCartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The mall goods list on the main screen (MallFragment inside HomeTestActivity). */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

	@Test
	public void mallShowsBannersAndGoodsAndOpensThem() throws Exception {
		String adLink = post("http://api.beauty-shop.example/agent/getHomePageBanner", "merchantId", "0")
				.getJSONArray("banner").getJSONObject(0).getString("adLink");
		Activity home = launch();
		ListView list = (ListView) home.findViewById(R.id.lv_commodity);
		waitFor(() -> list.getAdapter() != null);
		// Three indicator dots, one per banner.
		assertEquals(3, ((ViewGroup) home.findViewById(R.id.ll_indicator)).getChildCount());
		// Header rows are subtracted, leaving 15 goods on the first page.
		assertEquals(15, list.getAdapter().getCount() - list.getHeaderViewsCount());
		// The first goods row sits right after the headers.
		assertEquals("玫瑰精油", ((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
				.findViewById(R.id.tv_name)).getText().toString());

		((ViewGroup) home.findViewById(R.id.vp_banner)).getChildAt(0).performClick();
		// Clicking the first banner page opens the product that its adLink names, parsed as the
		// integer id under extra 01.
		assertEquals(Integer.parseInt(adLink), next(CommodityDetailActivity.class).getIntExtra("01", 0));
		// With a null view, the item click listener still gets position headers + 1, the second
		// goods row, whose product id is 2.
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
		assertEquals(2, next(CommodityDetailActivity.class).getIntExtra("01", 0));
		home.findViewById(R.id.commodity_cart_iv).performClick();
		// The cart icon must open the shopping cart; next asserts the class itself.
		next(ShoppingCartActivity.class);
	}

	@Test
	public void pullingUpLoadsTheNextPage() throws Exception {
		Activity home = launch();
		ListView list = (ListView) home.findViewById(R.id.lv_commodity);
		waitFor(() -> list.getAdapter() != null);
		// Selecting the last row scrolls to the list's end, and 100 ms of looper time lets the
		// scroll handling ask for more goods, so the count grows from 15 to 18.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 18);
	}

	private static Intent next(Class<?> screen) {
		// Each call takes one started Intent off the application's shadow queue, so the checks
		// must follow the click order.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
