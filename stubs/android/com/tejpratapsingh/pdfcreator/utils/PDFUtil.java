// Part of a plain stand-in for the PDFCreatorAndroid library (com.tejpratapsingh.pdfcreator, not
// served here). Lays the header, body and footer views out on A4 pages and writes a real PDF with
// Apache PDFBox (android.graphics.pdf cannot run here): texts in Helvetica (characters it cannot
// encode become "Rs." for the rupee sign, '?' otherwise), line separators as filled bars, images
// as plain framed boxes. Sizes from the views' LinearLayout params are taken as PDF points.
package com.tejpratapsingh.pdfcreator.utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tejpratapsingh.pdfcreator.views.PDFBody;
import com.tejpratapsingh.pdfcreator.views.PDFFooterView;
import com.tejpratapsingh.pdfcreator.views.PDFHeaderView;
import com.tejpratapsingh.pdfcreator.views.basic.PDFHorizontalView;
import com.tejpratapsingh.pdfcreator.views.basic.PDFImageView;
import com.tejpratapsingh.pdfcreator.views.basic.PDFLineSeparatorView;
import com.tejpratapsingh.pdfcreator.views.basic.PDFTextView;
import com.tejpratapsingh.pdfcreator.views.basic.PDFView;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages are measured with this class's own rules (Helvetica text widths, layout params read as
 * points), not by Android's measure and draw passes. paginate and writePdf size every view through
 * the same outerHeight, so the page breaks match what gets drawn. The sizes can still differ from
 * the views on screen, unlike the library, which renders the laid-out views themselves.
 */
public final class PDFUtil {
    private static final float PAGE_WIDTH = PDRectangle.A4.getWidth();
    private static final float PAGE_HEIGHT = PDRectangle.A4.getHeight();
    private static final float PAGE_MARGIN = 36f;
    private static final float LINE_SPACING = 1.25f;
    private static final float DEFAULT_IMAGE_SIZE = 40f;

    /** Told how the PDF generation ended. */
    public interface PDFUtilListener {
        void pdfGenerationSuccess(File savedPDFFile);

        void pdfGenerationFailure(Exception exception);
    }

    /** Gives the header and footer of each page (PDFCreatorActivity's getHeaderView/getFooterView). */
    public interface PageDecorator {
        PDFHeaderView getHeader(int pageIndex);

        PDFFooterView getFooter(int pageIndex);
    }

    /** One laid-out page: its header, the body views on it, its footer. */
    public static final class Page {
        public final PDFHeaderView header;
        public final List<PDFView> body = new ArrayList<>();
        public final PDFFooterView footer;

        Page(PDFHeaderView header, PDFFooterView footer) {
            this.header = header;
            this.footer = footer;
        }
    }

    private PDFUtil() {
    }

    /** Flows the body's views over pages; a view that does not fit starts the next page. */
    public static List<Page> paginate(PageDecorator decorator, PDFBody body) throws IOException {
        float width = PAGE_WIDTH - 2 * PAGE_MARGIN;
        List<Page> pages = new ArrayList<>();
        Page page = null;
        float free = 0f;
        for (PDFView view : body.getChildViews()) {
            float height = outerHeight(view, width);
            if (page == null || (height > free && !page.body.isEmpty())) {
                page = new Page(decorator.getHeader(pages.size()), decorator.getFooter(pages.size()));
                pages.add(page);
                free = PAGE_HEIGHT - 2 * PAGE_MARGIN
                        - outerHeight(page.header, width) - outerHeight(page.footer, width);
            }
            page.body.add(view);
            free -= height;
        }
        if (page == null) {
            pages.add(new Page(decorator.getHeader(0), decorator.getFooter(0)));
        }
        return pages;
    }

    /** Writes the pages to file (replacing it). */
    public static void writePdf(List<Page> pages, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        float width = PAGE_WIDTH - 2 * PAGE_MARGIN;
        try (PDDocument document = new PDDocument()) {
            for (Page page : pages) {
                PDPage pdPage = new PDPage(PDRectangle.A4);
                document.addPage(pdPage);
                try (PDPageContentStream stream = new PDPageContentStream(document, pdPage)) {
                    float top = PAGE_MARGIN;
                    top += drawOuter(stream, page.header, PAGE_MARGIN, top, width);
                    for (PDFView view : page.body) {
                        top += drawOuter(stream, view, PAGE_MARGIN, top, width);
                    }
                    float footerHeight = outerHeight(page.footer, width);
                    drawOuter(stream, page.footer, PAGE_MARGIN, PAGE_HEIGHT - PAGE_MARGIN - footerHeight, width);
                }
            }
            document.save(file);
        }
    }

    // ---- measuring (top-down coordinates, points) ----

