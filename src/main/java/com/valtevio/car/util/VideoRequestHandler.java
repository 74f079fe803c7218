/*
 * Lets Picasso load URIs with the video scheme by treating the URI path as a local video file,
 * making a MINI_KIND frame thumbnail with ThumbnailUtils, and reporting it as loaded from disk.
 */
package com.valtevio.car.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

/**
 * video本地视频缩略图 图片加载器
 */
public class VideoRequestHandler extends RequestHandler {
    //获取本地媒体文件,自定义scheme格式
    public String SCHEME_VIDEO = "video";

    @Override
    public boolean canHandleRequest(Request request) {
        //获取请求的数据对象中的Uri.scheme属性,和自定义的对比
        String scheme = request.uri.getScheme();
        // Calling equals on the constant keeps this null-safe, so a URI without a scheme is simply
        // not handled, and the match is case-sensitive.
        return SCHEME_VIDEO.equals(scheme);
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        String toString = request.uri.getPath();
        // An empty path returns null instead of a Result.
        if (!TextUtils.isEmpty(toString)) {
            //调用系统的对接,将本地路径转成bitmap对象
            final Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(toString,MediaStore.Images.Thumbnails.MINI_KIND);
            return new RequestHandler.Result(bitmap, Picasso.LoadedFrom.DISK);
        }
        return null;
    }
}
