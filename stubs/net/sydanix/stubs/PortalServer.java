// Stand-in for the news portal's servers (login, channel lists, search, weather, feedback, the ws service, pictures),
// for tests and the start under Robolectric; it works from its own small generated data.
package net.sydanix.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class PortalServer {
	public static final String TZM = "fj#101#102#103#104#105#106#107#108#109#110#111#112#113#114%ws1#201#202#203%fujin%fjxhs#k3y";
	private static final String[] WORDS = {"民生", "政务", "经济", "文化", "教育"};
	private static final String[] NEWS_KEYS = {"newsid", "newstitle", "newstime", "newsmemo", "newspic"};
	private static final String[] WS_KEYS = {"id", "Title", "Subtitle", "addtime", "ImgUrl"};
	private static final String JSON = "application/json; charset=utf-8", TEXT = "text/plain; charset=utf-8";

	private final Map<String, String> logins = new HashMap<String, String>();
	private final Map<String, List<String[]>> news = new LinkedHashMap<String, List<String[]>>();
	private final List<String[]> allNews = new ArrayList<String[]>();
	private final Map<String, Map<String, List<String[]>>> ws = new HashMap<String, Map<String, List<String[]>>>();
	private final Map<String, String[]> weather = new HashMap<String, String[]>();
	private final List<Map<String, String>> forms = new ArrayList<Map<String, String>>();
	private int nextNews = 1, nextWs = 1001;
	private HttpServer server;
	private ExecutorService pool;

	private PortalServer() {
		logins.put("fj", TZM);
		String[] groups = TZM.split("%");
		String[] ids = groups[0].split("#");
		for (int i = 1; i < ids.length; i++) {
			news.put(ids[i], new ArrayList<String[]>());
			for (int k = 0; k < 25; k++) publish(ids[i]);
		}
		String[] site = groups[1].split("#");
		ws.put(site[0], new LinkedHashMap<String, List<String[]>>());
		for (int i = 1; i < site.length; i++) {
			ws.get(site[0]).put(site[i], new ArrayList<String[]>());
			for (int k = 0; k < 15; k++) publishWs(site[i]);
		}
		weather.put(groups[2], new String[] {"sunny", "晴 -12℃~-3℃"});
	}

	public static PortalServer start(int port) throws IOException {
		final PortalServer p = new PortalServer();
		p.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		p.server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				try {
					p.serve(ex);
				} finally {
					ex.close();
				}
			}
		});
		p.pool = Executors.newCachedThreadPool();
		p.server.setExecutor(p.pool);
		p.server.start();
		return p;
	}

	public int port() { return server.getAddress().getPort(); }

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	private static String day(int n) {
		int d = 1 + n % 28;
		return "2026-12-" + (d < 10 ? "0" : "") + d;
	}

	public synchronized String publish(String titleid) {
		List<String[]> items = news.get(titleid);
		if (items == null) news.put(titleid, items = new ArrayList<String[]>());
		int n = nextNews++;
		String title = WORDS[n % WORDS.length] + "新闻" + titleid + "-" + n;
		String[] it = {"" + n, title, day(n), "摘要" + title, "p" + n + ".jpg", titleid};
		items.add(it);
		allNews.add(it);
		return title;
	}

	public synchronized String publishWs(String typeid) {
		Map<String, List<String[]>> site = ws.values().iterator().next();
		List<String[]> items = site.get(typeid);
		if (items == null) site.put(typeid, items = new ArrayList<String[]>());
		int n = nextWs++;
		String title = "微事" + typeid + "-" + n;
		items.add(new String[] {"" + n, title, "副题" + n, day(n), "w" + n + ".jpg"});
		return title;
	}

	public synchronized List<Map<String, String>> feedback() {
		List<Map<String, String>> copy = new ArrayList<Map<String, String>>();
		for (Map<String, String> f : forms) copy.add(new LinkedHashMap<String, String>(f));
		return copy;
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
		if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
			q.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		}
		synchronized (this) {
			if (path.equals("/android/login/")) {
				String a = logins.get(q.get("tzm"));
				send(ex, 200, TEXT, a == null ? "" : a);
			} else if (path.equals("/android/newslist/")) {
				List<String[]> hits = new ArrayList<String[]>();
				List<String[]> items = news.get(q.get("titleid"));
				int after = num(q.get("after"), Integer.MIN_VALUE), before = num(q.get("before"), Integer.MAX_VALUE);
				if (items != null) for (String[] it : items) {
					int id = Integer.parseInt(it[0]);
					if (id > after && id < before) hits.add(it);
				}
				send(ex, 200, JSON, json(hits, num(q.get("maxnet"), 10), NEWS_KEYS));
			} else if (path.equals("/android/xhstype/")) {
				List<String[]> hits = new ArrayList<String[]>();
				String kw = q.get("keyword");
				boolean one = news.containsKey(q.get("title"));
				if (kw != null && kw.length() > 0) for (String[] it : allNews)
					if ((!one || it[5].equals(q.get("title"))) && it[1].contains(kw)) hits.add(it);
				send(ex, 200, JSON, json(hits, num(q.get("maxnet"), 10), NEWS_KEYS));
			} else if (path.equals("/lyl/tianqi/android/index.asp")) {
				String[] w = weather.get(q.get("cityno"));
				send(ex, 200, JSON, w == null ? "[]" : "[{\"img1\":\"" + esc(w[0]) + "\",\"temp1\":\"" + esc(w[1]) + "\"}]");
			} else if (path.equals("/android/fkkhd/") || path.equals("/android/fk/") || path.equals("/android/fkws/")) {
				String c = q.get("content");
				if (c != null && c.length() > 0) {
					q.put("path", path);
					forms.add(q);
				}
				send(ex, 200, TEXT, c != null && c.length() > 0 ? "ok" : "error");
			} else if (path.equals("/android/ws/")) {
				Map<String, List<String[]>> site = ws.get(q.get("siteid"));
				List<String[]> items = site == null ? null : site.get(q.get("typeid"));
				List<String[]> page = new ArrayList<String[]>();
				int p = num(q.get("cpage"), 1);
				if (items != null && p >= 1) for (int i = items.size() - 1 - (p - 1) * 10, k = 0; i >= 0 && k < 10; i--, k++)
					page.add(0, items.get(i));
				send(ex, 200, JSON, json(page, 10, WS_KEYS));
			} else if (path.startsWith("/xmt/photo/") && (path.endsWith(".jpg") || path.endsWith(".png"))) {
				BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
				Color c = new Color(path.hashCode() & 0xffffff);
				for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) img.setRGB(x, y, c.getRGB());
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				ImageIO.write(img, "png", b);
				send(ex, 200, "image/png", b.toByteArray());
			} else {
				send(ex, 404, TEXT, "not found: " + path);
			}
		}
	}

	// items in ascending id order; writes the last max of them, newest first
	private static String json(List<String[]> items, int max, String[] keys) {
		StringBuilder sb = new StringBuilder("[");
		for (int i = items.size() - 1, k = 0; i >= 0 && k < max; i--, k++) {
			if (k > 0) sb.append(',');
			sb.append('{');
			for (int j = 0; j < keys.length; j++)
				sb.append(j > 0 ? "," : "").append('"').append(keys[j]).append("\":\"").append(esc(items.get(i)[j])).append('"');
			sb.append('}');
		}
		return sb.append(']').toString();
	}

	private static String esc(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	private static int num(String s, int def) {
		try {
			return s == null ? def : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static Map<String, String> parse(String s) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (s == null || s.length() == 0) return m;
		for (String kv : s.split("&")) {
			if (kv.length() == 0) continue;
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
			m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return m;
	}

	private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
		send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}
}
