/*
 * Shows one group's name and image taken from intent extras, and offers to open or share its link.
 * onCreate shows ads when online and copies the extras into fields before initViews binds them, so
 * that order must stay. Joining opens the link in the first of two package names that is
 * installed, checked in a fixed order, and shows a toast when neither is present. Sharing sends
 * the link with a short message through a system chooser.
 */
package com.belvivo.publicgroup.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.belvivo.publicgroup.R;
import com.belvivo.publicgroup.network.AdManager;
import com.belvivo.publicgroup.network.NetworkUtils;
import com.belvivo.publicgroup.view.RoundedImageView;
import com.google.android.gms.ads.AdSize;

public class JoinGroupActivity extends AdBaseActivity implements View.OnClickListener {

    private static final String TAG = "JoinGroupActivity";

    private int categoryId;
    /**
     * Filled from the extras GroupAdapter sets, where categoryName carries the group's name. All
     * of them stay null when the intent has no extras.
     */
    private String categoryName, image, groupLink;

    private LinearLayout mainLayout;
    private LinearLayout layout1;
    private ImageView backButton;
    private TextView titleView;
    private RoundedImageView thumbView;
    private TextView nameView;
    private ImageView joinButton;
    private ImageView shareButton;
    private LinearLayout adContainer;

    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed, and that
     * exception becomes false.
     */
    private boolean isPackageInstalled(String packageName) {

        PackageManager packageManager = getPackageManager();

        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);

            return true;
        }
        catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The chooser lists every app that accepts plain text. The link goes on its own line after the
     * message.
     */
    private void shareLink(String link) {

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        String textMessage = "Wow it's Amazing WhatsApp Group!!! you can join now? please click below link. \n" + link;

        sendIntent.putExtra(Intent.EXTRA_TEXT, textMessage);

        startActivity(Intent.createChooser(sendIntent,"Share Group Link to..."));
    }

    private void initViews() {

        mainLayout = (LinearLayout) findViewById(R.id.Main);
        layout1 = (LinearLayout) findViewById(R.id.lay1);

        backButton = (ImageView) findViewById(R.id.btnBack);
        titleView = (TextView) findViewById(R.id.toolbar_title_main);
        thumbView = (RoundedImageView) findViewById(R.id.joingroup_thumb);
        nameView = (TextView) findViewById(R.id.joingroup_name);
        joinButton = (ImageView) findViewById(R.id.btn_join_group);
        shareButton = (ImageView) findViewById(R.id.btn_share_group);
        adContainer = (LinearLayout) findViewById(R.id.native_ad_container);

        // categoryName and image must already hold the extras, which onCreate guarantees by
        // reading them before calling initViews. The placeholder shows while the image loads.
        nameView.setText(categoryName);
        Glide.with(getApplicationContext())
                .load(image)
                .centerCrop()
                .placeholder(R.drawable.no_thumb)
                .into(thumbView);

        applyTypeface(mainLayout);

        backButton.setOnClickListener(this);
        joinButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btn_join_group:
                Intent intent;

                // The first package is checked before the second, so when both are installed the
                // link opens in the first. setPackage limits the view intent to that one app.
                if (isPackageInstalled("com.whatsapp")) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(groupLink));
                    intent.setPackage("com.whatsapp");
                    startActivity(intent);
                }
                else if (isPackageInstalled("com.whatsapp.w4b")) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(groupLink));
                    intent.setPackage("com.whatsapp.w4b");
                    startActivity(intent);
                }
                else {
                    Toast.makeText(JoinGroupActivity.this, "WhatsApp Not Installed.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_share_group:
                shareLink(groupLink);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.join_group_activity);

        if (NetworkUtils.isOnline()) {
            // adManager is set when HomeActivity loads, so this holds even in a restored process.
            HomeActivity.adManager.showAdsByPriority(this);
            AdManager.showGoogleBanner(this, AdSize.SMART_BANNER);
        }

        // Extras are read only when present. Otherwise categoryId stays 0 and the strings stay
        // null.
        if (getIntent().getExtras() != null) {
            categoryId = getIntent().getExtras().getInt("categoryid");
            categoryName = getIntent().getExtras().getString("categoryname");
            image = getIntent().getExtras().getString("image");
            groupLink = getIntent().getExtras().getString("grouplink");
        }

        initViews();
    }
}
