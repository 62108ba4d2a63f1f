/*
 * Runs a paged keyword search for places in one chosen city and can export the shown results into
 * the database. initView reads the keyword and func from the intent and the saved city, initData
 * runs page 1, and each load-more pull raises pageNumber and fetches the next page; the callback
 * replaces the list on page 1 and appends otherwise. Picking a city in the city picker saves it,
 * resets to page 1 and searches again, while the location callback feeds a located city back into
 * the open picker. Export stores one classify row, stamps its id on every shown result, inserts
 * them and opens TokerDataActivity; initClick uses twRefresh, so it relies on initView having run
 * first.
 */
package com.weldelin.toker.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.syrifen.liblibrary.anotate.BindAction;
import com.syrifen.liblibrary.db.sql.Sql;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.ui.mo.LibCallback1;
import com.syrifen.liblibrary.ui.permission.PermissionCallback;
import com.syrifen.liblibrary.ui.permission.PermissionUtils;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.weldelin.toker.R;
import com.weldelin.toker.adapter.TokerSearchAdapter;
import com.weldelin.toker.db.TokerDbHelper;
import com.weldelin.toker.db.bean.TokerClassifyBean;
import com.weldelin.toker.db.bean.TokerDataBean;
import com.weldelin.toker.helper.TokerSpHelper;
import com.weldelin.toker.map.LocationHelper;
import com.weldelin.toker.map.PoiSearchHelper;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.Date;
import java.util.List;

@BindAction(actionNead = true)
public class TokerActivity extends BaseActivity {

    private RecyclerView rvToker;
    private TokerSearchAdapter searchAdapter;
    private View llEmpty;
    /**
     * 1-based page index; the value 1 makes a result replace the list, any higher value appends to
     * it.
     */
    private int pageNumber = 1;
    /**
     * Search keyword taken from the intent extra; it is also the screen title and the title of an
     * exported classify row.
     */
    private String poiTent;
    /**
     * City the search runs in; while it is empty no search is made and the empty view shows.
     */
    private String city;
    private String func;
    private TwinklingRefreshLayout twRefresh;

    /**
     * Without a city it only shows the empty view and stops the load-more footer. It does not call
     * the search helper in that case.
     */
    private void getTokerData() {
        if (TextUtils.isEmpty(city)) {
            llEmpty.setVisibility(View.VISIBLE);
            twRefresh.finishLoadmore();
            return;
        }
        // The loading dialog is shown only for the first page, so a load-more pull relies on the
        // refresh footer instead.
        if (pageNumber == 1) {
            getLoading().show(null);
        }
        llEmpty.setVisibility(View.GONE);
        // The city is captured here so the callback can tell whether the user picked another city
        // while this page was loading.
        final String searchCity = city;
        PoiSearchHelper.getInstance().searchByKeyword(this, poiTent, city, pageNumber, func, new LibCallback1<List<TokerDataBean>>() {
            @Override
            public void onCallback(List<TokerDataBean> tokerDataBeans) {
                getLoading().dismiss(null);
                if (!searchCity.equals(city)) {
                    // a page of a city that is no longer chosen is dropped
                } else if (pageNumber == 1) {
                    // The replace-or-append choice reads pageNumber when the results arrive, not
                    // when the request was sent.
                    searchAdapter.setData(tokerDataBeans);
                } else {
                    searchAdapter.addData(tokerDataBeans);
                }
                twRefresh.finishLoadmore();
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_toker;
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.tvDc);
        setOnClickListener(R.id.tvSelectAddress);
        twRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // The page rises before the fetch: with page 1 shown, one pull asks for page 2 and
                // appends it.
                pageNumber++;
                getTokerData();
            }
        });
        // The location helper holds a single callback set this way, so this replaces any callback
        // another screen set and is cleared again in onDestroy.
        LocationHelper.getInstance().setLocationCallback(new LibCallback1<String>() {
            @Override
            public void onCallback(String data) {
                // report the located city to the open city picker
                CityPicker.from(TokerActivity.this).locateComplete(new LocatedCity(LocationHelper.getInstance().getCity(), "", ""), 132);
            }
        });
    }

    @Override
    protected void initData() {
        getTokerData();
    }

    @Override
    protected void initView() {
        poiTent = getIntent().getStringExtra("poiTent");
        func = getIntent().getStringExtra("func");
        setActionTitle(poiTent);
        city = TokerSpHelper.getCity();
        // With no saved city the right text shows a fixed prompt label instead of a city name.
        if (TextUtils.isEmpty(city)) {
            actionBar.setRightText("区域选择", R.color.lib_white);
        } else {
            actionBar.setRightText(city, R.color.lib_white);
        }
        rvToker = findViewById(R.id.rvToker);
        rvToker.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data, and the first search fills it.
        searchAdapter = new TokerSearchAdapter(this, null);
        rvToker.setAdapter(searchAdapter);
        llEmpty = findViewById(R.id.llEmpty);
        twRefresh = findViewById(R.id.twRefresh);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvDc) {
            // Export stops with a toast when the list holds no rows.
            if (searchAdapter.getData().isEmpty()) {
                ToastUtils.show("数据不能为空");
                return;
            }
            TokerClassifyBean tokerClassifyBean = new TokerClassifyBean();
            tokerClassifyBean.title = poiTent;
            tokerClassifyBean.city = city;
            tokerClassifyBean.func = func;
            tokerClassifyBean.time = TokerDbHelper.DATE_FORMAT.format(new Date());
            // insert returns the new row id straight away. That id becomes classyid on every
            // result, which is the key TokerDataActivity filters on.
            final long id = TokerDbHelper.getInstance().getTokerClassify().insert(tokerClassifyBean);
            for (TokerDataBean dataBean : searchAdapter.getData()) {
                dataBean.classyid = id;
            }
            // The next screen opens only after insertAll reports completion, so its query already
            // finds the rows. finishCurrent closes this search screen.
            TokerDbHelper.getInstance().getTokerData().insertAll(searchAdapter.getData(), new Sql.InsertCallback() {
                @Override
                public void onInserted() {
                    UiHelper.with(TokerActivity.this).putExtra("id", id).putExtra("title", poiTent).finishCurrent().start(TokerDataActivity.class);
                }
            });
        } else if (v.getId() == R.id.tvSelectAddress) {
            rightClick();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the callbacks held by the shared search and location helper singletons when this
        // screen goes away.
        PoiSearchHelper.getInstance().setCallback(null);
        LocationHelper.getInstance().setLocationCallback(null);
    }

    @Override
    protected void rightClick() {
        // The picker is seeded with the located city only when the location helper already knows
        // one, and with null otherwise.
        CityPicker.from(this)
                .enableAnimation(true)
                .setLocatedCity(TextUtils.isEmpty(LocationHelper.getInstance().getCity()) ? null : new LocatedCity(LocationHelper.getInstance().getCity(), "", ""))
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City data) {
                        // The choice is saved for the next visit and shown in the action bar.
                        // Resetting pageNumber to 1 makes the new city's results replace the old
                        // list.
                        TokerSpHelper.setCity(data.getName());
                        setActionRightTxt(data.getName());
                        city = data.getName();
                        pageNumber = 1;
                        getTokerData();
                    }

                    @Override
                    public void onLocate() {
                        // Location starts only after the permission is granted. The fix reaches
                        // the picker through the callback set in initClick, and a denial does
                        // nothing.
                        getPermision().request(PermissionUtils.getLocationPermissions(), new PermissionCallback() {
                            @Override
                            public void onResult(boolean granted) {
                                if (granted) {
                                    LocationHelper.getInstance().startLocation();
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
    }

}
