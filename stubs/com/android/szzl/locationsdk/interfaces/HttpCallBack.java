// Stand-in for the Shandong platform SDK (not served): the callback of one HTTP exchange.
package com.android.szzl.locationsdk.interfaces;

public interface HttpCallBack {
    void onSuccess(String result);

    void onError(String errCode, String errMsg);
}
