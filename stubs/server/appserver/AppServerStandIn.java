/*
 * Stand-in for the app's web server: the maker's statistics and advert server, which can't be had
 * here. It answers the calls that the app makes, from what FOLDER holds:
 *   fnc=getAds            the adverts listed in FOLDER/ads.txt, one a line: advertising id,
 *                         application id, image file, url (separated by blanks); code 404 when none
 *   .../images/FILE       the image file FOLDER/FILE
 *   any other fnc         (splash, loadAds) counted, printed as one line with its parameters, code 200
 * Run: java stubs/server/appserver/AppServerStandIn.java PORT FOLDER
 * Java's http.proxyHost=127.0.0.1 and http.proxyPort=PORT bring both of the app's server names here.
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppServerStandIn {
	private final HttpServer g_server;
	private final Path g_folder;
	/**
	 * The server's dispatch thread writes this list while getLines reads it from the caller's
	 * thread, hence the synchronized list and the copy taken there.
	 */
	private final List<String> g_lines = Collections.synchronizedList(new ArrayList<String>());

	public AppServerStandIn(int port, Path folder) throws IOException {
		g_folder = folder;
		// Binds to loopback only; a port of 0 takes a free port, which getPort reports, and a
		// backlog of 0 uses the system default.
		g_server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		// A single context at "/" sends every path to handle, which does all the routing itself.
		g_server.createContext("/", this::handle);
		g_server.start();
	}

	public static void main(String[] args) throws IOException {
		// main returns right after start, and the started server goes on serving on its own thread
		// until stop is called.
		AppServerStandIn _server = new AppServerStandIn(Integer.parseInt(args[0]), Paths.get(args[1]));
		System.out.println("stand-in server on 127.0.0.1:" + _server.getPort() + ", folder " + args[1]);
	}

	public int getPort() {
		return g_server.getAddress().getPort();
	}

	/** The statistics received so far, one line each: fnc, then the other parameters. */
	public List<String> getLines() {
		return new ArrayList<String>(g_lines);
	}

	public void stop() {
		g_server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String _path = exchange.getRequestURI().getPath();
		String _query = exchange.getRequestURI().getRawQuery();
		String _fnc = parameter(_query, "fnc");
		// Images are checked first, so their query is never read. Only the last path segment is
		// used, so "/a/images/b.png" reads FOLDER/b.png.
		if (_path.contains("/images/")) {
			Path _file = g_folder.resolve(Paths.get(_path).getFileName().toString());
			if (Files.isRegularFile(_file)) {
				reply(exchange, 200, Files.readAllBytes(_file));
			} else {
				reply(exchange, 404, new byte[0]);
			}
		} else if (!_path.endsWith("/api.php") || _fnc == null) {
			reply(exchange, 404, new byte[0]);
		} else if (_fnc.equals("getAds")) {
			reply(exchange, 200, ads().getBytes(StandardCharsets.UTF_8));
		} else {
			// The raw query is logged without URL-decoding, with & turned into spaces:
			// "fnc=splash&id=7" becomes "fnc=splash id=7".
			String _line = _query.replace('&', ' ');
			g_lines.add(_line);
			System.out.println(_line);
			reply(exchange, 200, response("200", "OK", "").getBytes(StandardCharsets.UTF_8));
		}
	}

	private String ads() throws IOException {
		Path _list = g_folder.resolve("ads.txt");
		StringBuilder _items = new StringBuilder();
		if (Files.isRegularFile(_list)) {
			for (String _line : Files.readAllLines(_list, StandardCharsets.UTF_8)) {
				// A line with fewer than four fields is skipped; a blank line splits to one empty
				// field, so it is skipped too. Fields beyond the fourth are ignored.
				String[] _fields = _line.trim().split("\\s+");
				if (_fields.length < 4) {
					continue;
				}
				// The image URL is a relative "/images/NAME", which comes back to the images
				// branch of handle.
				_items.append("<item><advertising_id>").append(escape(_fields[0]))
						.append("</advertising_id><application_id>").append(escape(_fields[1]))
						.append("</application_id><image_url>/images/").append(escape(_fields[2]))
						.append("</image_url><url>").append(escape(_fields[3])).append("</url></item>");
			}
		}
		// A missing file or no usable line gives code 404 inside the XML, but handle still sends
		// it with HTTP status 200.
		if (_items.length() == 0) {
			return response("404", "No advertising", "");
		}
		return response("200", "OK", _items.toString());
	}

	private static String response(String code, String description, String items) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response code=\"" + code + "\" description=\""
				+ description + "\">" + items + "</response>";
	}

	private static String escape(String text) {
		// The & is replaced first so that the entities added for < and > are not escaped again.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Returns the raw, undecoded value of the first pair for name. "fnc=" gives an empty string,
	 * and an absent name or null query gives null. The "=" in the prefix check stops "fncx=1" from
	 * matching "fnc".
	 */
	private static String parameter(String query, String name) {
		if (query != null) {
			for (String _pair : query.split("&")) {
				if (_pair.startsWith(name + "=")) {
					return _pair.substring(name.length() + 1);
				}
			}
		}
		return null;
	}

	private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		// A length of -1 tells HttpExchange that there is no body, while 0 would mean a chunked
		// body of unknown length.
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream _out = exchange.getResponseBody();
		_out.write(body);
		_out.close();
	}
}
