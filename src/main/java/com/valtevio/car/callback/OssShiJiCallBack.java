/*
 * Same upload callback shape as OssCallBack, except that onSuccess returns a FileBean instead of a
 * URL string; onFailure gets the request plus client and service exceptions.
 */
package com.valtevio.car.callback;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.valtevio.car.paidanbean.FileBean;

public interface OssShiJiCallBack {
    void onSuccess(PutObjectRequest request, PutObjectResult result, FileBean fileName);
    void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException);
}
