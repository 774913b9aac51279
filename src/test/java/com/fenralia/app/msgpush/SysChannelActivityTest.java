/*
 * Drives SysChannelActivity, which receives a push click as an ACTION_VIEW intent whose data URI
 * is the raw JSON payload. For each payload the test checks which activity is started next, what
 * message id and channel are recorded on JPushInterface, and that the entry activity finishes.
 * Three payloads are covered: prefixed keys (n_title, n_extras) with a url, unprefixed keys
 * (title, extras) without a link, and an intent with no data.
 */
package com.fenralia.app.msgpush;

import android.content.Intent;
import android.net.Uri;

import com.fenralia.app.appfactory.StartAdInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SysChannelActivityTest {

    static SysChannelActivity open(String json) {
        // The JSON is passed unencoded as the intent's data URI, for the activity to read back
        // from getData.
        return Robolectric.buildActivity(SysChannelActivity.class,
                new Intent(Intent.ACTION_VIEW).setData(Uri.parse(json))).setup().get();
    }

    @Test
    public void aPushClickReportsTheOpenAndOpensItsTarget() {
        SysChannelActivity entry = open("{\"msg_id\":\"m1\",\"rom_type\":2,\"n_title\":\"快讯\",\"n_extras\":{\"url\":\"http://127.0.0.1/n1\"}}");
        Intent target = shadowOf(entry).getNextStartedActivity();
        assertEquals(StartAdInfoActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("http://127.0.0.1/n1", target.getStringExtra("url"));
        assertEquals("快讯", target.getStringExtra("title"));
        // msg_id "m1" and rom_type 2 from the payload are the values recorded as opened.
        assertEquals("m1", JPushInterface.lastOpenedMessageId);
        assertEquals(2, JPushInterface.lastOpenedChannel);
        assertTrue(entry.isFinishing());

        // a payload with the unprefixed keys and no link opens the home screen
        entry = open("{\"msg_id\":\"m2\",\"title\":\"通知\",\"extras\":{}}");
        // With an empty extras object and no url, the started component is the home screen,
        // compared by class name as a string.
        assertEquals("com.fenralia.app.nav2.AppHome21Style", shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertEquals("m2", JPushInterface.lastOpenedMessageId);
        // no data: it only closes
        SysChannelActivity empty = Robolectric.buildActivity(SysChannelActivity.class, new Intent()).setup().get();
        assertTrue(empty.isFinishing());
        // With no data the activity finishes and starts nothing.
        assertEquals(null, shadowOf(empty).getNextStartedActivity());
    }
}
