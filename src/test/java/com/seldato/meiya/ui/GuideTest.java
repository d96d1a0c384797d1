/*
 * Drives two guide screens under Robolectric, each started directly from an Intent, and checks
 * their ViewPager pages. The second test taps the last page and checks three things: the login
 * screen opens, the guide finishes, and the first-entry flag in shared preferences is cleared.
 */
package com.seldato.meiya.ui;

import static com.seldato.meiya.TestSupport.start;
import static com.seldato.meiya.TestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.seldato.meiya.R;
import com.seldato.meiya.ui.activity.GuideActivity;
import com.seldato.meiya.ui.activity.LoginActivity;
import com.seldato.meiya.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The guide pages (nothing in the code starts them: started by their Intent, as the host can). */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

	@Test
	public void guideActivityShowsItsPagesWithTheIndicator() throws Exception {
		Activity guide = start(new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class));
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_vp);
		// Three pages are expected, so setCurrentItem(2) below selects the last one because
		// indexes count from 0.
		assertEquals(3, pager.getAdapter().getCount());
		// Child 0 is a page that the adapter has already laid out, so its image must already have
		// a drawable bound.
		assertNotNull(((ImageView) pager.getChildAt(0).findViewById(R.id.guide_item_iv)).getDrawable());
		pager.setCurrentItem(2);
		assertEquals(2, pager.getCurrentItem());
		assertTrue(guide.findViewById(R.id.guide_cpi).isShown());
	}

	@Test
	public void lastGuidePageOpensLoginAndRecordsTheFirstEntry() throws Exception {
		GuidePage guide = start(new Intent(RuntimeEnvironment.getApplication(), GuidePage.class));
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
		assertEquals(4, pager.getAdapter().getCount());
		// Passing false moves to page 3 at once, because Robolectric runs no frames that would
		// animate a smooth scroll.
		pager.setCurrentItem(3, false);
		// views is read straight off the activity; index 3 is the last of its four pages, and its
		// click leads on to login.
		guide.views[3].performClick();
		assertTrue(startNext() instanceof LoginActivity);
		assertTrue(guide.isFinishing());
		// The default passed is true, so this only passes if the click really stored false under
		// isFirstEnter.
		assertFalse(SharedPreferenceUtil.getInstance(guide).getBooleanValue("isFirstEnter", true));
	}
}
