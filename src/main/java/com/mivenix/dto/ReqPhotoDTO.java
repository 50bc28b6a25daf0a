/*
 * Holds an album request's number of photos to select and whether to offer the camera.
 */
package com.mivenix.dto;

public class ReqPhotoDTO {
    private int selectCount;
    private boolean showCamera;

    public int getSelectCount() {
        return selectCount;
    }

    public boolean isShowCamera() {
        return showCamera;
    }
}
