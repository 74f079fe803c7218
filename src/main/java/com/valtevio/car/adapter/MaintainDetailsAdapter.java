/*
 * Renders a read-only maintenance report detail screen as a ListView of mixed rows. Each
 * SysFieldForm in the list picks one of ten row layouts through its type, and the shared
 * SysUpkeepReport supplies header, parts, work-hour, approver and status data. getView switches on
 * the type, inflates and tags a per-type holder on first use and rebinds it on recycled views.
 * Attachment taps open images in ImageLookActivity, or download other files into the app's
 * external pictures directory before handing them to another app. Expand arrows and approve/reject
 * buttons report back to the host through callback interfaces set after construction, while the
 * isWX/isGS flags carry state across binds.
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valtevio.car.ImageLookActivity;
import com.valtevio.car.R;
import com.valtevio.car.car.SysFieldForm;
import com.valtevio.car.car.SysUpkeepReport;
import com.valtevio.car.car.SysUpkeepReportItem;
import com.valtevio.car.car.SysUpkeepReportPart;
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

/**
 * Each row's layout is chosen by SysFieldForm.getType(). ListView hands a recycled convertView
 * only to rows of the same view type, which is what makes the holder casts in getView valid.
 */
public class MaintainDetailsAdapter extends BaseAdapter {
	/**
	 * Row type codes returned by getType(). They span 0 to 9 with no gaps, matching TYPE_COUNT.
	 */
	public static final int VALUE_LEFT_TEXT=1;
	public static final int VALUE_LEFT_TEXTVIEW=3;
	public static final int VALUE_LEFT_BA=8; //申批人
	public static final int VALUE_LEFT_QI=7; //详情头
	public static final int VALUE_TIME_TIP=0;
	public static final int VALUE_LEFT_LIU=6; //工时明细
	public static final int VALUE_LEFT_WU=5; //结果
	public static final int VALUE_LEFT_JIU=9; //同意，不同意
	public static final int VALUE_LEFT_SAN =2;
	public static final int VALUE_LEFT_SI =4;
	/**
	 * Must stay one above the largest type code. The adapter framework requires every value from
	 * getItemViewType to lie between 0 and getViewTypeCount() - 1.
	 */
	public static final int TYPE_COUNT = 10;//类型个数
	/**
	 * Rows in display order, read directly on every call. Changes to this list show up once the
	 * host calls notifyDataSetChanged.
	 */
	List<SysFieldForm> list;
	Context context;
	/**
	 * Set false on the first bind that attaches the parts adapter, and isGS on the first that
	 * attaches the work-hour adapter. Nothing in this class sets them back to true.
	 */
	private boolean isWX = true ;
	private boolean isGS = true ;
	/**
	 * The single report whose header, parts, work-hour items, approvers and statuses feed several
	 * row types, unlike rows that read only their own SysFieldForm.
	 */
	private SysUpkeepReport sysMaintainReport;
	private UserBean userBean;
	private notStateCallBack notStateCallBack;
	private lookClickCallBack lookClickCallBack;
	private editTextCallBack editTextCallBack;
	private ocrClickCallBack ocrClickCallBack;
	private removeImageCallBack removeImageCallBack;
	private takePicClickCallBack takePicClickCallBack;
	private yesStateCallBack yesStateCallBack;
	/**
	 * The list and report are kept by reference. userBean is read once here from the saved OAuth
	 * data for the given context.
	 */
	public MaintainDetailsAdapter(List<SysFieldForm> list, SysUpkeepReport sysMaintainReport,Context context) {
		this.list= list;
		this.context = context ;
		this.sysMaintainReport = sysMaintainReport ;
		this.userBean = Utils.readOAuth(context);
	}


	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Delegates straight to the row's own type code, so the list content, not the position,
	 * decides the layout.
	 */
	@Override
	public int getItemViewType(int pos) {
		SysFieldForm enty = list.get(pos);
		return enty.getType();
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Label, value, field name and show flag are read for every row, though each case below
		// uses only some of them.
		SysFieldForm enty = list.get(position);
		enty.getRequiredFlag();
		int type = getItemViewType(position);
		final String value = enty.getValue();
		final String name = enty.getFieldLabel();
		String fieldName = enty.getFieldName();
		int showFlag = enty.getShowFlag();
		switch (type) {
			// Plain label/value row. showFlag 0 hides line1 and any other value shows it; both
			// branches are needed because a recycled view may arrive with either visibility.
			case VALUE_TIME_TIP:
				Holder holder ;
				View view1 = convertView;
				// Children are inflated and looked up only for a fresh view. A recycled view
				// brings its holder in the tag, which avoids repeated findViewById calls; every
				// case below follows this pattern.
				if (convertView == null) {
					holder = new Holder();
					view1 = LayoutInflater.from(context).inflate(R.layout.textview_default_item2,null);
					holder.tv_name = (TextView) view1.findViewById(R.id.tv_name);
					holder.tv_value = (TextView) view1.findViewById(R.id.tv_value);
					holder.line1 = (LinearLayout) view1.findViewById(R.id.line1);
					view1.setTag(holder);
				} else {
					holder = (Holder) view1.getTag();
				}
				holder.tv_name.setText(name);
				LogDog.e("fieldLabel = " + name+",value = " + value);
				holder.tv_value.setText(value);
				if(showFlag == 0){
					holder.line1.setVisibility(View.GONE);
				}else{
					holder.line1.setVisibility(View.VISIBLE);
				}
				return view1;
			//附件
			case VALUE_LEFT_TEXT:

				PhoneHolder viewHolder ;
				View view = convertView;
				if (convertView == null) {
					viewHolder = new PhoneHolder();
					view = LayoutInflater.from(context).inflate(R.layout.add_oil_itme_phone_default,null);
					viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
					viewHolder.tv_ago_photo = (TextView) view.findViewById(R.id.tv_ago_photo);
					viewHolder.gridView_ago_photo = (GridView) view.findViewById(R.id.gridView_ago_photo);
					view.setTag(viewHolder);
				} else {
					viewHolder = (PhoneHolder) view.getTag();
				}
				viewHolder.tv_name.setText(name);

				// 加载照片的地址数组
				if (fieldName.equals("voucherFileId")) {
					final List<String> addOilAgoPaths = enty.getAddOilBackPaths();
					//加载照片
					if (addOilAgoPaths != null) {
						IamgeDefuatAdapter imagePublishAdapter1 = new IamgeDefuatAdapter(context, addOilAgoPaths);
						viewHolder.gridView_ago_photo.setAdapter(imagePublishAdapter1);
					}

					if (addOilAgoPaths != null) {
						viewHolder.tv_ago_photo.setText(addOilAgoPaths.size() + "/4");
					}
					// position1 indexes the same list the grid adapter shows, so a tap opens that
					// exact path in the image viewer with load set to true.
					viewHolder.gridView_ago_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
							LogDog.e("path = " +addOilAgoPaths.get(position1));
							Intent intent = new Intent(context, ImageLookActivity.class);
							intent.putExtra("path", addOilAgoPaths.get(position1));
							intent.putExtra("load", true);
							context.startActivity(intent);
						}
					});
				}
				return view;
			case VALUE_LEFT_TEXTVIEW:
				HolderText viewHolderText;
				View convertView1 = convertView;
				if (convertView == null) {
					viewHolderText = new HolderText();
					convertView1 = LayoutInflater.from(context).inflate(R.layout.add_service_itme_phone_default,null);
					viewHolderText.tv_name = (TextView) convertView1.findViewById(R.id.tv_name);
					viewHolderText.tv_ago_photo = (TextView) convertView1.findViewById(R.id.tv_ago_photo);
					viewHolderText.gridView_ago_photo = (MyGridView) convertView1.findViewById(R.id.gridView_ago_photo);
					viewHolderText.line1 = (LinearLayout) convertView1.findViewById(R.id.line1);
					viewHolderText.line_view= convertView1.findViewById(R.id.line_view);
					convertView1.setTag(viewHolderText);
				} else {
					viewHolderText = (HolderText) convertView1.getTag();
				}
				viewHolderText.tv_name.setText(name);
				LogDog.e("fieldName = " + fieldName);
				// 加载照片的地址数组
				if (fieldName.equals("pictureFileIds")) {
					final List<String> addOilBackPaths = enty.getAddOilAgoPaths();
					LogDog.e("addOilBackPaths = " + addOilBackPaths);
					//加载照片
					if (addOilBackPaths != null) {
						DefaultFileTypeAdapter imagePublishAdapter2 =
								new DefaultFileTypeAdapter(context, addOilBackPaths);
						viewHolderText.gridView_ago_photo.setAdapter(imagePublishAdapter2);
					}
					if (addOilBackPaths != null) {
						viewHolderText.tv_ago_photo.setText(addOilBackPaths.size() + "/10");
					}
					viewHolderText.gridView_ago_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							String path = addOilBackPaths.get(position);
							LogDog.e("path = " + path);
							// The extension check is a case-sensitive substring test on the whole
							// path. For example, a.jpg opens in the viewer, while a.pdf or
							// scan.PNG takes the download branch.
							if(path.contains(".png") || path.contains(".jpg") || path.contains(".jpeg")){
								Intent intent = new Intent(context, ImageLookActivity.class);
								intent.putExtra("path",addOilBackPaths.get(position));
								intent.putExtra("load",true);
								context.startActivity(intent);
							}else{
								// 非图片附件先下载到本地，再交给其他应用打开
								HttpUtils httpUtils = new HttpUtils();
								// path serves both as the address passed to HttpUtils.download and
								// as the relative file name under the app-specific pictures
								// directory.
								File downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
								final String locationPath = downloadDir.getAbsolutePath() + File.separator + path;

								LogDog.e("locationPath=" + locationPath);
								// Nothing is written when the joined path, once resolved, lands
								// outside the download directory, for example a name holding ../
								// segments. The same toast as a failed download is shown.
								if (!isInsideDir(downloadDir, new File(locationPath))) {
									AbToastUtil.showToast(context,"下载异常");
									return;
								}
								httpUtils.download(path, locationPath,new RequestCallBack<File>() {

									@Override
									public void onSuccess(ResponseInfo<File> responseInfo) {
										// Runs once the download callback reports success for
										// locationPath, then passes that file to
										// CallOtherOpeanFile so another app can open it.
										CallOtherOpeanFile callOtherOpeanFile = new CallOtherOpeanFile();
										callOtherOpeanFile.openFile(context,new File(locationPath));
									}

									@Override
									public void onFailure(HttpException e, String s) {
										AbToastUtil.showToast(context,"下载异常");
									}
								});


							}
						}
					});
				} else {
					// Clears the adapter, counter and listener so a recycled row that last showed
					// attachments shows none for this field.
					viewHolderText.gridView_ago_photo.setAdapter(null);
					viewHolderText.tv_ago_photo.setText("");
					viewHolderText.gridView_ago_photo.setOnItemClickListener(null);
				}

				// The separator is shown only for the attachment field. It is hidden otherwise
				// because recycled views keep their last visibility.
				if(fieldName.equals("pictureFileIds")){
					LogDog.e("附件");
					viewHolderText.line_view.setVisibility(View.VISIBLE);
				}else{
					viewHolderText.line_view.setVisibility(View.GONE);
				}
				return convertView1;
			// Expandable parts row. The arrow hands the position, row data, inner list and arrow
			// to notStateCallBack, which decides how to expand or collapse; a tap does nothing if
			// no callback is set.
			case VALUE_LEFT_SAN:
				PhoneHolder2 viewHolder2 ;
				View convertView2 = convertView;
				if (convertView == null) {
					viewHolder2 = new PhoneHolder2();
					convertView2 = LayoutInflater.from(context).inflate(R.layout.add_server_item_default,null);
					viewHolder2.tv_name = (TextView) convertView2.findViewById(R.id.tv_name);
					viewHolder2.view = (ImageView) convertView2.findViewById(R.id.view);
					viewHolder2.layout_add = (NonScrollableListView) convertView2.findViewById(R.id.layout_add);
					convertView2.setTag(viewHolder2);
				} else {
					viewHolder2 = (PhoneHolder2) convertView2.getTag();
				}
				viewHolder2.tv_name.setText(name);

				// These lookups return the same views already held in viewHolder2, so the callback
				// receives the list and arrow belonging to this row.
				final ListView listView = (ListView) convertView2.findViewById(R.id.layout_add);
				ImageView imageView = (ImageView) convertView2.findViewById(R.id.view);
				viewHolder2.view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (notStateCallBack != null) {
							notStateCallBack.notStateClick(position, enty, listView, imageView);
						}
					}
				});

				//维修项目配件
				List<SysUpkeepReportPart> maintainReportPartList = sysMaintainReport.getSysUpkeepReportPartList();
				// isWX is set to false on the first bind that finds a non-null parts list and is
				// never reset in this class. The parts adapter is attached on that bind and again
				// whenever the row view does not already hold one; other binds leave the list as it is.
				if (fieldName.equals("sysUpkeepReportPartList") && (isWX || !(viewHolder2.layout_add.getAdapter() instanceof MaintainMingXiItemAdapter))) {
					if (maintainReportPartList != null) {
						isWX = false;
					LogDog.e("fieldName=" + fieldName + "，maintainReportPartList" + maintainReportPartList);
						viewHolder2.layout_add.setAdapter(new MaintainMingXiItemAdapter(maintainReportPartList,context));
						// The arrow switches to icon_up only when the list has entries. An empty
						// list leaves the icon as the layout or the last bind set it.
						if(maintainReportPartList.size()>0){
							viewHolder2.view.setImageResource(R.drawable.icon_up);
						}
					}
				}
				return convertView2;
			// Label/value row with no visibility logic, so line1 and ll_info keep whatever state
			// the layout gives them.
			case VALUE_LEFT_SI:
				PhoneHolder3 viewHolder3 ;
				View convertView3 = convertView;
				if (convertView == null) {
					viewHolder3 = new PhoneHolder3();
					convertView3 = LayoutInflater.from(context).inflate(R.layout.textview_default_item,null);
					viewHolder3.tv_name = (TextView) convertView3.findViewById(R.id.tv_name);
					viewHolder3.et_licheng = (TextView) convertView3.findViewById(R.id.tv_value);
					viewHolder3.line1 = (LinearLayout) convertView3.findViewById(R.id.line1);
					viewHolder3.ll_info = (LinearLayout) convertView3.findViewById(R.id.ll_info);
					convertView3.setTag(viewHolder3);
				} else {
					viewHolder3 = (PhoneHolder3) convertView3.getTag();
				}
				viewHolder3.tv_name.setText(name);
				viewHolder3.et_licheng.setText(value);


				return convertView3;
			//审核结果
			case VALUE_LEFT_WU:
				HolderHintText viewHolder5 ;
				View convertView5 = convertView;
				if (convertView == null) {
					viewHolder5 = new HolderHintText();
					convertView5 = LayoutInflater.from(context).inflate(R.layout.add_hint_item,null);
					viewHolder5.tv_title_hint = (TextView) convertView5.findViewById(R.id.tv_title_hint);
					viewHolder5.tv_state = (TextView) convertView5.findViewById(R.id.tv_state);
					convertView5.setTag(viewHolder5);
				} else {
					viewHolder5 = (HolderHintText) convertView5.getTag();
				}
				viewHolder5.tv_title_hint.setText(enty.getFieldLabel());
				// Only the row labelled 审批状态 shows the status badge. Any other label hides
				// tv_state, and setStatusText makes it visible again when the view is rebound to
				// the status row.
				if(enty.getFieldLabel().equals("审批状态")){
					setStatusText(viewHolder5.tv_state);
				}else{
					viewHolder5.tv_state.setVisibility(View.GONE);
				}
				return convertView5;
			//工时项目配件
			case VALUE_LEFT_LIU:
				PhoneHolder2 viewHolder6 ;
				View convertView6 = convertView;
				if (convertView == null) {
					viewHolder6 = new PhoneHolder2();
					convertView6 = LayoutInflater.from(context).inflate(R.layout.add_server_item_default,null);
					viewHolder6.tv_name = (TextView) convertView6.findViewById(R.id.tv_name);
					viewHolder6.view = (ImageView) convertView6.findViewById(R.id.view);
					viewHolder6.layout_add = (NonScrollableListView) convertView6.findViewById(R.id.layout_add);
					viewHolder6.line_view2 = convertView6.findViewById(R.id.view_line);
					convertView6.setTag(viewHolder6);
				} else {
					viewHolder6 = (PhoneHolder2) convertView6.getTag();
				}
				viewHolder6.tv_name.setText(name);

				final ListView container = (ListView) convertView6.findViewById(R.id.layout_add);
				ImageView imageView2 = (ImageView) convertView6.findViewById(R.id.view);
				viewHolder6.view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (notStateCallBack != null) {
							notStateCallBack.notStateClick(position, enty, container, imageView2);
						}
					}
				});
				List<SysUpkeepReportItem> maintainReportItemList = sysMaintainReport.getSysUpkeepReportItemList();
				// Same rule as the parts row: isGS goes false after the first non-null item list,
				// and the item adapter is attached again only to a row view that lacks one.
				if (fieldName.equals("sysUpkeepReportItemList") && (isGS || !(viewHolder6.layout_add.getAdapter() instanceof BYGongShiMingXiItemAdapter))) {
					if (maintainReportItemList != null) {
						isGS = false;
					LogDog.e("fieldName=" + fieldName + ",maintainReportItemList=" + maintainReportItemList);
						viewHolder6.layout_add.setAdapter(new BYGongShiMingXiItemAdapter(maintainReportItemList,context));
						if(maintainReportItemList.size()>0){
							viewHolder6.view.setImageResource(R.drawable.icon_up);
						}

						// The outer condition already requires sysUpkeepReportItemList, so
						// line_view2 is shown whenever the item adapter is attached here.
						if(fieldName.equals("sysUpkeepReportItemList")){
							LogDog.e("工时明细设置背景20dp=");
							viewHolder6.line_view2.setVisibility(View.VISIBLE);
						}else{
							viewHolder6.line_view2.setVisibility(View.GONE);
						}
					}
				}
				return convertView6;
			//详情头
			case VALUE_LEFT_QI:
				Holder7Text viewHolder7;
				View view7=convertView;
				if (convertView == null) {
					viewHolder7 = new Holder7Text();
					view7 = LayoutInflater.from(context).inflate(R.layout.service_details_item,null);
					viewHolder7.tv_account = (TextView) view7.findViewById(R.id.tv_account);
					viewHolder7.et_oil_carNumber2 = (TextView) view7.findViewById(R.id.et_oil_carNumber2);
					viewHolder7.line1 = (LinearLayout) view7.findViewById(R.id.line1);
					view7.setTag(viewHolder7);
				} else {
					viewHolder7 = (Holder7Text) view7.getTag();
				}
				// Header values come from the report, not from this row's SysFieldForm, so every
				// header row shows the same vehicle and reporter.
				viewHolder7.et_oil_carNumber2.setText(sysMaintainReport.getVehicleName()); //车牌号
				viewHolder7.tv_account.setText(sysMaintainReport.getReportUserName());//报修人
				// setPadding takes pixels, so this adds 20 px below the card. context.getDrawable
				// requires API level 21 or later.
				view7.setPadding(0,0,0,20);
				viewHolder7.line1.setBackground(context.getDrawable(R.drawable.shape_out_car_item_bot));
				return view7;
			//申批人头
			case VALUE_LEFT_BA:
				List delPeopleList;
				Holder8Text viewHolder8;
				View view8=convertView;
				if (convertView == null) {
					viewHolder8 = new Holder8Text();
					view8 = LayoutInflater.from(context).inflate(R.layout.service_details_shenpi_item,null);
					viewHolder8.myGridView = (MyGridView) view8.findViewById(R.id.mygridView);
					viewHolder8.line1 = (LinearLayout) view8.findViewById(R.id.line1);
					view8.setTag(viewHolder8);
				} else {
					viewHolder8 = (Holder8Text) view8.getTag();
				}
				// Approvers come from the report's workflow list, and totalCount is passed along
				// to YongCheShenPiAdapter. A null list leaves the grid with whatever adapter the
				// view already had.
				delPeopleList = sysMaintainReport.getWkFlowApplyList();
				int totalCount = sysMaintainReport.getTotalCount();//申批人总数
				if(delPeopleList!=null){
					YongCheShenPiAdapter yongCheAdapter = new YongCheShenPiAdapter(delPeopleList, context,totalCount);
					viewHolder8.myGridView.setAdapter(yongCheAdapter);
				}
				LogDog.e("delPeopleList=" + delPeopleList);
				view8.setPadding(0,0,0,20);
				viewHolder8.line1.setBackground(context.getDrawable(R.drawable.shape_out_car_item_bot));
				return view8;
			//同意，不同意
			case VALUE_LEFT_JIU:
				Holder9Text viewHolder9;
				View view9=convertView;
				if (convertView == null) {
					viewHolder9 = new Holder9Text();
					view9 = LayoutInflater.from(context).inflate(R.layout.service_approver_item,null);
					viewHolder9.line1 = (LinearLayout) view9.findViewById(R.id.line1);
					viewHolder9.btn_no = (Button) view9.findViewById(R.id.btn_no);
					viewHolder9.btn_yes = (Button) view9.findViewById(R.id.btn_yes);

					viewHolder9.tv_yijian = (EditText) view9.findViewById(R.id.tv_yijian);

					view9.setTag(viewHolder9);
				} else {
					viewHolder9 = (Holder9Text) view9.getTag();
				}
				// Both listeners are replaced on every bind, so they read the opinion box of the
				// view being shown. Rejection requires a non-empty trimmed opinion: three spaces
				// trim to empty and only show a toast.
				viewHolder9.btn_no.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String yijianStr = viewHolder9.tv_yijian.getText().toString().trim();
						LogDog.e("yijianStr=" + yijianStr);
						if(TextUtils.isEmpty(yijianStr)){
							ToastUtil.showShortToast(context,"请填写完审批意见后再提交");
							return;
						}
						if(yesStateCallBack!=null){
							yesStateCallBack.yesState1Click(false,yijianStr);
						}
					}
				});
				// Approval sends true with the trimmed opinion and has no empty check, so the
				// opinion may be an empty string. Rejection sends false.
				viewHolder9.btn_yes.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String yijianStr = viewHolder9.tv_yijian.getText().toString().trim();
						LogDog.e("yijianStr=" + yijianStr);

						if(yesStateCallBack!=null){
							yesStateCallBack.yesState1Click(true,yijianStr);
						}
					}
				});
				view9.setPadding(0,0,0,20);
				viewHolder9.line1.setBackground(context.getDrawable(R.drawable.shape_out_car_item_bot));
				return view9;
			// Type codes with no case return the passed convertView as it is.
			default:
				return convertView;
		}
	}
	/**
	 * Compares canonical paths, which resolve .. segments and symbolic links. The target must
	 * begin with the directory plus a separator, so the directory itself or a sibling such as
	 * Pictures2 fails. For example, base /x/Pictures with name a/../../b resolves to /x/b and is
	 * rejected; an IOException also yields false.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * approveStatus 1 to 5 each map to a label and colour, and 0 defers to verifyStatus 1 to 4.
	 * For example, approve 0 with verify 2 shows 核实通过 in c00A822. Any other combination makes the
	 * view visible but leaves the text and colour from its previous bind.
	 */
	private void setStatusText(TextView tv_state) {
		tv_state.setVisibility(View.VISIBLE);
		int approveStatus = sysMaintainReport.getApproveStatus();//审批状态(1:审批中 2:审批通过 3:审批不通过 4:已撤销 5:已作废)
		if (approveStatus == 0) {
			int verifyStatus = sysMaintainReport.getVerifyStatus();//核实状态（1:核实中 2:核实通过 3:核实不通过 4:无需核实）
			if (verifyStatus == 1) {
				tv_state.setText("核实中");
				tv_state.setTextColor(context.getResources().getColor(R.color.c266eff));
			}else if (verifyStatus == 2) {
				tv_state.setText("核实通过");
				tv_state.setTextColor(context.getResources().getColor(R.color.c00A822));
			}else if (verifyStatus == 3) {
				tv_state.setText("核实不通过");
				tv_state.setTextColor(context.getResources().getColor(R.color.cFE0101));
			}else if (verifyStatus == 4) {
				tv_state.setText("无需核实");
				tv_state.setTextColor(context.getResources().getColor(R.color.c00A822));
			}
		}else if (approveStatus == 1) {
			tv_state.setText("审批中");
			tv_state.setTextColor(context.getResources().getColor(R.color.c266eff));
		}else if (approveStatus == 2) {
			tv_state.setText("审批通过");
			tv_state.setTextColor(context.getResources().getColor(R.color.c00A822));
		}else if (approveStatus == 3) {
			tv_state.setText("审批不通过");
			tv_state.setTextColor(context.getResources().getColor(R.color.cFE0101));
		}else if (approveStatus == 4) {
			tv_state.setText("已撤销");
			tv_state.setTextColor(context.getResources().getColor(R.color.c771AAD));
		}else if (approveStatus == 5) {
			tv_state.setText("已作废");
			tv_state.setTextColor(context.getResources().getColor(R.color.c793000));
		}
	}
	public void setEditTextCallBack(MaintainDetailsAdapter.editTextCallBack editTextCallBack) {
		this.editTextCallBack = editTextCallBack;
	}
	/**
	 * Contract for reporting a typed value together with an integer, stored through the setter
	 * above.
	 */
	public interface editTextCallBack{
		void editTextValue(int localX,String value);
	}
	/**
	 * Contract for reporting a tap with an integer argument, stored through setOcrClickCallBack.
	 */
	public interface ocrClickCallBack{
		void okClick(int x);
	}

	public void setOcrClickCallBack(MaintainDetailsAdapter.ocrClickCallBack ocrClickCallBack) {
		this.ocrClickCallBack = ocrClickCallBack;
	}

	/**
	 * View holders, one class per row layout, stored in each inflated view's tag. A recycled
	 * view's tag is cast back to the class its type uses, so a type must never switch holder
	 * class.
	 */
	class Holder9Text{
		private LinearLayout line1;
		private Button btn_no;
		private Button btn_yes;
		private EditText tv_yijian;
	}
	class Holder8Text{
		private LinearLayout line1;
		private MyGridView myGridView;
	}


	class Holder7Text{
		private TextView tv_account;
		private TextView et_oil_carNumber2;
		private LinearLayout line1;
	}
	class  HolderHintText{
		private TextView tv_title_hint;
		private TextView tv_state;
	}

	class  Holder{
		private TextView tv_name;
		private TextView tv_value;
		boolean isTextWatcherSet;
		private TextWatcher textWatcher;
		private LinearLayout line1;
	}
	class  HolderText{
		private TextView tv_name;
		private TextView tv_ago_photo;
		private MyGridView gridView_ago_photo;
		private LinearLayout line1;
		private View line_view;
	}

	class  PhoneHolder{
		private TextView tv_name;
		private TextView tv_ago_photo;
		private GridView gridView_ago_photo;
		private LinearLayout line1;
	}
	/**
	 * Shared by the parts and work-hour rows. line_view2 is assigned only in the work-hour case,
	 * so it stays null in parts-row holders.
	 */
	class  PhoneHolder2{
		private TextView tv_name;
		private ImageView view;
		private NonScrollableListView layout_add;
		private View line_view2;
	}
	class  PhoneHolder3{
		private TextView tv_name;
		private TextView et_licheng;
		private LinearLayout line1;
		private LinearLayout ll_info;
		boolean isTextWatcherSet;
		private TextWatcher textWatcher;
	}

	public void setLookClickCallBack(MaintainDetailsAdapter.lookClickCallBack lookClickCallBack) {
		this.lookClickCallBack = lookClickCallBack;
	}

	/**
	 * Contract taking two integers, stored through setLookClickCallBack.
	 */
	public interface lookClickCallBack{
		void lookClick(int x,int y);
	}

	public void setNotStateCallBack(MaintainDetailsAdapter.notStateCallBack notStateCallBack) {
		this.notStateCallBack = notStateCallBack;
	}

	/**
	 * Receives the row position, its form, the row's inner ListView and its arrow icon, so the
	 * host can toggle the list and swap the icon itself.
	 */
	public interface notStateCallBack {
		void notStateClick(int x,SysFieldForm enty, ListView listView, ImageView iv);
	}
	/**
	 * The boolean is true from the approve button and false from the reject button. opinion is the
	 * trimmed text of the opinion box.
	 */
	public interface yesStateCallBack {
		void yesState1Click(boolean isNoAdopt,String opinion);
	}

	public void setYesStateCallBack(MaintainDetailsAdapter.yesStateCallBack yesStateCallBack) {
		this.yesStateCallBack = yesStateCallBack;
	}

	/**
	 * Appends one inflated part row to the layout and to list, then rebinds every row in list.
	 * list and the report's list must line up by index, since view i reads entry i of the report.
	 */
	private void addPartsView(LinearLayout layout_add, ImageView view, List<View> list, int flag) {
		View inflate = LayoutInflater.from(context).inflate(R.layout.service_parts_item_default, null, false);
		layout_add.addView(inflate);
		list.add(inflate);
		initPartsViewMethod(layout_add, view,list,flag);
	}

	/**
	 * flag 0 binds parts from getSysUpkeepReportPartList, and any other value binds work-hour
	 * items. The arrow shows icon_right for an empty list and icon_up otherwise.
	 */
	private void initPartsViewMethod(LinearLayout layout_add, ImageView view,List<View> list, int flag) {
		if(list.size() ==0){
			view.setImageResource(R.drawable.icon_right);
		}else{
			view.setImageResource(R.drawable.icon_up);
		}
		for(int i= 0;i<list.size();i++){
			View partsView = list.get(i);
			TextView tv_title = (TextView) partsView.findViewById(R.id.tv_title);
			if(flag == 0)
				tv_title.setText("配件名称");
			else
				tv_title.setText("工时项目");
			TextView tv_number = (TextView) partsView.findViewById(R.id.tv_number);
			TextView edit_name = (TextView) partsView.findViewById(R.id.edit_name);
			TextView edit_number = (TextView) partsView.findViewById(R.id.edit_number);
			TextView edit_price = (TextView) partsView.findViewById(R.id.edit_price);
			TextView edit_sum = (TextView) partsView.findViewById(R.id.edit_sum);
			TextView edit_dis = (TextView) partsView.findViewById(R.id.edit_dis);
			TextView edit_discounts = (TextView) partsView.findViewById(R.id.edit_discounts);
			TextView edit_receipts = (TextView) partsView.findViewById(R.id.edit_receipts);
			// Concatenating with "" turns each value into text. This way an int never reaches
			// setText(int), which treats its argument as a resource id.
			if(flag == 0){
				SysUpkeepReportPart maintainReportPart = sysMaintainReport.getSysUpkeepReportPartList().get(i);
				edit_name.setText(maintainReportPart.getPartName());
				edit_number.setText(""+maintainReportPart.getNumber());
				edit_price.setText(""+maintainReportPart.getPartCost());
				edit_sum.setText(""+maintainReportPart.getTotalMoney());
				edit_dis.setText(""+maintainReportPart.getDiscountRate());
				edit_discounts.setText(""+maintainReportPart.getDiscountMoney());
				edit_receipts.setText(""+maintainReportPart.getPayMoney());
			}else{
				SysUpkeepReportItem maintainReportItem = sysMaintainReport.getSysUpkeepReportItemList().get(i);
				edit_name.setText(maintainReportItem.getItemName());
				edit_number.setText(""+maintainReportItem.getNumber());
				edit_price.setText(""+maintainReportItem.getItemCost());
				edit_sum.setText(""+maintainReportItem.getTotalMoney());
				edit_dis.setText(""+maintainReportItem.getDiscountRate());
				edit_discounts.setText(""+maintainReportItem.getDiscountMoney());
				edit_receipts.setText(""+maintainReportItem.getPayMoney());
			}
			// Rows are numbered from 1, so three views read 1, 2 and 3.
			tv_number.setText(""+(i+1));
		}
	}

	/**
	 * Sizes a ListView to its full content. Each item is built fresh and measured with the list
	 * width as an upper bound and an unbounded height, since a spec of 0 means UNSPECIFIED; then
	 * one divider is added between each pair of items. For example, three 100 px items with a 2 px
	 * divider give 300 + 2 * 2 = 304 px.
	 */
	private void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		// Without an adapter there is nothing to measure, so the current height is kept.
		if (adapter == null) {
			return;
		}

		int totalHeight = 0;
		int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
				View.MeasureSpec.AT_MOST);
		for (int i = 0; i < adapter.getCount(); i++) {
			View listItem = adapter.getView(i, null, listView);
			listItem.measure(desiredWidth, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		LogDog.e(listView);
		LogDog.e(totalHeight);
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
		listView.setLayoutParams(params);
		// requestLayout makes the new height take effect on the next layout pass.
		listView.requestLayout();
	}

	public void setRemoveImageCallBack(MaintainDetailsAdapter.removeImageCallBack removeImageCallBack) {
		this.removeImageCallBack = removeImageCallBack;
	}

	/**
	 * Contract carrying a row position, an integer and the row's form, stored through
	 * setRemoveImageCallBack.
	 */
	public interface removeImageCallBack{
		void removeImageClick(int position, int x, SysFieldForm enty);
	}

	public void setTakePicClickCallBack(MaintainDetailsAdapter.takePicClickCallBack takePicClickCallBack) {
		this.takePicClickCallBack = takePicClickCallBack;
	}

	/**
	 * Contract carrying the row's form, stored through setTakePicClickCallBack.
	 */
	public interface takePicClickCallBack{
		void takePicClickCallBack(SysFieldForm enty);
	}

}
