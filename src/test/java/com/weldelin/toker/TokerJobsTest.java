/*
 * Drives the lead-search screens end to end under Robolectric against a tab-separated place file,
 * whose path each test publishes through a system property. setUp gives every test a fresh file
 * and fresh LocationHelper and TokerDbHelper instances, and it grants location permission. Helpers
 * then move the clock and data along: waitFor polls while it runs the main looper, locate feeds a
 * GPS fix and waits for a city, and row scrolls until a list position is bound. The three tests
 * cover keyword search with city picking, paging and export; nearby search with a radius and a
 * chosen point; and the workbench that lists exports and dials or copies numbers.
 */
package com.weldelin.toker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syrifen.liblibrary.singleton.Singleton;
import com.syrifen.liblibrary.utils.LibUtils;
import com.weldelin.toker.db.TokerDbHelper;
import com.weldelin.toker.db.bean.TokerClassifyBean;
import com.weldelin.toker.db.bean.TokerDataBean;
import com.weldelin.toker.helper.TokerSpHelper;
import com.weldelin.toker.map.LocationHelper;
import com.weldelin.toker.ui.TokerActivity;
import com.weldelin.toker.ui.TokerClassifyActivity;
import com.weldelin.toker.ui.TokerDataActivity;
import com.weldelin.toker.ui.TokerNearbyActivity;
import com.weldelin.toker.ui.TokerNearbyLocationActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TokerJobsTest {

    /**
     * Each line holds name, phones joined by ';', address, category, city, latitude and longitude,
     * separated by tabs. The rows cover the cases the tests count on: one mobile, a landline plus
     * a mobile, no phone, a landline only, another category, a restaurant in the same city about
     * 0.36 degrees (roughly 40 km) further north, and a second city with two mobiles.
     */
    private static final String PLACES = ""
            + "老北京炸酱面\t13812345678\t北京市朝阳路1号\t餐饮\t北京市\t39.9000\t116.4000\n"
            + "京味小馆\t010-66668888;13900001111\t北京市朝阳路3号\t餐饮\t北京市\t39.9050\t116.4050\n"
            + "无电话饭庄\t\t北京市朝阳路5号\t餐饮\t北京市\t39.9100\t116.4100\n"
            + "座机饭店\t010-12345678\t北京市朝阳路7号\t餐饮\t北京市\t39.9150\t116.4150\n"
            + "好邻居便利店\t13500003333\t北京市朝阳路2号\t便利店\t北京市\t39.9020\t116.4020\n"
            + "郊区农家乐\t13700002222\t北京市怀柔区\t餐饮\t北京市\t40.2600\t116.4000\n"
            + "上海本帮菜\t13611112222;13633334444\t上海市黄浦路1号\t餐饮\t上海市\t31.2300\t121.4700\n";

    /**
     * TemporaryFolder makes a new directory for each test and deletes it afterwards, so each
     * test's place file starts from PLACES.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File places;

    @Before
    public void setUp() throws Exception {
        places = folder.newFile("places.txt");
        Files.write(places.toPath(), PLACES.getBytes(StandardCharsets.UTF_8));
        // The first test rewrites this same file before it opens a screen, so the property does
        // not need to be set again.
        System.setProperty("amap.places", places.getPath());
        // Clears the cached instance inside each static Singleton field of both classes, so that
        // the next getInstance builds a new one. Without this, a located city or database rows
        // from an earlier test would carry into the next one. f.get(null) only works because these
        // fields are static.
        for (Class<?> c : new Class<?>[]{LocationHelper.class, TokerDbHelper.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == Singleton.class) {
                    f.setAccessible(true);
                    Field instance = Singleton.class.getDeclaredField("instance");
                    instance.setAccessible(true);
                    instance.set(f.get(null), null);
                }
            }
        }
        // grantPermissions lives on the Application shadow, which is why the context is cast
        // before the call.
        shadowOf((Application) LibUtils.getContext()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Runs up to 300 rounds of a real 5 ms sleep, which gives background threads time, and 20 ms
     * of main-looper time, which runs posted callbacks. That is at most about 1.5 s of wall time
     * and 6 s of looper time. The final assert makes a timeout fail the test.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Stamps the fix with both wall-clock and elapsed-realtime time, so it carries a current time
     * on either time base. It returns only once LocationHelper has resolved a city from the fix.
     */
    private static void locate(double lat, double lon) throws InterruptedException {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) LibUtils.getContext().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix);
        waitFor(() -> LocationHelper.getInstance().getCity() != null);
    }

    /**
     * setClass points the intent at the screen, so an empty intent and one taken from
     * getNextStartedActivity both work. setup() runs create, start and resume.
     */
    private static <A extends Activity> A open(Class<A> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(LibUtils.getContext(), screen)).setup().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * A RecyclerView binds holders only for laid-out positions, so this scrolls first and then
     * waits for a layout pass to bind the position.
     */
    private static View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int count(Activity activity, int list) {
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    /** Clicks the row of the open city picker whose text starts with start. */
    private static void pickCity(String start) {
        // The picker's ListView is the first child of the latest dialog's content frame.
        ListView list = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().startsWith(start)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(start);
    }

    /**
     * A down at y=400 and an up at y=100, 100 ms later, make a 300 px upward drag with no move
     * events in between. The first test uses it to load the next page.
     */
    private static void pullUp(View refresh) {
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 100, 0));
    }

    @Test
    public void keywordSearchInAPickedOrLocatedCityPagesFiltersPhonesAndExports() throws Exception {
        // Adds 50 Shanghai restaurants at one point. For i=7 this gives name 连锁餐厅7 and phone
        // 13800000007. Together with the Shanghai row in PLACES, 51 places match.
        StringBuilder chain = new StringBuilder();
        for (int i = 1; i <= 50; i++) {
            chain.append("连锁餐厅").append(i).append("\t1380000").append(String.format("%04d", i))
                    .append("\t上海市南京路").append(i).append("号\t餐饮\t上海市\t31.23\t121.47\n");
        }
        Files.write(places.toPath(), (PLACES + chain).getBytes(StandardCharsets.UTF_8));
        TokerActivity activity = open(TokerActivity.class, new Intent().putExtra("poiTent", "餐饮").putExtra("func", "相关行业"));
        // Before any search the empty view shows, and exporting then only shows a toast.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llEmpty).getVisibility());
        activity.findViewById(R.id.tvDc).performClick();
        assertEquals("数据不能为空", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tvSelectAddress).performClick();
        // With no fix yet, the picker's first entry starts locating.
        pickCity("定位："); // no located city yet: locate
        locate(39.9001, 116.4001);
        pickCity("定位城市：北京市");
        // The Beijing restaurants that remain are 老北京炸酱面, 京味小馆 and 郊区农家乐.
        waitFor(() -> count(activity, R.id.rvToker) == 3); // no phone, landline only and the shop are left out
        RecyclerView list = activity.findViewById(R.id.rvToker);
        View second = row(list, 1);
        assertEquals("京味小馆", text(second, R.id.tvName));
        // This list shows only the mobile of 京味小馆, with three leading spaces and 3-4-4 grouping.
        // The landline is left out here.
        assertEquals("   139 0000 1111", text(second, R.id.tvNumber));

        activity.findViewById(R.id.tvSelectAddress).performClick();
        pickCity("上海市");
        // Only 50 of the 51 matches load at first. The chosen city is also saved in TokerSpHelper.
        waitFor(() -> count(activity, R.id.rvToker) == 50);
        assertEquals("上海市", TokerSpHelper.getCity());
        // Scrolls to the last loaded row so that the upward drag below asks for the next page,
        // which brings the 51st match.
        row(list, 49);
        pullUp(activity.findViewById(R.id.twRefresh));
        waitFor(() -> count(activity, R.id.rvToker) == 51);

        // Exporting finishes the screen and starts TokerDataActivity with the category as title
        // and the id of the new classify row. That row records the function and the last picked
        // city, and all 51 loaded places are stored.
        activity.findViewById(R.id.tvDc).performClick();
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TokerDataActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("餐饮", next.getStringExtra("title"));
        TokerClassifyBean export = TokerDbHelper.getInstance().getTokerClassify().selectAll().get(0);
        assertEquals(export.id, next.getLongExtra("id", -1));
        assertEquals("相关行业 上海市", export.func + " " + export.city);
        assertEquals(51, TokerDbHelper.getInstance().getTokerData().selectAll().size());
    }

    @Test
    public void nearbySearchLocatesCapsTheRadiusAndSearchesAroundAChosenPoint() throws Exception {
        // The fix falls exactly on 老北京炸酱面, so that place becomes the nearest one shown as the
        // address.
        TokerNearbyActivity nearby = open(TokerNearbyActivity.class, new Intent());
        locate(39.9, 116.4);
        assertEquals("老北京炸酱面", text(nearby.getWindow().getDecorView(), R.id.tvAddress));

        nearby.findViewById(R.id.tvGlBj).performClick();
        Dialog radius = ShadowDialog.getLatestDialog();
        // Tries empty, 0 and 45 in turn. The latest toast is still the zero warning while the
        // label reads 30 km, so 45 is cut to 30 without a toast of its own.
        for (String input : new String[]{"", "0", "45"}) {
            ((TextView) radius.findViewById(R.id.etCount)).setText(input);
            radius.findViewById(R.id.tvOk).performClick();
        }
        assertEquals("半径不能为0", ShadowToast.getTextOfLatestToast());
        assertEquals("附近： 30公里", text(nearby.getWindow().getDecorView(), R.id.tvGlBj));

        // Searching with an empty industry field only shows a toast.
        nearby.findViewById(R.id.tvHq).performClick();
        assertEquals("请输入要检索的行业", ShadowToast.getTextOfLatestToast());
        ((TextView) nearby.findViewById(R.id.etHy)).setText("餐饮");
        // Within 30 km, the no-phone and landline-only restaurants are dropped as in the keyword
        // search, leaving 老北京炸酱面 and 京味小馆. The export button appears once there are results.
        nearby.findViewById(R.id.tvHq).performClick();
        // the farm 40 km away stays out of the 30 km cap
        waitFor(() -> count(nearby, R.id.rvGjc) == 2);
        assertEquals(View.VISIBLE, nearby.findViewById(R.id.tvDc).getVisibility());

        // Tapping the address starts the point chooser for a result with request code 100. The
        // test then opens that intent by hand.
        nearby.findViewById(R.id.tvAddress).performClick();
        ShadowActivity.IntentForResult request = shadowOf(nearby).getNextStartedActivityForResult();
        assertEquals(100, request.requestCode);
        TokerNearbyLocationActivity chooser = open(TokerNearbyLocationActivity.class, request.intent);
        // The chooser starts from the current fix's address.
        assertEquals("北京市朝阳路1号", text(chooser.getWindow().getDecorView(), R.id.tvLocation));
        // Searching before a place has been entered only shows a toast.
        chooser.findViewById(R.id.tvHq).performClick();
        assertEquals("请先输入地点信息", ShadowToast.getTextOfLatestToast());
        chooser.findViewById(R.id.tvAddress).performClick();
        pickCity("上海市");
        ((TextView) chooser.findViewById(R.id.etHy)).setText("本帮");
        // "本帮" in Shanghai matches only 上海本帮菜.
        chooser.findViewById(R.id.tvHq).performClick();
        waitFor(() -> count(chooser, R.id.rvLocation) == 1);
        chooser.findViewById(R.id.tvAddress).performClick();
        pickCity("北京市"); // the result found in 上海市 keeps its city
        // Tapping a result sets the result intent and finishes the chooser.
        row(chooser.findViewById(R.id.rvLocation), 0).performClick();
        Intent point = shadowOf(chooser).getResultIntent();
        assertTrue(chooser.isFinishing());
        assertEquals("上海市", point.getStringExtra("city"));

        // Delivering the result makes the nearby screen search again around the chosen point. The
        // only Shanghai row in this test's file is 上海本帮菜, so one result comes back.
        shadowOf(nearby).receiveResult(request.intent, Activity.RESULT_OK, point);
        waitFor(() -> count(nearby, R.id.rvGjc) == 1);
        assertEquals("上海本帮菜", text(row(nearby.findViewById(R.id.rvGjc), 0), R.id.tvName));
        nearby.findViewById(R.id.tvDc).performClick();
        waitFor(nearby::isFinishing);
        // An export from the nearby screen is recorded with function 附近的商家.
        assertEquals("附近的商家", TokerDbHelper.getInstance().getTokerClassify().selectAll().get(0).func);
    }

    @Test
    public void workbenchListsExportsNewestFirstAndDialsOrCopiesANumber() throws Exception {
        // Writes two exports with one place each. Each classify insert returns the row id, which
        // becomes the place's classyid. 餐饮 is inserted last, so it shows first in the newest-first
        // list.
        TokerDbHelper db = TokerDbHelper.getInstance();
        for (String title : new String[]{"五金", "餐饮"}) {
            TokerClassifyBean export = new TokerClassifyBean();
            export.title = title;
            export.func = "相关行业";
            export.city = "北京市";
            TokerDataBean place = new TokerDataBean();
            place.title = title + "店";
            place.phone = "010-66668888;13900001111";
            place.classyid = db.getTokerClassify().insert(export);
            db.getTokerData().insert(place);
        }
        // The format round-trips the string unchanged, so it keeps seconds and a 24-hour hour.
        assertEquals("2026-12-18 13:05:00", TokerDbHelper.DATE_FORMAT.format(TokerDbHelper.DATE_FORMAT.parse("2026-12-18 13:05:00")));
        TokerClassifyActivity bench = open(TokerClassifyActivity.class, new Intent());
        View top = row(bench.findViewById(R.id.rvTokerClassify), 0);
        assertEquals("餐饮", text(top, R.id.tvName));
        // The subtitle joins function and city with three spaces.
        assertEquals("相关行业   北京市", text(top, R.id.tvNumber));
        top.performClick();

        // The started intent carries the id of the 餐饮 export, so exactly one place loads.
        TokerDataActivity data = open(TokerDataActivity.class, shadowOf(bench).getNextStartedActivity());
        waitFor(() -> count(data, R.id.rvRenMai) == 1);
        View place = row(data.findViewById(R.id.rvRenMai), 0);
        assertEquals("餐饮店", text(place, R.id.tvName));
        // This screen lists every number, each after three spaces. The landline stays as written
        // and the mobile is grouped 3-4-4.
        assertEquals("   010-66668888   139 0000 1111", text(place, R.id.tvNumber));

        // The call dialog lists the numbers split on ';'. Row 1 is the mobile, and tapping it
        // starts ACTION_DIAL with a tel: URI.
        place.findViewById(R.id.flCall).performClick();
        RecyclerView numbers = ShadowDialog.getLatestDialog().findViewById(R.id.rvNumber);
        row(numbers, 1).performClick();
        Intent dial = shadowOf(data).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900001111", dial.getDataString());

        // The WeChat button copies the chosen number, here row 0, the landline, to the clipboard
        // and shows a toast.
        place.findViewById(R.id.flWx).performClick();
        row((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rvNumber), 0).performClick();
        ClipboardManager clip = (ClipboardManager) data.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("010-66668888", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制号码，快去微信添加吧", ShadowToast.getTextOfLatestToast());

        // Without an id extra the data screen finishes at once.
        TokerDataActivity noId = open(TokerDataActivity.class, new Intent());
        assertTrue(noId.isFinishing());
    }
}
