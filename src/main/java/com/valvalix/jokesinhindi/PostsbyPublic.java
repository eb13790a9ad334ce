/*
 * Empty ActionBarActivity; the posting screens' back button is expected to start it.
 */
package com.valvalix.jokesinhindi;

import android.support.v7.app.ActionBarActivity;

public class PostsbyPublic extends ActionBarActivity {
}
