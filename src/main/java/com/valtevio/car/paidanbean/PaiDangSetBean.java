/*
 * Serializable, read-only set of dispatch settings: one range value and eight on/off switches.
 * Each has a getter but no setter, so values arrive by a mechanism that writes fields directly,
 * such as Java deserialization.
 */
package com.valtevio.car.paidanbean;

import java.io.Serializable;

public class PaiDangSetBean implements Serializable {
    /**
     * addressRange : 1000.0
     * isOnOffCarConfirmStatus : false
     * isOpenDriverStatus : false
     * isOrderAcceptStatus : false
     * isUseMaintenanceStatus : false
     * isVerifyLicenseStatus : false
     * isVerifyRangeStatus : true
     */

    private int addressRange;
    /**
     * Each boolean defaults to false, so a switch missing from the filled data reads as off.
     */
    private boolean isOnOffCarConfirmStatus;//安全确认才可以关闭或开启 payin payoff 开关
    private boolean isOpenDriverStatus;//是否开启接派单
    private boolean isOrderAcceptStatus;//订单是否需要接单
    private boolean isUseMaintenanceStatus;//是否使用车辆保养功能
    private boolean isVerifyLicenseStatus;//是否需要校验车牌
    private boolean isVerifyRangeStatus;//是否开启用车位置定位
    private boolean appAutoPointFlag;//派单是否自动定位
    private boolean isDriverInvisibleFeeStatus;//费用管理中，驾驶员隐藏剩余可购额度等

    public boolean isAppAutoPointFlag() {
        return appAutoPointFlag;
    }

    public boolean isDriverInvisibleFeeStatus() {
        return isDriverInvisibleFeeStatus;
    }

    public int getAddressRange() {
        return addressRange;
    }

    public boolean isOnOffCarConfirmStatus() {
        return isOnOffCarConfirmStatus;
    }

    public boolean isOpenDriverStatus() {
        return isOpenDriverStatus;
    }

    public boolean isOrderAcceptStatus() {
        return isOrderAcceptStatus;
    }

    public boolean isUseMaintenanceStatus() {
        return isUseMaintenanceStatus;
    }

    public boolean isVerifyLicenseStatus() {
        return isVerifyLicenseStatus;
    }

    public boolean isVerifyRangeStatus() {
        return isVerifyRangeStatus;
    }

    /**
     * Omits appAutoPointFlag and isDriverInvisibleFeeStatus, so log output built from it does not
     * show those two switches.
     */
    @Override
    public String toString() {
        return "PaiDangSetBean{" +
                "addressRange=" + addressRange +
                ", isOnOffCarConfirmStatus=" + isOnOffCarConfirmStatus +
                ", isOpenDriverStatus=" + isOpenDriverStatus +
                ", isOrderAcceptStatus=" + isOrderAcceptStatus +
                ", isUseMaintenanceStatus=" + isUseMaintenanceStatus +
                ", isVerifyLicenseStatus=" + isVerifyLicenseStatus +
                ", isVerifyRangeStatus=" + isVerifyRangeStatus +
                '}';
    }
}
