/*
 * Shows one of four key layouts (digits, letters, symbols, Chinese letters) and turns key presses
 * into editor text or pinyin input. keyboardMode records the last layout chosen by a switch key.
 * onKey reads it to decide whether a letter goes straight to the editor or into the shared
 * DecodingInfo buffer, which then reruns the candidate search. onDraw paints custom icons and
 * labels over the default key drawing, while onPress and onTouchEvent control the preview popup.
 * setmDecInfo must be called before any key that clears or edits the pinyin buffer is pressed.
 */
package com.obrilia.input;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.syrifen.liblibrary.utils.LibUtils;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.obrilia.input.constants.MyUtil;

import java.util.List;

/**
 * 键盘
 */
public class InputKeyboardView extends KeyboardView {

    /**
     * 数字键盘
     */
    private Keyboard digitKeyboard;
    /**
     * char 键盘
     */
    private Keyboard qwertyKeyboard;
    /**
     * 符号键盘
     */
    private Keyboard symbolKeyboard;

    /**
     * 中文 键盘
     */
    private Keyboard qwertyChinKeyboard;

    /**
     * Holds the code of the last layout switch: -101 digits, -102 or -106 letters, -103 symbols,
     * -100 Chinese, or KEYCODE_SHIFT after a case toggle. Only -100 routes letters into the pinyin
     * buffer.
     */
    private int keyboardMode;//当前键盘的模式
    /**
     * Shared with InputMainView and owned by SoftKeyboard; it stays null until setmDecInfo runs.
     */
    private SoftKeyboard.DecodingInfo decodingInfo;

