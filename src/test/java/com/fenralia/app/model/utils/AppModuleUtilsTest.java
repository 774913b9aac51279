/*
 * Checks that NavigateActivity shows a plain CatalogPageFragment for a navigate of category "7".
 * It does so both when the activity receives the Navigate itself and when it receives the
 * CatalogItem that AppModuleUtils.getNavigateArgs builds from it. shown() launches the activity,
 * asserts that its first fragment is a CatalogPageFragment and returns the page title text.
 */
package com.fenralia.app.model.utils;

import android.content.Intent;
import android.widget.TextView;

import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.nav2.fragment.CatalogPageFragment;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.NavigateActivity;
import com.fenralia.app.reslib.enums.Navigate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppModuleUtilsTest {

    static String shown(Intent intent) {
        // setup() drives the activity through create, start and resume, so the fragment is
        // attached and its view inflated before the title lookup.
        NavigateActivity activity = Robolectric.buildActivity(NavigateActivity.class, intent).setup().get();
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof CatalogPageFragment);
        return ((TextView) activity.findViewById(R.id.catalog_page_title)).getText().toString();
    }

    @Test
    public void pageTypesWithoutTheirPagesGetThePlainPage() {
        Navigate navigate = new Navigate();
        navigate.id = "30";
        navigate.name = "直播";
        navigate.category = "7";
        // A navigate whose parent navigate is itself.
        navigate.navigate = navigate;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigateActivity.class);
        // Each launch copies the base intent, so the second launch carries only "catalog" and not
        // the "navigate" extra from the first.
        assertEquals("直播", shown(new Intent(intent).putExtra("navigate", navigate)));

        CatalogItem catalog = AppModuleUtils.getNavigateArgs(navigate);
        // Renamed after conversion: the expected title changes from "直播" to "电视", which shows the
        // page title comes from the CatalogItem's catname.
        catalog.catname = "电视";
        assertEquals("7", catalog.catalog_type);
        assertEquals("电视", shown(new Intent(intent).putExtra("catalog", catalog)));
    }
}
