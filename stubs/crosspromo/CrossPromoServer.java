// Stand-in for the cross-promotion server that MainAsync.URL names, which can't be had here.
// It answers MainAsync's POST {"pack_name": ...} with the apps of stubs/catalogue.tsv
// (package, name, description, rating, TTL in seconds, icon) but the asking one,
// and serves the icons of stubs/icons at the address it was asked on.
package crosspromo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrossPromoServer {

	public volatile int requests;
	private final HttpServer server;

	public CrossPromoServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/icons/", exchange -> reply(exchange,
				Files.readAllBytes(Paths.get("stubs", exchange.getRequestURI().getPath()))));
		server.createContext("/", exchange -> {
			requests++;
			try {
				String asking = new JSONObject(new String(exchange.getRequestBody().readAllBytes(),
						StandardCharsets.UTF_8)).getString("pack_name");
				String icons = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/icons/";
				JSONArray data = new JSONArray();
				for (String line : Files.readAllLines(Paths.get("stubs", "catalogue.tsv"))) {
					String[] app = line.split("\t");
					if (!app[0].equals(asking)) {
						data.put(new JSONObject().put("name", app[1])
								.put("link_url", "market://details?id=" + app[0])
								.put("short_desc", app[2]).put("rating", app[3])
								.put("TTL", Long.parseLong(app[4])).put("icon_url", icons + app[5]));
					}
				}
				reply(exchange, new JSONObject().put("data", data).toString().getBytes(StandardCharsets.UTF_8));
			} catch (JSONException e) {
				throw new IOException(e);
			}
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private static void reply(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
