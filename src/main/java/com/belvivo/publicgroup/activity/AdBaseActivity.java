/*
 * Base activity that other screens extend for shared helpers: a bundled bold font for a view tree,
 * opening URLs externally, mapping the toolbar's up arrow to back, and loading Facebook native ads
 * into a container. fetchAdConfig downloads an ad configuration, copies its flags, priorities and
 * text fields into the PrefsHelper created in onCreate, and starts interstitial loads through
 * AdManager; on any parse or network failure it stores fixed defaults instead. showNativeAds and
 * pickRandomBucket read those stored values back, or use their own defaults when nothing is stored
 * yet.
 */
package com.belvivo.publicgroup.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.msebera.android.httpclient.Header;

import com.belvivo.publicgroup.R;
import com.belvivo.publicgroup.config.AdsConfig;
import com.belvivo.publicgroup.network.AdManager;
import com.belvivo.publicgroup.prefs.PrefKeys;
import com.belvivo.publicgroup.prefs.PrefsHelper;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdBaseActivity extends AppCompatActivity {

    /**
     * Most recently requested native ad; each loadNativeAd call replaces it, and the load callback
     * compares against it to drop results from older requests.
     */
    public NativeAd facebookNativeAd;
    /**
     * Layout inflated by the latest populateNativeAd call; each call appends a new one to its
     * container rather than replacing the previous one.
     */
    public LinearLayout nativeAdView;


    /**
     * Returns a value from 0 to n-1, where n is the stored private priority, or 2 when none is
     * stored; with n = 2 the result is 0 or 1. Random.nextInt throws IllegalArgumentException
     * unless n is positive, so the stored priority must be at least 1.
     */
    public static int pickRandomBucket(Activity activity) {
        int RandomNumber;
        PrefsHelper helper = new PrefsHelper(activity);
        Random random = new Random();
        RandomNumber = random.nextInt(helper.getInt(PrefKeys.PRIVATE_PRIORITY, 2));
        Log.e("BaseActivity", "  Private  RandomNumber: " + RandomNumber);
        return RandomNumber;
    }

    /**
     * Inflates the ad layout, appends it to the container, fills its texts from the loaded ad and
     * registers it with the SDK; only the title and call-to-action button are passed as clickable
     * views.
     */
    private void populateNativeAd(NativeAd nativeAd, LinearLayout nativeContainerLayout) {
        // Detaches the ad from any view it was registered with before, since it is registered
        // again with the new layout below.
        nativeAd.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(this);
        // link the view with xml
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.facebooknativead, nativeContainerLayout, false);
        // The inflate call above passed attachToRoot false, so without this add the layout would
        // never appear in the container.
        nativeContainerLayout.addView(nativeAdView);
        // This lookup goes through this ad's own view, so a later ad's AdChoices view goes into
        // its own container rather than into the first ad's.
        LinearLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(this, nativeAd, true);
        adChoicesContainer.addView(adChoicesView, 0);
        // find the views by its id
        AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when there is no call
        // to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? Button.VISIBLE : Button.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fetchAdConfig's callbacks write through this field, so onCreate must run before
        // fetchAdConfig is called.
        prefs = new PrefsHelper(this);
    }

    /**
     * Walks the tree depth first, recursing into each nested ViewGroup and setting the bundled
     * Exo2-Bold font on each TextView leaf; the asset is loaded again for each one.
     */
    public void applyTypeface(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            if (view instanceof ViewGroup) {
                applyTypeface((ViewGroup) view);
            } else if (view instanceof TextView) {
                Typeface face = Typeface.createFromAsset(getAssets(), "Exo2-Bold.otf");
                ((TextView) view).setTypeface(face);
            } else if (view instanceof Button) {
                ((Button) view).setTypeface(Typeface.createFromAsset(getAssets(), "Exo2-Bold.otf"));
            } else if (view instanceof EditText) {
                ((EditText) view).setTypeface(Typeface.createFromAsset(getAssets(), "Exo2-Bold.otf"));
            }
        }
    }

    public void showNativeAds(LinearLayout nativeAdContainer) {
        // Defaults to true, so native ads load when no configuration has been stored yet, such as
        // before fetchAdConfig's first response.
        boolean booleanNativeAds = new PrefsHelper(this).getBoolean(PrefKeys.SHOW_FACEBOOK_NATIVE_ADS, true);
        if (booleanNativeAds) {
            loadNativeAd(nativeAdContainer);
        } else {
            Log.e("BaseActivity", "showfacebookNativeAds: false");
        }
    }

    /**
     * Each call creates a fresh NativeAd with the placement id from resources and registers the
     * test device id before loading. Loading is asynchronous; the ad reaches the given container
     * only through onAdLoaded, and errors, clicks and impressions are not acted on.
     */
    public void loadNativeAd(final LinearLayout nativeAdContainer) {
        facebookNativeAd = new NativeAd(this, getResources().getString(R.string.facebook_native));
        AdSettings.addTestDevice(getResources().getString(R.string.fbaddtestdevice));
        facebookNativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Only show the ad that is still the current one
                if (facebookNativeAd == null || facebookNativeAd != ad) {


                    // A result from an earlier request that arrives after a newer loadNativeAd
                    // call stops here, so it adds no layout to the container.
                    return;
                }
                // Inflate Native Ad into Container
                populateNativeAd(facebookNativeAd, nativeAdContainer);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });
        // Load the Native Ad
        facebookNativeAd.loadAd();
    }

    /**
     * Opens the string with ACTION_VIEW in a new document task that keeps no history entry; if no
     * activity accepts that intent, it retries with a plain ACTION_VIEW intent for the same URI.
     */
    public void openUrl(String s) {
        Uri uri = Uri.parse(s);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(s)));
        }
    }

    /**
     * Returning true reports that the up navigation was handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    // Fetching the ads configuration from the server
    public void fetchAdConfig() {
        // The request is asynchronous; stored values change only when one of the callbacks below
        // runs.
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(PrefKeys.PUBLIC_GROUP_URL, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                final String Response = new String(responseBody);
                // Any exception here, including malformed JSON, a null result from an empty body,
                // or a failure while storing or starting interstitials, falls back to the defaults
                // below.
                try {
                    AdsConfig adsResponse = new Gson().fromJson(Response, AdsConfig.class);
                    prefs.putBoolean(PrefKeys.SHOW_GOOGLE_FULLSCREEN_ADS, adsResponse.getShowGoogleFullscreenAds());
                    prefs.putBoolean(PrefKeys.SHOW_FACEBOOK_FULLSCREEN_ADS, adsResponse.getShowFacebookFullscreenAds());
                    prefs.putBoolean(PrefKeys.SHOW_GOOGLE_NATIVE_ADS, adsResponse.getShowGoogleNativeAds());
                    prefs.putBoolean(PrefKeys.SHOW_FACEBOOK_NATIVE_ADS, adsResponse.getShowFacebookNativeAds());
                    prefs.putInt(PrefKeys.PRIORITY, adsResponse.getPriority());
                    prefs.putInt(PrefKeys.PRIVATE_PRIORITY, adsResponse.getPrivatePriority());
                    prefs.putBoolean(PrefKeys.SHOW_PRIVATE_ADS, adsResponse.getShowPrivateAds());
                    prefs.putString(PrefKeys.NAME, adsResponse.getName());
                    prefs.putString(PrefKeys.LOGO, adsResponse.getLogo());
                    prefs.putString(PrefKeys.URL, adsResponse.getUrl());
                    prefs.putString(PrefKeys.DESCRIPTION, adsResponse.getDescription());

                    if (adsResponse.getShowFacebookFullscreenAds()) {
                        AdManager.loadFacebookInterstitial(AdBaseActivity.this);
                    }
                    if (adsResponse.getShowGoogleFullscreenAds()) {
                        AdManager.loadGoogleInterstitial(AdBaseActivity.this);
                    }
                    Log.e("BaseActivity", "AdsResponse: ads responce ");
                    Log.e("BaseActivity", "AdsResponse: FacebookFullscreenAds " + adsResponse.getShowFacebookFullscreenAds());
                    Log.e("BaseActivity", "AdsResponse: GoogleFullscreenAds " + adsResponse.getShowGoogleFullscreenAds());
                    Log.e("BaseActivity", "AdsResponse: FacebookNativeAds " + adsResponse.getShowFacebookNativeAds());
                    Log.e("BaseActivity", "AdsResponse: GoogleNativeAds " + adsResponse.getShowGoogleNativeAds());

                } catch (Exception e) {
                    // Defaults enable all four Google and Facebook ad types, disable private ads
                    // and set both priorities to 2; name, logo, URL and description are not reset
                    // and keep earlier stored values.
                    prefs.putBoolean(PrefKeys.SHOW_GOOGLE_FULLSCREEN_ADS, true);
                    prefs.putBoolean(PrefKeys.SHOW_FACEBOOK_FULLSCREEN_ADS, true);
                    prefs.putBoolean(PrefKeys.SHOW_GOOGLE_NATIVE_ADS, true);
                    prefs.putBoolean(PrefKeys.SHOW_FACEBOOK_NATIVE_ADS, true);
                    prefs.putBoolean(PrefKeys.SHOW_PRIVATE_ADS, false);
                    prefs.putInt(PrefKeys.PRIORITY, 2);
                    prefs.putInt(PrefKeys.PRIVATE_PRIORITY, 2);
                    AdManager.loadFacebookInterstitial(AdBaseActivity.this);
                    AdManager.loadGoogleInterstitial(AdBaseActivity.this);
                    Log.e("BaseActivity", "Exception: ads responce " + e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Same defaults as the parse-failure branch, so an unreachable server or an error
                // status behaves like unparseable data.
                prefs.putBoolean(PrefKeys.SHOW_GOOGLE_FULLSCREEN_ADS, true);
                prefs.putBoolean(PrefKeys.SHOW_FACEBOOK_FULLSCREEN_ADS, true);
                prefs.putBoolean(PrefKeys.SHOW_GOOGLE_NATIVE_ADS, true);
                prefs.putBoolean(PrefKeys.SHOW_FACEBOOK_NATIVE_ADS, true);
                prefs.putBoolean(PrefKeys.SHOW_PRIVATE_ADS, false);
                prefs.putInt(PrefKeys.PRIORITY, 2);
                prefs.putInt(PrefKeys.PRIVATE_PRIORITY, 2);
                AdManager.loadFacebookInterstitial(AdBaseActivity.this);
                AdManager.loadGoogleInterstitial(AdBaseActivity.this);
                Log.e("BaseActivity", "onFailure: ads responce");
            }
        });
    }

    /**
     * Set in onCreate and used in this class only by fetchAdConfig's callbacks; pickRandomBucket
     * and showNativeAds build their own PrefsHelper instances.
     */
    private PrefsHelper prefs;
}
