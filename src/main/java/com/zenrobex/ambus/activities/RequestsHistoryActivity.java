/*
 * Lists the signed-in user's trips. onCreate sets up the toolbar, whose up arrow calls
 * onBackPressed, binds the adapter once to bookedList, and calls getTripsList. getTripsList posts
 * the stored user_id. Its callback refills bookedList in place, notifies the adapter and switches
 * the empty-state text. The adapter calls back onItemClick, which runs the same fetch again.
 */
package com.zenrobex.ambus.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenrobex.ambus.Adapters.MyRequestAdapter;
import com.zenrobex.ambus.Models.BookedDataModel;
import com.zenrobex.ambus.Models.BookedResponseModel;
import com.zenrobex.ambus.R;
import com.zenrobex.ambus.Utls.AppUtils;
import com.zenrobex.ambus.Utls.PrefUtils;
import com.zenrobex.ambus.network.AmbusClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * My trips: the user's booked trips from getTripsList; a cancel in the list reloads it.
 */
public class RequestsHistoryActivity extends AppCompatActivity implements MyRequestAdapter.OnItemClickListener {

    private static final String TAG = RequestsHistoryActivity.class.getSimpleName();
    RecyclerView rvRequests;
    TextView tvNoTrips;
    MyRequestAdapter adapter;
    /**
     * The list is final and shared with the adapter, so it is only cleared and refilled, never
     * reassigned. A new list would leave the adapter showing the old one.
     */
    private final List<BookedDataModel> bookedList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_requests_history);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("My Trips");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tvNoTrips = findViewById(R.id.tvNoTrips);
        rvRequests = findViewById(R.id.rvRequests);
        rvRequests.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyRequestAdapter(this, bookedList, this);
        rvRequests.setAdapter(adapter);
        getTripsList();
    }

    private void getTripsList() {
        AppUtils.showLoadingDialog(this, "Please wait...");
        JsonObject params = new JsonObject();
        params.addProperty("user_id", PrefUtils.getUserId(this));
        AmbusClient.getInstance().getApi().getTripsList(params).enqueue(new Callback<BookedResponseModel>() {
            @Override
            public void onResponse(Call<BookedResponseModel> call, Response<BookedResponseModel> response) {
                AppUtils.cancelLoading();
                // The list is cleared before the reply is checked, so any reply without data
                // leaves the list empty and shows tvNoTrips.
                bookedList.clear();
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    bookedList.addAll(response.body().getData());
                } else if (!response.isSuccessful()) {
                    Toast.makeText(RequestsHistoryActivity.this, response.message(), Toast.LENGTH_LONG).show();
                }
                adapter.notifyDataSetChanged();
                tvNoTrips.setVisibility(bookedList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<BookedResponseModel> call, Throwable t) {
                AppUtils.cancelLoading();
                // On a network failure the list and the empty-state text are left as they were.
                Log.e(TAG, "Response==>" + t.getMessage());
            }
        });
    }

    @Override
    public void onItemClick() {
        // Reloads the whole list from the server instead of removing a single row.
        getTripsList();
    }

    @Override
    protected void onDestroy() {
        AppUtils.cancelLoading();
        super.onDestroy();
    }
}
