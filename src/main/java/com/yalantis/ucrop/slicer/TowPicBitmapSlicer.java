package com.yalantis.ucrop.slicer;

/**
 * Same as ThreePicBitmapSlicer except that j() returns 2. Selected by SlicerView.TWO_PIC.
 */
public class TowPicBitmapSlicer extends BaseBitmapSlicer {
    @Override
    protected int j() {
        return 2;
    }

    @Override
    protected int k() {
        return 1;
    }

}
