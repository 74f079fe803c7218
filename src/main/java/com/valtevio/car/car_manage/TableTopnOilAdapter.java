/*
 * Shows a table through a BaseAdapter in which each list entry is a row of name/value pairs: entry
 * 0 is the header and every later entry is a data row. getView makes one of two cell groups
 * visible for each position and fills up to nine cells from pair indices 1–9, so index 0 is never
 * displayed. For header columns 4–9 it adds a sort arrow taken from the shared search bean, and it
 * sets every cell's text color again on each call. Every cell except tv11 passes its clicks to the
 * registered TableHeadClickListener with a cell number and the position; tv11 instead posts a
 * request and shows the returned organisation text in a dialog.
 */
package com.valtevio.car.car_manage;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.Utils;
import com.valtevio.jobmanage.library.dialog.CustomDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆统计适配器
 */
public class TableTopnOilAdapter extends BaseAdapter {
	private Context context;
	/**
	 * One inner list per table row. The adapter keeps the caller's list object, so getCount and
	 * getView read its current contents each time they run.
	 */
	private ArrayList<ArrayList<BasicNameValuePair>> mList;	
	/**
	 * Stays null until setOnHeadClickListener is called, and clicks are dropped while it is null.
	 */
	private TableHeadClickListener mListener;
	/**
	 * Holds the caller's object, so a change the caller makes to its sort column or direction
	 * shows up the next time the header row is bound.
	 */
	private TopnOilSearchfieldBean mSearchfieldBean;
	
	public TableTopnOilAdapter(Context context,ArrayList<ArrayList<BasicNameValuePair>> mList, TopnOilSearchfieldBean mSearchfieldBean){
		this.context = context;
		this.mList = mList;
		this.mSearchfieldBean = mSearchfieldBean;
	}
	
	/**
	 * This can be called before or after the list is shown, because MyOnClickListener reads the
	 * field when the click happens, not when the cell is bound.
	 */
	public void setOnHeadClickListener(TableHeadClickListener mListener){
		this.mListener = mListener;
	}
	
	@Override
	public int getCount(){
		return mList.size();
	}

	@Override
	public List<BasicNameValuePair> getItem(int position){
		return mList.get(position);
	}

	@Override
	public long getItemId(int position){
		// Ids are plain positions, so a row's id changes whenever rows before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		final ViewHolder viewHolder;
		// Lookups happen only on inflation; later calls get the same cells back from the
		// ViewHolder tag.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_table_topn_oil, null);
			viewHolder.ll1   = (LinearLayout)convertView.findViewById(R.id.ll1);
			viewHolder.ll2   = (LinearLayout)convertView.findViewById(R.id.ll2);
			//第一行
			viewHolder.tv1   = (TextView)convertView.findViewById(R.id.tv1_1);
			viewHolder.tv2   = (TextView)convertView.findViewById(R.id.tv1_2);
			viewHolder.tv3   = (TextView)convertView.findViewById(R.id.tv1_3);
			viewHolder.tv4   = (TextView)convertView.findViewById(R.id.tv1_4);
			viewHolder.tv5   = (TextView)convertView.findViewById(R.id.tv1_5);
			viewHolder.tv6   = (TextView)convertView.findViewById(R.id.tv1_6);
			viewHolder.tv7   = (TextView)convertView.findViewById(R.id.tv1_7);
			viewHolder.tv8   = (TextView)convertView.findViewById(R.id.tv1_8);
			viewHolder.tv9   = (TextView)convertView.findViewById(R.id.tv1_9);
			//第二行
			viewHolder.tv10  = (TextView)convertView.findViewById(R.id.tv2_1);
			viewHolder.tv11  = (TextView)convertView.findViewById(R.id.tv2_2);
			viewHolder.tv12  = (TextView)convertView.findViewById(R.id.tv2_3);
			viewHolder.tv13  = (TextView)convertView.findViewById(R.id.tv2_4);
			viewHolder.tv14  = (TextView)convertView.findViewById(R.id.tv2_5);
			viewHolder.tv15  = (TextView)convertView.findViewById(R.id.tv2_6);
			viewHolder.tv16  = (TextView)convertView.findViewById(R.id.tv2_7);
			viewHolder.tv17  = (TextView)convertView.findViewById(R.id.tv2_8);
			viewHolder.tv18  = (TextView)convertView.findViewById(R.id.tv2_9);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();	
		}
		
