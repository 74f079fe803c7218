/*
 * Shows a table as list rows, one row per inner list of name/value pairs, with row 0 drawn as a
 * header and later rows as data. The level fixed at construction picks one of two layouts, and
 * both paths in getView share the same ViewHolder. Clicks on most cells pass the row, a cell
 * number and the position to the registered TableHeadClickListener. One data cell per layout
 * instead posts two of the row's values to the server through getDetailDept and shows the returned
 * "orgStr" text in a dialog.
 */
package com.valtevio.car.car_manage;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.valtevio.car.R;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.Utils;
import com.valtevio.jobmanage.library.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class TableTopnStopAdapter extends BaseAdapter {
	/**
	 * Outer list holds the rows and each inner list holds one row's cells; the pair at index 0 of
	 * every row is never displayed.
	 */
	private ArrayList<ArrayList<BasicNameValuePair>> mList;//数据
	private Context context;
	/**
	 * Only 0 and 1 are handled in getView; any other value binds nothing and returns convertView
	 * as passed.
	 */
	private int level;
	/**
	 * May stay null; MyOnClickListener checks it before each call, so clicks do nothing until
	 * setOnHeadClickListener is called.
	 */
	private TableHeadClickListener mListener;
	/**
	 * Read only for the level 0 header, where getOrderBy() and getUpOrDown() have equals called on
	 * them, so both must be non-null then.
	 */
	private TopnStopSearchfieldBean mSearchfieldBean;
	/**
	 * 构造函数
	 */
	public TableTopnStopAdapter(Context context, ArrayList<ArrayList<BasicNameValuePair>> mList, TopnStopSearchfieldBean mSearchfieldBean, int level) {
		// The list is kept by reference, so rows added to it later show after
		// notifyDataSetChanged.
		this.context = context;
		this.mList = mList;
		this.level = level;
		this.mSearchfieldBean = mSearchfieldBean;
	}

	public void setOnHeadClickListener(TableHeadClickListener mListener){
		this.mListener = mListener;
	}
	/**
	 * 总计
	 */
	@Override
	public int getCount() {
		// The count includes the header row at position 0.
		return mList.size();
	}

	/**
	 * 获取列表中对某一行
	 */
	@Override
	public List<BasicNameValuePair> getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when rows are inserted or removed.
		return position;
	}
	/**
	 * One holder shape serves both layouts: level 0 fills tv1 to tv11 and level 1 fills tv1 to
	 * tv18. Because level never changes, a recycled view always carries a holder from the same
	 * layout.
	 */
	public class ViewHolder {
		private LinearLayout ll1, ll2;
	    private TextView tv1;
	    private TextView tv2;
	    private TextView tv3;
	    private TextView tv4;
	    private TextView tv5;
	    private TextView tv6;
	    private TextView tv7;
	    private TextView tv8;
	    private TextView tv9;
	    private TextView tv10;
	    private TextView tv11;
	    private TextView tv12;
	    private TextView tv13;
	    private TextView tv14;
	    private TextView tv15;
	    private TextView tv16;
	    private TextView tv17;
	    private TextView tv18;
	}

	
	/**
	 * Captures the row, a cell number and the position at bind time. The cell number is the
	 * TextView's own number from 1 to 18, not the index of the value shown; in level 0, tv6 shows
	 * value 1 of a data row but reports 6.
	 */
	public class MyOnClickListener implements View.OnClickListener{
		ArrayList<BasicNameValuePair> bean;
		int index;
		int position;
		public MyOnClickListener(ArrayList<BasicNameValuePair> bean, int index, int position){
			this.bean = bean;
			this.index = index;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if(mListener != null){
				mListener.onHeadClick(bean, index, position);
			}
		}
		
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A non-null convertView is reused and its holder is read back from the tag instead of
		// searching the view tree again.
		View view = convertView;
		ViewHolder viewHolder = null;
		
		if (level == 0) {
			if (convertView == null) {
				viewHolder = new ViewHolder();
				// Inflated with a null parent, so root layout params from the XML are not applied
				// by the inflater.
				view = LayoutInflater.from(context).inflate(R.layout.item_table_topn_stop, null);
				viewHolder.ll1 = (LinearLayout) view.findViewById(R.id.ll1);
				viewHolder.ll2 = (LinearLayout) view.findViewById(R.id.ll2);
				viewHolder.tv1 = (TextView) view.findViewById(R.id.tv1_1);
				viewHolder.tv2 = (TextView) view.findViewById(R.id.tv1_2);
				viewHolder.tv3 = (TextView) view.findViewById(R.id.tv1_3);
				viewHolder.tv4 = (TextView) view.findViewById(R.id.tv1_4);
				viewHolder.tv5 = (TextView) view.findViewById(R.id.tv1_5);
				viewHolder.tv6 = (TextView) view.findViewById(R.id.tv2_1);
				viewHolder.tv7 = (TextView) view.findViewById(R.id.tv2_2);
				viewHolder.tv8 = (TextView) view.findViewById(R.id.tv2_3);
				viewHolder.tv9 = (TextView) view.findViewById(R.id.tv2_4);
				viewHolder.tv10 = (TextView) view.findViewById(R.id.tv2_5);
				viewHolder.tv11 = (TextView) view.findViewById(R.id.tv2_6);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			// Declared final so the anonymous click listener below can read this row's values.
			final ArrayList<BasicNameValuePair> bean = mList.get(position);
			// Recycled views can come from either kind of row, so both visibilities are set on
			// every bind. The header shows ll1 and the data rows show ll2.
			if (position == 0) {
				viewHolder.ll1.setVisibility(View.VISIBLE);
				viewHolder.ll2.setVisibility(View.GONE);
				int size = bean.size();
				// Values 1 to 5 go to header cells tv1 to tv5, and index 0 is skipped.
				for (int i=0; i<size; i++) {
					if (i == 0) {
					} else if (i == 1) {
						viewHolder.tv1.setText(bean.get(i).getValue() + "");
					}else if (i == 2) {
						viewHolder.tv2.setText(bean.get(i).getValue() + "");
					}else if (i == 3) {
						viewHolder.tv3.setText(bean.get(i).getValue() + "");
					}else if (i == 4) {
						// Adds an arrow only when the sort field names this column. For example,
						// if getOrderBy() equals the name of pair 4, the value is "Total" and
						// getUpOrDown() is "1", tv4 shows "Total↑"; "0" gives "Total↓", and any
						// other state shows "Total".
						if(mSearchfieldBean.getOrderBy().equals(bean.get(4).getName()) && mSearchfieldBean.getUpOrDown().equals("0")){
							viewHolder.tv4.setText(bean.get(i).getValue() + "↓");
						}else if(mSearchfieldBean.getOrderBy().equals(bean.get(4).getName()) && mSearchfieldBean.getUpOrDown().equals("1")){
							viewHolder.tv4.setText(bean.get(i).getValue() + "↑");
						}else{
							viewHolder.tv4.setText(bean.get(i).getValue() + "");
						}
					}else if (i == 5) {
						// Same arrow rule as column 4, checked against the name of pair 5.
						if(mSearchfieldBean.getOrderBy().equals(bean.get(5).getName()) && mSearchfieldBean.getUpOrDown().equals("0")){
							viewHolder.tv5.setText(bean.get(i).getValue() + "↓");
						}else if(mSearchfieldBean.getOrderBy().equals(bean.get(5).getName()) && mSearchfieldBean.getUpOrDown().equals("1")){
							viewHolder.tv5.setText(bean.get(i).getValue() + "↑");
						}else{
							viewHolder.tv5.setText(bean.get(i).getValue() + "");
						}
					}
				}
			}else{
				viewHolder.ll1.setVisibility(View.GONE);
				viewHolder.ll2.setVisibility(View.VISIBLE);
				int size = bean.size();
				// Data rows put values 1 to 5 into tv6 to tv10.
				for (int i=0; i<size; i++) {
					if (i == 0) {
					} else if (i == 1) {
						viewHolder.tv6.setText(bean.get(i).getValue() + "");
					}else if (i == 2) {
						viewHolder.tv7.setText(bean.get(i).getValue() + "");
					}else if (i == 3) {
						viewHolder.tv8.setText(bean.get(i).getValue() + "");
					}else if (i == 4) {
						viewHolder.tv9.setText(bean.get(i).getValue() + "");
					}else if (i == 5) {
						viewHolder.tv10.setText(bean.get(i).getValue() + "");
					}
				}
				
			}
			
			// Listeners are set again on every bind, so a recycled view reports the row it now
			// shows, not the row it was first built for.
			viewHolder.tv1.setOnClickListener(new MyOnClickListener(bean, 1, position));
			viewHolder.tv2.setOnClickListener(new MyOnClickListener(bean, 2, position));
			viewHolder.tv3.setOnClickListener(new MyOnClickListener(bean, 3, position));
			viewHolder.tv4.setOnClickListener(new MyOnClickListener(bean, 4, position));
			viewHolder.tv5.setOnClickListener(new MyOnClickListener(bean, 5, position));
			viewHolder.tv6.setOnClickListener(new MyOnClickListener(bean, 6, position));
			// tv7 shows value 2 of a data row. It calls getDetailDept with value 8 as id and value
			// 6 as orgId, so the row needs at least 9 pairs when this cell is clicked.
			viewHolder.tv7.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getDetailDept(bean.get(8).getValue(), bean.get(6).getValue());
				}
			});
			viewHolder.tv8.setOnClickListener(new MyOnClickListener(bean, 8, position));
			viewHolder.tv9.setOnClickListener(new MyOnClickListener(bean, 9, position));
			viewHolder.tv10.setOnClickListener(new MyOnClickListener(bean, 10, position));
			viewHolder.tv11.setOnClickListener(new MyOnClickListener(bean, 11, position));
			// Colors are reset on every bind because recycled views keep their old colors. In the
			// header, tv4, tv5, tv9 and tv10 use (0, 148, 200); in data rows, only tv9 and tv10
			// use that color, and every other cell uses (51, 51, 51).
			if(position == 0){
				viewHolder.tv1.setTextColor(Color.rgb(51, 51, 51));
				viewHolder.tv2.setTextColor(Color.rgb(51, 51, 51));
				viewHolder.tv3.setTextColor(Color.rgb(51, 51, 51));
				viewHolder.tv4.setTextColor(Color.rgb(0, 148, 200));
				viewHolder.tv5.setTextColor(Color.rgb(0, 148, 200));
				viewHolder.tv6.setTextColor(Color.rgb(51, 51, 51));
				viewHolder.tv7.setTextColor(Color.rgb(51, 51, 51));
				viewHolder.tv8.setTextColor(Color.rgb(51, 51, 51));
				viewHolder.tv9.setTextColor(Color.rgb(0, 148, 200));
				viewHolder.tv10.setTextColor(Color.rgb(0, 148, 200));
			}else{
				viewHolder.tv1.setTextColor(Color.rgb(51, 51, 51));
				viewHolder.tv2.setTextColor(Color.rgb(51, 51, 51));
				viewHolder.tv3.setTextColor(Color.rgb(51, 51, 51));
				viewHolder.tv4.setTextColor(Color.rgb(51, 51, 51));
				viewHolder.tv5.setTextColor(Color.rgb(51, 51, 51));
				viewHolder.tv6.setTextColor(Color.rgb(51, 51, 51));
				viewHolder.tv7.setTextColor(Color.rgb(51, 51, 51));
				viewHolder.tv8.setTextColor(Color.rgb(51, 51, 51));
				viewHolder.tv9.setTextColor(Color.rgb(0, 148, 200));
				viewHolder.tv10.setTextColor(Color.rgb(0, 148, 200));
			}
			
		} else if (level == 1) {
			if (convertView == null) {
				viewHolder = new ViewHolder();
				// Level 1 uses a second layout with nine header cells, tv1 to tv9, and nine data
				// cells, tv10 to tv18.
				view = LayoutInflater.from(context).inflate(R.layout.item_table_topn_stop2, null);
				viewHolder.ll1 = (LinearLayout) view.findViewById(R.id.ll1);
				viewHolder.ll2 = (LinearLayout) view.findViewById(R.id.ll2);
				viewHolder.tv1 = (TextView) view.findViewById(R.id.tv1_1);
				viewHolder.tv2 = (TextView) view.findViewById(R.id.tv1_2);
				viewHolder.tv3 = (TextView) view.findViewById(R.id.tv1_3);
				viewHolder.tv4 = (TextView) view.findViewById(R.id.tv1_4);
				viewHolder.tv5 = (TextView) view.findViewById(R.id.tv1_5);
				viewHolder.tv6 = (TextView) view.findViewById(R.id.tv1_6);
				viewHolder.tv7 = (TextView) view.findViewById(R.id.tv1_7);
				viewHolder.tv8 = (TextView) view.findViewById(R.id.tv1_8);
				viewHolder.tv9 = (TextView) view.findViewById(R.id.tv1_9);
				viewHolder.tv10 = (TextView) view.findViewById(R.id.tv2_1);
				viewHolder.tv11 = (TextView) view.findViewById(R.id.tv2_2);
				viewHolder.tv12 = (TextView) view.findViewById(R.id.tv2_3);
				viewHolder.tv13 = (TextView) view.findViewById(R.id.tv2_4);
				viewHolder.tv14 = (TextView) view.findViewById(R.id.tv2_5);
				viewHolder.tv15 = (TextView) view.findViewById(R.id.tv2_6);
				viewHolder.tv16 = (TextView) view.findViewById(R.id.tv2_7);
				viewHolder.tv17 = (TextView) view.findViewById(R.id.tv2_8);
				viewHolder.tv18 = (TextView) view.findViewById(R.id.tv2_9);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			final ArrayList<BasicNameValuePair> bean = mList.get(position);
			// The header maps values 1 to 9 onto tv1 to tv9, and unlike level 0 it adds no sort
			// arrows.
			if (position == 0) {
				viewHolder.ll1.setVisibility(View.VISIBLE);
				viewHolder.ll2.setVisibility(View.GONE);
				int size = bean.size();
				for (int i=0; i<size; i++) {
					if (i == 0) {
					} else if (i == 1) {
						viewHolder.tv1.setText(bean.get(i).getValue() + "");
					}else if (i == 2) {
						viewHolder.tv2.setText(bean.get(i).getValue() + "");
					}else if (i == 3) {
						viewHolder.tv3.setText(bean.get(i).getValue() + "");
					}else if (i == 4) {
						viewHolder.tv4.setText(bean.get(i).getValue() + "");
					}else if (i == 5) {
						viewHolder.tv5.setText(bean.get(i).getValue() + "");
					}else if (i == 6) {
						viewHolder.tv6.setText(bean.get(i).getValue() + "");
					}else if (i == 7) {
						viewHolder.tv7.setText(bean.get(i).getValue() + "");
					}else if (i == 8) {
						viewHolder.tv8.setText(bean.get(i).getValue() + "");
					}else if (i == 9) {
						viewHolder.tv9.setText(bean.get(i).getValue() + "");
					}
				}
			}else{
				viewHolder.ll1.setVisibility(View.GONE);
				viewHolder.ll2.setVisibility(View.VISIBLE);
				int size = bean.size();
				// Data rows map values 1 to 9 onto tv10 to tv18.
				for (int i=0; i<size; i++) {
					if (i == 0) {
					} else if (i == 1) {
						viewHolder.tv10.setText(bean.get(i).getValue() + "");
					}else if (i == 2) {
						viewHolder.tv11.setText(bean.get(i).getValue() + "");
					}else if (i == 3) {
						viewHolder.tv12.setText(bean.get(i).getValue() + "");
					}else if (i == 4) {
						viewHolder.tv13.setText(bean.get(i).getValue() + "");
					}else if (i == 5) {
						viewHolder.tv14.setText(bean.get(i).getValue() + "");
					}else if (i == 6) {
						viewHolder.tv15.setText(bean.get(i).getValue() + "");
					}else if (i == 7) {
						viewHolder.tv16.setText(bean.get(i).getValue() + "");
					}else if (i == 8) {
						viewHolder.tv17.setText(bean.get(i).getValue() + "");
					}else if (i == 9) {
						viewHolder.tv18.setText(bean.get(i).getValue() + "");
					}
				}
				
			}
			
			viewHolder.tv1.setOnClickListener(new MyOnClickListener(bean, 1, position));
			viewHolder.tv2.setOnClickListener(new MyOnClickListener(bean, 2, position));
			viewHolder.tv3.setOnClickListener(new MyOnClickListener(bean, 3, position));
			viewHolder.tv4.setOnClickListener(new MyOnClickListener(bean, 4, position));
			viewHolder.tv5.setOnClickListener(new MyOnClickListener(bean, 5, position));
			viewHolder.tv6.setOnClickListener(new MyOnClickListener(bean, 6, position));
			viewHolder.tv7.setOnClickListener(new MyOnClickListener(bean, 7, position));
			viewHolder.tv8.setOnClickListener(new MyOnClickListener(bean, 8, position));
			viewHolder.tv9.setOnClickListener(new MyOnClickListener(bean, 9, position));
			viewHolder.tv10.setOnClickListener(new MyOnClickListener(bean, 10, position));
			viewHolder.tv11.setOnClickListener(new MyOnClickListener(bean, 11, position));
			viewHolder.tv12.setOnClickListener(new MyOnClickListener(bean, 12, position));
			// tv13 shows value 4 of a data row. It calls getDetailDept with value 10 as id and
			// value 2 as orgId, so the row needs at least 11 pairs.
			viewHolder.tv13.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getDetailDept(bean.get(10).getValue(), bean.get(2).getValue());
				}
			});
			viewHolder.tv14.setOnClickListener(new MyOnClickListener(bean, 14, position));
			viewHolder.tv15.setOnClickListener(new MyOnClickListener(bean, 15, position));
			viewHolder.tv16.setOnClickListener(new MyOnClickListener(bean, 16, position));
			viewHolder.tv17.setOnClickListener(new MyOnClickListener(bean, 17, position));
			viewHolder.tv18.setOnClickListener(new MyOnClickListener(bean, 18, position));
			// Every level 1 cell gets the same (51, 51, 51) color, whether header or data.
			viewHolder.tv1.setTextColor(Color.rgb(51, 51, 51));
			viewHolder.tv2.setTextColor(Color.rgb(51, 51, 51));
			viewHolder.tv3.setTextColor(Color.rgb(51, 51, 51));
			viewHolder.tv4.setTextColor(Color.rgb(51, 51, 51));
			viewHolder.tv5.setTextColor(Color.rgb(51, 51, 51));
			viewHolder.tv6.setTextColor(Color.rgb(51, 51, 51));
			viewHolder.tv7.setTextColor(Color.rgb(51, 51, 51));
			viewHolder.tv8.setTextColor(Color.rgb(51, 51, 51));
			viewHolder.tv9.setTextColor(Color.rgb(51, 51, 51));
			viewHolder.tv10.setTextColor(Color.rgb(51, 51, 51));
			viewHolder.tv11.setTextColor(Color.rgb(51, 51, 51));
			viewHolder.tv12.setTextColor(Color.rgb(51, 51, 51));
			viewHolder.tv13.setTextColor(Color.rgb(51, 51, 51));
			viewHolder.tv14.setTextColor(Color.rgb(51, 51, 51));
			viewHolder.tv15.setTextColor(Color.rgb(51, 51, 51));
			viewHolder.tv16.setTextColor(Color.rgb(51, 51, 51));
			viewHolder.tv17.setTextColor(Color.rgb(51, 51, 51));
			viewHolder.tv18.setTextColor(Color.rgb(51, 51, 51));
			
		}
		return view;
	}
	
	/**
	 * Posts orgId, id and the stored user's account and company id as form parameters, then
	 * handles the reply in callbacks after this method returns. A reply with "orgStr" opens a
	 * dialog showing it. An empty or "{}" reply, unparseable JSON, or a request failure each shows
	 * the same failure toast.
	 */
	private void getDetailDept(String id, String orgId){
		// Uses the shared AbHttpUtil instance for the adapter's context.
		final AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(context);			
		AbRequestParams params = new AbRequestParams();
		params.put("orgId", orgId);
		params.put("id", id);
		// The stored OAuth bean is dereferenced at once, so it must be present before any click
		// reaches this call.
		UserBean oAuth = Utils.readOAuth(context);
		params.put("user_account", oAuth.account);
		params.put("companyid", oAuth.companyId);
		mAbHttpUtil.post(Constants.URL_SERVER2 + "/AndroidFaceController/getSupOrg", params, new AbStringHttpResponseListener() {
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onSuccess(int statusCode, String content) {
				// null, "" and "{}" are all treated as no data and go to the failure toast without
				// parsing.
				if (content != null && !content.equals("{}") && !content.equals("")) {
					try {
						JSONObject json = new JSONObject(content);
						// If "orgStr" is missing, this throws JSONException. The failure toast is
						// shown instead of the dialog.
						String orgStr = json.getString("orgStr");
						// The dialog is shown first, and its cancel, message and ok views are
						// looked up from the shown dialog afterwards.
						final CustomDialog dialog = new CustomDialog(context, R.style.customDialog, R.layout.ios_dialog_layout);
						dialog.show();
						TextView leftButton = (TextView) dialog.findViewById(R.id.cancel);
				    	// The left button is the cancel view, labelled with its text here.
				    	leftButton.setText("取消");
				    	TextView tv = (TextView) dialog.findViewById(R.id.tv_message);
				    	// The server's orgStr text becomes the dialog message.
				    	tv.setText(orgStr);
				    	TextView btnRight = (TextView) dialog.findViewById(R.id.ok);
				    	btnRight.setText("确定");
				    	// Both buttons only dismiss the dialog and trigger no further action.
				    	btnRight.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
				    	leftButton.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						
					} catch (JSONException e) {
						// A parse error, including a missing "orgStr", ends here and shows the
						// same toast as an empty reply.
						e.printStackTrace();
						AbToastUtil.showToast(context, "获取失败");
					}
					
				}else{
					AbToastUtil.showToast(context, "获取失败");
				}
			}
			
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// Network or HTTP failures show the same toast as an empty or unparseable reply,
				// so the user cannot tell these cases apart.
				AbToastUtil.showToast(context, "获取失败");
			}
			@Override
			public void onFinish() {
			}
		});
	}
}
