/*
 * Drives the lock and settings screens through Robolectric the way a user would. It types PINs by
 * clicking keypad buttons by their labels, fills dialog fields one at a time, and after each save
 * checks the toast that names the first broken rule. It then reads back the prefs a successful
 * save wrote. All state flows through the prefs from AppTest's prefs(), so each test seeds what it
 * needs there first. The lock-switch test follows the whole chain: the reset dialog stores a PIN,
 * a fresh splash routes to the lock, and that PIN opens home.
 */
package com.belvivo.publicgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v7.widget.SwitchCompat;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belvivo.publicgroup.PasswordLock.IndicatorDots;
import com.belvivo.publicgroup.activity.HomeActivity;
import com.belvivo.publicgroup.activity.LockActivity;
import com.belvivo.publicgroup.activity.SettingsActivity;
import com.belvivo.publicgroup.activity.SplashActivity;
import com.belvivo.publicgroup.dialog.DatePickerFragment;
import com.belvivo.publicgroup.prefs.PrefKeys;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LockSettingsTest extends AppTest {

    /**
     * Splits keys on commas and, for each one, clicks every direct Button child of the pad whose
     * text matches it exactly. A label with no matching button is skipped without error.
     */
    private static void press(LockActivity lock, String keys) {
        ViewGroup pad = lock.findViewById(R.id.pin_lock_view);
        for (String key : keys.split(",")) {
            for (int i = 0; i < pad.getChildCount(); i++) {
                if (pad.getChildAt(i) instanceof Button && ((Button) pad.getChildAt(i)).getText().toString().equals(key)) {
                    pad.getChildAt(i).performClick();
                }
            }
        }
    }

    /**
     * Counts the activated dots, which is how the pad shows the digits entered so far. It also
     * asserts that there are exactly four dots, so every call checks the PIN length too.
     */
    private static int filledDots(LockActivity lock) {
        IndicatorDots dots = lock.findViewById(R.id.indicator_dots);
        int filled = 0;
        for (int i = 0; i < dots.getChildCount(); i++) {
            filled += dots.getChildAt(i).isActivated() ? 1 : 0;
        }
        assertEquals(4, dots.getChildCount());
        return filled;
    }

    /**
     * Reaches settings through home's settings button rather than launching it directly, so it
     * follows the same path a user takes.
     */
    private static SettingsActivity settings() {
        HomeActivity home = home();
        return open(home, home.findViewById(R.id.btn_setting), SettingsActivity.class);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void fill(Dialog dialog, int id, String value) {
        ((EditText) dialog.findViewById(id)).setText(value);
    }

    /**
     * The dialog stays open after a failed save, so the same dialog can be filled and saved again.
     */
    private static void save(Dialog dialog, String toast) {
        dialog.findViewById(R.id.btn_save).performClick();
        assertEquals(toast, latestToast());
    }

    @Test
    public void theStoredPinOpensHomeAndAWrongOneClearsThePad() {
        prefs().putString(PrefKeys.PASSWORD, "2580");
        LockActivity lock = Robolectric.setupActivity(LockActivity.class);

        // Two digits entered, then one deleted, leaves one filled dot.
        press(lock, "1,2,Delete");
        assertEquals(1, filledDots(lock));
        // Three more digits make "1111", a full PIN that does not match 2580. The pad clears to
        // zero dots, vibrates for 150 ms, shows a toast and starts nothing.
        press(lock, "1,1,1");
        assertEquals(0, filledDots(lock));
        assertEquals(150, shadowOf((Vibrator) lock.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals("Enter Valid Password", latestToast());
        assertNull(nextStarted(lock));

        // No submit button is pressed: the fourth digit alone triggers the check, and the right
        // PIN starts home.
        press(lock, "2,5,8,0");
        assertEquals(HomeActivity.class.getName(), nextStarted(lock).getComponent().getClassName());
        // The lock finishes, so going back from home cannot return to it.
        assertTrue(lock.isFinishing());
    }

    @Test
    public void theLockSwitchSavesTheResetDialogAndTheNextStartAsksForThePin() {
        SettingsActivity settings = settings();
        SwitchCompat lockSwitch = settings.findViewById(R.id.psd_on);
        // Turning the switch on opens the reset dialog rather than setting the pref at once.
        lockSwitch.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // An empty form fails on the password first. The order of these messages shows the check
        // order: password, confirm, mobile length, DOB, then the match.
        save(dialog, "Please Enter Valid Password");
        fill(dialog, R.id.txt_password, "1357");
        save(dialog, "Please Enter Valid Confirm Password");
        fill(dialog, R.id.txt_c_password, "1358");
        // Seven digits and fifteen digits are both rejected; the ten digits filled in next pass.
        fill(dialog, R.id.txt_mobileNo, "1234567");
        save(dialog, "Please Enter Valid Mobile No");
        fill(dialog, R.id.txt_mobileNo, "123456789012345");
        save(dialog, "Please Enter Valid Mobile No");
        fill(dialog, R.id.txt_mobileNo, "9876543210");
        save(dialog, "Please Enter Valid DOB");

        // Showing the picker commits a fragment transaction, so the main looper is idled before
        // looking the picker up by its tag.
        dialog.findViewById(R.id.txt_dob).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerFragment picker = (DatePickerFragment) settings.getSupportFragmentManager().findFragmentByTag("datePicker");
        // The month is zero-based, so 0 becomes "01", giving 1990/01/15.
        picker.onDateSet(null, 1990, 0, 15);
        assertEquals("1990/01/15", text(dialog, R.id.txt_dob));
        Calendar today = Calendar.getInstance();
        // Today's date is refused, and the field keeps the earlier date.
        picker.onDateSet(null, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        assertEquals("1990/01/15", text(dialog, R.id.txt_dob));
        // The mismatch between 1357 and 1358 is reported only now, after every other field passes.
        save(dialog, "Password Does Not Match");
        assertTrue(dialog.isShowing());

        fill(dialog, R.id.txt_c_password, "1357");
        save(dialog, "Password has been changed successfully");
        assertFalse(dialog.isShowing());
        assertEquals("1357", prefs().getString(PrefKeys.PASSWORD));
        assertEquals("9876543210", prefs().getString(PrefKeys.MOBILE));
        assertEquals("1990/01/15", prefs().getString(PrefKeys.DOB));
        // Gender is never touched in this test, so "Male" is the dialog's default value.
        assertEquals("Male", prefs().getString(PrefKeys.GENDER));
        assertEquals("true", prefs().getString(PrefKeys.LOCK_ENABLE));

        // The splash waits two seconds before routing, so the looper's clock is advanced past that
        // point.
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Intent next = nextStarted(splash);
        assertEquals(LockActivity.class.getName(), next.getComponent().getClassName());
        // The lock is built from the splash's own intent, so anything the splash put in it reaches
        // the lock.
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, next).setup().get();
        press(lock, "1,3,5,7");
        assertEquals(HomeActivity.class.getName(), nextStarted(lock).getComponent().getClassName());
    }

    @Test
    public void cancellingTheResetDialogTurnsTheLockOff() {
        SettingsActivity settings = settings();
        SwitchCompat lockSwitch = settings.findViewById(R.id.psd_on);
        lockSwitch.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancelling both unchecks the switch and stores "false", so lock state and switch state
        // stay in step.
        dialog.findViewById(R.id.btn_calcel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(lockSwitch.isChecked());
        assertEquals("false", prefs().getString(PrefKeys.LOCK_ENABLE));
    }

    @Test
    public void changingThePasswordChecksEachRule() {
        SettingsActivity settings = settings();
        // While the lock is off, changing the password is refused with a toast and no dialog.
        settings.findViewById(R.id.layChangePassword).performClick();
        assertEquals("First Enable Password", latestToast());

        // Seeds an enabled lock with PIN 1111 directly in the prefs, without going through the
        // reset dialog.
        prefs().putString(PrefKeys.LOCK_ENABLE, "true");
        prefs().putString(PrefKeys.PASSWORD, "1111");
        settings.findViewById(R.id.layChangePassword).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        save(dialog, "Enter Password");
        fill(dialog, R.id.txt_new_password, "2222");
        // With only the new password filled, the empty old password fails the four-digit check.
        save(dialog, "Enter 4 digit");
        fill(dialog, R.id.txt_old_password, "1112");
        fill(dialog, R.id.txt_confirm_password, "2222");
        save(dialog, "Enter valid old Password");
        fill(dialog, R.id.txt_old_password, "1111");
        fill(dialog, R.id.txt_confirm_password, "2223");
        save(dialog, "Password and confirm password not match");
        // None of the failed saves wrote anything; the stored PIN is still 1111.
        assertEquals("1111", prefs().getString(PrefKeys.PASSWORD));

        fill(dialog, R.id.txt_confirm_password, "2222");
        save(dialog, "Password has been changed successfully");
        assertFalse(dialog.isShowing());
        assertEquals("2222", prefs().getString(PrefKeys.PASSWORD));
    }

    @Test
    public void rateShareAndBack() {
        SettingsActivity settings = settings();
        settings.findViewById(R.id.layRateApp).performClick();
        // With no app able to handle the store link, rating starts nothing.
        assertNull(nextStarted(settings));

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.belvivo.publicgroup"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new android.content.pm.ActivityInfo();
        store.activityInfo.packageName = "com.example.store";
        store.activityInfo.name = "Store";
        // Registers a handler for the market URI, so the next rate click can resolve it and start
        // it.
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(market, store);
        settings.findViewById(R.id.layRateApp).performClick();
        assertEquals(market.getData(), nextStarted(settings).getData());

        settings.findViewById(R.id.layShareApp).performClick();
        // Sharing starts a chooser, and the send intent sits inside it under EXTRA_INTENT. Its
        // text is the share_link string followed by the Play Store address.
        Intent share = nextStarted(settings).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(settings.getString(R.string.share_link) + "https://play.google.com/store/apps/details?id=com.belvivo.publicgroup",
                share.getStringExtra(Intent.EXTRA_TEXT));

        settings.findViewById(R.id.btnBack).performClick();
        assertTrue(settings.isFinishing());
    }
}
