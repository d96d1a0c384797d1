// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): HttpUtils. Sends real HTTP(S)
// with HttpURLConnection on a shared thread pool (a UTF-8 urlencoded form POST, or a GET download to a
// file) and calls the RequestCallBack on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Requests go out through HttpURLConnection, unlike xUtils, whose HttpUtils uses Apache's
 * DefaultHttpClient. Because of that, they follow the JVM's default ProxySelector, which the test
 * Network helper swaps in to record requests or fail them. Apache's default client does not
 * consult that selector.
 */
public class HttpUtils {
	private static final ThreadPoolExecutor POOL = new ThreadPoolExecutor(3, Integer.MAX_VALUE, 10, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>(), r -> {
				Thread t = new Thread(r, "HttpUtils");
				t.setDaemon(true);
				return t;
			});
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private int soTimeout = 15000;

	public HttpUtils configSoTimeout(int timeout) {
		soTimeout = timeout;
		return this;
	}

	// Only GET replies are cached by xUtils; the code only POSTs, so there is nothing to cache.
	public HttpUtils configHttpCacheSize(int size) {
		return this;
	}

	public HttpUtils configRequestThreadPoolSize(int size) {
		POOL.setCorePoolSize(size);
		return this;
	}

	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		POOL.execute(() -> {
			MAIN.post(callBack::onStart);
			try {
				StringBuilder body = new StringBuilder();
				for (String[] p : params.getBodyParams()) {
					if (body.length() > 0) body.append('&');
					body.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
							.append(p[1] == null ? "" : URLEncoder.encode(p[1], "UTF-8"));
				}
				HttpURLConnection conn = open(url);
				conn.setRequestMethod(method.name());
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(body.toString().getBytes("UTF-8"));
				}
				if (!failed(conn, callBack)) {
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					try (InputStream in = conn.getInputStream()) {
						copy(in, bytes, -1, null);
					}
					final ResponseInfo<String> info = new ResponseInfo<String>(bytes.toString("UTF-8"));
					MAIN.post(() -> callBack.onSuccess(info));
				}
			} catch (IOException e) {
				fail(callBack, new HttpException(e), e.getMessage());
			}
		});
	}

	public void download(final String url, final String target, final RequestCallBack<File> callBack) {
		POOL.execute(() -> {
			MAIN.post(callBack::onStart);
			try {
				HttpURLConnection conn = open(url);
				if (!failed(conn, callBack)) {
					final File file = new File(target);
					try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
						copy(in, out, conn.getContentLengthLong(), callBack);
					}
					MAIN.post(() -> callBack.onSuccess(new ResponseInfo<File>(file)));
				}
			} catch (IOException e) {
				fail(callBack, new HttpException(e), e.getMessage());
			}
		});
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(soTimeout);
		return conn;
	}

	private static boolean failed(HttpURLConnection conn, RequestCallBack<?> callBack) throws IOException {
		int status = conn.getResponseCode();
		if (status >= 200 && status < 300) return false;
		fail(callBack, new HttpException(status, conn.getResponseMessage()), conn.getResponseMessage());
		return true;
	}

	private static void fail(final RequestCallBack<?> callBack, final HttpException e, final String msg) {
		MAIN.post(() -> callBack.onFailure(e, msg));
	}

	// Copies in to out; with a callBack, reports onLoading at most once a second and once at the end.
	private static void copy(InputStream in, OutputStream out, final long total, final RequestCallBack<?> callBack)
			throws IOException {
		byte[] buf = new byte[8192];
		long current = 0, last = 0;
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
			current += n;
			if (callBack != null && System.currentTimeMillis() - last >= 1000) {
				last = System.currentTimeMillis();
				final long now = current;
				MAIN.post(() -> callBack.onLoading(total, now, false));
			}
		}
		if (callBack != null) {
			final long done = current;
			MAIN.post(() -> callBack.onLoading(total, done, false));
		}
	}
}
