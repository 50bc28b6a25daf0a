// Stand-in for the national freight platform's location SDK (not served; it reports to the
// platform's servers). A small working replacement: it keeps each waybill's state and points,
// and refuses with a code and message what the platform would.
package com.hdgq.locationlib;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationOpenApi {
    public static final String CODE_NOT_INITIALISED = "100001";
    public static final String CODE_EMPTY_WAYBILL = "100002";
    public static final String CODE_ALREADY_STARTED = "100003";
    public static final String CODE_NOT_STARTED = "100004";

    private static Context context;
    /** Points of each started waybill, in the order they were reported. */
    private static final Map<String, List<double[]>> started = new HashMap<>();

    public interface OnResultListener {
        void onSuccess();

        void onFailure(String code, String message);
    }

    public static void init(Context applicationContext) {
        context = applicationContext.getApplicationContext();
    }

    public static synchronized void start(String waybillNo, double latitude, double longitude, OnResultListener listener) {
        if (refused(waybillNo, false, listener)) {
            return;
        }
        List<double[]> points = new ArrayList<>();
        points.add(new double[]{latitude, longitude});
        started.put(waybillNo, points);
        listener.onSuccess();
    }

    public static synchronized void send(String waybillNo, double latitude, double longitude, OnResultListener listener) {
        if (refused(waybillNo, true, listener)) {
            return;
        }
        started.get(waybillNo).add(new double[]{latitude, longitude});
        listener.onSuccess();
    }

    public static synchronized void stop(String waybillNo, double latitude, double longitude, OnResultListener listener) {
        if (refused(waybillNo, true, listener)) {
            return;
        }
        // Stopping drops the waybill's list together with its last point, so none of the track is
        // kept or sent anywhere, unlike the platform's SDK, which reports it to its servers.
        started.remove(waybillNo).add(new double[]{latitude, longitude});
        listener.onSuccess();
    }

    private static boolean refused(String waybillNo, boolean mustBeStarted, OnResultListener listener) {
        if (context == null) {
            listener.onFailure(CODE_NOT_INITIALISED, "SDK未初始化");
        } else if (waybillNo == null || waybillNo.isEmpty()) {
            listener.onFailure(CODE_EMPTY_WAYBILL, "运单号不能为空");
        } else if (mustBeStarted && !started.containsKey(waybillNo)) {
            listener.onFailure(CODE_NOT_STARTED, "运单未开始");
        } else if (!mustBeStarted && started.containsKey(waybillNo)) {
            listener.onFailure(CODE_ALREADY_STARTED, "运单已开始");
        } else {
            return false;
        }
        return true;
    }
}
