/*
 * Drives BookedSummaryActivity against BackendStub to check how a booked trip looks at each stage:
 * waiting for a partner, accepted by a vendor, with a driver assigned, completed, and cancelled.
 * Each test stores its own user id, books a trip through bookTrip, moves the booking on through
 * BackendStub, and then opens the screen with open, which returns only once the details and the
 * route are drawn. The static helpers map, text, shown and open read the screen's state and are
 * also used by InvoiceTest.
 */
package com.zenrobex.ambus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.JsonObject;
import com.zenrobex.ambus.Utls.PrefUtils;
import com.zenrobex.ambus.activities.BookedSummaryActivity;
import com.zenrobex.ambus.stub.BackendStub;
import com.zenrobex.ambus.update.DashboardActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tracking a booked trip (BookedSummaryActivity). */
public class BookedTripTest extends AppTest {

    /**
     * The one-element array lets the lambda hand the map out. It is read right after getMapAsync
     * returns, so this helper relies on the callback having run by then; otherwise it returns
     * null, and callers call getPolylines and getMarkers on the result directly.
     */
    static GoogleMap map(BookedSummaryActivity a) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        return map[0];
    }

    /**
     * Searches from the window's decor view, so any view in the activity's window is found, then
     * uses the View overload.
     */
    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Fails with ClassCastException if the view is not a TextView, and with NullPointerException
     * if the id is absent under root.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both read as hidden.
     */
    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Opens the summary the way the trip list does, with the id in the TRIPID extra. It returns
     * once the details scroll view is visible and the map holds at least one polyline, which means
     * the backend reply has been applied; waitFor fails after 20 seconds.
     */
    static BookedSummaryActivity open(Context context, String tripId) throws Exception {
        BookedSummaryActivity a = launch(BookedSummaryActivity.class,
                new Intent(context, BookedSummaryActivity.class).putExtra("TRIPID", tripId));
        waitFor(() -> shown(a, R.id.nestedScrollView) && !map(a).getPolylines().isEmpty());
        return a;
    }

    /**
     * Goes from the dashboard's My Trips button to the trip list, waits for the list to fill from
     * the backend, and clicks the first row.
     */
    @Test
    public void myTripsOpensTheTripWithItsRoute() throws Exception {
        signIn("711", "Ravi", "9811100011");
        String id = bookTrip("Emergency");
        Activity dashboard = launch(DashboardActivity.class);
        click(dashboard, R.id.btnMyTrips);
        Activity trips = follow(dashboard);
        RecyclerView rv = trips.findViewById(R.id.rvRequests);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        row(rv, 0).performClick();
        // getNextStartedActivity takes the intent off the queue. The summary is then launched by
        // hand with that intent instead of through follow, so the TRIPID extra can be checked
        // first.
        Intent next = shadowOf(trips).getNextStartedActivity();
        assertEquals(id, next.getStringExtra("TRIPID"));
        BookedSummaryActivity a = launch(BookedSummaryActivity.class, next);
        waitFor(() -> shown(a, R.id.nestedScrollView) && !map(a).getPolylines().isEmpty());

        // A booking that no vendor has accepted shows the waiting status and only the searching
        // layout, and cancelling stays hidden.
        assertEquals("Booking Id : #" + id, text(a, R.id.tvdistance));
        assertEquals("Total Fare : \u20b91250", text(a, R.id.tvPrice));
        assertEquals("Waiting for ambulance partner confirmation.", text(a, R.id.status));
        assertTrue(shown(a, R.id.searching_layout));
        assertTrue(!shown(a, R.id.vendor_layout) && !shown(a, R.id.driver_layout));
        assertTrue("TYPE OLD hides cancelling", !shown(a, R.id.layoutCancel));
        // Two markers, pickup first and drop second, are checked against what bookTrip sent
        // (17.3616 pickup latitude, 78.3762 drop longitude, to within 1e-4), and the route has
        // exactly two points.
        GoogleMap map = map(a);
        assertEquals(2, map.getMarkers().size());
        assertEquals(17.3616, map.getMarkers().get(0).getPosition().latitude, 1e-4);
        assertEquals(78.3762, map.getMarkers().get(1).getPosition().longitude, 1e-4);
        assertEquals(2, map.getPolylines().get(0).getPoints().size());

        // the order id for paying online is fetched over TLS
        a.getReceiptRequest("1", "1250", "R1");
        // getReceiptRequest is called directly with an amount of 1250; its reply starts another
        // activity, and BackendStub records the scheme of the order_id_service call.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("https", BackendStub.calls("order_id_service").get("scheme").getAsString());
    }

    @Test
    public void vendorThenDriverStatesAndCalls() throws Exception {
        signIn("712", "Ravi", "9811100012");
        String id = bookTrip("OutStation");
        // Once accepted, the summary shows the vendor layout but no driver layout, and cancelling
        // becomes available.
        BackendStub.accept(id);
        BookedSummaryActivity a = open(context, id);
        assertTrue(shown(a, R.id.vendor_layout) && !shown(a, R.id.driver_layout) && !shown(a, R.id.searching_layout));
        assertEquals("City Ambulance Services (Service)", text(a, R.id.tvVendorName));
        assertEquals("City Ambulance Services Accepted your request. Driver will be assigned you shortly", text(a, R.id.status));
        assertTrue(shown(a, R.id.layoutCancel));
        // Calling the vendor starts an activity whose data is a tel: URI with the vendor's number.
        click(a, R.id.tvCallVendor);
        assertEquals("tel:9000000001", shadowOf(a).getNextStartedActivity().getDataString());

        BackendStub.assignDriver(id);
        // A new summary is opened rather than refreshing the first one, so the driver state comes
        // from a fresh load.
        BookedSummaryActivity b = open(context, id);
        assertTrue(shown(b, R.id.vendor_layout) && shown(b, R.id.driver_layout) && !shown(b, R.id.searching_layout));
        assertEquals("Suresh Reddy (Driver)", text(b, R.id.tvDriverName));
        assertEquals("Ambulance on the way.", text(b, R.id.status));
        // Calling the driver starts ACTION_DIAL with the driver's number.
        click(b, R.id.tvCall);
        Intent dial = shadowOf(b).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000000011", dial.getDataString());

        // The dialog is fetched again after each click, because getLatestDialog returns the most
        // recently shown one; picking cash or online there sets paymentModeTv.
        click(b, R.id.payment_mode);
        ShadowDialog.getLatestDialog().findViewById(R.id.cashLayout).performClick();
        assertEquals("Cash", text(b, R.id.paymentModeTv));
        click(b, R.id.payment_mode);
        ShadowDialog.getLatestDialog().findViewById(R.id.onlineLayout).performClick();
        assertEquals("Online", text(b, R.id.paymentModeTv));
    }

    @Test
    public void completedTripShowsTheReceiptOnly() throws Exception {
        signIn("713", "Ravi", "9811100013");
        // An accepted and then completed trip shows Trip Completed and the receipt layout, and
        // hides both call rows and cancelling.
        String id = bookTrip("Emergency");
        BackendStub.accept(id);
        BackendStub.complete(id);
        BookedSummaryActivity a = open(context, id);
        assertEquals("Trip Completed", text(a, R.id.status));
        assertTrue(shown(a, R.id.recieptLayout));
        assertTrue(!shown(a, R.id.callV) && !shown(a, R.id.callD) && !shown(a, R.id.layoutCancel));
    }

    @Test
    public void cancelNeedsAReasonThenEndsTheTrip() throws Exception {
        signIn("714", "Ravi", "9811100014");
        String id = bookTrip("Emergency");
        // The trip id is stored so the test can check that cancelling clears it to an empty
        // string.
        PrefUtils.setTripId(context, id);
        BookedSummaryActivity a = open(context, id);
        click(a, R.id.btnCancel);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Pressing yes with no reason selected only shows a toast; the booking's backend status
        // stays 1.
        dialog.findViewById(R.id.btnYes).performClick();
        assertEquals("Please Select Reason", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("1", BackendStub.booking(id).getAsJsonObject("booking").get("status").getAsString());

        RecyclerView reasons = dialog.findViewById(R.id.rvFacilities);
        // Clicks the radio of the reason at position 1, then lays the list out again with row
        // before yes is pressed.
        row(reasons, 1).findViewById(R.id.radio).performClick();
        row(reasons, 1);
        dialog.findViewById(R.id.btnYes).performClick();
        // A confirmed cancel sets the backend status to 5, records that row's reason text, clears
        // the stored trip id, starts DashboardActivity and finishes the summary.
        waitForToast("Cancelled Trip");
        JsonObject trip = BackendStub.booking(id).getAsJsonObject("booking");
        assertEquals("5", trip.get("status").getAsString());
        assertEquals("Expected a shorter wait time", trip.get("cancel_reason").getAsString());
        assertEquals("", PrefUtils.getTripId(context));
        assertEquals(DashboardActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());

        // When reopened, the cancelled trip shows Trip Cancelled and hides the receipt, both call
        // rows and cancelling.
        BookedSummaryActivity b = open(context, id);
        assertEquals("Trip Cancelled", text(b, R.id.status));
        assertTrue(!shown(b, R.id.recieptLayout) && !shown(b, R.id.callV) && !shown(b, R.id.callD) && !shown(b, R.id.layoutCancel));
    }
}
