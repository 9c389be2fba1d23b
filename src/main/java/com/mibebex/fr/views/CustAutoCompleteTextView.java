/*
 * AutoCompleteTextView that applies the font chosen in its XML attributes, then fixes the text
 * size at 14sp, overriding any size set in XML.
 */
package com.mibebex.fr.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.AutoCompleteTextView;

public class CustAutoCompleteTextView extends AutoCompleteTextView {

    public CustAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontManager.setFontFromAttributeSet(context, attrs, this);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        
    }

}
