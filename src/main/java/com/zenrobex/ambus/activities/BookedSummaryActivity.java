/*
 * Displays one ambulance booking and lets the user follow it, cancel it, move on to payment or
 * rate the app. A trip id can arrive three ways: in the launch intent, in a local broadcast
 * relayed from a push message, or reused from the tripId field on resume. Each of these leads to
 * getTripDetails, which fills the bottom sheet and picks which of the searching, vendor and driver
 * panels show. It then asks directionApi for a route, and directionsResponse draws that route on
 * the map that onMapReady stored. The last fetched trip is kept in tripData, which the click
 * handlers read for phone numbers, coordinates and the booking id. Cancelling goes through
 * showCancelDialog, whose list writes the chosen reason into selectedCancelReason before
 * cancelTrip posts it.
 */
package com.zenrobex.ambus.activities;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.maps.android.PolyUtil;
import com.zenrobex.ambus.Models.Directions;
import com.zenrobex.ambus.Models.EmergencyResponseModel;
import com.zenrobex.ambus.Models.Routes;
import com.zenrobex.ambus.Models.TripEmergencyData;
import com.zenrobex.ambus.R;
import com.zenrobex.ambus.Utls.AppUtils;
import com.zenrobex.ambus.Utls.PrefUtils;
import com.zenrobex.ambus.customfonts.MyButton;
import com.zenrobex.ambus.customfonts.MyEditText;
import com.zenrobex.ambus.network.AmbusClient;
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
 * Also acts as the shared click listener for the cancel, call, directions and payment views wired
 * at the end of init, and as the callback that receives the map.
 */
public class BookedSummaryActivity extends AppCompatActivity implements OnMapReadyCallback, View.OnClickListener {
    /**
     * containerProgress covers the screen until the first response with a body swaps it for the
     * bottom sheet.
     */
    ConstraintLayout containerProgress, containerDetails;
    NestedScrollView nestedScrollView;

    /**
     * Last trip returned by the server. It is null until a fetch succeeds, and every click handler
     * that reads trip data checks for that first.
     */
    TripEmergencyData tripData;
Toolbar toolbar;
    /**
     * Behaviour of the nested scroll view used as a bottom sheet. init makes it non-hideable, and
     * it gets a 400-pixel peek height each time a fetch returns a body.
     */
    private BottomSheetBehavior mBottomSheetBehaviour;
    Button btnCancel;
    Button btnPayment;
    private final static String TAG = BookedSummaryActivity.class.getSimpleName();
    TextView tvDriverName, tvVendorName,tvVendor;
    TextView tvCall, tvCallVendor, tvVehicleType, tvVehicleModel, tvRegisteredNumber, tvPickupLocation, tvDropLocation, tvMobile, tvServiceType, tvPrice, tvDate;
    private TextView distance,facilities,status;
    private TextView tvdistance,type;
    /**
     * Set in onMapReady; markers and route lines are drawn on this map.
     */
    GoogleMap mGoogleMap;

    /**
     * The coordinate strings are copied from each fetched trip and forwarded as extras by
     * getReceiptRequest. tripId is replaced by the launch intent and by every push broadcast, and
     * onResume and the receipt dialog read it back.
     */
    private String requestType, pickupLatitude, pickupLongitude, dropLatitude, dropLongitude, tripId;
    /**
     * Starts as "Online" and is switched by the option picked in selectCashMode, which also
     * mirrors it into paymentModeTv.
     */
    private String paymentModeStr = "Online";
    LinearLayout vendor_layout,driver_layout,searching_layout;
    private ImageView driverPhoto, vendorPhoto,loadingGif;
    private TextView tvSearchOne;
    /**
     * Refilled by setData each time the cancel dialog opens; the dialog's adapter reads it by row
     * position.
     */
    ArrayList<String> cancelReasonsList = new ArrayList<>();
    /**
     * Reason picked in the cancel dialog. The empty string means nothing has been chosen, and it
     * blocks the confirm button.
     */
    String selectedCancelReason = "";

    /**
     * Reacts to trip updates relayed from push messages; it is created and registered in init.
     */
    BroadcastReceiver receiver;

