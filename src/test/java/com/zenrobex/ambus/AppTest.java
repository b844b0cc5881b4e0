package com.zenrobex.ambus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenrobex.ambus.Utls.PrefUtils;
import com.zenrobex.ambus.data_base.DataBase_Helper;
import com.zenrobex.ambus.network.AmbusClient;
import com.zenrobex.ambus.stub.BackendStub;
import com.zenrobex.ambus.update.MapActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: the backend stand-in runs, the app's own classes are driven as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Every screen a test opens; the test's end closes them, as the system would. */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    protected Context context;

    @Before
    public void startBackend() {
        BackendStub.ensureStarted();
        context = RuntimeEnvironment.getApplication();
        // As on a device without Google Play services: Razorpay's advertising-id lookup is refused
        // at once, instead of holding AsyncTask's serial executor (and every later CustomAsync).
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    @After
    public void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) screens.get(i).close();
        screens.clear();
    }

    /** Stores a signed-in user the way OTPActivity does. */
    protected void signIn(String userId, String name, String mobile) {
        new DataBase_Helper(context).saveUser(userId, name, mobile);
    }

    /** Books a trip of the stored user (Charminar to HITEC City, 1250 CASH) through sendBookRequest, as the app posts it. */
    protected String bookTrip(String requestType) throws Exception {
        JsonObject p = new JsonObject();
        p.addProperty("ambulance_type_id", "1");
        p.addProperty("user_id", PrefUtils.getUserId(context));
        p.addProperty("from_latitude", "17.3616");
        p.addProperty("from_longitude", "78.4747");
        p.addProperty("pickup_location", "Charminar");
        p.addProperty("to_latitude", "17.4474");
        p.addProperty("to_longitude", "78.3762");
        p.addProperty("dropping_location", "HITEC City");
        p.addProperty("amount", 1250);
        p.addProperty("payment_type", "CASH");
        p.addProperty("request_type", requestType);
        return AmbusClient.getInstance().getApi().sendBookRequest(p).execute().body().getRequestId();
    }

    /** The Intent Map_Loc builds for Charminar -> HITEC City (14 km). */
    protected Intent mapIntent(String requestType) {
        return new Intent(context, MapActivity.class).putExtra("requestType", requestType)
                .putExtra("pickupLatitude", "17.3616").putExtra("pickupLongitude", "78.4747")
                .putExtra("dropLatitude", "17.4474").putExtra("dropLongitude", "78.3762").putExtra("date_time", "");
    }

    /** Lays a list out and gives its row at position. */
    protected static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Builds and shows a screen that ends with the test. */
    protected static <T extends Activity> ActivityController<T> build(Class<T> cls, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent);
        screens.add(screen);
        return screen.setup();
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        T activity = build(cls, intent).get();
        idle();
        return activity;
    }

    protected <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(context, cls));
    }

    /** Starts the activity that {@code from} started last, as the system would. */
    protected static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started by " + from.getClass().getSimpleName(), next != null);
        return launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (replies from the backend arrive through it). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.call()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("no view " + id, view != null);
        view.performClick();
        idle();
    }
}
