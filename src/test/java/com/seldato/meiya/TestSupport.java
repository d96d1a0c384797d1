package com.seldato.meiya;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seldato.meiya.utils.SharedPreferenceUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** What the tests share: waiting on the main looper, and talking to the stub server as a user would. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Starts the manifest's launcher activity as Android does, and the screen it opens after its delay. */
	public static Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return startNext();
	}

	/** Creates, starts and resumes the activity that the intent names. */
	public static <T extends Activity> T start(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		@SuppressWarnings("unchecked")
		T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
		return activity;
	}

	/** Starts the activity that the app last asked for (null when it asked for none). */
	public static <T extends Activity> T startNext() throws Exception {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return next == null ? null : TestSupport.<T>start(next);
	}

	/** Runs the main looper until the condition holds; fails after 15 s. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 15 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** True once no dialog (the loading dialogs among them) is showing. */
	public static boolean loadingDone() {
		return ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
	}

	/** Form POST to the stub server (host names resolve through stubs/hosts). */
	public static JSONObject post(String url, String... keysAndValues) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
					.append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) {
				bytes.write(buf, 0, n);
			}
			return JSON.parseObject(bytes.toString("UTF-8"));
		}
	}

	/** The last code the SMS stand-in sent to this phone. */
	public static String smsCode(String phone) throws Exception {
		List<String> lines = Files.readAllLines(new File(System.getProperty("stub.dir"), "sms-outbox.txt").toPath());
		for (int i = lines.size() - 1; i >= 0; i--) {
			if (lines.get(i).startsWith(phone + " ")) {
				return lines.get(i).substring(phone.length() + 1).trim();
			}
		}
		throw new AssertionError("no code for " + phone);
	}

	/** Signs the phone in on the server and keeps its first consumer record as LoginActivity does. */
	public static JSONObject signIn(String phone) throws Exception {
		post("http://s.beautyshop.example/agent/sendCode", "phone", phone);
		JSONObject info = post("http://s.beautyshop.example/agent/mobileLogin", "phone", phone, "code", smsCode(phone))
				.getJSONArray("objList").getJSONObject(0);
		SharedPreferenceUtil sp = SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
		sp.insertBooleanData("isLogin", true);
		sp.insertIntData("merchantId", info.getIntValue("merchantId"));
		sp.insertIntData("consumerId", info.getIntValue("consumerId"));
		sp.insertStringData("consumerName", info.getString("consumerName"));
		sp.insertStringData("consumerPhone", info.getString("consumerPhone"));
		sp.insertStringData("photoUrl", info.getString("picturePath"));
		sp.insertIntData("orgId", info.getIntValue("orgId"));
		sp.insertStringData("orgName", info.getString("orgName"));
		return info;
	}

	/** Rows a list shows, its header views left out. */
	public static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount();
	}

	/** Scrolls the list to its top and then to its last row, as a user pulling it up does. */
	public static void pullUp(ListView list) {
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Pulls the list up while the network is down, and waits for the app to say so. */
	public static void pullUpOffline(ListView list) throws Exception {
		int shown = ShadowToast.shownToastCount();
		try (Network offline = new Network(true)) {
			pullUp(list);
			waitFor(() -> ShadowToast.shownToastCount() > shown && "网络连接不可用！".equals(ShadowToast.getTextOfLatestToast()));
		}
	}

	/**
	 * Until closed, records each HTTP(S) request the app sends (its URL) and, when offline, makes it
	 * fail as with no network: it is sent through a proxy address where nothing listens.
	 */
	public static final class Network extends ProxySelector implements AutoCloseable {
		public final List<URI> requests = new CopyOnWriteArrayList<>();
		private final ProxySelector before = ProxySelector.getDefault();
		private final Proxy route;

		public Network(boolean offline) throws IOException {
			try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
				route = offline ? new Proxy(Proxy.Type.HTTP, closed.getLocalSocketAddress()) : Proxy.NO_PROXY;
			}
			ProxySelector.setDefault(this);
		}

		@Override
		public List<Proxy> select(URI uri) {
			requests.add(uri);
			return Collections.singletonList(route);
		}

		@Override
		public void connectFailed(URI uri, SocketAddress address, IOException e) {
		}

		@Override
		public void close() {
			ProxySelector.setDefault(before);
		}
	}

	/** Hands the result of a finished activity back to the one that started it for a result. */
	public static void returnResult(Activity caller, Activity finished) {
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	/** Registers a stand-in for Android's media provider (the gallery): each row is an image file. */
	public static void mediaStore() {
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
	}

	public static class MediaProvider extends ContentProvider {
		private final List<File> files = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		/** A row for the file; its content is read and written through the row's Uri. */
		private Uri row(File file) {
			files.add(file);
			Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size());
			ShadowContentResolver resolver = shadowOf(getContext().getContentResolver());
			resolver.registerOutputStreamSupplier(uri, () -> stream(() -> new FileOutputStream(file)));
			resolver.registerInputStreamSupplier(uri, () -> stream(() -> new FileInputStream(file)));
			return uri;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return row(new File(getContext().getCacheDir(), "media" + files.size() + ".jpg"));
		}

		/** MediaStore.scanFile (method "scan_file", the path in arg): the file gets a row (Android does this for a camera's file:// output). */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, row(new File(arg)));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			c.addRow(new Object[] {files.get((int) ContentUris.parseId(uri) - 1).getPath()});
			return c;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 1;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}
	}

	private interface Open<T> {
		T open() throws IOException;
	}

	private static <T> T stream(Open<T> open) {
		try {
			return open.open();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
