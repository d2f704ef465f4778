// Stand-in for the Facebook Audience Network SDK, which no registry here serves: written from the app's calls.
package com.facebook.ads;

public interface InterstitialAdListener {

    /** onInterstitialDisplayed */
    void a(Ad ad);

    void onError(Ad ad, AdError adError);

    /** onAdLoaded */
    void b(Ad ad);

    /** onAdClicked */
    void c(Ad ad);

    /** onLoggingImpression */
    void d(Ad ad);

    /** onInterstitialDismissed */
    void e(Ad ad);
}
