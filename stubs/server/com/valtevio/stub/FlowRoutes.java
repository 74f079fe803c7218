package com.valtevio.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The approval engine shared by use-car, maintenance and the car reports.
 * Flow templates are seeded in "wkFlows" ({flowId, companyId, typeId, hideParams, nodes:[{nodeName, nodeSort,
 * nodeType (4 = CC), approverType, countersignFlag (1 = all must approve), ccFlag, roleIds, userIds}]}).
 * A submitted apply gets a row in "wkFlowApplies" ({applyNum, typeId, flowId, applyUserId, status, nodes}), each node
 * with status 0 waiting · 1 approved · 2 rejected and its approve history. Other routes use the static methods:
 * {@link #start}, {@link #act}, {@link #status}, {@link #canAct}, {@link #waitingFor}, {@link #revoke}.
 */
public final class FlowRoutes implements Routes {
    /** Apply status: 1 审批中 · 2 审批通过 · 3 审批不通过 · 4 已撤销. */
    public static final int RUNNING = 1, PASSED = 2, REJECTED = 3, REVOKED = 4;
    /** What an apply is, by typeId (1 use-car, 2 maintenance, bizType + 2 the car reports), for its notices. */
    private static final String[] NAMES = {"", "用车申请", "维保申请", "年检上报", "保险上报", "保养上报", "维修上报",
        "加油上报", "违章上报", "事故上报"};

    @Override
    public void register(Router r) {
        r.get("activiti/wk/flow/isFlow", q -> Reply.ok(template(q.companyId(),
                q.intParam("flowTypeId", q.intParam("typeId", 0))) != null));
        r.get("api/activiti/wk/flow/task/getWkFlowApplyInfo", FlowRoutes::applyInfo);
        r.get("activiti/wk/flow/getFlowApplyNodeDetailInfo", q -> {
            Map<String, Object> a = apply(q.param("applyNum"));
            if (a == null) {
                return Reply.ok(new ArrayList<>());
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> n : nodes(a)) {
                Map<String, Object> m = Store.without(n, "approved");
                if (Store.intOf(n.get("status"), 0) == 0) {
                    m.remove("status");
                }
                m.put("userList", users(n.get("userIds")));
                out.add(m);
            }
            return Reply.ok(out);
        });
    }

    /** The company's flow for a business type (typeId), or null. */
    public static Map<String, Object> template(int companyId, int typeId) {
        for (Map<String, Object> f : Store.get().where("wkFlows", "typeId", typeId)) {
            if (Store.same(f.get("companyId"), companyId)) {
                return f;
            }
        }
        return null;
    }

    private static Object applyInfo(Req q) {
        Map<String, Object> f = template(q.companyId(), q.intParam("typeId", 0));
        if (f == null) {
            return Reply.fail("未配置审批流程，请联系管理员");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> n : templateNodes(f)) {
            Map<String, Object> m = Reply.map("approverType", Store.intOf(n.get("approverType"), 1),
                    "countersignFlag", Store.intOf(n.get("countersignFlag"), 0), "delFlag", 0,
                    "hideParams", Boolean.TRUE.equals(f.get("hideParams")), "nodeName", Store.text(n.get("nodeName")),
                    "nodeSort", Store.intOf(n.get("nodeSort"), 0), "nodeType", Store.intOf(n.get("nodeType"), 1),
                    "roleIds", Store.text(n.get("roleIds")), "userIds", Store.text(n.get("userIds")),
                    "ccFlag", Store.intOf(n.get("ccFlag"), 0), "userList", users(n.get("userIds")));
            list.add(m);
        }
        return Reply.ok(Reply.map("flowId", f.get("flowId"), "hideParams", Boolean.TRUE.equals(f.get("hideParams")),
                "wkFlowApplyNodeList", list));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> templateNodes(Map<String, Object> f) {
        Object n = f.get("nodes");
        return n instanceof List ? (List<Map<String, Object>>) n : new ArrayList<>();
    }

    /** [{nickName, userId}] of "1,2". */
    static List<Map<String, Object>> users(Object userIds) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : Store.text(userIds).split(",")) {
            Map<String, Object> u = id.trim().isEmpty() ? null : Store.get().find("users", "userId", id.trim());
            if (u != null) {
                out.add(Reply.map("nickName", u.get("nickName"), "userId", u.get("userId")));
            }
        }
        return out;
    }

    public static Map<String, Object> apply(String applyNum) {
        return applyNum == null ? null : Store.get().find("wkFlowApplies", "applyNum", applyNum);
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> nodes(Map<String, Object> a) {
        return (List<Map<String, Object>>) a.get("nodes");
    }

    /**
     * Starts the approval of an apply. The chosen nodes come from the request: a JSON {@code wkFlowApply} object
     * (reports), a {@code wkFlowApplyNodes} JSON text [{userIds, nodeType}] (use-car, maintenance), else the
     * template as configured. Returns the apply record, or null when the company has no flow for the type.
     */
    public static Map<String, Object> start(String applyNum, int typeId, Req q) {
        Map<String, Object> f = template(q.companyId(), typeId);
        if (f == null) {
            return null;
        }
        List<Map<String, Object>> tpl = templateNodes(f);
        List<Map<String, Object>> chosen = chosenNodes(q);
        List<Map<String, Object>> nodes = new ArrayList<>();
        for (int i = 0; i < tpl.size(); i++) {
            Map<String, Object> t = tpl.get(i);
            Map<String, Object> c = i < chosen.size() ? chosen.get(i) : null;
            String userIds = c != null && !Store.text(c.get("userIds")).isEmpty() ? Store.text(c.get("userIds"))
                    : Store.text(t.get("userIds"));
            Map<String, Object> n = new LinkedHashMap<>();
            n.put("nodeName", Store.text(t.get("nodeName")));
            n.put("nodeSort", Store.intOf(t.get("nodeSort"), i + 1));
            n.put("nodeType", Store.intOf(t.get("nodeType"), 1));
            n.put("countersignFlag", Store.intOf(t.get("countersignFlag"), 0));
            n.put("ccFlag", Store.intOf(t.get("ccFlag"), 0));
            n.put("userIds", userIds);
            n.put("status", 0);
            n.put("approved", new ArrayList<String>());
            n.put("wkFlowApproveHisList", new ArrayList<Map<String, Object>>());
            nodes.add(n);
        }
        Store.get().delete("wkFlowApplies", "applyNum", applyNum);
        Map<String, Object> a = Reply.map("applyNum", applyNum, "typeId", typeId, "flowId", f.get("flowId"),
                "applyUserId", q.userId(), "companyId", q.companyId(), "status", RUNNING, "nodes", nodes,
                "createTime", Store.now());
        Store.get().insert("wkFlowApplies", a);
        advance(a);
        noticeCurrent(a);
        return a;
    }

    private static String name(Map<String, Object> a) {
        int t = Store.intOf(a.get("typeId"), 0);
        return t > 0 && t < NAMES.length ? NAMES[t] : "申请";
    }

    /** Tells the approvers of the apply's current node that it waits for them. */
    private static void noticeCurrent(Map<String, Object> a) {
        Map<String, Object> n = current(a);
        if (n != null) {
            for (String id : Store.text(n.get("userIds")).split(",")) {
                noticeWaiting(Store.intOf(a.get("companyId"), 0), id.trim(), a.get("applyUserId"), name(a));
            }
        }
    }

    /** A 提醒 notice to an approver (pushed to the socket when online): the applicant's apply waits for them. */
    static void noticeWaiting(int companyId, Object userId, Object applicantId, String what) {
        Map<String, Object> u = Store.get().find("users", "userId", applicantId);
        if (Store.intOf(userId, 0) > 0) {
            MainRoutes.addNotice(companyId, Store.intOf(userId, 0), 1, what + "待审批",
                    (u == null ? "" : Store.text(u.get("nickName"))) + "提交的" + what + "待您审批。");
        }
    }

    /** A 提醒 notice to the applicant: the apply passed or was rejected (with the reason). */
    static void noticeResult(int companyId, Object userId, String what, boolean pass, String reason) {
        if (Store.intOf(userId, 0) > 0) {
            MainRoutes.addNotice(companyId, Store.intOf(userId, 0), 1, what + (pass ? "已通过" : "未通过"),
                    pass ? "您提交的" + what + "已审批通过。" : "您提交的" + what + "未通过审批：" + reason + "。");
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> chosenNodes(Req q) {
        List<Map<String, Object>> out = new ArrayList<>();
        try {
            String text = null;
            if (q.json() != null && q.json().has("wkFlowApply") && q.json().get("wkFlowApply").isJsonObject()) {
                JsonElement list = q.json().getAsJsonObject("wkFlowApply").get("wkFlowApplyNodeList");
                text = list == null ? null : list.toString();
            } else if (q.has("wkFlowApply")) {
                Object o = Store.toJava(JsonParser.parseString(q.param("wkFlowApply")));
                Object list = o instanceof Map ? ((Map<String, Object>) o).get("wkFlowApplyNodeList") : null;
                return list instanceof List ? (List<Map<String, Object>>) list : out;
            } else if (q.has("wkFlowApplyNodes")) {
                text = q.param("wkFlowApplyNodes");
            }
            if (text != null) {
                Object o = Store.toJava(JsonParser.parseString(text));
                if (o instanceof List) {
                    for (Object x : (List<Object>) o) {
                        if (x instanceof Map) {
                            out.add((Map<String, Object>) x);
                        }
                    }
                }
            }
        } catch (RuntimeException ignored) {
            // a malformed choice falls back to the template
        }
        return out;
    }

    /** The first approval node still waiting, or null. */
    static Map<String, Object> current(Map<String, Object> a) {
        if (Store.intOf(a.get("status"), 0) != RUNNING) {
            return null;
        }
        for (Map<String, Object> n : nodes(a)) {
            if (Store.intOf(n.get("nodeType"), 1) != 4 && Store.intOf(n.get("status"), 0) == 0) {
                return n;
            }
        }
        return null;
    }

    /** Skips empty approval nodes; when none is left, passes the apply and marks CC nodes as notified. */
    private static void advance(Map<String, Object> a) {
        Map<String, Object> n;
        while ((n = current(a)) != null && Store.text(n.get("userIds")).trim().isEmpty()) {
            n.put("status", 1);
        }
        if (Store.intOf(a.get("status"), 0) == RUNNING && current(a) == null) {
            a.put("status", PASSED);
            for (Map<String, Object> c : nodes(a)) {
                if (Store.intOf(c.get("nodeType"), 1) == 4) {
                    c.put("status", 1);
                }
            }
        }
    }

    /** True when the user is an approver of the apply's current node and has not acted on it yet. */
    @SuppressWarnings("unchecked")
    public static boolean canAct(String applyNum, Object userId) {
        Map<String, Object> a = apply(applyNum);
        Map<String, Object> n = a == null ? null : current(a);
        if (n == null) {
            return false;
        }
        String id = Store.text(userId);
        for (String u : Store.text(n.get("userIds")).split(",")) {
            if (u.trim().equals(id)) {
                return !((List<String>) n.get("approved")).contains(id);
            }
        }
        return false;
    }

    /**
     * The user approves (pass) or rejects the apply's current node. 会签 nodes need every approver, 或签 nodes one.
     * Returns the apply status afterwards, or 0 when the user may not act.
     */
    @SuppressWarnings("unchecked")
    public static int act(String applyNum, Map<String, Object> user, boolean pass, String reason) {
        if (!canAct(applyNum, user.get("userId"))) {
            return 0;
        }
        Map<String, Object> a = apply(applyNum);
        Map<String, Object> n = current(a);
        String id = Store.text(user.get("userId"));
        ((List<Map<String, Object>>) n.get("wkFlowApproveHisList")).add(Reply.map("approveUserId", user.get("userId"),
                "approveNickName", user.get("nickName"), "approveTime", Store.now(), "reason", reason == null ? "" : reason,
                "status", pass ? 1 : 2));
        ((List<String>) n.get("approved")).add(id);
        boolean application = Store.intOf(a.get("typeId"), 0) <= 2; // the applicant hears of use-car and maintenance
        if (!pass) {
            n.put("status", 2);
            a.put("status", REJECTED);
            if (application) {
                noticeResult(Store.intOf(a.get("companyId"), 0), a.get("applyUserId"), name(a), false, reason);
            }
            return REJECTED;
        }
        boolean all = true;
        if (Store.intOf(n.get("countersignFlag"), 0) == 1) {
            for (String u : Store.text(n.get("userIds")).split(",")) {
                if (!u.trim().isEmpty() && !((List<String>) n.get("approved")).contains(u.trim())) {
                    all = false;
                }
            }
        }
        if (all) {
            n.put("status", 1);
        }
        advance(a);
        if (current(a) != n) {
            noticeCurrent(a);
        }
        if (application && Store.intOf(a.get("status"), RUNNING) == PASSED) {
            noticeResult(Store.intOf(a.get("companyId"), 0), a.get("applyUserId"), name(a), true, null);
        }
        return Store.intOf(a.get("status"), RUNNING);
    }

    /** Status of an apply (0 when it has no flow record). */
    public static int status(String applyNum) {
        Map<String, Object> a = apply(applyNum);
        return a == null ? 0 : Store.intOf(a.get("status"), 0);
    }

    /** Apply numbers whose current node waits for this user. */
    public static List<String> waitingFor(Object userId) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> a : Store.get().table("wkFlowApplies")) {
            String num = Store.text(a.get("applyNum"));
            if (canAct(num, userId)) {
                out.add(num);
            }
        }
        return out;
    }

    /** The applicant withdraws a running apply. */
    public static boolean revoke(String applyNum) {
        Map<String, Object> a = apply(applyNum);
        if (a == null || Store.intOf(a.get("status"), 0) != RUNNING) {
            return false;
        }
        a.put("status", REVOKED);
        return true;
    }
}
