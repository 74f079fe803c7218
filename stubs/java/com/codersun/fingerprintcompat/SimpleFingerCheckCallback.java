// Stand-in for FingerprintCompat (com.codersun.fingerprintcompat.SimpleFingerCheckCallback):
// the result callbacks of a fingerprint prompt.
package com.codersun.fingerprintcompat;

public abstract class SimpleFingerCheckCallback {

    public abstract void onSucceed();

    public abstract void onError(String error);

    public abstract void onCancel();
}
