package com.quavinia.laichen.ui.model;

/**
 * One row of the permission manager: the permission's name, what refusing it stops, and its kind.
 */
public class PermissionManagerBean {
    public String title;
    public String des;
    public int type;

    public PermissionManagerBean(String title, String des, int type) {
        this.title = title;
        this.des = des;
        this.type = type;
    }
}
