/*
 * Covers sign-up and OTP confirmation. signUp fills name and mobile, taps sign up and waits until
 * an activity starts or a toast appears, returning the intent or null. The main test goes from the
 * launcher to registration and checks the OTP intent and the stub's record of the OTP and calls.
 * It rejects a wrong OTP, accepts the right one, checks the user stored in the database and
 * preferences, then signs up the same mobile again. The second test checks that blank fields stop
 * before any dialog or screen.
 */
package com.zenrobex.ambus;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zenrobex.ambus.Utls.PrefUtils;
import com.zenrobex.ambus.activities.OTPActivity;
import com.zenrobex.ambus.activities.RegistrationActivity;
import com.zenrobex.ambus.data_base.DataBase_Helper;
import com.zenrobex.ambus.push.MyFirebaseMessagingService;
import com.zenrobex.ambus.stub.BackendStub;
import com.zenrobex.ambus.update.DashboardActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign up with name and mobile, then confirm the OTP. */
public class RegisterTest extends AppTest {

    /**
     * The one-element array lets the lambda keep the intent it took, because
     * getNextStartedActivity removes it and a second call would return null. A toast with no
     * intent returns null, which the known-user check relies on.
     */
    private static Intent signUp(Activity reg, String name, String mobile) throws Exception {
        ((EditText) reg.findViewById(R.id.name)).setText(name);
        ((EditText) reg.findViewById(R.id.mobile)).setText(mobile);
        click(reg, R.id.sign_up);
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(reg).getNextStartedActivity()) != null
                || ShadowToast.getTextOfLatestToast() != null);
        return next[0];
    }

    @Test
    public void launcherSignUpOpensOtpAndRightOtpStoresUser() throws Exception {
        // Hands a token to the messaging service first. The OTP intent's json_data later carries
        // it as gcm_id.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("fcm-token-1");
        // follow turns whatever the dashboard starts into the form filled below.
        Activity reg = follow(launch(DashboardActivity.class));
        // Builds a fresh mobile on each run so a repeat run does not hit the known-user path. It
        // is "9" plus nanoTime modulo 10^9: a remainder of 123456789 gives 9123456789, and a
        // shorter remainder gives fewer digits.
        String mobile = "9" + (System.nanoTime() % 1000000000L);
        Intent otpIntent = signUp(reg, "Asha", mobile);

        assertEquals(OTPActivity.class.getName(), otpIntent.getComponent().getClassName());
        assertEquals(mobile, otpIntent.getStringExtra("mobile"));
        assertEquals("1", otpIntent.getStringExtra("type"));
        assertEquals("fcm-token-1", new JSONObject(otpIntent.getStringExtra("json_data")).getString("gcm_id"));
        // The OTP goes to the phone alone; the server checks it, and both calls go over TLS.
        assertFalse(otpIntent.hasExtra("otp"));
        // Reads the code the server generated for this mobile, which must be exactly four digits.
        String sms = BackendStub.otp(mobile);
        assertTrue(sms.matches("\\d{4}"));
        assertEquals("https", BackendStub.calls("UserMobileCheck_service").get("scheme").getAsString());

        // Launches the OTP screen directly with the intent registration produced, first typing a
        // wrong code: the real one with an x in front.
        OTPActivity otp = launch(OTPActivity.class, otpIntent);
        ((EditText) otp.findViewById(R.id.otp)).setText("x" + sms);
        click(otp, R.id.verify);
        // A rejected code must leave the screen open and start nothing.
        waitForToast("Invalid OTP");
        assertFalse(otp.isFinishing());
        assertNull(shadowOf(otp).getNextStartedActivity());

        ((EditText) otp.findViewById(R.id.otp)).setText(sms);
        click(otp, R.id.verify);
        waitFor(otp::isFinishing);
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(otp).getNextStartedActivity().getComponent().getClassName());
        // The user row is read by key "1". Its id must be non-empty and equal the one in
        // PrefUtils.
        String userId = new DataBase_Helper(context).getUserId("1");
        assertFalse(userId.isEmpty());
        assertEquals(userId, PrefUtils.getUserId(context));
        assertEquals(mobile, new DataBase_Helper(context).getMobile("1"));
        assertEquals("https", BackendStub.calls("UserRegistration_service").get("scheme").getAsString());

        // The same mobile again is a known user.
        ShadowToast.reset();
        assertNull(signUp(launch(RegistrationActivity.class), "Asha", mobile));
        assertEquals("User already Exist please login!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFieldsToastAndSendNothing() {
        // A missing name, then a whitespace-only mobile, each give the empty-fields toast. So the
        // mobile is judged after trimming.
        RegistrationActivity reg = launch(RegistrationActivity.class);
        ((EditText) reg.findViewById(R.id.mobile)).setText("9000012345");
        // No wait is used, so validation has to finish within the click itself.
        click(reg, R.id.sign_up);
        assertEquals("Fields should not be empty !", ShadowToast.getTextOfLatestToast());
        ((EditText) reg.findViewById(R.id.name)).setText("Asha");
        ((EditText) reg.findViewById(R.id.mobile)).setText("  ");
        click(reg, R.id.sign_up);
        // Two toasts, with no progress dialog and no next screen, mean neither attempt reached the
        // network.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(reg).getNextStartedActivity());
    }
}
