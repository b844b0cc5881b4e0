// Part of a plain stand-in for the PDFCreatorAndroid library (com.tejpratapsingh.pdfcreator, not
// served here): a line of text (wrapped to its width on the page) in one of the PDF_TEXT_SIZE sizes.
package com.tejpratapsingh.pdfcreator.views.basic;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

public class PDFTextView extends PDFView {
    /** Text sizes, in PDF points (and sp on the screen). */
    public enum PDF_TEXT_SIZE {
        SMALL(8), P(12), H3(16), HEADER(20);

        private final float size;

        PDF_TEXT_SIZE(float size) {
            this.size = size;
        }

        public float getSize() {
            return size;
        }
    }

    private final PDF_TEXT_SIZE textSize;

    public PDFTextView(Context context, PDF_TEXT_SIZE textSize) {
        super(new TextView(context));
        this.textSize = textSize;
        getView().setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.getSize());
        getView().setTextColor(Color.BLACK);
    }

    @Override
    public TextView getView() {
        return (TextView) view;
    }

    public PDF_TEXT_SIZE getTextSize() {
        return textSize;
    }

    public PDFTextView setText(CharSequence text) {
        getView().setText(text);
        return this;
    }
}
