package com.cms.newpay.api.bean;

/**
 * Created order; for WeChat pay, paymentUrl holds the pay parameters as JSON.
 */
public class CreateOrderBean {

    private String paymentUrl;

    public String getPaymentUrl() {
        return paymentUrl;
    }
}
