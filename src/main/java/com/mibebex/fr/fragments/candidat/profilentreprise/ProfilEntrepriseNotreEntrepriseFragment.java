/*
 * Shows a company's profile for the announce selected in the host activity: a contact block, three
 * optional long-text sections, a logo, a photo grid and a map with a marker. onCreateView binds
 * the views and starts a child map fragment. onActivityCreated then fills the text through
 * populateInfo and setValue, which end by asking FirmImageTasks for photos; the photos arrive
 * later through mOnFirmImageTasksListeners. The map runs on its own path: once the child map
 * fragment is attached it calls initiateMapView, which reads the same announce and places the
 * marker. Both paths may hide frameLayoutContainerMap, so the map stays visible only if the
 * address, the map and the coordinates all check out.
 */
package com.mibebex.fr.fragments.candidat.profilentreprise;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mibebex.fr.R;
import com.mibebex.fr.fragments.ProfileCandidatePhotosActivity;
import com.mibebex.fr.model.Announce;
import com.mibebex.fr.model.Photo;
import com.mibebex.fr.tasks.FirmImageTasks;
import com.mibebex.fr.tasks.ProfilNotreEntrepriseTasks;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.ImageLoaderUtil;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.views.CustTextView;
import com.mibebex.fr.views.CustomEllipsizingTextView;
import com.mibebex.fr.widgets.customviews.ObservableScrollView;

import java.util.ArrayList;

/**
 * It extends SupportMapFragment, but the view it returns is its own inflated layout. The map the
 * user sees comes from a separate child SupportMapFragment placed inside frameLayoutContainerMap.
 */
public class ProfilEntrepriseNotreEntrepriseFragment extends SupportMapFragment implements ObservableScrollView.ScrollViewListener {

    private ImageView logoEntreprise;
    private CustTextView titlePicturesSection;
    private CustTextView coordonneeEntreprise;
    private CustomEllipsizingTextView histoireEntreprise;
    private CustomEllipsizingTextView appreciateEntreprise;
    private CustomEllipsizingTextView arroundEntreprise;

    private ImageView arrowPicturesSection;
    private ImageView arrowArroundSection;
    private ImageView arrowAppreciateSection;
    private ImageView arrowHistoireSection;
    private ImageView secondPicture;
    private ImageView thirdPicture;
    private ImageView firstPicture;
    private LinearLayout thirdPictureContainer;
    /**
     * Host activity, cast and stored in onCreateView. populateInfo, setValue's photo request and
     * initiateMapView all read the selected announce through it, so the fragment must sit in a
     * CandidatProfilEntrepriseAnnounceActivity or the cast throws.
     */
    private CandidatProfilEntrepriseAnnounceActivity context;
    private FrameLayout frameLayoutContainerMap;
    /**
     * Map from the child fragment. It stays null until initiateMapView runs, and setLocationInMAP
     * adds no marker while it is null.
     */
    private GoogleMap MapV2ViewFragment;
    private UiSettings settings;
    private Marker myMarker;
    /**
     * Position of the last marker placed by setLocationInMAP.
     */
    private LatLng latLng = null;
    private ProfilNotreEntrepriseTasks DataTask;
    private ObservableScrollView scrollView;
    /**
     * Child map fragment. Being non-null stops initiateMapFragment from creating and adding a
     * second one.
     */
    private SupportMapFragment mMapFragment;
    private LinearLayout secondColonneImageContainer;
    private LinearLayout coordonneeLayout;
    private LinearLayout histoireLayout;
    private LinearLayout appreciateLayout;
    private LinearLayout arroundLayout;
    private LinearLayout mieuxConnaitreLayout;
    private LinearLayout gridColonneImageContainer;
    private ProgressBar mGridLoader;
    /**
     * Shared FirmImageTasks instance that populateGrid uses to fetch the company photos.
     */
    private FirmImageTasks firm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view is created here but not used. The fragment returns its own inflated
        // layout instead.
        super.onCreateView(inflater, container, savedInstanceState);

