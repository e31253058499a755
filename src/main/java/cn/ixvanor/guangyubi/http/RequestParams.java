/*
 * Collects key/value pairs in the order they are added, and toString renders them as a
 * form-encoded string.
 */
package cn.ixvanor.guangyubi.http;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Request fields, written as key=value pairs joined by &, in the order added, values URL-encoded.
 */
public class RequestParams {

	/**
	 * Duplicate keys are not merged; each add becomes its own pair.
	 */
	private final List<String[]> pairs = new ArrayList<String[]>();

	public void add(String key, String value) {
		pairs.add(new String[] { key, value });
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (String[] pair : pairs) {
			// The '&' goes only between pairs, so no pairs gives "".
			if (sb.length() > 0) {
				sb.append('&');
			}
			// Keys are appended as given and only values are encoded. For example, add("a", "x y")
			// gives "a=x+y", and a null value gives "a=".
			sb.append(pair[0]).append('=');
			try {
				sb.append(URLEncoder.encode(pair[1] == null ? "" : pair[1], "UTF-8"));
			} catch (java.io.UnsupportedEncodingException e) {
				// Every Java platform must support UTF-8, so this only wraps the checked
				// exception.
				throw new IllegalStateException(e);
			}
		}
		return sb.toString();
	}
}
