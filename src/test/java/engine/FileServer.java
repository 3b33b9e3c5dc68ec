/*
 * Serves byte arrays registered with put over HTTP on a loopback port and records each request's
 * Range header. Tests set gate to hold requests and ignoresRange to force full answers, and close
 * the server through try-with-resources.
 */
package engine;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The download CDN, played on the loopback interface: it serves the files it is given and honours
 * "Range: bytes=from-to" unless ignoresRange is set.
 */
public class FileServer implements HttpHandler, AutoCloseable {
	private final HttpServer server;
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** While set, requests wait for it. */
	public volatile CountDownLatch gate;
	/** The Range header of each request, "" for none. */
	public final List<String> ranges = new CopyOnWriteArrayList<String>();
	public volatile boolean ignoresRange;

	public FileServer() throws IOException {
		// Port 0 lets the system pick a free port, which baseUrl reads back.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this);
		server.start();
	}

	public String baseUrl() {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/cdn/";
	}

	public FileServer put(String name, byte[] content) {
		files.put("/cdn/" + name, content);
		return this;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			if (gate != null) {
				// Returns after 10 s even if the gate is never opened.
				gate.await(10, TimeUnit.SECONDS);
			}
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
		byte[] content = files.get(exchange.getRequestURI().getPath());
		String range = exchange.getRequestHeaders().getFirst("Range");
		// Recorded before the lookup, so requests for missing files appear too.
		ranges.add(range == null ? "" : range);
		if (content == null) {
			// A length of -1 sends the 404 with no body.
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		int status = 200;
		if (range != null && range.startsWith("bytes=") && !ignoresRange) {
			String[] bounds = range.substring(6).split("-");
			int from = Integer.parseInt(bounds[0]);
			// For bytes=4-10 on 10 bytes, to becomes min(10, 9) = 9 and bytes 4 to 9 are sent with
			// 206; bytes=4- has no second bound and runs to the end.
			int to = bounds.length > 1 ? Math.min(Integer.parseInt(bounds[1]), content.length - 1) : content.length - 1;
			content = Arrays.copyOfRange(content, from, to + 1);
			status = 206;
		}
		exchange.sendResponseHeaders(status, content.length);
		OutputStream body = exchange.getResponseBody();
		body.write(content);
		body.close();
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
