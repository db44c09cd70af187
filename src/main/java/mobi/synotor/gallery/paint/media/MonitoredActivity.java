/*
 * Keeps a list of listeners without duplicates. It calls each of them with itself after onDestroy
 * has run the superclass's teardown.
 */
package mobi.synotor.gallery.paint.media;

import android.app.Activity;

import java.util.ArrayList;

/**
 * An activity that tells its registered listeners when it is destroyed.
 */
public class MonitoredActivity extends Activity {

    public interface LifeCycleListener {
        void onActivityDestroyed(MonitoredActivity activity);
    }

    private final ArrayList<LifeCycleListener> mListeners = new ArrayList<LifeCycleListener>();

    public void addLifeCycleListener(LifeCycleListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeLifeCycleListener(LifeCycleListener listener) {
        mListeners.remove(listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Iterating a copy lets a listener remove itself during the callback, as Util's
        // BackgroundJob does, without a ConcurrentModificationException.
        for (LifeCycleListener listener : new ArrayList<LifeCycleListener>(mListeners)) {
            listener.onActivityDestroyed(this);
        }
    }
}
