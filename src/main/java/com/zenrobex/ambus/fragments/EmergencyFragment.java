/*
 * Lets a user pick an ambulance type, see its price with optional extra facilities and a payment
 * mode, and send an emergency booking. init reads the trip coordinates, request type and date from
 * the fragment arguments and loads the types into a horizontal list. Next fetches the price for
 * the chosen type, and the price dialog adds or removes facility prices from a running total
 * before Book posts the booking. The fields totalPrice, amount, facilityList and
 * selectedPaymentMode are shared by the dialog, its row adapter and the booking call, so the
 * dialog must have run before booking reads them. A successful booking starts a foreground
 * service, stores the trip id and opens the summary screen, while getReceiptRequest fetches an
 * order id and opens the payment screen instead.
 */
package com.zenrobex.ambus.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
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
import com.google.gson.JsonObject;
import com.zenrobex.ambus.Adapters.AmbulanceTypesAdapter;
import com.zenrobex.ambus.Models.AmbulancePriceModel;
import com.zenrobex.ambus.Models.AmbulanceTypesModel;
import com.zenrobex.ambus.Models.BookResponseModel;
import com.zenrobex.ambus.R;
import com.zenrobex.ambus.Utls.AppUtils;
import com.zenrobex.ambus.Utls.PrefUtils;
import com.zenrobex.ambus.activities.BookedSummaryActivity;
import com.zenrobex.ambus.activities.PaymentActivity;
import com.zenrobex.ambus.network.AmbusClient;
import com.zenrobex.ambus.payment.ServiceUtility;
import com.zenrobex.ambus.service.ForegroundService;
import com.zenrobex.ambus.update.MapActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Built through newInstance with the trip arguments; taps on the ambulance type list come back
 * through onItemClick.
 */
public class EmergencyFragment extends Fragment implements AmbulanceTypesAdapter.OnItemClickListener {

    private static final String TAG = EmergencyFragment.class.getSimpleName();
    RecyclerView rvAmbulanceTypes;
    Button btnNext;
    AmbulanceTypesAdapter myAdapter;
    /**
     * The type tapped most recently. It stays null until a tap, or until Next falls back to the
     * first loaded type.
     */
    AmbulanceTypesModel.AmbulanceType selectedItem;

    /**
     * Filled only by getAmbulanceTypes and handed to myAdapter, so it is changed in place and
     * never replaced.
     */
    private List<AmbulanceTypesModel.AmbulanceType> ambulanceTypesModelList = new ArrayList<>();
    /**
     * Facilities from the latest price reply. The dialog adapter, the checkbox listeners and the
     * Book button all read this same list and the selected flags on its items.
     */
    private List<AmbulancePriceModel.Facility> facilityList = new ArrayList<>();

    /**
     * Running total in whole rupees: the base price parsed in showPricesDialog plus each ticked
     * facility price. Example: a base of "1500" with a "200" facility ticked gives 1700, and
     * unticking it gives 1500 again.
     */
    int totalPrice = 0;
    /**
     * Index 0 is a hint that the spinner disables, so only CASH or ONLINE can become the payment
     * mode.
     */
    String[] paymentMode = {"SELECT PAYMENT MODE", "CASH", "ONLINE"};
    /**
     * Sent as payment_type when the user makes no choice in the spinner.
     */
    String selectedPaymentMode = "CASH";

    Bundle bundle;
    /**
     * String copy of totalPrice, rewritten at every change so the intents and the receipt request
     * carry the same figure.
     */
    String amount = "0";

    /**
     * Created on first use in getReceiptRequest and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    /**
     * Random number from ServiceUtility.randInt turned into a string. init sets it only when
     * arguments exist; it is sent as receipt_id and passed on to the next screen.
     */
    private String receiptId;

    /**
     * Coordinates arrive as strings. Only bookRequestApi parses them to double, for the address
     * lookup; everywhere else they are forwarded unchanged.
     */
    private String pickupLatitude;

