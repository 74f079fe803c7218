/*
 * Keeps one client WebSocket to a per-user endpoint, sends the stored token once connected, and
 * keeps the link alive with a text heartbeat. connect() builds a WsListener whose single string
 * callback carries both the connect-success marker and server messages: the marker triggers the
 * token send and the heartbeat, and any other text goes to the caller's messageCallBack. A failed
 * socket creation marks CONNECT_FAIL, and reconnect() schedules connect() again on a Timer. The
 * heartbeat is a Runnable on mHandler that reposts itself and messages the same Handler to send
 * "ping"; stopRunnable() ends it.
 */
package com.valtevio.car.util;

import android.os.Handler;
import android.os.Message;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketFactory;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class WebSocketManager {
    private static WebSocketManager webSocketManager;
    private static String TAG = "okhttp:Test";
    private static final int DEFAULT_SOCKET_CONNECTTIMEOUT = 3000;
    private static final int DEFAULT_SOCKET_RECONNECTINTERVAL = 3000;
    private static final int FRAME_QUEUE_SIZE = 5;
    WebSocket mWebSocket;
    MyRunnable mRunnable;
    WebSocketFactory mWebSocketFactory;
    boolean isLive;

    private String mUri;

    private ConnectStatus mConnectStatus  = ConnectStatus.CONNECT_DISCONNECT;
    private TimerTask mReconnectTimerTask;
    private Timer mReconnectTimer = new Timer();
    WebSocketListener mWebSocketListener;
    private WebSocketManager() {
    }
    public  WebSocketManager (  int userId,int time){
        // For userId 42 the URI is Constants.URL_WEB_SOCKET followed by "42_1/1/connect".
        this.mUri = Constants.URL_WEB_SOCKET+userId+"_1/1/connect" ;
        LogDog.e(mUri);
        // time is the connection timeout in milliseconds, and every socket created later by this
        // factory inherits it.
        mWebSocketFactory = new WebSocketFactory().setConnectionTimeout(time);
    }
    public  WebSocketManager (  int userId){
       this(userId,DEFAULT_SOCKET_CONNECTTIMEOUT);
    }


    public void setWebSocketListener(WebSocketListener webSocketListener) {
        this.mWebSocketListener = webSocketListener;
    }
    private messageCallBack messageCallBack;
    public void setMessageCallBack(messageCallBack messageCallBack){
        this.messageCallBack = messageCallBack;

    }
    public void connect() {
        try {
            WsListener listener = new WsListener();
            listener.setMessageCallBack(new WsListener.messageCallBack() {
                @Override
                public void message(String s) {
                    // This literal must match the one WsListener.onConnected passes, because that
                    // is how a completed handshake is told apart from server text on the shared
                    // callback.
                    if (s.equals("连接成功")){
                        setConnectStatus(ConnectStatus.CONNECT_SUCCESS);
                        String token = SharedPreferencesUtil.getString("token");
                        sendMessage(token);
                        startRunnable();
                    }else {
                        if (messageCallBack != null){
                            messageCallBack.message(s);
                        }
                    }
                }
            });

             mWebSocket = mWebSocketFactory.createSocket(mUri)
                    .setFrameQueueSize(FRAME_QUEUE_SIZE)//设置帧队列最大值为5
                    .setMissingCloseFrameAllowed(false)//设置不允许服务端关闭连接却未发送关闭帧
                    .addListener(listener)
                    .connectAsynchronously();
            // Set after the async attempt starts, so reconnect() will not schedule a second
            // attempt while this one is pending.
            setConnectStatus(ConnectStatus.CONNECTING);
        } catch (IOException e) {
            e.printStackTrace();
            // reconnect only schedules work when there is no open socket and status is not
            // CONNECTING.
            setConnectStatus(ConnectStatus.CONNECT_FAIL);
            reconnect();
        }
    }

    public void sendMessage(String data) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("command", "1");
            jsonObject.put("data", data);
            // The payload has the form {"command":"1","data":data}.
            mWebSocket.sendText(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void sendBeatMessage() {
        mWebSocket.sendText("ping");
    }

    private void setConnectStatus(ConnectStatus connectStatus) {
        mConnectStatus = connectStatus;
    }

    public ConnectStatus getConnectStatus() {
        return mConnectStatus;
    }

    public void disconnect() {
        LogDog.e("退出WebSocket" + mWebSocket);
        if (mWebSocket != null) {
            mWebSocket.disconnect();
        }
        // After disconnect, getConnectStatus() returns null rather than CONNECT_DISCONNECT, and a
        // null status does not stop reconnect() from scheduling.
        setConnectStatus(null);
    }

    public void reconnect() {
        if ((mWebSocket == null || !mWebSocket.isOpen()) && getConnectStatus() != ConnectStatus.CONNECTING) {

            mReconnectTimerTask = new TimerTask() {
                @Override
                public void run() {
                    connect();
                }
            };
            // This is one shot: connect() runs once, 3000 ms later, on the Timer's thread. If that
            // attempt throws again, its catch calls reconnect() again, which gives a retry every 3
            // s.
            mReconnectTimer.schedule(mReconnectTimerTask, DEFAULT_SOCKET_RECONNECTINTERVAL);
        }
    }

    public interface messageCallBack{
         void message(String s);
    }
    public interface WebSocketListener {
        void onTextMessage(String message);
        void onConnected(Map<String, List<String>> headers);
    }



    public enum ConnectStatus {
        CONNECT_DISCONNECT,//未开启
        CONNECT_SUCCESS,//已开启
         CONNECT_FAIL,//响应失败
         CONNECTING;//正在连接
    }
    /**
     * Created without a Looper, so it is bound to the thread that constructs WebSocketManager, and
     * sendBeatMessage runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                sendBeatMessage();
            }

        }
    };


    private void startRunnable(){
        // The null check keeps a repeated connect success from starting a second heartbeat chain.
        if(mRunnable==null){
            isLive = true;
            mRunnable = new MyRunnable();
            // The first ping goes out after 1 s, and MyRunnable then reposts every 30 s, so pings
            // go out at 1 s, 31 s, 61 s and so on.
            mHandler.postDelayed(mRunnable, 1000);
        }

    }
    public void stopRunnable(){
        LogDog.e("取消定时任务");
        isLive = false;
        mHandler.removeCallbacks(mRunnable);
        mRunnable = null;
    }

    // 每30秒发送一次心跳
    private class MyRunnable implements Runnable {
        @Override
        public void run() {
            if (isLive){
                mHandler.postDelayed(this, 30*1000);
                mHandler.sendEmptyMessage(1);
            }

        }
    }




}
