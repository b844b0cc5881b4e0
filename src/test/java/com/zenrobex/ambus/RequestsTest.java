/*
 * Exercises a user's ambulance requests and the quotes screen against BackendStub. Requests are
 * made by posting JSON straight to the stub's send-request endpoint, and quotes are added with
 * BackendStub.quote. State is read back as the booking's status string: the tests expect 1 while
 * open, 2 once confirmed and 5 after a user cancel. The quotes screen re-queries on the main
 * looper's clock, so waits advance that clock one second at a time. Helpers open the screen with
 * the extras Request_adapter sends, wait for a quote count, confirm a quote through its dialog and
 * read text from activities, dialogs and rows.
 */
package com.zenrobex.ambus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.atom.mobilepaymentsdk.PayActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrobex.ambus.Adapters.Request_adapter;
import com.zenrobex.ambus.Adapters.Request_adapter_page2;
import com.zenrobex.ambus.Models.Request_model;
import com.zenrobex.ambus.activities.HomeActivity;
import com.zenrobex.ambus.activities.RequestsActivity;
import com.zenrobex.ambus.stub.BackendStub;
import com.zenrobex.ambus.update.DashboardActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My requests (Requests_fragment, Request_adapter) and the quotes for a request (RequestsActivity). */
public class RequestsTest extends AppTest {

    /**
     * Each test starts from an empty stub with user 1 signed in. request() posts as user_id 1, so
     * the lists show that user's requests.
     */
    @Before
    public void user() {
        BackendStub.reset();
        signIn("1", "Asha", "9876543210");
    }

    // ---- my requests ----

    @Test
    public void requestsTabListsRequestsAndOpensTheTappedOnesQuotes() throws Exception {
        // The first request created is expected as the second row, so the list shows newest first.
        // Only that older request gets a quote.
        String older = request("Charminar", date(0));
        request("Golconda Fort", date(0));
        BackendStub.quote(older, 1800);
        DashboardActivity dashboard = launch(DashboardActivity.class);
        click(dashboard, R.id.btnHome);
        Activity home = follow(dashboard);
        // bbn_item2 switches home to the requests list.
        click(home, R.id.bbn_item2);
        ListView list = home.findViewById(R.id.requests_list);
        // Rows load asynchronously, so this waits until the adapter is set and holds both.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("Pending", text(list.getAdapter().getView(0, null, list), R.id.quotes));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("1 Quote", text(row, R.id.quotes));
        row.findViewById(R.id.quotes).performClick();
        Intent next = shadowOf(home).peekNextStartedActivity();
        assertEquals(older, next.getStringExtra("id"));
        assertEquals("Charminar", next.getStringExtra("pick_loc"));
        Activity quotes = follow(home);
        assertEquals("ID : " + older, text(quotes, R.id.a_idd));
        assertEquals("Charminar", text(quotes, R.id.adress));
        // The quote count arrives from the quotes screen's own fetch, hence the wait.
        waitFor(() -> "Quotes Received : 1".equals(text(quotes, R.id.title)));
    }

