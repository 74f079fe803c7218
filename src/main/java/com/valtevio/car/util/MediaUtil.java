/*
 * Builds paths for captured photos under a fixed external-storage folder, turns files into raw
 * bytes or Base64 text for upload parameters, and rewrites JPEG photos in place, either shrunk or
 * stamped with text. The path helpers create the photo folder when it is missing.
 * addPhotoFileToMap reads each file through FileToString, which relies on read. Both file-based
 * addTimeToPicture overloads decode the photo, pass the bitmap to the Bitmap overload for drawing,
 * then overwrite the original file and recycle both bitmaps; CompressPicture follows the same
 * decode-and-overwrite path without drawing.
 */
package com.valtevio.car.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class MediaUtil {
	/**
	 * 文件存储的位置
	 */
	public static final String FILE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "Daiwei/resource";

	/**
	 * 获取拍摄的照片保存路径
	 */
	public static String getPhotoPath() {
		// The file is named after the current millisecond count, so two calls within the same
		// millisecond return the same path.
		long time = System.currentTimeMillis();
		String path = FILE_PATH + File.separator + "photo";
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String photoPath = path + File.separator + time + ".jpg";
		Log.i("MediaUtil", "photo path : " + photoPath);
		return photoPath;
	}

	/**
	 * 获取拍摄的原始照片保存路径
	 */
	public static String getOriginalPhotoPath(String type) {
		long time = System.currentTimeMillis();
		String path = FILE_PATH + File.separator + "photo";
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The type text sits directly before the timestamp with no separator, so type "front"
		// gives a name like front<millis>.jpg.
		String photoPath = path + File.separator + type + time + ".jpg";
		Log.i("MediaUtil", "photo path : " + photoPath);
		return photoPath;
	}

	/**
	 * 获取要上传的照片保存路径
	 */
	public static String getUpPhotoPath(String fileName) {
		String path = FILE_PATH + File.separator + "photo";
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// fileName is appended exactly as given, so it must already carry its extension.
		String photoPath = path + File.separator + fileName;
		Log.i("MediaUtil", "photo path : " + photoPath);
		return photoPath;
	}

	/**
	 * 删除照片
	 */
	public static void deletePhoto(List<String> photoPath) {
		// Paths whose file does not exist are skipped without notice.
		for (String photo : photoPath) {
			File file = new File(photo);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * 向上传对象添加照片文件
	 */
	public static void addPhotoFileToMap(List<BasicNameValuePair> params,
			String[] filePath) {
		int count = filePath.length;
		StringBuilder fileName = new StringBuilder();
		// Keys use the array index rather than a running count, so missing files leave gaps: if
		// only files 0 and 2 exist, the keys are fileData0 and fileData2.
		for (int i = 0; i < count; i++) {
			File file = new File(filePath[i]);
			if (file.exists()) {
				String fileData = FileToString(filePath[i]);
				params.add(new BasicNameValuePair("fileData" + i, fileData));
				// The separator goes only between names, e.g. "a.jpg;c.jpg".
				if (0 != fileName.length()) {
					fileName.append(";");
				}
				// Takes the text after the last '/'; a path with no '/' gives index -1 + 1 = 0, so
				// the whole path is used.
				fileName.append(filePath[i].substring(filePath[i]
						.lastIndexOf("/") + 1, filePath[i].length()));
			}
		}
		String fileNameString = fileName.toString();
		// The fileName pair is added only when at least one file was found.
		if (!TextUtils.isEmpty(fileNameString)) {
			params.add(new BasicNameValuePair("fileName", fileNameString));
		}
	}

	/**
	 * Returns an empty string when the file is missing or reading fails; Base64.DEFAULT also
	 * inserts line breaks into longer output.
	 */
	public static String FileToString(String path) {
		String string = "";
		if (!new File(path).exists()) {
			return string;
		}
		if (path != null) {
			InputStream input;
			try {
				input = new FileInputStream(path);
				byte byteArray[] = read(input);
				byte[] encoded = Base64.encode(byteArray, Base64.DEFAULT);
				string = new String(encoded);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return string;
	}

	/**
	 * Returns null when the file is missing or reading fails.
	 */
	public static byte[] getFileBuffer(String path) {
		byte[] buffer = null;
		if (!new File(path).exists()) {
			return buffer;
		}
		try {
			InputStream input = new FileInputStream(path);
			buffer = read(input);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buffer;
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams; a
	 * null stream yields null rather than an empty array.
	 */
	public static byte[] read(InputStream inStream) throws Exception {
		ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
		// 判断是否有数据可以读取
		if (inStream != null) {
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = inStream.read(buffer)) != -1) {
				outSteam.write(buffer, 0, len);
			}
			outSteam.close();
			inStream.close();
			return outSteam.toByteArray();
		} else {
			return null;
		}
	}

	/**
	 * 添加水印（JPEG 质量固定为 75，quality 参数不生效）
	 */
	public static void addTimeToPicture(String path, String imgName,
			String address, String longitude, String latitude, String name,
			int quality) {
		if (path == null) {
			return;
		}
		File file = new File(path);
		if (!file.exists()) {
			return;
		}
		FileOutputStream fos = null;
		Bitmap sourceBmp = null;
		Bitmap newBmp = null;
		try {

			BitmapFactory.Options opts = new BitmapFactory.Options();
			// A sample size of 1 decodes at full resolution, unlike the other overload, which
			// halves it.
			opts.inSampleSize = 1;
			sourceBmp = BitmapFactory.decodeFile(path, opts);
			SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd/ HH:mm");
			String add = ("地址：" + address);
			String jd=("经度："+longitude);
			String weidu=("纬度："+latitude);
			// imgName fills the time slot, and name is drawn exactly as given, with no label.
			newBmp = addTimeToPicture(sourceBmp, "时间：" + imgName, add,jd,weidu, name);
			// A null result means decoding failed, so the original file is left unchanged.
			if (newBmp == null) {
				return;
			}
			// The file is opened for writing, and so truncated, only after the stamped bitmap
			// exists.
			fos = new FileOutputStream(file);
			newBmp.compress(Bitmap.CompressFormat.JPEG, 75, fos);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed and both bitmaps are recycled whether encoding succeeded or
			// not.
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (newBmp != null) {
				newBmp.recycle();
			}
			if (sourceBmp != null) {
				sourceBmp.recycle();
			}
		}
	}

	public static void addTimeToPicture(String path, String imgName,
			String address, String longitude, String latitude, String name) {
		if (path == null) {
			return;
		}
		File file = new File(path);
		if (!file.exists()) {
			return;
		}
		FileOutputStream fos = null;
		Bitmap sourceBmp = null;
		Bitmap newBmp = null;
		try {

			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Sample size 2 halves each dimension, e.g. 4000x3000 becomes 2000x1500, so the
			// rewritten file keeps a quarter of the pixels.
			opts.inSampleSize = 2;
			sourceBmp = BitmapFactory.decodeFile(path, opts);
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yy/MM/dd/ HH:mm");
			// Here the time line is the current time, not a caller-supplied value.
			String time = dateFormat.format(new Date());
			String jd = null;
			String wd = null;
			// The coordinate lines are drawn only when both values are present; otherwise they
			// stay null and the drawing overload skips them.
			if (null != latitude && null != longitude) {
				jd = ("经度：" + longitude);
				wd = ("纬度：" + latitude);
			}

			newBmp = addTimeToPicture(sourceBmp, time, address, jd, wd, "姓名："
					+ name);
			if (newBmp == null) {
				return;
			}
			fos = new FileOutputStream(file);
			newBmp.compress(Bitmap.CompressFormat.JPEG, 75, fos);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (newBmp != null) {
				newBmp.recycle();
			}
			if (sourceBmp != null) {
				sourceBmp.recycle();
			}
		}
	}

	public static Bitmap addTimeToPicture(Bitmap src, String time,
			String address, String jd, String wd, String name) {
		if (src == null) {
			return null;
		}
		int w = src.getWidth();
		int h = src.getHeight();
		// Drawing goes onto a new ARGB_8888 bitmap of the same size, leaving src unmodified for
		// the caller to recycle.
		Bitmap newBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(newBmp);
		Paint paint = new Paint();
		paint.setDither(true);
		paint.setFilterBitmap(true);
		Rect src_rect = new Rect(0, 0, w, h);
		Rect dst_rect = new Rect(0, 0, w, h);
		cv.drawBitmap(src, src_rect, dst_rect, paint);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		p.setColor(Color.WHITE);
		// Text height scales with the width, e.g. 1500 px wide gives 50 px text.
		p.setTextSize(w / 30.0F);
		p.setTypeface(Typeface.DEFAULT_BOLD);
		// 各行文字自底向上排列
		cv.drawText(time, 1, src.getHeight() - 2, p);
		// time and address are drawn without the null checks the later three lines have, so
		// callers must supply both.
		cv.drawText(address, 1, src.getHeight() - 5 - p.getTextSize(), p);
		if (null != jd)
			cv.drawText(jd, 1, src.getHeight() - 8 - 2 * p.getTextSize(), p);
		if (null != wd)
			cv.drawText(wd, 1, src.getHeight() - 11 - 3 * p.getTextSize(), p);
		if (null != name)
			cv.drawText(name, 1, src.getHeight() - 14 - 4 * p.getTextSize(), p);
		cv.save();
		cv.restore();
		return newBmp;
	}

	/**
	 * Halves both dimensions and re-encodes as JPEG at quality 75, overwriting the original file.
	 */
	public static void CompressPicture(String path) {
		if (path == null) {
			return;
		}
		File file = new File(path);
		if (!file.exists()) {
			return;
		}
		FileOutputStream fos = null;
		Bitmap bmp = null;
		try {

			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = 2;
			bmp = BitmapFactory.decodeFile(path, opts);
			// A file that cannot be decoded is left untouched.
			if (bmp == null) {
				return;
			}
			fos = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 75, fos);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bmp != null) {
				bmp.recycle();
			}

		}
	}
}
