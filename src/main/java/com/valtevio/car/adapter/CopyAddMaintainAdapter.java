/*
 * Binds a list of SysFieldForm entries to form rows for a maintenance report, choosing one of
 * thirteen row layouts from each entry's type and caching the row's child views in a holder stored
 * as the view's tag. The field typeValue, together with each entry's bizUpdateFlag, decides
 * whether a row is editable or read-only; typeValue 0 also changes which user name is shown and
 * which saved numbers are reloaded. Taps on rows go to host-supplied callback interfaces
 * registered through setters, and each callback is null-checked before use. File rows either open
 * images in ImageLookActivity or download other remote files into the app's external pictures
 * directory and hand them to an external viewer.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.valtevio.car.ImageLookActivity;
import com.valtevio.car.R;
import com.valtevio.car.car.StartCarBean;
import com.valtevio.car.car.SysFieldForm;
import com.valtevio.car.car.SysUpkeepReport;
import com.valtevio.car.car.SysUpkeepReportItem;
import com.valtevio.car.car.SysUpkeepReportPart;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.paidanbean.WkFlowApply;
import com.valtevio.car.util.CallOtherOpeanFile;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.NumberInputFilter;
import com.valtevio.car.util.Utils;
import com.valtevio.car.view.MyGridView;
import com.valtevio.jobmanage.library.dialog.CloseDialog;
import com.zp.z_file.content.ZFileBean;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The adapter holds no per-row state beyond the views it binds. Rows read their values from the
 * SysFieldForm entries each time they are bound, so the host changes an entry and calls
 * notifyDataSetChanged to refresh the screen.
 */
public class CopyAddMaintainAdapter extends BaseAdapter {
	Context context;
	/**
	 * Holds the caller's list by reference, so the host's later additions or removals show up
	 * after notifyDataSetChanged. getView reads list.get(position) and does not guard the index.
	 */
	List<SysFieldForm> list;
	/**
	 * The value 2 combined with an entry's bizUpdateFlag of 0 makes that row read-only. The value
	 * 0 shows the logged-in account in the reporter row and skips reloading the saved cost and
	 * mileage numbers.
	 */
	private int typeValue;
	private StartCarBean startCarBean;
	/**
	 * Read once in the constructor via Utils.readOAuth. The reporter row uses its nickName and
	 * account only when typeValue is 0.
	 */
	private UserBean userBean;
	/**
	 * Source of the reporter name and of the part and work-item lists used to seed the detail
	 * rows. The reporter row reads it whenever typeValue is not 0.
	 */
	private SysUpkeepReport sysMaintainReport;

	private editTextCallBack editTextCallBack;
	private defaultEditTextCallBack defaultEditTextCallBack;
	// 周期
	private cycleEditTextCallBack cycleEditTextCallBack;
	private mileageEditTextCallBack mileageEditTextCallBack;
	private ocrClickCallBack ocrClickCallBack;
	private selectedTypeClickCallBack selectedTypeClickCallBack;
	private submitClickCallBack submitClickCallBack;
	// 单张取消
	private removeImageCallBack removeImageCallBack;

	/**
	 * An approveFlag of 0 shows the submit button inside the attachment row, as does isShowSubmit
	 * being true.
	 */
	private int approveFlag;
	/**
	 * One-shot flags for the parts row (isWX) and the work-item row (isGS). Each starts true and
	 * flips to false the first time that row is bound with a non-empty list, so addMingXi fires at
	 * most once per adapter instance even though getView runs again on every scroll or refresh.
	 */
	private boolean isWX = true;
	private boolean isGS = true;
	private addMingXiCallBack addMingXiCallBack;

	private takePicClickCallBack takePicClickCallBack;
	private lookClickCallBack lookClickCallBack;
	private notStateCallBack notStateCallBack;
	private yesStateCallBack yesStateCallBack;
	/**
	 * 是否显示提交按钮
	 */
	private boolean isShowSubmit;

	/**
	 * 提交按钮背景：true为selector_btn_b，false为selector_btn_r
	 */
	private boolean isSubmitBackgroundResource;

