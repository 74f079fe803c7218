// Stand-in for the Baidu Location SDK (com.baidu.location) LocationClient. The positioning device:
// start() reports one fix to the registered listeners on the main thread. The fix is set by the
// system properties location.lat, location.lng, location.addr and location.city (plain defaults).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private static boolean agreePrivacy;

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Only one fix is posted per start(), and the option's scan span and coordinate type are
     * ignored. The Baidu SDK instead keeps reporting fixes every scanSpan milliseconds when that
     * is 1000 or more, and gives coordinates in the requested type.
     */
    public void start() {
        started = true;
        handler.post(() -> {
            if (!started) {
                return;
            }
            BDLocation location = currentFix();
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        started = false;
    }

    /** The fix this device reports. */
    public static BDLocation currentFix() {
        BDLocation location = new BDLocation();
        location.setLocType(BDLocation.TypeNetWorkLocation);
        location.setLatitude(Double.parseDouble(System.getProperty("location.lat", "39.915")));
        location.setLongitude(Double.parseDouble(System.getProperty("location.lng", "116.404")));
        String addr = System.getProperty("location.addr", "北京市东城区东长安街1号");
        location.setAddrStr(addr);
        location.setCity(System.getProperty("location.city", "北京市"));
        location.setLocationDescribe("在" + addr + "附近");
        location.setLocTypeDescription("NetWork location successful!");
        location.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        return location;
    }
}
