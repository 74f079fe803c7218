// Stand-in for Fresco (com.facebook.drawee.backends.pipeline.Fresco): the app only calls
// initialize() and never shows a Drawee view, so there is nothing to set up.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {

    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean hasBeenInitialized() {
        return initialized;
    }
}
