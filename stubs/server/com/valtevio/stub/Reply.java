package com.valtevio.stub;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Reply envelopes (always numeric code 200 on success). Null values are left out of the JSON. */
public final class Reply {
    private Reply() {
    }

    /** A: {"code":200,"msg":"操作成功"} */
    public static Map<String, Object> ok() {
        return map("code", 200, "msg", "操作成功");
    }

    /** A: {"code":200,"msg":"操作成功","data":data} */
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = ok();
        m.put("data", data);
        return m;
    }

    /** A with another message. */
    public static Map<String, Object> okMsg(String msg, Object data) {
        Map<String, Object> m = map("code", 200, "msg", msg);
        m.put("data", data);
        return m;
    }

    /** B: {"code":200,"msg":"查询成功","rows":[..],"total":N} */
    public static Map<String, Object> rows(List<?> rows, long total) {
        return map("code", 200, "msg", "查询成功", "rows", rows, "total", total);
    }

    /** B for a whole list paged by the request's pageNum/pageSize or page/rows. */
    public static Map<String, Object> rows(List<?> all, Req q) {
        return rows(Store.page(all, q), all.size());
    }

    /** A+total: {"code":200,"msg":"查询成功","data":[..],"total":N} */
    public static Map<String, Object> okTotal(List<?> data, long total) {
        return map("code", 200, "msg", "查询成功", "data", data, "total", total);
    }

    /** A+total for a whole list paged by the request. */
    public static Map<String, Object> okTotal(List<?> all, Req q) {
        return okTotal(Store.page(all, q), all.size());
    }

    /** Error: {"code":500,"msg":msg,"message":msg} */
    public static Map<String, Object> fail(String msg) {
        return map("code", 500, "msg", msg, "message", msg);
    }

    /** Session missing or invalid: code 401 with TKMSG. */
    public static Map<String, Object> expired() {
        return map("code", 401, "msg", "登录已过期", "TKMSG", "登录已过期，请重新登录");
    }

    /** Bytes sent as they are (e.g. an uploaded image), HTTP 200. */
    public static Raw raw(byte[] data, String contentType) {
        return new Raw(data, contentType);
    }

    public static final class Raw {
        final byte[] data;
        final String contentType;

        Raw(byte[] data, String contentType) {
            this.data = data == null ? new byte[0] : data;
            this.contentType = contentType == null ? "application/octet-stream" : contentType;
        }
    }

    /** Ordered map from key/value pairs: map("a", 1, "b", "x"). */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }
}
