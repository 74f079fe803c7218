/*
 * Writes camera bitmaps as JPEG files at quality 90 and returns the absolute path, or "" on any
 * failure. The three public methods differ only in the target folder, and all of them write
 * through save. fileSaveToPublic first tries a JCamera folder under DCIM and falls back to the
 * app's own picture folder when that write fails.
 */
package com.valtevio.car.camera.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 相机图片保存
 */
public class FileUtil {
    private static final String TAG = "JCamera";
    private static final String DIR = "JCamera";

    /** 保存到外部存储的 JCamera 目录，返回文件路径；失败返回 "" */
    public static String saveBitmap(Bitmap bitmap) {
        return save(new File(Environment.getExternalStorageDirectory(), DIR), "picture_" + System.currentTimeMillis() + ".jpg", bitmap);
    }

    /** 保存到应用自己的图片目录 */
    public static String saveBitmap(Bitmap bitmap, Context context) {
        // getExternalFilesDir can return null when shared storage is unavailable, so a JCamera
        // folder under the internal files directory is used instead.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), DIR);
        }
        return save(dir, "picture_" + System.currentTimeMillis() + ".jpg", bitmap);
    }

    /** 保存到公共相册目录（DCIM），返回文件路径 */
    public static String fileSaveToPublic(Context context, String fileName, Bitmap bitmap) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        String path = save(new File(dir, DIR), fileName, bitmap);
        // An empty path means save failed, through a null bitmap, an uncreatable folder or a write
        // error. The bitmap then goes to the app folder under a generated time-based name, and
        // fileName is ignored.
        return path.isEmpty() ? saveBitmap(bitmap, context) : path;
    }

    private static String save(File dir, String fileName, Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        // mkdirs also creates missing parent folders; if the folder is absent and cannot be
        // created, the save stops and returns "".
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "无法创建目录 " + dir);
            return "";
        }
        File file = new File(dir, fileName);
        // try-with-resources closes the stream both on success and when an IOException is thrown.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "保存图片失败", e);
            return "";
        }
    }
}
