/*
 * Renders a ListView form from a list of SysFieldForm entries. Each entry's getType() picks one of
 * six row layouts: free text, attachment grid, selector text, numeric input, counter, or hint
 * title. The adapter never writes user input back into the entries. Text changes, counter changes,
 * photo taps and attachment removals are forwarded by position or entry to callbacks the host
 * registers through the setters. When the adapter is built with type 2, each row's editability
 * follows the entry's bizUpdateFlag. Recycled EditTexts get their TextWatcher removed and replaced
 * on every bind, so edits always report the position currently shown.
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
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 添加违法
 */

public class AddViolationAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so getCount and getView read whatever the host has put in the
     * list. A host that changes it must re-notify the ListView before rows are rebuilt.
     */
    List<SysFieldForm> list;
    Context context;
    // 定义Adapter类中的常量,以区别各个Item的layout
    public static final int
    VALUE_TIME_TIP = 0,
    VALUE_LEFT_TEXT = 1,
    VALUE_LEFT_SAN = 2,
    VALUE_LEFT_TEXTVIEW = 3,
    VALUE_LEFT_SI = 4,
    VALUE_LEFT_WU = 5,
    //Item的总数,必须设置
    TYPE_COUNT = 6;
    /**
     * Each callback stays null until its setter is called, and every place this adapter invokes
     * one checks for null first, so unset callbacks are simply skipped.
     */
    private editTextCallBack   editTextCallBack;
    private defaultEditTextCallBack defaultEditTextCallBack;
    private ocrClickCallBack ocrClickCallBack;
    private removeImageCallBack removeImageCallBack;
    private takePicClickCallBack takePicClickCallBack;
    private lookClickCallBack lookClickCallBack;
    private notStateCallBack notStateCallBack;
    private yesStateCallBack yesStateCallBack;
    /**
     * Only the value 2 is tested. It switches rows into per-field mode, where bizUpdateFlag 1
     * makes a field editable and shows its edit icon, and any other flag locks it.
     */
    private int typeValue;
    /**
     * Consulted only for the "dealStatus" selector row, whose divider shows when this is false.
     */
    private boolean isShowLine;
    private Set<EditText> watchedEditTexts = new HashSet<>();  // 存放已设置过 TextWatcher 的 EditText

    /**
     * listView的item中按钮的点击事件回调函数
     */

    //输入框回调函数
    public interface editTextCallBack  {
        /**
         * Receives the row position and the full current text after every change in a numeric row,
         * including the change caused when getView fills the field.
         */
        void editTextValue(int position, String s);
    }
    //输入框回调函数
    public interface defaultEditTextCallBack  {
        /**
         * Same contract as the numeric callback, but fired by the free-text rows through
         * MyTextWatcher2.
         */
        void editTextValue(int position, String s);
    }
    //OCR回调函数
    public interface ocrClickCallBack  {
        void okClick(int position);
    }
