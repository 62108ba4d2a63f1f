// Stands in for AMap's location client: one fix from Android's LocationManager (GPS or network), reverse-geocoded by AMapLocation.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient implements LocationListener {

    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) throws Exception {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * The option is ignored here, so every start gives one fix and then stops. AMap's client
     * applies the mode, once-only and cache settings it is given, and by default keeps locating.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        try {
            boolean enabled = false;
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (manager.isProviderEnabled(provider)) {
                    manager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
                    enabled = true;
                }
            }
            if (!enabled) {
                deliver(new AMapLocation(13)); // AMap's "no location source"
            }
        } catch (SecurityException e) {
            deliver(new AMapLocation(12)); // AMap's "no location permission"
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        stopLocation();
        deliver(new AMapLocation(location));
    }

    private void deliver(final AMapLocation location) {
        main.post(() -> {
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        });
    }

    public void stopLocation() {
        manager.removeUpdates(this);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
