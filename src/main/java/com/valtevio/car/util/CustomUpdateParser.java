/*
 * Turns the update server's JSON reply into an XUpdate UpdateEntity. parseJson reads the data
 * object and marks an update as available when versionNo exceeds the installed versionCode, which
 * getVersionCode looks up. A reply with a missing or null data field yields null instead of an
 * entity.
 */
package com.valtevio.car.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateParser;

import org.json.JSONObject;

/**
 * XUpdate 的版本信息解析：api/version/getNewVersion 返回
 * data{versionNo, versionNumber, integrity(下载地址), content, title, isForceUpdate(1 强制更新)}，
 * 服务器版本号大于本地版本号即有更新。
 */
public class CustomUpdateParser implements IUpdateParser {

    private final Context mContext;

    public CustomUpdateParser(Context context) {
        this.mContext = context;
    }

    @Override
    public UpdateEntity parseJson(String json) throws Exception {
        LogDog.i("版本信息:" + json);
        JSONObject resObject = new JSONObject(json);
        if (!resObject.has("data") || resObject.isNull("data")) {
            return null;
        }
        JSONObject data = resObject.getJSONObject("data");
        // getInt throws if versionNo is missing or not a number, and the exception reaches the
        // caller; the other fields fall back to opt defaults. For example, server 12 against local
        // 11 sets hasUpdate, while 11 against 11 does not.
        int versionNo = data.getInt("versionNo");
        return new UpdateEntity()
                .setHasUpdate(versionNo > getVersionCode())
                .setForce(data.optInt("isForceUpdate", 0) == 1)
                .setVersionCode(versionNo)
                .setVersionName(data.optString("versionNumber"))
                .setUpdateContent(data.optString("content"))
                .setDownloadUrl(data.optString("integrity"));
    }

    private int getVersionCode() {
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            // With 0 here, any positive server versionNo counts as an update.
            return 0;
        }
    }
}
