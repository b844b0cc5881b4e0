/*
 * Shows one ambulance booking and carries it from incoming quotes through online payment to
 * confirmation or cancellation. onCreate fills the header from intent extras or the Order_details
 * preferences. It then either shows the chosen vendor, when a vendor_name extra is present, or
 * fetches quotes with get_requests; that call fills vehicle_data for the grid adapter and starts
 * quotesPoller, so Update_requests keeps refreshing the list. Picking a quote saves it in fields
 * and opens PayActivity, and onActivityResult reads those fields back to call confirm_order, which
 * relaunches this activity in its vendor view. The cancel dialog posts through cancel_order and
 * goes to DashboardActivity, and onDestroy removes pending polls.
 */
package com.zenrobex.ambus.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.atom.mobilepaymentsdk.PayActivity;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.zenrobex.ambus.Adapters.Request_adapter_page2;
import com.zenrobex.ambus.ExpandableHeightGridView;
import com.zenrobex.ambus.Models.Request_model;
import com.zenrobex.ambus.R;
import com.zenrobex.ambus.Utls.ConnectionDetector;
import com.zenrobex.ambus.Utls.Constants;
import com.zenrobex.ambus.data_base.DataBase_Helper;
import com.zenrobex.ambus.task.CustomAsync;
import com.zenrobex.ambus.task.CustomAsync_2;
import com.zenrobex.ambus.task.OnAsyncCompleteRequest;
import com.zenrobex.ambus.update.DashboardActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives quote selections from Request_adapter_page2 through Send_resuest_listener, so the
 * adapter only reports a tap and this activity runs the payment and confirmation.
 */
public class RequestsActivity extends AppCompatActivity  implements Request_adapter_page2.Send_resuest_listener {

    /**
     * Backing list shared by reference with request_adapter_page2; the network callbacks clear and
     * refill it in place and then notify the adapter, so replacing the list object would leave the
     * grid showing stale rows.
     */
    ArrayList<Request_model> vehicle_data;
    ExpandableHeightGridView request_page2_list;
    Request_adapter_page2 request_adapter_page2;
    View view;
    TextView v_name,adress,drop_location,date,a_id,title,cancel,amountt,payment_mode;
    ImageView backimg,A_image;
    LinearLayout call;

