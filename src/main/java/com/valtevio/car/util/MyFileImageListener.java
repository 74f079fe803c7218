/*
 * Loads a file into an ImageView with Glide, showing the same drawable while loading and when
 * loading fails.
 */
package com.valtevio.car.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valtevio.car.R;
import com.zp.z_file.listener.ZFileImageListener;

import java.io.File;

public class MyFileImageListener extends ZFileImageListener {

    @Override
    public void loadImage(ImageView imageView, File file) {
        Glide.with(imageView.getContext())
                .load(file)
                .placeholder(R.drawable.ic_zfile_other)//没有加载完
                .error(R.drawable.ic_zfile_other)//加载错误
                .into(imageView);
    }
}
