/*
 * An abstract editing screen for a batch of up to nine images picked through the ImagePicker
 * singleton. Each picked image becomes an IMGView page in a ViewPager, and every view is kept in
 * the same mode and with the same pen, width and shape settings. Stickers, text, lines and shapes
 * that the current view reports through IMGView.TouchCallback are copied onto every other view,
 * and later moves, edits and removals are matched by a shared sticker index. Done renders every
 * view to a bitmap on the UI thread, writes JPEG files on a worker thread, and passes the written
 * paths to the subclass's onSaveDone back on the UI thread. initViews has to run before
 * setData2View, and both have to run before any click or result arrives, because they assign the
 * fields that every handler uses.
 */
package me.alnerix.imaging;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.zallavex.lesscode.core.$;
import com.zallavex.lesscode.core.BitmapLess;
import com.zallavex.lesscode.core.SharedPreferenceLess;
import com.zallavex.lesscode.core.ToastLess;
import com.welvatia.LoadingDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.nanchen.compresshelper.CompressHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.alnerix.imaging.core.DoodleMode;
import me.alnerix.imaging.core.IMGMode;
import me.alnerix.imaging.core.IMGText;
import me.alnerix.imaging.core.MosaicMode;
import me.alnerix.imaging.core.sticker.IMGSticker;
import me.alnerix.imaging.core.util.IMGUtils;
import me.alnerix.imaging.view.IMGColorGroup;
import me.alnerix.imaging.view.IMGStickerTextView;
import me.alnerix.imaging.view.IMGView;

/**
 * Serves as its own click listener, radio-group listener and touch callback. It registers itself
 * with every button and option group in setData2View and with each IMGView when that view is
 * created.
 */
public abstract class IMGEditBaseActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, IMGView.TouchCallback {
    /**
     * Bounds that getBitmap uses to choose a power-of-two sample size, so that decoded images stay
     * near or below 1024 pixels per side.
     */
    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 1024;
    /**
     * Intent extra; a non-empty value replaces Util.savePath before the sticker and output
     * directories are created.
     */
    public static final String EXTRA_IMAGE_SAVE_PATH = "IMAGE_SAVE_PATH";
    private TextView btnPic;
    private TextView btnText;
    private TextView btnMosaic;
    private TextView btnDoodle;
    private ImageView btnNext;
    private ImageView btnPreview;
    private RecyclerView picList;
    private LinearLayoutManager picListManager;
    private ImageView btnAddPicsticker;
    private ImageView btnAddPic;
    private ImageView btnDoodleExit;
    private RelativeLayout headOpLayout;
    private LinearLayout btnUndo;
    private ImageView btnUndoImage;
    private TextView btnUndoText;
    private LinearLayout mModeGroup;
    private FrameLayout optionLayout;
    private FrameLayout doodleOpLayout;
    private LinearLayout btnReadd;
    private TabLayout tabLayout;
    private TextView btnVertical;
    private TextView btnHorizontal;
    private TextView btnDoodleColor;
    private TextView btnDoodleLine;
    private TextView btnDoodleShape;
    private IMGColorGroup doodleColorGroup;
    private RadioGroup doodleLineGroup;
    private RadioGroup doodleShapeGroup;
    private RadioGroup mosaicLineGroup;
    private RadioGroup mosaicShapeGroup;

    private LoadingDialog loadingDialog;
    protected ViewPager viewPager;
    protected ImagePicker imagePicker;
    private CompressHelper compressHelper;

    /**
     * Child indexes into optionLayout that are passed to setOpDisplay; any negative value hides
     * the whole layout instead of choosing a child.
     */
    public static final int OP_HIDE = -1;
    public static final int OP_NORMAL = 0;
    public static final int OP_CLIP = 1;
    public static final int OP_DOODLE = 2;
    public static final int OP_MOSAIC = 3;

    /**
     * Also used as optionLayout child indexes: updateModeUI shows child 1 for TEXT and child 0
     * (OP_NORMAL) for PIC.
     */
    public static final int OP_PIC = 0;
    public static final int OP_TEXT = 1;

    /**
     * Request codes that onActivityResult uses to tell the image, sticker and text-editor launches
     * apart.
     */
    public static final int REQUEST_PIC = 0x11;
    public static final int REQUEST_PICSTICKER = 0x12;
    public static final int REQUEST_TEXTSTICKER = 0x13;
    public static final int REQUEST_TEXTCHANGE = 0x14;

    /**
     * The next sticker index. onPic and onText use it and then add one, so the first sticker gets
     * 1 and the next gets 2. Because it is static, numbering carries on across instances of this
     * activity in the same process.
     */
    public static int currentIndex = 1;

    /**
     * One view per pager page, in page order. getCurrentIMGView indexes this list by the pager
     * position, so anything that calls it needs at least one loaded view.
     */
    protected List<IMGView> imgViews = new ArrayList<>();

    /**
     * Public and static so that other classes can read it. Tab 0 clears it; tab 1 sets it only
     * when the current mode is neither freehand doodle nor mosaic.
     */
    public static boolean isBatchMode;



    @Override
    protected void initView() {
        // Order matters: setData2View reads picList, tabLayout and the option groups, which
        // initViews assigns.
        initViews();
        setData2View();

    }

