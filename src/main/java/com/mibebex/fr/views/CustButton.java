/*
 * Button that applies the font index from its XML attributes through FontManager when inflated.
 */
package com.mibebex.fr.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class CustButton extends Button {

    public CustButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontManager.setFontFromAttributeSet(context, attrs, this);
    }

}
