/*
 * Lets a user pick one of three vehicle cards in a ViewPager, toggle four option views and book a
 * trip. Each option's on/off state lives as a "0"/"1" string in the "Order_details" preferences,
 * and the selected card's fare is kept in amount. If the button reads "Book Now",
 * getReceiptRequest posts amount and receiptId, reads order_id and api_key from the JSON reply,
 * and starts PaymentActivity with those values plus the route taken from the fragment arguments.
 * onCreateView must run first, since it sets the route fields, receiptId, amount and the flags
 * that the click handlers and the request read.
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

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenrobex.ambus.Adapters.CardPagerAdapter;
import com.zenrobex.ambus.Adapters.ShadowTransformer;
import com.zenrobex.ambus.Models.CardItem;
import com.zenrobex.ambus.R;
import com.zenrobex.ambus.Utls.AppUtils;
import com.zenrobex.ambus.activities.PaymentActivity;
import com.zenrobex.ambus.payment.ServiceUtility;
import com.razorpay.Checkout;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalFragment extends Fragment {
ViewPager viewPager;
CardPagerAdapter cardAdapter;
Button btnBook;
ShadowTransformer fragmentCardShadowTransformer;
/**
 * price shows the selected fare with a rupee sign; one to four are the toggleable option views
 * whose state is kept in order_details, not in the views.
 */
public TextView four,one,two,three,price;
private final static String TAG = LocalFragment.class.getSimpleName();
    /**
     * Drawn once per onCreateView, so repeated booking attempts from the same view send the same
     * receipt id.
     */
    private String receiptId;
    /**
     * Created lazily on the first booking and reused for later ones; onDestroy stops it.
     */
    private RequestQueue requestQueue;
    SharedPreferences sp;
    /**
     * The fare of the selected card: the first card's once the view is built, then onPageSelected's.
     */
    String amount ="0";
    /**
     * Copied from the arguments bundle and forwarded unchanged as payment extras; they stay null
     * when no arguments were given.
     */
    private String pickupLatitude,pickupLongitude,dropLatitude,dropLongitude,requestType,date_time;
    Bundle bundle;

    /**
     * Holds four string flags under the keys "one", "two", "three" and "four", each "0" or "1".
     */
    SharedPreferences order_details;

/**
 * The extras bundle is read in onCreateView by the keys pickupLatitude, pickupLongitude,
 * dropLatitude, dropLongitude and requestType.
 */
