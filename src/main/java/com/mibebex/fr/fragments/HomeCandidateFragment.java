/*
 * Shows the candidate's home screen: a Google map with the candidate's own position and numbered
 * pins for job announces found by a background search around that position. onActivityCreated runs
 * initHomeFragment, which adds the map child fragment, picks a search position, and starts
 * TaskSearchAnnouncesByProfile. The position comes from stored coordinates, a fresh location fix,
 * or a built-in fallback. The map and the search results can become ready in either order, and
 * both setUpMap and the search listener check the populate flag so markers are drawn once per
 * search. Each numbered marker carries its number as its snippet, and haspMap maps that number
 * back to the Job for the info window and the announce screen.
 */
package com.mibebex.fr.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mibebex.fr.R;
import com.mibebex.fr.activities.HomeActivity;
import com.mibebex.fr.fragments.candidat.profilentreprise.CandidatProfilEntrepriseAnnounceActivity;
import com.mibebex.fr.model.Job;
import com.mibebex.fr.model.JobIndex;
import com.mibebex.fr.tasks.TaskSearchAnnouncesByProfile;
import com.mibebex.fr.utils.DataUtils;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.GeoLocalisation;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.MyPreferences;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Page d'accueil du candidat
 * 
 */
public class HomeCandidateFragment extends HomeFragment implements GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {

	/**
	 * Tag under which the map child fragment is added, so initMapView can find and reuse it
	 * instead of adding a second one.
	 */
	private static final String MAP_FRAGMENT_TAG = "map";

	/**
	 * Static, so one reference is shared by every instance of this fragment; initMapView reassigns
	 * it each time.
	 */
	private static SupportMapFragment mMapFragment;
	/**
	 * Null until the map fragment can hand out its map, and set back to null in onDestroyView; the
	 * listener callbacks return early while it is null.
	 */
	private GoogleMap mMap;
	private View mMapView;
	
	/**
	 * Last results from the search listener, kept so setUpMap can draw them if they arrive before
	 * the map is ready.
	 */
	private ArrayList<Job> mResults;
	private LatLng mPos;
	
	private TaskSearchAnnouncesByProfile mTaskSearchAnnouncesByProfile;
	private ImageView img_can_bg;
	private ImageView imageTopOfMap;

	private LinearLayout tableLayoutUserNotLog;
	private LinearLayout tableLayoutUserLog;

	ImageButton btnTutorial;
	
	private HomeActivity mParentActivity;

	/**
	 * Stores num in the arguments bundle under "num"; arguments survive fragment recreation,
	 * unlike constructor parameters.
	 */
	public static HomeCandidateFragment newInstance(int num) {
		HomeCandidateFragment f = new HomeCandidateFragment();

		// Supply num input as an argument.
		Bundle args = new Bundle();
		args.putInt("num", num);
		f.setArguments(args);

		return f;
	}
	/**
	 * Returns true when any network reported as WIFI or MOBILE is connected; other network types
	 * are not counted, so a connection only through them reads as offline.
	 */
	private boolean haveNetworkConnection() {          
		ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo[] netInfo = cm.getAllNetworkInfo(); 
		boolean HaveConnectedWifi = false; 
		boolean HaveConnectedMobile = false;

		for (NetworkInfo ni : netInfo) { if (ni.getTypeName().equalsIgnoreCase("WIFI")) if (ni.isConnected()) HaveConnectedWifi = true; 
		if (ni.getTypeName().equalsIgnoreCase("MOBILE")) if (ni.isConnected()) HaveConnectedMobile = true; 
		} 
		return HaveConnectedWifi || HaveConnectedMobile; 
	}  
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (container == null) {
			// Currently in a layout without a container, so no reason to create our view.
			return null;
		}

		if(savedInstanceState != null)
			Log.w("Fragment_Status", "onCreateView HomeCandidateFragment");

