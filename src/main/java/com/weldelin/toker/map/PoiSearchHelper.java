/*
 * Singleton front end for AMap POI searches that turn a keyword and a city into lists of
 * TokerDataBean. Each method builds a query for one page, starts an asynchronous search and
 * returns at once. Results arrive later through a fresh TokerOnPoiSearchListener, which calls the
 * callback passed in. The two 50-per-page searches keep only mobile numbers and the 10-per-page
 * one keeps everything. searchNearby also limits results to a circle around a point.
 */
package com.weldelin.toker.map;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiSearch;
import com.syrifen.liblibrary.singleton.Singleton;
import com.syrifen.liblibrary.ui.mo.LibCallback1;
import com.weldelin.toker.db.bean.TokerDataBean;

import java.util.List;

public class PoiSearchHelper {

    private static final Singleton<PoiSearchHelper> instance = new Singleton<PoiSearchHelper>() {
        @Override
        protected PoiSearchHelper create() {
            return new PoiSearchHelper();
        }
    };

    private LibCallback1<List<TokerDataBean>> callback;

    public void searchByKeyword(Context context, String keyword, String city, int pagenum, final String func, LibCallback1<List<TokerDataBean>> callback) {
        // The empty second argument leaves the query without a category, so only the keyword and
        // city narrow it.
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", city);
        query.setPageSize(50);
        // pagenum is passed through unchanged, so callers advance it to fetch further pages of 50.
        query.setPageNum(pagenum);
        query.requireSubPois(true);
        try {
            PoiSearch poiSearch = new PoiSearch(context, query);
            poiSearch.setOnPoiSearchListener(new TokerOnPoiSearchListener(callback, func,true));
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    public void searchNearby(Context context, String keyword, String city, int pagenum, final String func, double lanitude, double lontitude,int radium, LibCallback1<List<TokerDataBean>> callback) {
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", city);
        query.setPageSize(50);
        query.setPageNum(pagenum);
        query.requireSubPois(true);
        try {
            PoiSearch poiSearch = new PoiSearch(context, query);
            LatLonPoint point = new LatLonPoint(lanitude ,lontitude);
            // The circle is centred on the given latitude and longitude with radius radium, and
            // the keyword and city still apply inside it.
            poiSearch.setBound(new PoiSearch.SearchBound(point,radium));
            poiSearch.setOnPoiSearchListener(new TokerOnPoiSearchListener(callback, func,true));
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    public void searchByKeywordSmallPage(Context context, String keyword, String city, int pagenum, final String func, LibCallback1<List<TokerDataBean>> callback) {
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", city);
        query.setPageSize(10);
        query.setPageNum(pagenum);
        query.requireSubPois(true);
        try {
            PoiSearch poiSearch = new PoiSearch(context, query);
            // Passing false turns the mobile-number filter off, so every result in the page of 10
            // is returned with its tel as is.
            poiSearch.setOnPoiSearchListener(new TokerOnPoiSearchListener(callback, func,false));
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    public static PoiSearchHelper getInstance() {
        return instance.get();
    }

    public void setCallback(LibCallback1<List<TokerDataBean>> callback) {
        this.callback = callback;
    }

}
