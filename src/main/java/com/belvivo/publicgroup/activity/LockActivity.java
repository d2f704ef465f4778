/*
 * Gates entry to HomeActivity behind a four-digit PIN. onCreate connects the PIN pad to its
 * indicator dots and to pinListener. The listener's onComplete compares the entered PIN with the
 * one stored in PrefsHelper under PrefKeys.PASSWORD. On a match it moves on to the home screen; on
 * a mismatch it clears the entry and alerts the user.
 */
package com.belvivo.publicgroup.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belvivo.publicgroup.PasswordLock.IndicatorDots;
import com.belvivo.publicgroup.PasswordLock.PinLockListener;
import com.belvivo.publicgroup.PasswordLock.PinLockView;
import com.belvivo.publicgroup.R;
import com.belvivo.publicgroup.network.NetworkUtils;
import com.belvivo.publicgroup.prefs.PrefKeys;
import com.belvivo.publicgroup.prefs.PrefsHelper;

public class LockActivity extends AdBaseActivity {
  RelativeLayout rootLayout;
  private PinLockView pinLockView;
  private IndicatorDots indicatorDots;
  PrefsHelper passwordStore;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The helper is created before the layout so pinListener can read the stored password as soon
    // as a PIN is completed.
    passwordStore = new PrefsHelper(this);

    setContentView(R.layout.lockview);
    rootLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
    if (NetworkUtils.isNetworkAvailable()) {
      LinearLayout adLayout = (LinearLayout) findViewById(R.id.native_ad_container);
    }
    applyTypeface(rootLayout);
    pinLockView = (PinLockView) findViewById(R.id.pin_lock_view);
    indicatorDots = (IndicatorDots) findViewById(R.id.indicator_dots);
    // Dots must be attached before the length is set, so that they reflect the four-digit length
    // set below.
    pinLockView.attachIndicatorDots(indicatorDots);
    pinLockView.setPinLockListener(pinListener);
    pinLockView.setPinLength(4);
    pinLockView.setShowDeleteButton(true);
    pinLockView.setTextColor(getResources().getColor(R.color.white));
  }
  private PinLockListener pinListener = new PinLockListener() {
    @Override
    public void onEmpty() {
      Log.d("PinLockView", "Pin empty");
    }

    @Override
    public void onPinChange(int pinLength, String intermediatePin) {
      Log.d("PinLockView", "Pin changed, new length " + pinLength);
    }

    @Override
    public void onComplete(String pin) {
      // A PIN only opens the home screen when it equals the stored password string exactly; any
      // other value takes the reset branch.
      if (passwordStore.getString(PrefKeys.PASSWORD).equals(pin)) {
        Intent in = new Intent(LockActivity.this, HomeActivity.class);
        startActivity(in);
        // Finishing removes the lock screen from the back stack, so Back from HomeActivity does
        // not return here.
        finish();
      } else {
        // Clearing the pad lets the user retry at once; the 150 ms vibration and the toast signal
        // the wrong PIN.
        pinLockView.resetPinLockView();
        Vibrator v = (Vibrator) LockActivity.this.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(150);
        Toast.makeText(LockActivity.this, "Enter Valid Password", Toast.LENGTH_SHORT).show();
      }

    }
  };
}
