// Stand-in for the Google Mobile Ads SDK, which no registry here serves: written from the app's calls.
package com.google.android.gms.ads;

/** The banner sizes the app names; the stand-in draws every size alike. */
public class AdSize {
    /**
     * Holds no size, unlike the SDK's 300 by 250 dp rectangle.
     */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();
}
