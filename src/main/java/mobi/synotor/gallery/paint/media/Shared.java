/*
 * Maps an EXIF orientation tag to clockwise degrees; ImageManager uses it for saved JPEG bytes.
 */
package mobi.synotor.gallery.paint.media;

import android.media.ExifInterface;

public final class Shared {

    private Shared() {
    }

    /** The clockwise turn, in degrees, that an EXIF orientation tag asks for. */
    public static int exifOrientationToDegrees(int exifOrientation) {
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            // Mirrored orientations and unknown values all give 0, so only pure turns are
            // reported.
            default:
                return 0;
        }
    }
}
