/*
 * Lets the user pick one image from the gallery, preview it in a SlicerView, and slice it into the
 * chosen number of tiles, then opens Cut9ImageSuccessActivity with the tile file paths. The right
 * action-bar button starts ImageGridActivity with request code 100. onActivityResult stores the
 * first returned file as uri and calls updatePicNum, which reloads the slicer with the current
 * tile count and the shared slicerListener. Until uri is set, the tile buttons are ignored and the
 * save button only shows a prompt. selectNum survives later picks, so a new image reuses the last
 * chosen count.
 */
package com.quavinia.laichen.ui.activity.child.jgg;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quavinia.laichen.R;
import com.syrifen.liblibrary.anotate.BindAction;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.anotate.BindPermissionManifest;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.yalantis.ucrop.slicer.SlicerListener;
import com.yalantis.ucrop.slicer.SlicerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.alnerix.imaging.GlideImageLoader;

@BindAction(actionNead = true)
@BindLayout(R.layout.activity_cut_9_image)
@BindPermissionManifest({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
public class Cut9ImageActivity extends BaseActivity {
    private static final String KEY = "key";

    private SlicerView slicerView;
    private View picTwo;
    private View picThree;
    private View picFour;
    private View picSix;
    private View picNine;

    // Starting tile count. updatePicNum changes it only after an image is loaded, so tapping a
    // tile button before picking leaves it at TWO_PIC.
    private int selectNum = SlicerView.TWO_PIC;
    // Stays null until onActivityResult stores a picked file. Both the save button and
    // updatePicNum check it.
    private Uri uri;
    // ImagePicker.getInstance() returns a shared instance, so settings made here stay in effect
    // for other screens. OcrTxtActivity reconfigures it in its own initImagePicker.
    private ImagePicker imagePicker;


    @Override
    protected void initClick() {
        setOnClickListener(R.id.tvSave);
        setOnClickListener(picTwo);
        setOnClickListener(picThree);
        setOnClickListener(picFour);
        setOnClickListener(picSix);
        setOnClickListener(picNine);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSave: {
                // With no image loaded there is nothing to slice, so the user gets a prompt
                // instead.
                if (uri == null) {
                    ToastUtils.show("请先选择图片");
                    return;
                }
                // The loading dialog stays up until slicerListener's onSuccess or onFailure
                // dismisses it.
                getLoading().show(null);
                // The result is reported to the listener that was passed in the most recent
                // slicerView.load call, which is always slicerListener.
                slicerView.cropAndSlice();
                break;
            }
            case R.id.pic_two: {
                updatePicNum(SlicerView.TWO_PIC);
                break;
            }
            case R.id.pic_three: {
                updatePicNum(SlicerView.THREE_PIC);
                break;
            }
            case R.id.pic_four: {
                updatePicNum(SlicerView.FOUR_PIC);
                break;
            }
            case R.id.pic_six: {
                updatePicNum(SlicerView.SIX_PIC);
                break;
            }
            case R.id.pic_nine: {
                updatePicNum(SlicerView.NINE_PIC);
                break;
            }
        }
    }

    @Override
    protected void initView() {
        setActionTitle("九宫格切图");
        actionBar.setRightText("上传图片", R.color.white);
        slicerView = findViewById(R.id.slicer_view);
        picTwo = findViewById(R.id.pic_two);
        picThree = findViewById(R.id.pic_three);
        picFour = findViewById(R.id.pic_four);
        picSix = findViewById(R.id.pic_six);
        picNine = findViewById(R.id.pic_nine);
        // Hidden until onActivityResult has a picked image and makes it visible.
        slicerView.setVisibility(View.INVISIBLE);
        initImagePicker();
    }

    // Receives the outcome of cropAndSlice. Both branches dismiss the dialog shown in onClick, so
    // every save attempt ends with the dialog closed.
    private final SlicerListener slicerListener = new SlicerListener() {
        @Override
        public void onSuccess(List<String> list) {
            getLoading().dismiss(null);
            // The tile paths go under the key "paths", which Cut9ImageSuccessActivity reads in its
            // initView.
            UiHelper.with(Cut9ImageActivity.this).putStringArrayList("paths", (ArrayList<String>) list).build().start(Cut9ImageSuccessActivity.class);
        }

        @Override
        public void onFailure(String error) {
            getLoading().dismiss(null);
            ToastUtils.show("切图失败，请重试");
        }
    };


    @Override
    protected void rightClick() {
        //相册选择
        addPic();
    }

    private void addPic() {
        // Lowers the limit of 2 set in initImagePicker to a single image before each pick.
        imagePicker.setSelectLimit(1);
        imagePicker.setExcludedType("gif");
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, 100);
    }

    // Turns on rectangular cropping with an 800x800 focus box and 1000x1000 output. Multi-mode and
    // a limit of 2 are set here, but addPic lowers the limit to 1 on each pick.
    private void initImagePicker() {
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setMultiMode(true);
        imagePicker.setShowCamera(false);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(false);
        imagePicker.setSelectLimit(2);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }


    // Example: a tap on pic_six with an image loaded clears all five highlights, selects picSix,
    // and reloads uri with SIX_PIC. Any value not matched falls into the default branch and
    // highlights picNine, while setSlicerNum still receives the raw value.
    private void updatePicNum(int num) {
        if (uri == null) {
            return;
        }
        selectNum = num;
        picTwo.setSelected(false);
        picThree.setSelected(false);
        picFour.setSelected(false);
        picSix.setSelected(false);
        picNine.setSelected(false);
        switch (num) {
            case SlicerView.TWO_PIC: {
                picTwo.setSelected(true);
                break;
            }
            case SlicerView.THREE_PIC: {
                picThree.setSelected(true);
                break;
            }
            case SlicerView.FOUR_PIC: {
                picFour.setSelected(true);
                break;
            }
            case SlicerView.SIX_PIC: {
                picSix.setSelected(true);
                break;
            }
            case SlicerView.NINE_PIC:
            default: {
                picNine.setSelected(true);
                break;
            }
        }
        slicerView.setSlicerNum(selectNum);
        // Called on every count change, which reloads the same uri and registers slicerListener
        // again.
        slicerView.load(uri, slicerListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 with result code 1004 is handled. Any other result leaves uri and the
        // preview unchanged.
        if (requestCode == 100 && resultCode == 1004) {
            //添加图片返回
            if (data != null) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null && images.size() >= 1) {
                    ImageItem item = images.get(0);
                    // Only the first selected item is used. Its file path becomes a file Uri.
                    uri = Uri.fromFile(new File(item.path));
                    slicerView.setVisibility(View.VISIBLE);
                    // Reapplies the current selectNum, so the new image loads with the last chosen
                    // tile count.
                    updatePicNum(selectNum);
                } else {
                    ToastUtils.show("图片选取失败，请重试");
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The slicer is reset whenever the screen stops, for example when the success screen
        // opens. uri and selectNum are not cleared here.
        slicerView.reset();

    }
}
