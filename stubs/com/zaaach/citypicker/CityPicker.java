// Stands in for zaaach's CityPicker: a dialog listing the cities of the place data file (see AMap's PoiItem stand-in),
// the located city on top; tapping it picks it, or asks the caller to locate while there is none.
package com.zaaach.citypicker;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.amap.api.services.core.PoiItem;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocatedCity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CityPicker {

    private static CityPicker shown;
    private final Activity activity;
    private final List<String> rows = new ArrayList<>();
    private boolean animation;
    private LocatedCity located;
    private OnPickListener listener;
    private ArrayAdapter<String> adapter;

    private CityPicker(Activity activity) {
        this.activity = activity;
    }

    public static CityPicker from(Activity activity) {
        // The picker whose dialog is open for this activity is returned, so a later
        // from(activity).locateComplete(...) updates that open list.
        return shown != null && shown.activity == activity ? shown : new CityPicker(activity);
    }

    public CityPicker enableAnimation(boolean enable) {
        animation = enable;
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity city) {
        located = city;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        final List<City> cities = new ArrayList<>();
        // Unlike the library, the list holds only the located row and the data file's city names
        // in file order, with no hot cities, search or letter index.
        rows.add(locatedRow());
        try {
            for (PoiItem item : PoiItem.readAll()) {
                if (!rows.contains(item.getCityName())) {
                    rows.add(item.getCityName());
                    cities.add(new City(item.getCityName()));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Material_Light_NoActionBar);
        ListView list = new ListView(activity);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (position == 0 && located == null) {
                listener.onLocate();
                return;
            }
            dialog.dismiss();
            listener.onPick(position, position == 0 ? located : cities.get(position - 1));
        });
        dialog.setContentView(list);
        if (animation) {
            dialog.getWindow().setWindowAnimations(android.R.style.Animation_InputMethod);
        }
        dialog.setOnCancelListener(d -> listener.onCancel());
        dialog.setOnDismissListener(d -> shown = null);
        shown = this;
        dialog.show();
    }

    // state 132 is "located"; any other state means locating failed
    public void locateComplete(LocatedCity city, int state) {
        located = state == 132 ? city : null;
        if (adapter != null) {
            rows.set(0, locatedRow());
            adapter.notifyDataSetChanged();
        }
    }

    private String locatedRow() {
        return located == null ? "定位：点击获取当前城市" : "定位城市：" + located.getName();
    }
}
