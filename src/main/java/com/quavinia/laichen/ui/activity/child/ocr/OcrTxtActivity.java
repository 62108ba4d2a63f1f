/*
 * Text recognition screen. The intent extra "type" picks camera mode (the default) or gallery
 * mode, which sets the titles and what llClick does. Both modes open ImageGridActivity with
 * request 100; camera mode adds a "TAKE" extra and first needs camera permission. onActivityResult
 * decodes the first picked image and passes the bitmap to TDiscern.recognize. Recognized lines
 * appear in etMsg, which the copy and share buttons read. The recognizer is started in onCreate
 * and resumed in onResume.
 */
package com.quavinia.laichen.ui.activity.child.ocr;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavinia.laichen.R;
import com.cms.newpay.utils.ShareUtils;
import com.syrifen.discern.TDiscern;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.anotate.BindPermissionManifest;
import com.syrifen.liblibrary.helper.CoppyHelper;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.ui.permission.PermissionCallback;
import com.syrifen.liblibrary.ui.permission.PermissionUtils;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.util.ArrayList;
import java.util.List;

import me.alnerix.imaging.GlideImageLoader;

@BindLayout(R.layout.activity_ocr_txt)
@BindPermissionManifest({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
public class OcrTxtActivity extends BaseActivity {

    private ImagePicker imagePicker;
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PHOTO = 2;
    // Any value other than the two constants leaves the default layout texts, and llClick then
    // does nothing.
    private int type;
    private View llCamera;
    private EditText etMsg;

    private TDiscern ocr;

    @Override
    protected void initClick() {
        setOnClickListener(llCamera);
        setOnClickListener(R.id.llClick);
        setOnClickListener(R.id.flCopy);
        setOnClickListener(R.id.llShareWx);
    }

    @Override
    protected void initView() {
        // A missing extra means camera mode.
        type = getIntent().getIntExtra("type", TYPE_CAMERA);
        llCamera = findViewById(R.id.llCamera);
        etMsg = findViewById(R.id.etMsg);
        TextView tvMsgStart = findViewById(R.id.msg_start);
        TextView tvOcTitle = findViewById(R.id.tvOcTitle);
        ImageView ivNext = findViewById(R.id.ivNext);
        if (type == TYPE_CAMERA) {
            setActionTitle("拍照识别文字");
            tvMsgStart.setText("拍照识别");
            tvOcTitle.setText("拍照识别文字");
            ivNext.setImageResource(R.mipmap.ic_ocr_next_camera);
        } else if (type == TYPE_PHOTO) {
            setActionTitle("图片识别文字");
            tvMsgStart.setText("手机相册识别");
            tvOcTitle.setText("图片识别文字");
            ivNext.setImageResource(R.mipmap.ic_ocr_next_pic);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llClick: {
                if (type == TYPE_CAMERA) {
                    // The picker opens only when the permission callback reports success. A denial
                    // leaves the screen unchanged.
                    getPermision().request(PermissionUtils.getCameraPermissions(), new PermissionCallback() {
                        @Override
                        public void onResult(boolean success) {
                            if (success) {
                                //相机识别
                                toCamera();
                            }
                        }
                    });
                } else if (type == TYPE_PHOTO) {
                    //相册识别
                    addPic();
                }
                break;
            }
            case R.id.flCopy: {
                //复制
                CoppyHelper.copy(etMsg.getText().toString());
                ToastUtils.show("已复制");
                break;
            }
            case R.id.llShareWx: {
                //分享微信好友
                ShareUtils.shareTextToWx(this, etMsg.getText().toString());
                break;
            }
        }
    }


    // Differs from addPic only by the "TAKE" extra on the intent.
    protected void toCamera() {
        imagePicker.setSelectLimit(1);
        imagePicker.setExcludedType("gif");
        Intent intent = new Intent(this, ImageGridActivity.class);
        intent.putExtra("TAKE", true);
        startActivityForResult(intent, 100);
    }

    protected void addPic() {
        imagePicker.setSelectLimit(1);
        imagePicker.setExcludedType("gif");
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, 100);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared recognizer is initialized with the application context and started each time
        // this activity is created.
        ocr = TDiscern.getInstance();
        ocr.init(getApplication());
        ocr.start();
        initImagePicker();
    }

    private void initImagePicker() {
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        // Cropping is off here, unlike in Cut9ImageActivity, so recognition gets the selected
        // image without cropping.
        imagePicker.setCrop(false);
        imagePicker.setMultiMode(true);
        imagePicker.setShowCamera(false);
        imagePicker.setSaveRectangle(false);
        imagePicker.setSelectLimit(2);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ocr != null) {
            ocr.resume();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same acceptance rule as the slicing screen: request 100 with result 1004.
        if (requestCode == 100 && resultCode == 1004) {
            //添加图片返回
            if (data != null) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null && images.size() >= 1) {
                    ImageItem item = images.get(0);
                    nextOcr(item.path);
                } else {
                    ToastUtils.show("图片选取失败，请重试");
                }
            }
        }
    }

    private void nextOcr(String imgPath) {
        //识别
        Bitmap bitmap = null;
        try {
            // decodeFile returns null for a file it cannot decode. The null check below then ends
            // the flow with no message and no dialog.
            bitmap = BitmapFactory.decodeFile(imgPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            return;
        }
        getLoading().show(null);
        // The loading dialog is dismissed first in the callback, whatever the outcome.
        TDiscern.getInstance().recognize(bitmap, (success, msg, resultBitmap, lines) -> {
            getLoading().dismiss(null);
            if (success) {
                // The lines are joined with no separator only to test for any text. Display uses a
                // newline join instead. Example: lines ["ab","cd"] are tested as "abcd" and shown
                // as "ab" and "cd" on separate rows.
                String msgText = TextUtils.join("", lines);
                if (TextUtils.isEmpty(msgText)) {
                    ToastUtils.show("未解析到文字");
                    return;
                }
                ocrData(msgText, lines);
            } else {
                ToastUtils.show("识别失败，msg:" + msg);
            }
        });
    }


    // Empty text shows llCamera again. Otherwise llCamera is hidden and the lines are shown one
    // per row.
    protected void ocrData(String msgText, List<String> lines) {
        if (TextUtils.isEmpty(msgText)) {
            llCamera.setVisibility(View.VISIBLE);
        } else {
            llCamera.setVisibility(View.GONE);
            // Replaces any text from an earlier recognition.
            etMsg.setText(TextUtils.join("\n", lines));
        }
    }
}
