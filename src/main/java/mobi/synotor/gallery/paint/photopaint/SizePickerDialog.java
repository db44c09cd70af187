/*
 * Dialog for choosing a brush size from 2 to 64 with a seek bar; it previews the size as a white
 * circle of that diameter and reports the choice to an OnSizeChangedListener. The shared size
 * field links the slider, the preview's onDraw and the Pick button, with seek bar progress offset
 * by SIZE_MIN.
 */
package mobi.synotor.gallery.paint.photopaint;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SizePickerDialog extends Dialog {
	
    /**
     * The preview is 240 by 100 with circles centred in it; the largest size, 64, spans 88 to 152
     * across and 18 to 82 down, so it fits.
     */
    private static final int CENTER_X = 120;
    private static final int CENTER_Y = 50;
    private static final int SIZE_MIN = 2;
    private static final int SIZE_MAX = 64;
    
    public interface OnSizeChangedListener {
        void sizeChanged(int size);
    }
      
    private Context mContext;
    private SizePreview mSizePreview;
    private OnSizeChangedListener mListener;
    /**
     * Starts as initialSize and is changed only by the slider; a value outside 2 to 64 stays as
     * given until the user moves the slider.
     */
    private int size;
    
    public SizePickerDialog(Context context, OnSizeChangedListener listener, int initialSize) {
        super(context);
        mContext = context;
        mListener = listener;
        size = initialSize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout lila1= new LinearLayout(mContext);
        lila1.setOrientation(LinearLayout.VERTICAL);
        mSizePreview = new SizePreview(mContext);
        lila1.addView(mSizePreview);
		
        LinearLayout centerer = new LinearLayout(mContext);
        centerer.setOrientation(LinearLayout.HORIZONTAL);
        centerer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
       
        LinearLayout.LayoutParams weights = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
        
        TextView min = new TextView(mContext);
        min.setText("min");
        min.setPadding(8,4,4,8);
        min.setLayoutParams(weights);
        weights.weight = 1.0f;
        
        TextView max = new TextView(mContext);
        max.setText("max");
        max.setPadding(8, 4, 8, 4);
        max.setGravity(Gravity.RIGHT);
        max.setLayoutParams(weights);
        
        centerer.addView(min);
        centerer.addView(max);
        
        lila1.addView(centerer);
        
        SeekBar seekbar = new SeekBar(mContext);
        // Progress runs from 0 to 62 and maps to sizes 2 to 64, so an initialSize of 12 sets
        // progress 10; SeekBar clamps an out-of-range progress.
        seekbar.setMax(SIZE_MAX - SIZE_MIN);
        seekbar.setProgress(size - SIZE_MIN);
        seekbar.setPadding(8,0,8,20);
        // The listener is attached after setProgress, so the initial position does not overwrite
        // size.
        seekbar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Redraws the preview on every change, including while the user drags.
				size = progress + SIZE_MIN;
				mSizePreview.invalidate();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
        	
        });
        
        lila1.addView(seekbar);
        
        Button pickButton = new Button(mContext);
        pickButton.setText("Pick");
        pickButton.setWidth(180);
        pickButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only the Pick button reports a size; closing the dialog any other way leaves the
                // listener uncalled.
                mListener.sizeChanged(size);
                SizePickerDialog.this.dismiss();
            }
        });
        lila1.addView(pickButton);
        
        setContentView(lila1);
        setTitle("Pick a Size");
    }
    
    private class SizePreview extends View {

    	Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    	
    	public SizePreview(Context context) {
    		super(context);
    		mPaint.setColor(Color.WHITE);
    	}

    	@Override
    	protected void onDraw(Canvas canvas) {
    		int x1, y1, x2, y2;
    		// Integer halving makes odd sizes draw one pixel smaller: size 13 gives 114 to 126, a
    		// width of 12.
    		x1 =CENTER_X - (size/2);
    		y1 = CENTER_Y - (size/2);
    		x2 = CENTER_X + (size/2);
    		y2 = CENTER_Y + (size/2);
    		
    		RectF rectF = new RectF(x1,y1,x2,y2);
    		canvas.drawOval(rectF, mPaint);
    	}

    	@Override
    	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    		// A fixed size of twice the centre in each direction, ignoring the measure specs.
    		setMeasuredDimension(CENTER_X*2, CENTER_Y*2);
    	}
  	
    }
}
