/*
 * Stand-in for the device's media store as this app was written for it: the images table keeps
 * the file path that the app gives in _data. Robolectric's own media provider refuses _data, so
 * tests register this one for the "media" authority. It holds the images table only, in SQLite:
 * insert, query of the table or of one row by id, and the opening of a row's file.
 */
package standin.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

public class LegacyMediaProvider extends ContentProvider {

    private static final int IMAGES = 1;
    private static final int IMAGE_ID = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        MATCHER.addURI(MediaStore.AUTHORITY, "external/images/media", IMAGES);
        MATCHER.addURI(MediaStore.AUTHORITY, "external/images/media/#", IMAGE_ID);
    }

    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        // A null database name gives an in-memory SQLite database, so the table starts empty for
        // each provider instance, unlike the device's media store, which persists.
        mHelper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                        + " title TEXT, _display_name TEXT, datetaken INTEGER, date_added INTEGER,"
                        + " latitude REAL, longitude REAL, orientation INTEGER, mime_type TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        switch (MATCHER.match(uri)) {
            case IMAGES:
                return mHelper.getReadableDatabase().query("images", projection, selection,
                        selectionArgs, null, null, sortOrder);
            case IMAGE_ID:
                return mHelper.getReadableDatabase().query("images", projection, "_id = ?",
                        new String[] { uri.getLastPathSegment() }, null, null, sortOrder);
            default:
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (MATCHER.match(uri) != IMAGES) {
            return null;
        }
        long id = mHelper.getWritableDatabase().insert("images", null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Cursor c = query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
        try {
            if (c == null || !c.moveToFirst() || c.isNull(0)) {
                throw new FileNotFoundException("No file for " + uri);
            }
            return ParcelFileDescriptor.open(new File(c.getString(0)),
                    ParcelFileDescriptor.parseMode(mode));
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, whereas the real media store answers with a MIME type for image URIs.
        return null;
    }

    /**
     * update and delete change nothing and report 0 here, unlike the real media store, which edits
     * or removes the matching rows.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
