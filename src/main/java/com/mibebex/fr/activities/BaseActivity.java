/*
 * Hosts a sliding side menu and a content area that subclasses fill. onCreate sets activity_main,
 * inflates the subclass layout into the content container, installs a MenuFragment in the menu
 * container and wires a HorizontalPager. A menu tap goes through onListItemListener to an
 * onClick... method. That method either returns to screen 0 when the current activity is already
 * the target, or calls the three-argument setCurrentScreen with a menu id. onSwipeEnd maps that
 * same id to an Intent and starts the matching activity without animation. Logout calls the web
 * service in the background, clears stored session data, broadcasts a finish-all action and opens
 * the subscription step, but only if this activity is still in front.
 */
package com.mibebex.fr.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mibebex.fr.InfosEtAstuces.InfoEtAstuces;
import com.mibebex.fr.R;
import com.mibebex.fr.abonnement.activities.AbonnementActivity;
import com.mibebex.fr.activities.profile.ProfileActivity;
import com.mibebex.fr.activities.recruteur.ConnexionActivity;
import com.mibebex.fr.activities.recruteur.RecruteurSubscriptionActivityStep1;
import com.mibebex.fr.adapters.MenuItem;
import com.mibebex.fr.fragments.profile.PreferencesActivity;
import com.mibebex.fr.fragments.profileCandidat.ContactezNous;
import com.mibebex.fr.fragments.profileCandidat.ProfileCandidatPreferences;
import com.mibebex.fr.utils.AppRater;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.FilterDialogUtil;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.webservices.JapWsResult;
import com.mibebex.fr.webservices.WebServiceManager;
import com.mibebex.fr.widgets.slidemenu.HorizontalPager;

import java.util.ArrayList;

