// Stand-in for the device's PDF engine (a renderer, missing under Robolectric); see the class comment.
package stubs.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.PdfProcessor;
import android.graphics.pdf.RenderParams;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for PdfProcessor, to which PdfRenderer hands its work on SDK 35 and which needs the
 * platform's native PDF library. It reads the file it is given: each /Type /Page object is a page,
 * sized by its /MediaBox or, when it has none, by that of its /Pages parent (in points, as
 * PdfRenderer gives sizes). Every page is drawn as plain white paper; its content is not drawn. A
 * file without pages is refused with an IOException, as PdfRenderer refuses one that is no PDF.
 * stubs.server.StubRobolectricRunner registers it for every test and the start.
 */
@Implements(PdfProcessor.class)
public class ShadowPdfProcessor {

    private static final Pattern OBJECT = Pattern.compile("(\\d+)\\s+\\d+\\s+obj\\b(.*?)endobj", Pattern.DOTALL);
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[\\s*(\\S+)\\s+(\\S+)\\s+(\\S+)\\s+(\\S+)\\s*\\]");
    private static final Pattern PARENT = Pattern.compile("/Parent\\s+(\\d+)\\s+\\d+\\s+R");

    /** Width and height of each page, in points. */
    private final List<int[]> pages = new ArrayList<>();

    @Implementation
    protected void create(ParcelFileDescriptor input, LoadParams params) throws IOException {
        // The descriptor stays open: PdfRenderer closes it.
        String pdf = new String(new FileInputStream(input.getFileDescriptor()).readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, String> dictionaries = new HashMap<>();
        List<String> pageDictionaries = new ArrayList<>();
        Matcher object = OBJECT.matcher(pdf);
        while (object.find()) {
            // what comes before a stream's data
            String dictionary = object.group(2).split("stream", 2)[0];
            dictionaries.put(object.group(1), dictionary);
            if (PAGE.matcher(dictionary).find()) {
                pageDictionaries.add(dictionary);
            }
        }
        for (String dictionary : pageDictionaries) {
            Matcher box = MEDIA_BOX.matcher(dictionary);
            while (!box.find()) {
                Matcher parent = PARENT.matcher(dictionary);
                dictionary = parent.find() ? dictionaries.get(parent.group(1)) : null;
                if (dictionary == null) {
                    throw new IOException("a page has no /MediaBox");
                }
                box = MEDIA_BOX.matcher(dictionary);
            }
            pages.add(new int[]{
                    (int) Math.abs(Double.parseDouble(box.group(3)) - Double.parseDouble(box.group(1))),
                    (int) Math.abs(Double.parseDouble(box.group(4)) - Double.parseDouble(box.group(2)))});
        }
        if (pages.isEmpty()) {
            throw new IOException("file not in PDF format or corrupted");
        }
    }

    @Implementation
    protected int getNumPages() {
        return pages.size();
    }

    @Implementation
    protected int getPageWidth(int pageNum) {
        return pages.get(pageNum)[0];
    }

    @Implementation
    protected int getPageHeight(int pageNum) {
        return pages.get(pageNum)[1];
    }

    @Implementation
    protected void retainPage(int pageNum) {
    }

    @Implementation
    protected void releasePage(int pageNum) {
    }

    @Implementation
    protected void renderPage(int pageNum, Bitmap bitmap, Rect destClip, Matrix transform, RenderParams params,
                              boolean renderFormFields) {
        Canvas canvas = new Canvas(bitmap);
        if (destClip != null) {
            canvas.clipRect(destClip);
        }
        canvas.drawColor(Color.WHITE);
    }

    @Implementation
    protected void ensurePdfDestroyed() {
        pages.clear();
    }
}