        // Without a parent container nothing is inflated and no view is returned.
        if (container == null) {
            return null;
        }

        context = (CandidatProfilEntrepriseAnnounceActivity) getActivity();
        // Free-recruiter flag from the host activity. Combined with user type 2, it hides the
        // photo section and the three text sections.
        boolean isFreeRec= context.isFreeRec;

        int user = MyPreferences.getInstance(getActivity()).getUserType();
        View view = inflater.inflate(R.layout.profil_entreprise_notre_entreprise_fragment, container, false);
        frameLayoutContainerMap = (FrameLayout) view.findViewById(R.id.profile_visualier_notre_entreprise_MapFrameLayout);
        // Must run after frameLayoutContainerMap is bound, since initiateMapFragment sets its
        // visibility and replaces a fragment into that container id.
        initiateMapFragment();
        scrollView = (ObservableScrollView) view.findViewById(R.id.profile_visualier_notre_entreprise_scrollView);
        scrollView.setScrollViewListener(this);

        titlePicturesSection = (CustTextView) view.findViewById(R.id.profile_visualier_notre_entreprise_pictures_titles);
        // The title is formatted with an empty count for now. OnTraitementGetPictSucceed later
        // reformats it with "(n)" once the photo count is known.
        String titleImageSection = String.format(getString(R.string.profil_notre_entreprise_mieux_nous_connaitre), "");
        titlePicturesSection.setText(titleImageSection);

        coordonneeEntreprise = (CustTextView) view.findViewById(R.id.profile_visualier_notre_entreprise_coordonnee);
        histoireEntreprise = (CustomEllipsizingTextView) view.findViewById(R.id.profile_visualier_notre_entreprise_histoire);
        appreciateEntreprise = (CustomEllipsizingTextView) view.findViewById(R.id.profile_visualier_notre_entreprise_appreciate);
        arroundEntreprise = (CustomEllipsizingTextView) view.findViewById(R.id.profile_visualier_notre_entreprise_arround);

        arrowPicturesSection = (ImageView) view.findViewById(R.id.profile_visualier_notre_entreprise_pictures_arrow);
        logoEntreprise = (ImageView) view.findViewById(R.id.profile_visualier_notre_entreprise_logo);
        arrowArroundSection = (ImageView) view.findViewById(R.id.profile_visualier_notre_entreprise_arround_arrow);
        arrowAppreciateSection = (ImageView) view.findViewById(R.id.profile_visualier_notre_entreprise_appreciate_arrow);
        arrowHistoireSection = (ImageView) view.findViewById(R.id.profile_visualier_notre_entreprise_histoire_arrow);

        thirdPictureContainer = (LinearLayout) view.findViewById(R.id.profile_visualier_notre_entreprise_third_picture_container);
        firstPicture = (ImageView) view.findViewById(R.id.profile_visualier_notre_entreprise_first_picture_image);
        secondPicture = (ImageView) view.findViewById(R.id.profile_visualier_notre_entreprise_second_picture_image);
        thirdPicture = (ImageView) view.findViewById(R.id.profile_visualier_notre_entreprise_third_picture_image);
        mieuxConnaitreLayout = (LinearLayout) view.findViewById(R.id.profile_visualier_notre_entreprise_mieux_connaitre);
        // This user-type and isFreeRec test repeats for each section that must stay hidden in that
        // mode.
        if(user==2 && isFreeRec){
            mieuxConnaitreLayout.setVisibility(View.GONE);
        }
        secondColonneImageContainer = (LinearLayout) view.findViewById(R.id.profile_visualier_notre_entreprise_second_colonne_picture_container);
        gridColonneImageContainer = (LinearLayout) view.findViewById(R.id.grid_profile_visualier_notre_entreprise_first_picture_container);
        mGridLoader = (ProgressBar) view.findViewById(R.id.grid_loader);
        coordonneeLayout = (LinearLayout) view.findViewById(R.id.profile_visualier_notre_entreprise_coordonnee_layout);

