/*
 * Drives online payment for a Local trip through Robolectric. openPayment picks two options on the
 * map screen, taps Book, waits for the next activity to start and follows it to the payment
 * screen. Each test then looks at what that screen launches. The success test checks the checkout
 * options, calls the success callback directly and reads the saved trip back from BackendStub. The
 * cancel test returns a cancelled checkout result instead.
 */
package com.zenrobex.ambus;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.zenrobex.ambus.activities.BookedSummaryActivity;
import com.zenrobex.ambus.activities.PaymentActivity;
import com.zenrobex.ambus.stub.BackendStub;
import com.zenrobex.ambus.update.MapActivity;

import com.razorpay.OpinionatedSoln;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Online payment (PaymentActivity), reached from LocalFragment's Book Now. */
public class PaymentTest extends MapBooking {

    /**
     * Razorpay's debug-build integration check (a loader while it asks mvnrepository.com for a newer
     * SDK) runs once per process and cannot finish offline: mark it done, as after its first run.
     */
    @Before
    public void skipRazorpayIntegrationCheck() {
        OpinionatedSoln.INSTANCE.setAlertShownForStatus(true);
    }

    /**
     * Picks Oxygen and AC, which come back as the trip's facilities string "Oxygen, AC". It waits
     * because the start can follow asynchronous work. The cast fails if anything other than
     * PaymentActivity was started.
     */
    private PaymentActivity openPayment() throws Exception {
        MapActivity map = openBooking(R.id.btnLocal, CHARMINAR, north(14), false);
        map.findViewById(R.id.local_one).performClick(); // Oxygen
        map.findViewById(R.id.local_two).performClick(); // AC
        map.findViewById(R.id.btnBook).performClick();
        waitFor(() -> shadowOf(map).peekNextStartedActivity() != null);
        return (PaymentActivity) follow(map);
    }

    @Test
    public void checkoutThenSuccessBooksTripAndOpensSummary() throws Exception {
        PaymentActivity payment = openPayment();
        // getNextStartedActivity takes the checkout intent off the queue, so the later wait only
        // sees what the success callback starts.
        Intent checkout = shadowOf(payment).getNextStartedActivity();
        assertEquals("com.razorpay.CheckoutActivity", checkout.getComponent().getClassName());
        JSONObject options = new JSONObject(checkout.getStringExtra("OPTIONS"));
        assertEquals("rzp_test_StandInKey0001", options.getString("key"));
        assertEquals(payment.getIntent().getStringExtra("ORDERID"), options.getString("order_id"));
        // The checkout amount is in the smallest currency unit: 120000 here against the trip's
        // stored amount "1200", a factor of 100.
        assertEquals(120000, options.getLong("amount"));

        payment.onPaymentSuccess("pay_TEST0001"); // Razorpay never answers paid here: the test does
        waitFor(() -> shadowOf(payment).peekNextStartedActivity() != null);
        Intent summary = shadowOf(payment).getNextStartedActivity();
        assertEquals(BookedSummaryActivity.class.getName(), summary.getComponent().getClassName());
        // The summary intent carries only the trip id. The booking is looked up in BackendStub, so
        // these checks cover what the app sent to the server.
        JsonObject trip = BackendStub.booking(summary.getStringExtra("TRIPID")).getAsJsonObject("booking");
        assertEquals("1200", trip.get("amount").getAsString());
        assertEquals("ONLINE", trip.get("payment_type").getAsString());
        assertEquals("pay_TEST0001", trip.get("atom_id").getAsString());
        assertEquals("Local", trip.get("request_type").getAsString());
        assertEquals("Oxygen, AC", trip.get("facilities").getAsString());
        // Only the pickup latitude is compared, against the CHARMINAR pair passed to openBooking.
        // Distance 14 matches north(14).
        assertEquals(String.valueOf(CHARMINAR[0]), trip.get("pickup_latitude").getAsString());
        assertEquals("14", trip.get("distance").getAsString());
        assertTrue(payment.isFinishing());
    }

    @Test
    public void cancelledCheckoutToastsAndFinishes() throws Exception {
        PaymentActivity payment = openPayment();
        Intent checkout = shadowOf(payment).getNextStartedActivity();
        // Delivers RESULT_CANCELED for the checkout request as if that screen had returned. idle
        // lets the toast and the finish run.
        shadowOf(payment).receiveResult(checkout, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("Payment failed. Please try again", ShadowToast.getTextOfLatestToast());
        assertTrue(payment.isFinishing());
        // Null shows that no summary screen followed the failure.
        assertNull(shadowOf(payment).getNextStartedActivity());
    }
}
