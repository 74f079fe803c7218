package com.valtevio.car.reported;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.baidu.location.BDLocationListener;
import com.baidu.location.service.LocationService;
import com.blankj.utilcode.util.KeyboardUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.R;
import com.valtevio.car.adapter.addBaoYaTypeDialogListAdapter;
import com.valtevio.car.adapter.addWeiBaoDialogListAdapter;
import com.valtevio.car.car.SysFieldForm;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.ApplyMaintenance;
import com.valtevio.car.paidanbean.ByTypeBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.MediaUtil;
import com.valtevio.car.util.UpUtils;
import com.zp.z_file.common.ZFileManageHelp;
import com.zp.z_file.content.ZFileBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class AddBaoXianActivity extends BaseActivity {

	private String addressStr;
	protected String bdTime;
	private double latitude;
	private LocationService locService;
	private double longitude;
	private BDLocationListener mBdLocationListener;
	private UserBean userBean;
	private List<String> mSelected = new ArrayList<>();
	private List<ZFileBean> mAgoSelected = new ArrayList<>();
	private int TAKE_PIC_REQUEST_CODE;

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogDog.e("requestCode=" + requestCode);
		LogDog.e("resultCode=" + resultCode);

		if (resultCode == RESULT_OK && requestCode == TAKE_PIC_REQUEST_CODE) {
			String path = data.getStringExtra("path");
			if (path == null) {
				AbToastUtil.showToast(this, "照片路径丢失!");
				return;
			}
			final File f = new File(path);
			if (!f.exists()) {
				AbToastUtil.showToast(this, "未拍照或照片数据异常!");
				return;
			} else {
				showLoading();
				new Thread(new Runnable() {
					@Override
					public void run() {
						// 100 * 1024 = 102400 bytes, the same 100 KB limit passed to Luban's
						// ignoreBy below.
						if (f.length() > 100 * 1024) {
							imageCompress(path, mSelected, 0);
						}
					}
				}).start();
			}
		} else if (resultCode == 4097
				&& requestCode == 4096) {
			// Picks from the file manager are appended to the running list. The new batch is also
			// passed on its own so only those items are handled.
			List<ZFileBean> SelectedZFileBeans = ZFileManageHelp.getInstance()
					.getSelectData(requestCode, resultCode, data);
			mAgoSelected.addAll(SelectedZFileBeans);
			setImageData(mAgoSelected, SelectedZFileBeans);

		} else if (requestCode == 1) { // 相机
			AbToastUtil.showToast(AddBaoXianActivity.this, "拍照未成功!");
		}
	}


	/**
	 * 对采用基础拍照功能的图片进行压缩
	 *
	 * @param path
	 */
	private void imageCompress(String path, final List<String> selected, int type) {
		Luban.with(this)
				.load(path)
				.ignoreBy(100)
				.filter(new CompressionPredicate() {
					@Override
					public boolean apply(String path) {
						// Returning false keeps GIFs and empty paths out of compression.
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
						String filepath = file.getAbsolutePath();
						selected.add(filepath);
						LogDog.i("压缩成功后调用");
						SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						// If no location time has been recorded yet, the current time is used in
						// the watermark instead.
						String realBdTime = bdTime == null ? mSimpleDateFormat.format(new Date()) : bdTime;
						// The user's name, not a place, is what goes into this watermark argument.
						String realBdAddress = userBean.name;
						// The watermark is drawn onto the compressed copy, not onto the original
						// photo.
						MediaUtil.addTimeToPicture(filepath,
								realBdTime,
								addressStr,
								String.valueOf(longitude),
								String.valueOf(latitude),
								realBdAddress,
								0);
						mHandler.obtainMessage(1).sendToTarget();
						// Asks the media scanner to index the new file so other apps can see it.
						sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(filepath))));

					}

					@Override
					public void onError(int index, Throwable e) {
						LogDog.i("压缩过程出现问题时" + e.getLocalizedMessage());

					}
				}).launch();
	}


	private void selectedImageCompress(String path, final List<ZFileBean> SelectedZFileBeans, final int count) {
		File oldFile = new File(path);
		LogDog.e("图片压缩前大小:" + oldFile.length());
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
						String filepath = file.getAbsolutePath();
						ZFileBean zFileBean = new ZFileBean();
						zFileBean.setFilePath(filepath);
						zFileBean.setFileName(filepath);
						// Each result goes into both the running list and this batch. The batch
						// size is what signals completion.
						mAgoSelected.add(zFileBean);
						SelectedZFileBeans.add(zFileBean);
						// Message 8 is sent once, when the batch reaches the expected count.
						// Results arrive one by one from Luban's callbacks.
						if (SelectedZFileBeans.size() == count) {
							LogDog.i("压缩成功后调用");
							Message message = Message.obtain();
							message.what = 8;
							message.obj = SelectedZFileBeans;
							mHandler.sendMessage(message);
						}
					}

					@Override
					public void onError(int index, Throwable e) {
						LogDog.i("压缩过程出现问题时" + e.getLocalizedMessage());

					}
				}).launch();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stop the location service before unregistering the listener, so no fix is delivered to a
		// destroyed activity.
		if (locService != null) {
			// 退出时销毁定位
			locService.stop();
			locService.unregisterListener(mBdLocationListener);
		}
	}


	PopupWindow yongChepopupWindow;

	/**
	 * 维保申请单下拉框
	 *
	 * @param vehicleDispatchList
	 */
	private void initYongChePopupWindow(final List<ApplyMaintenance> vehicleDispatchList, final SysFieldForm sysFieldForm, final TextView tv_value) {
		// 获取自定义布局文件的视图
		View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.add_paidan_yongche_dialog, null, false);
		// 创建PopupWindow实例,宽度和高度
		yongChepopupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 弹出时背景变暗
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the activity while the popup is open. Only the dismiss listener restores alpha 1,
		// so every close path must go through dismiss().
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		yongChepopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				LogDog.i("监听popupwindow消失");
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		// 设置弹出窗体的背景
		yongChepopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Touching outside does not close the popup. Only choosing an item or the close button
		// does.
		yongChepopupWindow.setOutsideTouchable(false);
		yongChepopupWindow.setTouchable(true); // 设置popupwindow可点击

		//初始化view
		ListView listView = (ListView) popupWindow_view.findViewById(R.id.listview);
		TextView tv_title = (TextView) popupWindow_view.findViewById(R.id.tv_title);
		TextView tv_blank = (TextView) popupWindow_view.findViewById(R.id.tv_blank);
		tv_title.setText("请选择维保申请单");
		// With an empty list, the list is hidden and the blank hint is shown instead.
		if (vehicleDispatchList.size() != 0) {
			addWeiBaoDialogListAdapter adapter = new addWeiBaoDialogListAdapter(vehicleDispatchList, AddBaoXianActivity.this);
			listView.setAdapter(adapter);
			adapter.setCancel(new addWeiBaoDialogListAdapter.dispatchCallBack() {
				@Override
				public void dispatch(int position, boolean isSelected) {
					LogDog.e("选择:" + isSelected);
					// Clears every flag first so at most one application is marked selected.
					for (int i = 0; i < vehicleDispatchList.size(); i++) {
						vehicleDispatchList.get(i).setBoxIsSelected(false);
					}
					vehicleDispatchList.get(position).setBoxIsSelected(isSelected);
					if (isSelected) {
						ApplyMaintenance vehicleDispatch = vehicleDispatchList.get(position);
						LogDog.e("编号:" + vehicleDispatch.getReceiptCode());
						// The form field holds the receipt code, and the text view mirrors it.
						sysFieldForm.setValue(vehicleDispatch.getReceiptCode());
					} else {
						LogDog.e("置空了");
						// Deselecting the current item empties the field.
						sysFieldForm.setValue("");
					}
					tv_value.setText(sysFieldForm.getValue());
					yongChepopupWindow.dismiss();
				}
			});
		} else {
			listView.setVisibility(View.GONE);
			tv_blank.setVisibility(View.VISIBLE);
		}

		//其它view
		View single_select_close_btn = popupWindow_view.findViewById(R.id.single_select_close_btn);
		single_select_close_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogDog.i("XX取消");
				yongChepopupWindow.dismiss();
			}
		});
		showYonChePopWindow();
	}

	private void showYonChePopWindow() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.activity_add_service, null);
		// 这里设置显示PopuWindow
		yongChepopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}


	List<ByTypeBean> byTypeBeanList;

	private void initBYTypePopupWindow(final SysFieldForm sysFieldForm, final EditText et_value) {
		// 获取自定义布局文件的视图
		View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.add_by_type_dialog, null, false);
		// 创建PopupWindow实例,宽度和高度
		final PopupWindow popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 弹出时背景变暗
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				LogDog.i("监听popupwindow消失");
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		// 设置弹出窗体的背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);
		popupWindow.setTouchable(true); // 设置popupwindow可点击

		//初始化view
		TextView tv_title = (TextView) popupWindow_view.findViewById(R.id.tv_title);
		tv_title.setText("请选择" + sysFieldForm.getFieldLabel());
		ListView listView = (ListView) popupWindow_view.findViewById(R.id.listview);
		// The list is built once and kept in the field, so selection flags survive between
		// openings. Type 0 rows are group headers and type 1 rows are choices. Each header is
		// followed by its own choices. "其他" is a header that also carries a name, so it can be
		// picked.
		if (byTypeBeanList == null) {
			byTypeBeanList = new ArrayList<>();
			ByTypeBean weixiuBean = new ByTypeBean();
			weixiuBean.setFatherName("定期保养");
			weixiuBean.setType(0);
			ByTypeBean paifaBean = new ByTypeBean();
			paifaBean.setFatherName("非定期保养");
			paifaBean.setType(0);
			ByTypeBean qitaBean = new ByTypeBean();
			qitaBean.setFatherName("其他");
			qitaBean.setName("其他");
			qitaBean.setType(0);
			ByTypeBean sanlf = new ByTypeBean();
			sanlf.setName("日常保养");
			sanlf.setType(1);
			ByTypeBean harf = new ByTypeBean();
			harf.setName("一级保养");
			harf.setType(1);
			ByTypeBean berl = new ByTypeBean();
			berl.setName("二级保养");
			berl.setType(1);
			ByTypeBean berlof = new ByTypeBean();
			berlof.setName("三级保养");
			berlof.setType(1);
			ByTypeBean par = new ByTypeBean();
			par.setName("磨合期保养");
			par.setType(1);
			ByTypeBean nerf = new ByTypeBean();
			nerf.setName("季节性保养");
			nerf.setType(1);
			byTypeBeanList.add(weixiuBean);
			byTypeBeanList.add(sanlf);
			byTypeBeanList.add(harf);
			byTypeBeanList.add(berl);
			byTypeBeanList.add(berlof);
			byTypeBeanList.add(paifaBean);
			byTypeBeanList.add(par);
			byTypeBeanList.add(nerf);
			byTypeBeanList.add(qitaBean);
		}
		addBaoYaTypeDialogListAdapter adapter = new addBaoYaTypeDialogListAdapter(byTypeBeanList, AddBaoXianActivity.this);
		listView.setAdapter(adapter);
		adapter.setCancel(new addBaoYaTypeDialogListAdapter.dispatchCallBack() {
			@Override
			public void dispatch(int position, boolean isSelected) {
				LogDog.e("选择:" + isSelected);
				for (int i = 0; i < byTypeBeanList.size(); i++) {
					byTypeBeanList.get(i).setBoxIsSelected(false);
				}
				byTypeBeanList.get(position).setBoxIsSelected(isSelected);
				if (isSelected) {
					ByTypeBean bytypeBean = byTypeBeanList.get(position);
					LogDog.e("选择了:" + bytypeBean.getName());
					sysFieldForm.setValue(bytypeBean.getName());
					et_value.setText(bytypeBean.getName());
					// Only "其他" unlocks the text box for free input and raises the keyboard. Any
					// other choice locks the box to the picked name.
					if (bytypeBean.getName().equals("其他")) {
						sysFieldForm.setEditBoolean(true);
						et_value.setFocusable(true);
						et_value.setFocusableInTouchMode(true);
						LogDog.e("弹出软键盘");
						KeyboardUtils.showSoftInput(AddBaoXianActivity.this);
						// Puts the cursor after the prefilled text so typing appends to it.
						et_value.setSelection(et_value.getText().toString().length());
					} else {
						sysFieldForm.setEditBoolean(false);
						et_value.setFocusable(false);
						et_value.setFocusableInTouchMode(false);
					}
				} else {
					LogDog.e("置空了");
					sysFieldForm.setValue("");
					et_value.setText("");
				}
				// The popup closes after any tap, whether it selects or deselects.
				popupWindow.dismiss();
			}
		});

		//其它view
		View single_select_close_btn = popupWindow_view.findViewById(R.id.single_select_close_btn);
		single_select_close_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogDog.i("XX取消");
				popupWindow.dismiss();
			}
		});
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.activity_add_service, null);
		// 这里设置显示PopuWindow
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}


	private List<ApplyMaintenance> vehicleBeans;

	//按车辆获取维保申请单数据
	private void getYongCheData(int carid, final SysFieldForm sysFieldForm, final TextView et_value) {
		// Cleared before each request so results from earlier vehicles don't pile up.
		vehicleBeans.clear();
		showLoading();
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(AddBaoXianActivity.this);
		final String url = Constants.URL_SERVER2 + "api/system/maintain/getWbApplyInfoByVehicleId/" + carid;
		LogDog.i(url);
		// Timeout is in milliseconds: 10000 ms = 10 s.
		mAbHttpUtil.setTimeout(10000);
		mAbHttpUtil.get(url, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				dismissLoading();
				LogDog.i(content);
				try {
					JSONObject obj = new JSONObject(content);
					// getString throws if "code" is absent. The catch below then skips the popup
					// entirely.
					String code = obj.getString("code");
					// Only code "200" with a non-null data array fills the list. Any other reply
					// still opens the popup, with the empty-list view.
					if (code != null && code.equals("200") && obj.has("data") && !obj.isNull("data")) {
						JSONArray arr = obj.getJSONArray("data");
						for (int i = 0; i < arr.length(); i++) {
							JSONObject carJsonObject = arr.getJSONObject(i);
							Gson gson = new Gson();
							// Each array element is parsed separately with Gson into one
							// ApplyMaintenance.
							java.lang.reflect.Type type = new TypeToken<ApplyMaintenance>() {
							}.getType();
							ApplyMaintenance vehicleDispatch = gson.fromJson(carJsonObject.toString(), type);
							vehicleBeans.add(vehicleDispatch);
						}
					}
					LogDog.i("list:" + vehicleBeans.size());
					// Passing a null form field fetches the data without showing the picker.
					if (sysFieldForm != null) {
						initYongChePopupWindow(vehicleBeans, sysFieldForm, et_value);
					}

				} catch (Exception e) {
					LogDog.e("e:" + e.getLocalizedMessage());
					LogDog.e("e:" + e);
				}
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// On failure no popup is shown; only the loading indicator is cleared.
				dismissLoading();
				LogDog.e(content);
				LogDog.e(error);
			}
		});
	}


	private void upDataClick() {
		Map<String, Object> upBaseData = UpUtils.getUpBaseData(this);
		// The analytics event carries the current address alongside the base data.
		upBaseData.put("add_weixiu_address", addressStr);
		MobclickAgent.onEventObject(this, "add_cheer", upBaseData);
	}


	//把输入内容同步到表单字段
	private class MyTextWatcher implements TextWatcher {
		private EditText editText;
		private SysFieldForm sysFieldForm;

		public MyTextWatcher(EditText editText, SysFieldForm sysFieldForm) {
			this.editText = editText;
			this.sysFieldForm = sysFieldForm;
		}

		public void afterTextChanged(Editable s) {
			LogDog.e(sysFieldForm.getFieldLabel() + "=" + s.toString());
			// Every edit is written straight into the form field, and the submit button state is
			// rechecked.
			sysFieldForm.setValue(s.toString());
			setSubmitBackgroundResource();
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}
}
