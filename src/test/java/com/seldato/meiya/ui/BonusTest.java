/*
 * Exercises the bonus screens against the stub server with signed-in consumers. The tests cover
 * the balance view and its three navigation buttons, and a withdrawal that lowers the balance
 * after the screen resumes and appears in the records list and on the server. They also check that
 * withdrawal stays closed until the balance has loaded, field-by-field validation in the
 * withdrawal form, paged loading of records and income with an offline retry, and the popularity
 * index grid. Form fields are filled by setting TextView text, and the bank is picked through its
 * dialog.
 */
package com.seldato.meiya.ui;

import static com.seldato.meiya.TestSupport.post;
import static com.seldato.meiya.TestSupport.pullUp;
import static com.seldato.meiya.TestSupport.pullUpOffline;
import static com.seldato.meiya.TestSupport.rows;
import static com.seldato.meiya.TestSupport.signIn;
import static com.seldato.meiya.TestSupport.start;
import static com.seldato.meiya.TestSupport.startNext;
import static com.seldato.meiya.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.seldato.meiya.R;
import com.seldato.meiya.TestSupport.Network;
import com.seldato.meiya.ui.activity.ApplyWithdrawActivity;
import com.seldato.meiya.ui.activity.BonusWithdrawRecordActivity;
import com.seldato.meiya.ui.activity.MyBonusActivity;
import com.seldato.meiya.ui.activity.PersonIndexActivity;
import com.seldato.meiya.ui.activity.ProfitDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The red-packet bonus: balance, withdrawals and their records, income detail, popularity index. */
@RunWith(RobolectricTestRunner.class)
public class BonusTest {

	/**
	 * Robolectric's application for the current test, used to build intents and to read the
	 * started-activity queue.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** Consumer 3 (80.00, owned by this test) withdraws 30 from the bonus screen. */
	@Test
	public void withdrawalLowersBalanceOnResumeAndShowsInRecords() throws Exception {
		int user = signIn("13900000001").getIntValue("consumerId");
		// Kept as a controller so the same instance can be paused and resumed later.
		ActivityController<MyBonusActivity> bonus = Robolectric.buildActivity(MyBonusActivity.class,
				new Intent().setClassName(app, MyBonusActivity.class.getName())).setup();
		TextView balance = (TextView) bonus.get().findViewById(R.id.tv_balance);
		waitFor(() -> balance.getText().toString().equals("80.00"));
		int[] buttons = {R.id.btn_index, R.id.btn_profit, R.id.btn_balance};
		Class<?>[] screens = {PersonIndexActivity.class, ProfitDetailActivity.class, BonusWithdrawRecordActivity.class};
		// Each button's target is checked and popped from the started-activity queue, so the queue
		// is empty when withdraw is clicked and startNext gets the form.
		for (int i = 0; i < buttons.length; i++) {
			bonus.get().findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}

		bonus.get().findViewById(R.id.btn_withdraw).performClick();
		ApplyWithdrawActivity apply = startNext();
		// The balance handed to the form is shown with a currency sign and two decimals.
		assertEquals("￥80.00", text(apply.findViewById(R.id.tv_bonus_balance)));
		set(apply, R.id.tv_withdraw_amount, "30");
		// Bank row 3 of the bank_name array, which the server record later holds as CCB.
		pickBank(apply, 3);
		set(apply, R.id.tv_bank_number, "6217 0000 1000 1234 567");
		set(apply, R.id.tv_account_name, "赵敏");
		set(apply, R.id.tv_mobile, "13900000001");
		apply.findViewById(R.id.btn_apply_withdraw).performClick();
		waitFor(() -> "提现申请已提交".equals(ShadowToast.getTextOfLatestToast()));

		// The balance is re-read on resume, so a pause and resume cycle is needed to see 80.00 -
		// 30 = 50.00.
		bonus.pause().resume();
		waitFor(() -> balance.getText().toString().equals("50.00"));
		bonus.get().findViewById(R.id.btn_balance).performClick();
		ListView records = (ListView) startNext().findViewById(R.id.lv_record);
		waitFor(() -> rows(records) == 1);
		// Position 1 skips the list's header view, which rows() leaves out of its count.
		assertEquals("￥30.00", text(records.getAdapter().getView(1, null, records).findViewById(R.id.tv_balance)));
		JSONObject row = post("http://s.beautyapp.example/agent/withdrawList", "userId", "" + user, "startIndex", "0",
				"pageSize", "15").getJSONArray("objList").getJSONObject(0);
		assertEquals("CCB", row.getString("bankname"));
		// The account number is stored without the spaces typed into the form.
		assertEquals("6217000010001234567", row.getString("accno"));
	}

