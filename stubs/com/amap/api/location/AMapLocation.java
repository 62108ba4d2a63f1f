// Stands in for AMap's location result: a fix reverse-geocoded to the nearest place of the place data file (see PoiItem).
package com.amap.api.location;

import android.location.Location;

import com.amap.api.services.core.PoiItem;

import java.io.IOException;

public class AMapLocation extends Location {

    private final int errorCode;
    private String city, address, poiName, aoiName;

    AMapLocation(int errorCode) {
        super("lbs");
        this.errorCode = errorCode;
    }

    AMapLocation(Location fix) {
        super(fix);
        errorCode = 0;
        PoiItem nearest = null;
        float best = Float.MAX_VALUE;
        try {
            for (PoiItem item : PoiItem.readAll()) {
                float d = item.distanceTo(fix.getLatitude(), fix.getLongitude());
                if (d < best) {
                    best = d;
                    nearest = item;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (nearest != null) {
            city = nearest.getCityName();
            address = nearest.getSnippet();
            poiName = nearest.getTitle();
            // places are points: a fix within 100 m counts as inside the place's area
            aoiName = best <= 100 ? nearest.getTitle() : "";
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getAoiName() {
        return aoiName;
    }
}
