/*
 * Shows a recruiter's company profile inside a scrolling page: a contact block, three text
 * sections that can expand, a logo, a photo grid with a count, and a map marker for the address.
 * Loading runs as a chain. onActivityCreated posts populateAnnonceInfo, which fills the job header
 * and fetches recommendations. Their callback decides whether the third tab shows and posts
 * populateInfo. The company-info callback fills the text, starts geocoding the address and finally
 * requests the photos. The map comes from a child SupportMapFragment placed in a frame of the
 * layout, and tab clicks restyle the three buttons and forward to the hosting ProfileActivity.
 */
package com.mibebex.fr.fragments.profile;

import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mibebex.fr.R;
import com.mibebex.fr.activities.profile.ProfileActivity;
import com.mibebex.fr.fragments.ProfileCandidatePhotosActivity;
import com.mibebex.fr.model.Announce;
import com.mibebex.fr.model.InfoEssRecruiter;
import com.mibebex.fr.model.Photo;
import com.mibebex.fr.model.Recommandation;
import com.mibebex.fr.tasks.FirmImageTasks;
import com.mibebex.fr.tasks.ProfilGetAnnoncesTasks;
import com.mibebex.fr.tasks.ProfilNotreEntrepriseTasks;
import com.mibebex.fr.tasks.ProfileRecommandationTasks;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.ImageLoaderUtil;
import com.mibebex.fr.utils.Log;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.utils.mapsapi.FormattedAddress;
import com.mibebex.fr.views.CustButton;
import com.mibebex.fr.views.CustTextView;
import com.mibebex.fr.views.CustomEllipsizingTextView;
import com.mibebex.fr.widgets.customviews.ObservableScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for the "our company" tab of a viewed profile; it also listens to its own scroll view
 * so the embedded map frame is redrawn while scrolling.
 */
public class ProfileVisualiserProfilNotreEntrepriseFragment extends SupportMapFragment implements ObservableScrollView.ScrollViewListener {

	/**
	 * Map taken from the child fragment; it stays null until initiateMapView gets a non-null map,
	 * so the geocode callbacks and BestZoomMap check it before use.
	 */
	private GoogleMap MapV2ViewFragment;
	private UiSettings settings;

	/**
	 * Child map fragment, created once; the null check in initiateMapFragment keeps a second call
	 * from adding another one.
	 */
	private SupportMapFragment mMapFragment;
	/**
	 * Frame holding the map; it is set GONE whenever the child can't be added, the map isn't
	 * available, the company has no address, or the geocode result can't be used.
	 */
	private FrameLayout frameLayoutContainerMap;

	private ObservableScrollView scrollView;

	private CustTextView coordonneeEntreprise;
	private CustomEllipsizingTextView histoireEntreprise;
	private CustomEllipsizingTextView appreciateEntreprise;
	private CustomEllipsizingTextView arroundEntreprise;

	private ImageView arrowAppreciateSection;
	private ImageView arrowArroundSection;
	private ImageView arrowHistoireSection;

	private ImageView logoEntreprise;

	/**
	 * Shared by populateInfo and populateLocationInfo, which both reassign it from the same
	 * getInstance call and register different listeners on it.
	 */
	private ProfilNotreEntrepriseTasks DataTask;
	private FirmImageTasks firm;

	private LinearLayout thirdPictureContainer;

	private CustTextView titlePicturesSection;
	private ImageView arrowPicturesSection;
	private ImageView firstPicture;
	private ImageView secondPicture;
	private ImageView thirdPicture;

	private LinearLayout histoireLayout;
	private LinearLayout appreciateLayout;
	private LinearLayout arroundLayout;
	private LinearLayout coordonneeLayout;
	private LinearLayout secondColonneImageContainer;
	private LinearLayout mieuxConnaitreLayout;

	/**
	 * Last geocoded position; the location listener passes it to BestZoomMap as the company point.
	 */
	private LatLng latLng = null;

	private CustButton mTab1;
	private CustButton mTab2;
	private CustButton mTab3;

	private CustTextView entreprise;
	private CustTextView metier;

	/**
	 * Message codes for myHandler; each one runs the populate method of the same name.
	 */
	protected static final int populateAnnonceInfo = 11;
	protected static final int populateInfo = 12;

