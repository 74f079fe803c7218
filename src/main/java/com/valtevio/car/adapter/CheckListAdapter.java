/*
 * Binds vehicle safety-check records into rows of a list, inflating each row once and reusing it
 * through a Holder kept as the view tag. An int mode given to the constructor or to setState
 * decides whether the row's background block is shown and how the dispatch button is styled.
 * getView reads the mode on each bind, so a new value only appears on rows bound after it is set.
 * A tap on the dispatch button reports the row position through the callback stored by
 * setDispatchCallBack.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.paidanbean.SysCarSafeCheck;
import com.valtevio.car.util.Utils;

import java.util.List;

public class CheckListAdapter extends BaseAdapter {

    Context context;

    List<SysCarSafeCheck> list;
    /**
     * Display mode read on every bind: 3 hides rl_background, 1 gives the button the
     * selector_btn_b drawable with white text, and 2 gives selector_btn_w with color_FF1A1A1 text.
     * Any other value leaves the button as the recycled row last styled it.
     */
    private int state;

    /**
     * Null until setDispatchCallBack is called, and button taps do nothing while it is null.
     */
    private dispatchCallBack dispatchCallBack;

    private clickCallBack clickCallBack;

    /**
     * Keeps the caller's list reference, so later changes to that list show once the list view
     * rebinds its rows.
     */
    public CheckListAdapter(List<SysCarSafeCheck> list, int state, Context context) {

        this.list = list;

        this.context = context;

        this.state = state;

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
        return 0;
    }

    /**
     * Stores the mode only and does not notify the adapter, so rows already on screen keep their
     * old look until they are rebound.
     */
    public void setState(int state) {

        this.state = state;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder = null;

        // A null convertView means no row is available to reuse, so the layout is inflated and its
        // child views are looked up once and cached in the tag.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.check_list_item, null);

            holder = new Holder();

            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

            holder.tv_start_name = (TextView) convertView.findViewById(R.id.tv_start_name);

            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);

            holder.tv_start_time = (TextView) convertView.findViewById(R.id.tv_start_time);

            holder.iv_right = (ImageView) convertView.findViewById(R.id.iv_right);

            holder.btn_dispatch = (TextView) convertView.findViewById(R.id.btn_dispatch);

            holder.rl_background = (RelativeLayout) convertView.findViewById(R.id.rl_background);

            convertView.setTag(holder);

        } else {

            holder = (Holder) convertView.getTag();

        }

        final SysCarSafeCheck data = list.get(position);

        // Both branches set visibility explicitly because a recycled row could otherwise keep a
        // hidden background from another record.
        if (state == 3) {

            holder.rl_background.setVisibility(View.GONE);

        } else {

            holder.rl_background.setVisibility(View.VISIBLE);

        }

        if (state == 1) {

            holder.btn_dispatch.setBackground(context.getResources().getDrawable(R.drawable.selector_btn_b));

            holder.btn_dispatch.setTextColor(context.getResources().getColor(R.color.white));

        } else if (state == 2) {

            holder.btn_dispatch.setBackground(context.getResources().getDrawable(R.drawable.selector_btn_w));

            holder.btn_dispatch.setTextColor(context.getResources().getColor(R.color.color_FF1A1A1));

        }

        holder.tv_name.setText("检查人:" + data.getCheckUser());

        holder.tv_start_name.setText("车牌号:" + data.getVehicleName());

        int ifException = data.getIfException();

        holder.tv_start_time.setText("检查日期:" + data.getCheckDate());

        // 0 marks a normal result and 1 an abnormal one, each with its own label, colour and arrow
        // icon. Any other value leaves the text, colour and icon of whatever record last used this
        // recycled row.
        if (ifException == 0) {

            holder.tv_type.setText("检查结果:正常");

            holder.tv_type.setTextColor(context.getResources().getColor(R.color.c266eff));

            holder.iv_right.setImageResource(R.mipmap.greater6);

        } else if (ifException == 1) {

            holder.tv_type.setText("检查结果:异常");

            holder.tv_type.setTextColor(context.getResources().getColor(R.color.cFE0101));

            holder.iv_right.setImageResource(R.mipmap.greater5);

        }

        Utils.readOAuth(context);

        // A new listener is attached on every bind so that the captured position matches the
        // record the recycled row now shows.
        holder.btn_dispatch.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                if (dispatchCallBack != null) {
                    dispatchCallBack.dispatch(position);
                }

            }

        });

        return convertView;

    }

    /**
     * Implemented by the owner to act on the record at the given list position when its dispatch
     * button is tapped.
     */
    public interface dispatchCallBack {

        void dispatch(int position);

    }

    public void setDispatchCallBack(dispatchCallBack dCallBack) {

        this.dispatchCallBack = dCallBack;

    }

    public interface clickCallBack {

        void clickType(int position, int type);

    }

    public void setClickCallBack(clickCallBack cCallBack) {

        this.clickCallBack = cCallBack;

    }

    /**
     * Caches the row's child views so that rebinding a reused row skips findViewById.
     */
    class Holder {

        TextView tv_name, tv_start_name, tv_start_time, tv_type;

        TextView btn_dispatch;

        ImageView iv_right;

        RelativeLayout rl_background;

    }

}
