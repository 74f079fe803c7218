/*
 * Renders the nodes of an approval flow, one WkFlowApply per row, with a down arrow linking each
 * node to the next. Each bind sets the node's approver count, sign mode and status icons. It fills
 * a nested list with the node's approval records, or shows a placeholder when there are none. Up
 * to two approver names are shown inline, and a "look all" link hands the full approver list to
 * the registered listener. The nested list's height depends on the count passed to the
 * constructor, not on the row's own data.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.car_manage.MyListView;
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.paidanbean.WKFlowApprove;
import com.valtevio.car.paidanbean.WkFlowApply;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class YongCheShenPiAdapter extends BaseAdapter {
    private List<WkFlowApply> list;
    private Context context;
    private onItemLookAllClick onItemLookAllClick;
    private List<WKFlowApprove> allWKFlowApprove;
    /**
     * Read only when sizing the nested approval-record list.
     */
    private int totalCount;
    private int type;

    public YongCheShenPiAdapter(List<WkFlowApply> list, Context context, int count) {
        this.list = list;
        this.context = context;
        totalCount = count;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        Holder holder = null;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.yongche_shen_pi_item, null);
            holder = new Holder();
            holder.tv_name = v.findViewById(R.id.tv1_1);
            holder.tv_state = v.findViewById(R.id.tv_state);
            holder.tv_name_xianqing = v.findViewById(R.id.tv_name);
            holder.tv_start_time = v.findViewById(R.id.tv1_5);
            holder.tv_jiantou = v.findViewById(R.id.tv_jiantou);
            holder.ll_personal = v.findViewById(R.id.ll_personal);
            // The layout's own drawables are captured once at inflation, so later binds can
            // restore them after a status has swapped in a green or red image.
            holder.defaultIcon = holder.ll_personal.getDrawable();
            holder.jiantouDefault = holder.tv_jiantou.getDrawable();
            holder.tv_look_all = v.findViewById(R.id.tv_look_all);
            holder.listview = v.findViewById(R.id.listview);
            holder.rl = v.findViewById(R.id.rl);
            v.setTag(holder);
        } else {
            holder = (Holder) v.getTag();
        }
        WkFlowApply bean = list.get(i);
        // The last node hides its connector arrow so the chain ends cleanly. Other rows re-show it
        // in case the view was recycled from the last row.
        if (list.size() - 1 == i) {
            holder.tv_jiantou.setVisibility(View.GONE);
        } else {
            holder.tv_jiantou.setVisibility(View.VISIBLE);
        }
        List<Approval> approvalList = bean.getApprovalList();
        int countersignFlag = bean.getCountersignFlag();//审批方式,1:会签,其它为或签
        List<WKFlowApprove> wkFlowApproveList = bean.getWkFlowApproveList();
        int nodeType = bean.getNodeType();
        int ccFlag = bean.getCcFlag();
        String name;
        if (countersignFlag == 1) {
            name = "会签";
        } else {
            name = "或签";
        }
        int currentApprove = bean.getStatus();
        // Sized to the number of approvers, the most entries either branch below can add.
        List<WKFlowApprove> customApprove = new ArrayList<>(approvalList.size());
        // Any non-zero node status turns the arrow green; status 0 gets the layout's arrow.
        if (currentApprove != 0) {
            holder.tv_jiantou.setImageResource(R.mipmap.ic_down_green);
        } else {
            holder.tv_jiantou.setImageDrawable(holder.jiantouDefault);
        }

        //获取当前待审通过具体的信息
        if (countersignFlag == 1 && wkFlowApproveList != null) {
            // Record user ids are turned into strings so they can be matched against Approval ids.
            // The set lets approvers without a record skip the inner scan, and the first matching
            // record supplies time and reason.
            Set<String> set = new HashSet<>(wkFlowApproveList.size());
            for (WKFlowApprove w : wkFlowApproveList) {
                set.add(w.getApproveUserId() + "");
            }
            // In countersign mode every approver gets an entry, matched or not. For example, 3
            // approvers with 1 record give 3 entries, only one of them with a time and reason.
            // With a null record list no entries are built.
            int max = approvalList.size();
            for (int p = 0; p < max; p++) {
                Approval a = approvalList.get(p);
                WKFlowApprove item = new WKFlowApprove();
                item.setApproveNickName(a.getName());
                if (set.contains(a.getId())) {
                    for (int k = 0; k < wkFlowApproveList.size(); k++) {
                        WKFlowApprove w = wkFlowApproveList.get(k);
                        if (Objects.equals(a.getId(), w.getApproveUserId() + "")) {
                            item.setApproveTime(w.getApproveTime());
                            item.setReason(w.getReason());
                            break;
                        }
                    }
                }
                customApprove.add(item);
            }
        } else {
            // In or-sign mode only approvers with a matching record are added. For example, 3
            // approvers and 1 record give 1 entry.
            if (wkFlowApproveList != null) {
                Set<String> set = new HashSet<>(wkFlowApproveList.size());
                for (WKFlowApprove w : wkFlowApproveList) {
                    set.add(w.getApproveUserId() + "");
                }
                int max = approvalList.size();
                for (int p = 0; p < max; p++) {
                    Approval a = approvalList.get(p);
                    WKFlowApprove item = new WKFlowApprove();
                    item.setApproveNickName(a.getName());
                    if (set.contains(a.getId())) {
                        for (int k = 0; k < wkFlowApproveList.size(); k++) {
                            WKFlowApprove w = wkFlowApproveList.get(k);
                            if (Objects.equals(a.getId(), w.getApproveUserId() + "")) {
                                item.setApproveTime(w.getApproveTime());
                                item.setReason(w.getReason());
                                break;
                            }
                        }
                        customApprove.add(item);
                    }
                }
            }
        }
        //显示listview
        if (wkFlowApproveList != null && wkFlowApproveList.size() > 0) {
            // Records present: the nested list gets a fresh adapter and the placeholder is hidden.
            // Otherwise the adapter is cleared, so a recycled row cannot show the previous node's
            // records, and the placeholder appears.
            MoreApprovalAdapter adapter = new MoreApprovalAdapter(context, wkFlowApproveList);
            setListViewHeightBasedOnChildren(holder.listview, wkFlowApproveList);
            holder.listview.setAdapter(adapter);
            holder.rl.setVisibility(View.GONE);
        } else {
            holder.listview.setAdapter(null);
            holder.rl.setVisibility(View.VISIBLE);
        }
        // Status 1 gets the green icon and status 2 the red one. Other statuses get the layout's
        // icon. A copy node (nodeType 4) overrides all of them below.
        if (currentApprove == 1) {
            holder.ll_personal.setImageResource(R.mipmap.ic_add_green);
        } else if (currentApprove == 2) {
            holder.ll_personal.setImageResource(R.mipmap.ic_add_red);
        } else {
            holder.ll_personal.setImageDrawable(holder.defaultIcon);
        }
        // A copy node shows its recipient count with the copy label. Other nodes show the count
        // followed by the sign mode, e.g. 3 approvers with flag 1 give "3人会签".
        if (nodeType == 4) {
            holder.tv_name.setText("抄送" + approvalList.size() + "人");
        } else {
            holder.tv_name.setText(approvalList.size() + "人" + name);
        }

        if (nodeType == 4) {
            holder.ll_personal.setImageResource(R.mipmap.icon_sendcopy);
        }

        holder.tv_start_time.setText(bean.getNodeName());
        // More than two approvers: the first two names comma-joined, plus "look all". Exactly two:
        // both names. One: that name. None: tv_name_xianqing is cleared.
        if (approvalList.size() > 2) {
            holder.tv_look_all.setVisibility(View.VISIBLE);
            setTwoName(holder, approvalList);
        } else if (approvalList.size() == 2) {
            holder.tv_look_all.setVisibility(View.GONE);
            setTwoName(holder, approvalList);
        } else {
            if (approvalList.size() == 1) {
                holder.tv_name_xianqing.setText(approvalList.get(0).getName());
            } else {
                holder.tv_name_xianqing.setText("");
            }
            holder.tv_look_all.setVisibility(View.GONE);
        }

        WkFlowApply wkFlowApply = bean;
        // The click passes this row's position and the bean's complete approver list, not just the
        // two names shown inline.
        holder.tv_look_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemLookAllClick != null) {
                    onItemLookAllClick.onItemLookAllClick(i, wkFlowApply.getApprovalList());
                }
            }
        });

        return v;
    }

    /**
     * Requires at least two approvers. getView calls it only when the list size is 2 or more.
     */
    private void setTwoName(Holder holder, List<Approval> approvalList) {
        String s1 = approvalList.get(0).getName();
        String s2 = approvalList.get(1).getName();
        holder.tv_name_xianqing.setText(s1 + "," + s2);
    }

    class Holder {
        TextView tv_name;
        TextView tv_state;
        TextView tv_name_xianqing;
        TextView tv_look_all;
        TextView tv_start_time;
        ImageView ll_personal;
        android.graphics.drawable.Drawable defaultIcon;
        android.graphics.drawable.Drawable jiantouDefault;
        ImageView tv_jiantou;
        MyListView listview;
        RelativeLayout rl;
    }

    /**
     * Converts dp to whole pixels, rounding to nearest. For example, 10 dp at density 2.75 gives
     * 27.5 + 0.5, which truncates to 28.
     */
    int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Replaces the text view's layout params with new wrap_content params that have a fixed
     * 300-pixel right margin and no other margins.
     */
    private void setMargin(RelativeLayout rl, TextView textView) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 300, 0);
        textView.setLayoutParams(params);
    }

    /**
     * Maps null or empty text to "" and returns any other text unchanged.
     */
    private String getDefault(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        return content;
    }

    /**
     * Casts the existing params, so the view must sit inside a RelativeLayout. Only the right
     * margin is set to b; the other three become 0.
     */
    public static void setMargins(View v, int b) {
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) v.getLayoutParams();
        p.setMargins(0, 0, b, 0);
        v.setLayoutParams(p);
    }

    public void setOnItemLookAllClick(onItemLookAllClick onItemLookAllClick) {
        this.onItemLookAllClick = onItemLookAllClick;
    }

    public interface onItemLookAllClick {
        void onItemLookAllClick(int index, List<Approval> approvalList);
    }


    /**
     * 动态设置ListView的高度
     */
    public void setListViewHeightBasedOnChildren(ListView listView, List<WKFlowApprove> mList) {
        // Returns without resizing if the list view or its current adapter is null.
        if (listView == null) return;
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // measure(0, 0) passes unspecified specs, so each child reports its natural size.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);  // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();  // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The height comes from the constructor count at 300 pixels each, e.g. a count of 3 gives
        // 900.
        params.height = totalCount * 300;
        listView.setLayoutParams(params);

    }

}
