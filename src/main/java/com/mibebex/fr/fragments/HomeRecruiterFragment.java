/*
 * Shows the recruiter's home screen, without a map: logged-in recruiters get the logged-in panel
 * and a tutorial button, others are sent to the connection screen. When the activity is ready the
 * fragment asks HomeActivity.initHome to set up the home screen. On its first resume it notifies
 * the inherited listener once and then disables it.
 */
package com.mibebex.fr.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.HomeActivity;
import com.mibebex.fr.activities.recruteur.ConnexionActivity;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;

/**
 * Page d'accueil du recruteur
 * 
 */
public class HomeRecruiterFragment extends HomeFragment {

	ImageButton btnTutorial;

	private ImageView img_rec_bg;
	
	private LinearLayout tableLayoutUserNotLog;
	private LinearLayout tableLayoutUserLog;
	
	private HomeActivity mParentActivity;
	
	/**
	 * Stores num in the arguments bundle under "num", which survives fragment recreation.
	 */
	public static HomeRecruiterFragment newInstance(int num) {
		HomeRecruiterFragment f = new HomeRecruiterFragment();

		// Supply num input as an argument.
		Bundle args = new Bundle();
		args.putInt("num", num);
		f.setArguments(args);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (container == null) {
			// Currently in a layout without a container, so no reason to create our view.
			return null;
		}

		//Inflate le layout dans la view d'accueil
		View view = inflater.inflate(R.layout.fragment_home_rec, container, false);
		
		//ImageBackround
		img_rec_bg = (ImageView) view.findViewById(R.id.img_rec_bg);
		tableLayoutUserLog = (LinearLayout) view.findViewById(R.id.tableLayoutUserLog);
		btnTutorial = (ImageButton) view.findViewById(R.id.btnTutorial);

		GoogleAnalyticsTracker.getInstance().trackPage("Ecran d'accueil recruteur");
		return view;
	}

	/**
	 * When not logged in, starts ConnexionActivity with FLAG_ACTIVITY_CLEAR_TOP, which removes
	 * activities above an existing instance of it from the task; the parent's init runs afterwards
	 * in both cases.
	 */
	@Override
	public void initHomeFragment(boolean isUserLogged) {
		
		if(isUserLogged){
			tableLayoutUserLog.setVisibility(View.VISIBLE);
			// Returning true consumes all touches, so the tutorial opens on finger-down and normal
			// click handling does not run.
			btnTutorial.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					Log.e("ACTION_DOWN", ""+event.toString());
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						Log.e("ACTION_DOWN", "ACTION_DOWN");
						mParentActivity.onTutorialClick(btnTutorial);
					}
					return true;
				}
			});
		} else {
			Intent connection = new Intent(getActivity(), ConnexionActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			getActivity().startActivity(connection);
			getActivity().overridePendingTransition(0, 0);
		}
		super.initHomeFragment(isUserLogged);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		// One-shot notification: the listener is told the fragment exists, then disabled so later
		// resumes do not repeat it.
		if(mListener != null){
			mListener.onFragmentCreated();
			disableListener();
		}
		super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Stored before initHome so the tutorial touch handler has the activity to call.
		mParentActivity = (HomeActivity) getActivity();
		
		mParentActivity.initHome();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
