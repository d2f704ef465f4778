// Stand-in for the Facebook Audience Network SDK, which no registry here serves: written from the app's calls.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

/** Fills every request with a blank ad, one with no text and no call to action. */
public class NativeAd implements Ad {

    private NativeAdListener listener;

    /**
     * Ignores both arguments. Loading never calls onError or onMediaDownloaded, which the SDK can
     * call.
     */
    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public void unregisterView() {
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdvertiserName() {
        return "";
    }

    public String getAdBodyText() {
        return "";
    }

    public String getAdCallToAction() {
        return "";
    }

    public String getAdSocialContext() {
        return "";
    }

    public String getSponsoredTranslation() {
        return "";
    }

    /** The blank ad takes no clicks. */
    public void registerViewForInteraction(View adView, MediaView mediaView, AdIconView adIconView, List<View> clickableViews) {
    }
}
