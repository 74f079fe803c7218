package com.valtevio.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Car-use orders 用车订单 (api/userCar/order/*): the order list, boarding and getting off with their
 * range checks, forced get-off and the fee of a finished order. selectSysUseCarOrderByApplyId, updateAcceptStatus and
 * cancelUseCar are TripRoutes'; getPdSetting is MenuRoutes'.
 *
 * An order ("useCarOrders", see TripRoutes) belongs to the dispatched trip whose ycApplyId is its applyId. Boarding
 * adds to the order: confirmStatus 1 上车 / 2 下车, actualStartTime/Longitude/Latitude, actualEndTime/..., forcedOff.
 * Ranges are the company's addressRange (metres) around the trip's start (boarding) or end site (getting off), and
 * around the driver's last reported point (table "gpsPoints" of his record).
 */
public final class OrderRoutes implements Routes {
    /** Fee template of finished orders: per km and per started hour. */
    static final double PER_KM = 2.0;
    static final double PER_HOUR = 30.0;

    @Override
    public void register(Router r) {
        r.get("api/userCar/order/orderList", OrderRoutes::orderList);
        r.get("api/userCar/order/getOnCarTime", q -> {
            Map<String, Object> o = order(q.param("applyId"));
            return o == null ? Reply.fail("订单不存在") : Reply.map("code", 200, "msg", Store.text(o.get("actualStartTime")));
        });
        r.get("api/userCar/order/checkSiteRange", OrderRoutes::checkSiteRange);
        r.get("api/userCar/order/checkDriverRange", OrderRoutes::checkDriverRange);
        r.post("api/userCar/order/updateConfirmStatus", OrderRoutes::confirm);
        r.post("api/userCar/order/forcedOff", OrderRoutes::forcedOff);
        r.get("api/userCar/order/getFeeDetailByApplyId", OrderRoutes::feeDetail);
    }

    static Map<String, Object> order(Object applyId) {
        return Store.get().find(TripRoutes.ORDERS, "applyId", applyId);
    }

    static Map<String, Object> tripOf(Object applyId) {
        return Store.get().find(TripRoutes.TRIPS, "ycApplyId", applyId);
    }

    private static double range(int companyId) {
        return Store.doubleOf(MenuRoutes.pdSetting(companyId).get("addressRange"), 1000);
    }

    /**
     * Orders of dispatched applications where the caller is the passenger or a driver, by order status (0 待接收,
     * 1 未开始, 2 进行中, 3 已完成); vehicleType, keywords (code, site) and dateType (1 last 7 days, 2 last 30,
     * 3/4 startTime..endTime) narrow it.
     */
    private static Object orderList(Req q) {
        int status = q.intParam("status", 1);
        String type = q.param("vehicleType", "");
        String key = q.param("keywords", "").trim();
        int dateType = q.intParam("dateType", 0);
        String from = "";
        String to = "";
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        if (dateType == 1 || dateType == 2) {
            from = day.format(new java.util.Date(System.currentTimeMillis() - (dateType == 1 ? 7 : 30) * 86400000L));
        } else if (dateType >= 3) {
            from = cut(q.param("startTime", ""));
            to = cut(q.param("endTime", ""));
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> t : Store.get().where(TripRoutes.TRIPS, "companyId", q.companyId())) {
            Map<String, Object> o = order(t.get("ycApplyId"));
            if (o == null || Store.intOf(o.get("delFlag"), 0) != 0 || Store.intOf(o.get("status"), 0) != status) {
                continue;
            }
            boolean mine = Store.same(t.get("ycUserId"), q.userId()) || TripRoutes.legOf(t, q.userId()) != null;
            String start = Store.text(t.get("startdate"));
            if (!mine || !type.isEmpty() && !type.equals(Store.text(t.get("vehicletype")))
                    || !key.isEmpty() && !(Store.text(t.get("receiptCode")) + Store.text(t.get("ycApplyNum"))
                    + Store.text(t.get("startings")) + Store.text(t.get("ending"))).contains(key)
                    || !from.isEmpty() && start.compareTo(from) < 0 || !to.isEmpty() && start.compareTo(to) > 0) {
                continue;
            }
            Map<String, Object> m = TripRoutes.view(t);
            Object code = t.get("ycApplyNum");
            if (code != null) {
                m.put("receiptCode", code);
            }
            rows.add(m);
        }
        rows.sort(Comparator.comparing((Map<String, Object> m) -> Store.text(m.get("startdate")) + Store.text(m.get("starttime"))).reversed());
        return Reply.rows(rows, q);
    }

    private static String cut(String dateTime) {
        return dateTime.length() >= 10 ? dateTime.substring(0, 10) : dateTime;
    }

    /** Inside addressRange of the start site (not yet boarded) or of the end site (boarded). */
    private static Object checkSiteRange(Req q) {
        Map<String, Object> o = order(q.param("applyId"));
        Map<String, Object> t = tripOf(q.param("applyId"));
        if (o == null || t == null) {
            return Reply.fail("订单不存在");
        }
        boolean boarding = Store.intOf(o.get("confirmStatus"), 0) == 0;
        double lat = Store.doubleOf(t.get(boarding ? "startLat" : "endLat"), 0);
        double lng = Store.doubleOf(t.get(boarding ? "startLng" : "endLng"), 0);
        double d = RecordRoutes.metres(Store.doubleOf(q.param("latitude"), 0), Store.doubleOf(q.param("longitude"), 0), lat, lng);
        if (lat != 0 && d > range(q.companyId())) {
            return Reply.fail(boarding ? "当前位置不在上车地点范围内" : "当前位置不在目的地范围内");
        }
        return Reply.okMsg("在范围内", null);
    }

    /** The driver's last reported point is within addressRange of the passenger. */
    private static Object checkDriverRange(Req q) {
        Map<String, Object> t = tripOf(q.param("applyId"));
        if (t == null) {
            return Reply.fail("订单不存在");
        }
        Map<String, Object> leg = TripRoutes.legOf(t, q.param("userId"));
        if (leg == null && !TripRoutes.legs(t).isEmpty()) {
            leg = TripRoutes.legs(t).get(0);
        }
        List<Map<String, Object>> pts = leg == null ? new ArrayList<>()
                : RecordRoutes.track(RecordRoutes.record(leg.get("recordId")));
        if (pts.isEmpty()) {
            return Reply.fail("未获取到司机位置");
        }
        Map<String, Object> p = pts.get(pts.size() - 1);
        double d = RecordRoutes.metres(Store.doubleOf(q.param("useCarLat"), 0), Store.doubleOf(q.param("useCarLng"), 0),
                Store.doubleOf(p.get("latitude"), 0), Store.doubleOf(p.get("longitude"), 0));
        if (d > range(q.companyId())) {
            return Reply.fail("司机不在您附近，请确认");
        }
        return Reply.okMsg("司机在附近", null);
    }

    /** 1 上车 once the driver has started (order 进行中); 2 下车 after boarding. */
    private static Object confirm(Req q) {
        Map<String, Object> in = q.jsonMap();
        Map<String, Object> o = order(in.get("applyId"));
        if (o == null) {
            return Reply.fail("订单不存在");
        }
        int to = Store.intOf(in.get("confirmStatus"), 0);
        int now = Store.intOf(o.get("confirmStatus"), 0);
        if (to == 1) {
            if (Store.intOf(o.get("status"), 0) != 2) {
                return Reply.fail("司机未出车");
            }
            if (now != 0) {
                return Reply.fail("已确认上车");
            }
            o.put("actualStartTime", Store.now());
            o.put("actualStartLongitude", in.get("actualStartLongitude"));
            o.put("actualStartLatitude", in.get("actualStartLatitude"));
        } else if (to == 2) {
            if (now != 1) {
                return Reply.fail("尚未确认上车");
            }
            o.put("actualEndTime", Store.now());
            o.put("actualEndLongitude", in.get("actualEndLongitude"));
            o.put("actualEndLatitude", in.get("actualEndLatitude"));
        } else {
            return Reply.fail("状态无效");
        }
        o.put("confirmStatus", to);
        log(in.get("applyId"), q, to == 1 ? "用车人确认上车" : "用车人确认下车");
        return Reply.okMsg(to == 1 ? "已确认上车" : "已确认下车", null);
    }

    /** Getting off outside the destination range, skipping the checks. */
    private static Object forcedOff(Req q) {
        Map<String, Object> in = q.jsonMap();
        Map<String, Object> o = order(in.get("applyId"));
        if (o == null) {
            return Reply.fail("订单不存在");
        }
        if (Store.intOf(o.get("confirmStatus"), 0) != 1) {
            return Reply.fail("尚未确认上车");
        }
        o.put("confirmStatus", 2);
        o.put("forcedOff", true);
        o.put("actualEndTime", Store.now());
        o.put("actualEndLongitude", in.get("actualEndLongitude"));
        o.put("actualEndLatitude", in.get("actualEndLatitude"));
        log(in.get("applyId"), q, "用车人强制下车");
        return Reply.okMsg("已强制下车", null);
    }

    private static void log(Object applyId, Req q, String text) {
        Map<String, Object> t = tripOf(applyId);
        if (t != null) {
            TripRoutes.log(t, q.user(), text);
        }
    }

    /** Fee of a finished order from its driver's record: mileage and duration at the template rates plus the trip's fees. */
    private static Object feeDetail(Req q) {
        Map<String, Object> o = order(q.param("applyId"));
        Map<String, Object> t = tripOf(q.param("applyId"));
        if (o == null || t == null) {
            return Reply.fail("订单不存在");
        }
        if (Store.intOf(o.get("status"), 0) != 3) {
            return Reply.fail("订单未完成");
        }
        List<Map<String, Object>> legs = TripRoutes.legs(t);
        Map<String, Object> leg = legs.isEmpty() ? null : legs.get(0);
        Map<String, Object> c = leg == null ? null : RecordRoutes.record(leg.get("recordId"));
        if (c == null) {
            return Reply.fail("未找到行程记录");
        }
        double s = Store.doubleOf(c.get("actsMileage"), 0);
        double e = Store.doubleOf(c.get("acteMileage"), 0);
        double km = Math.max(0, e - s);
        double h = RecordRoutes.hours(c.get("startDate"), c.get("endDate"));
        double mileageFee = Math.round(km * PER_KM * 100) / 100.0;
        double durationFee = Math.ceil(h) * PER_HOUR;
        double road = Store.doubleOf(c.get("roadPay"), 0) + Store.doubleOf(c.get("hpFee"), 0);
        Map<String, Object> v = Store.get().find("vehicles", "vehicleId", c.get("vehicleId"));
        return Reply.ok(Reply.map("id", o.get("id"), "ycApplyId", o.get("applyId"), "ycNumber", Store.text(t.get("useNumber")),
                "ycUserId", t.get("ycUserId"), "ycDeptId", t.get("ycDeptId"), "ycDeptName", t.get("ycDeptName"),
                "vehicleId", c.get("vehicleId"), "vehicleName", c.get("vehicleName"), "driverName", leg.get("driverName"),
                "driverUserId", leg.get("userId"), "driverPhone", leg.get("phone"), "outTime", c.get("startDate"),
                "takeTime", c.get("endDate"), "startAddress", c.get("startAddress"), "endAddress", c.get("endAddress"),
                "startSite", t.get("startings"), "endSite", t.get("ending"), "status", 3, "startMileage", s, "endMileage", e,
                "currMileage", km, "currDuration", h, "currDurationStr", duration(h), "mileageStartPrice", PER_KM,
                "mileageFee", mileageFee, "durationStartPrice", PER_HOUR, "durationFee", durationFee, "roadFee", road,
                "parkingFee", 0.0, "otherFee", Store.doubleOf(c.get("otherFee"), 0), "hpFee", Store.doubleOf(c.get("hpFee"), 0),
                "roadPay", Store.doubleOf(c.get("roadPay"), 0), "rentFee", 0.0, "tax", 0.0, "oilFee", 0.0,
                "templateName", v == null ? "按里程和时长计费" : Store.text(v.get("vehicleType")) + "计费",
                "costComputeSource", 1, "carRecordId", c.get("recordId"), "companyId", o.get("companyId"), "delFlag", 0));
    }

    private static String duration(double hours) {
        long min = Math.round(hours * 60);
        return (min / 60) + "小时" + (min % 60) + "分钟";
    }
}
