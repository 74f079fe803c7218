// Stand-in for XUpdate's OnFileDownloadListener: download callbacks (main thread).
package com.xuexiang.xupdate.service;

import java.io.File;

public interface OnFileDownloadListener {
    void onStart();

    /** progress 0..1, total bytes (0 when unknown) */
    void onProgress(float progress, long total);

    /** @return true to hand the file to the installer */
    boolean onCompleted(File file);

    void onError(Throwable throwable);
}
