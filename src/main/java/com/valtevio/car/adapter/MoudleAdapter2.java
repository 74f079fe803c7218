/*
 * Feeds a grid of top-level modules whose titles and icons come from the title2 string array and
 * the image2 typed array, padded with empty cells. Each cell has one badge, created with its
 * holder and reset to zero on every bind; the title then decides which stored count, if any, the
 * badge shows. Counts arrive through setters and are read at bind time, and two titles also show a
 * count label from result1 or result2.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtevio.car.R;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class MoudleAdapter2 extends BaseAdapter {
    private List<String> title = new ArrayList<String>();
    private List<Integer> id = new ArrayList<Integer>();
    private Context context;
    private String  data[];
    private int  index;
    private int counts,counts2,result1,result2,rsacount,gCSum;
    public int getRsacount() {
        return rsacount;
    }

    public void setRsacount(int rsacount) {
        this.rsacount = rsacount;
    }

    public int getResult1() {
        return result1;
    }

    public void setResult1(int result1) {
        this.result1 = result1;
    }

    public int getResult2() {
        return result2;
    }

    public void setResult2(int result2) {
        this.result2 = result2;
    }

    /**
     * Each icon id is read at the same index as its title, so the two resource arrays must be in
     * the same order; the TypedArray is recycled once read.
     */
    public MoudleAdapter2( Context context,String str) {
        super();
        this.context = context;

         data =context.getResources().getStringArray(R.array.title2);
         TypedArray  imageids = context.getResources().obtainTypedArray(R.array.image2);
        for (int i = 0; i < data.length; i++) {
            // getResourceId returns 0 for an entry that holds no resource.
            id.add(imageids.getResourceId(i, 0));
            title.add(data[i]);
        }
        imageids.recycle();
        // pad the grid with empty cells up to a full row of four
        int temp=title.size();
        // Example: 6 titles fall between 4 and 8, so two empty titles are added with ids 6 and 7,
        // giving 8 cells. Exactly 4 titles, or 8 or more, get no padding. Each empty title is
        // paired with the loop index so that title and id stay the same length.
        if(temp<4){
            for (int i = temp; i < 4; i++) {
                title.add("");
                id.add(i);
            }
        }else if(temp>4&&temp<8){
            for (int i = temp; i < 8; i++) {
                title.add("");
                id.add(i);
            }
        }
    }

    @Override
    public int getCount() {
        return title.size();
    }

    @Override
    public Object getItem(int position) {
        return title.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    ViewHolder vh;
    class ViewHolder {
        private TextView title;
        private ImageView imag;
        private TextView tv_count1;
        private FrameLayout f1;
        Badge  badge1,badge2,badge3,badge4;
        public ViewHolder(View convertView) {
            title = (TextView) convertView.findViewById(R.id.title);
            imag = (ImageView) convertView.findViewById(R.id.image);
            tv_count1 = (TextView) convertView.findViewById(R.id.tv_count1);
            f1=(FrameLayout) convertView.findViewById(R.id.f1);
            // Created once per inflated cell and then reused; getView only changes its number.
            badge1 = new QBadgeView(context).bindTarget(f1).setBadgeGravity(Gravity.END
                    | Gravity.TOP);

        }

        public ViewHolder() {

        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.moudle_item, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.tv_count1.setVisibility(View.GONE);
        // Reset before the title tests so a recycled cell does not keep the previous row's badge
        // count.
        vh.badge1.setBadgeNumber(0);
        if(title.get(position).equals("请示汇报")){
            if(getResult1()!=0) {
                vh.tv_count1.setVisibility(View.VISIBLE);
                vh.tv_count1.setText(getResult1() + "");
            }else {
                vh.tv_count1.setVisibility(View.GONE);
            }
        }
        if(title.get(position).equals("任务管理")){
            if(getResult2()!=0) {
                vh.tv_count1.setVisibility(View.VISIBLE);
                vh.tv_count1.setText(getResult2() + "");
            }else {
                vh.tv_count1.setVisibility(View.GONE);
            }
        }
        if(title.get(position).equals("代维管理")){
            int result=getResult1()+getResult2();
            if(result!=0) {
                vh.tv_count1.setVisibility(View.GONE);
                vh.tv_count1.setText(result + "");
            }else {
                vh.tv_count1.setVisibility(View.GONE);
            }
        }

        Log.e("error",title.get(position)+counts2);
        vh.title.setText(""+title.get(position));
        vh.imag.setImageResource(id.get(position).intValue());
        // These are separate ifs, not a chain, so a title that matches several of them ends with
        // the last match's count; "代维管理" matches contains("代维") and shows counts2.
        if(title.get(position).contains("财务") ){
            vh.badge1.setBadgeNumber(counts);
        }
        if (title.get(position).contains("代维")  ) {
                 vh.badge1.setBadgeNumber(counts2);
            Log.e("getView: ",counts2+"");
        }
        if (title.get(position).equals("人事管理")) {
            vh.badge1.setBadgeNumber(rsacount);
        }
        if (title.get(position).equals("工程管理")) {
            vh.badge1.setBadgeNumber(gCSum);
        }
        if (title.get(position).equals("行政管理")) {
            // countxz is set through setCountxz.
            vh.badge1.setBadgeNumber(countxz);
        }
        return convertView;
    }
    int countxz;
    public void setCountxz(int countxz) {
        this.countxz=countxz;
    }

    /**
     * These setters only store the number, and cells pick it up on their next bind.
     */
    public void setcouts(int counts) {
        this.counts=counts;
    }

    public void setcouts2(int counts2) {
        Log.e("setcouts2: ",counts2+"");
        this.counts2=counts2;
    }

    public void setGcSum(int gCSum) {
        this.gCSum=gCSum;
    }
}
