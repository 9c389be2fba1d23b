/*
 * Passes the FragmentManager to the support library FragmentPagerAdapter and adds nothing else.
 * Subclasses still supply getItem and getCount.
 */
package com.mibebex.fr.views;

import android.support.v4.app.FragmentManager;

/**
 * Pager adapter keeping one fragment per page, for views.ViewPager.
 */
public abstract class FragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    public FragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

}
