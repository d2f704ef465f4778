/*
 * Splash screen that waits two seconds and then routes the user. It goes to LockActivity when
 * LOCK_ENABLE is stored as "true", and otherwise to HomeActivity once ACCESS_NETWORK_STATE is
 * granted. If that permission is missing, it is requested; onRequestPermissionsResult then opens
 * HomeActivity on grant, or shows a toast and stays on the splash on denial. Ad configuration is
 * fetched at start only when a network is available.
 */
package com.belvivo.publicgroup.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belvivo.publicgroup.R;
import com.belvivo.publicgroup.network.NetworkUtils;
import com.belvivo.publicgroup.prefs.PrefKeys;
import com.belvivo.publicgroup.prefs.PrefsHelper;

public class SplashActivity extends AdBaseActivity  {
    private PrefsHelper prefs;
    RelativeLayout mainLayout;
    /**
     * Request code that onRequestPermissionsResult matches to recognise this activity's own
     * permission request.
     */
    private int permissionRequestCode = 23;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_splash);

        if (NetworkUtils.isNetworkAvailable()) {
          fetchAdConfig();
        }
        mainLayout=(RelativeLayout)findViewById(R.id.main);
        prefs = new PrefsHelper(this);
        applyTypeface(mainLayout);
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar
        // color.
        if (Build.VERSION.SDK_INT >= 21) {
          Window window = getWindow();
          window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
          window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        Handler handler = new Handler();
    // The lock check runs before the permission check, so a locked app goes to LockActivity even
    // without the network permission.
    handler.postDelayed(new Runnable() {

      public void run() {

        if (prefs.getString(PrefKeys.LOCK_ENABLE).equals("true")) {
          Intent i = new Intent(SplashActivity.this, LockActivity.class);
          startActivity(i);
          finish();
        } else {
          if (hasNetworkPermission()) {
            Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
            startActivity(intent);
            finish();
          } else {
            requestNetworkPermission();
          }
        }
      }
    }, 2000);
  }
  private boolean hasNetworkPermission() {
    int networkPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE);
    return networkPermissionCheck == PackageManager.PERMISSION_GRANTED;
  }
  private void requestNetworkPermission() {
    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_NETWORK_STATE);
    ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.ACCESS_NETWORK_STATE }, permissionRequestCode);
  }
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (requestCode == permissionRequestCode) {
      // An empty result array, which Android delivers when the request is interrupted, counts as a
      // denial.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
      } else {
        Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
      }
    }
  }
}
