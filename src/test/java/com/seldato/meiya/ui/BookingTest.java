/*
 * Covers the booking list and the booking form against the stub server. Bookings are seeded
 * directly through addAppointment, and the list is reached either from the home tab or by starting
 * it directly. The list has a header row at position 0, so counts are 1 plus the bookings and data
 * rows start at position 1. The store, service and person pickers are separate activities: pick
 * starts the one a button launched, taps a row and hands its result back with returnResult. The
 * list shows changes once the form's result is returned in the same way.
 */
package com.seldato.meiya.ui;

import static com.seldato.meiya.TestSupport.post;
import static com.seldato.meiya.TestSupport.pullUp;
import static com.seldato.meiya.TestSupport.pullUpOffline;
import static com.seldato.meiya.TestSupport.returnResult;
import static com.seldato.meiya.TestSupport.signIn;
import static com.seldato.meiya.TestSupport.start;
import static com.seldato.meiya.TestSupport.startNext;
import static com.seldato.meiya.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.seldato.meiya.R;
import com.seldato.meiya.ui.activity.AddBookActivity;
import com.seldato.meiya.ui.activity.BookListActivity;
import com.seldato.meiya.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** My bookings (BookListActivity) and booking one (AddBookActivity with its store, service, person and time pickers). */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

	/**
	 * Base URL of the stub server's booking endpoints, used here to seed bookings.
	 */
	private static final String URL = "http://api.beauty-app.example/agent/";

	@Test
	public void appointmentTabListsBookingsPagedAndOpensThem() throws Exception {
		int user = signIn("13700000701").getIntValue("consumerId");
		for (int day = 1; day <= 16; day++) {
			// Sixteen bookings on successive days, one more than a page of 15.
			book(user, String.format("2030-01-%02d 10:00", day));
		}
		Activity home = start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
		home.findViewById(R.id.appointment).performClick();
		Activity list = startNext();
		ListView lv = (ListView) list.findViewById(R.id.lv_book);
		// The header plus the first page of 15. Row 1 holds the day-16 booking, so the list runs
		// latest time first.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1 + 15);
		assertEquals("2030-01-16 10:00", text(lv, 1, R.id.tv_time));
		pullUpOffline(lv);
		pullUp(lv);
		// After the failed offline pull, the next pull adds the one remaining booking.
		waitFor(() -> lv.getAdapter().getCount() == 1 + 16);

		// Position 16 is the last and earliest booking. Opening it gives the edit form with its
		// delete row visible.
		lv.performItemClick(null, 16, 0);
		Activity edit = startNext();
		assertEquals("编辑预约", ((TextView) edit.findViewById(R.id.title)).getText().toString());
		assertEquals("2030-01-01 10:00", ((TextView) edit.findViewById(R.id.btn_time)).getText().toString());
		assertEquals(View.VISIBLE, edit.findViewById(R.id.rlDelete).getVisibility());

		// The add form takes its default store from the orgName that signIn stored.
		list.findViewById(R.id.title_right_ibtn).performClick();
		Activity add = startNext();
		assertEquals("添加预约", ((TextView) add.findViewById(R.id.title)).getText().toString());
		assertEquals("丽人美容总店", ((TextView) add.findViewById(R.id.btn_shop)).getText().toString());
	}

	@Test
	public void newBookingRefusesEachMissingFieldThenSaves() throws Exception {
		signIn("13700000702");
		// With orgName blanked the new form has no store, so the store is the first thing refused.
		SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).insertStringData("orgName", "");
		Activity list = start(new Intent(RuntimeEnvironment.getApplication(), BookListActivity.class));
		list.findViewById(R.id.title_right_ibtn).performClick();
		Activity add = startNext();
		// Choosing a person before a store only toasts and starts no picker.
		add.findViewById(R.id.btn_service_name).performClick();
		assertEquals("请选择门店！", ShadowToast.getTextOfLatestToast());
		assertNull(startNext());
		save(add, "请选择门店！");

		pick(add, R.id.btn_shop, R.id.lv_shop, 2);
		assertEquals("丽人美容朝阳店", ((TextView) add.findViewById(R.id.btn_shop)).getText().toString());
		save(add, "请输入姓名！");
		((TextView) add.findViewById(R.id.edt_username)).setText("赵敏");
		((TextView) add.findViewById(R.id.edt_mobile)).setText("");
		save(add, "请输入手机号码！");
		((TextView) add.findViewById(R.id.edt_mobile)).setText("13700000702");
		save(add, "请预约服务！");
		// Row 0 of the service picker, then row 0 of the person picker.
		pick(add, R.id.btn_service, R.id.listView, 0);
		pick(add, R.id.btn_service_name, R.id.listView, 0);
		assertEquals("张静", ((TextView) add.findViewById(R.id.btn_service_name)).getText().toString());
		save(add, "请选择预约时间！");

		add.findViewById(R.id.btn_time).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The date is derived from today, and the expected text is built from the same Calendar.
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH),
				tomorrow.get(Calendar.DAY_OF_MONTH));
		((TimePicker) dialog.findViewById(R.id.timePicker)).setHour(9);
		((TimePicker) dialog.findViewById(R.id.timePicker)).setMinute(5);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// %tF formats the Calendar as year-month-day with dashes.
		String time = String.format("%tF 09:15", tomorrow);
		waitFor(() -> time.equals(((TextView) add.findViewById(R.id.btn_time)).getText().toString()));
		((TextView) add.findViewById(R.id.edt_remarks)).setText("第一次来");
		save(add, "预约成功");
		// A successful save finishes the form, and its result is then handed to the list.
		assertTrue(add.isFinishing());

		returnResult(list, add);
		ListView lv = (ListView) list.findViewById(R.id.lv_book);
		// The header plus the one new booking.
		waitFor(() -> lv.getAdapter().getCount() == 2);
		assertEquals(time, text(lv, 1, R.id.tv_time));
		assertEquals("丽人美容朝阳店", text(lv, 1, R.id.tv_shop_name));
		assertEquals("张静", text(lv, 1, R.id.tv_person_name));
	}

	@Test
	public void editedBookingIsSavedAndDeletedOneLeavesTheList() throws Exception {
		int user = signIn("13700000703").getIntValue("consumerId");
		book(user, "2030-05-01 10:00");
		Activity list = start(new Intent(RuntimeEnvironment.getApplication(), BookListActivity.class));
		ListView lv = (ListView) list.findViewById(R.id.lv_book);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);

		lv.performItemClick(null, 1, 0);
		Activity edit = startNext();
		pick(edit, R.id.btn_service_name, R.id.listView, 1);
		save(edit, "修改成功");
		returnResult(list, edit);
		// Person row 1 replaces the person, and the list shows the new one once the result comes
		// back.
		waitFor(() -> "王芳".equals(text(lv, 1, R.id.tv_person_name)));

		lv.performItemClick(null, 1, 0);
		Activity delete = startNext();
		delete.findViewById(R.id.rlDelete).performClick();
		// Deleting asks for confirmation in an alert dialog first.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(delete::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		returnResult(list, delete);
		// Only the header row is left.
		waitFor(() -> lv.getAdapter().getCount() == 1);
	}

	/**
	 * Seeds a booking on the server for the user with fixed store, product and staff ids, without
	 * going through the form.
	 */
	private static void book(int user, String time) throws Exception {
		post(URL + "addAppointment", "merchantId", "1", "userId", "" + user, "orgId", "1", "productId", "13", "serverUserId", "1",
				"name", "赵敏", "mobile", "13700000700", "time", time, "content", "");
	}

	/** Opens the picker behind the button and taps one of its rows. */
	private static void pick(Activity form, int button, int listId, int position) throws Exception {
		form.findViewById(button).performClick();
		Activity picker = startNext();
		ListView lv = (ListView) picker.findViewById(listId);
		// Waits until the picker's list has loaded enough rows to hold the position.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > position);
		lv.performItemClick(null, position, 0);
		returnResult(form, picker);
	}

	private static void save(Activity form, String toast) {
		// Resetting first makes the wait see only the toast this click raises, even when it
		// repeats the previous message.
		ShadowToast.reset();
		form.findViewById(R.id.btn_save).performClick();
		// Some toasts come only after a server round trip, so the check waits for one to appear.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	private static String text(ListView lv, int position, int id) {
		return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(id)).getText().toString();
	}
}
