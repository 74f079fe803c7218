/*
 * Builds a form as a list whose rows come from SysFieldForm entries, each drawn in one of four
 * layouts picked by the entry's type. The first layout is a label with a picked value, the second
 * a label with a photo thumbnail, the third a label with a numeric text field, photo button and
 * thumbnail, and the fourth a plain hint heading. Each layout keeps its own holder class in the
 * view tag, and the declared view-type count lets the list hand a recycled view back only to rows
 * of the same type. User actions leave the adapter through three optional callbacks, each
 * installed by its own setter and reporting only the row position. The entries are read and
 * displayed here but edits are never written back into them.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valtevio.car.R;
import com.valtevio.car.car.SysFieldForm;
import com.valtevio.car.util.NumberInputFilter;

import java.io.File;
import java.util.List;

import org.raphets.roundimageview.RoundImageView;

public class StartCarAdapter extends BaseAdapter {

    /**
     * getView matches SysFieldForm.getType against these values, which must stay within 0 to
     * TYPE_COUNT-1 because the list view indexes its recycle pools by them.
     */
    public static final int VALUE_TIME_TIP = 0;
    public static final int VALUE_LEFT_TEXT = 1;//文字加右侧一张图片
    public static final int VALUE_LEFT_SAN = 2;
    public static final int VALUE_LEFT_SI = 3;



    /**
     * Must equal the number of row layouts, since a type at or above it is outside the range the
     * list view accepts.
     */
    public static final int TYPE_COUNT = 4;

    /**
     * The caller's list is kept by reference and read on every bind, so changes to it show after
     * notifyDataSetChanged.
     */
    List<SysFieldForm>list;
    Context context;

    private editTextCallBack editTextCallBack;
    private ocrClickCallBack ocrClickCallBack;
    private lookClickCallBack lookClickCallBack;


    public StartCarAdapter(List<SysFieldForm>list, Context context){
        this.list = list;
        this.context = context;

    }


    /**
     * Receives the row position and the whole current text after each change to a numeric field.
     */
    public interface editTextCallBack {
        void editTextValue(int position, String value);
    }
    /**
     * Receives the row position when a numeric row's photo button is tapped.
     */
    public interface ocrClickCallBack {
        void okClick(int position);
    }
    /**
     * Receives the row position when a shown thumbnail in either photo layout is tapped.
     */
    public interface lookClickCallBack {
        void lookClick(int position);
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

    @Override
    public int getItemViewType(int position) {
        // The same type value chooses the case in getView, so a convertView handed in was built by
        // that same case and its tag cast matches.
        return list.get(position).getType();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        SysFieldForm entity = list.get(position);

        // A required flag of 0 hides tv_read, and any other value shows it.
        int required = entity.getRequiredFlag();
        int type = getItemViewType(position);
        Holder holder;
        PhoneHolder phoneHolder;
        PhoneHolder2 phoneHolder2;
        HolderHintText holderHintText;
        String value = entity.getValue();
        String fieldLabel = entity.getFieldLabel();
        String fieldName = entity.getFieldName();


        switch (type){

            case VALUE_TIME_TIP:
                if (convertView == null) {
                    holder = new Holder();

                    convertView = LayoutInflater.from(context).inflate(R.layout.start_car_item, null);
                    holder.tv_read = (TextView)convertView.findViewById(R.id.tv_read);

                    holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
                    holder.tv_value = (TextView)convertView.findViewById(R.id.tv_value);
                    holder.view = convertView.findViewById(R.id.view);

                    holder.line1 = (LinearLayout) convertView.findViewById(R.id.line1);

                    convertView.setTag(holder);
                }else {
                    holder = (Holder)convertView.getTag();
                }
                holder.tv_name.setText(fieldLabel);
                holder.tv_value.setText(value);
                holder.tv_value.setHint("请选择("+fieldLabel+")");

                if (required==0){
                    holder.tv_read.setVisibility(View.INVISIBLE);
                }else {
                    holder.tv_read.setVisibility(View.VISIBLE);
                }


                // fieldName must be non-null here. The vehicleId row gets 20 pixels of bottom
                // padding and the shape_out_car_item_bot background. Every other row resets both
                // because its view may be recycled from that row.
                if (fieldName.equals("vehicleId")){
                    convertView.setPadding(0,0,0,20);
                    holder.line1.setBackground(context.getDrawable(R.drawable.shape_out_car_item_bot));
                }else {
                    convertView.setPadding(0,0,0,0);
                    holder.line1.setBackgroundColor(context.getResources().getColor(R.color.whites));
                }

                // The uploadUser row hides the child whose id is view, and other rows restore it.
                if (fieldName.equals("uploadUser")){
                    holder.view.setVisibility(View.INVISIBLE);
                }else {
                    holder.view.setVisibility(View.VISIBLE);
                }

                break;


            case VALUE_LEFT_TEXT:
                if (convertView == null) {
                    phoneHolder = new PhoneHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.start_car_item2, null);
                    phoneHolder.tv_read = (TextView)convertView.findViewById(R.id.tv_read);
                    phoneHolder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
                    phoneHolder.endImage = (RoundImageView)convertView.findViewById(R.id.endImage);
                    phoneHolder.btn_start_phote = (TextView)convertView.findViewById(R.id.btn_start_phote);


                    convertView.setTag(phoneHolder);
                }else {
                    phoneHolder = (PhoneHolder)convertView.getTag();
                }
                phoneHolder.tv_name.setText(fieldLabel);

                if (required==0){
                    phoneHolder.tv_read.setVisibility(View.INVISIBLE);
                }else {
                    phoneHolder.tv_read.setVisibility(View.VISIBLE);
                }


                // A null or empty value hides the thumbnail. A non-empty one is loaded as a URI
                // when it contains "content:" and as a file path otherwise.
                if (!TextUtils.isEmpty(value)){

                    phoneHolder.endImage.setVisibility(View.VISIBLE);

                    if (value.contains("content:")){
                        Picasso.get().load(Uri.parse(value)).into(phoneHolder.endImage);
                    }else {
                        Picasso.get().load(new File(value)).into(phoneHolder.endImage);
                    }

                    phoneHolder.endImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (lookClickCallBack!=null){
                                lookClickCallBack.lookClick(position);
                            }
                        }
                    });

                }else {
                    // Cancelling keeps a load started for an earlier row of this recycled view
                    // from filling the hidden image, and clearing the listener makes taps do
                    // nothing.
                    Picasso.get().cancelRequest(phoneHolder.endImage);
                    phoneHolder.endImage.setVisibility(View.GONE);
                    phoneHolder.endImage.setOnClickListener(null);
                }
                break;


            case VALUE_LEFT_SAN:
                if (convertView == null) {
                    phoneHolder2 = new PhoneHolder2();
                    convertView = LayoutInflater.from(context).inflate(R.layout.start_car_item3, null);
                    phoneHolder2.tv_read = (TextView)convertView.findViewById(R.id.tv_read);
                    phoneHolder2.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
                    phoneHolder2.endImage = (RoundImageView)convertView.findViewById(R.id.endImage);
                    phoneHolder2.et_licheng = convertView.findViewById(R.id.et_licheng);
                    phoneHolder2.btn_start_phote = (TextView)convertView.findViewById(R.id.btn_start_phote);
                    phoneHolder2.line1 = (LinearLayout) convertView.findViewById(R.id.line1);

                    convertView.setTag(phoneHolder2);
                }else {
                    phoneHolder2 = (PhoneHolder2)convertView.getTag();
                }
                // The previous watcher must go before setText, or setting this row's text would be
                // reported under the position that watcher captured for an earlier row.
                phoneHolder2.et_licheng.removeTextChangedListener(phoneHolder2.textWatcher);
                phoneHolder2.tv_name.setText(fieldLabel);

                if (required==0){
                    phoneHolder2.tv_read.setVisibility(View.INVISIBLE);
                }else {
                    phoneHolder2.tv_read.setVisibility(View.VISIBLE);
                }

                // A new listener is attached on every bind so the captured position is the row now
                // shown.
                phoneHolder2.btn_start_phote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ocrClickCallBack!=null){
                            ocrClickCallBack.okClick(position);
                        }
                    }
                });

                // Each bind replaces any earlier filters with a fresh array whose limits come from
                // NumberInputFilter constructed with 7 and 2.
                phoneHolder2.et_licheng.setFilters(new InputFilter[]{new NumberInputFilter(7,2)});


                // The stored value is set before the new watcher is added, so loading it does not
                // fire editTextValue.
                phoneHolder2.et_licheng.setText(value);

                // Keeping the watcher in the holder lets the next bind of this view remove it.
                phoneHolder2.textWatcher = new MyTextWatcher(position);
                phoneHolder2.et_licheng.addTextChangedListener(phoneHolder2.textWatcher);

                // The thumbnail in this layout comes from ocrPath, while value holds the text of
                // et_licheng.
                String ocrPath = entity.getOcrPath();

                if (!TextUtils.isEmpty(ocrPath)){
                    phoneHolder2.endImage.setVisibility(View.VISIBLE);
                    if (ocrPath.contains("content:")){
                        Picasso.get().load(Uri.parse(ocrPath)).into(phoneHolder2.endImage);
                    }else {
                        Picasso.get().load(new File(ocrPath)).into(phoneHolder2.endImage);
                    }

                    phoneHolder2.endImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (lookClickCallBack!=null){
                                lookClickCallBack.lookClick(position);
                            }
                        }
                    });
                }else {
                    Picasso.get().cancelRequest(phoneHolder2.endImage);
                    phoneHolder2.endImage.setVisibility(View.GONE);
                    phoneHolder2.endImage.setOnClickListener(null);
                }


                // Same padding and background rule as the vehicleId row, keyed on actsMileage
                // instead.
                if (fieldName.equals("actsMileage")){
                    convertView.setPadding(0,0,0,20);
                    phoneHolder2.line1.setBackground(context.getDrawable(R.drawable.shape_out_car_item_bot));
                }else {
                    convertView.setPadding(0,0,0,0);
                    phoneHolder2.line1.setBackgroundColor(context.getResources().getColor(R.color.whites));
                }

                break;


            case VALUE_LEFT_SI:
                if (convertView == null) {
                    holderHintText = new HolderHintText();
                    convertView = LayoutInflater.from(context).inflate(R.layout.add_hint_item, null);
                    holderHintText.tv_title_hint = (TextView)convertView.findViewById(R.id.tv_title_hint);

                    convertView.setTag(holderHintText);
                }else {
                    holderHintText = (HolderHintText)convertView.getTag();
                }

                // Hint rows show only the label; value and the required flag are not used.
                holderHintText.tv_title_hint.setText(entity.getFieldLabel());
                break;
        }


        return convertView;
    }

    public void setEditTextCallBack(editTextCallBack editTextCallBack){
        this.editTextCallBack = editTextCallBack;
    }

    public void setOcrClickCallBack(ocrClickCallBack ocrClickCallBack){
        this.ocrClickCallBack = ocrClickCallBack;
    }
    //查看图片
    public void setLookClickCallBack(lookClickCallBack lookClickCallBack){
        this.lookClickCallBack = lookClickCallBack;
    }

    /**
     * Each bind of a numeric row creates a new watcher carrying that row's position.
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
            if (editTextCallBack != null) {
                editTextCallBack.editTextValue(position, value);
            }
        }
    }


    class PhoneHolder{
        private TextView tv_name,btn_start_phote;
        private TextView tv_read;
        private RoundImageView endImage;
    }

    class PhoneHolder2{
        private TextView tv_name,btn_start_phote;
        private TextView tv_read;
        private RoundImageView endImage;
        private EditText et_licheng;

        private LinearLayout line1;
        /**
         * The watcher now attached to et_licheng, null before the holder's first bind.
         */
        private TextWatcher textWatcher;
    }

    class HolderHintText{
        private TextView tv_title_hint;
    }

    class Holder{
        private TextView tv_read,tv_value,tv_name;
        private LinearLayout line1;
        private View view;
    }
}
