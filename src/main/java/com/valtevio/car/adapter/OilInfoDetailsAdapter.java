/*
 * Binds a list of SysFieldForm entries to a ListView as a refuelling record. It picks one of six
 * row layouts from each entry's type and reuses rows through a per-layout holder kept in the view
 * tag. Text rows show the form's label and value, and type 0 rows give one chosen row a rounded
 * bottom, decided by the payment string passed to the constructor. Photo rows fill a grid from the
 * form's path list and open ImageLookActivity on a tap. The fuel-tank row shows which of two
 * options is set and reports taps by position to the registered state callbacks. Two public
 * helpers, separate from getView, limit an EditText to digits and a dot and trim its text to set
 * lengths as it is typed.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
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

import java.util.List;

public class OilInfoDetailsAdapter extends BaseAdapter {
    Context context;
    List<SysFieldForm> list;
    /**
     * Read only in the type 0 branch of getView: when it equals "现金" the payment row gets the
     * rounded bottom, otherwise the oilCardBalance row does. It is set once in the constructor and
     * has no setter.
     */
    private String paymentStr;
    private editTextCallBack editTextCallBack;
    private ocrClickCallBack ocrClickCallBack;
    private removeImageCallBack removeImageCallBack;
    private takePicClickCallBack takePicClickCallBack;
    private lookClickCallBack lookClickCallBack;
    /**
     * Optional listeners for the two fuel-tank options; getView checks each for null, so taps made
     * before registration do nothing.
     */
    private notStateCallBack notStateCallBack;
    private yesStateCallBack yesStateCallBack;
    /**
     * Each form's getType() must be one of these six values, since getItemViewType hands it to
     * ListView unchanged and getView switches on it to choose the layout.
     */
    public static final int VALUE_TIME_TIP = 0;  //表格
    public static final int VALUE_LEFT_TEXT = 1;   //加油前图片
    public static final int VALUE_LEFT_SAN = 2;   //油箱状态
    public static final int VALUE_LEFT_TEXTVIEW = 3;  //图片  最多四张
    public static final int VALUE_LEFT_SI = 4; //只有文字
    public static final int VALUE_LEFT_WU = 5; //上面文字标题

    /**
     * Must match the number of view types above; ListView keeps one recycling pool per type and
     * expects every getItemViewType result to lie between 0 and TYPE_COUNT - 1.
     */
    public static final int TYPE_COUNT = 6;//标签的种类

    public OilInfoDetailsAdapter(List<SysFieldForm> list, String paymentStr, Context context) {
        // The list is kept by reference, so changes made to it appear after notifyDataSetChanged
        // without building a new adapter.
        this.list = list;
        this.context = context;
        this.paymentStr = paymentStr;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position itself is the id, so an id stays tied to a form only while the list order
        // is unchanged.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // A value outside 0..5 would break ListView's recycling and would also land in the default
        // branch of getView.
        return list.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Values are read once up front. fieldName is called with equals in the type 0, 1 and 3
        // branches, so it must not be null for those rows.
        SysFieldForm sysFieldForm = list.get(position);
        int requiredFlag = sysFieldForm.getRequiredFlag();
        int type = getItemViewType(position);
        View view;
        String value = sysFieldForm.getValue();
        String fieldLabel = sysFieldForm.getFieldLabel();
        String fieldName = sysFieldForm.getFieldName();
        int showFlag = sysFieldForm.getShowFlag();
        switch (type) {
            case VALUE_TIME_TIP:
                //文字表格
                Holder holder;
                // A reused convertView always comes from a row of the same view type, which is why
                // its tag can be cast straight to this branch's holder.
                if (convertView == null) {
                    holder = new Holder();
                    view = LayoutInflater.from(context).inflate(R.layout.textview_default_item2, null);

                    holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                    holder.tv_value = (TextView) view.findViewById(R.id.tv_value);
                    holder.line1 = (LinearLayout) view.findViewById(R.id.line1);
                    view.setTag(holder);
                } else {
                    holder = (Holder) convertView.getTag();
                    view = convertView;
                }
                holder.tv_name.setText(fieldLabel);
                holder.tv_value.setText(value);

                // The visible state is set in both directions because the view may be reused from
                // a row where line1 was hidden.
                if (showFlag == 0) {
                    holder.line1.setVisibility(View.GONE);
                } else {
                    holder.line1.setVisibility(View.VISIBLE);
                }

                // Padding and background are set in every branch because a reused view may still
                // carry the rounded bottom of another field.
                if (fieldName.equals("oilSite")) {
                    view.setPadding(0, 0, 0, 20);
                    holder.line1.setBackground(context.getDrawable(R.drawable.shape_out_car_item_bot));
                } else {
                    view.setPadding(0, 0, 0, 0);
                    holder.line1.setBackgroundColor(context.getResources().getColor(R.color.whites));
                }
                // This block runs after the oilSite check and sets padding and background in both
                // branches, so it decides the final look. With paymentStr "现金" only the payment
                // row keeps the 20 px bottom padding and rounded drawable, otherwise only
                // oilCardBalance does, and oilSite ends up plain either way.
                if (paymentStr != null && paymentStr.equals("现金")) {
                    if (fieldName.equals("payment")) {
                        view.setPadding(0, 0, 0, 20);
                        holder.line1.setBackground(context.getDrawable(R.drawable.shape_out_car_item_bot));
                    } else {
                        view.setPadding(0, 0, 0, 0);
                        holder.line1.setBackgroundColor(context.getResources().getColor(R.color.whites));
                    }
                } else {
                    if (fieldName.equals("oilCardBalance")) {
                        view.setPadding(0, 0, 0, 20);
                        holder.line1.setBackground(context.getDrawable(R.drawable.shape_out_car_item_bot));
                    } else {
                        view.setPadding(0, 0, 0, 0);
                        holder.line1.setBackgroundColor(context.getResources().getColor(R.color.whites));
                    }
                }
                break;
            case VALUE_LEFT_TEXT:
                //加油前图片
                PhoneHolder phoneHolder;
                if (convertView == null) {
                    phoneHolder = new PhoneHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.add_oil_itme_phone_default, null);

                    phoneHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                    phoneHolder.tv_ago_photo = (TextView) view.findViewById(R.id.tv_ago_photo);
                    phoneHolder.gridView_ago_photo = (GridView) view.findViewById(R.id.gridView_ago_photo);
                    view.setTag(phoneHolder);
                } else {
                    phoneHolder = (PhoneHolder) convertView.getTag();
                    view = convertView;
                }
                phoneHolder.tv_name.setText(fieldLabel);
                // Only the field named beforeRefuelImageFileIds gets its grid filled; other type 1
                // rows show just the label.
                if (fieldName.equals("beforeRefuelImageFileIds")) {
                    List<String> addOilAgoPaths = sysFieldForm.getAddOilAgoPaths();
                    if (addOilAgoPaths != null) {
                        // A new IamgeDefuatAdapter is built on every bind, so the grid shows the
                        // current path list rather than one from a reused view.
                        IamgeDefuatAdapter iamgeDefuatAdapter = new IamgeDefuatAdapter(context, addOilAgoPaths);
                        phoneHolder.gridView_ago_photo.setAdapter(iamgeDefuatAdapter);
                    }
                    if (addOilAgoPaths != null) {
                        // Shows the picture count out of four; for example, three paths give
                        // "3/4".
                        phoneHolder.tv_ago_photo.setText(addOilAgoPaths.size() + "/4");
                    }

                    // The listener is replaced on every bind and captures this row's path list, so
                    // tapping grid cell i opens that path in ImageLookActivity with the load flag
                    // set.
                    phoneHolder.gridView_ago_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            LogDog.e("path = " + addOilAgoPaths.get(i));
                            Intent intent = new Intent(context, ImageLookActivity.class);
                            intent.putExtra("path", addOilAgoPaths.get(i));
                            intent.putExtra("load", true);
                            context.startActivity(intent);
                        }
                    });
                }

                break;
            case VALUE_LEFT_SAN:
                //油箱状态
                PhoneHolder2 phoneHolder2;
                if (convertView == null) {
                    phoneHolder2 = new PhoneHolder2();
                    view = LayoutInflater.from(context).inflate(R.layout.add_oil_state_item_deft, null);

                    phoneHolder2.tv_name = (TextView) view.findViewById(R.id.tv_name);
                    phoneHolder2.tv1  = (TextView) view.findViewById(R.id.tv1);
                    phoneHolder2.tv2  = (TextView) view.findViewById(R.id.tv2);
                    phoneHolder2.iv1  = (ImageView) view.findViewById(R.id.iv1);
                    phoneHolder2.iv2  = (ImageView) view.findViewById(R.id.iv2);
                    phoneHolder2.ll_1  = (LinearLayout) view.findViewById(R.id.ll_1);
                    phoneHolder2.ll_2  = (LinearLayout) view.findViewById(R.id.ll_2);
                    view.setTag(phoneHolder2);
                } else {
                    phoneHolder2 = (PhoneHolder2) convertView.getTag();
                    view = convertView;
                }
                phoneHolder2.tv_name.setText(fieldLabel);
                // Listeners are set again on each bind so that the captured position matches the
                // row the reused view now shows.
                phoneHolder2.ll_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (notStateCallBack != null){
                            notStateCallBack.notStateClick(position);
                        }
                    }
                });
                phoneHolder2.ll_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (yesStateCallBack != null){
                            yesStateCallBack.yesState1Click(position);
                        }
                    }
                });
                // The adapter never writes fuelTankStatus, so the highlight only changes when the
                // form is updated and getView runs again. null marks neither option, 1 marks the
                // first (tv1/iv1) and 0 marks the second (tv2/iv2).
                Integer fuel_tank_status = sysFieldForm.getFuelTankStatus();
                if (fuel_tank_status == null){
                    phoneHolder2.tv1.setTextColor(context.getResources().getColor(R.color.cFF1A1A1A));
                    phoneHolder2.iv1.setImageResource(R.drawable.unselect2);
                    phoneHolder2.tv2.setTextColor(context.getResources().getColor(R.color.cFF1A1A1A));
                    phoneHolder2.iv2.setImageResource(R.drawable.unselect2);
                }else if (fuel_tank_status ==1){
                    phoneHolder2.tv1.setTextColor(context.getResources().getColor(R.color.cFF266EFF));
                    phoneHolder2.iv1.setImageResource(R.drawable.select2);
                    phoneHolder2.tv2.setTextColor(context.getResources().getColor(R.color.cFF1A1A1A));
                    phoneHolder2.iv2.setImageResource(R.drawable.unselect2);
                }else if (fuel_tank_status ==0){
                    phoneHolder2.tv2.setTextColor(context.getResources().getColor(R.color.cFF266EFF));
                    phoneHolder2.iv2.setImageResource(R.drawable.select2);
                    phoneHolder2.tv1.setTextColor(context.getResources().getColor(R.color.cFF1A1A1A));
                    phoneHolder2.iv1.setImageResource(R.drawable.unselect2);
                }

                break;
            case VALUE_LEFT_TEXTVIEW:
                //图片  最多四张
                PhoneHolder phoneHolder1;
                if (convertView == null) {
                    phoneHolder1 = new PhoneHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.add_oil_itme_phone_default, null);

                    phoneHolder1.tv_name = (TextView) view.findViewById(R.id.tv_name);
                    phoneHolder1.tv_ago_photo = (TextView) view.findViewById(R.id.tv_ago_photo);
                    phoneHolder1.gridView_ago_photo = (GridView) view.findViewById(R.id.gridView_ago_photo);
                    view.setTag(phoneHolder1);
                } else {
                    phoneHolder1 = (PhoneHolder) convertView.getTag();
                    view = convertView;
                }
                phoneHolder1.tv_name.setText(fieldLabel);
                // Uses the same layout and holder as the type 1 row, but it is filled from
                // getAddOilBackPaths and only for the field named pictureFileIds.
                if (fieldName.equals("pictureFileIds")) {
                    List<String> addOilBackPaths = sysFieldForm.getAddOilBackPaths();
                    if (addOilBackPaths != null) {
                        IamgeDefuatAdapter iamgeDefuatAdapter = new IamgeDefuatAdapter(context, addOilBackPaths);
                        phoneHolder1.gridView_ago_photo.setAdapter(iamgeDefuatAdapter);
                    }
                    if (addOilBackPaths != null) {
                        phoneHolder1.tv_ago_photo.setText(addOilBackPaths.size() + "/4");
                    }

                    phoneHolder1.gridView_ago_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            LogDog.e("path = " + addOilBackPaths.get(i));
                            Intent intent = new Intent(context, ImageLookActivity.class);
                            intent.putExtra("path", addOilBackPaths.get(i));
                            intent.putExtra("load", true);
                            context.startActivity(intent);
                        }
                    });

                }

                break;
            case VALUE_LEFT_SI:
                //只有文字
                PhoneHolder3 phoneHolder3;
                if (convertView == null) {
                    phoneHolder3 = new PhoneHolder3();
                    view = LayoutInflater.from(context).inflate(R.layout.textview_default_item, null);

                    phoneHolder3.tv_name = (TextView) view.findViewById(R.id.tv_name);
                    // The value view is a TextView found under tv_value, so this row only displays
                    // the value and takes no input.
                    phoneHolder3.et_licheng = (TextView) view.findViewById(R.id.tv_value);
                    phoneHolder3.line1 = (LinearLayout) view.findViewById(R.id.line1);
                    phoneHolder3.ll_info = (LinearLayout) view.findViewById(R.id.ll_info);
                    view.setTag(phoneHolder3);
                } else {
                    phoneHolder3 = (PhoneHolder3) convertView.getTag();
                    view = convertView;
                }
                phoneHolder3.tv_name.setText(fieldLabel);
                phoneHolder3.et_licheng.setText(value);
                break;
            case VALUE_LEFT_WU:
                HolderHintText holderHintText;
                //标题标签
                if (convertView == null) {
                    holderHintText = new HolderHintText();
                    view = LayoutInflater.from(context).inflate(R.layout.add_hint_item, null);

                    holderHintText.tv_title_hint = (TextView) view.findViewById(R.id.tv_title_hint);
                    view.setTag(holderHintText);
                } else {
                    holderHintText = (HolderHintText) convertView.getTag();
                    view = convertView;
                }
                // Header rows show only the label; the form's value is not used.
                holderHintText.tv_title_hint.setText(sysFieldForm.getFieldLabel());

                break;
            default:
                view = convertView;
                break;
        }

        return view;
    }

    //输入框只能输入正数、小数
    public void setPricePoint(final EditText editText, final int maxIntLength, final int maxPointLength) {//小数点前过滤
        // Attaches a watcher that corrects the text after each change instead of blocking keys;
        // which keys are accepted is left to setNumericType. With maxIntLength 5 and
        // maxPointLength 2: "123456" becomes "12345", "12.345" becomes "12.34", "1.2." becomes
        // "1.2", "." becomes "0." and "05" becomes "0".
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each setText below fires this watcher again with the shortened text before the
                // current call goes on, so every rule is also applied to the corrected value.
                // sub_s holds the text this call last wrote.
                CharSequence sub_s = s;
                //小数点前数字不能超过maxIntLength位
                if (sub_s.toString().contains(".")) {
                    // If the dot sits past maxIntLength, the text is cut to maxIntLength
                    // characters, which drops the dot and the fraction as well; with 5, "123456.7"
                    // becomes "12345".
                    if (sub_s.toString().indexOf(".") > maxIntLength) {
                        sub_s = sub_s.toString().subSequence(0, maxIntLength);
                        editText.setText(sub_s);
                        editText.setSelection(sub_s.length());
                    }
                } else {
                    if (sub_s.toString().length() > maxIntLength) {
                        sub_s = sub_s.toString().subSequence(0, maxIntLength);
                        editText.setText(sub_s);
                        editText.setSelection(sub_s.length());
                    }
                }
                //已有小数点时不能再以点结尾
                if (sub_s.toString().length() != 0 && sub_s.toString().substring(0, sub_s.toString().length() - 1).contains(".")) {

                    // Reached only when a dot already appears before the last character, so a
                    // second dot typed at the end, as in "1.2.", is removed.
                    if (sub_s.toString().substring(sub_s.toString().length() - 1).equals(".")) {
                        sub_s = sub_s.toString().subSequence(0, sub_s.toString().length() - 1);//去掉最后一个输入"."
                        editText.setText(sub_s);
                        editText.setSelection(sub_s.length());
                    }
                }
                //小数点后位数不能超过maxPointLength位
                if (sub_s.toString().contains(".") && sub_s.length() - 1 - sub_s.toString().indexOf(".") > maxPointLength) {
                    // The number of digits after the dot is length - 1 - dotIndex. Keeping
                    // dotIndex + maxPointLength + 1 characters leaves exactly maxPointLength of
                    // them: "12.345" with 2 keeps 5 characters, "12.34".
                    sub_s = sub_s.toString().subSequence(0, sub_s.toString().indexOf(".") + maxPointLength + 1);
                    editText.setText(sub_s);
                    editText.setSelection(sub_s.length());
                }
                // A lone dot, ignoring spaces, gets a leading zero, and the cursor goes after it
                // at index 2.
                if (sub_s.toString().trim().substring(0).equals(".")) {
                    sub_s = "0" + sub_s;
                    editText.setText(sub_s);
                    editText.setSelection(2);
                }

                // A leading zero may only be followed by a dot. "05" or "007" is cut back to "0"
                // and the method returns early, while "0.5" is kept.
                if (sub_s.toString().startsWith("0") && sub_s.toString().trim().length() > 1) {
                    if (!sub_s.toString().substring(1, 2).equals(".")) {
                        editText.setText(sub_s.subSequence(0, 1));
                        editText.setSelection(1);
                        return;
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    //只能输入小数点和数字
    public void setNumericType(EditText editText) {
        // Only these eleven characters are accepted from key input, so the number of dots is not
        // limited here. The decimal input type asks the soft keyboard for a numeric layout that
        // includes a dot.
        editText.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                char[] numberChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.',};
                return numberChars;
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
            }
        });
    }

    /**
     * Holder for type 0 rows. Like the other holders, it caches the views found once at inflation
     * so that rebinding needs no findViewById.
     */
    class Holder {
        private TextView tv_name;
        private TextView tv_value;
        private LinearLayout line1;
        private TextWatcher textWatcher;
        boolean isTextWatcherSet;

    }

    /**
     * Shared by type 1 and type 3 rows, which inflate the same layout; their views are still never
     * swapped, because the two view types differ.
     */
    class PhoneHolder {
        private TextView tv_name;
        private TextView tv_ago_photo;
        private GridView gridView_ago_photo;

    }

    /**
     * ll_1 and ll_2 are the tap targets for the two fuel-tank options, and tv1/iv1 and tv2/iv2 are
     * their text and icon.
     */
    class PhoneHolder2 {
        private TextView tv_name;
        private TextView tv1;
        private ImageView iv1;
        private TextView tv2;
        private ImageView iv2;
        private LinearLayout ll_1;
        private LinearLayout ll_2;


    }

    class PhoneHolder3 {
        private TextView tv_name;
        private TextView et_licheng;
        private LinearLayout line1;
        private LinearLayout ll_info;
        private TextWatcher textWatcher;
        boolean isTextWatcherSet;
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

    public void setEditTextCallBack(editTextCallBack editTextCallBack) {
        this.editTextCallBack = editTextCallBack;
    }
    public void setOcrClickCallBack(ocrClickCallBack ocrClickCallBack) {
        this.ocrClickCallBack = ocrClickCallBack;
    }
    public void setRemoveImageCallBack(removeImageCallBack removeImageCallBack) {
        this.removeImageCallBack = removeImageCallBack;
    }
    public void setTakePicClickCallBack(takePicClickCallBack takePicClickCallBack) {
        this.takePicClickCallBack = takePicClickCallBack;
    }
    public void setLookClickCallBack(lookClickCallBack lookClickCallBack) {
        this.lookClickCallBack = lookClickCallBack;
    }

    /**
     * The receiver is called when ll_1 of a fuel-tank row is tapped.
     */
    public void setNotStateCallBack(notStateCallBack notStateCallBack) {
        this.notStateCallBack = notStateCallBack;
    }

    /**
     * The receiver is called when ll_2 of a fuel-tank row is tapped.
     */
    public void setYesStateCallBack(yesStateCallBack yesStateCallBack) {
        this.yesStateCallBack = yesStateCallBack;
    }

    //回调接口数据
    public interface editTextCallBack {
        void editTextValue(int position, String et);
    }
    public interface ocrClickCallBack {
         void okClick(int position);
    }
    public interface removeImageCallBack {
        void removeImageClick(int position, int imagePosition, SysFieldForm sysFieldForm);
    }

    public interface takePicClickCallBack {
        void takePicClickCallBack(SysFieldForm form);
    }
    public interface lookClickCallBack {
        void lookClick(int position, int imagePosition);
    }

    /**
     * position is the adapter position of the tapped fuel-tank row, not an option index.
     */
    public interface notStateCallBack {
        void notStateClick(int position);
    }

    public interface yesStateCallBack {
        void yesState1Click(int position);
    }

}
