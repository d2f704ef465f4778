// Stand-in for Google Analytics, which no registry here serves: written from the app's calls.
package com.google.android.gms.analytics;

/** A tracker that records nothing: the app only creates it. */
public class Tracker {
}
