/*
 * Full-screen page whose back button leaves the same way the system back key does; its text takes
 * the typeface that the base class applies to the root layout.
 */
package com.belvivo.publicgroup.samplestickerapp;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.belvivo.publicgroup.R;
import com.belvivo.publicgroup.activity.AdBaseActivity;

/**
 * The screen the home screen's sticker button opens.
 */
public class LoaderActivity extends AdBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate and the layout, so the page opens
        // without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loader_activity);

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The layout's root with id main must be a LinearLayout, or this cast throws.
        applyTypeface((LinearLayout) findViewById(R.id.main));
    }
}
