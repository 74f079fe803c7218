// Stand-in for the andbase library (com.ab, app-modified fork): image loader (the app only keeps
// the instance).
package com.ab.image;

import android.content.Context;

public class AbImageLoader {
    private static AbImageLoader instance;

    private AbImageLoader() {
    }

    public static synchronized AbImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AbImageLoader();
        }
        return instance;
    }
}
