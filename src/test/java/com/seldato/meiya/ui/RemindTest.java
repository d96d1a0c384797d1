/*
 * Covers the reminder hub and the birthday records. Records and appointments are created on the
 * server first; then the screens open, and their list adapters are polled until the expected rows
 * appear. Forms save through btn_save, whose toast names the missing field. A finished form is
 * passed back with returnResult so the list under it reloads, and the server's birthdayList is
 * read at the end to check what was stored.
 */
package com.seldato.meiya.ui;

import static com.seldato.meiya.TestSupport.post;
import static com.seldato.meiya.TestSupport.returnResult;
import static com.seldato.meiya.TestSupport.signIn;
import static com.seldato.meiya.TestSupport.start;
import static com.seldato.meiya.TestSupport.startNext;
import static com.seldato.meiya.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.seldato.meiya.R;
import com.seldato.meiya.ui.activity.MyRemindActivity;
import com.seldato.meiya.ui.activity.RemindBirthdayActivity;
import com.seldato.meiya.ui.activity.RemindBirthdaySettingsActivity;
import com.seldato.meiya.widget.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The reminders hub, its four lists, and the birthday records behind the birthday reminders. */
@RunWith(RobolectricTestRunner.class)
public class RemindTest {

	@Test
	public void hubOpensFourRemindListsEachWithItsRows() throws Exception {
		int user = signIn("13700000751").getIntValue("consumerId");
		// One birthday record and six appointments on consecutive days at 10:00 give the lists
		// their rows; the built date text is well formed only for days 1 to 9.
		birthday(user, "小红", "1990-06-01");
		for (int day = 1; day <= 6; day++) {
			post("http://api.beauty-app.example/agent/addAppointment", "merchantId", "1", "userId", "" + user, "orgId", "1",
					"productId", "13", "serverUserId", "1", "name", "赵敏", "mobile", "13700000751", "time", "2030-02-0" + day + " 10:00",
					"content", "");
		}
		Activity hub = start(new Intent(RuntimeEnvironment.getApplication(), MyRemindActivity.class));

		ListView birthdays = list(hub, R.id.btn_birthday, 1);
		assertTrue(text(birthdays, 1, R.id.tv_remind).contains("天后是小红的生日"));

		// The appointment list first shows five of the six rows; the rest appear only once the
		// list is scrolled to its end.
		ListView books = list(hub, R.id.btn_book, 5);
		assertEquals("2030-02-01 10:00", text(books, 1, R.id.tv_time));
		assertEquals("丽人美容总店", text(books, 1, R.id.tv_orgName));
		// Scrolling by the list's own height until it can go no further reaches the last row; the
		// wait then expects all six rows under the header.
		while (books.canScrollList(1)) {
			books.scrollListBy(books.getHeight());
		}
		waitFor(() -> books.getAdapter().getCount() == 1 + 6);

		assertEquals("您上次做面部深层清洁已满28天，建议近期到店护理。", text(list(hub, R.id.btn_nursing, 2), 1, R.id.tv_remind));
		assertEquals("丽人美容朝阳店盛大开业，到店护理享八折优惠。", text(list(hub, R.id.btn_official, 2), 1, R.id.tv_remind));
	}

