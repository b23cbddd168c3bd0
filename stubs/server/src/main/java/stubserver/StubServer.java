// Stand-in for the app's backend server, in-memory: the HTTP side (binding, routing, params, cookies, envelope).
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One server for every host name of the app (they all resolve to 127.0.0.1 through stubs/hosts),
 * port 80, any Host header. Paths: /v1/... (the API, replies in the envelope that JsonUtils reads),
 * /static/china_regions.json (URL_SH.ProviceCity, the plain array), /static/*.png (placeholder art of
 * the reference data), /uploads/... (images posted to /v1/images.json), other /....html (the web
 * pages the app opens, given by pages()).
 *
 * Choices for the calls whose screens are not in the tree (LoginActivity was missing):
 * - send an SMS code: GET /v1/user/phone/verification_code.json (URL_SH.getVerificationCode) with
 *   phone, usage (register | reset_password | bind_phone | reset_pay_password), or
 *   POST /v1/verify/verification_code.json (URL_SH.VerificationCode) with phone (usage register).
 * - check a code: GET /v1/verify/verification_code.json with phone, code, usage, as ForgetPasswd and
 *   BoundMyPhone do; it does not use the code up.
 * - register: POST /v1/join.json phone, password, verification_code (the name ForgetPasswd sends);
 *   it uses the code up and does not log in.
 * - log in: POST /v1/login.json phone, password; data = the user; sets cookie sid (Path=/).
 * - reset password: POST or PUT /v1/reset_password.json phone, password, verification_code.
 * Codes: 6 random digits per phone (a new one replaces the old), printed to System.out, accepted once.
 * Not logged in: HTTP 200 with error_code 401 "请先登录". Other failures: HTTP 200, non-zero
 * error_code, Chinese error_description. Unknown path: HTTP 404 with the same envelope.
 */
public class StubServer {

	public static final int PORT = 80;

	private final HttpServer http;
	private final ExecutorService executor;
	private final Backend backend;
	private final List<Route> routes = new ArrayList<Route>();
	private Page pages;

	private StubServer() throws IOException {
		backend = new Backend(Data.load());
		backend.register(this);
		http = HttpServer.create(new InetSocketAddress(java.net.InetAddress.getByName("shop.example"), PORT), 0);
		executor = Executors.newFixedThreadPool(4);
		http.setExecutor(executor);
		http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
	}

