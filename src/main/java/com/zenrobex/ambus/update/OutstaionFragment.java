/*
 * Sets up a booking screen that reads trip details saved in the "Order_details" preferences and
 * lets the user toggle four extras, swipe between three vehicle cards and send the request. Each
 * extra's on/off state lives only in that preferences file as "0" or "1" under the keys "one" to
 * "four". Each tap handler reads the stored flag, flips it and recolours the view. The get-quote
 * handler snapshots the flags and checks connectivity and the stored trip fields. It then builds a
 * JSON payload for confirmRequest, which sends it and turns the numeric "success" code into a
 * dialog or a snackbar.
 */
package com.zenrobex.ambus.update;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.zenrobex.ambus.Adapters.CardPagerAdapter;
import com.zenrobex.ambus.Adapters.ShadowTransformer;
import com.zenrobex.ambus.Models.CardItem;
import com.zenrobex.ambus.R;
import com.zenrobex.ambus.Utls.ConnectionDetector;
import com.zenrobex.ambus.Utls.Constants;
import com.zenrobex.ambus.activities.RequestsActivity;
import com.zenrobex.ambus.data_base.DataBase_Helper;
import com.zenrobex.ambus.task.CustomAsync;
import com.zenrobex.ambus.task.OnAsyncCompleteRequest;

import org.json.JSONObject;

public class OutstaionFragment extends Fragment {
    LinearLayout popup;
    Button getquote;
    public TextView two;
    public TextView one;
    public TextView three;
    public TextView four;
    public TextView price;
    ViewPager viewPager;
    CardPagerAdapter cardAdapter;
    ShadowTransformer fragmentCardShadowTransformer;

