/*
 * Adds nothing to Button. The selected state that FixedTabsView toggles is what state-list
 * backgrounds or text colors can react to.
 */
package com.mibebex.fr.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * One tab of a FixedTabsView; the tab shown is marked with setSelected.
 */
public class ViewPagerTabButton extends Button {

    public ViewPagerTabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
