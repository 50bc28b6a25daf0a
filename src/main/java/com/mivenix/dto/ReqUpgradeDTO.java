/*
 * Describes an offered app update: the download URL, the release notes, the version name and code,
 * the size as text, and whether tips should be shown.
 */
package com.mivenix.dto;

public class ReqUpgradeDTO {
    private String url;
    private String description;
    private String versionName;
    private int versionCode;
    private String size;
    private boolean needTips;

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * The version code is an int, unlike the version name and the size.
     */
    public int getVersionCode() {
        return versionCode;
    }

    public String getSize() {
        return size;
    }

    public boolean isNeedTips() {
        return needTips;
    }
}
