/*
 * Lists rectification records (SysCheckSolveDetail), showing who made each fix, the situation and
 * the time, plus a grid of that record's photos. Each bind gives the row's grid a new
 * WeibaoXianQinAdapter over the record's image URLs, and tapping a photo opens ImageLookActivity
 * with that URL. The row's dispatch button passes its list position to whichever dispatchCallBack
 * is set when it is tapped.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtevio.car.ImageLookActivity;
import com.valtevio.car.R;
import com.valtevio.car.paidanbean.SysCheckSolveDetail;
import com.valtevio.car.util.Utils;
import com.valtevio.car.view.MyGridView;

import java.util.List;

public class MendListAdapter extends BaseAdapter {
    private int state;
    private List<SysCheckSolveDetail> list;


    private Context context;

    public MendListAdapter(List<SysCheckSolveDetail> list, int state, Context context) {
        super();
        this.list = list;
        this.context = context;
        this.state = state;
    }

    /**
     * Only stores the value; rows already on screen are not rebound by this call.
     */
    public void setState(int state) {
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
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    /**
     * Read at click time, not at bind time, so a callback set after rows are bound still gets
     * taps; while it is null, taps do nothing.
     */
    private dispatchCallBack dispatchCallBack;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A row is inflated only when none is free for reuse, and its found views are cached in a
        // Holder stored as the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mend_list_item, null);
            holder = new Holder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_start_name = (TextView) convertView.findViewById(R.id.tv_start_name);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_start_time = (TextView) convertView.findViewById(R.id.tv_start_time);
            holder.iv_right = (ImageView) convertView.findViewById(R.id.iv_right);
            holder.btn_dispatch = (TextView) convertView.findViewById(R.id.btn_dispatch);
            holder.gridView_photo = (MyGridView) convertView.findViewById(R.id.gridView_photo);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final SysCheckSolveDetail bean = list.get(position);
        // The grid adapter and its click listener are replaced on every bind, so a recycled row
        // shows only this record's photos.
        final List<String> sceneImageFileUrls = bean.getImageUrls();
        WeibaoXianQinAdapter adapter = new WeibaoXianQinAdapter(context, sceneImageFileUrls);
        holder.gridView_photo.setAdapter(adapter);
        holder.gridView_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // This position is the photo's index in the grid and hides getView's row position;
                // it picks from the same URL list the grid adapter was built from.
                String url = sceneImageFileUrls.get(position);
                Intent intent = new Intent(context, ImageLookActivity.class);
                intent.putExtra("path", url);
                // The URL goes under "path" and true under "load" for ImageLookActivity.
                intent.putExtra("load", true);
                context.startActivity(intent);

            }
        });
        // Each value follows a fixed label, and string concatenation prints a null value as
        // "null".
        holder.tv_name.setText("整改人:" + bean.getSolveBy());
        holder.tv_start_name.setText("整改情况:" + bean.getSolveSituation());
        holder.tv_start_time.setText("整改时间:" + bean.getSolveTime());
        Utils.readOAuth(context);
        holder.btn_dispatch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dispatchCallBack != null) {
                    // Uses the final row position captured when this row was last bound.
                    dispatchCallBack.dispatch(position);
                }
            }
        });
        return convertView;
    }

    class Holder {
        TextView tv_name, tv_start_name, tv_type, tv_start_time;
        ImageView iv_right;
        MyGridView gridView_photo;
        TextView btn_dispatch;

    }

    /**
     * Implemented by the host to act on a dispatch tap for a list position.
     */
    public interface dispatchCallBack {
        public void dispatch(int position);
    }

    public void setDispatchCallBack(MendListAdapter.dispatchCallBack dispatchCallBack) {
        this.dispatchCallBack = dispatchCallBack;
    }

    /**
     * A callback taking a position and a state; setClickCallBack stores it in clickCallBack.
     */
    public interface clickCallBack {
        public void clickType(int position, int state);
    }

    public void setClickCallBack(clickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    private MendListAdapter.clickCallBack clickCallBack;

}