    SharedPreferences order_details,sharedPreferences;
    /**
     * Quote id, vendor id and amount of the quote picked for payment, stored so onActivityResult
     * can build the confirmation request after PayActivity returns.
     */
    String id = "";
    SharedPreferences sp;
    String vendor_id = "";
    String amount;
    LinearLayout loader,vendor_detals;
    /**
     * Booking whose quotes are fetched and polled and which the cancel dialog cancels; it stays
     * "0" if neither the intent nor the preferences supply one.
     */
    String booking_idd = "";
    /**
     * Index of the tapped quote; confirm_order uses it only for logging.
     */
    int position;
    /**
     * Quote count last shown in the title; Update_requests compares it with each new response to
     * decide whether the title needs rewriting.
     */
    int array_size = 0;
    /**
     * Set to 3 only when this screen was relaunched after a confirmed payment, which makes
     * onBackPressed also open DashboardActivity.
     */
    int backbutton =0;
    /**
     * Created inside the get_requests callback, so it stays null on the vendor-view path, where no
     * polling happens; onDestroy checks for that.
     */
    Handler mhandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_page_2);
        request_page2_list = findViewById(R.id.request_page2_list);
        view  = findViewById(R.id.rootview);
        v_name = findViewById(R.id.v_name);
        loader = findViewById(R.id.loader);
        adress = findViewById(R.id.adress);
        drop_location = findViewById(R.id.drop_location);
        date = findViewById(R.id.date);
        a_id = findViewById(R.id.a_idd);
        title = findViewById(R.id.title);
        cancel = findViewById(R.id.cancel);
        amountt = findViewById(R.id.amount);
        payment_mode = findViewById(R.id.payment_mode);
        backimg = findViewById(R.id.backimg);
        backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        order_details = getSharedPreferences("Order_details",MODE_PRIVATE);
        // The row's request when a list opened this screen, else the last one booked.
        Intent in = getIntent();
        // A missing preference yields the literal "0", and that value would then be sent as the
        // booking id.
        booking_idd = in.hasExtra("id") ? in.getStringExtra("id") : order_details.getString("Booking_id","0");
        a_id.setText("ID : "+booking_idd);
        adress.setText(in.hasExtra("pick_loc") ? in.getStringExtra("pick_loc") : order_details.getString("pickup_location","0"));
        drop_location.setText(in.hasExtra("drop_loc") ? in.getStringExtra("drop_loc") : order_details.getString("drop_location","0"));
        date.setText(in.hasExtra("date") ? in.getStringExtra("date") : order_details.getString("date_time_1","0"));
        // Comparing the literal first keeps a missing btn extra, which reads as null, from
        // throwing.
        if ("3".equals(in.getStringExtra("btn"))) backbutton = 3;

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The confirmation dialog is built fresh on each tap, so its yes and no listeners
                // always act on the current booking_idd.
                final Dialog dialog = new Dialog(RequestsActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.request_confirm_popup);
                TextView no = dialog.findViewById(R.id.no);
                TextView yes = dialog.findViewById(R.id.yes);
                TextView disc = dialog.findViewById(R.id.disc);
                disc.setText("Are you sure you want to cancel ?");
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // do rest api here
                        if (new ConnectionDetector(RequestsActivity.this).isConnectingToInternet()) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("request_id",booking_idd);
                                // The user id comes from the local database helper, so the cancel
                                // request pairs the booking with the signed-in user rather than
                                // with anything in the intent.
                                jsonObject.put("user_id",new DataBase_Helper(RequestsActivity.this).getUserId("1"));
                                Log.e("request ",jsonObject.toString());
                                String jsonUrl = "https://service.example/app_qa/webservices/"+Constants.request_cancel_user_service;

                                cancel_order(jsonObject,jsonUrl);
                            } catch (Exception e) {
                                Log.e("Exception ", e.toString());

                            }
                        }
                        else{
                            Toast.makeText(RequestsActivity.this,"Please check your internet connectivity !",Toast.LENGTH_SHORT).show();
                        }

                        dialog.dismiss();
                    }
                });

                // The window size and gravity are set after setContentView so the popup wraps its
                // layout and sits centred instead of taking the default dialog width.
                Window window = dialog.getWindow();
                window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);

                dialog.show();

            }
        });
        vendor_detals = findViewById(R.id.vendor_details);
        v_name = findViewById(R.id.v_name);
        call = findViewById(R.id.call);
        A_image = findViewById(R.id.A_image);
        vehicle_data = new ArrayList<>();
        // Each time this screen is created it writes "0" to the btn entry of btn_data; commit
        // writes synchronously before onCreate continues.
        sharedPreferences = getSharedPreferences("btn_data",MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("btn","0");
        editor.commit();

        // Vendor details start hidden and appear only on the branch below, so the quotes path
        // never shows an empty vendor card.
        vendor_detals.setVisibility(View.GONE);
// A vendor_name extra marks a booking that already has a vendor, as relaunched by confirm_order.
// This path shows stored details only and makes no network call or poll, so request_adapter_page2
// and mhandler stay unset.
if(getIntent().getStringExtra("vendor_name") != null){
    vendor_detals.setVisibility(View.VISIBLE);
    v_name.setText(getIntent().getStringExtra("vendor_name"));
    amountt.setText("₹ "+getIntent().getStringExtra("confirmed_amount"));
    // A payment_type of "1" is shown as cash and any other value as online; confirm_order passes
    // "2" after an online payment, so a relaunched screen shows ONLINE.
    if(getIntent().getStringExtra("payment_type").equals("1")){
        payment_mode.setText("Payment Mode : CASH");
    }
    else{
        payment_mode.setText("Payment Mode : ONLINE");
    }

    // Glide shows the amb_3 drawable until the vendor logo loads.
    Glide.with(this).load(getIntent().getStringExtra("vendor_log")).placeholder(R.drawable.amb_3).into(A_image);

    call.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            Intent intent2 = new Intent(Intent.ACTION_DIAL);
            intent2.setData(Uri.parse("tel:" + getIntent().getStringExtra("vendor_mobile")));
            startActivity(intent2);
        }
    });

    // A Confirmed booking can no longer be cancelled and has no pending quotes, so the cancel
    // button and the waiting loader are hidden; any type other than Confirmed or Completed leaves
    // both as laid out.
    if(getIntent().getStringExtra("type").equals("Confirmed")){

        title.setText("CONFIRMED TO");
        cancel.setVisibility(View.GONE);
        loader.setVisibility(View.GONE);
    }
    else if(getIntent().getStringExtra("type").equals("Completed")){
        // A Completed booking hides both the call and cancel actions, leaving a read-only summary.
        loader.setVisibility(View.GONE);

        title.setText("COMPLETED");
        call.setVisibility(View.GONE);
        cancel.setVisibility(View.GONE);

        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent2 = new Intent(Intent.ACTION_DIAL);
                intent2.setData(Uri.parse("tel:" + getIntent().getStringExtra("vendor_mobile")));
                startActivity(intent2);
            }
        });

    }

}
else{
        if (new ConnectionDetector(this).isConnectingToInternet()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id",booking_idd);
                Log.e("jsonObject ",jsonObject.toString());
                // The same quotes request body and service are reused by quotesPoller, so a change
                // to one should be mirrored in the other.
                String jsonUrl = "http://service.example/app_qa/webservices/"+Constants.get_quotes_ambulance_request_service;
                get_requests(jsonObject,jsonUrl);
            } catch (Exception e) {
                Log.e("Exception ", e.toString());

            }
        }
        else{
            Toast.makeText(this,"Please check your internet connectivity !",Toast.LENGTH_SHORT).show();

        }

        // The adapter is created only on this branch, and get_requests and Update_requests call
        // notifyDataSetChanged on it, so the quote callbacks rely on this branch having run. The
        // trimmed booking date text is handed to the adapter once, at creation.
        request_adapter_page2 = new Request_adapter_page2(RequestsActivity.this,vehicle_data,date.getText().toString().trim());
        request_adapter_page2.setCustomButtonListner(RequestsActivity.this);
        request_page2_list.setAdapter(request_adapter_page2);
        // The grid cannot take focus on touch, so a tap reaches the row views instead of first
        // moving focus to the grid.
        request_page2_list.setFocusableInTouchMode(false);
}
    }



    @Override
    public void onSend_resuest_listenerListner(int pos, String amount, String id, String vendor_id) {
        // The selected quote is held in fields because the payment result arrives later in
        // onActivityResult, which has no other access to it.
        this.id =id;
        RequestsActivity.this.vendor_id = vendor_id;

        this.amount =amount;
        position = pos;
        Date c = new Date();
        // The timestamp uses a two-digit year and a 12-hour hour with no AM/PM marker, and is
        // passed to PayActivity as its date extra.
        SimpleDateFormat df = new SimpleDateFormat("yy/MM/dd- hh:mm:ss");
        String formattedDate = df.format(c);
        Intent intent = new Intent(RequestsActivity.this, PayActivity.class);
        intent.putExtra("amt", amount);
        // The quote id doubles as the transaction id for PayActivity.
        intent.putExtra("txnid", id);
        intent.putExtra("date", formattedDate);
        // Request code 1 is the only code onActivityResult acts on.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1){
            if(data!=null){
                Log.e("PaytmData",data.getStringExtra("status"));
                // The payment result comes back as two parallel arrays, with values[i] belonging
                // to keys[i]; both must be present for anything to happen.
                String keys[] = data.getStringArrayExtra("responseKeyArray");
                String values[] = data.getStringArrayExtra("responseValueArray");
                String f_code = "";
                String banktxn = "";
                if(keys != null && values != null){
                    JSONObject jsonObject = new JSONObject();
                    for (int i = 0; i < keys.length; i++){
                        // f_code decides whether the payment is treated as successful, and
                        // bank_txn is forwarded below as atom_id. If either key is absent, its
                        // variable stays empty.
                        if (keys[i].equals("f_code")){
                            f_code = values[i];
                        }
                        if (keys[i].equals("bank_txn")){
                            banktxn = values[i];
                        }
                        try {
                            jsonObject.put(keys[i],values[i]);
                            Log.e("dtaaar",keys[i] + " resValue : " + values[i] + "kkkkk   "+f_code);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Only an exact "Ok" triggers confirmation; any other code, including an empty
                    // one, ends here with no message to the user.
                    if (f_code.equals("Ok")){
                        // call api to confirm the payment method
                        try {
                            JSONObject jsonObject1 = new JSONObject();
                            // Status "2" with payment_type "2" records an online payment for the
                            // quote saved by onSend_resuest_listenerListner; confirm_order later
                            // copies this payment_type into the relaunch intent.
                            jsonObject1.put("id",id);
                            jsonObject1.put("status","2");
                            jsonObject1.put("vendor_id",vendor_id);
                            jsonObject1.put("payment_type","2");
                            jsonObject1.put("atom_id",banktxn);
                            jsonObject1.put("amount",amount);
                            Log.e("jsonnnnn",jsonObject1.toString());
                            String jsonUrl = "https://service.example/app_qa/webservices/"+Constants.ambulance_request_confirm_status;
                            confirm_order(jsonObject1,jsonUrl,position);
                        } catch (Exception e) {
                            Log.e("Exception ", e.toString());

                        }

                    }

                }


            }
        }
    }

    //function for cnangeing formate of date and time
    public static String getFormatedDateTime(String dateStr, String strReadFormat, String strWriteFormat) {

        // Starts as the input, so a string that cannot be parsed is returned unchanged rather than
        // as null or empty.
        String formattedDate = dateStr;

        // Both formats follow the device locale, so month names and the AM/PM marker from an "a"
        // pattern change with the user's language.
        DateFormat readFormat = new SimpleDateFormat(strReadFormat, Locale.getDefault());
        DateFormat writeFormat = new SimpleDateFormat(strWriteFormat, Locale.getDefault());

        Date date = null;

        try {
            // A parse failure is swallowed and leaves date null. With read "yyyy-MM-dd HH:mm:ss"
            // and write "dd-MM-yyyy hh:mm a", a time of "14:05:00" comes out as "02:05 PM".
            date = readFormat.parse(dateStr);
        } catch (ParseException e) {
        }

        if (date != null) {
            formattedDate = writeFormat.format(date);
        }

        return formattedDate;
    }

    public  void get_requests(JSONObject jsonObject,String jsonUrl){


        // Runs the first quotes request. A success code of 1 fills the list, and 1 or 5 starts
        // polling; 2, 3 and 4 show error snackbars, and a null or empty response shows a retry
        // snackbar.
        new CustomAsync(RequestsActivity.this, jsonObject, jsonUrl, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String resp) {


                Log.e("login resp", resp + "");

                if (resp != null && !resp.equals("")) {

                    try {
                        JSONObject object = new JSONObject(resp);
                        // success is read as a string and parsed; a missing key or a non-numeric
                        // value throws into the catch below, which only logs it.
                        int success = Integer.parseInt(object.getString("success"));

                        if (success == 1) {
                            // Cleared before refilling so a repeated call does not append
                            // duplicates to what the adapter already shows.
                            vehicle_data.clear();

                            // The quotes array is stored under the key "0" of the response object.
                            JSONArray array = object.getJSONArray("0");
                            for(int i =0;i<array.length();i++){
                                JSONObject jsonObject1 = array.getJSONObject(i);
                                Request_model request_model = new Request_model();
                                request_model.setId(jsonObject1.getString("ambulance_request_id"));
                                // Pickup and drop are copied from this screen's header onto each
                                // model, because the quote rows themselves carry no locations.
                                request_model.setPickup_location(adress.getText().toString().trim());
                                request_model.setDrop_location(drop_location.getText().toString().trim());
                                request_model.setVendor_id(jsonObject1.getString("vendor_id"));
                                request_model.setAmbulance_name(jsonObject1.getString("company_name"));
                                // The logo URL joins the response-wide base with a slash: a base
                                // of "x" and a logo of "a.png" give "x/a.png".
                                request_model.setAmbulance_logo(object.getString("vendor_logo_uri")+"/"+jsonObject1.getString("logo"));
                                request_model.setAmbulance_images(jsonObject1.getString("vehicle_images"));
                                request_model.setAmbulance_image_url(object.getString("ambulance_imags_uri"));
                                request_model.setAmount(jsonObject1.getString("amount"));
                                request_model.setAmbulance_status(jsonObject1.getString("status"));
                                request_model.setAmenities(jsonObject1.getString("amenities"));
                                vehicle_data.add(request_model);
                            }

                             // Stored so Update_requests can tell when the count changes; for
                             // three quotes the title reads "Quotes Received : 3".
                             array_size = vehicle_data.size();
                            title.setText("Quotes Received : "+array_size);

                            request_adapter_page2.notifyDataSetChanged();
                            // An empty list keeps the loader visible while polling waits for
                            // quotes.
                            if(array_size == 0){
                                Log.e("wwwww","www");

                                loader.setVisibility(View.VISIBLE);
                            }
                            else{
                                loader.setVisibility(View.GONE);

                            }

                            // The Handler binds to the thread running this callback, and
                            // quotesPoller posts back through it. The isDestroyed check stops a
                            // response that arrives after onDestroy from restarting a poll that
                            // onDestroy has already removed.
                            mhandler  = new Handler();
                            if (!isDestroyed()) scheduleQuotesPoll();


                        } else if (success == 2) {

                            final Snackbar errormsg = Snackbar.make(view, "Failed/all parameters needed", Snackbar.LENGTH_LONG)
                                    .setAction("", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                        }
                                    });
                            errormsg.setActionTextColor(Color.RED);
                            View key_msg = errormsg.getView();
                            TextView tv = key_msg.findViewById(R.id.snackbar_text);
                            tv.setTextColor(Color.YELLOW);
                            errormsg.show();
                        } else if (success == 3) {
                            final Snackbar errormsg = Snackbar.make(view, "Failed/all parameters needed", Snackbar.LENGTH_LONG)
                                    .setAction("", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                        }
                                    });
                            errormsg.setActionTextColor(Color.RED);
                            View key_msg = errormsg.getView();
                            TextView tv = key_msg.findViewById(R.id.snackbar_text);
                            tv.setTextColor(Color.YELLOW);
                            errormsg.show();
                        } else if (success == 4) {

                            final Snackbar errormsg = Snackbar.make(view, "Please provide valid details", Snackbar.LENGTH_LONG)
                                    .setAction("", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                        }
                                    });
                            errormsg.setActionTextColor(Color.RED);
                            View key_msg = errormsg.getView();
                            TextView tv = key_msg.findViewById(R.id.snackbar_text);
                            tv.setTextColor(Color.YELLOW);
                            errormsg.show();

                        } else if (success == 5) {
                            // Code 5 gets no list update; it shows the loader and starts polling,
                            // like an empty result.
                            loader.setVisibility(View.VISIBLE);
                            mhandler  = new Handler();
                            if (!isDestroyed()) scheduleQuotesPoll();

                        } else {
                            final Snackbar errormsg = Snackbar.make(view, "Please Try Again", Snackbar.LENGTH_LONG)
                                    .setAction("", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                        }
                                    });
                            errormsg.setActionTextColor(Color.RED);
                            View key_msg = errormsg.getView();
                            TextView tv = key_msg.findViewById(R.id.snackbar_text);
                            tv.setTextColor(Color.YELLOW);
                            errormsg.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {

                    final Snackbar errormsg = Snackbar.make(view, "Please try Again!", Snackbar.LENGTH_LONG)
                            .setAction("Retry", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            });
                    errormsg.setActionTextColor(Color.RED);
                    View key_msg = errormsg.getView();
                    TextView tv = key_msg.findViewById(R.id.snackbar_text);
                    tv.setTextColor(Color.YELLOW);
                    errormsg.show();


                }

            }
        }).execute();
    }

    /**
     * mhandler must already be set, which only the get_requests callback does. The first poll runs
     * one second after this call, and each run then re-posts itself two seconds later.
     */
    public void scheduleQuotesPoll() {
        mhandler.postDelayed(quotesPoller,1000);
    }

    // polls the quotes for this booking every two seconds
    public Runnable quotesPoller = new Runnable() {
        @Override
        public void run() {

                // Only the request depends on connectivity; the re-post at the end of run happens
                // regardless, so polling survives offline spells and thrown exceptions.
                if (new ConnectionDetector(RequestsActivity.this).isConnectingToInternet()) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id",booking_idd);
                        Log.e("jsonObject ",jsonObject.toString());
                        String jsonUrl = "http://service.example/app_qa/webservices/"+Constants.get_quotes_ambulance_request_service;
                        Update_requests(jsonObject,jsonUrl);
                    } catch (Exception e) {
                        Log.e("Exception ", e.toString());

                    }
                }

            // Re-posting makes the poll an endless chain that only removeCallbacks in onDestroy
            // breaks.
            mhandler.postDelayed(this, 2000);
        }
    };


    @Override
    public void onDestroy() {
        // Without removing the pending post, the chain would keep firing and sending requests
        // after the screen has been destroyed.
        if (mhandler != null)
            if (quotesPoller != null)
                mhandler.removeCallbacks(quotesPoller);
        super.onDestroy();
    }

    public  void Update_requests(JSONObject jsonObject,String jsonUrl){


        // Refreshes the quotes on every poll. Only success code 1 changes the screen and other
        // codes are ignored silently, but a null or empty response shows a snackbar on each
        // failing poll.
        new CustomAsync_2(RequestsActivity.this, jsonObject, jsonUrl, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String resp) {


                Log.e("login resp", resp + "");

                if (resp != null && !resp.equals("")) {

                    try {
                        JSONObject object = new JSONObject(resp);
                        int success = Integer.parseInt(object.getString("success"));

                        if (success == 1) {
                           // Cleared and refilled in place so the adapter, which holds this same
                           // list, sees the new rows; after the clear, add(i, ...) puts each quote
                           // at the end in response order.
                           vehicle_data.clear();

                            JSONArray array = object.getJSONArray("0");
                            for(int i =0;i<array.length();i++){
                                JSONObject jsonObject1 = array.getJSONObject(i);
                                Request_model request_model = new Request_model();
                                request_model.setId(jsonObject1.getString("ambulance_request_id"));
                                // These models get no pickup or drop location, unlike those built
                                // by get_requests, so after the first poll getPickup_location on a
                                // row returns whatever a fresh Request_model holds.
                                request_model.setVendor_id(jsonObject1.getString("vendor_id"));
                                request_model.setAmbulance_name(jsonObject1.getString("company_name"));
                                request_model.setAmbulance_logo(object.getString("vendor_logo_uri")+"/"+jsonObject1.getString("logo"));
                                request_model.setAmbulance_images(jsonObject1.getString("vehicle_images"));
                                request_model.setAmbulance_image_url(object.getString("ambulance_imags_uri"));
                                request_model.setAmount(jsonObject1.getString("amount"));
                                request_model.setAmbulance_status(jsonObject1.getString("status"));
                                request_model.setAmenities(jsonObject1.getString("amenities"));

                                vehicle_data.add(i,request_model);
                            }
                            // The title and array_size change only when the count differs: with 2
                            // shown and 3 received, the title becomes "Quotes Received :3". If the
                            // count drops to 0, array_size becomes 0 and the check below shows the
                            // loader again.
                            if(array_size!=vehicle_data.size())
                            {
                                loader.setVisibility(View.GONE);
                                array_size = vehicle_data.size();
                                title.setText("Quotes Received :"+array_size);
                            }
                            request_adapter_page2.notifyDataSetChanged();

                            if(array_size == 0){
                                Log.e("wwwww","www");

                                loader.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                loader.setVisibility(View.GONE);

                            }

                         } } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {

                    final Snackbar errormsg = Snackbar.make(view, "Please try Again!", Snackbar.LENGTH_LONG)
                            .setAction("Retry", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            });
                    errormsg.setActionTextColor(Color.RED);
                    View key_msg = errormsg.getView();
                    TextView tv = key_msg.findViewById(R.id.snackbar_text);
                    tv.setTextColor(Color.YELLOW);
                    errormsg.show();


                }

            }
        }).execute();
    }


    public  void confirm_order(JSONObject jsonObject,String jsonUrl,int position){


        // Posts the payment confirmation. On code 1 it shows a dialog that cannot be dismissed
        // without pressing ok, and ok relaunches this activity showing the confirmed vendor; other
        // codes only show a toast.
        new CustomAsync(RequestsActivity.this, jsonObject, jsonUrl, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String resp) {


                Log.e("login resp", resp + "");

                if (resp != null && !resp.equals("")) {

                    try {
                        final JSONObject jo = new JSONObject(resp);
                        int success = Integer.parseInt(jo.getString("success"));

                        if (success == 1) {

                            final Dialog dialog = new Dialog(RequestsActivity.this);
                            // With the dialog non-cancelable, back or an outside tap cannot close
                            // it, so the user must pass through the ok handler that relaunches the
                            // screen.
                            dialog.setCancelable(false);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.request_received_popup);
                            TextView id = dialog.findViewById(R.id.id);
                            TextView title = dialog.findViewById(R.id.title);
                            TextView desc = dialog.findViewById(R.id.desc);
                            title.setVisibility(View.GONE);
                            id.setText("BOOKING CONFIRMED !");
                            desc.setText("Vendor will contact you shortly.");
                            final TextView ok  = dialog.findViewById(R.id.ok);

                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Keys are case-sensitive, so this Pickup_location entry is
                                    // separate from the pickup_location value that onCreate falls
                                    // back to.
                                    SharedPreferences.Editor editor = order_details.edit();
                                    editor.putString("Pickup_location","ee");
                                    editor.commit();
                                    Intent intent = new Intent(RequestsActivity.this,RequestsActivity.class);
                                    try {
                                        intent.putExtra("btn","3");
                                        // The extras are added one by one; if a response field is
                                        // missing, the catch leaves only those added so far.
                                        // Without vendor_name the relaunched screen takes the
                                        // quotes branch instead of the vendor view.
                                        intent.putExtra("id",jo.getJSONObject("request").getString("id"));
                                        intent.putExtra("pick_loc",jo.getJSONObject("request").getString("pickup_loaction"));
                                        intent.putExtra("drop_loc",jo.getJSONObject("request").getString("droup_loaction"));
                                        intent.putExtra("date",getFormatedDateTime(jo.getJSONObject("request").getString("bookingdate"),
                                                "yyyy-MM-dd HH:mm:ss","dd-MM-yyyy hh:mm a"));

                                        // Unlike the quote logos, the base and the logo name are
                                        // joined here with no separator.
                                        intent.putExtra("vendor_log",jo.getString("profile_pic_uri")+jo.getJSONObject("vendor").getString("logo"));
                                        intent.putExtra("vendor_name",jo.getJSONObject("vendor").getString("contact_person_name"));
                                        intent.putExtra("vendor_mobile",jo.getJSONObject("vendor").getString("mobile"));
                                        intent.putExtra("confirmed_amount",jo.getJSONObject("request").getString("amount"));
                                        // Reads payment_type from the request that was sent,
                                        // defaulting to "1", which the relaunched screen shows as
                                        // cash.
                                        intent.putExtra("payment_type",jsonObject.optString("payment_type","1"));
                                        intent.putExtra("type","Confirmed");
                                        // CLEAR_TOP clears any activities above an existing
                                        // instance of this screen, and NO_HISTORY keeps the
                                        // relaunched screen out of the back stack once the user
                                        // leaves it.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                        // Logging runs after every extra is set, so an index that
                                        // no longer fits the polled list throws only here and does
                                        // not affect the launch.
                                        Log.e("intent_data",vehicle_data.get(position).getPickup_location()+"   "+position+"    "+ intent.getExtras().toString());
                                    } catch (JSONException | IndexOutOfBoundsException e) {
                                        e.printStackTrace();
                                    }
                                    // The intent is started even after a caught exception, and
                                    // finish removes the payment-stage screen so back does not
                                    // return to the quotes.
                                    startActivity(intent);
                                    finish();

                                    Toast.makeText(RequestsActivity.this, "Payment made successfully", Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();

                                }
                            });

                            Window window = dialog.getWindow();
                            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            window.setGravity(Gravity.CENTER);
                            dialog.setCancelable(false);
                            dialog.show();

                        } else if (success == 2) {
                            Toast.makeText(RequestsActivity.this, "Failed/Parameters required", Toast.LENGTH_SHORT).show();

                        } else if (success == 3) {
                            Toast.makeText(RequestsActivity.this, "Failed/Parameters required", Toast.LENGTH_SHORT).show();

                        } else if (success == 4) {
                            Toast.makeText(RequestsActivity.this, "Please provide valid details", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(RequestsActivity.this, "Try again", Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {

                    Toast.makeText(RequestsActivity.this, "Please try again", Toast.LENGTH_SHORT).show();

                }

            }
        }).execute();
    }


    public  void cancel_order(JSONObject jsonObject,String jsonUrl){


        new CustomAsync(RequestsActivity.this, jsonObject, jsonUrl, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String resp) {


                Log.e("loginresp", resp + "");

                if (resp != null && !resp.equals("")) {

                    try {
                        JSONObject object = new JSONObject(resp);
                        int success = Integer.parseInt(object.getString("success"));
                        Log.e("stat",String.valueOf(success));

                        if (success == 1) {
                            // A successful cancel writes the same Pickup_location marker as a
                            // confirmed booking before going to DashboardActivity.
                            SharedPreferences.Editor editor = getSharedPreferences("Order_details",MODE_PRIVATE).edit();
                            editor.putString("Pickup_location","ee");
                            editor.commit();
                            // This screen is finished after starting the dashboard, so back does
                            // not reopen the cancelled booking.
                            startActivity(new Intent(RequestsActivity.this,DashboardActivity.class));
                            finish();
                            Toast.makeText(RequestsActivity.this,"Your request is cancelled ",Toast.LENGTH_SHORT).show();

                        } else if (success == 2) {
                            Toast.makeText(RequestsActivity.this, "Failed/Parameters required", Toast.LENGTH_SHORT).show();

                        } else if (success == 3) {
                            Toast.makeText(RequestsActivity.this, "Failed/Parameters required", Toast.LENGTH_SHORT).show();

                        } else if (success == 4) {
                            Toast.makeText(RequestsActivity.this, "Please provide valid details", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(RequestsActivity.this, "Try again", Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {

                    Toast.makeText(RequestsActivity.this, "Please try again", Toast.LENGTH_SHORT).show();

                }

            }
        }).execute();
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes the screen first; for a screen relaunched after payment,
        // which has no history entry below it, the dashboard is then opened so back does not leave
        // the app.
        super.onBackPressed();
        if(backbutton == 3){
            startActivity(new Intent(RequestsActivity.this,DashboardActivity.class));
        }

    }
}
