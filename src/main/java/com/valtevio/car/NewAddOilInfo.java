/*
 * Screen for creating, resubmitting or viewing a refuel report whose form comes from the server at
 * runtime. The field groups are loaded first and flattened into one SysFieldForm list held by
 * startCarBean. setListViewDate then inflates one row per field into ll_info_add and tags each row
 * with its field name so later refreshes can find it. Row widgets write straight back into their
 * SysFieldForm, which makes that list the shared store read by check(), checkSumbitDate() and the
 * JSON builder in addOil(). On submit, before photos are uploaded, then after photos, then the
 * report is posted; when the post fails the entry is saved locally through OilDao. Location fixes
 * fill the coordinate and address boxes, and an optional approval flow lets the user pick
 * approvers from a department tree.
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
import android.text.InputFilter;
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
import com.valtevio.car.adapter.AddWeiBaoAdapter;
import com.valtevio.car.adapter.AddYongCheShenPiAdapter;
import com.valtevio.car.adapter.AllYongCheSimpleTreeAdapter;
import com.valtevio.car.adapter.IamgeDefuatAdapter;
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
import com.valtevio.car.dao.OilDao;
import com.valtevio.car.data.FileBean;
import com.valtevio.car.data.OilInfo;
import com.valtevio.car.data.UserBean;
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
import com.valtevio.car.util.NumberInputFilter;
import com.valtevio.car.util.PermissionsUtis;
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
 * Two launch extras drive the behaviour. reportId 0 means a new report; any other value loads that
 * report before any row is drawn. type 0 fills defaults such as the first option of each picker
 * and the user's bound vehicle. type 1 always attaches an approval flow and posts to the resubmit
 * endpoint. type 2 greys several rows and blocks vehicle selection, tank-status taps, photo
 * capture and some text edits.
 */
public class NewAddOilInfo extends BaseActivity {
    /**
     * Taps reach carClick through the annotation's click attribute. The same label shows the
     * chosen vehicle name, and it is handed to FindCarDialog and ByCarSelectDialog together with
     * etCarNum.
     */
    @AbIocView(id = R.id.et_oil_carNumber2, click = "carClick")
    TextView etCarNum2;
    /**
     * Receives the alias or superior name picked in the vehicle dialog. addData stores its trimmed
     * text as the car code of an offline record.
     */
    @AbIocView(id = R.id.et_oil_carNumber)
    EditText etCarNum;

    /**
     * Only addData reads this label, as the offline record's pay type. The pay type used for
     * submission is the value of the payment SysFieldForm instead.
     */
    @AbIocView(id = R.id.sp_pay_type)
    TextView spPayType;

    /**
     * Filled on the main thread by locationHandler after coordinate conversion. addOil sends this
     * text only for new reports, and the photo stamp also reads it.
     */
    @AbIocView(id = R.id.et_longitude)
    EditText etLongitude;
    @AbIocView(id = R.id.et_latitude)
    EditText etLatitude;
    /**
     * Set from the first accepted address with the "中国" text removed, plus the location
     * description after a comma when there is one. For new reports addOil sends it as oilSite when
     * it is not empty, and it then replaces any oilSite field value in the body.
     */
    @AbIocView(id = R.id.et_oil_addr)
    EditText etAddr;
    @AbIocView(id = R.id.btn_oil_submit)
    Button btnSubmit;

    @AbIocView(id = R.id.tv_account)
    TextView tvAccount;

    private UserBean userBean;
    private SharedPreferences mPref;
    private ProgressDialog mProgressDialog;
    /**
     * Becomes true once a fix with a non-empty address has been applied; while it is true the
     * listener ignores further fixes. Both photo buttons reset it to false before restarting the
     * location service, so each capture can refresh the coordinates, address and bdTime used in
     * the stamp.
     */
    private boolean isLocation;
    private LocationService locService;

    private String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "jobmanage";
    private String dir2 = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "jobmanage2";

    /**
     * Fixed once in onCreate, so every offline record that addData saves while this screen lives
     * carries the same timestamp, however many times posting fails.
     */
    private String addIOilTimeStamp;

    @AbIocView(id = R.id.btn_back, click = "backClick")
    Button btnBack;

    private static final int GET_PERMISSION_REQUEST = 100; //权限申请自定义码
    //地址
    private String addressStr;
    /**
     * Vehicle bound to the user, loaded by getData1. carNumberShowAndGone falls back to its
     * vehicle id when startCarBean has no vehicle yet.
     */
    private CarInfoBean carInfoBean;

    /**
     * Holds the flattened list of all form fields plus the chosen vehicle id. loadData creates it,
     * so any method that reads it depends on the field-form request having succeeded; before that
     * it is null.
     */
    private StartCarBean startCarBean;
    /**
     * Option lists filled by initSpinnerOilType1 and initUseType. They stay null until those
     * requests succeed, and the pickers opened from setListViewDate read them when tapped.
     */
    List<String> oilType1;
    List<String> oilUse;
    private TreeAdapter treeAdapter;
    private int reportId;
    private int type;

    private CopyBean copyBean;
    /**
     * Set when the approval-flow request answers with a code other than 200; check() then refuses
     * every submission on this screen.
     */
    private boolean isApproval;
    private LinearLayout rl_approval;
    private MyGridView gridView;
    /**
     * For new reports this comes from the report-setting request. When it is 1, addOil attaches
     * the wkFlowApply block and check() requires wkFlowApplyBean to be loaded.
     */
    private int approveFlag; //1表示需要审批
    private String msg;
    /**
     * Parallel to wkFlowApplyBean's node list by index. This list feeds the approver grid, the
     * bean is serialised into the request, and the OK handler in addShenPiRen updates both at the
     * same position.
     */
    private List<WkFlowApply> wkFlowApplyList;
    private WkFlowApplyBean wkFlowApplyBean;
    /**
     * Container for every dynamic row. Each child's tag is its field name, and the refresh methods
     * look up rows by that tag, so every child must carry a String tag.
     */
    private LinearLayout ll_info_add;

    /**
     * Static grids shared by all instances of this screen. init() fills them once from a bundled
     * asset and c2s reads them. X takes the values at even positions of that stream and Y the
     * values at odd positions. initXY treats non-zero entries at indexes 6 and 90 as proof that
     * loading has already happened.
     */
    public static final double[] X = new double[297000];
    public static final double[] Y = new double[297000];

