// Stand-in for the Facebook Audience Network SDK, which no registry here serves: written from the app's calls.
package com.facebook.ads;

/** The callbacks that every Facebook ad's listener hears. */
public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
