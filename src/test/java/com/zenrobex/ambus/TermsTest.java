/*
 * Signs a user in and taps the terms button on the dashboard. It follows the activity that opens
 * and checks that both terms texts hold known phrases with their HTML markup already rendered into
 * styled text.
 */
package com.zenrobex.ambus;

import android.app.Activity;

import com.zenrobex.ambus.activities.TermsActivity;
import com.zenrobex.ambus.customfonts.MyTextView;
import com.zenrobex.ambus.update.DashboardActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The terms screen. */
public class TermsTest extends AppTest {

    @Test
    public void dashboardTermsShowsBothFormattedTexts() throws Exception {
        signIn("7", "Asha", "9876543210");
        DashboardActivity dashboard = launch(DashboardActivity.class);
        click(dashboard, R.id.btnTerms);
        Activity terms = follow(dashboard);
        assertEquals(TermsActivity.class, terms.getClass());
        String use = ((MyTextView) terms.findViewById(R.id.terms)).getText().toString();
        String clauses = ((MyTextView) terms.findViewById(R.id.cencel)).getText().toString();
        assertTrue(use.contains("The services provided by Ambus Services enables hiring of ambulances"));
        assertTrue(clauses.contains("That in case Ambus Services at any time under any circumstances"));
        // A raw <br> or <p> left in either text means the HTML source was shown as plain text.
        assertFalse(use.contains("<br>") || use.contains("<p>") || clauses.contains("<br>") || clauses.contains("<p>"));
    }
}
