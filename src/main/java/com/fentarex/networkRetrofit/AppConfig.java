package com.fentarex.networkRetrofit;

import com.fentarex.api.Api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients on the server base of Api.BASE_URL (system property "api.base").
 */
public class AppConfig {

    /** Maps JSON replies onto the models with Gson. */
    public static Retrofit getRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /** Without a converter: replies come back as raw ResponseBody. */
    public static Retrofit getRetrofitClient() {
        return new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .build();
    }
}
