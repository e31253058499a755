// Base of the server stand-ins (the SDK, beacon and crash servers can't be had here): an HTTP
// server on loopback that records each request's fields and answers through handle().
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class StandinServer {

	/** Each request's path (after the server's root) and fields, in order. */
	public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private final HttpServer server;

	protected StandinServer() {
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		server.createContext("/", this::serve);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** The answer to one request: an HTTP code and a body. */
	protected static String[] reply(int code, String body) {
		return new String[] { Integer.toString(code), body };
	}

	protected abstract String[] handle(String path, String raw, Map<String, String> fields);

	private void serve(HttpExchange exchange) throws IOException {
		String raw = exchange.getRequestURI().getRawQuery();
		if ("POST".equals(exchange.getRequestMethod())) {
			raw = read(exchange.getRequestBody());
		}
		String path = exchange.getRequestURI().getPath().replaceFirst("^/(hook/)?", "");
		Map<String, String> fields = fields(raw == null ? "" : raw);
		fields.put("path", path);
		requests.add(fields);
		String[] answer = handle(path, raw == null ? "" : raw, fields);
		byte[] body = answer[1].getBytes("UTF-8");
		exchange.sendResponseHeaders(Integer.parseInt(answer[0]), body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int len = in.read(buffer); len != -1; len = in.read(buffer)) {
			out.write(buffer, 0, len);
		}
		return out.toString("UTF-8");
	}

	static Map<String, String> fields(String raw) throws IOException {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			try {
				fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			} catch (RuntimeException e) {
				// not a form field: the raw text is kept by the server that wants it
			}
		}
		return fields;
	}

	/** Whether the value of the signing field equals md5 of the secret, the fields before it, and the suffix. */
	static boolean signed(String raw, String signField, String prefix, String suffix) {
		int at = raw.toLowerCase().indexOf("&" + signField.toLowerCase() + "=");
		if (at < 0) {
			return false;
		}
		String sign = raw.substring(at + signField.length() + 2).split("&")[0];
		return sign.equals(md5(prefix + raw.substring(0, at) + suffix));
	}

	static String md5(String text) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
