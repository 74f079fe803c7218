package com.valtevio.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** Home menu by role, report menu, badge counts, dispatch settings, app version, dictionaries. */
public final class MenuRoutes implements Routes {
    static final String[] TODO_KEYS = {"toDispatchOrderCount", "carManageNotApproved", "tripNotDrivingCar",
        "vehicleNotApproved", "maintenanceNotApproved"};

    @Override
    public void register(Router r) {
        r.get("api/system/menu/layout/index", q -> Reply.ok(menus(q.user(), "admin", "user")));
        r.get("api/system/menu/layout/analysis", q -> Reply.ok(menus(q.user(), "topN", "vehicleAnalysis")));
        r.get("api/todo/list/count", q -> {
            Map<String, Object> data = new LinkedHashMap<>();
            Map<String, Function<Req, Integer>> counters = StubServer.router().counters();
            for (String k : TODO_KEYS) {
                Function<Req, Integer> f = counters.get(k);
                data.put(k, f == null ? 0 : f.apply(q));
            }
            return Reply.ok(data);
        });
        r.get("api/userCar/order/getPdSetting", q -> Reply.ok(pdSetting(q.companyId())));
        r.openGet("api/version/getNewVersion", q -> {
            AppRoutes.publishNewer();
            Map<String, Object> best = null;
            for (Map<String, Object> v : Store.get().where("versions", "terminal", q.param("terminal", "2"))) {
                if (best == null || Store.intOf(v.get("versionNo"), 0) > Store.intOf(best.get("versionNo"), 0)) {
                    best = v;
                }
            }
            return best == null ? Reply.fail("暂无版本信息") : Reply.ok(Store.without(best, "terminal"));
        });
        r.any("system/data/getTypeByKey", q -> {
            String legacyKey = q.param("cfgtype");
            List<Object> labels = dict(legacyKey != null ? legacyKey : q.param("key"));
            if (legacyKey != null) {
                List<Object> rtn = new ArrayList<>();
                for (Object l : labels) {
                    rtn.add(Reply.map("value", l));
                }
                return Reply.map("dataForRtn", rtn);
            }
            return Reply.ok(labels);
        });
    }

    /** Labels of a dictionary key (empty when unknown). */
    @SuppressWarnings("unchecked")
    public static List<Object> dict(String key) {
        Map<String, Object> d = Store.get().find("dicts", "key", key);
        Object labels = d == null ? null : d.get("labels");
        return labels instanceof List ? new ArrayList<>((List<Object>) labels) : new ArrayList<>();
    }

    /** The company's dispatch settings row (a copy without companyId; the first row when the company has none). */
    public static Map<String, Object> pdSetting(int companyId) {
        Map<String, Object> s = Store.get().find("pdSettings", "companyId", companyId);
        if (s == null && !Store.get().table("pdSettings").isEmpty()) {
            s = Store.get().table("pdSettings").get(0);
        }
        return s == null ? new LinkedHashMap<>() : Store.without(s, "companyId");
    }

    /** {groupA:[{key,name}], groupB:[...]} of the menu rows any of the user's roles may see. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> menus(Map<String, Object> user, String... groups) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (String g : groups) {
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> m : Store.get().where("menus", "group", g)) {
                Object roles = m.get("roles");
                boolean visible = false;
                if (roles instanceof List) {
                    for (Object role : (List<Object>) roles) {
                        visible |= AccountRoutes.hasRole(user, String.valueOf(role));
                    }
                }
                if (visible) {
                    items.add(Reply.map("key", m.get("key"), "name", m.get("name")));
                }
            }
            data.put(g, items);
        }
        return data;
    }
}
