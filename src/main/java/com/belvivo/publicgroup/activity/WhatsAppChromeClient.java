/*
 * WebChromeClient for WhatsAppScan that copies each non-empty page title into WhatsAppScan's
 * static toolbar title view, which initViews must already have set.
 */
package com.belvivo.publicgroup.activity;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WhatsAppChromeClient extends WebChromeClient {
    final WhatsAppScan activity;

    WhatsAppChromeClient(WhatsAppScan activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (!TextUtils.isEmpty(title)) {

           WhatsAppScan.titleView.setText(title);

        }
    }
}
