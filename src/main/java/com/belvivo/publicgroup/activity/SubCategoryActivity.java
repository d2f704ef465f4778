/*
 * Shows the groups of one category. onCreate reads the category id, name and image from the
 * launching intent's extras, titles the toolbar and posts the id through loadGroups. The success
 * callback turns each entry of the response's Groups array into a GroupDetails and appends it to
 * the groups list that GroupAdapter was built over. It then attaches that adapter to the
 * RecyclerView. A non-cancelable progress dialog covers the screen while the request runs.
 */
package com.belvivo.publicgroup.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belvivo.publicgroup.R;
import com.belvivo.publicgroup.adapter.GroupAdapter;
import com.belvivo.publicgroup.model.GroupDetails;
import com.belvivo.publicgroup.network.AdManager;
import com.belvivo.publicgroup.network.NetworkUtils;
import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubCategoryActivity extends AdBaseActivity {
  private LinearLayout adContainer;
  private String categoryImage;
  private int categoryId;
  private String categoryName;
  /**
   * Filled only by the loadGroups success callback. The same list instance is handed to
   * GroupAdapter, so items added later appear in it.
   */
  private ArrayList<GroupDetails> groups;
  private RecyclerView.Adapter groupAdapter;
  private RecyclerView.LayoutManager layoutManager;
  private LinearLayout mainLayout;
  private ImageView backButton;
  private TextView titleView;
  private RecyclerView recyclerView;
  private ProgressDialog progressDialog;

  /**
   * Needs categoryName to be read from the extras first, because it sets the toolbar title from
   * it.
   */
  private void setupViews() {
    mainLayout=(LinearLayout) findViewById(R.id.main);
    backButton = (ImageView) findViewById(R.id.btnBack);
    titleView = (TextView) findViewById(R.id.toolbar_title_main);
    recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    adContainer = (LinearLayout) findViewById(R.id.native_ad_container);
    titleView.setText(categoryName);
    applyTypeface(mainLayout);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        onBackPressed();
      }
    });
  }
  /**
   * The progress dialog cannot be cancelled. It is dismissed in both callbacks that receive a
   * JSONObject, and in the failure callback for a body that is not JSON.
   */
  public void loadGroups(final int categoryId) {
    // A new dialog replaces the field on each call, so the callbacks dismiss the most recent one.
    progressDialog = new ProgressDialog(SubCategoryActivity.this);
    progressDialog.setMessage("Please wait...");
    progressDialog.setCancelable(false);
    progressDialog.show();
    AsyncHttpClient client = new AsyncHttpClient();
    RequestParams params = new RequestParams();
    try {
      params.put("auth", "YOUR_AUTH_CODE");
      params.put("categoryid", categoryId);
      client.post("https://groups.appbackend.example/groups.php", params, new JsonHttpResponseHandler() {
        @Override
        public void onStart() {
          super.onStart();
        }

        @Override
        public void onFailure(int i, Header[] headers, Throwable t, JSONObject response) {
          super.onFailure(i, headers, t, response);
          progressDialog.dismiss();
        }

        @Override
        public void onFailure(int i, Header[] headers, String response, Throwable t) {
          super.onFailure(i, headers, response, t);
          progressDialog.dismiss();
        }

        @Override
        public void onSuccess(int i, Header[] headers, JSONObject res) {
          super.onSuccess(i, headers, res);
          progressDialog.dismiss();
          // A response without a Groups array leaves the list empty, and the adapter is still
          // attached, so the list shows no rows.
          JSONArray jsonArray = res.optJSONArray("Groups");
          if (jsonArray != null) {
            for (int c = 0; c < jsonArray.length(); c++) {
              JSONObject group = jsonArray.optJSONObject(c);
              GroupDetails groupDetails = new GroupDetails();
              groupDetails.setCategoryId(group.optInt("categoryid"));
              groupDetails.setGroupId(group.optInt("groupid"));
              String linked = group.optString("linked");
              // Icon URL is built from the invite code at the end of the link
              String image = "https://chat.whatsapp.com/invite/icon/" + linked.substring(linked.lastIndexOf('/') + 1);
              groupDetails.setName(group.optString("groupname"));
              groupDetails.setImage(image);
              groupDetails.setLink(group.optString("linked"));
              groupDetails.setOwner(group.optString("groupowner"));
              groupDetails.setOwnerContact(group.optString("ownercontect"));
              groupDetails.setLanguage(group.optString("language"));
              groupDetails.setCountry(group.optString("country"));
              groups.add(groupDetails);
            }
          }
          recyclerView.setAdapter(groupAdapter);
        }

        @Override
        public void onFinish() {
          super.onFinish();
        }

      });
    } catch (Exception e) {
      Log.e("SubCategoryActivity", "getCategory: " + e);
    }
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.sub_category_activity);

    if (NetworkUtils.isNetworkAvailable()) {
      HomeActivity.adManager.showAdsByPriority(SubCategoryActivity.this);
      AdManager.showGoogleBanner(SubCategoryActivity.this,AdSize.SMART_BANNER);
    }

    groups = new ArrayList<>();
    // Without extras, categoryId stays 0 and the name and image stay null, and the request is
    // still sent with id 0.
    if (getIntent().getExtras() != null) {
      categoryId = getIntent().getExtras().getInt("categoryid");
      categoryName = getIntent().getExtras().getString("categoryname");
      categoryImage = getIntent().getExtras().getString("image");
    }
    setupViews();
    // loadGroups only starts the asynchronous request. Its callbacks are delivered through the
    // main thread's looper, so they cannot run before onCreate returns and the layout manager and
    // groupAdapter below are in place.
    loadGroups(categoryId);
    recyclerView.setHasFixedSize(true);
    layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);
    groupAdapter = new GroupAdapter(this, groups);
  }
}
