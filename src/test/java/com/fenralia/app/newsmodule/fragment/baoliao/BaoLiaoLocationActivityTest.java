/*
 * Robolectric tests of the location picker screen, whose behaviour depends on whether the location
 * providers are on and whether fine location is granted. Before any activity is built, setUp
 * initialises MMKV for the application. locationOn switches the GPS and network providers together
 * through the shadow LocationManager. The tests then build the activity and check the title bar,
 * the search mask, the loading state and the dialogs that send the user to system settings.
 */
package com.fenralia.app.newsmodule.fragment.baoliao;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoLocationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaoLiaoLocationActivityTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // MMKV must be initialised before it is used, and each test runs with a fresh application,
        // so it is initialised here before each test.
        com.tencent.mmkv.MMKV.initialize(app);
    }

    /**
     * Both providers are set to the same value, so the screen sees location as either fully on or
     * fully off.
     */
    void locationOn(boolean on) {
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    @Test
    public void withLocationAndPermissionTheSearchOpensAndConfirmCloses() {
        locationOn(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With providers on and the permission granted, setup builds the title bar with the title
        // 位置 and the 确认 text on its right.
        BaoLiaoLocationActivity activity = Robolectric.buildActivity(BaoLiaoLocationActivity.class).setup().get();
        assertEquals("位置", ((TextView) activity.findViewById(R.id.base_title)).getText().toString());
        TextView confirm = activity.findViewById(R.id.top_more_text);
        assertEquals("确认", confirm.getText().toString());

        // Tapping the search box shows the mask. Cancel hides it again and clears the query that
        // was typed, as the checks after setText show.
        activity.findViewById(R.id.linear_search_box).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_mask_view).getVisibility());
        ((TextView) activity.findViewById(R.id.searchText)).setText("广场");
        activity.findViewById(R.id.cancel).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.search_mask_view).getVisibility());
        assertEquals("", ((TextView) activity.findViewById(R.id.searchText)).getText().toString());

        confirm.performClick();
        // Confirm finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aKnownLocationEndsTheLoading() {
        locationOn(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The known location is set in a static field, so the finally block resets it to null to
        // keep it from leaking into other tests.
        com.fenralia.app.reslib.enums.AppFactoryGlobalConfig.location = new android.location.Location("gps");
        try {
            BaoLiaoLocationActivity activity = Robolectric.buildActivity(BaoLiaoLocationActivity.class).setup().get();
            TextView state = activity.findViewById(R.id.state_text);
            assertEquals("暂无内容", state.getText().toString());
            // Both before and after the tap, loading ends in the empty state 暂无内容.
            activity.findViewById(R.id.mLoadingView).performClick(); // a tap on the state view asks again
            assertEquals("暂无内容", state.getText().toString());
        } finally {
            com.fenralia.app.reslib.enums.AppFactoryGlobalConfig.location = null;
        }
    }

    @Test
    public void locationOffOrPermissionDeniedAsksForTheSettings() {
        locationOn(false);
        BaoLiaoLocationActivity off = Robolectric.buildActivity(BaoLiaoLocationActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // With providers off, setup shows an alert. Its positive button starts the location source
        // settings for a result, which is read after the main looper is drained.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(off).getNextStartedActivityForResult().intent.getAction());

        locationOn(true);
        org.robolectric.android.controller.ActivityController<BaoLiaoLocationActivity> controller =
                Robolectric.buildActivity(BaoLiaoLocationActivity.class).setup();
        BaoLiaoLocationActivity denied = controller.get();
        assertEquals("", ((TextView) denied.findViewById(R.id.top_more_text)).getText().toString()); // not built without the permission
        // Calls the permission callback directly with request code 12359 and a denial, as if the
        // user had refused the permission.
        denied.onRequestPermissionsResult(12359, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // In this case the positive button opens the app's own details settings, started without a
        // result, unlike the provider case.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(denied).getNextStartedActivity().getAction());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).dismiss();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // After the grant, pausing and resuming lets the activity build the 确认 text it left empty
        // while the permission was missing.
        controller.pause().resume(); // back from the settings with the permission
        assertEquals("确认", ((TextView) denied.findViewById(R.id.top_more_text)).getText().toString());
    }
}
