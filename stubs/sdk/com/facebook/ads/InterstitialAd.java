// Stand-in for the Facebook Audience Network SDK, which no registry here serves: written from the app's calls.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** A full-screen ad that fills every request with a blank ad, which is dismissed as soon as it is shown. */
public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;
    private boolean loaded;

    /**
     * Ignores both arguments. Every load succeeds with no request, unlike the SDK, which can call
     * onError.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** A loaded ad is displayed once, then dismissed. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialDisplayed(InterstitialAd.this);
                    listener.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
    }
}
