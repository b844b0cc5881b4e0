/*
 * Shows one outstation trip request and switches its panels as the trip moves from waiting, to
 * quotes, to a confirmed vendor and driver. onCreate draws a receipt id and calls init, which
 * binds the views, attaches the quotes list to its adapter, registers a local broadcast receiver
 * for push events, and loads the trip named by the TRIPID extra through getTripDetails. Each
 * server reply or push event either reloads the trip or moves to another screen and finishes this
 * one. Both cancel controls open a reason dialog whose choice is held in selectedCancelReason
 * until cancelTrip sends it. The receiver and the Volley queue are released in onDestroy.
 */
package com.zenrobex.ambus.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.JsonObject;
import com.google.maps.android.PolyUtil;
import com.zenrobex.ambus.Adapters.MyQuotesAdapter;
import com.zenrobex.ambus.Models.Directions;
import com.zenrobex.ambus.Models.QuotesList;
import com.zenrobex.ambus.Models.Routes;
import com.zenrobex.ambus.Models.TripData;
import com.zenrobex.ambus.Models.TripResponseModel;
import com.zenrobex.ambus.R;
import com.zenrobex.ambus.Utls.AppUtils;
import com.zenrobex.ambus.Utls.PrefUtils;
import com.zenrobex.ambus.network.AmbusClient;
import com.zenrobex.ambus.payment.ServiceUtility;
import com.zenrobex.ambus.push.MyFirebaseMessagingService;
import com.zenrobex.ambus.service.ForegroundService;
import com.zenrobex.ambus.update.DashboardActivity;
import com.zenrobex.ambus.update.MapActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the buttons wired in init, and as the quotes adapter's item
 * listener, so taps arrive at onClick and quote choices arrive at onItemClick.
 */
