/*
 * Shows the joke categories as a list and opens JokesinHindi for the one tapped, showing an ad as
 * soon as one loads. Three arrays hold the titles, descriptions and icons by shared index, 17
 * entries each, and CustomList builds the rows from them. The tapped position goes to JokesinHindi
 * as the extra "position". The ad object is loaded in onCreate after the SDK is initialised and is
 * shown from its load callback. onResume and onPause pass the lifecycle on to it.
 */
package com.valvalix.jokesinhindi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class TextJokes extends ActionBarActivity {

    ListView list;
    /**
     * Created when the activity object is built, before onCreate runs; it is loaded only later, in
     * onCreate.
     */
    private StartAppAd startAppAd = new StartAppAd(this);
    /**
     * web, web1 and imageId are read by the same index. A category added or moved must change all
     * three at the same place, and that index is also the position sent to JokesinHindi.
     */
    String[] web = {
            "Jokes in Hindi",
            "Jokes in English",
            "Father and Son",
            "Sharabi",
            "Doctor",
            "Girlfriend",
            "Neta",
            "Pati Patni",
            "Sardar",
            "Rajnikant",
            "Santa Banta",
            "Marathi",
            "Haryanvi",
            "One Liners",
            "Long Jokes",
            "Yo Mamma Jokes",
            "knock knock Jokes"
    };
    String[] web1 = {
            "This section contains hindi funny jokes",
            "This section contains English Jokes",
            "This Section Contain Father and Son Funny Conversations",
            "contains Sharabi Jokes",
            "this section contains doctor patients jokes",
            "Boyfreind GirlFriend Jokes covered in this section",
            "Neta or Politicians jokes are covered in this section",
            "Husband Wife funny jokes are in this section",
            "Funny Sardar Jokes are available in this section",
            "Superstar Rajnikath Memes are in this section",
            "Santa Banta Jokes are in this section",
            "Marathi jokes are in this section",
            "Haryanae ke Chutkule se isme",
            "This section contains one liners Jokes",
            "Long Jokes are in this section",
            "Category contains Yo Mamma Jokes",
            "knock knock Jokes are in this category"
    };
    Integer[] imageId = {
            R.drawable.hindi_jokes_icon,
            R.drawable.hindi,
            R.drawable.fatherson,
            R.drawable.sharabi,
            R.drawable.doctor,
            R.drawable.politics,
            R.drawable.political,
            R.drawable.husband,
            R.drawable.sardar,
            R.drawable.rajnikant,
            R.drawable.santabanta,
            R.drawable.marathi,
            R.drawable.haryanvi,
            R.drawable.oneline,
            R.drawable.longjokes,
            R.drawable.yomamma,
            R.drawable.knockknock
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised first in onCreate, ahead of the loadAd call below.
        StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
        setContentView(R.layout.hindicategory);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        toolbar.setNavigationIcon(R.drawable.ic_launcher);

        // loadAd returns at once. When an ad arrives it is shown straight away, and a failed load
        // does nothing, so the category list works without an ad.
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.Ad ad) {
                // Show the ad as soon as it is loaded
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(com.startapp.android.publish.Ad ad) {

                    }

                    @Override
                    public void adDisplayed(com.startapp.android.publish.Ad ad) {

                    }

                    @Override
                    public void adClicked(com.startapp.android.publish.Ad ad) {

                    }
                });
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.Ad ad) {

            }

        });
        // The constructor takes titles, icons and then descriptions, an order unlike the order of
        // the fields.
        CustomList adapter = new CustomList(TextJokes.this, web, imageId, web1);
        list = (ListView) findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TextJokes.this, JokesinHindi.class);
                // position is the raw row index, 0 to 16 for the 17 categories.
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // action_settings opens Update and action_options opens MyActivity; the method returns
        // false even for these.
        switch (id) {

            case R.id.action_settings:

                Intent sendIntent = new Intent(this, Update.class);
                startActivity(sendIntent);
                break;

            case R.id.action_options:

                Intent sendIntent1 = new Intent(this, MyActivity.class);
                startActivity(sendIntent1);
                break;

        }

        return false;

    }

}
