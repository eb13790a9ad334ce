/*
 * Screen where the user writes a joke and posts it under their saved profile. A name and phone
 * number are kept in the "MyPrefsFile" preferences, edited through a profile dialog that either of
 * two buttons opens, and shown in the header. The send button checks connectivity and non-empty
 * text, copies name, number and text into fields, then starts CreateNewProduct, which posts them
 * as form parameters and reads a JSON "success" flag. On success the task opens ShortStories and
 * closes this screen. A progress dialog covers the upload, and the ad SDK receives the back,
 * resume and pause events.
 */
package com.valvalix.jokesinhindi;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PostJoke extends ActionBarActivity {
    /**
     * Profile store opened in onCreate; the dialog handlers read it to keep the old value when a
     * field is left blank.
     */
    SharedPreferences prefs;
    /**
     * Replaced with a fresh editor on each save, so no edits carry over from an earlier dialog.
     */
    SharedPreferences.Editor editor;
    /**
     * PostShayari opens the same file name, so both screens share one profile.
     */
    public  static final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * Holds only the newest profile dialog; the save handlers dismiss it through this field.
     */
    Dialog dialog;
    ImageButton back_button;
    /**
     * number, content and name are filled on the UI thread just before the task starts and are
     * read by doInBackground, so they must be set before execute is called.
     */
    String number;
    String content;
    Button profile_button;
    String name;
    String heading;
    /**
     * Created with this activity as its context; the lifecycle overrides below forward events to
     * it.
     */
    private StartAppAd startAppAd = new StartAppAd(this);
    Button help_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compose_whatsapp);
        profile_button = (Button) findViewById(R.id.button_profile);
        back_button=(ImageButton)findViewById(R.id.back_button);
        final TextView header =(TextView)findViewById(R.id.title_header);
        final EditText edit_content=(EditText)findViewById(R.id.et_content);
        Button add_new=(Button)findViewById(R.id.send_image_button);
        final Button help_button = (Button)findViewById(R.id.button);
        help_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent help_intent = new Intent(PostJoke.this,Help.class);
                startActivity(help_intent);
            }
        });
        ImageButton profile = (ImageButton)findViewById(R.id.profile_button);
        prefs = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        // Blank until a name is saved, since the default here is the empty string.
        header.setText(prefs.getString("name", ""));

        profile_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on every click, so its fields start empty rather than
                // showing the stored profile.
                dialog = new Dialog(PostJoke.this, R.style.Theme_Dialog);
                dialog.setContentView(R.layout.profile_dialog);
                final EditText et_name = (EditText) dialog.findViewById(R.id.profile_et_name);
                final EditText et_number = (EditText) dialog.findViewById(R.id.profile_et_number);
                dialog.findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                        // matches("") is true only for an empty field; a field of spaces counts as
                        // filled and is saved as is.
                        if (et_name.getText().toString().matches("")) {
                            // Writing the stored value back keeps the old name; with none stored,
                            // this writes the empty string.
                            editor.putString("name", prefs.getString("name", ""));
                        } else {
                            editor.putString("name", et_name.getText().toString());
                        }
                        if (et_number.getText().toString().matches("")) {
                            // Example: a blank number with nothing stored saves "Not Given", the
                            // same default the send button reads with.
                            editor.putString("number", prefs.getString("number", "Not Given"));
                        } else {
                            editor.putString("number", et_number.getText().toString());
                        }
                        // commit writes synchronously and updates prefs in memory, so the header
                        // read below already sees the new name.
                        editor.commit();

                        header.setText(prefs.getString("name", ""));
                        dialog.dismiss();

                    }
                });

                // The OK image button repeats the save logic exactly, so either button stores the
                // profile and closes the dialog.
                dialog.findViewById(R.id.image_button_ok).setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {

                        editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                        if (et_name.getText().toString().matches("")) {
                            editor.putString("name", prefs.getString("name", ""));
                        } else {
                            editor.putString("name", et_name.getText().toString());
                        }
                        if (et_number.getText().toString().matches("")) {
                            editor.putString("number", prefs.getString("number", "Not Given"));
                        } else {
                            editor.putString("number", et_number.getText().toString());
                        }
                        editor.commit();

                        header.setText(prefs.getString("name", ""));
                        dialog.dismiss();

                    }
                });
                dialog.show();


            }
        });


        back_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Starts the public posts screen without finishing this one, so this screen stays
                // on the back stack.
                Intent back_intent = new Intent(PostJoke.this, PostsbyPublic.class);
                startActivity(back_intent);
            }
        });

        // The image profile button opens the same dialog as profile_button, with identical save
        // handlers.
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new Dialog(PostJoke.this, R.style.Theme_Dialog);
                dialog.setContentView(R.layout.profile_dialog);
                final EditText et_name = (EditText) dialog.findViewById(R.id.profile_et_name);
                final EditText et_number = (EditText) dialog.findViewById(R.id.profile_et_number);
                dialog.findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                        if (et_name.getText().toString().matches("")) {
                            editor.putString("name", prefs.getString("name", ""));
                        } else {
                            editor.putString("name", et_name.getText().toString());
                        }
                        if (et_number.getText().toString().matches("")) {
                            editor.putString("number", prefs.getString("number", "Not Given"));
                        } else {
                            editor.putString("number", et_number.getText().toString());
                        }
                        editor.commit();

                        header.setText(prefs.getString("name", ""));
                        dialog.dismiss();

                    }
                });

                dialog.findViewById(R.id.image_button_ok).setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {

                        editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                        if (et_name.getText().toString().matches("")) {
                            editor.putString("name", prefs.getString("name", ""));
                        } else {
                            editor.putString("name", et_name.getText().toString());
                        }
                        if (et_number.getText().toString().matches("")) {
                            editor.putString("number", prefs.getString("number", "Not Given"));
                        } else {
                            editor.putString("number", et_number.getText().toString());
                        }
                        editor.commit();

                        header.setText(prefs.getString("name", ""));
                        dialog.dismiss();

                    }
                });
                dialog.show();

            }
        });


        add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Connectivity is checked first, so no text validation happens while offline.
                if(isInternetOn()){
                    String content_string = edit_content.getText().toString();
                    // Reads the profile at send time, so a name saved moments ago in the dialog is
                    // used.
                    SharedPreferences prefs= getSharedPreferences(MY_PREFS_NAME,Context.MODE_PRIVATE);

                    name=prefs.getString("name", "");
                    number=prefs.getString("number", "Not Given");
                    content=content_string;

                    // Only empty text is rejected; the name may be empty and the number falls back
                    // to "Not Given".
                    if (content_string.matches("")) {
                        Toast.makeText(PostJoke.this, "Required feilds can't be empty!", Toast.LENGTH_LONG).show();
                    }else{
                        // A new task object is needed for each send because an AsyncTask instance
                        // can run only once.
                        new CreateNewProduct().execute();
                    }

                }else {
                    Toast.makeText(PostJoke.this, "Check your Internet Connection!!", Toast.LENGTH_LONG).show();

                }

            }
        });


    }
    /**
     * Returns true if the mobile or Wi-Fi network is connected or still connecting, and false
     * otherwise, including when both infos are missing. Example: Wi-Fi CONNECTING with no mobile
     * info gives true.
     */
    public final boolean isInternetOn() {

        // get Connectivity Manager object to check connection
        ConnectivityManager connec;
        // CONNECTIVITY_SERVICE is the static Context constant, reached here through an instance.
        connec =(ConnectivityManager) getSystemService(getBaseContext().CONNECTIVITY_SERVICE);
        // A network type the device lacks, such as mobile on a Wi-Fi-only tablet, has no info.
        NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Check for network connections
        if ( mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED ||
                mobile != null && mobile.getState() == NetworkInfo.State.CONNECTING ||
                wifi != null && wifi.getState() == NetworkInfo.State.CONNECTING ||
                wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED ) {

            return true;

        }else if (
                mobile != null && mobile.getState() == NetworkInfo.State.DISCONNECTED ||
                        wifi != null && wifi.getState() == NetworkInfo.State.DISCONNECTED  ) {


            return false;
        }

        // An explicit disconnect and every other state, such as SUSPENDED or UNKNOWN, both end in
        // false.
        return false;
    }

    @Override
    public void onBackPressed() {
        // The ad SDK sees the back press before the activity handles it and finishes.
        startAppAd.onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded after super so the ad SDK follows the activity's resume and pause.
        startAppAd.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }
    /**
     * Created with the activity and reused by every upload task.
     */
    JSONParser jsonParser = new JSONParser();
    /**
     * Shared with the task: built in onPreExecute and dismissed in onPostExecute.
     */
    private ProgressDialog pDialog;
