/*
 * Robolectric tests for the track service, the route duration, address geocoding and the
 * point-list map screen, driven through method-channel calls. Starting a track registers a
 * TrackReceiver on the application. The test detects it among the shadow's registered receivers
 * and sends screen on and off broadcasts to watch the wake lock. Geocoding answers come from
 * HostGeocoder.
 */
package com.mivenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mivenix.receiver.TrackReceiver;

import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPowerManager;

/** Trace, route, geocode and the map screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostGeocoder.class)
public class MapJobsTest extends ChannelTestBase {
    /**
     * True while any receiver registered on the application is a TrackReceiver.
     */
    private boolean trackReceiverRegistered() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver instanceof TrackReceiver);
    }

    /**
     * Broadcasts the action and idles the main looper so the receiver runs before the next
     * assertion.
     */
    private void screen(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void trackStartsAndStopsWithAWakeLockWhileTheScreenIsOff() {
        call("commandInitSdk", "{}");
        JsonObject started = answer(call("viewTrack", "{\"type\":\"start\",\"entityName\":\"driver-1\"}"));
        assertEquals(0, started.get("resultCode").getAsInt());
        assertEquals("成功", started.get("result").getAsString());
        assertTrue(trackReceiverRegistered());
        // Screen off takes the wake lock and screen on releases it. The screen is left off before
        // stopping, so the stop check also proves that stop releases the lock.
        screen(Intent.ACTION_SCREEN_OFF);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        screen(Intent.ACTION_SCREEN_ON);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        screen(Intent.ACTION_SCREEN_OFF);

        assertEquals(0, answer(call("viewTrack", "{\"type\":\"stop\"}")).get("resultCode").getAsInt());
        assertFalse(trackReceiverRegistered());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void trackFailuresAnswerMinusOne() {
        call("commandInitSdk", "{}");
        // A stop with nothing started and a start with no entityName both answer -1 and leave no
        // receiver registered.
        assertEquals(-1, answer(call("viewTrack", "{\"type\":\"stop\"}")).get("resultCode").getAsInt());
        assertEquals(-1, answer(call("viewTrack", "{\"type\":\"start\"}")).get("resultCode").getAsInt());
        assertFalse(trackReceiverRegistered());
    }

    @Test
    public void directionAnswersTheFirstRouteDurationOrNoRoute() {
        JsonObject route = answer(call("viewDirectionlite", "{\"from\":{\"lat\":36.651,\"lng\":117.12},\"to\":{\"lat\":36.067,\"lng\":120.382}}"));
        // The answer carries the duration of the first route.
        assertEquals(17953, route.getAsJsonObject("result").get("duration").getAsInt());
        // A latitude of 136.651 lies outside the valid range of -90 to 90, and that call answers
        // -1 with the no-route text.
        JsonObject none = answer(call("viewDirectionlite", "{\"from\":{\"lat\":136.651,\"lng\":117.12},\"to\":{\"lat\":36.067,\"lng\":120.382}}"));
        assertEquals(-1, none.get("resultCode").getAsInt());
        assertEquals("没有路线", none.get("result").getAsString());
    }

    @Test
    public void reverseGeoCoderAnswersCoordinatesOrMinusOne() {
        call("commandInitSdk", "{}");
        Address address = new Address(Locale.CHINA);
        address.setLatitude(36.6512);
        address.setLongitude(117.1201);
        HostGeocoder.addresses = Collections.singletonList(address);
        // Latitude and longitude are answered as the string forms of the address's coordinates,
        // 36.6512 and 117.1201.
        JsonObject found = answer(call("viewReverseGeoCoder", "{\"city\":\"济南市\",\"address\":\"历下区泉城路1号\"}")).getAsJsonObject("result");
        assertEquals("36.6512", found.get("latitude").getAsString());
        assertEquals("117.1201", found.get("longitude").getAsString());

        // An empty address list answers -1.
        HostGeocoder.addresses = Collections.emptyList();
        assertEquals(-1, answer(call("viewReverseGeoCoder", "{\"city\":\"济南市\",\"address\":\"无此地\"}")).get("resultCode").getAsInt());
    }

    @Test
    public void mapViewShowsThePoints() {
        call("routeWithoutResultMapView", "{\"points\":[{\"lat\":36.65,\"lng\":117.12},{\"lat\":36.07,\"lng\":120.38}]}");
        // The call starts ActOmnirange without waiting for a result.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActOmnirange.class.getName(), intent.getComponent().getClassName());
        ActOmnirange map = Robolectric.buildActivity(ActOmnirange.class, intent).setup().get();
        // The point list is the second child of the screen's root layout, with one lat,lng pair
        // per line.
        TextView points = (TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) map.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertEquals("36.65,117.12\n36.07,120.38", points.getText().toString());
    }
}
