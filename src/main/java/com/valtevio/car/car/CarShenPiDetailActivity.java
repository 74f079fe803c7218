/*
 * Displays an approval record loaded from the server and, in editable mode, sends the user's
 * decision and remark back. onCreate reads the record code and mode from the Intent and sets up
 * the submit button and checkboxes. onResume then requests the record's details on every resume
 * and fills the text views, the approve box and, in read-only mode, the remark. Bound views report
 * clicks to onViewClicked, where the two checkboxes act as one choice and the submit button calls
 * submit once a remark is typed. Both requests send the record code plus the account and company
 * from stored user data.
 */
package com.valtevio.car.car;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.valtevio.car.BaseActivity;
import com.valtevio.car.R;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class CarShenPiDetailActivity extends BaseActivity {
    @Bind(R.id.iv_return)
    ImageView ivReturn;
    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.relative)
    RelativeLayout relative;
    /**
     * The first seven of these display, in order, the two department names, vehicle card, oil
     * type, oil number, unit price and sum from the detail response.
     */
    @Bind(R.id.et_oil_carNumber1)
    TextView etOilCarNumber1;
    @Bind(R.id.et_oil_carNumber2)
    TextView etOilCarNumber2;
    @Bind(R.id.et_oil_carNumber3)
    TextView etOilCarNumber3;
    @Bind(R.id.et_oil_carNumber4)
    TextView etOilCarNumber4;
    @Bind(R.id.et_oil_carNumber5)
    TextView etOilCarNumber5;
    @Bind(R.id.et_oil_carNumber6)
    TextView etOilCarNumber6;
    @Bind(R.id.et_oil_carNumber7)
    TextView etOilCarNumber7;
    @Bind(R.id.et_oil_carNumber8)
    TextView etOilCarNumber8;
    @Bind(R.id.tv6_1)
    TextView tv61;
    @Bind(R.id.ck1)
    CheckBox ck1;
    @Bind(R.id.ck2)
    CheckBox ck2;
    @Bind(R.id.ll6_1_1)
    LinearLayout ll611;
    @Bind(R.id.ll6_1)
    LinearLayout ll61;
    @Bind(R.id.sp_sub)
    Spinner spSub;
    @Bind(R.id.ll_sub)
    LinearLayout llSub;
    @Bind(R.id.et)
    EditText et;
    @Bind(R.id.ll6_2)
    LinearLayout ll62;
    @Bind(R.id.tv_cc)
    TextView tvCc;
    @Bind(R.id.ll_cc)
    LinearLayout llCc;
    @Bind(R.id.rl_cc)
    RelativeLayout rlCc;
    @Bind(R.id.ll6)
    LinearLayout ll6;
    @Bind(R.id.linearLayout)
    LinearLayout linearLayout;
    @Bind(R.id.btn_oil_submit)
    Button btnOilSubmit;
    /**
     * Record code taken from the Intent and sent with both requests; it is null if the extra is
     * missing.
     */
    private String oilcode;
    /**
     * Mode from the Intent. 0 is editable and 1 is read-only; any other value matches neither case
     * in onCreate and changes nothing there.
     */
    private int type1;
    /**
     * Reassigned from AbHttpUtil.getInstance at the start of each request.
     */
    private AbHttpUtil mAbHttpUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cashshenpidetail);
        // Binding has to come before the switch below, which uses bound views.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        oilcode = intent.getStringExtra("oilcode");
        // A caller that omits the mode gets 0 and therefore the editable screen.
        type1 = intent.getIntExtra("type1", 0);
        switch (type1) {
            case 0:
                btnOilSubmit.setVisibility(View.VISIBLE);
                break;
            case 1:
                btnOilSubmit.setVisibility(View.GONE);
                // In read-only mode the boxes ignore taps, so they only show the loaded state.
                ck1.setClickable(false);
                ck2.setClickable(false);
                break;
        }

    }

    /**
     * Called by the binder's debouncing listeners for these five ids.
     */
    @OnClick({R.id.iv_return, R.id.btn_back, R.id.ck1, R.id.ck2, R.id.btn_oil_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.ck1:
                // A CheckBox toggles itself before this handler runs, so tapping an already
                // checked ck1 would uncheck it. Forcing true keeps it on and clearing ck2 makes
                // the pair exclusive.
                ck1.setChecked(true);
                ck2.setChecked(false);
                break;
            case R.id.ck2:
                ck2.setChecked(true);
                ck1.setChecked(false);
                break;
            case R.id.btn_oil_submit:
                // Only an empty string is rejected; a remark made of spaces passes and is sent.
                if (et.getText().toString().isEmpty()) {
                    Toast.makeText(CarShenPiDetailActivity.this, "请填写意见", Toast.LENGTH_SHORT).show();
                    return;
                }
                submit();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning to the screen reloads the record
        // and overwrites the displayed fields.
        getDetailsofapproval();
    }

    private void submit() {
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();
        params.put("oilcode", oilcode);
        // result is 1 when ck1 is checked and 2 otherwise, even when neither box is checked. For
        // example, an untouched record whose status did not tick ck1 is sent as 2.
        if (ck1.isChecked()) {
            params.put("result", 1);
        } else {
            params.put("result", 2);
        }
        params.put("dealremark", et.getText().toString());
        params.put("account", Utils.readOAuth(this).account);
        UserBean user = Utils.readOAuth(this);
        params.put("user_account", user.account);
        params.put("companyid", user.companyId);
        // The parameters travel in a GET request, and the callbacks report back to the user by
        // toast only.
        mAbHttpUtil.get(Constants.URL_SERVER2 + "/AndriodCashrefuelingController/dealApproved", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                Toast.makeText(CarShenPiDetailActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // An empty body gets its own error toast, separate from the connection failure
                // handled above.
                if (content.isEmpty()) {
                    Toast.makeText(CarShenPiDetailActivity.this, "后台服务器出错", Toast.LENGTH_SHORT).show();
                } else {
                    // Success is judged by a fixed phrase appearing anywhere in the body, not by
                    // the status code. A match closes the screen; otherwise it stays open for
                    // another try.
                    if (content.contains("成功")) {
                        Toast.makeText(CarShenPiDetailActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(CarShenPiDetailActivity.this, "提交失敗", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    protected void getDetailsofapproval() {
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();
        params.put("oilcode", oilcode);
        params.put("account", Utils.readOAuth(this).account);
        UserBean user = Utils.readOAuth(this);
        params.put("user_account", user.account);
        params.put("companyid", user.companyId);
        mAbHttpUtil.get(Constants.URL_SERVER2 + "/AndriodCashrefuelingController/getDetailsofapproval", params,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        Toast.makeText(CarShenPiDetailActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        if (content.isEmpty()) {
                            Toast.makeText(CarShenPiDetailActivity.this, "后台服务器出错", Toast.LENGTH_SHORT).show();
                        } else {
                            Log.e("onSuccess: ", content);
                            try {
                                // The record sits under dataForRtn. Each getString throws
                                // JSONException when its key is missing, which jumps to the catch
                                // and leaves the later views unchanged. For example, with no oilno
                                // the first four views are filled and the fifth to seventh keep
                                // their earlier text.
                                JSONObject object1 = new JSONObject(content);
                                JSONObject object2 = object1.getJSONObject("dataForRtn");
                                String surdeptname = object2.getString("surdeptname");
                                etOilCarNumber1.setText(surdeptname);
                                String deptname = object2.getString("deptname");
                                etOilCarNumber2.setText(deptname);
                                String vehiclecard = object2.getString("vehiclecard");
                                etOilCarNumber3.setText(vehiclecard);
                                String oiltype = object2.getString("oiltype");
                                etOilCarNumber4.setText(oiltype);
                                String oilno = object2.getString("oilno");
                                etOilCarNumber5.setText(oilno);
                                String oilunitprice = object2.getString("oilunitprice");
                                etOilCarNumber6.setText(oilunitprice);
                                String oilsum = object2.getString("oilsum");
                                etOilCarNumber7.setText(oilsum);
                                String zt = object2.getString("audstate");
                                // A status containing the approval phrase ticks ck1, but no status
                                // clears it or ticks ck2, so a reload never unchecks ck1.
                                if (zt.contains("审核通过")) {
                                    ck1.setChecked(true);
                                }
                                // Only read-only mode shows the stored remark, so in editable mode
                                // text the user typed into et survives a reload.
                                switch (type1) {
                                    case 1:
                                        et.setText(object2.getString("remark"));
                                        break;
                                }
                            } catch (JSONException e) {
                                // Parse errors are only printed and no toast is shown, so the
                                // screen keeps whatever was filled before the failure.
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }
}
