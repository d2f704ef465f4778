/*
 * Full-screen activity that shows WhatsApp Web inside a WebView, with the font and ad helpers
 * inherited from AdBaseActivity. onCreate lays out the screen; when NetworkUtils reports a
 * connection it triggers priority-based ads, shows a non-cancelable spinner dialog, configures the
 * WebView and loads the site, and otherwise shows the no-connection layout. WhatsAppChromeClient
 * writes page titles into the shared static title view, while ScanWebViewClient keeps link
 * navigation inside the WebView and dismisses the dialog when a page finishes.
 */
package com.belvivo.publicgroup.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvivo.publicgroup.R;
import com.belvivo.publicgroup.network.NetworkUtils;

public class WhatsAppScan extends AdBaseActivity {
    private WebView webView;

    private ProgressDialog progressDialog;
    private LinearLayout noNetLayout;

    private ImageView backButton;
    private LinearLayout mainLayout;
    /**
     * Static so WhatsAppChromeClient can reach it; it holds the view from the most recent
     * initViews call.
     */
    public static TextView titleView;
    private LinearLayout adContainer;

    private TextView noNetText;
    private RelativeLayout contentLayout;

    /**
     * Must run after setContentView, since each lookup targets the inflated layout, and before
     * onCreate's network branch uses noNetLayout and titleView.
     */
    private void initViews() {
        mainLayout = findViewById(R.id.main);
        backButton = findViewById(R.id.btnBack);
        titleView = findViewById(R.id.toolbar_title_main);
        webView = findViewById(R.id.webView1);
        noNetLayout = findViewById(R.id.nonetLayout);
        noNetText = findViewById(R.id.txt_no_net);
        contentLayout = findViewById(R.id.relativeLayout);
        adContainer = findViewById(R.id.native_ad_container);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        applyTypeface(mainLayout);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_FULLSCREEN hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_scan);
        if (NetworkUtils.isNetworkAvailable()) {
            // HomeActivity's static adManager must be non-null here; ads are requested only when a
            // connection is reported.
            HomeActivity.adManager.showAdsByPriority(this);
        }
        initViews();
        if (NetworkUtils.isNetworkAvailable()) {


            noNetLayout.setVisibility(View.GONE);
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");

            // Set progressBar Style
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The dialog cannot be dismissed by the user. It stays up until onPageFinished
            // dismisses it, or until onDestroy does.
            progressDialog.setCancelable(false);

            ProgressBar progressBar = new ProgressBar(this);
            // mutate gives this spinner its own drawable state, so the color filter does not tint
            // other progress bars sharing the same drawable.
            Drawable drawable = progressBar.getIndeterminateDrawable().mutate();
            // tint the spinner with the primary color
            drawable.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
            progressDialog.setIndeterminateDrawable(drawable);
            progressDialog.show();
            webView.setWebViewClient(new ScanWebViewClient(this));
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setAllowFileAccess(true);
            // Reports a desktop Firefox user agent instead of the WebView's default one.
            webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1; WOW64; rv:41.0) Gecko/20100101 Firefox/41.0");
            webView.getSettings().setDomStorageEnabled(true);
            WebSettings webSettings = webView.getSettings();
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setLightTouchEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webView.setWebChromeClient(new WhatsAppChromeClient(this));
            webView.loadUrl("https://web.whatsapp.com");
        } else {
            noNetLayout.setVisibility(View.VISIBLE);
            // Only the title and no-connection layout change here; the WebView stays unconfigured
            // and progressDialog stays null.
            titleView.setText("No Internet Connection");
        }

    }

    @Override
    public void onDestroy() {
        // progressDialog is null after the no-connection branch; dismissing here also closes it if
        // the activity ends before any page finished.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();


    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private class ScanWebViewClient extends WebViewClient {
        final WhatsAppScan activity;

        private ScanWebViewClient(WhatsAppScan activity) {
            this.activity = activity;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs for every finished page, not only the first; dismissing a dialog that is no
            // longer showing has no effect.
            progressDialog.dismiss();
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The default implementation of this overload delegates to the String overload below,
            // so both paths load the URL in this WebView.
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every requested URL in this same WebView and returns true, so links do not
            // open an external browser.
            view.loadUrl(url);
            return true;
        }
    }


}
