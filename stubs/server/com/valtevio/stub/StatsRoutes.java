/*
 * Registers thirteen report endpoints that build rankings and aggregates over the store's
 * vehicles, departments, users and activity tables. Most handlers first narrow the vehicles to the
 * caller's scope through vehicles(q): the whole company for a manager, otherwise the caller's
 * department subtree. They turn startDate/endDate into a millisecond range with range() and sum
 * each vehicle's records from records() and tripTotals(). A record's time comes from time(), which
 * uses its "time" text or else counts daysAgo back from now at "at" (09:00 by default). monthly
 * and carTop use month periods from months(). The measure endpoints derive litres per 100 km for
 * each refuel from odometer differences in measures().
 */
package com.valtevio.stub;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Statistics (reports tab): rankings and aggregates computed from the store's vehicles, departments,
 * users and the activity tables of seed-statistics.json: vehicleTrips (出车: hours, mileage, abnormal flags),
 * refuelRecords (加油: litres, money, odometer), idleRecords (停车未熄火: minutes, place) and drivingEvents
 * (急加速 etc.). A record's time is its "time" (yyyy-MM-dd HH:mm:ss) or, for seed rows, "daysAgo" + "at"
 * (HH:mm) counted back from today, so the seed stays inside the screens' default periods.
 * A manager (admin/dispatcher) sees the whole company, anyone else their department and those below it.
 */
public final class StatsRoutes implements Routes {

    private static final String DAY = "yyyy-MM-dd";
    private static final String SECOND = "yyyy-MM-dd HH:mm:ss";

    @Override
    public void register(Router r) {
        r.any("api/Behavior/oilWearTOPNFace", StatsRoutes::oilRanking);
        r.any("api/Behavior/carRouTerCordList", StatsRoutes::idleRanking);
        r.any("api/Behavior/carRouTerCordDrillingList", StatsRoutes::idleDrill);
        r.any("api/Behavior/VehicleAnalysisList", StatsRoutes::useRanking);
        r.any("api/Behavior/DepartmentcarAnalysisFace", StatsRoutes::deptUse);
        r.any("api/Behavior/drivingBehaviorList", StatsRoutes::driving);
        r.any("api/Refueling/vehicleKpilist", StatsRoutes::kpi);
        r.any("api/Behavior/FuelDataList2", StatsRoutes::monthly);
        r.any("api/Behavior/FuelDataList", StatsRoutes::carTop);
        r.any("api/data/center/measure/list", StatsRoutes::measureList);
        r.any("api/data/center/measure/details", StatsRoutes::measureDetails);
        r.any("api/data/center/measure/detailsChart", StatsRoutes::measureChart);
        r.any("AndroidFaceController/getSupOrg", StatsRoutes::supOrg);
    }

    // ---- scope, time ----

    /** Vehicles the user may see, in vehicleId order. */
    static List<Map<String, Object>> vehicles(Req q) {
        int companyId = q.companyId();
        List<Map<String, Object>> all = LookupRoutes.vehicles(companyId);
        List<Map<String, Object>> out = new ArrayList<>(all);
        if (!LookupRoutes.isManager(q.user())) {
            List<String> ids = LookupRoutes.subtree(companyId, q.user().get("deptId"));
            out = Store.filter(all, v -> ids.contains(Store.text(v.get("deptId"))));
        }
        out.sort(Comparator.comparingInt(v -> Store.intOf(v.get("vehicleId"), 0)));
        return out;
    }

    static Map<String, Object> dept(Object deptId) {
        return Store.get().find("depts", "deptId", deptId);
    }

    static String deptName(Object deptId) {
        Map<String, Object> d = dept(deptId);
        return d == null ? "" : Store.text(d.get("deptName"));
    }

    static Map<String, Object> user(Object userId) {
        return Store.get().find("users", "userId", userId);
    }

