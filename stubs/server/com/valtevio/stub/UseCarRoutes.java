package com.valtevio.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Use-car applications 用车申请: api/system/useCar/* except getBindInfo (TripRoutes).
 *
 * Table "useCarApplies" (shared with TripRoutes, UseCarApproval names): id (= acpplyId), receiptCode, companyId,
 * createBy (who filed it), userId/nickName/phoneNumber/deptId/deptName (用车人), vehicleType (用车类型), carType (车型),
 * carReason, startSite/endSite + coordinates, waypoints "a,b", startDate/startTime/endDate/endTime, useNumber, remark,
 * pcType (-1 = no dispatch-type choice, 0 分配人指定 · 1 自驾 · 2 自选司机和车辆), driverId/driverInfo, vehicleId/vehicleName,
 * driverList [{userId, driverName, phone, vehicleId, vehicleName}] (pairs chosen while approving), status
 * (1 审批中 · 2 审批通过 · 3 审批不通过 · 4 已撤销 · 5 已作废), currApprover, mergedTripId (拼单), useCarCancel (取消用车).
 * Approvals run on {@link FlowRoutes} (typeId 1) under the receiptCode. A trip is made by dispatchApplyNew or
 * putTogether through {@link TripRoutes#createTrip}.
 * Table "useCarFieldVisibility": {companyId, deptId, fieldName}: a department (or one above it) with rows offers the
 * dispatch-type choice.
 */
public final class UseCarRoutes implements Routes {
    static final String APPLIES = TripRoutes.APPLIES;
    static final int FLOW_TYPE = 1;

    @Override
    public void register(Router r) {
        r.counter("vehicleNotApproved", q -> {
            int n = 0;
            for (Map<String, Object> a : Store.get().where(APPLIES, "companyId", q.companyId())) {
                n += FlowRoutes.canAct(s(a, "receiptCode"), q.userId()) ? 1 : 0;
            }
            return n;
        });
        r.get("api/system/useCar/getUseCarFieldVisibility/{deptId}", UseCarRoutes::fieldVisibility);
        r.get("api/system/useCar/getAuditFlowData", UseCarRoutes::auditFlowData);
        r.post("api/system/useCar/addUseCarApproval", UseCarRoutes::add);
        r.get("api/system/useCar/getApplyListData", UseCarRoutes::myApplies);
        r.get("api/system/useCar/getApplyMyTask", UseCarRoutes::myTasks);
        r.get("api/system/useCar/getApproveDetail/v26", UseCarRoutes::detail);
        r.post("api/system/useCar/delApproveNew", UseCarRoutes::approve);
        r.post("api/system/useCar/revokeApply", UseCarRoutes::revoke);
        r.post("api/system/useCar/cancelApply", UseCarRoutes::cancel);
        r.post("api/system/useCar/editDriverList", UseCarRoutes::editDriverList);
        r.post("api/system/useCar/checkDriverOrVehicleConflict", UseCarRoutes::checkConflict);
        r.get("api/system/useCar/getIsConflict", UseCarRoutes::isConflict);
        r.post("api/system/useCar/dispatchApplyNew", UseCarRoutes::dispatch);
        r.get("api/system/useCar/putTogether/{ids}/{driverId}/{vehicleId}", UseCarRoutes::putTogether);
    }

    // ---------------------------------------------------------------- helpers

    private static String s(Map<String, Object> m, String k) {
        return Store.text(m.get(k));
    }

    static Map<String, Object> apply(Object id) {
        return id == null ? null : Store.get().find(APPLIES, "id", id);
    }

    /** Dispatch managers (admin, dispatcher) may assign drivers and cars, dispatch and void. */
    static boolean hasPower(Map<String, Object> user) {
        return LookupRoutes.isManager(user);
    }

    /** The trip of an application (its own or the merged one), or null. */
    static Map<String, Object> tripOf(Map<String, Object> a) {
        Map<String, Object> t = Store.get().find(TripRoutes.TRIPS, "ycApplyId", a.get("id"));
        if (t == null && a.get("mergedTripId") != null) {
            t = TripRoutes.trip(a.get("mergedTripId"));
        }
        return t;
    }

    private static boolean cancelled(Map<String, Object> a) {
        return Boolean.TRUE.equals(a.get("useCarCancel"));
    }

    /** Status from the flow record while approving; revoked/voided stay as set here. */
    static int status(Map<String, Object> a) {
        int st = Store.intOf(a.get("status"), 1);
        if (st == 1) {
            int f = FlowRoutes.status(s(a, "receiptCode"));
            if (f == FlowRoutes.PASSED || f == FlowRoutes.REJECTED) {
                a.put("status", f);
                st = f;
            }
        }
        return st;
    }

