/*
 * Shows a list of short stories loaded as JSON from a server, fetches more rows when the user
 * scrolls to the end, and posts a like when a row is shared. onCreate starts LoadAllProducts only
 * if a network is up. That task fills quotesList in the background, then on the UI thread binds it
 * to a SimpleAdapter and attaches the scroll listener. When scrolling stops on the last row,
 * LoadMoreDataTask asks for limit plus 20 rows, appends the rows past the old limit and rebinds
 * the list. Tapping a row copies its id and like count into quotes_id and total_shares, which
 * SaveProductDetails then reads to send the count plus one, and opens a text share.
 */
package com.valvalix.jokesinhindi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShortStories extends ActionBarActivity {
    ListView list;
    /**
     * Set in onCreate only when a network is found; LoadMoreDataTask requests every later page
     * from this same address.
     */
    String server_url;
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * One parser shared by all three tasks; each makeHttpRequest call hands back the server's
     * reply as a JSONObject.
     */
    JSONParser jParser = new JSONParser();
    /**
     * Id of the last tapped row. SaveProductDetails reads it on its background thread, so it must
     * be set before that task is started.
     */
    String quotes_id;
    /**
     * Overwritten for every parsed row by both loaders; it only carries each row's id into that
     * row's map.
     */
    String id;
    /**
     * Each row is a map with the keys id, content, likes, added_by and created_at. LoadAllProducts
     * replaces the list and LoadMoreDataTask appends to it. List positions index straight into it
     * because every adapter is built over this list.
     */
    ArrayList<HashMap<String, String>> quotesList;
    /**
     * Row count requested from the server. It starts at 20 and only grows, by 20 per successful
     * "load more" run.
     */
    int limit = 20;
    /**
     * Like count of the tapped row; SaveProductDetails sends this value plus one.
     */
    int total_shares;

    // products JSONArray
    JSONArray products = null;
    // Progress Dialog
    private ProgressDialog pDialog;
    private ProgressDialog mProgressDialog;
    TextView header;

    /**
     * These keys name fields in the JSON reply and keys in the row maps. TAG_QID does two jobs: as
     * a request parameter it carries the row count, and in each reply row it holds that row's id.
     */
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_CONTENT = "content";
    private static final String TAG_ID = "id";
    private static final String TAG_CREATED_AT = "created_at";
    private static final String TAG_ADDED_BY = "added_by";
    private static final String TAG_COMMENTS = "comments";
    private static final String TAG_QID = "question_id";
    ImageButton compose;

    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.whatsapp);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        // The action bar title is cleared because the header TextView set below shows the screen
        // name instead.
        getSupportActionBar().setTitle(null);
        compose = (ImageButton) findViewById(R.id.send_image_button);

        list = (ListView) findViewById(R.id.list_comment);

        header = (TextView) findViewById(R.id.title_header);
        header.setText("Short Stories");
        compose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent whatsapp_intent = new Intent(ShortStories.this, ComposeStories.class);
                startActivity(whatsapp_intent);
            }
        });
        list.setScrollingCacheEnabled(false);

        // Offline, nothing is loaded and no click listener is set, so the list stays empty and
        // only the toast appears.
        if (isInternetOn()) {
            server_url = "http://stories.example/app/get_all_stories.php";
            addlistItem(server_url);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The stored created_at value already starts with "Posted on :: ", so the
                    // shared text carries that prefix too.
                    HashMap<String, String> hm = quotesList.get(position);
                    quotes_id = hm.get("id");
                    String date = hm.get("created_at");
                    String content = hm.get("content");

                    // likes is kept as the server's string; it is parsed here so
                    // SaveProductDetails can add one to it.
                    total_shares = Integer.parseInt(hm.get("likes"));
                    // The like update runs in the background and is not awaited, so the share
                    // activity opens at once. The list keeps showing the old count until the rows
                    // are loaded again.
                    new SaveProductDetails().execute("http://stories.example/app/update_likes.php");

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // The shared text is the story, the date line and a store link, one per line.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, content + "\n" + date + "\nhttps://play.google.com/store/apps/details?id=com.valvalix.jokesinhindi");
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);

                }
            });
        } else {
            Toast.makeText(this, "Not Connected to Internet!!!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Every call starts a new LoadAllProducts, which replaces quotesList rather than adding to it.
     */
    public void addlistItem(String url) {
        new LoadAllProducts().execute(url);
    }

    /**
     * The result is true if mobile or Wi-Fi is connected or connecting, and false in every other
     * case. The else-if branch only assigns false again.
     */
    public final boolean isInternetOn() {
        boolean value = false;
        ConnectivityManager connec =
                (ConnectivityManager) getSystemService(getBaseContext().CONNECTIVITY_SERVICE);
        // A network type the device lacks, such as mobile on a Wi-Fi-only tablet, has no info.
        NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED ||
                mobile != null && mobile.getState() == NetworkInfo.State.CONNECTING ||
                wifi != null && wifi.getState() == NetworkInfo.State.CONNECTING ||
                wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) {
            value = true;
        } else if (
                mobile != null && mobile.getState() != NetworkInfo.State.DISCONNECTED &&
                        wifi != null && wifi.getState() == NetworkInfo.State.DISCONNECTED) {

            value = false;
        }
        return value;
    }

    @Override
    public void onBackPressed() {
        // MyActivity is started and then this screen finishes, so Back leads to MyActivity
        // whatever screen opened this one.
        Intent back_Intent = new Intent(this, MyActivity.class);
        startActivity(back_Intent);
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_refresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // action_settings starts a new ShortStories, which loads again from the first 20 rows,
        // while this instance stays below it in the back stack.
        int id = item.getItemId();
        switch (id) {
            case R.id.action_settings:
                Intent sendIntent = new Intent(this, ShortStories.class);
                startActivity(sendIntent);
                break;
            case R.id.action_help:
                Intent sendIntent2 = new Intent(this, Help.class);
                startActivity(sendIntent2);
                break;
            case R.id.action_profile:
                Intent sendIntent1 = new Intent(this, WhatsappCompose.class);
                startActivity(sendIntent1);
                break;
        }

        return false;
    }


    /**
     * Background Async Task to Load all product by making HTTP Request
     */
    class LoadAllProducts extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ShortStories.this);
            pDialog.setMessage("Loading Data. Please wait...");
            pDialog.setIndeterminate(false);
            // Not cancelable, so the user stays on this dialog until onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * getting All products from url
         */
        protected String doInBackground(String... args) {
            // A new list is made on each run, so a reload starts empty and rows from an earlier
            // load are dropped.
            quotesList = new ArrayList<HashMap<String, String>>();
            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            String limit_string = Integer.toString(limit);
            // The current limit is sent as question_id, so the first run sends "20". The loaders
            // treat the reply as the first limit rows, which is why LoadMoreDataTask skips the
            // rows it already has.
            params.add(new BasicNameValuePair(TAG_QID, limit_string));
            String url_all_products = args[0];
            // getting JSON string from URL
            JSONObject json = jParser.makeHttpRequest(url_all_products, "GET", params);
            // Check your log cat for JSON reponse
            Log.d("All Quotes: ", json.toString());

            try {
                // Checking for SUCCESS TAG
                int success = json.getInt(TAG_SUCCESS);

                // For any success value other than 1 the loop is skipped and the list is bound
                // with no rows.
                if (success == 1) {
                    // products found
                    // Getting Array of Products
                    products = json.getJSONArray(TAG_COMMENTS);
                    Log.d("Single Product Details", json.toString());
                    // looping through All Products
                    for (int i = 0; i < products.length(); i++) {
                        JSONObject c = products.getJSONObject(i);

                        // Storing each json item in variable
                        id = c.getString(TAG_QID);
                        String content = c.getString(TAG_CONTENT);
                        String added_by = c.getString(TAG_ADDED_BY);
                        String addedOn = c.getString(TAG_CREATED_AT);
                        String likes = c.getString("likes");
                        // creating new HashMap
                        HashMap<String, String> map = new HashMap<String, String>();
                        // adding each child node to HashMap key => value
                        map.put(TAG_ID, id);
                        map.put(TAG_CONTENT, content);
                        map.put("likes", likes);
                        map.put(TAG_ADDED_BY, added_by);
                        // The prefix is stored together with the date, so both the row and the
                        // shared text show it.
                        map.put(TAG_CREATED_AT, "Posted on :: " + addedOn);
                        quotesList.add(map);
                    }
                }
            } catch (JSONException e) {
                // A bad row ends parsing there; rows added before it stay and are still shown.
                e.printStackTrace();
            }
            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         **/
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after getting all products
            pDialog.dismiss();
            // updating UI from Background Thread
            runOnUiThread(new Runnable() {
                public void run() {
                    /**
                     * Updating parsed JSON data into ListView
                     * */
                    ListAdapter adapter = new SimpleAdapter(ShortStories.this, quotesList,
                            R.layout.row_whatsapp, new String[]{TAG_ADDED_BY, TAG_CREATED_AT, TAG_CONTENT, "likes"},
                            new int[]{R.id.tv_jokes_hindi, R.id.tv_posted_on, R.id.fav_tv_question, R.id.tv_likes});
                    // updating listview
                    list.setAdapter(adapter);
                    // The scroll listener is set only after the first load. Later LoadMoreDataTask
                    // runs swap the adapter but keep this listener.
                    list.setOnScrollListener(new AbsListView.OnScrollListener() {

                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                            int threshold = 1;
                            int count = list.getCount();

                            if (scrollState == SCROLL_STATE_IDLE) {
                                // With threshold 1 this fires when the last row is on screen: for
                                // 40 rows, once the last visible position reaches 39 and scrolling
                                // has stopped.
                                if (list.getLastVisiblePosition() >= count - threshold) {
                                    // Execute LoadMoreDataTask AsyncTask
                                    new LoadMoreDataTask().execute();
                                }
                            }
                        }

                        @Override
                        public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {

                        }
                    });
                }
            });
        }

    }

    /**
     * Sends the tapped row's id and its like count plus one by POST. Its inputs come from
     * quotes_id and total_shares, not from its arguments, and onPostExecute does nothing, so the
     * reply does not change the screen.
     */
    class SaveProductDetails extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Saving product
         */
        protected String doInBackground(String... args) {
            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair(TAG_ID, quotes_id));
            // For a row showing "7" likes, "8" is sent.
            int total_shares_int = total_shares + 1;
            params.add(new BasicNameValuePair("likes", Integer.toString(total_shares_int)));
            // sending modified data through http request
            // Notice that update product url accepts POST method
            String url_update_product = args[0];
            JSONObject json = jParser.makeHttpRequest(url_update_product, "POST", params);
            // check json success tag
            try {
                int success = json.getInt(TAG_SUCCESS);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(String file_url) {

        }
    }

    /**
     * Fetches one more page of 20 rows, using server_url and limit from the activity.
     */
    private class LoadMoreDataTask extends AsyncTask<Void, Void, Void> {

        // The new rows, joined to quotesList on the UI thread so the shown adapter never changes
        // under the list.
        ArrayList<HashMap<String, String>> moreList = new ArrayList<HashMap<String, String>>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set progressdialog title
            mProgressDialog = new ProgressDialog(ShortStories.this);
            mProgressDialog.setTitle("");
            // Set progressdialog message
            mProgressDialog.setMessage("Loading more...");
            // Unlike pDialog, this dialog is left cancelable.
            mProgressDialog.setIndeterminate(false);
            // Show progressdialog
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {


            // Building Parameters
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            // fix_value keeps the old limit as the index of the first new row. With limit 20 the
            // request asks for "40"; on success limit becomes 40 and rows 20 to 39 are copied. A
            // reply of 25 rows copies rows 20 to 24. A reply of 20 or fewer copies none, yet limit
            // still grows.
            int fix_value = limit;
            // The limit is raised only once the request succeeds, so a failed run is asked again.
            String limit_string = Integer.toString(limit + 20);
            params1.add(new BasicNameValuePair("question_id", limit_string));
            String url_all_products = server_url;

            // getting JSON string from URL
            JSONObject json = jParser.makeHttpRequest(url_all_products, "GET", params1);
            try {
                int success = json.getInt(TAG_SUCCESS);

                if (success == 1) {
                    // Written on the background thread; the next run reads the raised value.
                    limit = limit + 20;
                    // products found
                    // Getting Array of Products
                    products = json.getJSONArray(TAG_COMMENTS);
                    Log.d("Single Product Details", json.toString());
                    // looping through the newly loaded products only
                    for (int i = fix_value; i < products.length(); i++) {
                        JSONObject c = products.getJSONObject(i);

                        // Storing each json item in variable
                        id = c.getString(TAG_QID);
                        String content = c.getString(TAG_CONTENT);
                        String added_by = c.getString(TAG_ADDED_BY);
                        String addedOn = c.getString(TAG_CREATED_AT);
                        String likes = c.getString("likes");
                        // creating new HashMap
                        HashMap<String, String> map = new HashMap<String, String>();
                        // adding each child node to HashMap key => value
                        map.put(TAG_ID, id);
                        map.put(TAG_CONTENT, content);
                        map.put("likes", likes);
                        map.put(TAG_ADDED_BY, added_by);
                        map.put(TAG_CREATED_AT, "Posted on :: " + addedOn);
                        moreList.add(map);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            // A failed or empty run adds nothing here but still rebuilds the adapter and moves the
            // scroll position.
            quotesList.addAll(moreList);
            // get listview current position - used to maintain scroll position
            int currentPosition = list.getLastVisiblePosition();
            // A new adapter is built over the grown quotesList each time, rather than notifying
            // the old one.
            ListAdapter adapter = new SimpleAdapter(ShortStories.this, quotesList,
                    R.layout.row_whatsapp, new String[]{TAG_ADDED_BY, TAG_CREATED_AT, TAG_CONTENT, "likes"},
                    new int[]{R.id.tv_jokes_hindi, R.id.tv_posted_on, R.id.fav_tv_question, R.id.tv_likes});
            // updating listview
            list.setAdapter(adapter);
            // The row that was last on screen moves to the top. If row 19 was last visible, it is
            // shown at the top with the new rows below it.
            list.setSelectionFromTop(currentPosition, 0);
            // Close the progressdialog
            mProgressDialog.dismiss();
        }
    }
}
