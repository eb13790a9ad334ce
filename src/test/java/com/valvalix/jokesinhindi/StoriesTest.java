/*
 * Runs ShortStories and PostStories against 25 posts added before each test. A screen must show
 * the first 20 posts. A tapped row must share its story with the date and a store link and raise
 * that row's likes to 1. When a scroll stops with the last row in view, the other 5 must load. The
 * tests also check loading on a wifi-only device, nothing loaded offline, and where the menu, send
 * and back controls lead.
 */
package com.valvalix.jokesinhindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class StoriesTest extends BackendTest {

    private static final List<Class<? extends Activity>> SCREENS =
            Arrays.asList(ShortStories.class, PostStories.class);

    /** 25 posts in the backend: "Story 1" … "Story 25" by "Author 1" … "Author 25". */
    @Before
    public void addPosts() {
        // Posted one by one, so the server numbers them question_id 1 to 25 in this order with
        // likes 0. The replies are ignored, and a failed post shows up later as a wrong count.
        for (int i = 1; i <= 25; i++) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("added_by", "Author " + i));
            params.add(new BasicNameValuePair("content", "Story " + i));
            params.add(new BasicNameValuePair("phonenumber", "Not Given"));
            new JSONParser().makeHttpRequest("http://jokes-backend.example/app/add_a_joke.php", "POST", params);
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.list_comment);
    }

    private void assertLoadsSharesAndLikes(Class<? extends Activity> screen) throws Exception {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        ListView list = list(activity);
        // 20 of the 25 posts; the rest must wait for the scroll in
        // stoppingAScrollAtTheLastRowLoadsMore.
        assertEquals(20, list.getAdapter().getCount());
        // Index 5 is the sixth row added, Story 6 by Author 6. created_at is set by the server
        // when the row is added, so it is read back rather than written here.
        JSONObject sixth = stories().getJSONObject(5);
        // A null convertView makes the adapter build a fresh row.
        View row = list.getAdapter().getView(5, null, list);
        assertEquals("Author 6", text(row, R.id.tv_jokes_hindi));
        assertEquals("Posted on :: " + sixth.getString("created_at"), text(row, R.id.tv_posted_on));
        assertEquals("Story 6", text(row, R.id.fav_tv_question));
        assertEquals("0", text(row, R.id.tv_likes));

        // Clicks row 5 with id 5, as the list would on a tap.
        list.performItemClick(row, 5, 5);
        shadowOf(Looper.getMainLooper()).idle();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Story 6\nPosted on :: " + sixth.getString("created_at")
                        + "\nhttps://play.google.com/store/apps/details?id=com.valvalix.jokesinhindi",
                share.getStringExtra(Intent.EXTRA_TEXT));
        // Read from the server again: row 6 went from 0 to 1 while row 5 stayed 0, so the like was
        // sent for the tapped row only.
        assertEquals("1", stories().getJSONObject(5).getString("likes"));
        assertEquals("0", stories().getJSONObject(4).getString("likes"));
    }

    @Test
    public void shortStoriesLoadsSharesAndLikes() throws Exception {
        assertLoadsSharesAndLikes(ShortStories.class);
    }

    @Test
    public void postStoriesLoadsSharesAndLikes() throws Exception {
        assertLoadsSharesAndLikes(PostStories.class);
    }

    @Test
    public void stoppingAScrollAtTheLastRowLoadsMore() {
        for (Class<? extends Activity> screen : SCREENS) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            ListView list = list(activity);
            // The screen's scroll listener is read from AbsListView's private field so its
            // callback can be called directly, without a real fling.
            AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");

            // The last row is not in sight: nothing more is loaded.
            listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(20, list.getAdapter().getCount());

            // Index 19 is the last of the 20 loaded rows.
            list.setSelection(19);
            shadowOf(Looper.getMainLooper()).idle();
            listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            // A tap on a row while the next page is on its way lays the list out again.
            View shown = list.getChildAt(0);
            // Centre of the first visible row, in the list's own coordinates.
            int x = shown.getWidth() / 2, y = shown.getTop() + shown.getHeight() / 2;
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idle();
            // 20 from the first page plus the 5 left on the server.
            assertEquals(25, list.getAdapter().getCount());
            // Checks the first and last rows: position 0 is still Story 1 and position 24 is Story
            // 25, each with 0 likes.
            for (int position : new int[]{0, 24}) {
                View row = list.getAdapter().getView(position, null, list);
                assertEquals("Story " + (position + 1), text(row, R.id.fav_tv_question));
                assertEquals("0", text(row, R.id.tv_likes));
            }
        }
    }

    @Test
    public void aWifiOnlyDeviceLoads() {
        wifiOnly();
        for (Class<? extends Activity> screen : SCREENS) {
            assertEquals(20, list(Robolectric.buildActivity(screen).setup().get()).getAdapter().getCount());
        }
    }

    @Test
    public void offlineLoadsNothing() {
        goOffline();
        for (Class<? extends Activity> screen : SCREENS) {
            ShadowToast.reset();
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            assertEquals("Not Connected to Internet!!!", ShadowToast.getTextOfLatestToast());
            // A null adapter: offline, the screen fills no list at all.
            assertNull(list(activity).getAdapter());
        }
    }

    @Test
    public void menusComposeAndBackOpenTheirScreens() {
        for (Class<? extends Activity> screen : SCREENS) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // Each click queues one started intent, and assertStarted takes them in order.
            // Settings restarts the same screen.
            shadowOf(activity).clickMenuItem(R.id.action_settings);
            assertStarted(activity, screen);
            shadowOf(activity).clickMenuItem(R.id.action_help);
            assertStarted(activity, Help.class);
            shadowOf(activity).clickMenuItem(R.id.action_profile);
            assertStarted(activity, WhatsappCompose.class);
            activity.findViewById(R.id.send_image_button).performClick();
            assertStarted(activity, ComposeStories.class);
            activity.onBackPressed();
            assertStarted(activity, MyActivity.class);
        }
    }
}
