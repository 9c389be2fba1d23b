package com.mibebex.fr.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.mibebex.fr.InfosEtAstuces.InfoEtAstuces;
import com.mibebex.fr.R;
import com.mibebex.fr.activities.profile.ProfileActivity;
import com.mibebex.fr.activities.recruteur.ConnexionActivity;
import com.mibebex.fr.activities.recruteur.RecruteurSubscriptionActivityStep1;
import com.mibebex.fr.fragments.HomeCandidateFragment;
import com.mibebex.fr.fragments.HomeFragment;
import com.mibebex.fr.fragments.HomeRecruiterFragment;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.GeoLocalisation;
import com.mibebex.fr.utils.MyPreferences;

/**
 * The Class HomeActivity.
 * <p/>
 * The main Home activity from there we can navigate to Connexion or Subscription or other activities like search job / send resume...
 */
public class HomeActivity extends BaseActivity {
    /**
     * Handed to every home fragment. Once the fragment reports it was created, the menu is closed
     * 100 ms later through a Handler bound to the calling thread's looper.
     */
    HomeFragment.OnFragmentCreated onFragmentCreated = new HomeFragment.OnFragmentCreated() {
        @Override
        public void onFragmentCreated() {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeMenu();
                }
            }, 100);
        }
    };
    /**
     * holds mStackLevel for backStack
     */
    public int mStackLevel = 1;

    /**
     * This flag will be true while returning from the tutorial opened from the Home view.
     */
    private boolean isFromHome;

    /**
     * The main Home activity from there we can navigate to Connexion or Subscription or other activities like search job / send resume...
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mHomeActivity = this;
        // Only a fresh start adds a home fragment. After recreation the FragmentManager restores
        // the fragments and back stack itself, and only the stack level is read back from "level".
        if (savedInstanceState == null) {
            MyPreferences pref = MyPreferences.getInstance(this);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // User type 1 is IdentificationActivity.USER_TYPE_RECRUTEUR. Any other stored value,
            // including an unset one, shows the candidate home.
            if (pref.getUserType() == 1) {
                addRecruiterFragment();
            } else {
                addCandidateFragment();
            }
        } else {
            Log.e("test", "msg");
            mStackLevel = savedInstanceState.getInt("level");
        }
    }

    /**
     * holds reference for the current home fragment instance
     */
    public HomeFragment homeFragment;

    /**
     * Add candidate fragment HomeCandidateFragment to the stack
     */
    public void addCandidateFragment() {
        // The level is incremented before newInstance, so each added home fragment gets a new
        // level. Starting from 1, the fragment added in onCreate receives 2.
        mStackLevel++;
        HomeCandidateFragment homeCandidateFragment = HomeCandidateFragment
                .newInstance(mStackLevel);
        homeCandidateFragment.setOnFragmentCreated(onFragmentCreated);
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        // replace swaps whatever is in simple_fragment, and the back stack entry named after the
        // class lets popBackStack bring the previous fragment back.
        ft.replace(R.id.simple_fragment, homeCandidateFragment);
        ft.addToBackStack(homeCandidateFragment.getClass().getName());
        // commitAllowingStateLoss does not throw when called after onSaveInstanceState, but such a
        // transaction is not kept if the activity is then recreated.
        ft.commitAllowingStateLoss();
        // Commit is asynchronous, so homeFragment can point to a fragment that is not attached
        // yet. It is only set by the add methods, so it stays null after a recreation.
        homeFragment = homeCandidateFragment;
    }

    /**
     * Add recruiter fragment HomeRecruiterFragment to the stack
     */
    public void addRecruiterFragment() {
        mStackLevel++;


        HomeRecruiterFragment homeRecruiterFragment = HomeRecruiterFragment
                .newInstance(mStackLevel);
        homeRecruiterFragment.setOnFragmentCreated(onFragmentCreated);
        // Same replace and back stack path as the candidate fragment.
        addFragmentToStack(homeRecruiterFragment);
        homeFragment = homeRecruiterFragment;
    }

    /**
     * Stores the new Fragment in a stack that will allow for backward
     * navigation.
     *
     * @param newFragment the new fragment
     */
    public void addFragmentToStack(Fragment newFragment) {
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        ft.replace(R.id.simple_fragment, newFragment);
        ft.addToBackStack(newFragment.getClass().getName());
        ft.commitAllowingStateLoss();
    }

    /**
     * Back stack.
     */
    public void backStack() {
        FragmentManager fm = getSupportFragmentManager();
        // An empty back stack is left alone. popBackStack itself runs asynchronously.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
    }

    /**
     * Re-initialises the current home fragment for the current login state. It does nothing while
     * homeFragment is null.
     */
    public void initHome() {
        if (homeFragment != null) {
            boolean isUserLogged = isUserLogged();
            homeFragment.initHomeFragment(isUserLogged);
        }
    }

    /**
     * Each call pushes another home fragment for the stored user type, adding a back stack entry
     * and incrementing mStackLevel.
     */
    public void updateMainFragment() {
        if (MyPreferences.getInstance(this).getUserType() == 1) {
            addRecruiterFragment();
        } else {
            addCandidateFragment();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        // check if returning from the tutorial
        if (isFromHome) {
            // Coming back from the tutorial opened in onTutorialClick, the top-to-bottom animation
            // reverses the bottom-to-top one used to open it. The flag is cleared so it plays only
            // once.
            overridePendingTransition(R.anim.in_top_to_bottom_animation,
                    R.anim.out_top_to_bottom_animation);
            isFromHome = false;
        }
        // The refresh flag is consumed: it is reset to false on the first resume that sees it.
        if (MyPreferences.getInstance(this).getHomeNeedRefresh()) {
            Intent refresh = new Intent(this, HomeActivity.class);
            startActivity(refresh);
            finish();
            MyPreferences.getInstance(this).setHomeNeedRefresh(false);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // onDestroy also runs when the activity is recreated, so the stored alerts count is
        // cleared then too.
        MyPreferences.getInstance(this).storeAlertsCount(null);
        super.onDestroy();
    }

    @Override
    public void onAttachedToWindow() {
        // The window format is set before super.onAttachedToWindow runs.
        getWindow().setFormat(PixelFormat.RGBA_8888);
        super.onAttachedToWindow();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_home;
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // check Back button pressed
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always hands off to closeApplication and never pops the home fragment stack
            // here. super.onKeyDown is not called for any key.
            closeApplication();
        }
        return false;
    }

    /**
     * While tutorial click.
     *
     * @param v the v
     */
    public void onTutorialClick(View v) {
        Intent i = new Intent(this, TutorialActivity.class);
        // With NO_HISTORY the tutorial is not kept in history once left. isFromHome is set before
        // starting it so onResume plays the return animation.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NO_HISTORY);
        isFromHome = true;
        i.putExtra("FROM_HOME_VIEW", isFromHome);
        startActivity(i);
        overridePendingTransition(R.anim.in_bottom_to_top_animation,
                R.anim.out_bottom_to_top_animation);
    }

    /**
     * On find condidate click.
     *
     * @param v the v
     */
    public void onFindCondidateClick(View v) {
        // Opening the screen requires a logged user. Otherwise the popup is shown only while
        // isActivityRunning() reports true.
        if (isUserLogged()) {
            Intent i = new Intent(this, FindCandidateActivity.class);
            startActivity(i);
            overridePendingTransition(0, 0);
        } else {
            if (isActivityRunning()) {
                DialogUtil.alertDialog(this,
                        R.string.find_condidate_title, R.string.find_condidate_popup_user_not_logged,
                        -1, Gravity.CENTER);
            }
        }
    }

    /**
     * On find job click.
     *
     * @param v the v
     */
    public void onFindJobClick(View v) {
    }

    /**
     * On click register.
     *
     * @param v the v
     */
    public void onClickRegister(View v) {
        Intent i = new Intent(this, RecruteurSubscriptionActivityStep1.class);
        startActivity(i);
        overridePendingTransition(0, 0);
    }

    /**
     * On click connexion.
     *
     * @param v the v
     */
    public void onClickConnexion(View v) {
        Intent i = new Intent(this, ConnexionActivity.class);
        startActivity(i);
        overridePendingTransition(0, 0);
    }

    /**
     * Edit profile click.
     *
     * @param v the v
     */
    public void onClickEditProfile(View v) {

        Intent i = new Intent(this, ProfileActivity.class);
        startActivity(i);
        overridePendingTransition(0, 0);

    }

    /**
     * Opens the announces screen.
     *
     * @param v the v
     */
    public void onClickAnnounces(View v) {
        Intent i = new Intent(this, AnnouncesActivity.class);
        startActivity(i);
        overridePendingTransition(0, 0);
    }

    /**
     * On sponsor chip click : open Information et astuces.
     *
     * @param v the v
     */
    public void onClickSponsorChip(View v) {
        // CLEAR_TOP reuses an existing InfoEtAstuces instance in the task and closes the
        // activities above it.
        Intent info = new Intent(this, InfoEtAstuces.class).setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        info.putExtra("openPrefs", true);
        startActivity(info);
        overridePendingTransition(0, 0);
    }

    /**
     * On search job click.
     *
     * @param v the v
     */
    public void onSearchJobClick(View v) {
        if (isUserLogged()) {
            Intent i = new Intent(this, JobSearchActivity.class);
            startActivity(i);
            overridePendingTransition(0, 0);
        } else {
            if (isActivityRunning()) {
                DialogUtil.alertDialog(this,
                        R.string.search_job_title, R.string.search_job_popup_user_not_connected,
                        -1, Gravity.CENTER);
            }
        }
    }


    /**
     * On favorites click.
     *
     * @param v the v
     */
    public void onFavoritesClick(View v) {
        Intent i = new Intent(this, CandidaturesFavorisActivity.class);
        startActivity(i);
        overridePendingTransition(0, 0);
    }


    /**
     * Check if user logged.
     *
     * @return true, if is user logged
     */
    boolean isUserLogged() {
        boolean isUserLogged = false;
        MyPreferences pref = MyPreferences.getInstance(this);
        // The null check comes first so equalsIgnoreCase is never called on null. Comparing with
        // "" ignoring case is an emptiness test.
        if ((pref.getAccessToken() != null && !pref.getAccessToken()
                .equalsIgnoreCase(""))) {
            isUserLogged = true;
        }
        return isUserLogged;
    }

    Dialog progressDialog;

    /**
     * get Location with GeoLocalisation class.
     */
    public void getLocation() {

        GeoLocalisation myLocation = new GeoLocalisation();
        GeoLocalisation.LocationResult locationResult = new GeoLocalisation.LocationResult() {
            @Override
            public void gotLocation(Location location) {
                // A null location is ignored, so the previously stored coordinates stay in place.
                if (location != null) {
                    Log.e("tages bi", "GPS! got the location "
                            + location.getLongitude() + "::"
                            + location.getLatitude());
                    try {
                        // Coordinates are stored as float. For values between 32 and 64 degrees,
                        // the spacing between floats is about 4e-6 degrees.
                        MyPreferences.getInstance(context).setLat((float)location.getLatitude());
                        MyPreferences.getInstance(context).setLng((float) location.getLongitude());
                    } catch (Exception e1) {
                        Log.e("Exception", e1.getMessage());
                    }
                }
            }
        };


        myLocation.getLocation(context, locationResult);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.e("savedInstanceState", "onSaveInstanceState ProfileActivity");
        super.onSaveInstanceState(outState);
        // The level is written after super and read back in both onCreate and
        // onRestoreInstanceState.
        outState.putInt("level", mStackLevel);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.e("savedInstanceState", "onRestoreInstanceState ProfileActivity");
        super.onRestoreInstanceState(savedInstanceState);
        mStackLevel = savedInstanceState.getInt("level");
    }
}
