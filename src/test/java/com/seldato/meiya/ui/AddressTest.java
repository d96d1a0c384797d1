/*
 * Drives the address screens end to end against the stub server. A signed-in user adds an address,
 * passing each required-field toast on the way, and picks the province, city and district from a
 * three-level region list. The address is then edited and deleted. A second test opens the list in
 * picker mode and gets the tapped address back as a result. The helpers stand in for Android's
 * activity plumbing: next starts whatever a screen started for a result, back hands a finished
 * screen's result to its caller, and row and tap build item views straight from the adapter.
 */
package com.seldato.meiya.ui;

import static com.seldato.meiya.TestSupport.post;
import static com.seldato.meiya.TestSupport.signIn;
import static com.seldato.meiya.TestSupport.start;
import static com.seldato.meiya.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.seldato.meiya.R;
import com.seldato.meiya.entity.AddressInfo;
import com.seldato.meiya.ui.activity.MyAddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** MyAddressActivity, AddAddressActivity and ProvincesListActivity against myAddress, getRegion, add/edit/deleteAddress. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	/** Starts the screen that the caller started for a result. */
	private static <T extends Activity> T next(Activity caller) throws Exception {
		// Peeks rather than pops, so the request stays queued. Each call therefore has to be
		// matched by one back, which consumes it.
		return start(shadowOf(caller).peekNextStartedActivityForResult().intent);
	}

	/** Hands the finished screen's result back to its caller, as Android does. */
	private static void back(Activity callee, Activity caller) {
		// The callee's result code and intent are read only once it is finishing.
		// getNextStartedActivityForResult then pops the request that next left queued.
		waitFor(callee::isFinishing);
		ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
		shadowOf(caller).receiveResult(asked.intent, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
	}

	private static String row(ListView list, int position) {
		// Builds a fresh row view from the adapter, so it works whether or not the list has laid
		// out its children.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_address)).getText().toString();
	}

	private static void tap(ListView list, int position) {
		// Passing a freshly built view and id 0 runs the list's item-click listener for that
		// position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	private static void complete(Activity add, String toast) {
		add.findViewById(R.id.btn_complete).performClick();
		// Only the latest toast is checked, so each call asserts the message for the first field
		// that is still missing.
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addressIsAddedWithRegionsEditedAndDeleted() throws Exception {
		int user = signIn("13700000621").getIntValue("consumerId");
		Activity mine = start(new Intent(RuntimeEnvironment.getApplication(), MyAddressActivity.class));
		ListView list = (ListView) mine.findViewById(R.id.lv_address);
		// The adapter appears once the first load completes, and a fresh user has no addresses.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(0, list.getCount());

		mine.findViewById(R.id.title_right_ibtn).performClick();
		Activity add = next(mine);
		complete(add, "请输入联系人！");
		((EditText) add.findViewById(R.id.edt_contact_person)).setText("陈静");
		complete(add, "请输入联系电话！");
		EditText phone = (EditText) add.findViewById(R.id.edt_contact_phone);
		// Ten digits: the phone-format check fails before the detail address is checked.
		phone.setText("2370000062");
		complete(add, "请输入正确格式的手机号！");
		phone.setText("13700000621");
		complete(add, "请输入详细地址！");
		EditText detail = (EditText) add.findViewById(R.id.edt_detail_address);
		detail.setText("科技园1号");

		add.findViewById(R.id.btn_province).performClick();
		Activity regions = next(add);
		ListView levels = (ListView) regions.findViewById(R.id.lv_provinces);
		// The same list shows each level in turn. Waiting until row 1 shows the expected name
		// confirms that the level has loaded before row 1 is tapped.
		String[] picks = {"广东省", "深圳市", "福田区"};
		for (String pick : picks) {
			waitFor(() -> levels.getAdapter() != null && levels.getCount() > 1
					&& ((TextView) levels.getAdapter().getView(1, null, levels).findViewById(R.id.tv_provinces)).getText().toString().equals(pick));
			tap(levels, 1);
		}
		// Finishing the region screen delivers its result to the add form, and the district button
		// then shows the last level picked.
		back(regions, add);
		assertEquals("福田区", ((Button) add.findViewById(R.id.btn_district)).getText().toString());
		add.findViewById(R.id.btn_complete).performClick();
		back(add, mine);
		waitFor(() -> list.getCount() == 1);
		// The list row joins province, city, district and detail address with no separators.
		assertEquals("广东省深圳市福田区科技园1号", row(list, 0));

		tap(list, 0);
		Activity edit = next(mine);
		assertEquals("科技园1号", ((EditText) edit.findViewById(R.id.edt_detail_address)).getText().toString());
		((EditText) edit.findViewById(R.id.edt_detail_address)).setText("科技园2号");
		edit.findViewById(R.id.btn_complete).performClick();
		back(edit, mine);
		waitFor(() -> row(list, 0).equals("广东省深圳市福田区科技园2号"));

		// Calls the long-click listener directly with a null view at position 0 to open the delete
		// dialog.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.delete_btn).performClick();
		waitFor(() -> "删除地址成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, list.getCount());
		// Also confirms on the server that the user has no addresses left, not just that the list
		// is empty.
		assertEquals(0, post("http://s.beautyshop.example/agent/myAddress", "userId", "" + user).getJSONArray("objList").size());
	}

	@Test
	public void pickerModeReturnsTappedAddress() throws Exception {
		int user = signIn("13700000622").getIntValue("consumerId");
		for (String name : new String[] {"赵一", "钱二"}) {
			post("http://s.shop.example/agent/addAddress", "userId", "" + user, "consignee", name, "tel", "13700000622",
					"province", "1", "city", "11", "district", "113", "address", "中关村1号");
		}
		// With extra "01" set to false the screen acts as a picker: tapping a row finishes it with
		// that address.
		Activity mine = start(new Intent(RuntimeEnvironment.getApplication(), MyAddressActivity.class).putExtra("01", false));
		ListView list = (ListView) mine.findViewById(R.id.lv_address);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getCount());

		tap(list, 1);
		assertTrue(mine.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(mine).getResultCode());
		// The result carries the whole AddressInfo as a Serializable under "01", including the
		// district code and its name.
		AddressInfo picked = (AddressInfo) shadowOf(mine).getResultIntent().getSerializableExtra("01");
		assertEquals("钱二", picked.getConsignee());
		assertEquals(113, picked.getDistrict());
		assertEquals("海淀区", picked.getDistrictName());
	}
}