	ProfileRecommandationTasks tasks;
	/**
	 * Created with no Looper argument, so it binds to the Looper of the thread that builds the
	 * fragment, and the populate steps run there even when a task callback posts the message.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case populateAnnonceInfo:
				populateAnnonceInfo();
				break;
			case populateInfo:
				populateInfo();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Logs each time state is saved, then keeps the default saving.
		android.util.Log.e("savedInstanceState", "onSaveInstanceState ProfileVisualiserProfilNotreEntrepriseFragment");
	    super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// The superclass view is built but not returned; the fragment shows the inflated layout
		// instead.
		super.onCreateView(inflater, container, savedInstanceState);

		View result = null;
		// With no container nothing is inflated, and every view field stays null.
		if (container == null) {
			result = null;
		} else {
			result = inflater.inflate(R.layout.profile_visualiser_profil_notre_entreprise_fragment, container, false);

			frameLayoutContainerMap = (FrameLayout) result.findViewById(R.id.profile_visualier_notre_entreprise_MapFrameLayout);
			// Called here because it needs frameLayoutContainerMap and the frame's id, both of
			// which exist only after inflation.
			initiateMapFragment();

			scrollView = (ObservableScrollView) result.findViewById(R.id.profile_visualier_notre_entreprise_scrollView);
			// Registers this fragment so onScrollChanged runs on each scroll step.
			scrollView.setScrollViewListener(this);

			mTab1 = (CustButton) result.findViewById(R.id.profile_job_tab1);
			mTab2 = (CustButton) result.findViewById(R.id.profile_job_tab2);
			mTab3 = (CustButton) result.findViewById(R.id.profile_job_tab3);

			entreprise = (CustTextView) result.findViewById(R.id.profile_job_text1_textview);
			metier = (CustTextView) result.findViewById(R.id.profile_job_text2_textview);

			// mieux connaitre
			titlePicturesSection = (CustTextView) result.findViewById(R.id.profile_visualier_notre_entreprise_pictures_titles);

			// Title with an empty count; OnTraitementGetPictSucceed replaces it with "(n)" once
			// the photos arrive.
			String titleImageSection = String.format(getString(R.string.profil_notre_entreprise_mieux_nous_connaitre), "");
			titlePicturesSection.setText(titleImageSection);

			// coordonees
			coordonneeEntreprise = (CustTextView) result.findViewById(R.id.profile_visualier_notre_entreprise_coordonnee);

			histoireEntreprise = (CustomEllipsizingTextView) result.findViewById(R.id.profile_visualier_notre_entreprise_histoire);
			appreciateEntreprise = (CustomEllipsizingTextView) result.findViewById(R.id.profile_visualier_notre_entreprise_appreciate);
			arroundEntreprise = (CustomEllipsizingTextView) result.findViewById(R.id.profile_visualier_notre_entreprise_arround);

			arrowPicturesSection = (ImageView) result.findViewById(R.id.profile_visualier_notre_entreprise_pictures_arrow);

			logoEntreprise = (ImageView) result.findViewById(R.id.profile_visualier_notre_entreprise_logo);

			arrowArroundSection = (ImageView) result.findViewById(R.id.profile_visualier_notre_entreprise_arround_arrow);

			arrowAppreciateSection = (ImageView) result.findViewById(R.id.profile_visualier_notre_entreprise_appreciate_arrow);
			arrowHistoireSection = (ImageView) result.findViewById(R.id.profile_visualier_notre_entreprise_histoire_arrow);

			thirdPictureContainer = (LinearLayout) result.findViewById(R.id.profile_visualier_notre_entreprise_third_picture_container);

			firstPicture = (ImageView) result.findViewById(R.id.profile_visualier_notre_entreprise_first_picture_image);
			secondPicture = (ImageView) result.findViewById(R.id.profile_visualier_notre_entreprise_second_picture_image);
			thirdPicture = (ImageView) result.findViewById(R.id.profile_visualier_notre_entreprise_third_picture_image);

			mieuxConnaitreLayout = (LinearLayout) result.findViewById(R.id.profile_visualier_notre_entreprise_mieux_connaitre);

			secondColonneImageContainer = (LinearLayout) result.findViewById(R.id.profile_visualier_notre_entreprise_second_colonne_picture_container);

			coordonneeLayout = (LinearLayout) result.findViewById(R.id.profile_visualier_notre_entreprise_coordonnee_layout);

			histoireLayout = (LinearLayout) result.findViewById(R.id.profile_visualier_notre_entreprise_histoire_layout);
			appreciateLayout = (LinearLayout) result.findViewById(R.id.profile_visualier_notre_entreprise_appreciate_layout);
			arroundLayout = (LinearLayout) result.findViewById(R.id.profile_visualier_notre_entreprise_arround_layout);
		}

		return result;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Lets touches on the map frame change how the outer scroll view handles touch events.
		frameLayoutContainerMap.setOnTouchListener(onTouchListener);

		// Starts the loading chain: header, then recommendations, then company info, then
		// geocoding and photos.
		myHandler.sendEmptyMessage(populateAnnonceInfo);

		mTab1.setOnClickListener(onClickTab1);
		mTab2.setOnClickListener(onClickTab2);
		mTab3.setOnClickListener(onClickTab3);
	}

	/**
	 * On every event except ACTION_UP it calls requestDisallowInterceptTouchEvent(false) on the
	 * scroll view and installs a listener that consumes nothing. On ACTION_UP it calls
	 * requestDisallowInterceptTouchEvent(true) and removes that listener. It returns false, so the
	 * event still reaches the frame's children.
	 */
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View _View, MotionEvent _Event) {
			if (_Event.getAction() == MotionEvent.ACTION_UP) {
				scrollView.requestDisallowInterceptTouchEvent(true);
				scrollView.setOnTouchListener(null);
			} else {
				scrollView.requestDisallowInterceptTouchEvent(false);
				scrollView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return false;
					}
				});
			}
			return false;
		}
	};

	/**
	 * The anonymous subclass calls initiateMapView from its own onActivityCreated, so getMap runs
	 * only once the child is attached. It also lays a transparent full-size FrameLayout over the
	 * map view. Both catch blocks hide the frame, so a failure leaves no empty map area.
	 */
	private void initiateMapFragment() {
		if (mMapFragment == null) {
			frameLayoutContainerMap.setVisibility(View.VISIBLE);
			try {
				mMapFragment = new SupportMapFragment() {
					@Override
					public void onActivityCreated(final Bundle savedInstanceState) {
						super.onActivityCreated(savedInstanceState);
						initiateMapView();
					}

					@Override
					public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
						final View layout = super.onCreateView(inflater, container, savedInstanceState);

						// transparent overlay on top of the map view
						final FrameLayout frameLayout = new FrameLayout(getActivity());
						// Transparent overlay stretched over the whole map, added as the last
						// child so it sits on top.
						frameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
						((ViewGroup) layout).addView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

						return layout;
					}
				};

				FragmentTransaction fragmentTransaction;
				try {
					fragmentTransaction = getChildFragmentManager().beginTransaction();
					fragmentTransaction.replace(R.id.profile_visualier_notre_entreprise_MapFrameLayout, mMapFragment);
					// commitAllowingStateLoss does not throw if the host has already saved its
					// state; in that case the transaction can be lost on restore.
					fragmentTransaction.commitAllowingStateLoss();
				} catch (final Exception e) {
					e.printStackTrace();
					android.util.Log.e("Poblem", e.getMessage());
					frameLayoutContainerMap.setVisibility(View.GONE);
				}
			} catch (final Exception e) {
				e.printStackTrace();
				android.util.Log.e("Poblem", e.getMessage());
				frameLayoutContainerMap.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * getMap can return null when the map is not available; the frame is then hidden. Otherwise
	 * gestures stay on, the compass, my-location button and zoom controls are turned off, and the
	 * map is cleared.
	 */
	private void initiateMapView() {
		if (mMapFragment != null) {
			MapV2ViewFragment = mMapFragment.getMap();

			if (MapV2ViewFragment != null) {
				frameLayoutContainerMap.setVisibility(View.VISIBLE);
				
				// Sets the starting zoom to 14; a geocode result later recentres the camera.
				MapV2ViewFragment.animateCamera(CameraUpdateFactory.zoomTo((float) 14.0));

				if (MapV2ViewFragment != null) {
					if (MapV2ViewFragment.getUiSettings() != null) {
						settings = MapV2ViewFragment.getUiSettings();
						settings.setAllGesturesEnabled(true);
						settings.setCompassEnabled(false);
						settings.setMyLocationButtonEnabled(false);
						settings.setZoomControlsEnabled(false);
					}

					// Removes any markers so only those added by the geocode callbacks show.
					MapV2ViewFragment.clear();
				}
			} else {
				android.util.Log.e("Poblem", "MapV2ViewFragment null");
				frameLayoutContainerMap.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Last step of the chain, run from the company-info callback; it fetches the photos for the
	 * stored UID.
	 */
	private void populateGrid() {
		firm = FirmImageTasks.getInstance(getActivity());
		firm.setOnFirmImageTasksListeners(mOnFirmImageTasksListeners);
		firm.GetFirmPictureTask(MyPreferences.getInstance(getActivity()).getUID());
	}

	/**
	 * Runs from the handler after recommendations are handled; the result arrives in
	 * mOnProfilNotreEntrepriseTasksListeners.
	 */
	private void populateInfo() {
		DataTask = ProfilNotreEntrepriseTasks.getInstance(getActivity());
		DataTask.setOnProfilNotreEntrepriseTasksListeners(mOnProfilNotreEntrepriseTasksListeners);
		DataTask.GetProfilNotreEntrepriseInfoTask(MyPreferences.getInstance(getActivity()).getUID());
	}

	/**
	 * Geocodes the company address; results arrive in mOnGeocodeTasksListeners.
	 */
	private void populateLocationInfo(final String _Adress) {
		DataTask = ProfilNotreEntrepriseTasks.getInstance(getActivity());
		DataTask.setOnGeocodeTasksListeners(mOnGeocodeTasksListeners);
		DataTask.GetGeocodePositionTask(_Adress);
	}

	/*
	 * Listeners
	 */
	FirmImageTasks.OnFirmImageTasksListeners mOnFirmImageTasksListeners = new FirmImageTasks.OnFirmImageTasksListeners() {
		@Override
		public void OnTraitementUpdatePictSucceed() {
		}

		// Puts the photo count in the title and fills the grid by count. With 0 photos it shows
		// the default image. With 1 it shows the first photo only. With 2 it shows two and hides
		// the third slot. With 3 or more it shows three, and the arrow appears only above 3. For
		// example, 5 photos give the title "(5)", three images and a visible arrow, and a tap
		// passes all 5 URLs.
		@Override
		public void OnTraitementGetPictSucceed(final ArrayList<Photo> _list) {
			if (getActivity() != null) {

				final String titleImageSection = String.format(getActivity().getString(R.string.profil_notre_entreprise_mieux_nous_connaitre), "");
				titlePicturesSection.setText(titleImageSection);

				mieuxConnaitreLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The URL list is built at tap time from the captured list and sent under
						// the "photos" extra, so the photo screen gets every photo, not just the
						// three shown.
						if (_list != null) {
							ArrayList<String> photosArray = new ArrayList<String>();

							for (Photo p : _list) {
								photosArray.add(p.getUrl());
							}

							Intent intent = new Intent(ProfileVisualiserProfilNotreEntrepriseFragment.this.getActivity(), ProfileCandidatePhotosActivity.class);
							intent.putStringArrayListExtra("photos", photosArray);
							startActivity(intent);
						}
					}
				});

				titlePicturesSection.setText(String.format(getString(R.string.profil_notre_entreprise_mieux_nous_connaitre), "(" + _list.size() + ")"));
				switch (_list.size()) {
				case 0:
					secondColonneImageContainer.setVisibility(View.GONE);

					arrowPicturesSection.setVisibility(View.INVISIBLE);

					firstPicture.setVisibility(View.VISIBLE);

					firstPicture.setImageResource(R.drawable.photo_entrep_defaut);
					break;

				case 1:

					secondColonneImageContainer.setVisibility(View.GONE);

					arrowPicturesSection.setVisibility(View.INVISIBLE);

					// Re-checks the activity because ImageLoaderUtil needs it as a context.
					if (getActivity() != null) {
						ImageLoaderUtil.getInstance(getActivity()).download(_list.get(0).getUrl(), firstPicture);
					}
					break;

				case 2:
					secondColonneImageContainer.setVisibility(View.VISIBLE);

					if (getActivity() != null) {
						ImageLoaderUtil.getInstance(getActivity()).download(_list.get(0).getUrl(), firstPicture);
						ImageLoaderUtil.getInstance(getActivity()).download(_list.get(1).getUrl(), secondPicture);
					}

					thirdPictureContainer.setVisibility(View.INVISIBLE);

					arrowPicturesSection.setVisibility(View.INVISIBLE);
					break;

				default:
					arrowPicturesSection.setVisibility(View.INVISIBLE);
					if (_list.size() > 3) {
						arrowPicturesSection.setVisibility(View.VISIBLE);
					}

					secondColonneImageContainer.setVisibility(View.VISIBLE);

					ImageLoaderUtil.getInstance(getActivity()).download(_list.get(0).getUrl(), firstPicture);

					ImageLoaderUtil.getInstance(getActivity()).download(_list.get(1).getUrl(), secondPicture);

					ImageLoaderUtil.getInstance(getActivity()).download(_list.get(2).getUrl(), thirdPicture);
					break;
				}
			}
		}

		@Override
		public void OnTraitementGetPictEmpty() {
			secondColonneImageContainer.setVisibility(View.GONE);

			arrowPicturesSection.setVisibility(View.INVISIBLE);

			firstPicture.setVisibility(View.VISIBLE);

			firstPicture.setImageResource(R.drawable.photo_entrep_defaut);
		}

		@Override
		public void OnTraitementDeletePictSucceed() {
		}

		@Override
		public void OnTraitementAddPictSucceed() {
		}
	};

	ProfilNotreEntrepriseTasks.OnProfilNotreEntrepriseTasksListeners mOnProfilNotreEntrepriseTasksListeners = new ProfilNotreEntrepriseTasks.OnProfilNotreEntrepriseTasksListeners() {

		@Override
		public void OnTraitementgetInfoEssRecruiterSucceed(final InfoEssRecruiter _InfoEssRecruiter) {
			if (getActivity() != null) {
				String coordonnee_entreprise = "";

				if (_InfoEssRecruiter.getNomEntreprise() != null) {
					coordonnee_entreprise += _InfoEssRecruiter.getNomEntreprise();
				}

				if (_InfoEssRecruiter.getAdresse() != null) {
					coordonnee_entreprise += "\n" + _InfoEssRecruiter.getAdresse();

					populateLocationInfo(_InfoEssRecruiter.getAdresse());
				} else {
					Log.e("Poblem", "getAdresse() != null");
					frameLayoutContainerMap.setVisibility(View.GONE);
				}

				if (_InfoEssRecruiter.getTel() != null) {
					coordonnee_entreprise += "\n" + _InfoEssRecruiter.getTel();
				}

				if (_InfoEssRecruiter.getSiteWeb() != null) {
					coordonnee_entreprise += "\n" + _InfoEssRecruiter.getSiteWeb();
				}

				// Empty only when all four parts were null; the whole contact section is then
				// hidden.
				if (coordonnee_entreprise.equalsIgnoreCase("")) {
					coordonneeLayout.setVisibility(View.GONE);
				} else {
					coordonneeEntreprise.setText(coordonnee_entreprise);
				}

				// A null or blank story hides its section. Otherwise, fewer than 7 lines keep the
				// arrow invisible and add no tap action, while 7 or more show the arrow and open a
				// dialog with the full text. The next two sections follow the same rule.
				if (_InfoEssRecruiter.getHistoireEntreprise() == null || _InfoEssRecruiter.getHistoireEntreprise().trim().equalsIgnoreCase("")) {
					histoireLayout.setVisibility(View.GONE);
				} else {
					histoireEntreprise.setText(_InfoEssRecruiter.getHistoireEntreprise());

					if (histoireEntreprise.getLineCount() < 7) {
						arrowHistoireSection.setVisibility(View.INVISIBLE);
					} else {
						arrowHistoireSection.setVisibility(View.VISIBLE);

						histoireLayout.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								DialogUtil.notreEntrepriseDialog(getActivity(), getString(R.string.profil_notre_entreprise_notre_histoire), _InfoEssRecruiter.getHistoireEntreprise());
							}
						});
					}
				}

				// Same rule as the story section, applied to the loyal-clients text.
				if (_InfoEssRecruiter.getClientsFideles() == null || _InfoEssRecruiter.getClientsFideles().trim().equalsIgnoreCase("")) {
					appreciateLayout.setVisibility(View.GONE);
				} else {
					appreciateEntreprise.setText(_InfoEssRecruiter.getClientsFideles());

					if (appreciateEntreprise.getLineCount() < 7) {
						arrowAppreciateSection.setVisibility(View.INVISIBLE);
					} else {
						arrowAppreciateSection.setVisibility(View.VISIBLE);

						appreciateLayout.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								DialogUtil.notreEntrepriseDialog(getActivity(), getString(R.string.profil_notre_entreprise_client_nous_apprecie), _InfoEssRecruiter.getClientsFideles());
							}
						});
					}
				}

				// Same rule as the story section, applied to the neighbourhood text; the line
				// count is logged before the check.
				if (_InfoEssRecruiter.getAmeQuartier() == null || _InfoEssRecruiter.getAmeQuartier().trim().equalsIgnoreCase("")) {
					arroundLayout.setVisibility(View.GONE);
				} else {
					arroundEntreprise.setText(_InfoEssRecruiter.getAmeQuartier());

					Log.i("reppp", "set: " + arroundEntreprise.getLineCount());
					if (arroundEntreprise.getLineCount() < 7) {
						arrowArroundSection.setVisibility(View.INVISIBLE);
					} else {
						arrowArroundSection.setVisibility(View.VISIBLE);

						arroundLayout.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								DialogUtil.notreEntrepriseDialog(getActivity(), getString(R.string.profil_notre_entreprise_arround_entreprise), _InfoEssRecruiter.getAmeQuartier());
							}
						});
					}
				}

				if (getActivity() != null) {
					ImageLoaderUtil.getInstance(getActivity()).download(_InfoEssRecruiter.getLogo(), logoEntreprise);
				}

				// Photos are requested only after company info succeeds, so a failed info call
				// leaves the grid showing only its layout defaults.
				populateGrid();
			}
		}
	};

	ProfilNotreEntrepriseTasks.OnGeocodeTasksListeners mOnGeocodeTasksListeners = new ProfilNotreEntrepriseTasks.OnGeocodeTasksListeners() {
		@Override
		public void OnTraitementGetGeocodeSucceed(final List<Address> addresses) {
			if (getActivity() != null) {
				if (addresses != null && MapV2ViewFragment != null) {
					MapV2ViewFragment.clear();

					for (int i = 0; i < addresses.size(); i++) {

						Address address = addresses.get(i);

						latLng = new LatLng(address.getLatitude(), address.getLongitude());

						MarkerOptions markerOptions = new MarkerOptions();

						markerOptions.position(latLng);

						markerOptions.draggable(false);

						markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker));

						MapV2ViewFragment.addMarker(markerOptions);

						if (i == 0) {
							try {
								MapV2ViewFragment.getMyLocation();
							} catch (final Exception e) {
								e.printStackTrace();
							}

							// A 1 ms move centres on the first address, then onFinish zooms out
							// one level, for example from 14 to 13.
							MapV2ViewFragment.animateCamera(CameraUpdateFactory.newLatLng(latLng), 1, new GoogleMap.CancelableCallback() {

								@Override
								public void onFinish() {
									MapV2ViewFragment.animateCamera(CameraUpdateFactory.zoomOut());
								}

								@Override
								public void onCancel() {
								}
							});
						}
					}

				} else {
					android.util.Log.e("Poblem", "addresses != null && addresses.size() > 0 && MapV2ViewFragment != null");
					frameLayoutContainerMap.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void OnTraitementGetGeocodeSucceed2(final ArrayList<FormattedAddress> addresses) {
			if (getActivity() != null) {
				if (addresses != null && MapV2ViewFragment != null) {
					MapV2ViewFragment.clear();

					FormattedAddress address = addresses.get(0);

					latLng = new LatLng(Double.parseDouble(address.getGeometry().getLocation().getLat()), Double.parseDouble(address.getGeometry().getLocation().getLng()));

					MarkerOptions markerOptions = new MarkerOptions();

					markerOptions.position(latLng);

					markerOptions.draggable(false);

					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker));

					MapV2ViewFragment.addMarker(markerOptions);

					try {
						MapV2ViewFragment.getMyLocation();
					} catch (final Exception e) {
						e.printStackTrace();
					}

					// Same quick recentre followed by a one-level zoom-out as in the Address
					// callback.
					MapV2ViewFragment.animateCamera(CameraUpdateFactory.newLatLng(latLng), 1, new GoogleMap.CancelableCallback() {

						@Override
						public void onFinish() {
							MapV2ViewFragment.animateCamera(CameraUpdateFactory.zoomOut());
						}

						@Override
						public void onCancel() {
						}
					});
				}
			}
		}
	};

	/**
	 * Turns a location update into a LatLng and frames it together with the company position
	 * through BestZoomMap.
	 */
	GoogleMap.OnMyLocationChangeListener onMyLocationChangedListener = new GoogleMap.OnMyLocationChangeListener() {

		@Override
		public void onMyLocationChange(Location _loc) {
			LatLng locLatLng = new LatLng(_loc.getLatitude(), _loc.getLongitude());

			BestZoomMap(latLng, locLatLng);
		}
	};

	@Override
	public void onScrollChanged(final ObservableScrollView _ScrollView, final int x, final int y, final int oldx, final int oldy) {
		scrollView.setVisibility(View.GONE);
		scrollView.setVisibility(View.VISIBLE);
		frameLayoutContainerMap.invalidate();
	}

	/**
	 * Builds bounds from whichever of the two points are non-null. LatLngBounds.Builder.build
	 * throws IllegalStateException if neither was included. The camera fits the bounds with 5 px
	 * padding in 1 ms, then zooms out one level.
	 */
	private void BestZoomMap(LatLng locLatLng, LatLng _CurrentlocLatLng) {
		// the include method will calculate the min and max bound.
		LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
		if (locLatLng != null) {
			boundsBuilder.include(locLatLng);
		}

		if (_CurrentlocLatLng != null) {
			boundsBuilder.include(_CurrentlocLatLng);
		}

		LatLngBounds bounds = boundsBuilder.build();

		if (MapV2ViewFragment != null) {
			MapV2ViewFragment.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 5), 1, new GoogleMap.CancelableCallback() {

				@Override
				public void onFinish() {
					MapV2ViewFragment.animateCamera(CameraUpdateFactory.zoomOut());
				}

				@Override
				public void onCancel() {
				}
			});
		}
	}

	/**
	 * Each tab handler marks its own button active with onglet_actif and magenta text, resets the
	 * other two to the selector styles, then forwards the clicked id.
	 */
	View.OnClickListener onClickTab1 = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mTab1.setBackgroundResource(R.drawable.onglet_actif);
			mTab1.setTextColor(getResources().getColor(R.color.jap_text_magenta));

			mTab2.setBackgroundResource(R.drawable.custom_tab_selector);
			mTab2.setTextColor(getResources().getColor(R.color.cgu_tab_text_selector));

			mTab3.setBackgroundResource(R.drawable.custom_tab_selector);
			mTab3.setTextColor(getResources().getColor(R.color.cgu_tab_text_selector));

			changeToAppropriateTab(v.getId());
		}
	};

	View.OnClickListener onClickTab2 = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			mTab1.setBackgroundResource(R.drawable.custom_tab_selector);
			mTab1.setTextColor(getResources().getColor(R.color.cgu_tab_text_selector));

			mTab2.setBackgroundResource(R.drawable.onglet_actif);
			mTab2.setTextColor(getResources().getColor(R.color.jap_text_magenta));

			mTab3.setBackgroundResource(R.drawable.custom_tab_selector);
			mTab3.setTextColor(getResources().getColor(R.color.cgu_tab_text_selector));

			changeToAppropriateTab(v.getId());
		}
	};

	View.OnClickListener onClickTab3 = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mTab1.setBackgroundResource(R.drawable.custom_tab_selector);
			mTab1.setTextColor(getResources().getColor(R.color.cgu_tab_text_selector));

			mTab2.setBackgroundResource(R.drawable.custom_tab_selector);
			mTab2.setTextColor(getResources().getColor(R.color.cgu_tab_text_selector));

			mTab3.setBackgroundResource(R.drawable.onglet_actif);
			mTab3.setTextColor(getResources().getColor(R.color.jap_text_magenta));

			changeToAppropriateTab(v.getId());
		}
	};

	/**
	 * Casts the host to ProfileActivity, so any other host throws ClassCastException; ids other
	 * than the three tabs are ignored.
	 */
	private void changeToAppropriateTab(int idView) {

		switch (idView) {
		case R.id.profile_job_tab1:
			((ProfileActivity) getActivity()).OnClickTabLeJobInsideVisualiserProfil();
			break;
		case R.id.profile_job_tab2:
			((ProfileActivity) getActivity()).OnClickTabNotreEntrepriseInsideVisualiserProfil();
			break;
		case R.id.profile_job_tab3:
			((ProfileActivity) getActivity()).OnClickTabDisentDeNousInsideVisualiserProfil();
			break;

		default:
			break;
		}
	}

	/**
	 * Reads the announce already held by the ProfilGetAnnoncesTasks singleton without fetching it.
	 * A null announce hides the first tab and both header texts. The second tab is always styled
	 * active because it is this screen. Recommendations are requested next.
	 */
	private void populateAnnonceInfo() {
		Announce announce = ProfilGetAnnoncesTasks.getInstance(getActivity()).getAnnounce();

		if (announce != null) {

			mTab1.setVisibility(View.VISIBLE);
			entreprise.setVisibility(View.VISIBLE);
			metier.setVisibility(View.VISIBLE);

			if (announce.getEntreprise() != null) {
				entreprise.setText(announce.getTitre());
			} else {
				entreprise.setVisibility(View.GONE);
			}

			if (announce.getMetier() != null) {
				metier.setText(announce.getMetier());
			} else {
				metier.setVisibility(View.GONE);
			}
		} else {
			mTab1.setVisibility(View.GONE);
			entreprise.setVisibility(View.GONE);
			metier.setVisibility(View.GONE);
		}

		mTab2.setBackgroundResource(R.drawable.onglet_actif);
		mTab2.setTextColor(getResources().getColor(R.color.jap_text_magenta));

		getListRecommandation();
	}

	/**
	 * Fetches recommendations for the stored UID; the result decides whether the third tab stays.
	 */
	private void getListRecommandation() {
		tasks = ProfileRecommandationTasks.getInstance(getActivity());
		tasks.setOnProfilRecommandationTasksListeners(mOnProfilRecommandationTasks);
		tasks.GetProfilRecommandationTask(MyPreferences.getInstance(getActivity()).getUID());
	}

	ProfileRecommandationTasks.OnProfilRecommandationTasksListeners mOnProfilRecommandationTasks = new ProfileRecommandationTasks.OnProfilRecommandationTasksListeners() {

		@Override
		public void OnTraitementUpdateSatatusRecommandationSucceed() {
		}

		@Override
		public void OnTraitementGetRecommandationSucceed(final ArrayList<Recommandation> _List) {
			ArrayList<Recommandation> listRec = _List;
			if (getActivity() != null) {
				if (listRec == null || listRec.size() == 0) {
					mTab3.setVisibility(View.GONE);
				} else {
					boolean hide = true;
					for (Recommandation r : listRec) {
						if (r.getEnLigne().equalsIgnoreCase("publie")) {
							hide = false;
						}
					}

					if (hide) {
						mTab3.setVisibility(View.GONE);
					}
				}
			}
			// Posted whether or not the activity is still attached, so company info is requested
			// in every case.
			myHandler.sendEmptyMessage(populateInfo);
		}

		@Override
		public void OnTraitementDeleteRecommandationSucceed() {
		}

		@Override
		public void OnTraitementGetRecommandationEmptyList() {
			mTab3.setVisibility(View.GONE);
			myHandler.sendEmptyMessage(populateInfo);
		}

		@Override
		public void OnTraitementAddRecommandationSucceed() {
		}

		@Override
		public void OnTraitementSetRecommandationDefaultMessageSucceed() {
		}

		@Override
		public void OnTraitementGetRecommandationDefaultMessageSucceed(String _Message) {
		}

	};
}
