/*
 * Static helpers shared across pages. It keeps the logged-in user as Gson JSON in
 * SharedPreferences and converts dates to and from strings with SimpleDateFormat patterns. It
 * appends log lines to files in the app's log directory and recovers local file paths from gallery
 * and document Uris. The latest location result sits in a public static field that other code
 * assigns and reads. The parse-based date helpers return false, 0, null or an empty string on bad
 * input instead of throwing.
 */
package com.valtevio.car.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.valtevio.car.DWApplication;
import com.valtevio.car.data.UserBean;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 公共工具方法
 */
public class Utils {

    private static final String OAUTH_SP = "oauth";
    private static final String OAUTH_USER = "user";

    /**
     * 读出登录时保存的用户，未登录返回 null
     */
    public static UserBean readOAuth(Context context) {
        // Mode 0 is a private preferences file; a missing key gives null, so having no saved user
        // returns null without calling Gson.
        String json = context.getSharedPreferences(OAUTH_SP, 0).getString(OAUTH_USER, null);
        return json == null ? null : new Gson().fromJson(json, UserBean.class);
    }

    /**
     * 保存登录用户，传 null 清除
     */
    public static void writeOAuth(Context context, UserBean userBean) {
        SharedPreferences.Editor editor = context.getSharedPreferences(OAUTH_SP, 0).edit();
        if (userBean == null) {
            editor.remove(OAUTH_USER);
        } else {
            editor.putString(OAUTH_USER, new Gson().toJson(userBean));
        }
        // commit writes synchronously and returns only after the write, unlike apply.
        editor.commit();
    }

    /**
     * 最近一次定位结果，定位回调里赋值，各页面读取经纬度
     */
    public static BDLocation mBdLocation;

    private static final String DAY = "yyyy-MM-dd";
    private static final String SECOND = "yyyy-MM-dd HH:mm:ss";
    private static final long DAY_MS = 1000L * 60 * 60 * 24;

