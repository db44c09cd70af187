/*
 * Decodes a picture in two passes, opening the uri each time. The first pass only reads the
 * picture's size; the second decodes it with the smallest power-of-two sample size that fits the
 * limits.
 */
package mobi.synotor.gallery.paint.media;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Decodes the picture behind a content: or file: uri.
 */
public final class UriTexture {

    private UriTexture() {
    }

    /**
     * The picture at uri, decoded down-sampled by a power of two until it fits within maxX by
     * maxY, or null when it can't be decoded. id names the picture to its callers; options, when
     * given, are used for the decode.
     */
    public static Bitmap createFromUri(Context context, String uri, int maxX, int maxY, long id,
            BitmapFactory.Options options) throws IOException, URISyntaxException {
        if (options == null) {
            options = new BitmapFactory.Options();
        }
        // With this flag set, the pass returns no bitmap and only fills outWidth and outHeight.
        options.inJustDecodeBounds = true;
        decode(context, uri, options);
        int sampleSize = 1;
        // Example: a 4000 by 3000 picture with limits of 1024 by 1024 tries 1 and 2, then stops at
        // 4, because 1000 and 750 both fit.
        while (options.outWidth / sampleSize > maxX || options.outHeight / sampleSize > maxY) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return decode(context, uri, options);
    }

    private static Bitmap decode(Context context, String uri, BitmapFactory.Options options)
            throws IOException, URISyntaxException {
        InputStream in;
        // Any other string is parsed as a java.net.URI and opened as a file, so it must be a valid
        // file: uri; bad syntax throws URISyntaxException.
        if (uri.startsWith(ContentResolver.SCHEME_CONTENT)) {
            in = context.getContentResolver().openInputStream(Uri.parse(uri));
        } else {
            in = new FileInputStream(new File(new URI(uri)));
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            Util.closeSilently(in);
        }
    }
}
