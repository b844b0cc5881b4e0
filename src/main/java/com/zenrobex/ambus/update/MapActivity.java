/*
 * Builds the trip review screen. onCreate parses the four coordinate strings, stores the
 * straight-line distance in the static kilometers, starts the map load and installs the booking
 * fragment; onMapReady later places the two markers. showPricesDialog drives the booking itself.
 * It resets the facility choices, tracks totalPrice and selectedPaymentMode as the user taps, and
 * hands them to bookRequestApi. bookRequestApi posts through AmbusClient and opens the trip
 * details on success.
 */
package com.zenrobex.ambus.update;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.JsonObject;
import com.zenrobex.ambus.Models.AmbulancePriceModel;
import com.zenrobex.ambus.Models.AmbulanceTypesModel;
import com.zenrobex.ambus.Models.BookResponseModel;
import com.zenrobex.ambus.R;
import com.zenrobex.ambus.Utls.AppUtils;
import com.zenrobex.ambus.Utls.PrefUtils;
import com.zenrobex.ambus.activities.Map_Loc;
import com.zenrobex.ambus.activities.OutstationTripDetailsActivity;
import com.zenrobex.ambus.fragments.EmergencyFragment;
import com.zenrobex.ambus.fragments.LocalOutStationFragment;
import com.zenrobex.ambus.network.AmbusClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows pickup and drop on a map and, below it in mapcontian, the booking fragment for the
 * "requestType" extra. The extras (pickup/drop coordinates as strings, requestType, date_time) are
 * the fragment's arguments.
 */
public class MapActivity extends AppCompatActivity implements OnMapReadyCallback {

    private static final String TAG = MapActivity.class.getSimpleName();

    /**
     * Whole kilometres between pickup and drop of the latest trip, set in onCreate.
     */
    public static long kilometers;

    /**
     * Index 0 is a hint row that the adapter disables, so only indexes 1 and 2 are real modes.
     */
    String[] paymentMode = {"SELECT PAYMENT MODE", "CASH", "ONLINE"};
    /**
     * Starts as "CASH" and changes only when a row above 0 is picked, so a user who never touches
     * the spinner books with cash.
     */
    String selectedPaymentMode = "CASH";
    /**
     * The running fare shown in the dialog and sent as "amount". It is activity state, so each
     * showPricesDialog call resets it.
     */
    int totalPrice = 0;

    private Bundle extras;
    /**
     * Parsed once in onCreate, then read by onMapReady and bookRequestApi.
     */
    private double pickupLat, pickupLng, dropLat, dropLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();
        // Opened without a trip (the Book tab sends only amb_id, amb_name): pick the points first.
        if (extras == null || TextUtils.isEmpty(extras.getString("pickupLatitude"))
                || TextUtils.isEmpty(extras.getString("dropLatitude"))) {
            // Only the latitude strings are checked, so the longitudes are expected whenever the
            // latitudes are present. All extras are forwarded, so Map_Loc still receives whatever
            // this screen was sent.
            Intent intent = new Intent(this, Map_Loc.class);
            if (extras != null) intent.putExtras(extras);
            startActivity(intent);
            // finish followed by return stops onCreate before setContentView, so none of the map
            // or fragment setup runs.
            finish();
            return;
        }
        setContentView(R.layout.activity_map);

        // Double.parseDouble needs plain decimal strings such as "12.97", and a non-numeric value
        // throws here.
        pickupLat = Double.parseDouble(extras.getString("pickupLatitude"));
        pickupLng = Double.parseDouble(extras.getString("pickupLongitude"));
        dropLat = Double.parseDouble(extras.getString("dropLatitude"));
        dropLng = Double.parseDouble(extras.getString("dropLongitude"));
        float[] results = new float[1];
        // distanceBetween writes the geodesic distance in metres into results[0]. It is the
        // straight line between the points, not the road distance.
        Location.distanceBetween(pickupLat, pickupLng, dropLat, dropLng, results);
        // Float division is followed by Math.round. For example, 12,640 m gives 12.64 and rounds
        // to 13, and 12,400 m gives 12. Anything under 500 m gives 0.
        kilometers = Math.round(results[0] / 1000);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map loads asynchronously, and onMapReady runs later, after the coordinate fields
        // above are set.
        mapFragment.getMapAsync(this);

