/*
 * Verifies the sign-up OTP in two steps. onCreate reads the extras into fields and wires the
 * verify button. A click merges the entered OTP into the sign-up payload and passes it to
 * register. register posts it through CustomAsync and acts on the reply's success code: 1 with a
 * user id saves the user and opens the dashboard, 3 reports a wrong OTP, and anything else reports
 * failure. The fields jsonData and mobile are set once in onCreate and read later, in the click
 * handler and in the async callback.
 */
package com.zenrobex.ambus.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrobex.ambus.R;
import com.zenrobex.ambus.Utls.Constants;
import com.zenrobex.ambus.data_base.DataBase_Helper;
import com.zenrobex.ambus.task.CustomAsync;
import com.zenrobex.ambus.task.OnAsyncCompleteRequest;
import com.zenrobex.ambus.update.DashboardActivity;

import org.json.JSONObject;

/**
 * Confirms the OTP sent to the mobile at sign-up (extras json_data, mobile, type): json_data goes
 * with the OTP entered to the registration service, which checks it. On success the returned user
 * id is stored with name and mobile and the dashboard opens; a wrong OTP is refused.
 */
public class OTPActivity extends AppCompatActivity {

    EditText otp;
    Button verify;
    TextView tvMobile;
    /**
     * jsonData is the sign-up payload as JSON text. mobile is shown in the prompt and is also the
     * fallback when the payload has no mobile key.
     */
    String jsonData, mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        otp = findViewById(R.id.otp);
        verify = findViewById(R.id.verify);
        tvMobile = findViewById(R.id.tvMobile);

        jsonData = getIntent().getStringExtra("json_data");
        mobile = getIntent().getStringExtra("mobile");
        tvMobile.setText("Enter the OTP sent to " + mobile);

        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String entered = otp.getText().toString().trim();
                // The input is trimmed first, so input of only spaces counts as empty and no
                // request is sent.
                if (entered.equals("")) {
                    Toast.makeText(OTPActivity.this, "Please enter the OTP", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // put returns the same object, so the parsed payload with "otp" added is
                        // what gets posted. If jsonData does not parse, the exception is only
                        // logged and nothing is sent.
                        register(new JSONObject(jsonData).put("otp", entered),
                                "https://service.example/app_qa/webservices/" + Constants.UserRegistration_service);
                    } catch (Exception e) {
                        Log.e("Exception", e.toString());
                    }
                }
            }
        });
    }

    private void register(final JSONObject user, String url) {
        new CustomAsync(OTPActivity.this, user, url, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String data) {
                // A null or empty reply is treated as a failed call, and the user stays on the
                // screen to tap verify again.
                if (data == null || data.equals("")) {
                    Toast.makeText(OTPActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject json = new JSONObject(data);
                    // user_id is preferred, then id, then "". For example
                    // {"success":"1","id":"42"} gives userId "42".
                    String userId = json.optString("user_id", json.optString("id"));
                    // success is read as a string and parsed. A missing or non-numeric value
                    // throws into the catch below, which shows "Please try again".
                    int status = Integer.parseInt(json.getString("success"));
                    if (status == 1 && !userId.equals("")) {
                        // Saves to row 1, replacing any earlier user. The name comes from the
                        // payload, and the mobile from the payload, falling back to the extra.
                        new DataBase_Helper(OTPActivity.this).saveUser(userId,
                                user.optString("name"), user.optString("mobile", mobile));
                        Intent intent = new Intent(OTPActivity.this, DashboardActivity.class);
                        // Clearing the task removes this screen and the sign-up screens, so Back
                        // from the dashboard does not return to them.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else if (status == 3) {
                        Toast.makeText(OTPActivity.this, "Invalid OTP", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(OTPActivity.this, "Registration failed. Please try again", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(OTPActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }
}
