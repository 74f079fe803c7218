package com.valtevio.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Vehicle monitoring: positions, tracks, stops, trip segments, monitoring stations, OBD diagnosis and
 * devices, running status per department. Data (seed-location.json): gpsStates (a vehicle's last report: status,
 * speed, place, odometer, device type), gpsPoints (track points), stations, obdDiagnosis.
 * A record's time is its "time" (yyyy-MM-dd HH:mm:ss) or "minutesAgo" counted back from its first use, so
 * the seed always lies in the recent past. Stops are the runs of standing points (speed 0) of a track, trip segments
 * the runs of moving points; points of a vehicle that reported nothing yet make it 设备未上线 (6).
 * Vehicle status: 0 怠速 · 1 行驶中 · 2 设备拔出 · 3 离线 · 4 设备到期 · 5 熄火 · 6 设备未上线.
 */
public final class GpsRoutes implements Routes {

    private static final String SECOND = "yyyy-MM-dd HH:mm:ss";

    @Override
    public void register(Router r) {
        r.get("api/system/gps/getVehicleInfoForData/v27", GpsRoutes::vehiclesWithStatus);
        r.any("api/system/gps/getGPSInfoByVehicle", GpsRoutes::positions);
        r.get("api/system/gps/vehicle/info", GpsRoutes::diagnosis);
        r.get("api/system/gps/getTrackData", GpsRoutes::track);
        r.get("api/system/gps/segmentation/list", GpsRoutes::segments);
        r.get("api/system/gps/getObdCodeAndTime", GpsRoutes::obdDevice);
        r.post("api/system/gps/getObdCodeAndTime", GpsRoutes::legacyObdDevice);
        r.get("api/system/station/hasStation", q -> Reply.ok(!stations(q).isEmpty()));
        r.get("api/system/station/location", q -> Reply.ok(stations(q)));
        r.get("api/system/station/{id}", GpsRoutes::station);
        r.get("basic/vehicle/ext/info/location/{id}", GpsRoutes::extInfo);
        r.get("basic/vehicle/device/video/state/{id}", GpsRoutes::videoState);
        r.get("api/vehicle/getVehicleInfoForData", GpsRoutes::vehicles);
        r.get("api/vehicle/vehicleOperationStatusFace", GpsRoutes::statusPerDept);
        r.get("api/vehicle/vehicleOperationDeatilFace", GpsRoutes::statusDetail);
        r.any("AndroidFaceController/getDeptsHasCars", GpsRoutes::legacyDepts);
        r.any("AndroidFaceController/getvehicleInfoForParamFace", GpsRoutes::legacySearch);
    }

    // ---- store ----

    static List<Map<String, Object>> companyVehicles(Req q) {
        List<Map<String, Object>> out = new ArrayList<>(LookupRoutes.vehicles(q.intParam("companyId", q.companyId())));
        out.sort(Comparator.comparingInt(v -> Store.intOf(v.get("vehicleId"), 0)));
        return out;
    }

    static Map<String, Object> vehicle(Object vehicleId) {
        return Store.get().find("vehicles", "vehicleId", vehicleId);
    }

    /** A vehicle by plate or in-house code. */
    static Map<String, Object> vehicleByName(Req q, String name) {
        for (Map<String, Object> v : companyVehicles(q)) {
            if (name.equals(Store.text(v.get("vehicleName"))) || name.equals(Store.text(v.get("vehicleAka")))) {
                return v;
            }
        }
        return null;
    }

    static Map<String, Object> state(Object vehicleId) {
        return Store.get().find("gpsStates", "vehicleId", vehicleId);
    }

    static int status(Map<String, Object> v) {
        Map<String, Object> s = state(v.get("vehicleId"));
        return s == null ? 6 : Store.intOf(s.get("status"), 6);
    }

    /** Time of a record in ms: "time", else "minutesAgo" before now. */
    static long time(Map<String, Object> rec) {
        Object t = rec.get("time");
        if (t != null) {
            try {
                return new SimpleDateFormat(SECOND, Locale.CHINA).parse(Store.text(t)).getTime();
            } catch (Exception e) {
                // fall through to minutesAgo
            }
        }
        // fixed at first use, so a record keeps its moment from one request to the next
        long ms = System.currentTimeMillis() - (long) (Store.doubleOf(rec.get("minutesAgo"), 0) * 60000L);
        rec.put("time", format(ms));
        return time(rec);
    }

