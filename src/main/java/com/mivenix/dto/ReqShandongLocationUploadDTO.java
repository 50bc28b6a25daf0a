/*
 * Models a Shandong upload request in three parts: the upload type, the credentials in AuthInfo
 * and the shipment in WaybillInfo. Every field has a getter only, so the object is read as it was
 * parsed.
 */
package com.mivenix.dto;

/**
 * A Shandong platform upload: the type, the auth information and the waybill.
 */
public class ReqShandongLocationUploadDTO {
    private String type;
    private AuthInfo authInfo;
    private WaybillInfo waybillInfo;

    public String getType() {
        return type;
    }

    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    public WaybillInfo getWaybillInfo() {
        return waybillInfo;
    }

    /**
     * The credentials sent with an upload: the environment choice and the channel code.
     */
    public static class AuthInfo {
        /** "debug" picks the platform's test address. */
        private String environment;
        private String channelCode;

        public String getEnvironment() {
            return environment;
        }

        public String getChannelCode() {
            return channelCode;
        }
    }

    /**
     * Identifies the shipment, the vehicle's plate and the driver's ID number for the upload.
     */
    public static class WaybillInfo {
        private String shipmentNo;
        private String plateNo;
        private String driverIDNo;

        public String getShipmentNo() {
            return shipmentNo;
        }

        public String getPlateNo() {
            return plateNo;
        }

        public String getDriverIDNo() {
            return driverIDNo;
        }
    }
}
