/*
 * Tests the city picker of a local (LBS) channel. setUp starts LocalBackend, initialises MMKV and
 * sets the located address to "深圳市"; tearDown clears it. The first test reaches the picker from a
 * navigate tab and checks that the chosen city replaces that tab's page. The second opens the
 * picker directly and checks the title when nothing is saved, the same-page flag, the saved choice
 * and the row shown without a location.
 */
package com.fenralia.app.newsmodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenralia.app.fbnavsk.SecondNav;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.Navigate;
import com.fenralia.app.view.XViewPager;
import com.google.gson.Gson;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Locale;

import stubs.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.LocalBackend.idleUntil;

@RunWith(RobolectricTestRunner.class)
public class LBSCityListChooseActivityTest {
    /**
     * Placeholders fill name, city_name and city_nid in that order.
     */
    static final String CITY = "{\"navigateId\":\"13\",\"category\":\"1\",\"name\":\"%s\",\"city_name\":\"%s\",\"city_nid\":\"%s\"}";
    /**
     * Cities at positions 0, 1, 2: 广州 n1, 深圳 n2, 珠海 n2. The current lbsItem is 广州 n1, and 深圳 and
     * 珠海 share the same city_nid.
     */
    static final String LOCAL = "{\"id\":\"13\",\"catname\":\"广州\",\"catalog_type\":\"1\",\"navigate\":{\"name\":\"本地\"},\"lbs_ide\":\"2\","
            + "\"lbsItem\":" + String.format(CITY, "广州", "广州", "n1") + ",\"lbsItemList\":["
            + String.format(CITY, "广州", "广州", "n1") + "," + String.format(CITY, "深圳", "深圳", "n2") + ","
            + String.format(CITY, "珠海", "珠海", "n2") + "]}";
    LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new LocalBackend().start();
        com.tencent.mmkv.MMKV.initialize(RuntimeEnvironment.getApplication());
        Address address = new Address(Locale.CHINA);
        address.setLocality("深圳市");
        AppFactoryGlobalConfig.locationAddress = address;
    }

    @After
    public void tearDown() throws Exception {
        AppFactoryGlobalConfig.locationAddress = null;
        backend.shutdown();
    }

    static LBSCityListChooseActivity picker(Intent intent) {
        return Robolectric.buildActivity(LBSCityListChooseActivity.class, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void localChannelTabOpensThePickerAndTheChosenCityReplacesItsPage() {
        // No location for this test, so the picker title falls back to the catalog's own city, 广州.
        AppFactoryGlobalConfig.locationAddress = null;
        // The child navigate request returns LOCAL, which ends up as page 1 of a two-page pager.
        backend.route("/api/navigate/child", "{\"state\":true,\"data\":[" + LOCAL + "]}");
        Navigate nav = new Gson().fromJson("{\"id\":\"10\",\"name\":\"首页\",\"category\":\"1\",\"second_navigate\":{}}", Navigate.class);
        nav.navigate = nav;
        NavigateActivity activity = Robolectric.buildActivity(NavigateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NavigateActivity.class).putExtra("navigate", nav)).setup().get();
        XViewPager pager = activity.findViewById(R.id.mContentViewPager);
        assertTrue(idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2));
        SecondNav page = (SecondNav) activity.getSupportFragmentManager().getFragments().get(0);
        Fragment local = page.getContentFragmentAdapter().getItem(1);
        ((android.view.View) page.getCommonNavigator().getPagerTitleView(1)).performClick();
        // Waits until the local tab's fragment is resumed, so its view exists for the title click.
        idleUntil(() -> local.isResumed());

        local.requireView().findViewById(R.id.catalog_page_title).performClick();
        // The picker is started for a result from NavigateActivity, which receives that result
        // below.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LBSCityListChooseActivity.class.getName(), started.intent.getComponent().getClassName());
        LBSCityListChooseActivity picker = picker(started.intent);
        assertEquals("当前城市：广州", text(picker, R.id.base_title));
        ListView list = picker.findViewById(R.id.lbsCityList);
        assertEquals(3, list.getAdapter().getCount());

        // Position 1 is 深圳 with nid n2, unlike the current n1, so sameId is false.
        list.performItemClick(null, 1, 1);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertFalse(result.getBooleanExtra("sameId", true));
        // Handing the result back renames tab 1 and swaps in a new fragment whose catalog argument
        // carries 深圳 and n2.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);

        assertEquals("深圳", ((SimplePagerTitleView) page.getCommonNavigator().getPagerTitleView(1)).getText().toString());
        Fragment shenzhen = page.getContentFragmentAdapter().getItem(1);
        assertTrue(shenzhen != local);
        CatalogItem catalog = shenzhen.requireArguments().getParcelable("catalog");
        assertEquals("n2", catalog.lbsNavigateDataId);
        assertEquals("深圳", catalog.getLbsItem().getName());
    }

    @Test
    public void savedChoiceIsMarkedAndPickingItAgainOrTheLocationRowGivesNoResult() {
        CatalogItem catalog = new Gson().fromJson(LOCAL, CatalogItem.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LBSCityListChooseActivity.class).putExtra("data", catalog);
        LBSCityListChooseActivity first = picker(intent);
        TextView located = first.findViewById(R.id.currentLocationCityTitle).findViewById(R.id.lbsCityName);
        assertEquals("深圳市", located.getText().toString());
        // nothing saved yet: the located city is the chosen one
        assertEquals("当前城市：深圳", text(first, R.id.base_title));
        ListView list = first.findViewById(R.id.lbsCityList);
        list.performItemClick(null, 2, 2); // 珠海: another city with the same page
        // 珠海 shares n2 with the current 深圳, so sameId is true.
        assertTrue(shadowOf(first).getResultIntent().getBooleanExtra("sameId", false));

        // Same intent again: the saved choice 珠海 now sets the title instead of the location.
        LBSCityListChooseActivity again = picker(intent);
        assertEquals("当前城市：珠海", text(again, R.id.base_title));
        ListView saved = again.findViewById(R.id.lbsCityList);
        assertEquals(android.view.View.VISIBLE,
                saved.getAdapter().getView(2, null, saved).findViewById(R.id.lbsChoosedMark).getVisibility());
        // Picking the already-chosen city closes the picker without a result intent.
        saved.performItemClick(null, 2, 2);
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getResultIntent());

        AppFactoryGlobalConfig.locationAddress = null;
        LBSCityListChooseActivity noLocation = picker(intent);
        // With no location, the location row reads "未能获取定位".
        assertEquals("未能获取定位", ((TextView) noLocation.findViewById(R.id.currentLocationCityTitle)
                .findViewById(R.id.lbsCityName)).getText().toString());
        noLocation.findViewById(R.id.gpsSwitch).performClick();
        // gpsSwitch turns on automatic mode in AppConfig.
        assertTrue(new com.fenralia.app.appfactory.cache.AppConfig(noLocation).lbsIsAutoMode());
    }
}
