/*
 * Builds the rows of an insurance report detail screen for a ListView, with one row per
 * SysFieldForm. The row layout comes from the field's type (0 to 9). Each row's child views are
 * found once when the layout is inflated, cached in a holder stored as the view's tag, and filled
 * again on every bind. Row text comes from the field's label and value or from the shared
 * InsuranceReportDetail. Some rows hold nested adapters for detail lines, attachments and
 * approvers. Clicks open images, download other attachments, or go to callbacks that the caller
 * registers.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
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
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valtevio.car.ImageLookActivity;
import com.valtevio.car.R;
import com.valtevio.car.car.InsuranceReportDetail;
import com.valtevio.car.car.SysFieldForm;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.chat.view.NonScrollableListView;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.util.CallOtherOpeanFile;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.Utils;
import com.valtevio.car.view.MyGridView;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class InsuranceDetailsAdapter extends BaseAdapter {
	/**
	 * Must cover every value getType() can return, because ListView only accepts view types from 0
	 * to getViewTypeCount() - 1, which is 0..9 here.
	 */
	public static final int TYPE_COUNT = 10;//Item类型总数

	/**
	 * The VALUE_* constants are the row types that getView switches on, and they match
	 * SysFieldForm.getType().
	 */
	public static final int VALUE_TIME_TIP = 0;
	public static final int VALUE_LEFT_TEXT = 1;
	public static final int VALUE_LEFT_SAN = 2;
	public static final int VALUE_LEFT_TEXTVIEW = 3;
	public static final int VALUE_LEFT_SI = 4;
	public static final int VALUE_LEFT_WU = 5;
	public static final int VALUE_LEFT_LIU = 6;
	public static final int VALUE_LEFT_QI = 7;
	public static final int VALUE_LEFT_BA = 8;
	public static final int VALUE_LEFT_JIU = 9;

	Context context;
	private ocrClickCallBack ocrClickCallBack;
	/**
	 * Starts true and is cleared the first time an insuranceReportDetailList row is bound, so that
	 * row's nested adapter and up icon are set only once per adapter instance.
	 */
	private boolean isWX = true;
	private boolean isGS = true;
	private removeImageCallBack removeImageCallBack;
	private takePicClickCallBack takePicClickCallBack;
	private lookClickCallBack lookClickCallBack;
	private notStateCallBack notStateCallBack;
	private yesStateCallBack yesStateCallBack;
	/**
	 * Held by reference with no copy, so getCount and getView read the caller's current list.
	 */
	List<SysFieldForm> list;
	private editTextCallBack editTextCallBack;
	private UserBean userBean;
	/**
	 * Shared by every row. It supplies the detail lines, vehicle and reporter names, approver list
	 * and count, and the approve and verify status codes.
	 */
	private InsuranceReportDetail sysMaintainReport;

	public InsuranceDetailsAdapter(List<SysFieldForm> list,
								   InsuranceReportDetail sysMaintainReport, Context context) {
		this.list = list;
		this.context = context;
		this.sysMaintainReport=sysMaintainReport;
		userBean = Utils.readOAuth(context);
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
		return TYPE_COUNT;
	}

	/**
	 * Returns the field's own type code, which picks both the switch branch in getView and the
	 * recycling pool, so a recycled convertView always comes from the same branch and its tag cast
	 * matches.
	 */
	@Override
	public int getItemViewType(int position) {
		SysFieldForm sysFieldForm = list.get(position);
		return sysFieldForm.getType();
	}

	/**
	 * Every branch inflates its layout only when convertView is null, and otherwise reuses the
	 * holder from the tag. Anything a branch does not set again keeps the value from the row this
	 * view last showed.
	 */
	@Override
	public View getView(final int posit, View convertView, ViewGroup parent) {
		final SysFieldForm sysFieldForm = list.get(posit);
		sysFieldForm.getRequiredFlag();
		// Copied into a final local so the anonymous click listeners below can capture it.
		final int position = posit;
		int type = getItemViewType(posit);

		final String value = sysFieldForm.getValue();
		final String fieldLabel = sysFieldForm.getFieldLabel();
		final String fieldName = sysFieldForm.getFieldName();
		int showFlag = sysFieldForm.getShowFlag();
		switch (type) {
			case VALUE_TIME_TIP:
				Holder mViewHolder = null;
				if (convertView == null) {
					mViewHolder = new Holder();
					convertView = LayoutInflater.from(context).inflate(R.layout.textview_default_item2, null);//定义布局
					mViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
					mViewHolder.tv_value = convertView.findViewById(R.id.tv_value);
					mViewHolder.line1= convertView.findViewById(R.id.line1);
					convertView.setTag(mViewHolder);
				} else {
					mViewHolder = (Holder) convertView.getTag();
				}
				mViewHolder.tv_name.setText(fieldLabel);
				mViewHolder.tv_value.setText(value);

				// showFlag 0 hides the line1 container, and any other value shows it.
				if (showFlag == 0) { //0隐藏
					mViewHolder.line1.setVisibility(View.GONE);
				} else {
					mViewHolder.line1.setVisibility(View.VISIBLE);
				}
				break;
			case VALUE_LEFT_TEXT: //拍照带gridview
				PhoneHolder mViewHolder1 = null;
				if (convertView == null) {
					mViewHolder1 = new PhoneHolder();
					convertView = LayoutInflater.from(context).inflate(R.layout.add_oil_itme_phone_default, null);//定义布局
					mViewHolder1.tv_name = convertView.findViewById(R.id.tv_name);
					mViewHolder1.tv_ago_photo = convertView.findViewById(R.id.tv_ago_photo);
					mViewHolder1.gridView_ago_photo = convertView.findViewById(R.id.gridView_ago_photo);
					convertView.setTag(mViewHolder1);
				} else {
					mViewHolder1 = (PhoneHolder) convertView.getTag();
				}
				mViewHolder1.tv_name.setText(fieldLabel);
				// Only the voucherFileId field gets photo paths, using getAddOilBackPaths. Other
				// fields in this row type get only their label.
				if(fieldName.equals("voucherFileId")) {
					final List<String> addOilAgoPaths = sysFieldForm.getAddOilBackPaths();
					if (addOilAgoPaths != null) {
						IamgeDefuatAdapter adapter = new IamgeDefuatAdapter(context, addOilAgoPaths);
						mViewHolder1.gridView_ago_photo.setAdapter(adapter);
					}
					// The counter shows the number of paths out of a limit of 4. For example,
					// three paths give "3/4".
					if (addOilAgoPaths != null)
						mViewHolder1.tv_ago_photo.setText(addOilAgoPaths.size() + "/4");
					// A tapped grid cell opens ImageLookActivity with that path and the "load"
					// flag set to true.
					mViewHolder1.gridView_ago_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							LogDog.e("path = " + addOilAgoPaths.get(position));
							Intent intent = new Intent(context, ImageLookActivity.class);
							intent.putExtra("path", addOilAgoPaths.get(position));
							intent.putExtra("load", true);
							context.startActivity(intent);
						}
					});
				}
				break;
			case VALUE_LEFT_SAN: //隐藏显示listview
				PhoneHolder2 mViewHolder2 = null;
				if (convertView == null) {
					mViewHolder2 = new PhoneHolder2();
					convertView = LayoutInflater.from(context).inflate(R.layout.add_server_item_default, null);//定义布局
					mViewHolder2.tv_name = convertView.findViewById(R.id.tv_name);
					mViewHolder2.view = convertView.findViewById(R.id.view);
					mViewHolder2.layout_add = convertView.findViewById(R.id.layout_add);
					mViewHolder2.view_line = convertView.findViewById(R.id.view_line);
					convertView.setTag(mViewHolder2);
				} else {
					mViewHolder2 = (PhoneHolder2) convertView.getTag();
				}
				mViewHolder2.tv_name.setText(fieldLabel);
				// These are looked up from convertView instead of the holder and passed to
				// notStateCallBack, so the handler receives this row's own list and arrow views.
				final ListView listView = convertView.findViewById(R.id.layout_add);
				final ImageView imageView = convertView.findViewById(R.id.view);
				mViewHolder2.view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (notStateCallBack != null)
							notStateCallBack.notStateClick(position, sysFieldForm, listView, imageView);
					}
				});
				List insuranceReportDetailList = sysMaintainReport.getInsuranceReportDetailList();
				// The nested InsuranceMingXiItemAdapter is attached only for the
				// insuranceReportDetailList field, only while isWX is still true, and only when
				// the report has a detail list.
				if (fieldName.equals("insuranceReportDetailList") && isWX && insuranceReportDetailList != null) {
					isWX = false;
					LogDog.e("fieldName=" + fieldName + "，maintainReportPartList" + insuranceReportDetailList);
					InsuranceMingXiItemAdapter insuranceMingXiItemAdapter = new InsuranceMingXiItemAdapter(insuranceReportDetailList, context);
					mViewHolder2.layout_add.setAdapter(insuranceMingXiItemAdapter);
				// The arrow switches to the up icon only when there is at least one detail line.
				// With an empty list it keeps its current image.
				if(insuranceReportDetailList.size()>0)
					mViewHolder2.view.setImageResource(R.drawable.icon_up);
				}

				if (fieldName.equals("insuranceReportDetailList"))
					mViewHolder2.view_line.setVisibility(View.VISIBLE);
				else
					mViewHolder2.view_line.setVisibility(View.GONE);
				break;
			case VALUE_LEFT_TEXTVIEW: //附件带gridview
				HolderText mViewHolder3 = null;
				if (convertView == null) {
					mViewHolder3 = new HolderText();
					convertView = LayoutInflater.from(context).inflate(R.layout.add_service_itme_phone_default, null);//定义布局
					mViewHolder3.tv_name = convertView.findViewById(R.id.tv_name);
					mViewHolder3.tv_ago_photo = convertView.findViewById(R.id.tv_ago_photo);
					mViewHolder3.gridView_ago_photo = convertView.findViewById(R.id.gridView_ago_photo);
					mViewHolder3.line1=convertView.findViewById(R.id.line1);
					mViewHolder3.line_view = convertView.findViewById(R.id.line_view);
					convertView.setTag(mViewHolder3);
				} else {
					mViewHolder3 = (HolderText) convertView.getTag();
				}
				mViewHolder3.tv_name.setText(fieldLabel);
				LogDog.e( "fieldName = " + fieldName);
				// Attachment rows use getAddOilAgoPaths, unlike the voucher row above, and show
				// the entries through DefaultFileTypeAdapter.
				if(fieldName.equals("pictureFileIds")) {   //附件图片
					final List<String> addOilAgoPaths = sysFieldForm.getAddOilAgoPaths();
					LogDog.e("addOilBackPaths = " + addOilAgoPaths);
					if (addOilAgoPaths != null) {
						DefaultFileTypeAdapter adapter = new DefaultFileTypeAdapter(context, addOilAgoPaths);
						mViewHolder3.gridView_ago_photo.setAdapter(adapter);
					}
					// The counter is out of 10. For example, four attachments give "4/10".
					if (addOilAgoPaths != null)
						mViewHolder3.tv_ago_photo.setText(addOilAgoPaths.size() + "/10");
					mViewHolder3.gridView_ago_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							String s = addOilAgoPaths.get(position);
							LogDog.e( "path = " + s);
							// The check uses contains, not endsWith, so "a.jpg.pdf" also goes to
							// the image viewer. Anything without .png, .jpg or .jpeg is downloaded
							// and opened instead.
							if (s.contains(".png") || s.contains(".jpg") || s.contains(".jpeg")) {
								Intent intent = new Intent(context, ImageLookActivity.class);
								intent.putExtra("path", addOilAgoPaths.get(position));
								intent.putExtra("load", true);
								context.startActivity(intent);
							} else {
								HttpUtils httpUtils = new HttpUtils();
								//外部存储中私有文件存储路径
								File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
								String absolutePath = externalFilesDir.getAbsolutePath();
								// The whole attachment string is appended to the app's external
								// Pictures directory to make the local file name. The same string
								// is also used as the download URL.
								final String locationPath = absolutePath + File.separator + s;
								LogDog.e("locationPath=" + locationPath);
								// Refuses to download when the built path resolves outside the
								// Pictures directory. For example, an entry containing "../" that
								// climbs out of it shows the error toast and returns.
								if (!isInsideDir(externalFilesDir, new File(locationPath))) {
									AbToastUtil.showToast(context, "下载异常");
									return;
								}
								httpUtils.download(s, locationPath, new RequestCallBack<File>() {
									@Override
									public void onSuccess(ResponseInfo<File> responseInfo) {
										CallOtherOpeanFile openFile = new CallOtherOpeanFile();
										openFile.openFile(context, new File(locationPath));
									}

									@Override
									public void onFailure(HttpException e, String s) {
										AbToastUtil.showToast(context, "下载异常");
									}
								});
							}
						}
					});

				}
				// The separator line_view is shown only on the attachment row and hidden on every
				// other field using this layout.
				if (fieldName.equals("pictureFileIds")) {
					LogDog.e("附件");
					mViewHolder3.line_view.setVisibility(View.VISIBLE);
				}else {
					mViewHolder3.line_view.setVisibility(View.GONE);
				}

				break;
			case VALUE_LEFT_SI:
				PhoneHolder3 mViewHolder4 = null;
				if (convertView == null) {
					mViewHolder4 = new PhoneHolder3();
					convertView = LayoutInflater.from(context).inflate(R.layout.textview_default_item, null);//定义布局
					mViewHolder4.tv_name = convertView.findViewById(R.id.tv_name);
					mViewHolder4.et_licheng = convertView.findViewById(R.id.tv_value);
					mViewHolder4.line1=convertView.findViewById(R.id.line1);
					mViewHolder4.ll_info= convertView.findViewById(R.id.ll_info);
					convertView.setTag(mViewHolder4);
				} else {
					mViewHolder4 = (PhoneHolder3) convertView.getTag();
				}
				mViewHolder4.tv_name.setText(fieldLabel);
				// Fills the value TextView, named et_licheng in the holder, with the field's
				// value.
				mViewHolder4.et_licheng.setText(value);
				break;
			case VALUE_LEFT_WU:  // 提示框 自定义
					HolderHintText mViewHolder5 = null;
					if (convertView == null) {
						mViewHolder5 = new HolderHintText();
					convertView = LayoutInflater.from(context).inflate(R.layout.add_hint_item, null);//定义布局
						mViewHolder5.tv_title_hint = convertView.findViewById(R.id.tv_title_hint);
						mViewHolder5.tv_state = convertView.findViewById(R.id.tv_state);
						convertView.setTag(mViewHolder5);
					} else {
						mViewHolder5 = (HolderHintText) convertView.getTag();
					}
					mViewHolder5.tv_title_hint.setText(sysFieldForm.getFieldLabel());
					// The status badge is shown only when the label is exactly the approval status
					// text. For any other label it is hidden, which also clears a badge left on a
					// recycled view.
					if(sysFieldForm.getFieldLabel().equals("审批状态"))
						setStatusText(mViewHolder5.tv_state);
					else
						mViewHolder5.tv_state.setVisibility(View.GONE);
					break;
			case VALUE_LEFT_QI: // 固定数据
				Holder7Text mViewHolder6 = null;
				if (convertView == null) {
					mViewHolder6 = new Holder7Text();
					convertView = LayoutInflater.from(context).inflate(R.layout.service_details_item, null);//定义布局
					mViewHolder6.tv_account = convertView.findViewById(R.id.tv_account);
					mViewHolder6.et_oil_carNumber2 = convertView.findViewById(R.id.et_oil_carNumber2);
					mViewHolder6.line1=convertView.findViewById(R.id.line1);
					convertView.setTag(mViewHolder6);
				} else {
					mViewHolder6 = (Holder7Text) convertView.getTag();
				}
				// Ignores the field's own value. Vehicle name and reporter name come from the
				// report.
				mViewHolder6.et_oil_carNumber2.setText(sysMaintainReport.getVehicleName());
				mViewHolder6.tv_account.setText(sysMaintainReport.getReportUserName());

				// setPadding takes pixels, so this adds 20 px below the row, and the background
				// gives the section its bottom shape.
				convertView.setPadding(0,0,0,20);
				mViewHolder6.line1.setBackground(context.getDrawable(R.drawable.shape_out_car_item_bot));
				break;
			case VALUE_LEFT_BA:  // 多列表显示 固定数据
				Holder8Text mViewHolder7 = null;
				if (convertView == null) {
					mViewHolder7 = new Holder8Text();
					convertView = LayoutInflater.from(context).inflate(R.layout.service_details_shenpi_item, null);//定义布局
					mViewHolder7.myGridView = convertView.findViewById(R.id.mygridView);
					mViewHolder7.line1=convertView.findViewById(R.id.line1);
					convertView.setTag(mViewHolder7);
				} else {
					mViewHolder7 = (Holder8Text) convertView.getTag();
				}
				List delPeopleList = sysMaintainReport.getWkFlowApplyList();
				// Passed to YongCheShenPiAdapter as the approver count, together with the apply
				// list.
				final int totalCount=sysMaintainReport.getTotalCount();//审批人员数量
				// The adapter, bottom padding and bottom background are applied only when the
				// report has an apply list.
				if(delPeopleList!=null) {
					YongCheShenPiAdapter myGridviewAdapter = new YongCheShenPiAdapter(delPeopleList, context,totalCount);
					mViewHolder7.myGridView.setAdapter(myGridviewAdapter);
					convertView.setPadding(0,0,0,20);
					mViewHolder7.line1.setBackground(context.getDrawable(R.drawable.shape_out_car_item_bot));
				}
				LogDog.e("delPeopleList=" + delPeopleList);
				break;
			case VALUE_LEFT_JIU: // btn 2个
				// Final so both button listeners read this row's own opinion EditText.
				final Holder9Text mViewHolder8;
				if (convertView == null) {
					mViewHolder8 = new Holder9Text();
					convertView = LayoutInflater.from(context).inflate(R.layout.service_approver_item, null);//定义布局
					mViewHolder8.line1=convertView.findViewById(R.id.line1);
					mViewHolder8.btn_no = convertView.findViewById(R.id.btn_no);
					mViewHolder8.btn_yes = convertView.findViewById(R.id.btn_yes);
					mViewHolder8.tv_yijian = convertView.findViewById(R.id.tv_yijian);
					convertView.setTag(mViewHolder8);
				} else {
					mViewHolder8 = (Holder9Text) convertView.getTag();
				}
				// Reject path: a blank opinion after trimming stops with a toast, and otherwise
				// the callback gets isOk false and the opinion.
				mViewHolder8.btn_no.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String yijianStr = mViewHolder8.tv_yijian.getText().toString().trim();
						LogDog.e("yijianStr=" + yijianStr);
						if (TextUtils.isEmpty(yijianStr)) {
							ToastUtil.showShortToast(context, "请填写完审批意见后再提交");
							return;
						}
						if (yesStateCallBack != null)
							yesStateCallBack.yesState1Click(false, yijianStr);
					}
				});
				// Approve path: no opinion is required, so the callback may get an empty string
				// with isOk true.
				mViewHolder8.btn_yes.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String yijianStr = mViewHolder8.tv_yijian.getText().toString().trim();
						LogDog.e("yijianStr=" + yijianStr);
						if (yesStateCallBack != null)
							yesStateCallBack.yesState1Click(true, yijianStr);
					}
				});
				convertView.setPadding(0,0,0,20);
				mViewHolder8.line1.setBackground(context.getDrawable(R.drawable.shape_out_car_item_bot));

				break;
			default:
				break;
		}
		return convertView;
	}

	/**
	 * Compares canonical paths, so "..", "." and symlinks are resolved before the prefix test.
	 * Appending the separator stops "/a/bc" from counting as inside "/a/b". An IOException returns
	 * false, so the download is refused.
	 */
	private static boolean isInsideDir(File dir, File target) {
		try {
			String base = dir.getCanonicalPath();
			String path = target.getCanonicalPath();
			return path.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Approve status 1 to 5 each map to a fixed label and colour. Approve status 0 falls back to
	 * verify status 1 to 4. Any other value leaves the label and colour from the layout or the
	 * recycled view.
	 */
	private void setStatusText(TextView tv_state) {
		tv_state.setVisibility(View.VISIBLE);
		int approveStatus = sysMaintainReport.getApproveStatus();
		if (approveStatus == 0) {
			int verifyStatus = sysMaintainReport.getVerifyStatus();
			if (verifyStatus == 1) {
				tv_state.setText("核实中");
				tv_state.setTextColor(context.getResources().getColor(R.color.c266eff));
			} else if (verifyStatus == 2) {
				tv_state.setText("核实通过");
				tv_state.setTextColor(context.getResources().getColor(R.color.c00A822));
			} else if (verifyStatus == 3) {
				tv_state.setText("核实不通过");
				tv_state.setTextColor(context.getResources().getColor(R.color.cFE0101));
			} else if (verifyStatus == 4) {
				tv_state.setText("无需核实");
				tv_state.setTextColor(context.getResources().getColor(R.color.c00A822));
			}
		} else if (approveStatus == 1) {
			tv_state.setText("审批中");
			tv_state.setTextColor(context.getResources().getColor(R.color.c266eff));
		} else if (approveStatus == 2) {
			tv_state.setText("审批通过");
			tv_state.setTextColor(context.getResources().getColor(R.color.c00A822));
		} else if (approveStatus == 3) {
			tv_state.setText("审批不通过");
			tv_state.setTextColor(context.getResources().getColor(R.color.cFE0101));
		} else if (approveStatus == 4) {
			tv_state.setText("已撤销");
			tv_state.setTextColor(context.getResources().getColor(R.color.c771AAD));
		} else if (approveStatus == 5) {
			tv_state.setText("已作废");
			tv_state.setTextColor(context.getResources().getColor(R.color.c793000));
		}
	}

	public void setEditTextCallBack(editTextCallBack editTextCallBack) {
		this.editTextCallBack = editTextCallBack;
	}

	public void setOcrClickCallBack(ocrClickCallBack ocrClickCallBack) {
		this.ocrClickCallBack = ocrClickCallBack;
	}

	public void setRemoveImageCallBack(removeImageCallBack removeImageCallBack) {
		this.removeImageCallBack = removeImageCallBack;
	}

	public void setTakePicClickCallBack(takePicClickCallBack takePicClickCallBack) {
		this.takePicClickCallBack = takePicClickCallBack;
	}

	public void setLookClickCallBack(lookClickCallBack lookClickCallBack) {
		this.lookClickCallBack = lookClickCallBack;
	}

	public void setNotStateCallBack(notStateCallBack notStateCallBack) {
		this.notStateCallBack = notStateCallBack;
	}

	public void setYesStateCallBack(yesStateCallBack yesStateCallBack) {
		this.yesStateCallBack = yesStateCallBack;
	}

	/**
	 * The holder classes each cache the child views of one row layout, filled once at inflate time
	 * and read back through getTag.
	 */
	class Holder {
		private TextView tv_name;
		private TextView tv_value;
		private TextWatcher textWatcher;
		boolean isTextWatcherSet;
		private LinearLayout line1;
	}

	class HolderHintText {
		private TextView tv_title_hint;
		private TextView tv_state;
	}

	class PhoneHolder {
		private TextView tv_name;
		private TextView tv_ago_photo;
		private GridView gridView_ago_photo;
		private LinearLayout line1;
	}

	class Holder7Text {
		private TextView tv_account;
		private TextView et_oil_carNumber2;
		private LinearLayout line1;
	}

	class Holder8Text {
		private MyGridView myGridView;
		private LinearLayout line1;
	}

	class Holder9Text {
		private Button btn_no;
		private Button btn_yes;
		private EditText tv_yijian;
		private LinearLayout line1;
	}

	class PhoneHolder2 {
		private TextView tv_name;
		private ImageView view;
		private NonScrollableListView layout_add;
		private View view_line;
	}

	class HolderText {
		private TextView tv_name;
		private TextView tv_ago_photo;
		private MyGridView gridView_ago_photo;
		private LinearLayout line1;
		private View line_view;
	}

	class PhoneHolder3 {
		private TextView tv_name;
		private TextView et_licheng;
		private TextWatcher textWatcher;
		boolean isTextWatcherSet;
		private LinearLayout line1,ll_info;
	}
	//点击回调事件
	public interface notStateCallBack {
		void notStateClick(int position, SysFieldForm data, ListView listView, ImageView imageView);
	}

	/**
	 * isOk is true from btn_yes and false from btn_no. yijianStr is the trimmed opinion text.
	 */
	public interface yesStateCallBack {
		void yesState1Click(boolean isOk, String yijianStr);
	}

	public interface takePicClickCallBack {
		void takePicClickCallBack(SysFieldForm data);
	}

	public interface lookClickCallBack {
		void lookClick(int position, int agoOrBefore);
	}

	public interface removeImageCallBack {
		void removeImageClick(int position, int k, SysFieldForm data);
	}

	public interface ocrClickCallBack {
		void okClick(int position);
	}

	public interface editTextCallBack {
		void editTextValue(int position, String s);
	}
}
