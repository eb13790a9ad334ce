/*
 * Adapter that builds each category row from three parallel arrays. It reuses the row view the
 * list hands back when there is one.
 */
package com.valvalix.jokesinhindi;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows row i of the categories with icon imageId[i], name web[i] and description web1[i].
 */
public class CustomList extends ArrayAdapter<String> {

    private final Activity context;
    private final String[] web;
    private final Integer[] imageId;
    private final String[] web1;

    /**
     * The super call gets web, so the row count is web.length. imageId and web1 need at least that
     * many entries, or getView throws ArrayIndexOutOfBoundsException.
     */
    public CustomList(Activity context, String[] web, Integer[] imageId, String[] web1) {
        super(context, R.layout.list_single, web);
        this.context = context;
        this.web = web;
        this.imageId = imageId;
        this.web1 = web1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // Inflated against parent for its layout params but not attached, since the list adds
            // rows itself and an AdapterView refuses addView.
            row = context.getLayoutInflater().inflate(R.layout.list_single, parent, false);
        }
        ((TextView) row.findViewById(R.id.txt)).setText(web[position]);
        ((TextView) row.findViewById(R.id.txt1)).setText(web1[position]);
        ((ImageView) row.findViewById(R.id.img)).setImageResource(imageId[position]);
        return row;
    }
}
