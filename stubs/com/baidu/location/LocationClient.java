// Stand-in for the Baidu Location SDK (com.baidu.location): location client; reports the position set by setDeviceLocation, else no fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static volatile BDLocation deviceLocation;

    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    public LocationClient(Context context) {
    }

    /** Sets the position the device reports from now on (BD09LL degrees, accuracy in metres). */
    public static void setDeviceLocation(double latitude, double longitude, float radius, float direction) {
        BDLocation l = new BDLocation();
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        l.setRadius(radius);
        l.setDirection(direction);
        l.setLocType(BDLocation.TypeGpsLocation);
        deviceLocation = l;
    }

    /** The device has no position any more: later requests report TypeCriteriaException. */
    public static void clearDeviceLocation() {
        deviceLocation = null;
    }

    public synchronized void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** Starts locating: one result is delivered to the listeners on the main thread. */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        // Delivers one result and uses only the option's coordinate type; the Baidu client repeats
        // at the option's scan span when one is set.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver();
            }
        });
    }

    public void stop() {
        started = false;
    }

    private void deliver() {
        List<BDAbstractLocationListener> targets;
        BDLocation result;
        synchronized (this) {
            if (!started) {
                return;
            }
            BDLocation device = deviceLocation;
            result = device != null ? new BDLocation(device) : new BDLocation();
            result.setCoorType(option.getCoorType());
            targets = new ArrayList<>(listeners);
        }
        for (BDAbstractLocationListener l : targets) {
            l.onReceiveLocation(result);
        }
    }
}
