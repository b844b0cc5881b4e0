/*
 * Displays the user's notifications fetched from a web service. init sets up the toolbar and
 * pull-to-refresh, and both the first load and each refresh build a JSON body with user_id from
 * DataBase_Helper and call get_notifications. get_notifications runs CustomAsync_2, and its
 * callback parses the reply into the shared messages and dates lists. On success it compares the
 * entry count with the stored "notif" count to decide whether to show the home badge, then sets a
 * new NotifAdapter.
 */
package com.zenrobex.ambus.activities;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrobex.ambus.Adapters.NotifAdapter;
import com.zenrobex.ambus.NonScrollListView;
import com.zenrobex.ambus.R;
import com.zenrobex.ambus.Utls.ConnectionDetector;
import com.zenrobex.ambus.Utls.Constants;
import com.zenrobex.ambus.Utls.Shared_preferences;
import com.zenrobex.ambus.data_base.DataBase_Helper;
import com.zenrobex.ambus.task.CustomAsync_2;
import com.zenrobex.ambus.task.OnAsyncCompleteRequest;

import java.util.ArrayList;

import org.json.JSONObject;

public class NotificationActivity extends AppCompatActivity {

    Handler mhandler = null;
    SwipeRefreshLayout swipeRefreshLayout;
    NonScrollListView notifications_list;
    /**
     * Parallel lists: index i in messages and index i in dates belong to the same notification,
     * because they are filled in the same loop step.
     */
    ArrayList<String> messages;
    ArrayList<String> dates;
    NotifAdapter notifAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        init();
    }

    private void init()
    {
        final Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitle("Notifications");
        setSupportActionBar(toolbar);

        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's up arrow behaves exactly like the back button.
                onBackPressed();
            }
        });

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                ConnectionDetector connectionDetector = new ConnectionDetector(getApplicationContext());

                if (connectionDetector.isConnectingToInternet()) {
                    JSONObject jsonObject_res = null;

                    try {
                        jsonObject_res = new JSONObject();
                        DataBase_Helper dataBase_helper = new DataBase_Helper(getApplicationContext());
                        jsonObject_res.put("user_id", dataBase_helper.getUserId("1"));
                        get_notifications(jsonObject_res,"https://transit-service.example/app_qa/webservices/"+Constants.getnotifications_service);
                    }catch (Exception e)
                    {
                        Log.e("Exception",e.toString());
                    }
                }else {
                    Toast.makeText(getApplicationContext(), "Please check your internet connectivity !", Toast.LENGTH_SHORT).show();
                }
                // This runs right after the request is started, so the spinner stops before the
                // reply arrives.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        notifications_list = findViewById(R.id.notifications_list);
        // The lists must exist before the first request, because the reply callback clears and
        // fills them.
        messages = new ArrayList<>();
        dates = new ArrayList<>();

        ConnectionDetector connectionDetector = new ConnectionDetector(getApplicationContext());

        // Without a connection no request is made and the list stays empty until a refresh
        // succeeds.
        if (connectionDetector.isConnectingToInternet())
        {
            JSONObject jsonObject_res = null;
            try {
                jsonObject_res = new JSONObject();
                DataBase_Helper dataBase_helper = new DataBase_Helper(getApplicationContext());
                jsonObject_res.put("user_id", dataBase_helper.getUserId("1"));
                get_notifications(jsonObject_res,"https://transit-service.example/app_qa/webservices/"+Constants.getnotifications_service);
            }catch (Exception e)
            {
                Log.e("Exception",e.toString());
            }
        }
        else
        {
            Toast.makeText(getApplicationContext(), "Please check your internet connectivity", Toast.LENGTH_SHORT).show();
        }

    }

    private void get_notifications(JSONObject jsonObject,String url)
    {
        CustomAsync_2 customAsync_2 = new CustomAsync_2(getApplicationContext(), jsonObject, url, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String output) {

                // A null or empty reply only shows a retry message and changes none of the lists.
                if (output != null && !output.equals(""))
                {
                    try {
                        JSONObject jsonObject = new JSONObject(output);
                        // getInt throws when "success" is missing or not numeric, which leads to
                        // the retry message below.
                        int responseCode = jsonObject.getInt("success");
                        // Both lists are cleared for every parsed reply, whatever its code.
                        messages.clear();
                        dates.clear();
                        if (responseCode == 1)
                        {
                            // Entries are keyed "0", "1", ... alongside the "success" key
                            for (int i = 0;i<jsonObject.length()-1;i++) {
                                // Example: {"success":1,"0":{…},"1":{…}} has length 3, so i is 0
                                // and then 1. A gap in the indices or any extra key makes
                                // getJSONObject throw. The catch below asks to retry, and the
                                // adapter is not replaced.
                                JSONObject jsonObject_res = jsonObject.getJSONObject(""+i);
                                messages.add(jsonObject_res.getString("message"));
                                dates.add(jsonObject_res.getString("created_on"));
                            }

                            Shared_preferences shared_preferences = new Shared_preferences(getApplicationContext());
                            Log.e("key_value", " -- "+shared_preferences.getqoutes_count("notif"));

                            // A stored count of 0 is taken as the first load: the count is saved
                            // and no badge is shown. Later, with 4 stored and 6 received, the
                            // badge shows and 6 is saved. With 3 received, nothing changes and 4
                            // stays stored.
                            if (shared_preferences.getqoutes_count("notif") == 0)
                            {
                                shared_preferences.create_shared_prefereces("notif",messages.size());
                            }else if (messages.size()>shared_preferences.getqoutes_count("notif"))
                            {
                                // The home badge only when HomeActivity has set its bottomNavigation.
                                if (HomeActivity.bottomNavigation != null) HomeActivity.bottomNavigation.getBadgeProvider().show(R.id.bbn_item1);
                                shared_preferences.create_shared_prefereces("notif",messages.size());
                            }

                            // A fresh adapter is built on each successful reply from the
                            // just-filled lists.
                            notifAdapter = new NotifAdapter(getApplicationContext(),messages,dates);
                            notifications_list.setAdapter(notifAdapter);
                        }
                        else if (responseCode == 5)
                        {
                            Toast.makeText(getApplicationContext(), "No data Found", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            // Any other code is shown to the user as the raw number.
                            Toast.makeText(getApplicationContext(), responseCode + "", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Please Retry", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Please Retry", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The request runs asynchronously. The lists and the adapter change only when
        // asyncResponse is called.
        customAsync_2.execute();
    }

}