    /** Height of a view in a column of this width, with its top and bottom margins. */
    private static float outerHeight(PDFView view, float width) throws IOException {
        LinearLayout.LayoutParams params = view.getLayout();
        return params.topMargin + params.bottomMargin
                + height(view, columnChildWidth(params, width - params.leftMargin - params.rightMargin));
    }

    private static float columnChildWidth(LinearLayout.LayoutParams params, float available) {
        return params.width > 0 ? Math.min(params.width, available) : Math.max(0f, available);
    }

    private static float height(PDFView view, float width) throws IOException {
        LinearLayout.LayoutParams params = view.getLayout();
        if (params.height > 0) {
            return params.height;
        }
        if (view instanceof PDFTextView) {
            PDFTextView textView = (PDFTextView) view;
            float size = textView.getTextSize().getSize();
            return Math.max(1, wrap(textView, width).size()) * size * LINE_SPACING;
        }
        if (view instanceof PDFLineSeparatorView) {
            return 1f;
        }
        if (view instanceof PDFImageView) {
            return DEFAULT_IMAGE_SIZE;
        }
        if (view instanceof PDFHorizontalView) {
            float[] widths = rowWidths(view.getChildViews(), width);
            float max = 0f;
            for (int i = 0; i < widths.length; i++) {
                PDFView child = view.getChildViews().get(i);
                LinearLayout.LayoutParams childParams = child.getLayout();
                max = Math.max(max, childParams.topMargin + childParams.bottomMargin + height(child, widths[i]));
            }
            return max;
        }
        float sum = 0f;
        for (PDFView child : view.getChildViews()) {
            sum += outerHeight(child, width);
        }
        return sum;
    }

    /** Widths of a row's children: fixed and wrapped widths first, then weights share the rest. */
    private static float[] rowWidths(List<PDFView> children, float width) throws IOException {
        float[] widths = new float[children.size()];
        float left = width;
        float weights = 0f;
        int stretched = 0;
        for (int i = 0; i < children.size(); i++) {
            PDFView child = children.get(i);
            LinearLayout.LayoutParams params = child.getLayout();
            left -= params.leftMargin + params.rightMargin;
            if (params.weight > 0) {
                weights += params.weight;
            } else if (params.width > 0) {
                widths[i] = params.width;
            } else if (params.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                widths[i] = naturalWidth(child);
            } else if (params.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                stretched++;
            }
            left -= widths[i];
        }
        left = Math.max(0f, left);
        for (int i = 0; i < children.size(); i++) {
            LinearLayout.LayoutParams params = children.get(i).getLayout();
            if (params.weight > 0) {
                widths[i] += left * params.weight / weights;
            } else if (weights == 0 && params.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                widths[i] = left / stretched;
            }
        }
        return widths;
    }

    private static float naturalWidth(PDFView view) throws IOException {
        if (view instanceof PDFTextView) {
            PDFTextView textView = (PDFTextView) view;
            PDType1Font font = font(textView.getView());
            float widest = 0f;
            for (String line : textView.getView().getText().toString().split("\n", -1)) {
                widest = Math.max(widest, textWidth(font, sanitize(line, font), textView.getTextSize().getSize()));
            }
            return widest;
        }
        if (view instanceof PDFImageView) {
            return DEFAULT_IMAGE_SIZE;
        }
        return 0f;
    }

    // ---- drawing ----

    /** Draws a view in a column at (x, top) of this width; returns the height it took. */
    private static float drawOuter(PDPageContentStream stream, PDFView view, float x, float top, float width)
            throws IOException {
        LinearLayout.LayoutParams params = view.getLayout();
        float childWidth = columnChildWidth(params, width - params.leftMargin - params.rightMargin);
        float height = height(view, childWidth);
        draw(stream, view, x + params.leftMargin, top + params.topMargin, childWidth, height);
        return params.topMargin + params.bottomMargin + height;
    }

    private static void draw(PDPageContentStream stream, PDFView view, float x, float top, float width,
                             float height) throws IOException {
        if (view instanceof PDFTextView) {
            drawText(stream, (PDFTextView) view, x, top, width, height);
        } else if (view instanceof PDFLineSeparatorView) {
            int color = ((PDFLineSeparatorView) view).getColor();
            if (Color.alpha(color) != 0) {
                setFillColor(stream, color);
                stream.addRect(x, PAGE_HEIGHT - top - height, width, height);
                stream.fill();
            }
        } else if (view instanceof PDFImageView) {
            stream.setStrokingColor(0.6f, 0.6f, 0.6f);
            stream.setLineWidth(0.5f);
            stream.addRect(x, PAGE_HEIGHT - top - height, width, height);
            stream.stroke();
        } else if (view instanceof PDFHorizontalView) {
            float[] widths = rowWidths(view.getChildViews(), width);
            float left = x;
            for (int i = 0; i < widths.length; i++) {
                PDFView child = view.getChildViews().get(i);
                LinearLayout.LayoutParams params = child.getLayout();
                left += params.leftMargin;
                float childHeight = params.height == ViewGroup.LayoutParams.MATCH_PARENT
                        ? height - params.topMargin - params.bottomMargin : height(child, widths[i]);
                draw(stream, child, left, top + params.topMargin, widths[i], childHeight);
                left += widths[i] + params.rightMargin;
            }
        } else {
            float y = top;
            for (PDFView child : view.getChildViews()) {
                y += drawOuter(stream, child, x, y, width);
            }
        }
    }

