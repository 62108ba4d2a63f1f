/*
 * A slicer that cuts images into a three by three grid.
 */
package com.yalantis.ucrop.slicer;

public class NinePicBitmapSlicer extends BaseBitmapSlicer {
    @Override
    protected int columns() {
        return 3;
    }

    @Override
    protected int rows() {
        return 3;
    }
}
