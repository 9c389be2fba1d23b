/*
 * CheckBox whose parent LinearLayout also acts as a click target: setting a checked-change
 * listener makes a click on the parent check the box.
 */
package com.mibebex.fr.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

public class CustCheckBoxParentBound extends CustCheckBox {

	public CustCheckBoxParentBound(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
		super.setOnCheckedChangeListener(onCheckedChangeListener);
		// If the parent is null or not a LinearLayout, the call or cast throws, the exception is
		// swallowed, and the parent gets no click listener.
		try{
			LinearLayout parent = (LinearLayout) getParent();
			parent.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					setChecked(true);
				}				
			});
			
		}
		catch(Exception ex){
			
		}
	}

}
