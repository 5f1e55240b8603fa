/*
 * Click handler that calls finish on the PDF viewer activity directly, bypassing whatever
 * back-press handling that activity defines.
 */
package com.syrinex.dpm.reporter.Information.FullContentInformation.PDFViewer;

import android.view.View;

public final class PdfViewerCloseListener implements View.OnClickListener {

    public final PDFViewerActivity activity;

    public PdfViewerCloseListener(PDFViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