    private void setData2View() {
        String savePath = getIntent().getStringExtra(EXTRA_IMAGE_SAVE_PATH);
        if (!TextUtils.isEmpty(savePath)) {
            Util.savePath = savePath;
        }
        // The directories are created after Util.savePath may have been replaced, so
        // refreshPicList can list the sticker directory and new stickers can be written into it.
        new File(Util.stickerPath).mkdirs();
        new File(Util.outputPath).mkdirs();
        initImagePicker();
        // Picked sticker images are shrunk to at most 500×500 and re-encoded as PNG before they
        // are stored in the sticker directory.
        compressHelper = new CompressHelper.Builder(IMGEditBaseActivity.this)
                .setCompressFormat(Bitmap.CompressFormat.PNG)
                .setMaxWidth(500)
                .setMaxHeight(500)
                .setQuality(100).build();
        picListManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        picList.setLayoutManager(picListManager);
        refreshPicList(false);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        isBatchMode = false;
                        break;
                    case 1:
                        // Tab 1 is refused in freehand doodle or mosaic mode. Selecting tab 0
                        // again fires this listener with position 0, which clears isBatchMode. The
                        // explanatory dialog appears only while the stored flag is still its
                        // default true; it is then set to false so the dialog never repeats.
                        if (getCurrentIMGView().getMode() == IMGMode.DOODLE && getCurrentIMGView().getDoodleMode() == DoodleMode.LINE) {
                            tabLayout.getTabAt(0).select();
                            if (SharedPreferenceLess.getBoolean(Util.keyFirstDoodle, true)) {
                                showFirstDoodleDia();
                                SharedPreferenceLess.putBoolean(Util.keyFirstDoodle, false);
                            }
                        } else if (getCurrentIMGView().getMode() == IMGMode.MOSAIC) {
                            tabLayout.getTabAt(0).select();
                            if (SharedPreferenceLess.getBoolean(Util.keyFirstMosaic, true)) {
                                showFirstMosaicDia();
                                SharedPreferenceLess.putBoolean(Util.keyFirstMosaic, false);
                            }
                        } else {
                            isBatchMode = true;
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // All five groups share onCheckedChanged, which tells them apart by group id.
        doodleColorGroup.setOnCheckedChangeListener(this);
        doodleLineGroup.setOnCheckedChangeListener(this);
        doodleShapeGroup.setOnCheckedChangeListener(this);
        mosaicLineGroup.setOnCheckedChangeListener(this);
        mosaicShapeGroup.setOnCheckedChangeListener(this);
        btnAddPicsticker.setOnClickListener(this);
        btnAddPic.setOnClickListener(this);

        btnReadd.setOnClickListener(this);
        btnHorizontal.setOnClickListener(this);
        btnVertical.setOnClickListener(this);
        btnDoodleLine.setOnClickListener(this);
        btnDoodleColor.setOnClickListener(this);
        btnDoodleShape.setOnClickListener(this);
        btnDoodleExit.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnPreview.setOnClickListener(this);

        btnText.setOnClickListener(this);
        btnPic.setOnClickListener(this);
        btnDoodle.setOnClickListener(this);
        btnMosaic.setOnClickListener(this);

    }

    private void initViews() {
        // btnUndo gets no listener here; enableUndo attaches one and disableUndo removes it.
        viewPager = findViewById(R.id.viewPager);
        mModeGroup = findViewById(R.id.rg_modes);
        optionLayout = findViewById(R.id.optionLayout);
        btnDoodle = findViewById(R.id.btn_doodle);
        btnMosaic = findViewById(R.id.btn_mosaic);
        btnPic = findViewById(R.id.btn_pic);
        btnText = findViewById(R.id.btn_text);
        btnAddPicsticker = findViewById(R.id.btn_addpicsticker);
        picList = findViewById(R.id.pic_listview);
        btnAddPic = findViewById(R.id.btn_addpic);
        headOpLayout = findViewById(R.id.head_op_layout);
        btnUndo = findViewById(R.id.btn_undo);
        btnUndoImage = findViewById(R.id.btn_undo_image);
        btnUndoText = findViewById(R.id.btn_undo_text);
        btnReadd = findViewById(R.id.btn_readd);
        tabLayout = findViewById(R.id.tablayout);
        btnVertical = findViewById(R.id.btn_textVertical);
        btnHorizontal = findViewById(R.id.btn_textHorizontal);
        btnDoodleColor = findViewById(R.id.btn_doodleColor);
        btnDoodleLine = findViewById(R.id.btn_doodleLine);
        btnDoodleShape = findViewById(R.id.btn_doodleShape);
        btnDoodleExit = findViewById(R.id.btn_doodleexit);
        doodleOpLayout = findViewById(R.id.doodleOptionLayout);
        doodleColorGroup = findViewById(R.id.doodle_colors);
        doodleLineGroup = findViewById(R.id.doodleline_radiogroup);
        doodleShapeGroup = findViewById(R.id.doodleshape_radiogroup);
        mosaicLineGroup = findViewById(R.id.mosaicline_radiogroup);
        mosaicShapeGroup = findViewById(R.id.mosaicshape_radiogroup);
        btnPreview = findViewById(R.id.btn_preview);
        btnNext = findViewById(R.id.btn_next);
        loadingDialog = new LoadingDialog(this);
    }

    private void initImagePicker() {
        // The picker is a process-wide singleton, so its settings persist between launches. Each
        // launch in onClick therefore re-applies multi-mode and the select limit, because the
        // sticker button switches to single selection.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setMultiMode(true);
        imagePicker.setShowCamera(false);
        imagePicker.setCrop(false);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(9);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);//裁剪框的形状
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
        imagePicker.setExcludedType("gif");
        imagePicker.setShowVideo(false);
    }

