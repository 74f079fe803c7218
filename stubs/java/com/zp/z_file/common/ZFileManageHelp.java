// Stand-in for ZFileManager (com.zp.z_file) ZFileManageHelp: starts the file picker and reads its result.
package com.zp.z_file.common;

import android.app.Activity;
import android.content.Intent;

import com.zp.z_file.content.ZFileBean;
import com.zp.z_file.content.ZFileConfiguration;
import com.zp.z_file.listener.ZFileImageListener;
import com.zp.z_file.ui.ZFileListActivity;

import java.util.ArrayList;
import java.util.List;

public final class ZFileManageHelp {
    /** Request code of the picker and result code of a confirmed choice. */
    public static final int ZFILE_REQUEST_CODE = 4096;
    public static final int ZFILE_RESULT_CODE = 4097;
    public static final String ZFILE_SELECT_DATA_KEY = "ZFILE_SELECT_RESULT_DATA";
    public static final String ZFILE_CONFIGURATION = "ZFILE_CONFIGURATION";

    private static final ZFileManageHelp INSTANCE = new ZFileManageHelp();
    private ZFileConfiguration configuration = new ZFileConfiguration();
    private ZFileImageListener imageLoadListener;

    private ZFileManageHelp() {
    }

    public static ZFileManageHelp getInstance() {
        return INSTANCE;
    }

    public ZFileManageHelp setConfiguration(ZFileConfiguration configuration) {
        this.configuration = configuration == null ? new ZFileConfiguration() : configuration;
        return this;
    }

    public ZFileConfiguration getConfiguration() {
        return configuration;
    }

    public ZFileManageHelp init(ZFileImageListener listener) {
        this.imageLoadListener = listener;
        return this;
    }

    public ZFileImageListener getImageLoadListener() {
        return imageLoadListener;
    }

    /** Opens the picker for a result (request 4096; a confirmed choice answers 4097). */
    public void start(Activity activity) {
        Intent i = new Intent(activity, ZFileListActivity.class);
        i.putExtra(ZFILE_CONFIGURATION, configuration);
        activity.startActivityForResult(i, ZFILE_REQUEST_CODE);
    }

    /** The files chosen, or an empty list when the result is not the picker's. */
    @SuppressWarnings("unchecked")
    public List<ZFileBean> getSelectData(int requestCode, int resultCode, Intent data) {
        List<ZFileBean> out = new ArrayList<>();
        if (requestCode != ZFILE_REQUEST_CODE || resultCode != ZFILE_RESULT_CODE || data == null) {
            return out;
        }
        Object list = data.getSerializableExtra(ZFILE_SELECT_DATA_KEY);
        if (list instanceof List) {
            out.addAll((List<ZFileBean>) list);
        }
        return out;
    }
}
