package com.valtevio.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Main screen and its message tab: notices by type with per-user read state,
 * unread counts, mark read / all read; and the APK download behind api/version/getNewVersion's "integrity".
 * Notices live in table "notices" {noticeId, noticeType (0 通知 · 1 提醒 · 5 到期 · 6 告警), title, content,
 * noticeContent, createTime, companyId, userId (null = everyone in the company)}; reads in "noticeReads"
 * {noticeId, userId}. Other routes add notices with {@link #addNotice}.
 */
public final class MainRoutes implements Routes {
    static final String[] TYPES = {"0", "1", "5", "6"};

    @Override
    public void register(Router r) {
        r.get("system/notice/selectNoticeByType", q -> {
            String type = q.param("noticeType");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> n : visible(q)) {
                if (type == null || Store.same(n.get("noticeType"), type)) {
                    rows.add(view(n, q.userId()));
                }
            }
            return Reply.rows(rows, q);
        });
        r.get("system/notice/countUnread", q -> {
            Map<String, Object> data = new LinkedHashMap<>();
            for (String t : TYPES) {
                data.put(t, 0);
            }
            for (Map<String, Object> n : visible(q)) {
                String t = Store.text(n.get("noticeType"));
                if (data.containsKey(t) && !isRead(n, q.userId())) {
                    data.put(t, (Integer) data.get(t) + 1);
                }
            }
            return Reply.ok(data);
        });
        r.get("system/notice/cancelUnread", q -> {
            for (String id : q.param("ids", "").split(",")) {
                Map<String, Object> n = Store.get().find("notices", "noticeId", id.trim());
                if (n != null) {
                    markRead(n, q.userId());
                }
            }
            return Reply.ok();
        });
        r.get("system/notice/info/{noticeId}", q -> {
            Map<String, Object> n = Store.get().find("notices", "noticeId", q.pathVar("noticeId"));
            if (n == null || !visibleTo(n, q)) {
                return Reply.fail("消息不存在");
            }
            return Reply.ok(view(n, q.userId()));
        });
        r.get("api/NoticeRemind/cancelRead", q -> {
            for (Map<String, Object> n : visible(q)) {
                markRead(n, q.userId());
            }
            return Reply.ok();
        });
        r.openGet("app/apk/{name}", q -> {
            String name = q.pathVar("name");
            for (Map<String, Object> v : Store.get().table("versions")) {
                if (Store.text(v.get("integrity")).endsWith("/app/apk/" + name)) {
                    return Reply.raw(apk(v), "application/vnd.android.package-archive");
                }
            }
            return Reply.fail("安装包不存在");
        });
    }

    /** Adds a notice for one user (userId > 0) or the whole company (userId 0); returns it. */
    public static Map<String, Object> addNotice(int companyId, int userId, int noticeType, String title, String content) {
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("noticeId", Store.get().nextIntId("notices"));
        n.put("noticeType", String.valueOf(noticeType));
        n.put("title", title);
        n.put("content", content);
        n.put("noticeContent", "<p>" + content + "</p>");
        n.put("createTime", Store.now());
        n.put("companyId", companyId);
        n.put("userId", userId > 0 ? userId : null);
        Store.get().insert("notices", n);
        WsServer.notice(n);
        return n;
    }

    /** The user's notices, newest first. */
    private static List<Map<String, Object>> visible(Req q) {
        List<Map<String, Object>> list = Store.get().where("notices", n -> visibleTo(n, q));
        list.sort(Comparator.comparing((Map<String, Object> n) -> Store.text(n.get("createTime")))
                .thenComparing(n -> Store.intOf(n.get("noticeId"), 0)).reversed());
        return list;
    }

    private static boolean visibleTo(Map<String, Object> n, Req q) {
        Object to = n.get("userId");
        return Store.same(n.get("companyId"), q.companyId()) && (to == null || Store.same(to, q.userId()));
    }

    private static boolean isRead(Map<String, Object> n, int userId) {
        for (Map<String, Object> read : Store.get().where("noticeReads", "noticeId", n.get("noticeId"))) {
            if (Store.same(read.get("userId"), userId)) {
                return true;
            }
        }
        return false;
    }

    private static void markRead(Map<String, Object> n, int userId) {
        if (!isRead(n, userId)) {
            Store.get().insert("noticeReads", Reply.map("noticeId", n.get("noticeId"), "userId", userId));
        }
    }

    private static Map<String, Object> view(Map<String, Object> n, int userId) {
        Map<String, Object> v = Store.without(n, "companyId", "userId");
        v.put("read", isRead(n, userId));
        return v;
    }

    /** An APK-shaped zip naming its version. */
    private static byte[] apk(Map<String, Object> version) throws IOException {
        // The zip's only entry is assets/version.txt with versionNo and versionNumber. With no
        // manifest or code inside, Android cannot install it, unlike a real release APK.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("assets/version.txt"));
            zip.write(("versionNo=" + Store.text(version.get("versionNo")) + "\nversionNumber="
                    + Store.text(version.get("versionNumber")) + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
