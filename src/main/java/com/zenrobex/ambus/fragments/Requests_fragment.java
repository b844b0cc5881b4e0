/*
 * Loads the user's quote requests when the view is created. If a connection is available, it posts
 * the stored user id through get_requests, which uses CustomAsync_2. The callback maps each item
 * into a Request_model, sets a fresh Request_adapter on the requests list, and toggles
 * no_requests. When offline only a toast appears and no request is made.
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

import com.zenrobex.ambus.Adapters.Request_adapter;
import com.zenrobex.ambus.Models.Request_model;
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
 * Home tab 2: the user's quote requests. The reply is {"success":1, "0":[request, ...]}, each
 * request with the keys of the outstation request it came from (5 means none).
 */
public class Requests_fragment extends Fragment {
    ListView requests_list;
    TextView no_requests;
    /**
     * This list is reused across replies and cleared before each parse.
     */
    ArrayList<Request_model> requests = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_requests, container, false);
        requests_list = rootview.findViewById(R.id.requests_list);
        no_requests = rootview.findViewById(R.id.no_requests);

        if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
            try {
                JSONObject jsonObject = new JSONObject();
                // Reads row 1 of the local user table, which gives "" when no user has been saved.
                jsonObject.put("user_id", new DataBase_Helper(getActivity()).getUserId("1"));
                String webMethod = "http://service.example/app_qa/webservices/" + Constants.get_user_requests_service;
                get_requests(jsonObject, webMethod);
            } catch (Exception e) {
                Log.e("Exception", e.toString());
            }
        } else {
            Toast.makeText(getActivity(), "Please check your internet connectivity", Toast.LENGTH_SHORT).show();
        }
        return rootview;
    }

    public static Requests_fragment newInstance(String message) {
        Requests_fragment f = new Requests_fragment();
        Bundle bdl = new Bundle();
        bdl.putString("msg", message);
        f.setArguments(bdl);
        return f;
    }

    private void get_requests(JSONObject jsonObject, String webMethod) {
        new CustomAsync_2(getActivity(), jsonObject, webMethod, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String response) {
                // The view may be gone by the time the reply arrives.
                if (getActivity() == null || requests_list == null) return;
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
                    // with an empty list and the no_requests text.
                    requests.clear();
                    if (success == 1) {
                        JSONArray array = object.getJSONArray("0");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            Request_model request_model = new Request_model();
                            // id is required. If it is missing, getString throws and the rest of
                            // the parse is skipped, including setting the adapter.
                            request_model.setId(item.getString("id"));
                            // pickup_loaction and droup_loaction are the key names the reply uses.
                            request_model.setPickup_location(item.optString("pickup_loaction"));
                            request_model.setDrop_location(item.optString("droup_loaction"));
                            request_model.setDate(item.optString("bookdate"));
                            request_model.setVehcile_type(item.optString("vehicle_type"));
                            // A missing request_status becomes "1".
                            request_model.setRequest_status(item.optString("request_status", "1"));
                            // Comma-separated quoted amounts, one per quote.
                            request_model.setAmount(item.optString("amount", "0"));
                            // confirmed_amount, payment_type and the vendor fields below default
                            // to "" when absent, whereas a missing amount becomes "0".
                            request_model.setConfirmed_amount(item.optString("confirmed_amount"));
                            request_model.setPayment_type(item.optString("payment_type"));
                            // The reply's company_name and mobile are the vendor's, stored as the
                            // ambulance name and the vendor mobile.
                            request_model.setAmbulance_name(item.optString("company_name"));
                            request_model.setVendor_mobile(item.optString("mobile"));
                            request_model.setVendor_logo(item.optString("logo"));
                            requests.add(request_model);
                        }
                    } else if (success != 5) {
                        Toast.makeText(getActivity(), "" + success, Toast.LENGTH_SHORT).show();
                    }
                    // Each reply gets a new adapter instead of a notify on the old one.
                    requests_list.setAdapter(new Request_adapter(getActivity(), requests));
                    no_requests.setVisibility(requests.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).execute();
    }
}
