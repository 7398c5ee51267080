/*
 * Builds a URL-encoded form body from the name/value pairs and posts it over HttpURLConnection
 * with 30-second connect and read timeouts. It then reads the whole reply as UTF-8 text. A status
 * of 400 or above becomes an IOException, and the connection is disconnected on every exit.
 */
package include;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * Posts a form to the server and returns the reply body as text.
 */
public class CustomHTTPClient {

	/**
	 * Used for both the connect and the read timeout: 30 * 1000 = 30000 ms each.
	 */
	public static final int TIMEOUT_MILLISEC = 30 * 1000;

	/**
	 * Sends postParameters as an application/x-www-form-urlencoded POST to url. Throws when the
	 * server cannot be reached or answers with an HTTP error.
	 */
	public static String executeHttpPost(String url, ArrayList<NameValuePair> postParameters) throws Exception {
		StringBuilder form = new StringBuilder();
		for (NameValuePair pair : postParameters) {
			// The ampersand goes only between pairs: [a=1, b=2] gives "a=1&b=2", and an empty list
			// gives an empty body.
			if (form.length() > 0) form.append('&');
			// A null value is sent as an empty value, "name=", instead of being passed to encode.
			form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
				.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT_MILLISEC);
			conn.setReadTimeout(TIMEOUT_MILLISEC);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// Statuses from 400 up end here with the code and URL in the message; lower statuses
			// go on to read the body.
			if (conn.getResponseCode() >= 400) {
				throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// Reads in 8 KB chunks until read returns -1, so a body of any length is collected in
			// memory.
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) body.write(buffer, 0, n);
			in.close();
			return body.toString("UTF-8");
		} finally {
			// Runs on success and on exceptions alike, after the body is read or the error is
			// thrown.
			conn.disconnect();
		}
	}
}
