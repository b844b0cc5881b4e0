/*
 * Gates the screen on a stored user, then routes every button through one onClick. The booking
 * buttons differ only in the requestType string they pass on, which MapActivity.fragmentFor later
 * turns into a booking fragment.
 */
package com.zenrobex.ambus.update;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrobex.ambus.R;
import com.zenrobex.ambus.activities.HomeActivity;
import com.zenrobex.ambus.activities.Map_Loc;
import com.zenrobex.ambus.activities.NotificationActivity;
import com.zenrobex.ambus.activities.RegistrationActivity;
import com.zenrobex.ambus.activities.RequestsHistoryActivity;
import com.zenrobex.ambus.activities.TermsActivity;
import com.zenrobex.ambus.data_base.DataBase_Helper;

/**
 * Launcher. Without a stored user it hands over to registration; otherwise it offers the booking
 * kinds (each opens Map_Loc with its "requestType") and the other screens.
 */
public class DashboardActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty user id for key "1" counts as not registered. Calling finish and return keeps
        // this screen off the back stack and skips the layout and listeners.
        if (new DataBase_Helper(this).getUserId("1").equals("")) {
            startActivity(new Intent(this, RegistrationActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_dashboard);
        // Every id listed here must exist in activity_dashboard for the listener loop below to
        // attach to it.
        int[] buttons = {R.id.btnEmergency, R.id.btnLocalOutStation, R.id.btnLocal, R.id.btnOutstation,
                R.id.btnVehicle, R.id.btnRent, R.id.btnMyTrips, R.id.btnHome, R.id.btnNotifications, R.id.btnTerms};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnEmergency) {
            openBooking("Emergency");
        } else if (id == R.id.btnLocalOutStation) {
            openBooking("OutStation");
        } else if (id == R.id.btnLocal) {
            openBooking("Local");
        } else if (id == R.id.btnOutstation) {
            // "2" is a requestType of its own. MapActivity.fragmentFor maps it to
            // OutstaionFragment, while "OutStation" maps to LocalOutStationFragment.
            openBooking("2");
        } else if (id == R.id.btnVehicle) {
            // fragmentFor has no "Vehicle" case, so this value reaches VechFragment as the
            // default.
            openBooking("Vehicle");
        } else if (id == R.id.btnRent) {
            openBooking("Rent");
        } else if (id == R.id.btnMyTrips) {
            startActivity(new Intent(this, RequestsHistoryActivity.class));
        } else if (id == R.id.btnHome) {
            startActivity(new Intent(this, HomeActivity.class));
        } else if (id == R.id.btnNotifications) {
            startActivity(new Intent(this, NotificationActivity.class));
        } else if (id == R.id.btnTerms) {
            startActivity(new Intent(this, TermsActivity.class));
        }
    }

    /**
     * The value is compared case-sensitively with equals downstream, so it must match
     * fragmentFor's strings exactly.
     */
    private void openBooking(String requestType) {
        startActivity(new Intent(this, Map_Loc.class).putExtra("requestType", requestType));
    }
}
