/*
 * A Robolectric shadow that replaces Geocoder, so that both reverse and forward lookups answer
 * from one static list that a test fills in.
 */
package com.mivenix;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/** The host's geocoder for every Geocoder the app makes: it answers the addresses a test gives. */
@Implements(Geocoder.class)
public class HostGeocoder {
    /**
     * Every Geocoder instance and both lookups share this list. Tests assign it directly, and it
     * is returned as is, so maxResults has no effect.
     */
    static List<Address> addresses = new ArrayList<>();

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return addresses;
    }

    @Implementation
    protected void getFromLocationName(String name, int maxResults, Geocoder.GeocodeListener listener) {
        // The listener is called on the calling thread before getFromLocationName returns.
        listener.onGeocode(addresses);
    }

    @Resetter
    public static void reset() {
        // Robolectric runs this between tests, so addresses set by one test do not reach the next.
        addresses = new ArrayList<>();
    }
}
