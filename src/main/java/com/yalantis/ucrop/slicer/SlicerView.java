/*
 * Wraps uCrop's crop view in a FrameLayout so a picture can be framed and then cut into pieces.
 * load() throws away the inflated views and builds new ones. It reads crop settings from an intent
 * that the BitmapSlicer singleton builds, starts loading the image and hands the caller's listener
 * to that singleton. cropAndSlice() crops the loaded image with the stored format and quality and
 * reports success or failure to the singleton through onCropped. setSlicerNum() picks the grid, so
 * the singleton is the state shared by grid choice, loading and cropping.
 */
package com.yalantis.ucrop.slicer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import com.yalantis.ucrop.R;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.model.AspectRatio;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

import java.util.ArrayList;

/**
 * Hosts a uCrop view under a block view. The block view is clickable, so it takes touches until
 * transformListener's onLoadComplete() clears it, and it is made clickable again when cropAndSlice starts.
 */
public class SlicerView extends FrameLayout {

    /**
     * Piece counts accepted by setSlicerNum(). NINE_PIC has no case of its own there and is
     * handled by the default branch.
     */
    public static final int TWO_PIC = 2;
    public static final int THREE_PIC = 3;
    public static final int FOUR_PIC = 4;
    public static final int SIX_PIC = 6;
    public static final int NINE_PIC = 9;

    private GestureCropImageView cropImageView;
    private UCropView cropView;
    private OverlayView overlayView;
    private View blockView;

    /**
     * Format and quality for cropAndSlice(). They start at uCrop's default and 90, and each load()
     * overwrites them from the intent extras, so a crop before any load uses these start values.
     */
    private Bitmap.CompressFormat mCompressFormat = UCropActivity.DEFAULT_COMPRESS_FORMAT;
    private int mCompressQuality = 90;