    /** The approver who acts now (first of the current node), else the last one who acted. */
    @SuppressWarnings("unchecked")
    static int currApprover(Map<String, Object> a) {
        Map<String, Object> f = FlowRoutes.apply(s(a, "receiptCode"));
        if (f == null) {
            return 0;
        }
        Map<String, Object> cur = FlowRoutes.current(f);
        if (cur != null) {
            String first = s(cur, "userIds").split(",")[0].trim();
            return Store.intOf(first, 0);
        }
        int last = 0;
        for (Map<String, Object> n : FlowRoutes.nodes(f)) {
            Object his = n.get("wkFlowApproveHisList");
            if (his instanceof List) {
                for (Map<String, Object> h : (List<Map<String, Object>>) his) {
                    last = Store.intOf(h.get("approveUserId"), last);
                }
            }
        }
        return last;
    }

    /** A row of the application lists (VehicleBean names) as the given user sees it. */
    static Map<String, Object> row(Map<String, Object> a, Map<String, Object> user) {
        int st = status(a);
        Map<String, Object> t = tripOf(a);
        boolean power = hasPower(user);
        boolean mine = Store.same(a.get("createBy"), user.get("userId")) || Store.same(a.get("userId"), user.get("userId"));
        Map<String, Object> m = Reply.map("id", a.get("id"), "receiptCode", a.get("receiptCode"), "status", st,
                "createBy", Store.intOf(a.get("createBy"), 0), "currApprover", currApprover(a),
                "userId", a.get("userId"), "carUserName", a.get("nickName"), "phoneNumber", a.get("phoneNumber"),
                "depID", a.get("deptId"), "deptname", a.get("deptName"), "carType", a.get("carType"),
                "vehicletype", a.get("vehicleType"), "carReason", a.get("carReason"), "startings", a.get("startSite"),
                "ending", a.get("endSite"), "startdate", a.get("startDate"), "starttime", a.get("startTime"),
                "enddate", a.get("endDate"), "endtime", a.get("endTime"), "startLat", a.get("startLat"),
                "startLng", a.get("startLng"), "endLat", a.get("endLat"), "endLng", a.get("endLng"),
                "waypoints", a.get("waypoints"), "useNumber", Store.intOf(a.get("useNumber"), 0), "remark", a.get("remark"),
                "vehicleId", a.get("vehicleId"), "vehicleName", emptyToNull(a.get("vehicleName")),
                "driverInfo", emptyToNull(a.get("driverInfo")), "createtime", a.get("createtime"),
                "hasPower", power, "associatedDispatching", t != null ? 1 : 0,
                "dispatchable", power && st == 2 && t == null && !cancelled(a),
                "showCancelBtn", mine && st == 2 && !cancelled(a) && (t == null || Store.intOf(t.get("status"), 1) == 1));
        m.values().removeIf(v -> v == null);
        return m;
    }

    private static Object emptyToNull(Object o) {
        return o == null || Store.text(o).isEmpty() ? null : o;
    }

    /** Date filter, 用车类型 and keywords of the list requests; dates compare with the filing day. */
    private static boolean matches(Map<String, Object> a, Req q) {
        int dateType = q.intParam("dateType", 0);
        String day = s(a, "createtime").length() >= 10 ? s(a, "createtime").substring(0, 10) : s(a, "createtime");
        if (dateType == 1 || dateType == 2) {
            if (day.compareTo(LocalDate.now().minusDays(dateType == 1 ? 7 : 30).toString()) < 0) {
                return false;
            }
        } else if (dateType == 3) {
            String from = day(q.param("startDate", ""));
            String to = day(q.param("endDate", ""));
            if ((!from.isEmpty() && day.compareTo(from) < 0) || (!to.isEmpty() && day.compareTo(to) > 0)) {
                return false;
            }
        }
        String vt = q.param("vehicleType", "");
        if (!vt.isEmpty() && !vt.equals(s(a, "vehicleType"))) {
            return false;
        }
        String k = q.param("keywords", "");
        return k.isEmpty() || (s(a, "receiptCode") + "|" + s(a, "nickName") + "|" + s(a, "carReason") + "|"
                + s(a, "startSite") + "|" + s(a, "endSite") + "|" + s(a, "deptName")).contains(k);
    }

