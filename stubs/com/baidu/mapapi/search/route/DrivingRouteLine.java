// Stand-in for the Baidu map SDK (not served; its searches run on servers): one driving route.
package com.baidu.mapapi.search.route;

public class DrivingRouteLine {
    private final int duration;

    DrivingRouteLine(int duration) {
        this.duration = duration;
    }

    /** Seconds. */
    public int getDuration() {
        return duration;
    }
}
