/*
 * Binds a list of SysFieldForm entries to form rows, choosing one of seven layouts from each
 * entry's type and reusing recycled rows through holder objects kept in the view tag. Text typed
 * into rows of types 0 and 4 goes out through editTextCallBack, while the mileage row writes its
 * text straight into its own entry and then calls sumBitBackground. Photo buttons, image taps and
 * voucher add or delete actions reach the host as row or voucher indexes through optional
 * callbacks, which are read when the click happens. Voucher paths come from the shared
 * StartCarBean, not from the entries.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valtevio.car.ImageLookActivity;
import com.valtevio.car.R;
import com.valtevio.car.car.StartCarBean;
import com.valtevio.car.car.SysFieldForm;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.NumberInputFilter;

import java.io.File;
import java.util.List;

import org.raphets.roundimageview.RoundImageView;

public class EndCarAdapter extends BaseAdapter {

    /**
     * These values double as ListView view types, because getItemViewType returns the entry's type
     * unchanged, so every entry's type must lie in 0..6.
     */
    public static final int VALUE_TIME_TIP = 0; //数值
    public static final int VALUE_LEFT_TEXT = 1; //选择图片
    public static final int VALUE_LEFT_SAN = 2;  //里程
    public static final int VALUE_LEFT_TEXTVIEW = 3; //用车人
    public static final int VALUE_LEFT_SI = 4; //公里数（手动输入）
    public static final int VALUE_LEFT_WU = 5;
    public static final int VALUE_LEFT_liu = 6; //用车费用凭证

    /**
     * Must equal the number of type constants above, since ListView only accepts view types from 0
     * up to getViewTypeCount() - 1 and recycles views per type.
     */
    public static final int TYPE_COUNT = 7;

    /**
     * Held by reference, not copied: the mileage row writes edited text into these same entries,
     * so the host sees the changes.
     */
    List<SysFieldForm> list;
    Context context;
    /**
     * Source of the expense voucher path list, read again on every bind and on every grid tap.
     */
    StartCarBean startCarBean;

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getCount() {

        // A null list from the constructor fails here on the first layout pass.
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

        // No mapping step: a SysFieldForm of type 2, for example, is always drawn as the mileage
        // row with its photo.
        return list.get(position).getType();
    }

    public EndCarAdapter(List<SysFieldForm> list, StartCarBean startCarBean, Context context) {
        this.list = list;
        this.context = context;
        this.startCarBean = startCarBean;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final SysFieldForm sysFieldForm = list.get(position);
        // Only the holder for this row's type is filled in; the other six stay null for this call.
        Holder holder = null;
        PhoneHolder phoneHolder = null;
        PhoneHolder2 phoneHolder2 = null;
        PhoneHolder3 phoneHolder3 = null;
        PhoneHolder6 phoneHolder6 = null;
        HolderText holderText = null;
        HolderHintText holderHintTxit = null;

        // A requiredFlag of 0 hides the tv_read marker with INVISIBLE, which keeps its space so
        // labels stay aligned; any other value shows it.
        int requiredFlag = sysFieldForm.getRequiredFlag();
        int type = getItemViewType(position);
        String value = sysFieldForm.getValue();
        final String fieldLabel = sysFieldForm.getFieldLabel();
        final String fieldName = sysFieldForm.getFieldName();

        // ListView only hands back a recycled view of the same view type, so each case can cast
        // the tag to its own holder class.
        switch (type) {
            case VALUE_TIME_TIP:
                if (convertView == null) {
                    holder = new Holder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.end_car_item, null);
                    holder.tv_read = convertView.findViewById(R.id.tv_read);
                    holder.tv_name = convertView.findViewById(R.id.tv_name);
                    holder.tv_value = convertView.findViewById(R.id.tv_value);
                    convertView.setTag(holder);
                } else {
                    holder = (Holder) convertView.getTag();
                }

                // A recycled view still carries the watcher made for the row it showed before;
                // detaching it keeps edits here from being reported under that old position.
                if (holder.textWatcher != null) {
                    holder.isTextWatcherSet = false;
                    holder.tv_value.removeTextChangedListener(holder.textWatcher);
                }
                // The flag is cleared just above whenever an old watcher existed and starts false
                // on a new holder, so a fresh watcher for this position is attached on every bind.
                if (!holder.isTextWatcherSet) {
                    holder.textWatcher = new MyTextWatcher(position);
                    holder.tv_value.addTextChangedListener(holder.textWatcher);
                    holder.isTextWatcherSet = true;
                }

                holder.tv_name.setText(fieldLabel);
                // This runs after the new watcher is attached, so binding itself calls
                // editTextValue once with this row's position and its stored value.
                holder.tv_value.setText(value);
                // For a label such as "Fuel" the hint reads 请输入(Fuel).
                holder.tv_value.setHint("请输入(" + fieldLabel + ")");

                if (requiredFlag == 0) {
                    holder.tv_read.setVisibility(View.INVISIBLE);
                } else {
                    holder.tv_read.setVisibility(View.VISIBLE);
                }
                break;
            case VALUE_LEFT_TEXT:
                if (convertView == null) {
                    phoneHolder = new PhoneHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.start_car_item2, null);
                    phoneHolder.tv_read = convertView.findViewById(R.id.tv_read);
                    phoneHolder.tv_name = convertView.findViewById(R.id.tv_name);
                    phoneHolder.endImage = convertView.findViewById(R.id.endImage);
                    phoneHolder.btn_start_phote = convertView.findViewById(R.id.btn_start_phote);
                    convertView.setTag(phoneHolder);
                } else {
                    phoneHolder = (PhoneHolder) convertView.getTag();
                }
                phoneHolder.tv_name.setText(fieldLabel);

                if (requiredFlag == 0) {
                    phoneHolder.tv_read.setVisibility(View.INVISIBLE);
                } else {
                    phoneHolder.tv_read.setVisibility(View.VISIBLE);
                }
                // The value holds an image location. Anything containing "content:" is loaded as a
                // content URI, and anything else is treated as a file path. An empty value hides
                // the image view.
                if (!TextUtils.isEmpty(value)) {
                    phoneHolder.endImage.setVisibility(View.VISIBLE);
                    if (value.contains("content:")) {
                        Picasso.get().load(Uri.parse(value)).into(phoneHolder.endImage);
                    } else {
                        Picasso.get().load(new File(value)).into(phoneHolder.endImage);
                    }
                    // A new listener is set on each bind so the tap reports this row's current
                    // position, not the one the recycled view held before.
                    phoneHolder.endImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (lookClickCallBack != null) {
                                lookClickCallBack.lookClick(position);
                            }
                        }
                    });
                } else {
                    // Stops a load still running for the previous row, which would otherwise put
                    // that image into this view after it has been hidden.
                    Picasso.get().cancelRequest(phoneHolder.endImage);
                    phoneHolder.endImage.setVisibility(View.GONE);
                    // Clearing the listener keeps a hidden image from reporting a stale position.
                    phoneHolder.endImage.setOnClickListener(null);
                }
                break;
            case VALUE_LEFT_SAN:
                if (convertView == null) {
                    phoneHolder2 = new PhoneHolder2();
                    convertView = LayoutInflater.from(context).inflate(R.layout.start_car_item3, null);
                    phoneHolder2.tv_read = convertView.findViewById(R.id.tv_read);
                    phoneHolder2.tv_name = convertView.findViewById(R.id.tv_name);
                    phoneHolder2.endImage = convertView.findViewById(R.id.endImage);
                    phoneHolder2.et_licheng = convertView.findViewById(R.id.et_licheng);
                    phoneHolder2.btn_start_phote = convertView.findViewById(R.id.btn_start_phote);
                    convertView.setTag(phoneHolder2);
                } else {
                    phoneHolder2 = (PhoneHolder2) convertView.getTag();
                }
                phoneHolder2.tv_name.setText(fieldLabel);
                if (requiredFlag == 0) {
                    phoneHolder2.tv_read.setVisibility(View.INVISIBLE);
                } else {
                    phoneHolder2.tv_read.setVisibility(View.VISIBLE);
                }
                // setFilters replaces the whole filter array, so setting it again on each bind
                // does not stack filters.
                phoneHolder2.et_licheng.setFilters(new InputFilter[]{new NumberInputFilter(8, 2)});
                /*
                里程添加拍照
                 */
                phoneHolder2.btn_start_phote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ocrClickCallBack != null) {
                            ocrClickCallBack.okClick(position);
                        }
                    }
                });

                // The old watcher holds the previous row's SysFieldForm; removing it before
                // setText keeps this row's value from being written into that entry.
                if (phoneHolder2.textWatcher != null) {
                    phoneHolder2.et_licheng.removeTextChangedListener(phoneHolder2.textWatcher);
                }
                phoneHolder2.et_licheng.setText(value);
                // Attached only after setText, so filling in the stored value neither rewrites the
                // entry nor calls sumBitBackground.
                phoneHolder2.textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String mileage = s.toString();
                        LogDog.e(fieldLabel + "=" + mileage);
                        // Unlike MyTextWatcher, this writes into the captured entry directly, on
                        // every change, before telling the host through sumBitBackground.
                        sysFieldForm.setValue(mileage);
                        if (sumBitBackgroundRCallBack != null) {
                            sumBitBackgroundRCallBack.sumBitBackground();
                        }
                    }
                };
                phoneHolder2.et_licheng.addTextChangedListener(phoneHolder2.textWatcher);
                //显示图片
                String ocrPath = sysFieldForm.getOcrPath();
                // Same content: versus file-path rule as the image row, but driven by ocrPath; an
                // empty ocrPath hides the image and cancels any pending load.
                if (!TextUtils.isEmpty(ocrPath)) {
                    phoneHolder2.endImage.setVisibility(View.VISIBLE);
                    if (ocrPath.contains("content:")) {
                        Picasso.get().load(Uri.parse(ocrPath)).into(phoneHolder2.endImage);
                    } else {
                        Picasso.get().load(new File(ocrPath)).into(phoneHolder2.endImage);
                    }
                    phoneHolder2.endImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (lookClickCallBack != null) {
                                lookClickCallBack.lookClick(position);
                            }
                        }
                    });

                } else {
                    Picasso.get().cancelRequest(phoneHolder2.endImage);
                    phoneHolder2.endImage.setVisibility(View.GONE);
                    phoneHolder2.endImage.setOnClickListener(null);
                }
                break;
            case VALUE_LEFT_TEXTVIEW:
                if (convertView == null) {
                    holderText = new HolderText();
                    convertView = LayoutInflater.from(context).inflate(R.layout.end_car_text_item, null);
                    holderText.tv_read = convertView.findViewById(R.id.tv_read);
                    holderText.tv_name = convertView.findViewById(R.id.tv_name);
                    holderText.tv_value = convertView.findViewById(R.id.tv_value);
                    holderText.line1 = convertView.findViewById(R.id.line1);
                    // Taken once, when the view is inflated and before any setHint, so it keeps
                    // the hint from the layout for later binds.
                    holderText.defaultHint = holderText.tv_value.getHint();
                    convertView.setTag(holderText);
                } else {
                    holderText = (HolderText) convertView.getTag();
                }
                holderText.tv_name.setText(fieldLabel);
                // Only the user-picker row gets this hint. Other rows of this type get back the
                // hint the layout gave them.
                if (fieldName.equals("ycUserId")) {
                    holderText.tv_value.setHint("请选择用车人");
                } else {
                    holderText.tv_value.setHint(holderText.defaultHint);
                }
                holderText.tv_value.setText(value);
                if (requiredFlag == 0) {
                    holderText.tv_read.setVisibility(View.INVISIBLE);
                } else {
                    holderText.tv_read.setVisibility(View.VISIBLE);
                }
                // Only the ycDeptId row gets 20 px of bottom padding and the drawable under line1;
                // every other row resets both, so a recycled view does not keep them.
                if (fieldName.equals("ycDeptId")) {
                    convertView.setPadding(0, 0, 0, 20);
                    holderText.line1.setBackground(context.getDrawable(R.drawable.shape_out_car_item_bot));
                } else {
                    convertView.setPadding(0, 0, 0, 0);
                    holderText.line1.setBackgroundColor(context.getResources().getColor(R.color.whites));
                }
                break;
            case VALUE_LEFT_SI:
                if (convertView == null) {
                    phoneHolder3 = new PhoneHolder3();
                    convertView = LayoutInflater.from(context).inflate(R.layout.start_car_item4, null);
                    phoneHolder3.tv_read = convertView.findViewById(R.id.tv_read);
                    phoneHolder3.tv_name = convertView.findViewById(R.id.tv_name);
                    phoneHolder3.et_licheng = convertView.findViewById(R.id.et_licheng);
                    convertView.setTag(phoneHolder3);
                } else {
                    phoneHolder3 = (PhoneHolder3) convertView.getTag();
                }
                phoneHolder3.tv_name.setText(fieldLabel);
                if (requiredFlag == 0) {
                    phoneHolder3.tv_read.setVisibility(View.INVISIBLE);
                } else {
                    phoneHolder3.tv_read.setVisibility(View.VISIBLE);
                }
                phoneHolder3.et_licheng.setFilters(new InputFilter[]{new NumberInputFilter(8, 2)});
                // Order here is remove, setText, then add, so unlike type 0 binding does not call
                // editTextValue; only the user's own edits are reported.
                if (phoneHolder3.textWatcher != null) {
                    phoneHolder3.isTextWatcherSet = false;
                    phoneHolder3.et_licheng.removeTextChangedListener(phoneHolder3.textWatcher);
                }
                phoneHolder3.et_licheng.setText(value);
                // The flag is false at this point on every path, so a new watcher for this
                // position is always attached.
                if (!phoneHolder3.isTextWatcherSet) {
                    phoneHolder3.textWatcher = new MyTextWatcher(position);
                    phoneHolder3.et_licheng.addTextChangedListener(phoneHolder3.textWatcher);
                    phoneHolder3.isTextWatcherSet = true;
                }

                break;
            case VALUE_LEFT_WU:
                if (convertView == null) {
                    holderHintTxit = new HolderHintText();
                    convertView = LayoutInflater.from(context).inflate(R.layout.add_hint_item, null);
                    holderHintTxit.tv_title_hint = convertView.findViewById(R.id.tv_title_hint);
                    convertView.setTag(holderHintTxit);
                } else {
                    holderHintTxit = (HolderHintText) convertView.getTag();
                }
                // Header rows only show their label: no required marker, no input and no
                // listeners.
                holderHintTxit.tv_title_hint.setText(sysFieldForm.getFieldLabel());
                break;
            case VALUE_LEFT_liu:
                if (convertView == null) {
                    phoneHolder6 = new PhoneHolder6();
                    convertView = LayoutInflater.from(context).inflate(R.layout.add_expense_itme, null);
                    phoneHolder6.tv_read = convertView.findViewById(R.id.tv_read);
                    phoneHolder6.tv_name = convertView.findViewById(R.id.tv_name);
                    phoneHolder6.tv_ago_photo = convertView.findViewById(R.id.tv_ago_photo);
                    phoneHolder6.gridView_ago_photo = convertView.findViewById(R.id.gridView_ago_photo);
                    phoneHolder6.btn_ago_oil_phote = convertView.findViewById(R.id.btn_ago_oil_phote);
                    convertView.setTag(phoneHolder6);
                } else {
                    phoneHolder6 = (PhoneHolder6) convertView.getTag();
                }
                phoneHolder6.tv_name.setText(fieldLabel);

                if (requiredFlag == 0) {
                    phoneHolder6.tv_read.setVisibility(View.INVISIBLE);
                } else {
                    phoneHolder6.tv_read.setVisibility(View.VISIBLE);
                }
                // The same list serves every row of this type, since it comes from the
                // adapter-wide StartCarBean rather than from the entry.
                List<String> expenseVoucherPathList = startCarBean.getExpenseVoucherPathList();

                if (expenseVoucherPathList != null) {
                    // 		往grid中添加图片
                    AddWeiBaoAdapter adapter = new AddWeiBaoAdapter(context, expenseVoucherPathList, new AddWeiBaoAdapter.OnItemClickClass() {
                        @Override
                        public void OnItemClick(View v, String path_voucher, int Position) {
                            if (expenseDeleteVoucherClickCallBack != null) {
                                expenseDeleteVoucherClickCallBack.expenseDeleteVoucherClick(Position);
                            }
                        }
                    });
                    phoneHolder6.gridView_ago_photo.setAdapter(adapter);
                    phoneHolder6.gridView_ago_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Read again when tapped, so paths added or removed since the bind are
                            // seen and i indexes the current list.
                            List<String> expenseVoucherPathList = startCarBean.getExpenseVoucherPathList();
                            Intent intent = new Intent(context, ImageLookActivity.class);
                            // The path passed to the viewer is the tapped voucher's path.
                            intent.putExtra("path", expenseVoucherPathList.get(i));
                            context.startActivity(intent);

                        }
                    });
                }
                // With three paths the counter reads 3/5; a null list shows 0/5.
                if (expenseVoucherPathList != null) {
                    phoneHolder6.tv_ago_photo.setText(expenseVoucherPathList.size() + "/5");
                } else {
                    phoneHolder6.tv_ago_photo.setText("0/5");
                }
                //添加凭证
                phoneHolder6.btn_ago_oil_phote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (expenseVoucherClickCallBack != null) {
                            expenseVoucherClickCallBack.expenseVoucherClick(position);
                        }
                    }
                });
                break;
        }

        return convertView;
    }

    /**
     * Holder for type 0 rows; the watcher is kept so the next bind can detach it from the recycled
     * EditText.
     */
    class Holder {
        private TextView tv_name;
        private EditText tv_value;
        private TextView tv_read;

        boolean isTextWatcherSet;
        private TextWatcher textWatcher;
    }

    class PhoneHolder {
        private TextView tv_name;
        private RoundImageView endImage;
        private TextView btn_start_phote;
        private TextView tv_read;
    }

    /**
     * Holder for mileage rows; the watcher is kept only so the next bind can remove it before
     * calling setText.
     */
    class PhoneHolder2 {
        private TextView tv_name;
        private RoundImageView endImage; //图片
        private EditText et_licheng; //里程数
        private TextView btn_start_phote;
        private TextView tv_read;
        private TextWatcher textWatcher;
    }

    /**
     * Holder for type 4 rows, using the same watcher swap as Holder but attaching after setText.
     */
    class PhoneHolder3 {
        private TextView tv_name;
        private EditText et_licheng; //公里数
        private TextView tv_read;
        boolean isTextWatcherSet;
        private TextWatcher textWatcher;
    }

    class PhoneHolder6 {
        private TextView tv_name;
        private GridView gridView_ago_photo;
        private TextView tv_ago_photo;
        private TextView btn_ago_oil_phote;
        private TextView tv_read;
    }

    /**
     * Remembers the position it was made for and, after each change, passes that position and the
     * whole text to editTextCallBack; the list entry changes only if the host stores the value.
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
            String mileage = s.toString();
            SysFieldForm sysFieldForm = list.get(position);
            if (editTextCallBack != null) {
                editTextCallBack.editTextValue(position, mileage);
            }
        }
    }

    /**
     * defaultHint restores the layout's hint on rows other than ycUserId.
     */
    class HolderText {
        private TextView tv_name;
        private TextView tv_value;
        private TextView tv_read;
        private LinearLayout line1;
        private CharSequence defaultHint;
    }

    class HolderHintText {
        private TextView tv_title_hint;// 编辑hint
    }


    /*
    删除加油凭证
     */
    private void removeImageClick(int path_position, final SysFieldForm sysFieldForm) {
        List<String> addOilBackPaths = sysFieldForm.getAddOilBackPaths();
        String path = addOilBackPaths.get(path_position);
        addOilBackPaths.remove(path);
        LogDog.e("path：" + path);
    }


    /**
     * All callbacks are optional: each use checks for null, so an unset callback makes that action
     * do nothing.
     */
    private expenseDeleteVoucherClickCallBack expenseDeleteVoucherClickCallBack;
    private expenseVoucherClickCallBack expenseVoucherClickCallBack;
    private editTextCallBack editTextCallBack;
    private ocrClickCallBack ocrClickCallBack;
    private lookClickCallBack lookClickCallBack;
    private sumBitBackgroundCallBack sumBitBackgroundRCallBack;

    /**
     * Called for rows of types 0 and 4 with the row position and full text after every change,
     * plus once per bind for type 0 rows.
     */
    public interface editTextCallBack {
        void editTextValue(int position, String value);
    }

    /**
     * Listeners read these fields when they fire, so a setter called after rows were shown still
     * takes effect on the next click or edit.
     */
    public void setEditTextCallBack(editTextCallBack editTextCallBack) {
        this.editTextCallBack = editTextCallBack;
    }

    /**
     * path_position indexes the StartCarBean voucher list, not the adapter list.
     */
    public interface expenseDeleteVoucherClickCallBack {
        void expenseDeleteVoucherClick(int path_position);
    }

    public interface expenseVoucherClickCallBack {
        void expenseVoucherClick(int position);
    }

    public void setExpenseDeleteVoucherClickCallBack(EndCarAdapter.expenseDeleteVoucherClickCallBack expenseDeleteVoucherClickCallBack) {
        this.expenseDeleteVoucherClickCallBack = expenseDeleteVoucherClickCallBack;
    }

    public void setExpenseVoucherClickCallBack(EndCarAdapter.expenseVoucherClickCallBack expenseVoucherClickCallBack) {
        this.expenseVoucherClickCallBack = expenseVoucherClickCallBack;
    }

    /**
     * Receives the position of the mileage row whose photo button was pressed.
     */
    public interface ocrClickCallBack {
        void okClick(int position);
    }

    public void setOcrClickCallBack(EndCarAdapter.ocrClickCallBack ocrClickCallBack) {
        this.ocrClickCallBack = ocrClickCallBack;
    }

    /**
     * Receives the position of an image or mileage row whose shown image was tapped.
     */
    public interface lookClickCallBack {
        void lookClick(int position);
    }

    public void setLookClickCallBack(EndCarAdapter.lookClickCallBack lookClickCallBack) {
        this.lookClickCallBack = lookClickCallBack;
    }

    /**
     * Called with no arguments after each mileage edit, once the new text is already in the entry.
     */
    public interface sumBitBackgroundCallBack {
        void sumBitBackground();
    }

    public void setSumBitBackgroundRCallBack(sumBitBackgroundCallBack sumBitBackgroundRCallBack) {
        this.sumBitBackgroundRCallBack = sumBitBackgroundRCallBack;
    }
}
