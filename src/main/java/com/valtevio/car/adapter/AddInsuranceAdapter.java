/*
 * Renders a list of SysFieldForm entries as a mixed-layout form in a list view. Each entry's type
 * code picks one of several row layouts, and the row's label, value, required marker and edit
 * state are bound into a holder kept in the row's tag. Input leaves the adapter only through
 * listener interfaces that the host registers. Typed text goes to editTextCallBack, and also to
 * phoneEditTextCallBack for the "phone" field. Taps on dropdown, approver, camera,
 * attachment-remove and submit controls are forwarded with the row position and its SysFieldForm.
 * The adapter never writes typed text back into the list, so rows show new data only after the
 * host updates the entries and the list is rebound.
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
import com.valtevio.car.car.InsuranceReportDetail;
import com.valtevio.car.car.InsuranceReportPart;
import com.valtevio.car.car.StartCarBean;
import com.valtevio.car.car.SysFieldForm;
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Binds each SysFieldForm entry to a recycled row. The constructor flags are read on every bind,
 * and they decide which controls are enabled or shown.
 */
public class AddInsuranceAdapter extends BaseAdapter {

    /**
     * Number of row layouts reported to the list view. The constants below are the type codes that
     * getType() is matched against in getView, 0 through 9.
     */
    public static final int TYPE_COUNT = 10;
    //通用编辑框
    public static final int VALUE_TIME_TIP = 0;
    //编辑手机号或数字
    public static final int VALUE_LEFT_TEXT = 1;
    //带下拉框
    public static final int VALUE_LEFT_SAN = 2;
    //选择文本
    public static final int VALUE_LEFT_TEXTVIEW = 3;
    //编辑数字String
    public static final int VALUE_LEFT_SI = 4;
    //标题提示
    public static final int VALUE_LEFT_WU = 5;
    //保险审批
    public static final int VALUE_LEFT_LIU = 6;
    //添加保险审批人
    public static final int VALUE_LEFT_QI = 7;
    /**
     * No case in getView handles this code, so a row of type 8 takes the default branch and gets
     * back only the recycled view.
     */
    public static final int VALUE_LEFT_BA = 8;
    //附件
    public static final int VALUE_LEFT_JIU = 9;

    /**
     * Used to inflate every row layout, to build the nested grid adapters, and to start activities
     * and dialogs from click handlers.
     */
    Context context;
    /**
     * Read once in the constructor through Utils.readOAuth. Its nickName and account fill the
     * reporter text of the type-7 row when typeValue is 0.
     */
    private UserBean userBean;

    /**
     * Supplies the approver list for the type-6 row, where it is dereferenced without a null
     * check. It must therefore be non-null whenever such a row is present.
     */
    private StartCarBean startCarBean;
    /**
     * When non-null, it seeds the detail-list row once through addMingXiCallBack. When typeValue
     * is not 0, the reporter row reads getReportUserName() from it with no null check.
     */
    private InsuranceReportDetail sysMaintainReport;

    /**
     * Backing entries, one per row. getCount, getItem, getItemViewType and every MyTextWatcher
     * read it live, so it must stay non-null.
     */
    List<SysFieldForm> list;
    /**
     * Mode code. At 2, each input follows the entry's bizUpdateFlag: 1 is editable with the edit
     * icon, anything else is locked. At 0, phone and cost prefill is skipped and the current user
     * is shown as reporter.
     */
    private int typeValue;
    /**
     * When 0, the submit button on attachment rows is shown whatever isShowSubmit says.
     */
    private int approveFlag;
    private boolean isShowSubmit;
    /**
     * Chooses the submit button drawable: true gives selector_btn_b, false gives selector_btn_r.
     * It is read each time a submit button is bound.
     */
    private boolean isSubmitBackgroundResource;

    /**
     * One-shot latch. It is cleared the first time the detail-list row is bound with a non-empty
     * detail list, so addMingXiCallBack fires at most once per adapter even though getView runs
     * again on every scroll.
     */
    private boolean isWX = true;
    private boolean isGS = true;

    /**
     * Only stores its arguments, except userBean, which is loaded here. No views are created until
     * getView runs.
     */
    public AddInsuranceAdapter(List<SysFieldForm> list, Context context, int typeValue, StartCarBean startCarBean, InsuranceReportDetail sysMaintainReport, int approveFlag, boolean isShowSubmit, boolean isSubmitBackgroundResource) {
        this.list = list;
        this.context = context;
        this.typeValue = typeValue;
        this.userBean = Utils.readOAuth(context);
        this.startCarBean = startCarBean;
        this.sysMaintainReport = sysMaintainReport;
        this.approveFlag = approveFlag;
        this.isShowSubmit = isShowSubmit;
        this.isSubmitBackgroundResource = isSubmitBackgroundResource;
    }

