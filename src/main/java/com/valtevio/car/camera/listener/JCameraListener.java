/*
 * Camera results: a photo bitmap, or a video path together with its first frame.
 */
package com.valtevio.car.camera.listener;

import android.graphics.Bitmap;

/**
 * 拍照、录像完成
 */
public interface JCameraListener {
    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);
}