        histoireLayout = (LinearLayout) view.findViewById(R.id.profile_visualier_notre_entreprise_histoire_layout);
        if(user==2 && isFreeRec){
            histoireLayout.setVisibility(View.GONE);
        }
        appreciateLayout = (LinearLayout) view.findViewById(R.id.profile_visualier_notre_entreprise_appreciate_layout);
        if(user==2 && isFreeRec){
            appreciateLayout.setVisibility(View.GONE);
        }
        arroundLayout = (LinearLayout) view.findViewById(R.id.profile_visualier_notre_entreprise_arround_layout);
        if(user==2 && isFreeRec){
            arroundLayout.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Touches on the map container go through onTouchListener, which decides whether the
        // scroll view may take over the gesture.
        frameLayoutContainerMap.setOnTouchListener(onTouchListener);
        // Fills the views only now, after onCreateView has stored context, which populateInfo
        // dereferences.
        populateInfo();
    }

    /**
     * Creates the child map fragment at most once. Its attachment callback, not this method, sets
     * up the map contents.
     */
    private void initiateMapFragment() {

        if (mMapFragment == null) {
            frameLayoutContainerMap.setVisibility(View.VISIBLE);
            try {

                // Anonymous subclass. Its onActivityCreated calls initiateMapView once the child
                // fragment is attached, so the map is set up only after it exists.
                mMapFragment = new SupportMapFragment() {
                    @Override
                    public void onActivityCreated(Bundle savedInstanceState) {
                        super.onActivityCreated(savedInstanceState);
                        initiateMapView();
                    }

                    @Override
                    public View onCreateView(final LayoutInflater inflater, final ViewGroup view, final Bundle savedInstance) {
                        // Wraps the map view by adding a full-size transparent FrameLayout on top
                        // of it.
                        final View layout = super.onCreateView(inflater, view, savedInstance);
                        // transparent overlay on top of the map view
                        final FrameLayout frameLayout = new FrameLayout(getActivity());
                        frameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                        ((ViewGroup) layout).addView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        return layout;
                    }
                };

                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.profile_visualier_notre_entreprise_MapFrameLayout, mMapFragment);
                // commitAllowingStateLoss commits even after the host state has been saved, so it
                // does not throw in that case. A lost transaction would just leave no map.
                fragmentTransaction.commitAllowingStateLoss();

            } catch (Exception e) {
                e.printStackTrace();
                // If creating or committing the child fragment fails, the map area is hidden
                // instead of being left empty.
                frameLayoutContainerMap.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches the map from the child fragment. A null map hides the container. Otherwise it zooms
     * to 14, turns off the compass, location button and zoom controls, clears old markers and
     * places the announce's marker.
     */
    private void initiateMapView() {
        if (mMapFragment != null) {
            MapV2ViewFragment = mMapFragment.getMap();
            if (MapV2ViewFragment != null) {
                frameLayoutContainerMap.setVisibility(View.VISIBLE);
                MapV2ViewFragment.animateCamera(CameraUpdateFactory.zoomTo(14));
                if (MapV2ViewFragment != null) {
                    if (MapV2ViewFragment.getUiSettings() != null) {
                        settings = MapV2ViewFragment.getUiSettings();
                        settings.setAllGesturesEnabled(true);
                        settings.setCompassEnabled(false);
                        settings.setMyLocationButtonEnabled(false);
                        settings.setZoomControlsEnabled(false);
                    }
                    // Clearing first means that running this method again replaces the marker
                    // instead of stacking a second one.
                    MapV2ViewFragment.clear();
                    Announce mAnnounce;
                    // Falls back to the current activity when context has not been stored yet,
                    // since this callback is driven by the child fragment's lifecycle.
                    if(context != null ) {
                        mAnnounce = context.getSelectedAnnounce();
                    }else {
                        mAnnounce = ((CandidatProfilEntrepriseAnnounceActivity) getActivity()).getSelectedAnnounce();
                    }
                    if (mAnnounce != null && mAnnounce.getLat() != null && mAnnounce.getLng() != null) {
                        Log.e("TestlatLng", mAnnounce.getLat()+"/"
                                +mAnnounce.getLng());
                        // Coordinates are narrowed to float and then widened to double. A float
                        // keeps about seven significant digits, so a latitude like 48.8566139
                        // keeps only about five decimals.
                        setLocationInMAP(mAnnounce.getLat().floatValue(), mAnnounce.getLng().floatValue());
                    }
                }
            } else {
                frameLayoutContainerMap.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Registers this fragment's listener on the shared task object, replacing any earlier one,
     * then requests the photos for the selected announce's uid. The answer arrives through one of
     * the listener callbacks.
     */
    private void populateGrid() {
        firm = FirmImageTasks.getInstance(getActivity());
        firm.setOnFirmImageTasksListeners(mOnFirmImageTasksListeners);
        firm.GetFirmPictureTask(context.getSelectedAnnounce().getUid(), false);
    }

    /**
     * Callbacks from FirmImageTasks. Only the get-picture success and empty results change the
     * view; the other callbacks do nothing. onDestroy sets this field to null.
     */
    FirmImageTasks.OnFirmImageTasksListeners mOnFirmImageTasksListeners = new FirmImageTasks.OnFirmImageTasksListeners() {

        @Override
        public void OnTraitementUpdatePictSucceed() {

        }

        @Override
        public void OnTraitementGetPictSucceed(ArrayList<Photo> _list) {
            // Kept in a final local so the click handler below can reach the list later.
            final ArrayList<Photo> photos = _list;
            try {
                // Tapping the photo section builds the URL list at click time and opens
                // ProfileCandidatePhotosActivity with it under the "photos" extra. A null list
                // makes the tap do nothing.
                mieuxConnaitreLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (photos != null) {
                            ArrayList<String> photosArray = new ArrayList<String>();
                            for (Photo p : photos) {
                                photosArray.add(p.getUrl());
                            }
                            Intent intent = new Intent(getActivity(), ProfileCandidatePhotosActivity.class);
                            intent.putStringArrayListExtra("photos", photosArray);
                            startActivity(intent);
                        }
                    }
                });

                // Shows the grid and hides the loader before filling the slots.
                gridColonneImageContainer.setVisibility(View.VISIBLE);
                mGridLoader.setVisibility(View.GONE);
                titlePicturesSection.setText(String.format(getString(R.string.profil_notre_entreprise_mieux_nous_connaitre), "(" + _list.size() + ")"));
                // Fills the slots by count. For example, 2 photos load slots one and two, keep the
                // third slot INVISIBLE so it still takes space, and show the arrow. Exactly 3
                // photos fill all three slots with the arrow hidden. 4 or more also show the
                // arrow.
                switch (_list.size()) {
                    // An empty list shows the default company picture alone, the same as
                    // OnTraitementGetPictEmpty, but here the title includes "(0)".
                    case 0:
                        secondColonneImageContainer.setVisibility(View.GONE);
                        arrowPicturesSection.setVisibility(View.INVISIBLE);
                        firstPicture.setVisibility(View.VISIBLE);
                        firstPicture.setImageResource(R.drawable.photo_entrep_defaut);
                        break;

                    case 1:
                        secondColonneImageContainer.setVisibility(View.GONE);
                        arrowPicturesSection.setVisibility(View.INVISIBLE);
                        ImageLoaderUtil.getInstance(getActivity()).download(_list.get(0).getUrl(), firstPicture);
                        break;

                    case 2:
                        secondColonneImageContainer.setVisibility(View.VISIBLE);
                        ImageLoaderUtil.getInstance(getActivity()).download(_list.get(0).getUrl(), firstPicture);
                        ImageLoaderUtil.getInstance(getActivity()).download(_list.get(1).getUrl(), secondPicture);
                        thirdPictureContainer.setVisibility(View.INVISIBLE);
                        arrowPicturesSection.setVisibility(View.VISIBLE);
                        break;

                    default:
                        arrowPicturesSection.setVisibility(View.INVISIBLE);
                        // Only lists longer than three, which have photos not shown in the grid,
                        // turn the arrow back on. The title is reformatted with the same count.
                        if (_list.size() > 3) {
                            arrowPicturesSection.setVisibility(View.VISIBLE);
                            titlePicturesSection.setText(String.format(getString(R.string.profil_notre_entreprise_mieux_nous_connaitre), "(" + _list.size() + ")"));
                        }

                        secondColonneImageContainer.setVisibility(View.VISIBLE);
                        ImageLoaderUtil.getInstance(getActivity()).download(_list.get(0).getUrl(), firstPicture);
                        ImageLoaderUtil.getInstance(getActivity()).download(_list.get(1).getUrl(), secondPicture);
                        ImageLoaderUtil.getInstance(getActivity()).download(_list.get(2).getUrl(), thirdPicture);
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void OnTraitementGetPictEmpty() {
            gridColonneImageContainer.setVisibility(View.VISIBLE);
            mGridLoader.setVisibility(View.GONE);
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

    /**
     * Logs the selected announce, then fills the view from it. Relies on context already being
     * stored.
     */
    private void populateInfo() {
        com.mibebex.fr.utils.Log.e("LOGTEST", context.getSelectedAnnounce().toString());
        setValue(context.getSelectedAnnounce());

    }

    /**
     * Runs for touches on the map container and never consumes them, since it returns false. On
     * ACTION_UP it sets disallow-intercept to true and removes the scroll view's own listener.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // On any other action it lets the scroll view intercept again and gives it a listener
            // that always returns false.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                scrollView.requestDisallowInterceptTouchEvent(true);
                scrollView.setOnTouchListener(null);
            } else {
                // we will allow our scroll view to intercept touch events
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

    @Override
    public void onScrollChanged(ObservableScrollView _ScrollView, int x, int y, int oldx, int oldy) {
        scrollView.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        frameLayoutContainerMap.invalidate();

    }

    @Override
    public void onDestroy() {
        // Drops this fragment's reference to the callbacks. FirmImageTasks still holds the object
        // given to it in populateGrid.
        mOnFirmImageTasksListeners = null;
        super.onDestroy();
    }

    /**
     * Fills the contact block and the three text sections from the announce, loads the logo, then
     * starts the photo request. Nothing happens once the fragment is detached from its activity.
     */
    public void setValue(final Announce mAnnounce) {
        if (getActivity() != null) {
            // Builds the contact text line by line. For example, name "A", address "1 rue X",
            // postal code "75001", city "Paris" and no website give "A\n1 rue X, 75001 Paris".
            String coordonnee_entreprise = "";
            if (mAnnounce.getNomEntreprise() != null) {
                coordonnee_entreprise += mAnnounce.getNomEntreprise();
            }

            // The postal code and city are used only when an address exists. A missing address
            // also hides the map, whatever the coordinates are.
            if (mAnnounce.getAdressePoste() != null) {
                String addressPosteComplete = mAnnounce.getAdressePoste();
                if (mAnnounce.getCodePostalPoste() != null) {
                    addressPosteComplete += ", " + mAnnounce.getCodePostalPoste();
                }
                if (mAnnounce.getVillePoste() != null) {
                    addressPosteComplete += " " + mAnnounce.getVillePoste();
                }
                coordonnee_entreprise += "\n" + addressPosteComplete;
            } else {
                frameLayoutContainerMap.setVisibility(View.GONE);
            }
            if (mAnnounce.getSiteWeb() != null) {
                coordonnee_entreprise += "\n" + mAnnounce.getSiteWeb();
            }

            // If the name, address and website are all null, the string is still empty and the
            // whole contact section is hidden.
            if (coordonnee_entreprise.equalsIgnoreCase("")) {
                coordonneeLayout.setVisibility(View.GONE);
            } else {
                coordonneeEntreprise.setText(coordonnee_entreprise);
            }

            // A null or blank text hides the section. Blank means whitespace only, since the text
            // is trimmed before the check.
            if (mAnnounce.getHistoire() == null || mAnnounce.getHistoire().trim().equalsIgnoreCase("")) {
                histoireLayout.setVisibility(View.GONE);
            } else {
                histoireEntreprise.setText(mAnnounce.getHistoire());
                // Below 7 lines the arrow is hidden and no click handler is set. With 7 or more,
                // tapping the section opens a dialog with the full text under its title. The next
                // two sections follow the same rule.
                if (histoireEntreprise.getLineCount() < 7) {
                    arrowHistoireSection.setVisibility(View.INVISIBLE);
                } else {
                    arrowHistoireSection.setVisibility(View.VISIBLE);
                    histoireLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtil.notreEntrepriseDialog(getActivity(), getString(R.string.profil_notre_entreprise_notre_histoire), mAnnounce.getHistoire());
                        }
                    });
                }
            }

            if (mAnnounce.getClientsFideles() == null || mAnnounce.getClientsFideles().trim().equalsIgnoreCase("")) {
                appreciateLayout.setVisibility(View.GONE);
            } else {
                appreciateEntreprise.setText(mAnnounce.getClientsFideles());
                if (appreciateEntreprise.getLineCount() < 7) {
                    arrowAppreciateSection.setVisibility(View.INVISIBLE);
                } else {
                    arrowAppreciateSection.setVisibility(View.VISIBLE);
                    appreciateLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtil.notreEntrepriseDialog(getActivity(), getString(R.string.profil_notre_entreprise_client_nous_apprecie), mAnnounce.getClientsFideles());
                        }
                    });
                }
            }

            // This value is shown through its toString(), both for the blank check and for the
            // displayed text.
            if (mAnnounce.getAmeQuartier() == null || mAnnounce.getAmeQuartier().toString().trim().equalsIgnoreCase("")) {
                arroundLayout.setVisibility(View.GONE);

            } else {
                arroundEntreprise.setText(mAnnounce.getAmeQuartier().toString());
                com.mibebex.fr.utils.Log.i("reppp", "set: "+arroundEntreprise.getLineCount());
                if (arroundEntreprise.getLineCount() < 7) {
                    arrowArroundSection.setVisibility(View.INVISIBLE);
                } else {
                    arrowArroundSection.setVisibility(View.VISIBLE);
                    arroundLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtil.notreEntrepriseDialog(getActivity(), getString(R.string.profil_notre_entreprise_arround_entreprise), mAnnounce.getAmeQuartier().toString());
                        }
                    });
                }
            }

