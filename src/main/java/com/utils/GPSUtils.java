/*
 * Reports whether the GPS provider is turned on, treating a missing location service as off.
 */
package com.utils;

import android.content.Context;
import android.location.LocationManager;

public class GPSUtils {
    public static boolean isGPSEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