    @Override
    public int getCount() {
        // One row per entry. An empty list produces an empty form, and a null list throws here.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries are inserted or removed before
        // a row.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // getView switches on this same value, so an entry's type picks both the recycle bin and
        // the layout. A recycled view's tag therefore always holds the holder class that the
        // branch casts to.
        return list.get(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        // TYPE_COUNT must be larger than every getType() value. ListView keeps one
        // recycle bin per view type and picks it by the value from getItemViewType, so a type of
        // 10 or more fails when rows are recycled.
        return TYPE_COUNT;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = null;
        final   SysFieldForm sysFieldForm = list.get(position);
        int requiredFlag = sysFieldForm.getRequiredFlag();
        int type = getItemViewType(position);
        // Per-field editability flag. It is consulted only when typeValue is 2.
        int state = sysFieldForm.getBizUpdateFlag();
        String value = sysFieldForm.getValue();
        String title = sysFieldForm.getFieldLabel();
        String fieldName = sysFieldForm.getFieldName();
        // When 0, the row's line container is hidden with GONE, so the row collapses. Any other
        // value shows it.
        int showFlag = sysFieldForm.getShowFlag();

        switch (type) {
            case VALUE_TIME_TIP:
                final Holder holder;
                if (convertView == null) {
                    holder = new Holder();
                    view = LayoutInflater.from(context).inflate(R.layout.edit_default_item,
                            null, false);
                    holder.tv_read =  view.findViewById(R.id.tv_read);
                    holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                    holder.tv_value = (EditText) view.findViewById(R.id.tv_value);
                    holder.line1 = view.findViewById(R.id.line1);
                    holder.iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
                    view.setTag(holder);

                } else {
                    view = convertView;
                    holder = (Holder) view.getTag();
                }
                // 释放EditText之前的 TextWatcher
                if (holder.textWatcher != null) {
                    // Clearing the flag makes the next block always attach a fresh watcher. A
                    // recycled EditText thus carries exactly one watcher, and it reports the
                    // position now being bound rather than the row it showed before.
                    holder.isTextWatcherSet = false;
                    holder.tv_value.removeTextChangedListener(holder.textWatcher);
                }
                // 如果 EditText 还没有 TextWatcher，初始化并添加
                if (!holder.isTextWatcherSet) {
                    holder.textWatcher = new MyTextWatcher(position);
                    holder.tv_value.addTextChangedListener(holder.textWatcher);
                    holder.isTextWatcherSet = true;
                }

                holder.tv_name.setText(title);
                // setText runs after the new watcher is attached, so binding itself fires
                // afterTextChanged. The entry's current value goes straight back through
                // editTextCallBack.
                holder.tv_value.setText(value);
                // The hint wraps the label. For example, a label "X" produces the hint "请输入(X)".
                holder.tv_value.setHint("请输入(" + title + ")");

                if (requiredFlag == 0) {
                    // INVISIBLE rather than GONE keeps the marker's space, so labels stay aligned
                    // whether or not a field is required.
                    holder.tv_read.setVisibility(View.INVISIBLE);
                } else {
                    holder.tv_read.setVisibility(View.VISIBLE);
                }
                if (showFlag == 0) {
                    holder.line1.setVisibility(View.GONE);
                } else {
                    holder.line1.setVisibility(View.VISIBLE);
                }

                // Only mode 2 changes the enabled state and the edit icon. In other modes this
                // bind leaves both as they are.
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
            case VALUE_LEFT_TEXT:

                final PhoneHolder1 holder1;
                if (convertView == null) {
                    holder1 = new PhoneHolder1();
                    view = LayoutInflater.from(context).inflate(R.layout.edit_phone_item,
                            null, false);
                    holder1.tv_read = view.findViewById(R.id.tv_read);
                    holder1.tv_name = (TextView) view.findViewById(R.id.tv_name);
                    holder1.et_licheng = (EditText) view.findViewById(R.id.et_licheng);
                    holder1.iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
                    view.setTag(holder1);
                } else {
                    view = convertView;
                    holder1 = (PhoneHolder1) view.getTag();
                }
                holder1.tv_name.setText(title);

                if (requiredFlag == 0) {
                    holder1.tv_read.setVisibility(View.INVISIBLE);
                } else {
                    holder1.tv_read.setVisibility(View.VISIBLE);
                }

                if (typeValue == 2) {
                    if (state == 1) {
                        holder1.et_licheng.setEnabled(true);
                        holder1.iv_edit.setVisibility(View.VISIBLE);
                    } else {
                        holder1.et_licheng.setEnabled(false);
                        holder1.iv_edit.setVisibility(View.GONE);
                    }
                }

                //手机号限制11位整数，其余最多输入8位有效数字，2位小数
                if (fieldName.equals("phone")) {
                    // Filters replace any earlier set on the reused EditText. That matters because
                    // the same view can serve a phone field and then a numeric one.
                    holder1.et_licheng.setFilters(new InputFilter[]{new NumberInputFilter(11, 0)});
                } else {
                    holder1.et_licheng.setFilters(new InputFilter[]{new NumberInputFilter(8, 2)});
                }

                // 释放EditText之前的 TextWatcher
                if (holder1.textWatcher != null) {
                    holder1.isTextWatcherSet = false;
                    holder1.et_licheng.removeTextChangedListener(holder1.textWatcher);
                }
                // 如果 EditText 还没有 TextWatcher，初始化并添加
                if (!holder1.isTextWatcherSet) {
                    holder1.textWatcher = new MyTextWatcher(position);
                    holder1.et_licheng.addTextChangedListener(holder1.textWatcher);
                    holder1.isTextWatcherSet = true;
                }
                // Only the "phone" field is prefilled. It reads getPhone() rather than getValue()
                // and shows null as empty. Because the watcher is already attached, this also
                // fires editTextCallBack and phoneEditTextCallBack.
                if (typeValue != 0) {
                    DecimalFormat df = new DecimalFormat("0.##");
                    if (fieldName.equals("phone")) {
                        holder1.et_licheng.setText(sysFieldForm.getPhone() == null ? "" : sysFieldForm.getPhone());
                    }
                }

                break;

            case VALUE_LEFT_SAN:
                final PhoneHolder2 holder2;
                if (convertView == null) {
                    holder2 = new PhoneHolder2();
                    view = LayoutInflater.from(context).inflate(R.layout.add_server_item,
                            null, false);
                    holder2.tv_read = view.findViewById(R.id.tv_read);
                    holder2.tv_name = (TextView) view.findViewById(R.id.tv_name);
                    holder2.view = (ImageView) view.findViewById(R.id.view);
                    holder2.layout_add = view.findViewById(R.id.layout_add);
                    holder2.iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
                    holder2.line_view = view.findViewById(R.id.line_view);
                    view.setTag(holder2);
                } else {
                    view = convertView;
                    holder2 = (PhoneHolder2) view.getTag();
                }
                // Unlike the text rows, this layout has no value text. The row carries a label,
                // the required marker and a tappable icon.
                holder2.tv_name.setText(title);

                if (requiredFlag == 0) {
                    holder2.tv_read.setVisibility(View.INVISIBLE);
                } else {
                    holder2.tv_read.setVisibility(View.VISIBLE);
                }

                if (typeValue == 2) {
                    if (state == 1) {
                        holder2.iv_edit.setVisibility(View.VISIBLE);
                    } else {
                        holder2.iv_edit.setVisibility(View.GONE);
                    }
                }
                // These are the same views as holder2.layout_add and holder2.view, captured as
                // finals for the click listener. The host therefore receives this row's own
                // container and icon.
                final  LinearLayout container = (LinearLayout) view.findViewById(R.id.layout_add);
                final ImageView imageView = (ImageView) view.findViewById(R.id.view);
                // The listener is replaced on every bind, so the captured position and entry
                // always belong to the row now shown.
                holder2.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (notStateCallBack != null) {
                            notStateCallBack.notStateClick(position, sysFieldForm, container, imageView);
                        }
                    }
                });
                //已有保险单带过来的数据
                if (sysMaintainReport != null) {
                    List<InsuranceReportPart> mingXis = sysMaintainReport.getInsuranceReportDetailList();
                    //工作明细
                    if (fieldName.equals("insuranceReportDetailList")) {
                        if (isWX) {
                            // The latch is cleared only when the list has items. An empty detail
                            // list leaves it set, so a later bind can still fire the callback.
                            if (mingXis.size() > 0) {
                                isWX = false;
                                if (addMingXiCallBack != null) {
                                    // Passes 0 as the position, not this row's position, together
                                    // with the entry and the row's container and icon.
                                    addMingXiCallBack.addMingXi(0,sysFieldForm, container, imageView);
                                }
                            }
                        }
                    }
                }

