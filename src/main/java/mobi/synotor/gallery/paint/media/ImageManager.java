package mobi.synotor.gallery.paint.media;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.ImageColumns;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves a picture to a file, then inserts a media-store row that points at it. The file step
 * writes either a bitmap compressed as JPEG at quality 75 or raw JPEG bytes. For the bytes it
 * reads the orientation back from the written file's EXIF. The row then carries that orientation,
 * the dates, the path and, when both are given, the location.
 */
public final class ImageManager {

    private static final String TAG = "ImageManager";

    private ImageManager() {
    }

    /**
     * Writes a picture as a JPEG to directory/filename, from source or else from jpegData, and
     * records it in the media store. degree[0] is set to the turn that the picture's EXIF asks
     * for (0 for a bitmap source). Returns the new row's uri, or null when either step fails.
     */
    @SuppressWarnings("deprecation")
    public static Uri addImage(ContentResolver cr, String title, long dateAdded, long dateTaken,
            Double latitude, Double longitude, String directory, String filename,
            Bitmap source, byte[] jpegData, int[] degree) {
        String filePath = directory + "/" + filename;
        OutputStream outputStream = null;
        try {
            // The result of mkdirs is ignored; if the directory still does not exist, the
            // FileOutputStream constructor throws and the method returns null.
            new File(directory).mkdirs();
            outputStream = new FileOutputStream(filePath);
            if (source != null) {
                source.compress(Bitmap.CompressFormat.JPEG, 75, outputStream);
                degree[0] = 0;
            } else {
                outputStream.write(jpegData);
                // FileOutputStream is unbuffered, so the bytes are already in the file when
                // ExifInterface opens the path. A missing tag falls back to ORIENTATION_NORMAL,
                // which maps to 0.
                degree[0] = Shared.exifOrientationToDegrees(new ExifInterface(filePath)
                        .getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL));
            }
        } catch (IOException ex) {
            Log.w(TAG, "Cannot write " + filePath, ex);
            return null;
        } finally {
            Util.closeSilently(outputStream);
        }

        ContentValues values = new ContentValues();
        values.put(ImageColumns.TITLE, title);
        values.put(ImageColumns.DISPLAY_NAME, filename);
        values.put(ImageColumns.DATE_TAKEN, dateTaken);
        values.put(ImageColumns.DATE_ADDED, dateAdded);
        values.put(ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(ImageColumns.ORIENTATION, degree[0]);
        values.put(ImageColumns.DATA, filePath);
        // The location is written only as a pair; one null leaves both columns out of the row.
        if (latitude != null && longitude != null) {
            values.put(ImageColumns.LATITUDE, latitude);
            values.put(ImageColumns.LONGITUDE, longitude);
        }
        return cr.insert(Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
