/*
 * A TextView whose constructor passes its XML attributes to FontManager.setFontFromAttributeSet,
 * so the typeface is picked once, when the view is inflated.
 */
package com.mibebex.fr.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that uses the font picked by the XML font attribute.
 */
public class CustTextView extends TextView {

    public CustTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontManager.setFontFromAttributeSet(context, attrs, this);
    }

}
