/*
 * Builds chooser intents for picking media from the gallery, and turns the returned result into a
 * downscaled, upright Bitmap. A getPick call must come first: it stores the timestamp suffix and
 * the provider authority in static fields, and getImageFromResult later rebuilds the temporal file
 * name from that suffix to tell a camera result from a gallery pick. The result is decoded at
 * decreasing sample sizes until its width reaches minWidthQuality, then rotated by the angle read
 * from EXIF for camera files or from the MediaStore orientation column for gallery items. The
 * static state is shared by all callers, so a second pick started before the first result is read
 * replaces the first one's suffix.
 */
package com.syrinex.dpm.reporter.Utils;

import static android.app.Activity.RESULT_OK;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.syrinex.dpm.reporter.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * All state is static, so there is one pending pick per process.
 */
public class ImagePickerUtils {

    /**
     * Tag for the temporal image.
     */
    private static final String TEMP_IMAGE_NAME = "tempImage";
    private static final String BASE_IMAGE_NAME = "image_";
    private static final String BASE_VIDEO_NAME = "video_";

    /**
     * Written by both getPick methods and read by getImageFromResult to rebuild the temporal file
     * name; it must hold the same suffix at both points.
     */
    private static String mTime = "";
    /**
     * Authority used for FileProvider.getUriForFile and for the URI built in getPhotoUri; it is
     * only set once a getPick method runs.
     */
    private static String provider = "";

    /**
     * Get a chooser intent for picking an image or video from the gallery. A camera capture
     * intent writing to the temporal file is prepared through the FileProvider, whose
     * authority must be declared in AndroidManifest, but it is not offered in the chooser.
     *
     * @param context
     * @param timemsp suffix of the temporal image file name
     * @return a chooser intent, or null if no activity can pick
     */
    public static Intent getPickImageAndVideoIntent(Context context, String timemsp) {
        provider = "com.syrinex.dpm.reporter.provider";
        mTime = timemsp;
        List<Intent> intents = new ArrayList<>();
        Intent getContentIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        getContentIntent.setType("image/* video/*");

        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePhotoIntent.putExtra("return-data", true);
        // FileProvider.getUriForFile throws if the provider's configured paths do not cover the
        // external cache directory, so this line can fail before any chooser is built.
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(context, provider, getTemporalFile(context, mTime)));

