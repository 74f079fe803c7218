/*
 * Serializable feedback entry that pairs what the user sent (title, describes, phone,
 * feedbackImages) with how it was handled (status, content, handleImages). Every field has a
 * getter and setter.
 */
package com.valtevio.car.data;

import java.io.Serializable;
import java.util.List;

/**
 * 意见反馈：标题、内容、联系电话、处理状态（0待处理 1已处理）、回复及图片
 */
public class FeedBackBean implements Serializable {
    /**
     * A long id, so values beyond the int range survive.
     */
    private long feedbackId;
    private String title;
    /**
     * The user's own text. The reply is held separately in content, so the two must not be
     * swapped.
     */
    private String describes;
    private String phone;
    /**
     * Reads 0 when the status is missing, which the class treats as pending.
     */
    private int status;
    private String content;// 回复内容
    /**
     * Both image lists stay null until set, so check them before reading their size.
     */
    private List<String> feedbackImages;// 反馈图片
    private List<String> handleImages;// 处理图片

    public long getFeedbackId() {
        return feedbackId;
    }

    public void setFeedbackId(long feedbackId) {
        this.feedbackId = feedbackId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribes() {
        return describes;
    }

    public void setDescribes(String describes) {
        this.describes = describes;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getFeedbackImages() {
        return feedbackImages;
    }

    public void setFeedbackImages(List<String> feedbackImages) {
        this.feedbackImages = feedbackImages;
    }

    public List<String> getHandleImages() {
        return handleImages;
    }

    public void setHandleImages(List<String> handleImages) {
        this.handleImages = handleImages;
    }
}
