/*
 * Takes payment for one booking and then books it. onCreate copies the amount, receipt, order and
 * key extras into fields, shows the amount, and opens Checkout at once. Razorpay answers through
 * the PaymentResultListener methods. Success runs bookRequestApi, which builds the booking from
 * the same Intent kept in trip plus the facility flags in the "Order_details" preferences, and
 * posts it through AmbusClient. A returned request id is saved with PrefUtils and
 * BookedSummaryActivity opens. The loading dialog opened by bookRequestApi is dismissed in both
 * callbacks and again in onDestroy.
 */
package com.zenrobex.ambus.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.zenrobex.ambus.Models.BookResponseModel;
import com.zenrobex.ambus.R;
import com.zenrobex.ambus.Utls.AppUtils;
import com.zenrobex.ambus.Utls.PrefUtils;
import com.zenrobex.ambus.network.AmbusClient;
import com.zenrobex.ambus.update.MapActivity;

import org.json.JSONObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Online payment of a booking through Razorpay Checkout (key APIKEY, order ORDERID, AMOUNT in
 * rupees). Only Razorpay's success callback books the trip (payment_type "ONLINE"); an error ends
 * the screen.
 */
public class PaymentActivity extends AppCompatActivity implements PaymentResultListener {

    private static final String TAG = PaymentActivity.class.getSimpleName();
    private String amount, receiptId, orderId, apiKey;
    /**
     * The launching Intent is kept so the booking can read the remaining trip extras once Razorpay
     * reports success.
     */
    private Intent trip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        trip = getIntent();
        amount = trip.getStringExtra("AMOUNT");
        receiptId = trip.getStringExtra("RECEIPTID");
        orderId = trip.getStringExtra("ORDERID");
        apiKey = trip.getStringExtra("APIKEY");

