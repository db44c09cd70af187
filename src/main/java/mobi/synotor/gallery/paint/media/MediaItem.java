/*
 * Plain holder that LocalDataSource fills field by field. The dates keep the store's units:
 * milliseconds for the date taken and seconds for the date added.
 */
package mobi.synotor.gallery.paint.media;

/**
 * One picture of the media store, as LocalDataSource reads it.
 */
public final class MediaItem {
    public String mContentUri;
    public String mFilePath;
    public float mRotation;
    public long mDateTakenInMs;
    public long mDateAddedInSec;
    // NaN until the store gives a location.
    public double mLatitude = Double.NaN;
    public double mLongitude = Double.NaN;

    public boolean isLatLongValid() {
        return !Double.isNaN(mLatitude) && !Double.isNaN(mLongitude);
    }
}
