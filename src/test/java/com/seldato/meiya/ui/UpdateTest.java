/*
 * Robolectric tests of the update flow. With Wi-Fi active, HomeActivity starts UpdateService with
 * "update" 3 to check the version. Robolectric records that start but does not run the service, so
 * run() builds and starts it. A newer version shows a dialog whose confirm button starts the
 * service again with "update" 4 and the APK URL in "Intent_Name". Running that download opens the
 * installer and posts a notification. Other tests cover choosing later, an installed version that
 * is already current, and a failed download.
 */
package com.seldato.meiya.ui;

import static com.seldato.meiya.TestSupport.signIn;
import static com.seldato.meiya.TestSupport.start;
import static com.seldato.meiya.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.seldato.meiya.R;
import com.seldato.meiya.common.UpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The version check HomeActivity starts on Wi-Fi, its dialog, and the APK download. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Opens HomeActivity on Wi-Fi and runs the service it starts, as the host would. */
	private UpdateService checkOnWifi(String phone) throws Exception {
		signIn(phone);
		// Makes the active network a connected Wi-Fi one, so that HomeActivity starts the version
		// check.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED));
		start(new Intent(app, HomeActivity.class));
		// Takes the intent HomeActivity started; it is consumed here, so later
		// getNextStartedService calls see only services started after it.
		Intent check = shadowOf(app).getNextStartedService();
		assertEquals(3, check.getIntExtra("update", 0));
		return run(check);
	}

	private static UpdateService run(Intent intent) {
		// Runs onCreate and then onStartCommand with startId 1, and returns the service so that
		// tests can check isStoppedBySelf.
		return Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1).get();
	}

	private static Dialog updateDialog() {
		// Other dialogs can be shown as well, so the update dialog is found by its text. Null
		// means none is showing, which lets the same call serve both the wait and the check that
		// no dialog appeared.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			TextView content = (TextView) dialog.findViewById(R.id.content_tv);
			if (dialog.isShowing() && content != null && content.getText().toString().equals("检测到最新版本是否更新")) {
				return dialog;
			}
		}
		return null;
	}

	@Test
	public void newerVersionOffersTheUpdateAndDownloadsItToTheInstaller() throws Exception {
		checkOnWifi("13700000931");
		waitFor(() -> updateDialog() != null);
		// The lambda passed to waitFor cannot return the dialog, so it is looked up again here.
		Dialog dialog = updateDialog();
		assertEquals("稍后", ((TextView) dialog.findViewById(R.id.cancel_btn)).getText().toString());
		dialog.findViewById(R.id.confirm_btn).performClick();
		// Confirming starts the download service, and this intent carries its mode and URL.
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(4, download.getIntExtra("update", 0));
		assertEquals("http://api.salon.example/apk/meiya.apk", download.getStringExtra("Intent_Name"));
		// Runs the download service built from the confirm intent.
		run(download);

		// peekNextStartedActivity leaves the intent in place, so getNextStartedActivity can still
		// take it on the next line.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The saved file must hold the full APK: 200 * 1024 = 204800 bytes.
		assertEquals(200 * 1024, new File(install.getData().getPath()).length());
		// The progress notification is posted under id 0.
		Notification progress = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(0);
		assertEquals(app.getString(R.string.download_started), progress.tickerText);
		// at 100 % the notification opens the installer too
		assertEquals(Intent.ACTION_VIEW, shadowOf(progress.contentIntent).getSavedIntent().getAction());
	}

	@Test
	public void laterDownloadsNothing() throws Exception {
		checkOnWifi("13700000932");
		waitFor(() -> updateDialog() != null);
		updateDialog().findViewById(R.id.cancel_btn).performClick();
		// The check service was already taken in checkOnWifi, so null here means the cancel button
		// started no download.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void versionNotNewerThanTheInstalledOneShowsNoDialog() throws Exception {
		// the installed app is already the server's version 2
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		UpdateService service = checkOnWifi("13700000933");
		// Waits for the check to finish and stop itself before asserting, so the test cannot pass
		// just because the check has not yet run.
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		assertNull(updateDialog());
	}

	@Test
	public void failedDownloadSaysSo() throws Exception {
		// Starts a download directly, without HomeActivity, for a URL that fails.
		run(new Intent(app, UpdateService.class).putExtra("update", 4)
				.putExtra("Intent_Name", "http://api.salon.example/apk/missing.apk"));
		// Waits for any toast, then checks that it is the failure message.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(app.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
		// A failed download must not open the installer.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
