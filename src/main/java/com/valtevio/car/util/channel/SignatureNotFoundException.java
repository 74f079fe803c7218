/*
 * Checked exception that only carries a message, handed to Exception's constructor.
 */
package com.valtevio.car.util.channel;

/**
 * APK 里找不到签名块（v2 签名块）时抛出
 */
public class SignatureNotFoundException extends Exception {

    public SignatureNotFoundException(String message) {
        super(message);
    }
}
