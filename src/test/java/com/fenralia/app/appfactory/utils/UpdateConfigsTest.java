/*
 * Robolectric tests of UpdateConfigs. They cover the version comparison, the update dialogs at
 * start-up for an ordinary and a forced update, and the path from the dialog through
 * UpdateDownloadService to the installer. launchWith stubs both config endpoints on a local
 * backend, grants the start-up permissions, launches HomeActivity and agrees to the privacy
 * dialog. tearDown stops the backend only when a test started one.
 */
package com.fenralia.app.appfactory.utils;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenralia.app.model.interfaces.PermissionUtil;
import com.fenralia.app.reslib.R;
import com.ralrevo.app.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.LocalBackend.idleUntil;

@RunWith(RobolectricTestRunner.class)
public class UpdateConfigsTest {
    LocalBackend backend;

    @After
    public void tearDown() throws Exception {
        if (backend != null) {
            backend.shutdown();
        }
    }

    /** The installed version is the manifest's 1.2.28; parts compare as numbers. */
    @Test
    public void versionCompare() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).create().get();
        UpdateConfigs configs = new UpdateConfigs(activity);
        // Parts compare as numbers: 1.2.29 wins on the last part (29 > 28), and 1.10 wins on the
        // second part because 10 > 2, where a text comparison would put "1.10" before "1.2".
        assertTrue(configs.isNeedUpdate("1.2.29"));
        assertTrue(configs.isNeedUpdate("1.10"));
        assertTrue(configs.isNeedUpdate("1.2.28.1"));
        assertTrue(configs.isNeedUpdate("2"));
        assertFalse(configs.isNeedUpdate("1.2.28"));
        assertFalse(configs.isNeedUpdate("1.2.3"));
        // "1.2" equals the installed version on the parts it has and is shorter, so it is not
        // newer; the empty and non-numeric strings below don't ask for an update either.
        assertFalse(configs.isNeedUpdate("1.2"));
        assertFalse(configs.isNeedUpdate(""));
        assertFalse(configs.isNeedUpdate("1.x"));
    }

    HomeActivity launchWith(String data) throws Exception {
        // The permissions are granted up front, so no permission request interrupts the start-up
        // flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtil.INSTANCE.getSplashNormalPermissions());
        backend = new LocalBackend().start();
        backend.route("/api/app/config", "{\"state\":true,\"data\":{" + data + "}}");
        backend.route("/api/app/other_config", "{\"state\":false}");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // Agrees to the privacy dialog the launch shows, before the test waits for the update
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_privacy_agree).performClick();
        return activity;
    }

    @Test
    public void newerVersionOffersUpdateAndContinueGoesHome() throws Exception {
        HomeActivity activity = launchWith("\"android_update_version\":\"9.0\",\"android_update_message\":\"修复问题\"");
        assertTrue(idleUntil(() -> activity.findViewById(R.id.tx_makesure) != null));
        assertEquals("发现新版本", ((TextView) activity.findViewById(R.id.t1)).getText().toString());
        assertEquals("修复问题", ((TextView) activity.findViewById(R.id.t2)).getText().toString());
        // Nothing starts while the optional update dialog shows; only its cancel button moves on
        // to the AppHome21Style home.
        assertNull(shadowOf(activity).peekNextStartedActivity());

        activity.findViewById(R.id.tx_cancel).performClick();
        assertTrue(idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals("com.fenralia.app.nav2.AppHome21Style",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forcedUpdateBlocksTheWay() throws Exception {
        HomeActivity activity = launchWith("\"is_force\":1,\"update_url\":\"http://127.0.0.1/app.apk\"");
        assertTrue(idleUntil(() -> activity.findViewById(R.id.tx_makesure) != null));
        // is_force 1 brings the too-old title, the 升级 button and the visible LinearLayout, and no
        // next activity is started, so the app stays on this dialog.
        assertEquals("您的版本过低，请更新后使用", ((TextView) activity.findViewById(R.id.t1)).getText().toString());
        assertEquals("升级", ((TextView) activity.findViewById(R.id.tx_makesure)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.LinearLayout).getVisibility());
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void updateDialogDownloadsThroughTheService() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).create().get();
        backend = new LocalBackend().start();
        backend.route("/app.apk", new okhttp3.mockwebserver.MockResponse().setBody("apk-bytes"));
        org.json.JSONObject data = new org.json.JSONObject().put("android_update_version", "9.0")
                .put("android_update_url", backend.url("/app.apk"));
        // The config is loaded directly rather than through the backend, so updateInfo sees
        // version 9.0 and the apk url.
        com.fenralia.app.reslib.enums.AppFactoryGlobalConfig.initServerConfig(data, false, activity);

        new UpdateConfigs(activity).updateInfo(activity);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The positive button doesn't download anything itself; it starts UpdateDownloadService
        // with the apk url in the "url" extra.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(backend.url("/app.apk"), download.getStringExtra("url"));

        // The service is built from that intent with start id 1; with no isWifi extra, it takes
        // the install path after the download.
        org.robolectric.Robolectric.buildService(com.fenralia.app.assembly.service.UpdateDownloadService.class, download)
                .create().startCommand(0, 1);
        assertTrue(idleUntil(() -> com.fenralia.app.assembly.service.UpdateDownloadService.getLastDownload() != null));
        assertEquals("apk-bytes", new String(java.nio.file.Files.readAllBytes(
                com.fenralia.app.assembly.service.UpdateDownloadService.getLastDownload().toPath())));
        // the installer opens with the apk through the app's file provider
        assertTrue(idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A content scheme shows that the FileProvider branch ran, and the grant flag lets the
        // installer read the apk.
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading the uri through the content resolver checks that the provider serves the
        // downloaded file.
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install.getData())) {
            assertEquals("apk-bytes", new java.util.Scanner(in).nextLine());
        }
    }
}
