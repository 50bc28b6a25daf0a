/*
 * The camera request: the photo type and whether to ask for the front lens.
 */
package com.mivenix.dto;

public class ReqCamaraDTO {
    private int cameraType;
    private boolean useFrontCamera;

    public int getCameraType() {
        return cameraType;
    }

    public boolean isUseFrontCamera() {
        return useFrontCamera;
    }
}
