/*
 * Checks the two vehicle fare cards, mini then tempo, that MapActivity lists in a ViewPager for
 * drops at set distances from Charminar. It also checks that the oxygen option at R.id.one adds
 * 200 to each fare and that trips beyond the limit only toast. Worked fares: 3 gives 600/800, 7
 * gives 800/1800 (1000/2000 with oxygen) and 12 gives 1000/1200 (1200/1400 with oxygen).
 */
package com.zenrobex.ambus;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenrobex.ambus.Adapters.CardPagerAdapter;
import com.zenrobex.ambus.activities.PaymentActivity;
import com.zenrobex.ambus.update.MapActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Vehicle booking priced by distance band (VechFragment). */
public class VehicleBookingTest extends MapBooking {

    private static final String LIMIT = "Emergency service is available only within 15 Km";

    @Test
    public void oxygenAddsSurchargeAndBookOpensPayment() throws Exception {
        // A "one" left from an earlier visit must not preselect oxygen, so the fares start without
        // the surcharge.
        context.getSharedPreferences("Order_details", 0).edit().putString("one", "1").commit(); // an earlier visit's
        MapActivity map = openBooking(R.id.btnVehicle, CHARMINAR, north(7), false);
        assertFares(map, 800, 1800);
        assertEquals("\u20b9 800", ((TextView) map.findViewById(R.id.vechprice)).getText().toString());
        ViewPager pager = map.findViewById(R.id.time_viewpager);
        // Shows the tempo card without animation. Toggling oxygen rebuilds the fares but must keep
        // this page.
        pager.setCurrentItem(1, false);
        View oxygen = map.findViewById(R.id.one);
        oxygen.performClick();
        idle();
        assertBackground(R.color.green2, oxygen);
        assertEquals("1", map.getSharedPreferences("Order_details", 0).getString("one", ""));
        assertFares(map, 1000, 2000);
        assertEquals(1, pager.getCurrentItem()); // the tempo card stays shown
        // The price label follows the shown card, here tempo at 800 + 1200... rather 1800 + 200 =
        // 2000.
        assertEquals("\u20b9 2000", ((TextView) map.findViewById(R.id.vechprice)).getText().toString());

        map.findViewById(R.id.btnBook).performClick();
        waitFor(() -> shadowOf(map).peekNextStartedActivity() != null);
        Intent pay = shadowOf(map).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        // AMOUNT is the shown card's fare as a string.
        assertEquals("2000", pay.getStringExtra("AMOUNT"));
        assertTrue(pay.getStringExtra("ORDERID").startsWith("order_"));
        assertEquals("Vehicle", pay.getStringExtra("requestType"));
        assertTrue(map.isFinishing());
    }

    @Test
    public void eachBandHasItsFaresAndDeselectDropsSurcharge() throws Exception {
        assertFares(openBooking(R.id.btnVehicle, CHARMINAR, north(3), false), 600, 800);
        MapActivity map = openBooking(R.id.btnVehicle, CHARMINAR, north(12), false);
        assertFares(map, 1000, 1200);
        View oxygen = map.findViewById(R.id.one);
        oxygen.performClick();
        assertFares(map, 1200, 1400);
        // A second click deselects oxygen: the button turns grey and the fares drop back by 200.
        oxygen.performClick();
        assertBackground(R.color.light_gray, oxygen);
        assertFares(map, 1000, 1200);
    }

    @Test
    public void beyondFifteenKmOrAtZeroOnlyToasts() throws Exception {
        // 16 km is past the limit. Oxygen and book only show the toast, the pager stays empty and
        // nothing starts.
        MapActivity far = openBooking(R.id.btnVehicle, CHARMINAR, north(16), false);
        far.findViewById(R.id.one).performClick();
        idle();
        assertEquals(LIMIT, ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewPager) far.findViewById(R.id.time_viewpager)).getAdapter().getCount());
        ShadowToast.reset();
        far.findViewById(R.id.btnBook).performClick();
        idle();
        assertEquals(LIMIT, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(far).getNextStartedActivity());

        // A drop equal to the pickup, a zero distance, is refused just like one beyond the limit.
        MapActivity same = openBooking(R.id.btnVehicle, CHARMINAR, CHARMINAR, false);
        ShadowToast.reset();
        same.findViewById(R.id.one).performClick();
        idle();
        assertEquals(LIMIT, ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewPager) same.findViewById(R.id.time_viewpager)).getAdapter().getCount());
    }

    private static void assertFares(MapActivity map, int mini, int tempo) {
        CardPagerAdapter cards = (CardPagerAdapter) ((ViewPager) map.findViewById(R.id.time_viewpager)).getAdapter();
        // There must be exactly two cards, mini at 0 and tempo at 1.
        assertEquals(2, cards.getCount());
        assertEquals("mini", cards.getCardItem(0).getCarname());
        assertEquals(mini, cards.getCardItem(0).getPrice());
        assertEquals("tempo", cards.getCardItem(1).getCarname());
        assertEquals(tempo, cards.getCardItem(1).getPrice());
    }
}
