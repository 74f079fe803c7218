/*
 * Renders each tree node as a summary row with a title, a count in parentheses, two money amounts
 * with two decimals, and the ratio of the second amount to the first as a progress bar and
 * percentage. The parent adapter supplies mInflater and asks for each row through getConvertView.
 * This class inflates item_summary2 only when no recycled view is given. It caches the row's
 * children in a ViewHolder stored as the view tag, so later calls only rebind values.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valtevio.car.R;
import com.zhy.tree.bean.Node;
import com.zhy.tree.bean.TreeListViewAdapter2;

import java.text.DecimalFormat;
import java.util.List;

public class SimpleTreeAdapter2<T> extends TreeListViewAdapter2<T> {

    /**
     * All arguments and the declared exceptions pass straight to the parent constructor, with
     * defaultExpandLevel handed over unchanged.
     */
    public SimpleTreeAdapter2(ListView mTree, Context context, List<T> mDatas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, mDatas, defaultExpandLevel);
    }

    @Override
    public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_summary2, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.llTop = (LinearLayout)convertView.findViewById(R.id.ll_top);
            viewHolder.llBottom = (LinearLayout)convertView.findViewById(R.id.ll_bottom);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
            viewHolder.TvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.TvCount = (TextView) convertView.findViewById(R.id.tv_count);
            viewHolder.tvSums = (TextView) convertView.findViewById(R.id.tv_sums2);//总应收
            viewHolder.tvReturn = (TextView) convertView.findViewById(R.id.tv_return_money2);//已回款
            viewHolder.pb = (ProgressBar)convertView.findViewById(R.id.pb_percentage);
            viewHolder.tvPercentage = (TextView)convertView.findViewById(R.id.tv_percentage);
            viewHolder.tvTitle2 = (TextView)convertView.findViewById(R.id.tv_payment_title);
            viewHolder.tvCreateDate = (TextView)convertView.findViewById(R.id.tv_payment_create_date);
            viewHolder.tvStatus = (TextView)convertView.findViewById(R.id.tv_status);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // An icon id of -1 marks a node without an icon, and INVISIBLE rather than GONE keeps the
        // icon's layout space reserved.
        if (node.getIcon() == -1) {
            viewHolder.icon.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(node.getIcon());
        }

        // Both visibilities are set on every bind because a recycled view may come from any
        // earlier row.
        viewHolder.llBottom.setVisibility(View.GONE);
        viewHolder.llTop.setVisibility(View.VISIBLE);
        viewHolder.TvTitle.setText(""+node.getTitle());
        viewHolder.TvCount.setText("("+node.getCount()+")");
        // The pattern always prints two decimals, so 5 shows as 5.00 and 3.456 as 3.46.
        DecimalFormat df=new DecimalFormat("0.00");//格式化小数
        String m1 = df.format(node.getSums());
        viewHolder.tvSums.setText(""+m1);
        String m2 = df.format(node.getRetunMoney());
        viewHolder.tvReturn.setText(""+m2);
        //计算百分比
        Double a= Double.valueOf(node.getRetunMoney());
        Double b= Double.valueOf(node.getSums());
        // The percentage is truncated, not rounded: returns of 250 against sums of 1000 give 0.25,
        // then 25 and "25%", while 2 against 3 gives 0.666 and 66%.
        Double c=Double.valueOf(a/b);
        int d=(int)(c*100);
        viewHolder.pb.setProgress(d);
        viewHolder.tvPercentage.setText(d+"%");

        return convertView;
    }


    private final class ViewHolder {
        TextView TvTitle;
        TextView TvCount;
        ProgressBar pb;
        TextView tvSums;
        TextView tvReturn;
        LinearLayout llTop;
        LinearLayout llBottom;
        ImageView icon;
        TextView tvPercentage;
        TextView tvTitle2;
        TextView tvCreateDate;
        TextView tvStatus;

    }
}
