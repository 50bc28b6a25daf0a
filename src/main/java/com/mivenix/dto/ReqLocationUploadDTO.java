package com.mivenix.dto;

/**
 * A national platform upload: the type (viewStartUpload, viewSendUpload, viewStopUpload), the
 * waybill, and the current position set from the fix.
 */
public class ReqLocationUploadDTO {
    private String type;
    private String waybillNo;
    private String currentLatitude;
    private String currentLongitude;

    public String getType() {
        return type;
    }

    public String getWaybillNo() {
        return waybillNo;
    }

    public String getCurrentLatitude() {
        return currentLatitude;
    }

    public void setCurrentLatitude(String currentLatitude) {
        this.currentLatitude = currentLatitude;
    }

    public String getCurrentLongitude() {
        return currentLongitude;
    }

    public void setCurrentLongitude(String currentLongitude) {
        this.currentLongitude = currentLongitude;
    }
}
