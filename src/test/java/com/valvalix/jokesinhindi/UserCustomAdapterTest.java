/*
 * Builds a UserCustomAdapter over 30 maps that hold only a name key. Each row must show its name
 * on a background colour chosen by its position.
 */
package com.valvalix.jokesinhindi;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserCustomAdapterTest {

    @Test
    public void rowsShowNamesOnTheirPositionsColour() {
        // JokesinHindi serves only as the host activity for the adapter and the list.
        Activity activity = Robolectric.buildActivity(JokesinHindi.class).setup().get();
        ArrayList<HashMap<String, String>> names = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < 30; i++) {
            HashMap<String, String> name = new HashMap<String, String>();
            name.put("name", "Name " + i);
            names.add(name);
        }
        ListView list = new ListView(activity);
        UserCustomAdapter adapter = new UserCustomAdapter(activity, R.layout.row_whatsapp, names);
        // Pairs of position and colour: rows 0 and 25 share md_red_400 while row 24 is
        // md_cyan_A400. This fits a colour cycle whose length divides 25.
        int[][] expected = {{0, R.color.md_red_400}, {24, R.color.md_cyan_A400}, {25, R.color.md_red_400}};
        for (int[] row : expected) {
            TextView name = (TextView) adapter.getView(row[0], null, list).findViewById(R.id.tv_jokes_hindi);
            assertEquals("Name " + row[0], name.getText().toString());
            // The background must be a ColorDrawable, or the cast throws ClassCastException.
            assertEquals(activity.getResources().getColor(row[1]), ((ColorDrawable) name.getBackground()).getColor());
        }
    }
}