        // On recreation the fragment manager restores the existing fragment, so replacing it again
        // would throw away its restored state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.mapcontian, fragmentFor(extras.getString("requestType"), extras))
                    .commit();
        }
    }

    /**
     * Matches requestType as an exact string. Every unmatched value, including "Vehicle" and null,
     * falls through to VechFragment. Every branch gets the activity's own extras Bundle as its
     * arguments.
     */
    private static Fragment fragmentFor(String requestType, Bundle args) {
        if ("Emergency".equals(requestType)) {
            return EmergencyFragment.newInstance(args);
        } else if ("OutStation".equals(requestType)) {
            return LocalOutStationFragment.newInstance(args);
        } else if ("Local".equals(requestType)) {
            return LocalFragment.newInstance(args);
        } else if ("2".equals(requestType)) {
            Fragment fragment = new OutstaionFragment();
            fragment.setArguments(args);
            return fragment;
        } else if ("Rent".equals(requestType)) {
            Fragment fragment = new RentFragment();
            fragment.setArguments(args);
            return fragment;
        }
        return VechFragment.newInstance(args);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        LatLng pickup = new LatLng(pickupLat, pickupLng);
        LatLng drop = new LatLng(dropLat, dropLng);
        googleMap.addMarker(new MarkerOptions().position(pickup).title("Pickup")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_green_maarker)));
        googleMap.addMarker(new MarkerOptions().position(drop).title("Drop")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_red_marker)));
        // Frames the box that both points span, with 60 px of padding.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
                LatLngBounds.builder().include(pickup).include(drop).build(), 60));
    }

    /**
     * LocalOutStationFragment's price dialog: the fare plus ticked facilities, a payment mode, and
     * Book, which sends an "OutStation" request and opens its trip details.
     */
    public void showPricesDialog(final AmbulanceTypesModel.AmbulanceType item, String price,
                                 final List<AmbulancePriceModel.Facility> facilities, long kilometers) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_prices);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // price must be a whole-number string such as "1500", and an empty one counts as 0. The
        // fare is the starting total before any facility is added.
        totalPrice = TextUtils.isEmpty(price) ? 0 : Integer.parseInt(price);
        // Every facility is unticked so that the checkboxes match totalPrice, which starts at the
        // bare fare. These are the caller's own Facility objects, so the caller sees the cleared
        // flags too.
        for (AmbulancePriceModel.Facility facility : facilities) {
            facility.isSelected(false);
        }

        RecyclerView rvFacilities = dialog.findViewById(R.id.rvFacilities);
        Spinner spinnerPayment = dialog.findViewById(R.id.spinnerPayment);
        rvFacilities.setLayoutManager(new GridLayoutManager(this, 2));
        setSpinnerData(spinnerPayment);

        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        final TextView tvTotalPrice = dialog.findViewById(R.id.tvTotalPrice);
        Button btnBook = dialog.findViewById(R.id.btnBook);
        tvTitle.setText(item.getAmbulanceTypeName());
        tvTotalPrice.setText(getString(R.string.rupeeSymbol) + " " + totalPrice);

        // Collects the ids of the facilities ticked at the moment of the tap. The fare is not
        // passed on here; bookRequestApi reads it from totalPrice.
        btnBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> selectedList = new ArrayList<>();
                for (AmbulancePriceModel.Facility facility : facilities) {
                    if (facility.getSelected())
                        selectedList.add(facility.getFacilityId());
                }
                dialog.dismiss();
                bookRequestApi(item.getId(), selectedList);
            }
        });

        // A local class, so it can read this call's facilities list and tvTotalPrice directly.
        class FacilitiesAdapter extends RecyclerView.Adapter<FacilitiesAdapter.MyViewHolder> {

            @Override
            public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
                return new MyViewHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.row_facilities, viewGroup, false));
            }

            @Override
            public void onBindViewHolder(MyViewHolder holder, int position) {
                final AmbulancePriceModel.Facility facility = facilities.get(position);
                // Detaching the listener first keeps setChecked on a recycled row from firing the
                // previous row's listener and shifting totalPrice.
                holder.checkbox.setOnCheckedChangeListener(null);
                holder.checkbox.setText(facility.getFacilityName());
                holder.checkbox.setChecked(facility.getSelected());
                holder.tvPrice.setText(getString(R.string.rupeeSymbol) + " " + facility.getPrice());
                holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Each toggle adds or subtracts the facility's price, which must parse as
                        // an int. With a fare of 1500, ticking a 200 facility shows 1700, and
                        // unticking it goes back to 1500.
                        int currentPrice = Integer.parseInt(facility.getPrice());
                        totalPrice = isChecked ? totalPrice + currentPrice : totalPrice - currentPrice;
                        // Keeps the model flag in step with the checkbox, so rebinding and the
                        // Book handler see the same choice.
                        facility.isSelected(isChecked);
                        tvTotalPrice.setText(getString(R.string.rupeeSymbol) + " " + totalPrice);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return facilities.size();
            }

            class MyViewHolder extends RecyclerView.ViewHolder {
                CheckBox checkbox;
                TextView tvPrice;

                MyViewHolder(View v) {
                    super(v);
                    checkbox = v.findViewById(R.id.checkbox);
                    tvPrice = v.findViewById(R.id.tvPrice);
                }
            }
        }

        rvFacilities.setAdapter(new FacilitiesAdapter());
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private void setSpinnerData(Spinner spinner) {
        // isEnabled stops the dropdown from choosing index 0, and getDropDownView greys that row
        // so it reads as a hint.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, paymentMode) {
            @Override
            public boolean isEnabled(int position) {
                // The first row is only a hint.
                return position != 0;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getDropDownView(position, convertView, parent);
                tv.setTextColor(position == 0 ? Color.GRAY : Color.BLACK);
                return tv;
            }
        };
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner reports position 0 when first shown. Ignoring it leaves the default
                // "CASH" in place.
                if (position > 0) {
                    selectedPaymentMode = (String) parent.getItemAtPosition(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void bookRequestApi(String ambulanceId, ArrayList<String> facilities) {
        // Shows the shared loading dialog, which both callbacks hide and onDestroy hides again.
        AppUtils.showLoadingDialog(this, "Please Wait...");

        JsonObject params = new JsonObject();
        params.addProperty("ambulance_type_id", ambulanceId);
        // Joins the selected ids with commas, so ["3","7"] becomes "3,7" and an empty selection
        // gives an empty string.
        params.addProperty("facilities", TextUtils.join(",", facilities));
        params.addProperty("user_id", PrefUtils.getUserId(this));
        params.addProperty("from_latitude", extras.getString("pickupLatitude"));
        params.addProperty("from_longitude", extras.getString("pickupLongitude"));
        params.addProperty("pickup_location", AppUtils.getAddressFromLatLng(this, pickupLat, pickupLng).getAddressLine(0));
        params.addProperty("to_latitude", extras.getString("dropLatitude"));
        params.addProperty("to_longitude", extras.getString("dropLongitude"));
        params.addProperty("dropping_location", AppUtils.getAddressFromLatLng(this, dropLat, dropLng).getAddressLine(0));
        // The rounded straight-line kilometres computed in onCreate.
        params.addProperty("distance", kilometers);
        params.addProperty("amount", totalPrice);
        params.addProperty("payment_type", selectedPaymentMode);
        // request_type is always "OutStation" here, whatever requestType opened the activity, and
        // status "1" goes with every request sent from this screen.
        params.addProperty("request_type", "OutStation");
        params.addProperty("status", "1");

        Log.e(TAG, "PARAMS==>" + params);
        // On Android, Retrofit's enqueue delivers both callbacks on the main thread, so the Toast
        // and startActivity below run on the UI thread.
        AmbusClient.getInstance().getApi().sendBookRequest(params).enqueue(new Callback<BookResponseModel>() {
            @Override
            public void onResponse(Call<BookResponseModel> call, Response<BookResponseModel> response) {
                AppUtils.cancelLoading();
                if (response.isSuccessful() && response.body() != null) {
                    String requestId = response.body().getRequestId();
                    // A successful HTTP reply without a request id is treated as a refusal, and
                    // the server's msg is shown instead.
                    if (TextUtils.isEmpty(requestId)) {
                        Toast.makeText(MapActivity.this, response.body().getMsg(), Toast.LENGTH_LONG).show();
                    } else {
                        // Storing the id lets ForegroundService and other PrefUtils.getTripId
                        // readers find this trip.
                        PrefUtils.setTripId(MapActivity.this, requestId);
                        Intent intent = new Intent(MapActivity.this, OutstationTripDetailsActivity.class);
                        intent.putExtra("TRIPID", requestId);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // Non-2xx replies, and 2xx replies with no body, show the HTTP reason phrase,
                    // which can be empty.
                    Toast.makeText(MapActivity.this, response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<BookResponseModel> call, Throwable t) {
                // Network or parsing failures are only logged, so the user sees the dialog close
                // with no message.
                AppUtils.cancelLoading();
                Log.e(TAG, "Response==>" + t.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Hides the loading dialog if this activity goes away while a request is still pending.
        AppUtils.cancelLoading();
        super.onDestroy();
    }
}
