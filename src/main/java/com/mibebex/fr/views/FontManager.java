/*
 * Loads typefaces from app assets by a small integer index and caches them. Views call
 * setFontFromAttributeSet from their constructors. It reads the index from their CustTextView
 * styleable attributes and, when one is set, setFont maps it to a Font asset path. setFont loads
 * each font once with Typeface.createFromAsset and reuses the cached Typeface for later views.
 */
package com.mibebex.fr.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mibebex.fr.R;

import java.util.HashMap;

public class FontManager {

    public enum Font {

    	/**
    	 * Paths are relative to the assets folder; indices map to these through getFontFromId's
    	 * switch, not through enum order.
    	 */
    	verdana("fonts/verdana.ttf"),
    	verdanab("fonts/verdanab.ttf"),
    	verdanai("fonts/verdanai.ttf"),
    	KraashBlack("fonts/Kraash Black.ttf"),
    	NinaScript("fonts/Nina script.ttf")
    	;

        public final String fileName;

        Font(String fName) {

            fileName = fName;

        }

    }

    /**
     * Cache keyed by font index, shared by all views in the process and never cleared, so each
     * font file is read at most once.
     */
    public static final HashMap<Integer, Typeface> consts = new HashMap<Integer, Typeface>();

    /**
     * An index outside 0 to 4 makes getFontFromId return null, and font.fileName then throws
     * NullPointerException.
     */
    public static void setFont(TextView tv, int index) {
        Font font = getFontFromId(index);
        Typeface tf = consts.get(index);
        if (tf == null) {
            tf = Typeface.createFromAsset(tv.getContext().getAssets(), font.fileName);
            consts.put(index, tf);
            
        }
        tv.setTypeface(tf);
    }

    

    public static Font getFontFromId(int index) {
        Font font = null;
        switch(index) {
        case 0 :
        	font = Font.verdana;
        	break;
        case 1 :
        	font = Font.verdanab;
        	break;
        case 2 :
        	font = Font.verdanai;
        	break;
        case 3 :
        	font = Font.KraashBlack;
        	break;
        case 4 :
        	font = Font.NinaScript;
        	break;
        }

        return font;
    }

    public static void setFontFromAttributeSet(Context context, AttributeSet attrs, TextView tv) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CustTextView);
        if (arr.length() > 0) {
            int index = -1;
            for (int i = 0; i < arr.length(); i++) {
                int attr = arr.getIndex(i);
                switch (attr) {
                    // Index 0 is the first attribute of the CustTextView styleable; its value is
                    // read as the font index, and -1 means unset.
                    case 0:
                        index = arr.getInt(attr, -1);
                        break;
                }
            }
            // Without the attribute the view keeps its default typeface.
            if (index != -1) {
                FontManager.setFont(tv, index);
            }
        }
    }

}
