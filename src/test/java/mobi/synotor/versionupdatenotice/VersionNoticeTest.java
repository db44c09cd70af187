/*
 * Builds a VersionNotice on a Robolectric activity and shows it. It then walks the view tree by
 * child position to check the title, a 36 by 36 icon, the version text, greeting, message and
 * sign-off. Last, it clicks the Close button and expects the notice to be dismissed. The indexes
 * tie the test to the exact order of the views in the notice's layout.
 */
package mobi.synotor.versionupdatenotice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionNoticeTest {

    @Test
    public void showsTheNoticeAndClosesOnClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VersionNotice notice = new VersionNotice(activity);
        notice.show();

        assertTrue(notice.isShowing());
        assertEquals("Software Update", shadowOf(notice).getTitle());
        ViewGroup content = notice.findViewById(android.R.id.content);
        // The first child of the content frame is taken as the notice's root LinearLayout. Its
        // children 0 to 4 are the icon row, three texts and the button, so reordering the layout
        // breaks these casts.
        LinearLayout root = (LinearLayout) content.getChildAt(0);
        LinearLayout first = (LinearLayout) root.getChildAt(0);
        ImageView icon = (ImageView) first.getChildAt(0);
        BitmapDrawable drawable = (BitmapDrawable) icon.getDrawable();
        assertEquals(36, drawable.getBitmap().getWidth());
        assertEquals(36, drawable.getBitmap().getHeight());
        assertEquals("v1.19", ((TextView) first.getChildAt(1)).getText().toString());
        assertEquals("Hello Friend,", ((TextView) root.getChildAt(1)).getText().toString());
        assertTrue(((TextView) root.getChildAt(2)).getText().toString().startsWith("The Equalizer"));
        assertEquals("Enjoy!", ((TextView) root.getChildAt(3)).getText().toString());

        Button close = (Button) root.getChildAt(4);
        assertEquals("Close", close.getText().toString());
        close.performClick();
        assertFalse(notice.isShowing());
    }
}
