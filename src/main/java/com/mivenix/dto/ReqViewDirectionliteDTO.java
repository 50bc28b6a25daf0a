/*
 * Holds a route request's start and end points.
 */
package com.mivenix.dto;

public class ReqViewDirectionliteDTO {
    private LatLng from;
    private LatLng to;

    public LatLng getFrom() {
        return from;
    }

    public LatLng getTo() {
        return to;
    }

    /**
     * A point in degrees, also used for the map screen's point list.
     */
    public static class LatLng {
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
