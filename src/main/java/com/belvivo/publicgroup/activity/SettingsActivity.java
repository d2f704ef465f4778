/*
 * Settings screen that lets the user turn an app lock on or off, change its four-digit password,
 * open this app's store listing and share a store link. The lock state is kept in PrefsHelper as
 * the string "true" or "false" under LOCK_ENABLE, next to PASSWORD, MOBILE, DOB and GENDER.
 * onCreate reads that state to set the switch, and the switch listener, the two dialogs and
 * onClick all read or write it. Turning the switch on opens a dialog that collects password,
 * mobile number, birth date and gender. It checks them with validateInputs, saves them locally and
 * also posts them through resetPassword. Changing the password is offered only once the lock is
 * enabled, and the old password is checked against the stored one.
 */
package com.belvivo.publicgroup.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belvivo.publicgroup.R;
import com.belvivo.publicgroup.dialog.DatePickerFragment;
import com.belvivo.publicgroup.network.AdManager;
import com.belvivo.publicgroup.network.NetworkUtils;
import com.belvivo.publicgroup.prefs.PrefKeys;
import com.belvivo.publicgroup.prefs.PrefsHelper;
import com.google.android.gms.ads.AdSize;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingsActivity extends AdBaseActivity implements View.OnClickListener {
    LinearLayout mainLayout;
    ImageView backButton;
    LinearLayout changePasswordLayout;
    LinearLayout rateAppLayout;
    LinearLayout shareAppLayout;
    SwitchCompat passwordSwitch;
    PrefsHelper prefs;
    private String logTag = "SettingsActivity";
    /**
     * Each dialog is rebuilt on every call to its show method, and the field holds the latest one
     * so its button listeners can dismiss it.
     */
    Dialog psdChangedDialog;
    Dialog dialog;

    /**
     * These are bound inside showResetDialog, so they stay null until that dialog has been shown
     * once; validateInputs reads them.
     */
    EditText editTextMobile;
    EditText editTextPassword;
    EditText editTextConfirmPassword;

    private RadioGroup radioSexGroup;
    private RadioButton radioSexButton;
    private TextView dobText;

    /**
     * The picker is created on first use and reused, so repeated taps on the birth-date field show
     * the same fragment instance.
     */
    private DialogFragment datePicker;

    private void showDatePicker() {
        if (datePicker == null) {
            datePicker = new DatePickerFragment();
        }
        datePicker.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * Opens this package's listing through the market scheme, but only when at least one activity
     * can handle that intent; otherwise nothing happens, which avoids an ActivityNotFoundException
     * on devices without a store app.
     */
    private void rateApp() {
        Intent rateIntent = new Intent(Intent.ACTION_VIEW);
        rateIntent.setData(Uri.parse("market://details?id=" + getPackageName()));

        final List<ResolveInfo> otherApps = this.getPackageManager()
                .queryIntentActivities(rateIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (otherApps.size() >= 1) {
            startActivity(rateIntent);
        }
    }

    private void shareApp() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            String shareMessage = getResources().getString(R.string.share_link);
            // The share text is the share_link string followed directly by the store details
            // address for this package, so any separator between them must be part of the string
            // resource.
            shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + getPackageName();
            intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(intent, "choose one"));
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Writes the picked date into the birth-date field as yyyy/MM/dd. The month argument is
     * zero-based like Calendar's, while MM prints it one-based, so month 0 appears as 01. If the
     * picked date equals today's date, the field keeps its current text.
     */
    public void updateDobText(int year, int month, int day) {
        Calendar c = Calendar.getInstance();

        int cyear = c.get(Calendar.YEAR);
        int cmonth = c.get(Calendar.MONTH);
        int cday = c.get(Calendar.DAY_OF_MONTH);

        if (year == cyear && month == cmonth && day == cday) {

        } else {
            Calendar cl = Calendar.getInstance();
            cl.set(year, month, day);
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
            String output = df.format(cl.getTime());
            dobText.setText(output);
        }
    }

    /**
     * Sends the lock details to the backend as the POST form fields password, mobileno, dob and
     * gender. The call is asynchronous and its outcome never reaches the caller: success only logs
     * the body, and the failure callbacks add nothing to the handler's default behaviour.
     */
    public void resetPassword(final String MobileNo, final String Password, String DOB, String Gender) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        try {
            params.put("password", Password);
            params.put("mobileno", MobileNo);
            params.put("dob", DOB);
            params.put("gender", Gender);
            client.post("https://apis.appbackend.example/resetpass.php", params, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(int i, Header[] headers, String res) {
                    super.onSuccess(i, headers, res);
                    Log.e(logTag, "" + res);
                }

                @Override
                public void onFailure(int i, Header[] headers, String res, Throwable t) {
                    super.onFailure(i, headers, res, t);
                }

                @Override
                public void onFailure(int i, Header[] headers, Throwable t, JSONArray res) {
                    super.onFailure(i, headers, t, res);
                }

                @Override
                public void onFailure(int i, Header[] headers, Throwable t, JSONObject res) {
                    super.onFailure(i, headers, t, res);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } catch (Exception E) {
        }
    }

    /**
     * Builds a non-cancelable dialog for changing the existing password, so only Cancel or a
     * successful save closes it. All three fields must hold exactly four characters after
     * trimming.
     */
    protected void showChangePasswordDialog() {
        psdChangedDialog = new Dialog(this);
        psdChangedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        psdChangedDialog.setCancelable(false);
        psdChangedDialog.setContentView(R.layout.change_psddialog);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = psdChangedDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        lp.copyFrom(window.getAttributes());
        // Nearly full screen width, height wraps the content
        lp.width = getResources().getDisplayMetrics().widthPixels - 100;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        final EditText oldPassword = (EditText) psdChangedDialog.findViewById(R.id.txt_old_password);
        final EditText newPassword = (EditText) psdChangedDialog.findViewById(R.id.txt_new_password);
        final EditText confirmPassword = (EditText) psdChangedDialog.findViewById(R.id.txt_confirm_password);
        Button btnSave = (Button) psdChangedDialog.findViewById(R.id.btn_save);
        Button btnCancel = (Button) psdChangedDialog.findViewById(R.id.btn_calcel);


//Second Change password Alert Process

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                String txtnewPassword = newPassword.getText().toString().trim();
                String txtconfirmPassword = confirmPassword.getText().toString().trim();
                String txtoldPassword = oldPassword.getText().toString().trim();
                final String message;
                // The empty-field message appears only when all three fields are empty; if just
                // one or two are empty, the length check reports it instead.
                if (txtnewPassword.isEmpty() && txtconfirmPassword.isEmpty() && txtoldPassword.isEmpty()) {
                    message = "Enter Password";
                } else if (txtnewPassword.length() != 4 || txtoldPassword.length() != 4 || txtconfirmPassword.length() != 4) {
                    message = "Enter 4 digit";
                } else {

                    // The old password must equal the stored PASSWORD. For example, old 1234 with
                    // new and confirm both 5678 passes only if 1234 is stored, and 5678 then
                    // replaces it.
                    if (txtoldPassword.equals(prefs.getString(PrefKeys.PASSWORD))) {

                        if (txtnewPassword.equals(txtconfirmPassword)) {

                            prefs.putString(PrefKeys.PASSWORD, txtnewPassword);
                            prefs.putString(PrefKeys.LOCK_ENABLE, "true");

                            psdChangedDialog.dismiss();
                            message = "Password has been changed successfully";

                        } else {
                            message = "Password and confirm password not match";
                        }
                    } else {
                        message = "Enter valid old Password";
                    }
                }
                // The toast is shown for every outcome, and after an error the dialog stays open
                // with the entered text.
                Toast.makeText(SettingsActivity.this, message, Toast.LENGTH_SHORT).show();

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                psdChangedDialog.dismiss();
            }
        });

        psdChangedDialog.show();

    }

    /**
     * Dialog shown when the switch is turned on. It collects mobile number, password,
     * confirmation, birth date and gender, and rebinds the shared input fields that validateInputs
     * reads.
     */
    protected void showResetDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.psddialog);

        //to set screen width and height
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        lp.copyFrom(window.getAttributes());
        lp.width = getResources().getDisplayMetrics().widthPixels - 100;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        radioSexGroup = (RadioGroup) dialog.findViewById(R.id.radioSex);

        editTextMobile = (EditText) dialog.findViewById(R.id.txt_mobileNo);
        editTextPassword = (EditText) dialog.findViewById(R.id.txt_password);
        editTextConfirmPassword = (EditText) dialog.findViewById(R.id.txt_c_password);

        dobText = (TextView) dialog.findViewById(R.id.txt_dob);
        // The birth date is chosen through the date picker rather than typed; updateDobText writes
        // into this field.
        dobText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        Button btnSave = (Button) dialog.findViewById(R.id.btn_save);
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_calcel);

        //First Change password Alert Process

        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                String message;
                if (validateInputs()) {


                    // Gender is taken as the label text of whichever radio button is checked in
                    // the group.
                    int selectedId = radioSexGroup.getCheckedRadioButtonId();

                    radioSexButton = (RadioButton) dialog.findViewById(selectedId);

                    String mobileNo = editTextMobile.getText().toString().trim();
                    String dob = dobText.getText().toString().trim();
                    String password = editTextPassword.getText().toString().trim();
                    String gender = radioSexButton.getText().toString();

                    // Values are saved locally before the network call, so the lock takes effect
                    // whatever the post returns.
                    prefs.putString(PrefKeys.PASSWORD, password);
                    prefs.putString(PrefKeys.MOBILE, mobileNo);
                    prefs.putString(PrefKeys.DOB, dob);
                    prefs.putString(PrefKeys.GENDER, gender);
                    prefs.putString(PrefKeys.LOCK_ENABLE, "true");

                    dialog.dismiss();

                    // resetPassword returns at once, so the success toast below is shown without
                    // waiting for the server.
                    resetPassword(mobileNo, password, dob, gender);

                    message = "Password has been changed successfully";
                    Toast.makeText(SettingsActivity.this, message, Toast.LENGTH_SHORT).show();
                }

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Unchecking the switch fires its listener, which writes LOCK_ENABLE as "false",
                // so cancelling leaves the lock off.
                passwordSwitch.setChecked(false);
            }
        });

        dialog.show();
    }

    /**
     * Checks the reset dialog's inputs in this order: password, confirmation, mobile number, birth
     * date. Only the first failure is toasted, and the match check runs only when all four pass.
     * Passwords must be exactly four characters and the mobile number 8 to 14 characters after
     * trimming. For example, password 1234 with confirmation 1243 passes every length check and
     * then fails with the mismatch message.
     */
    public boolean validateInputs() {
        String message;
        String mob = editTextMobile.getText().toString().trim();
        String dob = dobText.getText().toString().trim();
        String password = editTextPassword.getText().toString().trim();
        String confirmPassword = editTextConfirmPassword.getText().toString().trim();


        boolean validFlag = true;
        if (password.isEmpty() || password.length() != 4) {
            validFlag = false;
            message = "Please Enter Valid Password";
            Toast.makeText(SettingsActivity.this, message, Toast.LENGTH_SHORT).show();
        } else if (confirmPassword.isEmpty() || confirmPassword.length() != 4) {
            validFlag = false;
            message = "Please Enter Valid Confirm Password";
            Toast.makeText(SettingsActivity.this, message, Toast.LENGTH_SHORT).show();
        } else if (mob.isEmpty() || mob.length() < 8 || mob.length() > 14) {
            validFlag = false;
            message = "Please Enter Valid Mobile No";
            Toast.makeText(SettingsActivity.this, message, Toast.LENGTH_SHORT).show();
        } else if (dob.isEmpty()) {
            validFlag = false;
            message = "Please Enter Valid DOB";
            Toast.makeText(SettingsActivity.this, message, Toast.LENGTH_SHORT).show();
        }
        if (validFlag) {
            if (!password.equals(confirmPassword)) {
                validFlag = false;
                message = "Password Does Not Match";
                Toast.makeText(SettingsActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }
        return validFlag;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // One listener serves the change-password, rate, share and back views and dispatches on
        // the view id.
        switch (v.getId()) {
            case R.id.layChangePassword:

                // Changing the password needs an existing one, so it is refused until the lock has
                // been enabled through the switch.
                if (prefs.getString(PrefKeys.LOCK_ENABLE).equals("true")) {
                    showChangePasswordDialog();
                }

                else
                {
                    Toast.makeText(SettingsActivity.this, "First Enable Password", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.layRateApp:
                rateApp();
                break;

            case R.id.layShareApp:
                shareApp();
                break;

            case R.id.btnBack:
                onBackPressed();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);

        // Ads are requested only when NetworkUtils reports a connection.
        if (NetworkUtils.isNetworkAvailable()) {
            HomeActivity.adManager.showAdsByPriority(SettingsActivity.this);
           AdManager.showGoogleBanner(SettingsActivity.this, AdSize.MEDIUM_RECTANGLE);
        }

        mainLayout=(LinearLayout)findViewById(R.id.main);
        backButton = (ImageView) findViewById(R.id.btnBack);
        prefs = new PrefsHelper(this);
        changePasswordLayout = (LinearLayout) findViewById(R.id.layChangePassword);
        rateAppLayout = (LinearLayout) findViewById(R.id.layRateApp);
        shareAppLayout = (LinearLayout) findViewById(R.id.layShareApp);
        passwordSwitch = (SwitchCompat) findViewById(R.id.psd_on);

        changePasswordLayout.setOnClickListener(this);
        rateAppLayout.setOnClickListener(this);
        shareAppLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Any stored state other than "true" is rewritten as "false" with an empty password, so a
        // later enable starts from a fresh password.
        if (prefs.getString(PrefKeys.LOCK_ENABLE).equals("true")) {
            passwordSwitch.setChecked(true);
        } else {
            passwordSwitch.setChecked(false);
            prefs.putString(PrefKeys.LOCK_ENABLE, "false");
            prefs.putString(PrefKeys.PASSWORD, "");
        }
        // The listener is attached after the initial setChecked above, so restoring the switch
        // state does not open the reset dialog.
        passwordSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

                // Turning the switch off only writes LOCK_ENABLE as "false". The stored password
                // stays until the next onCreate finds the lock off and empties it.
                if (arg1) {
                    showResetDialog();
                } else {
                    prefs.putString(PrefKeys.LOCK_ENABLE, "false");
                }
            }
        });
        applyTypeface(mainLayout);
    }

    /**
     * The remaining lifecycle overrides only delegate to the superclass.
     */
    @Override

    protected void onStop() {
        super.onStop();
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
    public void onDestroy() {
        super.onDestroy();
    }
}
