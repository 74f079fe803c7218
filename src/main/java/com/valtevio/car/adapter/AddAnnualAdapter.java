/*
 * Binds a list of SysFieldForm entries to ListView rows and picks one of six row layouts from each
 * entry's type: free text input, attachment grid, 0–12 stepper, selection field, numeric input, or
 * plain hint text. getView reads the entry's label, value and flags. It reuses a recycled row's
 * holder when one exists, then sets the required marker, the visibility and, when typeValue is 2,
 * the editable state taken from bizUpdateFlag. User actions never write back into the list; they
 * go out through callback interfaces the host registers with setters. Text watchers report typed
 * values by position, the stepper reports its value, and the attachment row reports choose-file
 * and remove requests. Tapping an attachment either previews an image in ImageLookActivity or
 * opens the file, downloading remote files into the app's pictures directory first.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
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
import com.valtevio.car.util.NumberInputFilter;
import com.valtevio.car.view.CustomizeGoodsAddView;
import com.valtevio.car.view.MyGridView;
import com.zp.z_file.content.ZFileBean;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 年审添加数据适配器
 */
public class AddAnnualAdapter extends BaseAdapter {


    /**
     * Held by reference, not copied; each row binding and each text watcher looks up its entry by
     * position in this list.
     */
    List<SysFieldForm> list;
    Context context;
    /**
     * Only the value 2 is tested in this class. With it, bizUpdateFlag decides whether the
     * default, stepper, selection and number rows are editable and whether the attachment button
     * shows. Any other value skips those branches.
     */
    private int typeValue;
    /**
     * 类型数量
     */
    public static final int TYPE_COUNT = 6;

    /**
     * 0默认输入框
     *
     */
    public static final int VALUE_TIME_TIP = 0;

    /**
     * 1附件类型
     *
     */
    public static final int VALUE_LEFT_TEXT = 1;

    /**
     * 2加减器类型
     *
     */
    public static final int VALUE_LEFT_SAN = 2;

    /**
     * 3选择框类型
     *
     */
    public static final int VALUE_LEFT_TEXTVIEW = 3;

    /**
     * 4数字输入类型
     *
     */
    public static final int VALUE_LEFT_SI = 4;

    /**
     * 5提示文字
     *
     */
    public static final int VALUE_LEFT_WU = 5;
    /**
     * Stores the caller's list itself, so the host's later edits to it appear once the host calls
     * notifyDataSetChanged.
     */
    public AddAnnualAdapter(List<SysFieldForm> list, Context context, int typeValue) {
        this.list = list;
        this.context = context;
        this.typeValue = typeValue;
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
        // Positions double as ids, so an id follows the slot rather than the entry when the list
        // is reordered.
        return position;
    }


    /**
     * Must cover every value getItemViewType returns; the six constants 0 to 5 fill it exactly.
     */
    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {

        // The entry's own type becomes the view type unchanged, so SysFieldForm.getType must yield
        // 0 to 5. ListView's recycler requires that range, and any other number reaches getView's
        // default branch.
        SysFieldForm bean = list.get(position);

        int type = bean.getType();

        return type;
    }

