/*
 * Shows a version notice dialog whose views are all built in code. The stack holds an icon and
 * version row, three paragraphs and a Close button. The constructor keeps the context because
 * onCreate needs it to build every view and to load the icon. Both the button's listener and
 * selfDestruct close the dialog with dismiss.
 */
package mobi.synotor.versionupdatenotice;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class VersionNotice extends Dialog {
	/**
	 * Kept so that onCreate can create views and read resources after construction.
	 */
	private Context mContext;
	
	public VersionNotice(Context context) {
		super(context);
		mContext = context;
	}
 
    /**
     * The View parameter is ignored; the signature matches the form of a click handler.
     */
    public void selfDestruct(View view) {
        dismiss();
    }
        
    @Override
    protected void onCreate(Bundle savedInstanceState){
       super.onCreate(savedInstanceState);
       // Root container whose children appear top to bottom in the order they are added.
       LinearLayout ll = new LinearLayout(mContext);
       ll.setOrientation(LinearLayout.VERTICAL);
       
       // first Line - icon + version
       LinearLayout ll1 = new LinearLayout(mContext);
       ll1.setOrientation(LinearLayout.HORIZONTAL);
       ImageView iv = new ImageView(mContext);
       iv.setPadding(10, 5, 5, 5);
       // The resource is decoded at full size first, then scaled to a 36 by 36 bitmap with
       // filtering.
       Bitmap originalBitmap = BitmapFactory.decodeResource(mContext.getResources(),
    		   R.drawable.control_center);
       Bitmap resizedBitmap = Bitmap.createScaledBitmap(
    		   originalBitmap, 36, 36, true);
       iv.setImageBitmap(resizedBitmap);
       ll1.addView(iv);
       TextView t1 = new TextView(mContext);
       t1.setText("v1.19");
       // The widths and padding here and below are plain pixel values.
       t1.setWidth(90);
       t1.setPadding(10, 5, 5, 5);
       ll1.addView(t1);
       // add layout
       ll.addView(ll1);
       
       // another text
       TextView t2 = new TextView(mContext);
       t2.setText("Hello Friend,");
       t2.setWidth(180);
       t2.setPadding(10,  5, 5, 5);
       ll.addView(t2);
       
       // still another text
       TextView t3 = new TextView(mContext);
       t3.setText("The Equalizer is new in this version."
    		   + " If it doesn't work on your device,"
    		   + " send me an email and I'll fix it ASAP."
    		   + " My email address can be found on Google Play.");
       t3.setWidth(180);
       t3.setPadding(10, 5, 5, 5);
       ll.addView(t3);
       
       // and another text
       TextView t4 = new TextView(mContext);
       t4.setText("Enjoy!");
       t4.setWidth(180);
       // The larger bottom padding of 20 leaves space before the Close button.
       t4.setPadding(10, 5, 5, 20);
       ll.addView(t4);
       
       // Button to close/dismiss the dialog
       Button b1 = new Button(mContext);
       b1.setText("Close");
       b1.setPadding(5, 5, 5, 5);
       b1.setOnClickListener(new View.OnClickListener() {
    	   @Override
    	   public void onClick(View v) {
    		   dismiss();
    	   }
       });
       ll.addView(b1);
       
       setContentView(ll);
       setTitle("Software Update");       
    }   

}
