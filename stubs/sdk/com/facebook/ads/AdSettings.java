// Stand-in for the Facebook Audience Network SDK, which no registry here serves: written from the app's calls.
package com.facebook.ads;

public class AdSettings {

    /** Every stand-in ad is a test ad, so the device needs no record. */
    public static void addTestDevice(String deviceHash) {
    }
}
