// Stand-in for BadgeView (q.rorbin:badgeview): a number badge bound to a view.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    Badge bindTarget(View targetView);

    Badge setBadgeGravity(int gravity);

    /** 0 hides the badge, a negative number shows a plain dot, above 99 shows "99+". */
    Badge setBadgeNumber(int badgeNumber);

    int getBadgeNumber();

    int getBadgeGravity();

    View getTargetView();

    /** The text the badge draws ("" for a dot or when hidden). */
    String getBadgeText();
}
