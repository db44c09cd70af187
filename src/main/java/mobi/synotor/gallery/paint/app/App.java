/*
 * Keeps two flags for an activity: paused, which starts true and follows onResume and onPause, and
 * shutdown, which shutdown sets along with paused and nothing here clears.
 */
package mobi.synotor.gallery.paint.app;

import android.content.Context;

/**
 * The state an activity shares with its helpers: whether it is in the foreground, and whether it
 * has shut down.
 */
public final class App {

    private final Context mContext;
    private boolean mPaused = true;
    private boolean mShutdown;

    public App(Context context) {
        mContext = context;
    }

    public void onResume() {
        mPaused = false;
    }

    public void onPause() {
        mPaused = true;
    }

    public void shutdown() {
        mPaused = true;
        mShutdown = true;
    }
}