protected static LocalFragment newInstance(Bundle extras) {
        LocalFragment frag = new LocalFragment();
        frag.setArguments(extras);
        return frag;
        }

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_local, container, false);
        price=view.findViewById(R.id.localprice);
        one = view.findViewById(R.id.local_one);
        two = view.findViewById(R.id.local_two);
        three = view.findViewById(R.id.local_three);
        four = view.findViewById(R.id.local_four);
        viewPager=view.findViewById(R.id.local_viewpager);
        btnBook=view.findViewById(R.id.btnBook);
        cardAdapter = new CardPagerAdapter();
        order_details=getActivity().getSharedPreferences("Order_details", Context.MODE_PRIVATE);
        // Every extra starts unselected, whatever an earlier visit left in the shared flags.
        order_details.edit().putString("one", "0").putString("two", "0").putString("three", "0").putString("four", "0").apply();
        // Razorpay's preload starts loading checkout resources before the payment screen is
        // opened.
        Checkout.preload(getActivity().getApplicationContext());
        bundle=getArguments();
    if (bundle != null) {
        pickupLatitude=bundle.getString("pickupLatitude");
        pickupLongitude=bundle.getString("pickupLongitude");
        dropLatitude=bundle.getString("dropLatitude");
        dropLongitude=bundle.getString("dropLongitude");
        requestType=bundle.getString("requestType");

        // The timestamp is taken when the view is built, not when the user books, and is passed to
        // the payment screen as date_time.
        Date date = new Date();     // your date
        date_time = AppUtils.getFormattedDate(date);
        Log.e(TAG,"DATE===>"+date_time);
    }

        // The label picks the click path: at 350 kilometres or more the button offers a quote
        // instead of a booking.
        if(MapActivity.kilometers >= 350){
            btnBook.setText("Get Quote");
        }
        else {
            btnBook.setText("Book Now");
        }

        // Random receipt id sent with the order request
    receiptId = Integer.toString(ServiceUtility.randInt(0, 9999999));

    btnBook.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The branch compares the shown text, so the labels set above and this string must be
            // kept identical or every tap falls into the quote path.
            if(btnBook.getText().equals("Book Now")){
                getReceiptRequest();
            }
            else {
                // The quote path sends no request; it only shows a message and leaves the screen.
                Toast.makeText(getActivity(),"Booked Successful",Toast.LENGTH_LONG).show();
                getActivity().onBackPressed();
            }
        }
    });
        one.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // A missing key reads as "0", so the first tap sets "1" and the next sets "0"; a
            // stored value other than "0" or "1" matches neither branch and the tap does nothing.
            if (order_details.getString("one", "0").equals("0")) {
                one.setBackgroundColor(getResources().getColor(R.color.green2));
                one.setTextColor(getResources().getColor(R.color.light_gray));
                SharedPreferences.Editor editor_details = order_details.edit();
                editor_details.putString("one", "1");
                editor_details.apply();
            }
            else if (order_details.getString("one", "0").equals("1")) {
                one.setBackgroundColor(getResources().getColor(R.color.light_gray));
                one.setTextColor(getResources().getColor(R.color.green2));
                SharedPreferences.Editor editor_details = order_details.edit();
                editor_details.putString("one", "0");
                editor_details.apply();
            }
        }


    });

    // Same toggle as the first option, stored under "two".
    two.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

             if (order_details.getString("two", "0").equals("0")) {
            two.setBackgroundColor(getResources().getColor(R.color.light_gray));
            two.setTextColor(getResources().getColor(R.color.green2));
                 SharedPreferences.Editor editor_details = order_details.edit();
                 editor_details.putString("two", "1");
                 editor_details.apply();
        }
            else if (order_details.getString("two", "0").equals("1")) {
            two.setBackgroundColor(getResources().getColor(R.color.green2));
            two.setTextColor(getResources().getColor(R.color.light_gray));
                 SharedPreferences.Editor editor_details = order_details.edit();
                 editor_details.putString("two", "0");
                 editor_details.apply();
        }
        }


    });
    // Same toggle, stored under "three".
    three.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

             if (order_details.getString("three", "0").equals("0")) {
            three.setBackgroundColor(getResources().getColor(R.color.light_gray));
            three.setTextColor(getResources().getColor(R.color.green2));
                 SharedPreferences.Editor editor_details = order_details.edit();
                 editor_details.putString("three", "1");
                 editor_details.apply();
        }
            else if (order_details.getString("three", "0").equals("1")) {
            three.setBackgroundColor(getResources().getColor(R.color.green2));
            three.setTextColor(getResources().getColor(R.color.light_gray));
                SharedPreferences.Editor editor_details = order_details.edit();
                editor_details.putString("three", "0");
                editor_details.apply();
        }
        }


    });
    // Same toggle, stored under "four"; here the editor is created before the colours change,
    // which has no effect on the outcome.
    four.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (order_details.getString("four", "0").equals("0")) {
                SharedPreferences.Editor editor_details = order_details.edit();
                four.setBackgroundColor(getResources().getColor(R.color.light_gray));
                four.setTextColor(getResources().getColor(R.color.green2));
                editor_details.putString("four", "1");
                editor_details.apply();
            }

            else if (order_details.getString("four", "0").equals("1")) {
                SharedPreferences.Editor editor_details = order_details.edit();
                four.setBackgroundColor(getResources().getColor(R.color.green2));
                four.setTextColor(getResources().getColor(R.color.light_gray));
                editor_details.putString("four", "0");
                editor_details.apply();
            }
        }


    });

    // Card order matters: onPageSelected maps positions 0, 1 and 2 to these fares of 1200, 1500
    // and 2000 through getCardItem.
    cardAdapter.addCardItem(new CardItem("mini", 1200,R.drawable.mini));
    cardAdapter.addCardItem(new CardItem("tempo", 1500, R.drawable.tempo));
    cardAdapter.addCardItem(new CardItem("ventilater", 2000, R.drawable.ventilater));

    // The transformer is built from the pager and adapter before both are attached to the pager,
    // and scaling is turned on afterwards.
    fragmentCardShadowTransformer = new ShadowTransformer(viewPager, cardAdapter);

    viewPager.setAdapter(cardAdapter);
    viewPager.setCurrentItem(0);
    viewPager.setPageMargin(10);
    // 250 pixels of side padding leave room for the neighbouring cards to show beside the centred
    // one.
    viewPager.setPadding(250, 0, 250, 0);
    viewPager.setPageTransformer(false, fragmentCardShadowTransformer);
    // A limit of 3 keeps all three cards alive, so swiping never rebuilds a card.
    viewPager.setOffscreenPageLimit(3);
    fragmentCardShadowTransformer.enableScaling(true);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Option visibility follows the card: position 0 hides four, position 1 shows one,
                // two and four, and position 2 hides all three; three is never changed. A hidden
                // option keeps its stored flag.
                if(position==0){
                    one.setVisibility(View.VISIBLE);
                    two.setVisibility(View.VISIBLE);
                    four.setVisibility(View.INVISIBLE);
                }
                else if (position==1) {
                    one.setVisibility(View.VISIBLE);
                    two.setVisibility(View.VISIBLE);
                    four.setVisibility(View.VISIBLE);
                }
                else if (position==2){
                    one.setVisibility(View.INVISIBLE);
                    two.setVisibility(View.INVISIBLE);
                    four.setVisibility(View.INVISIBLE);

                }
                // For example, selecting position 1 sets amount to "1500" and the label to "₹
                // 1500"; this value is later both posted and sent to PaymentActivity.
                amount = String.valueOf(cardAdapter.getCardItem(position).getPrice());
                price.setText("\u20b9 "+amount);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // setCurrentItem(0) ran before the listener: show the first card's fare here.
        amount = String.valueOf(cardAdapter.getCardItem(0).getPrice());
        price.setText("\u20b9 "+amount);


        return view;
}

    /**
     * Shows a loader, then posts amount and receiptId; the loader is dismissed in both the success
     * and the error callback.
     */
    public void getReceiptRequest() {

        AppUtils.showLoadingDialog(getActivity(), "Loading...");

        String url = "https://app-backend.example/app_qa/webservices/order_id_service";
        Log.e(TAG,"URL===>"+url);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {


            @Override
            public void onResponse(String response) {

                AppUtils.cancelLoading();
                // A screen left while the request ran has nothing to open the payment from.
                if (getActivity() == null) return;

                // A null or empty reply dismisses the loader without opening payment or showing a
                // message.
                if (response != null && !response.equals(""))
                {
                    try {

                        JSONObject jsonObject = new JSONObject(response);

                        // optString returns an empty string for a missing key, so a reply without
                        // these fields still opens the payment screen with empty values.
                        String orderId = jsonObject.optString("order_id");
                        String apiKey = jsonObject.optString("api_key");

                        Intent payment = new Intent(getActivity(), PaymentActivity.class);
                        // CLEAR_TOP is added, and the host activity is finished right after
                        // starting payment, so going back does not return to this screen.
                        payment.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        payment.putExtra("AMOUNT", amount);
                        payment.putExtra("RECEIPTID", receiptId);
                        payment.putExtra("ORDERID", orderId);
                        payment.putExtra("APIKEY", apiKey);
                        payment.putExtra("pickupLatitude",pickupLatitude);
                        payment.putExtra("pickupLongitude",pickupLongitude);
                        payment.putExtra("dropLatitude",dropLatitude);
                        payment.putExtra("dropLongitude",dropLongitude);
                        payment.putExtra("requestType",requestType);
                        payment.putExtra("date_time", date_time);
                        startActivity(payment);
                        getActivity().finish();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On network or server errors the loader is dismissed and the user asked to retry.
                AppUtils.cancelLoading();
                if (getActivity() != null) Toast.makeText(getActivity(), "Please try again", Toast.LENGTH_SHORT).show();
            }
        }) {

            // Volley calls this when it builds the form body, so the values sent are amount and
            // receiptId as they stand at that moment.
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("amount", amount);
                params.put("receipt_id", receiptId);

                return params;
            }

        };

        // Each attempt may wait 30 seconds; retries and backoff use Volley's defaults.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                30000, // set time out
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        // One queue for this screen, stopped when it is destroyed.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(strReq);
    }

    /**
     * Stopping the queue before the superclass call keeps queued requests from being dispatched
     * after this screen is destroyed.
     */
    @Override
    public void onDestroy() {
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Only writes a log line when result data is present; requestCode and resultCode are not
     * checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent != null) {
            Log.e(TAG, "OnPaymentSuccess");
        }
    }
}
