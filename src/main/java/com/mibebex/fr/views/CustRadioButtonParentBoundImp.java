/*
 * Subclass of CustRadioButtonParentBound that adds nothing beyond forwarding the inflation
 * constructor.
 */
package com.mibebex.fr.views;

import android.content.Context;
import android.util.AttributeSet;

//type radiobutton linearlayout
public class CustRadioButtonParentBoundImp extends CustRadioButtonParentBound {

	public CustRadioButtonParentBoundImp(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
