/*
 * Static settings for face recognition: the key pair for the online interface, the face group, and
 * the offline liveness license id and file name.
 */
package com.valtevio.car.face;

/**
 * 百度人脸识别的密钥与授权文件。未配置，需在百度智能云申请后填写。
 */
public class Config {

    // 为了apiKey,secretKey为您调用百度人脸在线接口的，如注册，识别等。
    public static String apiKey = "";
    public static String secretKey = "";

    // 人脸库分组
    public static String groupID = "";

    // 离线活体检测的授权
    public static String licenseID = "";
    public static String licenseFileName = "";
}
