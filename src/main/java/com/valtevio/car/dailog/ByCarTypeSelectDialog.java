/*
 * Shows a drill-down picker over a flat list of Approval entries, linked from each parentId to an
 * id, and fills a text view with the chosen vehicle. The constructor builds the first visible
 * level in nameSet. Tapping an expandable row pushes it onto the approvals stack, raises tier and
 * replaces nameSet with its child entries and the vehicle rows from its CarBean list. The return
 * icon pops one level and rebuilds nameSet from mList. Confirm accepts only a non-expandable row
 * held in mApproval, hands it to the callback and stores it in approvalList[number].
 */
package com.valtevio.car.dailog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.valtevio.car.R;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.paidanbean.CarBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择车辆专用的dialog
 */


public class ByCarTypeSelectDialog extends Dialog {

	private Context mContext;
	// 确定、返回和关闭按钮
	private ImageView mCloseImg;
	private ImageView iv_return;
	private Button mSureBtn;
	private ListView mListView; // 展示的listview
	private BaseAdapter adapter;
	private boolean isBeClick = false;
	/**
	 * Index within nameSet of the last tapped row; getPosition returns it and it is passed to
	 * onItemSelectedListener.
	 */
	int position1;
	private TextView spCarType;// 选择的名字对应的textview
	private TextView deptTextView;
	/**
	 * Seeded from the target text view, so the value already shown there is highlighted when the
	 * dialog opens; rows are matched by name, not by position.
	 */
	private String currentSelectItemName;// 当前选中的item
	private String currentSelectDepName;  // 当前选中的部门名称

	/**
	 * Full flat tree supplied by the caller; every level shown is rebuilt from it by matching
	 * parentId against id.
	 */
	private List<Approval> mList; // 数据集
	private List<Approval> upName;
	/**
	 * Rows currently displayed; the adapter reads this list directly, so each change must be
	 * followed by notifyDataSetChanged.
	 */
	private List<Approval> nameSet = new ArrayList<Approval>(); // 装 传入数据集
	/**
	 * Last tapped row; confirm needs it non-null and non-expandable.
	 */
	private Approval mApproval;

	/**
	 * Drill-down depth; 0 is the starting level, where the return icon is hidden.
	 */
	private int tier; // 当前层级
	/**
	 * Stack of expanded entries, where index tier-1 is the entry whose children are shown.
	 */
	private List<Approval> approvals = new ArrayList<Approval>();
	AdapterView.OnItemSelectedListener onItemSelectedListener;
	/**
	 * One slot per mList entry; confirm writes at index number, so number must be below
	 * mList.size().
	 */
	private Approval[] approvalList;
	private String time;
	private int number;
	/**
	 * When true, confirm first checks the vehicle alias with the server before accepting; the
	 * constructor sets it false.
	 */
	private boolean carWorkType;
	private TextView tv_message;

