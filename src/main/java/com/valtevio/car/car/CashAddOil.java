/*
 * Shows a form for recording a cash fuel purchase. The user picks a fuel kind and grade, enters a
 * vehicle alias that is looked up on the server for a plate number, and enters unit price, amount
 * and a remark. The user then attaches a camera or gallery photo; a worker thread compresses it,
 * stamps it with time, address, coordinates and user name, and posts to `mHandler` to close the
 * progress dialog and show the image. One location fix is requested at startup and its coordinates
 * are converted through an interpolated offset table loaded from an asset; handler `hd` then
 * stores them in `lo`/`la`. On submit, `check` validates the form and fills `addOilBean`, a thread
 * reads the photo into `fileData`, and message 0 opens the approval screen with request code
 * 11111. A result from that screen containing "成功" closes this activity.
 */
package com.valtevio.car.car;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.service.LocationService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtevio.car.AddOilInfo;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.ImageLookActivity;
import com.valtevio.car.PointDouble;
import com.valtevio.car.R;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.Md5Utils;
import com.valtevio.car.util.MediaUtil;
import com.valtevio.car.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.bither.util.NativeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CashAddOil extends BaseActivity {
    @Bind(R.id.iv_return)
    ImageView ivReturn;
    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.relative)
    RelativeLayout relative;
    @Bind(R.id.sp_oil_type1)
    Spinner spOilType1;
    @Bind(R.id.sp_oil_type2)
    Spinner spOilType2;
    @Bind(R.id.et_oil_carNumber)
    EditText etOilCarNumber;
    @Bind(R.id.carNumber)
    TextView carNumber;
    @Bind(R.id.sp_oil_type3)
    Spinner spOilType3;
    @Bind(R.id.sp_oil_type4)
    Spinner spOilType4;
    @Bind(R.id.et_oil_carNumber2)
    EditText etOilCarNumber2;
    @Bind(R.id.et_oil_carNumber3)
    EditText etOilCarNumber3;

    @Bind(R.id.et_oil_carNumber4)
    EditText etOilCarNumber4;
    @Bind(R.id.btn_oil_submit)
    Button btnOilSubmit;
    @Bind(R.id.img_oil)
    ImageView imgv;
    @Bind(R.id.btn_oil_phote)
    Button btnOilPhote;
    @Bind(R.id.btn_oil_reset)
    Button btnOilReset;
    @Bind(R.id.btn_select_pic)
    Button btnSelectPic;

    private UserBean userBean;
    final  String[] oilType0 = new String[4];
    final  String[] oilType1 = new String[4];
    /**
     * Filled in `onCreate` with two entries; positions 0 and 1 of the kind spinner pick which
     * grade list `spOilType4` shows.
     */
    final  String[] oilType2 = new String[2];
    final  String[] oilType3 = {"35号","90号","92号","93号","95号","97号"};
    final  String[] oilType4 = {"0号","-10号","-20号","-35号","-40号"};

    /**
     * `adapter4` is replaced every time `spOilType3` changes selection, so this field always holds
     * the adapter currently set on `spOilType4`.
     */
    private ArrayAdapter<String> adapter3 ;
    private ArrayAdapter<String> adapter4 ;
    /**
     * `dir` receives the raw camera files, and `compressPic` writes the compressed copies to
     * `dir2` under the same file name.
     */
    private String dir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "jobmanage";
    private String dir2 = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "jobmanage2";
    /**
     * Written on the UI thread and on worker threads. `compressPic` repoints it to the compressed
     * copy, and an empty string marks that no photo is attached.
     */
    private String path;// 照片路径
    private String filename;// 文件名
    private String address;
    private String bdTime;

    /**
     * Filled by the submit thread just before message 0 is sent; the handler copies it into the
     * bean.
     */
    private String fileData; // 图片数据字符串

    private AddOilBean addOilBean;
    /**
     * Codes compared in `onActivityResult`; the approval screen uses 11111, which none of these
     * share.
     */
    private int TAKE_PIC_REQUEST_CODE = 1;  // 拍照
    private int SELECT_PIC_REQUEST_CODE = 2; // 选择图片
    private int SELECT_PIC_KITKAT = 3; // 4.4以后版本选择图片
    private int SELECT_PIC_OTHER = 4;// 其他版本选择图片


    /**
     * 百度定位相关
     */
    private LocationService locService;
    private BDLocationListener mBdLocationListener;
    /**
     * `lo` and `la` are written only by `hd` after coordinate conversion, and they stay 0.0 until
     * then, so an early photo is stamped with "0.0".
     */
    private double lo, la, lo1;

    /**
     * Created lazily by `showProgressDialog` and set back to null by `cancelProgressDialog`.
     */
    private ProgressDialog mProgressDialog; //加载 进度


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cash_add_oil);
        // Must run after `setContentView`, because the binder looks up the views in the layout
        // that call inflated.
        ButterKnife.bind(this);


        // The stored user's name is stamped onto every photo.
        userBean = Utils.readOAuth(this);
        oilType2[0] = "汽油";
        oilType2[1] = "柴油";
        // Adapters 1–3 share the two-entry kind list. `adapter4` starts with the petrol grades to
        // match the default kind at position 0.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, R.layout.simple_spinner_item3, oilType2);
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, R.layout.simple_spinner_item3, oilType2);
        adapter3 = new ArrayAdapter<String>(this, R.layout.simple_spinner_item3, oilType2);
        adapter4 = new ArrayAdapter<String>(this, R.layout.simple_spinner_item3, oilType3);


        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);



        // Position 0 loads the `oilType3` grades and position 1 loads the `oilType4` grades.
        // Setting a new adapter resets the grade spinner's selection, so the grade must be chosen
        // after the kind.
        spOilType3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        adapter4 = new ArrayAdapter<String>(CashAddOil.this, R.layout.simple_spinner_item3, oilType3);
                        break;
                    case 1:
                        adapter4 = new ArrayAdapter<String>(CashAddOil.this, R.layout.simple_spinner_item3, oilType4);
                        break;
                }
                adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spOilType4.setAdapter(adapter4);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spOilType1.setAdapter(adapter1);
        spOilType2.setAdapter(adapter2);
        spOilType3.setAdapter(adapter3);
        spOilType4.setAdapter(adapter4);

        spOilType1.setSelection(0, true);


        // -----------location config ------------
        initLocService();
        locService.start();

        // Tapping the alias field opens an input dialog instead of typing directly; the plate and
        // alias fields change only after the server confirms.
        etOilCarNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder dialog = new AlertDialog.Builder(CashAddOil.this);
                // 将编辑框加到Dialog
                LayoutInflater inflater = LayoutInflater.from(CashAddOil.this);
                View view = inflater.inflate(R.layout.editdialog, null);
                TextView cancel = (TextView) view.findViewById(R.id.choosepage_cancel);
                TextView sure = (TextView) view.findViewById(R.id.choosepage_sure);
                final EditText edittext = (EditText) view.findViewById(R.id.choosepage_edittext);
                final Dialog editdialog = dialog.create();
                editdialog.show();
                // The custom view is set on the dialog window after `show`, once the window
                // exists. Clearing `FLAG_ALT_FOCUSABLE_IM` lets the `EditText` inside it raise the
                // soft keyboard.
                editdialog.getWindow().setContentView(view);
                editdialog.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                Window dialogWindow = editdialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                WindowManager wm = (WindowManager) CashAddOil.this
                        .getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                // The dialog is three quarters of the display width; a 1080-pixel-wide screen
                // gives 810.
                lp.width = display.getWidth() * 3 / 4; // 宽度
                dialogWindow.setAttributes(lp);
                cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        editdialog.dismiss();
                    }
                });
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getcarNumber(edittext.getText().toString(), new AbStringHttpResponseListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(int statusCode, String content) {
                                try {
                                    final JSONObject data = new JSONObject(content);
                                    // A `TKMSG` key takes priority over the result code and is
                                    // passed to `showSaveDialog`.
                                    if (data.has("TKMSG")) {
                                        showSaveDialog(data.getString("TKMSG"));
                                    } else {
                                        // Only code 100000 counts as a match. The returned plate
                                        // is shown in red italics, and the alias and plate fields
                                        // are filled only if the user presses the positive button.
                                        if (data.getInt("code") == 100000) {
                                            final String num = data.getString("dataForRtn");
                                            Html.fromHtml("11");
                                            AlertDialog dialog = new AlertDialog.Builder(CashAddOil.this, android.R.style.Theme_Material_Light_Dialog_Alert)
                                                    .setTitle("提示")
                                                    .setMessage(Html.fromHtml("是否确定是<font color='#FF0000'><i>" + num + "</i></font>"))
                                                    .setNegativeButton("取消", null)
                                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            etOilCarNumber.setText(edittext.getText().toString());
                                                            carNumber.setText(num);
                                                        }
                                                    })
                                                    .create();
                                            // The input dialog is closed before the confirmation
                                            // is shown, so a cancelled confirmation means entering
                                            // the alias again.
                                            editdialog.dismiss();
                                            dialog.show();
                                        } else {
                                            Toast.makeText(CashAddOil.this, data.getString("message"), Toast.LENGTH_SHORT).show();
                                            editdialog.dismiss();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, String content, Throwable error) {
                                editdialog.dismiss();
                                Toast.makeText(CashAddOil.this, "获取车牌失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFinish() {

                            }
                        });


                    }
                });

            }
        });

    }

    /**
     * Reached through the binder's debounced listeners. Return and back both just finish the
     * activity.
     */
    @OnClick({R.id.iv_return, R.id.btn_back, R.id.btn_oil_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_oil_submit:
                // `check` both validates the form and builds `addOilBean`. Only the file read runs
                // off the UI thread, and `mHandler` continues on the main thread with message 0.
                if (check()) {
                    // 开启线程读取图片数据后跳转
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // By now `path` points to the compressed, stamped copy produced after
                            // the photo was picked.
                            fileData = MediaUtil.FileToString(path);
                            Log.d("#########", "图片字符串长度：" + fileData.length());
                            mHandler.obtainMessage(0).sendToTarget();
                        }
                    }).start();
                }
                break;
        }
    }

    /**
     * 预览照片
     *
     * @param v
     */
    public void imgClick(View v) {
        // A null or empty `path` means no photo is attached, so there is nothing to preview.
        if (path == null || path.equals("")) {
            AbToastUtil.showToast(this, "无法预览");
            return;
        }
        Intent intent = new Intent(this, ImageLookActivity.class);
        intent.putExtra("path", path);
        startActivity(intent);

    }

    /**
     * 拍照按钮点击，拍照.
     *
     * @param v
     */
    public void takePicClick(View v) {
        // Each shot gets a new file named by the millisecond timestamp, so earlier photos are not
        // overwritten.
        imgv.setVisibility(View.INVISIBLE);// 隐藏上次照片
        String time = String.valueOf(new Date().getTime());// 获取时间戳
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();// 创建文件夹
        }
        File file = new File(dir + File.separator + time + ".jpg");
        // `path` is set before launching the camera so that `onActivityResult` can find the file
        // the camera writes.
        path = file.getAbsolutePath();
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 7.0以下直接使用文件Uri，7.0及以上使用FileProvider
        if (Build.VERSION.SDK_INT < 24) {
            Uri uri = Uri.fromFile(file);
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            Uri uriForFile = FileProvider.getUriForFile(this, "com.valtevio.car.fileprovider", file);
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
        }
        startActivityForResult(intentFromCapture, TAKE_PIC_REQUEST_CODE);
    }

    /**
     * 重置按钮点击
     *
     * @param v
     */
    public void ResetClick(View v) {
        // Emptying `path` makes `check` reject submission until a new photo is added.
        path = "";
        imgv.setVisibility(View.INVISIBLE);
    }

    /**
     * 照片获取返回
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回意图
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
//判断添加加油信息返回
        if (requestCode == 11111) {
            String Result = data == null ? null : data.getStringExtra("Result");
            if(Result != null && Result.contains("成功")){
                finish();
               return;
            }
            return;
        }


        // A success code does not prove the camera wrote the file, so both a null path and a
        // missing file are rejected before processing.
        if (resultCode == Activity.RESULT_OK
                && requestCode == TAKE_PIC_REQUEST_CODE) {
            if (path == null) {
                AbToastUtil.showToast(CashAddOil.this, "照片路径丢失!");
                return;
            }
            File file = new File(path);
            if (!file.exists()) {
                AbToastUtil.showToast(CashAddOil.this, "未拍照或照片数据异常!");
                return;
            }
            // `filename` is derived from the raw file's name before `compressPic` repoints `path`.
            // The two gallery branches leave it unchanged.
            filename = Md5Utils.encode(file.getName());

            // The dialog cannot be cancelled and stays up until the worker posts message 1.
            showProgressDialog(CashAddOil.this, "正在处理图片...", false);
            // 开启线程，压缩图片并添加时间等信息。
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Compression runs first, so the text is drawn onto the compressed copy that
                    // `path` now names.
                    compressPic();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // The location fix time is preferred; the device clock is used only when no
                    // fix has arrived.
                    String time = bdTime == null ? sdf.format(new Date()) : bdTime;
                    String name = userBean.name;

                    // Nulls are replaced with empty strings before drawing. Only this camera
                    // branch does this.
                    if (time == null) {
                        time = "";
                    }
                    if (address == null) {
                        address = "";
                    }
                    if (name == null) {
                        name = "";
                    }
                    MediaUtil.addTimeToPicture(path, time, address, lo + "", la
                            + "", name, 0);
                    // Message 1 closes the progress dialog and message 2 shows the image; both run
                    // on the main thread in this order.
                    mHandler.obtainMessage(1).sendToTarget();
                    mHandler.obtainMessage(2).sendToTarget();
                }
            }).start();

        } else if (resultCode == Activity.RESULT_OK
                && requestCode == SELECT_PIC_KITKAT) {
            // The picked content Uri is resolved to a file path. The suffix test is
            // case-sensitive, so a name ending in ".JPG" is rejected.
            path = Utils.getPath(this, data.getData());
            if (TextUtils.isEmpty(path) || !path.endsWith(".jpg")) {
                AbToastUtil.showToast(CashAddOil.this, "错误的图片格式!");
                path = "";
                return;
            }
            Log.e("###", "4.4以上选择图片返回路径：" + path);
            File file = new File(path);
            // A resolved path with no file behind it is refused before any processing starts.
            if (!file.exists()) {
                AbToastUtil.showToast(CashAddOil.this, "您选择的照片不是本地照片!");
                return;
            }
            showProgressDialog(CashAddOil.this, "正在处理图片...", false);
            // 开启线程，压缩图片并添加时间等信息。
            new Thread(new Runnable() {
                @Override
                public void run() {
                    compressPic();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String time = bdTime == null ? sdf.format(new Date()) : bdTime;
                    String name = userBean.name;
                    MediaUtil.addTimeToPicture(path, time, address, lo + "", la
                            + "", name, 0);
                    mHandler.obtainMessage(1).sendToTarget();
                    mHandler.obtainMessage(2).sendToTarget();
                }
            }).start();

        } else if (resultCode == Activity.RESULT_OK
                && requestCode == SELECT_PIC_OTHER) {
            path = Utils.selectImage(this, data);
            if (TextUtils.isEmpty(path) || !path.endsWith(".jpg")) {
                AbToastUtil.showToast(CashAddOil.this, "错误的图片格式!");
                path = "";
                return;
            }
            showProgressDialog(CashAddOil.this, "正在处理图片...", false);
            Log.d("###", "4.4以下选择图片返回路径：" + path);
            // 开启线程，压缩图片并添加时间等信息。
            new Thread(new Runnable() {
                @Override
                public void run() {
                    compressPic();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String time = bdTime == null ? sdf.format(new Date()) : bdTime;
                    String name = userBean.name;
                    // This branch calls the six-argument `addTimeToPicture`, without the trailing
                    // 0 that the other two branches pass.
                    MediaUtil.addTimeToPicture(path, time, address, lo + "", la
                            + "", name);
                    mHandler.obtainMessage(1).sendToTarget();
                    mHandler.obtainMessage(2).sendToTarget();
                }
            }).start();


        } else {
            AbToastUtil.showToast(CashAddOil.this, "拍照未成功!");
            return;
        }
    }

    /**
     * 显示加载进度.
     *
     * @param context
     * @param messageString
     * @param cancelable
     */
    public void showProgressDialog(Context context, String messageString,
                                   boolean cancelable) {
        // A single dialog instance is reused while it exists; its message and cancelability are
        // reset on every call.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context);
        }
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.setCanceledOnTouchOutside(cancelable);
        mProgressDialog.setMessage(messageString);
        mProgressDialog.show();
    }

    /**
     * 取消进度盒子.
     */
    public void cancelProgressDialog() {
        // 判断进度条是否存在
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Setting the field to null makes the next `showProgressDialog` build a fresh dialog.
            mProgressDialog = null;
        }
    }


    /**
     * 压缩图片
     */
    private File compressPic() {
        // Runs on a worker thread. It decodes the file at `path`, writes it to `dir2` under the
        // same name through `NativeUtil` at quality 100, and repoints `path` to that copy. Callers
        // ignore the returned file.
        File file = new File(path);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 开始压缩图片
        File dirFile = new File(dir2); //压缩后图片存放位置
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(fis);
        if (fis != null) {
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        File targetFile = new File(dirFile, file.getName());
        NativeUtil.compressBitmap(bitmap, 100, targetFile.getAbsolutePath(),
                true);
        path = targetFile.getAbsolutePath();
        return targetFile;
    }

    /**
     * 初始化百度定位相关
     */
    private void initLocService() {
        locService = new LocationService(getApplicationContext());
        locService
                .setLocationOption(locService.getDefaultLocationClientOption());
        // The listener stops the service on its first callback, so each `start` yields one fix.
        mBdLocationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(final BDLocation location) {
                if (locService != null) {
                    locService.stop();
                }
                Log.d("####", "定位类型：" + location.getLocType() + "\n 经度："
                        + location.getLatitude() + "\n 纬度："
                        + location.getLongitude() + "\n 地址："
                        + location.getAddrStr());
                // 定位类型不正常时，提示无法获取定位信息。
                if (location.getLocType() == BDLocation.TypeCriteriaException
                        || location.getLocType() == BDLocation.TypeOffLineLocationFail
                        || location.getLocType() == BDLocation.TypeNetWorkException
                        || location.getLocType() == BDLocation.TypeOffLineLocationNetworkFail
                        || location.getLocType() == BDLocation.TypeServerError) {

                    Utils.mBdLocation = location;
                    Utils.mBdLocation.setLocType(0);
                    AbToastUtil.showToast(CashAddOil.this, "无法获取定位信息");
                    return;

                } else {
                    location.getLatitude();
                    location.getLongitude();
                    Utils.mBdLocation = location;

                    // 开启线程转换经纬度
                    initXY(new AddOilInfo.MyCallBack() {

                        @Override
                        public void initComplete() {
                            PointDouble pd = new PointDouble(location.getLongitude(), location.getLatitude());
                            PointDouble res = c2s(pd);
                            Utils.mBdLocation = location;
                            // The converted longitude and latitude are rounded to six decimals
                            // before they are stored back.
                            Utils.mBdLocation.setLongitude(doubleFormat(res.x, 6));
                            Utils.mBdLocation.setLatitude(doubleFormat(res.y, 6));

                            Log.d("######", "转换后的经纬度：" + res.toString());

                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putDouble("lo", Utils.mBdLocation.getLongitude());
                            bundle.putDouble("la", Utils.mBdLocation.getLatitude());
                            msg.setData(bundle);
                            hd.sendMessage(msg);

                        }
                    });
                    // `address` and `bdTime` are set right after `initXY` returns, without waiting
                    // for the conversion callback.
                    address = location.getAddrStr();
                    bdTime = location.getTime();
                    locService.stop();
                }
            }
        };
        locService.registerListener(mBdLocationListener);
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before stopping, so no late fix reaches a destroyed activity.
        locService.unregisterListener(mBdLocationListener);
        locService.stop();
        super.onDestroy();
    }

    /**
     * Created as a field initializer while the activity is built on the main thread, so
     * `handleMessage` runs on that thread's looper.
     */
    Handler hd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            lo = bundle.getDouble("lo");
            la = bundle.getDouble("la");
        }
    };

    /**
     * 坐标转换的初始化 xy偏移
     */
    public static final double[] X = new double[297000];
    public static final double[] Y = new double[297000];

    private void initXY(final AddOilInfo.MyCallBack myCallBack) {
        // The table counts as unloaded while either sampled entry is still zero, and the asset is
        // then read on a new thread.
        if (X[6] == 0 || X[90] == 0) {
            // 开启线程初始化数据
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.d("######", "正在初始化文件");
                        InputStream is = getResources().getAssets().open(
                                "axisoffset.dat");
                        // A failed read is only printed, and the callback still runs, so `c2s`
                        // uses whatever the tables hold.
                        init(is);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    myCallBack.initComplete();
                }
            }).start();
        } else {
            myCallBack.initComplete();
        }
    }

    /**
     * Reads ints one after another and alternates them between the tables, dividing each by
     * 100000.0. Even reads go to `X[i/2]` and odd reads to `Y[(i-1)/2]`, so the ints 1234567 and
     * -50000 give `X[0]` = 12.34567 and `Y[0]` = -0.5.
     */
    public void init(InputStream is) throws Exception {
        ObjectInputStream ois = new ObjectInputStream(is);
        int i = 0;
        try {
            while (ois.available() > 0) {
                if ((i & 1) == 1) { //添加偏移量数据
                    Y[(i - 1) >> 1] = ois.readInt() / 100000.0;
                } else {
                    X[i >> 1] = ois.readInt() / 100000.0;
                }
                i++;
            }
        } finally {
            if (ois != null)
                ois.close();
        }
    }


    /**
     * double 四舍五入格式化
     *
     * @param num
     * @param m   保留的位数
     * @return
     */
    public double doubleFormat(double num, int m) {
        // `new BigDecimal(double)` keeps the exact binary value before half-up rounding;
        // 39.9876549 with `m` = 6 gives 39.987655.
        BigDecimal db = new BigDecimal(num);
        return db.setScale(m, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 坐标转换计算核心方法
     *
     * @param p
     * @return
     */
    public PointDouble c2s(PointDouble p) {
        // Up to 10 refinement passes. Each pass interpolates the table offset at the current
        // estimate and sets the new estimate to half of (input + twice the estimate − offset).
        double normalized_x = p.x, normalized_y = p.y;
        int o = 10;
        while (o-- > 0) {
            // The bounds keep every table index in range: the largest cell, 658 + 660 × 448, plus
            // 661 is 296999. A point outside the grid comes back unchanged.
            if (normalized_x < 71.9989 || normalized_x > 137.8998
                    || normalized_y < 9.9997 || normalized_y > 54.8996) {
                // 超出偏移表范围时返回原坐标
                return p;
            }
            double dx = normalized_x - 72.0;
            // Grid cells are 0.1 wide. For x = 116.25, dx = 44.25, so the column is 442 and the
            // fraction `u` is about 0.5; y = 39.95 gives row 299 and `v` ≈ 0.5.
            int x = (int) (10.0 * dx);
            double dy = normalized_y - 10.0;
            int y = (int) (10.0 * dy);
            double u = (dx - x * 0.1) * 10.0;
            double v = (dy - 0.1 * y) * 10.0;
            // Rows are 660 entries long, so +1 is the next column, +660 the next row and +661 the
            // diagonal corner. The example point gives index 197782.
            int index = x + 660 * y;
            // 四个相邻网格点的双线性插值权重
            double w00 = (1.0 - u) * (1.0 - v);
            double w10 = (1.0 - v) * u;
            double w11 = u * v;
            double w01 = (1.0 - u) * v;
            normalized_x = (p.x + normalized_x
                    - X[index] * w00
                    - X[index + 1] * w10
                    - X[index + 661] * w11
                    - X[index + 660] * w01
                    + normalized_x) / 2.0;
            normalized_y = (p.y + normalized_y
                    - w00 * Y[index]
                    - w10 * Y[index + 1]
                    - w11 * Y[index + 661]
                    - w01 * Y[index + 660]
                    + normalized_y) / 2.0;
        }
        return new PointDouble(normalized_x, normalized_y);

    }

    /**
     * 判断信息是否填写完整，不是为提示信息
     *
     * @return
     */
    private boolean check() {
        // Checks run in a fixed order and the first failure shows its toast and stops. A
        // non-numeric amount keeps `total` at 0 and so shows the "must exceed 1" message.
        if (TextUtils.isEmpty(etOilCarNumber.getText().toString())) {
            AbToastUtil.showToast(getApplicationContext(), "请填写车辆别名");
            return false;
        }
        if (TextUtils.isEmpty(etOilCarNumber2.getText().toString())) {
            AbToastUtil.showToast(getApplicationContext(), "请填写加油单价");
            return false;
        }
        if (TextUtils.isEmpty(etOilCarNumber3.getText().toString())) {
            AbToastUtil.showToast(getApplicationContext(), "请填写加油金额");
            return false;
        }

        // 判断加油金额是否大于1元
        double total = 0;
        try {
            total = Double.valueOf(etOilCarNumber3.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (total <= 1) {
            AbToastUtil.showToast(getApplicationContext(), "加油金额需要大于1元");
            return false;
        }

        if (TextUtils.isEmpty(path)) {
            AbToastUtil.showToast(getApplicationContext(), "请添加图片");
            return false;
        }

        // Only the unit price's format is checked here; a non-numeric value is reported as
        // missing.
        double unitPrice;
        try {
            unitPrice = Double.valueOf(etOilCarNumber2.getText().toString());
        } catch (NumberFormatException e) {
            AbToastUtil.showToast(getApplicationContext(), "请填写加油单价");
            return false;
        }

        // 设置加油信息实体类
        addOilBean = new AddOilBean();
        addOilBean.setCarnum(etOilCarNumber.getText().toString()); //车辆别名
        // Kind and grade are read from `spOilType3`/`spOilType4`; the other two spinners are not
        // read here.
        addOilBean.setOiltype(spOilType3.getSelectedItem().toString()); // 加油型号汽油、柴油
        addOilBean.setOilnum(spOilType4.getSelectedItem().toString()); // 加油标号 0号、35号
        // Parsing again cannot throw, because a failed first parse already returned false.
        addOilBean.setTotalprice(Double.valueOf(etOilCarNumber3.getText().toString()));
        addOilBean.setUnitprice(unitPrice);
        addOilBean.setAddress(address);
        addOilBean.setFilename(filename);
        // `fileData` has not been read yet at this point; handler case 0 sets the photo again
        // after the submit thread fills it.
        addOilBean.setPhoto(fileData);

        if (TextUtils.isEmpty(etOilCarNumber4.getText().toString())) {
            addOilBean.setRemark("");
        } else {
            addOilBean.setRemark(etOilCarNumber4.getText().toString());
        }

        return true;

    }

    /**
     * 处理跳转及图片显示
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: // 跳转
                    Intent intent1 = new Intent(CashAddOil.this, CarApprovalAndCopyActivity.class);
                    addOilBean.setPhoto(fileData);
                    intent1.putExtra("addOilBean", addOilBean);
                    // The 11111 result comes back to `onActivityResult`, which may then finish
                    // this screen.
                    startActivityForResult(intent1,11111);
                    break;
                case 1: // 处理图片完毕
                    cancelProgressDialog();
                    break;
                case 2:
                    imgv.setVisibility(View.VISIBLE);// 显示照片
                    // `path` names the compressed copy here, loaded as a local file Uri.
                    ImageLoader.getInstance().displayImage("file://" + path,imgv);
                    break;

            }

        }
    };


    /**
     * 根据车辆别名查询车牌号
     *
     * @param alias
     * @param listener
     */
    private void getcarNumber(String alias, AbStringHttpResponseListener listener) {
        // Posts the alias together with the account and company ID of the freshly read user to the
        // server endpoint. The listener's callbacks report the outcome.
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("alias", alias);
        UserBean userBean = Utils.readOAuth(CashAddOil.this);
        params.put("user_account", userBean.account);
        params.put("companyid",userBean.companyId);
        mAbHttpUtil.post(Constants.URL_SERVER2 + "/VehicleinfoController/findCarNumberByCarAlias", params, listener);
    }

}