/**
 * Subclasses provide the context and layout id, and their layout must contain a tabBar view
 * holding BtnSlide, or onCreate throws a NullPointerException when it looks those up.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected View mFrame;

    protected ViewGroup mFrameChild;
    public Context context;
    protected ViewGroup parentView;

    protected boolean mIsAnimating = false;
    protected int mStackLevel = 1;
    protected ImageView mBtnSlide;
    protected ListView mMenulistView;
    protected View mMenu;
    protected int mMenuBarWidth;
    protected boolean isSlide = true;
    protected View mTransparentLayout;

    protected long mCurTime;
    protected long mStartTime;
    protected static final int DURATION = 400;
    protected static final int DURATION_LOG_OUT = 400;
    protected static final int DURATION_STEP = 10;
    protected LayoutInflater mInflatorx;
    protected ArrayList<MenuItem> menuList;
    protected static HomeActivity mHomeActivity;
    /**
     * Pager holding the content screen and the menu screen. Screen 0 and screen 1 are toggled by
     * the MENU key, and closeMenu always selects screen 0.
     */
    private HorizontalPager mFrameFragment;
    private MenuFragment mMenuFragment;
    /**
     * Gate for menu taps: onListItemClick acts only while this is true. onUserTypeChanged clears
     * it inside HomeActivity, and closeMenu sets it back, so taps are ignored between those two
     * calls.
     */
    private boolean mDisableAnyAction = true;
    /**
     * When false, the MENU key is passed to the default handler instead of toggling the pager.
     */
    public boolean menuShow = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared shell is set first, so the containers looked up below exist before the
        // subclass view is added into them.
        setContentView(R.layout.activity_main);

        // init context
        context = getActivityContext();

        // get layout resource ID
        int layoutResourceId = getLayoutResourceId();

        // The subclass layout is inflated without a parent; it takes its container's layout only
        // once addView attaches it.
        mInflatorx = this.getLayoutInflater();

        // inflate the child activity view
        parentView = (ViewGroup) mInflatorx.inflate(
                layoutResourceId, null);

        // init content container
        FrameLayout contenent_fragment = (FrameLayout) findViewById(R.id.contenent_fragment);

        // add the child activity view to the content container
        contenent_fragment.addView(parentView);

        // get slider menu fragment container
        mFrameFragment = (HorizontalPager) findViewById(R.id.frame_fragment);

        // The listener's onSwipeEnd is what actually launches other activities once a requested
        // screen change finishes.
        mFrameFragment.setOnScreenSwitchListener(onFrameSwipeListener);

        // init menu container
        FrameLayout contenent_menu = (FrameLayout) findViewById(R.id.contenent_menu);

        // init sliding menu fragment
        mMenuFragment = new MenuFragment();

        // Menu taps reach onListItemListener below, which turns item ids into pager moves or
        // direct actions.
        mMenuFragment.setOnListItemListener(onListItemListener);

        // The container gets a fixed id built from the string hash, so the replace transaction
        // below can target it by that same number.
        contenent_menu.setId("LEFT".hashCode());

        // set fragment to menu container
        getSupportFragmentManager().beginTransaction()
                .replace("LEFT".hashCode(), mMenuFragment)
                .commitAllowingStateLoss();

        // The tab bar is looked up in the subclass view, not the shell, so each screen's own
        // layout must provide it.
        ViewGroup tabBar = (ViewGroup) parentView.findViewById(R.id.tabBar);

        mBtnSlide = (ImageView) tabBar.findViewById(R.id.BtnSlide);

        mBtnSlide.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the pager moves, so it does not stay over the
                // menu.
                closeKey();
                mFrameFragment.setCurrentScreen(1, true);
            }
        });

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = true;

        // MENU key toggles the pager: from screen 0 it goes to 1, from any other screen back to 0.
        // Other keys, or any key while menuShow is false, go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU && menuShow) {
            closeKey();
            if (mFrameFragment.getCurrentScreen() == 0) {

                mFrameFragment.setCurrentScreen(1, true);
            } else
                mFrameFragment.setCurrentScreen(0, true);
        } else
            result = super.onKeyUp(keyCode, event);


        return result;
    }

    /**
     * Hides the soft keyboard from the focused view's window. With no focused view it does
     * nothing.
     */
    public void closeKey() {
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);

        View focus = getCurrentFocus();
        if (focus != null) {
            inputManager.hideSoftInputFromWindow(focus
                            .getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void onRefreshAlertsNumber() {
        // The fragment may not exist yet if this runs before onCreate has built it.
        if (mMenuFragment != null) {
            mMenuFragment.notifyDataChangedFromView();
        }
    }

    /**
     * Refreshes the menu's alert count only when the stored user type is 2. onResume calls this
     * each time the activity comes forward.
     */
    public void onRefreshAlertsNumberOnResume() {
        MyPreferences pref = MyPreferences.getInstance(BaseActivity.this);
        if (pref.getUserType() == 2) {
            onRefreshAlertsNumber();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        TutorialActivity.logHeap();
    }


    /**
     * Compares full class names of the runtime class, so a subclass of the given class does not
     * match. Example: in FindCandidateActivity, passing FindCandidateActivity.class returns true
     * and the caller just moves back to screen 0.
     */
    public boolean checkIfTheSameClass(Class<?> cla) {
        return cla.getName().equals(BaseActivity.this.getClass().getName());
    }

    /**
     * Already on HomeActivity: only screen 0 is selected. Otherwise menu id 1 is requested, and
     * onSwipeEnd then starts HomeActivity with CLEAR_TOP.
     */
    public void onclickHome() {
        if (checkIfTheSameClass(HomeActivity.class)) {
            mFrameFragment.setCurrentScreen(0, true);
        } else
            mFrameFragment.setCurrentScreen(1, 0, true);
    }

    /**
     * With refreshMenu true inside HomeActivity, the home content and menu are rebuilt first. The
     * move to screen 0 is posted 200 ms later on this thread's looper, after those calls have
     * returned. mHomeActivity is checked because the static field may still be null.
     */
    public void onClickHome(boolean refreshMenu) {
        if (checkIfTheSameClass(HomeActivity.class)) {
            if (refreshMenu && mHomeActivity != null) {
                mHomeActivity.initHome();
                onRefreshHomeView();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFrameFragment.setCurrentScreen(0, true);
                    }
                }, 200);
            } else {
                mFrameFragment.setCurrentScreen(0, true);
            }

        } else
            mFrameFragment.setCurrentScreen(1, 0, true);
    }

    public void closeMenu() {
        if (mFrameFragment != null) {
            mFrameFragment.setCurrentScreen(0, true);
            mDisableAnyAction = true;
        }
    }

    /**
     * Inside HomeActivity the main fragment and menu are rebuilt and menu taps are blocked until
     * closeMenu. Elsewhere menu id 1 is requested, which leads to HomeActivity.
     */
    public void onUserTypeChanged(boolean refreshMenu) {
        if (checkIfTheSameClass(HomeActivity.class)) {
            if (refreshMenu && mHomeActivity != null) {
                mHomeActivity.updateMainFragment();
                onRefreshHomeView();
            }
            mDisableAnyAction = false;

        } else {
            mFrameFragment.setCurrentScreen(1, 0, true);
        }
    }

    public void onRefreshHomeView() {
        mMenuFragment.refreshMenu();
    }

    /**
     * The numbers used as first argument of the three-argument setCurrentScreen in this class
     * match the case labels of onSwipeEnd. Each new id needs both a caller and a case here.
     */
    private HorizontalPager.OnScreenSwitchListener onFrameSwipeListener = new HorizontalPager.OnScreenSwitchListener() {
        @Override
        public void onScreenSwitched(int menuId, int screen) {

        }

        // menuId is the id of the menu entry whose screen was requested
        @Override
        public void onSwipeEnd(int menuId) {

            switch (menuId) {
                case 1:
                    // CLEAR_TOP reuses an existing HomeActivity in the task and finishes the
                    // activities above it. overridePendingTransition(0, 0) removes the switch
                    // animation.
                    Intent home = new Intent(BaseActivity.this,
                            HomeActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(home);
                    overridePendingTransition(0, 0);
                    break;
                case 5:
                    Intent findCandidate = new Intent(BaseActivity.this,
                            FindCandidateActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(findCandidate);

                    overridePendingTransition(0, 0);
                    break;
                case 7:
                    // REORDER_TO_FRONT brings an existing AnnouncesActivity forward without
                    // finishing the activities above it.
                    Intent announce = new Intent(BaseActivity.this, AnnouncesActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(announce);

                    overridePendingTransition(0, 0);
                    break;
                case 8:
                    Intent i = new Intent(BaseActivity.this, PreferencesActivity.class);
                    i.putExtra("from", "");
                    startActivity(i);
                    overridePendingTransition(0, 0);
                    break;
                case 6:

                    Intent profile = new Intent(BaseActivity.this, ProfileActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(profile);
                    overridePendingTransition(0, 0);

                    break;
                case 4:
                    startActivity(new Intent(BaseActivity.this, ConnexionActivity.class));
                    overridePendingTransition(0, 0);
                    break;
                case 3:

                    Intent rec = new Intent(BaseActivity.this, RecruteurSubscriptionActivityStep1.class)
                            .setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(rec);
                    overridePendingTransition(0, 0);
                    break;
                case 212:
                    Intent jobSearch = new Intent(BaseActivity.this, JobSearchActivity.class);
                    startActivity(jobSearch);
                    overridePendingTransition(0, 0);
                    break;
                case 9:


                    Intent info = new Intent(BaseActivity.this, InfoEtAstuces.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    info.putExtra("openPrefs", true);
                    startActivity(info);
                    overridePendingTransition(0, 0);

                    break;
                case 218:
                    Intent abonnementIntent = new Intent(BaseActivity.this, AbonnementActivity.class);
                    startActivity(abonnementIntent);
                    overridePendingTransition(0, 0);

                    break;
                case 220:
                    Intent alertesActivity = new Intent(BaseActivity.this, AlertesActivity.class);
                    startActivity(alertesActivity);
                    overridePendingTransition(0, 0);

                    break;
                case 221:
                    Intent alertesAnnouncesActivity = new Intent(BaseActivity.this, AlertesAnnouncesActivity.class);
                    startActivity(alertesAnnouncesActivity);
                    overridePendingTransition(0, 0);
                    break;
                case 222:
                    Intent candidaturesFavorisActivity = new Intent(BaseActivity.this, CandidaturesFavorisActivity.class);
                    startActivity(candidaturesFavorisActivity);
                    overridePendingTransition(0, 0);
                    break;
                case 223:
                    Intent P = new Intent(BaseActivity.this, ProfileCandidatPreferences.class);
                    startActivity(P);
                    overridePendingTransition(0, 0);

                    break;
                case 224:
                    Intent inte = new Intent(BaseActivity.this, ContactezNous.class);
                    startActivity(inte);
                    overridePendingTransition(0, 0);
                    break;
                // Ids with no case, such as 0, start nothing.
                default:
                    break;
            }
        }

        @Override
        public void onSwipeBegin() {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the decor view's token rather than the focused view, so the keyboard is hidden
            // even when nothing holds focus.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), 0);
        }

    };

    private MenuFragment.OnListItemListener onListItemListener = new MenuFragment.OnListItemListener() {
        @Override
        public void onListItemClick(View v, int pos, long id, int itemId) {


            // Disabled rows and taps while mDisableAnyAction is false are ignored. Item ids are
            // not the same as pager ids: item 2 requests screen 5, and items 6 and 219 both open
            // the profile.
            if (v.isEnabled() && mDisableAnyAction) {


                switch (itemId) {
                    case 1:
                        onclickHome();
                        break;
                    // Items 10 and 217 do not navigate; they switch the stored user type and
                    // rebuild the home view.
                    case 10:
                        onClickCandidateItem();
                        break;
                    case 217:
                        onClickRecruiterItem();
                        break;
                    case 219:
                        onclickProfil();
                        break;
                    case 4:
                        onClickLogInItem();
                        break;
                    // Item 12 logs out through a confirmation dialog; item 11 shows the rating
                    // dialog. Neither one moves the pager.
                    case 12:
                        onClickLogOutItem();
                        break;
                    case 2:
                        onclickSerachCandidate();
                        break;
                    case 7:
                        onClickAnnouncesItem();
                        break;
                    case 8:
                        onClickPreferences();
                        break;
                    case 6:
                        onclickProfil();
                        break;
                    case 3:
                        onclickSubscription();
                        break;
                    case 212:
                        onClickJobSearchItem();
                        break;
                    case 9:
                        onClickInfoEtAstuces();
                        break;
                    case 218:
                        onClickSubscriptionCan();
                        break;
                    case 11:
                        onClickRateApp();
                        break;
                    case 220:
                        onClickMyAlertesItem();
                        break;
                    case 221:
                        onClickAnnouncesForAlertesItem();
                        break;
                    case 222:
                        onClickFvoritesItem();
                        break;
                    case 223:
                        onClickPreferencesCan();
                        break;
                    case 224:
                        onClickContactezNous();
                        break;
                    default:
                        break;
                }
            }
        }
    };


    public void onclickSerachCandidate() {
        if (checkIfTheSameClass(FindCandidateActivity.class)) {
            mFrameFragment.setCurrentScreen(0, true);
        } else
            mFrameFragment.setCurrentScreen(5, 0, true);
    }

    public void onclickProfil() {
        if (checkIfTheSameClass(ProfileActivity.class)) {
            mFrameFragment.setCurrentScreen(0, true);
        } else
            mFrameFragment.setCurrentScreen(6, 0, true);
    }

    public void onclickSubscription() {
        if (checkIfTheSameClass(RecruteurSubscriptionActivityStep1.class)) {
            mFrameFragment.setCurrentScreen(0, true);
        } else
            mFrameFragment.setCurrentScreen(3, 0, true);
    }

    protected abstract Context getActivityContext();

    protected abstract int getLayoutResourceId();

    /**
     * Always requests id 4; unlike most items, there is no check for already being on
     * ConnexionActivity.
     */
    public void onClickLogInItem() {
        mFrameFragment.setCurrentScreen(4, 0, true);
    }

    /**
     * Confirming the dialog runs onSubmitDialog, which starts LogoutTask; cancelling does nothing.
     */
    public void onClickLogOutItem() {

        Dialog dialog = FilterDialogUtil.disconnectDialog(this, onSubmitDialog);
        dialog.show();


    }

    public void onClickCandidateItem() {


        // User type 2 is also the value that enables the alert-count refresh in
        // onRefreshAlertsNumberOnResume.
        MyPreferences.getInstance(context).setUserType(2);
        onUserTypeChanged(true);
    }

    public void onClickRecruiterItem() {
        MyPreferences.getInstance(context).setUserType(1);
        onUserTypeChanged(true);
    }

    public void onClickRateApp() {

        AppRater.showRateDialog(context);
    }

    public void onClickPreferences() {
        mFrameFragment.setCurrentScreen(8, 0, true);
    }

    public void onClickPreferencesCan() {
        mFrameFragment.setCurrentScreen(223, 0, true);
    }

    public void onClickInfoEtAstuces() {
        if (checkIfTheSameClass(InfoEtAstuces.class)) {
            mFrameFragment.setCurrentScreen(0, true);
        } else
            mFrameFragment.setCurrentScreen(9, 0, true);
    }

    public void onClickSubscriptionCan() {
        mFrameFragment.setCurrentScreen(218, 0, true);
    }

    public void onClickAnnouncesItem() {
        if (checkIfTheSameClass(AnnouncesActivity.class)) {
            mFrameFragment.setCurrentScreen(0, true);
        } else
            mFrameFragment.setCurrentScreen(7, 0, true);
    }

    public void onClickJobSearchItem() {
        if (checkIfTheSameClass(JobSearchActivity.class)) {
            mFrameFragment.setCurrentScreen(0, true);
        } else
            mFrameFragment.setCurrentScreen(212, 0, true);
    }

    public void onClickMyAlertesItem() {
        if (checkIfTheSameClass(AlertesActivity.class)) {
            mFrameFragment.setCurrentScreen(0, true);
        } else
            mFrameFragment.setCurrentScreen(220, 0, true);
    }

    public void onClickAnnouncesForAlertesItem() {
        if (checkIfTheSameClass(AlertesAnnouncesActivity.class)) {
            mFrameFragment.setCurrentScreen(0, true);
        } else
            mFrameFragment.setCurrentScreen(221, 0, true);
    }

    public void onClickFvoritesItem() {
        if (checkIfTheSameClass(CandidaturesFavorisActivity.class)) {
            mFrameFragment.setCurrentScreen(0, true);
        } else
            mFrameFragment.setCurrentScreen(222, 0, true);
    }

    public void onClickContactezNous() {
        if (checkIfTheSameClass(ContactezNous.class)) {
            mFrameFragment.setCurrentScreen(0, true);
        } else
            mFrameFragment.setCurrentScreen(224, 0, true);
    }

    FilterDialogUtil.OnSubmitDialog onSubmitDialog = new FilterDialogUtil.OnSubmitDialog() {

        @Override
        public void onSubmitDialog() {
            // The task gets the activity context both as constructor argument and execute
            // parameter. It is skipped while context is still null.
            if (context != null)
                new LogoutTask(context).execute(context);
        }

        @Override
        public void onCancelDialog() {

        }
    };

    /**
     * Performs logout: the web-service call runs off the UI thread, then local session data is
     * cleared and navigation happens on the UI thread.
     */
    private class LogoutTask extends AsyncTask<Context, Integer, JapWsResult> {
        Context context;
        Dialog progressDialog;

        public LogoutTask(Context context) {
            this.context = context;
        }

        @Override
        protected JapWsResult doInBackground(Context... ctx) {
            // Uses the field context; the ctx varargs passed to execute are not read.
            WebServiceManager webServiceManager = WebServiceManager.getInstance(context);
            JapWsResult wsResult = webServiceManager.logout();
            return wsResult;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the progress dialog exists when
            // onPostExecute dismisses it.
            progressDialog = DialogUtil.progressDialog(
                    context,
                    getString(R.string.dialog_log_out));
        }

        @Override
        protected void onPostExecute(JapWsResult wsResult) {
            try {
                // Dismissing can throw IllegalArgumentException when the dialog's window is no
                // longer attached; catching it lets the cleanup below still run.
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The dialog's window is already gone with the activity.
            }
            // Local preferences, token, user data and cookie fields are cleared whatever wsResult
            // holds, so the device is logged out even if the server call failed.
            MyPreferences.getInstance(context)
                    .resetAll();

            MyPreferences.getInstance(context).resetAccessToken();
            MyPreferences.getInstance(context).setUID(null);
            MyPreferences.getInstance(context).setUserData(null);
            MyPreferences.getInstance(context).storeCookieName(null);
            MyPreferences.getInstance(context).storeCookieValue(null);
            MyPreferences.getInstance(context).storeCookieDomain(null);
            WebServiceManager ws = WebServiceManager.getInstance(context);
            ws.clearCookies();
            // Navigation happens only while this activity is in front and not finishing; otherwise
            // only the stored data is cleared.
            if (isActivityRunning()) {
                // Broadcasts the finish action to every registered BaseActivity, then opens the
                // subscription step and finishes this one as well.
                closeAllActivities();

                Intent intent = new Intent(context, RecruteurSubscriptionActivityStep1.class);

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                finish();
            }


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // System.gc only suggests a collection; the runtime may ignore it.
        System.gc();
        Log.e("Activity", "Closed" + BaseActivity.this.getClass()
                .getName());
    }

    protected void closeApplication() {
        alertbox(null, this.getString(R.string.fermeture_txt));
    }

    /**
     * The neutral OK button finishes HomeActivity, if set, broadcasts the finish-all action and
     * resets WebServiceManager. The positive button, labelled cancel, only closes the dialog.
     */
    protected void alertbox(String title, String mymessage) {

        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this)
                .setMessage(mymessage).setTitle(title).setCancelable(true)
                .setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                if (mHomeActivity != null)
                                    mHomeActivity.finish();
                                closeAllActivities();
                                WebServiceManager.getInstance(context).init();

                            }
                        }).setPositiveButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                            }
                        });
        // The message view is looked up after show(), because the dialog builds its views at that
        // point; it is then centered.
        AlertDialog alert = builder.create();
        alert.show();
        ((TextView) alert.findViewById(android.R.id.message))
                .setGravity(Gravity.CENTER);
    }


    /**
     * Built once per class load. FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION is declared below it, but a
     * constant String is initialized first, so the filter gets its real value.
     */
    public static final IntentFilter INTENT_FILTER = createIntentFilter();
    public static final String FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION = "com.mibebex.FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION";

    private static IntentFilter createIntentFilter() {

        IntentFilter filter = new IntentFilter();

        filter
                .addAction(BaseActivity.FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION);

        return filter;
    }

    private BaseActivityReceiver baseActivityReceiver = new BaseActivityReceiver();

    /**
     * Only activities that call this are finished by closeAllActivities; a subclass that never
     * registers stays open.
     */
    protected void registerBaseActivityReceiver() {
        BaseActivity.this.registerReceiver(baseActivityReceiver,
                BaseActivity.INTENT_FILTER);

    }

    /**
     * Android throws IllegalArgumentException when unregistering a receiver that is not
     * registered, so calls must pair with registerBaseActivityReceiver.
     */
    protected void unRegisterBaseActivityReceiver() {
        BaseActivity.this.unregisterReceiver(baseActivityReceiver);

    }

    /**
     * Sends a system-wide broadcast; each registered BaseActivityReceiver, including this
     * activity's own, finishes its activity.
     */
    protected void closeAllActivities() {
        Intent intent = new Intent(
                FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION);
        sendBroadcast(intent);
    }

    public class BaseActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only this action; the check keeps onReceive limited to it if the
            // receiver is ever registered with more actions.
            if (intent.getAction().equals(
                    BaseActivity.FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION)) {
                BaseActivity.this.finish();
            }
        }

    }

    /**
     * True between onResume and onPause.
     */
    private boolean isInFront;

    public boolean isActivityRunning() {

        // False once finish() has been called, even before onPause runs.
        return isInFront && !isFinishing();
    }

    @Override
    protected void onResume() {

        // The alert refresh runs before super.onResume and before isInFront is set.
        onRefreshAlertsNumberOnResume();
        isInFront = true;

        super.onResume();
    }

    @Override
    protected void onPause() {

        // Cleared before super.onPause, so a LogoutTask finishing after this point does not
        // navigate.
        isInFront = false;

        super.onPause();
    }

}
