/*
 * Read-only holder for one product: its id, its name, and the WeChat price beside the original
 * price, exposed only through getters.
 */
package com.cms.newpay.api.bean;

/**
 * A membership product; prices in yuan.
 */
public class ProductBean {

    private int id;
    private String name;
    private double wechatPrice;
    private double originalPrice;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getWechatPrice() {
        return wechatPrice;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }
}
