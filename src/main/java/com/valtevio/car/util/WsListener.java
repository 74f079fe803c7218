/*
 * Turns the WebSocket library's listener events into one string callback: a completed handshake is
 * reported as a fixed connect-success text, and each incoming text frame is passed on unchanged.
 * Connect errors and disconnects are only logged, so the callback never hears of them.
 */
package com.valtevio.car.util;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFrame;

import java.util.List;
import java.util.Map;

public class WsListener extends WebSocketAdapter {
    private messageCallBack messageCallBack;

    @Override
    public void onConnected(WebSocket websocket, Map<String, List<String>> headers) throws Exception {
        LogDog.e("onConnected: 连接成功");
        if (messageCallBack!=null){
            // WebSocketManager.connect compares against this exact literal to detect the
            // handshake, so changing one requires changing the other.
            messageCallBack.message("连接成功");
        }

    }

    @Override
    public void onConnectError(WebSocket websocket, WebSocketException exception) throws Exception {
        LogDog.e("onConnectError: 连接失败");
        LogDog.e(exception.getLocalizedMessage());
    }

    @Override
    public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) throws Exception {
        LogDog.e("onDisconnected: 断开连接");
    }



    @Override
    public void onTextMessage(WebSocket websocket, String message) throws Exception {
        if (messageCallBack !=null){
            messageCallBack.message(message);
        }
    }

    public void setMessageCallBack(messageCallBack messageCallBack) {
        this.messageCallBack = messageCallBack;
    }

    public interface messageCallBack{
        void message(String s);
    }
}
