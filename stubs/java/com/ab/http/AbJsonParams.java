// Stand-in for the andbase library (com.ab, app-modified fork): JSON request body.
package com.ab.http;

/** Supplies the JSON body sent by {@link AbHttpUtil#postJson}. */
public abstract class AbJsonParams {
    public abstract String getJson();
}
