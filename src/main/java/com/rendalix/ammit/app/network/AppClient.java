package com.rendalix.ammit.app.network;

import android.os.Handler;
import android.os.Looper;

import com.rendalix.ammit.app.util.config.Config;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit instance every screen creates its ApiService from. The base URL is read
 * once, on the first call: the system property "ammit.baseUrl" when set, else Config.BASE_URL.
 */
public class AppClient {

    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("ammit.baseUrl", Config.BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    // Callbacks on the main thread, as Retrofit does by itself only on a Dalvik VM.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
