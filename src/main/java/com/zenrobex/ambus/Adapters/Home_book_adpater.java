/*
 * Fills each list row with one Book_data entry: Glide loads the vehicle image, the name and seat
 * texts are set, and four amenity icons are highlighted or greyed from the entry's comma-separated
 * amenity codes. Rows are recycled, so the child views found once are kept in a ViewHolder stored
 * as the row's tag, and every bind sets the image, texts, colours and click listeners again.
 * Tapping an amenity icon shows a centred toast naming it, and the request button opens
 * MapActivity with the vehicle's id and name as extras.
 */
package com.zenrobex.ambus.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import com.bumptech.glide.Glide;
import com.zenrobex.ambus.Models.Book_data;
import com.zenrobex.ambus.R;
import com.zenrobex.ambus.update.MapActivity;

import java.util.ArrayList;

public class Home_book_adpater extends BaseAdapter {

    /**
     * Context used for inflating rows, Glide loads, toasts and starting MapActivity.
     */
    Context con;
    /**
     * The caller's list, held by reference; getCount and every bind read it directly, so changes
     * show once the list view is told its data changed.
     */
    ArrayList<Book_data> vehicle_data;
    Send_resuest_listener customListner;

    // Allow vector drawables to be loaded from resources
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Callback contract that hands a row position to the host.
     */
    public interface Send_resuest_listener {
        void onSend_resuest_listenerListner(int position);
    }

    public void setCustomButtonListner(Send_resuest_listener listener) {
        this.customListner = listener;
    }

    public Home_book_adpater(Context con, ArrayList<Book_data> vehicle_data) {
        this.con = con;
        this.vehicle_data = vehicle_data;
    }

    @Override
    public int getCount() {
        return vehicle_data.size();
    }

    /**
     * Returns the position itself rather than the Book_data at it, so callers of getItem get an
     * Integer.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A null convertView means a fresh inflate with its child views cached in a new ViewHolder;
     * otherwise the holder comes back from the tag set when that row was first inflated.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(con).inflate(R.layout.home_item, parent, false);
            holder.V_name = convertView.findViewById(R.id.v_name);
            holder.no_seats = convertView.findViewById(R.id.V_seats);
            holder.request = convertView.findViewById(R.id.request);
            holder.v_image = convertView.findViewById(R.id.v_image);
            holder.ch1 = convertView.findViewById(R.id.ch1);
            holder.ch2 = convertView.findViewById(R.id.ch2);
            holder.ch3 = convertView.findViewById(R.id.ch3);
            holder.ch4 = convertView.findViewById(R.id.ch4);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every field is set on each bind because a recycled row still shows the previous
        // vehicle's image and texts.
        Glide.with(con).load(vehicle_data.get(position).getVehicle_image()).centerCrop().into(holder.v_image);
        holder.V_name.setText(vehicle_data.get(position).getVehicle_name());
        holder.no_seats.setText(vehicle_data.get(position).getVehicle_seats());

        // Highlight the amenities listed as comma-separated codes; "5" greys out all of them. A
        // recycled row starts grey, so only this vehicle's amenities are lit.
        holder.ch1.setBackgroundColor(Color.parseColor("#e6e6e6"));
        holder.ch2.setBackgroundColor(Color.parseColor("#e6e6e6"));
        holder.ch3.setBackgroundColor(Color.parseColor("#e6e6e6"));
        holder.ch4.setBackgroundColor(Color.parseColor("#e6e6e6"));
        // Codes map 1 to ch2, 2 to ch1, 3 to ch4 and 4 to ch3, and they are applied in list order,
        // so a "5" greys only the icons lit before it; for "2,5,3" only ch4 ends up highlighted.
        // The amenities string must be non-null, since split is called on it.
        for (int i = 0; i < vehicle_data.get(position).getAmenities().split(",").length; i++) {
            if (vehicle_data.get(position).getAmenities().split(",")[i].equals("1")) {
                holder.ch2.setBackgroundColor(Color.parseColor("#1a7d6a"));
            } else if (vehicle_data.get(position).getAmenities().split(",")[i].equals("2")) {
                holder.ch1.setBackgroundColor(Color.parseColor("#1a7d6a"));
            } else if (vehicle_data.get(position).getAmenities().split(",")[i].equals("3")) {
                holder.ch4.setBackgroundColor(Color.parseColor("#1a7d6a"));
            } else if (vehicle_data.get(position).getAmenities().split(",")[i].equals("4")) {
                holder.ch3.setBackgroundColor(Color.parseColor("#1a7d6a"));
            }

            if (vehicle_data.get(position).getAmenities().split(",")[i].equals("5")) {
                holder.ch1.setBackgroundColor(Color.parseColor("#e6e6e6"));
                holder.ch2.setBackgroundColor(Color.parseColor("#e6e6e6"));
                holder.ch3.setBackgroundColor(Color.parseColor("#e6e6e6"));
                holder.ch4.setBackgroundColor(Color.parseColor("#e6e6e6"));
            }
        }

        // Listeners are set again on every bind; each toast names its icon and is centred on
        // screen.
        holder.ch1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast toast = Toast.makeText(con, "Oxygen Cylendar", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
        holder.ch2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast toast = Toast.makeText(con, "Ventilator", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
        holder.ch3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast toast = Toast.makeText(con, "Body Freezer", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
        holder.ch4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast toast = Toast.makeText(con, "Paramedic", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });


        // position is final and captured per bind, so the tapped row's vehicle id and name go to
        // MapActivity as "amb_id" and "amb_name".
        holder.request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("iddd", "" + vehicle_data.get(position).getVehicle_id());
                con.startActivity(new Intent(con, MapActivity.class)
                        .putExtra("amb_id", vehicle_data.get(position).getVehicle_id())
                        .putExtra("amb_name", vehicle_data.get(position).getVehicle_name()));

            }
        });
        return convertView;
    }

    /**
     * Holds the views found once per inflated row, so recycling skips repeated findViewById
     * lookups.
     */
    static class ViewHolder {
        ImageView v_image, ch1, ch2, ch3, ch4;
        Button request;
        TextView V_name, no_seats;
    }
}