	@Test
	public void birthdayRecordAddedAfterEachMissingFieldIsRefused() throws Exception {
		int user = signIn("13700000752").getIntValue("consumerId");
		Activity remind = start(new Intent(RuntimeEnvironment.getApplication(), RemindBirthdayActivity.class));
		// Each title button click queues the next screen (settings list, then add form), and
		// startNext starts it.
		remind.findViewById(R.id.title_right_ibtn).performClick();
		Activity settings = startNext();
		ListView lv = (ListView) settings.findViewById(R.id.lv_birthday);
		waitFor(() -> lv.getAdapter() != null);
		settings.findViewById(R.id.title_right_ibtn).performClick();
		Activity add = startNext();

		// Each save with a field still empty is refused by a toast, in the order name, birthday,
		// relation, remind setting. The next field is filled only after its refusal is seen.
		save(add, "请输入姓名！");
		((TextView) add.findViewById(R.id.edt_name)).setText("小红");
		save(add, "请选择生日！");
		add.findViewById(R.id.edt_birthday).performClick();
		// Year item 19 is 1990, month item 4 is May and day item 19 is the 20th, which gives
		// 1990-05-20.
		Dialog picker = ShadowDialog.getLatestDialog();
		((WheelView) picker.findViewById(R.id.year)).setCurrentItem(1990 - 1971);
		((WheelView) picker.findViewById(R.id.month)).setCurrentItem(4);
		((WheelView) picker.findViewById(R.id.day)).setCurrentItem(19);
		picker.findViewById(R.id.complete_btn).performClick();
		assertEquals("1990-05-20", ((TextView) add.findViewById(R.id.edt_birthday)).getText().toString());
		save(add, "请输入关系！");
		((TextView) add.findViewById(R.id.edt_relation)).setText("女儿");
		save(add, "请添加提醒设置！");

		add.findViewById(R.id.edt_remin_setting).performClick();
		Dialog setting = ShadowDialog.getLatestDialog();
		// Confirming with no day checked is refused; the new-calendar option with the one-day and
		// seven-day boxes is then accepted.
		setting.findViewById(R.id.confirm_btn).performClick();
		assertEquals("请选择提醒天数！", ShadowToast.getTextOfLatestToast());
		((CompoundButton) setting.findViewById(R.id.rbtn_new)).setChecked(true);
		((CompoundButton) setting.findViewById(R.id.cb_one_day)).setChecked(true);
		((CompoundButton) setting.findViewById(R.id.cb_seven_day)).setChecked(true);
		setting.findViewById(R.id.confirm_btn).performClick();
		assertEquals("提醒新历", ((TextView) add.findViewById(R.id.edt_remin_setting)).getText().toString());
		((CompoundButton) add.findViewById(R.id.rbtn_female)).setChecked(true);
		add.findViewById(R.id.btn_save).performClick();
		waitFor(add::isFinishing);

		// returnResult hands the finished form's result to the settings list, which then reloads.
		returnResult(settings, add);
		waitFor(() -> lv.getAdapter().getCount() == 1);
		// This list has no header row, so the single record sits at position 0.
		assertEquals("小红", text(lv, 0, R.id.tv_name));
		assertEquals("1990-05-20", text(lv, 0, R.id.tv_date));
		JSONObject saved = post("http://api.example/agent/birthdayList", "userId", "" + user).getJSONArray("objList").getJSONObject(0);
		// Female is stored as sex 1, the new-calendar option as remindType 1 and the two checked
		// boxes as remindDay 1,7.
		assertEquals("女儿 1 1 1,7", saved.getString("relation") + " " + saved.get("sex") + " " + saved.get("remindType") + " "
				+ saved.get("remindDay"));
	}

	@Test
	public void birthdayRecordEditedThenDeleted() throws Exception {
		int user = signIn("13700000753").getIntValue("consumerId");
		birthday(user, "小红", "1990-06-01");
		Activity settings = start(new Intent(RuntimeEnvironment.getApplication(), RemindBirthdaySettingsActivity.class));
		ListView lv = (ListView) settings.findViewById(R.id.lv_birthday);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);

		lv.performItemClick(null, 0, 0);
		Activity edit = startNext();
		// The seeded record has remindType 2, which the form labels differently from type 1.
		assertEquals("提醒农历", ((TextView) edit.findViewById(R.id.edt_remin_setting)).getText().toString());
		((TextView) edit.findViewById(R.id.edt_name)).setText("小兰");
		edit.findViewById(R.id.btn_save).performClick();
		waitFor(edit::isFinishing);
		returnResult(settings, edit);
		waitFor(() -> "小兰".equals(text(lv, 0, R.id.tv_name)));

		// Calling the long-click listener directly with a null view is enough to open the delete
		// dialog.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.delete_btn).performClick();
		waitFor(() -> lv.getAdapter().getCount() == 0);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// The record must be gone from the server as well as from the list.
		assertEquals(0, post("http://api.example/agent/birthdayList", "userId", "" + user).getJSONArray("objList").size());
	}

	private static void birthday(int user, String name, String date) throws Exception {
		post("http://s.shop.example/agent/saveBirthday", "userId", "" + user, "name", name, "sex", "1", "birthday", date,
				"relation", "女儿", "remindType", "2", "remindDay", "0,3");
	}

	/** Taps the hub's button and waits for the opened screen's list (under its header row) to hold the rows. */
	private static ListView list(Activity hub, int button, int rows) throws Exception {
		hub.findViewById(button).performClick();
		// All four hub screens hold their list under the id lv_birthday.
		ListView lv = (ListView) startNext().findViewById(R.id.lv_birthday);
		// The count includes one header row, so the given number of data rows means that number
		// plus one.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1 + rows);
		return lv;
	}

	private static void save(Activity form, String toast) {
		form.findViewById(R.id.btn_save).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	private static String text(ListView lv, int position, int id) {
		// getView with no recycled view builds a fresh row, so rows that are not laid out can be
		// read too.
		return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(id)).getText().toString();
	}
}
