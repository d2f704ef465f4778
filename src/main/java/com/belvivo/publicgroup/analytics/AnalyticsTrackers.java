/*
 * Holds one process-wide set of Google Analytics trackers, created lazily and cached per target.
 * initialize must run once before any getInstance call; a second initialize or an early
 * getInstance throws IllegalStateException. getTracker builds a target's tracker from the
 * app_tracker XML resource on first request and returns the same object on later requests.
 */
package com.belvivo.publicgroup.analytics;

import android.content.Context;

import com.belvivo.publicgroup.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsTrackers {

    public enum TrackerTarget {
        APP
    }

    private static AnalyticsTrackers instance;
    private final Context context;
    private final Map<TrackerTarget, Tracker> trackers = new HashMap<TrackerTarget, Tracker>();

    private AnalyticsTrackers(Context context) {
        // Keeps the application context, so the static singleton does not hold on to the Activity
        // or other component that was passed in.
        this.context = context.getApplicationContext();
    }

    public static synchronized void initialize(Context context) {
        if(instance != null) {
            throw new IllegalStateException("Extra call to initialize analytics trackers");
        }

        instance = new AnalyticsTrackers(context);
    }

    public static synchronized AnalyticsTrackers getInstance() {
        if(instance == null) {
            throw new IllegalStateException("Call initialize() before getInstance()");
        }

        return instance;
    }

    public synchronized Tracker getTracker(TrackerTarget trackerTarget) {
        if(!trackers.containsKey(trackerTarget)) {
            Tracker tracker;
            switch (trackerTarget) {
                case APP:
                    tracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.app_tracker);
                    break;
                // Reached only if a TrackerTarget constant is added without a matching case.
                default:
                    throw new IllegalArgumentException("Unhandled analytics target "+trackerTarget);
            }

            trackers.put(trackerTarget, tracker);
        }

        return trackers.get(trackerTarget);
    }
}
