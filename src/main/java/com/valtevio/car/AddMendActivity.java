/*
 * Collects a rectification record for one check (situation text, responsible person, date and up
 * to five site photos) and submits it to the server, either as a new record or as an edit of an
 * existing one. The submit button runs checkClick, then newPutImage uploads each local photo
 * separately and gathers the returned file ids in fileIdList. Once fileIdList is as long as
 * mSelected, message 0 on mHandler calls newSendInform, which posts the JSON body. Photos arrive
 * from the gallery picker or the camera page, and imageCompress compresses each one before
 * appending it to mSelected. The grid adapter's delete callback keeps mSelected, LocalMedia,
 * images and fileIdList in step with one another.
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
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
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
import com.valtevio.car.adapter.AddWeiBaoAdapter;
import com.valtevio.car.camera.util.PictureSelectorStyleUtils;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.dailog.SelectCarDialog;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.paidanbean.CarBean;
import com.valtevio.car.paidanbean.PaiDanBean;
import com.valtevio.car.paidanbean.SysCheckSolveDetail;
import com.valtevio.car.paidanbean.VehicleDispatch;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.MyTimePicker;
import com.valtevio.car.util.NoDoubleClickListener;
import com.valtevio.car.util.PermissionInterceptor;
import com.valtevio.car.util.PermissionsUtis;
import com.valtevio.car.util.PicassoEngine;
import com.valtevio.car.util.UpUtils;
import com.valtevio.car.util.Utils;
import com.valtevio.car.view.MyGridView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnNewCompressListener;

/**
 * Serves as the click listener for the photo button, the more icon and the date field, which
 * findview registers. The back, image and submit views get their own listeners.
 */
