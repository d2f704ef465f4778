/*
 * Checks home's navigation and each ad path: the native ad in home, the private ad dialog, the
 * interstitial rotation when a screen opens, the banner in settings, and the web client screen.
 * Each case writes the PrefKeys flags it needs before calling home(), since screens read them
 * while starting. Ad state is observed through AdManager's static interstitial fields and the
 * AD_TURN preference.
 */
package com.belvivo.publicgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvivo.publicgroup.activity.HomeActivity;
import com.belvivo.publicgroup.activity.PublicGroupCategory;
import com.belvivo.publicgroup.activity.SettingsActivity;
import com.belvivo.publicgroup.activity.WhatsAppScan;
import com.belvivo.publicgroup.network.AdManager;
import com.belvivo.publicgroup.prefs.PrefKeys;
import com.belvivo.publicgroup.samplestickerapp.LoaderActivity;
import com.belvivo.publicgroup.samplestickerapp.StickerConstants;
import com.facebook.ads.AdChoicesView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTypeface;

public class HomeAdsTest extends AppTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void homeButtonsOpenTheirScreensInTheBundledTypeface() {
        HomeActivity home = home();
        int[] buttons = {R.id.btn_whatsapp_scan, R.id.btn_whatsapp_sticker, R.id.btn_whatsapp_public_group, R.id.btn_setting};
        Class<?>[] screens = {WhatsAppScan.class, LoaderActivity.class, PublicGroupCategory.class, SettingsActivity.class};
        // Buttons and screens are paired by index; each click must start exactly the matching
        // activity.
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted(home).getComponent().getClassName());
        }
        TextView label = (TextView) ((ViewGroup) home.findViewById(R.id.btn_setting)).getChildAt(0);
        ShadowTypeface typeface = Shadow.extract(label.getTypeface());
        // The settings button's first child is its label, whose typeface must come from the
        // bundled Exo2-Bold.otf.
        assertEquals("Exo2-Bold.otf", typeface.getFontDescription().getFamilyName());
    }

    @Test
    public void theStickerScreenOpensAndGoesBack() {
        HomeActivity home = home();
        LoaderActivity stickers = open(home, home.findViewById(R.id.btn_whatsapp_sticker), LoaderActivity.class);
        assertEquals("Stickers", text(stickers.getWindow().getDecorView(), R.id.toolbar_title_main));
        stickers.findViewById(R.id.btnBack).performClick();
        // isFinishing shows the back button's onBackPressed closed the screen.
        assertTrue(stickers.isFinishing());
    }

    @Test
    public void theNativeAdFillsItsContainerOnlyWhenOn() {
        HomeActivity home = home();
        // Idling lets the ad load posted during startup complete.
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout container = home.findViewById(R.id.native_ad_container);
        assertEquals(1, container.getChildCount());
        assertTrue(((ViewGroup) container.findViewById(R.id.ad_choices_container)).getChildAt(0) instanceof AdChoicesView);
        // One ad view fills the container, with an AdChoices view inside and its call-to-action
        // INVISIBLE.
        assertEquals(View.INVISIBLE, container.findViewById(R.id.native_ad_call_to_action).getVisibility());

        // With the flag off, a new home leaves the container empty.
        prefs().putBoolean(PrefKeys.SHOW_FACEBOOK_NATIVE_ADS, false);
        HomeActivity plain = home();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((LinearLayout) plain.findViewById(R.id.native_ad_container)).getChildCount());
    }

    @Test
    public void thePrivateAdShowsTheStoredAppAndInstallOpensIt() {
        prefs().putBoolean(PrefKeys.SHOW_PRIVATE_ADS, true);
        prefs().putInt(PrefKeys.PRIVATE_PRIORITY, 1);
        prefs().putString(PrefKeys.NAME, "Status Saver");
        prefs().putString(PrefKeys.DESCRIPTION, "Save statuses.");
        prefs().putString(PrefKeys.URL, "https://play.google.com/store/apps/details?id=com.example.statussaver");

        // With SHOW_PRIVATE_ADS on and PRIVATE_PRIORITY 1, home opens a dialog built from the
        // stored NAME, DESCRIPTION and URL.
        HomeActivity home = home();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertEquals("Status Saver", text(ad.findViewById(R.id.main), R.id.txtTitle));
        assertEquals("Save statuses.", text(ad.findViewById(R.id.main), R.id.txtDescription));
        ad.findViewById(R.id.btnNoThanks).performClick();
        assertFalse(ad.isShowing());
        assertNull(nextStarted(home));
        // While the private ad is chosen, the native ad container stays empty.
        assertEquals(0, ((LinearLayout) home.findViewById(R.id.native_ad_container)).getChildCount());

        home = home();
        ad = ShadowDialog.getLatestDialog();
        ad.findViewById(R.id.btnInstall).performClick();
        assertFalse(ad.isShowing());
        Intent install = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.statussaver", install.getDataString());
        // Install closes the dialog and opens the stored URL with FLAG_ACTIVITY_NEW_DOCUMENT set.
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_DOCUMENT) != 0);
    }

    @Test
    public void interstitialsTakeTurnsBehindTheBlockingDialog() {
        // PRIORITY 1 with both interstitials on sends each screen opening through AdManager's
        // rotation.
        prefs().putInt(PrefKeys.PRIORITY, 1);
        prefs().putBoolean(PrefKeys.SHOW_GOOGLE_FULLSCREEN_ADS, true);
        prefs().putBoolean(PrefKeys.SHOW_FACEBOOK_FULLSCREEN_ADS, true);
        HomeActivity home = home();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StickerConstants.GOOGLE_TURN, prefs().getString(StickerConstants.AD_TURN));
        // Identities are compared later: the interstitial that was tried is replaced by a new
        // object, while the other stays the same.
        InterstitialAd google = AdManager.googleInterstitial;
        com.facebook.ads.InterstitialAd facebook = AdManager.facebookInterstitial;

        open(home, home.findViewById(R.id.btn_setting), SettingsActivity.class);
        assertEquals(StickerConstants.FACEBOOK_TURN, prefs().getString(StickerConstants.AD_TURN));
        Dialog blocking = ShadowDialog.getLatestDialog();
        assertTrue(blocking.isShowing());
        // The blocking dialog closes within 2 seconds of looper time, and the turn has already
        // moved to the other network.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertFalse(blocking.isShowing());
        assertNotSame(google, AdManager.googleInterstitial);
        assertSame(facebook, AdManager.facebookInterstitial);

        open(home, home.findViewById(R.id.btn_setting), SettingsActivity.class);
        assertEquals(StickerConstants.GOOGLE_TURN, prefs().getString(StickerConstants.AD_TURN));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertNotSame(facebook, AdManager.facebookInterstitial);

        // On GOOGLE_TURN with that interstitial off, no new dialog appears and the turn passes to
        // FACEBOOK_TURN.
        prefs().putBoolean(PrefKeys.SHOW_GOOGLE_FULLSCREEN_ADS, false);
        Dialog last = ShadowDialog.getLatestDialog();
        open(home, home.findViewById(R.id.btn_setting), SettingsActivity.class);
        assertSame(last, ShadowDialog.getLatestDialog());
        assertEquals(StickerConstants.FACEBOOK_TURN, prefs().getString(StickerConstants.AD_TURN));
    }

    @Test
    public void theBannerFillsAdsLayoutUnlessTurnedOff() {
        HomeActivity home = home();
        SettingsActivity settings = open(home, home.findViewById(R.id.btn_setting), SettingsActivity.class);
        LinearLayout banner = settings.findViewById(R.id.adsLayout);
        // The banner AdView is adsLayout's first child; with SHOW_GOOGLE_NATIVE_ADS off, adsLayout
        // stays empty.
        assertTrue(banner.getChildAt(0) instanceof AdView);

        prefs().putBoolean(PrefKeys.SHOW_GOOGLE_NATIVE_ADS, false);
        settings = open(home, home.findViewById(R.id.btn_setting), SettingsActivity.class);
        assertEquals(0, ((LinearLayout) settings.findViewById(R.id.adsLayout)).getChildCount());
    }

    @Test
    public void theWebClientLoadsItsPageAndTakesItsTitle() {
        HomeActivity home = home();
        WhatsAppScan scan = open(home, home.findViewById(R.id.btn_whatsapp_scan), WhatsAppScan.class);
        WebView web = scan.findViewById(R.id.webView1);
        assertEquals("https://web.whatsapp.com", shadowOf(web).getLastLoadedUrl());
        // The page loads with JavaScript and DOM storage on and a desktop Firefox user agent.
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getDomStorageEnabled());
        assertTrue(web.getSettings().getUserAgentString().contains("Firefox/41.0"));
        assertEquals(View.GONE, scan.findViewById(R.id.nonetLayout).getVisibility());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://web.whatsapp.com");
        // The progress dialog stays up until onPageFinished is delivered.
        assertFalse(progress.isShowing());

        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "WhatsApp");
        assertEquals("WhatsApp", text(scan.getWindow().getDecorView(), R.id.toolbar_title_main));
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "");
        // An empty title leaves the previous one in place.
        assertEquals("WhatsApp", text(scan.getWindow().getDecorView(), R.id.toolbar_title_main));

        home.findViewById(R.id.btn_whatsapp_scan).performClick();
        // Built without open() to keep the controller for driving pause, stop and destroy.
        ActivityController<WhatsAppScan> closed = Robolectric.buildActivity(WhatsAppScan.class, nextStarted(home)).setup();
        progress = ShadowDialog.getLatestDialog();
        closed.pause().stop().destroy();
        // Destroying the screen dismisses its progress dialog and destroys the WebView.
        assertFalse(progress.isShowing());
        assertTrue(shadowOf((WebView) closed.get().findViewById(R.id.webView1)).wasDestroyCalled());

        goOffline();
        WhatsAppScan offline = open(home, home.findViewById(R.id.btn_whatsapp_scan), WhatsAppScan.class);
        // Offline, the screen shows the no-net layout and title and loads no page.
        assertEquals(View.VISIBLE, offline.findViewById(R.id.nonetLayout).getVisibility());
        assertEquals("No Internet Connection", text(offline.getWindow().getDecorView(), R.id.toolbar_title_main));
        assertNull(shadowOf((WebView) offline.findViewById(R.id.webView1)).getLastLoadedUrl());
    }
}
