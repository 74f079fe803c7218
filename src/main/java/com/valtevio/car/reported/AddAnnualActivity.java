/*
 * Runs the annual inspection report screen. It downloads the form layout for the NJ business type,
 * flattens its groups into one list of SysFieldForm rows held by startCarBean, and shows them
 * through AddAnnualAdapter. The reportId and type extras decide between a blank new report, with
 * the user's bound car preselected, and an existing report filled by getDataInfo; type 1 also
 * loads an approval flow. Pictures from the gallery are compressed first and files from the file
 * manager are taken as they are; both collect in mAgoSelected and are uploaded at once, so their
 * server ids build up in fileIdAgoList. Submitting runs check and then addOil, which posts the
 * visible values, the joined picture ids, the car and, where approval applies, the node list from
 * initNewShenpi as edited in the approver tree dialogs.
 */
package com.valtevio.car.reported;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.picker.DateTimePicker;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.umeng.analytics.MobclickAgent;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.DateUtil;
import com.valtevio.car.ImageLookActivity;
import com.valtevio.car.MonthPickerDialog;
import com.valtevio.car.NewCameraActivity;
import com.valtevio.car.R;
import com.valtevio.car.adapter.AddAnnualAdapter;
import com.valtevio.car.adapter.AddViolationAdapter;
import com.valtevio.car.adapter.AddYongCheShenPiAdapter;
import com.valtevio.car.adapter.AllYongCheSimpleTreeAdapter;
import com.valtevio.car.adapter.TreeAdapter;
import com.valtevio.car.adapter.TreeBaseAdapter;
import com.valtevio.car.adapter.YongcheNameAllAdapter;
import com.valtevio.car.bean.MyMessageEvent;
import com.valtevio.car.bean.TreeModel;
import com.valtevio.car.camera.util.PictureSelectorStyleUtils;
import com.valtevio.car.car.CarInfoBean;
import com.valtevio.car.car.StartCarBean;
import com.valtevio.car.car.SysFieldForm;
import com.valtevio.car.car.SysInspectionReport;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.chat.view.MyListView;
import com.valtevio.car.dao.OilDao;
import com.valtevio.car.data.FileBean;
import com.valtevio.car.data.OilInfo;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.ApplyMaintenance;
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.paidanbean.CarBean;
import com.valtevio.car.paidanbean.CopyBean;
import com.valtevio.car.paidanbean.WkFlowApply;
import com.valtevio.car.paidanbean.WkFlowApplyBean;
import com.valtevio.car.util.ByCarSelectDialog;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.EvenMessageUtils;
import com.valtevio.car.util.KeyboardUtils;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.NoDoubleClickListener;
import com.valtevio.car.util.PermissionInterceptor;
import com.valtevio.car.util.PermissionsUtis;
import com.valtevio.car.util.PicassoEngine;
import com.valtevio.car.util.SingleSelectDialog;
import com.valtevio.car.util.TreeUtil;
import com.valtevio.car.util.UpUtils;
import com.valtevio.car.util.Utils;
import com.valtevio.car.view.MyGridView;
import com.valtevio.jobmanage.library.dialog.CloseDialog;
import com.zp.z_file.common.ZFileManageHelp;
import com.zp.z_file.content.ZFileBean;
import com.zp.z_file.content.ZFileConfiguration;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnNewCompressListener;

public class AddAnnualActivity extends BaseActivity {

    public static final double[] X = new double[297000];
    public static final double[] Y = new double[297000];

    /**
     * Shows who is reporting. A new report shows the logged-in user as nickname/account; an
     * existing report shows the report's user name, which getDataInfo passes to setListViewDate.
     */
    @AbIocView(id = R.id.tv_account)
    TextView tvAccount;
    // 车号2
    @AbIocView(id = R.id.et_oil_carNumber2, click = "carClick")
    TextView etCarNum2;
    /**
     * Submit button. setSubmitBackgroundResource switches its background while the form is edited,
     * and the failure paths of the uploads and of addOil make it clickable again so the user can
     * retry.
     */
    @AbIocView(id = R.id.btn_oil_submit)
    Button btnSubmit;

    /**
     * Tapping it reaches backClick, which closes the screen without saving anything.
     */
    @AbIocView(id = R.id.btn_back, click = "backClick")
    Button btnBack;

    /**
     * Adapter of the approver tree most recently opened by showTree. Each switch to the tree tab
     * replaces it.
     */
    private TreeAdapter treeAdapter;
    private TextView tv_title;
    /**
     * Adapter over the flattened field rows. The callbacks registered in setListViewDate change
     * these same SysFieldForm objects in place, so check and addOil read exactly what the user
     * edited.
     */
    private AddAnnualAdapter adapter;
    /**
     * Car picker dialog. initCar refreshes it while it exists, and both its cancel and its sure
     * callbacks set it back to null, so the next tap on the car row builds a new one.
     */
    private ByCarSelectDialog byCarSelectDialog;
    /**
     * Id of the report to show or edit. 0 means a new report: loadData then shows a blank form
     * instead of calling getDataInfo, and addOil leaves reportId out of the body.
     */
    private int reportId;
    private String infoTimeStamp;
    /**
     * One display entry per approval node, in the order of the server's wkFlowApplyNodeList. A
     * grid position indexes this list, the node list inside wkFlowApplyBean and treemdMap alike,
     * so all three must keep that order.
     */
    private List<WkFlowApply> wkFlowApplyList;
    /**
     * Set when the flow lookup returns a code other than 200. While it is true, check refuses
     * every submit with a toast.
     */
    private boolean isApproval;
    /**
     * Text of the last flow lookup reply, kept so a refused lookup can show it as a toast.
     */
    private String msg;
    /**
     * Flow model sent with the report. initNewShenpi builds it and the approver dialog edits its
     * nodes; it stays null until the flow reply with data arrives, and check refuses a submit that
     * needs it until then.
     */
    private WkFlowApplyBean wkFlowApplyBean;
    /**
     * Car bound to the logged-in user, as parsed by getData1.
     */
    private CarInfoBean carInfoBean;
    /**
     * Organisation and user tree from getCopyData. initDatas turns it into picker rows, and an
     * approval node cannot open its picker until this is set.
     */
    private CopyBean copyBean;
    /**
     * Creation time of the screen in milliseconds. addData stores it together with the account
     * when a submit cannot reach the server.
     */
    private String addIOilTimeStamp;
    /**
     * Approval panel. It is shown only in mode 1 or when the report setting returns approveFlag 1.
     */
    private LinearLayout rl_approval;
    /**
     * Report setting read for new reports by initApprovalType. 1 means the approval flow is
     * needed, which also makes check demand a loaded flow and makes addOil attach it.
     */
    private int approveFlag;
    /**
     * Grid of approval nodes, filled from wkFlowApplyList.
     */
    private MyGridView gridView;
    private MyListView listView;
    /**
     * Path of a jobmanage folder under external storage.
     */
    private String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "jobmanage";
    /**
     * Screen mode from the intent. 0 is a new report, and 1 re-submits an existing report through
     * reAddInspectionReport with the approval flow. In mode 2 the date and type rows whose
     * bizUpdateFlag is 0 ignore taps, and the car picker does not open.
     */
    private int type;
    protected String bdTime;

