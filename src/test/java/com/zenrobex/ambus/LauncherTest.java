/*
 * Checks where DashboardActivity leads on start, depending on whether a user is stored.
 */
package com.zenrobex.ambus;

import android.app.Activity;

import com.zenrobex.ambus.activities.RegistrationActivity;
import com.zenrobex.ambus.update.DashboardActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class LauncherTest extends AppTest {

    @Test
    public void withoutStoredUserOpensRegistration() throws Exception {
        // With no stored user, the dashboard finishes itself and has started RegistrationActivity.
        DashboardActivity dashboard = launch(DashboardActivity.class);
        assertTrue(dashboard.isFinishing());
        Activity next = follow(dashboard);
        assertEquals(RegistrationActivity.class, next.getClass());
    }

    @Test
    public void withStoredUserShowsDashboard() {
        // Once a user is stored, the dashboard stays open and shows its emergency button.
        signIn("7", "Asha", "9876543210");
        DashboardActivity dashboard = launch(DashboardActivity.class);
        assertFalse(dashboard.isFinishing());
        assertNotNull(dashboard.findViewById(R.id.btnEmergency));
    }
}
