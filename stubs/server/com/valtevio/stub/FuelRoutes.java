package com.valtevio.stub;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Refuelling records 加油记录 (with getVehicleBindCard and the offline refuels). Two sources make the
 * list: table "refuels" (old-format records, dataFrom 0: seeded, or sent by the offline queue through
 * api/Refueling/driving) and the oil reports of ReportRoutes (table "reports", bizType 5, dataFrom 1, oilId =
 * reportId). Rows: oilId, receiptCode, dataFrom, userName, nickName, createTime,
 * vehicleAlias, vehicleName, oilSite, picture, oilNumber, oilCardBalance, oilQuantity, pictureFileUrls,
 * beforeRefuelImageFileUrls, longitude, latitude, oilType, payment, fuelTankStatus, dashboardMileage, remark,
 * oilPrice, oilAmount. Managers see the company's records, everybody else their own.
 */
public final class FuelRoutes implements Routes {
    private static final String[] FIELDS = {"receiptCode", "oilSite", "picture", "oilNumber", "oilCardBalance",
            "oilQuantity", "pictureFileUrls", "beforeRefuelImageFileUrls", "longitude", "latitude", "oilType", "payment",
            "fuelTankStatus", "dashboardMileage", "remark", "oilPrice", "oilAmount", "oilUse", "projectName", "oilTime"};

    @Override
    public void register(Router r) {
        r.any("api/Refueling/list", FuelRoutes::list);
        r.get("api/Refueling/getVehicleBindCard/{vehicleId}", FuelRoutes::bindCard);
        r.get("api/Refueling/{oilId}", FuelRoutes::detail);
        r.any("api/Refueling/driving", FuelRoutes::driving);
        r.any("AndroidFaceController/insertOilrecordFace", FuelRoutes::driving);
    }

    // ---- list / detail ----

