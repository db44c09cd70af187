package mobi.synotor.gallery.paint.photopaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import mobi.synotor.gallery.paint.R;
import mobi.synotor.gallery.paint.TestPictures;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FingerPaintTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private File dir;

    @Before
    public void setUp() {
        TestPictures.registerMediaStore();
        dir = context.getCacheDir();
    }

    private static FingerPaint open(Intent intent) {
        FingerPaint activity = Robolectric.buildActivity(FingerPaint.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static FingerPaint open(Uri uri) {
        return open(new Intent(Intent.ACTION_EDIT, uri));
    }

    private static Bitmap shown(Activity activity) {
        ImageView image = activity.findViewById(R.id.image);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    @Test
    public void opensEachKindOfPicture() throws Exception {
        File jpeg = TestPictures.write(new File(dir, "photo.jpg"), 200, 100, Bitmap.CompressFormat.JPEG);
        Uri item = TestPictures.record(context, jpeg, 90, new ContentValues());
        Bitmap b = shown(open(item));
        assertEquals(100, b.getWidth());
        assertEquals(200, b.getHeight());

        File exif = TestPictures.write(new File(dir, "exif.jpg"), 200, 100, Bitmap.CompressFormat.JPEG);
        ExifInterface tags = new ExifInterface(exif.getPath());
        tags.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        tags.saveAttributes();
        b = shown(open(Uri.fromFile(exif)));
        assertEquals(100, b.getWidth());
        assertEquals(200, b.getHeight());

        File png = TestPictures.write(new File(dir, "plain.png"), 200, 100, Bitmap.CompressFormat.PNG);
        b = shown(open(Uri.fromFile(png)));
        assertEquals(200, b.getWidth());
        assertEquals(100, b.getHeight());

        Bitmap data = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        FingerPaint withData = open(new Intent(Intent.ACTION_EDIT).putExtra("data", data));
        assertEquals(30, shown(withData).getWidth());
        assertFalse(withData.isFinishing());
    }

    @Test
    public void closesWithNoResultWhenThePictureCannotBeLoaded() {
        FingerPaint noRow = open(Uri.parse("content://media/external/images/media/99"));
        assertTrue(noRow.isFinishing());
        assertNull(shadowOf(noRow).getResultIntent());

        FingerPaint noFile = open(Uri.fromFile(new File(dir, "missing.jpg")));
        assertTrue(noFile.isFinishing());
        assertNull(shadowOf(noFile).getResultIntent());
    }
}
