// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient, which reads the
// device's position. This machine has no positioning hardware: the position and city come from
// the System property "bixin.location" = "lng,lat,city" (default "116.404,39.915,北京市", the
// centre of Beijing). When the option asks for the address, province, district, street and area
// code are those of the nearest known place of that city in the place data (PlaceStore). Fixes
// reach the registered listeners on the main thread after start(), restart() or requestLocation(),
// and again every scan span (if 1000 ms or more) until stop(). A setting that cannot be read gives
// a fix of type TypeServerError.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceStore;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    /** The setting that holds the device's position. */
    public static final String LOCATION_PROPERTY = "bixin.location";
    static final String DEFAULT_LOCATION = "116.404,39.915,北京市";
    /** The accuracy a fix reports, in metres. */
    static final float ACCURACY_METERS = 10f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            deliver();
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(scan);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(scan);
    }

    public void restart() {
        stop();
        start();
    }

    /** Asks for one more fix of a started client; 0 when asked, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.post(this::deliver);
        return 0;
    }

    /** Whether the device is on a mobile hotspot cannot be told here: no request is made. */
    public boolean requestHotSpotState() {
        return false;
    }

    private void deliver() {
        if (!started) {
            return;
        }
        BDLocation location = read();
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    private BDLocation read() {
        BDLocation location = new BDLocation();
        String[] parts = System.getProperty(LOCATION_PROPERTY, DEFAULT_LOCATION).split(",");
        try {
            location.longitude = Double.parseDouble(parts[0].trim());
            location.latitude = Double.parseDouble(parts[1].trim());
        } catch (RuntimeException e) {
            location.locType = BDLocation.TypeServerError;
            return location;
        }
        location.radius = ACCURACY_METERS;
        if (option.isNeedAddress) {
            location.city = parts.length > 2 && !parts[2].trim().isEmpty() ? parts[2].trim() : null;
            List<PlaceStore.Place> near = PlaceStore.nearestInCity(location.city,
                    new LatLng(location.latitude, location.longitude), 1);
            if (!near.isEmpty()) {
                PlaceStore.Place place = near.get(0);
                location.province = place.province;
                location.district = place.district;
                location.street = place.street;
                location.adCode = place.adcode;
            }
        }
        return location;
    }
}
