/*
 * Builds the Retrofit client for IGoogleApi, converting bodies with Gson and resolving every
 * relative path against BASE_URL.
 */
package com.e.NiceMatka.networkcall;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CommonUrl {
    /** The backend; the stand-in in stubs/ listens here, on this machine. */
    public static final String BASE_URL = "http://127.0.0.1:8080/";

    /** Callbacks are posted to the main looper, since the callers touch views in them. */
    public static IGoogleApi getGoogleApi() {
        // Each call builds a new Handler and Retrofit instance; nothing is cached between callers.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build()
                .create(IGoogleApi.class);
    }
}
