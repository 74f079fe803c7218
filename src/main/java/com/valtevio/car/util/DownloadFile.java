/*
 * Downloads a file over HTTP GET into car.apk on external storage while updating a ProgressDialog.
 * testDownLoad opens one connection only to read the content length. It then opens a second
 * connection through getConnection and streams the body in 1 KB chunks, reporting progress in
 * kilobytes.
 */
package com.valtevio.car.util;

import android.app.ProgressDialog;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadFile {

	public static void main(String[] args) {
	}

	// 写完car.apk返回true；网络或存储出错、文件过小时返回false
	public static boolean testDownLoad(String urlToString,String fileStr,ProgressDialog progressDialog)  {

		BufferedInputStream in = null;
		BufferedOutputStream fout = null;

		
		try {
			try {
				HttpURLConnection lenCon = getConnection(urlToString);
				int len = lenCon.getContentLength();
				lenCon.disconnect();
				System.out.println("文件的大小是:" + len);
				// Bodies of 32 bytes or less are skipped and give false. A length of -1 means the
				// server sent none, and then setMax gets 0 because -1 / 1024 is 0 in integer
				// division.
				if (len > 32 || len == -1) {
					progressDialog.setMax(len / 1024);

					in = new BufferedInputStream(getConnection(urlToString)
							.getInputStream());

					// 本地磁盘内存卡目录
					File fis = new File(Environment.getExternalStorageDirectory(),
							"car.apk");

					fout = new BufferedOutputStream(new FileOutputStream(fis));

					byte[] buffer = new byte[1024];
					int l;
					int downloaded = 0;
					while ((l = in.read(buffer)) != -1) {
						// 写入到文件
						fout.write(buffer, 0, l);
						downloaded += l;
						
						// Progress uses whole kilobytes: after 5000 bytes of a 20480-byte file it
						// reads 4kb/20kb.
						progressDialog.setProgress(downloaded / 1024);
						int lengthSum = len / 1024;// 进度的总文件大小
						progressDialog.setProgressNumberFormat(String.format("%dkb/%dkb", (downloaded / 1024), lengthSum));  
								
					}

					fout.flush();
					System.out.println("下载的文件的大小是----------------------------------------------:"
							+ len);
					// The finally block still closes both streams before this value is returned;
					// any exception above is logged and leads to false.
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogDog.e(e.getLocalizedMessage());
			}
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (fout != null) {
					fout.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return false;
	}

	/**
	 * 打开指定url的GET连接
	 * 
	 * @param urlToString
	 *            资源所在的url
	 * @return 已连接的HttpURLConnection
	 * @throws Exception
	 */
	public static HttpURLConnection getConnection(String urlToString)
			throws Exception {
		HttpURLConnection con = null;
		URL url = null;
		url = new URL(urlToString);
		con = (HttpURLConnection) url.openConnection();
		con.setRequestMethod("GET");
		con.setRequestProperty("Content-Type", "application/octet-stream");// 设置请求头
		con.setDoOutput(false);
		con.setDoInput(true);
		con.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
		// The connection is opened here, so callers receive a live connection and any failure is
		// thrown to them.
		con.connect(); // 连接

		return con;
	}

}
