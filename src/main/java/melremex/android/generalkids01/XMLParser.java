/*
 * Performs blocking HTTP GETs and returns either the reply's body or, when the request fails, an
 * XMLResponse document built by failure. Errors the request raises therefore reach the caller as a
 * string and not as an exception. getValue then reads single values from elements of parsed
 * replies.
 */
package melremex.android.generalkids01;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Fetches the server's XML replies and reads values out of their elements.
 */
public class XMLParser {

	/**
	 * HTTP GET of url through java.net, so that Java's http.proxyHost and http.proxyPort apply.
	 *
	 * @param url	- request URL
	 *
	 * @return	the reply's body; a failed request gives an XMLResponse with the failure's code and description
	 */
	public String getXmlFromUrl(String url) {
		HttpURLConnection _connection = null;
		try {
			_connection = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and reading each give up after 10 s; the resulting exception becomes a
			// 500 reply.
			_connection.setConnectTimeout(10000);
			_connection.setReadTimeout(10000);
			int _code = _connection.getResponseCode();
			if (_code != HttpURLConnection.HTTP_OK) {
				return failure(Integer.toString(_code), _connection.getResponseMessage());
			}
			InputStream _in = _connection.getInputStream();
			ByteArrayOutputStream _out = new ByteArrayOutputStream();
			byte[] _buffer = new byte[4096];
			for (int _read; (_read = _in.read(_buffer)) != -1;) {
				_out.write(_buffer, 0, _read);
			}
			_in.close();
			// The body is always decoded as UTF-8, whatever charset the reply declares.
			return _out.toString("UTF-8");
		} catch (Exception e) {
			return failure("500", e.toString());
		} finally {
			if (_connection != null) {
				_connection.disconnect();
			}
		}
	}

	private String failure(String code, String description) {
		XMLResponse _response = new XMLResponse();
		_response.setCode(code);
		_response.setDescription(description);
		return _response.getXMLResponse();
	}

	/**
	 * @return	the text of the item's first child element named tag, or "" when it has none
	 */
	public String getValue(Element item, String tag) {
		// getElementsByTagName matches descendants at any depth, in document order, so a nested
		// element with that name can be the one returned.
		NodeList _nodes = item.getElementsByTagName(tag);
		if (_nodes.getLength() == 0) {
			return "";
		}
		return _nodes.item(0).getTextContent();
	}
}
