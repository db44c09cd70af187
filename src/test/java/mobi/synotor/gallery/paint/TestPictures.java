/*
 * Sets up pictures for the tests. It registers LegacyMediaProvider under the "media" authority,
 * writes a solid grey bitmap in a chosen format, and inserts a row that points at a file.
 * registerMediaStore must run before record, because record inserts through the content resolver.
 */
package mobi.synotor.gallery.paint;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore.Images;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;

import standin.media.LegacyMediaProvider;

/** Pictures on disk and in the media-store stand-in, for the tests. */
public final class TestPictures {

    private TestPictures() {
    }

    public static void registerMediaStore() {
        Robolectric.setupContentProvider(LegacyMediaProvider.class, "media");
    }

    /** A grey picture of width by height written to file. */
    public static File write(File file, int width, int height, Bitmap.CompressFormat format)
            throws IOException {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.GRAY);
        // Making the parent directories lets nested names such as pics/photo.jpg work.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(format, 90, out);
        }
        return file;
    }

    /** Records file in the media store; extra holds further columns. */
    public static Uri record(Context context, File file, int orientation, ContentValues extra) {
        // extra is copied first, so the path and orientation always override same-named entries in
        // it.
        ContentValues values = new ContentValues(extra);
        values.put(Images.ImageColumns.DATA, file.getPath());
        values.put(Images.ImageColumns.ORIENTATION, orientation);
        return context.getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
