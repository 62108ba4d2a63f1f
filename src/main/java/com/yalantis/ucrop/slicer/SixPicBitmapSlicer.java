/*
 * A slicer that cuts images into three columns and two rows.
 */
package com.yalantis.ucrop.slicer;

public class SixPicBitmapSlicer extends BaseBitmapSlicer {
    @Override
    protected int columns() {
        return 3;
    }

    @Override
    protected int rows() {
        return 2;
    }
}
