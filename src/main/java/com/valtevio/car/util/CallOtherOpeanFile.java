/*
 * Opens a local file in another app through an ACTION_VIEW intent. openFile first checks that the
 * file exists, then builds a content URI through the app's FileProvider, and falls back to a plain
 * file URI if the provider rejects the path. It tags that URI with a MIME type that getMIMEType
 * takes from the file extension. A missing file and a missing viewer app each end in a short
 * toast, not an exception.
 */
package com.valtevio.car.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.valtevio.car.chat.util.ToastUtil;

import java.io.File;
import java.util.Locale;

/**
 * Opens a downloaded attachment (picture, pdf, office file) with an app that can show it.
 */
public class CallOtherOpeanFile {

    public void openFile(Context context, File file) {
        if (file == null || !file.exists()) {
            ToastUtil.showShortToast(context, "文件不存在");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets this start from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            // The read grant is added only when a content URI was built; the file URI fallback
            // goes without it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (IllegalArgumentException e) {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, getMIMEType(file));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showShortToast(context, "没有可以打开该文件的应用");
        }
    }

    private String getMIMEType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type == null ? "*/*" : type;
    }
}
