/*
 * A lazily created singleton walks a ThreadSet and interrupts each thread in it. Whether a decode
 * actually stops then rests on the decoding code noticing the interrupt.
 */
package mobi.synotor.gallery.paint.media;

import java.util.Iterator;
import java.util.WeakHashMap;

/**
 * Cancels the picture decoding of a group of threads, such as those an activity started.
 */
public final class BitmapManager {

    /** The threads of one group; a thread that ends drops out of it. */
    public static class ThreadSet implements Iterable<Thread> {
        /**
         * Only the keys matter, because iterator walks the key set alone.
         */
        private final WeakHashMap<Thread, Object> mThreads = new WeakHashMap<Thread, Object>();

        public Iterator<Thread> iterator() {
            return mThreads.keySet().iterator();
        }
    }

    private static BitmapManager sManager;

    private BitmapManager() {
    }

    /**
     * Synchronized so that two first callers cannot each create a manager.
     */
    public static synchronized BitmapManager instance() {
        if (sManager == null) {
            sManager = new BitmapManager();
        }
        return sManager;
    }

    /** Asks each thread of the set to give up its decoding, by interrupting it. */
    public synchronized void cancelThreadDecoding(ThreadSet threads) {
        for (Thread thread : threads) {
            thread.interrupt();
        }
    }
}
