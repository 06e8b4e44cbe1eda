// Stand-in for PdfViewPager's PDFViewPager (es.voghdev.pdfviewpager.library), which no registry serves.
package es.voghdev.pdfviewpager.library;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;

/**
 * A pager over the pages of a local PDF file; the file is let go when the view leaves the window.
 */
public class PDFViewPager extends ViewPager {

    public PDFViewPager(Context context, String pdfPath) {
        super(context);
        setAdapter(new PDFPagerAdapter(context, pdfPath));
    }

    @Override
    protected void onDetachedFromWindow() {
        if (getAdapter() instanceof PDFPagerAdapter) {
            ((PDFPagerAdapter) getAdapter()).close();
        }
        super.onDetachedFromWindow();
    }
}
