/*
 * Shows a list of image locations as a grid of thumbnails, one Picasso-loaded ImageView per entry.
 * getView recycles rows through a Holder kept in the view's tag, then decides how to load each
 * entry. Strings starting with "http" or "content:" are parsed as URIs, any other non-empty string
 * is opened as a local File, and null or empty entries clear the cell.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.valtevio.car.R;

import java.io.File;
import java.util.List;

/**
 * Read-only photo grid of a detail screen: one thumbnail per image URL or file path, no delete
 * button. A null list shows no photos.
 */
public class WeibaoXianQinAdapter extends BaseAdapter {

    private Context context;

    private List<String> list;

    public WeibaoXianQinAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView and getItem are not called for it.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.weibao_xianqin_item, parent, false);
            holder = new Holder();
            holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        String path = list.get(position);
        if (path != null && !path.isEmpty()) {
            // A prefix check on "http" also covers "https" addresses.
            if (path.startsWith("http") || path.startsWith("content:")) {
                Picasso.get().load(Uri.parse(path)).into(holder.iv_photo);
            } else {
                Picasso.get().load(new File(path)).into(holder.iv_photo);
            }
        } else {
            // The pending load is cancelled first so that an image requested for this recycled
            // cell's previous entry cannot arrive after the cell has been cleared.
            Picasso.get().cancelRequest(holder.iv_photo);
            holder.iv_photo.setImageDrawable(null);
        }
        return convertView;
    }

    class Holder {
        ImageView iv_photo;
    }
}