	/** Binds port 80 of the address the app's host names resolve to (stubs/hosts) and starts answering; every call gives a fresh, empty state. */
	public static StubServer start() {
		try {
			StubServer server = new StubServer();
			server.http.start();
			return server;
		} catch (IOException e) {
			throw new IllegalStateException("stand-in server cannot bind the loopback port " + PORT + " (root needed)", e);
		}
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	/** The last SMS code issued for this phone and not yet used, or null. */
	public String smsCode(String phone) {
		synchronized (backend) {
			return backend.smsCode(phone);
		}
	}

	/** The shares the app logged (third_sns_share), oldest first: "uid platform obj_type obj_id". */
	public List<String> shares() {
		synchronized (backend) {
			return new ArrayList<String>(backend.shares);
		}
	}

	/** The feedback the app sent (feedbacks.json), oldest first: uid, content, image codes. */
	public List<String[]> feedbacks() {
		synchronized (backend) {
			return new ArrayList<String[]>(backend.wallet.feedbacks);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("stand-in backend listening on http://shop.example:" + PORT);
		Object forever = new Object();
		synchronized (forever) {
			forever.wait();
		}
	}

	// ---------------------------------------------------------------- routing

	interface Endpoint {
		JsonObject call(Req req);
	}

	private static final class Route {
		final String method;
		final Pattern pattern;
		final Endpoint endpoint;

		Route(String method, Pattern pattern, Endpoint endpoint) {
			this.method = method;
			this.pattern = pattern;
			this.endpoint = endpoint;
		}
	}

	/** path under /v1, {x} matches one path segment, e.g. "/users/{uid}/follow.json". */
	void route(String method, String path, Endpoint endpoint) {
		String regex = Pattern.quote("/v1" + path).replace("{x}", "\\E([^/]+)\\Q");
		routes.add(new Route(method, Pattern.compile(regex), endpoint));
	}

	interface Page {
		/** The HTML at this path, null when there is none. */
		String html(String path);
	}

	void pages(Page page) {
		pages = page;
	}

	/** The request as the endpoints see it. */
	static final class Req {
		final String method;
		final String path;
		final Map<String, String> params;
		final String sid;
		final List<String> parts = new ArrayList<String>();
		final List<String> setCookies = new ArrayList<String>();

		Req(String method, String path, Map<String, String> params, String sid) {
			this.method = method;
			this.path = path;
			this.params = params;
			this.sid = sid;
		}

		/** The param, trimmed, "" when absent. */
		String p(String key) {
			String value = params.get(key);
			return value == null ? "" : value.trim();
		}

		boolean has(String key) {
			return params.containsKey(key);
		}

		int i(String key, int byDefault) {
			try {
				return p(key).isEmpty() ? byDefault : Integer.parseInt(p(key));
			} catch (NumberFormatException e) {
				throw new ApiError(400, "参数" + key + "不正确");
			}
		}

		/** The n-th {x} of the path. */
		String part(int n) {
			return parts.get(n);
		}
	}

	/** A failure reply: HTTP 200 with this error_code and description. */
	static final class ApiError extends RuntimeException {
		final int code;

		ApiError(int code, String description) {
			super(description);
			this.code = code;
		}
	}

	// ---------------------------------------------------------------- HTTP

	private void serve(HttpExchange exchange) throws IOException {
		try {
			String method = exchange.getRequestMethod().toUpperCase();
			String path = exchange.getRequestURI().getPath();
			if (path.startsWith("/v1/")) {
				Map<String, String> params = new HashMap<String, String>();
				parseForm(exchange.getRequestURI().getRawQuery(), params);
				byte[] body = readAll(exchange.getRequestBody());
				String type = exchange.getRequestHeaders().getFirst("Content-Type");
				if (body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
					parseForm(new String(body, StandardCharsets.UTF_8), params);
				}
				Req req = new Req(method, path, params, cookie(exchange, "sid"));
				int status = 200;
				JsonObject reply;
				try {
					synchronized (backend) {
						reply = dispatch(req);
					}
					if (reply == null) {
						status = 404;
						reply = Backend.error(404, "接口不存在");
					}
				} catch (ApiError e) {
					reply = Backend.error(e.code, e.getMessage());
				}
				for (String c : req.setCookies) {
					exchange.getResponseHeaders().add("Set-Cookie", c);
				}
				send(exchange, status, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
			} else if (method.equals("GET") && path.equals("/static/china_regions.json")) {
				send(exchange, 200, "application/json; charset=utf-8", backend.regions().getBytes(StandardCharsets.UTF_8));
			} else if (method.equals("GET") && path.startsWith("/static/") && path.endsWith(".png")) {
				send(exchange, 200, "image/png", Data.placeholderPng(path));
			} else if (method.equals("GET") && path.startsWith("/uploads/")) {
				byte[] bytes;
				synchronized (backend) {
					bytes = backend.uploadBytes(path.substring("/uploads/".length()));
				}
				if (bytes == null) {
					send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					send(exchange, 200, Data.imageType(bytes), bytes);
				}
			} else {
				String html = null;
				if (method.equals("GET") && path.endsWith(".html") && pages != null) {
					synchronized (backend) {
						html = pages.html(path);
					}
				}
				if (html == null) {
					send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "application/json; charset=utf-8",
					Backend.error(500, "服务器错误").toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private JsonObject dispatch(Req req) {
		for (Route route : routes) {
			if (!route.method.equals(req.method)) {
				continue;
			}
			Matcher m = route.pattern.matcher(req.path);
			if (m.matches()) {
				for (int g = 1; g <= m.groupCount(); g++) {
					req.parts.add(m.group(g));
				}
				return route.endpoint.call(req);
			}
		}
		return null;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			into.put(key, value);
		}
	}

	private static String cookie(HttpExchange exchange, String name) {
		List<String> headers = exchange.getRequestHeaders().get("Cookie");
		if (headers == null) {
			return null;
		}
		for (String header : headers) {
			for (String c : header.split(";")) {
				String[] kv = c.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals(name) && !kv[1].isEmpty()) {
					return kv[1];
				}
			}
		}
		return null;
	}
}
