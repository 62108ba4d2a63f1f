package com.yalantis.ucrop.slicer;

/**
 * j() is fixed at 3 and k() at 1. Everything else comes from BaseBitmapSlicer.
 */
public class ThreePicBitmapSlicer extends BaseBitmapSlicer {
    @Override
    protected int j() {
        return 3;
    }

    @Override
    protected int k() {
        return 1;
    }
}
