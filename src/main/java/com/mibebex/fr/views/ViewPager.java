/*
 * Adds no behavior to the support library ViewPager; it only gives layouts a class in this package
 * to name.
 */
package com.mibebex.fr.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The photo pager; a support ViewPager, so page indicators can follow it.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
