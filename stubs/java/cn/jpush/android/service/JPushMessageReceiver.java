// Stand-in for the JPush SDK's JPushMessageReceiver. The SDK hands its events to the app's
// subclass; here they arrive as broadcasts: operation results from the JPushInterface stand-in,
// and messages/notifications sent by hand (e.g. the start script's `broadcast` step):
//   cn.jpush.android.intent.MESSAGE_RECEIVED       extras message, title, extra      -> onMessage
//   cn.jpush.android.intent.NOTIFICATION_RECEIVED  extras title, content, extras     -> onNotifyMessageArrived
//   cn.jpush.android.intent.NOTIFICATION_OPENED    extras title, content, extras     -> onNotifyMessageOpened
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

import java.util.Arrays;
import java.util.LinkedHashSet;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_MESSAGE = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (JPushInterface.ACTION_OPERATION.equals(action)) {
            JPushMessage m = new JPushMessage();
            m.setSequence(intent.getIntExtra("sequence", 0));
            m.setErrorCode(intent.getIntExtra("errorCode", 0));
            m.setAlias(intent.getStringExtra("alias"));
            String[] tags = intent.getStringArrayExtra("tags");
            if (tags != null) {
                m.setTags(new LinkedHashSet<>(Arrays.asList(tags)));
            }
            // Any op other than "tags", a missing one included, goes to onAliasOperatorResult;
            // this stub never reports check-tag or mobile-number results, which the SDK sends to
            // their own callbacks.
            if ("tags".equals(intent.getStringExtra("op"))) {
                onTagOperatorResult(context, m);
            } else {
                onAliasOperatorResult(context, m);
            }
        } else if (ACTION_MESSAGE.equals(action)) {
            CustomMessage m = new CustomMessage();
            m.title = intent.getStringExtra("title");
            m.message = intent.getStringExtra("message");
            m.extra = intent.getStringExtra("extra");
            onMessage(context, m);
        } else if (ACTION_NOTIFICATION_RECEIVED.equals(action) || ACTION_NOTIFICATION_OPENED.equals(action)) {
            NotificationMessage m = new NotificationMessage();
            m.notificationTitle = intent.getStringExtra("title");
            m.notificationContent = intent.getStringExtra("content");
            m.notificationExtras = intent.getStringExtra("extras");
            if (ACTION_NOTIFICATION_OPENED.equals(action)) {
                onNotifyMessageOpened(context, m);
            } else {
                onNotifyMessageArrived(context, m);
            }
        }
    }

    /**
     * onReceive in this stub calls none of onRegister, onConnected, onCommandResult,
     * onNotifyMessageDismiss, onMultiActionClicked or onNotificationSettingsCheck, so overrides of
     * them stay silent here, while the JPush SDK itself calls onRegister and onConnected.
     */
    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
