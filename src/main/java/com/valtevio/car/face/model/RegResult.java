/*
 * Holds a response as an unparsed JSON string for the caller to read.
 */
package com.valtevio.car.face.model;

/**
 * 人脸注册、识别接口的原始返回
 */
public class RegResult {

    private String jsonRes;

    public String getJsonRes() {
        return jsonRes;
    }

    public void setJsonRes(String jsonRes) {
        this.jsonRes = jsonRes;
    }
}
