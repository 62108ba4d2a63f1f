package com.yalantis.ucrop.slicer;

/**
 * Same as ThreePicBitmapSlicer except that columns() returns 2. Selected by SlicerView.TWO_PIC.
 */
public class TowPicBitmapSlicer extends BaseBitmapSlicer {
    @Override
    protected int columns() {
        return 2;
    }

    @Override
    protected int rows() {
        return 1;
    }

}
