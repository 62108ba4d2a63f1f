/*
 * Searches for a keyword around a point within a chosen radius, pages through the results and can
 * export them like TokerActivity. The point comes from the device location started in initData, or
 * from TokerNearbyLocationActivity launched with request code 100 and read back in
 * onActivityResult. The keyword, city, coordinates, radius and pageNumber are held in fields that
 * getTokerData reads on each search. The radius dialog only changes the field, so the new radius
 * applies from the next fetch.
 */
package com.weldelin.toker.ui;

import android.Manifest;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrifen.liblibrary.anotate.BindAction;
import com.syrifen.liblibrary.anotate.BindPermissionManifest;
import com.syrifen.liblibrary.db.sql.Sql;
import com.syrifen.liblibrary.helper.soft.SoftInputHelper;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.ui.mo.LibCallback1;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.weldelin.toker.R;
import com.weldelin.toker.adapter.TokerSearchAdapter;
import com.weldelin.toker.db.TokerDbHelper;
import com.weldelin.toker.db.bean.TokerClassifyBean;
import com.weldelin.toker.db.bean.TokerDataBean;
import com.weldelin.toker.dialog.TokerCountDialog;
import com.weldelin.toker.map.LocationHelper;
import com.weldelin.toker.map.PoiSearchHelper;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.Date;
import java.util.List;

@BindAction(actionNead = true)
@BindPermissionManifest({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
public class TokerNearbyActivity extends BaseActivity {

    private TextView tvAddress;
    private String city;
    // The coordinates stay 0 until a location fix or a picked address fills them.
    private double latitude;
    private double longitude;
    private TwinklingRefreshLayout twRefresh;
    private TextView tvGlBj;
    private EditText etHy;
    private int pageNumber;
    // Search radius in kilometres; it defaults to 5 and is turned into metres when the search
    // runs.
    private int countBj;
    // Last keyword searched. It guards getTokerData and becomes the title of an exported classify
    // row.
    private String hyData;
    private TokerSearchAdapter searchAdapter;
    private View tvDc;

    @Override
    protected int getLayout() {
        return R.layout.activity_toker_nearby;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.tvHq);
        setOnClickListener(tvDc);
        setOnClickListener(tvAddress);
        setOnClickListener(tvGlBj);
        // The callback is added to a list on the helper, and the same instance is removed in
        // onDestroy.
        LocationHelper.getInstance().addCallback(callback1);
        twRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                pageNumber++;
                getTokerData();
            }
        });
    }

    @Override
    protected void initData() {
        // The location result arrives in callback1, which fills the address, city and coordinates;
        // no search starts until a keyword is entered.
        LocationHelper.getInstance().startLocation();
        tvGlBj.setText("附近： " + countBj + "公里");
    }

    @Override
    protected void initView() {
        setActionTitle("附近的商家");
        tvAddress = findViewById(R.id.tvAddress);
        tvGlBj = findViewById(R.id.tvGlBj);
        etHy = findViewById(R.id.etHy);
        pageNumber = 1;
        countBj = 5;
        tvDc = findViewById(R.id.tvDc);
        twRefresh = findViewById(R.id.twRefresh);
        RecyclerView rvGjc = findViewById(R.id.rvGjc);
        rvGjc.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new TokerSearchAdapter(this, null);
        rvGjc.setAdapter(searchAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 100, the code used to open the address picker,
        // is handled.
        if (resultCode == RESULT_OK && requestCode == 100) {
            city = data.getStringExtra("city");
            latitude = data.getDoubleExtra("latitude", 0);
            longitude = data.getDoubleExtra("longitude", 0);
            String address = data.getStringExtra("address");
            tvAddress.setText(address);
            // A new centre restarts at page 1. The search runs only if a keyword was already
            // entered, because of the guard in getTokerData.
            pageNumber = 1;
            getTokerData();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvHq) {
            // The keyword is trimmed, so blank input gets a toast and no search.
            hyData = etHy.getText().toString().trim();
            if (TextUtils.isEmpty(hyData)) {
                ToastUtils.show("请输入要检索的行业");
                return;
            }
            SoftInputHelper.hide(etHy);
            pageNumber = 1;
            getTokerData();
        } else if (v.getId() == R.id.tvDc) {
            if (searchAdapter.getData().isEmpty()) {
                ToastUtils.show("数据不能为空");
                return;
            }
            TokerClassifyBean tokerClassifyBean = new TokerClassifyBean();
            tokerClassifyBean.title = hyData;
            tokerClassifyBean.city = city;
            // A fixed label is used as func here, and the same string is passed to searchNearby.
            tokerClassifyBean.func = "附近的商家";
            tokerClassifyBean.time = TokerDbHelper.DATE_FORMAT.format(new Date());
            // As in TokerActivity, the new classify id is written into every result before
            // insertAll, and the next screen opens only after the insert completes.
            final long id = TokerDbHelper.getInstance().getTokerClassify().insert(tokerClassifyBean);
            for (TokerDataBean dataBean : searchAdapter.getData()) {
                dataBean.classyid = id;
            }
            TokerDbHelper.getInstance().getTokerData().insertAll(searchAdapter.getData(), new Sql.InsertCallback() {
                @Override
                public void onInserted() {
                    UiHelper.with(TokerNearbyActivity.this).putExtra("id", id).putExtra("title", hyData).finishCurrent().start(TokerDataActivity.class);
                }
            });
        } else if (v.getId() == R.id.tvAddress) {
            UiHelper.with(this).requestCode(100).start(TokerNearbyLocationActivity.class);
        } else if (v.getId() == R.id.tvGlBj) {
            // The dialog hands back a radius in kilometres. Only the field and the label change,
            // and no new search runs.
            new TokerCountDialog(this, new LibCallback1<Integer>() {
                @Override
                public void onCallback(Integer radius) {
                    countBj = radius;
                    tvGlBj.setText("附近： " + countBj + "公里");
                }
            }).show();
        }
    }

    // The callback is kept in a field so the exact instance added in initClick can be removed
    // later. It also clears the helper's single callback slot before copying the fix into this
    // screen.
    private final LibCallback1<String> callback1 = new LibCallback1<String>() {
        @Override
        public void onCallback(String data) {
            LocationHelper.getInstance().setLocationCallback(null);
            tvAddress.setText(data);
            city = LocationHelper.getInstance().getCity();
            latitude = LocationHelper.getInstance().getLatitude();
            longitude = LocationHelper.getInstance().getLongitude();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationHelper.getInstance().removeCallback(callback1);
    }

    private void getTokerData() {
        // Without a keyword it only stops the load-more footer.
        if (TextUtils.isEmpty(hyData)) {
            twRefresh.finishLoadmore();
            return;
        }
        // The radius goes in metres: the default 5 km becomes 5 * 1000 = 5000.
        PoiSearchHelper.getInstance().searchNearby(this, hyData, city, pageNumber, "附近的商家", latitude, longitude, countBj * 1000, new LibCallback1<List<TokerDataBean>>() {
            @Override
            public void onCallback(List<TokerDataBean> tokerDataBeans) {
                // The export button shows once any search result has arrived.
                tvDc.setVisibility(View.VISIBLE);
                if (pageNumber == 1) {
                    searchAdapter.setData(tokerDataBeans);
                } else {
                    searchAdapter.addData(tokerDataBeans);
                }
                twRefresh.finishLoadmore();
            }
        });
    }

}