public class OutstationTripDetailsActivity extends AppCompatActivity implements View.OnClickListener,
        MyQuotesAdapter.OnItemClickListener {

    ConstraintLayout containerProgress, containerDetails;
    TextView tvPickupLocation, tvDropLocation, tvServiceType, tvDate, tvPrice, tvWait, tvConfirmedDriver, tvConfirmedVendor, tvNoQuotes;
    private TextView tvDriverVehicle, distance;
    View nestedScrollView;
    private BottomSheetBehavior mBottomSheetBehaviour;
    Button btnCancel, btnAccept;
    private static final String TAG = OutstationTripDetailsActivity.class.getSimpleName();
    GoogleMap mGoogleMap;
    ImageView vendorImage;
    ImageView imgVendorCall;
    ImageView vehicleImage;
    ImageView imgDriverCall;
    MyQuotesAdapter myQuotesAdapter;
    /**
     * The coordinate fields are copied as text from each trip response and later forwarded
     * unchanged as extras by getReceiptRequest.
     */
    private String requestType, pickupLatitude, pickupLongitude, dropLatitude, dropLongitude, date_time;
    RecyclerView rvVendors;
    FrameLayout containerWait;
    private ImageView loading;
    Toolbar toolbar;
    BroadcastReceiver receiver;
    LinearLayout llQuotes, cardViewConfirmVendor, cardViewConfirmDriver;
    /**
     * Holds the last trip loaded by getTripDetails and stays null until the first successful
     * reply, which is why every click path checks it before use.
     */
    TripData tripData;
    ArrayList<String> cancelReasonsList = new ArrayList<>();
    /**
     * Written by the reason dialog's row binding when a row is marked selected, and read by the
     * dialog's Yes button; an empty string means no reason is chosen.
     */
    String selectedCancelReason = "";
    /**
     * The adapter keeps this same list instance, so getTripDetails refills it in place and
     * notifies the adapter instead of assigning a new list.
     */
    List<QuotesList> quotesList = new ArrayList<>();
    /**
     * amount comes from the latest trip response; receiptId is drawn once per activity instance
     * and sent with any receipt request made from it.
     */
    private String amount, receiptId;
    /**
     * Created lazily by getReceiptRequest on first use and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outstation_summary);
        // Draws a random number between 0 and 9999999 through ServiceUtility.randInt and keeps it
        // as decimal text; a recreated activity draws a new one.
        receiptId = Integer.toString(ServiceUtility.randInt(0, 9999999));
        init();
    }


    private void init() {
        distance = findViewById(R.id.distance);
        toolbar = findViewById(R.id.toolBar);
        containerProgress = findViewById(R.id.containerProgress);
        btnCancel = findViewById(R.id.btnCancel);
        btnAccept = findViewById(R.id.btnAccept);
        tvNoQuotes = findViewById(R.id.tvNoQuotes);
        llQuotes = findViewById(R.id.llQuotes);
        cardViewConfirmVendor = findViewById(R.id.cardViewConfirmVendor);
        cardViewConfirmDriver = findViewById(R.id.cardViewConfirmDriver);
        tvConfirmedDriver = findViewById(R.id.tvConfirmedDriver);
        vendorImage = findViewById(R.id.vendorImage);
        tvConfirmedVendor = findViewById(R.id.tvConfirmedVendor);
        imgVendorCall = findViewById(R.id.imgVendorCall);
        vehicleImage = findViewById(R.id.vehicleImage);
        imgDriverCall = findViewById(R.id.imgDriverCall);
        tvWait = findViewById(R.id.tvWait);
        tvDriverVehicle = findViewById(R.id.tvDriverVehicle);
        tvPickupLocation = findViewById(R.id.tvPickupLocation);
        tvDropLocation = findViewById(R.id.tvDropLocation);
        tvServiceType = findViewById(R.id.tvServiceType);
        tvPrice = findViewById(R.id.tvPrice);
        tvDate = findViewById(R.id.tvCreateDate);
        TextView tvCancel = findViewById(R.id.tvCancel);
        ImageView imgDirections = findViewById(R.id.imgDirections);
        rvVendors = findViewById(R.id.rvVendors);
        containerWait = findViewById(R.id.containerWait);
        loading = findViewById(R.id.loading);
        // The wait panel stays hidden until a trip response decides which panel applies.
        containerWait.setVisibility(View.GONE);
        // Glide plays the animated GIF resource inside the loading image.
        Glide.with(getApplicationContext()).asGif().load(R.drawable.source).into(loading);
        toolbar.setTitle("OutStation");
        setSupportActionBar(toolbar);
        // The action bar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The adapter must exist before any fetch, because getTripDetails calls
        // notifyDataSetChanged on it.
        setRecyclerview();
        // Chooses an action by exact match on the notification title and ignores other titles; a
        // missing title makes equals throw, which the catch below absorbs.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    String tripId = intent.getStringExtra("tripId");
                    String titleName = intent.getStringExtra("titleName");
                    String requestType = intent.getStringExtra("requestType");
                    Log.v("Mira", "Booking Data ==>" + titleName);
                    Log.v("Mira", "Booking Data ==>" + requestType);
                    // On driver assignment the trip id is stored and marked started, the
                    // foreground service is stopped, and the trip is reloaded so the driver card
                    // can appear.
                    if (titleName.equals("Driver Assigned")) {
                        PrefUtils.setTripId(getApplicationContext(), tripId);
                        PrefUtils.isTripStarted(getApplicationContext(), true);
                        Intent service = new Intent(
                                getApplicationContext(), ForegroundService.class);
                        stopService(service);
                        getTripDetails(tripId);
                    } else if (titleName.equals("Trip Completed")) {
                        PrefUtils.setTripId(getApplicationContext(), "");
                        Intent homeIntent = new Intent(getApplicationContext(), PaymentSummaryActivity.class);
                        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        homeIntent.putExtra("tripId", tripId);
                        startActivity(homeIntent);
                        finish();
                    } else if (titleName.equals("Received Quote")) {
                        PrefUtils.setTripId(getApplicationContext(), tripId);
                        PrefUtils.isTripStarted(getApplicationContext(), true);
                        getTripDetails(tripId);

                    } else if (titleName.equals("Your Booking Request is Confirmed")) {
                        Intent booking = new Intent(getApplicationContext(), BookedSummaryActivity.class);
                        booking.putExtra("TRIPID", tripId);
                        startActivity(booking);
                        finish();
                    } else if (titleName.equals("Quote Rejected")) {
                        // The toast uses the application context, so it still shows after finish
                        // has been called.
                        finish();
                        Toast.makeText(getApplicationContext(), titleName +
                                " Please try again", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Only in-process broadcasts sent through LocalBroadcastManager with the REQUEST_ACCEPT
        // action reach this receiver; it stays registered until onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter(MyFirebaseMessagingService.REQUEST_ACCEPT));
        Intent intent = getIntent();
        if (intent != null) {
            try {
                // A missing or empty TRIPID skips the fetch, so the progress container stays
                // visible until onResume or a push event loads a trip.
                String tripId = intent.getStringExtra("TRIPID");
                if (!TextUtils.isEmpty(tripId)) {
                    PrefUtils.setTripId(getApplicationContext(), tripId);
                    getTripDetails(tripId);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        // Up navigation starts the history screen with CLEAR_TOP; if that screen is already in the
        // back stack, the activities above it, this one included, are removed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), RequestsHistoryActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        btnCancel.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        imgDirections.setOnClickListener(this);
        btnAccept.setOnClickListener(this);
    }

    private void setRecyclerview() {
        // Fixed size suits a list whose row height does not change with content.
        rvVendors.setHasFixedSize(true);
        rvVendors.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvVendors.setItemAnimator(new DefaultItemAnimator());

        // Passing this activity as the listener routes quote taps to onItemClick.
        myQuotesAdapter = new MyQuotesAdapter(this, quotesList, this);
        rvVendors.setAdapter(myQuotesAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The trip reloads on every resume while the accepted flag is set, using the stored trip
        // id; on a first start with that flag set, init and this method can each send a request.
        if (PrefUtils.getIsTripAccepted(getApplicationContext())) {
            getTripDetails(PrefUtils.getTripId(getApplicationContext()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // LocalBroadcastManager keeps one instance per application, so unregistering through the
        // application context reaches the same manager the receiver was registered with.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);
        // Stopping the queue keeps a pending receipt reply from starting the payment screen after
        // this activity is gone.
        if (requestQueue != null) requestQueue.stop();
    }


    /**
     * Hides both confirmed cards, shows a blocking loader and posts trip_id with a fixed
     * request_type of OutStation. The reply then picks one panel: the quote list, the wait panel,
     * or the confirmed vendor and driver cards, or it jumps straight to the booked summary.
     */
    private void getTripDetails(String tripId) {
        cardViewConfirmVendor.setVisibility(View.GONE);
        cardViewConfirmDriver.setVisibility(View.GONE);
        AppUtils.showLoadingDialog(OutstationTripDetailsActivity.this, "Please wait...");
        JsonObject params = new JsonObject();
        params.addProperty("trip_id", tripId);
        params.addProperty("request_type", "OutStation");
        Log.e(TAG, "Params==>" + params.toString());
        AmbusClient.getInstance().getApi().getTripDetails(params).enqueue(new Callback<TripResponseModel>() {
            @Override
            public void onResponse(Call<TripResponseModel> call, Response<TripResponseModel> response) {
                // The loader is dismissed on every reply, whether or not it succeeded.
                AppUtils.cancelLoading();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // The initial progress container is removed only for a successful reply
                        // that has a body.
                        containerProgress.setVisibility(View.GONE);
                        Log.e(TAG, "Response==>" + response.body().toString());
                        TripResponseModel tripResponse = response.body();
                        tripData = tripResponse.getData();
                        // When the reply carries no data, the views keep whatever the previous
                        // load set.
                        if (tripResponse != null && tripData != null) {
                            toolbar.setTitle(tripData.getAmbulanceTypeName());
                            tvPickupLocation.setText(tripData.getPickupLoaction());
                            // The distance is shown as sent with a unit suffix, e.g. 12.5 becomes
                            // "12.5 Km".
                            distance.setText(tripData.getDistance() + " Km");
                            tvDropLocation.setText(tripData.getDroupLoaction());
                            // The price gets the rupee symbol string as a prefix, and the same raw
                            // amount is kept for the receipt request.
                            tvPrice.setText(getString(R.string.rupeeSymbol) + tripData.getAmount());
                            amount = tripData.getAmount();
                            tvDate.setText("" + tripData.getCreatedDate());
                            toolbar.setSubtitle("#" + tripData.getId() + " | " + tripData.getCreatedDate());
                            // Coordinates arrive as text and must parse as decimals, e.g. "19.07",
                            // before they can form LatLng points.
                            LatLng pickup = new LatLng(Double.parseDouble(tripData.getPickupLatitude()), Double.parseDouble(tripData.getPickupLongitude()));

                            LatLng drop = new LatLng(Double.parseDouble(tripData.getDroupLatitude()), Double.parseDouble(tripData.getDroupLongitude()));
                            pickupLatitude = tripData.getPickupLatitude();
                            pickupLongitude = tripData.getPickupLongitude();
                            dropLatitude = tripData.getDroupLatitude();
                            dropLongitude = tripData.getDroupLongitude();
                            AppUtils.getDirectionsUrl(getApplicationContext(), pickup, drop);

                            // Refilling the adapter's own list in place keeps the adapter and this
                            // screen in sync without rebuilding the adapter.
                            quotesList.clear();
                            quotesList.addAll(tripData.getQuotesList());
                            /*************** Container Wait **************/
                            containerWait.setVisibility(View.VISIBLE);
                            cardViewConfirmDriver.setVisibility(View.GONE);
                            cardViewConfirmVendor.setVisibility(View.GONE);
                            /******* after receive Quotes ************/
                            if (quotesList.size() > 0) {
                                containerWait.setVisibility(View.GONE);
                                cardViewConfirmVendor.setVisibility(View.GONE);
                                cardViewConfirmDriver.setVisibility(View.GONE);
                                llQuotes.setVisibility(View.VISIBLE);

                                tvNoQuotes.setText("" + quotesList.size());
                                myQuotesAdapter.notifyDataSetChanged();
                            } else {
                                llQuotes.setVisibility(View.GONE);
                                cardViewConfirmVendor.setVisibility(View.GONE);
                                cardViewConfirmDriver.setVisibility(View.GONE);
                                /*confirmed quotes*/
                                if (tripData.getVendorName() != null) {
                                    containerWait.setVisibility(View.GONE);
                                    cardViewConfirmVendor.setVisibility(View.VISIBLE);
                                    tvConfirmedVendor.setText("Confirmed to " + tripData.getVendorCompanyName());
                                    Glide.with(getApplicationContext()).load(tripData.getVendorIcon()).into(vendorImage);
                                    imgVendorCall.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(Intent.ACTION_DIAL);
                                            // The dialer opens pre-filled with the vendor number
                                            // and places no call by itself.
                                            intent.setData(Uri.parse("tel:" + tripData.getVendorMobile()));
                                            startActivity(intent);
                                        }
                                    });
                                    // A non-empty company name moves at once to the booked summary
                                    // and finishes, so the vendor and driver cards are seen only
                                    // when that name is null or empty.
                                    if (tripData.getVendorCompanyName() != null && !tripData.getVendorCompanyName().equals("")) {
                                        Intent summary = new Intent(getApplicationContext(), BookedSummaryActivity.class);
                                        summary.putExtra("TRIPID", tripData.getId());
                                        startActivity(summary);
                                        finish();
                                    }
                                    /*Confirmed Driver*/
                                    if (tripData.getDriverName() != null) {
                                        cardViewConfirmDriver.setVisibility(View.VISIBLE);
                                        tvConfirmedDriver.setText(tripData.getDriverName());
                                        tvDriverVehicle.setText(tripData.getAmbulanceTypeName());
                                        imgDriverCall.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent callDriver = new Intent(Intent.ACTION_DIAL);
                                                callDriver.setData(Uri.parse("tel:" + tripData.getDriverMobile()));
                                                startActivity(callDriver);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // A non-success HTTP status shows the status message, and the progress
                    // container stays visible.
                    Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<TripResponseModel> call, Throwable t) {
                // A transport failure only logs, leaving the screen as it was before the request.
                AppUtils.cancelLoading();
                Log.e(TAG, "Response==>" + t.getMessage());
            }
        });
    }

    /**
     * Fetches directions for a prepared URL behind a blocking loader, then hands the routes to
     * directionsResponse.
     */
    private void directionApi(String url) {
        AppUtils.showLoadingDialog(OutstationTripDetailsActivity.this, "Please wait...");
        AmbusClient.getInstance().getApi().getDirections(url).enqueue(new Callback<Directions>() {
            @Override
            public void onResponse(Call<Directions> call, Response<Directions> response) {
                AppUtils.cancelLoading();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        Directions directions = response.body();
                        directionsResponse(directions.routes);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Directions> call, Throwable t) {
                AppUtils.cancelLoading();
                Log.e(TAG, "Response==>" + t.getMessage());
            }
        });
    }

    /**
     * Puts markers at the start and end of the first leg of the first route, draws every route as
     * a polyline, then centres the camera on the first route. A null or empty list draws nothing,
     * and every route used must have at least one leg.
     */
    private void directionsResponse(List<Routes> route) {
        if (route != null && route.size() > 0) {
            mGoogleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_red_marker))
                    .position(new LatLng(route.get(0).legs.get(0).start_location.lat, route.get(0).legs.get(0).start_location.lng))
                    .title(route.get(0).legs.get(0).start_address));
            mGoogleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_green_maarker))
                    .position(new LatLng(route.get(0).legs.get(0).end_location.lat, route.get(0).legs.get(0).end_location.lng))
                    .title(route.get(0).legs.get(0).end_address));
            for (Routes routes : route) {
                addPolylineDraw(routes, mGoogleMap);
            }
            positionCameraDraw(route.get(0), mGoogleMap);
        }
    }

    private void positionCameraDraw(Routes route, GoogleMap routeMap) {
        // Zoom level 14 frames the area around the route start rather than the whole route.
        routeMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(route.legs.get(0).start_location.lat, route.legs.get(0).start_location.lng), 14));
    }

    private void addPolylineDraw(Routes route, GoogleMap routeMap) {
        // PolyUtil turns the route's encoded overview polyline into a list of LatLng points for
        // drawing.
        List<LatLng> decodePath = PolyUtil.decode(route.overviewPolyline.points);
        routeMap.addPolyline(new PolylineOptions().addAll(decodePath));

    }

    /*************** Cancel Trip ******************/
    private void cancelTrip(String tripId, String reason) {
        // Posts request_id, user_id and the chosen cancel_reason; a successful reply with a body
        // ends the trip on this device and returns to the dashboard.
        AppUtils.showLoadingDialog(OutstationTripDetailsActivity.this, "Please wait...");
        JsonObject params = new JsonObject();
        params.addProperty("request_id", tripId);
        params.addProperty("user_id", PrefUtils.getUserId(getApplicationContext()));
        params.addProperty("cancel_reason", reason);
        Log.e(TAG, "Params==>" + params.toString());
        AmbusClient.getInstance().getApi().cancelTrip(params).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                AppUtils.cancelLoading();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        Log.e(TAG, "Response==>" + response.body().toString());
                        // Clearing the stored trip id and the started flag keeps later screens
                        // from resuming this trip.
                        PrefUtils.setTripId(getApplicationContext(), "");
                        PrefUtils.isTripStarted(getApplicationContext(), false);
                        Intent service = new Intent(
                                getApplicationContext(), ForegroundService.class);
                        // The foreground service is stopped here because the trip no longer runs.
                        stopService(service);
                        Toast.makeText(getApplicationContext(), "Cancelled Trip", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                        // CLEAR_TOP reuses the dashboard if it is already in the stack and drops
                        // the screens above it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // Errors leave the user on this screen with the HTTP status message, so they
                    // can try again.
                    Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                AppUtils.cancelLoading();
                Log.e(TAG, "Response==>" + t.getMessage());
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Every action except directions needs a loaded trip, so taps made before the first
        // successful reply do nothing.
        switch (view.getId()) {
            case R.id.btnAccept:
                if (tripData != null) {
                    // Accept sends a status update for the loaded trip id.
                    updateBookingRequestStatusApi(tripData.getId());
                }
                break;
            case R.id.btnCancel:
                if (tripData != null) {
                    showCancelDialog(tripData.getId());
                }
                break;
            case R.id.imgDirections:
                showDirections();
                break;
            case R.id.tvCall:
                if (tripData != null) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + tripData.getDriverMobile()));
                    startActivity(intent);
                }
                break;
            case R.id.tvCancel:
                if (tripData != null) {
                    showCancelDialog(tripData.getId());
                }
                break;

        }
    }

    /**
     * Posts request_id, user_id and a fixed payment_type of "1" to the status-change call; on
     * success it clears the stored trip, stops the foreground service and returns to the
     * dashboard, just as cancelTrip does.
     */
    private void updateBookingRequestStatusApi(String tripId) {
        AppUtils.showLoadingDialog(OutstationTripDetailsActivity.this, "Please wait...");
        JsonObject params = new JsonObject();
        params.addProperty("request_id", tripId);
        params.addProperty("user_id", PrefUtils.getUserId(getApplicationContext()));
        params.addProperty("payment_type", "1");
        Log.e(TAG, "Params==>" + params.toString());
        AmbusClient.getInstance().getApi().requestChangeStatus(params).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                AppUtils.cancelLoading();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        Log.e(TAG, "Response==>" + response.body().toString());
                        PrefUtils.setTripId(getApplicationContext(), "");
                        PrefUtils.isTripStarted(getApplicationContext(), false);
                        Intent service = new Intent(
                                getApplicationContext(), ForegroundService.class);
                        stopService(service);
                        Toast.makeText(getApplicationContext(), "Cancelled Trip", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                AppUtils.cancelLoading();
                Log.e(TAG, "Response==>" + t.getMessage());
            }
        });
    }

    /**
     * Posts amount and receipt_id as form fields and reads order_id and api_key from the JSON
     * reply. It then opens the payment screen with those values and this trip's details, and
     * finishes this screen.
     */
    public void getReceiptRequest(final String ambulanceId) {
        AppUtils.showLoadingDialog(OutstationTripDetailsActivity.this, "Loading...");
        String URL = "https://booking.example/app_qa/webservices/order_id_service";
        Log.e(TAG, "URL===>" + URL);
        StringRequest request = new StringRequest(Request.Method.POST, URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        AppUtils.cancelLoading();
                        Log.e(TAG, response);
                        // A null or empty reply only dismisses the loader, and the user stays on
                        // this screen.
                        if (response != null && !response.equals("")) {
                            try {
                                Log.e(TAG, response.toString());
                                JSONObject object = new JSONObject(response);
                                // optString returns an empty string for a missing key, so a reply
                                // without these fields still reaches the payment screen with empty
                                // values.
                                String orderId = object.optString("order_id");
                                String apiKey = object.optString("api_key");
                                Intent intent = new Intent(OutstationTripDetailsActivity.this, PaymentActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("AMOUNT", amount);
                                intent.putExtra("RECEIPTID", receiptId);
                                intent.putExtra("ORDERID", orderId);
                                intent.putExtra("APIKEY", apiKey);
                                intent.putExtra("ambulance_id", ambulanceId);
                                intent.putExtra("pickup_loaction", tvPickupLocation.getText().toString());
                                intent.putExtra("droup_loaction", tvDropLocation.getText().toString());
                                // The distance comes from the static kilometers value on
                                // MapActivity, not from this trip's response.
                                intent.putExtra("distance", MapActivity.kilometers);
                                intent.putExtra("pickupLatitude", pickupLatitude);
                                intent.putExtra("pickupLongitude", pickupLongitude);
                                intent.putExtra("dropLatitude", dropLatitude);
                                intent.putExtra("dropLongitude", dropLongitude);
                                // The request type is sent as "2", and date_time is the current
                                // time in Date's default text form.
                                intent.putExtra("requestType", "2");
                                intent.putExtra("date_time", "" + new Date());
                                startActivity(intent);
                                finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.cancelLoading();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("amount", amount);
                map.put("receipt_id", receiptId);
                return map;
            }
        };
        // Allows a 30000 ms first attempt and one retry; with a backoff multiplier of 1.0 the
        // retry's timeout grows by 30000 × 1.0 to 60000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000, 1, 1.0f));
        // One queue for this screen, stopped when it is destroyed.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        // All receipt requests from this screen share one queue, which is created on first use.
        requestQueue.add(request);
    }

    /**************************** Cancel Ride *****************************/
    private void showCancelDialog(final String tripId) {
        // A dialog closed by back or an outside tap keeps no reason for the next one.
        selectedCancelReason = "";
        // Builds a cancelable reason dialog in which Yes cancels the trip only after a reason row
        // has been chosen.
        final Dialog dialog = new Dialog(OutstationTripDetailsActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_cancel_reason);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RecyclerView rvFacilities = dialog.findViewById(R.id.rvFacilities);
        // Reasons are laid out in two columns.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        rvFacilities.setLayoutManager(layoutManager);
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        Button btnYes = dialog.findViewById(R.id.btnYes);
        Button btnNo = dialog.findViewById(R.id.btnNo);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no reason chosen, Yes only shows a toast and leaves the dialog open.
                if ((selectedCancelReason.isEmpty())) {
                    Toast.makeText(OutstationTripDetailsActivity.this, "Please Select Reason", Toast.LENGTH_LONG).show();
                } else {
                    /*************** Cancel Reason & TripId **************/
                    cancelTrip(tripId, selectedCancelReason);
                    selectedCancelReason = "";
                    dialog.dismiss();
                }
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedCancelReason = "";
                dialog.dismiss();
            }
        });

        // setData clears and refills the reason list before the adapter reads it, so opening the
        // dialog again does not duplicate entries.
        setData();
        // A new adapter is created each time the dialog opens, so its selection starts at -1,
        // meaning no row is selected.
        class FacilitiesAdapter extends RecyclerView.Adapter<FacilitiesAdapter.MyViewHolder> {
            // Index of the selected Radio button
            int mSelectedItem = -1;

            @Override
            public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

                // Inflate the layout
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_can_reason, parent, false);
                return new MyViewHolder(itemView);
            }

            @Override
            public void onBindViewHolder(MyViewHolder holder, int position) {
                // Rows are drawn straight from the shared reason list, in the order setData added
                // them.
                String equipment = cancelReasonsList.get(position);
                if (equipment != null) {
                    holder.updateUI(equipment, position);
                }
            }

            @Override
            public int getItemCount() {
                return cancelReasonsList.size();
            }

            class MyViewHolder extends RecyclerView.ViewHolder {
                RadioButton radio;

                public MyViewHolder(View itemView) {
                    super(itemView);
                    radio = itemView.findViewById(R.id.radio);
                    // attach click listener to the whole row
                    View.OnClickListener l = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap records the row position and rebinds every row, which unchecks
                            // the previous choice; the reason itself is stored during rebinding,
                            // not here. For example, tapping the second row sets the index to 1,
                            // and rebinding stores "Expected a shorter wait time".
                            mSelectedItem = getAdapterPosition();
                            notifyDataSetChanged();
                        }
                    };
                    // Set the click listener for both the row and the radio button so that we can tap anywhere on the row
                    itemView.setOnClickListener(l);
                    // The same listener on the radio button keeps its own click from bypassing the
                    // row's selection logic.
                    radio.setOnClickListener(l);
                }

                public void updateUI(String equipment, int position) {
                    radio.setText(equipment);
                    // Only the row at the selected index is checked and writes its text into
                    // selectedCancelReason; all other rows are unchecked.
                    if (position == mSelectedItem) {
                        radio.setChecked(true);
                        selectedCancelReason = equipment;
                    } else {
                        radio.setChecked(false);
                    }
                }
            }
        }
        rvFacilities.setAdapter(new FacilitiesAdapter());
        // The size is set after the content view, so the dialog spans the screen width and wraps
        // its height.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Refills the fixed list of four cancel reasons, clearing it first.
     */
    private void setData() {
        cancelReasonsList.clear();
        cancelReasonsList.add("Driver Denied");
        cancelReasonsList.add("Expected a shorter wait time");
        cancelReasonsList.add("Unable to contact driver");
        cancelReasonsList.add("My Reason is not listed");
    }

    private void showDirections() {
        // Opens a maps URL with saddr and daddr set to the pickup and drop coordinates as
        // "latitude,longitude", so any app that handles the link can show the route.
        if (tripData != null) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/maps?saddr="
                            + tripData.getPickupLatitude() + "," + tripData.getPickupLongitude() + "&daddr="
                            + tripData.getDroupLatitude() + "," + tripData.getDroupLongitude())));
        }
    }

    @Override
    public void onItemClick(QuotesList innerQuote, String type) {
        containerWait.setVisibility(View.VISIBLE);
        tvWait.setText("We are assigning driver for you. Please Wait ...");
        cardViewConfirmDriver.setVisibility(View.GONE);
        cardViewConfirmVendor.setVisibility(View.GONE);
    }
}
