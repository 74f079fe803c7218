/*
 * Shows a dialog where the user types a vehicle alias, looks up its plate number on the server
 * and, on confirm, writes the result into two caller-supplied TextViews. The query button sends
 * the alias through getcarNumber. The response handler fills result1 and result2, records
 * queriedAlias and enables or disables the confirm button. The confirm handler then reads result1
 * and queriedAlias back to fill tv1 and tv2 and to notify ICallBack. The views exist only after
 * onCreate has run, which happens when the dialog is first shown. Three optional callbacks report
 * the select tap, closing by the icon, and confirm.
 */
package com.valtevio.car;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.blankj.utilcode.util.KeyboardUtils;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.Utils;
import com.valtevio.jobmanage.library.dialog.CustomDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class FindCarDialog2 extends Dialog {
    private Context mContext;
    private TextView tv_hint;
    private ImageView mCloseImg;
    private Button mSureBtn;
    private ListView mListView;
    private BaseAdapter adapter;
    private String currentSelectItemName;
    private TextView edit_selected;
    /**
     * Views owned by the caller: on confirm, tv1 receives the alias and tv2 receives
     * "alias/plate".
     */
    private TextView tv1, tv2;
    private TextView result1, result2;
    private EditText edit;
    private Button chaxun;
    private View layout1;
    private boolean isBeClick = false;
    /**
     * Alias of the last lookup that returned code 200, not whatever the edit field holds now.
     * Editing the field after a successful query does not change what confirm writes. It stays ""
     * until a lookup succeeds.
     */
    private String queriedAlias = "";

    public FindCarDialog2(Context context, TextView tv1, TextView tv2) {
        super(context, R.style.custom_dialog2);
        mContext = context;
        this.tv1 = tv1;
        this.tv2 = tv2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.findcar_dialog2);
        //设置屏幕背景颜色
        WindowManager.LayoutParams lp1 = this.getWindow().getAttributes();
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp1.dimAmount = 0.7f;
        this.getWindow().setAttributes(lp1);
        // Tapping outside does not close the dialog; the close icon is the exit that also fires
        // cancelCallBack.
        setCanceledOnTouchOutside(false);

        initView();
        initEvent();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // Focus loss is ignored; each time focus is gained the window width is set again.
        if (!hasFocus) {
            return;
        }
        setHeight();
    }

    private void setHeight() {
        Window dialogWindow = getWindow();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕密度信息
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Width is 80% of the screen width, truncated by the int cast: a 1080 px wide screen gives
        // 864 px. Only the width is changed, despite the method name.
        lp.width = (int) (d.widthPixels * 0.8); // 宽度设置为屏幕的0.8
        dialogWindow.setAttributes(lp);
    }

    /**
     * Must run after setContentView in onCreate, because findViewById searches the layout set
     * there.
     */
    private void initView() {

        mCloseImg = (ImageView) findViewById(R.id.single_select_close_btn);
        mSureBtn = (Button) findViewById(R.id.single_select_sure_btn);
        layout1 = findViewById(R.id.layout1);
        chaxun = (Button) findViewById(R.id.chaxun);
        edit = (EditText) findViewById(R.id.edit);
        edit_selected = (TextView) findViewById(R.id.edit_selected);
        result1 = (TextView) findViewById(R.id.result1);
        result2 = (TextView) findViewById(R.id.result2);
        tv_hint = findViewById(R.id.tv_hint);
    }

    /**
     * 设置标题提示信息
     */
    public void setHintMassage(String str) {
        // tv_hint is assigned only in initView during onCreate, so this must be called after the
        // dialog has been shown.
        tv_hint.setText(str);
    }

    /**
     * 设置确认按钮背景颜色
     */
    public void setOkButtonBackGrad(int id) {
        // Like setHintMassage, this needs mSureBtn, which exists only after onCreate.
        mSureBtn.setBackgroundResource(id);
    }

    /**
     * 设置选择车辆的点击回调
     */
    public void setonSelectedClick(onSelectedClick click) {
        onSelectedClick = click;
    }

    private onSelectedClick onSelectedClick;

    public void setCancel(cancelCallBack click) {
        cancelCallBack = click;
    }

    private cancelCallBack cancelCallBack;

    private ICallBack iCallBack;

    public void setICallBack(ICallBack iCallBack) {
        this.iCallBack = iCallBack;
    }

    /**
     * initEvent:初始化Event. <br/>
     */
    private void initEvent() {

        // The dialog does nothing itself on this tap; it only forwards it to the caller's
        // onSelectedClick, if one is set.
        edit_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSelectedClick != null) {
                    onSelectedClick.onSelectedClick();
                }
                LogDog.i("选择车辆:");
            }
        });

        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides any keyboard opened by the alias field, using the close icon while it is
                // still attached, then closes and notifies the caller.
                KeyboardUtils.hideSoftInput(mCloseImg);
                dismiss();
                if (cancelCallBack != null) {
                    cancelCallBack.cancel();
                }

            }
        });
        mSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // result1 holds this placeholder after a failed or unparsable lookup, so confirm
                // is refused with a toast and no callback runs.
                if (result1.getText().toString().equals("无车牌号")) {
                    Toast.makeText(mContext, "未获取到车牌号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // An empty result1 means no lookup has filled it yet; the dialog then stays open
                // and shows a toast.
                if (result1.getText().toString() != null && !result1.getText().toString().equals("")) {
                    tv1.setText(queriedAlias);
                    // Example: alias "A12" and plate "X123" give tv1 = "A12" and tv2 = "A12/X123".
                    tv2.setText(queriedAlias + "/" + result1.getText().toString());
                    KeyboardUtils.hideSoftInput(mSureBtn);
                    dismiss();
                } else {
                    Toast.makeText(mContext, "未获取到车辆", Toast.LENGTH_SHORT).show();
                }
                // Reached whenever the placeholder check passed, whether or not the dialog closed.
                // With an empty result1 the callback receives queriedAlias followed by "/".
                if (iCallBack != null) {
                    iCallBack.runOnClick(queriedAlias + "/" + result1.getText().toString());
                }
            }
        });

        chaxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The alias is captured at click time, so the response handler records the alias
                // that was actually sent even if the field changes while waiting.
                final String alias = edit.getText().toString();
                getcarNumber(alias, new AbStringHttpResponseListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // The result area and confirm button are shown on every response, before
                        // parsing, so error text is visible too.
                        layout1.setVisibility(View.VISIBLE);
                        mSureBtn.setVisibility(View.VISIBLE);
                        result1.setVisibility(View.VISIBLE);
                        try {
                            Log.e("onSuccess: ", content);
                            JSONObject jsonObject = new JSONObject(content);
                            // A missing or non-integer "code" throws JSONException and lands in
                            // the catch branch below.
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                String vehicleCard = data.getString("vehicleCard");
                                // queriedAlias changes only here, so a later failed lookup leaves
                                // the previous successful alias in place.
                                queriedAlias = alias;
                                result1.setText(vehicleCard);
                                result2.setText("获取车牌号成功");
                                mSureBtn.setEnabled(true);
                            } else {
                                // For any code other than 200, the server's "message" is shown and
                                // confirm is disabled.
                                result1.setText("无车牌号");
                                result2.setText(jsonObject.getString("message"));
                                mSureBtn.setEnabled(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            result1.setText("无车牌号");
                            result2.setText("未找到车辆");
                            mSureBtn.setEnabled(false);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        // A transport failure only shows a toast; the result views and button keep
                        // their earlier state.
                        ToastUtil.showShortToast(mContext, "服务器异常");
                    }

                    @Override
                    public void onFinish() {
                    }
                });
            }
        });

    }

    /**
     * Sends a GET to URL_SERVER2 + "api/vehicle/alias" with alias as the parameter; the listener
     * receives the raw response string.
     */
    private void getcarNumber(String alias, AbStringHttpResponseListener listener) {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        AbRequestParams params = new AbRequestParams();
        params.put("alias", alias);
        Utils.readOAuth(mContext);
        mAbHttpUtil.get(Constants.URL_SERVER2 + "api/vehicle/alias", params, listener);
    }

    public interface onSelectedClick {
        void onSelectedClick();
    }

    public interface confirm {
    }

    /**
     * Called after the close icon has dismissed the dialog.
     */
    public interface cancelCallBack {
        void cancel();
    }

    class ViewHolder {
        public ImageView iv;
        public TextView tv;
    }

    /**
     * Receives the same "alias/plate" string that confirm writes into tv2.
     */
    public interface ICallBack {
        void runOnClick(String string);
    }

    /**
     * Shows a two-button dialog whose message is the given text; OK opens LoginActivity, cancel
     * just closes it.
     */
    protected void showSaveDialog(String alias) {
        CustomDialog dialog = new CustomDialog(mContext, R.style.customDialog, R.layout.ios_dialog_layout);
        dialog.show();
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        cancel.setText("取消");
        TextView content = (TextView) dialog.findViewById(R.id.tv_message);
        content.setText(alias);
        TextView ok = (TextView) dialog.findViewById(R.id.ok);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // NEW_TASK lets startActivity work even when mContext is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(mContext, LoginActivity.class);
                mContext.startActivity(intent);
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
