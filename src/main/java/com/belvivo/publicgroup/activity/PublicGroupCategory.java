/*
 * Shows the list of group categories in a grid. onCreate goes full screen, shows ads when the
 * network is up, then calls initViews. initViews binds the toolbar buttons and either starts
 * loadCategories or shows the no-internet panel. loadCategories posts to the category endpoint
 * behind a blocking progress dialog. Its success callback turns each JSON row into a GroupPaging,
 * appends it to the shared static categories list, and attaches the adapter that wraps that list
 * to the grid.
 */
package com.belvivo.publicgroup.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belvivo.publicgroup.R;
import com.belvivo.publicgroup.adapter.CategoryAdapter;
import com.belvivo.publicgroup.model.GroupPaging;
import com.belvivo.publicgroup.network.AdManager;
import com.belvivo.publicgroup.network.NetworkUtils;
import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublicGroupCategory extends AdBaseActivity {
    private ProgressDialog progressDialog;
    private LinearLayout mainLayout, adLayout, noInternetLayout;
    private ImageView backButton, addButton, searchButton;
    private TextView titleView, noInternetText;
    private GridView gridView;
    /**
     * Static and public, so the parsed categories can be reached from outside this activity.
     * initViews replaces it with a fresh list on every creation.
     */
    public static ArrayList<GroupPaging> categories = new ArrayList<>();
    CategoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate and setContentView so the window is
        // already fullscreen when the layout is inflated.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_group_category);

        if (NetworkUtils.isNetworkAvailable()) {
            HomeActivity.adManager.showAdsByPriority(this);
            AdManager.showGoogleBanner(this, AdSize.SMART_BANNER);
        }
        initViews();
    }
    private void initViews() {
        mainLayout = (LinearLayout) findViewById(R.id.main);
        backButton = (ImageView) findViewById(R.id.btnBack);
        titleView = (TextView) findViewById(R.id.toolbar_title_main);
        addButton = (ImageView) findViewById(R.id.imgAddbtn);
        gridView = (GridView) findViewById(R.id.gridView1);
        searchButton = (ImageView) findViewById(R.id.imgSearch);
        noInternetLayout = (LinearLayout) findViewById(R.id.nonetLayout);
        noInternetText = (TextView) findViewById(R.id.txt_no_net);
        adLayout = (LinearLayout) findViewById(R.id.native_ad_container);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent webIntent = new Intent(getApplicationContext(), AddGroupActivity.class);
                startActivity(webIntent);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), SearchActivity.class);
                startActivity(i);
            }
        });
        // With no network, no request is made; the grid stays without an adapter and the
        // no-internet panel is shown instead.
        if (NetworkUtils.isNetworkAvailable()) {
            loadCategories();
            noInternetLayout.setVisibility(View.GONE);
        } else {
            noInternetLayout.setVisibility(View.VISIBLE);
            noInternetText.setText("No Internet Connection");
        }
        // This runs after loadCategories has only queued the request. The response handler runs
        // later, on this thread, so its rows land in this new list, which the adapter built below
        // wraps.
        categories = new ArrayList<>();
        applyTypeface(mainLayout);
        adapter = new CategoryAdapter(this, R.layout.main_cat_list_row, categories);
    }

    public void loadCategories() {

        // The dialog cannot be cancelled by the user, so the success path and both failure paths
        // below must dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The argument is 5 × 1,000,000 = 5,000,000 ms.
        httpClient.setTimeout(5 * 1000000);

        try {
            params.put("auth", "YOUR_AUTH_KEY");
            // The request sends the auth parameter and expects a JSON object holding a category
            // array.
            httpClient.post("https://api.example/category.php", params, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // This failure overload receives an error body that parsed as JSON.
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // This failure overload receives the raw text of the error body. Both
                    // overloads dismiss the dialog.
                    super.onFailure(statusCode, headers, responseString, throwable);
                    progressDialog.dismiss();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    progressDialog.dismiss();


                    // optJSONArray returns null when the key is missing or not an array; that case
                    // adds no rows but still attaches the adapter.
                    JSONArray results = response.optJSONArray("category");


                    if (results != null) {
                        for (int i = 0; i < results.length(); i++) {

                            JSONObject row = results.optJSONObject(i);

                            // Field mapping: categoryid goes to offset, categoryname to token,
                            // image to cursor, and a local drawable id to limit. Missing JSON keys
                            // give 0 or an empty string.
                            GroupPaging innerIndex = new GroupPaging();
                            innerIndex.setOffset(row.optInt("categoryid"));
                            innerIndex.setToken(row.optString("categoryname"));
                            innerIndex.setCursor(row.optString("image"));
                            // The drawable is picked by row position, not by category id. Row 2
                            // resolves a drawable named img2, and getIdentifier returns 0 when no
                            // such resource exists.
                            int v= getResources().getIdentifier("img"+i, "drawable", getPackageName());
                            innerIndex.setLimit(v);
                            categories.add(innerIndex);
                        }
                    }
                    // Setting the adapter after the rows are added makes the grid show the filled
                    // list.
                    gridView.setAdapter(adapter);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } catch (Exception e) {
            Log.e("PublicGroupCategory", "getCategory: "+e );
        }

    }
}
