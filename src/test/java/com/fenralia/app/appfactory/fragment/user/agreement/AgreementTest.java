/*
 * Checks that the agreement fragments fetch their HTML from the local backend and pass it to the
 * WebView, and that a failed fetch shows the network error text. show hosts a fragment in a plain
 * AppCompatActivity and commits it at once. web returns the shadow of the agreement WebView, which
 * records the last loadDataWithBaseURL call. As the tests route it, getInstance(0) reads
 * /api/user/declared and getInstance(1) reads /api/user/privacy_policy.
 */
package com.fenralia.app.appfactory.fragment.user.agreement;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.fenralia.app.appfactory.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import okhttp3.mockwebserver.MockResponse;
import stubs.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.LocalBackend.idleUntil;

@RunWith(RobolectricTestRunner.class)
public class AgreementTest {
    LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new LocalBackend().start();
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    static AppCompatActivity show(Fragment page) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow makes the fragment's views exist as soon as show returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return host;
    }

    static ShadowWebView web(AppCompatActivity host) {
        return shadowOf((WebView) host.findViewById(R.id.wb_user_agreement_content));
    }

    @Test
    public void statementAndPrivacyPolicyShowAsHtml() {
        backend.route("/api/user/declared", "{\"state\":true,\"data\":{\"statement\":\"<p>用户声明</p>\"}}");
        // The privacy text sits under data.meta.privacy, while the statement sits directly under
        // data.
        backend.route("/api/user/privacy_policy", "{\"state\":true,\"data\":{\"meta\":{\"privacy\":\"<p>隐私政策</p>\"}}}");
        AppCompatActivity start = show(StartUserAgreementFragment.getInstance(0));
        // Nothing has been loaded into the WebView until the response is handled, so the check
        // waits for a non-null last load.
        assertTrue(idleUntil(() -> web(start).getLastLoadDataWithBaseURL() != null));
        assertEquals("<p>用户声明</p>", web(start).getLastLoadDataWithBaseURL().data);

        AppCompatActivity host = show(UserAgreementFragment.getInstance(1));
        View state = host.findViewById(R.id.loadingLayout);
        // loadingLayout shows right after the commit and is hidden once the privacy response is
        // handled.
        assertEquals(View.VISIBLE, state.getVisibility());
        assertTrue(idleUntil(() -> state.getVisibility() == View.GONE));
        assertEquals("<p>隐私政策</p>", web(host).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void failedRequestShowsTheNetworkState() {
        // The declared route fails with 500, so UserAgreementFragment.getInstance(0) should fall
        // back to the network state view.
        backend.route("/api/user/declared", new MockResponse().setResponseCode(500));
        AppCompatActivity host = show(UserAgreementFragment.getInstance(0));
        TextView text = host.findViewById(R.id.state_text);
        assertTrue(idleUntil(() -> "网络不给力，请稍后重试".equals(text.getText().toString())));
    }
}