    @Override
    protected int getLayout() {
        return R.layout.image_edit_activity;
    }

    private void onUndoClick() {
        // Undo acts only in doodle and mosaic modes; in any other mode the tap does nothing.
        IMGMode mode = getCurrentIMGView().getMode();
        if (mode == IMGMode.DOODLE) {
            getCurrentIMGView().undoDoodle();
        } else if (mode == IMGMode.MOSAIC) {
            getCurrentIMGView().undoMosaic();
        }
    }

    private void disableUndo() {
        btnUndoText.setEnabled(false);
        btnUndoImage.setImageDrawable(getResources().getDrawable(R.mipmap.image_ic_undo_disable));
        // Removing the listener makes the greyed-out button ignore taps instead of only looking
        // disabled.
        btnUndo.setOnClickListener(null);
    }

    private void enableUndo() {
        btnUndoText.setEnabled(true);
        btnUndoImage.setImageDrawable(getResources().getDrawable(R.mipmap.image_ic_undo));
        btnUndo.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Image and sticker picks are handled only when the result code is 1004; text-editor
        // results are checked against RESULT_OK instead.
        if (resultCode == 1004) {
            if (requestCode == REQUEST_PIC) {
                ArrayList<ImageItem> result = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // The list is replaced with a new one, so views from an earlier selection are no
                // longer edited or saved, unless nothing new loads.
                List<IMGView> editing = imgViews;
                imgViews = new ArrayList<>();
                // Loading stops at the first null item or the first image that fails to decode,
                // and the images after it are dropped. For example, with three picks where the
                // second fails, a toast appears and the pager holds only the first image.
                for (ImageItem imageItem : result) {
                    if (imageItem == null) {
                        break;
                    }
                    // getBitmap returns null for a missing file, and Util.prepareBitmap receives
                    // both the path and that result.
                    Bitmap bitmap = getBitmap(imageItem.path);
                    bitmap = Util.prepareBitmap(imageItem.path, bitmap);
                    if (bitmap == null) {
                        ToastLess.show("图片加载失败，请重新选择");
                        break;
                    }
                    IMGView imgView = new IMGView(this);
                    imgView.setImageBitmap(bitmap);
                    imgView.setBackgroundColor(getResources().getColor(R.color.image_bg_image));
                    // The tag keeps the source path, which the horizontal and vertical text
                    // buttons pass to the text editor.
                    imgView.setTag(imageItem.path);
                    imgView.setTouchCallback(this);
                    imgViews.add(imgView);
                }
                // If nothing loaded, the earlier views stay and it returns before building a pager or
                // showing the editing UI.
                if (imgViews.size() == 0) {
                    imgViews = editing;
                    return;
                }

                // New views copy the current state of the option groups, so they match whatever
                // the user chose earlier.
                for (IMGView iv : imgViews) {
                    iv.setPenColor(doodleColorGroup.getCheckColor());
                    iv.setDoodleWidth(getDoodleWidthById(doodleLineGroup.getCheckedRadioButtonId()));
                    iv.setMosaicWidth(getMosaicWidthById(mosaicLineGroup.getCheckedRadioButtonId()));
                    iv.setDoodleMode(getDoodleModeById(doodleShapeGroup.getCheckedRadioButtonId()));
                }
                // The adapter reads the imgViews field each time it is called, so it always sees
                // the list that was just built.
                viewPager.setAdapter(new PagerAdapter() {
                    @Override
                    public int getCount() {
                        return imgViews.size();
                    }

                    @Override
                    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                        return view == o;
                    }

                    @NonNull
                    @Override
                    public Object instantiateItem(@NonNull ViewGroup container, int position) {
                        // The view itself is the page key, which is why isViewFromObject compares
                        // by identity.
                        container.addView(imgViews.get(position));
                        return imgViews.get(position);
                    }

                    @Override
                    public void destroyItem(ViewGroup container, int position, Object object) {
                    }
                });
                // With at most nine picked images, this limit keeps every page attached, so edits
                // replayed onto other views land on live views.
                viewPager.setOffscreenPageLimit(9);
                showEditting();
                // The previous and next arrows appear only for two or more images; hideEditting
                // hides them again.
                if (imgViews.size() > 1) {
                    btnPreview.setVisibility(View.VISIBLE);
                    btnNext.setVisibility(View.VISIBLE);
                }
            } else if (requestCode == REQUEST_PICSTICKER) {
                ArrayList<ImageItem> result = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // Only the first item is used; the sticker launch sets single selection with a
                // limit of one.
                ImageItem imageItem = result.get(0);
                if (imageItem != null) {
                    if (!Util.isImageValid(imageItem.path)) {
                        ToastLess.show("图片异常，请重新选择！");
                        return;
                    }
                    // The file name is the current time in milliseconds. The strip is rebuilt and
                    // scrolled to position 0.
                    Bitmap bitmap = compressHelper.compressToBitmap(new File(imageItem.path));
                    String name = System.currentTimeMillis() + ".png";
                    BitmapLess.save(bitmap, Bitmap.CompressFormat.PNG, 100, new File(Util.stickerPath + name));
                    refreshPicList(true);
                    // The saved file is decoded back and placed on the current view, so the
                    // sticker matches the copy kept in the strip.
                    try (FileInputStream in = new FileInputStream(Util.stickerPath + name)) {
                        onPic(BitmapFactory.decodeStream(in));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_TEXTSTICKER) {
                IMGText imgText = (IMGText) data.getSerializableExtra("imgtext");
                if (imgText != null) {
                    onText(imgText);
                }
            } else if (requestCode == REQUEST_TEXTCHANGE) {
                IMGText imgText = (IMGText) data.getSerializableExtra("imgtext");
                getCurrentIMGView().changeText(imgText);
            }
        }
    }

    private void onPic(Bitmap bitmap) {
        // The sticker takes the current index before it is incremented; the TouchCallback methods
        // below find the copies on other views by this same index.
        getCurrentIMGView().addPic(currentIndex, bitmap);
        currentIndex++;
    }

    private void onText(IMGText text) {
        getCurrentIMGView().addText(currentIndex, text);
        currentIndex++;
    }

    private void refreshPicList(boolean isScrollToStart) {
        File dirfile = new File(Util.stickerPath);
        // File.list returns null when the directory cannot be listed, which is why setData2View
        // creates the directory first. Arrays.asList gives a fixed-size list, which can still be
        // reversed and cut with subList.
        List<String> filenameList = Arrays.asList(dirfile.list());
        Collections.reverse(filenameList);
        // At most 20 names are shown: with 25 files, the reversed list keeps its first 20, and the
        // 5 names that came first in the original listing are dropped.
        if (filenameList.size() > 20) {
            filenameList = filenameList.subList(0, 20);
        }
        // A new adapter is built on every refresh; choosing a tile decodes that file and adds it
        // to the current view as a new sticker.
        PicListAdapter adapter = new PicListAdapter(filenameList, new PicListCallback() {
            @Override
            public void onPicSelected(String name) {
                try (FileInputStream in = new FileInputStream(Util.stickerPath + name)) {
                    onPic(BitmapFactory.decodeStream(in));
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });
        picList.setAdapter(adapter);
        if (isScrollToStart) {
            picListManager.scrollToPosition(0);
        }
    }

    private Bitmap getBitmap(String path) {
        if (!new File(path).exists()) {
            return null;
        }
        // 先只读尺寸，按最大宽高计算采样率后再解码
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // For a 4000×3000 image, the width ratio is round(3.906) = 4, giving inSampleSize =
        // powerOfTwo(4). The height ratio is round(2.93) = 3, and powerOfTwo(3) replaces that
        // value only if it is larger. Both decode calls share the same options object.
        int w = options.outWidth;
        if (w > MAX_WIDTH) {
            options.inSampleSize = IMGUtils.powerOfTwo(Math.round(1.0f * w / MAX_WIDTH));
        }

        int h = options.outHeight;
        if (h > MAX_HEIGHT) {
            options.inSampleSize = Math.max(options.inSampleSize, IMGUtils.powerOfTwo(Math.round(1.0f * h / MAX_HEIGHT)));
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public void onPathStart() {
        // Starting a stroke in freehand doodle or mosaic mode while tab 1 is selected moves back
        // to tab 0. The tab listener then clears isBatchMode without showing a dialog.
        if ((getCurrentIMGView().getMode() == IMGMode.DOODLE && getCurrentIMGView().getDoodleMode() == DoodleMode.LINE) || getCurrentIMGView().getMode() == IMGMode.MOSAIC) {
            if (tabLayout.getSelectedTabPosition() == 1) {
                tabLayout.getTabAt(0).select();
            }
        }
    }

    @Override
    public void onPathEnd() {

    }

    @Override
    public void onAddText(int index, IMGText text) {
        for (IMGView iv : imgViews) {
            if (getCurrentIMGView() == iv) {
                continue;
            }
            iv.addText(index, text);
        }
    }

    @Override
    public void onAddPic(int index, Bitmap bitmap) {
        for (IMGView iv : imgViews) {
            if (getCurrentIMGView() == iv) {
                continue;
            }
            iv.addPic(index, bitmap);
        }
    }

    @Override
    public void onAddLine(int index, Drawable drawable, int centerX, int centerY, int width, int height) {
        for (IMGView iv : imgViews) {
            if (getCurrentIMGView() == iv) {
                continue;
            }
            iv.addLine(index, drawable, centerX, centerY, width, height);
        }

    }

    @Override
    public void onEditText(int index, IMGText text) {
        for (IMGView iv : imgViews) {
            if (getCurrentIMGView() == iv) {
                continue;
            }
            List<IMGSticker> imgStickers = iv.getStickers();
            for (IMGSticker sticker : imgStickers) {
                if (sticker == null) {
                    continue;
                }
                if (sticker.getIndex() == index && sticker instanceof IMGStickerTextView) {
                    ((IMGStickerTextView) sticker).updateText(text);
                }
            }
        }
    }

    @Override
    public void onAddShape(int index, Drawable drawable, int centerX, int centerY, int width, int height) {
        for (IMGView iv : imgViews) {
            if (getCurrentIMGView() == iv) {
                continue;
            }
            iv.addShape(index, drawable, centerX, centerY, width, height);
        }
    }

    @Override
    public void onStickerMove(int index, MotionEvent e) {
        for (IMGView iv : imgViews) {
            if (getCurrentIMGView() == iv) {
                continue;
            }
            List<IMGSticker> imgStickers = iv.getStickers();
            for (IMGSticker sticker : imgStickers) {
                if (sticker == null) {
                    continue;
                }
                if (sticker.getIndex() == index) {
                    sticker.move(e);
                }
            }
        }
    }

    @Override
    public void onStickerAdjust(int index, MotionEvent e) {
        for (IMGView iv : imgViews) {
            if (getCurrentIMGView() == iv) {
                continue;
            }
            List<IMGSticker> imgStickers = iv.getStickers();
            for (IMGSticker sticker : imgStickers) {
                if (sticker == null) {
                    continue;
                }
                if (sticker.getIndex() == index) {
                    sticker.adjust(e);
                }
            }
        }
    }

    @Override
    public void onStickerRemove(int index) {
        for (IMGView iv : imgViews) {
            if (getCurrentIMGView() == iv) {
                continue;
            }
            List<IMGSticker> imgStickers = iv.getStickers();
            for (IMGSticker sticker : imgStickers) {
                if (sticker == null) {
                    continue;
                }
                if (sticker.getIndex() == index) {
                    sticker.remove();
                }
            }
        }
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getId() == R.id.doodle_colors) {
            for (IMGView iv : imgViews) {
                iv.setPenColor(doodleColorGroup.getCheckColor());
            }
        } else if (group.getId() == R.id.doodleline_radiogroup) {
            for (IMGView iv : imgViews) {
                iv.setDoodleWidth(getDoodleWidthById(checkedId));
            }
        } else if (group.getId() == R.id.mosaicline_radiogroup) {
            for (IMGView iv : imgViews) {
                iv.setMosaicWidth(getMosaicWidthById(checkedId));
            }
        } else if (group.getId() == R.id.mosaicshape_radiogroup) {
        } else if (group.getId() == R.id.doodleshape_radiogroup) {
            for (IMGView iv : imgViews) {
                iv.setDoodleMode(getDoodleModeById(checkedId));
            }
            if (getDoodleModeById(checkedId) == DoodleMode.LINE) {
                enableUndo();
            } else {
                disableUndo();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tap is dropped whenever Util.isFastClick() reports true.
        if (Util.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.btn_pic) {
            // The pager becomes visible only in showEditting, after at least one image has loaded,
            // so this check stops mode changes from reaching an empty imgViews.
            if (viewPager.getVisibility() != View.VISIBLE) {
                ToastLess.show("您尚未添加图片");
                return;
            }
            onModeClick(IMGMode.PIC);
        } else if (v.getId() == R.id.btn_doodle) {
            if (viewPager.getVisibility() != View.VISIBLE) {
                ToastLess.show("您尚未添加图片");
                return;
            }
            onModeClick(IMGMode.DOODLE);
        } else if (v.getId() == R.id.btn_text) {
            if (viewPager.getVisibility() != View.VISIBLE) {
                ToastLess.show("您尚未添加图片");
                return;
            }
            onModeClick(IMGMode.TEXT);
        } else if (v.getId() == R.id.btn_mosaic) {
            if (viewPager.getVisibility() != View.VISIBLE) {
                ToastLess.show("您尚未添加图片");
                return;
            }
            onModeClick(IMGMode.MOSAIC);
        } else if (v.getId() == R.id.btn_clip) {
            if (viewPager.getVisibility() != View.VISIBLE) {
                ToastLess.show("您尚未添加图片");
                return;
            }
            onModeClick(IMGMode.CLIP);
        } else if (v.getId() == R.id.tv_done) {
            if (viewPager.getVisibility() != View.VISIBLE) {
                ToastLess.show("您尚未添加图片");
                return;
            }
            onDoneClick();
        } else if (v.getId() == R.id.tv_cancel) {
            onCancelClick();
        } else if (v.getId() == R.id.btn_addpicsticker) {
            // The sticker picker allows a single image, since the singleton still holds whatever
            // the last launch configured.
            imagePicker.setExcludedType("gif");
            imagePicker.setShowVideo(false);
            imagePicker.setMultiMode(false);
            imagePicker.setSelectLimit(1);
            Intent intent = new Intent(IMGEditBaseActivity.this, ImageGridActivity.class);
            startActivityForResult(intent, REQUEST_PICSTICKER);
        } else if (v.getId() == R.id.btn_addpic) {
            imagePicker.setExcludedType("gif");
            imagePicker.setShowVideo(false);
            imagePicker.setMultiMode(true);
            imagePicker.setSelectLimit(9);
            Intent intent = new Intent(IMGEditBaseActivity.this, ImageGridActivity.class);
            startActivityForResult(intent, REQUEST_PIC);
        } else if (v.getId() == R.id.btn_textHorizontal) {
            Intent intent = new Intent(IMGEditBaseActivity.this, IMGTextEditActivity.class);
            // The text editor receives the current image's source path from its tag, plus the text
            // orientation.
            intent.putExtra("path", getCurrentIMGView().getTag().toString());
            intent.putExtra("isvertical", false);
            startActivityForResult(intent, REQUEST_TEXTSTICKER);
        } else if (v.getId() == R.id.btn_textVertical) {
            Intent intent = new Intent(IMGEditBaseActivity.this, IMGTextEditActivity.class);
            intent.putExtra("path", getCurrentIMGView().getTag().toString());
            intent.putExtra("isvertical", true);
            startActivityForResult(intent, REQUEST_TEXTSTICKER);
        } else if (v.getId() == R.id.btn_undo) {
            onUndoClick();
        } else if (v.getId() == R.id.btn_readd) {
            imagePicker.setExcludedType("gif");
            imagePicker.setShowVideo(false);
            imagePicker.setMultiMode(true);
            imagePicker.setSelectLimit(9);
            Intent intent = new Intent(IMGEditBaseActivity.this, ImageGridActivity.class);
            startActivityForResult(intent, REQUEST_PIC);
        } else if (v.getId() == R.id.btn_doodleColor) {
            // Values 0 to 2 choose the child of doodleOpLayout to show; -1 closes the doodle
            // options.
            onDoodleOptClick(0);
        } else if (v.getId() == R.id.btn_doodleLine) {
            onDoodleOptClick(1);
        } else if (v.getId() == R.id.btn_doodleShape) {
            onDoodleOptClick(2);
        } else if (v.getId() == R.id.btn_doodleexit) {
            onDoodleOptClick(-1);
        } else if (v.getId() == R.id.btn_preview) {
            // Moving past either end shows a toast instead of changing the page.
            if (viewPager.getCurrentItem() == 0) {
                ToastLess.show("已经是第一张了");
            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
            }
        } else if (v.getId() == R.id.btn_next) {
            if (viewPager.getCurrentItem() == imgViews.size() - 1) {
                ToastLess.show("已经是最后一张了");
            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The context for the lesscode helpers is set before super.onCreate runs.
        $.getInstance().setContext(getApplicationContext());
        super.onCreate(savedInstanceState);
    }

    /**
     * Any unknown id falls back to LINE, the same result as doodleshape_0; this includes -1, which
     * RadioGroup returns when nothing is checked.
     */
    private DoodleMode getDoodleModeById(int doodleModeId) {
        if (doodleModeId == R.id.doodleshape_0) {
            return DoodleMode.LINE;
        } else if (doodleModeId == R.id.doodleshape_1) {
            return DoodleMode.SHAPE1;
        } else if (doodleModeId == R.id.doodleshape_2) {
            return DoodleMode.SHAPE2;
        } else if (doodleModeId == R.id.doodleshape_3) {
            return DoodleMode.SHAPE3;
        } else if (doodleModeId == R.id.doodleshape_4) {
            return DoodleMode.SHAPE4;
        } else if (doodleModeId == R.id.doodleshape_5) {
            return DoodleMode.SHAPE5;
        } else if (doodleModeId == R.id.doodleshape_6) {
            return DoodleMode.SHAPE6;
        } else if (doodleModeId == R.id.doodleshape_7) {
            return DoodleMode.SHAPE7;
        }
        return DoodleMode.LINE;
    }

    /**
     * An unknown id falls back to 20, the same width as lineradio_3.
     */
    private float getDoodleWidthById(int doodleLineId) {
        if (doodleLineId == R.id.lineradio_1) {
            return 5;
        } else if (doodleLineId == R.id.lineradio_2) {
            return 10;
        } else if (doodleLineId == R.id.lineradio_3) {
            return 20;
        } else if (doodleLineId == R.id.lineradio_4) {
            return 30;
        } else if (doodleLineId == R.id.lineradio_5) {
            return 40;
        }
        return 20;

    }

    /**
     * An unknown id falls back to 50, the same width as mosaicradio_2.
     */
    private float getMosaicWidthById(int mosaicLineId) {
        if (mosaicLineId == R.id.mosaicradio_1) {
            return 30;
        } else if (mosaicLineId == R.id.mosaicradio_2) {
            return 50;
        } else if (mosaicLineId == R.id.mosaicradio_3) {
            return 70;
        } else if (mosaicLineId == R.id.mosaicradio_4) {
            return 90;
        }
        return 50;
    }

    protected void showEditting() {
        viewPager.setVisibility(View.VISIBLE);
        btnAddPic.setVisibility(View.GONE);
        headOpLayout.setVisibility(View.VISIBLE);

    }

    /**
     * The doodle options and the mode are reset before the list is cleared, because onModeClick
     * and updateModeUI read from imgViews. onDoodleOptClick(-1) calls onModeClick(DOODLE), which
     * toggles the mode, and onModeClick(NONE) then leaves every view in NONE either way.
     */
    protected void hideEditting() {
        viewPager.setVisibility(View.GONE);
        btnAddPic.setVisibility(View.VISIBLE);
        headOpLayout.setVisibility(View.GONE);
        btnNext.setVisibility(View.GONE);
        btnPreview.setVisibility(View.GONE);
        onDoodleOptClick(-1);
        onModeClick(IMGMode.NONE);
        for (IMGView iv : imgViews) {

        }
        imgViews.clear();
    }

    /**
     * 取消。
     */
    private void onCancelClick() {
        // With no images loaded, the activity simply finishes; otherwise the subclass decides
        // through onExit.
        if (imgViews.size() == 0) {
            finish();
        } else {
            onExit();
        }
    }

    /**
     * 完成。
     */
    protected void onDoneClick() {
        // saveBitmap runs on the UI thread for each view, and only the file writing moves to the
        // worker thread. The dialog is dismissed and the result reported back on the UI thread.
        loadingDialog.showWithMessage("保存中……");
        final List<Bitmap> bitmaps = new ArrayList<>();
        for (IMGView iv : imgViews) {
            bitmaps.add(iv.saveBitmap());
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> savedPaths = new ArrayList<>();
                for (Bitmap bitmap : bitmaps) {
                    String fileName = Util.outputPath + System.currentTimeMillis() + ".jpg";
                    // Null bitmaps, and files that cannot be opened, are skipped and add no path.
                    if (bitmap != null) {
                        // The size is read before the finally block recycles the bitmap, because
                        // addToMediaStore still needs it after that.
                        double w = bitmap.getWidth();
                        double h = bitmap.getHeight();
                        FileOutputStream outStream = null;
                        try {
                            outStream = new FileOutputStream(fileName);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            // The finally block still closes the stream and recycles the bitmap
                            // before continue skips adding the path.
                            continue;
                        } finally {
                            if (outStream != null) {
                                try {
                                    outStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            bitmap.recycle();
                        }
                        savedPaths.add(fileName);
                        Util.addToMediaStore(IMGEditBaseActivity.this, fileName, 0, w, h);
                    }
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        // The subclass is told only when at least one file was written; when no
                        // file was written, a toast appears instead.
                        if (savedPaths.size() > 0) {
                            onSaveDone(savedPaths);
                        } else {
                            ToastLess.show("保存失败，请重试!");
                        }
                    }
                });

            }
        }).start();

    }

    /**
     * 切换编辑模式。
     *
     * @param mode
     */
    protected void onModeClick(IMGMode mode) {
        // Clicking the active mode again turns it off. The new mode is set on every view, because
        // updateModeUI reads it from the first view only.
        if (getCurrentIMGView().getMode() == mode) {
            mode = IMGMode.NONE;
        }
        for (IMGView iv : imgViews) {
            iv.setMode(mode);
        }
        updateModeUI();
    }

    private void onDoodleOptClick(int showType) {
        // All three option tabs are reset before the chosen one is highlighted, so at most one
        // stays selected.
        btnDoodleColor.setSelected(false);
        btnDoodleLine.setSelected(false);
        btnDoodleShape.setSelected(false);
        btnDoodleColor.setTextColor(getResources().getColor(R.color.image_colorSecondaryText));
        btnDoodleLine.setTextColor(getResources().getColor(R.color.image_colorSecondaryText));
        btnDoodleShape.setTextColor(getResources().getColor(R.color.image_colorSecondaryText));
        setDoodleOpDisplay(showType);
        switch (showType) {
            case 0:
                mModeGroup.setVisibility(View.GONE);
                btnDoodleExit.setVisibility(View.VISIBLE);
                btnDoodleColor.setSelected(true);
                btnDoodleColor.setTextColor(getResources().getColor(R.color.image_color_white));
                break;
            case 1:
                mModeGroup.setVisibility(View.GONE);
                btnDoodleExit.setVisibility(View.VISIBLE);
                btnDoodleLine.setSelected(true);
                btnDoodleLine.setTextColor(getResources().getColor(R.color.image_color_white));
                break;
            case 2:
                mModeGroup.setVisibility(View.GONE);
                btnDoodleExit.setVisibility(View.VISIBLE);
                btnDoodleShape.setSelected(true);
                btnDoodleShape.setTextColor(getResources().getColor(R.color.image_color_white));
                break;
            // Exiting calls onModeClick(DOODLE), which toggles: if the views are already in DOODLE
            // mode they switch to NONE.
            case -1:
                mModeGroup.setVisibility(View.VISIBLE);
                btnDoodleExit.setVisibility(View.GONE);
                onModeClick(IMGMode.DOODLE);
                break;
            default:
                break;
        }
    }

    private void showFirstDoodleDia() {
        // Cannot be dismissed by tapping outside, only through its button; the tab listener
        // decides whether it is shown at all.
        new BaseDia(this).cancelable(false).title("提示").message("画笔-曲线画笔模式下不支持批量操作。")
                .positiveButton("我知道了", -1, new BaseDia.ClickCallback() {
                    @Override
                    public void onClick(BaseDia dia) {
                        dia.close();
                    }
                }).display();
    }

    private void showFirstMosaicDia() {
        new BaseDia(this).cancelable(false).title("提示").message("马赛克模式下不支持批量操作。")
                .positiveButton("我知道了", -1, new BaseDia.ClickCallback() {
                    @Override
                    public void onClick(BaseDia dia) {
                        dia.close();
                    }
                }).display();
    }

    @Override
    public void onBackPressed() {
        // Back uses the same fast-click guard and cancel path as the cancel button.
        if (Util.isFastClick()) {
            return;
        }
        onCancelClick();
    }

    public void updateModeUI() {
        btnPic.setSelected(false);
        btnText.setSelected(false);
        btnMosaic.setSelected(false);
        btnDoodle.setSelected(false);
        btnPic.setTextColor(getResources().getColor(R.color.image_colorPrimaryText));
        btnText.setTextColor(getResources().getColor(R.color.image_colorPrimaryText));
        btnMosaic.setTextColor(getResources().getColor(R.color.image_colorPrimaryText));
        btnDoodle.setTextColor(getResources().getColor(R.color.image_colorPrimaryText));
        // Reads only the first view, since onModeClick keeps every view in the same mode; an empty
        // imgViews would throw here.
        IMGMode currentMode = imgViews.get(0).getMode();
        switch (currentMode) {
            case DOODLE:
                if (imgViews.get(0).getDoodleMode() == DoodleMode.LINE) {
                    enableUndo();
                } else {
                    disableUndo();
                }
                btnDoodle.setSelected(true);
                btnDoodle.setTextColor(getResources().getColor(R.color.image_red_app));
                setOpDisplay(OP_DOODLE);
                break;
            case MOSAIC:
                if (imgViews.get(0).getMosaicMode() == MosaicMode.LINE) {
                    enableUndo();
                } else {
                    disableUndo();
                }
                btnMosaic.setSelected(true);
                btnMosaic.setTextColor(getResources().getColor(R.color.image_red_app));
                setOpDisplay(OP_MOSAIC);
                break;
            case PIC:
                disableUndo();
                refreshPicList(false);
                btnPic.setSelected(true);
                btnPic.setTextColor(getResources().getColor(R.color.image_red_app));
                setOpDisplay(OP_NORMAL);
                break;
            case TEXT:
                disableUndo();
                btnText.setSelected(true);
                btnText.setTextColor(getResources().getColor(R.color.image_red_app));
                setOpDisplay(OP_TEXT);
                break;
            // CLIP changes only the mode buttons, which were all reset above, and leaves the
            // option panel and undo state as they were.
            case CLIP:
                break;
            case NONE:
                disableUndo();
                setOpDisplay(OP_HIDE);
            default:
                break;
        }
    }

    /**
     * Hides every child and then shows the one at showType, which must be less than the child
     * count.
     */
    private void setOpDisplay(int showType) {
        if (showType < 0) {
            optionLayout.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < optionLayout.getChildCount(); i++) {
                optionLayout.getChildAt(i).setVisibility(View.GONE);
            }
            optionLayout.getChildAt(showType).setVisibility(View.VISIBLE);
            optionLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Works like setOpDisplay for the doodle option panel, with the same index rule.
     */
    private void setDoodleOpDisplay(int showType) {
        if (showType < 0) {
            doodleOpLayout.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < doodleOpLayout.getChildCount(); i++) {
                doodleOpLayout.getChildAt(i).setVisibility(View.GONE);
            }
            doodleOpLayout.getChildAt(showType).setVisibility(View.VISIBLE);
            doodleOpLayout.setVisibility(View.VISIBLE);
        }
    }

    public IMGView getCurrentIMGView() {
        // Requires a non-empty imgViews and a pager position inside it.
        return imgViews.get(viewPager.getCurrentItem());
    }

    public abstract void onExit();

    /**
     * Receives the paths of the files actually written, only when there is at least one, and is
     * called on the UI thread.
     */
    public abstract void onSaveDone(List<String> savedPath);

    class PicHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView picView;

        PicHolder(View view) {
            super(view);
            rootView = view;
            picView = view.findViewById(R.id.picview);
        }
    }

    public interface PicListCallback {
        void onPicSelected(String name);
    }

    /**
     * Holds file names relative to Util.stickerPath, in the order that refreshPicList produced.
     */
    class PicListAdapter extends RecyclerView.Adapter<PicHolder> {
        private List<String> picNames;
        private PicListCallback callback;

        PicListAdapter(List<String> picNames, PicListCallback callback) {
            this.picNames = picNames;
            this.callback = callback;
        }

        @Override
        public PicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item_piclist, parent, false);
            return new PicHolder(view);
        }

        @Override
        public void onBindViewHolder(final PicHolder holder, int position) {
            File file = new File(Util.stickerPath + picNames.get(holder.getAdapterPosition()));
            Glide.with(IMGEditBaseActivity.this).load(file).apply(RequestOptions.centerCropTransform()).into(holder.picView);
            holder.picView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        // The position is read when the tap happens rather than when the item was
                        // bound, so it reflects the holder's current place in the list.
                        callback.onPicSelected(picNames.get(holder.getAdapterPosition()));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return picNames.size();
        }
    }
}
