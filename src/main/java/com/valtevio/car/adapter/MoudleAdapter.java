/*
 * Feeds a grid of menu cells, each with a title, an icon and, depending on the title, a count
 * label, a "new" marker or a number badge. Titles and icon resource ids come from two lists
 * matched by position. Counts come in through setters and whole arrays (counts, GcContent), which
 * only store them; getView reads them whenever a cell is bound, so new values appear after the
 * grid rebinds. Each bind first removes badges from the cell's frame parent, then picks at most
 * one badge source by testing the title against a fixed chain of names.
 */
package com.valtevio.car.adapter;

import android.content.Context;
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

public class MoudleAdapter extends BaseAdapter {
    /**
     * Matched to id by position: the title at n uses the icon id at n, and getCount follows title,
     * so id must be at least as long.
     */
    private List<String> title = new ArrayList<String>();
    private List<Integer> id = new ArrayList<Integer>();
    private Context context;
    private int lcspcount;
    /**
     * Single counts, each shown as a badge on one fixed title in getView.
     */
    private int countlx, countht, countsafe, countworkload, needCount;

    /**
     * Read at indices 0 to 9 by the title chain in getView, for example index 8 for "工作量审批" and
     * index 0 for "任务审批"; setGcContent replaces the whole array.
     */
    private int[] GcContent = new int[10];
    /**
     * Each index is read only when its title is in the grid, because the title test comes first in
     * each && condition; for example, a replacement array of length 5 works as long as no title
     * needs index 5 or above.
     */
    private int[] counts = new int[13];
    /**
     * result1 and result2 feed tv_count1 for two titles, and shenpicount feeds one badge.
     */
    private int result1, result2, shenpicount = 0;

    public int getLcspcount() {
        return lcspcount;
    }

