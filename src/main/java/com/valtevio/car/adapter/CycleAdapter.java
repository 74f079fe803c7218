/*
 * Lists recurring tasks grouped by creation day, with each row showing the task details and a date
 * header when its day differs from the row above. getDate cuts a creation timestamp down to its
 * yyyy-MM-dd day, and getView compares that day between neighbouring entries to decide on the
 * header. Toggling a row's switch or tapping its delete button passes the position and task id to
 * the two listeners given to the constructor, and both listeners must be non-null.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.data.CycleInfo;
import com.valtevio.car.util.SwitchButton2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CycleAdapter extends BaseAdapter {
    private Context context;

    private int pos = -1;

    private List<CycleInfo> list;

    private ChangeListener listener;

    private DeleteClickListener dListener;

    /**
     * Receives the new checked state, the row position, the task id and the switch view that
     * fired.
     */
    public interface ChangeListener {

        public void onChange(long id, boolean addFlag, int position, String taskId, SwitchButton2 sb);

    }

    /**
     * Receives the row position and task id when a row's delete button is tapped.
     */
    public interface DeleteClickListener {

        public void onDelete(int position, String taskId);

    }

    public CycleAdapter(Context context, List<CycleInfo> list, ChangeListener listener, DeleteClickListener dListener) {

        this.context = context;

        this.list = list;

        this.listener = listener;

        this.dListener = dListener;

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

        // The position serves as the id, so an item's id changes whenever items before it are
        // inserted or removed.
        return position;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (convertView == null) {

            viewHolder = new ViewHolder();

            Log.d("######", "******************************");

            convertView = LayoutInflater.from(context).inflate(R.layout.item_cycle, null);

            viewHolder.head_LL = (LinearLayout) convertView.findViewById(R.id.ll_head);

            viewHolder.tvTime1 = (TextView) convertView.findViewById(R.id.item_time1);

            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.item_title);

            viewHolder.tvTime2 = (TextView) convertView.findViewById(R.id.item_time2);

            viewHolder.sbtn = (SwitchButton2) convertView.findViewById(R.id.mSliderBtn);

            viewHolder.tvCreateAccount = (TextView) convertView.findViewById(R.id.item_tv_account);

            viewHolder.tvReceiveAccount = (TextView) convertView.findViewById(R.id.item_tv_receive_account);

            viewHolder.tvReceiveName = (TextView) convertView.findViewById(R.id.item_tv_receive_name);

            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.item_tv_content);

            viewHolder.tvCycle = (TextView) convertView.findViewById(R.id.item_tv_cycle);

            viewHolder.tvStartTime = (TextView) convertView.findViewById(R.id.item_tv_start_time);

            viewHolder.ibtnDelete = (ImageButton) convertView.findViewById(R.id.ibtn_delete);

            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();

        }

        final CycleInfo cInfo = list.get(position);

        // Null when the creation time does not start with a parsable day (see getDate).
        final String date = getDate(cInfo.getCreateTime());

        // 首项总是显示日期头，其后仅在日期变化时显示
        if (position == 0) {

            viewHolder.head_LL.setVisibility(View.VISIBLE);

        } else {

            // Only the day part is compared with the previous entry, so two tasks created at
            // different hours of one day share one header. A day gets a single header only if the
            // list is ordered by creation time; otherwise the same day can head several groups.
            if (date.equals(getDate(list.get(position - 1).getCreateTime()))) {
                viewHolder.head_LL.setVisibility(View.GONE);
            } else {
                viewHolder.head_LL.setVisibility(View.VISIBLE);
            }

        }

        viewHolder.tvTime1.setText(date);

        viewHolder.tvTitle.setText(cInfo.getTaskName());

        viewHolder.tvTime2.setText(cInfo.getCreateTime());

        viewHolder.sbtn.setChecked2(cInfo.isStatus());

        viewHolder.tvCreateAccount.setText(cInfo.getCreateAccount());

        viewHolder.tvReceiveAccount.setText(cInfo.getReceiverAccount());

        viewHolder.tvReceiveName.setText(cInfo.getReceiverName());

        viewHolder.tvCycle.setText(cInfo.getCycle());

        viewHolder.tvContent.setText(cInfo.getTaskContent());

        viewHolder.tvStartTime.setText(cInfo.getStartTime());

        // A new listener is attached on every bind so that position and cInfo refer to the entry
        // the recycled row now shows.
        viewHolder.sbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The row position is passed both as the id argument and as the position argument.
                listener.onChange(position, isChecked, position, cInfo.getTaskId(), (SwitchButton2) buttonView);

            }

        });

        viewHolder.ibtnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dListener.onDelete(position, cInfo.getTaskId());
            }

        });

        return convertView;

    }

    /**
     * Parsing with the day pattern reads only the leading date and ignores any trailing time, and
     * formatting it back returns just the day. For example, a "yyyy-MM-dd HH:mm:ss" value yields
     * its yyyy-MM-dd prefix. A new formatter is made on each call, so no SimpleDateFormat instance
     * is shared. Text that does not begin with a parsable date returns null.
     */
    public String getDate(String source) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        try {

            Date parse = sdf.parse(source);

            String format = sdf.format(parse);

            return format;

        } catch (ParseException e) {

            return null;

        }

    }

    /**
     * Holds every child view of one row so that rebinding a recycled row needs no lookups.
     */
    public class ViewHolder {

        public LinearLayout head_LL;

        public TextView tvTime1, tvTitle, tvTime2, tvCreateAccount, tvReceiveAccount, tvReceiveName, tvContent, tvCycle, tvStartTime;

        public SwitchButton2 sbtn;

        public ImageButton ibtnDelete;

    }

}