    public SlicerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the layout to this FrameLayout and returns this view,
        // so the lookups below search the newly added children.
        View view = inflater.inflate(R.layout.ucrop_slicer_view, this);
        blockView = view.findViewById(R.id.block_view);
        cropView = view.findViewById(R.id.ucrop_view);
        cropImageView = cropView.getCropImageView();
        overlayView = cropView.getOverlayView();
        // transformListener is a field initializer, and those run before any constructor body, so
        // the listener is already set when init() runs from a constructor.
        cropImageView.setTransformImageListener(transformListener);
        // Runs again on every load(), since load() calls init() too.
        BitmapSlicer.getInstance().init(context);
        blockView.setClickable(true);
    }

    /**
     * Reads crop settings from the intent that BitmapSlicer.cropIntent built. Each missing extra falls
     * back to the default written beside it.
     */
    private void applyIntentOptions(@NonNull Intent intent) {

        String compressFormat = intent.getStringExtra("com.jiywmaster.CompressionFormatName");
        // An empty or missing name gives null and the default below. A non-empty name that is not
        // a CompressFormat constant makes valueOf throw IllegalArgumentException, which load()
        // does not catch because this runs before its try block.
        Bitmap.CompressFormat format = TextUtils.isEmpty(compressFormat) ? null : Bitmap.CompressFormat.valueOf(compressFormat);
        mCompressFormat = (format == null) ? UCropActivity.DEFAULT_COMPRESS_FORMAT : format;
        mCompressQuality = intent.getIntExtra("com.jiywmaster.CompressionQuality", 90);

        // Crop image view options
        cropImageView.setMaxBitmapSize(intent.getIntExtra("com.jiywmaster.MaxBitmapSize", 0));
        // With no extras this gives a maximum scale multiplier of 10 and a 500 ms animation for
        // wrapping the image back into the crop bounds.
        cropImageView.setMaxScaleMultiplier(intent.getFloatExtra("com.jiywmaster.MaxScaleMultiplier", 10.0F));
        cropImageView.setImageToWrapCropBoundsAnimDuration(intent.getIntExtra("com.jiywmaster.ImageToCropBoundsAnimDuration", 500));


        // Overlay view options
        overlayView.setFreestyleCropEnabled(intent.getBooleanExtra("com.jiywmaster.FreeStyleCrop", false));

        overlayView.setDimmedColor(intent.getIntExtra("com.jiywmaster.DimmedLayerColor", getResources().getColor(R.color.ucrop_color_default_dimmed)));
        overlayView.setCircleDimmedLayer(intent.getBooleanExtra("com.jiywmaster.CircleDimmedLayer", false));

        overlayView.setShowCropFrame(intent.getBooleanExtra("com.jiywmaster.ShowCropFrame", true));
        overlayView.setCropFrameColor(intent.getIntExtra("com.jiywmaster.CropFrameColor", getResources().getColor(R.color.ucrop_color_default_crop_frame)));
        overlayView.setCropFrameStrokeWidth(intent.getIntExtra("com.jiywmaster.CropFrameStrokeWidth", getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_frame_stoke_width)));

        overlayView.setShowCropGrid(intent.getBooleanExtra("com.jiywmaster.ShowCropGrid", true));
        overlayView.setCropGridRowCount(intent.getIntExtra("com.jiywmaster.CropGridRowCount", 2));
        overlayView.setCropGridColumnCount(intent.getIntExtra("com.jiywmaster.CropGridColumnCount", 2));
        overlayView.setCropGridColor(intent.getIntExtra("com.jiywmaster.CropGridColor", getResources().getColor(R.color.ucrop_color_default_crop_grid)));
        overlayView.setCropGridStrokeWidth(intent.getIntExtra("com.jiywmaster.CropGridStrokeWidth", getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_grid_stoke_width)));

        // Aspect ratio options
        float aspectRatioX = intent.getFloatExtra("com.jiywmaster.AspectRatioX", 0);
        float aspectRatioY = intent.getFloatExtra("com.jiywmaster.AspectRatioY", 0);

        int aspectRatioSelectedByDefault = intent.getIntExtra("com.jiywmaster.AspectRatioSelectedByDefault", 0);
        ArrayList<AspectRatio> aspectRatioList = intent.getParcelableArrayListExtra("com.jiywmaster.AspectRatioOptions");

        // A positive X and Y pair wins over the list; for example X 16 and Y 9 give a target ratio
        // of 16 / 9, about 1.78.
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            cropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY);
        } else if (aspectRatioList != null && aspectRatioSelectedByDefault < aspectRatioList.size()) {
            // Reached only when the pair is missing or not positive and the list holds the
            // selected index; a list of 1:1, 3:4 and 16:9 with index 2 gives 16 / 9.
            cropImageView.setTargetAspectRatio(
                    aspectRatioList.get(aspectRatioSelectedByDefault).getAspectRatioX() / aspectRatioList.get(aspectRatioSelectedByDefault).getAspectRatioY());
        } else {
            cropImageView.setTargetAspectRatio(0.0F);
        }

        // Result bitmap max size options
        int maxSizeX = intent.getIntExtra("com.jiywmaster.MaxSizeX", 0);
        int maxSizeY = intent.getIntExtra("com.jiywmaster.MaxSizeY", 0);

        // Both limits are set only when both are positive; otherwise the freshly inflated view
        // keeps the limits it was built with.
        if (maxSizeX > 0 && maxSizeY > 0) {
            cropImageView.setMaxResultImageSizeX(maxSizeX);
            cropImageView.setMaxResultImageSizeY(maxSizeY);
        }

    }

    /**
     * Only stops running animations; the image, options and listener stay in place.
     */
    public void reset() {
        if (cropImageView != null) {
            cropImageView.cancelAllAnimations();
        }
    }

    /**
     * Receives uCrop's load and gesture events for the current crop image view; init() registers
     * it again on each newly built view.
     */
    private TransformImageView.TransformImageListener transformListener = new TransformImageView.TransformImageListener() {
        @Override
        public void onLoadComplete() {
            // Fades the crop view to full opacity over 300 ms once the image is in place.
            cropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
            blockView.setClickable(false);
        }

        @Override
        public void onLoadFailure(@NonNull Exception e) {
            // A failed load is only logged. The block view stays clickable, so touches do not
            // reach the crop view until a later load succeeds.
            Log.e("SlicerView", "onLoadFailure: e:" + e.toString());
        }

        @Override
        public void onScale(float currentScale) {
            // Scale changes, like rotations below, are only logged.
            Log.e("SlicerView", "onScale: currentScale:" + currentScale);
        }

        @Override
        public void onRotate(float currentAngle) {
            Log.e("SlicerView", "onRotate: currentAngle:" + currentAngle);
        }
    };


    /**
     * Options are applied before the image goes to cropImageView. An exception from setImageUri() is only
     * printed, so the listener below is still registered when loading throws. Each load gets a fresh
     * crop view, as uCrop fits and centres a picture only on its view's first layout.
     */
    public void load(Uri uri, SlicerListener listener) {
        // Removing the old children before init() keeps a single crop view and block view in this
        // layout; init() also makes the new block view clickable.
        removeAllViews();
        init(getContext());
        // The crop settings and the output Uri travel in this intent's extras, so what
        // BitmapSlicer writes into it decides everything applied below.
        Intent intent = BitmapSlicer.getInstance().cropIntent(getContext(), uri);
        Uri outUri = intent.getParcelableExtra("com.jiywmaster.OutputUri");
        applyIntentOptions(intent);
        try {
            cropImageView.setImageUri(uri, outUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stored on the shared singleton, replacing a listener from any earlier load().
        BitmapSlicer.getInstance().setListener(listener);
    }

    public void cropAndSlice() {
        // Blocks touches while the crop runs. Nothing in this view clears it afterwards; only the
        // next load() builds a new block view, which is unblocked once that image loads.
        blockView.setClickable(true);
        // Crops whatever image the last load() put in cropImageView, using the format and quality
        // read from that load's intent.
        cropImageView.cropAndSaveImage(mCompressFormat, mCompressQuality,
                new BitmapCropCallback() {
                    @Override
                    public void onBitmapCropped(@NonNull Uri resultUri, int imageWidth, int imageHeight) {
                        // Only the success flag is passed on. The result Uri and size are
                        // not used here.
                        BitmapSlicer.getInstance().onCropped(true);
                    }

                    @Override
                    public void onCropFailure(@NonNull Throwable t) {
                        Log.e("SlicerView", "onCropFailure: slicer pic error:" + t.toString());
                        // Failure reaches the singleton as false; the throwable itself is only
                        // logged.
                        BitmapSlicer.getInstance().onCropped(false);
                    }
                }
        );
    }


    public SlicerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SlicerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Each call gives BitmapSlicer.setSlicer a new slicer instance. Counts 9, 0 and negative values
     * all reach the default branch.
     */
    public void setSlicerNum(int num) {
        switch (num) {
            case TWO_PIC:
                // TowPicBitmapSlicer cuts two columns in a single row.
                BitmapSlicer.getInstance().setSlicer(new TowPicBitmapSlicer());
                break;
            case THREE_PIC:
                BitmapSlicer.getInstance().setSlicer(new ThreePicBitmapSlicer());
                break;
            case FOUR_PIC:
                BitmapSlicer.getInstance().setSlicer(new FourPicBitmapSlicer());
                break;
            case SIX_PIC:
                BitmapSlicer.getInstance().setSlicer(new SixPicBitmapSlicer());
                break;
            default:
                // any other count falls back to the nine-piece slicer
                BitmapSlicer.getInstance().setSlicer(new NinePicBitmapSlicer());
                break;
        }
    }
}
