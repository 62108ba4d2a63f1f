/*
 * Serializable pair of a title string and an integer type.
 */
package com.quavinia.laichen.ui.model;

import java.io.Serializable;

public class MineModel implements Serializable {
    public String title;
    public int type;

    public MineModel(String title, int type) {
        this.title = title;
        this.type = type;
    }
}
