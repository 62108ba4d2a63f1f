package com.yalantis.ucrop.slicer;

public class SixPicBitmapSlicer extends BaseBitmapSlicer {
    @Override
    protected int j() {
        return 3;
    }

    @Override
    protected int k() {
        return 2;
    }
}
