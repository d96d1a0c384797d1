/*
 * Stand-in for the app's backend server, which can't be had: answers the URLs the app calls
 * (routed by the last path segment, whatever the host) from an in-memory store seeded from
 * stubs/server/data/*.json, and serves image files. http on port 80, https on 443, at the address that
 * stubs/hosts gives the hosts (127.0.0.1).
 * Usage (from the project root): java stub.Server <work dir holding server.p12>
 */
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class Server {
	public interface Handler { JSONObject handle(Req req) throws Exception; }

	public static final Map<String, Handler> ROUTES = new HashMap<>();
	public static final Map<String, byte[]> FILES = new HashMap<>();
	public static File dir;
	static final File IMG = new File("stubs/server/img");

	public static JSONObject ok(String info) {
		JSONObject o = new JSONObject();
		o.put("success", true);
		o.put("info", info);
		return o;
	}

	public static JSONObject fail(String info) {
		JSONObject o = ok(info);
		o.put("success", false);
		return o;
	}

	public static void main(String[] args) throws Exception {
		ProcessHandle parent = ProcessHandle.current().parent().get();
		dir = new File(args[0]);
		Store.load(new File("stubs/server/data"));
		Mall.register();
		Orders.register();
		People.register();
		Bookings.register();
		Money.register();
		Brands.register();
		Update.register();

		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(new File(dir, "server.p12"))) {
			ks.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		String ip = Files.readAllLines(new File("stubs/hosts").toPath()).get(1).split(" ")[0];
		HttpsServer https = HttpsServer.create(new InetSocketAddress(ip, 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		HttpServer http = HttpServer.create(new InetSocketAddress(ip, 80), 0);
		ExecutorService one = Executors.newSingleThreadExecutor();
		for (HttpServer s : new HttpServer[] {http, https}) {
			s.createContext("/", Server::serve);
			s.setExecutor(one);
			s.start();
		}
		while (parent.isAlive()) Thread.sleep(1000);
		System.exit(0);
	}

	static void serve(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			String name = path.substring(path.lastIndexOf('/') + 1);
			byte[] body;
			String type;
			if (ex.getRequestMethod().equals("GET") && FILES.containsKey(name)) {
				body = FILES.get(name);
				type = "application/octet-stream";
			} else if (ex.getRequestMethod().equals("GET") && name.matches("(?i).*\\.(png|jpe?g)")) {
				File f = new File(IMG, path);
				if (!f.isFile()) f = new File(dir, "img" + path);
				if (!f.isFile()) f = new File(IMG, "default.png");
				body = Files.readAllBytes(f.toPath());
				type = f.getName().endsWith(".png") ? "image/png" : "image/jpeg";
			} else if (ROUTES.containsKey(name)) {
				Map<String, String> params = new HashMap<>();
				form(ex.getRequestURI().getRawQuery(), params);
				form(new String(ex.getRequestBody().readAllBytes(), UTF_8), params);
				body = JSON.toJSONString(ROUTES.get(name).handle(new Req(path, params))).getBytes(UTF_8);
				type = "application/json; charset=UTF-8";
			} else {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	static void form(String s, Map<String, String> params) {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			params.put(URLDecoder.decode(k, UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
		}
	}
}
