/*
 * LinearLayout that logs touch events but never intercepts or consumes them, so touches still
 * reach its children and pass on to its parent.
 */
package com.mibebex.fr.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.mibebex.fr.utils.Log;

public class CustomLinearLayout extends LinearLayout{

	public CustomLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	public CustomLinearLayout(Context context) {
		super(context);
	}

	private float mLastMotionX;
	private float mLastMotionY;
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int whichHand = ev.getAction();
		
		float f = (float)((getMeasuredWidth()));
		// Integer division happens before widening: a 1000px width gives 333, so the middle third
		// spans 333 to 666.
		float div = getMeasuredWidth()/3;
		
		Log.e("TEST", "Layout intecept "+ div);
		boolean b;

		switch (whichHand){
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = ev.getY();
			mLastMotionX = ev.getX();
			Log.e("TEST", "Layout intecept CLICK....... " +mLastMotionX);
			// true when the touch falls in the middle third of the layout
			b = !(mLastMotionX < div || mLastMotionX > 2*div);
			Log.w("TEST", "layout " + b);
			break;
		}
		   
		// Always false, so the middle-third check only reaches the log.
		return false;
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		Log.w("TEST", "Linearlayout EVENT" );  
		// Returning false here on ACTION_DOWN means no further events of that gesture arrive at
		// this view.
		return false;
	}	

}
