/*
 * Runs a dialog for choosing among five brush styles. Prev and Next step through the styles, and
 * the dialog shows the style's title, a sample stroke and a row of dots marking the current
 * position. Pick passes the chosen style to a listener. The shared field mStyle drives everything:
 * the step methods change it, StylePreview.onStyleSelected rebuilds the brush paint from it, and
 * both custom views read it when they draw. A click must therefore update mStyle, then rebuild the
 * paint, then invalidate the views.
 */
package mobi.synotor.gallery.paint.photopaint;

import android.app.Dialog;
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
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StylePickerDialog extends Dialog {
  private Context mContext;

  private OnStyleChangedListener mListener;
  /**
   * The constructor replaces this default with its bs argument. If bs is null, onCreate throws
   * NullPointerException when it reads the title.
   */
  BrushStyle mStyle = BrushStyle.NORMAL;

  StylePreview mStylePreview;
  StylePreviewRadioGroup mStylePreviewRadioGroup;
  TextView mTextView;

  /**
   * These sizes set the preview bitmap and both custom views. The dot row splits WIDTH evenly
   * among the styles.
   */
  private static final int WIDTH = 240;
  private static final int HEIGHT = 80;

  /**
   * Declaration order matters. The dot row draws values() in this order, and nextStyle/prevStyle
   * cycle in the same order, so the large dot moves one slot per click.
   */
  enum BrushStyle {
    NORMAL ("Normal"),
    EMBOSS ("Emboss"),
    BLUR   ("Blur"),
    SRCATOP("On Top"),
    ERASE("Erase");
    
    private final String mTitle;
    BrushStyle(String title) { mTitle = title; }
    @Override
    public String toString() { return mTitle; }
  };

  public interface OnStyleChangedListener {
     void styleChanged(BrushStyle style);
  }

  public StylePickerDialog(Context context, OnStyleChangedListener listener, BrushStyle bs) {
    super(context);
    mContext = context;
    mListener = listener;
    mStyle = bs;
  }
  
  /**
   * Only advances mStyle, wrapping ERASE back to NORMAL. The caller must refresh the preview paint
   * and redraw the views.
   */
  private void nextStyle() {
    switch (mStyle) {
      case NORMAL:
        mStyle = BrushStyle.EMBOSS;
        break;
      case EMBOSS:
        mStyle = BrushStyle.BLUR;
        break;
      case BLUR:
        mStyle = BrushStyle.SRCATOP;
        break;
      case SRCATOP:
        mStyle = BrushStyle.ERASE;
        break;
      case ERASE:
        mStyle = BrushStyle.NORMAL;
        break;
    }
  }

  /**
   * Steps back through the same cycle as nextStyle, wrapping NORMAL to ERASE, so Next followed by
   * Prev returns to the starting style.
   */
  private void prevStyle() {
    switch (mStyle) {
      case NORMAL:
        mStyle = BrushStyle.ERASE;
        break;
      case EMBOSS:
        mStyle = BrushStyle.NORMAL;
        break;
      case BLUR:
        mStyle = BrushStyle.EMBOSS;
        break;
      case SRCATOP:
        mStyle = BrushStyle.BLUR;
        break;
      case ERASE:
        mStyle = BrushStyle.SRCATOP;
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
        
    LinearLayout ll = new LinearLayout(mContext);
    ll.setOrientation(LinearLayout.VERTICAL);

    // One params object with weight 1 is shared by the title and all three buttons. Inside the
    // horizontal ll2, this makes Prev and Next split the row equally.
    LinearLayout.LayoutParams layoutParams = 
            new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);

    layoutParams.weight = 1;

    mTextView = new TextView(mContext);
    mTextView.setText(mStyle.toString());
    mTextView.setPadding(8, 2, 8, 2);
    mTextView.setGravity(Gravity.CENTER_HORIZONTAL |
                         Gravity.CENTER_VERTICAL);
    mTextView.setBackgroundColor(Color.DKGRAY);
    mTextView.setLayoutParams(layoutParams);
    ll.addView(mTextView);

    mStylePreview = new StylePreview(mContext);
    ll.addView(mStylePreview);

    mStylePreviewRadioGroup = new StylePreviewRadioGroup(mContext);
    ll.addView(mStylePreviewRadioGroup);

    LinearLayout ll2 = new LinearLayout(mContext);
    ll2.setOrientation(LinearLayout.HORIZONTAL);
    ll2.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

    Button prev = new Button(mContext);
    prev.setPadding(4,4,4,4);
    prev.setText("Prev");
    prev.setLayoutParams(layoutParams);
    prev.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Order matters here. onStyleSelected must run after mStyle changes, or the preview
        // redraws with the old style's paint.
        prevStyle();
        mStylePreview.onStyleSelected();
        mTextView.setText(mStyle.toString());
        mStylePreview.invalidate();
        mStylePreviewRadioGroup.invalidate();
      }
    });
    ll2.addView(prev);

    Button next = new Button(mContext);
    next.setPadding(4,4,4,4);
    next.setText("Next");
    next.setLayoutParams(layoutParams);
    next.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        nextStyle();
        mStylePreview.onStyleSelected();
        mTextView.setText(mStyle.toString());
        mStylePreview.invalidate();
        mStylePreviewRadioGroup.invalidate();
      }
    });
    ll2.addView(next);

    ll.addView(ll2);

    Button b = new Button(mContext);
    b.setPadding(4,4,4,4);
    b.setText("Pick");
    b.setLayoutParams(layoutParams);
    b.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // With a null listener the click does nothing, and the dialog stays open because dismiss
        // is inside the check.
        if (mListener != null) {
          mListener.styleChanged(mStyle);
           dismiss();
        }
      }
    });
    ll.addView(b);

    setContentView(ll);
    setTitle("Pick a Style");
  }

  /**
   * Draws one small white dot per style and a larger dot for the current one. It reads the outer
   * mStyle on every draw, so invalidate is enough to update it.
   */
  private class StylePreviewRadioGroup extends View {


    private static final int SELECT_HEIGHT = 40;
    
    Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        
    public StylePreviewRadioGroup(Context c) {
      super(c);
      mPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
      // one dot per style, the current style's dot drawn larger
      int width = WIDTH/BrushStyle.values().length;
      // With five styles, width is 240/5 = 48 and the first dot spans x 22–26, so the dot centres
      // fall at 24, 72, 120, 168 and 216. Normal dots span y 18–22. The selected one grows to an
      // 8×8 box (y 16–24) around the same centre.
      int left = width/2 - 2;
      int top = 18;
      int right = left + 4;
      int bottom = top + 4;
      for (BrushStyle s : BrushStyle.values()) {
        RectF rect = new RectF(left,top,right,bottom);
        if (s.equals(mStyle)) {
          rect = new RectF(left - 2, 16, right + 2, 24);
        }
        canvas.drawOval(rect, mPaint);
        left += width;
        right += width;
      }      
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
      // The measure specs are ignored, so the view always requests 240×40.
      setMeasuredDimension(WIDTH, SELECT_HEIGHT);
    }
  }

  /**
   * Shows the current brush as a red stroke. Compositing styles are drawn over a zigzag in an
   * offscreen bitmap so their effect on existing pixels is visible.
   */
  private class StylePreview extends View {
    
    Paint   mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    
    private MaskFilter  mEmboss;
    private MaskFilter  mBlur;
    Paint   mBackgroundPaint;

    private Bitmap mBitmap;
    private Canvas mCanvas;
    Paint   mBitmapPaint;
    
    Path mBackgroundPath;
    Path mPath;

    public StylePreview(Context c) {
      super(c);
      // that's the brush
      {
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(24);        
      }
      
      {
        mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundPaint.setColor(Color.DKGRAY);
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setDither(true);
        mBackgroundPaint.setStyle(Paint.Style.STROKE);
        mBackgroundPaint.setStrokeJoin(Paint.Join.ROUND);
        mBackgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        mBackgroundPaint.setStrokeWidth(8);
      }

      {
        mPath = new Path();
        // A horizontal stroke at y 48 from x 20 to 220. close adds the return segment over the
        // same line.
        mPath.moveTo(20,48);
        mPath.lineTo(220,48);
        mPath.close();        
      }
      
      {
        // A zigzag between y 8 and y 80 spanning the stroke's x-range. It is used as existing
        // content beneath the stroke for SRCATOP and ERASE.
        mBackgroundPath = new Path();
        mBackgroundPath.moveTo(20,8);
        mBackgroundPath.lineTo(40,80);
        mBackgroundPath.lineTo(60,8);
        mBackgroundPath.lineTo(80,80);
        mBackgroundPath.lineTo(100,8);
        mBackgroundPath.lineTo(120,80);
        mBackgroundPath.lineTo(140,8);
        mBackgroundPath.lineTo(160,80);
        mBackgroundPath.lineTo(180,8);
        mBackgroundPath.lineTo(200,80);
        mBackgroundPath.lineTo(220,8);
      }
      
      mEmboss = new EmbossMaskFilter(new float[] { 1, 1, 1 },
                                     0.4f, 6, 3.5f);

      mBlur = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);
      // SRC_ATOP and CLEAR act on destination pixels. Drawing into this bitmap gives them the
      // zigzag as destination; drawing straight onto the view canvas would not.
      mBitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
      mBitmapPaint = new Paint(Paint.DITHER_FLAG);
      mCanvas = new Canvas(mBitmap);
      
      // Sets up the paint for the style passed to the dialog's constructor before the first draw.
      onStyleSelected();      
    }
        
    public void onStyleSelected() {
      // Resets the transfer mode, mask filter and alpha first, so an effect from the previous
      // style does not carry over to the new one.
      mPaint.setXfermode(null);
      mPaint.setMaskFilter(null);
      mPaint.setAlpha(0xFF);
      switch (mStyle) {
        case NORMAL:
          break;
        case EMBOSS:
          if (mPaint.getMaskFilter() != mEmboss) {
            mPaint.setMaskFilter(mEmboss);
          } else { 
            mPaint.setMaskFilter(null);
          }
          break;
        case BLUR:
          if (mPaint.getMaskFilter() != mBlur) {
            mPaint.setMaskFilter(mBlur);
          } else {
            mPaint.setMaskFilter(null);
          }
          break;
        case SRCATOP:
          // SRC_ATOP paints the red stroke only where the bitmap already has pixels, so it colours
          // just the parts of the zigzag it crosses.
          mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
          break;
        case ERASE:
          // CLEAR sets the covered pixels to transparent, so the stroke cuts a gap through the
          // zigzag instead of painting.
          mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
          break;
      }
    }

    @Override
    protected void onDraw(Canvas canvas) {
      // The two compositing styles draw into the bitmap and then copy it to the screen. The
      // remaining styles draw the stroke directly.
      if (mStyle.equals(BrushStyle.SRCATOP)) {
        mCanvas.drawPath(mBackgroundPath, mBackgroundPaint);
        mCanvas.drawPath(mPath, mPaint);
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
      } else if (mStyle.equals(BrushStyle.ERASE)) {
        // The zigzag is drawn red here so the erased gap shows up. Its colour is restored below so
        // a later SRCATOP draw uses dark gray again.
        mBackgroundPaint.setColor(Color.RED);
        mCanvas.drawPath(mBackgroundPath, mBackgroundPaint);
        mCanvas.drawPath(mPath, mPaint);
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        mBackgroundPaint.setColor(Color.DKGRAY);
      } else {
        // NORMAL, EMBOSS and BLUR differ only in the paint's mask filter, so no background is
        // needed.
        canvas.drawPath(mPath, mPaint);
      }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
            
      // The view always requests exactly the bitmap size, so the bitmap fills the view one-to-one
      // at offset 0,0.
      setMeasuredDimension(WIDTH, HEIGHT);
    }
  }
}
