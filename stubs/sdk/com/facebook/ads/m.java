// Stand-in for the Facebook Audience Network SDK, which no registry here serves: written from the app's calls.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

/** NativeAd: fills every request with a blank ad, one with no text and no call to action. */
public class m implements a_2 {

    private o listener;

    public m(Context context, String placementId) {
    }

    /** setAdListener */
    public void a(o listener) {
        this.listener = listener;
    }

    /** loadAd */
    public void i() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.b(m.this);
                }
            }
        });
    }

    /** unregisterView */
    public void v() {
    }

    /** hasCallToAction */
    public boolean k() {
        return false;
    }

    /** getAdvertiserName */
    public String m() {
        return "";
    }

    /** getAdBodyText */
    public String n() {
        return "";
    }

    /** getAdCallToAction */
    public String o() {
        return "";
    }

    /** getAdSocialContext */
    public String p() {
        return "";
    }

    /** getSponsoredTranslation */
    public String q() {
        return "";
    }

    /** registerViewForInteraction: the blank ad takes no clicks. */
    public void a(View adView, MediaView mediaView, AdIconView adIconView, List<View> clickableViews) {
    }
}
