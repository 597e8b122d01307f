package com.fentarex.networkRetrofit;

import android.os.Handler;
import android.os.Looper;

import com.fentarex.api.Api;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients on the server base of Api.BASE_URL (system property "api.base"). Replies are
 * delivered on the main thread, as the screens' callbacks expect.
 */
public class AppConfig {

    private static final Executor MAIN = command -> new Handler(Looper.getMainLooper()).post(command);

    /** Maps JSON replies onto the models with Gson. */
    public static Retrofit getRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(MAIN)
                .build();
    }

    /** Without a converter: replies come back as raw ResponseBody. */
    public static Retrofit getRetrofitClient() {
        return new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .callbackExecutor(MAIN)
                .build();
    }
}
