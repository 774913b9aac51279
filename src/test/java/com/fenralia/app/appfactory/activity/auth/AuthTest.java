/*
 * Tests the author certification form, its tag picker and the media picker helper against a local
 * backend. setUp serves two tags and creates two empty pictures and one video in the public
 * pictures folder, and the pickers list these by name. The helpers store a user with a given
 * status, build the intent the hub uses for the person form, type into fields, and drive a picker
 * the caller started. The tests cover the order of checks and the upload, an empty tag list, a
 * read-only submitted form, and the permission and count limits of media picking.
 */
package com.fenralia.app.appfactory.activity.auth;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.newsmodule.utils.PictureAndVideoSelectUtils;
import com.fenralia.app.reslib.model.SpiderAuthTypeData;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;
import stubs.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.LocalBackend.idleUntil;

@RunWith(RobolectricTestRunner.class)
public class AuthTest {
    LocalBackend backend;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new LocalBackend().start();
        backend.route("/api/spider/tags", "{\"state\":true,\"data\":[{\"authorTagId\":\"t1\",\"authorTagName\":\"时政\"},"
                + "{\"authorTagId\":\"t2\",\"authorTagName\":\"民生\"}]}");
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // The files are empty; only their names and extensions matter, for the picker's order and
        // for the uploaded file names.
        for (String name : new String[]{"back.jpg", "front.jpg", "clip.mp4"}) new File(pictures, name).createNewFile();
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    /**
     * The status goes straight into the stored user JSON. The tests pair 1 with an editable form
     * and 2 with a read-only one.
     */
    void login(int status) {
        app.getSharedPreferences("userinfo", 0).edit().putString("user", "{\"userid\":\"u1\",\"token\":\"t1\",\"access_token\":\"at1\","
                + "\"spider_userid\":\"s1\",\"nickname\":\"小悦\",\"status\":" + status + "}").commit();
    }

    /** As the certification hub opens the person form. */
    static Intent personForm(boolean canEdit) {
        SpiderAuthTypeData.Person person = new SpiderAuthTypeData.Person();
        person.authorTypeId = "p1";
        return new Intent(RuntimeEnvironment.getApplication(), AuthActivity.class).putExtra("isPerson", true)
                .putExtra("person", person).putExtra("canEdit", canEdit);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Picks the picker's rows (by name order of its list) and hands the result back to the caller. */
    static Intent pick(Activity caller, int... rows) {
        // Takes the next activity the caller started for a result, so each call uses up one
        // started picker.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, started.intent).setup().get();
        ListView list = picker.findViewById(android.R.id.list);
        // Rows follow name order. With all three files listed, row 0 is back.jpg and row 1 is
        // clip.mp4; with pictures only, row 1 is front.jpg.
        for (int row : rows) list.performItemClick(null, row, row);
        picker.findViewById(android.R.id.button1).performClick();
        // Delivers the picker's result code and intent to the caller, as if the picker had
        // finished.
        shadowOf(caller).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return shadowOf(picker).getResultIntent();
    }

    static String names(ListView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) s.append(list.getAdapter().getItem(i)).append(' ');
        return s.toString().trim();
    }

