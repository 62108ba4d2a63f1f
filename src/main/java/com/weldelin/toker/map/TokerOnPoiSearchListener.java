/*
 * Converts AMap POI search replies into TokerDataBean lists and hands them to one callback. Each
 * bean copies the title, tel, snippet and coordinates from a result, plus the func string given at
 * construction. The callback runs on every reply, with an empty list when the code is not 1000, so
 * a failed search still produces a reply. With withPhoneFilter on, onPoiSearched drops results
 * that lack a mobile number and trims ';'-joined tels down to their mobile parts.
 */
package com.weldelin.toker.map;

import android.text.TextUtils;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.syrifen.liblibrary.ui.mo.LibCallback1;
import com.syrifen.liblibrary.utils.Utils;
import com.weldelin.toker.db.bean.TokerDataBean;

import java.util.ArrayList;
import java.util.List;

public class TokerOnPoiSearchListener implements PoiSearch.OnPoiSearchListener {

    private LibCallback1<List<TokerDataBean>> callback;
    private String func;
    private boolean withPhoneFilter;

    public TokerOnPoiSearchListener(LibCallback1<List<TokerDataBean>> callback, String func,boolean withPhoneFilter) {
        this.callback = callback;
        this.func = func;
        this.withPhoneFilter = withPhoneFilter;
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int code) {
        // A single-item lookup is wrapped as a one-element list so it uses the same callback type
        // as page searches.
        List<TokerDataBean> list = new ArrayList<>();
        // Any other code skips the bean, so the callback gets an empty list.
        if (code == 1000) {
            TokerDataBean bean = new TokerDataBean();
            bean.title = poiItem.getTitle();
            bean.phone = poiItem.getTel();
            bean.address = poiItem.getSnippet();
            bean.func = func;
            bean.latitude = poiItem.getLatLonPoint().getLatitude();
            bean.longitude = poiItem.getLatLonPoint().getLongitude();
            list.add(bean);
        }
        if (callback != null) {
            callback.onCallback(list);
        }
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int code) {
        List<TokerDataBean> list = new ArrayList<>();
        if (code == 1000) {
            List<PoiItem> items = poiResult.getPois();
            for (PoiItem item : items) {
                String phone;
                // With the filter on, a result is kept only if its number, or at least one part of
                // a ';'-joined tel, passes Utils.isMobilePhone.
                if(withPhoneFilter){
                    phone = item.getTel();
                    // Results with no tel are dropped before any pattern check.
                    if(TextUtils.isEmpty(phone)){
                        continue;
                    }
                    if(phone.contains(";")){
                        String[] parts = phone.split(";");
                        // The tel is rebuilt from scratch to hold only the passing parts. For
                        // example, parts A;B;C where only B and C pass give "B;C".
                        phone = "";
                        boolean find = false;
                        for (String num: parts) {
                            if(Utils.isMobilePhone(num)){
                                if(TextUtils.isEmpty(phone)){
                                    phone = num;
                                } else {
                                    phone = phone+";"+num;
                                }
                                find  = true;
                            }
                        }
                        // find stays false only when no part passed, and then the whole result is
                        // skipped.
                        if(!find){
                            continue;
                        }
                    } else if(!Utils.isMobilePhone(phone)){
                        continue;
                    }
                } else {
                    // Without the filter the tel is kept verbatim, which may be empty or several
                    // numbers joined by ';'.
                    phone = item.getTel();
                }
                TokerDataBean bean = new TokerDataBean();
                bean.title = item.getTitle();
                bean.phone = phone;
                bean.address = item.getSnippet();
                bean.func = func;
                bean.latitude = item.getLatLonPoint().getLatitude();
                bean.longitude = item.getLatLonPoint().getLongitude();
                list.add(bean);
            }
        }
        if (callback != null) {
            callback.onCallback(list);
        }
    }

}
