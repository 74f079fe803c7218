package com.valtevio.stub;

import java.util.Map;
import java.util.function.Function;

/**
 * Test support: the badge counters of api/todo/list/count are registered by the parts that own the
 * pending items (dispatch, approvals, trips). Until those parts are in, a test sets a fixed count.
 */
public final class TodoCounts {
    private TodoCounts() {
    }

    /** Sets key to n for every user; the returned Runnable puts the previous counter back. */
    public static Runnable set(String key, int n) {
        Map<String, Function<Req, Integer>> counters = StubServer.router().counters();
        Function<Req, Integer> old = counters.get(key);
        counters.put(key, q -> n);
        return () -> {
            if (old == null) {
                counters.remove(key);
            } else {
                counters.put(key, old);
            }
        };
    }
}
