/*
 * Stand-in for the maker's ad and statistics server, which cannot be had here. It listens on
 * loopback and answers each hit type by its path: /cku and /ckubak with the ad config of
 * data/cku.json, /notifycku with the update offer of data/notifycku.json, /event and /crash with
 * "{}". A run may set another answer or status for a type. /files/NAME serves 256 KiB for a
 * download, /icon/ID a plain icon. Every hit is recorded, printed, and listed at /hits.
 * "${base}" in the data files becomes this server's own address.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

public final class StandInServer {
	/** One hit as it arrived: its type and its form params. */
	public static final class Hit {
		public final String type;
		public final Map<String, String> params;

		Hit(String type, Map<String, String> params) {
			this.type = type;
			this.params = params;
		}

		@Override
		public String toString() {
			return type + " " + params;
		}
	}

	private final HttpServer server;
	private final Path data;
	private final List<Hit> hits = new ArrayList<>();
	private final Map<String, String> answers = new ConcurrentHashMap<>();
	private final Map<String, Integer> statuses = new ConcurrentHashMap<>();
	private volatile boolean gzip;

	public StandInServer(int port) throws IOException {
		data = Paths.get(System.getProperty("stubs.dir", "stubs"), "data");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The host and port, as the app's domain settings take it. */
	public String domain() {
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Answers hits of the type with this status and body from now on. */
	public void setAnswer(String type, int status, String body) {
		statuses.put(type, status);
		answers.put(type, body);
	}

	/** Sends the answers gzip-encoded. */
	public void setGzip(boolean gzip) {
		this.gzip = gzip;
	}

	public List<Hit> hits() {
		synchronized (hits) {
			return new ArrayList<>(hits);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String type = path.substring(1);
		if (path.startsWith("/files/")) {
			reply(exchange, path.endsWith(".apk") ? 200 : 404, new byte[256 * 1024]);
		} else if (path.startsWith("/icon/")) {
			reply(exchange, 200, Files.readAllBytes(data.resolve("icon.png")));
		} else if (path.equals("/hits")) {
			reply(exchange, 200, hits().toString().getBytes(StandardCharsets.UTF_8));
		} else {
			Hit hit = new Hit(type, parse(read(exchange.getRequestBody())));
			synchronized (hits) {
				hits.add(hit);
			}
			System.out.println("stand-in server got " + hit);
			String body = answers.get(type);
			if (body == null) {
				Path file = data.resolve((type.equals("ckubak") ? "cku" : type) + ".json");
				body = Files.exists(file) ? Files.readString(file) : "{}";
			}
			body = body.replace("${base}", "http://" + domain());
			reply(exchange, statuses.getOrDefault(type, 200), body.getBytes(StandardCharsets.UTF_8));
		}
	}

	private void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		if (gzip) {
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
				out.write(body);
			}
			body = zipped.toByteArray();
			exchange.getResponseHeaders().set("Content-Encoding", "gzip");
		}
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String read(InputStream in) throws IOException {
		return new String(in.readAllBytes(), StandardCharsets.UTF_8);
	}

	private static Map<String, String> parse(String form) {
		Map<String, String> params = new LinkedHashMap<>();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	/** Runs the server on the given port, 8765 (the app's TC_DOMAIN) by default, until stopped. */
	public static void main(String[] args) throws IOException {
		StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		System.out.println("stand-in server on " + server.domain());
	}
}
