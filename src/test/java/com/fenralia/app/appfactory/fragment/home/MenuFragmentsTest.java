/*
 * Checks two home screen pieces under Robolectric. The first is the side menu of the frame "22"
 * home, built from a two-navigate server config and started through the intent HomePageEntrance
 * gives for the app. The second is the language picker fragment, hosted in a bare
 * FragmentActivity. The menu test idles the main looper so the home screen's posted and delayed
 * work runs before the menu is read. The language test checks that the choice is saved in
 * AppConfig, applied to the resources' locale and flagged on the host's intent.
 */
package com.fenralia.app.appfactory.fragment.home;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.appfactory.fragment.home.bird_language.BirdLanguageChooseFragment;
import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.HomePageEntrance;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Locale;

import stubs.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuFragmentsTest {
    /**
     * Only the menu test starts a backend, so tearDown shuts it down only when it was set.
     */
    LocalBackend backend;

    @After
    public void tearDown() throws Exception {
        if (backend != null) {
            backend.shutdown();
        }
    }

    /** The double-menu frame ("22") lists the tabs in its side menu; picking one shows its page. */
    @Test
    public void doubleMenuEntryChoosesThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = new LocalBackend().start();
        MMKV.initialize(app);
        // Two navigates give two menu rows; the first is marked is_home.
        AppFactoryGlobalConfig.initServerConfig(new JSONObject("{\"frame\":\"22\",\"navigates\":["
                + "{\"id\":\"1\",\"name\":\"新闻\",\"category\":\"1\",\"is_home\":1},{\"id\":\"2\",\"name\":\"视频\",\"category\":\"2\"}]}"), false, app);
        AppHome21Style home = Robolectric.buildActivity(AppHome21Style.class, HomePageEntrance.getHomeActivity(app)).setup().get();
        // idleFor runs every task the looper has scheduled within the next two seconds of its
        // clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        ListView menu = home.findViewById(R.id.mLeftMenuList);
        assertEquals(2, menu.getAdapter().getCount());
        // Position 1 picks the second navigate. idle() then runs the posted work, so the tab
        // switch has happened before the tabs are checked.
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout tabs = home.findViewById(R.id.homeTableGuideGroup);
        // The picked menu row shows up as the second tab of homeTableGuideGroup being checked.
        assertTrue(((Checkable) tabs.getChildAt(1)).isChecked());
    }

    @Test
    public void languagePickSavesTheLanguage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be found and clicked on
        // the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BirdLanguageChooseFragment()).commitNow();
        host.findViewById(R.id.app_language_weiyu).performClick();

        // The saved code ug_CN matches the Locale("ug", "CN") that the resources' configuration
        // now lists first.
        assertEquals("ug_CN", new AppConfig(host).getAppLanguage());
        assertEquals(new Locale("ug", "CN"), host.getResources().getConfiguration().getLocales().get(0));
        assertTrue(host.getIntent().getBooleanExtra(BirdLanguageChooseFragment.BirdLanguage, false));
    }
}
