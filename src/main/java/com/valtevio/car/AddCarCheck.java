/*
 * Runs the screen for recording a vehicle safety check. The user picks a car from a department
 * tree dialog, enters the checker, a check date and the mileage, answers seventeen two-choice
 * radio groups and attaches photos, which the photo button caps at ten. Submitting first validates
 * the form, then uploads every local photo to collect file ids in fileIdList, and posts the JSON
 * record through a handler message only once there is one id per photo. When the screen is started
 * with a nonzero checkId extra, it fetches that record, fills the form and later posts to the edit
 * endpoint instead of the create one. mSelected holds both local paths and remote image URLs, and
 * each of the seventeen result fields stays at -1 until its group is answered.
 */
package com.valtevio.car;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.baidu.location.BDLocationListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.umeng.analytics.MobclickAgent;
import com.valtevio.car.adapter.AddWeiBaoAdapter;
import com.valtevio.car.adapter.AddYongCheShenPiAdapter;
import com.valtevio.car.adapter.AllYongCheSimpleTreeAdapter;
import com.valtevio.car.adapter.SimpleTreeAdapter;
import com.valtevio.car.adapter.TreeAdapter;
import com.valtevio.car.adapter.TreeBaseAdapter;
import com.valtevio.car.bean.TreeModel;
import com.valtevio.car.camera.util.PictureSelectorStyleUtils;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.dailog.SelectCarDialog;
import com.valtevio.car.data.FileBean;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.paidanbean.CarBean;
import com.valtevio.car.paidanbean.PaiDanBean;
import com.valtevio.car.paidanbean.SysCarSafeCheck;
import com.valtevio.car.paidanbean.WkFlowApply;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.KeyboardUtils;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.MyTimePicker;
import com.valtevio.car.util.NoDoubleClickListener;
import com.valtevio.car.util.PermissionInterceptor;
import com.valtevio.car.util.PermissionsUtis;
import com.valtevio.car.util.PicassoEngine;
import com.valtevio.car.util.UpUtils;
import com.valtevio.car.util.Utils;
import com.valtevio.car.view.MyGridView;
import com.zhy.tree.bean.Node;
import com.zhy.tree.bean.TreeListViewAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnNewCompressListener;

/**
 * Views registered with setOnClickListener(this) or this::onClick all go through the single
 * onClick switch below, which picks the action by view id.
 */
public class AddCarCheck extends BaseActivity  implements View.OnClickListener {

    private Button btn_inform;
    private FrameLayout fl_inform;
    private TextView tv_zhiding_car;
    private TextView tv_end_address;//品牌型号
    private TextView tv_depart_date;
    private EditText tv_per_address;//车辆检查人

    private SelectCarDialog carDialog;
    /**
     * Set either by the car picker's confirm callback or from a loaded record in showData, and
     * sent unchanged as vehicleId and deptId in the submitted JSON; both stay 0 until one of those
     * runs.
     */
    private int vehicleId;
    private int deptId;
    private RelativeLayout rl_photo;
    private ImageView iv_more;
    /**
     * Each check item has a pair of buttons: the one ending in 1 stores result 0 and the one
     * ending in 2 stores result 1 in the matching field through the group listeners set in
     * initSetCheckedChangeListener.
     */
    private RadioButton rb_engine1, rb_engine2, rb_jar1, rb_jar2,rb_clutch1,rb_clutch2,rb_brake1,rb_brake2,rb_cistern1,rb_cistern2,
            rb_filter1,rb_filter2,rb_steering1,rb_steering2,rb_dashboard1,rb_dashboard2,rb_safety1,rb_safety2,
            rb_tyre1,rb_tyre2,rb_wiper1,rb_wiper2,rb_illumination1,rb_illumination2, rb_horn1,rb_horn2,rb_papers1,rb_papers2,
            rb_tool1,rb_tool2,rb_cleaner1,rb_cleaner2,rb_mobile1,rb_mobile2;
    private RadioGroup rg_engine, rg_jar,rg_clutch,rg_brake,rg_cistern,rg_filter,rg_steering,rg_dashboard,rg_safety,
            rg_tyre,rg_wiper,rg_illumination,rg_horn,rg_papers,rg_tool,rg_cleaner,rg_mobile;

    /**
     * Label views for the seventeen items; checkClick builds its "cannot be empty" toast from each
     * label's current text, so the wording comes from the layout.
     */
    private TextView tv_engine, tv_jar,tv_clutch,tv_brake,tv_cistern,tv_filter,tv_steering,tv_dashboard,tv_safety,
            tv_tyre,tv_wiper,tv_illumination,tv_horn,tv_papers,tv_tool,tv_cleaner,tv_mobile;
    private TextView tv_photo;
    private ImageView iv_approval_state, iv_check_info;
    private LinearLayout ll_approval_info, ll_info;

    private final int REQUEST_CODE_CHOOSE = 1002;
    private final int REQUEST_CODE_Selected = 1003;
    private final int REQ_CODE = 1004;

    private MyGridView gridView_photo;
    private EditText et_depict;//隐患描述详情
    private EditText et_note;//备注
    private EditText edit_lichen;///当前里程

    private AddWeiBaoAdapter mAdapter;

    private List<PaiDanBean> addressList = new ArrayList<>();
    private List<String> mSelected = new ArrayList<>();
    private TextView tv_title;
    private AbHttpUtil mAbHttpUtil;

    private int topFlag;
    int year;
    int MONTH;
    int day;
    Calendar mCalendar;
    private String hour;
    private String minute;
    private BDLocationListener mBdLocationListener;
    private double latitude;
    private double longitude;
    private String address;
    private String adminData;
    private String msg;
    private UserBean bean;
    private String bdTime;
    private boolean isApprova;
    private ImageEngine imageEngine;
    private int checkId;
    boolean isUpData;
    private LinearLayout ll_dept;
    private View typeview;
    private View deptview;
    private TextView tv_dept;
    private LinearLayout ll_info_3;
    private LinearLayout ll3;
    private List<WkFlowApply> wkFlowApplyList;

