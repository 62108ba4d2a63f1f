/*
 * Drives the SoftKeyboard input method with a real EditText under Robolectric. open does by
 * reflection what the system does to attach, connect and show an input method. item and press find
 * a list row or a keyboard key by its content and tap it, idling the main looper after each step.
 * The single test walks the phrase panel, the letter keyboard with shift, pinyin entry with its
 * candidate list, and the hide button, checking the field's text after each part.
 */
package com.obrilia.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.android.inputmethod.pinyin.PinyinDecoderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoftKeyboardTest {

    /**
     * The system's part: binds the decoder service, creates the input method with its own context,
     * connects it to the text field and shows its window; a hide request hides the window.
     */
    static SoftKeyboard open(EditText field) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent decoder = new Intent(app, PinyinDecoderService.class);
        // Binding to the decoder service returns the binder of a service Robolectric creates here,
        // so the input method's bind succeeds in-process.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(decoder, decoder.getComponent(),
                Robolectric.setupService(PinyinDecoderService.class).onBind(decoder));
        SoftKeyboard ime = new SoftKeyboard() {
            @Override
            public void requestHideSelf(int flags) {
                hideWindow();
            }
        };
        // A fresh context built from the app's configuration. Its outer context is set to the
        // input method, so calls through it come back to the service.
        Context base = app.createConfigurationContext(app.getResources().getConfiguration());
        ReflectionHelpers.callInstanceMethod(base, "setOuterContext", from(Context.class, ime));
        // attach gives the service its base context and application, with null thread and token
        // arguments. It comes before onCreate because a service's base context must be set before
        // it is created.
        ReflectionHelpers.callInstanceMethod(Service.class, ime, "attach", from(Context.class, base),
                from(Class.forName("android.app.ActivityThread"), null), from(String.class, SoftKeyboard.class.getName()),
                from(IBinder.class, null), from(Application.class, app), from(Object.class, null));
        ime.onCreate();
        idle();
        EditorInfo info = new EditorInfo();
        // The field fills info and returns its connection. The same pair then goes to bindInput
        // and startInput, in that order.
        InputConnection connection = field.onCreateInputConnection(info);
        InputMethod im = (InputMethod) ime.onCreateInputMethodInterface();
        im.bindInput(new InputBinding(connection, null, 0, 0));
        im.startInput(connection, info);
        // showWindow adds the input window, which needs a window token, so a new Binder is set
        // first.
        ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken", from(IBinder.class, new Binder()));
        ime.showWindow(true);
        idle();
        return ime;
    }

    /**
     * Runs one second of looper time, which covers any delay under a second that a step posts.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * A RecyclerView only holds views for rows on screen, so each position is scrolled into view
     * and the visible children are checked. rvTxt rows are labelled with tvTitle, the other lists
     * with tvMsg. Throws if no row matches.
     */
    static View item(View root, int list, String text) {
        idle();
        RecyclerView rv = root.findViewById(list);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            idle();
            for (int c = 0; c < rv.getChildCount(); c++) {
                TextView label = rv.getChildAt(c).findViewById(list == R.id.rvTxt ? R.id.tvTitle : R.id.tvMsg);
                if (label.getText().toString().equals(text)) {
                    return rv.getChildAt(c);
                }
            }
        }
        throw new AssertionError("no " + text);
    }

    static void press(InputKeyboardView keyboard, int code) {
        for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
            // The first key whose primary code matches is tapped at its centre, offset by the
            // view's padding. The down and up events are 50 ms apart.
            if (key.codes[0] == code) {
                float x = keyboard.getPaddingLeft() + key.x + key.width / 2f;
                float y = keyboard.getPaddingTop() + key.y + key.height / 2f;
                long t = SystemClock.uptimeMillis();
                keyboard.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                keyboard.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                idle();
                return;
            }
        }
        // Reached when the code is not on the keyboard currently shown.
        throw new AssertionError("no key " + code);
    }

    @Test
    public void phrasePanelKeyboardPanelPinyinAndHide() throws Exception {
        // Phrase categories are loaded before the panel opens, so the left list has rows.
        SoftMsgHelper.getInstance().loadCategories();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(activity);
        activity.setContentView(field);
        // The field takes focus, and its view root is told the window has focus.
        field.requestFocus();
        ((ShadowViewRootImpl) Shadow.extract(field.getViewRootImpl())).callWindowFocusChanged(true);
        SoftKeyboard ime = open(field);
        View root = ime.getWindow().findViewById(R.id.inputView);

        // Choosing a category fills the right list, and choosing a phrase commits it to the field.
        item(root, R.id.rvInputLeft, "支付").performClick();
        item(root, R.id.rvInputRight, "好的，已收款，会尽快给您发货的！").performClick();
        assertEquals("好的，已收款，会尽快给您发货的！", field.getText().toString());
        field.setText("");

        // Switching to the keyboard hides the phrase panel.
        root.findViewById(R.id.ivJp).performClick();
        assertEquals(View.GONE, root.findViewById(R.id.llMInout).getVisibility());
        InputKeyboardView keyboard = root.findViewById(R.id.keyboardView);
        // Each code must be on the keyboard that is showing when it is pressed. Shift before and
        // after B gives one capital, so the field reads 1aBc @.
        for (int code : new int[]{'1', -102, 'a', Keyboard.KEYCODE_SHIFT, 'B', Keyboard.KEYCODE_SHIFT, 'c', ' ', -103, '@'}) {
            press(keyboard, code);
        }
        assertEquals("1aBc @", field.getText().toString());
        // Delete removes the trailing @, leaving "1aBc " as checked later.
        press(keyboard, Keyboard.KEYCODE_DELETE);
        final List<String> keys = new ArrayList<>();
        field.setOnKeyListener((v, keyCode, event) -> keys.add(keyCode + " " + event.getAction()));
        // Done reaches the field as an Enter key event, down (0) then up (1).
        press(keyboard, Keyboard.KEYCODE_DONE);
        assertEquals("[" + KeyEvent.KEYCODE_ENTER + " 0, " + KeyEvent.KEYCODE_ENTER + " 1]", keys.toString());

        // From here, letters build a composition in tvYw and do not reach the field: nihaoo with
        // one delete leaves nihao.
        press(keyboard, -100);
        for (char c : "nihaoo".toCharArray()) {
            press(keyboard, c);
        }
        press(keyboard, Keyboard.KEYCODE_DELETE);
        assertEquals("nihao", ((TextView) root.findViewById(R.id.tvYw)).getText().toString());
        assertEquals("1aBc ", field.getText().toString());
        RecyclerView candidates = root.findViewById(R.id.rvTxt);
        // Picking the first candidate commits it and closes the pinyin bar.
        candidates.getChildAt(0).performClick();
        assertEquals(View.GONE, root.findViewById(R.id.llPinYin).getVisibility());
        // The first candidate is taken for each syllable, adding 是的我在 after 你好.
        for (String pinyin : new String[]{"shi", "de", "wo", "zai"}) {
            for (char c : pinyin.toCharArray()) {
                press(keyboard, c);
            }
            candidates.getChildAt(0).performClick();
        }
        assertEquals("1aBc 你好是的我在", field.getText().toString());
        // After this sequence the composition reads xi'an, and its first candidate adds 西安.
        for (int code : new int[]{'x', 'i', -107, 'a', 'n', ' '}) {
            press(keyboard, code);
        }
        assertEquals("xi'an", ((TextView) root.findViewById(R.id.tvYw)).getText().toString());
        candidates.getChildAt(0).performClick();
        assertEquals("1aBc 你好是的我在西安", field.getText().toString());

        // With the input view shown, clicking flDis hides it.
        press(keyboard, -105);
        assertTrue(ime.isInputViewShown());
        root.findViewById(R.id.flDis).performClick();
        assertFalse(ime.isInputViewShown());
    }
}
