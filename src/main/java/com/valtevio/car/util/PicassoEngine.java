/*
 * Serves PictureSelector's image-engine calls through one lazily built Picasso that has an extra
 * request handler for video paths. Each load skips an empty string, turns the string into a Uri
 * with toUri, and picks a size and crop for its use. Grid loads are tagged with the context, so
 * pauseRequests and resumeRequests hold and release them together.
 */
package com.valtevio.car.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.luck.picture.lib.engine.ImageEngine;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * PictureSelector 的图片加载引擎，用 Picasso 加载（本地视频取缩略图）。
 */
public class PicassoEngine implements ImageEngine {
    private static PicassoEngine instance;
    private Picasso picasso;

    private PicassoEngine() {
    }

    /**
     * Creates the engine on the first call and returns that same instance on every later call.
     */
    public static PicassoEngine createPicassoEngine() {
        if (instance == null) {
            instance = new PicassoEngine();
        }
        return instance;
    }

    /** 带视频缩略图处理的 Picasso */
    public Picasso picasso(Context context) {
        // Built once from the application context, so it does not keep the first caller's
        // Activity; contexts passed in later are not used for building.
        if (picasso == null) {
            picasso = new Picasso.Builder(context.getApplicationContext())
                    .addRequestHandler(new VideoRequestHandler())
                    .build();
        }
        return picasso;
    }

    /** content://、http(s):// 直接用，其他当作本地文件路径；视频走 video: 缩略图 */
    public static Uri toUri(String url) {
        // Checks run in this order: a scheme prefix first (startsWith "http" covers https), then a
        // case-insensitive video extension, then a plain path. For example, "/sdcard/a.MP4"
        // becomes video:/sdcard/a.MP4, while an http link ending in .mp4 loads unchanged.
        if (url.startsWith("content://") || url.startsWith("http") || url.startsWith("file://")) {
            return Uri.parse(url);
        }
        String lower = url.toLowerCase();
        if (lower.endsWith(".mp4") || lower.endsWith(".3gp") || lower.endsWith(".avi")) {
            return Uri.parse("video:" + url);
        }
        return Uri.fromFile(new File(url));
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        picasso(context).load(toUri(url)).into(imageView);
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        picasso(context).load(toUri(url)).resize(maxWidth, maxHeight).centerInside().into(imageView);
    }

    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        picasso(context).load(toUri(url)).resize(180, 180).centerCrop().into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The context tag is what pauseTag and resumeTag match, so only these grid loads are
        // paused and resumed.
        picasso(context).load(toUri(url)).resize(200, 200).centerCrop().tag(context).into(imageView);
    }

    @Override
    public void pauseRequests(Context context) {
        picasso(context).pauseTag(context);
    }

    @Override
    public void resumeRequests(Context context) {
        picasso(context).resumeTag(context);
    }
}
