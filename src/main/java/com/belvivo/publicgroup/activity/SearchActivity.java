/*
 * Searches groups by text and lists the matches. onCreate goes full screen, shows ads when online,
 * binds the views and sets up a SearchView whose submit calls searchGroups. onCreate also builds a
 * vertical RecyclerView and a GroupAdapter over the results list. searchGroups empties that list
 * and posts the query behind a blocking progress dialog. Its success callback converts each JSON
 * row into a GroupDetails, appends it to results, and attaches the adapter so the matches appear.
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
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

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

public class SearchActivity extends AdBaseActivity {
  private LinearLayout mainLayout, adLayout;
  private ImageView backButton;
  private SearchView searchView;
  private TextView titleView;
  private static final String TAG = "SearchActivity";
  private ProgressDialog progressDialog;
  RecyclerView.LayoutManager layoutManager;
  RecyclerView.Adapter resultsAdapter;
  public RecyclerView recyclerView;
  private RecyclerView resultsRecycler;
  /**
   * The one list shared by the adapter and the search callbacks; it is cleared and refilled on
   * every search.
   */
  ArrayList<GroupDetails> results = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The fullscreen flag is set before super.onCreate so it applies before the layout is
    // inflated.
    getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.search_activity);

    if (NetworkUtils.isNetworkAvailable()) {
      HomeActivity.adManager.showAdsByPriority(this);
      AdManager.showGoogleBanner(this, AdSize.SMART_BANNER);
    }
    initViews();
    searchView = (SearchView) findViewById(R.id.searchview);
    // Keeping the field expanded with a submit button makes onQueryTextSubmit the entry point for
    // every search.
    searchView.setIconifiedByDefault(false);
    searchView.setSubmitButtonEnabled(true);
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      // Called when the user submits the query. This could be due to a key press on the keyboard or due to pressing a submit button.
      // The listener can override the standard behavior by returning true to indicate that it has handled the submit request. Otherwise return false to let the SearchView handle the submission by launching any associated intent.
      @Override
      public boolean onQueryTextSubmit(String query) {
        // Without a network only a toast is shown, and the previous results stay on screen.
        if (NetworkUtils.isNetworkAvailable()) {
          searchGroups(query);
        } else {
          Toast.makeText(SearchActivity.this,"No Internet Connection",Toast.LENGTH_SHORT).show();
        }
        return false;
      }

      // Called when the query text is changed by the user.
      @Override
      public boolean onQueryTextChange(String newText) {
        return false;
      }
    });
    recyclerView = (RecyclerView) findViewById(R.id.crop_recycler_view);
    recyclerView.setHasFixedSize(true);
    layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);
    // The adapter is built here but only attached to the RecyclerView after the first successful
    // search, so the list stays empty until then.
    resultsAdapter = new GroupAdapter(this, results);

  }
  private void initViews() {
    mainLayout = (LinearLayout) findViewById(R.id.main);
    backButton = (ImageView) findViewById(R.id.btnBack);
    titleView = (TextView) findViewById(R.id.toolbar_title_main);
    searchView = (SearchView) findViewById(R.id.searchview);
    resultsRecycler = (RecyclerView) findViewById(R.id.crop_recycler_view);
    adLayout = (LinearLayout) findViewById(R.id.native_ad_container);
    applyTypeface(mainLayout);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
  }

  public void searchGroups(String searchTag) {
    // Clearing and notifying before the request removes the previous matches immediately. This
    // needs resultsAdapter, which already exists by the time any submit can fire.
    results.clear();
    resultsAdapter.notifyDataSetChanged();
    progressDialog = new ProgressDialog(this);
    progressDialog.setMessage("Please wait...");
    progressDialog.setCancelable(false);
    progressDialog.show();

    AsyncHttpClient httpClient = new AsyncHttpClient();
    RequestParams params = new RequestParams();
    try {
      // The query string goes to the server unchanged in the text parameter.
      params.put("text", searchTag);
      httpClient.post("https://api.example/searchgroup.php", params, new JsonHttpResponseHandler() {
        @Override
        public void onStart() {
          super.onStart();
        }
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
          super.onFailure(statusCode, headers, throwable, errorResponse);
          progressDialog.dismiss();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
          super.onFailure(statusCode, headers, responseString, throwable);
          progressDialog.dismiss();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
          super.onSuccess(statusCode, headers, response);
          progressDialog.dismiss();

            // This local array shadows the results field, which is why the loop below adds rows
            // through SearchActivity.this.results.
            JSONArray results = response.optJSONArray("data");
          if (results != null) {

            for (int i = 0; i < results.length(); i++) {
              JSONObject row = results.optJSONObject(i);
              GroupDetails groupDetails = new GroupDetails();
              groupDetails.setCategoryId(row.optInt("categoryid"));
              groupDetails.setGroupId(row.optInt("groupid"));
              String linked= row.optString("linked");
              // Takes everything after the last slash. For example, .../abc/XYZ gives XYZ. With no
              // slash, lastIndexOf returns -1, so the start index is 0 and the whole value is
              // kept.
              String lastclicks=linked.substring( linked.lastIndexOf('/')+1 );
              // The suffix is appended to a fixed icon path and stored through setImage, while
              // the full linked value goes to setLink.
              lastclicks="https://chat.whatsapp.com/invite/icon/"+lastclicks;
              groupDetails.setName(row.optString("groupname"));
              groupDetails.setImage(lastclicks);
              groupDetails.setLink(row.optString("linked"));
              groupDetails.setOwner(row.optString("groupowner"));
              groupDetails.setOwnerContact(row.optString("ownercontect"));
              groupDetails.setLanguage(row.optString("language"));
              groupDetails.setCountry(row.optString("country"));
              SearchActivity.this.results.add(groupDetails);
            }

          }
          // Attaching the adapter after the loop shows the new rows. A missing data array leaves
          // the list empty.
          recyclerView.setAdapter(resultsAdapter);
        }
        @Override
        public void onFinish() {
          super.onFinish();
        }
      });
    } catch (Exception e) {
      // Exceptions thrown while building or posting the request are logged here and not rethrown.
      Log.e(TAG, "getCategory: "+e );
    }

  }

}
