/*
 * Network helpers: a blocking GET that returns the response body as text, and a check that the
 * device has a connected active network. All GET calls share one OkHttpClient.
 */
package com.example.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class JsonUtils {
    /**
     * A single client for the process, so its connection pool and threads are reused across calls.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Returns the body of a GET request to url, or null when the server gives no answer.
     */
    public static String getJSONString(String url) {
        // execute() blocks, so callers must run this off the main thread; try-with-resources
        // closes the response.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Null means there is no active network, which counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
