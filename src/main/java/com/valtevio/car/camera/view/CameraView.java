/*
 * Declares what a camera screen must provide: tips, preview callbacks, tap focus, playback of a
 * captured clip, state changes by type, and showing a picture.
 */
package com.valtevio.car.camera.view;

import android.graphics.Bitmap;

public interface CameraView {

    void setTip(String tip);

    void startPreviewCallback();

    boolean handlerFoucs(float x, float y);

    void playVideo(Bitmap firstFrame, String url);

    void stopVideo();

    void resetState(int type);

    void confirmState(int type);

    void showPicture(Bitmap bitmap,boolean isVertical);
}
