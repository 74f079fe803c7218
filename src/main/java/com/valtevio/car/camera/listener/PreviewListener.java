/*
 * Passes the viewfinder preview bitmap together with the isCut flag.
 */
package com.valtevio.car.camera.listener;

import android.graphics.Bitmap;

/**
 * 取景框内的预览图（里程表识别用）
 */
public interface PreviewListener {
    void getPreviewBitmap(Bitmap bitmap, boolean isCut);
}
