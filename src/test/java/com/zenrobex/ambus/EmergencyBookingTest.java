/*
 * Books emergency trips through MapActivity opened with the Emergency request type, with
 * BackendStub answering. openTypes waits for the four ambulance types, and pressing Next brings up
 * the prices dialog once the fare arrives. book then presses Book, waits for the summary screen to
 * be started, and reads the booking id back from the stored trip id. The tests check the dialog's
 * total as facilities are ticked, what the backend records for the booking, and that a refused
 * booking leaves the screen where it is.
 */
package com.zenrobex.ambus;

import android.app.Application;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenrobex.ambus.Utls.PrefUtils;
import com.zenrobex.ambus.activities.BookedSummaryActivity;
import com.zenrobex.ambus.service.ForegroundService;
import com.zenrobex.ambus.stub.BackendStub;
import com.zenrobex.ambus.update.MapActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Emergency booking in EmergencyFragment, reached as Map_Loc opens MapActivity. */
public class EmergencyBookingTest extends AppTest {

    /** The prices dialog, once the fare has arrived. */
    static Dialog pricesDialog() throws Exception {
        // A dialog counts only when it is showing and contains tvTitle, which separates the prices
        // dialog from any dialog shown earlier.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Fails with ClassCastException if the id is not a TextView in the dialog.
     */
    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * The facilities list is laid out through row before the checkbox at position is clicked, then
     * idle runs any posted work before the caller reads the total.
     */
    static void tick(Dialog dialog, int position) {
        ((CheckBox) row(dialog.findViewById(R.id.rvFacilities), position).findViewById(R.id.checkbox)).performClick();
        idle();
    }

    private MapActivity openTypes() throws Exception {
        MapActivity map = launch(MapActivity.class, mapIntent("Emergency"));
        RecyclerView types = map.findViewById(R.id.rvAmbulanceTypes);
        // The screen is usable only once exactly four types have arrived; waitFor keeps idling the
        // looper until they do.
        waitFor(() -> types.getAdapter().getItemCount() == 4);
        return map;
    }

    /** Book, then the booking id the summary screen was opened for (via the stored trip id). */
    private static String book(MapActivity map, Dialog dialog) throws Exception {
        // peekNextStartedActivity is polled so the intent is not taken off the queue before its
        // class is checked; getNextStartedActivity then takes it.
        dialog.findViewById(R.id.btnBook).performClick();
        waitFor(() -> shadowOf(map).peekNextStartedActivity() != null);
        assertEquals(BookedSummaryActivity.class.getName(),
                shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        // The booking id is read from PrefUtils, so this needs booking to store it before the
        // summary is started.
        return PrefUtils.getTripId(map);
    }

    @Test
    public void nextPricesFirstTypeAndBookOpensSummary() throws Exception {
        signIn("41", "Meena", "9000041000");
        // With no type clicked, Next prices Omni at ₹ 510. Booking also starts ForegroundService,
        // and the backend records the request type and the signed-in user's id.
        MapActivity map = openTypes();
        RecyclerView types = map.findViewById(R.id.rvAmbulanceTypes);
        assertEquals("Omni", ((TextView) row(types, 0).findViewById(R.id.tvAmbulanceType)).getText().toString());
        assertEquals("VENTILATOR/ALS", ((TextView) row(types, 1).findViewById(R.id.tvAmbulanceType)).getText().toString());
        click(map, R.id.btnNext);
        Dialog dialog = pricesDialog();
        assertEquals("Omni", text(dialog, R.id.tvTitle));
        assertEquals("\u20b9 510", text(dialog, R.id.tvTotalPrice));
        String id = book(map, dialog);
        assertEquals(ForegroundService.class.getName(), shadowOf((Application) context).getNextStartedService()
                .getComponent().getClassName());
        JsonObject trip = BackendStub.booking(id).getAsJsonObject("booking");
        assertEquals("Emergency", trip.get("request_type").getAsString());
        assertEquals("41", trip.get("user_id").getAsString());
    }

    @Test
    public void facilitiesFollowTheTicksAndBookSendsThem() throws Exception {
        signIn("42", "Kiran", "9000042000");
        MapActivity map = openTypes();
        // Selecting row 1 (VENTILATOR/ALS in the list) prices the Ventilator type at ₹ 1050.
        row(map.findViewById(R.id.rvAmbulanceTypes), 1).performClick();
        click(map, R.id.btnNext);
        Dialog dialog = pricesDialog();
        assertEquals("Ventilator", text(dialog, R.id.tvTitle));
        assertEquals("\u20b9 1050", text(dialog, R.id.tvTotalPrice));
        // Ticking Ventilator adds its 1000: 1050 + 1000 = 2050.
        tick(dialog, 0); // Ventilator 1000
        assertEquals("\u20b9 2050", text(dialog, R.id.tvTotalPrice));
        // the ticked row's holder recycled for Oxygen shows Oxygen unticked, and back again
        RecyclerView facilities = dialog.findViewById(R.id.rvFacilities);
        // The same holder is rebound to position 1 and back again. The tick must follow the
        // position, not the recycled view, and rebinding must leave the total unchanged.
        RecyclerView.ViewHolder holder = facilities.findViewHolderForAdapterPosition(0);
        CheckBox box = holder.itemView.findViewById(R.id.checkbox);
        facilities.getAdapter().bindViewHolder(holder, 1);
        assertFalse(box.isChecked());
        facilities.getAdapter().bindViewHolder(holder, 0);
        assertTrue(box.isChecked());
        assertEquals("\u20b9 2050", text(dialog, R.id.tvTotalPrice));
        // Oxygen and Paramedic are ticked and Ventilator unticked: 2050 + 200 + 500 - 1000 = 1750.
        tick(dialog, 1); // Oxygen 200
        tick(dialog, 2); // Paramedic 500
        tick(dialog, 0);
        assertEquals("\u20b9 1750", text(dialog, R.id.tvTotalPrice));

        // Position 0 is disabled in the adapter. The booking later sends ONLINE, so selecting 0
        // after 2 does not replace the choice made at 2.
        Spinner payment = dialog.findViewById(R.id.spinnerPayment);
        assertFalse(((android.widget.ArrayAdapter<?>) payment.getAdapter()).isEnabled(0));
        payment.setSelection(2);
        idle();
        payment.setSelection(0);
        idle();

        // Facility names are joined by a comma and a space in the order ticked. The amount is 1750
        // and the distance 14. Pickup and drop are sent as "lat, lng" strings under the backend's
        // field names, and the second type gives ambulance id 2.
        JsonObject trip = BackendStub.booking(book(map, dialog)).getAsJsonObject("booking");
        assertEquals("Oxygen, Paramedic", trip.get("facilities").getAsString());
        assertEquals("1750", trip.get("amount").getAsString());
        assertEquals("ONLINE", trip.get("payment_type").getAsString());
        assertEquals("14", trip.get("distance").getAsString());
        assertEquals("17.3616, 78.4747", trip.get("pickup_loaction").getAsString());
        assertEquals("17.4474, 78.3762", trip.get("droup_loaction").getAsString());
        assertEquals("Emergency", trip.get("request_type").getAsString());
        assertEquals("2", trip.get("ambulance_id").getAsString());
    }

    @Test
    public void bookingRefusedByServerToastsAndStays() throws Exception {
        // With no user id sent, the server's error message is shown as a toast. Nothing is
        // started, the map stays open, and the stored trip id stays empty.
        MapActivity map = openTypes(); // no stored user: the server answers without a request id
        click(map, R.id.btnNext);
        pricesDialog().findViewById(R.id.btnBook).performClick();
        waitForToast("user_id is required");
        assertNull(shadowOf(map).getNextStartedActivity());
        assertFalse(map.isFinishing());
        assertEquals("", PrefUtils.getTripId(map));
    }
}
