package com.sollarex.alwayson.domain.model;

import java.util.List;

/**
 * A GeoJSON point; coordinates are [lat, lng], the order the app sends them in.
 */
public class Coordinates {

    private List<Double> coordinates;

    public List<Double> getCoordinates() {
        return coordinates;
    }
}
