/*
 * Subclass of CustCheckBoxParentBound that adds no behaviour; it only forwards the inflation
 * constructor.
 */
package com.mibebex.fr.views;

import android.content.Context;
import android.util.AttributeSet;

//type checkbox linearlayout
public class CustCheckBoxParentBoundImp extends CustCheckBoxParentBound{

	public CustCheckBoxParentBoundImp(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
