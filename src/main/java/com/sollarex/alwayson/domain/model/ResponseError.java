package com.sollarex.alwayson.domain.model;

/**
 * The body of an API error: {"message": "..."}.
 */
public class ResponseError {

    private String message;

    public String getMessage() {
        return message;
    }
}
