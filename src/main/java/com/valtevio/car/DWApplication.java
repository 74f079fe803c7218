package com.valtevio.car;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.MyActivityManager;
import com.valtevio.car.util.SharedPreferencesUtil;
import com.valtevio.car.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 应用入口：读出已登录的用户，初始化偏好存储、Cookie、崩溃日志与活动栈记录。
 */
public class DWApplication extends Application {

    public static UserBean userBean;
    public static Context context;
    public static boolean DEBUG = BuildConfig.DEBUG;

    private static DWApplication instance;
    private static ActivityLifecycle activityLifecycle;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        SharedPreferencesUtil.getInstance(this, "car");
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // 服务器以会话 Cookie 识别用户，postJson 也走 HttpURLConnection，所以装一个全局 CookieHandler
        CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        userBean = Utils.readOAuth(this);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, Thread.getDefaultUncaughtExceptionHandler()));
        activityLifecycle = new ActivityLifecycle();
        registerActivityLifecycleCallbacks(activityLifecycle);
    }

    public static DWApplication getInstance() {
        return instance;
    }

    public static ActivityLifecycle getActivityLifecycle() {
        return activityLifecycle;
    }

    /**
     * 退出登录：清除内存与本地保存的用户
     */
    public static void removeUser() {
        userBean = null;
        Utils.writeOAuth(context, null);
    }

    /**
     * 未捕获的异常：每次崩溃写一个 carcrash/<时间>.log（“我的 → 上传错误日志”数的、传的就是它们），再交给原来的处理者。
     */
    public static class CrashHandler implements Thread.UncaughtExceptionHandler {

        private final Context context;
        private final Thread.UncaughtExceptionHandler previous;

        CrashHandler(Context context, Thread.UncaughtExceptionHandler previous) {
            this.context = context.getApplicationContext();
            // 应用再次创建时（同一进程）接在最初的处理者后面，不叠加
            this.previous = previous instanceof CrashHandler ? ((CrashHandler) previous).previous : previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            try {
                writeLog(thread, ex);
            } catch (Exception e) {
                LogDog.e("写错误日志失败:" + e.getLocalizedMessage());
            }
            if (previous != null) {
                previous.uncaughtException(thread, ex);
            } else {
                ex.printStackTrace();
            }
        }

        private void writeLog(Thread thread, Throwable ex) throws IOException {
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "carcrash");
            dir.mkdirs();
            Date now = new Date();
            String version = "";
            try {
                version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception ignored) {
            }
            StringWriter text = new StringWriter();
            PrintWriter out = new PrintWriter(text);
            out.println("时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
            out.println("版本: " + version);
            out.println("设备: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
            out.println("线程: " + thread.getName());
            ex.printStackTrace(out);
            out.flush();
            File log = new File(dir, new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS").format(now) + ".log");
            try (FileOutputStream file = new FileOutputStream(log)) {
                file.write(text.toString().getBytes(StandardCharsets.UTF_8));
            }
            LogDog.e("错误日志:" + log.getAbsolutePath());
        }
    }

    /**
     * 记录打开着的 Activity，供退出登录时全部关闭，并告诉 MyActivityManager 当前的 Activity。
     */
    public static class ActivityLifecycle implements ActivityLifecycleCallbacks {

        private final List<Activity> activities = new ArrayList<>();

        public void killAllActivity() {
            for (Activity activity : new ArrayList<>(activities)) {
                activity.finish();
            }
            activities.clear();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            MyActivityManager.getInstance().setCurrentActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }
    }
}
