/*
 * Loads the bookable vehicles when the view is created. If a connection is available, it posts the
 * stored user id to the vehicles service through get_vehicles. The callback parses the reply into
 * the vehicles list, sets a fresh Home_book_adpater on it, and toggles no_vehicles. When offline
 * only a toast appears and no request is made.
 */
package com.zenrobex.ambus.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zenrobex.ambus.Adapters.Home_book_adpater;
import com.zenrobex.ambus.Models.Book_data;
import com.zenrobex.ambus.R;
import com.zenrobex.ambus.Utls.ConnectionDetector;
import com.zenrobex.ambus.Utls.Constants;
import com.zenrobex.ambus.data_base.DataBase_Helper;
import com.zenrobex.ambus.task.CustomAsync_2;
import com.zenrobex.ambus.task.OnAsyncCompleteRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Home tab 3: the vehicles that can be booked. The reply is {"success":1, "0":[vehicle, ...]}
 * with vehicle_id, vehicle_name, vehicle_seats, vehicle_image and amenities (5 means none).
 */
public class Book_Fragment extends Fragment {
    ListView vehicles_list;
    TextView no_vehicles;
    /**
     * This list is reused across replies and cleared before each parse.
     */
    ArrayList<Book_data> vehicles = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_book, container, false);
        vehicles_list = rootview.findViewById(R.id.vehicles_list);
        no_vehicles = rootview.findViewById(R.id.no_vehicles);

        if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
            try {
                JSONObject jsonObject = new JSONObject();
                // Reads row 1 of the local user table, which gives "" when no user has been saved.
                jsonObject.put("user_id", new DataBase_Helper(getActivity()).getUserId("1"));
                String webMethod = "http://service.example/app_qa/webservices/" + Constants.get_vehicles_service;
                get_vehicles(jsonObject, webMethod);
            } catch (Exception e) {
                Log.e("Exception", e.toString());
            }
        } else {
            Toast.makeText(getActivity(), "Please check your internet connectivity", Toast.LENGTH_SHORT).show();
        }
        return rootview;
    }

    public static Book_Fragment newInstance(String message) {
        Book_Fragment f = new Book_Fragment();
        Bundle bdl = new Bundle();
        bdl.putString("msg", message);
        f.setArguments(bdl);
        return f;
    }

    private void get_vehicles(JSONObject jsonObject, String webMethod) {
        new CustomAsync_2(getActivity(), jsonObject, webMethod, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String response) {
                // The reply may arrive after the fragment is detached or before its view exists,
                // so it is then ignored.
                if (getActivity() == null || vehicles_list == null) return;
                if (response == null || response.equals("")) {
                    Toast.makeText(getActivity(), "Please Retry", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response);
                    // A missing or non-numeric success throws into the catch, and the screen keeps
                    // its previous content.
                    int success = Integer.parseInt(object.getString("success"));
                    // Clearing happens before the success check, so any code other than 1 ends
                    // with an empty list and the no_vehicles text.
                    vehicles.clear();
                    if (success == 1) {
                        JSONArray array = object.getJSONArray("0");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            Book_data book_data = new Book_data();
                            // vehicle_id is required. If it is missing, getString throws and the
                            // rest of the parse is skipped, including setting the adapter.
                            book_data.setVehicle_id(item.getString("vehicle_id"));
                            book_data.setVehicle_name(item.optString("vehicle_name"));
                            book_data.setVehicle_seats(item.optString("vehicle_seats"));
                            book_data.setVehicle_image(item.optString("vehicle_image"));
                            book_data.setAmenities(item.optString("amenities", "5"));
                            vehicles.add(book_data);
                        }
                    } else if (success != 5) {
                        Toast.makeText(getActivity(), "" + success, Toast.LENGTH_SHORT).show();
                    }
                    // Each reply gets a new adapter instead of a notify on the old one.
                    vehicles_list.setAdapter(new Home_book_adpater(getActivity(), vehicles));
                    no_vehicles.setVisibility(vehicles.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).execute();
    }
}
