/*
 * Tracks whether the fragment is between onResume and onPause. isActivityRunning combines that
 * with the host activity not finishing, so subclasses can check it before touching the UI.
 */
package com.mibebex.fr.fragments;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    
    private boolean isInFront;
    
    
    public boolean isActivityRunning() {
        return isInFront && (!getActivity().isFinishing());
    }
    
    public void myOnKeyDown(){
        
    }

    @Override
    public void onResume() {
        isInFront = true;
        super.onResume();
    }
    
    @Override
    public void onPause() {
        isInFront = false;
        super.onPause();
    }

}
