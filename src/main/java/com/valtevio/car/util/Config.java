/*
 * Picks the object storage bucket name and endpoint for a release or test build, as
 * UrlConstant.isReleaseEnvironment reports.
 */
package com.valtevio.car.util;

/**
 * @desc: 常量工具类
 */
public class Config {
    //OSS配置
    //Bucket名字
    private static final String BUCKET_NAME_ONLINE = "acsp";
    //bucket 测试
    private static final String BUCKET_NAME_TEST = "test-acsp";
    //OSS访问端点
    private static final String OSS_ENDPOINT_ONLINE = "oss-cn-shenzhen.aliyuncs.com";
    private static final String OSS_ENDPOINT_TEST = "oss-cn-shenzhen.aliyuncs.com";

    public static String getBucketName() {
        if (UrlConstant.isReleaseEnvironment()) {
            return BUCKET_NAME_ONLINE;
        } else {
            return BUCKET_NAME_TEST;
        }
    }

    /**
     * Both branches return the same endpoint text, so only the bucket differs between the two
     * environments.
     */
    public static String getEndPoint() {
        if (UrlConstant.isReleaseEnvironment()) {
            return OSS_ENDPOINT_ONLINE;
        } else
            return OSS_ENDPOINT_TEST;
    }
}
