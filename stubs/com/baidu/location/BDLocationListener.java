// Stand-in for the Baidu location SDK (a device and a server): the listener type a fix is handed to.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
