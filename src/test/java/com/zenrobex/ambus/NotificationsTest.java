/*
 * Checks the notification screen against notifications raised through the backend stub. newRequest
 * posts a quote request over HTTP, which raises one notification, and note has a vendor quote it,
 * which raises one more. The tests then open the list from the dashboard or home screen and call
 * the refresh listener directly. They compare row order and text, the count stored in preferences
 * under "notif", and the home tab badge. Each test signs in a new user built from System.nanoTime
 * so other tests' notifications stay out of its list.
 */
package com.zenrobex.ambus;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrobex.ambus.Utls.Shared_preferences;
import com.zenrobex.ambus.activities.HomeActivity;
import com.zenrobex.ambus.activities.NotificationActivity;
import com.zenrobex.ambus.stub.BackendStub;
import com.zenrobex.ambus.update.DashboardActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The notification list, pull to refresh and the badge on the home tab. */
public class NotificationsTest extends AppTest {

    /** A quote request of userId at the stand-in (OutstaionFragment's service; one notification). */
    static String newRequest(String userId) throws Exception {
        // Field names, including their spellings, are sent as written; request_type "2" makes this
        // a quote request.
        JSONObject body = new JSONObject().put("user_id", userId).put("ambulance_id", "1")
                .put("pickup_latitude", "17.3616").put("pickup_longitude", "78.4747").put("pickup_loaction", "Charminar")
                .put("droup_latitude", "17.4435").put("droup_longitude", "78.3772").put("droup_loaction", "HITEC City")
                .put("bookdate", "01-01-2030 10:00 AM").put("request_type", "2");
        HttpURLConnection c = (HttpURLConnection) new URL(
                "http://service.example/app_qa/webservices/usersend_request_service").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        // The "\\A" delimiter makes Scanner return the whole reply as one token, whose JSON "id"
        // is the new request id.
        return new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getString("id");
    }

    /** A vendor quotes the booking: one notification for its user; returns the message. */
    private static String note(String bookingId, int amount) {
        return BackendStub.quote(bookingId, amount).getAsJsonObject("push").get("body").getAsString();
    }

    /**
     * Builds the row view at a position without a recycled view and reads one TextView from it.
     */
    private static String row(AbsListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /**
     * Reads the layout's private mListener field and calls onRefresh on it, which has the same
     * effect as the pull gesture. If the library renames that field, this throws
     * NoSuchFieldException.
     */
    private static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /**
     * The notification count the app stores after loading the list.
     */
    private int storedCount() {
        return new Shared_preferences(context).getqoutes_count("notif");
    }

    @Test
    public void dashboardOpensNotificationsInServerOrderAndRefreshes() throws Exception {
        String user = "n" + System.nanoTime();
        signIn(user, "Asha", "9000000001");
        String request = newRequest(user);
        String first = note(request, 1500);
        String second = note(request, 1400);
        HomeActivity.bottomNavigation = null; // opened from the Dashboard: no home screen yet

        DashboardActivity dashboard = launch(DashboardActivity.class);
        click(dashboard, R.id.btnNotifications);
        Activity screen = follow(dashboard);
        AbsListView list = screen.findViewById(R.id.notifications_list);
        waitFor(() -> list.getAdapter() != null);
        // Three rows: the request's own notification plus two quotes. The newest is first, so the
        // 1400 quote comes before the 1500 quote, with the request's message last.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(second, row(list, 0, R.id.A_name));
        assertEquals(first, row(list, 1, R.id.A_name));
        assertTrue(row(list, 2, R.id.A_name).startsWith("Your request #" + request));
        // The A_id column holds a timestamp in the form yyyy-MM-dd HH:mm:ss.
        assertTrue(row(list, 0, R.id.A_id).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(3, storedCount());

        // A third quote appears only after the refresh, on top, and the stored count follows the
        // row count to 4.
        String third = note(request, 1300);
        pullToRefresh(screen.findViewById(R.id.swipeRefreshLayout));
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals(third, row(list, 0, R.id.A_name));
        assertEquals(4, storedCount());
    }

    @Test
    public void noNotificationsToastsNoDataFound() throws Exception {
        signIn("n" + System.nanoTime(), "Asha", "9000000002");
        launch(NotificationActivity.class);
        waitForToast("No data Found");
    }

    @Test
    public void noReplyToastsPleaseRetry() throws Exception {
        signIn("n" + System.nanoTime(), "Asha", "9000000002");
        // The backend refusing (CustomAsync_2 hands over null); it restarts afterwards, empty.
        BackendStub.stop();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", 443), 1000);
            fail("the stand-in runs in another class loader");
        } catch (IOException refused) {
            launch(NotificationActivity.class);
            waitForToast("Please Retry");
        } finally {
            // Runs whether or not the test passed, so later tests find the backend up again.
            BackendStub.ensureStarted();
        }
    }

    @Test
    public void homeBadgeShowsWhenTheCountGrows() throws Exception {
        String user = "n" + System.nanoTime();
        signIn(user, "Asha", "9000000003");
        String request = newRequest(user);

        HomeActivity home = launch(HomeActivity.class);
        AbsListView list = home.findViewById(R.id.notifications_list);
        waitFor(() -> list.getAdapter() != null);
        // One notification, from the request, gives a stored count of 1 and no badge on the first
        // tab.
        assertEquals(1, storedCount());
        assertFalse(HomeActivity.bottomNavigation.getBadgeProvider().hasBadge(R.id.bbn_item1));

        note(request, 1500);
        pullToRefresh(home.findViewById(R.id.swipeRefreshLayout));
        waitFor(() -> list.getAdapter().getCount() == 2);
        // After a second notification arrives, the grown count shows the badge on bbn_item1.
        assertTrue(HomeActivity.bottomNavigation.getBadgeProvider().hasBadge(R.id.bbn_item1));
        assertEquals(2, storedCount());
    }
}
