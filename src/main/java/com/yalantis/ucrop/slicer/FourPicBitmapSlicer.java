package com.yalantis.ucrop.slicer;

public class FourPicBitmapSlicer extends BaseBitmapSlicer {
    @Override
    protected int j() {
        return 2;
    }

    @Override
    protected int k() {
        return 2;
    }
}
