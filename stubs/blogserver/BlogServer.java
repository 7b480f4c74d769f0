/*
 * Stand-in for the MobiBlog blog server (upload.example and blog.example, /ixlalin/*.php):
 * an HTTP server on 127.0.0.1 that keeps accounts and entries in memory. It routes by path,
 * whichever host was asked, so the emulator reaches it as its HTTP proxy
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT). Start: java blogserver.BlogServer PORT
 * (0 picks a free port). Every answer is one line ending in \n, as ixlalin.Network reads it.
 */
package blogserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.fileupload.MultipartStream;
import org.apache.commons.fileupload.ParameterParser;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class BlogServer {
	/** one post: when it came, its comment and its image, either may be null */
	public static class Entry {
		public final Date time = new Date();
		public String comment;
		public byte[] image;
	}

	private final HttpServer server;
	private final Map<String, String> passwords = new HashMap<>();
	private final Map<String, List<Entry>> entries = new HashMap<>();

	public BlogServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		BlogServer blog = new BlogServer(Integer.parseInt(args[0]));
		System.out.println("blog server on 127.0.0.1:" + blog.port());
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** the entries of a user, oldest first */
	public synchronized List<Entry> entries(String name) {
		return new ArrayList<>(entries.getOrDefault(name, new ArrayList<>()));
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		String name = query.get("name");
		String pw = query.get("pw");
		boolean known = name != null && pw != null && pw.equals(passwords.get(name));
		String path = exchange.getRequestURI().getPath();
		String type = "text/plain";
		String answer;
		if (path.equals("/ixlalin/register.php")) {
			if (known || passwords.putIfAbsent(name, pw) == null) {
				answer = "ok";
			} else {
				answer = "name " + name + " is taken";
			}
		} else if (!known) {
			answer = "wrong name or password";
		} else if (path.equals("/ixlalin/blogger.php")) {
			Entry entry = parse(exchange.getRequestHeaders().getFirst("Content-Type"), exchange.getRequestBody());
			entries.computeIfAbsent(name, n -> new ArrayList<>()).add(entry);
			answer = "entry saved on " + entry.time;
		} else if (path.equals("/ixlalin/blogbrowser.php")) {
			type = "text/html; charset=UTF-8";
			answer = page(name);
		} else {
			answer = "unknown page " + path;
		}
		byte[] body = (answer + "\n").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** a multipart/form-data upload as ixlalin.Network.submit() sends it: an image part, a comment part */
	static Entry parse(String contentType, InputStream body) throws IOException {
		String boundary = new ParameterParser().parse(contentType, ';').get("boundary");
		MultipartStream parts = new MultipartStream(body, boundary.getBytes(StandardCharsets.ISO_8859_1), 4096, null);
		Entry entry = new Entry();
		for (boolean more = parts.skipPreamble(); more; more = parts.readBoundary()) {
			boolean image = parts.readHeaders().contains("name=\"image\"");
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			parts.readBodyData(data);
			if (image) {
				entry.image = data.toByteArray();
			} else {
				entry.comment = new String(data.toByteArray(), StandardCharsets.UTF_8);
			}
		}
		return entry;
	}

	private String page(String name) {
		StringBuilder html = new StringBuilder("<html><head><title>MobiBlog of " + escape(name)
				+ "</title></head><body><h1>MobiBlog of " + escape(name) + "</h1>");
		for (Entry entry : entries(name)) {
			html.append("<div><h3>").append(entry.time).append("</h3>");
			if (entry.image != null) {
				html.append("<img src=\"data:image/png;base64,").append(Base64.getEncoder().encodeToString(entry.image)).append("\">");
			}
			if (entry.comment != null) {
				html.append("<p>").append(escape(entry.comment).replace("\n", "<br>")).append("</p>");
			}
			html.append("</div>");
		}
		return html.append("</body></html>").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> query = new HashMap<>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return query;
	}
}
