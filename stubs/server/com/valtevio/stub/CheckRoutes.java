package com.valtevio.stub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Safety checks 安检 and their rectifications 整改. Tables "checks" and "checkSolves".
 * A check's list status: 3 检查通过 when no item is abnormal, else 1 待整改 until a rectification is
 * recorded, then 2 已整改.
 */
public final class CheckRoutes implements Routes {
    /** The 17 item fields, "0" normal · "1" abnormal. */
    static final String[] ITEMS = {"engineStatus", "batteryStatus", "clutchStatus", "brakeStatus", "cisternStatus",
        "filterStatus", "steeringWheelStatus", "instrumentPanelStatus", "safetyBeltStatus", "tyreStatus",
        "rainScraperStatus", "lightStatus", "megaphoneStatus", "certificateMaterialStatus", "carAccessoriesStatus",
        "cleanHygieneStatus", "vehicleEquipmentStatus"};

    @Override
    public void register(Router r) {
        r.get("api/acsp/check/list", CheckRoutes::list);
        r.post("api/acsp/check", q -> save(q, null));
        r.post("api/acsp/check/edit", q -> {
            Map<String, Object> c = check(q, q.param("checkId"));
            if (c == null) {
                return Reply.fail("安全检查记录不存在");
            }
            if (!solves(c.get("checkId")).isEmpty()) {
                return Reply.fail("已整改的安全检查记录不能修改");
            }
            return save(q, c);
        });
        r.get("api/acsp/check/solve/list", q -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> s : solves(q.param("checkId"))) {
                rows.add(Store.copy(s));
            }
            rows.sort(Comparator.comparing((Map<String, Object> s) -> Store.text(s.get("solveTime")))
                    .thenComparing(s -> Store.intOf(s.get("solveId"), 0)).reversed());
            return Reply.rows(rows, q);
        });
        r.post("api/acsp/check/remove", q -> {
            Map<String, Object> c = check(q, q.param("checkId"));
            if (c == null) {
                return Reply.fail("安全检查记录不存在");
            }
            Store.get().delete("checkSolves", "checkId", c.get("checkId"));
            Store.get().delete("checks", "checkId", c.get("checkId"));
            return Reply.ok();
        });
        r.post("api/acsp/check/solve", q -> saveSolve(q, null));
        r.post("api/acsp/check/solveEdit", q -> {
            Map<String, Object> s = Store.get().find("checkSolves", "solveId", q.param("solveId"));
            if (s == null || check(q, s.get("checkId")) == null) {
                return Reply.fail("整改记录不存在");
            }
            return saveSolve(q, s);
        });
        r.post("api/acsp/check/solveRemove", q -> {
            Map<String, Object> s = Store.get().find("checkSolves", "solveId", q.param("solveId"));
            if (s == null || check(q, s.get("checkId")) == null) {
                return Reply.fail("整改记录不存在");
            }
            Store.get().delete("checkSolves", "solveId", s.get("solveId"));
            return Reply.ok();
        });
        r.get("api/acsp/check/{checkId}", q -> {
            Map<String, Object> c = check(q, q.pathVar("checkId"));
            return c == null ? Reply.fail("安全检查记录不存在") : Reply.ok(view(c));
        });
    }

    /** The check of the caller's company, or null. */
    static Map<String, Object> check(Req q, Object checkId) {
        Map<String, Object> c = checkId == null ? null : Store.get().find("checks", "checkId", checkId);
        return c != null && Store.same(c.get("companyId"), q.companyId()) ? c : null;
    }

    static List<Map<String, Object>> solves(Object checkId) {
        return Store.get().where("checkSolves", "checkId", checkId);
    }

    static int status(Map<String, Object> c) {
        if (Store.intOf(c.get("ifException"), 0) == 0) {
            return 3;
        }
        return solves(c.get("checkId")).isEmpty() ? 1 : 2;
    }

    /** Row as sent: with status, the urls of its photos and whether it may still be edited. */
    static Map<String, Object> view(Map<String, Object> c) {
        Map<String, Object> m = Store.copy(c);
        int st = status(c);
        m.put("status", st);
        m.put("editFlag", st != 2);
        m.put("failureImageFileUrls", urls(c.get("failureImageFileIds")));
        return m;
    }

    /** "url1,url2" of "id1,id2" (uploaded files, table "files": fileId, url); unknown ids are left out. */
    static String urls(Object fileIds) {
        StringBuilder sb = new StringBuilder();
        for (String id : Store.text(fileIds).split(",")) {
            Map<String, Object> f = id.trim().isEmpty() ? null : Store.get().find("files", "fileId", id.trim());
            if (f != null) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(Store.text(f.get("url")));
            }
        }
        return sb.toString();
    }

    static int count(Object fileIds) {
        int n = 0;
        for (String id : Store.text(fileIds).split(",")) {
            if (!id.trim().isEmpty()) {
                n++;
            }
        }
        return n;
    }

    /** Empty, or the text "null" an unset picker value arrives as. */
    static String value(Req q, String name) {
        String v = q.param(name, "").trim();
        return v.equals("null") ? "" : v;
    }

    private static Object list(Req q) {
        int status = q.intParam("status", 1);
        String begin = value(q, "beginTime");
        String end = value(q, "endTime");
        String name = value(q, "vehicleName").toLowerCase();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : Store.get().where("checks", "companyId", q.companyId())) {
            String date = Store.text(c.get("checkDate"));
            if (status(c) != status
                    || (!begin.isEmpty() && date.compareTo(begin.substring(0, Math.min(10, begin.length()))) < 0)
                    || (!end.isEmpty() && date.compareTo(end.substring(0, Math.min(10, end.length()))) > 0)
                    || (!name.isEmpty() && !Store.text(c.get("vehicleName")).toLowerCase().contains(name))) {
                continue;
            }
            rows.add(view(c));
        }
        rows.sort(Comparator.comparing((Map<String, Object> c) -> Store.text(c.get("checkDate")))
                .thenComparing(c -> Store.intOf(c.get("checkId"), 0)).reversed());
        return Reply.rows(rows, q);
    }

    private static Object save(Req q, Map<String, Object> old) {
        Map<String, Object> v = Store.get().find("vehicles", "vehicleId", q.param("vehicleId"));
        if (v == null || !Store.same(v.get("companyId"), q.companyId())) {
            return Reply.fail("请选择车辆");
        }
        String checkUser = value(q, "checkUser");
        String checkDate = value(q, "checkDate");
        String mileage = value(q, "mileage");
        if (checkUser.isEmpty() || checkDate.isEmpty() || mileage.isEmpty()) {
            return Reply.fail("检查人、检查日期和里程不能为空");
        }
        if (checkDate.compareTo(Store.today()) > 0) {
            return Reply.fail("检查日期不能晚于今天");
        }
        int exception = 0;
        for (String item : ITEMS) {
            String s = value(q, item);
            if (!s.equals("0") && !s.equals("1")) {
                return Reply.fail("检查项目未填写完整");
            }
            if (s.equals("1")) {
                exception = 1;
            }
        }
        if (exception == 1 && value(q, "hiddenDangerDescription").isEmpty()) {
            return Reply.fail("发现问题隐患描述不能为空");
        }
        for (Map<String, Object> c : Store.get().where("checks", "vehicleId", v.get("vehicleId"))) {
            if (c != old && Store.text(c.get("checkDate")).equals(checkDate)) {
                return Reply.fail("该车辆" + checkDate + "已有安全检查记录");
            }
        }
        Map<String, Object> c = old;
        if (c == null) {
            c = Reply.map("checkId", Store.get().nextIntId("checks"), "companyId", q.companyId(), "delFlag", 0,
                    "createName", q.user().get("nickName"), "createBy", q.userId(), "createTime", Store.now());
            Store.get().insert("checks", c);
        }
        Map<String, Object> dept = Store.get().find("depts", "deptId", v.get("deptId"));
        c.put("vehicleId", v.get("vehicleId"));
        c.put("vehicleName", v.get("vehicleName"));
        c.put("deptId", v.get("deptId"));
        c.put("deptName", dept == null ? "" : dept.get("deptName"));
        c.put("brandModel", value(q, "brandModel").isEmpty() ? Store.text(v.get("brand")) : value(q, "brandModel"));
        c.put("checkUser", checkUser);
        c.put("checkDate", checkDate);
        c.put("mileage", Store.doubleOf(mileage, 0) == Math.rint(Store.doubleOf(mileage, 0))
                ? (Object) (long) Store.doubleOf(mileage, 0) : (Object) Store.doubleOf(mileage, 0));
        for (String item : ITEMS) {
            c.put(item, value(q, item));
        }
        c.put("ifException", exception);
        c.put("hiddenDangerDescription", exception == 1 ? value(q, "hiddenDangerDescription") : "");
        c.put("remark", value(q, "remark"));
        c.put("failureImageFileIds", value(q, "failureImageFileIds"));
        c.put("updateTime", Store.now());
        return Reply.ok();
    }

    private static Object saveSolve(Req q, Map<String, Object> old) {
        Map<String, Object> c = check(q, old != null ? old.get("checkId") : q.param("checkId"));
        if (c == null) {
            return Reply.fail("安全检查记录不存在");
        }
        if (Store.intOf(c.get("ifException"), 0) == 0) {
            return Reply.fail("检查通过的记录无需整改");
        }
        String situation = value(q, "solveSituation");
        String by = value(q, "solveBy");
        String time = value(q, "solveTime");
        if (situation.isEmpty() || by.isEmpty() || time.isEmpty()) {
            return Reply.fail("整改情况、整改人和整改时间不能为空");
        }
        if (time.compareTo(Store.text(c.get("checkDate"))) < 0) {
            return Reply.fail("整改时间不能早于检查日期");
        }
        int photos = count(value(q, "sceneImageFileIds"));
        if (photos < 1 || photos > 5) {
            return Reply.fail("现场照片需1至5张");
        }
        Map<String, Object> s = old;
        if (s == null) {
            s = Reply.map("solveId", Store.get().nextIntId("checkSolves"), "checkId", c.get("checkId"), "delFlag", 0,
                    "createBy", q.userId(), "createTime", Store.now());
            Store.get().insert("checkSolves", s);
        }
        s.put("solveSituation", situation);
        s.put("solveBy", by);
        s.put("solveTime", time);
        s.put("sceneImageFileIds", value(q, "sceneImageFileIds"));
        s.put("sceneImageFileUrls", urls(value(q, "sceneImageFileIds")));
        return Reply.ok();
    }
}