	/**
	 * For each top-level entry (parentId "-1") its direct children are added; e.g. A(id 1, parent
	 * -1), B(parent 1), C(parent 1) gives nameSet [B, C].
	 */
	public ByCarTypeSelectDialog(Context context, int number, List<Approval> list, TextView spCarType) {
		super(context, R.style.custom_dialog2);
		this.mContext = context;
		LogDog.i("ByCarTypeSelectDialog");
		this.mList = list;
		this.approvalList= new Approval[mList.size()];
		// 取出顶层（父id为-1）条目的id，把它的直接下级放入展示集合
		for (int i = 0; i < mList.size(); i++) {
			String superId2 = mList.get(i).getParentId();
			String id = "";
			if (superId2.equals("-1")){
				id = mList.get(i).getId();
			}
			LogDog.i("parentId="+superId2);
			for (int j = 0; j < mList.size(); j++) {
				if (id.equals(mList.get(j).getParentId())){
					nameSet.add(mList.get(j));
				}
			}
		}

		this.carWorkType=false;
		this.number=number;
		this.spCarType=spCarType;
		currentSelectItemName=spCarType.getText().toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initView, because findViewById looks inside it.
		setContentView(R.layout.bycar_singleselect_dialog); // 在这里修改对话框样式

		WindowManager.LayoutParams params = getWindow().getAttributes();

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		params.dimAmount = 0.7f;
		getWindow().setAttributes(params);

		setCanceledOnTouchOutside(false);
		LogDog.i("onCreate");

		// Order matters: views first, then the adapter bound to mListView, then the listeners, and
		// only then the height code below, which calls adapter.getView.
		initView();

		initListViewData();

		initEvent();
		//判定显示条目的数量 设置listview高度
		if (nameSet.size() >= 4) {
			View listViewItem = adapter.getView(0, null, mListView);
			listViewItem.measure(0,0);
			int measuredHeight = listViewItem.getMeasuredHeight();
			Log.e( "initView: ",measuredHeight+""  );
			// 高度取6个条目的高度
			int listViewHeight = listViewItem.getMeasuredHeight() * 6;
			ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
			layoutParams.height = listViewHeight;
			mListView.setLayoutParams(layoutParams);
		}else {
			View listViewItem = adapter.getView(0, null, mListView);

			listViewItem.measure(0,0);
			int measuredHeight = listViewItem.getMeasuredHeight();
			// 高度取数据集条数乘以单个条目的高度
			int listViewHeight =nameSet.size() * listViewItem.getMeasuredHeight();

			LogDog.e("initView: "+listViewItem.getHeight());
			ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
			layoutParams.height = listViewHeight;
			mListView.setLayoutParams(layoutParams);
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Sizing runs only when focus is gained, after the window has been attached.
		if (!hasFocus) {
			return;
		}
		setHeight();

	}

	private void setHeight() {
		Window window = getWindow();
		DisplayMetrics d = mContext.getResources().getDisplayMetrics();
		WindowManager.LayoutParams p = window.getAttributes();
		// 宽度为屏幕的百分之80，条目多于5个时高度也为百分之80
		p.width = (int) (d.widthPixels * 0.8);

		LogDog.i("attributes.width="+p.width);
		LogDog.i("attributes.height="+p.height);
		List<Approval> section = nameSet;
		if (section != null&&section.size()>5){
			p.height = (int) (d.heightPixels * 0.8);
		}
		window.setAttributes(p);
	}

	/**
	 * Called after every row tap because nameSet may have changed; with more than 5 rows it also
	 * resets the list to six measured rows, and otherwise the list height is left as is.
	 */
	private void setDialogHeight() {
		Window window = getWindow();
		DisplayMetrics d = mContext.getResources().getDisplayMetrics();
		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.width = (int) (d.widthPixels * 0.8);


		LogDog.i("attributes.width="+attributes.width);
		LogDog.i("attributes.height="+attributes.height);
		List<Approval> section = nameSet;
		if (section != null&&section.size()>5){
			attributes.height = (int) (d.heightPixels * 0.8);
			// 重新设置Listview的高度
			View listViewItem = adapter.getView(0, null, mListView);
			listViewItem.measure(0,0);
			int measuredHeight = listViewItem.getMeasuredHeight();
			LogDog.i("listViewHeight:"+measuredHeight);
			int listViewHeight = measuredHeight* 6 ;
			ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
			layoutParams.height = listViewHeight;
			mListView.setLayoutParams(layoutParams);
		}
		LogDog.i("attributes.height="+attributes.height);
		window.setAttributes(attributes);
	}

	/**
	 * 初始化ListView数据
	 */
	private void initListViewData() {
		// getItem and getItemId return placeholders, so click handling reads nameSet.get(position)
		// itself.
		adapter = new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder mViewHolder;
				if (convertView == null) {
					mViewHolder = new ViewHolder();
					convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_singleselect_dialog_item, parent, false);
					Log.e("getView: ",convertView.getMeasuredHeight()+"" );
					mViewHolder.iv = (ImageView) convertView.findViewById(R.id.iv1);
					mViewHolder.tv = (TextView) convertView.findViewById(R.id.tv1);
					convertView.setTag(mViewHolder);
				} else {
					mViewHolder = (ViewHolder) convertView.getTag();
				}
					String name = "";
					// A position past the end yields an empty name, which lets onCreate measure
					// row 0 even when nameSet is empty.
					if (position<=nameSet.size()-1){
						name=nameSet.get(position).getName();
					}
				// Every row whose name equals the current selection is highlighted, so rows with
				// equal names light up together.
				if (name.equals(currentSelectItemName)) {
					mViewHolder.iv.setSelected(true);
					mViewHolder.tv.setSelected(true);
				} else {
					mViewHolder.iv.setSelected(false);
					mViewHolder.tv.setSelected(false);
				}
					mViewHolder.tv.setText(name);

				return convertView;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public int getCount() {
					int size = nameSet.size();
				return size;
			}
		};


