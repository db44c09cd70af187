/*
 * A touch view that builds each stroke as a smoothed path and commits it to an offscreen bitmap
 * the size of the view. Each frame draws the bitmap and the stroke in progress. The three picker
 * dialogs feed colour, width and style into one shared Paint, so a change applies from the next
 * stroke on. getBitmap crops the bitmap to where the linked ImageView's picture lies. The bitmap
 * exists only after the first size change, and touches are refused until then.
 */
package mobi.synotor.gallery.paint.photopaint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import mobi.synotor.gallery.paint.photopaint.StylePickerDialog.BrushStyle;

/**
 * The finger's strokes, kept in an offscreen bitmap the size of the view and drawn over the
 * picture of the image view beneath.
 */
public class CanvasView extends View implements ColorPickerDialog.OnColorChangedListener,
        SizePickerDialog.OnSizeChangedListener, StylePickerDialog.OnStyleChangedListener {

    int mColor = Color.RED;
    int mSize = 12;
    BrushStyle mStyle = BrushStyle.NORMAL;

    final Paint mPaint = new Paint();
    private final MaskFilter mEmboss = new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 6, 3.5f);
    private final MaskFilter mBlur = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);
    private final Paint mBitmapPaint = new Paint(Paint.DITHER_FLAG);
    private final Path mPath = new Path();
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private ImageView mImageView;
    private float mX;
    private float mY;

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(mColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mSize);
    }

    public void setImageView(ImageView imageView) {
        mImageView = imageView;
    }

    /**
     * The strokes that lie over the shown picture, cut to it; all of them when no picture is
     * shown.
     */
    public Bitmap getBitmap() {
        Drawable d = mImageView == null ? null : mImageView.getDrawable();
        if (d == null) {
            // The bitmap itself is returned here, not a copy, so drawing on the result changes the
            // strokes.
            return mBitmap;
        }
        // Mapping the drawable's bounds through the image matrix gives the picture's rectangle in
        // the image view's content area. The offset then moves it into this view's coordinates,
        // using the two views' positions and the image view's padding.
        RectF r = new RectF(d.getBounds());
        mImageView.getImageMatrix().mapRect(r);
        r.offset(mImageView.getLeft() + mImageView.getPaddingLeft() - getLeft(),
                mImageView.getTop() + mImageView.getPaddingTop() - getTop());
        // The crop is clamped to the bitmap. For example, a picture spanning 0 to 480 across and
        // 200 to 600 down, in a 480 by 800 view at the same position, gives a 480 by 400 crop.
        int left = Math.max(0, Math.round(r.left));
        int top = Math.max(0, Math.round(r.top));
        int right = Math.min(mBitmap.getWidth(), Math.round(r.right));
        int bottom = Math.min(mBitmap.getHeight(), Math.round(r.bottom));
        return Bitmap.createBitmap(mBitmap, left, top, right - left, bottom - top);
    }

    public void colorChanged(int color) {
        mColor = color;
        mPaint.setColor(color);
    }

    public void sizeChanged(int size) {
        mSize = size;
        mPaint.setStrokeWidth(size);
    }

    public void styleChanged(BrushStyle style) {
        mStyle = style;
        // Both settings are cleared first, so the previous style's filter or transfer mode never
        // carries over; NORMAL keeps neither.
        mPaint.setXfermode(null);
        mPaint.setMaskFilter(null);
        switch (style) {
            case EMBOSS:
                mPaint.setMaskFilter(mEmboss);
                break;
            case BLUR:
                mPaint.setMaskFilter(mBlur);
                break;
            case SRCATOP:
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
                break;
            case ERASE:
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each size change replaces the bitmap with an empty one, so any strokes drawn before are
        // lost.
        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
    }

    /** Transfer modes act on earlier strokes, so those styles draw into the bitmap at once. */
    private boolean drawsIntoBitmap() {
        return mStyle == BrushStyle.SRCATOP || mStyle == BrushStyle.ERASE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        // For those styles the path is already in the bitmap, so it is not drawn a second time.
        if (!drawsIntoBitmap()) {
            canvas.drawPath(mPath, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCanvas == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPath.reset();
                mPath.moveTo(x, y);
                mX = x;
                mY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move adds a curve with the last touch point as its control and the midpoint
                // to the new point as its end; a move from 10,10 to 20,10 ends the curve at 15,10.
                mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
                mX = x;
                mY = y;
                // For SRCATOP and ERASE the growing path is drawn into the bitmap again on every
                // move, so the mode acts while the finger is still moving.
                if (drawsIntoBitmap()) {
                    mCanvas.drawPath(mPath, mPaint);
                }
                break;
            case MotionEvent.ACTION_UP:
                mPath.lineTo(x, y);
                // On lift the stroke is committed and the path cleared, so from then on onDraw
                // shows it only through the bitmap.
                mCanvas.drawPath(mPath, mPaint);
                mPath.reset();
                break;
            default:
                // Any other action, such as a cancel, returns false and leaves the path as it is.
                return false;
        }
        invalidate();
        return true;
    }
}
