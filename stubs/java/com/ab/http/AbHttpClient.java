// Stand-in for the andbase library (com.ab, app-modified fork): client settings set by the app.
package com.ab.http;

/**
 * Settings the app's fork kept for its requests (SMS mode and a token). The app only clears the
 * token and sets SMS mode before captcha requests; requests are sent the same either way.
 */
public class AbHttpClient {
    private static boolean isSMS;
    private static String token;

    public static void setIsSMS(boolean sms) {
        isSMS = sms;
    }

    public static void setToken(String t) {
        token = t;
    }
}
