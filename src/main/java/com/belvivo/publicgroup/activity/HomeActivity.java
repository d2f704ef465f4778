/*
 * Serves as the hub screen: four tiles open the settings, category, scan and sticker screens
 * through one shared click handler. onCreate writes the Google ad turn to preferences and replaces
 * the shared static AdManager. When online, it shows either the private-ads dialog or native ads,
 * then preloads interstitials. It then reads the Firebase instance token and posts it with
 * notifyServer. A successful reply stores the returned tokenRef as USER_ID, which AddGroupActivity
 * sends with each submission.
 */
package com.belvivo.publicgroup.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belvivo.publicgroup.R;
import com.belvivo.publicgroup.network.AdManager;
import com.belvivo.publicgroup.network.NetworkUtils;
import com.belvivo.publicgroup.prefs.PrefKeys;
import com.belvivo.publicgroup.prefs.PrefsHelper;
import com.belvivo.publicgroup.samplestickerapp.LoaderActivity;
import com.belvivo.publicgroup.samplestickerapp.StickerConstants;
import com.google.firebase.iid.FirebaseInstanceId;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class HomeActivity extends AdBaseActivity implements View.OnClickListener {

    /**
     * Static so other screens can call HomeActivity.adManager. onCreate assigns a new instance
     * each time this screen is created, so other screens use the one from the latest creation.
     */
    public static AdManager adManager = new AdManager();
    LinearLayout mainLayout;
    PrefsHelper prefs;

    /**
     * Read in onCreate and again in onStart. FirebaseInstanceId.getToken() can return null before
     * a token has been generated.
     */
    String token;

    private LinearLayout scanButton;
    private LinearLayout stickerButton;
    private LinearLayout publicGroupButton;
    private LinearLayout settingsButton;
    private LinearLayout containerLayout;
    private LinearLayout adContainer;

    private void initViews() {

        mainLayout = (LinearLayout) findViewById(R.id.main);

        scanButton = (LinearLayout) findViewById(R.id.btn_whatsapp_scan);
        stickerButton = (LinearLayout) findViewById(R.id.btn_whatsapp_sticker);
        publicGroupButton = (LinearLayout) findViewById(R.id.btn_whatsapp_public_group);
        settingsButton = (LinearLayout) findViewById(R.id.btn_setting);
        containerLayout = (LinearLayout) findViewById(R.id.linearLayout);

        scanButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        publicGroupButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);

        applyTypeface(mainLayout);
    }

    /**
     * Builds a dialog that back presses and outside taps cannot dismiss, filled from the values
     * stored under NAME, DESCRIPTION, LOGO and URL. Only its two buttons close it. The install
     * button closes it and then opens the stored URL through the inherited openUrl.
     */
    public void showPrivateAdsDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.private_ads_dialog);

        LinearLayout dialogLayout = (LinearLayout) dialog.findViewById(R.id.main);
        ImageView logo = (ImageView) dialog.findViewById(R.id.imgLogo);
        TextView title = (TextView) dialog.findViewById(R.id.txtTitle);
        TextView description = (TextView) dialog.findViewById(R.id.txtDescription);
        Button noThanks = (Button) dialog.findViewById(R.id.btnNoThanks);
        Button install = (Button) dialog.findViewById(R.id.btnInstall);

        title.setText(prefs.getString(PrefKeys.NAME));
        description.setText(prefs.getString(PrefKeys.DESCRIPTION));
        Glide.with(this)
                .load(prefs.getString(PrefKeys.LOGO))
                .into(logo);

        applyTypeface(dialogLayout);

        noThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openUrl(prefs.getString(PrefKeys.URL));

            }
        });
        dialog.show();
    }

    /**
     * Posts the app name and the current token. Only a reply whose isSuccess reads as true updates
     * USER_ID. Failed requests and exceptions while queueing leave USER_ID with its previous
     * value, or unset.
     */
    public void notifyServer() {

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        try {
            params.put("appname", "WhatAppPublicGroup");
            params.put("token", token);

            client.post("http://groups.example/notify.php", params, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    if (response.optBoolean("isSuccess")) {
                        // optInt gives 0 when tokenRef is missing, so a success reply without it
                        // stores 0.
                        prefs.putInt(PrefKeys.USER_ID, response.optInt("tokenRef"));
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } catch (Exception e) {
            Log.e("HomeActivity", "ApiDeviceIp: " + e);
        }
    }

    @Override
    public void onClick(View view) {

        Intent intent;

        // The default branch returns early, which keeps intent definitely assigned at
        // startActivity and ignores clicks from any other view.
        switch (view.getId()) {
            case R.id.btn_setting:
                intent = new Intent(this, SettingsActivity.class);
                break;
            case R.id.btn_whatsapp_public_group:
                intent = new Intent(this, PublicGroupCategory.class);
                break;
            case R.id.btn_whatsapp_scan:
                intent = new Intent(this, WhatsAppScan.class);
                break;
            case R.id.btn_whatsapp_sticker:
                intent = new Intent(this, LoaderActivity.class);
                break;

            default:
                return;
        }

        startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        prefs = new PrefsHelper(getApplicationContext());

        prefs.putString(StickerConstants.AD_TURN, StickerConstants.GOOGLE_TURN);

        adManager = new AdManager();
        if (NetworkUtils.isOnline()) {
            adContainer = (LinearLayout) findViewById(R.id.native_ad_container);
            // The dialog appears only when SHOW_PRIVATE_ADS is true (it defaults to false) and
            // pickRandomBucket returns 0. In every other case, native ads go into the container.
            if (prefs.getBoolean(PrefKeys.SHOW_PRIVATE_ADS, false) && pickRandomBucket(this) == 0) {
                showPrivateAdsDialog();
            } else {
                showNativeAds(adContainer);
            }

            adManager.loadGoogleInterstitial(this);
            adManager.loadFacebookInterstitial(this);
        }

        initViews();

        // Read before notifyServer, because notifyServer sends the field's value at the moment it
        // is called.
        token = FirebaseInstanceId.getInstance().getToken();

        notifyServer();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // This updates the field only. notifyServer runs from onCreate, before the first onStart,
        // so a token picked up here is not posted by that call.
        token = FirebaseInstanceId.getInstance().getToken();
    }

}
