package com.android.support.myads;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gives AdsTask its Retrofit on the ad server.
 */
public class AdsApplication {
    /**
     * Base URL of the ad server that AdsApi is called on.
     */
    public static String BASE_URL = "http://localhost:8080/";

    /**
     * A new Retrofit is built on each call, so a BASE_URL changed before the call is the one used.
     */
    public Retrofit getRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
