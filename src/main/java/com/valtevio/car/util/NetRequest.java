/*
 * Sends URL-encoded form posts with Apache HttpClient and returns the response body as text,
 * logging every parameter except the token's value. Failed requests are written to storage through
 * Utils.writeLogToSd, with a stack trace built by getStackMsg. UploadFile builds the parameters
 * for a log upload, posts them with DWHttpPost and reduces the reply to 0 or -1 through
 * parseUpload.
 */
package com.valtevio.car.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * Http连接工具
 *
 */
public class NetRequest{

    private static final String tag = "HTTP-NET";

    // 每页请求资源数量
    private static final int RESOURCE_COUNT_PER_PAGE = 1000;

    /**
     * 类似于整个程序的核心方法，支持了所有通过HTTP协议访问互联网的功能。
     * @param paramList
     * @param urlPart
     * @param urlAddress
     * @return
     */
    public static String DWHttpPost(List<BasicNameValuePair> paramList, String urlPart, String urlAddress) {
        // 得到完整访问url
        String url = urlAddress + urlPart;
        // 返回消息
        String respond = null;
        // The URL is plain concatenation, so urlAddress must end with "/" when urlPart, such as
        // "api/Refueling/uploadErrorLog", has no leading slash.
        Log.i(tag, "URL:" + url);
        // 打印出要发送的post数据
        if(paramList != null && paramList.size() > 0)
        {
            for(BasicNameValuePair phtml : paramList)
            {
                // Every parameter, including large fileData values, is logged here; only a
                // parameter named exactly "token" is masked.
                Log.i(tag, phtml.getName() + "----:" + maskSecret(phtml));
            }
        }
        int statusCode = 0;
        HttpClient httpClient = null;
        try
        {
            // 通过url的post方式访问
            HttpPost httpPost = new HttpPost(url);
            // header值可根据服务器自定义
            httpPost.setHeader("user-agent", "android");
            if(paramList != null)
            {
                // A null paramList sends the post with no body.
                httpPost.setEntity(new UrlEncodedFormEntity(paramList, "UTF-8"));
            }

            // 连接超时和数据传送超时设置
            httpClient = new DefaultHttpClient();
            // Both the connection and the wait for data are capped at 10,000 ms; a read timeout
            // surfaces as an IOException, not ConnectTimeoutException.
            httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10 * 1000);
            httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10 * 1000);

            HttpResponse response = httpClient.execute(httpPost);
            // The body is read before the status check, so error bodies are logged and returned
            // too.
            respond = EntityUtils.toString(response.getEntity(), "UTF-8");
            Log.i(tag, "respond code:" + response.getStatusLine().getStatusCode());
            Log.i(tag, "respond str:" + respond);

            statusCode = response.getStatusLine().getStatusCode();
            // Non-200 replies fall through and still return the body, so callers cannot tell
            // success from the return value alone.
            if(statusCode == HttpStatus.SC_OK)
            {
                return respond;
            }
            else
            {
                // 请求失败时把参数（文件数据除外）和响应写入日志
                if(paramList != null && paramList.size() > 0)
                {
                    for(BasicNameValuePair phtml : paramList)
                    {
                        // fileData is skipped in the storage log, keeping uploaded file contents
                        // out of it.
                        if (!phtml.getName().contains("fileData")){
                            Utils.writeLogToSd("DWHttpPost",phtml.getName(), maskSecret(phtml));
                        }

                    }
                }

                Utils.writeLogToSd("DWHttpPost","DWHttpPost", response.getStatusLine().getStatusCode() + respond);
            }
        }
        catch(ConnectTimeoutException e)
        {
            e.printStackTrace();
            // Only a connect timeout gets a special return value; other failures return null when
            // they happen before the body was read.
            respond = Constants.NET_ERROR_TIME_OUT;
            Utils.writeLogToSd("ConnectTimeoutException","http",getStackMsg(e));
        }
        catch(HttpHostConnectException e)//连接异常
        {
            e.printStackTrace();
            Log.e(tag, "request error:" + e.getMessage());
            Utils.writeLogToSd("HttpHostConnectException","http",getStackMsg(e));
        }
        catch(ClientProtocolException e)
        {
            e.printStackTrace();
            Log.e(tag, "request error:" + e.getMessage());
            Utils.writeLogToSd("ClientProtocolException","http",getStackMsg(e));
        }
        catch(IOException e)
        {
            e.printStackTrace();
            Log.e(tag, "request error:" + e.getMessage());
            // The more specific IOException subclasses above must stay before this catch, or the
            // code would not compile.
            Utils.writeLogToSd("IOException","http",getStackMsg(e));
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Log.e(tag, "request error:" + e.getMessage());
            Utils.writeLogToSd("Exception","http",getStackMsg(e));
        }
        finally
        {
            if(httpClient != null)
            {
                // A new client is made per call, so shutting its connection manager down releases
                // everything it opened.
                httpClient.getConnectionManager().shutdown();
            }
        }
        return respond;
    }

    // 日志中不输出token的值
    private static String maskSecret(BasicNameValuePair pair) {
        return "token".equals(pair.getName()) ? "***" : pair.getValue();
    }

    private static String getStackMsg(Exception e) {

        // Message first (when present), then one line per stack frame; causes are not included.
        StringBuffer sb = new StringBuffer();
        StackTraceElement[] stackArray = e.getStackTrace();
        if(e.getMessage() != null) {
            sb.append(e.getMessage()).append("\n");
        }
        for (int i = 0; i < stackArray.length; i++) {
            StackTraceElement element = stackArray[i];
            sb.append(element.toString()).append("\n");
        }
        return sb.toString();
    }

    /**
     * 上传文件到服务器
     * @param account
     * @param log
     * @return
     */
    public static int UploadFile(String account, String log, String logType) {
        // The account is sent both as user_account and as userAcc; the file name joins account,
        // current millis and logType, e.g. "a1" + 13 digits + "crash.log".
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        String token = SharedPreferencesUtil.getString("token");
        LogDog.i("token:" + (TextUtils.isEmpty(token) ? "" : "***"));
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("user_account", account));
        params.add(new BasicNameValuePair("userAcc", account));
        params.add(new BasicNameValuePair("fileName", account + System.currentTimeMillis() + logType +".log"));
        params.add(new BasicNameValuePair("fileData", log));
        params.add(new BasicNameValuePair("logType", logType));
        String result = NetRequest.DWHttpPost(params, "api/Refueling/uploadErrorLog", Constants.URL_SERVER2);//参数才是服务器的地址

        // Returns 0 when the reply contains "success" anywhere, and -1 when it does not or is null
        // or empty.
        return parseUpload(result);
    }

    /**
     * 返回结果包含success时返回0，否则返回-1
     * @param result
     * @return
     */
    public static int parseUpload(String result)
    {
        //错误直接返回 -1
        if(!TextUtils.isEmpty(result) && result.contains("success"))
            return 0;
        else
            return -1;
    }

}
