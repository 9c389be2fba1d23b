/*
 * Shows job search results as numbered pins on a Google MapView, with a sliding drawer that
 * presents one job's details. The parent JobSearchResultsActivity supplies the job list and the
 * current address. initMap sets the map up once after the activity is created, and onResetMap
 * (reached through UpdateView, the data-changed listener or a later onResume) clears the map and
 * redraws it. Each marker carries its 1-based index as its snippet, and haspMap maps that index
 * back to the job so onMarkerClick can fill the drawer. The camera is framed to the bounds of all
 * pins plus the address; on the first draw it waits for the view's first layout.
 */
package com.mibebex.fr.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mibebex.fr.R;
import com.mibebex.fr.activities.JobSearchResultsActivity;
import com.mibebex.fr.fragments.candidat.profilentreprise.CandidatProfilEntrepriseAnnounceActivity;
import com.mibebex.fr.model.Job;
import com.mibebex.fr.model.JobIndex;
import com.mibebex.fr.utils.DataUtils;
import com.mibebex.fr.utils.ImageLoader;
import com.mibebex.fr.utils.mapsapi.GoogleMapsAPI;
import com.mibebex.fr.views.WrappingSlidingDrawer;
import com.mibebex.fr.webservices.JapWsResult;

import java.util.ArrayList;
import java.util.HashMap;