	/**
	 * The list, the StartCarBean and the report are stored as given. startCarBean must be non-null
	 * if any entry has type VALUE_LEFT_LIU, because that row calls getWkFlowApplyList on it.
	 */
	public CopyAddMaintainAdapter(List<SysFieldForm> list, Context context, int typeValue , StartCarBean startCarBean,
								  SysUpkeepReport sysMaintainReport, int approveFlag, boolean isShowSubmit,
								  boolean isSubmitBackgroundResource) {
		this.list = list;
		this.context = context;
		this.typeValue = typeValue;
		this.userBean = Utils.readOAuth(context);
		this.startCarBean = startCarBean;
		this.sysMaintainReport = sysMaintainReport;
		this.approveFlag = approveFlag;
		this.isShowSubmit = isShowSubmit;
		this.isSubmitBackgroundResource = isSubmitBackgroundResource;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType can return. The thirteen constants 0 through 12
		// fit exactly under TYPE_COUNT 13, and the list widget uses this count to keep a separate
		// pool of recycled views per type.
		return TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		// The entry's own type picks the layout. Because recycled views are pooled per type, a
		// convertView handed back for this position was built by the same switch case, which is
		// what lets each case cast getTag to its own holder class.
		return list.get(position).getType();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Values are read from the entry on every bind, so a recycled row always shows its current
		// entry and never a stale one. All listeners below are also re-attached each time, so
		// their closures capture this position and entry.
		final SysFieldForm sysFieldForm = list.get(position);
		final int requiredFlag = sysFieldForm.getRequiredFlag();
		final int type = this.getItemViewType(position);
		int bizUpdateFlag = sysFieldForm.getBizUpdateFlag();

		final String value = sysFieldForm.getValue();
		final String fieldLabel = sysFieldForm.getFieldLabel();
		final String fieldName = sysFieldForm.getFieldName();
		final int showFlag = sysFieldForm.getShowFlag();

		final LinearLayout container;
		final ImageView imageView;
		// When convertView is null the case inflates a fresh layout and stores a new holder as its
		// tag. Otherwise the holder is read back from the tag and only the data is rebound.
		View view = convertView;
		switch (type) {
			// 附件文件
			case VALUE_LEFT_JIU:
				// The attachment row shows a grid of ZFileBean files, a count out of 10, an add
				// button, and optionally a submit button.
				final Holder9Text holder9;
				if (view == null) {
					holder9 = new Holder9Text();
					view = LayoutInflater.from(context).inflate(R.layout.add_service_itme_file, null);
					holder9.tv_read = (TextView) view.findViewById(R.id.tv_read);
					holder9.tv_name = (TextView) view.findViewById(R.id.tv_name);
					holder9.tv_ago_photo = (TextView) view.findViewById(R.id.tv_ago_photo);
					holder9.gridView_ago_photo = (MyGridView) view.findViewById(R.id.gridView_ago_photo);
					holder9.btn_start_phote = view.findViewById(R.id.btn_ago_oil_phote);
					holder9.line_view = view.findViewById(R.id.line_view);
					holder9.btn_oil_submit = (Button) view.findViewById(R.id.btn_oil_submit);
					view.setTag(holder9);
				} else {
					holder9 = (Holder9Text) view.getTag();
				}
				holder9.tv_name.setText(fieldLabel);
				if (requiredFlag == 0) {
					holder9.tv_read.setVisibility(View.INVISIBLE);
				} else {
					holder9.tv_read.setVisibility(View.VISIBLE);
				}

				final List<ZFileBean> addOilBackPaths = sysFieldForm.getZFileBeanList();
				LogDog.e("addOilAgoPaths = " + addOilBackPaths);
				// 查看状态
				if (typeValue == 2 && bizUpdateFlag == 0) {
					holder9.btn_start_phote.setVisibility(View.GONE);
				} else {
					holder9.btn_start_phote.setVisibility(View.VISIBLE);
				}
				// The grid adapter is replaced only when getZFileBeanList is non-null. In the
				// read-only state it is built from the separate string list getAddOilAgoPaths with
				// DefaultFileTypeAdapter instead of the ZFileBean list.
				if (addOilBackPaths != null) {
					// 回显
					if (typeValue == 2 && bizUpdateFlag == 0) {
						List<String> addOilAgoPaths2 = sysFieldForm.getAddOilAgoPaths();
						if (addOilAgoPaths2 != null) {
							// 使用default适配器
							DefaultFileTypeAdapter addFileTypeAdapter = new DefaultFileTypeAdapter(context, addOilAgoPaths2);
							holder9.gridView_ago_photo.setAdapter(addFileTypeAdapter);
						}
					} else {
						// In the editable state a tap on a grid item's remove control reports the
						// item index with type 1, which marks the attachment grid. The voucher
						// grid uses type 0.
						AddFileTypeAdapter addFileTypeAdapter = new AddFileTypeAdapter(context, addOilBackPaths, new AddFileTypeAdapter.OnItemClickClass() {
							@Override
							public void OnItemClick(View v, ZFileBean Txt, int pos) {
								if (removeImageCallBack != null) {
									removeImageCallBack.removeImageClick(pos, 1, sysFieldForm);
								}
							}
						});
						holder9.gridView_ago_photo.setAdapter(addFileTypeAdapter);
					}
				}

				// 记录上传图片
				if (addOilBackPaths != null) {
					// Shows the number of files against a fixed limit of 10. For example, three
					// files show "3/10".
					holder9.tv_ago_photo.setText(addOilBackPaths.size() + "/" + 10);
				}
				/**
				 *
				 * 当点击文件的时候，需要进行判断，如果是图片那么就要通过应用显示
				 * 如果是文档文件那么就打开其他应用进行显示
				 * **/
				holder9.gridView_ago_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The click handler indexes into the same ZFileBean list captured at bind
						// time. The position here is the grid cell and not the outer row.
						Intent intent = new Intent(context, ImageLookActivity.class);
						if (addOilBackPaths != null) {
							LogDog.e("path = " + addOilBackPaths.get(position));
							String filePath = addOilBackPaths.get(position).getFilePath();
							if (filePath.contains("https") && (filePath.contains(".png") || filePath.contains(".jpg") || filePath.contains(".jpeg") )) {
								// 是网络请求图片,并且文件是图片格式
								intent.putExtra("path", filePath);
								intent.putExtra("load", true);
								context.startActivity(intent);
							} else if (filePath.contains(".png") || filePath.contains(".jpg") || filePath.contains(".jpeg")) {
								intent.putExtra("path", filePath);
								intent.putExtra("load", false);
								context.startActivity(intent);
							} else {
								// 并不支持图片格式,使用外部应用进行打开
								// 下载文件
								if (filePath.contains("https")) {
									HttpUtils httpUtils = new HttpUtils();
									final File downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
									final String locationPath = downloadDir.getAbsolutePath() + File.separator +  filePath;
									LogDog.e("locationPath=" + locationPath);
									// Rejects any target that resolves outside downloadDir,
									// showing a toast and returning before any request is made.
									// For example, a path with enough ".." segments canonicalises
									// to a parent directory and fails the prefix test.
									if (!isInsideDirectory(downloadDir, new File(locationPath))) {
										AbToastUtil.showToast(context, "下载异常");
										return;
									}
									// The download runs asynchronously through xUtils HttpUtils.
									// Only on success is the saved file opened with
									// CallOtherOpeanFile; on failure a toast is shown.
									httpUtils.download(addOilBackPaths.get(position).getFilePath(), locationPath, new RequestCallBack<File>() {
										@Override
										public void onSuccess(ResponseInfo<File> responseInfo) {
											CallOtherOpeanFile callOtherOpeanFile = new CallOtherOpeanFile();
											callOtherOpeanFile.openFile(context, new File(locationPath));
										}

										@Override
										public void onFailure(HttpException e, String s) {
											AbToastUtil.showToast(context, "下载异常");
										}
									});
								} else {
									// A non-image path without "https" is treated as a local file
									// and opened directly, without any download.
									CallOtherOpeanFile callOtherOpeanFile = new CallOtherOpeanFile();
									callOtherOpeanFile.openFile(context, new File(filePath));
								}
							}
						}
					}
				});
				holder9.btn_start_phote.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (takePicClickCallBack != null) {
							takePicClickCallBack.takePicClickCallBack(sysFieldForm);
						}
					}
				});

				LogDog.e("approveFlag = " + approveFlag);
				LogDog.e("bizUpdateFlag = " + bizUpdateFlag);
				// 显示提交按钮
				if (approveFlag == 0 || isShowSubmit) {
					// Sets the button visible, wires it to submitClickCallBack and applies the
					// current background choice.
					showSubmit(holder9);
				}

				// Only the pictureFileIds row shows the separator view. Every other attachment row
				// resets its padding to zero and hides the separator.
				if (fieldName.equals("pictureFileIds")) {
					//设置附件间距
					LogDog.e("附件设置背景20dp");
					holder9.line_view.setVisibility(View.VISIBLE);
				} else {
					view.setPadding(0,0,0,0);
					holder9.line_view.setVisibility(View.GONE);
				}

				break;
			// 附件(选择拍照)
			case VALUE_LEFT_TEXT:
				// The photo row is used for the single voucher picture. Its grid and counter are
				// bound only when fieldName is voucherFileId.
				final PhoneHolder phoneHolder;
				if (view == null) {
					phoneHolder = new PhoneHolder();
					view = LayoutInflater.from(context).inflate(R.layout.add_oil_itme_phone, null);
					phoneHolder.tv_read = (TextView) view.findViewById(R.id.tv_read);
					phoneHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
					phoneHolder.tv_ago_photo = (TextView) view.findViewById(R.id.tv_ago_photo);
					phoneHolder.gridView_ago_photo = (GridView) view.findViewById(R.id.gridView_ago_photo);
					phoneHolder.btn_start_phote = view.findViewById(R.id.btn_ago_oil_phote);
					view.setTag(phoneHolder);
				} else {
					phoneHolder = (PhoneHolder) view.getTag();
				}

				phoneHolder.tv_name.setText(fieldLabel);
				if (requiredFlag == 0) {
					phoneHolder.tv_read.setVisibility(View.INVISIBLE);
				} else {
					phoneHolder.tv_read.setVisibility(View.VISIBLE);
				}

				// 凭证附件
				if (fieldName.equals("voucherFileId")) {
					// The voucher uses the string list getAddOilBackPaths, not the ZFileBean list.
					// When that list is null, no grid adapter is set on this bind.
					final List<String> addOilAgoPaths = sysFieldForm.getAddOilBackPaths();
					if (addOilAgoPaths != null) {
						LogDog.e("addOilAgoPaths = " + addOilAgoPaths);
						// The read-only state shows the pictures without remove controls and hides
						// the camera button. The editable state leaves the button as the layout or
						// an earlier bind set it.
						if (typeValue == 2 && bizUpdateFlag == 0) {
							IamgeDefuatAdapter iamgeDefuatAdapter = new IamgeDefuatAdapter(context, addOilAgoPaths);
							phoneHolder.gridView_ago_photo.setAdapter(iamgeDefuatAdapter);
							// 隐藏添加图片按钮
							phoneHolder.btn_start_phote.setVisibility(View.GONE);
						} else {
							// A remove tap on the voucher grid reports the picture index with type
							// 0.
							AddWeiBaoAdapter addWeiBaoAdapter = new AddWeiBaoAdapter(context, addOilAgoPaths, new AddWeiBaoAdapter.OnItemClickClass() {
								@Override
								public void OnItemClick(View v, String Txt, int Posi) {
									if (removeImageCallBack != null) {
										removeImageCallBack.removeImageClick(Posi, 0, sysFieldForm);
									}
								}
							});
							phoneHolder.gridView_ago_photo.setAdapter(addWeiBaoAdapter);
						}
					}

					if (addOilAgoPaths != null) {
						// The limit is 1, so the counter reads "0/1" when the list is null and
						// "1/1" once a picture is added.
						phoneHolder.tv_ago_photo.setText(addOilAgoPaths.size() + "/" + 1);
					} else {
						phoneHolder.tv_ago_photo.setText(0 + "/" + 1);
					}
					phoneHolder.gridView_ago_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Intent intent = new Intent(context, ImageLookActivity.class);
							// Remote paths, detected by "https" anywhere in the string, are passed
							// to the viewer with load true and local paths with load false. This
							// list must be non-null here, as it is read without a check.
							String path = addOilAgoPaths.get(position);
							intent.putExtra("path", path);
							intent.putExtra("load", false);
							if (path.contains("https")) {
								intent.putExtra("load", true);
							}
							context.startActivity(intent);
						}
					});
				}

				// 拍照按钮
				phoneHolder.btn_start_phote.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											if (takePicClickCallBack != null) {
												takePicClickCallBack.takePicClickCallBack(sysFieldForm);
											}
										}
									}
				);
				break;
			// 默认编辑框
			case VALUE_TIME_TIP:
				// The free-text row has no TextWatcher attached. Typed text stays in the EditText,
				// and the focus listener below only logs it.
				final Holder holder2;
				if (view == null) {
					view = LayoutInflater.from(context).inflate(R.layout.edit_default_item, null);
					holder2 = new Holder();
					holder2.tv_read = (TextView) view.findViewById(R.id.tv_read);
					holder2.tv_name = (TextView) view.findViewById(R.id.tv_name);
					holder2.tv_value = (EditText) view.findViewById(R.id.tv_value);
					holder2.line1 = (LinearLayout) view.findViewById(R.id.line1);
					holder2.iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
					view.setTag(holder2);
				} else {
					holder2 = (Holder) view.getTag();
				}

				holder2.tv_value.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View view, boolean hasFocus) {
						if (!hasFocus) {
							LogDog.e(fieldLabel + "没有焦点了,设置值:" + holder2.tv_value.getText().toString());
						}
					}
				});
				// Text is set from the entry on every bind, so a recycled row shows this entry's
				// value rather than whatever the previous field held.
				holder2.tv_name.setText(fieldLabel);
				holder2.tv_value.setText(value);
				holder2.tv_value.setHint("请输入(" + fieldLabel + ")");
				if (requiredFlag == 0) {
					holder2.tv_read.setVisibility(View.INVISIBLE);
				} else {
					holder2.tv_read.setVisibility(View.VISIBLE);
				}
				// A showFlag of 0 hides the inner line1 container but keeps the row itself, so the
				// label-less row still takes its list slot.
				if (showFlag == 0) {
					holder2.line1.setVisibility(View.GONE);
				} else {
					holder2.line1.setVisibility(View.VISIBLE);
				}
				// In state 2, bizUpdateFlag 1 shows the edit icon and enables the input,
				// while 0 disables the input. In other states neither is touched.
				if (typeValue == 2) {
					if (bizUpdateFlag == 1) {
						holder2.tv_value.setEnabled(true);
						holder2.iv_edit.setVisibility(View.VISIBLE);
					} else {
						holder2.tv_value.setEnabled(false);
						holder2.iv_edit.setVisibility(View.GONE);
					}
				}
				break;
			// 选择框
			case VALUE_LEFT_SHI:
				// The selection row's EditText acts as a button: tapping it asks the host, via
				// selectedTypeClickCallBack, to present a choice for this entry.
				Holder10 holder10;
				if (view == null) {
					view = LayoutInflater.from(context).inflate(R.layout.edit_default_item_selected, null);
					holder10 = new Holder10();
					holder10.tv_read = (TextView) view.findViewById(R.id.tv_read);
					holder10.tv_name = (TextView) view.findViewById(R.id.tv_name);
					holder10.tv_value = (EditText) view.findViewById(R.id.tv_value);
					holder10.line1 = (LinearLayout) view.findViewById(R.id.line1);
					holder10.iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
					view.setTag(holder10);
				} else {
					holder10 = (Holder10) view.getTag();
				}

				holder10.tv_value.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View view, boolean hasFocus) {
						if (!hasFocus) {
							LogDog.e(fieldLabel + "没有焦点了,设置值:" + holder10.tv_value.getText().toString());
						}
					}
				});

				// With isEditBoolean false the field cannot take focus, so a single tap fires the
				// click listener directly. With it true, the first tap only gives focus, as usual
				// for a focusable-in-touch-mode EditText.
				holder10.tv_value.setFocusable(sysFieldForm.isEditBoolean());
				holder10.tv_value.setFocusableInTouchMode(sysFieldForm.isEditBoolean());
				holder10.tv_name.setText(fieldLabel);
				holder10.tv_value.setText(value);
				holder10.tv_value.setHint("请选择(" + fieldLabel + ")");
				if (requiredFlag == 0) {
					holder10.tv_read.setVisibility(View.INVISIBLE);
				} else {
					holder10.tv_read.setVisibility(View.VISIBLE);
				}
				if (showFlag == 0) {
					holder10.line1.setVisibility(View.GONE);
				} else {
					holder10.line1.setVisibility(View.VISIBLE);
				}
				if (typeValue == 2) {
					if (bizUpdateFlag == 1) {
						holder10.tv_value.setEnabled(true);
						holder10.iv_edit.setVisibility(View.VISIBLE);
					} else {
						holder10.tv_value.setEnabled(false);
						holder10.iv_edit.setVisibility(View.GONE);
					}
				}
				holder10.tv_value.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (selectedTypeClickCallBack != null) {
							selectedTypeClickCallBack.selectedType(sysFieldForm);
						}
					}
				});
				break;
			// 文本选择
			case VALUE_LEFT_TEXTVIEW:
				// A read-only display row with no click handling of its own. The tap behaviour is
				// left to the layout or the host's list item listener.
				HolderText holderTxt;
				if (view == null) {
					holderTxt = new HolderText();
					view = LayoutInflater.from(context).inflate(R.layout.oil_text_item, null);
					holderTxt.tv_read = (TextView) view.findViewById(R.id.tv_read);
					holderTxt.tv_name = (TextView) view.findViewById(R.id.tv_name);
					holderTxt.tv_value = (TextView) view.findViewById(R.id.tv_value);
					holderTxt.line3 = (LinearLayout) view.findViewById(R.id.line3);
					holderTxt.view = view.findViewById(R.id.view);
					holderTxt.iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
					view.setTag(holderTxt);
				} else {
					holderTxt = (HolderText) view.getTag();
				}
				holderTxt.tv_name.setText(fieldLabel);
				holderTxt.tv_value.setHint("请选择" + fieldLabel);
				holderTxt.tv_value.setText(value);
				if (requiredFlag == 0) {
					holderTxt.tv_read.setVisibility(View.INVISIBLE);
				} else {
					holderTxt.tv_read.setVisibility(View.VISIBLE);
				}
				if (showFlag == 0) {
					holderTxt.line3.setVisibility(View.GONE);
				} else {
					holderTxt.line3.setVisibility(View.VISIBLE);
				}
				if (typeValue == 2) {
					if (bizUpdateFlag == 1) {
						holderTxt.tv_value.setEnabled(true);
						holderTxt.iv_edit.setVisibility(View.VISIBLE);
					} else {
						holderTxt.tv_value.setEnabled(false);
						holderTxt.iv_edit.setVisibility(View.GONE);
					}
				}
				break;
			// 输入数字类型
			case VALUE_LEFT_SI:
				// The number row shows one of three numeric fields from the entry, chosen by
				// fieldName.
				final PhoneHolder3 phoneHolder3;
				if (view == null) {
					phoneHolder3 = new PhoneHolder3();
					view = LayoutInflater.from(context).inflate(R.layout.edit_number_item, null);
					phoneHolder3.tv_read = (TextView) view.findViewById(R.id.tv_read);
					phoneHolder3.tv_name = (TextView) view.findViewById(R.id.tv_name);
					phoneHolder3.et_licheng = (EditText) view.findViewById(R.id.et_licheng);
					phoneHolder3.iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
					view.setTag(phoneHolder3);
				} else {
					phoneHolder3 = (PhoneHolder3) view.getTag();
				}
				phoneHolder3.tv_name.setText(fieldLabel);
				if (requiredFlag == 0) {
					phoneHolder3.tv_read.setVisibility(View.INVISIBLE);
				} else {
					phoneHolder3.tv_read.setVisibility(View.VISIBLE);
				}
				if (typeValue == 2) {
					if (bizUpdateFlag == 1) {
						phoneHolder3.et_licheng.setEnabled(true);
						phoneHolder3.iv_edit.setVisibility(View.VISIBLE);
					} else {
						phoneHolder3.et_licheng.setEnabled(false);
						phoneHolder3.iv_edit.setVisibility(View.GONE);
					}
				}
				// setFilters replaces the whole filter array, so a recycled row never keeps the
				// filter of the field it showed before. mileageCycle gets a different second
				// argument than every other field of this type.
				if (fieldName.equals("mileageCycle")) {
					phoneHolder3.et_licheng.setFilters(new InputFilter[]{new NumberInputFilter(8, 0)});
				} else {
					phoneHolder3.et_licheng.setFilters(new InputFilter[]{new NumberInputFilter(8, 2)});
				}
				LogDog.e("fieldLabel = " + fieldLabel + ",value = " + value);
				// 详情查看加载输入数据
				if (typeValue != 0) {
					// The pattern "0.##" drops trailing zeros and keeps at most two decimals. For
					// example, 12.50 becomes "12.5", 100.0 becomes "100", and 3.456 rounds to
					// "3.46".
					DecimalFormat decimalFormat = new DecimalFormat("0.##");
					// 维保费用
					if (fieldName.equals("upkeepCost")) {
						// A stored value of 0 maps to empty text so the hint shows instead of a
						// literal "0". The same zero-means-empty rule is used for mileage and
						// cycle.
						phoneHolder3.et_licheng.setText(sysFieldForm.getMaintainCost() == 0 ? "" : decimalFormat.format(sysFieldForm.getMaintainCost()));
					} else if (fieldName.equals("upkeepMileage")) {
						LogDog.e("upkeepMileage=" + sysFieldForm.getUpkeepMileage());
						phoneHolder3.et_licheng.setText(sysFieldForm.getUpkeepMileage() == 0 ? "" : sysFieldForm.getUpkeepMileage() + "");
					}
				}
				// The cycle is reloaded regardless of typeValue, unlike cost and mileage, which
				// are only reloaded when typeValue is not 0.
				if (fieldName.equals("mileageCycle")) {
					LogDog.e("mileageCycle=" + sysFieldForm.getMileageCycle());
					phoneHolder3.et_licheng.setText(sysFieldForm.getMileageCycle() == 0 ? "" : sysFieldForm.getMileageCycle() + "");
				}

				phoneHolder3.et_licheng.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View view, boolean hasFocus) {
						if (!hasFocus) {
							LogDog.e(fieldLabel + "没有焦点了,设置值:" + phoneHolder3.et_licheng.getText().toString());
						}
					}
				});

				break;
			case VALUE_LEFT_QI:
				// The reporter row shows the entry's value and the name of whoever files or filed
				// the report. Tapping the value is reported through yesStateCallBack with this
				// position.
				final Holder7Text holder7;
				if (view == null) {
					holder7 = new Holder7Text();
					view = LayoutInflater.from(context).inflate(R.layout.service_details_item_add, null);
					holder7.tv_account = (TextView) view.findViewById(R.id.tv_account);
					holder7.et_oil_carNumber2 = (TextView) view.findViewById(R.id.et_oil_carNumber2);
					holder7.line1 = (LinearLayout) view.findViewById(R.id.line1);
					view.setTag(holder7);
				} else {
					holder7 = (Holder7Text) view.getTag();
				}
				holder7.et_oil_carNumber2.setText(sysFieldForm.getValue());
				// 创建状态则显示当前账号
				if (typeValue == 0) {
					// In the create state the name comes from the logged-in userBean, formatted as
					// nickName/account, for example "Lee/u1001".
					holder7.tv_account.setText(userBean.nickName + "/" + userBean.account);
				} else {
					// In any other state it comes from the report, so sysMaintainReport must be
					// non-null for this row whenever typeValue is not 0.
					holder7.tv_account.setText(this.sysMaintainReport.getReportUserName());
				}
				holder7.et_oil_carNumber2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (yesStateCallBack != null) {
							yesStateCallBack.yesState1Click(position, sysFieldForm);
						}
					}
				});
				// setPadding takes pixels, so this bottom gap is 20 px and does not scale with
				// screen density.
				view.setPadding(0,0,0,20);
				holder7.line1.setBackground(context.getDrawable(R.drawable.shape_out_car_item_bot));
				break;
			// 审批流程
			case VALUE_LEFT_LIU:
				final Holder6Text holder6;
				if (view == null) {
					holder6 = new Holder6Text();
					view = LayoutInflater.from(context).inflate(R.layout.add_service_apperver_item, null);
					holder6.myGridView = (MyGridView) view.findViewById(R.id.mygridView);
					holder6.line1 = (LinearLayout) view.findViewById(R.id.line1);
					holder6.btn_oil_submit = (Button) view.findViewById(R.id.btn_oil_submit);
					view.setTag(holder6);
				} else {
					holder6 = (Holder6Text) view.getTag();
				}

				// 审批流程
				List<WkFlowApply> wkFlowApplyList = startCarBean.getWkFlowApplyList();
				// The approval grid, its padding and background are applied only when the workflow
				// list is non-null. The submit button is wired in both cases.
				if (wkFlowApplyList != null) {
					// A new adapter is built on every bind. Its "look all" tap opens showAllDialog
					// with that entry's approvers.
					AddYongCheShenPiAdapter adapter3 = new AddYongCheShenPiAdapter(wkFlowApplyList, context, 0);
					holder6.myGridView.setAdapter(adapter3);
					view.setPadding(0,0,0,20);
					holder6.line1.setBackground(context.getDrawable(R.drawable.shape_out_car_item_bot));

					adapter3.setOnItemLookAllClick(new AddYongCheShenPiAdapter.onItemLookAllClick() {
						@Override
						public void onItemLookAllClick(int position, List<Approval> approvalList) {
							showAllDialog(position, approvalList);
						}
					});
				}
				//提交按钮
				holder6.btn_oil_submit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (submitClickCallBack != null) {
							submitClickCallBack.submitClick();
						}
					}
				});

				// Reads isSubmitBackgroundResource at bind time, so a change made through the
				// boolean setter shows only after the row is rebound.
				setSubmitBackgroundResource(holder6.btn_oil_submit, isSubmitBackgroundResource);

				break;
			// 维保明细
			case VALUE_LEFT_SAN:
				// The parts-detail row gives the host a container to fill with part rows and an
				// add icon to tap.
				final PhoneHolder2 phoneHolder2;
				if (view == null) {
					view = LayoutInflater.from(context).inflate(R.layout.add_server_item, null);
					phoneHolder2 = new PhoneHolder2();
					phoneHolder2.tv_read = (TextView) view.findViewById(R.id.tv_read);
					phoneHolder2.tv_name = (TextView) view.findViewById(R.id.tv_name);
					phoneHolder2.view = (ImageView) view.findViewById(R.id.view);
					phoneHolder2.layout_add = (LinearLayout) view.findViewById(R.id.layout_add);
					phoneHolder2.iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
					view.setTag(phoneHolder2);
				} else {
					phoneHolder2 = (PhoneHolder2) view.getTag();
				}

				phoneHolder2.tv_name.setText(fieldLabel);
				if (requiredFlag == 0) {
					phoneHolder2.tv_read.setVisibility(View.INVISIBLE);
				} else {
					phoneHolder2.tv_read.setVisibility(View.VISIBLE);
				}
				if (typeValue == 2) {
					if (bizUpdateFlag == 1) {
						phoneHolder2.iv_edit.setVisibility(View.VISIBLE);
					} else {
						phoneHolder2.iv_edit.setVisibility(View.GONE);
					}
				}
				// These are the same views the holder already caches. They are looked up again so
				// the final locals can be captured by the click listener and passed to the
				// callbacks.
				container = (LinearLayout) view.findViewById(R.id.layout_add);
				imageView = (ImageView) view.findViewById(R.id.view);
				phoneHolder2.view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (notStateCallBack != null) {
							notStateCallBack.notStateClick(position, sysFieldForm, container, imageView);
						}
					}
				});

				// Seeds the detail rows from the saved report only once: addMingXi is called with
				// 0 for parts, and only if the part list is non-empty. That list must be non-null,
				// because size() is called on it.
				if (sysMaintainReport != null) {
					List<SysUpkeepReportPart> sysUpkeepReportPartList = this.sysMaintainReport.getSysUpkeepReportPartList();
					if (fieldName.equals("sysUpkeepReportPartList") && isWX) {
						if (sysUpkeepReportPartList.size() > 0) {
							isWX = false;
							if (addMingXiCallBack != null) {
								addMingXiCallBack.addMingXi(0, sysFieldForm, container, imageView);
							}
						}
					}
				}
				break;
			// 工时明细
			case VALUE_LEFT_BA:
				// The work-item row mirrors the parts row, with a separate one-shot flag and
				// callback index 1.
				final Holder8Text holder8;
				if (view == null) {
					view = LayoutInflater.from(context).inflate(R.layout.add_server_item2, null);
					holder8 = new Holder8Text();
					holder8.tv_read = (TextView) view.findViewById(R.id.tv_read);
					holder8.tv_name = (TextView) view.findViewById(R.id.tv_name);
					holder8.view = (ImageView) view.findViewById(R.id.view);
					holder8.layout_add = (LinearLayout) view.findViewById(R.id.layout_add);
					holder8.iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
					holder8.line_view = view.findViewById(R.id.line_view);
					view.setTag(holder8);
				} else {
					holder8 = (Holder8Text) view.getTag();
				}

				holder8.tv_name.setText(fieldLabel);
				if (requiredFlag == 0) {
					holder8.tv_read.setVisibility(View.INVISIBLE);
				} else {
					holder8.tv_read.setVisibility(View.VISIBLE);
				}
				if (typeValue == 2) {
					if (bizUpdateFlag == 1) {
						holder8.iv_edit.setVisibility(View.VISIBLE);
					} else {
						holder8.iv_edit.setVisibility(View.GONE);
					}
				}
				container = (LinearLayout) view.findViewById(R.id.layout_add);
				imageView = (ImageView) view.findViewById(R.id.view);
				holder8.view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (notStateCallBack != null) {
							notStateCallBack.notStateClick(position, sysFieldForm, container, imageView);
						}
					}
				});

				// The local name says "Part" but the list read here is getSysUpkeepReportItemList.
				// A non-empty list triggers addMingXi(1, …) once, guarded by isGS.
				if (sysMaintainReport != null) {
					List<SysUpkeepReportItem> sysUpkeepReportPartList = this.sysMaintainReport.getSysUpkeepReportItemList();
					if (fieldName.equals("sysUpkeepReportItemList") && isGS) {
						if (sysUpkeepReportPartList.size() > 0) {
							isGS = false;
							if (addMingXiCallBack != null) {
								addMingXiCallBack.addMingXi(1, sysFieldForm, container, imageView);
							}
						}
					}
				}

				// Only the sysUpkeepReportItemList row shows the separator line below it.
				if (fieldName.equals("sysUpkeepReportItemList")) {
					LogDog.e("工作明细设置背景20dp");
					holder8.line_view.setVisibility(View.VISIBLE);
				} else {
					holder8.line_view.setVisibility(View.GONE);
				}

				break;

			// 输入数字类型
			case VALUE_LEFT_SHIER:
				// A second numeric layout that reloads only upkeepMileage. Unlike VALUE_LEFT_SI,
				// it reloads regardless of typeValue.
				final PhoneHolder12 phoneHolder12;
				if (view == null) {
					phoneHolder12 = new PhoneHolder12();
					view = LayoutInflater.from(context).inflate(R.layout.edit_number_item3, null);
					phoneHolder12.tv_read = (TextView) view.findViewById(R.id.tv_read);
					phoneHolder12.tv_name = (TextView) view.findViewById(R.id.tv_name);
					phoneHolder12.et_licheng = (EditText) view.findViewById(R.id.et_licheng);
					phoneHolder12.iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
					view.setTag(phoneHolder12);
				} else {
					phoneHolder12 = (PhoneHolder12) view.getTag();
				}
				phoneHolder12.tv_name.setText(fieldLabel);
				if (requiredFlag == 0) {
					phoneHolder12.tv_read.setVisibility(View.INVISIBLE);
				} else {
					phoneHolder12.tv_read.setVisibility(View.VISIBLE);
				}
				if (typeValue == 2) {
					if (bizUpdateFlag == 1) {
						phoneHolder12.et_licheng.setEnabled(true);
						phoneHolder12.iv_edit.setVisibility(View.VISIBLE);
					} else {
						phoneHolder12.et_licheng.setEnabled(false);
						phoneHolder12.iv_edit.setVisibility(View.GONE);
					}
				}
				// Always uses the (8, 2) filter, regardless of fieldName.
				phoneHolder12.et_licheng.setFilters(new InputFilter[]{new NumberInputFilter(8, 2)});
				if (fieldName.equals("upkeepMileage")) {
					LogDog.e("upkeepMileage=" + sysFieldForm.getUpkeepMileage());
					phoneHolder12.et_licheng.setText(sysFieldForm.getUpkeepMileage() == 0 ? "" : sysFieldForm.getUpkeepMileage() + "");
				}

				phoneHolder12.et_licheng.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View view, boolean hasFocus) {
						if (!hasFocus) {
							LogDog.e(fieldLabel + "没有焦点了,设置值:" + phoneHolder12.et_licheng.getText().toString());
						}
					}
				});
				break;
			case VALUE_LEFT_SHIYI:
				// A third numeric layout that reloads only mileageCycle. Here the cycle gets the
				// (8, 2) filter, not the (8, 0) used for it in VALUE_LEFT_SI.
				final PhoneHolder11 phoneHolder11;
				if (view == null) {
					phoneHolder11 = new PhoneHolder11();
					view = LayoutInflater.from(context).inflate(R.layout.edit_number_item2, null);
					phoneHolder11.tv_read = (TextView) view.findViewById(R.id.tv_read);
					phoneHolder11.tv_name = (TextView) view.findViewById(R.id.tv_name);
					phoneHolder11.et_licheng = (EditText) view.findViewById(R.id.et_licheng);
					phoneHolder11.iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
					view.setTag(phoneHolder11);
				} else {
					phoneHolder11 = (PhoneHolder11) view.getTag();
				}
				phoneHolder11.tv_name.setText(fieldLabel);
				if (requiredFlag == 0) {
					phoneHolder11.tv_read.setVisibility(View.INVISIBLE);
				} else {
					phoneHolder11.tv_read.setVisibility(View.VISIBLE);
				}
				if (typeValue == 2) {
					if (bizUpdateFlag == 1) {
						phoneHolder11.et_licheng.setEnabled(true);
						phoneHolder11.iv_edit.setVisibility(View.VISIBLE);
					} else {
						phoneHolder11.et_licheng.setEnabled(false);
						phoneHolder11.iv_edit.setVisibility(View.GONE);
					}
				}
				phoneHolder11.et_licheng.setFilters(new InputFilter[]{new NumberInputFilter(8, 2)});
				LogDog.e("fieldLabel = " + fieldLabel + ",value = " + value);
				if (fieldName.equals("mileageCycle")) {
					LogDog.e("mileageCycle=" + sysFieldForm.getMileageCycle());
					phoneHolder11.et_licheng.setText(sysFieldForm.getMileageCycle() == 0 ? "" : sysFieldForm.getMileageCycle() + "");
				}

				phoneHolder11.et_licheng.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View view, boolean hasFocus) {
						if (!hasFocus) {
							LogDog.e(fieldLabel + "没有焦点了,设置值:" + phoneHolder11.et_licheng.getText().toString());
						}
					}
				});
				break;
			case VALUE_LEFT_WU:
				// A section heading row that shows only the entry's label and has no interaction.
				final HolderHintText holderHintText;
				if (view == null) {
					view = LayoutInflater.from(context).inflate(R.layout.add_hint_item, null);
					holderHintText = new HolderHintText();
					holderHintText.tv_title_hint = (TextView) view.findViewById(R.id.tv_title_hint);
					view.setTag(holderHintText);
				} else {
					holderHintText = (HolderHintText) view.getTag();
				}
				holderHintText.tv_title_hint.setText(sysFieldForm.getFieldLabel());
				break;

		}
		// Each case assigns view when convertView is null. A type with no matching case returns
		// convertView unchanged.
		return view;
	}

	/**
	 * The base path ends with a separator so that a sibling directory sharing the prefix (for
	 * example ".../Pictures2" against ".../Pictures") does not pass. Any IOException during
	 * canonicalisation counts as outside.
	 */
	private static boolean isInsideDirectory(File baseDir, File file) {
		try {
			String basePath = baseDir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Shared by the attachment row. The click is forwarded to the same submitClickCallBack as the
	 * approval row's button.
	 */
	private void showSubmit(Holder9Text holder9) {
		holder9.btn_oil_submit.setVisibility(View.VISIBLE);
		holder9.btn_oil_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (submitClickCallBack != null) {
					submitClickCallBack.submitClick();
				}
			}
		});
		setSubmitBackgroundResource(holder9.btn_oil_submit, isSubmitBackgroundResource);
	}

	// ===========文本输入==========
	public interface editTextCallBack {
		/**
		 * Reports a text change at a list position. MyTextWatcher is the only caller shown,
		 * passing the position it was built with.
		 */
		void editTextValue(int pos, String value);
	}

	/**
	 * Each setter replaces any earlier listener; passing null makes the matching tap do nothing,
	 * since every call site checks for null first.
	 */
	public void setEditTextCallBack(editTextCallBack editTextCallBack) {
		this.editTextCallBack = editTextCallBack;
	}

	// ===========默认文本输入框==========
	public interface defaultEditTextCallBack {
		void defaultEditTextValue(int pos, String value);
	}

	public void setDefaultEditTextCallBack(defaultEditTextCallBack defaultEditTextCallBack) {
		this.defaultEditTextCallBack = defaultEditTextCallBack;
	}

	// ===========周期==========
	public interface cycleEditTextCallBack {
		void cycleEditTextValue(int pos, String value);
	}

	public void setCycleEditTextCallBack(cycleEditTextCallBack cycleEditTextCallBack) {
		this.cycleEditTextCallBack = cycleEditTextCallBack;
	}

	//=========里程
	public interface mileageEditTextCallBack {
		void mileageEditTextValue(int pos, String value);
	}

	public void setMileageEditTextCallBack(mileageEditTextCallBack mileageEditTextCallBack) {
		this.mileageEditTextCallBack = mileageEditTextCallBack;
	}

	// =========OCR识别==========
	public interface ocrClickCallBack {
		void okClick(int pos);
	}

	public void setOcrClickCallBack(ocrClickCallBack ocrClickCallBack) {
		this.ocrClickCallBack = ocrClickCallBack;
	}

	// =========选择类型==========
	public interface selectedTypeClickCallBack {
		void selectedType(SysFieldForm sysFieldForm);
	}

	public void setSelectedTypeClickCallBack(selectedTypeClickCallBack selectedTypeClickCallBack) {
		this.selectedTypeClickCallBack = selectedTypeClickCallBack;
	}

	// =========提交流程==========
	public interface submitClickCallBack {
		void submitClick();
	}

	public void setSubmitClickCallBack(submitClickCallBack submitClickCallBack) {
		this.submitClickCallBack = submitClickCallBack;
	}

	/*====移除图片回调====*/
	public interface removeImageCallBack {
		// pos下标 type移除哪个图片
		void removeImageClick(int pos, int type, SysFieldForm sysFieldForm);
	}

	public void setRemoveImageCallBack(removeImageCallBack removeImageCallBack) {
		this.removeImageCallBack = removeImageCallBack;
	}

	public interface addMingXiCallBack {
		/**
		 * i is 0 for the parts row and 1 for the work-item row. container and imageView are that
		 * row's list layout and add icon, given so the host can insert detail views into them.
		 */
		void addMingXi(int i, SysFieldForm sysFieldForm, LinearLayout container, ImageView imageView);
	}

	public void setAddMingXiCallBack(addMingXiCallBack addMingXiCallBack) {
		this.addMingXiCallBack = addMingXiCallBack;
	}

	public interface takePicClickCallBack {
		/**
		 * Called from both the attachment row and the voucher photo row with the entry whose add
		 * button was tapped.
		 */
		void takePicClickCallBack(SysFieldForm sysFieldForm);
	}

	public void setTakePicClickCallBack(takePicClickCallBack takePicClickCallBack) {
		this.takePicClickCallBack = takePicClickCallBack;
	}

	public interface lookClickCallBack {
		void lookClick(int pos, int type);
	}

	public void setLookClickCallBack(lookClickCallBack lookClickCallBack) {
		this.lookClickCallBack = lookClickCallBack;
	}

	public interface notStateCallBack {
		/**
		 * Fired when the add icon of a parts or work-item row is tapped, with the same container
		 * and icon as addMingXi so the host can append a new detail row.
		 */
		void notStateClick(int pos, SysFieldForm sysFieldForm, LinearLayout container, ImageView imageView);
	}

	public void setNotStateCallBack(notStateCallBack notStateCallBack) {
		this.notStateCallBack = notStateCallBack;
	}

	public interface yesStateCallBack {
		/**
		 * Fired when the reporter row's value text is tapped.
		 */
		void yesState1Click(int pos, SysFieldForm sysFieldForm);
	}

	public void setYesStateCallBack(yesStateCallBack yesStateCallBack) {
		this.yesStateCallBack = yesStateCallBack;
	}

	/**
	 * 属性类型包裹View
	 */
	class Holder {
		/**
		 * Holders only cache views found once at inflation. The textWatcher and isTextWatcherSet
		 * fields are not read by getView.
		 */
		private TextView tv_read;
		private TextView tv_name;
		private EditText tv_value;
		private LinearLayout line1;
		private ImageView iv_edit;
		private TextWatcher textWatcher;
		boolean isTextWatcherSet;
	}

	class Holder10 {
		private TextView tv_read;
		private TextView tv_name;
		private EditText tv_value;
		private LinearLayout line1;
		private ImageView iv_edit;
		private TextWatcher textWatcher;
		boolean isTextWatcherSet;
	}

	class PhoneHolder {
		private TextView tv_read;
		private TextView tv_name;
		private TextView tv_ago_photo;
		private GridView gridView_ago_photo;
		private TextView btn_start_phote;

	}


	class PhoneHolder2 {
		private TextView tv_read;
		private TextView tv_name;
		private ImageView view;
		private LinearLayout layout_add;
		private ImageView iv_edit;
	}

	class Holder8Text {
		private TextView tv_read;
		private TextView tv_name;
		private ImageView view;
		private LinearLayout layout_add;
		private ImageView iv_edit;
		private View line_view;
	}

	class PhoneHolder3 {
		private TextView tv_read;
		private TextView tv_name;
		private EditText et_licheng;
		private TextWatcher textWatcher;
		private ImageView iv_edit;
		boolean isTextWatcherSet;
	}

	class Holder6Text{
		private MyGridView myGridView;
		private LinearLayout line1;
		private Button btn_oil_submit;
	}

	class Holder7Text{
		private LinearLayout line1;
		private TextView et_oil_carNumber2;
		private TextView tv_account;

	}

	class HolderText {
		private TextView tv_name;
		private TextView tv_value;
		private TextView tv_read;
		private LinearLayout line3;
		private ImageView iv_edit;
		private View view;
	}

	class HolderHintText {
		private TextView tv_title_hint;
	}

	class Holder9Text {
		private TextView tv_read;
		private TextView tv_name;
		private TextView tv_ago_photo;
		private MyGridView gridView_ago_photo;
		private TextView btn_start_phote;
		private View line_view;
		private Button btn_oil_submit;
	}


	/**
	 * Each value must be unique and below TYPE_COUNT, since it is both a switch label and a pool
	 * index for view recycling. The values run 0 through 12, so adding a type means raising
	 * TYPE_COUNT as well.
	 */
	public static final int VALUE_LEFT_TEXT = 1;
	public static final int VALUE_LEFT_TEXTVIEW = 3;
	public static final int VALUE_LEFT_SAN = 2;
	public static final int VALUE_LEFT_SI = 4;
	public static final int VALUE_LEFT_BA = 8;
	public static final int VALUE_LEFT_WU = 5;
	public static final int VALUE_LEFT_LIU = 6;
	public static final int VALUE_LEFT_QI = 7;
	public static final int VALUE_LEFT_JIU = 9;
	public static final int VALUE_LEFT_SHI = 10;
	public static final int VALUE_LEFT_SHIYI = 11;
	public static final int VALUE_LEFT_SHIER = 12;
	public static final int VALUE_TIME_TIP = 0;
	// 类型个数
	public static final int TYPE_COUNT = 13;

	/**
	 * Captures a fixed position at construction, so it reports edits for that index even if the
	 * EditText is later recycled for another row. The list.get call assumes the index is still in
	 * range.
	 */
	private class MyTextWatcher implements TextWatcher {
		private int position;

		public MyTextWatcher(int position){
			this.position =position;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// The strInof and sysFieldForm locals are computed but not passed on; only the
			// position and the new text reach editTextCallBack.
			String strInof = s.toString();
			SysFieldForm sysFieldForm = list.get(this.position);
			//将文本变化信息重新赋值
			if (editTextCallBack != null) {
				editTextCallBack.editTextValue(position, s.toString());
			}
		}
	}

	/**
	 * Same pattern as MyTextWatcher, but it forwards to defaultEditTextCallBack and does not touch
	 * the list.
	 */
	private class MyTextWatcher2 implements TextWatcher {
		private int position;

		public MyTextWatcher2(int position){
			this.position =position;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String strInof = s.toString();
			//将文本变化信息重新赋值
			if (defaultEditTextCallBack != null) {
				defaultEditTextCallBack.defaultEditTextValue(position, s.toString());
			}
		}
	}

	// 提交按钮背景：true为selector_btn_b，false为selector_btn_r
	public void setSubmitBackgroundResource(TextView textView, boolean submitBackgroundResource) {
		// The flag picks between selector_btn_b for true and selector_btn_r for false. It applies
		// to any TextView, which includes the Button rows passed in here.
		if (submitBackgroundResource) {
			textView.setBackgroundResource(R.drawable.selector_btn_b);
		} else {
			textView.setBackgroundResource(R.drawable.selector_btn_r);
		}
	}

	/**
	 * Only stores the flag. Buttons already on screen keep their old background until getView or
	 * showSubmit runs for them again.
	 */
	public void setSubmitBackgroundResource(boolean submitBackgroundResource) {
		this.isSubmitBackgroundResource = submitBackgroundResource;
	}

	/**
	 * A new CloseDialog is built on each call. The approver names are copied into a string list
	 * for YongcheNameAllAdapter, and the close icon dismisses the dialog.
	 */
	private void showAllDialog(int position, List<Approval> approvalList) {
		final CloseDialog dialog = new CloseDialog(context);
		dialog.setContentView(R.layout.addyong_look_all_dialog);
		ImageView close = dialog.findViewById(R.id.close);
		GridView gridView_name = dialog.findViewById(R.id.gridView_name);

		// This local list shadows the adapter's field of the same name, so the form entries are
		// not affected.
		List<String> list = new ArrayList<>();
		// An empty approval list still opens the dialog with an empty grid.
		for (int i = 0; i < approvalList.size();i++) {
			list.add(approvalList.get(i).getName());
		}
		YongcheNameAllAdapter yongcheNameAllAdapter = new YongcheNameAllAdapter(context, list);
		gridView_name.setAdapter(yongcheNameAllAdapter);

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Holders for the two extra numeric layouts. They have the same shape as PhoneHolder3 but are
	 * kept separate, so each cast matches the type of the layout it was built for.
	 */
	class PhoneHolder11 {
		private TextView tv_read;
		private TextView tv_name;
		private EditText et_licheng;
		private TextWatcher textWatcher;
		private ImageView iv_edit;
		boolean isTextWatcherSet;
	}

	class PhoneHolder12 {
		private TextView tv_read;
		private TextView tv_name;
		private EditText et_licheng;
		private TextWatcher textWatcher;
		private ImageView iv_edit;
		boolean isTextWatcherSet;
	}



}
