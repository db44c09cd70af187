/*
 * Lets the user paint strokes over a photo and then return or save the combined image. onCreate
 * takes the photo from the "data" extra, or decodes it from the intent's URI and rotates it by the
 * media item's rotation or the file's EXIF orientation, then shows it under the CanvasView. The
 * picker methods open dialogs that report colour, size and style back to the CanvasView. On save,
 * the photo and the canvas strokes are merged into one bitmap scaled to the output size. That
 * bitmap is either returned inline or written by saveOutput in a background job, to the caller's
 * output URI or as a new numbered file beside the original. mMenuState tracks which child both
 * ViewSwitchers show, and the touch listener and onKeyDown flip it.
 */
package mobi.synotor.gallery.paint.photopaint;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URISyntaxException;

import mobi.synotor.gallery.paint.R;
import mobi.synotor.gallery.paint.app.App;
import mobi.synotor.gallery.paint.media.BitmapManager;
import mobi.synotor.gallery.paint.media.ImageManager;
import mobi.synotor.gallery.paint.media.LocalDataSource;
import mobi.synotor.gallery.paint.media.MediaItem;
import mobi.synotor.gallery.paint.media.MonitoredActivity;
import mobi.synotor.gallery.paint.media.Shared;
import mobi.synotor.gallery.paint.media.UriTexture;
import mobi.synotor.gallery.paint.media.Util;

@SuppressWarnings("deprecation")
public class FingerPaint extends MonitoredActivity {

    private static final String TAG = "FingerPaint";

	private MaskFilter mEmboss;
    private MaskFilter mBlur;
    private Paint mPaint;
    /**
     * Supplies the stroke bitmap through getBitmap, and the current mColor, mSize and mStyle that
     * the picker dialogs start from.
     */
    CanvasView mCanvasView;
    private ImageView mImageView;

    /**
     * Which child the two switchers show; they are always flipped together, so the state changes
     * only between MAIN_MENU and NO_MENU, while OPTIONS_MENU makes both hide and onKeyDown do
     * nothing.
     */
    enum MenuState {
    	MAIN_MENU,
    	OPTIONS_MENU,
    	NO_MENU;
    }
    
    MenuState mMenuState;
    private ViewSwitcher mMainMenuSwitcher;
    private ViewSwitcher mOptionsMenuSwitcher;
    private Bitmap mPhoto;
    /**
     * PNG unless the caller names another Bitmap.CompressFormat in "outputFormat"; it is only used
     * when writing to mSaveUri.
     */
    private Bitmap.CompressFormat mOutputFormat = Bitmap.CompressFormat.PNG;
    private Uri mSaveUri = null;
	private MediaItem mItem;
    private App mApp = null;
    private final Handler mHandler = new Handler();
    /**
     * Requested output size; getInt yields zero when the extra is absent, and zero is then
     * replaced by the photo's size.
     */
    private int mOutputX;
    private int mOutputY;
    private boolean mScale;
    private boolean mScaleUp = true;
    /**
     * Set on the first save click so that repeated clicks return at once instead of starting a
     * second save.
     */
    boolean mSaving;
    private final BitmapManager.ThreadSet mDecodingThreads = new BitmapManager.ThreadSet();
    private ContentResolver mContentResolver;
    
    public static final int EDIT_MSG = 0x3C;
    public static final int EDIT_MSG_INTERNAL = 0x0258;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContentResolver = getContentResolver();
        mApp = new App(this);
        setContentView(R.layout.main);
        Context mContext = getApplicationContext();
        findViewById(R.id.frame).setOnTouchListener(mTouchListener);
        
        mCanvasView = (CanvasView) findViewById(R.id.canvas);

