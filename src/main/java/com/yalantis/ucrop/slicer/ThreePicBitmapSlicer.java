package com.yalantis.ucrop.slicer;

/**
 * columns() is fixed at 3 and rows() at 1. Everything else comes from BaseBitmapSlicer.
 */
public class ThreePicBitmapSlicer extends BaseBitmapSlicer {
    @Override
    protected int columns() {
        return 3;
    }

    @Override
    protected int rows() {
        return 1;
    }
}