    public InputKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initKeyboards(context);
    }

    public InputKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initKeyboards(context);
    }

    /**
     * 绘制按键的样式
     *
     * @param resourceId 图片的资源文件
     * @param canvas     画布
     * @param key        按键
     */
    private void drawKeyIcon(int resourceId, Canvas canvas, Keyboard.Key key) {
        //获取图片
        Drawable icon = getContext().getResources().getDrawable(resourceId);
        //获取状态
        int[] currentState = key.getCurrentDrawableState();
        //按键码不为0时使用按键的当前状态
        if (key.codes[0] != 0) {
            //设置当前状态
            icon.setState(currentState);
        }
        //设置图片绘制区域
        icon.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
        //绘制图片
        icon.draw(canvas);
    }

    /**
     * 绘制字体信息
     *
     * @param canvas
     * @param key
     */
    private void drawKeyLabel(Canvas canvas, Keyboard.Key key) {
        //设置width,height 区域
        Rect targetRect = new Rect();
        targetRect.set(key.x, key.y, key.x + key.width, key.y + key.height);

        //设置笔相关信息
        Paint zPaint = new Paint();
        //设置文字居中
        zPaint.setTextAlign(Paint.Align.CENTER);
        //设置文字的大小40个px
        zPaint.setTextSize(40);
        //设置抗锯齿
        zPaint.setAntiAlias(true);
        // The paint is rebuilt on every call: centered, 40 px, bold and anti-aliased.
        zPaint.setTypeface(Typeface.DEFAULT_BOLD);

        //字体颜色,如果按键是-4，颜色是白色，否则黑色
        if (Keyboard.KEYCODE_DONE == key.codes[0]) {
            zPaint.setColor(Color.WHITE);
        } else {
            zPaint.setColor(ContextCompat.getColor(LibUtils.getContext(), android.R.color.black));
        }

        if (key.label != null) {
            //测量文字的边界，结果写入 targetRect
            zPaint.getTextBounds(key.label.toString(), 0, key.label.toString().length(), targetRect);
            // The x is the key center, and the baseline is pushed down by half the measured text
            // height so the glyphs sit vertically centered. For example, a key at y 100 with
            // height 80 and a label 30 px tall is drawn at baseline 100 + 40 + 15 = 155.
            canvas.drawText(key.label.toString(), key.x + key.width / 2, key.y + key.height / 2 + (targetRect.height() / 2), zPaint);
        }
    }

    /**
     * All four layouts are built once per view and the digit layout is shown first, matching
     * keyboardMode -101, so a later switch only swaps which prebuilt Keyboard is shown.
     */
    private void initKeyboards(Context context) {
        //初始化所有键盘
        qwertyKeyboard = new Keyboard(context, R.xml.qwerty);
        digitKeyboard = new Keyboard(context, R.xml.digit);
        symbolKeyboard = new Keyboard(context, R.xml.symbol);
        qwertyChinKeyboard = new Keyboard(context, R.xml.qwerty_chin);
        //默认数字键盘
        keyboardMode = -101;
        setKeyboard(digitKeyboard);
        // The listener is an inner class, so it reads and writes this view's keyboards,
        // keyboardMode and decodingInfo directly.
        setOnKeyboardActionListener(new MyOnKeyboardActionListener());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This runs after the default drawing, so the icons below cover the stock key faces; each
        // key is matched on its first code only.
        List<Keyboard.Key> keys = getKeyboard().getKeys();
        for (Keyboard.Key key : keys) {
            //绘制shift图片
            int code = key.codes[0];
            if (code == Keyboard.KEYCODE_SHIFT) {
                drawKeyIcon(R.drawable.keyboard_shift, canvas, key);
            }
            //绘制切换键图标
            if (code == -105) {
                drawKeyIcon(R.drawable.keyboard_switch, canvas, key);
            }
            //绘制删除键图标
            if (code == Keyboard.KEYCODE_DELETE) {
                drawKeyIcon(R.drawable.keyboard_delete, canvas, key);
            }
            //绘制确定键图标
            if (code == Keyboard.KEYCODE_DONE) {
                drawKeyIcon(R.drawable.keyboard_enter, canvas, key);
            }

            //键盘切换键：符号、字母、数字
            if (code == -103 || code == -102 || code == -101) {
                // The gray face covers the stock label of these switch keys, so the label is drawn
                // again on top.
                drawKeyIcon(R.drawable.keyboard_gray, canvas, key);
                drawKeyLabel(canvas, key);
            }
        }
    }

    /**
     * Position of the last ACTION_DOWN, kept to measure how far the finger has moved.
     */
    private float downX, downY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                break;
            // Any move hides the key preview. Once the finger is more than 10 dp from the down
            // point along either axis, the popup offset is reset to zero. The event still goes to
            // the superclass afterwards, so normal key handling runs.
            case MotionEvent.ACTION_MOVE:
                setPreviewEnabled(false);
                if (Math.abs(x - downX) > ResourceUtils.dp2px(10) || Math.abs(y - downY) > ResourceUtils.dp2px(10)) {
                    setPopupOffset(0, ResourceUtils.dp2px(0));
                }
                break;
        }


        return super.onTouchEvent(event);
    }

    /**
     * Called by InputMainView so that both views act on the same DecodingInfo instance.
     */
    public void setmDecInfo(SoftKeyboard.DecodingInfo dec) {
        decodingInfo = dec;
    }

    /**
     * 键盘的回调
     */
    class MyOnKeyboardActionListener implements KeyboardView.OnKeyboardActionListener {
        //转大写
        private boolean shifted;

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // The cast requires this view to have the SoftKeyboard service as its context.
            SoftKeyboard softKeyboard = (SoftKeyboard) getContext();
            InputConnection inputConnection = softKeyboard.getCurrentInputConnection();
            switch (primaryCode) {
                // In Chinese mode a delete first trims the pinyin buffer and refreshes the
                // candidates. Only when the buffer is already empty, or in any other mode, does it
                // remove one character before the cursor in the editor.
                case Keyboard.KEYCODE_DELETE:
                    //删除虚拟键盘
                    if (keyboardMode == -100) {
                        if (decodingInfo.inputBuffer.length() > 0) {
                            decodingInfo.inputBuffer.deleteCharAt(decodingInfo.inputBuffer.length() - 1);
                            decodingInfo.updateCandidates();
                        } else {
                            inputConnection.deleteSurroundingText(1, 0);
                        }
                    } else {
                        inputConnection.deleteSurroundingText(1, 0);
                    }

                    break;
                case Keyboard.KEYCODE_DONE:
                    //确认键
                    inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                    // A down event and an up event are sent together so the editor sees one full
                    // Enter press.
                    inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
                    break;
                // Setting keyboardMode to the shift code leaves Chinese mode, so letters typed
                // after a case toggle are committed directly. The current shifted value is passed
                // in before it is flipped, and the letter layout is shown no matter which layout
                // was active.
                case Keyboard.KEYCODE_SHIFT:
                    //大小写切换
                    keyboardMode = Keyboard.KEYCODE_SHIFT;
                    MyUtil.toggleKeyboardCase(shifted, qwertyKeyboard);
                    shifted = !shifted;
                    setKeyboard(qwertyKeyboard);
                    decodingInfo.clearInput();
                    break;
                // Any pending pinyin is cleared before control passes to the system input method
                // picker.
                case -105:
                    InputMethodManager inputMethodManager = (InputMethodManager) softKeyboard.getSystemService(Context.INPUT_METHOD_SERVICE);
                    decodingInfo.clearInput();
                    //展示系统的输入法选择对话框
                    inputMethodManager.showInputMethodPicker();
                    break;
                case -106:
                    //切换到 qwerty 键盘
                    keyboardMode = -106;
                    setKeyboard(qwertyKeyboard);
                    decodingInfo.clearInput();
                    break;
                case -103:
                    //切换到符号键盘
                    keyboardMode = -103;
                    setKeyboard(symbolKeyboard);
                    decodingInfo.clearInput();
                    break;
                case -102:
                    //切换到 qwerty 键盘 如ABC
                    keyboardMode = -102;
                    setKeyboard(qwertyKeyboard);
                    decodingInfo.clearInput();
                    break;
                case -101:
                    //切换到数字键盘 如123
                    keyboardMode = -101;
                    setKeyboard(digitKeyboard);
                    decodingInfo.clearInput();
                    break;
                case -100:
                    //切换到中文键盘
                    keyboardMode = -100;
                    setKeyboard(qwertyChinKeyboard);
                    decodingInfo.clearInput();
                    break;
                // The apostrophe separates pinyin syllables and is appended in any mode. Like
                // letters, it is added only while the buffer holds fewer than 27 characters, so
                // the buffer fits the 28-byte array that DecodingInfo.updateCandidates fills.
                case -107://拼音分隔符 '
                    if (decodingInfo.inputBuffer.length() < 27) {
                        decodingInfo.inputBuffer.append('\'');
                        decodingInfo.updateCandidates();
                    }
                    break;
                default:
                    // Other codes are treated as character values. In Chinese mode only a to z
                    // enter the pinyin buffer and anything else, such as a digit, is dropped;
                    // other modes commit the character at once.
                    char code = (char) primaryCode;
                    if (keyboardMode == -100) {
                        //中文拼音输入
                        if (code >= 'a' && code <= 'z') {
                            // This is the same 27-character limit as the separator, so a 28th
                            // letter is ignored.
                            if (decodingInfo.inputBuffer.length() < 27) {
                                decodingInfo.inputBuffer.append(code);
                                decodingInfo.updateCandidates();
                            }
                        }
                    } else {
                        inputConnection.commitText(String.valueOf(code), 1);
                    }
                    break;
            }
        }

        /**
         * Function keys and space (32) show no preview popup. Every other code, including -106 and
         * -107, turns the preview on.
         */
        @Override
        public void onPress(int primaryCode) {
            if (primaryCode == Keyboard.KEYCODE_SHIFT ||
                    primaryCode == Keyboard.KEYCODE_DELETE ||
                    primaryCode == Keyboard.KEYCODE_DONE ||
                    primaryCode == 32 ||
                    primaryCode == -102 ||
                    primaryCode == -101 ||
                    primaryCode == -103 ||
                    primaryCode == -100 ||
                    primaryCode == -105 ||
                    primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
                setPreviewEnabled(false);
            } else {
                setPreviewEnabled(true);
            }
        }

        /**
         * The release, text and swipe callbacks are required by the interface but do nothing here.
         */
        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void swipeUp() {

        }
    }
}
