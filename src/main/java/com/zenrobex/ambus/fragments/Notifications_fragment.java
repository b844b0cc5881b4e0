/*
 * Shows the user's notifications in a non-scrolling list, loaded from a web service when the view
 * is created and on pull-to-refresh. Both paths build a JSON body with the user id from
 * DataBase_Helper and call get_notifications, which runs CustomAsync_2 and rebuilds the messages
 * and dates lists from numbered keys in the reply. A notification count kept in shared preferences
 * is compared with each new total to decide whether to show a badge on the home bottom navigation.
 * A separate poll path reruns the request every 5 seconds through notificationsPoller and
 * update_notifications, which refreshes the existing adapter, and onDestroy removes the pending
 * poll.
 */
package com.zenrobex.ambus.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrobex.ambus.Adapters.Home_book_adpater;
import com.zenrobex.ambus.Adapters.NotifAdapter;
import com.zenrobex.ambus.NonScrollListView;
import com.zenrobex.ambus.R;
import com.zenrobex.ambus.Utls.ConnectionDetector;
import com.zenrobex.ambus.Utls.Constants;
import com.zenrobex.ambus.Utls.Shared_preferences;
import com.zenrobex.ambus.activities.HomeActivity;
import com.zenrobex.ambus.activities.Map_Loc;
import com.zenrobex.ambus.data_base.DataBase_Helper;
import com.zenrobex.ambus.task.CustomAsync_2;
import com.zenrobex.ambus.task.OnAsyncCompleteRequest;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

/**
 * As the booking adapter's request listener, the callback opens Map_Loc.
 */
