/*
 * Lets the user choose a search centre and returns it to the caller as latitude, longitude, city
 * and address extras. There are two ways to choose: tap the current location text filled from
 * LocationHelper, or search a keyword in a city chosen with the city picker and tap a result. Both
 * ways end in selectAddress, which sets the result and closes the screen. A re-locate button
 * restarts the location helper, whose callback refreshes the location text.
 */
package com.weldelin.toker.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.anotate.BindAction;
import com.syrifen.liblibrary.helper.soft.SoftInputHelper;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.ui.mo.LibCallback1;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.weldelin.toker.R;
import com.weldelin.toker.adapter.TokerNearbyLocationAdapter;
import com.weldelin.toker.db.bean.TokerDataBean;
import com.weldelin.toker.map.LocationHelper;
import com.weldelin.toker.map.PoiSearchHelper;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.List;

@BindAction(actionNead = true)
public class TokerNearbyLocationActivity extends BaseActivity implements OnItemClickListener<TokerDataBean> {

    private TextView tvLocation;
    private EditText etHy;
    private TextView tvAddress;
    private TokerNearbyLocationAdapter adapter;
    /**
     * City for the next keyword search. It starts as a fixed default in initView and changes
     * through the picker or by choosing the current location.
     */
    private String city;
    /**
     * City that the list currently shown was searched in, which may differ from city after a later
     * pick.
     */
    private String resultCity;
    /**
     * Address text for the result; it is set just before each selectAddress call.
     */
    private String address;

    @Override
    protected int getLayout() {
        return R.layout.activity_toker_nearby_location;
    }

    @Override
    protected void initData() {
        // Shows the last address the helper knows, which may be empty before any fix.
        tvLocation.setText(LocationHelper.getInstance().getAddress());
    }

    @Override
    protected void initView() {
        setActionTitle("选择地址");
        tvLocation = findViewById(R.id.tvLocation);
        tvAddress = findViewById(R.id.tvAddress);
        etHy = findViewById(R.id.etHy);
        city = "北京市";
        tvAddress.setText(city);
        RecyclerView rvLocation = findViewById(R.id.rvLocation);
        rvLocation.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TokerNearbyLocationAdapter(this, this);
        rvLocation.setAdapter(adapter);
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.tvReLocation);
        setOnClickListener(R.id.tvHq);
        setOnClickListener(tvLocation);
        setOnClickListener(tvAddress);
        // This replaces the helper's single location callback; onDestroy clears it again.
        LocationHelper.getInstance().setLocationCallback(new LibCallback1<String>() {
            @Override
            public void onCallback(String poiName) {
                tvLocation.setText(LocationHelper.getInstance().getAddress());
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvReLocation) {
            LocationHelper.getInstance().startLocation();
        } else if (v.getId() == R.id.tvLocation) {
            address = LocationHelper.getInstance().getPoiName();
            city = LocationHelper.getInstance().getCity();
            selectAddress(city, LocationHelper.getInstance().getLatitude(), LocationHelper.getInstance().getLongitude());
        } else if (v.getId() == R.id.tvHq) {
            String keyword = etHy.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                ToastUtils.show("请先输入地点信息");
                return;
            }
            SoftInputHelper.hide(etHy);
            // The city is captured so that resultCity matches the list when it arrives, even if
            // the picker changes city while the search runs.
            final String searchCity = city;
            // Only the first page is fetched, and this screen has no paging.
            PoiSearchHelper.getInstance().searchByKeywordSmallPage(this, keyword, city, 1, "选择地址", new LibCallback1<List<TokerDataBean>>() {
                @Override
                public void onCallback(List<TokerDataBean> tokerDataBeans) {
                    resultCity = searchCity;
                    adapter.setData(tokerDataBeans);
                }
            });
        } else if (v.getId() == R.id.tvAddress) {
            selectLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationHelper.getInstance().setLocationCallback(null);
    }

    @Override
    public void itemClick(TokerDataBean item, int position, View view, RvBaseAdapter<TokerDataBean> rvAdapter) {
        // A list item supplies the address and coordinates, and the city its search ran in.
        address = item.title;
        selectAddress(resultCity, item.latitude, item.longitude);
    }

    private void selectAddress(String city, double latitude, double longitude) {
        // The extra keys match the ones TokerNearbyActivity.onActivityResult reads.
        UiHelper.with(this).putExtra("latitude", latitude).putExtra("longitude", longitude).putExtra("city", city).putExtra("address", address).finishCurrent().setResult();
    }

    private void selectLocation() {
        // A picked city changes only the search city and its label, not the current location
        // shown.
        CityPicker.from(this)
                .enableAnimation(true)
                .setLocatedCity(new LocatedCity(LocationHelper.getInstance().getCity(), "", ""))
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City data) {
                        city = data.getName();
                        tvAddress.setText(city);
                    }

                    @Override
                    public void onLocate() {
                        // Locate is answered at once with a located city that has empty fields; no
                        // location run starts here.
                        CityPicker.from(TokerNearbyLocationActivity.this).locateComplete(new LocatedCity("", "", ""), 132);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
    }

}
