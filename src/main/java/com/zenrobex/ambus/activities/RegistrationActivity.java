/*
 * Registration screen that checks the name and mobile fields, reads a stored push token, and sends
 * all three to a mobile-check web service. Sending happens in CustomAsync, whose string result
 * comes back to asyncResponse. That method parses a numeric "success" code from the result. Code 1
 * opens OTPActivity with the sent JSON and the mobile number, and every other outcome shows a
 * message on this screen.
 */
package com.zenrobex.ambus.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.zenrobex.ambus.R;
import com.zenrobex.ambus.Utls.Constants;
import com.zenrobex.ambus.task.CustomAsync;
import com.zenrobex.ambus.task.OnAsyncCompleteRequest;

import org.json.JSONObject;

public class RegistrationActivity extends AppCompatActivity {
    EditText name, mobile;
    Button sign_up;
    /**
     * Serves only as the anchor view that every Snackbar on this screen is attached to.
     */
    View view;
    TextView Login;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_page);
        sign_up = findViewById(R.id.sign_up);
        view = findViewById(R.id.view);
        name = findViewById(R.id.name);

        mobile = findViewById(R.id.mobile);
        sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed first, so a field holding only spaces counts as empty
                // and shows the toast instead of sending.
                if (!name.getText().toString().trim().equals("") && !mobile.getText().toString().trim().equals("")){
                    try {
                        // Reads the push token kept under the "Notification" key of the "FcmId"
                        // preferences; it defaults to "", so if no token was ever stored the
                        // request goes out with an empty gcm_id.
                        SharedPreferences prefs = getSharedPreferences("FcmId", MODE_PRIVATE);
                        String GCM_Id = prefs.getString("Notification", "");

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("name",name.getText().toString().trim());
                        jsonObject.put("mobile",mobile.getText().toString().trim());
                        // The same trimmed number is sent under both "mobile" and "user_mobile".
                        jsonObject.put("user_mobile",mobile.getText().toString().trim());
                        jsonObject.put("gcm_id",GCM_Id);

                        Log.v("Login jsonObject", jsonObject.toString());

                        final String msg = "https://service.example/app_qa/webservices/" + Constants.UserMobileCheck_service;

                        Log.v("Logn Api -> ", msg);

                        // Any exception from building the JSON is only logged, so the user sees no
                        // message and nothing is sent.
                        Registration_service(jsonObject,msg);

                    }catch (Exception e){
                        Log.e("Exception", e.toString());
                    }
                }else {
                    Toast.makeText(RegistrationActivity.this,"Fields should not be empty !",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Runs CustomAsync with the request body and the service address and handles its string
     * result. jsonObject is final because the callback passes it on to the OTP screen.
     */
    public void Registration_service(final JSONObject jsonObject, String msg) {
        new CustomAsync(RegistrationActivity.this, jsonObject,
                msg, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String data) {

                // A null or empty result skips parsing and shows the "Please try Again!" Snackbar
                // from the else branch.
                if (data != null && !data.equals("")) {
                    try {
                        JSONObject json = new JSONObject(data);
                        // "success" is read as a string and parsed to an int; a missing key or a
                        // non-numeric value throws, and the catch below shows "Please Try Again".
                        int status = Integer.parseInt(json.getString("success"));
                        if (status == 1) {

                            // The mobile extra below is read from the field again when the
                            // response arrives, not at click time, so an edit made while waiting
                            // would be what gets passed on.
                            finish();
                            Intent intent = new Intent(RegistrationActivity.this, OTPActivity.class);
                            intent.putExtra("json_data", jsonObject.toString());
                            intent.putExtra("mobile", mobile.getText().toString().trim());
                            // Passes type "1" to OTPActivity along with the original JSON and the
                            // mobile number.
                            intent.putExtra("type", "1");
                            startActivity(intent);
                        }
                        else if (status==2){
                            Snackbar snackbar = Snackbar
                                    .make(view,"Server Busy", Snackbar.LENGTH_LONG)
                                    .setAction("", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                        }
                                    });
                            snackbar.setActionTextColor(Color.RED);
                            // The message text is coloured yellow by finding the Snackbar's own
                            // snackbar_text view.
                            View sbView = snackbar.getView();
                            TextView snackText = sbView.findViewById(R.id.snackbar_text);
                            snackText.setTextColor(Color.YELLOW);
                            snackbar.show();
                        }
                        else if (status==3){
                            Snackbar snackbar = Snackbar
                                    .make(view,"Server Busy", Snackbar.LENGTH_LONG)
                                    .setAction("", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                        }
                                    });
                            snackbar.setActionTextColor(Color.RED);
                            View sbView = snackbar.getView();
                            TextView snackText = sbView.findViewById(R.id.snackbar_text);
                            snackText.setTextColor(Color.YELLOW);
                            snackbar.show();

                        }
                        else if (status==4){
                            Toast.makeText(RegistrationActivity.this,"User already Exist please login!",Toast.LENGTH_SHORT).show();
                            Snackbar snackbar = Snackbar
                                    .make(view,"User already Exist please login!", Snackbar.LENGTH_LONG)
                                    .setAction("",  new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                        }
                                    });
                            snackbar.setActionTextColor(Color.RED);
                            View sbView = snackbar.getView();
                            TextView snackText = sbView.findViewById(R.id.snackbar_text);
                            snackText.setTextColor(Color.YELLOW);
                            snackbar.show();
                        }
                        else {

                            Snackbar snackbar = Snackbar
                                    .make(view,"Please Try Again", Snackbar.LENGTH_LONG)
                                    .setAction("",  new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                        }
                                    });
                            snackbar.setActionTextColor(Color.RED);
                            View sbView = snackbar.getView();
                            TextView snackText = sbView.findViewById(R.id.snackbar_text);
                            snackText.setTextColor(Color.YELLOW);
                            snackbar.show();
                        }
                    } catch (Exception ex) {
                        // JSON parsing and number-format errors from above end up here and are
                        // shown as a short toast.
                        ex.printStackTrace();
                        Toast.makeText(RegistrationActivity.this,"Please Try Again",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Snackbar snackbar = Snackbar
                            .make(view,"Please try Again!", Snackbar.LENGTH_LONG)
                            .setAction("Retry", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            });

                    snackbar.setActionTextColor(Color.RED);
                    View sbView = snackbar.getView();
                    TextView snackText = sbView.findViewById(R.id.snackbar_text);
                    snackText.setTextColor(Color.YELLOW);
                    snackbar.show();
                }


            }
        }).execute();
    }

}