    /** Time of a record in ms. */
    static long time(Map<String, Object> rec) {
        Object t = rec.get("time");
        if (t != null) {
            Date d = parse(Store.text(t));
            if (d != null) {
                return d.getTime();
            }
        }
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -Store.intOf(rec.get("daysAgo"), 0));
        String at = Store.text(rec.get("at"));
        int h = 9;
        int m = 0;
        if (at.matches("\\d{1,2}:\\d{2}")) {
            h = Integer.parseInt(at.split(":")[0]);
            m = Integer.parseInt(at.split(":")[1]);
        }
        c.set(Calendar.HOUR_OF_DAY, h);
        c.set(Calendar.MINUTE, m);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static Date parse(String s) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        s = s.trim();
        try {
            return new SimpleDateFormat(s.length() > 10 ? SECOND : DAY).parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    /** [from, to] in ms from start/end texts: a bare date covers its whole day; empty = open. */
    static long[] range(String start, String end) {
        Date s = parse(start);
        Date e = parse(end);
        long to = Long.MAX_VALUE;
        if (e != null) {
            to = e.getTime() + (end.trim().length() <= 10 ? 24L * 3600 * 1000 - 1 : 999);
        }
        return new long[]{s == null ? Long.MIN_VALUE : s.getTime(), to};
    }

    /** Range of whole days from monthsAgo(fromMonths) to monthsAgo(toMonths) (0 = today), as the app's periods. */
    static long[] months(int fromMonths, int toMonths) {
        return range(monthsAgo(fromMonths), monthsAgo(toMonths));
    }

    static String monthsAgo(int months) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -months);
        return new SimpleDateFormat(DAY).format(c.getTime());
    }

    static boolean in(Map<String, Object> rec, long[] range) {
        long t = time(rec);
        return t >= range[0] && t <= range[1];
    }

    static List<Map<String, Object>> records(String table, Object vehicleId, long[] range) {
        return Store.get().where(table, r -> Store.same(r.get("vehicleId"), vehicleId) && in(r, range));
    }

    static double sum(List<Map<String, Object>> rows, String key) {
        double s = 0;
        for (Map<String, Object> r : rows) {
            s += Store.doubleOf(r.get(key), 0);
        }
        return s;
    }

    static double round(double v, int scale) {
        return new BigDecimal(v).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** Change against the earlier value as "+12.50%" / "-3.00%"; "--" when the earlier value is 0. */
    static String ratio(double cur, double prev) {
        if (prev == 0) {
            return "--";
        }
        double p = round((cur - prev) / prev * 100, 2);
        return (p > 0 ? "+" : "") + String.format("%.2f", p) + "%";
    }

    /** Sort by "col desc|asc" or by col with a "0" (desc) / "1" (asc) direction; only known columns. */
    static void sort(List<Map<String, Object>> rows, String orderBy, String direction, List<String> allowed) {
        if (orderBy == null || orderBy.trim().isEmpty()) {
            return;
        }
        String[] parts = orderBy.trim().split("\\s+");
        String col = parts[0];
        if (!allowed.contains(col)) {
            return;
        }
        boolean desc = parts.length > 1 ? parts[1].equalsIgnoreCase("desc") : !"1".equals(direction);
        Comparator<Map<String, Object>> c = Comparator.comparingDouble(r -> Store.doubleOf(r.get(col), 0));
        rows.sort(desc ? c.reversed() : c);
    }

    static boolean fuelMatches(Map<String, Object> vehicle, String fuelType) {
        if (fuelType == null || fuelType.isEmpty()) {
            return true;
        }
        String f = Store.text(vehicle.get("fuelType"));
        return f.contains(fuelType);
    }

    // ---- per-vehicle activity ----

    /** Trip totals of a vehicle in a range: count, normal, outAbnormal, trackAbnormal, hours, mileage. */
    static Map<String, Object> tripTotals(Object vehicleId, long[] range) {
        List<Map<String, Object>> trips = records("vehicleTrips", vehicleId, range);
        int normal = 0;
        int out = 0;
        int track = 0;
        for (Map<String, Object> t : trips) {
            boolean o = Store.intOf(t.get("outAbnormal"), 0) == 1;
            boolean k = Store.intOf(t.get("trackAbnormal"), 0) == 1;
            if (o) {
                out++;
            }
            if (k) {
                track++;
            }
            if (!o && !k) {
                normal++;
            }
        }
        return Reply.map("count", trips.size(), "normal", normal, "outAbnormal", out, "trackAbnormal", track,
                "hours", round(sum(trips, "hours"), 2), "mileage", round(sum(trips, "mileage"), 2));
    }

    // ---- TOPN ----

    /** 油耗分析: per vehicle of the fuel type, litres, money and driven km/hours in the range. */
    private static Object oilRanking(Req q) {
        long[] range = range(q.param("startDate"), q.param("endDate"));
        String fuel = q.param("fuelType", "");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> v : vehicles(q)) {
            if (!fuelMatches(v, fuel)) {
                continue;
            }
            Object id = v.get("vehicleId");
            List<Map<String, Object>> refuels = records("refuelRecords", id, range);
            Map<String, Object> trips = tripTotals(id, range);
            if (refuels.isEmpty() && Store.intOf(trips.get("count"), 0) == 0) {
                continue;
            }
            double litres = round(sum(refuels, "amount"), 2);
            double km = Store.doubleOf(trips.get("mileage"), 0);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("dept_id", v.get("deptId"));
            row.put("dept_name", deptName(v.get("deptId")));
            row.put("vehicle_name", v.get("vehicleName"));
            row.put("hundredkilometers", km > 0 ? round(litres / km * 100, 2) : null);
            row.put("totalamount", litres);
            row.put("totalmileage", km);
            row.put("petroladded", round(sum(refuels, "money"), 2));
            row.put("accumulatedrunning", trips.get("hours"));
            rows.add(row);
        }
        sort(rows, q.param("orderby"), q.param("upOrDown"),
                List.of("hundredkilometers", "totalamount", "totalmileage", "petroladded", "accumulatedrunning"));
        return Reply.rows(rows, rows.size());
    }

    /** 停车未熄火: per vehicle, number of idle stops and their minutes; paged by page/rows. */
    private static Object idleRanking(Req q) {
        long[] range = range(q.param("startDate"), q.param("endDate"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> v : vehicles(q)) {
            List<Map<String, Object>> stops = records("idleRecords", v.get("vehicleId"), range);
            if (stops.isEmpty()) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", v.get("vehicleId"));
            row.put("dept_id", v.get("deptId"));
            row.put("dept_name", deptName(v.get("deptId")));
            row.put("vehicle_name", v.get("vehicleName"));
            row.put("nostallnumber", stops.size());
            row.put("nostalltime", Store.intOf(round(sum(stops, "minutes"), 0), 0));
            rows.add(row);
        }
        sort(rows, q.param("orderby"), q.param("sort"), List.of("nostallnumber", "nostalltime"));
        return Reply.rows(rows, q);
    }

    /** The idle stops of one vehicle (by plate) in the range, oldest first. */
    private static Object idleDrill(Req q) {
        long[] range = range(q.param("startDate"), q.param("endDate"));
        String plate = q.param("vehicleName", "");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> v : vehicles(q)) {
            if (!plate.equals(Store.text(v.get("vehicleName")))) {
                continue;
            }
            List<Map<String, Object>> stops = records("idleRecords", v.get("vehicleId"), range);
            stops.sort(Comparator.comparingLong(StatsRoutes::time));
            for (Map<String, Object> s : stops) {
                long start = time(s);
                long end = start + Store.longOf(s.get("minutes"), 0) * 60000L;
                Map<String, Object> driver = user(s.get("driverId"));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("vdate", new SimpleDateFormat(DAY).format(new Date(start)));
                row.put("vehicle_name", v.get("vehicleName"));
                row.put("dept_id", v.get("deptId"));
                row.put("dept_name", deptName(v.get("deptId")));
                row.put("drivername", driver == null ? "" : driver.get("nickName"));
                row.put("nostall", Store.intOf(s.get("minutes"), 0));
                row.put("startdate", new SimpleDateFormat(SECOND).format(new Date(start)));
                row.put("enddate", String.valueOf(end));
                row.put("location", Store.text(s.get("location")));
                row.put("latitude", Store.doubleOf(s.get("latitude"), 0));
                row.put("longitude", Store.doubleOf(s.get("longitude"), 0));
                rows.add(row);
            }
        }
        return Reply.rows(rows, rows.size());
    }

    /** 用车分析: per vehicle with trips, normal and abnormal uses, hours and km. */
    private static Object useRanking(Req q) {
        long[] range = range(q.param("startDate"), q.param("endDate"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> v : vehicles(q)) {
            Map<String, Object> t = tripTotals(v.get("vehicleId"), range);
            if (Store.intOf(t.get("count"), 0) == 0) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", v.get("vehicleId"));
            row.put("dept_name", deptName(v.get("deptId")));
            row.put("vehicle_name", v.get("vehicleName"));
            row.put("normal_day", t.get("normal"));
            row.put("carout_num", t.get("outAbnormal"));
            row.put("his_num", t.get("trackAbnormal"));
            row.put("carAbnormalCount", Store.intOf(t.get("outAbnormal"), 0) + Store.intOf(t.get("trackAbnormal"), 0));
            row.put("travel_times", t.get("hours"));
            row.put("mileage", t.get("mileage"));
            rows.add(row);
        }
        sort(rows, q.param("orderby"), null,
                List.of("normal_day", "carout_num", "his_num", "carAbnormalCount", "travel_times", "mileage"));
        return Reply.rows(rows, rows.size());
    }

    /** Departments owning visible vehicles, in deptId order. */
    static List<Object> vehicleDepts(List<Map<String, Object>> vehicles) {
        List<Object> out = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Map<String, Object> v : vehicles) {
            String d = Store.text(v.get("deptId"));
            if (!seen.contains(d)) {
                seen.add(d);
                out.add(v.get("deptId"));
            }
        }
        out.sort(Comparator.comparingInt(d -> Store.intOf(d, 0)));
        return out;
    }

    static List<Map<String, Object>> ofDept(List<Map<String, Object>> vehicles, Object deptId) {
        return Store.filter(vehicles, v -> Store.same(v.get("deptId"), deptId));
    }

    /** 部门用车: the use figures summed per department; carAbnormalCount = vehicles with any abnormal use. */
    private static Object deptUse(Req q) {
        long[] range = range(q.param("startDate"), q.param("endDate"));
        List<Map<String, Object>> vehicles = vehicles(q);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object deptId : vehicleDepts(vehicles)) {
            int normal = 0;
            int out = 0;
            int track = 0;
            int abnormalCars = 0;
            double hours = 0;
            double km = 0;
            for (Map<String, Object> v : ofDept(vehicles, deptId)) {
                Map<String, Object> t = tripTotals(v.get("vehicleId"), range);
                normal += Store.intOf(t.get("normal"), 0);
                out += Store.intOf(t.get("outAbnormal"), 0);
                track += Store.intOf(t.get("trackAbnormal"), 0);
                if (Store.intOf(t.get("outAbnormal"), 0) + Store.intOf(t.get("trackAbnormal"), 0) > 0) {
                    abnormalCars++;
                }
                hours += Store.doubleOf(t.get("hours"), 0);
                km += Store.doubleOf(t.get("mileage"), 0);
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("dept_name", deptName(deptId));
            row.put("normal_day", normal);
            row.put("carout_num", out);
            row.put("his_num", track);
            row.put("carAbnormalCount", abnormalCars);
            row.put("travel_times", round(hours, 2));
            row.put("mileage", round(km, 2));
            rows.add(row);
        }
        return Reply.rows(rows, rows.size());
    }

    /** 驾驶行为: per driver (name filter: contains), the counted events of each kind. */
    private static Object driving(Req q) {
        long[] range = range(q.param("startDate"), q.param("endDate"));
        String name = q.param("driverName", "").trim();
        List<Map<String, Object>> events = Store.get().where("drivingEvents", e -> in(e, range));
        List<Map<String, Object>> rows = new ArrayList<>();
        List<Map<String, Object>> drivers = Store.get().where("users", u -> Store.same(u.get("companyId"), q.companyId())
                && u.get("roles") instanceof List && ((List<?>) u.get("roles")).contains("driver"));
        List<String> visibleDepts = LookupRoutes.isManager(q.user()) ? null
                : LookupRoutes.subtree(q.companyId(), q.user().get("deptId"));
        for (Map<String, Object> d : drivers) {
            String nick = Store.text(d.get("nickName"));
            if (!name.isEmpty() && !nick.contains(name)) {
                continue;
            }
            if (visibleDepts != null && !visibleDepts.contains(Store.text(d.get("deptId")))) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("deptName", deptName(d.get("deptId")));
            row.put("driverName", nick);
            String[][] kinds = {{"accelerating", "acceleratingNumber"}, {"deceleration", "decelerationNumber"},
                    {"abruptTurns", "abruptTurnsNumber"}, {"emergencyLanes", "emergencylanesnumber"},
                    {"collisions", "collisionsnumber"}};
            for (String[] k : kinds) {
                int n = 0;
                for (Map<String, Object> e : events) {
                    if (Store.same(e.get("driverId"), d.get("userId")) && k[0].equals(Store.text(e.get("type")))) {
                        n += Store.intOf(e.get("count"), 1);
                    }
                }
                row.put(k[1], n);
            }
            rows.add(row);
        }
        return Reply.rows(rows, rows.size());
    }

    /** 车辆KPI: per department owning vehicles of the oil type: km driven, litres and money refuelled. */
    private static Object kpi(Req q) {
        long[] range = range(q.param("startDate"), q.param("endDate"));
        String oil = q.param("oilType", "");
        List<Map<String, Object>> vehicles = Store.filter(vehicles(q), v -> fuelMatches(v, oil));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object deptId : vehicleDepts(vehicles)) {
            double km = 0;
            double litres = 0;
            double money = 0;
            for (Map<String, Object> v : ofDept(vehicles, deptId)) {
                km += Store.doubleOf(tripTotals(v.get("vehicleId"), range).get("mileage"), 0);
                List<Map<String, Object>> refuels = records("refuelRecords", v.get("vehicleId"), range);
                litres += sum(refuels, "amount");
                money += sum(refuels, "money");
            }
            rows.add(Reply.map("deptName", deptName(deptId), "currentnum", round(km, 2), "oilums", round(litres, 2),
                    "oilpay", round(money, 2)));
        }
        return Reply.rows(rows, rows.size());
    }

    /** Per-department figures of one period: money, litres, km, vehicles used, trips, hours. */
    static Map<String, double[]> period(List<Map<String, Object>> vehicles, List<Object> depts, long[] range) {
        Map<String, double[]> out = new LinkedHashMap<>();
        for (Object deptId : depts) {
            double[] f = new double[6];
            for (Map<String, Object> v : ofDept(vehicles, deptId)) {
                List<Map<String, Object>> refuels = records("refuelRecords", v.get("vehicleId"), range);
                Map<String, Object> t = tripTotals(v.get("vehicleId"), range);
                f[0] += sum(refuels, "money");
                f[1] += sum(refuels, "amount");
                f[2] += Store.doubleOf(t.get("mileage"), 0);
                f[3] += Store.intOf(t.get("count"), 0) > 0 ? 1 : 0;
                f[4] += Store.intOf(t.get("count"), 0);
                f[5] += Store.doubleOf(t.get("hours"), 0);
            }
            out.put(Store.text(deptId), f);
        }
        return out;
    }

    static double total(Map<String, double[]> p, int i) {
        double s = 0;
        for (double[] f : p.values()) {
            s += f[i];
        }
        return s;
    }

    /**
     * 月度用车 / 疑似异常: this period (a month ago to today) against the one before, per department, plus
     * the trip statistics of the two periods before that.
     */
    private static Object monthly(Req q) {
        List<Map<String, Object>> vehicles = vehicles(q);
        List<Object> depts = vehicleDepts(vehicles);
        Map<String, double[]> cur = period(vehicles, depts, months(1, 0));
        Map<String, double[]> prev = period(vehicles, depts, months(2, 1));
        Map<String, double[]> prev2 = period(vehicles, depts, months(3, 2));
        List<Object> expenses = new ArrayList<>();
        List<Object> consumptions = new ArrayList<>();
        List<Object> distances = new ArrayList<>();
        List<Object> counts = new ArrayList<>();
        List<Object> curStat = new ArrayList<>();
        List<Object> prevStat = new ArrayList<>();
        List<Object> prev2Stat = new ArrayList<>();
        for (Object deptId : depts) {
            String name = deptName(deptId);
            double[] c = cur.get(Store.text(deptId));
            double[] p = prev.get(Store.text(deptId));
            double[] pp = prev2.get(Store.text(deptId));
            expenses.add(Reply.map("deptName", name, "oilMoney", round(c[0], 2), "lastOilMoney", round(p[0], 2),
                    "oilMoneyRatio", ratio(c[0], p[0])));
            consumptions.add(Reply.map("deptName", name, "oilNumber", round(c[1], 2), "lastOilNumber", round(p[1], 2),
                    "oilNumberRatio", ratio(c[1], p[1])));
            distances.add(Reply.map("deptName", name, "mileage", (int) Math.round(c[2]), "lastMileage", (int) Math.round(p[2]),
                    "mileageChange", (int) Math.round(c[2] - p[2]), "mileageRatio", ratio(c[2], p[2])));
            counts.add(Reply.map("deptName", name, "carNums", (int) c[3], "lastCarNums", (int) p[3],
                    "carNumChange", (int) (c[3] - p[3]), "carNumsRatio", ratio(c[3], p[3])));
            curStat.add(curStat(name, c));
            prevStat.add(stat(name, p));
            prev2Stat.add(stat(name, pp));
        }
        List<Map<String, Object>> perVehicle = new ArrayList<>();
        for (Map<String, Object> v : vehicles) {
            double hundred = hundredKm(v.get("vehicleId"), months(1, 0));
            if (hundred > 0) {
                perVehicle.add(Reply.map("vehicleName", v.get("vehicleName"), "oilMileage", hundred));
            }
        }
        perVehicle.sort(Comparator.comparingDouble(m -> Store.doubleOf(m.get("oilMileage"), 0)));
        List<Map<String, Object>> most = new ArrayList<>(perVehicle);
        java.util.Collections.reverse(most);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("totalFuelConsumption", round(total(cur, 1), 2));
        data.put("totalFuelConsumptionRatio", ratio(total(cur, 1), total(prev, 1)));
        data.put("totalFuelExpense", round(total(cur, 0), 2));
        data.put("totalFuelExpenseRatio", ratio(total(cur, 0), total(prev, 0)));
        data.put("totalVehicleCount", (int) total(cur, 3));
        data.put("prevVehicleCount", (int) total(prev, 3));
        data.put("totalVehicleCountChange", (int) (total(cur, 3) - total(prev, 3)));
        data.put("totalVehicleCountRatio", ratio(total(cur, 3), total(prev, 3)));
        data.put("totalDistanceCount", (int) Math.round(total(cur, 2)));
        data.put("prevTotalDistanceCount", (int) Math.round(total(prev, 2)));
        data.put("totalDistanceCountChange", (int) Math.round(total(cur, 2) - total(prev, 2)));
        data.put("totalDistanceCountRatio", ratio(total(cur, 2), total(prev, 2)));
        data.put("fuelExpenses", expenses);
        data.put("fuelConsumptions", consumptions);
        data.put("distanceCounts", distances);
        data.put("vehicleCounts", counts);
        data.put("curVehicleStat", curStat);
        data.put("prevVehicleStat", prevStat);
        data.put("prevprevVehicleStat", prev2Stat);
        data.put("mostFuelConsumed", most.subList(0, Math.min(3, most.size())));
        data.put("leastFuelConsumed", perVehicle.subList(0, Math.min(3, perVehicle.size())));
        return Reply.ok(data);
    }

    /** Trip statistics of a department in one of the two earlier periods: km in carMileageNum, hours in carTimeNum. */
    static Map<String, Object> stat(String deptName, double[] f) {
        return Reply.map("deptName", deptName, "carOutNum", (int) f[4], "carMileageNum", (int) Math.round(f[2]),
                "carTimeNum", (int) Math.round(f[5]));
    }

    /** The same for the current period, under the names its entity reads: km in carmileagenum, hours in carMileageNum. */
    static Map<String, Object> curStat(String deptName, double[] f) {
        return Reply.map("deptName", deptName, "carOutNum", (int) f[4], "carmileagenum", (int) Math.round(f[2]),
                "carMileageNum", (int) Math.round(f[5]));
    }

    /** Litres per 100 km of a vehicle in a range (0 when it did not drive). */
    static double hundredKm(Object vehicleId, long[] range) {
        double km = Store.doubleOf(tripTotals(vehicleId, range).get("mileage"), 0);
        double litres = sum(records("refuelRecords", vehicleId, range), "amount");
        return km > 0 ? round(litres / km * 100, 2) : 0;
    }

    /**
     * 用车之最: five pairs of groups (the 3 lowest, the 3 highest vehicles) of this period, in the order the
     * card list expects: per 100 km, mileage, litres, money, trips.
     */
    private static Object carTop(Req q) {
        long[] range = months(1, 0);
        List<Map<String, Object>> vehicles = vehicles(q);
        List<Object> groups = new ArrayList<>();
        for (int metric = 0; metric < 5; metric++) {
            List<Map<String, Object>> vals = new ArrayList<>();
            for (Map<String, Object> v : vehicles) {
                Object id = v.get("vehicleId");
                Map<String, Object> t = tripTotals(id, range);
                List<Map<String, Object>> refuels = records("refuelRecords", id, range);
                double val;
                switch (metric) {
                    case 0:
                        val = hundredKm(id, range);
                        break;
                    case 1:
                        val = Store.doubleOf(t.get("mileage"), 0);
                        break;
                    case 2:
                        val = round(sum(refuels, "amount"), 2);
                        break;
                    case 3:
                        val = round(sum(refuels, "money"), 2);
                        break;
                    default:
                        val = Store.intOf(t.get("count"), 0);
                        break;
                }
                vals.add(Reply.map("vehiclecard", v.get("vehicleName"), "oilmileage", val));
            }
            vals.sort(Comparator.comparingDouble(m -> Store.doubleOf(m.get("oilmileage"), 0)));
            List<Map<String, Object>> high = new ArrayList<>(vals);
            java.util.Collections.reverse(high);
            groups.add(new ArrayList<>(vals.subList(0, Math.min(3, vals.size()))));
            groups.add(new ArrayList<>(high.subList(0, Math.min(3, high.size()))));
        }
        return Reply.rows(groups, groups.size());
    }

    // ---- measured fuel use (测算油耗) ----

    /**
     * The refuels of a vehicle, oldest first, each with num = km driven since the refuel before and
     * value = litres of this refuel per 100 of those km (-1 for the first or when the odometer did not move).
     */
    static List<Map<String, Object>> measures(Map<String, Object> vehicle) {
        List<Map<String, Object>> refuels = Store.get().where("refuelRecords",
                r -> Store.same(r.get("vehicleId"), vehicle.get("vehicleId")));
        refuels.sort(Comparator.comparingLong(StatsRoutes::time));
        List<Map<String, Object>> out = new ArrayList<>();
        Map<String, Object> before = null;
        for (Map<String, Object> r : refuels) {
            double odo = Store.doubleOf(r.get("dashboardMileage"), 0);
            double km = before == null ? 0 : odo - Store.doubleOf(before.get("dashboardMileage"), 0);
            double amount = Store.doubleOf(r.get("amount"), 0);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("vehicleName", vehicle.get("vehicleName"));
            m.put("oilTime", new SimpleDateFormat(SECOND).format(new Date(time(r))));
            m.put("oilAmount", amount);
            m.put("dashboardMileage", odo);
            m.put("num", round(Math.max(km, 0), 2));
            m.put("value", km > 0 ? round(amount / km * 100, 2) : -1);
            m.put("_time", time(r));
            out.add(m);
            before = r;
        }
        return out;
    }

    /** dateIndex 0 all, 3 last three months, 5 last six months, 6 last year. */
    static long since(int dateIndex) {
        Calendar c = Calendar.getInstance();
        switch (dateIndex) {
            case 3:
                c.add(Calendar.MONTH, -3);
                break;
            case 5:
                c.add(Calendar.MONTH, -6);
                break;
            case 6:
                c.add(Calendar.YEAR, -1);
                break;
            default:
                return Long.MIN_VALUE;
        }
        return c.getTimeInMillis();
    }

    private static Object measureList(Req q) {
        String deptId = q.param("deptId", "");
        String plate = q.param("vehicleName", "").trim();
        String type = q.param("vehicleType", "");
        List<String> depts = deptId.isEmpty() ? null : LookupRoutes.subtree(q.companyId(), deptId);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> v : vehicles(q)) {
            if (depts != null && !depts.contains(Store.text(v.get("deptId")))) {
                continue;
            }
            if (!plate.isEmpty() && !Store.text(v.get("vehicleName")).contains(plate)) {
                continue;
            }
            if (!type.isEmpty() && !type.equals(Store.text(v.get("vehicleType")))) {
                continue;
            }
            List<Double> values = new ArrayList<>();
            for (Map<String, Object> m : measures(v)) {
                double val = Store.doubleOf(m.get("value"), -1);
                if (val >= 0) {
                    values.add(val);
                }
            }
            double avg = 0;
            for (double d : values) {
                avg += d;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("vehicleId", v.get("vehicleId"));
            row.put("vehicleName", v.get("vehicleName"));
            row.put("deptName", deptName(v.get("deptId")));
            row.put("fuelConsumption", values.isEmpty() ? 0 : round(avg / values.size(), 2));
            row.put("latestFuelConsumption", values.isEmpty() ? 0 : values.get(values.size() - 1));
            row.put("maxFuelConsumption", values.isEmpty() ? 0 : java.util.Collections.max(values));
            row.put("minFuelConsumption", values.isEmpty() ? 0 : java.util.Collections.min(values));
            rows.add(row);
        }
        String order = q.param("orderBy", "");
        if (order.equals("asc") || order.equals("desc")) {
            sort(rows, "fuelConsumption " + order, null, List.of("fuelConsumption"));
        }
        return Reply.rows(rows, q);
    }

    private static Map<String, Object> measuredVehicle(Req q) {
        Object id = q.param("vehicleId", "");
        for (Map<String, Object> v : vehicles(q)) {
            if (Store.same(v.get("vehicleId"), id)) {
                return v;
            }
        }
        return null;
    }

    /** The measured refuels of a vehicle in the period, newest first. */
    private static Object measureDetails(Req q) {
        Map<String, Object> v = measuredVehicle(q);
        if (v == null) {
            return Reply.rows(new ArrayList<>(), 0);
        }
        long from = since(q.intParam("dateIndex", 0));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : measures(v)) {
            if (Store.longOf(m.get("_time"), 0) >= from) {
                rows.add(0, Store.without(m, "_time"));
            }
        }
        return Reply.rows(rows, q);
    }

    /** Trend of the measured values in the period, oldest first (refuels without a value left out). */
    private static Object measureChart(Req q) {
        Map<String, Object> v = measuredVehicle(q);
        List<String> dates = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        if (v != null) {
            long from = since(q.intParam("dateIndex", 0));
            for (Map<String, Object> m : measures(v)) {
                if (Store.longOf(m.get("_time"), 0) >= from && Store.doubleOf(m.get("value"), -1) >= 0) {
                    dates.add(Store.text(m.get("oilTime")).substring(0, 10));
                    values.add(m.get("value"));
                }
            }
        }
        return Reply.ok(Reply.map("dateList", dates, "values", values));
    }

    /** Legacy: the chain of departments above one (orgId = a department id or name; else id = a vehicle). */
    private static Object supOrg(Req q) {
        List<Map<String, Object>> depts = LookupRoutes.depts(q.companyId());
        Map<String, Object> d = null;
        String org = q.param("orgId", "");
        for (Map<String, Object> x : depts) {
            if (Store.same(x.get("deptId"), org) || org.equals(Store.text(x.get("deptName")))) {
                d = x;
            }
        }
        if (d == null) {
            Map<String, Object> v = Store.get().find("vehicles", "vehicleId", q.param("id", ""));
            d = v == null ? null : dept(v.get("deptId"));
        }
        if (d == null) {
            return Reply.map();
        }
        List<String> names = new ArrayList<>();
        for (Map<String, Object> x = d; x != null; x = dept(x.get("parentId"))) {
            names.add(0, Store.text(x.get("deptName")));
            if (names.size() > 20) {
                break;
            }
        }
        return Reply.map("orgStr", String.join(" > ", names));
    }
}
