package com.valtevio.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lookups the forms share: department trees with their vehicles, the people tree for
 * approver/CC pickers, the driver's bound vehicle and the vehicle search by in-house code (alias).
 * All read the seeded tables "depts", "vehicles", "users", "drivers" of the caller's company.
 */
public final class LookupRoutes implements Routes {

    @Override
    public void register(Router r) {
        r.get("api/tree/carDeptTree", q -> Reply.ok(carTree(q, !isManager(q.user()))));
        r.get("api/tree/freedomCarDeptTree", q -> Reply.ok(carTree(q, false)));
        r.get("api/tree/freedomOilCardDeptTree", LookupRoutes::oilCardTree);
        r.any("api/tree/getDeptsHasCars", LookupRoutes::deptsHasCars);
        r.get("system/tree/getWrappedUserDataTree", LookupRoutes::userTree);
        r.get("api/user/getBindVehicleInfo", LookupRoutes::bindVehicle);
        r.get("api/vehicle/alias/v24", LookupRoutes::aliasSearch);
        r.any("api/vehicle/alias", LookupRoutes::aliasSearch);
    }

    /** Admins and dispatchers see the whole company; others their own department and below. */
    static boolean isManager(Map<String, Object> user) {
        Object roles = user.get("roles");
        return roles instanceof List && (((List<?>) roles).contains("admin") || ((List<?>) roles).contains("dispatcher"));
    }

    static List<Map<String, Object>> depts(int companyId) {
        return Store.get().where("depts", "companyId", companyId);
    }

    static List<Map<String, Object>> vehicles(int companyId) {
        return Store.get().where("vehicles", "companyId", companyId);
    }

    /** The department and all departments below it (ids as text). */
    static List<String> subtree(int companyId, Object deptId) {
        List<String> ids = new ArrayList<>();
        ids.add(Store.text(deptId));
        for (int i = 0; i < ids.size(); i++) {
            for (Map<String, Object> d : depts(companyId)) {
                if (Store.same(d.get("parentId"), ids.get(i)) && !ids.contains(Store.text(d.get("deptId")))) {
                    ids.add(Store.text(d.get("deptId")));
                }
            }
        }
        return ids;
    }

    /** Tree node of a department; the top department's parent is "-1" (the pickers start from it). */
    static Map<String, Object> node(Map<String, Object> d, List<Map<String, Object>> all) {
        Object parent = d.get("parentId");
        boolean top = isTop(d, all);
        Map<String, Object> n = Reply.map("id", Store.text(d.get("deptId")),
                "name", d.get("deptName"),
                "parentId", top ? "-1" : Store.text(parent),
                "title", d.get("deptName"),
                "clickExpand", true);
        return n;
    }

    /** True when no department of the list is the parent of d. */
    static boolean isTop(Map<String, Object> d, List<Map<String, Object>> all) {
        for (Map<String, Object> p : all) {
            if (Store.same(p.get("deptId"), d.get("parentId"))) {
                return false;
            }
        }
        return true;
    }

    /** A vehicle as the trees and pickers read it. */
    static Map<String, Object> car(Map<String, Object> v) {
        Map<String, Object> c = Reply.map("vehicleId", v.get("vehicleId"),
                "vehicleCard", v.get("vehicleCard") != null ? v.get("vehicleCard") : v.get("vehicleName"),
                "alias", Store.text(v.get("alias")),
                "brand", Store.text(v.get("brand")),
                "vehicleType", Store.text(v.get("vehicleType")),
                "deptId", v.get("deptId"));
        if (v.get("oilCardId") != null) {
            c.put("oilCardId", v.get("oilCardId"));
            c.put("oilNumber", Store.text(v.get("oilNumber")));
        }
        c.put("statusInfoVo", Reply.map("status", 0, "useDetailsList", new ArrayList<>()));
        return c;
    }

