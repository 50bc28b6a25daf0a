// Stand-in for the Shandong platform SDK (not served): the result listener of its calls.
package com.android.szzl.locationsdk.interfaces;

import java.util.Map;

public interface OnResultListener {
    void onSuccess(Map<String, String> result);

    void onFailure(String code, String message);
}