    public void setLcspcount(int lcspcount) {
        this.lcspcount = lcspcount;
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
     * Replaces the empty default lists with the caller's lists by reference.
     */
    public MoudleAdapter(List<String> title, List<Integer> id, Context context) {
        super();
        this.title = title;
        this.id = id;
        this.context = context;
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
        // Every cell reports id 0.
        return 0;
    }

    /**
     * Shared field that getView reassigns at the start of each call, so it refers to the row being
     * bound only during that call.
     */
    ViewHolder vh;

    /**
     * Caches the views of one inflated cell; f1 is the frame that badges bind to.
     */
    class ViewHolder {
        private TextView title;
        private ImageView imag;
        private TextView tv_count1;
        private View v_new;
        private FrameLayout f1;

        public ViewHolder(View convertView) {
            title = (TextView) convertView.findViewById(R.id.title);
            imag = (ImageView) convertView.findViewById(R.id.image);
            tv_count1 = (TextView) convertView.findViewById(R.id.tv_count1);
            v_new = convertView.findViewById(R.id.v_new);
            f1 = (FrameLayout) convertView.findViewById(R.id.f1);
        }

        /**
         * Leaves every view field null; getView uses only the one-argument form.
         */
        public ViewHolder() {

        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row gets its ViewHolder back from the tag instead of repeating the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.moudle_item, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Only these two titles show tv_count1. Every other title keeps it hidden.
        vh.tv_count1.setVisibility(View.GONE);
        if (title.get(position).equals("请示汇报")) {
            if (getResult1() != 0) {
                vh.tv_count1.setVisibility(View.VISIBLE);
                vh.tv_count1.setText(getResult1() + "");
            } else {
                vh.tv_count1.setVisibility(View.GONE);
            }
        }
        if (title.get(position).equals("任务管理")) {
            if (getResult2() != 0) {
                vh.tv_count1.setVisibility(View.VISIBLE);
                vh.tv_count1.setText(getResult2() + "");
            } else {
                vh.tv_count1.setVisibility(View.GONE);
            }
        }
        // Only this exact title shows v_new, and every other title hides it so a recycled cell
        // does not keep the marker.
        if (title.get(position).equals("车辆管控(新)")) {
            vh.v_new.setVisibility(View.VISIBLE);
        } else {
            vh.v_new.setVisibility(View.GONE);
        }
        Log.d("###",position+"");
        vh.title.setText(title.get(position));
        // The icon is the id at the same position as the title, and it must be a drawable resource
        // id.
        vh.imag.setImageResource(id.get(position).intValue());
        // Badges bound to this row earlier are taken off before the row is badged again.
        if (vh.f1.getParent() instanceof ViewGroup) {
            ViewGroup badgeParent = (ViewGroup) vh.f1.getParent();
            // Walks backwards so that removing a child does not shift the indices still to be
            // checked; only QBadgeView children are removed, so other views in the parent stay.
            for (int i = badgeParent.getChildCount() - 1; i >= 0; i--) {
                if (badgeParent.getChildAt(i) instanceof QBadgeView) {
                    badgeParent.removeViewAt(i);
                }
            }
        }
        // The chain stops at the first test that passes, and each test needs both the title match
        // and a positive count. If the count is zero the test fails and the chain goes on. For
        // example, "借款审批" with counts[0] = 3 gets a badge showing 3 bound to f1; with counts[0] =
        // 0 no later test matches that title, so the cell has no badge.
        if (title.get(position).equals("借款审批") && counts[0] > 0) {
            Badge badge1 = new QBadgeView(context).bindTarget(vh.f1).setBadgeGravity(Gravity.END
                    | Gravity.TOP);
            badge1.setBadgeNumber(counts[0]);
        } else if (title.get(position).contains("报销") && counts[1] > 0) {
            Badge badge1 = new QBadgeView(context).bindTarget(vh.f1).setBadgeGravity(Gravity.END
                    | Gravity.TOP);
            badge1.setBadgeNumber(counts[1]);
        } else if (title.get(position).equals("充值审批[生产用车]") && counts[2] > 0) {
            Badge badge1 = new QBadgeView(context).bindTarget(vh.f1).setBadgeGravity(Gravity.END
                    | Gravity.TOP);
            badge1.setBadgeNumber(counts[2]);
        } else if (title.get(position).contains("工资") && counts[3] > 0) {
            Badge badge1 = new QBadgeView(context).bindTarget(vh.f1).setBadgeGravity(Gravity.END
                    | Gravity.TOP);
            badge1.setBadgeNumber(counts[3]);
        } else if (title.get(position).equals("结算申请审批") && counts[4] > 0) {
            Badge badge1 = new QBadgeView(context).bindTarget(vh.f1).setBadgeGravity(Gravity.END
                    | Gravity.TOP);
            badge1.setBadgeNumber(counts[4]);
        } else if (title.get(position).equals("付款预算申请审批") && counts[5] > 0) {
            Badge badge1 = new QBadgeView(context).bindTarget(vh.f1).setBadgeGravity(Gravity.END
                    | Gravity.TOP);
            badge1.setBadgeNumber(counts[5]);
        } else if (title.get(position).contains("抄送") && counts[6] > 0) {
            Badge badge1 = new QBadgeView(context).bindTarget(vh.f1).setBadgeGravity(Gravity.END
                    | Gravity.TOP);
            badge1.setBadgeNumber(counts[6]);
        } else if (title.get(position).equals("充值审批[行政用车]") && counts[12] > 0) {
            Badge badge1 = new QBadgeView(context).bindTarget(vh.f1).setBadgeGravity(Gravity.END
                    | Gravity.TOP);
            badge1.setBadgeNumber(counts[12]);
        } else if (title.get(position).equals("充值审批[备用金]") && counts[7] > 0) {
            Badge badge1 = new QBadgeView(context).bindTarget(vh.f1).setBadgeGravity(Gravity.END
                    | Gravity.TOP);
            badge1.setBadgeNumber(counts[7]);
        } else if (title.get(position).equals("备用金划拨审批") && counts[8] > 0) {
            Badge badge1 = new QBadgeView(context).bindTarget(vh.f1).setBadgeGravity(Gravity.END
                    | Gravity.TOP);
            badge1.setBadgeNumber(counts[8]);
        } else if (title.get(position).equals("社保支付审批") && counts[9] > 0) {
            Badge badge1 = new QBadgeView(context).bindTarget(vh.f1).setBadgeGravity(Gravity.END
                    | Gravity.TOP);
            badge1.setBadgeNumber(counts[9]);
        } else if (title.get(position).equals("结算资料审批") && counts[10] > 0) {
            Badge badge1 = new QBadgeView(context).bindTarget(vh.f1).setBadgeGravity(Gravity.END
                    | Gravity.TOP);
            badge1.setBadgeNumber(counts[10]);
        } else if (title.get(position).equals("定义审批")) {
            Badge badge1 = new QBadgeView(context).bindTarget(vh.f1).setBadgeGravity(Gravity.END
                    | Gravity.TOP);
            badge1.setBadgeNumber(shenpicount);
        }

        else if (title.get(position).equals("工作量审批") && GcContent[8] > 0) {
            Badge badge1 = new QBadgeView(context).bindTarget(vh.f1).setBadgeGravity(Gravity.END
                    | Gravity.TOP);
            badge1.setBadgeNumber(GcContent[8]);
        } else if (title.get(position).equals("任务审批") && GcContent[0] > 0) {
            Badge badge1 = new QBadgeView(context).bindTarget(vh.f1).setBadgeGravity(Gravity.END
                    | Gravity.TOP);
            badge1.setBadgeNumber(GcContent[0]);
        } else if (title.get(position).equals("子合同审批") && GcContent[1] > 0) {
            Badge badge1 = new QBadgeView(context).bindTarget(vh.f1).setBadgeGravity(Gravity.END
                    | Gravity.TOP);
            badge1.setBadgeNumber(GcContent[1]);
        } else if (title.get(position).equals("物资出库审批") && GcContent[2] > 0) {
            Badge badge1 = new QBadgeView(context).bindTarget(vh.f1).setBadgeGravity(Gravity.END
                    | Gravity.TOP);
            badge1.setBadgeNumber(GcContent[2]);
        } else if (title.get(position).equals("收入确认审批") && GcContent[3] > 0) {
            Badge badge1 = new QBadgeView(context).bindTarget(vh.f1).setBadgeGravity(Gravity.END
                    | Gravity.TOP);
            badge1.setBadgeNumber(GcContent[3]);
        } else if (title.get(position).equals("成本确认审批") && GcContent[4] > 0) {
            Badge badge1 = new QBadgeView(context).bindTarget(vh.f1).setBadgeGravity(Gravity.END
                    | Gravity.TOP);
            badge1.setBadgeNumber(GcContent[4]);
        } else if (title.get(position).equals("外管证审批") && GcContent[5] > 0) {
            Badge badge1 = new QBadgeView(context).bindTarget(vh.f1).setBadgeGravity(Gravity.END
                    | Gravity.TOP);
            badge1.setBadgeNumber(GcContent[5]);
        } else if (title.get(position).equals("开票审批") && GcContent[6] > 0) {
            Badge badge1 = new QBadgeView(context).bindTarget(vh.f1).setBadgeGravity(Gravity.END
                    | Gravity.TOP);
            badge1.setBadgeNumber(GcContent[6]);
        } else if (title.get(position).equals("付款审批") && GcContent[7] > 0) {
            Badge badge1 = new QBadgeView(context).bindTarget(vh.f1).setBadgeGravity(Gravity.END
                    | Gravity.TOP);
            badge1.setBadgeNumber(GcContent[7]);
        } else if (title.get(position).equals("关键节点审批") && GcContent[9] > 0) {
            Badge badge1 = new QBadgeView(context).bindTarget(vh.f1).setBadgeGravity(Gravity.END
                    | Gravity.TOP);
            badge1.setBadgeNumber(GcContent[9]);
        } else if (title.get(position).equals("合同审批")) {
            Log.e("getView1: ", countht + "222");
            Badge badge1 = new QBadgeView(context).bindTarget(vh.f1).setBadgeGravity(Gravity.END
                    | Gravity.TOP);
            badge1.setBadgeNumber(countht);

        } else if (title.get(position).equals("立项审批")) {
            Badge badge1 = new QBadgeView(context).bindTarget(vh.f1).setBadgeGravity(Gravity.END
                    | Gravity.TOP);
            badge1.setBadgeNumber(countlx);
        } else if (title.get(position).equals("安全管理")) {
            Badge badge1 = new QBadgeView(context).bindTarget(vh.f1).setBadgeGravity(Gravity.END
                    | Gravity.TOP);
            badge1.setBadgeNumber(countsafe);
        } else if (title.get(position).equals("工作量管理")) {
            Badge badge1 = new QBadgeView(context).bindTarget(vh.f1).setBadgeGravity(Gravity.END
                    | Gravity.TOP);
            badge1.setBadgeNumber(countworkload);
        } else if (title.get(position).equals("需求审批")) {
            Badge badge1 = new QBadgeView(context).bindTarget(vh.f1).setBadgeGravity(Gravity.END
                    | Gravity.TOP);
            badge1.setBadgeNumber(needCount);
        } else if (title.get(position).equals("任务流程")) {
            Badge badge1 = new QBadgeView(context).bindTarget(vh.f1).setBadgeGravity(Gravity.END
                    | Gravity.TOP);
            // lcspcount comes from setLcspcount.
            badge1.setBadgeNumber(lcspcount);
        }
        return convertView;
    }


    public int getShenpicount() {
        return shenpicount;
    }

    public void setShenpicount(int shenpicount) {
        this.shenpicount = shenpicount;
    }

    /**
     * Stores the caller's array by reference, so later writes to it show on the next bind.
     */
    public void set(int[] counts) {
        this.counts = counts;
    }

    /**
     * Stores the caller's array by reference, the same way set does for counts.
     */
    public void setGcContent(int[] gcContent) {
        GcContent = gcContent;
    }


    public void setCountlx(int countlx) {
        this.countlx = countlx;
    }


    public void setCountht(int countht) {
        this.countht = countht;
    }

    public int getCountsafe() {
        return countsafe;
    }

    public void setCountsafe(int countsafe) {
        this.countsafe = countsafe;
    }

    public int getNeedCount() {
        return needCount;
    }

    public void setNeedCount(int needCount) {
        this.needCount = needCount;
    }

    public int getCountworkload() {
        return countworkload;
    }

    public void setCountworkload(int countworkload) {
        this.countworkload = countworkload;
    }
}
