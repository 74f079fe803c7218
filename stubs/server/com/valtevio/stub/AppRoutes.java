package com.valtevio.stub;

import java.util.Map;

/**
 * The app's own upkeep. A newer version the start may publish: the system property {@code server.appVersion} (a
 * version name such as 1.5.9) adds a version one above the highest known versionNo, downloaded from this server's
 * "app/apk/car-NAME.apk" (MainRoutes serves it). The crash logs the app uploads (api/Refueling/uploadErrorLog: who,
 * when and the address of the uploaded log file), kept in table "errorLogs".
 */
public final class AppRoutes implements Routes {
    static final String VERSION_PROPERTY = "server.appVersion";

    @Override
    public void register(Router r) {
        r.post("api/Refueling/uploadErrorLog", AppRoutes::errorLog);
    }

    /** Publishes the version named by server.appVersion, once per store (the version route calls it). */
    static void publishNewer() {
        String name = System.getProperty(VERSION_PROPERTY, "").trim();
        if (name.isEmpty() || Store.get().find("versions", "versionNumber", name) != null) {
            return;
        }
        int newest = 0;
        for (Map<String, Object> v : Store.get().where("versions", "terminal", 2)) {
            newest = Math.max(newest, Store.intOf(v.get("versionNo"), 0));
        }
        Store.get().insert("versions", Reply.map("terminal", 2, "versionNo", newest + 1, "versionNumber", name,
                "integrity", StubServer.url() + "app/apk/car-" + name + ".apk", "title", "发现新版本" + name,
                "content", "1.修复已知问题", "isForceUpdate", 0));
    }

    /** form createBy, uploadAccount, logType, uploadPath (the uploaded file's url), uploadTime. */
    static Object errorLog(Req q) {
        String path = q.param("uploadPath", "").trim();
        if (path.isEmpty()) {
            return Reply.fail("日志文件地址不能为空");
        }
        Map<String, Object> log = Reply.map("logId", Store.get().nextIntId("errorLogs"), "companyId", q.companyId(),
                "createBy", q.intParam("createBy", q.userId()), "uploadAccount", q.param("uploadAccount"),
                "logType", q.param("logType", "error"), "uploadPath", path,
                "uploadTime", q.param("uploadTime", Store.now()));
        Store.get().insert("errorLogs", log);
        return Reply.okMsg("上传成功", null);
    }
}
