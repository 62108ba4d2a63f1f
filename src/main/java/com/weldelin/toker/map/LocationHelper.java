/*
 * Process-wide single location fetcher built on the AMap location client. startLocation creates a
 * client for one high-accuracy fix, and onLocationChanged tears that client down as soon as any
 * result arrives, so each start yields at most one update. A successful fix overwrites the cached
 * coordinates, city, address and a display name. It then pushes that name to the single location
 * callback and to every registered callback. The getters return values from the last successful
 * fix.
 */
package com.weldelin.toker.map;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.syrifen.liblibrary.singleton.Singleton;
import com.syrifen.liblibrary.ui.mo.LibCallback1;
import com.syrifen.liblibrary.utils.LibUtils;

public class LocationHelper implements AMapLocationListener {

    private static final Singleton<LocationHelper> instance = new Singleton<LocationHelper>() {
        @Override
        protected LocationHelper create() {
            return new LocationHelper();
        }
    };

    /**
     * These hold Java defaults (0.0 and null) until the first successful fix. A failed fix leaves
     * the previous values in place.
     */
    private double latitude, longitude;
    private String poiName, address, city;
    /**
     * Keyed by each callback's hashCode, so adding the same callback twice stores it once, and
     * removeCallback finds it by the same key.
     */
    private SparseArray<LibCallback1<String>> callbacks = new SparseArray<>();
    private AMapLocationClient locationClient;
    private LibCallback1<String> locationCallback;

    public void startLocation() {
        try {
            // A non-null client means a request is in flight, so calls made meanwhile do nothing
            // and do not queue a second fix.
            if (locationClient == null) {
                Log.d("LocationUtils", "startLocation");
                locationClient = new AMapLocationClient(LibUtils.getContext());
                AMapLocationClientOption locationOption = new AMapLocationClientOption();
                locationClient.setLocationListener(this);
                locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                locationOption.setOnceLocationLatest(true);
                locationOption.setOnceLocation(true);
                // With once-location set, cache off and latest-fix on, the client asks for a fresh
                // single result rather than a cached one.
                locationOption.setLocationCacheEnable(false);
                locationOption.setSelfStartServiceEnable(true);
                locationOption.setSensorEnable(true);
                locationClient.setLocationOption(locationOption);
                locationClient.startLocation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // Cleared even when already null, so the next startLocation builds a new client.
        locationClient = null;
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Stopping first makes this a one-shot listener, whether or not the fix succeeded.
        stopLocation();
        if (aMapLocation != null) {
            Log.d("LocationUtils", aMapLocation.toString() + "  " + aMapLocation.getAccuracy());
            // Non-zero error codes are dropped silently, and no callback fires.
            if (aMapLocation.getErrorCode() == 0) {
                latitude = aMapLocation.getLatitude();
                longitude = aMapLocation.getLongitude();
                city = aMapLocation.getCity();
                address = aMapLocation.getAddress();
                // The display name falls back from AOI name to POI name to full address. For
                // example, with no AOI name but a POI name present, the POI name is sent.
                if (!TextUtils.isEmpty(aMapLocation.getAoiName())) {
                    poiName = aMapLocation.getAoiName();
                } else if (!TextUtils.isEmpty(aMapLocation.getPoiName())) {
                    poiName = aMapLocation.getPoiName();
                } else {
                    poiName = aMapLocation.getAddress();
                }
                if (locationCallback != null) {
                    locationCallback.onCallback(poiName);
                }
                for (int i = 0; i < callbacks.size(); i++) {
                    LibCallback1<String> callback1 = callbacks.valueAt(i);
                    if (callback1 != null) {
                        callback1.onCallback(poiName);
                    }
                }
            }
        }
    }

    public static LocationHelper getInstance() {
        return instance.get();
    }

    public void addCallback(LibCallback1<String> callback) {
        callbacks.put(callback.hashCode(), callback);
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPoiName() {
        return poiName;
    }

    public void removeCallback(LibCallback1<String> callback) {
        callbacks.remove(callback.hashCode());
    }

    public void setLocationCallback(LibCallback1<String> callback) {
        locationCallback = callback;
    }

}
