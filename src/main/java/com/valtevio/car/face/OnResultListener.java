/*
 * Callback pair: onResult receives a T on success, and onError receives a FaceError.
 */
package com.valtevio.car.face;

import com.valtevio.car.face.parser.FaceError;

/**
 * 人脸识别接口的结果回调
 */
public interface OnResultListener<T> {

    void onResult(T result);

    void onError(FaceError error);
}
