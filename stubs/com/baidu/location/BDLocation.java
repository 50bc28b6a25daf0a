// Stand-in for the Baidu location SDK: one fix with its address parts.
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    String country;
    String province;
    String city;
    String district;
    String street;
    String streetNumber;
    String adCode;

    /**
     * Only LocationClient in this package can build a fix here, while the SDK class has a public
     * no-argument constructor and setters.
     */
    BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getAdCode() {
        return adCode;
    }

    @Override
    public String toString() {
        return "BDLocation{" + latitude + "," + longitude + "}";
    }
}
