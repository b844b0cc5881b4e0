/*
 * Tests the outstation quote request on MapActivity's OutstaionFragment. Each test reaches the
 * screen through openBooking, with a drop point 140 km north of CHARMINAR. The extras are toggled,
 * their state shown by background colour and stored as "1"/"0" in the Order_details preferences.
 * getquote sends the request, which the test then finds in the backend stub by the id the
 * confirmation dialog shows. Replies the stub does not produce for a good request are served by a
 * local HttpServer, and their snackbars are looked up in the view tree.
 */
package com.zenrobex.ambus;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.zenrobex.ambus.activities.RequestsActivity;
import com.zenrobex.ambus.stub.BackendStub;
import com.zenrobex.ambus.update.MapActivity;
import com.zenrobex.ambus.update.OutstaionFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Outstation quote request (OutstaionFragment). */
public class OutstationQuoteTest extends MapBooking {

    @Test
    public void getQuoteSendsRequestWithExtrasAndOpensRequests() throws Exception {
        // A flag another screen left set is not sent: the screen starts with every extra unselected.
        context.getSharedPreferences("Order_details", 0).edit().putString("two", "1").commit();
        // true asks openBooking to set a date, which the quote request needs.
        MapActivity map = openBooking(R.id.btnOutstation, CHARMINAR, north(140), true);
        View oxygen = map.findViewById(R.id.out_one);
        oxygen.performClick();
        // The light_gray background means the extra is selected.
        assertBackground(R.color.light_gray, oxygen);
        map.findViewById(R.id.getquote).performClick();
        // Waits for the dialog that has an ok button, the confirmation that shows the new id.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = ((TextView) dialog.findViewById(R.id.id)).getText().toString();
        assertTrue(shown, shown.matches("ID : \\d+"));
        // Drops the five characters "ID : ", so "ID : 42" becomes "42".
        String id = shown.substring(5);
        JsonObject request = BackendStub.booking(id).getAsJsonObject("booking");
        assertEquals("2", request.get("request_type").getAsString());
        // Only Oxygen is sent, even though "two" was preset to "1" before the screen opened.
        assertEquals("Oxygen", request.get("facilities").getAsString());
        // The drop latitude is sent as the string form of the exact double pick delivered.
        assertEquals(String.valueOf(north(140)[0]), request.get("droup_latitude").getAsString());
        assertEquals(CHARMINAR[0] + ", " + CHARMINAR[1], request.get("pickup_loaction").getAsString());
        // The request reached the backend over https.
        assertEquals("https", BackendStub.calls("usersend_request_service").get("scheme").getAsString());

        // OK stores the id as Booking_id and moves on to RequestsActivity.
        dialog.findViewById(R.id.ok).performClick();
        idle();
        SharedPreferences prefs = map.getSharedPreferences("Order_details", 0);
        assertEquals(id, prefs.getString("Booking_id", ""));
        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals(RequestsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void togglesAndMissingDate() throws Exception {
        MapActivity map = openBooking(R.id.btnOutstation, CHARMINAR, north(140), false);
        SharedPreferences prefs = map.getSharedPreferences("Order_details", 0);
        int[] extras = {R.id.out_one, R.id.out_two, R.id.out_three, R.id.out_four};
        String[] keys = {"one", "two", "three", "four"};
        // Each extra selects on the first tap (light_gray, "1") and unselects on the second
        // (green2, "0"), under keys one to four in order.
        for (int i = 0; i < 4; i++) {
            View extra = map.findViewById(extras[i]);
            extra.performClick();
            assertBackground(R.color.light_gray, extra);
            assertEquals("1", prefs.getString(keys[i], ""));
            extra.performClick();
            assertBackground(R.color.green2, extra);
            assertEquals("0", prefs.getString(keys[i], ""));
        }
        // Without a date the request is refused with a toast and no dialog is opened.
        map.findViewById(R.id.getquote).performClick();
        idle();
        assertEquals("Fields should not be empty", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void otherRepliesShowTheirSnackbars() throws Exception {
        MapActivity map = openBooking(R.id.btnOutstation, CHARMINAR, north(140), true);
        OutstaionFragment fragment = (OutstaionFragment) map.getSupportFragmentManager().findFragmentById(R.id.mapcontian);
        // Replies the stand-in does not give for a good request come from a one-line server.
        final String[] reply = {""};
        // Port 0 takes any free port. The handler replies 200 with whatever reply[0] holds at that
        // moment, and the array lets the loop change it from inside the lambda.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = reply[0].getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/usersend_request_service";
            // Each case pairs a success code with the snackbar text the fragment shows for it.
            String[][] cases = {{"2", "Failed"}, {"3", "Enter correct data!"},
                    {"4", "Please provide valid details"}, {"5", "Currently we are not serving in this location !"}};
            for (String[] c : cases) {
                reply[0] = "{\"success\":" + c[0] + "}";
                // Calls the fragment's send method directly with an empty body against the local
                // server.
                fragment.confirmRequest(new JSONObject(), url);
                waitFor(() -> shows(map.getWindow().getDecorView(), c[1]));
            }
        } finally {
            // Stops the server even when a case fails, so its port is released.
            server.stop(0);
        }
    }

    /**
     * Searches the view tree depth-first for a snackbar_text view that shows exactly the given
     * text.
     */
    private static boolean shows(View view, String text) {
        if (view.getId() == R.id.snackbar_text && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
