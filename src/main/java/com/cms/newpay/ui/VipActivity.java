/*
 * Shows a membership screen that lists products and buys one through WeChat. initData fetches the
 * product list and hands it to productAdapter. Tapping a row calls createOrder, which asks the
 * server for a WECHAT order, parses the returned payment string as JSON into
 * PayInfoBean.ParameterBean and passes it to Pay.payWechat. The outcome is then reported through
 * Pay's shared callback and its membership polling.
 */
package com.cms.newpay.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cms.newpay.R;
import com.cms.newpay.api.ApiErrorCallback;
import com.cms.newpay.api.ApiManager;
import com.cms.newpay.api.ApiStateCallback;
import com.cms.newpay.api.bean.BaseBean;
import com.cms.newpay.api.bean.CreateOrderBean;
import com.cms.newpay.api.bean.ProductBean;
import com.cms.newpay.pay.Pay;
import com.cms.newpay.pay.PayInfoBean;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.utils.GsonUtils;

import java.util.List;

/**
 * 会员中心
 */
public class VipActivity extends BaseActivity {


    /**
     * Assigned in initView while setting the RecyclerView adapter. initData writes into it, so
     * initView must run before initData.
     */
    private RvBaseAdapter<ProductBean> productAdapter;

    @Override
    protected int getLayout() {
        return R.layout.api_pay_vip;
    }

    @Override
    protected void initView() {
        setActionTitle("会员中心");

        RecyclerView rvVip = findViewById(R.id.rvVip);
        rvVip.setLayoutManager(new LinearLayoutManager(this));
        // Each row click goes straight to createOrder with the tapped product.
        rvVip.setAdapter(productAdapter = new RvBaseAdapter<ProductBean>(this, new OnItemClickListener<ProductBean>() {
            @Override
            public void itemClick(ProductBean product, int position, View view, RvBaseAdapter<ProductBean> adapter) {
                createOrder(product);
            }
        }) {
            @Override
            protected RvBaseHolder<ProductBean> onCreateHolder(ViewGroup parent, int viewType) {
                // The holder looks up its views once in initViews and reuses them in bindData for
                // each product bound to it.
                return new RvBaseHolder<ProductBean>(inflateView(R.layout.api_item_pay_vip, parent)) {

                    TextView nameView;
                    TextView descView;
                    TextView wxPriceView;
                    TextView allMoneyView;
                    TextView discountMoneyView;
                    View allMoneyLayout;
                    View discountDesView;

                    @Override
                    public void initViews() {
                        nameView = findView(R.id.tv_name);
                        descView = findView(R.id.tv_desp);
                        wxPriceView = findView(R.id.tv_wx_price);
                        allMoneyView = findView(R.id.tvAllMoney);
                        allMoneyLayout = findView(R.id.rlAllMoney);
                        discountMoneyView = findView(R.id.tv_d_money);
                        discountDesView = findView(R.id.tv_d_des);
                    }

                    @Override
                    public void bindData(ProductBean productBean, RvBaseAdapter<ProductBean> adapter, int position) {
                        nameView.setText(productBean.getName());
                        // The WeChat price is shown as String.valueOf of the number with no
                        // currency sign, while the original price below is prefixed with ￥.
                        wxPriceView.setText(String.valueOf(productBean.getWechatPrice()));
                        // Both branches set visibility because a recycled holder keeps the state
                        // left by its previous product. A positive original price shows the row
                        // with ￥ prepended, while a price of 0 hides it with GONE.
                        if (productBean.getOriginalPrice() > 0) {

                            allMoneyLayout.setVisibility(View.VISIBLE);
                            allMoneyView.setText(TextUtils.concat("￥", String.valueOf(productBean.getOriginalPrice())));
                        } else {
                            allMoneyLayout.setVisibility(View.GONE);
                        }
                    }
                };
            }
        });
    }

    private void createOrder(ProductBean bean) {
        ApiManager.createOrder(bean.getId(), "WECHAT", new ApiErrorCallback<BaseBean<CreateOrderBean>>() {
            @Override
            public void handle(BaseBean<CreateOrderBean> data, ApiStateCallback state) {
                if (state.isSuccess()) {
                    // The order's payment URL field is parsed as JSON into the WeChat parameters.
                    // If parsing yields null, payWechat's own exception handling reports the
                    // failure through the shared callback.
                    PayInfoBean.ParameterBean parameterBean = GsonUtils.fromJson(data.getData().getPaymentUrl(), PayInfoBean.ParameterBean.class);
                    Pay.getInstance().payWechat(VipActivity.this, parameterBean);
                }
            }
        });
    }

    @Override
    protected void initData() {
        ApiManager.getProductList(new ApiErrorCallback<BaseBean<List<ProductBean>>>() {
            @Override
            public void handle(BaseBean<List<ProductBean>> data, ApiStateCallback state) {
                // On a failed state nothing is changed here, and the list keeps whatever it showed
                // before.
                if (state.isSuccess()) {
                    productAdapter.setData(data.getData());
                }
            }
        });
    }
}