    @Test
    public void labelsTapsAndAddressPopup() {
        Activity host = launch(DashboardActivity.class);
        ArrayList<Request_model> rows = new ArrayList<>();
        // Each case is {request_status, amount, expected label}. Status 1 with "0" is Pending, and
        // status 1 with the three entries "0,1500,1600" shows 2 Quotes. Status 2 is Confirmed, 3
        // is Completed, and both 5 and 8 show Cancelled.
        String[][] cases = {{"1", "0", "Pending"}, {"1", "0,1500,1600", "2 Quotes"}, {"2", "1500", "Confirmed"},
                {"3", "1500", "Completed"}, {"5", "0", "Cancelled"}, {"8", "1500", "Cancelled"}};
        for (String[] c : cases) {
            Request_model m = new Request_model();
            // Ids run 100, 101 and upward from the row count, so the quoted case is 101, the id
            // its tap must pass on.
            m.setId("10" + rows.size());
            m.setRequest_status(c[0]);
            m.setAmount(c[1]);
            m.setPickup_location("Charminar");
            m.setDrop_location("HITEC City");
            m.setDate("01-01-2030 10:00 AM");
            m.setAmbulance_name("City Ambulance Services");
            m.setVendor_mobile("9000000001");
            m.setConfirmed_amount("1500");
            m.setPayment_type("1");
            rows.add(m);
        }
        Request_adapter adapter = new Request_adapter(host, rows);
        FrameLayout parent = new FrameLayout(host);
        View confirmedRow = null;
        for (int i = 0; i < cases.length; i++) {
            View row = adapter.getView(i, null, parent);
            assertEquals(cases[i][2], text(row, R.id.quotes));
            // Cancel is visible only for status 1 rows. The expected label doubles as the
            // assertion message.
            assertEquals(cases[i][2], cases[i][0].equals("1") ? View.VISIBLE : View.GONE,
                    row.findViewById(R.id.cancel).getVisibility());
            row.findViewById(R.id.quotes).performClick();
            Intent next = shadowOf(host).getNextStartedActivity();
            // A Pending tap opens nothing and shows Please Wait. The quoted row opens quotes with
            // its id and no vendor. Confirmed and Completed rows pass type, vendor and confirmed
            // amount. Cancelled rows open nothing.
            if (i == 0) {
                assertNull(next);
                assertEquals("Please Wait", text(ShadowDialog.getLatestDialog(), R.id.id));
            } else if (i == 1) {
                assertEquals("101", next.getStringExtra("id"));
                assertNull(next.getStringExtra("vendor_name"));
            } else if (i <= 3) {
                assertEquals(cases[i][2], next.getStringExtra("type"));
                assertEquals("City Ambulance Services", next.getStringExtra("vendor_name"));
                assertEquals("1500", next.getStringExtra("confirmed_amount"));
                // After the loop this holds the Completed row, the last one through this branch.
                confirmedRow = row;
            } else {
                assertNull(next);
            }
        }
        // A recycled Completed row drawn as an open request gets its Cancel back.
        assertEquals(View.VISIBLE, adapter.getView(0, confirmedRow, parent).findViewById(R.id.cancel).getVisibility());
        // Tapping the drop location on that row opens a popup with both pickup and drop addresses.
        confirmedRow.findViewById(R.id.drop_location).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Charminar", text(popup, R.id.descc));
        assertEquals("HITEC City", text(popup, R.id.drop));
    }

    @Test
    public void cancelFromRequestsTabOpensHome() throws Exception {
        // HomeActivity is launched directly, and its list loads the single request.
        String id = request("Charminar", date(0));
        HomeActivity home = launch(HomeActivity.class);
        ListView list = home.findViewById(R.id.requests_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.cancel).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to cancel ?", text(ask, R.id.disc));
        ask.findViewById(R.id.yes).performClick();
        waitFor(home::isFinishing);
        // After cancelling, home restarts itself, unlike the quotes screen's cancel, which opens
        // the dashboard.
        assertEquals(HomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("5", status(id));
        assertEquals("https", BackendStub.calls("request_cancel_user_service").get("scheme").getAsString());
    }

    // ---- quotes for a request ----

    @Test
    public void quotesPollConfirmAndPayCash() throws Exception {
        // One date string is used for both the request and the stored order details, so the two
        // agree.
        String date = date(0);
        String id = request("Charminar", date);
        // what Map_Loc and OutstaionFragment store before OutstaionFragment opens the screen
        context.getSharedPreferences("Order_details", 0).edit().putString("Booking_id", id)
                .putString("pickup_location", "Charminar").putString("drop_location", "HITEC City")
                .putString("date_time_1", date).commit();
        // Only bookingid is passed, with the same "ID : " prefix the screen displays. Pickup, drop
        // and date must come from the Order_details preferences written above.
        RequestsActivity screen = launch(RequestsActivity.class,
                new Intent(context, RequestsActivity.class).putExtra("bookingid", "ID : " + id));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // success 5: no quotes yet
        // With no quotes yet, the loader stays on while the screen keeps polling.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loader).getVisibility());
        BackendStub.quote(id, 1800);
        BackendStub.quote(id, 1500);
        // Each check advances the looper by one second so the timed re-query fires and picks up
        // both quotes. This title has no space after the colon, unlike the one quotes() waits for.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return "Quotes Received :2".equals(text(screen, R.id.title));
        });
        assertEquals(View.GONE, screen.findViewById(R.id.loader).getVisibility());

