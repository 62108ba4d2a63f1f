/*
 * A slicer that cuts images into a two by two grid.
 */
package com.yalantis.ucrop.slicer;

public class FourPicBitmapSlicer extends BaseBitmapSlicer {
    @Override
    protected int columns() {
        return 2;
    }

    @Override
    protected int rows() {
        return 2;
    }
}
