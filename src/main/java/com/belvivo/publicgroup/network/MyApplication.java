/*
 * Runs process-wide setup when the app starts: keeps the instance for getInstance, initializes
 * analytics and creates its app tracker eagerly, then starts OneSignal.
 */
package com.belvivo.publicgroup.network;

import android.app.Application;
import android.content.Context;

import com.belvivo.publicgroup.analytics.AnalyticsTrackers;
import com.onesignal.OneSignal;

public class MyApplication extends Application {


    public static final String TAG = "MyApplication";
    private static MyApplication instance;

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized MyApplication getInstance() {
        return instance;
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

    }
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AnalyticsTrackers.initialize(this);
        AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerTarget.APP);


        // Notifications that arrive while the app is in the foreground are shown as system
        // notifications; the device unsubscribes when notifications are disabled.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
    }
}