    /**
     * Empty or null input and unparseable text both give null, the latter after logging.
     * DateFormat.parse reads only a leading match, so extra text after a valid date is accepted.
     */
    private static Date parse(String time, String format) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        try {
            return new SimpleDateFormat(format).parse(time);
        } catch (ParseException e) {
            LogDog.e(e);
            return null;
        }
    }

    /**
     * time1 是否晚于或等于 time2（同一时刻也算晚于）；任一时间为空或格式不对返回 false
     */
    public static boolean isAfter(String time1, String time2, String format) {
        Date d1 = parse(time1, format);
        Date d2 = parse(time2, format);
        if (d1 == null || d2 == null) {
            return false;
        }
        // Compares epoch milliseconds, so two equal strings give true.
        return d1.getTime() >= d2.getTime();
    }

    /**
     * time1 是否严格晚于 time2，同一天（同一时刻）不算
     */
    public static boolean isAfterAndToday(String time1, String time2, String format) {
        Date d1 = parse(time1, format);
        Date d2 = parse(time2, format);
        if (d1 == null || d2 == null) {
            return false;
        }
        // Strict comparison: two equal strings give false here but true in isAfter.
        return d1.getTime() > d2.getTime();
    }

    /**
     * 两个时间相差的整天数：time2 - time1，time2 早于 time1 时为负
     */
    public static int differentDaysByMillisecond(String time1, String time2, String format) {
        Date d1 = parse(time1, format);
        Date d2 = parse(time2, format);
        if (d1 == null || d2 == null) {
            return 0;
        }
        // Integer division truncates toward zero, so 36 hours apart gives 1 and minus 36 hours
        // gives -1, not -2.
        return (int) ((d2.getTime() - d1.getTime()) / DAY_MS);
    }

    /**
     * 给定日期（yyyy-MM-dd）的前一天，日期不对返回空串
     */
    public static String getBeforeDay(String date) {
        Date d = parse(date, DAY);
        if (d == null) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // Calendar arithmetic rolls across month and year ends, so the first of a month gives the
        // last day of the previous month.
        c.add(Calendar.DAY_OF_MONTH, -1);
        return new SimpleDateFormat(DAY).format(c.getTime());
    }

    private static String monthsAgo(int months) {
        Calendar c = Calendar.getInstance();
        // Calendar.add on MONTH keeps the day but clamps it to the target month's length, so going
        // back from the 31st can land on the 30th or the 28th.
        c.add(Calendar.MONTH, -months);
        return new SimpleDateFormat(DAY).format(c.getTime());
    }

    /**
     * 今天 yyyy-MM-dd
     */
    public static String getCurrentDay1() {
        return new SimpleDateFormat(DAY).format(new Date());
    }

    /**
     * 一个月前的今天 yyyy-MM-dd（本期开始）
     */
    public static String getLastMonth1() {
        return monthsAgo(1);
    }

    /**
     * 一个月前的今天 yyyy-MM-dd（上期结束）
     */
    public static String getLastMonth() {
        return monthsAgo(1);
    }

    /**
     * 两个月前的今天 yyyy-MM-dd（上期开始）
     */
    public static String getLastLastMonth1() {
        return monthsAgo(2);
    }

    /**
     * 两个月前的今天 yyyy-MM-dd
     */
    public static String getLastLastMonth() {
        return monthsAgo(2);
    }

    /**
     * 三个月前的今天 yyyy-MM-dd（上上期开始）
     */
    public static String getLastLastLastMonth() {
        return monthsAgo(3);
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss，写日志用
     */
    public static String getTime() {
        return new SimpleDateFormat(SECOND).format(new Date());
    }

    public static String formatDate3(Date date) {
        return new SimpleDateFormat(SECOND).format(date);
    }

    public static Date parseDate(String time, String format) {
        return parse(time, format);
    }

    /**
     * 毫秒时间戳转 yyyy-MM-dd HH:mm:ss；不是数字原样返回
     */
    public static String timeStamp2Date(String timeStamp) {
        if (TextUtils.isEmpty(timeStamp)) {
            return "";
        }
        try {
            // The trimmed number is read as milliseconds since the epoch in the default time zone,
            // so a value counted in seconds shows a time shortly after the epoch.
            return new SimpleDateFormat(SECOND).format(new Date(Long.parseLong(timeStamp.trim())));
        } catch (NumberFormatException e) {
            return timeStamp;
        }
    }

    /**
     * 一小时前 yyyy-MM-dd HH:mm:ss
     */
    public static String getTimeHourAgo() {
        Calendar c = Calendar.getInstance();
        // Going back an hour rolls into the previous day when the current time is just after
        // midnight.
        c.add(Calendar.HOUR_OF_DAY, -1);
        return new SimpleDateFormat(SECOND).format(c.getTime());
    }

    /**
     * 今天零点 yyyy-MM-dd 00:00:00
     */
    public static String getTimeZero() {
        return new SimpleDateFormat(DAY).format(new Date()) + " 00:00:00";
    }

    /**
     * 两个时间（yyyy-MM-dd HH:mm:ss）之间的时长，如 1天2小时3分；不满一天不写天
     */
    public static String getDistanceTime(String time1, String time2) {
        Date d1 = parse(time1, SECOND);
        Date d2 = parse(time2, SECOND);
        if (d1 == null || d2 == null) {
            return "";
        }
        // abs makes the argument order irrelevant, and seconds are dropped. For example,
        // 90,061,000 ms is 1 day; 90,061,000 / 3,600,000 = 25, minus 24 leaves 1 hour; 1,501
        // minutes minus 1,440 minus 60 leaves 1 minute. The result is "1天1小时1分".
        long diff = Math.abs(d2.getTime() - d1.getTime());
        long day = diff / DAY_MS;
        long hour = diff / (60 * 60 * 1000) - day * 24;
        long min = diff / (60 * 1000) - day * 24 * 60 - hour * 60;
        if (day == 0) {
            return hour + "小时" + min + "分";
        }
        return day + "天" + hour + "小时" + min + "分";
    }

    /**
     * 服务器的 2020-01-02T03:04:05.000+0800 或毫秒时间戳转 yyyy-MM-dd HH:mm:ss，其他原样返回
     */
    public static String dealDatdeFormat(String oldDate) {
        if (TextUtils.isEmpty(oldDate)) {
            return "";
        }
        if (oldDate.contains("T")) {
            String[] formats = {"yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss"};
            // Every Z becomes +0000 and a trailing offset such as +08:00 loses its colon, so the
            // offset takes the four-digit form that the Z patterns parse.
            String s = oldDate.replace("Z", "+0000").replaceAll("([+-]\\d\\d):(\\d\\d)$", "$1$2");
            // Patterns run from most to least specific and the first that parses wins; text with
            // an offset but no milliseconds fails the first pattern and matches the second.
            for (String f : formats) {
                try {
                    return new SimpleDateFormat(SECOND).format(new SimpleDateFormat(f).parse(s));
                } catch (ParseException ignored) {
                }
            }
            return oldDate;
        }
        return timeStamp2Date(oldDate);
    }

    /**
     * 去掉所有空白
     */
    public static String space(String s) {
        // \s covers spaces, tabs and line breaks; null gives an empty string.
        return s == null ? "" : s.replaceAll("\\s", "");
    }

    /**
     * Does nothing for a context that is not an Activity; with no focused view, the decor view
     * supplies the window token so the keyboard can still be hidden.
     */
    public static void hideKeyBoard(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Uses the app-specific external log directory, or an internal one when external storage gives
     * null. Returns null before the application context is set or when the directory cannot be
     * created; append then drops the text without error.
     */
    private static File logDir() {
        Context context = DWApplication.context;
        if (context == null) {
            return null;
        }
        File dir = context.getExternalFilesDir("log");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "log");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    private static void append(String fileName, String text) {
        File dir = logDir();
        if (dir == null) {
            return;
        }
        FileWriter writer = null;
        try {
            // Opened in append mode and closed in finally, so earlier lines are kept and the
            // handle is released even when a write fails.
            writer = new FileWriter(new File(dir, fileName), true);
            writer.write(text);
            writer.write("\n");
        } catch (IOException e) {
            LogDog.e(e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 追加一段提交失败日志到应用外部文件目录 log/submit_log.txt
     */
    public static void appendMethodB(String content) {
        append("submit_log.txt", content);
    }

    /**
     * 网络请求日志写到应用外部文件目录 log/yyyy-MM-dd.txt：时间、类别、名称、内容
     */
    public static void writeLogToSd(String type, String name, String content) {
        // The file name comes from the current date, so lines written after midnight start a new
        // file.
        append(getCurrentDay1() + ".txt", getTime() + " [" + type + "] " + name + ": " + content);
    }

    /**
     * 删除文件或整个目录
     */
    public static void deleteFileD(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children go first because File.delete cannot remove a non-empty directory; failed
        // deletes are ignored.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFileD(child);
                }
            }
        }
        file.delete();
    }

    /**
     * Returns the first row's _data column, or null when there is no row, the column is absent or
     * the query throws; the cursor is closed in every case.
     */
    private static String dataColumn(Context context, Uri uri, String selection, String[] args) {
        String column = MediaStore.Images.Media.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (Exception e) {
            LogDog.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 4.4 以上从相册返回的 Uri 取本地文件路径
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Document ids have the form type:rest. For external storage, only the primary volume
            // maps to a path, so primary:DCIM/a.jpg gives the storage root plus /DCIM/a.jpg and
            // other volumes give null.
            String[] split = docId.split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return android.os.Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            }
            if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // Download document ids must be numeric; any other form makes parseLong throw and
                // returns null.
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return dataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            // A media id names a table and a row, so image:42 queries the images table for _id 42;
            // any type other than image or video uses the audio table.
            if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
                Uri contentUri;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return dataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return dataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * 4.4 以下从相册选图返回的路径
     */
    public static String selectImage(Context context, Intent data) {
        if (data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return dataColumn(context, uri, null, null);
    }

    /**
     * 只保留已上传照片的 id(排在前面),本地照片重新上传
     */
    public static void dropLocalFileIds(List<String> paths, List<String> ids) {
        // Counts the paths that do not contain "storage", then cuts ids from the end down to that
        // count. For example, 5 paths with 2 local ones and 5 ids keep the first 3 ids. This lines
        // up only when uploaded entries come first in both lists; if ids is already short, it
        // stays unchanged.
        int kept = 0;
        for (String p : paths) {
            if (!p.contains("storage")) {
                kept++;
            }
        }
        while (ids.size() > kept) {
            ids.remove(ids.size() - 1);
        }
    }
}
