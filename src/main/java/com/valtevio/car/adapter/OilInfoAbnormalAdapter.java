/*
 * Lists oil records kept in the local database and lets each one be deleted or uploaded. Each row
 * shows the record's car alias, its timestamp formatted to the minute and a thumbnail loaded from
 * its local image path. Delete and a successful upload share one cleanup: OilDao removes the rows
 * with the record's timestamp, the record is removed from the list, and the view is refreshed. A
 * progress dialog that cannot be cancelled is shown from the start of an upload until it succeeds
 * or fails.
 */
package com.valtevio.car.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.image.AbImageLoader;
import com.ab.util.AbToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtevio.car.DateUtil;
import com.valtevio.car.R;
import com.valtevio.car.dao.OilDao;
import com.valtevio.car.data.OilInfo;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.MediaUtil;
import com.valtevio.car.util.Utils;

import java.io.File;
import java.util.List;

public class OilInfoAbnormalAdapter extends BaseAdapter{
	/**
	 * The caller's own list, not a copy, so records removed here also disappear from the caller's
	 * list.
	 */
	private List<OilInfo> list;
	private Context context;
	private long time;
	/**
	 * Created lazily by showProgressDialog and set back to null by cancelProgressDialog, so each
	 * upload builds a fresh dialog.
	 */
	private ProgressDialog mProgressDialog;
	private AbImageLoader imageLoader;
	
	public OilInfoAbnormalAdapter(Context context,List<OilInfo> list){
		this.context = context;
		this.list = list;
		
		imageLoader = AbImageLoader.getInstance(context);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Rows are recycled: a view is inflated only when none is offered, and its holder is
		// stored as the tag for reuse.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_out_abnormal_info, null);
			
			//获取每项的ID控件
			viewHolder.tv1 = (TextView) convertView.findViewById(R.id.tv_car_id);
			viewHolder.tv2 = (TextView) convertView.findViewById(R.id.tv_car_num);
			viewHolder.imgv = (ImageView) convertView.findViewById(R.id.imv_pic);
			viewHolder.btn_delete=(Button) convertView.findViewById(R.id.btn_delete);
			viewHolder.btn_submit=(Button)convertView.findViewById(R.id.btn_submit);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}	
		
		//设置显示值
		final OilInfo info = list.get(position);
		viewHolder.tv1.setText("车辆别名："+info.getCarCode());
		viewHolder.tv2.setText("创建时间："+DateUtil.timeStamp2Date(info.getTimeStamp(), "yyyy-MM-dd HH:mm"));

		//用android-universal-image-loader显示本地图片缩略图
        try {
    	 	com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("file://" + info.getImgPath(), viewHolder.imgv);
        }catch (Exception e){

        }
		
		//为按钮添加触发事件
		viewHolder.btn_submit.setOnClickListener(new View.OnClickListener() {			
			// Listeners are set on every bind, so a recycled row acts on its current record and
			// not on the one it showed before.
			@Override
			public void onClick(View v) {
                submitData(info);
			}
		});
		
		viewHolder.btn_delete.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				deleteData(info);				
			}
		});
		
		return convertView;
	}
	
	public class ViewHolder{
		public TextView tv1;
		public TextView tv2;
		public TextView tv3;	
		private ImageView imgv;
		public Button btn_delete;
		public Button btn_submit;
	}

	private void deleteData(OilInfo info){
		// Records are matched by timestamp, so every stored row that shares this timestamp is
		// deleted.
		String timeStamp = info.getTimeStamp();
		
		OilDao oilDao = new OilDao(context);
		oilDao.startWritableDatabase(false);
		String where = "timestamp=?";
		String[] whereValue = {timeStamp};
		oilDao.delete(where, whereValue);
		oilDao.closeDatabase();

		// Removes the first list element equal to info; notifyDataSetChanged is what makes the
		// ListView drop the row.
		list.remove(info);
		OilInfoAbnormalAdapter.this.notifyDataSetChanged();
	};
	
	private void submitData(final OilInfo info){
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(context);
		// Applies a 10000 ms timeout to this instance before posting.
		mAbHttpUtil.setTimeout(10000);
		
		UserBean userBean = new UserBean();
		AbRequestParams params = new AbRequestParams();
		params.put("useraccount", userBean.account);
		params.put("companyid", userBean.companyId);
		params.put("staffname", userBean.name);
		params.put("deptid", ""+userBean.deptId);
		params.put("carcode", info.getCarCode());
		params.put("oiltype", info.getOilType());
		params.put("oilno", info.getOilNum());
		params.put("oilsum", info.getOilPrice());
		params.put("oilunitprice", info.getOilUnitPrice());
		params.put("paytype", info.getPayType());
		// The photo is sent inline as the string MediaUtil.FileToString produces, and its file
		// name goes separately in filename.
		params.put("photopath", MediaUtil.FileToString(info.getImgPath()));
		params.put("oilAddr", info.getAddr());
		params.put("oilLongitude", info.getLongitude());
		params.put("oilLatitude", info.getLatitude());
		params.put("filename", new File(info.getImgPath()).getName());
		params.put("createDateTamp", info.getTimeStamp());
		params.put("note", info.getRemark());
		// Org id and name come from Utils.readOAuth, which is called once for each field.
		params.put("orgid",Utils.readOAuth(context).deptId);
		params.put("orgname",Utils.readOAuth(context).deptName);
		mAbHttpUtil.post(Constants.URL_SERVER2+"/AndroidFaceController/insertOilrecordFace", params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
				//true表示可以相应取消事件
				showProgressDialog(context, "正在提交数据...", false);
			}

			@Override
			public void onFinish() {
			}
			
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				cancelProgressDialog();
				AbToastUtil.showToast(context, "无法连接服务器！");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				// Any success callback counts as accepted, whatever its status code or body, and
				// the local record is then removed in the same way as deleteData.
				cancelProgressDialog();

				String timeStamp = info.getTimeStamp();
				
				OilDao oilDao = new OilDao(context);
				oilDao.startWritableDatabase(false);

				String where = "timestamp=?";
				String[] whereValue = {timeStamp};
				oilDao.delete(where, whereValue);
				oilDao.closeDatabase();
				
				list.remove(info);
				OilInfoAbnormalAdapter.this.notifyDataSetChanged();
			}
		});
	}
	
	public void showProgressDialog(Context context, String message, boolean cancelable){
		if(mProgressDialog == null){
			mProgressDialog = new ProgressDialog(context);
		}
		// A reused dialog gets its cancel settings and message applied again on each call.
		mProgressDialog.setCancelable(cancelable);
		mProgressDialog.setCanceledOnTouchOutside(cancelable);
		mProgressDialog.setMessage(message);   
		mProgressDialog.show();
	}
	
	public void cancelProgressDialog(){
		if(mProgressDialog != null){
			mProgressDialog.dismiss();
			// Setting the field to null lets the next call build its dialog against the context it
			// is given.
			mProgressDialog = null;
		}
	}
}
