// Stand-in for Google Analytics, which no registry here serves: written from the app's calls.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    public static GoogleAnalytics getInstance(Context context) {
        // A new object each call, unlike the real singleton.
        return new GoogleAnalytics();
    }

    /** The tracker's settings come from the given xml resource; the stand-in sends nothing. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