    private static void drawText(PDPageContentStream stream, PDFTextView textView, float x, float top,
                                 float width, float height) throws IOException {
        TextView view = textView.getView();
        PDType1Font font = font(view);
        float size = textView.getTextSize().getSize();
        float lineHeight = size * LINE_SPACING;
        List<String> lines = wrap(textView, width);
        int gravity = view.getGravity();
        float blockTop = top;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        if (vertical == Gravity.CENTER_VERTICAL) {
            blockTop += Math.max(0f, (height - lines.size() * lineHeight) / 2f);
        } else if (vertical == Gravity.BOTTOM) {
            blockTop += Math.max(0f, height - lines.size() * lineHeight);
        }
        int horizontal = Gravity.getAbsoluteGravity(gravity, view.getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK;
        setFillColor(stream, textColor(view));
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (line.isEmpty()) {
                continue;
            }
            float lineWidth = textWidth(font, line, size);
            float left = x;
            if (horizontal == Gravity.CENTER_HORIZONTAL) {
                left += (width - lineWidth) / 2f;
            } else if (horizontal == Gravity.RIGHT) {
                left += width - lineWidth;
            }
            float baseline = blockTop + i * lineHeight + (lineHeight - size) / 2f + size * 0.8f;
            stream.beginText();
            stream.setFont(font, size);
            stream.newLineAtOffset(left, PAGE_HEIGHT - baseline);
            stream.showText(line);
            stream.endText();
        }
    }

    /** The view's text as encodable lines no wider than width (words broken only when needed). */
    private static List<String> wrap(PDFTextView textView, float width) throws IOException {
        PDType1Font font = font(textView.getView());
        float size = textView.getTextSize().getSize();
        List<String> lines = new ArrayList<>();
        for (String paragraph : textView.getView().getText().toString().split("\n", -1)) {
            String text = sanitize(paragraph, font);
            StringBuilder line = new StringBuilder();
            for (String word : text.split(" ", -1)) {
                String candidate = line.length() == 0 ? word : line + " " + word;
                if (textWidth(font, candidate, size) <= width || line.length() == 0 && word.isEmpty()) {
                    line.setLength(0);
                    line.append(candidate);
                    continue;
                }
                if (line.length() > 0) {
                    lines.add(line.toString());
                    line.setLength(0);
                }
                // A word wider than the line is cut into pieces that fit.
                for (char c : word.toCharArray()) {
                    if (line.length() > 0 && textWidth(font, line.toString() + c, size) > width) {
                        lines.add(line.toString());
                        line.setLength(0);
                    }
                    line.append(c);
                }
            }
            lines.add(line.toString());
        }
        return lines;
    }

    /** Replaces what the font cannot encode: the rupee sign with "Rs.", the rest with '?'. */
    private static String sanitize(String text, PDType1Font font) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            i += Character.charCount(codePoint);
            if (codePoint == 0x20B9) {
                out.append("Rs.");
                continue;
            }
            if (Character.isWhitespace(codePoint) || Character.isISOControl(codePoint)) {
                out.append(' ');
                continue;
            }
            String s = new String(Character.toChars(codePoint));
            try {
                font.encode(s);
                out.append(s);
            } catch (IllegalArgumentException | IOException e) {
                out.append('?');
            }
        }
        return out.toString();
    }

    private static float textWidth(PDType1Font font, String text, float size) throws IOException {
        return font.getStringWidth(text) / 1000f * size;
    }

    private static PDType1Font font(TextView view) {
        Typeface typeface = view.getTypeface();
        boolean bold = typeface != null && typeface.isBold() || view.getPaint().isFakeBoldText();
        return bold ? PDType1Font.HELVETICA_BOLD : PDType1Font.HELVETICA;
    }

    /** The colour of a span covering the text if there is one, else the view's text colour. */
    private static int textColor(TextView view) {
        // Only the first ForegroundColorSpan found is used, and it colours the whole text. Text
        // with several colours therefore comes out in one colour, unlike the library, which draws
        // the TextView with all its spans.
        CharSequence text = view.getText();
        if (text instanceof Spanned) {
            ForegroundColorSpan[] spans = ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class);
            if (spans.length > 0) {
                return spans[0].getForegroundColor();
            }
        }
        return view.getCurrentTextColor();
    }

    private static void setFillColor(PDPageContentStream stream, int color) throws IOException {
        stream.setNonStrokingColor(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f);
    }
}
