/*
 * Supplies the wallpaper slideshow with one picture chosen at random from the cached image list.
 * The picture is decoded to fit within 1024 by 1024 and then rotated by its stored orientation.
 */
package mobi.synotor.gallery.paint.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;
import java.net.URISyntaxException;

import mobi.synotor.gallery.paint.cache.CacheService;
import mobi.synotor.gallery.paint.cache.ImageList;
import mobi.synotor.gallery.paint.media.UriTexture;
import mobi.synotor.gallery.paint.media.Util;

public class RandomDataSource implements Slideshow.DataSource {

    @Override
    public Bitmap getBitmapForIndex(Context context, int index) {
        Bitmap retVal = null;
        ImageList imageList = CacheService.getImageList(context);
        // With no cached ids nothing is picked and the method returns null.
        if (imageList.ids != null) {
            double k = Math.random();
            // Math.random is below 1, so the product truncates to a valid index, e.g. 0.999 times
            // 5 gives 4.995 and the index is 4.
            int indexResult = (int) (k * imageList.ids.length);
            long imageId = imageList.thumbids[indexResult];
            String imageString = CacheService.BASE_CONTENT_STRING_IMAGES
                    + imageList.ids[indexResult];
            try {
                retVal = UriTexture.createFromUri(context, imageString, 1024,
                        1024, imageId, null);
                // If decoding fails the result stays null, but a failure inside rotate leaves the
                // unrotated bitmap as the result.
                if (retVal != null)
                    retVal = Util.rotate(retVal, imageList.orientation[indexResult]);
            } catch (OutOfMemoryError e) {
            } catch (IOException e) {
            } catch (URISyntaxException e) {
            }
        }
        return retVal;
    }
}
