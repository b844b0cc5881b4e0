/*
 * Prices two vehicle cards from the trip distance in MapActivity.kilometers, lets the user swipe
 * between them, and books the fare of the visible card through a payment order request. init wires
 * the views, resets four option flags in the "Order_details" preferences and prices the cards
 * once; toggling option "one" reprices every card with a 200 surcharge, while options two to four
 * only flip their flag and colours. showFare, called after every repricing and on every page
 * change, keeps the amount field equal to the visible card's price. The Book button posts amount
 * and receiptId; on a reply the response listener opens PaymentActivity with the order data and
 * the trip details taken from the fragment arguments, then finishes the host activity.
 */
package com.zenrobex.ambus.update;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenrobex.ambus.Adapters.CardPagerAdapter;
import com.zenrobex.ambus.Adapters.ShadowTransformer;
import com.zenrobex.ambus.Models.AmbulanceTypesModel;
import com.zenrobex.ambus.Models.CardItem;
import com.zenrobex.ambus.R;
import com.zenrobex.ambus.Utls.AppUtils;
import com.zenrobex.ambus.activities.PaymentActivity;
import com.zenrobex.ambus.network.AmbusClient;
import com.zenrobex.ambus.payment.ServiceUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VechFragment extends Fragment implements View.OnClickListener {

    /**
     * Option views one to four and the label that shows the current fare.
     */
    public TextView one,two,three,four,price;
    ViewPager viewPager;
    SharedPreferences sp,order_details;
    CardPagerAdapter cardAdapter;
    ShadowTransformer fragmentCardShadowTransformer;
    int oxygen=0;
    /**
     * Random receipt number from ServiceUtility.randInt(0, 9999999), drawn again each time init
     * runs; it is posted with the order request and passed on to the payment screen.
     */
    private String receiptId;
    private RequestQueue requestQueue;
    private static final String TAG = VechFragment.class.getSimpleName();
    /**
     * Fare of the visible card as text; stays "0" until showFare first runs, and keeps its old
     * value when a repricing produces no cards.
     */
    String amount = "0";
    Bundle bundle;
    List<AmbulanceTypesModel> ambulanceTypesModelList = new ArrayList<>();
    /**
     * Trip details copied from the arguments in init; each is null when there are no arguments or
     * its key is missing, and each is forwarded unchanged to PaymentActivity.
     */
    private String pickupLatitude, pickupLongitude, dropLatitude, dropLongitude, requestType, date_time;


    /**
     * Stores the bundle as the fragment's arguments; init later reads the keys pickupLatitude,
     * pickupLongitude, dropLatitude, dropLongitude, requestType and date_time from it.
     */
    protected static VechFragment newInstance(Bundle bundle) {
        VechFragment myFragment = new VechFragment();
        myFragment.setArguments(bundle);
        return myFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_vech, container, false);

        init(rootView);

        return rootView;

    }

    private void init(View rootView) {

        price = rootView.findViewById(R.id.vechprice);
        one = rootView.findViewById(R.id.one);
        two = rootView.findViewById(R.id.two);
        three = rootView.findViewById(R.id.three);
        four = rootView.findViewById(R.id.four);
        Button btnBook = rootView.findViewById(R.id.btnBook);

        // These preferences hold the "0"/"1" flags for the option views under the keys "one" to
        // "four".
        order_details = this.getActivity().getSharedPreferences("Order_details", Context.MODE_PRIVATE);
        // Every extra starts unselected, whatever an earlier visit left in the shared flags.
        order_details.edit().putString("one", "0").putString("two", "0").putString("three", "0").putString("four", "0").apply();

        viewPager = rootView.findViewById(R.id.time_viewpager);
        cardAdapter = new CardPagerAdapter();
        // Swiping to another card updates amount and the fare label to that card's price.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showFare(position);
            }
        });

        // A new receipt id each time the view is created, so returning to this screen posts a
        // different number.
        receiptId = Integer.toString(ServiceUtility.randInt(0, 9999999));

        getAmbulanceTypes();

        // Reading the arguments here, before any listener can fire, means the trip fields are set
        // before a booking reply can use them.
        bundle = getArguments();
        if(bundle != null) {
            pickupLatitude = bundle.getString("pickupLatitude");
            pickupLongitude = bundle.getString("pickupLongitude");
            dropLatitude = bundle.getString("dropLatitude");
            dropLongitude = bundle.getString("dropLongitude");
            requestType = bundle.getString("requestType");
            date_time = bundle.getString("date_time");
        }

        // Flag "0" reprices every card with 200 added and marks the option selected; flag "1"
        // reprices with nothing added. For example, at 4 km, selecting it gives mini 800 and tempo
        // 1000, and deselecting it restores 600 and 800.
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (order_details.getString("one","0").equals("0")) {
                    getPriceData(200);

                    one.setBackgroundColor(getResources().getColor(R.color.green2));
                    one.setTextColor(getResources().getColor(R.color.light_gray));
                    SharedPreferences.Editor editor = order_details.edit();
                    editor.putString("one", "1");
                    editor.apply();
                } else if (order_details.getString("one","0").equals("1")){
                    getPriceData(0);

                    one.setBackgroundColor(getResources().getColor(R.color.light_gray));
                    one.setTextColor(getResources().getColor(R.color.green2));
                    SharedPreferences.Editor editor = order_details.edit();
                    editor.putString("one", "0");
                    editor.apply();
                }
            }
        });
        // Options two to four only record their "0"/"1" flag and swap colours; they do not change
        // the price. Their selected state uses a light_gray background, the reverse of option one.
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (order_details.getString("two","0").equals("0")) {
                    two.setBackgroundColor(getResources().getColor(R.color.light_gray));
                    two.setTextColor(getResources().getColor(R.color.green2));
                    SharedPreferences.Editor editor = order_details.edit();
                    editor.putString("two", "1");
                    editor.apply();
                } else if (order_details.getString("two","0").equals("1")){
                    two.setBackgroundColor(getResources().getColor(R.color.green2));
                    two.setTextColor(getResources().getColor(R.color.light_gray));
                    SharedPreferences.Editor editor = order_details.edit();
                    editor.putString("two", "0");
                    editor.apply();
                }
            }
        });
        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (order_details.getString("three","0").equals("0")) {
                    three.setBackgroundColor(getResources().getColor(R.color.light_gray));
                    three.setTextColor(getResources().getColor(R.color.green2));
                    SharedPreferences.Editor editor = order_details.edit();
                    editor.putString("three", "1");
                    editor.apply();
                } else if (order_details.getString("three","0").equals("1")){
                    three.setBackgroundColor(getResources().getColor(R.color.green2));
                    three.setTextColor(getResources().getColor(R.color.light_gray));
                    SharedPreferences.Editor editor = order_details.edit();
                    editor.putString("three", "0");
                    editor.apply();
                }
            }
        });
        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (order_details.getString("four","0").equals("0")) {
                    four.setBackgroundColor(getResources().getColor(R.color.light_gray));
                    four.setTextColor(getResources().getColor(R.color.green2));
                    SharedPreferences.Editor editor = order_details.edit();
                    editor.putString("four", "1");
                    editor.apply();
                } else if (order_details.getString("four","0").equals("1")){
                    four.setBackgroundColor(getResources().getColor(R.color.green2));
                    four.setTextColor(getResources().getColor(R.color.light_gray));
                    SharedPreferences.Editor editor = order_details.edit();
                    editor.putString("four", "0");
                    editor.apply();
                }
            }
        });
        // Book clicks are handled by this fragment's onClick.
        btnBook.setOnClickListener(this);
        // Initial pricing with no surcharge; viewPager and cardAdapter must already be set up, and
        // when the distance is in range this also sets amount through showFare.
        getPriceData(0);
    }

    /**
     * Asynchronous Retrofit call: an unsuccessful HTTP reply shows its status message in a toast,
     * and a network failure is only logged.
     */
    private void getAmbulanceTypes() {
        ambulanceTypesModelList.clear();

        Call<AmbulanceTypesModel> call = AmbusClient.getInstance().getApi()
                .getAmbulanceTypes();

        call.enqueue(new Callback<AmbulanceTypesModel>() {
            @Override
            public void onResponse(Call<AmbulanceTypesModel> call, Response<AmbulanceTypesModel> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        response.body().toString();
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

    /**
     * Adds grandtotal to each card's base fare. Base fares are mini 600 and tempo 800 for (0, 5]
     * km, 800 and 1800 for (5, 10] km, and 1000 and 1200 for (10, 15] km. Any other distance,
     * including 0, gives no cards and a toast. Example: 7 km with grandtotal 200 gives mini 1000
     * and tempo 2000.
     */
    private void getPriceData(int grandtotal) {
        // A fresh set of cards per pricing; the card that was shown stays shown.
        int shown = viewPager.getCurrentItem();
        cardAdapter = new CardPagerAdapter();
        viewPager.setAdapter(cardAdapter);
        if(MapActivity.kilometers > 0 && MapActivity.kilometers <= 5) {
            cardAdapter.addCardItem(new CardItem("mini", grandtotal + 600, R.drawable.mini));
            cardAdapter.addCardItem(new CardItem("tempo", grandtotal + 800, R.drawable.tempo));
            // The cards are added after the adapter is attached, so the pager has to be told that
            // its data changed.
            cardAdapter.notifyDataSetChanged();
        } else if(MapActivity.kilometers > 5 && MapActivity.kilometers <= 10) {
            cardAdapter.addCardItem(new CardItem("mini", grandtotal + 800, R.drawable.mini));
            cardAdapter.addCardItem(new CardItem("tempo", grandtotal + 1800, R.drawable.tempo));
            cardAdapter.notifyDataSetChanged();
        } else if(MapActivity.kilometers > 10 && MapActivity.kilometers <= 15) {
            cardAdapter.addCardItem(new CardItem("mini", grandtotal + 1000, R.drawable.mini));
            cardAdapter.addCardItem(new CardItem("tempo", grandtotal + 1200, R.drawable.tempo));
            cardAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(getActivity(), "Emergency service is available only within 15 Km", Toast.LENGTH_LONG).show();
        }
        // With no cards there is nothing to show, and calling showFare would ask for a card that
        // does not exist.
        if (cardAdapter.getCount() > 0) {
            viewPager.setCurrentItem(shown);
            showFare(shown);
        }
    }

    /** The fare of the card at position is the amount booked. */
    private void showFare(int position) {
        // Example: a card priced 800 sets amount to "800", and the label shows the Indian rupee
        // sign followed by 800.
        amount = String.valueOf(cardAdapter.getCardItem(position).getPrice());
        price.setText("\u20b9 " + amount);
    }

    @Override
    public void onClick(View v) {
        // Only the Book button is handled; clicks from any other view id do nothing.
        switch (v.getId()){
            case R.id.btnBook:
                // Beyond 15 km no request is sent, matching the range that getPriceData prices.
                if(MapActivity.kilometers > 15) {
                    Toast.makeText(getActivity(), "Emergency service is available only within 15 Km", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        getReceiptRequest();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Shows a loading dialog that the success listener or the error listener closes when the reply
     * arrives.
     */
    public void getReceiptRequest() {

        AppUtils.showLoadingDialog(getActivity(), "Loading...");

        String url = "https://booking.example/app_qa/webservices/order_id_service";
        Log.e(TAG, "URL===>" + url);
        // Volley calls getParams when the request is sent, so amount and receiptId are read at that
        // moment and go out as POST form fields.
        StringRequest strRequest = new StringRequest(Request.Method.POST, url, orderIdListener, orderIdErrorListener) {
            //Pass Your Parameters here
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("amount", amount);
                map.put("receipt_id", receiptId);
                return map;
            }
        };

        // 30 second timeout with the default retry count; a backoff multiplier of 1.0 keeps the
        // timeout the same on each retry.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        // One queue for this screen, stopped when it is destroyed.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(strRequest);

    }

    @Override
    public void onDestroy() {
        // Stops the queue's dispatchers before the fragment is torn down.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

    /**
     * On a network or HTTP error the loader is closed and the user asked to retry.
     */
    private com.android.volley.Response.ErrorListener orderIdErrorListener = new com.android.volley.Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            AppUtils.cancelLoading();
            // getActivity() is null once the fragment is detached, and a toast needs a context.
            if (getActivity() != null) Toast.makeText(getActivity(), "Please try again", Toast.LENGTH_SHORT).show();
        }

    };
    /**
     * Success path: closes the loader and, for a non-empty reply, reads order_id and api_key with
     * optString, which yields an empty string for a missing key. It then starts the payment
     * screen. Malformed JSON shows a retry toast instead, and an empty reply only closes the
     * loader.
     */
    private com.android.volley.Response.Listener<String> orderIdListener = new com.android.volley.Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            AppUtils.cancelLoading();
            // A screen left while the request ran has nothing to open the payment from.
            if (getActivity() == null) return;
            Log.e(TAG, response);
            if (response != null && !response.equals("")) {
                try {
                    Log.e(TAG, response.toString());
                    JSONObject jsonObject = new JSONObject(response);
                    String orderId = jsonObject.optString("order_id");
                    String apiKey = jsonObject.optString("api_key");

                    Intent intent = new Intent(getActivity(), PaymentActivity.class);
                    // If PaymentActivity is already in the task, the activities above it are
                    // cleared and that instance receives this intent.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // amount and receiptId are read from the fields at this moment, together with
                    // the trip details taken from the arguments.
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
                    // Finishing the host activity removes this screen from the back stack once the
                    // payment screen opens.
                    getActivity().finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Please try again", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
}
