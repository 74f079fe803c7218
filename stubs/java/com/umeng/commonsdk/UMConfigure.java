// Stand-in for Umeng's com.umeng.commonsdk.UMConfigure: the served jar fails JVM bytecode
// verification; there is no Umeng service here, so the device id is empty.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static String getUMIDString(Context context) {
        return "";
    }
}
