/*
 * Renders a list of form rows for a vehicle service record. Each SysFieldForm picks one of eleven
 * row layouts through its type. getView inflates a row or reuses a recycled one, caches its child
 * views in a holder for that type, and fills it from the form and from the adapter-wide mode
 * fields. typeValue sets the mode: 0 shows the signed-in user as applicant, 2 makes each row's
 * edit state follow its bizUpdateFlag, and any nonzero value preloads the numeric fields. The
 * shown code never writes edits or taps back to the forms; it passes them to optional callback
 * interfaces that the host sets, and each call is null-checked first.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valtevio.car.ImageLookActivity;
import com.valtevio.car.R;
import com.valtevio.car.car.MaintainReportItem;
import com.valtevio.car.car.MaintainReportPart;
import com.valtevio.car.car.StartCarBean;
import com.valtevio.car.car.SysFieldForm;
import com.valtevio.car.car.SysMaintainReport;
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
 * A multi-type BaseAdapter. Row appearance depends on each form's fields and on the constructor
 * flags, which hold for the adapter's lifetime except isSubmitBackgroundResource, which has a
 * setter.
 */
public class AddServiceAdapter extends BaseAdapter {
    /**
     * Set to the position of the type 0 row whose EditText most recently gained focus. It is
     * updated on every focus gain, so it tracks the latest row being edited.
     */
    private int currentEditFocusPosition;
    /**
     * One-shot guard for the maintainReportPartList row. The first bind that finds a non-empty
     * part list clears this flag and asks addMingXiCallBack to fill the container. Later binds,
     * including rebinds of recycled views, skip that step.
     */
    private boolean isWX = true;
    /**
     * Same one-shot guard as isWX, but for the maintainReportItemList row (type 8), which calls
     * addMingXi with mode 1 instead of 0.
     */
    private boolean isGS = true;
    /**
     * Picks the submit button drawable in setSubmitBackgroundResource: true gives selector_btn_b,
     * false gives selector_btn_r. A change only shows once rows of type 6 or 9 are bound again.
     */
    private boolean isSubmitBackgroundResource;
    /**
     * Read once in the constructor from Utils.readOAuth. Only the applicant row (type 7) uses it,
     * and only when typeValue is 0.
     */
    private UserBean userBean;
    /**
     * Source of the approval-flow list for the type 6 row. It must be non-null whenever the list
     * holds a type 6 form, because getWkFlowApplyList is called on it without a check.
     */
    private StartCarBean startCarBean;
    private editTextCallBack editTextCallBack;
    /**
     * Existing report used to preload detail rows and the applicant name. Types 2 and 8 check it
     * for null. Type 7 calls getReportUserName on it whenever typeValue is not 0, so it must be
     * set in that mode.
     */
    private SysMaintainReport sysMaintainReport;
    private submitClickCallBack submitClickCallBack;
    /**
     * Together with isShowSubmit, decides whether type 9 rows show their submit button: the button
     * is shown when approveFlag is 0 or isShowSubmit is true.
     */
    private int approveFlag;
    private boolean isShowSubmit;
    private ocrClickCallBack ocrClickCallBack;
    private removeImageCallBack removeImageCallBack;
    private addMingXiCallBack addMingXiCallBack;
    private takePicClickCallBack takePicClickCallBack;
    private lookClickCallBack lookClickCallBack;
    private notStateCallBack notStateCallBack;
    private yesStateCallBack yesStateCallBack;
    private cycleEditTextCallBack cycleEditTextCallBack;
    /**
     * Screen mode. 0 fills the applicant from the current user and skips numeric preloading. 2
     * turns on per-row edit control from bizUpdateFlag. Any nonzero value preloads cost and
     * mileage.
     */
    private int typeValue;
    Context context;
    /**
     * Backing data. Positions passed to callbacks index into this list, and every form's type must
     * lie in 0..10.
     */
    List<SysFieldForm> list;
    /**
     * Row type codes, compared with SysFieldForm.getType() in getItemViewType. Each code selects
     * one layout and one holder class in getView.
     */
    public static final int VALUE_TIME_TIP = 0;
    public static final int VALUE_LEFT_TEXT = 1;//EditText
    public static final int VALUE_LEFT_SAN = 2;//图片和文件
    public static final int VALUE_LEFT_TEXTVIEW = 3;
    public static final int VALUE_LEFT_SI = 4;
    public static final int VALUE_LEFT_WU = 5;
    public static final int VALUE_LEFT_LIU = 6;
    public static final int VALUE_LEFT_QI = 7;
    public static final int VALUE_LEFT_BA = 8;
    public static final int VALUE_LEFT_JIU = 9;
    public static final int VALUE_LEFT_SHI = 10;

    /**
     * Must stay greater than the largest type code. AbsListView keeps one recycle heap per type,
     * so a type at or above this count fails when views are recycled.
     */
    public static final int TYPE_COUNT = 11;


    /**
     * Stores the arguments as given. The signed-in user is read here and only here, so a user
     * change after construction is not reflected.
     */
    public AddServiceAdapter(List<SysFieldForm> list, Context context, int typeValue, StartCarBean startCarBean, SysMaintainReport sysMaintainReport, int approveFlag, boolean isShowSubmit, boolean isSubmitBackgroundResource) {
        this.list = list;
        this.context = context;
        this.typeValue = typeValue;
        userBean = Utils.readOAuth(context);
        this.startCarBean = startCarBean;
        this.sysMaintainReport = sysMaintainReport;
        this.approveFlag = approveFlag;
        this.isShowSubmit = isShowSubmit;
        this.isSubmitBackgroundResource = isSubmitBackgroundResource;

    }

