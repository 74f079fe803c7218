/*
 * Drives the Me screen's face entry as the driver with camera and storage granted: it opens the
 * face detection screen, captures, hands the OK result back to the Me screen, lets two seconds of
 * main-looper time pass, and expects the 注册失败 toast.
 */
package com.valtevio.car.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.valtevio.car.R;
import com.valtevio.car.face.FaceDetectActivity;
import com.valtevio.car.account.MeScreenTest;

import org.junit.Test;

import java.time.Duration;

public class FaceRegisterTest extends MeScreenTest {

    @Test
    public void capturedFaceIsNotRegisteredWithoutFaceServiceKeys() {
        openMe("driver");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clickMe(R.id.ll_face);
        // Peeked before nextFromMe takes it, so the same intent can be answered in receiveResult
        // below.
        Intent request = shadowOf(host).peekNextStartedActivity();
        Activity detect = nextFromMe();
        assertEquals(FaceDetectActivity.class, detect.getClass());

        click(detect, R.id.btn_capture);
        assertEquals(Activity.RESULT_OK, shadowOf(detect).getResultCode());
        shadowOf(host).receiveResult(request, Activity.RESULT_OK, null);
        // Runs the main-looper tasks due within the next two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        assertEquals("注册失败", toast());
    }
}