                // Only the detail-list field shows line_view. Any other field bound into this
                // recycled layout hides it again.
                if (fieldName.equals("insuranceReportDetailList")) {
                    LogDog.e("工作明细设置背景20dp");
                    holder2.line_view.setVisibility(View.VISIBLE);
                } else {
                    holder2.line_view.setVisibility(View.GONE);
                }

                break;

            case VALUE_LEFT_TEXTVIEW:

                final HolderText holderText;
                if (convertView == null) {
                    holderText = new HolderText();
                    view = LayoutInflater.from(context).inflate(R.layout.oil_text_item,
                            null, false);
                    holderText.tv_read = view.findViewById(R.id.tv_read);
                    holderText.tv_name = (TextView) view.findViewById(R.id.tv_name);
                    holderText.tv_value = (TextView) view.findViewById(R.id.tv_value);
                    holderText.line3 = view.findViewById(R.id.line3);
                    holderText.view = view.findViewById(R.id.view);
                    holderText.iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
                    view.setTag(holderText);

                } else {
                    view = convertView;
                    holderText = (HolderText) view.getTag();
                }

                holderText.tv_name.setText(title);
                // The hint prefixes the label with "请选择". The text comes straight from getValue(),
                // and a null value leaves the hint visible.
                holderText.tv_value.setHint("请选择" + title);
                holderText.tv_value.setText(value);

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

