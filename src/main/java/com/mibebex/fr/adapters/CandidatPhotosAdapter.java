/*
 * A pager adapter that creates one CandidatPhotosFragment per photo URL, giving each fragment the
 * whole list and its own position. Page titles are the position numbers.
 */
package com.mibebex.fr.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.mibebex.fr.fragments.CandidatPhotosFragment;
import com.mibebex.fr.views.FragmentPagerAdapter;

import java.util.ArrayList;

public class CandidatPhotosAdapter extends FragmentPagerAdapter {

    private ArrayList<String> photosList;
    private int mCount;

    public CandidatPhotosAdapter(FragmentManager fm, ArrayList<String> photosList) {
        super(fm);
        this.photosList = photosList;
        // The page count is fixed here, so later changes to the list do not change the number of
        // pages.
        mCount = photosList.size();
    }

    @Override
    public Fragment getItem(int position) {

        CandidatPhotosFragment f = new CandidatPhotosFragment();
        f.setPhotosList(photosList);
        f.setPosition(position);
        return f;
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return String.valueOf(position);
    }


}
