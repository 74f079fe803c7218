package com.valtevio.stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Feedback: a user's feedback with its images, the list of their own, one with the reply.
 * Table "feedbacks" {feedbackId, userId, companyId, title, describes, phone, fileIds ("1,2"), status (0 待处理,
 * 1 已处理), content (reply), handleFileIds, createTime}; the images are FileRoutes' "files" {fileId, url}.
 */
public final class FeedbackRoutes implements Routes {

    @Override
    public void register(Router r) {
        r.post("system/feedback", q -> {
            String title = q.param("title", "").trim();
            String describes = q.param("describes", "").trim();
            if (title.isEmpty() || describes.isEmpty()) {
                return Reply.fail("请填写反馈标题和内容");
            }
            Store s = Store.get();
            s.insert("feedbacks", Reply.map("feedbackId", s.nextId("feedbacks"), "userId", q.userId(),
                    "companyId", q.companyId(), "title", title, "describes", describes, "phone", q.param("phone"),
                    "fileIds", q.param("fileIds", ""), "status", 0, "content", null, "handleFileIds", "",
                    "createTime", Store.now()));
            return Reply.okMsg("提交成功", null);
        });
        r.get("system/feedback/list", q -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            List<Map<String, Object>> mine = Store.get().where("feedbacks", "userId", q.userId());
            for (int i = mine.size() - 1; i >= 0; i--) {
                Map<String, Object> f = mine.get(i);
                rows.add(Reply.map("feedbackId", f.get("feedbackId"), "title", f.get("title"),
                        "describes", f.get("describes"), "phone", f.get("phone"), "status", f.get("status"),
                        "createTime", f.get("createTime")));
            }
            return Reply.rows(rows, q);
        });
        r.get("api/system/feedback/info", q -> {
            Map<String, Object> f = Store.get().find("feedbacks", "feedbackId", q.param("feedbackId"));
            if (f == null || Store.intOf(f.get("userId"), -1) != q.userId()) {
                return Reply.fail("反馈不存在");
            }
            Map<String, Object> data = Store.without(f, "fileIds", "handleFileIds");
            data.put("feedbackImages", urls(f.get("fileIds")));
            data.put("handleImages", urls(f.get("handleFileIds")));
            return Reply.ok(data);
        });
    }

    private static List<String> urls(Object fileIds) {
        List<String> out = new ArrayList<>();
        for (String id : Store.text(fileIds).split(",")) {
            Map<String, Object> file = id.trim().isEmpty() ? null : Store.get().find("files", "fileId", id.trim());
            if (file != null && file.get("url") != null) {
                out.add(Store.text(file.get("url")));
            }
        }
        return out;
    }
}
