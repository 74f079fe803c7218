package com.valtevio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Dispatch trips 派单 and the driver/car choice kit PICK: getPdDriverSetting, getPdDriver,
 * getNonePermissionPdDriver, checkDriverLicense, api/system/useCar/getBindInfo/{id}/{type}; plus the three order calls
 * PaiDanXiangQing / PaiDanManager make (selectSysUseCarOrderByApplyId, updateAcceptStatus, cancelUseCar).
 *
 * Tables:
 * - "trips": one row per dispatch order, in the JSON names of VehicleDispatch (tripID, status 1 未开始 / 2 进行中 /
 *   3 已完成, pdType 0 普通 / 1 用车, userId/pdname/pdphone = dispatcher picked, ycApplyId/ycApplyNum/ycUser*,
 *   startings, ending, startdate, starttime, endDate, endTime, coordinates, waypoints, remarks, noticestatus,
 *   createName/createtime, companyId, driverList:[DriverDispatch{tripID, userId, driverID, driverName, phone,
 *   vehicleId, vehicleName, vehicleAka, recordId, carOutStatus 1 未出车 / 2 已出车 / 3 已收车}]).
 *   Start/end of a driver's leg: {@link #driverStarted} / {@link #driverEnded} (the car-record routes call them).
 * - "tripLogs": {tripId, nickName, content, createtime, accounttype (1 普通用户, 2 管理员)}.
 * - "useCarOrders": SysUseCarOrder per dispatched application {id, applyId, companyId, status 0 待接收 / 1 未开始 /
 *   2 进行中 / 3 已完成, acceptStatus bits (1 passenger, 2 driver), confirmStatus, userType, delFlag}.
 * - "useCarApplies" (the use-car applications, UseCarApproval names: id, receiptCode, companyId, userId, nickName,
 *   phoneNumber, deptId, deptName, carType, vehicleType, carReason, startSite, endSite, startLat/Lng, endLat/Lng,
 *   waypoints, startDate, startTime, endDate, endTime, useNumber, remark, status 2 = approved): an approved one with
 *   no trip (and not cancelled: useCarCancel true) is 待派单. {@link #createTrip} makes the trip of an application.
 */
public final class TripRoutes implements Routes {
    static final String TRIPS = "trips";
    static final String LOGS = "tripLogs";
    static final String ORDERS = "useCarOrders";
    static final String APPLIES = "useCarApplies";

    @Override
    public void register(Router r) {
        r.counter("toDispatchOrderCount", q -> awaiting(q.companyId()).size());
        r.counter("tripNotDrivingCar", q -> {
            int n = 0;
            for (Map<String, Object> t : Store.get().where(TRIPS, "companyId", q.companyId())) {
                n += Store.intOf(t.get("status"), 1) == 1 && legOf(t, q.userId()) != null ? 1 : 0;
            }
            return n;
        });
        // PICK kit
        r.get("api/trip/getPdDriverSetting", q -> {
            Map<String, Object> s = MenuRoutes.pdSetting(q.companyId());
            return Reply.ok(Reply.map("isOpenDriverStatus", bool(s.get("isOpenDriverStatus")),
                    "isVerifyLicenseStatus", bool(s.get("isVerifyLicenseStatus"))));
        });
        r.get("api/trip/getPdDriver", q -> Reply.ok(driverTree(q, true)));
        r.get("api/trip/getNonePermissionPdDriver", q -> Reply.ok(driverTree(q, false)));
        r.get("api/trip/checkDriverLicense", TripRoutes::checkLicense);
        r.get("api/system/useCar/getBindInfo/{id}/{type}", TripRoutes::bindInfo);
        // trips
        r.get("api/trip/list", TripRoutes::list);
        r.get("api/trip/detail", TripRoutes::detail);
        r.post("api/trip/addOrEdit", TripRoutes::addOrEdit);
        r.post("api/trip/notice", q -> {
            Map<String, Object> t = trip(q.param("tripId"));
            if (t == null) {
                return Reply.fail("派单不存在");
            }
            if (Store.intOf(t.get("noticestatus"), 0) == 1) {
                return Reply.fail("已通知过司机");
            }
            t.put("noticestatus", 1);
            log(t, q.user(), "短信通知司机");
            return Reply.okMsg("通知成功", null);
        });
        r.post("api/trip/delete", q -> {
            Map<String, Object> t = trip(q.param("tripId"));
            if (t == null) {
                return Reply.fail("派单不存在");
            }
            if (Store.intOf(t.get("status"), 1) != 1) {
                return Reply.fail("派单已开始，不能删除");
            }
            Store.get().table(TRIPS).remove(t);
            Object applyId = t.get("ycApplyId");
            if (applyId != null && Store.intOf(applyId, 0) > 0) {
                Store.get().delete(ORDERS, "applyId", applyId);
            }
            return Reply.ok();
        });
        r.get("api/trip/pdTripLog", q -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> l : Store.get().where(LOGS, "tripId", q.param("tripId"))) {
                out.add(Store.without(l, "tripId"));
            }
            return Reply.ok(out);
        });
        r.get("api/trip/getYcInfo", q -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : awaiting(q.companyId())) {
                out.add(applyAsVehicleBean(a));
            }
            return Reply.ok(Store.page(out, q));
        });
        r.get("api/trip/getPdName", q -> {
            String s = q.param("searchValue", "");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> u : Store.get().where("users", "companyId", q.intParam("companyId", q.companyId()))) {
                if (!s.isEmpty() && !Store.text(u.get("nickName")).contains(s) && !Store.text(u.get("phonenumber")).contains(s)) {
                    continue;
                }
                out.add(Reply.map("userId", u.get("userId"), "userName", u.get("account"), "nickName", u.get("nickName"),
                        "deptId", u.get("deptId"), "deptName", deptName(u.get("deptId")), "phonenumber", u.get("phonenumber")));
            }
            return Reply.ok(out);
        });
        r.get("api/trip/getIsConflict", q -> {
            List<Object> out = new ArrayList<>();
            String who = q.has("driverId") && !q.param("driverId").isEmpty() ? "userId" : "vehicleId";
            String id = "userId".equals(who) ? q.param("driverId") : q.param("vehicleId");
            for (Map<String, Object> t : busy(who, id, window(q.param("startDate"), q.param("startTime"), false),
                    window(q.param("endDate"), q.param("endTime"), true), q.param("tripID"))) {
                out.add(Reply.map("startDate", t.get("startdate"), "startTime", t.get("starttime"),
                        "endDate", t.get("endDate"), "endTime", t.get("endTime")));
            }
            // no tripList key when free: the form treats any tripList as a conflict
            return Reply.ok(out.isEmpty() ? new LinkedHashMap<>() : Reply.map("tripList", out));
        });
        r.get("api/trip/existsNotStarted", q -> {
            boolean any = false;
            for (Map<String, Object> t : Store.get().where(TRIPS, "companyId", q.companyId())) {
                any |= Store.intOf(t.get("status"), 1) == 1 && legOf(t, q.userId()) != null;
            }
            return Reply.ok(Reply.map("existsNotStartedDispatch", any));
        });
        // orders (api/userCar/order/*) the dispatch screens use
        r.get("api/userCar/order/selectSysUseCarOrderByApplyId", q -> {
            Map<String, Object> o = Store.get().find(ORDERS, "applyId", q.param("applyId"));
            return o == null ? Reply.fail("订单不存在") : Reply.ok(o);
        });
        r.post("api/userCar/order/updateAcceptStatus", q -> {
            Map<String, Object> o = Store.get().find(ORDERS, "applyId", q.param("applyId"));
            if (o == null) {
                return Reply.fail("订单不存在");
            }
            int bit = q.intParam("userType", 1) == 2 ? 2 : 1;
            int acc = Math.max(0, Store.intOf(o.get("acceptStatus"), 0)) | bit;
            o.put("acceptStatus", acc);
            if (acc == 3 && Store.intOf(o.get("status"), 0) == 0) {
                o.put("status", 1);
            }
            Map<String, Object> t = Store.get().find(TRIPS, "ycApplyId", q.param("applyId"));
            if (t != null) {
                log(t, q.user(), bit == 2 ? "司机接收订单" : "用车人接收订单");
            }
            return Reply.ok();
        });
        r.post("api/userCar/order/cancelUseCar", q -> {
            Map<String, Object> a = Store.get().find(APPLIES, "id", q.param("applyId"));
            if (a == null) {
                return Reply.fail("用车申请不存在");
            }
            Map<String, Object> t = Store.get().find(TRIPS, "ycApplyId", a.get("id"));
            if (t != null && Store.intOf(t.get("status"), 1) != 1) {
                return Reply.fail("行程已开始，不能取消");
            }
            if (t != null) {
                Store.get().table(TRIPS).remove(t);
            }
            Store.get().delete(ORDERS, "applyId", a.get("id"));
            a.put("useCarCancel", true);
            return Reply.okMsg("取消成功", null);
        });
    }

    // ---------------------------------------------------------------- PICK kit

    private static boolean bool(Object o) {
        return o instanceof Boolean ? (Boolean) o : "true".equals(Store.text(o));
    }

    /**
     * Departments of the company as driver-tree nodes, each with its drivers (users in table "drivers"). With
     * permission, a caller who is neither admin nor dispatcher sees only the drivers of his department and below.
     * isOpenDriverStatus=true leaves out drivers marked off duty (onDuty false). searchValue matches name or phone.
     * With a time window each driver carries statusInfoVo.status (1 空闲, 2 已预约: a trip not started or an approved
     * application holds him, 3 任务中: a trip under way) and the trips and applications that overlap it.
     */
    static List<Map<String, Object>> driverTree(Req q, boolean permission) {
        int companyId = q.intParam("companyId", q.companyId());
        List<Map<String, Object>> depts = LookupRoutes.depts(companyId);
        List<String> allowed = permission && !LookupRoutes.isManager(q.user())
                ? LookupRoutes.subtree(companyId, q.user().get("deptId")) : null;
        boolean onDutyOnly = "true".equals(q.param("isOpenDriverStatus"));
        String search = q.param("searchValue", "");
        LocalDateTime from = q.has("startDate") ? window(q.param("startDate"), q.param("startTime"), false) : null;
        LocalDateTime to = q.has("endDate") ? window(q.param("endDate"), q.param("endTime"), true) : from;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : depts) {
            Map<String, Object> n = LookupRoutes.node(d, depts);
            n.put("id", Store.intOf(d.get("deptId"), 0));
            List<Map<String, Object>> list = new ArrayList<>();
            if (allowed == null || allowed.contains(Store.text(d.get("deptId")))) {
                for (Map<String, Object> dr : Store.get().where("drivers", "companyId", companyId)) {
                    Map<String, Object> u = Store.get().find("users", "userId", dr.get("userId"));
                    if (u == null || !Store.same(u.get("deptId"), d.get("deptId"))) {
                        continue;
                    }
                    if (onDutyOnly && Boolean.FALSE.equals(dr.get("onDuty"))) {
                        continue;
                    }
                    String phone = Store.text(u.get("phonenumber"));
                    if (!search.isEmpty() && !Store.text(u.get("nickName")).contains(search) && !phone.contains(search)) {
                        continue;
                    }
                    Map<String, Object> p = Reply.map("useId", u.get("userId"), "nickName", u.get("nickName"),
                            "phone", phone, "deptId", d.get("deptId"), "deptName", d.get("deptName"));
                    List<Object> uses = new ArrayList<>();
                    int status = from == null ? 0 : 1;
                    if (from != null) {
                        for (Map<String, Object> t : busy("userId", u.get("userId"), from, to, null)) {
                            status = Math.max(status, Store.intOf(t.get("status"), 1) == 2 ? 3 : 2);
                            uses.add(Reply.map("startTime", t.get("startdate") + " " + Store.text(t.get("starttime")),
                                    "endTime", t.get("endDate") + " " + Store.text(t.get("endTime")),
                                    "startSite", t.get("startings"), "endSite", t.get("ending")));
                        }
                        for (Map<String, Object> a : UseCarRoutes.bookedApplies("driverId", u.get("userId"), from, to, null)) {
                            if (UseCarRoutes.status(a) == 2) {
                                status = Math.max(status, 2);
                                uses.add(Reply.map("startTime", a.get("startDate") + " " + s(a, "startTime"),
                                        "endTime", a.get("endDate") + " " + s(a, "endTime"),
                                        "startSite", a.get("startSite"), "endSite", a.get("endSite")));
                            }
                        }
                    }
                    p.put("statusInfoVo", Reply.map("status", status, "useDetailsList", uses));
                    list.add(p);
                }
            }
            n.put("pdDriverList", list);
            out.add(n);
        }
        return out;
    }

    /** Licence classes from the largest; a class covers those after it up to the next class group. */
    private static final List<String> CLASSES = List.of("A1", "A2", "A3", "B1", "B2", "C1", "C2");

    /** Class a vehicle needs: its own licenseType, else by vehicle type (大客车 A1, 货车 B2, others C1). */
    static String neededClass(Map<String, Object> v) {
        String own = Store.text(v.get("licenseType"));
        if (!own.isEmpty()) {
            return own;
        }
        String type = Store.text(v.get("vehicleType"));
        if (type.contains("客车") && !type.contains("面包")) {
            return "A1";
        }
        return type.contains("货车") ? "B2" : "C1";
    }

    /**
     * data true when the user holds a valid licence whose class covers the vehicle's; with needPermission=true the
     * user must also be a registered driver of the company (without, the licence alone decides for self-driving).
     */
    private static Object checkLicense(Req q) {
        Map<String, Object> v = Store.get().find("vehicles", "vehicleId", q.param("vehicleId"));
        if (v == null) {
            return Reply.fail("车辆不存在");
        }
        Map<String, Object> dr = Store.get().find("drivers", "userId", q.param("userId"));
        if (dr == null) {
            return Reply.ok(Boolean.FALSE);
        }
        String valid = Store.text(dr.get("licenseValidDate"));
        if (!valid.isEmpty() && valid.compareTo(Store.today()) < 0) {
            return Reply.ok(Boolean.FALSE);
        }
        int has = CLASSES.indexOf(Store.text(dr.get("licenseType")));
        int need = CLASSES.indexOf(neededClass(v));
        return Reply.ok(has >= 0 && need >= 0 && has <= need);
    }

    /** type 1: the driver bound to vehicle id; else the vehicle bound to driver id. data is an object either way. */
    private static Object bindInfo(Req q) {
        String id = q.pathVar("id");
        if ("1".equals(q.pathVar("type"))) {
            Map<String, Object> dr = Store.get().find("drivers", "vehicleId", id);
            Map<String, Object> u = dr == null ? null : Store.get().find("users", "userId", dr.get("userId"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("userId", u == null ? null : u.get("userId"));
            if (u != null) {
                data.put("nickName", u.get("nickName"));
                data.put("phone", u.get("phonenumber"));
            }
            return Reply.map("code", 200, "msg", "操作成功", "data", data);
        }
        Map<String, Object> dr = Store.get().find("drivers", "userId", id);
        Map<String, Object> v = dr == null ? null : Store.get().find("vehicles", "vehicleId", dr.get("vehicleId"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userId", v == null ? null : dr.get("userId"));
        if (v != null) {
            data.put("vehicleId", v.get("vehicleId"));
            data.put("vehicleName", v.get("vehicleName"));
            data.put("vehicleAka", v.get("vehicleAka"));
        }
        return Reply.map("code", 200, "msg", "操作成功", "data", data);
    }

    // ---------------------------------------------------------------- time windows

    /** "2024-3-5" + "9:05" (either part may be unpadded; time may be empty) to a date-time; empty end = end of day. */
    static LocalDateTime window(String date, String time, boolean end) {
        try {
            String[] d = Store.text(date).trim().split("[-/ ]");
            LocalDate day = LocalDate.of(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2]));
            String t = Store.text(time).trim();
            if (t.isEmpty()) {
                return end ? day.atTime(23, 59) : day.atStartOfDay();
            }
            String[] hm = t.split(":");
            return day.atTime(Integer.parseInt(hm[0]), hm.length > 1 ? Integer.parseInt(hm[1]) : 0);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Trips not finished whose leg uses the driver (key userId) or vehicle (vehicleId) and overlap [from, to]. */
    static List<Map<String, Object>> busy(String key, Object id, LocalDateTime from, LocalDateTime to, String exceptTrip) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (from == null || to == null || id == null || Store.text(id).isEmpty()) {
            return out;
        }
        for (Map<String, Object> t : Store.get().table(TRIPS)) {
            if (Store.intOf(t.get("status"), 1) == 3 || (exceptTrip != null && Store.same(t.get("tripID"), exceptTrip))) {
                continue;
            }
            boolean uses = false;
            for (Map<String, Object> leg : legs(t)) {
                uses |= Store.same(leg.get(key), id);
            }
            LocalDateTime s = window(Store.text(t.get("startdate")), Store.text(t.get("starttime")), false);
            LocalDateTime e = window(Store.text(t.get("endDate")), Store.text(t.get("endTime")), true);
            if (uses && s != null && e != null && !s.isAfter(to) && !e.isBefore(from)) {
                out.add(t);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- trips

    static Map<String, Object> trip(Object tripId) {
        return Store.get().find(TRIPS, "tripID", tripId);
    }

    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> legs(Map<String, Object> t) {
        Object l = t.get("driverList");
        return l instanceof List ? (List<Map<String, Object>>) l : new ArrayList<>();
    }

    static Map<String, Object> legOf(Map<String, Object> t, Object userId) {
        for (Map<String, Object> leg : legs(t)) {
            if (Store.same(leg.get("userId"), userId)) {
                return leg;
            }
        }
        return null;
    }

    static String deptName(Object deptId) {
        Map<String, Object> d = Store.get().find("depts", "deptId", deptId);
        return d == null ? "" : Store.text(d.get("deptName"));
    }

    /** Adds a line to the trip's operation log; accounttype 2 for admins/dispatchers, else 1. */
    static void log(Map<String, Object> t, Map<String, Object> user, String content) {
        Store.get().insert(LOGS, Reply.map("id", Store.get().nextId(LOGS), "tripId", t.get("tripID"),
                "nickName", user == null ? "" : user.get("nickName"), "content", content, "createtime", Store.now(),
                "accounttype", user != null && LookupRoutes.isManager(user) ? 2 : 1));
    }

    /** Approved applications of the company with no trip yet and not cancelled (待派单), newest first. */
    static List<Map<String, Object>> awaiting(int companyId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : Store.get().where(APPLIES, "companyId", companyId)) {
            if (Store.intOf(a.get("status"), 0) == 2 && !bool(a.get("useCarCancel")) && a.get("mergedTripId") == null
                    && Store.get().find(TRIPS, "ycApplyId", a.get("id")) == null) {
                out.add(a);
            }
        }
        out.sort(Comparator.comparingLong((Map<String, Object> a) -> Store.longOf(a.get("id"), 0)).reversed());
        return out;
    }

    private static String s(Map<String, Object> a, String k) {
        return Store.text(a.get(k));
    }

    /** An awaiting application as a VehicleDispatch row of the 待派单 list. */
    static Map<String, Object> applyAsRow(Map<String, Object> a) {
        Map<String, Object> m = Reply.map("acpplyId", a.get("id"), "ycApplyId", a.get("id"), "receiptCode", a.get("receiptCode"),
                "ycApplyNum", a.get("receiptCode"), "userId", Store.intOf(a.get("userId"), 0), "depID", a.get("deptId"),
                "deptName", s(a, "deptName"), "nickName", a.get("nickName"), "phoneNumber", a.get("phoneNumber"),
                "ycUserName", a.get("nickName"), "ycUserPhone", a.get("phoneNumber"), "ycDeptName", a.get("deptName"),
                "vehicletype", a.get("vehicleType"), "carType", a.get("carType"), "carReason", a.get("carReason"),
                "startings", a.get("startSite"), "ending", a.get("endSite"), "startdate", a.get("startDate"),
                "starttime", a.get("startTime"), "endDate", a.get("endDate"), "endTime", a.get("endTime"),
                "startLat", a.get("startLat"), "startLng", a.get("startLng"), "endLat", a.get("endLat"),
                "endLng", a.get("endLng"), "waypoints", a.get("waypoints"), "useNumber", Store.intOf(a.get("useNumber"), 0),
                "remarks", a.get("remark"), "createName", a.get("nickName"), "createtime", a.get("createtime"), "pdType", 1);
        m.values().removeIf(v -> v == null);
        return m;
    }

    /** An awaiting application as the VehicleBean AddPaiDan's application picker reads. */
    static Map<String, Object> applyAsVehicleBean(Map<String, Object> a) {
        Map<String, Object> m = Reply.map("id", a.get("id"), "receiptCode", a.get("receiptCode"), "status", a.get("status"),
                "userId", a.get("userId"), "carUserName", a.get("nickName"), "phoneNumber", a.get("phoneNumber"),
                "depID", a.get("deptId"), "deptname", a.get("deptName"), "carType", a.get("carType"),
                "vehicletype", a.get("vehicleType"), "carReason", a.get("carReason"), "startings", a.get("startSite"),
                "ending", a.get("endSite"), "startdate", a.get("startDate"), "starttime", a.get("startTime"),
                "enddate", a.get("endDate"), "endtime", a.get("endTime"), "startLat", a.get("startLat"),
                "startLng", a.get("startLng"), "endLat", a.get("endLat"), "endLng", a.get("endLng"),
                "waypoints", a.get("waypoints"), "useNumber", Store.intOf(a.get("useNumber"), 0), "remark", a.get("remark"));
        m.values().removeIf(v -> v == null);
        return m;
    }

    /** A trip as list/detail rows show it (legs' names and plates joined for the list). */
    static Map<String, Object> view(Map<String, Object> t) {
        Map<String, Object> m = Store.copy(t);
        StringBuilder names = new StringBuilder();
        StringBuilder plates = new StringBuilder();
        for (Map<String, Object> leg : legs(t)) {
            names.append(names.length() > 0 ? "," : "").append(s(leg, "driverName"));
            plates.append(plates.length() > 0 ? "," : "").append(s(leg, "vehicleName"));
        }
        m.put("driverAccount", names.toString());
        m.put("vehicleName", plates.toString());
        m.put("dispatchTripId", t.get("tripID"));
        if (Store.intOf(t.get("ycApplyId"), 0) > 0) {
            m.put("acpplyId", t.get("ycApplyId"));
        }
        return m;
    }

    /** True when the driver still has to accept the trip's order (order acceptance on, driver bit not set). */
    static boolean awaitsDriver(Map<String, Object> t) {
        Map<String, Object> o = Store.get().find(ORDERS, "applyId", t.get("ycApplyId"));
        return o != null && Store.intOf(t.get("status"), 1) == 1 && bool(MenuRoutes.pdSetting(
                Store.intOf(t.get("companyId"), 0)).get("isOrderAcceptStatus"))
                && (Store.intOf(o.get("acceptStatus"), 0) & 2) == 0;
    }

    private static boolean matches(Map<String, Object> row, Req q, boolean applicantOnly) {
        int dateType = q.intParam("dateType", 0);
        String created = s(row, "createtime");
        if (dateType == 1 || dateType == 2) {
            String since = LocalDate.now().minusDays(dateType == 1 ? 7 : 30).toString();
            if (created.compareTo(since) < 0) {
                return false;
            }
        } else if (dateType == 3) {
            String from = q.param("startTime", "");
            String to = q.param("endTime", "");
            String day = created.length() >= 10 ? created.substring(0, 10) : created;
            if ((from.length() >= 10 && day.compareTo(norm(from)) < 0) || (to.length() >= 10 && day.compareTo(norm(to)) > 0)) {
                return false;
            }
        }
        String vt = q.param("vehicleType", "");
        if (!vt.isEmpty() && !vt.equals(s(row, "vehicletype"))) {
            return false;
        }
        String k = q.param("keywords", "");
        if (k.isEmpty()) {
            return true;
        }
        if (applicantOnly) {
            return s(row, "ycUserName").contains(k);
        }
        String all = s(row, "pdname") + "|" + s(row, "ycUserName") + "|" + s(row, "startings") + "|" + s(row, "ending")
                + "|" + s(row, "receiptCode") + "|" + s(row, "driverAccount") + "|" + s(row, "vehicleName");
        return all.contains(k);
    }

    /** "2024-3-5 00:00:00" to "2024-03-05". */
    private static String norm(String d) {
        LocalDateTime t = window(d.split(" ")[0], "", false);
        return t == null ? d : t.toLocalDate().toString();
    }

    /**
     * Dispatcher (isDriver 0): status 0 = applications awaiting dispatch, 1..3 = the company's trips. Driver (isDriver 1):
     * his trips; status 0 = those whose order waits for his acceptance. Counts: statusFour (0), statusOne..Three.
     */
    private static Object list(Req q) {
        boolean driver = q.intParam("isDriver", 0) == 1;
        int me = q.intParam("driverId", q.userId());
        int status = q.intParam("status", 0);
        int companyId = q.companyId();
        List<List<Map<String, Object>>> byStatus = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            byStatus.add(new ArrayList<>());
        }
        if (!driver) {
            for (Map<String, Object> a : awaiting(companyId)) {
                Map<String, Object> row = applyAsRow(a);
                if (matches(row, q, true)) {
                    byStatus.get(0).add(row);
                }
            }
        }
        List<Map<String, Object>> trips = Store.get().where(TRIPS, "companyId", companyId);
        trips.sort(Comparator.comparingLong((Map<String, Object> t) -> Store.longOf(t.get("tripID"), 0)).reversed());
        for (Map<String, Object> t : trips) {
            if (driver && legOf(t, me) == null) {
                continue;
            }
            Map<String, Object> row = view(t);
            if (!matches(row, q, false)) {
                continue;
            }
            int st = Math.max(1, Math.min(3, Store.intOf(t.get("status"), 1)));
            if (driver && awaitsDriver(t)) {
                row.put("pdCreateName", t.get("createName"));
                byStatus.get(0).add(row);
            }
            byStatus.get(st).add(row);
        }
        List<Map<String, Object>> chosen = byStatus.get(Math.max(0, Math.min(3, status)));
        return Reply.ok(Reply.map("list", Store.page(chosen, q), "statusOne", byStatus.get(1).size(),
                "statusTwo", byStatus.get(2).size(), "statusThree", byStatus.get(3).size(),
                "statusFour", byStatus.get(0).size()));
    }

    private static Object detail(Req q) {
        Map<String, Object> t = trip(q.param("tripId"));
        if (t == null) {
            return Reply.fail("派单不存在");
        }
        Map<String, Object> trip = view(t);
        trip.remove("driverList");
        Map<String, Object> data = Reply.map("sysPdTrip", trip, "sysPdDriverList", legs(t),
                "acceptOrder", Store.get().find(ORDERS, "applyId", t.get("ycApplyId")) != null);
        if (t.get("carReason") != null) {
            data.put("carReason", t.get("carReason"));
        }
        if (t.get("carType") != null) {
            data.put("carType", t.get("carType"));
        }
        return Reply.ok(data);
    }

    /** Legs from driverStr [{vehicleId, driverName, userId, phone}] with plate and code from the vehicle table. */
    static List<Map<String, Object>> legsFrom(String driverStr, Object tripId) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (driverStr == null || driverStr.trim().isEmpty()) {
            return out;
        }
        JsonArray arr = JsonParser.parseString(driverStr).getAsJsonArray();
        for (JsonElement e : arr) {
            @SuppressWarnings("unchecked")
            Map<String, Object> in = (Map<String, Object>) Store.toJava(e);
            out.add(leg(tripId, in.get("userId"), in.get("driverName"), in.get("phone"), in.get("vehicleId")));
        }
        return out;
    }

    public static Map<String, Object> leg(Object tripId, Object userId, Object driverName, Object phone, Object vehicleId) {
        Map<String, Object> v = Store.get().find("vehicles", "vehicleId", vehicleId);
        Map<String, Object> u = Store.get().find("users", "userId", userId);
        return Reply.map("tripID", tripId, "userId", Store.intOf(userId, 0), "driverID", Store.intOf(userId, 0),
                "driverName", driverName != null ? driverName : (u == null ? "" : u.get("nickName")),
                "phone", phone != null ? phone : (u == null ? "" : u.get("phonenumber")),
                "vehicleId", Store.intOf(vehicleId, 0), "vehicleName", v == null ? "" : v.get("vehicleName"),
                "licenseplate", v == null ? "" : v.get("vehicleName"),
                "vehicleAka", v == null ? 0 : Store.intOf(v.get("vehicleId"), 0), "recordId", 0, "carOutStatus", 1);
    }

    /** Text of the first conflict of the legs in the trip's window, or null. */
    static String conflict(Map<String, Object> t, List<Map<String, Object>> legs, Object exceptTrip) {
        LocalDateTime from = window(s(t, "startdate"), s(t, "starttime"), false);
        LocalDateTime to = window(s(t, "endDate"), s(t, "endTime"), true);
        for (Map<String, Object> leg : legs) {
            if (!busy("userId", leg.get("userId"), from, to, Store.text(exceptTrip)).isEmpty()) {
                return "司机" + s(leg, "driverName") + "在该时间段已有派单";
            }
            if (!busy("vehicleId", leg.get("vehicleId"), from, to, Store.text(exceptTrip)).isEmpty()) {
                return "车辆" + s(leg, "vehicleName") + "在该时间段已有派单";
            }
        }
        return null;
    }

    private static Object addOrEdit(Req q) {
        Map<String, Object> old = q.has("tripId") && Store.intOf(q.param("tripId"), 0) > 0 ? trip(q.param("tripId")) : null;
        if (q.has("tripId") && Store.intOf(q.param("tripId"), 0) > 0 && old == null) {
            return Reply.fail("派单不存在");
        }
        if (old != null && Store.intOf(old.get("status"), 1) == 3) {
            return Reply.fail("派单已完成，不能修改");
        }
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("startdate", q.param("startDate", ""));
        t.put("starttime", q.param("startTime", ""));
        t.put("endDate", q.param("endDate", ""));
        t.put("endTime", q.param("endTime", ""));
        if (window(s(t, "startdate"), s(t, "starttime"), false) == null) {
            return Reply.fail("请选择出发时间");
        }
        LocalDateTime end = window(s(t, "endDate"), s(t, "endTime"), true);
        if (end != null && end.isBefore(window(s(t, "startdate"), s(t, "starttime"), false))) {
            return Reply.fail("结束时间不能早于出发时间");
        }
        Object tripId = old != null ? old.get("tripID") : Store.get().nextIntId(TRIPS);
        List<Map<String, Object>> legs = q.has("driverStr") ? legsFrom(q.param("driverStr"), tripId)
                : (old != null ? legs(old) : new ArrayList<>());
        if (legs.isEmpty()) {
            return Reply.fail("请选择司机和车辆");
        }
        if (old != null) {
            // keep the progress of legs that stay
            for (Map<String, Object> leg : legs) {
                Map<String, Object> was = legOf(old, leg.get("userId"));
                if (was != null && Store.same(was.get("vehicleId"), leg.get("vehicleId"))) {
                    leg.put("recordId", was.get("recordId"));
                    leg.put("carOutStatus", was.get("carOutStatus"));
                }
            }
        }
        // a busy driver or car is allowed: the form has asked the dispatcher to confirm it (getIsConflict)
        Map<String, Object> dispatcher = Store.get().find("users", "userId", q.param("userId"));
        t.put("userId", Store.intOf(q.param("userId"), q.userId()));
        t.put("depID", Store.intOf(q.param("deptId"), 0));
        t.put("deptName", deptName(q.param("deptId")));
        t.put("pdname", q.param("pdName", dispatcher == null ? "" : Store.text(dispatcher.get("nickName"))));
        t.put("pdphone", q.param("phone", ""));
        t.put("pdType", q.intParam("pdType", 0));
        t.put("address", q.param("address", ""));
        t.put("vehicletype", q.param("vehicleType", ""));
        t.put("startings", q.param("startSite", ""));
        t.put("ending", q.param("endSite", ""));
        t.put("remarks", q.param("remark", ""));
        t.put("waypoints", q.param("waypoints", ""));
        for (String k : new String[] {"startLat", "startLng", "endLat", "endLng"}) {
            if (q.has(k)) {
                t.put(k, q.param(k));
            }
        }
        t.put("useNumber", q.intParam("useNumber", old == null ? 0 : Store.intOf(old.get("useNumber"), 0)));
        Object applyId = q.has("ycApplyId") && Store.intOf(q.param("ycApplyId"), 0) > 0 ? Store.intOf(q.param("ycApplyId"), 0)
                : (old != null ? old.get("ycApplyId") : null);
        if (applyId != null) {
            Map<String, Object> a = Store.get().find(APPLIES, "id", applyId);
            Map<String, Object> other = Store.get().find(TRIPS, "ycApplyId", applyId);
            if (other != null && other != old) {
                return Reply.fail("该用车申请已派单");
            }
            t.put("ycApplyId", applyId);
            t.put("ycApplyNum", q.param("ycApplyNum", a == null ? "" : s(a, "receiptCode")));
            Object ycUser = q.has("ycUserId") ? q.param("ycUserId") : (a == null ? null : a.get("userId"));
            Map<String, Object> yu = Store.get().find("users", "userId", ycUser);
            t.put("ycUserId", Store.intOf(ycUser, 0));
            t.put("ycUserName", yu == null ? (a == null ? "" : s(a, "nickName")) : yu.get("nickName"));
            t.put("ycUserPhone", yu == null ? (a == null ? "" : s(a, "phoneNumber")) : yu.get("phonenumber"));
            Object ycDept = q.has("ycDeptId") ? q.param("ycDeptId") : (a == null ? null : a.get("deptId"));
            t.put("ycDeptId", Store.intOf(ycDept, 0));
            t.put("ycDeptName", deptName(ycDept));
            if (a != null) {
                t.put("carReason", a.get("carReason"));
                t.put("carType", a.get("carType"));
            }
        }
        t.put("driverList", legs);
        if (old != null) {
            old.putAll(t);
            log(old, q.user(), "修改派单");
            return Reply.ok();
        }
        t.put("tripID", tripId);
        t.put("companyId", q.intParam("companyId", q.companyId()));
        t.put("status", 1);
        t.put("noticestatus", 0);
        t.put("createName", q.user().get("nickName"));
        t.put("createtime", Store.now());
        t.put("receiptCode", "PD" + Store.today().replace("-", "") + String.format("%04d", Store.intOf(tripId, 0)));
        Store.get().insert(TRIPS, t);
        if (applyId != null) {
            order(applyId, t.get("companyId"));
        }
        log(t, q.user(), "创建派单");
        noticeDrivers(t);
        return Reply.ok();
    }

    /** 派单提醒 to each driver of a new trip (pushed to the socket when online). */
    private static void noticeDrivers(Map<String, Object> t) {
        for (Map<String, Object> leg : legs(t)) {
            if (Store.intOf(leg.get("userId"), 0) > 0) {
                MainRoutes.addNotice(Store.intOf(t.get("companyId"), 0), Store.intOf(leg.get("userId"), 0), 1, "派单提醒",
                        "您有新的派单任务：" + s(leg, "vehicleName") + "，" + (s(t, "startdate") + " " + s(t, "starttime")).trim()
                        + " 出车。");
            }
        }
    }

    /** The order of a dispatched application (made once): 待接收 when order acceptance is on, else 未开始. */
    static Map<String, Object> order(Object applyId, Object companyId) {
        Map<String, Object> o = Store.get().find(ORDERS, "applyId", applyId);
        if (o == null) {
            boolean accept = bool(MenuRoutes.pdSetting(Store.intOf(companyId, 0)).get("isOrderAcceptStatus"));
            o = Store.get().insert(ORDERS, Reply.map("id", Store.get().nextId(ORDERS), "applyId", Store.intOf(applyId, 0),
                    "companyId", companyId, "status", accept ? 0 : 1, "acceptStatus", 0, "confirmStatus", 0,
                    "userType", 1, "delFlag", 0));
        }
        return o;
    }

    /**
     * Makes the trip of an application dispatched elsewhere (e.g. dispatchApplyNew / putTogether): apply = the
     * useCarApplies row (or null), legs from {@link #leg}; fields override the application's (startSite etc. in trip
     * names). Returns the trip row.
     */
    public static Map<String, Object> createTrip(Map<String, Object> apply, Map<String, Object> dispatcher,
                                                 List<Map<String, Object>> legs, Map<String, Object> fields) {
        Object tripId = Store.get().nextIntId(TRIPS);
        Map<String, Object> t = apply == null ? new LinkedHashMap<>() : applyAsRow(apply);
        t.remove("acpplyId");
        t.remove("nickName");
        t.remove("phoneNumber");
        t.remove("createName");
        t.remove("userId");
        if (fields != null) {
            t.putAll(fields);
        }
        for (Map<String, Object> leg : legs) {
            leg.put("tripID", tripId);
        }
        t.put("tripID", tripId);
        t.put("companyId", dispatcher.get("companyId"));
        t.put("userId", dispatcher.get("userId"));
        t.put("depID", dispatcher.get("deptId"));
        t.put("deptName", deptName(dispatcher.get("deptId")));
        t.put("pdname", dispatcher.get("nickName"));
        t.put("pdphone", dispatcher.get("phonenumber"));
        t.put("pdType", apply == null ? 0 : 1);
        t.put("status", 1);
        t.put("noticestatus", 0);
        t.put("createName", dispatcher.get("nickName"));
        t.put("createtime", Store.now());
        t.put("receiptCode", "PD" + Store.today().replace("-", "") + String.format("%04d", Store.intOf(tripId, 0)));
        if (apply != null) {
            t.put("ycUserId", Store.intOf(apply.get("userId"), 0));
            t.put("ycDeptId", apply.get("deptId"));
            t.put("ycDeptName", deptName(apply.get("deptId")));
        }
        t.put("driverList", legs);
        Store.get().insert(TRIPS, t);
        if (apply != null) {
            order(apply.get("id"), dispatcher.get("companyId"));
        }
        log(t, dispatcher, "创建派单");
        noticeDrivers(t);
        return t;
    }

    /** A driver started his leg (出车 record recordId): leg 已出车, trip and order 进行中. */
    public static void driverStarted(Object tripId, Object userId, Object recordId) {
        Map<String, Object> t = trip(tripId);
        Map<String, Object> leg = t == null ? null : legOf(t, userId);
        if (leg == null) {
            return;
        }
        leg.put("recordId", recordId);
        leg.put("carOutStatus", 2);
        t.put("status", 2);
        Map<String, Object> o = Store.get().find(ORDERS, "applyId", t.get("ycApplyId"));
        if (o != null) {
            o.put("status", 2);
        }
        log(t, Store.get().find("users", "userId", userId), "司机出车");
    }

    /** A driver ended his leg: leg 已收车; when all legs ended the trip and order are 已完成. */
    public static void driverEnded(Object tripId, Object userId) {
        Map<String, Object> t = trip(tripId);
        Map<String, Object> leg = t == null ? null : legOf(t, userId);
        if (leg == null) {
            return;
        }
        leg.put("carOutStatus", 3);
        boolean all = true;
        for (Map<String, Object> l : legs(t)) {
            all &= Store.intOf(l.get("carOutStatus"), 1) == 3;
        }
        if (all) {
            t.put("status", 3);
            Map<String, Object> o = Store.get().find(ORDERS, "applyId", t.get("ycApplyId"));
            if (o != null) {
                o.put("status", 3);
            }
        }
        log(t, Store.get().find("users", "userId", userId), "司机收车");
    }
}
