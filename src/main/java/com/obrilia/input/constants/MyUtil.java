/*
 * Screen-size helpers and a case switch for a soft keyboard built on the platform Keyboard class.
 * toggleKeyboardCase walks every key of the given keyboard. For each letter key it changes the
 * label and the first key code together, and it updates the sticky shift key's icon and pressed
 * state to match.
 */
package com.obrilia.input.constants;

import android.content.Context;
import android.content.res.Resources;
import android.inputmethodservice.Keyboard;
import android.text.TextUtils;
import android.view.WindowManager;

import com.syrifen.liblibrary.utils.LibUtils;
import com.obrilia.input.R;

import java.util.List;

public class MyUtil {
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    //判断是不是字母。textchart开头。如果第一个是字符，那么是字母。
    public static boolean isLetterInitial(String textchart) {//判断是不是字母。
        // Only ASCII A–Z and a–z count. A null or empty string, or a first character outside those
        // ranges, gives false.
        if (!TextUtils.isEmpty(textchart)) {
            char firstChar = textchart.charAt(0);
            if ((firstChar >= 'a' && firstChar <= 'z') || (firstChar >= 'A' && firstChar <= 'Z')) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each call shifts letter codes by 32 no matter what their current case is, so codes stay
     * matched to labels only if lower and upper calls alternate.
     */
    public static void toggleKeyboardCase(boolean toLower, Keyboard mCurKeyboard) {
        Resources resources = LibUtils.getContext().getResources();
        List<Keyboard.Key> keys = mCurKeyboard.getKeys();
        if (toLower) {
            for (Keyboard.Key key : keys) {
                CharSequence label = key.label;
                // Keys with no label, the space key (code 32) and the done key are never recased.
                // Among them, only a sticky shift key is updated, to its normal icon and
                // unpressed.
                if (TextUtils.isEmpty(label) || key.codes[0] == 32 || key.codes[0] == Keyboard.KEYCODE_DONE) {
                    if (key.sticky && key.codes[0] == Keyboard.KEYCODE_SHIFT) {//toLowerCase
                        key.icon = resources.getDrawable(R.mipmap.key_shift);
                        key.pressed = false;
                    }
                    continue;
                }
                String keyLabel = label.toString();
                if (key.label != null && isLetterInitial(keyLabel)) {//QWERTY:的所有字母。
                    key.label = keyLabel.toLowerCase();
                    // Lowercase letters sit 32 above uppercase in ASCII, e.g. 'Q' 81 becomes 'q'
                    // 113.
                    key.codes[0] += 32;
                }
            }
        } else {
            for (Keyboard.Key key : keys) {
                CharSequence label = key.label;
                if (TextUtils.isEmpty(label) || key.codes[0] == 32 || key.codes[0] == Keyboard.KEYCODE_DONE) {
                    if (key.sticky && key.codes[0] == Keyboard.KEYCODE_SHIFT) {//toUpperCase
                        // Shows the pressed shift icon so the key reflects upper-case mode.
                        key.icon = resources.getDrawable(R.mipmap.key_shift_down);
                        key.pressed = true;
                    }
                    continue;
                }
                String keyLabel = label.toString();
                if (key.label != null && isLetterInitial(keyLabel)) {//QWERTY:的所有字母。小写转成大写。
                    key.label = keyLabel.toUpperCase();
                    key.codes[0] -= 32;// 大小写字母的编码相差32
                }
            }
        }
    }
}
