// Stands in for AMap's place search: keyword (title or type), city, circle bound (nearest first) and paging over the
// place data file (see PoiItem), searched on a worker thread and answered on the main thread with code 1000.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        private final String keyword, city;
        private int pageSize = 20, pageNum = 1;

        /**
         * The category ctgr is ignored here, while AMap's query limits results to the given place
         * types.
         */
        public Query(String keyword, String ctgr, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        // the place file has no sub-places
        public void requireSubPois(boolean require) {
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }

        float distance(PoiItem item) {
            return item.distanceTo(center.getLatitude(), center.getLongitude());
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    /**
     * The context is ignored and nothing is thrown here, while AMap's constructor throws
     * AMapException until privacy consent is given.
     */
    public PoiSearch(Context context, Query query) throws AMapException {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            PoiResult result = null;
            int code = 1000;
            try {
                result = new PoiResult(search());
            } catch (Exception e) {
                e.printStackTrace();
                code = 1900; // AMap's "unknown error"
            }
            final PoiResult answer = result;
            final int answerCode = code;
            main.post(() -> listener.onPoiSearched(answer, answerCode));
        }).start();
    }

    private ArrayList<PoiItem> search() throws Exception {
        List<PoiItem> found = new ArrayList<>();
        for (PoiItem item : PoiItem.readAll()) {
            // Matching here is a case-sensitive substring test over the local place file, not
            // AMap's server-side search.
            if ((item.getTitle().contains(query.keyword) || item.getTypeDes().contains(query.keyword))
                    && (TextUtils.isEmpty(query.city) || query.city.equals(item.getCityName()))
                    && (bound == null || bound.distance(item) <= bound.radius)) {
                found.add(item);
            }
        }
        if (bound != null) {
            found.sort(Comparator.comparingDouble(bound::distance));
        }
        int from = Math.min((query.pageNum - 1) * query.pageSize, found.size());
        return new ArrayList<>(found.subList(from, Math.min(from + query.pageSize, found.size())));
    }
}