//删除图片回调函数
    public interface removeImageCallBack  {
        /**
         * The first argument is the tapped item's position inside the attachment grid, not the
         * list row; this adapter always passes 1 as size, together with the entry that owns the
         * attachments.
         */
        void removeImageClick(int position, int size, SysFieldForm sysFieldForm);
    }
    //拍照回调函数
    public interface takePicClickCallBack  {
        /**
         * Receives the whole entry, so the host knows which attachment field should get the new
         * picture.
         */
        void takePicClickCallBack(SysFieldForm sysFieldForm);
    }
    //查看回调函数
    public interface lookClickCallBack  {
        void lookClick(int position, int size);
    }
    //否
    public interface notStateCallBack  {
        void notStateClick(int position);
    }
    //是
    public interface yesStateCallBack  {
        /**
         * Fired by the counter row with the row position and the counter's new value in the second
         * argument.
         */
        void yesState1Click(int position, int type);
    }
    public void setDefaultEditTextCallBack(AddViolationAdapter.defaultEditTextCallBack defaultEditTextCallBack) {
        this.defaultEditTextCallBack = defaultEditTextCallBack;
    }
    public void setEditTextCallBack(AddViolationAdapter.editTextCallBack   editTextCallBack) {
        this.editTextCallBack = editTextCallBack;
    }
    public void setOcrClickCallBack(AddViolationAdapter.ocrClickCallBack ocrClickCallBack) {
        this.ocrClickCallBack = ocrClickCallBack;
    }
    public void setRemoveImageCallBack(AddViolationAdapter.removeImageCallBack removeImageCallBack) {
        this.removeImageCallBack = removeImageCallBack;
    }
    public void setTakePicClickCallBack(AddViolationAdapter.takePicClickCallBack takePicClickCallBack) {
        this.takePicClickCallBack = takePicClickCallBack;
    }
    public void setLookClickCallBack(AddViolationAdapter.lookClickCallBack lookClickCallBack) {
        this.lookClickCallBack = lookClickCallBack;
    }
    public void setNotStateCallBack(AddViolationAdapter.notStateCallBack notStateCallBack) {
        this.notStateCallBack = notStateCallBack;
    }
    public void setYesStateCallBack(AddViolationAdapter.yesStateCallBack yesStateCallBack) {
        this.yesStateCallBack = yesStateCallBack;
    }
    /**
     * Read only while rows are bound, so a change shows only after the list redraws.
     */
    public void setIsShowLine(boolean bool) {
        this.isShowLine = bool;
    }
    /**
     * The type argument becomes typeValue, which decides whether bizUpdateFlag gates editing.
     */
    public AddViolationAdapter(List<SysFieldForm> list, Context context, int type) {
        this.list = list;
        this.context = context;
        this.typeValue = type;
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
    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }
    /**
     * Returns the entry's type unchanged. It must lie in 0 to 5 (TYPE_COUNT is 6), because
     * ListView sorts recycled views by this number. That same sorting is why each branch can cast
     * getTag() of a reused convertView to its own holder class.
     */
    @Override
    public int getItemViewType(int position) {
        return list.get(position).getType();
    }
    /**
     * Builds or reuses one row. Each branch inflates its layout once, caches its child views in a
     * holder stored as the view's tag, then resets every visible property from the entry so
     * nothing carries over from the row the view showed before.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        SysFieldForm info = list.get(position);
        //判断是否必填
        int required = info.getRequiredFlag();
        // 根据当前的Item类型,重用convertView
        int type = getItemViewType(position);
        String value = info.getValue();
        String name = info.getFieldLabel();
        String labelName = info.getFieldName();
        // Only read when typeValue is 2. In that mode, 1 means the field may be changed and
        // anything else locks it.
        int state = info.getBizUpdateFlag();
        // A flag of 0 collapses the row's content container with GONE; any other value shows it.
        int showFlag = info.getShowFlag();
        switch (type) {
            //编辑框
            case VALUE_TIME_TIP:
                view = convertView;
                final Holder holder;
                if (view == null) {
                    holder = new Holder();
                    view = LayoutInflater.from(context).inflate(
                            R.layout.edit_default_item, null);
                    holder.tv_read = (TextView) view.findViewById(R.id.tv_read);
                    holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                    holder.tv_value = (EditText) view.findViewById(R.id.tv_value);
                    holder.line1 = (LinearLayout) view.findViewById(R.id.line1);
                    holder.iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
                    view.setTag(holder);
                } else {
                    holder = (Holder) view.getTag();
                }
                // 如果已经留下TextWatcher ，移除，然后置状态isTextWatcherSet为false
                if (holder.textWatcher != null) {
                    holder.isTextWatcherSet = false; // 这里记得把状态设为false
                    holder.tv_value.removeTextChangedListener(holder.textWatcher);
                }
                // 执行这个分支意味着没有 TextWatcher 监听
                if (!holder.isTextWatcherSet) {
                    holder.textWatcher = new MyTextWatcher2(position);
                    holder.tv_value.addTextChangedListener(holder.textWatcher);
                    holder.isTextWatcherSet = true; // 并且每执行一次addTextChangedListener()方法，就要调一次removeTextChangedListener()方法，
                }
                holder.tv_name.setText(name);
                // The text is set after the new watcher is attached, so defaultEditTextCallBack
                // receives the stored value for this position each time the row is bound.
                holder.tv_value.setText(value);
                holder.tv_value.setHint("请输入" + "(" + name + ")");
                if (required == 0) {
                    holder.tv_read.setVisibility(View.INVISIBLE);
                } else {
                    //否则显示
                    holder.tv_read.setVisibility(View.VISIBLE);
                }
                if (showFlag == 0) {
                    holder.line1.setVisibility(View.GONE);
                } else {
                    holder.line1.setVisibility(View.VISIBLE);
                }
                // Outside mode 2 the enabled state and edit icon are left as the layout or a
                // previous bind set them.
                if (typeValue == 2) {
                    if (state == 1) {
                        holder.tv_value.setEnabled(true);
                        holder.iv_edit.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_value.setEnabled(false);
                        holder.iv_edit.setVisibility(View.GONE);
                    }
                }
                break;
            //附件(标题+gridView)
            case VALUE_LEFT_TEXT:
                view = convertView;
                final PhoneHolder holder_phone;
                if (view == null) {
                    holder_phone = new PhoneHolder();
                    view = LayoutInflater.from(context).inflate(
                            R.layout.add_violation_itme_file, null);
                    holder_phone.tv_read = (TextView) view.findViewById(R.id.tv_read);
                    holder_phone.tv_name = (TextView) view.findViewById(R.id.tv_name);
                    holder_phone.tv_ago_photo = (TextView) view.findViewById(R.id.tv_ago_photo);
                    holder_phone.gridView_ago_photo = (MyGridView) view.findViewById(R.id.gridView_ago_photo);
                    holder_phone.btn_start_phote = (TextView) view.findViewById(R.id.btn_ago_oil_phote);
                    holder_phone.line_view = view.findViewById(R.id.line_view);
                    view.setTag(holder_phone);
                } else {
                    holder_phone = (PhoneHolder) view.getTag();
                }
                holder_phone.tv_name.setText(name);
                if (required == 0) {
                    holder_phone.tv_read.setVisibility(View.INVISIBLE);
                } else {
                    //否则显示
                    holder_phone.tv_read.setVisibility(View.VISIBLE);
                }
                // In mode 2 a flag of 0 hides the add-photo button; other flags show it.
                if (typeValue == 2) {
                    if (state == 0) {
                        holder_phone.btn_start_phote.setVisibility(View.GONE);
                    } else {
                        holder_phone.btn_start_phote.setVisibility(View.VISIBLE);
                    }
                }
                // Everything below, including the grid adapter, the counter text and the click
                // handler, uses this list of attachment beans.
                List<ZFileBean>addOilBackPaths = info.getZFileBeanList();
                LogDog.e("addOilAgoPaths = " + addOilBackPaths);
                if (addOilBackPaths != null) {
                    // A locked field in mode 2 shows the plain path strings from
                    // getAddOilBackPaths in a display-only grid and hides the add button. Every
                    // other case gets a grid whose item callback asks the host to remove an
                    // attachment.
                    if (typeValue == 2 && state == 0) {
                        List<String> paths = info.getAddOilBackPaths();
                        if (paths != null) {
                            DefaultFileTypeAdapter defaultFileTypeAdapter = new DefaultFileTypeAdapter(context, paths);
                            holder_phone.gridView_ago_photo.setAdapter(defaultFileTypeAdapter);
                            holder_phone.btn_start_phote.setVisibility(View.GONE);
                        }
                    } else {
                        // The anonymous listener receives the grid item position and passes it on
                        // together with this row's entry, so the host can find which field and
                        // which file to drop.
                        AddFileTypeAdapter a = new AddFileTypeAdapter(context, addOilBackPaths, new AddFileTypeAdapter.OnItemClickClass() {
                            @Override
                            public void OnItemClick(View v, ZFileBean bean, int positon) {
                                if (removeImageCallBack != null) {
                                    removeImageCallBack.removeImageClick(positon, 1, info);
                                }
                            }
                        });
                        holder_phone.gridView_ago_photo.setAdapter(a);
                    }
                }
                if(addOilBackPaths != null){
                    // Shows how many files are attached against the limit of ten; for example,
                    // three beans display "3/10".
                    holder_phone.tv_ago_photo.setText(addOilBackPaths.size() + "/10");
                }
                // The position parameter here shadows the row position and indexes into the
                // captured attachment list. The path is tested by substring only: "https" and an
                // image extension open the viewer with load true; an image extension alone opens
                // it with load false; "https" alone is downloaded first; anything else is opened
                // as a local file.
                holder_phone.gridView_ago_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(context, ImageLookActivity.class);
                        // The Intent is created before this check, but nothing is started when the
                        // row has no attachment list.
                        if (addOilBackPaths == null) return;
                        String path = addOilBackPaths.get(position).getFilePath();
                        if (path.contains("https") && (path.contains(".png") || (path.contains(".jpg") || (path.contains(".jpeg"))))) {
                            intent.putExtra("path", path);
                            intent.putExtra("load", true);
                            context.startActivity(intent);
                        } else if (path.contains(".png") || (path.contains(".jpg") || (path.contains(".jpeg")))) {
                            intent.putExtra("path", path);
                            intent.putExtra("load", false);
                            context.startActivity(intent);
                        } else if (path.contains("https")) {
                            // Non-image remote files are downloaded to a path built by appending
                            // the remote path to the app's external Pictures directory. They are
                            // opened through CallOtherOpeanFile only once the download succeeds; a
                            // failure shows a toast.
                            final HttpUtils httpUtils = new HttpUtils();
                            final String locationPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + path;
                            LogDog.e("locationPath=" + locationPath);
                            httpUtils.download(addOilBackPaths.get(position).getFilePath(), locationPath, new RequestCallBack<File>() {
                                @Override
                                public void onSuccess(ResponseInfo<File> arg0) {
                                    CallOtherOpeanFile c = new CallOtherOpeanFile();
                                    c.openFile(context, new File(locationPath));
                                }
                                @Override
                                public void onFailure(HttpException arg0, String arg1) {
                                    AbToastUtil.showToast(context, "下载异常");
                                }
                            });
                        } else {
                            CallOtherOpeanFile c = new CallOtherOpeanFile();
                            c.openFile(context, new File(path));
                        }
                    }
                });
                // The button passes the current entry, captured when this row was bound, to the
                // host.
                holder_phone.btn_start_phote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (takePicClickCallBack != null) {
                            takePicClickCallBack.takePicClickCallBack(info);
                        }
                    }
                });
                // Only the field named "pictureFileIds" shows the divider below it; every other
                // attachment row hides it.
                if (labelName.equals("pictureFileIds")) {
                    holder_phone.line_view.setVisibility(View.VISIBLE);
                } else {
                    holder_phone.line_view.setVisibility(View.GONE);
                }
                break;
            //选择器(标题+textView)（处理状态）
            case VALUE_LEFT_TEXTVIEW:
                view = convertView;
                final HolderText holder_text;
                if (view == null) {
                    holder_text = new HolderText();
                    view = LayoutInflater.from(context).inflate(
                            R.layout.accident_text_item, null);
                    holder_text.tv_read = (TextView) view.findViewById(R.id.tv_read);
                    holder_text.tv_name = (TextView) view
                            .findViewById(R.id.tv_name);
                    holder_text.tv_value = (TextView) view
                            .findViewById(R.id.tv_value);
                    holder_text.line3 = (LinearLayout) view.findViewById(R.id.line3);
                    holder_text.view = view.findViewById(R.id.view);
                    holder_text.iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
                    holder_text.line_view = view.findViewById(R.id.line_view);
                    view.setTag(holder_text);
                } else {
                    holder_text = (HolderText) view.getTag();
                }
                holder_text.tv_name.setText(name);
                // The hint reads "请选择" plus the label, and appears only while value is empty or
                // null.
                holder_text.tv_value.setHint("请选择" + name);
                holder_text.tv_value.setText(value);
                if (required == 0) {
                    holder_text.tv_read.setVisibility(View.INVISIBLE);
                } else {
                    //否则显示
                    holder_text.tv_read.setVisibility(View.VISIBLE);
                }
                if (showFlag == 0) {
                    holder_text.line3.setVisibility(View.GONE);
                } else {
                    holder_text.line3.setVisibility(View.VISIBLE);
                }
                // Locking only disables the value view and hides the edit icon. No click listener
                // is set here, so reacting to a tap is left to the host.
                if (typeValue == 2) {
                    if (state == 1) {
                        holder_text.tv_value.setEnabled(true);
                        holder_text.iv_edit.setVisibility(View.VISIBLE);
                    } else {
                        holder_text.tv_value.setEnabled(false);
                        holder_text.iv_edit.setVisibility(View.GONE);
                    }
                }
                // The divider shows for "dealTime" when that row is visible. Otherwise it shows
                // only for "dealStatus" while isShowLine is false. For example, "dealStatus" with
                // isShowLine true ends with the divider GONE, and so does every other field.
                if (labelName.equals("dealTime") && showFlag == 1) {
                    LogDog.e("settleTime");
                    holder_text.line_view.setVisibility(View.VISIBLE);
                }else {
                    holder_text.line_view.setVisibility(View.GONE);
                    //处理状态
                    if (labelName.equals("dealStatus") && isShowLine == false) {
                        LogDog.e("settleCase");
                        holder_text.line_view.setVisibility(View.VISIBLE);
                    } else {
                        holder_text.line_view.setVisibility(View.GONE);
                    }
                }
                break;
            //数字输入框(编辑框)
            case VALUE_LEFT_SI:
                view = convertView;
                final PhoneHolder3 holder_three;
                if (view == null) {
                    holder_three = new PhoneHolder3();
                    view = LayoutInflater.from(context).inflate(
                            R.layout.edit_number_item, null);
                    holder_three.tv_read = (TextView) view.findViewById(R.id.tv_read);
                    holder_three.tv_name = (TextView) view.findViewById(R.id.tv_name);
                    holder_three.et_licheng = (EditText) view.findViewById(R.id.et_licheng);
                    holder_three.line1 = (LinearLayout) view.findViewById(R.id.line1);
                    holder_three.iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
                    view.setTag(holder_three);
                } else {
                    holder_three = (PhoneHolder3) view.getTag();
                }
                holder_three.tv_name.setText(name);
                if (required == 0) {
                    holder_three.tv_read.setVisibility(View.INVISIBLE);
                } else {
                    //否则显示
                    holder_three.tv_read.setVisibility(View.VISIBLE);
                }
                if (showFlag == 0) {
                    holder_three.line1.setVisibility(View.GONE);
                } else {
                    holder_three.line1.setVisibility(View.VISIBLE);
                }
                if (typeValue == 2) {
                    if (state == 1) {
                        holder_three.et_licheng.setEnabled(true);
                        holder_three.iv_edit.setVisibility(View.VISIBLE);
                    } else {
                        holder_three.et_licheng.setEnabled(false);
                        holder_three.iv_edit.setVisibility(View.GONE);
                    }
                }
                //只允许输入数字
                holder_three.et_licheng.setFilters(new InputFilter[]{new NumberInputFilter(8, 2)});
                // 设置前，先判断是否已经设置过 TextWatcher
                if (holder_three.textWatcher != null) {
                    holder_three.isTextWatcherSet = false; // 这里记得把状态设为false
                    holder_three.et_licheng.removeTextChangedListener(holder_three.textWatcher);
                }

// 执行这个分支意味着没有 TextWatcher 监听
                if (!holder_three.isTextWatcherSet) {
                    // The set holds each EditText once, so re-adding a recycled field on later
                    // binds leaves its size unchanged.
                    watchedEditTexts.add(holder_three.et_licheng);
                    holder_three.textWatcher = new MyTextWatcher(position);
                    holder_three.et_licheng.addTextChangedListener(holder_three.textWatcher);
                    holder_three.isTextWatcherSet = true;  // 并且每执行一次addTextChangedListener()方法，就要调一次removeTextChangedListener()方法，而不是仅调一次removeTextChangedListener()
                }
                DecimalFormat df = new DecimalFormat("0.##");
                if (labelName.equals("fineMoney")) {
                    if(value == null){
                        value = "";
                    }
                    holder_three.et_licheng.setText(value);
                } else {
                    // A null value shows as an empty field. The watcher is already attached, so
                    // editTextCallBack gets this value for the row on each bind.
                    holder_three.et_licheng.setText(value == null ? "" : value);
                }
                LogDog.e(labelName);
                break;
           //数量加减
            case VALUE_LEFT_SAN:
                view = convertView;
                final PhoneHolder2 holder_four;
                if (view == null) {
                    holder_four = new PhoneHolder2();
                    view = LayoutInflater.from(context).inflate(
                            R.layout.add_violationl_minute_item, null);
                    holder_four.tv_read = (TextView) view.findViewById(R.id.tv_read);
                    holder_four.tv_name = (TextView) view
                            .findViewById(R.id.tv_name);
                    holder_four.customizeGoodsAddVie = (CustomizeGoodsAddView) view
                            .findViewById(R.id.custom);
                    holder_four.iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
                    view.setTag(holder_four);
                } else {
                    holder_four = (PhoneHolder2) view.getTag();
                }
                holder_four.tv_name.setText(name);
                if (required == 0) {
                    holder_four.tv_read.setVisibility(View.INVISIBLE);
                } else {
                    //否则显示
                    holder_four.tv_read.setVisibility(View.VISIBLE);
                }
                // The counter is limited to 0 through 12 and first reset to 0, so a recycled row
                // does not keep the previous row's count when this entry's value is empty.
                holder_four.customizeGoodsAddVie.setMaxValue(12);
                holder_four.customizeGoodsAddVie.setMinValue(0);
                holder_four.customizeGoodsAddVie.setValue(0);
                if (!TextUtils.isEmpty(value)) {
                    // A non-empty value must parse as an integer; for example "3" shows 3.
                    // Integer.parseInt throws NumberFormatException for any other text.
                    int cc = Integer.parseInt(value);
                    holder_four.customizeGoodsAddVie.setValue(cc);
                }
                // Mode 2 sets whether the counter accepts clicks and whether its edit icon shows.
                // After this block, setEnabled(false) is applied to every counter row regardless
                // of mode or flag.
                if(typeValue == 2){
                    if (state == 1) {
                        holder_four.customizeGoodsAddVie.setclickBoolean(true);
                        holder_four.iv_edit.setVisibility(View.VISIBLE);
                    } else {
                        holder_four.customizeGoodsAddVie.setclickBoolean(false);
                        holder_four.customizeGoodsAddVie.setEnabled(false);
                        holder_four.iv_edit.setVisibility(View.GONE);
                    }
                }
                holder_four.customizeGoodsAddVie.setIsAddState(true);
                holder_four.customizeGoodsAddVie.setEnabled(false);
                // A new listener is set on every bind so the captured position matches the row now
                // displayed. Counter changes go only to yesStateCallBack and are not stored in the
                // entry.
                holder_four.customizeGoodsAddVie.setOnValueChangeListene(new CustomizeGoodsAddView.OnValueChangeListener() {
                    @Override
                    public void onValueChange(int value) {
                        LogDog.i(value);
                        if (yesStateCallBack != null) {
                            yesStateCallBack.yesState1Click(position, value);
                        }
                    }
                });
                break;
            //提示标题
            case VALUE_LEFT_WU:
                view = convertView;
                final HolderHintText holder_hint;
                if (view == null) {
                    holder_hint = new HolderHintText();
                    view = LayoutInflater.from(context).inflate(
                            R.layout.add_hint_item, null);
                    holder_hint.tv_title_hint = (TextView) view
                            .findViewById(R.id.tv_title_hint);
                    view.setTag(holder_hint);
                } else {
                    holder_hint = (HolderHintText) view.getTag();
                }
                // Hint rows show only the entry's label; value, flags and callbacks are ignored.
                holder_hint.tv_title_hint.setText(info.getFieldLabel());
                break;
        }
        return view;
    }
    /**
     * Caches the free-text row's views. It also tracks the one watcher currently attached to
     * tv_value, so that watcher can be detached before the view is rebound to another position.
     */
    class Holder {
        private TextView tv_name;
        private EditText tv_value;
        private LinearLayout line1;
        private TextView tv_read;
        private ImageView iv_edit;
        boolean isTextWatcherSet;
        private TextWatcher textWatcher;
    }
    /**
     * Caches the attachment row's views: the add-photo button, the "n/10" count text, the file
     * grid and the divider.
     */
    class PhoneHolder {
        private TextView tv_name;
        private TextView btn_start_phote;
        private TextView tv_read;
        private View line_view;
        private TextView tv_ago_photo;
        private MyGridView gridView_ago_photo;
    }
    /**
     * Caches the selector row's views; only line_view among the dividers is changed by getView.
     */
    class HolderText {
        private TextView tv_name;
        private TextView tv_value;
        private View view;
        private LinearLayout line3;
        private TextView tv_read;
        private ImageView iv_edit;
        private View line_view;
    }
    /**
     * Caches the counter row's views, whose value changes arrive through CustomizeGoodsAddView's
     * listener, not a TextWatcher.
     */
    class PhoneHolder2 {
        private CustomizeGoodsAddView customizeGoodsAddVie;
        private TextView tv_name;
        private TextView tv_read;
        private ImageView iv_edit;
    }
    class HolderHintText {
        private TextView tv_title_hint;
    }
    /**
     * Like Holder, but for the numeric row; the watcher recorded here is the one removed on
     * rebind.
     */
    class PhoneHolder3 {
        private TextView tv_name;
        private EditText et_licheng;
        private LinearLayout line1;
        private ImageView iv_edit;
        private TextView tv_read;
        boolean isTextWatcherSet;
        private TextWatcher textWatcher;
    }
    /**
     * 监听内容
     */
    private class MyTextWatcher implements TextWatcher {
        private int position;
        public MyTextWatcher(int positon) {
            this.position = positon;
        }
        @Override
        public void afterTextChanged(Editable s) {
            String value = s.toString();
            LogDog.e(list.get(position).getFieldLabel() + "=" + s.toString());
            if (editTextCallBack != null) {
                editTextCallBack.editTextValue(position, value);
            }
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
    /**
     * Free-text version of MyTextWatcher: each change reports the row's position and full text to
     * defaultEditTextCallBack, and nothing is logged.
     */
    private class MyTextWatcher2 implements TextWatcher {
        private int position;
        public MyTextWatcher2(int positon) {
            this.position = positon;
        }
        @Override
        public void afterTextChanged(Editable s) {
            // The whole field content is sent each time rather than the changed part, so the host
            // can overwrite its stored value directly.
            String value = s.toString();
            SysFieldForm sysFieldForm = list.get(position);
            if (defaultEditTextCallBack != null) {
                defaultEditTextCallBack.editTextValue(position, value);
            }
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