    private static Object list(Req q) {
        int index = q.intParam("dateAcceptor.index", 0);
        Date[] range = range(index, q.param("dateAcceptor.beginTime"), q.param("dateAcceptor.endTime"));
        String pay = q.param("paymentMethod", "").trim();
        String car = q.param("vehicleAlias", "").trim().toLowerCase();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows(q)) {
            Date at = parse(Store.text(row.get("createTime")));
            if (range != null && (at == null || at.before(range[0]) || !at.before(range[1]))) {
                continue;
            }
            if (!pay.isEmpty() && !pay.equals(Store.text(row.get("payment")))) {
                continue;
            }
            if (!car.isEmpty() && !Store.text(row.get("vehicleAlias")).toLowerCase().contains(car)
                    && !Store.text(row.get("vehicleName")).toLowerCase().contains(car)) {
                continue;
            }
            out.add(row);
        }
        out.sort((a, b) -> Store.text(b.get("createTime")).compareTo(Store.text(a.get("createTime"))));
        return Reply.rows(out, q);
    }

    private static Object detail(Req q) {
        Map<String, Object> rec = Store.get().find("refuels", "oilId", q.pathVar("oilId"));
        if (rec == null || !Store.same(rec.get("companyId"), q.companyId())) {
            return Reply.fail("加油记录不存在");
        }
        return Reply.ok(oldRow(rec));
    }

    /** Every record the user may see, as OilRows. */
    private static List<Map<String, Object>> rows(Req q) {
        boolean all = LookupRoutes.isManager(q.user());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> rec : Store.get().where("refuels", x -> Store.same(x.get("companyId"), q.companyId()))) {
            if (all || Store.same(rec.get("userId"), q.userId())) {
                out.add(oldRow(rec));
            }
        }
        for (Map<String, Object> rep : Store.get().where("reports", x -> Store.same(x.get("bizType"), 5)
                && Store.same(x.get("companyId"), q.companyId()) && Store.intOf(x.get("delFlag"), 0) == 0)) {
            if (all || Store.same(rep.get("createBy"), q.userId())) {
                out.add(reportRow(rep));
            }
        }
        return out;
    }

    private static Map<String, Object> oldRow(Map<String, Object> rec) {
        if (rec.get("createTime") == null) { // seeded as days before today
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -Store.intOf(rec.get("daysAgo"), 0));
            rec.put("createTime", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " "
                    + Store.text(rec.get("at")) + ":00");
        }
        Map<String, Object> row = base(rec, Store.intOf(rec.get("oilId"), 0), 0, rec.get("userId"));
        for (String k : FIELDS) {
            row.put(k, rec.get(k));
        }
        row.put("createTime", rec.get("createTime"));
        return row;
    }

    private static Map<String, Object> reportRow(Map<String, Object> rep) {
        Map<String, Object> row = base(rep, Store.intOf(rep.get("reportId"), 0), 1, rep.get("createBy"));
        for (String k : FIELDS) {
            row.put(k, rep.get(k));
        }
        row.put("createTime", rep.get("createTime"));
        return row;
    }

    private static Map<String, Object> base(Map<String, Object> rec, int oilId, int dataFrom, Object userId) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("oilId", oilId);
        row.put("dataFrom", dataFrom);
        Map<String, Object> u = Store.get().find("users", "userId", userId);
        row.put("userName", u == null ? "" : u.get("account"));
        row.put("nickName", u == null ? "" : u.get("nickName"));
        Map<String, Object> v = Store.get().find("vehicles", "vehicleId", rec.get("vehicleId"));
        row.put("vehicleId", rec.get("vehicleId"));
        row.put("vehicleAlias", v == null ? "" : Store.text(v.get("alias")));
        row.put("vehicleName", v == null ? Store.text(rec.get("vehicleName")) : v.get("vehicleName"));
        return row;
    }

    /** [from, to) of dateAcceptor.index: 1 近7日 · 2 近30日 · 4 beginTime..endTime (days, "2020-3-1"); else none. */
    static Date[] range(int index, String begin, String end) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, 1);
        Date tomorrow = c.getTime();
        if (index == 1 || index == 2) {
            c.add(Calendar.DAY_OF_MONTH, index == 1 ? -7 : -30);
            return new Date[]{c.getTime(), tomorrow};
        }
        if (index == 4) {
            Date from = parse(begin);
            Date to = parse(end);
            if (from == null || to == null) {
                return null;
            }
            c.setTime(to);
            c.add(Calendar.DAY_OF_MONTH, 1);
            return new Date[]{from, c.getTime()};
        }
        return null;
    }

    private static Date parse(String s) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat fmt = new SimpleDateFormat(f);
                fmt.setLenient(true);
                return fmt.parse(s.trim());
            } catch (ParseException e) {
                // next format
            }
        }
        return null;
    }

    // ---- oil card of a vehicle ----

    private static Object bindCard(Req q) {
        Map<String, Object> v = Store.get().find("vehicles", "vehicleId", q.pathVar("vehicleId"));
        if (v == null || !Store.same(v.get("companyId"), q.companyId())) {
            return Reply.fail("车辆不存在");
        }
        if (v.get("oilCardId") == null) {
            return Reply.ok(); // no card bound: no data
        }
        return Reply.ok(Reply.map("oilcardId", v.get("oilCardId"), "oilNumber", v.get("oilNumber"),
                "vehicleId", v.get("vehicleId"), "hideParams", false));
    }

    // ---- offline refuel queue (old form) ----

    /** Form: carcode (plate), oiltype, oilno, oilsum, oilunitprice, paytype, oilAddr, oilLongitude, oilLatitude,
     *  note, createDateTamp (ms), photopath (base64), filename ... -> a "refuels" record (the photo kept as an upload);
 *  legacy reply {code: 100000, message} on success; a repeat of createDateTamp is refused. */
    private static Object driving(Req q) {
        String car = q.param("carcode", "").trim();
        Map<String, Object> v = null;
        for (Map<String, Object> x : Store.get().where("vehicles", "companyId", q.companyId())) {
            if (car.equals(Store.text(x.get("vehicleName"))) || car.equals(Store.text(x.get("alias")))) {
                v = x;
            }
        }
        if (v == null) {
            return Reply.fail("车辆不存在");
        }
        String stamp = q.param("createDateTamp", "");
        for (Map<String, Object> x : Store.get().table("refuels")) {
            if (!stamp.isEmpty() && stamp.equals(Store.text(x.get("timeStamp")))
                    && Store.same(x.get("userId"), q.userId())) {
                return Reply.fail("该数据记录已存在，请确认！");
            }
        }
        double sum = Store.doubleOf(q.param("oilsum"), 0);
        double price = Store.doubleOf(q.param("oilunitprice"), 0);
        if (sum <= 0) {
            return Reply.fail("加油金额不能为空");
        }
        int id = Store.get().nextIntId("refuels");
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("oilId", id);
        rec.put("companyId", q.companyId());
        rec.put("userId", q.userId());
        rec.put("vehicleId", v.get("vehicleId"));
        rec.put("oilType", q.param("oiltype"));
        rec.put("oilNumber", q.param("oilno"));
        rec.put("oilAmount", sum);
        rec.put("oilPrice", price == 0 ? null : price);
        rec.put("oilQuantity", price == 0 ? null : String.format("%.2f", sum / price));
        rec.put("payment", q.param("paytype"));
        rec.put("oilSite", q.param("oilAddr"));
        rec.put("longitude", q.param("oilLongitude"));
        rec.put("latitude", q.param("oilLatitude"));
        rec.put("remark", q.param("note"));
        rec.put("timeStamp", stamp);
        String photo = q.param("photopath", "").replaceAll("\\s", "");
        if (!photo.isEmpty()) {
            Map<String, Object> f = FileRoutes.add(q.param("filename", "oil.jpg"), "addOil", q.userId(),
                    java.util.Base64.getDecoder().decode(photo));
            rec.put("picture", f.get("url"));
        }
        long ms = Store.longOf(stamp, 0);
        rec.put("createTime", ms > 0 ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms)) : Store.now());
        Store.get().insert("refuels", rec);
        return Reply.map("code", 100000, "msg", "提交成功", "message", "提交成功"); // legacy success code
    }
}
