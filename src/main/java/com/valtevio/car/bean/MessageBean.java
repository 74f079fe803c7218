/*
 * One page of notices from the server: total is the overall count and rows holds the entries of
 * the current page. Each RowsBean carries an id, a type code kept as text, a title, two content
 * fields, a creation time and a read flag. The nested class is static and Serializable, so a
 * single row can be passed on without its page.
 */
package com.valtevio.car.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 消息（通知公告）分页：system/notice/selectNoticeByType 返回 rows + total
 */
public class MessageBean implements Serializable {

    /**
     * total counts all matching notices, while rows holds one page, so total can be larger than
     * rows.size().
     */
    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean implements Serializable {
        /**
         * noticeType 0 通知公告 · 1 业务提醒 · 5 到期提醒 · 6 车辆告警
         */
        private int noticeId;
        /**
         * The type is a String, so checks compare text such as "0" or "6" rather than ints.
         */
        private String noticeType;
        private String title;
        private String content;
        /**
         * content and noticeContent are mapped separately, and neither getter falls back to the
         * other.
         */
        private String noticeContent;
        private String createTime;
        /**
         * Defaults to false until set.
         */
        private boolean read;

        public int getNoticeId() {
            return noticeId;
        }

        public void setNoticeId(int noticeId) {
            this.noticeId = noticeId;
        }

        public String getNoticeType() {
            return noticeType;
        }

        public void setNoticeType(String noticeType) {
            this.noticeType = noticeType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getNoticeContent() {
            return noticeContent;
        }

        public void setNoticeContent(String noticeContent) {
            this.noticeContent = noticeContent;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public boolean isRead() {
            return read;
        }

        public void setRead(boolean read) {
            this.read = read;
        }

        @Override
        public String toString() {
            // The output omits both content fields, which keeps it short.
            return "RowsBean{noticeId=" + noticeId + ", noticeType='" + noticeType + "', title='" + title
                    + "', createTime='" + createTime + "', read=" + read + '}';
        }
    }
}
