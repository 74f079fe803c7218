/*
 * Checks the crash log from end to end: an exception nobody catches on a worker thread becomes a
 * file under carcrash on external storage, and the 我的 tab counts those files and uploads them into
 * the stub store's errorLogs table. crash() is the shared helper, and the first test polls the
 * main looper until the uploads have emptied the directory. The second test calls onCreate twice
 * on a replaced default handler, then checks that one crash still gives exactly one file and one
 * call to the handler that was default before.
 */
package com.valtevio.car.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.stub.Store;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** A crash leaves a carcrash log; 我的 → 上传错误日志 uploads it, files it with the server and deletes it. */
public class ErrorLogUploadTest extends MeScreenTest {

    private File dir() { // the phone's storage is set up with each test
        return new File(Environment.getExternalStorageDirectory(), "carcrash");
    }

    /**
     * The thread name and the message are the strings the uploaded text is searched for later.
     * join() returns only once the thread has died, so the uncaught-exception handler has already
     * run on it.
     */
    private static void crash(String thread, String message) throws InterruptedException {
        Thread worker = new Thread(() -> {
            throw new IllegalStateException(message);
        }, thread);
        worker.start();
        worker.join();
        Thread.sleep(5); // one log a crash, named by its time
    }

    @Test
    public void crashesAreLoggedThenUploadedFromTheMeTab() throws Exception {
        crash("worker", "测试崩溃");
        crash("other", "再次崩溃");
        // Two crashes give two files, and the sleep after each crash keeps their time-based names
        // apart.
        assertEquals(2, dir().listFiles().length);

        openMe("user");
        TextView count = me.getView().findViewById(R.id.tv_err_count);
        // The count on the tab matches the number of files in carcrash when the tab opens.
        assertEquals("2", count.getText().toString());
        clickMe(R.id.ll_journal);
        // The upload finishes off the main thread, so the loop keeps draining the main looper
        // until the directory is empty or 10 s have passed. A stuck upload then fails the asserts
        // below instead of hanging the test.
        long end = System.currentTimeMillis() + 10000;
        while (dir().listFiles().length > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            settle();
        }
        assertEquals(0, dir().listFiles().length);
        assertEquals("0", count.getText().toString());

        // Each uploaded file becomes one row. uploadPath is a URL the stub server serves, so
        // reading it back checks the real uploaded content.
        List<Map<String, Object>> logs = Store.get().table("errorLogs");
        assertEquals(2, logs.size());
        StringBuilder uploaded = new StringBuilder();
        for (Map<String, Object> row : logs) {
            assertEquals("user", row.get("uploadAccount"));
            assertEquals("error", row.get("logType"));
            try (InputStream in = new URL((String) row.get("uploadPath")).openStream()) {
                uploaded.append(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        // Joining all the texts first makes the check independent of the order of the rows.
        String text = uploaded.toString();
        assertTrue(text, text.contains("线程: worker") && text.contains("IllegalStateException: 测试崩溃")
                && text.contains("线程: other") && text.contains("IllegalStateException: 再次崩溃"));
    }

    @Test
    public void aCrashIsLoggedOnceAndHandedOnWhenTheApplicationStartsAgain() throws Exception {
        // The previous handler is restored in finally, so the recording lambda does not leak into
        // later tests that run in the same JVM.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<>();
        try {
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
            // Calling onCreate a second time must not wrap the handler again. If it did, the crash
            // would be written or passed on twice, and the counts of 1 below would fail.
            app.onCreate();
            app.onCreate();
            crash("worker", "测试崩溃");
            assertEquals(1, dir().listFiles().length);
            assertEquals(1, handedOn.size());
            assertEquals("测试崩溃", handedOn.get(0).getMessage());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
