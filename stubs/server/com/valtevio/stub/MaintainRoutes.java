package com.valtevio.stub;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Maintenance applications 维保申请, table "maintainApplies". Status: 0 审批中 · 1 待上传实际费用
 * (approved) · 2 审批不通过 · 3 凭证已上传 · 4 已撤销 · 5 已作废. With the company's maintenance flow (typeId 2) the
 * approval runs through {@link FlowRoutes}; without one (the legacy path) the company administrator approves alone,
 * the approvers being kept on the row ("approverIds"). Each decision is also kept on the row
 * ("approvalHistoryList": approverName, comment, flag 1 pass · 2 reject, time).
 */
public final class MaintainRoutes implements Routes {
    static final String TABLE = "maintainApplies";
    static final int FLOW_TYPE = 2;

    @Override
    public void register(Router r) {
        r.get("api/system/maintain/getWbApplyListData", MaintainRoutes::mine);
        r.get("api/system/maintain/getWbApplyMyTask", MaintainRoutes::tasks);
        r.post("api/system/maintain/addMaintainApproval", MaintainRoutes::save);
        r.get("api/system/maintain/getApproveDetail", q -> {
            Map<String, Object> a = apply(q, q.param("applyId"));
            if (a == null) {
                return Reply.fail("维保申请不存在");
            }
            Map<String, Object> m = Reply.ok(view(a, q.userId()));
            m.put("carDamageImages", urls(a.get("carDamageImages")));
            return m;
        });
        r.any("api/system/maintain/delApprove", MaintainRoutes::approve);
        r.post("api/system/maintain/revokeApply", q -> {
            Map<String, Object> a = apply(q, q.param("applyId"));
            if (a == null) {
                return Reply.fail("维保申请不存在");
            }
            if (!Store.same(a.get("userId"), q.userId())) {
                return Reply.fail("只能撤销自己的申请");
            }
            if (Store.intOf(a.get("status"), 0) != 0) {
                return Reply.fail("只有审批中的申请可以撤销");
            }
            FlowRoutes.revoke(Store.text(a.get("receiptCode")));
            a.put("status", 4);
            return Reply.okMsg("撤销成功", null);
        });
        r.post("api/system/maintain/cancelApply", q -> {
            Map<String, Object> a = apply(q, q.param("applyId"));
            if (a == null) {
                return Reply.fail("维保申请不存在");
            }
            if (!approverIds(a).contains(String.valueOf(q.userId()))) {
                return Reply.fail("只有审批人可以作废申请");
            }
            int status = Store.intOf(a.get("status"), 0);
            if (status != 1 && status != 3) {
                return Reply.fail("只有审批通过的申请可以作废");
            }
            a.put("status", 5);
            return Reply.okMsg("作废成功", null);
        });
        r.get("api/system/maintain/uploadFile", q -> {
            Map<String, Object> a = apply(q, q.param("applyId"));
            if (a == null) {
                return Reply.fail("维保申请不存在");
            }
            if (!Store.same(a.get("userId"), q.userId()) || Store.intOf(a.get("status"), 0) != 1) {
                return Reply.fail("当前申请不能上传实际费用");
            }
            if (!q.has("practicalCost") || !q.has("filePath")) {
                return Reply.fail("请填写实际费用并上传凭证");
            }
            a.put("actualCosts", q.param("practicalCost"));
            a.put("voucherUrl", q.param("fileHost", "") + "/" + q.param("filePath"));
            a.put("status", 3);
            return Reply.ok();
        });
        r.get("api/system/maintain/getAuditFlowData", MaintainRoutes::auditFlow);
        r.get("api/system/maintain/getWbApplyInfoByVehicleId/{vehicleId}", q -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : company(q)) {
                int status = Store.intOf(a.get("status"), 0);
                if (Store.same(a.get("vehicleId"), q.pathVar("vehicleId")) && (status == 1 || status == 3)) {
                    out.add(view(a, q.userId()));
                }
            }
            return Reply.ok(out);
        });
        r.counter("maintenanceNotApproved", q -> {
            int n = 0;
            for (Map<String, Object> a : company(q)) {
                n += canAct(a, q.userId()) ? 1 : 0;
            }
            return n;
        });
    }

    /** The application of the caller's company, or null. */
    static Map<String, Object> apply(Req q, Object id) {
        Map<String, Object> a = id == null ? null : Store.get().find(TABLE, "id", id);
        return a != null && Store.same(a.get("companyId"), q.companyId()) ? a : null;
    }

    static List<Map<String, Object>> company(Req q) {
        List<Map<String, Object>> out = Store.get().where(TABLE, a -> Store.same(a.get("companyId"), q.companyId()));
        out.sort(Comparator.comparing((Map<String, Object> a) -> Store.intOf(a.get("id"), 0)).reversed());
        return out;
    }

    /** The caller's own applications (type 0 list). */
    static Object mine(Req q) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : filter(q, company(q))) {
            if (Store.same(a.get("userId"), q.userId())) {
                out.add(view(a, q.userId()));
            }
        }
        return Reply.okTotal(out, q);
    }

    /** Approvals: status 1 waiting for me · 2 I have acted on · 3 copied to me. */
    static Object tasks(Req q) {
        int tab = q.intParam("status", 1);
        String me = String.valueOf(q.userId());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : filter(q, company(q))) {
            boolean in;
            if (tab == 1) {
                in = canAct(a, q.userId());
            } else if (tab == 2) {
                in = acted(a, me);
            } else {
                in = copiedTo(a, me);
            }
            if (in) {
                out.add(view(a, q.userId()));
            }
        }
        return Reply.okTotal(out, q);
    }

    /** The list filters: dateType (1 近7日 · 2 近30日 · 3 startDate..endDate on the apply date), type, keywords, applyStatus. */
    static List<Map<String, Object>> filter(Req q, List<Map<String, Object>> rows) {
        String from = null;
        String to = null;
        int dateType = q.intParam("dateType", 0);
        if (dateType == 1 || dateType == 2) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, dateType == 1 ? -7 : -30);
            from = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        } else if (dateType == 3) {
            from = day(q.param("startDate"));
            to = day(q.param("endDate"));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : rows) {
            String date = day(Store.text(a.get("startDate")));
            if (from != null && date.compareTo(from) < 0 || to != null && date.compareTo(to) > 0) {
                continue;
            }
            if (q.has("type") && !q.param("type").equals(Store.text(a.get("type")))) {
                continue;
            }
            if (q.has("applyStatus") && !Store.same(a.get("status"), q.param("applyStatus"))) {
                continue;
            }
            if (q.has("keywords")) {
                String k = q.param("keywords");
                if (!(Store.text(a.get("receiptCode")) + Store.text(a.get("vehiclecard")) + Store.text(a.get("reason"))
                        + Store.text(a.get("nickName"))).contains(k)) {
                    continue;
                }
            }
            out.add(a);
        }
        return out;
    }

    /** "yyyy-M-d[ ...]" as "yyyy-MM-dd" ("" when absent). */
    static String day(String s) {
        if (s == null || s.trim().isEmpty()) {
            return "";
        }
        String[] p = s.trim().split(" ")[0].split("-");
        if (p.length != 3) {
            return s;
        }
        return String.format("%s-%02d-%02d", p[0], Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    /** addMaintainApproval: subType 1 new · 2 resubmit of applyId. */
    static Object save(Req q) {
        String plate = q.param("vehicleName", "").trim();
        if (plate.isEmpty() || !q.has("type") || q.param("reason", "").trim().isEmpty() || !q.has("applyDate")) {
            return Reply.fail("请把带*项的数据填好后再提交");
        }
        BigDecimal cost;
        try {
            cost = new BigDecimal(q.param("estimateCost", "").trim());
        } catch (NumberFormatException e) {
            return Reply.fail("预估费用格式不正确");
        }
        if (cost.signum() <= 0) {
            return Reply.fail("预估费用必须大于0");
        }
        Map<String, Object> v = null;
        for (Map<String, Object> x : Store.get().where("vehicles", "vehicleName", plate)) {
            if (Store.same(x.get("companyId"), q.companyId())) {
                v = x;
            }
        }
        if (v == null) {
            return Reply.fail("车辆" + plate + "不存在");
        }
        Map<String, Object> a;
        if (q.intParam("subType", 1) == 2) {
            a = apply(q, q.param("applyId"));
            if (a == null) {
                return Reply.fail("维保申请不存在");
            }
            if (!Store.same(a.get("userId"), q.userId())) {
                return Reply.fail("只能修改自己的申请");
            }
            int status = Store.intOf(a.get("status"), 0);
            if (status != 2 && status != 4 && status != 5) {
                return Reply.fail("当前状态不能重新提交");
            }
        } else {
            a = new LinkedHashMap<>();
            int id = Store.get().nextIntId(TABLE);
            a.put("id", id);
            a.put("receiptCode", "WB" + new SimpleDateFormat("yyyyMMdd").format(new java.util.Date())
                    + String.format("%04d", id));
            a.put("companyId", q.companyId());
            Map<String, Object> u = q.user();
            a.put("userId", q.userId());
            a.put("nickName", u.get("nickName"));
            a.put("applicantName", u.get("nickName"));
            Map<String, Object> d = Store.get().find("depts", "deptId", u.get("deptId"));
            a.put("applicantOrgName", d == null ? "" : d.get("deptName"));
            a.put("createTime", Store.now());
            Store.get().insert(TABLE, a);
        }
        a.put("vehicleId", v.get("vehicleId"));
        a.put("vehiclecard", plate);
        a.put("vehiclebrand", q.param("vehicleBrand", Store.text(v.get("brand"))));
        a.put("vehicletype", q.param("vehicleType", Store.text(v.get("vehicleType"))));
        a.put("type", q.param("type"));
        a.put("reason", q.param("reason").trim());
        a.put("costEstimates", cost.toPlainString());
        a.put("actualCosts", null);
        a.put("voucherUrl", "");
        a.put("startDate", q.param("applyDate"));
        a.put("remark", q.param("remark", ""));
        a.put("dashboardMileage", q.param("dashboardMileage", ""));
        a.put("carDamageImages", q.param("carDamageImages", ""));
        a.put("approvalHistoryList", new ArrayList<Map<String, Object>>());
        a.put("status", 0);
        String num = Store.text(a.get("receiptCode"));
        Map<String, Object> flow = FlowRoutes.start(num, FLOW_TYPE, q);
        if (flow != null) {
            a.put("newFlowFlag", true);
            a.remove("approverIds");
            settle(a);
        } else {
            // legacy: the administrator of the company approves
            Store.get().delete("wkFlowApplies", "applyNum", num);
            a.put("newFlowFlag", false);
            a.put("approverIds", String.valueOf(admin(q.companyId()).get("userId")));
            FlowRoutes.noticeWaiting(q.companyId(), admin(q.companyId()).get("userId"), q.userId(), "维保申请");
        }
        return Reply.okMsg("提交成功", null);
    }

    /** Business status from the flow record (running 0 · passed 1 · rejected 2 · revoked 4). */
    static void settle(Map<String, Object> a) {
        int s = FlowRoutes.status(Store.text(a.get("receiptCode")));
        if (s == FlowRoutes.PASSED) {
            a.put("status", 1);
        } else if (s == FlowRoutes.REJECTED) {
            a.put("status", 2);
        } else if (s == FlowRoutes.REVOKED) {
            a.put("status", 4);
        } else if (s == FlowRoutes.RUNNING) {
            a.put("status", 0);
        }
    }

    static Map<String, Object> admin(int companyId) {
        for (Map<String, Object> u : Store.get().table("users")) {
            Object roles = u.get("roles");
            if (Store.same(u.get("companyId"), companyId) && roles instanceof List && ((List<?>) roles).contains("admin")) {
                return u;
            }
        }
        return Reply.map("userId", 0);
    }

    static boolean canAct(Map<String, Object> a, int userId) {
        if (Store.intOf(a.get("status"), 0) != 0) {
            return false;
        }
        if (Boolean.TRUE.equals(a.get("newFlowFlag"))) {
            return FlowRoutes.canAct(Store.text(a.get("receiptCode")), userId);
        }
        return approverIds(a).contains(String.valueOf(userId));
    }

    @SuppressWarnings("unchecked")
    static boolean acted(Map<String, Object> a, String me) {
        Object h = a.get("approvalHistoryList");
        if (h instanceof List) {
            for (Map<String, Object> e : (List<Map<String, Object>>) h) {
                if (me.equals(Store.text(e.get("approverId")))) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean copiedTo(Map<String, Object> a, String me) {
        Map<String, Object> f = FlowRoutes.apply(Store.text(a.get("receiptCode")));
        if (f == null) {
            return false;
        }
        for (Map<String, Object> n : FlowRoutes.nodes(f)) {
            if (Store.intOf(n.get("nodeType"), 1) == 4 && ids(n.get("userIds")).contains(me)) {
                return true;
            }
        }
        return false;
    }

    /** Approvers in order (CC nodes left out); the last one is the final approver. */
    static List<String> approverIds(Map<String, Object> a) {
        Map<String, Object> f = FlowRoutes.apply(Store.text(a.get("receiptCode")));
        if (f == null || !Boolean.TRUE.equals(a.get("newFlowFlag"))) {
            return ids(a.get("approverIds"));
        }
        List<String> out = new ArrayList<>();
        for (Map<String, Object> n : FlowRoutes.nodes(f)) {
            if (Store.intOf(n.get("nodeType"), 1) != 4) {
                out.addAll(ids(n.get("userIds")));
            }
        }
        return out;
    }

    static List<String> ids(Object text) {
        List<String> out = new ArrayList<>();
        for (String s : Store.text(text).split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    /**
     * delApprove: GET applyId, reason, delflag (1 pass · 2 reject) from the approver's screen; POST id,
     * approvalComments, result ("true" | "false") from the applicant's screen. A rejection needs a reason.
     */
    @SuppressWarnings("unchecked")
    static Object approve(Req q) {
        Map<String, Object> a = apply(q, q.param("applyId", q.param("id")));
        if (a == null) {
            return Reply.fail("维保申请不存在");
        }
        boolean pass = q.has("delflag") ? q.intParam("delflag", 0) == 1 : "true".equals(q.param("result"));
        String reason = q.param("reason", q.param("approvalComments", "")).trim();
        if (!pass && reason.isEmpty()) {
            return Reply.fail("驳回时请填写审批意见");
        }
        if (!canAct(a, q.userId())) {
            return Reply.fail("您不是当前审批人或已审批");
        }
        if (Boolean.TRUE.equals(a.get("newFlowFlag"))) {
            FlowRoutes.act(Store.text(a.get("receiptCode")), q.user(), pass, reason);
            settle(a);
        } else {
            a.put("status", pass ? 1 : 2);
            FlowRoutes.noticeResult(q.companyId(), a.get("userId"), "维保申请", pass, reason);
        }
        ((List<Map<String, Object>>) a.get("approvalHistoryList")).add(Reply.map("approverId", q.userId(),
                "approverName", q.user().get("nickName"), "comment", reason, "flag", pass ? 1 : 2, "time", Store.now()));
        return Reply.okMsg("审批成功", null);
    }

    /**
     * Legacy approver lists. AddWeiBao (estimateCost): A data{topFlag, dataval} with msg 有审批流程 (dataval: the
     * candidates per node) or 无审批流程 (dataval: the administrator's name). The detail screens (costEstimates):
     * L {code:100000, rtn{treeData}}.
     */
    static Object auditFlow(Req q) {
        Map<String, Object> f = FlowRoutes.template(q.companyId(), FLOW_TYPE);
        List<List<Map<String, Object>>> nodes = new ArrayList<>();
        if (f != null && f.get("nodes") instanceof List) {
            for (Object o : (List<?>) f.get("nodes")) {
                @SuppressWarnings("unchecked")
                Map<String, Object> n = (Map<String, Object>) o;
                if (Store.intOf(n.get("nodeType"), 1) == 4) {
                    continue;
                }
                List<Map<String, Object>> candidates = new ArrayList<>();
                for (String id : ids(n.get("userIds"))) {
                    Map<String, Object> u = Store.get().find("users", "userId", id);
                    if (u != null) {
                        candidates.add(Reply.map("id", id, "name", u.get("nickName"), "parentId", u.get("deptId"),
                                "title", u.get("nickName"), "clickExpand", false, "superName", "", "deptLev", "",
                                "deptNo", "", "open", "false", "roleName", Store.text(n.get("nodeName"))));
                    }
                }
                nodes.add(candidates);
            }
        }
        if (q.has("costEstimates")) {
            return Reply.map("code", 100000, "message", "查询成功", "rtn", Reply.map("treeData", nodes));
        }
        if (nodes.isEmpty()) {
            return Reply.okMsg("无审批流程", Reply.map("topFlag", 1, "dataval", admin(q.companyId()).get("nickName")));
        }
        return Reply.okMsg("有审批流程", Reply.map("topFlag", 0, "dataval", nodes));
    }

    /** The application as ApplyMaintenance JSON for the caller. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> view(Map<String, Object> a, int userId) {
        Map<String, Object> m = Store.without(a, "approverIds", "deptId", "companyId", "carDamageImages",
                "linkedReport");
        // the repair/upkeep report filed for it (ReportRoutes links it when filed)
        Map<String, Object> report = a.get("linkedReport") == null ? null
                : ReportRoutes.report(a.get("linkedReport"), Store.intOf(a.get("companyId"), 0));
        if (report != null) {
            m.put("carManageReport", ReportRoutes.brief(report));
        }
        m.put("carDamageImages", Store.text(a.get("carDamageImages")).isEmpty() ? null : a.get("carDamageImages"));
        m.put("images", urls(a.get("carDamageImages")));
        m.put("approver", String.join(",", approverIds(a)));
        m.put("approverBool", canAct(a, userId));
        m.put("newFlowFlag", Boolean.TRUE.equals(a.get("newFlowFlag")));
        if (!m.containsKey("remarkLists")) {
            m.put("remarkLists", new ArrayList<>());
        }
        // the approval chain: one entry per approver, red = waiting for them
        List<Map<String, Object>> chain = new ArrayList<>();
        Map<String, Object> f = FlowRoutes.apply(Store.text(a.get("receiptCode")));
        Map<String, Object> current = f == null ? null : FlowRoutes.current(f);
        if (f != null && Boolean.TRUE.equals(a.get("newFlowFlag"))) {
            for (Map<String, Object> n : FlowRoutes.nodes(f)) {
                if (Store.intOf(n.get("nodeType"), 1) == 4) {
                    continue;
                }
                for (Map<String, Object> u : FlowRoutes.users(n.get("userIds"))) {
                    chain.add(Reply.map("nickName", u.get("nickName"), "color", n == current ? "red" : "black"));
                }
            }
        } else {
            for (String id : ids(a.get("approverIds"))) {
                Map<String, Object> u = Store.get().find("users", "userId", id);
                if (u != null) {
                    chain.add(Reply.map("nickName", u.get("nickName"),
                            "color", Store.intOf(a.get("status"), 0) == 0 ? "red" : "black"));
                }
            }
        }
        m.put("approvalList", chain);
        List<Map<String, Object>> history = new ArrayList<>();
        if (a.get("approvalHistoryList") instanceof List) {
            for (Map<String, Object> e : (List<Map<String, Object>>) a.get("approvalHistoryList")) {
                history.add(Store.without(e, "approverId"));
            }
        }
        m.put("approvalHistoryList", history);
        return m;
    }

    /** URLs of "fileId,fileId" (unknown ids left out). */
    static List<String> urls(Object fileIds) {
        List<String> out = new ArrayList<>();
        for (String id : ids(fileIds)) {
            Map<String, Object> f = Store.get().find("files", "fileId", id);
            if (f != null) {
                out.add(Store.text(f.get("url")));
            }
        }
        return out;
    }
}