    @Test
    public void personFormIsCheckedAndSentWithItsIdPhotos() throws Exception {
        login(1);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AuthActivity a = Robolectric.buildActivity(AuthActivity.class, personForm(true)).setup().get();
        // An empty form stops first at the tag check.
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择标签", ShadowToast.getTextOfLatestToast());

        assertTrue(idleUntil(() -> a.getAuthViewModel().getTags().getValue() != null));
        a.findViewById(R.id.tv_tag).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((NumberPicker) wheel.findViewById(android.R.id.input)).setValue(1);
        wheel.findViewById(android.R.id.button1).performClick();
        assertEquals("民生", ((TextView) a.findViewById(R.id.tv_tag)).getText().toString());

        type(a, R.id.ed_introduction, "本地民生");
        // The counter shows typed characters over a limit of 100, so four characters give 4/100.
        assertEquals("4/100", ((TextView) a.findViewById(R.id.tv_introduction_number)).getText().toString());
        type(a, R.id.ed_description, "关注身边事");
        type(a, R.id.ed_operator_name, "王悦");
        type(a, R.id.ed_identification_number, "110105194912310021");
        type(a, R.id.ed_phone_number, "13800138000");
        type(a, R.id.ed_email, "wy@example");
        a.findViewById(R.id.tv_submit).performClick();
        // The first ID number is rejected and the one ending in X is accepted. Each correction
        // moves the stop to the next field, which shows the order of checks: ID number, then
        // e-mail, then front photo.
        assertEquals("请输入运营者身份证号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.ed_identification_number, "11010519491231002X");
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入邮箱", ShadowToast.getTextOfLatestToast());
        type(a, R.id.ed_email, "wy@example.com");
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选身份证正面照", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.img_card_zheng).performClick();
        // The front photo takes row 1 and the back photo row 0 of the picture-only list, so
        // front.jpg and back.jpg land on the matching sides.
        pick(a, 1);
        a.findViewById(R.id.img_card_fang).performClick();
        pick(a, 0);
        assertTrue(a.getSfzFacePath().endsWith("front.jpg"));
        assertTrue(a.getSfzFangPath().endsWith("back.jpg"));

        backend.route("/api/spider/join", "{\"state\":false,\"error\":{\"description\":\"身份证号已被使用\"}}");
        a.findViewById(R.id.tv_submit).performClick();
        // While the request is in flight, submit is not clickable. An error reply toasts its
        // description and makes submit clickable again.
        assertFalse(a.findViewById(R.id.tv_submit).isClickable());
        assertTrue(idleUntil(() -> "身份证号已被使用".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(a.findViewById(R.id.tv_submit).isClickable());
        backend.route("/api/spider/join", "{\"state\":true}");
        a.findViewById(R.id.tv_submit).performClick();
        assertTrue(idleUntil(a::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        RecordedRequest sent = null;
        // Reads every recorded request, waiting up to a second for each, and keeps the last join
        // request, which is the successful one.
        for (RecordedRequest r; (r = backend.server.takeRequest(1, TimeUnit.SECONDS)) != null; ) {
            if (r.getPath().startsWith("/api/spider/join")) sent = r;
        }
        assertEquals("s1", sent.getRequestUrl().queryParameter("spider_userid"));
        String body = sent.getBody().readUtf8();
        // The multipart body must carry the type and tag ids, the accepted ID number, and both
        // photos under their field names with the picked file names.
        for (String part : new String[]{"name=\"author_typeid\"", "p1", "name=\"author_tagid\"", "t2", "11010519491231002X",
                "name=\"idcard_positive\"; filename=\"front.jpg\"", "name=\"idcard_other_side\"; filename=\"back.jpg\""}) {
            assertTrue(part, body.contains(part));
        }
    }

    @Test
    public void anEmptyTagListOpensAnEmptyPicker() throws Exception {
        login(1);
        // Replaces the tag route from setUp before the form is built, so the form loads an empty
        // list.
        backend.route("/api/spider/tags", "{\"state\":true,\"data\":[]}");
        AuthActivity a = Robolectric.buildActivity(AuthActivity.class, personForm(true)).setup().get();
        assertTrue(idleUntil(() -> a.getAuthViewModel().getTags().getValue() != null));
        a.findViewById(R.id.tv_tag).performClick();
        // With no tags the picker still opens, and the tag text stays empty because nothing was
        // chosen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", ((TextView) a.findViewById(R.id.tv_tag)).getText().toString());
    }

    @Test
    public void submittedFormIsPrefilledAndReadOnly() throws Exception {
        login(2);
        // With status 2 the form is prefilled from the saved info. The tag id t2 shows as its
        // name, so the tag list has to load as well.
        backend.route("/api/spider/self_media_info", "{\"state\":true,\"data\":{\"meta\":{\"description\":\"本地民生\","
                + "\"attribute\":{\"authorTagId\":\"t2\",\"realName\":\"王*\",\"depiction\":\"关注身边事\"}}}}");
        AuthActivity a = Robolectric.buildActivity(AuthActivity.class, personForm(false)).setup().get();
        assertTrue(idleUntil(() -> "民生".equals(((TextView) a.findViewById(R.id.tv_tag)).getText().toString())));
        assertEquals("本地民生", ((TextView) a.findViewById(R.id.ed_introduction)).getText().toString());
        assertEquals("王*", ((TextView) a.findViewById(R.id.ed_operator_name)).getText().toString());
        // The first request the backend received carries the stored access token.
        assertEquals("at1", backend.server.takeRequest().getRequestUrl().queryParameter("access_token"));
        assertFalse(a.findViewById(R.id.tv_submit).isClickable());
        assertFalse(a.findViewById(R.id.img_card_zheng).isClickable());
        assertFalse(a.findViewById(R.id.ed_email).isFocusable());
    }

    @Test
    public void mediaPickingAsksFirstThenCapsAtMaxWithOneVideo() throws Exception {
        // The helper gets 3, the count at which it later shows the limit toast.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PictureAndVideoSelectUtils picks = new PictureAndVideoSelectUtils(host, 3);
        picks.checkPermission(0, host);
        // Without camera and audio permissions, asking for media starts the permission request
        // first.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(host).getNextStartedActivityForResult().intent.getAction());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        picks.checkPermission(0, host);
        // With the permissions granted, mode 0 starts the picker with request code 0.
        assertEquals(0, shadowOf(host).peekNextStartedActivityForResult().requestCode);
        // Rows 0 and 1 of the mixed list give one picture and one video. Each goes into its own
        // list and into the total list, where the video is second.
        assertTrue(picks.onActivityResult(0, Activity.RESULT_OK, pick(host, 0, 1)));
        assertEquals(1, picks.getImageList().size());
        assertEquals(1, picks.getVideoList().size());
        assertTrue(picks.getTotalList().get(1).localMedia.getPath().endsWith(".mp4"));
        picks.checkPermission(0, host); // with a video held, the mixed result is still split by type
        assertEquals(0, shadowOf(host).getNextStartedActivityForResult().requestCode);

        // Asking with mode 2 while a video is held shows the one-video toast.
        picks.checkPermission(2, host);
        assertEquals("最多只能选择一个视频", ShadowToast.getTextOfLatestToast());
        picks.checkPermission(1, host);
        ShadowActivity.IntentForResult images = shadowOf(host).peekNextStartedActivityForResult();
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, images.intent).setup().get();
        // Mode 1 lists only pictures, so the video is missing from its rows.
        assertEquals("back.jpg front.jpg", names(picker.findViewById(android.R.id.list)));
        picks.onActivityResult(images.requestCode, Activity.RESULT_OK, pick(host, 0, 1));
        // Two more pictures bring the total to 3, the helper's cap, so the next request only shows
        // the limit toast.
        assertEquals(3, picks.getTotalList().size());
        picks.checkPermission(1, host);
        assertEquals("已达到可选数量上限", ShadowToast.getTextOfLatestToast());
    }
}
