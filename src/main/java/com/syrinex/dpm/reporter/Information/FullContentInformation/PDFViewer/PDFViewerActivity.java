/*
 * Downloads a PDF from the URL in the intent and shows its pages as images. onCreate reads the
 * URL, binds views, then starts the download, in that order, because downloadPdf uses both mPath
 * and mProgressDialog. The OkHttp callback saves the body to one cache file and goes back to the
 * main thread, where showPdf renders each page into a bitmap and adds it to llyPage in page order.
 * Any failure along the way ends in onError, which dismisses the progress dialog and shows one
 * error dialog.
 */
package com.syrinex.dpm.reporter.Information.FullContentInformation.PDFViewer;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syrinex.dpm.reporter.Connection.Service;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.Dialog.OneButtonDialog;
import com.syrinex.dpm.reporter.UI.Dialog.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows the PDF whose address arrives in the "PATH" extra: the file is fetched into the cache
 * directory, then every page is drawn by PdfRenderer, one image per page, scaled to the screen
 * width.
 */
public class PDFViewerActivity extends AppCompatActivity {

    private ImageView imvBack;
    private TextView txvBack;
    private LinearLayout llyPage;
    private ProgressDialog mProgressDialog;

    /**
     * The "PATH" extra, used directly as the request URL.
     */
    private String mPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);

        getIntentData();
        initView();
        onClickListener();
        downloadPdf();
    }

    private void getIntentData() {
        mPath = getIntent().getStringExtra("PATH");
    }

    private void initView() {
        imvBack = findViewById(R.id.imvBack_PDFViewerAct);
        txvBack = findViewById(R.id.txvBack_PDFViewerAct);
        llyPage = findViewById(R.id.llyPage_PDFViewerAct);

        mProgressDialog = new ProgressDialog(this);
    }

    private void onClickListener() {
        imvBack.setOnClickListener(new PdfViewerBackListener(this));
        txvBack.setOnClickListener(new PdfViewerCloseListener(this));
    }

    /**
     * OkHttp answers on its own thread; the pages are drawn back on the main thread.
     */
    private void downloadPdf() {
        mProgressDialog.show();
        // Request.Builder.url throws on a string that is not an http or https URL, so mPath must
        // hold one.
        Request request = new Request.Builder().url(mPath).build();
        Service.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onError();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A fixed name in the cache directory, so each download overwrites the previous
                // file.
                final File file = new File(getCacheDir(), "pdf_viewer.pdf");
                // False for a non-2xx answer or a missing body; the UI then shows the error dialog
                // instead of rendering. It is final so the Runnable below can read it.
                final boolean isSaved = response.isSuccessful() && response.body() != null;
                if (isSaved) {
                    FileOutputStream outputStream = new FileOutputStream(file);
                    // The whole body is read into memory and then written to the file in one step.
                    outputStream.write(response.body().bytes());
                    outputStream.close();
                }
                // Closing the response releases its connection, whether or not the body was saved.
                response.close();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSaved) {
                            showPdf(file);
                        } else {
                            onError();
                        }
                    }
                });
            }
        });
    }

    private void showPdf(File file) {
        mProgressDialog.dismiss();
        try {
            // The renderer owns the descriptor and closes it with itself.
            PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            // Every page is scaled to the screen width in pixels.
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                // Height keeps the page's aspect ratio. For a 612×792 page and width 1080,
                // 1080*792 = 855360, and 855360/612 = 1397 after integer division. Multiplying
                // before dividing keeps that precision.
                Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                // Pages are drawn on transparent pixels, so the paper is painted white first.
                bitmap.eraseColor(Color.WHITE);
                // With no clip or transform, the page is scaled to fill the whole bitmap.
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // PdfRenderer allows only one open page at a time, so each page is closed before
                // the next openPage.
                page.close();

                ImageView imvPage = new ImageView(this);
                // Lets each ImageView take the bitmap's aspect ratio instead of a fixed height.
                imvPage.setAdjustViewBounds(true);
                imvPage.setImageBitmap(bitmap);
                llyPage.addView(imvPage);
            }
            renderer.close();
        } catch (IOException e) {
            // An IOException from opening or rendering shows the error dialog; pages added before
            // it stay on screen.
            onError();
        }
    }

    private void onError() {
        mProgressDialog.dismiss();
        final OneButtonDialog dialog = new OneButtonDialog(this);
        dialog.setTitle(R.string.text_sorry_err_msg);
        dialog.setMessage(R.string.text_default_err_msg);
        dialog.btnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
