/*
 * Tests the local/outstation fare booking in MapActivity. open builds the screen for OutStation
 * and waits for the four ambulance types. next forces the fragment to reload the user's latest
 * trip and then presses Next, which yields either the prices dialog or the ongoing-trip refusal
 * toast. One test books through the dialog with an extra and checks the stored booking. The other
 * steps one trip through the backend's statuses to show which of them block a new booking.
 */
package com.zenrobex.ambus;

import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.zenrobex.ambus.Utls.PrefUtils;
import com.zenrobex.ambus.activities.OutstationTripDetailsActivity;
import com.zenrobex.ambus.fragments.LocalOutStationFragment;
import com.zenrobex.ambus.network.AmbusClient;
import com.zenrobex.ambus.stub.BackendStub;
import com.zenrobex.ambus.update.MapActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static com.zenrobex.ambus.EmergencyBookingTest.pricesDialog;
import static com.zenrobex.ambus.EmergencyBookingTest.text;
import static com.zenrobex.ambus.EmergencyBookingTest.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Local/outstation booking at a fare (LocalOutStationFragment, MapActivity.showPricesDialog). */
public class OutStationBookingTest extends AppTest {

    /**
     * The refusal toast pressNext looks for; any other outcome is read as the prices dialog having
     * opened.
     */
    private static final String ONGOING = "Already you have ongoing trip . Please finish or cancel current trip";

    /**
     * Cancels the trip synchronously through the app's own API client, so the backend status is
     * already 5 when the next step runs.
     */
    private static void cancel(String id) throws Exception {
        JsonObject p = new JsonObject();
        p.addProperty("request_id", id);
        AmbusClient.getInstance().getApi().cancelTrip(p).execute();
    }

    /**
     * Resumes the screen (the fragment reloads the trip list), waits for the list's answer (seen
     * as the gate field leaving a marker value), then presses Next: the prices dialog, or null
     * when refused.
     */
    private static Dialog next(ActivityController<MapActivity> screen) throws Exception {
        Fragment fragment = screen.get().getSupportFragmentManager().findFragmentById(R.id.mapcontian);
        Field gate = LocalOutStationFragment.class.getDeclaredField("status");
        gate.setAccessible(true);
        // The "?" marker is not a real status, so the wait below ends as soon as the reloaded list
        // has written its own value. The pause and resume reruns the fragment's reload.
        gate.set(fragment, "?");
        screen.pause().resume();
        waitFor(() -> !"?".equals(gate.get(fragment)));
        return pressNext(screen.get());
    }

    private static Dialog pressNext(MapActivity map) throws Exception {
        // Both shadows are cleared first, so the latest toast and dialog can only come from this
        // click and an earlier refusal toast is not misread.
        ShadowToast.reset();
        ShadowDialog.reset();
        click(map, R.id.btnNext);
        return ONGOING.equals(ShadowToast.getTextOfLatestToast()) ? null : pricesDialog();
    }

    /**
     * Waits for all four ambulance types to load, because Next needs a selected type.
     */
    private ActivityController<MapActivity> open() throws Exception {
        ActivityController<MapActivity> screen = build(MapActivity.class, mapIntent("OutStation"));
        waitFor(() -> ((androidx.recyclerview.widget.RecyclerView) screen.get().findViewById(R.id.rvAmbulanceTypes))
                .getAdapter().getItemCount() == 4);
        return screen;
    }

    @Test
    public void pricesDialogBooksOutStationAndOpensTripDetails() throws Exception {
        signIn("51", "Farah", "9000051000");
        // A completed earlier trip lets Next through; the new booking must get a different id.
        String past = bookTrip("Emergency");
        BackendStub.accept(past);
        BackendStub.complete(past);
        ActivityController<MapActivity> screen = open();
        MapActivity map = screen.get();
        Dialog dialog = next(screen);
        assertEquals("Omni", text(dialog, R.id.tvTitle));
        // The base fare shows as 510, and ticking Oxygen (200) raises the total to 710, the amount
        // later stored.
        assertEquals("\u20b9 510", text(dialog, R.id.tvTotalPrice));
        tick(dialog, 0); // Oxygen 200
        assertEquals("\u20b9 710", text(dialog, R.id.tvTotalPrice));
        dialog.findViewById(R.id.btnBook).performClick();
        waitFor(() -> shadowOf(map).peekNextStartedActivity() != null);

        Intent details = shadowOf(map).getNextStartedActivity();
        assertEquals(OutstationTripDetailsActivity.class.getName(), details.getComponent().getClassName());
        String id = details.getStringExtra("TRIPID");
        assertFalse(id.equals(past));
        assertEquals(id, PrefUtils.getTripId(map));
        JsonObject booked = BackendStub.booking(id).getAsJsonObject("booking");
        assertEquals("OutStation", booked.get("request_type").getAsString());
        assertEquals("710", booked.get("amount").getAsString());
        assertEquals("Oxygen", booked.get("facilities").getAsString());
        assertEquals("CASH", booked.get("payment_type").getAsString());
    }

    @Test
    public void nextRefusedUntilLatestTripIsFinished() throws Exception {
        signIn("52", "Joseph", "9000052000");
        ActivityController<MapActivity> screen = open();
        // With no trip at all the dialog opens and is dismissed. Each numbered comment below is
        // the status the latest trip has at that step.
        next(screen).dismiss(); // no trip at all
        String id = bookTrip("Emergency");
        assertNull(next(screen)); // 1 waiting
        BackendStub.accept(id);
        assertNull(next(screen)); // 2 vendor confirmed
        BackendStub.assignDriver(id);
        assertNull(next(screen)); // 9 driver on the way
        BackendStub.complete(id);
        next(screen).dismiss(); // 4 completed
        // A fresh pending trip blocks Next again until it is cancelled.
        String second = bookTrip("Emergency");
        assertNull(next(screen));
        cancel(second);
        assertEquals("Omni", text(next(screen), R.id.tvTitle)); // 5 cancelled
    }
}
