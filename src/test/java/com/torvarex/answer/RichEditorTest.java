/*
 * Drives the rich-text question and answer editor under Robolectric. A local backend serves image
 * uploads, a video upload servlet, transcoding and the submit endpoints. Each test types or picks
 * media, waits for upload callbacks to settle, and then reads either the editor's HTML or the
 * request that submit sent. Media come in through pick, which opens the media panel, checks that
 * the picture selector was launched and returns a real PNG as the picker's result. setUp grants
 * storage permissions and registers a created SimpleUploadService as the binding for its
 * component. until and take both pump the main looper while waiting, so queued callbacks run
 * between checks.
 */
package com.torvarex.answer;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;

import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;
import com.google.android.answer.R;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.torvarex.answer.activity.RichEditorActivity;
import com.torvarex.answer.appfactory.SimpleUploadService;
import com.torvarex.richeditor.EditorView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import stubs.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.LocalBackend.field;

@RunWith(RobolectricTestRunner.class)
public class RichEditorTest {
    static final String IMAGE_OK = "{\"success\":true,\"data\":{\"filePaths\":[\"http://img.example/1.jpg\"],\"widthAndHeight\":[{\"width\":\"10\",\"height\":\"20\"}]}}";
    LocalBackend backend;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new LocalBackend().start();
        // Pointing the vms base at the backend's /vms/ prefix lands the video upload on
        // /vms/servlet/BlUploadServlet here.
        AppFactoryGlobalConfig.getAppServerConfigInfo(app).vms = backend.url("/vms/");
        UserInfo.saveUserInfo(app, new JSONObject("{\"userid\":\"u1\",\"nickname\":\"小王\",\"avatar\":\"a.png\"}"));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registering this created instance's binder for the service component means a bindService
        // from the editor receives it.
        SimpleUploadService service = Robolectric.buildService(SimpleUploadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SimpleUploadService.class), service.onBind(null));
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    /** Runs the main looper, its delayed tasks too, until the condition holds. */
    static boolean until(java.util.function.BooleanSupplier condition) {
        return LocalBackend.idleUntil(() -> {
            // Advancing the looper clock by 200 ms on each attempt lets posted-delayed work run,
            // which plain idling would leave queued.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }

    /** The next request to the path that the app sends, running the main looper meanwhile. */
    RecordedRequest take(String path) throws InterruptedException {
        // Requests to other paths are consumed and dropped. It returns null after five seconds,
        // and the caller's dereference then fails the test.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            RecordedRequest r = backend.server.takeRequest(50, TimeUnit.MILLISECONDS);
            if (r != null && r.getRequestUrl().encodedPath().equals(path)) return r;
        }
        return null;
    }

    static EditorView editor(Activity a) {
        return a.findViewById(R.id.mEditorView);
    }

    /** The editor's media panel item, then the picker's answer with the file. */
    File pick(Activity a, int item, String name) throws Exception {
        // Writes a real 20 by 10 PNG so the file exists and decodes. The name only sets the file
        // name, so the video tests pass PNG bytes as v.mp4.
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The media items sit in a collapsed panel that must be opened first.
        a.findViewById(R.id.format_bar_button_media_collapsed).performClick();
        a.findViewById(item).performClick();
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals(PictureSelectorActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        // The picked entry always carries mime type image/png, whichever item opened the picker.
        picked.add(new LocalMedia(file.getPath(), "image/png", 1));
        // Answers the started picker intent with RESULT_OK and the selection list under
        // PictureSelectorActivity.EXTRA_RESULT.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(PictureSelectorActivity.EXTRA_RESULT, picked));
        return file;
    }

    @Test
    public void askAQuestionWithBoldTextAndAnUploadedPicture() throws Exception {
        backend.route("/api/politics/uploadImages", IMAGE_OK);
        backend.route("/api/answer/add_question", "{\"state\":true}");
        RichEditorActivity a = Robolectric.buildActivity(RichEditorActivity.class, new Intent(app, RichEditorActivity.class)).setup().get();
        ((EditText) a.findViewById(R.id.text_title)).setText("两会有哪些看点？");
        EditText body = editor(a).getEditText();
        body.requestFocus();
        // Selecting the first two characters before tapping bold wraps exactly "两会" in b tags.
        body.setText("两会 重点");
        body.setSelection(0, 2);
        a.findViewById(R.id.format_bar_button_bold).performClick();
        // Moving the caret to the end places the image after the text.
        body.setSelection(body.length());
        pick(a, R.id.addImageView, "p.png");
        RecordedRequest upload = take("/api/politics/uploadImages");
        assertEquals("YOUR_TENANT_ID", upload.getHeader("tenantId"));
        assertTrue(until(() -> editor(a).getHtmlString().contains("http://img.example/1.jpg")));
        String html = editor(a).getHtmlString();
        // The image follows the text directly and carries data-w from the upload's width of 10.
        assertTrue(html, html.startsWith("<b>两会</b> 重点<img") && html.contains("data-w=\"10\""));
        // Once the upload has finished, the HTML holds no taskid, upload_status or adv markers.
        assertFalse(html, html.contains("taskid") || html.contains("upload_status") || html.contains("adv"));

        a.findViewById(R.id.submit).performClick();
        RecordedRequest sent = take("/api/answer/add_question");
        assertEquals("两会有哪些看点？", field(sent, "title"));
        // The content field holds the HTML entity-escaped, so a bold tag arrives as &lt;b&gt;.
        assertTrue(field(sent, "content").contains("&lt;b&gt;两会&lt;/b&gt;"));
        // Success finishes the editor and shows the "添加成功" toast.
        assertTrue(until(a::isFinishing));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedUploadIsRetriedByATapAndTheAnswerWaitsForIt() throws Exception {
        // A 500 delayed by 300 ms keeps the upload in flight when submit is tapped.
        backend.route("/api/politics/uploadImages", new MockResponse().setResponseCode(500).setHeadersDelay(300, TimeUnit.MILLISECONDS));
        RichEditorActivity a = Robolectric.buildActivity(RichEditorActivity.class, new Intent(app, RichEditorActivity.class)
                .putExtra("interaction_id", 5).putExtra("questionTitle", "两会有哪些看点？")).setup().get();
        // With a questionTitle extra, the title appears in text_title_tv.
        assertEquals("两会有哪些看点？", ((android.widget.TextView) a.findViewById(R.id.text_title_tv)).getText().toString());
        pick(a, R.id.addImageView, "p.png");
        a.findViewById(R.id.submit).performClick();
        // Submitting while media is still uploading is refused with a toast.
        assertEquals("素材还未上传完成", ShadowToast.getTextOfLatestToast());
        assertTrue(until(() -> !editor(a).hasMediaUploading()));
        // After the failure the upload is no longer pending, but it is not complete either.
        assertFalse(editor(a).isMediaUpLoadCompleted());

        // Rerouting before the retry makes the second attempt succeed.
        backend.route("/api/politics/uploadImages", IMAGE_OK);
        Spanned text = editor(a).getEditText().getText();
        // The failed image leaves a ClickableSpan in the text. Clicking the first one restarts its
        // upload at once, as the next check shows.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(editor(a).getEditText());
        assertTrue(editor(a).hasMediaUploading());
        assertTrue(until(() -> editor(a).isMediaUpLoadCompleted()));
        assertTrue(editor(a).getHtmlString().contains("src=\"http://img.example/1.jpg\""));
    }

    @Test
    public void aVideoGoesToTheUploadServletThenTranscodeAndARefusedAnswerSaysSo() throws Exception {
        // The servlet replies with the stored video URL, which the transcode request must carry as
        // videoUrl.
        backend.route("/vms/servlet/BlUploadServlet", "{\"state\":\"true\",\"data\":[{\"url\":\"http://v.example/1.mp4\"}]}");
        // Transcoding returns id 9 and a frame URL, which the video tag uses as its id and poster.
        backend.route("/api/video/videoTranscode", "{\"success\":true,\"data\":[{\"id\":\"9\",\"videoFramUrl\":\"http://v.example/1.jpg\"}]}");
        // state false makes the answer submit a refusal.
        backend.route("/api/answer/add_answer", "{\"state\":false}");
        RichEditorActivity a = Robolectric.buildActivity(RichEditorActivity.class, new Intent(app, RichEditorActivity.class)
                .putExtra("interaction_id", 5)).setup().get();
        pick(a, R.id.addVideoView, "v.mp4");
        // The servlet request names the tenant in a TenantID query parameter.
        assertEquals("YOUR_TENANT_ID", take("/vms/servlet/BlUploadServlet").getRequestUrl().queryParameter("TenantID"));
        assertEquals("http://v.example/1.mp4", take("/api/video/videoTranscode").getRequestUrl().queryParameter("videoUrl"));
        assertTrue(until(() -> editor(a).isMediaUpLoadCompleted()));
        String html = editor(a).getHtmlString();
        assertTrue(html, html.contains("<video") && html.contains("poster=\"http://v.example/1.jpg\"") && html.contains("id=\"9\""));

        a.findViewById(R.id.submit).performClick();
        RecordedRequest sent = take("/api/answer/add_answer");
        assertEquals("5", field(sent, "interaction_id"));
        assertTrue(until(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast())));
        // A refused answer keeps the editor open.
        assertFalse(a.isFinishing());
    }

    @Test
    public void aGuestIsSentToLoginAndNothingIsPosted() throws Exception {
        // An empty user record means no one is signed in.
        UserInfo.saveUserInfo(app, new JSONObject("{}"));
        RichEditorActivity a = Robolectric.buildActivity(RichEditorActivity.class, new Intent(app, RichEditorActivity.class)).setup().get();
        ((EditText) a.findViewById(R.id.text_title)).setText("问题");
        a.findViewById(R.id.submit).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals("com.fenralia.app.appfactory.activity.sign.LoginByPasswordActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // No request of any path reaches the backend within a second, so the guest's submit posted
        // nothing.
        assertNull(backend.server.takeRequest(1, TimeUnit.SECONDS));
    }

    @Test
    public void theSourceViewEditsTheHtmlAndAVideoThatFailsTranscodeIsLeftOut() throws Exception {
        backend.route("/vms/servlet/BlUploadServlet", "{\"state\":\"true\",\"data\":[{\"url\":\"http://v.example/1.mp4\"}]}");
        // A transcode reply with success false makes the video fail.
        backend.route("/api/video/videoTranscode", "{\"success\":false}");
        RichEditorActivity a = Robolectric.buildActivity(RichEditorActivity.class, new Intent(app, RichEditorActivity.class)
                .putExtra("interaction_id", 5)).setup().get();
        editor(a).getEditText().setText("答");
        // The html button switches to a source EditText that shows the editor's current HTML. The
        // second tap parses the edited source back into the editor.
        a.findViewById(R.id.format_bar_button_html).performClick();
        EditText source = a.findViewById(R.id.source);
        assertEquals("答", source.getText().toString());
        source.setText("<p style=\"text-align:center\">答<i>案</i>好</p><b>B</b> C");
        a.findViewById(R.id.format_bar_button_html).performClick();
        // The round trip keeps the paragraph's alignment style, the italics and the bold exactly.
        assertEquals("<p style=\"text-align:center\">答<i>案</i>好</p><b>B</b> C", editor(a).getHtmlString());

        // Putting the caret at the end makes the video land after the text.
        editor(a).getEditText().setSelection(editor(a).getEditText().length());
        pick(a, R.id.addVideoView, "v.mp4");
        assertTrue(until(() -> !editor(a).hasMediaUploading()));
        assertFalse(editor(a).isMediaUpLoadCompleted());
        // The video that failed transcoding is left out of the HTML.
        assertFalse(editor(a).getHtmlString().contains("<video"));
    }
}
