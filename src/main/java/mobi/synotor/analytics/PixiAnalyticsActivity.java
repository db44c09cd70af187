/*
 * Records usage analytics for the app's own activity. onCreate starts a tracker session and reads
 * the package version. It also counts launches and the first-launch time in SharedPreferences
 * named by parsePackageName, then reports either a new-user or an away-time event, followed by
 * launch, version, market and launch-count events, and dispatches them. onPause and onResume push
 * appOpenedTime forward by each background interval. onDestroy then reports foreground use time
 * bucketed by timeEstimate, stores the close time for the next launch's away-time event, and stops
 * the session. The editor is created in onCreate and reused in onDestroy, so onCreate must run
 * first.
 */
package mobi.synotor.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class PixiAnalyticsActivity extends Activity {

	private static final String TAG = "PixiAnalyticsActivity";

	private GoogleAnalyticsTracker tracker;
	/**
	 * Created once in onCreate and reused in onDestroy; each site commits its own writes.
	 */
	private SharedPreferences.Editor editor;

	/**
	 * Start of foreground use, moved forward in onResume by each background interval, so
	 * subtracting it from the last pause counts only foreground time.
	 */
	private long appOpenedTime;
	/**
	 * Zero means not paused; set in onPause and cleared in onResume.
	 */
	private long appPausedTime;

	private String appName;
	private String appVersion;
	/**
	 * Sent as the label of the market event and never changed here.
	 */
	private String appMarket = "Google";

	private static final String ACTION_NEWUSER = "newuser";
	private static final String ACTION_LAUNCH = "launch";
	private static final String ACTION_AWAYTIME = "awaytime";
	private static final String ACTION_VERSION = "version";
	private static final String ACTION_MARKET = "market";
	private static final String ACTION_LAUNCHCOUNT = "launchcount";
	private static final String ACTION_USETIME = "usetime";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.startNewSession("UA-00000000-0", this);

		Context context = this.getApplicationContext();
		String packageName = this.getPackageName();

		// Stays empty if the package lookup fails, so the version event then carries an empty
		// label.
		String versionName = "";
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_META_DATA);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		appName = parsePackageName(packageName);
		appVersion = versionName;

		// The file is named after the mapped app name, so each recognized variant keeps separate
		// counters.
		SharedPreferences prefs = context.getSharedPreferences(appName, 0);
		editor = prefs.edit();

		// A missing key reads as 0, so the first launch reports a count of 1.
		long launch_count = prefs.getLong("launch_count", 0);
		launch_count++;
		editor.putLong("launch_count", launch_count);

		long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// A missing first-launch date marks a new user, whose new-user event takes the place of
		// the away-time event.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
			trackNewUser();
		} else {
			long current = System.currentTimeMillis();
			// time_closedTime is written only in onDestroy.
			long closedTime = prefs.getLong("time_closedTime", 0);
			long awayTime = current - closedTime;
			trackAwayTime(awayTime);
		}

		appOpenedTime = System.currentTimeMillis();
		// Reset so the onResume that follows this create is not treated as a return from
		// background.
		appPausedTime = 0;

		trackLaunch();
		trackVersion();
		trackMarket();
		trackLaunchCount(launch_count);
		if (tracker != null)
			tracker.dispatch();

		// Commits the launch count and first-launch date together.
		editor.commit();
	}

	private String parsePackageName(String packageName) {
		String name = packageName;

		// The first match wins, e.g. a package containing both "music" and "movie" maps to
		// MoviePlayer; unmatched names are returned unchanged.
		if (packageName.contains("movie")) {
			name = "MoviePlayer";
		} else if (packageName.contains("paint")) {
			name = "PhotoPaint";
		} else if (packageName.contains("mosaic")) {
			name = "MosaicCamera";
		} else if (packageName.contains("music")) {
			name = "MusicPlayer";
		}

		return name;
	}

	// maps a duration to a coarse bucket label for reporting
	private String timeEstimate(long milliSec) {

		// Integer division truncates, e.g. 299999 ms gives 4 mins, labelled "1 to 5 mins".
		long mins = milliSec / 1000 / 60;
		// Durations of 70 days or more keep this initial label.
		String stringTime = "oops";

		if (mins < 1) {
			stringTime = "Less then 1 min";
		} else if (mins < 5) {
			stringTime = "1 to 5 mins";
		} else if (mins < 15) {
			stringTime = "5 to 15 mins";
		} else if (mins < 30) {
			stringTime = "15 to 30 mins";
		} else if (mins < 60) {
			stringTime = "30 to 60 mins";
		} else if (mins < 120) {
			stringTime = "1 to 2 hours";
		} else if (mins < 720) {
			stringTime = "half a day";
		} else if (mins < (24 * 60)) {
			stringTime = "less then a day";
		} else if (mins < (24 * 60) * 3) {
			stringTime = "less then a 3 days";
		} else if (mins < 60 * 24 * 7) {
			stringTime = "less then a week";
		} else if (mins < 60 * 24 * 14) {
			stringTime = "less then a 2 weeks";
		} else if (mins < (60 * 24) * 28) {
			stringTime = "less then a month";
		} else if (mins < (60 * 24) * 70) {
			stringTime = "less then a 2 months";
		}

		return stringTime;
	}

	// ---------------------------------------------------
	// object events
	private void trackMyEvent(String category, String action, String label,
			int value) {
		if (tracker != null)
			tracker.trackEvent(category, // Category
					action, // Action
					label, // Label
					value); // Value
	}

	private void trackNewUser() {
		trackMyEvent(appName, ACTION_NEWUSER, "", 0);
	}

	private void trackLaunch() {
		trackMyEvent(appName, ACTION_LAUNCH, "", 0);
	}

	private void trackAwayTime(long time) {
		trackMyEvent(appName, ACTION_AWAYTIME, timeEstimate(time), 0);
	}

	private void trackVersion() {
		trackMyEvent(appName, ACTION_VERSION, appVersion, 0);
	}

	private void trackMarket() {
		trackMyEvent(appName, ACTION_MARKET, appMarket, 0);
	}

	private void trackLaunchCount(long count) {
		trackMyEvent(appName, ACTION_LAUNCHCOUNT, Long.toString(count), 0);
	}

	private void trackUseTime(long time) {
		trackMyEvent(appName, ACTION_USETIME, timeEstimate(time), 0);
	}

	// ---------------------------------------------------
	// activity lifecycle
	@Override
	protected void onResume() {
		super.onResume();
		if (appPausedTime > 0) { // true if application is resumed from
									// background (not first launch)
			long currentTime = System.currentTimeMillis();
			// Example: paused at 10000 ms and resumed at 13000 ms, appOpenedTime advances by 3000,
			// so those 3 s are excluded from use time.
			long awayTime = currentTime - appPausedTime;
			appOpenedTime += awayTime;
			appPausedTime = 0;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		appPausedTime = System.currentTimeMillis();
	}

	@Override
	public void onDestroy() {
		long currentTime = System.currentTimeMillis();
		// Use time ends at the last pause, so time spent in the background is not counted.
		long usageTime = (appPausedTime > 0 ? appPausedTime : currentTime) - appOpenedTime;

		// The next onCreate subtracts this stored value from its own current time to get the away
		// time.
		editor.putLong("time_closedTime", currentTime);
		editor.commit();

		trackUseTime(usageTime);
		// The use-time event is dispatched before the session is stopped.
		if (tracker != null) {
			tracker.dispatch();
			tracker.stopSession();
		}

		super.onDestroy();
	}

}
