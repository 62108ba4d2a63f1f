/*
 * Lets the user tile a text label in a square grid over a blurred copy of a picture and returns
 * the settings as an IMGText. onCreate() wires the views, then initData() blurs the background
 * from the "path" extra, restores an earlier IMGText when one is given, and builds the grid.
 * buildGrid() runs in two passes joined by the drawable field: with no drawable it lays out one
 * hidden TextView, measures it, renders the text into a drawable and calls itself again to fill
 * rowCount × rowCount cells. The seek bars, colour group and text input change shared fields and
 * rebuild, rescale or retint the grid.
 */
package me.alnerix.imaging;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zallavex.lesscode.core.DisplayLess;
import com.zallavex.lesscode.core.KeyBoardLess;

import java.util.ArrayList;
import java.util.List;

import me.alnerix.imaging.core.IMGText;
import me.alnerix.imaging.view.IMGColorGroup;
import me.alnerix.imaging.view.NoEmojiEditText;

public class IMGTextEditActivity extends Activity implements View.OnClickListener {

    private ImageView cancelView;
    private TextView doneView;
    private GridLayout gridContent;

    ImageView bgView;
    private TextView textContent;
    Bitmap bitmap;
    /**
     * Size of the hidden TextView as measured in the first pass of buildGrid(); it stays 0 until
     * that pass finishes, and the cell-scale ratios divide by it.
     */
    private float textWidth = 0, textHeight = 0;

    private SeekBar countSeekBar, spaceSeekBar;
    private IMGColorGroup colorGroup;
    private LinearLayout inputLayout;
    private NoEmojiEditText inputText;
    private TextView sendButton;

    /**
     * The grid is rowCount × rowCount, so this counts both rows and columns; 3 means 9 cells.
     */
    private int rowCount = 1, color = Color.BLACK;
    /**
     * Spacing factor from spaceSeekBar: progress 30 gives 1 - 30 / 100 = 0.7, shrinking each item
     * to 70% of the size that fills its cell.
     */
    private float space = 1.0f;
    private String text = "微粉君";
    /**
     * Last cell scale worked out for a multi-cell grid, sent back in the IMGText; a single-cell
     * grid leaves it unchanged.
     */
    private float scale = 1.0f;
    private boolean vertical = false;

    private void initViews() {

        cancelView = findViewById(R.id.tv_cancel);
        doneView = findViewById(R.id.tv_done);
        gridContent = findViewById(R.id.grid_content);
        bgView = findViewById(R.id.bg_content);
        textContent = findViewById(R.id.text_content);
        countSeekBar = findViewById(R.id.image_seekbar_count);
        spaceSeekBar = findViewById(R.id.image_seekbar_space);
        colorGroup = findViewById(R.id.cg_colors);

        inputLayout = findViewById(R.id.inputlayout);
        inputText = findViewById(R.id.inputText);
        sendButton = findViewById(R.id.sendBtn);

        cancelView.setOnClickListener(this);
        doneView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        textContent.setOnClickListener(this);
        gridContent.setOnClickListener(this);

        countSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    hideInput();
                    // Progress 0 gives one cell and progress 2 gives rowCount 3, so 9 cells. When
                    // a drawable already exists, buildGrid() fills the cells at once without
                    // measuring again.
                    rowCount = progress + 1;
                    buildGrid(rowCount, false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        spaceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    hideInput();
                    space = 1 - (float) progress / 100;
                    scaleItems(space);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Blurs the bitmap in place: the intrinsic blur writes into a second allocation and copyTo()
     * puts the result back into the same bitmap. ScriptIntrinsicBlur accepts radii above 0 up to
     * 25, so the 25 used by initData() is the strongest blur.
     */
    final void blurBitmap(Context context, Bitmap bitmap, int radius) {
        RenderScript rs = RenderScript.create(context);
        Allocation overlayAlloc = Allocation.createFromBitmap(rs, bitmap);
        Allocation outputAlloc = Allocation.createTyped(rs, overlayAlloc.getType());
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        blur.setInput(overlayAlloc);
        blur.setRadius(radius);
        blur.forEach(outputAlloc);
        outputAlloc.copyTo(bitmap);
        rs.destroy();
    }


    /**
     * ImageViews of the filled grid. buildGrid() clears it, and the hidden TextView of the
     * measuring pass is never added, so the list is empty while a measurement is pending.
     */
    private List<ImageView> itemViews;

    private void initData() {
        itemViews = new ArrayList<>();
        String path = getIntent().getStringExtra("path");
        if (!TextUtils.isEmpty(path)) {
            Bitmap image = BitmapFactory.decodeFile(path);
            // Util.prepareBitmap() receives both the path and the decoded image, and its return
            // value is what is shown and blurred.
            image = Util.prepareBitmap(path, image);
            // The unblurred image shows first; the worker thread blurs the same bitmap object and
            // then asks bgView to redraw with postInvalidate(), which may be called off the UI
            // thread.
            bgView.setImageBitmap(image);
            final Bitmap background = image;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    blurBitmap(IMGTextEditActivity.this, background, 25);
                    bitmap = background;
                    bgView.postInvalidate();
                }
            }).start();

        }

