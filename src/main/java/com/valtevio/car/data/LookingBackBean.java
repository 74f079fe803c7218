/*
 * Serializable description of one recording on a device: its time span plus three coded types. It
 * is filled by setters and printed in full by toString.
 */
package com.valtevio.car.data;

import java.io.Serializable;

/**
 * 设备录像资源（jtt/1078/9205 返回的 avItems 一项）：起止时间、音视频类型、码流类型、存储器类型，
 * 回放时原样传给页面的 PlaybackVideo。
 */
public class LookingBackBean implements Serializable {
    private String startTime;
    private String endTime;
    /** 0 音视频 1 音频 2 视频 */
    private int mediaType;
    /** 1 主码流 2 子码流 */
    private int streamType;
    /** 1 主存储器 2 灾备存储器 */
    private int storageType;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getStorageType() {
        return storageType;
    }

    public void setStorageType(int storageType) {
        this.storageType = storageType;
    }

    @Override
    public String toString() {
        // Prints all five fields; for example mediaType=0, streamType=1, storageType=1 describes
        // audio and video on the main stream and main storage.
        return "LookingBackBean{" +
                "startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", mediaType=" + mediaType +
                ", streamType=" + streamType +
                ", storageType=" + storageType +
                '}';
    }
}
