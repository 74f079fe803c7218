// Stand-in for XUpdate (com.github.xuexiangjys:XUpdate): the entry of the update builder.
// Checks and downloads are real HTTP; installing hands the APK to the system with an intent.
package com.xuexiang.xupdate;

import android.content.Context;

public class XUpdate {

    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder(context);
    }
}
