/*
 * Drives SMS-code login under Robolectric. login starts LoginActivity and fills the phone field,
 * toast waits for an exact latest-toast text, and countdowns counts new threads running
 * LoginActivity code. The first test sends to a rejected number, double-sends, tries a wrong code
 * and then the right one. It then checks which request URIs went out, that the countdown thread
 * ends with the activity, and what identity was stored. The second test logs in a number with
 * three merchant records and checks the ids stored for the chosen row.
 */
package com.seldato.meiya.ui;

import static com.seldato.meiya.TestSupport.smsCode;
import static com.seldato.meiya.TestSupport.start;
import static com.seldato.meiya.TestSupport.startNext;
import static com.seldato.meiya.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.seldato.meiya.R;
import com.seldato.meiya.TestSupport.Network;
import com.seldato.meiya.ui.activity.LoginActivity;
import com.seldato.meiya.ui.activity.SelectMerchantActivity;
import com.seldato.meiya.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.Arrays;
import java.util.Set;

/** LoginActivity (SMS code login) and SelectMerchantActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * The application's shared preferences, read after login to check what the screens stored.
	 */
	private final SharedPreferenceUtil sp = SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication());

	private static Activity login(String phone) throws Exception {
		Activity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		((EditText) login.findViewById(R.id.mobilenum_edt)).setText(phone);
		return login;
	}

	private static void toast(String text) {
		// The wait ends only when the latest toast equals this exact text, so an earlier toast
		// with other text does not count.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The login screens' countdown threads that are running, less the earlier ones. */
	private static long countdowns(Set<Thread> earlier) {
		// A thread counts if it is absent from the snapshot and any frame of its stack has a class
		// name starting with LoginActivity's name, which also matches its nested classes such as
		// LoginActivity$1.
		return Thread.getAllStackTraces().entrySet().stream().filter(thread -> !earlier.contains(thread.getKey())
				&& Arrays.stream(thread.getValue()).anyMatch(frame -> frame.getClassName().startsWith(LoginActivity.class.getName()))).count();
	}

	@Test
	public void codeLoginWithOneRecordStoresIdentityAndOpensHome() throws Exception {
		// A ten-digit number, which the send button rejects with a toast.
		Activity login = login("1370000060");
		Button send = (Button) login.findViewById(R.id.btn_identify_code);
		send.performClick();
		toast("请输入正确的手机号！");

		String phone = "13700000601";
		((EditText) login.findViewById(R.id.mobilenum_edt)).setText(phone);
		// The snapshot of existing threads is taken before sending, so that countdowns ignores
		// threads started earlier.
		Set<Thread> earlier = Thread.getAllStackTraces().keySet();
		// Records the URIs requested until close(), checked after login.
		Network net = new Network(false);
		// The toast count before the two sends; one new toast is expected per click.
		int shown = ShadowToast.shownToastCount();
		send.performClick();
		send.performClick(); // before the first reply: still one countdown
		// Ready once both toasts are shown and the countdown has disabled the button.
		waitFor(() -> ShadowToast.shownToastCount() == shown + 2 && !send.isEnabled());
		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
		// The button label carries the seconds left in brackets, starting with a 5 right after
		// sending.
		assertTrue(send.getText().toString().startsWith("发送验证码(5"));
		// Two clicks before the first reply still start only one countdown thread.
		assertEquals(1, countdowns(earlier));

		String code = smsCode(phone);
		EditText codeEdt = (EditText) login.findViewById(R.id.password_edt);
		// A code that cannot be the real one: 111111 when the real code is 000000, and 000000
		// otherwise.
		codeEdt.setText(code.equals("000000") ? "111111" : "000000");
		login.findViewById(R.id.login_btn).performClick();
		toast("验证码错误");
		// A rejected code leaves the login screen open.
		assertFalse(login.isFinishing());

		codeEdt.setText(code);
		login.findViewById(R.id.login_btn).performClick();
		waitFor(login::isFinishing);
		net.close();
		assertTrue(startNext() instanceof HomeActivity);
		// Destroying the activity must end its countdown thread, so the count of new LoginActivity
		// threads must fall to 0.
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(login);
		waitFor(() -> countdowns(earlier) == 0);
		// the phone number and the code go over TLS
		assertTrue(net.requests.containsAll(Arrays.asList(URI.create("https://s.beautyshop.example/agent/sendCode"),
				URI.create("https://s.beautyshop.example/agent/mobileLogin"))));
		// Each default differs from the expected value, so each check fails if nothing was stored.
		assertTrue(sp.getBooleanValue("isLogin", false));
		assertEquals(phone, sp.getStringValue("consumerPhone", ""));
		assertTrue(sp.getIntValue("consumerId", 0) > 5);
		assertEquals(1, sp.getIntValue("merchantId", 0));
		assertEquals(1, sp.getIntValue("orgId", 0));
		assertEquals("upload/head/default.jpg", sp.getStringValue("photoUrl", ""));
	}

	@Test
	public void severalRecordsOpenMerchantChoice() throws Exception {
		String phone = "13900000000";
		Activity login = login(phone);
		login.findViewById(R.id.btn_identify_code).performClick();
		toast("验证码已发送");
		((EditText) login.findViewById(R.id.password_edt)).setText(smsCode(phone));
		login.findViewById(R.id.login_btn).performClick();
		waitFor(login::isFinishing);

		// Three records lead to the merchant choice screen instead of straight to home.
		SelectMerchantActivity choice = startNext();
		ListView list = (ListView) choice.findViewById(R.id.lv_shop);
		assertEquals(3, list.getCount());
		// The row at position 2 is built from the adapter, and clicking position 2 stores that
		// record's ids: consumer 2, merchant 2 and org 4.
		TextView second = (TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.tv_name);
		assertEquals("悦颜美容", second.getText().toString());
		list.performItemClick(second, 2, 0);
		// Choosing a row finishes the choice screen and opens home.
		assertTrue(choice.isFinishing());
		assertTrue(startNext() instanceof HomeActivity);
		assertEquals(2, sp.getIntValue("consumerId", 0));
		assertEquals(2, sp.getIntValue("merchantId", 0));
		assertEquals(4, sp.getIntValue("orgId", 0));
		assertEquals("刘洋", sp.getStringValue("consumerName", ""));
	}
}
