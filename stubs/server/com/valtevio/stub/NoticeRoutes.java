package com.valtevio.stub;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Legacy reminders (the notices themselves are MainRoutes'):
 * vehicle alarms, table "alarmRecords" {id, companyId, title, content, vehiclecard, staffName, surdeptname, deptName,
 * subDeptName, isNull (1 未读 · 2 已读), comtime "yyyy-MM-dd HH:mm:ss"}, listed newest first as a bare JSON array with
 * comtime as {time: epoch ms}; driving reminders (overspeed / fatigue), table "driveReminds" {id, companyId, type,
 * message}, read per user in "driveRemindReads" {id, type, userId}, listed as three parallel arrays.
 */
public final class NoticeRoutes implements Routes {

    @Override
    public void register(Router r) {
        WsServer.start();
        r.post("AndroidFaceController/loadAlarmrecordsForApp", q -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> a : Store.page(alarms(q), q)) {
                Map<String, Object> v = Store.copy(a);
                v.remove("companyId");
                v.put("comtime", Reply.map("time", millis(a.get("comtime"))));
                rows.add(v);
            }
            return rows;
        });
        r.post("AndroidFaceController/loadAlarmrecordsForAppCount", q -> {
            int unread = 0;
            for (Map<String, Object> a : alarms(q)) {
                if (Store.intOf(a.get("isNull"), 1) == 1) {
                    unread++;
                }
            }
            return Reply.map("code", 200, "count", unread);
        });
        r.post("AndroidFaceController/updateAlarmrecords", q -> {
            Map<String, Object> a = Store.get().find("alarmRecords", "id", q.param("id"));
            if (a == null || !Store.same(a.get("companyId"), q.companyId())) {
                return Reply.map("code", 500, "message", "记录不存在", "msg", "记录不存在");
            }
            a.put("isNull", q.intParam("isNull", 2));
            return Reply.map("code", 200, "message", "操作成功", "msg", "操作成功");
        });
        r.post("SpeedrptController/reminderFunction", q -> {
            List<Object> messages = new ArrayList<>();
            List<Object> ids = new ArrayList<>();
            List<Object> types = new ArrayList<>();
            for (Map<String, Object> d : Store.get().where("driveReminds", "companyId", q.companyId())) {
                if (!remindRead(d, q.userId())) {
                    messages.add(Store.text(d.get("message")));
                    ids.add(Store.intOf(d.get("id"), 0));
                    types.add(Store.text(d.get("type")));
                }
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("remindmessages", messages);
            reply.put("id", ids);
            reply.put("type", types);
            return reply;
        });
        r.post("SpeedrptController/markMessageRead", q -> {
            for (Map<String, Object> d : Store.get().where("driveReminds", "id", q.param("id"))) {
                if (Store.same(d.get("type"), q.param("type")) && Store.same(d.get("companyId"), q.companyId())
                        && !remindRead(d, q.userId())) {
                    Store.get().insert("driveRemindReads",
                            Reply.map("id", d.get("id"), "type", d.get("type"), "userId", q.userId()));
                }
            }
            return Reply.map("code", 200, "message", "操作成功");
        });
    }

    /** The company's alarms, newest first. */
    private static List<Map<String, Object>> alarms(Req q) {
        List<Map<String, Object>> list = Store.get().where("alarmRecords", "companyId", q.companyId());
        list.sort(Comparator.comparing((Map<String, Object> a) -> Store.text(a.get("comtime"))).reversed());
        return list;
    }

    private static boolean remindRead(Map<String, Object> d, int userId) {
        for (Map<String, Object> read : Store.get().where("driveRemindReads", "id", d.get("id"))) {
            if (Store.same(read.get("type"), d.get("type")) && Store.same(read.get("userId"), userId)) {
                return true;
            }
        }
        return false;
    }

    private static long millis(Object time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(Store.text(time)).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }
}