        // Confirming position 1, the 1500 quote, must narrow the list to that one quote and hide
        // its CONFIRM button.
        BaseAdapter adapter = confirm(screen, 1);
        assertEquals(1, adapter.getCount());
        View row = adapter.getView(0, null, null);
        assertEquals("LifeLine Emergency", text(row, R.id.v_name));
        assertEquals(View.GONE, row.findViewById(R.id.request).getVisibility());
        // Cash confirms without any gateway, and OK on the success dialog opens the confirmed
        // view.
        row.findViewById(R.id.pcash).performClick();
        waitFor(() -> "BOOKING CONFIRMED !".equals(text(ShadowDialog.getLatestDialog(), R.id.id)));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Activity confirmed = follow(screen);
        assertEquals("CONFIRMED TO", text(confirmed, R.id.title));
        assertEquals("LifeLine Emergency", text(confirmed, R.id.v_name));
        assertEquals("\u20b9 1500", text(confirmed, R.id.amount));
        assertEquals("Payment Mode : CASH", text(confirmed, R.id.payment_mode));
        assertEquals(View.GONE, confirmed.findViewById(R.id.cancel).getVisibility());
        assertEquals("2", status(id));
    }

    @Test
    public void confirmWindowPayOnlineAndTerms() throws Exception {
        // Dated two hours back (-2 * 3600_000 ms = -7,200,000 ms), so CONFIRM only toasts.
        // quotes() is used rather than confirm(), which would tap YES.
        String late = request("Charminar", date(-2 * 3600_000L));
        BackendStub.quote(late, 1800);
        BaseAdapter lateList = quotes(open(late, date(-2 * 3600_000L)), 1);
        lateList.getView(0, null, null).findViewById(R.id.request).performClick();
        assertEquals("You Cannot Confirm Please Rebook", ShadowToast.getTextOfLatestToast());

        String id = request("Charminar", date(0));
        // The quote's quote_id is what the gateway later receives as txnid.
        String quoteId = BackendStub.quote(id, 1800).get("quote_id").getAsString();
        RequestsActivity screen = open(id, date(0));
        // The adapter starts empty, so confirm() first waits for the one quote.
        View row = confirm(screen, 0).getView(0, null, null);
        row.findViewById(R.id.terms_and_c).performClick();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(text(terms, R.id.descc).startsWith("1.Ambus will not store"));
        terms.findViewById(R.id.accept).performClick();
        assertFalse(terms.isShowing());

        row.findViewById(R.id.ponline).performClick();
        // Request code 1 identifies the gateway result. The amount is passed as the string "1800".
        ShadowActivity.IntentForResult pay = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1, pay.requestCode);
        assertEquals(PayActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals("1800", pay.intent.getStringExtra("amt"));
        assertEquals(quoteId, pay.intent.getStringExtra("txnid"));
        // the gateway's stand-in answers unpaid: nothing is confirmed
        PayActivity gateway = build(PayActivity.class, pay.intent).get();
        // Relays whatever result the built PayActivity set, unchanged. The request must stay at
        // status 1.
        shadowOf(screen).receiveResult(pay.intent, shadowOf(gateway).getResultCode(), shadowOf(gateway).getResultIntent());
        idle();
        assertEquals("1", status(id));
        // a paid reply (played by the test) confirms the quote as an online payment
        shadowOf(screen).receiveResult(pay.intent, Activity.RESULT_OK, new Intent().putExtra("status", "Transaction successful")
                .putExtra("responseKeyArray", new String[]{"f_code", "bank_txn"})
                .putExtra("responseValueArray", new String[]{"Ok", "BT1001"}));
        // The reply's key and value arrays pair up by index. The bank_txn value BT1001 must become
        // the trip's atom_id, with payment_type 2 for online.
        waitFor(() -> "BOOKING CONFIRMED !".equals(text(ShadowDialog.getLatestDialog(), R.id.id)));
        JsonObject trip = BackendStub.booking(id).getAsJsonObject("booking");
        assertEquals("2", trip.get("status").getAsString());
        assertEquals("2", trip.get("payment_type").getAsString());
        assertEquals("BT1001", trip.get("atom_id").getAsString());
    }

    @Test
    public void requoteShowsAndAnOnlinePaymentIsShownAsOnline() throws Exception {
        String id = request("Charminar", date(0));
        BackendStub.quote(id, 1800);
        // The second quote's vendor_id lets the test re-quote as that same vendor.
        String vendor = BackendStub.quote(id, 1500).get("vendor_id").getAsString();
        RequestsActivity screen = open(id, date(0));
        ExpandableHeightGridView grid = screen.findViewById(R.id.request_page2_list);
        quotes(screen, 2);
        // the second vendor lowers its fare: the poll shows it though the count stays 2
        BackendStub.quote(id, 1400, vendor);
        // The re-query must update the existing row's fare to 1400 while the grid still has two
        // children.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return grid.getChildCount() == 2 && "1400".equals(text(grid.getChildAt(1), R.id.V_seats));
        });

        View row = confirm(screen, 1).getView(0, null, null); // the list narrows to the chosen quote
        row.findViewById(R.id.ponline).performClick();
        ShadowActivity.IntentForResult pay = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(pay.intent, Activity.RESULT_OK, new Intent().putExtra("status", "Transaction successful")
                .putExtra("responseKeyArray", new String[]{"f_code", "bank_txn"})
                .putExtra("responseValueArray", new String[]{"Ok", "BT1002"}));
        waitFor(() -> "BOOKING CONFIRMED !".equals(text(ShadowDialog.getLatestDialog(), R.id.id)));
        // The confirm call must go over https.
        assertEquals("https", BackendStub.calls("ambulance_request_confirm_status").get("scheme").getAsString());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Activity confirmed = follow(screen);
        assertEquals("CONFIRMED TO", text(confirmed, R.id.title));
        // The confirmed amount must be the revised 1400, not the first 1500.
        assertEquals("\u20b9 1400", text(confirmed, R.id.amount));
        assertEquals("Payment Mode : ONLINE", text(confirmed, R.id.payment_mode));
    }

    @Test
    public void leavingBeforeTheFirstQuotesReplyStartsNoPolling() throws Exception {
        String id = request("Charminar", date(0));
        // Creating and destroying at once, with only the id extra, leaves the first quotes request
        // in flight.
        Robolectric.buildActivity(RequestsActivity.class, new Intent(context, RequestsActivity.class)
                .putExtra("id", id)).create().destroy(); // left while its first request is on its way
        // Lets up to two seconds of real time pass while draining the main looper every 20 ms, so
        // a reply that lands after destroy still gets handled.
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle(); // its reply (no quotes yet) arrives
        }
        // Ten seconds of looper time would fire any re-query that had been scheduled, so a call
        // count of exactly 1 shows none was.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Thread.sleep(500);
        idle();
        assertEquals(1, BackendStub.calls("get_quotes_ambulance_request_service").get("count").getAsInt());
    }

    @Test
    public void cancelRequestOpensDashboard() throws Exception {
        String id = request("Charminar", date(0));
        // The later request is stored as the current Booking_id. Cancelling on the first request's
        // screen must change only that one: 5 for it, 1 for the latest.
        String latest = request("Golconda Fort", date(0));
        context.getSharedPreferences("Order_details", 0).edit().putString("Booking_id", latest).commit();
        RequestsActivity screen = open(id, date(0));
        screen.findViewById(R.id.cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitFor(screen::isFinishing);
        assertEquals(DashboardActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("5", status(id));
        assertEquals("1", status(latest));
        assertEquals("https", BackendStub.calls("request_cancel_user_service").get("scheme").getAsString());
    }

    // ---- helpers ----

    /** The screen as Request_adapter opens it for a row. */
    private RequestsActivity open(String id, String date) {
        // Same extras a row tap sends: id, pickup and drop labels, and date.
        return launch(RequestsActivity.class, new Intent(context, RequestsActivity.class).putExtra("id", id)
                .putExtra("pick_loc", "Charminar").putExtra("drop_loc", "HITEC City").putExtra("date", date));
    }

    private static Request_adapter_page2 quotes(Activity screen, int count) throws Exception {
        // Waits for "Quotes Received : n", with a space after the colon, then returns the grid's
        // adapter.
        waitFor(() -> ("Quotes Received : " + count).equals(text(screen, R.id.title)));
        return (Request_adapter_page2) ((ExpandableHeightGridView) screen.findViewById(R.id.request_page2_list)).getAdapter();
    }

    /** CONFIRM on a quote, then YES. */
    private static Request_adapter_page2 confirm(Activity screen, int position) throws Exception {
        Request_adapter_page2 adapter = (Request_adapter_page2)
                ((ExpandableHeightGridView) screen.findViewById(R.id.request_page2_list)).getAdapter();
        // An empty adapter means the first reply hasn't arrived yet. It then waits for exactly one
        // quote, so callers expecting more must call quotes() first.
        if (adapter.getCount() == 0) adapter = quotes(screen, 1);
        adapter.getView(position, null, null).findViewById(R.id.request).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // idle lets the confirmation reach the list before the adapter is returned.
        idle();
        return adapter;
    }

    /**
     * Posts a new request straight to the stub as user 1 and ambulance 1, request_type 2, with
     * fixed Charminar and HITEC City coordinates. Returns the id from the JSON reply.
     */
    private static String request(String pickup, String bookdate) throws Exception {
        JsonObject p = new JsonObject();
        p.addProperty("user_id", "1");
        p.addProperty("ambulance_id", "1");
        p.addProperty("pickup_latitude", "17.3616");
        p.addProperty("pickup_longitude", "78.4747");
        p.addProperty("pickup_loaction", pickup);
        p.addProperty("droup_latitude", "17.4435");
        p.addProperty("droup_longitude", "78.3772");
        p.addProperty("droup_loaction", "HITEC City");
        p.addProperty("bookdate", bookdate);
        p.addProperty("request_type", "2");
        HttpURLConnection c = (HttpURLConnection) new URL(
                "http://service.example/app_qa/webservices/usersend_request_service").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // Closing the body stream first means the request is fully sent before getInputStream
        // reads the reply.
        try (OutputStream out = c.getOutputStream()) {
            out.write(p.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Reader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().get("id").getAsString();
        }
    }

    /**
     * Reads the booking's status string as BackendStub stores it.
     */
    private static String status(String id) {
        return BackendStub.booking(id).getAsJsonObject("booking").get("status").getAsString();
    }

    private static String date(long offsetMillis) {
        // Uses a twelve-hour clock with an AM/PM marker, offset from now. Locale.ENGLISH keeps the
        // marker in English whatever the default locale.
        return new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH)
                .format(new Date(System.currentTimeMillis() + offsetMillis));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        // Returns null when no dialog exists or it lacks the view, so waits on dialog text keep
        // polling instead of throwing.
        View v = d == null ? null : d.findViewById(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
