/*
 * Opens the points screen for a signed-in user and waits until the balance text and the record
 * list both match the server. One test earns points by checking in first. The other uses an
 * account with a longer history and loads its second page by pulling up, once offline and once
 * online.
 */
package com.seldato.meiya.ui;

import static com.seldato.meiya.TestSupport.post;
import static com.seldato.meiya.TestSupport.pullUp;
import static com.seldato.meiya.TestSupport.pullUpOffline;
import static com.seldato.meiya.TestSupport.signIn;
import static com.seldato.meiya.TestSupport.start;
import static com.seldato.meiya.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.seldato.meiya.R;
import com.seldato.meiya.ui.activity.MyScoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

/** MyScoreActivity: the myPoint balance and the myPointDetail records, 15 a page. */
@RunWith(RobolectricTestRunner.class)
public class ScoreTest {

	private static Activity open() throws Exception {
		return start(new Intent(RuntimeEnvironment.getApplication(), MyScoreActivity.class));
	}

	/** Date, type and points of a list row (row 0 is the list's header). */
	private static String row(ListView list, int position) {
		View v = list.getAdapter().getView(position, null, list);
		return ((TextView) v.findViewById(R.id.tv_date)).getText() + " " + ((TextView) v.findViewById(R.id.tv_tyep)).getText()
				+ " " + ((TextView) v.findViewById(R.id.tv_count)).getText();
	}

	@Test
	public void checkInPointsShowInBalanceAndRecords() throws Exception {
		int user = signIn("13700000631").getIntValue("consumerId");
		// A check-in through the server earns 5 points, which show in both the balance and a
		// single record.
		post("http://s.beautyshop.example/agent/sign", "userId", "" + user, "merchantId", "1");
		Activity score = open();
		ListView list = (ListView) score.findViewById(R.id.lv_record);
		TextView balance = (TextView) score.findViewById(R.id.tv_score_balance);
		// The balance and the list fill in asynchronously; the count includes the header row.
		waitFor(() -> balance.getText().toString().equals("5") && list.getCount() == 2);
		// The record's date is today, in the yyyy-MM-dd form LocalDate prints.
		assertEquals(LocalDate.now() + " 签到 +5", row(list, 1));
	}

	@Test
	public void recordsPageByFifteenWhenScrolledToTheEndAndAFailedPageIsAskedAgain() throws Exception {
		signIn("13900000001");
		Activity score = open();
		ListView list = (ListView) score.findViewById(R.id.lv_record);
		TextView balance = (TextView) score.findViewById(R.id.tv_score_balance);
		// The first page holds 15 of the account's records, under the header.
		waitFor(() -> balance.getText().toString().equals("314") && list.getCount() == 1 + 15);
		assertEquals("2024-02-18 登录 +1", row(list, 1));

		// The offline pull fails, and the online pull after it must still fetch the second page.
		// Together they end with 17 records, the last at position 17.
		pullUpOffline(list);
		pullUp(list);
		waitFor(() -> list.getCount() == 1 + 17);
		assertEquals("2024-01-01 购买 +20", row(list, 17));
	}
}
