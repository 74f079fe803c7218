// Stand-in for FingerprintCompat (com.codersun.fingerprintcompat.FingerManager): the fingerprint
// sensor is a device, so this plain stand-in reports what `support` says and, once the prompt is
// shown, answers with `nextOutcome` (a test or the start script picks both).
package com.codersun.fingerprintcompat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class FingerManager {

    public enum SupportResult { DEVICE_UNSUPPORTED, SUPPORT_WITHOUT_DATA, SUPPORT }

    /** What the finger on the sensor does when the prompt is shown. */
    public enum Outcome { SUCCEED, ERROR, CANCEL, DATA_CHANGED, NONE }

    /** What the device reports to checkSupport. */
    public static SupportResult support = SupportResult.SUPPORT;
    /** The outcome of the next prompt; NONE leaves the prompt waiting for 取消. */
    public static Outcome nextOutcome = Outcome.SUCCEED;

    private Application application;
    private String title;
    private String des;
    private String negativeText;
    private SimpleFingerCheckCallback checkCallback;
    private AonFingerChangeCallback changeCallback;

    public static SupportResult checkSupport(Context context) {
        return support;
    }

    /** The real library stores the enrolled fingers' fingerprint; nothing to store here. */
    public static void updateFingerData(Context context) {
    }

    public static Builder build() {
        return new Builder();
    }

    public void startListener(Activity activity) {
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(des)
                .setCancelable(false)
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (checkCallback != null) {
                            checkCallback.onCancel();
                        }
                    }
                })
                .create();
        dialog.show();
        final Outcome outcome = nextOutcome;
        if (outcome == Outcome.NONE) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                switch (outcome) {
                    case SUCCEED:
                        if (checkCallback != null) checkCallback.onSucceed();
                        break;
                    case ERROR:
                        if (checkCallback != null) checkCallback.onError("指纹不匹配");
                        break;
                    case CANCEL:
                        if (checkCallback != null) checkCallback.onCancel();
                        break;
                    case DATA_CHANGED:
                        if (changeCallback != null) changeCallback.onFingerDataChange();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public static class Builder {
        private final FingerManager manager = new FingerManager();

        public Builder setApplication(Application application) {
            manager.application = application;
            return this;
        }

        public Builder setTitle(String title) {
            manager.title = title;
            return this;
        }

        public Builder setDes(String des) {
            manager.des = des;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            manager.negativeText = negativeText;
            return this;
        }

        public Builder setFingerCheckCallback(SimpleFingerCheckCallback callback) {
            manager.checkCallback = callback;
            return this;
        }

        public Builder setFingerChangeCallback(AonFingerChangeCallback callback) {
            manager.changeCallback = callback;
            return this;
        }

        public FingerManager create() {
            return manager;
        }
    }
}
