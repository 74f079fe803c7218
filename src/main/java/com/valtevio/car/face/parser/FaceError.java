/*
 * Checked exception carrying a numeric code and a message. The message also goes to the
 * superclass, so getMessage and getErrorMessage return the same text. APIService reports
 * ACCESS_TOKEN_ERROR and SERVICE_ERROR with it.
 */
package com.valtevio.car.face.parser;

/**
 * 人脸识别接口返回的错误
 */
public class FaceError extends Exception {

    public static final int ACCESS_TOKEN_ERROR = 110;
    public static final int SERVICE_ERROR = 283501;

    private int errorCode;
    private String errorMessage;

    public FaceError(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "FaceError{errorCode=" + errorCode + ", errorMessage='" + errorMessage + "'}";
    }
}
