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
import com.valtevio.car.car.StartCarBean;
import com.valtevio.car.car.SysFieldForm;
import com.valtevio.car.car.SysUpkeepReport;
import com.valtevio.car.car.SysUpkeepReportPart;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.ApplyMaintenance;
import com.valtevio.car.util.CallOtherOpeanFile;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.NumberInputFilter;
import com.valtevio.car.view.MyGridView;
import com.zp.z_file.content.ZFileBean;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Builds the maintenance report form as rows inside ll_info_add. mType 0 fills in the current
 * user, any other mType reads from a report, and mType 2 with a field's bizUpdateFlag of 0 makes
 * that field read-only.
 */
public class AddMaintainActivity extends BaseActivity {

	private LinearLayout ll_info_add;

	private UserBean userBean;

	private TextView tv_account;

	private TextView et_oil_carNumber2;

	private int mType;

	private StartCarBean startCarBean;

	private List<ApplyMaintenance> vehicleBeans;

	private int approveFlag;

	/**
	 * Copies every edit of a numeric field back into its SysFieldForm, so the form objects always
	 * hold what is on screen.
	 */
	private class MyTextWatcher implements TextWatcher {

		private EditText editText;
		private SysFieldForm sysFieldForm;

		public MyTextWatcher(EditText editText, SysFieldForm sysFieldForm) {

			this.editText = editText;
			this.sysFieldForm = sysFieldForm;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			LogDog.e(sysFieldForm.getFieldLabel() + "=" + s.toString());
			sysFieldForm.setValue(s.toString());
			// Every change re-evaluates the submit button's look, because required fields may have
			// just been filled or cleared.
			setSubmitBackgroundResource();
		}

	}

