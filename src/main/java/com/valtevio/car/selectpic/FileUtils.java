/*
 * Builds a JPEG File path for a new picture without creating the file. The path is in the shared
 * Pictures directory when external storage is mounted, and in the app cache directory otherwise.
 */
package com.valtevio.car.selectpic;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

    public static File createTmpFile(Context context) {
        // 判断存储卡是否可以用，可用进行存储
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // The timestamp is only precise to the second, so two calls within the same second
            // return the same path.
            File tmpFile = new File(
                    Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "multi_image_"
                            + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA)
                            .format(new Date()) + ".jpg");
            return tmpFile;
        }

        // Reached only when external storage is not mounted; the name uses the same pattern as the
        // external path.
        File cacheDir = context.getCacheDir();
        File tmpFile = new File(cacheDir,
                "multi_image_"
                        + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA)
                        .format(new Date()) + ".jpg");

        return tmpFile;
    }

}