		// Declared final because the tv11 click handler reads pairs 1 and 9 from it when clicked,
		// long after getView returns.
		final ArrayList<BasicNameValuePair> bean = mList.get(position);
		// Header row: pair index n goes to tv(n), and only columns 4–9 can carry a sort arrow;
		// columns 1–3 always show the plain value.
		if(position == 0){
			viewHolder.ll1.setVisibility(View.VISIBLE);
			viewHolder.ll2.setVisibility(View.GONE);
			int size = bean.size();
			for(int i = 0;i<size;i++){
				if(i != 0){
					if(i == 1){
						viewHolder.tv1.setText(""+bean.get(i).getValue());	
					}else if(i ==2){
						viewHolder.tv2.setText(""+bean.get(i).getValue());	
					}else if(i ==3){
						viewHolder.tv3.setText(""+bean.get(i).getValue());	
					}else if(i==4){
						// The search bean's orderBy is compared with the pair's name, not its
						// value. For example, if orderBy equals the name at index 4 and upOrDown
						// is "0", tv4 shows value+"↓". With "1" it shows value+"↑", and with any
						// other direction or column name it shows the bare value.
						if(mSearchfieldBean.getOrderBy().equals(bean.get(4).getName())&&mSearchfieldBean.getUpOrDown().equals("0")){
							viewHolder.tv4.setText(bean.get(i).getValue()+"↓");	
						}else if(mSearchfieldBean.getOrderBy().equals(bean.get(4).getName())&&mSearchfieldBean.getUpOrDown().equals("1")){
							viewHolder.tv4.setText(bean.get(i).getValue()+"↑");	
						}else{
							viewHolder.tv4.setText(""+bean.get(i).getValue());
						}
					}else if(i ==5){
						if(mSearchfieldBean.getOrderBy().equals(bean.get(5).getName())&&mSearchfieldBean.getUpOrDown().equals("0")){
							viewHolder.tv5.setText(bean.get(i).getValue()+"↓");	
						}else if(mSearchfieldBean.getOrderBy().equals(bean.get(5).getName())&&mSearchfieldBean.getUpOrDown().equals("1")){
							viewHolder.tv5.setText(bean.get(i).getValue()+"↑");	
						}else{
							viewHolder.tv5.setText(""+bean.get(i).getValue());	
						}
					}else if(i ==6){
						if(mSearchfieldBean.getOrderBy().equals(bean.get(6).getName())&&mSearchfieldBean.getUpOrDown().equals("0")){
							viewHolder.tv6.setText(bean.get(i).getValue()+"↓");	
						}else if(mSearchfieldBean.getOrderBy().equals(bean.get(6).getName())&&mSearchfieldBean.getUpOrDown().equals("1")){
							viewHolder.tv6.setText(bean.get(i).getValue()+"↑");	
						}else{
							viewHolder.tv6.setText(""+bean.get(i).getValue());	
						}	
					}else if(i ==7){
						if(mSearchfieldBean.getOrderBy().equals(bean.get(7).getName())&&mSearchfieldBean.getUpOrDown().equals("0")){
							viewHolder.tv7.setText(bean.get(i).getValue()+"↓");	
						}else if(mSearchfieldBean.getOrderBy().equals(bean.get(7).getName())&&mSearchfieldBean.getUpOrDown().equals("1")){
							viewHolder.tv7.setText(bean.get(i).getValue()+"↑");	
						}else{
							viewHolder.tv7.setText(""+bean.get(i).getValue());	
						}		
					}else if(i ==8){
						if(mSearchfieldBean.getOrderBy().equals(bean.get(8).getName())&&mSearchfieldBean.getUpOrDown().equals("0")){
							viewHolder.tv8.setText(bean.get(i).getValue()+"↓");	
						}else if(mSearchfieldBean.getOrderBy().equals(bean.get(8).getName())&&mSearchfieldBean.getUpOrDown().equals("1")){
							viewHolder.tv8.setText(bean.get(i).getValue()+"↑");	
						}else{
							viewHolder.tv8.setText(""+bean.get(i).getValue());	
						}
					}else if(i ==9){
						if(mSearchfieldBean.getOrderBy().equals(bean.get(9).getName())&&mSearchfieldBean.getUpOrDown().equals("0")){
							viewHolder.tv9.setText(bean.get(i).getValue()+"↓");	
						}else if(mSearchfieldBean.getOrderBy().equals(bean.get(9).getName())&&mSearchfieldBean.getUpOrDown().equals("1")){
							viewHolder.tv9.setText(bean.get(i).getValue()+"↑");	
						}else{
							viewHolder.tv9.setText(""+bean.get(i).getValue());
						}	
					}	
				}
			}
		}else{
			// Data row: pair index n goes to tv(n+9). Values at indices 1–4 are also logged, 5–7
			// are rounded by setFormat, and 8–9 are shown as they are.
			viewHolder.ll1.setVisibility(View.GONE);
			viewHolder.ll2.setVisibility(View.VISIBLE);
			int size = bean.size();
			
			for(int i = 0;i<size;i++){
				if(i != 0){
					if(i == 1){
						LogDog.e(bean.get(i).getValue());
						viewHolder.tv10.setText(""+bean.get(i).getValue());
					}else if(i ==2){
						LogDog.e(bean.get(i).getValue());
						viewHolder.tv11.setText(""+bean.get(i).getValue());	
					}else if(i ==3){
						LogDog.e(bean.get(i).getValue());
						viewHolder.tv12.setText(""+bean.get(i).getValue());
					}else if(i ==4){
						LogDog.e(bean.get(i).getValue());
						viewHolder.tv13.setText(""+bean.get(i).getValue());	
					}else if(i ==5){
						// setFormat is called on raw server text here, so any value at indices 5–7
						// that is not a decimal number, an empty string included, makes new
						// BigDecimal throw NumberFormatException.
						viewHolder.tv14.setText(setFormat(bean.get(i).getValue()));
					}else if(i ==6){
						viewHolder.tv15.setText(setFormat(bean.get(i).getValue()));	
					}else if(i ==7){
						viewHolder.tv16.setText(setFormat(bean.get(i).getValue()));
					}else if(i ==8){
						viewHolder.tv17.setText(""+bean.get(i).getValue());	
					}else if(i ==9){
						viewHolder.tv18.setText(""+bean.get(i).getValue());	
					}
				}
			}
		}
		// The index passed is a cell number from 1 to 18, not a pair index: header cell n holds
		// pair n, and data cell n holds pair n−9 (tv14 shows pair 5). Listeners are attached to
		// both groups on every row, even though one group is GONE.
		viewHolder.tv1.setOnClickListener(new MyOnClickListener(bean,1,position));	
		viewHolder.tv2.setOnClickListener(new MyOnClickListener(bean,2,position));
		viewHolder.tv3.setOnClickListener(new MyOnClickListener(bean,3,position));
		viewHolder.tv4.setOnClickListener(new MyOnClickListener(bean,4,position));
		viewHolder.tv5.setOnClickListener(new MyOnClickListener(bean,5,position));
		viewHolder.tv6.setOnClickListener(new MyOnClickListener(bean,6,position));
		viewHolder.tv7.setOnClickListener(new MyOnClickListener(bean,7,position));
		viewHolder.tv8.setOnClickListener(new MyOnClickListener(bean,8,position));
		viewHolder.tv9.setOnClickListener(new MyOnClickListener(bean,9,position));
		viewHolder.tv10.setOnClickListener(new MyOnClickListener(bean,10,position));
		// tv11 is the data cell for pair index 2.
		viewHolder.tv11.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This cell does not go to the head-click listener. Index 9 (the row's dept_id) is
				// sent as "id" and index 1 as "orgId".
				getDetailDept(bean.get(9).getValue(), bean.get(1).getValue());
			}
		});
		viewHolder.tv12.setOnClickListener(new MyOnClickListener(bean,12,position));
		viewHolder.tv13.setOnClickListener(new MyOnClickListener(bean,13,position));
		viewHolder.tv14.setOnClickListener(new MyOnClickListener(bean,14,position));
		viewHolder.tv15.setOnClickListener(new MyOnClickListener(bean,15,position));
		viewHolder.tv16.setOnClickListener(new MyOnClickListener(bean,16,position));
		viewHolder.tv17.setOnClickListener(new MyOnClickListener(bean,17,position));
		viewHolder.tv18.setOnClickListener(new MyOnClickListener(bean,18,position));
		// Header cells 4–9 are drawn blue and every other cell dark gray. Each cell's color is set
		// on every call so that a recycled view never keeps the colors it had as a header.
		if(position == 0){
			viewHolder.tv1.setTextColor(Color.rgb(51, 51, 51));
			viewHolder.tv2.setTextColor(Color.rgb(51, 51, 51));
			viewHolder.tv3.setTextColor(Color.rgb(51, 51, 51));
			viewHolder.tv4.setTextColor(Color.rgb(0, 148, 200));
			viewHolder.tv5.setTextColor(Color.rgb(0, 148, 200));
			viewHolder.tv6.setTextColor(Color.rgb(0, 148, 200));
			viewHolder.tv7.setTextColor(Color.rgb(0, 148, 200));
			viewHolder.tv8.setTextColor(Color.rgb(0, 148, 200));
			viewHolder.tv9.setTextColor(Color.rgb(0, 148, 200));
			
			viewHolder.tv10.setTextColor(Color.rgb(51, 51, 51));
			viewHolder.tv11.setTextColor(Color.rgb(51, 51, 51));
			viewHolder.tv12.setTextColor(Color.rgb(51, 51, 51));
			viewHolder.tv13.setTextColor(Color.rgb(51, 51, 51));
			viewHolder.tv14.setTextColor(Color.rgb(51, 51, 51));
			viewHolder.tv15.setTextColor(Color.rgb(51, 51, 51));
			viewHolder.tv16.setTextColor(Color.rgb(51, 51, 51));
			viewHolder.tv17.setTextColor(Color.rgb(51, 51, 51));
			viewHolder.tv18.setTextColor(Color.rgb(51, 51, 51));
		}else{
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
		return convertView;
	}
	
	/**
	 * Rounds a decimal string to two places with half-up rounding. For example, "12.345" gives
	 * "12.35", "2.005" gives "2.01" and "3" gives "3.00". Input that new BigDecimal cannot parse
	 * throws instead of being returned unchanged.
	 */
	public String setFormat(String a){
        BigDecimal aBigDecimal = new BigDecimal(a);
        return ""+aBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
	}
	/**
	 * The first parameter is sent as "id" and the second as "orgId". The account and company id
	 * come from the stored login read by Utils.readOAuth. The reply is handled in the listener
	 * below.
	 */
	private void getDetailDept(String orgString,String id){
		 final AbHttpUtil httpUtil = AbHttpUtil.getInstance(context);
		 AbRequestParams params = new AbRequestParams();
		 params.put("orgId", id);
		 params.put("id", orgString);
		 UserBean bean = Utils.readOAuth(context);
		 params.put("user_account", bean.account);
	     params.put("companyid", bean.companyId);	
	     httpUtil.post(Constants.URL_SERVER2+"/AndroidFaceController/getSupOrg", params, new AbStringHttpResponseListener() {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				// A null body, an empty body and "{}" are all treated as failure before any JSON
				// parsing is tried.
				if(content==null || content.equals("{}") || content.equals("")){
					AbToastUtil.showToast(context, "获取失败");
				}else{
					try {
						JSONObject job = new JSONObject(content);
						 // If "orgStr" is missing or the body is not JSON, the failure toast is
						 // shown instead of the dialog.
						 final String orgString = job.getString("orgStr");
						 // A new dialog is built for each successful reply, and the orgStr text
						 // becomes its message.
						 final CustomDialog dialog = new CustomDialog(context, R.style.customDialog, R.layout.ios_dialog_layout);
							dialog.show();
							TextView cancel = (TextView)dialog.findViewById(R.id.cancel);
							cancel.setText("取消");
							
							TextView tv_message = (TextView)dialog.findViewById(R.id.tv_message);
							tv_message.setText(orgString);

							TextView ok = (TextView)dialog.findViewById(R.id.ok);
							ok.setText("确定");
							// Both buttons only dismiss the dialog, so "确定" and "取消" behave the
							// same way.
							ok.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
							cancel.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
						
					} catch (JSONException e) {
						e.printStackTrace();
						AbToastUtil.showToast(context, "获取失败");
					}
				}
			}
			// Nothing happens when the request starts or finishes; the user only gets feedback
			// from onSuccess or onFailure.
			@Override
			public void onStart() {
			
			}
			
			@Override
			public void onFinish() {
			
			}
			
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// A network or HTTP failure shows the same toast as an empty or unparseable reply,
				// so the user cannot tell the two apart.
				AbToastUtil.showToast(context, "获取失败");
			}
		});
	}
	/**
	 * Records the row, the cell number and the position at bind time. getView creates a new
	 * instance for each cell on every call, which replaces the listener a recycled view held for
	 * its earlier row.
	 */
	public class MyOnClickListener implements OnClickListener{
		ArrayList<BasicNameValuePair> bean;
		int index;
		int position;
		public MyOnClickListener(ArrayList<BasicNameValuePair> bean, int index,int position){
			this.bean = bean;
			this.index = index;
			this.position = position;
		}
		@Override
		public void onClick(View v){
			if(mListener != null){
				mListener.onHeadClick(bean, index,position);
			}
		}
	}
	/**
	 * Cached cell views, stored as the row view's tag so findViewById runs only when a view is
	 * first inflated. tv1–tv9 are the header cells and tv10–tv18 the data cells.
	 */
	public class ViewHolder{
		private LinearLayout ll1,ll2;
		private TextView tv1, tv2 , tv3 , tv4 , tv5 , tv6 , tv7 , tv8 , tv9 , tv10 , tv11 , tv12 , tv13 , tv14 , tv15 , tv16 , tv17 , tv18;
	}
}
