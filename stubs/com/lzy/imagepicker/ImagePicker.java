// Stand-in for com.lzy.imagepicker's ImagePicker (not served): the settings its callers set.
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

public class ImagePicker {
    private static final ImagePicker INSTANCE = new ImagePicker();

    ImageLoader imageLoader;
    boolean multiMode = true;
    int selectLimit = 9;
    String excludedType;
    // crop, camera cell, rectangle save, video entry, crop box and output sizes: settings of the
    // real picker's crop and camera cell, which the stand-in's grid does not have
    boolean crop, showCamera, saveRectangle, showVideo;
    int focusWidth, focusHeight, outPutX, outPutY;
    CropImageView.Style style;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    // multi mode: taps mark images until 完成; otherwise the first tap returns
    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    // how many images may be picked
    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    // file type (extension) left out of the list
    public void setExcludedType(String type) {
        this.excludedType = type;
    }

    public String getExcludedType() {
        return excludedType;
    }

    // crop the picked image
    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    // show a camera cell
    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    // keep the crop rectangular when saved
    public void setSaveRectangle(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }

    // list videos too
    public void setShowVideo(boolean showVideo) {
        this.showVideo = showVideo;
    }

    // crop box width
    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    // crop box height
    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    // cropped image width
    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    // cropped image height
    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }
}