        // One copy of the gallery intent is added for each activity that can handle it.
        intents = addIntentsToList(context, intents, getContentIntent);
        if (intents.size() > 0) {
            // The last copy becomes the chooser's main target. For example, with three resolving
            // apps, one is the target and the other two go into EXTRA_INITIAL_INTENTS.
            Intent chooserIntent = Intent.createChooser(intents.remove(intents.size() - 1),
                    context.getString(R.string.pick_image_intent_text));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    intents.toArray(new Parcelable[]{}));
            return chooserIntent;
        }

        // Reached when no installed activity resolves the pick intent; callers must handle null
        // before starting it.
        return null;
    }

    /**
     * Same chooser as getPickImageAndVideoIntent but without building a camera intent, so no
     * FileProvider URI is made; it still overwrites the stored suffix.
     */
    public static Intent getPickImageIntent(Context context, String timemsp) {
        provider = "com.syrinex.dpm.reporter.provider";
        mTime = timemsp;
        List<Intent> intents = new ArrayList<>();
        Intent getContentIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        getContentIntent.setType("image/* video/*");

        intents = addIntentsToList(context, intents, getContentIntent);
        if (intents.size() > 0) {
            Intent chooserIntent = Intent.createChooser(intents.remove(intents.size() - 1),
                    context.getString(R.string.pick_image_intent_text));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    intents.toArray(new Parcelable[]{}));
            return chooserIntent;
        }

        return null;
    }

    /**
     * Returns null unless resultCode is RESULT_OK, or when the picked item cannot be opened or
     * decoded as an image.
     */
    public static Bitmap getImageFromResult(Context context, int resultCode,
                                            Intent imageReturnedIntent) {

        Bitmap bm = null;
        // Rebuilt from the stored suffix, so it matches the file named by the last getPick call.
        File imageFile = getTemporalFile(context, mTime);
        if (resultCode == RESULT_OK) {

            // Defaults to the camera path: a null intent or null data keeps it true, and only
            // returned data whose string lacks the temporal file path counts as a gallery pick.
            boolean isCamera = true;
            if (imageReturnedIntent != null && imageReturnedIntent.getData() != null) {
                if (!imageReturnedIntent.getData().toString().contains(imageFile.toString())) {
                    isCamera = false;
                }
            }

            Uri selectedImage = isCamera ? getPhotoUri(imageFile) :
                    (imageReturnedIntent.getData().toString().contains("video")) ?
                            imageReturnedIntent.getData() :
                            imageReturnedIntent.getData();

            // Returns null if the URI cannot be opened or decoded; rotate then passes that null
            // through unchanged.
            bm = getImageResized(context, selectedImage);

            int rotation = getRotation(context, selectedImage, isCamera);
            bm = rotate(bm, rotation);
        }

        return bm;
    }


    /**
     * Builds a file-scheme URI carrying the provider as authority and the file's path, so getPath
     * later yields the plain file path for ExifInterface.
     */
    public static Uri getPhotoUri(File imageFile) {
        Uri uri = Uri.fromFile(imageFile);
        return new Uri.Builder()
                .authority(provider)
                .scheme("file").path(uri.getPath())
                .query(uri.getQuery())
                .fragment(uri.getFragment()).build();
    }

    private static Bitmap decodeBitmap(Context context, Uri theUri, int sampleSize) {
        Bitmap actuallyUsableBitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Asks the decoder to shrink both dimensions by roughly this factor, which trades detail
        // for memory.
        options.inSampleSize = sampleSize;

        AssetFileDescriptor fileDescriptor = null;
        try {
            fileDescriptor = context.getContentResolver().openAssetFileDescriptor(theUri, "r");
        } catch (FileNotFoundException e) {
            // An unopenable URI gives null, which makes getImageResized give up on all remaining
            // sample sizes.
            return null;
        }
        // Returns null when the content is not a decodable image.
        actuallyUsableBitmap = BitmapFactory.decodeFileDescriptor(
                fileDescriptor.getFileDescriptor(), null, options);
        try {
            // A failure on close is ignored, because the bitmap is already decoded.
            fileDescriptor.close();
        } catch (IOException e) {
        }
        if (actuallyUsableBitmap == null) return null;

        return actuallyUsableBitmap;
    }

    /**
     * Tries sample sizes 5, 3, 2 and 1 in turn, stopping at the first bitmap at least
     * minWidthQuality wide. For example, a 700 px wide image stays under 400 at sizes 5, 3 and 2
     * and ends fully decoded at 1. A null decode at any step returns null even if an earlier step
     * succeeded.
     */
    private static Bitmap getImageResized(Context context, Uri selectedImage) {
        int[] sampleSizes = new int[]{5, 3, 2, 1};
        int i = 0;
        Bitmap bm = null;
        do {
            bm = decodeBitmap(context, selectedImage, sampleSizes[i]);
            if (bm == null) return null;
            i++;
        } while (bm.getWidth() < minWidthQuality && i < sampleSizes.length);
        return bm;
    }

    /**
     * Camera files carry EXIF data, while gallery items are looked up through the content
     * resolver.
     */
    private static int getRotation(Context context, Uri imageUri, boolean isCamera) {
        int rotation;
        if (isCamera) {
            rotation = getRotationFromCamera(context, imageUri);
        } else {
            rotation = getRotationFromGallery(context, imageUri);
        }
        return rotation;
    }

    public static int getRotationFromGallery(Context context, Uri imageUri) {
        int result = 0;
        String[] columns = {MediaStore.Images.Media.ORIENTATION};
        Cursor cursor = null;
        try {
            // Any failure, such as a missing orientation column making getInt throw, is caught and
            // leaves the result at 0.
            cursor = context.getContentResolver().query(imageUri, columns, null, null, null);
            if (cursor == null) {
                return result;
            }
            if (cursor.moveToFirst()) {
                int orientationColumnIndex = cursor.getColumnIndex(columns[0]);
                result = cursor.getInt(orientationColumnIndex);
            }
        } catch (Exception e) {
        } finally {
            // Closed in finally, so the cursor is released on both the early return and the
            // exception path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Maps EXIF orientation to clockwise degrees. Normal, flipped or transposed values and any
     * read error all give 0.
     */
    private static int getRotationFromCamera(Context context, Uri imageFile) {
        int rotate = 0;
        try {

            context.getContentResolver().notifyChange(imageFile, null);
            // Reads the file path from a file-scheme URI such as the one built by getPhotoUri; a
            // content URI path would not name a real file.
            ExifInterface exif = new ExifInterface(imageFile.getPath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }


        } catch (Exception e) {

        }
        return rotate;
    }

    /**
     * A rotation of 0, or a null bitmap, returns the same bitmap. Otherwise a new rotated copy is
     * returned and the input is left as is; for 90 or 270 degrees, width and height swap.
     */
    private static Bitmap rotate(Bitmap bm, int rotation) {
        if (rotation != 0 && bm != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        }
        return bm;
    }

    /**
     * Public and mutable, and read on every decode, so changing it affects all later results.
     */
    public static int minWidthQuality = 400;


    private static File getTempFile(Context context) {
        File file = new File(context.getExternalCacheDir(), TEMP_IMAGE_NAME);
        file.getParentFile().mkdirs();
        return file;
    }

    /**
     * Lives in the external cache directory and is named from the base name plus the suffix; the
     * same suffix always gives the same file.
     */
    public static File getTemporalFile(Context context, String timemsp) {
        return new File(context.getExternalCacheDir(), BASE_IMAGE_NAME + timemsp);
    }

    private static File getTemporalVideoFile(Context context, String timemsp) {
        return new File(context.getExternalCacheDir(), BASE_VIDEO_NAME + timemsp);
    }

    /**
     * Add Intents to a list
     */
    private static List<Intent> addIntentsToList(Context context, List<Intent> list,
                                                 Intent intent) {
        // Flags 0 lists every matching activity, and the given list is mutated and returned.
        List<ResolveInfo> resList = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo resInfo : resList) {
            String packageName = resInfo.activityInfo.packageName;
            // Each copy is pinned to one package, so the chooser shows that app directly; two
            // activities in one package give two identical copies.
            Intent intentCopy = new Intent(intent);
            intentCopy.setPackage(packageName);
            list.add(intentCopy);
        }
        return list;
    }


}