    boolean isFlaw;
    private Button btn_photo;
    /**
     * Seventeen result fields, one per radio group: -1 means not answered yet and makes checkClick
     * refuse to submit, 0 means the first button, and 1 means the second button, which
     * setDepictState treats as a found problem. The values are sent as they are under the status
     * keys in newSendInform.
     */
    private int engineReslut=-1;
    private int jarReslut=-1;
    private int clutchReslut=-1;
    private int brakeReslut=-1;
    private int cisternReslut=-1;
    private int filterReslut=-1;
    private int steeringReslut=-1;
    private int dashboardReslut=-1;
    private int safetyReslut=-1;
    private int tyreReslut=-1;
    private int wiperReslut=-1;
    private int illuminationReslut=-1;
    private int hornReslut=-1;
    private int patersReslut=-1;
    private int toolReslut=-1;
    private int cleanerReslut=-1;
    private int mobileReslut=-1;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * messages run on the main thread. What 0 starts the final submission; the upload callbacks
     * and the no-change path in newPutImage send it once every photo has a file id.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    newSendInform();
                    break;
                case 2:
                    setImageData(mSelected, null);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_car_check);
        bean = Utils.readOAuth(this);
        // findview has to run first because the listener setup and the record loading below all
        // dereference the view fields it fills.
        findview();
        initSetCheckedChangeListener();
        // Loading an existing record is asynchronous, so the form is filled later in showData
        // after the detail request returns.
        getData();

        imageEngine = PicassoEngine.createPicassoEngine();
    }

    /**
     * A checkId of 0, the default when the extra is missing, means a new check; any other value
     * switches the screen to edit mode and fetches that record.
     */
    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
             checkId = intent.getIntExtra("checkId",0);
             if(checkId != 0){
                 isUpData = true;
                 getData1(checkId);
             }
        }
    }
    private Map<Integer, List<TreeModel>> treemdMap = new HashMap<>();
    /**
     * Opens a dialog for choosing the approvers of step position in wkFlowApplyList from
     * treeModelList, with a search tab (tv_1) and a tree tab (tv_2). Approvers already configured
     * for the step are selected and locked before the dialog shows; on OK the selected user nodes
     * become that step's approval list and its comma-joined userIds, and the adapter is refreshed.
     */
    private void addShenPiRen(int position, AddYongCheShenPiAdapter adapter, List<TreeModel> treeModelList) {

        LogDog.i("点击了第" + position);
        View shenpi_dialog_view2 = LayoutInflater.from(this).inflate(R.layout.addyong_all_list_dept, null);

        ListView lv_dept_select = shenpi_dialog_view2.findViewById(R.id.lv_dept_select);
        ListView lv_dept_select_search = shenpi_dialog_view2.findViewById(R.id.lv_dept_select_search);
        TextView tv_ok_dept = shenpi_dialog_view2.findViewById(R.id.tv_ok);
        TextView tv_1 = shenpi_dialog_view2.findViewById(R.id.tv_1);
        TextView tv_2 = shenpi_dialog_view2.findViewById(R.id.tv_2);
        RelativeLayout rl_search = shenpi_dialog_view2.findViewById(R.id.rl_search);

        ImageView iv_delete = shenpi_dialog_view2.findViewById(R.id.iv_delete);
        TextView single_select_close_btn = shenpi_dialog_view2.findViewById(R.id.single_select_close_btn);
        EditText et = shenpi_dialog_view2.findViewById(R.id.et);
        TextView btn_search = shenpi_dialog_view2.findViewById(R.id.btn_search);
        single_select_close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbDialogUtil.removeDialog(AddCarCheck.this);
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et.setText("");

            }
        });
        et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is only shown while the search box has text, so an empty box has
                // nothing to clear.
                if (s.toString().isEmpty()) {
                    iv_delete.setVisibility(View.GONE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }
        });
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The keyboard's search action runs the same search as btn_search and consumes the
                // event; any other editor action is passed on by returning false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    KeyboardUtils.hideSoftInputView(AddCarCheck.this);
                    searchCopy(et, lv_dept_select_search, treeModelList);
                    return true;
                }

                return false;
            }
        });
        // The search tab shows the search bar and hides the tree list; the search result list
        // keeps whatever the last search put in it.
        tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_search.setVisibility(View.VISIBLE);
                tv_1.setTextColor(getResources().getColor(R.color.cFF1890FF));
                tv_2.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                lv_dept_select.setVisibility(View.GONE);
            }
        });
        tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new TreeAdapter is built on every tap of the tree tab, so the tree reflects
                // the current selection flags of treeModelList each time.
                showTree(lv_dept_select, treeModelList, position);
                rl_search.setVisibility(View.GONE);

                tv_1.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                tv_2.setTextColor(getResources().getColor(R.color.cFF1890FF));
                lv_dept_select.setVisibility(View.VISIBLE);
                lv_dept_select_search.setVisibility(View.GONE);

            }
        });
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchCopy(et, lv_dept_select_search, treeModelList);

            }
        });

        // Ids of the step's configured approvers are gathered into a set, and each of those
        // approvals is marked clickExpand, which the click handlers treat as not editable.
        List<Approval> approvalList = wkFlowApplyList.get(position).getApprovals();
        Set<String> approvalSet = new HashSet<>();
        if (approvalList != null) {
            for (Approval approval : approvalList) {
                approvalSet.add(approval.getId());
                approval.setClickExpand(true);
            }
        }


        // Tree ids are compared as strings (getId() + "") against the approval ids, so an approval
        // id of "15" matches a node with id 15; matches are selected and locked before the dialog
        // opens.
        int size = treeModelList.size();
        for (int i = 0; i < size; i++) {
            TreeModel treeModel = treeModelList.get(i);
            if (approvalSet.contains(treeModel.getId() + "")) {
                LogDog.e(treeModel.getId() + "");
                LogDog.e(treeModel.getTitle());
                treeModel.setClickExpand(true);
                treeModel.setSelect(true);
            }
        }
        AbDialogUtil.showDialog(shenpi_dialog_view2);

        tv_ok_dept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only nodes that are selected and whose suffix is "user" become approvals, so
                // selected department nodes are ignored; locked preselected users are included
                // because they stay selected.
                List<Approval> approvals = new ArrayList<>();
                int size = treeModelList.size();
                for (int i = 0; i < size; i++) {
                    TreeModel treeModel = treeModelList.get(i);
                    if (treeModel.isSelect() && Objects.equals(treeModel.getSuffix(), "user")) {
                        Approval approval = new Approval();
                        approval.setId(treeModel.getId() + "");
                        approval.setName(treeModel.getTitle());
                        approvals.add(approval);
                    }
                }
                WkFlowApply wkFlowApply = wkFlowApplyList.get(position);
                wkFlowApply.setApprovalList(approvals);
                adapter.notifyDataSetChanged();

                // Joins the ids with commas and no trailing comma: ids 3, 7 and 9 give "3,7,9", a
                // single id gives just "3", and no selection gives an empty string.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < approvals.size(); i++) {
                    String id = approvals.get(i).getId();
                    if (approvals.size() == 1) {
                        sb.append(id);
                    } else {
                        if (i == approvals.size() - 1) {
                            sb.append(id);
                        } else {
                            sb.append(id);
                            sb.append(",");
                        }
                    }
                }
                LogDog.i("userIds=" + sb.toString());

                wkFlowApply.setUserIds(sb.toString());

                AbDialogUtil.removeDialog(AddCarCheck.this);
            }
        });
    }

    private TreeAdapter adapter;

    /**
     * Builds the tree list for one workflow step, passing that step's current approval list to the
     * adapter. Clicks toggle selection only on "user" nodes, and nodes marked clickExpand are left
     * unchanged with a toast saying the data is configured on the server.
     */
    private void showTree(ListView lv_dept_select, List<TreeModel> treeModelList, int position) {
        List<Approval> approvalList = wkFlowApplyList.get(position).getApprovalList();
        adapter = new TreeAdapter(lv_dept_select, this, treeModelList, approvalList);
        lv_dept_select.setAdapter(adapter);
        adapter.setOnTreeNodeClickListener(new TreeBaseAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(TreeModel treeModel, int position) {
                if (Objects.equals(treeModel.getSuffix(), "user")) {
                    boolean select = treeModel.isSelect();
                    if (treeModel.isClickExpand()) {
                        treeModel.setClickExpand(true);
                        ToastUtil.showShortToast(AddCarCheck.this, "后台配置的数据,不可修改");
                        return;
                    }
                    treeModel.setSelect(!select);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Searches treeModelList for "user" nodes whose title contains the trimmed key and lists them
     * in the search view. An empty key only shows a toast, and no match shows a "nothing found"
     * toast and leaves the previous result list as it was.
     */
    private void searchCopy(EditText et, ListView lv_dept_select_search, List<TreeModel> treeModelList) {
        String key = et.getText().toString().trim();
        LogDog.e("搜索:" + key);
        if (TextUtils.isEmpty(key)) {
            ToastUtil.showShortToast(this, "请输入姓名再搜索!");
            return;
        }

        final List<TreeModel> treeModels = new ArrayList<>();
        for (int i = 0; i < treeModelList.size(); i++) {
            TreeModel treeModel = treeModelList.get(i);
            String title = treeModel.getTitle();
            String suffix = treeModel.getSuffix();
            LogDog.e(title);
            LogDog.e(suffix);
            // The null check skips nodes without a title; matching is a plain case-sensitive
            // substring test, so key "Li" matches a title "Li Ming" but not "li ming".
            if (title != null && title.contains(key)) {
                if (Objects.equals(suffix, "user")) {
                    treeModels.add(treeModel);
                }
            }
        }
        LogDog.e(treeModels.size());

        if (treeModels.size() == 0) {
            ToastUtil.showShortToast(this, "未搜索到数据!");
        } else {
            lv_dept_select_search.setVisibility(View.VISIBLE);
            AllYongCheSimpleTreeAdapter statusAdapter = new AllYongCheSimpleTreeAdapter(AddCarCheck.this, treeModels);
            lv_dept_select_search.setAdapter(statusAdapter);
            // Result rows are the same TreeModel objects as in treeModelList, so toggling
            // selection here also changes what the tree tab and the OK handler see.
            lv_dept_select_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TreeModel treeModel = treeModels.get(position);
                    boolean select = treeModel.isSelect();

                    if (treeModel.isClickExpand()) {
                        ToastUtil.showShortToast(AddCarCheck.this, "后台配置的数据,不可修改");
                        return;
                    }
                    treeModel.setSelect(!select);
                    statusAdapter.notifyDataSetChanged();
                }
            });
        }

    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Looks up every view once and wires the static click listeners; the radio groups get their
     * listeners separately in initSetCheckedChangeListener.
     */
    private void findview() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        typeview = findViewById(R.id.typeview);
        deptview = findViewById(R.id.deptview);
        ll_info_3 = (LinearLayout) findViewById(R.id.ll_info_3);
        ll_dept = (LinearLayout) findViewById(R.id.ll_dept);
        ll3 = (LinearLayout) findViewById(R.id.ll3);
        edit_lichen = findViewById(R.id.edit_lichen);
        // Caps the mileage input at 7 integer digits and 2 decimals, so typing 12345678 leaves
        // 1234567 and typing 1.234 leaves 1.23.
        setPricePoint(edit_lichen, 7, 2);
        gridView_photo = findViewById(R.id.gridView_photo);
        et_depict = findViewById(R.id.et_depict);
        et_note = findViewById(R.id.et_note);
        tv_engine = findViewById(R.id.tv_engine);
        rg_engine = findViewById(R.id.rg_engine);
        rb_engine1 = findViewById(R.id.rb_engine1);
        rb_engine2 = findViewById(R.id.rb_engine2);

        tv_jar = findViewById(R.id.tv_jar);
        rg_jar = findViewById(R.id.rg_jar);
        rb_jar1 = findViewById(R.id.rb_jar1);
        rb_jar2 = findViewById(R.id.rb_jar2);

        tv_clutch = findViewById(R.id.tv_clutch);
        rg_clutch = findViewById(R.id.rg_clutch);
        rb_clutch1 = findViewById(R.id.rb_clutch1);
        rb_clutch2 = findViewById(R.id.rb_clutch2);

        tv_brake = findViewById(R.id.tv_brake);
        rg_brake = findViewById(R.id.rg_brake);
        rb_brake1 = findViewById(R.id.rb_brake1);
        rb_brake2 = findViewById(R.id.rb_brake2);

        tv_cistern = findViewById(R.id.tv_cistern);
        rg_cistern = findViewById(R.id.rg_cistern);
        rb_cistern1 = findViewById(R.id.rb_cistern1);
        rb_cistern2 = findViewById(R.id.rb_cistern2);

        tv_filter = findViewById(R.id.tv_filter);
        rg_filter = findViewById(R.id.rg_filter);
        rb_filter1 = findViewById(R.id.rb_filter1);
        rb_filter2 = findViewById(R.id.rb_filter2);

        tv_steering = findViewById(R.id.tv_steering);
        rg_steering = findViewById(R.id.rg_steering);
        rb_steering1 = findViewById(R.id.rb_steering1);
        rb_steering2 = findViewById(R.id.rb_steering2);

        tv_dashboard = findViewById(R.id.tv_dashboard);
        rg_dashboard = findViewById(R.id.rg_dashboard);
        rb_dashboard1 = findViewById(R.id.rb_dashboard1);
        rb_dashboard2 = findViewById(R.id.rb_dashboard2);

        tv_safety = findViewById(R.id.tv_safety);
        rg_safety = findViewById(R.id.rg_safety);
        rb_safety1 = findViewById(R.id.rb_safety1);
        rb_safety2 = findViewById(R.id.rb_safety2);

        tv_tyre = findViewById(R.id.tv_tyre);
        rg_tyre = findViewById(R.id.rg_tyre);
        rb_tyre1 = findViewById(R.id.rb_tyre1);
        rb_tyre2 = findViewById(R.id.rb_tyre2);

        tv_wiper = findViewById(R.id.tv_wiper);
        rg_wiper = findViewById(R.id.rg_wiper);
        rb_wiper1 = findViewById(R.id.rb_wiper1);
        rb_wiper2 = findViewById(R.id.rb_wiper2);

        tv_illumination = findViewById(R.id.tv_illumination);
        rg_illumination = findViewById(R.id.rg_illumination);
        rb_illumination1 = findViewById(R.id.rb_illumination1);
        rb_illumination2 = findViewById(R.id.rb_illumination2);

        tv_horn = findViewById(R.id.tv_horn);
        rg_horn = findViewById(R.id.rg_horn);
        rb_horn1 = findViewById(R.id.rb_horn1);
        rb_horn2 = findViewById(R.id.rb_horn2);

        tv_papers = findViewById(R.id.tv_papers);
        rg_papers = findViewById(R.id.rg_papers);
        rb_papers1 = findViewById(R.id.rb_papers1);
        rb_papers2 = findViewById(R.id.rb_papers2);

        tv_tool = findViewById(R.id.tv_tool);
        rg_tool = findViewById(R.id.rg_tool);
        rb_tool1 = findViewById(R.id.rb_tool1);
        rb_tool2 = findViewById(R.id.rb_tool2);

        tv_cleaner = findViewById(R.id.tv_cleaner);
        rg_cleaner = findViewById(R.id.rg_cleaner);
        rb_cleaner1 = findViewById(R.id.rb_cleaner1);
        rb_cleaner2 = findViewById(R.id.rb_cleaner2);

        tv_mobile = findViewById(R.id.tv_mobile);
        rg_mobile = findViewById(R.id.rg_mobile);
        rb_mobile1 = findViewById(R.id.rb_mobile1);
        rb_mobile2 = findViewById(R.id.rb_mobile2);

        findViewById(R.id.rl_info).setOnClickListener(this::onClick);
        findViewById(R.id.iv_check_info).setOnClickListener(this::onClick);
        rl_photo = findViewById(R.id.rl_photo);
        ll_info = (LinearLayout) findViewById(R.id.ll_info);
        iv_check_info = findViewById(R.id.iv_check_info);
        rl_approval_state = findViewById(R.id.rl_approval_state);
        iv_approval_state = (ImageView) findViewById(R.id.iv_approval_state);
        ll_approval_info = findViewById(R.id.ll_approval_info);
        rl_approval_state.setOnClickListener(this::onClick);
        iv_approval_state.setOnClickListener(this::onClick);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCarCheck.this.finish();
            }
        });
        findViewById(R.id.iv_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCarCheck.this.finish();
            }
        });
        btn_inform = (Button) findViewById(R.id.btn_inform);
        fl_inform = findViewById(R.id.fl_inform);
        tv_per_address = findViewById(R.id.tv_per_address);
        tv_end_address = (TextView) findViewById(R.id.tv_end_address);
        tv_depart_date = (TextView) findViewById(R.id.tv_depart_date);
        tv_zhiding_car = (TextView) findViewById(R.id.tv_zhiding_car);
        tv_dept = (TextView) findViewById(R.id.tv_dept);
        btn_photo =  findViewById(R.id.btn_photo);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        tv_zhiding_car.setOnClickListener(this);
        // Logs the analytics event first, then takes the upload path when there are photos and the
        // direct submit path otherwise; both paths run checkClick before doing any work, so an
        // incomplete form stops there.
        btn_inform.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                upDataClick();
                if (mSelected.size() != 0) {
                    newPutImage();
                } else {
                    newSendInform();
                }
            }
        });
        btn_photo.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        tv_depart_date.setOnClickListener(this);

        tv_photo = findViewById(R.id.tv_photo);

        // Opens the tapped photo in the viewer; paths containing "https" also get load=true, which
        // marks them as remote URLs rather than local files.
        gridView_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String s = mSelected.get(position);
                Intent intent = new Intent(AddCarCheck.this, ImageLookActivity.class);

                intent.putExtra("path", s);
                if (s.contains("https")) {
                    intent.putExtra("load", true);
                }
                startActivity(intent);
            }
        });

    }

    /**
     * Gives each of the seventeen radio groups a listener that stores 0 for its first button or 1
     * for its second and then recomputes the visibility of the hazard description block.
     */
    private void initSetCheckedChangeListener(){

        rg_engine.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Only the ids of the two buttons are checked; any other checkedId, such as -1
                // after a group is cleared, leaves the stored result as it was.
                boolean one = checkedId == rb_engine1.getId();
                boolean two = checkedId == rb_engine2.getId();
                if (one) {
                    LogDog.e("第一个单选按钮被选中");

                    engineReslut=0;
                } else if (two) {
                    LogDog.e("第二个单选按钮被选中");

                    engineReslut=1;

                }
                // Runs after every change so that switching a problem answer back to the first
                // button can hide the description block again when no other item is still 1.
                setDepictState();
            }
        });
        rg_jar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                boolean one = checkedId == rb_jar1.getId();
                boolean two = checkedId == rb_jar2.getId();
                if (one) {
                    jarReslut=0;
                } else if (two) {

                    jarReslut=1;

                }
                setDepictState();
            }
        });

        rg_clutch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                boolean one = checkedId == rb_clutch1.getId();
                boolean two = checkedId == rb_clutch2.getId();
                if (one) {
                    clutchReslut=0;
                } else if (two) {

                    clutchReslut=1;

                }
                setDepictState();
            }
        });
        rg_brake.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                boolean one = checkedId == rb_brake1.getId();
                boolean two = checkedId == rb_brake2.getId();
                if (one) {
                    brakeReslut=0;
                } else if (two) {

                    brakeReslut=1;

                }
                setDepictState();
            }
        });
        rg_cistern.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                boolean one = checkedId == rb_cistern1.getId();
                boolean two = checkedId == rb_cistern2.getId();
                if (one) {
                    cisternReslut=0;
                } else if (two) {
                    cisternReslut=1;
                }
                setDepictState();
            }
        });
        rg_filter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                boolean one = checkedId == rb_filter1.getId();
                boolean two = checkedId == rb_filter2.getId();
                if (one) {
                    filterReslut=0;
                } else if (two) {
                    filterReslut=1;
                }
                setDepictState();
            }
        });
        rg_steering.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                boolean one = checkedId == rb_steering1.getId();
                boolean two = checkedId == rb_steering2.getId();
                if (one) {
                    steeringReslut=0;
                } else if (two) {
                    steeringReslut=1;
                }
                setDepictState();
            }
        });
        rg_dashboard.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                boolean one = checkedId == rb_dashboard1.getId();
                boolean two = checkedId == rb_dashboard2.getId();
                if (one) {
                    dashboardReslut=0;
                } else if (two) {
                    dashboardReslut=1;
                }
                setDepictState();
            }
        });
        rg_safety.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                boolean one = checkedId == rb_safety1.getId();
                boolean two = checkedId == rb_safety2.getId();
                if (one) {
                    safetyReslut=0;
                } else if (two) {
                    safetyReslut=1;
                }
                setDepictState();
            }
        });
        rg_tyre.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                boolean one = checkedId == rb_tyre1.getId();
                boolean two = checkedId == rb_tyre2.getId();
                if (one) {
                    tyreReslut=0;
                } else if (two) {
                    tyreReslut=1;
                }
                setDepictState();
            }
        });

        rg_wiper.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                boolean one = checkedId == rb_wiper1.getId();
                boolean two = checkedId == rb_wiper2.getId();
                if (one) {
                    wiperReslut=0;
                } else if (two) {
                    wiperReslut=1;
                }
                setDepictState();
            }
        });

        rg_illumination.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                boolean one = checkedId == rb_illumination1.getId();
                boolean two = checkedId == rb_illumination2.getId();
                if (one) {
                    illuminationReslut=0;
                } else if (two) {
                    illuminationReslut=1;
                }
                setDepictState();
            }
        });
        rg_horn.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                boolean one = checkedId == rb_horn1.getId();
                boolean two = checkedId == rb_horn2.getId();
                if (one) {
                    hornReslut=0;
                } else if (two) {
                    hornReslut=1;
                }
                setDepictState();
            }
        });
        rg_papers.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                boolean one = checkedId == rb_papers1.getId();
                boolean two = checkedId == rb_papers2.getId();
                if (one) {
                    patersReslut=0;
                } else if (two) {
                    patersReslut=1;
                }
                setDepictState();
            }
        });
        rg_tool.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                boolean one = checkedId == rb_tool1.getId();
                boolean two = checkedId == rb_tool2.getId();
                if (one) {
                    toolReslut=0;
                } else if (two) {
                    toolReslut=1;
                }
                setDepictState();
            }
        });
        rg_cleaner.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                boolean one = checkedId == rb_cleaner1.getId();
                boolean two = checkedId == rb_cleaner2.getId();
                if (one) {
                    cleanerReslut=0;
                } else if (two) {
                    cleanerReslut=1;
                }
                setDepictState();
            }
        });
        rg_mobile.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                boolean one = checkedId == rb_mobile1.getId();
                boolean two = checkedId == rb_mobile2.getId();
                if (one) {
                    mobileReslut=0;
                } else if (two) {
                    mobileReslut=1;
                }
                setDepictState();
            }
        });
    }

    /**
     * Shows the hazard description block ll3 when at least one item is answered with its second
     * button (result 1) and hides it otherwise. That visibility decides both whether checkClick
     * requires et_depict and whether newSendInform sends hiddenDangerDescription.
     */
    private void setDepictState() {
        if(engineReslut==1||
                jarReslut==1||
                clutchReslut==1||
                brakeReslut==1||
                cisternReslut==1||
                filterReslut==1||
                steeringReslut==1||
                dashboardReslut==1||
                safetyReslut==1||
                tyreReslut==1||
                wiperReslut==1||
                illuminationReslut==1||
                hornReslut==1||
                patersReslut==1||
                toolReslut==1||
                cleanerReslut==1||
                mobileReslut==1
        ){
            ll3.setVisibility(View.VISIBLE);
        }else{
            ll3.setVisibility(View.GONE);
        }
    }


    /**
     * mDeptList is the department tree shown by selectDept, mDeptList2 collects the ancestors of
     * the last clicked node, and mDeptList3 holds one chosen department per slot index.
     */
    private FileBean[] mDeptList3 = null;
    List<FileBean> mDeptList2 = new ArrayList<>();
    List<FileBean> mDeptList = new ArrayList<>();

    /**
     * Shows a department tree dialog built from mDeptList and, on a node click, records the chosen
     * department in slot index of mDeptList3, writes its name into textView and its role name into
     * title, then closes the dialog.
     */
    private void selectDept(TextView textView, TextView title, int index) throws IllegalArgumentException, IllegalAccessException {

        View view_select_dept = LayoutInflater.from(this).inflate(R.layout.dept, null);
        LayoutInflater.from(this).inflate(R.layout.nothing, null);
        ListView lv_dept_select = (ListView) view_select_dept.findViewById(R.id.lv_dept_select);
        SimpleTreeAdapter<FileBean> simpleTreeAdapter = new SimpleTreeAdapter<FileBean>(lv_dept_select, this, mDeptList, 0);
        simpleTreeAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(Node node, int position) {
                // Cleared on every click so that addDept rebuilds the ancestor chain for the node
                // just clicked only.
                mDeptList2.clear();
                final FileBean fileBean = new FileBean(node.getId(), node.getpId(), node.getName());
                fileBean.setId(node.getCreator());
                fileBean.setRoleName(node.getCreatorName());

                if (fileBean.isClickExpand()) {
                    return;
                }
                addDept(fileBean);
                LogDog.i(fileBean.toString());
                // If any entry in mDeptList with the same name is marked clickExpand, the click is
                // ignored and the dialog stays open without choosing anything.
                for (int i = 0; i < mDeptList.size(); i++) {
                    FileBean fileBean1 = mDeptList.get(i);
                    if (node.getName().equals(fileBean1.getName()) && fileBean1.isClickExpand()) {
                        return;
                    }
                }
                mDeptList3[index] = fileBean;
                LogDog.i(fileBean.toString());
                boolean isOK = true;

                // The submit button background changes only when every slot of mDeptList3 holds a
                // department; one null slot keeps isOK false.
                for (FileBean c : mDeptList3) {
                    if (c == null) {
                        isOK = false;
                        break;
                    }
                }
                if (isOK) {
                    fl_inform.setBackgroundResource(R.drawable.selector_btn_b);
                }
                textView.setText(fileBean.getName());
                textView.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                title.setText(fileBean.getRoleName());
                AbDialogUtil.removeDialog(AddCarCheck.this);

            }
        });
        lv_dept_select.setAdapter(simpleTreeAdapter);
        AbDialogUtil.showDialog(view_select_dept);

    }

    /**
     * Walks up the parent chain: finds the entry whose id equals this node's parent id, adds it to
     * mDeptList2 and repeats from there, stopping at the first node with no parent in the list.
     * The parent links must not form a cycle, or the recursion never ends.
     */
    private void addDept(FileBean fileBean) {
        for (int i = 0; i < mDeptList.size(); i++) {
            FileBean fileBean1 = mDeptList.get(i);

            if (fileBean1.get_id() == fileBean.getParentId()) {
                mDeptList2.add(fileBean1);
                addDept(fileBean1);
                break;
            }
        }
    }

    /**
     * Returns true when every character is an ASCII digit; the pattern uses *, so an empty string
     * also matches and returns true.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }




    /**
     * Uploads each local photo in mSelected to the upload endpoint and appends each returned
     * fileId to fileIdList; the record itself is posted through handler message 0 once the list
     * has one id per entry in mSelected.
     */
    private void newPutImage() {

        if (checkClick()) {
            return;
        }

        // The button stays unclickable until a failure path or the final response re-enables it,
        // so repeated taps cannot start a second upload round.
        btn_inform.setClickable(false);
        showLoading();

        final AbHttpUtil instance = AbHttpUtil.getInstance(this);

        //设置超时
        instance.setTimeout(10000);

        // When every entry in mSelected already has an id in fileIdList, nothing is uploaded and
        // the form is submitted at once. In edit mode, fileIdList starts with the record's image
        // ids, so a record with 3 images and no new picks has 3 paths and 3 ids. Ids from earlier
        // uploads are dropped first, so every local file is uploaded again.
        int remoteCount = 0;
        for (String s : mSelected) {
            if (s.contains("http")) {
                remoteCount++;
            }
        }
        while (fileIdList.size() > remoteCount) {
            fileIdList.remove(fileIdList.size() - 1);
        }
        if (mSelected.size() == fileIdList.size()) {
            LogDog.i("数据没修改");
            mHandler.sendEmptyMessage(0);
        } else {


            // One request is started per local path without waiting for the previous one, so ids
            // are appended in the order responses arrive, not in the order of mSelected.
            for (int i = 0; i < mSelected.size(); i++) {
                final String selectedStr = mSelected.get(i);
                LogDog.e("selectedStr=" + selectedStr);
                // Any path containing "http" is taken as an already uploaded image and skipped,
                // since its id is already among the remote ids kept in fileIdList.
                if (!selectedStr.contains("http")) {

                    AbRequestParams params = new AbRequestParams();

                    // deviceFlag and businessKey are sent as form fields next to the file on every
                    // upload.
                    params.put("deviceFlag", 2);
                    params.put("businessKey", "breakdownImg");

                    File file = new File(selectedStr);
                    LogDog.e(file.length());
                    params.put("file", file);
                    instance.postFile(Constants.URL_SERVER2 + "common/oss/upload", params, new AbStringHttpResponseListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onSuccess(int statusCode, String content) {
                            LogDog.i("提交:" + content);
                            try {
                                JSONObject jsonObject = new JSONObject(content);
                                // getString throws when the response has no fileId key, which ends
                                // up in the catch below and adds no id for that photo.
                                String fileId = jsonObject.getString("fileId");
                                fileIdList.add(fileId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dismissLoading();
                                btn_inform.setClickable(true);
                                ToastUtil.showShortToast(AddCarCheck.this, "服务器返回异常");
                            }
                            // Checked after every response; only the response that brings the
                            // counts level, for example the third of three uploads next to two
                            // remote images, giving 5 ids for 5 paths, triggers submission.
                            if (mSelected.size() == fileIdList.size()) {
                                LogDog.i("全部成功了");
                                mHandler.sendEmptyMessage(0);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String content, Throwable error) {
                            LogDog.e(content);
                            LogDog.e(error);
                            dismissLoading();
                            btn_inform.setClickable(true);
                        }
                    });

                }

            }

        }

    }

    /**
     * Ids of the images to attach: in edit mode it starts as the record's id list, and newPutImage
     * trims and refills it for each submit round.
     */
    private List<String> fileIdList = new ArrayList<>();
    // 压缩后路径到原图路径的映射
    private Map<String, String> compressSources = new HashMap<>();
    List<OSSAsyncTask> ossAsyncTasks = new ArrayList<>();

    /**
     * 提交安全检查
     */
    private void newSendInform() {


        // Validates again because this method is also reached through the handler after uploads,
        // not only from the button.
        if (checkClick()) {
            return;
        }

        btn_inform.setClickable(false);
        showLoading();

        AbHttpUtil instance = AbHttpUtil.getInstance(this);

        // The JSON is built in getJson when the request is sent, so it reads the views and result
        // fields at that moment rather than when the params object is created.
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("vehicleId", vehicleId);
                    jsonObject.put("deptId", deptId);
                    jsonObject.put("brandModel", tv_end_address.getText().toString().trim());//品牌型号
                    jsonObject.put("checkUser", tv_per_address.getText().toString().trim());//车辆检查人
                    jsonObject.put("checkDate", tv_depart_date.getText().toString());//检查日期
                    jsonObject.put("mileage", edit_lichen.getText().toString().trim());//当前里程
                    jsonObject.put("engineStatus", engineReslut);//发动机
                    jsonObject.put("batteryStatus", jarReslut);//蓄电池

                    jsonObject.put("clutchStatus", clutchReslut);//离合器
                    jsonObject.put("brakeStatus", brakeReslut);//制动液
                    jsonObject.put("cisternStatus", cisternReslut);//水箱及风扇皮带
                    jsonObject.put("filterStatus", filterReslut);//燃油/机油滤清器
                    jsonObject.put("steeringWheelStatus", steeringReslut);//转向盘
                    jsonObject.put("instrumentPanelStatus", dashboardReslut);//仪表盘
                    jsonObject.put("safetyBeltStatus", safetyReslut);//安全带
                    jsonObject.put("tyreStatus", tyreReslut);//轮胎

                    jsonObject.put("rainScraperStatus", wiperReslut);//雨刮器
                    jsonObject.put("lightStatus", illuminationReslut);//灯具/照明
                    jsonObject.put("megaphoneStatus", hornReslut);//喇叭
                    jsonObject.put("certificateMaterialStatus", patersReslut);//证件资料
                    jsonObject.put("carAccessoriesStatus", toolReslut);//车载工具
                    jsonObject.put("cleanHygieneStatus", cleanerReslut);//清洁保洁
                    jsonObject.put("vehicleEquipmentStatus", mobileReslut);//车载设备

                    // The description is only sent while the block is visible, so text left over
                    // after all items went back to the first button is not sent.
                    if (ll3.getVisibility() == View.VISIBLE) {
                        jsonObject.put("hiddenDangerDescription", et_depict.getText().toString());//隐患描述
                    }
                    // checkId is only added in edit mode, and is left out if it is still 0.
                    if (isUpData) {
                        if (checkId != 0) {
                            jsonObject.put("checkId", checkId);
                        }
                    }

                    // Remark is only sent when non-empty; spaces count as content, since this text
                    // is not trimmed.
                    String note = et_note.getText().toString();

                    if (!TextUtils.isEmpty(note)) {
                        jsonObject.put("remark", note);//备注
                    }
                    // Sends the ids as one comma-separated string, for example ["a","b"] becomes
                    // "a,b"; with no ids the key is left out entirely.
                    if (fileIdList.size() != 0) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < fileIdList.size(); i++) {
                            String s = fileIdList.get(i);
                            if (fileIdList.size() == 1) {
                                sb.append(s);
                            } else {
                                if (i == fileIdList.size() - 1) {
                                    sb.append(s);
                                } else {
                                    sb.append(s);
                                    sb.append(",");
                                }
                            }
                        }
                        jsonObject.put("failureImageFileIds", sb.toString());
                    }

                } catch (JSONException e) {
                    // A JSON error here is only logged, and getJson still returns the keys put so
                    // far.
                    e.printStackTrace();
                    LogDog.e(e.getLocalizedMessage());

                }
                LogDog.e("提交参数:" + jsonObject.toString());
                return jsonObject.toString();
            }
        };

        String url;

        // Edit mode posts to the edit endpoint and a new check to the create endpoint; the body is
        // the same JSON apart from checkId.
        if (isUpData) {
            url = Constants.URL_SERVER2 + "api/acsp/check/edit";
        } else {
            url = Constants.URL_SERVER2 + "api/acsp/check";
        }
        LogDog.i(url);
        instance.setTimeout(10000);
        instance.postJson(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String code = jsonObject.getString("code");
                    // The code is compared as the string "200"; on success the screen returns
                    // RESULT_OK to its caller and closes.
                    if (code.equals("200")) {
                        ToastUtil.showLongToast(AddCarCheck.this, "提交成功");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // Any other code re-enables the button and shows the server's msg field; a
                        // missing msg throws and falls into the catch below.
                        btn_inform.setClickable(true);
                        String msg = jsonObject.getString("msg");
                        ToastUtil.showLongToast(AddCarCheck.this, msg);
                    }
                } catch (Exception e) {
                    // Unparseable responses re-enable the button and show a generic server error
                    // toast.
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                    btn_inform.setClickable(true);
                    ToastUtil.showLongToast(AddCarCheck.this, "服务器返回异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {

                // A transport failure only hides the loading view, logs and re-enables the button,
                // with no toast.
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                btn_inform.setClickable(true);
            }
        });
    }

    /**
     * Returns true and shows a toast for the first missing input, which callers treat as "stop";
     * false means the form may be submitted. The order is car, checker, date, mileage, hazard
     * description when its block is visible, the seventeen items in screen order, and finally at
     * least one photo.
     */
    private boolean checkClick() {
        if (tv_zhiding_car.getText().toString().trim().isEmpty()) {
            ToastUtil.showShortToast(this, "车牌号不能为空");
            return true;
        }

        if (tv_per_address.getText().toString().trim().isEmpty()) {
            ToastUtil.showShortToast(this, "检查人不能为空");
            return true;
        }

        if (tv_depart_date.getText().toString().trim().isEmpty()) {
            ToastUtil.showShortToast(this, "检查日期不能为空");
            return true;
        }

        if (edit_lichen.getText().toString().trim().isEmpty()) {
            ToastUtil.showShortToast(this, "当前仪表盘里程不能为空");
            return true;
        }

        // The description is required only while at least one item is answered with its second
        // button; its text is not trimmed, so spaces alone pass.
        if (ll3.getVisibility() == View.VISIBLE) {
            if (et_depict.getText().toString().isEmpty()) {
                ToastUtil.showShortToast(this, "发现问题隐患描不能为空");
                return true;
            }
        }

        // Each unanswered item (-1) reports its own label text, so only the first unanswered item
        // is named per attempt.
        if(engineReslut==-1){
            ToastUtil.showShortToast((this),tv_engine.getText().toString()+"不能为空");
            return  true;
        }

        if(jarReslut==-1){
            ToastUtil.showShortToast((this),tv_jar.getText().toString()+"不能为空");
            return  true;
        }

        if(clutchReslut==-1){
            ToastUtil.showShortToast((this),tv_clutch.getText().toString()+"不能为空");
            return  true;
        }

        if(brakeReslut==-1){
            ToastUtil.showShortToast((this),tv_brake.getText().toString()+"不能为空");
            return  true;
        }

        if(cisternReslut==-1){
            ToastUtil.showShortToast((this),tv_cistern.getText().toString()+"不能为空");
            return  true;
        }

        if(filterReslut==-1){
            ToastUtil.showShortToast((this),tv_filter.getText().toString()+"不能为空");
            return  true;
        }
        if(steeringReslut==-1){
            ToastUtil.showShortToast((this),tv_steering.getText().toString()+"不能为空");
            return  true;
        }

        if(dashboardReslut==-1){
            ToastUtil.showShortToast((this),tv_dashboard.getText().toString()+"不能为空");
            return  true;
        }
        if(safetyReslut==-1){
            ToastUtil.showShortToast((this),tv_safety.getText().toString()+"不能为空");
            return  true;
        }
        if(tyreReslut==-1){
            ToastUtil.showShortToast((this),tv_tyre.getText().toString()+"不能为空");
            return  true;
        }

        if(wiperReslut==-1){
            ToastUtil.showShortToast((this),tv_wiper.getText().toString()+"不能为空");
            return  true;
        }

        if(illuminationReslut==-1){
            ToastUtil.showShortToast((this),tv_illumination.getText().toString()+"不能为空");
            return  true;
        }
        if(hornReslut==-1){
            ToastUtil.showShortToast((this),tv_horn.getText().toString()+"不能为空");
            return  true;
        }
        if(patersReslut==-1){
            ToastUtil.showShortToast((this),tv_papers.getText().toString()+"不能为空");
            return  true;
        }
        if(toolReslut==-1){
            ToastUtil.showShortToast((this),tv_tool.getText().toString()+"不能为空");
            return  true;
        }
        if(cleanerReslut==-1){
            ToastUtil.showShortToast((this),tv_cleaner.getText().toString()+"不能为空");
            return  true;
        }
        if(mobileReslut==-1){
            ToastUtil.showShortToast((this),tv_mobile.getText().toString()+"不能为空");
            return  true;
        }

        // At least one photo, local or remote, is required for every submit.
        if (mSelected.size() == 0) {
            ToastUtil.showShortToast(this, "车辆检查照片不能为空!");
            return true;
        }
        return false;
    }

    /**
     * Fills the form from a loaded record and puts the screen into edit display: title text,
     * submit background, ids, text fields, all seventeen answers, the hazard description, the
     * remark and the existing images.
     */
    private void showData(SysCarSafeCheck sysCarSafeCheck) {

        tv_title.setText("修改安全检查记录");

        if (sysCarSafeCheck.getImageFileIds() != null) {
            // Takes the record's own list object, so later removals in the photo delete handler
            // and the trimming in newPutImage change this same list.
            fileIdList = sysCarSafeCheck.getImageFileIds();
        }
        fl_inform.setBackgroundResource(R.drawable.selector_btn_b);
        vehicleId = sysCarSafeCheck.getVehicleId();
        deptId = sysCarSafeCheck.getDeptId();
        LogDog.e("SysCarSafeCheck=" + sysCarSafeCheck.toString());
        tv_per_address.setText(sysCarSafeCheck.getCheckUser());
        tv_end_address.setText(sysCarSafeCheck.getBrandModel());//品牌型号
        tv_depart_date.setText(sysCarSafeCheck.getCheckDate());//检查日期
        tv_dept.setText(sysCarSafeCheck.getDeptName());
        tv_zhiding_car.setText(sysCarSafeCheck.getVehicleName());
        // Mileage is turned into text by string concatenation, so a numeric getter prints its Java
        // string form.
        edit_lichen.setText( sysCarSafeCheck.getMileage() + "");
        // Status "0" selects the first button and any other value selects the second. setChecked
        // also fires the group's listener, which stores the same value and reruns setDepictState;
        // the explicit assignment keeps the field right either way. equals is called on each
        // status, so each must be non-null, and a null ends in the catch of getData1.
        if(sysCarSafeCheck.getEngineStatus().equals("0")){
            rb_engine1.setChecked(true);
            engineReslut=0;
        }else{
            rb_engine2.setChecked(true);
            engineReslut=1;
        }
        if(sysCarSafeCheck.getBatteryStatus().equals("0")){
            rb_jar1.setChecked(true);
            jarReslut=0;
        }else{
            rb_jar2.setChecked(true);
            jarReslut=1;
        }
        if(sysCarSafeCheck.getClutchStatus().equals("0")){
            rb_clutch1.setChecked(true);
            clutchReslut=0;
        }else{
            rb_clutch2.setChecked(true);
            clutchReslut=1;
        }
        if(sysCarSafeCheck.getBrakeStatus().equals("0")){
            rb_brake1.setChecked(true);
            brakeReslut=0;
        }else{
            rb_brake2.setChecked(true);
            brakeReslut=1;
        }
        if(sysCarSafeCheck.getCisternStatus().equals("0")){
            rb_cistern1.setChecked(true);
            cisternReslut=0;
        }else{
            rb_cistern2.setChecked(true);
            cisternReslut=1;
        }
        if(sysCarSafeCheck.getFilterStatus().equals("0")){
            rb_filter1.setChecked(true);
            filterReslut=0;
        }else{
            rb_filter2.setChecked(true);
            filterReslut=1;
        }
        if(sysCarSafeCheck.getSteeringWheelStatus().equals("0")){
            rb_steering1.setChecked(true);
            steeringReslut=0;
        }else{
            rb_steering2.setChecked(true);
            steeringReslut=1;
        }
        if(sysCarSafeCheck.getInstrumentPanelStatus().equals("0")){
            rb_dashboard1.setChecked(true);
            dashboardReslut=0;
        }else{
            rb_dashboard2.setChecked(true);
            dashboardReslut=1;
        }
        if(sysCarSafeCheck.getSafetyBeltStatus().equals("0")){
            rb_safety1.setChecked(true);
            safetyReslut=0;
        }else{
            rb_safety2.setChecked(true);
            safetyReslut=1;
        }
        if(sysCarSafeCheck.getTyreStatus().equals("0")){
            rb_tyre1.setChecked(true);
            tyreReslut=0;
        }else{
            rb_tyre2.setChecked(true);
            tyreReslut=1;
        }

        if(sysCarSafeCheck.getRainScraperStatus().equals("0")){
            rb_wiper1.setChecked(true);
            wiperReslut=0;
        }else{
            rb_wiper2.setChecked(true);
            wiperReslut=1;
        }
        if(sysCarSafeCheck.getLightStatus().equals("0")){
            rb_illumination1.setChecked(true);
            illuminationReslut=0;
        }else{
            rb_illumination2.setChecked(true);
            illuminationReslut=1;
        }
        if(sysCarSafeCheck.getMegaphoneStatus().equals("0")){
            rb_horn1.setChecked(true);
            hornReslut=0;
        }else{
            rb_horn2.setChecked(true);
            hornReslut=1;
        }
        if(sysCarSafeCheck.getCertificateMaterialStatus().equals("0")){
            rb_papers1.setChecked(true);
            patersReslut=0;
        }else{
            rb_papers2.setChecked(true);
            patersReslut=1;
        }
        if(sysCarSafeCheck.getCarAccessoriesStatus().equals("0")){
            rb_tool1.setChecked(true);
            toolReslut=0;
        }else{
            rb_tool2.setChecked(true);
            toolReslut=1;
        }
        if(sysCarSafeCheck.getCleanHygieneStatus().equals("0")){
            rb_cleaner1.setChecked(true);
            cleanerReslut=0;
        }else{
            rb_cleaner2.setChecked(true);
            cleanerReslut=1;
        }
        if(sysCarSafeCheck.getVehicleEquipmentStatus().equals("0")){
            rb_mobile1.setChecked(true);
            mobileReslut=0;
        }else{
            rb_mobile2.setChecked(true);
            mobileReslut=1;
        }
        // The block is opened here for a non-empty description even though the answers above
        // already ran setDepictState; an empty description leaves the visibility those answers
        // set.
        String hiddenDangerDescription = sysCarSafeCheck.getHiddenDangerDescription();
        if(!TextUtils.isEmpty(hiddenDangerDescription)){
            ll3.setVisibility(View.VISIBLE);
            et_depict.setText(hiddenDangerDescription);
        }

        String remark = sysCarSafeCheck.getRemark();
        et_note.setText(TextUtils.isEmpty(remark) ?"":remark);

        // images keeps the record's remote URLs; SelectedImage uses it to rebuild mSelected in
        // edit mode, and the delete handler removes deleted URLs from it.
        images = sysCarSafeCheck.getImages();
        for (int i = 0; i < images.size(); i++) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setCompressPath(images.get(i));
            // LocalMedia here is the list field of that name, not the class; adding the URLs lets
            // the gallery open with the existing images counted as selected.
            LocalMedia.add(localMedia);
        }


        // The grid is only set up here when the record has images; otherwise it is first created
        // by the first compressed photo.
        if (images.size() != 0) {
            mSelected.addAll(images);
            setImageData(mSelected, sysCarSafeCheck);
        }
    }

    /**
     * 获取车辆列表
     */
    private void getCarNumber() {

        // Fetches the department tree with its cars every time the car field is tapped, then opens
        // or refreshes the car picker dialog.
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();

        String url = Constants.URL_SERVER2 + "api/tree/freedomCarDeptTree";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                // Both collections are rebuilt from this response, so a search result left in
                // approvals from an earlier opening is replaced by the full tree.
                approvals.clear();
                contextMap.clear();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONArray data = jsonObject.getJSONArray("data");

                    int length = data.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonObject1 = data.getJSONObject(i);
                        List<CarBean> carBeanList = new ArrayList<>();
                        Approval approval = new Approval();
                        String name = jsonObject1.getString("name");

                        approval.setName(name);
                        String id = jsonObject1.getString("id");
                        approval.setId(id);
                        // The same clickExpand key is read twice, once as text for setChecked and
                        // once as a boolean; getBoolean throws if the value is neither a boolean
                        // nor "true" or "false".
                        approval.setChecked(jsonObject1.getString("clickExpand"));

                        String parentId = jsonObject1.getString("parentId");
                        approval.setParentId(parentId);

                        String SuperiorName = jsonObject1.getString("title");
                        approval.setTitle(SuperiorName);
                        approval.setClickExpand(jsonObject1.getBoolean("clickExpand"));

                        approvals.add(approval);
                        // Departments without a carList key, or with a null one, get no car list;
                        // the remaining nodes still appear in the tree.
                        if (jsonObject1.has("carList")) {
                            if (!jsonObject1.isNull("carList")) {
                                JSONArray carList = jsonObject1.getJSONArray("carList");
                                for (int j = 0; j < carList.length(); j++) {
                                    JSONObject jsonObject2 = carList.getJSONObject(j);
                                    CarBean carBean = new CarBean();

                                    String vehicleCard = jsonObject2.getString("vehicleCard");

                                    carBean.setVehicleCard(vehicleCard);

                                    carBean.setVehicleCardtTwo(jsonObject2.getString("alias"));

                                    carBean.setBrand(jsonObject2.getString("brand"));
                                    carBean.setVehicleType(jsonObject2.getString("vehicleType"));
                                    carBean.setVehicleId(jsonObject2.getInt("vehicleId"));
                                    carBean.setName(jsonObject1.getString("name"));
                                    carBean.setDeptId(jsonObject2.getInt("deptId"));
                                    // contextMap is keyed by vehicleId, so a car listed under two
                                    // departments keeps only its last CarBean, and the search
                                    // below lists it once.
                                    contextMap.put(carBean.getVehicleId(), carBean);
                                    carBeanList.add(carBean);
                                }
                                approval.setCarBeanList(carBeanList);
                            }
                        }
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
                LogDog.i(carDialog);
                // The dialog is reused while it exists and rebuilt after cancel or confirm set it
                // to null; its selection array is sized to the node count of the current list.
                if (carDialog == null) {
                    carDialog = new SelectCarDialog(AddCarCheck.this, approvals, tv_zhiding_car, new Approval[approvals.size()]);
                } else {
                    carDialog.notifyAdapter(approvals);
                }
                carDialog.show();
                carDialog.setConfirmCallBack(new SelectCarDialog.confirmCallBack() {
                    @Override
                    public void confirm(String text) {
                        LogDog.e(text);
                        approvals.clear();
                        // A search turns approvals into a flat list of matching cars. The test is
                        // a case-insensitive substring on the plate text, so typing "ab1" matches
                        // "XAB12". HashMap iteration order is not fixed, so the result order can
                        // vary.
                        for (Map.Entry<Integer, CarBean> entry : contextMap.entrySet()) {
                            CarBean carBean = entry.getValue();
                            LogDog.i("carBean=" + carBean);
                            String vehicleCard = carBean.getVehicleCard().toLowerCase();

                            List<CarBean> carBeanList = new ArrayList<>();
                            if (vehicleCard.contains(text.toLowerCase())) {
                                LogDog.i(carBean.toString());
                                search(carBean, carBeanList);

                            }
                        }
                        carDialog.notifyAdapter(approvals);
                    }


                    // Builds a flat entry for one matching car with parentId "-100" and the car's
                    // own ids, alias and department name, so sure() can read vehicleId, deptId and
                    // the department name from it directly.
                    private void search(CarBean carBean, List<CarBean> carBeanList) {
                        Approval approval = new Approval();
                        String name1 = carBean.getVehicleCard();
                        approval.setChecked("false");
                        approval.setParentId("-100");
                        approval.setName(name1);
                        approval.setVehicleId(carBean.getVehicleId());
                        approval.setAlias(carBean.getVehicleCardtTwo());
                        approval.setSuperName(carBean.getName());
                        approval.setDeptId(carBean.getDeptId());
                        approvals.add(approval);
                        carBeanList.add(carBean);
                        approval.setCarBeanList(carBeanList);
                    }
                });
                // Setting carDialog to null makes the next tap build a new dialog rather than
                // reuse this one.
                carDialog.setCancel(new SelectCarDialog.cancelCallBack() {
                    @Override
                    public void cancel() {
                        carDialog.dismiss();
                        carDialog = null;
                    }
                });
                // Copies the chosen car into the form: plate into the car field, ids into
                // vehicleId and deptId, department name into tv_dept, and reveals the rows for
                // brand and department.
                carDialog.setSureCallBack(new SelectCarDialog.sureCallBack() {
                    @Override
                    public void sure(Approval approval, String carCard) {
                        LogDog.i("点击确定了:" + approval.toString());
                        carDialog.dismiss();
                        carDialog = null;
                        // Search entries built by search() carry no brand, so the brand then comes
                        // from the first car in the entry's car list, which holds that one car.
                        if (TextUtils.isEmpty(approval.getBrand())) {
                            tv_end_address.setText(approval.getCarBeanList().get(0).getBrand());//品牌型号
                        } else {
                            tv_end_address.setText(approval.getBrand());//品牌型号
                        }
                        vehicleId = approval.getVehicleId();
                        deptId = approval.getDeptId();
                        tv_zhiding_car.setText(approval.getName());
                        ll_info_3.setVisibility(View.VISIBLE);
                        ll_dept.setVisibility(View.VISIBLE);
                        typeview.setVisibility(View.VISIBLE);
                        deptview.setVisibility(View.VISIBLE);
                        tv_dept.setText(approval.getSuperName());
                    }
                });

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            // On a network failure no dialog is shown, only a toast.
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {

                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(AddCarCheck.this, "服务器返回异常");
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Dispatches the clicks registered with this activity; ids without a case fall through and
        // do nothing.
        switch (view.getId()) {
            case R.id.btn_photo:
                // The check is for exactly 10; the gallery below also caps a pick at 10 items.
                if (mSelected.size() == 10) {
                    ToastUtil.showShortToast(this, "只能选择10张图片");
                    return;
                }
                // Storage and camera permissions are requested together, and the gallery, which
                // can also take pictures, only opens from onGranted.
                XXPermissions.with(this)
                        .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                        .permission("android.permission.CAMERA")
                        .interceptor(new PermissionInterceptor())
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {

                                SelectedImage();
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                if (never) {
                                    ToastUtil.showShortToast(AddCarCheck.this, "被永久拒绝授权，请手动授予存储和相机权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置界面
                                    XXPermissions.startPermissionActivity(AddCarCheck.this, permissions);
                                } else {
                                    ToastUtil.showShortToast(AddCarCheck.this, "获取存储和相机权限失败");
                                }
                            }
                        });
                break;

            case R.id.iv_more:
                LogDog.i("更多");
                break;
            // The info header and its arrow both toggle the info section and switch the arrow icon
            // between right and up.
            case R.id.rl_info:
            case R.id.iv_check_info:
                if (ll_info.getVisibility() == View.VISIBLE) {
                    ll_info.setVisibility(View.GONE);
                    iv_check_info.setImageResource(R.drawable.icon_right);
                } else {
                    ll_info.setVisibility(View.VISIBLE);
                    iv_check_info.setImageResource(R.drawable.icon_up);
                }
                break;

            // The approval header toggles its section together with the photo area rl_photo, so
            // hiding it also hides the photos.
            case R.id.iv_approval_state:
            case R.id.rl_approval_state:
                if (ll_approval_info.getVisibility() == View.VISIBLE) {
                    ll_approval_info.setVisibility(View.GONE);
                    rl_photo.setVisibility(View.GONE);
                    iv_approval_state.setImageResource(R.drawable.icon_right);
                } else {
                    ll_approval_info.setVisibility(View.VISIBLE);
                    rl_photo.setVisibility(View.VISIBLE);
                    iv_approval_state.setImageResource(R.drawable.icon_up);
                }
                break;

            case R.id.tv_depart_date:
                selectedTime(tv_depart_date);
                break;
            // These two ids only show a hint when the date is still empty; they open no picker.
            case R.id.tv_depart_time:
                LogDog.i(tv_depart_date.getText().toString());
                if (tv_depart_date.getText().toString().isEmpty()) {
                    ToastUtil.showShortToast(this, "请先选择出发日期");
                }
                break;

            case R.id.tv_over_date:
                if (tv_depart_date.getText().toString().isEmpty()) {
                    ToastUtil.showShortToast(this, "请先选择出发日期");
                }
                break;

            // Tapping the car field always reloads the car tree from the server before the dialog
            // shows.
            case R.id.tv_zhiding_car:
                getCarNumber();
                break;
        }
    }


    /**
     * Opens the image gallery with the previously picked items preselected, compresses each pick
     * through Luban, and rebuilds mSelected from the result through imageCompress.
     */
    private void SelectedImage() {
        PictureSelectorStyle selectorStyle = PictureSelectorStyleUtils.getSelectStyle(this);
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())//全部.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .setSelectorUIStyle(selectorStyle)
                .setImageEngine(imageEngine)
                .setMaxSelectNum(10)
                .isPreviewImage(true)
                .isDisplayCamera(true)
                .setCompressEngine(new CompressFileEngine() {
                    @Override
                    public void onStartCompress(Context context, ArrayList<Uri> list, OnKeyValueResultCallbackListener call) {
                        // ignoreBy(100) makes Luban return files of 100 KB or less without
                        // compressing them.
                        Luban.with(context)
                                .load(list)
                                .ignoreBy(100)
                                .setCompressListener(new OnNewCompressListener() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onSuccess(String s, File file) {
                                        // Reports the compressed path back to the selector under
                                        // the source key s.
                                        if (call != null) {
                                            call.onCallback(s, file.getAbsolutePath());
                                            LogDog.e("path:" + file.getAbsolutePath());
                                        }
                                    }

                                    @Override
                                    public void onError(String s, Throwable throwable) {
                                        // On a compression error the selector is told there is no
                                        // compressed path for that source, so it falls back to the
                                        // item without one.
                                        if (call != null) {
                                            call.onCallback(s, null);
                                        }
                                    }
                                }).launch();
                    }
                })

                .setSelectedData(LocalMedia)
                .setFilterMinFileSize(10)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {

                        // The new pick replaces the stored selection so the next opening
                        // preselects exactly these items.
                        LocalMedia = result;

                        // New check: mSelected is emptied and refilled only as each compression
                        // finishes, so it briefly holds fewer photos than were picked and a submit
                        // in that window sees fewer photos.
                        if (!isUpData) {
                            mSelected.clear();
                            for (int i = 0; i < result.size(); i++) {
                                LogDog.e("RealPath:" + result.get(i).getRealPath());
                                LogDog.e("AvailablePath:" + result.get(i).getAvailablePath());
                                LogDog.e("CompressPath:" + result.get(i).getCompressPath());
                                imageCompress(result.get(i).getRealPath(), 0);


                            }

                        } else {

                            // Edit mode keeps the remote images first and then appends the newly
                            // compressed picks; entries without an available path are skipped.
                            mSelected.clear();
                            mSelected.addAll(images);
                            for (int i = 0; i < result.size(); i++) {
                                LogDog.e("RealPath:" + result.get(i).getRealPath());
                                LogDog.e("AvailablePath:" + result.get(i).getAvailablePath());
                                String availablePath = result.get(i).getAvailablePath();
                                if (availablePath != null) {
                                    imageCompress(availablePath, 0);
                                }
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Opens a date picker prefilled from the field's yyyy-MM-dd text, or today when the field is
     * empty, and writes the chosen date back only if it is not after today.
     */
    private void selectedTime(final TextView textView) {
        final Calendar c = Calendar.getInstance();
        String s = textView.getText().toString();
        year = c.get(Calendar.YEAR);
        MONTH = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        if (!s.isEmpty()) {
            String[] split = s.split("-");
            year = Integer.valueOf(split[0]);
            // Calendar months start at 0, so a stored middle part of 05 becomes MONTH 4 for the
            // picker; the text must have three dash-separated numeric parts or valueOf throws.
            MONTH = Integer.valueOf(split[1]) - 1;
            day = Integer.valueOf(split[2]);

        }
        DatePickerDialog dialog = new MonthPickerDialog(this, 3, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                //将选择的日期显示到TextView中
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month);
                c.set(Calendar.DAY_OF_MONTH, day);
                String clanderTodatetime = DateUtil.clanderTodatetime(c, "yyyy-MM-dd");


                // Adding 0 days leaves the calendar at now, so currentDate is today's date in
                // yyyy-MM-dd.
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                Calendar c1 = Calendar.getInstance();
                c1.setTime(new Date());
                c1.add(Calendar.DATE, 0);
                Date monday = c1.getTime();
                String currentDate = sdf1.format(monday);
                // Only the date field gets the check and write-back; for any other field the
                // choice is dropped.
                if (textView == tv_depart_date) {

                    int iday = Utils.differentDaysByMillisecond(clanderTodatetime, currentDate, "yyyy-MM-dd");
                    LogDog.i(iday);
                    // A negative day difference is treated as a date after today and rejected with
                    // a toast, keeping the old text; zero, today itself, is accepted.
                    if (iday < 0) {
                        AbToastUtil.showToast(AddCarCheck.this, "选择时间不能选择今天之后的日期!");
                        return;
                    } else {
                        // After writing the date the field takes focus, and the submit background
                        // is recomputed.
                        textView.setText(clanderTodatetime);
                        textView.setFocusable(true);
                        textView.setFocusableInTouchMode(true);
                        textView.requestFocus();
                        textView.requestFocusFromTouch();

                        setSumbitBackgroundResource();

                    }
                }

            }
        }, year, MONTH, day, false);
        dialog.show();
    }


    /**
     * Opens a time picker prefilled from the field's H:mm text or the current time; a one-digit
     * minute such as "5" is padded to "05". The pick callback only logs the current and chosen
     * times and writes nothing back to the field.
     */
    private void selectedTime2(final TextView textView) {

        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
        hour = String.valueOf(ca.get(Calendar.HOUR_OF_DAY));
        minute = String.valueOf(ca.get(Calendar.MINUTE));
        String s = textView.getText().toString();
        if (!s.isEmpty()) {
            String[] split = s.split(":");
            hour = split[0];
            minute = split[1];
            if (minute.length() == 1) {
                minute = "0" + minute;
            }
        }
        LogDog.i(hour);
        LogDog.i(minute);

        MyTimePicker mTimePicker = new MyTimePicker(AddCarCheck.this, 0);

        mTimePicker.setSelectedItem(hour, minute);
        mTimePicker.setTopLineVisible(false);
        mTimePicker.setOnTimePickListener(new MyTimePicker.OnTimePickListener() {

            @Override
            public void onTimePicked(String hour, String minute) {

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Calendar c = Calendar.getInstance();
                c.setTime(new Date());
                c.add(Calendar.DATE, 0);
                Date monday = c.getTime();
                String nextMonday = sdf.format(monday);
                LogDog.i("当前时间:" + nextMonday);
                LogDog.i("选择时间:" + hour + ":" + minute);
            }
        });

        mTimePicker.show();

    }

    /**
     * 限制输入的整数位数和小数位数
     *
     * @param editText       输入框
     * @param maxIntLength   控制整数位
     * @param maxPointLength 控制小数位
     */
    public void setPricePoint(final EditText editText, final int maxIntLength, final int maxPointLength) {

        // Each rule that trims the text calls setText, which runs this watcher again on the
        // shorter text, so rules apply one after another; setSelection keeps the cursor at the
        // end.
        editText.addTextChangedListener(new TextWatcher() {//对EditText做监听判断监听，s为editText的值

            @Override
            public void onTextChanged(CharSequence s, int arg1,
                                      int arg2, int arg3) {

                // With a dot, the digits before it are capped: for max 7, "12345678.5" has the dot
                // at index 8 and is cut to "1234567". Without a dot the whole text is capped the
                // same way.
                if (s.toString().contains(".")) {
                    if ((s.toString().indexOf(".")) > maxIntLength) {//控制整数的位数
                        s = s.toString().subSequence(0, maxIntLength);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                } else {
                    if (s.toString().length() > maxIntLength) {//控制整数的位数
                        s = s.toString().subSequence(0, maxIntLength);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }

                }

                // A second dot typed at the end is removed: "1.2." already has a dot before the
                // last character, so it becomes "1.2".
                if (s.toString().length() != 0) {
                    if ((s.toString().substring(0, s.toString().length() - 1).contains(".")) && (s.toString().substring(s.toString().length() - 1).equals("."))) {
                        s = s.toString().subSequence(0, s.toString().length() - 1);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }

                // Decimals beyond maxPointLength are cut: for 2, "3.14159" keeps indexOf(".") + 3
                // characters and becomes "3.14".
                if ((s.toString().contains("."))) {//控制小数的位数
                    if ((s.length() - 1 - s.toString().indexOf(".")) > maxPointLength) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + maxPointLength + 1);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }

                // A text that is just "." becomes "0." with the cursor after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }

                // A leading zero may only be followed by a dot: "05" is reset to "0", while "0.5"
                // stays.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // The camera screen returns its file path in the "path" extra; a missing path only shows a
        // toast. Type 1 makes imageCompress also ask the media scanner to index the compressed
        // file.
        if (requestCode == REQ_CODE) {
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra("path");
                LogDog.i("path=" + path);
                if (path == null) {

                    AbToastUtil.showToast(this, "照片路径丢失!");
                } else {

                    imageCompress(path, 1);
                }
            }
        }
    }


    /**
     * Compresses one image with Luban and on success appends the compressed path to mSelected and
     * refreshes the grid; type 1 marks a camera photo. Compression runs asynchronously, so paths
     * are appended in completion order.
     */
    private void imageCompress(String path, final int type) {
        // The source path is captured under another name because the success callback declares its
        // own local path for the compressed file.
        final String source = path;
        LogDog.e("图片压缩前大小:" + new File(path).length());
        Luban.with(this)
                .load(path)
                .ignoreBy(100)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and GIF files, in any letter case, are excluded from
                        // compression.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        LogDog.i("压缩开始");
                    }


                    @Override
                    public void onSuccess(int index, File file) {
                        LogDog.i("图片压缩后大小:" + file.length());
                        LogDog.i("图片压缩后路径:" + file.getAbsolutePath());
                        LogDog.i("图片压缩后路径:" + file.getPath());

                        String path = file.getAbsolutePath();
                        // Remembers which picked file produced this compressed file so the delete
                        // handler can remove the matching gallery item.
                        compressSources.put(path, source);
                        mSelected.add(path);

                        setImageData(mSelected, null);
                        LogDog.i("压缩成功后调用");
                        // Only camera photos are announced to the media scanner, so they appear in
                        // the device gallery.
                        if (type == 1) {
                            sendBroadcast(new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.fromFile(new File(path))));
                        }


                    }

                    @Override
                    public void onError(int index, Throwable e) {
                        // A failed compression is only logged, so that photo is never added to
                        // mSelected.
                        LogDog.i("压缩过程出现问题时" + e);

                    }
                })

                .launch();
    }

    List<String> images;
    //相机返回
    private List<LocalMedia> LocalMedia = new ArrayList<>();
    /**
     * approvals is the list shown in the car dialog, either the department tree or the search
     * results; contextMap holds every car from the last tree load by vehicleId.
     */
    List<Approval> approvals = new ArrayList<>();
    Map<Integer, CarBean> contextMap = new HashMap<>();

    /**
     * Creates the photo grid adapter on the first call and only refreshes it afterwards; the
     * adapter keeps the list it was given, so later changes to mSelected show after a refresh. The
     * delete callback keeps the record passed on that first call, which is null when the first
     * call comes from imageCompress.
     */
    private void setImageData(List<String> mSelected, SysCarSafeCheck sysCarSafeCheck) {
        if (mAdapter == null) {

            mAdapter = new AddWeiBaoAdapter(this, mSelected, new AddWeiBaoAdapter.OnItemClickClass() {
                @Override
                public void OnItemClick(View v, String filePath, int pos) {
                    Iterator<LocalMedia> iterator = LocalMedia.iterator();
                    // Compressed paths are mapped back to their source, because the gallery items
                    // hold the original file paths; remote URLs are matched as they are.
                    String sourcePath = compressSources.containsKey(filePath) ? compressSources.get(filePath) : filePath;
                    while (iterator.hasNext()) {
                        LocalMedia media = iterator.next();
                        // Every gallery item whose compressed, real or available path matches is
                        // removed, so the gallery no longer preselects the deleted photo.
                        if (sourcePath.equals(media.getCompressPath()) || sourcePath.equals(media.getRealPath())
                                || sourcePath.equals(media.getAvailablePath())) {
                            iterator.remove();
                        }
                    }
                    mSelected.remove(filePath);

                    // Removing the URL from images keeps it from being added back when
                    // SelectedImage rebuilds mSelected in edit mode.
                    if (images != null) {
                        if (images.contains(filePath)) {
                            images.remove(filePath);
                        }
                    }

                    LogDog.e("filePath= " + filePath);
                    // For a deleted remote image, every record id contained in its URL is removed,
                    // for example id "abc" for a URL ending in "/abc.jpg", and fileIdList is
                    // pointed at the record's shortened list so the id is not resubmitted.
                    if (filePath.contains("https")) {
                        if (sysCarSafeCheck != null) {
                            Iterator<String> iterator1 = sysCarSafeCheck.getImageFileIds().iterator();
                            while (iterator1.hasNext()) {
                                String next = iterator1.next();
                                if (filePath.contains(next)) {
                                    LogDog.e("next= " + next);
                                    iterator1.remove();
                                    fileIdList = sysCarSafeCheck.getImageFileIds();
                                }
                            }
                        }
                    }

                    // The counter shows the photo count against the limit of ten, for example
                    // "3/10".
                    tv_photo.setText(mSelected.size() + "/10");
                    mAdapter.notifyDataSetChanged();

                }
            });
            gridView_photo.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        tv_photo.setText(mSelected.size() + "/10");
    }

    PopupWindow popupWindow;

    /**
     * Builds and shows a bottom popup with three options: take a photo, pick from the gallery, or
     * cancel. The window behind is dimmed to alpha 0.5 while the popup is open and restored to 1
     * on dismiss.
     */
    private void initPopupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.add_weibao_dialog, null, false);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.5f;
        getWindow().setAttributes(layoutParams);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogDog.i("监听popupwindow消失");
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1f;
                getWindow().setAttributes(layoutParams);
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);// 触摸popupWindow外部，popupWindow消失。这个要求你的popupWindow要有背景图片才可以成功，如上

        popupWindow.setTouchable(true);

        TextView tv_photo = view.findViewById(R.id.tv_photo);
        TextView tv_selected = view.findViewById(R.id.tv_selected);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);

        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //拍摄
                LogDog.i("拍摄");
                popupWindow.dismiss();
                getPermissions();
            }
        });
        // The gallery opens straight away only when PermissionsUtis reports the permissions as
        // already held.
        tv_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();

                boolean b = PermissionsUtis.CheckFilePermissions(AddCarCheck.this, AddCarCheck.this);
                if (b) {
                    SelectedImage();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        showPopWindow();
    }

    private void showPopWindow() {
        View view1 = LayoutInflater.from(this).inflate(R.layout.paidan_xianqing, null);
        popupWindow.showAtLocation(view1, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Opens the in-app camera for result REQ_CODE when storage and camera permissions are both
     * granted; otherwise it requests both with GET_PERMISSION_REQUEST and shows the permission
     * popup. Below Android M the permissions are granted at install, so the camera opens directly.
     */
    private void getPermissions() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writePermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int cameraPermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA);
            if ((writePermission == PackageManager.PERMISSION_GRANTED) && (cameraPermission == PackageManager.PERMISSION_GRANTED)) {

                Intent camera = new Intent(AddCarCheck.this, NewCameraActivity.class);

                // ocrCheck false is passed on every camera launch from this screen.
                camera.putExtra("ocrCheck", false);

                startActivityForResult(camera, REQ_CODE);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA}, GET_PERMISSION_REQUEST);
                initPermissionPopupWindow(this, "");
            }
        } else {
            Intent camera = new Intent(AddCarCheck.this, NewCameraActivity.class);

            camera.putExtra("ocrCheck", false);

            startActivityForResult(camera, REQ_CODE);
        }
    }


    /**
     * Request code for the storage and camera request in getPermissions;
     * onRequestPermissionsResult opens the camera only for this code.
     */
    private final int GET_PERMISSION_REQUEST = 100; //权限申请
    private RelativeLayout rl_approval_state;


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Counts denied results for this request and opens the camera only when none were denied;
        // otherwise a toast points the user to the settings screen.
        if (requestCode == GET_PERMISSION_REQUEST) {
            int size = 0;
            if (grantResults.length >= 1) {
                int writeResult = grantResults[0];
                //读写内存权限
                boolean writeGranted = writeResult == PackageManager.PERMISSION_GRANTED;
                if (!writeGranted) {
                    size++;
                }
                int recordPermissionResult = grantResults[1];
                boolean recordPermissionGranted = recordPermissionResult == PackageManager.PERMISSION_GRANTED;
                if (!recordPermissionGranted) {
                    size++;
                }
                // A third result is counted only when the request returned more than two entries.
                if (grantResults.length > 2) {
                    int cameraPermissionResult = grantResults[2];
                    boolean cameraPermissionGranted = cameraPermissionResult == PackageManager.PERMISSION_GRANTED;

                    if (!cameraPermissionGranted) {
                        size++;
                    }
                }
                if (size == 0) {
                    Intent camera = new Intent(AddCarCheck.this, NewCameraActivity.class);

                    camera.putExtra("ocrCheck", false);

                    startActivityForResult(camera, REQ_CODE);
                } else {
                    //权限被拒绝，提示用户去设置中开启
                    Toast.makeText(this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 102) {
            // For request code 102 the gallery opens when the first result is not denied.
            LogDog.e(permissions);
            LogDog.e(grantResults);
            if (grantResults[0] != PackageManager.PERMISSION_DENIED) {
                SelectedImage();
            }
        }
    }

    /**
     * Fetches one check record by id and, on code "200", parses it with Gson, splits the
     * comma-separated image URLs and file ids into lists, and hands the record to showData. Errors
     * from parsing or from showData are caught and only logged.
     */
    private void getData1(long id) {
        showLoading();
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        LogDog.i("id:" + id);

        String url = Constants.URL_SERVER2 + "api/acsp/check/" + id;
        LogDog.i(url);

        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);

                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        JSONObject data = jsonObject.getJSONObject("data");

                        Gson gson = new Gson();
                        SysCarSafeCheck sysCarSafeCheck = gson.fromJson(data.toString(), new TypeToken<SysCarSafeCheck>() {
                        }.getType());
                        if (!TextUtils.isEmpty(sysCarSafeCheck.getFailureImageFileUrls())) {
                            List<String> arr = new ArrayList<String>();

                            // The URLs are copied into an ArrayList because the list returned by
                            // Arrays.asList is fixed-size, and deleting a photo removes entries
                            // from images.
                            arr.addAll(Arrays.asList(sysCarSafeCheck.getFailureImageFileUrls().split(",")));
                            sysCarSafeCheck.setImages(arr);
                        }

                        if (!TextUtils.isEmpty(sysCarSafeCheck.getFailureImageFileIds())) {
                            String[] split = sysCarSafeCheck.getFailureImageFileIds().split(",");
                            // Copied into an ArrayList for the same reason: the delete handler
                            // removes ids through an iterator, which a fixed-size list would
                            // reject.
                            List<String> list = new ArrayList<>(Arrays.asList(split));
                            sysCarSafeCheck.setImageFileIds(list);
                        }

                        showData(sysCarSafeCheck);

                    } else {
                        // A non-"200" code leaves the form empty apart from the toast, while edit
                        // mode stays on, so a later submit still goes to the edit endpoint.
                        ToastUtil.showShortToast(AddCarCheck.this, "获取详情失败");
                    }

                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // A transport failure only hides the loading view and logs, with no toast.
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);

            }
        });
    }


    /**
     * Text watcher that recomputes the submit button background after every edit.
     */
    class MyTextWatcher2 implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            LogDog.i("onTextChanged");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            setSumbitBackgroundResource();

        }
    }

    /**
     * Chooses the submit background from checkSumbitDate: selector_btn_b when it returns true,
     * selector_btn_r otherwise.
     */
    private void setSumbitBackgroundResource() {
        boolean b = checkSumbitDate();
        if (b) {
            fl_inform.setBackgroundResource(R.drawable.selector_btn_b);
        } else {
            fl_inform.setBackgroundResource(R.drawable.selector_btn_r);

        }
    }

    /**
     * Reports the add_maintenance analytics event with the base data from UpUtils on every submit
     * tap, before any validation.
     */
    private void upDataClick() {

        MobclickAgent.onEventObject(AddCarCheck.this, "add_maintenance", UpUtils.getUpBaseData(AddCarCheck.this));
    }

    /**
     * Returns true unconditionally, so setSumbitBackgroundResource always picks selector_btn_b.
     */
    private boolean checkSumbitDate() {
        return true;
    }


}
