/*
 * Camera failure callbacks: one for a general error and one for a missing audio permission.
 */
package com.valtevio.car.camera.listener;

/**
 * 相机出错
 */
public interface ErrorListener {
    void onError();

    void AudioPermissionError();
}
