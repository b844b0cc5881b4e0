/*
 * Adapts notification rows into a list: getView inflates notifications_list_item for each new row
 * view, keeps its child views in a ViewHolder stored as the view's tag, and sets one of three
 * ambulance drawables in rotation. Tapping any row starts RequestsActivity from the supplied
 * context, whatever its position. The imageIndex field is shared by all getView calls, so the
 * image a row gets depends on the order of calls rather than on its position.
 */
package com.zenrobex.ambus.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.zenrobex.ambus.Models.Notifications_model;
import com.zenrobex.ambus.R;
import com.zenrobex.ambus.activities.RequestsActivity;

import java.util.ArrayList;

public class Notifications_adapter extends BaseAdapter {
    /**
     * Rotation counter for the row images; it only holds 0, 1 or 2 and moves on once per getView
     * call.
     */
    int imageIndex = 0 ;
    Context con;
    ArrayList<Notifications_model> vehicle_data;
    Send_resuest_listener customListner;

    static {
        // enable Lollipop-like vector drawables on older devices
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

    }

    public Notifications_adapter(Context con, ArrayList<Notifications_model> vehicle_data) {
        this.con = con;
        this.vehicle_data = vehicle_data;


    }


    /**
     * The list view creates only as many rows as this returns, and the value does not depend on
     * vehicle_data.
     */
    @Override
    public int getCount() {

        return 0;

    }

    public void setCustomButtonListner(Send_resuest_listener listener) {
        this.customListner = listener;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not a model object.
        return position;
    }

    @Override

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            // Passing parent with attachToRoot false gives the row its layout params while leaving
            // the attaching to the list view.
            convertView = LayoutInflater.from(con).inflate(
                    R.layout.notifications_list_item, parent, false);

            vh.A_name = convertView.findViewById(R.id.A_name);
            vh.A_id = convertView.findViewById(R.id.A_id);
            vh.rupees = convertView.findViewById(R.id.A_price);
            vh.A_image = convertView.findViewById(R.id.A_image);
            // Storing the holder as the tag lets recycled views skip the findViewById lookups on
            // later binds.
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }





        // cycle through the three ambulance images
         if (imageIndex == 0) {
                  // Consecutive getView calls give amb_1, amb_2, amb_3, then amb_1 again; a
                  // recycled row can get a different image each time it is rebound.
                  vh.A_image.setImageResource(R.drawable.amb_1);
                  imageIndex++;
        } else if (imageIndex == 1) {
                  vh.A_image.setImageResource(R.drawable.amb_2);
                  imageIndex++;
        } else if (imageIndex == 2) {
                  vh.A_image.setImageResource(R.drawable.amb_3);
                   imageIndex = 0;

         }

        // A new listener is set on every bind and replaces the one left from the view's previous
        // row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                con.startActivity(new Intent(con, RequestsActivity.class));


            }

        });




        return convertView;
    }

    public interface Send_resuest_listener {
        public void onSend_resuest_listenerListner(int position);
    }

    static class ViewHolder {
        TextView A_name, A_id, rupees;
        ImageView A_image;


    }

}
