/*
 * Describes one stored file tied to a device number and channel, with alarm type and code, name,
 * type, suffix, size and storage URL, exposed through getters only.
 */
package com.valtevio.car.data;

import java.io.Serializable;

public class JttFile implements Serializable {
    /**
     * The numeric fields use wrapper types (Long, Short), so each can be null when unset, and
     * unboxing a null one into a primitive throws NullPointerException.
     */
    private Long id;
    private String systemNo;
    private Short channelNo;
    private String name;
    private Short type;
    private String alarmType;
    private Short alarmCode;
    private String suffix;
    private Long size;
    private String storeUrl;

    public Long getId() {
        return id;
    }

    public String getSystemNo() {
        return systemNo;
    }

    public String getName() {
        return name;
    }

    public Short getType() {
        return type;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public Short getAlarmCode() {
        return alarmCode;
    }

    public String getSuffix() {
        return suffix;
    }

    public Long getSize() {
        return size;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public Short getChannelNo() {
        return channelNo;
    }
}
