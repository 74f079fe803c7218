/*
 * Adapts a list of SysFieldForm records into ListView rows, picking a layout for each row from the
 * record's own type value. getView reads each record's label, value, field name and show flag,
 * then fills a recycled or newly inflated row through a per-type holder. Plain text rows draw a
 * separator whose position depends on the activityType given at construction and on the isShowLine
 * flag, which lives across getView calls. Photo rows put their paths in a grid; tapping an image
 * path opens a viewer, and tapping any other path downloads the file into the app's pictures
 * folder and opens it there.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valtevio.car.ImageLookActivity;
import com.valtevio.car.R;
import com.valtevio.car.car.SysFieldForm;
import com.valtevio.car.util.CallOtherOpeanFile;
import com.valtevio.car.util.LogDog;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * The holder tags on recycled views only line up because each view type always inflates the same
 * layout and stores the same holder class.
 */
public class AccidentDetailsAdapter extends BaseAdapter {

    /**
     * These ids are compared against SysFieldForm.getType(), so each record's type must be one of
     * them.
     */
    public static final int VALUE_TIME_TIP = 0;

    public static final int VALUE_LEFT_TEXT = 1;

    public static final int VALUE_LEFT_SAN = 2;

    public static final int VALUE_LEFT_TEXTVIEW = 3;


    public static final int VALUE_LEFT_SI = 4;

    public static final int VALUE_LEFT_WU = 5;


    /* 总类型数 */
    public static final int TYPE_COUNT = 6;

    /**
     * Kept as the caller's reference, not a copy, so changes the caller makes show up on the next
     * redraw.
     */
    List<SysFieldForm> list;
    Context context;
    /**
     * Only 0, 1 and 2 change the separator logic in getView; any other value leaves line_view as
     * the recycled row had it.
     */
    private int activityType;