                // The value is a TextView, not an EditText, so enabling it only affects its look
                // and click state. No text input happens here.
                if (typeValue == 2) {
                    if (state == 1) {
                        holderText.tv_value.setEnabled(true);
                        holderText.iv_edit.setVisibility(View.VISIBLE);
                    } else {
                        holderText.tv_value.setEnabled(false);
                        holderText.iv_edit.setVisibility(View.GONE);
                    }
                }
                break;

            case VALUE_LEFT_SI:
                final PhoneHolder3 holder3;
                if (convertView == null) {
                    holder3 = new PhoneHolder3();
                    view = LayoutInflater.from(context).inflate(R.layout.edit_number_item,
                            null, false);
                    holder3.tv_read = view.findViewById(R.id.tv_read);
                    holder3.tv_name = (TextView) view.findViewById(R.id.tv_name);
                    holder3.et_licheng = (EditText) view.findViewById(R.id.et_licheng);
                    holder3.iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
                    view.setTag(holder3);
                } else {
                    view = convertView;
                    holder3 = (PhoneHolder3) view.getTag();
                }
                holder3.tv_name.setText(title);

                if (requiredFlag == 0) {
                    holder3.tv_read.setVisibility(View.INVISIBLE);
                } else {
                    holder3.tv_read.setVisibility(View.VISIBLE);
                }

                if (typeValue == 2) {
                    if (state == 1) {
                        holder3.et_licheng.setEnabled(true);
                        holder3.iv_edit.setVisibility(View.VISIBLE);
                    } else {
                        holder3.et_licheng.setEnabled(false);
                        holder3.iv_edit.setVisibility(View.GONE);
                    }
                }

                //限制最多输入8位有效数字，2位小数
                holder3.et_licheng.setFilters(new InputFilter[]{new NumberInputFilter(8, 2)});

                // 释放EditText之前的 TextWatcher
                if (holder3.textWatcher != null) {
                    holder3.isTextWatcherSet = false;
                    holder3.et_licheng.removeTextChangedListener(holder3.textWatcher);
                }
                // 如果 EditText 还没有 TextWatcher，初始化并添加
                if (!holder3.isTextWatcherSet) {
                    holder3.textWatcher = new MyTextWatcher(position);
                    holder3.et_licheng.addTextChangedListener(holder3.textWatcher);
                    holder3.isTextWatcherSet = true;
                }
                if (typeValue != 0) {
                    DecimalFormat df = new DecimalFormat("0.##");
                    if (fieldName.equals("insuranceCost")) {
                        // A cost of 0 shows as empty so the hint appears. Otherwise "0.##" drops
                        // trailing zeros: 1200.0 shows as "1200" and 99.5 as "99.5". The attached
                        // watcher then reports the formatted text.
                        holder3.et_licheng.setText(sysFieldForm.getMaintainCost() == 0 ? "" : df.format(sysFieldForm.getMaintainCost()));
                    }
                }
                break;

            case VALUE_LEFT_WU:
                final HolderHintText holderHintText;
                if (convertView == null) {
                    holderHintText = new HolderHintText();
                    view = LayoutInflater.from(context).inflate(R.layout.add_hint_item,
                            null, false);
                    holderHintText.tv_title_hint = (TextView) view.findViewById(R.id.tv_title_hint);
                    view.setTag(holderHintText);
                } else {
                    view = convertView;
                    holderHintText = (HolderHintText) view.getTag();
                }

                // A heading row: only the label is bound, with no required marker, value or edit
                // state.
                holderHintText.tv_title_hint.setText(sysFieldForm.getFieldLabel());

                break;

