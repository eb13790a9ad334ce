/*
 * Checks TextJokes, the screen the launcher opens. Its 17 category rows must match its own web,
 * web1 and imageId arrays. A row tap must open JokesinHindi with the row's position, and the
 * settings and options menu items must open Update and MyActivity.
 */
package com.valvalix.jokesinhindi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextJokesTest {

    @Test
    public void launcherListsTheCategories() {
        // setPackage limits the lookup to this app, so resolveActivity proves its manifest names
        // TextJokes for MAIN and LAUNCHER.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.valvalix.jokesinhindi");
        TextJokes home = Robolectric.buildActivity(TextJokes.class, launch).setup().get();
        assertEquals(TextJokes.class.getName(), home.getPackageManager()
                .resolveActivity(launch, 0).activityInfo.name);
        ListView list = (ListView) home.findViewById(R.id.list);
        assertEquals(17, list.getAdapter().getCount());
        // The arrays need at least 17 entries, one per row.
        for (int i = 0; i < 17; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(home.web[i], ((TextView) row.findViewById(R.id.txt)).getText().toString());
            assertEquals(home.web1[i], ((TextView) row.findViewById(R.id.txt1)).getText().toString());
            // The ImageView's drawable records which resource id it came from, and that must equal
            // the row's imageId entry.
            int icon = shadowOf(((ImageView) row.findViewById(R.id.img)).getDrawable()).getCreatedFromResId();
            assertEquals((int) home.imageId[i], icon);
        }
    }

    @Test
    public void rowsAndMenuOpenTheirScreens() {
        TextJokes home = Robolectric.buildActivity(TextJokes.class).setup().get();
        ListView list = (ListView) home.findViewById(R.id.list);
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        Intent category = shadowOf(home).getNextStartedActivity();
        assertEquals(JokesinHindi.class.getName(), category.getComponent().getClassName());
        // The default of -1 makes a missing extra fail rather than pass as 0.
        assertEquals(3, category.getIntExtra("position", -1));

        shadowOf(home).clickMenuItem(R.id.action_settings);
        // assertStarted is static, so this class uses it without extending BackendTest and without
        // starting a server.
        BackendTest.assertStarted(home, Update.class);
        shadowOf(home).clickMenuItem(R.id.action_options);
        BackendTest.assertStarted(home, MyActivity.class);
    }
}
