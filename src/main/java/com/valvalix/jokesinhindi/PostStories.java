package com.valvalix.jokesinhindi;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that lists stories loaded from the server in pages of 20. Tapping a row shares it through
 * ACTION_SEND, and the compose button opens ComposeStories.
 */
public class PostStories extends ActionBarActivity {

	JSONParser jParser = new JSONParser();
	ImageButton compose;
	ArrayList<HashMap<String, String>> quotesList;

	public static final String MY_PREFS_NAME = "MyPrefsFile";

	private ProgressDialog pDialog;

	String id, quotes_id;
	ListView list;

	SharedPreferences prefs;

	/**
	 * This value is sent as the "question_id" parameter. It starts at 20 and grows by 20 on each
	 * successful load-more, for example 20, then 40, then 60.
	 */
	int limit = 20;

	/**
	 * Holds the "likes" of the last tapped row. SaveProductDetails sends this value plus one.
	 */
	int total_shares;

	// JSON Node names
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_COMMENTS = "comments";
	private static final String TAG_ID = "id";
	private static final String TAG_QID = "question_id";
	private static final String TAG_ADDED_BY = "added_by";
	private static final String TAG_CONTENT = "content";
	private static final String TAG_CREATED_AT = "created_at";

	// products JSONArray
	JSONArray products = null;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.whatsapp);
		

		Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(null);


		
		compose = (ImageButton) findViewById(R.id.send_image_button);
		list = (ListView) findViewById(R.id.list_comment);

		compose.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// switching to another activity
				Intent whatsapp_intent = new Intent(PostStories.this,
						ComposeStories.class);
				startActivity(whatsapp_intent);

			}
		});

		//Disable scrolling cache
		list.setScrollingCacheEnabled(false);
		
		// The load and the row click handler are only set up when connected. Offline, the list
		// stays empty and only a toast is shown.
		if (isInternetOn()) {
			// url the stories are loaded from
			
			server_url = "http://backend.example/service/get_all_stories.php";

			// Loading products in Background Thread
			addlistItem(server_url);

			// on selecting a single item, share its content
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// getting values from selected ListItem
					HashMap<String, String> hm = quotesList.get(position);
					// The "id" key holds the entry's question_id, not its own "id" field, because
					// the load loops store TAG_QID under TAG_ID.
					quotes_id = hm.get("id");
					// This already carries the "Posted on :: " prefix added while loading, so the
					// shared text includes it.
					String date = hm.get("created_at");
					String content = hm.get("content");
					// parseInt throws NumberFormatException if the server's "likes" is not a plain
					// integer string.
					total_shares = Integer.parseInt(hm.get("likes"));
					new SaveProductDetails().execute("http://backend.example/service/update_likes.php");

					// Sharing whatsapp content

					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					// Shared text is the content, a newline, the date line, a newline, then the
					// store link.
					sendIntent.putExtra(
							Intent.EXTRA_TEXT,
							content
									+ "\n"
									+ date
									+ "\nhttps://play.google.com/store/apps/details?id=com.valvalix.jokesinhindi");
					sendIntent.setType("text/plain");
					startActivity(sendIntent);

				}
			});
		}

		else

		{
			Toast.makeText(this, "Not Connected to Internet!!!",
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Each call starts a new LoadAllProducts, which replaces quotesList with a fresh list.
	 */
	public void addlistItem(String url) {

		// Loading products in Background Thread
		new LoadAllProducts().execute(url);
	}

	// Background Async Task to Load all product by making HTTP Request
	class LoadAllProducts extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(PostStories.this);
			pDialog.setMessage("Loading Data. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		protected String doInBackground(String... args) {

			// Building Parameters
            quotesList = new ArrayList<HashMap<String, String>>();
            
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// On first load this sends the current limit, 20 unless a load-more has already raised
			// it.
			String limit_string = Integer.toString(limit);
			params.add(new BasicNameValuePair("question_id", limit_string));

			// getting JSON string from URL
			String url_all_products = args[0];
			JSONObject json = jParser.makeHttpRequest(url_all_products, "GET",
					params);

			// Check your log cat for JSON reponse
			Log.d("All Quotes: ", json.toString());

			try {
				// Checking for SUCCESS TAG
				int success = json.getInt(TAG_SUCCESS);

				// Any success value other than 1 leaves the list empty. A JSONException keeps the
				// rows added before the failing entry.
				if (success == 1) {
					// products found
					// Getting Array of Products
					products = json.getJSONArray(TAG_COMMENTS);

					// looping through All comment content
					Log.d("Single Product Details", json.toString());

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
						// The date is stored with its display prefix, so any later reader of
						// created_at gets the prefixed text.
						map.put(TAG_CREATED_AT, "Posted on :: " + addedOn);

						// adding HashList to ArrayList
						quotesList.add(map);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		// After completing background task Dismiss the progress dialog

		protected void onPostExecute(String file_url) {
			// dismiss the dialog after getting all products
			pDialog.dismiss();
			// updating UI from Background Thread
			runOnUiThread(new Runnable() {
				// onPostExecute already runs on the UI thread, so this Runnable executes
				// immediately.
				@Override
				public void run() {

					// Updating parsed JSON data into ListView
					ListAdapter adapter = new SimpleAdapter(
							PostStories.this,
							quotesList,
							R.layout.row_whatsapp,

							new String[] { TAG_ADDED_BY, TAG_CREATED_AT,
									TAG_CONTENT,"likes"},
							new int[] { R.id.tv_jokes_hindi, R.id.tv_posted_on,
									R.id.fav_tv_question, R.id.tv_likes });
					// updating listview
					list.setAdapter(adapter);
					
					

					// Detect when scrolled to bottom.
					list.setOnScrollListener(new AbsListView.OnScrollListener() {
						@Override
						public void onScrollStateChanged(AbsListView view,
								int scrollState) {

							int threshold = 1;
							int count = list.getCount();

							// Load more items when scrolled to bottom.
							if (scrollState == SCROLL_STATE_IDLE) {
								// With threshold 1 and 20 rows, this fires once position 19 is
								// visible. Every idle stop with the last row visible starts one
								// LoadMoreDataTask.
								if (list.getLastVisiblePosition() >= count
										- threshold) {
									new LoadMoreDataTask().execute();
								}
							}
						}

						@Override
						public void onScroll(AbsListView view,
								int firstVisibleItem, int visibleItemCount,
								int totalItemCount) {

						}

					});
					
					

				}
			});

		}
	}

	String server_url;

	/**
	 * Async Task for LOAD MORE in LIST VIEW
	 * 
	 * */
	private class LoadMoreDataTask extends AsyncTask<Void, Void, Void> {
		// The new entries, joined to quotesList on the UI thread so the shown adapter never changes
		// under the list.
		ArrayList<HashMap<String, String>> moreList = new ArrayList<HashMap<String, String>>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mProgressDialog = new ProgressDialog(PostStories.this);
			mProgressDialog.setTitle("");
			mProgressDialog.setMessage("Loading more...");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.show();

		}

		@Override
		protected Void doInBackground(Void... mVoid) {

			List<NameValuePair> requestParams = new ArrayList<NameValuePair>();

			// fix_value keeps the old limit as the first index to append. Example: limit goes from
			// 20 to 40, and entries 20 to 39 are added.
			int fix_value = limit;
			// The limit is raised only once the request succeeds, so a failed run is asked again.
			String limit_string = Integer.toString(limit + 20);
			requestParams.add(new BasicNameValuePair("question_id",
					limit_string));

			// getting JSON string from URL
			String url_all_products = server_url;
			JSONObject json = jParser.makeHttpRequest(url_all_products, "GET",
					requestParams);

			try {

				// Checking for SUCCESS TAG
				int success = json.getInt(TAG_SUCCESS);

				if (success == 1) {
					limit = limit + 20;
					// products found
					// Getting Array of Products
					products = json.getJSONArray(TAG_COMMENTS);

					// looping through All comment content
					Log.d("Single Product Details", json.toString());

					// Entries below fix_value count as already listed. If the response has fewer
					// entries than fix_value, nothing is added.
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
						map.put(TAG_ADDED_BY, added_by);
						map.put("likes", likes);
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
			
			quotesList.addAll(moreList);
			// Get current position
			int position = list.getLastVisiblePosition();

			ListAdapter adapter = new SimpleAdapter(
					PostStories.this,
					quotesList,
					R.layout.row_whatsapp,
					new String[] { TAG_ADDED_BY, TAG_CREATED_AT, TAG_CONTENT, "likes" },
					new int[] { R.id.tv_jokes_hindi, R.id.tv_posted_on,
							R.id.fav_tv_question, R.id.tv_likes });
			// updating listview
			list.setAdapter(adapter);

			// Set new position
			list.setSelectionFromTop(position, 0);
			
		
			// Close the progressdialog
			mProgressDialog.dismiss();

		}

	}

	/*
	 * Async Task for updating the likes count of a story
	 */

	class SaveProductDetails extends AsyncTask<String, String, String> {

		protected void onPreExecute() {
			super.onPreExecute();

		}

		/**
		 * Posts the last tapped row's id with its likes plus one to the URL in args[0]. Example:
		 * likes "7" sends 8. The success value is read but not acted on.
		 */
		protected String doInBackground(String... args) {

			int update_likes = total_shares+1;

			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("id", quotes_id));
			params.add(new BasicNameValuePair("likes", Integer.toString(update_likes)));
			



			// sending modified data through http request
			// Notice that update product url accepts POST method
			String url_update_product = args[0];
			JSONObject json = jParser.makeHttpRequest(url_update_product,
					"POST", params);

			// check json success tag
			try {
				json.getInt("success");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		protected void onPostExecute(String file_url) {

		}
	}

	// Check for internet connection

	public final boolean isInternetOn() {

		// CONNECTING also counts as online.
		boolean status = false;
		ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// A network type the device lacks, such as mobile on a Wi-Fi-only tablet, has no info.
		NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// ARE WE CONNECTED TO THE NET

		if (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED
				|| mobile != null && mobile.getState() == NetworkInfo.State.CONNECTING
				|| wifi != null && wifi.getState() == NetworkInfo.State.CONNECTING
				|| wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) {
			status = true;
		} else if (mobile != null && mobile.getState() != NetworkInfo.State.DISCONNECTED
				&& wifi != null && wifi.getState() == NetworkInfo.State.DISCONNECTED) {

		}

		return status;

	}

	@Override
	public void onBackPressed() {
		// MyActivity is started first, then the default back handling finishes this screen.
		Intent back_Intent = new Intent(PostStories.this, MyActivity.class);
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
		// Handle action bar item clicks here.
		int id = item.getItemId();

		switch (id) {

		case R.id.action_settings:
			// reloading this screen
			Intent settingsIntent = new Intent(PostStories.this,
					PostStories.class);
			// Opens a new PostStories on top, which starts its own load.
			startActivity(settingsIntent);
			break;

		case R.id.action_help:
			// switching to help activity
			Intent helpIntent = new Intent(PostStories.this, Help.class);
			startActivity(helpIntent);
			break;

		case R.id.action_profile:

			// switching to profile activity
			Intent profileIntent = new Intent(PostStories.this,
					WhatsappCompose.class);
			startActivity(profileIntent);
			break;

		default:
			break;

		}

		// Returns false for every item, including the ones handled above.
		return false;

	}
}
