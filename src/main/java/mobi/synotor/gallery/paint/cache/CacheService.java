/*
 * Queries the external media store for each picture's id and orientation and copies the rows into
 * an ImageList of parallel arrays. It also supplies the prefix that turns a picture id into its
 * content uri.
 */
package mobi.synotor.gallery.paint.cache;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.ImageColumns;

public final class CacheService {

    /** A picture's content: uri is this prefix followed by its id. */
    public static final String BASE_CONTENT_STRING_IMAGES =
            Images.Media.EXTERNAL_CONTENT_URI.toString() + "/";

    /**
     * getImageList reads these by position, so index 0 must stay the id and index 1 the
     * orientation.
     */
    private static final String[] PROJECTION = { ImageColumns._ID, ImageColumns.ORIENTATION };

    private CacheService() {
    }

    /**
     * The media store's pictures. The store keeps no separate thumbnails, so a picture's
     * thumbnail id is its own id.
     */
    public static ImageList getImageList(Context context) {
        ImageList list = new ImageList();
        Cursor cursor = context.getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, null, null, null);
        // A failed query and an empty store both return a list whose arrays stay null.
        if (cursor == null) {
            return list;
        }
        try {
            int count = cursor.getCount();
            if (count == 0) {
                return list;
            }
            list.ids = new long[count];
            list.thumbids = new long[count];
            list.orientation = new int[count];
            // The arrays are sized from getCount. The loop fills one index per row from 0 upward
            // and stops when moveToNext returns false.
            for (int i = 0; cursor.moveToNext(); i++) {
                list.ids[i] = cursor.getLong(0);
                list.thumbids[i] = list.ids[i];
                list.orientation[i] = cursor.getInt(1);
            }
            return list;
        } finally {
            cursor.close();
        }
    }
}
