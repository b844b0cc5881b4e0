/*
 * Lets the user pick an ambulance type and request its price for the current trip distance, then
 * passes the price and facilities to the price dialog on the inherited mapActivity. init reads the
 * arguments once, fetches the type list into a RecyclerView and wires the Next button, while row
 * taps only record the chosen type. A status flag decides whether Next may price at all, and
 * onResume refreshes that flag from the user's trip list each time the fragment comes back.
 * Pricing reads the distance from the static MapActivity.kilometers, not from the arguments.
 */
package com.zenrobex.ambus.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrobex.ambus.Adapters.AmbulanceTypesAdapter;
import com.zenrobex.ambus.Models.AmbulancePriceModel;
import com.zenrobex.ambus.Models.AmbulanceTypesModel;
import com.zenrobex.ambus.Models.BookedDataModel;
import com.zenrobex.ambus.Models.BookedResponseModel;
import com.zenrobex.ambus.R;
import com.zenrobex.ambus.Utls.AppUtils;
import com.zenrobex.ambus.Utls.PrefUtils;
import com.zenrobex.ambus.network.AmbusClient;
import com.zenrobex.ambus.payment.ServiceUtility;
import com.zenrobex.ambus.update.MapActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the adapter's click listener, so row taps reach onItemClick and update selectedItem.
 */
public class LocalOutStationFragment extends BaseFragment implements AmbulanceTypesAdapter.OnItemClickListener {

    private static final String TAG = LocalOutStationFragment.class.getSimpleName();
    RecyclerView rvAmbulanceTypes;
    Button btnNext;
    Bundle bundle;
    private String pickupLatitude, pickupLongitude, dropLatitude, dropLongitude, requestType, date_time, receiptId;
    int totalPrice = 0;
    AmbulanceTypesAdapter myAdapter;
    AmbulanceTypesModel.AmbulanceType selectedItem;
    /**
     * The same list instance is handed to myAdapter in init and later refilled in place by
     * getAmbulanceTypes, so it is never reassigned.
     */
    private List<AmbulanceTypesModel.AmbulanceType> ambulanceTypesModelList = new ArrayList<>();
    /**
     * Holds the facilities of the latest successful price response; it is cleared and refilled
     * before each dialog is shown.
     */
    private List<AmbulancePriceModel.Facility> facilityList = new ArrayList<>();
   String[] paymentMode = { "SELECT PAYMENT MODE", "CASH", "ONLINE"};
String selectedPaymentMode = "CASH";

String amount="0";

