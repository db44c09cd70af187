/*
 * Turns one media-store row into a MediaItem. It queries the uri for seven columns, reads the
 * first row by column index, and rebuilds the content uri from the row's id.
 */
package mobi.synotor.gallery.paint.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Images.ImageColumns;

import mobi.synotor.gallery.paint.cache.CacheService;

/**
 * Reads pictures from the device's media store.
 */
public final class LocalDataSource {

    /**
     * createMediaItemFromUri reads these by the indexes 0 to 6, so their order is fixed.
     */
    private static final String[] PROJECTION = { ImageColumns._ID, ImageColumns.DATA,
            ImageColumns.DATE_TAKEN, ImageColumns.DATE_ADDED, ImageColumns.LATITUDE,
            ImageColumns.LONGITUDE, ImageColumns.ORIENTATION };

    private LocalDataSource() {
    }

    /**
     * The media-store row of uri as a MediaItem, or null when there is no such row. The store
     * holds pictures alone, so mediaType does not change what is read.
     */
    @SuppressWarnings("deprecation")
    public static MediaItem createMediaItemFromUri(Context context, Uri uri, int mediaType) {
        Cursor cursor = context.getContentResolver().query(uri, PROJECTION, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            MediaItem item = new MediaItem();
            // The uri is rebuilt from the id on the images prefix, whatever form the queried uri
            // had; for example, id 42 gives that prefix followed by "42".
            item.mContentUri = CacheService.BASE_CONTENT_STRING_IMAGES + cursor.getLong(0);
            item.mFilePath = cursor.getString(1);
            item.mDateTakenInMs = cursor.getLong(2);
            item.mDateAddedInSec = cursor.getLong(3);
            // A null in either column leaves both fields at NaN, and isLatLongValid then reports
            // false.
            if (!cursor.isNull(4) && !cursor.isNull(5)) {
                item.mLatitude = cursor.getDouble(4);
                item.mLongitude = cursor.getDouble(5);
            }
            // The store's integer degrees become MediaItem's float rotation.
            item.mRotation = cursor.getInt(6);
            return item;
        } finally {
            cursor.close();
        }
    }
}
