/*
 * Shows file paths as rounded thumbnails. Image paths are loaded through Glide, and common
 * document types get a fixed icon chosen by the text of the path. Each row caches its single
 * RoundImageView in a Holder stored as the view tag. The OnItemClickClass interface describes a
 * click that carries the view, the path and the position, and it can be passed to the
 * three-argument constructor.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.valtevio.car.R;

import java.util.List;

import org.raphets.roundimageview.RoundImageView;

public class DefaultFileTypeAdapter extends BaseAdapter {

    List<String> list;

    Context context;

    OnItemClickClass onItemClickClass;

    public DefaultFileTypeAdapter(Context context, List<String> list, OnItemClickClass onItemClickClass) {
        this.list = list;
        this.context = context;
        this.onItemClickClass = onItemClickClass;
    }

    /**
     * Leaves onItemClickClass null.
     */
    public DefaultFileTypeAdapter(Context context, List<String> list) {
        this.list = list;
        this.context = context;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_weibao_default, null);
            holder = new Holder();
            holder.view = convertView.findViewById(R.id.view);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final String path = list.get(position);

        // A null path leaves the reused view showing its previous image.
        if (path != null) {
            // The tests use contains, so the extension may appear anywhere in the path, and the
            // first match wins in this order: PDF, spreadsheet, Word, slides, image, then other.
            // For example, "a.pdf.png" gets the PDF icon. ".xls" already matches ".xlsx", and the
            // same holds for doc and ppt. The tests are case-sensitive, so ".PDF" falls through to
            // the generic icon.
            if (path.contains(".pdf")) {
                holder.view.setImageResource(R.drawable.ic_zfile_pdf);
            } else if (path.contains(".xls") || path.contains(".xlsx")) {
                holder.view.setImageResource(R.drawable.ic_zfile_excel);
            } else if (path.contains(".doc")||path.contains(".docx")) {
                holder.view.setImageResource(R.drawable.ic_zfile_word);
            } else if(path.contains(".ppt")||path.contains(".pptx")){
                holder.view.setImageResource(R.drawable.ic_zfile_ppt);
            }else if(path.contains(".png")||path.contains(".jpg")||path.contains(".jpeg")) {
                // Glide loads the image asynchronously into the view using the path as its source.
                Glide.with(context).load(path).into(holder.view);
            }else {
                holder.view.setImageResource(R.drawable.ic_zfile_other);
            }
        }
        return convertView;
    }

    class Holder {
        RoundImageView view;
    }

    public interface OnItemClickClass {
        void OnItemClick(View v, String path, int position);
    }
}