    private String pickupLongitude;

    private String dropLatitude;

    private String dropLongitude;
    /**
     * Both come from the arguments and are forwarded to the next screen as they are; the booking
     * body always sends request_type Emergency, whatever this holds.
     */
    private String requestType;
    private String date_time;

    /**
     * init reads the keys pickupLatitude, pickupLongitude, dropLatitude, dropLongitude,
     * requestType and date_time from these arguments, all as strings.
     */
    public static EmergencyFragment newInstance(Bundle bundle) {
        EmergencyFragment fragment = new EmergencyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emergency, container, false);
        // init runs every time the view is created, so each new view reloads the ambulance types
        // and draws a fresh receipt id.
        init(view);
        return view;
    }

    /**
     * Finds the views, copies the trip arguments into fields and starts loading types. The list is
     * empty at first and fills when getAmbulanceTypes returns.
     */
    private void init(View view) {
        rvAmbulanceTypes = view.findViewById(R.id.rvAmbulanceTypes);
        btnNext = view.findViewById(R.id.btnNext);

        bundle = getArguments();
        if (bundle != null) {
            pickupLatitude = bundle.getString("pickupLatitude");
            pickupLongitude = bundle.getString("pickupLongitude");

            dropLatitude = bundle.getString("dropLatitude");
            dropLongitude = bundle.getString("dropLongitude");

            requestType = bundle.getString("requestType");
            date_time = bundle.getString("date_time");

            receiptId = Integer.toString(ServiceUtility.randInt(0, 9999999));
        }

        rvAmbulanceTypes.setHasFixedSize(true);
        rvAmbulanceTypes.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvAmbulanceTypes.setItemAnimator(new DefaultItemAnimator());
        // The adapter holds the same list object that getAmbulanceTypes fills, and reports taps
        // back to this fragment.
        myAdapter = new AmbulanceTypesAdapter(getActivity(), ambulanceTypesModelList, this);
        rvAmbulanceTypes.setAdapter(myAdapter);
        getAmbulanceTypes();

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no tap, Next uses the first loaded type and remembers it. While the list is
                // still empty, the click does nothing.
                if (selectedItem != null) {
                    getAmbulancePrices(selectedItem);
                } else if (ambulanceTypesModelList.size() > 0) {
                    selectedItem = ambulanceTypesModelList.get(0);
                    getAmbulancePrices(selectedItem);
                }
            }
        });
    }

    /**
     * Asks the server for the price of one type over the trip distance. On success it refills
     * facilityList before opening the dialog, because the dialog reads that list.
     */
    private void getAmbulancePrices(final AmbulanceTypesModel.AmbulanceType ambulanceType) {
        AppUtils.showLoadingDialog(getActivity(), "Please wait...");

        JsonObject params = new JsonObject();
        params.addProperty("ambulance_type_id", ambulanceType.getId());
        // The distance is the static kilometers value held by MapActivity, sent as text.
        params.addProperty("distance", String.valueOf(MapActivity.kilometers));

        AmbusClient.getInstance().getApi().getAmbulancePricesNew(params).enqueue(new Callback<AmbulancePriceModel>() {
            @Override
            public void onResponse(Call<AmbulancePriceModel> call, Response<AmbulancePriceModel> response) {
                // The loading dialog is dismissed on every outcome. A failed call is only logged,
                // so the user sees no message.
                AppUtils.cancelLoading();
                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        Log.e(TAG, "Response==>" + response.body());
                        // Clearing first keeps facilities from an earlier type or earlier request
                        // out of this dialog.
                        facilityList.clear();
                        facilityList.addAll(response.body().getFacilities());

                        // The price arrives as a string and the dialog parses it to int.
                        showPricesDialog(ambulanceType, response.body().getPrice().getPrice());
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

    /**
     * Shows the base price, the facility checkboxes and the payment spinner. Book collects the ids
     * of the selected facilities and books with the current totalPrice.
     */
    private void showPricesDialog(final AmbulanceTypesModel.AmbulanceType ambulanceType, String price) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_prices);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final ArrayList<String> selectedList = new ArrayList<>();

        // Each opening restarts the total at the base price. The price must be a whole number,
        // since Integer.parseInt throws on anything else.
        totalPrice = Integer.parseInt(price);
        amount = String.valueOf(totalPrice);

        RecyclerView rvFacilities = dialog.findViewById(R.id.rvFacilities);
        Spinner spinnerPayment = dialog.findViewById(R.id.spinnerPayment);
        rvFacilities.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The spinner listener writes selectedPaymentMode directly, so booking needs no read from
        // the spinner.
        setSpinnerData(spinnerPayment);

        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvTotalPrice = dialog.findViewById(R.id.tvTotalPrice);
        Button btnBook = dialog.findViewById(R.id.btnBook);

        tvTotalPrice.setText(getString(R.string.rupeeSymbol) + " " + totalPrice);
        tvTitle.setText(ambulanceType.getAmbulanceTypeName());

        btnBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ids come from the selected flags on facilityList, not from the views, so rows
                // scrolled off screen still count. Example: ticking facilities with ids 3 and 7
                // gives [3, 7], which the booking sends as "3,7".
                selectedList.clear();
                for (AmbulancePriceModel.Facility facility : facilityList) {
                    if (facility.getSelected())
                        selectedList.add(facility.getFacilityId());
                }
                // The dialog closes before the call; the loading dialog from bookRequestApi covers
                // the wait.
                dialog.dismiss();

                bookRequestApi(ambulanceType.getId(), selectedList);
            }
        });

        // Declared inside the method so its rows can update tvTotalPrice from this dialog and
        // totalPrice in the fragment.
        class FacilitiesAdapter extends RecyclerView.Adapter<FacilitiesAdapter.MyViewHolder> {

            @Override
            public FacilitiesAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_facilities, viewGroup, false);
                MyViewHolder vh = new MyViewHolder(v);
                return vh;
            }

            // Replace the contents of a view (invoked by the layout manager)
            @Override
            public void onBindViewHolder(MyViewHolder holder, int position) {
                final AmbulancePriceModel.Facility facility = facilityList.get(position);
                if (facility != null) {
                    holder.updateUI(facility, position);
                }
            }

            @Override
            public int getItemCount() {
                return facilityList.size();
            }

            class MyViewHolder extends RecyclerView.ViewHolder {
                CheckBox checkbox;
                TextView tvPrice;

                public MyViewHolder(View v) {
                    super(v);
                    checkbox = v.findViewById(R.id.checkbox);
                    tvPrice = v.findViewById(R.id.tvPrice);
                }

                /**
                 * Writes the name and price, then restores the stored selection before the new
                 * listener is attached.
                 */
                public void updateUI(final AmbulancePriceModel.Facility facility, final int pos) {
                    checkbox.setText(facility.getFacilityName());
                    tvPrice.setText(getString(R.string.rupeeSymbol) + " " + facility.getPrice());
                    // A recycled row shows this facility's own tick, without counting it again.
                    checkbox.setOnCheckedChangeListener(null);
                    checkbox.setChecked(facility.getSelected());
                    checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Each tick or untick moves the total by this facility's price and
                            // records the state on the model, which Book reads later. The facility
                            // price must parse as an int. Example: a total of 1500 plus a tick on
                            // "300" gives 1800, shown at once in tvTotalPrice.
                            if (isChecked) {
                                int currentPrice = Integer.parseInt(facility.getPrice());
                                totalPrice = totalPrice + currentPrice;
                                amount = String.valueOf(totalPrice);
                                facility.isSelected(true);
                                tvTotalPrice.setText(getString(R.string.rupeeSymbol) + " " + totalPrice);
                            } else {
                                int currentPrice = Integer.parseInt(facility.getPrice());
                                totalPrice = totalPrice - currentPrice;
                                amount = String.valueOf(totalPrice);
                                facility.isSelected(false);
                                tvTotalPrice.setText(getString(R.string.rupeeSymbol) + " " + totalPrice);
                            }
                        }
                    });
                }
            }
        }

        FacilitiesAdapter facilitiesAdapter = new FacilitiesAdapter();

        rvFacilities.setAdapter(facilitiesAdapter);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Builds the payment spinner with a hint row. isEnabled returning false keeps the hint from
     * being picked in the dropdown, and the gray colour marks it.
     */
    private void setSpinnerData(Spinner spinner) {
        List<String> list = new ArrayList<String>(Arrays.asList(paymentMode));
        final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, list) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        spinner.setAdapter(spinnerArrayAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedItemText = (String) parent.getItemAtPosition(position);
                // Position 0 is the hint and is selected first, so the first selection callback
                // leaves the default CASH in place.
                if (position > 0) {
                    selectedPaymentMode = selectedItemText;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Clears the list, then fetches the type list. On success it appends the types and refreshes
     * the adapter; a failure is only logged.
     */
    private void getAmbulanceTypes() {
        // Clearing before the request keeps a repeated call from doubling the entries.
        ambulanceTypesModelList.clear();
        AmbusClient.getInstance().getApi().getAmbulanceTypes().enqueue(new Callback<AmbulanceTypesModel>() {
            @Override
            public void onResponse(Call<AmbulanceTypesModel> call, Response<AmbulanceTypesModel> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        ambulanceTypesModelList.addAll(response.body().getAmbulanceTypes());
                        myAdapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<AmbulanceTypesModel> call, Throwable t) {
                Log.e(TAG, "Response==>" + t.getMessage());
            }
        });
    }


    @Override
    public void onItemClick(AmbulanceTypesModel.AmbulanceType ambulanceType) {
        // Only records the choice; the price request waits for Next.
        selectedItem = ambulanceType;
    }

    /**
     * Posts amount and receipt_id as form fields and reads order_id and api_key from the JSON
     * reply. It then opens the payment screen with those values and the trip data, and finishes
     * the host activity.
     */
    public void getReceiptRequest() {

        AppUtils.showLoadingDialog(getActivity(), "Loading...");

        String url = "https://booking.example/app_qa/webservices/order_id_service";
        Log.e(TAG, "URL===>" + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AppUtils.cancelLoading();
                // A screen left while the request ran has nothing to open the payment from.
                if (getActivity() == null) return;
                Log.e(TAG, response);
                // A null or empty body only dismisses the loading dialog.
                if (response != null && !response.equals("")) {
                    try {
                        Log.e(TAG, response.toString());
                        JSONObject jsonObject = new JSONObject(response);
                        // optString does not throw for a missing key, so a reply without these
                        // fields still opens the payment screen.
                        String orderId = jsonObject.optString("order_id");
                        String apiKey = jsonObject.optString("api_key");

                        Intent intent = new Intent(getActivity(), PaymentActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("AMOUNT", amount);
                        intent.putExtra("RECEIPTID", receiptId);
                        intent.putExtra("ORDERID", orderId);
                        intent.putExtra("APIKEY", apiKey);
                        intent.putExtra("pickupLatitude", pickupLatitude);
                        intent.putExtra("pickupLongitude", pickupLongitude);

                        intent.putExtra("dropLatitude", dropLatitude);
                        intent.putExtra("dropLongitude", dropLongitude);
                        intent.putExtra("requestType", requestType);
                        intent.putExtra("date_time", date_time);
                        startActivity(intent);
                        getActivity().finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.cancelLoading();
                if (getActivity() != null) Toast.makeText(getActivity(), "Please try again", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("amount", amount);
                params.put("receipt_id", receiptId);
                return params;
            }
        };
        // Waits up to 30 seconds per attempt and uses Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // One queue for this screen, stopped when it is destroyed.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);

    }

    /**
     * Builds the booking body from the coordinates, the first geocoded address line for each
     * point, the facility ids, the trip distance, totalPrice and the payment mode.
     */
    private void bookRequestApi(String ambulanceId, ArrayList<String> facilities) {
        AppUtils.showLoadingDialog(getActivity(), "Please Wait...");

        // The coordinates must be numeric strings, because Double.parseDouble throws otherwise.
        String pickupAddress = AppUtils.getAddressFromLatLng(getActivity(), Double.parseDouble(pickupLatitude), Double.parseDouble(pickupLongitude)).getAddressLine(0);
        String dropAddress = AppUtils.getAddressFromLatLng(getActivity(), Double.parseDouble(dropLatitude), Double.parseDouble(dropLongitude)).getAddressLine(0);

        JsonObject params = new JsonObject();
        params.addProperty("ambulance_type_id", ambulanceId);
        // Joins the ids with commas; an empty selection gives an empty string.
        params.addProperty("facilities", TextUtils.join(",", facilities));

        params.addProperty("user_id", PrefUtils.getUserId(getActivity()));
        params.addProperty("from_latitude", pickupLatitude);
        params.addProperty("from_longitude", pickupLongitude);
        params.addProperty("pickup_location", pickupAddress);

        params.addProperty("to_latitude", dropLatitude);
        params.addProperty("to_longitude", dropLongitude);
        params.addProperty("dropping_location", dropAddress);

        params.addProperty("distance", MapActivity.kilometers);
        // Sent as a number, while the intents carry the same total as the amount string.
        params.addProperty("amount", totalPrice);
        params.addProperty("payment_type", selectedPaymentMode);
        params.addProperty("request_type", "Emergency");
        params.addProperty("status", "1");

        Log.e(TAG, "PARAMS==>" + params);
        AmbusClient.getInstance().getApi().sendBookRequest(params).enqueue(new Callback<BookResponseModel>() {
            @Override
            public void onResponse(Call<BookResponseModel> call, Response<BookResponseModel> response) {
                AppUtils.cancelLoading();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        String gsonString = response.toString();
                        Log.e(TAG, "Response==>" + gsonString);

                        String msg = response.body().getMsg();
                        String requestId = response.body().getRequestId();

                        // A reply without a request id is treated as refused and only shows the
                        // server message. The user can press Next again to open a new dialog.
                        if (TextUtils.isEmpty(requestId)) {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                        } else {
                            // Starts the service, saves the trip id for later screens, then closes
                            // this activity and opens the summary with the same trip extras.
                            backgroundService();
                            PrefUtils.setTripId(getActivity(), requestId);
                            Intent intent = new Intent(getActivity(), BookedSummaryActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("AMOUNT", amount);
                            intent.putExtra("RECEIPTID", receiptId);
                            intent.putExtra("pickupLatitude", pickupLatitude);
                            intent.putExtra("pickupLongitude", pickupLongitude);
                            intent.putExtra("dropLatitude", dropLatitude);
                            intent.putExtra("dropLongitude", dropLongitude);
                            intent.putExtra("requestType", requestType);
                            intent.putExtra("date_time", date_time);
                            getActivity().finish();
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<BookResponseModel> call, Throwable t) {
                AppUtils.cancelLoading();
                Log.e(TAG, "Response==>" + t.getMessage());
            }
        });
    }

    /**
     * ContextCompat starts a plain service on Android versions before foreground services; on
     * newer versions the service must call startForeground soon after starting.
     */
    private void backgroundService() {
        Intent serviceIntent = new Intent(getActivity(), ForegroundService.class);
        ContextCompat.startForegroundService(getActivity(), serviceIntent);
    }

    @Override
    public void onDestroy() {
        // Dismisses any loading dialog still on screen and stops the queue, so requests still
        // waiting in it are not dispatched any further.
        AppUtils.cancelLoading();
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }
}
