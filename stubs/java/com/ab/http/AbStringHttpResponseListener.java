// Stand-in for the andbase library (com.ab, app-modified fork): response callbacks.
package com.ab.http;

/**
 * Callbacks of one request, all run on the main thread: onStart before the request, then
 * onSuccess or onFailure with the response text, then onFinish.
 */
public abstract class AbStringHttpResponseListener {
    public void onStart() {
    }

    public void onFinish() {
    }

    public abstract void onSuccess(int statusCode, String content);

    public abstract void onFailure(int statusCode, String content, Throwable error);
}
