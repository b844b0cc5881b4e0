/*
 * Drives trip picking through the screens' own views. pick() plays both the user choosing a place
 * in Location_selector2 and the system returning its result to Map_Loc. The tests then check what
 * Map_Loc shows, stores in the "Order_details" preferences and sends to MapActivity. The expected
 * places, coordinates and the 14 km distance are the fixed values the searches return in these
 * tests.
 */
package com.zenrobex.ambus;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrobex.ambus.activities.Location_selector2;
import com.zenrobex.ambus.activities.Map_Loc;
import com.zenrobex.ambus.fragments.EmergencyFragment;
import com.zenrobex.ambus.fragments.LocalOutStationFragment;
import com.zenrobex.ambus.update.DashboardActivity;
import com.zenrobex.ambus.update.MapActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking pickup, drop and date in Map_Loc (places from Location_selector2), then MapActivity. */
public class TripPickTest extends AppTest {

    /**
     * Map_Loc shows this toast when submit is tapped without both points. The test checks it both
     * before any pick and with only the pickup set.
     */
    private static final String NEED_POINTS = "Please select pickup and drop locations";

    /** Opens the place search from field, searches query, taps the first match and hands it back. */
    private static Location_selector2 pick(Activity mapLoc, int field, String query) throws Exception {
        click(mapLoc, field);
        // The click must have started Location_selector2, or this cast throws ClassCastException.
        Location_selector2 selector = (Location_selector2) follow(mapLoc);
        ((EditText) selector.findViewById(R.id.place)).setText(query);
        click(selector, R.id.search);
        ListView list = selector.findViewById(R.id.places_list);
        // Search results arrive after the click, so the list is waited on instead of read at once.
        waitFor(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        // Tapping the first row must finish the selector, leaving its result code and intent set.
        assertTrue(selector.isFinishing());
        // Robolectric does not hand a built activity's result to the one that started it. The
        // result is therefore passed to mapLoc's onActivityResult here. The selector's start
        // intent is used to match the original request.
        shadowOf(mapLoc).receiveResult(selector.getIntent(), shadowOf(selector).getResultCode(),
                shadowOf(selector).getResultIntent());
        // Runs what onActivityResult posted, such as the field text and distance update, before
        // the caller asserts.
        idle();
        // The selector is returned so callers can check which "type" extra the field started it
        // with.
        return selector;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void dashboardButtonPicksTripAndOpensMap() throws Exception {
        signIn("31", "Ravi", "9000031000");
        DashboardActivity dashboard = launch(DashboardActivity.class);
        click(dashboard, R.id.btnEmergency);
        Activity mapLoc = follow(dashboard);
        pick(mapLoc, R.id.input_address, "Charminar");
        pick(mapLoc, R.id.drop_location, "HITEC");
        // Pickup Charminar and drop HITEC give a distance shown as "14 km".
        assertEquals("14 km", text(mapLoc, R.id.distance));
        click(mapLoc, R.id.submit);
        MapActivity map = (MapActivity) follow(mapLoc);
        // kilometers is static, so it holds whatever the last MapActivity set. It is read right
        // after this launch.
        assertEquals(14, MapActivity.kilometers);
        // The emergency route puts EmergencyFragment in the map container. The OutStation request
        // in the last test gets LocalOutStationFragment.
        assertTrue(map.getSupportFragmentManager().findFragmentById(R.id.mapcontian) instanceof EmergencyFragment);
    }

    @Test
    public void placeSearchListsMatchesAndReturnsTheTappedOne() throws Exception {
        // Started directly with type "2", the value the drop field passes, to check that the extra
        // comes back unchanged.
        Location_selector2 selector = launch(Location_selector2.class,
                new Intent(context, Location_selector2.class).putExtra("type", "2"));
        EditText place = selector.findViewById(R.id.place);
        ListView list = selector.findViewById(R.id.places_list);
        place.setText("zzz");
        click(selector, R.id.search);
        // "zzz" matches nothing. The result is a toast and an empty list.
        waitForToast("No places found");
        assertEquals(0, list.getAdapter().getCount());

        place.setText("hospital");
        click(selector, R.id.search);
        // "hospital" gives exactly two matches. Row 1 is built through the adapter, with the place
        // name in text1 and the address in text2.
        waitFor(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Osmania General Hospital", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("Afzal Gunj, Hyderabad, Telangana 500012, India",
                ((TextView) row.findViewById(android.R.id.text2)).getText().toString());

        list.performItemClick(row, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        Intent result = shadowOf(selector).getResultIntent();
        assertEquals("2", result.getStringExtra("type"));
        assertEquals(17.3713, result.getDoubleExtra("latitude", 0), 1e-6);
        assertEquals(78.4740, result.getDoubleExtra("longitude", 0), 1e-6);
        // The returned address joins name and address with ", ": "Osmania General Hospital" + ", "
        // + "Afzal Gunj, ...".
        assertEquals("Osmania General Hospital, Afzal Gunj, Hyderabad, Telangana 500012, India",
                result.getStringExtra("address"));
    }

    @Test
    public void fieldsDistanceDateAndSubmitFollowThePicks() throws Exception {
        Map_Loc mapLoc = launch(Map_Loc.class, new Intent(context, Map_Loc.class).putExtra("requestType", "OutStation"));
        View dropRow = mapLoc.findViewById(R.id.drop_location_layoit);
        // With the OutStation request, the drop row stays hidden until a pickup is chosen.
        assertEquals(View.GONE, dropRow.getVisibility());
        click(mapLoc, R.id.submit);
        assertEquals(NEED_POINTS, ShadowToast.getTextOfLatestToast());

        // The pickup field starts the selector with type "1" and the drop field with "2".
        assertEquals("1", pick(mapLoc, R.id.input_address, "Charminar").getIntent().getStringExtra("type"));
        assertTrue(text(mapLoc, R.id.input_address).startsWith("Charminar, Charminar Rd"));
        assertEquals(View.VISIBLE, dropRow.getVisibility());
        // With only one point, the distance stays empty.
        assertEquals("", text(mapLoc, R.id.distance));
        // The reset keeps the next assertion from passing on the toast of the first submit.
        ShadowToast.reset();
        click(mapLoc, R.id.submit);
        assertEquals(NEED_POINTS, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mapLoc).getNextStartedActivity());

        assertEquals("2", pick(mapLoc, R.id.drop_location, "HITEC").getIntent().getStringExtra("type"));
        assertTrue(text(mapLoc, R.id.drop_location).startsWith("HITEC City, HITEC City, Madhapur"));
        // Picking the drop leaves the pickup text as it was.
        assertTrue(text(mapLoc, R.id.input_address).startsWith("Charminar"));
        assertEquals("14 km", text(mapLoc, R.id.distance));

        click(mapLoc, R.id.date_time_picker);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so (2030, 0, 5) is 5 January 2030. It is shown day first as
        // 05-01-2030.
        date.updateDate(2030, 0, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the date opens the time dialog. After idle, that dialog is the latest one.
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 21:30 is shown in 12-hour form as 09:30 PM.
        time.updateTime(21, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("05-01-2030 09:30 PM", text(mapLoc, R.id.date_time_picker));

        click(mapLoc, R.id.submit);
        // Submit writes the trip before starting MapActivity. Coordinates are stored as strings
        // and the distance as "14", without the unit.
        SharedPreferences order = context.getSharedPreferences("Order_details", Context.MODE_PRIVATE);
        assertEquals("17.3616", order.getString("pickupcurrentLatitude", ""));
        assertEquals("78.4747", order.getString("pickupcurrentLongitude", ""));
        assertEquals("17.4474", order.getString("dropcurrentLatitude", ""));
        assertEquals("78.3762", order.getString("dropcurrentLongitude", ""));
        assertEquals(text(mapLoc, R.id.input_address), order.getString("pickup_location", ""));
        assertEquals(text(mapLoc, R.id.drop_location), order.getString("drop_location", ""));
        assertEquals("14", order.getString("distance", ""));
        assertEquals("05-01-2030 09:30 PM", order.getString("date_time_1", ""));

        MapActivity map = (MapActivity) follow(mapLoc);
        Intent sent = map.getIntent();
        // The extras use other key names than the preferences, such as pickupLatitude instead of
        // pickupcurrentLatitude.
        assertEquals("17.3616", sent.getStringExtra("pickupLatitude"));
        assertEquals("78.4747", sent.getStringExtra("pickupLongitude"));
        assertEquals("17.4474", sent.getStringExtra("dropLatitude"));
        assertEquals("78.3762", sent.getStringExtra("dropLongitude"));
        assertEquals("OutStation", sent.getStringExtra("requestType"));
        assertEquals("05-01-2030 09:30 PM", sent.getStringExtra("date_time"));
        assertEquals(14, MapActivity.kilometers);
        assertTrue(map.getSupportFragmentManager().findFragmentById(R.id.mapcontian) instanceof LocalOutStationFragment);
    }
}
