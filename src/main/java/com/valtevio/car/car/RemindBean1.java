/*
 * Plain holder for one reminder entry: an int ID, its message text and a type string, filled
 * through the constructor or the setters.
 */
package com.valtevio.car.car;

public class RemindBean1 {
private int ids;
private String remindmessages;
private String type;

    public RemindBean1(int ids, String remindmessages, String type) {
        this.ids = ids;
        this.remindmessages = remindmessages;
        this.type = type;
    }

    /**
     * The no-argument form leaves ids at 0 and both strings null until the setters run.
     */
    public RemindBean1() {
    }

    public int getIds() {
        return ids;
    }

    public void setIds(int ids) {
        this.ids = ids;
    }

    public String getRemindmessages() {
        return remindmessages;
    }

    public void setRemindmessages(String remindmessages) {
        this.remindmessages = remindmessages;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
