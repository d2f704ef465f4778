/*
 * Loads and shows Google and Facebook interstitials and a Google banner, gated by flags and a
 * priority number read from default SharedPreferences. The loaded interstitials live in two static
 * fields shared by every caller; the load methods must run before the show methods, which
 * otherwise do nothing. Each close or dismiss of an interstitial starts loading a replacement into
 * the same field. showAdsByPriority flips a stored turn between the two networks and, after a
 * random roll, calls the matching show method, which rolls again before showing.
 */
package com.belvivo.publicgroup.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.LinearLayout;

import com.belvivo.publicgroup.R;
import com.belvivo.publicgroup.prefs.PrefKeys;
import com.belvivo.publicgroup.prefs.PrefsHelper;
import com.belvivo.publicgroup.samplestickerapp.StickerConstants;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class AdManager {

    /**
     * Null until loadGoogleInterstitial runs; replaced by every reload, including the one after
     * each close.
     */
    public static InterstitialAd googleInterstitial;
    public static com.facebook.ads.InterstitialAd facebookInterstitial;

    public static void showGoogleBanner(Activity context, AdSize adSize){
        PrefsHelper pref = new PrefsHelper(context);
        // The banner is gated by the native-ads flag and shows when that flag was never stored.
        boolean show_google_banner = pref.getBoolean(PrefKeys.SHOW_GOOGLE_NATIVE_ADS,true);
        if(show_google_banner == true){
            AdView mAdView = new AdView(context);
            mAdView.setAdSize(adSize);
            mAdView.setAdUnitId(context.getResources().getString(R.string.google_banner));
            // The activity's current layout must contain a LinearLayout with id adsLayout, or
            // addView fails on a null container.
            LinearLayout myAdsContainer = (LinearLayout) context.findViewById(R.id.adsLayout);
            myAdsContainer.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(context.getResources().getString(R.string.testingID))
                    .build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.e("ManageAds", "onAdLoaded: google banner");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.e("ManageAds", "onAdFailedToLoad: google banner ");
                }
            });
        }else{
            Log.e("ManageAds", "showGoogleBannerAds: false");
        }


    }

    public static void loadFacebookInterstitial(final Context context) {
        // Each call replaces the shared field with a new ad object; the listener below keeps a
        // reference to context for reloading.
        facebookInterstitial = new com.facebook.ads.InterstitialAd(context, context.getResources().getString(R.string.facebook_fullscreen));
        AdSettings.addTestDevice(context.getResources().getString(R.string.fbaddtestdevice));


        facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("ManageAds", "onInterstitialDisplayed: ");
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                Log.e("ManageAds", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {

                Log.d("ManageAds", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {

                Log.d("ManageAds", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {

                Log.d("ManageAds", "Interstitial ad impression logged!");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("ManageAds", "Interstitial ad dismissed.");
                // Starts loading the next ad as soon as this one is dismissed, so a later
                // showFacebookInterstitial can find a loaded ad.
                loadFacebookInterstitial(context);
            }
        });

        facebookInterstitial.loadAd();
    }

    public static void loadGoogleInterstitial(final Activity activity) {
        googleInterstitial = new InterstitialAd(activity);
        googleInterstitial
                .setAdUnitId(activity.getResources().getString(R.string.google_fullscreen));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(activity.getResources().getString(R.string.testingID))
                .build();
        googleInterstitial.loadAd(adRequest);

        // onAdClosed loads a fresh interstitial into the static field, replacing the ad just
        // shown.
        googleInterstitial
                .setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        Log.e("ManageAds", "onAdLoaded: ");
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        loadGoogleInterstitial(activity);
                    }
                });
    }

    public static void showGoogleInterstitial(final Activity activity) {
        int RandomValue = getRandomPriority(activity);
        // Rolls its own priority value, so this method shows an ad only when this roll is 0,
        // whatever roll the caller made.
        if(RandomValue == 0) {
            // A missing or not yet loaded ad is skipped silently, with no retry.
            if (googleInterstitial != null) {
                if (googleInterstitial.isLoaded()) {
                    // A non-cancelable dialog is shown for 2000 ms before the ad appears; the
                    // Handler is bound to the calling thread's Looper, so this must run on a
                    // thread that has one, such as the main thread.
                    final Dialog dialog = new Dialog(activity);
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.adsdialog);
                    dialog.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            googleInterstitial.show();
                        }
                    }, 2000);

                }
            }
        }
    }

    public static void showFacebookInterstitial(final Activity activity) {
        int RandomValue = getRandomPriority(activity);
        // Same flow as showGoogleInterstitial, with its own roll and the Facebook ad's isAdLoaded
        // check.
        if(RandomValue == 0){
            if (facebookInterstitial != null) {
                if (facebookInterstitial.isAdLoaded()) {
                    final Dialog dialog = new Dialog(activity);
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.adsdialog);
                    dialog.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            facebookInterstitial.show();
                        }
                    }, 2000);

                }

            }
        }
    }
    /**
     * Returns a uniform value from 0 to PRIORITY minus 1, with PRIORITY taken as 2 when unset; for
     * example, PRIORITY 1 always gives 0 and PRIORITY 3 gives 0 one time in three. A stored
     * PRIORITY of 0 or less makes nextInt throw IllegalArgumentException.
     */
    public static int getRandomPriority(Activity context){
        PrefsHelper pref = new PrefsHelper(context);
        Random r = new Random();
        int NumberRandomly = r.nextInt(pref.getInt(PrefKeys.PRIORITY,2));
        Log.e("ManageAds","  Priority  RandomNumber: "+NumberRandomly);
        return NumberRandomly;
    }

    // Alternates between the Google and the Facebook interstitial on each call
    public void showAdsByPriority(final Activity activity){
        PrefsHelper pref = new PrefsHelper(activity);
        // With PRIORITY 2 this roll is 0 half the time, and the show method then needs its own 0,
        // so an ad is attempted about one call in four.
        int RandomValue = getRandomPriority(activity);
        Log.e("ManageAds", "CheckPriority : "+ RandomValue);
        // The turn is flipped before any roll or flag check, so a skipped ad still passes the turn
        // to the other network. A stored turn that matches neither constant leaves both branches
        // idle and writes nothing.
        if (pref.getString(StickerConstants.AD_TURN).equals(StickerConstants.GOOGLE_TURN)) {
            pref.putString(StickerConstants.AD_TURN, StickerConstants.FACEBOOK_TURN);
            if (RandomValue == 0) {
                // A flag that was never stored counts as enabled.
                boolean show_full_ads = pref.getBoolean(PrefKeys.SHOW_GOOGLE_FULLSCREEN_ADS,true);
                if(show_full_ads == true){
                    AdManager.showGoogleInterstitial(activity);
                }else{
                    Log.e("ManageAds", "showGoogleFullscreenAds:false ");
                }
            }
        } else if (pref.getString(StickerConstants.AD_TURN).equals(StickerConstants.FACEBOOK_TURN)) {
            pref.putString(StickerConstants.AD_TURN, StickerConstants.GOOGLE_TURN);
            if (RandomValue == 0) {
                boolean show_full_ads = pref.getBoolean(PrefKeys.SHOW_FACEBOOK_FULLSCREEN_ADS,true);
                if(show_full_ads == true){
                    AdManager.showFacebookInterstitial(activity);
                }else{
                    Log.e("ManageAds", "showFacebookFullscreenAds: false");
                }

            }
        }

    }
}
