/*
 * Holds a single lazily built Retrofit instance with Gson conversion and exposes its AmbusApi
 * proxy.
 */
package com.zenrobex.ambus.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client over the backend.
 */
public class AmbusClient {

    /**
     * Retrofit requires a base URL ending in "/", and the relative paths in AmbusApi are appended
     * after it.
     */
    public static final String BASE_URL = "https://service.example/ambusapp_qa/webservices/";

    private static AmbusClient instance;
    private final AmbusApi api;

    private AmbusClient() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        api = retrofit.create(AmbusApi.class);
    }

    /**
     * Synchronized so that concurrent first calls still build only one client.
     */
    public static synchronized AmbusClient getInstance() {
        if (instance == null) {
            instance = new AmbusClient();
        }
        return instance;
    }

    public AmbusApi getApi() {
        return api;
    }
}