    /**
     * Request codes for NewCameraActivity. getPermissions uses TAKE_PIC_OCR_REQUEST_CODE when
     * ocrCheck is set and this one otherwise.
     */
    private int TAKE_PIC_REQUEST_CODE = 1;
    private int TAKE_PIC_AGO_REQUEST_CODE = 2;
    /**
     * Set by the OCR callback. getPermissions passes it to the camera and uses it to choose the
     * request code.
     */
    private boolean ocrCheck;
    private UserBean userBean;
    private StartCarBean startCarBean;
    /**
     * Business type from the intent. It is sent with the reportId when getDataInfo loads an
     * existing report.
     */
    private int bizType;
    private ApplyMaintenance applyMaintenance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_new_add_accident);
        // The stored login is read before anything else, because the account label in a new report
        // and the offline record written by addData both use it.
        userBean = Utils.readOAuth(this);
        Log.d("###", "用户信息：" + userBean.toString());
        // findView binds the views and then calls getIntentData, which starts the form download.
        // The views therefore exist before any network reply can reach them.
        findView();
        // Only attaches the submit listener. Validation and sending happen when the button is
        // tapped.
        initBtn();

        // Identifies this attempt in the offline record that addData writes when a submit fails to
        // reach the server.
        addIOilTimeStamp = String.valueOf(System.currentTimeMillis());

    }

    private void findView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_approval = (LinearLayout) findViewById(R.id.rl_approval);
        gridView = (MyGridView) findViewById(R.id.gridView);
        listView = (MyListView) findViewById(R.id.listView);
        // getIntentData comes last because it starts requests whose replies write into the views
        // found above.
        getIntentData();

    }

    private void getIntentData() {

        tv_title.setText("年检上报");
        Intent intent = getIntent();
        // Missing extras fall back to 0, which means a new report in plain mode with no bizType.
        reportId = intent.getIntExtra("reportId", 0);
        type = intent.getIntExtra("type", 0);
        bizType = intent.getIntExtra("bizType", 0);

        // Starts the asynchronous form download. reportId and type must already be read, because
        // loadData, which runs from the reply, branches on both.
        initCarData();
        setTextViewColor();
        if (intent != null) {
            applyMaintenance = (ApplyMaintenance) intent.getSerializableExtra("ApplyMaintenance");
        }
    }

    private void setTextViewColor() {
        // Any mode other than new gives the submit button the selector_btn_b background at once,
        // since its values come from the saved report. A new report keeps the layout's background
        // until a field changes.
        if (type != 0) {
            btnSubmit.setBackgroundResource(R.drawable.selector_btn_b);
        }
    }

    private void initCarData() {
        // The loading indicator shown here is dismissed in both the success and the failure
        // handler.
        showLoading();
        AbHttpUtil instance = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        // The form layout is requested for bizType NJ. The report itself is sent later with
        // bizType 1.
        params.put("bizType", "NJ");
        instance.get(Constants.URL_SERVER2 + "api/system/fieldForm/getFieldFormGroupInfo", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("动态展示的数据:" + content);
                dismissLoading();
                try {
                    JSONObject object = new JSONObject(content);
                    // A TKMSG key takes priority over code and data. Its text is shown through
                    // showSaveDialog and no form is built.
                    if (object.has("TKMSG")) {

                        showSaveDialog(object.getString("TKMSG"));

                    } else {

                        List<StartCarBean> deptList3 = new ArrayList<>();
                        int resultCode = object.getInt("code");
                        if (resultCode == 200) {
                            Gson gson = new Gson();
                            JSONArray jsonArray = object.getJSONArray("data");

                            // Each group in data becomes one StartCarBean that holds the group
                            // name and its rows, in the server's order.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                StartCarBean deptBean = new StartCarBean();
                                List<SysFieldForm> sysFieldFormList = new ArrayList<>();

                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                JSONArray formList = jsonObject.getJSONArray("formList");

                                String targetKey1 = "groupName";
                                String targetValue1 = jsonObject.getString(targetKey1);

                                for (int i1 = 0; i1 < formList.length(); i1++) {
                                    JSONObject jsonObject1 = formList.getJSONObject(i1);
                                    SysFieldForm o = gson.fromJson(jsonObject1.toString(), new TypeToken<SysFieldForm>() {
                                    }.getType());
                                    // 事故发生时间不展示
                                    if (o.getFieldName().equals("dealTime")) {
                                        // showFlag 0 hides the row. It also keeps the row out of
                                        // the body built by addOil and out of check's test for
                                        // required values.
                                        o.setShowFlag(0);
                                    }
                                    sysFieldFormList.add(o);
                                }

                                deptBean.setGroupName(targetValue1);

                                deptBean.setSysFieldFormList(sysFieldFormList);

                                deptList3.add(deptBean);
                            }


                            // getData1 only starts a request. startCarBean, into which its reply
                            // writes the car id, is created by loadData on the next line.
                            getData1(AddAnnualActivity.this);

                            // loadData flattens the groups and decides between a blank form and
                            // loading a saved report.
                            loadData(deptList3);

                        } else {

                            // Any code other than 200 leaves the form unbuilt and shows the
                            // server's msg.
                            AbToastUtil.showToast(AddAnnualActivity.this.getApplicationContext(), object.getString("msg"));

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogDog.i("事故显示:" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbToastUtil.showToast(AddAnnualActivity.this.getApplicationContext(), "无法连接服务器！");
                dismissLoading();
            }

        });

    }

    private void loadData(List<StartCarBean> deptList3) {

        List<SysFieldForm> sysFieldFormList3 = new ArrayList<>();
        startCarBean = new StartCarBean();

        // Builds one flat list: for each group a header row with the group name as its label,
        // followed by that group's rows. For example, two groups of 3 and 2 rows give 7 rows, with
        // the headers at index 0 and index 4.
        for (int i = 0; i < deptList3.size(); i++) {
            String groupName1 = deptList3.get(i).getGroupName();

            SysFieldForm sysFieldForm = new SysFieldForm();
            sysFieldForm.setFieldLabel(groupName1);
            sysFieldForm.setDataType("1");
            // The fieldName groupName is what makes setListViewDate give the header row type 5.
            sysFieldForm.setFieldName("groupName");
            sysFieldFormList3.add(sysFieldForm);
            sysFieldFormList3.addAll(deptList3.get(i).getSysFieldFormList());
        }
        // startCarBean is created anew on each call. Every later lookup by field name, in check,
        // addOil, the pickers and the OCR result, searches this list.
        startCarBean.setSysFieldFormList(sysFieldFormList3);

        // 通过id查询数据
        if (reportId != 0) {
            // For a saved report, the rows are filled and the list is shown only once
            // getDataInfo's reply arrives.
            getDataInfo(reportId);
            if (type == 1) {
                // 审批
                rl_approval.setVisibility(View.VISIBLE);
                // The user tree and the flow are requested together. A node's approver picker
                // needs copyBean, and submitting needs wkFlowApplyBean.
                getCopyData();
                initNewShenpi();
            }
        } else {
            // 适配器
            setListViewDate(sysFieldFormList3, "");
            // A new report shows its blank form at once, and then asks the server whether this
            // report type needs approval.
            initApprovalType();
        }

    }

    /**
     * 判断是否需要审批流程
     */
    private void initApprovalType() {

        showLoading();
        AbHttpUtil instance = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        // The setting is read for bizType 1, the same value that addOil later sends with the
        // report.
        params.put("bizType", "1");

        String url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/getReportSetting";

        LogDog.e("url = " + url);
        instance.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("获取是否需要审批流程:" + content);
                dismissLoading();
                try {
                    JSONObject object = new JSONObject(content);

                    int resultCode = object.getInt("code");
                    if (resultCode == 200) {
                        JSONObject jsonObject = object.getJSONObject("data");
                        // Any value other than 1 leaves the approval panel hidden, and the report
                        // is then sent without a flow.
                        approveFlag = jsonObject.getInt("approveFlag");

                        // Approval then works as in mode 1: the panel appears, both trees are
                        // requested, and check refuses submits until wkFlowApplyBean exists.
                        if (approveFlag == 1) {
                            // 需要审批流程
                            rl_approval.setVisibility(View.VISIBLE);
                            getCopyData();
                            initNewShenpi();
                        }

                    } else {
                        AbToastUtil.showToast(AddAnnualActivity.this.getApplicationContext(), object.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogDog.i("获取是否需要审批流程:" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {

                LogDog.e("content = " + content);
                AbToastUtil.showToast(AddAnnualActivity.this.getApplicationContext(), "无法连接服务器！");
                dismissLoading();
            }

        });
    }

    private void setListViewDate(List<SysFieldForm> deptList, String name) {

        if (type == 0) {

            // In a new report the reporter is the logged-in user, shown as nickname/account. Other
            // modes show the name passed in.
            tvAccount.setText(userBean.nickName + "/" + userBean.account);
        } else {
            tvAccount.setText(name);

        }


        // The adapter receives the same list that the callbacks below change, so a later
        // notifyDataSetChanged redraws their edits.
        adapter = new AddAnnualAdapter(deptList, this, type);
        listView.setAdapter(adapter);

        // Assigns the row kinds the adapter draws: 1 for the picture row, 4 for inspectionFree, 3
        // for the two date rows, 5 for group headers, and 0 for any other named row. A row with an
        // empty fieldName keeps the type it already had.
        for (int i = 0; i < deptList.size(); i++) {

            SysFieldForm sysFieldForm = deptList.get(i);
            String fieldName = sysFieldForm.getFieldName();

            if (fieldName.equals("pictureFileIds")) {
                // 拍照
                sysFieldForm.setType(1);
            } else if (fieldName.equals("inspectionFree")) {
                sysFieldForm.setType(4);
            } else if (fieldName.equals("inspectionDate") || fieldName.equals("expireDate")) {
                sysFieldForm.setType(3);
            } else if (fieldName.equals("groupName")) {
                sysFieldForm.setType(5);
            } else if (!TextUtils.isEmpty(fieldName)) {
                sysFieldForm.setType(0);
            }

        }


        // 文本编辑回调  用来改变提交按钮背景
        adapter.setEditTextCallBack(new AddAnnualAdapter.editTextCallBack() {
            @Override
            public void editTextValue(int position, String value) {
                // Each change of typed text is stored as the row value, and the submit background
                // is checked again. The default-text callback below behaves the same way.
                deptList.get(position).setValue(value);
                setSubmitBackgroundResource();
            }
        });

        // 默认文本编辑回调  同样改变提交按钮背景
        adapter.setDefaultEditTextCallBack(new AddAnnualAdapter.defaultEditTextCallBack() {
            @Override
            public void editTextValue(int position, String value) {
                deptList.get(position).setValue(value);
                setSubmitBackgroundResource();
            }
        });

        // 删除图片回调
        adapter.setRemoveImageCallBack(new AddAnnualAdapter.removeImageCallBack() {
            @Override
            public void removeImageClick(int position, int width, SysFieldForm sysFieldForm) {
                // position indexes the row's picture list. The file id at the same position is
                // treated as the same file, because getDataInfo pairs urls and ids by index and
                // putAgoImage inserts ids in picture order.
                List<ZFileBean> zFileBeanList = sysFieldForm.getZFileBeanList();
                ZFileBean fileBean = zFileBeanList.get(position);
                String filePath = fileBean.getFilePath();
                zFileBeanList.remove(fileBean);
                LogDog.e("path：" + filePath);
                List<String> addOilAgoPathsFileIds = sysFieldForm.getAddOilAgoPathsFileIds();
                // A row without an id list only loses the picture.
                if (addOilAgoPathsFileIds != null) {

                    // In a new report, the id leaves the list and the file is also deleted on the
                    // server. The picture has already been dropped from the row above either way.
                    if (type == 0) {
                        // 新增时同时删除服务器上的文件
                        fileDelete(addOilAgoPathsFileIds, position, sysFieldForm);
                    } else {
                        addOilAgoPathsFileIds.remove(position);
                        // fileIdAgoList is taken from the row again, so addOil and later uploads
                        // use the list the id was just removed from.
                        fileIdAgoList = sysFieldForm.getAddOilAgoPathsFileIds();
                        sysFieldForm.setAddOilAgoPathsFileIds(fileIdAgoList);
                    }
                }

                // The shortened picture list is written back and the row redrawn.
                sysFieldForm.setZFileBeanList(zFileBeanList);
                adapter.notifyDataSetChanged();

            }
        });

        // 选择是否选择回调
        adapter.setYesStateCallBack(new AddAnnualAdapter.yesStateCallBack() {
            @Override
            public void yesState1Click(int position, int no) {
                // The chosen option is stored as its number in text, so option 1 is stored as "1".
                deptList.get(position).setValue(String.valueOf(no));
                LogDog.e(no);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the accident type row and the two date rows react to taps. Any other row
                // only leads to the background check at the end in a new report.
                SysFieldForm form = deptList.get(position);
                String fieldName = form.getFieldName();
                int bizUpdateFlag = form.getBizUpdateFlag();

                LogDog.e(fieldName);
                if (fieldName.equals("accidentType")) {
                    // Mode 2 locks rows whose bizUpdateFlag is 0. The same rule guards both date
                    // rows below.
                    if (type == 2 && bizUpdateFlag == 0) {
                        return;
                    }
                    // 事故类型
                    SingleSelectDialog dialog = new SingleSelectDialog(AddAnnualActivity.this, carTypes, form.getValue());
                    // The dialog lists carTypes and starts on the current value. The chosen entry
                    // becomes the row value.
                    dialog.show();
                    dialog.setOkClickCallBack(new SingleSelectDialog.okClickCallBack() {
                        @Override
                        public void okClick(int position) {
                            // This position is the option index inside carTypes, not the row index
                            // of the outer handler.
                            String selectItem = carTypes.get(position);

                            form.setValue(selectItem);

                            adapter.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    });
                } else if (fieldName.equals("inspectionDate")) {
                    if (type == 2 && bizUpdateFlag == 0) {
                        return;
                    }
                    // inspectionDate can be picked at any time. selectedTime itself checks the
                    // pick against an expireDate that is already set.
                    selectedTime(form);
                } else if (fieldName.equals("expireDate")) {
                    if (type == 2 && bizUpdateFlag == 0) {
                        return;
                    }
                    // expireDate needs an inspectionDate first. checkStartTime shows a toast and
                    // keeps the picker closed otherwise.
                    if (checkStartTime()) {
                        selectedTime(form);
                    }
                }
                // This runs when the tap is handled, not when a picker returns. The background
                // therefore reflects the values from before the pick.
                if (type == 0) {
                    setSubmitBackgroundResource();
                }

            }
        });

        // 拍摄回调
        adapter.setTakePicClickCallBack(new AddAnnualAdapter.takePicClickCallBack() {
            @Override
            public void takePicClickCallBack(SysFieldForm sysFieldForm) {
                String fieldName = sysFieldForm.getFieldName();
                // Only the picture row opens a picker. The total stays within 10 pictures over all
                // picks.
                if (fieldName.equals("pictureFileIds")) {
                    // The pickers are limited to 10 minus the current count, so the total reaches
                    // at most 10. At exactly 10 the chooser dialog does not open.
                    if (mAgoSelected.size() == 10) {
                        ToastUtil.showShortToast(AddAnnualActivity.this, "只能选择10个数据");
                    } else {

                        showFileSelectedDialog();
                    }
                }
            }
        });
        // 查看大图回调
        adapter.setLookClickCallBack(new AddAnnualAdapter.lookClickCallBack() {
            @Override
            public void lookClick(int position, int width) {
                // Shows the row's OCR photo for actsMileage, and uses the row value as the picture
                // path for every other row.
                SysFieldForm sysFieldForm = deptList.get(position);
                String fieldName = sysFieldForm.getFieldName();

                // 跳转到查看大图页面
                Intent intent = new Intent(AddAnnualActivity.this, ImageLookActivity.class);
                if (fieldName.equals("actsMileage")) {
                    intent.putExtra("path", sysFieldForm.getOcrPath());

                } else {
                    intent.putExtra("path", sysFieldForm.getValue());

                }
                AddAnnualActivity.this.startActivity(intent);
            }
        });

        // OCR 识别照片回调
        adapter.setOcrClickCallBack(new AddAnnualAdapter.ocrClickCallBack() {
            @Override
            public void okClick(int position) {
                // ocrCheck decides the camera mode and the request code in getPermissions, and is
                // left set after this call.
                ocrCheck = true;
                // position is the row to fill. It is sent to the camera, and the OCR result reads
                // it back to find the row.
                getPermissions(position);
            }
        });

    }

    /**
     * 判断年检日期是否已选择
     */
    private boolean checkStartTime() {

        // Looks at every inspectionDate row and stops at the first empty one, naming it by its
        // label in the toast. If there is no such row, the answer is true.
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();

        for (int i = 0; i < sysFieldFormList.size(); i++) {

            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            String value = sysFieldForm.getValue();
            String fieldLabel = sysFieldForm.getFieldLabel();
            if (sysFieldForm.getFieldName().equals("inspectionDate")) {
                if (TextUtils.isEmpty(value)) {
                    AbToastUtil.showToast(this, fieldLabel + "为空,请先选择" + fieldLabel);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns the first inspectionDate row that holds a value, or null when none is filled.
     * selectedTime and onDateRangePicker skip their range checks on null.
     */
    private SysFieldForm getCheckStartTime() {
        List<SysFieldForm> sysFieldFormList1 = startCarBean.getSysFieldFormList();

        SysFieldForm sysFieldForm1 = null;
        for (int i = 0; i < sysFieldFormList1.size(); i++) {

            SysFieldForm sysFieldForm = sysFieldFormList1.get(i);
            String value = sysFieldForm.getValue();
            if (sysFieldForm.getFieldName().equals("inspectionDate")) {
                if (!TextUtils.isEmpty(value)) {
                    sysFieldForm1 = sysFieldForm;
                    break;
                }
            }
        }
        return sysFieldForm1;
    }

    /**
     * The same search as getCheckStartTime, but for expireDate. Null means no end date has been
     * chosen yet.
     */
    private SysFieldForm getCheckEndTime() {
        List<SysFieldForm> sysFieldFormList1 = startCarBean.getSysFieldFormList();

        SysFieldForm sysFieldForm1 = null;
        for (int i = 0; i < sysFieldFormList1.size(); i++) {

            SysFieldForm sysFieldForm = sysFieldFormList1.get(i);
            String value = sysFieldForm.getValue();

            if (sysFieldForm.getFieldName().equals("expireDate")) {

                if (!TextUtils.isEmpty(value)) {
                    sysFieldForm1 = sysFieldForm;
                    break;
                }

            }
        }
        return sysFieldForm1;
    }


    /**
     * 选择照片的 选项
     */
    private void showFileSelectedDialog() {

        // Offers three choices: the tv_gaode view opens the image gallery once storage and camera
        // permission are granted, tv_tengxun opens the file manager, and tv_clear only closes the
        // dialog.
        final CloseDialog dialog = new CloseDialog(this);

        // Back and outside taps do not close it, so one of the three views has to be tapped.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.pop_file_selected);
        TextView mTxt1 = (TextView) dialog.findViewById(R.id.tv_gaode);
        TextView mTxt2 = (TextView) dialog.findViewById(R.id.tv_tengxun);
        TextView mTxt3 = (TextView) dialog.findViewById(R.id.tv_clear);
        mTxt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // 拍摄
                XXPermissions.with(AddAnnualActivity.this)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .permission(Manifest.permission.CAMERA)
                        .interceptor(new PermissionInterceptor())
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {

                                // The gallery picker opens from the grant callback. Its picks
                                // return through onResult below.
                                SelectedImage();
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                // never means the user asked not to be prompted again. The app's
                                // permission settings page is opened so the permission can be
                                // granted there.
                                if (never) {
                                    ToastUtil.showShortToast(AddAnnualActivity.this, "被永久拒绝授权，请手动授予存储和相机权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(AddAnnualActivity.this, permissions);
                                } else {
                                    ToastUtil.showShortToast(AddAnnualActivity.this, "获取存储和相机权限失败");
                                }
                            }
                        });

            }
        });

        mTxt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                // Storage access is only checked here, without a request. When it is missing, a
                // popup explains the storage permission and nothing opens.
                boolean filePermissions = PermissionsUtis.CheckFilePermissions(AddAnnualActivity.this, AddAnnualActivity.this);

                if (!filePermissions) {

                    Toast.makeText(AddAnnualActivity.this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                    initPermissionPopupWindow(AddAnnualActivity.this, AddAnnualActivity.this.getString(R.string.permission_storage));
                    return;
                }

                ZFileManageHelp zFileManageHelp = ZFileManageHelp.getInstance();

                ZFileConfiguration configuration = new ZFileConfiguration();
                // The file manager may pick only the pictures still allowed: with 7 already on the
                // form, 3 more. The label always shows the overall limit of 10.
                configuration.setMaxLength(10 - mAgoSelected.size());
                configuration.setMaxLengthStr("最大选取数量：" + 10);

                // The filter mixes image and office formats. Files picked here are not compressed;
                // their paths go straight to upload.
                String[] fileFilters = {"PNG", "JPG", "pdf", "xls", "xlsx", "doc", "docx", "ppt", "pptx"};

                // The picked files come back through onActivityResult, as the 4096 and 4097 pair
                // handled there.
                configuration.setFileFilterArray(fileFilters);

                // 将配置信息应用到 ZFileManageHelp
                zFileManageHelp.setConfiguration(configuration);

                // 启动文件管理活动
                zFileManageHelp.start(AddAnnualActivity.this);

            }
        });
        mTxt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Takes message 8, which carries one finished batch of compressed pictures, and hands it to
     * setImageData, which uploads only that batch. As a field of the activity, the handler is
     * created on the main thread, so the upload and the list refresh start there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 8) {

                // msg.obj is the batch alone, while mAgoSelected, passed beside it, becomes the
                // full list of the picture row.
                List<ZFileBean> zFileBeenT = (List<ZFileBean>) msg.obj;

                // 更新数据
                setImageData(mAgoSelected, zFileBeenT);
            }
        }
    };
    /**
     * Passed to the picker as its already selected items.
     */
    private ArrayList<LocalMedia> LocalMedia = new ArrayList<>();

    /**
     * Opens the image gallery with a camera entry and preview. It allows 10 minus the current
     * count, so with 4 pictures already on the form, 6 more.
     */
    private void SelectedImage() {

        PictureSelectorStyle selectorStyle = PictureSelectorStyleUtils.getSelectStyle(this);

        PictureSelector.create(AddAnnualActivity.this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(selectorStyle)
                .setImageEngine(PicassoEngine.createPicassoEngine())
                .setMaxSelectNum(10 - mAgoSelected.size())
                .isPreviewImage(true)
                .isDisplayCamera(true) // 是否显示拍照按钮  true or false
                .setCompressEngine(new CompressFileEngine() {
                    @Override
                    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
                        // The picker's own compression engine runs Luban over its sources. Images
                        // under 100 KB are left as they are. Each result path, or null on error,
                        // is reported back to the picker under its source key.
                        Luban.with(context).load(source).ignoreBy(100).setCompressListener(new OnNewCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(String source, File file) {

                                if (call != null) {

                                    call.onCallback(source, file.getAbsolutePath());
                                    LogDog.e("path:" + file.getAbsolutePath());
                                }
                            }

                            @Override
                            public void onError(String source, Throwable e) {
                                if (call != null) {

                                    call.onCallback(source, null);
                                }
                            }
                        }).launch();
                    }
                }).setSelectedData(LocalMedia)
                .setFilterMinFileSize(10)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {

                        // One batch list is shared by every compression of this pick, and it
                        // reaches the handler once it is full.
                        ArrayList<ZFileBean> selectedZFileBeans = new ArrayList<>();
                        // Only picks with a real path are counted and compressed. For example, a
                        // pick of 4 in which one has no real path waits for 3 results.
                        int realPathCount = 0;
                        for (int i = 0; i < result.size(); i++) {
                            if (result.get(i).getRealPath() != null) {
                                realPathCount++;
                            }
                        }
                        for (int i = 0; i < result.size(); i++) {

                            LogDog.e("path:" + result.get(i).getAvailablePath());
                            LogDog.e("realPath:" + result.get(i).getRealPath());
                            // Each path is compressed on its own. All share selectedZFileBeans and
                            // the expected count of picks with a real path, for example 3 for a
                            // pick of three, and the batch is forwarded once the third has finished.
                            String realPath = result.get(i).getRealPath();
                            if (realPath != null) {
                                selectedImageCompress(realPath, selectedZFileBeans, realPathCount);
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });

    }

    /**
     * 图片的压缩
     */
    private void selectedImageCompress(String realPath, List<ZFileBean> selectedZFileBeans, int realPathCount) {


        // The original file is used only to log its size; Luban reads realPath itself.
        File trueFile = new File(realPath);

        LogDog.e("图片压缩前" + "大小" + ":" + trueFile.length());

        Luban.with(this)
                .load(realPath)                                   // 传入要压缩的图片
                .ignoreBy(100)                                  // 忽略不压缩图片的大小
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and .gif files, in any letter case, are excluded from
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
                        LogDog.i("图片压缩后" + "大小" + ":" + file.length());
                        // 压缩成功后调用，返回压缩后的图片文件
                        LogDog.i("图片压缩后路径" + ":" + file.getAbsolutePath());
                        LogDog.i("图片压缩后路径" + ":" + file.getPath());
                        // The compressed file's absolute path serves as both the path and the name
                        // of the new picture.
                        String agoPath = file.getAbsolutePath();

                        ZFileBean zFileBean = new ZFileBean();
                        zFileBean.setFilePath(agoPath);
                        zFileBean.setFileName(agoPath);

                        // Each finished picture joins mAgoSelected at once, so the count behind
                        // the 10-picture cap and behind putAgoImage's completion test already
                        // includes it when the upload starts.
                        mAgoSelected.add(zFileBean);

                        selectedZFileBeans.add(zFileBean);

                        // realPathCount is the size of the pick. A compression error adds the original file
                        // instead, so the batch goes to mHandler once every file has finished.
                        if (selectedZFileBeans.size() == realPathCount) {
                            LogDog.i("压缩成功后调用");
                            Message msg = Message.obtain();
                            msg.what = 8;
                            msg.obj = selectedZFileBeans;
                            mHandler.sendMessage(msg);
                        }

                    }

                    @Override
                    public void onError(int index, Throwable e) {
                        // 当压缩过程出现问题时调用

                        LogDog.i("压缩过程出现问题时" + e.getLocalizedMessage());
                        ZFileBean zFileBean = new ZFileBean();
                        zFileBean.setFilePath(realPath);
                        zFileBean.setFileName(realPath);
                        mAgoSelected.add(zFileBean);
                        selectedZFileBeans.add(zFileBean);
                        if (selectedZFileBeans.size() == realPathCount) {
                            Message msg = Message.obtain();
                            msg.what = 8;
                            msg.obj = selectedZFileBeans;
                            mHandler.sendMessage(msg);
                        }
                    }
                }).launch();                                   //启动压缩
    }

    /**
     * Every picture on the form, in display order: pictures loaded from a saved report come first,
     * then each new pick. Its size drives the 10-picture cap, the required-picture tests and
     * putAgoImage's test that all pictures have ids.
     */
    private List<ZFileBean> mAgoSelected = new ArrayList<>();

    /**
     * Request code of the permission prompt in getPermissions. onRequestPermissionsResult opens
     * the camera again when this request returns granted.
     */
    private final int GET_PERMISSION_REQUEST = 100; //权限申请自定义码
    /**
     * Row that waits for the camera while permissions are being requested.
     */
    private int cameraPosition;
    private int TAKE_PIC_OCR_REQUEST_CODE = 5;

    /**
     * On Android 6.0 and later, a missing permission only triggers the request. The camera is not
     * started in this call; onRequestPermissionsResult opens it once the grant arrives. Below
     * 6.0, permissions come with the install and the camera opens at once.
     */
    private void getPermissions(int position) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//Android 6.0申请权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                cameraPosition = position;
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
                }, GET_PERMISSION_REQUEST);
            } else {
                Intent intent1 = new Intent(this, NewCameraActivity.class);
                intent1.putExtra("ocrCheck", ocrCheck);
                intent1.putExtra("position", position);
                // The request code tells onActivityResult whether an OCR reading should be written
                // into the row.
                startActivityForResult(intent1, ocrCheck ? TAKE_PIC_OCR_REQUEST_CODE : TAKE_PIC_REQUEST_CODE);
            }
        } else {
            Intent intent1 = new Intent(this, NewCameraActivity.class);
            intent1.putExtra("ocrCheck", ocrCheck);
            intent1.putExtra("position", position);
            startActivityForResult(intent1, ocrCheck ? TAKE_PIC_OCR_REQUEST_CODE : TAKE_PIC_REQUEST_CODE);
        }
    }

    /**
     * Options of the accident type row, filled by initSpinnerPayType.
     */
    private List<String> carTypes;

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Loads the acciType list into carTypes. In a new report the first option becomes the row
     * value. An empty list makes get(0) throw, and the catch below only logs it.
     */
    private void initSpinnerPayType(SysFieldForm sysFieldForm, AddViolationAdapter adapter) {
        showLoading();
        AbHttpUtil instance = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("key", "acciType");
        instance.get(Constants.URL_SERVER2 + "system/data/getTypeByKey", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {

                LogDog.i("事故类型:" + content);

                dismissLoading();

                try {

                    JSONObject object = new JSONObject(content);

                    // TKMSG replies are shown as in initCarData and leave carTypes unchanged.
                    if (object.has("TKMSG")) {
                        showSaveDialog(object.getString("TKMSG"));
                    } else {

                        JSONArray jsonArray = object.getJSONArray("data");
                        int length = jsonArray.length();
                        carTypes = new ArrayList<>();
                        for (int i = 0; i < length; i++) {
                            // Each entry is stored through toString, so an entry that is not a
                            // string keeps its JSON text.
                            carTypes.add(jsonArray.get(i).toString());
                        }

                        if (type == 0) {
                            sysFieldForm.setValue(carTypes.get(0));
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    LogDog.i("content" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {

                dismissLoading();

                AbToastUtil.showToast(AddAnnualActivity.this.getApplicationContext(), "无法连接服务器！");
            }
        });
    }

    /**
     * NoDoubleClickListener filters repeated taps. A tap sends the report only after check passes.
     */
    private void initBtn() {

        btnSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {

                if (check()) {
                    addOil();

                }
            }
        });
    }


    /**
     * Options of the settleCase list, loaded by initUseType.
     */
    List<String> oilUse;

    /**
     * Follows the same pattern as initSpinnerPayType for key settleCase: the list replaces oilUse,
     * and a new report takes its first entry. Failures are only logged, with no toast.
     */
    private void initUseType(SysFieldForm sysFieldForm, AddViolationAdapter adapter) {
        LogDog.e("initUseType");

        showLoading();
        AbHttpUtil instance = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("key", "settleCase");
        instance.get(Constants.URL_SERVER2 + "system/data/getTypeByKey", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("content=" + content);
                dismissLoading();
                JSONObject object;
                try {
                    object = new JSONObject(content);
                    JSONArray jsonArray = object.getJSONArray("data");

                    int length = jsonArray.length();

                    oilUse = new ArrayList<>();

                    for (int i = 0; i < length; i++) {
                        oilUse.add(jsonArray.get(i).toString());
                    }

                    if (type == 0) {

                        sysFieldForm.setValue(oilUse.get(0));
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {

                    LogDog.i("content=" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.i("code" + statusCode + "message" + content);

                dismissLoading();

            }
        });
    }


    /**
     * Reached through the click attribute on etCarNum2. Mode 2 keeps the car fixed.
     */
    public void carClick(View view) {
        if (type == 2) {
            return;
        }
        initCar();
    }

    // 车辆数据
    Map<Integer, CarBean> contextMap = new HashMap<>();
    /**
     * Holds the department nodes shown by the car picker. contextMap, just above, keys every car
     * by vehicleId, so a car listed under two departments appears there once and a search finds it
     * once.
     */
    List<Approval> ptApprovals = new ArrayList<>();

    /**
     * Loads the department and car tree each time the car row is tapped, then shows a new picker
     * or refreshes the open one.
     */
    private void initCar() {

        showLoading();

        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);

        String url = Constants.URL_SERVER2 + "api/tree/freedomCarDeptTree";

        LogDog.i(url);
        mAbHttpUtil.get(url, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                AbToastUtil.showToast(AddAnnualActivity.this.getApplicationContext(), "无法连接服务器！");
            }

            @Override
            public void onSuccess(int statusCode, String content) {

                LogDog.i("车辆信息" + "content=" + content);

                // Both collections are cleared before parsing, so a refreshed picker shows no cars
                // from an earlier load.
                ptApprovals.clear();
                contextMap.clear();

                dismissLoading();

                try {
                    JSONObject jsonObject = new JSONObject(content);

                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    int len = jsonArray.length();

                    for (int i = 0; i < len; i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        List<CarBean> childBeanList1 = new ArrayList<>();
                        Approval ptApproval = new Approval();
                        ptApproval.setName(jsonObject1.getString("name"));
                        ptApproval.setId(jsonObject1.getString("id"));
                        ptApproval.setChecked(jsonObject1.getString("clickExpand"));
                        ptApproval.setParentId(jsonObject1.getString("parentId"));
                        ptApproval.setTitle(jsonObject1.getString("title"));
                        ptApproval.setClickExpand(jsonObject1.getBoolean("clickExpand"));

                        ptApprovals.add(ptApproval);

                        // A department without carList, or with a null carList, gets no car list.
                        if (jsonObject1.has("carList") && !jsonObject1.isNull("carList")) {
                            JSONArray carList = jsonObject1.getJSONArray("carList");

                            for (int i1 = 0; i1 < carList.length(); i1++) {
                                JSONObject jsonObject2 = carList.getJSONObject(i1);
                                CarBean bean = new CarBean();
                                bean.setVehicleCard(jsonObject2.getString("vehicleCard"));
                                bean.setVehicleCardtTwo(jsonObject2.getString("alias"));
                                bean.setVehicleId(jsonObject2.getInt("vehicleId"));

                                // oilCardId and oilNumber are optional for each car and keep their
                                // defaults when absent.
                                if (jsonObject2.has("oilCardId")) {
                                    bean.setOilCardId(jsonObject2.getInt("oilCardId"));
                                }
                                if (jsonObject2.has("oilNumber")) {
                                    bean.setOilNumber(jsonObject2.getString("oilNumber"));
                                }

                                contextMap.put(bean.getVehicleId(), bean);
                                childBeanList1.add(bean);
                            }
                            ptApproval.setCarBeanList(childBeanList1);
                        }
                    }

                    LogDog.i(ptApprovals.size());

                    // A dialog that still exists is refreshed instead of being created again.
                    if (byCarSelectDialog == null) {
                        byCarSelectDialog = new ByCarSelectDialog(AddAnnualActivity.this, ptApprovals, etCarNum2, etCarNum2, 0, new Approval[ptApprovals.size()]);
                    } else {
                        byCarSelectDialog.notifyAdapter(ptApprovals);
                    }
                    byCarSelectDialog.show();
                    byCarSelectDialog.setCancel(new ByCarSelectDialog.cancelCallBack() {
                        @Override
                        public void cancel() {
                            // Clearing the field makes the next initCar build a new dialog.
                            byCarSelectDialog.dismiss();
                            byCarSelectDialog = null;
                        }
                    });


                    byCarSelectDialog.setSureCallBack(new ByCarSelectDialog.sureCallBack() {
                        @Override
                        public void sure(Approval approval, String carNumber) {
                            LogDog.i(approval.isSearch());
                            LogDog.i("点击确定了:" + approval.toString());

                            byCarSelectDialog.dismiss();
                            byCarSelectDialog = null;

                            // The picked name is shown, and its vehicleId becomes the car that
                            // check tests and addOil sends.
                            etCarNum2.setText(approval.getName());
                            int id = approval.getVehicleId();
                            startCarBean.setVehicleId(id);
                            List<SysFieldForm> sysFieldFormList1 = startCarBean.getSysFieldFormList();
                            String oilType = "";

                            // Scans every row value for the literal 油卡. If any row holds it, the
                            // car's card number is copied into the oilCardId row below.
                            for (int j = 0; j < sysFieldFormList1.size(); j++) {
                                SysFieldForm sysFieldForm = sysFieldFormList1.get(j);
                                String value = sysFieldForm.getValue();
                                if (!TextUtils.isEmpty(value)) {
                                    if (value.equals("油卡")) {
                                        oilType = "油卡";
                                    }

                                }
                            }

                            // With a card number, the oilCardId row shows it and the card id is
                            // kept. Without one, the row takes that empty number and oilCardId is
                            // reset to 0.
                            if (oilType.equals("油卡")) {
                                String oilNumber = approval.getOilNumber();
                                if (!TextUtils.isEmpty(oilNumber)) {
                                    List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                                    for (int i = 0; i < sysFieldFormList.size(); i++) {

                                        SysFieldForm sysFieldForm = sysFieldFormList.get(i);
                                        if (sysFieldForm.getFieldName().equals("oilCardId")) {
                                            sysFieldForm.setValue(oilNumber);
                                        }

                                    }
                                    oilCardId = approval.getOilCardId();
                                    adapter.notifyDataSetChanged();

                                } else {

                                    List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                                    for (int i = 0; i < sysFieldFormList.size(); i++) {

                                        SysFieldForm sysFieldForm = sysFieldFormList.get(i);
                                        if (sysFieldForm.getFieldName().equals("oilCardId")) {
                                            sysFieldForm.setValue(oilNumber);
                                        }

                                    }
                                    adapter.notifyDataSetChanged();

                                    oilCardId = 0;
                                }


                            }
                        }
                    });

                    byCarSelectDialog.setConfirmCallBack(new ByCarSelectDialog.confirmCallBack() {
                        @Override
                        public void confirm(String searchStr) {
                            LogDog.e(searchStr);

                            // Search results replace the tree: each car whose vehicleCard contains
                            // the text, ignoring case, becomes one flat entry. Because contextMap
                            // still holds every car, each search starts from the full list, and
                            // the order follows the HashMap, not the tree.
                            ptApprovals.clear();
                            for (Map.Entry<Integer, CarBean> entry : contextMap.entrySet()) {

                                CarBean carBean = entry.getValue();
                                LogDog.i("carBean=" + carBean);

                                // 过滤搜索
                                String lowerCase = carBean.getVehicleCard().toLowerCase();
                                List<CarBean> objects = new ArrayList<>();
                                if (lowerCase.contains(searchStr.toLowerCase())) {
                                    LogDog.i(carBean.toString());
                                    search(carBean, objects);

                                }
                            }
                            byCarSelectDialog.notifyAdapter(ptApprovals);
                        }

                        // Builds a search entry with isSearch set and parentId -100. It carries
                        // the car's name, id, alias and card data, so the sure callback can read
                        // the same fields it reads from a tree pick.
                        private void search(CarBean carBean, List<CarBean> childBeanList1) {
                            Approval ptApproval = new Approval();
                            ptApproval.setSearch(true);
                            ptApproval.setChecked("false");
                            ptApproval.setParentId("-100");
                            ptApproval.setName(carBean.getVehicleCard());
                            ptApproval.setVehicleId(carBean.getVehicleId());
                            ptApproval.setAlias(carBean.getVehicleCardtTwo());
                            ptApproval.setOilCardId(carBean.getOilCardId());
                            ptApproval.setOilNumber(carBean.getOilNumber());

                            ptApprovals.add(ptApproval);

                            childBeanList1.add(carBean);

                            ptApproval.setCarBeanList(childBeanList1);
                        }
                    });

                } catch (Exception e) {
                    LogDog.i("content" + e.getLocalizedMessage());
                }
            }

        });
    }

    /**
     * Server file ids of the pictures, in the order of mAgoSelected. addOil joins them into
     * pictureFileIds.
     */
    private List<String> fileIdAgoList = new ArrayList<>();

    /**
     * Uploads only the new batch, one request per file, with deviceFlag 2 and businessKey
     * "addOil". Paths not containing "storage" are not uploaded. Each reply's fileId is placed
     * in the order of the files in the batch, whatever order the replies arrive in.
     */
    private void putAgoImage(SysFieldForm sysFieldForm, List<ZFileBean> selectedZFileBeans) {

        showLoading();
        AbHttpUtil instance = AbHttpUtil.getInstance(this);

        instance.setTimeout(10000);

        String url = Constants.URL_SERVER2 + "common/oss/upload";
        // Id count before this batch. Ids from this batch's replies are inserted behind it.
        final int baseCount = fileIdAgoList.size();
        // Marks which files of the batch already have their id in the list.
        final boolean[] uploaded = new boolean[selectedZFileBeans.size()];

        for (int i = 0; i < selectedZFileBeans.size(); i++) {
            final int index = i;

            AbRequestParams params = new AbRequestParams();
            params.put("deviceFlag", 2);
            params.put("businessKey", "addOil");

            String filePath = selectedZFileBeans.get(i).getFilePath();
            if (filePath.contains("storage")) {
                File file = new File(filePath);
                params.put("file", file);
                //params 请求参数
                instance.postFile(url, params, new AbStringHttpResponseListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        LogDog.e(content);
                        LogDog.e(error);
                        dismissLoading();
                        ToastUtil.showShortToast(AddAnnualActivity.this, content);
                        btnSubmit.setClickable(true);
                    }

                    @Override
                    public void onSuccess(int i, String content) {
                        LogDog.i("提交:" + content);
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            String fileId = jsonObject.getString("fileId");
                            // Example: two ids are already in the list and the batch has three
                            // files. If file 2 answers first, no earlier file is marked, so its id
                            // goes to index 2. File 0 also goes to 2 and pushes file 2 to index 3.
                            // File 1 counts file 0 and goes to index 3, which leaves the order 0,
                            // 1, 2 behind the old ids.
                            int insertAt = baseCount;
                            for (int j = 0; j < index; j++) {
                                if (uploaded[j]) {
                                    insertAt++;
                                }
                            }
                            uploaded[index] = true;
                            // Math.min keeps the index within the list if ids were removed while
                            // replies were pending.
                            fileIdAgoList.add(Math.min(insertAt, fileIdAgoList.size()), fileId);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The loading indicator ends, and the row takes the list, only when the
                        // list holds as many ids as there are pictures on the form, that is after
                        // the batch's last reply.
                        if (mAgoSelected.size() == fileIdAgoList.size()) {
                            LogDog.i("全部成功了");
                            dismissLoading();
                            if (sysFieldForm != null) {
                                sysFieldForm.setAddOilAgoPathsFileIds(fileIdAgoList);
                            } else {
                                LogDog.e("mAgoSelected为null了");

                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });
            }
        }
    }

    private void fileDelete(List<String> addOilAgoPathsFileIds, int position, SysFieldForm sysFieldForm) {

        // A position equal to the id count means the removed picture got no id, because its upload
        // has not finished. Then nothing is deleted on the server.
        if (addOilAgoPathsFileIds.size() == position) {
            LogDog.e("fileDelete 新增数据不成功,不能删除");
            return;
        }
        showLoading();

        AbHttpUtil instance = AbHttpUtil.getInstance(this);

        instance.setTimeout(10000);


        String fileId = addOilAgoPathsFileIds.get(position);
        // The id leaves the list at once, whether or not the server delete succeeds.
        addOilAgoPathsFileIds.remove(position);
        fileIdAgoList = sysFieldForm.getAddOilAgoPathsFileIds();
        sysFieldForm.setAddOilAgoPathsFileIds(fileIdAgoList);
        AbRequestParams params1 = new AbRequestParams();
        params1.put("fileId", fileId);


        // The id is sent as the JSON body {"fileId": id}, built when the request is made.
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {

                JSONObject jsonObject = new JSONObject();
                try {

                    jsonObject.put("fileId", fileId);

                } catch (Exception e) {
                    LogDog.e(e.getLocalizedMessage());
                }
                LogDog.e(jsonObject.toString());
                return jsonObject.toString();
            }
        };

        String url = Constants.URL_SERVER2 + "api/common/file/delete";

        //params 请求参数
        instance.postJson(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e(content);
                LogDog.e(error);
                dismissLoading();
                // A failed delete only shows the server text. The id has already left the list, so
                // the report no longer refers to that file.
                ToastUtil.showShortToast(AddAnnualActivity.this, content);
            }

            @Override
            public void onSuccess(int i, String content) {

                dismissLoading();
                LogDog.i("删除:" + content);

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {

                        LogDog.i("删除成功");

                    } else {
                        // A non-200 answer shows the server message, and the local list is not
                        // restored.
                        ToastUtil.showShortToast(AddAnnualActivity.this, jsonObject.getString("msg"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Card id of the picked car when it has a card number, otherwise 0.
     */
    private long oilCardId;

    private void addOil() {
        showLoading();

        // The JSON is assembled inside getJson, so it reflects the rows and lists as they are when
        // the request body is built.
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {

                JSONObject jsonObject = new JSONObject();
                try {

                    List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                    for (int i = 0; i < sysFieldFormList.size(); i++) {

                        SysFieldForm sysFieldForm = sysFieldFormList.get(i);
                        int showFlag = sysFieldForm.getShowFlag();
                        // Only rows with showFlag 1 and a non-empty value are sent, keyed by their
                        // field name. dealTime rows, hidden in initCarData, are never sent.
                        if (showFlag == 1) {
                            String value = sysFieldForm.getValue();
                            if (!TextUtils.isEmpty(value)) {
                                jsonObject.put(sysFieldForm.getFieldName(), value);
                            }
                        }
                    }

                    // pictureFileIds is rebuilt from fileIdAgoList and replaces any value a row
                    // put under the same key. Ids a, b and c become "a,b,c", and a single id is
                    // sent alone. With no ids, the key comes only from a row value, if there is
                    // one.
                    if (fileIdAgoList.size() != 0) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i = 0; i < fileIdAgoList.size(); i++) {
                            String s = fileIdAgoList.get(i);
                            if (fileIdAgoList.size() == 1) {
                                stringBuilder.append(s);
                            } else {
                                if (i == fileIdAgoList.size() - 1) {
                                    stringBuilder.append(s);
                                } else {
                                    stringBuilder.append(s);
                                    stringBuilder.append(",");

                                }
                            }
                        }
                        LogDog.e("pictureFileIds=" + stringBuilder.toString());
                        jsonObject.put("pictureFileIds", stringBuilder.toString());
                    }

                    // vehicleId comes from the car picker, getData1 or getDataInfo. bizType 1
                    // matches the value used for the report setting lookup.
                    jsonObject.put("vehicleId", startCarBean.getVehicleId());
                    jsonObject.put("bizType", 1);

                    // reportId is sent only for a saved report.
                    if (reportId != 0) {
                        jsonObject.put("reportId", reportId);
                    }
                    // Mode 1 and approveFlag 1 each attach the flow. When both hold, the second
                    // call builds the same object again and replaces the first.
                    if (type == 1) {
                        putApprove(jsonObject);
                    }
                    if (approveFlag == 1) {
                        putApprove(jsonObject);
                    }

                    LogDog.e(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogDog.e(e.getLocalizedMessage());
                }

                return jsonObject.toString();
            }

            // Copies wkFlowApplyBean into a wkFlowApply object: flowId and hideParams, then for
            // each node in order its settings, role and user ids, and a userList of nickName and
            // userId. check makes sure the bean is loaded in both cases that reach this method.
            private void putApprove(JSONObject jsonObject) throws JSONException {
                JSONObject wkFlowApplyParams = new JSONObject();
                jsonObject.put("wkFlowApply", wkFlowApplyParams);

                WkFlowApplyBean.DataBean dataBean = wkFlowApplyBean.getDataBean();

                wkFlowApplyParams.put("flowId", dataBean.getFlowId());
                wkFlowApplyParams.put("hideParams", dataBean.isHideParams());

                JSONArray wkFlowApplyNodeList = new JSONArray();
                wkFlowApplyParams.put("wkFlowApplyNodeList", wkFlowApplyNodeList);
                List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean> dataBean1 = dataBean.getWkFlowApplyNodeList();
                int size = dataBean1.size();
                for (int i2 = 0; i2 < size; i2++) {

                    JSONObject wkFlowApplyNodeListObj = new JSONObject();
                    wkFlowApplyNodeList.put(wkFlowApplyNodeListObj);

                    WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean wkFlowApplyNodeListBean = dataBean1.get(i2);
                    // An error in one node is logged and leaves that node partly filled. The
                    // remaining nodes are still written.
                    try {
                        wkFlowApplyNodeListObj.put("approverType", wkFlowApplyNodeListBean.getApproverType());
                        wkFlowApplyNodeListObj.put("countersignFlag", wkFlowApplyNodeListBean.getCountersignFlag());
                        wkFlowApplyNodeListObj.put("delFlag", wkFlowApplyNodeListBean.getDelFlag());
                        wkFlowApplyNodeListObj.put("hideParams", wkFlowApplyNodeListBean.isHideParams());
                        wkFlowApplyNodeListObj.put("nodeName", wkFlowApplyNodeListBean.getNodeName());
                        wkFlowApplyNodeListObj.put("nodeSort", wkFlowApplyNodeListBean.getNodeSort());
                        wkFlowApplyNodeListObj.put("nodeType", wkFlowApplyNodeListBean.getNodeType());


                        wkFlowApplyNodeListObj.put("roleIds", wkFlowApplyNodeListBean.getRoleIds());
                        wkFlowApplyNodeListObj.put("userIds", wkFlowApplyNodeListBean.getUserIds());

                        List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean> userList = wkFlowApplyNodeListBean.getUserList();
                        JSONArray userListArray = new JSONArray();
                        wkFlowApplyNodeListObj.put("userList", userListArray);
                        for (int j = 0; j < userList.size(); j++) {
                            JSONObject userListObj = new JSONObject();
                            userListArray.put(userListObj);
                            WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean userListBean = userList.get(j);

                            userListObj.put("nickName", userListBean.getNickName());
                            userListObj.put("userId", userListBean.getUserId());
                        }
                        LogDog.e(wkFlowApplyParams.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogDog.e(e.getLocalizedMessage());
                    }
                }
            }
        };

        String url;

        AbHttpUtil instance = AbHttpUtil.getInstance(this);

        // Mode 1 goes to reAddInspectionReport, and every other mode to addOrEditInspectionReport.
        if (type == 1) {
            url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/reAddInspectionReport";
        } else {
            url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/addOrEditInspectionReport";
        }

        LogDog.e("url=" + url);
        //params 请求参数
        instance.postJson(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e(content);
                ToastUtil.showShortToast(AddAnnualActivity.this, content);
                // On failure the button becomes clickable again, addData writes an offline record,
                // and Utils.appendMethodB appends both the sent parameters and the failure
                // details.
                btnSubmit.setClickable(true);
                dismissLoading();

                addData();

                AbToastUtil.showToast(AddAnnualActivity.this, "无法连接服务器！");
                Utils.appendMethodB("加油记录-提交时间：" + Utils.getTime() + "\n" +
                        "接口名称：api/Refueling/driving" + "\n" +
                        "上传的参数：" + params.toString() + "\n");
                Utils.appendMethodB("加油记录-请求失败返回的时间：" + Utils.getTime() + "\n" +
                        "接口名称：api/Refueling/driving" + "\n" +
                        "请求失败返回的状态码：" + statusCode + "\n" +
                        "content:" + content);

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("提交:" + content);
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {

                        // On success the caller receives RESULT_OK, the screen closes, and an
                        // upDataCarList event is posted on EventBus for any subscribers.
                        setResult(RESULT_OK);
                        finish();

                        MyMessageEvent yangzhanEvent = new MyMessageEvent(EvenMessageUtils.upDataCarList);
                        EventBus.getDefault().post(yangzhanEvent);

                    } else {
                        // A rejected report keeps the screen open with the button clickable and
                        // shows the server message.
                        btnSubmit.setClickable(true);
                        ToastUtil.showShortToast(AddAnnualActivity.this, jsonObject.getString("msg"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 提交失败需要保存在数据库中
     */
    private void addData() {

        // Only the account and this screen's creation time are stored, not the form values.
        OilInfo oilInfo = new OilInfo();
        oilInfo.setAccount(userBean.account);
        oilInfo.setTimeStamp(addIOilTimeStamp);

        OilDao oilDao = new OilDao(this);
        // The database is opened for writing, written once and closed within this call.
        oilDao.startWritableDatabase(false);
        oilDao.insert(oilInfo);
        oilDao.closeDatabase();
    }

    private boolean check() {

        // The checks run in this order and stop at the first failure, with a toast: flow lookup
        // refused, flow required but not loaded, no car, then the first required row that is
        // empty.
        if (isApproval) {
            AbToastUtil.showToast(this, "未匹配到正确的流程申请配置条件,请联系管理员!");
            return false;
        }

        if ((type == 1 || approveFlag == 1) && wkFlowApplyBean == null) {
            AbToastUtil.showToast(this, "审批流程未加载,请稍后重试!");
            return false;
        }

        if (startCarBean.getVehicleId() == 0) {
            AbToastUtil.showToast(this, "车牌号码不能为空!");
            return false;
        }

        List<SysFieldForm> sysFieldFormList1 = startCarBean.getSysFieldFormList();

        for (int i = 0; i < sysFieldFormList1.size(); i++) {

            SysFieldForm sysFieldForm = sysFieldFormList1.get(i);
            String value = sysFieldForm.getValue();

            int requiredFlag = sysFieldForm.getRequiredFlag();
            String fieldLabel = sysFieldForm.getFieldLabel();
            String fieldName = sysFieldForm.getFieldName();

            int showFlag = sysFieldForm.getShowFlag();

            if (requiredFlag == 1) {
                // The picture row counts as filled when any picture is on the form, whether
                // uploaded or not.
                if (fieldName.equals("pictureFileIds")) {
                    if (mAgoSelected.size() == 0) {
                        AbToastUtil.showToast(this, fieldLabel + "为空!");
                        return false;
                    }
                } else {
                    // Other required rows need a value only when they are visible. A hidden
                    // required row, such as dealTime, passes while empty.
                    if (TextUtils.isEmpty(value) && showFlag == 1) {
                        AbToastUtil.showToast(this, fieldLabel + "为空!");
                        return false;
                    }
                }
            }
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        // 文件选择器返回
        if (resultCode == 4097 && requestCode == 4096) {

            // The file manager's picks join mAgoSelected before setImageData runs, so
            // putAgoImage's completion test counts them.
            List<ZFileBean> SelectedZFileBeans = ZFileManageHelp.getInstance().getSelectData(requestCode, resultCode, intent);
            mAgoSelected.addAll(SelectedZFileBeans);

            setImageData(mAgoSelected, SelectedZFileBeans);

        } else if (resultCode == RESULT_OK && requestCode == TAKE_PIC_OCR_REQUEST_CODE) {
            // 拍照识别: the row the camera was opened for takes the photo path and, when a reading
            // came back, the reading as its value.
            SysFieldForm sysFieldForm = startCarBean.getSysFieldFormList().get(intent.getIntExtra("position", 0));
            sysFieldForm.setOcrPath(intent.getStringExtra("path"));
            String ocrValue = intent.getStringExtra("ocrValue");
            if (!TextUtils.isEmpty(ocrValue)) {
                sysFieldForm.setValue(ocrValue.trim());
            }
            adapter.notifyDataSetChanged();
        } else {
            // Any other combination of codes, including a cancelled camera or file manager, shows
            // this toast.
            AbToastUtil.showToast(this, "选取附件未成功!");
        }
    }

    private void setImageData(List<ZFileBean> agoAllSelected, List<ZFileBean> selectedZFileBeans) {

        // Every pictureFileIds row receives the full list, and the last such row found receives
        // the upload ids. With no such row, putAgoImage gets null and only logs once the uploads
        // end.
        List<SysFieldForm> sysFieldFormList2 = startCarBean.getSysFieldFormList();

        SysFieldForm sysFieldForm = null;
        for (int i = 0; i < sysFieldFormList2.size(); i++) {
            SysFieldForm form = sysFieldFormList2.get(i);
            String fieldName = form.getFieldName();
            if (fieldName.equals("pictureFileIds")) {
                form.setZFileBeanList(agoAllSelected);
                sysFieldForm = form;
            }
        }

        // Only the new batch is uploaded. Pictures uploaded earlier keep their ids.
        putAgoImage(sysFieldForm, selectedZFileBeans);

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void backClick(View view) {
        // Finishing without setResult gives the caller RESULT_CANCELED.
        finish();
    }

    /**
     * 申请权限后的回调方法
     *
     * @param requestCode  定义码
     * @param permissions  申请的权限
     * @param grantResults 授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request 100 from getPermissions opens the camera once it is granted. Request 101 is only
        // logged.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case GET_PERMISSION_REQUEST:
                // An empty result counts as refused, and one refused permission is enough to keep
                // the camera closed.
                boolean granted = grantResults.length > 0;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                    }
                }
                if (granted) {
                    // Calling getPermissions again now passes its check and opens the camera for
                    // the row saved in cameraPosition.
                    getPermissions(cameraPosition);
                }
                break;
            case 101:
                // Request 101 reads only the first result and only logs it.
                if (grantResults[0] != PackageManager.PERMISSION_DENIED) {
                    LogDog.e("有权限,去获取定位");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the car bound to the user. In a new report it shows that car's name and preselects
     * its id. Other modes take both from getDataInfo. A reply without data leaves the car unset.
     */
    private void getData1(Context context) {

        AbHttpUtil instance = AbHttpUtil.getInstance(context);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/user/getBindVehicleInfo";

        LogDog.i(url);
        instance.setTimeout(10000);
        instance.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(AddAnnualActivity.this, content);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i(content);

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String code = jsonObject.getString("code");

                    // code is read as text, so both a numeric 200 and the string "200" match.
                    if (code.equals("200") && jsonObject.has("data")) {

                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        Gson gson = new Gson();
                        carInfoBean = gson.fromJson(jsonObject1.toString(), new TypeToken<CarInfoBean>() {
                        }.getType());
                        // Only a new report takes the bound car. In other modes the reply is
                        // parsed, but the form keeps the car set by getDataInfo.
                        if (type == 0) {
                            etCarNum2.setText(carInfoBean.getVehicleName());
                            int vehicleId = carInfoBean.getVehicleId();
                            startCarBean.setVehicleId(vehicleId);
                        }

                    }

                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }
        });

    }

    /**
     * 通过id获取详情信息
     *
     * @param reportId
     */
    private void getDataInfo(int reportId) {
        AbHttpUtil instance = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/getInfo";
        LogDog.i(url);
        instance.setTimeout(10000);
        // bizType from the intent and the id together select the report.
        params.put("bizType", bizType);
        params.put("reportId", reportId);
        instance.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(AddAnnualActivity.this, content);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("详情:" + content);

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String code = jsonObject.getString("code");

                    if (code.equals("200") && jsonObject.has("data")) {

                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        Gson gson = new Gson();
                        SysInspectionReport sysOilReport1 = gson.fromJson(jsonObject1.toString(), new TypeToken<SysInspectionReport>() {
                        }.getType());
                        LogDog.e("详情 sysOilReport=" + sysOilReport1.toString());

                        // The saved car becomes the form's car before any row is filled.
                        startCarBean.setVehicleId(sysOilReport1.getVehicleId());
                        etCarNum2.setText(sysOilReport1.getVehicleName());

                        // inspectionFree is printed with at most two decimals and no trailing
                        // zeros: 120.50 gives 120.5, and 300.0 gives 300.
                        DecimalFormat format = new DecimalFormat("0.##");

                        List<SysFieldForm> sysFieldFormList1 = startCarBean.getSysFieldFormList();

                        for (int j = 0; j < sysFieldFormList1.size(); j++) {
                            SysFieldForm sysFieldForm = sysFieldFormList1.get(j);
                            String fieldName = sysFieldForm.getFieldName();
                            if (fieldName.equals("inspectionFree")) {

                                if (sysOilReport1.getInspectionFree() != null) {
                                    sysFieldForm.setValue(format.format(sysOilReport1.getInspectionFree()));
                                }

                            } else if (fieldName.equals("inspectionDate")) {
                                if (!TextUtils.isEmpty(sysOilReport1.getInspectionDate())) {
                                    sysFieldForm.setValue(sysOilReport1.getInspectionDate());
                                }

                            } else if (fieldName.equals("expireDate")) {
                                // expireDate and inspectionOrganization are copied as they are,
                                // null included. inspectionNumber and remark become empty text
                                // when missing, while inspectionFree, inspectionDate and
                                // operatorId keep their empty row value.
                                sysFieldForm.setValue(sysOilReport1.getExpireDate());

                            } else if (fieldName.equals("inspectionOrganization")) {

                                sysFieldForm.setValue(sysOilReport1.getInspectionOrganization());

                            } else if (fieldName.equals("operatorId")) {

                                if (sysOilReport1.getOperatorId() != null) {
                                    sysFieldForm.setValue(sysOilReport1.getOperatorId() + "");
                                }

                            } else if (fieldName.equals("inspectionNumber")) {

                                sysFieldForm.setValue(sysOilReport1.getInspectionNumber() != null ? sysOilReport1.getInspectionNumber() : "");

                            } else if (fieldName.equals("remark")) {

                                sysFieldForm.setValue(sysOilReport1.getRemark() != null ? sysOilReport1.getRemark() : "");

                            } else if (fieldName.equals("pictureFileIds")) {

                                // Picture urls and ids are split on commas and paired by position:
                                // the url at index i and the id at index i describe the same file,
                                // which removal by position relies on.
                                String pathImage = sysOilReport1.getPictureFileUrls();

                                List<String> strings = new ArrayList<>();

                                if (!TextUtils.isEmpty(pathImage)) {
                                    String paths[] = pathImage.split(",");
                                    LogDog.e(paths);
                                    strings.addAll(Arrays.asList(paths));
                                    sysFieldForm.setAddOilBackPaths(strings);


                                    for (int i = 0; i < strings.size(); i++) {
                                        ZFileBean zFileBean = new ZFileBean();
                                        zFileBean.setFilePath(strings.get(i));
                                        zFileBean.setFileName(strings.get(i));
                                        // Loaded pictures enter mAgoSelected, so they count toward
                                        // the 10-picture cap and match their ids in putAgoImage's
                                        // completion test.
                                        mAgoSelected.add(zFileBean);
                                    }

                                    sysFieldForm.setZFileBeanList(mAgoSelected);

                                    // Ids are read only when urls exist. Their split fills
                                    // fileIdAgoList in the same order as the pictures.
                                    String fileIds = sysOilReport1.getPictureFileIds();
                                    String fileId[] = fileIds.split(",");
                                    fileIdAgoList.addAll(Arrays.asList(fileId));
                                    sysFieldForm.setAddOilAgoPathsFileIds(fileIdAgoList);
                                }
                            }
                        }

                        // The list is shown only now, with the rows filled and the report's user
                        // name as the account label.
                        setListViewDate(sysFieldFormList1, sysOilReport1.getReportUserName());


                    }

                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }

            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }
        });


    }

    private void initNewShenpi() {
        showLoading();

        AbHttpUtil instance = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        UserBean user = Utils.readOAuth(this);


        // The flow is requested for typeId 3 and the logged-in user's id.
        params.put("typeId", 3);
        params.put("applyUserId", user.userId);

        String url = Constants.URL_SERVER2 + "api/activiti/wk/flow/task/getWkFlowApplyInfo";
        LogDog.i(url);
        instance.setTimeout(20000);
        // Logs every request parameter as a name=value pair.
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
        }
        instance.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("审批人信息" + "content=" + content);
                dismissLoading();

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Kept so the branch for a refused lookup below can show the text.
                    msg = jsonObject.getString("msg").trim();
                    if (jsonObject.getInt("code") == 200) {
                        gridView.setVisibility(View.VISIBLE);
                        // A 200 reply without data shows an empty grid and leaves wkFlowApplyBean
                        // unset, so check keeps refusing a submit that needs the flow.
                        if (jsonObject.has("data") && !jsonObject.isNull("data")) {
                            wkFlowApplyList = new ArrayList<>();

                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                            JSONArray wkFlowApplyNodeList = jsonObject1.getJSONArray("wkFlowApplyNodeList");

                            int length = wkFlowApplyNodeList.length();

                            // The first pass fills wkFlowApplyBean with everything addOil sends
                            // for each node. A node without userList gets an empty list.
                            wkFlowApplyBean = new WkFlowApplyBean();
                            WkFlowApplyBean.DataBean dataBean = new WkFlowApplyBean.DataBean();
                            dataBean.setFlowId(jsonObject1.getInt("flowId"));
                            dataBean.setHideParams(jsonObject1.getBoolean("hideParams"));
                            List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean> dataBean1 = new ArrayList<>();
                            for (int i1 = 0; i1 < length; i1++) {
                                WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean wkFlowApplyNodeListBean = new WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean();
                                JSONObject wkFlowApplyNodeAllObj = wkFlowApplyNodeList.getJSONObject(i1);

                                {
                                    wkFlowApplyNodeListBean.setApproverType(wkFlowApplyNodeAllObj.getInt("approverType"));
                                    wkFlowApplyNodeListBean.setCountersignFlag(wkFlowApplyNodeAllObj.getInt("countersignFlag"));
                                    wkFlowApplyNodeListBean.setDelFlag(wkFlowApplyNodeAllObj.getInt("delFlag"));
                                    wkFlowApplyNodeListBean.setHideParams(wkFlowApplyNodeAllObj.getBoolean("hideParams"));
                                    wkFlowApplyNodeListBean.setNodeName(wkFlowApplyNodeAllObj.getString("nodeName"));
                                    wkFlowApplyNodeListBean.setNodeSort(wkFlowApplyNodeAllObj.getInt("nodeSort"));
                                    wkFlowApplyNodeListBean.setNodeType(wkFlowApplyNodeAllObj.getInt("nodeType"));
                                    wkFlowApplyNodeListBean.setRoleIds(wkFlowApplyNodeAllObj.getString("roleIds"));
                                    wkFlowApplyNodeListBean.setUserIds(wkFlowApplyNodeAllObj.getString("userIds"));

                                    if (wkFlowApplyNodeAllObj.has("userList")) {
                                        JSONArray userList = wkFlowApplyNodeAllObj.getJSONArray("userList");
                                        List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean> userList1 = new ArrayList<>();
                                        int length1 = userList.length();
                                        for (int j = 0; j < length1; j++) {
                                            JSONObject userListObj = userList.getJSONObject(j);
                                            WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean objectBean = new WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean();
                                            objectBean.setNickName(userListObj.getString("nickName"));
                                            objectBean.setUserId(userListObj.getInt("userId"));
                                            userList1.add(objectBean);
                                        }
                                        wkFlowApplyNodeListBean.setUserList(userList1);
                                    } else {
                                        wkFlowApplyNodeListBean.setUserList(new ArrayList<>());
                                    }

                                    dataBean1.add(wkFlowApplyNodeListBean);
                                }

                            }

                            dataBean.setWkFlowApplyNodeList(dataBean1);
                            wkFlowApplyBean.setDataBean(dataBean);

                            LogDog.e(wkFlowApplyBean.toString());

                            // The second pass builds the grid entries from the same nodes in the
                            // same order, so grid position i, wkFlowApplyList index i and node
                            // list index i all refer to one node. Here a node without userList
                            // keeps null approvals.
                            for (int i1 = 0; i1 < length; i1++) {

                                JSONObject jsonObject1Arrat = wkFlowApplyNodeList.getJSONObject(i1);
                                WkFlowApply wkFlowApply = new WkFlowApply();

                                if (jsonObject1Arrat.has("userList")) {
                                    JSONArray userList = jsonObject1Arrat.getJSONArray("userList");
                                    List<Approval> userList1 = new ArrayList<>();

                                    int length1 = userList.length();
                                    for (int j = 0; j < length1; j++) {
                                        JSONObject userListObj = userList.getJSONObject(j);
                                        Approval approval = new Approval();
                                        approval.setName(userListObj.getString("nickName"));
                                        approval.setId(userListObj.getString("userId"));

                                        userList1.add(approval);

                                    }
                                    // approvals holds the configured users, which addShenPiRen
                                    // marks and locks. approvalList is the displayed choice and is
                                    // replaced when the dialog confirms.
                                    wkFlowApply.setApprovals(userList1);
                                    wkFlowApply.setApprovalList(userList1);

                                }

                                if (jsonObject1Arrat.has("nodeName") && !jsonObject1Arrat.isNull("nodeName")) {
                                    wkFlowApply.setNodeName(jsonObject1Arrat.getString("nodeName"));
                                }
                                wkFlowApply.setNodeType(jsonObject1Arrat.getInt("nodeType"));

                                if (jsonObject1Arrat.has("ccFlag") && !jsonObject1Arrat.isNull("ccFlag")) {
                                    wkFlowApply.setCcFlag(jsonObject1Arrat.getInt("ccFlag"));
                                }

                                if (jsonObject1Arrat.has("userIds") && !jsonObject1Arrat.isNull("userIds")) {
                                    wkFlowApply.setUserIds(jsonObject1Arrat.getString("userIds"));
                                }

                                wkFlowApply.setCountersignFlag(jsonObject1Arrat.getInt("countersignFlag"));

                                wkFlowApplyList.add(wkFlowApply);

                            }

                            LogDog.i(wkFlowApplyList.size());

                            // One slot per node, in grid order.
                            mDeptList3 = new FileBean[wkFlowApplyList.size()];

                            AddYongCheShenPiAdapter shenPiAdapter = new AddYongCheShenPiAdapter(wkFlowApplyList, AddAnnualActivity.this, 0);
                            gridView.setAdapter(shenPiAdapter);

                            shenPiAdapter.setOnItemAddClick(new AddYongCheShenPiAdapter.onItemAddClick() {
                                @Override
                                public void onItemAddClick(int position, TextView approvalName, TextView approvalONe) {
                                    // Each node's picker tree is built once from copyBean and kept
                                    // in treemdMap under the node position. Selections therefore
                                    // persist when the same node is reopened and stay separate
                                    // from other nodes. copyBean is filled by getCopyData, which is
                                    // requested together with this flow; until then a tap requests it again.
                                    List<TreeModel> treeModels = treemdMap.get(position);
                                    if (treeModels == null) {
                                        if (copyBean == null) {
                                            getCopyData();
                                            AbToastUtil.showToast(AddAnnualActivity.this, "数据加载中,请稍后");
                                            return;
                                        }
                                        List<TreeModel> objects = initDatas();
                                        treemdMap.put(position, objects);
                                        TreeUtil.getInstance().toTree(objects);

                                        addShenPiRen(position, shenPiAdapter, objects);
                                    } else {
                                        addShenPiRen(position, shenPiAdapter, treeModels);

                                    }
                                }
                            });

                            shenPiAdapter.setOnItemRemoveClick(new AddYongCheShenPiAdapter.OnItemRemoveClick() {
                                @Override
                                public void OnItemRemoveClick(int position, TextView approvalName, TextView approvalONe) {

                                    // Removing clears this node's slot in mDeptList3 and redraws
                                    // the grid.
                                    mDeptList3[position] = null;
                                    shenPiAdapter.notifyDataSetChanged();

                                }
                            });

                            shenPiAdapter.setOnItemLookAllClick(new AddYongCheShenPiAdapter.onItemLookAllClick() {
                                @Override
                                public void onItemLookAllClick(int position, List<Approval> approvals) {
                                    showAllDialog(position, approvals);
                                }
                            });
                        }

                    } else {
                        // Any non-200 code blocks submission through isApproval and empties a grid
                        // left from an earlier load.
                        isApproval = true;
                        AbToastUtil.showToast(AddAnnualActivity.this.getApplicationContext(), msg);

                        if (wkFlowApplyList != null) {
                            wkFlowApplyList.clear();

                            AddYongCheShenPiAdapter shenPiAdapter = new AddYongCheShenPiAdapter(wkFlowApplyList, AddAnnualActivity.this, 0);
                            gridView.setAdapter(shenPiAdapter);

                        }
                    }
                } catch (Exception e) {
                    LogDog.i("content" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);

                AbToastUtil.showToast(AddAnnualActivity.this.getApplicationContext(), "无法连接服务器！");
            }

        });
    }

    private void getCopyData() {
        showLoading();
        UserBean userBean1 = Utils.readOAuth(this);// 缓存用户信息
        AbHttpUtil instance = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();

        // The tree is requested for the user's company with type 2.
        params.put("companyId", userBean1.companyId);
        params.put("type", 2);
        String url = Constants.URL_SERVER2 + "system/tree/getWrappedUserDataTree";
        LogDog.i(url);
        instance.setTimeout(10000);
        instance.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(AddAnnualActivity.this, "服务器返回异常");

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i("抄送人:" + content);
                LogDog.i(statusCode);

                try {
                    JSONObject jsonObjectAll = new JSONObject(content);
                    if (jsonObjectAll.has("data")) {

                        // The reply is walked by hand to four levels: data, its children, their
                        // children and one level more. Gson reads each node on the way.
                        JSONArray data = jsonObjectAll.getJSONArray("data");
                        Gson gson = new Gson();

                        // copyBean is set only when the reply has data. Until then, a tap on an
                        // approval node requests it again.
                        copyBean = new CopyBean();

                        List<CopyBean.DataBean> dataBeanList = new ArrayList<>();

                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject = data.getJSONObject(i);
                            CopyBean.DataBean dataBean = gson.fromJson(jsonObject.toString(), new TypeToken<CopyBean.DataBean>() {
                            }.getType());

                            dataBeanList.add(dataBean);
                            if (jsonObject.has("children")) {
                                List<CopyBean.DataBean.ChildrenBeanX> childrenBeanX = new ArrayList<>();
                                JSONArray children = jsonObject.getJSONArray("children");
                                for (int i1 = 0; i1 < children.length(); i1++) {

                                    JSONObject jsonObject1 = children.getJSONObject(i1);
                                    CopyBean.DataBean.ChildrenBeanX dataBeanXChild = gson.fromJson(jsonObject1.toString(), new TypeToken<CopyBean.DataBean.ChildrenBeanX>() {
                                    }.getType());
                                    childrenBeanX.add(dataBeanXChild);

                                    if (jsonObject1.has("children")) {

                                        List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> childrenBean1 = new ArrayList<>();
                                        JSONArray children1 = jsonObject1.getJSONArray("children");

                                        for (int i2 = 0; i2 < children1.length(); i2++) {
                                            JSONObject jsonObject2 = children1.getJSONObject(i2);
                                            CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean2 = gson.fromJson(jsonObject2.toString(), new TypeToken<CopyBean.DataBean.ChildrenBeanX.ChildrenBean>() {
                                            }.getType());

                                            childrenBean1.add(childrenBean2);

                                            if (jsonObject2.has("children")) {

                                                List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> childrenBean3 = new ArrayList<>();
                                                JSONArray children2 = jsonObject2.getJSONArray("children");

                                                for (int i3 = 0; i3 < children2.length(); i3++) {
                                                    childrenBean3.add(gson.fromJson(children2.getJSONObject(i3).toString(), new TypeToken<CopyBean.DataBean.ChildrenBeanX.ChildrenBean>() {
                                                    }.getType()));
                                                }

                                                childrenBean2.setChildren(childrenBean3);
                                            }
                                        }

                                        dataBeanXChild.setChildren(childrenBean1);
                                    }
                                }

                                dataBean.setChildren(childrenBeanX);
                            }
                        }
                        copyBean.setData(dataBeanList);
                        LogDog.i("数量:" + copyBean.getData());
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }
        });

    }


    private List<TreeModel> initDatas() {

        // Flattens copyBean depth-first into picker rows at levels 0 to 3, with deeper levels
        // added through buildTree. Org_Str holds the path above a row: for root A, child B,
        // grandchild C and next level D, both B and C get "A/B", D gets "A/B/C", and a fifth level
        // under D gets "A/B/C/D".
        List<TreeModel> objects = new ArrayList<>();

        List<CopyBean.DataBean> data = copyBean.getData();

        for (int i = 0; i < data.size(); i++) {
            CopyBean.DataBean dataBean = data.get(i);
            String label = dataBean.getLabel();
            TreeModel treeModel = new TreeModel(label, 0, 1, 30);
            treeModel.setId(dataBean.getId());
            treeModel.setSuffix(dataBean.getSuffix());

            objects.add(treeModel);

            List<CopyBean.DataBean.ChildrenBeanX> children = dataBean.getChildren();
            if (children != null) {

                for (int i1 = 0; i1 < children.size(); i1++) {

                    CopyBean.DataBean.ChildrenBeanX childrenBeanX = children.get(i1);
                    String label1 = childrenBeanX.getLabel();
                    TreeModel treeModel1 = new TreeModel(label1, 1, 1, 20);
                    treeModel1.setId(childrenBeanX.getId());
                    treeModel1.setSuffix(childrenBeanX.getSuffix());
                    objects.add(treeModel1);

                    treeModel1.setOrg_Str(treeModel.getTitle() + "/" + label1);

                    List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children1 = childrenBeanX.getChildren();

                    if (children1 != null) {
                        for (int i3 = 0; i3 < children1.size(); i3++) {

                            CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean = children1.get(i3);
                            String label2 = childrenBean.getLabel();
                            TreeModel treeModel2 = new TreeModel(label2, 2, 1, 10);
                            treeModel2.setId(childrenBean.getId());
                            treeModel2.setSuffix(childrenBean.getSuffix());

                            treeModel2.setOrg_Str(treeModel1.getOrg_Str());
                            objects.add(treeModel2);

                            childrenBean.getSuffix();

                            List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children4 = childrenBean.getChildren();
                            if (children4 != null) {

                                for (int i4 = 0; i4 < children4.size(); i4++) {
                                    CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean1 = children4.get(i4);

                                    String label3 = childrenBean1.getLabel();

                                    TreeModel treeModel3 = new TreeModel(label3, 3, 1, 10);

                                    treeModel3.setId(childrenBean1.getId());
                                    treeModel3.setSuffix(childrenBean1.getSuffix());
                                    treeModel3.setOrg_Str(treeModel2.getOrg_Str() + "/" + treeModel2.getTitle());
                                    objects.add(treeModel3);

                                    List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children3 = childrenBean1.getChildren();

                                    if (children3 != null) {

                                        // buildTree appends to the same list and returns it.
                                        objects = buildTree(children3, objects, 4, treeModel3);

                                    }
                                }
                            }
                        }
                    }
                }
            }

        }

        return objects;
    }

    /**
     * Adds each child at the given level, with its path set to the parent's path plus the parent's
     * title. It recurses one level deeper before moving to the next sibling, which keeps the
     * depth-first order.
     */
    private List<TreeModel> buildTree(List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> childrenB, List<TreeModel> objects, int selectType, TreeModel treeModel2) {

        for (CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean5 : childrenB) {

            String label3 = childrenBean5.getLabel();

            TreeModel treeModel3 = new TreeModel(label3, selectType, 1, 10);

            treeModel3.setId(childrenBean5.getId());
            treeModel3.setSuffix(childrenBean5.getSuffix());

            treeModel3.setOrg_Str(treeModel2.getOrg_Str() + "/" + treeModel2.getTitle());

            objects.add(treeModel3);

            List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children31 = childrenBean5.getChildren();

            if (children31 != null) {
                buildTree(children31, objects, selectType + 1, treeModel3);
            }
        }

        return objects;

    }

    /**
     * One slot per approval node, sized when the flow loads.
     */
    FileBean[] mDeptList3 = null;

    private void addShenPiRen(int position, AddYongCheShenPiAdapter shenPiAdapter, List<TreeModel> treeModels1) {

        LogDog.i("点击了第" + position);

        // Builds the approver dialog for one node from that node's tree rows. The rows keep their
        // selection between openings, because treemdMap stores them.
        View inflate = LayoutInflater.from(this).inflate(R.layout.addyong_all_list_dept, null);
        ListView mTreeListView = inflate.findViewById(R.id.lv_dept_select);

        ListView lv_dept_select_search = inflate.findViewById(R.id.lv_dept_select_search);

        TextView tv_ok = inflate.findViewById(R.id.tv_ok);

        TextView tv_1 = inflate.findViewById(R.id.tv_1);
        TextView tv_2 = inflate.findViewById(R.id.tv_2);

        RelativeLayout rl_search = inflate.findViewById(R.id.rl_search);
        ImageView iv_delete = inflate.findViewById(R.id.iv_delete);


        TextView close_btn = inflate.findViewById(R.id.single_select_close_btn);

        EditText ontractSearchEt = inflate.findViewById(R.id.et);
        TextView btn_search = inflate.findViewById(R.id.btn_search);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The close button drops the dialog without applying any selection.
                AbDialogUtil.removeDialog(AddAnnualActivity.this);
            }
        });

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ontractSearchEt.setText("");
            }
        });

        ontractSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The clear icon shows only while the search field holds text.
                if (editable.toString().isEmpty()) {
                    iv_delete.setVisibility(View.GONE);

                } else {
                    iv_delete.setVisibility(View.VISIBLE);

                }
            }
        });
        ontractSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    // The keyboard's search action hides the keyboard and runs the same search as
                    // the button.
                    case EditorInfo.IME_ACTION_SEARCH:
                        KeyboardUtils.hideSoftInputView(AddAnnualActivity.this);
                        searchCopy(ontractSearchEt, lv_dept_select_search, treeModels1);
                        return true;
                }
                return false;
            }
        });
        // tv_1 switches to the search panel, and tv_2 to the tree, which showTree builds again on
        // each switch.
        tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                rl_search.setVisibility(View.VISIBLE);
                tv_1.setTextColor(getResources().getColor(R.color.cFF1890FF));
                tv_2.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                mTreeListView.setVisibility(View.GONE);
            }
        });
        tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTreeListView.setVisibility(View.VISIBLE);
                showTree(mTreeListView, treeModels1, position);

                rl_search.setVisibility(View.GONE);
                tv_1.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                tv_2.setTextColor(getResources().getColor(R.color.cFF1890FF));
                lv_dept_select_search.setVisibility(View.GONE);
            }
        });

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchCopy(ontractSearchEt, lv_dept_select_search, treeModels1);
            }
        });

        // Users configured on the node are marked selected and locked in the tree, so they stay
        // chosen and cannot be unticked. Ids are compared as text.
        List<Approval> approvalList = wkFlowApplyList.get(position).getApprovals();

        Set<String> stringSet = new HashSet<>();
        if (approvalList != null) {
            for (Approval approval : approvalList) {
                stringSet.add(approval.getId());
                approval.setClickExpand(true);
            }
        }

        int size = treeModels1.size();
        for (int i1 = 0; i1 < size; i1++) {
            TreeModel treeModel = treeModels1.get(i1);

            if (stringSet.contains(treeModel.getId() + "")) {
                LogDog.e(treeModel.getId());
                LogDog.e(treeModel.getTitle());
                treeModel.setClickExpand(true);
                treeModel.setSelect(true);
            }
        }

        AbDialogUtil.showDialog(inflate);
        // 提交
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                List<Approval> approvals = new ArrayList<>();
                List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean> userList = new ArrayList<>();


                for (int i = 0; i < treeModels1.size(); i++) {

                    TreeModel treeModel = treeModels1.get(i);

                    // Only selected rows with suffix user become approvers; selected department
                    // rows are ignored.
                    if (treeModel.isSelect() && Objects.equals(treeModel.getSuffix(), "user")) {
                        Approval approval = new Approval();

                        approval.setId(treeModel.getId() + "");
                        approval.setName(treeModel.getTitle());
                        approvals.add(approval);

                        WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean userListBean = new WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean();
                        userListBean.setUserId(treeModel.getId());
                        userListBean.setNickName(treeModel.getTitle());
                        userList.add(userListBean);

                    }

                }

                WkFlowApply wkFlowApply = wkFlowApplyList.get(position);
                // approvalList is replaced for display, while approvals, the configured list,
                // stays as it was.
                wkFlowApply.setApprovalList(approvals);

                shenPiAdapter.notifyDataSetChanged();

                StringBuffer stringBuffer = new StringBuffer();
                // Ids are joined with commas, so 12, 34 and 56 become "12,34,56".
                for (int k = 0; k < approvals.size(); k++) {
                    String id = approvals.get(k).getId();

                    if (approvals.size() == 1) {
                        stringBuffer.append(id);
                    } else {
                        if (k == approvals.size() - 1) {
                            stringBuffer.append(id);
                        } else {
                            stringBuffer.append(id);
                            stringBuffer.append(",");
                        }
                    }
                }

                LogDog.i("userIds=" + stringBuffer.toString());
                wkFlowApply.setUserIds(stringBuffer.toString());

                // The same node in wkFlowApplyBean takes the user list and the id string, which is
                // what putApprove sends.
                WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean wkFlowApplyNodeListBean = wkFlowApplyBean.getDataBean().getWkFlowApplyNodeList().get(position);

                wkFlowApplyNodeListBean.setUserList(userList);
                wkFlowApplyNodeListBean.setUserIds(stringBuffer.toString());

                AbDialogUtil.removeDialog(AddAnnualActivity.this);

            }
        });
    }

    private void showTree(ListView mTree, List<TreeModel> mDatas, int position) {
        List<Approval> approvalList = wkFlowApplyList.get(position).getApprovalList();
        // The adapter receives the node's displayed choice together with the tree rows.
        treeAdapter = new TreeAdapter(mTree, this, mDatas, approvalList);
        mTree.setAdapter(treeAdapter);

        // 点击对应的回调
        treeAdapter.setOnTreeNodeClickListener(new TreeBaseAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(TreeModel treeModel, int position) {
                // Only user rows toggle. A locked row shows a toast and stays as it is.
                if (Objects.equals(treeModel.getSuffix(), "user")) {

                    boolean isSelect = treeModel.isSelect();

                    if (treeModel.isClickExpand()) {
                        treeModel.setClickExpand(true);

                        // 该数据为后台配置
                        ToastUtil.showShortToast(AddAnnualActivity.this, "后台配置的数据,不可修改");
                        return;
                    }

                    treeModel.setSelect(!isSelect);

                    treeAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    private void searchCopy(EditText ontractSearchEt, ListView lv_dept_select_search, List<TreeModel> mDatas) {

        // Looks for user rows whose title contains the trimmed text, case sensitive. The results
        // are the same TreeModel objects as in the tree, so toggling one here also changes the
        // tree and what the confirm button collects.
        String search = ontractSearchEt.getText().toString().trim();
        LogDog.e("搜索:" + search);

        if (TextUtils.isEmpty(search)) {
            ToastUtil.showShortToast(this, "请输入姓名再搜索!");
            return;
        }

        List<TreeModel> fileBeans = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            TreeModel treeModel = mDatas.get(i);
            String title = treeModel.getTitle();
            String suffix = treeModel.getSuffix();

            LogDog.e(title);
            LogDog.e(suffix);
            if (title != null && title.contains(search) && Objects.equals(suffix, "user")) {
                fileBeans.add(treeModel);
            }
        }

        LogDog.e(fileBeans.size());

        if (fileBeans.size() == 0) {
            ToastUtil.showShortToast(this, "未搜索到数据!");
            return;
        }
        lv_dept_select_search.setVisibility(View.VISIBLE);
        AllYongCheSimpleTreeAdapter treeAdapter = new AllYongCheSimpleTreeAdapter(this, fileBeans);
        lv_dept_select_search.setAdapter(treeAdapter);

        lv_dept_select_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                TreeModel treeModel = fileBeans.get(position);
                boolean isSelect = treeModel.isSelect();

                // Locked rows cannot be toggled from the search either.
                if (treeModel.isClickExpand()) {
                    ToastUtil.showShortToast(AddAnnualActivity.this, "后台配置的数据,不可修改");
                    return;
                }

                treeModel.setSelect(!isSelect);
                treeAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Tree rows per node position, built on the first tap on that node.
     */
    private Map<Integer, List<TreeModel>> treemdMap = new HashMap<>();

    private void showAllDialog(int position, List<Approval> approvals) {

        // Lists only the names of the given approvers in a grid. Closing is the only action.
        final CloseDialog dialog = new CloseDialog(this);
        dialog.setContentView(R.layout.addyong_look_all_dialog);
        ImageView mCloseView = (ImageView) dialog.findViewById(R.id.close);
        GridView gridView = (GridView) dialog.findViewById(R.id.gridView_name);

        List<String> list = new ArrayList<>();
        for (int i = 0; i < approvals.size(); i++) {
            list.add(approvals.get(i).getName());
        }

        gridView.setAdapter(new YongcheNameAllAdapter(this, list));

        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 设置提交按钮颜色
     */
    private void setSubmitBackgroundResource() {

        // Uses selector_btn_b when checkSubmitDate passes and selector_btn_r otherwise.
        if (checkSubmitDate()) {
            btnSubmit.setBackgroundResource(R.drawable.selector_btn_b);
        } else {
            btnSubmit.setBackgroundResource(R.drawable.selector_btn_r);
        }

    }

    private boolean checkSubmitDate() {
        // Follows the same required-value rule as check, but ignores the car, the flow and
        // showFlag. A required hidden row with no value keeps the button at selector_btn_r.
        List<SysFieldForm> sysFieldFormList1 = startCarBean.getSysFieldFormList();

        for (int i = 0; i < sysFieldFormList1.size(); i++) {

            SysFieldForm sysFieldForm = sysFieldFormList1.get(i);
            String value = sysFieldForm.getValue();

            int requiredFlag = sysFieldForm.getRequiredFlag();

            String fieldName = sysFieldForm.getFieldName();

            if (requiredFlag == 1) {
                if (fieldName.equals("pictureFileIds")) {
                    if (mAgoSelected.size() == 0) {
                        return false;
                    }
                } else {
                    if (TextUtils.isEmpty(value)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Start values for the picker, shared with selectedTime. The month is 0-based, as in Calendar.
     */
    int year;
    int day;
    int MONTH;

    /**
     * Opens the picker on the row's date, or on today when the row is empty.
     */
    private void selectedTime(SysFieldForm form) {
        final Calendar calendar = Calendar.getInstance();

        String value = form.getValue();
        year = calendar.get(Calendar.YEAR);
        MONTH = calendar.get(Calendar.MONTH);

        day = calendar.get(Calendar.DAY_OF_MONTH);

        // A stored value is read as year-month-day split on '-'. The month is lowered by one for
        // Calendar, so month 03 opens as index 2.
        if (!value.isEmpty()) {
            String[] dateTime = value.split("-");

            year = Integer.valueOf(dateTime[0]);
            MONTH = Integer.valueOf(dateTime[1]) - 1;
            day = Integer.valueOf(dateTime[2]);
        }


        MonthPickerDialog datePickerDialog = new MonthPickerDialog(this, AlertDialog.THEME_HOLO_LIGHT,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        // The pick is formatted as yyyy-MM-dd before the range checks.
                        String dateTimeStr = DateUtil.clanderTodatetime(calendar, "yyyy-MM-dd");

                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(new Date());

                        calendar.add(Calendar.DAY_OF_MONTH, -1);
                        format.format(calendar.getTime());

                        SysFieldForm sysFieldForm = getCheckStartTime();
                        SysFieldForm sysFieldForm1 = getCheckEndTime();
                        // For expireDate with an inspectionDate set, Utils.isAfterAndToday gets
                        // the inspection date first and the pick second. A true answer rejects the
                        // pick with a toast and keeps the old value.
                        if (sysFieldForm != null && form.getFieldName().equals("expireDate")) {

                            boolean after = Utils.isAfterAndToday(sysFieldForm.getValue(), dateTimeStr, "yyyy-MM-dd");

                            if (after) {

                                AbToastUtil.showToast(AddAnnualActivity.this, "选择时间不能小于" + sysFieldForm.getFieldLabel());

                                return;
                            }

                        } else if (sysFieldForm1 != null && form.getFieldName().equals("inspectionDate")) {
                            // For inspectionDate with an expireDate set, the pick goes first and
                            // the expiry date second. A true answer again rejects the pick.
                            boolean after = Utils.isAfterAndToday(dateTimeStr, sysFieldForm1.getValue(), "yyyy-MM-dd");

                            if (after) {

                                AbToastUtil.showToast(AddAnnualActivity.this, "选择时间不能晚于" + sysFieldForm1.getFieldLabel());

                                return;
                            }
                        }

                        // Only an accepted pick is stored. The submit background is not recomputed
                        // here.
                        form.setValue(dateTimeStr);
                        adapter.notifyDataSetChanged();

                    }
                }, year, MONTH, day, false);
        datePickerDialog.show();
    }

    public void onDateRangePicker(SysFieldForm form) {
        // Date and time picker bounded from the start of 1900 to the current minute, and opened at
        // now. Calendar months are 0-based, so one is added for the picker.
        DateTimePicker picker = new DateTimePicker(this, 3);
        picker.setActionButtonTop(true);
        picker.setDateRangeStart(1900, 1, 1);
        Calendar instance = Calendar.getInstance();
        int year = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH) + 1;
        int day = instance.get(Calendar.DAY_OF_MONTH);

        int hour = instance.get(Calendar.HOUR_OF_DAY);
        int minute = instance.get(Calendar.MINUTE);

        picker.setDateRangeEnd(year, month, day);

        picker.setTimeRangeEnd(hour, minute);

        LogDog.e(year);
        LogDog.e(month);
        LogDog.e(day);
        LogDog.e(hour);
        LogDog.e(minute);

        picker.setSelectedItem(year, month, day, hour, minute);
        picker.setTimeRangeStart(1, 0);
        picker.setCanLinkage(false);

        picker.setTitleText(form.getFieldLabel());
        picker.setGravity(Gravity.BOTTOM);
        picker.setWeightEnable(true);
        LineConfig config = new LineConfig();
        config.setColor(Color.BLUE);//线颜色
        config.setAlpha(120);//线透明度
        config.setVisible(true);//线可见
        picker.setLineConfig(config);
        picker.setOuterLabelEnable(true);
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                StringBuilder stringBuilder = new StringBuilder();
                // The result is built as year-month-day hour:minute:00 from the picker's strings.
                stringBuilder.append(year).append("-").append(month).append("-").append(day)
                        .append(" ").append(hour).append(":").append(minute).append(":").append("00");

                String dateTimeStr = stringBuilder.toString();

                SysFieldForm sysFieldForm = getCheckStartTime();

                // For dealTime with an inspectionDate set, Utils.isAfter compares the two using
                // the pattern yyyy-MM-dd HH:mm:ss. A true answer rejects the pick.
                if (sysFieldForm != null && form.getFieldName().equals("dealTime")) {

                    boolean after = Utils.isAfter(sysFieldForm.getValue(), dateTimeStr, "yyyy-MM-dd HH:mm:ss");

                    if (after) {

                        AbToastUtil.showToast(AddAnnualActivity.this, "选择时间不能小于" + sysFieldForm.getFieldLabel());

                        return;
                    }
                }

                form.setValue(dateTimeStr);
                adapter.notifyDataSetChanged();
            }
        });

        picker.show();
    }

    /**
     * Resets the submit button to selector_btn_r.
     */
    private void cancelSubmitBackground() {
        btnSubmit.setBackgroundResource(R.drawable.selector_btn_r);
    }

    /**
     * Sends the analytics event add_cheer through MobclickAgent, with the base data from UpUtils
     * and an empty add_oil_address.
     */
    private void upDataClick() {
        Map<String, Object> ob = UpUtils.getUpBaseData(this);
        ob.put("add_oil_address", "");
        MobclickAgent.onEventObject(AddAnnualActivity.this, "add_cheer", ob);
    }

}
