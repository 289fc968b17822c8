/*
 * Builds a new Retrofit instance on each getClient call, with Gson conversion and a callback
 * executor that posts to the main looper. It also declares the three GET endpoints that callers
 * create from it.
 */
package com.example.mbitwallpaper.support;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;

import java.util.concurrent.Executor;

import response.AdsResponse;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit client for the wallpaper API. The base URL is the "mbitwallpaper.api.url" system
 * property, read on every call; callbacks run on the main thread.
 */
public class APIClient {
    public static final String DEFAULT_BASE_URL = "https://api.mbitwallpaper.example/";

    /**
     * Each call makes its own Handler and Retrofit, so a changed system property takes effect on
     * the next call.
     */
    public static Retrofit getClient(Context context) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("mbitwallpaper.api.url", DEFAULT_BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Retrofit hands every callback to this executor. Posting to the main
                        // looper lets callbacks touch views.
                        mainHandler.post(command);
                    }
                })
                .build();
    }

    public interface ApiInterface {
        /**
         * Relative paths resolve under the base URL, which Retrofit accepts only when it ends in
         * '/'.
         */
        @GET("wallpapers")
        Call<JsonObject> getWallPaper(@Query("app_id") String appId, @Query("page") String page);

        /**
         * For example, appId "x", page "2" and categoryId "5" request
         * wallpapers/category?app_id=x&page=2&category_id=5.
         */
        @GET("wallpapers/category")
        Call<JsonObject> loadMoreWallPaper(@Query("app_id") String appId, @Query("page") String page, @Query("category_id") String categoryId);

        /**
         * Gson fills AdsResponse through its SerializedName fields.
         */
        @GET("more-apps")
        Call<AdsResponse> getMoreApps(@Query("app_id") String appId);
    }
}
