/*
 * Checks that MsgActivity's MagicIndicator offers the tabs "通知" and "互动" in that order, and that
 * clicking a tab title moves the ViewPager to that index. The title views come from the
 * CommonNavigator behind the indicator and are cast to TextView or View to read text and click.
 */
package com.fenralia.app.msg;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fenralia.app.newsmodule.R;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MsgActivityTest {

    @Test
    public void tabTitlesSwitchThePages() {
        MsgActivity msg = Robolectric.buildActivity(MsgActivity.class).setup().get();
        CommonNavigator navigator = (CommonNavigator) ((MagicIndicator) msg.findViewById(R.id.msg_indicator)).getNavigator();
        ViewPager pager = msg.findViewById(R.id.viewpager);
        assertEquals("通知", ((TextView) navigator.getPagerTitleView(0)).getText().toString());
        assertEquals("互动", ((TextView) navigator.getPagerTitleView(1)).getText().toString());
        ((View) navigator.getPagerTitleView(1)).performClick();
        // The pager starts on page 0, so landing on 1 shows the click on title 1 switched pages.
        assertEquals(1, pager.getCurrentItem());
    }
}