public class AddMendActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_photo;
    private Button btn_inform;
    private MyGridView gridView_photo;
    private UserBean bean;
    private TextView tv_title;
    private SelectCarDialog carDialog;
    private Button btn_photo;
    int year;
    private String hour;
    private String minute;
    private ImageView iv_more;
    /**
     * Message 0 is the only message handled. It means every picture now has a file id, so the
     * record can be submitted. Both the unchanged-pictures branch and the last successful upload
     * send it, so the submit always starts from this handler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                newSendInform();
            }
        }
    };
    // 已上传图片的文件id集合
    private List<String> fileIdList = new ArrayList<>();
    // 压缩后路径到原图路径的映射
    private Map<String, String> compressSources = new HashMap<>();
    List<Approval> Approvals = new ArrayList<>();
    // 车辆信息映射
    Map<Integer, CarBean> contextMap = new HashMap<>();
    private VehicleDispatch vehicleDispatch;
    private final int REQUEST_CODE_CHOOSE = 1002;
    private final int REQUEST_CODE_Selected = 1003;
    // 拍照页面请求码
    private final int REQ_CODE = 1004;
    private AddWeiBaoAdapter mAdapter;
    private TextView tv_photo;
    /**
     * Read from the intent. When true, the request goes to solveEdit with solveId, showData
     * prefills the form, and picker results are merged after the remaining server images instead
     * of replacing the whole list.
     */
    boolean isUpData;
    private EditText tv_end_address;
    private EditText tv_per_address;
    private TextView tv_depart_date;
    private int topFlag;
    /**
     * Check date from the intent. selectedTime compares it with the picked date using the
     * "yyyy-MM-dd" pattern, so it is expected in that form.
     */
    private String checkDate;
    /**
     * Server image URLs of the edited detail. The delete callback shrinks this list, and each
     * picker result puts what is left back at the front of mSelected.
     */
    List<String> images;
    private String adminData;
    private SysCheckSolveDetail sysCheckSolveDetail;
    private String depart_dateStr;
    private String over_dateStr;
    private String depart_timeStr;
    private String over_timeStr;
    private String msg;
    /**
     * Defaults to 0 when the caller passes no "checkId" extra. It is sent unchanged as the checkId
     * field of the submitted JSON.
     */
    private int checkId;
    /**
     * Passed to the picker through setSelectedData so earlier choices show as already selected. It
     * is replaced by each picker result and pruned when a grid item is deleted.
     */
    private ArrayList<LocalMedia> LocalMedia = new ArrayList<>();

    List<List<Approval>> ptApprovals = new ArrayList<>();

    List<String> carTypes = new ArrayList<>();

    private List<PaiDanBean> addressList = new ArrayList<>();
    /**
     * Paths shown in the grid, in display order. Remote entries contain "https" and local ones are
     * compressed file paths. The list is only changed in place, never reassigned, and setImageData
     * hands this same instance to the adapter.
     */
    private List<String> mSelected = new ArrayList<>();
    private String dir2 = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "jobmanage2";
    private final int GET_PERMISSION_REQUEST = 100; //权限申请自定义码
    PopupWindow popupWindow;
    /**
     * year, MONTH and day hold the initial date that selectedTime gives to the date dialog. MONTH
     * is zero-based, as in Calendar.
     */
    Calendar mCalendar;
    int MONTH;
    int day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setAbContentView(R.layout.activity_add_mend);
        bean = Utils.readOAuth(AddMendActivity.this);
        findview();
        getData();
    }

    /**
     * Reads the caller's extras. The title and form are changed only when the edit flag is set.
     */
    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            checkId = intent.getIntExtra("checkId", 0);
            isUpData = intent.getBooleanExtra("isUpData", false);
            checkDate = intent.getStringExtra("checkDate");
            LogDog.i("checkDate =" + checkDate);
            if (isUpData) {
                tv_title.setText("修改整改明细");
                // showData dereferences this object straight away, so edit mode needs the
                // "sysCheckSolveDetail" extra to be present.
                sysCheckSolveDetail = (SysCheckSolveDetail) intent.getSerializableExtra("sysCheckSolveDetail");
                showData(sysCheckSolveDetail);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void findview() {
        tv_title = findViewById(R.id.tv_title);
        gridView_photo = (MyGridView) findViewById(R.id.gridView_photo);
        rl_photo = findViewById(R.id.rl_photo);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.iv_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_inform = (Button) findViewById(R.id.btn_inform);

        tv_per_address = (EditText) findViewById(R.id.tv_per_address);
        tv_end_address = (EditText) findViewById(R.id.tv_end_address);

        tv_depart_date = (TextView) findViewById(R.id.tv_depart_date);
        btn_photo = (Button) findViewById(R.id.btn_photo);
        iv_more = findViewById(R.id.iv_more);
        btn_inform.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The analytics event is recorded before any validation, so every tap is counted,
                // including ones that checkClick rejects.
                upDataClick();
                // With no pictures the upload step is skipped. newSendInform then runs checkClick,
                // which rejects the empty list with the site-photo toast.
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
        tv_photo = (TextView) findViewById(R.id.tv_photo);
        gridView_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Remote entries are marked with load=true so the viewer can tell them apart from
                // local files, and both kinds are opened by path.
                String path = mSelected.get(position);
                Intent intent = new Intent(AddMendActivity.this, ImageLookActivity.class);
                intent.putExtra("path", path);
                if (path.contains("https")) {
                    intent.putExtra("load", true);
                }
                startActivity(intent);
            }
        });
    }

    private void newPutImage() {
        // Validation comes first, so an incomplete form never starts an upload or disables the
        // button.
        if (checkClick()) {
            return;
        }
        // The button stays disabled while uploads run. The failure and parse-error paths below
        // enable it again. Success leads to newSendInform, which disables it again itself.
        btn_inform.setClickable(false);
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(10000);
        // fileIdList holds the ids of pictures already on the server and mSelected holds their
        // URLs, so equal sizes mean no local picture was added and the upload step is skipped. Ids
        // from an earlier pass are dropped first, so local pictures are uploaded again on each tap.
        fileIdList = new ArrayList<>();
        if (sysCheckSolveDetail != null && sysCheckSolveDetail.getImageFileIds() != null) {
            fileIdList.addAll(sysCheckSolveDetail.getImageFileIds());
        }
        if (mSelected.size() == fileIdList.size()) {
            LogDog.i("数据没修改");
            mHandler.sendEmptyMessage(0);
        } else {

            // Worked case: editing a record with 2 server images after adding 1 local picture
            // gives mSelected size 3 and fileIdList size 2, so this loop uploads the one local
            // file. When its id arrives, fileIdList reaches 3 and the submit message is sent.
            for (int i = 0; i < mSelected.size(); i++) {
                // 只上传本地图片
                if (mSelected.get(i).contains("storage")) {
                    AbRequestParams mParams = new AbRequestParams();
                    mParams.put("deviceFlag", 2);
                    mParams.put("businessKey", "sloveImg");
                    File file = new File(mSelected.get(i));
                    LogDog.e(file.length());
                    mParams.put("file", file);
                    // Each file is posted on its own, so responses can come back in any order. The
                    // count check in onSuccess, not the loop, decides when submitting starts.
                    mAbHttpUtil.postFile(Constants.URL_SERVER2 + "common/oss/upload", mParams, new AbStringHttpResponseListener() {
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
                            dismissLoading();
                            btn_inform.setClickable(true);
                        }

                        @Override
                        public void onSuccess(int statusCode, String content) {
                            LogDog.i("提交:" + content);
                            String fileId = null;
                            try {
                                JSONObject object = new JSONObject(content);
                                // The id is read from the top-level "fileId" key. If that key is
                                // missing, getString throws, and the catch handles it like a
                                // failed upload.
                                fileId = object.getString("fileId");
                                fileIdList.add(fileId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dismissLoading();
                                btn_inform.setClickable(true);
                            }
                            // Checked after every response, so only the response that brings
                            // fileIdList up to the size of mSelected sends message 0.
                            if (mSelected.size() == fileIdList.size()) {
                                LogDog.i("全部成功了");
                                mHandler.sendEmptyMessage(0);
                            }
                        }
                    });
                }
            }
        }


    }

    // 提交整改项
    private void newSendInform() {
        // Validation runs again here because this method is also reached directly from the submit
        // button and through the handler.
        if (checkClick()) {
            return;
        }
        btn_inform.setClickable(false);
        showLoading();
        AbHttpUtil abHttpUtil = AbHttpUtil.getInstance(this);
        // The body is built inside getJson, so it reads the text fields and fileIdList as they are
        // at the moment the library asks for the JSON.
        AbJsonParams mParams = new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject json = new JSONObject();
                try {
                    json.put("checkId", checkId);
                    json.put("solveSituation", tv_end_address.getText().toString().trim());
                    json.put("solveBy", tv_per_address.getText().toString().trim());
                    // Sent as shown in the field, which is "yyyy-MM-dd" when it comes from
                    // selectedTime, or whatever solveTime held in the edited detail.
                    json.put("solveTime", tv_depart_date.getText().toString());
                    if (isUpData) {
                        // Only edits carry solveId. A new record has no id yet, and the two kinds
                        // go to different endpoints below.
                        json.put("solveId", sysCheckSolveDetail.getSolveId());
                    }
                    // Ids are joined with commas. For example ["a","b","c"] becomes "a,b,c" and
                    // ["a"] becomes "a". When there are no ids, the sceneImageFileIds key is left
                    // out entirely.
                    if (fileIdList.size() != 0) {
                        StringBuffer buf = new StringBuffer();
                        for (int i = 0; i < fileIdList.size(); i++) {
                            String index = fileIdList.get(i);
                            // 用逗号拼接文件id，最后一个后面不加逗号
                            if (fileIdList.size() == 1) {
                                buf.append(index);
                            } else {
                                if (i == (fileIdList.size() - 1)) {
                                    buf.append(index);
                                } else {
                                    buf.append(index);
                                    buf.append(",");
                                }
                            }

                        }
                        json.put("sceneImageFileIds", buf.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogDog.e(e.getLocalizedMessage());
                }
                LogDog.e("提交参数:" + json.toString());
                return json.toString();
            }
        };
        String url;
        // isUpData picks the endpoint: solveEdit for an existing record, solve for a new one.
        if (isUpData) {
            url = Constants.URL_SERVER2 + "api/acsp/check/solveEdit";
        } else {
            url = Constants.URL_SERVER2 + "api/acsp/check/solve";
        }
        LogDog.i(url);
        abHttpUtil.setTimeout(10000);
        abHttpUtil.postJson(url, mParams, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                try {
                    JSONObject oj = new JSONObject(content);
                    String code = oj.getString("code");
                    if (code.equals("200")) {
                        ToastUtil.showLongToast(AddMendActivity.this, "提交成功");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        btn_inform.setClickable(true);
                        ToastUtil.showLongToast(AddMendActivity.this, oj.getString("msg"));
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                    btn_inform.setClickable(true);
                    ToastUtil.showLongToast(AddMendActivity.this, "提交失败");
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                btn_inform.setClickable(true);
            }
        });
    }

    /**
     * Returns true to mean "stop". It checks in this order: situation, person, date, photos, and
     * shows a toast only for the first field that fails.
     */
    private boolean checkClick() {
        if (tv_end_address.getText().toString().trim().isEmpty()) {
            ToastUtil.showShortToast(this, "整改情况不能为空");
            return true;
        }
        if (tv_per_address.getText().toString().trim().isEmpty()) {
            ToastUtil.showShortToast(this, "整改人不能为空");
            return true;
        }
        if (tv_depart_date.getText().toString().trim().isEmpty()) {
            ToastUtil.showShortToast(this, "整改时间不能为空");
            return true;
        }
        if (mSelected.size() == 0) {
            ToastUtil.showShortToast(this, "现场照片不能为空");
            return true;
        }
        return false;
    }


    /**
     * Prefills the form in edit mode. Because fileIdList is assigned the detail's own list,
     * deletions made through getImageFileIds in the grid callback show up in fileIdList too.
     */
    private void showData(SysCheckSolveDetail sysCarSafeCheck) {
        if (sysCarSafeCheck.getImageFileIds() != null) {
            fileIdList = sysCarSafeCheck.getImageFileIds();
        }
        // Edit mode starts with the enabled-looking button background, because the prefilled
        // record already has every field.
        btn_inform.setBackgroundResource(R.drawable.selector_btn_b);
        LogDog.e("SysCarSafeCheck=" + sysCarSafeCheck.toString());
        tv_per_address.setText(sysCarSafeCheck.getSolveBy());
        tv_end_address.setText(sysCarSafeCheck.getSolveSituation());
        tv_depart_date.setText(sysCarSafeCheck.getSolveTime());
        // The loop reads images.size(), so getImageUrls must not return null here.
        images = sysCarSafeCheck.getImageUrls();
        for (int i = 0; i < images.size(); i++) {
            // Each URL is wrapped as a LocalMedia with only compressPath set. The picker can then
            // show it as selected, and the delete callback can match it through getCompressPath.
            LocalMedia localMedia = new LocalMedia();
            localMedia.setCompressPath(images.get(i));
            LocalMedia.add(localMedia);
        }
        if (images.size() != 0) {
            mSelected.addAll(images);
            // The detail is passed so the adapter's delete callback can remove server file ids.
            // This takes effect only because this is the first call that creates the adapter.
            setImageData(mSelected, sysCarSafeCheck);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_photo: {
                // Five is also the picker's maximum. Once the grid holds five pictures the picker
                // is not opened at all.
                if (mSelected.size() == 5) {
                    ToastUtil.showShortToast(this, "只能选择5张图片");
                } else {
                    // Storage and camera access are requested together. Granting both opens the
                    // picker. A permanent denial sends the user to the app's system permission
                    // page.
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
                                        ToastUtil.showShortToast(AddMendActivity.this, "被永久拒绝授权，请手动授予存储和相机权限");
                                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                        XXPermissions.startPermissionActivity(AddMendActivity.this, permissions);
                                    } else {
                                        ToastUtil.showShortToast(AddMendActivity.this, "获取存储和相机权限失败");
                                    }
                                }
                            });
                }

                break;
            }
            case R.id.iv_more: {
                LogDog.i("更多");
                break;
            }
            case R.id.tv_depart_date: {
                selectedTime(tv_depart_date);
                break;
            }
            case R.id.tv_depart_time: {
                LogDog.i(tv_depart_date.getText().toString());
                if (tv_depart_date.getText().toString().isEmpty()) {
                    ToastUtil.showShortToast(this, "请先选择出发日期");
                    return;
                }
                break;
            }

            case R.id.tv_over_date: {
                if (tv_depart_date.getText().toString().isEmpty()) {
                    ToastUtil.showShortToast(this, "请先选择出发日期");
                    return;
                }
                break;
            }
        }
    }

    /**
     * Opens an image-only gallery with preview and a camera entry, up to five selections, and a
     * compression engine. Previously chosen items are passed in as the preselection.
     */
    private void SelectedImage() {

        PictureSelectorStyle selectorStyle = PictureSelectorStyleUtils.getSelectStyle(this);
        PictureSelector.create(AddMendActivity.this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(selectorStyle)
                .setImageEngine(PicassoEngine.createPicassoEngine())
                .setMaxSelectNum(5)
                .isPreviewImage(true)
                // 是否显示拍照按钮
                .isDisplayCamera(true)
                .setCompressEngine(new CompressFileEngine() {
                    @Override
                    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
                        // ignoreBy(100) leaves images below Luban's 100 KB threshold uncompressed.
                        // Each result is reported back to the picker as a
                        // source-to-compressed-path pair. On error, null is reported for that
                        // source.
                        Luban.with(context).load(source).ignoreBy(100).setCompressListener(new OnNewCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(String source, File compressFile) {
                                if (call != null) {
                                    call.onCallback(source, compressFile.getAbsolutePath());
                                    LogDog.e("path:"+compressFile.getAbsolutePath());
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
                .setSelectedData(LocalMedia)
                .setFilterMinFileSize(10)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Stored so the next time the picker opens it shows this selection as
                        // preselected.
                        LocalMedia = result;
                        // In create mode the grid is rebuilt only from this result. In edit mode
                        // the remaining server URLs come first and new pictures are added after
                        // them. Each picture is compressed again through imageCompress, which
                        // appends to mSelected when it finishes.
                        if (!isUpData) {
                            mSelected.clear();
                            for (int i = 0; i < result.size(); i++) {
                                LogDog.e("RealPath:" + result.get(i).getRealPath());
                                LogDog.e("AvailablePath:" + result.get(i).getAvailablePath());
                                LogDog.e("CompressPath:" + result.get(i).getCompressPath());
                                // ylw is 0, so gallery pictures are not sent to the media scanner
                                // after compression.
                                imageCompress(result.get(i).getRealPath(),0);
                            }
                        } else {

                            mSelected.clear();
                            mSelected.addAll(images);
                            for (int i = 0; i < result.size(); i++) {
                                LogDog.e("RealPath:" + result.get(i).getRealPath());
                                LogDog.e("AvailablePath:" + result.get(i).getAvailablePath());
                                String availablePath = result.get(i).getAvailablePath();
                                if (availablePath!=null){
                                    imageCompress( availablePath,0);
                                }                            }
                        }
                        // Runs before the asynchronous compressions finish, so the grid first
                        // shows the cleared list (or only the URLs). It grows as each
                        // imageCompress success appends. For example, 2 URLs plus 3 new pictures
                        // show 2 items, then 5.
                        setImageData(mSelected, null);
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
     * Opens the dialog on today's date, or on the date already in the field. That text is split on
     * "-" and its month is lowered by one for Calendar, so a month of 3 becomes index 2.
     */
    private void selectedTime(TextView textView) {
        Calendar calendar = Calendar.getInstance();
        String timeStr = textView.getText().toString();
        year = calendar.get(Calendar.YEAR);
        MONTH = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        if (!timeStr.isEmpty()) {
            String[] split = timeStr.split("-");
            year = Integer.valueOf(split[0]);
            MONTH = Integer.valueOf(split[1]) - 1;
            day = Integer.valueOf(split[2]);
        }
        MonthPickerDialog timePickerDialog = new MonthPickerDialog(this, MonthPickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Formats the picked day as "yyyy-MM-dd", the same pattern used for today's date
                // and for checkDate in the comparisons below.
                String date = DateUtil.clanderTodatetime(calendar, "yyyy-MM-dd");
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Calendar c = Calendar.getInstance();
                c.setTime(new Date());
                c.add(Calendar.DATE, 0);
                String startDate = dateFormat.format(c.getTime());
                if (textView == tv_depart_date) {
                    // A picked date is accepted only when both day (picked date against today) and
                    // day2 (checkDate against picked date) are non-negative. A negative day shows
                    // the after-today toast, and a negative day2 shows the check-date toast.
                    int day = Utils.differentDaysByMillisecond(date, startDate, "yyyy-MM-dd");
                    LogDog.i(day);
                    int day2 = Utils.differentDaysByMillisecond(checkDate, date, "yyyy-MM-dd");
                    LogDog.i(day2);

                    if (day >= 0) {
                        if (day2 >= 0) {
                            textView.setText(date);
                            // After a date is accepted, focus moves to the date view, and the
                            // submit background is refreshed through setSumbitBackgroundResource.
                            textView.setFocusable(true);
                            textView.setFocusableInTouchMode(true);
                            textView.requestFocus();
                            textView.requestFocusFromTouch();
                            setSumbitBackgroundResource();
                        } else {
                            AbToastUtil.showToast(AddMendActivity.this, "整改时间不能晚于检查日期!");
                        }
                    } else {
                        AbToastUtil.showToast(AddMendActivity.this, "整改时间不能选择今天之后的日期!");
                    }

                }
            }
        }, year, MONTH, day, false);
        timePickerDialog.show();
    }

    /**
     * Opens a time picker preset to the current hour and minute, or to the field's "H:m" text with
     * the minute padded to two digits. The picked time is only logged and is not written back to
     * the field.
     */
    private void selectedTime2(TextView textView) {

        Calendar calendar = Calendar.getInstance();
        hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        minute = String.valueOf(calendar.get(Calendar.MINUTE));
        String timeStr = textView.getText().toString();
        if (!timeStr.isEmpty()) {
            String[] split = timeStr.split(":");
            hour = split[0];
            minute = split[1];
            if (minute.length() == 1) {
                minute = "0" + minute;
            }
        }
        LogDog.i(hour);
        LogDog.i(minute);
        MyTimePicker timePicker = new MyTimePicker(this, 0);
        // 设置默认时间
        timePicker.setSelectedItem(hour, minute);
        //不显示顶部线条
        timePicker.setTopLineVisible(false);
        timePicker.setOnTimePickListener(new MyTimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String hour, String minute) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Calendar c = Calendar.getInstance();
                c.setTime(new Date());
                c.add(Calendar.DATE, 0);
                String startDate = dateFormat.format(c.getTime());
                LogDog.i("当前时间:" + startDate);
                LogDog.i("选择时间:" + hour + ":" + minute);
            }
        });
        timePicker.show();
    }


    //输入框小数位数
    public void setPricePoint(final EditText editText, final int integernum, final int pointnum) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 限制整数部分的位数
                if (s.toString().contains(".")) {
                    // With integernum 4, "12345" becomes "1234". "12345.6" also becomes "1234",
                    // because the cut keeps only the first integernum characters and drops
                    // everything after them, including the decimals.
                    if (s.toString().indexOf(".") > integernum) {
                        s = s.toString().subSequence(0, integernum);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                } else {
                    if (s.toString().length() > integernum) {
                        s = s.toString().subSequence(0, integernum);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                // Removes a second dot typed at the end. For example, "12.3." has a dot before its
                // last character and ends in ".", so it becomes "12.3".
                if (s.toString().length() != 0 && s
                        .toString()
                        .substring(0,
                                s.toString().length() - 1)
                        .contains(".")
                        && s.toString()
                        .substring(s.toString()
                                .length() - 1)
                        .equals(".")) {
                    s = s.toString().subSequence(0, s.toString().length() - 1);
                    editText.setText(s);
                    editText.setSelection(s.length());
                }
                if (s.toString().contains(".")) {
                    // With pointnum 2, "12.345" has three digits after the dot and is cut to
                    // "12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > pointnum) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + pointnum + 1);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0.", and the cursor is placed after the dot at index 2.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }

                // 判断"0"后面只能输入小数点
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    // A leading zero may only be followed by a dot, so "05" becomes "0" while
                    // "0.5" is kept.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQ_CODE) {
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra("path");
                LogDog.i("path=" + path);
                if (path == null) {
                    AbToastUtil.showToast(this, "照片路径丢失!");
                    return;
                }
                imageCompress(path,1);

            }

        }
    }

    // 图片压缩，ylw为1时压缩后通知系统扫描该文件
    private void imageCompress(String path,int ylw) {
        LogDog.e("图片压缩前大小:" + new File(path).length());
        Luban.with(this)
                .load(path)
                .ignoreBy(100)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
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
                        String compressPath = file.getAbsolutePath();
                        // The original path is recorded so that deleting this grid item can find
                        // the LocalMedia entry that the picker reported under that original path.
                        compressSources.put(compressPath, path);
                        mSelected.add(compressPath);
                        setImageData(mSelected, null);
                        LogDog.i("压缩成功后调用");
                        if (ylw == 1) {
                            sendBroadcast(new
                                    Intent
                                    (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            Uri.fromFile(new File(compressPath))));
                        }

                    }

                    @Override
                    public void onError(int index, Throwable e) {
                        LogDog.i("压缩过程出现问题时" + e.getLocalizedMessage());
                    }
                }).launch();
    }

    /**
     * Creates the dir2 directory tree if needed and returns its path. The result of mkdirs is not
     * checked.
     */
    private String getPath() {
        String path = dir2;
        LogDog.i(path);
        File file = new File(path);
        file.mkdirs();
        return path;
    }

    /**
     * @Des 显示图片列表
     */
    private void setImageData(List<String> selected, SysCheckSolveDetail sysCarSafeCheck) {
        if (mAdapter == null) {
            mAdapter = new AddWeiBaoAdapter(this, selected, new AddWeiBaoAdapter.OnItemClickClass() {
                @Override
                public void OnItemClick(View v, String filePath, int position) {
                    // Grid paths may be compressed copies, so the original path is looked up
                    // first. Then every LocalMedia whose compress, real or available path equals
                    // it is removed, so the picker no longer preselects it.
                    String sourcePath = compressSources.containsKey(filePath) ? compressSources.get(filePath) : filePath;
                    for (Iterator<LocalMedia> it = LocalMedia.iterator(); it.hasNext(); ) {
                        LocalMedia value = it.next();
                        if (sourcePath.equals(value.getCompressPath()) || sourcePath.equals(value.getRealPath())
                                || sourcePath.equals(value.getAvailablePath())) {
                            it.remove();
                        }
                    }
                    mSelected.remove(filePath);
                    // Also removing the URL from images keeps a deleted server picture from coming
                    // back the next time the picker result is merged in edit mode.
                    if (images != null && images.contains(filePath)) {
                        images.remove(filePath);
                    }
                    LogDog.e("filePath= " + filePath);
                    // For a remote URL, each server file id that appears inside the URL is
                    // removed. For example, a URL containing "abc123" drops id "abc123".
                    // fileIdList is then pointed at that pruned list, so the sizes compared in
                    // newPutImage agree again.
                    if (filePath.contains("https")) {
                        if (sysCarSafeCheck != null) {
                            Iterator<String> it = sysCarSafeCheck.getImageFileIds().iterator();
                            while (it.hasNext()) {
                                String value = it.next();
                                if (filePath.contains(value)) {
                                    LogDog.e("next= " + value);
                                    it.remove();
                                    fileIdList = sysCarSafeCheck.getImageFileIds();
                                }
                            }
                        }
                    }
                    // The counter shows the number of pictures out of the five allowed, for
                    // example "3/5".
                    tv_photo.setText(mSelected.size() + "/5");
                    mAdapter.notifyDataSetChanged();
                }
            });
            gridView_photo.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        tv_photo.setText(selected.size() + "/5");
    }

    /**
     * 初始化PopupWindow
     */
    private void initPopupWindow() {

        /*获取popupView*/
        View popupView = LayoutInflater.from(this).inflate(R.layout.add_weibao_dialog, null, false);

        //创建popUpWindow
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //背景变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        //0.0-1.0
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);

        //窗口消失时恢复背景亮度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogDog.i("监听popupwindow消失");
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        //设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置点击窗口外边窗口消失
        popupWindow.setOutsideTouchable(true);
        //设置可触摸
        popupWindow.setTouchable(true);

        //设置布局中的控件
        TextView tv_photo = popupView.findViewById(R.id.tv_photo);
        TextView tv_selected = popupView.findViewById(R.id.tv_selected);
        TextView tv_cancel = popupView.findViewById(R.id.tv_cancel);
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogDog.i("拍摄");
                popupWindow.dismiss();
                // Taking a photo goes through getPermissions, which opens the camera page directly
                // or first asks for the missing permissions.
                getPermissions();
            }
        });
        tv_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Choosing a picture opens the picker only when the file-permission check returns
                // true. Otherwise a toast and a storage permission explanation popup are shown.
                Boolean getpermissions = PermissionsUtis.CheckFilePermissions(AddMendActivity.this, AddMendActivity.this);//请求文件权限
                if (getpermissions == true) {
                    SelectedImage();
                } else {
                    Toast.makeText(AddMendActivity.this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT)
                            .show();
                    initPermissionPopupWindow(AddMendActivity.this, getString(R.string.permission_storage));
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        showPopWindow();

    }

    /**
     * 显示PopupWindow
     */
    private void showPopWindow() {
        // The popup is shown at the bottom with zero offsets, using a freshly inflated layout view
        // as the parent argument.
        View rootview = LayoutInflater.from(this).inflate(R.layout.paidan_xianqing, null); //LayoutInflater.inflate,用于加载一个xml的布局文件;
        popupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);

    }

    /**
     * On API 23 and above, both storage and camera must already be granted to open the camera
     * page. Otherwise they are requested under GET_PERMISSION_REQUEST and an explanation popup is
     * shown. Below 23, runtime permissions do not exist, so the page opens directly.
     */
    private void getPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {//只有android6.0以上版本才需要动态申请权限
            if (ContextCompat.checkSelfPermission(AddMendActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(AddMendActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                // ocrCheck=false is passed to the camera page, and the page's result comes back to
                // onActivityResult under REQ_CODE.
                Intent yse = new Intent(AddMendActivity.this, NewCameraActivity.class);//进入拍照页面
                yse.putExtra("ocrCheck", false);
                startActivityForResult(yse, REQ_CODE);
            } else {
                ActivityCompat.requestPermissions(AddMendActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                        GET_PERMISSION_REQUEST);
                initPermissionPopupWindow(this, "");
            }
        } else {//系统为6.0以下版本，直接进入拍照页面
            Intent yse = new Intent(AddMendActivity.this, NewCameraActivity.class);
            yse.putExtra("ocrCheck", false);
            startActivityForResult(yse, REQ_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == GET_PERMISSION_REQUEST) {

            if (grantResults.length >= 1) {
                int writeResult = grantResults[0];
                //读写内存权限
                boolean writeGranted = writeResult == PackageManager.PERMISSION_GRANTED;
                int writeResult2 = grantResults[1];
                boolean writeGranted2 = writeResult2 == PackageManager.PERMISSION_GRANTED;
                if (grantResults.length == 2) {
                    return;
                }
                int writeResult3 = grantResults[2];
                boolean writeGranted3 = writeResult3 == PackageManager.PERMISSION_GRANTED;
                if (writeGranted && writeGranted2 && writeGranted3) {
                    Intent yse = new Intent(AddMendActivity.this, NewCameraActivity.class);//进入拍照页面
                    yse.putExtra("ocrCheck", false);
                    startActivityForResult(yse, REQ_CODE);
                } else {
                    Toast.makeText(AddMendActivity.this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        } else if (requestCode == 102) {
            LogDog.e(permissions);
            LogDog.e(grantResults);
            // Any first result other than PERMISSION_DENIED opens the picker.
            if (grantResults[0] != PackageManager.PERMISSION_DENIED) {
                SelectedImage();
            }
        }
    }

    /**
     * @Des 设置提交按钮背景
     */
    private void setSumbitBackgroundResource() {
        if (checkSumbitDate()) {
            btn_inform.setBackgroundResource(R.drawable.selector_btn_b);
        } else {
            btn_inform.setBackgroundResource(R.drawable.selector_btn_r);
        }
    }

    /**
     * Sends the "add_maintenance" analytics event with the base data that UpUtils builds for this
     * context.
     */
    private void upDataClick() {
        MobclickAgent.onEventObject(this, "add_maintenance", UpUtils.getUpBaseData(this));
    }

    /**
     * @Des 判断是否可提交
     */
    private boolean checkSumbitDate() {
        return true;
    }


}
