/*
 * Shows one vehicle safety-check record fetched from the server by the id passed in the launching
 * intent, and lets the user edit or delete it. onCreate binds the views, reads the "checkId" and
 * "status" extras, and getData issues a GET. The reply's "data" object is parsed with Gson into a
 * SysCarSafeCheck, its comma-separated failure image URLs are split into a list, and showData
 * fills the screen. The "more" icon opens a popup: edit launches AddCarCheck with request code
 * 1003, and delete asks for confirmation and posts the id to the remove endpoint. A successful
 * delete, or RESULT_OK from the edit screen, sets RESULT_OK here and finishes.
 */
package com.valtevio.car;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbStringHttpResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevio.car.adapter.WeibaoXianQinAdapter;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.paidanbean.SysCarSafeCheck;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.view.MyGridView;
import com.valtevio.jobmanage.library.dialog.CloseDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that one onClick handles both collapsible section headers and the
 * "more" icon.
 */
public class CarCheckDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView et_depict;
    private TextView et_note;
    private LinearLayout ll_approval_info, ll_info, ll3;
    private AbHttpUtil mAbHttpUtil;
    private RelativeLayout rl_approval_state, rl_image;
    private ImageView iv_more, iv_check_info, iv_approval_state;
    /**
     * Stays 0 when the intent carries no id; getdata then skips the request and the form stays
     * unfilled. The edit and delete actions reuse this value later.
     */
    private int checkId;
    private MyGridView gridView_photo;
    /**
     * Backs the photo grid's item clicks; showData replaces it with the record's own list, so a
     * clicked position maps to the URL the adapter shows there.
     */
    private List<String> mSelected = new ArrayList<>();
    private TextView tv_photo;
    private TextView rb_engine1, rb_jar1, rb_clutch1, rb_brake1, rb_cistern1, rb_filter1, rb_steering1, rb_dashboard1, rb_safety1, rb_tyre1, rb_wiper1;
    private TextView rb_illumination1, rb_horn1, rb_papers1, rb_tool1, rb_cleaner1, rb_mobile1;
    private TextView tv_per_address, tv_end_address, tv_depart_date, tv_zhiding_car, tv_dept, edit_lichen;
    /**
     * Kept in a field so the menu's click listeners can dismiss it; a new instance is built each
     * time the menu opens.
     */
    PopupWindow popupWindow;
    /**
     * Compared only with 2, which hides the edit entry in the popup menu.
     */
    private int status;
    private RelativeLayout rl_photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_car_check_detail);
        findview();
        // Runs after findview because the response handler writes into the views that findview
        // binds.
        getdata();
    }

    private void getdata() {
        Intent intent = getIntent();
        if (intent != null) {
            // Both extras default to 0 when absent.
            checkId = intent.getIntExtra("checkId", 0);
            status = intent.getIntExtra("status", 0);
            if (checkId != 0) {
                getData(checkId);
            }
        }
    }

    private void findview() {
        ll3 = (LinearLayout) findViewById(R.id.ll3);
        rl_image = (RelativeLayout) findViewById(R.id.rl_image);
        edit_lichen = (TextView) findViewById(R.id.edit_lichen);
        gridView_photo = (MyGridView) findViewById(R.id.gridView_photo);
        et_depict = (TextView) findViewById(R.id.et_depict); //隐患描述
        et_note = (TextView) findViewById(R.id.et_note);
        // 安全检查
        findViewById(R.id.rl_info).setOnClickListener(this::onClick);
        findViewById(R.id.iv_check_info).setOnClickListener(this::onClick);
        rl_photo = (RelativeLayout) findViewById(R.id.rl_photo);
        rb_engine1 = (TextView) findViewById(R.id.rb_engine);
        rb_jar1 = (TextView) findViewById(R.id.rb_jar);
        ll_info = (LinearLayout) findViewById(R.id.ll_info);
        iv_check_info = (ImageView) findViewById(R.id.iv_check_info);
        rb_clutch1 = (TextView) findViewById(R.id.rb_clutch);
        rb_brake1 = (TextView) findViewById(R.id.rb_brake);
        rb_cistern1 = (TextView) findViewById(R.id.rb_cistern);
        rb_filter1 = (TextView) findViewById(R.id.rb_filter);
        rb_steering1 = (TextView) findViewById(R.id.rb_steering);
        rb_dashboard1 = (TextView) findViewById(R.id.rb_dashboard);
        rb_safety1 = (TextView) findViewById(R.id.rb_safety);
        rb_tyre1 = (TextView) findViewById(R.id.rb_tyre);
        rb_wiper1 = (TextView) findViewById(R.id.rb_wiper);
        rb_illumination1 = (TextView) findViewById(R.id.rb_illumination);
        rb_horn1 = (TextView) findViewById(R.id.rb_horn);
        rb_papers1 = (TextView) findViewById(R.id.rb_papers);
        rb_tool1 = (TextView) findViewById(R.id.rb_tool);
        rb_cleaner1 = (TextView) findViewById(R.id.rb_cleaner);
        rb_mobile1 = (TextView) findViewById(R.id.rb_mobile);
        rl_approval_state = (RelativeLayout) findViewById(R.id.rl_approval_state);
        iv_approval_state = (ImageView) findViewById(R.id.iv_approval_state);
        ll_approval_info = (LinearLayout) findViewById(R.id.ll_approval_info);
        rl_approval_state.setOnClickListener(this::onClick);
        iv_approval_state.setOnClickListener(this::onClick);
        // The back button and iv_image both just close the screen.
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
        tv_zhiding_car = (TextView) findViewById(R.id.tv_zhiding_car);
        tv_dept = (TextView) findViewById(R.id.tv_dept);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        tv_zhiding_car.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        tv_depart_date.setOnClickListener(this);
        tv_photo = (TextView) findViewById(R.id.tv_photo);
        gridView_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the tapped photo full screen; the "load" flag is passed with the URL to
                // ImageLookActivity.
                String imageUrls = mSelected.get(position);
                Intent intent = new Intent(CarCheckDetailActivity.this, ImageLookActivity.class);
                intent.putExtra("path", imageUrls);
                intent.putExtra("load", true);
                startActivity(intent);
            }
        });
    }

    private void showData(SysCarSafeCheck sysCarCheck) {
        // Called from inside getData's try block, so any exception thrown here is caught there and
        // only logged, leaving the form partly filled.
        LogDog.e("SysCarSafeCheck=" + sysCarCheck.toString());
        tv_per_address.setText(sysCarCheck.getCheckUser()); //检查人员
        tv_end_address.setText(sysCarCheck.getBrandModel()); // 品牌型号
        tv_depart_date.setText(sysCarCheck.getCheckDate()); //检查时间
        tv_dept.setText(sysCarCheck.getDeptName());//  所属部门
        tv_zhiding_car.setText(sysCarCheck.getVehicleName());//车辆名称
        // Appending "" turns the mileage into a string, so setText receives text instead of an
        // int.
        edit_lichen.setText(sysCarCheck.getMileage() + "");//里程
        //0 = 正常(√), 其他 = 异常(×)
        rb_engine1.setText(sysCarCheck.getEngineStatus().equals("0") ? "√" : "×"); // 发动机
        rb_jar1.setText(sysCarCheck.getBatteryStatus().equals("0") ? "√" : "×");
        rb_clutch1.setText(sysCarCheck.getClutchStatus().equals("0") ? "√" : "×");
        rb_brake1.setText(sysCarCheck.getBrakeStatus().equals("0") ? "√" : "×");
        rb_cistern1.setText(sysCarCheck.getCisternStatus().equals("0") ? "√" : "×");
        rb_filter1.setText(sysCarCheck.getFilterStatus().equals("0") ? "√" : "×");
        rb_steering1.setText(sysCarCheck.getSteeringWheelStatus().equals("0") ? "√" : "×");
        rb_dashboard1.setText(sysCarCheck.getInstrumentPanelStatus().equals("0") ? "√" : "×");
        rb_safety1.setText(sysCarCheck.getSafetyBeltStatus().equals("0") ? "√" : "×");
        rb_tyre1.setText(sysCarCheck.getTyreStatus().equals("0") ? "√" : "×");
        rb_wiper1.setText(sysCarCheck.getRainScraperStatus().equals("0") ? "√" : "×");
        rb_illumination1.setText(sysCarCheck.getLightStatus().equals("0") ? "√" : "×");
        rb_horn1.setText(sysCarCheck.getMegaphoneStatus().equals("0") ? "√" : "×");
        rb_papers1.setText(sysCarCheck.getCertificateMaterialStatus().equals("0") ? "√" : "×");
        rb_tool1.setText(sysCarCheck.getCarAccessoriesStatus().equals("0") ? "√" : "×");
        rb_cleaner1.setText(sysCarCheck.getCleanHygieneStatus().equals("0") ? "√" : "×");// 车厢清洁卫生状况
        rb_mobile1.setText(sysCarCheck.getVehicleEquipmentStatus().equals("0") ? "√" : "×");
        String hiddenDangerDescription = sysCarCheck.getHiddenDangerDescription();//隐患描述
        // The hazard section ll3 becomes visible only when a description exists; otherwise it
        // keeps its layout visibility.
        if (!TextUtils.isEmpty(hiddenDangerDescription)) {
            ll3.setVisibility(View.VISIBLE);
            et_depict.setText(hiddenDangerDescription);
        }
        String remark = sysCarCheck.getRemark();
        // A null or empty remark shows as an empty field.
        et_note.setText(TextUtils.isEmpty(remark) ? "" : remark);

        List<String> images = sysCarCheck.getImages();

        // The photo rows appear only when at least one image URL exists.
        if (images != null && images.size() != 0) {
            rl_photo.setVisibility(View.VISIBLE);
            rl_image.setVisibility(View.VISIBLE);
            mSelected = images;
            // The count is shown against a fixed 10; for example, 3 URLs give "3/10".
            tv_photo.setText(images.size() + "/10");
            WeibaoXianQinAdapter madapter = new WeibaoXianQinAdapter(this, images);
            gridView_photo.setAdapter(madapter);
        }
    }

    @Override
    public void onClick(View v) {
        // Both collapsible sections follow the same rule: a visible body is hidden with the
        // icon_right arrow, and a hidden one is shown with the icon_up arrow.
        switch (v.getId()) {
            case R.id.iv_approval_state:
            case R.id.rl_approval_state:
                if (ll_approval_info.getVisibility() == View.VISIBLE) {
                    ll_approval_info.setVisibility(View.GONE);
                    iv_approval_state.setImageResource(R.drawable.icon_right);
                } else {
                    ll_approval_info.setVisibility(View.VISIBLE);
                    iv_approval_state.setImageResource(R.drawable.icon_up);
                }
                break;
            case R.id.iv_check_info:
            case R.id.rl_info:
                if (ll_info.getVisibility() == View.VISIBLE) {
                    ll_info.setVisibility(View.GONE);
                    iv_check_info.setImageResource(R.drawable.icon_right);
                } else {
                    ll_info.setVisibility(View.VISIBLE);
                    iv_check_info.setImageResource(R.drawable.icon_up);
                }
                break;
            case R.id.iv_more:
                LogDog.i("更多");
                initBottomPopupWindow();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void getData(int checkId) {
        showLoading();
        mAbHttpUtil = AbHttpUtil.getInstance(CarCheckDetailActivity.this);
        LogDog.i("id:" + checkId);
        // For example, checkId 15 gives URL_SERVER2 + "api/acsp/check/15".
        String url = Constants.URL_SERVER2 + "api/acsp/check/" + checkId;
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // A network failure only hides the loading indicator and logs, with no message to
                // the user.
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                JSONObject json = null;
                try {
                    json = new JSONObject(content);
                    // Success requires the reply's "code" field to read "200". Any other code
                    // shows a "fetch failed" toast, and a missing field throws into the catch
                    // below.
                    if (json.getString("code").equals("200")) {
                        //获取数据成功
                        JSONObject data = json.getJSONObject("data");
                        Gson gson = new Gson();
                        // The TypeToken gives Gson the target type; the record's fields are filled
                        // from the JSON keys.
                        SysCarSafeCheck check = gson.fromJson(data.toString(), new TypeToken<SysCarSafeCheck>() {
                        }.getType());
                        // The URLs arrive as one string; for example, "a.jpg,b.jpg," splits into
                        // ["a.jpg","b.jpg"], since split drops trailing empty strings. Spaces
                        // after commas are kept in the URLs.
                        if (!TextUtils.isEmpty(check.getFailureImageFileUrls())) {
                            List<String> imagesList = new ArrayList<>();
                            String[] split1 = check.getFailureImageFileUrls().split(",");
                            List<String> strings = Arrays.asList(split1);
                            imagesList.addAll(strings);
                            check.setImages(imagesList);
                        }
                        showData(check);
                    } else {
                        ToastUtil.showShortToast(CarCheckDetailActivity.this, "获取详情失败");
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Builds the popup menu each time the "more" icon is tapped. The window is dimmed to 0.5 alpha
     * while it shows, and the dismiss listener restores 1.0.
     */
    private void initBottomPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.more_item2, null, false);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //整体背景变暗
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.5f;
        getWindow().setAttributes(layoutParams);
        //设置popupWindow消失的监听,去掉屏幕上的蒙层
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogDog.i("监听popupwindow消失");
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1f;
                getWindow().setAttributes(layoutParams);
            }
        });
        // A background drawable is set so that setOutsideTouchable lets a touch outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        LinearLayout ll_update = (LinearLayout) contentView.findViewById(R.id.ll_update);//修改
        // Only the edit entry depends on status; the delete entry is always offered.
        if (status == 2) {//已审核的状态不能编辑
            ll_update.setVisibility(View.GONE);
        }
        ll_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first fires the listener that removes the dimming before AddCarCheck
                // opens.
                popupWindow.dismiss();
                startAddPaiDan();
            }
        });
        View ll_delete = contentView.findViewById(R.id.ll_delete);
        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                String content = "是否确认删除安全检查信息?";
                // Deletion goes through a confirmation dialog, not straight to the server.
                showDialog(content);
            }
        });
        showBottomPopWindow();
    }

    /**
     * The cancel button only closes the dialog. Confirm calls removeData with the checkId field
     * and then closes the dialog.
     */
    private void showDialog(String content) {
        final CloseDialog awardDialog = new CloseDialog(this);
        awardDialog.setContentView(R.layout.content_weibao_dialog);
        TextView tv_content = (TextView) awardDialog.findViewById(R.id.tv_content);
        TextView close = (TextView) awardDialog.findViewById(R.id.close);
        TextView tv_ok = (TextView) awardDialog.findViewById(R.id.tv_ok);
        tv_content.setText(content);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                awardDialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogDog.i("ok");
                removeData(checkId);
                awardDialog.dismiss();
            }
        });
        awardDialog.show();
    }

    /**
     * The parameter shadows the checkId field; the dialog passes the field, so both hold the same
     * value.
     */
    private void removeData(int checkId) {
        showLoading();
        mAbHttpUtil = AbHttpUtil.getInstance(CarCheckDetailActivity.this);
        String url = Constants.URL_SERVER2 + "api/acsp/check/remove";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        // The request body is a JSON object with one key; for example, checkId 15 sends
        // {"checkId":15}.
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject param = new JSONObject();
                try {
                    param.put("checkId", checkId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return param.toString();
            }
        };

        mAbHttpUtil.postJson(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                try {
                    JSONObject json = new JSONObject(content);
                    // As in getData, success means the reply's "code" reads "200"; otherwise a
                    // "delete failed" toast appears and the screen stays open.
                    if (json.getString("code").equals("200")) {
                        ToastUtil.showShortToast(CarCheckDetailActivity.this, "删除成功");
                        // RESULT_OK is set before finish so the launching screen can see the
                        // record is gone.
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        ToastUtil.showShortToast(CarCheckDetailActivity.this, "删除失败");
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void showBottomPopWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_car_check_detail, null);
        // The popup is placed at the top-right of the screen, 210 pixels down, with no horizontal
        // offset.
        popupWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, 0, 210);
    }

    private void startAddPaiDan() {
        Intent intent = new Intent(CarCheckDetailActivity.this, AddCarCheck.class);
        intent.putExtra("checkId", checkId);
        // Request code 1003 must match the check in onActivityResult.
        startActivityForResult(intent, 1003);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 1003 matters. This screen then passes RESULT_OK up and
        // closes instead of reloading the edited record. A cancelled edit leaves the screen as it
        // was.
        if (requestCode == 1003 && resultCode == RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
