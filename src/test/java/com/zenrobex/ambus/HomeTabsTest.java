/*
 * Checks HomeActivity's five-page ViewPager, reached from the dashboard's Home button, by clicking
 * each bottom navigation item and reading the page it brings up: the user's requests, the vehicle
 * list with its amenity colours, the profile, and the version text. A user id built from
 * System.nanoTime starts with no earlier requests, so the one created through NotificationsTest is
 * the only one listed.
 */
package com.zenrobex.ambus;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenrobex.ambus.activities.HomeActivity;
import com.zenrobex.ambus.update.DashboardActivity;
import com.zenrobex.ambus.update.MapActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The five home tabs under the bottom navigation. */
public class HomeTabsTest extends AppTest {

    /**
     * Amenity cell backgrounds, compared as ARGB ints: LIT for an amenity the vehicle has, GREY
     * for one it lacks.
     */
    private static final int LIT = 0xFF1A7D6A, GREY = 0xFFE6E6E6;

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Expects the cell's background to be a ColorDrawable; any other drawable fails the cast.
     */
    private static int color(View row, int id) {
        return ((ColorDrawable) row.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void dashboardHomeShowsTheFiveTabs() throws Exception {
        String user = "h" + System.nanoTime();
        signIn(user, "Ravi", "9111111111");
        NotificationsTest.newRequest(user);
        DashboardActivity dashboard = launch(DashboardActivity.class);
        click(dashboard, R.id.btnHome);
        HomeActivity home = (HomeActivity) follow(dashboard);
        ViewPager pager = home.findViewById(R.id.viewpager);
        assertEquals(5, pager.getAdapter().getCount());

        click(home, R.id.bbn_item2);
        assertEquals(1, pager.getCurrentItem());
        ListView requests = home.findViewById(R.id.requests_list);
        waitFor(() -> requests.getAdapter() != null);
        assertEquals(1, requests.getAdapter().getCount());

        click(home, R.id.bbn_item3);
        assertEquals(2, pager.getCurrentItem());
        ListView vehicles = home.findViewById(R.id.vehicles_list);
        waitFor(() -> vehicles.getAdapter() != null);
        assertEquals(4, vehicles.getAdapter().getCount());
        // getView is called with no convertView, so a fresh row is built for position 1.
        View row = vehicles.getAdapter().getView(1, null, vehicles);
        assertEquals("Ventilator", text(row, R.id.v_name));
        assertEquals("4", text(row, R.id.V_seats));
        // amenities "1,2,3": 1 lights ch2, 2 ch1, 3 ch4; ch3 (4) stays grey
        assertEquals(LIT, color(row, R.id.ch1));
        assertEquals(LIT, color(row, R.id.ch2));
        assertEquals(GREY, color(row, R.id.ch3));
        assertEquals(LIT, color(row, R.id.ch4));
        // The row's request button opens MapActivity with the vehicle's id and name as extras.
        row.findViewById(R.id.request).performClick();
        Intent map = shadowOf(home).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("2", map.getStringExtra("amb_id"));
        assertEquals("Ventilator", map.getStringExtra("amb_name"));
        // the row recycled for Tempo ("4") lights ch3 alone
        View tempo = vehicles.getAdapter().getView(3, row, vehicles);
        assertEquals(GREY, color(tempo, R.id.ch1));
        assertEquals(GREY, color(tempo, R.id.ch2));
        assertEquals(LIT, color(tempo, R.id.ch3));
        assertEquals(GREY, color(tempo, R.id.ch4));

        // The profile page shows the stored name and mobile number.
        click(home, R.id.bbn_item4);
        assertEquals(3, pager.getCurrentItem());
        assertEquals("Ravi", text(home.getWindow().getDecorView(), R.id.tvName));
        assertEquals("9111111111", text(home.getWindow().getDecorView(), R.id.tvMobile));

        click(home, R.id.bbn_item5);
        assertEquals(4, pager.getCurrentItem());
        // The version text only has to contain BuildConfig.VERSION_NAME.
        assertTrue(text(home.getWindow().getDecorView(), R.id.tvVersion).contains(BuildConfig.VERSION_NAME));
        // Going back to the first item moves the pager back to page 0.
        click(home, R.id.bbn_item1);
        assertEquals(0, pager.getCurrentItem());
    }
}
