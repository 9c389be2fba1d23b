/*
 * RadioButton whose parent LinearLayout forwards clicks: setting a click listener makes a click on
 * the parent call performClick, which checks the button and runs that listener. A missing or
 * non-LinearLayout parent is silently ignored by the catch.
 */
package com.mibebex.fr.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

//pour les radiobutton
public class CustRadioButtonParentBound extends RadioButton{

	public CustRadioButtonParentBound(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void setOnClickListener(android.view.View.OnClickListener onClickListener) {
		super.setOnClickListener(onClickListener);
		try{
			LinearLayout parent = (LinearLayout) getParent();
			parent.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					performClick();
				}				
			});
		}
		catch(Exception ex){}
	}

}
