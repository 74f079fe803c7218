package com.valtevio.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Route table. Patterns are paths without the leading slash, with {var} segments, e.g. "api/acsp/check/{id}".
 * get/post/any need a session (else the TKMSG reply); open* variants are allowed without one.
 * A route of another method is used when no route of the request's method matches the path.
 */
public final class Router {
    static final class Route {
        final String method; // GET, POST or null = any
        final String[] parts;
        final boolean open;
        final Handler handler;
        final int literals;

        Route(String method, String pattern, boolean open, Handler handler) {
            this.method = method;
            this.parts = Req.normalize(pattern).split("/", -1);
            this.open = open;
            this.handler = handler;
            int n = 0;
            for (String p : parts) {
                if (!isVar(p)) {
                    n++;
                }
            }
            this.literals = n;
        }

        Map<String, String> match(String[] path) {
            if (path.length != parts.length) {
                return null;
            }
            Map<String, String> vars = new LinkedHashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (isVar(parts[i])) {
                    vars.put(parts[i].substring(1, parts[i].length() - 1), path[i]);
                } else if (!parts[i].equals(path[i])) {
                    return null;
                }
            }
            return vars;
        }

        static boolean isVar(String p) {
            return p.length() > 2 && p.startsWith("{") && p.endsWith("}");
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Function<Req, Integer>> counters = new LinkedHashMap<>();

    public Router get(String pattern, Handler h) {
        return add("GET", pattern, false, h);
    }

    public Router post(String pattern, Handler h) {
        return add("POST", pattern, false, h);
    }

    public Router any(String pattern, Handler h) {
        return add(null, pattern, false, h);
    }

    /** Any method, no session needed. */
    public Router open(String pattern, Handler h) {
        return add(null, pattern, true, h);
    }

    public Router openGet(String pattern, Handler h) {
        return add("GET", pattern, true, h);
    }

    public Router openPost(String pattern, Handler h) {
        return add("POST", pattern, true, h);
    }

    public Router openAny(String pattern, Handler h) {
        return add(null, pattern, true, h);
    }

    /**
     * A badge counter for api/todo/list/count: key is one of toDispatchOrderCount, carManageNotApproved,
     * tripNotDrivingCar, vehicleNotApproved, maintenanceNotApproved; fn gets the request (q.user() is set).
     * Several counters of one key are added up.
     */
    public Router counter(String key, Function<Req, Integer> fn) {
        Function<Req, Integer> old = counters.get(key);
        counters.put(key, old == null ? fn : q -> old.apply(q) + fn.apply(q));
        return this;
    }

    Map<String, Function<Req, Integer>> counters() {
        return counters;
    }

    private Router add(String method, String pattern, boolean open, Handler h) {
        routes.add(new Route(method, pattern, open, h));
        return this;
    }

    /** Best route for method + normalised path; fills vars. Null when none. */
    Route find(String method, String path, Map<String, String> varsOut) {
        String[] segs = path.split("/", -1);
        Route best = null;
        Map<String, String> bestVars = null;
        int bestScore = -1;
        for (Route r : routes) {
            Map<String, String> v = r.match(segs);
            if (v == null) {
                continue;
            }
            boolean sameMethod = r.method == null || r.method.equalsIgnoreCase(method)
                    || ("HEAD".equalsIgnoreCase(method) && "GET".equals(r.method));
            int score = r.literals * 4 + (sameMethod ? 2 : 0) + (r.method != null && sameMethod ? 1 : 0);
            if (score > bestScore) {
                best = r;
                bestVars = v;
                bestScore = score;
            }
        }
        if (best != null) {
            varsOut.putAll(bestVars);
        }
        return best;
    }
}
