/*
 * Drives the personal-info screen under Robolectric against the test server. Each test signs in,
 * seeds the profile through updateConsumer in open, starts the activity and waits for the loaded
 * fields before touching them. Edits go through the date wheel dialog, the photo bottom list and
 * the title save button. saved then reads the record back from queryConsumer and from the shared
 * preferences. Photos are written through the content resolver, handed back as activity results
 * and compared byte for byte with what the file host serves, so the upload must send the file
 * unchanged.
 */
package com.seldato.meiya.ui;

import static com.seldato.meiya.TestSupport.mediaStore;
import static com.seldato.meiya.TestSupport.post;
import static com.seldato.meiya.TestSupport.signIn;
import static com.seldato.meiya.TestSupport.start;
import static com.seldato.meiya.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.seldato.meiya.R;
import com.seldato.meiya.TestSupport.Network;
import com.seldato.meiya.common.AppConstant;
import com.seldato.meiya.ui.activity.PersonalInfoActivity;
import com.seldato.meiya.utils.FileUtils;
import com.seldato.meiya.utils.SharedPreferenceUtil;
import com.seldato.meiya.widget.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;

/** PersonalInfoActivity: queryConsumer, the date wheels, the photo from the camera or the gallery, updateConsumer. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/**
	 * Seeds the profile before the screen opens, so the activity's first load already sees it. The
	 * form is consumerId followed by the given name/value pairs: four profile strings, for
	 * example, give a form of six.
	 */
	private static Activity open(String phone, String... profile) throws Exception {
		int id = signIn(phone).getIntValue("consumerId");
		String[] form = new String[profile.length + 2];
		form[0] = "consumerId";
		form[1] = "" + id;
		System.arraycopy(profile, 0, form, 2, profile.length);
		post("http://s.beauty-shop.example/agent/updateConsumer", form);
		return start(new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class));
	}

	/** Picks the bottom list's row, and answers the Intent that it starts. */
	private static Intent pickPhoto(Activity info, int row) {
		// Tapping the photo opens a dialog whose list has the camera at row 0 and the gallery at
		// row 1, as the two photo tests assert by intent action.
		info.findViewById(R.id.iv_photo).performClick();
		ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.content_lv);
		rows.performItemClick(null, row, 0);
		// The intent comes from the activity's started-for-result queue, so the caller can answer
		// that same intent with receiveResult.
		return shadowOf(info).getNextStartedActivityForResult().intent;
	}

	/**
	 * Wheel items are zero-based offsets. The year wheel starts at 1971, so 1990 is item 19, month
	 * 8 is item 7 and day 1 is item 0. The complete button writes the picked date into the button
	 * that opened the dialog.
	 */
	private static void pickDate(Activity info, int buttonId, int year, int month, int day) {
		info.findViewById(buttonId).performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		((WheelView) dlg.findViewById(R.id.year)).setCurrentItem(year - 1971);
		((WheelView) dlg.findViewById(R.id.month)).setCurrentItem(month - 1);
		((WheelView) dlg.findViewById(R.id.day)).setCurrentItem(day - 1);
		dlg.findViewById(R.id.complete_btn).performClick();
	}

	/** Drags the wheel by a pixel and lets go on the given item, as a finger does. */
	private static void turn(WheelView wheel, int item) {
		// setCurrentItem alone moves the wheel; the down, move and up events after it make the
		// change arrive as a finished drag. The move event's y is 1, so the drag is one pixel.
		wheel.setCurrentItem(item);
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
			wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, action == MotionEvent.ACTION_MOVE ? 1 : 0, 0));
		}
	}

	/**
	 * A solid 40 by 30 bitmap is enough, since the tests compare encoded file bytes and never
	 * pixels.
	 */
	private static Bitmap jpeg() {
		Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(0xffcc3366);
		return bmp;
	}

	private static JSONObject saved(Activity info) throws Exception {
		// The activity finishes only after a successful save, and that is what the wait blocks on.
		info.findViewById(R.id.title_right_btn).performClick();
		waitFor(info::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		SharedPreferenceUtil sp = SharedPreferenceUtil.getInstance(info);
		// The consumer id is read back from preferences with 0 as the default, and the first
		// record of objList is taken as the saved profile.
		JSONObject p = post("http://api.salon.example/agent/queryConsumer", "consumerId", "" + sp.getIntValue("consumerId", 0))
				.getJSONArray("objList").getJSONObject(0);
		// After a save, the cached photo URL must match the server's picturePath and the photo
		// flag must be set.
		assertEquals(p.getString("picturePath"), sp.getStringValue("photoUrl", ""));
		assertTrue(sp.getBooleanValue("photoIsUpdate", false));
		return p;
	}

	private static byte[] served(String path) throws Exception {
		try (InputStream in = new URL("http://oss.beauty-shop.example/" + path).openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void profileIsShownEditedAndSavedWithCameraPhoto() throws Exception {
		Activity info = open("13700000611", "name", "王芳", "sex", "1", "phone", "13700000611", "birthday", "1991-02-03",
				"marriedDay", "2016-10-01", "constellatory", "6");
		EditText name = (EditText) info.findViewById(R.id.edt_name);
		// The fields fill in only after queryConsumer answers, so the name is polled before any
		// other assertion.
		waitFor(() -> name.getText().toString().equals("王芳"));
		// The seeded sex 1 shows as the female button; after the male button is checked, the saved
		// sex is 0.
		assertTrue(((RadioButton) info.findViewById(R.id.rbtn_female)).isChecked());
		assertEquals("13700000611", ((EditText) info.findViewById(R.id.edt_mobile)).getText().toString());
		assertEquals("1991-02-03", ((Button) info.findViewById(R.id.btn_birthday)).getText().toString());
		assertEquals("2016-10-01", ((Button) info.findViewById(R.id.btn_wedding_day)).getText().toString());
		EditText constellation = (EditText) info.findViewById(R.id.edt_constellation);
		assertEquals("白羊座", constellation.getText().toString());

		name.setText("王芳芳");
		((RadioButton) info.findViewById(R.id.rbtn_male)).setChecked(true);
		pickDate(info, R.id.btn_birthday, 1990, 8, 1);
		pickDate(info, R.id.btn_wedding_day, 2015, 5, 20);
		assertEquals("1990-08-01", ((Button) info.findViewById(R.id.btn_birthday)).getText().toString());
		// The constellation is read after the birthday change. At the end, the saved constellatory
		// index must map back to this same text through AppConstant.constellationArr.
		String sign = constellation.getText().toString();

		mediaStore();
		Intent camera = pickPhoto(info, 0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// No camera runs: the test writes a JPEG at quality 90 into the output URI that the intent
		// named, as a camera would.
		try (OutputStream out = info.getContentResolver().openOutputStream(output)) {
			jpeg().compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		File photo = new File(FileUtils.getFilePathByContentResolver(info, output));
		// The result carries no data intent, so the activity has to find the picture through the
		// output URI it chose itself.
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);

		JSONObject p = saved(info);
		assertEquals("王芳芳", p.getString("consumerName"));
		assertEquals("0", p.getString("sex"));
		assertEquals("1990-08-01", p.getString("birthday"));
		assertEquals("2015-05-20", p.getString("marriedDay"));
		assertEquals(sign, AppConstant.constellationArr[p.getIntValue("constellatory")]);
		assertArrayEquals(Files.readAllBytes(photo.toPath()), served(p.getString("picturePath")));
	}

	@Test
	public void leapDayFollowsTheYearWheel() throws Exception {
		Activity info = open("13700000614", "name", "孙丽", "phone", "13700000614");
		waitFor(() -> ((EditText) info.findViewById(R.id.edt_name)).getText().length() > 0);
		info.findViewById(R.id.btn_birthday).performClick();
		// Year item 53 is 2024, a leap year; month item 1 is February and day item 28 is the 29th.
		Dialog dlg = ShadowDialog.getLatestDialog();
		((WheelView) dlg.findViewById(R.id.year)).setCurrentItem(2024 - 1971);
		turn((WheelView) dlg.findViewById(R.id.month), 1);
		((WheelView) dlg.findViewById(R.id.day)).setCurrentItem(28);
		// Turning the year to 2023 leaves the day wheel on a date February lacks, so the picked
		// day must drop to the 28th.
		turn((WheelView) dlg.findViewById(R.id.year), 2023 - 1971);
		dlg.findViewById(R.id.complete_btn).performClick();
		assertEquals("2023-02-28", ((Button) info.findViewById(R.id.btn_birthday)).getText().toString());
	}

	@Test
	public void saveAndBirthdayWaitForTheProfileToLoad() throws Exception {
		signIn("13700000615");
		// Try-with-resources closes Network(true), so the offline state lasts only for this block.
		try (Network offline = new Network(true)) {
			Activity info = start(new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class));
			waitFor(() -> "网络连接不可用！".equals(ShadowToast.getTextOfLatestToast()));
			// The toast shows that the profile load failed; the dialogs shown so far, including
			// any from that load, form the baseline.
			int dialogs = ShadowDialog.getShownDialogs().size();
			info.findViewById(R.id.btn_birthday).performClick();
			// With no profile loaded, the birthday button must open no date dialog.
			assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
			((EditText) info.findViewById(R.id.edt_mobile)).setText("13700000615");
			// A well-formed mobile number is entered so the format check cannot be what stops the
			// save. No dialog may follow, so no save request goes out before the profile has
			// loaded.
			info.findViewById(R.id.title_right_btn).performClick();
			assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		}
	}

	@Test
	public void galleryPhotoIsSavedAfterWrongMobileIsRefused() throws Exception {
		Activity info = open("13700000612", "name", "李娜", "sex", "1", "phone", "13700000612");
		waitFor(() -> ((EditText) info.findViewById(R.id.edt_name)).getText().length() > 0);

		mediaStore();
		Intent gallery = pickPhoto(info, 1);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// The gallery image is inserted through MediaStore, and its URI comes back as the result's
		// data, the way a gallery answers a pick.
		Uri picked = Uri.parse(MediaStore.Images.Media.insertImage(info.getContentResolver(), jpeg(), "", ""));
		File photo = new File(FileUtils.getFilePathByContentResolver(info, picked));
		shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));

		EditText mobile = (EditText) info.findViewById(R.id.edt_mobile);
		// Ten digits are refused with a format toast and the screen stays open, which is why saved
		// can still run after the correct number is entered.
		mobile.setText("1370000061");
		info.findViewById(R.id.title_right_btn).performClick();
		assertEquals("请输入正确格式的手机号！", ShadowToast.getTextOfLatestToast());
		mobile.setText("13700000613");
		JSONObject p = saved(info);
		assertEquals("13700000613", p.getString("phone"));
		assertArrayEquals(Files.readAllBytes(photo.toPath()), served(p.getString("picturePath")));
	}
}
