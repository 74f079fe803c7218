// Stand-in for FingerprintCompat (com.codersun.fingerprintcompat.AonFingerChangeCallback):
// told when the enrolled fingers changed since the last updateFingerData.
package com.codersun.fingerprintcompat;

public abstract class AonFingerChangeCallback {

    protected abstract void onFingerDataChange();
}
