package com.valtevio.car.chat.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <p/>
 * 提供各种图片处理中需要使用的功能
 */
public class ImageFactory {

    /**
     * 通过给定的文件路径，读取到一个Bitmap
     *
     * @param filePath 文件路径
     * @return 读取到的Bitmap，读取失败时为null
     */
    public Bitmap getBitmap(String filePath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Decode at full resolution: nothing is measured first, so the whole image is decoded in
        // one pass.
        opts.inJustDecodeBounds = false;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        opts.inSampleSize = 1; // 不缩放图片
        // RGB_565 stores 2 bytes per pixel and drops the alpha channel, so transparent areas come
        // out opaque.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(filePath, opts);
    }

    /**
     * 存储一个Bitmap为一个文件
     *
     * @param bitmap 图片Bitmap
     * @param filePath 磁盘存储位置
     * @throws FileNotFoundException 无法打开目标文件时
     */
    public void storeImage(Bitmap bitmap, String filePath)
            throws FileNotFoundException {
        FileOutputStream fout = new FileOutputStream(filePath);
        try {
            // Always JPEG at quality 100, whatever the source format was.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
        } finally {
            try {
                fout.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * 给定图片磁盘位置，再给定一个最大的宽和高，获取一个Bitmap
     *
     * @param filePath 图片文件路径
     * @param maxWidth 最大宽度
     * @param maxHeight 最大高度
     * @return 按比例缩小后的Bitmap
     */
    public Bitmap ratio(String filePath, float maxWidth, float maxHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Bounds-only pass: this call returns null and fills outWidth/outHeight without allocating
        // pixel memory.
        opts.inJustDecodeBounds = true;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(filePath, opts);
        opts.inJustDecodeBounds = false;

        int w = opts.outWidth;
        int h = opts.outHeight;
        int size = 1;

        // The larger of the width and height ratios is used. Example:
        // 4000x3000 with maxWidth 1000 gives size 4.
        size = (int) Math.max(opts.outWidth / maxWidth, opts.outHeight / maxHeight);
        // A negative limit gives a ratio of zero or below; size 1 then decodes at full size.
        if (size <= 0)
            size = 1;

        // The decoder rounds inSampleSize down to a power of two, so a ratio of 3 samples like 2
        // and the result can stay above the limits.
        opts.inSampleSize = size;
        return BitmapFactory.decodeFile(filePath, opts);
    }

    /**
     * 给定一个Bitmap，再给定一个最大的宽和高，获取一个按比例缩小的Bitmap
     *
     * @param bitmap 图片Bitmap
     * @param maxWidth 最大宽度
     * @param maxHeight 最大高度
     * @return 按比例缩小后的Bitmap
     */
    public Bitmap ratio(Bitmap bitmap, float maxWidth, float maxHeight) {
        // 先进行压缩，然后再执行图片大小获取~
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // Sizes are whole KB from integer division, so exactly 1048576 bytes (1024 KB) stays at
        // quality 100.
        if ((out.toByteArray().length / 1024) > 1024) {// 判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);// 这里以质量50压缩，把压缩后的数据存放到out中
        }
        ByteArrayInputStream is = new ByteArrayInputStream(out.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;// 降低图片从ARGB888到RGB565
        // In bounds mode this returns null; bitmap is reassigned by the second decode.
        bitmap = BitmapFactory.decodeStream(is, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        int size = 1;
        size = (int) Math.max(newOpts.outWidth / maxWidth, newOpts.outHeight / maxHeight);
        if (size <= 0)
            size = 1;
        newOpts.inSampleSize = size;// 设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        is = new ByteArrayInputStream(out.toByteArray());
        bitmap = BitmapFactory.decodeStream(is, null, newOpts);
        return bitmap;
    }

    /**
     * 给定一个Bitmap，进行质量压缩，然后生成一张图
     *
     * @param bitmap 图片Bitmap
     * @param filePath 文件磁盘位置
     * @param maxSize 允许最大图片大小，KB
     */
    public void compressAndGenImage(Bitmap bitmap, String filePath, int maxSize)
            throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, out);
        // Quality steps down by 10 from 100 (100, 90, 80...) until the integer KB size is at most
        // maxSize or quality reaches 0. Example: 1500 bytes counts as 1 KB.
        while ((out.toByteArray().length / 1024) > maxSize && options > 0) {
            out.reset();
            options = options - 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, out); // 每次都减少10
        }
        // 按照新的尺寸保存图片到磁盘
        FileOutputStream fout = new FileOutputStream(filePath);
        fout.write(out.toByteArray());
        fout.flush();
        fout.close();
    }

    /**
     * 读取图片文件，进行图片大小的压缩，然后生成新的图片
     *
     * @param filePath 原始图片在磁盘中的地址
     * @param outPath 新图片保存在磁盘中的地址
     * @param maxFileSize 可接受的最大的文件大小，KB
     * @param clearOldFile 是否清理掉旧的文件，如果为true，则表示会清理掉原始文件
     */
    public void compressAndGenImage(String filePath, String outPath,
            int maxFileSize, boolean clearOldFile) throws IOException {
        // The file is decoded at full size, so here only JPEG quality reduces the file size, not
        // the dimensions.
        Bitmap cMap = this.getBitmap(filePath);
        this.compressAndGenImage(cMap, outPath, maxFileSize);
        // The source is removed only after the output file has been written; the result of delete
        // is not checked.
        if (clearOldFile) {
            File file = new File(filePath);
            if (file.exists())
                file.delete();
        }
    }

    /**
     * 将一个原始Bitmap进行压缩，然后存放成文件
     *
     * @param bitmap 原始Bitmap
     * @param filePath 文件存放磁盘位置
     * @param maxWidth 允许最大宽度
     * @param maxHeight 允许最大高度
     * @throws FileNotFoundException 无法打开目标文件时
     */
    public void ratioAndGenThumb(Bitmap bitmap, String filePath, float maxWidth,
            float maxHeight) throws FileNotFoundException {
        bitmap = this.ratio(bitmap, maxWidth, maxHeight);
        this.storeImage(bitmap, filePath);
    }

    /**
     * 将原始文件压缩到指定大小，然后重新保存为一个可接受大小的图片文件
     *
     * @param filePath 原始文件磁盘存放位置
     * @param outPath 压缩结束后存放文件磁盘位置
     * @param maxWidth 指定压缩的目标最大宽度
     * @param maxHeight 指定压缩的目标最大高度
     * @param clearOld true表示自动清理原始文件，这里清理是把文件直接删掉，而不是放入回收站
     * @throws FileNotFoundException
     */
    public void ratioAndGenThumb(String filePath, String outPath,
            float maxWidth, float maxHeight, boolean clearOld)
            throws FileNotFoundException {
        Bitmap bitmap = this.ratio(filePath, maxWidth, maxHeight);
        this.storeImage(bitmap, outPath);
        if (clearOld) {
            File file = new File(filePath);
            if (file.exists())
                file.delete();
        }
    }
}