    @Override
    public int getCount() {
        // The list must be non-null. An empty list gives zero rows and getView is never called.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return i;
    }


    @Override
    public int getItemViewType(final int position) {//返回多布局的类型，从0开始
        // Returns the form's type code unchanged. The recycler then only hands getView a
        // convertView that was built for that same type.
        SysFieldForm form = list.get(position);
        return form.getType();
    }

    @Override
    public int getViewTypeCount() {//区分多少种布局
        return TYPE_COUNT;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // The per-row flags are read once up front and captured by the listeners below.
        // requiredFlag 0 hides the required marker, showFlag 0 collapses the row body, and
        // bizUpdateFlag 1 allows editing in mode 2.
        final SysFieldForm bean = list.get(position);
        // 内容
        final int requiredFlag = bean.getRequiredFlag();
        int getType = getItemViewType(position);
        final int updataFlag = bean.getBizUpdateFlag();
        final String value = bean.getValue();
        final String fieldLabel = bean.getFieldLabel();
        final String fieldName = bean.getFieldName();
        final int showFlag = bean.getShowFlag();
        // Each case either inflates its layout and stores a new holder as the view's tag, or
        // reuses the holder from the recycled view's tag. The tag always holds the same holder
        // class because the recycler matches view types.
        switch (getType) {
            case VALUE_TIME_TIP: {//时间和标签
                final Holder holder;
                if (view == null) {
                    holder = new Holder();
                    // Inflated without a parent, so the root element's XML layout parameters are
                    // not applied.
                    view = LayoutInflater.from(context).inflate(R.layout.edit_default_item, null);
                    holder.tv_read = (TextView) view.findViewById(R.id.tv_read);
                    holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                    holder.tv_value = (EditText) view.findViewById(R.id.tv_value);
                    holder.line1 = (LinearLayout) view.findViewById(R.id.line1);
                    holder.iv_edit = (ImageView) view.findViewById(R.id.iv_edit);

                    view.setTag(holder);
                } else {// 有直接获得ViewHolder
                    holder = (Holder) view.getTag();
                }
                /*给TV编辑框设置数据 */
                if (holder.textWatcher != null) {
                    holder.isTextWatcherSet = false;
                    holder.tv_value.removeTextChangedListener(holder.textWatcher);
                }


                // The new watcher is attached before setText below. Each bind therefore itself
                // reports the stored value to editTextCallBack for this position through
                // MyTextWatcher.
                if (!holder.isTextWatcherSet) {
                    // 添加文本改变监听器
                    holder.textWatcher = new MyTextWatcher(position);
                    holder.tv_value.addTextChangedListener(holder.textWatcher);
                    holder.isTextWatcherSet = true;
                }

                // The listener is replaced on every bind, so the captured position always matches
                // the row currently shown.
                holder.tv_value.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (hasFocus) {
                            LogDog.e(fieldLabel + "没有焦点了,设置值:");
                            // hasFocus is true when the field gains focus, so this records the row now
                            // being edited.
                            currentEditFocusPosition = position;
                        }
                    }
                });

                holder.tv_name.setText(fieldLabel);
                // Fires the watcher just attached. A null value clears the field.
                holder.tv_value.setText(value);
                holder.tv_value.setHint("请输入(" + fieldLabel + ")");

                // INVISIBLE rather than GONE keeps the marker's space, so labels line up whether
                // or not the field is required.
                if (requiredFlag == 0) {
                    holder.tv_read.setVisibility(View.INVISIBLE);
                } else {
                    holder.tv_read.setVisibility(View.VISIBLE);
                }

                // GONE collapses the row's main container, so a form with showFlag 0 takes no
                // height while still counting as a list position.
                if (showFlag == 0) {
                    holder.line1.setVisibility(View.GONE);
                } else {
                    holder.line1.setVisibility(View.VISIBLE);
                }

                // Only mode 2 touches the enabled state and the edit icon. typeValue has no
                // setter, so in other modes these views keep their layout defaults.
                if (typeValue == 2) {
                    if (updataFlag == 1) {
                        holder.tv_value.setEnabled(true);
                        holder.iv_edit.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_value.setEnabled(false);
                        holder.iv_edit.setVisibility(View.GONE);
                    }
                }