		//Inflate le layout dans la view d'accueil
		View view = inflater.inflate(R.layout.fragment_home_can, container, false);
		//ImageBackround
		img_can_bg = (ImageView) view.findViewById(R.id.img_can_bg);
		imageTopOfMap = (ImageView) view.findViewById(R.id.imageTopOfMap);
		tableLayoutUserNotLog = (LinearLayout) view.findViewById(R.id.tableLayoutUserNotLog);
		tableLayoutUserLog = (LinearLayout) view.findViewById(R.id.tableLayoutUserLog);
		btnTutorial = (ImageButton) view.findViewById(R.id.btnTutorial);
		
		// Prepares the Maps factories (BitmapDescriptorFactory, CameraUpdateFactory) used later;
		// if Play services are missing the error is only printed and the view is still returned.
		try {
			MapsInitializer.initialize(getActivity().getApplicationContext());
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		}
		
		// Only warns; the view is still built and the search still starts later when offline.
		if(!haveNetworkConnection()){
			DialogUtil.alertDialog(getActivity(), R.string.internet_problem_title,R.string.internet_problem_message);
		}

		GoogleAnalyticsTracker.getInstance().trackPage("Ecran d'accueil candidat");
		return view;
	}

	public GoogleMap getmMap() {
		return mMap;
	}


	/**
	 * The flag is passed to the parent but not checked here: the logged-in layout is shown in
	 * every case.
	 */
	@Override
	public void initHomeFragment(boolean isUserLogged) {
		super.initHomeFragment(isUserLogged);
		// Runs first so that, when the map is already available, mMap is set before the search
		// task below receives it.
		initMapView();
		tableLayoutUserLog.setVisibility(View.VISIBLE);
		tableLayoutUserNotLog.setVisibility(View.GONE);
		// Returning true consumes every touch event, so the tutorial opens on finger-down and the
		// button's own click handling never runs.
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
		GeoLocalisation myLocation = new GeoLocalisation();
		// Callback for a fresh fix: saves the coordinates to preferences, so later launches take
		// the stored branch, and starts the search around them.
		GeoLocalisation.LocationResult locationResult = new GeoLocalisation.LocationResult(){
			@Override
			public void gotLocation(Location location){
				if(location != null) {
					try {
						position = new LatLng(location.getLatitude(), location.getLongitude());
						MyPreferences.getInstance(getActivity()).setLat((float) location.getLatitude());
						MyPreferences.getInstance(getActivity()).setLng((float) location.getLongitude());
						getAllAnnounces();
					} catch (Exception e) {
						Log.e("Exception", e.getMessage());
					}
				}
			}
		};
		// Stored coordinates count as present only if both are non-zero; a saved latitude or
		// longitude of exactly 0 falls through to asking for a new fix.
		if(MyPreferences.getInstance(getActivity()).getLat()!=0&&MyPreferences.getInstance(getActivity()).getLng()!=0){
			position = new LatLng(MyPreferences.getInstance(getActivity()).getLat(), MyPreferences.getInstance(getActivity()).getLng());
			Log.i("my Position", "MyPreferences Not null"+position.toString());
			getAllAnnounces();
		}else{
			// A false return means no fix will be delivered, so the search starts at once around
			// the default position; otherwise the search waits for gotLocation.
			if (!myLocation.getLocation(getActivity(), locationResult))
			{
				getAllAnnounces();
			}
		}

	}

	public void initMapView() {
		mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentByTag(MAP_FRAGMENT_TAG);
		// We only create a fragment if it doesn't already exist.
		if (mMapFragment == null) {
			// To programmatically add the map, we first create a SupportMapFragment.
			mMapFragment = SupportMapFragment.newInstance();

			// Then we add it using a FragmentTransaction.
			FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
			// Adds the map into the R.id.content container and records it on the back stack under
			// the same tag. Commits run asynchronously, so getMap in setUpMapIfNeeded may still
			// return null here; onResume retries.
			fragmentTransaction.add(R.id.content, mMapFragment, MAP_FRAGMENT_TAG);
			fragmentTransaction.addToBackStack(MAP_FRAGMENT_TAG);
			fragmentTransaction.commit();

		}
		setUpMapIfNeeded();

	}

	/**
	 * Does nothing once mMap is set, so it can be called from both initMapView and onResume. When
	 * the map first becomes available it hides imageTopOfMap and configures the map.
	 */
	private void setUpMapIfNeeded() {
		if (mMap == null) {
			if (mMapFragment != null) {
				mMap = mMapFragment.getMap();
				if (mMap != null) {
					if(imageTopOfMap!=null)
						imageTopOfMap.setVisibility(View.INVISIBLE);
					setUpMap();
				}
			}
		}
	}

	/**
	 * True once markers are drawn for the current search; reset by getAllAnnounces. Both the
	 * listener and setUpMap check it, so whichever of map and results arrives second draws the
	 * markers, and only once.
	 */
	private boolean populate = false;
	/**
	 * Receives the search task's outcome. Only the success with results draws markers; the other
	 * callbacks just record the position when the map exists.
	 */
	TaskSearchAnnouncesByProfile.OnSerachAnnouncesListener mOnSerachAnnouncesListener = new TaskSearchAnnouncesByProfile.OnSerachAnnouncesListener(){

		@Override
		public void onSerachAnnouncesSuccess(LatLng pos) {
			Log.e("ERREUREEEEEE","pos= "+pos);
			if(getActivity() == null || mMap == null || pos == null)
				return;

			mPos = pos;
		}

		@Override
		public void onSerachAnnouncesSuccess(ArrayList<Job> results, LatLng pos) {
			Log.e("ERREUREEEEEE","pos= "+pos +" Result "+results.size());
			// Results are kept even when the map is not ready yet, so setUpMap can draw them
			// later.
			mResults = results;
			mPos = pos;
			if(getActivity() == null || mMap == null || populate)
				return;
			populate = true;
			addMarkersToMap(mResults, mPos);

		}

		@Override
		public void onSerachAnnouncesError(String message, LatLng pos) {
			if(mMap == null || pos == null)
				return;
			mPos = pos;
		}

		@Override
		public void onSerachAnnouncesError(LatLng pos) {
			if(getActivity() == null || mMap == null || pos == null)
				return;
			mPos = pos;
		}
	};

	/**
	 * Resets the per-search state and cancels any search still running, so only one search task is
	 * kept at a time.
	 */
	private void getAllAnnounces() {
		populate = false;
		mPos = null;
		if(mResults != null)
			mResults.clear();

		if(mTaskSearchAnnouncesByProfile != null){
			mTaskSearchAnnouncesByProfile.cancel(true);
			mTaskSearchAnnouncesByProfile = null;
		}

		// Passes the current mMap, still null if the map is not ready, and the position field: the
		// stored coordinates, a fresh fix, or the fallback.
		mTaskSearchAnnouncesByProfile = new TaskSearchAnnouncesByProfile(getActivity(), mMap, position);
		mTaskSearchAnnouncesByProfile.setSearchListener(mOnSerachAnnouncesListener);
		mTaskSearchAnnouncesByProfile.execute();
	}

	/**
	 * Called once per map instance from setUpMapIfNeeded. Wires this fragment as marker and
	 * info-window listener, places the user's marker, then draws any results that arrived before
	 * the map.
	 */
	private void setUpMap() {
		mMap.getUiSettings().setZoomControlsEnabled(false);
		mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
		mMap.setOnMarkerClickListener(this);
		mMap.setOnInfoWindowClickListener(this);

		initMyPostion();

		if(mResults != null && !populate){
			populate = true;
			addMarkersToMap(mResults, mPos);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(savedInstanceState != null)
			Log.w("Fragment_Status", "onCreate HomeCandidateFragment");
	}

	@Override
	public void onResume() {
		// Retries the map setup here because the map child fragment added in initMapView may not
		// have had its map until now.
		setUpMapIfNeeded();
		super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if(savedInstanceState != null)
			Log.i("Fragment_Status", "onActivityCreated HomeCandidateFragment");

		mParentActivity = (HomeActivity) getActivity();

		initHomeFragment(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@SuppressLint("UseSparseArrays")
	HashMap<Integer, JobIndex> haspMap = new HashMap<Integer ,JobIndex>();
	/**
	 * Clears the number-to-job index, then adds the user marker and the job markers.
	 */
	private synchronized void addMarkersToMap(ArrayList<Job> list, LatLng mPos) {
		haspMap.clear();
		setPositionWithJobs(list);
	}

	private void initMyPostion() {
		haspMap.clear();
		setPosition();
	}

	class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

		/**
		 * Both views are inflated once and reused for every marker; render overwrites their
		 * contents each time.
		 */
		private final View mWindow = getActivity().getLayoutInflater().inflate(R.layout.custom_info_window, null);

		private final View mContents = getActivity().getLayoutInflater().inflate(R.layout.custom_info_contents, null);

		/**
		 * Returning a non-null view makes the map use this full custom window, so getInfoContents
		 * is not consulted.
		 */
		@Override
		public View getInfoWindow(Marker marker) {
			render(marker, mWindow);
			return mWindow;
		}

		@Override
		public View getInfoContents(Marker marker) {
			render(marker, mContents);
			return mContents;
		}

		private void render(Marker marker, View view) {
			// Resource id 0 clears the badge image.
			int badge = 0;
			((ImageView) view.findViewById(R.id.badge)).setImageResource(badge);

			String title = null;
			String snippet = null;
			if(haspMap!= null && haspMap.size()>0){
				// The marker's snippet holds its number; e.g. snippet "2" gives haspMap.get(2),
				// the second job of the list, whose title and company fill the window.
				JobIndex jobIndex = haspMap.get(Integer.parseInt(marker.getSnippet()));
				if(jobIndex!=null){
					title = jobIndex.job.getTitre();
					snippet = jobIndex.job.getEntreprise();
				}
			}
			// With no matching job both lines are set blank, so the reused view never keeps text
			// from a previous marker.
			TextView titleUi = ((TextView) view.findViewById(R.id.title));
			if (title != null) {
				titleUi.setText(title);
			} else {
				titleUi.setText("");
			}

			TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
			if (snippet != null) {
				snippetUi.setText(snippet);
			} else {
				snippetUi.setText("");
			}
		}
	}
	/**
	 * The user's own position marker, replaced each time setPosition or setPositionWithJobs adds
	 * one.
	 */
	private Marker myMarker;
	@Override
	public void onInfoWindowClick(Marker marker) {
		if(haspMap!= null && haspMap.size()>0){
			JobIndex jobIndex = haspMap.get(Integer.parseInt(marker.getSnippet()));
			if(jobIndex!=null){
				marker.hideInfoWindow();
				Intent i = new Intent(mParentActivity, CandidatProfilEntrepriseAnnounceActivity.class);
				i.putExtra("announceId", jobIndex.job.getId());
				startActivity(i);
				mParentActivity.overridePendingTransition(0, 0);
			}
		}

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// The user's own position marker consumes the click, job markers show their info window
		return marker.equals(myMarker);
	}

	@Override
	public void onDestroyView() {
		// Cancels the search and drops the map reference, so callbacks arriving after the view is
		// gone return early and the next view sets up its map again.
		if (mTaskSearchAnnouncesByProfile != null){
			mTaskSearchAnnouncesByProfile.cancel(true);
			mTaskSearchAnnouncesByProfile = null;
		}
		mMap = null;
		super.onDestroyView();
	}

	/**
	 * Shared with initaftergeolocation; bounds gathers the user position and every job position to
	 * frame the camera.
	 */
	LatLngBounds bd = null;
	LatLngBounds.Builder bounds = new LatLngBounds.Builder();
	/**
	 * Fallback search and marker position, used until stored coordinates or a location fix replace
	 * it.
	 */
	LatLng position = new LatLng(48.864828, 2.334323);
	/**
	 * Places the user's marker. With stored coordinates it centres at zoom 14 directly. Otherwise
	 * it asks for a fix, and when one comes it stores it, adds the marker, and moves the camera to
	 * the bounds of that single point, then to zoom 14 on it once that animation finishes.
	 */
	public void setPosition(){
		if(MyPreferences.getInstance(getActivity()).getLat()!=0&&MyPreferences.getInstance(getActivity()).getLng()!=0)
		{

			LatLngBounds.Builder mbounds = new LatLngBounds.Builder();  
			LatLng  mposition = new LatLng(MyPreferences.getInstance(getActivity()).getLat(), MyPreferences.getInstance(getActivity()).getLng());
			myMarker = mMap.addMarker(new MarkerOptions().position(mposition).icon(BitmapDescriptorFactory.fromResource(R.drawable.puce_map)));
			mbounds.include(mposition);
			mbounds.build();
			mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mposition, 14.0f)); 

		}
		else{
			GeoLocalisation myLoaction = new GeoLocalisation();
			GeoLocalisation.LocationResult locationResult = new GeoLocalisation.LocationResult(){

				// These fields shadow the fragment's bd, bounds and position, so a fix found here
				// does not change the position used by the search.
				LatLngBounds bd = null;
				LatLngBounds.Builder bounds = new LatLngBounds.Builder();  
				LatLng  position = new LatLng(48.864828, 2.334323);
				@Override
				public void gotLocation(Location location){
					if(location != null) {
						Log.e("tages bi","GPS! got the location "+location.getLongitude()+"::"+location.getLatitude());
						try {
							position = new LatLng(location.getLatitude(), location.getLongitude());
							MyPreferences.getInstance(getActivity()).setLat((float) location.getLatitude());
							MyPreferences.getInstance(getActivity()).setLng((float) location.getLongitude());
							myMarker = mMap.addMarker(new MarkerOptions().position(position).icon(BitmapDescriptorFactory.fromResource(R.drawable.puce_map)));
							bounds.include(position);
							bd = bounds.build();
							if (bd != null ) {
								mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bd,10),10, new GoogleMap.CancelableCallback() {
									@Override
									public void onFinish() {
										mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 14.0f)); 
									}
									@Override
									public void onCancel() {

									}
								});
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			};
			myLoaction.getLocation(getActivity(), locationResult);  
		}

	}


	/**
	 * Adds the user's marker at the current search position, includes it in the shared bounds,
	 * then adds the job markers.
	 */
	public void setPositionWithJobs(ArrayList<Job> liste ){
		GeoLocalisation myLoaction = new GeoLocalisation();
		final ArrayList<Job> list = liste;
		myMarker = mMap.addMarker(new MarkerOptions().position(position).icon(BitmapDescriptorFactory.fromResource(R.drawable.puce_map)));
		bounds.include(position);
		initaftergeolocation(list);
	}
	public void initaftergeolocation(ArrayList<Job> list){

		// Each job becomes a pin drawn with its 1-based number; e.g. the third job gets label "3",
		// snippet "3" and key 3 in haspMap. A job that throws is logged and skipped, so numbers
		// keep following list positions even with gaps.
		for(int i = 0; i<list.size(); i++){
			try {
				MarkerOptions markerOptions = new MarkerOptions()
				.position(new LatLng(list.get(i).getLat(), list.get(i).getLng()))
				.icon(BitmapDescriptorFactory.fromBitmap(
						DataUtils.writeOnDrawable(R.drawable.pin_map, String.valueOf(i+1), getResources()))).snippet(String.valueOf(i+1));
				bounds.include(new LatLng(list.get(i).getLat(), list.get(i).getLng()));
				mMap.addMarker(markerOptions);

				haspMap.put(i+1, new JobIndex(i+1, list.get(i)));

			} catch (Exception e) {
				Log.e("Exception", e.getMessage());
			}
		}

		// bounds already holds the user position added by setPositionWithJobs, so it is not empty
		// when built even for an empty job list.
		bd = bounds.build(); 
		if (bd != null && getActivity() != null ) {
			// Posts the camera move to the main thread's queue, where map calls must run.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() { 
				@Override
				public void run() {
					// Fits all points with 10 pixels of padding over 10 ms, then zooms out one
					// level when that animation ends.
					mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bd,10),10, new GoogleMap.CancelableCallback() {

						@Override
						public void onFinish() {

							mMap.animateCamera(CameraUpdateFactory.zoomOut()); 

						}
						@Override
						public void onCancel() {

						}
					});
				}
			});
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