    public AccidentDetailsAdapter(List<SysFieldForm> list, Context context, int activityType) {
        this.list = list;
        this.context = context;
        this.activityType = activityType;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * ListView requires this to fall in 0..getViewTypeCount()-1. A record whose type is outside
     * 0..5 breaks view recycling.
     */
    @Override
    public int getItemViewType(int position) {
        return list.get(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    /**
     * Each case either reuses convertView's tag, which ListView hands back only for the same view
     * type, or inflates and tags a new row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SysFieldForm sysFieldForm = list.get(position);
        final int type = getItemViewType(position);
        final String value = sysFieldForm.getValue();
        final String name = sysFieldForm.getFieldLabel();
        final String filedName = sysFieldForm.getFieldName();
        final int showFlag = sysFieldForm.getShowFlag();
        Holder holder = null;
        PhoneHolder phoneHolder = null;
        HolderHintText holderText = null;
        // VALUE_LEFT_SAN, VALUE_LEFT_TEXTVIEW and VALUE_LEFT_SI do nothing, so for them the method
        // returns convertView exactly as it was passed in.
        switch (type) {
            case VALUE_TIME_TIP:
                if (convertView == null) {
                    holder = new Holder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.textview_default_item2, null);
                    holder.tv_name = (TextView) convertView
                            .findViewById(R.id.tv_name);
                    holder.tv_value = (TextView) convertView
                            .findViewById(R.id.tv_value);
                    holder.line1 = (LinearLayout) convertView
                            .findViewById(R.id.line1);
                    holder.line_view = convertView
                            .findViewById(R.id.line_view);
                    convertView.setTag(holder);
                } else {
                    holder = (Holder) convertView.getTag();
                }
                holder.tv_name.setText(name);
                holder.tv_value.setText(value);
                // Any showFlag other than 0 shows the row; the separator checks below need exactly
                // 1.
                if (showFlag == 0) {
                    holder.line1.setVisibility(View.GONE);
                } else {
                    holder.line1.setVisibility(View.VISIBLE);
                }
                //分隔线的位置随 activityType 而定
                if (activityType == 0) {
                    // The first time settleTime is drawn while visible, isShowLine is set, so
                    // settleCase then hides its own separator. If settleTime is hidden (showFlag
                    // 0) and isShowLine is still false, the line goes under settleCase instead.
                    if (filedName.equals("settleTime") && showFlag == 1) {
                        LogDog.e("settleTime");
                        // Once set, this stays true for all later rows and redraws until
                        // setIsShowLine(false) is called.
                        isShowLine = true;
                        holder.line_view.setVisibility(View.VISIBLE);

                    } else {
                        // Every branch sets line_view explicitly, because a recycled row may still
                        // show the separator from another field.
                        holder.line_view.setVisibility(View.GONE);
                        if (filedName.equals("settleCase") && isShowLine == false) {
                            LogDog.e("settleCase");
                            holder.line_view.setVisibility(View.VISIBLE);
                        } else {
                            holder.line_view.setVisibility(View.GONE);
                        }
                    }
                }

                // Follows the same rule as activityType 0, with dealTime taking the place of
                // settleTime and dealStatus taking the place of settleCase.
                if (activityType == 2) {
                    if (filedName.equals("dealTime") && showFlag == 1) {
                        LogDog.e("dealTime");
                        isShowLine = true;
                        holder.line_view.setVisibility(View.VISIBLE);
                    } else {
                        holder.line_view.setVisibility(View.GONE);
                        if (filedName.equals("dealStatus") && isShowLine == false) {
                            LogDog.e("dealStatus");
                            holder.line_view.setVisibility(View.VISIBLE);
                        } else {
                            holder.line_view.setVisibility(View.GONE);
                        }
                    }
                }

                // With activityType 1 the separator depends only on the field name and ignores
                // both showFlag and isShowLine.
                if (activityType == 1) {
                    if (filedName.equals("inspectionNumber")) {
                        LogDog.e("inspectionNumber");
                        holder.line_view.setVisibility(View.VISIBLE);
                    } else {
                        holder.line_view.setVisibility(View.GONE);
                    }
                }
                break;
            case VALUE_LEFT_TEXT:
                if (convertView == null) {
                    phoneHolder = new PhoneHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.add_service_itme_phone_default, null);
                    phoneHolder.tv_name = (TextView) convertView
                            .findViewById(R.id.tv_name);
                    phoneHolder.tv_ago_photo = (TextView) convertView
                            .findViewById(R.id.tv_ago_photo);
                    phoneHolder.gridView_ago_photo = (GridView) convertView
                            .findViewById(R.id.gridView_ago_photo);
                    convertView.setTag(phoneHolder);

                } else {
                    phoneHolder = (PhoneHolder) convertView.getTag();
                }
                phoneHolder.tv_name.setText(name);
                // Only this field fills the grid. For other type-1 fields, a recycled row keeps
                // its old grid adapter, count text and click listener.
                if (filedName.equals("pictureFileIds")) {//事故损失照片
                    final List<String> addOilBackPaths = sysFieldForm.getAddOilBackPaths();
                    if (addOilBackPaths != null) {
                        // A new grid adapter is built on each bind, so the grid always matches the
                        // current path list.
                        DefaultFileTypeAdapter mainAdapter = new DefaultFileTypeAdapter(context, addOilBackPaths);
                        phoneHolder.gridView_ago_photo.setAdapter(mainAdapter);
                    } else {
                        phoneHolder.gridView_ago_photo.setAdapter(null);
                    }
                    // The counter shows the list size over a fixed 10. For example, three paths
                    // show "3/10", and a null list shows "0/10".
                    if (addOilBackPaths != null)
                        phoneHolder.tv_ago_photo.setText(addOilBackPaths.size() + "/10");
                    else
                        phoneHolder.tv_ago_photo.setText("0/10");

                    // Replaced on every bind, so a recycled row always acts on the paths captured
                    // here. Inside the listener, position is the grid cell index and not the list
                    // row.
                    phoneHolder.gridView_ago_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (addOilBackPaths == null) {
                                return;
                            }
                            final String path = addOilBackPaths.get(position);
                            LogDog.e("path = " + path);
                            // The check looks for the extension anywhere in the string and is
                            // case-sensitive, so ".PNG" goes down the download branch.
                            if (path.contains(".png") || path.contains(".jpg")|| path.contains(".jpeg")) {
                                // For images, the viewer gets the raw path plus the load flag, and
                                // no local copy is made here.
                                Intent intent = new Intent(context, ImageLookActivity.class);
                                intent.putExtra("path", addOilBackPaths.get(position));
                                intent.putExtra("load", true);
                                context.startActivity(intent);
                            } else {
                                HttpUtils httpUtils = new HttpUtils();
                                File baseDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                                // The whole path string, which is also the download source, is
                                // appended under the pictures directory. This can produce a string
                                // that leaves the directory through ".." parts, which is why the
                                // check below runs.
                                final String locationPath = baseDir.getAbsolutePath() + File.separator + path;
                                LogDog.e("locationPath=" + locationPath);
                                // If the check fails, the user sees the same toast as a failed
                                // download, and no request is sent.
                                if (!isInsideDir(baseDir, new File(locationPath))) {
                                    AbToastUtil.showToast(context, "下载异常");
                                    return;
                                }
                                // The callbacks run asynchronously, after the click handler has
                                // returned.
                                httpUtils.download(path, locationPath, new RequestCallBack<File>() {
                                    @Override
                                    public void onSuccess(ResponseInfo<File> responseInfo) {
                                        // The opener is handed the same locationPath that the
                                        // download wrote to.
                                        CallOtherOpeanFile callOtherOpeanFile = new CallOtherOpeanFile();
                                        callOtherOpeanFile.openFile(context, new File(locationPath));
                                    }

                                    @Override
                                    public void onFailure(HttpException e, String s) {
                                        AbToastUtil.showToast(context, "下载异常");
                                    }

                                });
                            }
                        }
                    });
                }

                break;
            case VALUE_LEFT_SAN:


                break;
            case VALUE_LEFT_TEXTVIEW:


                break;
            case VALUE_LEFT_SI:

                break;
            case VALUE_LEFT_WU:
                // Hint rows show only the field label; value and showFlag are ignored.
                if (convertView == null) {
                    holderText = new HolderHintText();
                    convertView = LayoutInflater.from(context).inflate(R.layout.add_hint_item, null);
                    holderText.tv_title_hint = (TextView) convertView
                            .findViewById(R.id.tv_title_hint);
                    convertView.setTag(holderText);
                } else {
                    holderText = (HolderHintText) convertView.getTag();
                }
                holderText.tv_title_hint.setText(sysFieldForm.getFieldLabel());
                break;
        }

        return convertView;
    }

    /**
     * The watcher fields are never set in getView; only the name, value, line1 and line_view views
     * are filled in.
     */
    class Holder {
        private TextView tv_name;
        private LinearLayout line1;
        private TextView tv_value;
        private TextWatcher textWatcher;
        boolean isTextWatcherSet;
        private View line_view;
    }

    /**
     * Caches the views of a photo row so rebinding doesn't call findViewById again.
     */
    class PhoneHolder {
        private TextView tv_name;
        private GridView gridView_ago_photo;
        private TextView tv_ago_photo;
    }

    /**
     * Shared by all rows of the adapter rather than stored per row, so the order in which rows are
     * drawn decides where the separator lands.
     */
    private boolean isShowLine;

    class PhoneHolder2 {
        private TextView tv_name;
        private LinearLayout ll_1;
        private LinearLayout ll_2;
        private ImageView iv1;
        private ImageView iv2;
        private TextView tv1;
        private TextView tv2;
    }

    class PhoneHolder3 {
        private TextView et_licheng;
        private TextView tv_name;
        private LinearLayout ll_info;
        private TextWatcher textWatcher;
        boolean isTextWatcherSet;
        private LinearLayout line1;
    }

    class HolderText {
        private TextView tv_name;
        private TextView tv_value;
        private TextView tv_read;
        private LinearLayout line3;
    }

    class HolderHintText {
        private TextView tv_title_hint;
    }


    /**
     * Each listener below is stored through its setter.
     */
    private takePicClickCallBack takePicClickCallBack;

    public interface takePicClickCallBack {
        void takePicClickCallBack(SysFieldForm sysFieldForm);
    }

    private editTextCallBack editTextCallBack;

    public interface editTextCallBack {
        void editTextValue(int position, String value);
    }

    private ocrClickCallBack ocrClickCallBack;

    public interface ocrClickCallBack {
        void okClick(int position);
    }

    private removeImageCallBack removeImageCallBack;

    public interface removeImageCallBack {
        /**
         * The method receives two indexes together with the affected record.
         */
        void removeImageClick(int position, int po, SysFieldForm list);
    }

    private lookClickCallBack lookClickCallBack;

    public interface lookClickCallBack {
        void lookClick(int position, int clickpo);
    }

    private notStateCallBack notStateCallBack;

    public interface notStateCallBack {
        void notStateClick(int position);
    }

    private yesStateCallBack yesStateCallBack;

    public interface yesStateCallBack {
        void yesState1Click(int position);
    }


    public void setEditTextCallBack(AccidentDetailsAdapter.editTextCallBack editTextCallBack) {
        this.editTextCallBack = editTextCallBack;
    }

    public void setOcrClickCallBack(AccidentDetailsAdapter.ocrClickCallBack okClick) {
        this.ocrClickCallBack = okClick;
    }


    public void setRemoveImageCallBack(AccidentDetailsAdapter.removeImageCallBack okClick) {
        this.removeImageCallBack = okClick;
    }


    public void setTakePicClickCallBack(AccidentDetailsAdapter.takePicClickCallBack takePicClickCallBack) {
        this.takePicClickCallBack = takePicClickCallBack;
    }


    public void setLookClickCallBack(AccidentDetailsAdapter.lookClickCallBack lookClickCallBack) {
        this.lookClickCallBack = lookClickCallBack;
    }

    public void setNotStateCallBack(AccidentDetailsAdapter.notStateCallBack notStateCallBack) {
        this.notStateCallBack = notStateCallBack;
    }

    public void setYesStateCallBack(AccidentDetailsAdapter.yesStateCallBack yesStateCallBack) {
        this.yesStateCallBack = yesStateCallBack;
    }


    /**
     * Calling this with false before a redraw lets the first visible time field claim the
     * separator again.
     */
    public void setIsShowLine(boolean isShowLine) {
        this.isShowLine = isShowLine;
    }

    /**
     * Canonical paths resolve "." and ".." parts and symlinks before the prefix test. Adding the
     * separator to the prefix means a sibling folder such as "Pictures2" doesn't match "Pictures",
     * and the directory itself is rejected. For example, base /x/Pictures with path "../a"
     * resolves to /x/a and fails. An IOException while resolving also counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
