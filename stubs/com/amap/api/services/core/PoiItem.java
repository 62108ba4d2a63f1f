// Stands in for AMap's place; its places come from the plain place data file named by the system property
// "amap.places" (default places.txt), one a line: title, tel, address, type, city, latitude, longitude, tab-separated.
package com.amap.api.services.core;

import android.location.Location;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class PoiItem {

    private final String title, tel, snippet, typeDes, cityName;
    private final LatLonPoint point;

    private PoiItem(String[] f) {
        title = f[0];
        tel = f[1];
        snippet = f[2];
        typeDes = f[3];
        cityName = f[4];
        point = new LatLonPoint(Double.parseDouble(f[5]), Double.parseDouble(f[6]));
    }

    public static List<PoiItem> readAll() throws IOException {
        List<PoiItem> items = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("amap.places", "places.txt")))) {
            String[] f = line.split("\t", -1);
            if (f.length == 7) {
                items.add(new PoiItem(f));
            }
        }
        return items;
    }

    public float distanceTo(double latitude, double longitude) {
        float[] metres = new float[1];
        Location.distanceBetween(latitude, longitude, point.getLatitude(), point.getLongitude(), metres);
        return metres[0];
    }

    public String getTitle() {
        return title;
    }

    public String getTel() {
        return tel;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getTypeDes() {
        return typeDes;
    }

    public String getCityName() {
        return cityName;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }
}
