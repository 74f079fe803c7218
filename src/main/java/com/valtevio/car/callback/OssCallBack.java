/*
 * Callback for an OSS put-object upload: onSuccess gets the request, its result and a URL string,
 * and onFailure gets the request plus client and service exceptions.
 */
package com.valtevio.car.callback;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public interface OssCallBack {
    void onSuccess(PutObjectRequest request, PutObjectResult result, String url);
    void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException);
}
