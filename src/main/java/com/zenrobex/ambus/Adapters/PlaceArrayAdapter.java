/*
 * Shows JSONObject place results in a list, reading "name" and "formatted_address" with optString,
 * so a missing key shows as "". getView reuses convertView or inflates the layout given to the
 * constructor. When the row has text2 it puts the name in text1 and the address in text2;
 * otherwise it puts both on two lines of text1.
 */
package com.zenrobex.ambus.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.List;

/**
 * Lists place search results (Places Text Search "results" entries) by name and address. The
 * row layout needs android.R.id.text1; android.R.id.text2, when present, takes the address
 * (android.R.layout.simple_list_item_2 fits).
 */
public class PlaceArrayAdapter extends ArrayAdapter<JSONObject> {

    /**
     * The layout inflated for new rows in getView.
     */
    private final int resource;
    private final LayoutInflater inflater;

    public PlaceArrayAdapter(Context context, int resource, List<JSONObject> places) {
        super(context, resource, places);
        this.resource = resource;
        this.inflater = LayoutInflater.from(context);
    }

    private static String getName(JSONObject place) {
        return place.optString("name");
    }

    private static String getAddress(JSONObject place) {
        return place.optString("formatted_address");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, since every row uses the same single layout.
        View view = convertView != null ? convertView : inflater.inflate(resource, parent, false);
        JSONObject place = getItem(position);
        TextView name = view.findViewById(android.R.id.text1);
        TextView address = view.findViewById(android.R.id.text2);
        if (address != null) {
            name.setText(getName(place));
            address.setText(getAddress(place));
        } else {
            // With no text2, a name "Clinic" shows on one line and its address on the line below,
            // in the same view.
            name.setText(getName(place) + "\n" + getAddress(place));
        }
        return view;
    }
}
