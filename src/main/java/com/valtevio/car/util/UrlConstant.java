/*
 * Holds base server addresses and OSS thumbnail size strings, and builds the upload callback
 * address and resized image URLs, picking the server by DWApplication.DEBUG.
 */
package com.valtevio.car.util;

import com.valtevio.car.DWApplication;

public class UrlConstant {

    public static String ONLINE_URL = "https://api.example/";
    public static String TEST_URL = "http://192.168.0.233:8080/";

    /**
     * 紧凑型缩略图
     */
    public static String thumbnailPic50 = "h_50,w_50";
    public static String thumbnailPic100 = "h_100,w_100";
    public static String thumbnailPic150 = "h_150,w_150";
    public static String thumbnailPic200 = "h_200,w_200";
    public static String thumbnailPic250 = "h_250,w_250";
    public static String thumbnailPic300 = "h_300,w_300";
    public static String thumbnailPic400 = "h_400,w_400";
    public static String thumbnailPic600 = "h_600,w_600";
    public static String thumbnailPic800 = "h_800,w_800";

    public static String URL121 = "http://192.168.0.121:8080/";
    public static String URL68 = "http://192.168.0.68:8080/";
    public static String URL77 = "http://192.168.0.77:7090/";
    public static String URL26 = "http://192.168.0.53:8080/";
    public static String URL65 = "http://192.168.0.65:8080/";

    public static String getOssCallback() {
        // Release builds use ONLINE_URL and others a fixed test host; api/file/upload is appended
        // directly, so the base must end with a slash.
        String baseUrl= isReleaseEnvironment() ?ONLINE_URL: "http://test-server.example:9581/";//测试
        return baseUrl+"api/file/upload";
    }

    public static String getOssPicPath(String url, String thumbnailPath) {

        // For example, url x with thumbnailPic100 gives
        // x?x-oss-process=image/resize,m_mfit,h_100,w_100/quality,Q_80.
        return url + "?x-oss-process=image/resize,m_mfit," + thumbnailPath + "/quality,Q_" + "80";
    }

    public static boolean isReleaseEnvironment() {
	    LogDog.i(DWApplication.DEBUG);
        // Release means DEBUG is false.
        return !DWApplication.DEBUG;
    }
}
