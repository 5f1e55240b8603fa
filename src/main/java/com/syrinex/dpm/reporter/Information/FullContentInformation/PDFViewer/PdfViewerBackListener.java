/*
 * Click handler that closes the PDF viewer screen by finishing its activity as soon as the bound
 * view is tapped.
 */
package com.syrinex.dpm.reporter.Information.FullContentInformation.PDFViewer;

import android.view.View;

public final class PdfViewerBackListener implements View.OnClickListener {

    /**
     * Fixed at construction; every click acts on this one activity.
     */
    public final PDFViewerActivity activity;

    public PdfViewerBackListener(PDFViewerActivity activity) {
        this.activity = activity;
    }

    /**
     * Also calls finish(), like PdfViewerCloseListener, so onBackPressed is skipped.
     */
    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
