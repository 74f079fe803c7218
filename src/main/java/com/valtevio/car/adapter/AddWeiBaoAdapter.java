/*
 * Binds a list of image location strings to rows, each showing the image in a round view with a
 * delete icon beside it. getView picks the loader from the string: Glide for entries containing
 * "https:", Picasso with a parsed Uri for entries containing "content:", and Picasso with a File
 * for anything else. Tapping a row's delete icon reports that row's path and position to the
 * OnItemClickClass callback. The callback can be given in the constructor or later through
 * SetonItemCli, and the adapter itself does not change the list.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.valtevio.car.R;

import java.io.File;
import java.util.List;

import org.raphets.roundimageview.RoundImageView;

public class AddWeiBaoAdapter extends BaseAdapter {

    Context context;
    List<String> list;
    /**
     * Null until set by the three-argument constructor or SetonItemCli; while it is null, delete
     * taps do nothing.
     */
    OnItemClickClass onItemClickClass;

    public AddWeiBaoAdapter(Context context, List<String> list, OnItemClickClass onItemClickClass)
    {
        this.list = list;
        this.context = context;
        this.onItemClickClass = onItemClickClass;
    }

    public AddWeiBaoAdapter(Context context, List<String> list)
    {
        this.list = list;
        this.context = context;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {//getView允许重用view
            convertView = LayoutInflater.from(context).inflate(R.layout.item_weibao, null);
            holder = new Holder();
            holder.view = (RoundImageView) convertView.findViewById(R.id.view);
            holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The checks use contains, not a prefix test, so the scheme text may appear anywhere in
        // the string; a null entry skips loading entirely.
        String filepath = list.get(position);
        if (filepath != null) {
            if (filepath.contains("https:")) {
                Glide.with(context).load(filepath).into(holder.view);
            } else if (filepath.contains("content:")) {
                Picasso.get()
                        .load(Uri.parse(filepath))
                        .into(holder.view);
            } else {
                Picasso.get()
                        .load(new File(filepath))
                        .into(holder.view);
            }
        }
        // A new listener is attached on every bind so a recycled row reports the path and position
        // it now shows, not those of the item it was first created for.
        holder.iv_delete.setOnClickListener(new OnPhotoClick(list.get(position), position));
        return convertView;
    }

    /**
     * Replaces the delete callback; existing listeners read the field at click time, so the change
     * also applies to rows already on screen.
     */
    public void SetonItemCli(OnItemClickClass onItemClickClass) {
        this.onItemClickClass = onItemClickClass;
    }
    //自定义item点击事件
    class OnPhotoClick implements View.OnClickListener {
        /**
         * Captured at bind time so the click reports exactly what the row displayed.
         */
        String filepath;
        int position;

        public OnPhotoClick(String filepath, int position) {
            this.filepath = filepath;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (list != null) {
                if (onItemClickClass != null) {
                    onItemClickClass.OnItemClick(view, filepath, position);
                }
            }
        }
    }
    ///自定义item点击事件接口
    public interface OnItemClickClass {
        /**
         * Receives the tapped delete view, plus the path and list index captured when the row was
         * bound.
         */
        void OnItemClick(View view, String filepath, int position);
    }

    /**
     * Caches the two child views so findViewById runs only when a row is first inflated.
     */
    class Holder {
        RoundImageView view;
        ImageView iv_delete;
    }
}
