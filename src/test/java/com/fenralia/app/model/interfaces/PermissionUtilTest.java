/*
 * Tests PermissionUtil.INSTANCE.getLocation under Robolectric, with both location permissions
 * granted and GPS enabled. The Geocoder is shadowed so that its reverse lookup returns whatever
 * list the test puts in a static field. The callback records each delivered Location, or the
 * string "fail", in results. One test supplies an address and expects exactly one location plus
 * the address stored in AppFactoryGlobalConfig.locationAddress. The other leaves the address list
 * empty and expects a single failure once the main looper has advanced 3600 ms, with no activity
 * started.
 */
package com.fenralia.app.model.interfaces;

import android.Manifest;
import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PermissionUtilTest.GeocoderWithAddresses.class)
public class PermissionUtilTest {
    /** Every Geocoder answers with the test's addresses. */
    @Implements(Geocoder.class)
    public static class GeocoderWithAddresses {
        /**
         * Static because Robolectric, not the test, creates the shadow instance. setUp replaces
         * the list before each test so that one test's addresses never reach the next.
         */
        static List<Address> addresses = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the coordinates and maxResults and hands back the same list object the test
            // stored.
            return addresses;
        }
    }

    Application app;
    ShadowLocationManager locations;
    /**
     * Callbacks in arrival order: Location objects for successes and "fail" for failures, so tests
     * can check both the count and the kind.
     */
    final List<Object> results = new ArrayList<>();
    final ILocation call = new ILocation() {
        @Override
        public void onLocation(Location location) {
            results.add(location);
        }

        @Override
        public void onFail() {
            results.add("fail");
        }
    };

    @Before
    public void setUp() {
        GeocoderWithAddresses.addresses = new ArrayList<>();
        app = RuntimeEnvironment.getApplication();
        // Granted up front so that any permission check inside getLocation sees both permissions
        // as held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locations = shadowOf((LocationManager) app.getSystemService(LocationManager.class));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Test
    public void locationIsReportedWithItsAddress() {
        Address address = new Address(Locale.CHINA);
        address.setLocality("北京市");
        List<Address> addresses = new ArrayList<>();
        addresses.add(address);
        GeocoderWithAddresses.addresses = addresses;

        PermissionUtil.INSTANCE.getLocation(app, call);
        // Sends a location on every provider, not only GPS. The test still expects a single
        // result, so getLocation must report once even when several providers deliver.
        for (String provider : app.getSystemService(LocationManager.class).getAllProviders()) {
            Location fix = new Location(provider);
            fix.setLatitude(39.9);
            fix.setLongitude(116.4);
            locations.simulateLocation(fix);
        }
        // Runs the queued main-looper work through which the location and the geocoder lookup are
        // delivered.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        assertEquals(39.9, ((Location) results.get(0)).getLatitude(), 0.001);
        assertEquals("北京市", AppFactoryGlobalConfig.locationAddress.getLocality());
    }

    @Test
    public void noAddressForTheFixFailsAfterTheTimeout() {
        PermissionUtil.INSTANCE.getLocation(app, call);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        locations.simulateLocation(fix);
        // This location is left at latitude 0, longitude 0, and the geocoder returns an empty
        // list. Advancing the clock by 3600 ms lets the pending timeout run, which should produce
        // exactly one "fail".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        assertEquals(1, results.size());
        assertEquals("fail", results.get(0));
        // The failure path must not start any activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
