package com.sollarex.alwayson.network;

import retrofit.RestAdapter;

/**
 * Builds the API client. A non-null token goes on every request as "Authorization: Token <token>".
 */
public class RestClient {

    /**
     * System property that points the app at another API host, such as a server on this machine.
     */
    public static final String API_URL_PROPERTY = "alwayson.api.url";
    private static final String DEFAULT_API_URL = "https://app-host.example";

    public static String getApiUrl() {
        return System.getProperty(API_URL_PROPERTY, DEFAULT_API_URL);
    }

    public static RetrofitInterface get(String token) {
        RestAdapter.Builder builder = new RestAdapter.Builder().setEndpoint(getApiUrl());
        if (token != null) {
            builder.setRequestInterceptor(request -> request.addHeader("Authorization", "Token " + token));
        }
        return builder.build().create(RetrofitInterface.class);
    }
}
