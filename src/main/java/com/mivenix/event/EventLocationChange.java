package com.mivenix.event;

/** A new fix, truncated to 6 decimals, with the extra of the request that asked for it. */
public class EventLocationChange {
    private final String extra;
    private final String latitude;
    private final String longitude;

    public EventLocationChange(String extra, String latitude, String longitude) {
        this.extra = extra;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getExtra() {
        return extra;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