    /**
     * Shared preferences holding the trip fields read here, the four extra flags, and the booking
     * details written after a successful request.
     */
    SharedPreferences order_details;
    public static final String Order_details="Order_details";
    /**
     * Snapshot of the four stored flags, refreshed on each get-quote tap just before the payload
     * is built.
     */
    String selectone = "0";
    String selecttwo = "0";
    String selectthree = "0";
    String selectfour = "0";
    SharedPreferences sp;
    GestureDetector gestureDetector;
    /**
     * Trip fields read once in onCreateView, with "0" as the default for any missing key. The
     * get-quote check tests picklat, droplong and date_time_picker, so it sees the values from
     * view creation rather than later changes.
     */
    String picklat,picklong,droplat,droplong,date_time_picker,dist,pickup_location,drop_location;
    /**
     * Distance read once at view creation and used only by the page listener. The stored value
     * must be an integer string for the parse to succeed.
     */
    int distance;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_outstaion, container, false);

        // Reset all four flags before any handler runs, so the first tap on each extra always
        // takes the "0" branch and selects it.
        order_details = getActivity().getSharedPreferences(Order_details, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= order_details.edit();
        // Every extra starts unselected, whatever another screen left in the shared flags.
        editor.putString("one", "0").putString("two", "0").putString("three", "0").putString("four", "0").apply();


        price = view.findViewById(R.id.outprice);
        one = view.findViewById(R.id.out_one);
        two = view.findViewById(R.id.out_two);
        three = view.findViewById(R.id.out_three);
        four = view.findViewById(R.id.out_four);
        popup = view.findViewById(R.id.popup);
        getquote = view.findViewById(R.id.getquote);

        picklat= order_details.getString("pickupcurrentLatitude","0");
        picklong= order_details.getString("pickupcurrentLongitude","0");
        droplat= order_details.getString("dropcurrentLatitude","0");
        droplong= order_details.getString("dropcurrentLongitude","0");
        date_time_picker= order_details.getString("date_time_1","0");
        dist= order_details.getString("distance","0");
        pickup_location=order_details.getString("pickup_location","0");
        drop_location=order_details.getString("drop_location","0");



        // Parsed again on each get-quote tap, but this copy decides only what the pager shows. A
        // missing key parses the default "0" as 0.
        distance = Integer.parseInt(order_details.getString("distance","0"));

        // Tap toggle for the first extra. A stored "0" becomes "1" and the view turns light_gray
        // with green2 text; "1" swaps the colours back and stores "0". Any other stored value
        // matches neither branch, so nothing changes. apply updates the in-memory value at once,
        // so a quick second tap reads the new flag.
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (order_details.getString("one", "0").equals("0")) {
                    one.setBackgroundColor(getResources().getColor(R.color.light_gray));
                    one.setTextColor(getResources().getColor(R.color.green2));
                    SharedPreferences.Editor editor = order_details.edit();
                    editor.putString("one", "1");
                    editor.apply();

                } else if (order_details.getString("one", "0").equals("1")) {
                    one.setBackgroundColor(getResources().getColor(R.color.green2));
                    one.setTextColor(getResources().getColor(R.color.light_gray));
                    SharedPreferences.Editor editor = order_details.edit();
                    editor.putString("one", "0");
                    editor.apply();
                }


            }

        });

        // Same toggle for the second extra, stored under "two".
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (order_details.getString("two", "0").equals("0")) {
                    two.setBackgroundColor(getResources().getColor(R.color.light_gray));
                    two.setTextColor(getResources().getColor(R.color.green2));
                    SharedPreferences.Editor editor = order_details.edit();
                    editor.putString("two", "1");
                    editor.apply();

                } else if (order_details.getString("two", "0").equals("1")) {
                    two.setBackgroundColor(getResources().getColor(R.color.green2));
                    two.setTextColor(getResources().getColor(R.color.light_gray));
                    SharedPreferences.Editor editor = order_details.edit();
                    editor.putString("two", "0");
                    editor.apply();
                }

            }
        });

        // Same toggle for the third extra, stored under "three".
        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (order_details.getString("three", "0").equals("0")) {
                    three.setBackgroundColor(getResources().getColor(R.color.light_gray));
                    three.setTextColor(getResources().getColor(R.color.green2));
                    SharedPreferences.Editor editor = order_details.edit();
                    editor.putString("three", "1");
                    editor.apply();

                } else if (order_details.getString("three", "0").equals("1")) {
                    three.setBackgroundColor(getResources().getColor(R.color.green2));
                    three.setTextColor(getResources().getColor(R.color.light_gray));
                    SharedPreferences.Editor editor = order_details.edit();
                    editor.putString("three", "0");
                    editor.apply();
                }
            }
        });

        // Same toggle for the fourth extra, stored under "four".
        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (order_details.getString("four", "0").equals("0")) {
                    four.setBackgroundColor(getResources().getColor(R.color.light_gray));
                    four.setTextColor(getResources().getColor(R.color.green2));
                    SharedPreferences.Editor editor = order_details.edit();
                    editor.putString("four", "1");
                    editor.apply();

                } else if (order_details.getString("four", "0").equals("1")) {

                    four.setBackgroundColor(getResources().getColor(R.color.green2));
                    four.setTextColor(getResources().getColor(R.color.light_gray));
                    SharedPreferences.Editor editor = order_details.edit();
                    editor.putString("four", "0");
                    editor.apply();
                }
            }
        });

        viewPager =view.findViewById(R.id.out_viewpager);
        // Cards are added in order, so page index 0, 1 and 2 map to fares 1200, 1500 and 2000;
        // onPageSelected relies on this order.
        cardAdapter = new CardPagerAdapter();
        cardAdapter.addCardItem(new CardItem("mini",1200,R.drawable.mini));
        cardAdapter.addCardItem(new CardItem("tempo",1500,R.drawable.tempo));
        cardAdapter.addCardItem(new CardItem("ventilater",2000,R.drawable.ventilater));
        // The transformer is given both the pager and the adapter, and it is attached below as the
        // pager's page transformer.
        fragmentCardShadowTransformer = new ShadowTransformer(viewPager,cardAdapter);


        viewPager.setAdapter(cardAdapter);
        viewPager.setPageMargin(10);
        // Side padding of 250 leaves room for neighbouring cards to show beside the centred one.
        // An offscreen limit of 3 keeps all three pages built.
        viewPager.setPadding(250,0,250,0);
        viewPager.setPageTransformer(false,fragmentCardShadowTransformer);
        viewPager.setOffscreenPageLimit(3);
        fragmentCardShadowTransformer.enableScaling(true);

        // Fires only when the selected page changes, so the card shown when the screen opens does
        // not run this code.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Above 300000 the price text is blanked and a toast is shown instead, and extra
                // visibility is left as the last page set it.
                if(distance > 300000){
                    price.setText("  ");
                    Toast.makeText(getActivity(),"distance is greater than 300",Toast.LENGTH_SHORT).show();
                }else {

                    // Each page shows the extras its vehicle offers; three is never hidden here.
                    if(position == 0){
                        one.setVisibility(View.VISIBLE);
                        two.setVisibility(View.VISIBLE);
                        four.setVisibility(View.INVISIBLE);

                    }else if(position == 1){
                        one.setVisibility(View.VISIBLE);
                        two.setVisibility(View.VISIBLE);
                        four.setVisibility(View.VISIBLE);
                    }else if(position == 2){
                        one.setVisibility(View.INVISIBLE);
                        two.setVisibility(View.INVISIBLE);
                        four.setVisibility(View.INVISIBLE);
                    }




                    // Price of the selected card; for example, position 1 gives 1500 and shows "₹
                    // 1500".
                    String cartypeprice = String.valueOf(cardAdapter.getCardItem(position).getPrice());
                    price.setText("₹ " + cartypeprice);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        getquote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read the flags at tap time so the payload reflects every toggle made since the
                // screen opened.
                selectone = order_details.getString("one", "0"); selecttwo = order_details.getString("two", "0"); selectthree = order_details.getString("three", "0"); selectfour = order_details.getString("four", "0");
                Log.e("selec",selectone+" "+selecttwo+" "+selectthree+" "+selectfour);

                // Read at tap time and must be under 500: "450" passes, while "500" falls through
                // to the "Fields should not be empty" toast.
                int intdist = Integer.parseInt(order_details.getString("distance","0"));

                ConnectionDetector connectionDetector = new ConnectionDetector(getActivity());
                // Without a connection only a toast is shown and nothing is sent.
                if (connectionDetector.isConnectingToInternet()) {
                    // A value equal to the "0" default means the key was never stored. Only these
                    // three fields and the distance are checked before sending.
                    if (!picklat.equals("0") &&
                           !droplong.equals("0") &&
                            !date_time_picker.equals("0")
                            && intdist < 500) {
                        try {
                            // Key strings go out exactly as written, so changing any spelling
                            // changes the request body. ambulance_id and request_type are fixed
                            // values, and the selected card is not part of the payload.
                            JSONObject object = new JSONObject();
                            // User id comes from the local database helper looked up with "1".
                            object.put("user_id", new DataBase_Helper(getActivity()).getUserId("1"));
                            object.put("ambulance_id", "16");
                            object.put("pickup_latitude", order_details.getString("pickupcurrentLatitude","0"));
                            object.put("pickup_longitude", order_details.getString("pickupcurrentLongitude","0"));
                            object.put("pickup_loaction", order_details.getString("pickup_location","0"));
                            object.put("bookdate", date_time_picker);
                            object.put("droup_latitude", order_details.getString("dropcurrentLatitude","0"));
                            object.put("droup_longitude", order_details.getString("dropcurrentLongitude","0"));
                            object.put("droup_loaction", order_details.getString("drop_location","0"));
                            object.put("request_type", "2");

                            // Each extra is sent as its stored "0" or "1" string.
                            object.put("Oxygen", selectone);
                            object.put("AC", selecttwo);
                            object.put("Body_Freezer", selectthree);
                            object.put("Helper", selectfour);

                            String url = "https://api.example/app_qa/webservices/" + Constants.usersend_request_service;
                            Log.e("urllllll", object.toString());
                            confirmRequest(object, url);

                        } catch (Exception e) {

                            Log.e("Exception", e.toString());

                        }
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), "Fields should not be empty", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), "Please check your intenret connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }

    /**
     * Hands the JSON and url to CustomAsync; every outcome is handled in the asyncResponse
     * callback. A null or empty response gives a "Please try Again!" snackbar. Otherwise "success"
     * is parsed as an int and selects the result: 1 is a confirmation dialog, 2, 3 and 4 each have
     * their own message, and any other number gives the location message.
     */
    public void confirmRequest(JSONObject json , String url)
    {
        CustomAsync ct=new CustomAsync(getActivity(),json, url,new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String response) {
                Log.e("login resp",""+response);
                if(response != null && !response.equals("")){
                    try {
                        final JSONObject jo=new JSONObject(response);
                        Log.e("rest", String.valueOf(jo));
                        // A missing "success" key or a non-numeric value throws and ends up in the
                        // catch below, so no message is shown.
                        int status= Integer.parseInt(jo.getString("success"));
                        if (status==1) {
                            // Not cancelable, so the only way out is the ok view.
                            final Dialog dialog = new Dialog(getActivity());
                            dialog.setCancelable(false);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.request_received_popup);

                            TextView ok = dialog.findViewById(R.id.ok);
                            final TextView id = dialog.findViewById(R.id.id);
                            // Shown as "ID : " followed by the server id; this same text is later
                            // passed to the next screen.
                            id.setText("ID : "+jo.getString("id"));

                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Dismiss first, then persist the booking under capitalised
                                    // keys that are separate from the lowercase trip keys read at
                                    // view creation.
                                    dialog.dismiss();
                                    try{
                                        SharedPreferences.Editor editor= order_details.edit();
                                        editor.putString("Pickup_location",pickup_location);
                                        editor.putString("Drop_location",drop_location);
                                        editor.putString("Booking_id",jo.getString("id"));
                                        editor.putString("Booking_Date",date_time_picker);
                                        // commit writes synchronously, so the values are stored
                                        // before the next activity starts.
                                        editor.commit();
                                        Log.e("data",order_details.getString("Booking_id","00"));
                                    }catch (Exception e){

                                    }
                                    Intent intent = new Intent(getActivity(), RequestsActivity.class);
                                    // The extra carries the displayed text including the "ID : "
                                    // prefix, not the bare id.
                                    intent.putExtra("bookingid",id.getText().toString());
                                    // These flags start RequestsActivity in a new task and clear
                                    // the existing one, so back does not return to this screen.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                            });
                            // Layout and gravity are set after setContentView so the popup wraps
                            // its content and sits centred.
                            Window window = dialog.getWindow();
                            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            window.setGravity(Gravity.CENTER);
                            dialog.setCancelable(false);
                            dialog.show();

                        } else if (status==2){
                            // Snackbars are anchored to the popup view from the layout.
                            Snackbar snackbar = Snackbar.make(popup, "Failed", Snackbar.LENGTH_LONG)
                                    .setAction("", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                        }
                                    });
                            snackbar.setActionTextColor(Color.RED);
                            View sbView = snackbar.getView();
                            TextView textView = sbView.findViewById(R.id.snackbar_text);
                            textView.setTextColor(Color.YELLOW);
                            snackbar.show();
                        } else if (status==3){
                            Snackbar snackbar = Snackbar.make(popup, "Enter correct data!", Snackbar.LENGTH_LONG)
                                    .setAction("", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                        }
                                    });
                            snackbar.setActionTextColor(Color.RED);
                            View sbView = snackbar.getView();
                            TextView textView = sbView.findViewById(R.id.snackbar_text);
                            textView.setTextColor(Color.YELLOW);
                            snackbar.show();
                        } else if (status==4){
                            Snackbar snackbar = Snackbar.make(popup, "Please provide valid details", Snackbar.LENGTH_LONG)
                                    .setAction("", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                        }
                                    });
                            snackbar.setActionTextColor(Color.RED);
                            View sbView = snackbar.getView();
                            TextView textView = sbView.findViewById(R.id.snackbar_text);
                            textView.setTextColor(Color.YELLOW);
                            snackbar.show();
                        }else{
                            Snackbar snackbar = Snackbar.make(popup, "Currently we are not serving in this location !", Snackbar.LENGTH_LONG)
                                    .setAction("", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                        }
                                    });
                            snackbar.setActionTextColor(Color.RED);
                            View sbView = snackbar.getView();
                            TextView textView = sbView.findViewById(R.id.snackbar_text);
                            textView.setTextColor(Color.YELLOW);
                            snackbar.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }else{
                    Snackbar snackbar = Snackbar.make(popup, "Please try Again!", Snackbar.LENGTH_LONG)
                            .setAction("Retry", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            });
                    snackbar.setActionTextColor(Color.RED);
                    View sbView = snackbar.getView();
                    TextView textView = sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.YELLOW);
                    snackbar.show();

                }
            }
        });
        // Starts the request; the screen updates only when the callback above runs.
        ct.execute();
    }
}
