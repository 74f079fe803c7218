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
import android.widget.GridView;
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
import com.valtevio.car.adapter.AddWeiBaoAdapter;
import com.valtevio.car.adapter.DefaultFileTypeAdapter;
import com.valtevio.car.adapter.IamgeDefuatAdapter;
import com.valtevio.car.car.MaintainReportPart;
import com.valtevio.car.car.StartCarBean;
import com.valtevio.car.car.SysFieldForm;
import com.valtevio.car.car.SysMaintainReport;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.ApplyMaintenance;
import com.valtevio.car.util.CallOtherOpeanFile;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.NumberInputFilter;
import com.valtevio.car.view.MyGridView;
import com.zp.z_file.content.ZFileBean;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 维保
 *
 */

public class AddRepairActivity extends BaseActivity {



	private LinearLayout ll_info_add;
	private int approveFlag;
	private int mType;

	private UserBean userBean;
	private TextView et_oil_carNumber2;
	private TextView tv_account;
	private List<ApplyMaintenance> vehicleBeans;
	private StartCarBean startCarBean;

	/**
	 * 将输入内容写回表单字段并刷新提交按钮
	 */
	private class MyTextWatcher implements TextWatcher {
		private EditText editText;
		private SysFieldForm sysFieldForm;

		public MyTextWatcher(EditText editText, SysFieldForm sysFieldForm) {
			this.editText = editText;
			this.sysFieldForm = sysFieldForm;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Every edit is copied into the form, so the form value always matches the field text.
			LogDog.e(sysFieldForm.getFieldLabel() + "=" + s.toString());
			sysFieldForm.setValue(s.toString());
			setSubmitBackgroundResource();
		}
	}

