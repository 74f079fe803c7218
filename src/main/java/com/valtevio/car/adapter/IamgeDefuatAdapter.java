/*
 * Shows a grid or list of images given as strings, choosing the loader from the string. Strings
 * containing "https:" are loaded with Glide. Strings containing "content:" are parsed as a content
 * Uri for Picasso. Any other string is treated as a file path. The round image view is cached in
 * the row tag for reuse.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.valtevio.car.R;

import java.io.File;
import java.util.List;

import org.raphets.roundimageview.RoundImageView;

public class IamgeDefuatAdapter extends BaseAdapter {

    List<String> list;
    Context context;

    public IamgeDefuatAdapter(Context context,List<String> list) {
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_weibao_default,null);
            holder = new Holder();
            holder.view = view.findViewById(R.id.view);
            view.setTag(holder);
        }else{
            holder = (Holder)view.getTag();
        }
        String s = list.get(i);
        // A null entry loads nothing, so a recycled row keeps showing the image it had before.
        if(s != null){
            if (s.contains("https:")){
                Glide.with(context).load(s).into(holder.view);
            }else if (s.contains("content:")){
                // The check is contains, not startsWith, so a string with "content:" anywhere in
                // it takes this branch unless it also contains "https:".
                Picasso.get().load(Uri.parse(s)).into(holder.view);
            }else {
                Picasso.get().load(new File(s)).into(holder.view);
            }
        }

        return view;
    }

    class Holder {
        RoundImageView view;
    }

    public interface OnItemClickClass{
        /**
         * Callback shape taking the clicked view, its string and its position.
         */
        void OnItemClick(View v, String info, int position);  //自定义点击事件
    }
}
