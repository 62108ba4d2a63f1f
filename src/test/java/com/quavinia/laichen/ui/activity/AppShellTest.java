/*
 * Tests the app shell: the first-run privacy dialog with its delayed init, the timed start of
 * later runs, and the main tabs and back handling. It also covers the home and "my" buttons with
 * their intents, and the update prompt. Most checks read the next intent the shadow application
 * recorded instead of opening the screen. setUp makes the shared backend report 1.0.0, so no
 * update is offered unless a test raises it. Tests past the first run call SpHelper.markNotFirst
 * before building the splash.
 */
package com.quavinia.laichen.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.cms.newpay.backend.Backend;
import com.cms.newpay.ui.AboutActivity;
import com.cms.newpay.ui.H5Activity;
import com.cms.newpay.ui.dialog.PrivacyDialog;
import com.cms.newpay.ui.dialog.upload.UpdateDialog;
import com.quavinia.laichen.R;
import com.quavinia.laichen.helper.SpHelper;
import com.quavinia.laichen.ui.activity.child.WaterMarkActivity;
import com.quavinia.laichen.ui.activity.child.XlsAnActivity;
import com.quavinia.laichen.ui.activity.child.cyy.SoftFenLeiActivity;
import com.quavinia.laichen.ui.activity.child.jgg.Cut9ImageActivity;
import com.quavinia.laichen.ui.activity.child.ocr.OcrTxtActivity;
import com.quavinia.laichen.ui.dialog.KfShowDialog;
import com.syrifen.liblibrary.init.IInitProcess;
import com.syrifen.liblibrary.init.InitProcess;
import com.syrifen.liblibrary.init.startup.InitializationProvider;
import com.syrifen.liblibrary.ui.widget.LibViewPager;
import com.umeng.commonsdk.UMConfigure;
import com.weldelin.toker.ui.TokerActivity;
import com.weldelin.toker.ui.TokerClassifyActivity;
import com.weldelin.toker.ui.TokerNearbyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppShellTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // With 1.0.0 the main screen's check finds nothing newer, as
        // theMainScreenOffersANewerVersionOnly confirms.
        Backend.get().latestVersion = "1.0.0";
    }

    /**
     * Removes and returns the oldest recorded start, or null when none is left, so each call
     * consumes one.
     */
    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** A later run: the splash opens the main screen after 1.5 s. */
    private MainActivity openMain() {
        // Not the first run, so no dialog appears. After 1.5 s the splash starts MainActivity,
        // which is built from that recorded intent.
        SpHelper.markNotFirst();
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return Robolectric.buildActivity(MainActivity.class, started()).setup().get();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstRunAsksAndAgreeingRunsTheDelayedInitAndOpensTheMainScreen() {
        // The startup provider runs first, before the counting step is registered.
        Robolectric.setupContentProvider(InitializationProvider.class);
        final int[] delayed = {0};
        // The registered step only counts delayInit calls, so the test can see when delayed init
        // runs.
        InitProcess.getInstance().register(new IInitProcess() {
            public void init(Context context, InitProcess process) { }
            public void delayInit(Context context, InitProcess process) { delayed[0]++; }
        });
        int before = delayed[0];
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        // Delayed init has not run while the dialog waits.
        assertEquals(before, delayed[0]);

        // Agreeing clears the first-run flag, runs delayed init once and initialises analytics. It
        // shows no toast, starts the main screen and finishes the splash.
        dialog.findViewById(com.cms.newpay.R.id.dlg_right_btn).performClick();
        assertFalse(SpHelper.isFirst());
        assertEquals(before + 1, delayed[0]);
        assertTrue(UMConfigure.getInitStatus());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void decliningClosesTheAppAndAsksAgainNextTime() {
        // Declining finishes the splash with the first-run flag still set and nothing started.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(com.cms.newpay.R.id.dlg_left_btn).performClick();
        assertTrue(splash.isFinishing());
        assertTrue(SpHelper.isFirst());
        assertNull(started());
    }

    @Test
    public void laterRunsOpenTheMainScreenAfterASecondAndAHalf() {
        SpHelper.markNotFirst();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        // At 1400 ms nothing has started. 100 ms more, 1500 ms in all, brings the start, so the
        // delay lies in (1.4 s, 1.5 s].
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(started());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tabsSwitchWithoutSwipingAndBackExitsOnlyOnASecondPress() {
        MainActivity main = openMain();
        // The main tab starts selected. Clicking the my tab moves the pager to page 1 and moves
        // the selection with it.
        LibViewPager pager = main.findViewById(R.id.vpMain);
        assertTrue(main.findViewById(R.id.flTabMain).isSelected());
        main.findViewById(R.id.flTabMy).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.flTabMy).isSelected());
        assertFalse(main.findViewById(R.id.flTabMain).isSelected());

        // No looper time passes between the two presses: the first leaves the activity running,
        // and the second finishes it.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeButtonsOpenTheirScreensWithTheirExtras() {
        MainActivity main = openMain();
        // The looper is idled so anything posted while the screen starts has run.
        idle();
        main.findViewById(R.id.tvHq).performClick();
        // The search button with an empty field shows this toast.
        assertEquals("请选输入搜索关键字", ShadowToast.getTextOfLatestToast());
        ((EditText) main.findViewById(R.id.etSearch)).setText(" 奶茶 ");
        // The surrounding spaces are expected to be trimmed, so " 奶茶 " gives 奶茶. Each row holds a
        // view id and a target activity. Then comes either the poiTent and func extras, or one int
        // type extra, or nothing more.
        Object[][] buttons = {
                {R.id.tvHq, TokerActivity.class, "奶茶", "搜索"},
                {R.id.tvFood, TokerActivity.class, "餐饮", "相关行业"},
                {R.id.tvCs, TokerActivity.class, "便利店", "相关行业"},
                {R.id.tvWj, TokerActivity.class, "五金", "相关行业"},
                {R.id.tvMeiRong, TokerActivity.class, "美容", "相关行业"},
                {R.id.tvJinRong, TokerActivity.class, "金融", "相关行业"},
                {R.id.tvFjSj, TokerNearbyActivity.class}, {R.id.tvGzt, TokerClassifyActivity.class},
                {R.id.tvBgJx, XlsAnActivity.class}, {R.id.tvCyy, SoftFenLeiActivity.class},
                {R.id.tvJgg, Cut9ImageActivity.class}, {R.id.tvTw, OcrTxtActivity.class, 2},
                {R.id.tvPz, OcrTxtActivity.class, 1}, {R.id.tvWsWater, WaterMarkActivity.class}};
        for (Object[] button : buttons) {
            main.findViewById((Integer) button[0]).performClick();
            Intent intent = started();
            assertEquals(((Class<?>) button[1]).getName(), intent.getComponent().getClassName());
            // Row length picks the check: 4 compares two string extras, 3 the int type (default
            // 0), and 2 only the class.
            if (button.length == 4) {
                assertEquals(button[2], intent.getStringExtra("poiTent"));
                assertEquals(button[3], intent.getStringExtra("func"));
            } else if (button.length == 3) {
                assertEquals(button[2], intent.getIntExtra("type", 0));
            }
        }
    }

    @Test
    public void myRowsOpenServiceDialogPermissionsAgreementPagesAndAbout() {
        MainActivity main = openMain();
        main.findViewById(R.id.flTabMy).performClick();
        idle();
        RecyclerView rows = main.findViewById(R.id.rvMy);
        // Row order is 0 service dialog, 1 permission manager, 2 to 5 agreement pages, and 6
        // about.
        rows.getChildAt(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof KfShowDialog);

        rows.getChildAt(1).performClick();
        Intent permissions = started();
        assertEquals(MinePermissionManagerActivity.class.getName(), permissions.getComponent().getClassName());
        // The permission screen is built from the recorded intent. Its row 2 opens the system
        // details page for this package.
        MinePermissionManagerActivity manager = Robolectric.buildActivity(MinePermissionManagerActivity.class, permissions).setup().get();
        idle();
        ((RecyclerView) manager.findViewById(R.id.rvPermission)).getChildAt(2).performClick();
        Intent settings = shadowOf(manager).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.quavinia.laichen", settings.getData().toString());

        // Each page row opens H5Activity with its title and a local asset URL built from the file
        // name, for example yhxy → file:android_asset/yhxy.html.
        String[][] pages = {{"用户协议", "yhxy"}, {"隐私政策", "yszc"}, {"儿童隐私保护声明", "ertong"}, {"第三方信息共享清单", "sanfang"}};
        for (int i = 0; i < pages.length; i++) {
            rows.getChildAt(2 + i).performClick();
            Intent page = started();
            assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
            assertEquals(pages[i][0], page.getStringExtra("key_title"));
            assertEquals("file:android_asset/" + pages[i][1] + ".html", page.getStringExtra("key_url"));
        }
        rows.getChildAt(6).performClick();
        assertEquals(AboutActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void theMainScreenOffersANewerVersionOnly() throws Exception {
        openMain();
        // About 2 s of sleeps and idles give the background check time to answer, and with 1.0.0
        // no update dialog shows.
        for (int i = 0; i < 100; i++) { Thread.sleep(20); idle(); }
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);

        // With the version raised to 1.1.0, a second main screen polls for up to about 2 s for the
        // update dialog.
        Backend.get().latestVersion = "1.1.0";
        openMain();
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof UpdateDialog); i++) { Thread.sleep(20); idle(); }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }
}
