// Stand-in for the Baidu map SDK (not served; its searches run on servers): the geocoder. geocode hands city and
// address to the host's android.location.Geocoder (its listener form) and answers the listener
// on the main thread: the first place found, or a result with a null location. Like the SDK, it
// needs SDKInitializer.initialize first.
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;
import java.util.Locale;

public class GeoCoder {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        if (SDKInitializer.getContext() == null) {
            answer(null, SearchResult.ERRORNO.PERMISSION_UNFINISHED);
            return false;
        }
        String name = (option.city == null ? "" : option.city) + (option.address == null ? "" : option.address);
        new Geocoder(SDKInitializer.getContext(), Locale.CHINA).getFromLocationName(name, 1, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> addresses) {
                if (addresses.isEmpty() || !addresses.get(0).hasLatitude()) {
                    answer(null, SearchResult.ERRORNO.RESULT_NOT_FOUND);
                } else {
                    Address found = addresses.get(0);
                    answer(new LatLng(found.getLatitude(), found.getLongitude()), SearchResult.ERRORNO.NO_ERROR);
                }
            }

            @Override
            public void onError(String message) {
                answer(null, SearchResult.ERRORNO.RESULT_NOT_FOUND);
            }
        });
        return true;
    }

    private void answer(LatLng location, SearchResult.ERRORNO error) {
        OnGetGeoCoderResultListener target = listener;
        if (target != null) {
            main.post(() -> target.onGetGeoCodeResult(new GeoCodeResult(location, error)));
        }
    }

    public void destroy() {
        listener = null;
    }
}
