/*
 * Writes a bitmap to the app's private files directory under a given name, and later resolves that
 * same name back to an absolute path.
 */
package com.valtevio.car.face;

import android.content.Context;
import android.graphics.Bitmap;

import com.valtevio.car.util.LogDog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 人脸采集图片的保存与读取（应用私有目录）
 */
public class ImageSaveUtil {

    /**
     * 保存采集到的人脸图片
     */
    public static void saveCameraBitmap(Context context, Bitmap bitmap, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Saves as JPEG at quality 90 and replaces any existing file of that name. A failure
            // is only logged, so the caller is not told.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            LogDog.e(e);
        }
    }

    /**
     * 采集图片的路径，没有采集过返回 null
     */
    public static String loadCameraBitmapPath(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        return file.exists() ? file.getAbsolutePath() : null;
    }
}
