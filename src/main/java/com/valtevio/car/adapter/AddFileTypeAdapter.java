/*
 * Shows a thumbnail for each ZFileBean, with a delete icon whose clicks go to an OnItemClickClass
 * with the bean and its position. getView picks the image from the file name. An "https:" name
 * with a png, jpg or jpeg extension is loaded remotely with Glide. Local images are found on the
 * path and loaded with Picasso. Office and PDF names get a fixed icon, and anything else a generic
 * one. The callback can be passed to the constructor or replaced later with SetonItemCli.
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
import com.zp.z_file.content.ZFileBean;

import java.io.File;
import java.util.List;

import org.raphets.roundimageview.RoundImageView;

public class AddFileTypeAdapter extends BaseAdapter {

    List<ZFileBean> list;
    Context context;
    OnItemClickClass onItemClickClass;

    public AddFileTypeAdapter(Context context,List<ZFileBean> file, OnItemClickClass onItemClickClass) {
        this.list = file;
        this.context = context;
        this.onItemClickClass=onItemClickClass;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_weibao, null);
            holder = new Holder();
            holder.view = convertView.findViewById(R.id.view);
            holder.iv_delete = convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ZFileBean zFileBean = list.get(position);
        String filePath = zFileBean.getFileName();
        // Both libraries' pending loads on a recycled view are cancelled first, so an image for
        // the row it showed before cannot arrive late and overwrite this one.
        Picasso.get().cancelRequest(holder.view);
        Glide.with(context).clear(holder.view);
        // With a null name nothing is loaded, so the image view is left empty.
        holder.view.setImageDrawable(null);
        if(filePath!=null) {
            // Both "https:" and an image extension must appear in the name, yet the image is
            // loaded from getFilePath. A name "a.png" without "https:" falls through to the path
            // checks below.
            if (filePath.contains("https:")
                    && (filePath.contains(".png") || filePath.contains(".jpg") || filePath.contains(".jpeg"))) {
                Glide.with(context).load(zFileBean.getFilePath()).into(holder.view);
            } else {
                // Local images are detected on the path; paths containing "content:" are loaded as
                // a content Uri, and all others as a file on disk.
                if (zFileBean.getFilePath().contains(".png") || zFileBean.getFilePath().contains(".jpg") || zFileBean.getFilePath().contains(".jpeg")) {
                    if (zFileBean.getFilePath().contains("content:")) {
                        Picasso.get().load(Uri.parse(zFileBean.getFilePath())).into(holder.view);
                    } else {
                        Picasso.get().load(new File(zFileBean.getFilePath())).into(holder.view);
                    }
                } else if (filePath.contains(".pdf")) {
                    holder.view.setImageResource(R.drawable.ic_zfile_pdf);
                } else if (filePath.contains(".xls") || filePath.contains(".xlsx")) {
                    holder.view.setImageResource(R.drawable.ic_zfile_excel);
                } else if (filePath.contains(".doc") || filePath.contains(".docx")) {
                    holder.view.setImageResource(R.drawable.ic_zfile_word);
                } else if (filePath.contains(".ppt") || filePath.contains(".pptx")) {
                    holder.view.setImageResource(R.drawable.ic_zfile_ppt);
                } else {
                    // Also reached by "https:" names that are not images, so remote documents get
                    // only an icon.
                    holder.view.setImageResource(R.drawable.ic_zfile_other);
                }
            }
        }
        // A new listener per bind captures the current row's bean and position.
        holder.iv_delete.setOnClickListener(new OnPhotoClick(list.get(position), position));
        return convertView;
    }


    /**
     * Carries the bean and position fixed at bind time, so the callback receives those values
     * rather than reading the list when clicked.
     */
    class OnPhotoClick implements View.OnClickListener {
        private ZFileBean imgageBean;
        private int position;

        public OnPhotoClick(ZFileBean imgageBean, int position) {
            this.imgageBean = imgageBean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if(list!=null)
            {
                // Without a callback the click is ignored.
                if (onItemClickClass!= null)
                    onItemClickClass.OnItemClick(v,this.imgageBean, this.position);

            }
        }
    }

    class Holder {
        RoundImageView view;
        ImageView iv_delete;
    }

    /**
     * Replaces the callback given to the constructor; since it is read at click time, rows already
     * drawn use the new one.
     */
    public void SetonItemCli(OnItemClickClass onItemClickClass) {
        this.onItemClickClass = onItemClickClass;
    }

    public interface OnItemClickClass {
        void OnItemClick(View view,ZFileBean zFileBean, int position);

    }

}
