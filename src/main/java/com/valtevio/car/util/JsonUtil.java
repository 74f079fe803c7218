/*
 * Static helpers that convert between JSON text, Gson-mapped objects and org.json JSONObject.
 * Parse failures are printed and returned as null rather than thrown, so callers must check for
 * null.
 */
package com.valtevio.car.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {
    private JsonUtil() {
        // Throwing here also stops instances being created through reflection.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }
    /**
     * json字符串转成对象
     *
     * @param json json字符串
     * @param type 对象类型
     */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * json字符串转成对象
     *
     * @param json json字符串
     */
    public static <T> T fromJson(String json, Type type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 对象转换json字符串
     *
     * @param obj 对象
     * @return json字符串
     */
    public static String toJson(Object obj) {
        return new Gson().toJson(obj);
    }
    /**
     * 对象转为JSONObject
     */
    public static JSONObject toJSONObject(Object object) {
        // Converts through Gson's text form, so keys follow Gson's field naming. A null object
        // becomes the text null, which JSONObject rejects, so the result is null.
        return toJSONObject(toJson(object));
    }
    /**
     * json字符串转为JSONObject
     *
     * @param json json字符串
     */
    public static JSONObject toJSONObject(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
