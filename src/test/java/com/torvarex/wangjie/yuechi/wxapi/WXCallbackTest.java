/*
 * Checks the two WeChat callback activities, WXEntryActivity and WXPayEntryActivity. For each name
 * it builds the component under the application package's wxapi subpackage, checks that the
 * package manager has an activity declared under exactly that name, starts it with that intent and
 * expects it to be finishing right after setup. The pay entry must also leave RESULT_CANCELED as
 * its result.
 */
package com.torvarex.wangjie.yuechi.wxapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXCallbackTest {

    /** WeChat starts <application package>.wxapi.WXEntryActivity / WXPayEntryActivity by name; each must be declared, start and close; payment answers unpaid. */
    @Test
    public void weChatCallbacksStartByNameAndFinish() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        for (String name : new String[]{"WXEntryActivity", "WXPayEntryActivity"}) {
            // The component is built from strings rather than a class literal, so both the
            // manifest lookup and Class.forName depend on the class being reachable by that exact
            // name. getActivityInfo throws if it is not declared.
            Intent intent = new Intent().setComponent(new ComponentName(pkg, pkg + ".wxapi." + name));
            assertEquals(pkg + ".wxapi." + name, RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(intent.getComponent(), 0).name);
            Activity a = (Activity) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            assertTrue(name, a.isFinishing());
            // The pay callback must report cancelled, not OK.
            if (name.equals("WXPayEntryActivity")) assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        }
    }
}
