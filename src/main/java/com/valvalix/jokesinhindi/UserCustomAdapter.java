/*
 * Adapts a list of string maps to rows that show each map's "name" value in a TextView, tinted
 * from a fixed palette by row index. getView reuses recycled rows and caches the TextView in a
 * UserHolder tag, so the lookup runs once per inflated view.
 */
package com.valvalix.jokesinhindi;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class UserCustomAdapter extends ArrayAdapter<HashMap<String, String>> {

    ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
    Context context;
    /**
     * Overwritten by each getView call, so it holds the position drawn last, not a selected row.
     */
    public int pos;
    int layoutResourceId;

    /**
     * Indexed by row position, so a row's color depends only on its index. From row 25 on the
     * colors repeat from the first.
     */
    int[] toolbar_color = new int[]{
            R.color.md_red_400,
            R.color.md_blue_grey_400,
            R.color.md_green_400,

            R.color.md_amber_A400,
            R.color.md_red_A400,
            R.color.md_blue_400,

            R.color.md_blue_A400,
            R.color.md_blue_900,
            R.color.md_blue_grey_400,

            R.color.md_light_blue_A400,
            R.color.md_cyan_400,
            R.color.md_deep_orange_400,

            R.color.md_deep_orange_A400,
            R.color.md_brown_800,
            R.color.md_grey_800,

            R.color.md_deep_purple_800,
            R.color.md_indigo_900,
            R.color.md_teal_800,

            R.color.md_red_A400,
            R.color.md_teal_400,
            R.color.md_blue_A400,

            R.color.md_blue_900,
            R.color.md_blue_grey_400,
            R.color.md_light_blue_900,

            R.color.md_cyan_A400,
    };

    public UserCustomAdapter(Context context, int layoutResourceId, ArrayList<HashMap<String, String>> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        UserHolder holder = null;
        pos = position;
        if (row == null) {
            // The context must be an Activity; the cast fails for any other context.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new UserHolder();
            holder.textName = (TextView) row.findViewById(R.id.tv_jokes_hindi);
            row.setTag(holder);
        } else {
            holder = (UserHolder) row.getTag();
        }
        // A map with no name entry gives null, which shows as empty text.
        String name = data.get(position).get("name");
        holder.textName.setText(name);

        // Row 26 takes index 26 % 25 = 1, which is md_blue_grey_400.
        holder.textName.setBackgroundColor(context.getResources().getColor(toolbar_color[position % toolbar_color.length]));
        return row;
    }

    static class UserHolder {
        TextView textName;
    }
}
