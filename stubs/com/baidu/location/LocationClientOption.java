// Stand-in for the Baidu location SDK: the options a client is set up with. Only the address
// switch changes what the stand-in does; the others are kept as given.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    LocationMode locationMode;
    String coorType;
    boolean needAddress;
    boolean onceLocation;
    boolean needLocationDescribe;
    boolean needDeviceDirect;
    boolean locationNotify;
    boolean ignoreKillProcess;
    boolean needLocationPoiList;
    boolean ignoreCacheException;
    boolean openGps;
    boolean needAltitude;

    public void setLocationMode(LocationMode mode) { locationMode = mode; }
    /**
     * In this stub the fix keeps the host's own WGS84 coordinates whatever type is set here, while
     * the SDK converts the fix into the named type, such as bd09ll.
     */
    public void setCoorType(String type) { coorType = type; }
    public void setIsNeedAddress(boolean need) { needAddress = need; }
    public void setOnceLocation(boolean once) { onceLocation = once; }
    public void setIsNeedLocationDescribe(boolean need) { needLocationDescribe = need; }
    public void setNeedDeviceDirect(boolean need) { needDeviceDirect = need; }
    public void setLocationNotify(boolean notify) { locationNotify = notify; }
    public void setIgnoreKillProcess(boolean ignore) { ignoreKillProcess = ignore; }
    public void setIsNeedLocationPoiList(boolean need) { needLocationPoiList = need; }
    public void SetIgnoreCacheException(boolean ignore) { ignoreCacheException = ignore; }
    public void setOpenGps(boolean open) { openGps = open; }
    public void setOpenGnss(boolean open) { openGps = open; }
    public void setIsNeedAltitude(boolean need) { needAltitude = need; }
}
