package com.valtevio.car.reported;
import android.content.Intent;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ab.util.AbToastUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.ImageLookActivity;
import com.valtevio.car.R;
import com.valtevio.car.adapter.AddFileTypeAdapter;
import com.valtevio.car.adapter.DefaultFileTypeAdapter;
import com.valtevio.car.car.InsuranceReportDetail;
import com.valtevio.car.car.InsuranceReportPart;
import com.valtevio.car.car.StartCarBean;
import com.valtevio.car.car.SysFieldForm;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.ApplyMaintenance;
import com.valtevio.car.util.CallOtherOpeanFile;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.NumberInputFilter;
import com.valtevio.car.util.SingleSelectDialog;
import com.valtevio.car.view.MyGridView;
import com.zp.z_file.content.ZFileBean;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AddBaoXianActivity extends BaseActivity {

	private TextView tv_account;
	private LinearLayout ll_info_add;// 动态生成的表单

	private TextView et_oil_carNumber2;// 车牌号码

	List<View> vaiViewList = new ArrayList<>();// 明细View

	private UserBean userBean;

	private int mType;// 进入页面的类型，0 为新增
	private int approveFlag;

	private StartCarBean startCarBean;// 车辆信息

	private List<String> oilType1;

	private List<ApplyMaintenance> vehicleBeans;

	//设置表单数据
	private void setListViewDate(final List<SysFieldForm> sysFieldFormList, InsuranceReportDetail reportDetail, boolean isHoutoAdd) {
		// Mode 0 shows the signed-in user. Any other mode reads the reporter name from
		// reportDetail, so reportDetail must be non-null there.
		if (mType == 0) {
			tv_account.setText(userBean.nickName + "/" + userBean.account);
		} else {
			tv_account.setText(reportDetail.getReportUserName());
		}
		et_oil_carNumber2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// In mode 2 the plate can never be changed, whatever the field flags say.
				if(mType == 2){
					return;
				}
				// The second TextView is never added to a layout, so anything initCar writes into
				// it is not displayed.
				initCar(et_oil_carNumber2,new TextView(AddBaoXianActivity.this));
			}
		});
		
		// Each field key selects a row layout and a type code: 9 attachments, 2 detail list, 4
		// cost, 3 date, 5 group header, 10 upkeep, 0 plain text. The phone row keeps whatever type
		// it arrived with.
		for (int i = 0; i < sysFieldFormList.size(); i++) {
			final SysFieldForm sysFieldForm = sysFieldFormList.get(i);
			String fieldName = sysFieldForm.getFieldName(); //字段的key
			String fieldLabel = sysFieldForm.getFieldLabel(); //字段的名字
			String sysFieldFormValue = sysFieldForm.getValue(); //字段的值
			int showFlag = sysFieldForm.getShowFlag(); //是否显示 0@否, 1@是
			int requiredFlag = sysFieldForm.getRequiredFlag();//是否必填 0@否, 1@是
			final int bizUpdateFlag = sysFieldForm.getBizUpdateFlag(); //	编辑标示   0@否, 1@是


			if (fieldName.equals("pictureFileIds")) {
				sysFieldForm.setType(9);
				View view = LayoutInflater.from(this).inflate(R.layout.add_service_itme_file, null, false);
				TextView tv_read = (TextView) view.findViewById(R.id.tv_read);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				TextView tv_ago_photo = (TextView) view.findViewById(R.id.tv_ago_photo);
				final MyGridView gridView_ago_photo = (MyGridView) view.findViewById(R.id.gridView_ago_photo);
				TextView btn_ago_oil_phote = (TextView) view.findViewById(R.id.btn_ago_oil_phote);
				View line_view = view.findViewById(R.id.line_view);
				tv_name.setText(fieldLabel);

				if (requiredFlag == 0) {
					tv_read.setVisibility(View.INVISIBLE);
				} else {
					tv_read.setVisibility(View.VISIBLE);
				}

				final List<ZFileBean> zFileBeanList = sysFieldForm.getZFileBeanList();
				LogDog.e("addOilAgoPaths = " + zFileBeanList);

				// In mType 2 a field with bizUpdateFlag 0 is read-only. The add button is hidden
				// and a display-only adapter shows the stored paths. In every other case files can
				// be removed through the item callback.
				if(mType == 2&&bizUpdateFlag==0){
					btn_ago_oil_phote.setVisibility(View.GONE);
				}
				// The grid gets no adapter when the field has no file list, including in read-only
				// mode.
				if (zFileBeanList != null){
					if(mType == 2&&bizUpdateFlag==0){
						List<String> addOilAgoPaths = sysFieldForm.getAddOilAgoPaths();
						if(addOilAgoPaths != null){
							gridView_ago_photo.setAdapter( new DefaultFileTypeAdapter(this, addOilAgoPaths));						}
					}else {
						gridView_ago_photo.setAdapter(new AddFileTypeAdapter(this, zFileBeanList, new AddFileTypeAdapter.OnItemClickClass() {
							@Override
							public void OnItemClick(View v, ZFileBean Path, int Position) {
								removeImageClick(Position, 1, sysFieldForm);
							}
						}));
					}
				}

				if(zFileBeanList != null){
					// Shows the current count against 10, e.g. 3 files gives "3/10".
					tv_ago_photo.setText(zFileBeanList.size() + "/" + 10);
				}

				//gridView item点击事件
				gridView_ago_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						// The list is read again on each click, so files added or removed after
						// setup are reflected.
						List<ZFileBean> path = sysFieldForm.getZFileBeanList();
						LogDog.e("path = " + path.get(position));
						Intent intent2 = new Intent(AddBaoXianActivity.this, ImageLookActivity.class);

						if(path != null) {
							String filePathAnExtension= path.get(position).getFilePath();					
							// Matching is by substring, not by real extension, so "a.png.pdf"
							// counts as an image. Remote images are shown with load=true, local
							// images with load=false. Any other file is downloaded first when
							// remote, or opened in place when local.
							if(filePathAnExtension.contains("https") && (filePathAnExtension.contains(".png") || filePathAnExtension.contains(".jpg") || filePathAnExtension.contains(".jpeg"))) {
								intent2.putExtra("path", filePathAnExtension);
								intent2.putExtra("load", true);
								startActivity(intent2);					
							} else if(filePathAnExtension.contains(".png") || filePathAnExtension.contains(".jpg") || filePathAnExtension.contains(".jpeg")) {
								intent2.putExtra("path", filePathAnExtension);
								intent2.putExtra("load", false);
								startActivity(intent2);	
							} else {
								if(filePathAnExtension.contains("https")) {
									HttpUtils http = new HttpUtils();
									File picturesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
									// The whole remote path is appended to the folder, so the
									// saved file mirrors that string under picturesDir.
									String locationPath = picturesDir.getAbsolutePath() + File.separator + filePathAnExtension;
									LogDog.e("locationPath=" + locationPath);
									// Files are saved under the app's pictures folder. A remote
									// path whose ".." segments resolve outside that folder fails
									// this check and only shows the toast, so no download starts.
									if (!isInsideFolder(picturesDir, new File(locationPath))) {
										AbToastUtil.showToast(AddBaoXianActivity.this, "下载异常");
										return;
									}
									http.download(path.get(position).getFilePath(), locationPath, new RequestCallBack<File>() {

										@Override
										public void onSuccess(ResponseInfo<File> arg0) {					
											CallOtherOpeanFile callOtherOpeanFile = new CallOtherOpeanFile();		
											callOtherOpeanFile.openFile(AddBaoXianActivity.this, new File(locationPath));
										}

										@Override
										public void onFailure(HttpException exception, String arg1) {
											AbToastUtil.showToast(AddBaoXianActivity.this, "下载异常");
										}
									});										
								} else {
									CallOtherOpeanFile callOtherOpeanFile = new CallOtherOpeanFile();					
									callOtherOpeanFile.openFile(AddBaoXianActivity.this, new File(filePathAnExtension));
								}		
							}
						}				
					}
				});


				btn_ago_oil_phote.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						takePiClickCallBack(sysFieldForm);
					}
				});
				LogDog.e("approveFlag = " + approveFlag);
				LogDog.e("bizUpdateFlag = " + bizUpdateFlag);

				if(fieldName.equals("pictureFileIds")){

					LogDog.e("附件设置背景20dp");
					line_view.setVisibility(View.VISIBLE);

				}else{
					line_view.setVisibility(View.GONE);
				}

				view.setTag(fieldName);
				ll_info_add.addView(view);
			}else if (fieldName.equals("insuranceReportDetailList")) {
				sysFieldForm.setType(2);
				View view = LayoutInflater.from(this).inflate(R.layout.add_server_item, null, false);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				ImageView iv_edit = (ImageView) view.findViewById(R.id.view);
				View line_view = view.findViewById(R.id.line_view);
				TextView tv_read = (TextView) view.findViewById(R.id.tv_read);
				final LinearLayout layout_add = (LinearLayout) view.findViewById(R.id.layout_add);
				ImageView imageView = (ImageView) view.findViewById(R.id.iv_edit);
				
				tv_name.setText(fieldLabel);
				
				
				if (requiredFlag == 0) {
					tv_read.setVisibility(View.INVISIBLE);
				} else {
					tv_read.setVisibility(View.VISIBLE);
				}


				// Across the branches, mode 2 locks a field unless bizUpdateFlag is 1. The edit
				// icon is shown only for fields that stay editable.
				if(mType == 2){
					if(bizUpdateFlag == 1){
						imageView.setVisibility(View.VISIBLE);
					}else {
						imageView.setVisibility(View.GONE);
					}

				}

				iv_edit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						addAccessoryDetail(layout_add, iv_edit, sysFieldForm);
					}
				});
				if (reportDetail != null) {
					List<InsuranceReportPart> maintainReportPartList = reportDetail.getInsuranceReportDetailList();
					LogDog.e("fieldName=" + fieldName + "，maintainReportPartList" + maintainReportPartList);
					if (maintainReportPartList != null) {
						LogDog.e("fieldName=" + fieldName + "，maintainReportPartList" + maintainReportPartList);
						// One detail row is added per stored part before any values are written,
						// so the pairing loop below finds a view for each part.
						for (int j = 0; j < maintainReportPartList.size(); j++) {
							LogDog.e("添加明细View ");
							addPartsView(layout_add, iv_edit, vaiViewList, 0, sysFieldForm);
						}
						// View j is paired with part j. vaiViewList must therefore hold exactly
						// the rows just added above, in the same order.
						for (int j = 0; j < vaiViewList.size(); j++) {
							View view1 = vaiViewList.get(j);
							final InsuranceReportPart maintainReportPart = maintainReportPartList.get(j);
							final EditText edit_name = (EditText) view1.findViewById(R.id.edit_number);// 险种
							final EditText edit_price = (EditText) view1.findViewById(R.id.edit_price);// 保费
							final EditText edit_sum = (EditText) view1.findViewById(R.id.edit_sum);// 保额

							edit_name.setText(maintainReportPart.getInsuranceType());
							edit_price.setText(maintainReportPart.getPremium());
							edit_sum.setText(maintainReportPart.getInsuranceSum());
							
							int bizUpdateFlag1 = sysFieldForm.getBizUpdateFlag(); //	编辑标示   0@否, 1@是
							// Rows are disabled only in mode 2 without edit permission; in the
							// other modes they stay editable.
							if (mType == 2&&bizUpdateFlag1!=1){
								edit_name.setEnabled(false);
								edit_price.setEnabled(false);
								edit_sum.setEnabled(false);
							}

							edit_name.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									// Every row's picker reads and writes the value of the one
									// shared list field. The last choice becomes the default
									// selection for all rows.
									if(bizUpdateFlag == 1 || mType == 1) {
										String defaultValue = sysFieldForm.getValue();
										if (defaultValue == null) {
											defaultValue = "";
										}
										final SingleSelectDialog singleSelectDialog = new SingleSelectDialog(
												AddBaoXianActivity.this, oilType1, defaultValue);
										singleSelectDialog.show();
										singleSelectDialog.setOkClickCallBack(new SingleSelectDialog.okClickCallBack() {
											@Override
											public void okClick(int okId) {
												sysFieldForm.setValue(oilType1.get(okId));
												LogDog.e(oilType1.get(okId));
												edit_name.setText(oilType1.get(okId));
												singleSelectDialog.dismiss();
											}
										});

									}
								}
							});
	
						}
						// Refreshes the submit button once all stored rows are filled in.
						setSubmitBackgroundResource();
					}
				}
				
				if(fieldName.equals("insuranceReportDetailList")){
					LogDog.e("工作明细设置背景20dp");
					line_view.setVisibility(View.VISIBLE);

				}else{
					line_view.setVisibility(View.GONE);
				}

				view.setTag(fieldName);
				ll_info_add.addView(view);
			}else if (fieldName.equals("insuranceCost")) {
				sysFieldForm.setType(4);
				View view = LayoutInflater.from(this).inflate(R.layout.edit_number_item, null, false);
				TextView tv_read = (TextView) view.findViewById(R.id.tv_read);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				EditText et_licheng = (EditText) view.findViewById(R.id.et_licheng);
				ImageView imageView = (ImageView) view.findViewById(R.id.iv_edit);

				tv_name.setText(fieldLabel);

				if (requiredFlag == 0) {
					tv_read.setVisibility(View.INVISIBLE);
				} else {
					tv_read.setVisibility(View.VISIBLE);
				}

				if(mType == 2){
					if(bizUpdateFlag == 1){
						imageView.setVisibility(View.VISIBLE);
					}else {
						et_licheng.setEnabled(false);
						imageView.setVisibility(View.GONE);
					}

				}
				et_licheng.setFilters(new InputFilter[] { new NumberInputFilter(8,2)});
				// The watcher is attached before the prefill at 339. The stored value is therefore
				// written back through the watcher, and the submit state is refreshed once.
				et_licheng.addTextChangedListener(new MyTextWatcher(et_licheng, sysFieldForm));

				// Outside new mode the stored value is prefilled, and a null value becomes an
				// empty field.
				if (mType != 0) {//流程审批中设置默认值
					new DecimalFormat("0.##");
					if (fieldName.equals("insuranceCost")) {
						et_licheng.setText(sysFieldForm.getValue() == null ? "" : sysFieldForm.getValue());
					}
				}

				view.setTag(fieldName);
				ll_info_add.addView(view);
			}else if (fieldName.equals("phone")) {
					View view = LayoutInflater.from(this).inflate(R.layout.edit_number_item, null, false);
					TextView tv_read = (TextView) view.findViewById(R.id.tv_read);
					TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
					EditText et_licheng = (EditText) view.findViewById(R.id.et_licheng);
					ImageView imageView = (ImageView) view.findViewById(R.id.iv_edit);

					tv_name.setText(fieldLabel);

					if (requiredFlag == 0) {
						tv_read.setVisibility(View.INVISIBLE);
					} else {
						tv_read.setVisibility(View.VISIBLE);
					}

					if(mType == 2){
						if(bizUpdateFlag == 1){
							imageView.setVisibility(View.VISIBLE);
						}else {
							et_licheng.setEnabled(false);
							imageView.setVisibility(View.GONE);
						}

					}
					// The filter is set before the prefill at 372.
					et_licheng.setFilters(new InputFilter[] { new NumberInputFilter(11,0)});

					if (mType != 0) {//流程审批中设置默认值
						et_licheng.setText(sysFieldForm.getValue() == null ? "" : sysFieldForm.getValue());
					}

					// The watcher is attached after the prefill, so the initial setText does not
					// call setValue or setSubmitBackgroundResource. In the insuranceCost branch
					// the watcher comes first, so its prefill does.
					et_licheng.addTextChangedListener(new TextWatcher() {
						@Override
						public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

						}

						@Override
						public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

						}

						@Override
						public void afterTextChanged(Editable editable) {
							sysFieldForm.setValue(editable.toString());
							setSubmitBackgroundResource();
						}
					});

					view.setTag(fieldName);
					ll_info_add.addView(view);

			}else if (fieldName.equals("insuranceDate") || fieldName.equals("expireDate")) {
				sysFieldForm.setType(3);
				View view = LayoutInflater.from(this).inflate(R.layout.oil_text_item, null, false);
				TextView tv_read = (TextView) view.findViewById(R.id.tv_read);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				final TextView tv_value = (TextView) view.findViewById(R.id.tv_value);
				final LinearLayout ll_line3 = (LinearLayout) view.findViewById(R.id.line3);
				View line_view = view.findViewById(R.id.view);
				ImageView imageView = (ImageView) view.findViewById(R.id.iv_edit);

				tv_name.setText(fieldLabel);
				tv_value.setHint("请选择" + fieldLabel);
				// The stored value is shown as is. The hint appears only when it is empty.
				tv_value.setText(sysFieldFormValue); // 默认值

				tv_value.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (fieldName.equals("insuranceDate")) {
							if (mType == 2 && bizUpdateFlag == 0) {
								return;
							} else {
								selectedStartTime(sysFieldForm, tv_value);
							}
						} else if (fieldName.equals("expireDate")) {
							if (mType == 2 && bizUpdateFlag == 0) {
								return;
							} else {
								// expireDate opens its picker only after checkStartTime() passes,
								// so the start date is checked first.
								if(checkStartTime()) {
									selectedTime(sysFieldForm, tv_value);
								}
							}
						} else if (fieldName.equals("wbReceiptCode")) {
							if (mType == 2 && bizUpdateFlag == 0) {
								return;
							} else {
								int vehicleId = startCarBean.getVehicleId();
								if(vehicleId == 0){
									AbToastUtil.showToast(AddBaoXianActivity.this,"车牌号码不能为空!");
									return;
								}else{
									if(vehicleBeans.size() == 0){
										getYongCheData(vehicleId,sysFieldForm,tv_value);
									}else {
										initYongChePopupWindow(vehicleBeans,sysFieldForm,tv_value);
									}
								}
							}
						}

					}
				});

				if (requiredFlag == 0) {
					tv_read.setVisibility(View.INVISIBLE);
				} else {
					tv_read.setVisibility(View.VISIBLE);
				}

				// A hidden field still gets its row added, so its value stays part of the form.
				if (showFlag == 0) {
					ll_line3.setVisibility(View.GONE);
				} else {
					ll_line3.setVisibility(View.VISIBLE);
				}

				if(mType == 2){
					if(bizUpdateFlag == 1){
						imageView.setVisibility(View.VISIBLE);
					}else {
						// Besides disabling the view, the click handler above also returns early
						// for this case.
						tv_value.setEnabled(false);
						imageView.setVisibility(View.GONE);
					}

				}
				
				view.setTag(fieldName);
				ll_info_add.addView(view);
			}  else if (fieldName.equals("groupName")) {
					sysFieldForm.setType(5);
					View view = LayoutInflater.from(this).inflate(R.layout.add_hint_item, null, false);
					TextView tv_title_hint = (TextView) view.findViewById(R.id.tv_title_hint);
					tv_title_hint.setText(sysFieldForm.getFieldLabel());

					view.setTag(fieldName);
					ll_info_add.addView(view);
			}else if (fieldName.equals("upkeepProject")) {
						sysFieldForm.setType(10);
						View view = LayoutInflater.from(this).inflate(R.layout.edit_default_item_selected, null, false);
						TextView tv_read = (TextView) view.findViewById(R.id.tv_read);
						TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
						final EditText et_value = (EditText) view.findViewById(R.id.tv_value);
						LinearLayout ll_line1 = (LinearLayout) view.findViewById(R.id.line1);
						ImageView iv_edit = (ImageView) view.findViewById(R.id.iv_edit);

						et_value.addTextChangedListener(new TextWatcher() {
							@Override
							public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

							}

							@Override
							public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

							}

							@Override
							public void afterTextChanged(Editable editable) {
								sysFieldForm.setValue(editable.toString());
							}
						});

						// Typing is possible only when the form marks the field editable.
						// Otherwise a tap opens the selection popup instead.
						et_value.setFocusable(sysFieldForm.isEditBoolean());
						et_value.setFocusableInTouchMode(sysFieldForm.isEditBoolean());
						tv_name.setText(fieldLabel);
						et_value.setText(sysFieldFormValue);
						et_value.setHint("请选择(" + fieldLabel + ")");
						if (requiredFlag == 0) {
							tv_read.setVisibility(View.INVISIBLE);
						} else {
							tv_read.setVisibility(View.VISIBLE);
						}

						if (showFlag == 0) {
							ll_line1.setVisibility(View.GONE);
						} else {
							ll_line1.setVisibility(View.VISIBLE);
						}

						if(mType == 2){
							if(bizUpdateFlag == 1){
								iv_edit.setVisibility(View.VISIBLE);
							}else {
								LogDog.e("设置保养项目不可输入");
								// Once disabled, the field no longer delivers clicks, so the popup
								// at 536 cannot open.
								et_value.setEnabled(false);
								iv_edit.setVisibility(View.GONE);
							}

						}
						et_value.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								initBYTypePopupWindow(sysFieldForm,et_value);
							}
						});

						view.setTag(fieldName);
						ll_info_add.addView(view);

			}else if(!TextUtils.isEmpty(fieldName)) {
				sysFieldForm.setType(0);
				View view = LayoutInflater.from(this).inflate(R.layout.edit_default_item, null, false);
				TextView tv_read = (TextView) view.findViewById(R.id.tv_read);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				final EditText et_value = (EditText) view.findViewById(R.id.tv_value);
				LinearLayout ll_line1 = (LinearLayout) view.findViewById(R.id.line1);
				ImageView imageView = (ImageView) view.findViewById(R.id.iv_edit);
				
				tv_name.setText(fieldLabel);
				et_value.setText(sysFieldFormValue);
				et_value.setHint("请输入(" + fieldLabel + ")");
				if (requiredFlag == 0) {
					tv_read.setVisibility(View.INVISIBLE);
				} else {
					tv_read.setVisibility(View.VISIBLE);
				}
				
				if (showFlag == 0) {
					ll_line1.setVisibility(View.GONE);
				} else {
					ll_line1.setVisibility(View.VISIBLE);
				}

				if(mType == 2){
					if(bizUpdateFlag == 1){
						imageView.setVisibility(View.VISIBLE);
					}else {
						et_value.setEnabled(false);
						imageView.setVisibility(View.GONE);
					}

				}

				et_value.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

					}

					@Override
					public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

					}

					@Override
					public void afterTextChanged(Editable editable) {
						LogDog.e(sysFieldForm.getFieldLabel() + ",value=" + editable.toString());
						sysFieldForm.setValue(editable.toString());
						setSubmitBackgroundResource();
					}
				});
				
				
				view.setTag(fieldName);
				ll_info_add.addView(view);
			}

		}

	}



	/**
	 * Accepts target only when its canonical path lies strictly below base. Requiring the
	 * separator after basePath rejects a sibling such as "pics2" next to "pics", and also rejects
	 * base itself. If either path cannot be resolved, the answer is false.
	 */
	private static boolean isInsideFolder(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			return targetPath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Every edit is written back to the form at once, and the submit state is refreshed after each
	 * change.
	 */
	private class MyTextWatcher implements TextWatcher {

		private EditText editText;
		private SysFieldForm sysFieldForm;

		public MyTextWatcher(EditText editText, SysFieldForm sysFieldForm) {
			this.editText = editText;
			this.sysFieldForm = sysFieldForm;
		}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			LogDog.e(sysFieldForm.getFieldLabel() + "=" + editable.toString());
			sysFieldForm.setValue(editable.toString());
			setSubmitBackgroundResource();
		}
	}

}
