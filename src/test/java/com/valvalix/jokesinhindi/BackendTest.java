/*
 * Shared setup and static helpers for the tests that need a server. Subclasses switch the network
 * with goOffline or wifiOnly before building their activities, then drive the screens. They read
 * what the server stored through stories() and check started activities with assertStarted.
 */
package com.valvalix.jokesinhindi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import backend.StandInBackend;

/**
 * Starts the stand-in backend for each test and points the JVM's HTTP proxy at it, as a run
 * does. AsyncTasks run their background work at once; their results reach the screen when the
 * main looper idles.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    HttpServer backend;

    @Before
    public void startBackend() throws Exception {
        // Port 0 takes a free port, and each test gets a new server, so rows added in one test
        // never show in another.
        backend = StandInBackend.start(0);
        // HttpURLConnection sends plain http through these proxy properties. URLs with made-up
        // hosts such as any.example therefore land on this server, which routes by the file name
        // of the path.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(backend.getAddress().getPort()));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopBackend() {
        backend.stop(0);
    }

    /** All rows the backend holds, oldest first. */
    static JSONArray stories() throws Exception {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // question_id is the number of rows asked for. The server returns the first min(n, rows)
        // rows, so 1000 returns all 25 rows the story tests add.
        params.add(new BasicNameValuePair("question_id", "1000"));
        JSONObject json = new JSONParser().makeHttpRequest("http://any.example/get_all_stories.php", "GET", params);
        // If the request failed, JSONParser returned an empty object, and getJSONArray throws
        // JSONException there.
        return json.getJSONArray("comments");
    }

    static void assertStarted(Activity activity, Class<? extends Activity> expected) {
        // Each call takes the next intent from the shadow's queue, so successive calls check
        // starts in order. With nothing started it gets null, and the chain throws
        // NullPointerException.
        assertEquals(expected.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
    }

    /** A device with Wi-Fi and no mobile radio, online. */
    static void wifiOnly() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the mobile entry null, a screen that reads it must cope with null for the wifi-only
        // tests to pass.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }
}
