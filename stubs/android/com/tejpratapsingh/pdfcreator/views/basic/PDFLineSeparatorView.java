// Part of a plain stand-in for the PDFCreatorAndroid library (com.tejpratapsingh.pdfcreator, not
// served here): a full-width line (1 unit high unless setLayout says otherwise) in one colour.
package com.tejpratapsingh.pdfcreator.views.basic;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class PDFLineSeparatorView extends PDFView {
    private int color = Color.BLACK;

    public PDFLineSeparatorView(Context context) {
        super(new View(context));
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        view.setBackgroundColor(color);
    }

    public PDFLineSeparatorView setBackgroundColor(int color) {
        this.color = color;
        view.setBackgroundColor(color);
        return this;
    }

    public int getColor() {
        return color;
    }
}
