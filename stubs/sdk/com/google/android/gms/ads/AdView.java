// Stand-in for the Google Mobile Ads SDK, which no registry here serves: written from the app's calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner that fills every request with a blank ad, loaded as the stand-in's interstitial is. */
public class AdView extends View {

    private final InterstitialAd ad;

    public AdView(Context context) {
        super(context);
        ad = new InterstitialAd(context);
    }

    /**
     * Ignores the size, where the SDK's AdView needs one set before loading.
     */
    public void setAdSize(AdSize adSize) {
    }

    /** A banner's height across the width it is given. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always 50 dp tall, even for MEDIUM_RECTANGLE, which is 250 dp in the SDK.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (50 * getResources().getDisplayMetrics().density));
    }

    public void setAdUnitId(String adUnitId) {
        ad.setAdUnitId(adUnitId);
    }

    public void setAdListener(AdListener listener) {
        ad.setAdListener(listener);
    }

    /** Answers on the main thread, so a listener set right after this call hears it. */
    public void loadAd(AdRequest request) {
        ad.loadAd(request);
    }
}
