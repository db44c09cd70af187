/*
 * Checks the events PixiAnalyticsActivity logs under the tracker's tag across a first launch, its
 * teardown and a second launch. Each call to events drains the log, so every assertion sees only
 * what the step before it produced.
 */
package mobi.synotor.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PixiAnalyticsActivityTest {

    private static List<String> events() {
        List<String> events = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleAnalyticsTracker")) {
            events.add(item.msg);
        }
        ShadowLog.clear();
        return events;
    }

    @Test
    public void reportsLaunchesUseAndAwayTime() {
        // Clearing first keeps earlier log output out of the first check.
        ShadowLog.clear();
        ActivityController<PixiAnalyticsActivity> first =
                Robolectric.buildActivity(PixiAnalyticsActivity.class).setup();
        assertEquals(List.of("PhotoPaint, newuser, , 0", "PhotoPaint, launch, , 0",
                "PhotoPaint, version, 1.19, 0", "PhotoPaint, market, Google, 0",
                "PhotoPaint, launchcount, 1, 0"), events());

        // Tearing the activity down logs its use time, which is in the shortest bucket here.
        first.pause().stop().destroy();
        assertEquals(List.of("PhotoPaint, usetime, Less then 1 min, 0"), events());

        Robolectric.buildActivity(PixiAnalyticsActivity.class).setup();
        List<String> second = events();
        // On the second launch, away time comes first and the launch count is 2, so the count
        // carries over between launches.
        assertEquals("PhotoPaint, awaytime, Less then 1 min, 0", second.get(0));
        assertTrue(second.contains("PhotoPaint, launchcount, 2, 0"));
    }
}
