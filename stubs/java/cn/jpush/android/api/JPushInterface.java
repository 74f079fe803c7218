// Stand-in for the JPush SDK's JPushInterface (cn.jiguang jpush). A push service cannot run here:
// alias, tags and the badge number are kept in memory (tests read them), and each alias/tag
// operation answers the app's JPushMessageReceiver with a broadcast, as the service would.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    /** Broadcast action the app's JPushMessageReceiver listens to for operation results. */
    public static final String ACTION_OPERATION = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    private static String alias;
    private static Set<String> tags = new LinkedHashSet<>();
    private static int badgeNumber;
    private static boolean notificationEnabled = true;
    private static String registrationId = "stub-registration-id";

    /**
     * init and setDebugMode do nothing here, while the SDK starts its push service on init and
     * switches its logging on setDebugMode.
     */
    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        answer(context, "alias", sequence, newAlias, null);
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
        answer(context, "alias", sequence, null, null);
    }

    public static void setTags(Context context, int sequence, Set<String> newTags) {
        tags = new LinkedHashSet<>(newTags == null ? Collections.<String>emptySet() : newTags);
        answer(context, "tags", sequence, null, tags);
    }

    public static void addTags(Context context, int sequence, Set<String> moreTags) {
        if (moreTags != null) {
            tags.addAll(moreTags);
        }
        answer(context, "tags", sequence, null, tags);
    }

    /**
     * Only kept in memory here; the SDK sets the launcher badge.
     */
    public static void setBadgeNumber(Context context, int number) {
        badgeNumber = Math.max(0, number);
    }

    /**
     * Always the fixed stub id here; the SDK returns the id the push server assigned to this
     * install.
     */
    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    /** 1 = the app may show notifications, 0 = switched off. */
    public static int isNotificationEnabled(Context context) {
        return notificationEnabled ? 1 : 0;
    }

    public static void goToAppNotificationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // ---- state the stand-in keeps (read and set by tests) ----

    public static String currentAlias() {
        return alias;
    }

    public static Set<String> currentTags() {
        return Collections.unmodifiableSet(tags);
    }

    public static int currentBadgeNumber() {
        return badgeNumber;
    }

    public static void setNotificationEnabled(boolean enabled) {
        notificationEnabled = enabled;
    }

    public static void reset() {
        alias = null;
        tags = new LinkedHashSet<>();
        badgeNumber = 0;
        notificationEnabled = true;
    }

    private static void answer(Context context, String op, int sequence, String alias, Set<String> tags) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final Intent intent = new Intent(ACTION_OPERATION);
        intent.setPackage(app.getPackageName());
        intent.putExtra("op", op);
        intent.putExtra("sequence", sequence);
        intent.putExtra("errorCode", 0);
        intent.putExtra("alias", alias);
        if (tags != null) {
            intent.putExtra("tags", tags.toArray(new String[0]));
        }
        if (!app.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty()) {
            new Handler(Looper.getMainLooper()).post(() -> app.sendBroadcast(intent));
        }
    }
}
