/*
 * Carries a notification item through a PushBundle under the key "notification_v1" and keeps both
 * the item and its string form. writeToBundle stores the string that NotificationUtil.b returns
 * for the current item. readFromBundle passes a non-empty stored string to NotificationUtil.a and
 * gives the resulting item this command's message id. getNotifyJson returns the cached string if
 * there is one, otherwise it builds one from the item.
 */
package com.vivo.push.b;

import android.text.TextUtils;

import com.vivo.push.PushBundle;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.NotificationUtil;

public final class OnNotifyArrivedCommand extends BaseCommand {
    protected InsideNotificationItem notificationItem;
    private String notificationJson;

    @Override
    public final String toString() {
        return "OnNotifyArrivedCommand";
    }

    public OnNotifyArrivedCommand() {
        // Passes 4 to BaseCommand. Both bundle methods call their super versions before handling
        // this command's own key.
        super(4);
    }

    public final InsideNotificationItem getNotificationItem() {
        return this.notificationItem;
    }

    @Override
    protected final void writeToBundle(PushBundle pushBundle) {
        super.writeToBundle(pushBundle);
        // The cached string is rebuilt from the current item on every write, so later
        // getNotifyJson calls return it.
        this.notificationJson = NotificationUtil.b(this.notificationItem);
        pushBundle.a("notification_v1", this.notificationJson);
    }

    @Override
    protected final void readFromBundle(PushBundle pushBundle) {
        super.readFromBundle(pushBundle);
        this.notificationJson = pushBundle.a("notification_v1");
        // An empty or missing string leaves notificationItem as it was.
        if (!TextUtils.isEmpty(this.notificationJson)) {
            this.notificationItem = NotificationUtil.a(this.notificationJson);
            InsideNotificationItem insideNotificationItem = this.notificationItem;
            if (insideNotificationItem != null) {
                // getMsgId is called only after super.readFromBundle has run.
                insideNotificationItem.setMsgId(getMsgId());
            }
        }
    }

    public final String getNotifyJson() {
        if (TextUtils.isEmpty(this.notificationJson)) {
            InsideNotificationItem insideNotificationItem = this.notificationItem;
            // Returns null only when there is neither a cached string nor an item.
            return insideNotificationItem == null ? null : NotificationUtil.b(insideNotificationItem);
        }
        return this.notificationJson;
    }

    public final boolean isNoShowOnForeground() {
        InsideNotificationItem insideNotificationItem = this.notificationItem;
        // With no item this reports false.
        return insideNotificationItem != null && insideNotificationItem.isNoShowOnForeground();
    }
}
