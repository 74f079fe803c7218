/*
 * Offers two ways to pick a vehicle: by alias through CarDialog, or by department and vehicle type
 * through ByCarTypeSelectDialog. The department tree is requested as soon as the dialog is
 * constructed and parsed into Approvals, which the by-type button needs to be non-empty. Each
 * button dismisses this dialog and opens the next one, whose confirmed result is forwarded to
 * confirmCallBack or confirmTypeCallBack respectively. showLoading and dismissLoading manage a
 * separate loading dialog, at most one at a time.
 */
package com.valtevio.car.dailog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.blankj.utilcode.util.KeyboardUtils;
import com.wang.avi.AVLoadingIndicatorView;
import com.valtevio.car.FindCarDialog2;
import com.valtevio.car.R;
import com.valtevio.car.bean.CarBean;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HeadDialog extends Dialog implements android.view.View.OnClickListener {
	private Context mContext;
	private ImageView mCloseImg;
	private Button btn_car;
	private Button btn_type;
	private FindCarDialog2.cancelCallBack cancelCallBack;
	private confirmCallBack confirmCallBack;
	private confirmTypeCallBack confirmTypeCallBack;
	private TextView tv_hint;
	private TextView spCarType;
	/**
	 * Filled asynchronously by initCar and empty until a response parses fully, so if the request
	 * fails the by-type button keeps showing the wait toast.
	 */
	List<Approval> Approvals=new ArrayList<Approval>();
	public HeadDialog(Context context,TextView spCarType) {
		super(context, R.style.custom_dialog2);
		mContext = context;
		// mContext must be set before initCar, which uses it to get the HTTP client; the request
		// starts before the dialog is shown.
		initCar();
		this.spCarType=spCarType;
	}

	public void setCancel(FindCarDialog2.cancelCallBack cancelCallBack) {
		this.cancelCallBack = cancelCallBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.head_dialog);
		WindowManager.LayoutParams windowParams = getWindow().getAttributes();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		windowParams.dimAmount = 0.7f;
		getWindow().setAttributes(windowParams);
		setCanceledOnTouchOutside(false);//设置点击外部不消失
		initView();
		initListener();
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
		lp.width = (int) (d.widthPixels * 0.8);
		dialogWindow.setAttributes(lp);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_car:
			dismiss();
			LogDog.i("按车辆别名选车");
			final CarDialog carDailog=new CarDialog(mContext);
			// show() comes before the setters because CarDialog assigns its views in onCreate,
			// which runs on the first show; setting the hint earlier would reach an unassigned
			// view.
			carDailog.show();
			
			 carDailog.setHintMassage("指定车辆");
			 carDailog.setOkButtonBackGrad(R.drawable.close_btn_bg);
			 carDailog.setCancel(new CarDialog.cancelCallBack() {
				  @Override
				  public void cancel() {
					
					LogDog.i("取消:");				
				}
			 });
			 carDailog.setConfirmCallBack(new CarDialog.confirmCallBack() {
				  @Override
				  public void confirm(CarBean carBean) {
					 	LogDog.e(carBean.toString());
						// Forwards the vehicle chosen in CarDialog to this dialog's
						// confirmCallBack, even though this dialog is already dismissed.
						if (confirmCallBack != null) {
							confirmCallBack.confirm(carBean);
						}
				  }
  			 });	   
			break;
		case R.id.btn_type:
			LogDog.i("按部门选车");
			//选择部门和车型
			if(Approvals.size()==0){
				
				ToastUtil.showShortToast(mContext, "数据正在获取中,请稍等...");
				
				return;
			}
			
			dismiss();
			final ByCarTypeSelectDialog dialog = new ByCarTypeSelectDialog(mContext, 0,Approvals,spCarType);
			dialog.show();
			dialog.setConfirmCallBack(new ByCarTypeSelectDialog.confirmCallBack() {
				@Override
				public void confirm(Approval approval) {
					if (confirmTypeCallBack != null) {
						confirmTypeCallBack.confirm(approval);
					}
				}
			});	
			
			break;
		case R.id.single_select_close_btn:
			LogDog.i("close");
			close();
			break;
		}
		
	}
	/**
	 * Hides the keyboard, dismisses, then notifies cancelCallBack, whose type comes from
	 * FindCarDialog2.
	 */
	private void close() {
		KeyboardUtils.hideSoftInput(mCloseImg);
		HeadDialog.this.dismiss();
		if (cancelCallBack != null) {
			cancelCallBack.cancel();
		}
	}
	

	private void initView() {
		mCloseImg = (ImageView) findViewById(R.id.single_select_close_btn);
		tv_hint=(TextView) findViewById(R.id.tv_hint);
		btn_car=(Button) findViewById(R.id.btn_car);
		btn_type=(Button) findViewById(R.id.btn_type);
	}
	private void initListener() {
		btn_car.setOnClickListener(this);
		btn_type.setOnClickListener(this);
		mCloseImg.setOnClickListener(this);
	}
	/**
	 * 设置提示内容
	 * @param content 内容
	 */
	public void setHintMassage(String content){
		tv_hint.setText(content);
	}
	
	public void setConfirmCallBack(confirmCallBack confirmCallBack) {
		this.confirmCallBack = confirmCallBack;
	}
	
	public void setConfirmTypeCallBack(confirmTypeCallBack confirmTypeCallBack) {
		this.confirmTypeCallBack = confirmTypeCallBack;
	}
	public interface confirmCallBack{
		void confirm(CarBean carBean);
	}
	
	public interface confirmTypeCallBack{
		void confirm(Approval approval);
	}
	
	private void initCar(){
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(mContext);	
		String url = Constants.URL_SERVER2+"api/tree/carDeptTree";
		LogDog.i(url);
		mAbHttpUtil.get(url, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				

			}
			@Override
			public void onSuccess(int statusCode, String content) {
				LogDog.i("车辆信息="+content);
				try {
					JSONObject json = new JSONObject(content);
					JSONArray jsonArray=json.getJSONArray("data");
					int len=jsonArray.length();
					List<Approval> list=new ArrayList<Approval>();
					// A missing key in any entry throws and stops the loop. Entries are collected
					// first and reach Approvals only when every entry has been read.
					for(int i=0;i<len;i++){
						JSONObject json2 =jsonArray.getJSONObject(i);
						List<com.valtevio.car.paidanbean.CarBean> mCarBeanList=new ArrayList<com.valtevio.car.paidanbean.CarBean>();
						Approval approval=new Approval();
						approval.setName(json2.getString("name"));
						approval.setId(json2.getString("id"));
						// clickExpand is read twice: setChecked gets its string form and
						// setClickExpand its boolean value; a value that is not a boolean makes
						// getBoolean throw.
						approval.setChecked(json2.getString("clickExpand"));
						approval.setParentId(json2.getString("parentId"));
						approval.setTitle(json2.getString("title"));
						approval.setClickExpand(json2.getBoolean("clickExpand"));
						list.add(approval);
						// carList is optional: an absent or JSON-null value skips the car loop,
						// and setCarBeanList is not called for that entry.
						if(json2.has("carList")&&!json2.isNull("carList")){
							JSONArray jsonArray2=json2.getJSONArray("carList");
							for(int j=0;j<jsonArray2.length();j++){
								JSONObject carObject=jsonArray2.getJSONObject(j);
								com.valtevio.car.paidanbean.CarBean carBean=new com.valtevio.car.paidanbean.CarBean();
								carBean.setVehicleCard(carObject.getString("vehicleCard"));
								// The alias is stored through setVehicleCardtTwo; vehicleId must
								// be numeric or getInt throws.
								carBean.setVehicleCardtTwo(carObject.getString("alias"));
								carBean.setBrand(carObject.getString("brand"));
								carBean.setVehicleType(carObject.getString("vehicleType"));
								carBean.setVehicleId(carObject.getInt("vehicleId"));
								mCarBeanList.add(carBean);
							}
							approval.setCarBeanList(mCarBeanList);
						}
						
					}
					// addAll appends, and initCar is called only from the constructor, so each
					// dialog fills Approvals once.
					Approvals.addAll(list);
				} catch (Exception e) {
					// Any parse failure, including a missing data array, leaves Approvals
					// untouched and shows a failure toast.
					LogDog.i("content"+e.getLocalizedMessage());
					AbToastUtil.showToast(mContext, "获取数据失败！");
				}
			}
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				LogDog.e(content);
				LogDog.e(error);
				AbToastUtil.showToast(mContext, "无法连接服务器！");
			}
			@Override
			public void onFinish() {
				
			}  
		});
	}
	private Dialog dialog;
	public void showLoading(){
		// The null check keeps at most one loading dialog open; dismissLoading resets the field so
		// the next call builds a new one.
		if(dialog == null){
			dialog = new Dialog(mContext, R.style.CustomDialogStyle);
			View inflate = LayoutInflater.from(mContext).inflate(R.layout.loadingview, null);
			final AVLoadingIndicatorView pacmanIndicator = (AVLoadingIndicatorView) inflate.findViewById(R.id.avi);
			dialog.setContentView(inflate);
			dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				
				@Override
				public void onShow(DialogInterface dialog) {
					// The indicator animation starts only once the loading dialog is actually on
					// screen.
					pacmanIndicator.show();
				}
			});
			//点击其他不取消对话框
			dialog.setCancelable(false);
			dialog.show();
		}
	}
	
	public void dismissLoading(){
		if(dialog != null){
			dialog.dismiss();
			dialog = null;
		}
	}
	
}
