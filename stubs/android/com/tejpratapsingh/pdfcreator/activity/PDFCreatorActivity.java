// Plain stand-in for PDFCreatorActivity of the PDFCreatorAndroid library
// (com.tejpratapsingh.pdfcreator, not served here). Its screen (layout pdf_creator_activity) shows
// the laid-out pages; createPDF lays getHeaderView/getBodyViews/getFooterView out on A4 pages,
// writes the PDF to <files dir>/<fileName>.pdf through PDFUtil (Apache PDFBox) and tells the
// listener; then the Next button (R.id.pdf_creator_next) calls onNextClicked with the saved file.
package com.tejpratapsingh.pdfcreator.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.tejpratapsingh.pdfcreator.utils.PDFUtil;
import com.tejpratapsingh.pdfcreator.views.PDFBody;
import com.tejpratapsingh.pdfcreator.views.PDFFooterView;
import com.tejpratapsingh.pdfcreator.views.PDFHeaderView;
import com.tejpratapsingh.pdfcreator.views.basic.PDFView;
import com.zenrobex.ambus.R;

import java.io.File;
import java.util.List;

public abstract class PDFCreatorActivity extends AppCompatActivity {
    private LinearLayout pagesLayout;
    private Button nextButton;
    private File savedPDFFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_creator_activity);
        pagesLayout = findViewById(R.id.pdf_creator_pages);
        nextButton = findViewById(R.id.pdf_creator_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (savedPDFFile != null) {
                    onNextClicked(savedPDFFile);
                }
            }
        });
    }

    protected abstract PDFHeaderView getHeaderView(int pageIndex);

    protected abstract PDFBody getBodyViews();

    protected abstract PDFFooterView getFooterView(int pageIndex);

    protected abstract void onNextClicked(File savedPDFFile);

    /** Lays out, writes and shows the PDF; the listener hears of the saved file or the failure. */
    protected void createPDF(String fileName, PDFUtil.PDFUtilListener listener) {
        File file;
        try {
            List<PDFUtil.Page> pages = PDFUtil.paginate(new PDFUtil.PageDecorator() {
                @Override
                public PDFHeaderView getHeader(int pageIndex) {
                    return getHeaderView(pageIndex);
                }

                @Override
                public PDFFooterView getFooter(int pageIndex) {
                    return getFooterView(pageIndex);
                }
            }, getBodyViews());
            String name = fileName.toLowerCase().endsWith(".pdf") ? fileName : fileName + ".pdf";
            file = new File(getFilesDir(), name);
            PDFUtil.writePdf(pages, file);
            showPages(pages);
        } catch (Exception e) {
            if (listener != null) {
                listener.pdfGenerationFailure(e);
            }
            return;
        }
        savedPDFFile = file;
        if (nextButton != null) {
            nextButton.setEnabled(true);
        }
        if (listener != null) {
            listener.pdfGenerationSuccess(file);
        }
    }

    /** One white sheet per page: header, body views, then the footer at its foot. */
    private void showPages(List<PDFUtil.Page> pages) {
        if (pagesLayout == null) {
            return;
        }
        pagesLayout.removeAllViews();
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        for (PDFUtil.Page page : pages) {
            LinearLayout sheet = new LinearLayout(this);
            sheet.setOrientation(LinearLayout.VERTICAL);
            sheet.setBackgroundColor(Color.WHITE);
            sheet.setPadding(padding, padding, padding, padding);
            LinearLayout.LayoutParams sheetParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            sheetParams.bottomMargin = padding / 2;
            addDetached(sheet, page.header);
            for (PDFView view : page.body) {
                addDetached(sheet, view);
            }
            addDetached(sheet, page.footer);
            pagesLayout.addView(sheet, sheetParams);
        }
    }

    private static void addDetached(ViewGroup parent, PDFView pdfView) {
        View view = pdfView.getView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        parent.addView(view);
    }
}
