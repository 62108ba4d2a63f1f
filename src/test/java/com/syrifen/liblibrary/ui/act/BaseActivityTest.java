/*
 * Tests BaseActivity's setup from annotations, its permission helper, UiHelper's intent builder
 * and AppManager's exit check. TitledActivity only adds a layout and title-bar annotations. It
 * records each init callback and the right-button click in calls, so the order in which the base
 * class runs them can be asserted. Each test builds a fresh TitledActivity with Robolectric's
 * setup.
 */
package com.syrifen.liblibrary.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.syrifen.liblibrary.R;
import com.syrifen.liblibrary.anotate.BindAction;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.helper.NoPermissionHelper;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.AppManager;
import com.syrifen.liblibrary.ui.permission.PermissionCallback;
import com.syrifen.liblibrary.ui.permission.PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * actionNead turns on the title bar, and BindLayout gives the content layout. BaseActivity
     * builds the screen from these two annotations.
     */
    @BindAction(actionNead = true)
    @BindLayout(android.R.layout.simple_list_item_1)
    public static class TitledActivity extends BaseActivity {
        /**
         * Collects callback names in the order BaseActivity calls them.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        protected void initView() {
            calls.add("view");
            setActionTitle("标题");
            setActionRightTxt("管理");
        }

        @Override
        protected void initData() {
            calls.add("data");
        }

        @Override
        protected void initClick() {
            calls.add("click");
        }

        @Override
        protected void rightClick() {
            calls.add("right");
        }
    }

    @Test
    public void layoutActionBarAndInitOrderComeFromTheAnnotations() {
        TitledActivity activity = Robolectric.buildActivity(TitledActivity.class).setup().get();
        // text1 only exists if the layout from the annotation was inflated.
        assertNotNull(activity.findViewById(android.R.id.text1));
        assertEquals("标题", ((TextView) activity.findViewById(R.id.batch_action_title)).getText().toString());
        TextView right = activity.findViewById(R.id.batch_action_right);
        assertEquals(View.VISIBLE, right.getVisibility());
        right.performClick();
        // The base class runs initView, then initClick, then initData. The right button is routed
        // to rightClick.
        assertEquals("[view, click, data, right]", activity.calls.toString());
        activity.findViewById(R.id.batch_action_back).performClick();
        // The back button in the title bar finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedPermissionAnswersFalseAndExplainsWhy() {
        TitledActivity activity = Robolectric.buildActivity(TitledActivity.class).setup().get();
        NoPermissionHelper.setPermissionDialogCallback(new NoPermissionHelper.PermissionDialogCallback() {
            @Override
            public String getPermissionTip(String name) {
                // A tip is given only for this one permission name. Every other name gets an empty
                // string.
                return name.equals("相机权限") ? "用于拍照" : "";
            }
        });
        final List<Boolean> results = new ArrayList<>();
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onResult(boolean granted) {
                results.add(granted);
            }
        };
        activity.getPermision().request(PermissionUtils.getCameraPermissions(), callback);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Sends a denial for the request that was just recorded, using its own request code.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The explanation dialog joins the permission name and its tip with a full-width colon.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("相机权限：用于拍照"));

        // Once the camera permission is granted at application level, the same request reports
        // true. The callback has then seen false and true.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.getPermision().request(PermissionUtils.getCameraPermissions(), callback);
        assertEquals("[false, true]", results.toString());
    }

    @Test
    public void uiHelperCarriesExtrasRequestCodeAndClosesTheCurrentPage() {
        TitledActivity activity = Robolectric.buildActivity(TitledActivity.class).setup().get();
        // requestCode makes the builder start for a result, and finishCurrent finishes the calling
        // activity.
        UiHelper.with(activity).putExtra("id", 7L).putExtra("title", "餐饮").requestCode(100).finishCurrent().start(TitledActivity.class);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        assertEquals(7L, started.intent.getLongExtra("id", 0));
        assertEquals("餐饮", started.intent.getStringExtra("title"));
        assertTrue(activity.isFinishing());

        TitledActivity second = Robolectric.buildActivity(TitledActivity.class).setup().get();
        // setResult puts the builder's extras into the result intent, and finish closes the page.
        UiHelper.with(second).putExtra("msg", "你好").setResult().finish();
        Intent result = shadowOf(second).getResultIntent();
        assertEquals("你好", result.getStringExtra("msg"));
        assertTrue(second.isFinishing());
    }

    @Test
    public void backExitsOnlyOnASecondPressInQuickSuccession() {
        AppManager manager = AppManager.getInstance();
        // The three calls run back to back. The first press says no, the second says yes, and the
        // next one says no again, so a yes resets the check.
        assertFalse(manager.canExit());
        assertTrue(manager.canExit());
        assertFalse(manager.canExit());
    }
}
