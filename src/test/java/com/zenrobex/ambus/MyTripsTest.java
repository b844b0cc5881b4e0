/*
 * Checks the My trips screen and its row adapter. Trips are booked through the backend stub and
 * the real list is opened from the dashboard, and bound rows are checked for label, colour, cancel
 * button and tap target per status code. The cancel flow is also checked: a reason is required,
 * the backend records it, and the stored active trip is cleared only when that trip is the one
 * cancelled. Every test starts from a reset stub and signed-in user "1".
 */
package com.zenrobex.ambus;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zenrobex.ambus.Adapters.MyRequestAdapter;
import com.zenrobex.ambus.Models.BookedDataModel;
import com.zenrobex.ambus.Utls.PrefUtils;
import com.zenrobex.ambus.activities.BookedSummaryActivity;
import com.zenrobex.ambus.activities.RequestsHistoryActivity;
import com.zenrobex.ambus.stub.BackendStub;
import com.zenrobex.ambus.update.DashboardActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** My trips (RequestsHistoryActivity, MyRequestAdapter). */
public class MyTripsTest extends AppTest {

    /**
     * Runs before every test so that trips from earlier tests never appear in the list.
     */
    @Before
    public void user() {
        BackendStub.reset();
        signIn("1", "Asha", "9876543210");
    }

    @Test
    public void dashboardMyTripsListsTripAndOpensSummary() throws Exception {
        String id = bookTrip("Emergency");
        DashboardActivity dashboard = launch(DashboardActivity.class);
        click(dashboard, R.id.btnMyTrips);
        RequestsHistoryActivity trips = (RequestsHistoryActivity) follow(dashboard);
        RecyclerView rv = trips.findViewById(R.id.rvRequests);
        // The list loads after launch, so the test waits for the single booked trip before reading
        // row 0.
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        View row = row(rv, 0);
        assertEquals("ID : " + id, text(row, R.id.a_id));
        assertEquals("Pending", text(row, R.id.tvStatus));
        assertEquals(View.VISIBLE, row.findViewById(R.id.cancel).getVisibility());
        row.performClick();
        Intent next = shadowOf(trips).getNextStartedActivity();
        // A tap on a non-Local row opens the booked summary for that trip id, marked with TYPE
        // "OLD".
        assertEquals(BookedSummaryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("TRIPID"));
        assertEquals("OLD", next.getStringExtra("TYPE"));
    }

    @Test
    public void statusLabelsColoursCancelButtonAndRowTaps() {
        Activity host = launch(DashboardActivity.class);
        // Columns are status code, expected label, colour resource name and cancel button state.
        // Codes 5, 6 and 7 all read Cancelled, and 4 reads Completed like 3 but in red.
        String[][] expected = {
                {"5", "Cancelled", "red", "gone"}, {"6", "Cancelled", "red", "gone"}, {"7", "Cancelled", "red", "gone"},
                {"1", "Pending", "black", "shown"}, {"2", "Confirm", "green2", "shown"},
                {"3", "Completed", "green2", "gone"}, {"4", "Completed", "red", "gone"}, {"9", "On Going", "red", "shown"}};
        // The id and status of each entry are both set to the code, so a failing row can be named
        // by its code. Only code "1" is a Local request.
        StringBuilder json = new StringBuilder("[");
        for (String[] e : expected) {
            json.append("{\"id\":\"").append(e[0]).append("\",\"status\":\"").append(e[0])
                    .append("\",\"request_type\":\"").append(e[0].equals("1") ? "Local" : "outstation").append("\"},");
        }
        List<BookedDataModel> list = new Gson().fromJson(json.append("]").toString(),
                new TypeToken<List<BookedDataModel>>() { }.getType());
        // The adapter is bound directly with an empty callback, so no network or list screen is
        // involved.
        MyRequestAdapter adapter = new MyRequestAdapter(host, list, () -> { });
        for (int i = 0; i < expected.length; i++) {
            // A fresh holder per row keeps state from one bound status from leaking into the next.
            MyRequestAdapter.MyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(host), 0);
            adapter.onBindViewHolder(holder, i);
            TextView status = holder.itemView.findViewById(R.id.tvStatus);
            assertEquals(expected[i][1], status.getText().toString());
            // Colour resources are looked up by name, so "green2" resolves to R.color.green2 in
            // the app package.
            int colour = host.getResources().getIdentifier(expected[i][2], "color", host.getPackageName());
            assertEquals(expected[i][0], ContextCompat.getColor(host, colour), status.getCurrentTextColor());
            assertEquals(expected[i][0], expected[i][3].equals("shown") ? View.VISIBLE : View.GONE,
                    holder.itemView.findViewById(R.id.cancel).getVisibility());
            holder.itemView.performClick();
            Intent next = shadowOf(host).getNextStartedActivity();
            // Row "1" is the Local request, and tapping it starts no activity.
            if (expected[i][0].equals("1")) {
                assertNull("a Local row opens nothing", next);
            } else {
                assertEquals(expected[i][0], next.getStringExtra("TRIPID"));
            }
        }
    }

    @Test
    public void cancelNeedsReasonAndClearsOnlyTheActiveTrip() throws Exception {
        String active = bookTrip("Emergency");
        String other = bookTrip("OutStation");
        // The first trip is marked as the active, started trip so the test can check which
        // cancellation clears it.
        PrefUtils.setTripId(context, active);
        PrefUtils.isTripStarted(context, true);
        RequestsHistoryActivity trips = launch(RequestsHistoryActivity.class);
        RecyclerView rv = trips.findViewById(R.id.rvRequests);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);

        row(rv, 0).findViewById(R.id.cancel).performClick(); // newest first: the other trip
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Pressing Yes before a reason is chosen only shows a toast and leaves the dialog open for
        // the next step.
        dialog.findViewById(R.id.btnYes).performClick();
        assertEquals("Please Select Reason", ShadowToast.getTextOfLatestToast());
        // Reason index 1 is the one that reads "Expected a shorter wait time" in the backend check
        // below.
        cancelWithReason(dialog, 1);
        waitFor(() -> "Cancelled".equals(text(row(rv, 0), R.id.tvStatus)));
        JsonObject trip = BackendStub.booking(other).getAsJsonObject("booking");
        assertEquals("5", trip.get("status").getAsString());
        assertEquals("Expected a shorter wait time", trip.get("cancel_reason").getAsString());
        // Cancelling a trip that is not the stored one leaves the stored trip id untouched.
        assertEquals(active, PrefUtils.getTripId(context));
        assertEquals("Pending", text(row(rv, 1), R.id.tvStatus));

        // Cancelling the active trip itself clears the stored id to "" and resets the accepted
        // flag.
        row(rv, 1).findViewById(R.id.cancel).performClick();
        cancelWithReason(ShadowDialog.getLatestDialog(), 0);
        waitFor(() -> "Cancelled".equals(text(row(rv, 1), R.id.tvStatus)));
        assertEquals("", PrefUtils.getTripId(context));
        assertFalse(PrefUtils.getIsTripAccepted(context));
    }

    /**
     * Taps the reason row, rebinds it, presses Yes, then lets queued work run.
     */
    private static void cancelWithReason(android.app.Dialog dialog, int reason) {
        RecyclerView reasons = dialog.findViewById(R.id.rvFacilities);
        row(reasons, reason).performClick();
        row(reasons, reason); // the rebind records the chosen reason
        dialog.findViewById(R.id.btnYes).performClick();
        idle();
    }

    /**
     * Reads the text of the TextView with the given id inside a row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
