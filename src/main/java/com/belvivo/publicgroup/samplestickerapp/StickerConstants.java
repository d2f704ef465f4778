/*
 * A preference key and the two values stored under it; HomeAdsTest expects the stored turn to swap
 * between them as interstitials are tried.
 */
package com.belvivo.publicgroup.samplestickerapp;

/**
 * AD_TURN holds whose interstitial AdManager.showAdsByPriority tries next. HomeActivity writes
 * GOOGLE_TURN on every launch, so the turns start with Google.
 */
public class StickerConstants {
    public static final String AD_TURN = "adturn";
    public static final String GOOGLE_TURN = "google";
    public static final String FACEBOOK_TURN = "facebook";
}
