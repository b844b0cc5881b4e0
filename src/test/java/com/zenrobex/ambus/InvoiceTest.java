/*
 * Follows a completed trip from the summary's receipt button to PaymentSummaryActivity, which
 * writes the invoice PDF into the app's files directory and copies it to external storage when
 * next is pressed. The test fills in patient details in the receipt dialog and reads the PDF back
 * with PDFBox to check its text. It then blocks the copy with a directory of the same name to see
 * the failure toast, and finally lets the copy succeed.
 */
package com.zenrobex.ambus;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.widget.TextView;

import com.zenrobex.ambus.activities.BookedSummaryActivity;
import com.zenrobex.ambus.activities.PaymentSummaryActivity;
import com.zenrobex.ambus.stub.BackendStub;
import com.zenrobex.ambus.update.DashboardActivity;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The invoice PDF of a finished trip (PaymentSummaryActivity). */
public class InvoiceTest extends AppTest {

    @Test
    public void receiptMakesTheInvoicePdfAndSavesIt() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard"); // a device always has one; isExternalStorageManager reads it
        signIn("731", "Ravi", "9811100031");
        String id = bookTrip("Emergency");
        BackendStub.accept(id);
        BackendStub.complete(id);
        // BookedTripTest.open returns only once the trip's details and route are shown, so the
        // receipt layout is in place before it is clicked.
        BookedSummaryActivity summary = BookedTripTest.open(context, id);
        click(summary, R.id.recieptLayout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.patientName)).setText("Asha");
        ((TextView) dialog.findViewById(R.id.age)).setText("34");
        dialog.findViewById(R.id.btnBook).performClick();
        Activity invoice = follow(summary);
        assertEquals(PaymentSummaryActivity.class, invoice.getClass());

        waitForToast("PDF Created");
        // The PDF is named Ambus- plus the booking id plus .pdf, and must not be empty.
        File pdf = new File(invoice.getFilesDir(), "Ambus-" + id + ".pdf");
        assertTrue(pdf.length() > 0);
        String text;
        try (PDDocument document = PDDocument.load(pdf)) {
            text = new PDFTextStripper().getText(document);
        }
        // Each fragment is matched as a substring of the extracted text; on failure the message
        // includes the whole text.
        for (String part : new String[]{"INVOICE", "City Ambulance Services", "Trip No : #" + id, "Asha",
                "Age : 34", "Total Fare : 1250", "Pickup Location : ", "Page: 1"}) {
            assertTrue(part + " in " + text, text.contains(part));
        }

        // a copy that cannot be written is told, and the screen stays for another try
        File copy = new File(Environment.getExternalStorageDirectory(), pdf.getName());
        // A directory at the copy's path makes writing the copy fail.
        assertTrue(copy.mkdirs());
        click(invoice, R.id.pdf_creator_next);
        assertEquals("Invoice could not be saved. Please try again", ShadowToast.getTextOfLatestToast());
        assertFalse(invoice.isFinishing());
        assertTrue(copy.delete());

        // With the directory removed, next writes a copy of the same length as the PDF, starts the
        // dashboard and finishes the invoice screen.
        click(invoice, R.id.pdf_creator_next);
        assertEquals(pdf.length(), copy.length());
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(invoice).getNextStartedActivity().getComponent().getClassName());
        assertTrue(invoice.isFinishing());
    }
}