            case VALUE_LEFT_LIU:
                final Holder6Text holder6Text;
                if (convertView == null) {
                    holder6Text = new Holder6Text();
                    view = LayoutInflater.from(context).inflate(R.layout.add_service_apperver_item,
                            null, false);
                    holder6Text.myGridView =  view.findViewById(R.id.mygridView);
                    holder6Text.line1 = view.findViewById(R.id.line1);
                    holder6Text.btn_oil_submit = view.findViewById(R.id.btn_oil_submit);
                    view.setTag(holder6Text);
                } else {
                    view = convertView;
                    holder6Text = (Holder6Text) view.getTag();
                }
                // A new AddYongCheShenPiAdapter is built on every bind from startCarBean's apply
                // list. A null list leaves the grid with whatever adapter the recycled view had.
                List<WkFlowApply> approvers = startCarBean.getWkFlowApplyList();
                if(approvers!=null){
                    AddYongCheShenPiAdapter yongCheShenPiAdapter = new AddYongCheShenPiAdapter(approvers,context, 0);
                    holder6Text.myGridView.setAdapter(yongCheShenPiAdapter);

                    // The 20-pixel bottom padding and rounded bottom background are applied only
                    // when an approver list exists.
                    view.setPadding(0,0,0,20);
                    holder6Text.line1.setBackground(context.getDrawable(R.drawable.shape_out_car_item_bot));

                    // Tapping the see-all entry of an approver item opens showAllDialog with that
                    // item's approval list.
                    yongCheShenPiAdapter.setOnItemLookAllClick(new AddYongCheShenPiAdapter.onItemLookAllClick() {
                        @Override
                        public void onItemLookAllClick(int position, List<Approval> list) {
                            showAllDialog(position,list);
                        }
                    });
                }

