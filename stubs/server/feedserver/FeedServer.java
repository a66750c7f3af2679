/*
 * STAND-IN for the publisher's feed servers (catalogue, delta, news feeds, lists, covers, PDFs),
 * which cannot be reached here. Serves the files under stubs/data by URL path, whatever the
 * host (the query string is ignored), on the loopback address, ports 80 (http) and 443 (https);
 * 404 for any other path. The named hosts reach it through target/hosts (-Djdk.net.hosts.file);
 * the https key is made once into target/feed.jks for every host listed there, and the test
 * JVM trusts it (-Djavax.net.ssl.trustStore).
 */
package feedserver;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class FeedServer {

	static final Path DATA = Paths.get("stubs/data").toAbsolutePath().normalize();
	static final String KEYSTORE = "target/feed.jks", PASSWORD = "changeit";
	static final Map<String, String> TYPES = Map.of("xml", "application/xml", "pdf", "application/pdf",
			"jpg", "image/jpeg");
	static boolean started = false;

	/** Starts both servers once per JVM; later calls do nothing. */
	public static synchronized void start() {
		if (started) {
			return;
		}
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
			HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			for (HttpServer server : new HttpServer[] { http, https }) {
				server.createContext("/", FeedServer::serve);
				server.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "feed-server");
					t.setDaemon(true);
					return t;
				}));
				server.start();
			}
		} catch (Exception e) {
			throw new IllegalStateException("feed server did not start", e);
		}
		started = true;
	}

	static void serve(HttpExchange exchange) throws IOException {
		Path file = DATA.resolve("." + exchange.getRequestURI().getPath()).normalize();
		if (!file.startsWith(DATA) || !Files.isRegularFile(file)) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = Files.readAllBytes(file);
		String name = file.getFileName().toString();
		String type = TYPES.get(name.substring(name.lastIndexOf('.') + 1));
		exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
		exchange.sendResponseHeaders(200, body.length > 0 ? body.length : -1);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Makes target/feed.jks with keytool if missing (named for every host of target/hosts) and loads it. */
	static SSLContext sslContext() throws Exception {
		if (!Files.exists(Paths.get(KEYSTORE))) {
			String san = Files.readAllLines(Paths.get("target/hosts")).stream()
					.map(String::trim).filter(line -> line.contains(" "))
					.map(line -> "dns:" + line.substring(line.lastIndexOf(' ') + 1))
					.distinct().collect(Collectors.joining(","));
			Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
					"-genkeypair", "-alias", "feed", "-keyalg", "RSA", "-keystore", KEYSTORE,
					"-storepass", PASSWORD, "-keypass", PASSWORD, "-dname", "CN=localhost",
					"-validity", "3650", "-ext", "SAN=" + san).inheritIO().start();
			if (keytool.waitFor() != 0) {
				throw new IOException("keytool failed");
			}
		}
		KeyStore store = KeyStore.getInstance(new File(KEYSTORE), PASSWORD.toCharArray());
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, PASSWORD.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}
}
