// Part of a plain stand-in for the PDFCreatorAndroid library (com.tejpratapsingh.pdfcreator, not
// served here): PDF views stacked top to bottom.
package com.tejpratapsingh.pdfcreator.views.basic;

import android.content.Context;
import android.widget.LinearLayout;

public class PDFVerticalView extends PDFView {
    public PDFVerticalView(Context context) {
        super(linearLayout(context, LinearLayout.VERTICAL));
    }
}