		mListView.setAdapter(adapter);
	}

	class ViewHolder {
		ImageView iv;
		TextView tv;
	}

	/**
	 * Available only after onCreate has run initView; setting a click listener on it replaces the
	 * confirm handler below.
	 */
	public Button getSureBtn() {
		return mSureBtn;
	}

	public String getCurrentSelectItemName() {
		return currentSelectItemName;
	}
	public int getPosition() {
		return position1;
	}

	// 初始化控件
	private void initView() {
		mCloseImg = (ImageView) findViewById(R.id.single_select_close_btn);
		iv_return = (ImageView) findViewById(R.id.iv_return);
		mSureBtn = (Button) findViewById(R.id.single_select_sure_btn);
		mListView = (ListView) findViewById(R.id.singselect_list);
		tv_message = (TextView) findViewById(R.id.tv_message);

	}

	private void initEvent() {
		mCloseImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		iv_return.setOnClickListener(new android.view.View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (tv_message.getVisibility() == View.VISIBLE){
					tv_message.setVisibility(View.GONE);
				}

				// 层级记录不足时直接返回
				if (approvals.size()<tier-1){
					return;
				}
				// Element tier-1 is the entry whose children are shown; its parentId names the
				// level to return to, e.g. approvals [A, B] with B under A gives A.id.
				String superId=approvals.get(tier-1).getParentId();
				LogDog.i(approvals.get(tier-1).getName());
				LogDog.i(superId);
				nameSet.clear();
				for (int i = 0; i < mList.size(); i++) {
					Approval approval = mList.get(i);
					// The rebuilt level keeps only expandable entries with the same parent;
					// vehicle rows are restored from the parent's car list below.
					if (superId.equals(approval.getParentId())&&approval.getClickExpand()){
						nameSet.add(approval);
					}
				}
				// Vehicle rows are restored only when returning to a level below the first, since
				// the starting level was built without them.
				if (tier > 1) {
					addCarRows(superId);
				}

				// When the stack holds exactly tier entries the top is dropped, otherwise the
				// entry at index tier.
				if (approvals.size()==tier){
					approvals.remove(tier-1);
				}else {
					approvals.remove(tier);
				}

				tier -= 1;
				LogDog.i( "tier=" + tier);
				// 返回按钮消失
				if (tier == 0) {
					iv_return.setVisibility(View.GONE);
				}


				adapter.notifyDataSetChanged();



			}
		});

		// 点击确认回复值
		mSureBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The name alone is not enough: it may come from the text view while no row has
				// been tapped, and then mApproval is null and the vehicle toast appears.
				if (currentSelectItemName == null || currentSelectItemName.equals("")) {
					Toast.makeText(mContext, "您当前未选择任何项", Toast.LENGTH_SHORT).show();
					return;
				} else {
					if (mApproval == null||mApproval.getClickExpand()){
						ToastUtil.showShortToast(mContext,"请选择具体的车辆");
						return;
					}
					if (carWorkType){
						// Remote path: on code 200 the superName is written to the text view, the
						// row is stored and the dialog closes; any other code shows the server's
						// msg and keeps the dialog open.
						getcarNumber(mApproval.getSuperName(), new AbStringHttpResponseListener() {
							@Override
							public void onStart() {

							}
							@Override
							public void onFinish() {

							}
							@Override
							public void onSuccess(int statusCode, String content) {
								LogDog.i("车辆工作记录:"+content);
								try {
									LogDog.i("onSuccess: "+content);
									JSONObject obj = new JSONObject(content);
									int code = obj.getInt("code");
									if (code==200){
										 obj.getString("data");
										tv_message.setVisibility(View.GONE);
										Approval approval = mApproval;
										spCarType.setText(mApproval.getSuperName());
										LogDog.i(mApproval);
										approvalList[number]=approval;
										dismiss();
									}else {
										tv_message.setVisibility(View.VISIBLE);
										tv_message.setText(obj.getString("msg"));

									}

								} catch (JSONException e) {
									e.printStackTrace();
									LogDog.e("获取车辆别名:"+e.getLocalizedMessage());
								}

							}

							@Override
							public void onFailure(int statusCode, String content, Throwable e) {

							}
						});
					}else {
						// Local path: the callback sees the row before it is stored and the dialog
						// is dismissed.
						Approval approval = mApproval;
						if (confirmCallBack!=null)
							confirmCallBack.confirm(approval);
						LogDog.i(approval );
						approvalList[number]=approval;
						dismiss();

					}



				}
				// Reached only when neither early return fires; on the remote path this runs
				// before the response arrives. It passes a null parent and a fixed id of 11.
				if (onItemSelectedListener!=null){
					onItemSelectedListener.onItemSelected(null,v,position1,11L);
				}

			}
		});

		// 点击条目确定选中哪个
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (tv_message.getVisibility() == View.VISIBLE){
					tv_message.setVisibility(View.GONE);
				}
				// Read before nameSet is replaced, so position refers to the level that was
				// tapped.
				Approval approval = nameSet.get(position);
				mApproval = approval;
				LogDog.i(approval);

				// 点击可展开的条目 层数+1
				if (approval.getClickExpand()) {
					approvals.add(approval);
					upName = new ArrayList<>();
					upName.addAll(nameSet);
					iv_return.setVisibility(View.VISIBLE);
					LogDog.i( "tier=" + tier);
					tier += 1;
					LogDog.i("tier=" + tier);
				}
				List<Approval> approvales= new ArrayList<>();
				// 收集下级组织和具体车辆
				if (approval.getClickExpand()) {
					for (int i = 0; i < mList.size(); i++) {
						Approval approval1 = mList.get(i);
						if (approval.getId().equals(approval1.getParentId())){
							approvales.add(approval1);
						}
					}
					List<CarBean> carBeanList = approval.getCarBeanList();
					if (carBeanList!=null){
						for (int i = 0; i < carBeanList.size(); i++) {
							Approval apd=new Approval();
							 CarBean bean=carBeanList.get(i);
							apd.setName(bean.getVehicleCard());
							apd.setAlias(bean.getVehicleCardtTwo());
							apd.setVehicleType(bean.getVehicleType());
							apd.setBrand(bean.getBrand());
							apd.setVehicleId(bean.getVehicleId());
							approvales.add(apd);

						}
					}

				}

				// 展开后没有可选的下级时提示
				if (approval.getClickExpand()&&approvales.size()==0){
					ToastUtil.showShortToast(mContext,"当前组织无可选车辆");
					approvals.remove(approvals.size() - 1);
					tier -= 1;
					if (tier == 0) {
						iv_return.setVisibility(View.GONE);
					}
					adapter.notifyDataSetChanged();
					return;
				}


				// Tapping a non-expandable row leaves the level unchanged and only moves the
				// highlight.
				if (approval.getClickExpand()){
					nameSet.clear();
					nameSet.addAll(approvales);
				}
				String name = approval.getName();
				currentSelectItemName = name;
				LogDog.i("点击:"+currentSelectItemName);
				currentSelectDepName = approval.getSuperName();
				setDialogHeight();
				adapter.notifyDataSetChanged();

				// Saved last; confirming uses mApproval, since a back press rebuilds nameSet.
				position1 = position;

			}
		});
	}


	public AdapterView.OnItemSelectedListener getOnItemSelectedListener() {
		return onItemSelectedListener;
	}

	public void setOnItemSelectedListener(
			AdapterView.OnItemSelectedListener onItemSelectedListener) {
		this.onItemSelectedListener = onItemSelectedListener;
	}

	@Override
	public void show() {

		// Re-reads the text view on each show, so a value changed elsewhere is highlighted when
		// the dialog reopens.
		currentSelectItemName = spCarType.getText().toString();
		super.show();
	}

	/**
	 * Receives the chosen row on the local confirm path.
	 */
	public interface confirmCallBack{
		void confirm(Approval map);
	}

	private confirmCallBack confirmCallBack;

	public  void setConfirmCallBack(confirmCallBack confirmCallBack){
		this.confirmCallBack=confirmCallBack;
	}
	/**
	 * Appends vehicle rows for every entry whose id equals parentId, using the same field mapping
	 * as the tap handler.
	 */
	private void addCarRows(String parentId) {
		for (int i = 0; i < mList.size(); i++) {
			Approval parent = mList.get(i);
			List<CarBean> carBeanList = parent.getCarBeanList();
			if (parentId.equals(parent.getId()) && carBeanList != null) {
				for (int j = 0; j < carBeanList.size(); j++) {
					CarBean bean = carBeanList.get(j);
					Approval apd = new Approval();
					apd.setName(bean.getVehicleCard());
					apd.setAlias(bean.getVehicleCardtTwo());
					apd.setVehicleType(bean.getVehicleType());
					apd.setBrand(bean.getBrand());
					apd.setVehicleId(bean.getVehicleId());
					nameSet.add(apd);
				}
			}
		}
	}

	/**
	 * Sends a GET with the alias; queryDate is added only when time is non-empty, and the result
	 * goes to the given listener.
	 */
	private void getcarNumber(String link, final AbStringHttpResponseListener listener) {
		// 获取请求工具实例
		AbHttpUtil httpUtil = AbHttpUtil.getInstance(mContext);
		// 设置请求参数
		AbRequestParams params = new AbRequestParams();
		params.put("alias",link);
		if (!time.isEmpty()){
			params.put("queryDate",time);
			LogDog.i("time="+time);
		}
		// 请求地址
		String url = Constants.URL_SERVER2 + "api/system/car/record/getAndAnalysisVehicleByAlias";
		// 执行请求
		httpUtil.get( url, params, listener);
	}

}
