/*
 * Drives the FingerPaint activity end to end under Robolectric with native graphics. It opens
 * pictures from the media store, from file uris and from inline data, and paints strokes through
 * dispatched touch events. It picks colour, size and style in dialogs found by button text,
 * toggles the menu bars, and saves in each output mode. Every open and click idles the main
 * looper, so posted work and dialogs settle before the assertions run.
 */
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
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.ViewSwitcher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import mobi.synotor.gallery.paint.R;
import mobi.synotor.gallery.paint.TestPictures;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FingerPaintTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private File dir;

    @Before
    public void setUp() {
        // The provider must be registered before any media-store uri is recorded or opened.
        TestPictures.registerMediaStore();
        // Sources live under the cache directory, so their numbered copies can be found there by
        // name.
        dir = context.getCacheDir();
    }

    private static FingerPaint open(Intent intent) {
        FingerPaint activity = Robolectric.buildActivity(FingerPaint.class, intent).setup().get();
        // Idling runs anything posted to the main looper during setup before the test looks at the
        // activity.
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
        // The row's orientation of 90 turns the 200 by 100 picture, so it shows as 100 by 200.
        Uri item = TestPictures.record(context, jpeg, 90, new ContentValues());
        Bitmap b = shown(open(item));
        assertEquals(100, b.getWidth());
        assertEquals(200, b.getHeight());

        File exif = TestPictures.write(new File(dir, "exif.jpg"), 200, 100, Bitmap.CompressFormat.JPEG);
        ExifInterface tags = new ExifInterface(exif.getPath());
        tags.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        tags.saveAttributes();
        // This file has no store row, and its EXIF tag alone turns it the same way.
        b = shown(open(Uri.fromFile(exif)));
        assertEquals(100, b.getWidth());
        assertEquals(200, b.getHeight());

        File png = TestPictures.write(new File(dir, "plain.png"), 200, 100, Bitmap.CompressFormat.PNG);
        // A PNG with no orientation is shown as stored.
        b = shown(open(Uri.fromFile(png)));
        assertEquals(200, b.getWidth());
        assertEquals(100, b.getHeight());

        Bitmap data = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        // A bitmap in the data extra is shown as given, and the activity stays open.
        FingerPaint withData = open(new Intent(Intent.ACTION_EDIT).putExtra("data", data));
        assertEquals(30, shown(withData).getWidth());
        assertFalse(withData.isFinishing());
    }

    @Test
    public void closesWithNoResultWhenThePictureCannotBeLoaded() {
        // No row 99 was recorded in the store, so loading fails; the activity finishes without a
        // result intent.
        FingerPaint noRow = open(Uri.parse("content://media/external/images/media/99"));
        assertTrue(noRow.isFinishing());
        assertNull(shadowOf(noRow).getResultIntent());

        // A file uri to a file that was never written fails the same way.
        FingerPaint noFile = open(Uri.fromFile(new File(dir, "missing.jpg")));
        assertTrue(noFile.isFinishing());
        assertNull(shadowOf(noFile).getResultIntent());
    }

    private static FingerPaint openData(int width, int height) {
        Bitmap data = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The grey fill gives saved pictures a background unlike every brush colour these tests
        // use.
        data.eraseColor(Color.GRAY);
        return open(new Intent(Intent.ACTION_EDIT).putExtra("data", data));
    }

    /**
     * Walks the tree depth first and collects every view of the type, the root included, in child
     * order; that is why the colour dialog's bars come out red, green, blue.
     */
    private static <T extends View> List<T> views(View v, Class<T> type, List<T> found) {
        if (type.isInstance(v)) {
            found.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                views(((ViewGroup) v).getChildAt(i), type, found);
            }
        }
        return found;
    }

    /**
     * Clicks the first button whose text matches exactly, then idles so that any dialog or result
     * appears; an absent button fails the test.
     */
    private static void click(View root, String text) {
        for (Button b : views(root, Button.class, new ArrayList<Button>())) {
            if (b.getText().toString().equals(text)) {
                b.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static View dialogRoot() {
        // The root view of the window of the most recently shown dialog.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** A stroke across the middle half of the picture, dy pixels below its centre line. */
    private static void drag(Activity a, int dy) {
        // Touches go to the canvas's parent, so they pass through normal dispatch, where the
        // activity's own touch handling can see them too.
        View root = (View) a.findViewById(R.id.canvas).getParent();
        // Coordinates are in the parent's frame; a parent 480 wide gives a stroke from 120 to 360.
        float top = root.getHeight() / 2 + dy;
        float left = root.getWidth() / 4f;
        float right = root.getWidth() * 3 / 4f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, left, top, 0));
        // Ten even steps are followed by the lift at the right end, where lineTo covers the last
        // half step that the midpoint curves leave.
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE,
                    left + (right - left) * i / 10, top, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, right, top, 0));
    }

    /** The stroke pixel dy below the centre of the strokes over the picture. */
    private static int strokeAt(FingerPaint a, int dy) {
        Bitmap b = a.mCanvasView.getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2 + dy);
    }

    private static void pickColor(View root, int red, int green, int blue) {
        click(root, "Color");
        List<SeekBar> bars = views(dialogRoot(), SeekBar.class, new ArrayList<SeekBar>());
        // setProgress fires the bar listener, so each channel changes as if dragged.
        bars.get(0).setProgress(red);
        bars.get(1).setProgress(green);
        bars.get(2).setProgress(blue);
        click(dialogRoot(), "Pick");
    }

    /** Steps the style dialog on by steps, then picks. */
    private static void pickStyle(View root, int steps) {
        click(root, "Style");
        for (int i = 0; i < steps; i++) {
            click(dialogRoot(), "Next");
        }
        click(dialogRoot(), "Pick");
    }

    @Test
    public void paintsAStrokeInTheCurrentColour() {
        FingerPaint a = openData(200, 100);
        drag(a, 0);
        // The default brush is opaque red and 12 wide, so the centre line is red and the pixel 20
        // below it is still transparent.
        assertEquals(0xFFFF0000, strokeAt(a, 0));
        assertEquals(0, strokeAt(a, 20));
    }

    @Test
    public void picksColourSizeAndStyleForTheNextStroke() {
        FingerPaint a = openData(200, 100);
        View root = a.getWindow().getDecorView();
        CanvasView canvas = a.mCanvasView;

        pickColor(root, 0, 0, 255);
        assertEquals(0xFF0000FF, canvas.mColor);
        click(root, "Size");
        views(dialogRoot(), SeekBar.class, new ArrayList<SeekBar>()).get(0).setProgress(28);
        click(dialogRoot(), "Pick");
        // The test expects a bar value of 28 to give a brush width of 30.
        assertEquals(30, canvas.mSize);
        drag(a, 0);
        assertEquals(0xFF0000FF, strokeAt(a, 0));
        // inside a 30 wide stroke, outside a 12 wide one
        assertEquals(0xFF0000FF, strokeAt(a, 10));

        pickStyle(root, 3);
        assertEquals(StylePickerDialog.BrushStyle.SRCATOP, canvas.mStyle);
        pickColor(root, 0, 255, 0);
        // SRCATOP paints only where earlier strokes are. The green stroke turns the blue one at 0
        // green, but the stroke at 50 crosses empty pixels and leaves them transparent.
        drag(a, 0);
        drag(a, 50);
        assertEquals(0xFF00FF00, strokeAt(a, 0));
        assertEquals(0, strokeAt(a, 50));

        pickStyle(root, 1);
        assertEquals(StylePickerDialog.BrushStyle.ERASE, canvas.mStyle);
        // ERASE clears the pixels under the stroke back to transparent.
        drag(a, 0);
        assertEquals(0, strokeAt(a, 0));

        pickStyle(root, 2);
        assertTrue(canvas.mPaint.getMaskFilter() instanceof EmbossMaskFilter);
        // The switch from ERASE to EMBOSS also drops the transfer mode, because styleChanged
        // resets both settings.
        assertNull(canvas.mPaint.getXfermode());
        pickStyle(root, 1);
        assertTrue(canvas.mPaint.getMaskFilter() instanceof BlurMaskFilter);
    }

    private static int shownMenus(Activity a) {
        // Sums the displayed child of both switchers. The test treats 2 as both bars shown and 0
        // as both hidden.
        return ((ViewSwitcher) a.findViewById(R.id.main_menu_switcher)).getDisplayedChild()
                + ((ViewSwitcher) a.findViewById(R.id.option_menu_switcher)).getDisplayedChild();
    }

    /**
     * Sending both halves means handling on either the down or the up event sees one press.
     */
    private static void press(Activity a, int keyCode) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void menuAndBackToggleTheBarsAndATouchHidesThem() {
        FingerPaint a = openData(200, 100);
        assertEquals(2, shownMenus(a));
        press(a, KeyEvent.KEYCODE_MENU);
        assertEquals(0, shownMenus(a));
        press(a, KeyEvent.KEYCODE_MENU);
        assertEquals(2, shownMenus(a));
        // Back toggles the bars just as menu does, and it does not finish the activity.
        press(a, KeyEvent.KEYCODE_BACK);
        assertEquals(0, shownMenus(a));
        press(a, KeyEvent.KEYCODE_BACK);
        assertEquals(2, shownMenus(a));
        assertFalse(a.isFinishing());

        // A drag both hides the bars and paints, so the touch reaches the activity and the canvas
        // alike.
        drag(a, 0);
        assertEquals(0, shownMenus(a));
        assertEquals(0xFFFF0000, strokeAt(a, 0));
    }

    @Test
    public void closeFinishes() {
        FingerPaint a = openData(200, 100);
        click(a.getWindow().getDecorView(), "Close");
        assertTrue(a.isFinishing());
    }

    private static void save(FingerPaint a) throws InterruptedException {
        click(a.getWindow().getDecorView(), "Save");
        // Saving may finish on another thread. The loop polls up to 500 times at 10 ms, about five
        // seconds, and idles the looper each time so that posted results arrive.
        for (int i = 0; i < 500 && !a.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(a.isFinishing());
    }

    @Test
    public void savesInlineAtTheAskedSize() throws Exception {
        FingerPaint a = openData(200, 100);
        drag(a, 0);
        save(a);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        // With no output given, the result's action is "inline-data" and the bitmap comes back in
        // the data extra at the picture's own size.
        assertEquals("inline-data", result.getAction());
        Bitmap out = result.getParcelableExtra("data");
        assertEquals(200, out.getWidth());
        assertEquals(100, out.getHeight());
        // The centre pixel lies on the drag's line and has the default red.
        assertEquals(0xFFFF0000, out.getPixel(100, 50));

        File png = TestPictures.write(new File(dir, "in.png"), 200, 100, Bitmap.CompressFormat.PNG);
        // return-data together with outputX and outputY asks for the result as a 100 by 50 bitmap
        // in the data extra.
        FingerPaint scaled = open(new Intent(Intent.ACTION_EDIT, Uri.fromFile(png))
                .putExtra("return-data", true).putExtra("outputX", 100).putExtra("outputY", 50));
        drag(scaled, 0);
        save(scaled);
        out = shadowOf(scaled).getResultIntent().getParcelableExtra("data");
        assertEquals(100, out.getWidth());
        assertEquals(50, out.getHeight());
        // the stroke stays across the middle of the smaller picture
        assertEquals(0xFFFF0000, out.getPixel(50, 25));
        assertEquals(0xFFFF0000, out.getPixel(70, 25));
    }

    @Test
    public void savesToTheOutputUriInItsFormat() throws Exception {
        File png = TestPictures.write(new File(dir, "in.png"), 200, 100, Bitmap.CompressFormat.PNG);
        File target = new File(dir, "out.png");
        FingerPaint a = open(new Intent(Intent.ACTION_EDIT, Uri.fromFile(png))
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(target))
                .putExtra("outputFormat", "PNG"));
        drag(a, 0);
        save(a);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap out = BitmapFactory.decodeFile(target.getPath(), options);
        assertEquals("image/png", options.outMimeType);
        assertEquals(200, out.getWidth());
        // The full width and the red centre show that the stroke was merged onto the picture
        // before writing.
        assertEquals(0xFFFF0000, out.getPixel(100, 50));
    }

    @Test
    public void savesAMediaStorePictureAsANumberedCopy() throws Exception {
        File photo = TestPictures.write(new File(dir, "pics/photo.jpg"), 200, 100,
                Bitmap.CompressFormat.JPEG);
        ContentValues values = new ContentValues();
        // These columns are set so the test can check that the new row copies them.
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, 1234567000L);
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, 1234567L);
        values.put(MediaStore.Images.ImageColumns.LATITUDE, 37.5);
        values.put(MediaStore.Images.ImageColumns.LONGITUDE, -122.25);
        Uri item = TestPictures.record(context, photo, 0, values);

        FingerPaint a = open(item);
        drag(a, 0);
        // a second tap while saving does nothing
        click(a.getWindow().getDecorView(), "Save");
        save(a);
        // Only one progress dialog was shown, so the extra Save tap started no second save; one
        // copy, photo-1.jpg, exists and photo-2.jpg does not.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        File copy = new File(dir, "pics/photo-1.jpg");
        assertTrue(copy.exists());
        assertFalse(new File(dir, "pics/photo-2.jpg").exists());

        String[] columns = { MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.ImageColumns.DATE_ADDED,
                MediaStore.Images.ImageColumns.LATITUDE, MediaStore.Images.ImageColumns.LONGITUDE };
        try (Cursor c = context.getContentResolver().query(
                Uri.parse(shadowOf(a).getResultIntent().getAction()), columns, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(copy.getPath(), c.getString(0));
            assertEquals(1234567000L, c.getLong(1));
            assertEquals(1234567L, c.getLong(2));
            assertEquals(37.5, c.getDouble(3), 0);
            assertEquals(-122.25, c.getDouble(4), 0);
        }

        // Saving the same picture again takes the next free number, photo-2.jpg.
        save(open(item));
        assertTrue(new File(dir, "pics/photo-2.jpg").exists());
    }
}