        IMGText imgText = (IMGText) getIntent().getSerializableExtra("imgtext");
        if (imgText == null) {
            vertical = getIntent().getBooleanExtra("isvertical", false);
            buildGrid(1, false);
        } else {
            rowCount = imgText.getRowCount();
            countSeekBar.setProgress(rowCount - 1);
            text = imgText.getText();
            textContent.setText(text);
            vertical = imgText.isVertical();

            color = imgText.getColor();
            colorGroup.setCheckColor(color);

            // Both branches measure with a single cell first; the measuring pass then calls
            // buildGrid() with the restored rowCount field, so a restored 3 ends as 9 cells.
            if (rowCount == 1) {
                buildGrid(1, false);
            } else {
                space = imgText.getSpace();
                // Inverse of the space listener: space 0.7 gives progress 30; the cast truncates
                // toward zero.
                spaceSeekBar.setProgress((int) ((1 - space) * 100));
                buildGrid(1, true);
            }

        }

        colorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                hideInput();
                color = colorGroup.getCheckColor();
                tintDrawable(color);
            }
        });


    }

    /**
     * All items share one drawable, so a single setTint() recolours every cell; each item is set
     * and invalidated again so it redraws.
     */
    private void tintDrawable(int color) {
        DrawableCompat.setTint(drawable, color);
        for (ImageView item : itemViews) {
            item.setImageDrawable(drawable);
            item.invalidate();
        }
    }

    /**
     * Text rendered at the measured size. A null value makes the next buildGrid() run the
     * measuring pass, and rebuild sets it to null to force that pass.
     */
    private Drawable drawable;

    private void buildGrid(int rowCount, boolean rebuild) {
        gridContent.removeAllViews();
        itemViews.clear();

        gridContent.setColumnCount(rowCount);
        gridContent.setRowCount(rowCount);

        float itemScale;
        // Fits the text into a cell on the tighter axis, then multiplies by space. Example: 1080
        // px width and 660 px height with rowCount 3 give 360×220 cells. For 300×100 text, 1.64 <
        // 3, so itemScale is 360/300 × space.
        if (rowCount > 1) {

            float itemWidth = (float) DisplayLess.getScreenWidth(this) / rowCount;
            float itemHeight = (float) DisplayLess.dp2px(220.0F) / rowCount;
            if ((itemWidth / itemHeight) > textWidth / textHeight) {
                itemScale = itemHeight / textHeight * space;
            } else {
                itemScale = itemWidth / textWidth * space;
            }

            scale = itemScale;

        } else {
            // A single cell scales by text length instead: up to 5 characters gives 3, 6 to 11
            // gives 2, and 12 or more gives 1.3.
            itemScale = (text.length() <= 5 ? 3 : (text.length() < 12 ? 2 : 1.3f));
        }

        if (rebuild) {
            drawable = null;
        }

        if (drawable != null) {
            DrawableCompat.setTint(drawable, color);

            for (int i = 0; i < rowCount * rowCount; i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.image_item_grid2, null);
                ImageView item = view.findViewById(R.id.item_text);
                item.setImageDrawable(drawable);
                item.setScaleX(itemScale);
                item.setScaleY(itemScale);
                itemViews.add(item);

                // Cell i goes to row i / rowCount and column i % rowCount; with rowCount 3, i = 5
                // lands in row 1, column 2. Weight 1 with zero width and height splits the grid
                // equally among the cells.
                GridLayout.Spec rowSpec = GridLayout.spec(i / rowCount, 1f);
                GridLayout.Spec colSpec = GridLayout.spec(i % rowCount, 1f);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, colSpec);
                params.height = 0;
                params.width = 0;
                gridContent.addView(view, params);
            }

        } else {
            // measure the text once laid out, then render it into a drawable and rebuild the grid
            View view = LayoutInflater.from(this).inflate(R.layout.image_item_grid, null);
            final TextView textView = view.findViewById(R.id.item_text);
            textView.setTextColor(color);
            textView.setVisibility(View.INVISIBLE);
            if (vertical) {
                textView.setText(Util.verticalText(this.text));
            } else {
                textView.setText(this.text);
            }

            GridLayout.Spec rowSpec = GridLayout.spec(0, 1f);
            GridLayout.Spec colSpec = GridLayout.spec(0, 1f);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, colSpec);
            params.height = 0;
            params.width = 0;
            gridContent.addView(view, params);
            // post() runs the callback on a later turn of the UI thread's loop, after the pending
            // layout, so getWidth() and getHeight() return laid-out sizes.
            gridContent.post(new Runnable() {
                @Override
                public void run() {
                    textWidth = textView.getWidth();
                    textHeight = textView.getHeight();

                    if (vertical) {
                        drawable = Util.verticalTextDrawable(IMGTextEditActivity.this, color, text, DisplayLess.dp2px(10.0F), (int) textWidth, (int) textHeight);
                    } else {
                        drawable = Util.horizontalTextDrawable(IMGTextEditActivity.this, color, text, DisplayLess.dp2px(10.0F), (int) textWidth, (int) textHeight);
                    }

                    // Uses the rowCount field, not this call's parameter, so a pass started with 1
                    // returns to the chosen grid; drawable is now set, so this call takes the fill
                    // branch.
                    buildGrid(IMGTextEditActivity.this.rowCount, false);
                }
            });

        }

    }

    /**
     * Recovers the side length from the item count, with 9 items giving 3, and applies the same
     * fit-then-multiply rule as buildGrid() with the given factor. A grid of one item is left
     * alone and keeps its length-based scale.
     */
    private void scaleItems(float scale) {
        if (itemViews.size() > 1) {

            float rowNum = (float) Math.sqrt(itemViews.size());

            float itemWidth = DisplayLess.getScreenWidth(this) / rowNum;
            float itemHeight = DisplayLess.dp2px(220.0F) / rowNum;

            float itemScale;
            if ((itemWidth / itemHeight) > textWidth / textHeight) {
                itemScale = itemHeight / textHeight * scale;
            } else {
                itemScale = itemWidth / textWidth * scale;
            }

            this.scale = itemScale;

            for (View view : itemViews) {
                view.setScaleX(itemScale);
                view.setScaleY(itemScale);
            }
        }

    }

    private void hideInput() {
        // Hides the keyboard for the input field and collapses the input row; each control other
        // than the text label calls this first.
        KeyBoardLess.hide(this, inputText);
        inputLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            hideInput();
            finish();

        } else if (id == R.id.tv_done) {
            hideInput();
            // The result carries the cell area used for scaling, screen width by 220 dp, next to
            // the measured text size and the current scale and space.
            IMGText imgText = new IMGText(text, color, rowCount, scale, DisplayLess.getScreenWidth(this), DisplayLess.dp2px(220.0F), vertical, space, textWidth, textHeight);
            Intent intent = new Intent();
            intent.putExtra("imgtext", imgText);
            setResult(RESULT_OK, intent);
            finish();

        } else if (id == R.id.grid_content) {
            hideInput();
        } else if (id == R.id.sendBtn) {
            String text = inputText.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                this.text = text;
                textContent.setText(text);
                updateText(text);
            }
            hideInput();

        } else if (id == R.id.text_content) {

            inputLayout.setVisibility(View.VISIBLE);
            KeyBoardLess.show(this, inputText);

            // While the starting text is still in place, the field opens empty so it need not be
            // deleted first; the match ignores case.
            if (text.equalsIgnoreCase("微粉君")) {
                inputText.setText("");
            } else {
                inputText.setText(text);
            }

            inputText.requestFocus();
            inputText.setSelection(inputText.getText().toString().length());

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_imgtext_edit_activity);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bitmap is set only once the background blur has finished, so a blur that is still
        // running leaves it null here.
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    private void updateText(String text) {
        // Starts a fresh measuring pass for the text field, which send has already updated; the
        // pass ends by rebuilding the grid at the chosen rowCount.
        buildGrid(1, true);
    }


}
