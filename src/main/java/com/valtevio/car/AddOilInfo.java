/*
 * Screen for entering, resubmitting or viewing one refuelling record whose rows are defined by the
 * server. On start it fetches the field layout and flattens it into one SysFieldForm list held by
 * startCarBean. It then either fills that list from an existing report (mode 1 also loads the
 * approval flow) or renders it empty and asks whether approval is needed. Option lists, the
 * vehicle and oil-card pickers and the camera all write into those same rows. Location fixes,
 * corrected through the static offset tables X and Y, fill the address and coordinate boxes and
 * are stamped onto photos. Submitting validates the rows, uploads before-refuel photos and then
 * after-refuel photos, and only then posts the JSON report; a failed post stores a local OilInfo
 * copy.
 */
package com.valtevio.car;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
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

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.service.LocationService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.valtevio.car.adapter.AddOilAdapter;
import com.valtevio.car.adapter.AddWeiBaoAdapter;
import com.valtevio.car.adapter.AddYongCheShenPiAdapter;
import com.valtevio.car.adapter.AllYongCheSimpleTreeAdapter;
import com.valtevio.car.adapter.TreeAdapter;
import com.valtevio.car.adapter.TreeBaseAdapter;
import com.valtevio.car.adapter.YongcheNameAllAdapter;
import com.valtevio.car.bean.MyMessageEvent;
import com.valtevio.car.bean.OssBean;
import com.valtevio.car.bean.TreeModel;
import com.valtevio.car.car.CarInfoBean;
import com.valtevio.car.car.OilcardBean;
import com.valtevio.car.car.StartCarBean;
import com.valtevio.car.car.SysFieldForm;
import com.valtevio.car.car.SysOilReport;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.chat.view.MyListView;
import com.valtevio.car.dao.OilDao;
import com.valtevio.car.data.FileBean;
import com.valtevio.car.data.OilInfo;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.face.LogUtil;
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.paidanbean.CarBean;
import com.valtevio.car.paidanbean.CopyBean;
import com.valtevio.car.paidanbean.WkFlowApply;
import com.valtevio.car.paidanbean.WkFlowApplyBean;
import com.valtevio.car.util.ByCarSelectDialog;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.EvenMessageUtils;
import com.valtevio.car.util.FindCarDialog;
import com.valtevio.car.util.KeyboardUtils;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.MediaUtil;
import com.valtevio.car.util.NoDoubleClickListener;
import com.valtevio.car.util.PermissionsUtis;
import com.valtevio.car.util.SharedPreferencesUtil;
import com.valtevio.car.util.SingleSelectDialog;
import com.valtevio.car.util.TreeUtil;
import com.valtevio.car.util.UpUtils;
import com.valtevio.car.util.Utils;
import com.valtevio.car.util.channel.ByOilNumberSelectDialog;
import com.valtevio.car.view.MyGridView;
import com.valtevio.jobmanage.library.dialog.CloseDialog;

import java.io.File;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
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

/**
 * 新增或编辑加油记录
 */

public class AddOilInfo extends BaseActivity {

    @AbIocView(id = R.id.btn_back, click = "backClick")
    Button btnBack;
    @AbIocView(id = R.id.tv_account)
    TextView tvAccount;
    @AbIocView(id = R.id.et_oil_carNumber)
    EditText etCarNum;
    @AbIocView(id = R.id.et_oil_carNumber2, click = "carClick")
    TextView etCarNum2;

    /**
     * Filled from the first usable location fix. For a new record (reportId 0) addOil sends these
     * three boxes as oilSite, longitude and latitude. Photo stamping and addData read the two
     * coordinate boxes as they stand at that moment.
     */
    @AbIocView(id = R.id.et_oil_addr)
    EditText etAddr;
    @AbIocView(id = R.id.et_latitude)
    EditText etLatitude;
    @AbIocView(id = R.id.et_longitude)
    EditText etLongitude;
    /**
     * Read only by addData, which copies its text into the offline OilInfo record; the payment
     * that is submitted comes from the payment row instead.
     */
    @AbIocView(id = R.id.sp_pay_type)
    TextView spPayType;
    @AbIocView(id = R.id.btn_oil_submit)
    Button btnSubmit;

    /**
     * Signed-in user read in onCreate. It supplies the nickName/account header, the name stamped
     * on every photo and the account of offline records.
     */
    private UserBean userBean;
    /**
     * Stays null until location permission is confirmed in onCreate or granted through
     * onRequestPermissionsResult. The photo buttons check for null and open the camera only when
     * the service exists.
     */
    private LocationService locService;
    private BDLocationListener mBdLocationListener;
    /**
     * Time string of the last successful fix. Photo stamping uses it when set and otherwise falls
     * back to the current time formatted as yyyy-MM-dd HH:mm:ss.
     */
    protected String bdTime;

    private ProgressDialog mProgressDialog;
    /**
     * Adapter over the flattened row list. It is built in setListViewDate and must be notified
     * after every row change made in this class, because the rows are changed in place.
     */
    private AddOilAdapter adapter;
    private AddWeiBaoAdapter mAgoAdapter;

    /**
     * Picker dialogs are kept between openings and set to null on cancel or confirm. The next
     * opening then builds a fresh dialog instead of refreshing the old one.
     */
    private ByCarSelectDialog byCarSelectDialog;
    private ByOilNumberSelectDialog byOilNumberSelectDialog;

    private SharedPreferences mPref;

    private String infoTimeStamp;
    /**
     * Set once in onCreate, so every offline OilInfo that addData saves from this screen carries
     * the same timestamp.
     */
    private String addIOilTimeStamp;

    /**
     * Report id from the intent. 0 means a new record; anything else loads that report through
     * getDataInfo and is sent back as reportId on submit.
     */
    private int reportId;
    /**
     * Mode from the intent. 0 is a new record. 1 resubmits to reAddOilReport with an approval
     * flow. 2 disables the car picker and the tank-status toggles. Default option values and the
     * card lookup are applied only when it is 0.
     */
    private int type;
    /**
     * Card id sent as oilCardId when a visible row holds the value 油卡; 0 means no card. It is set
     * by the bound-card lookup, the card picker, the vehicle picker or the loaded report.
     */
    private long oilCardId;

    /**
     * Chooses the camera request code. True sends TAKE_PIC_OCR_REQUEST_CODE, so the result fills a
     * reading into a row; false sends one of the ordinary photo codes.
     */
    private boolean ocrCheck;

    /**
     * 1 when the report setting says new records need approval. check then requires
     * wkFlowApplyBean, and addOil attaches the flow to the body.
     */
    private int approveFlag;

    /**
     * Trimmed msg of the last flow lookup, shown as a toast when its code is not 200.
     */
    private String msg;
    private LinearLayout rl_approval;
    private MyGridView gridView;
    private MyListView listView;
    /**
     * Per-node display model for the approval grid. Index x here matches node x in
     * wkFlowApplyBean, and addShenPiRen writes both at the same index.
     */
    private List<WkFlowApply> wkFlowApplyList;
    /**
     * Flow definition that addOil sends as wkFlowApply. It stays null until the flow lookup
     * succeeds, and check reports a missing flow as a connection failure whenever approval is
     * needed.
     */
    private WkFlowApplyBean wkFlowApplyBean;
    /**
     * Set when the flow lookup answers with a code other than 200. From then on check refuses
     * every submit with the configuration toast.
     */
    private boolean isApproval;
    /**
     * Latch for location callbacks. It becomes true after a fix with an address and is reset to
     * false when a photo is about to be taken, so the next fix refreshes the address.
     */
    private boolean isLocation;
    /**
     * Vehicle bound to the user, from getData1. carNumberShowAndGone falls back to its vehicle id
     * when startCarBean has none yet.
     */
    private CarInfoBean carInfoBean;

    /**
     * Working directory, deleted with errors ignored after a code 200 result is handled in message
     * 3.
     */
    private String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "jobmanage";
    private String dir2 = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "jobmanage2";

    /**
     * Main-thread handler for the submit chain and for photo results. It is created during
     * activity construction, so it uses the main looper and its cases may touch views even when
     * the message was sent from a worker thread or a compression callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 1: photo processing has finished, so the loading dialog is hidden.
                case 1:
                    dismissLoading();
                    break;
                // 2: the after-refuel photo list changed. The pictureFileIds row is pointed at
                // mSelected and the button colour is recomputed.
                case 2:
                    setImageData(mSelected);
                    setSumbitBackgroundResource();
                    break;
                // 3: handles a raw submit response string. An empty string, or one containing
                // net_error_time_out, stores an offline copy through addData and shows a toast
                // instead of parsing.
                case 3:
                    String result = (String) msg.obj;
                    LogDog.i("result=" + result);
                    if (TextUtils.isEmpty(result)) {
                        addData();
                        AbToastUtil.showToast(AddOilInfo.this, "服务器返回数据异常！");
                    } else {
                        if (result.contains("net_error_time_out")) {
                            Utils.appendMethodB("加油记录-请求成功返回的时间：" + Utils.getTime() + "\n接口名称：api/Refueling/driving\n请求成功返回的Content：" + result + "\n");
                            addData();
                            AbToastUtil.showToast(AddOilInfo.this, "连接服务器超时！");
                        } else {
                            try {
                                JSONObject json_str = new JSONObject(result);

                                // A TKMSG key goes to showSaveDialog instead of the code check, as
                                // in the other responses of this class.
                                if (json_str.has("TKMSG")) {
                                    String TKMSG = json_str.getString("TKMSG");
                                    showSaveDialog(TKMSG);
                                } else {
                                    int code = json_str.getInt("code");
                                    String resultMsg = json_str.getString("msg");
                                    // On 200 the working directory is removed, with any error
                                    // ignored, and the screen closes with RESULT_OK.
                                    if (code == 200) {
                                        AbToastUtil.showToast(AddOilInfo.this, "数据提交成功!");
                                        try {
                                            Utils.deleteFileD(new File(dir));
                                        } catch (Exception e) {
                                        }
                                        setResult(RESULT_OK);
                                        finish();
                                    } else {
                                        // This exact server message is handled like success: a
                                        // success toast, then the screen closes without setting a
                                        // result.
                                        if (!TextUtils.isEmpty(resultMsg) && resultMsg.equals("该数据记录已存在，请确认！")) {
                                            AbToastUtil.showToast(AddOilInfo.this, "数据提交成功!");
                                            finish();
                                        } else {
                                            // Clearing both id lists makes the next submit upload
                                            // every listed photo again. The button becomes
                                            // clickable again and an offline copy is stored.
                                            fileIdList.clear();
                                            fileIdAgoList.clear();
                                            btnSubmit.setClickable(true);
                                            addData();
                                            AbToastUtil.showToast(AddOilInfo.this, resultMsg);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // A malformed body is only appended to the log file; no toast is
                                // shown and the button state stays as it was.
                                Utils.appendMethodB("加油记录-请求成功返回的时间：" + Utils.getTime() + "\n接口名称：api/Refueling/driving\n请求成功返回的Content：" + result + "\n异常:" + e.getLocalizedMessage());
                            }
                        }
                    }
                    break;
                // 4: every photo has an id, so the report itself is posted.
                case 4:
                    addOil();
                    break;
                // 5: the before-refuel photo list changed. That row is updated and the button
                // colour recomputed.
                case 5:
                    setAgoImageData(mAgoSelected);
                    setSumbitBackgroundResource();
                    break;
                // 0: first step of submit, queued by sendtopost. It records the analytics event.
                // Then putAgoImage uploads the before-refuel photos, putImage the after-refuel
                // ones, and putImage's message 4 calls addOil.
                case 0:
                    upDataClick();
                    putAgoImage();
                    break;
            }
        }
    };

    /**
     * Camera request codes: 1 for an after-refuel photo, 2 for a before-refuel photo, 5 for a
     * photo with a reading. onActivityResult dispatches on these values.
     */
    private int TAKE_PIC_REQUEST_CODE = 1;
    private int TAKE_PIC_AGO_REQUEST_CODE = 2;
    /**
     * Request code for the storage and camera permission request made in getPermissions.
     */
    private final int GET_PERMISSION_REQUEST = 100; //权限申请自定义码
    private int TAKE_PIC_OCR_REQUEST_CODE = 5;

    /**
     * Sets the layout before findView, since findView and the calls it triggers look up and colour
     * views of that layout. findView also reads the intent and starts the layout request, so
     * network work begins before the header text and the submit listener are set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_new_add_oil);
        userBean = Utils.readOAuth(AddOilInfo.this);
        Log.d("###", "用户信息：" + userBean.toString());

        findView();
        initAccount();
        initBtn();
        addIOilTimeStamp = String.valueOf(System.currentTimeMillis());

        // Tapping the plate box opens FindCarDialog, which is handed both plate views to fill.
        etCarNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new FindCarDialog(AddOilInfo.this, etCarNum, etCarNum2).show();
            }
        });
        etCarNum.setOnFocusChangeListener(new View.OnFocusChangeListener() { // 监听焦点
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.e("onFocusChange: ","111"+hasFocus );
                if (!hasFocus && etCarNum.getText().toString() != null && !etCarNum.getText().toString().equals("")) {
                }
            }
        });

        // Without location permission the service is not created. The permission popup appears 500
        // ms later, and a grant handled in onRequestPermissionsResult under code 101 creates and
        // starts the service there.
        if(!PermissionsUtis.CheckLocationPermissions(AddOilInfo.this,this)){
            Toast.makeText(AddOilInfo.this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
            PermissionsUtis.delayedMethod(new Runnable() {
                @Override
                public void run() {
                    initPermissionPopupWindow(AddOilInfo.this,getString(R.string.permission_location));
                }
            }, 500); // 延迟时间（毫秒）
        }else {
            // Permission is already held, so the service is created and asked for a fix at once.
            initLocService();
            locService.start();
        }



    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i("TAG", "onResume");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.i("TAG", "onRestart");
    }


    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i("TAG", "onStop");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.i("TAG", "onStop");
    }

    /**
     * Looks up the approval section views first, because the intent handling they trigger can make
     * the approval section visible.
     */
    private void findView() {
        rl_approval = (LinearLayout) findViewById(R.id.rl_approval);
        gridView = (MyGridView) findViewById(R.id.gridView);
        listView = (MyListView) findViewById(R.id.listView);
        getIntentData();
    }

    /**
     * Missing extras default to 0, which means a new record in new mode. initCarData starts the
     * layout request before setTextViewColor applies the mode colours.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        reportId = intent.getIntExtra("reportId", 0);
        type = intent.getIntExtra("type", 0);
        initCarData();
        setTextViewColor();
    }

    /**
     * Any mode other than 0 shows the submit button in the blue style at once. In mode 0
     * setSumbitBackgroundResource decides the colour from the required rows. Mode 2 also greys the
     * account and vehicle texts.
     */
    private void setTextViewColor() {
        if (type != 0) {
            btnSubmit.setBackgroundResource(R.drawable.selector_btn_b);
        }
        switch (type) {
            case 2:
                tvAccount.setTextColor(getResources().getColor(R.color.cFF737373));
                etCarNum2.setTextColor(getResources().getColor(R.color.cFF737373));
                break;
        }
    }


    /**
     * 获取动态展示数据
     */
    private void initCarData() {
        // Requests the field layout for bizType JY. The data array holds groups, each with a
        // groupName and a formList of field definitions. Each definition is read into a
        // SysFieldForm with Gson, and each group into a StartCarBean. On code 200 the bound
        // vehicle is requested and the groups go to loadData; other codes show msg, and a parse
        // error is only logged.
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("bizType", "JY");
        String url = Constants.URL_SERVER2 + "api/system/fieldForm/getFieldFormGroupInfo";
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

            // 获取数据失败
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
                dismissLoading();
            }

