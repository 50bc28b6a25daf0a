/*
 * Holds a city and an address for a reverse geocoding request, read-only.
 */
package com.mivenix.dto;

public class ReqReverseGeoCoderDTO {
    private String city;
    private String address;

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }
}
