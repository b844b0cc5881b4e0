// Part of a plain stand-in for the PDFCreatorAndroid library (com.tejpratapsingh.pdfcreator, not
// served here): PDF views side by side; widths follow their LinearLayout params (weights share
// what fixed widths leave).
package com.tejpratapsingh.pdfcreator.views.basic;

import android.content.Context;
import android.widget.LinearLayout;

public class PDFHorizontalView extends PDFView {
    public PDFHorizontalView(Context context) {
        super(linearLayout(context, LinearLayout.HORIZONTAL));
    }
}
