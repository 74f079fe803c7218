/*
 * Lets the user look up a vehicle by alias and then confirm it. The query button posts the typed
 * alias with the stored account and company id. The response fills the result texts and the
 * carBean field, and the confirm button dismisses the dialog and hands that carBean to the
 * registered ICallBack. Views are assigned in initView during onCreate, so the public setters and
 * the listeners depend on the dialog having been shown first. A response carrying TKMSG opens a
 * second prompt that can start LoginActivity instead of showing a result.
 */
package com.valtevio.car;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevio.car.bean.CarBean;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.Utils;
import com.valtevio.jobmanage.library.dialog.CustomDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiBaoFindCarDialog extends Dialog {
	private Context mContext;
	private EditText edit;
	private View layout1;
	private TextView result1,result2,tv_hint;
	private Button chaxun;
	private Button mSureBtn;
	private ImageView mCloseImg;
	private ListView mListView;
	private BaseAdapter adapter;
	/**
	 * Last vehicle parsed from a query response; null until a response with dataForRtn arrives,
	 * and passed unchanged to ICallBack.runOnClick.
	 */
	private CarBean carBean;
	private String currentSelectItemName;

	class ViewHolder {
		ImageView iv;
		TextView tv;
	}

	private boolean isBeClick = false;
	private ICallBack iCallBack;

	/**
	 * Receives the chosen vehicle once confirm passes its checks; if none is set through
	 * setICallBack, confirm just closes the dialog.
	 */
	public interface ICallBack {
		public void runOnClick(CarBean bean);
	}

	public WeiBaoFindCarDialog(Context context) {
		super(context, R.style.custom_dialog2);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findcar_dialog);
		// Dims the activity behind the dialog to 70% black; FLAG_DIM_BEHIND is what makes
		// dimAmount take effect.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		params.dimAmount = 0.7f;
		getWindow().setAttributes(params);
		// Taps outside the dialog do not dismiss it, so a half-finished lookup is not lost by a
		// stray touch.
		setCanceledOnTouchOutside(false);
		initView();
		initEvent();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs on every focus gain, so the width is applied again when focus comes back from
		// another window, such as the login prompt.
		if (!hasFocus) {
			return;
		}
		setHeight();
	}

	private void setHeight() {
		Window mWindow = getWindow();
		DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸
		WindowManager.LayoutParams layoutParams = mWindow.getAttributes(); // 获取对话框当前的参数值
		// On a 1080 px wide screen this gives 864 px; the height keeps the window's current value.
		layoutParams.width = (int) (displayMetrics.widthPixels * 0.8); // 宽度设置为屏幕的0.8
		mWindow.setAttributes(layoutParams);
	}

	private void initView() {
		mCloseImg = (ImageView) findViewById(R.id.single_select_close_btn);
		mSureBtn = (Button) findViewById(R.id.single_select_sure_btn);
		layout1=findViewById(R.id.layout1);
		chaxun=(Button)findViewById(R.id.chaxun);
		edit=(EditText)findViewById(R.id.edit);
		result1=(TextView)findViewById(R.id.result1);
		result2=(TextView)findViewById(R.id.result2);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
	}
	/**
	 * tv_hint is assigned in initView, which runs from onCreate, so this must be called after
	 * show(); before that the field is null.
	 */
	public void setHintMassage(String message) {
		tv_hint.setText(message);
	}
	public void setOkButtonBackGrad(int colorId) {
		mSureBtn.setBackgroundResource(colorId);
	}

	public void setICallBack(ICallBack iCallBack) {
		this.iCallBack = iCallBack;
	}

	private void initEvent() {
		mCloseImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the soft keyboard before dismissing, so it does not stay open over the
				// caller.
				KeyboardUtils.hideSoftInput(mCloseImg);
				WeiBaoFindCarDialog.this.dismiss();
			}
		});
		mSureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Two guards keep the dialog open with a toast: the placeholder text that failed
				// lookups write into result1, and an empty result1 before any lookup has filled
				// it.
				if(result1.getText().toString().equals("无车牌号")){
					Toast.makeText(mContext, "未获取到车牌号", Toast.LENGTH_SHORT).show();
					return;
				}else {
					if (result1.getText().toString() == null || result1.getText().toString().equals("")) {
						Toast.makeText(mContext, "未获取到车辆", Toast.LENGTH_SHORT).show();
						return;
					} else {
						KeyboardUtils.hideSoftInput(mSureBtn);
						WeiBaoFindCarDialog.this.dismiss();
					}
				}
				// Reached only when result1 shows a plate; the dialog is already dismissed when
				// the callback runs.
				if (WeiBaoFindCarDialog.this.iCallBack != null) {
					iCallBack.runOnClick(carBean);
				}
			}
		});
		chaxun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends whatever is in the edit box, including an empty string; nothing is checked
				// locally.
				getcarNumber(edit.getText().toString(), new AbStringHttpResponseListener() {

					@Override
					public void onStart() {}
					//失败时回调的方法
					@Override
					public void onFailure(int statusCode, String content,
										  Throwable error) {
						// On failure only a toast is shown; the result views keep their previous
						// contents.
						ToastUtil.showShortToast(mContext, "服务器异常");


					}
					//成功时回调的方法
					@Override
					public void onSuccess(int statusCode, String content) {
						//显示返回的内容
						layout1.setVisibility(View.VISIBLE);
						// The result area and confirm button become visible before parsing, so
						// they also appear on the TKMSG and JSON-error paths.
						mSureBtn.setVisibility(View.VISIBLE);
						result1.setVisibility(View.VISIBLE);
						try {
							LogDog.i("获取车辆信息:" + content);
							JSONObject json = new JSONObject(content);
							Gson gson = new Gson();
							// A TKMSG key takes priority: its text goes to the login prompt, and
							// the rest of the response, including code and dataForRtn, is ignored.
							if(json.has("TKMSG")){
								showSaveDialog(json.getString("TKMSG"));
								return;
							}
							// carBean is parsed after the TKMSG check and before the code check, so
							// every other response that parses replaces it. A missing dataForRtn
							// throws and ends in the catch below.
							carBean = gson.fromJson(json.getJSONObject("dataForRtn").toString(), new TypeToken<CarBean>(){}.getType());
							LogDog.i(carBean.toString());
							// Code 100000 is the only success value. Any other code shows the
							// server's message and disables confirm, leaving the placeholder in
							// result1 for the confirm guard.
							if (json.getInt("code") == 100000) {
								String carcode = json.getJSONObject("dataForRtn").getString("vehicleCard");
								result1.setText(carcode);
								result2.setText("获取车牌号成功");
								mSureBtn.setEnabled(true);
							} else {
								result1.setText("无车牌号");
								result2.setText(json.getString("message"));
								mSureBtn.setEnabled(false);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							result1.setText("无车牌号");
							result2.setText("未找到车辆");
							mSureBtn.setEnabled(false);
						}
					}
					//结束时回调的方法
					@Override
					public void onFinish() {}
				});
			}
		});
	}
	/**
	 * 根据车辆别名获取车辆信息
	 */
	private void getcarNumber(String carbieming,AbStringHttpResponseListener listener) {
		// Posts alias, user_account and companyid to the vehicle lookup endpoint. Utils.readOAuth
		// supplies the stored account and company, and the listener receives the raw response
		// body.
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(mContext);
		AbRequestParams params = new AbRequestParams();
		params.put("alias",carbieming);
		UserBean userBean = Utils.readOAuth(mContext);
		params.put("user_account",userBean.account);
		params.put("companyid",userBean.companyId);
		mAbHttpUtil.post(Constants.URL_SERVER2+"/api/vehicle/getCarInfoByAlias", params, listener);
	}
	protected void showSaveDialog( String msg) {
		// Shows a cancel/confirm prompt with the server message. Confirm opens LoginActivity and
		// cancel only closes the prompt; this dialog stays open in both cases.
		final CustomDialog dialog = new CustomDialog(mContext,R.style.customDialog,R.layout.ios_dialog_layout);
		dialog.show();
		TextView tvCancel = (TextView) dialog.findViewById(R.id.cancel);
		tvCancel.setText("取消");
		TextView tv_msg = (TextView) dialog.findViewById(R.id.tv_message);
		tv_msg.setText(msg);
		TextView tvOk = (TextView) dialog.findViewById(R.id.ok);
		tvOk.setText("确定");
		tvOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent login_intent = new Intent();
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity.
				login_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				login_intent.setClass(mContext, LoginActivity.class);
				mContext.startActivity(login_intent);
				dialog.dismiss();
			}
		});
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

}
