/*
 * Stand-in for the ad server that saves install clicks (an outside ad service, not rebuilt).
 * Serves on loopback only, on a free port; BaseAdSupplier.saveClickOnServer sends
 * GET address()?request=<ad request id>&supplier=<supplier name>. The clicks it got are kept so a
 * run can read them back.
 */
package com.draviria.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class ClickServer {

	/** One saved click. */
	public static class Click {
		public final String requestId;
		public final String supplier;

		Click(String requestId, String supplier) {
			this.requestId = requestId;
			this.supplier = supplier;
		}
	}

	private static final String PATH = "/click";

	private HttpServer server;
	private final List<Click> clicks = new ArrayList<Click>();

	/**
	 * Starts serving on 127.0.0.1 at a free port.
	 */
	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext(PATH, new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String requestId = null;
				String supplier = null;
				String query = exchange.getRequestURI().getRawQuery();
				if(query != null){
					for(String pair : query.split("&")){
						int eq = pair.indexOf('=');
						if(eq < 0){
							continue;
						}
						String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
						if(pair.startsWith("request=")){
							requestId = value;
						}else if(pair.startsWith("supplier=")){
							supplier = value;
						}
					}
				}
				synchronized (clicks) {
					clicks.add(new Click(requestId, supplier));
				}
				exchange.sendResponseHeaders(200, -1);
				exchange.close();
			}
		});
		server.start();
	}

	/**
	 * @return the click address, the value for AdConfig.CLICK_SERVER_KEY in AdPreferences
	 */
	public String address() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
	}

	/**
	 * @return the clicks saved so far, oldest first
	 */
	public List<Click> getClicks() {
		synchronized (clicks) {
			return new ArrayList<Click>(clicks);
		}
	}

	public void stop() {
		server.stop(0);
	}
}
