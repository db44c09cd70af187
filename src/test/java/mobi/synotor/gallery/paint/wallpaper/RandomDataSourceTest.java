/*
 * Checks RandomDataSource against a media store filled through TestPictures. Three pictures of
 * distinct sizes are written and recorded, one of them a JPEG with orientation 90, and repeated
 * lookups must yield every picture, the rotated one with its width and height swapped. A lookup in
 * an empty store must give null. setUp calls TestPictures.registerMediaStore before each test.
 */
package mobi.synotor.gallery.paint.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import mobi.synotor.gallery.paint.TestPictures;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RandomDataSourceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestPictures.registerMediaStore();
    }

    @Test
    public void givesEachPictureTurnedByItsOrientation() throws Exception {
        File dir = context.getCacheDir();
        TestPictures.record(context, TestPictures.write(new File(dir, "a.jpg"), 40, 20,
                Bitmap.CompressFormat.JPEG), 0, new ContentValues());
        // Recorded with orientation 90, so this 60x30 picture is expected back as 30x60 in the
        // assertion below.
        TestPictures.record(context, TestPictures.write(new File(dir, "b.jpg"), 60, 30,
                Bitmap.CompressFormat.JPEG), 90, new ContentValues());
        TestPictures.record(context, TestPictures.write(new File(dir, "c.png"), 80, 50,
                Bitmap.CompressFormat.PNG), 0, new ContentValues());

        Set<String> sizes = new HashSet<String>();
        RandomDataSource source = new RandomDataSource();
        // The set equality needs all three sizes among the sixty draws for indices 0 to 59, and no
        // other size; the HashSet keeps each size once.
        for (int i = 0; i < 60; i++) {
            Bitmap b = source.getBitmapForIndex(context, i);
            sizes.add(b.getWidth() + "x" + b.getHeight());
        }
        assertEquals(Set.of("40x20", "30x60", "80x50"), sizes);
    }

    @Test
    public void givesNullForAnEmptyStore() {
        assertNull(new RandomDataSource().getBitmapForIndex(context, 0));
    }
}
