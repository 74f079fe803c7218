/*
 * Shows a list of SysFieldForm entries as rows of a form in a list view. Each row uses one of six
 * layouts, picked by the entry's type: text input, attachment grid, two-option state picker,
 * selection text, numeric input or plain hint. getView fills each row from the entry's label,
 * value and flags. When typeValue is 2 it also enables or locks fields by bizUpdateFlag. The
 * adapter never writes input back into the entries; text edits, state taps, attachment adds,
 * removals and clicks go out through callback interfaces the host registers with the setters.
 * Recycled rows keep their holder in the view tag, and text rows replace their TextWatcher on
 * every bind.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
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
import com.valtevio.car.view.MyGridView;
import com.zp.z_file.content.ZFileBean;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * desc: 事故添加adapter
 */
public class AddAccidentAdapter extends BaseAdapter {

    /**
     * Backing list, held by reference as passed to the constructor; getView and both text watchers
     * read it by position.
     */
    List<SysFieldForm> list;
    /**
     * Used to inflate row layouts, load resources and colors, and start activities from attachment
     * clicks.
     */
    Context context;
    // 文本输入
    public static final int VALUE_TIME_TIP = 0;
    // 附件
    public static final int VALUE_LEFT_TEXT = 1;
    // 状态选择
    public static final int VALUE_LEFT_SAN = 2;
    // 选择类
    public static final int VALUE_LEFT_TEXTVIEW = 3;
    // 数字输入
    public static final int VALUE_LEFT_SI = 4;
    // 提示
    public static final int VALUE_LEFT_WU = 5;
    // 类型数
    public static final int TYPE_COUNT = 6;
    /**
     * Receives taps on an attachment thumbnail in editable attachment grids.
     */
    private removeImageCallBack removeImageCallBack;
    /**
     * Receives taps on the add button of attachment rows, with the row's form.
     */
    private takePicClickCallBack takePicClickCallBack;
    /**
     * Gets text changes from numeric rows through MyTextWatcher.
     */
    private editTextCallBack editTextCallBack;
    /**
     * Gets text changes from plain text rows through MyTextWatcher2.
     */
    private defaultEditTextCallBack defaultEditTextCallBack;
    private lookClickCallBack lookClickCallBack;
    private ocrClickCallBack ocrClickCallBack;
    /**
     * Gets taps on the first option (ll_1) of state rows.
     */
    private notStateCallBack notStateCallBack;
    /**
     * Gets taps on the second option (ll_2) of state rows.
     */
    private yesStateCallBack yesStateCallBack;
    /**
     * Only the value 2 is tested: it makes editability and the attachment add button depend on
     * each entry's bizUpdateFlag.
     */
    private int typeValue;
    /**
     * Read only for the settleCase selection row: when false, that row's line_view is shown.
     */
    private boolean isShowLine;
    // 记录已经设置了 TextWatcher 的 EditText
    private Set<EditText> watchedEditTexts = new HashSet<>();