	@Test
	public void withdrawWaitsForTheBalanceToLoad() throws Exception {
		signIn("13700008002");
		// Requests go through a proxy port where nothing listens, so the balance load fails with
		// the offline toast.
		try (Network offline = new Network(true)) {
			Activity bonus = start(new Intent(app, MyBonusActivity.class));
			waitFor(() -> "网络连接不可用！".equals(ShadowToast.getTextOfLatestToast()));
			bonus.findViewById(R.id.btn_withdraw).performClick();
			// No screen starts, because the balance never loaded.
			assertNull(shadowOf(app).getNextStartedActivity());
		}
	}

	@Test
	public void applyToastsEachEmptyFieldAndServerRefusesMoreThanBalance() throws Exception {
		signIn("13700008001");
		// A balance of 0 is passed in under "01". The field checks are local, but the over-balance
		// refusal comes back from the server.
		ApplyWithdrawActivity apply = start(new Intent(app, ApplyWithdrawActivity.class).putExtra("01", 0d));
		String[] toasts = {"请填写提现金额", "请选择开户银行", "请填写银行账号", "请填写开户名", "请填写手机号"};
		int[] fields = {R.id.tv_withdraw_amount, R.id.tv_bank_name, R.id.tv_bank_number, R.id.tv_account_name, R.id.tv_mobile};
		// Each click toasts the first empty field, and that field is filled before the next click,
		// so the toasts follow the form order.
		for (int i = 0; i < toasts.length; i++) {
			apply.findViewById(R.id.btn_apply_withdraw).performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			if (fields[i] == R.id.tv_bank_name) {
				pickBank(apply, 0);
			} else {
				set(apply, fields[i], "12");
			}
		}
		apply.findViewById(R.id.btn_apply_withdraw).performClick();
		// Every local check now passes, and the refusal arrives after a server round trip, hence
		// the wait.
		waitFor(() -> "提现金额不能超过红包余额".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Consumer 1 (read only) has 16 withdrawals and 31 income rows: 15 a page, each pull loads the next, a failed one again. */
	@Test
	public void recordsAndIncomeLoadAPageOnEachPull() throws Exception {
		signIn("13900000000");
		ListView records = (ListView) start(new Intent(app, BonusWithdrawRecordActivity.class)).findViewById(R.id.lv_record);
		waitFor(() -> rows(records) == 15);
		// 16 records load as pages of 15 and 1. The failed offline pull must not skip a page, so
		// the next normal pull loads the page it missed.
		pullUpOffline(records);
		pullUp(records);
		waitFor(() -> rows(records) == 16);

		ListView income = (ListView) start(new Intent(app, ProfitDetailActivity.class)).findViewById(R.id.lv_profit);
		waitFor(() -> rows(income) == 15);
		pullUpOffline(income);
		pullUp(income);
		// Two full pages make 30, and a third pull adds the last of the 31 rows.
		waitFor(() -> rows(income) == 30);
		pullUp(income);
		waitFor(() -> rows(income) == 31);
	}

	@Test
	public void popularityIndexShowsFansCountAndPhotos() throws Exception {
		signIn("13900000000");
		Activity index = start(new Intent(app, PersonIndexActivity.class));
		GridView grid = (GridView) index.findViewById(R.id.gv_photo);
		waitFor(() -> grid.getAdapter() != null);
		// The index shows the fans count as text.
		assertEquals("3", text(index.findViewById(R.id.tv_index)));
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("赵敏", text(grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_name)));
	}

	/**
	 * Opens the bank dialog and clicks a row by position with a null view. It then checks that the
	 * dialog closed and that the bank_name entry for that row fills the field.
	 */
	private static void pickBank(Activity apply, int position) {
		apply.findViewById(R.id.tv_bank_name).performClick();
		ListView banks = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.content_lv);
		banks.performItemClick(null, position, 0);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(apply.getResources().getStringArray(R.array.bank_name)[position], text(apply.findViewById(R.id.tv_bank_name)));
	}

	private static void set(Activity activity, int id, String value) {
		((TextView) activity.findViewById(id)).setText(value);
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}
}
