// Stand-in for the Facebook Audience Network SDK, which no registry here serves: written from the app's calls.
package com.facebook.ads;

/** NativeAdListener */
public interface o {

    /** onError */
    void a(a_2 ad, c adError);

    /** onAdLoaded */
    void b(a_2 ad);

    /** onAdClicked */
    void c(a_2 ad);

    /** onLoggingImpression */
    void a(a_2 ad);

    /** onMediaDownloaded */
    void d(a_2 ad);
}
