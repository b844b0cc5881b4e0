/*
 * Tests an outstation trip after booking. One test books it from MapActivity's prices dialog, and
 * the others book it through bookTrip and open OutstationTripDetailsActivity by id. BackendStub
 * adds quotes, and the checks cover the waiting and quotes views, accepting a quote, the hand-over
 * to the booked summary once a vendor is confirmed, the up button and a cancellation that needs a
 * reason. Backend state is read back through status and BackendStub.booking.
 */
package com.zenrobex.ambus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrobex.ambus.Models.AmbulanceTypesModel;
import com.zenrobex.ambus.activities.BookedSummaryActivity;
import com.zenrobex.ambus.activities.OutstationTripDetailsActivity;
import com.zenrobex.ambus.activities.RequestsHistoryActivity;
import com.zenrobex.ambus.stub.BackendStub;
import com.zenrobex.ambus.update.DashboardActivity;
import com.zenrobex.ambus.update.MapActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.zenrobex.ambus.BookedTripTest.shown;
import static com.zenrobex.ambus.BookedTripTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An outstation trip, its quotes and its confirmed vendor (OutstationTripDetailsActivity, MyQuotesAdapter). */
public class OutstationTripTest extends AppTest {

    /**
     * Waits until the progress container hides or the activity finishes, since a trip with a
     * confirmed vendor finishes straight away.
     */
    private OutstationTripDetailsActivity open(String id) throws Exception {
        OutstationTripDetailsActivity a = launch(OutstationTripDetailsActivity.class,
                new Intent(context, OutstationTripDetailsActivity.class).putExtra("TRIPID", id));
        waitFor(() -> !shown(a, R.id.containerProgress) || a.isFinishing());
        return a;
    }

    private static String status(String id) {
        return BackendStub.booking(id).getAsJsonObject("booking").get("status").getAsString();
    }

    @Test
    public void bookingFromThePriceDialogOpensTheTrip() throws Exception {
        signIn("721", "Ravi", "9811100021");
        MapActivity map = launch(MapActivity.class, mapIntent("OutStation"));
        // A type built from just an id and a name is enough for the prices dialog.
        AmbulanceTypesModel.AmbulanceType type = new Gson().fromJson(
                "{\"id\":\"1\",\"ambulance_type_name\":\"Omni\"}", AmbulanceTypesModel.AmbulanceType.class);
        // A fare of "1500" with no extras, using the kilometers value MapActivity holds.
        map.showPricesDialog(type, "1500", new ArrayList<>(), MapActivity.kilometers);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnBook).performClick();
        // Booking finishes MapActivity, and follow returns the trip screen it started.
        waitFor(map::isFinishing);
        Activity trip = follow(map);
        assertEquals(OutstationTripDetailsActivity.class, trip.getClass());
        waitFor(() -> !shown(trip, R.id.containerProgress));
        // With no quotes yet, the wait container shows, the quotes list is hidden, and the price
        // reads "₹1500".
        assertTrue(shown(trip, R.id.containerWait) && !shown(trip, R.id.llQuotes));
        assertEquals("\u20b91500", text(trip, R.id.tvPrice));
    }

    @Test
    public void quotesShowAndAnAcceptedOneHandsOver() throws Exception {
        signIn("722", "Ravi", "9811100022");
        String id = bookTrip("OutStation");
        BackendStub.quote(id, 1800);
        BackendStub.quote(id, 1650);
        OutstationTripDetailsActivity a = open(id);
        assertEquals("2", text(a, R.id.tvNoQuotes));
        assertTrue(shown(a, R.id.llQuotes) && !shown(a, R.id.containerWait));
        // Row 1 holds the second quote, 1650, from the vendor named LifeLine Emergency.
        View quote = row(a.findViewById(R.id.rvVendors), 1);
        assertEquals("LifeLine Emergency", text(quote, R.id.tvVendorName));
        assertEquals("\u20b91650", text(quote, R.id.tvPrice));

        Button confirm = quote.findViewById(R.id.btnConfirm);
        // Accepting a quote sets the trip to status 2 with that vendor (202) and amount, and the
        // button then reads "Please Wait".
        confirm.performClick();
        waitForToast("Quote Accepted");
        assertEquals("Please Wait", confirm.getText().toString());
        assertTrue(shown(a, R.id.containerWait));
        JsonObject trip = BackendStub.booking(id).getAsJsonObject("booking");
        assertEquals("2", trip.get("status").getAsString());
        assertEquals("202", trip.get("vendor_id").getAsString());
        assertEquals("1650", trip.get("amount").getAsString());

        // Reopening a trip that has a confirmed vendor finishes at once and opens the booked
        // summary for the same id.
        OutstationTripDetailsActivity b = open(id);
        assertTrue(b.isFinishing());
        Intent next = shadowOf(b).getNextStartedActivity();
        assertEquals(BookedSummaryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("TRIPID"));
    }

    @Test
    public void upGoesToMyTripsAndCancelNeedsAReason() throws Exception {
        signIn("723", "Ravi", "9811100023");
        String id = bookTrip("OutStation");
        OutstationTripDetailsActivity a = open(id);
        ViewGroup toolbar = a.findViewById(R.id.toolBar);
        // Clicks every ImageButton in the toolbar, the up arrow among them, which leads to My
        // trips.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertEquals(RequestsHistoryActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        click(a, R.id.btnCancel);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Yes without a reason only shows a toast; the trip stays at status 1.
        dialog.findViewById(R.id.btnYes).performClick();
        assertEquals("Please Select Reason", ShadowToast.getTextOfLatestToast());
        assertEquals("1", status(id));
        RecyclerView reasons = dialog.findViewById(R.id.rvFacilities);
        row(reasons, 0).performClick();
        // Rebinding the row lets the adapter record the chosen reason before Yes is pressed;
        // reason 0 is "Driver Denied".
        row(reasons, 0);
        dialog.findViewById(R.id.btnYes).performClick();
        waitForToast("Cancelled Trip");
        // The cancelled trip is at status 5, and the screen goes back to the dashboard.
        assertEquals("5", status(id));
        assertEquals("Driver Denied", BackendStub.booking(id).getAsJsonObject("booking").get("cancel_reason").getAsString());
        assertEquals(DashboardActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