    static String format(long ms) {
        return new SimpleDateFormat(SECOND, Locale.CHINA).format(new Date(ms));
    }

    static long parse(String s, long def) {
        try {
            return new SimpleDateFormat(SECOND, Locale.CHINA).parse(s.trim()).getTime();
        } catch (Exception e) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(s.trim()).getTime();
            } catch (Exception e2) {
                return def;
            }
        }
    }

    /** The bound driver's user record, or null. */
    static Map<String, Object> driver(Object vehicleId) {
        Map<String, Object> d = Store.get().find("drivers", "vehicleId", vehicleId);
        return d == null ? null : Store.get().find("users", "userId", d.get("userId"));
    }

    // ---- vehicle lists ----

    /** Vehicles of a department (and those below it) or matching a plate/code fragment. */
    static List<Map<String, Object>> pick(Req q) {
        List<Map<String, Object>> all = companyVehicles(q);
        String name = q.param("vehicleName", "").trim();
        if (!name.isEmpty()) {
            return Store.filter(all, v -> Store.text(v.get("vehicleName")).contains(name)
                    || Store.text(v.get("vehicleAka")).contains(name));
        }
        String deptId = q.param("deptId", "").trim();
        if (!deptId.isEmpty()) {
            List<String> ids = LookupRoutes.subtree(q.companyId(), deptId);
            return Store.filter(all, v -> ids.contains(Store.text(v.get("deptId"))));
        }
        return all;
    }

    private static Object vehicles(Req q) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : pick(q)) {
            out.add(Reply.map("vehicleId", v.get("vehicleId"), "vehicleName", v.get("vehicleName"),
                    "vehicleAka", v.get("vehicleAka"), "brand", v.get("brand"),
                    "params", Reply.map("obdStatus", status(v) == 4 ? 1 : 0)));
        }
        return out.isEmpty() ? Reply.okMsg("未查询到车辆", out) : Reply.ok(out);
    }

    private static Object vehiclesWithStatus(Req q) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : pick(q)) {
            Map<String, Object> s = state(v.get("vehicleId"));
            Map<String, Object> row = Reply.map("vehicleId", v.get("vehicleId"), "vehicleName", v.get("vehicleName"),
                    "vehicleAka", v.get("vehicleAka"), "status", status(v));
            if (s != null) {
                row.put("speed", Store.text(s.get("speed")));
                row.put("offlineTime", format(time(s)));
            }
            out.add(row);
        }
        return Reply.ok(out);
    }

    /** Last positions of the named vehicles ("plate1,plate2"); vehicles that never reported are left out. */
    private static Object positions(Req q) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String name : q.param("vehicleName", "").split(",")) {
            Map<String, Object> v = vehicleByName(q, name.trim());
            Map<String, Object> s = v == null ? null : state(v.get("vehicleId"));
            if (s == null) {
                continue;
            }
            Map<String, Object> d = driver(v.get("vehicleId"));
            out.add(Reply.map("vehicleId", v.get("vehicleId"), "vehicleName", v.get("vehicleName"),
                    "vehicleAka", v.get("vehicleAka"), "latitude", s.get("latitude"), "longitude", s.get("longitude"),
                    "carAddress", s.get("address"), "speed", Store.text(s.get("speed")),
                    "nickName", d == null ? null : d.get("nickName"), "phonenumber", d == null ? null : d.get("phonenumber"),
                    "deptId", v.get("deptId"), "velStatus", Store.intOf(s.get("status"), 6) == 1 || Store.intOf(s.get("status"), 6) == 0 ? "点火" : "熄火",
                    "status", Store.intOf(s.get("status"), 6), "totalNum", s.get("totalNum"),
                    // the app turns this with Utils.timeStamp2Date: a time stamp in ms
                    "utcDate", String.valueOf(time(s))));
        }
        return Reply.ok(out);
    }

    private static Object extInfo(Req q) {
        Map<String, Object> v = vehicle(q.pathVar("id"));
        if (v == null) {
            return Reply.fail("车辆不存在");
        }
        Map<String, Object> s = state(v.get("vehicleId"));
        Map<String, Object> d = driver(v.get("vehicleId"));
        return Reply.ok(Reply.map("obdCategory", Store.intOf(v.get("obdCategory"), 0), "deviceCode", v.get("deviceCode"),
                "driverName", d == null ? "" : d.get("nickName"), "phoneNumber", d == null ? "" : d.get("phonenumber"),
                "deptName", StatsRoutes.deptName(v.get("deptId")), "brand", v.get("brand"),
                "todayMileage", todayMileage(v.get("vehicleId"), s)));
    }

    /** Odometer growth since midnight from the track, or the state's figure when there is no track today. */
    static double todayMileage(Object vehicleId, Map<String, Object> s) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        List<Map<String, Object>> pts = points(vehicleId, c.getTimeInMillis(), System.currentTimeMillis());
        if (pts.size() > 1) {
            return round(Store.doubleOf(pts.get(pts.size() - 1).get("totalNum"), 0) - Store.doubleOf(pts.get(0).get("totalNum"), 0));
        }
        return s == null ? 0 : Store.doubleOf(s.get("todayMileage"), 0);
    }

    private static Object videoState(Req q) {
        Map<String, Object> d = Store.get().find("videoDevices", "vehicleId", q.pathVar("id"));
        if (d == null) {
            return Reply.fail("该车辆未安装视频设备");
        }
        return Boolean.TRUE.equals(d.get("online")) ? Reply.ok() : Reply.fail("视频设备不在线");
    }

    // ---- tracks ----

    /** Track points of a vehicle inside [from, to], oldest first. */
    static List<Map<String, Object>> points(Object vehicleId, long from, long to) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : Store.get().table("gpsPoints")) {
            long t = time(p);
            if (Store.same(p.get("vehicleId"), vehicleId) && t >= from && t <= to) {
                out.add(p);
            }
        }
        out.sort(Comparator.comparingLong(GpsRoutes::time));
        return out;
    }

    static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    /** Runs of points that stand (speed 0) or move, in order. */
    static List<List<Map<String, Object>>> runs(List<Map<String, Object>> pts, boolean standing) {
        List<List<Map<String, Object>>> out = new ArrayList<>();
        List<Map<String, Object>> cur = null;
        for (Map<String, Object> p : pts) {
            boolean stands = Store.doubleOf(p.get("speed"), 0) == 0;
            if (stands == standing) {
                if (cur == null) {
                    cur = new ArrayList<>();
                    out.add(cur);
                }
                cur.add(p);
            } else {
                cur = null;
            }
        }
        return Store.filter(out, run -> run.size() > 1);
    }

    private static Object track(Req q) {
        Map<String, Object> v = vehicleByName(q, q.param("vehicleName", "").trim());
        if (v == null) {
            return Reply.fail("未找到该车辆");
        }
        long from = parse(q.param("startTime", ""), 0);
        long to = parse(q.param("endTime", ""), System.currentTimeMillis());
        List<Map<String, Object>> pts = points(v.get("vehicleId"), from, to);
        List<Map<String, Object>> track = new ArrayList<>();
        for (Map<String, Object> p : pts) {
            track.add(Reply.map("latitude", Store.doubleOf(p.get("latitude"), 0), "longitude", Store.doubleOf(p.get("longitude"), 0),
                    "utcDate", format(time(p)), "speed", Store.doubleOf(p.get("speed"), 0), "totalNum", Store.doubleOf(p.get("totalNum"), 0)));
        }
        Map<String, Object> d = driver(v.get("vehicleId"));
        List<Map<String, Object>> stops = new ArrayList<>();
        for (List<Map<String, Object>> run : runs(pts, true)) {
            Map<String, Object> first = run.get(0);
            long start = time(first);
            long end = time(run.get(run.size() - 1));
            stops.add(Reply.map("location", Store.text(first.get("address")), "vehicleCard", v.get("vehicleName"),
                    "userName", d == null ? null : d.get("nickName"), "startTime", format(start), "endTime", format(end),
                    "time", round((end - start) / 60000.0), "latitude", Store.doubleOf(first.get("latitude"), 0),
                    "longitude", Store.doubleOf(first.get("longitude"), 0)));
        }
        return Reply.ok(Reply.map("track", track, "stop", stops));
    }

    /** Trip segments (runs of moving points, with the standing point before and after) in a time range. */
    private static Object segments(Req q) {
        Map<String, Object> v = vehicle(q.param("vehicleId", ""));
        if (v == null) {
            return Reply.fail("未找到该车辆");
        }
        long from = parse(q.param("startTime", ""), 0);
        long to = parse(q.param("endTime", ""), System.currentTimeMillis());
        List<Map<String, Object>> pts = points(v.get("vehicleId"), from, to);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (List<Map<String, Object>> run : runs(pts, false)) {
            int i = pts.indexOf(run.get(0));
            int j = pts.indexOf(run.get(run.size() - 1));
            Map<String, Object> a = pts.get(Math.max(0, i - 1));
            Map<String, Object> b = pts.get(Math.min(pts.size() - 1, j + 1));
            double km = round(Store.doubleOf(b.get("totalNum"), 0) - Store.doubleOf(a.get("totalNum"), 0));
            long minutes = Math.round((time(b) - time(a)) / 60000.0);
            // fuel at the vehicle's rate in litres per 100 km (8 when the vehicle has none)
            double oil = round(km * Store.doubleOf(v.get("fuelPer100km"), 8) / 100);
            rows.add(Reply.map("startTime", format(time(a)), "endTime", format(time(b)),
                    "startAddress", Store.text(a.get("address")), "endAddress", Store.text(b.get("address")),
                    "mileage", km, "drivingTime", String.valueOf(minutes), "currentOil", String.valueOf(oil)));
        }
        return Reply.rows(Store.page(rows, q), rows.size());
    }

    // ---- stations ----

    static List<Map<String, Object>> stations(Req q) {
        return Store.get().where("stations", "companyId", q.companyId());
    }

    private static Object station(Req q) {
        for (Map<String, Object> s : stations(q)) {
            if (Store.same(s.get("id"), q.pathVar("id"))) {
                return Reply.ok(s);
            }
        }
        return Reply.fail("监测站不存在");
    }

    // ---- OBD ----

    private static Object diagnosis(Req q) {
        Map<String, Object> d = Store.get().find("obdDiagnosis", "vehicleId", q.param("vehicleId", ""));
        if (d == null) {
            return Reply.fail("暂无车况数据");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("diagnosisDate", format(System.currentTimeMillis() - (long) (Store.doubleOf(d.get("diagnosisMinutesAgo"), 0) * 60000L)));
        out.put("diagnosisList", d.get("diagnosisList"));
        out.put("faultCodeDate", format(System.currentTimeMillis() - (long) (Store.doubleOf(d.get("faultMinutesAgo"), 0) * 60000L)));
        out.put("faultList", d.get("faultList") == null ? new ArrayList<>() : d.get("faultList"));
        return Reply.ok(out);
    }

    /** The device of a vehicle given by its in-house code (or plate): number, last report, NEW (one light) / OLD (three). */
    private static Object obdDevice(Req q) {
        String alias = q.param("alias", "").trim();
        Map<String, Object> v = alias.isEmpty() ? null : vehicleByName(q, alias);
        if (v == null) {
            return Reply.fail("未找到该车辆");
        }
        Map<String, Object> s = state(v.get("vehicleId"));
        if (s == null) {
            return Reply.fail("该车辆的设备尚未上线");
        }
        return Reply.ok(Reply.map("licensePlate", v.get("deviceCode"), "utcDate", format(time(s)), "type", s.get("deviceType")));
    }

    /** The old OBD screen's form: the device of a vehicle by plate, answered as {flag, obdnum, obdlasttime}. */
    private static Object legacyObdDevice(Req q) {
        String plate = q.param("licenseplate", "").trim();
        Map<String, Object> v = plate.isEmpty() ? null : vehicleByName(q, plate);
        Map<String, Object> s = v == null ? null : state(v.get("vehicleId"));
        if (s == null) {
            return Reply.map("flag", "查询失败");
        }
        return Reply.map("flag", "查询成功", "obdnum", v.get("deviceCode"), "obdlasttime", format(time(s)));
    }

    // ---- running status ----

    private static final String[] COUNTS = {"runNum", "1", "stopNum", "0", "stopping", "5", "neverReported", "6",
            "offLinePull", "2", "expired", "4", "offLine", "3"};

    /** Counts per status of the vehicles of each department that holds any (children of orgid when given), then 合计. */
    private static Object statusPerDept(Req q) {
        int companyId = q.intParam("companyId", q.companyId());
        List<Map<String, Object>> vs = companyVehicles(q);
        List<Map<String, Object>> depts = LookupRoutes.depts(companyId);
        String orgid = q.param("orgid", "").trim();
        List<Map<String, Object>> rows = new ArrayList<>();
        int[] total = new int[COUNTS.length / 2];
        for (Map<String, Object> d : depts) {
            if (!orgid.isEmpty() && !Store.same(d.get("parentId"), orgid)) {
                continue;
            }
            List<String> ids = orgid.isEmpty() ? java.util.Collections.singletonList(Store.text(d.get("deptId")))
                    : LookupRoutes.subtree(companyId, d.get("deptId"));
            List<Map<String, Object>> mine = Store.filter(vs, v -> ids.contains(Store.text(v.get("deptId"))));
            if (mine.isEmpty()) {
                continue;
            }
            Map<String, Object> row = Reply.map("deptId", d.get("deptId"), "deptName", d.get("deptName"));
            for (int i = 0; i < COUNTS.length; i += 2) {
                int status = Integer.parseInt(COUNTS[i + 1]);
                int n = Store.filter(mine, v -> status(v) == status).size();
                row.put(COUNTS[i], n);
                total[i / 2] += n;
            }
            int children = 0;
            for (Map<String, Object> c : depts) {
                if (Store.same(c.get("parentId"), d.get("deptId"))) {
                    children++;
                }
            }
            row.put("signNum", children);
            rows.add(row);
        }
        Map<String, Object> sum = Reply.map("deptId", "", "deptName", "合计");
        for (int i = 0; i < COUNTS.length; i += 2) {
            sum.put(COUNTS[i], total[i / 2]);
        }
        sum.put("signNum", 0);
        rows.add(sum);
        return Reply.ok(rows);
    }

    /** The vehicles of a department (all when deptId is empty) in one status (flag = status code). */
    private static Object statusDetail(Req q) {
        int flag = q.intParam("flag", -1);
        String deptId = q.param("deptId", "").trim();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : companyVehicles(q)) {
            if ((!deptId.isEmpty() && !Store.same(v.get("deptId"), deptId)) || status(v) != flag) {
                continue;
            }
            Map<String, Object> s = state(v.get("vehicleId"));
            out.add(Reply.map("deptName", StatsRoutes.deptName(v.get("deptId")), "vehicleName", v.get("vehicleName"),
                    "vdate", s == null ? null : format(time(s)), "location", s == null ? null : s.get("address")));
        }
        return Reply.ok(out);
    }

    // ---- legacy (old location screen) ----

    /** Departments holding vehicles as the old server sent them: an array of arrays of {orgid, superiorid, orgname, carNum}. */
    private static Object legacyDepts(Req q) {
        int companyId = q.intParam("companyid", q.companyId());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> d : LookupRoutes.depts(companyId)) {
            List<String> ids = LookupRoutes.subtree(companyId, d.get("deptId"));
            int n = Store.filter(LookupRoutes.vehicles(companyId), v -> ids.contains(Store.text(v.get("deptId")))).size();
            rows.add(Reply.map("orgid", d.get("deptId"), "superiorid", d.get("parentId"), "orgname", d.get("deptName"),
                    "carNum", String.valueOf(n)));
        }
        List<Object> out = new ArrayList<>();
        out.add(rows);
        return out;
    }

    private static Object legacySearch(Req q) {
        String key = q.param("carNum", "").trim();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : companyVehicles(q)) {
            if (Store.text(v.get("vehicleName")).contains(key) || Store.text(v.get("vehicleAka")).contains(key)) {
                out.add(Reply.map("carCode", v.get("vehicleAka"), "carNum", v.get("vehicleName")));
            }
        }
        return out;
    }
}
