// Stand-in for the HTTP(S) servers the app calls by URL, none of which can be had: the app config
// (http://config.service.example/app_cfg.ini, service/MiddleWareService), the version check and the
// update download (https://update.app.example, checkversion/CheckVersion, SplashUI.downloadUpdate),
// the unified pay order (http://pay.api.acme.example/Ajax/Pay/unifiedOrder, handler/pay/UnifiedOrderTask;
// billing: it only opens orders, nothing it answers is paid; the payment notice of an order that its
// channel reports paid, paid(), tops up the user's wallet on the app's server) and the agreement and licence pages
// (html.app.xingbo.example, html.app.vendor.example: AboutUI, RegisterUI, WebViewActivity).
// It listens on 127.0.0.1 ports 80 and 443; a hosts file (-Djdk.net.hosts.file) points the names here.
// Settings (system properties):
//   park.stub.newestVersion      newest version offered by the version check (default 1.0, the app's own)
//   park.stub.updateForce        1 makes that update forced (default 0)
//   park.stub.keystore           PKCS12 key store of the HTTPS server (default target/httpstub/server.p12)
//   park.stub.keystorePassword   its password (default changeit)
// Data files beside this class: app_cfg.ini, update.apk, agreement.html, license.html.
package httpstub;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import esb.rs.com.access_front.App;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Logger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class HttpStub {

	private static final Logger LOG = Logger.getLogger("HttpStub");

	/** versionName in AndroidManifest.xml: by default the newest version is the app's own, so no update. */
	private static final String APP_VERSION = "1.0";
	/** The secret the app appends when it signs a pay request (utils/UserValidator.getMd5). */
	private static final String SIGN_SECRET = "YOUR_SIGN_SECRET";
	private static final String UPDATE_PATH = "/Download/park_update.apk";
	/** Stand-in merchant ids of the pay order server. */
	private static final String WEIXIN_APPID = "wx-standin-app";
	private static final String WEIXIN_PARTNER = "1000000001";
	private static final String ALIPAY_PARTNER = "2088000000000001";
	private static final String ALIPAY_SELLER = "pay@acme.example";

	private static final AtomicLong ORDER_NO = new AtomicLong(System.currentTimeMillis());
	/** Open orders by the reference their channel pays them under: uid, price in fen, type. */
	private static final Map<String, String[]> ORDERS = new ConcurrentHashMap<String, String[]>();

	private static HttpServer http;
	private static HttpsServer https;
	private static ExecutorService executor;

	private HttpStub() {
	}

	/** Starts the HTTP (80) and HTTPS (443) servers on 127.0.0.1, once per JVM. */
	public static synchronized void start() throws IOException {
		if (http != null)
			return;
		final IOException[] failure = new IOException[1];
		// Started from a daemon thread, the servers' dispatcher threads are daemons too, so a JVM
		// whose work is done ends without stop().
		Thread starter = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					startServers();
				} catch (IOException e) {
					failure[0] = e;
				} catch (Exception e) {
					failure[0] = new IOException(e);
				}
			}
		}, "HttpStub-start");
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (failure[0] != null) {
			stop();
			throw failure[0];
		}
	}

	private static void startServers() throws Exception {
		InetAddress local = InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 });
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "HttpStub");
			t.setDaemon(true);
			return t;
		});
		HttpHandler handler = HttpStub::handle;

		http = HttpServer.create(new InetSocketAddress(local, 80), 0);
		http.createContext("/", handler);
		http.setExecutor(executor);
		http.start();

		String path = System.getProperty("park.stub.keystore", "target/httpstub/server.p12");
		char[] password = System.getProperty("park.stub.keystorePassword", "changeit").toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(path)) {
			keyStore.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		https = HttpsServer.create(new InetSocketAddress(local, 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", handler);
		https.setExecutor(executor);
		https.start();
		LOG.info("listening on 127.0.0.1:80 and 127.0.0.1:443");
	}

	/** Stops both servers; start() may be called again afterwards. */
	public static synchronized void stop() {
		if (http != null)
			http.stop(0);
		if (https != null)
			https.stop(0);
		if (executor != null)
			executor.shutdownNow();
		http = null;
		https = null;
		executor = null;
	}

	private static void handle(HttpExchange ex) throws IOException {
		String host = ex.getRequestHeaders().getFirst("Host");
		host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
		String path = ex.getRequestURI().getPath();
		LOG.info(ex.getRequestMethod() + " " + host + ex.getRequestURI());
		try {
			if (host.equals("config.service.example") && path.equals("/app_cfg.ini")) {
				send(ex, 200, "text/plain; charset=utf-8", data("app_cfg.ini"));
			} else if (host.equals("update.app.example") && path.equals("/Ajax/Version/checkVersion")) {
				checkVersion(ex);
			} else if (host.equals("update.app.example") && path.equals(UPDATE_PATH)) {
				send(ex, 200, "application/vnd.android.package-archive", data("update.apk"));
			} else if (host.equals("pay.api.acme.example") && path.equals("/Ajax/Pay/unifiedOrder")
					&& ex.getRequestMethod().equals("POST")) {
				unifiedOrder(ex);
			} else if ((host.equals("html.app.xingbo.example") || host.equals("html.app.vendor.example"))
					&& path.equals("/api/V1/Public/Agreement")) {
				send(ex, 200, "text/html; charset=utf-8", data("agreement.html"));
			} else if (host.equals("html.app.xingbo.example") && path.equals("/api/V1/Public/License")) {
				send(ex, 200, "text/html; charset=utf-8", data("license.html"));
			} else {
				send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			LOG.warning("failed: " + e);
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	/** ret 1 with data when the newest version is newer than the version sent; ret 0 otherwise. */
	private static void checkVersion(HttpExchange ex) throws Exception {
		Map<String, String> query = form(ex.getRequestURI().getRawQuery());
		String newest = System.getProperty("park.stub.newestVersion", APP_VERSION);
		String current = query.get("version");
		JSONObject answer = new JSONObject(true);
		if (current != null && compareVersions(newest, current) > 0) {
			JSONObject code = new JSONObject(true);
			code.put("md5sum", md5(data("update.apk")));
			code.put("url", "https://update.app.example" + UPDATE_PATH);
			JSONObject data = new JSONObject(true);
			data.put("update_force", Integer.getInteger("park.stub.updateForce", 0));
			data.put("has_new_version", 1);
			data.put("update_note", "版本 " + newest + " 已发布（当前 " + current + "）");
			data.put("version_new", newest);
			data.put("code", code);
			answer.put("ret", 1);
			answer.put("msg", "有新版本");
			answer.put("data", data);
		} else {
			answer.put("ret", 0);
			answer.put("msg", "已是最新版本");
		}
		sendJson(ex, answer);
	}

	/**
	 * Opens an order for the channel in type (1 weixin, 2 alipay, 3 union) and answers status 1 with
	 * that channel's pay parameters, or status 0 for a bad sign or type. The order stays unpaid: paying
	 * is the payment SDKs' part (payment.PaymentStandIn), which answers unpaid.
	 */
	private static void unifiedOrder(HttpExchange ex) throws Exception {
		Map<String, String> f = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String title = nz(f.get("title")), attach = nz(f.get("attach")), price = nz(f.get("price"));
		String type = nz(f.get("type")), uid = nz(f.get("uid")), timestamp = nz(f.get("timestamp"));
		JSONObject answer = new JSONObject(true);
		String expected = md5((title + attach + price + type + uid + timestamp + SIGN_SECRET)
				.getBytes(StandardCharsets.UTF_8));
		if (!expected.equalsIgnoreCase(nz(f.get("sign")))) {
			answer.put("status", 0);
			answer.put("msg", "签名错误");
			sendJson(ex, answer);
			return;
		}
		long orderNo = ORDER_NO.incrementAndGet();
		double yuan = Double.parseDouble(price) / 100D;
		JSONObject data = new JSONObject(true);
		if (type.equals("1")) {
			JSONObject wx = new JSONObject(true);
			wx.put("appid", WEIXIN_APPID);
			wx.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
			wx.put("pg", "Sign=WXPay");
			wx.put("partnerid", WEIXIN_PARTNER);
			wx.put("prepayid", "wx" + orderNo);
			wx.put("timestamp", System.currentTimeMillis() / 1000L);
			wx.put("sign", md5((WEIXIN_APPID + wx.getString("noncestr") + WEIXIN_PARTNER + wx.getString("prepayid")
					+ wx.getLongValue("timestamp") + SIGN_SECRET).getBytes(StandardCharsets.UTF_8)));
			data.put("weixin", wx);
		} else if (type.equals("2")) {
			JSONObject ali = new JSONObject(true);
			ali.put("_input_charset", "utf-8");
			ali.put("body", title);
			ali.put("it_b_pay", "30m");
			ali.put("notify_url", "http://pay.api.acme.example/Ajax/Pay/notify");
			ali.put("out_trade_no", orderNo);
			ali.put("partner", ALIPAY_PARTNER);
			ali.put("payment_type", 1);
			ali.put("seller_id", ALIPAY_SELLER);
			ali.put("service", "mobile.securitypay.pay");
			ali.put("subject", title);
			ali.put("total_fee", yuan);
			ali.put("sign_type", "MD5");
			ali.put("sign", md5((ALIPAY_PARTNER + orderNo + title + String.format("%.2f", yuan) + SIGN_SECRET)
					.getBytes(StandardCharsets.UTF_8)));
			data.put("alipay", ali);
		} else if (type.equals("3")) {
			JSONObject union = new JSONObject(true);
			union.put("tn", String.valueOf(orderNo));
			data.put("union", union);
		} else {
			answer.put("status", 0);
			answer.put("msg", "不支持的支付方式 " + type);
			sendJson(ex, answer);
			return;
		}
		ORDERS.put(type.equals("1") ? "wx" + orderNo : String.valueOf(orderNo), new String[] { uid, price, type });
		LOG.info("order " + orderNo + " opened, unpaid: uid " + uid + ", type " + type + ", " + yuan + " yuan");
		answer.put("status", 1);
		answer.put("msg", "下单成功");
		answer.put("data", data);
		sendJson(ex, answer);
	}

	/**
	 * The payment notice (notify_url) of the order that its channel paid under ref (WeChat prepayid,
	 * Alipay out_trade_no, UnionPay tn): once per order, its price goes to the user's wallet as a
	 * top-up through the app's server, from where the app pays. Answers whether an open order was paid.
	 */
	public static boolean paid(String ref) {
		String[] order = ref == null ? null : ORDERS.remove(ref);
		if (order == null)
			return false;
		// the wallet counts 1/100000 yuan, the price is in fen; channels as the app shows them
		long money = Math.round(Double.parseDouble(order[1]) * 1000D);
		int channel = order[2].equals("1") ? 3 : order[2].equals("2") ? 1 : 2;
		LOG.info("order " + ref + " paid: uid " + order[0] + ", " + money / 100000D + " yuan to the wallet");
		return App.recharge(Long.parseLong(order[0]), money, channel);
	}

	/** Compares dotted versions part by part as numbers ("1.10" > "1.9"); missing parts count as 0. */
	static int compareVersions(String a, String b) {
		String[] pa = a.trim().split("\\D+"), pb = b.trim().split("\\D+");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			long x = i < pa.length && !pa[i].isEmpty() ? Long.parseLong(pa[i]) : 0L;
			long y = i < pb.length && !pb[i].isEmpty() ? Long.parseLong(pb[i]) : 0L;
			if (x != y)
				return x < y ? -1 : 1;
		}
		return 0;
	}

	private static Map<String, String> form(String raw) {
		Map<String, String> map = new HashMap<String, String>();
		if (raw == null || raw.isEmpty())
			return map;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return map;
	}

	private static byte[] data(String name) throws IOException {
		try (InputStream in = HttpStub.class.getResourceAsStream(name)) {
			if (in == null)
				throw new IOException("data file httpstub/" + name + " is not on the class path");
			return in.readAllBytes();
		}
	}

	private static String md5(byte[] bytes) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(bytes))
			sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}

	private static void sendJson(HttpExchange ex, JSONObject json) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", json.toJSONString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
