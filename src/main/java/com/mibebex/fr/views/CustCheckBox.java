/*
 * CheckBox that takes its font from the CustTextView attribute set through FontManager when
 * inflated.
 */
package com.mibebex.fr.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class CustCheckBox extends CheckBox {

    public CustCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontManager.setFontFromAttributeSet(context, attrs, this);
    }

}