    /**
     * Attaches the caller's Bundle as arguments; init reads the pickupLatitude, pickupLongitude,
     * dropLatitude, dropLongitude, requestType and date_time keys from it.
     */
    public static LocalOutStationFragment newInstance(Bundle args) {

        LocalOutStationFragment fragment = new LocalOutStationFragment();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local_outstation, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        rvAmbulanceTypes = view.findViewById(R.id.rvAmbulanceTypes);
        btnNext = view.findViewById(R.id.btnNext);

        // With no arguments, the coordinate, type and date fields all stay null.
        bundle = getArguments();
        if (bundle != null) {
            pickupLatitude = bundle.getString("pickupLatitude");
            pickupLongitude = bundle.getString("pickupLongitude");
            dropLatitude = bundle.getString("dropLatitude");
            dropLongitude = bundle.getString("dropLongitude");
            requestType = bundle.getString("requestType");
            date_time = bundle.getString("date_time");
// The receipt id is a random integer from ServiceUtility.randInt(0, 9999999). It is only set when
// arguments are present, so otherwise it stays null.
receiptId = Integer.toString(ServiceUtility.randInt(0, 9999999));


        }


        rvAmbulanceTypes.setHasFixedSize(true);
        rvAmbulanceTypes.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvAmbulanceTypes.setItemAnimator(new DefaultItemAnimator());
        // Passing this as listener routes row taps to onItemClick.
        myAdapter = new AmbulanceTypesAdapter(getActivity(), ambulanceTypesModelList,this);
        rvAmbulanceTypes.setAdapter(myAdapter);
        // The fetch is asynchronous, so until its reply arrives the list is empty and Next with no
        // selection does nothing.
        getAmbulanceTypes();

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // status starts as "0" and becomes "1" only through getRequestList's reply, so
                // Next shows the ongoing-trip toast until that reply has arrived.
                if (status.equals("1")) {


                // Above and at or below 300 km the outcome is the same: a selected type is priced,
                // otherwise the first listed type is chosen and priced, and with no selection and
                // an empty list nothing happens.
                if (MapActivity.kilometers > 300) {
                    if (selectedItem == null && ambulanceTypesModelList.size() > 0) {
                        selectedItem = ambulanceTypesModelList.get(0);
                        getAmbulancePrices(selectedItem, MapActivity.kilometers);
                    } else if (selectedItem != null) {
                        getAmbulancePrices(selectedItem, MapActivity.kilometers);
                    }
                } else {
                    if (selectedItem != null) {
                        getAmbulancePrices(selectedItem, MapActivity.kilometers);
                    } else if (ambulanceTypesModelList.size() > 0) {
                        selectedItem = ambulanceTypesModelList.get(0);
                        getAmbulancePrices(selectedItem, MapActivity.kilometers);
                    }
                }
            } else {
                Toast.makeText(getActivity(), "Already you have ongoing trip . Please finish or cancel current trip", Toast.LENGTH_SHORT).show();
            }
            }
        });

    }

    private void getAmbulanceTypes() {
        ambulanceTypesModelList.clear();
        // The list is cleared before the request, so while the call is in flight the adapter's
        // data is empty.
        AmbusClient.getInstance().getApi().getAmbulanceTypes().enqueue(new Callback<AmbulanceTypesModel>() {
            @Override
            public void onResponse(Call<AmbulanceTypesModel> call, Response<AmbulanceTypesModel> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        ambulanceTypesModelList.addAll(response.body().getAmbulanceTypes());
                        myAdapter.notifyDataSetChanged();
                    }
                } else {
                    // An unsuccessful HTTP reply shows its message, while a network failure is
                    // only logged and the list stays empty.
                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<AmbulanceTypesModel> call, Throwable t) {
                Log.e(TAG, "Response==>" + t.getMessage());
            }
        });
    }

    /**
     * Shows a loading dialog, posts the type id and distance, and on success opens the price
     * dialog. The request body reads MapActivity.kilometers directly while the dialog gets the
     * kilometers argument; callers pass that same static value.
     */
    private void getAmbulancePrices(AmbulanceTypesModel.AmbulanceType item, long kilometers) {
        AppUtils.showLoadingDialog(getActivity(), "Please wait...");

        JsonObject params = new JsonObject();
        params.addProperty("ambulance_type_id", item.getId());
        // The distance goes as a string, so 42 km is sent as "42".
        params.addProperty("distance", String.valueOf(MapActivity.kilometers));

        Log.v("Nila", "Prices Params==>" + params);
        AmbusClient.getInstance().getApi().getAmbulancePricesNew(params).enqueue(new Callback<AmbulancePriceModel>() {
            @Override
            public void onResponse(Call<AmbulancePriceModel> call, Response<AmbulancePriceModel> response) {
                // The loading dialog is dismissed first in both callbacks so it closes on every
                // outcome.
                AppUtils.cancelLoading();
                if (response.isSuccessful()) {
                    // When the body or its facilities are null, no dialog opens and no message is
                    // shown.
                    if (response.body() != null && response.body().getFacilities() != null) {
                        Log.v("Nila", "Prices Response==>" + new Gson().toJson(response.body()));
                        facilityList.clear();
                        facilityList.addAll(response.body().getFacilities());
                        if (response.body().getPrice() != null) {
                            mapActivity.showPricesDialog(item, response.body().getPrice().getPrice(), facilityList, kilometers);
                        } else {
                            // A reply without a price object still opens the dialog, with an empty
                            // price string.
                            mapActivity.showPricesDialog(item, "", facilityList, kilometers);
                        }

                    }
                } else {
                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<AmbulancePriceModel> call, Throwable t) {
                AppUtils.cancelLoading();
                Log.e(TAG, "Response==>" + t.getMessage());
            }
        });
    }

    @Override
    public void onItemClick(AmbulanceTypesModel.AmbulanceType item) {
        // Only records the choice; pricing waits for the Next button.
        selectedItem = item;
    }

    /**
     * Sets status from the first trip's status code: 3, 4, 5, 6 or 7, or an empty trip list, give
     * "1" (Next allowed); 1, 2 or 9 give "0". Any other code, an unsuccessful reply or a failed
     * call leaves status as it was.
     */
    private void getRequestList() {
        JsonObject params = new JsonObject();
        params.addProperty("user_id", PrefUtils.getUserId(getActivity()));
        Log.e("Nila", "PARAMS==>" + params.toString());
        AmbusClient.getInstance().getApi().getTripsList(params).enqueue(new Callback<BookedResponseModel>() {
            @Override
            public void onResponse(Call<BookedResponseModel> call, Response<BookedResponseModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    Log.e("Nila", "Response==>" + String.valueOf(response.body()));
                    if (response.body().getData().size() > 0) {
                        if (response.body().getData().get(0).getStatus().equals("5")||response.body().getData().get(0).getStatus().equals("6") ||response.body().getData().get(0).getStatus().equals("7")||response.body().getData().get(0).getStatus().equals("7")) {
                            status = "1";
                        } else if (response.body().getData().get(0).getStatus().equals("1")) {
                            status = "0";
                        } else if (response.body().getData().get(0).getStatus().equals("2")) {
                            status = "0";
                        } else if (response.body().getData().get(0).getStatus().equals("3")) {
                            status = "1";
                        } else if (response.body().getData().get(0).getStatus().equals("4")) {
                            status = "1";
                        } else if (response.body().getData().get(0).getStatus().equals("9")) {
                            status = "0";
                        }

                    } else {
                        status = "1";
                    }
                }

            }

            @Override
            public void onFailure(Call<BookedResponseModel> call, Throwable t) {

            }
        });
    }

    /**
     * Gate read by the Next button; it holds "0" until getRequestList's reply sets it.
     */
    private String status = "0";
    @Override
    public void onResume() {
        super.onResume();

        // Re-checked on every resume, so returning from another screen picks up the current trip
        // state.
        getRequestList();
    }
}
