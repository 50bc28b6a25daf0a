/*
 * Forwards waybill position uploads to the national freight platform's SDK and reports each result
 * on EventBus. The owner calls onCreate, then onCommand once per request, then onDestroy. The
 * created flag shared by these calls makes commands outside that window do nothing. Each command
 * picks start, send or stop by the request type and passes the position and a listener that turns
 * the SDK's answer into an EventLocationUpload.
 */
package com.mivenix;

import android.content.Context;
import android.util.Log;

import com.hdgq.locationlib.LocationOpenApi;
import com.mivenix.dto.ReqLocationUploadDTO;
import com.mivenix.event.EventLocationUpload;

import org.greenrobot.eventbus.EventBus;

/**
 * Hands waybill positions to the national freight platform. Driven by hand like a service:
 * onCreate, onCommand for each upload, onDestroy. Every outcome is posted as EventLocationUpload.
 */
public class LocationService {
    private final Context context;
    private final String name;
    private boolean created;

    public LocationService(Context context, String name) {
        // Keeps the application context, so the instance does not hold on to a passed activity.
        this.context = context.getApplicationContext();
        this.name = name;
    }

    public void onCreate() {
        created = true;
        Log.i(name, "onCreate");
    }

    public void onCommand(ReqLocationUploadDTO request) {
        // Commands before onCreate or after onDestroy are dropped with no event posted.
        if (!created) {
            return;
        }
        String waybillNo = request.getWaybillNo();
        // The coordinates arrive as strings; a null or non-numeric value throws here, before any
        // SDK call.
        double latitude = Double.parseDouble(request.getCurrentLatitude());
        double longitude = Double.parseDouble(request.getCurrentLongitude());
        LocationOpenApi.OnResultListener listener = new LocationOpenApi.OnResultListener() {
            @Override
            public void onSuccess() {
                EventBus.getDefault().post(new EventLocationUpload(true, null, null));
            }

            @Override
            public void onFailure(String code, String message) {
                // Failures are also logged, with the instance's name as the tag.
                Log.e(name, request.getType() + " onFailure:" + code + "," + message);
                EventBus.getDefault().post(new EventLocationUpload(false, code, message));
            }
        };
        // A null type throws NullPointerException when switched on.
        switch (request.getType()) {
            case "viewStartUpload":
                LocationOpenApi.start(waybillNo, latitude, longitude, listener);
                break;
            case "viewSendUpload":
                LocationOpenApi.send(waybillNo, latitude, longitude, listener);
                break;
            case "viewStopUpload":
                LocationOpenApi.stop(waybillNo, latitude, longitude, listener);
                break;
            // An unknown type is only logged: no SDK call is made and no event is posted.
            default:
                Log.e(name, "unknown upload type " + request.getType());
        }
    }

    public void onDestroy() {
        created = false;
        Log.i(name, "onDestroy");
    }
}
