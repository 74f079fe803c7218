package com.valtevio.stub;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Vehicle use records 出车/收车 (api/system/car/record/*), the live GPS points of a trip
 * (api/useCar/gps/reportPoint) and the day's work records (system/workRecord/*).
 * getDrivingReportList / verify are served by ReportRoutes on the same table.
 *
 * Tables:
 * - "carRecords": {recordId, companyId, deptId, vehicleId, vehicleName (plate), vehicleAka (alias), userId, userName
 *   (account), nickName, status (出车 form field "status"), carType (form field "carType"), remark, startAddress,
 *   startLongitude/Latitude, startMileage = actsMileage, startDate, startPhotopath, actsPhotoPath, createTamp,
 *   state 1 未收车 / 2 已收车, tripId?, applyId?; after 收车: endAddress, endLongitude/Latitude, endMileage = acteMileage,
 *   endDate, endPhotopath, actePhotoPath, hpFee, roadPay, otherFee, expenseVoucher, ycUserId, ycDeptId, ycNickname,
 *   ycDeptName, ycNumber, drivingTime (h), verifyStatus 1 核实中 (fees to check) / 4 无需核实}.
 * - "gpsPoints": {id, recordId, applyId, userId, latitude, longitude, utcDate} reported during a trip.
 * - "faultFeedback": {companyId, enterpriseWechat} (support contact of the fault-feedback dialog).
 * - "workTimeRanges": {id, companyid, timearea} the company's work slots; "workRecords": {workId, companyId, deptId,
 *   deptName, account, createBy, vehicleAka, vhiecleName, workType, description, dateFlag (slot id), reportDate,
 *   createTimeTamp}.
 */
public final class RecordRoutes implements Routes {
    static final String RECORDS = "carRecords";
    static final String POINTS = "gpsPoints";
    static final String DUPLICATE = "该数据记录已存在，请确认！";
    /** Odometer difference (km) from the last reading above which the app is asked to confirm. */
    static final double JUMP = 1000;

    @Override
    public void register(Router r) {
        r.get("api/system/car/record/getRecordList", RecordRoutes::recordList);
        r.get("api/system/car/record/checkLastMileage", RecordRoutes::checkLastMileage);
        r.post("api/system/car/record/drivingByFieldForm", RecordRoutes::driving);
        r.post("api/system/car/record/receivingByFieldForm", RecordRoutes::receiving);
        r.get("api/system/car/record/getYcInfo", RecordRoutes::ycInfo);
        r.post("api/system/car/record/edit", RecordRoutes::edit);
        r.get("api/system/car/record/getDrivingLocationDetail", RecordRoutes::locationDetail);
        r.get("api/system/car/record/getDrivingFaultFeedbackInfo", q -> {
            Map<String, Object> f = Store.get().find("faultFeedback", "companyId", q.companyId());
            return Reply.ok(Reply.map("enterpriseWechat", f == null ? "" : f.get("enterpriseWechat")));
        });
        r.get("api/system/car/record/getReceivingTrackList", q -> Reply.ok(track(record(q.param("recordId")))));
        r.get("api/system/car/record/getReceivingTrackDetail", RecordRoutes::trackDetail);
        r.get("api/system/car/record/getAndAnalysisVehicleByAlias", RecordRoutes::vehicleByAlias);
        r.post("api/useCar/gps/reportPoint", RecordRoutes::reportPoint);
        r.get("system/workRecord/getWorkTimeRangeByCompanyId", q ->
                Reply.ok(Store.get().where("workTimeRanges", "companyid", q.param("companyid", String.valueOf(q.companyId())))));
        r.get("system/workRecord/list", RecordRoutes::workList);
        r.post("system/workRecord/add", RecordRoutes::workAdd);
        r.post("system/workRecord/edit", RecordRoutes::workEdit);
    }

    static Map<String, Object> record(Object recordId) {
        return Store.get().find(RECORDS, "recordId", recordId);
    }

    /** The caller's unfinished record, or null. */
    static Map<String, Object> openRecordOf(Object userId) {
        for (Map<String, Object> c : Store.get().where(RECORDS, "userId", userId)) {
            if (Store.intOf(c.get("state"), 1) == 1) {
                return c;
            }
        }
        return null;
    }

    private static double num(Object v) {
        return Store.doubleOf(v, 0);
    }

    // ---------------------------------------------------------------- list

    /** The caller's records of one state, newest first; dateIndex 1/2 = last 7/30 days, 4 = beginTime..endTime. */
    private static Object recordList(Req q) {
        int state = q.intParam("state", 1);
        String from = null;
        String to = null;
        int dateIndex = q.intParam("dateIndex", 0);
        if (dateIndex == 1 || dateIndex == 2) {
            long days = dateIndex == 1 ? 7 : 30;
            from = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - days * 86400000L));
        } else if (dateIndex == 4) {
            from = q.param("beginTime");
            to = q.param("endTime");
        }
        String carType = q.param("status", "");
        String alias = q.param("vehicleAlias", "").trim();
        final String f = from;
        final String t = to;
        List<Map<String, Object>> rows = Store.get().where(RECORDS, c -> Store.same(c.get("userId"), q.userId())
                && Store.intOf(c.get("state"), 1) == state
                && (carType.isEmpty() || carType.equals(Store.text(c.get("status"))))
                && (alias.isEmpty() || Store.text(c.get("vehicleName")).contains(alias) || Store.text(c.get("vehicleAka")).contains(alias))
                && (f == null || f.isEmpty() || day(c.get("startDate")).compareTo(norm(f)) >= 0)
                && (t == null || t.isEmpty() || day(c.get("startDate")).compareTo(norm(t)) <= 0));
        rows.sort(Comparator.comparing((Map<String, Object> c) -> Store.text(c.get("startDate"))).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : rows) {
            out.add(row(c));
        }
        return Reply.rows(out, q);
    }

    private static String day(Object dateTime) {
        String s = Store.text(dateTime);
        return s.length() >= 10 ? s.substring(0, 10) : s;
    }

    /** "2030-1-5" -> "2030-01-05". */
    private static String norm(String d) {
        String[] p = d.trim().split("[- ]");
        if (p.length < 3) {
            return d;
        }
        return String.format("%s-%02d-%02d", p[0], Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    /** A record as the lists read it: every text key present (OutNotes reads several with plain getters). */
    static Map<String, Object> row(Map<String, Object> c) {
        Map<String, Object> m = Store.copy(c);
        for (String k : new String[]{"startAddress", "startPhotopath", "endAddress", "endDate", "endPhotopath", "expenseVoucher",
                "remark", "status", "carType", "ycDeptName", "ycNickname", "ycNumber"}) {
            m.putIfAbsent(k, "");
        }
        for (String k : new String[]{"roadPay", "hpFee", "otherFee"}) {
            m.putIfAbsent(k, 0);
        }
        return m;
    }

    // ---------------------------------------------------------------- start / end

    /** Start (type 1, vehicleId) or end (type 2, recordId) reading: "" when plausible, else the text to confirm. */
    private static Object checkLastMileage(Req q) {
        double mileage = Store.doubleOf(q.param("mileage"), -1);
        if (mileage < 0) {
            return Reply.fail("请输入正确的里程");
        }
        if (q.intParam("type", 1) == 2) {
            Map<String, Object> c = record(q.param("recordId"));
            if (c == null) {
                return Reply.fail("出车记录不存在");
            }
            double start = num(c.get("actsMileage"));
            if (mileage < start) {
                return Reply.ok("收车里程(" + Store.text(mileage) + ")小于出车里程(" + Store.text(start) + ")，是否继续？");
            }
            if (mileage - start > JUMP) {
                return Reply.ok("本次行驶里程超过" + Store.text(JUMP) + "公里，是否继续？");
            }
            return Reply.ok("");
        }
        Map<String, Object> v = Store.get().find("vehicles", "vehicleId", q.param("vehicleId"));
        if (v == null) {
            return Reply.fail("车辆不存在");
        }
        double last = num(v.get("mileage"));
        if (mileage < last) {
            return Reply.ok("出车里程(" + Store.text(mileage) + ")小于该车上次里程(" + Store.text(last) + ")，是否继续？");
        }
        if (mileage - last > JUMP) {
            return Reply.ok("出车里程与该车上次里程相差超过" + Store.text(JUMP) + "公里，是否继续？");
        }
        return Reply.ok("");
    }

    /** 出车: one record per createTamp and user; the vehicle and the driver may not be on another unfinished trip. */
    private static Object driving(Req q) {
        Map<String, Object> in = q.jsonMap();
        Map<String, Object> user = q.user();
        String stamp = Store.text(in.get("createTamp"));
        if (!stamp.isEmpty() && !Store.get().where(RECORDS, c -> Store.same(c.get("userId"), q.userId())
                && stamp.equals(Store.text(c.get("createTamp")))).isEmpty()) {
            return Reply.fail(DUPLICATE);
        }
        Map<String, Object> v = Store.get().find("vehicles", "vehicleId", in.get("vehicleId"));
        if (v == null) {
            return Reply.fail("请选择车辆");
        }
        if (openRecordOf(q.userId()) != null) {
            return Reply.fail("存在未结束的行程，请先收车");
        }
        if (!Store.get().where(RECORDS, c -> Store.same(c.get("vehicleId"), v.get("vehicleId"))
                && Store.intOf(c.get("state"), 1) == 1).isEmpty()) {
            return Reply.fail("该车辆正在出车中");
        }
        String mileage = Store.text(in.get("actsMileage"));
        if (Store.doubleOf(mileage, -1) < 0) {
            return Reply.fail("请输入出车里程");
        }
        int id = Store.get().nextIntId(RECORDS);
        Map<String, Object> c = Reply.map("recordId", id, "companyId", user.get("companyId"), "deptId", user.get("deptId"),
                "vehicleId", v.get("vehicleId"), "vehicleName", v.get("vehicleName"), "vehicleAka", v.get("vehicleAka"),
                "userId", user.get("userId"), "userName", user.get("account"), "nickName", user.get("nickName"),
                "status", in.getOrDefault("status", ""), "carType", in.getOrDefault("carType", ""),
                "remark", in.getOrDefault("remark", ""), "startAddress", in.getOrDefault("address", ""),
                "startLongitude", in.get("startLongitude"), "startLatitude", in.get("startLatitude"),
                "startMileage", Store.doubleOf(mileage, 0), "actsMileage", Store.doubleOf(mileage, 0),
                "startDate", Store.now(), "startPhotopath", in.getOrDefault("startPhotoPath", ""),
                "actsPhotoPath", in.getOrDefault("actsPhotoPath", ""), "createTamp", stamp, "state", 1, "verifyStatus", 0);
        if (Store.intOf(in.get("tripId"), 0) > 0) {
            c.put("tripId", Store.intOf(in.get("tripId"), 0));
            c.put("applyId", Store.intOf(in.get("applyId"), 0));
        }
        Store.get().insert(RECORDS, c);
        if (c.containsKey("tripId")) {
            TripRoutes.driverStarted(c.get("tripId"), q.userId(), id);
        }
        return Reply.okMsg("出车成功", id);
    }

    /** 收车 of an unfinished record: end reading not below the start, fees and vouchers, passenger of the trip. */
    private static Object receiving(Req q) {
        Map<String, Object> in = q.jsonMap();
        Map<String, Object> c = record(in.get("recordId"));
        if (c == null) {
            return Reply.fail("出车记录不存在");
        }
        if (Store.intOf(c.get("state"), 1) == 2) {
            return Reply.fail("该记录已收车");
        }
        if (!Store.same(c.get("userId"), q.userId())) {
            return Reply.fail("只能收自己的车");
        }
        double end = Store.doubleOf(in.get("acteMileage"), -1);
        if (end < 0) {
            return Reply.fail("请输入收车里程");
        }
        if (end < num(c.get("actsMileage"))) {
            return Reply.fail("收车里程不能小于出车里程");
        }
        c.put("endAddress", in.getOrDefault("address", ""));
        c.put("endLongitude", in.get("endLongitude"));
        c.put("endLatitude", in.get("endLatitude"));
        c.put("endMileage", end);
        c.put("acteMileage", end);
        c.put("endDate", Store.now());
        c.put("endPhotopath", in.getOrDefault("endPhotoPath", ""));
        c.put("actePhotoPath", in.getOrDefault("actePhotoPath", ""));
        double hp = num(in.get("hpFee"));
        double road = num(in.get("roadPay"));
        double other = num(in.get("otherFee"));
        c.put("hpFee", hp);
        c.put("roadPay", road);
        c.put("otherFee", other);
        c.put("expenseVoucher", in.getOrDefault("expenseVoucher", ""));
        if (in.containsKey("remark")) {
            c.put("remark", in.get("remark"));
        }
        Map<String, Object> yc = Store.get().find("users", "userId", in.get("ycUserId"));
        if (yc != null) {
            c.put("ycUserId", yc.get("userId"));
            c.put("ycNickname", yc.get("nickName"));
        }
        if (in.get("ycDeptId") != null && !Store.text(in.get("ycDeptId")).isEmpty()) {
            c.put("ycDeptId", in.get("ycDeptId"));
            c.put("ycDeptName", TripRoutes.deptName(in.get("ycDeptId")));
        }
        c.put("drivingTime", hours(c.get("startDate"), c.get("endDate")));
        c.put("verifyStatus", hp + road + other > 0 ? 1 : 4);
        c.put("state", 2);
        Map<String, Object> v = Store.get().find("vehicles", "vehicleId", c.get("vehicleId"));
        if (v != null && end > num(v.get("mileage"))) {
            v.put("mileage", end);
        }
        if (c.get("tripId") != null) {
            TripRoutes.driverEnded(c.get("tripId"), c.get("userId"));
        }
        return Reply.okMsg("收车成功", Store.intOf(c.get("recordId"), 0));
    }

    static double hours(Object from, Object to) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long ms = f.parse(Store.text(to)).getTime() - f.parse(Store.text(from)).getTime();
            return Math.round(ms / 36000.0) / 100.0;
        } catch (ParseException e) {
            return 0;
        }
    }

    /** The passenger of a dispatched trip (prefills the 收车 form); updateFlag false when the trip names one. */
    private static Object ycInfo(Req q) {
        Map<String, Object> t = TripRoutes.trip(q.param("tripId"));
        if (t == null) {
            return Reply.fail("派单不存在");
        }
        Map<String, Object> u = Store.get().find("users", "userId", t.get("ycUserId"));
        Object deptId = t.get("ycDeptId") != null ? t.get("ycDeptId") : u == null ? null : u.get("deptId");
        return Reply.ok(Reply.map("tripId", t.get("tripID"), "ycUserId", u == null ? null : u.get("userId"),
                "ycDeptId", deptId, "ycNickname", u == null ? "" : u.get("nickName"),
                "ycDeptName", deptId == null ? "" : TripRoutes.deptName(deptId),
                "ycNumber", Store.text(t.get("useNumber")), "updateFlag", u == null));
    }

    /** Correct a finished record's odometer readings and fees (the driver's own record, or a manager). */
    private static Object edit(Req q) {
        Map<String, Object> in = q.jsonMap();
        Map<String, Object> c = record(in.get("recordId"));
        if (c == null) {
            return Reply.fail("出车记录不存在");
        }
        if (!Store.same(c.get("userId"), q.userId()) && !LookupRoutes.isManager(q.user())) {
            return Reply.fail("无权修改该记录");
        }
        if (Store.intOf(c.get("verifyStatus"), 0) == 2) {
            return Reply.fail("记录已核实通过，不能修改");
        }
        double s = in.containsKey("actsMileage") ? num(in.get("actsMileage")) : num(c.get("actsMileage"));
        double e = in.containsKey("acteMileage") ? num(in.get("acteMileage")) : num(c.get("acteMileage"));
        if (Store.intOf(c.get("state"), 1) == 2 && e < s) {
            return Reply.fail("收车里程不能小于出车里程");
        }
        c.put("actsMileage", s);
        c.put("startMileage", s);
        if (Store.intOf(c.get("state"), 1) == 2) {
            c.put("acteMileage", e);
            c.put("endMileage", e);
        }
        for (String k : new String[]{"hpFee", "roadPay", "otherFee"}) {
            if (in.containsKey(k)) {
                c.put(k, num(in.get(k)));
            }
        }
        if (Store.intOf(c.get("verifyStatus"), 0) == 3) {
            c.put("verifyStatus", 1);
        }
        return Reply.okMsg("修改成功", null);
    }

    // ---------------------------------------------------------------- position and track

    /** Points of a record in time order; the start (and end) position when none were reported. */
    static List<Map<String, Object>> track(Map<String, Object> c) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (c == null) {
            return out;
        }
        List<Map<String, Object>> pts = Store.get().where(POINTS, "recordId", c.get("recordId"));
        pts.sort(Comparator.comparing(p -> Store.text(p.get("utcDate"))));
        if (pts.isEmpty()) {
            addPoint(out, c.get("startLatitude"), c.get("startLongitude"), c.get("startDate"));
            addPoint(out, c.get("endLatitude"), c.get("endLongitude"), c.get("endDate"));
        }
        for (Map<String, Object> p : pts) {
            out.add(Reply.map("latitude", num(p.get("latitude")), "longitude", num(p.get("longitude")), "utcDate", p.get("utcDate")));
        }
        return out;
    }

    private static void addPoint(List<Map<String, Object>> out, Object lat, Object lng, Object date) {
        if (num(lat) != 0 && num(lng) != 0) {
            out.add(Reply.map("latitude", num(lat), "longitude", num(lng), "utcDate", Store.text(date)));
        }
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    private static double km(List<Map<String, Object>> pts) {
        double m = 0;
        for (int i = 1; i < pts.size(); i++) {
            Map<String, Object> a = pts.get(i - 1);
            Map<String, Object> b = pts.get(i);
            m += metres(num(a.get("latitude")), num(a.get("longitude")), num(b.get("latitude")), num(b.get("longitude")));
        }
        return Math.round(m / 10) / 100.0;
    }

    private static Map<String, Object> vehicleOf(Map<String, Object> c) {
        Map<String, Object> v = Store.get().find("vehicles", "vehicleId", c.get("vehicleId"));
        return v == null ? Reply.map() : v;
    }

    /** Live position of the record's vehicle: its last reported point (else where it started). */
    private static Object locationDetail(Req q) {
        Map<String, Object> c = record(q.param("recordId"));
        if (c == null) {
            return Reply.fail("出车记录不存在");
        }
        Map<String, Object> v = vehicleOf(c);
        List<Map<String, Object>> pts = track(c);
        Map<String, Object> last = pts.isEmpty() ? Reply.map() : pts.get(pts.size() - 1);
        boolean driving = Store.intOf(c.get("state"), 1) == 1;
        return Reply.ok(Reply.map("vehicleName", c.get("vehicleName"), "brand", v.get("brand"), "deviceCode", v.get("deviceCode"),
                "mileage", v.get("mileage"), "utcDate", last.getOrDefault("utcDate", c.get("startDate")),
                "latitude", last.getOrDefault("latitude", 0.0), "longitude", last.getOrDefault("longitude", 0.0),
                "address", driving ? c.get("startAddress") : c.get("endAddress"), "locationStatus", driving ? 1 : 0,
                "locationStatusStr", driving ? "行驶" : "离线", "tripId", c.get("tripId"), "state", c.get("state")));
    }

    /** Summary of a finished trip: readings, GPS distance, duration and the fee lines. */
    private static Object trackDetail(Req q) {
        Map<String, Object> c = record(q.param("recordId"));
        if (c == null) {
            return Reply.fail("出车记录不存在");
        }
        Map<String, Object> v = vehicleOf(c);
        List<Map<String, Object>> pts = track(c);
        Map<String, Object> last = pts.isEmpty() ? Reply.map() : pts.get(pts.size() - 1);
        double h = hours(c.get("startDate"), c.get("endDate"));
        long secs = Math.round(h * 3600);
        List<Map<String, Object>> fees = new ArrayList<>();
        fees.add(Reply.map("fieldLabel", "高速费", "fieldName", "hpFee", "fieldValue", num(c.get("hpFee"))));
        fees.add(Reply.map("fieldLabel", "过路过桥费", "fieldName", "roadPay", "fieldValue", num(c.get("roadPay"))));
        fees.add(Reply.map("fieldLabel", "其他费用", "fieldName", "otherFee", "fieldValue", num(c.get("otherFee"))));
        double total = num(c.get("hpFee")) + num(c.get("roadPay")) + num(c.get("otherFee"));
        return Reply.ok(Reply.map("vehicleName", c.get("vehicleName"), "brand", v.get("brand"), "deviceCode", v.get("deviceCode"),
                "carMileage", Math.max(0, num(c.get("acteMileage")) - num(c.get("actsMileage"))),
                "utcDate", last.getOrDefault("utcDate", c.get("endDate")), "latitude", last.getOrDefault("latitude", 0.0),
                "longitude", last.getOrDefault("longitude", 0.0), "address", c.get("endAddress"), "locationStatus", 0,
                "locationStatusStr", "离线", "state", c.get("state"), "drivingTime", h, "drivingTimeHour", secs / 3600,
                "drivingTimeMinute", secs % 3600 / 60, "drivingTimeSecond", secs % 60, "gpsMileage", km(pts),
                "totalFee", total, "startDate", c.get("startDate"), "endDate", c.get("endDate"),
                "startAddress", c.get("startAddress"), "endAddress", c.get("endAddress"), "detailVOList", fees));
    }

    /** A trip point: of the order's trip when applyId is given, else of the caller's unfinished record. */
    private static Object reportPoint(Req q) {
        Map<String, Object> in = q.jsonMap();
        Map<String, Object> c = null;
        int applyId = Store.intOf(in.get("applyId"), 0);
        if (applyId > 0) {
            Map<String, Object> t = Store.get().find(TripRoutes.TRIPS, "ycApplyId", applyId);
            Map<String, Object> leg = t == null ? null : TripRoutes.legOf(t, q.userId());
            if (leg == null && t != null && !TripRoutes.legs(t).isEmpty()) {
                leg = TripRoutes.legs(t).get(0);
            }
            c = leg == null ? null : record(leg.get("recordId"));
        }
        if (c == null) {
            c = openRecordOf(q.userId());
        }
        if (c == null || Store.intOf(c.get("state"), 1) != 1) {
            return Reply.fail("没有进行中的行程");
        }
        double lat = num(in.get("latitude"));
        double lng = num(in.get("longitude"));
        if (lat == 0 || lng == 0) {
            return Reply.fail("位置无效");
        }
        Store.get().insert(POINTS, Reply.map("id", Store.get().nextIntId(POINTS), "recordId", c.get("recordId"),
                "applyId", applyId, "userId", q.userId(), "latitude", lat, "longitude", lng,
                "utcDate", in.getOrDefault("reportTime", Store.now())));
        return Reply.okMsg("位置上报成功", null);
    }

    /** The plate of a usable vehicle found by alias, id or plate; not usable while on an unfinished trip. */
    private static Object vehicleByAlias(Req q) {
        String a = q.param("alias", "").trim();
        Map<String, Object> v = null;
        for (Map<String, Object> x : Store.get().where("vehicles", "companyId", q.companyId())) {
            if (a.equals(Store.text(x.get("alias"))) || a.equals(Store.text(x.get("vehicleId")))
                    || a.equals(Store.text(x.get("vehicleName")))) {
                v = x;
            }
        }
        if (v == null) {
            return Reply.fail("未找到该车辆");
        }
        String date = q.param("queryDate", Store.today());
        final Object vid = v.get("vehicleId");
        if (date.equals(Store.today()) && !Store.get().where(RECORDS, c -> Store.same(c.get("vehicleId"), vid)
                && Store.intOf(c.get("state"), 1) == 1 && !Store.same(c.get("userId"), q.userId())).isEmpty()) {
            return Reply.fail("该车辆正由他人使用中");
        }
        return Reply.ok(v.get("vehicleName"));
    }

    // ---------------------------------------------------------------- work records

    /** The caller's records of one day, each with its slot's timearea. */
    private static Object workList(Req q) {
        String date = q.param("queryDate", Store.today());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> w : Store.get().where("workRecords", x -> Store.same(x.get("createBy"), q.userId())
                && date.equals(Store.text(x.get("reportDate"))))) {
            Map<String, Object> slot = Store.get().find("workTimeRanges", "id", w.get("dateFlag"));
            Map<String, Object> m = Store.copy(w);
            m.put("timeArea", slot == null ? "" : slot.get("timearea"));
            m.put("dateFlag", Store.text(w.get("dateFlag")));
            out.add(m);
        }
        return Reply.ok(out);
    }

    private static String workCheck(Map<String, Object> in) {
        if (Store.text(in.get("vehicleAka")).isEmpty()) {
            return "车牌号码为空";
        }
        if (Store.text(in.get("workType")).isEmpty()) {
            return "工作类型未选择";
        }
        if (Store.text(in.get("description")).trim().isEmpty()) {
            return "工作内容为空";
        }
        return null;
    }

    /** A record for one slot of today or yesterday; one record per user, day and slot. */
    private static Object workAdd(Req q) {
        Map<String, Object> in = q.jsonMap();
        String bad = workCheck(in);
        if (bad != null) {
            return Reply.fail(bad);
        }
        Map<String, Object> slot = Store.get().find("workTimeRanges", "id", in.get("dateFlag"));
        if (slot == null) {
            return Reply.fail("工作时间段不存在");
        }
        String date = Store.text(in.get("reportDate"));
        if (date.isEmpty()) {
            date = Store.today();
        }
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - 86400000L));
        if (!date.equals(Store.today()) && !date.equals(yesterday)) {
            return Reply.fail("只能填写今天或昨天的工作记录");
        }
        final String d = date;
        if (!Store.get().where("workRecords", x -> Store.same(x.get("createBy"), q.userId()) && d.equals(Store.text(x.get("reportDate")))
                && Store.same(x.get("dateFlag"), slot.get("id"))).isEmpty()) {
            return Reply.fail("该时间段已有工作记录");
        }
        Map<String, Object> user = q.user();
        Store.get().insert("workRecords", Reply.map("workId", Store.get().nextIntId("workRecords"), "companyId", user.get("companyId"),
                "deptId", user.get("deptId"), "deptName", in.get("deptName"), "account", user.get("account"),
                "createBy", user.get("userId"), "vehicleAka", in.get("vehicleAka"), "vhiecleName", in.get("vhiecleName"),
                "workType", in.get("workType"), "description", in.get("description"), "dateFlag", slot.get("id"),
                "reportDate", date, "createTimeTamp", in.get("createTimeTamp")));
        return Reply.okMsg("提交成功", null);
    }

    /** Change the vehicle name, type or content of one of the caller's records. */
    private static Object workEdit(Req q) {
        Map<String, Object> in = q.jsonMap();
        Map<String, Object> w = Store.get().find("workRecords", "workId", in.get("workId"));
        if (w == null) {
            return Reply.fail("工作记录不存在");
        }
        if (!Store.same(w.get("createBy"), q.userId())) {
            return Reply.fail("只能修改自己的工作记录");
        }
        String bad = workCheck(in);
        if (bad != null) {
            return Reply.fail(bad);
        }
        w.put("vhiecleName", in.get("vhiecleName"));
        w.put("workType", in.get("workType"));
        w.put("description", in.get("description"));
        w.put("createTimeTamp", in.get("createTimeTamp"));
        return Reply.okMsg("修改成功", null);
    }
}
