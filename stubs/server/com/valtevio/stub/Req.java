/*
 * Turns one HTTP exchange into the request object that handlers read. from() normalises the path
 * and keeps the first value of each header under a lower-cased name. It then reads query
 * parameters and gunzips a body that begins with the gzip magic bytes. The body is filed as
 * multipart, JSON or form data into one parameter map, where the first value of a name wins except
 * that JSON top-level values overwrite. Parsing leaves user, token and replyHeaders as they start,
 * since they are package fields. The public constructor and with() let a request be built by hand
 * without an exchange.
 */
package com.valtevio.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/** One request: path, parameters (query, form, JSON top level, multipart text parts), JSON body, file, session user. */
public final class Req {
    private final String method;
    private final String path;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> vars = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Map<String, String> fileNames = new LinkedHashMap<>();
    private JsonObject json;
    private String body = "";
    Map<String, Object> user;
    String token;
    final List<Map.Entry<String, String>> replyHeaders = new java.util.ArrayList<>();

    /** For building a request by hand (e.g. calling another handler). */
    public Req(String method, String path) {
        this.method = method;
        this.path = normalize(path);
    }

    static Req from(HttpExchange ex) throws IOException {
        // "//AndroidFaceController/..." would parse as an authority: collapse leading slashes first
        String target = ex.getRequestURI().toString().replaceFirst("^/{2,}", "/");
        Req q = new Req(ex.getRequestMethod(), java.net.URI.create(target).getPath());
        for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
            if (e.getKey() != null && !e.getValue().isEmpty()) {
                q.headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
            }
        }
        q.parseForm(ex.getRequestURI().getRawQuery());
        byte[] raw = readAll(ex.getRequestBody());
        if (raw.length > 1 && (raw[0] & 0xff) == 0x1f && (raw[1] & 0xff) == 0x8b) {
            raw = readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(raw)));
        }
        String ct = q.header("content-type");
        ct = ct == null ? "" : ct.toLowerCase();
        if (raw.length > 0) {
            if (ct.contains("multipart")) {
                q.parseMultipart(raw, q.header("content-type"));
            } else {
                q.body = new String(raw, StandardCharsets.UTF_8);
                String t = q.body.trim();
                if (ct.contains("json") || t.startsWith("{") || t.startsWith("[")) {
                    q.parseJson(t);
                } else {
                    q.parseForm(q.body);
                }
            }
        }
        return q;
    }

    /** Collapse duplicate slashes, strip leading/trailing slash. */
    static String normalize(String p) {
        if (p == null) {
            return "";
        }
        String s = p.replaceAll("/{2,}", "/");
        while (s.startsWith("/")) {
            s = s.substring(1);
        }
        while (s.endsWith("/")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private void parseForm(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.putIfAbsent(k, v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private void parseJson(String t) {
        try {
            JsonElement e = JsonParser.parseString(t);
            if (e.isJsonObject()) {
                json = e.getAsJsonObject();
                for (Map.Entry<String, JsonElement> en : json.entrySet()) {
                    JsonElement v = en.getValue();
                    String s = v == null || v.isJsonNull() ? null
                            : v.isJsonPrimitive() ? v.getAsString() : v.toString();
                    if (s != null) {
                        params.put(en.getKey(), s);
                    }
                }
            }
        } catch (RuntimeException ignored) {
            parseForm(t);
        }
    }

    private void parseMultipart(byte[] raw, String contentType) {
        int bi = contentType.toLowerCase().indexOf("boundary=");
        if (bi < 0) {
            return;
        }
        String b = contentType.substring(bi + 9);
        int semi = b.indexOf(';');
        if (semi >= 0) {
            b = b.substring(0, semi);
        }
        b = b.trim();
        if (b.startsWith("\"") && b.endsWith("\"") && b.length() > 1) {
            b = b.substring(1, b.length() - 1);
        }
        byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') {
                break;
            }
            if (start + 1 < raw.length && raw[start] == '\r' && raw[start + 1] == '\n') {
                start += 2;
            } else if (start < raw.length && raw[start] == '\n') {
                start += 1;
            }
            int next = indexOf(raw, delim, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && raw[end - 2] == '\r' && raw[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && raw[end - 1] == '\n') {
                end -= 1;
            }
            part(raw, start, end);
            pos = next;
        }
    }

    private void part(byte[] raw, int start, int end) {
        int hEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        int skip = 4;
        if (hEnd < 0 || hEnd > end) {
            hEnd = indexOf(raw, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
            skip = 2;
        }
        if (hEnd < 0 || hEnd > end) {
            return;
        }
        String head = new String(raw, start, hEnd - start, StandardCharsets.UTF_8);
        byte[] data = java.util.Arrays.copyOfRange(raw, hEnd + skip, Math.max(hEnd + skip, end));
        String name = attr(head, "name");
        String fileName = attr(head, "filename");
        if (name == null) {
            return;
        }
        if (fileName != null) {
            files.putIfAbsent(name, data);
            fileNames.putIfAbsent(name, fileName);
        } else {
            params.putIfAbsent(name, new String(data, StandardCharsets.UTF_8));
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("(?i)[;\\s]" + key + "=(\"([^\"]*)\"|([^;\\r\\n]*))").matcher(head);
        if (!m.find()) {
            return null;
        }
        return m.group(2) != null ? m.group(2) : m.group(3).trim();
    }

    private static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) {
                if (a[i + j] != p[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- API for handlers ----

    public String method() {
        return method;
    }

    /** Normalised path: no leading slash, single slashes, no query. */
    public String path() {
        return path;
    }

    /** Parameter from query, form, multipart text part, or JSON top-level value (as text); null when absent. */
    public String param(String name) {
        return params.get(name);
    }

    /** Parameter, or def when absent or empty. */
    public String param(String name, String def) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    public int intParam(String name, int def) {
        String v = params.get(name);
        if (v == null || v.trim().isEmpty()) {
            return def;
        }
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public boolean has(String name) {
        String v = params.get(name);
        return v != null && !v.isEmpty();
    }

    public Map<String, String> params() {
        return Collections.unmodifiableMap(params);
    }

    /** JSON object body, or null. */
    public JsonObject json() {
        return json;
    }

    /** JSON body as plain Java (Map/List/String/Integer/Long/Double/Boolean); empty map when no JSON body. */
    public Map<String, Object> jsonMap() {
        if (json == null) {
            return new LinkedHashMap<>();
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> m = (Map<String, Object>) Store.toJava(json);
        return m;
    }

    /** Raw body text (empty for multipart). */
    public String body() {
        return body;
    }

    public String pathVar(String name) {
        return vars.get(name);
    }

    Map<String, String> vars() {
        return vars;
    }

    /** Header by name (case-insensitive). */
    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    /** The session's user record (live store row); never null inside a non-open route. */
    public Map<String, Object> user() {
        return user;
    }

    /** Current user's userId (0 when none). */
    public int userId() {
        return user == null ? 0 : Store.intOf(user.get("userId"), 0);
    }

    /** Current user's companyId (0 when none). */
    public int companyId() {
        return user == null ? 0 : Store.intOf(user.get("companyId"), 0);
    }

    /** Session token of this request (null when none). */
    public String token() {
        return token;
    }

    /** First uploaded file's bytes (multipart), or null. */
    public byte[] file() {
        return files.isEmpty() ? null : files.values().iterator().next();
    }

    /** First uploaded file's name, or null. */
    public String fileName() {
        return fileNames.isEmpty() ? null : fileNames.values().iterator().next();
    }

    /** Uploaded file by part name, or null. */
    public byte[] file(String part) {
        return files.get(part);
    }

    /** Add a header to the reply (e.g. Set-Cookie). */
    public void replyHeader(String name, String value) {
        replyHeaders.add(new java.util.AbstractMap.SimpleEntry<>(name, value));
    }

    /** Set a parameter (for building requests by hand). */
    public Req with(String name, String value) {
        params.put(name, value);
        return this;
    }
}
