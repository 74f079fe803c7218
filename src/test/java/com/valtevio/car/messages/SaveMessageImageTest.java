/*
 * Opens the reminder page for notice 1211 and fakes what a long press would hit by setting the
 * WebView shadow's hit-test result. It then calls the app's own long-click listener and chooses
 * the first item in the menu that appears. A save shows a toast and, once the download manager's
 * queue has run, a non-empty file under the JCamera directory. A press on non-image content shows
 * no menu, and a save without storage permission shows no toast and writes nothing.
 */
package com.valtevio.car.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import com.valtevio.car.AppTest;
import com.valtevio.car.NewWebViewActivity;
import com.valtevio.car.R;
import com.valtevio.car.util.MyDownloadManager;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/** A picture in a reminder's page is saved to the phone by a long press (NewWebViewActivity + MyDownloadManager). */
public class SaveMessageImageTest extends AppTest {

    /**
     * A data URI of a PNG image, passed as the hit target's extra in place of an image URL.
     */
    private static final String PNG = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP4z8AARAwQCgAf7gP9i18U1AAAAABJRU5ErkJggg==";

    private WebView openReminder() {
        loginAs("admin");
        NewWebViewActivity page = launch(NewWebViewActivity.class,
                new Intent(app, NewWebViewActivity.class).putExtra("id", 1211));
        return page.findViewById(R.id.webview);
    }

    /** The WebView's own long-press handling is the browser engine's; the app's listener is what a long press reaches. */
    private static boolean longPress(WebView web) {
        // Returns whether the listener consumed the press.
        return shadowOf(web).getOnLongClickListener().onLongClick(web);
    }

    private static File[] saved() {
        File[] files = new File(Environment.getExternalStorageDirectory(), "JCamera").listFiles();
        // listFiles returns null when the directory does not exist; that case counts as no files
        // saved.
        return files == null ? new File[0] : files;
    }

    /** Pictures are written one by one on the download manager's queue: waits until it has run what was queued. */
    private static void drainSaves() throws InterruptedException {
        // A null executor means nothing was ever queued. Otherwise a countdown is queued behind
        // the saves, and the 5-second limit makes the test fail instead of hanging.
        if (MyDownloadManager.executor != null) {
            CountDownLatch done = new CountDownLatch(1);
            MyDownloadManager.executor.execute(done::countDown);
            assertTrue(done.await(5, TimeUnit.SECONDS));
        }
    }

    @Test
    public void longPressOnAPictureSavesIt() throws Exception {
        WebView web = openReminder();
        // Storage read permission is granted before the press; the second test never grants it.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, PNG));
        assertTrue(longPress(web));
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The menu's first item is the save action.
        assertEquals("保存图片", shadowOf(menu).getItems()[0].toString());
        shadowOf(menu).clickOnItem(0);
        assertEquals("保存成功", toast());
        drainSaves();
        assertEquals(1, saved().length);
        assertTrue(saved()[0].length() > 0);
    }

    @Test
    public void longPressOnTextOrWithoutStoragePermissionSavesNothing() throws Exception {
        WebView web = openReminder();
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.UNKNOWN_TYPE, null));
        // A hit on non-image content is not consumed and opens no menu.
        assertFalse(longPress(web));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, PNG));
        longPress(web);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Without the permission granted, choosing save shows no toast and no file appears.
        assertNull(toast());
        drainSaves();
        assertEquals(0, saved().length);
    }
}