        mMainMenuSwitcher = (ViewSwitcher) findViewById(R.id.main_menu_switcher);
        mMainMenuSwitcher.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in));
        mMainMenuSwitcher.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out));
       
        mOptionsMenuSwitcher = (ViewSwitcher) findViewById(R.id.option_menu_switcher);
        mOptionsMenuSwitcher.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_top_in));
        mOptionsMenuSwitcher.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_top_out));
       
        // Each showNext moves a two-child switcher to its other child; flipping both here sets the
        // pair that MAIN_MENU stands for, and every later flip toggles them together with the
        // state.
        mOptionsMenuSwitcher.showNext();
        mMainMenuSwitcher.showNext();
        mMenuState = MenuState.MAIN_MENU;
        mImageView = (ImageView) findViewById(R.id.image);
        
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // An EXTRA_OUTPUT URI makes saveOutput write there; the format extra is read only in
            // that case, and Enum.valueOf throws on a name that is not a CompressFormat constant.
            mSaveUri = (Uri) extras.getParcelable(MediaStore.EXTRA_OUTPUT);
            if (mSaveUri != null) {
                String outputFormatString = extras.getString("outputFormat");
                if (outputFormatString != null) {
                    mOutputFormat = Bitmap.CompressFormat.valueOf(
                            outputFormatString);
                }
            }
            // A bitmap passed in "data" is edited directly, and the intent's URI is then not read.
            mPhoto = extras.getParcelable("data");
            mOutputX = extras.getInt("outputX");
            mOutputY = extras.getInt("outputY");
            mScale = extras.getBoolean("scale", true);
            mScaleUp = extras.getBoolean("scaleUpIfNeeded", true);
        }
        
        Log.v(TAG, "Values " + mOutputX + " " + mOutputY);
        
        // A "content" URI is looked up as a media item so that its stored rotation and its
        // metadata for saving are available; other schemes are decoded straight from the URI
        // string.
        if (mPhoto == null) {
            Uri target = intent.getData();
            String scheme = target.getScheme();
            float degrees = 0.0f;
            if (scheme.equals("content")) {
            	mItem = LocalDataSource.createMediaItemFromUri(this, target, 0);
            } 
            try {
            	if (mItem != null) {
					mPhoto = UriTexture.createFromUri(this, mItem.mContentUri, 1024, 1024, 0, null);
	    			degrees = mItem.mRotation;
            	}
            	else {
                	mPhoto = UriTexture.createFromUri(this, target.toString(), 1024, 1024, 0, null );
					// Only "file" URIs read the EXIF orientation; any other URI without a media
					// item stays unrotated.
					if (scheme.equals("file")) {
						ExifInterface exif = new ExifInterface(target.getPath());
						degrees = Shared.exifOrientationToDegrees(
								exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
					}
            	}
			} catch (IOException e) {
			} catch (URISyntaxException e) {

			}

            // A caught exception leaves degrees at 0, so a photo that was decoded is kept
            // unrotated, and a photo never decoded stays null and ends the activity below.
            if (mPhoto != null && degrees != 0) {
				mPhoto = Util.rotate(mPhoto, (int)degrees);
            }
        }
        
        if (mPhoto == null) {
            Log.e(TAG, "Cannot load bitmap, exiting.");
            finish();
        } else {
        	
            // For example, an 800x600 photo with no outputX or outputY gives an 800x600 result; if
            // only one of the two is zero, both are still replaced.
            if (mOutputX == 0 || mOutputY == 0) {
                mOutputX = mPhoto.getWidth();
                mOutputY = mPhoto.getHeight();
            }
            
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mImageView.setImageBitmap(mPhoto);
            mImageView.setBackgroundColor(Color.BLACK);
            mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mCanvasView.setImageView(mImageView);
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setDither(true);
            mPaint.setColor(Color.RED);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeWidth(12);

            mEmboss = new EmbossMaskFilter(new float[] { 1, 1, 1 },
                                           0.4f, 6, 3.5f);

            mBlur = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);
        }
    }
    
    /**
	 * Hides the main menu and options menu when the frame is first touched.
	 */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch( View view, MotionEvent event) {
			// Only ACTION_DOWN hides the menus; returning false leaves the event unconsumed, so
			// the view's own touch handling still receives it.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (mMenuState != MenuState.NO_MENU) {
					hide();
				}
			}
			return false;
		}
		
	};
   
	/**
	 * Only MAIN_MENU is hidden; in OPTIONS_MENU or NO_MENU nothing changes.
	 */
	private void hide() {
		switch(mMenuState) {
		case MAIN_MENU:
			mMainMenuSwitcher.showNext();
			mOptionsMenuSwitcher.showNext();
			mMenuState = MenuState.NO_MENU;
			break;
		}
	}
    
    /**
     * Each picker starts from the CanvasView's current value and reports the choice back to the
     * CanvasView, which is passed as its listener.
     */
    public void pickColor(View v) {
    	new ColorPickerDialog(this, mCanvasView, mCanvasView.mColor).show();
    }
    
    public void pickSize(View v) {
    	new SizePickerDialog(this, mCanvasView, mCanvasView.mSize).show();
    }
    
    public void pickStyle(View v) {
    	new StylePickerDialog(this,mCanvasView, mCanvasView.mStyle).show();
    }
    
    public void closeActivity(View v) {
    	finish();
    }
    
    public void onSaveClicked(View view) {

        if (mSaving) return;
        mSaving = true;

        // RGB_565 holds no alpha channel, so the result is opaque; the photo is the same size and
        // fills it as the base layer.
        Bitmap out = Bitmap.createBitmap(mPhoto.getWidth(), mPhoto.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(mPhoto, 0, 0, null);

        Bitmap paintedBitmap = mCanvasView.getBitmap();
        // The strokes are brought to the photo's size; the composite is scaled to the output below.
        paintedBitmap = Util.transform(new Matrix(), paintedBitmap,
                mPhoto.getWidth(), mPhoto.getHeight(), true);
        
        // The strokes are drawn after the photo so that they lie on top of it.
        canvas.drawBitmap(paintedBitmap, 0, 0, null);
        // Scales the composite from the photo's size to mOutputX by mOutputY, with mScaleUp (extra
        // "scaleUpIfNeeded", default true) passed as the last argument.
        out = Util.transform(new Matrix(), out, mOutputX, mOutputY, mScaleUp);
        final Bitmap bitmap = out;
        
        Bundle myExtras = getIntent().getExtras();
        // A caller that passed "data" or asked for "return-data" gets the bitmap back in the
        // result's "data" extra with action "inline-data", and nothing is written to storage.
        if (myExtras != null && (myExtras.getParcelable("data") != null
                    || myExtras.getBoolean("return-data"))) {
            Bundle extras = new Bundle();
            extras.putParcelable("data", out);
            setResult(RESULT_OK,
                    new Intent().setAction("inline-data")
                            .putExtras(extras));
            finish();
        } else {

        	// Writing and MediaStore insertion run through Util.startBackgroundJob with the saving
        	// message; saveOutput itself then finishes the activity.
        	final Runnable save = new Runnable() {
        		public void run() {
        			saveOutput(bitmap);
        		}
        	};
        	Util.startBackgroundJob(this, null,
        			getResources().getString(R.string.saving_image),
        			save, mHandler);
        }

    }
    
    /**
     * Recycles the bitmap and finishes in every case; a result is set unless there is neither an
     * output URI nor a media item, which leaves the activity's default result.
     */
    private void saveOutput(Bitmap bitmap) {
    	// With an output uri the image is written there; otherwise a new
    	// numbered copy next to the original is added to the MediaStore.
    
    	if (mSaveUri != null) {
    		OutputStream outputStream = null;
    		boolean saved = false;
    		try {
                outputStream = mContentResolver.openOutputStream(mSaveUri);
                if (outputStream != null) {
                    // Quality 90 applies to JPEG and WEBP; PNG ignores it. If the stream is null,
                    // opening it fails or writing fails, RESULT_CANCELED is set below.
                    saved = bitmap.compress(mOutputFormat, 90, outputStream);
                }
            } catch (IOException ex) {
                Log.e(TAG, "Cannot open file: " + mSaveUri, ex);
            } finally {
                Util.closeSilently(outputStream);
	    	}
    				        
            Bundle extras = new Bundle();
    		// The result intent's action is the output URI string, and its extras are empty.
    		setResult(saved ? RESULT_OK : RESULT_CANCELED, new Intent(mSaveUri.toString()).putExtras(extras));
    	}
    	else {
            Bundle extras = new Bundle();
    		if (mItem != null) {
    			File f = new File(mItem.mFilePath);
    			f = new File(f.getParent());
    			int count = 0;
    			String fname = new File(mItem.mFilePath).getName();
    			// Strips the extension at the last dot, so "IMG_01.jpg" gives "IMG_01"; the copy
    			// is always named .jpg, whatever the original's extension.
    			fname = fname.substring(0,fname.lastIndexOf("."));
    			String nFname = null;
    			// Find the first free "<name>-<n>.jpg" so the original is not overwritten
    			while ( true ) {
    				// For example, if "IMG_01-1.jpg" exists but "IMG_01-2.jpg" does not, the loop
    				// stops with count 2.
    				count++;
    				nFname = f.toString() + "/" + fname + "-" + count + ".jpg";
    				File newf = new File(nFname);
    				if (!newf.exists()) {
    					break;
    				}
    			}

		        // The new MediaStore entry takes the original's taken and added times, and also
		        // its location when isLatLongValid holds.
		        long dateTaken = mItem.mDateTakenInMs;
				long dateModified = mItem.mDateAddedInSec;
				String path = f.toString();
				String title = fname + "-" + count;
				String filename = title + ".jpg";
						
				Double lati = null;
				Double longi = null;
				int[] degree = new int[1];
						
				if (mItem.isLatLongValid()) {
					lati = new Double(mItem.mLatitude);
					longi = new Double(mItem.mLongitude);
				}
				// addImage gets the folder, the title "<name>-<count>" and the file name
				// "<title>.jpg"; the URI it returns becomes the result's action, and a null URI
				// yields RESULT_CANCELED.
				Uri uri = ImageManager.addImage(mContentResolver, title, dateModified, dateTaken, lati, longi, path, filename, bitmap, null, degree);
    		
	    		if (uri != null) {
	            	setResult(RESULT_OK, new Intent()
	            		.setAction(uri.toString())
	            		.putExtras(extras));
	    		}
	    		else {
	    			setResult(RESULT_CANCELED, new Intent()
	    				.setAction(null));
	    		}
    		}
    	}
    	// The bitmap is released after either path has written it, so it must not be used
    	// afterwards.
    	bitmap.recycle();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mApp.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels any decoding registered under mDecodingThreads when the activity leaves the
        // foreground.
        BitmapManager.instance().cancelThreadDecoding(mDecodingThreads);
        mApp.onPause();
    }

    @Override
    protected void onDestroy() {
        // mApp is shut down before the superclass teardown runs.
        mApp.shutdown();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu and Back both toggle the two menus between MAIN_MENU and NO_MENU; OPTIONS_MENU
        // ignores them.
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK ) {
        	switch (mMenuState) {
        	case MAIN_MENU:
        		mMainMenuSwitcher.showNext();
        		mOptionsMenuSwitcher.showNext();
        		mMenuState = MenuState.NO_MENU;
        		break;
        	case OPTIONS_MENU:
        		
        		break;
        	case NO_MENU:
        		mMainMenuSwitcher.showNext();
        		mOptionsMenuSwitcher.showNext();
        		mMenuState = MenuState.MAIN_MENU;
        		break;
        	}
        }
        // Every key is reported as handled, so Back never runs the default close; the activity
        // ends through closeActivity or through saving.
        return true;
    }
    
    
}
