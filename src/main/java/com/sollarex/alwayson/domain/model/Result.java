/*
 * Gson model of one device activity: the device it belongs to, its point, and its creation time,
 * which the JSON names "created_dt". It has getters only.
 */
package com.sollarex.alwayson.domain.model;

import com.google.gson.annotations.SerializedName;

/**
 * One activity of a device, such as a location.
 */
public class Result {

    private Device device;
    private Coordinates coordinates;
    @SerializedName("created_dt")
    private String createdDt;

    public Device getDevice() {
        return device;
    }

    public Coordinates getCoordinates() {
        return coordinates;
    }

    public String getCreatedDt() {
        return createdDt;
    }
}
