// Stand-in for ZFileManager (com.zp.z_file) ZFileImageListener: how the picker draws image thumbnails.
package com.zp.z_file.listener;

import android.widget.ImageView;

import java.io.File;

public abstract class ZFileImageListener {
    public abstract void loadImage(ImageView imageView, File file);
}
