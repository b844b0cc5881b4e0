/*
 * Provides the shared route from the dashboard to MapActivity for the map-booking tests, driving
 * the screens the way a user would. openBooking signs in, presses a dashboard button and follows
 * into the location screen. It then answers each location picker with a synthetic result through
 * pick, and optionally confirms two date dialogs. Finally it presses submit and follows into
 * MapActivity. north and CHARMINAR give subclasses coordinates at a known distance, and
 * assertBackground checks the colour that marks a toggle's state.
 */
package com.zenrobex.ambus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.zenrobex.ambus.update.DashboardActivity;
import com.zenrobex.ambus.update.MapActivity;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Base of the map-booking tests: reaches MapActivity the way the app does. */
@Config(qualifiers = "w411dp-h891dp-xxhdpi") // a phone wide enough for the pagers' 250 px side padding
public abstract class MapBooking extends AppTest {

    /**
     * Latitude at index 0 and longitude at index 1, the same layout pick and north expect.
     */
    static final double[] CHARMINAR = {17.3616, 78.4747};

    /** Dashboard button -> Map_Loc (points as Location_selector2 returns them, a date if asked) -> MapActivity. */
    protected MapActivity openBooking(int button, double[] pickup, double[] drop, boolean date) throws Exception {
        signIn("7", "Asha", "9876543210");
        DashboardActivity dashboard = launch(DashboardActivity.class);
        click(dashboard, button);
        Activity mapLoc = follow(dashboard);
        pick(mapLoc, R.id.input_address, pickup);
        pick(mapLoc, R.id.drop_location, drop);
        // Each of the two dialogs that set_date opens in turn is accepted with its positive
        // button, with idle between so the next one is shown before it is read.
        if (date) {
            click(mapLoc, R.id.set_date);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        click(mapLoc, R.id.submit);
        return (MapActivity) follow(mapLoc);
    }

    /**
     * Clicks the field, takes the intent that click started and delivers a RESULT_OK answer to it.
     * The answer echoes the request's "type" extra and carries the point's coordinates plus an
     * address of the form "lat, lng", so the address of CHARMINAR reads "17.3616, 78.4747".
     */
    private static void pick(Activity mapLoc, int field, double[] point) {
        click(mapLoc, field);
        Intent asked = shadowOf(mapLoc).getNextStartedActivity();
        shadowOf(mapLoc).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra("type", asked.getStringExtra("type")).putExtra("latitude", point[0])
                .putExtra("longitude", point[1]).putExtra("address", point[0] + ", " + point[1]));
        idle();
    }

    /** A point km kilometres north of Charminar. */
    static double[] north(double km) {
        // Adds km / 110.68 degrees of latitude and keeps the longitude. For example north(140)
        // adds about 1.2649, giving a latitude near 18.6265.
        return new double[]{CHARMINAR[0] + km / 110.68, CHARMINAR[1]};
    }

    /**
     * The view's background must be a ColorDrawable, or the cast throws. The expected colour
     * resource is resolved through the view's own context so theme and qualifiers match.
     */
    static void assertBackground(int colour, View view) {
        assertEquals(view.getContext().getColor(colour), ((ColorDrawable) view.getBackground()).getColor());
    }
}
