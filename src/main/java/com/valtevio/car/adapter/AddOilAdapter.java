/*
 * Turns a list of SysFieldForm rows into the rows of a refuelling form. Each row's getType value
 * picks one of six layouts: a photo grid, a two-option state picker, a read-only value, a numeric
 * input, a plain title, or a free-text input. Each layout caches its child views in a holder
 * stored as the view's tag so recycled rows skip findViewById. A typeValue of 2 puts every row
 * into view-only mode, which hides the photo button, greys some text and disables some inputs.
 * Clicks and text edits go out only through the callback interfaces registered with the setters,
 * keyed by row position, so the caller owns any change to the list.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevio.car.ImageLookActivity;
import com.valtevio.car.R;
import com.valtevio.car.car.SysFieldForm;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.NumberInputFilter;

import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AddOilAdapter extends BaseAdapter {
    /**
     * Row type codes compared against SysFieldForm.getType(); getType must return one of these six
     * values, 0 to 5.
     */
    public static final int VALUE_TIME_TIP = 0;
    public static final int VALUE_LEFT_TEXT = 1;
    public static final int VALUE_LEFT_SAN = 2;
    public static final int VALUE_LEFT_TEXTVIEW = 3;
    public static final int VALUE_LEFT_SI = 4;
    public static final int VALUE_LEFT_WU = 5;
    /**
     * Returned by getViewTypeCount. The framework requires every getItemViewType result to lie in
     * 0..TYPE_COUNT-1, so a new row type needs both a new constant and a larger count.
     */
    public static final int TYPE_COUNT = 6;
    /**
     * Each callback field starts null and is set through its setter; every call site checks for
     * null, so an unset callback simply drops the event.
     */
    private ocrClickCallBack ocrClickCallBack;
    private editTextCallBack editTextCallBack;
    private defaultEditTextCallBack defaultEditTextCallBack;
    private removeImageCallBack removeImageCallBack;
    private takePicClickCallBack takePicClickCallBack;
    private lookClickCallBack lookClickCallBack;
    private notStateCallBack notStateCallBack;
    private yesStateCallBack yesStateCallBack;
    /**
     * Fixed for the adapter's lifetime; 2 selects view-only mode in every layout branch, and any
     * other value leaves rows editable.
     */
    private int typeValue;
    List<SysFieldForm> list;
    Context context;
    /**
     * Gathers each numeric-input EditText that has had a watcher attached; being a set, a recycled
     * EditText bound many times is held once.
     */
    private Set<EditText> watchedEditTexts = new HashSet<>();

    /**
     * The list is kept by reference, not copied, so getCount and every watcher read whatever the
     * caller's list holds at that moment.
     */
    public AddOilAdapter(List<SysFieldForm> list, Context context, int typeValue) {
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
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SysFieldForm sysFieldForm=list.get(position);
        int type = getItemViewType(position);
        // requiredFlag 0 hides the required marker; any other value shows it.
        int requiredFlag = sysFieldForm.getRequiredFlag();
        String value=sysFieldForm.getValue();
        String fieldLabel=sysFieldForm.getFieldLabel();
        String fieldName=sysFieldForm.getFieldName();
        // showFlag 0 collapses the row body with GONE; any other value shows it.
        int showFlag=sysFieldForm.getShowFlag();//是否显示当前的item
        switch (type) {
            case VALUE_LEFT_TEXT://图片
                PhoneHolder holder;
                if (convertView == null) {
                    // Inflating with a null parent ignores the layout root's own layout params.
                    convertView = LayoutInflater.from(context).inflate(R.layout.add_oil_itme_phone, null);
                    holder = new PhoneHolder();
                    holder.tv_read = (TextView) convertView.findViewById(R.id.tv_read);
                    holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    holder.tv_ago_photo = (TextView) convertView.findViewById(R.id.tv_ago_photo);
                    holder.gridView_ago_photo = (GridView) convertView.findViewById(R.id.gridView_ago_photo);
                    holder.btn_start_phote = (TextView) convertView.findViewById(R.id.btn_ago_oil_phote);
                    convertView.setTag(holder);
                } else {
                    holder = (PhoneHolder) convertView.getTag();
                }
                holder.tv_name.setText(fieldLabel);

                // INVISIBLE rather than GONE keeps the marker's space, so labels line up whether
                // or not the field is required.
                if(requiredFlag==0){
                    holder.tv_read.setVisibility(View.INVISIBLE);
                }else{
                    holder.tv_read.setVisibility(View.VISIBLE);
                }

                // In view-only mode the take-photo button is hidden and the counter text is
                // greyed.
                if(typeValue==2){
                    holder.btn_start_phote.setVisibility(View.GONE);
                    holder.tv_ago_photo.setTextColor(context.getResources().getColor(R.color.cFF737373));
                }

                final List<String> addOilAgoPaths;
                final List<String> addOilBackPaths;
                //判断是否是加油之前还是加油之后得照片
                if (fieldName.equals("beforeRefuelImageFileIds")) {
                    addOilAgoPaths = sysFieldForm.getAddOilAgoPaths();
                    // When the path list is null no adapter or counter text is set here, so the
                    // grid keeps whatever it showed before.
                    if (addOilAgoPaths != null) {
                        if(typeValue==2){
                            //查看模式
                            IamgeDefuatAdapter adapter=new IamgeDefuatAdapter(context,addOilAgoPaths);
                            holder.gridView_ago_photo.setAdapter(adapter);
                            holder.btn_start_phote.setVisibility(View.GONE);
                        }else{
                            // The remove callback passes the index in the photo list, 0 for the
                            // before list and the form itself, so the caller knows which list to
                            // shrink.
                            AddWeiBaoAdapter adapter = new AddWeiBaoAdapter(context, addOilAgoPaths, new AddWeiBaoAdapter.OnItemClickClass() {
                                @Override
                                public void OnItemClick(View v, String fruitName, int position) {
                                    if (removeImageCallBack != null) {
                                        removeImageCallBack.removeImageClick(position, 0, sysFieldForm);
                                    }
                                }
                            });
                            holder.gridView_ago_photo.setAdapter(adapter);
                        }
                    }
                    if (addOilAgoPaths != null) {
                        // Counter text is the current photo count over a fixed 4, e.g. three paths
                        // show "3/4".
                        holder.tv_ago_photo.setText(addOilAgoPaths.size() + "/4");
                    }
                    // Opens ImageLookActivity for the tapped photo; the grid position indexes the
                    // same path list the grid adapter was built from. For this list the load extra
                    // is set to true for every path.
                    holder.gridView_ago_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(context, ImageLookActivity.class);
                            String path = addOilAgoPaths.get(position);
                            intent.putExtra("path", path);
                            intent.putExtra("load",true);
                            if(path.contains("https")){
                                intent.putExtra("load",true);

                            }
                            // The adapter's context starts the activity without a new-task flag,
                            // so it is expected to be an Activity.
                            context.startActivity(intent);
                        }
                    });
                } else {
                    // After-refuelling photos follow the same steps as the before list, but report
                    // type 1 to the remove callback.
                    addOilBackPaths = sysFieldForm.getAddOilBackPaths();
                    if (addOilBackPaths != null) {
                        if(typeValue==2){
                            //查看模式
                            if(addOilBackPaths!=null){
                                IamgeDefuatAdapter adapter=new IamgeDefuatAdapter(context,addOilBackPaths);
                                holder.gridView_ago_photo.setAdapter(adapter);
                                holder.btn_start_phote.setVisibility(View.GONE);
                            }
                        }else{
                            AddWeiBaoAdapter adapter = new AddWeiBaoAdapter(context, addOilBackPaths, new AddWeiBaoAdapter.OnItemClickClass() {
                                @Override
                                public void OnItemClick(View v, String fruitName, int position) {
                                    if (removeImageCallBack != null) {
                                        removeImageCallBack.removeImageClick(position, 1, sysFieldForm);
                                    }
                                }
                            });
                            holder.gridView_ago_photo.setAdapter(adapter);
                        }
                    }
                    if (addOilBackPaths != null) {
                        holder.tv_ago_photo.setText(addOilBackPaths.size() + "/4");
                    }
                    // Unlike the before list, load is only added when the path contains "https"; a
                    // path without it, e.g. a local file path, is sent with the path extra alone.
                    holder.gridView_ago_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(context, ImageLookActivity.class);
                            String path = addOilBackPaths.get(position);
                            intent.putExtra("path", path);
                            if(path.contains("https")){
                                intent.putExtra("load",true);
                            }
                            context.startActivity(intent);
                        }
                    });
                }
                // Registered on every bind in both modes; the form is passed so the caller can
                // tell which photo list to add to.
                holder.btn_start_phote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != takePicClickCallBack) {
                            takePicClickCallBack.takePicClickCallBack(sysFieldForm);
                        }
                    }
                });
                break;
            case VALUE_LEFT_SAN://状态
                PhoneHolder2 holder2;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.add_oil_state_item, null);
                    holder2 = new PhoneHolder2();
                    holder2.tv_read = (TextView) convertView.findViewById(R.id.tv_read);
                    holder2.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    holder2.tv1 = (TextView) convertView.findViewById(R.id.tv1);
                    holder2.tv2 = (TextView) convertView.findViewById(R.id.tv2);
                    holder2.iv1 = (ImageView) convertView.findViewById(R.id.iv1);
                    holder2.iv2 = (ImageView) convertView.findViewById(R.id.iv2);
                    holder2.ll_1 = (LinearLayout) convertView.findViewById(R.id.ll_1);
                    holder2.ll_2 = (LinearLayout) convertView.findViewById(R.id.ll_2);
                    convertView.setTag(holder2);
                } else {
                    holder2 = (PhoneHolder2) convertView.getTag();
                }
                holder2.tv_name.setText(fieldLabel);

                if(requiredFlag==0){
                    holder2.tv_read.setVisibility(View.INVISIBLE);
                }else{
                    holder2.tv_read.setVisibility(View.VISIBLE);
                }

                // Both option areas report only the row position; the caller is expected to set
                // fuelTankStatus and refresh the list so the highlight below changes.
                holder2.ll_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (notStateCallBack != null) {
                            notStateCallBack.notStateClick(position);
                        }
                    }
                });
                holder2.ll_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (yesStateCallBack != null) {
                            yesStateCallBack.yesState1Click(position);
                        }
                    }
                });
                //获取其中的值
                Integer fuelTankStatus=sysFieldForm.getFuelTankStatus();
                // fuelTankStatus null shows neither option selected; 1 highlights the first option
                // and 0 the second. Any other value leaves the colours and icons from the previous
                // bind.
                if(fuelTankStatus==null){
                    holder2.tv1.setTextColor(context.getResources().getColor(R.color.cFF1A1A1A));
                    holder2.iv1.setImageResource(R.drawable.unselect2);
                    holder2.tv2.setTextColor(context.getResources().getColor(R.color.cFF1A1A1A));
                    holder2.iv2.setImageResource(R.drawable.unselect2);
                }else{
                    if (fuelTankStatus==1) {
                        holder2.tv1.setTextColor(context.getResources().getColor(R.color.cFF266EFF));
                        holder2.iv1.setImageResource(R.drawable.select2);
                        holder2.tv2.setTextColor(context.getResources().getColor(R.color.cFF1A1A1A));
                        holder2.iv2.setImageResource(R.drawable.unselect2);
                    } else if(fuelTankStatus==0){
                        holder2.tv2.setTextColor(context.getResources().getColor(R.color.cFF266EFF));
                        holder2.iv2.setImageResource(R.drawable.select2);
                        holder2.tv1.setTextColor(context.getResources().getColor(R.color.cFF1A1A1A));
                        holder2.iv1.setImageResource(R.drawable.unselect2);
                    }
                }


                // Runs after the selection colours so that view-only mode overrides them with
                // grey; moving it above would let the blue highlight win. Icons still show which
                // option is selected.
                if(typeValue==2){
                    holder2.tv1.setTextColor(context.getResources().getColor(R.color.cFF737373));
                    holder2.tv2.setTextColor(context.getResources().getColor(R.color.cFF737373));
                }
                break;
            case VALUE_LEFT_TEXTVIEW:
                HolderText holderText;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.oil_text_item, null);
                    holderText = new HolderText();
                    holderText.tv_read = (TextView) convertView.findViewById(R.id.tv_read);
                    holderText.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    holderText.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
                    holderText.line3 = (LinearLayout) convertView.findViewById(R.id.line3);
                    holderText.view = convertView.findViewById(R.id.view);
                    convertView.setTag(holderText);
                } else {
                    holderText = (HolderText) convertView.getTag();
                }
                holderText.tv_name.setText(fieldLabel);
                // The hint is a fixed prefix plus the label and shows only while the value is
                // empty or null.
                holderText.tv_value.setHint("请选择"+fieldLabel);
                holderText.tv_value.setText(value);

                if(requiredFlag==0){
                    holderText.tv_read.setVisibility(View.INVISIBLE);
                }else{
                    holderText.tv_read.setVisibility(View.VISIBLE);
                }

                // line3 wraps the row body, so showFlag 0 collapses the whole row.
                if(showFlag==0){
                    holderText.line3.setVisibility(View.GONE);
                }else{
                    holderText.line3.setVisibility(View.VISIBLE);
                }

                // The bottom divider is hidden for oilSite, oilTime and oilQuantity and shown for
                // every other field name in this layout.
                if(!fieldName.equals("oilSite")&&!fieldName.equals("oilTime")&&!fieldName.equals("oilQuantity")){
                    holderText.view.setVisibility(View.VISIBLE);
                }else{
                    holderText.view.setVisibility(View.INVISIBLE);
                }

                // In view-only mode oilSite and oilTime are greyed and other fields are dark; in
                // edit mode the colour is not set here and stays as the layout or last bind left
                // it.
                if(typeValue==2){
                    if(!fieldName.equals("oilSite")&&!fieldName.equals("oilTime")){
                        holderText.tv_value.setTextColor(context.getResources().getColor(R.color.cFF1A1A1A));
                    }else{
                        holderText.tv_value.setTextColor(context.getResources().getColor(R.color.cFF737373));
                    }
                }
                break;
            case VALUE_LEFT_SI:
                PhoneHolder3 phoneHolder3;//编辑状态
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.edit_number_item, null);
                    phoneHolder3 = new PhoneHolder3();
                    phoneHolder3.tv_read = (TextView) convertView.findViewById(R.id.tv_read);
                    phoneHolder3.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    phoneHolder3.et_licheng= (EditText)convertView.findViewById(R.id.et_licheng);
                    phoneHolder3.line1=(LinearLayout) convertView.findViewById(R.id.line1);
                    convertView.setTag(phoneHolder3);
                } else {
                    phoneHolder3 = (PhoneHolder3) convertView.getTag();
                }
                phoneHolder3.tv_name.setText(fieldLabel);
                if(requiredFlag==0){
                    phoneHolder3.tv_read.setVisibility(View.INVISIBLE);
                }else{
                    phoneHolder3.tv_read.setVisibility(View.VISIBLE);
                }
                if(showFlag==0){
                    phoneHolder3.line1.setVisibility(View.GONE);
                }else{
                    phoneHolder3.line1.setVisibility(View.VISIBLE);
                }
                // A new filter array replaces any previous filters on each bind, so recycled
                // inputs never stack filters.
                phoneHolder3.et_licheng.setFilters(new InputFilter[]{new NumberInputFilter(8, 2)});
                // The old watcher still holds the position this view was last bound to, so it must
                // be removed first; otherwise edits here and the setText below would be reported
                // for the wrong row.
                if (phoneHolder3.textWatcher != null) {
                    phoneHolder3.isTextWatcherSet = false;
                    phoneHolder3.et_licheng.removeTextChangedListener(phoneHolder3.textWatcher);
                }
                // Because any existing watcher has just been removed and the flag cleared, this
                // block runs on every bind and attaches a watcher for the current position.
                if (!phoneHolder3.isTextWatcherSet) {
                    watchedEditTexts.add(phoneHolder3.et_licheng);
                    phoneHolder3.textWatcher = new MyTextWatcher(position);
                    phoneHolder3.et_licheng.addTextChangedListener(phoneHolder3.textWatcher);
                    phoneHolder3.isTextWatcherSet = true;
                }
                // Shows up to two decimals and drops trailing zeros: 7.5 shows as "7.5", 7.0 as
                // "7" and 7.456 as "7.46".
                final DecimalFormat df = new DecimalFormat("0.##");
                // A zero value is shown as empty text so the hint appears. The watcher is already
                // attached, so each setText here also fires afterTextChanged and sends the
                // formatted text back through editTextCallBack. Field names other than these four
                // leave the text as it was.
                if(fieldName.equals("oilPrice")){
                    phoneHolder3.et_licheng.setText(sysFieldForm.getOilPrice() != 0 ? df.format(sysFieldForm.getOilPrice()) : "");
                }else if(fieldName.equals("oilAmount")){//加油金额
                    phoneHolder3.et_licheng.setText(sysFieldForm.getOilAmount() != 0 ? df.format(sysFieldForm.getOilAmount()) : "");
                }else if(fieldName.equals("oilCardBalance")){//油卡金额
                    phoneHolder3.et_licheng.setText(sysFieldForm.getOilCardBalance() != 0 ? df.format(sysFieldForm.getOilCardBalance()) : "");
                }else if(fieldName.equals("dashboardMileage")){//行驶里程
                    phoneHolder3.et_licheng.setText(sysFieldForm.getDashboardMileage() != 0 ? df.format(sysFieldForm.getDashboardMileage()) : "");
                }



                // Logs the bound field name on every bind of a numeric row.
                LogDog.e(fieldName);

                // oilCardBalance gets 20 pixels of bottom padding and a separate background
                // drawable; the else branch restores zero padding and the plain colour, which
                // recycled views need.
                if(fieldName.equals("oilCardBalance")){
                    convertView.setPadding(0,0,0,20);
                    phoneHolder3.line1.setBackground(context.getDrawable(R.drawable.shape_out_car_item_bot));
                }else{
                    convertView.setPadding(0,0,0,0);
                    phoneHolder3.line1.setBackgroundColor(context.getResources().getColor(R.color.whites));
                }

                break;
            case VALUE_LEFT_WU://纯文字
                HolderHintText holderHintText;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.add_hint_item, null);
                    holderHintText = new HolderHintText();
                    holderHintText.tv_title_hint = (TextView) convertView.findViewById(R.id.tv_title_hint);
                    convertView.setTag(holderHintText);
                } else {
                    holderHintText = (HolderHintText) convertView.getTag();
                }
                // Shows only the label; this layout has no required marker, input or callbacks.
                holderHintText.tv_title_hint.setText(sysFieldForm.getFieldLabel());
                break;
            case VALUE_TIME_TIP:
                Holder holderEdit;//编辑状态
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.edit_default_item, null);
                    holderEdit = new Holder();
                    holderEdit.tv_read = (TextView) convertView.findViewById(R.id.tv_read);
                    holderEdit.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    holderEdit.tv_value = (EditText) convertView.findViewById(R.id.tv_value);
                    // The input's original colours are captured once at inflation so editable rows
                    // can restore them after the same view was greyed in view-only mode.
                    holderEdit.defaultTextColors = holderEdit.tv_value.getTextColors();
                    holderEdit.line1=(LinearLayout) convertView.findViewById(R.id.line1);
                    convertView.setTag(holderEdit);
                } else {
                    holderEdit = (Holder) convertView.getTag();
                }

                // 移除之前的TextWatcher
                if (holderEdit.textWatcher != null) {
                    holderEdit.isTextWatcherSet = false;
                    holderEdit.tv_value.removeTextChangedListener(holderEdit.textWatcher);
                }
                // 添加新的TextWatcher
                if (!holderEdit.isTextWatcherSet) {
                    // 设置TextWatcher
                    holderEdit.textWatcher = new MyTextWatcher2(position);
                    holderEdit.tv_value.addTextChangedListener(holderEdit.textWatcher);
                    holderEdit.isTextWatcherSet = true;
                }
                holderEdit.tv_name.setText(fieldLabel);

                // The watcher is attached before this setText, so binding sends the stored value
                // straight back through defaultEditTextCallBack.
                holderEdit.tv_value.setText(value);
                // The hint is a fixed prefix plus the label in parentheses and shows while the
                // value is empty or null.
                holderEdit.tv_value.setHint("请输入(" + fieldLabel + ")");
                if(requiredFlag==0){
                    holderEdit.tv_read.setVisibility(View.INVISIBLE);
                }else{
                    holderEdit.tv_read.setVisibility(View.VISIBLE);
                }
                if(showFlag==0){
                    holderEdit.line1.setVisibility(View.GONE);
                }else{
                    holderEdit.line1.setVisibility(View.VISIBLE);
                }
                //如果是只读模式：加油用途，项目名称
                if(fieldName.equals("oilUse")||fieldName.equals("projectName")){
                    if(typeValue==2){
                        holderEdit.tv_value.setEnabled(false);
                        holderEdit.tv_value.setTextColor(context.getResources().getColor(R.color.cFF737373));
                    }
                }else{
                    holderEdit.tv_value.setEnabled(true);
                    holderEdit.tv_value.setTextColor(holderEdit.defaultTextColors);
                }
                // remark gets the same 20-pixel bottom padding and separate background as
                // oilCardBalance in the numeric rows, with the same reset for other fields.
                if(fieldName.equals("remark")){
                    convertView.setPadding(0,0,0,20);
                    holderEdit.line1.setBackground(context.getDrawable(R.drawable.shape_out_car_item_bot));
                }else{
                    convertView.setPadding(0,0,0,0);
                    holderEdit.line1.setBackgroundColor(context.getResources().getColor(R.color.whites));
                }

                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Cached views for a free-text row; textWatcher holds the current watcher so the next bind can
     * remove it.
     */
    class Holder {
        private TextView tv_read;
        private TextView tv_name;
        private EditText tv_value;
        private ColorStateList defaultTextColors;
        boolean isTextWatcherSet;
        private LinearLayout line1;
        private TextWatcher textWatcher;// 对应的TextWatcher
    }
    /**
     * Cached views for a read-only value row; view is the divider and line3 wraps the row body.
     */
    class HolderText {
        private TextView tv_read;
        private TextView tv_name;
        private TextView tv_value;
        private View view;
        private LinearLayout line3;
    }

    class HolderHintText {
        private TextView tv_title_hint;
    }
    /**
     * Cached views for a photo row; tv_ago_photo shows the count text and btn_start_phote starts
     * taking a photo.
     */
    class PhoneHolder{
        private TextView tv_read;
        private TextView tv_name;
        private TextView tv_ago_photo;
        private GridView gridView_ago_photo;
        private TextView btn_start_phote;
    }
    /**
     * Cached views for the two-option state row; ll_1 and ll_2 are the click targets, each with
     * its own text and icon.
     */
    class PhoneHolder2{
        private TextView tv_read;
        private TextView tv_name;
        private TextView tv1;
        private TextView tv2;
        private ImageView iv1;
        private ImageView iv2;
        private LinearLayout ll_1;
        private LinearLayout ll_2;
    }
    /**
     * Cached views for a numeric input row, with the same watcher fields as Holder.
     */
    class PhoneHolder3{
        private TextView tv_read;
        private TextView tv_name;
        private EditText et_licheng;
        boolean isTextWatcherSet;
        private LinearLayout line1;
        private TextWatcher textWatcher;// 对应的TextWatcher
    }

    /**
     * Receives text from free-text rows through MyTextWatcher2.
     */
    public void setDefaultEditTextCallBack(defaultEditTextCallBack defaultEditTextCallBack) {
        this.defaultEditTextCallBack = defaultEditTextCallBack;
    }
    /**
     * Receives text from numeric rows through MyTextWatcher.
     */
    public void setEditTextCallBack(editTextCallBack editTextCallBack) {
        this.editTextCallBack = editTextCallBack;
    }

    public void setOcrClickCallBack(AddOilAdapter.ocrClickCallBack ocrClickCallBack) {
        this.ocrClickCallBack = ocrClickCallBack;
    }

    /**
     * Called when an item in an editable photo grid asks to be removed.
     */
    public void setRemoveImageCallBack(AddOilAdapter.removeImageCallBack removeImageCallBack) {
        this.removeImageCallBack = removeImageCallBack;
    }

    /**
     * Called when the take-photo button of a photo row is clicked.
     */
    public void setTakePicClickCallBack(AddOilAdapter.takePicClickCallBack takePicClickCallBack) {
        this.takePicClickCallBack = takePicClickCallBack;
    }

    public void setLookClickCallBack(AddOilAdapter.lookClickCallBack lookClickCallBack) {
        this.lookClickCallBack = lookClickCallBack;
    }
    /**
     * Called when the first option area of a state row is clicked.
     */
    public void setNotStateCallBack(AddOilAdapter.notStateCallBack notStateCallBack) {
        this.notStateCallBack = notStateCallBack;
    }
    /**
     * Called when the second option area of a state row is clicked.
     */
    public void setYesStateCallBack(AddOilAdapter.yesStateCallBack yesStateCallBack) {
        this.yesStateCallBack = yesStateCallBack;
    }

    //定义接口
    public interface takePicClickCallBack {
        /**
         * Receives the photo row's form; whether the photo goes to the before or after list
         * follows from its field name.
         */
        public void takePicClickCallBack(SysFieldForm sysFieldForm);
    }
    public interface yesStateCallBack {
        /**
         * Receives the position of the state row whose second option area was clicked.
         */
        public void yesState1Click(int position);
    }
    public interface notStateCallBack {
        /**
         * Receives the position of the state row whose first option area was clicked.
         */
        public void notStateClick(int position);
    }

    //定义接口
    public interface lookClickCallBack {
        /**
         * Takes a row position and a type code.
         */
        public void lookClick(int position, int type);
    }

    //定义接口
    public interface editTextCallBack {
        /**
         * Receives the row position and the input's current text after each change, including the
         * text set during binding.
         */
        public void editTextValue(int position, String fiedldLable);
    }
    public interface defaultEditTextCallBack {
        /**
         * Same shape as editTextCallBack, but raised only by free-text rows.
         */
        public void editTextValue(int position, String fiedldLable);
    }
    //定义接口
    public interface removeImageCallBack {
        /**
         * position is the index in the photo list, type is 0 for before-refuelling and 1 for
         * after-refuelling photos, and the form is the row that owns the list.
         */
        public void removeImageClick(int position, int type, SysFieldForm sysFieldForm);
    }

    //定义接口
    public interface ocrClickCallBack {
        public void okClick(int position);
    }


    /**
     * Bound to one numeric row position at creation and discarded on the next bind; only
     * afterTextChanged does any work.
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
            // The list must still hold this position when text changes, since the log line reads
            // its label; it logs the label and the full text, then passes the text on.
            String value = s.toString();
            LogDog.e(list.get(position).getFieldLabel()+"="+s.toString());
            if (editTextCallBack != null) {
                editTextCallBack.editTextValue(position, value);
            }
        }
    }
    /**
     * Bound to one free-text row position at creation and discarded on the next bind; only
     * afterTextChanged does any work.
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
            // Passes the full current text with the bound position; the list must still hold that
            // position, since it is read here.
            String value = s.toString();
            SysFieldForm sysFieldForm=list.get(position);
            if (defaultEditTextCallBack != null) {
                defaultEditTextCallBack.editTextValue(position, value);
            }
        }
    }
}
