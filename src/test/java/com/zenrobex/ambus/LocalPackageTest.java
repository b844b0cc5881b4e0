/*
 * Books local packages from MapActivity, opened through MapBooking.openBooking with the Local
 * button from CHARMINAR to a drop point. At north(14) the button reads Book Now, fetches an order
 * id and then starts PaymentActivity; at north(360) it reads Get Quote and only shows a toast. The
 * card pager test checks the fare and which extras are visible for each card, and that the extra
 * toggles write 0 or 1 into the Order_details preferences.
 */
package com.zenrobex.ambus;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenrobex.ambus.Adapters.CardPagerAdapter;
import com.google.gson.JsonObject;
import com.zenrobex.ambus.activities.PaymentActivity;
import com.zenrobex.ambus.stub.BackendStub;
import com.zenrobex.ambus.update.MapActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Local package booking (LocalFragment). */
public class LocalPackageTest extends MapBooking {

    @Test
    public void bookNowFetchesOrderIdAndOpensPayment() throws Exception {
        // Book Now waits for the order id before starting PaymentActivity with amount 1200, an
        // order_ id, the API key, a numeric receipt id, and the trip's type and coordinates; the
        // map screen then finishes.
        MapActivity map = openBooking(R.id.btnLocal, CHARMINAR, north(14), false);
        TextView book = map.findViewById(R.id.btnBook);
        assertEquals("Book Now", book.getText().toString());
        book.performClick();
        waitFor(() -> shadowOf(map).peekNextStartedActivity() != null);
        Intent pay = shadowOf(map).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1200", pay.getStringExtra("AMOUNT"));
        assertTrue(pay.getStringExtra("ORDERID").startsWith("order_"));
        assertEquals("rzp_test_StandInKey0001", pay.getStringExtra("APIKEY"));
        assertTrue(pay.getStringExtra("RECEIPTID").matches("\\d+"));
        assertEquals("Local", pay.getStringExtra("requestType"));
        assertEquals(String.valueOf(CHARMINAR[1]), pay.getStringExtra("pickupLongitude"));
        assertEquals(String.valueOf(north(14)[0]), pay.getStringExtra("dropLatitude"));
        assertTrue(map.isFinishing());
    }

    @Test
    public void leavingBeforeTheOrderIdArrivesOpensNothing() throws Exception {
        MapActivity map = openBooking(R.id.btnLocal, CHARMINAR, north(14), false);
        // The order_id_service call count is recorded before the click (0 if there have been no
        // calls), so the loop can wait for this click's call.
        JsonObject before = BackendStub.calls("order_id_service");
        int sent = before.has("count") ? before.get("count").getAsInt() : 0;
        map.findViewById(R.id.btnBook).performClick();
        // Sleeps without idling the main looper, so the reply, which arrives through that looper,
        // is not handled yet.
        while (BackendStub.calls("order_id_service").get("count") == null
                || BackendStub.calls("order_id_service").get("count").getAsInt() == sent) {
            Thread.sleep(20);
        }
        // The extra pause lets the reply come back before the screens are closed.
        Thread.sleep(300);
        closeScreens(); // the user left while the order id was on its way
        idle();
        // After closing and idling, the closed map has started no payment screen.
        assertNull(shadowOf(map).getNextStartedActivity());
    }

    @Test
    public void cardsShowFareAndAllowedExtrasAndExtrasToggle() throws Exception {
        // Flag one is preset to 1, yet the first click below still lights it and writes 1, so the
        // toggle does not start from the stored value.
        context.getSharedPreferences("Order_details", 0).edit().putString("one", "1").commit(); // an earlier visit's
        MapActivity map = openBooking(R.id.btnLocal, CHARMINAR, north(14), false);
        ViewPager pager = map.findViewById(R.id.local_viewpager);
        CardPagerAdapter cards = (CardPagerAdapter) pager.getAdapter();
        TextView price = map.findViewById(R.id.localprice);
        View one = map.findViewById(R.id.local_one), two = map.findViewById(R.id.local_two),
                four = map.findViewById(R.id.local_four);
        // There are three cards; the first is priced at ₹ 1200 and hides extra four.
        assertEquals(3, cards.getCount());
        assertEquals("\u20b9 1200", price.getText().toString());
        assertEquals(View.INVISIBLE, four.getVisibility());

        // Moves to the second card without animation; idle runs posted work before the price and
        // extras are read.
        pager.setCurrentItem(1, false);
        idle();
        assertEquals("tempo", cards.getCardItem(1).getCarname());
        assertEquals("\u20b9 1500", price.getText().toString());
        assertEquals(View.VISIBLE, four.getVisibility());
        // ShadowTransformer raises the centred card.
        assertTrue(cards.getCardViewAt(1).getScaleX() > cards.getCardViewAt(0).getScaleX());

        // The third card costs ₹ 2000 and hides extras one, two and four.
        pager.setCurrentItem(2, false);
        idle();
        assertEquals("\u20b9 2000", price.getText().toString());
        assertEquals(View.INVISIBLE, one.getVisibility());
        assertEquals(View.INVISIBLE, two.getVisibility());
        assertEquals(View.INVISIBLE, four.getVisibility());

        SharedPreferences flags = map.getSharedPreferences("Order_details", 0);
        // Clicking one turns it green2 and writes 1, then light_gray and 0. Extra two, hidden on
        // this card, keeps light_gray when clicked while its flag becomes 1.
        one.performClick();
        assertBackground(R.color.green2, one);
        assertEquals("1", flags.getString("one", ""));
        one.performClick();
        assertBackground(R.color.light_gray, one);
        assertEquals("0", flags.getString("one", ""));
        two.performClick();
        assertBackground(R.color.light_gray, two);
        assertEquals("1", flags.getString("two", ""));
    }

    @Test
    public void fromThreeHundredFiftyKmGetQuoteOnlyToasts() throws Exception {
        // At north(360) the button reads Get Quote; pressing it shows a toast and finishes the map
        // without starting any screen.
        MapActivity map = openBooking(R.id.btnLocal, CHARMINAR, north(360), false);
        TextView book = map.findViewById(R.id.btnBook);
        assertEquals("Get Quote", book.getText().toString());
        book.performClick();
        idle();
        assertEquals("Booked Successful", ShadowToast.getTextOfLatestToast());
        assertTrue(map.isFinishing());
        assertNull(shadowOf(map).getNextStartedActivity());
    }
}
