/*
 * Lets the user type a text and post it, with a saved name and phone number, to a remote service
 * by HTTP POST. The name and number live in the "MyPrefsFile" shared preferences and are edited in
 * a profile dialog that two buttons open. The dialog's two buttons both save the entered values,
 * keep stored ones for empty fields, and refresh the header. The send button checks connectivity,
 * copies name, number and content into fields, then starts CreateNewProduct, which reads those
 * fields on a background thread and, on success, opens ShortStories and closes this screen.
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

public class PostVideoUrl extends ActionBarActivity {

    ImageButton back_button;

    Dialog dialog;
    Button help_button;
    Button profile_button;
    SharedPreferences.Editor editor;
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    SharedPreferences prefs;

    /**
     * Built with this activity at field setup; onResume, onPause and onBackPressed forward to it
     * so the ad library follows the activity's lifecycle.
     */
    private StartAppAd startAppAd = new StartAppAd(this);

    /**
     * Written on the UI thread in the send handler just before CreateNewProduct starts, and read
     * by its doInBackground, so they must be set before execute is called.
     */
    String name, content, number, heading;

    JSONParser jsonParser = new JSONParser();

    private static final String TAG_SUCCESS = "success";
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compose_whatsapp);

        profile_button = (Button) findViewById(R.id.button_profile);
        back_button = (ImageButton) findViewById(R.id.back_button);

        final TextView header = (TextView) findViewById(R.id.title_header);
        final EditText edit_content = (EditText) findViewById(R.id.et_content);

        final Button add_new = (Button) findViewById(R.id.send_image_button);


        Button help_button = (Button) findViewById(R.id.button);
        help_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent helpIntent = new Intent(PostVideoUrl.this, Help.class);
                startActivity(helpIntent);
            }
        });
        final ImageButton profile = (ImageButton) findViewById(R.id.profile_button);

        // The header shows the stored name, or nothing if none has been saved yet.
        prefs = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        header.setText(prefs.getString("name", ""));


        profile_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A fresh dialog is built on every click and stored in the field, replacing any
                // earlier one.
                dialog = new Dialog(PostVideoUrl.this, R.style.Theme_Dialog);
                dialog.setContentView(R.layout.profile_dialog);


                final EditText et_name = (EditText) dialog.findViewById(R.id.profile_et_name);

                final EditText et_number = (EditText) dialog.findViewById(R.id.profile_et_number);

                dialog.findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Empty fields keep the stored values: with name "A" stored and the name
                        // field left empty, "A" is written back; an empty number field keeps the
                        // stored number, or writes "Not Given" if none was ever saved.
                        editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();

                        if (et_name.getText().toString().equals(""))

                            editor.putString("name", prefs.getString("name", ""));

                        else
                            editor.putString("name", et_name.getText().toString());

                        if (et_number.getText().toString().equals(""))

                            editor.putString("number", prefs.getString("number", "Not Given"));

                        else
                            editor.putString("number", et_number.getText().toString());

                        // commit writes synchronously, so the header read from prefs just after
                        // already shows the new name; both come from the same preferences file.
                        editor.commit();

                        header.setText(prefs.getString("name", ""));


                        dialog.dismiss();

                    }
                });

                // Does exactly what the save button does, so either button closes the dialog with
                // the values stored.
                dialog.findViewById(R.id.image_button_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();

                        if (et_name.getText().toString().equals(""))

                            editor.putString("name", prefs.getString("name", ""));

                        else
                            editor.putString("name", et_name.getText().toString());

                        if (et_number.getText().toString().equals(""))

                            editor.putString("number", prefs.getString("number", "Not Given"));

                        else
                            editor.putString("number", et_number.getText().toString());

                        editor.commit();

                        header.setText(prefs.getString("name", ""));


                        dialog.dismiss();

                    }
                });


                dialog.show();

            }
        });


        // Opens PostsbyPublic on top of this screen; this activity is not finished, so it stays on
        // the back stack.
        back_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // switching to another activity
                Intent back_intent = new Intent(PostVideoUrl.this, PostsbyPublic.class);
                startActivity(back_intent);

            }
        });


        // Opens the same profile dialog as profile_button, with the same two saving buttons.
        profile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog = new Dialog(PostVideoUrl.this, R.style.Theme_Dialog);
                dialog.setContentView(R.layout.profile_dialog);


                final EditText et_name = (EditText) dialog.findViewById(R.id.profile_et_name);

                final EditText et_number = (EditText) dialog.findViewById(R.id.profile_et_number);

                dialog.findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();

                        if (et_name.getText().toString().equals(""))

                            editor.putString("name", prefs.getString("name", ""));

                        else
                            editor.putString("name", et_name.getText().toString());

                        if (et_number.getText().toString().equals(""))

                            editor.putString("number", prefs.getString("number", "Not Given"));

                        else
                            editor.putString("number", et_number.getText().toString());

                        editor.commit();

                        header.setText(prefs.getString("name", ""));


                        dialog.dismiss();

                    }
                });

                dialog.findViewById(R.id.image_button_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();

                        if (et_name.getText().toString().equals(""))

                            editor.putString("name", prefs.getString("name", ""));

                        else
                            editor.putString("name", et_name.getText().toString());

                        if (et_number.getText().toString().equals(""))

                            editor.putString("number", prefs.getString("number", "Not Given"));

                        else
                            editor.putString("number", et_number.getText().toString());

                        editor.commit();

                        header.setText(prefs.getString("name", ""));


                        dialog.dismiss();

                    }
                });


                dialog.show();

            }
        });

        add_new.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Connectivity is checked first; when offline, nothing is read and only a toast is
                // shown.
                if (isInternetOn()) {

                    String content_string = edit_content.getText().toString();

                    // Same preferences file as the prefs field, so this reads what the profile
                    // dialog saved.
                    SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);

                    name = prefs.getString("name", "");
                    number = prefs.getString("number", "Not Given");

                    content = content_string;

                    // Only the content is required; an unsaved name is sent as an empty string and
                    // an unsaved number as "Not Given".
                    if (content_string.equals(""))
                        Toast.makeText(PostVideoUrl.this, "Required feilds can't be empty!", Toast.LENGTH_LONG).show();
                    else
                        new CreateNewProduct().execute();


                } else {
                    Toast.makeText(PostVideoUrl.this, "Check your Internet Connection!!", Toast.LENGTH_LONG).show();

                }

            }
        });

    }

    /**
     * Posts the name, content and number fields and moves on to ShortStories when the service
     * reports success.
     */
    class CreateNewProduct extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(PostVideoUrl.this);
            pDialog.setMessage("Uplaoding..it takes less than a second!!!");
            pDialog.setIndeterminate(false);
            // The user can dismiss this dialog by cancelling, but that only hides it; the request
            // keeps running.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        /**
         * Uploading the post
         */
        protected String doInBackground(String... args) {


            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The service receives the keys added_by, content and phonenumber.
            params.add(new BasicNameValuePair("added_by", name));
            params.add(new BasicNameValuePair("content", content));
            params.add(new BasicNameValuePair("phonenumber", number));

            // getting JSON Object
            // Note that create product url accepts POST method
            String url_create_product = "http://backend.example/service/add_a_video_url.php";

            JSONObject json = jsonParser.makeHttpRequest(url_create_product,
                    "POST", params);

            // check for success tag
            try {
                // Only a success value of 1 counts; any other value leaves the user on this screen
                // with no message, and a reply without the key throws JSONException, which is only
                // printed.
                int success = json.getInt(TAG_SUCCESS);

                if (success == 1) {

                    // On success ShortStories is started and this screen finished, so Back from
                    // there does not return to the filled-in form.
                    Intent intent = new Intent(getApplicationContext(), ShortStories.class);
                    startActivity(intent);

                    // closing this screen
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The result is unused; onPostExecute dismisses the dialog whatever the outcome.
            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         **/
        protected void onPostExecute(String file_url) {
            // dismiss the dialog once done
            pDialog.dismiss();
        }


    }


    //Checking application is connected to internet or not!!!!
    public final boolean isInternetOn() {

        // Returns true when either mobile or Wi-Fi is CONNECTED or CONNECTING; for example, Wi-Fi
        // DISCONNECTED with mobile CONNECTING gives true, and both DISCONNECTED gives false.
        boolean status = false;
        ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A network type the device lacks, such as mobile on a Wi-Fi-only tablet, has no info.
        NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // getNetworkInfo can return null for a type the device lacks, so each check below tests
        // for null before reading the state.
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
    public void onBackPressed(){
        // The ad library sees the back press first; then the default handling finishes this
        // activity.
        startAppAd.onBackPressed();
        super.onBackPressed();

    }

    @Override
    public void onResume() {
        // Forwarded after the activity's own resume so the ad library resumes with it.
        super.onResume();
        startAppAd.onResume();

    }

    @Override
    public void onPause() {
        // Forwarded after the activity's own pause so the ad library pauses with it.
        super.onPause();
        startAppAd.onPause();

    }



}
