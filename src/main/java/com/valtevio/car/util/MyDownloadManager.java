/*
 * Turns base64 image strings into bitmaps, saves them through FileUtil and asks the media scanner
 * to index each saved file, all off the calling thread. addDownloadTask and addDeleteTask wrap
 * their work in Runnables for the static executor, a SerialExecutor that feeds one task at a time
 * to the single-thread THREAD_POOL_EXECUTOR, so downloads and deletes run in submission order.
 * getInstance lazily builds one shared instance, whose constructor prepares a "jobmanage" folder
 * under external storage. verifyStoragePermissions stands apart and only checks or requests
 * storage permission.
 */
package com.valtevio.car.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.valtevio.car.camera.util.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class MyDownloadManager {

    private static final String TAG = "MyDownloadManager";

    private File downloadDir;

    private static MyDownloadManager instance;
    /**请求外部存储权限的requestCode*/
    public static final int EXTERNAL_STORAGE_REQ_CODE = 10 ;

    /**
     * Static but reassigned by every constructor call, so all instances share whichever
     * SerialExecutor was created last.
     */
    public static Executor executor;

    public MyDownloadManager(){
        String downloadDirStr =  Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator+"jobmanage";
        downloadDir = new File(downloadDirStr);
        LogDog.e("文件夹:"+downloadDir);
        // mkdirs also creates any missing parent folders.
        if(!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        executor  = new SerialExecutor();
    }

    public  static MyDownloadManager getInstance(){
        if(null==instance){
            instance = new MyDownloadManager();
        }
        return instance;
    }

    private static String[] PERMISSIONS_STORAGE= {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE" };
    //请求状态码
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    /**
     * Checks only the write permission but requests both; returns true when a request was started
     * and false when write access is already granted, and the user's answer arrives with request
     * code 1, not EXTERNAL_STORAGE_REQ_CODE.
     */
    public static boolean verifyStoragePermissions(Activity activity){
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(activity,PERMISSIONS_STORAGE,REQUEST_EXTERNAL_STORAGE);
            return true;
        }
        return false;
    }

    /**
     * 任务线程池
     */
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);
        public Thread newThread(Runnable r) {
            return new Thread(r, "MyDownloadManager #" + mCount.getAndIncrement());
        }
    };
    private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(128);
    /**
     * One core and one maximum thread with a 128-slot queue, so submitted tasks never overlap;
     * thread names come from sThreadFactory as "MyDownloadManager #1", "#2" and so on.
     */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS,
            sPoolWorkQueue, sThreadFactory);

    /**
     * 下载
     * @param path
     */
    public void addDownloadTask(String path,Context context){
        Log.e(TAG,"进入run : "+path);
        // The Context is captured and kept until the queued task has run.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG,"进入run");
                download(path,context);
            }
        });
    }

    //base64转换成bitmap
    private static Bitmap base642Bitmap(String base64String) {
        if (base64String == null) {
            throw new NullPointerException();
        }
        // Keeps only the text after the first comma, so "data:image/png;base64,AAAA" yields
        // "AAAA"; input with no comma throws ArrayIndexOutOfBoundsException out of the task.
        String base64[] = base64String.split(",");//这一步是因为网络传过来的有一段描述 例如：------data:image/bmp;base64,-------
        byte[] decode = Base64.decode(base64[1], Base64.DEFAULT);
        // Returns null when the bytes are not a decodable image, which download checks before
        // saving.
        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        return bitmap;
    }
    private void download(final String path, Context context){
        Bitmap bitmap = base642Bitmap(path);//base64转换成bitmap,
        if(bitmap!=null){
            String path1 = FileUtil.saveBitmap(bitmap);
            LogDog.i("path1="+path1);

            try {
                // The scan broadcast makes the saved file visible to media apps; any failure here
                // is logged and swallowed.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(new File(path1))));
            } catch (Exception e) {
                e.printStackTrace();
                LogDog.e(e.getLocalizedMessage());
            }
        }

    }

    public void addDeleteTask(final String key){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                delete(key);
            }
        });
    }
    private void delete(final String key){
        // MD5 ignores key and returns the current time as 14 digits plus ".jpg", so the target is
        // "<14 digits>.jpg.png" inside downloadDir.
        final String fileName = MD5(key);
        File file = new File(downloadDir,fileName+".png");
        Log.i(TAG,file.getPath());
        if(file.exists()){
            if(file.delete())
                Log.i(TAG,"file is deleted");
        }
    }

    public File getDownloadDir(){
        return downloadDir;
    }

    public String getfileName(String key){
        return MD5(key);
    }

    /**
     * Two calls within the same second return the same name, since the pattern stops at seconds.
     */
    public static String MD5(String key) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return simpleDateFormat.format(new Date())+".jpg";
    }

    /**
     * Chains tasks so the next is handed to THREAD_POOL_EXECUTOR only after the previous one
     * finishes; mActive is the task currently handed over, or null when idle.
     */
    private static class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> mTasks = new ArrayDeque<Runnable>();
        Runnable mActive;

        public synchronized void execute(final Runnable r) {
            // The finally block advances the chain even when a task throws, so one failure does
            // not stall later tasks.
            mTasks.offer(() -> {
                try {
                    r.run();
                } finally {
                    scheduleNext();
                }
            });
            // Starts the chain only when idle; otherwise the running task's finally block will
            // pick this one up.
            if (mActive == null) {
                scheduleNext();
            }
        }
        protected synchronized void scheduleNext() {
            // poll returns null on an empty queue, which resets mActive so the next execute
            // restarts the chain.
            if ((mActive = mTasks.poll()) != null) {
                THREAD_POOL_EXECUTOR.execute(mActive);
            }
        }
    }
}