            @Override
            public void onStart() {
            }

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("动态展示的数据:" + content);
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.has("TKMSG")) {
                        String TKMSG = jsonObject.getString("TKMSG");
                        showSaveDialog(TKMSG);
                    } else {
                        List<StartCarBean> startCarBeanList = new ArrayList<>();
                        int code = jsonObject.getInt("code");
                        if (code == 200) {
                            Gson gson = new Gson();
                            JSONArray dataArray = jsonObject.getJSONArray("data");
                            for (int x = 0; x < dataArray.length(); x++) {
                                StartCarBean startCarBean = new StartCarBean();
                                List<SysFieldForm> sysFieldFormsList = new ArrayList<>();
                                JSONObject object = dataArray.getJSONObject(x);
                                JSONArray formList = object.getJSONArray("formList");
                                String groupName = object.getString("groupName");
                                for (int y = 0; y < formList.length(); y++) {
                                    JSONObject object2 = formList.getJSONObject(y);
                                    SysFieldForm sysFieldForm = gson.fromJson(object2.toString(), new TypeToken<SysFieldForm>() {
                                    }.getType());
                                    sysFieldFormsList.add(sysFieldForm);
                                }
                                startCarBean.setGroupName(groupName);
                                startCarBean.setSysFieldFormList(sysFieldFormsList);
                                startCarBeanList.add(startCarBean);
                            }
                            // getData1's response writes its vehicle id into startCarBean, which
                            // loadData creates on the next line.
                            getData1(AddOilInfo.this);
                            loadData(startCarBeanList);
                        } else {
                            String msg = jsonObject.getString("msg");
                            AbToastUtil.showToast(getApplicationContext(), msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogDog.i("出车显示:" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * SharedPreferences key for the cached StartCarBean read by getSaveInfo and written by
     * saveInfo.
     */
    private static String sp_key2 = "sp_OilCarBean";

    /**
     * Returns the cached StartCarBean, or null when none is saved, and logs its row count when one
     * is present.
     */
    private StartCarBean getSaveInfo() {
        List<OilInfo> list = new ArrayList<>();
        StartCarBean carBean = (StartCarBean) SharedPreferencesUtil.getObject(sp_key2, StartCarBean.class);
        if (carBean != null) {
            LogDog.e("startCarBean=" + carBean.toString());
            List<SysFieldForm> sysFieldForms = carBean.getSysFieldFormList();
            LogDog.e("获取保存的数据:" + sysFieldForms.size());
        }
        return carBean;
    }

    /**
     * Replaces the cached StartCarBean with the current one. Any old entry under sp_key2 is
     * removed first, then startCarBean is saved under the same key.
     */
    private void saveInfo() {
        if ((StartCarBean) SharedPreferencesUtil.getObject(sp_key2, StartCarBean.class) != null) {
            SharedPreferencesUtil.removeString(sp_key2);
        }
        SharedPreferencesUtil.saveObject(sp_key2, startCarBean);
    }


    /**
     * Shared form state. Its row list is the single list that the adapter renders, check validates
     * and addOil serialises. Its vehicle id is the selected vehicle, and 0 means none.
     */
    private StartCarBean startCarBean;

    /**
     * Flattens the groups into one row list. Each group contributes a header row (fieldName
     * groupName, dataType 1) followed by its own fields. For group A with f1 and f2 and group B
     * with f3, the list is A-header, f1, f2, B-header, f3. startCarBean is replaced, so values
     * from an earlier load are dropped.
     */
    private void loadData(List<StartCarBean> list) {
        List<SysFieldForm> sysFieldForms = new ArrayList<>();
        startCarBean = new StartCarBean();
        for (int x = 0; x < list.size(); x++) {
            String groupName = list.get(x).getGroupName();

            SysFieldForm groupInfo = new SysFieldForm();
            groupInfo.setFieldLabel(groupName);
            groupInfo.setDataType("1");
            groupInfo.setFieldName("groupName");
            sysFieldForms.add(groupInfo);

            List<SysFieldForm> sysFieldFormList = list.get(x).getSysFieldFormList();
            sysFieldForms.addAll(sysFieldFormList);
        }

        startCarBean.setSysFieldFormList(sysFieldForms);

        // An existing report is fetched and rendered when it arrives; mode 1 also loads the copy
        // tree and the approval flow straight away. A new record is rendered now and asks the
        // server whether approval is needed.
        if (reportId != 0) {
            getDataInfo(reportId);
            if (type == 1) {
                rl_approval.setVisibility(View.VISIBLE);
                getCopyData();
                initNewShenpi();
            }
        } else {
            setListViewDate(sysFieldForms, null);
            initApprovalType();
        }
    }

    /**
     * Asks for the report setting of bizType 5. An approveFlag of 1 shows the approval section and
     * loads the copy tree and the flow, the same steps mode 1 takes in loadData. A failed or
     * non-200 answer leaves approveFlag at 0, so no flow is required.
     */
    private void initApprovalType() {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("bizType", "5");
        String url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/getReportSetting";
        LogDog.e("url = " + url);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

            // 获取数据失败
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                LogDog.e("content = " + content);
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
                dismissLoading();
            }

            @Override
            public void onStart() {
            }

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("获取是否需要审批流程:" + content);
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        approveFlag = jsonObject1.getInt("approveFlag");
                        if (approveFlag == 1) {
                            rl_approval.setVisibility(View.VISIBLE);
                            getCopyData();
                            initNewShenpi();
                        }
                    } else {
                        String msg = jsonObject.getString("msg");
                        AbToastUtil.showToast(getApplicationContext(), msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogDog.i("获取是否需要审批流程:" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Renders the rows and wires every row callback to the list passed in, which is the list
     * inside startCarBean. The loop gives each row a type code by field name: 1 photo rows, 2 tank
     * status, 3 picked or fixed values, 4 numeric input, 5 group headers, 0 other named fields.
     * Rows with an empty name keep their code. sysOilReport is the loaded report in edit mode and
     * null for a new record.
     */
    private void setListViewDate(final List<SysFieldForm> sysFieldForms, SysOilReport sysOilReport) {
        adapter = new AddOilAdapter(sysFieldForms, this, type);
        listView.setAdapter(adapter);
        for (int x = 0; x < sysFieldForms.size(); x++) {
            SysFieldForm sysFieldForm = sysFieldForms.get(x);
            String fieldName = sysFieldForm.getFieldName();
            if (fieldName.equals("beforeRefuelImageFileIds")) {
                sysFieldForm.setType(1);
            } else if (fieldName.equals("pictureFileIds")) {
                sysFieldForm.setType(1);
            } else if (fieldName.equals("fuelTankStatus")) {
                sysFieldForm.setType(2);
                // A new record starts with an empty tank state, so check reports it as empty when
                // it is required and visible.
                if (reportId == 0) {
                    sysFieldForm.setValue("");
                }
            } else if (fieldName.equals("oilType")) {
                sysFieldForm.setType(3);
                // Each option row starts its own request. In mode 0 the response also fills the
                // first option as the default value.
                initSpinnerOilType1(sysFieldForm, adapter);
            } else if (fieldName.equals("oilUse")) {
                sysFieldForm.setType(3);
                initUseType(sysFieldForm, adapter);
            } else if (fieldName.equals("payment")) {
                sysFieldForm.setType(3);
                initSpinnerPayType(sysFieldForm, adapter);
                // With a loaded report, its stored payment decides whether the card rows show; the
                // card lookup runs only when type is 0.
                if (sysOilReport != null) {
                    String payment = sysOilReport.getPayment();
                    carNumberShowAndGone(payment, type == 0);
                }
            } else if (fieldName.equals("oilCardBalance")) {
                sysFieldForm.setType(4);
            } else if (fieldName.equals("dashboardMileage")) {
                sysFieldForm.setType(4);
            } else if (fieldName.equals("oilPrice")) {
                sysFieldForm.setType(4);
            } else if (fieldName.equals("oilAmount")) {
                sysFieldForm.setType(4);
            } else if (fieldName.equals("oilSite")) {
                sysFieldForm.setType(3);
            } else if (fieldName.equals("oilTime")) {
                sysFieldForm.setType(3);
            } else if (fieldName.equals("oilQuantity")) {
                sysFieldForm.setType(3);
            } else if (fieldName.equals("oilCardId")) {
                sysFieldForm.setType(3);
            } else if (fieldName.equals("groupName")) {
                sysFieldForm.setType(5);
            } else {
                if (!TextUtils.isEmpty(fieldName)) {
                    sysFieldForm.setType(0);
                }
            }

        }
        adapter.setEditTextCallBack(new AddOilAdapter.editTextCallBack() {
            @Override
            public void editTextValue(int position, String value) {
                SysFieldForm sysFieldForm = sysFieldForms.get(position);
                // The row always takes the current text, so clearing a box empties the row. The
                // numeric fields also keep a double copy.
                if (value != null) {
                    sysFieldForm.setValue(value);
                }
                if (!TextUtils.isEmpty(value)) {
                    try {
                        if (sysFieldForm.getFieldName().equals("oilPrice")) {
                            sysFieldForm.setOilPrice(Double.valueOf(value));
                        } else if (sysFieldForm.getFieldName().equals("dashboardMileage")) {
                            sysFieldForm.setDashboardMileage(Double.valueOf(value));
                        } else if (sysFieldForm.getFieldName().equals("oilAmount")) {
                            sysFieldForm.setOilAmount(Double.valueOf(value));
                        } else if (sysFieldForm.getFieldName().equals("oilCardBalance")) {
                            sysFieldForm.setOilCardBalance(Double.valueOf(value));
                        }
                    } catch (NumberFormatException e) {
                        // Partial input such as "." is not a number yet.
                    }
                }
                LogDog.e("fieldName=" + sysFieldForm.getFieldName());
                LogDog.e("value=" + sysFieldForm.getValue());
                setSumbitBackgroundResource();
            }
        });
        // Text rows without numeric handling only copy a non-null text into the row and recolour
        // the button.
        adapter.setDefaultEditTextCallBack(new AddOilAdapter.defaultEditTextCallBack() {
            @Override
            public void editTextValue(int position, String value) {
                SysFieldForm sysFieldForm = sysFieldForms.get(position);
                if (value != null) {
                    sysFieldForm.setValue(value);
                }
                setSumbitBackgroundResource();
            }
        });
        // pictureType 0 is the before-refuel row; anything else is the after-refuel row. The path
        // at position is removed, then every id that occurs as a substring of that path is dropped
        // from the row's id list. The shared id and path fields are then pointed at the row's
        // lists, so the upload step counts against what the row now shows.
        adapter.setRemoveImageCallBack(new AddOilAdapter.removeImageCallBack() {
            @Override
            public void removeImageClick(int position, int pictureType, SysFieldForm sysFieldForm) {
                if (pictureType == 0) {
                    List<String> addOilAgoPaths = sysFieldForm.getAddOilAgoPaths();
                    String path = addOilAgoPaths.get(position);
                    addOilAgoPaths.remove(path);
                    LogDog.e("path：" + path);
                    List<String> addOilAgoPathsFileIds = sysFieldForm.getAddOilAgoPathsFileIds();
                    if (addOilAgoPathsFileIds != null) {
                        Iterator<String> iterator = addOilAgoPathsFileIds.iterator();
                        while (iterator.hasNext()) {
                            String next = iterator.next();
                            if (path.contains(next)) {
                                LogDog.e("next= " + next);
                                iterator.remove();
                                fileIdAgoList = sysFieldForm.getAddOilAgoPathsFileIds();
                            }
                        }
                        sysFieldForm.setAddOilAgoPathsFileIds(fileIdAgoList);
                    }
                    // From here mAgoSelected is the row's own list, so later photos are added to
                    // it directly.
                    mAgoSelected = addOilAgoPaths;
                    sysFieldForm.setAddOilAgoPaths(addOilAgoPaths);
                } else {
                    List<String> addOilBackPaths = sysFieldForm.getAddOilBackPaths();
                    String path = addOilBackPaths.get(position);
                    addOilBackPaths.remove(path);
                    LogDog.e("path：" + path);
                    List<String> addOilBackPathsFileIds = sysFieldForm.getAddOilBackPathsFileIds();
                    if (addOilBackPathsFileIds != null) {
                        Iterator<String> iterator = addOilBackPathsFileIds.iterator();
                        while (iterator.hasNext()) {
                            String next = iterator.next();
                            if (path.contains(next)) {
                                LogDog.e("next = " + next);
                                iterator.remove();
                                fileIdList = sysFieldForm.getAddOilBackPathsFileIds();
                            }
                        }
                        sysFieldForm.setAddOilBackPathsFileIds(fileIdList);
                    }
                    mSelected = addOilBackPaths;
                    sysFieldForm.setAddOilBackPaths(addOilBackPaths);
                }
                adapter.notifyDataSetChanged();
            }
        });

        // Tapping a row: option rows open a single-choice dialog over their loaded list,
        // startPhotoPath restarts location and opens the camera for that row, and oilCardId opens
        // the card picker. The option lists come from the requests started in the loop above and
        // stay null until those return.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                final SysFieldForm sysFieldForm = sysFieldForms.get(position);
                String fieldName = sysFieldForm.getFieldName();
                LogDog.e(fieldName);
                if (fieldName.equals("oilType")) {
                    // The dialog is given the current value. OK writes the chosen option into the
                    // row, redraws the list and closes the dialog.
                    final SingleSelectDialog singleSelectDialog = new SingleSelectDialog(AddOilInfo.this, oilType1, sysFieldForm.getValue());
                    singleSelectDialog.show();
                    singleSelectDialog.setOkClickCallBack(new SingleSelectDialog.okClickCallBack() {
                        @Override
                        public void okClick(int pos) {
                            sysFieldForm.setValue(oilType1.get(pos));
                            LogDog.e(oilType1.get(pos));
                            adapter.notifyDataSetChanged();
                            singleSelectDialog.dismiss();
                        }
                    });
                } else if (fieldName.equals("oilUse")) {
                    final SingleSelectDialog singleSelectDialog = new SingleSelectDialog(AddOilInfo.this, oilUse, sysFieldForm.getValue());
                    singleSelectDialog.show();
                    singleSelectDialog.setOkClickCallBack(new SingleSelectDialog.okClickCallBack() {
                        @Override
                        public void okClick(int pos) {
                            sysFieldForm.setValue(oilUse.get(pos));
                            LogDog.e(oilUse.get(pos));
                            adapter.notifyDataSetChanged();
                            singleSelectDialog.dismiss();
                        }
                    });
                } else if (fieldName.equals("payment")) {
                    // Payment options come from carTypes, filled by initSpinnerPayType.
                    final SingleSelectDialog singleSelectDialog = new SingleSelectDialog(AddOilInfo.this, carTypes, sysFieldForm.getValue());
                    singleSelectDialog.show();
                    singleSelectDialog.setOkClickCallBack(new SingleSelectDialog.okClickCallBack() {
                        @Override
                        public void okClick(int pos) {
                            String s = carTypes.get(pos);
                            sysFieldForm.setValue(s);
                            adapter.notifyDataSetChanged();
                            singleSelectDialog.dismiss();

                            // Choosing a payment re-evaluates the card rows. Picking 油卡 in mode 0
                            // also looks up the card bound to the vehicle.
                            carNumberShowAndGone(s, type == 0);
                        }
                    });
                } else if (fieldName.equals("startPhotoPath")) {
                    if (locService != null) {
                        // Clearing the latch lets the restarted service overwrite the address with
                        // a fresh fix before the photo is stamped.
                        isLocation = false;
                        locService.start();
                    }
                    ocrCheck = false;
                    getPermissions(position);
                } else if (fieldName.equals("oilCardId")) {
                    initCarCardInfo(sysFieldForm);
                } else {
                    LogDog.e(fieldName);
                }
                // Only new records recolour the button after a row tap.
                if (type == 0) {
                    setSumbitBackgroundResource();
                }
            }
        });

        // The before-refuel row uses TAKE_PIC_AGO_REQUEST_CODE; any other photo row uses the
        // after-refuel code.
        adapter.setTakePicClickCallBack(new AddOilAdapter.takePicClickCallBack() {
            @Override
            public void takePicClickCallBack(SysFieldForm sysFieldForm) {
                if (sysFieldForm.getFieldName().equals("beforeRefuelImageFileIds")) {
                    takeAgoPicClick();
                } else {
                    takePicClick();
                }
            }
        });

        // Tank toggles store a status and the same number as the row value: the not-state button
        // stores 1 and the yes-state button stores 0. Mode 2 ignores both.
        adapter.setNotStateCallBack(new AddOilAdapter.notStateCallBack() {
            @Override
            public void notStateClick(int position) {
                if (type == 2) {
                    return;
                }
                SysFieldForm sysFieldForm = sysFieldForms.get(position);
                sysFieldForm.setFuelTankStatus(1);
                sysFieldForm.setValue("1");
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setYesStateCallBack(new AddOilAdapter.yesStateCallBack() {
            @Override
            public void yesState1Click(int position) {
                if (type == 2) {
                    return;
                }
                SysFieldForm sysFieldForm = sysFieldForms.get(position);
                sysFieldForm.setFuelTankStatus(0);
                sysFieldForm.setValue("0");
                adapter.notifyDataSetChanged();
            }
        });
        // Opens the viewer on the reading photo for actsMileage and on the row value for any other
        // row.
        adapter.setLookClickCallBack(new AddOilAdapter.lookClickCallBack() {
            @Override
            public void lookClick(int position, int pictureType) {
                SysFieldForm sysFieldForm = sysFieldForms.get(position);
                String fieldName = sysFieldForm.getFieldName();
                Intent intent = new Intent(AddOilInfo.this, ImageLookActivity.class);
                if (fieldName.equals("actsMileage")) {
                    intent.putExtra("path", sysFieldForm.getOcrPath());
                } else {
                    intent.putExtra("path", sysFieldForm.getValue());
                }
                startActivity(intent);
            }
        });
        // Camera with a reading. The row position travels in the intent, so onActivityResult can
        // find the row again.
        adapter.setOcrClickCallBack(new AddOilAdapter.ocrClickCallBack() {
            @Override
            public void okClick(int position) {
                ocrCheck = true;
                getPermissions(position);
            }
        });
    }

    /**
     * From Android 6, storage write and camera permission must both be granted at run time. If
     * either is missing they are requested under GET_PERMISSION_REQUEST and the camera is not
     * opened. onRequestPermissionsResult has no branch for that code, so the camera opens on the
     * next tap once both are granted. Older versions go straight to the camera.
     */
    private void getPermissions(int position) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                //申请WRITE_EXTERNAL_STORAGE权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                        GET_PERMISSION_REQUEST);//自定义的code
            } else {
                Intent intent = new Intent(AddOilInfo.this, NewCameraActivity.class);
                intent.putExtra("ocrCheck", ocrCheck);
                intent.putExtra("position", position);
                startActivityForResult(intent, ocrCheck ? TAKE_PIC_OCR_REQUEST_CODE : TAKE_PIC_REQUEST_CODE);
            }
        } else {
            Intent intent = new Intent(AddOilInfo.this, NewCameraActivity.class);
            intent.putExtra("ocrCheck", ocrCheck);
            intent.putExtra("position", position);
            startActivityForResult(intent, ocrCheck ? TAKE_PIC_OCR_REQUEST_CODE : TAKE_PIC_REQUEST_CODE);
        }
    }

    /**
     * Loads the payment options under key payType into carTypes, which the payment picker reads.
     * In mode 0 the first option becomes the row value and the card rows are shown or hidden for
     * it. An empty data array makes get(0) throw, which the catch only logs.
     */
    private void initSpinnerPayType(final SysFieldForm sysFieldForm, final AddOilAdapter adapter) {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("key", "payType");
        String url = Constants.URL_SERVER2 + "system/data/getTypeByKey";
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

            // 获取数据失败
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                dismissLoading();
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
            }

            @Override
            public void onStart() {
            }

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("支付方式:" + content);
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.has("TKMSG")) {
                        String TKMSG = jsonObject.getString("TKMSG");
                        showSaveDialog(TKMSG);
                    } else {
                        JSONArray array = jsonObject.getJSONArray("data");
                        int length = array.length();
                        carTypes = new ArrayList<>();
                        for (int i = 0; i < length; i++) {
                            carTypes.add(array.get(i).toString());
                        }
                        if (type == 0) {
                            // Mode 0 defaults to the first option. For options A and 油卡 the value
                            // becomes A and the card rows are hidden.
                            sysFieldForm.setValue(carTypes.get(0));
                            adapter.notifyDataSetChanged();
                            carNumberShowAndGone(carTypes.get(0), type == 0);
                        }
                    }
                } catch (Exception e) {
                    LogDog.i("content" + e.getLocalizedMessage());
                }

            }

            @Override
            public void onFinish() {
            }
        });

    }

    /**
     * Shows the oilCardId and oilCardBalance rows (showFlag 1) when s is 油卡 and hides them
     * otherwise; addOil and check skip hidden rows. With b true it also fetches the card bound to
     * the chosen vehicle, or to the user's bound vehicle when none is chosen. With neither vehicle
     * nothing is fetched.
     */
    private void carNumberShowAndGone(String s, boolean b) {
        LogDog.i(s);
        List<SysFieldForm> sysFieldForms = startCarBean.getSysFieldFormList();
        if (s.equals("油卡")) {
            for (int y = 0; y < sysFieldForms.size(); y++) {
                SysFieldForm childBeans = sysFieldForms.get(y);
                String fieldName = childBeans.getFieldName();
                if (fieldName.equals("oilCardId")) {
                    childBeans.setShowFlag(1);
                } else if (fieldName.equals("oilCardBalance")) {
                    childBeans.setShowFlag(1);
                }
            }
            int vehicleId = startCarBean.getVehicleId();
            if (b) {
                if (vehicleId != 0) {
                    getOilCardInfo(vehicleId);
                } else if (carInfoBean != null) {
                      getOilCardInfo(carInfoBean.getVehicleId());

                }
            }
        } else {
            for (int y = 0; y < sysFieldForms.size(); y++) {
                SysFieldForm childBeans = sysFieldForms.get(y);
                String fieldName = childBeans.getFieldName();
                if (fieldName.equals("oilCardId")) {
                    childBeans.setShowFlag(0);
                } else if (fieldName.equals("oilCardBalance")) {
                    childBeans.setShowFlag(0);
                }
            }
        }
        // The list is redrawn after the flags change, so the card rows appear or disappear at
        // once.
        adapter.notifyDataSetChanged();
    }

    /**
     * Fetches the card bound to vehicleId. On code 200 with data, the oilCardId row shows the card
     * number and the oilCardId field takes the card id. Other answers, failures and parse errors
     * only log and change nothing.
     */
    private void getOilCardInfo(int vehicleId) {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/Refueling/getVehicleBindCard/" + vehicleId;
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String code = jsonObject.getString("code");
                    // code is read with getString, so a numeric 200 in the JSON still compares
                    // equal as text.
                    if (code.equals("200")){
                        if (jsonObject.has("data")){
                            JSONObject data = jsonObject.getJSONObject("data");
                            Gson gson = new Gson();
                            OilcardBean sysCarBind = gson.fromJson(data.toString(), new TypeToken<OilcardBean>() {
                            }.getType());

                            List<SysFieldForm> sysFieldForms = startCarBean.getSysFieldFormList();
                            for (int y = 0; y < sysFieldForms.size(); y++) {
                                SysFieldForm childBeans = sysFieldForms.get(y);
                                String fieldName = childBeans.getFieldName();
                                if (fieldName.equals("oilCardId")) {
                                    // Only the displayed number goes onto the row; the id lives in
                                    // the oilCardId field, which addOil sends.
                                    childBeans.setValue(sysCarBind.getOilNumber());
                                }
                            }
                            oilCardId = sysCarBind.getOilcardId();
                            adapter.notifyDataSetChanged();
                        }
                    }

                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e(content);
                LogDog.e(error);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 选择油卡
     *
     * @param sysFieldForm
     */
    private void initCarCardInfo(final SysFieldForm sysFieldForm) {
        // Loads the department tree of oil cards and opens the card picker. Each top-level entry
        // becomes an Approval in ptApprovals. Each card with a vehicleId is also put in contextMap
        // under that id, so a later card with the same vehicle id replaces an earlier one. Missing
        // oil numbers become empty strings because the search lowercases every number.
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        String url = Constants.URL_SERVER2 + "api/tree/freedomOilCardDeptTree";
        LogDog.i(url);
        mAbHttpUtil.get(url, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("油卡数据:" + content);
                // Both collections are cleared before parsing, so entries from the vehicle picker
                // do not mix with cards.
                ptApprovals.clear();
                contextMap.clear();
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONArray data = jsonObject.getJSONArray("data");

                    int length = data.length();
                    for (int x = 0; x < length; x++) {
                        JSONObject object = data.getJSONObject(x);
                        List<CarBean> carBeanList = new ArrayList<>();
                        Approval approval = new Approval();

                        approval.setName(object.getString("name"));
                        approval.setId(object.getString("id"));
                        approval.setChecked(object.getString("clickExpand"));
                        approval.setParentId(object.getString("parentId"));
                        approval.setTitle(object.getString("title"));
                        approval.setClickExpand(object.getBoolean("clickExpand"));

                        ptApprovals.add(approval);

                        // Departments with an absent or null carList are kept without a car list.
                        if (object.has("carList") && !object.isNull("carList")) {
                            JSONArray carList = object.getJSONArray("carList");
                            for (int y = 0; y < carList.length(); y++) {
                                JSONObject object2 = carList.getJSONObject(y);
                                CarBean carBean = new CarBean();
                                if (object2.has("vehicleCard")) {
                                    carBean.setVehicleCard(object2.getString("vehicleCard"));
                                }
                                if (object2.has("oilCardId")) {
                                    carBean.setOilCardId(object2.getInt("oilCardId"));
                                }
                                if (object2.has("oilNumber")) {
                                    carBean.setOilNumber(object2.getString("oilNumber"));
                                } else {
                                    carBean.setOilNumber("");
                                }
                                if (object2.has("vehicleId")) {
                                    carBean.setVehicleId(object2.getInt("vehicleId"));
                                    contextMap.put(carBean.getVehicleId(), carBean);
                                }
                                carBeanList.add(carBean);
                            }
                            approval.setCarBeanList(carBeanList);
                        }
                    }
                    LogDog.i(ptApprovals.size());

                    // An existing dialog is only refreshed with the new entries; after cancel or
                    // confirm it is null and a new one is built over ptApprovals.
                    if (byOilNumberSelectDialog == null) {
                        byOilNumberSelectDialog = new ByOilNumberSelectDialog(AddOilInfo.this, ptApprovals, etCarNum2, 0, new Approval[ptApprovals.size()]);
                    } else {
                        byOilNumberSelectDialog.notifyAdapter(ptApprovals);
                    }
                    byOilNumberSelectDialog.show();

                    byOilNumberSelectDialog.setCancel(new ByOilNumberSelectDialog.cancelCallBack() {
                        @Override
                        public void cancel() {
                            byOilNumberSelectDialog.dismiss();
                            byOilNumberSelectDialog = null;
                        }
                    });
                    // Confirming a card closes the dialog and writes the card number into the row
                    // and the card id into both the row and oilCardId.
                    byOilNumberSelectDialog.setSureCallBack(new ByOilNumberSelectDialog.sureCallBack() {
                        @Override
                        public void sure(Approval approval, String text) {
                            LogDog.i(approval.isSearch());
                            LogDog.i("点击确定了:" + approval.toString());
                            byOilNumberSelectDialog.dismiss();
                            byOilNumberSelectDialog = null;
                            oilCardId = approval.getOilCardId();
                            sysFieldForm.setValue(approval.getOilNumber());
                            sysFieldForm.setOilCardId(approval.getOilCardId());
                            adapter.notifyDataSetChanged();
                        }
                    });

                    // Search replaces ptApprovals with one flat entry per matching card, matched
                    // by case-insensitive substring of the oil number; text 12 matches A1234.
                    // Entries use parentId -100 and carry the card fields, so sure can read them.
                    byOilNumberSelectDialog.setConfirmCallBack(new ByOilNumberSelectDialog.confirmCallBack() {
                        @Override
                        public void confirm(String text) {
                            LogDog.e(text);
                            ptApprovals.clear();
                            for (Map.Entry<Integer, CarBean> entry : contextMap.entrySet()) {
                                CarBean carBean = entry.getValue();
                                LogDog.i("carBean=" + carBean);
                                String oilNumber = carBean.getOilNumber().toLowerCase();
                                List<CarBean> carBeans = new ArrayList<>();
                                if (oilNumber.contains(text.toLowerCase())) {
                                    LogDog.i(carBean.toString());
                                    search(carBean, carBeans);
                                }
                            }
                            byOilNumberSelectDialog.notifyAdapter(ptApprovals);
                        }

                        private void search(CarBean carBean, List<CarBean> carBeans) {
                            Approval approval = new Approval();
                            approval.setSearch(true);
                            approval.setChecked("false");
                            approval.setParentId("-100");
                            approval.setName(carBean.getOilNumber());
                            approval.setVehicleId(carBean.getVehicleId());
                            approval.setAlias(carBean.getVehicleCardtTwo());
                            approval.setOilCardId(carBean.getOilCardId());
                            approval.setOilNumber(carBean.getOilNumber());
                            ptApprovals.add(approval);
                            carBeans.add(carBean);
                            approval.setCarBeanList(carBeans);
                        }
                    });

                } catch (Exception e) {
                    LogDog.i("content" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int i, String content, Throwable throwable) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(throwable);
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * NoDoubleClickListener filters repeated taps. A submit starts only after check passes.
     */
    private void initBtn() {
        btnSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                LogDog.e("onNoDoubleClick");
                if (check()) {
                    sendtopost();
                }
            }
        });
    }

    /**
     * Queues message 0 from a new thread. The handler runs it on the main thread, so the upload
     * chain and the view reads in addOil happen there.
     */
    private void sendtopost() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = mHandler.obtainMessage(0);
                msg.sendToTarget();
            }
        }).start();

    }

    /**
     * Header text in the form nickName/account.
     */
    private void initAccount() {
        tvAccount.setText(userBean.nickName + "/" + userBean.account);
    }


    private void initLocService() {
        // Builds the location service and its listener. Callbacks arrive until locService.stop().
        // After the first fix with a non-empty address sets isLocation, every later callback is
        // ignored until a photo button restarts the service.
        locService = new LocationService(getApplicationContext());
        locService.setLocationOption(locService.getDefaultLocationClientOption());
        mBdLocationListener = new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                Log.d("####", "定位类型：" + location.getLocType() + "\n 经度：" + location.getLatitude() + "\n 纬度：" + location.getLongitude() + "\n 地址：" + location.getAddrStr());
                if (isLocation) {
                } else {
                    // These location types are failures. The location is still stored in
                    // Utils.mBdLocation with its type set to 0, a toast is shown, and the service
                    // is not stopped, so a later fix is still handled.
                    if (location.getLocType() == BDLocation.TypeNetWorkException
                            || location.getLocType() == BDLocation.TypeCriteriaException
                            || location.getLocType() == BDLocation.TypeServerError
                            || location.getLocType() == BDLocation.TypeOffLineLocationFail
                            || location.getLocType() == BDLocation.TypeOffLineLocationNetworkFail) {
                        Utils.mBdLocation = location;
                        Utils.mBdLocation.setLocType(0);
                        AbToastUtil.showToast(AddOilInfo.this, "无法获取定位信息");
                        return;
                    } else {
                        Utils.mBdLocation = location;
                        //填写坐标转换代码
                        initXY(new MyCallBack() {
                            @Override
                            public void initComplete() {
                                PointDouble pd = new PointDouble(location.getLongitude(), location.getLatitude());
                                PointDouble c2s = c2s(pd);
                                Utils.mBdLocation = location;
                                Utils.mBdLocation.setLongitude(doubleFormat(c2s.x, 6));
                                Utils.mBdLocation.setLatitude(doubleFormat(c2s.y, 6));
                                Log.d("######", "转换后的经纬度：" + c2s.toString());
                                //发送主线程Handler处理
                                Message message = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putDouble("lo", Utils.mBdLocation.getLongitude());
                                bundle.putDouble("la", Utils.mBdLocation.getLatitude());
                                message.setData(bundle);
                                hd.sendMessage(message);
                            }
                        });
                        // The address is handled right away, independent of the conversion. Only a
                        // non-empty address sets the latch; a fix without one leaves it false but
                        // still stops the service below.
                        String addrStr = location.getAddrStr();
                        if (!TextUtils.isEmpty(addrStr)) {
                            isLocation = true;
                            // addressStr is the text stamped on photos. etAddr also appends the
                            // location description after a comma when there is one.
                            addressStr = addrStr.replace("中国", "");
                            String address = addrStr.replace("中国", "");
                            String describe = location.getLocationDescribe();
                            if (TextUtils.isEmpty(describe)) {
                                etAddr.setText(address);
                            } else {
                                etAddr.setText(address + "," + describe);
                            }

                        }
                        bdTime = location.getTime();

                        locService.stop();
                    }

                }
            }
        };
        locService.registerListener(mBdLocationListener);
    }

    /**
     * Receives the converted coordinates under keys lo and la and writes them into the longitude
     * and latitude boxes. It is created during activity construction, so it runs on the main
     * thread.
     */
    Handler hd = new Handler() {
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            double lo = b.getDouble("lo");
            double la = b.getDouble("la");
            etLongitude.setText(lo + "");
            etLatitude.setText(la + "");
        }

    };

    /**
     * 保留小数点后几位
     *
     * @param value
     * @param scale
     * @return
     */
    public double doubleFormat(double value, int scale) {
        // new BigDecimal(double) takes the exact binary value, then HALF_UP rounding to scale
        // digits is applied. For example, 116.3974567 with scale 6 gives 116.397457.
        BigDecimal bigDecimal = new BigDecimal(value);
        return bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 校正算法
     *
     * @param pd
     * @return
     */
    public PointDouble c2s(PointDouble pd) {
        // Runs up to ten correction passes on pd, where x is longitude and y latitude as built in
        // onReceiveLocation. Each pass finds the cell, 0.1 wide on each axis, holding the current
        // estimate and blends its four corner values from X and Y bilinearly. Example: x 116.35
        // and y 39.95 give dx 44.35, ix 443, dy 29.95, iy 299, cx and cy about 0.5, and idx 443 +
        // 299 * 660 = 197783.
        double x = pd.x, y = pd.y;
        for (int i = 10; i > 0; i--) {
            // 超出偏移表范围时返回原坐标
            if (x < 71.9989 || x > 137.8998 || y < 9.9997 || y > 54.8996)
                return pd;
            double dx = x - 72.;
            int ix = (int) (dx * 10.);
            double dy = y - 10.;
            int iy = (int) (dy * 10.);
            // cx and cy are the fractional position inside the cell, each from 0 up to 1, and
            // weight the four corners.
            double cx = (dx - ix * .1) * 10., cy = (dy - iy * .1) * 10.;
            // Table rows are 660 entries long, so one cell up in y adds 660 to the index; idx + 1,
            // idx + 660 and idx + 661 are the other three corners.
            int idx = ix + iy * 660;
            double newX = (pd.x + x - (1 - cx) * (1 - cy) * X[idx]
                    - cx * (1 - cy) * X[idx + 1]
                    - cx * cy * X[idx + 661]
                    - (1 - cx) * cy * X[idx + 660] + x) / 2.;
            y = (pd.y + y - (1 - cx) * (1 - cy) * Y[idx]
                    - cx * (1 - cy) * Y[idx + 1]
                    - cx * cy * Y[idx + 661]
                    - (1 - cx) * cy * Y[idx + 660] + y) / 2.;
            x = newX;
        }
        return new PointDouble(x, y);
    }

    /**
     * Calls back at once when X[6] and X[90] are both nonzero, which is taken to mean the tables
     * are loaded. Otherwise it reads axisoffset.dat from assets on a new thread and calls back on
     * that thread once the read ends, whether or not it succeeded. The tables are static, so a
     * load made by one instance serves later instances in the same process.
     */
    private void initXY(final MyCallBack myCallBack) {
        if (X[6] != 0 && X[90] != 0) {
            myCallBack.initComplete();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.d("######", "正在初始化文件");
                        InputStream is = getResources().getAssets().open("axisoffset.dat");
                        init(is);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    myCallBack.initComplete();
                }
            }).start();
        }


    }

    /**
     * Offset tables of 297000 entries each, filled by init. c2s reads them by cell index.
     */
    public static final double X[] = new double[297000];
    public static final double Y[] = new double[297000];

    /**
     * Reads ints until available() reports nothing left, alternating between the tables: int 0
     * goes to X[0], int 1 to Y[0], int 2 to X[1], and so on. Each int is divided by 100000, so
     * 123456 is stored as 1.23456. The stream is closed even when a read throws.
     */
    public void init(InputStream in) throws Exception {
        int i = 0;
        ObjectInputStream oin = new ObjectInputStream(in);
        try {
            while (oin.available() > 0) {
                if ((i & 1) == 1)
                    Y[(i - 1) >> 1] = (oin.readInt() / 100000.);
                else
                    X[i >> 1] = (oin.readInt() / 100000.);
                i++;
            }
        } finally {
            oin.close();
        }
    }

    /**
     * Called when the offset tables are ready; initXY decides which thread it runs on.
     */
    public interface MyCallBack {
        void initComplete();
    }


    /**
     * 获取油号
     *
     * @param sysFieldForm
     * @param adapter
     */
    private void initSpinnerOilType1(final SysFieldForm sysFieldForm, final AddOilAdapter adapter) {
        // Loads the fuel types under key fuelType into oilType1, which the oilType picker reads.
        // In mode 0 the first entry becomes the default value. Failures only log and hide the
        // loading dialog, with no toast.
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("key", "fuelType");
        String url = Constants.URL_SERVER2 + "system/data/getTypeByKey";
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

            // 获取数据失败
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                LogDog.i("code" + statusCode + "message" + content);
                dismissLoading();
            }

            @Override
            public void onStart() {
            }

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("content=" + content);
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.has("TKMSG")) {
                        String TKMSG = jsonObject.getString("TKMSG");
                        showSaveDialog(TKMSG);
                    } else {
                        JSONArray array = jsonObject.getJSONArray("data");
                        int length = array.length();
                        // The list is replaced rather than appended, so a repeated request does
                        // not duplicate options.
                        oilType1 = new ArrayList<>();
                        for (int i = 0; i < length; i++) {
                            oilType1.add(array.get(i).toString());
                        }
                        if (type == 0) {
                            sysFieldForm.setValue(oilType1.get(0));
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    LogDog.i("content=" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Option lists for the payment, fuel type and fuel use pickers. Each is null until its request
     * returns.
     */
    private List<String> carTypes;
    List<String> oilType1;
    List<String> oilUse;

    /**
     * Loads the fuel use options under key oilUseType into oilUse; in mode 0 the first entry
     * becomes the default. There is no TKMSG check here, so a response without data ends in the
     * catch and is only logged.
     */
    private void initUseType(final SysFieldForm sysFieldForm, final AddOilAdapter adapter) {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("key", "oilUseType");
        String url = Constants.URL_SERVER2 + "system/data/getTypeByKey";
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

            // 获取数据失败
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                LogDog.i("code" + statusCode + "message" + content);
                dismissLoading();
            }

            @Override
            public void onStart() {
            }

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("content=" + content);
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONArray array = jsonObject.getJSONArray("data");
                    int length = array.length();
                    oilUse = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        oilUse.add(array.get(i).toString());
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
            public void onFinish() {
            }
        });
    }

    /**
     * Before-refuel photo. With 4 photos already listed it refuses. Otherwise it prompts for
     * location permission if missing, and only when locService exists does it clear the latch,
     * restart location and, once PermissionsUtis.CheckPermissions passes, open the camera.
     * ocrCheck is set to false first, so the request code is always TAKE_PIC_AGO_REQUEST_CODE.
     */
    public void takeAgoPicClick() {
        if (mAgoSelected.size() == 4) {
            ToastUtil.showShortToast(this, "只能选择4张图片");
        } else {
            checkLocationMethod();
            if (locService != null) {
                isLocation = false;
                locService.start();
                boolean checkPermissions = PermissionsUtis.CheckPermissions(AddOilInfo.this,this);
                LogDog.e(checkPermissions);
                if(!checkPermissions){
                    initPermissionPopupWindow(this,"");
                    Toast.makeText(AddOilInfo.this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                }else {
                    ocrCheck = false;
                    Intent intent = new Intent(AddOilInfo.this, NewCameraActivity.class);
                    intent.putExtra("ocrCheck", ocrCheck);
                    startActivityForResult(intent, ocrCheck ? TAKE_PIC_OCR_REQUEST_CODE : TAKE_PIC_AGO_REQUEST_CODE);
                }
            }

        }
    }

    /**
     * Only prompts: a missing location permission gives a toast and the popup after 500 ms. It
     * does not wait for the answer, so the caller goes on at once.
     */
    private void checkLocationMethod() {
        if(!PermissionsUtis.CheckLocationPermissions(AddOilInfo.this,this)){
            Toast.makeText(AddOilInfo.this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
            PermissionsUtis.delayedMethod(new Runnable() {
                @Override
                public void run() {
                    initPermissionPopupWindow(AddOilInfo.this,getString(R.string.permission_location));
                }
            }, 500); // 延迟时间（毫秒）
        }
    }

    /**
     * Same steps as takeAgoPicClick, for the after-refuel list mSelected and the request code
     * TAKE_PIC_REQUEST_CODE.
     */
    public void takePicClick() {
        if (mSelected.size() == 4) {
            ToastUtil.showShortToast(this, "只能选择4张图片");
        } else {
            checkLocationMethod();
            if (locService != null) {
                isLocation = false;
                locService.start();
                boolean checkPermissions = PermissionsUtis.CheckPermissions(AddOilInfo.this,this);
                LogDog.e(checkPermissions);
                if(!checkPermissions){
                    initPermissionPopupWindow(this,"");
                    Toast.makeText(AddOilInfo.this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                }else {
                    ocrCheck = false;
                    Intent intent = new Intent(AddOilInfo.this, NewCameraActivity.class);
                    intent.putExtra("ocrCheck", ocrCheck);
                    startActivityForResult(intent, ocrCheck ? TAKE_PIC_OCR_REQUEST_CODE : TAKE_PIC_REQUEST_CODE);
                }
            }
        }
    }

    /**
     * Mode 2 keeps the vehicle fixed; other modes open the vehicle picker.
     */
    public void carClick(View view) {
        if (type == 2) {
        } else {
            initCar();
        }
    }

    /**
     * Loads the department tree of vehicles into ptApprovals and contextMap, clearing both first
     * because the card picker fills the same collections. Every car must carry vehicleCard, alias
     * and vehicleId, otherwise parsing stops with a logged error and no dialog opens.
     */
    private void initCar() {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        String url = Constants.URL_SERVER2 + "api/tree/freedomCarDeptTree";
        LogDog.i(url);
        mAbHttpUtil.get(url, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("车辆信息content=" + content);
                ptApprovals.clear();
                contextMap.clear();
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONArray data = jsonObject.getJSONArray("data");

                    int length = data.length();
                    for (int x = 0; x < length; x++) {
                        JSONObject object = data.getJSONObject(x);
                        List<CarBean> carBeanList = new ArrayList<>();
                        Approval approval = new Approval();

                        String name = object.getString("name");
                        String id = object.getString("id");
                        String clickExpand = object.getString("clickExpand");
                        String parentId = object.getString("parentId");
                        String title = object.getString("title");
                        boolean clickExpandd = object.getBoolean("clickExpand");

                        approval.setName(name);
                        approval.setId(id);
                        approval.setChecked(clickExpand);
                        approval.setParentId(parentId);
                        approval.setTitle(title);
                        approval.setClickExpand(clickExpandd);

                        ptApprovals.add(approval);

                        if (object.has("carList") && !object.isNull("carList")) {
                            JSONArray carList = object.getJSONArray("carList");
                            int length1 = carList.length();
                            for (int y = 0; y < length1; y++) {
                                JSONObject object2 = carList.getJSONObject(y);
                                CarBean carBean = new CarBean();
                                carBean.setVehicleCard(object2.getString("vehicleCard"));
                                carBean.setVehicleCardtTwo(object2.getString("alias"));
                                carBean.setVehicleId(object2.getInt("vehicleId"));
                                if (object2.has("oilCardId")) {
                                    carBean.setOilCardId(object2.getInt("oilCardId"));
                                }
                                if (object2.has("oilNumber")) {
                                    carBean.setOilNumber(object2.getString("oilNumber"));
                                }
                                contextMap.put(carBean.getVehicleId(), carBean);
                                carBeanList.add(carBean);
                            }
                            approval.setCarBeanList(carBeanList);
                        }

                    }
                    LogDog.i(ptApprovals.size());

                    // The dialog is given both plate views and a slot array sized to the current
                    // number of entries.
                    if (byCarSelectDialog == null) {
                        byCarSelectDialog = new ByCarSelectDialog(AddOilInfo.this, ptApprovals, etCarNum2, etCarNum, 0, new Approval[ptApprovals.size()]);
                    } else {
                        byCarSelectDialog.notifyAdapter(ptApprovals);
                    }
                    byCarSelectDialog.show();

                    byCarSelectDialog.setCancel(new ByCarSelectDialog.cancelCallBack() {
                        @Override
                        public void cancel() {
                            byCarSelectDialog.dismiss();
                            byCarSelectDialog = null;
                        }
                    });
                    // A search result puts its alias into the plate box and a tree pick puts its
                    // super name. The vehicle name goes to etCarNum2 and the id into startCarBean,
                    // which check requires to be nonzero.
                    byCarSelectDialog.setSureCallBack(new ByCarSelectDialog.sureCallBack() {
                        @Override
                        public void sure(Approval approval, String text) {
                            boolean search = approval.isSearch();
                            LogDog.i(search);
                            LogDog.i("点击确定了:" + approval.toString());
                            byCarSelectDialog.dismiss();
                            byCarSelectDialog = null;
                            if (search) {
                                etCarNum.setText(approval.getAlias());
                            } else {
                                etCarNum.setText(approval.getSuperName());
                            }
                            etCarNum2.setText(approval.getName());
                            int vehicleId = approval.getVehicleId();
                            startCarBean.setVehicleId(vehicleId);
                            List<SysFieldForm> sysFieldForms = startCarBean.getSysFieldFormList();
                            // If any row currently holds 油卡, the card row follows the new vehicle.
                            // It gets that vehicle's oil number and card id, or the vehicle's
                            // empty number and oilCardId 0 when it has no card.
                            String s = "";
                            for (int x = 0; x < sysFieldForms.size(); x++) {
                                SysFieldForm sysFieldForm = sysFieldForms.get(x);
                                String value = sysFieldForm.getValue();
                                if (!TextUtils.isEmpty(value) && value.equals("油卡")) {
                                    s = "油卡";
                                }
                            }
                            if (s.equals("油卡")) {
                                String oilNumber = approval.getOilNumber();
                                if (!TextUtils.isEmpty(oilNumber)) {
                                    List<SysFieldForm> sysFieldForms1 = startCarBean.getSysFieldFormList();
                                    for (int y = 0; y < sysFieldForms1.size(); y++) {
                                        SysFieldForm childBeans = sysFieldForms1.get(y);
                                        String fieldName = childBeans.getFieldName();
                                        if (fieldName.equals("oilCardId")) {
                                            childBeans.setValue(oilNumber);
                                        }
                                    }
                                    oilCardId = approval.getOilCardId();
                                    adapter.notifyDataSetChanged();
                                } else {
                                    List<SysFieldForm> sysFieldForms1 = startCarBean.getSysFieldFormList();
                                    for (int y = 0; y < sysFieldForms1.size(); y++) {
                                        SysFieldForm childBeans = sysFieldForms1.get(y);
                                        String fieldName = childBeans.getFieldName();
                                        if (fieldName.equals("oilCardId")) {
                                            childBeans.setValue(oilNumber);
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                    oilCardId = 0;
                                }

                            }
                        }
                    });

                    // Search rebuilds ptApprovals as flat entries for every car whose plate
                    // contains the text, ignoring case. Entries keep the alias, so sure can fill
                    // etCarNum from it.
                    byCarSelectDialog.setConfirmCallBack(new ByCarSelectDialog.confirmCallBack() {
                        @Override
                        public void confirm(String text) {
                            LogDog.e(text);
                            ptApprovals.clear();
                            for (Map.Entry<Integer, CarBean> entry : contextMap.entrySet()) {
                                //vehicleCard
                                CarBean carBean = entry.getValue();
                                LogDog.i("carBean=" + carBean);
                                String vehicleCard = carBean.getVehicleCard();
                                vehicleCard = vehicleCard.toLowerCase();
                                List<CarBean> carBeans = new ArrayList<>();
                                if (vehicleCard.contains(text.toLowerCase())) {
                                    LogDog.i(carBean.toString());
                                    search(carBean, carBeans);
                                }
                            }
                            byCarSelectDialog.notifyAdapter(ptApprovals);
                        }

                        private void search(CarBean carBean, List<CarBean> carBeans) {
                            Approval approval = new Approval();
                            approval.setSearch(true);
                            approval.setChecked("false");
                            approval.setParentId("-100");
                            approval.setName(carBean.getVehicleCard());
                            approval.setVehicleId(carBean.getVehicleId());
                            approval.setAlias(carBean.getVehicleCardtTwo());
                            approval.setOilCardId(carBean.getOilCardId());
                            approval.setOilNumber(carBean.getOilNumber());
                            ptApprovals.add(approval);
                            carBeans.add(carBean);
                            approval.setCarBeanList(carBeans);
                        }
                    });

                } catch (Exception e) {
                    LogDog.i("content" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int i, String content, Throwable throwable) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(throwable);
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * Display paths of before-refuel photos: local files taken here or URLs of a loaded report.
     * takeAgoPicClick stops adding at 4.
     */
    private List<String> mAgoSelected = new ArrayList<>();
    /**
     * Uploaded ids of before-refuel photos. When its size equals that of mAgoSelected, the upload
     * step treats the photos as already uploaded.
     */
    private List<String> fileIdAgoList = new ArrayList<>();
    /**
     * Display paths of after-refuel photos, with the same rules as mAgoSelected.
     */
    private List<String> mSelected = new ArrayList<>();
    /**
     * Uploaded ids of after-refuel photos, joined into pictureFileIds by addOil.
     */
    private List<String> fileIdList = new ArrayList<>();

    /**
     * vehicleId to car for the picker search, filled by initCar or initCarCardInfo, whichever
     * loaded last.
     */
    Map<Integer, CarBean> contextMap = new HashMap<>();
    /**
     * Entries shown by the vehicle and card pickers, rebuilt by each load and each search.
     */
    List<Approval> ptApprovals = new ArrayList<>();
    /**
     * One slot per approval node, sized when the flow loads; the remove action clears a slot.
     */
    FileBean[] mDeptList3 = null;


    /**
     * Uploads after-refuel photos, then posts the report. No photos, or as many ids as paths, go
     * straight to message 4. Otherwise the button is disabled and each path containing storage is
     * uploaded with businessKey addOil. Each success appends its fileId, and the response whose
     * append makes the counts equal sends message 4. A failure re-enables the button and ends the
     * chain.
     */
    private void putImage() {
        if (mSelected.size() == 0) {
            mHandler.sendEmptyMessage(4);
        } else {
            if (mSelected.size() == fileIdList.size()) {
                LogDog.i("加油后照片数据没修改");
                mHandler.sendEmptyMessage(4);
            } else {
                btnSubmit.setClickable(false);
                Utils.dropLocalFileIds(mSelected, fileIdList);
                showLoading();
                AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
                mAbHttpUtil.setTimeout(10000);
                for (int i = 0; i < mSelected.size(); i++) {
                    AbRequestParams params = new AbRequestParams();
                    params.put("deviceFlag", 2);
                    params.put("businessKey", "addOil");
                    String path = mSelected.get(i);
                    if (path.contains("storage")) {
                        params.put("file", new File(path));
                        String url = Constants.URL_SERVER2 + "common/oss/upload";
                        mAbHttpUtil.postFile(url, params, new AbStringHttpResponseListener() {
                            @Override
                            public void onSuccess(int i, String content) {
                                LogDog.i("提交:" + content);
                                String fileId = null;
                                try {
                                    JSONObject jsonObject = new JSONObject(content);
                                    fileId = jsonObject.getString("fileId");
                                    fileIdList.add(fileId);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    dismissLoading();
                                    AbToastUtil.showToast(AddOilInfo.this, "服务器返回数据异常！");
                                    btnSubmit.setClickable(true);
                                    return;
                                }
                                // The check is on counts, so it does not depend on which upload
                                // finishes last.
                                if (mSelected.size() == fileIdList.size()) {
                                    LogDog.i("全部成功了");
                                    Message msg = Message.obtain();
                                    OssBean object = new OssBean();
                                    object.setOcrUrl(fileId);
                                    msg.obj = object;
                                    msg.what = 4;
                                    mHandler.sendMessage(msg);
                                }
                            }

                            @Override
                            public void onFailure(int i, String content, Throwable throwable) {
                                LogDog.e(content);
                                LogDog.e(throwable);
                                dismissLoading();
                                ToastUtil.showShortToast(AddOilInfo.this, content);
                                btnSubmit.setClickable(true);
                            }

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * First upload step, for before-refuel photos, working like putImage. When every photo has an
     * id it moves on to putImage. It does not disable the button itself; putImage does that when
     * it uploads.
     */
    private void putAgoImage() {
        if (mAgoSelected.size() == 0) {
            putImage();
        } else {
            if (mAgoSelected.size() == fileIdAgoList.size()) {
                LogDog.i("加油前照片数据没修改");
                putImage();
            } else {
                Utils.dropLocalFileIds(mAgoSelected, fileIdAgoList);
                showLoading();
                AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
                mAbHttpUtil.setTimeout(10000);
                for (int i = 0; i < mAgoSelected.size(); i++) {
                    AbRequestParams params = new AbRequestParams();
                    params.put("deviceFlag", 2);
                    params.put("businessKey", "addOil");
                    String path = mAgoSelected.get(i);
                    if (path.contains("storage")) {
                        params.put("file", new File(path));
                        String url = Constants.URL_SERVER2 + "common/oss/upload";
                        mAbHttpUtil.postFile(url, params, new AbStringHttpResponseListener() {
                            @Override
                            public void onSuccess(int i, String content) {
                                LogDog.i("提交:" + content);
                                String fileId = null;
                                try {
                                    JSONObject jsonObject = new JSONObject(content);
                                    fileId = jsonObject.getString("fileId");
                                    fileIdAgoList.add(fileId);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    dismissLoading();
                                    AbToastUtil.showToast(AddOilInfo.this, "服务器返回数据异常！");
                                    btnSubmit.setClickable(true);
                                    return;
                                }
                                if (mAgoSelected.size() == fileIdAgoList.size()) {
                                    LogDog.i("全部成功了");
                                    putImage();
                                }
                            }

                            @Override
                            public void onFailure(int i, String content, Throwable throwable) {
                                LogDog.e(content);
                                LogDog.e(throwable);
                                dismissLoading();
                                ToastUtil.showShortToast(AddOilInfo.this, content);
                                btnSubmit.setClickable(true);
                            }

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    }
                }
            }
        }
    }


    /**
     * Builds and posts the report. getJson builds the body from startCarBean, the id lists,
     * oilCardId, the mode and the location boxes. The response decides between closing and
     * re-enabling the button.
     */
    private void addOil() {
        showLoading();
        final AbJsonParams jsonParams = new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject jsonObject = new JSONObject();
                try {
                    // Only visible rows with a non-empty value are sent, each under its field
                    // name, so check must pass first for required rows to be present.
                    List<SysFieldForm> sysFieldForms = startCarBean.getSysFieldFormList();
                    for (int x = 0; x < sysFieldForms.size(); x++) {
                        SysFieldForm sysFieldForm = sysFieldForms.get(x);
                        int showFlag = sysFieldForm.getShowFlag();
                        if (showFlag == 1) {
                            String value = sysFieldForm.getValue();
                            if (!TextUtils.isEmpty(value)) {
                                // A row valued 油卡 adds the numeric oilCardId when one is set,
                                // while the oilCardId row, which shows the card number, is never
                                // sent by name. Payment 油卡 with oilCardId 37 sends payment 油卡 and
                                // oilCardId 37.
                                if (value.equals("油卡") && oilCardId != 0) {
                                    jsonObject.put("oilCardId", oilCardId);
                                }
                                if (!sysFieldForm.getFieldName().equals("oilCardId")){
                                    jsonObject.put(sysFieldForm.getFieldName(), value);
                                }
                            }
                        }
                    }
                    // Ids are joined with commas, so a, b, c becomes a,b,c. put replaces a key, so
                    // this overwrites any value a pictureFileIds row added above;
                    // beforeRefuelImageFileIds below works the same way.
                    if (fileIdList.size() != 0) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i = 0; i < fileIdList.size(); i++) {
                            String s = fileIdList.get(i);
                            if (fileIdList.size() == 1) {
                                stringBuilder.append(s);
                            } else {
                                if (i == fileIdList.size() - 1) {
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
                        LogDog.e("beforeRefuelImageFileIds=" + stringBuilder.toString());
                        jsonObject.put("beforeRefuelImageFileIds", stringBuilder.toString());
                    }
                    // vehicleId and bizType 5 are always sent; check has already refused a vehicle
                    // id of 0.
                    jsonObject.put("vehicleId", startCarBean.getVehicleId());
                    jsonObject.put("bizType", 5);
                    if (reportId != 0) {
                        jsonObject.put("reportId", reportId);
                    }
                    // Mode 1 always attaches the flow, and approveFlag 1 attaches it too. put
                    // replaces the key, so doing both leaves one wkFlowApply.
                    if (type == 1) {
                        putApprove(jsonObject);
                    }
                    // Only new records send the coordinate boxes and, when not empty, the address
                    // box as oilSite, replacing an oilSite row value.
                    if (reportId == 0) {
                        jsonObject.put("longitude", etLongitude.getText().toString());
                        jsonObject.put("latitude", etLatitude.getText().toString());
                        String oilSite = etAddr.getText().toString();
                        if (!TextUtils.isEmpty(oilSite)) {
                            jsonObject.put("oilSite", oilSite);
                        }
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

            // Copies the flow and each node with its chosen users into wkFlowApply, in node order.
            // addShenPiRen has already written each node's chosen users into wkFlowApplyBean.
            private void putApprove(JSONObject jsonObject) throws JSONException {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject.put("wkFlowApply", jsonObject1);
                WkFlowApplyBean.DataBean dataBean = wkFlowApplyBean.getDataBean();
                jsonObject1.put("flowId", dataBean.getFlowId());
                jsonObject1.put("hideParams", dataBean.isHideParams());

                JSONArray jsonArray = new JSONArray();
                jsonObject1.put("wkFlowApplyNodeList", jsonArray);
                List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean> wkFlowApplyNodeList = dataBean.getWkFlowApplyNodeList();
                // Each node is written with its own user list; nodes without users were given an
                // empty list in initNewShenpi.
                int size = wkFlowApplyNodeList.size();
                for (int i = 0; i < size; i++) {
                    JSONObject jsonObject5 = new JSONObject();
                    jsonArray.put(jsonObject5);
                    WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean wkFlowApplyNodeListBean = wkFlowApplyNodeList.get(i);
                    try {
                        jsonObject5.put("approverType", wkFlowApplyNodeListBean.getApproverType());
                        jsonObject5.put("countersignFlag", wkFlowApplyNodeListBean.getCountersignFlag());
                        jsonObject5.put("delFlag", wkFlowApplyNodeListBean.getDelFlag());
                        jsonObject5.put("hideParams", wkFlowApplyNodeListBean.isHideParams());
                        jsonObject5.put("nodeName", wkFlowApplyNodeListBean.getNodeName());
                        jsonObject5.put("nodeSort", wkFlowApplyNodeListBean.getNodeSort());
                        jsonObject5.put("nodeType", wkFlowApplyNodeListBean.getNodeType());
                        jsonObject5.put("roleIds", wkFlowApplyNodeListBean.getRoleIds());
                        jsonObject5.put("userIds", wkFlowApplyNodeListBean.getUserIds());
                        List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean> userList = wkFlowApplyNodeListBean.getUserList();
                        JSONArray jsonArray1 = new JSONArray();
                        jsonObject5.put("userList", jsonArray1);
                        int length = userList.size();
                        for (int i1 = 0; i1 < length; i1++) {
                            JSONObject jsonObject6 = new JSONObject();
                            jsonArray1.put(jsonObject6);
                            WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean userListBean = userList.get(i1);
                            jsonObject6.put("nickName", userListBean.getNickName());
                            jsonObject6.put("userId", userListBean.getUserId());
                        }
                        LogDog.e(jsonObject1.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogDog.e(e.getLocalizedMessage());
                    }

                }
            }
        };
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        String url = "";
        // Mode 1 resubmits through reAddOilReport; every other mode uses addOrEditOilReport.
        if (type == 1) {
            url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/reAddOilReport";
        } else {
            url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/addOrEditOilReport";
        }
        LogDog.e("url=" + url);
        mAbHttpUtil.postJson(url, jsonParams, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("提交:" + content);
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.getInt("code");
                    // Success closes with RESULT_OK and posts upDataCarList on the default
                    // EventBus.
                    if (code == 200) {
                        setResult(RESULT_OK);
                        finish();
                        MyMessageEvent myMessageEvent = new MyMessageEvent(EvenMessageUtils.upDataCarList);
                        EventBus.getDefault().post(myMessageEvent);
                    } else {
                        // A non-200 answer re-enables the button and shows msg; no offline copy is
                        // stored in this case.
                        btnSubmit.setClickable(true);
                        String msg = jsonObject.getString("msg");
                        ToastUtil.showShortToast(AddOilInfo.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // A failed post re-enables the button, hides the dialog, saves an offline copy and
                // appends both the request body and the failure to the log file.
                LogDog.e(content);
                ToastUtil.showShortToast(AddOilInfo.this, content);
                btnSubmit.setClickable(true);
                dismissLoading();
                addData();
                AbToastUtil.showToast(AddOilInfo.this, "无法连接服务器！");

                Utils.appendMethodB("加油记录-提交时间：" + Utils.getTime() +
                        "\n接口名称：api/Refueling/driving\n上传的参数：" + jsonParams.toString() + "\n");

                Utils.appendMethodB("加油记录-请求失败返回的时间：" + Utils.getTime() +
                        "\n接口名称：api/Refueling/driving\n请求失败返回的状态码：" + statusCode + "\ncontent:" + content);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Stores an offline OilInfo built from the account, plate box, payment text, coordinates,
     * address and the screen's timestamp. It writes through OilDao and closes the database
     * afterwards.
     */
    private void addData() {
        OilInfo oilInfo = new OilInfo();
        oilInfo.setAccount(userBean.account);
        oilInfo.setCarCode(etCarNum.getText().toString().trim());
        oilInfo.setPayType(spPayType.getText().toString());
        oilInfo.setLongitude(etLongitude.getText().toString().trim());
        oilInfo.setLatitude(etLatitude.getText().toString().trim());
        oilInfo.setAddr(etAddr.getText().toString().trim());
        oilInfo.setTimeStamp(addIOilTimeStamp);
        OilDao oilDao = new OilDao(this);
        oilDao.startWritableDatabase(false);
        oilDao.insert(oilInfo);
        oilDao.closeDatabase();
    }

    /**
     * 提交数据前的校验
     *
     * @return
     */
    private boolean check() {
        // Pre-submit check; the first failing rule shows its toast and returns false. The order is
        // a failed flow lookup, then a needed but missing flow, then no vehicle, then each row in
        // list order. Required photo rows test the photo lists instead of the value. Tank status
        // and the other rows count only when visible (showFlag 1).
        if (isApproval) {
            AbToastUtil.showToast(this, "未匹配到正确的流程申请配置条件,请联系管理员!");
            return false;
        }
        if ((approveFlag == 1 || type == 1) && wkFlowApplyBean == null) {
            AbToastUtil.showToast(this, "无法连接服务器！");
            return false;
        }
        int vehicleId = startCarBean.getVehicleId();
        if (vehicleId == 0) {
            AbToastUtil.showToast(AddOilInfo.this, "车牌号码不能为空!");
            return false;
        }
        boolean b = true;
        String s = "";
        List<SysFieldForm> sysFieldForms = startCarBean.getSysFieldFormList();
        for (int x = 0; x < sysFieldForms.size(); x++) {
            SysFieldForm sysFieldForm = sysFieldForms.get(x);

            String value = sysFieldForm.getValue();
            int requiredFlag = sysFieldForm.getRequiredFlag();//1必填
            String fieldLabel = sysFieldForm.getFieldLabel();//字段名称label
            String fieldName = sysFieldForm.getFieldName();
            int showFlag = sysFieldForm.getShowFlag(); //  0不显示  1显示
            if (requiredFlag == 1 && fieldName.equals("beforeRefuelImageFileIds")) {
                if (mAgoSelected.size() == 0) {
                    s = fieldLabel + "为空!";
                    AbToastUtil.showToast(AddOilInfo.this, s);
                    b = false;
                    return b;
                }
            } else if (requiredFlag == 1 && fieldName.equals("pictureFileIds")) {
                if (mSelected.size() == 0) {
                    s = fieldLabel + "为空!";
                    AbToastUtil.showToast(AddOilInfo.this, s);
                    b = false;
                    return b;
                }
            } else if (requiredFlag == 1 && fieldName.equals("fuelTankStatus")) {
                if (showFlag == 1) {
                    if (value.equals("")) {
                        s = fieldLabel + "为空!";
                        AbToastUtil.showToast(AddOilInfo.this, s);
                        b = false;
                        return b;
                    }
                }
            } else {
                if (requiredFlag == 1 && TextUtils.isEmpty(value) && showFlag == 1) {
                    s = fieldLabel + "为空!";
                    AbToastUtil.showToast(AddOilInfo.this, s);
                    b = false;
                    return b;
                }
                // Price and amount are also rejected when their value parses to zero, whether
                // required or not, so 0.00 fails with the 不能为0 toast.
                if (fieldName.equals("oilAmount")) {
                    if (requiredFlag == 1 && TextUtils.isEmpty(value) && showFlag == 1) {
                        s = fieldLabel + "为空!";
                        AbToastUtil.showToast(AddOilInfo.this, s);
                        b = false;
                        return b;
                    }
                    if (!TextUtils.isEmpty(value)) {
                        if (Double.parseDouble(value) == 0) {
                            s = fieldLabel + "不能为0";
                            AbToastUtil.showToast(AddOilInfo.this, s);
                            b = false;
                            return b;
                        }
                    }
                } else if (fieldName.equals("oilPrice")) {
                    if (requiredFlag == 1 && TextUtils.isEmpty(value) && showFlag == 1) {
                        s = fieldLabel + "为空!";
                        AbToastUtil.showToast(AddOilInfo.this, s);
                        b = false;
                        return b;
                    }
                    if (!TextUtils.isEmpty(value)) {
                        if (Double.parseDouble(value) == 0) {
                            s = fieldLabel + "不能为0";
                            AbToastUtil.showToast(AddOilInfo.this, s);
                            b = false;
                            return b;
                        }
                    }
                }
            }
        }
        return b;
    }

    /**
     * Address with 中国 removed, set by the first fix with an address and stamped on photos.
     */
    private String addressStr;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles camera results for request codes 1 (after refuel), 2 (before refuel) and 5 (OCR
        // capture). Any other result ends in the 拍照未成功 toast, including a cancelled capture.
        if (resultCode == RESULT_OK
                && requestCode == TAKE_PIC_REQUEST_CODE) {
            final String path = data.getStringExtra("path");
            // A missing path or a missing file returns before the loading dialog is shown, so
            // nothing needs hiding.
            if (path == null) {
                AbToastUtil.showToast(this, "照片路径丢失!");
                return;
            }
            final File f = new File(path);
            if (!f.exists()) {
                AbToastUtil.showToast(this, "未拍照或照片数据异常!");
                return;
            }
            // The loading dialog stays up until message 1 arrives, from this worker or from
            // compression.
            showLoading();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 300 * 1024 is 307200 bytes: a 400 KB photo (409600 bytes) is compressed,
                    // while a 200 KB one is kept as taken.
                    if (f.length() > 300 * 1024) {
                        imageCompress(path, mSelected, 0);
                    } else {
                        // Stamping reads bdTime, addressStr and the coordinate boxes as they are
                        // now, so it shows the latest fix, or the current time when no fix has
                        // arrived.
                        mSelected.add(path);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String time = bdTime;
                        if (time == null) {
                            time = sdf.format(new Date());
                        }
                        String name = userBean.name;
                        MediaUtil.addTimeToPicture(path,
                                time, addressStr,
                                etLongitude.getText().toString().trim(),
                                etLatitude.getText().toString().trim(),
                                name,
                                0);

                        // Message 1 hides the dialog and message 2 points the row at mSelected.
                        // Both run on the main thread although this code runs on the worker.
                        mHandler.obtainMessage(1).sendToTarget();
                        mHandler.obtainMessage(2).sendToTarget();
                    }
                }
            }).start();

        } else if (resultCode == RESULT_OK
                && requestCode == TAKE_PIC_AGO_REQUEST_CODE) {
            // Same flow for before-refuel photos into mAgoSelected, ending in message 5 instead of
            // 2.
            final String path = data.getStringExtra("path");
            if (path == null) {
                AbToastUtil.showToast(this, "照片路径丢失!");
                return;
            }
            final File f = new File(path);
            if (!f.exists()) {
                AbToastUtil.showToast(this, "未拍照或照片数据异常!");
                return;
            }
            showLoading();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (f.length() > 300 * 1024) {
                        imageCompress(path, mAgoSelected, 1);
                    } else {
                        mAgoSelected.add(path);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String time = bdTime;
                        if (time == null) {
                            time = sdf.format(new Date());
                        }
                        String name = userBean.name;
                        MediaUtil.addTimeToPicture(path,
                                time, addressStr,
                                etLongitude.getText().toString().trim(),
                                etLatitude.getText().toString().trim(),
                                name,
                                0);
                        mHandler.obtainMessage(1).sendToTarget();
                        mHandler.obtainMessage(5).sendToTarget();
                    }

                }
            }).start();

        } else if (resultCode == RESULT_OK
                && requestCode == TAKE_PIC_OCR_REQUEST_CODE) {
            // 拍照识别: the row the camera was opened for takes the photo path and, when a reading
            // came back, the reading as its value.
            SysFieldForm sysFieldForm = startCarBean.getSysFieldFormList().get(data.getIntExtra("position", 0));
            sysFieldForm.setOcrPath(data.getStringExtra("path"));
            String ocrValue = data.getStringExtra("ocrValue");
            if (!TextUtils.isEmpty(ocrValue)) {
                sysFieldForm.setValue(ocrValue.trim());
            }
            adapter.notifyDataSetChanged();
        } else {
            AbToastUtil.showToast(this, "拍照未成功!");
        }
    }


    /**
     * 设置数据
     *
     * @param mSelected
     */
    private void setImageData(List<String> mSelected) {
        // Points the pictureFileIds row at the given list, so the row and mSelected share one list
        // object.
        List<SysFieldForm> sysFieldForms = startCarBean.getSysFieldFormList();
        for (int x = 0; x < sysFieldForms.size(); x++) {
            SysFieldForm sysFieldForm = sysFieldForms.get(x);
            if (sysFieldForm.getFieldName().equals("pictureFileIds")) {
                sysFieldForm.setAddOilBackPaths(mSelected);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置数据
     *
     * @param mSelected
     */
    private void setAgoImageData(List<String> mSelected) {
        // Points the beforeRefuelImageFileIds row at the given list, so the row and mAgoSelected
        // share one list object.
        List<SysFieldForm> sysFieldForms = startCarBean.getSysFieldFormList();
        for (int x = 0; x < sysFieldForms.size(); x++) {
            SysFieldForm sysFieldForm = sysFieldForms.get(x);
            if (sysFieldForm.getFieldName().equals("beforeRefuelImageFileIds")) {
                sysFieldForm.setAddOilAgoPaths(mSelected);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 压缩
     */
    private void imageCompress(final String path, final List<String> mSelected, final int pictureType) {
        // Compresses one photo with Luban; GIF files and empty paths fail the filter. On success
        // the compressed path is added to the given list, the picture is stamped, messages 1 and
        // then 2 (pictureType 0) or 5 refresh the screen, and the file is announced to the media
        // scanner. On error only the dialog is hidden and a toast shown.
        Luban.with(AddOilInfo.this)
                .load(path) //照片路径
                .ignoreBy(100) // 忽略不压缩图片的大小
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        LogDog.i("压缩开始");
                    }

                    @Override
                    public void onSuccess(int index, File file) {
                        LogDog.i("图片压缩后大小:" + file.length());
                        LogDog.i("图片压缩后路径:" + file.getAbsolutePath());
                        LogDog.i("图片压缩后路径:" + file.getPath());
                        // The compressed file, not the original, is what gets listed, stamped and
                        // later uploaded.
                        String path = file.getAbsolutePath();
                        mSelected.add(path);
                        LogDog.i("压缩成功后调用");
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String time = bdTime;
                        if (time == null) {
                            time = sdf.format(new Date());
                        }
                        String name = userBean.name;
                        MediaUtil.addTimeToPicture(path,
                                time, addressStr,
                                etLongitude.getText().toString().trim(),
                                etLatitude.getText().toString().trim(),
                                name,
                                0);

                        mHandler.obtainMessage(1).sendToTarget();
                        if (pictureType == 0) {
                            mHandler.obtainMessage(2).sendToTarget();
                        } else {
                            mHandler.obtainMessage(5).sendToTarget();
                        }

                        //更新多媒体库资料
                        AddOilInfo.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(new File(path))));
                    }

                    @Override
                    public void onError(int index, Throwable e) {
                        LogDog.i("压缩过程出现问题时" + e.getLocalizedMessage());
                        mHandler.obtainMessage(1).sendToTarget();
                        AbToastUtil.showToast(AddOilInfo.this, "未拍照或照片数据异常!");
                    }
                }).launch(); //启动压缩
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locService is null when location permission was never granted, so there is nothing to
        // stop.
        if (locService != null) {
            locService.stop();
            locService.unregisterListener(mBdLocationListener);
        }
    }

    public void backClick(View v) {
        finish();
    }


    /**
     * Notice dialog whose single button closes it and finishes the screen.
     */
    private void backDialog(String msg) {
        new AlertDialog.Builder(AddOilInfo.this)
                .setTitle("提示").setMessage(msg)
                .setNegativeButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.dismiss();
                                finish();
                            }
                        }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 定位权限授予后开始定位
        if (requestCode == 101) {
            // Only the first result is checked. The
            // service is created here because onCreate skipped initLocService when location
            // permission was missing.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
                initLocService();
                locService.start();
                LogDog.e("有权限,去获取定位");
            }
        }
    }

    /**
     * Fetches the vehicle bound to the user and shows its name. In mode 0 its id becomes the
     * selected vehicle, so a new record can pass check without using the picker. A failure shows
     * the response text.
     */
    private void getData1(Context context) {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(context);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/user/getBindVehicleInfo";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")){
                        if (jsonObject.has("data")){
                            JSONObject data = jsonObject.getJSONObject("data");
                            Gson gson = new Gson();
                            carInfoBean = gson.fromJson(data.toString(), new TypeToken<CarInfoBean>() {
                            }.getType());
                            etCarNum2.setText(carInfoBean.getVehicleName());
                            if (type == 0){
                                int vehicleId = carInfoBean.getVehicleId();
                                startCarBean.setVehicleId(vehicleId);
                            }
                        }
                    }

                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(AddOilInfo.this, content);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Loads report reportId (bizType 5) and copies it into the rows. Numeric fields equal to 0
     * leave the row as it came from the layout. The card row shows the card number, and the card
     * id goes to the field, since a local variable of the same name shadows it. Photo URLs become
     * the display lists and the id strings fill the id lists. The rows are rendered only
     * afterwards, by setListViewDate.
     */
    private void getDataInfo(int reportId) {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/getInfo";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        params.put("bizType", 5);
        params.put("reportId", reportId);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("详情:" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")){
                        if (jsonObject.has("data")){
                            JSONObject data = jsonObject.getJSONObject("data");
                            Gson gson = new Gson();
                            SysOilReport sysOilReport = gson.fromJson(data.toString(), new TypeToken<SysOilReport>() {
                            }.getType());
                            LogDog.e("详情 sysOilReport=" + sysOilReport.toString());

                            // The report's vehicle becomes the selected one and its name is shown.
                            startCarBean.setVehicleId(sysOilReport.getVehicleId());
                            etCarNum2.setText(sysOilReport.getVehicleName());
                            List<SysFieldForm> sysFieldForms = startCarBean.getSysFieldFormList();
                            for (int y = 0; y < sysFieldForms.size(); y++) {
                                SysFieldForm childBeans = sysFieldForms.get(y);
                                String fieldName = childBeans.getFieldName();
                                if (fieldName.equals("payment")) {
                                    childBeans.setValue(sysOilReport.getPayment());
                                } else if (fieldName.equals("oilPrice")) {
                                    double oilPrice = sysOilReport.getOilPrice();
                                    // A stored 0 counts as no value: 7.85 becomes the text 7.85
                                    // together with the numeric copy, while 0 changes nothing.
                                    if (oilPrice != 0) {
                                        childBeans.setValue(oilPrice + "");
                                        childBeans.setOilPrice(oilPrice);
                                    }
                                } else if (fieldName.equals("oilType")) {
                                    childBeans.setValue(sysOilReport.getOilType());
                                } else if (fieldName.equals("oilAmount")) {
                                    double oilAmount = sysOilReport.getOilAmount();
                                    if (oilAmount != 0) {
                                        childBeans.setValue(oilAmount + "");
                                        childBeans.setOilAmount(oilAmount);
                                    }
                                } else if (fieldName.equals("oilCardId")) {
                                    long oilCardId = sysOilReport.getOilCardId();
                                    if (oilCardId != 0) {
                                        String oilNumber = sysOilReport.getOilNumber();
                                        childBeans.setValue(oilNumber + "");
                                        AddOilInfo.this.oilCardId = oilCardId;
                                    }
                                } else if (fieldName.equals("oilUse")) {
                                    childBeans.setValue(sysOilReport.getOilUse());
                                } else if (fieldName.equals("oilCardBalance")) {
                                    double oilCardBalance = sysOilReport.getOilCardBalance();
                                    if (oilCardBalance != 0) {
                                        childBeans.setValue(oilCardBalance + "");
                                        childBeans.setOilCardBalance(oilCardBalance);
                                    }
                                } else if (fieldName.equals("dashboardMileage")) {
                                    double mileage = sysOilReport.getDashboardMileage();
                                    LogDog.e("mileage=" + sysOilReport.getDashboardMileage());
                                    if (mileage != 0) {
                                        LogDog.e("mileage=" + sysOilReport.getDashboardMileage());
                                        childBeans.setValue(mileage + "");
                                        childBeans.setDashboardMileage(mileage);
                                    }
                                } else if (fieldName.equals("fuelTankStatus")) {
                                    // Tank status arrives as a number and is stored both as text
                                    // and as status, the same pair the toggles write.
                                    childBeans.setValue(sysOilReport.getFuelTankStatus() + "");
                                    childBeans.setFuelTankStatus(sysOilReport.getFuelTankStatus());
                                } else if (fieldName.equals("projectName")) {
                                    String projectName = sysOilReport.getProjectName();
                                    if (projectName != null) {
                                        childBeans.setValue(sysOilReport.getProjectName());
                                    } else {
                                        childBeans.setValue("");
                                    }
                                } else if (fieldName.equals("remark")) {
                                    String remark = sysOilReport.getRemark();
                                    if (remark != null) {
                                        childBeans.setValue(sysOilReport.getRemark());
                                    } else {
                                        childBeans.setValue("");
                                    }
                                } else if (fieldName.equals("beforeRefuelImageFileIds")) {
                                    // mAgoSelected and fileIdAgoList end up the same size, so a
                                    // resubmit without new photos uploads nothing. The row is
                                    // given fileIdAgoList itself, so removals in the row shrink
                                    // the list the upload step counts.
                                    String beforeRefuelImageFileUrls = sysOilReport.getBeforeRefuelImageFileUrls();
                                    List<String> mAllHeaderFileIdList = new ArrayList<>();
                                    if (!TextUtils.isEmpty(beforeRefuelImageFileUrls)) {
                                        String[] split = beforeRefuelImageFileUrls.split(",");
                                        List<String> strings = Arrays.asList(split);
                                        mAllHeaderFileIdList.addAll(strings);
                                        mAgoSelected.addAll(mAllHeaderFileIdList);
                                        childBeans.setAddOilAgoPaths(mAllHeaderFileIdList);

                                        // Ids come from a second comma string, so index i of each
                                        // list comes from position i of its own string.
                                        String[] s = sysOilReport.getBeforeRefuelImageFileIds().split(",");
                                        List<String> ss = Arrays.asList(s);
                                        fileIdAgoList.addAll(ss);

                                        childBeans.setAddOilAgoPathsFileIds(fileIdAgoList);
                                    }
                                } else if (fieldName.equals("pictureFileIds")) {
                                    String pictureFileUrls = sysOilReport.getPictureFileUrls();
                                    List<String> mAllHeaderFileIdList1 = new ArrayList<>();
                                    if (!TextUtils.isEmpty(pictureFileUrls)) {
                                        String[] split = pictureFileUrls.split(",");
                                        LogDog.e(split);
                                        List<String> strings = Arrays.asList(split);
                                        mAllHeaderFileIdList1.addAll(strings);
                                        mSelected.addAll(mAllHeaderFileIdList1);
                                        childBeans.setAddOilBackPaths(mAllHeaderFileIdList1);

                                        String[] s = sysOilReport.getPictureFileIds().split(",");
                                        List<String> ss = Arrays.asList(s);
                                        fileIdList.addAll(ss);

                                        childBeans.setAddOilBackPathsFileIds(fileIdList);
                                    }
                                } else if (fieldName.equals("oilSite")) {
                                    String oilSite = sysOilReport.getOilSite();
                                    LogDog.e("oilSite=" + oilSite);
                                    if (oilSite != null) {
                                        childBeans.setValue(sysOilReport.getOilSite());
                                    } else {
                                        childBeans.setValue("");
                                    }
                                } else if (fieldName.equals("oilTime")) {
                                    String oilTime = sysOilReport.getOilTime();
                                    LogDog.e("oilTime=" + oilTime);
                                    if (oilTime != null) {
                                        childBeans.setValue(sysOilReport.getOilTime());
                                    } else {
                                        childBeans.setValue("");
                                    }
                                } else if (fieldName.equals("oilQuantity")) {
                                    double oilQuantity = sysOilReport.getOilQuantity();
                                    LogDog.e("oilQuantity=" + oilQuantity);
                                    if (oilQuantity != 0) {
                                        childBeans.setValue(oilQuantity + "");
                                    } else {
                                        childBeans.setValue("");
                                    }
                                }
                            }
                            // Rendering waits for this response, so in edit mode the rows appear
                            // only after the report arrives.
                            setListViewDate(sysFieldForms, sysOilReport);
                        }
                    }

                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(AddOilInfo.this, content);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * Loads the approval flow for typeId 7 and the current user with a 20 s timeout. On 200 with
     * data the node array is read twice: once into wkFlowApplyBean, which addOil sends, and once
     * into wkFlowApplyList for the grid. Any other code sets isApproval, which blocks submit, and
     * empties the grid if nodes were loaded before.
     */
    private void initNewShenpi() {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        UserBean userBean = Utils.readOAuth(this);
        params.put("typeId", 7);
        params.put("applyUserId", userBean.userId);
        String url = Constants.URL_SERVER2 + "api/activiti/wk/flow/task/getWkFlowApplyInfo";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(20000);
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "=" + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
        }
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i("审批人信息content=" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    msg = jsonObject.getString("msg").trim();
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        // The grid becomes visible on any 200 answer, even one without data.
                        gridView.setVisibility(View.VISIBLE);
                        if (jsonObject.has("data") && !jsonObject.isNull("data")) {
                            wkFlowApplyList = new ArrayList<>();
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            JSONArray wkFlowApplyNodeList = dataObject.getJSONArray("wkFlowApplyNodeList");
                            int length = wkFlowApplyNodeList.length();
                            wkFlowApplyBean = new WkFlowApplyBean();
                            WkFlowApplyBean.DataBean dataBean2 = new WkFlowApplyBean.DataBean();

                            int flowId = dataObject.getInt("flowId");
                            dataBean2.setFlowId(flowId);

                            boolean hideParams = dataObject.getBoolean("hideParams");
                            dataBean2.setHideParams(hideParams);

                            List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean> dataBean1List = new ArrayList<>();
                            for (int x = 0; x < length; x++) {
                                WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean wkFlowApplyNodeListBean = new WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean();

                                JSONObject object = wkFlowApplyNodeList.getJSONObject(x);

                                int approverType = object.getInt("approverType");
                                wkFlowApplyNodeListBean.setApproverType(approverType);

                                int countersignFlag = object.getInt("countersignFlag");
                                wkFlowApplyNodeListBean.setCountersignFlag(countersignFlag);

                                int delFlag = object.getInt("delFlag");
                                wkFlowApplyNodeListBean.setDelFlag(delFlag);

                                boolean hideParams1 = object.getBoolean("hideParams");
                                wkFlowApplyNodeListBean.setHideParams(hideParams1);

                                String nodeName = object.getString("nodeName");
                                wkFlowApplyNodeListBean.setNodeName(nodeName);

                                int nodeSort = object.getInt("nodeSort");
                                wkFlowApplyNodeListBean.setNodeSort(nodeSort);

                                int nodeType = object.getInt("nodeType");
                                wkFlowApplyNodeListBean.setNodeType(nodeType);

                                String roleIds = object.getString("roleIds");
                                wkFlowApplyNodeListBean.setRoleIds(roleIds);

                                String userIds = object.getString("userIds");
                                wkFlowApplyNodeListBean.setUserIds(userIds);

                                // Nodes without userList get an empty list, so putApprove can
                                // iterate the users of every node.
                                if (object.has("userList")) {
                                    JSONArray userList = object.getJSONArray("userList");

                                    List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean> userListBeanList = new ArrayList<>();
                                    int length1 = userList.length();
                                    for (int y = 0; y < length1; y++) {
                                        JSONObject object1 = userList.getJSONObject(y);
                                        WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean userListBean = new WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean();

                                        String nickName = object1.getString("nickName");
                                        userListBean.setNickName(nickName);

                                        int userId = object1.getInt("userId");
                                        userListBean.setUserId(userId);

                                        userListBeanList.add(userListBean);
                                    }
                                    wkFlowApplyNodeListBean.setUserList(userListBeanList);
                                } else {
                                    wkFlowApplyNodeListBean.setUserList(new ArrayList<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean>());
                                }

                                dataBean1List.add(wkFlowApplyNodeListBean);
                            }

                            dataBean2.setWkFlowApplyNodeList(dataBean1List);
                            wkFlowApplyBean.setDataBean(dataBean2);
                            LogDog.e(wkFlowApplyBean.toString());

                            for (int x = 0; x < length; x++) {
                                JSONObject object = wkFlowApplyNodeList.getJSONObject(x);
                                WkFlowApply wkFlowApply = new WkFlowApply();
                                if (object.has("userList")) {
                                    JSONArray userList = object.getJSONArray("userList");
                                    List<Approval> approvals = new ArrayList<>();
                                    int length1 = userList.length();
                                    for (int y = 0; y < length1; y++) {
                                        JSONObject object1 = userList.getJSONObject(y);
                                        Approval approval = new Approval();
                                        String nickName = object1.getString("nickName");
                                        approval.setName(nickName);

                                        // userId is read as a string here for Approval, while the
                                        // first pass read it as an int for the submit bean.
                                        String userId = object1.getString("userId");
                                        approval.setId(userId);

                                        approvals.add(approval);
                                    }
                                    wkFlowApply.setApprovals(approvals);
                                    wkFlowApply.setApprovalList(approvals);
                                }
                                if (object.has("nodeName") && !object.isNull("nodeName")) {
                                    String nodeName = object.getString("nodeName");
                                    wkFlowApply.setNodeName(nodeName);
                                }
                                int nodeType = object.getInt("nodeType");
                                wkFlowApply.setNodeType(nodeType);

                                if (object.has("ccFlag") && !object.isNull("ccFlag")) {
                                    int ccFlag = object.getInt("ccFlag");
                                    wkFlowApply.setCcFlag(ccFlag);
                                }

                                if (object.has("userIds") && !object.isNull("userIds")) {
                                    String userIds = object.getString("userIds");
                                    wkFlowApply.setUserIds(userIds);
                                }

                                int countersignFlag = object.getInt("countersignFlag");
                                wkFlowApply.setCountersignFlag(countersignFlag);

                                wkFlowApplyList.add(wkFlowApply);
                            }
                            LogDog.i(wkFlowApplyList.size());
                            // One slot per node, cleared by the remove action.
                            mDeptList3 = new FileBean[wkFlowApplyList.size()];

                            final AddYongCheShenPiAdapter shenPiAdapter = new AddYongCheShenPiAdapter(wkFlowApplyList, AddOilInfo.this, 0);
                            gridView.setAdapter(shenPiAdapter);

                            // Adding users for node x builds its selection tree from the copy tree
                            // the first time and reuses it from treemdMap afterwards, so choices
                            // made earlier show again on reopening.
                            shenPiAdapter.setOnItemAddClick(new AddYongCheShenPiAdapter.onItemAddClick() {
                                @Override
                                public void onItemAddClick(final int x, TextView textView, TextView textView1) {
                                    List<TreeModel> treeModelList = treemdMap.get(x);

                                    if (treeModelList == null) {
                                        treeModelList = initDatas();
                                        treemdMap.put(x, treeModelList);
                                        TreeUtil.getInstance().toTree(treeModelList);

                                        addShenPiRen(x, shenPiAdapter, treeModelList);

                                    } else {
                                        addShenPiRen(x, shenPiAdapter, treeModelList);
                                    }

                                }
                            });

                            shenPiAdapter.setOnItemRemoveClick(new AddYongCheShenPiAdapter.OnItemRemoveClick() {
                                @Override
                                public void OnItemRemoveClick(final int x, TextView textView, TextView textView1) {
                                    // Clears slot x and redraws the grid.
                                    mDeptList3[x] = null;
                                    shenPiAdapter.notifyDataSetChanged();
                                }
                            });

                            shenPiAdapter.setOnItemLookAllClick(new AddYongCheShenPiAdapter.onItemLookAllClick() {
                                @Override
                                public void onItemLookAllClick(final int x, List<Approval> approvals) {
                                    showAllDialog(x, approvals);
                                }
                            });
                        }

                    } else {
                        isApproval = true;
                        AbToastUtil.showToast(getApplicationContext(), msg);
                        if (wkFlowApplyList != null) {
                            wkFlowApplyList.clear();
                            AddYongCheShenPiAdapter adapter = new AddYongCheShenPiAdapter(wkFlowApplyList, AddOilInfo.this, 0);
                            gridView.setAdapter(adapter);
                        }
                    }
                } catch (Exception e) {
                    LogDog.i("content" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int i, String content, Throwable throwable) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(throwable);
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    private CopyBean copyBean;

    /**
     * Loads the company user tree (type 2) into copyBean with Gson, walking four levels of
     * children by hand. Each level's hand-read list replaces what Gson mapped for it. Anything
     * below the fourth level comes from Gson's mapping of the fourth-level beans, which initDatas
     * hands to buildTree.
     */
    private void getCopyData() {
        showLoading();
        UserBean userBean = Utils.readOAuth(AddOilInfo.this);
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(AddOilInfo.this);
        AbRequestParams params = new AbRequestParams();
        params.put("companyId", userBean.companyId);
        params.put("type", 2);
        String url = Constants.URL_SERVER2 + "system/tree/getWrappedUserDataTree";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i("抄送人:" + content);
                LogDog.i(statusCode);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Without a data key copyBean stays as it was, which is null before the first
                    // success.
                    if (jsonObject.has("data")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        Gson gson = new Gson();
                        copyBean = new CopyBean();
                        List<CopyBean.DataBean> dataBeans = new ArrayList<>();
                        for (int x = 0; x < jsonArray.length(); x++) {
                            JSONObject jsonObject6 = jsonArray.getJSONObject(x);

                            CopyBean.DataBean dataBean = gson.fromJson(jsonObject6.toString(), new TypeToken<CopyBean.DataBean>() {
                            }.getType());

                            dataBeans.add(dataBean);

                            if (jsonObject6.has("children")) { // 1级
                                List<CopyBean.DataBean.ChildrenBeanX> childrenBeanX = new ArrayList<>();
                                JSONArray content1 = jsonObject6.getJSONArray("children");
                                for (int y = 0; y < content1.length(); y++) { // 2级
                                    JSONObject object1 = content1.getJSONObject(y);
                                    CopyBean.DataBean.ChildrenBeanX childrenBeansX = gson.fromJson(object1.toString(), new TypeToken<CopyBean.DataBean.ChildrenBeanX>() {
                                    }.getType());

                                    childrenBeanX.add(childrenBeansX);

                                    if (object1.has("children")) {
                                        List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> childrenBeans = new ArrayList<>();
                                        JSONArray content2 = object1.getJSONArray("children");
                                        for (int z = 0; z < content2.length(); z++) {// 3级
                                            JSONObject jsonObject2 = content2.getJSONObject(z);

                                            CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean = gson.fromJson(jsonObject2.toString(), new TypeToken<CopyBean.DataBean.ChildrenBeanX.ChildrenBean>() {
                                            }.getType());

                                            childrenBeans.add(childrenBean);

                                            if (jsonObject2.has("children")) {

                                                List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> childrenBeans2 = new ArrayList<>();
                                                JSONArray content3 = jsonObject2.getJSONArray("children");

                                                for (int z2 = 0; z2 < content3.length(); z2++) {// 4级

                                                    JSONObject jsonObject4 = content3.getJSONObject(z2);
                                                    CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean1 = gson.fromJson(jsonObject4.toString(), new TypeToken<CopyBean.DataBean.ChildrenBeanX.ChildrenBean>() {
                                                    }.getType());
                                                    childrenBeans2.add(childrenBean1);
                                                }

                                                childrenBean.setChildren(childrenBeans2);

                                            }

                                        }
                                        childrenBeansX.setChildren(childrenBeans);
                                    }
                                }
                                dataBean.setChildren(childrenBeanX);
                            }
                        }

                        copyBean.setData(dataBeans);
                        LogDog.i("数量:" + copyBean.getData());
                    }

                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e(content);
                LogDog.e(error);
                dismissLoading();
                ToastUtil.showShortToast(AddOilInfo.this, "服务器返回异常");
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Selection tree per approval node index, built on first use by initDatas and then reused.
     */
    private Map<Integer, List<TreeModel>> treemdMap = new HashMap<>();

    /**
     * Flattens copyBean into TreeModel rows in depth-first order, each with its id and suffix. The
     * second constructor argument runs 0 to 3 here and from 4 up in buildTree. Org text: level 1
     * gets the level-0 title, a slash and its own label; level 2 copies it; level 3 appends the
     * level-2 title. With titles A, B and C that gives A/B, A/B and A/B/C. copyBean must have
     * loaded first.
     */
    private List<TreeModel> initDatas() {
        List<TreeModel> mTreeModels = new ArrayList<>();
        List<CopyBean.DataBean> data = copyBean.getData();
        for (int x = 0; x < data.size(); x++) {
            CopyBean.DataBean dataBean = data.get(x);
            TreeModel treeModel = new TreeModel(dataBean.getLabel(), 0, 1, 30);
            treeModel.setId(dataBean.getId());
            treeModel.setSuffix(dataBean.getSuffix());
            mTreeModels.add(treeModel);

            List<CopyBean.DataBean.ChildrenBeanX> children = dataBean.getChildren();
            if (children != null) {
                for (int y = 0; y < children.size(); y++) {
                    CopyBean.DataBean.ChildrenBeanX childrenX = children.get(y);
                    String label = childrenX.getLabel();

                    TreeModel treeModel2 = new TreeModel(label, 1, 1, 20);
                    treeModel2.setId(childrenX.getId());
                    treeModel2.setSuffix(childrenX.getSuffix());
                    mTreeModels.add(treeModel2);

                    treeModel2.setOrg_Str(treeModel.getTitle() + "/" + label);

                    List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> childrenBeans = childrenX.getChildren();
                    if (childrenBeans != null) {
                        for (int z = 0; z < childrenBeans.size(); z++) {
                            CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean = childrenBeans.get(z);
                            String label1 = childrenBean.getLabel();
                            TreeModel treeModel3 = new TreeModel(label1, 2, 1, 10);
                            treeModel3.setId(childrenBean.getId());
                            treeModel3.setSuffix(childrenBean.getSuffix());
                            treeModel3.setOrg_Str(treeModel2.getOrg_Str());
                            mTreeModels.add(treeModel3);
                            String type1 = childrenBean.getSuffix();

                            List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children2 = childrenBean.getChildren();
                            if (children2 != null) {
                                for (int x1 = 0; x1 < children2.size(); x1++) {
                                    CopyBean.DataBean.ChildrenBeanX.ChildrenBean itemBean = children2.get(x1);
                                    String label2 = itemBean.getLabel();
                                    TreeModel model = new TreeModel(label2, 3, 1, 10);
                                    model.setId(itemBean.getId());
                                    model.setSuffix(itemBean.getSuffix());
                                    model.setOrg_Str(treeModel3.getOrg_Str() + "/" + treeModel3.getTitle());
                                    mTreeModels.add(model);

                                    List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children4 = itemBean.getChildren();
                                    if (children4 != null) {
                                        // buildTree returns the same list it was given, so this
                                        // reassignment leaves mTreeModels the same object.
                                        mTreeModels = buildTree(children4, mTreeModels, 4, model);
                                    }
                                }
                            }
                        }

                    }

                }
            }

        }
        return mTreeModels;
    }

    /**
     * Appends each child right after its parent and recurses with x + 1. Each child's org text is
     * the parent's org text, a slash and the parent's title. The list is changed in place and
     * returned, so ignoring the return value of the recursive call loses nothing.
     */
    private List<TreeModel> buildTree(List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children4, List<TreeModel> mTreeModels, int x, TreeModel parent) {
        for (int i = 0; i < children4.size(); i++) {
            CopyBean.DataBean.ChildrenBeanX.ChildrenBean itemBean = children4.get(i);
            String label2 = itemBean.getLabel();
            TreeModel model = new TreeModel(label2, x, 1, 10);
            model.setId(itemBean.getId());
            model.setSuffix(itemBean.getSuffix());
            model.setOrg_Str(parent.getOrg_Str() + "/" + parent.getTitle());
            mTreeModels.add(model);
            List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children5 = itemBean.getChildren();
            if (children5 != null) {
                buildTree(children5, mTreeModels, x + 1, model);
            }
        }
        return mTreeModels;
    }


    /**
     * Shows the user picker for approval node x. Users the server set for the node are marked
     * selected and locked (clickExpand), so showTree and searchCopy refuse to unselect them. OK
     * collects every selected user row, writes the names to the grid model, and writes the users
     * plus comma-joined ids to node x of wkFlowApplyBean; ids 12 and 34 become 12,34.
     */
    private void addShenPiRen(final int x, final AddYongCheShenPiAdapter shenPiAdapter, final List<TreeModel> treeModelList) {
        LogDog.i("点击了第" + x);
        View inflate = LayoutInflater.from(this).inflate(R.layout.addyong_all_list_dept, null);
        final ListView listView = inflate.findViewById(R.id.lv_dept_select);
        final ListView lv_dept_select_search = inflate.findViewById(R.id.lv_dept_select_search);
        TextView tvOk = inflate.findViewById(R.id.tv_ok);
        final TextView tv_1 = inflate.findViewById(R.id.tv_1);
        final TextView tv_2 = inflate.findViewById(R.id.tv_2);
        final RelativeLayout rl_search = inflate.findViewById(R.id.rl_search);
        final ImageView iv_delete = inflate.findViewById(R.id.iv_delete);
        TextView closeBtn = (TextView) inflate.findViewById(R.id.single_select_close_btn);
        final EditText editText = inflate.findViewById(R.id.et);
        TextView btn_search = inflate.findViewById(R.id.btn_search);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbDialogUtil.removeDialog(AddOilInfo.this);
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().isEmpty()) {
                    iv_delete.setVisibility(View.GONE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInputView(AddOilInfo.this);
                    searchCopy(editText, lv_dept_select_search, treeModelList);
                    return true;
                }
                return false;
            }
        });
        // The first tab shows the search box and hides the tree; the second builds a new tree
        // adapter each time it is chosen.
        tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_search.setVisibility(View.VISIBLE);

                tv_1.setTextColor(getResources().getColor(R.color.cFF1890FF));
                tv_2.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                listView.setVisibility(View.GONE);
            }
        });
        tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.setVisibility(View.VISIBLE);
                showTree(listView, treeModelList, x);
                rl_search.setVisibility(View.GONE);
                tv_1.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                tv_2.setTextColor(getResources().getColor(R.color.cFF1890FF));
                lv_dept_select_search.setVisibility(View.GONE);
            }
        });
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchCopy(editText, lv_dept_select_search, treeModelList);
            }
        });
        // Ids of the users the server set for this node, matched against tree ids as strings.
        List<Approval> approvals = wkFlowApplyList.get(x).getApprovals();
        Set<String> strings = new HashSet<>();
        if (approvals != null) {
            for (int y = 0; y < approvals.size(); y++) {
                Approval approval = approvals.get(y);
                String id = approval.getId();
                strings.add(id);
                approval.setClickExpand(true);
            }
        }
        int size = treeModelList.size();
        for (int y = 0; y < size; y++) {
            TreeModel treeModel = treeModelList.get(y);
            if (strings.contains(treeModel.getId() + "")) {
                LogDog.e(treeModel.getId());
                LogDog.e(treeModel.getTitle());
                treeModel.setClickExpand(true);
                treeModel.setSelect(true);
            }
        }

        // The dialog is shown before OK gets its listener, but both happen in this same
        // main-thread call, before any tap can be handled.
        AbDialogUtil.showDialog(inflate);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Approval> approvalList = new ArrayList<>();
                List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean> userListBeans = new ArrayList<>();
                for (int i = 0; i < treeModelList.size(); i++) {
                    TreeModel treeModel = treeModelList.get(i);
                    // Only rows with suffix user count; Objects.equals also accepts a null suffix
                    // without throwing.
                    if (treeModel.isSelect() && Objects.equals(treeModel.getSuffix(), "user")) {
                        Approval approval = new Approval();
                        approval.setId(treeModel.getId() + "");
                        approval.setName(treeModel.getTitle());
                        approvalList.add(approval);

                        WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean bean = new WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean();
                        bean.setUserId(treeModel.getId());
                        bean.setNickName(treeModel.getTitle());
                        userListBeans.add(bean);
                    }
                }
                WkFlowApply wkFlowApply = wkFlowApplyList.get(x);
                wkFlowApply.setApprovalList(approvalList);
                shenPiAdapter.notifyDataSetChanged();

                StringBuffer id = new StringBuffer();

                for (int y = 0; y < approvalList.size(); y++) {
                    String id1 = approvalList.get(y).getId();
                    if (approvalList.size() == 1) {
                        id.append(id1);
                    } else {
                        if (y == approvalList.size() - 1) {
                            id.append(id1);
                        } else {
                            id.append(id1);
                            id.append(",");
                        }
                    }
                }
                LogDog.i("userIds=" + id.toString());
                wkFlowApply.setUserIds(id.toString());

                WkFlowApplyBean.DataBean dataBean = wkFlowApplyBean.getDataBean();
                List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean> wkFlowApplyNodeList = dataBean.getWkFlowApplyNodeList();
                WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean wkFlowApplyNodeListBean = wkFlowApplyNodeList.get(x);
                wkFlowApplyNodeListBean.setUserList(userListBeans);
                wkFlowApplyNodeListBean.setUserIds(id.toString());
                AbDialogUtil.removeDialog(AddOilInfo.this);
            }
        });

    }

    private TreeAdapter treeAdapter;

    /**
     * Only user rows toggle here, and locked rows answer with a toast instead.
     */
    private void showTree(ListView listView, List<TreeModel> treeModelList, int x) {
        List<Approval> approvalList = wkFlowApplyList.get(x).getApprovalList();
        treeAdapter = new TreeAdapter(listView, AddOilInfo.this, treeModelList, approvalList);
        listView.setAdapter(treeAdapter);
        treeAdapter.setOnTreeNodeClickListener(new TreeBaseAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(final TreeModel treeNode, int position) {
                if (Objects.equals(treeNode.getSuffix(), "user")) {
                    boolean select = treeNode.isSelect();
                    if (treeNode.isClickExpand()) {
                        treeNode.setClickExpand(true);
                        ToastUtil.showShortToast(AddOilInfo.this, "后台配置的数据,不可修改");
                    } else {
                        treeNode.setSelect(!select);
                        treeAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Matches user rows whose title contains the trimmed text, case-sensitively. The results are
     * the same TreeModel objects as the tree, so a toggle here changes what OK in addShenPiRen
     * reads.
     */
    private void searchCopy(EditText et, ListView listView, final List<TreeModel> treeModelList) {
        String trim = et.getText().toString().trim();
        LogDog.e("搜索:" + trim);
        if (TextUtils.isEmpty(trim)) {
            ToastUtil.showShortToast(AddOilInfo.this, "请输入姓名再搜索!");
            return;
        }
        final List<TreeModel> treeModels = new ArrayList<>();
        for (int x = 0; x < treeModelList.size(); x++) {
            TreeModel treeModel = treeModelList.get(x);
            String title = treeModel.getTitle();
            String suffix = treeModel.getSuffix();
            LogDog.e(title);
            LogDog.e(suffix);
            if (title != null && title.contains(trim) && Objects.equals(suffix, "user")) {
                treeModels.add(treeModel);
            }
        }
        LogDog.e(treeModels.size());
        if (treeModels.size() == 0) {
            ToastUtil.showShortToast(AddOilInfo.this, "未搜索到数据!");
        } else {
            listView.setVisibility(View.VISIBLE);
            // Each search builds a new adapter and click listener over its own result list.
            final AllYongCheSimpleTreeAdapter allYongCheSimpleTreeAdapter = new AllYongCheSimpleTreeAdapter(AddOilInfo.this, treeModels);
            listView.setAdapter(allYongCheSimpleTreeAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TreeModel treeNode = treeModels.get(position);
                    boolean select = treeNode.isSelect();
                    if (treeNode.isClickExpand()) {
                        ToastUtil.showShortToast(AddOilInfo.this, "后台配置的数据,不可修改");
                    } else {
                        treeNode.setSelect(!select);
                        allYongCheSimpleTreeAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Shows every approver name of a node in a closable grid dialog.
     */
    private void showAllDialog(int position, List<Approval> approvals) {
        final CloseDialog dialog = new CloseDialog(AddOilInfo.this);
        dialog.setContentView(R.layout.addyong_look_all_dialog);
        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        GridView gridView_name = (GridView) dialog.findViewById(R.id.gridView_name);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < approvals.size(); i++) {
            Approval approval = approvals.get(i);
            list.add(approval.getName());
        }
        YongcheNameAllAdapter yongcheNameAllAdapter = new YongcheNameAllAdapter(AddOilInfo.this, list);
        gridView_name.setAdapter(yongcheNameAllAdapter);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 设置提交按钮背景资源
     */
    private void setSumbitBackgroundResource() {
        // Blue when checkSumbitDate passes and red otherwise. Called after row edits, photo
        // changes and taps in mode 0.
        boolean b = checkSumbitDate();
        LogDog.e("setSumbitBackgroundResource" + b);
        if (b) {
            btnSubmit.setBackgroundResource(R.drawable.selector_btn_b);
        } else {
            btnSubmit.setBackgroundResource(R.drawable.selector_btn_r);
        }
    }

    /**
     * 校验必填数据
     *
     * @return
     */
    private boolean checkSumbitDate() {
        // Looser than check: it ignores showFlag and zero values and stops at the first required
        // row whose value is empty, or whose photo list is empty for the two photo rows.
        List<SysFieldForm> sysFieldForms = startCarBean.getSysFieldFormList();
        for (int x = 0; x < sysFieldForms.size(); x++) {
            SysFieldForm sysFieldForm = sysFieldForms.get(x);
            String value = sysFieldForm.getValue();
            int requiredFlag = sysFieldForm.getRequiredFlag();//1必填
            String fieldName = sysFieldForm.getFieldName();
            if (requiredFlag == 1 && fieldName.equals("beforeRefuelImageFileIds")) {
                if (mAgoSelected.size() == 0) {
                    return false;
                }
            } else if (requiredFlag == 1 && fieldName.equals("pictureFileIds")) {
                if (mSelected.size() == 0) {
                    return false;
                }
            } else if (requiredFlag == 1 && TextUtils.isEmpty(value)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 取消提交按钮背景资源
     */
    private void cancelSubmitBackground() {
        // Sets the submit button to the red style without checking the rows.
        btnSubmit.setBackgroundResource(R.drawable.selector_btn_r);
    }

    /**
     * Sends the add_cheer analytics event with the base data from UpUtils plus the current address
     * text.
     */
    private void upDataClick() {
        Map<String, Object> baseData = UpUtils.getUpBaseData(this);
        baseData.put("add_oil_address", etAddr.getText().toString());
        MobclickAgent.onEventObject(this, "add_cheer", baseData);
    }
}
