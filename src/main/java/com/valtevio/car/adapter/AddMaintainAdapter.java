/*
 * Binds a list of SysFieldForm field descriptors to a maintenance form in a ListView, giving each
 * field one of thirteen row layouts chosen by the field's own type. getView reuses one view holder
 * per row kind and fills in the label, the required marker, the value and the divider. When
 * typeValue is 2, it also turns editing on or off per field from bizUpdateFlag. The adapter never
 * changes the list. Typing, taps, photo capture, removal, submit and detail-list requests go out
 * through callback interfaces the host sets, so the host owns the data and refreshes the adapter
 * after changing it.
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
import android.widget.Button;
import android.widget.EditText;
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
import com.valtevio.car.car.StartCarBean;
import com.valtevio.car.car.SysFieldForm;
import com.valtevio.car.car.SysUpkeepReport;
import com.valtevio.car.car.SysUpkeepReportItem;
import com.valtevio.car.car.SysUpkeepReportPart;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.paidanbean.WkFlowApply;
import com.valtevio.car.util.CallOtherOpeanFile;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.NumberInputFilter;
import com.valtevio.car.util.Utils;
import com.valtevio.car.view.MyGridView;
import com.valtevio.jobmanage.library.dialog.CloseDialog;
import com.zp.z_file.content.ZFileBean;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AddMaintainAdapter extends BaseAdapter {
    /**
     * Row-kind constants returned by getItemViewType. They run from 0 to 12 with no gaps because
     * ListView indexes its recycled-view pools by this value, which must stay below
     * getViewTypeCount().
     */
    public static final int VALUE_TIME_TIP = 0;
    public static final int VALUE_LEFT_TEXT = 1;//图片
    public static final int VALUE_LEFT_SAN = 2;//弹出单选(带编辑)
    public static final int VALUE_LEFT_TEXTVIEW = 3;//显示文本
    public static final int VALUE_LEFT_SI = 4;//金额
    public static final int VALUE_LEFT_WU = 5;//提示性
    public static final int VALUE_LEFT_LIU = 6;//审批流程
    public static final int VALUE_LEFT_QI = 7;//申请人
    public static final int VALUE_LEFT_BA = 8;//选择型
    public static final int VALUE_LEFT_JIU = 9;//附件
    public static final int VALUE_LEFT_SHI = 10;//选择型2
    public static final int VALUE_LEFT_SHIYI = 11;
    public static final int VALUE_LEFT_SHIER = 12;

    /**
     * Must equal the number of row kinds. Adding a kind means a new constant, a new case in
     * getView and a larger count here; otherwise ListView cannot recycle the new rows.
     */
    public static final int TYPE_COUNT = 13;
    /**
     * Mode read throughout getView. 0 labels the applicant row with the signed-in user. Any
     * non-zero value fills cost and mileage from the form's typed getters and shows the report's
     * user. 2 additionally enables or disables each editable row from its bizUpdateFlag.
     */
    private int typeValue;

    /**
     * Read once in the constructor from Utils.readOAuth; only the applicant row uses it, and only
     * when typeValue is 0.
     */
    private UserBean userBean;
    /**
     * Read-only from the adapter's side: positions index into it directly, so the host must call
     * notifyDataSetChanged after adding, removing or reordering fields.
     */
    List<SysFieldForm> list;
    Context context;
    /**
     * Source of the approval-flow list for the VALUE_LEFT_LIU row; that case dereferences it
     * without a null check, so it must be non-null whenever such a row exists.
     */
    private StartCarBean startCarBean;//车辆信息
    int currentEditFocusPosition;
    //人员or管理员
    private int approveFlag;
    /**
     * Together with approveFlag == 0, decides whether attachment rows show their own submit
     * button; either condition alone is enough.
     */
    private boolean isShowSubmit;
    /**
     * True selects selector_btn_b and false selects selector_btn_r for submit buttons; it is read
     * each time a row is bound.
     */
    private boolean isSubmitBackgroundResource;//提交的背景

    /**
     * May be null: the parts and items rows check for it. The applicant row dereferences it
     * whenever typeValue is non-zero, so it must be supplied in that mode.
     */
    private SysUpkeepReport sysMaintainReport;

    /**
     * Stores the form list and the mode flags and reads the signed-in user. No views are created
     * here; everything visual happens lazily in getView.
     */
    public AddMaintainAdapter(List<SysFieldForm> list, Context context, int typeValue,
                              StartCarBean startCarBean, SysUpkeepReport sysMaintainReport,
                              int approveFlag, boolean isShowSubmit, boolean isSubmitBackgroundResource) {
        this.list = list;
        this.context = context;
        this.typeValue = typeValue;
        this.userBean = Utils.readOAuth(this.context);
        this.startCarBean = startCarBean;
        this.sysMaintainReport = sysMaintainReport;
        this.approveFlag = approveFlag;
        this.isShowSubmit = isShowSubmit;
        this.isSubmitBackgroundResource = isSubmitBackgroundResource;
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
        return i;
    }

    //显示多少种类型
    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    /**
     * Delegates to the field's own type. ListView therefore only hands getView a convertView that
     * was built by the same switch case, which is why each case can cast getTag() to its own
     * holder class without checking.
     */
    @Override
    public int getItemViewType(int position) {
        return list.get(position).getType();
    }

    /**
     * Binds one row. It looks up the field and its row kind, reuses the cached holder or inflates
     * a fresh layout, rebinds every per-row value and listener, and returns the view. Listeners
     * are replaced on every call because the same view object is recycled across positions.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SysFieldForm sysFieldForm = list.get(position);
        // requiredFlag 0 hides the required marker, showFlag 0 hides the divider, and
        // bizUpdateFlag is only consulted when typeValue is 2.
        int requiredFlag = sysFieldForm.getRequiredFlag();
        int type = getItemViewType(position);
        int bizUpdateFlag = sysFieldForm.getBizUpdateFlag();
        final String value = sysFieldForm.getValue();
        String fieldLabel = sysFieldForm.getFieldLabel();
        String fieldName = sysFieldForm.getFieldName();
        int showFlag = sysFieldForm.getShowFlag();
        switch (type) {
            case VALUE_TIME_TIP:
                final Holder holder;
                // The first bind of a view inflates the layout and caches its children in a holder
                // stored as the view tag. Later binds skip the findViewById lookups.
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
                // Replaced on every bind. Tapping makes the field focusable and asks for focus;
                // the logged value is the one captured at this bind.
                holder.tv_value.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LogDog.e("tv_value" + view.getId());
                        view.setFocusable(true);
                        view.setFocusableInTouchMode(true);
                        view.requestFocus();
                        System.out.println("tv_value：" + value);
                    }
                });
                // A recycled row still carries a watcher created for its previous position. For
                // example, a view built for position 3 and reused for position 10 would keep
                // reporting edits as position 3. The old watcher, also kept under the
                // textWatcherTag view tag, is removed and the flag cleared so the block below
                // attaches a new one.
                if (holder.textWatcher != null) {
                    holder.isTextWatcherSet = false;
                    TextWatcher oldTextWatcher = (TextWatcher) holder.tv_value.getTag(R.id.textWatcherTag);
                    holder.tv_value.removeTextChangedListener(oldTextWatcher);
                    if (oldTextWatcher != null) {
                        LogDog.e("移除之前的监听器");
                        holder.tv_value.removeTextChangedListener(oldTextWatcher);
                    }
                }
                // Attaches a MyTextWatcher2 bound to the current position, and stores it both in
                // the holder and on the view so the next rebind can find and remove it.
                if (!holder.isTextWatcherSet) {
                    LogDog.e("设置新的TextWatcher");
                    holder.textWatcher = new MyTextWatcher2(position);
                    holder.tv_value.addTextChangedListener(holder.textWatcher);
                    holder.tv_value.setTag(R.id.textWatcherTag, holder.textWatcher);
                    holder.isTextWatcherSet = true;
                }
                holder.tv_name.setText(fieldLabel);
                holder.tv_value.setText(value);
                holder.tv_value.setHint("请输入(" + fieldLabel + ")");
                // INVISIBLE rather than GONE keeps the marker's width in the layout, so the label
                // does not shift between required and optional rows.
                if (requiredFlag == 0) {
                    holder.tv_read.setVisibility(View.INVISIBLE);
                } else {
                    holder.tv_read.setVisibility(View.VISIBLE);
                }
                // Both branches are set because the divider's visibility would otherwise carry
                // over from whatever field last used this view.
                if (showFlag == 0) {
                    holder.line1.setVisibility(View.GONE);
                } else {
                    holder.line1.setVisibility(View.VISIBLE);
                }

                //byte	新增时，不允许添加字段的更新标识：1允许，0不允许。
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
                final PhoneHolder holder2;
                if (convertView == null) {
                    holder2 = new PhoneHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.add_oil_itme_phone, null);
                    holder2.tv_read = (TextView) convertView.findViewById(R.id.tv_read);
                    holder2.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    holder2.tv_ago_photo = (TextView) convertView.findViewById(R.id.tv_ago_photo);
                    holder2.gridView_ago_photo = (GridView) convertView.findViewById(R.id.gridView_ago_photo);
                    holder2.btn_start_phote = (TextView) convertView.findViewById(R.id.btn_ago_oil_phote);
                    convertView.setTag(holder2);
                } else {
                    holder2 = (PhoneHolder) convertView.getTag();
                }
                // This row kind only fills its photo grid for the voucherFileId field; any other
                // field gets just the label, the marker and the capture button.
                holder2.tv_name.setText(fieldLabel);
                if (requiredFlag == 0) {
                    holder2.tv_read.setVisibility(View.INVISIBLE);
                } else {
                    holder2.tv_read.setVisibility(View.VISIBLE);
                }
                //初始化添加加油票图片
                if (fieldName.equals("voucherFileId")) {
                    List<String> addOilAgoPaths = sysFieldForm.getAddOilBackPaths();
                    if (addOilAgoPaths != null) {
                        LogDog.e("addOilAgoPaths = " + addOilAgoPaths);
                        // Read-only case: typeValue 2 with bizUpdateFlag 0 shows the photos
                        // through a display adapter and hides the capture button. Otherwise a
                        // removable-image adapter is used, whose item clicks are forwarded as
                        // removals.
                        if (typeValue == 2 && bizUpdateFlag == 0) {
                            IamgeDefuatAdapter mAdapter = new IamgeDefuatAdapter(context, addOilAgoPaths);
                            holder2.gridView_ago_photo.setAdapter(mAdapter);
                            holder2.btn_start_phote.setVisibility(View.GONE);
                        } else {
                            AddWeiBaoAdapter mAdapter = new AddWeiBaoAdapter(context, addOilAgoPaths, new AddWeiBaoAdapter.OnItemClickClass() {
                                @Override
                                public void OnItemClick(View view, String s, int position) {
                                    // Forwards the grid index with kind 0, which marks an
                                    // image-row removal; attachment rows send kind 1. The host
                                    // must update the field's paths and refresh the adapter
                                    // itself.
                                    if (removeImageCallBack != null) {
                                        removeImageCallBack.removeImageClick(position, 0, sysFieldForm);
                                    }
                                }
                            });
                            holder2.gridView_ago_photo.setAdapter(mAdapter);
                        }
                    }
                    if (addOilAgoPaths != null) {
                        // Shows the count against a limit of one, e.g. one stored path gives "1/1"
                        // and a null list gives "0/1".
                        holder2.tv_ago_photo.setText(addOilAgoPaths.size() + "/1");
                    } else {
                        holder2.tv_ago_photo.setText("0/1");
                    }
                    holder2.gridView_ago_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(context, ImageLookActivity.class);
                            String path = addOilAgoPaths.get(position);
                            intent.putExtra("path", path);
                            intent.putExtra("load", false);
                            if (path.contains("https")) {
                                intent.putExtra("load", true);
                            }
                            context.startActivity(intent);
                        }
                    });
                }
                // Set for every field of this kind, whatever its name; the host decides what to
                // capture from the SysFieldForm it receives.
                holder2.btn_start_phote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (takePicClickCallBack != null) {
                            takePicClickCallBack.takePicClickCallBack(sysFieldForm);
                        }
                    }
                });
                break;
            case VALUE_LEFT_SAN:
                final PhoneHolder2 holder3;
                if (convertView == null) {
                    holder3 = new PhoneHolder2();
                    convertView = LayoutInflater.from(context).inflate(R.layout.add_server_item, null);
                    holder3.tv_read = (TextView) convertView.findViewById(R.id.tv_read);
                    holder3.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    holder3.view = (ImageView) convertView.findViewById(R.id.view);
                    holder3.layout_add = (LinearLayout) convertView.findViewById(R.id.layout_add);
                    holder3.iv_edit = (ImageView) convertView.findViewById(R.id.iv_edit);
                    convertView.setTag(holder3);
                } else {
                    holder3 = (PhoneHolder2) convertView.getTag();
                }
                // Row for the field whose value is a detail container filled by the host; the
                // adapter itself adds nothing to layout_add.
                holder3.tv_name.setText(fieldLabel);
                if (requiredFlag == 0) {
                    holder3.tv_read.setVisibility(View.INVISIBLE);
                } else {
                    holder3.tv_read.setVisibility(View.VISIBLE);
                }
                //byte	新增时，不允许添加字段的更新标识：1允许，0不允许。
                if (typeValue == 2) {
                    if (bizUpdateFlag == 1) {
                        holder3.iv_edit.setVisibility(View.VISIBLE);
                    } else {
                        holder3.iv_edit.setVisibility(View.GONE);
                    }
                }
                // These are the same views the holder cached as layout_add and view. They are
                // captured here so the click callback and the detail callback can hand the host
                // this row's container and icon.
                final LinearLayout hasValueLinear = convertView.findViewById(R.id.layout_add);
                final ImageView imageView = convertView.findViewById(R.id.view);
                final int finalPosition = position;
                // Tapping the icon passes the position, the field, the container and the icon to
                // notStateClick; the host decides what to add or change.
                holder3.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (notStateCallBack != null) {
                            notStateCallBack.notStateClick(finalPosition, sysFieldForm, hasValueLinear, imageView);
                        }
                    }
                });

                // One-shot restore of an existing report. The first time the
                // sysUpkeepReportPartList row is bound while the report holds parts, addMingXi is
                // called with kind 0. isWX is then cleared so that rebinding the row while
                // scrolling does not add the same details again. The parts list must be non-null
                // when this branch runs.
                if (sysMaintainReport != null) {
                    List<SysUpkeepReportPart> sysUpkeepReportPartList = sysMaintainReport.getSysUpkeepReportPartList();
                    if (fieldName.equals("sysUpkeepReportPartList") && isWX) {
                        if (sysUpkeepReportPartList.size() > 0) {
                            isWX = false;
                            if (addMingXiCallBack != null) {
                                addMingXiCallBack.addMingXi(0, sysFieldForm, hasValueLinear, imageView);
                            }
                        }
                    }
                }

                break;
            // Display row whose text comes from the field value. The hint is built from the label
            // so an empty value still tells the user what belongs there.
            case VALUE_LEFT_TEXTVIEW:
                final HolderText textHolder;
                if (convertView == null) {
                    textHolder = new HolderText();
                    convertView = LayoutInflater.from(context).inflate(R.layout.oil_text_item, null);
                    textHolder.tv_read = convertView.findViewById(R.id.tv_read);
                    textHolder.tv_name = convertView.findViewById(R.id.tv_name);
                    textHolder.tv_value = convertView.findViewById(R.id.tv_value);
                    textHolder.line3 = convertView.findViewById(R.id.line3);

                    textHolder.view = convertView.findViewById(R.id.view);
                    textHolder.iv_edit = convertView.findViewById(R.id.iv_edit);
                    convertView.setTag(textHolder);
                } else {
                    textHolder = (HolderText) convertView.getTag();
                }
                textHolder.tv_name.setText(fieldLabel);
                textHolder.tv_value.setHint("请选择" + fieldLabel);
                textHolder.tv_value.setText(value);
                if (requiredFlag == 0) {
                    textHolder.tv_read.setVisibility(View.INVISIBLE);
                } else {
                    textHolder.tv_read.setVisibility(View.VISIBLE);
                }
                // Divider visibility follows showFlag and is set in both directions for recycled
                // views.
                if (showFlag == 0) {
                    textHolder.line3.setVisibility(View.GONE);
                } else {
                    textHolder.line3.setVisibility(View.VISIBLE);
                }
                //byte	新增时，不允许添加字段的更新标识：1允许，0不允许。
                if (typeValue == 2) {
                    if (bizUpdateFlag == 1) {
                        textHolder.tv_value.setEnabled(true);
                        textHolder.iv_edit.setVisibility(View.VISIBLE);
                    } else {
                        textHolder.tv_value.setEnabled(false);
                        textHolder.iv_edit.setVisibility(View.GONE);
                    }
                }
                break;
            //金额
            case VALUE_LEFT_SI:
                final PhoneHolder3 holder4;
                if (convertView == null) {
                    holder4 = new PhoneHolder3();
                    convertView = LayoutInflater.from(context).inflate(R.layout.edit_number_item, null);
                    holder4.tv_read = (TextView) convertView.findViewById(R.id.tv_read);
                    holder4.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    holder4.et_licheng = (EditText) convertView.findViewById(R.id.et_licheng);
                    holder4.iv_edit = (ImageView) convertView.findViewById(R.id.iv_edit);
                    convertView.setTag(holder4);
                } else {
                    holder4 = (PhoneHolder3) convertView.getTag();
                }
                // Numeric row for amounts and mileages. Its EditText is filled from the typed
                // getters of the field, not from its string value.
                holder4.tv_name.setText(fieldLabel);
                if (requiredFlag == 0) {
                    holder4.tv_read.setVisibility(View.INVISIBLE);
                } else {
                    holder4.tv_read.setVisibility(View.VISIBLE);
                }
                //byte	新增时，不允许添加字段的更新标识：1允许，0不允许。
                if (typeValue == 2) {
                    if (bizUpdateFlag == 1) {
                        holder4.et_licheng.setEnabled(true);
                        holder4.iv_edit.setVisibility(View.VISIBLE);
                    } else {
                        holder4.et_licheng.setEnabled(false);
                        holder4.iv_edit.setVisibility(View.GONE);
                    }
                }
                // NumberInputFilter gets 8 and 0 for mileageCycle, and 8 and 2 for every other
                // field. The filter is set on every bind because a recycled EditText may have
                // served a field with the other setting.
                if (fieldName.equals("mileageCycle")) {
                    holder4.et_licheng.setFilters(new InputFilter[]{new NumberInputFilter(8, 0)});
                } else {
                    holder4.et_licheng.setFilters(new InputFilter[]{new NumberInputFilter(8, 2)});
                }
                // The previous watcher is detached before the text is filled, so the setText calls
                // below are not reported through editTextCallBack as user edits; a new watcher is
                // attached after the fill.
                if (holder4.textWatcher != null) {
                    holder4.et_licheng.removeTextChangedListener(holder4.textWatcher);
                }

                LogDog.e("fieldLabel = " + fieldLabel + ",value = " + value);
                // Formats with at most two decimals and no trailing zeros: 150.5 shows "150.5",
                // 200.0 shows "200" and 99.999 rounds to "100". A cost of 0 gives an empty string
                // so the hint shows instead of "0".
                if (typeValue != 0) {
                    DecimalFormat df = new DecimalFormat("0.##");

                    //upkeepCost 当前保养费
                    if (fieldName.equals("upkeepCost")) {
                        holder4.et_licheng.setText(sysFieldForm.getMaintainCost() == 0 ? "" : df.format(sysFieldForm.getMaintainCost()));
                    } else if (fieldName.equals("upkeepMileage")) {
                        //upkeepMileage 当前保养里程
                        LogDog.e("upkeepMileage=" + sysFieldForm.getUpkeepMileage());
                        // Mileage is shown by plain concatenation, e.g. 5000 becomes "5000"; 0
                        // becomes empty.
                        holder4.et_licheng.setText(sysFieldForm.getUpkeepMileage() == 0 ? "" : sysFieldForm.getUpkeepMileage() + "");
                    }
                }
                //mileageCycle 保养周期里程
                if (fieldName.equals("mileageCycle")) {
                    LogDog.e("mileageCycle=" + sysFieldForm.getMileageCycle());
                    holder4.et_licheng.setText(sysFieldForm.getMileageCycle() == 0 ? "" : sysFieldForm.getMileageCycle() + "");
                }

                // Clearing the flag makes the check below true on every bind, so a MyTextWatcher
                // for the current position is always attached, and only after the text has been
                // filled.
                if (holder4.textWatcher != null) {
                    holder4.isTextWatcherSet = false;
                    holder4.et_licheng.removeTextChangedListener(holder4.textWatcher);
                }
                if (!holder4.isTextWatcherSet) {
                    holder4.textWatcher = new MyTextWatcher(position);
                    holder4.et_licheng.addTextChangedListener(holder4.textWatcher);
                    holder4.isTextWatcherSet = true;
                }
                break;
            case VALUE_LEFT_WU:
                final HolderHintText hintTextHolder;
                // Hint rows show only the label text; required, show and update flags are ignored
                // for this kind.
                if (convertView == null) {
                    hintTextHolder = new HolderHintText();
                    convertView = LayoutInflater.from(context).inflate(R.layout.add_hint_item, null);
                    hintTextHolder.tv_title_hint = convertView.findViewById(R.id.tv_title_hint);
                    convertView.setTag(hintTextHolder);
                } else {
                    hintTextHolder = (HolderHintText) convertView.getTag();
                }
                hintTextHolder.tv_title_hint.setText(sysFieldForm.getFieldLabel());
                break;
            //审批流程显示
            case VALUE_LEFT_LIU:
                final Holder6Text textHolder6;
                if (convertView == null) {
                    textHolder6 = new Holder6Text();
                    convertView = LayoutInflater.from(context).inflate(R.layout.add_service_apperver_item, null);
                    textHolder6.myGridView = convertView.findViewById(R.id.mygridView);
                    textHolder6.line1 = convertView.findViewById(R.id.line1);
                    textHolder6.btn_oil_submit = convertView.findViewById(R.id.btn_oil_submit);
                    convertView.setTag(textHolder6);
                } else {
                    textHolder6 = (Holder6Text) convertView.getTag();
                }
                //审批流程显示
                List<WkFlowApply> wkFlowApplyList = startCarBean.getWkFlowApplyList();
                if (wkFlowApplyList != null) {
                    AddYongCheShenPiAdapter addYongCheShenPiAdapter = new AddYongCheShenPiAdapter(wkFlowApplyList, context, 0);
                    textHolder6.myGridView.setAdapter(addYongCheShenPiAdapter);
                    convertView.setPadding(0, 0, 0, 20);
                    textHolder6.line1.setBackground(context.getDrawable(R.drawable.shape_out_car_item_bot));
                    // The flow adapter's look-all tap opens a dialog listing every approver name
                    // for that step.
                    addYongCheShenPiAdapter.setOnItemLookAllClick(new AddYongCheShenPiAdapter.onItemLookAllClick() {
                        @Override
                        public void onItemLookAllClick(int position, List<Approval> approvalList) {
                            showAllDialog(position, approvalList);
                        }
                    });
                }
                // The submit button is rewired on each bind, and its background follows
                // isSubmitBackgroundResource as it is at bind time.
                textHolder6.btn_oil_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (submitClickCallBack != null) {
                            submitClickCallBack.submitClick();
                        }
                    }
                });
                setSubmitBackgroundResource(textHolder6.btn_oil_submit, isSubmitBackgroundResource);
                break;
            //申请人
            case VALUE_LEFT_QI:
                final Holder7Text textHolder7;
                if (convertView == null) {
                    textHolder7 = new Holder7Text();
                    convertView = LayoutInflater.from(context).inflate(R.layout.service_details_item_add, null);
                    textHolder7.tv_account = convertView.findViewById(R.id.tv_account);
                    textHolder7.et_oil_carNumber2 = convertView.findViewById(R.id.et_oil_carNumber2);

                    textHolder7.line1 = convertView.findViewById(R.id.line1);
                    convertView.setTag(textHolder7);
                } else {
                    textHolder7 = (Holder7Text) convertView.getTag();
                }
                // Shows the field value. In mode 0 the account line is built as nickname, slash,
                // account from the stored user, e.g. "nick/u001"; in other modes it is the
                // report's user name, so sysMaintainReport must be set then.
                textHolder7.et_oil_carNumber2.setText(sysFieldForm.getValue());
                if (typeValue == 0) {
                    textHolder7.tv_account.setText(userBean.nickName + "/" + userBean.account);
                } else {
                    textHolder7.tv_account.setText(sysMaintainReport.getReportUserName());
                }
                // Tapping the value forwards this position and field to yesState1Click.
                textHolder7.et_oil_carNumber2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (yesStateCallBack != null) {
                            yesStateCallBack.yesState1Click(position, sysFieldForm);
                        }
                    }
                });
                // Padding and background are reapplied on every bind, so a recycled view always
                // ends with the same look.
                convertView.setPadding(0, 0, 0, 20);
                textHolder7.line1.setBackground(context.getDrawable(R.drawable.shape_out_car_item_bot));
                break;
            //选择型
            case VALUE_LEFT_BA:
                final Holder8Text textHolder8;
                if (convertView == null) {
                    textHolder8 = new Holder8Text();
                    convertView = LayoutInflater.from(context).inflate(R.layout.add_server_item2, null);
                    textHolder8.tv_read = convertView.findViewById(R.id.tv_read);
                    textHolder8.tv_name = convertView.findViewById(R.id.tv_name);
                    textHolder8.view = convertView.findViewById(R.id.view);
                    textHolder8.layout_add = convertView.findViewById(R.id.layout_add);
                    textHolder8.iv_edit = convertView.findViewById(R.id.iv_edit);
                    textHolder8.line_view = convertView.findViewById(R.id.line_view);

                    convertView.setTag(textHolder8);
                } else {
                    textHolder8 = (Holder8Text) convertView.getTag();
                }
                // Same structure as the parts row above, but this row hosts the work items of the
                // report.
                textHolder8.tv_name.setText(fieldLabel);
                if (requiredFlag == 0) {
                    textHolder8.tv_read.setVisibility(View.INVISIBLE);
                } else {
                    textHolder8.tv_read.setVisibility(View.VISIBLE);
                }
                //byte	新增时，不允许添加字段的更新标识：1允许，0不允许。
                if (typeValue == 2) {
                    if (bizUpdateFlag == 1) {
                        textHolder8.iv_edit.setVisibility(View.VISIBLE);
                    } else {
                        textHolder8.iv_edit.setVisibility(View.GONE);
                    }
                }
                // The cached layout_add and view children, captured for the click and detail
                // callbacks as in the parts row.
                final LinearLayout hasValueLinear1 = convertView.findViewById(R.id.layout_add);
                final ImageView imageView2 = convertView.findViewById(R.id.view);
                final int finalPosition2 = position;
                textHolder8.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (notStateCallBack != null) {
                            notStateCallBack.notStateClick(finalPosition2, sysFieldForm, hasValueLinear1, imageView2);
                        }
                    }
                });
                //处理多选条目
                List<SysUpkeepReportItem> sysUpkeepReportItemList;
                // One-shot restore for the sysUpkeepReportItemList field: it calls addMingXi with
                // kind 1 once while the report's item list is non-empty, then clears isGS so that
                // scrolling does not repeat it.
                if (sysMaintainReport != null) {
                    sysUpkeepReportItemList = sysMaintainReport.getSysUpkeepReportItemList();
                    if (fieldName.equals("sysUpkeepReportItemList") && isGS) {
                        if (sysUpkeepReportItemList.size() > 0) {
                            isGS = false;
                            if (addMingXiCallBack != null) {
                                addMingXiCallBack.addMingXi(1, sysFieldForm, hasValueLinear1, imageView2);
                            }
                        }
                    }
                }

                // Only the item-list field shows line_view; every other field of this kind hides
                // it explicitly because views are recycled among them.
                if (fieldName.equals("sysUpkeepReportItemList")) {
                    LogDog.e("工作明细设置背景20dp");
                    textHolder8.line_view.setVisibility(View.VISIBLE);
                } else {
                    textHolder8.line_view.setVisibility(View.GONE);
                }

                break;
            //附件
            case VALUE_LEFT_JIU:
                final Holder9Text textHolder9;
                if (convertView == null) {
                    textHolder9 = new Holder9Text();
                    convertView = LayoutInflater.from(context).inflate(R.layout.add_service_itme_file, null);
                    textHolder9.tv_read = (TextView) convertView.findViewById(R.id.tv_read);
                    textHolder9.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    textHolder9.tv_ago_photo = (TextView) convertView.findViewById(R.id.tv_ago_photo);
                    textHolder9.gridView_ago_photo = (MyGridView) convertView.findViewById(R.id.gridView_ago_photo);
                    textHolder9.btn_start_phote = (TextView) convertView.findViewById(R.id.btn_ago_oil_phote);
                    textHolder9.btn_oil_submit = (Button) convertView.findViewById(R.id.btn_oil_submit);
                    textHolder9.line_view = convertView.findViewById(R.id.line_view);

                    convertView.setTag(textHolder9);
                } else {
                    textHolder9 = (Holder9Text) convertView.getTag();
                }
                textHolder9.tv_name.setText(fieldLabel);
                if (requiredFlag == 0) {
                    textHolder9.tv_read.setVisibility(View.INVISIBLE);
                } else {
                    textHolder9.tv_read.setVisibility(View.VISIBLE);
                }
                // Two lists drive this row. The ZFileBean list feeds the editable grid, the
                // counter and the click dispatch, while the read-only grid is built from
                // getAddOilAgoPaths strings. A null ZFileBean list leaves the grid and counter as
                // they were.
                List<ZFileBean> addOilBackPaths = sysFieldForm.getZFileBeanList();
                LogDog.e("addOilAgoPaths = " + addOilBackPaths);

                // Capture is hidden only in the read-only case (mode 2 with bizUpdateFlag 0); it
                // is shown explicitly in every other case.
                if (typeValue == 2 && bizUpdateFlag == 0) {
                    textHolder9.btn_start_phote.setVisibility(View.GONE);
                } else {
                    textHolder9.btn_start_phote.setVisibility(View.VISIBLE);
                }
                if (addOilBackPaths != null) {
                    // The read-only display adapter is set only when both lists are non-null;
                    // otherwise the editable adapter forwards item clicks as removals with kind 1.
                    if (typeValue == 2 && bizUpdateFlag == 0) {
                        List<String> addOilAgoPaths = sysFieldForm.getAddOilAgoPaths();
                        if (addOilAgoPaths != null) {
                            DefaultFileTypeAdapter fileTypeAdapter = new DefaultFileTypeAdapter(context, addOilAgoPaths);
                            textHolder9.gridView_ago_photo.setAdapter(fileTypeAdapter);
                        }
                    } else {
                        AddFileTypeAdapter mAdapter = new AddFileTypeAdapter(context, addOilBackPaths, new AddFileTypeAdapter.OnItemClickClass() {
                            @Override
                            public void OnItemClick(View view, ZFileBean filePath, int position) {
                                if (removeImageCallBack != null) {
                                    removeImageCallBack.removeImageClick(position, 1, sysFieldForm);
                                }
                            }
                        });
                        textHolder9.gridView_ago_photo.setAdapter(mAdapter);
                    }
                }

                if (addOilBackPaths != null) {
                    // Counter against a limit of ten, e.g. three files give "3/10".
                    textHolder9.tv_ago_photo.setText(addOilBackPaths.size() + "/10");
                }
                textHolder9.gridView_ago_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        LogDog.e("path = " + addOilBackPaths.get(position));
                        Intent intent = new Intent(context, ImageLookActivity.class);
                        final List<ZFileBean> finalAddOilBackPaths = addOilBackPaths;
                        if (finalAddOilBackPaths != null) {
                            String filePath = finalAddOilBackPaths.get(position).getFilePath();
                            if (filePath.contains("https") && (filePath.contains(".png") || filePath.contains(".jpg") || filePath.contains(".jpeg"))) {
                                intent.putExtra("path", filePath);
                                intent.putExtra("load", true);
                                context.startActivity(intent);
                            } else if (filePath.contains(".png") || filePath.contains(".jpg") || filePath.contains(".jpeg")) {
                                intent.putExtra("path", filePath);
                                intent.putExtra("load", false);
                                context.startActivity(intent);
                            } else if (filePath.contains("https")) {
                                // The download target is the app's external pictures directory,
                                // with the whole stored path appended after a separator. When the
                                // download finishes, the file is opened through
                                // CallOtherOpeanFile; a failure shows a toast.
                                HttpUtils http = new HttpUtils();
                                File downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                                String locationPath = downloadDir
                                        .getAbsolutePath() + File.separator + filePath;
                                LogDog.e("locationPath=" + locationPath);
                                // If the composed target resolves outside the pictures directory,
                                // for example through ".." segments in the stored path, nothing is
                                // downloaded and a toast is shown instead.
                                if (!isInsideDir(downloadDir, locationPath)) {
                                    AbToastUtil.showToast(context, "下载异常");
                                    return;
                                }
                                http.download(finalAddOilBackPaths.get(position).getFilePath(), locationPath,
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
                                new CallOtherOpeanFile().openFile(context, new File(filePath));
                            }

                        }
                    }
                });
                // Same forwarding as the photo row: the host receives the field and decides how to
                // pick files.
                textHolder9.btn_start_phote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (takePicClickCallBack != null) {
                            takePicClickCallBack.takePicClickCallBack(sysFieldForm);
                        }
                    }
                });

                LogDog.e("approveFlag = " + approveFlag);
                LogDog.e("bizUpdateFlag = " + bizUpdateFlag);
                // showSubmit makes the button visible, wires it to submitClickCallBack and applies
                // the current background.
                if (approveFlag == 0 || isShowSubmit) {
                    showSubmit(textHolder9);
                }

                // The pictureFileIds field keeps its padding and shows line_view; any other
                // attachment field gets zero padding and a hidden line.
                if (fieldName.equals("pictureFileIds")) {
                    LogDog.e("附件设置背景20dp");
                    textHolder9.line_view.setVisibility(View.VISIBLE);
                } else {
                    convertView.setPadding(0, 0, 0, 0);
                    textHolder9.line_view.setVisibility(View.GONE);
                }

                break;
            //选择型2
            case VALUE_LEFT_SHI:
                final Holder10 textHolder10;
                if (convertView == null) {
                    textHolder10 = new Holder10();
                    convertView = LayoutInflater.from(context).inflate(R.layout.edit_default_item_selected, null);
                    textHolder10.tv_read = convertView.findViewById(R.id.tv_read);
                    textHolder10.tv_name = convertView.findViewById(R.id.tv_name);
                    textHolder10.tv_value = convertView.findViewById(R.id.tv_value);
                    textHolder10.line1 = convertView.findViewById(R.id.line1);
                    textHolder10.iv_edit = convertView.findViewById(R.id.iv_edit);
                    convertView.setTag(textHolder10);
                } else {
                    textHolder10 = (Holder10) convertView.getTag();
                }
                // Same watcher swap as the default text row, but using MyTextWatcher, so edits
                // here reach editTextCallBack rather than defaultEditTextCallBack.
                if (textHolder10.textWatcher != null) {
                    textHolder10.isTextWatcherSet = false;
                    textHolder10.tv_value.removeTextChangedListener(textHolder10.textWatcher);
                }
                if (!textHolder10.isTextWatcherSet) {

                    textHolder10.textWatcher = new MyTextWatcher(position);
                    textHolder10.tv_value.addTextChangedListener(textHolder10.textWatcher);
                    textHolder10.isTextWatcherSet = true;
                }
                // When isEditBoolean is false the field cannot take focus, so it cannot be typed
                // into and a tap goes straight to the click listener below; when true the field is
                // typed into like a normal EditText.
                textHolder10.tv_value.setFocusable(sysFieldForm.isEditBoolean());
                textHolder10.tv_value.setFocusableInTouchMode(sysFieldForm.isEditBoolean());
                textHolder10.tv_name.setText(fieldLabel);
                textHolder10.tv_value.setText(value);
                textHolder10.tv_value.setHint("请选择(" + fieldLabel + ")");
                if (requiredFlag == 0) {
                    textHolder10.tv_read.setVisibility(View.INVISIBLE);
                } else {
                    textHolder10.tv_read.setVisibility(View.VISIBLE);
                }
                if (showFlag == 0) {
                    textHolder10.line1.setVisibility(View.GONE);
                } else {
                    textHolder10.line1.setVisibility(View.VISIBLE);
                }
                //byte	新增时，不允许添加字段的更新标识：1允许，0不允许。
                if (typeValue == 2) {
                    if (bizUpdateFlag == 1) {
                        textHolder10.tv_value.setEnabled(true);
                        textHolder10.iv_edit.setVisibility(View.VISIBLE);
                    } else {
                        textHolder10.tv_value.setEnabled(false);
                        textHolder10.iv_edit.setVisibility(View.GONE);
                    }
                }
                // Forwards the field to selectedTypeClickCallBack; the host applies the chosen
                // value to the form and refreshes the list.
                textHolder10.tv_value.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectedTypeClickCallBack != null) {
                            selectedTypeClickCallBack.selectedType(sysFieldForm);
                        }
                    }
                });
                break;
            case VALUE_LEFT_SHIYI:
                final PhoneHolder11 holder11;
                if (convertView == null) {
                    holder11 = new PhoneHolder11();
                    convertView = LayoutInflater.from(context).inflate(R.layout.edit_number_item2, null);
                    holder11.tv_read = (TextView) convertView.findViewById(R.id.tv_read);
                    holder11.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    holder11.et_licheng = (EditText) convertView.findViewById(R.id.et_licheng);
                    holder11.iv_edit = (ImageView) convertView.findViewById(R.id.iv_edit);
                    convertView.setTag(holder11);
                } else {
                    holder11 = (PhoneHolder11) convertView.getTag();
                }
                holder11.tv_name.setText(fieldLabel);
                if (requiredFlag == 0) {
                    holder11.tv_read.setVisibility(View.INVISIBLE);
                } else {
                    holder11.tv_read.setVisibility(View.VISIBLE);
                }
                //byte	新增时，不允许添加字段的更新标识：1允许，0不允许。
                if (typeValue == 2) {
                    if (bizUpdateFlag == 1) {
                        holder11.et_licheng.setEnabled(true);
                        holder11.iv_edit.setVisibility(View.VISIBLE);
                    } else {
                        holder11.et_licheng.setEnabled(false);
                        holder11.iv_edit.setVisibility(View.GONE);
                    }
                }

                // The filter is always created with 8 and 2 for this kind and reapplied on each
                // bind.
                holder11.et_licheng.setFilters(new InputFilter[]{new NumberInputFilter(8, 2)});

                LogDog.e("fieldLabel = " + fieldLabel + ",value = " + value);
                //mileageCycle 保养周期里程
                if (fieldName.equals("mileageCycle")) {
                    LogDog.e("mileageCycle=" + sysFieldForm.getMileageCycle());
                    holder11.et_licheng.setText(sysFieldForm.getMileageCycle() == 0 ? "" : sysFieldForm.getMileageCycle() + "");
                }

                // The watcher is attached once per holder, guarded by isTextWatcherSet. After each
                // change it sends the full text, possibly empty, to cycleEditTextCallBack.
                if (!holder11.isTextWatcherSet) {
                    holder11.et_licheng.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            LogDog.e(editable);
                            if (cycleEditTextCallBack != null) {
                                cycleEditTextCallBack.cycleEditTextValue(position, editable.toString());
                            }
                        }
                    });
                    holder11.isTextWatcherSet = true;
                }
                break;
            case VALUE_LEFT_SHIER:
                final PhoneHolder12 holder12;
                if (convertView == null) {
                    holder12 = new PhoneHolder12();
                    convertView = LayoutInflater.from(context).inflate(R.layout.edit_number_item3, null);
                    holder12.tv_read = (TextView) convertView.findViewById(R.id.tv_read);
                    holder12.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    holder12.et_licheng = (EditText) convertView.findViewById(R.id.et_licheng);
                    holder12.iv_edit = (ImageView) convertView.findViewById(R.id.iv_edit);
                    convertView.setTag(holder12);
                } else {
                    holder12 = (PhoneHolder12) convertView.getTag();
                }
                holder12.tv_name.setText(fieldLabel);
                if (requiredFlag == 0) {
                    holder12.tv_read.setVisibility(View.INVISIBLE);
                } else {
                    holder12.tv_read.setVisibility(View.VISIBLE);
                }
                //byte	新增时，不允许添加字段的更新标识：1允许，0不允许。
                if (typeValue == 2) {
                    if (bizUpdateFlag == 1) {
                        holder12.et_licheng.setEnabled(true);
                        holder12.iv_edit.setVisibility(View.VISIBLE);
                    } else {
                        holder12.et_licheng.setEnabled(false);
                        holder12.iv_edit.setVisibility(View.GONE);
                    }
                }

                // Same filter as the cycle row, so input on this row is limited by
                // NumberInputFilter created with 8 and 2.
                holder12.et_licheng.setFilters(new InputFilter[]{new NumberInputFilter(8, 2)});

                //upkeepMileage 当前保养里程
                if (fieldName.equals("upkeepMileage")) {
                    LogDog.e("upkeepMileage=" + sysFieldForm.getUpkeepMileage());
                    holder12.et_licheng.setText(sysFieldForm.getUpkeepMileage() == 0 ? "" : sysFieldForm.getUpkeepMileage() + "");
                }

                // Attached once per holder like the cycle row, but it reports through
                // mileageEditTextCallBack.
                if (!holder12.isTextWatcherSet) {
                    holder12.et_licheng.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            LogDog.e(editable);
                            if (mileageEditTextCallBack != null) {
                                mileageEditTextCallBack.mileageEditTextValue(position, editable.toString());
                            }
                        }
                    });
                    holder12.isTextWatcherSet = true;
                }
                break;
        }
        return convertView;
    }

    /**
     * Holder for the default text row: cached children plus the watcher currently attached to
     * tv_value and a flag telling whether one is attached.
     */
    class Holder {
        private TextView tv_read;
        private TextView tv_name;
        private EditText tv_value;
        private LinearLayout line1;
        private ImageView iv_edit;

        private TextWatcher textWatcher;
        boolean isTextWatcherSet;
    }

    /**
     * Watcher for default text rows. It remembers the list position it was created for and, after
     * each change, sends the full text to defaultEditTextCallBack; the other two hooks do nothing.
     */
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

        @Override
        public void afterTextChanged(Editable editable) {
            String newValue = editable.toString();
            if (defaultEditTextCallBack != null) {
                defaultEditTextCallBack.defaultEditTextValue(position, editable.toString());
            }
        }
    }

    /**
     * Watcher shared by the numeric row and the second selection row. It reports the position
     * fixed at creation and the full new text to editTextCallBack.
     */
    private class MyTextWatcher implements TextWatcher {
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

        @Override
        public void afterTextChanged(Editable editable) {
            String newValue = editable.toString();
            SysFieldForm sysFieldForm = list.get(position);
            if (editTextCallBack != null) {
                editTextCallBack.editTextValue(position, newValue);
            }
        }
    }

    /**
     * Receives the list position and the raw text of numeric and selection rows. The text may be
     * empty after a clear, and parsing is left to the host.
     */
    private editTextCallBack editTextCallBack;
    public void setEditTextCallBack(editTextCallBack editTextCallBack){
        this.editTextCallBack = editTextCallBack;
    }

    public interface editTextCallBack{
        void editTextValue(int position,String value);
    }

    /**
     * Receives edits from default text rows as a position and the raw text.
     */
    private defaultEditTextCallBack defaultEditTextCallBack;
    public void setDefaultEditTextCallBack(defaultEditTextCallBack defaultEditTextCallBack){
        this.defaultEditTextCallBack = defaultEditTextCallBack;
    }

    public interface defaultEditTextCallBack{
        void defaultEditTextValue(int position,String value);
    }

    /**
     * Receives edits from the cycle-mileage row.
     */
    private cycleEditTextCallBack cycleEditTextCallBack;
    public void setCycleEditTextCallBack(cycleEditTextCallBack cycleEditTextCallBack){
        this.cycleEditTextCallBack = cycleEditTextCallBack;
    }
    public interface cycleEditTextCallBack{
        void cycleEditTextValue(int position,String value);
    }

    /**
     * Receives edits from the current-mileage row.
     */
    private mileageEditTextCallBack mileageEditTextCallBack;
    public void setMileageEditTextCallBack(mileageEditTextCallBack mileageEditTextCallBack){
        this.mileageEditTextCallBack = mileageEditTextCallBack;
    }

    public interface mileageEditTextCallBack{
        void mileageEditTextValue(int position,String value);
    }

    /**
     * Holder for the display-only text row, including the line3 divider and the edit icon.
     */
    class HolderText {
        private TextView tv_read;
        private TextView tv_name;
        private TextView tv_value;
        private LinearLayout line3;
        private View view;

        private ImageView iv_edit;
    }

    /**
     * Holder for the single-photo row: label, marker, counter, grid and capture button.
     */
    class PhoneHolder {
        private TextView tv_read;
        private TextView tv_name;
        private TextView tv_ago_photo;
        private GridView gridView_ago_photo;
        private TextView btn_start_phote;
    }

    /**
     * Holder for the parts-style row whose container layout_add is filled by the host.
     */
    class PhoneHolder2 {
        private TextView tv_read;
        private TextView tv_name;
        private ImageView view;
        private LinearLayout layout_add;

        private ImageView iv_edit;
    }

    /**
     * Holder for the numeric row. It keeps the attached watcher so it can be removed before the
     * text is refilled.
     */
    class PhoneHolder3 {
        private TextView tv_read;
        private TextView tv_name;
        private EditText et_licheng;

        private ImageView iv_edit;
        private TextWatcher textWatcher;
        boolean isTextWatcherSet = false;
    }

    /**
     * Holder for hint rows, which only show a label.
     */
    class HolderHintText {
        private TextView tv_title_hint;
    }

    /**
     * Fired by the capture buttons of both the photo row and the attachment row, with the field
     * being edited.
     */
    private takePicClickCallBack takePicClickCallBack;

    public void setTakePicClickCallBack(AddMaintainAdapter.takePicClickCallBack takePicClickCallBack) {
        this.takePicClickCallBack = takePicClickCallBack;
    }

    public interface takePicClickCallBack {
        void takePicClickCallBack(SysFieldForm sysFieldForm);
    }

    private lookClickCallBack lookClickCallBack;

    public void setLookClickCallBack(AddMaintainAdapter.lookClickCallBack lookClickCallBack) {
        this.lookClickCallBack = lookClickCallBack;
    }

    public interface lookClickCallBack {
        void lookClick(int type, int position);
    }

    private ocrClickCallBack ocrClickCallBack;

    public void setOcrClickCallBack(AddMaintainAdapter.ocrClickCallBack ocrClickCallBack) {
        this.ocrClickCallBack = ocrClickCallBack;
    }

    public interface ocrClickCallBack {
        void okClick(int position);
    }

    /**
     * Fired when a second-selection row is tapped.
     */
    private selectedTypeClickCallBack selectedTypeClickCallBack;

    public void setSelectedTypeClickCallBack(AddMaintainAdapter.selectedTypeClickCallBack selectedTypeClickCallBack) {
        this.selectedTypeClickCallBack = selectedTypeClickCallBack;
    }

    public interface selectedTypeClickCallBack {
        void selectedType(SysFieldForm sysFieldForm);
    }

    /**
     * Fired by the approval row's button and by the attachment row's button once showSubmit has
     * wired it.
     */
    private submitClickCallBack submitClickCallBack;

    public void setSubmitClickCallBack(AddMaintainAdapter.submitClickCallBack submitClickCallBack) {
        this.submitClickCallBack = submitClickCallBack;
    }

    public interface submitClickCallBack {
        void submitClick();
    }

    /**
     * Position is the index inside the tapped grid; type is 0 from photo rows and 1 from
     * attachment rows.
     */
    private removeImageCallBack removeImageCallBack;

    public void setRemoveImageCallBack(AddMaintainAdapter.removeImageCallBack removeImageCallBack) {
        this.removeImageCallBack = removeImageCallBack;
    }

    public interface removeImageCallBack {
        void removeImageClick(int position, int type, SysFieldForm sysFieldForm);
    }

    /**
     * In the shown calls the int argument is 0 from the parts row and 1 from the item row, marking
     * which list to restore rather than a list position.
     */
    private addMingXiCallBack addMingXiCallBack;

    public void setAddMingXiCallBack(AddMaintainAdapter.addMingXiCallBack addMingXiCallBack) {
        this.addMingXiCallBack = addMingXiCallBack;
    }

    public interface addMingXiCallBack {
        void addMingXi(int position, SysFieldForm sysFieldForm, LinearLayout hasValueLinear, ImageView imageView);
    }

    /**
     * Hands the host the tapped row's position, field, container and icon.
     */
    private notStateCallBack notStateCallBack;

    public void setNotStateCallBack(AddMaintainAdapter.notStateCallBack notStateCallBack) {
        this.notStateCallBack = notStateCallBack;
    }

    public interface notStateCallBack {
        void notStateClick(int position, SysFieldForm sysFieldForm,
                           LinearLayout hasValueLinear, ImageView imageView);
    }

    /**
     * Fired when the applicant row's value is tapped.
     */
    private yesStateCallBack yesStateCallBack;

    public void setYesStateCallBack(AddMaintainAdapter.yesStateCallBack yesStateCallBack) {
        this.yesStateCallBack = yesStateCallBack;
    }

    public interface yesStateCallBack {
        void yesState1Click(int position, SysFieldForm sysFieldForm);
    }

    /**
     * One-shot flags, each true for a new adapter instance. This one guards the parts restore and
     * isGS guards the item restore; each is cleared after its first addMingXi call, so only a new
     * adapter triggers the restore again.
     */
    private boolean isWX = true;

    //处理重新进入页面，添加维修资料
    private boolean isGS = true;

    /**
     * Holder for the approval-flow row: the flow grid, the styled container and the submit button.
     */
    class Holder6Text {
        private MyGridView myGridView;
        private LinearLayout line1;
        private Button btn_oil_submit;
    }

    /**
     * Holder for the applicant row: account label, value text and container.
     */
    class Holder7Text {
        private TextView tv_account;
        private TextView et_oil_carNumber2;
        private LinearLayout line1;
    }

    /**
     * Holder for the item-style row; line_view is shown only for the item-list field.
     */
    class Holder8Text {
        private TextView tv_read;
        private TextView tv_name;
        private ImageView view;
        private LinearLayout layout_add;

        private ImageView iv_edit;
        private View line_view;
    }

    /**
     * Holder for the attachment row, including its own submit button, which stays hidden until
     * showSubmit makes it visible.
     */
    class Holder9Text {
        private TextView tv_read;
        private TextView tv_name;
        private TextView tv_ago_photo;
        private MyGridView gridView_ago_photo;
        private TextView btn_start_phote;
        private Button btn_oil_submit;
        private View line_view;
    }

    /**
     * Holder for the second selection row, with the same watcher bookkeeping as the default text
     * row.
     */
    class Holder10 {
        private TextView tv_read;
        private TextView tv_name;
        private EditText tv_value;
        private LinearLayout line1;
        private ImageView iv_edit;
        private TextWatcher textWatcher;
        boolean isTextWatcherSet;
    }

    /**
     * Holder for the cycle-mileage row; isTextWatcherSet keeps its single watcher from being added
     * twice.
     */
    class PhoneHolder11 {
        private TextView tv_read;
        private TextView tv_name;
        private EditText et_licheng;

        private ImageView iv_edit;
        private TextWatcher textWatcher;
        boolean isTextWatcherSet = false;
    }

    /**
     * Holder for the current-mileage row, using the same once-only watcher rule.
     */
    class PhoneHolder12 {
        private TextView tv_read;
        private TextView tv_name;
        private EditText et_licheng;

        private ImageView iv_edit;
        private TextWatcher textWatcher;
        boolean isTextWatcherSet = false;
    }

    /**
     * Applies one of two selector drawables. It accepts a TextView, so the Button fields of the
     * holders can be passed directly.
     */
    public void setSubmitBackgroundResource(TextView btn_oil_submit, boolean isSubmitBackgroundResource) {
        if (isSubmitBackgroundResource) {
            btn_oil_submit.setBackgroundResource(R.drawable.selector_btn_b);
        } else {
            btn_oil_submit.setBackgroundResource(R.drawable.selector_btn_r);
        }
    }

    /**
     * Makes the attachment row's submit button visible, routes its clicks to submitClickCallBack
     * and applies the background for the current flag.
     */
    private void showSubmit(Holder9Text finalHolder) {
        finalHolder.btn_oil_submit.setVisibility(View.VISIBLE);
        finalHolder.btn_oil_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submitClickCallBack != null) {
                    submitClickCallBack.submitClick();
                }
            }
        });
        setSubmitBackgroundResource(finalHolder.btn_oil_submit, isSubmitBackgroundResource);
    }

    //提交的背景
    public void setSubmitBackgroundResource(boolean submitBackgroundResource) {
        // Only stores the flag. Rows already on screen keep their old background until they are
        // rebound, for example after notifyDataSetChanged.
        this.isSubmitBackgroundResource = submitBackgroundResource;
    }

    /**
     * Resolves both paths to canonical form, which removes "." and ".." segments and follows
     * links, then requires the target to start with the base plus a separator. With base
     * /data/Pictures, /data/Pictures/a.pdf passes, /data/Pictures2/a.pdf fails because of the
     * separator, and the base itself fails. An IOException while resolving also gives false.
     */
    private static boolean isInsideDir(File baseDir, String path) {
        try {
            String base = baseDir.getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Builds the name list in approval order and shows it in a grid inside a CloseDialog; the
     * close icon dismisses the dialog.
     */
    private void showAllDialog(int position, List<Approval> approvalList) {
        CloseDialog dialog = new CloseDialog(context);
        dialog.setContentView(R.layout.addyong_look_all_dialog);
        ImageView close = dialog.findViewById(R.id.close);
        GridView gridView_name = dialog.findViewById(R.id.gridView_name);
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < approvalList.size(); i++) {
            String name = approvalList.get(i).getName();
            strings.add(name);
        }
        YongcheNameAllAdapter allAdapter = new YongcheNameAllAdapter(context, strings);
        gridView_name.setAdapter(allAdapter);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
