/*
 * Converts images between Bitmap, JPEG bytes and cache files, rounds a bitmap's corners and pulls
 * a frame from a video. No method keeps state or calls another, and bitmapToByteArray and
 * byteArrayToBitmap are the two directions of one JPEG round trip.
 */
package com.syrinex.dpm.reporter.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class ImageUtils {

    public static byte[] bitmapToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting, but the encoding is still lossy and keeps no
        // alpha channel, so a decoded copy is not pixel-identical to the input.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    public static Bitmap byteArrayToBitmap(byte[] bytes) {
        // Returns null when the bytes are not a decodable image; a null array throws at
        // bytes.length.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static File byteArrayToJPGFile(Context context, byte[] bytes , String name) {
        // The file goes in the app cache directory with ".jpg" appended, and an existing file of
        // that name is truncated and rewritten. The File is returned whether or not the write
        // succeeded.
        File imageFile = new File(context.getCacheDir(), name + ".jpg");
        FileOutputStream fos = null;
        try {
            imageFile.createNewFile();
            fos = new FileOutputStream(imageFile);
            fos.write(bytes);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
        return imageFile;
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        // Corner radius of 12 pixels on both axes, not scaled by screen density.
        final float roundPx = 12;

        paint.setAntiAlias(true);
        // Clearing to fully transparent leaves everything outside the rounded rectangle empty in
        // the output.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the destination is already opaque, so the bitmap
        // shows only inside the rounded shape drawn above and the grey fill never appears.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    public static Bitmap retriveVideoFrameFromVideo(String videoPath) throws Throwable {
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(videoPath, new HashMap<String, String>());
            // The time is in microseconds, so this asks for the frame closest to the very start of
            // the video; the result can be null if no frame is found.
            return mediaMetadataRetriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST);

        } catch (Exception e) {
            // Any failure is rewrapped as a plain Throwable carrying the original message, and
            // finally releases the retriever on success and on failure alike.
            throw new Throwable("Exception in retriveVideoFrameFromVideo(String videoPath)" + e.getMessage());
        } finally {
            if (mediaMetadataRetriever != null) {
                mediaMetadataRetriever.release();
            }
        }
    }
}
