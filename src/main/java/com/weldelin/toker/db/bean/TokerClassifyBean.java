/*
 * Plain serializable holder with a numeric id and five public string fields; it has no behaviour.
 */
package com.weldelin.toker.db.bean;

import java.io.Serializable;

public class TokerClassifyBean implements Serializable {
    public long id;
    public String title;
    public String type;
    public String city;
    public String time;
    public String func;
}