                holder6Text.btn_oil_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (submitClickCallBack != null) {
                            submitClickCallBack.submitClick();
                        }
                    }
                });

                // Uses the flag as it stands at bind time. A later call to
                // setSubmitBackgroundResource(boolean) shows up only when the row is bound again.
                setSubmitBackgroundResource(holder6Text.btn_oil_submit, isSubmitBackgroundResource);

                break;
            case VALUE_LEFT_QI:
                final Holder7Text holder7Text;
                if (convertView == null) {
                    holder7Text = new Holder7Text();
                    view = LayoutInflater.from(context).inflate(R.layout.service_details_item_add,
                            null, false);
                    holder7Text.tv_account = (TextView) view.findViewById(R.id.tv_account);
                    holder7Text.et_oil_carNumber2 = (TextView) view.findViewById(R.id.et_oil_carNumber2);
                    holder7Text.line1 = view.findViewById(R.id.line1);
                    view.setTag(holder7Text);
                } else {
                    view = convertView;
                    holder7Text = (Holder7Text) view.getTag();
                }

                holder7Text.et_oil_carNumber2.setText(sysFieldForm.getValue());

                // Mode 0 shows the logged-in user as "nickName/account". Other modes show the
                // report's user name and need sysMaintainReport to be non-null.
                if (typeValue == 0) {
                    holder7Text.tv_account.setText(userBean.nickName + "/" + userBean.account);
                } else {
                    holder7Text.tv_account.setText(sysMaintainReport.getReportUserName());
                }

                // Tapping the approver text forwards the row position and entry to
                // yesStateCallBack. The adapter does not change the text itself.
                holder7Text.et_oil_carNumber2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (yesStateCallBack != null) {
                            yesStateCallBack.yesState1Click(position, sysFieldForm);
                        }
                    }
                });
                view.setPadding(0,0,0,20);
                holder7Text.line1.setBackground(context.getDrawable(R.drawable.shape_out_car_item_bot));
                break;
            case VALUE_LEFT_JIU:
                final Holder9Text holder9Text;
                if (convertView == null) {
                    holder9Text = new Holder9Text();
                    view = LayoutInflater.from(context).inflate(R.layout.add_service_itme_file,
                            null, false);
                    holder9Text.tv_read = view.findViewById(R.id.tv_read);
                    holder9Text.tv_name = (TextView) view.findViewById(R.id.tv_name);
                    holder9Text.tv_ago_photo = (TextView) view.findViewById(R.id.tv_ago_photo);
                    holder9Text.gridView_ago_photo = (MyGridView) view.findViewById(R.id.gridView_ago_photo);
                    holder9Text.btn_start_phote = (TextView) view.findViewById(R.id.btn_ago_oil_phote);
                    holder9Text.btn_oil_submit = view.findViewById(R.id.btn_oil_submit);
                    holder9Text.line_view = view.findViewById(R.id.line_view);
                    view.setTag(holder9Text);

                } else {
                    view = convertView;
                    holder9Text = (Holder9Text) view.getTag();
                }

                holder9Text.tv_name.setText(title);

                if (requiredFlag == 0) {
                    holder9Text.tv_read.setVisibility(View.INVISIBLE);
                } else {
                    holder9Text.tv_read.setVisibility(View.VISIBLE);
                }

                // The ZFileBean list holds the attachments. When it is null, the grid adapter and
                // the counter are left untouched, and the tap handler does nothing.
                final List<ZFileBean> addOilBackPaths = sysFieldForm.getZFileBeanList();
                LogDog.e("addOilAgoPaths = " + addOilBackPaths);

                if (typeValue == 2) {
                    // In mode 2, a locked field (state 0) hides the add-file button. Outside mode
                    // 2 its visibility is not changed here.
                    if (state == 0) {
                        holder9Text.btn_start_phote.setVisibility(View.GONE);
                    } else {
                        holder9Text.btn_start_phote.setVisibility(View.VISIBLE);
                    }
                }
                if (addOilBackPaths != null) {
                    // A locked field in mode 2 shows the plain paths from getAddOilAgoPaths with
                    // DefaultFileTypeAdapter and no remove action. Every other case lists the
                    // ZFileBeans with AddFileTypeAdapter, whose item action forwards a removal.
                    if (typeValue == 2 && state == 0) {
                        final List<String> addOilAgoPaths = sysFieldForm.getAddOilAgoPaths();
                        if (addOilAgoPaths != null) {
                            DefaultFileTypeAdapter defaultFileTypeAdapter = new DefaultFileTypeAdapter(context,addOilAgoPaths);
                            holder9Text.gridView_ago_photo.setAdapter(defaultFileTypeAdapter);
                        }
                    } else {

                        AddFileTypeAdapter agoPhotoAdapter = new AddFileTypeAdapter(this.context, addOilBackPaths, new AddFileTypeAdapter.OnItemClickClass() {
                            @Override
                            public void OnItemClick(View v, ZFileBean zFileBean, int pos) {
                                if(removeImageCallBack!=null){
                                    // Reports the tapped index in the attachment grid with type 1
                                    // and the entry. The host is expected to drop the file and
                                    // rebind.
                                    removeImageCallBack.removeImageClick(pos, 1,sysFieldForm);
                                }
                            }
                        });
                        holder9Text.gridView_ago_photo.setAdapter(agoPhotoAdapter);
                    }
                }

                if (addOilBackPaths != null) {
                    // The counter is shown against a fixed 10. For example, 3 attachments display
                    // "3/10". Nothing here stops an eleventh file being added.
                    holder9Text.tv_ago_photo.setText(addOilBackPaths.size() + "/" + 10);

                }

                holder9Text.gridView_ago_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(context, ImageLookActivity.class);
                        if (addOilBackPaths != null) {
                            LogDog.e("path = " + addOilBackPaths.get(position));

                            String path = addOilBackPaths.get(position).getFilePath();
                            if (path.contains("https") && (path.contains(".png") || path.contains(".jpg") || path.contains(".jpeg"))) {
                                intent.putExtra("path", path);
                                intent.putExtra("load", true);
                                context.startActivity(intent);
                            } else if (path.contains(".png") || path.contains(".jpg") || path.contains(".jpeg")) {
                                intent.putExtra("path", path);
                                intent.putExtra("load", false);
                                context.startActivity(intent);
                            } else if (path.contains("https")) {
                                HttpUtils httpUtils = new HttpUtils();
                                // The target is the app's external pictures directory joined with
                                // the whole path string through File.separator.
                                String filePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + path;
                                LogDog.e("locationPath=" + filePath);
                                // The download runs asynchronously. On success the saved file is
                                // handed to CallOtherOpeanFile, and on failure the toast "下载异常" is
                                // shown.
                                httpUtils.download(addOilBackPaths.get(position).getFilePath(), filePath, new RequestCallBack<File>() {

                                    @Override
                                    public void onSuccess(ResponseInfo<File> responseInfo) {
                                        new CallOtherOpeanFile().openFile(context, new File(filePath));
                                    }

                                    @Override
                                    public void onFailure(HttpException e, String s) {
                                        AbToastUtil.showToast(context, "下载异常");
                                    }
                                });
                            } else {
                                //如果手机存储设备上就从手机里读取
                                new CallOtherOpeanFile().openFile(context, new File(path));
                            }
                        }
                    }
                });

                // The add-file button only forwards the entry. Picking or capturing the file, and
                // adding it to the list, is left to takePicClickCallBack.
                holder9Text.btn_start_phote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (takePicClickCallBack != null) {
                            takePicClickCallBack.takePicClickCallBack(sysFieldForm);
                        }
                    }
                });

                LogDog.e("approveFlag = " + approveFlag);
                LogDog.e("isShowSubmit = " + isShowSubmit);
                // The submit button is made visible only through this condition, which is met when
                // approveFlag is 0 or isShowSubmit is true.
                if (approveFlag == 0 || isShowSubmit) {
                    showSubmit(holder9Text);
                }

                // Only the pictureFileIds field shows line_view. Other attachment fields also
                // reset the row padding to zero, removing any padding left by a recycled view.
                if (fieldName.equals("pictureFileIds")) {
                    LogDog.e("附件设置背景20dp");
                    holder9Text.line_view.setVisibility(View.VISIBLE);
                } else {
                    view.setPadding(0, 0, 0, 0);
                    holder9Text.line_view.setVisibility(View.GONE);
                }
                break;
            default:
                // Returns the recycled view unchanged, or null when the list view offers none.
                view = convertView;
                break;
        }

        return view;
    }


    /**
     * Cached views of the attachment row. btn_oil_submit is made visible only by showSubmit, and
     * btn_start_phote is the add-file button.
     */
    class Holder9Text {
        private TextView tv_read, tv_name;
        private TextView tv_ago_photo;
        private MyGridView gridView_ago_photo;
        private TextView btn_start_phote;
        private Button btn_oil_submit;
        private View line_view;
    }

    //提交按钮
    private void showSubmit(Holder9Text holder9Text) {
        holder9Text.btn_oil_submit.setVisibility(View.VISIBLE);

        holder9Text.btn_oil_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (submitClickCallBack != null) {
                    submitClickCallBack.submitClick();
                }
            }
        });

        setSubmitBackgroundResource(holder9Text.btn_oil_submit, isSubmitBackgroundResource);
    }

    class Holder8Text {
        private Button btn_oil_submit;
    }

    //审批人
    class Holder7Text {
        private TextView et_oil_carNumber2;
        private LinearLayout line1;
        private TextView tv_account;
    }

    //审批列表
    class Holder6Text {
        private MyGridView myGridView;
        private LinearLayout line1;
        private Button btn_oil_submit;
    }

    //标题提示
    class HolderHintText {
        private TextView tv_title_hint;
    }

    //选择文本
    class HolderText {
        private TextView tv_read;
        private TextView tv_name, tv_value;
        private LinearLayout line3;
        private View view;
        private ImageView iv_edit;
    }

    class PhoneHolder {

        private TextView tv_read;
        private TextView tv_name, tv_ago_photo;
        private GridView gridView_ago_photo;
        private TextView btn_start_phote;
    }

    //编辑String
    class PhoneHolder1 {

        private TextView tv_read;
        private TextView tv_name;
        private EditText et_licheng;
        boolean isTextWatcherSet;
        private TextWatcher textWatcher;
        private ImageView iv_edit;

    }

    //带下拉框
    class PhoneHolder2 {

        private TextView tv_read;
        private TextView tv_name;
        private ImageView view;
        private LinearLayout layout_add;
        private ImageView iv_edit;
        private View line_view;

    }

    //编辑数字text,单行
    class PhoneHolder3 {

        private TextView tv_read;
        private TextView tv_name;
        private EditText et_licheng;
        private ImageView iv_edit;
        boolean isTextWatcherSet;
        private TextWatcher textWatcher;

    }

    //通用编辑框
    class Holder {

        private TextView tv_read;
        private TextView tv_name;
        private EditText tv_value;
        boolean isTextWatcherSet;
        private LinearLayout line1;
        private TextWatcher textWatcher;
        private ImageView iv_edit;
    }

    /**
     * Ties an EditText to the list position it was bound for. getView replaces it on every bind,
     * so the stored position always matches the row on screen.
     */
    private class MyTextWatcher implements TextWatcher {
        private int position;

        public MyTextWatcher(int pos) {
            this.position = pos;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Runs after every change, including the setText calls made during binding. The raw
            // text is forwarded unvalidated beyond the EditText's input filters.
            String value = s.toString();
            // The entry is looked up at change time, only to check whether its field is "phone".
            SysFieldForm sysFieldForm = list.get(position);
            if (editTextCallBack != null) {
                // Every text row reports here with its position. The host is responsible for
                // storing the value, since the list entry is not updated.
                editTextCallBack.editTextValue(position, value);

            }
            // Phone input is reported twice: once through editTextCallBack above and once here.
            if (phoneEditTextCallBack != null && sysFieldForm.getFieldName().equals("phone")) {
                phoneEditTextCallBack.editTextValue(position, value);
            }
        }
    }

    //编辑框具体控制
    public interface editTextCallBack {
        void editTextValue(int position, String value);
    }

    //编辑框具体控制
    public interface phoneEditTextCallBack {
        void editTextValue(int position, String value);
    }

    private ocrClickCallBack ocrClickCallBack;

    public interface ocrClickCallBack {
        void okClick(int position);
    }

    public interface lookClickCallBack {
        void lookClick(int position, int type);
    }

    //提交的回调
    public interface submitClickCallBack {
        void submitClick();
    }

    //删除图片的回调
    public interface removeImageCallBack {
        void removeImageClick(int position, int type,SysFieldForm sysFieldForm);
    }

    //添加明细
    public interface addMingXiCallBack {
        void addMingXi(int position, SysFieldForm sysFieldForm, final LinearLayout container, final ImageView imageView);
    }

    //拍摄图像
    public interface takePicClickCallBack {
        void takePicClickCallBack(SysFieldForm sysFieldForm);
    }

    //回调处理
    private editTextCallBack editTextCallBack;

    private phoneEditTextCallBack phoneEditTextCallBack;
    private submitClickCallBack submitClickCallBack;
    private removeImageCallBack removeImageCallBack;
    private addMingXiCallBack addMingXiCallBack;
    private takePicClickCallBack takePicClickCallBack;
    private lookClickCallBack lookClickCallBack;

    private notStateCallBack notStateCallBack;

    /**
     * Receives the dropdown row's position and entry along with that row's own container and icon.
     */
    public interface notStateCallBack {
        void notStateClick(int position,  SysFieldForm sysFieldForm, final LinearLayout container, final ImageView imageView);
    }

    private yesStateCallBack yesStateCallBack;

    /**
     * Receives the approver row's position and entry when its value text is tapped.
     */
    public interface yesStateCallBack {
        void yesState1Click(int position, SysFieldForm sysFieldForm);
    }

    /**
     * The setters only store the reference. Because listeners are read when events fire, a
     * listener may be set after the list is shown.
     */
    public void setPhoneEditTextCallBack(com.valtevio.car.adapter.AddInsuranceAdapter.phoneEditTextCallBack phoneEditTextCallBack) {
        this.phoneEditTextCallBack = phoneEditTextCallBack;
    }

    public void setEditTextCallBack(com.valtevio.car.adapter.AddInsuranceAdapter.editTextCallBack editTextCallBack) {
        this.editTextCallBack = editTextCallBack;
    }

    public void setOcrClickCallBack(com.valtevio.car.adapter.AddInsuranceAdapter.ocrClickCallBack ocrClickCallBack) {
        this.ocrClickCallBack = ocrClickCallBack;
    }

    public void setSubmitClickCallBack(com.valtevio.car.adapter.AddInsuranceAdapter.submitClickCallBack submitClickCallBack) {
        this.submitClickCallBack = submitClickCallBack;
    }

    public void setRemoveImageCallBack(com.valtevio.car.adapter.AddInsuranceAdapter.removeImageCallBack removeImageCallBack) {
        this.removeImageCallBack = removeImageCallBack;
    }

    public void setAddMingXiCallBack(com.valtevio.car.adapter.AddInsuranceAdapter.addMingXiCallBack addMingXiCallBack) {
        this.addMingXiCallBack = addMingXiCallBack;
    }

    public void setTakePicClickCallBack(com.valtevio.car.adapter.AddInsuranceAdapter.takePicClickCallBack takePicClickCallBack) {
        this.takePicClickCallBack = takePicClickCallBack;
    }

    public void setLookClickCallBack(com.valtevio.car.adapter.AddInsuranceAdapter.lookClickCallBack lookClickCallBack) {
        this.lookClickCallBack = lookClickCallBack;
    }

    public void setNotStateCallBack(notStateCallBack notStateCallBack) {
        this.notStateCallBack = notStateCallBack;
    }

    public void setYesStateCallBack(yesStateCallBack yesStateCallBack) {
        this.yesStateCallBack = yesStateCallBack;
    }

    /**
     * Accepts any TextView, which includes the Button fields in the holders. true selects
     * selector_btn_b and false selects selector_btn_r.
     */
    public void setSubmitBackgroundResource(TextView btn_oil_submit, boolean isSubmitBackgroundResource) {
        if (isSubmitBackgroundResource) {
            btn_oil_submit.setBackgroundResource(R.drawable.selector_btn_b);
        } else {
            btn_oil_submit.setBackgroundResource(R.drawable.selector_btn_r);
        }
    }

    /**
     * Only stores the flag. Rows already on screen keep their current background until they are
     * bound again.
     */
    public void setSubmitBackgroundResource(boolean isSubmitBackgroundResource) {
        this.isSubmitBackgroundResource = isSubmitBackgroundResource;
    }

    /**
     * Builds the name grid from each Approval's getName(), in list order, inside a CloseDialog.
     * The close icon dismisses it, and an empty list shows an empty grid.
     */
    private void showAllDialog( int i, List<Approval> list) {
        final CloseDialog dialog = new CloseDialog(context);
        dialog.setContentView(R.layout.addyong_look_all_dialog);

        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        GridView gridView_name = (GridView) dialog.findViewById(R.id.gridView_name);

        List<String> names = new ArrayList<>();
        for(int j=0;j<list.size();j++){
            names.add(list.get(j).getName());
        }

        YongcheNameAllAdapter yongcheNameAllAdapter = new YongcheNameAllAdapter(context,names);
        gridView_name.setAdapter(yongcheNameAllAdapter);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
