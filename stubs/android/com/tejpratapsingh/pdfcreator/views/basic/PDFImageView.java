// Part of a plain stand-in for the PDFCreatorAndroid library (com.tejpratapsingh.pdfcreator, not
// served here): an image. The screen shows it; the PDF gets a plain framed box of its size.
package com.tejpratapsingh.pdfcreator.views.basic;

import android.content.Context;
import android.widget.ImageView;

public class PDFImageView extends PDFView {
    public PDFImageView(Context context) {
        super(new ImageView(context));
    }

    @Override
    public ImageView getView() {
        return (ImageView) view;
    }

    public PDFImageView setImageScale(ImageView.ScaleType scaleType) {
        getView().setScaleType(scaleType);
        return this;
    }

    public PDFImageView setImageResource(int resId) {
        getView().setImageResource(resId);
        return this;
    }
}
