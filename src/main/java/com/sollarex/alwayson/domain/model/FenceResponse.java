package com.sollarex.alwayson.domain.model;

import com.google.gson.annotations.SerializedName;

/**
 * A device's virtual fence: its centre and its radius in metres.
 */
public class FenceResponse {

    private Device device;
    @SerializedName("location_base")
    private Coordinates locationBase;
    @SerializedName("location_radius")
    private Integer locationRadius;

    public Device getDevice() {
        return device;
    }

    public Coordinates getLocationBase() {
        return locationBase;
    }

    public Integer getLocationRadius() {
        return locationRadius;
    }
}