public class JobSearchMapFragment extends BaseFragment implements
		GoogleMap.OnMarkerClickListener {

	private static final String EMPTY_VALUE = "-";
	private static final String EMPTY = "";
	private WrappingSlidingDrawer slidingDrawer;
	private Button mBtnAnnounceSlider;
	private GoogleMap googleMap;
	private MapView mMapView;
	private JobSearchResultsActivity mParentActivity;

	private ImageView mImgJobPin;

	private Bundle instance;

	// les éléments du slidingDrawer
	private View announceView;
	private ImageView imgAnnounce;
	private TextView txtJobOfferTitle;
	private TextView txtJobName;
	private TextView txtCompanyName;
	private TextView txtJobExperience;
	private TextView txtCandidateAddress;
	private TextView txtCandidateDistance;

	private InitialiseJobDetailsTask mInitialiseJobDetailsTask;

	private TextView txt_transport_bus;

	private TextView txt_transport_car;

	private ImageLoader imageLoader;

	/**
	 * Keys are the 1-based marker indexes, matching the snippet text of each job marker; a redraw
	 * that reuses an index replaces that entry.
	 */
	private HashMap<Integer, JobIndex> haspMap = new HashMap<Integer, JobIndex>();
	
	/**
	 * Recreated at the start of every initmap so points from an earlier draw do not widen the next
	 * camera frame.
	 */
	LatLngBounds.Builder bounds = new LatLngBounds.Builder();
	
	/***
	 * les variables d'objet
	 */
	private ArrayList<Job> list;
	/**
	 * Refreshed from the parent activity on every addMarkersToMap; null means no address pin is
	 * drawn and the frame covers only jobs.
	 */
	LatLng addressPos;
	/**
	 * Chooses the centering path: true waits for layout (centerPoiFromFristInstall), false
	 * animates right away (centerPoi).
	 */
	boolean isFirst;

	/**
	 * Built-in listener that redraws the map; it is installed only by the no-argument
	 * setOnNotifyDataChanged and exposed through getListener.
	 */
	JobSearchResultsActivity.OnNotifyDataChanged  onNotifyDataChanged = new JobSearchResultsActivity.OnNotifyDataChanged() {
		public void onNotifyDataChanged() {
			UpdateView();
		}
	};

	JobSearchResultsActivity.OnNotifyDataChanged  mListener;

	public static JobSearchMapFragment newInstance() {

		JobSearchMapFragment f = new JobSearchMapFragment();
		Bundle args = new Bundle();
		f.setArguments(args);
		return f;
	}

	public void setOnNotifyDataChanged(
			JobSearchResultsActivity.OnNotifyDataChanged listener) {
		mListener = listener;
	}

	public void setOnNotifyDataChanged() {
		mListener = onNotifyDataChanged;
	}

	public JobSearchResultsActivity.OnNotifyDataChanged getListener() {
		return mListener;
	}

	public void UpdateView() {
		onResetMap();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_job_map, container, false);
		// Kept so initMap, which runs later from a posted Runnable, can hand the saved state to
		// MapView.onCreate.
		instance = savedInstanceState;
		initViews(v);
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast requires the host to be JobSearchResultsActivity; any other host throws
		// ClassCastException here.
		mParentActivity = (JobSearchResultsActivity) getActivity();
		imageLoader = new ImageLoader(mParentActivity, R.drawable.photo_defaut);
		// Set so the onResume that follows creation skips its reset, because initMap draws the
		// markers itself; onPause clears it so later resumes redraw.
		isFirstInstall = true;

		// Runs initMap on a later turn of the main thread's message loop instead of inside
		// onActivityCreated; the map view stays hidden until that setup is done.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				initMap();

				mMapView.setVisibility(View.VISIBLE);
			}
		}, 1);
	}

	public void initViews(View mainView) {
		mMapView = (MapView) mainView.findViewById(R.id.mapView);
		announceView = mainView.findViewById(R.id.job_map_item_layout);
		imgAnnounce = (ImageView) announceView.findViewById(R.id.img_announce);
		txtJobOfferTitle = (TextView) announceView
				.findViewById(R.id.txt_job_offer_title);
		txtJobName = (TextView) announceView.findViewById(R.id.txt_job_name);
		txtCompanyName = (TextView) announceView
				.findViewById(R.id.txt_company_name);
		txtJobExperience = (TextView) announceView
				.findViewById(R.id.txt_contract_infos);
		mImgJobPin = (ImageView) announceView.findViewById(R.id.img_job_pin);
		txtCandidateAddress = (TextView) announceView
				.findViewById(R.id.txt_candidate_address);
		txtCandidateDistance = (TextView) announceView
				.findViewById(R.id.txt_candidate_distance);

		mBtnAnnounceSlider = (Button) mainView
				.findViewById(R.id.btn_announce_slider);
		slidingDrawer = (WrappingSlidingDrawer) mainView
				.findViewById(R.id.slidingDrawer);
		slidingDrawer.disableTouchEvent(false);
		// The two drawer listeners swap the toggle button's background so it reflects whether the
		// drawer is open or closed.
		slidingDrawer
				.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

					public void onDrawerOpened() {
						mBtnAnnounceSlider
								.setBackgroundResource(R.drawable.btn_ver_b);
					}
				});
		slidingDrawer
				.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

					public void onDrawerClosed() {
						mBtnAnnounceSlider
								.setBackgroundResource(R.drawable.btn_ver_h);
					}
				});

		mBtnAnnounceSlider.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (slidingDrawer.isOpened())
					closeSlider();
				else
					openSlider();
			}
		});

	}

	/**
	 * Fills the drawer from one job: null text fields show as an empty string, and index is the
	 * label drawn on the drawer's pin so it matches the map marker. Tapping the drawer opens the
	 * announce screen with the job id as "announceId".
	 */
	public void initAnnouceView(final Job job, String index) {
		if (job.getTitre() != null)
			txtJobOfferTitle.setText(job.getTitre());
		else
			txtJobOfferTitle.setText(EMPTY);

		if (job.getPoste() != null)
			txtJobName.setText(job.getPoste());
		else
			txtJobName.setText(EMPTY);

		if (job.getEntreprise() != null)
			txtCompanyName.setText(job.getEntreprise());
		else
			txtCompanyName.setText(EMPTY);

		if (job.getContractInfos() != null)
			txtJobExperience.setText(job.getContractInfos());
		else
			txtJobExperience.setText(EMPTY);

		if (job.getAdresse() != null)
			txtCandidateAddress.setText(job.getAdresse());
		else
			txtCandidateAddress.setText(EMPTY);

		// A distance of -1 means unknown and leaves the field blank.
		if (job.getCurrentDistance() != -1)
			txtCandidateDistance.setText(DataUtils.getDistance(
					job.getCurrentDistance(null), getActivity()));
		else
			txtCandidateDistance.setText(EMPTY);

		// The tag holds the photo URL while a download is requested, and is reset to null when the
		// default photo is shown.
		if (job.getPhotoUrl() != null) {
			imgAnnounce.setTag(job.getPhotoUrl());
			imageLoader.download(job.getPhotoUrl(), imgAnnounce);
		} else {
			imgAnnounce.setTag(null);
			imgAnnounce.setImageResource(R.drawable.photo_defaut);
		}

		mImgJobPin.setImageBitmap(DataUtils.writeOnDrawable(R.drawable.pin_map,
				index, getResources()));

		announceView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (job != null) {
					Intent i = new Intent(mParentActivity,
							CandidatProfilEntrepriseAnnounceActivity.class);
					i.putExtra("announceId", job.getId());
					startActivity(i);
					mParentActivity.overridePendingTransition(
							R.anim.in_activity_animation,
							R.anim.out_activity_animation);
				}

			}
		});
	}

	/**
	 * Forwards MapView lifecycle calls by hand (onCreate with the saved state, then onResume)
	 * before reading the map. If Play Services are unavailable, the exception is only printed. If
	 * getMap returns null, no settings or markers are applied, and later redraws stop at
	 * checkReady with a "Map not ready" toast.
	 */
	public void initMap() {
		// Gets to GoogleMap from the MapView and does initialization stuff
		mMapView.onCreate(instance);
		mMapView.onResume();
		try {
			MapsInitializer.initialize(getActivity());
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		}
		googleMap = mMapView.getMap();
		if (googleMap != null) {
			UiSettings settings = googleMap.getUiSettings();
			settings.setAllGesturesEnabled(true);
			settings.setMyLocationButtonEnabled(false);
			googleMap.setOnMarkerClickListener(this);
			googleMap.getUiSettings().setZoomControlsEnabled(false);
			// First draw, so centering waits for the map's layout.
			addMarkersToMap(true);

		}
	}

	private boolean checkReady() {
		if (googleMap == null) {
			Toast.makeText(getActivity(), "Map not ready", Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		return true;
	}

	/**
	 * Clears all markers from the map.
	 */
	public void onClearMap() {
		if (!checkReady()) {
			return;
		}
		googleMap.clear();
	}

	/**
	 * Resets the map to its initial state.
	 */
	public void onResetMap() {
		if (!checkReady()) {
			return;
		}
		// Clearing first keeps a redraw from stacking duplicate pins on top of the old ones.
		googleMap.clear();

		addMarkersToMap(false);

	}

	/**
	 * Adds the job markers and the current address, then centers the map on
	 * all of them.
	 */
	private void addMarkersToMap(boolean isFirs) {
		isFirst = isFirs;

		addressPos = mParentActivity.getmCurrentAddressPos();
		Log.e("addressPos", String.valueOf(addressPos));

		initmap(isFirst);
	}

	/**
	 * The filtered list wins whenever it is non-null, even if empty; in that case no job pins are
	 * drawn. Example: three jobs give markers labelled "1", "2", "3", haspMap keys 1 to 3, and the
	 * drawer initially showing job 1.
	 */
	public void initmap(boolean isFirst) {
		bounds = new LatLngBounds.Builder();

		if (mParentActivity.getJobFiltredList() != null)
			list = mParentActivity.getJobFiltredList();
		else
			list = mParentActivity.getJobList();

		if (list != null && list.size() > 0) {

			// init marker
			Job job = list.get(0);
			initAnnouceView(job, "1");// 1 since it's the first announce

			for (int i = 0; i < list.size(); i++) {

				int index = i + 1;
				// A job whose marker cannot be built or added is skipped silently; its index is
				// still consumed, so labels stay aligned with list positions.
				try {
					MarkerOptions markerOptions = new MarkerOptions()
							.position(
									new LatLng(list.get(i).getLat(), list
											.get(i).getLng()))
							.icon(BitmapDescriptorFactory
									.fromBitmap(DataUtils.writeOnDrawable(
											R.drawable.pin_map,
											String.valueOf(index),
											getResources())))
							.snippet(String.valueOf(index));

					bounds.include(new LatLng(list.get(i).getLat(), list.get(i)
							.getLng()));

					googleMap.addMarker(markerOptions);

					haspMap.put(index, new JobIndex(index, list.get(i)));
				} catch (Exception e) {
				}
			}
		}

		// The address pin has its own icon and no snippet, so it never maps to a job on click.
		if (addressPos != null) {
			googleMap
					.addMarker(new MarkerOptions().position(addressPos).icon(
							BitmapDescriptorFactory
									.fromResource(R.drawable.puce_map)));
			bounds.include(addressPos);
		}

		// LatLngBounds.Builder.build() needs at least one included point, hence this guard.
		if ((list != null && list.size() > 0) || addressPos != null) {

			LatLngBounds bd = bounds.build();
			if (isFirst)
				centerPoiFromFristInstall(bd);
			else
				centerPoi(bd);

		}

	}

	/**
	 * newLatLngBounds with padding needs the map view to have a size, so the animation waits for
	 * the next global layout. The listener removes itself so it fires once, then animates to the
	 * bounds with 10 px padding over 100 ms.
	 */
	public void centerPoiFromFristInstall(final LatLngBounds bd) {
		if (mMapView.getViewTreeObserver().isAlive()) {
			mMapView.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {

						@SuppressLint("NewApi")
						@Override
						public void onGlobalLayout() {
							// removeOnGlobalLayoutListener() exists since
							// Jelly Bean; older versions use the deprecated
							// removeGlobalOnLayoutListener().
							if (Build.VERSION.SDK_INT < 16) {

								mMapView.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);

							} else {
								mMapView.getViewTreeObserver()
										.removeOnGlobalLayoutListener(this);
							}

							Handler h = new Handler();
							h.postDelayed(new Runnable() {
								public void run() {
									if (bd != null)
										googleMap.animateCamera(CameraUpdateFactory
												.newLatLngBounds(bd, 10), 100,
												new GoogleMap.CancelableCallback() {

													@Override
													public void onFinish() {
													}

													@Override
													public void onCancel() {
													}
												});
								}
							}, 1);
						}
					});
		}
	}

	/**
	 * Used for redraws, when the view is already laid out; only posts the animation.
	 */
	public void centerPoi(final LatLngBounds bd) {
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			public void run() {
				if (bd != null) {

					googleMap.animateCamera(CameraUpdateFactory
							.newLatLngBounds(bd, 10), 100,
							new GoogleMap.CancelableCallback() {

								@Override
								public void onFinish() {
								}

								@Override
								public void onCancel() {
								}
							});

				}
			}
		}, 1);
	}

	boolean isFirstInstall = false;

	@Override
	public void onResume() {
		super.onResume();

		// Skipped right after creation (see isFirstInstall); on later resumes the map view is
		// resumed and the pins are redrawn so list changes show up.
		if (!isFirstInstall) {
			if (mMapView != null)
				mMapView.onResume();
			onResetMap();
		}

	}

	@Override
	public void onPause() {
		// Cleared before pausing the map view so the next onResume redraws.
		isFirstInstall = false;
		if (mMapView != null)
			mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels a pending duration lookup so it does not update views after the fragment is
		// destroyed.
		if (mInitialiseJobDetailsTask != null) {
			mInitialiseJobDetailsTask.cancel(true);
			mInitialiseJobDetailsTask = null;
		}

		// Hidden before onDestroy so the dying map is not drawn during teardown.
		if (mMapView != null) {
			mMapView.setVisibility(View.GONE);
			mMapView.onDestroy();
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mMapView.onLowMemory();
	}

	@Override
	public void onDetach() {
		super.onDetach();

	}

	/**
	 * Returning false keeps the Maps default click behaviour (moving the camera to the marker and
	 * showing its info window) in addition to opening the drawer.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {

		if (haspMap != null && haspMap.size() > 0) {
			try {
				// The address marker's null snippet makes parseInt throw; the empty catch below
				// turns that into a no-op.
				JobIndex jobIndex = haspMap.get(Integer.parseInt(marker
						.getSnippet()));
				if (jobIndex != null) {
					initAnnouceView(jobIndex.job,
							String.valueOf(jobIndex.index));
					openSlider();
				}
			} catch (Exception e) {

			}
		}
		return false;
	}

	public void openSlider() {
		// The state checks avoid restarting an animation toward a state the drawer is already in.
		if (slidingDrawer != null && !slidingDrawer.isOpened()) {
			slidingDrawer.animateOpen();
		}
	}

	public void closeSlider() {
		if (slidingDrawer != null && slidingDrawer.isOpened()) {
			slidingDrawer.animateClose();
		}
	}

	/**
	 * Looks up driving and transit travel times between two addresses off the main thread. It
	 * shortens their units with formatDuration and writes them into the transport text views, or
	 * "-" when a value is missing or the task is cancelled.
	 */
	public class InitialiseJobDetailsTask extends AsyncTask<Void, Integer, Boolean> {

		String originAddress;
		String destinationAddress;

		public String durationWalking;
		public String durationTransit;
		public String durationDriving;

		JapWsResult wsResult;

		Dialog progressDialog;

		public InitialiseJobDetailsTask(String originAddress,
				String destinationAddress) {
			super();
			this.originAddress = originAddress;
			this.destinationAddress = destinationAddress;

			init();
		}

		public void init() {
			durationDriving = null;
			durationWalking = null;
			durationTransit = null;
		}

		@Override
		protected Boolean doInBackground(Void... args) {
			durationDriving = GoogleMapsAPI.getTravelDuration(
					"driving", originAddress,
					destinationAddress);
			durationDriving = formatDuration(durationDriving);

			durationTransit = GoogleMapsAPI.getTravelDuration(
					"transit", originAddress,
					destinationAddress);
			durationTransit = formatDuration(durationTransit);

			// Cancellation is checked only after both network calls have returned.
			if (isCancelled())
				return false;

			return true;
		}

		@Override
		protected void onCancelled() {
			if (txt_transport_bus != null)
				txt_transport_bus.setText(EMPTY_VALUE);
			if (txt_transport_car != null)
				txt_transport_car.setText(EMPTY_VALUE);
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Views are only touched while the host activity is reported running, so a finished
			// screen is left alone.
			if (JobSearchMapFragment.this.isActivityRunning()) {
				// affiche les différentes durées de trajet
				if (txt_transport_bus != null && durationTransit != null)
					txt_transport_bus
							.setText(formatDuration(durationTransit));
				else if (txt_transport_bus != null)
					txt_transport_bus.setText(EMPTY_VALUE);
				if (txt_transport_car != null && durationDriving != null)
					txt_transport_car.setText(formatDuration(durationDriving));
				else if (txt_transport_car != null)
					txt_transport_car.setText(EMPTY_VALUE);

			}
		}
	}

	/**
	 * Example: "1 heure 5 minutes" becomes "1 h 5 min". Plural forms are replaced before singular
	 * ones, since replacing "heure" first would turn "heures" into "hs". A null input is returned
	 * unchanged.
	 */
	public String formatDuration(String duration) {
		if (duration != null)
			return duration.replace("heures", "h").replace("heure", "h")
					.replace("minutes", "min").replace("minute", "min");
		return duration;
	}

}
