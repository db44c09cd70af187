/*
 * Holds only the DataSource interface, through which a slideshow asks for the bitmap at a given
 * index.
 */
package mobi.synotor.gallery.paint.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;

public final class Slideshow {

    private Slideshow() {
    }

    /** Gives the slideshow its pictures. */
    public interface DataSource {
        Bitmap getBitmapForIndex(Context context, int index);
    }
}
