package com.mivenix.dto;

import java.util.List;

/**
 * What the map screen shows: its points.
 */
public class ReqOmnirangeDTO {
    private List<ReqViewDirectionliteDTO.LatLng> points;

    public List<ReqViewDirectionliteDTO.LatLng> getPoints() {
        return points;
    }
}
