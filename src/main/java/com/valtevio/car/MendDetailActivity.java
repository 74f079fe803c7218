/*
 * Shows one repair-handling record received through the launching Intent: who handled it, the
 * situation, the time, and its photos in a grid, where tapping a photo opens a full-screen viewer.
 * The "more" icon opens a popup with edit and delete; edit launches AddMendActivity for a result
 * with the same record, and delete asks for confirmation and then posts the record's solveId to
 * the server. After a successful edit result or a successful delete, the screen sets RESULT_OK and
 * finishes, so the caller learns that something changed. mSelected is the shared list of photo
 * paths or URLs that the grid click handler, setImageData and the compression callback all read or
 * extend. A photo returned from the camera screen is compressed with Luban and appended to that
 * list.
 */
package com.valtevio.car;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.valtevio.car.adapter.WeibaoXianQinAdapter;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.PaiDanBean;
import com.valtevio.car.paidanbean.SysCheckSolveDetail;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.UpUtils;
import com.valtevio.car.util.Utils;
import com.valtevio.car.view.MyGridView;
import com.valtevio.jobmanage.library.dialog.CloseDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implements View.OnClickListener so that iv_more and tv_depart_date can route their clicks to
 * onClick.
 */
public class MendDetailActivity extends BaseActivity implements View.OnClickListener{
    private UserBean bean;
    private String msg;
    private MyGridView gridView_photo;
    /**
     * Replaced by the record's image file ids when they are non-null; otherwise it stays an empty
     * list.
     */
    private List<String> fileIdList = new ArrayList<>();
    private final int REQUEST_CODE_CHOOSE = 1002;
    /**
     * Tags the launch of the edit screen; onActivityResult matches this code to pass RESULT_OK on
     * and close.
     */
    private final int REQUEST_CODE_Selected = 1003;
    /**
     * Tags the launch of NewCameraActivity; its result is expected to carry the captured photo
     * under the "path" extra.
     */
    private final int REQ_CODE=1004;
    private WeibaoXianQinAdapter mAdapter;
    private String checkDate;
    private int vehicleId;
    private List<PaiDanBean> addressList=new ArrayList<>();
    private RelativeLayout rl_photo;
    private int checkId;

    private TextView tv_depart_date;
    private TextView tv_per_address;
    private TextView tv_end_address;
    private int solveId;
    private int deptId;

