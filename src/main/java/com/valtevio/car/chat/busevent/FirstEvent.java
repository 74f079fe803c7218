/*
 * Holds a message with its sender and recipient; the constructor replaces the empty-string
 * defaults, so null arguments come back as null.
 */
package com.valtevio.car.chat.busevent;

public class FirstEvent {
    private String mMsg="";
    private String mFrom="";
    private String mTo="";

    public FirstEvent(String msg,String from,String to){
        mMsg=msg;
        mFrom=from;
        mTo=to;
    }

    public String getMsg(){
        return mMsg;
    }

    public String getFrom(){
        return mFrom;
    }

    public String getTo(){
        return mTo;
    }
}
