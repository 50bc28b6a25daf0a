/*
 * Robolectric tests that drive the location and storage permission commands, the location lookup
 * and the lifecycle resume through method-channel calls. Fixes come from the shadow
 * LocationManager's last known GPS location, and addresses come from HostGeocoder. Permission
 * results are handed back through answerPermissions. A reply stays unanswered until that result
 * arrives, or, after a denial, until a reload event is posted.
 */
package com.mivenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonObject;
import com.mivenix.event.EventLocationReLoad;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.Collections;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Stored value, permissions, location and resume, as the Dart side calls them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostGeocoder.class)
public class LocationJobsTest extends ChannelTestBase {
    /**
     * Both location permissions, in the order that GRANTED and DENIED line up with.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    private LocationManager locationManager() {
        return (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Static so that UploadJobsTest can reuse it. It sets the GPS provider's last known location,
     * which is the fix the location tests expect back.
     */
    static void giveFix(Context context, double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /**
     * Reads the integer result field from the answer parsed out of the reply.
     */
    private int result(DartExecutor.Reply reply) {
        return answer(reply).get("result").getAsInt();
    }

    @Test
    public void locationPermissionAnswersGpsOffThenGranted() {
        // With GPS off, the command answers 2 without asking for any permission.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertEquals(2, result(call("commandLocationPermission", "{}")));
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Once GPS is on and both permissions are held, it answers 0 without a request.
        shadowOf(activity).grantPermissions(LOCATION);
        assertEquals(0, result(call("commandLocationPermission", "{}")));
    }

    /** Sends the call, checks the request code, and answers it granted, denied, and denied with a rationale. */
    private void assertEachOutcome(String method, int requestCode, String[] permissions) {
        DartExecutor.Reply reply = call(method, "{}");
        assertEquals(requestCode, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The reply must still be open here; an answer before the permission result would mean the
        // request was skipped.
        assertFalse(reply.answered);
        answerPermissions(requestCode, permissions, GRANTED);
        assertEquals(0, result(reply));

        // Denying in the shadow makes the next call ask again, and a denial with no rationale maps
        // to -1.
        shadowOf(activity).denyPermissions(permissions);
        reply = call(method, "{}");
        answerPermissions(requestCode, permissions, DENIED);
        assertEquals(-1, result(reply));

        // Only the first permission gets the rationale flag, and that alone turns the same denial
        // into 1.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permissions[0], true);
        reply = call(method, "{}");
        answerPermissions(requestCode, permissions, DENIED);
        assertEquals(1, result(reply));
    }

    @Test
    public void locationPermissionRequestAnswersEachOutcome() {
        // GPS must be on, or the command answers 2 before any request is made.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertEachOutcome("commandLocationPermission", 12, LOCATION);
    }

    @Test
    public void locationAnswersTruncatedFixWithAddress() {
        shadowOf(activity).grantPermissions(LOCATION);
        // Coordinates are cut, not rounded, to six decimals: 31.2304569 becomes 31.230456 and
        // 121.4737018 becomes 121.473701.
        giveFix(activity, 31.2304569, 121.4737018);
        Address address = new Address(Locale.CHINA);
        address.setCountryName("中国");
        address.setAdminArea("上海市");
        address.setLocality("上海市");
        address.setSubLocality("黄浦区");
        address.setThoroughfare("南京东路");
        address.setSubThoroughfare("1号");
        address.setPostalCode("200001");
        // The expected address is country, admin area, locality, sub-locality, thoroughfare and
        // sub-thoroughfare joined with no separator; the postal code comes back as adCode.
        HostGeocoder.addresses = Collections.singletonList(address);

        JsonObject result = answer(call("viewLocation", "{}")).getAsJsonObject("result");
        assertEquals("31.230456", result.get("latitude").getAsString());
        assertEquals("121.473701", result.get("longitude").getAsString());
        assertEquals("200001", result.get("adCode").getAsString());
        assertEquals("中国上海市上海市黄浦区南京东路1号", result.get("address").getAsString());
    }

    @Test
    public void locationAsksFirstThenLocatesOnGrantAndOnReload() {
        giveFix(activity, 30.5, 114.25);
        DartExecutor.Reply reply = call("viewLocation", "{}");
        // Without permission, the lookup asks with request code 1 and holds the reply.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(reply.answered);
        shadowOf(activity).grantPermissions(LOCATION);
        answerPermissions(1, LOCATION, GRANTED);
        assertEquals("30.500000", answer(reply).getAsJsonObject("result").get("latitude").getAsString());

        shadowOf(activity).denyPermissions(LOCATION);
        reply = call("viewLocation", "{}");
        // After a denial the reply stays open. Posting EventLocationReLoad on the default EventBus
        // makes it locate and answer with the fix, where 114.25 becomes 114.250000.
        answerPermissions(1, LOCATION, DENIED);
        assertFalse(reply.answered);
        EventBus.getDefault().post(new EventLocationReLoad());
        assertEquals("114.250000", answer(reply).getAsJsonObject("result").get("longitude").getAsString());
    }

    @Test
    public void storagePermissionAnswersEachOutcome() {
        assertEachOutcome("viewPermissionStorage", 2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    @Test
    public void restartTellsDartTheAppIsResumed() {
        // After stopping and restarting the activity, the Flutter lifecycle channel's last state
        // must be resumed.
        controller.stop().restart();
        assertEquals("AppLifecycleState.resumed", activity.getFlutterEngine().getLifecycleChannel().getLastState());
    }
}