    /**
     * Photo paths or remote URLs in grid order; a grid position is used directly as an index into
     * this list.
     */
    private List<String> mSelected=new ArrayList<>();
    /**
     * Folder under the external storage root; getPath creates it before returning it.
     */
    private String dir2=Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"jobmanage2";
    /**
     * Matched in onRequestPermissionsResult; when every checked permission is granted there, the
     * camera screen is opened.
     */
    private final int GET_PERMISSION_REQUEST = 100; //权限申请自定义码
    private          String adminData;
    private ImageView iv_more;
    private int topFlag;
    /**
     * The record taken from the Intent; it supplies checkId and solveId and is handed unchanged to
     * the edit screen.
     */
    private SysCheckSolveDetail sysCheckSolveDetail;
    private TextView tv_photo;
    private AbHttpUtil mAbHttpUtil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_mend_detail);
        bean= Utils.readOAuth(this);
        findview();
        getData();
    }

    /**
     * Reads the "checkDate" and "sysCheckSolveDetail" extras; checkId is later sent to the edit
     * screen and solveId to the delete request.
     */
    private void getData() {
        Intent intent=getIntent();
        if (intent!=null){
            checkDate = intent.getStringExtra("checkDate");
            sysCheckSolveDetail = (SysCheckSolveDetail) intent.getSerializableExtra("sysCheckSolveDetail");
            checkId = sysCheckSolveDetail.getCheckId();
            solveId = sysCheckSolveDetail.getSolveId();
            showData(sysCheckSolveDetail);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Looks up the views and wires their listeners; btn_back and iv_image both simply close the
     * screen.
     */
    private void findview(){

        gridView_photo= (MyGridView) findViewById(R.id.gridView_photo);
        rl_photo= (RelativeLayout) findViewById(R.id.rl_photo);
//----------------------返回键-----------------
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_per_address = (TextView) findViewById(R.id.tv_per_address);
        tv_end_address = (TextView) findViewById(R.id.tv_end_address);
        tv_depart_date = (TextView) findViewById(R.id.tv_depart_date);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        iv_more.setOnClickListener(this);
        tv_depart_date.setOnClickListener(this);
        tv_photo = (TextView) findViewById(R.id.tv_photo);

        gridView_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String path = mSelected.get(position);
                Intent intent = new Intent(MendDetailActivity.this, ImageLookActivity.class);
                intent.putExtra("path", path);
                // Any path containing "https" is treated as remote and flagged with "load" true;
                // local compressed file paths are sent without that flag.
                if (path.contains("https")) {
                    intent.putExtra("load", true);
                }
                startActivity(intent);
            }
        });
    }
    /**
     * Fills the three text fields from the record; the photo grid is set up only when imageUrls is
     * non-empty, so a record without images leaves the grid with no adapter and tv_photo with its
     * layout text.
     */
    private void showData(SysCheckSolveDetail sysCheckSolveDetail ){
        if (sysCheckSolveDetail.getImageFileIds() != null) {
            fileIdList = sysCheckSolveDetail.getImageFileIds();
        }

        LogDog.e("SysCarSafeCheck=" + sysCheckSolveDetail.toString());

        tv_per_address.setText(sysCheckSolveDetail.getSolveBy());
        tv_end_address.setText(sysCheckSolveDetail.getSolveSituation());
        //时间
        tv_depart_date.setText(sysCheckSolveDetail.getSolveTime());
        List<String> imageUrls = sysCheckSolveDetail.getImageUrls();

        // For example, two URLs make mSelected that list, and setImageData then shows "2/5".
        if (imageUrls.size() != 0) {
            mSelected = imageUrls;
            setImageData(mSelected);
        }
    }


    @Override
    public void onClick(View v) {
        // Only iv_more has a branch here, so a tap on tv_depart_date reaches this method but
        // changes nothing.
        int id = v.getId();
        if (id == R.id.iv_more) {
            LogDog.i("更多");
            initBottomPopupWindow();
        }
    }
         /**
          * Kept as a field so the menu item handlers and showBottomPopWindow can reach it; a new
          * popup is built on each tap of iv_more.
          */
         PopupWindow popupWindow;
    //    更多菜单弹窗
    private void initBottomPopupWindow() {
        View view = LayoutInflater.from(this)
                .inflate(R.layout.more_item2, null, false);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Dims the whole activity window to half opacity while the menu is open; the dismiss
        // listener below restores it to 1.0.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogDog.i("监听popupwindow消失");
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        // 设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击popupwindow外屏幕其它地方消失
        popupWindow.setOutsideTouchable(true);

        popupWindow.setTouchable(true);
        //编辑
        view.findViewById(R.id.ll_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first runs onDismiss, which restores the window alpha before the next
                // screen or the dialog appears.
                popupWindow.dismiss();
                startAddPaiDan();
            }
        });
        //删除
        view.findViewById(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                showDialog("是否确认删除该数据吗?");
            }
        });
        showBottomPopWindow();
    }

    /**
     * Inflates a fresh copy of the activity layout only to have a View for showAtLocation; the
     * popup is anchored top-right, 210 pixels below the top.
     */
    private void showBottomPopWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_mend_detail, null);
        popupWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, 0, 210);
    }

    /**
     * isUpData true tells AddMendActivity this is an edit of an existing record; its result comes
     * back in onActivityResult under REQUEST_CODE_Selected.
     */
    private void startAddPaiDan() {
        Intent intent = new Intent(this, AddMendActivity.class);
        intent.putExtra("checkId", checkId);
        intent.putExtra("isUpData", true);
        intent.putExtra("checkDate", checkDate);
        intent.putExtra("sysCheckSolveDetail", sysCheckSolveDetail);
        startActivityForResult(intent, REQUEST_CODE_Selected);
    }

    /**
     * Builds the confirmation dialog: close only dismisses it, while tv_ok starts the asynchronous
     * delete and dismisses the dialog at once, leaving the loading indicator on screen.
     */
    private void showDialog(String content) {
        final CloseDialog dialog = new CloseDialog(this);
        dialog.setContentView(R.layout.content_weibao_dialog);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        TextView close = (TextView) dialog.findViewById(R.id.close);
        TextView tv_ok = (TextView) dialog.findViewById(R.id.tv_ok);
        tv_content.setText(content);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogDog.i("ok");
                removeData(solveId);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows loading, then posts a JSON body with the solveId to URL_SERVER2 plus the remove path,
     * with a 10000 ms timeout; both onFailure and onSuccess dismiss the loading indicator.
     */
    private void removeData(int id) {
        showLoading();
        mAbHttpUtil = AbHttpUtil.getInstance(this);

        String url = Constants.URL_SERVER2 + "api/acsp/check/solveRemove";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        // Captured by the anonymous AbJsonParams, which builds the request body only when getJson
        // is called.
        final int solveId = id;
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject object = new JSONObject();
                try {
                    // For example, id 42 produces the body {"solveId":42}.
                    object.put("solveId", solveId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogDog.e(object.toString());
                return object.toString();
            }
        };
        mAbHttpUtil.postJson(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // On failure only the indicator is removed and the error is logged; the user sees
                // no message and the screen stays open.
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // The server's "code" is compared as the string "200"; on a match a success
                    // toast is shown, RESULT_OK is set and the screen finishes, otherwise the
                    // server's "msg" is shown. A body that is not JSON or lacks a key is caught
                    // here and only logged.
                    String returncode = jsonObject.getString("code");
                    if (returncode.equals("200")) {
                        ToastUtil.showShortToast(MendDetailActivity.this, "删除成功");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        String message = jsonObject.getString("msg");
                        ToastUtil.showShortToast(MendDetailActivity.this, message);
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Always returns true, whatever has been entered.
     */
    private boolean checkSumbitDate(){
        return true;
    }
    /**
     *
     * @param view
     * @param IntPutLength 整数长度 输入框最大整数
     * @param PointPutLength  小数长度 输入框最大几位小数
     */
    public void setPricePoint( final EditText view, final int IntPutLength, final int PointPutLength){
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当改变内容时候：先去判断是否是小数点，是小数点判断前面是不是已经存在过小数点，
                //非小数点 情况直接判断是否超过最大整数长度。
                if (s.toString().contains(".")){
                    // A point sitting beyond IntPutLength characters cuts the text to its first
                    // IntPutLength characters and drops the point; with limit 3, a pasted "1234.5"
                    // becomes "123".
                    int i =  s.toString().indexOf(".");
                    if (i>IntPutLength){
                        s=s.toString().subSequence(0, IntPutLength);
                        view.setText(s);
                        view.setSelection(s.length());
                    }
                }else {
                    if (s.toString().length()>IntPutLength){
                        s=s.toString().subSequence(0, IntPutLength);
                        view.setText(s);
                        view.setSelection(s.length());
                    }
                }
                // 已有小数点时再输入的小数点去掉
                if (s.toString().length()!=0){
                    // Only the last character is checked: when it is a point and the text before
                    // it already has one, it is removed, so "1.2." becomes "1.2".
                    if(s.toString().substring(0, s.toString().length()-1).contains(".")){
                        if (s.toString().substring(s.toString().length()-1).equals(".")){
                            s=s.toString().subSequence(0, s.toString().length()-1);
                            view.setText(s);
                            view.setSelection(s.length());
                        }
                    }
                }
                //判断小数点后面的位数是否超出设置位数
                if (s.toString().contains(".")){
                    int i0 =  s.toString().indexOf(".");
                    // Counts the digits after the point; for "12.345", i0 is 2 and i1 is 6-1-2 =
                    // 3, which exceeds a limit of 2, so the text is cut to subSequence(0, 5),
                    // giving "12.34".
                    int i1 =  s.length()-1-i0;
                    if (i1>PointPutLength){
                        s=s.toString().subSequence(0, i0+PointPutLength+1);
                        view.setText(s);
                        view.setSelection(s.length());
                    }
                }
                //开始字符为小数点，自动补为0.xx
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    view.setText(s);
                    view.setSelection(2);
                }
                //避免输入0.00形式的数字，在输入第二个字符不为小数点时，改为第一个字符
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {

                    if (!s.toString().substring(1, 2).equals(".")) {

                        view.setText(s.subSequence(0, 1));
                        view.setSelection(1);
                        return;
                    }
                }

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

//-------------------------open camera-------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE && resultCode == RESULT_OK) {

            String path = data.getStringExtra("path");
            LogDog.i("path=" + path);
            if (path == null) {
                AbToastUtil.showToast(this, "照片路径丢失!");
                return;
            } else {
                imageCompress(path, 1);
            }
        } else if (requestCode == REQUEST_CODE_Selected && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }

    }

    /**
     * Compresses one image with Luban; ignoreBy(100) leaves files under about 100 KB uncompressed,
     * and the filter excludes empty paths and GIFs. On success the compressed file's path is
     * appended to mSelected and the grid is refreshed.
     */
    private void imageCompress(String path, final int type) {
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
                        // 压缩开始前调用
                        LogDog.i("压缩开始");
                    }

                    //压缩成功后调用，返回压缩后的图片文件
                    @Override
                    public void onSuccess(int index, File file) {
                        LogDog.i("图片压缩后大小:" + file.length());
                        LogDog.i("图片压缩后路径:" + file.getAbsolutePath());
                        LogDog.i("图片压缩后路径:" + file.getPath());
                        String path = file.getAbsolutePath();


                        mSelected.add(path);
                        setImageData(mSelected);
                        LogDog.i("压缩成功后调用");
                        // type 1 is the value passed from the camera result; the media-scanner
                        // broadcast makes the new file visible to gallery apps.
                        if (type == 1) {
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.fromFile(new File(path))));
                        }
                    }

                    @Override
                    public void onError(int index, Throwable e) {
                        // Errors are only logged, so the photo is not added to the grid.
                        LogDog.i("压缩过程出现问题时" + e.getLocalizedMessage());
                    }
                }).launch();
    }

    //-----------------------------获取拍照图片路径----------------------------
    private String getPath() {
        String path = dir2;
        LogDog.i(path);
        File file = new File(path);
        file.mkdirs();// 创建照片的存储目录
        return path;
    }

    /**
     * The adapter is built only on the first call, from the list passed at that time; each call
     * sets the adapter on the grid again and updates the counter, so three photos show "3/5".
     */
    private void setImageData(List<String> mSelected) {


        if (mAdapter == null) {
            mAdapter = new WeibaoXianQinAdapter(this, mSelected);
            tv_photo.setText((mSelected.size()) + "/5");
            mAdapter.notifyDataSetChanged();
        }
        gridView_photo.setAdapter(mAdapter);


        tv_photo.setText(mSelected.size() + "/5");
    }

    //----------------------------权限申请------------------------------

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == GET_PERMISSION_REQUEST) {
            int size = 0;
            if (grantResults.length >= 1) {
                int writeResult = grantResults[0];
                //读写内存权限
                boolean writeGranted = (writeResult == PackageManager.PERMISSION_GRANTED);//读写内存权限
                if (!writeGranted) {
                    size++;
                }
                //录音权限
                int recordPermissionResult = grantResults[1];
                boolean recordPermissionGranted = recordPermissionResult == PackageManager.PERMISSION_GRANTED;
                if (!recordPermissionGranted) {
                    size++;
                }
                //相机权限
                if (grantResults.length == 2) {
                    return;
                }
                int cameraPermissionResult = grantResults[2];
                boolean cameraPermissionGranted = cameraPermissionResult == PackageManager.PERMISSION_GRANTED;
                if (!cameraPermissionGranted) {
                    size++;
                }

                if (size == 0) {
                    Intent intent = new Intent(this, NewCameraActivity.class);
                    intent.putExtra("ocrCheck", false);
                    startActivityForResult(intent, REQ_CODE);
                } else {
                    Toast.makeText(this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 102) {
            //相机权限
            LogDog.e(permissions);
            LogDog.e(grantResults);
            int cameraPermissionResult = grantResults[0];
        }
    }

    /**
     * Sends the "add_maintenance" event to Umeng analytics with the base data built by UpUtils.
     */
    private void upDataClick() {
        MobclickAgent.onEventObject(this, "add_maintenance", UpUtils.getUpBaseData(this));
    }
}
