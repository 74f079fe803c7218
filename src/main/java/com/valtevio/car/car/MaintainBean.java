/*
 * Holds a maintenance schedule as a time cycle, the kind of that cycle, and a mileage cycle. All
 * three are ints that read 0 when unset and can only be read.
 */
package com.valtevio.car.car;

import java.io.Serializable;

public class MaintainBean implements Serializable {

    //保养周期（时间）
    private int timeCycle;
    //保养周期（时间）间隔类型
    private int timeCycleType;
    //保养周期（里程）
    private int mileageCycle;

    public int getTimeCycle() {
        return timeCycle;
    }

    /**
     * Returned as a raw int code. This class gives no meaning to its values.
     */
    public int getTimeCycleType() {
        return timeCycleType;
    }

    public int getMileageCycle() {
        return mileageCycle;
    }


    @Override
    public String toString() {
        return "MaintainBean{" +
                "timeCycle=" + timeCycle +
                ", timeCycleType=" + timeCycleType +
                ", mileageCycle=" + mileageCycle +
                '}';
    }
}