public class Notifications_fragment extends Fragment implements Home_book_adpater.Send_resuest_listener{
    NonScrollListView notifications_list;
    /**
     * messages and dates are parallel: index i in each comes from the same notification object.
     */
    ArrayList<String> messages;
    ArrayList<String> dates;
    NotifAdapter notifAdapter;
    /**
     * Starts null; onDestroy only removes callbacks when it has been set.
     */
    Handler mhandler = null;
    SwipeRefreshLayout swipeRefreshLayout;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.activity_notifications, container, false);
        swipeRefreshLayout = rootview.findViewById(R.id.swipeRefreshLayout);

        // SWIPE PULL TO REFRESH
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Connectivity is checked on every refresh; with no connection only a
                        // toast is shown.
                        ConnectionDetector connectionDetector = new ConnectionDetector(getActivity());
                        if (connectionDetector.isConnectingToInternet()) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("user_id", new DataBase_Helper(getActivity()).getUserId("1"));
                                String webMethod = "http://service.example/app_qa/webservices/" + Constants.getnotifications_service;
                                get_notifications(jsonObject, webMethod);
                            } catch (Exception e) {
                                Log.e("Exception", e.toString());
                            }
                        } else {
                            Toast.makeText(getActivity(), "Please check your internet connectivity !", Toast.LENGTH_SHORT).show();
                        }
                        // The spinner stops as soon as the request is started, not when the reply
                        // arrives, since get_notifications returns before the work completes.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );


        notifications_list = rootview.findViewById(R.id.notifications_list);

        // The lists are created before the first request so its callback can clear and fill them.
        messages = new ArrayList<>();
        dates = new ArrayList<>();

        ConnectionDetector connectionDetector = new ConnectionDetector(getActivity());
        if(connectionDetector.isConnectingToInternet()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id", new DataBase_Helper(getActivity()).getUserId("1"));
                String webMethod = "http://service.example/app_qa/webservices/" + Constants.getnotifications_service;
                get_notifications(jsonObject, webMethod);
            } catch (Exception e) {
                Log.e("Exception", e.toString());
            }
        }else {
            Toast.makeText(getActivity(),"Please check your internet connectivity",Toast.LENGTH_SHORT).show();
        }

        return rootview;
    }

    public static Notifications_fragment newInstance(String message) {
        Notifications_fragment f = new Notifications_fragment();
        Bundle bdl = new Bundle();
        bdl.putString("msg", message);
        f.setArguments(bdl);
        return f;
    }

    @Override
    public void onSend_resuest_listenerListner(int postion) {
        // The position is ignored; every callback opens Map_Loc.
        startActivity(new Intent(getActivity(), Map_Loc.class));
    }

    // GET NOTIFICATIONS
    private void get_notifications(JSONObject jsonObject, String webMethod){
        CustomAsync_2 customAsync = new CustomAsync_2(getActivity(), jsonObject, webMethod, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String response) {
                // A null or empty reply shows "Please Retry" and leaves the list untouched.
                if(response != null && !response.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int responseJson = jsonObject.getInt("success");
                        // The lists are emptied even when success is not 1.
                        messages.clear();
                        dates.clear();
                        if (responseJson == 1) {
                            // The reply is expected to hold "success" plus entries keyed "0", "1"
                            // and so on, hence length() - 1. For example,
                            // {"success":1,"0":{...},"1":{...}} has length 3, so i runs over 0 and
                            // 1. Any other top-level key makes a numbered lookup fail with a
                            // JSONException, which is caught below before the adapter is set.
                            for (int i = 0; i < jsonObject.length() - 1; i++) {
                                JSONObject object = jsonObject.getJSONObject("" + i);
                                String message = object.getString("message");
                                String created_on = object.getString("created_on");
                                messages.add(message);
                                dates.add(created_on);
                            }

                            // KEEPING THE RECORD OF THE NOTIFICATIONS
                            Shared_preferences shared_preferences = new Shared_preferences(getActivity());
                            Log.e("key_value", " -- "+shared_preferences.getqoutes_count("notif"));
                            // A stored count of 0 only saves the current total, with no badge. A
                            // larger total shows the badge on bbn_item1 and saves it, and an equal
                            // or smaller total changes nothing. For example, stored 4 and reply 6
                            // shows the badge and stores 6, while reply 3 leaves 4 stored.
                            if(shared_preferences.getqoutes_count("notif") == 0)
                            {
                                shared_preferences.create_shared_prefereces("notif", messages.size());
                            }else if(messages.size() > shared_preferences.getqoutes_count("notif")) {
                                HomeActivity.bottomNavigation.getBadgeProvider().show(R.id.bbn_item1);
                                shared_preferences.create_shared_prefereces("notif", messages.size());
                            }
                            // Each successful fetch builds a new adapter over the refilled lists.
                            notifAdapter = new NotifAdapter(getActivity(),messages,dates);
                            notifications_list.setAdapter(notifAdapter);
                        } else if (responseJson == 5) {
                            Toast.makeText(getActivity(), "No data Found", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "" + responseJson, Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    Toast.makeText(getActivity(), "Please Retry",Toast.LENGTH_SHORT).show();
                }
            }
        });

        customAsync.execute();
    }

    // HANDLER TO UPDATE THE NOTIFICATIONS EVERY 5 SEC
    public void scheduleNotificationsPoll(){
        // The first poll runs after 5000 ms; the poller then reposts itself.
        mhandler.postDelayed(notificationsPoller, 5000);
    }

    public Runnable notificationsPoller = new Runnable(){

        @Override
        public void run()
        {
            try{
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id", new DataBase_Helper(getActivity()).getUserId("1"));
                String webMethod = "http://service.example/app_qa/webservices/" + Constants.getnotifications_service;
                update_notifications(jsonObject, webMethod);
            }
            catch(Exception e){
                Log.e("Exception", e.toString());
            }
            // Reposted after every run, including when an exception was caught, so polling
            // continues until onDestroy removes the callback.
            mhandler.postDelayed(this, 5000);
        }
    };

    @Override
    public void onDestroy() {
        // Removing the pending poll keeps it from running after the fragment is destroyed.
        if(mhandler != null && notificationsPoller != null) {
            mhandler.removeCallbacks(notificationsPoller);  //stop the periodic updates
        }
        super.onDestroy();
    }

    // UPDATING THE NOTIFICATIONS EVERY 5 SECS
    private void update_notifications(JSONObject jsonObject, String webMethod){
        // Parses the reply the same way as get_notifications, but reverses the order, updates the
        // existing adapter, and stays silent on an empty reply or code 5.
        CustomAsync_2 customAsync = new CustomAsync_2(getActivity(), jsonObject, webMethod, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String response) {
                if(response != null && !response.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int responseJson = jsonObject.getInt("success");
                        messages.clear();
                        dates.clear();
                        if (responseJson == 1) {
                            for (int i = 0; i < jsonObject.length() - 1; i++) {
                                JSONObject object = jsonObject.getJSONObject("" + i);
                                String message = object.getString("message");
                                String created_on = object.getString("created_on");
                                messages.add(message);
                                dates.add(created_on);
                            }
                            // Both lists are reversed together so they stay aligned, with the
                            // highest numbered entry first.
                            Collections.reverse(messages);
                            Collections.reverse(dates);

                            // KEEPING THE RECORD OF THE NOTIFICATIONS
                            Shared_preferences shared_preferences = new Shared_preferences(getActivity());
                            Log.e("key_value", " -- "+shared_preferences.getqoutes_count("notif"));
                            if(shared_preferences.getqoutes_count("notif") == 0)
                            {
                                shared_preferences.create_shared_prefereces("notif", messages.size());
                            }else if(messages.size() > shared_preferences.getqoutes_count("notif")) {
                                HomeActivity.bottomNavigation.getBadgeProvider().show(R.id.bbn_item1);
                                shared_preferences.create_shared_prefereces("notif", messages.size());
                            }

                            // Relies on notifAdapter having been created by an earlier successful
                            // get_notifications.
                            notifAdapter.update(getActivity(),messages,dates);
                        } else if (responseJson != 5) {
                            Toast.makeText(getActivity(), "" + responseJson, Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        customAsync.execute();
    }

}
