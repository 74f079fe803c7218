package com.valtevio.car.p01;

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
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Job 8: a crash leaves a carcrash log; 我的 → 上传错误日志 uploads it, files it with the server and deletes it. */
public class ErrorLogUploadTest extends MeScreenTest {

    @Test
    public void aCrashIsLoggedThenUploadedFromTheMeTab() throws Exception {
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("测试崩溃");
        }, "worker");
        worker.start();
        worker.join();
        File dir = new File(Environment.getExternalStorageDirectory(), "carcrash");
        assertEquals(1, dir.listFiles().length);

        openMe("user");
        TextView count = me.getView().findViewById(R.id.tv_err_count);
        assertEquals("1", count.getText().toString());
        clickMe(R.id.ll_journal);
        long end = System.currentTimeMillis() + 10000;
        while (dir.listFiles().length > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            settle();
        }
        assertEquals(0, dir.listFiles().length);
        assertEquals("0", count.getText().toString());

        List<Map<String, Object>> logs = Store.get().table("errorLogs");
        assertEquals(1, logs.size());
        assertEquals("user", logs.get(0).get("uploadAccount"));
        assertEquals("error", logs.get(0).get("logType"));
        try (InputStream in = new URL((String) logs.get(0).get("uploadPath")).openStream()) {
            String log = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(log, log.contains("线程: worker") && log.contains("IllegalStateException: 测试崩溃"));
        }
    }
}
