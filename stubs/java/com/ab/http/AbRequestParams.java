// Stand-in for the andbase library (com.ab, app-modified fork): request parameters.
package com.ab.http;

import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Text and file parameters of a request, kept in insertion order. A null value is not stored.
 * Non-String values are sent as {@code String.valueOf(value)}.
 */
public class AbRequestParams {
    private final Map<String, String> urlParams = new LinkedHashMap<>();
    private final Map<String, File> fileParams = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    public void put(String key, File file) {
        if (key != null && file != null) {
            fileParams.put(key, file);
        }
    }

    public void put(String key, Object value) {
        if (value instanceof File) {
            put(key, (File) value);
        } else if (value != null) {
            put(key, String.valueOf(value));
        }
    }

    /** The text parameters. */
    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    Map<String, File> getFileParams() {
        return fileParams;
    }

    /** The text parameters as name/value pairs. */
    public List<BasicNameValuePair> getParamsList() {
        List<BasicNameValuePair> list = new ArrayList<>();
        for (Map.Entry<String, String> e : urlParams.entrySet()) {
            list.add(new BasicNameValuePair(e.getKey(), e.getValue()));
        }
        return list;
    }

    /** The text parameters url-encoded (UTF-8) as {@code a=1&b=x}. */
    public String getParamString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : urlParams.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return getParamString();
    }
}