/**
 * Key of the integer flag in the server reply; 1 means the post was stored.
 */
private static final String TAG_SUCCESS = "success";
    /**
     * Runs the upload off the UI thread; its generic parameters and return value go unused, since
     * the data comes from the outer fields.
     */
    class CreateNewProduct extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(PostJoke.this);
            pDialog.setMessage("Uplaoding..it takes less than a second!!!");
            pDialog.setIndeterminate(false);
            // Cancelable only lets back hide the dialog; the request keeps running.
            pDialog.setCancelable(true);
           pDialog.show();
        }

        /**
         * Sends the joke to the server
         * */
        protected String doInBackground(String... args) {


            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The form keys added_by, content and phonenumber carry the profile name, the text and
            // the number.
            params.add(new BasicNameValuePair("added_by", name));
            params.add(new BasicNameValuePair("content", content));
            params.add(new BasicNameValuePair("phonenumber", number));

            // getting JSON Object
            String url_create_product = "http://jokes-backend.example/app/add_a_joke.php";
            // Sends the form as a POST to the joke endpoint and returns the parsed reply.
            JSONObject json = jsonParser.makeHttpRequest(url_create_product,
                    "POST", params);

            // check for success tag
            try {
                // getInt throws JSONException when the key is missing or not a number, and that is
                // caught below.
                int success = json.getInt(TAG_SUCCESS);

                // Any other value leaves this screen open with the text intact, and the progress
                // dialog still closes.
                if (success == 1) {
                    // successfully posted, closing this screen
                    Intent i = new Intent(getApplicationContext(),ShortStories.class);
                    startActivity(i);
                    // finish closes the compose screen, so back from ShortStories does not return
                    // to it.
                    finish();
                }
            } catch (JSONException e) {
                // A bad reply is only logged; the user gets no message.
                e.printStackTrace();
            }

            // The null result reaches onPostExecute, which only dismisses the progress dialog.
            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         * **/
        protected void onPostExecute(String file_url) {
            // dismiss the dialog once done
            pDialog.dismiss();
        }

    }
}
