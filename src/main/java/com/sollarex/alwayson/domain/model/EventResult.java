package com.sollarex.alwayson.domain.model;

import java.util.List;

/**
 * A page of a device's activities.
 */
public class EventResult {

    private List<Result> results;

    public List<Result> getResults() {
        return results;
    }
}
