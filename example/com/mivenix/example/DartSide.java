package com.mivenix.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.mivenix.LocationShandongService;
import com.mivenix.MainActivity;
import com.tencent.mmkv.MMKV;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import platform.ShandongPlatformServer;

/**
 * Plays the Dart side: launches the app in Robolectric, sends each line of example/calls.txt
 * ("method json") on "methodChannel" and prints the answer. As the host it gives the device a GPS
 * fix, an id and a signature, and delivers started services to the service; the Shandong platform server replacement runs
 * on this machine. Run: mvn -q test -Dtest=DartSide -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class DartSide {
    private ServiceController<LocationShandongService> service;

    @Test
    public void run() throws Exception {
        ShandongPlatformServer server = new ShandongPlatformServer(0);
        server.start();
        System.setProperty("shandong.baseUrl", server.getBaseUrl());
        Context app = RuntimeEnvironment.getApplication();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(36.651216);
        fix.setLongitude(117.120098);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("3082")};
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        MMKV.defaultMMKV().putString("token", "stored-by-dart");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DartExecutor dart = activity.getFlutterEngine().getDartExecutor();
        for (String line : Files.readAllLines(Paths.get("example/calls.txt"), StandardCharsets.UTF_8)) {
            if (line.isBlank()) {
                continue;
            }
            String[] parts = line.split(" ", 2);
            DartExecutor.Reply reply = dart.invokeMethod("methodChannel", parts[0], "{\"request\":" + parts[1] + "}");
            for (int i = 0; i < 500 && !reply.answered; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                service = deliverStartedService(app, service);
                Thread.sleep(10);
            }
            System.out.println(parts[0] + " -> " + (reply.answered ? reply.result : "(no answer)"));
        }
        server.stop();
    }

    /**
     * The host's part that Robolectric leaves out: delivers the service intent the app started to
     * the service, created on first use. Robolectric records the bind as a start too, and the app
     * reuses one Intent, so it is delivered once.
     */
    public static ServiceController<LocationShandongService> deliverStartedService(Context context, ServiceController<LocationShandongService> service) {
        Intent intent = null;
        for (Intent next; (next = shadowOf((android.app.Application) context.getApplicationContext()).getNextStartedService()) != null; ) {
            intent = next;
        }
        if (intent == null) {
            return service;
        }
        if (service == null) {
            service = Robolectric.buildService(LocationShandongService.class, intent).create();
        }
        return service.withIntent(intent).startCommand(0, 1);
    }
}
