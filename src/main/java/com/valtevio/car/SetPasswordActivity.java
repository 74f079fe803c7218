/*
 * Lets the user type a new password twice, checks it on the device, and posts it together with a
 * sign value from the launching intent to the password retrieval endpoint. onCreate wires the
 * views and then reads the "data" extra. OKClick validates the input and sends JSON. A response
 * code of 200 sets RESULT_OK and finishes, while any other outcome re-enables the confirm button
 * and shows a message. Each eye icon toggles the visibility of its own field independently.
 */
package com.valtevio.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbHttpClient;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPasswordActivity extends BaseActivity{
	private EditText passWordEditText;
	private EditText passWordAgainEditText;
	private TextView accountTextView;
	private ImageView lookPasswordImageView;//设置密码可见按钮
	private ImageView lookPasswordImageView2;//再次确认密码可见按钮
	private TextView btn_process;//确认按钮

	private boolean isChecked;//密码可见
	private boolean isChecked2;//再次确认密码可见

	private String account;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_password);
		initViews();
		loadData();
	}

	/**
	 * Set from the intent's "data" extra and sent as "sign". It is null when the extra is absent.
	 */
	private String data;

	private void loadData() {
		Intent intent = getIntent();
		if(intent!=null){
			data = intent.getStringExtra("data");
		}
	}

	private void initViews(){
		btn_process=(TextView) findViewById(R.id.btn_process);
		passWordEditText=(EditText) findViewById(R.id.ed_pass);
		// setFilters replaces any existing filters, so 26 characters becomes the only limit on
		// this field.
		passWordEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(26)});
		passWordAgainEditText=(EditText) findViewById(R.id.ed_pass2);
		passWordAgainEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(26)});
		lookPasswordImageView=(ImageView) findViewById(R.id.look);
		lookPasswordImageView2=(ImageView) findViewById(R.id.look2);
		accountTextView=(TextView) findViewById(R.id.tv_account);

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				backClick();
			}
		});
		btn_process.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OKClick();
			}
		});
		lookPasswordImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap flips the flag and applies the new state, so the field alternates
				// between visible and hidden.
				if(!isChecked){
					isChecked=true;
					setVisi(isChecked);
				}else{
					isChecked=false;
					setVisi(isChecked);
				}
			}
		});
		lookPasswordImageView2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!isChecked2){
					isChecked2=true;
					setVisi2(isChecked2);
				}else{
					isChecked2=false;
					setVisi2(isChecked2);
				}

			}
		});

	}

	/**
	 * 密码是否可见
	 * @param isChecked true->可见；false->不可见
	 */
	private void setVisi(boolean isChecked){
		// The true branch uses the visible input type with the open-eye icon, and the false branch
		// the other type with the closed-eye icon.
		if(isChecked){
			passWordEditText.setInputType(InputType.TYPE_CLASS_TEXT|0X00000090);
			lookPasswordImageView.setImageResource(R.mipmap.eye);
		}else{
			passWordEditText.setInputType(InputType.TYPE_CLASS_TEXT|0X00000081);
			lookPasswordImageView.setImageResource(R.mipmap.uneye);
		}
		CharSequence charSequence= passWordEditText.getText();
		// The selection is put back at the end so the cursor stays after the last character once
		// the input type changes.
		passWordEditText.setSelection(charSequence.length());//将光标移至文字末尾
	}
	/**
	 * 再次确认密码是否可见
	 * @param isChecked true->可见；false->不可见
	 */
	private void setVisi2(boolean isChecked){
		if(isChecked){
			passWordAgainEditText.setInputType(InputType.TYPE_CLASS_TEXT|0X00000090);
			lookPasswordImageView2.setImageResource(R.mipmap.eye);
		}else{
			passWordAgainEditText.setInputType(InputType.TYPE_CLASS_TEXT|0X00000081);
			lookPasswordImageView2.setImageResource(R.mipmap.uneye);
		}
		CharSequence charSequence=passWordAgainEditText.getText();
		passWordAgainEditText.setSelection(charSequence.length());//将光标移至文字末尾
	}
	/**
	 * 下一步
	 */
	public void OKClick(){
		String password = passWordEditText.getText().toString();
		String passwordAgain = passWordAgainEditText.getText().toString();

		// Order matters: isNumeric returns true for an empty string, so without this check an
		// empty field would get the "too simple" message. "123456" is rejected as too simple
		// before its length is looked at, and "abc12" fails the length check.
		if(password.isEmpty()){
			AbToastUtil.showToast(getApplicationContext(), "密码不能为空");
			return;
		}
		if(isNumeric(password)){
			AbToastUtil.showToast(getApplicationContext(), "您的密码过于简单");
			return;
		}
		// Both fields must have at least 6 characters. A short confirmation is reported as too
		// short instead of as a mismatch.
		if(password.length()<6 || passwordAgain.length()<6){
			AbToastUtil.showToast(getApplicationContext(), "您的密码太短了");
			return;
		}
		if(!password.equals(passwordAgain)){
			ToastUtil.showLongToast(this, "密码输入与上次不符");
			return;
		}

		// Disabled to stop repeat submits. It is enabled again whenever the request does not
		// succeed.
		btn_process.setClickable(false);
		showLoading();
		AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);
		AbHttpClient.setIsSMS(true);
		AbStringHttpResponseListener responseListener = new AbStringHttpResponseListener() {
			// 获取数据成功会调用这里
			@Override
			public void onSuccess(int statusCode, String content) {
				LogDog.i("content=" + content);
				dismissLoading();
				try {
					JSONObject response = new JSONObject(content);
					int code = response.getInt("code");
					if(code == 200){
						SetPasswordActivity.this.setResult(RESULT_OK);
						SetPasswordActivity.this.finish();
						ToastUtil.showLongToast(SetPasswordActivity.this, "重置密码成功,请登录");
					}else{
						btn_process.setClickable(true);
						ToastUtil.showLongToast(SetPasswordActivity.this, response.getString("msg"));
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					LogDog.e("e:" + e1.getLocalizedMessage());
					btn_process.setClickable(true);
					ToastUtil.showLongToast(SetPasswordActivity.this, "重置密码失败");
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			// 失败，调用
			@Override
			public void onFailure(int statusCode, String content,
								  Throwable error) {
				LogDog.i("statusCode=" + statusCode);
				LogDog.i("content=" + content);
				LogDog.e("error=" + error.getLocalizedMessage());
				// On a network or server failure the spinner is hidden and the button re-enabled
				// so the user can submit again.
				dismissLoading();
				btn_process.setClickable(true);
				AbToastUtil.showToast(getApplicationContext(), "无法连接服务器");
			}
		};
		AbJsonParams jsonParams = new AbJsonParams() {
			@Override
			public String getJson() {
				JSONObject json = new JSONObject();
				try {
					json.put("sign", data);
					json.put("newPassword", password);
					json.put("confirmPassword", passwordAgain);
				} catch (JSONException e) {
					e.printStackTrace();
					LogDog.e(e.getLocalizedMessage());
				}
				return json.toString();
			}
		};
		httpUtil.postJson(Constants.URL_SERVER2+"api/user/retrieve/pwd", jsonParams, responseListener);
	}
	/**
	 * 密码输入规则为非纯数字
	 * @param str
	 * @return true：纯数字；false：非纯数字
	 */
	public static boolean isNumeric(String str){
		// Scans from the last character to the first and returns false at the first non-digit. An
		// empty string skips the loop and returns true. Character.isDigit also accepts non-ASCII
		// Unicode digits.
		for(int i=str.length();--i>=0;){
			if(!Character.isDigit(str.charAt(i))){
				return false;
			}
		}
		return true;
	}

	public void backClick(){
		finish();
	}

}