	/**
	 * True only when file resolves to a path strictly below dir. With base "/x/Pictures",
	 * "/x/Pictures/a.pdf" passes, while "/x/PicturesOld/a" and "/x/Pictures" itself fail. The
	 * separator is appended for exactly that reason. If canonicalisation throws, the file counts
	 * as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {

		try {
			// Canonical paths resolve ".." and symlinks first, so "/x/Pictures/../a" is compared
			// as "/x/a".
			String base = dir.getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	// Builds one form row per field and adds it to ll_info_add
	private void setListViewDate(List<SysFieldForm> dataSets, SysUpkeepReport report, boolean isSubmit) {

		View views;
		// With mType 0 the reporter is the logged-in user. Any other mType needs a non-null report
		// here.
		if (mType == 0) {
			tv_account.setText(userBean.nickName + "/" + userBean.account);
		} else {
			tv_account.setText(report.getReportUserName());
		}


		et_oil_carNumber2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// In mode 2 the vehicle can never be changed, whatever bizUpdateFlag says.
				if (mType == 2) {
					return;
				}
				initCar(et_oil_carNumber2, new TextView(AddMaintainActivity.this));
			}
		});


		// Rows are appended in dataSets order. This method never clears ll_info_add, so calling it
		// again adds duplicate rows.
		for (int i = 0; i < dataSets.size(); i++) {


			final SysFieldForm sysFieldForm = dataSets.get(i);

			final String fieldName = sysFieldForm.getFieldName();
			String fieldLabel = sysFieldForm.getFieldLabel();
			String value = sysFieldForm.getValue();
			int showFlag = sysFieldForm.getShowFlag();
			int requiredFlag = sysFieldForm.getRequiredFlag();

			final int bizUpdateFlag = sysFieldForm.getBizUpdateFlag();


			// Each branch records a row kind with setType, using one code per layout: 1 voucher
			// photo, 9 attachments, 2 part/item lists, 4 numbers, 3 pickers, 5 group header, 10
			// upkeep project, 0 plain text.
			if (fieldName.equals("voucherFileId")) {

				sysFieldForm.setType(1);

				views = LayoutInflater.from(this).inflate(R.layout.add_oil_itme_phone, null, false);

				TextView tv_read = (TextView) views.findViewById(R.id.tv_read);
				TextView tv_name = (TextView) views.findViewById(R.id.tv_name);
				TextView tv_ago_photo = (TextView) views.findViewById(R.id.tv_ago_photo);
				GridView gridView_ago_photo = (GridView) views.findViewById(R.id.gridView_ago_photo);
				TextView btn_ago_oil_phote = (TextView) views.findViewById(R.id.btn_ago_oil_phote);

				tv_name.setText(fieldLabel);

				if (requiredFlag == 0) {
					tv_read.setVisibility(View.INVISIBLE);
				} else {
					tv_read.setVisibility(View.VISIBLE);
				}

				final List<String> addOilBackPaths = sysFieldForm.getAddOilBackPaths();

				if (addOilBackPaths != null) {
					LogDog.e("addOilAgoPaths = " + addOilBackPaths);
					// 不可修改时只显示图片，否则图片可删除
					if (mType == 2 && bizUpdateFlag == 0) {
						gridView_ago_photo.setAdapter(new IamgeDefuatAdapter(this, addOilBackPaths));
						btn_ago_oil_phote.setVisibility(View.GONE);
					} else {

						gridView_ago_photo.setAdapter(new AddWeiBaoAdapter(this, addOilBackPaths, new AddWeiBaoAdapter.OnItemClickClass() {
							@Override
							public void OnItemClick(View v, String path, int position) {

								removeImageClick(position, 0, sysFieldForm);
							}
						}));
					}

				}


				if (addOilBackPaths != null) {
					// The voucher allows one image, so the counter reads "n/1".
					tv_ago_photo.setText(addOilBackPaths.size() + "/1");
				} else {
					tv_ago_photo.setText("0/1");
				}


				btn_ago_oil_phote.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						takePiClickCallBack(sysFieldForm);
					}
				});


				gridView_ago_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						// The list is read again at click time, so images removed after the row
						// was built are reflected.
						List<String> paths = sysFieldForm.getAddOilBackPaths();

						Intent intent1 = new Intent(AddMaintainActivity.this, ImageLookActivity.class);
						LogDog.e("凭证照片:" + paths);

						String path = paths.get(position);
						intent1.putExtra("path", path);
						intent1.putExtra("load", true);

						if (path.contains("https")) {
							intent1.putExtra("load", true);
						}
						startActivity(intent1);
					}
				});

				views.setTag(fieldName);
				ll_info_add.addView(views);

			} else if (fieldName.equals("pictureFileIds")) {

				sysFieldForm.setType(9);

				views = LayoutInflater.from(this).inflate(R.layout.add_service_itme_file, null, false);

				TextView tv_read = (TextView) views.findViewById(R.id.tv_read);
				TextView tv_name = (TextView) views.findViewById(R.id.tv_name);
				TextView tv_ago_photo = (TextView) views.findViewById(R.id.tv_ago_photo);
				MyGridView gridView_ago_photo = (MyGridView) views.findViewById(R.id.gridView_ago_photo);
				final TextView btn_ago_oil_phote = (TextView) views.findViewById(R.id.btn_ago_oil_phote);
				//加给设置背景线
				final View line_view = views.findViewById(R.id.line_view);


				tv_name.setText(fieldLabel);

				if (requiredFlag == 0) {
					tv_read.setVisibility(View.INVISIBLE);
				} else {
					tv_read.setVisibility(View.VISIBLE);
				}

				final List<ZFileBean> zFileBeanList = sysFieldForm.getZFileBeanList();

				LogDog.e("addOilAgoPaths = " + zFileBeanList);
				//设置不可编辑状态下隐藏
				if (mType == 2 && bizUpdateFlag == 0) {
					btn_ago_oil_phote.setVisibility(View.GONE);
				}


				if (zFileBeanList != null) {
					// 不可修改时只显示文件，否则文件可删除
					if (mType == 2 && bizUpdateFlag == 0) {

						final List<String> addOilAgoPaths = sysFieldForm.getAddOilAgoPaths();

						// Read-only attachments are shown from the path list rather than from
						// zFileBeanList. If that path list is null, the grid gets no adapter.
						if (addOilAgoPaths != null) {
							gridView_ago_photo.setAdapter(new DefaultFileTypeAdapter(this, addOilAgoPaths));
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


				// The counter is only written when a list exists. Otherwise the layout's own text
				// stays.
				if (zFileBeanList != null) {
					tv_ago_photo.setText(zFileBeanList.size() + "/10");
				}

				gridView_ago_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						List<ZFileBean> paths = sysFieldForm.getZFileBeanList();

						LogDog.e("path = " + paths.get(position));

						Intent intent1 = new Intent(AddMaintainActivity.this, ImageLookActivity.class);
						//判断是否为文件类型,PNG,JPG,JPEG
						if (paths != null) {
							String filePath = paths.get(position).getFilePath();

							// Any path containing "https" counts as remote. The image check is a
							// case-sensitive substring test, so only lowercase ".png", ".jpg" and
							// ".jpeg" open in the image viewer. Every other remote file is
							// downloaded first.
							if (filePath.contains("https")) {
								if (filePath.contains(".png") || filePath.contains(".jpg") || filePath.contains(".jpeg")) {
									intent1.putExtra("path", filePath);
									intent1.putExtra("load", true);
									startActivity(intent1);
								} else {
									String locationPath;
									HttpUtils utils = new HttpUtils();

									File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
									// The server path is appended under the app's pictures
									// directory. A path with ".." segments could resolve outside
									// it, and isInsideDir below refuses that.
									locationPath = dir.getAbsolutePath() + File.separator + filePath;

									LogDog.e("locationPath=" + locationPath);

									if (!isInsideDir(dir, new File(locationPath))) {
										AbToastUtil.showToast(AddMaintainActivity.this, "下载异常");
										return;
									}

									utils.download(paths.get(position).getFilePath(), locationPath, new RequestCallBack<File>() {
										@Override
										public void onSuccess(ResponseInfo<File> responseInfo) {
											// The file is opened only after the download has
											// finished successfully.
											new CallOtherOpeanFile().openFile(AddMaintainActivity.this, new File(locationPath));
										}

										@Override
										public void onFailure(HttpException e, String s) {
											AbToastUtil.showToast(AddMaintainActivity.this, "下载异常");
										}
									});
								}
							} else if (filePath.contains(".png") | filePath.contains(".jpg") | filePath.contains(".jpeg")) {

								intent1.putExtra("path", filePath);
								intent1.putExtra("load", false);
								startActivity(intent1);

							} else {
								//本地文件打开
								new CallOtherOpeanFile().openFile(AddMaintainActivity.this, new File(filePath));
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
				//设置背景
				if (fieldName.equals("pictureFileIds")
				) {
					LogDog.e("附件设置背景20dp");
					line_view.setVisibility(View.VISIBLE);
				} else {
					line_view.setVisibility(View.GONE);
				}

				views.setTag(fieldName);

				ll_info_add.addView(views);

			} else if (fieldName.equals("sysUpkeepReportPartList") ||
					fieldName.equals("sysUpkeepReportItemList")) {

				sysFieldForm.setType(2);

				views = LayoutInflater.from(this).inflate(R.layout.add_server_item2, null, false);

				TextView tv_read = (TextView) views.findViewById(R.id.tv_read);
				TextView tv_name = (TextView) views.findViewById(R.id.tv_name);
				final ImageView view = (ImageView) views.findViewById(R.id.view);
				final ImageView iv_edit = (ImageView) views.findViewById(R.id.iv_edit);
				final LinearLayout layout_add = (LinearLayout) views.findViewById(R.id.layout_add);
				//加给设置背景线
				View line_view = views.findViewById(R.id.line_view);

				tv_name.setText(fieldLabel);

				if (requiredFlag == 0) {
					tv_read.setVisibility(View.INVISIBLE);
				} else {
					tv_read.setVisibility(View.VISIBLE);
				}

				// Outside mode 2 the edit icon keeps the visibility set in its layout.
				if (mType == 2) {

					if (bizUpdateFlag == 1) {
						iv_edit.setVisibility(View.VISIBLE);
					} else {
						iv_edit.setVisibility(View.GONE);
					}
				}

				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						addAccessoryDetail(layout_add, view, sysFieldForm);
					}
				});

				// Without a report no list content is added. addMinxClick gets 0 only for a part
				// list that already has entries, and 1 in every other case.
				if (report != null) {
					List<SysUpkeepReportPart> sysUpkeepReportPartList = report.getSysUpkeepReportPartList();
					//更换配件的size
					if (fieldName.equals("sysUpkeepReportPartList") && sysUpkeepReportPartList.size() > 0) {
						//更换配件
						addMinxClick(0, sysFieldForm, layout_add, view, report);
					} else {
						addMinxClick(1, sysFieldForm, layout_add, view, report);
					}
				}

				// Only the work item list shows the divider line below it.
				if (fieldName.equals("sysUpkeepReportItemList")) {
					LogDog.e("工作明细设置背景20dp");
					line_view.setVisibility(View.VISIBLE);
				} else {
					line_view.setVisibility(View.GONE);
				}

				views.setTag(fieldName);
				ll_info_add.addView(views);

			} else {

				if (fieldName.equals("upkeepCost") || fieldName.equals("mileageCycle")) {

					sysFieldForm.setType(4);

					views = LayoutInflater.from(this).inflate(R.layout.edit_number_item, null, false);
					TextView tv_read = (TextView) views.findViewById(R.id.tv_read);
					TextView tv_name = (TextView) views.findViewById(R.id.tv_name);
					final EditText et_licheng = (EditText) views.findViewById(R.id.et_licheng);
					final ImageView iv_edit = (ImageView) views.findViewById(R.id.iv_edit);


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
							et_licheng.setEnabled(false);
							iv_edit.setVisibility(View.GONE);
						}


					}

					//如果是里程数
					if (fieldName.equals("mileageCycle")) {

						et_licheng.setFilters(new InputFilter[]{new NumberInputFilter(8, 0)});
					} else {

						et_licheng.setFilters(new InputFilter[]{new NumberInputFilter(8, 2)});
					}

					// The watcher is attached before the prefill below, so setText also writes the
					// value back and refreshes the submit button.
					et_licheng.addTextChangedListener(new MyTextWatcher(et_licheng, sysFieldForm));


					// New reports (mType 0) start with empty numeric fields. Other modes show the
					// stored value, or an empty string when it is null.
					if (mType != 0) {
						// The DecimalFormat is created but the stored string is shown unformatted.
						DecimalFormat df = new DecimalFormat("0.##");

						if (fieldName.equals("upkeepCost")) {

							String money = "";

							if (sysFieldForm.getValue() != null) {
								money = sysFieldForm.getValue();
							}
							et_licheng.setText(money);
							//保养时车里公里数
						} else if (fieldName.equals("upkeepMileage")) {

							LogDog.e("upkeepMileage=" + sysFieldForm.getValue());
							String upkeepMileage = "";

							if (sysFieldForm.getValue() != null) {
								upkeepMileage = sysFieldForm.getValue();
							}
							et_licheng.setText(upkeepMileage);

						} else if (fieldName.equals("mileageCycle")) {

							LogDog.e("mileageCycle=" + sysFieldForm.getMileageCycle());

							String upkeepMileage = "";

							if (sysFieldForm.getValue() != null) {
								upkeepMileage = sysFieldForm.getValue();
							}

							et_licheng.setText(upkeepMileage);
						}
					}


					views.setTag(fieldName);
					ll_info_add.addView(views);

				} else if (fieldName.equals("upkeepMileage")) {
					sysFieldForm.setType(4);

					views = LayoutInflater.from(this).inflate(R.layout.edit_number_item, null, false);
					TextView tv_read = (TextView) views.findViewById(R.id.tv_read);
					TextView tv_name = (TextView) views.findViewById(R.id.tv_name);
					final EditText et_licheng = (EditText) views.findViewById(R.id.et_licheng);
					final ImageView iv_edit = (ImageView) views.findViewById(R.id.iv_edit);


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
							et_licheng.setEnabled(false);
							iv_edit.setVisibility(View.GONE);
						}


					}

					//如果是里程数
					if (fieldName.equals("mileageCycle")) {

						et_licheng.setFilters(new InputFilter[]{new NumberInputFilter(8, 0)});
					} else {

						// In this branch the field is always upkeepMileage, so this filter always
						// applies.
						et_licheng.setFilters(new InputFilter[]{new NumberInputFilter(8, 2)});
					}

					et_licheng.addTextChangedListener(new MyTextWatcher(et_licheng, sysFieldForm));


					if (mType != 0) {
						DecimalFormat df = new DecimalFormat("0.##");

						if (fieldName.equals("upkeepCost")) {

							String money = "";

							if (sysFieldForm.getValue() != null) {
								money = sysFieldForm.getValue();
							}
							et_licheng.setText(money);
							//保养时车里公里数
						} else if (fieldName.equals("upkeepMileage")) {

							LogDog.e("upkeepMileage=" + sysFieldForm.getValue());
							String upkeepMileage = "";

							if (sysFieldForm.getValue() != null) {
								upkeepMileage = sysFieldForm.getValue();
							}
							et_licheng.setText(upkeepMileage);

						} else if (fieldName.equals("mileageCycle")) {

							LogDog.e("mileageCycle=" + sysFieldForm.getMileageCycle());

							String upkeepMileage = "";

							if (sysFieldForm.getValue() != null) {
								upkeepMileage = sysFieldForm.getValue();
							}

							et_licheng.setText(upkeepMileage);
						}
					}


					views.setTag(fieldName);
					ll_info_add.addView(views);
				} else if (fieldName.equals("upkeepTime") || fieldName.equals("wbReceiptCode") || fieldName.equals("nextDate")) {


					sysFieldForm.setType(3);

					views = LayoutInflater.from(this).inflate(R.layout.oil_text_item, null, false);

					TextView tv_read = (TextView) views.findViewById(R.id.tv_read);
					TextView tv_name = (TextView) views.findViewById(R.id.tv_name);
					final TextView tv_value = (TextView) views.findViewById(R.id.tv_value);
					LinearLayout layout = (LinearLayout) views.findViewById(R.id.line3);
					View view = views.findViewById(R.id.view);
					final ImageView iv_edit = (ImageView) views.findViewById(R.id.iv_edit);


					tv_name.setText(fieldLabel);
					tv_value.setHint("请选择" + fieldLabel);
					tv_value.setText(value);

					// Read-only fields ignore taps. nextDate opens only after checkStartTime
					// passes. wbReceiptCode needs a chosen vehicle and then reuses vehicleBeans
					// when it is non-empty, otherwise fetches the list.
					tv_value.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							if (fieldName.equals("upkeepTime")) {

								if (mType == 2 && bizUpdateFlag == 0) {
									return;
								}

								selectedStartTime(sysFieldForm, tv_value);
							} else if (fieldName.equals("nextDate")) {

								if (mType == 2 && bizUpdateFlag == 0) {
									return;
								}

								if (checkStartTime()) {
									selectedTime(sysFieldForm, tv_value);
								}
							} else if (fieldName.equals("wbReceiptCode")) {


								if (mType == 2 && bizUpdateFlag == 0) {
									return;
								}

								int vehicleId = startCarBean.getVehicleId();

								// A vehicleId of 0 means no car has been picked yet.
								if (vehicleId == 0) {
									AbToastUtil.showToast(AddMaintainActivity.this, "车牌号码不能为空!");
									return;
								}
								if (vehicleBeans.size() == 0) {
									getYongCheData(vehicleId, sysFieldForm, tv_value);
								} else {
									initYongChePopupWindow(vehicleBeans, sysFieldForm, tv_value);
								}
							}
						}
					});

					if (requiredFlag == 0) {
						tv_read.setVisibility(View.INVISIBLE);
					} else {
						tv_read.setVisibility(View.VISIBLE);
					}

					// showFlag 0 hides the contents, but the row itself is still added and tagged.
					if (showFlag == 0) {
						layout.setVisibility(View.GONE);
					} else {
						layout.setVisibility(View.VISIBLE);
					}

					if (mType == 2) {

						if (bizUpdateFlag == 1) {
							iv_edit.setVisibility(View.VISIBLE);
						} else {
							tv_value.setEnabled(false);
							iv_edit.setVisibility(View.GONE);
						}

					}


					views.setTag(fieldName);

					ll_info_add.addView(views);

				} else if (fieldName.equals("groupName")) {
					sysFieldForm.setType(5);

					views = LayoutInflater.from(this).inflate(R.layout.add_hint_item, null, false);

					TextView tv_title_hint = (TextView) views.findViewById(R.id.tv_title_hint);

					tv_title_hint.setText(sysFieldForm.getFieldLabel());

					views.setTag(fieldName);
					ll_info_add.addView(views);
				} else if (fieldName.equals("upkeepProject")) {//保养项目
					sysFieldForm.setType(10);
					views = LayoutInflater.from(this).inflate(R.layout.edit_default_item_selected, null, false);
					TextView tv_read = (TextView) views.findViewById(R.id.tv_read);
					TextView tv_name = (TextView) views.findViewById(R.id.tv_name);
					final EditText tv_value = (EditText) views.findViewById(R.id.tv_value);
					LinearLayout line1 = (LinearLayout) views.findViewById(R.id.line1);
					final ImageView iv_edit = (ImageView) views.findViewById(R.id.iv_edit);

					// Unlike the other text rows, this watcher does not refresh the submit button.
					tv_value.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {

						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {

						}

						@Override
						public void afterTextChanged(Editable s) {

							sysFieldForm.setValue(s.toString());

						}
					});

					// When isEditBoolean is false the field cannot take focus, so it is filled
					// only through the popup opened on click.
					tv_value.setFocusable(sysFieldForm.isEditBoolean());
					tv_value.setFocusableInTouchMode(sysFieldForm.isEditBoolean());


					tv_name.setText(fieldLabel);
					tv_value.setText(value);
					tv_value.setHint("请选择(" + fieldLabel + ")");

					//判断必填项
					if (requiredFlag == 0) {
						tv_read.setVisibility(View.INVISIBLE);
					} else {
						tv_read.setVisibility(View.VISIBLE);
					}

					//判断显示类型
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
							tv_value.setEnabled(false);
							iv_edit.setVisibility(View.GONE);
						}
					}

					tv_value.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							initBYTypePopupWindow(sysFieldForm, tv_value);
						}
					});

					views.setTag(fieldName);

					ll_info_add.addView(views);


				} else {

					// A field with an empty name gets no row and no type.
					if (!TextUtils.isEmpty(fieldName)) {

						sysFieldForm.setType(0);

						views = LayoutInflater.from(this).inflate(R.layout.edit_default_item, null, false);
						TextView tv_read = (TextView) views.findViewById(R.id.tv_read);
						TextView tv_name = (TextView) views.findViewById(R.id.tv_name);
						final EditText tv_value = (EditText) views.findViewById(R.id.tv_value);
						LinearLayout line1 = (LinearLayout) views.findViewById(R.id.line1);
						final ImageView iv_edit = (ImageView) views.findViewById(R.id.iv_edit);

						tv_name.setText(fieldLabel);
						tv_value.setText(value);
						tv_value.setHint("请输入(" + fieldLabel + ")");

						//判断必填项
						if (requiredFlag == 0) {
							tv_read.setVisibility(View.INVISIBLE);
						} else {
							tv_read.setVisibility(View.VISIBLE);
						}

						//判断显示类型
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
							public void onTextChanged(CharSequence s, int start, int before, int count) {

							}

							@Override
							public void beforeTextChanged(CharSequence s, int start, int count, int after) {

							}

							@Override
							public void afterTextChanged(Editable s) {

								LogDog.e(sysFieldForm.getFieldLabel() + ",value=" + s.toString());
								sysFieldForm.setValue(s.toString());
								setSubmitBackgroundResource();
							}
						});

						views.setTag(fieldName);

						ll_info_add.addView(views);
					}
				}


			}

		}

	}
}
