/*
 * Home fragments share a one-shot notification: setOnFragmentCreated stores a listener, and
 * onResume calls it and then clears it through disableListener. It therefore fires at most once
 * for each listener set, and a new setOnFragmentCreated arms it again.
 */
package com.mibebex.fr.fragments;

/**
 * Base of the candidate and recruiter home pages. The host's OnFragmentCreated is told once, when
 * the home is first resumed, so the host can close its menu.
 */
public class HomeFragment extends BaseFragment {

	public interface OnFragmentCreated {
		void onFragmentCreated();
	}

	protected OnFragmentCreated mListener;

	public void setOnFragmentCreated(OnFragmentCreated listener) {
		mListener = listener;
	}

	protected void disableListener() {
		mListener = null;
	}

	/**
	 * Shows the page for a logged-in user or not; subclasses fill it and call super.
	 */
	public void initHomeFragment(boolean isUserLogged) {
	}

	@Override
	public void onResume() {
		// A subclass that already told the listener has disabled it first.
		if (mListener != null) {
			// Runs before super.onResume, so the host reacts first.
			mListener.onFragmentCreated();
			disableListener();
		}
		super.onResume();
	}
}
