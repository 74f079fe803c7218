/*
 * Lets the user look up vehicles by alias and confirm one. Tapping chaxun sends the EditText text
 * to the vehicle alias endpoint through getcarNumber. The response listener refills mCarList,
 * which mAdapter shows, and for a single hit also stores that vehicle in carBean and shows its
 * plate in result1. The sure button then hands either carBean or the list items whose isSelect()
 * is true to confirmCallBack and ICallBack. Setters that touch views work only after show() has
 * run onCreate, because the view fields are assigned there.
 */
package com.valtevio.car.dailog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.valtevio.car.LoginActivity;
import com.valtevio.car.R;
import com.valtevio.car.bean.CarBean;
import com.valtevio.car.car_manage.CarSelectAdapter;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.Utils;
import com.valtevio.jobmanage.library.dialog.CustomDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarDialog extends Dialog {
	private Context mContext;
	private ImageView mCloseImg;
	private Button mSureBtn;
	private View layout1;
	private Button chaxun;
	private EditText edit;
	private TextView result1;
	private ListView listview;
	private CarSelectAdapter mAdapter;
	/**
	 * Holds the vehicle parsed from a one-item response; the sure button confirms it only when
	 * mCarList has exactly one entry.
	 */
	private CarBean carBean;//单个
	private TextView tv_hint;
	private boolean isBeClick=false;
	private String currentSelectItemName;
	private onSelectedClick onSelectedClick;
	private cancelCallBack cancelCallBack;
	private confirmCallBack confirmCallBack;
	private ListView mListView;
	/**
	 * Backing list shared with mAdapter; it is cleared at the start of every successful response,
	 * so results from an earlier search never mix with new ones.
	 */
	private ArrayList<CarBean> mCarList=new ArrayList<CarBean>();
	private ICallBack iCallBack;
	public CarDialog(Context context) {
		super(context, R.style.custom_dialog2);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_dialog);
		WindowManager.LayoutParams windowParams = getWindow().getAttributes();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		windowParams.dimAmount = 0.7f;
		getWindow().setAttributes(windowParams);
		setCanceledOnTouchOutside(false);//设置点击外部不消失
		// initView must run before initEvent, because the listeners are attached to the view
		// fields that initView looks up.
		initView();
		initEvent();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (!hasFocus) {
			return;
		}
		setHeight();
	}

	//设置宽度
	private void setHeight() {
		Window dialogWindow = getWindow();
		DisplayMetrics d = mContext.getResources().getDisplayMetrics();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Width is 80% of the screen width, recomputed each time the window gains focus; on a
		// 1080-pixel-wide display this gives 864.
		lp.width = (int) (d.widthPixels * 0.8);
		dialogWindow.setAttributes(lp);
	}
	
	private void initView() {
		mCloseImg = (ImageView) findViewById(R.id.single_select_close_btn);
		mSureBtn = (Button) findViewById(R.id.single_select_sure_btn);
		layout1=findViewById(R.id.layout1);
		chaxun=(Button) findViewById(R.id.chaxun);
		edit=(EditText) findViewById(R.id.edit);
		result1=(TextView) findViewById(R.id.result1);
		tv_hint=(TextView) findViewById(R.id.tv_hint);
		listview=(ListView)findViewById(R.id.listview);
		mAdapter=new CarSelectAdapter(mContext, mCarList);
		listview.setAdapter(mAdapter);
	}
	/**
	 * 设置提示内容
	 * @param content 内容
	 */
	public void setHintMassage(String content){
		tv_hint.setText(content);
	}
	
	public void setOkButtonBackGrad(int id){
		mSureBtn.setBackgroundResource(id);
	}
	
	public void setonSelectedClick(onSelectedClick onSelectedClick){
		this.onSelectedClick = onSelectedClick;
	}
	
	public void setCancel(cancelCallBack cancelCallBack) {
		this.cancelCallBack = cancelCallBack;
	}

	public void setConfirmCallBack(confirmCallBack confirmCallBack) {
		this.confirmCallBack = confirmCallBack;
	}
	public void setICallBack(ICallBack iCallBack) {
		this.iCallBack=iCallBack;
	}

	private void initEvent() {
		mCloseImg.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				KeyboardUtils.hideSoftInput(mCloseImg);
				CarDialog.this.dismiss();
				if (cancelCallBack != null) {
					cancelCallBack.cancel();
				}
			}
		});
		mSureBtn.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				// result1 holds the same text that the failure branches of the search write into
				// it, so a failed or empty search blocks confirmation here.
				if(result1.getText().toString().equals("无车牌号")){
					Toast.makeText(mContext, "未获取到车牌号", Toast.LENGTH_SHORT).show();
					return;
				}
				 int size=mCarList.size();
				 CarBean chosen=null;
			     // Exactly one entry means the search's single-item branch ran and carBean holds
			     // that vehicle; any other size, including 0 before any search, falls to the loop
			     // below, which with nothing selected leaves i at 0 and shows a toast.
			     if(size==1){
			    	if(result1.getText().toString() == null||result1.getText().toString().equals("")){
			    		Toast.makeText(mContext, "未获取到车辆", Toast.LENGTH_SHORT).show();
			    	}else{
			    		 KeyboardUtils.hideSoftInput(mSureBtn);
			    		 chosen=carBean;
						CarDialog.this.dismiss();
						if (confirmCallBack != null) {
							confirmCallBack.confirm(carBean);
						}
			    	}
			     }else{
			    	// i becomes 1 once a selected item has been confirmed; it is how the loop
			    	// reports that nothing was selected.
			    	int i=0; 
			    	int size2=mCarList.size();
			    	 for(int j=0;j<size2;j++){
			    		 CarBean car=mCarList.get(j);
			    		if(car.isSelect()){
			    			 if (confirmCallBack != null) {
									confirmCallBack.confirm(car);
							 }
			    			 KeyboardUtils.hideSoftInput(mSureBtn);
							 CarDialog.this.dismiss();
							 i=1;
							 chosen=car;
			    		}
			    	}
			    	if(i==0){
			    		Toast.makeText(mContext, "请选择车辆", Toast.LENGTH_SHORT).show();
			    	}
			     }
			     // This runs only after a vehicle was confirmed, and receives that vehicle.
			     if (iCallBack!= null && chosen!=null) {
						iCallBack.runOnClick(chosen);
				}
			}
		});
		chaxun.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				KeyboardUtils.hideSoftInput(chaxun);
				// An empty field makes getcarNumber return without a request, so none of these
				// callbacks run and the dialog keeps its current state.
				getcarNumber(edit.getText().toString(),new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
					}
					@Override
					public void onSuccess(int statusCode, String content) {
						// Clearing and redrawing first means a response that fails to parse leaves
						// an empty list rather than the previous results.
						mCarList.clear();
						mAdapter.notifyDataSetChanged();
						layout1.setVisibility(View.VISIBLE);
						mSureBtn.setVisibility(View.VISIBLE);
						result1.setVisibility(View.VISIBLE);
						try {
							LogDog.i("车辆信息:"+content);
						    JSONObject json=new JSONObject(content);
						    int code=json.getInt("code");
						    JSONArray jsonArray = json.getJSONArray("data");
						    
						      // Only code 200 with a non-empty data array counts as a hit; a
						      // missing code or data key throws and ends in the catch below, which
						      // sets the same no-plate state.
						      if(code==200&&jsonArray.length()>0){
						    	   //json中车牌号对象内容
						    	if(jsonArray.length()==1){
						    		 JSONObject json2 =jsonArray.getJSONObject(0);
									   String vehicleCard=json2.getString("vehicleCard");
									   String alias=json2.getString("alias");									   
									   Gson gson = new Gson();
									   // Gson maps the whole object, then the alias read
									   // separately is written through setVehicleAlias; getString
									   // throws if vehicleCard or alias is missing.
									   carBean=gson.fromJson(json2.toString(),
											    new TypeToken<CarBean>(){}.getType());									 
									   carBean.setVehicleAlias(alias);
									   result1.setText(vehicleCard);
									   mSureBtn.setEnabled(true);	
									   mCarList.add(carBean);
									   mAdapter.notifyDataSetChanged();
						    	}else{
						    		listview.setVisibility(View.VISIBLE);
						    		// With several hits result1 is emptied, so the no-plate check
						    		// on the sure button passes and the choice comes from the list
						    		// selection instead.
						    		result1.setText("");
						    		mSureBtn.setEnabled(true);	
						    		for(int i=0;i<jsonArray.length();i++){
						    			JSONObject json2 =jsonArray.getJSONObject(i);
										
						    			Gson gson = new Gson();
										CarBean carBean=gson.fromJson(json2.toString(),
											    new TypeToken<CarBean>(){}.getType());
										mCarList.add(carBean);
						    		  }
						    			mAdapter.notifyDataSetChanged();
						    	}
						    	
								   
							    }else{
							    	
								   result1.setText("无车牌号");
								   mSureBtn.setEnabled(false);
						       }
						  } catch (JSONException e) {
								e.printStackTrace();
								result1.setText("无车牌号");
								mSureBtn.setEnabled(false);
						}	
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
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
	 * Sends a GET to the vehicle alias endpoint under URL_SERVER2 with the alias as a query
	 * parameter; results arrive only through responseListener.
	 */
	private void getcarNumber(String alias,AbStringHttpResponseListener responseListener) {
		if(alias.isEmpty()){
			return;
		}
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(mContext);
		AbRequestParams params = new AbRequestParams();
		params.put("alias", alias);
		Utils.readOAuth(mContext);
		mAbHttpUtil.get(Constants.URL_SERVER2+"api/vehicle/alias",params, responseListener);
	}
	/**
	 * Shows a two-button prompt with the given message; confirming starts LoginActivity with
	 * FLAG_ACTIVITY_NEW_TASK, which Android requires when mContext is not an Activity, and either
	 * button dismisses the prompt.
	 */
	@SuppressWarnings("deprecation")
	protected void showSaveDialog(String content) {

		final CustomDialog dialog = new CustomDialog(mContext,
				R.style.customDialog, R.layout.ios_dialog_layout);

		dialog.show();
		TextView tv1 = (TextView) dialog.findViewById(R.id.cancel);
		tv1.setText("取消");
		TextView tv2 = (TextView) dialog.findViewById(R.id.tv_message);
		tv2.setText(content);
		TextView sure = (TextView) dialog.findViewById(R.id.ok);
		sure.setText("确定");
		sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClass(mContext, LoginActivity.class);
				mContext.startActivity(intent);
				dialog.dismiss();
			}
		});
		tv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

	}
	/**
	 * Receives the vehicle chosen with the sure button, after this dialog has been dismissed.
	 */
	public interface confirmCallBack{
		void confirm(CarBean carBean);
	}
	public interface cancelCallBack {
		void cancel();
	}
	public interface onSelectedClick{
		void onSelectedClick();
	}
	public interface ICallBack {
		void runOnClick(CarBean carBean);
	}
}
