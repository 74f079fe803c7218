/*
 * Runs the vehicle return form. It loads the form's field layout from the server, or a copy saved
 * earlier, and fills the fixed fields from a location fix and from values kept in the local
 * database. The user can take or pick photos and choose a user and department, and everything is
 * then posted as one JSON record. onCreate binds the views, fetches settings, restores saved
 * values and starts location. Each location fix passes through the c2s grid conversion before its
 * coordinates reach the longitude and latitude fields. Photos are compressed, watermarked and
 * uploaded, and the returned URLs are stored on startCarBean, which every step reads and writes.
 * Submit runs through mHandler message 0, then an optional mileage check, then putCarImfoBean; if
 * the mileage check request fails, the form is saved to preferences so a later visit restores it.
 */
package com.valtevio.car;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.service.LocationService;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.umeng.analytics.MobclickAgent;
import com.valtevio.car.adapter.EndCarAdapter;
import com.valtevio.car.bean.OssBean;
import com.valtevio.car.camera.util.PictureSelectorStyleUtils;
import com.valtevio.car.car.StartCarBean;
import com.valtevio.car.car.SysFieldForm;
import com.valtevio.car.car.SysPdDriverSetting;
import com.valtevio.car.car_manage.CarLocusActivity;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.dailog.SelectPersonDialog_Shu;
import com.valtevio.car.dao.CarEndDao;
import com.valtevio.car.data.CarEndInfo;
import com.valtevio.car.data.OutInfo;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.face.LogUtil;
import com.valtevio.car.paidanbean.PaiDanBean;
import com.valtevio.car.paidanbean.PaiDangSetBean;
import com.valtevio.car.paidanbean.YCBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.MediaUtil;
import com.valtevio.car.util.NoDoubleClickListener;
import com.valtevio.car.util.NumberInputFilter;
import com.valtevio.car.util.PermissionsUtis;
import com.valtevio.car.util.PicassoEngine;
import com.valtevio.car.util.SharedPreferencesUtil;
import com.valtevio.car.util.UpUtils;
import com.valtevio.car.util.Utils;
import com.valtevio.jobmanage.library.dialog.CloseDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.raphets.roundimageview.RoundImageView;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnNewCompressListener;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Click handling for the back, photo, reset, OCR and image views goes through onClick below. The
 * submit button instead gets its own NoDoubleClickListener in findView, and list rows report back
 * through the adapter callbacks set in setListViewDate.
 */
