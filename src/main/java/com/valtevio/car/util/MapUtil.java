/*
 * Launches an installed map app for driving directions. isInstalled backs the three install checks
 * by asking the package manager through the app-wide context. start fires an ACTION_VIEW intent
 * limited to a single package. Each open method builds that app's own URI with an optional origin
 * and a required destination, and appends the coordinates exactly as passed. bMapTransQQMap is the
 * separate converter for coordinates meant for the Gaode and Tencent apps.
 */
package com.valtevio.car.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.valtevio.car.DWApplication;

import java.io.File;

/**
 * 调起手机上已安装的地图 App（百度、高德、腾讯）导航到目的地。
 * 百度地图用 BD-09 坐标，高德和腾讯用 GCJ-02 坐标（先用 bMapTransQQMap 转换）。
 */
public class MapUtil {
    public static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";
    public static final String PN_GAODE_MAP = "com.autonavi.minimap";
    public static final String PN_TENCENT_MAP = "com.tencent.map";

    public static boolean isBaiduMapInstalled() {
        return isInstalled(PN_BAIDU_MAP);
    }

    public static boolean isGdMapInstalled() {
        return isInstalled(PN_GAODE_MAP);
    }

    public static boolean isTencentMapInstalled() {
        return isInstalled(PN_TENCENT_MAP);
    }

    private static boolean isInstalled(String packageName) {
        Context context = DWApplication.context;
        if (context != null) {
            try {
                context.getPackageManager().getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
        // Only when the app context is null does this check for the package's data directory.
        return new File("/data/data/" + packageName).exists();
    }

    /**
     * 百度坐标（BD-09）转火星坐标（GCJ-02），高德、腾讯地图使用
     */
    public static LatLng bMapTransQQMap(LatLng latLng) {
        // Shifts the input by fixed offsets, moves to polar form, applies small sine and cosine
        // corrections to the radius and angle, then converts back.
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = latLng.longitude - 0.0065;
        double y = latLng.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        // LatLng takes latitude first, so sin(theta) gives the latitude and cos(theta) the
        // longitude.
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }

    /**
     * 打开百度地图导航；起点为 0 时用“我的位置”
     */
    public static void openBaiDuNavi(Context context, double slat, double slon, String sname,
                                     String dlat, String dlon, String dname) {
        StringBuilder uri = new StringBuilder("baidumap://map/direction?mode=driving&coord_type=bd09ll");
        // If either start coordinate is exactly 0, the origin and its name are left out entirely.
        if (slat != 0 && slon != 0) {
            uri.append("&origin=latlng:").append(slat).append(",").append(slon)
                    .append("|name:").append(TextUtils.isEmpty(sname) ? "起点" : sname);
        }
        // The destination strings are appended as given; an empty or null name becomes a default
        // label.
        uri.append("&destination=latlng:").append(dlat).append(",").append(dlon)
                .append("|name:").append(TextUtils.isEmpty(dname) ? "终点" : dname);
        start(context, uri.toString(), PN_BAIDU_MAP);
    }

    /**
     * 打开高德地图导航；起点为 0 时用“我的位置”
     */
    public static void openGaoDeNavi(Context context, double slat, double slon, String sname,
                                     String dlat, String dlon, String dname) {
        StringBuilder uri = new StringBuilder("amapuri://route/plan?sourceApplication=")
                .append(context.getPackageName());
        if (slat != 0 && slon != 0) {
            uri.append("&sname=").append(sname == null ? "" : sname)
                    .append("&slat=").append(slat).append("&slon=").append(slon);
        }
        // Unlike the Baidu method, a null name becomes an empty string here, and dev and t are
        // always sent as 0.
        uri.append("&dlat=").append(dlat).append("&dlon=").append(dlon)
                .append("&dname=").append(dname == null ? "" : dname)
                .append("&dev=0&t=0");
        start(context, uri.toString(), PN_GAODE_MAP);
    }

    /**
     * 打开腾讯地图导航；起点为 0 时用“我的位置”
     */
    public static void openTencentMap(Context context, double slat, double slon, String sname,
                                      String dlat, String dlon, String dname) {
        StringBuilder uri = new StringBuilder("qqmap://map/routeplan?type=drive&policy=0&referer=")
                .append(context.getPackageName());
        if (slat != 0 && slon != 0) {
            uri.append("&from=").append(sname == null ? "" : sname)
                    .append("&fromcoord=").append(slat).append(",").append(slon);
        }
        // Tencent takes one "lat,lon" pair in tocoord, like Baidu, while Gaode takes separate dlat
        // and dlon.
        uri.append("&to=").append(dname == null ? "" : dname)
                .append("&tocoord=").append(dlat).append(",").append(dlon);
        start(context, uri.toString(), PN_TENCENT_MAP);
    }

    private static void start(Context context, String uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(packageName);
        // An Activity can start another in its own task, but any other context needs NEW_TASK. If
        // the package is absent, startActivity throws ActivityNotFoundException, which is not
        // caught here, so callers use the install checks first.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
