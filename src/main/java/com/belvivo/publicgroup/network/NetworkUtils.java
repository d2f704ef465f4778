/*
 * Reports whether the active network is connected, read from the application's
 * ConnectivityManager; isOnline is the same check under a second name.
 */
package com.belvivo.publicgroup.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity checks through the application context, so they can be called from anywhere after
 * MyApplication.onCreate.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // A null active network, which the tests force with goOffline, counts as offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static boolean isOnline() {
        return isNetworkAvailable();
    }
}
