package com.valtevio.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Car-management reports 车辆上报 and the fee verification of trip records (getDrivingReportList,
 * verify). Table "reports": one flat row per report, the form's fields by fieldName plus reportId, receiptCode,
 * bizType (1 年检 · 2 保险 · 3 保养 · 4 维修 · 5 加油 · 6 违章 · 7 事故), vehicle, cost, createBy, approveStatus (0 no flow ·
 * 1 审批中 · 2 通过 · 3 不通过 · 4 已撤销 · 5 已作废), verifyStatus (0 not yet · 1 核实中 · 2 通过 · 3 不通过 · 4 无需核实),
 * lastApproveUserId and the detail lists. "reportSettings" {companyId, bizType, approveFlag, verifyFlag,
 * verifyUserIds} says whether a report goes through the approval flow (FlowRoutes, typeId = bizType + 2, applyNum =
 * receiptCode) and whether it needs verifying; verifiers are verifyUserIds, else the company's admins.
 * Trip records for verification: table "carRecords" (state 2 = returned).
 */
public final class ReportRoutes implements Routes {
    private static final String R = "api/acsp/car/manage/report/";
    /** Form names of the add endpoints by bizType (index). */
    private static final String[] TYPES = {"", "Inspection", "Insurance", "Upkeep", "Maintain", "Oil", "Violation",
            "Accident"};
    /** Receipt-code prefixes (the field-form codes) by bizType. */
    private static final String[] CODES = {"", "NJ", "BX", "BY", "WX", "JY", "WZ", "SG"};
    /** The field holding the report's money by bizType. */
    private static final String[] COST = {"", "inspectionFree", "insuranceCost", "upkeepCost", "maintainCost",
            "oilAmount", "fineMoney", "compensateMoney"};
    /** Fields the app's beans read as numbers: "" is dropped, numeric text stored as a number, other text refused. */
    private static final Set<String> NUMBERS = new HashSet<>(Arrays.asList("cost", "inspectionFree", "insuranceCost",
            "upkeepCost", "maintainCost", "oilAmount", "oilPrice", "oilQuantity", "oilCardBalance", "oilCardId",
            "fineMoney", "deductPoints", "compensateMoney", "dashboardMileage", "upkeepMileage", "mileageCycle",
            "fuelTankStatus", "driverId", "operatorId", "premium", "insuranceSum", "number", "partsNumber", "partCost",
            "itemCost", "totalMoney", "discountRate", "discountMoney", "payMoney", "longitude", "latitude"));
    /** Keys the client may not set. */
    private static final Set<String> OWN = new HashSet<>(Arrays.asList("reportId", "id", "receiptCode", "createBy",
            "companyId", "approveStatus", "verifyStatus", "lastApproveUserId", "reportUserName", "createTime",
            "wkFlowApply", "wkFlowApplyNodes", "canVerify", "delFlag"));

    @Override
    public void register(Router r) {
        for (int t = 1; t < TYPES.length; t++) {
            final int bizType = t;
            r.any(R + "addOrEdit" + TYPES[t] + "Report", q -> save(q, bizType, false));
            r.any(R + "reAdd" + TYPES[t] + "Report", q -> save(q, bizType, true));
        }
        r.get(R + "getReportSetting", q -> Reply.ok(Reply.map("approveFlag",
                Store.intOf(setting(q.companyId(), q.intParam("bizType", 0)).get("approveFlag"), 0))));
        r.get(R + "getUpkeepCycleConfig", ReportRoutes::upkeepCycle);
        r.get(R + "getInfo", ReportRoutes::info);
        r.get(R + "list", q -> Reply.rows(filter(Store.get().where("reports",
                x -> Store.same(x.get("createBy"), q.userId())), q), q));
        r.get(R + "approveList", ReportRoutes::approveList);
        r.get(R + "verifyList", ReportRoutes::verifyList);
        r.any(R + "approveReport", ReportRoutes::approve);
        r.any(R + "revokeApply", ReportRoutes::revoke);
        r.any(R + "cancelApply", ReportRoutes::cancel);
        r.any(R + "verify", ReportRoutes::verify);
        r.get("api/system/car/record/getDrivingReportList", ReportRoutes::drivingList);
        r.any("api/system/car/record/verify", ReportRoutes::verifyRecord);
        r.counter("carManageNotApproved", q -> waiting(q).size());
    }

