/*
 * An immutable position answer; the coordinates are strings, and the constructor takes longitude
 * before latitude.
 */
package com.mivenix.dto;

public class ResLocationDTO {
    private final String longitude;
    private final String latitude;
    private final String adCode;
    private final String address;

    public ResLocationDTO(String longitude, String latitude, String adCode, String address) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.adCode = adCode;
        this.address = address;
    }
}