	/**
	 * Builds one row per field in list order and appends it to ll_info_add, tagged with its
	 * fieldName. Each row's form is given a type code: 1 voucher, 9 attachments, 2 detail lists, 4
	 * numbers, 3 pickers, 5 group header, 10 upkeep project, 0 plain input. fieldName must be
	 * non-null because equals is called on it. When mType is not 0, report must be non-null.
	 */
	private void setListViewDate(final List<SysFieldForm> sysFieldForms, final SysMaintainReport report, boolean editBoolean) {
		// mType 0 shows the logged-in user. Any other mode shows the reporter stored on the
		// report.
		if (mType == 0) {
			tv_account.setText(userBean.nickName + "/" + userBean.account);
		} else {
			tv_account.setText(report.getReportUserName());
		}
		et_oil_carNumber2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// In mode 2 the plate number is fixed, so taps are ignored.
				if (mType == 2) {
					return;
				}
				initCar(et_oil_carNumber2, new TextView(AddRepairActivity.this));
			}
		});
		for (int i = 0; i < sysFieldForms.size(); i++) {
			final SysFieldForm sysFieldForm = sysFieldForms.get(i);
			final String fieldName = sysFieldForm.getFieldName();
			String fieldLabel = sysFieldForm.getFieldLabel();
			String value = sysFieldForm.getValue();
			final int showFlag = sysFieldForm.getShowFlag();
			int requiredFlag = sysFieldForm.getRequiredFlag();
			final int bizUpdateFlag = sysFieldForm.getBizUpdateFlag();

			if (fieldName.equals("voucherFileId")) {
				sysFieldForm.setType(1);
				// 维保凭证
				View view = LayoutInflater.from(this).inflate(
						R.layout.add_oil_itme_phone, null, false);
				TextView tv_read = (TextView) view.findViewById(R.id.tv_read);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				TextView tv_ago_photo = (TextView) view
						.findViewById(R.id.tv_ago_photo);
				GridView gridView_ago_photo = (GridView) view
						.findViewById(R.id.gridView_ago_photo);
				final TextView btn_ago_photo = (TextView) view
						.findViewById(R.id.btn_ago_oil_phote);
				tv_name.setText(fieldLabel);
				if (requiredFlag == 0) {
					tv_read.setVisibility(View.INVISIBLE);
				} else {
					tv_read.setVisibility(View.VISIBLE);
				}
				List<String> addOilAgoPaths = sysFieldForm.getAddOilBackPaths();
				// With no path list no adapter is set and the counter shows "0/1".
				if (addOilAgoPaths != null) {
					LogDog.e("addOilAgoPaths = " + addOilAgoPaths);
					// mType 2 with bizUpdateFlag 0 is read-only: the display adapter has no remove
					// action and the add button is hidden. Every other case gets the adapter whose
					// item action removes the image, with kind 0.
					if (mType == 2) {
						if (bizUpdateFlag == 0) {
							gridView_ago_photo
									.setAdapter(new IamgeDefuatAdapter(this,
											addOilAgoPaths));
							btn_ago_photo.setVisibility(View.GONE);
						} else {
							gridView_ago_photo
									.setAdapter(new AddWeiBaoAdapter(this,
											addOilAgoPaths,
											new AddWeiBaoAdapter.OnItemClickClass() {

												@Override
												public void OnItemClick(
														View v, String path,
														int position) {
													removeImageClick(position,
															0, sysFieldForm);
												}
											}));
						}
					} else {
						gridView_ago_photo.setAdapter(new AddWeiBaoAdapter(
								this, addOilAgoPaths,
								new AddWeiBaoAdapter.OnItemClickClass() {

									@Override
									public void OnItemClick(View v,
															String path, int position) {
										removeImageClick(position, 0,
												sysFieldForm);
									}
								}));
					}

				}
				if (addOilAgoPaths != null) {
					tv_ago_photo.setText(addOilAgoPaths.size() + "/1");
				} else {
					tv_ago_photo.setText("0/1");
				}
				btn_ago_photo.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						takePiClickCallBack(sysFieldForm);
					}
				});
				gridView_ago_photo
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
													View view, int position, long id) {
								List<String> list = sysFieldForm
										.getAddOilBackPaths();
								Intent intent = new Intent(AddRepairActivity.this,
										ImageLookActivity.class);
								LogDog.e("凭证照片:" + list);
								// Items exist only after an adapter was set, which required a
								// non-null list, so position indexes a real entry.
								String path = list.get(position);
								intent.putExtra("path", path);
								intent.putExtra("load", true);
								if (path.contains("https")) {
									intent.putExtra("load", true);
								}
								startActivity(intent);
							}
						});
				view.setTag(fieldName);
				ll_info_add.addView(view);

			} else if (fieldName.equals("pictureFileIds")) {
				sysFieldForm.setType(9);
				// 附件
				View view = LayoutInflater.from(this).inflate(
						R.layout.add_service_itme_file, null, false);
				TextView tv_read = (TextView) view.findViewById(R.id.tv_read);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				TextView tv_ago_photo = (TextView) view
						.findViewById(R.id.tv_ago_photo);
				MyGridView gridView_ago_photo = (MyGridView) view
						.findViewById(R.id.gridView_ago_photo);
				final TextView btn_ago_photo = (TextView) view
						.findViewById(R.id.btn_ago_oil_phote);
				View line_view = view.findViewById(R.id.line_view);
				tv_name.setText(fieldLabel);
				if (requiredFlag == 0) {
					tv_read.setVisibility(View.INVISIBLE);
				} else {
					tv_read.setVisibility(View.VISIBLE);
				}

				List<ZFileBean> zFileBeanList = sysFieldForm.getZFileBeanList();
				LogDog.e("addOilAgoPaths = " + zFileBeanList);
				// The add button is hidden in read-only mode even when there is no file list.
				if (mType == 2) {
					if (bizUpdateFlag == 0) {
						btn_ago_photo.setVisibility(View.GONE);
					}
				}
				if (zFileBeanList != null) {
					if (mType == 2) {
						if (bizUpdateFlag == 0) {
							List<String> addOilAgoPaths = sysFieldForm.getAddOilAgoPaths();
							if (addOilAgoPaths != null) {
								gridView_ago_photo.setAdapter(new DefaultFileTypeAdapter(this, addOilAgoPaths));
							}
						} else {
							// Removal uses kind 1 for attachments, versus 0 for the voucher.
							gridView_ago_photo.setAdapter(new AddFileTypeAdapter(this, zFileBeanList, new AddFileTypeAdapter.OnItemClickClass() {

								@Override
								public void OnItemClick(View v, ZFileBean path, int position) {
									removeImageClick(position, 1, sysFieldForm);
								}
							}));
						}
					} else {
						gridView_ago_photo.setAdapter(new AddFileTypeAdapter(this, zFileBeanList, new AddFileTypeAdapter.OnItemClickClass() {

							@Override
							public void OnItemClick(View v, ZFileBean path, int position) {
								removeImageClick(position, 1, sysFieldForm);
							}
						}));
					}

				}
				// With a null list the counter keeps the layout's own text.
				if (zFileBeanList != null) {
					tv_ago_photo.setText(zFileBeanList.size() + "/10");
				}
				gridView_ago_photo
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
													View view, int position, long id) {
								List<ZFileBean> list = sysFieldForm
										.getZFileBeanList();
								LogDog.e("path = " + list.get(position));

								Intent intent = new Intent(AddRepairActivity.this,
										ImageLookActivity.class);
								if (list != null) {
									String path = list.get(position).getFilePath();
									// Files are routed by substring tests on the path: a path
									// containing "https" and ".png", ".jpg" or ".jpeg" opens in
									// the viewer with load=true, and a local image opens with
									// load=false. Any other "https" path is downloaded under the
									// app's pictures directory and then opened externally.
									// Anything else is opened as a local file. The extension test
									// matches anywhere in the path, not just at the end.
									if (path.contains("https") && (path.contains(".png") || path.contains(".jpg") || path.contains(".jpeg"))) {
										intent.putExtra("path", path);
										intent.putExtra("load", true);
										startActivity(intent);
									} else if (path.contains(".png") || path.contains(".jpg") || path.contains(".jpeg")) {
										intent.putExtra("path", path);
										intent.putExtra("load", false);
										startActivity(intent);
									} else if (path.contains("https")) {
										HttpUtils httpUtils = new HttpUtils();
										String locationPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + path;
										LogDog.e("locationPath=" + locationPath);
										httpUtils.download(list.get(position).getFilePath(), locationPath, new RequestCallBack<File>() {
											@Override
											public void onSuccess(ResponseInfo<File> responseInfo) {
												CallOtherOpeanFile openFile = new CallOtherOpeanFile();
												openFile.openFile(AddRepairActivity.this, new File(locationPath));
											}

											@Override
											public void onFailure(HttpException e, String s) {
												// A failed download only shows a toast; nothing is
												// opened.
												AbToastUtil.showToast(AddRepairActivity.this, "下载异常");
											}
										});

									} else {
										CallOtherOpeanFile callOtherOpeanFile = new CallOtherOpeanFile();
										callOtherOpeanFile.openFile(AddRepairActivity.this, new File(path));
									}
								}
							}
						});
				btn_ago_photo.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						takePiClickCallBack(sysFieldForm);
					}
				});

				LogDog.e("approveFlag = " + approveFlag);
				LogDog.e("bizUpdateFlag = " + bizUpdateFlag);
				if (fieldName.equals("pictureFileIds")) {
					LogDog.e("附件设置背景20dp");
					line_view.setVisibility(View.VISIBLE);
				} else {
					line_view.setVisibility(View.GONE);
				}

				view.setTag(fieldName);
				ll_info_add.addView(view);

			} else if (fieldName.equals("maintainReportPartList")
					|| fieldName.equals("maintainReportItemList")) {
				// 工作明细
				sysFieldForm.setType(2);
				final View view = LayoutInflater.from(this).inflate(
						R.layout.add_server_item2, null, false);
				TextView tv_read = (TextView) view.findViewById(R.id.tv_read);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				final ImageView addButton = (ImageView) view
						.findViewById(R.id.view);
				ImageView iv_edit = (ImageView) view
						.findViewById(R.id.iv_edit);
				final LinearLayout layout_add = (LinearLayout) view.findViewById(
						R.id.layout_add);
				View line_view = view.findViewById(R.id.line_view);
				tv_name.setText(fieldLabel);
				if (requiredFlag == 0) {
					tv_read.setVisibility(View.INVISIBLE);
				} else {
					tv_read.setVisibility(View.VISIBLE);
				}
				if (mType == 2) {
					if (bizUpdateFlag == 1) {
						iv_edit.setVisibility(View.VISIBLE);
					} else {
						iv_edit.setVisibility(View.GONE);
					}
				}
				addButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Each tap adds one detail row into layout_add for this field.
						addAccessoryDetail(layout_add,
								addButton, sysFieldForm);
					}
				});
				/**
				 * 工作明细
				 */
				if (report != null) {
					List<MaintainReportPart> maintainReportPartList = report
							.getMaintainReportPartList();
					// The && order matters. For "maintainReportItemList" the part list is never
					// touched, while "maintainReportPartList" requires a non-null part list. Mode
					// 0 is used only for a non-empty part list. The item list and an empty part
					// list both use mode 1.
					if (fieldName.equals("maintainReportPartList") && maintainReportPartList.size() > 0) {
						addMinxClick(0, sysFieldForm, layout_add,
								addButton, report);
					} else {
						addMinxClick(1, sysFieldForm, layout_add,
								addButton, report);
					}
				}

				// Only the item list row shows the bottom divider.
				if (fieldName.equals("maintainReportItemList")) {
					LogDog.e("工作明细设置背景20dp");
					line_view.setVisibility(View.VISIBLE);
				} else {
					line_view.setVisibility(View.GONE);
				}
				view.setTag(fieldName);
				ll_info_add.addView(view);
			} else if (fieldName.equals("maintainCost")
					|| fieldName.equals("dashboardMileage")) {
				sysFieldForm.setType(4);
				// 维修费用 / 仪表盘里程
				View view = LayoutInflater.from(this).inflate(
						R.layout.edit_number_item, null, false);
				final TextView tv_read = (TextView) view.findViewById(R.id.tv_read);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				final EditText editText = (EditText) view
						.findViewById(R.id.et_licheng);
				ImageView iv_edit = (ImageView) view
						.findViewById(R.id.iv_edit);
				tv_name.setText(fieldLabel);
				if (requiredFlag == 0) {
					tv_read.setVisibility(View.INVISIBLE);
				} else {
					tv_read.setVisibility(View.VISIBLE);
				}
				if (mType == 2) {
					if (bizUpdateFlag == 1) {
						iv_edit.setVisibility(View.VISIBLE);

					} else {
						editText.setEnabled(false);
						iv_edit.setVisibility(View.GONE);
					}
				}
				// The filter is set before the prefilled text, so loaded values are filtered the
				// same way as typed ones.
				editText.setFilters(new InputFilter[]{new NumberInputFilter(8, 2)});
				// The watcher is attached before setText at 427/430, so a prefilled value passes
				// through MyTextWatcher. It is written back to the form and the submit button is
				// refreshed during loading. A null value becomes "" in the form.
				editText.addTextChangedListener(new MyTextWatcher(editText,
						sysFieldForm));
				// New entries (mType 0) start empty; other modes load the stored value.
				if (mType != 0) {

					final DecimalFormat decimalFormat = new DecimalFormat("0.##");
					if (fieldName.equals("maintainCost")) {
						editText.setText(sysFieldForm.getValue() == null ? "" : sysFieldForm.getValue());
					} else if (fieldName.equals("dashboardMileage")) {
						LogDog.e("upkeepMileage=" + sysFieldForm.getValue());
						editText.setText(sysFieldForm.getValue() == null ? "" : sysFieldForm.getValue());
					}
				}
				view.setTag(fieldName);
				ll_info_add.addView(view);

			} else if (fieldName.equals("maintainTime")
					|| fieldName.equals("wbReceiptCode")
					|| fieldName.equals("acquireTime")) {
				sysFieldForm.setType(3);
				View view = LayoutInflater.from(this).inflate(
						R.layout.oil_text_item, null, false);
				TextView tv_read = (TextView) view.findViewById(R.id.tv_read);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				final TextView tv_value = (TextView) view
						.findViewById(R.id.tv_value);
				LinearLayout ll_line3 = (LinearLayout) view
						.findViewById(R.id.line3);
				view.findViewById(R.id.view);
				ImageView iv_edit = (ImageView) view
						.findViewById(R.id.iv_edit);
				tv_name.setText(fieldLabel);
				tv_value.setHint("请选择" + fieldLabel);
				// Picker rows have no watcher. Their form value changes only through the pickers
				// below.
				tv_value.setText(value);
				tv_value.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// In read-only mode each picker ignores taps before opening.
						if (fieldName.equals("maintainTime")) {
							if (mType == 2) {
								if (bizUpdateFlag == 0) {
									return;
								}
							}
							selectedStartTime(sysFieldForm, tv_value);
						} else if (fieldName.equals("acquireTime")) {
							if (mType == 2) {
								if (bizUpdateFlag == 0) {
									return;
								}
							}
							// The acquire time picker opens only when checkStartTime() returns
							// true.
							if (checkStartTime()) {
								selectedTime(sysFieldForm, tv_value);
							}
						} else if (fieldName.equals("wbReceiptCode")) {
							if (mType == 2) {
								if (bizUpdateFlag == 0) {
									return;
								}
							}
							// A vehicleId of 0 means no car has been chosen yet, so the receipt
							// list cannot be loaded. startCarBean must be non-null here.
							int vehicleId = startCarBean.getVehicleId();
							if (vehicleId == 0) {
								AbToastUtil.showToast(AddRepairActivity.this,
										"车牌号码不能为空!");
							} else {
								// An empty vehicleBeans list triggers a fetch. Otherwise the
								// cached list is shown again, so vehicleBeans must be non-null.
								if (vehicleBeans.size() == 0) {
									getYongCheData(vehicleId, sysFieldForm,
											tv_value);
								} else {
									initYongChePopupWindow(vehicleBeans,
											sysFieldForm, tv_value);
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
				// showFlag 0 hides only line3. The row itself is still added and tagged.
				if (showFlag == 0) {
					ll_line3.setVisibility(View.GONE);
				} else {
					ll_line3.setVisibility(View.VISIBLE);
				}
				if (mType == 2) {
					if (bizUpdateFlag == 1) {
						iv_edit.setVisibility(View.VISIBLE);
					} else {
						tv_value.setEnabled(false);
						iv_edit.setVisibility(View.GONE);
					}
				}
				view.setTag(fieldName);
				ll_info_add.addView(view);

			} else if (fieldName.equals("groupName")) {
				// A group header carries only its label and never holds a value.
				sysFieldForm.setType(5);
				View view = LayoutInflater.from(this).inflate(
						R.layout.add_hint_item, null, false);
				TextView tv_title_hint = (TextView) view
						.findViewById(R.id.tv_title_hint);
				tv_title_hint.setText(sysFieldForm.getFieldLabel());
				view.setTag(fieldName);
				ll_info_add.addView(view);

			} else if (fieldName.equals("upkeepProject")) {
				sysFieldForm.setType(10);
				// 保养项目
				View view = LayoutInflater.from(this).inflate(
						R.layout.edit_default_item_selected, null, false);
				TextView tv_read = (TextView) view.findViewById(R.id.tv_read);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				final EditText tvValue = (EditText) view.findViewById(R.id.tv_value);
				LinearLayout line1 = (LinearLayout) view.findViewById(R.id.line1);
				ImageView iv_edit = (ImageView) view
						.findViewById(R.id.iv_edit);
				tvValue.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {

					}

					@Override
					public void afterTextChanged(android.text.Editable s) {
						String value1 = s.toString();
						sysFieldForm.setValue(value1);
					}
				});
				// When isEditBoolean() is false the field cannot take focus, so its text comes
				// only from the popup opened on click.
				tvValue.setFocusable(sysFieldForm.isEditBoolean());
				tvValue.setFocusableInTouchMode(sysFieldForm.isEditBoolean());
				tv_name.setText(fieldLabel);
				// The watcher is already attached here, so this setText writes the value straight
				// back into the form. A null value ends up as "".
				tvValue.setText(value);
				tvValue.setHint("请选择(" + fieldLabel + ")");
				if (requiredFlag == 0) {
					tv_read.setVisibility(View.INVISIBLE);
				} else {
					tv_read.setVisibility(View.VISIBLE);
				}
				if (showFlag == 0) {
					line1.setVisibility(View.GONE);
				} else {
					line1.setVisibility(View.VISIBLE);
				}
				if (mType == 2) {
					if (bizUpdateFlag == 1) {
						iv_edit.setVisibility(View.VISIBLE);
					} else {
						LogDog.e("设置保养项目不可输入");
						tvValue.setEnabled(false);
						iv_edit.setVisibility(View.GONE);
					}
				}
				tvValue.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						initBYTypePopupWindow(sysFieldForm, tvValue);
					}
				});
				view.setTag(fieldName);
				ll_info_add.addView(view);

			} else {
				// An empty fieldName adds no row and leaves the form's type unchanged.
				if (!TextUtils.isEmpty(fieldName)) {
					sysFieldForm.setType(0);
					// 普通输入项
					View view = LayoutInflater.from(this).inflate(
							R.layout.edit_default_item, null, false);
					TextView tv_read = (TextView) view.findViewById(R.id.tv_read);
					TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
					EditText tv_value = (EditText) view.findViewById(R.id.tv_value);
					LinearLayout line1 = (LinearLayout) view.findViewById(R.id.line1);
					ImageView iv_edit = (ImageView) view
							.findViewById(R.id.iv_edit);
					tv_name.setText(fieldLabel);
					// The text is set before the watcher at 623 is attached, so loading a value
					// neither rewrites the form nor refreshes the submit button. Only later edits
					// do.
					tv_value.setText(value);
					tv_value.setHint("请输入(" + fieldLabel + ")");
					if (requiredFlag == 0) {
						tv_read.setVisibility(View.INVISIBLE);
					} else {
						tv_read.setVisibility(View.VISIBLE);
					}
					if (showFlag == 0) {
						line1.setVisibility(View.GONE);
					} else {
						line1.setVisibility(View.VISIBLE);
					}
					if (mType == 2) {
						if (bizUpdateFlag == 1) {
							iv_edit.setVisibility(View.VISIBLE);
						} else {
							tv_value.setEnabled(false);
							iv_edit.setVisibility(View.GONE);
						}
					}
					tv_value.addTextChangedListener(new TextWatcher() {
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {

						}

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {

						}

						@Override
						public void afterTextChanged(Editable s) {
							String value1 = s.toString();
							LogDog.e(sysFieldForm.getFieldLabel() + ",value=" + value1);
							sysFieldForm.setValue(value1);
							setSubmitBackgroundResource();
						}
					});
					view.setTag(fieldName);
					ll_info_add.addView(view);
				}
			}
		}

	}


}
