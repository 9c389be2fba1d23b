/*
 * Bare support-library Fragment whose only member is an empty public no-argument constructor.
 */
package com.mibebex.fr.fragments;

import android.support.v4.app.Fragment;

public class TutoFragment extends Fragment {
	
	
	public TutoFragment() {
	        
	}

}
