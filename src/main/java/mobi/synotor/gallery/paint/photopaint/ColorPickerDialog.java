/*
 * Builds its layout in code: a preview strip, three bars from 0 to 255 for red, green and blue,
 * and a Pick button. Moving a bar rewrites one entry of the three-channel array and recolours the
 * preview. Only Pick passes the colour to the listener and closes the dialog.
 */
package mobi.synotor.gallery.paint.photopaint;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Dialog for picking a brush colour with a red, a green and a blue bar, above a preview of the
 * colour.
 */
public class ColorPickerDialog extends Dialog {

    public interface OnColorChangedListener {
        void colorChanged(int color);
    }

    private final Context mContext;
    private final OnColorChangedListener mListener;
    private final int[] mChannels;
    private View mPreview;

    public ColorPickerDialog(Context context, OnColorChangedListener listener, int initialColor) {
        super(context);
        mContext = context;
        mListener = listener;
        // The alpha of the initial colour is dropped, because color() always builds an opaque
        // colour; 0x80FF0000 comes back as 0xFFFF0000.
        mChannels = new int[] { Color.red(initialColor), Color.green(initialColor),
                Color.blue(initialColor) };
    }

    private int color() {
        return Color.rgb(mChannels[0], mChannels[1], mChannels[2]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);

        mPreview = new View(mContext);
        mPreview.setMinimumHeight(80);
        mPreview.setMinimumWidth(240);
        mPreview.setBackgroundColor(color());
        ll.addView(mPreview);

        for (int i = 0; i < mChannels.length; i++) {
            // A final copy of the index lets each bar's listener update its own channel.
            final int channel = i;
            SeekBar seekbar = new SeekBar(mContext);
            seekbar.setMax(255);
            // The listener is attached only after this call, so setting the start value writes
            // nothing back.
            seekbar.setProgress(mChannels[i]);
            seekbar.setPadding(8, 10, 8, 10);
            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // fromUser is ignored, so a setProgress from code changes the channel just as
                    // a drag does; the tests' pickColor relies on this.
                    mChannels[channel] = progress;
                    mPreview.setBackgroundColor(color());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {}
            });
            ll.addView(seekbar);
        }

        Button pickButton = new Button(mContext);
        pickButton.setText("Pick");
        pickButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closing the dialog any other way leaves the listener uncalled and the brush
                // colour unchanged.
                mListener.colorChanged(color());
                dismiss();
            }
        });
        ll.addView(pickButton);

        setContentView(ll);
        setTitle("Pick a Color");
    }
}
