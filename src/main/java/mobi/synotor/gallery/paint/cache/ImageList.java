/*
 * Plain holder that CacheService.getImageList fills; there thumbids always equals ids, and
 * orientation holds the store's degree value.
 */
package mobi.synotor.gallery.paint.cache;

/**
 * The pictures of the media store, one entry per picture at the same index of each array. The
 * arrays stay null when there is no picture.
 */
public final class ImageList {
    public long[] ids;
    public long[] thumbids;
    public int[] orientation;
}
