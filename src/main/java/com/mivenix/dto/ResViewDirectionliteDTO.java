/*
 * A route answer holding only the travel time, set once.
 */
package com.mivenix.dto;

public class ResViewDirectionliteDTO {
    /** Seconds. */
    private final int duration;

    public ResViewDirectionliteDTO(int duration) {
        this.duration = duration;
    }
}