    private String orderId, amount, date_time, receiptId;
    private TextView paymentModeTv;
    private LinearLayout layoutCancel;
    private LinearLayout recieptLayout;
    private Button rateus;
    private FrameLayout callV,callD;
    /**
     * Value of the launch intent's "TYPE" extra; the value "OLD" hides the cancel controls.
     */
    private String typeContent ;
    private FrameLayout payment_mode;
    /**
     * Volley queue, created lazily by the first receipt request.
     */
    private RequestQueue requestQueue;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init looks up views in this layout, so the layout has to be inflated before it runs.
        setContentView(R.layout.activity_booked_summary);
        init();
    }

    /**
     * Order matters here. Views are looked up before any listener or fetch uses them. The details
     * sheet is hidden behind the progress view before the first fetch can be issued. The receiver
     * is registered before the trip named in the intent is loaded.
     */
    private void init() {
        layoutCancel = findViewById(R.id.layoutCancel);
        callV = findViewById(R.id.callV);
        callD = findViewById(R.id.callD);
        recieptLayout = findViewById(R.id.recieptLayout);
        rateus = findViewById(R.id.rateus);
        facilities = findViewById(R.id.facilities);
        toolbar = findViewById(R.id.toolBar);
        status = findViewById(R.id.status);
        type = findViewById(R.id.type);
        containerProgress = findViewById(R.id.containerProgress);
        tvDriverName = findViewById(R.id.tvDriverName);
        tvVehicleType = findViewById(R.id.tvVehicleType);
        tvVehicleModel = findViewById(R.id.tvVehicleModel);
        tvdistance =  findViewById(R.id.tvdistance);
        driverPhoto = findViewById(R.id.driverPhoto);
        tvRegisteredNumber = findViewById(R.id.tvVehicle);
        btnCancel = findViewById(R.id.btnCancel);
        btnPayment = findViewById(R.id.btnPayment);
        tvCall = findViewById(R.id.tvCall);
        tvCallVendor = findViewById(R.id.tvCallVendor);
        tvPickupLocation = findViewById(R.id.tvPickupLocation);
        tvDropLocation = findViewById(R.id.tvDropLocation);
        tvMobile = findViewById(R.id.tvMobile);
        tvServiceType = findViewById(R.id.tvServiceType);
        tvPrice = findViewById(R.id.tvPrice);
        tvDate = findViewById(R.id.tvDate);
        TextView tvCancel = findViewById(R.id.tvCancel);
        ImageView imgDirections = findViewById(R.id.imgDirections);
        distance = findViewById(R.id.distance);

        nestedScrollView = findViewById(R.id.nestedScrollView);
        // BottomSheetBehavior.from throws if the view's layout params carry no such behavior, so
        // the scroll view must be a bottom-sheet child in the layout.
        mBottomSheetBehaviour = BottomSheetBehavior.from(nestedScrollView);

        driver_layout = findViewById(R.id.driver_layout);
        vendor_layout = findViewById(R.id.vendor_layout);
        searching_layout = findViewById(R.id.searching_layout);

        vendorPhoto = findViewById(R.id.vendorPhoto);
        tvVendorName = findViewById(R.id.tvVendorName);
        tvVendor = findViewById(R.id.tvVendor);
        payment_mode = findViewById(R.id.payment_mode);


        // Until a trip says otherwise, only the searching panel shows. getTripDetails recomputes
        // all three panels on every response.
        driver_layout.setVisibility(View.GONE);
        vendor_layout.setVisibility(View.GONE);
        searching_layout.setVisibility(View.VISIBLE);

        loadingGif = findViewById(R.id.loadingGif);
        tvSearchOne = findViewById(R.id.tvSearchOne);

        // Glide decodes the drawable as an animated GIF for the searching panel. Because it uses
        // the application context, the load is not tied to this activity's lifecycle.
        Glide.with(getApplicationContext()).asGif().load(R.drawable.driver_image).into(loadingGif);

        rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The package name forms the listing id in both the store-app link and the web
                // fallback.
                String title = getPackageName();
                try {
                    // Tried first. If no installed app handles the market scheme, startActivity
                    // throws ActivityNotFoundException and the browser URL below opens instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + title)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + title)));
                }

            }
        });

        recieptLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Receipt dialog that collects a patient name and age before moving on to the
                // payment summary.
                Dialog dialog=new Dialog(BookedSummaryActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.dialog_payment_reciept);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

                MyButton btnBook = dialog.findViewById(R.id.btnBook);
                MyEditText patientName = dialog.findViewById(R.id.patientName);
                MyEditText age = dialog.findViewById(R.id.age);

                btnBook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing the stored trip id means the tvCancel handler no longer finds a
                        // current trip afterwards.
                        PrefUtils.setTripId(getApplicationContext(), "");

                        Intent intent = new Intent(getApplicationContext(), PaymentSummaryActivity.class);
                        // NEW_TASK together with CLEAR_TASK starts the summary in a fresh task and
                        // drops the activities of the old one; finish is still called on this
                        // screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("tripId", tripId);
                        // The typed text is sent as-is, including empty text; nothing is checked
                        // here.
                        intent.putExtra("PatientName", patientName.getText().toString());
                        intent.putExtra("Age", age.getText().toString());
                        startActivity(intent);
                        finish();
                    }
                });

                
                // Stretches the dialog window to full width with height fitted to its content,
                // after the dialog has been shown.
                dialog.getWindow().setLayout(MATCH_PARENT,WRAP_CONTENT);
                
                
            }
        });

        // The sheet stays hidden behind the progress view until getTripDetails gets a response
        // with a body.
        nestedScrollView.setVisibility(View.GONE);
        containerProgress.setVisibility(View.VISIBLE);

        paymentModeTv = findViewById(R.id.paymentModeTv);

        payment_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Opens a dialog that can set either the cash mode or the online mode.
                selectCashMode();
            }
        });


        setSupportActionBar(toolbar);
        // The up arrow shown here is handled by the navigation listener set further down, which
        // calls onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        // The map arrives asynchronously through onMapReady, so mGoogleMap stays null until then.
        mapFragment.getMapAsync(this);

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                try {
                    // The trip id is read from every broadcast before the title is checked, so
                    // even a title that matches none of the cases replaces the current tripId.
                    tripId = intent.getStringExtra("tripId");
                    String tripName = intent.getStringExtra("titleName");



                    Log.v("Alex", "Notification Trip Name==>" + tripId);
                    Log.v("Alex", "Notification Trip Name==>" + tripName);

                    // All five recognised titles run the same steps: save the trip id, mark the
                    // trip started, stop ForegroundService and refetch the details. A missing
                    // title makes equals throw, and the catch below absorbs it.
                    if (tripName.equals("Received Quote")) {
                        PrefUtils.setTripId(getApplicationContext(), tripId);
                        PrefUtils.isTripStarted(getApplicationContext(), true);
                        Intent intent2 = new Intent(getApplicationContext(), ForegroundService.class);
                        // Stopping a service that is not running has no effect, so this is
                        // harmless when ForegroundService was never started.
                        stopService(intent2);
                        getTripDetails(tripId);

                    } else if (tripName.equals("Your Booking Request is Confirmed")) {
                        PrefUtils.setTripId(getApplicationContext(), tripId);
                        PrefUtils.isTripStarted(getApplicationContext(), true);
                        Intent intent2 = new Intent(getApplicationContext(), ForegroundService.class);
                        stopService(intent2);
                        getTripDetails(tripId);

                    } else if (tripName.equals("Driver Assigned")) {
                        PrefUtils.setTripId(getApplicationContext(), tripId);
                        PrefUtils.isTripStarted(getApplicationContext(), true);
                        Intent intent2 = new Intent(getApplicationContext(), ForegroundService.class);
                        stopService(intent2);

                        getTripDetails(tripId);

                    } else if (tripName.equals("Trip Completed")) {
                        PrefUtils.setTripId(getApplicationContext(), tripId);
                        PrefUtils.isTripStarted(getApplicationContext(), true);
                        Intent intent2 = new Intent(getApplicationContext(), ForegroundService.class);
                        stopService(intent2);
                        getTripDetails(tripId);

                    } else if (tripName.equals("Quote Rejected")) {
                        PrefUtils.setTripId(getApplicationContext(), tripId);
                        PrefUtils.isTripStarted(getApplicationContext(), true);
                        Intent intent2 = new Intent(getApplicationContext(), ForegroundService.class);
                        stopService(intent2);

                        getTripDetails(tripId);

                    }

                } catch (Exception e) {
                    // Any exception raised while handling a broadcast is printed, and that
                    // broadcast is otherwise ignored.
                    e.printStackTrace();
                }

            }
        };
        // Registered once in onCreate and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter(MyFirebaseMessagingService.REQUEST_ACCEPT));

        // Because the sheet is not hideable, a drag can bring it down to its peek height but never
        // off screen.
        mBottomSheetBehaviour.setHideable(false);

        // Both callbacks are empty, so changes to the sheet's state have no side effects.
        mBottomSheetBehaviour.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        Intent exsistingIntent = getIntent();
        if (exsistingIntent != null) {
            try {
                // Either extra may be missing; each is checked before use.
                tripId = exsistingIntent.getStringExtra("TRIPID");
                typeContent = exsistingIntent.getStringExtra("TYPE");
                if (typeContent != null) {
                    Log.v("ALEX TRIP", typeContent);
                    // An "OLD" type hides the cancel row before the fetch. getTripDetails only
                    // ever hides that row, never shows it, so a past trip cannot be cancelled from
                    // this screen.
                    if (typeContent.equals("OLD")) {
                        layoutCancel.setVisibility(View.GONE);
                    }
                }
                // A null or empty id skips the fetch, and the progress view stays up until a
                // broadcast supplies an id.
                if (!TextUtils.isEmpty(tripId)) {
                    Log.v("ALEX TRIPID", tripId);
                    getTripDetails(tripId);
                }

            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // All of these views share the activity's onClick, which switches on the view id.
        btnCancel.setOnClickListener(this);
        tvCall.setOnClickListener(this);
        tvCallVendor.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        imgDirections.setOnClickListener(this);
        btnPayment.setOnClickListener(this);

    }

    /**
     * Each tap on the payment row builds a fresh dialog. Picking an option stores the mode, shows
     * it in paymentModeTv and dismisses the dialog. Closing the dialog without a choice keeps the
     * previous mode.
     */
    private void selectCashMode() {

        Dialog dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_payment_mode);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout cashLayout = dialog.findViewById(R.id.cashLayout);
        LinearLayout onlineLayout = dialog.findViewById(R.id.onlineLayout);

        cashLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentModeStr = "Cash";
                paymentModeTv.setText(paymentModeStr);

                dialog.dismiss();



            }
        });

        onlineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentModeStr = "Online";
                paymentModeTv.setText(paymentModeStr);

                dialog.dismiss();


            }
        });

        dialog.show();

    }



    @Override
    protected void onResume() {
        super.onResume();
        // While the stored accepted flag is set, the current tripId is fetched again on every
        // return to this screen. That includes the first resume, so a launch with the flag set
        // fetches once from init and once here.
        if (PrefUtils.getIsTripAccepted(getApplicationContext())) {
            getTripDetails(tripId);
        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Only stores the map; drawing waits for a directions response.
        mGoogleMap = googleMap;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in init, so broadcasts stop reaching this destroyed
        // activity.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);
        if (requestQueue != null) requestQueue.stop();
    }

    //Get Trip Details from Server
    private void getTripDetails(String tripId) {
        // Fetches one trip and renders it. request_type is always sent as "OutStation", and the
        // toolbar title set below is fixed to match.
        AppUtils.showLoadingDialog(BookedSummaryActivity.this, "Please wait...");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("trip_id", tripId);
        jsonObject.addProperty("request_type", "OutStation");
        Log.e(TAG, "Params==>" + jsonObject.toString());
        // Retrofit on Android delivers these callbacks on the main thread, which is why they
        // update views directly.
        Call<EmergencyResponseModel> call = AmbusClient.getInstance().getApi().getEmergencyDetails(jsonObject);
        call.enqueue(new Callback<EmergencyResponseModel>() {
            @Override
            public void onResponse(Call<EmergencyResponseModel> call, Response<EmergencyResponseModel> response) {
                // The loading dialog is closed first in every outcome: success, HTTP error or
                // network failure.
                AppUtils.cancelLoading();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        containerProgress.setVisibility(View.GONE);
                        nestedScrollView.setVisibility(View.VISIBLE);
                        mBottomSheetBehaviour.setPeekHeight(400);
                        Gson gson = new Gson();
                        try {
                            // Converts the body through Gson into org.json only to look for a
                            // "data" object. A missing key throws JSONException, which is printed,
                            // and rendering carries on from the model.
                            JSONObject jsonObject = new JSONObject(gson.toJson(response.body()));
                            jsonObject.getJSONObject("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Log.v("ALEX", "Response==>" + gson.toJson(response.body()));
                        EmergencyResponseModel responseModel = response.body();
                        // If getData returns null, none of the views below change, even though the
                        // sheet has already been made visible.
                        tripData = responseModel.getData();

                        if (responseModel != null) {
                            if (tripData != null) {
                                toolbar.setTitle("Local/Out Station");
                                tripData.getDriver_name();

                                type.setText(tripData.getAmbulance_type_name());
                                tvRegisteredNumber.setText(tripData.getDriverId());
                                tvPickupLocation.setText(tripData.getPickupLoaction());
                                tvDropLocation.setText(tripData.getDroupLoaction());
                                tvServiceType.setText(tripData.getAmbulanceName()+" "+tripData.getFacilities());
                                tvMobile.setText(tripData.getMobile());

                                // The fare prefers amount and falls back to bulk amount when
                                // amount is null or empty. For example, an empty amount with a
                                // bulk amount of 1500 shows "Total Fare : " followed by the rupee
                                // symbol and 1500.
                                if (tripData.getAmount() != null && !tripData.getAmount().equals("")) {
                                    tvPrice.setText("Total Fare : " + getString(R.string.rupeeSymbol) + "" + tripData.getAmount());
                                } else {
                                    tvPrice.setText("Total Fare : " + getString(R.string.rupeeSymbol) + "" + tripData.getBulk_amount());
                                }
                                // String concatenation turns a null distance into the text "null
                                // Km".
                                distance.setText(tripData.getDistance() + " Km");
                                tvDate.setText("" + tripData.getCreatedDate());





                                Glide.with(getApplicationContext()).load("https://dw0i2gv3d32l1.cloudfront.net/uploads/stage/stage_image/55800/optimized_large_thumb_stage.jpg")
                                        .into(vendorPhoto);

                                // Default status text. The later branches overwrite it, so the
                                // last matching rule below decides what the user reads.
                                status.setText("Waiting for ambulance partner confirmation.");
                                tvdistance.setText("Booking Id : #"+tripData.getId());
                                facilities.setText(tripData.getFacilities());


                                // First pass over the panels: a vendor name switches the screen
                                // from the searching panel to the vendor panel.
                                if (tripData.getVendor_company_name() != null) {
                                    searching_layout.setVisibility(View.GONE);
                                    vendor_layout.setVisibility(View.VISIBLE);
                                    driver_layout.setVisibility(View.GONE);

                                    tvVendorName.setText(tripData.getVendor_company_name() + " (Service)");
                                    tvVendor.setText(tripData.getBookingdate());
                                    status.setText(tripData.getVendor_company_name() + " Accepted your request. Driver will be assigned you shortly");

                                    if (tripData.getVendor_icon() != null && !tripData.getVendor_icon().equals("")) {
                                        Glide.with(getApplicationContext()).load(tripData.getVendor_icon()).into(vendorPhoto);
                                    }

                                } else {

                                    searching_layout.setVisibility(View.VISIBLE);
                                    vendor_layout.setVisibility(View.GONE);
                                    driver_layout.setVisibility(View.GONE);

                                }


                                // Second pass, which sets all three panels in every branch and so
                                // overrides the first. A driver name shows the driver and vendor
                                // panels; otherwise a vendor name shows the vendor panel alone;
                                // otherwise the searching panel shows. For example, vendor set and
                                // driver null gives the vendor panel only, and the status keeps
                                // the vendor-accepted message.
                                if (tripData.getDriver_name() != null) {
                                    driver_layout.setVisibility(View.VISIBLE);
                                    searching_layout.setVisibility(View.GONE);
                                    vendor_layout.setVisibility(View.VISIBLE);

                                    tvDriverName.setText(tripData.getDriver_name() + " (Driver)");
                                    tvVehicleType.setText(tripData.getAmbulancrRegisterNumber());
                                    tvVehicleModel.setText(tripData.getAmbulance_type_name());

                                    Glide.with(getApplicationContext()).load("https://www.shareicon.net/data/512x512/2016/04/10/747353_people_512x512.png").into(driverPhoto);

                                    status.setText("Ambulance on the way.");

                                } else {
                                    if (tripData.getVendor_company_name() != null) {
                                        driver_layout.setVisibility(View.GONE);
                                        searching_layout.setVisibility(View.GONE);
                                        vendor_layout.setVisibility(View.VISIBLE);

                                    } else {

                                        driver_layout.setVisibility(View.GONE);
                                        searching_layout.setVisibility(View.VISIBLE);
                                        vendor_layout.setVisibility(View.GONE);

                                    }

                                }


                                // getStatus must not be null, because equals is called on it.
                                // Status "4" shows the receipt row, sets the completed text and
                                // hides the cancel row.
                                if (tripData.getStatus().equals("4")) {
                                    recieptLayout.setVisibility(View.VISIBLE);
                                    status.setText("Trip Completed");
                                    layoutCancel.setVisibility(View.GONE);

                                }
                                // Statuses "5", "6" and "7" end with the receipt row hidden,
                                // because the later GONE wins. The status turns red, and the call
                                // and cancel rows are hidden.
                                if (tripData.getStatus().equals("5") || tripData.getStatus().equals("6") || tripData.getStatus().equals("7")) {
                                    recieptLayout.setVisibility(View.VISIBLE);

                                    status.setText("Trip Cancelled");
                                    status.setBackgroundResource(R.drawable.status_bg_red);

                                    recieptLayout.setVisibility(View.GONE);
                                    callV.setVisibility(View.GONE);
                                    callD.setVisibility(View.GONE);
                                    layoutCancel.setVisibility(View.GONE);


                                }

                                // Checks the status text set above rather than the status code,
                                // and hides both call rows and the cancel row once the trip reads
                                // as completed.
                                if(status.getText().equals("Trip Completed"))
                                {
                                    callV.setVisibility(View.GONE);
                                    callD.setVisibility(View.GONE);
                                    layoutCancel.setVisibility(View.GONE);

                                }




                                // Coordinates arrive as strings. Double.parseDouble throws
                                // NullPointerException for a missing value and
                                // NumberFormatException for a non-numeric one.
                                LatLng pickupLocation = new LatLng(Double.parseDouble(tripData.getPickupLatitude()), Double.parseDouble(tripData.getPickupLongitude()));
                                LatLng dropLocation = new LatLng(Double.parseDouble
                                        (tripData.getDroupLatitude()), Double.parseDouble(tripData.getDroupLongitude()));
                                // Kept as strings so getReceiptRequest can pass them on unchanged.
                                pickupLatitude = tripData.getPickupLatitude();
                                pickupLongitude = tripData.getPickupLongitude();
                                dropLatitude = tripData.getDroupLatitude();
                                dropLongitude = tripData.getDroupLongitude();

                                //Call Direction API
                                String url = AppUtils.getDirectionsUrl(getApplicationContext(), pickupLocation, dropLocation);
                                // The route request starts only after the details are rendered, so
                                // each details refresh also redraws the route.
                                directionApi(url);

                            }

                        }


                    }
                } else {
                    // For a non-2xx reply, the HTTP reason phrase is shown in a toast and the
                    // views keep their previous state.
                    Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<EmergencyResponseModel> call, Throwable t) {
                AppUtils.cancelLoading();
                // A network failure is only logged; on the first fetch the progress view stays up.
                Log.e(TAG, "Response==>" + t.getMessage());
            }
        });
    }

    //Direction API CALL
    private void directionApi(String url) {
        // url is a complete directions URL built by AppUtils and is handed to Retrofit as it is.
        // This request shows its own loading dialog.
        AppUtils.showLoadingDialog(BookedSummaryActivity.this, "Please wait...");

        Call<Directions> call = AmbusClient.getInstance().getApi().getDirections(url);
        call.enqueue(new Callback<Directions>() {
            @Override
            public void onResponse(Call<Directions> call, Response<Directions> response) {
                AppUtils.cancelLoading();
                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        Directions responseModel = response.body();
                        // routes may be null or empty; directionsResponse checks for both before
                        // drawing.
                        directionsResponse(responseModel.routes);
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


    //Direction API RESPONSE
    private void directionsResponse(List<Routes> result) {
        // An empty or null route list leaves the map untouched. mGoogleMap must already have been
        // set by onMapReady before a response gets here. A refetch redraws the route from scratch.
        if (result != null && result.size() > 0) {
            mGoogleMap.clear();

            // Both markers come from the first leg of the first route, placed at its start and end
            // and titled with its addresses, so that leg must exist.
            mGoogleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.man)).position(new LatLng(result.get(0).legs.get(0).start_location.lat, result.get(0).legs.get(0).start_location.lng))
                    .title(result.get(0).legs.get(0).start_address));
            mGoogleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ambulancepin)).position(new LatLng(result.get(0).legs.get(0).end_location.lat, result.get(0).legs.get(0).end_location.lng))
                    .title(result.get(0).legs.get(0).end_address));
            // Every returned route gets a line, not only the first one.
            for (Routes r : result) {
                addPolylineDraw(r, mGoogleMap);
            }
            // The camera follows only the first route.
            positionCameraDraw(result.get(0), mGoogleMap);


        }

    }

    //POSITION CAMERA
    private void positionCameraDraw(Routes route, GoogleMap mMap) {
        // Centres on the start point at zoom 14 instead of fitting the whole route, so a long trip
        // can extend past the visible map.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(route.legs.get(0).start_location.lat, route.legs.get(0).start_location.lng), 14));
    }

    private void addPolylineDraw(Routes results, GoogleMap mMap) {
        // PolyUtil.decode expands the overview polyline's encoded string into its list of LatLng
        // points; only this simplified overview line is drawn.
        List<LatLng> decodedPath = PolyUtil.decode(results.overviewPolyline.points);
        mMap.addPolyline(new PolylineOptions().addAll(decodedPath));
    }

    //CANCEL TRIPS
    private void cancelTrip(String tripId, String cancelReason) {
        // Posts the request id, the stored user id and the chosen reason.
        AppUtils.showLoadingDialog(BookedSummaryActivity.this, "Please wait...");

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("request_id", tripId);
        jsonObject.addProperty("user_id", PrefUtils.getUserId(getApplicationContext()));
        jsonObject.addProperty("cancel_reason", cancelReason);
        Log.e(TAG, "Params==>" + jsonObject.toString());

        Call<JsonObject> call = AmbusClient.getInstance().getApi().cancelTrip(jsonObject);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                AppUtils.cancelLoading();
                if (response.isSuccessful()) {
                    // Only a successful response with a body clears the stored trip, marks it not
                    // started, stops ForegroundService and leaves the screen. An empty body does
                    // nothing beyond closing the loading dialog.
                    if (response.body() != null) {
                        Log.e(TAG, "Response==>" + response.body().toString());
                        PrefUtils.setTripId(getApplicationContext(), "");
                        PrefUtils.isTripStarted(getApplicationContext(), false);

                        Intent intent2 = new Intent(getApplicationContext(), ForegroundService.class);
                        stopService(intent2);

                        Toast.makeText(getApplicationContext(), "Cancelled Trip", Toast.LENGTH_LONG).show();
                        Intent mIntent = new Intent(getApplicationContext(), DashboardActivity.class);
                        // CLEAR_TOP removes activities above an existing DashboardActivity in this
                        // task; finish closes this screen in either case.
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(mIntent);
                        finish();

                    }
                } else {
                    Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                AppUtils.cancelLoading();
                // On a network failure the user stays on this screen and the trip stays stored.
                Log.e(TAG, "Response==>" + t.getMessage());
            }
        });

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgDirections:
                showDirections();
                break;
            // Uses the id of the fetched booking.
            case R.id.btnCancel:
                if (tripData != null) {

                    showCancelDialog(tripData.getId());
                }
                break;
            // Uses the trip id stored in preferences rather than tripData, so it works before any
            // fetch and does nothing once that id has been cleared.
            case R.id.tvCancel:
                if (!TextUtils.isEmpty(PrefUtils.getTripId(BookedSummaryActivity.this))) {
                    showCancelDialog(PrefUtils.getTripId(BookedSummaryActivity.this));
                }
                break;
            case R.id.btnPayment:
                // Returns to the dashboard in a fresh task; no payment request is made from this
                // handler.
                if (tripData != null) {
                    Intent intent = new Intent(BookedSummaryActivity.this, DashboardActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }

                break;
            case R.id.tvCall:
                if (tripData != null) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call, so no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + tripData.getDriver_mobile()));
                    startActivity(intent);
                }
                break;
            case R.id.tvCallVendor:
                if (tripData != null) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + tripData.getVendor_mobile()));
                    startActivity(intent);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Posts form fields to an order-id service. On a non-empty reply it opens PaymentActivity with
     * the returned order id and key, plus this trip's locations and coordinates.
     */
    public void getReceiptRequest(String ambulanceID, String amount, String receiptId) {
        AppUtils.showLoadingDialog(BookedSummaryActivity.this, "Loading...");
        String EVENT_URL = "https://service.example/app_qa/webservices/order_id_service";
        Log.e(TAG, "URL===>" + EVENT_URL);
        Log.e(TAG, "Amount" + amount);
        Log.e(TAG, "Reciept Id" + receiptId);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, EVENT_URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AppUtils.cancelLoading();
                Log.e(TAG, response);
                // An empty reply does nothing beyond closing the loading dialog.
                if (response != null && !response.equals("")) {
                    try {
                        Log.e(TAG, response.toString());
                        String order_id;
                        String api_key;
                        JSONObject jsonObject = new JSONObject(response);

                        // optString returns an empty string for a missing key, so a reply without
                        // these keys still opens the payment screen with empty values.
                        order_id = jsonObject.optString("order_id");
                        api_key = jsonObject.optString("api_key");
                        Intent intent = new Intent(BookedSummaryActivity.this, PaymentActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("AMOUNT", "1");
                        intent.putExtra("RECEIPTID", receiptId);
                        intent.putExtra("ORDERID", order_id);
                        intent.putExtra("APIKEY", api_key);
                        intent.putExtra("ambulance_id", ambulanceID);
                        intent.putExtra("pickup_loaction", tvPickupLocation.getText());
                        intent.putExtra("droup_loaction", tvDropLocation.getText().toString());
                        // The distance comes from MapActivity's static kilometers field, not from
                        // tripData.
                        intent.putExtra("distance", MapActivity.kilometers);
                        intent.putExtra("pickupLatitude", pickupLatitude);
                        intent.putExtra("pickupLongitude", pickupLongitude);
                        intent.putExtra("dropLatitude", dropLatitude);
                        intent.putExtra("dropLongitude", dropLongitude);
                        intent.putExtra("requestType", "2");
                        // date_time is the current device time in Date.toString form.
                        String date = "" + new Date();
                        intent.putExtra("date_time", date);
                        startActivity(intent);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors only close the loading dialog.
                AppUtils.cancelLoading();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // For a POST request, Volley sends these pairs as a form-encoded body.
                Map<String, String> params = new HashMap<>();
                params.put("amount", "1");
                params.put("receipt_id", receiptId);
                return params;
            }
        };

        // Each attempt gets a 30-second timeout, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // One queue for this screen, stopped when it is destroyed.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    //CANCEL DIALOG
    private void showCancelDialog(String requestId) {
        // A dialog closed by back or an outside tap keeps no reason for the next one.
        selectedCancelReason = "";
        // A fresh dialog and adapter are built each time, so no row selection carries over from an
        // earlier opening.
        Dialog dialog = new Dialog(BookedSummaryActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_cancel_reason);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RecyclerView rvFacilities = dialog.findViewById(R.id.rvFacilities);
        // Reasons are laid out in two columns.
        rvFacilities.setLayoutManager(new GridLayoutManager(BookedSummaryActivity.this, 2));
TextView tvTitle=dialog.findViewById(R.id.tvTitle);
        Button btnYes = dialog.findViewById(R.id.btnYes);
        Button btnNo = dialog.findViewById(R.id.btnNo);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog stays open until a reason is chosen. Once one is, the cancel request
                // is sent, and the reason is reset and the dialog dismissed without waiting for
                // the reply.
                if (selectedCancelReason.isEmpty()) {
                    Toast.makeText(BookedSummaryActivity.this, "Please Select Reason", Toast.LENGTH_LONG).show();
                } else {
                    cancelTrip(requestId, selectedCancelReason);
                    selectedCancelReason = "";
                    dialog.dismiss();

                }

            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedCancelReason = "";
                dialog.dismiss();
            }
        });

        // setData has to run before the adapter is attached, so that getItemCount sees the four
        // reasons.
        setData();

        // Single-choice adapter. mSelectedItem holds the checked row, and -1 means none is
        // checked.
        class FacilitiesAdapter extends RecyclerView.Adapter<FacilitiesAdapter.MyViewHolder> {
            int mSelectedItem = -1;

            class MyViewHolder extends RecyclerView.ViewHolder {
                RadioButton radio;

                public MyViewHolder(View itemView) {
                    super(itemView);
                    radio = itemView.findViewById(R.id.radio);

                    View.OnClickListener l = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Stores the tapped row and rebinds every row, which unchecks the row
                            // that was checked before.
                            mSelectedItem = getAdapterPosition();
                            notifyDataSetChanged();
                        }
                    };
                    itemView.setOnClickListener(l);
                    radio.setOnClickListener(l);

                }

                /**
                 * Binding the checked row also writes its text into selectedCancelReason. For
                 * example, tapping the second row sets mSelectedItem to 1, the rebind checks that
                 * row, and the reason becomes "Expected a shorter wait time".
                 */
                public void updateUI(String model, int position) {
                    radio.setText(model);

                    if (position == mSelectedItem) {
                        radio.setChecked(true);
                        selectedCancelReason = model;

                    } else {
                        radio.setChecked(false);
                    }

                }
            }

            @Override
            public FacilitiesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                                     int viewType) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_can_reason, parent, false);

                return new MyViewHolder(itemView);
            }

            @Override
            public void onBindViewHolder(FacilitiesAdapter.MyViewHolder holder, int position) {


                String model = cancelReasonsList.get(position);
                // A null entry leaves its row unbound and cannot become the selected reason.
                if (model != null)
                    holder.updateUI(model, position);

            }

            @Override
            public int getItemCount() {
                return cancelReasonsList.size();
            }
        }

        FacilitiesAdapter facilitiesAdapter = new FacilitiesAdapter();
        rvFacilities.setAdapter(facilitiesAdapter);

        dialog.getWindow().setLayout(MATCH_PARENT,WRAP_CONTENT);
        dialog.show();
    }

    private void setData() {
        // Clearing first stops the four reasons from piling up each time the dialog opens.
        cancelReasonsList.clear();
        cancelReasonsList.add("Driver Denied");
        cancelReasonsList.add("Expected a shorter wait time");
        cancelReasonsList.add("Unable to contact driver");
        cancelReasonsList.add("My Reason is not listed");
    }

    private void showDirections() {
        if (tripData != null) {
            // Builds a maps URL with the pickup as saddr and the drop as daddr, each written as
            // "lat,lng". Any app that handles this VIEW intent, a browser included, can open it.
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/maps?saddr=" + tripData.getPickupLatitude() + "," + tripData.getPickupLongitude() + "&daddr=" + tripData.getDroupLatitude() + "," + tripData.getDroupLongitude()));
            startActivity(intent);
        }
    }
}
