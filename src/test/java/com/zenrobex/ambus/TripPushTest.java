/*
 * Checks how FCM data pushes change trip screens that are already open, and how ForegroundService
 * runs while a booking waits for a driver. deliver() turns a JsonObject into a RemoteMessage data
 * map and passes it straight to MyFirebaseMessagingService. Payloads come from BackendStub or from
 * push(). Trip ids travel through PrefUtils and the TRIPID extra. Started and stopped services are
 * read from the application's shadow queues, and each read consumes one entry.
 */
package com.zenrobex.ambus;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.zenrobex.ambus.Utls.PrefUtils;
import com.zenrobex.ambus.activities.BookedSummaryActivity;
import com.zenrobex.ambus.activities.OutstationTripDetailsActivity;
import com.zenrobex.ambus.activities.PaymentSummaryActivity;
import com.zenrobex.ambus.push.MyFirebaseMessagingService;
import com.zenrobex.ambus.service.ForegroundService;
import com.zenrobex.ambus.stub.BackendStub;
import com.zenrobex.ambus.update.MapActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.zenrobex.ambus.BookedTripTest.shown;
import static com.zenrobex.ambus.BookedTripTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes update an open trip screen; the trip service while a booking waits. */
public class TripPushTest extends AppTest {

    /** Hands the push data map to the app's messaging service, as FCM would. */
    private static void deliver(JsonObject push) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("ambus@fcm.googleapis.com");
        // Each value is read with getAsString, so every push property must be a primitive; a
        // nested object throws.
        for (String key : push.keySet()) message.addData(key, push.get(key).getAsString());
        // Each push gets a newly set-up service instance. onMessageReceived then runs directly on
        // the test thread.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message.build());
        // Runs what the service posted to the main looper, such as screen updates, before the
        // caller asserts.
        idle();
    }

    private static JsonObject push(String tripId, String title) {
        JsonObject push = new JsonObject();
        push.addProperty("tripId", tripId);
        push.addProperty("title", title);
        // Every push built here is for an OutStation request.
        push.addProperty("requestType", "OutStation");
        return push;
    }

    private static OutstationTripDetailsActivity open(Intent intent) throws Exception {
        OutstationTripDetailsActivity a = launch(OutstationTripDetailsActivity.class, intent);
        // The screen counts as loaded once its progress container is hidden.
        waitFor(() -> !shown(a, R.id.containerProgress));
        return a;
    }

    private String stoppedService() {
        // Each call consumes one stop from the queue. A later call gives the next stop, or null
        // when none is left.
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        return stopped == null ? null : stopped.getComponent().getClassName();
    }

    @Test
    public void emergencyBookingRunsTheServiceUntilADriverPush() throws Exception {
        signIn("741", "Ravi", "9811100041");
        MapActivity map = launch(MapActivity.class, mapIntent("Emergency"));
        RecyclerView types = map.findViewById(R.id.rvAmbulanceTypes);
        waitFor(() -> types.getAdapter().getItemCount() > 0);
        click(map, R.id.btnNext);
        // Waits until the booking dialog with its book button is shown.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnBook) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnBook).performClick();
        // The map finishes once the booking goes through. By then the trip id is saved in
        // PrefUtils.
        waitFor(map::isFinishing);
        String id = PrefUtils.getTripId(context);

        // EmergencyFragment starts the service; it runs in the foreground with its notification.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Only the start request is recorded, so the service is built and started below with that
        // same intent.
        assertEquals(ForegroundService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) passes flags 0 and start id 1.
        ForegroundService service = Robolectric.buildService(ForegroundService.class, started).create().startCommand(0, 1).get();
        Notification note = shadowOf(service).getLastForegroundNotification();
        assertEquals("Searching for an ambulance...", shadowOf(note).getContentText());
        assertFalse(shadowOf(service).isForegroundStopped());

        // The summary waits without a trip id until a push carries one.
        Activity summary = follow(map);
        // Without a trip id, the summary keeps showing its progress container.
        assertTrue(shown(summary, R.id.containerProgress));
        BackendStub.accept(id);
        // The trip is first marked accepted, then the push payload that assignDriver returns is
        // delivered.
        deliver(BackendStub.assignDriver(id).getAsJsonObject("push"));
        waitFor(() -> shown(summary, R.id.driver_layout));
        assertEquals("Suresh Reddy (Driver)", text(summary, R.id.tvDriverName));
        assertEquals(id, PrefUtils.getTripId(context));
        assertTrue(PrefUtils.getIsTripAccepted(context));
        // The driver push stops ForegroundService.
        assertEquals(ForegroundService.class.getName(), stoppedService());
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        assertTrue(shadowOf(manager).getAllNotifications().stream()
                .anyMatch(n -> "Driver Assigned".equals(shadowOf(n).getContentTitle())));
    }

    @Test
    public void eachNotificationOpensItsOwnTrip() throws Exception {
        for (String trip : new String[]{"1001", "1002"}) { // a second booking's service
            PrefUtils.setTripId(context, trip);
            // A fresh service is built after each trip id is stored, so each foreground
            // notification's content intent carries that trip in TRIPID.
            ForegroundService s = Robolectric.buildService(ForegroundService.class).create().startCommand(0, 1).get();
            assertEquals(trip, tripOf(shadowOf(s).getLastForegroundNotification()));
        }
        for (String trip : new String[]{"1001", "1002"}) { // a push a trip
            JsonObject p = push(trip, "Driver Assigned");
            p.addProperty("body", trip);
            deliver(p);
            // Two pushes in the same millisecond would share a notification id, and the second
            // would replace the first. The 2 ms pause keeps the ids apart.
            Thread.sleep(2); // notification ids are the time in ms
        }
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // The body is set to the trip id, so each "Driver Assigned" text must match its own
        // TRIPID. The sorted ids joined as "1001 1002" prove one notification per trip, none
        // overwritten.
        assertEquals("1001 1002", shadowOf(manager).getAllNotifications().stream()
                .filter(n -> "Driver Assigned".equals(shadowOf(n).getContentTitle()))
                .peek(n -> assertEquals(shadowOf(n).getContentText(), tripOf(n)))
                .map(TripPushTest::tripOf).sorted().collect(java.util.stream.Collectors.joining(" ")));
    }

    private static String tripOf(Notification n) {
        // The contentIntent's shadow keeps the intent it wraps, which the notification would open.
        return shadowOf(n.contentIntent).getSavedIntent().getStringExtra("TRIPID");
    }

    @Test
    public void pushStillReachesTheSummaryAfterTheDialer() throws Exception {
        signIn("742", "Ravi", "9811100042");
        String id = bookTrip("Emergency");
        BackendStub.accept(id);
        ActivityController<BookedSummaryActivity> controller = build(BookedSummaryActivity.class,
                new Intent(context, BookedSummaryActivity.class).putExtra("TRIPID", id));
        BookedSummaryActivity a = controller.get();
        waitFor(() -> shown(a, R.id.vendor_layout));
        // Tapping the vendor call leaves the screen. The lifecycle calls below act out the return
        // from the dialer. The push must still reach this same instance.
        click(a, R.id.tvCallVendor);
        controller.pause().stop().restart().start().resume();
        deliver(BackendStub.assignDriver(id).getAsJsonObject("push"));
        waitFor(() -> shown(a, R.id.driver_layout));
    }

    @Test
    public void outstationScreenFollowsEachTitle() throws Exception {
        signIn("743", "Ravi", "9811100043");
        String id = bookTrip("OutStation");
        Intent open = new Intent(context, OutstationTripDetailsActivity.class).putExtra("TRIPID", id);
        ActivityController<OutstationTripDetailsActivity> controller = build(OutstationTripDetailsActivity.class, open);
        OutstationTripDetailsActivity a = controller.get();
        waitFor(() -> !shown(a, R.id.containerProgress));
        controller.pause().stop().restart().start().resume(); // left a while, waiting for quotes
        // A quote push for 1800 makes the shown quote count "1".
        deliver(BackendStub.quote(id, 1800).getAsJsonObject("push"));
        waitFor(() -> "1".equals(text(a, R.id.tvNoQuotes)));

        // "Trip Completed" finishes the screen and starts PaymentSummaryActivity. The id goes
        // under "tripId", lower case, unlike TRIPID.
        deliver(push(id, "Trip Completed"));
        assertTrue(a.isFinishing());
        Intent invoice = shadowOf(a).getNextStartedActivity();
        assertEquals(PaymentSummaryActivity.class.getName(), invoice.getComponent().getClassName());
        assertEquals(id, invoice.getStringExtra("tripId"));

        // A new screen is opened from the same intent because the first one has finished.
        OutstationTripDetailsActivity b = open(open);
        BackendStub.accept(id);
        deliver(BackendStub.assignDriver(id).getAsJsonObject("push"));
        waitFor(b::isFinishing);
        // After a driver is assigned, the screen moves on to BookedSummaryActivity.
        assertEquals(BookedSummaryActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        assertTrue(PrefUtils.getIsTripAccepted(context));
        assertEquals(ForegroundService.class.getName(), stoppedService());

        OutstationTripDetailsActivity c = open(open);
        // "Quote Rejected" finishes the screen with a toast.
        deliver(push(id, "Quote Rejected"));
        assertTrue(c.isFinishing());
        assertEquals("Quote Rejected Please try again", ShadowToast.getTextOfLatestToast());
    }
}