                break;
            }
            // Single-voucher photo row. Its label, required marker and capture button are bound
            // for every form of this type, but the photo grid is filled only for the voucherFileId
            // field.
            case VALUE_LEFT_TEXT: {
                final PhoneHolder holder;
                if (view == null) {
                    holder = new PhoneHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.add_oil_itme_phone, null);
                    holder.tv_read = (TextView) view.findViewById(R.id.tv_read);
                    holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                    holder.tv_ago_photo = (TextView) view.findViewById(R.id.tv_ago_photo);
                    holder.gridView_ago_photo = (GridView) view.findViewById(R.id.gridView_ago_photo);
                    holder.btn_start_phote = (TextView) view.findViewById(R.id.btn_ago_oil_phote);

                    view.setTag(holder);
                } else {
                    holder = (PhoneHolder) view.getTag();
                }
                holder.tv_name.setText(fieldLabel);
                if (requiredFlag == 0) {
                    holder.tv_read.setVisibility(View.INVISIBLE);
                } else {
                    holder.tv_read.setVisibility(View.VISIBLE);
                }
                if (fieldName.equals("voucherFileId")) {
                    final List<String> addOilAgoPaths = bean.getAddOilBackPaths();
                    if (addOilAgoPaths != null) {
                        LogDog.e("addOilAgoPaths = " + addOilAgoPaths);
                        // Mode 2 without update rights shows a read-only grid and hides the
                        // capture button. Otherwise AddWeiBaoAdapter is used, and its item
                        // callback passes the index, list code 0 and the form to
                        // removeImageCallBack.
                        if (typeValue == 2 && updataFlag == 0) {
                            IamgeDefuatAdapter imamgeAdapter = new IamgeDefuatAdapter(context, addOilAgoPaths);
                            holder.gridView_ago_photo.setAdapter(imamgeAdapter);
                            holder.btn_start_phote.setVisibility(View.GONE);
                        } else {
                            AddWeiBaoAdapter imamgeAdapter = new AddWeiBaoAdapter(context, addOilAgoPaths, new AddWeiBaoAdapter.OnItemClickClass() {
                                @Override
                                public void OnItemClick(View v, String path, int position1) {
                                    if (removeImageCallBack != null) {
                                        removeImageCallBack.removeImageClick(position1, 0, bean);
                                    }
                                }
                            });
                            holder.gridView_ago_photo.setAdapter(imamgeAdapter);
                        }

                    }

                    if (addOilAgoPaths != null) {
                        // The counter shows the photo count against a limit of one, for example
                        // "1/1". A null list shows "0/1".
                        holder.tv_ago_photo.setText(addOilAgoPaths.size() + "/1");
                    } else {
                        holder.tv_ago_photo.setText("0/1");
                    }
                    // Tapping a thumbnail opens ImageLookActivity with that path and the load flag
                    // set to true.
                    holder.gridView_ago_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(context, ImageLookActivity.class);
                            String s = addOilAgoPaths.get(position);
                            intent.putExtra("path", s);
                            intent.putExtra("load", true);
                            if (s.contains("https")) {
                                intent.putExtra("load", true);
                            }
                            context.startActivity(intent);
                        }
                    });
                }



                // The capture request carries the form itself, so the host knows which field the
                // new picture belongs to.
                holder.btn_start_phote.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (takePicClickCallBack != null) {
                            takePicClickCallBack.takePicClickCallBack(bean);
                        }
                    }
                });
                break;
            }
            // Expandable detail section. Its label and edit icon are bound here, while its child
            // rows are added into layout_add by the host through callbacks.
            case VALUE_LEFT_SAN: {//服务明细和故障点检列表
                PhoneHolder2 holder;
                if (view == null) {
                    holder = new PhoneHolder2();
                    view = LayoutInflater.from(context).inflate(R.layout.add_server_item, null);
                    holder.tv_read = (TextView) view.findViewById(R.id.tv_read);
                    holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                    holder.view = (ImageView) view.findViewById(R.id.view);
                    holder.layout_add = (LinearLayout) view.findViewById(R.id.layout_add);
                    holder.iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
                    view.setTag(holder);
                } else {
                    holder = (PhoneHolder2) view.getTag();
                }
                holder.tv_name.setText(fieldLabel);
                if (requiredFlag == 0) {
                    holder.tv_read.setVisibility(View.INVISIBLE);
                } else {
                    holder.tv_read.setVisibility(View.VISIBLE);
                }
                if (typeValue == 2) {
                    if (updataFlag == 1) {
                        holder.iv_edit.setVisibility(View.VISIBLE);
                    } else {
                        holder.iv_edit.setVisibility(View.GONE);
                    }
                }
                /**
                 * 从动态布局中获取LinearLayout
                 */
                final LinearLayout container = (LinearLayout) view.findViewById(R.id.layout_add);
                final ImageView imageView = (ImageView) view.findViewById(R.id.view);
                // Tapping the image passes the position, the form, the container and the image to
                // notStateCallBack. Expanding, collapsing or adding rows is left to the host.
                holder.view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (notStateCallBack != null) {
                            notStateCallBack.notStateClick(position, bean, container, imageView);
                        }
                    }
                });

                if (sysMaintainReport != null) {
                    List<MaintainReportPart> maintainReportPartList = sysMaintainReport.getMaintainReportPartList();
                    // The conditions are checked in order: field name, then the guard, then the
                    // size. getMaintainReportPartList must therefore be non-null only on the first
                    // bind of the maintainReportPartList row. addMingXi mode 0 marks parts.
                    if (fieldName.equals("maintainReportPartList") && isWX && maintainReportPartList.size() > 0) {
                        isWX = false;

                        if (addMingXiCallBack != null) {
                            addMingXiCallBack.addMingXi(0, bean, container, imageView);
                        }

                    }
                }

                break;
            }
            // Read-only text row with a "请选择" hint plus the label. The value is shown as text, and
            // only mode 2 can disable it.
            case VALUE_LEFT_TEXTVIEW: {
                final HolderText holderText;
                if (view == null) {
                    holderText = new HolderText();
                    view = LayoutInflater.from(context).inflate(R.layout.oil_text_item, null);
                    holderText.tv_read = (TextView) view.findViewById(R.id.tv_read);
                    holderText.tv_name = (TextView) view.findViewById(R.id.tv_name);
                    holderText.tv_value = (TextView) view.findViewById(R.id.tv_value);
                    holderText.line3 = (LinearLayout) view.findViewById(R.id.line3);
                    holderText.view = view.findViewById(R.id.view);
                    holderText.iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
                    view.setTag(holderText);
                } else {
                    holderText = (HolderText) view.getTag();
                }
                holderText.tv_name.setText(fieldLabel);
                holderText.tv_value.setHint("请选择" + fieldLabel);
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

                if (typeValue == 2) {
                    if (updataFlag == 1) {
                        holderText.tv_value.setEnabled(true);
                        holderText.iv_edit.setVisibility(View.VISIBLE);
                    } else {
                        holderText.tv_value.setEnabled(false);
                        holderText.iv_edit.setVisibility(View.GONE);
                    }
                }
                break;
            }
            // Numeric input row for cost or mileage. Text changes go to editTextCallBack through
            // MyTextWatcher.
            case VALUE_LEFT_SI: {//数字输入框:保养价钱,
                final PhoneHolder3 holder;
                if (view == null) {
                    holder = new PhoneHolder3();
                    view = LayoutInflater.from(context).inflate(R.layout.edit_number_item, null);
                    holder.tv_read = (TextView) view.findViewById(R.id.tv_read);
                    holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                    holder.et_licheng = (EditText) view.findViewById(R.id.et_licheng);
                    holder.iv_edit = (ImageView) view.findViewById(R.id.iv_edit);

                    view.setTag(holder);
                } else {
                    holder = (PhoneHolder3) view.getTag();
                }

                holder.tv_name.setText(fieldLabel);
                if (requiredFlag == 0) {
                    holder.tv_read.setVisibility(View.INVISIBLE);
                } else {
                    holder.tv_read.setVisibility(View.VISIBLE);
                }

                if (typeValue == 2) {
                    if (updataFlag == 1) {
                        holder.et_licheng.setEnabled(true);
                        holder.iv_edit.setVisibility(View.VISIBLE);
                    } else {
                        holder.et_licheng.setEnabled(false);
                        holder.iv_edit.setVisibility(View.GONE);
                    }
                }

                // Filters are replaced rather than added to on every bind, so recycled views do
                // not stack filters.
                holder.et_licheng.setFilters(new InputFilter[]{new NumberInputFilter(8, 2)});
                if (holder.textWatcher != null) {
                    holder.et_licheng.removeTextChangedListener(holder.textWatcher);
                }

                // Nonzero modes preload the stored number, formatted with "0.##": 1200.0 becomes
                // "1200", 99.999 becomes "100", and 0 becomes empty so the hint shows. Only
                // maintainCost and dashboardMileage are preloaded. Multiplying by 1.0D turns the
                // getter's result into a double.
                if (typeValue != 0) {
                    DecimalFormat df = new DecimalFormat("0.##");
                    if (fieldName.equals("maintainCost")) {
                        holder.et_licheng.setText(bean.getMaintainCost() * 1.0D == 0.0d ? "" : df.format(bean.getMaintainCost() * 1.0D));
                    } else if (fieldName.equals("dashboardMileage")) {
                        holder.et_licheng.setText(bean.getDashboardMileage() * 1.0D == 0.0d ? "" : df.format(bean.getDashboardMileage() * 1.0D));
                    }

                }

                // The old watcher is removed before the new one is attached, and after the
                // preload. Unlike type 0, loading the value here does not fire a callback.
                if (holder.textWatcher != null) {
                    holder.isTextWatcherSet = false;
                    holder.et_licheng.removeTextChangedListener(holder.textWatcher);
                }

                if (!holder.isTextWatcherSet) {
                    holder.textWatcher = new MyTextWatcher(position);
                    holder.et_licheng.addTextChangedListener(holder.textWatcher);
                    holder.isTextWatcherSet = true;
                }

                break;
            }
            // Section heading row. It only shows the form's label and has no input or listeners.
            case VALUE_LEFT_WU: {//添点信息
                HolderHintText holderHintext;
                if (view == null) {
                    holderHintext = new HolderHintText();
                    view = LayoutInflater.from(context).inflate(R.layout.add_hint_item, null);
                    holderHintext.tv_title_hint = (TextView) view.findViewById(R.id.tv_title_hint);
                    view.setTag(holderHintext);
                } else {
                    holderHintext = (HolderHintText) view.getTag();
                }
                holderHintext.tv_title_hint.setText(bean.getFieldLabel());
                break;
            }
            // Approval-flow row with a submit button. The approver grid is built from
            // startCarBean's WkFlowApplyList, and a "look all" tap on it opens showAllDialog with
            // that group's approvals.
            case VALUE_LEFT_LIU: {//审批流
                Holder6Text holder;
                if (view == null) {
                    holder = new Holder6Text();
                    view = LayoutInflater.from(context).inflate(R.layout.add_service_apperver_item, null);
                    holder.myGridView = (MyGridView) view.findViewById(R.id.mygridView);
                    holder.line1 = (LinearLayout) view.findViewById(R.id.line1);
                    holder.btn_oil_submit = (Button) view.findViewById(R.id.btn_oil_submit);


                    view.setTag(holder);
                } else {
                    holder = (Holder6Text) view.getTag();
                }

                List<WkFlowApply> wkFlowApplyList = startCarBean.getWkFlowApplyList();
                if (wkFlowApplyList != null) {
                    AddYongCheShenPiAdapter addYongCheShenPiAdapter = new AddYongCheShenPiAdapter(wkFlowApplyList, context, 0);
                    holder.myGridView.setAdapter(addYongCheShenPiAdapter);
                    // setPadding uses pixels, so this 20 px bottom gap does not scale with screen
                    // density. The padding and rounded background are applied only when the
                    // approval list is non-null.
                    view.setPadding(0, 0, 0, 20);
                    holder.line1.setBackground(context.getDrawable(R.drawable.shape_out_car_item_bot));
                    addYongCheShenPiAdapter.setOnItemLookAllClick(new AddYongCheShenPiAdapter.onItemLookAllClick() {
                        @Override
                        public void onItemLookAllClick(int type, List<Approval> list) {
                            showAllDialog(type, list);
                        }
                    });
                }

                // Submitting always goes through submitClickCallBack. The button's drawable comes
                // from the current isSubmitBackgroundResource.
                holder.btn_oil_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (submitClickCallBack != null) {
                            submitClickCallBack.submitClick();
                        }
                    }
                });

                setSubmitBackgroundResource(holder.btn_oil_submit, isSubmitBackgroundResource);

                break;
            }
            // Applicant row. Mode 0 shows the signed-in user as nickName/account, while other
            // modes show the report's user name. The form value shows in a second text view.
            case VALUE_LEFT_QI: {//申请人
                Holder7Text holder;
                if (view == null) {
                    holder = new Holder7Text();
                    view = LayoutInflater.from(context).inflate(R.layout.service_details_item_add, null);
                    holder.tv_account = (TextView) view.findViewById(R.id.tv_account);
                    holder.et_oil_carNumber2 = (TextView) view.findViewById(R.id.et_oil_carNumber2);
                    holder.line1 = (LinearLayout) view.findViewById(R.id.line1);
                    view.setTag(holder);
                } else {
                    holder = (Holder7Text) view.getTag();
                }
                holder.et_oil_carNumber2.setText(bean.getValue());
                if (typeValue == 0) {
                    holder.tv_account.setText(userBean.nickName + "/" + userBean.account);
                } else {
                    holder.tv_account.setText(sysMaintainReport.getReportUserName());
                }

                // Tapping the value passes the position and form to yesStateCallBack, which does
                // the selection.
                holder.et_oil_carNumber2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (yesStateCallBack != null) {
                            yesStateCallBack.yesState1Click(position, bean);
                        }
                    }
                });

                view.setPadding(0, 0, 0, 20);
                holder.line1.setBackground(context.getDrawable(R.drawable.shape_out_car_item_bot));
                break;
            }
            // Expandable list section used for maintenance items, with the same container and
            // arrow hand-off to callbacks as type 2.
            case VALUE_LEFT_BA: {//保养提醒,//故障点检列表
                Holder8Text holder;
                if (view == null) {
                    holder = new Holder8Text();
                    view = LayoutInflater.from(context).inflate(R.layout.add_server_item2, null);
                    holder.tv_read = (TextView) view.findViewById(R.id.tv_read);
                    holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                    holder.view = (ImageView) view.findViewById(R.id.view);
                    holder.layout_add = (LinearLayout) view.findViewById(R.id.layout_add);
                    holder.iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
                    holder.line_view = view.findViewById(R.id.line_view);
                    holder.line3 = (RelativeLayout) view.findViewById(R.id.line3);

                    view.setTag(holder);
                } else {
                    holder = (Holder8Text) view.getTag();
                }

                holder.tv_name.setText(fieldLabel);
                if (requiredFlag == 0) {
                    holder.tv_read.setVisibility(View.INVISIBLE);
                } else {
                    holder.tv_read.setVisibility(View.VISIBLE);
                }

                if (typeValue == 2) {
                    if (updataFlag == 1) {
                        holder.iv_edit.setVisibility(View.VISIBLE);
                    } else {
                        holder.iv_edit.setVisibility(View.GONE);
                    }
                }
                /**
                 * 从动态布局中获取LinearLayout
                 */
                final LinearLayout container = (LinearLayout) view.findViewById(R.id.layout_add);
                final ImageView imageView = (ImageView) view.findViewById(R.id.view);
                holder.view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (notStateCallBack != null) {
                            notStateCallBack.notStateClick(position, bean, container, imageView);
                        }
                    }
                });

                if (sysMaintainReport != null) {
                    List<MaintainReportItem> maintainReportItemList = sysMaintainReport.getMaintainReportItemList();
                    // Fires at most once per adapter instance: the first bind of the
                    // maintainReportItemList row that finds existing items calls addMingXi with
                    // mode 1. getMaintainReportItemList must be non-null on that bind.
                    if (fieldName.equals("maintainReportItemList") && isGS && maintainReportItemList.size() > 0) {
                        isGS = false;

                        if (addMingXiCallBack != null) {
                            addMingXiCallBack.addMingXi(1, bean, container, imageView);
                        }

                    }
                }

                // Only the maintainReportItemList row shows its divider. Every other type 8 row
                // hides it, which also resets recycled views.
                if (fieldName.equals("maintainReportItemList")) {
                    holder.line_view.setVisibility(View.VISIBLE);
                } else {
                    holder.line_view.setVisibility(View.GONE);
                }

                break;
            }
            // Multi-file attachment row with an optional submit button. Edit mode works on the
            // form's ZFileBean list, while display mode shows string paths from getAddOilAgoPaths.
            case VALUE_LEFT_JIU: {//保养图片和其他
                final Holder9Text holder;
                if (view == null) {
                    holder = new Holder9Text();
                    view = LayoutInflater.from(context).inflate(R.layout.add_service_itme_file, null);
                    holder.tv_read = (TextView) view.findViewById(R.id.tv_read);
                    holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                    holder.tv_ago_photo = (TextView) view.findViewById(R.id.tv_ago_photo);
                    holder.gridView_ago_photo = (MyGridView) view.findViewById(R.id.gridView_ago_photo);
                    holder.btn_start_phote = (TextView) view.findViewById(R.id.btn_ago_oil_phote);
                    holder.btn_oil_submit = (Button) view.findViewById(R.id.btn_oil_submit);
                    holder.line1 = (LinearLayout) view.findViewById(R.id.line1);
                    holder.line_view = view.findViewById(R.id.line_view);


                    view.setTag(holder);
                } else {
                    holder = (Holder9Text) view.getTag();
                }
                holder.tv_name.setText(fieldLabel);
                if (requiredFlag == 0) {
                    holder.tv_read.setVisibility(View.INVISIBLE);
                } else {
                    holder.tv_read.setVisibility(View.VISIBLE);
                }
                final List<ZFileBean> addOilBackPaths = bean.getZFileBeanList();
                // In read-only mode the capture button is hidden; otherwise it is shown.
                if (typeValue == 2 && updataFlag == 0) {
                    holder.btn_start_phote.setVisibility(View.GONE);
                } else {
                    holder.btn_start_phote.setVisibility(View.VISIBLE);
                }
                if (addOilBackPaths != null) {
                    // Display mode needs both lists. The ZFileBean list must be non-null to reach
                    // this branch, but the grid is filled from the string path list.
                    if (typeValue == 2 && updataFlag == 0) {//展示
                        List<String> addOilAgoPaths = bean.getAddOilAgoPaths();
                        if (addOilAgoPaths != null) {
                            DefaultFileTypeAdapter addFileTypeAdapter = new DefaultFileTypeAdapter(context, addOilAgoPaths);
                            holder.gridView_ago_photo.setAdapter(addFileTypeAdapter);
                        }
                    } else {
                        // Edit mode lists the ZFileBeans with a removal hook that passes the
                        // index, list code 1 and the form to removeImageCallBack. Code 0 is used
                        // by the voucher row.
                        AddFileTypeAdapter addFileTypeAdapter = new AddFileTypeAdapter(context, addOilBackPaths, new AddFileTypeAdapter.OnItemClickClass() {
                            @Override
                            public void OnItemClick(View v, ZFileBean path, int position1) {
                                if (removeImageCallBack != null) {
                                    removeImageCallBack.removeImageClick(position1, 1, bean);
                                }
                            }
                        });
                        holder.gridView_ago_photo.setAdapter(addFileTypeAdapter);
                    }
                }

                if (addOilBackPaths != null) {
                    // The counter shows the file count against a limit of ten, for example "3/10".
                    // When the list is null the text is left as it was.
                    holder.tv_ago_photo.setText(addOilBackPaths.size() + "/10");
                }

                // The tapped position indexes the list the grid shows: the string paths in display
                // mode, the ZFileBeans otherwise.
                holder.gridView_ago_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(context, ImageLookActivity.class);
                        if (addOilBackPaths != null) {
                            // Routing: a path containing https and an image extension opens in
                            // ImageLookActivity with load true, and any other https path is
                            // downloaded first. A non-https image opens with load false, and any
                            // other non-https path is opened as a local file. The checks are
                            // case-sensitive substring matches on the whole path.
                            String filePath1 = typeValue == 2 && updataFlag == 0 ? bean.getAddOilAgoPaths().get(position) : addOilBackPaths.get(position).getFilePath();
                            LogDog.e("path = " + filePath1);
                            if (filePath1.contains("https")) {
                                if (filePath1.contains(".png") || filePath1.contains(".jpg") || filePath1.contains(".jpeg")) {
                                    intent.putExtra("path", filePath1);
                                    intent.putExtra("load", true);
                                    context.startActivity(intent);
                                } else {
                                    HttpUtils httpUtils = new HttpUtils();
                                    // The download target is the app's external Pictures directory
                                    // with the file name appended. The file is opened with an
                                    // outside viewer only after onSuccess; a failure shows a
                                    // toast.
                                    String path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + filePath1.substring(filePath1.lastIndexOf('/') + 1);
                                    LogDog.e("locationPath=" + path);
                                    httpUtils.download(filePath1,
                                            path, new RequestCallBack<File>() {
                                                @Override
                                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                                    new CallOtherOpeanFile().openFile(context, new File(path));
                                                }

                                                @Override
                                                public void onFailure(HttpException e, String s) {
                                                    AbToastUtil.showToast(context, "下载异常");
                                                }
                                            });
                                }
                            } else if (filePath1.contains(".png") || filePath1.contains(".jpg") || filePath1.contains(".jpeg")) {
                                intent.putExtra("path", filePath1);
                                intent.putExtra("load", false);
                                context.startActivity(intent);
                            } else {
                                new CallOtherOpeanFile().openFile(context, new File(filePath1));
                            }
                        }

                    }
                });

                // Adds a file to this form through the host, the same way as the voucher row's
                // capture button.
                holder.btn_start_phote.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (takePicClickCallBack != null) {
                            takePicClickCallBack.takePicClickCallBack(bean);
                        }
                    }
                });

                // The button is made visible here when approveFlag is 0 or isShowSubmit is true.
                // Its click and background are set in showSubmit.
                if (approveFlag == 0 || isShowSubmit == true) {
                    showSubmit(holder);
                }
                // The pictureFileIds row gets the rounded bottom background and a divider. Every
                // other type 9 row gets zero padding, a white background and no divider.
                if (fieldName.equals("pictureFileIds")) {
                    holder.line1.setBackground(context.getDrawable(R.drawable.shape_out_car_item_bot));
                    holder.line_view.setVisibility(View.VISIBLE);
                } else {
                    view.setPadding(0, 0, 0, 0);
                    holder.line1.setBackgroundColor(context.getResources().getColor(R.color.whites));
                    holder.line_view.setVisibility(View.GONE);
                }
                break;
            }
            // Mileage input row. It shares the numeric layout with type 4 but reports edits to
            // cycleEditTextCallBack instead of editTextCallBack.
            case VALUE_LEFT_SHI: {//左边是时间,右边输入框,dashboardMileage:里程
                final PhoneHolder11 holder;
                if (view == null) {
                    holder = new PhoneHolder11();
                    view = LayoutInflater.from(context).inflate(R.layout.edit_number_item, null);
                    holder.tv_read = (TextView) view.findViewById(R.id.tv_read);
                    holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                    holder.et_licheng = (EditText) view.findViewById(R.id.et_licheng);
                    holder.iv_edit = (ImageView) view.findViewById(R.id.iv_edit);

                    view.setTag(holder);
                } else {
                    holder = (PhoneHolder11) view.getTag();
                }

                holder.tv_name.setText(fieldLabel);
                if (requiredFlag == 0) {
                    holder.tv_read.setVisibility(View.INVISIBLE);
                } else {
                    holder.tv_read.setVisibility(View.VISIBLE);
                }

                if (typeValue == 2) {
                    if (updataFlag == 1) {
                        holder.et_licheng.setEnabled(true);
                        holder.iv_edit.setVisibility(View.VISIBLE);
                    } else {
                        holder.et_licheng.setEnabled(false);
                        holder.iv_edit.setVisibility(View.GONE);
                    }
                }
                // The watcher is detached here, before the preload below, so filling in the stored
                // mileage does not fire cycleEditTextCallBack.
                holder.et_licheng.setFilters(new InputFilter[]{new NumberInputFilter(8, 2)});
                if (holder.textWatcher != null) {
                    holder.isTextWatcherSet = false;
                    holder.et_licheng.removeTextChangedListener(holder.textWatcher);
                }
                // Only dashboardMileage is preloaded, with the same "0.##" rule as type 4: zero
                // shows empty and 15000.0 shows "15000".
                if (typeValue != 0) {
                    DecimalFormat df = new DecimalFormat("0.##");
                    if (fieldName.equals("dashboardMileage")) {
                        holder.et_licheng.setText(bean.getDashboardMileage() * 1.0D == 0.0d ? "" : df.format(bean.getDashboardMileage() * 1.0D));
                    }
                }

                // A fresh listener is attached on each bind, after the value loads, and keeps the
                // position of this bind. It is stored so the next bind can remove it.
                if (!holder.isTextWatcherSet) {
                    holder.textWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // Each change sends the full current text with this row's position,
                            // not just the changed characters.
                            LogDog.e(editable);

                            if (cycleEditTextCallBack != null) {
                                cycleEditTextCallBack.cycleEditTextValue(position, editable.toString());
                            }
                        }
                    };
                    holder.et_licheng.addTextChangedListener(holder.textWatcher);
                    holder.isTextWatcherSet = true;
                }
                break;
            }

        }


        // Returns the built or reused row. A type outside the cases leaves convertView unchanged,
        // which is null on first use.
        return view;
    }

    /**
     * Shows the type 9 submit button and wires it to submitClickCallBack, with the same drawable
     * rule as the approval row.
     */
    private void showSubmit(Holder9Text holder) {
        holder.btn_oil_submit.setVisibility(View.VISIBLE);
        holder.btn_oil_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (submitClickCallBack != null) {
                    submitClickCallBack.submitClick();
                }
            }
        });

        setSubmitBackgroundResource(holder.btn_oil_submit, isSubmitBackgroundResource);

    }

    /**
     * Each listener reads its callback field when the event fires, not when it is created. A
     * callback set after rows are bound still receives later events, and setting null silences
     * them.
     */
    public void setCycleEditTextCallBack(cycleEditTextCallBack cycleEditTextCallBack) {
        this.cycleEditTextCallBack = cycleEditTextCallBack;
    }

    public void setEditTextCallBack(editTextCallBack editTextCallBack) {
        this.editTextCallBack = editTextCallBack;
    }

    public void setOcrClickCallBack(ocrClickCallBack ocrClickCallBack) {
        this.ocrClickCallBack = ocrClickCallBack;
    }

    public void setSubmitClickCallBack(submitClickCallBack submitClickCallBack) {
        this.submitClickCallBack = submitClickCallBack;
    }

    public void setRemoveImageCallBack(removeImageCallBack removeImageCallBack) {
        this.removeImageCallBack = removeImageCallBack;
    }

    public void setAddMingXiCallBack(addMingXiCallBack addMingXiCallBack) {
        this.addMingXiCallBack = addMingXiCallBack;
    }

    public void setTakePicClickCallBack(takePicClickCallBack takePicClickCallBack) {
        this.takePicClickCallBack = takePicClickCallBack;
    }

    public void setLookClickCallBack(lookClickCallBack lookClickCallBack) {
        this.lookClickCallBack = lookClickCallBack;
    }

    public void setNotStateCallBack(notStateCallBack notStateCallBack) {
        this.notStateCallBack = notStateCallBack;
    }

    public void setYesStateCallBack(yesStateCallBack yesStateCallBack) {
        this.yesStateCallBack = yesStateCallBack;
    }

    /**
     * Receives every text change of the type 0 and type 4 inputs, keyed by list position,
     * including the change caused by loading a type 0 value.
     */
    public interface editTextCallBack {
        void editTextValue(int position, String s);
    }

    /**
     * Receives text changes from the type 10 mileage input only.
     */
    public interface cycleEditTextCallBack {
        void cycleEditTextValue(int position, String value);
    }

    public interface ocrClickCallBack {
        void okClick(int position);
    }

    /**
     * Invoked by the submit buttons of type 6 and type 9 rows.
     */
    public interface submitClickCallBack {
        void submitClick();
    }

    /**
     * position is the index in the tapped grid's list. b is 0 for the voucher row's string paths
     * and 1 for the type 9 ZFileBean list.
     */
    public interface removeImageCallBack {
        void removeImageClick(int position, int b, SysFieldForm fieldForm);
    }

    /**
     * Requested by the capture buttons of type 1 and type 9 rows, passing the form that should
     * receive the file.
     */
    public interface takePicClickCallBack {
        void takePicClickCallBack(SysFieldForm fieldForm);
    }

    /**
     * WorG is 0 for maintenance parts (type 2 row) and 1 for maintenance items (type 8 row). The
     * layout and image belong to the calling row.
     */
    public interface addMingXiCallBack {
        void addMingXi(int WorG, SysFieldForm bean, LinearLayout linearLayout, ImageView view);
    }

    public interface lookClickCallBack {
        void lookClick(int position, int type);
    }

    /**
     * Fired by the image tap on type 2 and type 8 rows, with that row's container and image.
     */
    public interface notStateCallBack {
        void notStateClick(int position, SysFieldForm bean, LinearLayout linearLayout, ImageView view);
    }

    /**
     * Fired by a tap on the applicant row's value (type 7).
     */
    public interface yesStateCallBack {
        void yesState1Click(int position, SysFieldForm fieldForm);
    }

    /**
     * Cached views for type 0 rows. The watcher is kept here so the next bind can remove it before
     * attaching one for the new position.
     */
    class Holder {
        private TextView tv_read;
        private TextView tv_name;
        private LinearLayout line1;
        private EditText tv_value;
        private ImageView iv_edit;

        boolean isTextWatcherSet;// 标记是否已设置了监听器
        private TextWatcher textWatcher;
    }

    /**
     * Cached views for type 1 voucher photo rows.
     */
    class PhoneHolder {
        private GridView gridView_ago_photo;
        private TextView tv_ago_photo;
        private TextView tv_name;
        private TextView tv_read;
        private TextView btn_start_phote;
    }

    /**
     * Cached views for type 2 expandable rows. view is the tappable image handed to callbacks.
     */
    class PhoneHolder2 {
        private TextView tv_read;
        private TextView tv_name;
        private ImageView view;
        private LinearLayout layout_add;
        private ImageView iv_edit;
    }

    /**
     * Cached views for type 4 numeric rows, plus the watcher to swap on each rebind.
     */
    class PhoneHolder3 {
        private TextView tv_read;
        private TextView tv_name;
        private EditText et_licheng;

        boolean isTextWatcherSet;// 标记是否已设置了监听器

        private ImageView iv_edit;
        private TextWatcher textWatcher;
    }

    /**
     * Cached views for type 9 attachment rows, including the optional submit button.
     */
    class Holder9Text {
        private TextView tv_read;
        private TextView tv_name;
        private TextView tv_ago_photo;
        private MyGridView gridView_ago_photo;
        private TextView btn_start_phote;
        private Button btn_oil_submit;
        private LinearLayout line1;
        private View line_view;
    }

    /**
     * Cached views for type 10 mileage rows. The stored watcher is the inline one that reports to
     * cycleEditTextCallBack.
     */
    class PhoneHolder11 {
        private TextView tv_read;
        private TextView tv_name;
        private EditText et_licheng;

        boolean isTextWatcherSet;// 标记是否已设置了监听器

        private ImageView iv_edit;
        private TextWatcher textWatcher;
    }

    /**
     * Cached views for the type 6 approval-flow row.
     */
    class Holder6Text {
        private LinearLayout line1;
        private MyGridView myGridView;
        private Button btn_oil_submit;
    }

    /**
     * Cached views for the type 7 applicant row.
     */
    class Holder7Text {
        private LinearLayout line1;
        private TextView tv_account;
        private TextView et_oil_carNumber2;
    }


    /**
     * Cached views for type 8 list rows, including the divider toggled by field name.
     */
    class Holder8Text {
        private TextView tv_read;
        private TextView tv_name;
        private ImageView view;
        private LinearLayout layout_add;
        private ImageView iv_edit;
        private View line_view;
        private RelativeLayout line3;
    }

    /**
     * Cached views for type 3 read-only text rows.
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
     * Cached view for type 5 heading rows.
     */
    class HolderHintText {
        private TextView tv_title_hint;
    }

    /**
     * 把输入框内容回调给外部
     */
    private class MyTextWatcher implements TextWatcher {
        /**
         * Fixed at construction, so a watcher cannot follow its EditText to another row. getView
         * replaces it on every bind instead.
         */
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
            // Throws IndexOutOfBoundsException if the list has shrunk below the stored position by
            // the time the text changes.
            SysFieldForm bean = list.get(position);
            if (editTextCallBack != null) {
                editTextCallBack.editTextValue(position, value);
            }
        }
    }

    /**
     * 给状态设置背景
     *
     * @param textView
     * @param isState
     */
    public void setSubmitBackgroundResource(TextView textView, boolean isState) {
        // Accepts any TextView, so both submit Buttons, which are TextView subclasses, can be
        // passed.
        LogDog.e("提交的颜色:" + isState);
        if (isState == true) {
            textView.setBackgroundResource(R.drawable.selector_btn_b);
        } else {
            textView.setBackgroundResource(R.drawable.selector_btn_r);
        }
    }

    /**
     * Only stores the flag. Existing buttons keep their drawable until their rows are bound again,
     * for example after notifyDataSetChanged.
     */
    public void setSubmitBackgroundResource(boolean submitBackgroundResource) {
        this.isSubmitBackgroundResource = submitBackgroundResource;
    }

    /**
     * Shows every approval's name, in list order, in a grid inside a CloseDialog. The close icon
     * dismisses it, and an empty list shows an empty grid.
     */
    private void showAllDialog(int height, List<Approval> addressBook) {
        final CloseDialog builder = new CloseDialog(context);
        builder.setContentView(R.layout.addyong_look_all_dialog);
        ImageView colse = (ImageView) builder.findViewById(R.id.close);
        GridView gridView_name = (GridView) builder.findViewById(R.id.gridView_name);
        List<String> lists = new ArrayList<>();
        for (int i = 0; i < addressBook.size(); i++) {
            lists.add(addressBook.get(i).getName());
        }
        YongcheNameAllAdapter yongcheNameAllAdapter = new YongcheNameAllAdapter(context, lists);
        gridView_name.setAdapter(yongcheNameAllAdapter);
        colse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        builder.show();
    }
}
