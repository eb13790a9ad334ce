/*
 * Drives PostJoke, PostShayari and PostVideoUrl the same way and checks the server afterwards. A
 * filled post must become one stored row with the saved profile name and hand over to
 * ShortStories. Empty text or no network must store nothing and keep the screen open. The profile
 * dialog must write the name and number to shared preferences and update the header, whichever of
 * its two openers and two save buttons is used.
 */
package com.valvalix.jokesinhindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PostScreensTest extends BackendTest {

    /**
     * All three screens must share the view ids used below, since every test loops over this list
     * with the same ids.
     */
    private static final List<Class<? extends Activity>> SCREENS =
            Arrays.asList(PostJoke.class, PostShayari.class, PostVideoUrl.class);

    private SharedPreferences prefs() {
        // The file name and the name and number keys must match what the screens read and write.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
    }

    /** Opens the screen with a saved profile, types the content and taps send. */
    private Activity send(Class<? extends Activity> screen, String content) {
        // commit writes at once, so the profile is in place before the activity is created.
        prefs().edit().putString("name", "Ravi").putString("number", "98765").commit();
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        ((EditText) activity.findViewById(R.id.et_content)).setText(content);
        activity.findViewById(R.id.send_image_button).performClick();
        // Idling the main looper delivers the AsyncTask results, which the checks that follow
        // depend on.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    private void assertPosted(Class<? extends Activity> screen) throws Exception {
        Activity activity = send(screen, "Ek chutkula");
        JSONArray rows = stories();
        // The table is empty at the start of each test, so exactly one row means exactly one post
        // was sent.
        assertEquals(1, rows.length());
        JSONObject row = rows.getJSONObject(0);
        assertEquals("Ek chutkula", row.getString("content"));
        assertEquals("Ravi", row.getString("added_by"));
        assertStarted(activity, ShortStories.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void postJokeSendsTheJoke() throws Exception {
        assertPosted(PostJoke.class);
    }

    @Test
    public void postShayariSendsTheShayari() throws Exception {
        assertPosted(PostShayari.class);
    }

    @Test
    public void postVideoUrlSendsTheUrl() throws Exception {
        assertPosted(PostVideoUrl.class);
    }

    @Test
    public void emptyContentAndOfflineSendNothing() throws Exception {
        for (Class<? extends Activity> screen : SCREENS) {
            Activity activity = send(screen, "");
            assertEquals("Required feilds can't be empty!", ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
        }
        // The empty-content loop above ran online. The final zero count therefore also shows that
        // the empty check stops the send before any request.
        goOffline();
        for (Class<? extends Activity> screen : SCREENS) {
            // Reset so the check reads this screen's toast, not one left by the previous screen.
            ShadowToast.reset();
            Activity activity = send(screen, "Ek chutkula");
            assertEquals("Check your Internet Connection!!", ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
        }
        assertEquals(0, stories().length());
    }

    @Test
    public void aWifiOnlyDevicePosts() throws Exception {
        wifiOnly();
        for (Class<? extends Activity> screen : SCREENS) {
            assertTrue(send(screen, "Ek chutkula").isFinishing());
        }
        // One row per screen: three sends, three rows.
        assertEquals(3, stories().length());
    }

    @Test
    public void profileDialogStoresNameAndNumberAndButtonsOpenScreens() {
        for (Class<? extends Activity> screen : SCREENS) {
            // 3 screens times 2 openers times 2 save buttons gives 12 runs, each with cleared
            // preferences and a fresh activity.
            for (int opener : new int[]{R.id.button_profile, R.id.profile_button}) {
                for (int saver : new int[]{R.id.save_button, R.id.image_button_ok}) {
                    String where = screen.getSimpleName() + " " + opener + " " + saver;
                    // Cleared so a number from an earlier run can't hide the Not Given default.
                    prefs().edit().clear().commit();
                    Activity activity = Robolectric.buildActivity(screen).setup().get();
                    TextView header = (TextView) activity.findViewById(R.id.title_header);

                    // A name alone: the number never set is stored as "Not Given".
                    fillProfile(activity, opener, saver, "Ravi", "");
                    assertEquals(where, "Ravi", prefs().getString("name", null));
                    assertEquals(where, "Not Given", prefs().getString("number", null));
                    assertEquals(where, "Ravi", header.getText().toString());

                    // An empty name keeps the stored one; a filled number replaces it.
                    fillProfile(activity, opener, saver, "", "98765");
                    assertEquals(where, "Ravi", prefs().getString("name", null));
                    assertEquals(where, "98765", prefs().getString("number", null));
                    assertEquals(where, "Ravi", header.getText().toString());
                }
            }
            // A new activity, so its queue of started intents holds only the two checked below.
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            activity.findViewById(R.id.button).performClick();
            assertStarted(activity, Help.class);
            activity.findViewById(R.id.back_button).performClick();
            assertStarted(activity, PostsbyPublic.class);
            // Null shows the two clicks started one activity each and nothing else.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    /**
     * The opener must show a dialog and the save button must dismiss it. getLatestDialog picks the
     * dialog most recently shown.
     */
    private static void fillProfile(Activity activity, int opener, int saver, String name, String number) {
        activity.findViewById(opener).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.profile_et_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.profile_et_number)).setText(number);
        dialog.findViewById(saver).performClick();
        assertFalse(dialog.isShowing());
    }
}
