// Part of a plain stand-in for the PDFCreatorAndroid library (com.tejpratapsingh.pdfcreator, not
// served here): the body's views in order; they flow over as many pages as they need.
package com.tejpratapsingh.pdfcreator.views;

import com.tejpratapsingh.pdfcreator.views.basic.PDFView;

import java.util.ArrayList;
import java.util.List;

public class PDFBody {
    private final List<PDFView> childViews = new ArrayList<>();

    public PDFBody addView(PDFView view) {
        childViews.add(view);
        return this;
    }

    public List<PDFView> getChildViews() {
        return childViews;
    }
}
