/*
 * Holds bitmap helpers for turning and for crop-scaling, a quiet close, and a runner that shows a
 * progress dialog while a job runs on a new thread. The runner's cleanup removes the job as a
 * lifecycle listener and dismisses the dialog. It runs once on the handler's thread after the job
 * ends. If the activity is destroyed first, it runs at once instead and the posted copy is
 * withdrawn.
 */
package mobi.synotor.gallery.paint.media;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;

import java.io.Closeable;
import java.io.IOException;

public final class Util {

    private Util() {
    }

    /** The bitmap turned clockwise by degrees; b itself when there is nothing to turn. */
    public static Bitmap rotate(Bitmap b, int degrees) {
        if (degrees == 0 || b == null) {
            return b;
        }
        Matrix m = new Matrix();
        // The turn is about the centre; createBitmap then places the turned bounds at the origin,
        // so turning a 200 by 100 bitmap by 90 degrees gives a 100 by 200 one.
        m.setRotate(degrees, b.getWidth() / 2f, b.getHeight() / 2f);
        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
    }

    /**
     * A bitmap of exactly targetWidth by targetHeight: the source scaled by scaler to cover it,
     * centred, with what overflows cut off. With scaleUp false a source smaller than the target
     * is not enlarged but centred on it.
     */
    public static Bitmap transform(Matrix scaler, Bitmap source, int targetWidth,
            int targetHeight, boolean scaleUp) {
        int width = source.getWidth();
        int height = source.getHeight();
        // Example: a 50 by 40 source and a 100 by 100 target give left and top 0 and src covering
        // the whole source. The source is drawn at 25, 30 on an otherwise transparent bitmap.
        if (!scaleUp && (width < targetWidth || height < targetHeight)) {
            Bitmap b = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
            int left = Math.max(0, (width - targetWidth) / 2);
            int top = Math.max(0, (height - targetHeight) / 2);
            Rect src = new Rect(left, top, left + Math.min(width, targetWidth),
                    top + Math.min(height, targetHeight));
            int dstX = (targetWidth - src.width()) / 2;
            int dstY = (targetHeight - src.height()) / 2;
            Rect dst = new Rect(dstX, dstY, dstX + src.width(), dstY + src.height());
            new Canvas(b).drawBitmap(source, src, dst, null);
            return b;
        }
        // Example: a 400 by 200 source and a 100 by 100 target give max(0.25, 0.5) = 0.5, a 200 by
        // 100 scaled bitmap, then x 50 and y 0, so the middle 100 by 100 is cut out.
        float scale = Math.max((float) targetWidth / width, (float) targetHeight / height);
        // Any earlier transform held in scaler is replaced here.
        scaler.setScale(scale, scale);
        Bitmap scaled = Bitmap.createBitmap(source, 0, 0, width, height, scaler, true);
        int x = Math.max(0, scaled.getWidth() - targetWidth) / 2;
        int y = Math.max(0, scaled.getHeight() - targetHeight) / 2;
        return Bitmap.createBitmap(scaled, x, y, Math.min(targetWidth, scaled.getWidth() - x),
                Math.min(targetHeight, scaled.getHeight() - y));
    }

    public static void closeSilently(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            // nothing to do
        }
    }

    /**
     * Shows a progress dialog with message while job runs on a thread of its own; the dialog goes
     * when the job ends or the activity is destroyed first.
     */
    public static void startBackgroundJob(MonitoredActivity activity, String title,
            String message, Runnable job, Handler handler) {
        // The dialog is indeterminate and not cancelable, so back cannot close it; it stays until
        // the cleanup runs.
        ProgressDialog dialog = ProgressDialog.show(activity, title, message, true, false);
        new Thread(new BackgroundJob(activity, job, dialog, handler)).start();
    }

    private static class BackgroundJob implements Runnable, MonitoredActivity.LifeCycleListener {
        private final MonitoredActivity mActivity;
        private final ProgressDialog mDialog;
        private final Runnable mJob;
        private final Handler mHandler;
        private final Runnable mCleanupRunner = new Runnable() {
            public void run() {
                mActivity.removeLifeCycleListener(BackgroundJob.this);
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        };

        BackgroundJob(MonitoredActivity activity, Runnable job, ProgressDialog dialog,
                Handler handler) {
            mActivity = activity;
            mDialog = dialog;
            mJob = job;
            mHandler = handler;
            // The job registers on the caller's thread before the job starts, so a destroy during
            // the job still reaches this listener.
            mActivity.addLifeCycleListener(this);
        }

        public void run() {
            try {
                mJob.run();
            } finally {
                // finally posts the cleanup even when the job throws. Posting moves the dialog
                // work from the worker thread onto the handler's thread.
                mHandler.post(mCleanupRunner);
            }
        }

        public void onActivityDestroyed(MonitoredActivity activity) {
            // The job may still be running; the dialog goes now, with its window.
            mCleanupRunner.run();
            // A cleanup already posted by run is withdrawn so that it does not run a second time.
            mHandler.removeCallbacks(mCleanupRunner);
        }
    }
}
