// Part of a plain stand-in for the PDFCreatorAndroid library (com.tejpratapsingh.pdfcreator, not
// served here): the base of every PDF view. It wraps an Android view (shown on the creator's
// screen) and keeps its child PDF views, which PDFUtil lays out on the PDF page.
package com.tejpratapsingh.pdfcreator.views.basic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class PDFView {
    protected final View view;
    private final List<PDFView> childViews = new ArrayList<>();

    protected PDFView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public List<PDFView> getChildViews() {
        return childViews;
    }

    /** Adds a child; its Android view joins this one when this one is a ViewGroup. */
    public PDFView addView(PDFView child) {
        childViews.add(child);
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).addView(child.getView());
        }
        return this;
    }

    public PDFView setLayout(LinearLayout.LayoutParams layoutParams) {
        view.setLayoutParams(layoutParams);
        return this;
    }

    /** The layout params, MATCH_PARENT x WRAP_CONTENT when none were set. */
    public LinearLayout.LayoutParams getLayout() {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            return (LinearLayout.LayoutParams) params;
        }
        if (params != null) {
            return new LinearLayout.LayoutParams(params);
        }
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    static LinearLayout linearLayout(Context context, int orientation) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }
}