    /**
     * Main-thread dispatcher for work started on other threads. Code 0 starts submission, 1 closes
     * the loading dialog, 2 and 5 push the after and before photo lists into their fields and
     * redraw the grids, and 4 posts the report once uploads are done.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The analytics event goes first. The upload chain then starts with before
                    // photos; putAgoImage hands over to putImage, which ends by sending code 4.
                    upDataClick();
                    putAgoImage();
                    break;
                case 1:
                    //关闭上传提示框
                    dismissLoading();
                    break;
                case 2:
                    // mSelected is the list that onActivityResult or imageCompress just appended
                    // to. setImageData gives that same list object to the field, so the field and
                    // the activity keep sharing it.
                    setImageData(mSelected);
                    setSubmitBackgroundResource();

                    break;
                case 3:
                    String result = (String) msg.obj;
                    LogDog.i("result=" + result);
                    if (TextUtils.isEmpty(result)) {
                        //存放入数据库
                        addData();
                        AbToastUtil.showToast(NewAddOilInfo.this, "服务器返回数据异常！");
                    } else {
                        if (result.contains("net_error_time_out")) {
                            //存放入数据库
                            Utils.appendMethodB("加油记录-请求成功返回的时间：" + Utils.getTime() + "\n接口名称：api/Refueling/driving\n请求成功返回的Content：" + result + "\n");
                            addData();
                            AbToastUtil.showToast(NewAddOilInfo.this, "连接服务器超时！");
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                if (jsonObject.has("TKMSG")) {
                                    String tk = jsonObject.getString("TKMSG");
                                    showSaveDialog(tk);
                                } else {
                                    int code = jsonObject.getInt("code");
                                    String resultMsg = jsonObject.getString("msg");
                                    if (code == 200) {
                                        AbToastUtil.showToast(NewAddOilInfo.this, "数据提交成功!");
                                        //操作成功，删除当前文件夹中的所有图片
                                        try {
                                            Utils.deleteFileD(new File(dir));
                                        } catch (Exception e) {
                                        }
                                        setResult(RESULT_OK);
                                        finish();
                                    } else {
                                        if (!TextUtils.isEmpty(resultMsg) && resultMsg.equals("该数据记录已存在，请确认！")) {
                                            AbToastUtil.showToast(NewAddOilInfo.this, "数据提交成功!");
                                            finish();
                                        } else {
                                            fileIdList.clear();
                                            fileIdAgoList.clear();
                                            btnSubmit.setClickable(true);
                                            addData();
                                            AbToastUtil.showToast(NewAddOilInfo.this, resultMsg);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Utils.appendMethodB("加油记录-请求成功返回的时间：" + Utils.getTime()
                                        + "\n接口名称：api/Refueling/driving\n请求成功返回的Content：" + result + "\n异常:" + e.getLocalizedMessage());

                            }
                        }
                    }
                    break;
                case 4:
                    // Code 4 comes from putImage, either at once when nothing needs uploading or
                    // when the last upload brings fileIdList up to mSelected's size.
                    addOil();
                    break;
                case 5:
                    // Before-photo counterpart of code 2, sent after a before photo has been
                    // stored and stamped.
                    setAgoImageData(mAgoSelected);
                    setSubmitBackgroundResource();
                    break;
            }
        }
    };

    /**
     * Looks up the oil card bound to vehicleId. On code 200 with data it writes the card number
     * into the oilCardId field's value and the card id into oilCardId, then refreshes the card
     * row. Parse errors and network failures are only logged, and earlier card values stay in
     * place. The callback reads startCarBean, so the form must already be loaded.
     */
    private void getOilCardInfo(int vehicleId) {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams mParams = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/Refueling/getVehicleBindCard/" + vehicleId;
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, mParams,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        //调用或上传接口成功
                        LogDog.i(content);
                        try {
                            JSONObject obj = new JSONObject(content);
                            // getString converts a numeric code to text, so both "200" and 200 in
                            // the response pass this test.
                            if (obj.getString("code").equals("200")) {
                                if (obj.has("data")) {
                                    JSONObject jsonObject = obj.getJSONObject("data");
                                    Gson gson = new Gson();
                                    OilcardBean oilcardBean = gson.fromJson(jsonObject.toString(),
                                            new TypeToken<OilcardBean>() {
                                            }.getType());
                                    List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                                    for (int i = 0; i < sysFieldFormList.size(); i++) {
                                        SysFieldForm sysFieldForm = sysFieldFormList.get(i);
                                        String fieldName = sysFieldForm.getFieldName();
                                        // The card number becomes the field's display value. The
                                        // numeric id goes separately into oilCardId, because
                                        // addOil never sends the oilCardId field as text and adds
                                        // the id instead.
                                        if (fieldName.equals("oilCardId")) {
                                            sysFieldForm.setValue(oilcardBean.getOilNumber());
                                        }
                                    }
                                    oilCardId = oilcardBean.getOilcardId();
                                    // Only the card row is refreshed here; the balance row keeps
                                    // its state.
                                    isCarNumberShow();
                                }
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
                        LogDog.e(content);
                        LogDog.e(error);
                    }
                });
    }

    /**
     * Loads the department tree of oil cards and opens the card picker. ptApprovals gets one
     * Approval per department, each carrying its cars, and contextMap indexes cars by vehicle id
     * so the search callback can scan a flat set. Picking an entry copies its card number into the
     * given field and TextView and its id into oilCardId.
     */
    private void initCarCardInfo(SysFieldForm sysFieldForm, TextView tvValue) {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        String url = Constants.URL_SERVER2 + "api/tree/freedomOilCardDeptTree";
        LogDog.i(url);
        mAbHttpUtil.get(url,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        //调用或上传接口成功
                        LogDog.i("油卡数据:" + content);
                        // Both collections are shared with the vehicle picker in initCar, so they
                        // are cleared and rebuilt every time either picker opens.
                        ptApprovals.clear();
                        contextMap.clear();
                        dismissLoading();
                        try {
                            // 一级列表
                            JSONObject jsonObject = new JSONObject(content);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            int size = jsonArray.length();
                            for (int i = 0; i < size; i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                List<CarBean> carBeanList = new ArrayList<>();
                                Approval approval = new Approval();
                                approval.setName(object.getString("name"));
                                approval.setId(object.getString("id"));
                                // clickExpand is read twice from the same key: as text for the
                                // checked flag and as a boolean for the expand flag.
                                approval.setChecked(object.getString("clickExpand"));
                                approval.setParentId(object.getString("parentId"));
                                approval.setTitle(object.getString("title"));
                                approval.setClickExpand(object.getBoolean("clickExpand"));
                                ptApprovals.add(approval);
                                if (object.has("carList")) {
                                    if (!object.isNull("carList")) {
                                        JSONArray carList = object.getJSONArray("carList");
                                        for (int j = 0; j < carList.length(); j++) {
                                            JSONObject carObj = carList.getJSONObject(j);
                                            CarBean carBean = new CarBean();
                                            if (carObj.has("vehicleCard")) {
                                                carBean.setVehicleCard(carObj.getString("vehicleCard"));
                                            }
                                            if (carObj.has("oilCardId")) {
                                                carBean.setOilCardId(carObj.getInt("oilCardId"));
                                            }
                                            // A missing card number becomes empty text, which
                                            // keeps the lower-casing in the search callback from
                                            // meeting null.
                                            if (carObj.has("oilNumber")) {
                                                carBean.setOilNumber(carObj.getString("oilNumber"));
                                            } else {
                                                carBean.setOilNumber("");
                                            }
                                            // A car without a vehicleId still appears under its
                                            // department but is left out of contextMap, so the
                                            // search cannot find it.
                                            if (carObj.has("vehicleId")) {
                                                carBean.setVehicleId(carObj.getInt("vehicleId"));
                                                contextMap.put(carBean.getVehicleId(), carBean);
                                            }
                                            carBeanList.add(carBean);
                                        }
                                        approval.setCarBeanList(carBeanList);
                                    }
                                }
                            }
                            LogDog.i(ptApprovals.size());
                            // An existing dialog is reused and only gets the new tree. Cancel and
                            // sure both set the field to null, so the next open builds a fresh
                            // dialog.
                            if (byOilNumberSelectDialog == null) {
                                byOilNumberSelectDialog = new ByOilNumberSelectDialog(NewAddOilInfo.this, ptApprovals, etCarNum2, 0, new Approval[ptApprovals.size()]);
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
                            byOilNumberSelectDialog.setSureCallBack(new ByOilNumberSelectDialog.sureCallBack() {
                                @Override
                                public void sure(Approval approval, String searchKey) {
                                    LogDog.i(approval.isSearch());
                                    LogDog.i("点击确定了:" + approval.toString());
                                    byOilNumberSelectDialog.dismiss();
                                    byOilNumberSelectDialog = null;
                                    // The picked entry's card id replaces oilCardId whether it
                                    // came from the tree or from a search hit.
                                    oilCardId = approval.getOilCardId();

                                    sysFieldForm.setValue(approval.getOilNumber());
                                    sysFieldForm.setOilCardId(approval.getOilCardId());
                                    tvValue.setText(approval.getOilNumber());
                                }
                            });
                            byOilNumberSelectDialog
                                    .setConfirmCallBack(new ByOilNumberSelectDialog.confirmCallBack() {
                                        @Override
                                        public void confirm(String query) {
                                            LogDog.e(query);
                                            // Search replaces the tree with a flat list. Each car
                                            // whose card number contains the query, ignoring case,
                                            // becomes a top-level Approval marked as a search hit
                                            // with parent id "-100". Example: the query "ab12"
                                            // matches the card "XAB123" but not "AB-12". Results
                                            // follow HashMap iteration order, so they are not
                                            // sorted.
                                            ptApprovals.clear();
                                            Set set = contextMap.entrySet();
                                            Iterator searchIter = set.iterator();
                                            while (searchIter.hasNext()) {
                                                Map.Entry entry = (Map.Entry) searchIter.next();
                                                CarBean carBean = (CarBean) entry.getValue();
                                                LogDog.i("carBean=" + carBean);
                                                String oilNumber = carBean.getOilNumber();
                                                oilNumber = oilNumber.toLowerCase();
                                                List list = new ArrayList();
                                                if (oilNumber.contains(query.toLowerCase())) {
                                                    LogDog.i(carBean.toString());
                                                    search(carBean, list);
                                                }
                                            }
                                            byOilNumberSelectDialog.notifyAdapter(ptApprovals);
                                        }

                                        // Each hit carries a one-element car list so the dialog
                                        // can treat it like a department with a single car.
                                        private void search(CarBean carBean, List list) {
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
                                            list.add(carBean);
                                            approval.setCarBeanList(list);
                                        }
                                    });
                        } catch (Exception e) {
                            LogDog.i("content" + e.getLocalizedMessage());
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
                        dismissLoading();
                        LogDog.e(content);
                        LogDog.e(error);
                        AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
                    }
                });
    }

    /**
     * Request codes that tell after photos (1) from before photos (2) in onActivityResult. Both
     * photo buttons set ocrCheck to false before launching the camera, so they use these two codes
     * and not TAKE_PIC_OCR_REQUEST_CODE.
     */
    private int TAKE_PIC_REQUEST_CODE = 1;
    private int TAKE_PIC_AGO_REQUEST_CODE = 2;
    /**
     * Server file ids for the after and before photos. They start with the ids of an existing
     * report and grow by one per successful upload. The upload chain compares their size with
     * mSelected and mAgoSelected to decide whether anything is left to send.
     */
    private List<String> fileIdList = new ArrayList<>(); //后
    private List<String> fileIdAgoList = new ArrayList<>(); //前
    /**
     * Paths or URLs shown in the after and before grids, capped at four by the photo buttons.
     * Entries of an existing report are server URLs and new ones are camera files; only entries
     * whose path contains "storage" are uploaded.
     */
    private List<String> mSelected = new ArrayList<>();
    private List<String> mAgoSelected = new ArrayList<>();
    private boolean ocrCheck;
    /**
     * Id of the chosen or bound oil card; 0 means none. addOil sends it only when it is non-zero
     * and some shown field currently holds the value "油卡".
     */
    private long oilCardId;

    /**
     * Time reported by the last accepted fix. Photos are stamped with it, or with the current time
     * in yyyy-MM-dd HH:mm:ss form while it is null.
     */
    protected String bdTime;
    private BDLocationListener mBdLocationListener;
    /**
     * Receives converted coordinates from the conversion callback, which can run on the
     * asset-loading thread, and writes them into the text boxes on the main thread.
     */
    Handler locationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            double longitude = b.getDouble("lo");
            double latitude = b.getDouble("la");
            etLongitude.setText(longitude + "");
            etLatitude.setText(latitude + "");
        }
    };
    private int TAKE_PIC_OCR_REQUEST_CODE = 5;

    Map<Integer, CarBean> contextMap = new HashMap<>();
    List<Approval> ptApprovals = new ArrayList<>();
    /**
     * Sized to the number of approval nodes; the remove callback of the approver grid clears the
     * slot at its position.
     */
    FileBean[] mDeptList3 = null;
    /**
     * Per-node cache of the flattened department tree. It is built on the first add for a node and
     * reused later, so ticks made earlier are kept.
     */
    private Map<Integer, List<TreeModel>> treemdMap = new HashMap<>();
    private ByCarSelectDialog byCarSelectDialog;
    private ByOilNumberSelectDialog byOilNumberSelectDialog;
    private AddWeiBaoAdapter mAgoAdapter;


    /**
     * Startup order matters. findView looks up the containers and then starts the field-form
     * request through getIntentData, initAccount fills the user label, initBtn wires submit, and
     * the timestamp is fixed before any offline save can happen. Location starts at once when
     * permission is held. Otherwise a toast is shown, a prompt is scheduled through
     * PermissionsUtis.delayedMethod, and onRequestPermissionsResult starts the service once
     * permission is granted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_new_add_oil_info);

        // userBean supplies the account label, the account of offline records and the name stamped
        // on photos.
        userBean = Utils.readOAuth(this);
        Log.d("###", "用户信息：" + userBean.toString());

        findView();
        initAccount();

        initBtn();

        addIOilTimeStamp = String.valueOf(System.currentTimeMillis());

        // Tapping the alias box opens a lookup dialog that receives both this box and the vehicle
        // label.
        etCarNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new FindCarDialog(NewAddOilInfo.this, etCarNum, etCarNum2).show();
            }
        });

        etCarNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                Log.e("onFocusChange: ", "111" + hasFocus);
                if (hasFocus == false) {
                    if (etCarNum.getText().toString() != null) {
                        etCarNum.getText().toString().equals("");
                    }
                }

            }
        });
        if (!PermissionsUtis.CheckLocationPermissions(this, this)) {
            Toast.makeText(this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
            PermissionsUtis.delayedMethod(new Runnable() {
                @Override
                public void run() {
                    //进入到这里代表没有权限.
                    initPermissionPopupWindow(NewAddOilInfo.this, getString(R.string.permission_location));
                }
            }, 500);
        } else {
            // The service has to exist before start; takeAgoPicClick and takePicClick also capture
            // nothing while locService is null.
            initLocService();
            locService.start();
        }
    }

    /**
     * getIntentData runs last because it starts the request whose callback adds rows to
     * ll_info_add, which must already be looked up by then.
     */
    private void findView() {
        rl_approval = (LinearLayout) findViewById(R.id.rl_approval);
        gridView = (MyGridView) findViewById(R.id.gridView);
        ll_info_add = (LinearLayout) findViewById(R.id.ll_info_add);
        getIntentData();
    }

    /**
     * Missing extras default to 0, which means a new report with editable defaults.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        reportId = intent.getIntExtra("reportId", 0);
        type = intent.getIntExtra("type", 0);
        initCarData();
        setTextViewColor();
    }

    /**
     * Any non-zero type starts the submit button in selector_btn_b, the background
     * setSubmitBackgroundResource uses when required data is complete; type 2 also greys the
     * account and vehicle labels.
     */
    private void setTextViewColor() {
        if (type != 0) {
            btnSubmit.setBackgroundResource(R.drawable.selector_btn_b);
        }
        if (type == 2) {
            tvAccount.setTextColor(getResources().getColor(R.color.cFF737373));
            etCarNum2.setTextColor(getResources().getColor(R.color.cFF737373));
        }
    }

    /**
     * Fetches the refuel form layout (bizType JY). Each data entry is a group with a name and a
     * formList of fields that Gson parses into SysFieldForm. On code 200 it asks for the bound
     * vehicle and then flattens the groups through loadData. A TKMSG key goes to showSaveDialog
     * and stops, and other codes toast the server message.
     */
    private void initCarData() {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams mParams = new AbRequestParams();

        String url = Constants.URL_SERVER2 + "api/system/fieldForm/getFieldFormGroupInfo";

        mParams.put("bizType", "JY");

        mAbHttpUtil.get(url, mParams,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        //调用或上传接口成功
                        LogDog.i("动态展示的数据:" + content);
                        dismissLoading();
                        try {
                            // 一级列表
                            JSONObject jsonObject = new JSONObject(content);
                            if (jsonObject.has("TKMSG")) {
                                String tk = jsonObject.getString("TKMSG");
                                showSaveDialog(tk);
                                return;
                            }
                            List<StartCarBean> startCarBeanList = new ArrayList<>();
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                Gson gson = new Gson();
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    StartCarBean startCarBean = new StartCarBean();
                                    List<SysFieldForm> sysFieldFormList = new ArrayList<>();
                                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                    JSONArray formList = jsonObject2.getJSONArray("formList");
                                    String groupName = jsonObject2.getString("groupName");
                                    for (int j = 0; j < formList.length(); j++) {
                                        JSONObject jsonObject3 = formList.getJSONObject(j);
                                        SysFieldForm sysFieldForm = gson.fromJson(jsonObject3.toString(),
                                                new TypeToken<SysFieldForm>() {
                                                }.getType());
                                        sysFieldFormList.add(sysFieldForm);
                                    }
                                    startCarBean.setGroupName(groupName);
                                    startCarBean.setSysFieldFormList(sysFieldFormList);
                                    startCarBeanList.add(startCarBean);
                                }
                                //获取绑定车辆的信息
                                getData1(NewAddOilInfo.this);
                                loadData(startCarBeanList);
                            } else {
                                AbToastUtil.showToast(getApplicationContext(), jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogDog.i("出车显示:" + e.getLocalizedMessage());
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
                        AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
                        dismissLoading();
                    }
                });
    }


    /**
     * Flattens the groups into one list. Before each group it inserts a synthetic header field
     * named "groupName" with dataType "1", whose label is the group name; setListViewDate turns
     * those into section titles. Example: groups A{f1, f2} and B{f3} become [A-header, f1, f2,
     * B-header, f3].
     */
    private void loadData(List<StartCarBean> startCarBeanList) {
        List<SysFieldForm> sysFieldFormListAll = new ArrayList<>();
        startCarBean = new StartCarBean();
        for (int i = 0; i < startCarBeanList.size(); i++) {
            String groupName = startCarBeanList.get(i).getGroupName();
            SysFieldForm giveGroupName = new SysFieldForm();
            giveGroupName.setFieldLabel(groupName);
            giveGroupName.setDataType("1");
            giveGroupName.setFieldName("groupName");
            sysFieldFormListAll.add(giveGroupName);
            sysFieldFormListAll.addAll(startCarBeanList.get(i).getSysFieldFormList());
        }
        startCarBean.setSysFieldFormList(sysFieldFormListAll);

        // For an existing report the rows are built in getDataInfo's callback, once values are
        // filled. type 1 shows the approval section and loads its data without asking the server
        // whether approval is needed.
        if (reportId != 0) {
            getDataInfo(reportId);
            if (type == 1) {
                rl_approval.setVisibility(View.VISIBLE);
                getCopyData();
                initNewShenpi();
            }
        } else {
            // New reports draw rows straight away with no saved values and then ask whether
            // approval is required.
            setListViewDate(sysFieldFormListAll, null);
            initApprovalType();
        }
    }

    /**
     * Reads the report setting for bizType 5. approveFlag 1 reveals the approval section and loads
     * both the recipient tree and the flow nodes, which check() and addOil then depend on; other
     * values leave approval hidden. Failures toast and leave approveFlag at 0.
     */
    private void initApprovalType() {
        showLoading();
        AbHttpUtil mAbHttpUtil1 = AbHttpUtil.getInstance(this);
        AbRequestParams mParams1 = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/getReportSetting";
        mParams1.put("bizType", "5");
        LogDog.e("url = " + url);
        mAbHttpUtil1.get(url, mParams1,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        //调用或上传接口成功
                        LogDog.i("获取是否需要审批流程:" + content);
                        dismissLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                                approveFlag = jsonObject2.getInt("approveFlag");
                                if (approveFlag == 1) {
                                    rl_approval.setVisibility(View.VISIBLE);
                                    //加载抄送人
                                    getCopyData();
                                    initNewShenpi();
                                }
                            } else {
                                AbToastUtil.showToast(getApplicationContext(), jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogDog.i("获取是否需要审批流程:" + e.getLocalizedMessage());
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
                        LogDog.e("content = " + content);
                        AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
                        dismissLoading();
                    }
                });
    }

    /**
     * Builds one row per field in list order, choosing a layout by field name and recording the
     * choice with setType. The codes are 1 photo grids, 2 tank status, 3 tap-to-pick values, 4
     * numeric input, 5 group header and 0 free text. Rows are appended to ll_info_add and tagged
     * with the field name. sysOilReport is non-null only when editing, and then the stored payment
     * runs the card-visibility pass.
     */
    private void setListViewDate(List<SysFieldForm> sysFieldFormList, SysOilReport sysOilReport) {

        for (int i = 0; i < sysFieldFormList.size(); i++) {
            final SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            String fieldName = sysFieldForm.getFieldName();
            String fieldLabel = sysFieldForm.getFieldLabel();
            int requiredFlag = sysFieldForm.getRequiredFlag();
            String value = sysFieldForm.getValue();
            int showFlag = sysFieldForm.getShowFlag();

            if (fieldName.equals("beforeRefuelImageFileIds") || fieldName.equals("pictureFileIds")) {
                sysFieldForm.setType(1);
                View inflate = LayoutInflater.from(this).inflate(R.layout.add_oil_itme_phone, null);
                TextView tv_read = (TextView) inflate.findViewById(R.id.tv_read);
                TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
                TextView tv_ago_photo = (TextView) inflate.findViewById(R.id.tv_ago_photo);
                GridView gridView_ago_photo = (GridView) inflate.findViewById(R.id.gridView_ago_photo);
                TextView btn_ago_oil_phote = (TextView) inflate.findViewById(R.id.btn_ago_oil_phote);
                tv_name.setText(fieldLabel);
                // tv_read marks a required field; INVISIBLE keeps its space, so labels stay
                // aligned whether or not the field is required.
                if (requiredFlag == 0) {
                    tv_read.setVisibility(View.INVISIBLE);
                } else {
                    tv_read.setVisibility(View.VISIBLE);

                }
                if (type == 2) {
                    btn_ago_oil_phote.setVisibility(View.GONE);
                    tv_ago_photo.setTextColor(getResources().getColor(R.color.cFF737373));
                }

                // For before photos, type 2 gets a plain image adapter and no capture button.
                // Other types get AddWeiBaoAdapter, whose item action removes that photo through
                // removeImageMethod with kind 0.
                if (fieldName.equals("beforeRefuelImageFileIds")) {
                    List<String> addOilAgoPaths = sysFieldForm.getAddOilAgoPaths();
                    if (addOilAgoPaths != null) {
                        //之前有值
                        if (type == 2) {
                            gridView_ago_photo.setAdapter(new IamgeDefuatAdapter(NewAddOilInfo.this, addOilAgoPaths));
                            btn_ago_oil_phote.setVisibility(View.GONE);
                        } else {
                            gridView_ago_photo.setAdapter(new com.valtevio.car.adapter.AddWeiBaoAdapter(NewAddOilInfo.this, addOilAgoPaths, new AddWeiBaoAdapter.OnItemClickClass() {
                                @Override
                                public void OnItemClick(View v, String Path, int p) {
                                    removeImageMethod(p, 0, sysFieldForm);
                                }
                            }));
                        }

                    }

                    if (addOilAgoPaths != null) {
                        // Counter of photos against the four-photo cap, for example "3/4"; with no
                        // list yet the layout's own text stays.
                        tv_ago_photo.setText(addOilAgoPaths.size() + "/4");
                    }
                    // A tap opens the viewer. The list is read from the field at tap time because
                    // removals and new captures replace the field's list.
                    gridView_ago_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                            List<String> addOilAgoPaths = sysFieldForm.getAddOilAgoPaths();
                            Intent intent = new Intent(NewAddOilInfo.this, ImageLookActivity.class);
                            String path = addOilAgoPaths.get(p);
                            intent.putExtra("path", path);
                            intent.putExtra("load", true);
                            if (path.contains("https")) {
                                intent.putExtra("load", true);
                            }

                            startActivity(intent);
                        }
                    });
                } else if (fieldName.equals("pictureFileIds")) {
                    // After photos use the same scheme with kind 1 for removal, so removals go to
                    // the after list and its id list.
                    List<String> addOilBackPaths = sysFieldForm.getAddOilBackPaths();
                    if (addOilBackPaths != null) {
                        if (type == 2) {
                            if (addOilBackPaths != null) {
                                gridView_ago_photo.setAdapter(new IamgeDefuatAdapter(NewAddOilInfo.this, addOilBackPaths));
                                btn_ago_oil_phote.setVisibility(View.GONE);
                            }
                        } else {
                            gridView_ago_photo.setAdapter(new AddWeiBaoAdapter(NewAddOilInfo.this, addOilBackPaths, new AddWeiBaoAdapter.OnItemClickClass() {
                                @Override
                                public void OnItemClick(android.view.View v, String Path, int p) {
                                    removeImageMethod(p, 1, sysFieldForm);
                                }
                            }));
                        }
                    }

                    if (addOilBackPaths != null) {
                        tv_ago_photo.setText(addOilBackPaths.size() + "/4");
                    }
                    gridView_ago_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                            List<String> addOilBackPaths = sysFieldForm.getAddOilBackPaths();
                            Intent intent = new Intent(NewAddOilInfo.this, ImageLookActivity.class);
                            String path = addOilBackPaths.get(p);
                            intent.putExtra("path", path);
                            // load is passed only for paths containing "https", that is, images
                            // that came from the server rather than local camera files.
                            if (path.contains("https")) {
                                intent.putExtra("load", true);
                            }
                            startActivity(intent);
                        }
                    });

                }


                // One listener serves both photo rows. The field name chooses the capture flow,
                // and with it the request code and the list the photo ends up in.
                btn_ago_oil_phote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sysFieldForm.getFieldName().equals("beforeRefuelImageFileIds")) {
                            takeAgoPicClick();
                        } else {
                            takePicClick();
                        }
                    }
                });

                inflate.setTag(fieldName);
                ll_info_add.addView(inflate);

            } else if (fieldName.equals("fuelTankStatus")) {
                // New reports start with an empty value so that check() can demand a choice. Edits
                // keep the value getDataInfo copied from the report.
                sysFieldForm.setType(2);
                if (reportId == 0) {
                    //新增时没有值
                    sysFieldForm.setValue("");
                }
                View inflate = LayoutInflater.from(this).inflate(R.layout.add_oil_state_item, null);
                TextView tv_read = (TextView) inflate.findViewById(R.id.tv_read);
                TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
                TextView tv1 = (TextView) inflate.findViewById(R.id.tv1);
                TextView tv2 = (TextView) inflate.findViewById(R.id.tv2);
                ImageView iv1 = (ImageView) inflate.findViewById(R.id.iv1);
                ImageView iv2 = (ImageView) inflate.findViewById(R.id.iv2);
                LinearLayout ll_1 = (LinearLayout) inflate.findViewById(R.id.ll_1);
                LinearLayout ll_2 = (LinearLayout) inflate.findViewById(R.id.ll_2);
                tv_name.setText(fieldLabel);
                if (requiredFlag == 0) {
                    tv_read.setVisibility(View.INVISIBLE);
                } else {
                    tv_read.setVisibility(View.VISIBLE);
                }
                ll_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (type == 2) {
                            return;
                        }
                        // The first option stores 1 and the second 0, both as the status number
                        // and as the text value that check() and addOil read.
                        sysFieldForm.setFuelTankStatus(1);
                        sysFieldForm.setValue("1");
                        setAddOilState(tv1, tv2, iv1, iv2, 1);

                    }
                });
                ll_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (type == 2) {
                            return;
                        }
                        sysFieldForm.setFuelTankStatus(0);
                        sysFieldForm.setValue("0");
                        setAddOilState(tv1, tv2, iv1, iv2, 0);
                    }
                });
                // A null status, meaning nothing chosen yet, draws both options unselected.
                Integer fuelTankStatus = sysFieldForm.getFuelTankStatus();

                setAddOilState(tv1, tv2, iv1, iv2, fuelTankStatus);
                if (type == 2) {
                    tv1.setTextColor(getResources().getColor(R.color.cFF737373));
                    tv2.setTextColor(getResources().getColor(R.color.cFF737373));
                }
                inflate.setTag(fieldName);
                ll_info_add.addView(inflate);


            } else if (fieldName.equals("oilType") || fieldName.equals("oilUse")
                    || fieldName.equals("payment") || fieldName.equals("oilSite") || fieldName.equals("oilTime") || fieldName.equals("oilQuantity") || fieldName.equals("oilCardId")) {
                // Values here are picked, not typed. Pickers exist for oilType, oilUse, payment
                // and oilCardId, so taps on oilSite, oilTime and oilQuantity change nothing; those
                // three only display values copied from an existing report.
                sysFieldForm.setType(3);
                View inflate = LayoutInflater.from(this).inflate(R.layout.oil_text_item, null);
                TextView tv_read = (TextView) inflate.findViewById(R.id.tv_read);
                TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
                TextView tv_value = (TextView) inflate.findViewById(R.id.tv_value);
                LinearLayout line3 = (LinearLayout) inflate.findViewById(R.id.line3);
                View view = inflate.findViewById(R.id.view);
                tv_name.setText(fieldLabel);
                tv_value.setHint("请选择" + fieldLabel);
                tv_value.setText(value);
                if (requiredFlag == 0) {
                    tv_read.setVisibility(View.INVISIBLE);
                } else {
                    tv_read.setVisibility(View.VISIBLE);

                }
                // showFlag 0 hides the whole row with GONE. The card rows start this way until the
                // payment value is "油卡".
                if (showFlag == 0) {
                    line3.setVisibility(View.GONE);
                } else {
                    line3.setVisibility(View.VISIBLE);
                }
                // The view with id view is kept INVISIBLE for the three display-only fields and
                // shown for the pickers.
                if (fieldName.equals("oilSite") || fieldName.equals("oilTime") || fieldName.equals("oilQuantity")) {
                    view.setVisibility(View.INVISIBLE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }

                if (type == 2) {
                    if (fieldName.equals("oilSite") || fieldName.equals("oilTime")) {
                        tv_value.setTextColor(getResources().getColor(R.color.cFF737373));
                    } else {
                        tv_value.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                    }
                }
                // Option lists load asynchronously per row. For type 0 the first option is
                // preselected when the list arrives, replacing the field's value.
                if (fieldName.equals("oilType")) {
                    initSpinnerOilType1(sysFieldForm, tv_value);
                } else if (fieldName.equals("oilUse")) {
                    initUseType(sysFieldForm, tv_value);
                } else if (fieldName.equals("payment")) {
                    initSpinnerPayType(sysFieldForm, tv_value);
                    // When editing, the stored payment decides whether the card rows show; only
                    // type 0 also fetches the card bound to the vehicle again.
                    if (sysOilReport != null) {
                        //编辑情况
                        boolean isGetOilCardInfo = false;
                        if (type == 0) {
                            isGetOilCardInfo = true;
                        }
                        carNumberShowAndGone(sysOilReport.getPayment(), isGetOilCardInfo);
                    }
                }
                tv_value.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        // The current value, or empty text when unset, is passed to
                        // SingleSelectDialog. Choosing an option writes it into both the field and
                        // the label.
                        if (fieldName.equals("oilType")) {
                            String value = "";
                            if (sysFieldForm.getValue() != null) {
                                value = sysFieldForm.getValue();
                            }
                            final SingleSelectDialog dialog = new SingleSelectDialog(NewAddOilInfo.this, oilType1, value);
                            dialog.show();
                            dialog.setOkClickCallBack(new SingleSelectDialog.okClickCallBack() {

                                @Override
                                public void okClick(int p) {
                                    sysFieldForm.setValue(oilType1.get(p));
                                    LogDog.e(oilType1.get(p));
                                    tv_value.setText(oilType1.get(p));
                                    dialog.dismiss();
                                }
                            });

                        } else if (fieldName.equals("oilUse")) {
                            String value = "";
                            if (sysFieldForm.getValue() != null) {
                                value = sysFieldForm.getValue();
                            }
                            final SingleSelectDialog dialog = new SingleSelectDialog(NewAddOilInfo.this, oilUse, value);
                            dialog.show();
                            dialog.setOkClickCallBack(new SingleSelectDialog.okClickCallBack() {

                                @Override
                                public void okClick(int p) {
                                    sysFieldForm.setValue(oilUse.get(p));
                                    LogDog.e(oilUse.get(p));
                                    tv_value.setText(oilUse.get(p));
                                    dialog.dismiss();
                                }
                            });
                        } else if (fieldName.equals("payment")) {
                            String value = "";
                            if (sysFieldForm.getValue() != null) {
                                value = sysFieldForm.getValue();
                            }
                            final SingleSelectDialog dialog = new SingleSelectDialog(NewAddOilInfo.this, carTypes, value);
                            dialog.show();
                            dialog.setOkClickCallBack(new SingleSelectDialog.okClickCallBack() {

                                @Override
                                public void okClick(int p) {
                                    String s = carTypes.get(p);
                                    sysFieldForm.setValue(s);
                                    tv_value.setText(s);
                                    dialog.dismiss();
                                    // A new payment reruns the card-visibility pass; only type 0
                                    // also fetches the card bound to the vehicle.
                                    carNumberShowAndGone(s, type == 0);
                                }
                            });
                        } else if (fieldName.equals("oilCardId")) {
                            // The card picker sends a fresh tree request on each tap, so its list
                            // reflects the server at that moment.
                            initCarCardInfo(sysFieldForm, tv_value);
                        }
                    }
                });
                inflate.setTag(fieldName);
                ll_info_add.addView(inflate);

            } else if (fieldName.equals("oilCardBalance") || fieldName.equals("dashboardMileage") || fieldName.equals("oilPrice") || fieldName.equals("oilAmount")) {
                // Numeric rows pass input through NumberInputFilter(8, 2). Each change is written
                // into the field value and the submit button colour is re-evaluated. The watcher
                // is added after the initial setText, so filling a saved value does not run it.
                sysFieldForm.setType(4);
                final View inflate = LayoutInflater.from(this).inflate(R.layout.edit_number_item, null);

                TextView tv_read = (TextView) inflate.findViewById(R.id.tv_read);
                TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
                EditText et_licheng = (EditText) inflate.findViewById(R.id.et_licheng);
                LinearLayout line1 = (LinearLayout) inflate.findViewById(R.id.line1);
                tv_name.setText(fieldLabel);
                et_licheng.setText(value);
                if (requiredFlag == 0) {
                    tv_read.setVisibility(View.INVISIBLE);
                } else {
                    tv_read.setVisibility(View.VISIBLE);
                }
                if (showFlag == 0) {
                    line1.setVisibility(View.GONE);
                } else {
                    line1.setVisibility(View.VISIBLE);
                }
                // Setting filters replaces any filters the layout declared for this box.
                et_licheng.setFilters(new InputFilter[]{new NumberInputFilter(8, 2)});
                et_licheng.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        sysFieldForm.setValue(s.toString());
                        LogDog.e("fieldName=" + sysFieldForm.getFieldName());
                        LogDog.e("value=" + sysFieldForm.getValue());
                        setSubmitBackgroundResource();
                    }
                });
                // oilCardBalance ends its group, so it gets 20 px bottom padding and the
                // shape_out_car_item_bot background; the other numeric rows get no padding and the
                // whites colour.
                if (fieldName.equals("oilCardBalance")) {
                    inflate.setPadding(0, 0, 0, 20);
                    line1.setBackground(getDrawable(R.drawable.shape_out_car_item_bot));
                } else {
                    inflate.setPadding(0, 0, 0, 0);
                    line1.setBackgroundColor(getResources().getColor(R.color.whites));
                }
                inflate.setTag(fieldName);
                ll_info_add.addView(inflate);
            } else if (fieldName.equals("groupName")) {
                // Header rows only show the group label and carry no value; check() sees their
                // empty value but their requiredFlag is not set by loadData.
                sysFieldForm.setType(5);
                View inflate = LayoutInflater.from(this).inflate(R.layout.add_hint_item, null);
                TextView tv_title_hint = (TextView) inflate.findViewById(R.id.tv_title_hint);
                tv_title_hint.setText(sysFieldForm.getFieldLabel());
                inflate.setTag(fieldName);
                ll_info_add.addView(inflate);
            } else {//正常类型
                // A field with an empty name gets no row but stays in the list, so check() and
                // checkSumbitDate() still look at it.
                if (TextUtils.isEmpty(fieldName)) {
                    continue;
                }
                sysFieldForm.setType(0);
                final View inflate = LayoutInflater.from(this).inflate(R.layout.edit_default_item, null);
                TextView tv_read = (TextView) inflate.findViewById(R.id.tv_read);
                TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
                EditText tv_value = (EditText) inflate.findViewById(R.id.tv_value);
                LinearLayout line1 = (LinearLayout) inflate.findViewById(R.id.line1);
                // This watcher is added before the initial setText. Filling a saved value
                // therefore runs afterTextChanged once, which writes the same value back and
                // refreshes the button colour.
                tv_value.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        sysFieldForm.setValue(s.toString());
                        LogDog.e("fieldName=" + sysFieldForm.getFieldName());
                        LogDog.e("value=" + sysFieldForm.getValue());
                        setSubmitBackgroundResource();
                    }
                });
                tv_name.setText(fieldLabel);
                tv_value.setText(value);
                tv_value.setHint("请输入(" + fieldLabel + ")");
                if (requiredFlag == 0) {
                    tv_read.setVisibility(View.INVISIBLE);
                } else {
                    tv_read.setVisibility(View.VISIBLE);
                }
                if (showFlag == 0) {
                    line1.setVisibility(View.GONE);
                } else {
                    line1.setVisibility(View.VISIBLE);
                }
                // For type 2 the text box is disabled and greyed for these names, so the saved
                // value cannot be edited.
                if (fieldName.equals("oilUse") || fieldName.equals("projectName")) {
                    if (type == 2) {
                        tv_value.setEnabled(false);
                        tv_value.setTextColor(getResources().getColor(R.color.cFF737373));
                    }
                }
                // remark closes its group the same way oilCardBalance does in the numeric rows.
                if (fieldName.equals("remark")) {
                    inflate.setPadding(0, 0, 0, 20);
                    line1.setBackground(getDrawable(R.drawable.shape_out_car_item_bot));
                } else {
                    inflate.setPadding(0, 0, 0, 0);
                    line1.setBackgroundColor(getResources().getColor(R.color.whites));
                }
                inflate.setTag(fieldName);
                ll_info_add.addView(inflate);
            }

        }
    }

    /**
     * Highlights the first option for status 1 and the second for status 0; null clears both. Any
     * other number leaves the colours as they already were.
     */
    public void setAddOilState(TextView tv1, TextView tv2, ImageView iv1, ImageView iv2, Integer fuelTankStatus) {
        if (fuelTankStatus == null) {
            tv1.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
            iv1.setImageResource(R.drawable.unselect2);
            tv2.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
            iv2.setImageResource(R.drawable.unselect2);
        } else if (fuelTankStatus == 1) {
            tv1.setTextColor(getResources().getColor(R.color.cFF266EFF));
            iv1.setImageResource(R.drawable.select2);
            tv2.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
            iv2.setImageResource(R.drawable.unselect2);
        } else if (fuelTankStatus == 0) {
            tv2.setTextColor(getResources().getColor(R.color.cFF266EFF));
            iv2.setImageResource(R.drawable.select2);
            tv1.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
            iv1.setImageResource(R.drawable.unselect2);
        }

    }


    /**
     * Deletes the photo at position p from the before list (kind 0) or the after list of the
     * field. It then drops each file id that appears inside the removed path: a server URL
     * contains its own id, while a camera path normally contains none. Example: removing a URL
     * ending in abc123.jpg also removes the id abc123. The activity's selection list is then
     * pointed at the field's list, so both are the same object.
     */
    private void removeImageMethod(int p, int type, SysFieldForm sysFieldForm) {
        if (type == 0) {
            //前
            List<String> addOilAgoPaths = sysFieldForm.getAddOilAgoPaths();
            String path = addOilAgoPaths.get(p);
            // remove(Object) drops the first equal entry, which is the one at p when paths are
            // unique.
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
                        // fileIdAgoList is re-pointed only when an id matched. When nothing
                        // matched, the activity's current list is written into the field below, so
                        // the field and the activity share it afterwards.
                        fileIdAgoList = sysFieldForm.getAddOilAgoPathsFileIds();
                    }
                }
                sysFieldForm.setAddOilAgoPathsFileIds(fileIdAgoList);
            }

            mAgoSelected = addOilAgoPaths;
            sysFieldForm.setAddOilAgoPaths(addOilAgoPaths);
            // Kind 0 redraws the before grid here and, like kind 1, also redraws the after grid
            // below.
            upAgoImageChanged();
        } else {
            List<String> addOilBackPaths = sysFieldForm.getAddOilBackPaths();
            String path = addOilBackPaths.get(p);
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
        upImageChanged();

    }

    private void getPermissions(int position) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判断是否有权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(NewAddOilInfo.this, NewCameraActivity.class);
                intent.putExtra("ocrCheck", ocrCheck);
                intent.putExtra("position", position );
                if (ocrCheck) {
                    startActivityForResult(intent, TAKE_PIC_OCR_REQUEST_CODE);
                } else {
                    startActivityForResult(intent, TAKE_PIC_REQUEST_CODE);
                }
            } else {
                //用户没有授予权限，申请权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, GET_PERMISSION_REQUEST);
            }
        } else {
            //安卓的版本在6.0以下
            Intent intent = new Intent(NewAddOilInfo.this, NewCameraActivity.class);
            intent.putExtra("ocrCheck", ocrCheck);
            intent.putExtra("position", position );
            if (ocrCheck) {
                startActivityForResult(intent, TAKE_PIC_OCR_REQUEST_CODE);
            } else {
                startActivityForResult(intent, TAKE_PIC_REQUEST_CODE);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Payment options for the payType key. The list stays null until initSpinnerPayType succeeds,
     * and the payment picker reads it on tap.
     */
    private List<String> carTypes;

    /**
     * Loads payment options. For type 0 it also preselects the first option and runs the
     * card-visibility pass, fetching the bound card when that option is "油卡". With an empty list,
     * get(0) throws inside the try and only a log line follows, so no default is set.
     */
    private void initSpinnerPayType(SysFieldForm sysFieldForm, TextView tv_value) {

        //获取支付方式列表
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams mParams = new AbRequestParams();

        String url = Constants.URL_SERVER2 + "system/data/getTypeByKey";

        mParams.put("key", "payType");

        mAbHttpUtil.get(url, mParams,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        //调用或上传接口成功
                        LogDog.i("支付方式:" + content);
                        dismissLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            if (jsonObject.has("TKMSG")) {
                                String tk = jsonObject.getString("TKMSG");
                                showSaveDialog(tk);
                                return;
                            }
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            int size = jsonArray.length();

                            carTypes = new ArrayList<>();
                            for (int i = 0; i < size; i++) {
                                carTypes.add(jsonArray.get(i).toString());
                            }
                            if (type == 0) {
                                sysFieldForm.setValue(carTypes.get(0));
                                tv_value.setText(carTypes.get(0));
                                boolean isGetOilCardInfos = false;
                                if (type == 0) {
                                    isGetOilCardInfos = true;
                                }
                                carNumberShowAndGone(carTypes.get(0), isGetOilCardInfos);
                            }
                        } catch (Exception e) {
                            LogDog.i("content" + e.getLocalizedMessage());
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
                        dismissLoading();
                        AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
                    }
                });

    }

    /**
     * 判断付款方式是否是油卡, 是就显示油卡相关栏位
     *
     * @param string           付款方式
     * @param isGetOilCardInfo 是否获取车辆绑定的油卡信息
     */
    private void carNumberShowAndGone(String string, boolean isGetOilCardInfo) {
        LogDog.i(string);
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        // Only an exact "油卡" shows the card rows; any other payment hides both. Hidden fields are
        // left out of addOil's field loop and out of check()'s empty-value test.
        if (string.equals("油卡")) {
            for (int i = 0; i < sysFieldFormList.size(); i++) {
                SysFieldForm sysFieldForm = sysFieldFormList.get(i);
                String fieldName = sysFieldForm.getFieldName();
                if (fieldName.equals("oilCardId")) {
                    sysFieldForm.setShowFlag(1);
                } else if (fieldName.equals("oilCardBalance")) {
                    sysFieldForm.setShowFlag(1);
                }
            }
            // A vehicle already chosen, or loaded with the report, comes first. The bound vehicle
            // is the fallback, and the lookup is skipped when neither is known yet.
            int vehicleId = startCarBean.getVehicleId();
            if (isGetOilCardInfo) {
                if (vehicleId != 0) {
                    getOilCardInfo(vehicleId);
                } else {
                    if (carInfoBean != null) {
                        getOilCardInfo(carInfoBean.getVehicleId());
                    }
                }
            }
        } else {
            for (int i = 0; i < sysFieldFormList.size(); i++) {
                SysFieldForm sysFieldForm = sysFieldFormList.get(i);
                String fieldName = sysFieldForm.getFieldName();
                if (fieldName.equals("oilCardId")) {
                    sysFieldForm.setShowFlag(0);
                } else if (fieldName.equals("oilCardBalance")) {
                    sysFieldForm.setShowFlag(0);
                }
            }
        }
        isCarNumberShowAndGone();


    }

    /**
     * Applies the current showFlag of oilCardId and oilCardBalance to their rows, found by tag,
     * and copies the field value into a row when it becomes visible. equals is called on each
     * child's tag, so every row must have one.
     */
    private void isCarNumberShowAndGone() {
        int childCount = ll_info_add.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = ll_info_add.getChildAt(i);
            String tag = (String) view.getTag();
            if (tag.equals("oilCardId")) {
                TextView tv_value = (TextView) view.findViewById(R.id.tv_value);
                LinearLayout line3 = (LinearLayout) view.findViewById(R.id.line3);
                List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                for (int j = 0; j < sysFieldFormList.size(); j++) {
                    SysFieldForm sysFieldForm = sysFieldFormList.get(j);
                    String fieldName = sysFieldForm.getFieldName();
                    int showFlag = sysFieldForm.getShowFlag();
                    if (fieldName.equals("oilCardId")) {
                        if (showFlag == 0) {
                            line3.setVisibility(View.GONE);
                        } else {
                            line3.setVisibility(View.VISIBLE);
                            tv_value.setText(sysFieldForm.getValue());
                        }
                    }
                }
            } else if (tag.equals("oilCardBalance")) {
                EditText et_licheng = (EditText) view.findViewById(R.id.et_licheng);
                LinearLayout line1 = (LinearLayout) view.findViewById(R.id.line1);
                List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                for (int j = 0; j < sysFieldFormList.size(); j++) {
                    SysFieldForm sysFieldForm = sysFieldFormList.get(j);
                    String fieldName = sysFieldForm.getFieldName();
                    int showFlag = sysFieldForm.getShowFlag();
                    if (fieldName.equals("oilCardBalance")) {
                        if (showFlag == 0) {
                            line1.setVisibility(View.GONE);
                        } else {
                            line1.setVisibility(View.VISIBLE);
                            et_licheng.setText(sysFieldForm.getValue());
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes a card number into the card row's label only; visibility and the field value are left
     * unchanged.
     */
    private void setCarNumber(String str) {
        int childCount = ll_info_add.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = ll_info_add.getChildAt(i);
            String tag = (String) view.getTag();
            if (tag.equals("oilCardId")) {
                TextView tv_value = (TextView) view.findViewById(R.id.tv_value);
                tv_value.setText(str);
            }
        }
    }

    /**
     * Card half of isCarNumberShowAndGone; used after the bound-card lookup so that the new card
     * number appears in its row.
     */
    private void isCarNumberShow() {
        int childCount = ll_info_add.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = ll_info_add.getChildAt(i);
            String tag = (String) view.getTag();
            if (tag.equals("oilCardId")) {
                TextView tv_value = (TextView) view.findViewById(R.id.tv_value);
                LinearLayout line3 = (LinearLayout) view.findViewById(R.id.line3);
                List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                for (int j = 0; j < sysFieldFormList.size(); j++) {
                    SysFieldForm sysFieldForm = sysFieldFormList.get(j);
                    String fieldName = sysFieldForm.getFieldName();
                    int showFlag = sysFieldForm.getShowFlag();
                    if (fieldName.equals("oilCardId")) {
                        if (showFlag == 0) {
                            line3.setVisibility(View.GONE);
                        } else {
                            line3.setVisibility(View.VISIBLE);
                            tv_value.setText(sysFieldForm.getValue());
                        }
                    }
                }
            }
        }

    }

    /**
     * NoDoubleClickListener handles the tap; when check() passes, sendtopost starts the submission
     * chain.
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
     * The worker thread only posts code 0, so the analytics call and uploads run on the main
     * thread through mHandler.
     */
    private void sendtopost() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //发送请求
                mHandler.obtainMessage(0).sendToTarget();
            }
        }).start();
    }

    /**
     * Label text is nickname and account joined by a slash.
     */
    private void initAccount() {
        String str = userBean.nickName + "/" + userBean.account;
        tvAccount.setText(str);
    }

    /**
     * Creates the location client with its default options and registers a listener that accepts
     * the first usable fix. Return codes treated as failure store the location with its type reset
     * to 0 and show a toast. Other codes start coordinate conversion, fill the address, capture
     * bdTime and stop the service. Clearing isLocation and restarting the service, as the photo
     * buttons do, lets a new fix through.
     */
    private void initLocService() {
        // -----------location config ------------
        locService = new LocationService(getApplicationContext());
        // The option has to be applied before registerListener and start; onDestroy later stops
        // the service and removes this listener.
        locService.setLocationOption(locService.getDefaultLocationClientOption());
        // 注册监听
        mBdLocationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                //获取定位类型、定位错误返回码，具体信息可参照类参考中BDLocation类中的说明。
                int error = location.getLocType();
                Log.d("####", "定位类型：" + error + "\n 经度：" + location.getLatitude() + "\n 纬度：" + location.getLongitude() + "\n 地址：" + location.getAddrStr());

                // Once a fix with an address has been applied, later callbacks change nothing
                // until a photo button clears the flag again.
                if (!isLocation) {
                    // 定位失败的返回码
                    if (location.getLocType() == 67 || location.getLocType() == 68 || location.getLocType() == 62 ||
                            location.getLocType() == 63 || location.getLocType() == 167) {
                        // Utils.mBdLocation is a shared static, so other code reading it sees this
                        // fix. On the failure path its type is set to 0.
                        Utils.mBdLocation = location;
                        Utils.mBdLocation.setLocType(0);
                        AbToastUtil.showToast(NewAddOilInfo.this, "无法获取定位信息");
                    } else {
                        Utils.mBdLocation = location;
                        // Conversion may need the grid asset loaded first. initXY calls back at
                        // once when the grids are ready, or else from its loader thread, which is
                        // why the result reaches the UI through locationHandler.
                        initXY(new MyCallBack() {
                            @Override
                            public void initComplete() {
                                PointDouble pointDouble = new PointDouble(location.getLongitude(), location.getLatitude());
                                PointDouble pointDouble2 = c2s(pointDouble);
                                Utils.mBdLocation = location;
                                // Coordinates are rounded to 6 decimals before display; for
                                // example 116.12345678 becomes 116.123457.
                                Utils.mBdLocation.setLongitude(doubleFormat(pointDouble2.x, 6));
                                Utils.mBdLocation.setLatitude(doubleFormat(pointDouble2.y, 6));
                                Log.d("######", "转换后的经纬度：" + pointDouble2.toString());

                                Message msg = new Message();
                                Bundle b = new Bundle();
                                b.putDouble("lo", Utils.mBdLocation.getLongitude());
                                b.putDouble("la", Utils.mBdLocation.getLatitude());
                                msg.setData(b);
                                locationHandler.sendMessage(msg);
                            }
                        });

                        // The address is handled without waiting for conversion, so the address
                        // box can update before the coordinate boxes.
                        final String addr = location.getAddrStr();
                        if (!TextUtils.isEmpty(addr)) {
                            // Only a fix that has an address ends acceptance. A fix without one
                            // leaves isLocation false, but the service is still stopped below, so
                            // the next attempt needs a photo button to restart it.
                            isLocation = true;
                            addressStr = addr.replace("中国", "");
                            String locationDescribe = location.getLocationDescribe();
                            if (TextUtils.isEmpty(locationDescribe)) {
                                etAddr.setText(addr.replace("中国", ""));
                            } else {
                                etAddr.setText(addr.replace("中国", "") + "," + locationDescribe);
                            }
                        }
                        // Photos taken after this point are stamped with the fix time instead of
                        // the device clock.
                        bdTime = location.getTime();
                        //当已经获取到信息时，直接停止定位
                        locService.stop();
                    }
                }
            }
        };
        locService.registerListener(mBdLocationListener);
    }

    // 将传进来的数值按指定位数四舍五入
    public double doubleFormat(double d, int n) {
        BigDecimal decimal = new BigDecimal(d);
        return decimal.setScale(n, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    // 纠偏
    public PointDouble c2s(PointDouble point) {
        double x = point.x;
        double y = point.y;
        for (int step = 10; step > 0; --step) {
            // The box is tested on the current estimate, not only on the input, so a pass that
            // moves the point outside returns the original input.
            if (x < 71.9989 || x > 137.8998 || y < 9.9997 || y > 54.8996) {
                return point;
            }
            double dx = x - 72.0;
            int ix = (int) (dx * 10.0);
            double dy = y - 10.0;
            int iy = (int) (dy * 10.0);

            // cix and ciy are the positions inside the cell, from 0 to 1. Example: x = 72.25, y =
            // 10.37 gives ix = 2, cix ≈ 0.5, iy = 3, ciy ≈ 0.7. The weights w11, w21, w22 and w12
            // are then 0.15, 0.15, 0.35 and 0.35, and index = 2 + 3 × 660 = 1982.
            double cix = (dx - ix * 0.1) * 10.0;
            double ciy = (dy - iy * 0.1) * 10.0;

            double w11 = (1.0 - cix) * (1.0 - ciy);
            double w21 = (1.0 - ciy) * cix;
            double w22 = cix * ciy;
            double w12 = (1.0 - cix) * ciy;

            // Rows are 660 entries apart: index + 1 is the next column, index + 660 the next row
            // and index + 661 the diagonal corner.
            int index = ix + iy * 660;
            x = (point.x + x - X[index] * w11 - X[index + 1] * w21 - X[index + 661] * w22 - X[index + 660] * w12 + x) / 2.0;
            y = (point.y + y - w11 * Y[index] - w21 * Y[index + 1] - w22 * Y[index + 661] - w12 * Y[index + 660] + y) / 2.0;
        }
        return new PointDouble(x, y);
    }

    /**
     * X[6] and X[90] both non-zero counts as "already loaded"; otherwise the asset is parsed on a
     * new thread. The callback runs even when loading threw, with whatever values had been read by
     * then.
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
     * Called once loading finishes, or at once when the grids are ready. The calling thread
     * varies, so UI work inside it has to be posted to the main thread.
     */
    public interface MyCallBack {
        void initComplete();
    }

    /**
     * Reads ints until available() reports 0, alternating between the grids. Positions 0, 2, 4… go
     * to X[0], X[1], X[2]… and positions 1, 3, 5… go to Y[0], Y[1]…; each value is divided by
     * 100000, so 12345 becomes 0.12345. The stream is closed in finally, even when reading fails.
     */
    public void init(InputStream inputstream) throws Exception {
        ObjectInputStream ois = new ObjectInputStream(inputstream);
        int idx = 0;
        try {
            while (ois.available() > 0) {
                int obj = ois.readInt();
                if ((idx & 1) == 1) {
                    Y[idx - 1 >> 1] = obj / 100000D;
                } else {
                    X[idx >> 1] = obj / 100000D;
                }
                ++idx;
            }
        } finally {
            ois.close();
        }
    }

    /**
     * Loads fuel types (key fuelType) into oilType1 and, for type 0, preselects the first one. A
     * TKMSG key goes to showSaveDialog. A failure only closes the loading dialog, so the picker
     * has no options until the screen is reopened.
     */
    private void initSpinnerOilType1(SysFieldForm sysFieldForm, TextView spinner) {

        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams mParams = new AbRequestParams();

        String url = Constants.URL_SERVER2 + "system/data/getTypeByKey";

        mParams.put("key", "fuelType");
        mAbHttpUtil.get(url, mParams,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        //调用或上传接口成功
                        LogDog.i("content=" + content);
                        dismissLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            if (jsonObject.has("TKMSG")) {
                                String tk = jsonObject.getString("TKMSG");
                                showSaveDialog(tk);
                                return;
                            }
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            int size = jsonArray.length();

                            oilType1 = new ArrayList<>();
                            for (int i = 0; i < size; i++) {
                                oilType1.add(jsonArray.get(i).toString());
                            }
                            if (type == 0) {
                                sysFieldForm.setValue(oilType1.get(0));
                                spinner.setText(oilType1.get(0));
                            }
                        } catch (Exception e) {

                            LogDog.i("content=" + e.getLocalizedMessage());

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
                        LogDog.i("code" + statusCode + "message" + content);
                        dismissLoading();
                    }
                });
    }

    /**
     * Loads use types (key oilUseType) into oilUse and, for type 0, preselects the first. Unlike
     * the other two option loaders, a TKMSG key is not handled here, and a response without data
     * ends in the catch with only a log line.
     */
    private void initUseType(SysFieldForm sysFieldForm, TextView spinner) {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams mParams = new AbRequestParams();

        String url = Constants.URL_SERVER2 + "system/data/getTypeByKey";

        mParams.put("key", "oilUseType");
        mAbHttpUtil.get(url, mParams,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        //调用或上传接口成功
                        LogDog.i("content=" + content);
                        dismissLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            int size = jsonArray.length();
                            oilUse = new ArrayList<>();
                            for (int i = 0; i < size; i++) {
                                oilUse.add(jsonArray.get(i).toString());
                            }
                            if (type == 0) {
                                sysFieldForm.setValue(oilUse.get(0));
                                spinner.setText(oilUse.get(0));
                            }
                        } catch (Exception e) {
                            LogDog.i("content=" + e.getLocalizedMessage());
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
                        LogDog.i("code" + statusCode + "message" + content);
                        dismissLoading();
                    }
                });
    }


    /**
     * Captures a before photo. Four photos already taken stops at once. The location check only
     * warns and schedules a prompt, without returning. Capture goes ahead only when the location
     * service exists: the service is restarted first so the stamp gets a fresh fix, then
     * CheckPermissions must pass. The result arrives in onActivityResult under code 2.
     */
    public void takeAgoPicClick() {
        //判断数据没有满4张,满了就不让拍照
        if (mAgoSelected.size() == 4) {
            ToastUtil.showShortToast(this, "只能选择4张图片");
            return;
        }
        //先判断定位有没有开启，再判断权限
        checkLocationMethod();
        if (locService != null) {
            //启动定位
            isLocation = false;
            locService.start();
            boolean b = PermissionsUtis.CheckPermissions(this, this);
            LogDog.e(b);
            if (!b) {
                initPermissionPopupWindow(this, "");
                Toast.makeText(this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                return;
            }
            ocrCheck = false;
            Intent intent = new Intent(NewAddOilInfo.this, NewCameraActivity.class);
            intent.putExtra("ocrCheck", ocrCheck);
            if (ocrCheck) {
                startActivityForResult(intent, TAKE_PIC_OCR_REQUEST_CODE);
            } else {
                startActivityForResult(intent, TAKE_PIC_AGO_REQUEST_CODE);
            }
        }

    }

    /**
     * Only warns and schedules the permission prompt; the caller carries on regardless.
     */
    private void checkLocationMethod() {
        if (!PermissionsUtis.CheckLocationPermissions(this, this)) {
            Toast.makeText(this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
            PermissionsUtis.delayedMethod(new Runnable() {
                @Override
                public void run() {
                    //进入到这里代表没有权限.
                    initPermissionPopupWindow(NewAddOilInfo.this, getString(R.string.permission_location));
                }
            }, 500);
        }
    }

    /**
     * After-photo counterpart of takeAgoPicClick, with the same guards; its result arrives under
     * code 1.
     */
    public void takePicClick() {
        //判断数据没有满4张,满了就不让拍照
        if (mSelected.size() == 4) {
            ToastUtil.showShortToast(this, "只能选择4张图片");
            return;
        }
        //先判断定位有没有开启，再判断权限
        checkLocationMethod();
        if (locService != null) {
            //启动定位
            isLocation = false;
            locService.start();
            boolean b = PermissionsUtis.CheckPermissions(this, this);
            LogDog.e(b);
            if (!b) {
                initPermissionPopupWindow(this, "");
                Toast.makeText(this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                return;
            }
            ocrCheck = false;
            Intent intent = new Intent(NewAddOilInfo.this, NewCameraActivity.class);
            intent.putExtra("ocrCheck", ocrCheck);
            if (ocrCheck) {
                startActivityForResult(intent, TAKE_PIC_OCR_REQUEST_CODE);
            } else {
                startActivityForResult(intent, TAKE_PIC_REQUEST_CODE);
            }
        }
    }

    /**
     * Reached through the annotation on etCarNum2. type 2 ignores the tap so the vehicle of a
     * viewed report cannot change.
     */
    public void carClick(View v) {
        if (type == 2) {
            return;
        }
        initCar();
    }

    /**
     * Loads the vehicle tree and opens the vehicle picker. Unlike the card picker, vehicleCard,
     * alias and vehicleId are read on each car without a has() test, so one car missing a key
     * sends the whole parse to the catch and no dialog opens.
     */
    private void initCar() {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        String urlStr = Constants.URL_SERVER2 + "api/tree/freedomCarDeptTree";
        LogDog.i(urlStr);
        mAbHttpUtil.get(urlStr,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        //调用或上传接口成功
                        LogDog.i("车辆信息content=" + content);
                        ptApprovals.clear();
                        contextMap.clear();
                        dismissLoading();
                        try {
                            // 一级列表
                            JSONObject jsonObject = new JSONObject(content);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            int length = jsonArray.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                List<CarBean> carBeanList = new ArrayList<>();
                                Approval approval = new Approval();
                                approval.setName(object.getString("name"));
                                approval.setId(object.getString("id"));
                                approval.setChecked(object.getString("clickExpand"));
                                approval.setParentId(object.getString("parentId"));
                                approval.setTitle(object.getString("title"));
                                approval.setClickExpand(object.getBoolean("clickExpand"));
                                ptApprovals.add(approval);
                                if (object.has("carList")) {
                                    if (!object.isNull("carList")) {
                                        JSONArray carList = object.getJSONArray("carList");
                                        for (int j = 0; j < carList.length(); j++) {
                                            JSONObject carObj = carList.getJSONObject(j);
                                            CarBean carBean = new CarBean();
                                            carBean.setVehicleCard(carObj.getString("vehicleCard"));
                                            carBean.setVehicleCardtTwo(carObj.getString("alias"));
                                            carBean.setVehicleId(carObj.getInt("vehicleId"));
                                            if (carObj.has("oilCardId")) {
                                                carBean.setOilCardId(carObj.getInt("oilCardId"));
                                            }
                                            if (carObj.has("oilNumber")) {
                                                carBean.setOilNumber(carObj.getString("oilNumber"));
                                            }
                                            contextMap.put(carBean.getVehicleId(), carBean);
                                            carBeanList.add(carBean);
                                        }
                                        approval.setCarBeanList(carBeanList);
                                    }
                                }
                            }
                            LogDog.i(ptApprovals.size());
                            // Same reuse rule as the card picker: a live dialog only gets the new
                            // tree, and cancel or sure set the field to null.
                            if (byCarSelectDialog == null) {
                                byCarSelectDialog = new ByCarSelectDialog(NewAddOilInfo.this, ptApprovals, etCarNum2, etCarNum, 0, new Approval[ptApprovals.size()]);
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
                            byCarSelectDialog.setSureCallBack(new ByCarSelectDialog.sureCallBack() {
                                @Override
                                public void sure(Approval approval, String searchKey) {
                                    // Search hits set etCarNum to the car's alias and tree picks
                                    // set it to the superior name, while the label shows the name.
                                    // The picked vehicle id becomes the report's vehicle. If any
                                    // field currently holds "油卡" and the car has a card number,
                                    // that card replaces the card field's value and oilCardId.
                                    boolean isSearch = approval.isSearch();
                                    LogDog.i(isSearch);
                                    LogDog.i("点击确定了:" + approval.toString());
                                    byCarSelectDialog.dismiss();
                                    byCarSelectDialog = null;
                                    if (isSearch) {
                                        etCarNum.setText(approval.getAlias());
                                    } else {
                                        etCarNum.setText(approval.getSuperName());
                                    }

                                    etCarNum2.setText(approval.getName());
                                    int vehicleId = approval.getVehicleId();

                                    startCarBean.setVehicleId(vehicleId);
                                    String payType = "";
                                    List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                                    for (int i = 0; i < sysFieldFormList.size(); i++) {
                                        SysFieldForm sysFieldForm = sysFieldFormList.get(i);
                                        String value = sysFieldForm.getValue();
                                        // All fields' values are scanned, not only payment's, so
                                        // any field whose value is "油卡" switches on the card copy.
                                        if (!TextUtils.isEmpty(value) && value.equals("油卡")) {
                                            payType = "油卡";
                                        }
                                    }
                                    if (payType.equals("油卡")) {
                                        String oilNumber = approval.getOilNumber();
                                        if (!TextUtils.isEmpty(oilNumber)) {
                                            List<SysFieldForm> sysFieldFormList1 = startCarBean.getSysFieldFormList();
                                            for (int i = 0; i < sysFieldFormList1.size(); i++) {
                                                SysFieldForm sysFieldForm = sysFieldFormList1.get(i);
                                                String fieldName = sysFieldForm.getFieldName();
                                                if (fieldName.equals("oilCardId")) {
                                                    sysFieldForm.setValue(oilNumber);
                                                }
                                            }
                                            oilCardId = approval.getOilCardId();
                                            LogDog.e("油卡卡号=" + oilNumber);
                                            setCarNumber(oilNumber);
                                        }
                                    }
                                }
                            });
                            byCarSelectDialog
                                    .setConfirmCallBack(new ByCarSelectDialog.confirmCallBack() {
                                        @Override
                                        public void confirm(String query) {
                                            LogDog.e(query);
                                            // Same flat search as the card picker, but it matches
                                            // on the plate text in vehicleCard instead of the card
                                            // number.
                                            ptApprovals.clear();
                                            Set set = contextMap.entrySet();
                                            Iterator searchIter = set.iterator();
                                            while (searchIter.hasNext()) {
                                                Map.Entry entry = (Map.Entry) searchIter.next();
                                                CarBean carBean = (CarBean) entry.getValue();
                                                LogDog.i("carBean=" + carBean);
                                                String vehicleCard = carBean.getVehicleCard();
                                                vehicleCard = vehicleCard.toLowerCase();
                                                List list = new ArrayList();
                                                if (vehicleCard.contains(query.toLowerCase())) {
                                                    LogDog.i(carBean.toString());
                                                    search(carBean, list);
                                                }
                                            }
                                            byCarSelectDialog.notifyAdapter(ptApprovals);
                                        }

                                        private void search(CarBean carBean, List list) {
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
                                            list.add(carBean);
                                            approval.setCarBeanList(list);
                                        }
                                    });
                        } catch (Exception e) {
                            LogDog.i("content" + e.getLocalizedMessage());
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
                        dismissLoading();
                        LogDog.e(content);
                        LogDog.e(error);
                        AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
                    }
                });
    }

    /**
     * Uploads after photos and then posts code 4. When the list is empty, or there are as many ids
     * as paths, it goes straight to code 4. Otherwise it disables submit and posts each photo
     * whose path contains "storage" to the upload endpoint with deviceFlag 2 and businessKey
     * addOil. Upload failures and unreadable responses turn the button back on and close loading.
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
                String postUrl = Constants.URL_SERVER2 + "common/oss/upload";
                for (int i = 0; i < mSelected.size(); i++) {
                    AbRequestParams params = new AbRequestParams();
                    params.put("deviceFlag", 2);
                    params.put("businessKey", "addOil");
                    // Entries without "storage" in the path are server URLs and are not uploaded;
                    // completion still requires fileIdList to reach mSelected's size.
                    String path = mSelected.get(i);
                    // 只上传本地照片
                    if (!path.contains("storage")) {
                        continue;
                    }
                    params.put("file", new File(path));
                    mAbHttpUtil.postFile(postUrl, params,
                            new AbStringHttpResponseListener() {
                                // 获取数据成功会调用这里
                                @Override
                                public void onSuccess(int statusCode, String content) {
                                    LogDog.i("提交:" + content);
                                    String fileId = null;
                                    try {
                                        JSONObject jsonObject = new JSONObject(content);
                                        fileId = jsonObject.getString("fileId");
                                        // Each response adds one id, so ids end up in the order
                                        // responses arrive, which can differ from photo order.
                                        fileIdList.add(fileId);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        dismissLoading();
                                        AbToastUtil.showToast(NewAddOilInfo.this, "服务器返回数据异常！");
                                        btnSubmit.setClickable(true);
                                        return;
                                    }
                                    // Uploads can finish in any order, and the response that
                                    // brings fileIdList up to mSelected's size sends code 4.
                                    // Example: if fileIdList already holds ids for two kept server
                                    // photos and one new camera photo is added, one upload runs
                                    // and its id makes 3 of 3.
                                    if (mSelected.size() == fileIdList.size()) {
                                        LogDog.i("全部成功了");
                                        Message msg = Message.obtain();
                                        OssBean ossBean = new OssBean();
                                        ossBean.setOcrUrl(fileId);
                                        msg.obj = ossBean;
                                        msg.what = 4;
                                        mHandler.sendMessage(msg);
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, String content, Throwable error) {
                                    LogDog.e(content);
                                    LogDog.e(error);
                                    dismissLoading();
                                    ToastUtil.showShortToast(NewAddOilInfo.this, content);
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

    /**
     * Same scheme for before photos, but it calls putImage directly on completion. After photos
     * therefore always follow before photos, and addOil runs once both sets are uploaded.
     */
    private void putAgoImage() {
        if (mAgoSelected.size() == 0) {
            putImage();
        } else {
            // Nothing new to send goes straight on to the after photos.
            if (mAgoSelected.size() == fileIdAgoList.size()) {
                LogDog.i("加油前照片数据没修改");
                putImage();
            } else {
                Utils.dropLocalFileIds(mAgoSelected, fileIdAgoList);
                showLoading();
                AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
                mAbHttpUtil.setTimeout(10000);
                String postUrl = Constants.URL_SERVER2 + "common/oss/upload";
                for (int i = 0; i < mAgoSelected.size(); i++) {
                    AbRequestParams params = new AbRequestParams();

                    params.put("deviceFlag", 2);
                    params.put("businessKey", "addOil");
                    String path = mAgoSelected.get(i);
                    // 只上传本地照片
                    if (!path.contains("storage")) {
                        continue;
                    }
                    params.put("file", new File(path));
                    mAbHttpUtil.postFile(postUrl, params,
                            new AbStringHttpResponseListener() {
                                // 获取数据成功会调用这里
                                @Override
                                public void onSuccess(int statusCode, String content) {
                                    LogDog.i("提交:" + content);
                                    try {
                                        JSONObject jsonObject = new JSONObject(content);
                                        String fileId = jsonObject.getString("fileId");
                                        fileIdAgoList.add(fileId);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        dismissLoading();
                                        AbToastUtil.showToast(NewAddOilInfo.this, "服务器返回数据异常！");
                                        btnSubmit.setClickable(true);
                                        return;
                                    }
                                    if (mAgoSelected.size() == fileIdAgoList.size()) {
                                        LogDog.i("全部成功了");
                                        putImage();
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, String content, Throwable error) {
                                    LogDog.e(content);
                                    LogDog.e(error);
                                    dismissLoading();
                                    ToastUtil.showShortToast(NewAddOilInfo.this, content);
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

    /**
     * 提交加油信息
     */
    private void addOil() {
        showLoading();
        // The body takes every field with showFlag 1 and a non-empty value, keyed by field name.
        // The oilCardId field is never sent as text; the numeric oilCardId is added instead
        // whenever a shown field's value is "油卡". File id lists are joined with commas, for
        // example [a, b, c] becomes "a,b,c".
        AbJsonParams jsonParams = new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject object = new JSONObject();
                try {
                    List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                    for (int i = 0; i < sysFieldFormList.size(); i++) {
                        SysFieldForm sysFieldForm = sysFieldFormList.get(i);
                        int showFlag = sysFieldForm.getShowFlag();
                        if (showFlag == 1) {
                            String value = sysFieldForm.getValue();
                            if (!TextUtils.isEmpty(value)) { //值不为空的情况下
                                if (value.equals("油卡")) {
                                    if (oilCardId != 0) {
                                        object.put("oilCardId", oilCardId);
                                    }

                                }
                                // The card field holds a card number, not an id, so it is skipped
                                // here.
                                if (!sysFieldForm.getFieldName().equals("oilCardId")) {
                                    object.put(sysFieldForm.getFieldName(), value);
                                }
                            }
                        }
                    }
                    // put overwrites keys, so the joined ids replace any pictureFileIds text the
                    // field loop may have added.
                    if (fileIdList.size() != 0) {
                        StringBuilder pictureFilesBuilder = new StringBuilder();
                        for (int i = 0; i < fileIdList.size(); i++) {
                            String fileId = fileIdList.get(i);
                            if (fileIdList.size() == 1) {
                                pictureFilesBuilder.append(fileId);
                            } else {
                                if (i == fileIdList.size() - 1) {
                                    pictureFilesBuilder.append(fileId);
                                } else {
                                    pictureFilesBuilder.append(fileId);
                                    pictureFilesBuilder.append(",");
                                }
                            }
                        }
                        LogDog.e("pictureFileIds=" + pictureFilesBuilder.toString());
                        object.put("pictureFileIds", pictureFilesBuilder.toString());
                    }
                    if (fileIdAgoList.size() != 0) {
                        StringBuilder pictureFilesBuilder = new StringBuilder();
                        for (int i = 0; i < fileIdAgoList.size(); i++) {
                            String fileId = fileIdAgoList.get(i);
                            if (fileIdAgoList.size() == 1) {
                                pictureFilesBuilder.append(fileId);
                            } else {
                                if (i == fileIdAgoList.size() - 1) {
                                    pictureFilesBuilder.append(fileId);
                                } else {
                                    pictureFilesBuilder.append(fileId);
                                    pictureFilesBuilder.append(",");
                                }
                            }
                        }
                        LogDog.e("beforeRefuelImageFileIds=" + pictureFilesBuilder.toString());
                        object.put("beforeRefuelImageFileIds", pictureFilesBuilder.toString());
                    }
                    //vehicleId
                    object.put("vehicleId", startCarBean.getVehicleId());
                    // vehicleId is always sent. check() has already refused 0, and bizType 5
                    // matches the value used by the setting and detail requests.
                    object.put("bizType", 5);
                    // reportId is what makes the server treat the post as an edit of an existing
                    // report.
                    if (reportId != 0) {
                        object.put("reportId", reportId);
                    }
                    // The approval block is added for type 1 and, for new reports, when
                    // approveFlag is 1. Both read wkFlowApplyBean, which check() requires to be
                    // loaded in those cases.
                    if (type == 1) {
                        putApprove(object);
                    }
                    // Coordinates and the located address are added only for new reports. The
                    // address then overrides any oilSite value put by the field loop.
                    if (reportId == 0) {
                        object.put("longitude", etLongitude.getText().toString());
                        object.put("latitude", etLatitude.getText().toString());
                        String oilSite = etAddr.getText().toString();
                        if (!TextUtils.isEmpty(oilSite)) {
                            object.put("oilSite", oilSite);
                        }

                    }
                    if (approveFlag == 1) {
                        putApprove(object);
                    }
                    LogDog.e(object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogDog.e(e.getLocalizedMessage());
                }

                return object.toString();
            }

            // Serialises wkFlowApplyBean: the flow id, hideParams and one object per node with its
            // approver settings, role and user id strings and the chosen users (nickName, userId).
            // A JSON error in one node is logged and the remaining nodes are still written.
            private void putApprove(JSONObject object) throws JSONException {
                JSONObject wkFlowApplyObj = new JSONObject();
                object.put("wkFlowApply", wkFlowApplyObj);
                WkFlowApplyBean.DataBean dataBean = wkFlowApplyBean.getDataBean();
                wkFlowApplyObj.put("flowId", dataBean.getFlowId());
                wkFlowApplyObj.put("hideParams", dataBean.isHideParams());
                JSONArray wkFlowApplyNodeList = new JSONArray();
                wkFlowApplyObj.put("wkFlowApplyNodeList", wkFlowApplyNodeList);
                List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean> wkFlowApplyNodeList1 = dataBean.getWkFlowApplyNodeList();
                int size1 = wkFlowApplyNodeList1.size();
                for (int i = 0; i < size1; i++) {
                    JSONObject nodeListBean = new JSONObject();
                    wkFlowApplyNodeList.put(nodeListBean);
                    WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean wkFlowApplyNodeListBean = wkFlowApplyNodeList1.get(i);
                    try {
                        nodeListBean.put("approverType", wkFlowApplyNodeListBean.getApproverType());
                        nodeListBean.put("countersignFlag", wkFlowApplyNodeListBean.getCountersignFlag());
                        nodeListBean.put("delFlag", wkFlowApplyNodeListBean.getDelFlag());
                        nodeListBean.put("hideParams", wkFlowApplyNodeListBean.isHideParams());
                        nodeListBean.put("nodeName", wkFlowApplyNodeListBean.getNodeName());
                        nodeListBean.put("nodeSort", wkFlowApplyNodeListBean.getNodeSort());
                        nodeListBean.put("nodeType", wkFlowApplyNodeListBean.getNodeType());
                        nodeListBean.put("roleIds", wkFlowApplyNodeListBean.getRoleIds());
                        nodeListBean.put("userIds", wkFlowApplyNodeListBean.getUserIds());
                        List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean> userList = wkFlowApplyNodeListBean.getUserList();
                        JSONArray userListBeans = new JSONArray();
                        nodeListBean.put("userList", userListBeans);
                        for (int j = 0; j < userList.size(); j++) {
                            JSONObject userListBeanObj = new JSONObject();

                            userListBeans.put(userListBeanObj);
                            WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean userListBean = userList.get(j);
                            userListBeanObj.put("nickName", userListBean.getNickName());
                            userListBeanObj.put("userId", userListBean.getUserId());
                        }
                        LogDog.e(wkFlowApplyObj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogDog.e(e.getLocalizedMessage());
                    }
                }
            }
        };
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        // type 1 posts to the resubmit endpoint; new reports and edits share addOrEditOilReport.
        String url = "";
        if (type == 1) {
            url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/reAddOilReport";
        } else {
            url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/addOrEditOilReport";
        }
        LogDog.e("url=" + url);
        mAbHttpUtil.postJson(url, jsonParams,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        LogDog.i("提交:" + content);
                        dismissLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            int code = jsonObject.getInt("code");
                            // On code 200 the screen closes with RESULT_OK, and an upDataCarList
                            // message is posted on the default EventBus.
                            if (code == 200) {
                                setResult(RESULT_OK);
                                finish();
                                MyMessageEvent messageEvent = new MyMessageEvent(EvenMessageUtils.upDataCarList);
                                EventBus.getDefault().post(messageEvent);
                            } else {
                                // Other codes leave the form as it is, with submit enabled again
                                // and the server's message shown.
                                btnSubmit.setClickable(true);
                                String msg = jsonObject.getString("msg");
                                ToastUtil.showShortToast(NewAddOilInfo.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // On a network failure the entry is kept: submit is re-enabled, the form is
                    // saved offline through addData, and the request body and status are appended
                    // to the log through Utils.appendMethodB.
                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        LogDog.e(content);
                        ToastUtil.showShortToast(NewAddOilInfo.this, content);
                        btnSubmit.setClickable(true);
                        //把数据添加到数据库，提示用户
                        dismissLoading();
                        addData();

                        AbToastUtil.showToast(NewAddOilInfo.this, "无法连接服务器！");
                        Utils.appendMethodB("加油记录-提交时间：" + Utils.getTime()
                                + "\n接口名称：api/Refueling/driving\n上传的参数：" + jsonParams.toString() + "\n");
                        Utils.appendMethodB("加油记录-请求失败返回的时间：" + Utils.getTime()
                                + "\n接口名称：api/Refueling/driving\n请求失败返回的状态码：" + statusCode + "\ncontent:" + content);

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
     * Saves a minimal offline record through OilDao: account, car code, pay-type text,
     * coordinates, address and the screen's timestamp. Other form fields and the photos are not
     * stored.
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
     * Validates before submission and toasts the first problem it finds. The approval flow must be
     * resolvable: no failed flow lookup, and a loaded flow when type is 1 or approveFlag is 1. A
     * vehicle must be chosen, required photo fields need at least one photo, and a required, shown
     * tank status must be set. Any other required, shown field must be non-empty, and oilAmount
     * and oilPrice may not parse to 0, so "0.00" is refused while "0.5" passes.
     */
    private boolean check() {
        //审批流程配置 再判断一下吧
        if (isApproval || ((type == 1 || approveFlag == 1) && wkFlowApplyBean == null)) {
            AbToastUtil.showToast(this, "未匹配到正确的流程申请配置条件,请联系管理员!");
            return false;
        }
        if (startCarBean.getVehicleId() == 0) {
            AbToastUtil.showToast(this, "车牌号码不能为空!");
            return false;
        }
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            String value = sysFieldForm.getValue();
            int requiredFlag = sysFieldForm.getRequiredFlag();
            String fieldLabel = sysFieldForm.getFieldLabel();
            String fieldName = sysFieldForm.getFieldName();
            int showFlag = sysFieldForm.getShowFlag();
            if (requiredFlag == 1 && fieldName.equals("beforeRefuelImageFileIds")) {
                if (mAgoSelected.size() == 0) {
                    AbToastUtil.showToast(this, fieldLabel + "为空!");
                    return false;
                }
            } else if (requiredFlag == 1 && fieldName.equals("pictureFileIds")) {
                if (mSelected.size() == 0) {
                    AbToastUtil.showToast(this, fieldLabel + "为空!");
                    return false;
                }
            } else if (requiredFlag == 1 && (fieldName.equals("fuelTankStatus"))) {
                // For tank status only an empty string counts as unset.
                if (showFlag == 1) {
                    if (value.equals("")) {
                        AbToastUtil.showToast(this, fieldLabel + "为空!");
                        return false;
                    }
                }

            } else {
                if (requiredFlag == 1 && TextUtils.isEmpty(value)) {
                    if (showFlag == 1) {
                        AbToastUtil.showToast(this, fieldLabel + "为空!");
                        return false;
                    }
                }
                // After the generic test, amount and price also get the zero check. An optional
                // amount left empty skips it, and parseDouble throws NumberFormatException on text
                // it cannot read.
                if (fieldName.equals("oilAmount")) {
                    if (requiredFlag == 1 && TextUtils.isEmpty(value)) {
                        if (showFlag == 1) {
                            AbToastUtil.showToast(this, fieldLabel + "为空!");
                            return false;
                        }
                    } else if (!TextUtils.isEmpty(value) && Double.parseDouble(value) == 0) {
                        AbToastUtil.showToast(this, fieldLabel + "不能为0");
                        return false;
                    }
                } else if (fieldName.equals("oilPrice")) {
                    if (requiredFlag == 1 && TextUtils.isEmpty(value)) {
                        if (showFlag == 1) {
                            AbToastUtil.showToast(this, fieldLabel + "为空!");
                            return false;
                        }
                    } else if (!TextUtils.isEmpty(value) && Double.parseDouble(value) == 0) {
                        AbToastUtil.showToast(this, fieldLabel + "不能为0");
                        return false;
                    }
                }
            }
        }

        return true;
    }


    /**
     * Handles camera results for after photos (code 1) and before photos (code 2). The returned
     * path must exist. A worker thread then compresses files over 300 × 1024 = 307200 bytes, or
     * adds and stamps the file directly, and sends code 1 to close loading plus code 2 or 5 to
     * refresh the matching grid. Any other result, including a cancelled capture, shows a failure
     * toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == TAKE_PIC_REQUEST_CODE) {
            final String path = data.getStringExtra("path");
            if (path == null) {
                AbToastUtil.showToast(NewAddOilInfo.this, "照片路径丢失!");
                return;
            }
            final File f = new File(path);
            if (!f.exists()) {
                AbToastUtil.showToast(NewAddOilInfo.this, "未拍照或照片数据异常!");
                return;
            }
            showLoading();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //超过300KB先压缩
                    if (f.length() > 300 * 1024) {
                        // Large files reach the list only through imageCompress's success
                        // callback, which stamps the compressed copy instead of the original.
                        imageCompress(path, mSelected, 0);
                    } else {
                        mSelected.add(path);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // The stamp uses the last fix time when there is one, and the current time
                        // otherwise.
                        String time = bdTime == null ? simpleDateFormat.format(new Date()) : bdTime;
                        String name = userBean.name;
                        MediaUtil.addTimeToPicture(path, time, addressStr, etLongitude.getText().toString().trim(), etLatitude.getText().toString().trim(), name, 0);
                        mHandler.obtainMessage(1).sendToTarget();
                        //设置数据
                        mHandler.obtainMessage(2).sendToTarget();
                    }
                }
            }).start();
        } else if (resultCode == RESULT_OK && requestCode == TAKE_PIC_AGO_REQUEST_CODE) {
            final String path = data.getStringExtra("path");
            if (path == null) {
                AbToastUtil.showToast(NewAddOilInfo.this, "照片路径丢失!");
                return;
            }
            final File f = new File(path);
            if (!f.exists()) {
                AbToastUtil.showToast(NewAddOilInfo.this, "未拍照或照片数据异常!");
                return;
            }
            showLoading();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //超过300KB先压缩
                    if (f.length() > 300 * 1024) {
                        // Kind 1 makes imageCompress send code 5, the before-photo refresh.
                        imageCompress(path, mAgoSelected, 1);
                    } else {
                        mAgoSelected.add(path);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String time = bdTime == null ? simpleDateFormat.format(new Date()) : bdTime;
                        String name = userBean.name;
                        MediaUtil.addTimeToPicture(path, time, addressStr, etLongitude.getText().toString().trim(), etLatitude.getText().toString().trim(), name, 0);
                        mHandler.obtainMessage(1).sendToTarget();
                        //设置数据
                        mHandler.obtainMessage(5).sendToTarget();
                    }
                }
            }).start();
        } else {
            AbToastUtil.showToast(NewAddOilInfo.this, "拍照未成功!");
            return;
        }
    }


    /**
     * Gives the after-photo field the very list object passed in, so later appends show up in the
     * field too, then redraws the grid.
     */
    private void setImageData(List<String> mSelected) {
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            String fieldName = sysFieldForm.getFieldName();
            if (fieldName.equals("pictureFileIds")) {
                sysFieldForm.setAddOilBackPaths(mSelected);
            }
        }
        upImageChanged();

    }

    /**
     * Rebuilds the after-photo grid from the field's list. Editable cases use AddWeiBaoAdapter,
     * whose item action removes through removeImageClick with kind 1, and the counter shows n/4.
     * The submit button colour is re-evaluated at the end because photo counts affect
     * checkSumbitDate.
     */
    private void upImageChanged() {
        int childCount = ll_info_add.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = ll_info_add.getChildAt(i);
            String tag = (String) view.getTag();
            if (tag.equals("pictureFileIds")) {
                GridView gridView_ago_photo = (GridView) view.findViewById(R.id.gridView_ago_photo);
                TextView tv_ago_photo = (TextView) view.findViewById(R.id.tv_ago_photo);
                List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                for (int j = 0; j < sysFieldFormList.size(); j++) {
                    SysFieldForm sysFieldForm = sysFieldFormList.get(j);
                    String fieldName = sysFieldForm.getFieldName();
                    int bizUpdateFlag = sysFieldForm.getBizUpdateFlag();
                    if (fieldName.equals("pictureFileIds")) {
                        final List<String> addOilBackPaths = sysFieldForm.getAddOilBackPaths();
                        if (addOilBackPaths != null) {
                            if (type == 2 && bizUpdateFlag == 0) {
                                List<String> AgoPaths = sysFieldForm.getAddOilAgoPaths();
                                if (AgoPaths != null) {
                                    gridView_ago_photo.setAdapter(new IamgeDefuatAdapter(NewAddOilInfo.this, AgoPaths));
                                }

                            } else {
                                gridView_ago_photo.setAdapter(new com.valtevio.car.adapter.AddWeiBaoAdapter(NewAddOilInfo.this, addOilBackPaths, new AddWeiBaoAdapter.OnItemClickClass() {
                                    @Override
                                    public void OnItemClick(View v, String Path, int p) {
                                        removeImageClick(p, 1, sysFieldForm);
                                    }
                                }));
                            }
                        }
                        if (addOilBackPaths != null) {
                            tv_ago_photo.setText(addOilBackPaths.size() + "/4");
                        } else {
                            tv_ago_photo.setText("0/1");
                        }
                    }
                }
            }
        }
        setSubmitBackgroundResource();

    }

    /**
     * Before-photo counterpart of setImageData: the field and mAgoSelected share one list
     * afterwards.
     */
    private void setAgoImageData(List<String> mAgoSelected) {
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            String fieldName = sysFieldForm.getFieldName();
            if (fieldName.equals("beforeRefuelImageFileIds")) {
                sysFieldForm.setAddOilAgoPaths(mAgoSelected);
            }
        }
        upAgoImageChanged();
    }

    /**
     * Before-photo counterpart of upImageChanged. With type 2 and bizUpdateFlag 0 it shows a
     * read-only grid and hides the capture button; otherwise removal goes through removeImageClick
     * with kind 0.
     */
    private void upAgoImageChanged() {
        int childCount = ll_info_add.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View view = ll_info_add.getChildAt(i);
            String tag = (String) view.getTag();
            if (tag.equals("beforeRefuelImageFileIds")) {

                GridView gridView_ago_photo = (GridView) view.findViewById(R.id.gridView_ago_photo);
                TextView btn_ago_oil_phote = (TextView) view.findViewById(R.id.btn_ago_oil_phote);
                TextView tv_ago_photo = (TextView) view.findViewById(R.id.tv_ago_photo);

                List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                for (int j = 0; j < sysFieldFormList.size(); j++) {
                    SysFieldForm sysFieldForm = sysFieldFormList.get(j);
                    String fieldName = sysFieldForm.getFieldName();
                    int bizUpdateFlag = sysFieldForm.getBizUpdateFlag();

                    if (fieldName.equals("beforeRefuelImageFileIds")) {
                        final List<String> addOilAgoPaths = sysFieldForm.getAddOilAgoPaths();
                        if (addOilAgoPaths != null) {
                            LogDog.e("beforeRefuelImageFileIds = " + addOilAgoPaths);
                            if (type == 2 && bizUpdateFlag == 0) {
                                gridView_ago_photo.setAdapter(new IamgeDefuatAdapter(NewAddOilInfo.this, addOilAgoPaths));
                                btn_ago_oil_phote.setVisibility(View.GONE);
                            } else {
                                gridView_ago_photo.setAdapter(new com.valtevio.car.adapter.AddWeiBaoAdapter(NewAddOilInfo.this, addOilAgoPaths, new AddWeiBaoAdapter.OnItemClickClass() {
                                    @Override
                                    public void OnItemClick(View v, String Path, int p) {
                                        removeImageClick(p, 0, sysFieldForm);
                                    }
                                }));
                            }
                        }
                        if (addOilAgoPaths != null) {
                            tv_ago_photo.setText(addOilAgoPaths.size() + "/4");
                        } else {
                            tv_ago_photo.setText("0/1");
                        }
                    }
                }
            }
            setSubmitBackgroundResource();
        }
    }

    /**
     * Same removal logic as removeImageMethod, used by grids rebuilt after a capture or a removal.
     * Kind 0 handles before photos and any other value after photos, and both paths finish by
     * redrawing the after grid.
     */
    private void removeImageClick(int p, int type, SysFieldForm sysFieldForm) {
        if (type == 0) {
            //前
            List<String> addOilAgoPaths = sysFieldForm.getAddOilAgoPaths();
            String path = addOilAgoPaths.get(p);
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
            mAgoSelected = addOilAgoPaths;
            sysFieldForm.setAddOilAgoPaths(addOilAgoPaths);
            upAgoImageChanged();
        } else {
            List<String> addOilBackPaths = sysFieldForm.getAddOilBackPaths();
            String path = addOilBackPaths.get(p);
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
        upImageChanged();
    }


    /**
     * Compresses with Luban, skipping empty paths and gifs. The compressed path is appended to the
     * given list (after photos for type 0, before photos for 1), stamped, followed by the matching
     * refresh message, and announced to the media scanner so it appears in the gallery. On error
     * the failure is logged, the loading dialog is closed, a toast is shown and nothing is added.
     */
    private void imageCompress(String path, List<String> selected, final int type) {
        Luban.with(this)
                .load(path)
                .ignoreBy(100)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Only non-empty paths that do not end in .gif, compared
                        // case-insensitively, pass the filter.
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
                        String p = file.getAbsolutePath();
                        // The compressed file's path is stored, not the original, so uploads and
                        // the grid use the smaller copy.
                        selected.add(p);
                        LogDog.i("压缩成功后调用");
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String time = bdTime == null ? simpleDateFormat.format(new Date()) : bdTime;
                        String name = userBean.name;
                        MediaUtil.addTimeToPicture(p, time, addressStr, etLongitude.getText().toString().trim(), etLatitude.getText().toString().trim(), name, 0);
                        mHandler.obtainMessage(1).sendToTarget();
                        // type here is the method's parameter, which hides the activity field: 0
                        // refreshes after photos (code 2) and anything else before photos (code
                        // 5).
                        if (type == 0) {
                            mHandler.obtainMessage(2).sendToTarget();
                        } else {
                            mHandler.obtainMessage(5).sendToTarget();
                        }
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(p))));
                    }

                    @Override
                    public void onError(int index, Throwable throwable) {
                        LogDog.i("压缩过程出现问题时" + throwable.getLocalizedMessage());
                        // Closing the dialog and showing the toast both go through mHandler, which
                        // was created on the main thread.
                        mHandler.obtainMessage(1).sendToTarget();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                AbToastUtil.showToast(NewAddOilInfo.this, "未拍照或照片数据异常!");
                            }
                        });
                    }

                }).launch();
    }


    /**
     * Stops location updates and removes the listener when the service was created; locService
     * stays null if location permission was never granted.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locService != null) {
            locService.stop();
            locService.unregisterListener(mBdLocationListener);
        }
    }


    /**
     * 返回事件
     */
    public void backClick(View view) {
        finish();
    }

    private void backDialog(String str) {
        new AlertDialog.Builder(this).setTitle("提示").setMessage(str).setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).show();
    }

    /**
     * Only location requests are handled here: when the first result is not denied, the service is
     * created and started. Storage and camera results only reach the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PermissionsUtis.GET_LOCATION_REQUEST:
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
                    initLocService();
                    locService.start();
                    LogDog.e("有权限,去获取定位");
                }
                break;
        }
    }


    // 获取用户绑定的车辆信息
    private void getData1(Context context) {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(context);
        AbRequestParams mParams = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/user/getBindVehicleInfo";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, mParams,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        //调用或上传接口成功
                        LogDog.i(content);

                        try {
                            JSONObject obj = new JSONObject(content);
                            if (obj.getString("code").equals("200")) {
                                if (obj.has("data")) {
                                    JSONObject jsonObject = obj.getJSONObject("data");
                                    Gson gson = new Gson();
                                    carInfoBean = gson.fromJson(jsonObject.toString(),
                                            new TypeToken<CarInfoBean>() {
                                            }.getType());
                                    etCarNum2.setText(carInfoBean.getVehicleName());
                                    //获取车辆信息成功,设置车辆id.
                                    if (type == 0) {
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
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        //调用或上传接口失败
                        LogDog.e(content);
                        LogDog.e(error);
                        ToastUtil.showShortToast(NewAddOilInfo.this, content);

                    }
                });
    }

    /**
     * Loads an existing report (bizType 5) and copies its values into the matching fields before
     * building rows with setListViewDate. Numeric values of 0 (price, amount, card id, balance,
     * mileage, quantity) count as absent and leave the field empty. If the request or parsing
     * fails, no rows are built.
     */
    private void getDataInfo(int reportId) {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams mParams = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/getInfo";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        mParams.put("bizType", 5);
        mParams.put("reportId", reportId);
        mAbHttpUtil.get(url, mParams,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        //调用或上传接口成功
                        LogDog.i("详情:" + content);

                        try {
                            JSONObject obj = new JSONObject(content);
                            if (obj.getString("code").equals("200")) {
                                if (obj.has("data")) {
                                    JSONObject jsonObject = obj.getJSONObject("data");
                                    Gson gson = new Gson();
                                    SysOilReport sysOilReport = gson.fromJson(jsonObject.toString(),
                                            new TypeToken<SysOilReport>() {
                                            }.getType());
                                    LogDog.e("详情 sysOilReport=" + sysOilReport.toString());
                                    // The report's vehicle becomes the submission vehicle, so
                                    // check()'s vehicle test passes without picking one again.
                                    startCarBean.setVehicleId(sysOilReport.getVehicleId());
                                    etCarNum2.setText(sysOilReport.getVehicleName());
                                    List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                                    for (int i = 0; i < sysFieldFormList.size(); i++) {
                                        SysFieldForm sysFieldForm = sysFieldFormList.get(i);
                                        String fieldName = sysFieldForm.getFieldName();
                                        if (fieldName.equals("payment")) {
                                            sysFieldForm.setValue(sysOilReport.getPayment());
                                        } else if (fieldName.equals("oilPrice")) {
                                            if (sysOilReport.getOilPrice() != 0) {
                                                sysFieldForm.setValue(sysOilReport.getOilPrice() + "");
                                                sysFieldForm.setOilPrice(sysOilReport.getOilPrice());
                                            }

                                        } else if (fieldName.equals("oilType")) {
                                            sysFieldForm.setValue(sysOilReport.getOilType());
                                        } else if (fieldName.equals("oilAmount")) {
                                            if (sysOilReport.getOilAmount() != 0) {
                                                sysFieldForm.setValue(sysOilReport.getOilAmount() + "");
                                                sysFieldForm.setOilAmount(sysOilReport.getOilAmount());
                                            }
                                        } else if (fieldName.equals("oilCardId")) {
                                            if (sysOilReport.getOilCardId() != 0) {
                                                // The card field shows the card number while the id
                                                // goes into oilCardId for submission.
                                                sysFieldForm.setValue(sysOilReport.getOilNumber() + "");
                                                oilCardId = sysOilReport.getOilCardId();
                                            }

                                        } else if (fieldName.equals("oilUse")) {
                                            sysFieldForm.setValue(sysOilReport.getOilUse());
                                        } else if (fieldName.equals("oilCardBalance")) {
                                            if (sysOilReport.getOilCardBalance() != 0) {
                                                sysFieldForm.setValue(sysOilReport.getOilCardBalance() + "");
                                                sysFieldForm.setOilCardBalance(sysOilReport.getOilCardBalance());
                                            }
                                        } else if (fieldName.equals("dashboardMileage") ) {
                                            LogDog.e("mileage=" + sysOilReport.getDashboardMileage());
                                            if (sysOilReport.getDashboardMileage() != 0) {
                                                LogDog.e("mileage=" + sysOilReport.getDashboardMileage());

                                                sysFieldForm.setValue(sysOilReport.getDashboardMileage() + "");
                                                sysFieldForm.setDashboardMileage(sysOilReport.getDashboardMileage());
                                            }
                                        } else if (fieldName.equals("fuelTankStatus")) {
                                            sysFieldForm.setValue(sysOilReport.getFuelTankStatus() + "");
                                            sysFieldForm.setFuelTankStatus(sysOilReport.getFuelTankStatus());
                                        } else if (fieldName.equals("projectName") ) {
                                            String projectName = "";
                                            if (sysOilReport.getProjectName() != null) {
                                                projectName = sysOilReport.getProjectName();
                                            }
                                            sysFieldForm.setValue(projectName);
                                        } else if (fieldName.equals("remark")) {
                                            String remark = "";
                                            if (sysOilReport.getRemark() != null) {
                                                remark = sysOilReport.getRemark();
                                            }
                                            sysFieldForm.setValue(remark);
                                        } else if (fieldName.equals("beforeRefuelImageFileIds")) {
                                            String beforeRefuelImageFileUrls = sysOilReport.getBeforeRefuelImageFileUrls();
                                            List<String> BackList = new ArrayList<>();
                                            // URL and id strings are split on commas and expected
                                            // to line up one to one. Paths go into both the field
                                            // and mAgoSelected; ids go into fileIdAgoList, which
                                            // the field then shares. Example: "u1,u2" with "i1,i2"
                                            // gives two photos and two ids, so an unchanged set
                                            // uploads nothing.
                                            if (!TextUtils.isEmpty(beforeRefuelImageFileUrls)) {
                                                String[] split = beforeRefuelImageFileUrls.split(",");
                                                BackList.addAll(Arrays.asList(split));
                                                mAgoSelected.addAll(BackList);
                                                sysFieldForm.setAddOilAgoPaths(BackList);
                                                String[] beforeRefuelImageFileIds = sysOilReport.getBeforeRefuelImageFileIds().split(",");
                                                fileIdAgoList.addAll(Arrays.asList(beforeRefuelImageFileIds));
                                                sysFieldForm.setAddOilAgoPathsFileIds(fileIdAgoList);
                                            }
                                        } else if (fieldName.equals("pictureFileIds")) {
                                            String pictureFileUrls = sysOilReport.getPictureFileUrls();
                                            List<String> BackList = new ArrayList<>();
                                            if (!TextUtils.isEmpty(pictureFileUrls)) {
                                                String[] split = pictureFileUrls.split(",");
                                                LogDog.e(split);
                                                BackList.addAll(Arrays.asList(split));


                                                mSelected.addAll(BackList);
                                                sysFieldForm.setAddOilBackPaths(BackList);
                                                String[] pictureFileIds = sysOilReport.getPictureFileIds().split(",");
                                                fileIdList.addAll(Arrays.asList(pictureFileIds));
                                                sysFieldForm.setAddOilBackPathsFileIds(fileIdList);
                                            }
                                        } else if (fieldName.equals("oilSite") ) {
                                            String address = sysOilReport.getOilSite();
                                            LogDog.e("oilSite=" + address);
                                            if (address == null) {
                                                address = "";
                                            }
                                            sysFieldForm.setValue(address);
                                        } else if (fieldName.equals("oilTime") ) {
                                            String oilTime = sysOilReport.getOilTime();
                                            String time = "";
                                            if (oilTime != null) {
                                                time = oilTime;
                                            }
                                            sysFieldForm.setValue(time);
                                            LogDog.e("oilTime=" + oilTime);

                                        } else if (fieldName.equals("oilQuantity") ) {
                                            double oilQuantity = sysOilReport.getOilQuantity();
                                            String quantity = "";
                                            if (oilQuantity != 0) {
                                                quantity = oilQuantity + "";
                                            }
                                            sysFieldForm.setValue(quantity);
                                            LogDog.e("oilQuantity=" + oilQuantity);

                                        }
                                    }
                                    setListViewDate(sysFieldFormList, sysOilReport);
                                }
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
                        //调用或上传接口失败
                        LogDog.e(content);
                        LogDog.e(error);
                        ToastUtil.showShortToast(NewAddOilInfo.this, content);

                    }
                });
    }

    /**
     * Fetches the approval flow for typeId 7 and the current user. On code 200 with data it builds
     * two parallel views of the node list: wkFlowApplyBean, which addOil serialises, and
     * wkFlowApplyList, shown in the approver grid. Grid callbacks add approvers through a cached
     * department tree, clear a slot, or list all names. Any other code sets isApproval, which
     * makes check() block submission, and empties an existing grid.
     */
    private void initNewShenpi() {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams mParams = new AbRequestParams();
        UserBean oAuth = Utils.readOAuth(this);
        mParams.put("typeId", 7);
        mParams.put("applyUserId", oAuth.userId);

        String urlStr = Constants.URL_SERVER2 + "api/activiti/wk/flow/task/getWkFlowApplyInfo";
        LogDog.i(urlStr);
        mAbHttpUtil.setTimeout(20000);
        // Logs each request parameter as name=value; the cast requires every entry of the
        // parameter list to be a BasicNameValuePair.
        for (int i = 0; i < mParams.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) mParams.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) mParams.getParamsList().get(i)).getValue());
        }
        mAbHttpUtil.get(urlStr, mParams,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        //调用或上传接口成功
                        LogDog.i("审批人信息content=" + content);
                        dismissLoading();

                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // msg is kept in a field so the same text can be toasted when the code
                            // is not 200.
                            msg = jsonObject.getString("msg").trim();
                            int code = jsonObject.getInt("code");

                            if (code == 200) {
                                gridView.setVisibility(View.VISIBLE);
                                if (jsonObject.has("data")) {
                                    if (!jsonObject.isNull("data")) {
                                        wkFlowApplyList = new ArrayList<>();
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        JSONArray wkFlowApplyNodeList = data.getJSONArray("wkFlowApplyNodeList");
                                        int size1 = wkFlowApplyNodeList.length();
                                        wkFlowApplyBean = new WkFlowApplyBean();
                                        WkFlowApplyBean.DataBean dataBean = new WkFlowApplyBean.DataBean();
                                        dataBean.setFlowId(data.getInt("flowId"));
                                        dataBean.setHideParams(data.getBoolean("hideParams"));
                                        List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean> wkFlowApplyNodeListBeanList = new ArrayList<>();
                                        for (int i = 0; i < size1; i++) {
                                            WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean wkFlowApplyNodeListBean = new WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean();
                                            JSONObject jsonObject1 = wkFlowApplyNodeList.getJSONObject(i);
                                            wkFlowApplyNodeListBean.setApproverType(jsonObject1.getInt("approverType"));
                                            wkFlowApplyNodeListBean.setCountersignFlag(jsonObject1.getInt("countersignFlag"));
                                            wkFlowApplyNodeListBean.setDelFlag(jsonObject1.getInt("delFlag"));
                                            wkFlowApplyNodeListBean.setHideParams(jsonObject1.getBoolean("hideParams"));
                                            wkFlowApplyNodeListBean.setNodeName(jsonObject1.getString("nodeName"));
                                            wkFlowApplyNodeListBean.setNodeSort(jsonObject1.getInt("nodeSort"));
                                            wkFlowApplyNodeListBean.setNodeType(jsonObject1.getInt("nodeType"));
                                            wkFlowApplyNodeListBean.setRoleIds(jsonObject1.getString("roleIds"));
                                            wkFlowApplyNodeListBean.setUserIds(jsonObject1.getString("userIds"));
                                            // A node without userList gets an empty list so that
                                            // putApprove can iterate it.
                                            if (jsonObject1.has("userList")) {
                                                JSONArray userList = jsonObject1.getJSONArray("userList");
                                                List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean> userListBeans = new ArrayList<>();
                                                int size = userList.length();
                                                for (int j = 0; j < size; j++) {
                                                    JSONObject jsonObject2 = userList.getJSONObject(j);
                                                    WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean userListBean = new WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean();
                                                    userListBean.setNickName(jsonObject2.getString("nickName"));
                                                    userListBean.setUserId(jsonObject2.getInt("userId"));
                                                    userListBeans.add(userListBean);
                                                }

                                                wkFlowApplyNodeListBean.setUserList(userListBeans);
                                            } else {
                                                wkFlowApplyNodeListBean.setUserList(new ArrayList<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean>());
                                            }
                                            wkFlowApplyNodeListBeanList.add(wkFlowApplyNodeListBean);
                                        }
                                        dataBean.setWkFlowApplyNodeList(wkFlowApplyNodeListBeanList);
                                        wkFlowApplyBean.setDataBean(dataBean);
                                        LogDog.e(wkFlowApplyBean.toString());

                                        for (int i = 0; i < size1; i++) {
                                            JSONObject jsonObject1 = wkFlowApplyNodeList.getJSONObject(i);

                                            WkFlowApply wkFlowApply = new WkFlowApply();
                                            // The UI list keeps the preset users twice: as
                                            // approvals, used to lock them in the picker, and as
                                            // approvalList, shown in the grid and replaced by the
                                            // OK button.
                                            if (jsonObject1.has("userList")) {
                                                JSONArray userList = jsonObject1.getJSONArray("userList");
                                                List<Approval> lintUserList = new ArrayList<>();
                                                int size = userList.length();
                                                for (int j = 0; j < size; j++) {
                                                    JSONObject jsonObject2 = userList.getJSONObject(j);
                                                    Approval approval = new Approval();
                                                    approval.setName(jsonObject2.getString("nickName"));
                                                    approval.setId(jsonObject2.getString("userId"));
                                                    lintUserList.add(approval);
                                                }
                                                wkFlowApply.setApprovals(lintUserList);
                                                wkFlowApply.setApprovalList(lintUserList);
                                            }
                                            if (jsonObject1.has("nodeName")) {
                                                if (!jsonObject1.isNull("nodeName")) {
                                                    wkFlowApply.setNodeName(jsonObject1.getString("nodeName"));
                                                }
                                            }
                                            wkFlowApply.setNodeType(jsonObject1.getInt("nodeType"));
                                            if (jsonObject1.has("ccFlag")) {
                                                if (!jsonObject1.isNull("ccFlag")) {
                                                    wkFlowApply.setCcFlag(jsonObject1.getInt("ccFlag"));
                                                }
                                            }
                                            if (jsonObject1.has("userIds")) {
                                                if (!jsonObject1.isNull("userIds")) {
                                                    wkFlowApply.setUserIds(jsonObject1.getString("userIds"));
                                                }
                                            }
                                            wkFlowApply.setCountersignFlag(jsonObject1.getInt("countersignFlag"));
                                            wkFlowApplyList.add(wkFlowApply);
                                        }

                                        LogDog.i(wkFlowApplyList.size());
                                        // One slot per node, in the same order as wkFlowApplyList.
                                        mDeptList3 = new FileBean[wkFlowApplyList.size()];

                                        final AddYongCheShenPiAdapter shenPiAdapter = new AddYongCheShenPiAdapter(wkFlowApplyList, NewAddOilInfo.this, 0);
                                        gridView.setAdapter(shenPiAdapter);
                                        shenPiAdapter.setOnItemAddClick(new AddYongCheShenPiAdapter.onItemAddClick() {
                                            @Override
                                            public void onItemAddClick(final int position, TextView textView, TextView tv_shenpi_name) {
                                                // The tree for a node is built from copyBean on its
                                                // first add and reused afterwards, keeping earlier
                                                // ticks. initDatas reads copyBean, so the recipient
                                                // tree request must have finished before the first
                                                // add.
                                                List<TreeModel> treeModels = treemdMap.get(position);
                                                if (treeModels == null) {
                                                    treeModels = initDatas();
                                                    treemdMap.put(position, treeModels);
                                                    TreeUtil treeUtil = TreeUtil.getInstance();
                                                    treeUtil.toTree(treeModels);
                                                    addShenPiRen(position, shenPiAdapter, treeModels);
                                                } else {
                                                    //有直接取
                                                    addShenPiRen(position, shenPiAdapter, treeModels);

                                                }

                                            }
                                        });
                                        shenPiAdapter.setOnItemRemoveClick(new AddYongCheShenPiAdapter.OnItemRemoveClick() {
                                            @Override
                                            public void OnItemRemoveClick(int position, TextView textView, TextView tv_shenpi_name) {
                                                // Clearing the slot does not touch wkFlowApplyList
                                                // or wkFlowApplyBean, so the node's chosen users
                                                // stay as they were.
                                                mDeptList3[position] = null;
                                                shenPiAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        shenPiAdapter.setOnItemLookAllClick(new AddYongCheShenPiAdapter.onItemLookAllClick() {
                                            @Override
                                            public void onItemLookAllClick(int position, List<Approval> approvalList) {
                                                showAllDialog(position, approvalList);
                                            }
                                        });
                                    }

                                }
                            } else {
                                isApproval = true;
                                AbToastUtil.showToast(getApplicationContext(), msg);
                                if (wkFlowApplyList != null) {
                                    wkFlowApplyList.clear();
                                    AddYongCheShenPiAdapter shenPiAdapter = new AddYongCheShenPiAdapter(wkFlowApplyList, NewAddOilInfo.this, 0);
                                    gridView.setAdapter(shenPiAdapter);
                                }

                            }
                        } catch (Exception e) {
                            LogDog.i("content" + e.getLocalizedMessage());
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
                        dismissLoading();
                        LogDog.e(content);
                        LogDog.e(error);
                        AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
                    }
                });
    }

    /**
     * Loads the company's user tree (type 2) into copyBean, parsing up to four nested levels of
     * children explicitly. initDatas flattens it later. A response without data leaves copyBean as
     * it was, which is null on first load.
     */
    private void getCopyData() {
        showLoading();
        UserBean oAuth = Utils.readOAuth(this);
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        String url = Constants.URL_SERVER2 + "system/tree/getWrappedUserDataTree";
        AbRequestParams mParams = new AbRequestParams();
        mParams.put("companyId", oAuth.companyId);
        mParams.put("type", 2);
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, mParams,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        //调用或上传接口成功
                        dismissLoading();
                        LogDog.i("抄送人:" + content);
                        LogDog.i(statusCode);
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            if (jsonObject.has("data")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                Gson gson = new Gson();
                                copyBean = new CopyBean();
                                List<CopyBean.DataBean> copyBeans = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    CopyBean.DataBean dataBean = gson.fromJson(jsonObject1.toString(), new TypeToken<CopyBean.DataBean>() {
                                    }.getType());
                                    copyBeans.add(dataBean);
                                    // Each level is parsed with Gson and then has its children
                                    // rebuilt by hand with the nested bean type.
                                    if (jsonObject1.has("children")) {
                                        List<CopyBean.DataBean.ChildrenBeanX> childrenBeanXes = new ArrayList<>();
                                        JSONArray jsonArray1 = jsonObject1.getJSONArray("children");
                                        for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
                                            JSONObject jsonObject2 = jsonArray1.getJSONObject(i1);
                                            CopyBean.DataBean.ChildrenBeanX childrenBeanX = gson.fromJson(jsonObject2.toString(), new TypeToken<CopyBean.DataBean.ChildrenBeanX>() {
                                            }.getType());
                                            childrenBeanXes.add(childrenBeanX);
                                            if (jsonObject2.has("children")) {
                                                List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> childrenBeans = new ArrayList<>();
                                                JSONArray jsonArray2 = jsonObject2.getJSONArray("children");
                                                for (int j = 0; j < jsonArray2.length(); j++) {
                                                    JSONObject jsonObject3 = jsonArray2.getJSONObject(j);
                                                    CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean = gson.fromJson(jsonObject3.toString(),
                                                            new TypeToken<CopyBean.DataBean.ChildrenBeanX.ChildrenBean>() {
                                                            }.getType());
                                                    childrenBeans.add(childrenBean);
                                                    if (jsonObject3.has("children")) {
                                                        List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> childrenBeans1 = new ArrayList<>();
                                                        JSONArray jsonArray3 = jsonObject3.getJSONArray("children");
                                                        for (int i4 = 0; i4 < jsonArray3.length(); i4++) {
                                                            JSONObject jsonObject4 = jsonArray3.getJSONObject(i4);
                                                            CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean1 = gson.fromJson(jsonObject4.toString(),
                                                                    new TypeToken<CopyBean.DataBean.ChildrenBeanX.ChildrenBean>() {
                                                                    }.getType());
                                                            childrenBeans1.add(childrenBean1);
                                                        }
                                                        childrenBean.setChildren(childrenBeans1);
                                                    }
                                                }
                                                childrenBeanX.setChildren(childrenBeans);
                                            }
                                        }
                                        dataBean.setChildren(childrenBeanXes);
                                    }

                                }
                                copyBean.setData(copyBeans);
                                LogDog.i("数量:" + copyBean.getData());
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
                        //调用或上传接口失败
                        dismissLoading();
                        LogDog.e(content);
                        LogDog.e(error);
                        ToastUtil.showShortToast(NewAddOilInfo.this, "服务器返回异常");

                    }
                });
    }

    /**
     * Flattens copyBean into a depth-first list of TreeModel nodes with levels 0 to 3; deeper
     * levels come from buildTree. Each node's Org_Str records its path: for A > B > C > D > E, B
     * and C get "A/B", D gets "A/B/C" and E gets "A/B/C/D".
     */
    private List<TreeModel> initDatas() {
        List<TreeModel> mDatas = new ArrayList<>();

        List<CopyBean.DataBean> data = copyBean.getData();
        for (int i = 0; i < data.size(); i++) {
            CopyBean.DataBean dataBean = data.get(i);
            TreeModel zeroModel = new TreeModel(dataBean.getLabel(), 0, 1, 30);
            zeroModel.setId(dataBean.getId());
            zeroModel.setSuffix(dataBean.getSuffix());
            mDatas.add(zeroModel);
            List<CopyBean.DataBean.ChildrenBeanX> children = dataBean.getChildren();
            if (children != null) {
                for (int j = 0; j < children.size(); j++) {
                    CopyBean.DataBean.ChildrenBeanX childrenBeanX = children.get(j);
                    String label = childrenBeanX.getLabel();
                    TreeModel oneModel = new TreeModel(label, 1, 1, 20);
                    oneModel.setId(childrenBeanX.getId());
                    oneModel.setSuffix(childrenBeanX.getSuffix());
                    mDatas.add(oneModel);
                    oneModel.setOrg_Str(zeroModel.getTitle() + "/" + label);

                    List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children1 = childrenBeanX.getChildren();
                    if (children1 != null) {
                        for (int k = 0; k < children1.size(); k++) {
                            CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean = children1.get(k);
                            String label1 = childrenBean.getLabel();
                            TreeModel twoModel = new TreeModel(label1, 2, 1, 10);
                            twoModel.setId(childrenBean.getId());
                            twoModel.setSuffix(childrenBean.getSuffix());
                            twoModel.setOrg_Str(oneModel.getOrg_Str());
                            mDatas.add(twoModel);
                            String suffix = childrenBean.getSuffix();
                            List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children2 = childrenBean.getChildren();
                            if (children2 != null) {
                                for (int l = 0; l < children2.size(); l++) {
                                    CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean1 = children2.get(l);
                                    String label2 = childrenBean1.getLabel();

                                    TreeModel threeModel = new TreeModel(label2, 3, 1, 10);
                                    threeModel.setId(childrenBean1.getId());
                                    threeModel.setSuffix(childrenBean1.getSuffix());
                                    threeModel.setOrg_Str(twoModel.getOrg_Str() + "/" + twoModel.getTitle());

                                    mDatas.add(threeModel);

                                    List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children3 = childrenBean1.getChildren();
                                    if (children3 != null) {
                                        mDatas = buildTree(children3, mDatas, 4, threeModel);
                                    }
                                }
                            }
                        }
                    }

                }
            }

        }


        return mDatas;
    }

    /**
     * Appends each child at the given level, then recurses one level deeper under it. Nodes are
     * added to the list passed in, so the list returned is that same list, and each node's path is
     * its parent's Org_Str plus "/" and the parent's title.
     */
    private List<TreeModel> buildTree(List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children3, List<TreeModel> mDatas, int level, TreeModel twoModel) {
        List<TreeModel> mDatas1 = mDatas;
        for (int i = 0; i < children3.size(); i++) {
            CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean2 = children3.get(i);
            String label = childrenBean2.getLabel();
            TreeModel fourModel = new TreeModel(label, level, 1, 10);
            fourModel.setId(childrenBean2.getId());
            fourModel.setSuffix(childrenBean2.getSuffix());
            fourModel.setOrg_Str(twoModel.getOrg_Str() + "/" + twoModel.getTitle());
            mDatas1.add(fourModel);
            List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children = childrenBean2.getChildren();
            if (children != null) {
                buildTree(children, mDatas1, level + 1, fourModel);
            }
        }

        return mDatas;
    }


    /**
     * Opens the approver picker for one node. Users already configured for the node are found by
     * id, ticked and flagged clickExpand, which showTree and searchCopy treat as locked. tv_1
     * opens the search panel and tv_2 the full tree. OK collects every ticked node with suffix
     * "user", locked ones included, writes them to the node's approvalList and joins their ids
     * with commas into userIds (for example 5 and 9 give "5,9"). It mirrors the users into the
     * matching wkFlowApplyBean node before closing.
     */
    private void addShenPiRen(final int position, final AddYongCheShenPiAdapter shenPiAdapter, final List<TreeModel> treeModelList) {
        LogDog.i("点击了第" + position);
        View view = LayoutInflater.from(this).inflate(R.layout.addyong_all_list_dept, null);
        final ListView listView = (ListView) view.findViewById(R.id.lv_dept_select);
        final ListView lv_dept_select_search = (ListView) view.findViewById(R.id.lv_dept_select_search);


        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        final TextView tv_1 = (TextView) view.findViewById(R.id.tv_1);
        final TextView tv_2 = (TextView) view.findViewById(R.id.tv_2);
        final RelativeLayout rl_search = (RelativeLayout) view.findViewById(R.id.rl_search);
        final ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        TextView single_select_close_btn = (TextView) view.findViewById(R.id.single_select_close_btn);
        final EditText et = (EditText) view.findViewById(R.id.et);
        TextView btn_search = (TextView) view.findViewById(R.id.btn_search);
        single_select_close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbDialogUtil.removeDialog(NewAddOilInfo.this);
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString();
                if (string.isEmpty()) {
                    iv_delete.setVisibility(View.GONE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                }

            }
        });
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    KeyboardUtils.hideSoftInputView(NewAddOilInfo.this);
                    searchCopy(et, lv_dept_select_search, treeModelList);
                    return true;
                }
                return false;
            }
        });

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
                showTree(listView, treeModelList, position);
                rl_search.setVisibility(View.GONE);
                tv_1.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                tv_2.setTextColor(getResources().getColor(R.color.cFF1890FF));
                lv_dept_select_search.setVisibility(View.GONE);
            }
        });
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //搜索
                searchCopy(et, lv_dept_select_search, treeModelList);
            }
        });
        List<Approval> approvals = wkFlowApplyList.get(position).getApprovals();
        // Ids are compared as text, so TreeModel ids are turned into strings before the lookup
        // below.
        Set set = new HashSet<String>();
        if (approvals != null) {
            for (Approval approval : approvals) {
                String id = approval.getId();
                set.add(id);
                approval.setClickExpand(true);
            }
        }
        int size = treeModelList.size();
        for (int i = 0; i < size; i++) {
            TreeModel treeModel = treeModelList.get(i);
            if (set.contains(treeModel.getId() + "")) {
                LogDog.e(treeModel.getId());
                LogDog.e(treeModel.getTitle());
                treeModel.setClickExpand(true);
                treeModel.setSelect(true);
            }
        }
        AbDialogUtil.showDialog(view);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Approval> approvals1 = new ArrayList<>();
                List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean> userList = new ArrayList<>();
                int size1 = treeModelList.size();
                for (int i = 0; i < size1; i++) {
                    TreeModel treeModel = treeModelList.get(i);
                    // Only leaf users count; ticked department nodes are ignored.
                    if (treeModel.isSelect() && Objects.equals(treeModel.getSuffix(), "user")) {
                        Approval approval = new Approval();
                        approval.setId(treeModel.getId() + "");
                        approval.setName(treeModel.getTitle());
                        approvals1.add(approval);
                        WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean userListBean = new WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean();
                        userListBean.setUserId(treeModel.getId());
                        userListBean.setNickName(treeModel.getTitle());
                        userList.add(userListBean);
                    }
                }
                final WkFlowApply wkFlowApply = wkFlowApplyList.get(position);
                wkFlowApply.setApprovalList(approvals1);
                shenPiAdapter.notifyDataSetChanged();
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < approvals1.size(); i++) {
                    Approval approval = approvals1.get(i);
                    String id = approval.getId();
                    if (approvals1.size() == 1) {
                        stringBuffer.append(id);
                    } else {
                        if (i == approvals1.size() - 1) {
                            stringBuffer.append(id);
                        } else {
                            stringBuffer.append(id);
                            stringBuffer.append(",");
                        }
                    }
                }
                LogDog.i("userIds=" + stringBuffer.toString());
                wkFlowApply.setUserIds(stringBuffer.toString());
                // Updating the bean at the same position keeps the request in step with what the
                // grid shows.
                WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean wkFlowApplyNodeListBean = wkFlowApplyBean.getDataBean().getWkFlowApplyNodeList().get(position);
                wkFlowApplyNodeListBean.setUserList(userList);
                wkFlowApplyNodeListBean.setUserIds(stringBuffer.toString());

                AbDialogUtil.removeDialog(NewAddOilInfo.this);
            }
        });
    }

    /**
     * A new TreeAdapter is created each time the tree tab opens. A tap toggles selection only on
     * user nodes that are not locked.
     */
    private void showTree(final ListView listView, final List<TreeModel> treeModelList, final int position) {
        List<Approval> approvalList = wkFlowApplyList.get(position).getApprovalList();
        treeAdapter = new TreeAdapter(listView, this, treeModelList, approvalList);
        listView.setAdapter(treeAdapter);
        treeAdapter.setOnTreeNodeClickListener(new TreeBaseAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(TreeModel node, int position) {
                if (Objects.equals(node.getSuffix(), "user")) {
                    boolean select = node.isSelect();
                    // 后台配置的审批人不可修改
                    if (node.isClickExpand()) {
                        node.setClickExpand(true);
                        ToastUtil.showShortToast(NewAddOilInfo.this, "后台配置的数据,不可修改");
                        return;
                    }
                    node.setSelect(!select);
                    treeAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Lists user nodes whose title contains the trimmed text, case-sensitively, in the separate
     * search list. Toggling works on the same TreeModel objects as the tree, so OK sees choices
     * made in either view, and locked nodes refuse changes.
     */
    private void searchCopy(EditText et, ListView listView, List<TreeModel> treeModelList) {
        String s = et.getText().toString().trim();
        LogDog.e("搜索:" + s);
        if (TextUtils.isEmpty(s)) {
            ToastUtil.showShortToast(NewAddOilInfo.this, "请输入姓名再搜索!");
            return;
        }
        final List<TreeModel> treeModels = new ArrayList<>();
        int size = treeModelList.size();
        for (int i = 0; i < size; i++) {
            TreeModel treeModel = treeModelList.get(i);
            String title = treeModel.getTitle();
            String suffix = treeModel.getSuffix();
            LogDog.e(title);
            LogDog.e(suffix);
            if (title != null && title.contains(s)) {
                if (Objects.equals(suffix, "user")) {
                    treeModels.add(treeModel);
                }
            }
        }
        LogDog.e(treeModels.size());
        if (treeModels.size() == 0) {
            ToastUtil.showShortToast(NewAddOilInfo.this, "未搜索到数据!");
        } else {
            listView.setVisibility(View.VISIBLE);
            final AllYongCheSimpleTreeAdapter allYongCheSimpleTreeAdapter = new AllYongCheSimpleTreeAdapter(this, treeModels);
            listView.setAdapter(allYongCheSimpleTreeAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TreeModel treeModel = treeModels.get(position);
                    boolean select = treeModel.isSelect();
                    // 后台配置的审批人不可修改
                    if (treeModel.isClickExpand()) {
                        ToastUtil.showShortToast(NewAddOilInfo.this, "后台配置的数据,不可修改");
                        return;
                    }
                    treeModel.setSelect(!select);
                    allYongCheSimpleTreeAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Shows only the names of the given approvers in a grid dialog with a close button.
     */
    private void showAllDialog(int position, List<Approval> approvalList) {
        final CloseDialog dialog = new CloseDialog(NewAddOilInfo.this);
        dialog.setContentView(R.layout.addyong_look_all_dialog);
        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        GridView gridView_name = (GridView) dialog.findViewById(R.id.gridView_name);
        List<String> mUsers = new ArrayList<>();
        int size = approvalList.size();
        for (int i = 0; i < size; i++) {
            Approval approval = approvalList.get(i);
            mUsers.add(approval.getName());
        }
        gridView_name.setAdapter(new YongcheNameAllAdapter(this, mUsers));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Changes only the colour; the button stays clickable either way, and check() is what blocks
     * submission.
     */
    private void setSubmitBackgroundResource() {
        boolean b = checkSumbitDate();
        LogDog.e("setSumbitBackgroundResource" + b);
        if (b) { //为true 代表必填数据已齐全
            btnSubmit.setBackgroundResource(R.drawable.selector_btn_b);
        } else {
            btnSubmit.setBackgroundResource(R.drawable.selector_btn_r);
        }
    }

    /**
     * 判断数据够不够提交
     *
     * @return 必填项是否都已填写
     */
    private boolean checkSumbitDate() {
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            String value = sysFieldForm.getValue();
            int requiredFlag = sysFieldForm.getRequiredFlag();
            String fieldName = sysFieldForm.getFieldName();
            if (requiredFlag == 1 && fieldName.equals("beforeRefuelImageFileIds")) {
                if (mAgoSelected.size() == 0) {
                    return false;
                }
            } else if (requiredFlag == 1 && fieldName.equals("pictureFileIds")) {
                if (mSelected.size() == 0) {
                    return false;
                }
            } else {
                // showFlag is not consulted here, so hidden required fields also count toward
                // completeness.
                if (requiredFlag == 1 && TextUtils.isEmpty(value)) {
                    return false;
                }
            }
        }
        return true;
    }

    private void cancelSubmitBackground() {
        btnSubmit.setBackgroundResource(R.drawable.selector_btn_r);
    }
    /**
     * Reports the analytics event "add_cheer" with UpUtils's base data plus the current address
     * text.
     */
    private void upDataClick() {
        Map<String,Object> upBaseData = UpUtils.getUpBaseData(this);
        upBaseData.put("add_oil_address", etAddr.getText().toString());
        MobclickAgent.onEventObject(this, "add_cheer", upBaseData);
    }


}