    /**
     * Receives each number-row EditText when a watcher is attached; as a set, a recycled EditText
     * added again is kept once.
     */
    private Set<EditText> watchedEditTexts = new HashSet<>();
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PhoneHolder holder = null;
        PhoneHolder2 holder2 = null;
        Holder holder3 = null;
        PhoneHolder3 holder4 = null;
        HolderText holderText = null;
        HolderHintText holderHintText = null;
        View view;
        final SysFieldForm sysFieldForm = list.get(position);
        // requiredFlag 0 hides the required marker with INVISIBLE, so its space is kept. showFlag
        // 0 collapses the row body with GONE. bizUpdateFlag 1 means editable, but only when
        // typeValue is 2.
        int requiredFlag = sysFieldForm.getRequiredFlag();
        int type = getItemViewType(position);
        String value = sysFieldForm.getValue();
        String fieldLabel = sysFieldForm.getFieldLabel();
        String fieldName = sysFieldForm.getFieldName();
        int bizUpdateFlag = sysFieldForm.getBizUpdateFlag();
        int showFlag = sysFieldForm.getShowFlag();
        switch (type) {
            case VALUE_TIME_TIP://默认输入框
                // A fresh row inflates its layout and caches the views in a holder stored as the
                // tag. A recycled row reuses that holder, and the cast is right only because
                // ListView hands back rows of the same view type.
                if (convertView == null) {
                    holder3 = new Holder();
                    view = LayoutInflater.from(context).inflate(R.layout.edit_default_item, null);
                    holder3.tv_read = view.findViewById(R.id.tv_read);
                    holder3.tv_name = view.findViewById(R.id.tv_name);
                    holder3.tv_value = view.findViewById(R.id.tv_value);
                    holder3.line1 = view.findViewById(R.id.line1);
                    holder3.iv_edit = view.findViewById(R.id.iv_edit);
                    holder3.line_view = view.findViewById(R.id.line_view);
                    view.setTag(holder3);
                } else {
                    view = convertView;
                    holder3 = (Holder) convertView.getTag();
                }


                // The old watcher must come off before setText below. Otherwise binding this
                // entry's text would be reported through the watcher for the position this
                // recycled view showed before.
                if (holder3.textWatcher != null) {
                    holder3.isTextWatcherSet = false;
                    holder3.tv_value.removeTextChangedListener(holder3.textWatcher);
                }


                // The step above clears the flag whenever a watcher exists, and a new holder
                // starts false, so this branch runs on every bind. It attaches a watcher tied to
                // the current position before setText, so the binding itself reports the entry's
                // value once through defaultEditTextCallBack.
                if (!holder3.isTextWatcherSet) {
                    // 如果没有设置TextWatcher，则创建并设置
                    holder3.textWatcher = new MyTextWatcher2(position);
                    holder3.tv_value.addTextChangedListener(holder3.textWatcher);
                    holder3.isTextWatcherSet = true;
                }

                holder3.tv_name.setText(fieldLabel);
                holder3.tv_value.setText(value);
                holder3.tv_value.setHint("请输入("+fieldLabel+")");
                if (requiredFlag == 0) {
                    holder3.tv_read.setVisibility(View.INVISIBLE);
                } else {
                    holder3.tv_read.setVisibility(View.VISIBLE);
                }
                if(showFlag==0){
                    holder3.line1.setVisibility(View.GONE);
                }else{
                    holder3.line1.setVisibility(View.VISIBLE);
                }
                // When typeValue is not 2, the enabled state and the edit icon are not touched
                // here.
                if(typeValue== 2){
                    if (bizUpdateFlag == 1) {//可编辑的bizupdateflag为1
                        holder3.tv_value.setEnabled(true);
                        holder3.iv_edit.setVisibility(View.VISIBLE);
                    } else {
                        holder3.tv_value.setEnabled(false);
                        holder3.iv_edit.setVisibility(View.GONE);
                    }
                }

              // Filters are reset on every bind. inspectionNumber is capped at 20 characters and
              // remark at 500. Every other field gets an empty filter array, so a cap from a
              // recycled row does not carry over.
              if(fieldName.equals("inspectionNumber")){//inspectionNumber
                  LogDog.e("设置合格标志号");
                  holder3.tv_value.setMaxLines(20);
                  holder3.tv_value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
              }else if(fieldName.equals("remark")){//备注
                  LogDog.e("设置备注");
                  holder3.tv_value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
              }else{
                  holder3.tv_value.setFilters(new InputFilter[0]);
              }

              // The separator line_view shows only under the inspectionNumber row and is hidden
              // for every other default row.
              if(fieldName.equals("inspectionNumber")){
                  holder3.line_view.setVisibility(View.VISIBLE);
              }else{
                  holder3.line_view.setVisibility(View.GONE);
              }

                break;
            case VALUE_LEFT_TEXT://附件
                if (convertView == null) {
                    holder = new PhoneHolder();

                    view = LayoutInflater.from(context).inflate(R.layout.add_violation_itme_file, null);
                    holder.tv_read = view.findViewById(R.id.tv_read);
                    holder.tv_name = view.findViewById(R.id.tv_name);
                    holder.tv_ago_photo = view.findViewById(R.id.tv_ago_photo);
                    holder.gridView_ago_photo = (MyGridView) view.findViewById(R.id.gridView_ago_photo);
                    holder.btn_start_phote = view.findViewById(R.id.btn_ago_oil_phote);
                    holder.line_view = view.findViewById(R.id.line_view);
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (PhoneHolder) convertView.getTag();
                }
                holder.tv_name.setText(fieldLabel);
                if (requiredFlag == 0) {
                    holder.tv_read.setVisibility(View.INVISIBLE);
                } else {
                    holder.tv_read.setVisibility(View.VISIBLE);
                }
                //判断当前是否显示 btn_start_phote
                if (typeValue== 2&&bizUpdateFlag==0) {
                    holder.btn_start_phote.setVisibility(View.GONE);
                } else {
                    holder.btn_start_phote.setVisibility(View.VISIBLE);
                }
                List<ZFileBean> addOilBackPaths;
                addOilBackPaths = sysFieldForm.getZFileBeanList();
                LogDog.e("addOilAgoPaths = "+ addOilBackPaths);
                if(addOilBackPaths!=null) {
                    // Read-only rows show the string paths from getAddOilBackPaths in a
                    // DefaultFileTypeAdapter. Editable rows show the ZFileBean list in an
                    // AddFileTypeAdapter whose item callback asks the host to remove that
                    // attachment.
                    if (typeValue == 2 && bizUpdateFlag == 0) {//不可编辑时只展示已有附件
                        List<String> addOilBackPaths1 = sysFieldForm.getAddOilBackPaths();
                        if (addOilBackPaths1 != null) {
                            DefaultFileTypeAdapter fileTypeAdapter = new DefaultFileTypeAdapter(context, addOilBackPaths1);
                            holder.gridView_ago_photo.setAdapter(fileTypeAdapter);
                            holder.btn_start_phote.setVisibility(View.GONE);
                        }
                    } else {
                        AddFileTypeAdapter fileTypeAdapter = new AddFileTypeAdapter(context, addOilBackPaths, new AddFileTypeAdapter.OnItemClickClass() {
                            @Override
                            public void OnItemClick(View v, ZFileBean s, int pos) {
                                if (removeImageCallBack != null) {
                                    // The adapter removes nothing itself. It only forwards the
                                    // tapped index, the fixed type 1 and the entry, so any change
                                    // to the list happens in the host.
                                    removeImageCallBack.removeImageClick(pos, 1, sysFieldForm);
                                }
                            }
                        });
                        holder.gridView_ago_photo.setAdapter(fileTypeAdapter);
                    }
                }

                if(addOilBackPaths!=null){
                    // Shows the count against 10, e.g. three attachments give "3/10"; the 10 is
                    // only displayed here, not enforced.
                    holder.tv_ago_photo.setText( addOilBackPaths.size() + "/" + 10);
                }
                // The click position indexes addOilBackPaths, the ZFileBean list. A path with
                // "https" and an image extension opens ImageLookActivity with load true. An image
                // path without "https", such as a file on local storage, opens it with load false.
                // A non-image https path is downloaded and then opened, and any other path is
                // opened where it lies.
                holder.gridView_ago_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                        Intent intent2 = new Intent(context, ImageLookActivity.class);

                        if(addOilBackPaths!=null){

                            String filePath = addOilBackPaths.get(position).getFilePath();
                            // contains matches anywhere in the string, so ".png" inside a folder
                            // name or a query string also counts as an image.
                            if (filePath.contains("https")&&(filePath.contains(".png")||filePath.contains(".jpg")||filePath.contains(".jpeg"))){//网络图片
                                intent2.putExtra("path",filePath);
                                intent2.putExtra("load",true);
                                context.startActivity(intent2);
                            }else if(filePath.contains(".png")||filePath.contains(".jpg")||filePath.contains(".jpeg")){
                                //本地图片
                                intent2.putExtra("path",filePath);
                                intent2.putExtra("load",false);
                                context.startActivity(intent2);
                            }else {
                                if(filePath.contains("https")){//网络
                                    HttpUtils httpUtils = new HttpUtils();
                                    File downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                                    // The save path is the app's pictures directory plus the whole
                                    // filePath string, scheme and host included, treated as a
                                    // relative path.
                                    String locationPath = downloadDir.getAbsolutePath()
                                            + File.separator + filePath;
                                    LogDog.e("locationPath="+locationPath);
                                    // If joining filePath resolves outside downloadDir, for
                                    // example through ".." segments, nothing is fetched and only a
                                    // toast shows.
                                    if (!isInsideDir(downloadDir, new File(locationPath))) {
                                        AbToastUtil.showToast(context, "下载异常");
                                        return;
                                    }
                                    // The download is asynchronous. On success the file at the
                                    // same locationPath is passed to CallOtherOpeanFile.openFile;
                                    // on failure only a toast is shown.
                                    httpUtils.download(addOilBackPaths.get(position).getFilePath(), locationPath, new RequestCallBack<File>() {

                                        @Override
                                        public void onSuccess(ResponseInfo<File> responseInfo) {
                                            new CallOtherOpeanFile().openFile(context, new File(locationPath));
                                        }

                                        @Override
                                        public void onFailure(HttpException e, String s) {
                                            AbToastUtil.showToast(context, "下载异常");
                                        }
                                    });
                                }else{//本地文件
                                    new CallOtherOpeanFile().openFile(context, new File(filePath));
                                }
                            }

                        }

                    }
                });
                //选择文件
                holder.btn_start_phote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The button only hands the entry to takePicClickCallBack. Choosing files
                        // and adding them to the entry is up to the host.
                        if (takePicClickCallBack != null)
                            takePicClickCallBack.takePicClickCallBack(sysFieldForm);

                    }
                });

                // pictureFileIds rows show the separator. Every other attachment row hides it and
                // resets the row padding to zero.
                if(fieldName.equals("pictureFileIds")){//pictureFileIds
                    LogDog.e("附件设置背景20dp");
                    holder.line_view.setVisibility(View.VISIBLE);
                }else{
                    view.setPadding(0,0,0,0);
                    holder.line_view.setVisibility(View.GONE);
                }
                break;
            case VALUE_LEFT_SAN://加减器
                if (convertView == null) {
                    holder2 = new PhoneHolder2();

                    view = LayoutInflater.from(context).inflate(R.layout.add_violationl_minute_item, null);
                    holder2.tv_read = view.findViewById(R.id.tv_read);
                    holder2.tv_name = view.findViewById(R.id.tv_name);
                    holder2.customizeGoodsAddVie = view.findViewById(R.id.custom);
                    holder2.iv_edit = view.findViewById(R.id.iv_edit);
                    view.setTag(holder2);
                } else {
                    view = convertView;
                    holder2 = (PhoneHolder2) convertView.getTag();
                }
                holder2.tv_name.setText(fieldLabel);
                if (requiredFlag == 0) {
                    holder2.tv_read.setVisibility(View.INVISIBLE);
                } else {
                    holder2.tv_read.setVisibility(View.VISIBLE);
                }
                // Every stepper row gets the fixed bounds 0 to 12. The value is reset to 0 first,
                // so an empty value doesn't keep a recycled row's number. A non-empty value must
                // be decimal integer text, e.g. "5" sets 5, because Integer.parseInt throws
                // NumberFormatException on anything else.
                holder2.customizeGoodsAddVie.setMaxValue(12);

                holder2.customizeGoodsAddVie.setMinValue(0);
                holder2.customizeGoodsAddVie.setValue(0);
                if(!TextUtils.isEmpty(value)){
                    holder2.customizeGoodsAddVie.setValue(Integer.parseInt(value));
                }


                if(typeValue== 2){
                    if (bizUpdateFlag == 1) {//可编辑的bizupdateflag为1
                        holder2.customizeGoodsAddVie.setclickBoolean(true);
                        holder2.customizeGoodsAddVie.setEnabled(true);
                        holder2.iv_edit.setVisibility(View.VISIBLE);
                    } else {
                        holder2.customizeGoodsAddVie.setclickBoolean(false);
                        holder2.customizeGoodsAddVie.setEnabled(false);
                        holder2.iv_edit.setVisibility(View.GONE);
                    }
                }


                // A listener capturing the current position is set on each bind. The adapter
                // doesn't store the new value; it forwards position and value to yesStateCallBack.
                holder2.customizeGoodsAddVie.setOnValueChangeListene(new CustomizeGoodsAddView.OnValueChangeListener() {
                    @Override
                    public void onValueChange( int value) {
                        LogDog.i(value);
                        if(yesStateCallBack!=null){
                            yesStateCallBack.yesState1Click(position, value);
                        }
                    }
                });
                break;
            case VALUE_LEFT_TEXTVIEW://选择框
                if (convertView == null) {
                    holderText = new HolderText();

                    view = LayoutInflater.from(context).inflate(R.layout.oil_text_item, null);
                    holderText.tv_read = view.findViewById(R.id.tv_read);
                    holderText.tv_name = view.findViewById(R.id.tv_name);
                    holderText.tv_value = view.findViewById(R.id.tv_value);
                    holderText.line3 = view.findViewById(R.id.line3);
                    holderText.view = view.findViewById(R.id.view);
                    holderText.iv_edit = view.findViewById(R.id.iv_edit);
                    view.setTag(holderText);
                } else {
                    view = convertView;
                    holderText = (HolderText) convertView.getTag();
                }
                holderText.tv_name.setText(fieldLabel);
                holderText.tv_value.setHint("请选择"+fieldLabel);
                // When value is null or empty, the TextView shows the "请选择" hint built from the
                // label.
                holderText.tv_value.setText(value);
                if (requiredFlag == 0) {
                    holderText.tv_read.setVisibility(View.INVISIBLE);
                } else {
                    holderText.tv_read.setVisibility(View.VISIBLE);
                }


                if(showFlag==0){
                    holderText.line3.setVisibility(View.GONE);
                }else{
                    holderText.line3.setVisibility(View.VISIBLE);
                }
                if(typeValue== 2){
                    if (bizUpdateFlag == 1) {//可编辑的bizupdateflag为1
                        holderText.tv_value.setEnabled(true);
                        holderText.iv_edit.setVisibility(View.VISIBLE);
                    } else {
                        holderText.tv_value.setEnabled(false);
                        holderText.iv_edit.setVisibility(View.GONE);
                    }
                }

                // dealTime rows get 20 pixels of bottom padding and the shape drawable behind
                // line3. Every other selection row is reset to zero padding and the whites color,
                // so a recycled row doesn't keep that look.
                if(fieldName.equals("dealTime")){//dealTime
                    LogDog.e("设置setPadding背景");
                    view.setPadding(0,0,0,20);
                    holderText.line3.setBackground(context.getDrawable(R.drawable.shape_out_car_item_bot));
                }else{
                    view.setPadding(0,0,0,0);
                    holderText.line3.setBackgroundColor(context.getResources().getColor(R.color.whites));
                }
                break;
            case VALUE_LEFT_SI://数字输入框
                if (convertView == null) {
                    holder4 = new PhoneHolder3();

                    view = LayoutInflater.from(context).inflate(R.layout.edit_number_item, null);
                    holder4.tv_read = view.findViewById(R.id.tv_read);
                    holder4.tv_name = view.findViewById(R.id.tv_name);
                    holder4.et_licheng = view.findViewById(R.id.et_licheng);
                    holder4.line1 = view.findViewById(R.id.line1);
                    holder4.iv_edit = view.findViewById(R.id.iv_edit);
                    view.setTag(holder4);
                } else {
                    view = convertView;
                    holder4 = (PhoneHolder3) convertView.getTag();
                }
                holder4.tv_name.setText(fieldLabel);
                if (requiredFlag == 0) {
                    holder4.tv_read.setVisibility(View.INVISIBLE);
                } else {
                    holder4.tv_read.setVisibility(View.VISIBLE);
                }
                if(showFlag==0){
                    holder4.line1.setVisibility(View.GONE);
                }else{
                    holder4.line1.setVisibility(View.VISIBLE);
                }

                if(typeValue== 2){
                    if (bizUpdateFlag == 1) {//可编辑的bizupdateflag为1
                        holder4.et_licheng.setEnabled(true);
                        holder4.iv_edit.setVisibility(View.VISIBLE);
                    } else {
                        holder4.et_licheng.setEnabled(false);
                        holder4.iv_edit.setVisibility(View.GONE);
                    }
                }

                // On every bind, any filters on the field are replaced with a single
                // NumberInputFilter built with 8 and 2.
                holder4.et_licheng.setFilters(new InputFilter[]{new NumberInputFilter(8, 2)});


                // Same watcher swap as in the default row: detach the watcher from the earlier
                // bind before any text is set.
                if (holder4.textWatcher != null) {
                    holder4.isTextWatcherSet = false;
                    holder4.et_licheng.removeTextChangedListener(holder4.textWatcher);
                }


                // This always runs, as in the default row. The new MyTextWatcher reports changes
                // for the current position through editTextCallBack.
                if (!holder4.isTextWatcherSet) {
                    // 如果没有设置TextWatcher，则创建并设置
                    watchedEditTexts.add(holder4.et_licheng);
                    holder4.textWatcher = new MyTextWatcher(position);
                    holder4.et_licheng.addTextChangedListener(holder4.textWatcher);
                    holder4.isTextWatcherSet = true;

                }

                // Only inspectionFree gets its text from the entry, with null shown as empty. The
                // watcher is already attached, so this setText also reports the value to
                // editTextCallBack.
                if(fieldName.equals("inspectionFree")){//inspectionFree
                    if(value==null){
                        holder4.et_licheng.setText("");
                    }else{
                        holder4.et_licheng.setText(value);
                    }
                }
                LogDog.e(fieldName);
                break;
            case VALUE_LEFT_WU://文字
                if (convertView == null) {
                    holderHintText = new HolderHintText();

                    view = LayoutInflater.from(context).inflate(R.layout.add_hint_item, null);
                    holderHintText.tv_title_hint = view.findViewById(R.id.tv_title_hint);
                    view.setTag(holderHintText);
                } else {
                    view = convertView;
                    holderHintText = (HolderHintText) convertView.getTag();
                }
                // Hint rows only display the entry's label; no flags, watchers or callbacks apply
                // to them.
                holderHintText.tv_title_hint.setText(sysFieldForm.getFieldLabel());
                break;
            default:
                // An unknown type returns convertView as it came in, without binding anything.
                view = convertView;
                break;
        }

        return view;
    }


    /**
     * Compares canonical paths, in which "." and ".." and symbolic links are resolved, and
     * requires the target to start with the directory plus a separator. For a directory /d/pics,
     * /d/pics/x.pdf passes. /d/pics2/x.pdf fails because "/d/pics/" isn't its prefix, and the
     * directory itself fails as well. An IOException while resolving counts as outside.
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

    /**
     * Cached views of the attachment row layout, reused while the row is recycled within view type
     * 1.
     */
    class PhoneHolder {

        private TextView tv_read;//必填标志
        private TextView tv_name;//名称
        private MyGridView gridView_ago_photo;//附件列表
        private TextView tv_ago_photo;//附件数量
        private TextView btn_start_phote;//选择文件
        private View line_view;

    }

    /**
     * Cached views of the stepper row; it needs no watcher fields because the stepper listener is
     * set on every bind.
     */
    class PhoneHolder2 {

        private TextView tv_read;//必填
        private TextView tv_name;//名称
        private CustomizeGoodsAddView customizeGoodsAddVie;//加减器

        private ImageView iv_edit;

    }

    /**
     * Cached views of the number row. textWatcher keeps the watcher attached at the last bind so
     * the next bind can detach it before setting text.
     */
    class PhoneHolder3 {

        private TextView tv_read;//必填
        private TextView tv_name;//名称
        private EditText et_licheng;//数字输入

        private ImageView iv_edit;//编辑
        private TextWatcher textWatcher;
        boolean isTextWatcherSet;
        private LinearLayout line1;
    }

    /**
     * Cached views of the selection row; line3 is the block whose padding and background depend on
     * the field name.
     */
    class HolderText {

        private TextView tv_read;//必填标志
        private TextView tv_name;//名称
        private TextView tv_value;//选择框
        private LinearLayout line3;
        private View view;
        private ImageView iv_edit;
    }

    /**
     * Cached view of the hint-only row.
     */
    class HolderHintText {

        private TextView tv_title_hint;//提示语
    }

    /**
     * Cached views of the default input row, with the same watcher bookkeeping as PhoneHolder3.
     */
    class Holder {

        private TextView tv_read;//必填
        private TextView tv_name;//名称
        private EditText tv_value;
        private LinearLayout line1;
        private ImageView iv_edit;
        private View line_view;
        private TextWatcher textWatcher;
        boolean isTextWatcherSet;

    }

    /**
     * 删除附件
     */
    private removeImageCallBack removeImageCallBack;

    /**
     * Raised from the editable attachment grid; the type argument is 1 at its only call site in
     * this class.
     */
    public interface removeImageCallBack {
        void removeImageClick(int position, int type, SysFieldForm sysFieldForm);
    }

    /**
     * Each setter replaces the previous listener. Passing null silences it, since every call site
     * here checks for null before calling.
     */
    public void setRemoveImageCallBack(AddAnnualAdapter.removeImageCallBack removeImageCallBack) {
        this.removeImageCallBack = removeImageCallBack;
    }


    private lookClickCallBack lookClickCallBack;

    public interface lookClickCallBack {
        void lookClick(int position, int type);
    }

    public void setLookClickCallBack(AddAnnualAdapter.lookClickCallBack lookClickCallBack) {
        this.lookClickCallBack = lookClickCallBack;
    }

    private notStateCallBack notStateCallBack;

    public interface notStateCallBack {
        void notStateClick(int position);
    }

    public void setNotStateCallBack(AddAnnualAdapter.notStateCallBack notStateCallBack) {
        this.notStateCallBack = notStateCallBack;
    }

    /**
     * 加减器数值变化
     */
    private yesStateCallBack yesStateCallBack;

    /**
     * Receives the stepper row's position and its new value, within the 0 to 12 bounds set at
     * binding.
     */
    public interface yesStateCallBack {
        void yesState1Click(int position, int value);
    }

    public void setYesStateCallBack(AddAnnualAdapter.yesStateCallBack yesStateCallBack) {
        this.yesStateCallBack = yesStateCallBack;
    }


    /**
     * 数据回调接口
     */
    private editTextCallBack editTextCallBack;

    /**
     * Fed by number rows through MyTextWatcher with the full text after each change, including the
     * text set during binding.
     */
    public interface editTextCallBack {
        void editTextValue(int position, String value);
    }

    public void setEditTextCallBack(editTextCallBack editTextCallBack) {
        this.editTextCallBack = editTextCallBack;
    }

    private ocrClickCallBack ocrClickCallBack;

    public interface ocrClickCallBack {
        void okClick(int position);
    }

    public void setOcrClickCallBack(ocrClickCallBack ocrClickCallBack) {
        this.ocrClickCallBack = ocrClickCallBack;
    }

    //默认回填
    private defaultEditTextCallBack defaultEditTextCallBack;

    /**
     * Fed by default input rows through MyTextWatcher2 with the full text after each change,
     * including the value set during binding.
     */
    public interface defaultEditTextCallBack {
        void editTextValue(int position, String value);
    }

    public void setDefaultEditTextCallBack(AddAnnualAdapter.defaultEditTextCallBack defaultEditTextCallBack) {
        this.defaultEditTextCallBack = defaultEditTextCallBack;
    }