    /** "2024-3-5" to "2024-03-05" ("" when unreadable). */
    private static String day(String d) {
        LocalDateTime t = TripRoutes.window(d.split(" ")[0], "", false);
        return t == null ? "" : t.toLocalDate().toString();
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> list) {
        list.sort(Comparator.comparingLong((Map<String, Object> a) -> Store.longOf(a.get("id"), 0)).reversed());
        return list;
    }

    // ---------------------------------------------------------------- form

    private static Object fieldVisibility(Req q) {
        List<String> chain = new ArrayList<>();
        Object d = q.pathVar("deptId");
        while (d != null && !chain.contains(Store.text(d))) {
            chain.add(Store.text(d));
            Map<String, Object> dept = Store.get().find("depts", "deptId", d);
            d = dept == null ? null : dept.get("parentId");
        }
        List<String> fields = new ArrayList<>();
        for (Map<String, Object> f : Store.get().where("useCarFieldVisibility", "companyId", q.companyId())) {
            if (chain.contains(s(f, "deptId")) && !fields.contains(s(f, "fieldName"))) {
                fields.add(s(f, "fieldName"));
            }
        }
        return Reply.ok(fields);
    }

    /** Legacy approver tree: the company's approvers under their departments. */
    private static Object auditFlowData(Req q) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> u : Store.get().where("users", "companyId", q.companyId())) {
            Object roles = u.get("roles");
            if (roles instanceof List && (((List<?>) roles).contains("approver") || ((List<?>) roles).contains("admin"))) {
                out.add(Reply.map("id", Store.text(u.get("userId")), "name", u.get("nickName"), "parentId", "-1",
                        "title", u.get("nickName"), "clickExpand", false, "superName", TripRoutes.deptName(u.get("deptId")),
                        "roleName", "审批人"));
            }
        }
        return Reply.ok(out);
    }

    private static Object add(Req q) {
        boolean update = q.intParam("type", 1) == 2;
        Map<String, Object> old = null;
        if (update) {
            old = apply(q.param("acpplyId"));
            if (old == null) {
                return Reply.fail("用车申请不存在");
            }
            if (!Store.same(old.get("createBy"), q.userId()) && !Store.same(old.get("userId"), q.userId())) {
                return Reply.fail("只能修改自己的用车申请");
            }
            if (status(old) == 1 || tripOf(old) != null) {
                return Reply.fail(status(old) == 1 ? "申请审批中，不能修改" : "申请已派车，不能修改");
            }
        }
        for (String[] need : new String[][] {{"startSite", "请填写出发地"}, {"endSite", "请填写目的地"},
                {"startDate", "请选择出发日期"}, {"startTime", "请选择出发时间"}, {"endDate", "请选择结束日期"},
                {"vehicleType", "请选择用车类型"}, {"carReason", "请填写用车事由"}}) {
            if (q.param(need[0], "").trim().isEmpty()) {
                return Reply.fail(need[1]);
            }
        }
        LocalDateTime from = TripRoutes.window(q.param("startDate"), q.param("startTime"), false);
        LocalDateTime to = TripRoutes.window(q.param("endDate"), q.param("endTime", ""), true);
        if (from == null || to == null) {
            return Reply.fail("用车时间格式不正确");
        }
        if (to.isBefore(from)) {
            return Reply.fail("结束时间不能早于出发时间");
        }
        String repeat = q.param("repeatkey", "");
        if (!repeat.isEmpty()) {
            for (Map<String, Object> a : Store.get().table(APPLIES)) {
                if (repeat.equals(s(a, "repeatkey")) && Store.same(a.get("createBy"), q.userId())) {
                    return Reply.fail("请勿重复提交");
                }
            }
        }
        Map<String, Object> who = Store.get().find("users", "userId", q.param("userId", Store.text(q.userId())));
        if (who == null || !Store.same(who.get("companyId"), q.companyId())) {
            return Reply.fail("用车人不存在");
        }
        int pcType = q.has("pcType") ? q.intParam("pcType", 0) : -1;
        Map<String, Object> driver = null;
        if (q.has("driverId") && Store.intOf(q.param("driverId"), 0) > 0) {
            driver = Store.get().find("users", "userId", q.param("driverId"));
            if (driver == null) {
                return Reply.fail("司机不存在");
            }
        }
        Map<String, Object> vehicle = null;
        String plate = q.param("vehicleName", "").trim();
        if (!plate.isEmpty()) {
            vehicle = Store.get().find("vehicles", "vehicleName", plate);
            if (vehicle == null) {
                return Reply.fail("车辆不存在");
            }
        }
        if (pcType == 1 && vehicle == null) {
            return Reply.fail("自驾用车请指定车辆");
        }
        if (pcType == 2 && (vehicle == null || driver == null)) {
            return Reply.fail("请指定司机和车辆");
        }
        Map<String, Object> a = old != null ? old : new LinkedHashMap<>();
        if (old == null) {
            int id = Store.get().nextIntId(APPLIES);
            a.put("id", id);
            a.put("acpplyId", id);
            a.put("receiptCode", "YC" + Store.today().replace("-", "") + String.format("%04d", id));
            a.put("companyId", q.companyId());
            a.put("createBy", q.userId());
        }
        a.put("userId", Store.intOf(who.get("userId"), 0));
        a.put("nickName", who.get("nickName"));
        a.put("phoneNumber", who.get("phonenumber"));
        Object deptId = q.has("deptId") ? Store.intOf(q.param("deptId"), 0) : who.get("deptId");
        a.put("deptId", deptId);
        a.put("deptName", TripRoutes.deptName(deptId));
        for (String k : new String[] {"vehicleType", "carType", "carReason", "startSite", "endSite", "startDate",
                "startTime", "endDate", "endTime", "remark", "waypoints", "repeatkey"}) {
            a.put(k, q.param(k, ""));
        }
        for (String k : new String[] {"startLat", "startLng", "endLat", "endLng"}) {
            if (q.has(k)) {
                a.put(k, q.param(k));
            }
        }
        a.put("useNumber", Math.max(1, q.intParam("useNumber", 1)));
        a.put("pcType", pcType);
        a.put("driverId", driver == null ? 0 : driver.get("userId"));
        a.put("driverInfo", driver == null ? "" : driver.get("nickName") + "/" + driver.get("phonenumber"));
        a.put("vehicleId", vehicle == null ? 0 : vehicle.get("vehicleId"));
        a.put("vehicleName", vehicle == null ? "" : vehicle.get("vehicleName"));
        a.put("driverList", new ArrayList<>());
        a.remove("useCarCancel");
        a.put("createtime", Store.now());
        a.put("status", 1);
        if (old == null) {
            Store.get().insert(APPLIES, a);
        }
        if (FlowRoutes.start(s(a, "receiptCode"), FLOW_TYPE, q) == null) {
            a.put("status", 2); // no approval flow configured: approved at once
        }
        status(a);
        return Reply.okMsg("提交成功", null);
    }

    // ---------------------------------------------------------------- lists

    private static Object myApplies(Req q) {
        List<Map<String, Object>> out = new ArrayList<>();
        int applyStatus = q.intParam("applyStatus", 0);
        for (Map<String, Object> a : newestFirst(Store.get().where(APPLIES, "companyId", q.companyId()))) {
            if (!Store.same(a.get("createBy"), q.userId()) && !Store.same(a.get("userId"), q.userId())) {
                continue;
            }
            if (applyStatus > 0 && status(a) != applyStatus || !matches(a, q)) {
                continue;
            }
            out.add(row(a, q.user()));
        }
        return Reply.ok(Store.page(out, q));
    }

    /** Ids of users who acted on an apply's flow. */
    @SuppressWarnings("unchecked")
    private static boolean actedBy(Map<String, Object> a, Object userId) {
        Map<String, Object> f = FlowRoutes.apply(s(a, "receiptCode"));
        if (f == null) {
            return false;
        }
        for (Map<String, Object> n : FlowRoutes.nodes(f)) {
            Object approved = n.get("approved");
            if (approved instanceof List && ((List<String>) approved).contains(Store.text(userId))) {
                return true;
            }
        }
        return false;
    }

    /** True when the user is on a CC node of the apply and the flow has passed (CC notified). */
    private static boolean copiedTo(Map<String, Object> a, Object userId) {
        Map<String, Object> f = FlowRoutes.apply(s(a, "receiptCode"));
        if (f == null) {
            return false;
        }
        for (Map<String, Object> n : FlowRoutes.nodes(f)) {
            if (Store.intOf(n.get("nodeType"), 1) == 4 && Store.intOf(n.get("status"), 0) == 1) {
                for (String u : s(n, "userIds").split(",")) {
                    if (u.trim().equals(Store.text(userId))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Approver inbox: 1 待审批 · 2 已审批 · 4 抄送我的 · 5 我可查看 (managers: the company; others: their department). */
    private static Object myTasks(Req q) {
        int tab = q.intParam("status", 1);
        Map<String, Object> me = q.user();
        List<String> depts = LookupRoutes.subtree(q.companyId(), me.get("deptId"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : newestFirst(Store.get().where(APPLIES, "companyId", q.companyId()))) {
            status(a);
            boolean in;
            if (tab == 1) {
                in = FlowRoutes.canAct(s(a, "receiptCode"), q.userId());
            } else if (tab == 2) {
                in = actedBy(a, q.userId());
            } else if (tab == 4) {
                in = copiedTo(a, q.userId());
            } else {
                in = hasPower(me) || depts.contains(s(a, "deptId"));
            }
            if (in && matches(a, q)) {
                out.add(row(a, me));
            }
        }
        return Reply.okTotal(out, q);
    }

    // ---------------------------------------------------------------- detail

    @SuppressWarnings("unchecked")
    private static Object detail(Req q) {
        Map<String, Object> a = apply(q.param("acpplyId"));
        if (a == null || !Store.same(a.get("companyId"), q.companyId())) {
            return Reply.fail("用车申请不存在");
        }
        int st = status(a);
        Map<String, Object> info = Store.without(a, "repeatkey", "useCarCancel", "mergedTripId", "driverList");
        info.put("acpplyId", a.get("id"));
        info.put("status", st);
        info.put("hasPower", hasPower(q.user()));
        Map<String, Object> f = FlowRoutes.apply(s(a, "receiptCode"));
        info.put("newFlowFlag", f != null);
        List<Map<String, Object>> records = new ArrayList<>();
        if (f != null) {
            for (Map<String, Object> n : FlowRoutes.nodes(f)) {
                for (Map<String, Object> h : (List<Map<String, Object>>) n.get("wkFlowApproveHisList")) {
                    records.add(Reply.map("approverName", h.get("approveNickName"), "comment", h.get("reason"),
                            "flag", Store.intOf(h.get("status"), 1), "time", h.get("approveTime")));
                }
            }
        }
        info.put("delPeopleList", records);
        info.put("approverList", new ArrayList<>());
        List<Map<String, Object>> remarks = new ArrayList<>();
        if (!s(a, "remark").isEmpty()) {
            remarks.add(Reply.map("nickName", a.get("nickName"), "remark", a.get("remark")));
        }
        info.put("remarkLists", remarks);
        List<Map<String, Object>> pairs = (List<Map<String, Object>>) a.get("driverList");
        if (pairs != null && !pairs.isEmpty()) {
            info.put("driverList", pairs);
        }
        Map<String, Object> data = Reply.map("info", info);
        Map<String, Object> t = tripOf(a);
        if (t != null) {
            List<Map<String, Object>> drivers = new ArrayList<>();
            for (Map<String, Object> leg : TripRoutes.legs(t)) {
                drivers.add(Reply.map("driver", s(leg, "driverName") + "/" + s(leg, "phone"),
                        "vehicle", leg.get("vehicleName"), "vehicleState", Store.intOf(leg.get("carOutStatus"), 1)));
            }
            data.put("dispatchData", Reply.map("tripId", t.get("tripID"), "startDate", t.get("startdate"),
                    "startTime", t.get("starttime"), "endDate", t.get("endDate"), "endTime", t.get("endTime"),
                    "startSite", t.get("startings"), "endSite", t.get("ending"), "waypoints", t.get("waypoints"),
                    "state", Store.intOf(t.get("status"), 1), "driverInfoList", drivers));
        }
        return Reply.ok(data);
    }

    // ---------------------------------------------------------------- approval

    /** Pairs [{userId, driverName, phone, vehicleId, vehicleName}] from a JSON array, names filled from the store. */
    static List<Map<String, Object>> pairs(JsonElement arr) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (arr == null || !arr.isJsonArray()) {
            return out;
        }
        for (JsonElement e : arr.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            Object userId = o.has("userId") ? Store.toJava(o.get("userId")) : null;
            Object vehicleId = o.has("vehicleId") ? Store.toJava(o.get("vehicleId")) : null;
            Map<String, Object> leg = TripRoutes.leg(null, userId,
                    o.has("driverName") ? o.get("driverName").getAsString() : null,
                    o.has("phone") ? o.get("phone").getAsString() : null, vehicleId);
            out.add(Reply.map("userId", leg.get("userId"), "driverName", leg.get("driverName"), "phone", leg.get("phone"),
                    "vehicleId", leg.get("vehicleId"), "vehicleName", leg.get("vehicleName")));
        }
        return out;
    }

    private static Object approve(Req q) {
        Map<String, Object> a = apply(q.param("acpplyId"));
        if (a == null) {
            return Reply.fail("用车申请不存在");
        }
        if (status(a) != 1) {
            return Reply.fail("该申请不在审批中");
        }
        boolean pass = q.intParam("approveFlag", 1) == 1;
        String reason = q.param("refuseReason", "");
        if (!pass && reason.trim().isEmpty()) {
            return Reply.fail("请填写审批意见");
        }
        List<Map<String, Object>> pairs = pairs(q.json() == null ? null : q.json().get("driverList"));
        Map<String, Object> driver = null;
        Map<String, Object> vehicle = null;
        if (pass && q.has("driverId") && Store.intOf(q.param("driverId"), 0) > 0) {
            driver = Store.get().find("users", "userId", q.param("driverId"));
        }
        if (pass && q.has("vehicleId") && Store.intOf(q.param("vehicleId"), 0) > 0) {
            vehicle = Store.get().find("vehicles", "vehicleId", q.param("vehicleId"));
        }
        if (pass && (!pairs.isEmpty() || driver != null || vehicle != null) && !hasPower(q.user())) {
            return Reply.fail("没有指派司机和车辆的权限");
        }
        int st = FlowRoutes.act(s(a, "receiptCode"), q.user(), pass, reason);
        if (st == 0) {
            return Reply.fail("您不是当前审批人或已审批");
        }
        if (!pairs.isEmpty()) {
            a.put("driverList", pairs);
        }
        if (driver != null) {
            a.put("driverId", driver.get("userId"));
            a.put("driverInfo", driver.get("nickName") + "/" + driver.get("phonenumber"));
        }
        if (vehicle != null) {
            a.put("vehicleId", vehicle.get("vehicleId"));
            a.put("vehicleName", vehicle.get("vehicleName"));
        }
        a.put("status", st);
        return Reply.okMsg(pass ? "审批通过" : "已驳回", null);
    }

    private static Object revoke(Req q) {
        Map<String, Object> a = apply(q.param("applyId"));
        if (a == null) {
            return Reply.fail("用车申请不存在");
        }
        if (!Store.same(a.get("createBy"), q.userId()) && !Store.same(a.get("userId"), q.userId())) {
            return Reply.fail("只能撤销自己的用车申请");
        }
        if (status(a) != 1) {
            return Reply.fail("只有审批中的申请可以撤销");
        }
        FlowRoutes.revoke(s(a, "receiptCode"));
        a.put("status", 4);
        return Reply.okMsg("撤销成功", null);
    }

    /** 作废: a dispatch manager, the approver who passed it or the applicant; not once dispatched. */
    private static Object cancel(Req q) {
        Map<String, Object> a = apply(q.param("applyId"));
        if (a == null) {
            return Reply.fail("用车申请不存在");
        }
        int st = status(a);
        boolean mine = Store.same(a.get("createBy"), q.userId()) || Store.same(a.get("userId"), q.userId());
        if (!hasPower(q.user()) && !mine && currApprover(a) != q.userId()) {
            return Reply.fail("没有作废权限");
        }
        if (st != 1 && st != 2) {
            return Reply.fail("该申请不能作废");
        }
        if (tripOf(a) != null) {
            return Reply.fail("申请已派车，不能作废");
        }
        FlowRoutes.revoke(s(a, "receiptCode"));
        a.put("status", 5);
        return Reply.okMsg("作废成功", null);
    }

    private static Object editDriverList(Req q) {
        Map<String, Object> a = apply(q.param("acpplyId"));
        if (a == null) {
            return Reply.fail("用车申请不存在");
        }
        if (!hasPower(q.user())) {
            return Reply.fail("没有指派司机和车辆的权限");
        }
        if (tripOf(a) != null || status(a) > 2) {
            return Reply.fail("该申请不能修改司机和车辆");
        }
        List<Map<String, Object>> pairs = pairs(q.json() == null ? null : q.json().get("driverList"));
        if (pairs.isEmpty()) {
            return Reply.fail("请添加司机和车辆");
        }
        a.put("driverList", pairs);
        return Reply.okMsg("修改成功", null);
    }

    // ---------------------------------------------------------------- conflicts

    /** Text of a booking window. */
    private static String window(Object sd, Object stime, Object ed, Object etime, Object from, Object to) {
        return Store.text(sd) + " " + Store.text(stime) + " ~ " + Store.text(ed) + " " + Store.text(etime) + " "
                + Store.text(from) + "→" + Store.text(to);
    }

    /** Approved or running applications (not dispatched, not cancelled) that book the driver/vehicle and overlap. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> bookedApplies(String key, Object id, LocalDateTime from, LocalDateTime to,
                                                   Object exceptApply) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (id == null || from == null || to == null) {
            return out;
        }
        String pairKey = key.equals("driverId") ? "userId" : "vehicleId";
        for (Map<String, Object> a : Store.get().table(APPLIES)) {
            int st = status(a);
            if ((st != 1 && st != 2) || cancelled(a) || tripOf(a) != null || Store.same(a.get("id"), exceptApply)) {
                continue;
            }
            boolean uses = Store.same(a.get(key), id) && Store.intOf(id, 0) != 0;
            Object pairs = a.get("driverList");
            if (pairs instanceof List) {
                for (Map<String, Object> p : (List<Map<String, Object>>) pairs) {
                    uses |= Store.same(p.get(pairKey), id);
                }
            }
            LocalDateTime s = TripRoutes.window(s(a, "startDate"), s(a, "startTime"), false);
            LocalDateTime e = TripRoutes.window(s(a, "endDate"), s(a, "endTime"), true);
            if (uses && s != null && e != null && !s.isAfter(to) && !e.isBefore(from)) {
                out.add(a);
            }
        }
        return out;
    }

    private static Object checkConflict(Req q) {
        LocalDateTime from = TripRoutes.window(q.param("startDate"), q.param("startTime"), false);
        LocalDateTime to = TripRoutes.window(q.param("endDate"), q.param("endTime", ""), true);
        if (from == null || to == null) {
            return Reply.fail("请先选择用车时间");
        }
        boolean driver = q.has("driverId");
        Object id = driver ? q.param("driverId") : q.param("vehicleId");
        Object except = q.has("applyId") ? q.param("applyId") : q.param("tripID");
        List<String> details = new ArrayList<>();
        for (Map<String, Object> t : TripRoutes.busy(driver ? "userId" : "vehicleId", id, from, to, null)) {
            if (!Store.same(t.get("ycApplyId"), except)) {
                details.add("派单" + s(t, "receiptCode") + " " + window(t.get("startdate"), t.get("starttime"),
                        t.get("endDate"), t.get("endTime"), t.get("startings"), t.get("ending")));
            }
        }
        for (Map<String, Object> a : bookedApplies(driver ? "driverId" : "vehicleId", id, from, to, except)) {
            details.add("用车申请" + s(a, "receiptCode") + " " + window(a.get("startDate"), a.get("startTime"),
                    a.get("endDate"), a.get("endTime"), a.get("startSite"), a.get("endSite")));
        }
        if (details.isEmpty()) {
            return Reply.ok();
        }
        return Reply.okMsg(driver ? "司机在该时间段已有安排" : "车辆在该时间段已有安排", Reply.map("details", details));
    }

    private static Object isConflict(Req q) {
        LocalDateTime from = TripRoutes.window(q.param("startDate"), q.param("startTime"), false);
        LocalDateTime to = TripRoutes.window(q.param("endDate"), q.param("endTime", ""), true);
        Map<String, Object> v = Store.get().find("vehicles", "vehicleName", q.param("vehicleName", ""));
        List<Map<String, Object>> list = new ArrayList<>();
        if (v != null && from != null && to != null) {
            for (Map<String, Object> t : TripRoutes.busy("vehicleId", v.get("vehicleId"), from, to, null)) {
                list.add(Reply.map("startDate", t.get("startdate"), "startTime", t.get("starttime"),
                        "endDate", t.get("endDate"), "endTime", emptyToNull(t.get("endTime"))));
            }
            for (Map<String, Object> a : bookedApplies("vehicleId", v.get("vehicleId"), from, to, null)) {
                list.add(Reply.map("startDate", a.get("startDate"), "startTime", a.get("startTime"),
                        "endDate", a.get("endDate"), "endTime", emptyToNull(a.get("endTime"))));
            }
        }
        return Reply.ok(Reply.map("ycList", list));
    }

    // ---------------------------------------------------------------- dispatch

    /** Why an application cannot be dispatched now, or null. */
    private static String notDispatchable(Map<String, Object> a) {
        if (a == null) {
            return "用车申请不存在";
        }
        if (status(a) != 2) {
            return "申请" + s(a, "receiptCode") + "未审批通过";
        }
        if (cancelled(a)) {
            return "申请" + s(a, "receiptCode") + "已取消用车";
        }
        if (tripOf(a) != null) {
            return "申请" + s(a, "receiptCode") + "已派车";
        }
        return null;
    }

    private static Object dispatch(Req q) {
        if (!hasPower(q.user())) {
            return Reply.fail("没有派车权限");
        }
        Map<String, Object> a = apply(q.param("acpplyId"));
        String why = notDispatchable(a);
        if (why != null) {
            return Reply.fail(why);
        }
        List<Map<String, Object>> legs = new ArrayList<>();
        for (Map<String, Object> p : pairs(q.json() == null ? null : q.json().get("driverList"))) {
            legs.add(TripRoutes.leg(null, p.get("userId"), p.get("driverName"), p.get("phone"), p.get("vehicleId")));
        }
        if (legs.isEmpty()) {
            Object driverId = q.param("driverId");
            if (Store.get().find("drivers", "userId", driverId) == null) {
                driverId = a.get("driverId"); // no driver picked on the screen: the application's own
            }
            Object vehicleId = Store.intOf(q.param("vehicleId"), 0) > 0 ? q.param("vehicleId") : a.get("vehicleId");
            if (Store.get().find("drivers", "userId", driverId) == null) {
                return Reply.fail("请指定司机");
            }
            if (Store.get().find("vehicles", "vehicleId", vehicleId) == null) {
                return Reply.fail("请指定车辆");
            }
            legs.add(TripRoutes.leg(null, driverId, null, null, vehicleId));
        }
        Map<String, Object> fields = Reply.map("startings", q.param("startSite", s(a, "startSite")),
                "ending", q.param("endSite", s(a, "endSite")), "startdate", q.param("startDate", s(a, "startDate")),
                "starttime", q.param("startTime", s(a, "startTime")), "endDate", q.param("endDate", s(a, "endDate")),
                "endTime", q.param("endTime", s(a, "endTime")), "waypoints", q.param("waypoints", s(a, "waypoints")));
        String c = TripRoutes.conflict(fields, legs, null);
        if (c != null) {
            return Reply.fail(c);
        }
        TripRoutes.createTrip(a, q.user(), legs, fields);
        return Reply.okMsg("派车成功", null);
    }

    /** 拼单派车: several approved applications in one trip for one driver and car. */
    private static Object putTogether(Req q) {
        if (!hasPower(q.user())) {
            return Reply.fail("没有派车权限");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : q.pathVar("ids").split(",")) {
            if (!id.trim().isEmpty()) {
                Map<String, Object> a = apply(id.trim());
                String why = notDispatchable(a);
                if (why != null) {
                    return Reply.fail(why);
                }
                if (!list.contains(a)) {
                    list.add(a);
                }
            }
        }
        if (list.size() < 2) {
            return Reply.fail("至少选择两条申请");
        }
        Object driverId = q.pathVar("driverId");
        Object vehicleId = q.pathVar("vehicleId");
        if (Store.get().find("drivers", "userId", driverId) == null) {
            return Reply.fail("请选择司机");
        }
        if (Store.get().find("vehicles", "vehicleId", vehicleId) == null) {
            return Reply.fail("请选择车辆");
        }
        list.sort(Comparator.comparing((Map<String, Object> a) ->
                TripRoutes.window(s(a, "startDate"), s(a, "startTime"), false)));
        Map<String, Object> first = list.get(0);
        Map<String, Object> last = first;
        List<String> via = new ArrayList<>();
        StringBuilder codes = new StringBuilder();
        int people = 0;
        for (Map<String, Object> a : list) {
            if (TripRoutes.window(s(a, "endDate"), s(a, "endTime"), true)
                    .isAfter(TripRoutes.window(s(last, "endDate"), s(last, "endTime"), true))) {
                last = a;
            }
            if (a != first) {
                via.add(s(a, "startSite"));
            }
            codes.append(codes.length() > 0 ? "," : "").append(s(a, "receiptCode"));
            people += Store.intOf(a.get("useNumber"), 0);
        }
        for (Map<String, Object> a : list) {
            if (a != last) {
                via.add(s(a, "endSite"));
            }
        }
        Map<String, Object> fields = Reply.map("startings", first.get("startSite"), "ending", last.get("endSite"),
                "startdate", first.get("startDate"), "starttime", first.get("startTime"), "endDate", last.get("endDate"),
                "endTime", last.get("endTime"), "waypoints", String.join(",", via), "useNumber", people,
                "remarks", "拼单:" + codes);
        List<Map<String, Object>> legs = new ArrayList<>();
        legs.add(TripRoutes.leg(null, driverId, null, null, vehicleId));
        String c = TripRoutes.conflict(fields, legs, null);
        if (c != null) {
            return Reply.fail(c);
        }
        Map<String, Object> t = TripRoutes.createTrip(first, q.user(), legs, fields);
        for (Map<String, Object> a : list) {
            if (a != first) {
                a.put("mergedTripId", t.get("tripID"));
            }
        }
        return Reply.okMsg("拼单派车成功", null);
    }
}
