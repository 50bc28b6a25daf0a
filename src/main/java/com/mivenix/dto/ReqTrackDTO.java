/*
 * Holds a trace request: the action type and the tracked entity's name.
 */
package com.mivenix.dto;

public class ReqTrackDTO {
    /** "start" or "stop". */
    private String type;
    private String entityName;

    public String getType() {
        return type;
    }

    public String getEntityName() {
        return entityName;
    }
}
