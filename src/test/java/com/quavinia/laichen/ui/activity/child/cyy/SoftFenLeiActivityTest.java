/*
 * Robolectric tests for the quick-phrase screens: the category list, one category's phrase list,
 * and the phrase add screen. The state lives in the SoftMsgHelper singleton and is stored as JSON
 * under the "SoftMsg" preference key "softdata"; stored() reads that JSON back to check that
 * changes persist. The helpers read row titles after idling, find a row by title, and swipe a row
 * right across the list to delete it. Results and started intents between screens are passed on by
 * hand through the shadows.
 */
package com.quavinia.laichen.ui.activity.child.cyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obrilia.input.SoftMsgBean;
import com.obrilia.input.SoftMsgHelper;
import com.quavinia.laichen.R;
import com.syrifen.liblibrary.db.sp.SpUtil;
import com.syrifen.liblibrary.utils.GsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoftFenLeiActivityTest {

    @Before
    public void freshStore() {
        // the singleton outlives a test; preferences do not
        SoftMsgHelper.getInstance().loadCategories();
    }

    static void idle() {
        // Two seconds lets posted and delayed work, such as a removal after a swipe, finish before
        // rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static List<String> titles(Activity activity) {
        // Only attached children are read, so every row has to fit on screen.
        idle();
        RecyclerView rv = activity.findViewById(R.id.rvFenLei);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            titles.add(((TextView) rv.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString());
        }
        return titles;
    }

    static View row(Activity activity, String title) {
        RecyclerView rv = activity.findViewById(R.id.rvFenLei);
        return rv.getChildAt(titles(activity).indexOf(title));
    }

    static void swipe(View row) {
        RecyclerView rv = (RecyclerView) row.getParent();
        long t = SystemClock.uptimeMillis();
        // The swipe runs along the vertical middle of the row.
        float y = row.getTop() + row.getHeight() / 2f;
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // The moves go in 40-pixel steps from the left up to the list's width, and the up comes 2
        // s after the down, which makes the gesture a slow drag to the right.
        for (int x = 40; x <= rv.getWidth(); x += 40) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, rv.getWidth(), y, 0));
        idle();
    }

    /** the category as the preferences hold it */
    static String stored(String category) {
        List<String> found = new ArrayList<>();
        // Parses the stored JSON list and keeps each entry whose title matches, as
        // "category:[phrases]".
        for (SoftMsgBean bean : GsonUtils.fromJsonList(SpUtil.getString("SoftMsg", "softdata", ""), SoftMsgBean.class)) {
            if (bean.getFenLeiTitle().equals(category)) {
                List<String> phrases = new ArrayList<>();
                for (SoftMsgBean.FenLeiBean phrase : bean.getFenLeiBeans()) {
                    phrases.add(phrase.getTitle());
                }
                found.add(category + ":" + phrases);
            }
        }
        // A duplicate category would appear twice, so an assertion on this string also checks that
        // there is exactly one entry.
        return found.toString();
    }

    static void type(Dialog dialog, String text, int button) {
        ((EditText) dialog.findViewById(R.id.etMsg)).setText(text);
        dialog.findViewById(button).performClick();
    }

    @Test
    public void categoriesAddEditDeleteSwipeAndKeep() {
        SoftFenLeiActivity activity = Robolectric.buildActivity(SoftFenLeiActivity.class).setup().get();
        assertEquals("[售后, 支付, 议价, 基本]", titles(activity).toString());

        activity.findViewById(R.id.msg_start).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Input of only spaces is refused and the dialog stays open.
        type(dialog, "  ", R.id.tvRight);
        assertEquals("分类不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        type(dialog, "物流", R.id.tvRight);
        activity.findViewById(R.id.msg_start).performClick();
        type(ShadowDialog.getLatestDialog(), "售后", R.id.tvRight);
        // Adding a name that already exists is refused with a toast.
        assertEquals("分类以存在", ShadowToast.getTextOfLatestToast());
        assertEquals("[售后, 支付, 议价, 基本, 物流]", titles(activity).toString());

        TextView manage = activity.findViewById(com.syrifen.liblibrary.R.id.batch_action_right);
        // Toggles manage mode; its label changes while the mode is on.
        manage.performClick();
        assertEquals("完成", manage.getText().toString());
        row(activity, "支付").performClick();
        // In manage mode, tapping a row doesn't open its phrases.
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
        row(activity, "支付").findViewById(R.id.ivDelete).performClick();
        // Manage mode is left before the swipe delete.
        manage.performClick();
        swipe(row(activity, "议价"));
        assertEquals("[售后, 基本, 物流]", titles(activity).toString());

        // The helper is reloaded from preferences, so the new screen proves the deletions were
        // stored.
        SoftMsgHelper.getInstance().loadCategories();
        activity = Robolectric.buildActivity(SoftFenLeiActivity.class).setup().get();
        assertEquals("[售后, 基本, 物流]", titles(activity).toString());
    }

    @Test
    public void phrasesAddCopyDeleteAndKeep() {
        SoftFenLeiActivity list = Robolectric.buildActivity(SoftFenLeiActivity.class).setup().get();
        titles(list);
        row(list, "售后").performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        // The child screen is built from the intent that the row click started.
        SoftFenLeiChildActivity child = Robolectric.buildActivity(SoftFenLeiChildActivity.class, open).setup().get();
        assertEquals("[您好，是有什么问题让您不满意吗？]", titles(child).toString());

        child.findViewById(R.id.msg_start).performClick();
        Intent add = shadowOf(child).getNextStartedActivityForResult().intent;
        SoftFenLeiChildAddActivity addScreen = Robolectric.buildActivity(SoftFenLeiChildAddActivity.class, add).setup().get();
        addScreen.findViewById(R.id.msg_start).performClick();
        // An empty phrase is refused and the add screen stays open.
        assertEquals("常用语不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) addScreen.findViewById(R.id.etmsg)).setText("七天无理由退换");
        addScreen.findViewById(R.id.msg_start).performClick();
        assertTrue(addScreen.isFinishing());
        // The add screen's result is forwarded by hand so the child list updates.
        shadowOf(child).receiveResult(add, shadowOf(addScreen).getResultCode(), shadowOf(addScreen).getResultIntent());
        assertEquals("[您好，是有什么问题让您不满意吗？, 七天无理由退换]", titles(child).toString());

        row(child, "七天无理由退换").performClick();
        // Tapping a phrase opens a dialog with copy and delete actions.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCopy).performClick();
        ClipboardManager clip = (ClipboardManager) child.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("七天无理由退换", clip.getPrimaryClip().getItemAt(0).getText().toString());
        row(child, "您好，是有什么问题让您不满意吗？").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).performClick();
        assertEquals("[七天无理由退换]", titles(child).toString());

        assertEquals("[售后:[七天无理由退换]]", stored("售后"));
        swipe(row(child, "七天无理由退换"));
        assertEquals("[]", titles(child).toString());
        // Swiping away the last phrase keeps the category, with an empty phrase list.
        assertEquals("[售后:[]]", stored("售后"));
    }

    @Test
    public void phraseScreenClosesWithoutAKnownCategory() {
        // With no category extra, the phrase screen finishes at once.
        assertTrue(Robolectric.buildActivity(SoftFenLeiChildActivity.class).setup().get().isFinishing());
        Intent unknown = new Intent().putExtra("data", "没有");
        // A category name that isn't stored also makes it finish.
        assertTrue(Robolectric.buildActivity(SoftFenLeiChildActivity.class, unknown).setup().get().isFinishing());
    }
}
