/*
 * Stand-in for the shop's real service, for tests and local runs: an HTTP server on 127.0.0.1 that
 * answers the app's service operations (POST /service/<operate>), the trace SOAP call
 * (POST /IphoneWebService.asmx), content pages in GBK (/page/<name>.html) and plain PNG images
 * (GET /img/<name>.png). Shop holds the state and does the work.
 */
package com.dorbero.tfu.stub;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class ShopStub {
	private static final Pattern SENDER = Pattern.compile("<(?:\\w+:)?sender>(.*?)</(?:\\w+:)?sender>", Pattern.DOTALL);
	private final HttpServer server;
	private final Shop shop;

	private ShopStub(HttpServer server, Shop shop) {
		this.server = server;
		this.shop = shop;
	}

	/** Binds 127.0.0.1:port (0 = any free port) with fresh state from the data file. */
	public static ShopStub start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		final ShopStub stub = new ShopStub(server, new Shop("http://127.0.0.1:" + server.getAddress().getPort()));
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				try {
					stub.handle(ex);
				} catch (Exception e) {
					send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
				}
			}
		});
		server.start();
		return stub;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
		start(port);
		System.out.println("Shop stub listening on http://127.0.0.1:" + port);
	}

	private void handle(HttpExchange ex) throws Exception {
		String path = ex.getRequestURI().getPath();
		boolean post = ex.getRequestMethod().equals("POST");
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		if (post && path.startsWith("/service/")) {
			byte[] reply = shop.call(path.substring("/service/".length()), body).toString().getBytes(StandardCharsets.UTF_8);
			send(ex, 200, "application/json; charset=utf-8", reply);
		} else if (post && path.equals("/IphoneWebService.asmx")) {
			trace(ex, body);
		} else if (path.startsWith("/page/") && path.endsWith(".html") && shop.page(name(path)) != null) {
			send(ex, 200, "text/html; charset=GBK", shop.page(name(path)).getBytes(Charset.forName("GBK")));
		} else if (ex.getRequestMethod().equals("GET") && path.startsWith("/img/") && path.endsWith(".png")
				&& shop.colour(name(path)) >= 0) {
			send(ex, 200, "image/png", png(shop.colour(name(path))));
		} else {
			send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The file name of a /page/ or /img/ path without its extension. */
	private static String name(String path) {
		return path.substring(path.indexOf('/', 1) + 1, path.lastIndexOf('.'));
	}

	/** A SOAP 1.1 trace call: traceResult holds the record's JSON text, or nothing for an unknown code. */
	private void trace(HttpExchange ex, String body) throws Exception {
		String action = String.valueOf(ex.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
		String xml;
		int status = 200;
		if (action.equals("http://tempuri.org/trace")) {
			Matcher m = SENDER.matcher(body);
			String code = m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&") : "";
			String result = shop.trace(code).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			xml = "<traceResponse xmlns=\"http://tempuri.org/\"><traceResult>" + result + "</traceResult></traceResponse>";
		} else {
			status = 500;
			xml = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Unknown SOAPAction " + action.replace("&", "&amp;")
					.replace("<", "&lt;") + "</faultstring></soap:Fault>";
		}
		xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body>" + xml + "</soap:Body></soap:Envelope>";
		send(ex, status, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	private static byte[] png(int rgb) throws IOException {
		BufferedImage img = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 60; x++) for (int y = 0; y < 60; y++) img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}
}
