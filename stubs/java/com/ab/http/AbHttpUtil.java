// Stand-in for the andbase library (com.ab, app-modified fork): asynchronous HTTP client.
package com.ab.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

/**
 * Sends requests with HttpURLConnection on background threads and delivers the listener's
 * callbacks on the main thread. Cookies go through java.net.CookieHandler.getDefault(), which
 * HttpURLConnection uses by itself. Texts are UTF-8; gzip responses are decoded.
 * <p>
 * The calls the main thread makes in one pass (say onCreate to onResume) are answered as a phone
 * answers them, where the network is slower than that pass: after the pass, together, in the order
 * they were made. A fast local server would otherwise let their order depend on thread timing.
 * <p>
 * get/post/postFile/postBase64 report HTTP 200 as success and any other status as failure;
 * postJson reports every answered status as success with the body. A request that gets no answer
 * fails with status {@link #CONNECT_FAILURE_CODE}.
 */
public class AbHttpUtil {
    public static final int CONNECT_FAILURE_CODE = 600;

    private static final AtomicInteger IN_FLIGHT = new AtomicInteger();
    private static final AtomicInteger THREAD_NUMBER = new AtomicInteger();
    /** Guards the turns. */
    private static final Object TURNS = new Object();
    /** The turn the main thread's calls join until its pass is over, or null. */
    private static Turn openTurn;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "AbHttpUtil-" + THREAD_NUMBER.incrementAndGet());
        t.setDaemon(true);
        return t;
    });

    private static AbHttpUtil instance;

    private int timeout = 10000;

    private AbHttpUtil() {
    }

    public static synchronized AbHttpUtil getInstance(Context context) {
        if (instance == null) {
            instance = new AbHttpUtil();
        }
        return instance;
    }

    /** Number of requests started whose callbacks have not all been delivered yet. */
    public static int inFlight() {
        return IN_FLIGHT.get();
    }

    /** Connect and read timeout in milliseconds for the requests started afterwards. */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void get(String url, AbStringHttpResponseListener listener) {
        get(url, null, listener);
    }

    /** GET with the parameters url-encoded into the query string. */
    public void get(String url, AbRequestParams params, AbStringHttpResponseListener listener) {
        String fullUrl = url;
        if (params != null) {
            String query = params.getParamString();
            if (!query.isEmpty()) {
                fullUrl += (url.contains("?") ? "&" : "?") + query;
            }
        }
        Request request = new Request("GET", fullUrl, timeout);
        execute(request, false, listener);
    }

    /** Form POST; sent as multipart when the parameters hold files. */
    public void post(String url, AbRequestParams params, AbStringHttpResponseListener listener) {
        Request request = new Request("POST", url, timeout);
        if (params != null && !params.getFileParams().isEmpty()) {
            request.multipart(params);
        } else {
            request.form(params);
        }
        execute(request, false, listener);
    }

    /** multipart/form-data POST: text parameters as text parts, File values as file parts. */
    public void postFile(String url, AbRequestParams params, AbStringHttpResponseListener listener) {
        Request request = new Request("POST", url, timeout);
        request.multipart(params);
        execute(request, false, listener);
    }

    /** Form POST of parameters holding a Base64 image text (the OCR call). */
    public void postBase64(String url, AbRequestParams params, AbStringHttpResponseListener listener) {
        Request request = new Request("POST", url, timeout);
        request.form(params);
        execute(request, false, listener);
    }

    /** POST of {@code params.getJson()} as application/json; every answer goes to onSuccess. */
    public void postJson(String url, AbJsonParams params, AbStringHttpResponseListener listener) {
        Request request = new Request("POST", url, timeout);
        request.contentType = "application/json; charset=UTF-8";
        request.textBody = params.getJson();
        execute(request, true, listener);
    }

    private void execute(Request request, boolean anyStatusIsSuccess,
                         AbStringHttpResponseListener listener) {
        IN_FLIGHT.incrementAndGet();
        Handler main = new Handler(Looper.getMainLooper());
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.onStart();
        } else {
            main.post(listener::onStart);
        }
        Turn turn = null;
        int slot = 0;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            synchronized (TURNS) {
                if (openTurn != null && !openTurn.handler.hasCallbacks(openTurn.marker)) {
                    openTurn.over(); // its marker was dropped (a test's main looper is emptied after it)
                }
                if (openTurn == null) {
                    openTurn = new Turn(main);
                }
                turn = openTurn;
                slot = turn.answers.size();
                turn.answers.add(null);
            }
        }
        Turn myTurn = turn;
        int mySlot = slot;
        EXECUTOR.execute(() -> {
            Runnable result;
            try {
                request.send();
                int status = request.status;
                String body = request.response;
                if (anyStatusIsSuccess || status == HttpURLConnection.HTTP_OK) {
                    result = () -> listener.onSuccess(status, body);
                } else {
                    result = () -> listener.onFailure(status, body,
                            new IOException("HTTP " + status + " " + request.url));
                }
            } catch (Exception e) {
                result = () -> listener.onFailure(CONNECT_FAILURE_CODE, e.toString(), e);
            }
            Runnable deliver = result;
            Runnable answer = () -> {
                try {
                    deliver.run();
                    listener.onFinish();
                } finally {
                    IN_FLIGHT.decrementAndGet();
                }
            };
            if (myTurn == null) {
                main.post(answer);
            } else {
                myTurn.answered(mySlot, answer, main);
            }
        });
    }

    /** Calls made by the main thread in one pass; their answers are posted together, in order, after it. */
    private static final class Turn {
        final List<Runnable> answers = new ArrayList<>();
        final Handler handler;
        final Runnable marker = this::over;
        boolean over;
        boolean posted;
        int answered;

        Turn(Handler main) {
            handler = main;
            main.post(marker); // runs once the main thread is done with this pass
        }

        void over() {
            synchronized (TURNS) {
                over = true;
                if (openTurn == this) {
                    openTurn = null;
                }
                TURNS.notifyAll();
            }
        }

        void answered(int slot, Runnable answer, Handler main) {
            synchronized (TURNS) {
                answers.set(slot, answer);
                answered++;
                TURNS.notifyAll();
                while (!posted) {
                    if (over && answered == answers.size()) {
                        if (openTurn == this) {
                            openTurn = null;
                        }
                        posted = true;
                        for (Runnable a : answers) {
                            main.post(a);
                        }
                        TURNS.notifyAll();
                        return;
                    }
                    try {
                        TURNS.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        }
    }

    /** One request; parameters are copied when it is made, the body is built when it is sent. */
    private static class Request {
        final String method;
        final String url;
        final int timeout;
        String contentType;
        String textBody;
        Map<String, String> textParts;
        Map<String, File> fileParts;
        int status;
        String response;

        Request(String method, String url, int timeout) {
            this.method = method;
            this.url = url;
            this.timeout = timeout;
        }

        void form(AbRequestParams params) {
            contentType = "application/x-www-form-urlencoded; charset=UTF-8";
            textBody = params == null ? "" : params.getParamString();
        }

        void multipart(AbRequestParams params) {
            textParts = new LinkedHashMap<>();
            fileParts = new LinkedHashMap<>();
            if (params != null) {
                textParts.putAll(params.getUrlParams());
                fileParts.putAll(params.getFileParams());
            }
        }

        void send() throws IOException {
            byte[] body = null;
            if (textBody != null) {
                body = textBody.getBytes(StandardCharsets.UTF_8);
            } else if (textParts != null) {
                String boundary = "----AbHttpUtil" + UUID.randomUUID().toString().replace("-", "");
                contentType = "multipart/form-data; boundary=" + boundary;
                body = multipartBody(boundary);
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                conn.setConnectTimeout(timeout);
                conn.setReadTimeout(timeout);
                conn.setRequestMethod(method);
                if (body != null) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", contentType);
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body);
                    }
                }
                status = conn.getResponseCode();
                InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
                if (in == null) {
                    response = "";
                    return;
                }
                if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                    in = new GZIPInputStream(in);
                }
                try (InputStream input = in) {
                    response = new String(readAll(input), StandardCharsets.UTF_8);
                }
            } finally {
                conn.disconnect();
            }
        }

        private byte[] multipartBody(String boundary) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (Map.Entry<String, String> e : textParts.entrySet()) {
                write(out, "--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n"
                        + "Content-Type: text/plain; charset=UTF-8\r\n\r\n"
                        + e.getValue() + "\r\n");
            }
            for (Map.Entry<String, File> e : fileParts.entrySet()) {
                File file = e.getValue();
                String type = URLConnection.guessContentTypeFromName(file.getName());
                write(out, "--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + e.getKey()
                        + "\"; filename=\"" + file.getName() + "\"\r\n"
                        + "Content-Type: " + (type == null ? "application/octet-stream" : type)
                        + "\r\n\r\n");
                out.write(Files.readAllBytes(file.toPath()));
                write(out, "\r\n");
            }
            write(out, "--" + boundary + "--\r\n");
            return out.toByteArray();
        }

        private static void write(ByteArrayOutputStream out, String text) {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            out.write(bytes, 0, bytes.length);
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
