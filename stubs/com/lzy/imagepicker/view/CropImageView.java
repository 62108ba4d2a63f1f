// Stand-in for com.lzy.imagepicker's CropImageView (not served): only its crop box shapes.
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE
    }
}
