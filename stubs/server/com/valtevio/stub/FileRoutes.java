package com.valtevio.stub;

import java.net.URLConnection;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploaded files (common/oss/upload, common/file/save, api/common/file/delete). The records are the
 * Store table "files" {fileId, url, fileName, businessKey, size, createBy}; the bytes are kept in memory
 * and served at their url ("files/{fileId}/{name}"). Also the odometer OCR service the camera screen calls
 * ("ocr", a recognition device: it reads the reading the camera stand-in shows, camera.odometer).
 */
public final class FileRoutes implements Routes {
    private static final Map<String, byte[]> BYTES = new HashMap<>();

    @Override
    public void register(Router r) {
        StubServer.onReset(BYTES::clear);
        r.post("common/oss/upload", FileRoutes::upload);
        r.post("common/file/save", FileRoutes::save);
        r.any("api/common/file/delete", FileRoutes::delete);
        r.openGet("files/{fileId}/{name}", FileRoutes::download);
        r.openPost("ocr", FileRoutes::ocr);
    }

    /** multipart: file, businessKey, deviceFlag -> {code, msg, url, fileId} at the top level. */
    static Object upload(Req q) {
        byte[] data = q.file();
        if (data == null || data.length == 0) {
            return Reply.fail("请选择上传的文件");
        }
        String name = q.fileName() == null ? "file" : q.fileName().replaceAll("[^A-Za-z0-9._-]", "_");
        Map<String, Object> f = add(name, q.param("businessKey"), q.userId(), data);
        return Reply.map("code", 200, "msg", "上传成功", "url", f.get("url"), "fileId", f.get("fileId"));
    }

    /** form filePath (an uploaded url) -> {code, fileId}; an outside url gets a record of its own. */
    static Object save(Req q) {
        String path = q.param("filePath");
        if (path == null || path.trim().isEmpty()) {
            return Reply.fail("文件地址不能为空");
        }
        Map<String, Object> f = Store.get().find("files", "url", path.trim());
        if (f == null) {
            String id = String.valueOf(Store.get().nextId("files"));
            f = Reply.map("fileId", id, "url", path.trim(), "fileName", path.substring(path.lastIndexOf('/') + 1),
                    "businessKey", q.param("businessKey"), "size", 0, "createBy", q.userId());
            Store.get().insert("files", f);
        }
        return Reply.map("code", 200, "msg", "操作成功", "fileId", f.get("fileId"));
    }

    /** JSON {fileId} -> removes the record and its bytes. */
    static Object delete(Req q) {
        String id = q.param("fileId");
        if (id == null || Store.get().delete("files", "fileId", id) == 0) {
            return Reply.fail("文件不存在");
        }
        BYTES.remove(id);
        return Reply.ok();
    }

    static Object download(Req q) {
        byte[] data = BYTES.get(q.pathVar("fileId"));
        if (data == null) {
            return Reply.fail("文件不存在");
        }
        String type = URLConnection.guessContentTypeFromName(q.pathVar("name"));
        return Reply.raw(data, type == null ? "application/octet-stream" : type);
    }

    /** form image (Base64), apitype -> {"res":[{"text"}]}; no image -> empty res. */
    static Object ocr(Req q) {
        String image = q.param("image");
        byte[] data;
        try {
            data = image == null ? new byte[0] : Base64.getMimeDecoder().decode(image);
        } catch (IllegalArgumentException e) {
            data = new byte[0];
        }
        if (data.length == 0) {
            return Reply.map("res", new Object[0]);
        }
        return Reply.map("res", new Object[]{Reply.map("text", System.getProperty("camera.odometer", "12345"))});
    }

    /** Keeps bytes as an uploaded file; returns its record. */
    public static Map<String, Object> add(String name, String businessKey, int userId, byte[] data) {
        String id = String.valueOf(Store.get().nextId("files"));
        String url = StubServer.url() + "files/" + id + "/" + name;
        Map<String, Object> f = Reply.map("fileId", id, "url", url, "fileName", name, "businessKey", businessKey,
                "size", data.length, "createBy", userId);
        Store.get().insert("files", f);
        BYTES.put(id, data);
        return f;
    }
}
