/*
 * Turns taps on fourteen tiles of the home screen into screen launches. onClick maps each view id
 * to a target activity and adds intent extras where needed: a keyword under "poiTent" with a
 * "func" label for TokerActivity, or an int "type" for OcrTxtActivity. Only the search tile reads
 * user input. It reads from the etSearch field that initView looks up, so it depends on the view
 * setup having run.
 */
package com.quavinia.laichen.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quavinia.laichen.R;
import com.quavinia.laichen.ui.activity.child.WaterMarkActivity;
import com.quavinia.laichen.ui.activity.child.XlsAnActivity;
import com.quavinia.laichen.ui.activity.child.cyy.SoftFenLeiActivity;
import com.quavinia.laichen.ui.activity.child.jgg.Cut9ImageActivity;
import com.quavinia.laichen.ui.activity.child.ocr.OcrTxtActivity;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.fmt.BaseFragment;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.weldelin.toker.ui.TokerActivity;
import com.weldelin.toker.ui.TokerClassifyActivity;
import com.weldelin.toker.ui.TokerNearbyActivity;

@BindLayout(R.layout.fragment_main)
public class MainFragment extends BaseFragment {
    /**
     * Read only by the tvHq branch and assigned in initView.
     */
    private EditText etSearch;


    @Override
    protected void initClick() {
        // Each id registered here needs a matching case in onClick. An id registered without a
        // case falls to default and its tap does nothing.
        setOnClickListener(R.id.tvHq);
        setOnClickListener(R.id.tvFood);
        setOnClickListener(R.id.tvCs);
        setOnClickListener(R.id.tvWj);
        setOnClickListener(R.id.tvMeiRong);
        setOnClickListener(R.id.tvJinRong);
        setOnClickListener(R.id.tvFjSj);
        setOnClickListener(R.id.tvGzt);
        setOnClickListener(R.id.tvBgJx);
        setOnClickListener(R.id.tvCyy);
        setOnClickListener(R.id.tvJgg);
        setOnClickListener(R.id.tvTw);
        setOnClickListener(R.id.tvPz);
        setOnClickListener(R.id.tvWsWater);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvHq: {
                // Trimming first means input of only spaces, such as "   ", becomes "" and counts
                // as empty. In that case the toast is shown and no screen opens.
                String search = etSearch.getText().toString().trim();
                if (TextUtils.isEmpty(search)) {
                    ToastUtils.show("请选输入搜索关键字");
                } else {
                    // The typed keyword goes under "poiTent" with func "搜索". The industry tiles
                    // below send a fixed keyword with func "相关行业", so TokerActivity gets the same
                    // two keys either way.
                    UiHelper.with(this)
                            .putExtra("poiTent", search)
                            .putExtra("func", "搜索")
                            .start(TokerActivity.class);
                }
            }
            break;
            case R.id.tvFood: {
                // The five tiles from tvFood to tvJinRong differ only in the fixed "poiTent"
                // keyword they pass.
                UiHelper.with(this)
                        .putExtra("poiTent", "餐饮")
                        .putExtra("func", "相关行业")
                        .start(TokerActivity.class);
            }
            break;
            case R.id.tvCs: {
                UiHelper.with(this)
                        .putExtra("poiTent", "便利店")
                        .putExtra("func", "相关行业")
                        .start(TokerActivity.class);
            }
            break;
            case R.id.tvWj: {
                UiHelper.with(this)
                        .putExtra("poiTent", "五金")
                        .putExtra("func", "相关行业")
                        .start(TokerActivity.class);
            }
            break;
            case R.id.tvMeiRong: {
                UiHelper.with(this)
                        .putExtra("poiTent", "美容")
                        .putExtra("func", "相关行业")
                        .start(TokerActivity.class);
            }
            break;
            case R.id.tvJinRong: {
                UiHelper.with(this)
                        .putExtra("poiTent", "金融")
                        .putExtra("func", "相关行业")
                        .start(TokerActivity.class);
            }
            break;
            case R.id.tvFjSj: {
                // This launch and the ones after it pass no extras, except for the two OCR tiles.
                UiHelper
                        .with(this)
                        .start(TokerNearbyActivity.class);
            }
            break;
            case R.id.tvGzt: {
                UiHelper
                        .with(this)
                        .start(TokerClassifyActivity.class);
            }
            break;
            case R.id.tvBgJx: {
                UiHelper
                        .with(this)
                        .start(XlsAnActivity.class);
            }
            break;
            case R.id.tvCyy: {
                UiHelper
                        .with(this)
                        .start(SoftFenLeiActivity.class);
            }
            break;
            case R.id.tvJgg: {
                UiHelper
                        .with(this)
                        .start(Cut9ImageActivity.class);
            }
            break;
            case R.id.tvTw: {
                // tvTw and tvPz open the same OcrTxtActivity and differ only in the "type" extra:
                // 2 here and 1 for tvPz.
                UiHelper
                        .with(this)
                        .putExtra("type", 2)
                        .start(OcrTxtActivity.class);
            }
            break;
            case R.id.tvPz: {
                UiHelper
                        .with(this)
                        .putExtra("type", 1)
                        .start(OcrTxtActivity.class);
            }
            break;
            case R.id.tvWsWater: {
                UiHelper
                        .with(this)
                        .start(WaterMarkActivity.class);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Nothing is loaded here; all of this screen's behaviour is in the click handlers.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // This must run before any tvHq tap, since onClick reads etSearch without a null check.
        etSearch = findViewById(R.id.etSearch);
    }
}
