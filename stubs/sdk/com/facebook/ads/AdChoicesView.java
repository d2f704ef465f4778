// Stand-in for the Facebook Audience Network SDK, which no registry here serves: written from the app's calls.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** Shows nothing for the blank ad. */
public class AdChoicesView extends View {

    /**
     * Ignores the ad and the flag; the SDK's view draws the AdChoices icon.
     */
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }

    /** The size of an ad-choices icon. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(size, size);
    }
}
