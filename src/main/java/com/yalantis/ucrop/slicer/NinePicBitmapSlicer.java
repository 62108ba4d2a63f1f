package com.yalantis.ucrop.slicer;

public class NinePicBitmapSlicer extends BaseBitmapSlicer {
    @Override
    protected int j() {
        return 3;
    }

    @Override
    protected int k() {
        return 3;
    }
}
