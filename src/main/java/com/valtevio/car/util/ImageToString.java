/*
 * Turns an image file or a Bitmap into a Base64 string; read is the helper that drains a stream
 * into a byte array.
 */
package com.valtevio.car.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class ImageToString {
	/**
	 * Shared by both methods. A missing file or bitmap, or a failed read, returns an empty
	 * string.
	 */
	static String imgString = "";

	public static String FileToString(String path) {
		File f = new File(path);
		if (!f.exists()) {
			return "";
		}
		if (path != null) {
			try {
				byte[] by = read(new FileInputStream(path));

				// Flag 0 is Base64.DEFAULT, which splits the output into lines.
				byte[] b = android.util.Base64.encode(by, 0);

				imgString = new String(b);

			} catch (Exception e) {
				imgString = "";
				e.printStackTrace();
			}
		}
		return imgString;
	}

	public static byte[] read(InputStream inStream) throws Exception {
		// 输出流
		ByteArrayOutputStream outSteam = new ByteArrayOutputStream();

		if (inStream != null) {// 判断读入流是否为空,若不为空就进行读取
			// Copies the stream in 1024-byte chunks until read returns -1, then closes both
			// streams; a null stream gives null.
			byte[] buffer = new byte[1024];// 创建一个缓冲区大小为1024的数组
			int len = 0;
			// read函数读读取流的数据缓冲到数组中并返回实际存到数组的长度。
			// 若没数据可读返回-1。
			while ((len = inStream.read(buffer)) != -1) {
				// write函数是把读取流的缓冲数据写出到输出流中。
				outSteam.write(buffer, 0, len);
			}
			outSteam.close();// 关闭输出流
			inStream.close();// 关闭数据流
			// 返回字节数据
			return outSteam.toByteArray();
		} else {
			return null;
		}

	}

	public static String BitampToString(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		imgString = "";
		if (bm != null) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
			try {
				byte[] b = android.util.Base64.encode(baos.toByteArray(), 0);

				imgString = new String(b);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return imgString;
	}
}