    private static List<Map<String, Object>> carTree(Req q, boolean ownDeptOnly) {
        int companyId = q.companyId();
        List<Map<String, Object>> all = depts(companyId);
        List<String> allowed = ownDeptOnly ? subtree(companyId, q.user().get("deptId")) : null;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : all) {
            Map<String, Object> n = node(d, all);
            List<Map<String, Object>> cars = new ArrayList<>();
            if (allowed == null || allowed.contains(Store.text(d.get("deptId")))) {
                for (Map<String, Object> v : vehicles(companyId)) {
                    if (Store.same(v.get("deptId"), d.get("deptId"))) {
                        cars.add(car(v));
                    }
                }
            }
            n.put("carList", cars);
            out.add(n);
        }
        return out;
    }

    private static Object oilCardTree(Req q) {
        int companyId = q.companyId();
        List<Map<String, Object>> all = depts(companyId);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : all) {
            Map<String, Object> n = node(d, all);
            List<Map<String, Object>> cars = new ArrayList<>();
            for (Map<String, Object> v : vehicles(companyId)) {
                if (Store.same(v.get("deptId"), d.get("deptId")) && v.get("oilCardId") != null) {
                    cars.add(car(v));
                }
            }
            n.put("carList", cars);
            out.add(n);
        }
        return Reply.ok(out);
    }

    private static Object deptsHasCars(Req q) {
        int companyId = q.intParam("companyId", q.companyId());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : depts(companyId)) {
            List<String> ids = subtree(companyId, d.get("deptId"));
            int n = 0;
            for (Map<String, Object> v : vehicles(companyId)) {
                if (ids.contains(Store.text(v.get("deptId")))) {
                    n++;
                }
            }
            if (n == 0) {
                continue;
            }
            out.add(Reply.map("id", Store.intOf(d.get("deptId"), 0), "parentId", Store.intOf(d.get("parentId"), 0),
                    "name", d.get("deptName"), "carNum", String.valueOf(n), "clickExpand", true));
        }
        return Reply.ok(out);
    }

    /** Company → departments → users, nested (suffix "user" marks a person). */
    private static Object userTree(Req q) {
        int companyId = q.intParam("companyId", q.companyId());
        List<Map<String, Object>> all = depts(companyId);
        List<Map<String, Object>> roots = new ArrayList<>();
        for (Map<String, Object> d : all) {
            if (isTop(d, all)) {
                roots.add(deptNode(d, all, companyId));
            }
        }
        return Reply.ok(roots);
    }

    private static Map<String, Object> deptNode(Map<String, Object> d, List<Map<String, Object>> all, int companyId) {
        List<Map<String, Object>> children = new ArrayList<>();
        for (Map<String, Object> u : Store.get().where("users", "companyId", companyId)) {
            if (Store.same(u.get("deptId"), d.get("deptId"))) {
                children.add(Reply.map("id", u.get("userId"), "label", u.get("nickName"), "suffix", "user",
                        "children", new ArrayList<>()));
            }
        }
        for (Map<String, Object> c : all) {
            if (Store.same(c.get("parentId"), d.get("deptId"))) {
                children.add(deptNode(c, all, companyId));
            }
        }
        return Reply.map("id", d.get("deptId"), "label", d.get("deptName"), "suffix", "dept", "children", children);
    }

    private static Object bindVehicle(Req q) {
        Map<String, Object> b = Store.get().find("drivers", "userId", q.userId());
        Map<String, Object> v = b == null ? null : Store.get().find("vehicles", "vehicleId", b.get("vehicleId"));
        if (v == null) {
            return Reply.ok();
        }
        return Reply.ok(Reply.map("vehicleId", v.get("vehicleId"), "vehicleName", v.get("vehicleName"),
                "vehicleAka", Store.text(v.get("alias"))));
    }

    /** Vehicles whose in-house code contains the text (case-insensitive). */
    private static Object aliasSearch(Req q) {
        String alias = q.param("alias", "").trim().toLowerCase();
        List<Map<String, Object>> out = new ArrayList<>();
        if (!alias.isEmpty()) {
            for (Map<String, Object> v : vehicles(q.companyId())) {
                if (Store.text(v.get("alias")).toLowerCase().contains(alias)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("vehicleId", v.get("vehicleId"));
                    m.put("vehicleCard", v.get("vehicleCard") != null ? v.get("vehicleCard") : v.get("vehicleName"));
                    m.put("alias", Store.text(v.get("alias")));
                    out.add(m);
                }
            }
        }
        if (out.isEmpty()) {
            return Reply.fail("未找到该自编号的车辆");
        }
        return Reply.ok(out);
    }
}
