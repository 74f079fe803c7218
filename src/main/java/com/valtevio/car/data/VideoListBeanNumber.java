/*
 * Serializable summary of the video device list, holding separate totals and the list itself. The
 * three counts are independent ints, so nothing here keeps all equal to online plus offline or to
 * the list's size. listBeans stays null until set.
 */
package com.valtevio.car.data;

import java.io.Serializable;
import java.util.List;

/**
 * 视频设备列表的统计：设备总数、在线数、离线数和当前列表。
 */
public class VideoListBeanNumber implements Serializable {
    private int all;
    private int online;
    private int offline;
    private List<VideoListBean> listBeans;

    public int getAll() {
        return all;
    }

    public void setAll(int all) {
        this.all = all;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getOffline() {
        return offline;
    }

    public void setOffline(int offline) {
        this.offline = offline;
    }

    public List<VideoListBean> getListBeans() {
        return listBeans;
    }

    public void setListBeans(List<VideoListBean> listBeans) {
        this.listBeans = listBeans;
    }
}
