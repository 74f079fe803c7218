// Stand-in for xUtils 2 (com.lidroid.xutils) HttpUtils: downloads a URL into a file on a background thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpUtils {
    private static final AtomicInteger IN_FLIGHT = new AtomicInteger();
    private int timeout = 15000;

    /** Downloads running now (for tests that wait until quiet). */
    public static int inFlight() {
        return IN_FLIGHT.get();
    }

    public HttpUtils configTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    /** GET url into target (parent folders made); callbacks on the main thread. */
    public Thread download(final String url, final String target, final RequestCallBack<File> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        IN_FLIGHT.incrementAndGet();
        Thread t = new Thread(() -> {
            try {
                main.post(callBack::onStart);
                File file = new File(target);
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setConnectTimeout(timeout);
                c.setReadTimeout(timeout);
                int code = c.getResponseCode();
                if (code / 100 != 2) {
                    c.disconnect();
                    throw new HttpException(code, "HTTP " + code);
                }
                long total = c.getContentLengthLong();
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                long done = 0;
                try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        done += n;
                    }
                }
                final long size = done;
                main.post(() -> callBack.onLoading(total, size, false));
                main.post(() -> callBack.onSuccess(new ResponseInfo<>(file, code, size)));
            } catch (HttpException e) {
                main.post(() -> callBack.onFailure(e, e.getMessage()));
            } catch (Exception e) {
                HttpException he = new HttpException(String.valueOf(e.getMessage()), e);
                main.post(() -> callBack.onFailure(he, String.valueOf(e.getMessage())));
            } finally {
                IN_FLIGHT.decrementAndGet();
            }
        }, "xutils-download");
        t.setDaemon(true);
        t.start();
        return t;
    }
}
