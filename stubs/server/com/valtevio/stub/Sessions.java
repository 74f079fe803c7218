package com.valtevio.stub;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/** Login sessions: token (also the JSESSIONID cookie value) to userId. */
public final class Sessions {
    public static final String COOKIE = "JSESSIONID";
    private static final Map<String, Object> TOKENS = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private Sessions() {
    }

    /** New session for a user row; returns its token. */
    public static synchronized String create(Map<String, Object> user) {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        String token = sb.toString();
        TOKENS.put(token, user.get("userId"));
        return token;
    }

    /** The live user row of a token, or null (unknown token, user gone or deregistered). */
    public static synchronized Map<String, Object> user(String token) {
        if (token == null || !TOKENS.containsKey(token)) {
            return null;
        }
        Map<String, Object> u = Store.get().find("users", "userId", TOKENS.get(token));
        return u == null || "2".equals(Store.text(u.get("delFlag"))) ? null : u;
    }

    public static synchronized void end(String token) {
        if (token != null) {
            TOKENS.remove(token);
        }
    }

    /** End every session of a user. */
    public static synchronized void endAll(Object userId) {
        TOKENS.values().removeIf(v -> Store.same(v, userId));
    }

    static synchronized void clear() {
        TOKENS.clear();
    }

    /** Token of a request: JSESSIONID cookie, then "token" parameter, then "Authorization: Bearer". Live ones only. */
    static String tokenOf(Req q) {
        String cookie = q.header("cookie");
        if (cookie != null) {
            for (String c : cookie.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(COOKIE) && user(kv[1]) != null) {
                    return kv[1];
                }
            }
        }
        String t = q.param("token");
        if (t != null && user(t) != null) {
            return t;
        }
        String auth = q.header("authorization");
        if (auth != null) {
            t = auth.startsWith("Bearer ") ? auth.substring(7).trim() : auth.trim();
            if (user(t) != null) {
                return t;
            }
        }
        return null;
    }
}
