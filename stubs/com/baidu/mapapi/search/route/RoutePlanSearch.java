// Stand-in for the Baidu map SDK (not served; its searches run on servers): route planning. No routing server can
// be had, so drivingSearch answers one line whose duration is the great-circle distance between
// the two points at a set driving speed, and no line when a point is not a valid coordinate.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.Collections;

public class RoutePlanSearch {
    static final double EARTH_RADIUS_METRES = 6371000;
    static final double DRIVING_SPEED_METRES_PER_SECOND = 60 * 1000 / 3600.0;

    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (listener == null) {
            return false;
        }
        LatLng from = option.from == null ? null : option.from.location;
        LatLng to = option.to == null ? null : option.to.location;
        if (!valid(from) || !valid(to)) {
            listener.onGetDrivingRouteResult(new DrivingRouteResult(Collections.emptyList()));
            return true;
        }
        double duration = distance(from, to) / DRIVING_SPEED_METRES_PER_SECOND;
        listener.onGetDrivingRouteResult(new DrivingRouteResult(Collections.singletonList(new DrivingRouteLine((int) Math.round(duration)))));
        return true;
    }

    private static boolean valid(LatLng point) {
        return point != null && Math.abs(point.latitude) <= 90 && Math.abs(point.longitude) <= 180;
    }

    private static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.sqrt(h));
    }

    public void destroy() {
        listener = null;
    }
}