        TextView tvAmount = findViewById(R.id.tvAmount);
        // The amount is shown exactly as passed, with no formatting.
        tvAmount.setText(getString(R.string.rupeeSymbol) + " " + amount);
        startPayment();
    }

    private void startPayment() {
        try {
            Checkout checkout = new Checkout();
            checkout.setKeyID(apiKey);
            // The amount conversion below rounds to whole paise: for example AMOUNT "149.5"
            // becomes 14950. A null or non-numeric AMOUNT throws before open and lands in the
            // catch.
            JSONObject options = new JSONObject();
            options.put("name", getString(R.string.app_name));
            options.put("description", "Receipt " + receiptId);
            options.put("order_id", orderId);
            options.put("currency", "INR");
            // Razorpay takes the amount in paise.
            options.put("amount", Math.round(Double.parseDouble(amount) * 100));
            checkout.open(this, options);
        } catch (Exception e) {
            Log.e(TAG, "Checkout failed", e);
            // A failure while building or opening Checkout goes down the same path as a Razorpay
            // error, so the screen shows a toast and finishes.
            onPaymentError(Checkout.INVALID_OPTIONS, e.getMessage());
        }
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentId) {
        // The Razorpay payment id becomes the booking's payment_id.
        bookRequestApi(razorpayPaymentId);
    }

    @Override
    public void onPaymentError(int code, String response) {
        Log.e(TAG, "Payment error " + code + ": " + response);
        Toast.makeText(this, "Payment failed. Please try again", Toast.LENGTH_LONG).show();
        // The screen closes without booking, which returns the user to the screen that opened it.
        finish();
    }

    /**
     * Posts the paid booking with the trip extras, then opens its summary.
     */
    private void bookRequestApi(String paymentId) {
        AppUtils.showLoadingDialog(this, "Please Wait...");
        String pickupLatitude = trip.getStringExtra("pickupLatitude");
        String pickupLongitude = trip.getStringExtra("pickupLongitude");
        String dropLatitude = trip.getStringExtra("dropLatitude");
        String dropLongitude = trip.getStringExtra("dropLongitude");
        String requestType = trip.getStringExtra("requestType");
        // The extras chosen on the screen that opened this one, under OutstaionFragment's names.
        SharedPreferences flags = getSharedPreferences("Order_details", MODE_PRIVATE);
        String[] keys = {"one", "two", "three", "four"}, names = {"Oxygen", "AC", "Body Freezer", "Helper"};
        ArrayList<String> extras = new ArrayList<>();
        // keys[i] pairs with names[i], and a missing key counts as "0". For example one="1" and
        // four="1" give the facilities "Oxygen,Helper", and no flags give "".
        for (int i = 0; i < keys.length; i++) {
            if (flags.getString(keys[i], "0").equals("1")) extras.add(names[i]);
        }

        JsonObject params = new JsonObject();
        params.addProperty("ambulance_type_id", trip.getStringExtra("ambulance_id"));
        params.addProperty("facilities", TextUtils.join(",", extras));
        params.addProperty("user_id", PrefUtils.getUserId(this));
        params.addProperty("from_latitude", pickupLatitude);
        params.addProperty("from_longitude", pickupLongitude);
        // An address passed in the extras wins; otherwise the address is looked up from the
        // coordinates, as address() below describes.
        params.addProperty("pickup_location", address(pickupLatitude, pickupLongitude, trip.getCharSequenceExtra("pickup_loaction")));
        params.addProperty("to_latitude", dropLatitude);
        params.addProperty("to_longitude", dropLongitude);
        params.addProperty("dropping_location", address(dropLatitude, dropLongitude, trip.getCharSequenceExtra("droup_loaction")));
        // When the Intent has no distance extra, the static MapActivity.kilometers is used.
        params.addProperty("distance", trip.getLongExtra("distance", MapActivity.kilometers));
        params.addProperty("amount", amount);
        params.addProperty("payment_type", "ONLINE");
        params.addProperty("payment_id", paymentId);
        // A missing or empty request type is sent as "Emergency".
        params.addProperty("request_type", TextUtils.isEmpty(requestType) ? "Emergency" : requestType);
        params.addProperty("status", "1");

        Log.e(TAG, "PARAMS==>" + params);
        AmbusClient.getInstance().getApi().sendBookRequest(params).enqueue(new Callback<BookResponseModel>() {
            @Override
            public void onResponse(Call<BookResponseModel> call, Response<BookResponseModel> response) {
                AppUtils.cancelLoading();
                // A reply without a request id is treated as refused: the server's msg is shown
                // and the screen stays open.
                if (response.isSuccessful() && response.body() != null) {
                    String requestId = response.body().getRequestId();
                    if (TextUtils.isEmpty(requestId)) {
                        Toast.makeText(PaymentActivity.this, response.body().getMsg(), Toast.LENGTH_LONG).show();
                    } else {
                        // The trip id is saved before the summary opens, so it remains available
                        // after this screen finishes.
                        PrefUtils.setTripId(PaymentActivity.this, requestId);
                        Intent intent = new Intent(PaymentActivity.this, BookedSummaryActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("TRIPID", requestId);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // For an HTTP error status the response message is shown and the screen stays
                    // open.
                    Toast.makeText(PaymentActivity.this, response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<BookResponseModel> call, Throwable t) {
                AppUtils.cancelLoading();
                // A network failure is only logged. No toast is shown and the screen stays open.
                Log.e(TAG, "Response==>" + t.getMessage());
            }
        });
    }

    /**
     * The address the caller passed, else the one for the coordinates ("" when they are not numbers).
     */
    private String address(String lat, String lng, CharSequence given) {
        // A non-empty given address is returned as is, with no geocoding.
        if (!TextUtils.isEmpty(given)) return given.toString();
        try {
            // Any RuntimeException in this step, such as from parsing a null or non-numeric
            // coordinate, makes the result "".
            return AppUtils.getAddressFromLatLng(this, Double.parseDouble(lat), Double.parseDouble(lng)).getAddressLine(0);
        } catch (RuntimeException e) {
            return "";
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog when the activity goes away before a reply arrives.
        AppUtils.cancelLoading();
        super.onDestroy();
    }
}
