// Part of a plain stand-in for the PDFCreatorAndroid library (com.tejpratapsingh.pdfcreator, not
// served here): the views at the top of every page, stacked.
package com.tejpratapsingh.pdfcreator.views;

import android.content.Context;

import com.tejpratapsingh.pdfcreator.views.basic.PDFVerticalView;

public class PDFHeaderView extends PDFVerticalView {
    public PDFHeaderView(Context context) {
        super(context);
    }
}
