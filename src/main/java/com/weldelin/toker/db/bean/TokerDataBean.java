/*
 * Serializable record for one place found by a search. TokerOnPoiSearchListener fills its title,
 * phone, address, func and coordinates, and leaves id, type and classyid at their defaults.
 */
package com.weldelin.toker.db.bean;

import java.io.Serializable;

public class TokerDataBean implements Serializable {
    public long id;
    public String title;
    public String phone;
    public String address;
    public String func;
    public String type;
    public long classyid;
    public double latitude, longitude;
}