public class EndNotesActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Fixed input fields beside the dynamic list. The location fix writes longitude, latitude and
     * address, and these are read back for the submit JSON and the photo watermark; onCreate can
     * refill the mileage, fee and remark fields from the local database.
     */
    private EditText endMileage, endAddress, endLongitude, endLatitude, endNode, etLicheng;
    private TextView name, plates, carNumber;

    private Button btn_phote, btn_reset, btn_submit, btn_end_back, btn_look;
    private AbHttpUtil mAbHttpUtils;
    /**
     * Record passed in as the "info" extra. When present it supplies the record id, car code, trip
     * id and apply id; when absent those come from the separate "id", "tripId" and "applyId"
     * extras.
     */
    private OutInfo mInfo;
    /**
     * Set once a fix with a non-empty address arrives. While it is true the location listener
     * ignores every later callback, so a restarted service does not rewrite the address or
     * coordinates.
     */
    private boolean isLocation;

    /**
     * Lets the mileage warning dialog appear at most once. Once set, message 0 in mHandler skips
     * checkMileage and submits directly, so a second tap on submit goes through despite the
     * warning.
     */
    private boolean isShowDialog;
    /**
     * Record id sent as recordId both to the mileage check and in the submit JSON. The apply id is
     * used in the JSON when mInfo carries none.
     */
    private int id, applyId;
    /**
     * Trip id from the intent, used only when mInfo is absent; it drives getCarInfo and the tripId
     * entry of the submit JSON.
     */
    private String tripId;
    private CarEndDao dao;

    private boolean isSubmit;
    /**
     * Time string reported by the location fix. imageCompress stamps it on non-voucher photos;
     * while it is still null, the current time formatted as yyyy-MM-dd HH:mm:ss is used instead.
     */
    protected String bdTime;
    private Utils utils = new Utils();
    private EditText roadBridgeFee, edit_gongshufei;

    private UserBean userBean;
    private SharedPreferences mPref;
    /**
     * Chooses the camera mode. True launches the camera with TAKE_PIC_OCR_REQUEST_CODE, so the
     * result only fills the recognized value; false uses TAKE_PIC_REQUEST_CODE, so the photo is
     * compressed, stamped and uploaded.
     */
    private boolean ocrCheck;
    private SysPdDriverSetting sysPdDriverSetting;
    private String endTimeStamp;
    private EndCarAdapter adapter;
    /**
     * Trip details from getCarInfo. Message 5 copies its user and department into the form, and
     * while it is set the user picker opens only if its update flag allows changes.
     */
    private YCBean ycBean;
    /**
     * Picker dialog kept across getPickup calls, so a repeated request only refreshes its data.
     * Cancel and confirm both dismiss it and clear this field, so the next call builds a new one.
     */
    private SelectPersonDialog_Shu pickDriverDialog;
    /**
     * Dispatch settings from getPDSetting. They are read only after a successful submit, to pass
     * the fee visibility flag to CarLocusActivity, and that step is skipped if the request never
     * filled this field.
     */
    PaiDangSetBean paiDangSetBean;
    /**
     * Grid table of 297000 = 660 × 450 values that c2s reads, filled from the axisoffset.dat asset
     * by init. Being static, it stays loaded for later instances; initXY treats non-zero entries
     * at indices 6 and 90 as proof that loading already happened.
     */
    public static final double[] X = new double[297000];

    /**
     * Companion table to X with the same 660-column layout. init fills it from the odd-positioned
     * integers of the asset, and c2s interpolates it for the y coordinate.
     */
    public static final double[] Y = new double[297000];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.end_notes);
        // findView has to run before anything writes to a view. It also starts the asynchronous
        // form layout request through initType, so the list fills in later when that response
        // arrives.
        findView();
        // getStamp and getPDSetting do not depend on each other; each only fills its own field.
        this.getStamp();
        getPDSetting();
        // The signed-in user is needed next, because saved rows in the local database are looked
        // up by its account.
        userBean = Utils.readOAuth(this);

        //查询本地收车保存记录
        dao = new CarEndDao(EndNotesActivity.this);
        dao.startWritableDatabase(false);
        // Only rows stored under the plain account are read, and only the first row is used to
        // refill the fixed fields.
        ArrayList<CarEndInfo> queryList = (ArrayList) dao.queryList(null, "account=?",
                new String[]{userBean.account},
                null, null, null, null);
        if (queryList.size() > 0) {
            if (locService != null) {
                locService.stop();
            }
            CarEndInfo carEndInfo = queryList.get(0);
            // Concatenating with an empty string turns each stored value into text for setText;
            // the road fee and remark are restored the same way.
            endMileage.setText(carEndInfo.geteMileage() + "");
            endAddress.setText(carEndInfo.geteAddr() + "");
            endLongitude.setText(carEndInfo.geteLongitude() + "");
            endLatitude.setText(carEndInfo.geteLatitude() + "");
            roadBridgeFee.setText(carEndInfo.getRoadBridgeFee() + "");
            endNode.setText(carEndInfo.getRemark() + "");
            LogDog.e("获取备注" + carEndInfo.getRemark());
            // The second fee is written only when something was saved, so an empty stored value
            // leaves the field as it is.
            if (!TextUtils.isEmpty(carEndInfo.getGongshufei())) {
                edit_gongshufei.setText(carEndInfo.getGongshufei());
            }
            etLicheng.setText(carEndInfo.getValue());
            // The database is closed on both branches, so no handle stays open after onCreate.
            dao.closeDatabase();

        } else {
            dao.closeDatabase();
        }

        // Without location permission, the permission popup is shown after a 500 ms delay and a
        // toast asks the user to enable it in settings. The location service is then started only
        // from onRequestPermissionsResult, for request code 101.
        if (!PermissionsUtis.CheckLocationPermissions(this, this)) {
            PermissionsUtis.delayedMethod(new Runnable() {
                @Override
                public void run() {
                    initPermissionPopupWindow(EndNotesActivity.this, getString(R.string.permission_location));
                }
            }, 500);
            Toast.makeText(this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
        } else {
            LogDog.e("initLocService");
            // initLocService creates locService and registers the listener, so it must come before
            // start.
            initLocService();
            locService.start();
        }

        mInfo = (OutInfo) getIntent().getSerializableExtra("info");
        // applyId defaults to 0 when the extra is missing. putCarImfoBean sends it only when mInfo
        // has no non-zero apply id.
        applyId = getIntent().getIntExtra("applyId", 0);
        // With mInfo present, its id is used and the id extra is ignored; without it, the id and
        // trip id come straight from the intent extras.
        if (null != mInfo) {
            id = mInfo.getId();
        } else {
            id = getIntent().getIntExtra("id", 0);
            tripId = getIntent().getStringExtra("tripId");
            // The trip lookup is skipped for an empty or missing trip id. ycBean then stays null,
            // so the user picker stays freely editable.
            if (!TextUtils.isEmpty(tripId)) {
                getCarInfo(tripId);
            }
        }
        // A trip id on mInfo triggers the same lookup. mInfo and the tripId extra are
        // alternatives, so at most one of the two lookups runs.
        if (null != mInfo && !TextUtils.isEmpty(mInfo.getTripID())) {
            getCarInfo(mInfo.getTripID());
        }
        // The image engine must exist before SelectedImage opens the gallery, which happens only
        // after the user taps the voucher cell.
        imageEngine = PicassoEngine.createPicassoEngine();
    }

    /**
     * Fetches the dispatch settings with a 10 s timeout and keeps them in paiDangSetBean. Only a
     * response with a data object replaces the field; a parse error or failed request is logged
     * and leaves the field as it was.
     */
    private void getPDSetting() {
        AbHttpUtil mUtils = AbHttpUtil.getInstance(this);
        mUtils.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/userCar/order/getPdSetting";
        mUtils.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogUtil.e("getPDSetting: ", content);
                try {
                    JSONObject object = new JSONObject(content);
                    if (object.has("data")) {
                        JSONObject data = object.getJSONObject("data");
                        //Json的解析类对象
                        Gson gson = new Gson();
                        paiDangSetBean = gson.fromJson(data.toString(), new TypeToken<PaiDangSetBean>() {
                        }.getType());
                        LogUtil.e("paiDangSetBean=", paiDangSetBean.toString());
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                LogUtil.e("getPDSetting: ", content, error);
            }
        });
    }

    /**
     * Binds every view, applies numeric key and digit-count limits to the fixed fields, and
     * attaches the click handlers. The dynamic list is requested first, but its callbacks run only
     * after that request returns.
     */
    private void findView() {
        listView = (ListView) findViewById(R.id.listView);
        //接口调用动态列表
        initType();
        name = (TextView) findViewById(R.id.Name);
        imageView = (RoundImageView) findViewById(R.id.endImage2);
        plates = (TextView) findViewById(R.id.plates);
        carNumber = (TextView) findViewById(R.id.carNumber);
        endMileage = (EditText) findViewById(R.id.endMileage);
        // Focusing the mileage field clears the endMileage flag in the jobManage preferences.
        endMileage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    SharedPreferences shared = getSharedPreferences("jobManage", Context.MODE_PRIVATE);
                    shared.edit().putBoolean("endMileage", false).commit();
                }
                boolean phone = getSharedPreferences("jobManage", Context.MODE_PRIVATE).getBoolean("jobManage", false);
            }
        });

        endAddress = (EditText) findViewById(R.id.endAddress);
        endLongitude = (EditText) findViewById(R.id.endLongitude);
        endLatitude = (EditText) findViewById(R.id.endLatitude);
        endNode = (EditText) findViewById(R.id.endNote);
        btn_end_back = (Button) findViewById(R.id.btn_end_back);
        btn_phote = (Button) findViewById(R.id.btn_phote);
        btn_reset = (Button) findViewById(R.id.btn_reset);
        btn_look = (Button) findViewById(R.id.btn_look);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        roadBridgeFee = (EditText) findViewById(R.id.roadBridgeFee);
        edit_gongshufei = (EditText) findViewById(R.id.edit_gongshufei);
        // Restricts these fields to digits and a dot, with a decimal keyboard. setPricePoint below
        // then limits how many digits may sit on each side of the dot.
        setNumericType(endMileage);
        setNumericType(endLongitude);
        setNumericType(endLatitude);
        setNumericType(roadBridgeFee);
        setNumericType(edit_gongshufei);
        // 初始化经纬度小数位数：保留6位小数即可
        setPricePoint(endLongitude, 3, 6);
        setPricePoint(endLatitude, 3, 6);
        setPricePoint(endMileage, 7, 3);
        setPricePoint(roadBridgeFee, 7, 2);
        setPricePoint(edit_gongshufei, 7, 2);

        btn_end_back.setOnClickListener(this);
        imageView.setOnClickListener(this);
        btn_phote.setOnClickListener(this);
        btn_reset.setOnClickListener(this);
        btn_look.setOnClickListener(this);
        // Submit uses NoDoubleClickListener instead of onClick, so rapid repeat taps are filtered.
        // A failed check names the empty required field and stops; otherwise the flow continues in
        // mHandler message 0.
        btn_submit.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                LogDog.i("onNoDoubleClick");
                boolean check = check();
                if (!check) {
                    dismissLoading();
                    return;
                }

                // The thread only posts message 0. mHandler was created on the main thread, so
                // upDataClick, checkMileage and putImage all run there.
                new Thread() {
                    public void run() {
                        /**
                         * 发送消息0，由上面Handler中handleMessage的case 0处理
                         */
                        mHandler.obtainMessage(0).sendToTarget();
                    }
                }.start();
            }
        });

        // The OCR button only sets ocrCheck in onClick; no camera is opened from it.
        findViewById(R.id.btn_ocr_take).setOnClickListener(this);

        ivOcr = (RoundImageView) findViewById(R.id.iv_ocr);
        etLicheng = (EditText) findViewById(R.id.et_licheng);
        view = findViewById(R.id.view);
        ivOcr.setOnClickListener(this);
        // The licheng field gets limits of 7 and 2 digits but no numeric key listener, unlike the
        // fixed fields above.
        setPricePoint(etLicheng, 7, 2);
    }

    /**
     * Loads the return form layout for bizType SC as groups of fields and turns it into the flat
     * list the adapter shows. A form saved earlier by saveInfo takes priority over the server
     * layout, both on success and when the server cannot be reached.
     */
    private void initType() {
        showLoading();
        AbHttpUtil mUtils = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("bizType", "SC");
        String url = Constants.URL_SERVER2 + "api/system/fieldForm/getFieldFormGroupInfo";
        mUtils.get(url, params, new AbStringHttpResponseListener() {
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
                    // A TKMSG entry means the server sent a message to show instead of data; the
                    // dialog is shown and no list is built.
                    if (object.has("TKMSG")) {
                        showSaveDialog(object.getString("TKMSG"));
                        return;
                    }

                    List<StartCarBean> startCarBeanList = new ArrayList<StartCarBean>();
                    int code = object.getInt("code");
                    if (code == 200) {
                        //Json的解析类对象
                        Gson gson = new Gson();
                        JSONArray data = object.getJSONArray("data");
                        // Each group becomes a StartCarBean holding its name and its fields,
                        // parsed one by one with Gson.
                        for (int i = 0; i < data.length(); i++) {
                            StartCarBean startCarBean = new StartCarBean();
                            List<SysFieldForm> sysFieldForms = new ArrayList<SysFieldForm>();
                            JSONObject innerObj = data.getJSONObject(i);
                            JSONArray formList = innerObj.getJSONArray("formList");
                            String groupName = innerObj.getString("groupName");
                            for (int j = 0; j < formList.length(); j++) {
                                JSONObject jsonObject = formList.getJSONObject(j);
                                //Json字符串转对象
                                SysFieldForm sysFieldForm = gson.fromJson(jsonObject.toString(), new TypeToken<SysFieldForm>() {
                                }.getType());
                                sysFieldForms.add(sysFieldForm);
                            }
                            startCarBean.setGroupName(groupName);
                            LogDog.e("sysFieldForms=" + sysFieldForms.size());
                            startCarBean.setSysFieldFormList(sysFieldForms);
                            startCarBeanList.add(startCarBean);
                        }
                        // A saved form replaces the freshly parsed groups entirely, keeping the
                        // values and photos the user had entered. The submit button is given its
                        // ready colour without a required-field check.
                        StartCarBean bean = getSaveInfo();
                        if (bean != null) {
                            // This assignment and the one below set the startCarBean field; the
                            // loop variable of the same name is out of scope here.
                            startCarBean = bean;
                            List<SysFieldForm> sysFieldForms = startCarBean.getSysFieldFormList();
                            setListViewDate(sysFieldForms);
                            btn_submit.setBackgroundResource(R.drawable.selector_btn_b);
                        } else {
                            // Flattens the groups. Each group contributes a header row (fieldName
                            // groupName, dataType 1, the group name as label) followed by its own
                            // fields; two groups with 2 and 1 fields give 5 rows: header, field,
                            // field, header, field.
                            List<SysFieldForm> sysFieldFormList = new ArrayList<SysFieldForm>();
                            startCarBean = new StartCarBean();
                            for (int i = 0; i < startCarBeanList.size(); i++) {
                                String groupName = startCarBeanList.get(i).getGroupName();
                                SysFieldForm fieldForm = new SysFieldForm();
                                fieldForm.setFieldLabel(groupName);
                                fieldForm.setDataType("1");
                                fieldForm.setFieldName("groupName");
                                sysFieldFormList.add(fieldForm);
                                sysFieldFormList.addAll(startCarBeanList.get(i).getSysFieldFormList());
                            }
                            startCarBean.setSysFieldFormList(sysFieldFormList);
                            setListViewDate(sysFieldFormList);
                        }
                    } else {
                        // A non-200 code shows the server's msg and leaves the list empty.
                        AbToastUtil.showToast(getApplicationContext(), object.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogDog.i("出车显示:" + e.getLocalizedMessage());
                }
            }

            // On a network failure the saved form is the only source. With none, startCarBean
            // stays null and check() blocks submitting.
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
                dismissLoading();
                StartCarBean bean = getSaveInfo();
                if (bean != null) {
                    startCarBean = bean;

                    setListViewDate(startCarBean.getSysFieldFormList());
                    btn_submit.setBackgroundResource(R.drawable.selector_btn_b);

                }
            }
        });
    }

    /**
     * Looks up the trip with the given id and also refreshes the driver setting used by the user
     * picker. A 200 reply fills ycBean and schedules message 5, which writes its user and
     * department into the form 500 ms later if the form is loaded by then.
     */
    private void getCarInfo(String tripId) {
        getPDDriverSetting();
        LogDog.e("tripId=" + tripId);
        AbHttpUtil mUtils = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("tripId", tripId);

        String url = Constants.URL_SERVER2 + "api/system/car/record/getYcInfo";
        mUtils.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("ID查询用车信息的数据:" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        //Json的解析类对象
                        Gson gson = new Gson();
                        JSONObject data = jsonObject.getJSONObject("data");
                        ycBean = gson.fromJson(data.toString(), new TypeToken<YCBean>() {
                        }.getType());
                        mHandler.sendEmptyMessageDelayed(5, 500);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogDog.i("出车显示:" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
            }
        });
    }

    /**
     * Image loader handed to the gallery picker in SelectedImage; created at the end of onCreate.
     */
    private ImageEngine imageEngine;

    /**
     * Assigns each field a row type for EndCarAdapter, builds the adapter over the same list and
     * startCarBean, and wires its callbacks. The callbacks change SysFieldForm objects in place,
     * so the list, the adapter and startCarBean see the same values.
     */
    private void setListViewDate(List<SysFieldForm> sysFieldForms) {
        for (int i = 0; i < sysFieldForms.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldForms.get(i);
            String fieldName = sysFieldForm.getFieldName();
            String dataType = sysFieldForm.getDataType();

            // Field names are checked before the data type, so these four names keep their special
            // row types whatever dataType they carry. Of the remaining fields, dataType 2 becomes
            // a time row, group headers get type 5, and everything else is a plain row of type 0.
            if (fieldName.equals("endPhotoPath")) {
                //拍照里程
                sysFieldForm.setType(1);
            } else if (fieldName.equals("expenseVoucher")) {
                //专门用于收车记录费用凭证上传多张照片的
                sysFieldForm.setType(6);
            } else if (fieldName.equals("acteMileage")) {
                //拍照识别里程
                sysFieldForm.setType(2);
            } else if (fieldName.equals("ycUserId") || fieldName.equals("ycDeptId")) {
                sysFieldForm.setType(3);
            } else {
                // A header row made in initType has dataType 1, so it passes this test and lands
                // in the groupName branch with type 5.
                if (dataType != null && dataType.equals("2")) {
                    //标识只能选择时间
                    sysFieldForm.setType(4);
                } else if (fieldName != null && fieldName.equals("groupName")) {
                    sysFieldForm.setType(5);
                } else {
                    sysFieldForm.setType(0);
                }
            }
        }
        adapter = new EndCarAdapter(sysFieldForms, startCarBean, this);
        listView.setAdapter(adapter);

        // Row taps matter only for the end photo and the user field; other rows handle their input
        // inside the adapter.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                String fieldName = sysFieldForms.get(position).getFieldName();
                // Restarts location and clears ocrCheck, so the camera returns under
                // TAKE_PIC_REQUEST_CODE. It then checks camera and storage permission before
                // opening the camera.
                if (fieldName.equals("endPhotoPath")) {
                    //行驶里程
                    if (locService != null) {
                        locService.start();
                    }
                    ocrCheck = false;
                    getPermissions(position, false);
                } else if (fieldName.equals("ycUserId")) {
                    // With trip details loaded, the user may be changed only when ycBean allows
                    // updates; without them the picker always opens. The row's value TextView is
                    // handed to the dialog.
                    if (ycBean != null) {
                        if (ycBean.isUpdateFlag()) {
                            TextView ycUserId = view.findViewById(R.id.tv_value);
                            getPickup(position, ycUserId);
                            LogDog.e(fieldName);
                        }
                    } else {
                        TextView ycUserId = view.findViewById(R.id.tv_value);
                        getPickup(position, ycUserId);
                        LogDog.e(fieldName);
                    }
                }
                // The button colour is recomputed after every row tap.
                setSumbitBackgroundResource();
            }
        });

        // The voucher cell allows at most 5 local paths. The count checked is the local path list,
        // not the uploaded URL list.
        adapter.setExpenseVoucherClickCallBack(new EndCarAdapter.expenseVoucherClickCallBack() {
            @Override
            public void expenseVoucherClick(int position) {
                LogDog.e("费用凭证拍照!");
                List<String> expenseVoucherPathList = startCarBean.getExpenseVoucherPathList();
                if (expenseVoucherPathList != null && expenseVoucherPathList.size() == 5) {
                    AbToastUtil.showToast(getApplicationContext(), "只能选择5张照片");
                    return;
                }
                if (locService != null) {
                    locService.start();
                }
                ocrCheck = false;
                SelectedImage(position);
            }
        });

        // Deleting a voucher drops the same index from both lists. Upload callbacks append URLs as
        // each upload finishes, so the URL list can be shorter than the path list and is trimmed
        // only when the index exists.
        adapter.setExpenseDeleteVoucherClickCallBack(new EndCarAdapter.expenseDeleteVoucherClickCallBack() {
            @Override
            public void expenseDeleteVoucherClick(int position) {
                startCarBean.getExpenseVoucherPathList().remove(position);
                List<String> expenseVoucherOssPathList = startCarBean.getExpenseVoucherOssPathList();
                if (expenseVoucherOssPathList == null) {
                    LogDog.e("expenseVoucherOssPathList=====null");
                } else if (position < expenseVoucherOssPathList.size()) {
                    expenseVoucherOssPathList.remove(position);
                }
                adapter.notifyDataSetChanged();
            }
        });
        // Typed text is stored on the field at once, so check() and putCarImfoBean read it without
        // asking the adapter.
        adapter.setEditTextCallBack(new EndCarAdapter.editTextCallBack() {
            @Override
            public void editTextValue(int position, String value) {
                SysFieldForm sysFieldForm = sysFieldForms.get(position);
                sysFieldForm.setValue(value);
                LogDog.e("sysFieldForm=" + sysFieldForm.getFieldLabel());
                LogDog.e("value=" + sysFieldForm.getValue());
                setSumbitBackgroundResource();
            }
        });
        // For the recognized mileage field the preview shows the OCR photo; other fields show
        // their stored value, which is the local compressed path after a photo.
        adapter.setLookClickCallBack(new EndCarAdapter.lookClickCallBack() {
            @Override
            public void lookClick(int position) {
                SysFieldForm sysFieldForm = sysFieldForms.get(position);
                String fieldName = sysFieldForm.getFieldName();
                Intent intent = new Intent(EndNotesActivity.this, ImageLookActivity.class);
                //查看识别精准度图片
                if (fieldName.equals("acteMileage")) {
                    intent.putExtra("path", sysFieldForm.getOcrPath());
                } else {
                    intent.putExtra("path", sysFieldForm.getValue());
                }
                startActivity(intent);
            }
        });

        // The OCR button in a row opens the camera in recognition mode. Its result only sets the
        // OCR path and value, with no upload.
        adapter.setOcrClickCallBack(new EndCarAdapter.ocrClickCallBack() {
            @Override
            public void okClick(int position) {
                ocrCheck = true;
                getPermissions(position, false);
            }
        });

        // Lets the adapter ask for the submit colour to be recomputed after its own edits.
        adapter.setSumBitBackgroundRCallBack(new EndCarAdapter.sumBitBackgroundCallBack() {
            @Override
            public void sumBitBackground() {
                setSumbitBackgroundResource();
            }
        });

    }

    /**
     * Keeps one end time stamp in the time preferences. The first call stores the current
     * milliseconds; later calls reuse that value, since nothing here removes it.
     */
    private void getStamp() {
        mPref = getSharedPreferences("time", MODE_PRIVATE);
        endTimeStamp = mPref.getString("endTimeStamp", "");
        if (!TextUtils.isEmpty(endTimeStamp)) {
            LogDog.i("endTimeStamp=" + endTimeStamp);
        } else {
            endTimeStamp = String.valueOf(System.currentTimeMillis());
            LogDog.i("endTimeStamp=" + endTimeStamp);
            mPref = getSharedPreferences("time", Context.MODE_PRIVATE);
            mPref.edit().putString("endTimeStamp", endTimeStamp).commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    private ListView listView;

    /**
     * Creates the location service with default options and registers a listener that fills the
     * address and coordinates from the first usable fix. Coordinates pass through c2s and are
     * rounded before they reach the fields, and the service is stopped after the first fix that
     * passes the type check.
     */
    private void initLocService() {
        locService = new LocationService(
                getApplicationContext());
        locService.setLocationOption(locService.getDefaultLocationClientOption());
        mBdLocationListener = new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                if (!isLocation) {
                    // These location result types are treated as failures. The fix is kept in
                    // Utils.mBdLocation with its type reset to 0 and a toast is shown; the fields
                    // stay as they are and the service keeps running for another attempt.
                    if (location.getLocType() == 67 || location.getLocType() == 68 || location.getLocType() == 62 || location.getLocType() == 63 || location.getLocType() == 167) {
                        Utils.mBdLocation = location;
                        Utils.mBdLocation.setLocType(0);
                        AbToastUtil.showToast(EndNotesActivity.this, "无法获取定位信息");
                        return;
                    }

                    double endLongitude = location.getLongitude();
                    double endLatitude = location.getLatitude();
                    String addrStr = location.getAddrStr();
                    // The address is taken only when one was reported. isLocation is set only
                    // here, so a fix without an address still leaves later fixes free to fill the
                    // fields.
                    if (!TextUtils.isEmpty(addrStr)) {
                        isLocation = true;
                        // The leading country name is stripped. When a location description exists
                        // it is appended after a comma, and the plain address is kept in
                        // addressStr for the watermark.
                        String address = addrStr.replace("中国", "");

                        String locationDescribe = location.getLocationDescribe();
                        String addr = addrStr.replace("中国", "");
                        addressStr = addr;

                        if (TextUtils.isEmpty(locationDescribe)) {
                            endAddress.setText(address);
                        } else {
                            endAddress.setText(address + "," + locationDescribe);
                        }
                    }
                    // The fix time is kept for the photo watermark, and the service is stopped
                    // even when this fix came without an address.
                    bdTime = location.getTime();
                    locService.stop();
                    // initXY may load the tables on a worker thread and call back there, so the
                    // converted values travel to the fields through the hd handler.
                    initXY(new MyCallBack() {
                        @Override
                        public void initComplete() {
                            // The fix is converted with c2s, rounded to 6 decimals with
                            // doubleFormat and written back into Utils.mBdLocation; for example, a
                            // result of 116.40345678 becomes 116.403457.
                            PointDouble result = new PointDouble(Double.valueOf(location.getLongitude()), Double.valueOf(location.getLatitude()));
                            result = c2s(result);
                            Utils.mBdLocation = location;
                            Utils.mBdLocation.setLongitude(doubleFormat(result.x, 6));
                            Utils.mBdLocation.setLatitude(doubleFormat(result.y, 6));
                            Log.d("######", "转换后的经纬度：" + result.toString());

                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putDouble("lo", Utils.mBdLocation.getLongitude());
                            bundle.putDouble("la", Utils.mBdLocation.getLatitude());
                            msg.setData(bundle);
                            hd.sendMessage(msg);
                        }
                    });
                }

            }
        };
        // 注册监听
        locService.registerListener(mBdLocationListener);
    }

    /**
     * Created on the main thread, so it writes the converted longitude and latitude into the
     * fields on that thread, whichever thread the conversion finished on.
     */
    Handler hd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            double lo = bundle.getDouble("lo");
            double la = bundle.getDouble("la");
            endLongitude.setText("" + lo);
            endLatitude.setText("" + la);
        }
    };

    /**
     * Callback that initXY uses to signal that X and Y can be read.
     */
    public static interface MyCallBack {
        void initComplete();
    }

    /**
     * 转换坐标
     */
    public PointDouble c2s(PointDouble in) {
        // Runs ten damped rounds over a 0.1 degree grid. Each round reads the four table values
        // around the current point, interpolates them bilinearly and moves the point half of the
        // gap between that value and the input. The input itself is returned unchanged as soon as
        // the point leaves the covered range.
        double x = in.x;
        double y = in.y;
        for (int i = 10; i > 0; i--) {
            // Checked every round because the point moves. The bounds keep all four looked-up
            // indices inside the arrays: x up to 137.8998 gives column at most 658 + 1, y up to
            // 54.8996 gives row at most 448 + 1, and 659 + 449 × 660 = 296999.
            if (x < 71.9989 || x > 137.8998 || y < 9.9997 || y > 54.8996) {
                // 超出范围时返回原坐标
                return in;
            }
            // Cell column and row, in 0.1 degree steps from 72 and 10, with 660 entries per row.
            // For x = 116.45 and y = 39.95 this gives column 444 and row 299, so the index is 444
            // + 299 × 660 = 197784.
            int xi = (int) ((x - 72) * 10);
            int yi = (int) ((y - 10) * 10);
            // Position inside the cell, scaled to 0..1. In the example both are about 0.5, so each
            // of the four corners weighs a quarter. Just below 72 or 10, the int cast truncates
            // toward zero, giving cell 0 and a slightly negative fraction.
            double xd = ((x - 72) - xi * 0.1) * 10;
            double yd = ((y - 10) - yi * 0.1) * 10;
            // Equivalent to x + (in.x − interpolated X) / 2, so the point moves halfway toward
            // making the table value equal the input; y below follows the same rule with Y.
            x = (in.x + x - (1 - xd) * (1 - yd) * X[xi + yi * 660] - xd * (1 - yd) * X[xi + 1 + yi * 660] - xd * yd * X[xi + 1 + (yi + 1) * 660] - (1 - xd) * yd * X[xi + (yi + 1) * 660] + x) / 2;
            y = (in.y + y - (1 - xd) * (1 - yd) * Y[xi + yi * 660] - xd * (1 - yd) * Y[xi + 1 + yi * 660] - xd * yd * Y[xi + 1 + (yi + 1) * 660] - (1 - xd) * yd * Y[xi + (yi + 1) * 660] + y) / 2;
        }
        // After the ten rounds the last point is returned unrounded; the location listener rounds
        // it.
        return (new PointDouble(x, y));
    }

    /**
     * 先加载X与Y
     */
    private void initXY(final MyCallBack callBack) {
        // Non-zero entries at indices 6 and 90 count as a loaded table, and the callback then runs
        // at once on the caller's thread. Otherwise the asset is read on a new thread and the
        // callback runs there afterwards, including when reading threw.
        if (X[6] != 0 && X[90] != 0) {
            callBack.initComplete();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.d("######", "正在初始化文件");
                        InputStream is = EndNotesActivity.this.getResources().getAssets().open("axisoffset.dat");
                        init(is);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    callBack.initComplete();
                }
            }).start();
        }
    }

    /**
     * Reads the asset as a stream of ints through an ObjectInputStream, alternating between the
     * two tables, and divides each value by 100000. Reading stops when available() reports nothing
     * left, and the stream is closed even on an exception.
     */
    public void init(InputStream in) throws Exception {
        ObjectInputStream is = new ObjectInputStream(in);
        try {
            int i = 0;
            while (is.available() > 0) {
                // Odd positions fill Y and even ones fill X at half the position: position 5 fills
                // Y[2] and position 4 fills X[2]. Filling both tables takes 594000 ints.
                if ((i & 1) == 1) {
                    Y[(i - 1) >> 1] = (is.readInt()) / 100000.0;
                } else {
                    X[i >> 1] = (is.readInt()) / 100000.0;
                }
                i++;
            }
        } finally {
            is.close();
        }
    }

    /**
     * Same required-field rule as check(), but silent; used only to choose the submit button
     * colour. A required field counts as missing when its value is null or empty.
     */
    private boolean checkSumbitDate() {
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            String value = sysFieldForm.getValue();
            int requiredFlag = sysFieldForm.getRequiredFlag();
            if (requiredFlag == 1) {
                if (TextUtils.isEmpty(value)) {
                    return false;
                }
            }
        }
        return true;
    }

    private void setSumbitBackgroundResource() {
        boolean b = checkSumbitDate();
        if (b) {
            btn_submit.setBackgroundResource(R.drawable.selector_btn_b);
        } else {
            btn_submit.setBackgroundResource(R.drawable.selector_btn_r);
        }
    }

    /**
     * Blocks submitting until the form layout is loaded and every field with requiredFlag 1 has a
     * value. The first empty field is named in a toast and the rest are not checked.
     */
    private boolean check() {
        if (startCarBean == null) {
            return false;
        }
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            String value = sysFieldForm.getValue();
            int requiredFlag = sysFieldForm.getRequiredFlag();
            String fieldLabel = sysFieldForm.getFieldLabel();
            if (requiredFlag == 1) {
                if (TextUtils.isEmpty(value)) {
                    AbToastUtil.showToast(this, fieldLabel + "为空!");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Stops location updates and removes the listener before the activity is torn down, so no fix
     * reaches a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        // -----------location config ------------
        if (locService != null) {
            locService.stop();
            locService.unregisterListener(mBdLocationListener); // 注销掉监听
        }

        super.onDestroy();
    }

    /**
     * BigDecimal(double) keeps the exact binary value, which is then rounded half up; 116.40345678
     * at scale 6 gives 116.403457.
     */
    public double doubleFormat(double d, int scale) {
        BigDecimal bd = new BigDecimal(d);
        bd = bd.setScale(scale, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * 判断str是否为整数或者浮点数
     */
    public static boolean isInteger(String str) {
        // Accepts an optional minus sign, at least one digit, an optional dot and further digits:
        // "-3.14" and "12." match, ".5" and "1e3" do not.
        return str.matches("-?[0-9]+\\.?[0-9]*");
    }

    private String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "jobmanage";
    private String dir2 = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "jobmanage2";

    private RoundImageView ivOcr;
    private View view;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("###", "拍照返回requestCode：" + requestCode + "-resultCode:" + resultCode + (data == null));
        // Only successful camera returns under the two photo request codes, with data, are
        // handled. The camera activity sends back the photo path and the row position it was
        // opened for; position defaults to 0.
        if (resultCode == RESULT_OK
                && (requestCode == TAKE_PIC_REQUEST_CODE || requestCode == TAKE_PIC_OCR_REQUEST_CODE)
                && data != null) {
            final String path = data.getStringExtra("path");
            final int position = data.getIntExtra("position", 0);
            Log.e("photoResult", "path:" + path);
            // A missing path, or a file that no longer exists, is reported and the result dropped,
            // leaving the field unchanged.
            if (path == null) {
                AbToastUtil.showToast(this, "照片路径丢失!");
                return;
            }
            final File photoFile = new File(path);
            if (!photoFile.exists()) {
                AbToastUtil.showToast(this, "照片数据异常!");
                return;
            }
            // Recognition mode stores the photo as the row's OCR path and mirrors it on
            // startCarBean for the end photo field. It takes the recognized text as the value when
            // there is any, and returns without compressing or uploading.
            if (requestCode == TAKE_PIC_OCR_REQUEST_CODE) {
                //拍照识别
                String ocrValue = data.getStringExtra("ocrValue");
                Log.e("photoResult", "ocrValue:" + ocrValue);
                SysFieldForm sysFieldForm = startCarBean.getSysFieldFormList().get(position);
                sysFieldForm.setOcrPath(path);
                if (sysFieldForm.getFieldName().equals("endPhotoPath")) {
                    //SC的OCR路径
                    startCarBean.setOcrPath(path);
                }

                if (!TextUtils.isEmpty(ocrValue)) {
                    sysFieldForm.setValue(ocrValue);
                }
                adapter.notifyDataSetChanged();
                return;
            }
            // Normal photos are compressed on a worker thread. The loading indicator is dismissed
            // by mHandler message 2 or by the compression error callback.
            showLoading();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    imageCompress(path, position);
                }
            }).start();
        }
    }

    /**
     * Stores startCarBean under sp_key2, removing any earlier copy first. Called when the mileage
     * check request fails, so the entered form survives until the next visit.
     */
    private void saveInfo() {
        StartCarBean object = (StartCarBean) SharedPreferencesUtil.getObject(sp_key2, StartCarBean.class);
        if (object != null) {
            SharedPreferencesUtil.removeString(sp_key2);
        }
        SharedPreferencesUtil.saveObject(sp_key2, startCarBean);
    }

    /**
     * Preferences key for the saved form. A successful submit removes it, so the next visit starts
     * from the server layout.
     */
    private static String sp_key2 = "sp_endCarBean";
    /**
     * The form being edited. Its field list backs the adapter, and it also carries the photo paths
     * and uploaded URLs. Null until initType has a layout or a saved copy.
     */
    private StartCarBean startCarBean;

    /**
     * Returns the saved form or null. When a saved form exists, its start address goes into the
     * address field; if the form has any fields, the location service is stopped so a new fix does
     * not replace the restored data.
     */
    private StartCarBean getSaveInfo() {
        List<SysFieldForm> sysFieldFormList = new ArrayList<SysFieldForm>();
        StartCarBean startCarBean1 = (StartCarBean) SharedPreferencesUtil.getObject(sp_key2, StartCarBean.class);
        if (startCarBean1 != null) {
            /**
             * 策略：打开收车界面进行查询，如果有本地保存的startCarBean则加载本地的startCarBean，否则从服务器拉取的startCarBean并加载在屏幕上显示数据
             */
            LogDog.e("startCarBean=" + startCarBean1.toString());

            sysFieldFormList = startCarBean1.getSysFieldFormList();
            LogDog.e("获取保存的数据:" + sysFieldFormList.size());
            endAddress.setText(startCarBean1.getStartAddress());
        }

        if (sysFieldFormList.size() > 0) {
            if (locService != null) {
                LogDog.e(" 如果恢复数据，则不需要定位获取位置");
                locService.stop();
            }
        }
        return startCarBean1;
    }

    @Override
    public void onClick(View v) {

        // Back reports RESULT_OK before finishing. The photo and reset buttons clear fileData and
        // hide the preview image, and the photo button also restarts location; the OCR button only
        // switches ocrCheck on.
        switch (v.getId()) {
            //返回按钮
            case R.id.btn_end_back:
                setResult(RESULT_OK);
                finish();
                break;
            //拍照按钮
            case R.id.btn_phote:
                //开启定位器
                if (locService != null) {
                    locService.start();
                }
                fileData = "";
                imageView.setVisibility(View.INVISIBLE);
                ocrCheck = false;
                break;
            //重置
            case R.id.btn_reset:
                fileData = "";
                imageView.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_ocr_take:
                ocrCheck = true;
                break;
            default:
                break;
        }

    }

    /**
     * Encodes a bitmap as PNG and returns it as Base64 text with the DEFAULT flag, which inserts
     * line breaks. The quality argument has no effect for PNG, and an encoding error gives null.
     */
    public static String BitampToString(Bitmap bitmap) {
        String fileContent;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        try {
            fileContent = bitmap != null ? new String(Base64.encode(stream.toByteArray(), Base64.DEFAULT)) : null;
        } catch (Exception e) {
            e.printStackTrace();
            fileContent = null;
        }
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return fileContent;
    }

    private LocationService locService;
    private RoundImageView imageView;
    private String fileName, fileData, addressStr;
    private BDLocationListener mBdLocationListener;

    /**
     * onActivityResult handles codes 1 and 5 as camera results, chosen by ocrCheck; the other
     * three codes are not handled there.
     */
    private int TAKE_PIC_REQUEST_CODE = 1, TAKE_PIC_OCR_REQUEST_CODE = 5, SELECT_PIC_REQUEST_CODE = 2, SELECT_PIC_KITKAT = 3, SELECT_PIC_OTHER = 4;
    /**
     * Used for the camera and storage request in getPermissions. onRequestPermissionsResult reacts
     * only to 101, so granting here does not open the camera, and the user has to tap again.
     */
    private final int GET_PERMISSION_REQUEST = 100; //权限申请自定义码


    /**
     * Opens NewCameraActivity for the given row once write storage and camera are granted, passing
     * position and ocrCheck so the result returns to the right field in the right mode. From API
     * 23, a missing permission triggers a request plus popup and no camera; below 23 the camera
     * opens directly, without the isUpDataPhoto extra.
     */
    private void getPermissions(int position, boolean isUpDataPhoto) {
        // 如果目标版本大于23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkReadPermission = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
            int checkCamera = ContextCompat.checkSelfPermission(this, CAMERA);
            if ((checkReadPermission != PackageManager.PERMISSION_GRANTED) || (checkCamera != PackageManager.PERMISSION_GRANTED)) {// 没有打开应用的权限，弹出对话框，让用户选择
                ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE, CAMERA}, GET_PERMISSION_REQUEST);
                initPermissionPopupWindow(this, "");
            } else {// 用户已经开启了应用的权限。
                Intent intent = new Intent(this, NewCameraActivity.class);
                intent.putExtra("isUpDataPhoto", isUpDataPhoto);
                intent.putExtra("ocrCheck", ocrCheck);
                intent.putExtra("position", position);
                startActivityForResult(intent, ocrCheck ? TAKE_PIC_OCR_REQUEST_CODE : TAKE_PIC_REQUEST_CODE);
            }
        } else {
            // 如果目标版本低于23，不需要处理。除了安全中心和信任列表的应用都会赋予读写权限
            Intent intent = new Intent(this, NewCameraActivity.class);
            intent.putExtra("ocrCheck", ocrCheck);
            intent.putExtra("position", position);
            startActivityForResult(intent, ocrCheck ? TAKE_PIC_OCR_REQUEST_CODE : TAKE_PIC_REQUEST_CODE);
        }
    }

    /**
     * 按大小缩放图片，超过500KB时按比例缩小
     */
    private static Bitmap imageZoom(String imagePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Size is in whole KB, because the integer division happens before the conversion to
        // double. A 2000 KB JPEG gives ratio 4; dividing each side by its square root, 2, leaves a
        // quarter of the pixels, about 500 KB.
        double size = baos.toByteArray().length / 1024;
        double maxSize = 500;
        if (size > maxSize) {
            double ratio = size / maxSize;
            bitmap = zoomImage(bitmap, bitmap.getWidth() / Math.sqrt(ratio), bitmap.getHeight() / Math.sqrt(ratio));
        }
        return bitmap;
    }

    /**
     * Scales each axis by the ratio of target to current size, creating the bitmap from the whole
     * source with filtering on.
     */
    private static Bitmap zoomImage(Bitmap bitmap, double newWidth, double newHeight) {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) (newWidth / width), (float) (newHeight / height));
        return Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
    }

    /**
     * Replaces the key listener so only digits and a dot can be typed, and asks for a numeric
     * keyboard with decimal support; a minus sign cannot be entered.
     */
    public void setNumericType(EditText text) {
        text.setKeyListener(new NumberKeyListener() {
            protected char[] getAcceptedChars() {
                return new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.'};
            }

            public int getInputType() {
                return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
            }
        });
    }

    /**
     * 限定小数点前面位数和后面位数
     *
     * @param edittext    控件
     * @param beforePoint 小数点前面位数
     * @param afterPoint  小数点后面位数
     */
    public void setPricePoint(EditText edittext, int beforePoint, int afterPoint) {
        // setFilters replaces any filters the field had, so only the limits from the latest call
        // apply.
        InputFilter[] filters = {new NumberInputFilter(beforePoint, afterPoint)};
        edittext.setFilters(filters);
    }

    /**
     * Compresses one image with Luban, stamps a watermark on it unless it is a voucher, and posts
     * message 2 with the row position in arg1 and the new path in obj. Camera photos reach it on a
     * worker thread, and picked vouchers reach it once per image, so several message 2 posts can
     * target the same row.
     */
    private void imageCompress(String imagePath, final int position) {
        Luban.with(this)
                .load(imagePath)//传人要压缩的图片列表
                .ignoreBy(100)                                  //忽略不压缩图片的大小
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and GIFs are passed through without compression.
                        if (TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")) {
                            return false;
                        }
                        return true;
                    }
                })
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                        LogDog.i("压缩开始");
                    }

                    @Override
                    public void onSuccess(int i, File file) {
                        // 压缩成功后调用，返回压缩后的图片文件

                        LogDog.i("图片压缩后大小:" + file.length());
                        LogDog.i("图片压缩后路径:" + file.getAbsolutePath());
                        LogDog.i("图片压缩后路径:" + file.getPath());
                        String path = file.getAbsolutePath();
                        startCarBean.setPath(path);
                        LogDog.i("压缩成功后调用");
                        // The row value is set here and again in message 2, both times to the
                        // compressed path.
                        SysFieldForm sysFieldForm = startCarBean.getSysFieldFormList().get(position);
                        sysFieldForm.setValue(path);
                        if (sysFieldForm.getFieldName().equals("expenseVoucher")) {
                            //收车 专门用来处理费用凭证字段
                            LogDog.i("不做处理");
                        } else {
                            // Non-voucher photos get the time, address, coordinates and user name
                            // stamped into the file. The file is overwritten in place before the
                            // upload, so the uploaded copy carries the stamp.
                            String time;
                            SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            if (bdTime == null) {
                                time = sdfTime.format(new Date());
                            } else {
                                time = bdTime;
                            }
                            UserBean oAuth = Utils.readOAuth(EndNotesActivity.this);
                            String name = oAuth.name;
                            //添加水印对文件进行覆盖操作
                            MediaUtil.addTimeToPicture(path, time, addressStr, endLongitude.getText().toString().trim(), endLatitude.getText().toString().trim(), name, 0);
                        }
                        Message message = Message.obtain();
                        message.what = 2;
                        message.arg1 = position;
                        message.obj = path;
                        mHandler.sendMessage(message);
                    }

                    // A failure only clears the loading state and shows a toast; the row keeps its
                    // previous value.
                    @Override
                    public void onError(int i, Throwable e) {
                        // 当压缩过程出现问题时调用
                        LogDog.i("压缩过程出现问题时" + e.getLocalizedMessage());
                        dismissLoading();
                        AbToastUtil.showToast(EndNotesActivity.this, "图片压缩失败");
                    }
                }).launch();    //启动压缩
    }


    public static boolean insertMediaStore(Context context, final String filePath) {
        if (null == context || TextUtils.isEmpty(filePath)) {
            return false;
        }

        try {
            final String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
            // 其次把文件插入到系统图库
            String mimeType = "image/*";
            if (filePath.endsWith(".jpg") || filePath.endsWith(".jpeg")) {
                mimeType = "image/jpeg";
            } else if (filePath.endsWith(".png")) {
                mimeType = "image/png";
            } else if (filePath.endsWith(".gif")) {
                mimeType = "image/gif";
            }
            final ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.ImageColumns.DESCRIPTION, fileName);
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, mimeType);
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // 最后通知图库更新
            MediaScannerConnection.scanFile(context, new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    LogDog.i("MediaScannerScanned " + path + ":");
                    LogDog.i("MediaScanner-> uri=" + uri);
                }
            });
            Intent recents = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            recents.setData(uri);
            context.sendBroadcast(recents);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds media store values for a JPEG named photoName. From Android 10 the location is a
     * relative path under Pictures. Before that, the absolute path is set directly, the directory
     * is created if needed, and .jpg is appended to the name.
     */
    public ContentValues buildImageContentValues(String photoName, long currentTimeMillis) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, photoName);
        values.put(MediaStore.Images.Media.DATE_ADDED, currentTimeMillis);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, currentTimeMillis);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.DATE_TAKEN, currentTimeMillis);
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "//luban_disk_cache/");
        } else {
            String storageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/Pictures//luban_disk_cache/";
            File file = new File(storageDirectory);
            if (!file.exists()) {
                file.mkdirs();
            }
            values.put(MediaStore.Images.Media.DATA, storageDirectory + photoName + ".jpg");
        }
        return values;
    }


    /**
     * showProgressDialog reuses one dialog until cancelProgressDialog dismisses it and clears this
     * field.
     */
    private ProgressDialog mProgressDialog;

    public void cancelProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public void showProgressDialog(Context pContext, String pMsg, boolean pCancelable) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(pContext);
        }
        mProgressDialog.setCancelable(pCancelable);

        mProgressDialog.setCanceledOnTouchOutside(pCancelable);

        mProgressDialog.setMessage(pMsg);
        mProgressDialog.show();
    }

    /**
     * Checks the recognized mileage with the server before submitting; without a recognized value
     * it submits at once. A 200 reply with empty data submits, non-empty data is a warning shown
     * once, and a failed request saves the form locally.
     */
    private void checkMileage() {
        AbHttpUtil mUtils = AbHttpUtil.getInstance(this);
        mUtils.setTimeout(15000);
        AbRequestParams params = new AbRequestParams();
        // Submit stays disabled until a branch below turns it back on. Once the flow reaches
        // putImage, the submit request's own callbacks or message 3 decide the button state.
        btn_submit.setClickable(false);
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        String value = "";
        // Takes the value of the acteMileage field; if several such fields exist, the last one
        // wins.
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            if (sysFieldForm.getFieldName().equals("acteMileage")) {
                value = sysFieldForm.getValue();
            }
        }
        if (TextUtils.isEmpty(value)) {
            putImage();
            return;
        }
        showLoading();
        LogDog.i("checkMileage:" + value);
        // The record id comes from mInfo when present, which matches the id set in onCreate; type
        // 2 is sent along with the mileage.
        if (null != mInfo) {
            params.put("recordId", mInfo.getId());
        } else {
            params.put("recordId", id);
        }
        params.put("type", 2 + "");
        params.put("mileage", value);

        // Builds a key-value summary for the local log, cutting values longer than 100 characters
        // to their first 50.
        StringBuffer urlParam = new StringBuffer();
        Map<String, String> urlParams = params.getUrlParams();
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            String key = entry.getKey();
            String str = entry.getValue();
            if (!TextUtils.isEmpty(str) && str.length() > 100) {
                urlParam.append(key + "-" + str.substring(0, 50) + ",");
            } else {
                urlParam.append(key + "-" + str + ",");
            }
        }
        Utils.appendMethodB("出车-提交时间：" + Utils.getTime() + "接口名称：api/system/car/record/drivingByFieldForm" + "上传的参数：" + urlParam.toString() + "\n");

        mUtils.get(Constants.URL_SERVER2 + "api/system/car/record/checkLastMileage", params, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i(content);
                LogDog.i(statusCode);
                dismissLoading();

                try {
                    JSONObject object = new JSONObject(content);
                    String data = "";
                    // data defaults to an empty string when absent, which counts as no warning.
                    if (object.has("data")) {
                        data = object.getString("data");
                    }
                    int code = object.getInt("code");
                    if (code == 200) {
                        if (TextUtils.isEmpty(data)) {
                            //显示更新OSS图片 写入关联信息
                            putImage();
                        } else {
                            //只显示一次
                            if (!isShowDialog) {
                                // Setting the flag and re-enabling submit lets the next tap go
                                // straight to putImage through message 0.
                                isShowDialog = true;
                                showDialog(data);
                                btn_submit.setClickable(true);
                            }
                        }
                    } else {
                        btn_submit.setClickable(true);
                    }

                } catch (Exception e) {
                    LogDog.e("检查是否超过1000:" + e.getLocalizedMessage());
                    btn_submit.setClickable(true);
                }
            }

            @Override
            public void onStart() {
                // 开始执行前

            }

            @Override
            public void onFinish() {
            }

            // A failure shows the connection toast only when the content mentions the network
            // message. It logs the request, saves the form with saveInfo and re-enables submit.
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                LogDog.e(content);
                LogDog.e(statusCode);
                dismissLoading();
                if (content.contains("无法连接到网络")) {
                    AbToastUtil.showToast(getApplicationContext(), "无法连接服务器,请确认手机网络是否正常!");
                }

                Utils.appendMethodB("出车-请求失败返回的时间：" + Utils.getTime() + "\n接口名称：api/system/car/record/drivingByFieldForm" + "\n请求失败返回的状态码：" + statusCode + "\n");
                Utils.appendMethodB("检查是否超过1000公里-提交时间：" + Utils.getTime() + "接口名称：api/system/car/record/drivingByFieldForm" + "上传的参数：" + urlParam.toString() + "\n");
                saveInfo();
                btn_submit.setClickable(true);
            }

        });
    }

    /**
     * Converts a GPS coordinate with the map SDK's CoordinateConverter; LatLng takes latitude
     * first.
     */
    private LatLng getgpsfrombaidu(double latitude, double longitude) {
        LatLng sourceLatLng = new LatLng(latitude, longitude);
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(sourceLatLng);
        return converter.convert();
    }

    /**
     * Loads the organisation and driver tree for the user picker and shows it in
     * SelectPersonDialog_Shu. The dialog callbacks share the parsed tree and a map of drivers
     * keyed by useId: search rebuilds the list from the map, and choosing a person writes the name
     * and department into this row and the next one.
     */
    private void getPickup(final int position, final TextView textView) {
        final List<PaiDanBean> CarPaiDanBeanList = new ArrayList<>();
        final Map<Integer, PaiDanBean.PdDriverListBean> PdDriverListBeanMap = new HashMap<>();
        showLoading();
        UserBean userBean = Utils.readOAuth(this);
        AbHttpUtil mUtils = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("companyId", userBean.companyId);
        params.put("type", 2);
        // The driver status filter follows sysPdDriverSetting, and is off when that setting has
        // not been loaded.
        if (sysPdDriverSetting != null && sysPdDriverSetting.getOpenDriverStatus()) {
            params.put("isOpenDriverStatus", "true");
        } else {
            params.put("isOpenDriverStatus", "false");
        }
        String url = Constants.URL_SERVER2 + "api/trip/getNonePermissionPdDriver";
        LogDog.i(url);

        mUtils.setTimeout(10000);
        mUtils.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
                // 开始执行前
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                LogDog.i(statusCode);
                CarPaiDanBeanList.clear();
                PdDriverListBeanMap.clear();

                try {
                    JSONObject object = new JSONObject(content);
                    if (object.has("data")) {
                        JSONArray data = object.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject dataJSONObject = data.getJSONObject(i);
                            //Json的解析类对象
                            PaiDanBean carBean = new PaiDanBean();
                            carBean.setClickExpand(dataJSONObject.getBoolean("clickExpand"));
                            carBean.setId(dataJSONObject.getInt("id"));
                            carBean.setParentId(dataJSONObject.getString("parentId"));
                            carBean.setName(dataJSONObject.getString("name"));
                            carBean.setTitle(dataJSONObject.getString("title"));
                            List<PaiDanBean.PdDriverListBean> innerPdDriverListBean = new ArrayList<>();
                            // Groups whose pdDriverList is missing or null are kept without
                            // drivers; a bad driver entry is skipped without stopping the rest.
                            if (dataJSONObject.has("pdDriverList") && !dataJSONObject.isNull("pdDriverList")) {
                                JSONArray pdDriverList = dataJSONObject.getJSONArray("pdDriverList");
                                for (int j = 0; j < pdDriverList.length(); j++) {
                                    JSONObject innerObj = null;
                                    try {
                                        innerObj = pdDriverList.getJSONObject(j);
                                    } catch (Exception e) {
                                        LogDog.i(e);
                                    }
                                    if (innerObj != null) {
                                        // Each valid driver goes into its group and into the map
                                        // keyed by useId; when a useId appears twice, the map
                                        // keeps only the later driver, so search shows it once.
                                        PaiDanBean.PdDriverListBean PdDriverListBean2 = new PaiDanBean.PdDriverListBean();
                                        PdDriverListBean2.setDeptId(innerObj.getInt("deptId"));
                                        PdDriverListBean2.setDeptName(innerObj.getString("deptName"));
                                        PdDriverListBean2.setNickName(innerObj.getString("nickName"));
                                        PdDriverListBean2.setUseId(innerObj.getInt("useId"));
                                        PdDriverListBean2.setPhone(innerObj.getString("phone"));
                                        innerPdDriverListBean.add(PdDriverListBean2);
                                        //给内部的对象保存到Map中
                                        PdDriverListBeanMap.put(PdDriverListBean2.getUseId(), PdDriverListBean2);
                                    }
                                }
                                //给总的对象添加内部的对象
                                carBean.setPdDriverList(innerPdDriverListBean);
                            }
                            //给集合里面添加满足条件的数据
                            CarPaiDanBeanList.add(carBean);
                        }
                    }
                    LogDog.i("数量:" + CarPaiDanBeanList.size());
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
                // A single top-level entry counts as no usable data, and the dialog is not shown.
                // Parse errors above fall through to this check with whatever was parsed so far.
                if (CarPaiDanBeanList.size() == 1) {
                    AbToastUtil.showToast(getApplicationContext(), "无权限或无用车人数据！");
                    return;
                }
                // The dialog is built once, with the list and the row's TextView; while it stays
                // open, later calls only refresh its data.
                if (pickDriverDialog == null) {
                    pickDriverDialog = new SelectPersonDialog_Shu(EndNotesActivity.this, CarPaiDanBeanList, textView, new PaiDanBean[CarPaiDanBeanList.size()]);
                } else {
                    pickDriverDialog.notifyAdapter(CarPaiDanBeanList);
                }

                pickDriverDialog.show();
                pickDriverDialog.setConfirmCallBack(new SelectPersonDialog_Shu.confirmCallBack() {
                    @Override
                    public void confirm(String searchDate) {
                        // Search rebuilds the list as flat entries with parentId -100, one for
                        // each driver whose phone contains the text as typed or whose nickname
                        // contains it ignoring case. An empty search matches every driver, and the
                        // order follows the HashMap rather than the server.
                        LogDog.e(searchDate);
                        CarPaiDanBeanList.clear();
                        Iterator<Map.Entry<Integer, PaiDanBean.PdDriverListBean>> iterator = PdDriverListBeanMap.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<Integer, PaiDanBean.PdDriverListBean> entry = iterator.next();
                            PaiDanBean.PdDriverListBean carBean = entry.getValue();
                            LogDog.i("carBean=" + carBean);
                            String phone = carBean.getPhone();
                            String name = carBean.getNickName().toLowerCase();
                            if (!phone.contains(searchDate)) {
                                if (name.contains(searchDate.toLowerCase())) {
                                    List<PaiDanBean.PdDriverListBean> carBeans = new ArrayList<>();
                                    //对数据进行封装
                                    LogDog.i(carBean.toString());
                                    search1(carBean, carBeans);
                                }
                            } else {
                                List<PaiDanBean.PdDriverListBean> carBeans = new ArrayList<>();
                                //对数据进行封装
                                LogDog.i(carBean.toString());
                                search1(carBean, carBeans);
                            }
                        }
                        pickDriverDialog.notifyAdapter(CarPaiDanBeanList);

                    }

                    // Wraps one driver as a top-level entry carrying its name, id, phone and
                    // department, with the driver itself as its only child.
                    private void search1(PaiDanBean.PdDriverListBean pdDriverListBean, List<PaiDanBean.PdDriverListBean> carBeans) {
                        PaiDanBean carBean1 = new PaiDanBean();
                        carBean1.setClickExpand(false);
                        carBean1.setParentId("-100");
                        carBean1.setName(pdDriverListBean.getNickName());
                        carBean1.setUserId(pdDriverListBean.getUseId());
                        carBean1.setPhone(pdDriverListBean.getPhone());
                        carBean1.setDeptId(pdDriverListBean.getDeptId());
                        carBean1.setDeptName(pdDriverListBean.getDeptName());
                        CarPaiDanBeanList.add(carBean1);
                        carBeans.add(pdDriverListBean);
                        carBean1.setPdDriverList(carBeans);
                    }
                });
                pickDriverDialog.setCancel(new SelectPersonDialog_Shu.cancelCallBack() {
                    @Override
                    public void cancel() {
                        pickDriverDialog.dismiss();
                        pickDriverDialog = null;
                    }
                });
                pickDriverDialog.setSureCallBack(new SelectPersonDialog_Shu.sureCallBack() {
                    @Override
                    public void sure(PaiDanBean paiDanBean, String name) {
                        LogDog.i("点击确定了" + paiDanBean.toString());
                        pickDriverDialog.dismiss();
                        pickDriverDialog = null;
                        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                        // The chosen name and user id go to this row, and the org name and
                        // department id to the row after it, so the department field must directly
                        // follow the user field in the layout.
                        SysFieldForm sysFieldForm = sysFieldFormList.get(position);
                        sysFieldForm.setValue(paiDanBean.getName());
                        sysFieldForm.setYcUserId(paiDanBean.getUserId());
                        SysFieldForm sysFieldForm2 = sysFieldFormList.get(position + 1);
                        sysFieldForm2.setValue(paiDanBean.getOrgName());
                        sysFieldForm2.setYcDeptId(paiDanBean.getDeptId());
                        adapter.notifyDataSetChanged();
                        setSumbitBackgroundResource();
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                dismissLoading();

                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(EndNotesActivity.this, "服务器返回异常");
            }
        });
    }

    /**
     * Runs on the main thread and orders submit and image handling. Message 0 starts submitting, 2
     * applies a compressed photo, 3 handles the submit reply, 4 submits with the URLs of an
     * OssBean, and 5 fills the user and department from ycBean.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The analytics event is sent before either path, so every tap that passes
                    // check() is counted.
                    upDataClick();
                    if (!isShowDialog) {
                        checkMileage();
                    } else {
                        putImage();
                    }
                    break;
                case 2:
                    dismissLoading();
                    final int position = msg.arg1;
                    // The position travels in arg1 and the compressed path in obj, both set by
                    // imageCompress.
                    final String path = (String) msg.obj;
                    LogDog.e(position);
                    LogDog.e(path);

                    SysFieldForm sysFieldForm = startCarBean.getSysFieldFormList().get(position);
                    sysFieldForm.setValue(path);
                    // Voucher photos are uploaded as soon as they arrive, and their local path is
                    // appended to the path list. The single voucher path is set first because
                    // putExpenseVoucherImage reads it from startCarBean. The end photo uploads as
                    // type 0 and the recognized mileage photo as type 1.
                    if (sysFieldForm.getFieldName().equals("expenseVoucher")) {
                        //将路径设置路径保存
                        startCarBean.setExpenseVoucherPath(path);
                        putExpenseVoucherImage();

                        List<String> expenseVoucherPathList = startCarBean.getExpenseVoucherPathList();
                        if (expenseVoucherPathList == null) {
                            expenseVoucherPathList = new ArrayList<>();
                        }
                        expenseVoucherPathList.add(path);

                        startCarBean.setExpenseVoucherPathList(expenseVoucherPathList);
                    } else if (sysFieldForm.getFieldName().equals("endPhotoPath")) {
                        NewPutImage(0, path);
                    } else if (sysFieldForm.getFieldName().equals("acteMileage")) {
                        //拍照识别里程
                        NewPutImage(1, path);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 3:
                    String content = (String) msg.obj;
                    //Json的解析类对象
                    int code = 0;
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        if (jsonObject.has("TKMSG")) {
                            showSaveDialog(jsonObject.getString("TKMSG"));
                            return;
                        }

                        code = jsonObject.getInt("code");
                        if (TextUtils.isEmpty(content)) {
                            AbToastUtil.showToast(getApplicationContext(), "服务器返回异常!");
                            return;
                        }
                        if (content.contains("net_error_time_out")) {
                            AbToastUtil.showToast(getApplicationContext(), "无法连接服务器!");
                        }
                        // On 200, a close broadcast goes out, the saved form is removed, and the
                        // trajectory screen opens with the record id from data (0 when absent).
                        // This screen then finishes with RESULT_OK.
                        if (code == 200) {
                            int recordId = 0;
                            if (jsonObject.has("data")) {
                                recordId = jsonObject.getInt("data");
                            }
                            AbToastUtil.showToast(getApplicationContext(), "数据提交成功!");
                            //当数据提交成功之后，发送广播关闭收车页
                            Intent intent = new Intent();
                            intent.setAction("close");
                            sendBroadcast(intent);

                            SharedPreferencesUtil.removeString(sp_key2);
                            Intent intent1 = new Intent(EndNotesActivity.this, CarLocusActivity.class);
                            intent1.putExtra("id", recordId);
                            if (paiDangSetBean != null) {
                                intent1.putExtra("isDriverInvisibleFeeStatus", paiDangSetBean.isDriverInvisibleFeeStatus());
                            }
                            startActivity(intent1);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // Replies containing FAILED in any letter case get a generic toast and
                            // other replies get the server's msg; both re-enable submit and log
                            // the reply.
                            if (content.toLowerCase().contains("FAILED".toLowerCase())) {
                                //返回FAILED时记录到本地日志
                                btn_submit.setClickable(true);
                                AbToastUtil.showToast(getApplicationContext(), "数据提交失败");
                                Utils.appendMethodB("收车-请求成功返回的时间：" + Utils.getTime() + "\n接口名称：api/system/car/record/receivingByFieldForm" + "\n请求成功返回的Content：" + content + "\n");
                                return;
                            }
                            btn_submit.setClickable(true);
                            AbToastUtil.showToast(getApplicationContext(), jsonObject.getString("msg"));
                            Utils.appendMethodB("收车-请求成功返回的时间：" + Utils.getTime() + "\n接口名称：api/system/car/record/receivingByFieldForm" + "\n请求成功返回的Content：" + content + "\n");
                        }
                    } catch (final Exception e) {
                        LogDog.i("收车" + e.getLocalizedMessage());
                        final String finalContent = content;
                        Utils.appendMethodB("收车-请求成功返回的时间：" + Utils.getTime() + "\n接口名称：api/system/car/record/receivingByFieldForm" + "\n请求成功返回的Content：" + finalContent + "\n" + "异常:" + e.getLocalizedMessage() + "\n");
                    }
                    break;
                case 4:
                    // Message 4 carries an OssBean whose OCR and photo URLs are submitted
                    // directly.
                    OssBean ossBean = (OssBean) msg.obj;
                    putCarImfoBean(ossBean.getOcrUrl(), ossBean.getAffixurl());
                    break;

                case 5:
                    LogDog.e(ycBean.toString());
                    // ycBean was set just before the message was scheduled. The form may still be
                    // null if the layout has not arrived, in which case nothing is filled.
                    if (ycBean != null && startCarBean != null) {
                        //出车反显申请信息
                        List<SysFieldForm> sysFieldForms = startCarBean.getSysFieldFormList();
                        for (int i = 0; i < sysFieldForms.size(); i++) {
                            SysFieldForm fieldForm = sysFieldForms.get(i);
                            String fieldName = fieldForm.getFieldName();
                            // Names go in as displayed values and ids in their own slots;
                            // putCarImfoBean later sends the ids for these two fields.
                            if (fieldName.equals("ycUserId")) {
                                fieldForm.setValue(ycBean.getYcNickname());
                                fieldForm.setYcUserId(ycBean.getYcUserId());
                            } else if (fieldName.equals("ycDeptId")) {
                                fieldForm.setValue(ycBean.getYcDeptName());
                                fieldForm.setYcDeptId(ycBean.getYcDeptId());
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    break;
            }
        }
    };

    /**
     * Submits with the URLs that the photo uploads have already returned. An upload still running
     * leaves its URL null, and putCarImfoBean then leaves that key out.
     */
    private void putImage() {
        String OSSEndPhoto = startCarBean.getEndORCPhotoOssPath();
        String endPhotoOssPath = startCarBean.getEndPhotoOssPath();
        putCarImfoBean(OSSEndPhoto, endPhotoOssPath);
    }

    /**
     * Uploads one compressed photo and stores the returned URL: type 0 as the end photo URL, any
     * other type as the recognized mileage photo URL. A reply without a url key stores an empty
     * string; a failed request keeps the old URL and shows a toast.
     */
    private void NewPutImage(final int type, String path) {
        if (!TextUtils.isEmpty(path)) {
            AbHttpUtil mUtils = AbHttpUtil.getInstance(this);
            mUtils.setTimeout(10000);
            AbRequestParams params = new AbRequestParams();
            params.put("deviceFlag", 2);
            params.put("businessKey", "vehiclePhotoFile");
            params.put("file", new File(path));
            mUtils.postFile(Constants.URL_SERVER2 + "common/oss/upload", params, new AbStringHttpResponseListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    LogDog.i(type + "上传收到照片:" + content);
                    String url = "";
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        url = jsonObject.getString("url");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogDog.e();
                    }
                    if (type == 0) {
                        startCarBean.setEndPhotoOssPath(url);
                    } else {
                        startCarBean.setEndORCPhotoOssPath(url);
                    }
                }

                @Override
                public void onFailure(int statusCode, String content,
                                      Throwable error) {
                    LogDog.e(content);
                    LogDog.e(error);
                    AbToastUtil.showToast(getApplicationContext(), "照片上传失败");

                }
            });
        }
    }

    /**
     * 上传费用凭证图片
     */
    private void putExpenseVoucherImage() {
        // Uploads the voucher path currently set on startCarBean. The returned URL, or an empty
        // string if the reply has none, is appended to the URL list in completion order; failures
        // are only logged.
        String expenseVoucherPath = startCarBean.getExpenseVoucherPath();
        if (!TextUtils.isEmpty(expenseVoucherPath)) {
            AbHttpUtil mUtils = AbHttpUtil.getInstance(this);
            mUtils.setTimeout(10000);
            AbRequestParams params = new AbRequestParams();
            params.put("deviceFlag", 2);
            params.put("businessKey", "vehiclePhotoFile");
            params.put("file", new File(expenseVoucherPath));
            mUtils.postFile(Constants.URL_SERVER2 + "common/oss/upload", params, new AbStringHttpResponseListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    LogDog.i("上传费用凭证图片:" + content);
                    String url = "";
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        url = jsonObject.getString("url");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogDog.e();
                    }

                    List<String> expenseVoucherOssPathList = startCarBean.getExpenseVoucherOssPathList();
                    if (expenseVoucherOssPathList == null) {
                        expenseVoucherOssPathList = new ArrayList<>();
                    }
                    expenseVoucherOssPathList.add(url);
                    startCarBean.setExpenseVoucherOssPathList(expenseVoucherOssPathList);
                }

                @Override
                public void onFailure(int statusCode, String content,
                                      Throwable error) {
                    LogDog.e(content);
                    LogDog.e(error);

                }
            });
        }
    }


    /**
     * Last result list from the gallery picker.
     */
    private ArrayList<LocalMedia> LocalMedia = new ArrayList<>();

    /**
     * 选择图片
     */
    private void SelectedImage(final int position) {
        // Selection is capped at 5 minus the vouchers already uploaded: with 2 URLs the picker
        // allows 3.
        int expenseVoucherOssPathListSize = 0;
        if (startCarBean.getExpenseVoucherOssPathList() != null) {
            expenseVoucherOssPathListSize = startCarBean.getExpenseVoucherOssPathList().size();
        }

        PictureSelectorStyle selectorStyle = PictureSelectorStyleUtils.getSelectStyle(EndNotesActivity.this);
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(selectorStyle)
                .setImageEngine(imageEngine)

                .setMaxSelectNum(5 - expenseVoucherOssPathListSize) // 最大图片选择数量 int
                .isPreviewImage(true)
                .isDisplayCamera(true)
                .setCompressEngine(new CompressFileEngine() {
                    @Override
                    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
                        // The picker's own compression runs Luban on each selected image and
                        // reports the compressed path back to the picker, or null on error.
                        Luban.with(context).load(source).ignoreBy(100)
                                .setCompressListener(new OnNewCompressListener() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(String source, File compressFile) {

                                        if (call != null) {
                                            call.onCallback(source, compressFile.getAbsolutePath());
                                            LogDog.e("path:" + compressFile.getAbsolutePath());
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
                })
                .setFilterMinFileSize(10)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {

                        // Each picked image goes through imageCompress from its real path with the
                        // same row position, so each one is compressed, uploaded and appended
                        // separately.
                        LocalMedia = result;
                        for (int i = 0; i < result.size(); i++) {
                            LogDog.e("RealPath:" + result.get(i).getRealPath());
                            LogDog.e("AvailablePath:" + result.get(i).getAvailablePath());
                            LogDog.e("CompressPath:" + result.get(i).getCompressPath());
                            imageCompress(result.get(i).getRealPath(), position);
                        }

                    }

                    @Override
                    public void onCancel() {
                        // onCancel Callback
                    }
                });

    }

    /**
     * 收车字段提交
     */
    private void putCarImfoBean(String OCRimagePath, String mImagePath) {
        // Builds and posts the return record as JSON. getJson reads the fixed fields and
        // startCarBean at the moment it is called, and each call makes a new uniqueId, so the
        // logged JSON and the sent one can differ in that id.
        LogDog.i(Thread.currentThread().getName());
        AbHttpUtil mUtils = AbHttpUtil.getInstance(this);
        mUtils.setTimeout(20000);
        AbJsonParams mParams = new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject object = new JSONObject();
                try {
                    object.put("uniqueId", UUID.randomUUID().toString().replace("-", ""));
                    if (null != mInfo) {
                        object.put("carCode", mInfo.getCarCode());
                    }
                    object.put("recordId", id);
                    object.put("endLongitude", endLongitude.getText().toString());
                    object.put("endLatitude", endLatitude.getText().toString());
                    object.put("address", endAddress.getText().toString());
                    List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();

                    for (int i = 0; i < sysFieldFormList.size(); i++) {
                        SysFieldForm sysFieldForm = sysFieldFormList.get(i);
                        String value = sysFieldForm.getValue();

                        // Only non-empty values are sent under their field names; the user and
                        // department fields are then overwritten with their ids.
                        if (!TextUtils.isEmpty(value)) {
                            object.put(sysFieldForm.getFieldName(), value);
                        }
                        String fieldName = sysFieldForm.getFieldName();
                        if (fieldName.equals("ycUserId")) {
                            object.put(sysFieldForm.getFieldName(), sysFieldForm.getYcUserId());
                        } else if (fieldName.equals("ycDeptId")) {
                            object.put(sysFieldForm.getFieldName(), sysFieldForm.getYcDeptId());
                        }
                    }
                    object.put("bizType", "SC");
                    //放置拍照凭证的OSS地址
                    if (!TextUtils.isEmpty(mImagePath)) {
                        // Uploaded URLs replace the local path stored under endPhotoPath, and the
                        // recognized photo goes under actePhotoPath. Empty URLs are left out, so
                        // the local value stays.
                        object.put("endPhotoPath", mImagePath);
                    }
                    //该字段放入OCR识别图片的OSS地址
                    if (!TextUtils.isEmpty(OCRimagePath)) {
                        object.put("actePhotoPath", OCRimagePath);
                    }

                    // Voucher URLs are joined with commas, so [a, b, c] becomes "a,b,c", and
                    // replace the expenseVoucher value; with an empty list, whatever the field
                    // held is sent.
                    if (startCarBean.getExpenseVoucherOssPathList() != null) {
                        List<String> expenseVoucherOssPathList = startCarBean.getExpenseVoucherOssPathList();
                        if (expenseVoucherOssPathList.size() != 0) {
                            StringBuilder pictureFileIdsBuilder = new StringBuilder();
                            for (int i = 0; i < expenseVoucherOssPathList.size(); i++) {
                                String expenseVoucher = expenseVoucherOssPathList.get(i);
                                if (expenseVoucherOssPathList.size() == 1) {
                                    pictureFileIdsBuilder.append(expenseVoucher);
                                } else {
                                    if (i == expenseVoucherOssPathList.size() - 1) {
                                        pictureFileIdsBuilder.append(expenseVoucher);
                                    } else {
                                        pictureFileIdsBuilder.append(expenseVoucher);
                                        pictureFileIdsBuilder.append(",");
                                    }
                                }
                            }
                            LogDog.e("pictureFileIds=" + pictureFileIdsBuilder.toString());

                            object.put("expenseVoucher", pictureFileIdsBuilder.toString());
                        }
                    }

                    /**
                     * 行程id 根据是否有mInfo来判断用车记录收车还是车辆外收车进行
                     */
                    if (mInfo != null && mInfo.getTripID() != null && !mInfo.getTripID().isEmpty()) {
                        // The trip id of mInfo wins; otherwise the tripId extra is sent if it is
                        // non-empty, and otherwise no tripId is sent at all.
                        object.put("tripId", mInfo.getTripID());
                    } else {
                        //车辆在外面收车
                        if (!TextUtils.isEmpty(tripId)) {
                            object.put("tripId", tripId);
                        }
                    }
                    // mInfo's apply id is used when non-zero; otherwise the applyId extra is used,
                    // which defaults to 0.
                    if (null != mInfo && mInfo.getYcApplyId() != 0) {
                        object.put("applyId", mInfo.getYcApplyId());
                    } else {
                        object.put("applyId", applyId);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return object.toString();
            }
        };
        LogDog.e(mParams.getJson());
        mUtils.postJson(Constants.URL_SERVER2 + "api/system/car/record/receivingByFieldForm", mParams, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(statusCode);
                LogDog.i("收车:" + content);

                // The reply goes to message 3 whatever its code. The end time preference and the
                // account's fail rows in the local database are cleared at once.
                mHandler.obtainMessage(3, 0, 0, content).sendToTarget();

                SharedPreferencesUtil.putString("endtime", "");

                dao = new CarEndDao(EndNotesActivity.this);
                dao.startWritableDatabase(false);
                dao.delete("account=?", new String[]{userBean.account + "fail"});
                dao.closeDatabase();
            }

            @Override
            public void onStart() {
                // 开始执行前
            }

            @Override
            public void onFinish() {
            }

            // A failed request broadcasts close, logs the status and parameters, and re-enables
            // submit; the form is not saved on this path.
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
                LogDog.e(statusCode);
                LogDog.e("收车:" + content);
                dismissLoading();
                Intent intent = new Intent();
                intent.setAction("close");
                sendBroadcast(intent);
                Utils.appendMethodB("收车-请求失败返回的时间：" + Utils.getTime() + "\n接口名称：api/system/car/record/receivingByFieldForm" + "\n请求失败返回的状态码：" + statusCode + "\n");
                Utils.appendMethodB("收车-提交时间：" + Utils.getTime() + "接口名称：api/system/car/record/receivingByFieldForm" + "上传的参数：" + mParams.toString() + "\n");

                btn_submit.setClickable(true);
            }

        });

    }

    /**
     * Shows the mileage warning text in a dialog the user can close; empty text keeps the layout's
     * default.
     */
    private void showDialog(String data) {
        CloseDialog closeDialog = new CloseDialog(this);
        closeDialog.setContentView(R.layout.content_over_dialog);
        TextView tvContent = closeDialog.findViewById(R.id.tv_content);
        if (!TextUtils.isEmpty(data)) {
            tvContent.setText(data);
        }
        closeDialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog.dismiss();
            }
        });
        closeDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 101 is handled. When its first result is granted, the location service
        // is created and started, the same as in onCreate when permission is already held.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
                initLocService();
                locService.start();
                LogDog.e("有权限,去获取定位");
            }
        }
    }

    /**
     * 上报收车事件统计
     */
    private void upDataClick() {
        // Adds the current address to the common base data and sends it as the return_car_reported
        // analytics event.
        Map<String, Object> upBaseData = UpUtils.getUpBaseData(this);
        upBaseData.put("return_car_address", endAddress.getText().toString());
        MobclickAgent.onEventObject(this, "return_car_reported", upBaseData);
    }

    /**
     * Fetches the driver setting that getPickup reads; a non-200 code or parse error leaves the
     * earlier value. It also dismisses the loading indicator when the request completes.
     */
    private void getPDDriverSetting() {
        AbHttpUtil mUtils = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/trip/getPdDriverSetting";
        LogDog.i(url);
        mUtils.setTimeout(10000);
        mUtils.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.e(content);
                try {
                    JSONObject object = new JSONObject(content);
                    if (object.getInt("code") == 200) {
                        //Json的解析类对象
                        Gson gson = new Gson();
                        JSONObject data = object.getJSONObject("data");
                        sysPdDriverSetting = gson.fromJson(data.toString(), new TypeToken<SysPdDriverSetting>() {
                        }.getType());
                        LogDog.e("SysPdDriverSetting=" + sysPdDriverSetting.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogDog.i("派单配置信息:" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(EndNotesActivity.this, "服务器返回异常");
            }
        });
    }
}
