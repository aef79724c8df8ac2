/*
 * Appends every value of every entry as an encoded key=value pair, with '?' before the first pair
 * when the URL has none and '&' otherwise, in the map's iteration order.
 */
package cn.ralvitor.ecalendar.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * Appends query parameters to a URL, UTF-8 encoded. A key with several values is repeated, e.g.
 * build("http://a/b?x=1", {"k": [1, 2]}) gives "http://a/b?x=1&k=1&k=2".
 */
public class UrlParamBuilder {

    public static String build(String url, Map<String, List<Object>> params) {
        StringBuilder sb = new StringBuilder(url);
        boolean hasQuery = url.contains("?");
        for (Map.Entry<String, List<Object>> entry : params.entrySet()) {
            // A null value list is skipped, and an empty one adds nothing.
            if (entry.getValue() == null) {
                continue;
            }
            for (Object value : entry.getValue()) {
                sb.append(hasQuery ? '&' : '?');
                hasQuery = true;
                sb.append(encode(entry.getKey())).append('=').append(encode(String.valueOf(value)));
            }
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            // Every Java platform must support UTF-8, so the fallback to the raw text is not
            // expected to run.
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
