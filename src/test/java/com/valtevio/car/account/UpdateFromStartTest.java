package com.valtevio.car.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.valtevio.car.R;
import com.xuexiang.xupdate.UpdateManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A newer version given to the server by the start (server.appVersion): prompt, download from the server, install. */
public class UpdateFromStartTest extends MeScreenTest {

    @After
    public void noNewerVersion() {
        System.clearProperty("server.appVersion");
    }

    private void download() {
        while (UpdateManager.inFlight() > 0) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        settle();
    }

    @Test
    public void promptDownloadAndInstallTheVersionTheStartGave() throws Exception {
        System.setProperty("server.appVersion", "1.5.9");
        openMe("driver");
        assertTrue(dialogText(), dialogText().contains("发现新版本1.5.9"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_update).performClick();
        // the first tap asks for storage; once the user allows it the download starts
        Intent ask = shadowOf(app).getNextStartedActivity();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(host).receiveResult(ask, Activity.RESULT_OK, new Intent(ask).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[1]));
        download();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        File apk = new File(install.getData().getPath());
        assertEquals("car-1.5.9.apk", apk.getName());
        try (ZipFile zip = new ZipFile(apk)) {
            String text = new String(zip.getInputStream(zip.getEntry("assets/version.txt")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(text, text.contains("versionNo=54") && text.contains("versionNumber=1.5.9"));
        }

        // the next start's 我的 shows the new version; its check downloads it and the app refuses an unsigned package
        openMe("driver");
        assertEquals(View.VISIBLE, me.getView().findViewById(R.id.tv_state).getVisibility());
        clickMe(R.id.ll_check);
        download();
        assertEquals("安装包校验失败", toast());
    }
}