    /**
     * typeValue is fixed for the adapter's lifetime; the callbacks and isShowLine are set
     * afterwards through the setters.
     */
    public AddAccidentAdapter(List<SysFieldForm> list, Context context, int typeValue) {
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
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    /**
     * The row type is the entry's own type value. ListView requires it to lie in 0 to TYPE_COUNT -
     * 1, here 0 to 5, which also matches the switch cases in getView.
     */
    @Override
    public int getItemViewType(int position) {
        return list.get(position).getType();
    }

    /**
     * Each case inflates its layout and builds a holder only when convertView is null. Otherwise
     * it reuses the holder stored in the tag, which works because ListView passes back only views
     * of the same item type. Every bind then resets labels, flags and listeners from the current
     * entry.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // These fields are read once per bind; fieldValue may be replaced locally in the numeric
        // case without changing the form.
        final SysFieldForm form = list.get(position);
        final int requiredFlag = form.getRequiredFlag();
        int itemViewType = getItemViewType(position);
        String fieldValue = form.getValue();
        String fieldName = form.getFieldLabel();
        String fieldCode = form.getFieldName();
        int showFlag = form.getShowFlag();
        final int bizUpdateFlag = form.getBizUpdateFlag();
        switch (itemViewType) {
            case VALUE_TIME_TIP:
                final Holder holder;
                if (convertView == null) {
                    holder = new Holder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.edit_default_item, null);
                    holder.tv_read = convertView.findViewById(R.id.tv_read);
                    holder.tv_name = convertView.findViewById(R.id.tv_name);
                    holder.tv_value = convertView.findViewById(R.id.tv_value);
                    holder.line1 = convertView.findViewById(R.id.line1);
                    holder.iv_edit = convertView.findViewById(R.id.iv_edit);
                    convertView.setTag(holder);
                } else {
                    holder = (Holder) convertView.getTag();
                }

// 检查是否已经设置了 TextWatcher
                if (holder.textWatcher != null) {
                    holder.isTextWatcherSet = false;
                    holder.tv_value.removeTextChangedListener(holder.textWatcher);
                }

// 确保只设置一次 TextWatcher
                if (!holder.isTextWatcherSet) {
                    // The flag was just cleared whenever a watcher existed, so this branch runs on
                    // every bind and installs a watcher tied to the current position.
                    holder.textWatcher = new MyTextWatcher2(position);
                    holder.tv_value.addTextChangedListener(holder.textWatcher);
                    holder.isTextWatcherSet = true;
                }
                holder.tv_name.setText(fieldName);
                // The watcher is already attached, so this setText also fires afterTextChanged and
                // sends the stored value to defaultEditTextCallBack.
                holder.tv_value.setText(fieldValue);
                holder.tv_value.setHint("请输入(" + fieldName + ")");
                // INVISIBLE keeps the space tv_read takes in the layout; line1 below uses GONE,
                // which drops it.
                if (requiredFlag == 0) {
                    holder.tv_read.setVisibility(View.INVISIBLE);
                } else {
                    holder.tv_read.setVisibility(View.VISIBLE);
                }
                if (showFlag == 0) {
                    holder.line1.setVisibility(View.GONE);
                } else {
                    holder.line1.setVisibility(View.VISIBLE);
                }
                // When typeValue is 2, bizUpdateFlag 1 enables the input and shows the edit icon;
                // any other flag disables the input and hides the icon. For other typeValue values
                // these views are not changed here.
                if (typeValue == 2) {
                    if (bizUpdateFlag == 1) {
                        holder.tv_value.setEnabled(true);
                        holder.iv_edit.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_value.setEnabled(false);
                        holder.iv_edit.setVisibility(View.GONE);
                    }
                }

                break;
            case VALUE_LEFT_TEXT:
                final PhoneHolder holder1;
                if (convertView == null) {
                    holder1 = new PhoneHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.add_violation_itme_file, null);
                    holder1.tv_read = convertView.findViewById(R.id.tv_read);
                    holder1.tv_name = convertView.findViewById(R.id.tv_name);
                    holder1.tv_ago_photo = convertView.findViewById(R.id.tv_ago_photo);
                    holder1.gridView_ago_photo = convertView.findViewById(R.id.gridView_ago_photo);
                    holder1.btn_start_phote = convertView.findViewById(R.id.btn_ago_oil_phote);
                    holder1.line_view = convertView.findViewById(R.id.line_view);
                    //添加图片设置Tag
                    convertView.setTag(holder1);
                } else {
                    holder1 = (PhoneHolder) convertView.getTag();
                }
                holder1.tv_name.setText(fieldName);
                if (requiredFlag == 0) {
                    holder1.tv_read.setVisibility(View.INVISIBLE);
                } else {
                    holder1.tv_read.setVisibility(View.VISIBLE);
                }
                // The add button's background is reset on every bind, including on recycled rows.
                holder1.btn_start_phote.setBackground(context.getResources().getDrawable(R.mipmap.icon_add_file));
                if (typeValue == 2) {
                    // With typeValue 2, bizUpdateFlag 0 hides the add button; elsewhere it is left
                    // as the layout or last bind set it.
                    if (bizUpdateFlag == 0) {
                        holder1.btn_start_phote.setVisibility(View.GONE);
                    } else {
                        holder1.btn_start_phote.setVisibility(View.VISIBLE);
                    }
                }
                //添加图片
                final List<ZFileBean> addOilBackPaths = form.getZFileBeanList();
                LogDog.e("addOilAgoPaths = " + addOilBackPaths);
                if (addOilBackPaths != null) {
                    // With typeValue 2 and bizUpdateFlag 0, the grid shows the form's plain path
                    // list through DefaultFileTypeAdapter and the add button is hidden. If that
                    // path list is null, nothing is set.
                    if (typeValue == 2) {
                        if (bizUpdateFlag == 0) {
                            final List<String> addOilBackPaths1 = form.getAddOilBackPaths();
                            if (addOilBackPaths1 != null) {
                                DefaultFileTypeAdapter adapter = new DefaultFileTypeAdapter(context, addOilBackPaths1);
                                holder1.gridView_ago_photo.setAdapter(adapter);
                                holder1.btn_start_phote.setVisibility(View.GONE);
                            }
                        } else {
                            // Editable grid: the item callback passes the index inside the
                            // attachment list, the constant 1 and this form to
                            // removeImageCallBack, if one is set.
                            AddFileTypeAdapter adapter = new AddFileTypeAdapter(context, addOilBackPaths, new AddFileTypeAdapter.OnItemClickClass() {
                                @Override
                                public void OnItemClick(View view, ZFileBean bean, int mPosition) {
                                    if (removeImageCallBack != null) {
                                        removeImageCallBack.removeImageClick(mPosition, 1, form);
                                    }
                                }
                            });
                            holder1.gridView_ago_photo.setAdapter(adapter);
                        }
                    } else {
                        // Same editable grid for any typeValue other than 2, regardless of
                        // bizUpdateFlag.
                        AddFileTypeAdapter adapter = new AddFileTypeAdapter(context, addOilBackPaths, new AddFileTypeAdapter.OnItemClickClass() {
                            @Override
                            public void OnItemClick(View view, ZFileBean bean, int mPosition) {
                                if (removeImageCallBack != null) {
                                    removeImageCallBack.removeImageClick(mPosition, 1, form);
                                }
                            }
                        });
                        holder1.gridView_ago_photo.setAdapter(adapter);
                    }

                }
                if (addOilBackPaths != null) {
                    // The counter shows the current number of attachments over 10, for example
                    // three files give "3/10".
                    holder1.tv_ago_photo.setText(addOilBackPaths.size() + "/10");
                }
                // A new listener is set on each bind so it captures this row's attachment list.
                // The clicked index is used to read that list.
                holder1.gridView_ago_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Intent intent = new Intent(context, ImageLookActivity.class);
                        if (addOilBackPaths != null) {
                            String valuePath = addOilBackPaths.get(i).getFilePath();
                            if (valuePath.contains("https") && (valuePath.contains(".png") || valuePath.contains(".jpg") || valuePath.contains(".jpeg"))) {
                                intent.putExtra("path", valuePath);
                                intent.putExtra("load", true);
                                context.startActivity(intent);
                            } else if (valuePath.contains(".png") || valuePath.contains(".jpg") || valuePath.contains(".jpeg")) {
                                intent.putExtra("path", valuePath);
                                intent.putExtra("load", false);
                                context.startActivity(intent);
                            } else if (valuePath.contains("https")) {
                                HttpUtils utils = new HttpUtils();
                                // Target file is the app's external pictures directory, a
                                // separator, and the whole valuePath string appended.
                                final String locationPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + valuePath;
                                LogDog.e("locationPath=" + locationPath);
                                // The download runs asynchronously: onSuccess hands the saved file
                                // to CallOtherOpeanFile, and onFailure shows a toast instead.
                                utils.download(addOilBackPaths.get(i).getFilePath(), locationPath,
                                        new RequestCallBack<File>() {
                                            @Override
                                            public void onSuccess(ResponseInfo<File> responseInfo) {
                                                new CallOtherOpeanFile().openFile(context, new File(locationPath));
                                            }

                                            @Override
                                            public void onFailure(HttpException e, String s) {
                                                AbToastUtil.showToast(context, "下载异常");
                                            }
                                        });
                            } else {
                                new CallOtherOpeanFile().openFile(context, new File(valuePath));
                            }
                        }
                    }
                });
                // The button only reports the form; adding files and refreshing the list are left
                // to the callback.
                holder1.btn_start_phote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (takePicClickCallBack != null) {
                            takePicClickCallBack.takePicClickCallBack(form);
                        }
                    }
                });
                // line_view is shown only on the row whose field name is pictureFileIds and hidden
                // on every other attachment row.
                if (fieldCode.equals("pictureFileIds")) {
                    holder1.line_view.setVisibility(View.VISIBLE);
                } else {
                    holder1.line_view.setVisibility(View.GONE);
                }
                break;
            case VALUE_LEFT_TEXTVIEW:
                final HolderText holderText;
                if (convertView == null) {
                    holderText = new HolderText();
                    convertView = LayoutInflater.from(context).inflate(R.layout.accident_text_item, null);
                    holderText.tv_read = convertView.findViewById(R.id.tv_read);
                    holderText.tv_name = convertView.findViewById(R.id.tv_name);
                    holderText.tv_value = convertView.findViewById(R.id.tv_value);
                    holderText.line3 = convertView.findViewById(R.id.line3);
                    holderText.view = convertView.findViewById(R.id.view);
                    holderText.iv_edit = convertView.findViewById(R.id.iv_edit);
                    // line1 is looked up by the same id as line3, so both fields hold the same
                    // view.
                    holderText.line1 = convertView.findViewById(R.id.line3);
                    holderText.line_view = convertView.findViewById(R.id.line_view);
                    convertView.setTag(holderText);
                } else {
                    holderText = (HolderText) convertView.getTag();
                }
                holderText.tv_name.setText(fieldName);
                // The hint is set before the value, so it shows only while fieldValue is empty or
                // null.
                holderText.tv_value.setHint("请选择" + fieldName);
                holderText.tv_value.setText(fieldValue);
                if (requiredFlag == 0) {
                    holderText.tv_read.setVisibility(View.INVISIBLE);
                } else {
                    holderText.tv_read.setVisibility(View.VISIBLE);
                }

                if (showFlag == 0) {
                    holderText.line3.setVisibility(View.GONE);
                } else {
                    holderText.line3.setVisibility(View.VISIBLE);
                }
                // Same rule as the text row: with typeValue 2, only bizUpdateFlag 1 enables the
                // value and shows the edit icon.
                if (typeValue == 2) {
                    if (bizUpdateFlag == 1) {
                        holderText.tv_value.setEnabled(true);
                        holderText.iv_edit.setVisibility(View.VISIBLE);
                    } else {
                        holderText.tv_value.setEnabled(false);
                        holderText.iv_edit.setVisibility(View.GONE);
                    }
                }
                // line_view is visible for settleTime when showFlag is 1, or for settleCase while
                // isShowLine is false. For example, settleCase with isShowLine true, or settleTime
                // with showFlag 0, leaves it gone.
                if (fieldCode.equals("settleTime") && showFlag == 1) {
                    LogDog.e("settleTime");
                    holderText.line_view.setVisibility(View.VISIBLE);
                } else {
                    holderText.line_view.setVisibility(View.GONE);
                    if (fieldCode.equals("settleCase") && !isShowLine) {
                        LogDog.e("settleCase");
                        holderText.line_view.setVisibility(View.VISIBLE);
                    } else {
                        holderText.line_view.setVisibility(View.GONE);
                    }
                }
                break;
            case VALUE_LEFT_WU:
                final HolderHintText holderHintText;
                if (convertView == null) {
                    holderHintText = new HolderHintText();
                    convertView = LayoutInflater.from(context).inflate(R.layout.add_hint_item, null);
                    holderHintText.tv_title_hint = convertView.findViewById(R.id.tv_title_hint);
                    convertView.setTag(holderHintText);
                } else {
                    holderHintText = (HolderHintText) convertView.getTag();
                }
                // Hint rows show only the label; required, show and update flags play no part
                // here.
                holderHintText.tv_title_hint.setText(form.getFieldLabel());
                break;
            case VALUE_LEFT_SI:
                final PhoneHolder3 holder3;
                if (convertView == null) {
                    holder3 = new PhoneHolder3();
                    convertView = LayoutInflater.from(context).inflate(R.layout.edit_number_item, null);
                    holder3.tv_read = convertView.findViewById(R.id.tv_read);
                    holder3.tv_name = convertView.findViewById(R.id.tv_name);
                    holder3.et_licheng = convertView.findViewById(R.id.et_licheng);
                    holder3.line1 = convertView.findViewById(R.id.line1);
                    holder3.iv_edit = convertView.findViewById(R.id.iv_edit);
                    convertView.setTag(holder3);
                } else {
                    holder3 = (PhoneHolder3) convertView.getTag();
                }
                holder3.tv_name.setText(fieldName);
                if (requiredFlag == 0) {
                    holder3.tv_read.setVisibility(View.INVISIBLE);
                } else {
                    holder3.tv_read.setVisibility(View.VISIBLE);
                }
                if (showFlag == 0) {
                    holder3.line1.setVisibility(View.GONE);
                } else {
                    holder3.line1.setVisibility(View.VISIBLE);
                }
                // With typeValue 2, bizUpdateFlag 1 makes the number field editable with its edit
                // icon, and other flags lock it.
                if (typeValue == 2) {
                    if (bizUpdateFlag == 1) {
                        holder3.et_licheng.setEnabled(true);
                        holder3.iv_edit.setVisibility(View.VISIBLE);
                    } else {
                        holder3.et_licheng.setEnabled(false);
                        holder3.iv_edit.setVisibility(View.GONE);
                    }
                }
                // A fresh filter array replaces any filters the recycled EditText had, so
                // NumberInputFilter(8, 2) is always the only filter.
                holder3.et_licheng.setFilters(new InputFilter[]{new NumberInputFilter(8, 2)});

// 检查是否已经设置了 TextWatcher
                if (holder3.textWatcher != null) {
                    holder3.isTextWatcherSet = false;
                    holder3.et_licheng.removeTextChangedListener(holder3.textWatcher);
                }

// 确保只设置一次 TextWatcher
                if (!holder3.isTextWatcherSet) {
                    // Being a HashSet, it stores each EditText once, however many times that view
                    // is rebound.
                    watchedEditTexts.add(holder3.et_licheng);
                    holder3.textWatcher = new MyTextWatcher(position);
                    holder3.et_licheng.addTextChangedListener(holder3.textWatcher);
                    holder3.isTextWatcherSet = true;
                }
                DecimalFormat df = new DecimalFormat("0.##");
                // Both branches show a null value as empty text. Because the watcher is attached
                // first, this setText also reaches editTextCallBack.
                if (fieldCode.equals("compensateMoney")) {
                    if (fieldValue == null) {
                        fieldValue = "";
                    }
                    holder3.et_licheng.setText(fieldValue);
                } else {
                    holder3.et_licheng.setText(fieldValue == null ? "" : fieldValue);
                }
                LogDog.e(fieldCode);
                break;
            case VALUE_LEFT_SAN:
                final PhoneHolder2 holder2;
                if (convertView == null) {
                    holder2 = new PhoneHolder2();
                    convertView = LayoutInflater.from(context).inflate(R.layout.add_oil_state_item, null);
                    holder2.tv_read = convertView.findViewById(R.id.tv_read);
                    holder2.tv_name = convertView.findViewById(R.id.tv_name);
                    holder2.tv1 = convertView.findViewById(R.id.tv1);
                    holder2.tv2 = convertView.findViewById(R.id.tv2);
                    holder2.iv1 = convertView.findViewById(R.id.iv1);
                    holder2.iv2 = convertView.findViewById(R.id.iv2);
                    holder2.ll_1 = convertView.findViewById(R.id.ll_1);
                    holder2.ll_2 = convertView.findViewById(R.id.ll_2);
                    convertView.setTag(holder2);
                } else {
                    holder2 = (PhoneHolder2) convertView.getTag();
                }
                holder2.tv_name.setText(fieldName);
                if (requiredFlag == 0) {
                    holder2.tv_read.setVisibility(View.INVISIBLE);
                } else {
                    holder2.tv_read.setVisibility(View.VISIBLE);
                }
                // Both option listeners are rebuilt per bind to capture the current position. They
                // only report the tap; the selection shown changes only after the host updates
                // fuelTankStatus and the row is bound again.
                holder2.ll_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (notStateCallBack != null) {
                            notStateCallBack.notStateClick(position);
                        }
                    }
                });

                holder2.ll_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (yesStateCallBack != null) {
                            yesStateCallBack.yesState1Click(position);
                        }
                    }
                });
                // A null status shows both options unselected, 1 selects the first option, and 0
                // selects the second.
                Integer value = form.getFuelTankStatus();
                if (value == null) {
                    holder2.tv1.setTextColor(context.getResources().getColor(R.color.cFF1A1A1A));
                    holder2.iv1.setImageResource(R.drawable.unselect2);
                    holder2.tv2.setTextColor(context.getResources().getColor(R.color.cFF1A1A1A));
                    holder2.iv2.setImageResource(R.drawable.unselect2);
                } else {
                    // Any other non-null value falls through both tests, so colors and icons stay
                    // as the recycled view last had them.
                    if (value == 1) {
                        holder2.tv1.setTextColor(context.getResources().getColor(R.color.cFF266EFF));
                        holder2.iv1.setImageResource(R.drawable.select2);
                        holder2.tv2.setTextColor(context.getResources().getColor(R.color.cFF1A1A1A));
                        holder2.iv2.setImageResource(R.drawable.unselect2);
                    } else if (value == 0) {
                        holder2.tv2.setTextColor(context.getResources().getColor(R.color.cFF266EFF));
                        holder2.iv2.setImageResource(R.drawable.select2);
                        holder2.tv1.setTextColor(context.getResources().getColor(R.color.cFF1A1A1A));
                        holder2.iv1.setImageResource(R.drawable.unselect2);
                    }
                }

                break;
        }
        return convertView;
    }


    /**
     * Holder for numeric rows. It keeps the current watcher so the next bind can remove it before
     * adding a new one.
     */
    class PhoneHolder3 {
        private TextView tv_read;
        private TextView tv_name;
        private EditText et_licheng;
        private LinearLayout line1;
        private ImageView iv_edit;// 是否可编辑

        private TextWatcher textWatcher;
        private boolean isTextWatcherSet; // 用于标记是否已经设置了 TextWatcher
    }

    /**
     * Holder for state rows: the two label and icon pairs plus the clickable containers ll_1 and
     * ll_2.
     */
    class PhoneHolder2 {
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
     * Holder for attachment rows: grid, counter text, add button and line_view.
     */
    class PhoneHolder {
        private TextView tv_read;
        private TextView tv_name;
        private TextView tv_ago_photo;
        private MyGridView gridView_ago_photo;
        private TextView btn_start_phote;
        private View line_view;

    }

    /**
     * Holder for selection rows.
     */
    class HolderText {
        private TextView tv_read;
        private TextView tv_name;
        private TextView tv_value;
        private LinearLayout line3;
        private LinearLayout line1;
        private View view;
        private ImageView iv_edit;// 是否可编辑

        private View line_view;

    }

    /**
     * Holder for plain text input rows. It keeps its watcher in the same way as PhoneHolder3.
     */
    class Holder {
        private TextView tv_read;
        private TextView tv_name;
        private EditText tv_value;
        private LinearLayout line1;
        private ImageView iv_edit;// 是否可编辑
        private TextWatcher textWatcher;
        private boolean isTextWatcherSet; // 用于标记是否已经设置了 TextWatcher
    }

    class HolderHintText {
        private TextView tv_title_hint;

    }

    //输入监听
    private class MyTextWatcher implements TextWatcher {

        /**
         * Fixed when the watcher is built in getView, and replaced with a new watcher on each
         * bind.
         */
        private int position;

        public MyTextWatcher(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        /**
         * Logs the entry's label with the new text, then forwards position and text to
         * editTextCallBack. The position must still be valid in the list when the text changes.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            String value = editable.toString();
            LogDog.e(list.get(position).getFieldLabel()+"="+editable.toString());
            if (editTextCallBack != null) {
                editTextCallBack.editTextValue(position, value);
            }
        }
    }

    /**
     * 回调
     */
    public interface editTextCallBack {
        /**
         * Called with the row position and the full current text of a numeric field, also when
         * getView sets the stored value.
         */
        void editTextValue(int position, String value);
    }

    public void setDefaultEditTextCallBack(final com.valtevio.car.adapter.AddAccidentAdapter.defaultEditTextCallBack defaultEditTextCallBack) {
        this.defaultEditTextCallBack = defaultEditTextCallBack;
    }

    public void setEditTextCallBack(final com.valtevio.car.adapter.AddAccidentAdapter.editTextCallBack editTextCallBack) {
        this.editTextCallBack = editTextCallBack;
    }

    /**
     * Called with the row position and the full current text of a plain text field, including the
     * value set during binding.
     */
    public interface defaultEditTextCallBack {
        void editTextValue(int position, String value);
    }

    public interface ocrClickCallBack {
        void okClick(int position);
    }

    public interface removeImageCallBack {
        /**
         * value is the index inside the form's attachment list; this adapter always passes 1 as
         * values.
         */
        void removeImageClick(int value, int values, SysFieldForm form);
    }

    public interface takePicClickCallBack {
        /**
         * Called when the add button of an attachment row is tapped, with that row's form.
         */
        void takePicClickCallBack(SysFieldForm form);
    }

    public void setOcrClickCallBack(final com.valtevio.car.adapter.AddAccidentAdapter.ocrClickCallBack ocrClickCallBack) {
        this.ocrClickCallBack = ocrClickCallBack;
    }

    public void setRemoveImageCallBack(final com.valtevio.car.adapter.AddAccidentAdapter.removeImageCallBack removeImageCallBack) {
        this.removeImageCallBack = removeImageCallBack;
    }

    public void setTakePicClickCallBack(final com.valtevio.car.adapter.AddAccidentAdapter.takePicClickCallBack takePicClickCallBack) {
        this.takePicClickCallBack = takePicClickCallBack;
    }

    public interface lookClickCallBack {
        /**
         * Callback type stored by setLookClickCallBack.
         */
        void lookClick(int value, int v);
    }

    public void setLookClickCallBack(final com.valtevio.car.adapter.AddAccidentAdapter.lookClickCallBack lookClickCallBack) {
        this.lookClickCallBack = lookClickCallBack;
    }

    public void setNotStateCallBack(final com.valtevio.car.adapter.AddAccidentAdapter.notStateCallBack notStateCallBack) {
        this.notStateCallBack = notStateCallBack;
    }

    public interface notStateCallBack {
        /**
         * Receives the position of the state row whose first option was tapped.
         */
        void notStateClick(int position);
    }

    public void setYesStateCallBack(final com.valtevio.car.adapter.AddAccidentAdapter.yesStateCallBack yesStateCallBack) {
        this.yesStateCallBack = yesStateCallBack;
    }

    public interface yesStateCallBack {
        /**
         * Receives the position of the state row whose second option was tapped.
         */
        void yesState1Click(int position);
    }


    /**
     * Affects only settleCase selection rows, and only when those rows are next bound.
     */
    public void setIsShowLine(boolean isShowLine) {
        this.isShowLine = isShowLine;
    }

    private class MyTextWatcher2 implements TextWatcher {
        private int position;

        public MyTextWatcher2(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        /**
         * Forwards position and text to defaultEditTextCallBack with no logging, unlike
         * MyTextWatcher.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            String value = editable.toString();
            SysFieldForm form = list.get(position);
            if (defaultEditTextCallBack != null) {
                defaultEditTextCallBack.editTextValue(position, value);
            }
        }
    }
}
