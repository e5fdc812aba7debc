// Stand-in for the app's servers, songbook.example and appmaker.example, which can't be had here.
// On 127.0.0.1 port 80 it answers the code's request paths from the data files in stubs/, read on
// each request; stubs/hosts points the code's host names at it. Alone: java stubs/server/stubserver/StubServer.java
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

public class StubServer {

	/** Each request path the code asks for, and the data file that answers it. */
	private static final Map<String, String> FILES = Map.of(
			"/apps/guitar/songbook.php", "songs.json",
			"/appdata/guitar/version.php", "version.json");

	public static Path dataDir = Paths.get("stubs");

	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", exchange -> {
			String file = FILES.get(exchange.getRequestURI().getPath());
			if (file == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				byte[] body = Files.readAllBytes(dataDir.resolve(file));
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("Stand-in server on http://127.0.0.1:80, answering from " + dataDir.toAbsolutePath());
	}
}
