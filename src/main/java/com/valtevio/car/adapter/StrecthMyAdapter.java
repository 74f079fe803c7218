/*
 * Shows StrecthBean records as rows of title, shortened content, creation date, status word and an
 * image loaded from a URL. getView inflates strecth_item only when no view is recycled, builds a
 * ViewHolder that finds the children, and keeps it both in the view tag and in the vh field. vh
 * therefore points at the holder of the row bound most recently. setList swaps the whole list, and
 * the list view shows the new data after notifyDataSetChanged.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valtevio.car.R;
import com.valtevio.car.data.StrecthBean;

import java.text.SimpleDateFormat;
import java.util.List;

//个人拓展的适配器
public class StrecthMyAdapter extends BaseAdapter{
	
	    private List<StrecthBean> list;
	    ViewHolder vh;
	    private Context context;

	    /**
	     * This constructor leaves list and context null, so setList must run before the list view
	     * asks for a count, and context before the first row is built.
	     */
	    public StrecthMyAdapter() {}
	    public StrecthMyAdapter(Context context, List<StrecthBean> list) {
	        this.context = context;
	        this.list = list;
	    }
	    public void setList(List<StrecthBean> list) {
			this.list = list;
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
	    public View getView(int position, View convertView, ViewGroup parent) {

	    	if(convertView==null){
	    		convertView=LayoutInflater.from(context).inflate(R.layout.strecth_item, null,false);

	    		vh=new ViewHolder(convertView);

                convertView.setTag(vh);
            }else {
                vh=(ViewHolder)convertView.getTag();
            }

            StrecthBean bean = list.get(position);

            vh.strecth_Name.setText(bean.getTitle());

            // Content over 30 characters becomes its first 30 plus four dots, so a 45-character
            // text shows as 34 characters; content must be non-null.
            String content = bean.getContent();
            if(content.length()>30){
                content = content.substring(0, 30) + "....";
            }

            vh.strecth_content.setText(content);

            // The creation time is read as milliseconds since the epoch and shown as yy/MM/dd in
            // the device's default time zone.
            vh.strecth_date.setText(toDate(bean.getCreateTime()));

            //判断当前状态
            if(bean.getStatus()==0){
                vh.tvStatus.setText("未开始");
                // Statuses 0 and 1 are shown in opaque green, while 2 and any other value are
                // shown in opaque red.
                vh.tvStatus.setTextColor(0xff00ff00);
            }else if(bean.getStatus()==1){
                vh.tvStatus.setText("已开始");
                vh.tvStatus.setTextColor(0xff00ff00);
            }else if(bean.getStatus()==2){
                vh.tvStatus.setText("已结束");
                vh.tvStatus.setTextColor(0xffff0000);
            }else{
                vh.tvStatus.setText("未知");
                vh.tvStatus.setTextColor(0xffff0000);
            }
            //判断url 这边如果路径下载不下来就会占位图片
			String url = bean.getFilecontent();
            // Only URLs ending in .jpg or .png start a load, and the autocloud image shows while
            // loading and when the load fails.
            if(url.endsWith(".jpg")||url.endsWith(".png")){
            	Picasso.get().load(url)
				.placeholder(R.mipmap.autocloud)
				.error(R.mipmap.autocloud)
				.into(vh.image_head);//加载图片;
			}


	        return convertView;
	    }
	    private CharSequence toDate(long time){
	    	// SimpleDateFormat.format receives the long boxed as a Long, which it accepts as a
	    	// millisecond time.
	    	return new SimpleDateFormat("yy/MM/dd").format(time);
	    }
	    
	    @Override
	    public long getItemId(int position) {
	        return 0;
	    }
	    
	    /**
	     * ViewHolder方法
	     */
	    class ViewHolder{
	    	public ViewHolder() {};
	    	private ImageView image_head;//图片
	    	
	    	private TextView strecth_Name;//名字
	    	
	    	private TextView strecth_content;//描述
	    	private TextView strecth_date;//日期
	    	private TextView tvStatus;//状态(未开始    已开始   已结束)
	    	
	    	 public ViewHolder (View view) {
	    		image_head=(ImageView) view.findViewById(R.id.strecth_image);
	    		strecth_Name=(TextView) view.findViewById(R.id.strecth_Name);
	    		strecth_content=(TextView) view.findViewById(R.id.strecth_content);
	    		strecth_date=(TextView) view.findViewById(R.id.strecth_date);
                tvStatus=(TextView) view.findViewById(R.id.tv_status);
	    	}
	    }
}
