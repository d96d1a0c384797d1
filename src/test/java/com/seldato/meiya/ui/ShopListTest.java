/*
 * Opens the shop list and taps shops by row, with row 0 as the list header. With a simulated GPS
 * fix, a shop that has coordinates brings up a dialog about the map app, whose confirm button
 * starts a view intent. A shop without coordinates is refused by toast. On a short screen, moving
 * the selection to the last row loads the next page.
 */
package com.seldato.meiya.ui;

import static com.seldato.meiya.TestSupport.start;
import static com.seldato.meiya.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.seldato.meiya.R;
import com.seldato.meiya.ui.activity.ShopListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The shop list ("门店导航", ShopListActivity) with navigation to a shop. */
@RunWith(RobolectricTestRunner.class)
public class ShopListTest {

	@Test
	public void eachTapOnAShopWithCoordinatesLocatesTheUserAndOffersTheMapApp() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// A fresh GPS fix, timed now, from an enabled provider is what locating the user on a tap
		// works from.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.9);
		here.setLongitude(116.4);
		here.setTime(System.currentTimeMillis());
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).simulateLocation(here);

		ListView list = shops();
		list.performItemClick(null, 1, 0);
		// The dialog shows only after the location is handled, so it is polled.
		waitFor(() -> installDialog() != null);
		installDialog().findViewById(R.id.confirm_btn).performClick();
		Intent browse = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());

		// A second tap must bring the dialog back, not only the first.
		list.performItemClick(null, 2, 0);
		waitFor(() -> installDialog() != null);
	}

	@Test
	@Config(qualifiers = "h240dp")
	public void shopWithoutCoordinatesIsRefusedAndPullingUpAsksForTheNextPage() throws Exception {
		ListView list = shops();
		list.performItemClick(null, 3, 0);
		assertEquals("目标位置经纬度未知！", ShadowToast.getTextOfLatestToast());

		// With the 240dp height the list cannot show every row at once, and each page request
		// shows a dialog; the number shown so far is the baseline.
		int requests = ShadowDialog.getShownDialogs().size();
		list.setSelection(list.getCount() - 1);
		// Main-looper time is advanced so the selection's scroll handling runs before the wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// A new dialog that has since been dismissed marks a finished page request.
		waitFor(() -> ShadowDialog.getShownDialogs().size() > requests && !ShadowDialog.getLatestDialog().isShowing());
		// Three shops in all, not counting the header.
		assertEquals(3, list.getAdapter().getCount() - 1);
	}

	private static ListView shops() throws Exception {
		Activity shops = start(new Intent(RuntimeEnvironment.getApplication(), ShopListActivity.class));
		ListView list = (ListView) shops.findViewById(R.id.lv_shop);
		waitFor(() -> list.getAdapter() != null);
		// Position 1 is the first shop, under the header.
		assertEquals("丽人美容总店", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_name))
				.getText().toString());
		return list;
	}

	/**
	 * Scans every dialog shown so far for a showing one whose text names the map app; returns null
	 * if none matches.
	 */
	private static Dialog installDialog() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			TextView content = (TextView) dialog.findViewById(R.id.content_tv);
			if (dialog.isShowing() && content != null && content.getText().toString().contains("百度地图")) {
				return dialog;
			}
		}
		return null;
	}
}