    // ---- settings ----

    static Map<String, Object> setting(int companyId, int bizType) {
        for (Map<String, Object> s : Store.get().where("reportSettings", "bizType", bizType)) {
            if (Store.same(s.get("companyId"), companyId)) {
                return s;
            }
        }
        return Reply.map("approveFlag", 0, "verifyFlag", 0);
    }

    private static Object upkeepCycle(Req q) {
        Map<String, Object> c = Store.get().find("upkeepCycles", "vehicleId", q.param("vehicleId"));
        if (c == null) {
            return Reply.ok(Reply.map("timeCycle", 6, "timeCycleType", 0, "mileageCycle", 5000));
        }
        return Reply.ok(Reply.map("timeCycle", c.get("timeCycle"), "timeCycleType", c.get("timeCycleType"),
                "mileageCycle", c.get("mileageCycle")));
    }

    // ---- submit ----

    private static Object save(Req q, int bizType, boolean reAdd) {
        Map<String, Object> body = q.json() != null ? q.jsonMap() : new LinkedHashMap<>(q.params());
        try {
            body.replaceAll(ReportRoutes::clean);
        } catch (IllegalArgumentException e) {
            return Reply.fail(e.getMessage());
        }
        Map<String, Object> vehicle = Store.get().find("vehicles", "vehicleId", body.get("vehicleId"));
        if (vehicle == null || !Store.same(vehicle.get("companyId"), q.companyId())) {
            return Reply.fail("请选择车辆");
        }
        int reportId = Store.intOf(body.get("reportId"), 0);
        Map<String, Object> old = reportId == 0 ? null : report(reportId, q.companyId());
        if (reportId != 0 && old == null) {
            return Reply.fail("上报记录不存在");
        }
        if (old != null && !Store.same(old.get("bizType"), bizType)) {
            return Reply.fail("上报类型不符");
        }
        int approve = old == null ? 0 : Store.intOf(old.get("approveStatus"), 0);
        if (reAdd) {
            if (old == null) {
                return Reply.fail("上报记录不存在");
            }
            if (!Store.same(old.get("createBy"), q.userId())) {
                return Reply.fail("只能重新提交自己的上报");
            }
            if (approve != 3 && approve != 4 && approve != 5) {
                return Reply.fail("该上报当前状态不能重新提交");
            }
        } else if (old != null && approve == 1) {
            return Reply.fail("审批中的上报不能修改");
        }
        Map<String, Object> row = old != null ? old : new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : body.entrySet()) {
            if (!OWN.contains(e.getKey())) {
                row.put(e.getKey(), e.getValue());
            }
        }
        row.put("bizType", bizType);
        row.put("vehicleId", vehicle.get("vehicleId"));
        row.put("vehicleName", vehicle.get("vehicleName"));
        row.put("brandModel", vehicle.get("brand"));
        if (bizType == 5 && row.get("oilCardId") != null) { // the card's number, as the detail and the edit form read it
            Map<String, Object> card = Store.get().find("vehicles", "oilCardId", row.get("oilCardId"));
            row.put("oilNumber", card == null ? null : card.get("oilNumber"));
        }
        row.put("cost", Store.doubleOf(row.get(COST[bizType]), 0));
        if (bizType == 2) {
            row.put("cost", insuranceCost(row));
        }
        boolean fresh = old == null;
        if (fresh) {
            int id = nextReportId();
            row.put("reportId", id);
            row.put("id", id);
        }
        urls(row);
        numberLines(row);
        row.put("updateTime", Store.now());
        if (fresh) {
            row.put("receiptCode", receipt(bizType));
            row.put("companyId", q.companyId());
            row.put("deptId", vehicle.get("deptId"));
            Map<String, Object> dept = Store.get().find("depts", "deptId", vehicle.get("deptId"));
            row.put("deptName", dept == null ? "" : dept.get("deptName"));
            row.put("createBy", q.userId());
            row.put("reportUserName", q.user().get("nickName"));
            row.put("createTime", Store.now());
            row.put("dataFrom", 1);
            row.put("delFlag", 0);
            row.put("lastApproveUserId", 0);
            if (bizType == 5) {
                row.put("userId", q.userId());
                row.putIfAbsent("oilTime", Store.now().substring(0, 16)); // the form has no time picker: filed now
            }
        }
        Map<String, Object> set = setting(q.companyId(), bizType);
        if (fresh || reAdd) {
            boolean flow = reAdd || Store.intOf(set.get("approveFlag"), 0) == 1;
            if (flow) {
                if (FlowRoutes.start(Store.text(row.get("receiptCode")), bizType + 2, q) == null) {
                    return Reply.fail("未配置审批流程，请联系管理员");
                }
                row.put("approveStatus", FlowRoutes.status(Store.text(row.get("receiptCode"))) == FlowRoutes.PASSED
                        ? 2 : 1);
                row.put("verifyStatus", Store.intOf(row.get("approveStatus"), 1) == 2 ? verifyStart(set) : 0);
                row.put("lastApproveUserId", 0);
            } else {
                row.put("approveStatus", 0);
                row.put("verifyStatus", verifyStart(set));
            }
        } else if (Store.intOf(row.get("verifyStatus"), 0) == 3) {
            row.put("verifyStatus", 1); // corrected after a failed verification: verify again
        }
        if (fresh) {
            Store.get().insert("reports", row);
        }
        link(row, q.companyId());
        return Reply.okMsg(fresh ? "上报成功" : "提交成功", row.get("reportId"));
    }

    /** A report filed for a maintenance application (wbReceiptCode, its receipt code) is linked back to it. */
    private static void link(Map<String, Object> row, int companyId) {
        String code = Store.text(row.get("wbReceiptCode")).trim();
        Map<String, Object> a = code.isEmpty() ? null : Store.get().find(MaintainRoutes.TABLE, "receiptCode", code);
        if (a != null && Store.same(a.get("companyId"), companyId)) {
            a.put("linkedReport", row.get("reportId"));
        }
    }

    /** The report as a CarManageReport (the fields shared by every kind). */
    static Map<String, Object> brief(Map<String, Object> r) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"reportId", "deptId", "vehicleId", "receiptCode", "bizType", "cost",
                "pictureFileIds", "approveStatus", "verifyStatus", "verifyUserIds", "companyId", "delFlag", "deptName",
                "reportUserName", "vehicleName", "brandModel", "pictureFileUrls", "createTime", "dataFrom",
                "lastApproveUserId", "updateTime"}) {
            if (r.get(k) != null) {
                m.put(k, r.get(k));
            }
        }
        return m;
    }

    private static int verifyStart(Map<String, Object> set) {
        return Store.intOf(set.get("verifyFlag"), 0) == 1 ? 1 : 4;
    }

    private static int nextReportId() {
        int max = 0;
        for (Map<String, Object> r : Store.get().table("reports")) {
            max = Math.max(max, Store.intOf(r.get("reportId"), 0));
        }
        return max + 1;
    }

    private static String receipt(int bizType) {
        String prefix = CODES[bizType] + new SimpleDateFormat("yyyyMMdd").format(new Date());
        int n = 0;
        for (Map<String, Object> r : Store.get().table("reports")) {
            if (Store.text(r.get("receiptCode")).startsWith(prefix)) {
                n++;
            }
        }
        return prefix + String.format("%04d", n + 1);
    }

    @SuppressWarnings("unchecked")
    private static Object clean(String key, Object v) {
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object x : (List<Object>) v) {
                if (x instanceof Map) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    for (Map.Entry<String, Object> e : ((Map<String, Object>) x).entrySet()) {
                        Object c = clean(e.getKey(), e.getValue());
                        if (c != null) {
                            m.put(e.getKey(), c);
                        }
                    }
                    out.add(m);
                } else {
                    out.add(x);
                }
            }
            return out;
        }
        if (NUMBERS.contains(key) && v instanceof String) {
            String s = ((String) v).trim();
            if (s.isEmpty()) {
                return null;
            }
            try {
                double d = Double.parseDouble(s);
                return d == Math.rint(d) && Math.abs(d) < 1e9 ? (Object) (int) d : (Object) d;
            } catch (NumberFormatException e) {
                Map<String, Object> f = Store.get().find("fieldForms", "fieldName", key);
                throw new IllegalArgumentException((f == null ? key : Store.text(f.get("fieldLabel"))) + "须为数字");
            }
        }
        return v;
    }

    @SuppressWarnings("unchecked")
    private static double insuranceCost(Map<String, Object> row) {
        if (row.get("insuranceCost") != null) {
            return Store.doubleOf(row.get("insuranceCost"), 0);
        }
        double sum = 0;
        Object list = row.get("insuranceReportDetailList");
        if (list instanceof List) {
            for (Object d : (List<Object>) list) {
                if (d instanceof Map) {
                    sum += Store.doubleOf(((Map<String, Object>) d).get("premium"), 0);
                }
            }
        }
        return sum;
    }

    /** "1,2" of x*FileIds / x*FileId to the uploaded files' urls in x*FileUrls / x*FileUrl. */
    private static void urls(Map<String, Object> row) {
        for (String k : new ArrayList<>(row.keySet())) {
            boolean many = k.endsWith("FileIds");
            if (!many && !k.endsWith("FileId")) {
                continue;
            }
            List<String> urls = new ArrayList<>();
            for (String id : Store.text(row.get(k)).split(",")) {
                Map<String, Object> f = id.trim().isEmpty() ? null : Store.get().find("files", "fileId", id.trim());
                if (f != null) {
                    urls.add(Store.text(f.get("url")));
                }
            }
            row.put(k.substring(0, k.length() - (many ? 3 : 2)) + (many ? "Urls" : "Url"), String.join(",", urls));
        }
    }

    /** Gives parts/labour lines their ids (kept on edit) and the report id. */
    @SuppressWarnings("unchecked")
    private static void numberLines(Map<String, Object> row) {
        String[][] lists = {{"sysUpkeepReportPartList", "partId"}, {"sysUpkeepReportItemList", "itemId"},
                {"maintainReportPartList", "partsId"}, {"maintainReportItemList", "itemId"},
                {"insuranceReportDetailList", "detailId"}};
        for (String[] l : lists) {
            Object v = row.get(l[0]);
            if (!(v instanceof List)) {
                continue;
            }
            for (Object x : (List<Object>) v) {
                if (x instanceof Map) {
                    Map<String, Object> m = (Map<String, Object>) x;
                    Object id = m.get("id") != null ? m.get("id") : m.get(l[1]);
                    if (id == null || Store.text(id).isEmpty()) {
                        id = Store.get().nextIntId("reportLines");
                    }
                    m.put(l[1], id);
                    m.put("id", id);
                    m.put("reportId", row.get("reportId"));
                }
            }
        }
    }

    // ---- reading ----

    static Map<String, Object> report(Object reportId, int companyId) {
        Map<String, Object> r = Store.get().find("reports", "reportId", reportId);
        return r != null && Store.same(r.get("companyId"), companyId) && Store.intOf(r.get("delFlag"), 0) == 0 ? r : null;
    }

    private static Object info(Req q) {
        Map<String, Object> r = report(q.param("reportId"), q.companyId());
        if (r == null) {
            return Reply.fail("上报记录不存在");
        }
        Map<String, Object> out = view(r, q);
        List<Map<String, Object>> people = new ArrayList<>();
        Map<String, Object> a = FlowRoutes.apply(Store.text(r.get("receiptCode")));
        if (a != null) {
            for (Map<String, Object> n : FlowRoutes.nodes(a)) {
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> his = (List<Map<String, Object>>) n.get("wkFlowApproveHisList");
                for (Map<String, Object> h : his) {
                    people.add(Reply.map("approverName", h.get("approveNickName"), "comment", h.get("reason"),
                            "flag", Store.intOf(h.get("status"), 1) == 1 ? "1" : "2", "time", h.get("approveTime")));
                }
            }
        }
        out.put("delPeopleList", people);
        out.put("totalCount", people.size());
        return Reply.ok(out);
    }

    /** A report as the lists and details read it (+ canVerify for this user). */
    static Map<String, Object> view(Map<String, Object> r, Req q) {
        Map<String, Object> m = Store.copy(r);
        m.values().removeIf(v -> v == null);
        m.put("canVerify", canVerify(r, q));
        return m;
    }

    private static boolean verifier(Req q, int bizType) {
        String ids = Store.text(setting(q.companyId(), bizType).get("verifyUserIds")).trim();
        if (!ids.isEmpty()) {
            return Arrays.asList(ids.replace(" ", "").split(",")).contains(String.valueOf(q.userId()));
        }
        Object roles = q.user().get("roles");
        return roles instanceof List && ((List<?>) roles).contains("admin");
    }

    static boolean canVerify(Map<String, Object> r, Req q) {
        int approve = Store.intOf(r.get("approveStatus"), 0);
        return (approve == 0 || approve == 2) && Store.intOf(r.get("verifyStatus"), 0) == 1
                && verifier(q, Store.intOf(r.get("bizType"), 0));
    }

    /** Filters of the three lists (beginTime/endTime on createTime, bizType, searchValue), newest first. */
    private static List<Map<String, Object>> filter(List<Map<String, Object>> rows, Req q) {
        String begin = day(q.param("beginTime"));
        String end = day(q.param("endTime"));
        String biz = q.param("bizType");
        String search = q.param("searchValue", "").trim();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            String created = day(Store.text(r.get("createTime")));
            if (Store.intOf(r.get("delFlag"), 0) != 0 || !Store.same(r.get("companyId"), q.companyId())
                    || (begin != null && created.compareTo(begin) < 0) || (end != null && created.compareTo(end) > 0)
                    || (biz != null && !biz.isEmpty() && !"0".equals(biz) && !Store.same(r.get("bizType"), biz))
                    || (!search.isEmpty() && !(Store.text(r.get("receiptCode")).contains(search)
                    || Store.text(r.get("vehicleName")).contains(search)
                    || Store.text(r.get("reportUserName")).contains(search)))) {
                continue;
            }
            out.add(view(r, q));
        }
        out.sort((a, b) -> Store.text(b.get("createTime")).compareTo(Store.text(a.get("createTime"))) != 0
                ? Store.text(b.get("createTime")).compareTo(Store.text(a.get("createTime")))
                : Store.intOf(b.get("reportId"), 0) - Store.intOf(a.get("reportId"), 0));
        return out;
    }

    private static String day(String t) {
        return t == null || t.trim().length() < 10 ? null : t.trim().substring(0, 10);
    }

    /** Reports whose approval waits for this user. */
    private static List<Map<String, Object>> waiting(Req q) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String num : FlowRoutes.waitingFor(q.userId())) {
            Map<String, Object> r = Store.get().find("reports", "receiptCode", num);
            if (r != null && Store.intOf(r.get("approveStatus"), 0) == 1 && Store.same(r.get("companyId"), q.companyId())) {
                out.add(r);
            }
        }
        return out;
    }

    /** approveStatusType 1 待审批 · 2 已审批 (I acted on it) · 3 抄送我的 (a CC node names me and was reached). */
    @SuppressWarnings("unchecked")
    private static Object approveList(Req q) {
        int type = q.intParam("approveStatusType", 1);
        String me = String.valueOf(q.userId());
        List<Map<String, Object>> rows;
        if (type == 1) {
            rows = waiting(q);
        } else {
            rows = Store.get().where("reports", r -> {
                Map<String, Object> a = FlowRoutes.apply(Store.text(r.get("receiptCode")));
                if (a == null) {
                    return false;
                }
                for (Map<String, Object> n : FlowRoutes.nodes(a)) {
                    boolean cc = Store.intOf(n.get("nodeType"), 1) == 4;
                    if (type == 2 && !cc && ((List<String>) n.get("approved")).contains(me)) {
                        return true;
                    }
                    if (type == 3 && cc && Store.intOf(n.get("status"), 0) == 1
                            && Arrays.asList(Store.text(n.get("userIds")).replace(" ", "").split(",")).contains(me)) {
                        return true;
                    }
                }
                return false;
            });
        }
        return Reply.okTotal(filter(rows, q), q);
    }

    /** Company reports for the verifier; approveStatus 1..5 filters approveStatus, 6..9 verifyStatus 1..4. */
    private static Object verifyList(Req q) {
        if (!verifier(q, 0) && Store.get().where("reportSettings", s -> Store.same(s.get("companyId"), q.companyId())
                && Arrays.asList(Store.text(s.get("verifyUserIds")).split(",")).contains(String.valueOf(q.userId())))
                .isEmpty()) {
            return Reply.fail("没有核实权限");
        }
        int st = q.intParam("approveStatus", 0);
        List<Map<String, Object>> rows = Store.get().where("reports", r -> st == 0
                || (st <= 5 && Store.intOf(r.get("approveStatus"), 0) == st)
                || (st > 5 && Store.intOf(r.get("verifyStatus"), 0) == st - 5));
        return Reply.rows(filter(rows, q), q);
    }

    // ---- actions ----

    private static Object approve(Req q) {
        Map<String, Object> r = report(q.param("reportId"), q.companyId());
        if (r == null) {
            return Reply.fail("上报记录不存在");
        }
        boolean pass = "true".equals(q.param("pass"));
        if (!pass && q.param("reason", "").trim().isEmpty()) {
            return Reply.fail("请填写审批意见");
        }
        if (Store.intOf(r.get("approveStatus"), 0) != 1) {
            return Reply.fail("该上报不在审批中");
        }
        int st = FlowRoutes.act(Store.text(r.get("receiptCode")), q.user(), pass, q.param("reason"));
        if (st == 0) {
            return Reply.fail("您不是当前审批人或已审批");
        }
        r.put("lastApproveUserId", q.userId());
        r.put("updateTime", Store.now());
        if (st == FlowRoutes.PASSED) {
            r.put("approveStatus", 2);
            r.put("verifyStatus", verifyStart(setting(q.companyId(), Store.intOf(r.get("bizType"), 0))));
        } else if (st == FlowRoutes.REJECTED) {
            r.put("approveStatus", 3);
        }
        return Reply.ok();
    }

    private static Object revoke(Req q) {
        Map<String, Object> r = report(q.param("reportId"), q.companyId());
        if (r == null) {
            return Reply.fail("上报记录不存在");
        }
        if (!Store.same(r.get("createBy"), q.userId())) {
            return Reply.fail("只能撤销自己的上报");
        }
        if (Store.intOf(r.get("approveStatus"), 0) != 1 || !FlowRoutes.revoke(Store.text(r.get("receiptCode")))) {
            return Reply.fail("只有审批中的上报可以撤销");
        }
        r.put("approveStatus", 4);
        r.put("updateTime", Store.now());
        return Reply.okMsg("撤销成功", null);
    }

    /** The last approver voids an approved report that is still waiting for verification. */
    private static Object cancel(Req q) {
        Map<String, Object> r = report(q.param("reportId"), q.companyId());
        if (r == null) {
            return Reply.fail("上报记录不存在");
        }
        if (Store.intOf(r.get("approveStatus"), 0) != 2 || Store.intOf(r.get("verifyStatus"), 0) != 1) {
            return Reply.fail("只有审批通过且未核实的上报可以作废");
        }
        if (!Store.same(r.get("lastApproveUserId"), q.userId())) {
            return Reply.fail("只有最后审批人可以作废");
        }
        r.put("approveStatus", 5);
        r.put("verifyStatus", 0);
        r.put("updateTime", Store.now());
        return Reply.okMsg("作废成功", null);
    }

    private static Object verify(Req q) {
        Map<String, Object> r = report(q.param("reportId"), q.companyId());
        if (r == null) {
            return Reply.fail("上报记录不存在");
        }
        int st = q.intParam("verifyStatus", 0);
        if (st != 2 && st != 3) {
            return Reply.fail("核实结果不正确");
        }
        if (!canVerify(r, q)) {
            return Reply.fail("该上报不能核实");
        }
        r.put("verifyStatus", st);
        r.put("verifyUserIds", String.valueOf(q.userId()));
        r.put("updateTime", Store.now());
        return Reply.okMsg("核实成功", null);
    }

    // ---- trip records ----

    private static boolean canVerifyRecord(Map<String, Object> c, Req q) {
        return Store.intOf(c.get("verifyStatus"), 0) == 1 && verifier(q, 8);
    }

    private static Object drivingList(Req q) {
        String begin = day(q.param("beginTime"));
        String end = day(q.param("endTime"));
        int st = q.intParam("verifyStatus", 0);
        String search = q.param("searchValue", "").trim();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : Store.get().where("carRecords", "companyId", q.companyId())) {
            String start = day(Store.text(c.get("startDate")));
            if (Store.intOf(c.get("state"), 2) != 2 || (st != 0 && Store.intOf(c.get("verifyStatus"), 0) != st)
                    || (begin != null && start != null && start.compareTo(begin) < 0)
                    || (end != null && start != null && start.compareTo(end) > 0)
                    || (!search.isEmpty() && !(Store.text(c.get("vehicleName")).contains(search)
                    || Store.text(c.get("vehicleAka")).contains(search) || Store.text(c.get("nickName")).contains(search)))) {
                continue;
            }
            Map<String, Object> m = Store.copy(c);
            m.put("reportId", c.get("recordId"));
            m.put("canVerify", canVerifyRecord(c, q));
            for (String k : new String[]{"hpFee", "roadPay", "otherFee"}) {
                m.putIfAbsent(k, 0);
            }
            for (String k : new String[]{"remark", "expenseVoucher", "endPhotopath", "ycDeptName", "ycNickname", "ycNumber"}) {
                m.putIfAbsent(k, "");
            }
            out.add(m);
        }
        out.sort((a, b) -> Store.text(b.get("startDate")).compareTo(Store.text(a.get("startDate"))));
        return Reply.rows(out, q);
    }

    private static Object verifyRecord(Req q) {
        Map<String, Object> c = Store.get().find("carRecords", "recordId", q.param("reportId"));
        if (c == null || !Store.same(c.get("companyId"), q.companyId())) {
            return Reply.fail("出车记录不存在");
        }
        int st = q.intParam("verifyStatus", 0);
        if (st != 2 && st != 3) {
            return Reply.fail("核实结果不正确");
        }
        if (!canVerifyRecord(c, q)) {
            return Reply.fail("该记录不能核实");
        }
        c.put("verifyStatus", st);
        return Reply.okMsg("核实成功", null);
    }
}
