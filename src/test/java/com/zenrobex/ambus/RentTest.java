/*
 * Tests the Rent tab of the map screen. The first test picks an option, goes to the day picker,
 * chooses a duration from its dialog and books. The second taps each of the four options in turn
 * and checks that only the tapped one is highlighted.
 */
package com.zenrobex.ambus;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrobex.ambus.update.MapActivity;
import com.zenrobex.ambus.update.SelectdayFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rent (RentFragment, SelectdayFragment). */
public class RentTest extends MapBooking {

    @Test
    public void nextThenChooseDaysThenBook() throws Exception {
        MapActivity map = openBooking(R.id.btnRent, CHARMINAR, north(14), false);
        // With the Charminar pickup and a drop 14 north, the rent price reads 1200 with a rupee
        // sign.
        assertEquals("\u20b9 1200", ((TextView) map.findViewById(R.id.rent_vechprice)).getText().toString());
        map.findViewById(R.id.rent_two).performClick();
        click(map, R.id.rent_next);
        // Next swaps the fragment in the map container for the day picker.
        assertTrue(map.getSupportFragmentManager().findFragmentById(R.id.mapcontian) instanceof SelectdayFragment);

        click(map, R.id.rent_selectdays);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ListView days = dialog.findViewById(R.id.list_selectday);
        // performItemClick needs a row view, which the adapter builds for position 1. That row is
        // the "1 week" choice checked below.
        days.performItemClick(days.getAdapter().getView(1, null, days), 1, 1);
        // idle lets the choice reach the label and dismiss the dialog.
        idle();
        assertEquals("1 week", ((TextView) map.findViewById(R.id.rent_selectdays)).getText().toString());
        assertFalse(dialog.isShowing());

        click(map, R.id.btnBook);
        assertEquals("Booked successful", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oneOptionHighlightedAtATime() throws Exception {
        MapActivity map = openBooking(R.id.btnRent, CHARMINAR, north(14), false);
        int[] options = {R.id.rent_one, R.id.rent_two, R.id.rent_three, R.id.rent_four};
        // Each pass taps one option and then checks all four. The tapped one must be green2 with
        // white text and the rest light_gray with black, so a highlight left over from the
        // previous pass fails.
        for (int chosen : options) {
            map.findViewById(chosen).performClick();
            for (int option : options) {
                TextView view = map.findViewById(option);
                assertBackground(option == chosen ? R.color.green2 : R.color.light_gray, view);
                assertEquals(map.getColor(option == chosen ? R.color.white : R.color.black), view.getCurrentTextColor());
            }
        }
    }
}
