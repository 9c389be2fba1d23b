/*
 * EditText with an XML-selected font and a fixed 14sp size that, for some input types, keeps touch
 * gestures inside itself rather than letting a scrolling parent take them.
 */
package com.mibebex.fr.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 
 * ClassCustEditText gére le déplacement vertical d'un Text View quand il y a une
 * barre de deffilement vertical dans la vue.
 *
 */
public class CustEditText extends EditText {

	public CustEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		FontManager.setFontFromAttributeSet(context, attrs, this);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		
		int count = getInputType();
		int conv = 131073;
		
		Log.e("count ", conv + "/ " + count);
		// This is a numeric comparison, not a flag test: any input type value at or above conv
		// enables the listener.
		if (count>=conv){
			setOnTouchListener(new View.OnTouchListener() {  
				public boolean onTouch(View v, MotionEvent event) {  
      
					if (v.getId () == CustEditText.this.getId ()) {  
      
						// While a finger is down the parent may not intercept, so a scrolling
						// ancestor cannot take the gesture; ACTION_UP hands interception back.
						v.getParent ().requestDisallowInterceptTouchEvent (true);  
      
						switch (event.getAction () & MotionEvent.ACTION_MASK) {  
      
							case MotionEvent.ACTION_UP:  
      
							v.getParent ().requestDisallowInterceptTouchEvent (false);  
      
							break;  
      
							}  
      
						}  
      
					// Returning false lets the EditText still handle the event itself.
					return false;  
      
					}  
      
				});  
		}
	} 

}