//选择文件接口
    private takePicClickCallBack takePicClickCallBack;

    /**
     * Receives the whole entry, so the host can tell which attachment field's button was tapped.
     */
    public interface takePicClickCallBack {
        void takePicClickCallBack(SysFieldForm sysFieldForm);
    }

    public void setTakePicClickCallBack(AddAnnualAdapter.takePicClickCallBack takePicClickCallBack) {
        this.takePicClickCallBack = takePicClickCallBack;
    }

    /**
     * Tied to the position given at construction, which is why getView builds a new one per bind.
     * Only afterTextChanged acts: it logs the entry's label and forwards the whole current text.
     * Typing "12.5" key by key sends "1", "12", "12." and "12.5" in turn.
     */
    private class MyTextWatcher implements TextWatcher {
        private int position;

        public MyTextWatcher(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String value = s.toString();
            SysFieldForm sysFieldForm = list.get(position);
            LogDog.e(sysFieldForm.getFieldLabel()+"="+s.toString());
            if (editTextCallBack != null)
                editTextCallBack.editTextValue(position, value);

        }
    }

    /**
     * Works like MyTextWatcher, but for default input rows: each change forwards the position and
     * full text to defaultEditTextCallBack.
     */
    private class MyTextWatcher2 implements TextWatcher {
        private int position;

        public MyTextWatcher2(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String value = s.toString();
            // The entry is looked up by the stored position, so that position must still exist in
            // the list when the text changes.
            SysFieldForm sysFieldForm = list.get(position);
            if (defaultEditTextCallBack != null)
                defaultEditTextCallBack.editTextValue(position, value);

        }
    }

}
