/*
 * Collects a pickup point, a drop point and an optional date and time, then hands them to
 * MapActivity. Both address fields open Location_selector2 with request code 102 and a "type"
 * extra. onActivityResult writes the returned coordinates and address into the shared coordinate
 * fields, reveals the drop row once a pickup is chosen, and shows the rounded distance when both
 * ends are set. The date/time listener fills date_time1. Submit requires both latitudes to be
 * non-zero, saves the trip in the "Order_details" preferences, and starts MapActivity with the
 * same values.
 */
package com.zenrobex.ambus.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.zenrobex.ambus.Adapters.PlaceArrayAdapter;
import com.zenrobex.ambus.R;
import com.zenrobex.ambus.Utls.ConnectionDetector;
import com.zenrobex.ambus.update.MapActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Map_Loc extends FragmentActivity {

    /**
     * Pickup and drop coordinates. They are set only in onActivityResult, and 0 means that end has
     * not been chosen yet, so a point at exactly latitude 0 also counts as unset.
     */
    double pickupcurrentLatitude=0,pickupcurrentLongitude=0,dropcurrentLatitude=0,dropcurrentLongitude=0;
    public static final String pref = "Location";
    private static final int GOOGLE_API_CLIENT_ID = 0;
    public static final String Order_details = "Order_details";
    static boolean isInternentAvailable;
    SharedPreferences sp,order_details;
    String cityName,postal_code;
    private final int REQUEST_CODE_ASK_PERMISSIONS = 125;
    GoogleApiClient mGoogleApiClient;
    View popuplayout;
    GoogleMap googlemap1;
    Button submit;
    DatePickerDialog datePickerDialog;
    TimePickerDialog mTimePicker;
    TextView pickup_location,drop_location,back;
    public TextView distance;
    LinearLayout drop_location_layoit,set_date;
    TextView date_time_picker;
    String date_time;
    /**
     * Empty until the time dialog completes. Submit removes the saved "date_time_1" key while it
     * is still empty.
     */
    String selected_address,date_time1="";
    LocationManager manager;
    double lat,longg;
    boolean locationn=false,ip=false;
    ConnectionDetector cd;
    public static final int mLocationRequestHighAccuracy = 100;
    public static final int mLocationRequestBalancedPowerAccuracy = 104;
    public static final int REQUEST_CHECK_SETTINGS = 10;
    private AutoCompleteTextView actv;
    GoogleApiClient mGoogleApiClient1;

    private static final LatLngBounds BOUNDS_HYDERABAD = new LatLngBounds(
            new LatLng(17.366, 78.476), new LatLng(17.366, 78.476));

    PlaceArrayAdapter mPlaceArrayAdapter;
    ArrayAdapter<String> adapter;
    Spinner slots_time;
    int i=0;
    View view1,view2,view3;
    long milli3;
    ArrayList<String> twelveSlots = new ArrayList<>();
    ArrayList<String> twofourSlots = new ArrayList<>();
    String startTime="",endTime="",date="";
    boolean map_movemnet=false;
    ImageView btnMyLocation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws. The fullscreen
        // flag is set in the same pre-content step.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.logcation_page_home);
        btnMyLocation = findViewById(R.id.btnMyLocation);
        slots_time = findViewById(R.id.slots_time);
        sp = getSharedPreferences(pref, Context.MODE_PRIVATE);
        order_details = getSharedPreferences(Order_details,Context.MODE_PRIVATE);

        popuplayout = findViewById(R.id.popuplayout);
        back = findViewById(R.id.back);
        distance = findViewById(R.id.distance);
        date_time_picker = findViewById(R.id.date_time_picker);
        drop_location_layoit = findViewById(R.id.drop_location_layoit);
        set_date = findViewById(R.id.set_date);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        // The drop row and its two separators stay hidden until a pickup is returned, which makes
        // the user choose the pickup first.
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
        drop_location_layoit.setVisibility(View.GONE);

        // A single calendar is shared by the date and time dialogs. Each pick overwrites it, so
        // reopening the picker starts from the previous choice rather than from now.
        final Calendar newCalendar = Calendar.getInstance();
        newCalendar.setTime(new Date());

        submit = findViewById(R.id.submit);
        pickup_location = findViewById(R.id.input_address);
        drop_location = findViewById(R.id.drop_location);

        pickup_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Map_Loc.this,Location_selector2.class);
                intent.putExtra("type","1");
                // Pickup and drop share request code 102. onActivityResult tells them apart by the
                // "type" extra on the returned intent, not by this request.
                startActivityForResult(intent,102);
                // Focus is toggled so only the field being edited is focusable.
                pickup_location.setFocusable(true);
                drop_location.setFocusable(false);
            }
        });

        drop_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Map_Loc.this,Location_selector2.class);
                intent.putExtra("type","2");
                startActivityForResult(intent,102);
                pickup_location.setFocusable(false);
                drop_location.setFocusable(true);
            }
        });

        // Date, then time; shown as "dd-MM-yyyy hh:mm a", the format RequestsActivity parses.
        View.OnClickListener pickDate = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialog = new DatePickerDialog(Map_Loc.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker dp, final int year, final int month, final int day) {
                        mTimePicker = new TimePickerDialog(Map_Loc.this, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker tp, int hour, int minute) {
                                // month is the zero-based value DatePicker delivers, which is what
                                // Calendar.set expects. The seconds keep whatever the calendar
                                // already held, and the format drops them.
                                newCalendar.set(year, month, day, hour, minute);
                                // "hh" is the 12-hour clock and "a" is the marker, fixed to
                                // English. For example, hour 14 and minute 5 become "02:05 PM" on
                                // any device locale.
                                date_time1 = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH).format(newCalendar.getTime());
                                date_time_picker.setText(date_time1);
                            }
                        }, newCalendar.get(Calendar.HOUR_OF_DAY), newCalendar.get(Calendar.MINUTE), false);
                        mTimePicker.show();
                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        };
        set_date.setOnClickListener(pickDate);
        date_time_picker.setOnClickListener(pickDate);

        // Saves the trip where the booking screens read it and opens MapActivity with it.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the latitudes are tested. A chosen point always sets both latitude and
                // longitude together in onActivityResult.
                if (pickupcurrentLatitude == 0 || dropcurrentLatitude == 0) {
                    Toast.makeText(Map_Loc.this, "Please select pickup and drop locations", Toast.LENGTH_SHORT).show();
                    return;
                }
                SharedPreferences.Editor editor = order_details.edit();
                // Coordinates are stored as strings built with "" + double, so readers must parse
                // them back.
                editor.putString("pickupcurrentLatitude", "" + pickupcurrentLatitude);
                editor.putString("pickupcurrentLongitude", "" + pickupcurrentLongitude);
                editor.putString("dropcurrentLatitude", "" + dropcurrentLatitude);
                editor.putString("dropcurrentLongitude", "" + dropcurrentLongitude);
                editor.putString("pickup_location", pickup_location.getText().toString());
                editor.putString("drop_location", drop_location.getText().toString());
                // Stores the same whole-kilometre figure that onActivityResult shows in the
                // distance label.
                editor.putString("distance", "" + kilometers());
                // Removing the key keeps a date from an earlier order from being reused when this
                // order has none.
                if (!date_time1.equals("")) editor.putString("date_time_1", date_time1);
                else editor.remove("date_time_1");
                editor.apply();
                Intent intent = new Intent(Map_Loc.this, MapActivity.class);
                // Extras passed into this activity are copied first, so the puts below replace any
                // keys with the same names.
                if (getIntent().getExtras() != null) intent.putExtras(getIntent().getExtras());
                intent.putExtra("pickupLatitude", "" + pickupcurrentLatitude);
                intent.putExtra("pickupLongitude", "" + pickupcurrentLongitude);
                intent.putExtra("dropLatitude", "" + dropcurrentLatitude);
                intent.putExtra("dropLongitude", "" + dropcurrentLongitude);
                intent.putExtra("date_time", date_time1);
                startActivity(intent);
            }
        });


        new ResultCallback<LocationSettingsResult>()

        {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. The client can
                        // initialize location
                        // requests here.
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be
                        // fixed by showing the user
                        // a dialog.
                        try {
                            // Show the dialog by calling
                            // startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult(Map_Loc.this,
                                    REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied. However, we have
                        // no way to fix the
                        // settings so we won't show the dialog.
                        Log.e("tag", "Settings change unavailable. We have no way to fix the settings so we won't show the dialog.");
                        break;
                }
            }
        };

    }

    /**
     * Location_selector2's point: "type" "2" is the drop, else the pickup (which shows the drop row).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled picker and a null result are all ignored, which leaves
        // the current selection unchanged.
        if (requestCode != 102 || resultCode != RESULT_OK || data == null) return;
        if ("2".equals(data.getStringExtra("type"))) {
            // A missing extra yields 0, which leaves this end counted as unset.
            dropcurrentLatitude = data.getDoubleExtra("latitude", 0);
            dropcurrentLongitude = data.getDoubleExtra("longitude", 0);
            drop_location.setText(data.getStringExtra("address"));
        } else {
            // Any "type" other than "2", including a missing one, is treated as the pickup.
            pickupcurrentLatitude = data.getDoubleExtra("latitude", 0);
            pickupcurrentLongitude = data.getDoubleExtra("longitude", 0);
            pickup_location.setText(data.getStringExtra("address"));
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
            drop_location_layoit.setVisibility(View.VISIBLE);
        }
        // The distance is recomputed whenever either end changes, but only once both latitudes are
        // non-zero.
        if (pickupcurrentLatitude != 0 && dropcurrentLatitude != 0) {
            distance.setText(kilometers() + " km");
        }
    }

    /** Whole kilometres between pickup and drop. */
    private long kilometers() {
        float[] results = new float[1];
        // distanceBetween writes the distance in metres into results[0].
        android.location.Location.distanceBetween(pickupcurrentLatitude, pickupcurrentLongitude,
                dropcurrentLatitude, dropcurrentLongitude, results);
        // The float metres are divided by 1000 and rounded half up. For example, 12,499 m gives 12
        // and 12,500 m gives 13.
        return Math.round(results[0] / 1000);
    }
}
