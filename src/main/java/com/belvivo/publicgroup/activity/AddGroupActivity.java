/*
 * Shows a form for submitting a new group: a name, an invite link, a country and a category picked
 * from a spinner. onCreate shows ads when online, creates the prefs helper, wires the views and
 * fills the spinner from PublicGroupCategory.categories. The spinner's selection listener keeps
 * categoryId current. A tap on the add button runs isInputValid first. Only if that passes and the
 * device is online does submitGroup post the fields, plus the stored user id, as form parameters.
 * The reply's isSuccess value then decides between a confirmation toast followed by clearing the
 * fields, or a toast of the server's message.
 */
package com.belvivo.publicgroup.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belvivo.publicgroup.R;
import com.belvivo.publicgroup.model.GroupPaging;
import com.belvivo.publicgroup.network.AdManager;
import com.belvivo.publicgroup.network.NetworkUtils;
import com.belvivo.publicgroup.prefs.PrefKeys;
import com.belvivo.publicgroup.prefs.PrefsHelper;
import com.google.android.gms.ads.AdSize;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class AddGroupActivity extends AdBaseActivity {

    /**
     * Created in onCreate before initViews runs. submitGroup reads USER_ID from it, which
     * HomeActivity's notifyServer stores after a successful reply.
     */
    private PrefsHelper prefs;

    LinearLayout mainLayout;

    private ImageView backButton;
    private TextView titleView;
    private EditText groupNameField;
    private EditText groupUrlField;
    private EditText countryField;
    private Spinner categorySpinner;
    private Button addButton;
    private LinearLayout adContainer;

    /**
     * Offset of the selected spinner category, written by the selection listener in onCreate. It
     * is 0 until the spinner reports a selection, and submitGroup sends whatever value it holds at
     * tap time.
     */
    int categoryId;

    public static boolean isValidGroupUrl(String link) {

        // matches() requires the whole string to fit, so the link must start with this prefix and
        // may have anything after it. A link with a leading space would fail, which is why
        // isInputValid trims before calling this.
        Pattern pattern = Pattern.compile("https://chat.whatsapp.com/.*");

        return pattern.matcher(link).matches();
    }

    private void initViews() {

        mainLayout = (LinearLayout) findViewById(R.id.main);

        backButton = (ImageView) findViewById(R.id.btnBack);
        titleView = (TextView) findViewById(R.id.toolbar_title_main);
        groupNameField = (EditText) findViewById(R.id.txtGroupName);
        groupUrlField = (EditText) findViewById(R.id.txtGroupUrl);
        countryField = (EditText) findViewById(R.id.txtContry);
        categorySpinner = (Spinner) findViewById(R.id.spCategory);
        addButton = (Button) findViewById(R.id.btn_addgroup);
        adContainer = (LinearLayout) findViewById(R.id.native_ad_container);

        applyTypeface(mainLayout);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Validation runs before the connectivity check, so field errors still appear when
                // offline.
                if (!isInputValid()) return;

                if (NetworkUtils.isOnline()) {
                    submitGroup();
                } else {
                    Toast.makeText(AddGroupActivity.this,"No Internet Connection",Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Checks the trimmed fields in a fixed order and marks only the first one that fails, so at
     * most one field shows an error per tap. For example, the name "abc" fails because 3 < 4 even
     * when the link is also bad. The link error shows only once the name has 4 or more characters.
     */
    public boolean isInputValid(){

        boolean isValid = false;

        String country = countryField.getText().toString().trim();
        String name = groupNameField.getText().toString().trim();
        String link = groupUrlField.getText().toString().trim();

        // Clearing all three errors first stops a message from an earlier tap from staying on a
        // field that now passes.
        groupNameField.setError(null);
        groupUrlField.setError(null);
        countryField.setError(null);

        if (name.isEmpty() || name.length() < 4) {
            groupNameField.setError("at least 4 characters");
        }
        else if (!isValidGroupUrl(link)) {
            groupUrlField.setError("enter a valid Group url address");
        }
        else if (country.isEmpty() || country.length() < 3) {
            countryField.setError( "at least 3 characters");
        }
        else {
            isValid = true;
        }

        return isValid;
    }

    /**
     * Builds a form request from the current field values and posts it asynchronously. It returns
     * at once, and the handler callbacks report the outcome later. The link is trimmed, so it
     * matches what isInputValid checked, while the name and country are sent as typed, spaces
     * included.
     */
    public void submitGroup() {

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("auth", "YOUR_AUTH_KEY");
        params.put("categoryid", categoryId);
        params.put("groupname", groupNameField.getText().toString());
        params.put("image", "http://images.example/images/group_round.png");
        params.put("linked", groupUrlField.getText().toString().trim());
        params.put("groupowner", "Sample Owner");
        params.put("ownercontect", "0000000000");
        params.put("language", "Hindi");

        // Sends 0 when USER_ID has not been stored yet, for example before HomeActivity's first
        // successful notifyServer reply.
        params.put("tokenRef", prefs.getInt(PrefKeys.USER_ID,0));

        params.put("country", countryField.getText().toString());

        // An exception while queueing is only logged. A failed request is logged and toasted.
        try {
            client.post("http://groups.example/groups.php", params, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                // Handles failures whose error body parsed as JSON. The overload below handles a
                // plain-text body, and both show the same toast.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);

                    Log.d("AddGroupActivity", "onFailure() called with: statusCode = [" + statusCode + "], headers = [" + headers + "], throwable = [" + throwable + "], errorResponse = [" + errorResponse + "]");
                    Toast.makeText(AddGroupActivity.this, "Group not added, please try again", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    Toast.makeText(AddGroupActivity.this, "Group not added, please try again", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);

                    // optString gives an empty string for a missing key, so a reply without
                    // isSuccess falls to the else branch, and a reply without the message key
                    // shows an empty toast. A JSON boolean true is converted to the text "true",
                    // so both forms count as success.
                    String isSuccess = response.optString("isSuccess");
                    String message = response.optString("massage");

                    if (isSuccess.equals("true")) {

                        Toast.makeText(AddGroupActivity.this, "your group is approve within 24 hours", Toast.LENGTH_LONG).show();

                        // new Handler() uses the looper of the thread running this callback. The
                        // fields are cleared 1500 ms after the success toast, not at once.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                groupNameField.setText(null);
                                groupUrlField.setText(null);
                                countryField.setText(null);
                            }
                        }, 1500);

                    } else {

                        Toast.makeText(AddGroupActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } catch (Exception e) {
            Log.e("AddGroupActivity", "dataInset: " + e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flag is set before super.onCreate and setContentView, so the screen is laid
        // out fullscreen from the start.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_group);

        if (NetworkUtils.isOnline()) {
            // HomeActivity.adManager is set when HomeActivity loads, so this holds even in a
            // restored process.
            HomeActivity.adManager.showAdsByPriority(this);
            AdManager.showGoogleBanner(this, AdSize.SMART_BANNER);
        }

        // Must exist before initViews, whose add-button listener can reach submitGroup, which
        // reads USER_ID from prefs.
        prefs = new PrefsHelper(getApplicationContext());

        initViews();

        // Both overrides replace the row text with getToken(), so the closed spinner and its
        // dropdown show each category's token instead of the item's toString(). The direct cast
        // assumes the spinner_textview layout's root is a TextView.
        ArrayAdapter<GroupPaging> adapter = new ArrayAdapter<GroupPaging>(this, R.layout.spinner_textview, PublicGroupCategory.categories) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) v;
                tv.setText(PublicGroupCategory.categories.get(position).getToken());
                return v;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView tv = (TextView) v;
                tv.setText(PublicGroupCategory.categories.get(position).getToken());
                return v;
            }
        };
        adapter.setDropDownViewResource(R.layout.spinner_textview);
        categorySpinner.setAdapter(adapter);
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the same static list the adapter displays, so the stored
                // offset belongs to the visible item. A Spinner with items reports its initial
                // selection after layout, so categoryId normally takes the first category's offset
                // without any tap.
                categoryId = PublicGroupCategory.categories.get(i).getOffset();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
}