            // The logo is loaded only when the whole chain, photo entry, photo and logo, is
            // non-null. Otherwise the logo view keeps whatever image the layout gives it.
            if (getActivity() != null && mAnnounce.getPhotoEntreprise() != null && mAnnounce.getPhotoEntreprise().getPhoto() != null && mAnnounce.getPhotoEntreprise().getPhoto().getLogo() != null) {
                ImageLoaderUtil.getInstance(getActivity()).download(mAnnounce.getPhotoEntreprise().getPhoto().getLogo().getUrl(), logoEntreprise);
            }

            // Runs last and only while attached, so the photo request is never sent when setValue
            // returns early.
            populateGrid();
        }
    }

    /**
     * Adds a fixed marker at the given point and centres the camera on it at zoom 15, replacing
     * the zoom 14 set earlier. Each call adds another marker; only initiateMapView clears them.
     */
    public void setLocationInMAP(double lat, double lont) {
        Log.e("TestlatLng", lat+"//"+lont);
        if (getActivity() != null) {

            // An exact 0.0 for either coordinate counts as no position. That case, or a map that
            // is not ready yet, hides the map container.
            if ((lat != 0.0) && lont != 0.0 && MapV2ViewFragment != null) {
                Log.e("TestlatLng", lat+"//"+lont);
                latLng = new LatLng(lat, lont);
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(latLng);
                markerOptions.draggable(false);
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker));
                MapV2ViewFragment.addMarker(markerOptions);
                Log.e("TestlatLng", latLng.toString());
                MapV2ViewFragment.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));

            }else{
                frameLayoutContainerMap.setVisibility(View.GONE);
            }
        }
    }

}
