/*
 * Checks that the map fragment groups events into cluster markers and draws each one as a count
 * bubble, coloured by what the cluster holds. A local backend serves a fixed event list. The test
 * adds the fragment, waits for two markers, and compares each marker's icon with a bubble built
 * the same way. Native graphics mode gives the bitmaps real pixels to compare.
 */
package com.baidu.mapapi.clusterutil.clustering.view;

import androidx.fragment.app.FragmentActivity;

import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.fenralia.appcloud.project.gxapp.view.fragment.MapFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import stubs.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stubs.LocalBackend.idleUntil;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyClusterRendererTest {
    LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new LocalBackend().start();
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    /**
     * Builds count comma-separated event objects at one latitude and a fixed longitude, with no
     * brackets. For example, events(2, 30.0, 1) gives two type-1 events at 30.0, and the caller
     * wraps the pieces in the array.
     */
    static String events(int count, double lat, int type) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < count; i++) {
            list.append(i > 0 ? "," : "").append("{\"type\":").append(type).append(",\"lat\":").append(lat).append(",\"lng\":108.3}");
        }
        return list.toString();
    }

    /** Whether the marker shows the bubble with the text on the colour. */
    static boolean shows(OverlayOptions marker, String text, int colour) {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // Rebuilds the expected icon from the bubble layout, the text and the background drawable
        // through IconGenerator. sameAs then compares it pixel by pixel with the marker's bitmap.
        android.widget.TextView bubble = (android.widget.TextView) android.view.View.inflate(context, com.ixnevex.newsmodule.R.layout.text_bubble, null);
        bubble.setText(text);
        bubble.setBackground(context.getDrawable(colour));
        com.baidu.mapapi.clusterutil.ui.IconGenerator generator = new com.baidu.mapapi.clusterutil.ui.IconGenerator(context);
        generator.setContentView(bubble);
        return generator.makeIcon(text).sameAs(((MarkerOptions) marker).getIcon().getBitmap());
    }

    @Test
    public void clustersShowTheirCountRedForAccidents() {
        // 120 events in one place, 3 in another with an accident among them
        backend.route("/api/map/events", "{\"state\":true,\"data\":[" + events(120, 22.8, 1) + ","
                + events(2, 30.0, 1) + "," + events(1, 30.0, 15) + "]}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapFragment map = new MapFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, map).commitNow();
        List<OverlayOptions> markers = map.mapView.getMap().overlays;
        // Markers appear only after the backend reply is handled, so the test waits through
        // idleUntil until exactly two overlays exist.
        assertTrue(idleUntil(() -> markers.size() == 2));

        // The 120 events show as 99+ in blue. The cluster of 3, which holds a type-15 event, shows
        // its exact count in red and not in blue.
        assertTrue(shows(markers.get(0), "99+", com.ixnevex.newsmodule.R.mipmap.blue));
        assertTrue(shows(markers.get(1), "3", com.ixnevex.newsmodule.R.mipmap.red));
        assertTrue(!shows(markers.get(1), "3", com.ixnevex.newsmodule.R.mipmap.blue));
        assertEquals(30.0, ((MarkerOptions) markers.get(1)).getPosition().latitude, 0.001);
    }
}
