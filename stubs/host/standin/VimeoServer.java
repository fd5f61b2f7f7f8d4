/*
 * Stand-in for the Vimeo servers, which can't be had here. An HTTPS server on 127.0.0.1:443 with the
 * key the build makes (target/vimeo.p12, for vimeo.com and player.vimeo.com; the test JVM maps both
 * names to 127.0.0.1 and trusts that key). /video/<id>/config answers the player config: one
 * request.files.progressive entry a clip file given for that id, its size probed with ffprobe and its
 * url /file/<id>/<file name>, which serves the file; anything else is 404. TLS is Conscrypt's: the
 * JDK's own fails to start once Robolectric has put Conscrypt first among the JVM's providers.
 * AppRunner keeps this class out of Robolectric's sandboxes, so one server serves the whole JVM.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.conscrypt.Conscrypt;

public class VimeoServer implements HttpHandler {

	private static final Map<String, List<File>> videos = new ConcurrentHashMap<String, List<File>>();
	private static HttpsServer server;

	public static synchronized void start() throws Exception {
		if (server != null)
			return;
		char[] password = "stand-in".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		FileInputStream in = new FileInputStream("target/vimeo.p12");
		keys.load(in, password);
		in.close();
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
		keyManagers.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS", Conscrypt.newProvider());
		ssl.init(keyManagers.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", new VimeoServer());
		server.start();
	}

	/** The clip files of video <id>, replacing any given before. */
	public static void addVideo(String id, File... clips) {
		videos.put(id, Arrays.asList(clips));
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().split("/");
		List<File> clips = path.length == 4 ? videos.get(path[2]) : null;
		byte[] body = null;
		if (clips != null && path[1].equals("video") && path[3].equals("config")) {
			StringBuilder progressive = new StringBuilder();
			for (File clip : clips) {
				Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
						"stream=width,height", "-of", "csv=p=0", clip.getPath()).start();
				String[] size = new Scanner(ffprobe.getInputStream(), "UTF-8").next().split(",");
				progressive.append(progressive.length() == 0 ? "" : ",").append("{\"url\":\"https://player.vimeo.com/file/")
						.append(path[2]).append('/').append(clip.getName()).append("\",\"width\":").append(size[0])
						.append(",\"height\":").append(size[1]).append('}');
			}
			body = ("{\"request\":{\"files\":{\"progressive\":[" + progressive + "]}}}").getBytes("UTF-8");
		} else if (clips != null && path[1].equals("file")) {
			for (File clip : clips)
				if (clip.getName().equals(path[3]))
					body = Files.readAllBytes(clip.toPath());
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null)
			exchange.getResponseBody().write(body);
		exchange.close();
	}
}
