/*
 * Hosts a three-tab profile screen (Tab1, Tab2, Tab3) for either a recruiter (user type 1) or a
 * candidate, and draws every tab's screens as support fragments in one container,
 * R.id.realtabcontent. mapTabInfo holds one TabInfo per tab, and mLastTab points at the tab whose
 * fragment is attached. onTabChanged swaps tabs, while addFragmentToCurrentTab and
 * addFragmentToStack push a new screen onto the current tab through the single back stack that all
 * tabs share. backStack pops that stack, and before popping it sets the header title, back icon
 * and progress area from the name of the entry the pop will uncover. A ProfilGetAnnoncesTasks
 * lookup sets hasJob, which picks the recruiter's Tab3 screen, and GetInfoProfile loads the
 * profile and stores the recruiter account type that gates some screens.
 */
package com.mibebex.fr.activities.profile;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentManager.BackStackEntry;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabContentFactory;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.mibebex.fr.R;
import com.mibebex.fr.activities.BaseActivity;
import com.mibebex.fr.activities.candidat.DetailProfilCandidat;
import com.mibebex.fr.fragments.profile.PreferencesActivity;
import com.mibebex.fr.fragments.profile.ProfileGridCoordonneesFragment;
import com.mibebex.fr.fragments.profile.ProfileGridMonEntrepriseFragment;
import com.mibebex.fr.fragments.profile.ProfileGridPhotosFragment;
import com.mibebex.fr.fragments.profile.ProfileGridRecommandationsDemanderRecommandationFragment;
import com.mibebex.fr.fragments.profile.ProfileGridRecommandationsFragment;
import com.mibebex.fr.fragments.profile.ProfileLeProfilJAPFragment;
import com.mibebex.fr.fragments.profile.ProfileModifierProfilFragment;
import com.mibebex.fr.fragments.profile.ProfileVisualiserProfilDiseDeNousFragment;
import com.mibebex.fr.fragments.profile.ProfileVisualiserProfilNotreEntrepriseFragment;
import com.mibebex.fr.fragments.profile.ProfileVisualiserProfileLeJobFragment;
import com.mibebex.fr.fragments.profileCandidat.AddAndSetXpProFragment;
import com.mibebex.fr.fragments.profileCandidat.AddFormationFragment;
import com.mibebex.fr.fragments.profileCandidat.CandidatDemanderRecommandationFragment;
import com.mibebex.fr.fragments.profileCandidat.CandidatInformationPersonnellesFragment;
import com.mibebex.fr.fragments.profileCandidat.FormationEtDiplomesFragment;
import com.mibebex.fr.fragments.profileCandidat.MesRecommandationsFragment;
import com.mibebex.fr.fragments.profileCandidat.MetierExperiencesCompetencesFragment;
import com.mibebex.fr.fragments.profileCandidat.MonProfileFragment;
import com.mibebex.fr.fragments.profileCandidat.ProfileMesValeursFragment;
import com.mibebex.fr.fragments.profileCandidat.TitreMonProfilFragment;
import com.mibebex.fr.model.InfoEssRecruiter;
import com.mibebex.fr.model.InfoProfile;
import com.mibebex.fr.model.XpPro;
import com.mibebex.fr.tasks.ProfilGetAnnoncesTasks;
import com.mibebex.fr.tasks.ProfilGetAnnoncesTasks.OnProfilGetAnnoncesTasksListeners;
import com.mibebex.fr.utils.DataUtils;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.DialogUtil.OnDialogEventListeners;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.views.CustTextView;
import com.mibebex.fr.webservices.JapWsResult;
import com.mibebex.fr.webservices.WebServiceManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Activité profil du candiat et de l'entreprise
 */
public class ProfileActivity extends BaseActivity implements OnTabChangeListener {

	/**
	 * tabHost
	 */
	private TabHost mTabHost;

	/**
	 * mapTabInfo
	 */
	private HashMap<String, TabInfo> mapTabInfo = new HashMap<String, TabInfo>();

	/**
	 * mLastTab
	 */
	private TabInfo mLastTab = null;

	/**
	 * openPrefs
	 */
	private boolean openPrefs = false;

	/**
	 * hasJob
	 */
	private boolean hasJob = false;

	/**
	 * passedTestMap
	 */
	private boolean passedTestMap = false;

	/**
	 * id_Xp
	 */
	private String id_Xp = "-1";

	/**
	 * indexTraining
	 */
	private int indexTraining = -1;

	/**
	 * XP Object
	 */
	private XpPro xppro = null;

	/**
	 * backTap
	 */
	int countTab3back = 0;

	/**
	 * getEntreprise
	 * 
	 * @return entreprise InfoEssRecruiter
	 */
	public InfoEssRecruiter getEntreprise() {
		// Holds company data for the hosted screens; within this class only setEntreprise assigns
		// it.
		return entreprise;
	}

	/**
	 * setEntreprise
	 * 
	 * @param entreprise
	 */
	public void setEntreprise(InfoEssRecruiter entreprise) {
		this.entreprise = entreprise;
	}

	/**
	 * getIndexTraining
	 * 
	 * @return
	 */
	public int getIndexTraining() {
		// Stays -1 until setIndexTraining is called, and is not written to the saved state, so
		// re-creation resets it to -1.
		return indexTraining;
	}

	/**
	 * setIndexTraining
	 * 
	 * @param indexTraining
	 */
	public void setIndexTraining(int indexTraining) {
		this.indexTraining = indexTraining;
	}

	/**
	 * getUserInfo
	 * 
	 * @return userInfo InfoProfile
	 */
	public InfoProfile getUserInfo() {
		// Assigned by setUserInfo, or by GetInfoProfile when the profile request answers 200.
		return userInfo;
	}

	/**
	 * setUserInfo
	 * 
	 * @param userInfo
	 */
	public void setUserInfo(InfoProfile userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * userInfo
	 */
	private InfoProfile userInfo;

	/**
	 * recruteurId
	 */
	private String recruteurId;

	/**
	 * entreprise
	 */
	private InfoEssRecruiter entreprise;

	/**
	 * tabBar
	 */
	private RelativeLayout tabBar;

	/**
	 * btnBack
	 */
	private ImageView btnBack;

	/**
	 * getXppro
	 * 
	 * @return xppro XpPro
	 */
	public XpPro getXppro() {
		return xppro;
	}

	/**
	 * setXppro
	 * 
	 * @param xppro
	 */
	public void setXppro(XpPro xppro) {
		this.xppro = xppro;
	}

	/**
	 * profile_title_textview
	 */
	private CustTextView profile_title_textview;

	/**
	 * getId_Xp
	 * 
	 * @return id_Xp String
	 */
	public String getId_Xp() {
		// Starts at "-1" and is saved and restored with the instance state, together with xppro.
		return id_Xp;
	}

	/**
	 * setId_Xp
	 * 
	 * @param id_Xp
	 */
	public void setId_Xp(String id_Xp) {
		this.id_Xp = id_Xp;
	}

	/**
	 * progress
	 */
	public LinearLayout progress;
	/**
	 * onCreate fills this label from the profile_progress_text format with "0%"; no other code in
	 * this class updates it.
	 */
	public TextView profilePercent;
	/**
	 * Looked up in onCreate; no code in this class sets its value.
	 */
	public ProgressBar progressBar;

	/**
	 * progressDialog
	 */
	public Dialog progressDialog;

	/**
	 * scrollView1
	 */
	public ScrollView scrollView1;

	/**
	 * @param
	 * @see onPause()
	 */
	protected void onPause() {
		super.onPause();
	}

	/**
	 * @param savedInstanceState
	 * @see onCreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.e("savedInstanceState", "super.onCreate-");
		super.onCreate(savedInstanceState);
		Log.e("savedInstanceState", "super.onCreate+");
		// The receiver is registered here and released in onDestroy, which keeps the two calls
		// balanced over the activity's life.
		registerBaseActivityReceiver();
		Bundle extras = getIntent().getExtras();
		// Without extras, openPrefs stays false and recruteurId stays null.
		if (extras != null) {
			openPrefs = extras.getBoolean("openPrefs");
			recruteurId = extras.getString("recruteurId");
		}
		if (MyPreferences.getInstance(this).getUserType() == 1) {
			// For a recruiter, the stored UID replaces any recruteurId passed in the intent, so
			// the ad lookup always targets the signed-in account.
			recruteurId = MyPreferences.getInstance(this).getUID();

		}

		// The ad lookup starts before the tabs are built, so initialiseTabHost reads whatever
		// value hasJob has at that moment.
		checkAnnonce(recruteurId);
		btnBack = (ImageView) findViewById(R.id.btn_back);
		profile_title_textview = (CustTextView) findViewById(R.id.profile_title_textview);
		tabBar = (RelativeLayout) findViewById(R.id.tabBar);
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		progress = (LinearLayout) findViewById(R.id.progress);

		profilePercent = (TextView) findViewById(R.id.progressText);
		// The format string receives "0%" as its argument, so the progress label starts at zero
		// percent.
		profilePercent.setText(String.format(
				getString(R.string.profile_progress_text), "0%"));

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// Passing null args means every tab fragment is created without arguments, and
		// addFragmentToCurrentTab passes the same null Bundle on to the screens it pushes.
		initialiseTabHost(null);

	}

	/**
	 * Animates the outer scroll view back to its top-left corner.
	 */
	public void initScroll() {
		scrollView1.smoothScrollTo(0, 0);
	}

	/**
	 * @param args
	 * @see initialiseTabHost
	 */
	private void initialiseTabHost(Bundle args) {
		Log.e("savedInstanceState", "initialiseTabHost");

		TabInfo tabInfo = null;
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup() must run before tabs are added to a TabHost that was found through findViewById
		// rather than hosted by a TabActivity.
		mTabHost.setup();

		tabInfo = new TabInfo("Tab1", ProfileLeProfilJAPFragment.class, args);
		Log.e("savedInstanceState", "initialiseTabHost tabInfo");

		// Tab 1
		TabHost.TabSpec newTabSpec = mTabHost.newTabSpec("Tab1");
		newTabSpec
				.setIndicator(createTabView(context, "Le profil\nMibeBex"));

		// addTab is static and takes the activity explicitly, so it builds the inner TabFactory
		// through activity.new.
		ProfileActivity.addTab(this, mTabHost, newTabSpec, (tabInfo = new TabInfo(
				"Tab1", ProfileLeProfilJAPFragment.class, args)));

		// mapTabInfo is keyed by the same tag as the TabSpec, and this key is how onTabChanged
		// turns the tag it receives back into its TabInfo.
		mapTabInfo.put(tabInfo.tag, tabInfo);

		// Tab 2
		TabHost.TabSpec newTabSpec2 = mTabHost.newTabSpec("Tab2");

		newTabSpec2.setIndicator(createTabView(context, "Modifier\nmon profil"));
		ProfileActivity.addTab(this, mTabHost, newTabSpec2, (tabInfo = new TabInfo(
				"Tab2", ProfileModifierProfilFragment.class, args)));

		mapTabInfo.put(tabInfo.tag, tabInfo);

		Log.e("savedInstanceState", "initialiseTabHost mapTabInfo.put");
		// Tab 3
		if (MyPreferences.getInstance(this).getUserType() == 1) {
			TabHost.TabSpec newTabSpec3 = mTabHost.newTabSpec("Tab3");
			com.mibebex.fr.utils.Log.i("reppp", "hasJob: " + hasJob);

			// il ya un job
			if (hasJob) {
				newTabSpec3.setIndicator(createTabView(context,
						"Visualiser\nmon profil"));
				ProfileActivity.addTab(this, mTabHost, newTabSpec3,
						(tabInfo = new TabInfo("Tab3",
								ProfileVisualiserProfileLeJobFragment.class,
								args)));
			} else {
				// Il n ya pas un job
				newTabSpec3.setIndicator(createTabView(context,
						"Visualiser\nmon profil"));

				ProfileActivity.addTab(this, mTabHost, newTabSpec3,
						(tabInfo = new TabInfo("Tab3",
								ProfileVisualiserProfilNotreEntrepriseFragment.class,
								args)));
			}
			mapTabInfo.put(tabInfo.tag, tabInfo);
		} else {
			// A candidate's Tab3 always starts from MonProfileFragment.
			TabHost.TabSpec newTabSpec3 = mTabHost.newTabSpec("Tab3");
			newTabSpec3.setIndicator(createTabView(context,
					"Visualiser\nmon profil"));
			tabInfo = new TabInfo("Tab3", MonProfileFragment.class, args);
			ProfileActivity.addTab(this, mTabHost, newTabSpec3, tabInfo);
			mapTabInfo.put(tabInfo.tag, tabInfo);

		}

		// Tab margins
		TabWidget tabW = (TabWidget) findViewById(android.R.id.tabs);

		// The first tab gets a 10 px left margin and the other tabs get none, while every tab has
		// 10 px on its right. The tabs therefore sit 10 px apart and 10 px in from both edges. The
		// values are raw pixels, not density-scaled.
		int count = tabW.getChildCount();
		for (int i = 0; i < count; i++) {
			View tabView = tabW.getChildAt(i);
			LayoutParams params = (LayoutParams) tabView.getLayoutParams();

			if (i == 0) {
				params.setMargins(10, 5, 10, 1);
			} else {
				params.setMargins(0, 5, 10, 1);
			}

		}
		tabW.requestLayout();
		// The listener is attached only after all tabs are added, so building the tabs does not
		// trigger onTabChanged.
		mTabHost.setOnTabChangedListener(this);
		if (openPrefs) {
			// This switch goes through the listener that was just attached, so onTabChanged builds
			// Tab2 and sets mLastTab before the preferences screen opens. Tab1's fragment is not
			// created on this path.
			mTabHost.setCurrentTabByTag("Tab2");
			onClickPreferences(null);
		} else {
			// These direct calls do not move the TabHost, which stays on Tab1. Showing Tab3 first
			// creates its fragment, and showing Tab1 right after detaches it, so Tab3 is prebuilt
			// and a later switch only re-attaches it. The current tag is Tab1 during both calls,
			// so the recruiter map checks are skipped.
			onTabChanged("Tab3");
			onTabChanged("Tab1");

		}
	}

	/**
	 * @param context
	 * @param tabText
	 * @return View
	 * @see createTabView
	 */
	private static View createTabView(final Context context, final String tabText) {
		// Inflates custom_tab with no parent and puts tabText into its title view; the newline
		// inside the callers' labels splits each label over two lines.
		Log.e("savedInstanceState", "createTabView");

		View view = LayoutInflater.from(context).inflate(R.layout.custom_tab,
				null, false);
		TextView tv = (TextView) view.findViewById(R.id.tabTitleText);
		tv.setText(tabText);
		return view;
	}

	/**
	 * @param activity
	 * @param tabHost
	 * @param tabSpec
	 * @param tabInfo
	 * @see addTab
	 */
	private static void addTab(ProfileActivity activity, TabHost tabHost,
			TabHost.TabSpec tabSpec, TabInfo tabInfo) {
		// Each spec gets an empty placeholder from TabFactory, because each tab's real content is
		// the fragment that onTabChanged places in R.id.realtabcontent.
		Log.e("savedInstanceState", "addTab");

		// Attach a Tab view factory to the spec
		tabSpec.setContent(activity.new TabFactory(activity));
		String tag = tabSpec.getTag();

		// Check to see if we already have a fragment for this tab, probably
		// from a previously saved state. If so, deactivate it, because our
		// initial state is that a tab isn't shown.
		tabInfo.fragment = activity.getSupportFragmentManager()
				.findFragmentByTag(tag);
		if (tabInfo.fragment != null && !tabInfo.fragment.isDetached()) {
			FragmentTransaction ft = activity.getSupportFragmentManager()
					.beginTransaction();
			ft.detach(tabInfo.fragment);
			ft.commitAllowingStateLoss();
			// Executing the detach at once means it has taken effect before the tab is added to
			// the host.
			activity.getSupportFragmentManager().executePendingTransactions();
		}

		tabHost.addTab(tabSpec);
	}

	/**
	 * @param tag
	 * @see onTabChanged
	 */
	public void onTabChanged(String tag) {
		// Runs for TabHost switches and also for direct calls from initialiseTabHost.
		// mapTabInfo.get(tag) is dereferenced without a check, so tag must be Tab1, Tab2 or Tab3;
		// any other tag throws a NullPointerException.
		Log.e("savedInstanceState", "onTabChanged(" + tag + ")");

		boolean isoffreshow = false;

		if (mapTabInfo.get(tag).tag.equalsIgnoreCase("Tab3")) {
			profile_title_textview.setText("Mon Profil");
			btnBack.setVisibility(View.INVISIBLE);

		} else {
			if (mapTabInfo.get(tag).tag.equalsIgnoreCase("Tab1")) {
				profile_title_textview.setText("Mon Profil");
				btnBack.setVisibility(View.INVISIBLE);
			} else {
				// On Tab2 the header shows mLastTitle, the title of the last screen pushed by a
				// handler or set by backStack, so returning to Tab2 keeps the sub-screen's title.
				profile_title_textview.setText(mLastTitle);
				btnBack.setVisibility(View.INVISIBLE);
			}

			// Only Tab1 and Tab2 reset the header background; switching to Tab3 keeps whatever
			// background was set before.
			tabBar.setBackgroundResource(R.drawable.header);
			profile_title_textview.setVisibility(View.VISIBLE);
		}

		if (MyPreferences.getInstance(this).getUserType() == 1) {
			com.mibebex.fr.utils.Log.e("Profil Null", "USER_TYPE_RECRUTEUR");

			// The check reads the TabHost's current tag rather than tag; the two match for
			// listener calls. passedTestMap lets exactly one pass through after the user dismisses
			// one of the dialogs below.
			if (mTabHost.getCurrentTabTag().equalsIgnoreCase("Tab3")
					&& !passedTestMap) {
				com.mibebex.fr.utils.Log.e("Profil Null", "!passedTestMap");

				if (!DataUtils.isGoogleMapsInstalled(context)) {
					com.mibebex.fr.utils.Log.e("Profil Null", "!passedTestMap");

					DialogUtil
							.alertDialog(
									context,
									false,
									"Attention",
									"Veuillez installer Google Maps afin d'afficher la carte",
									"Installez", "Annuler",
									DialogListenerGoogleMaps);
					// Reverting re-enters onTabChanged through the listener with the previous tag.
					// Since mLastTab already equals that tab, no fragment transaction runs and
					// only the header and progress area are refreshed, while the dialog stays over
					// the previous tab.
					mTabHost.setCurrentTabByTag(mLastTab.tag);
					return;
				} else {
					if (mTabHost.getCurrentTabTag().equalsIgnoreCase("Tab3")
							&& !DataUtils.isGooglePlayServicesInstalled(context)) {
						com.mibebex.fr.utils.Log.e("Profil Null", "isGooglePlayServicesInstalled");
						// The Play services error dialog appears only for missing, outdated or
						// disabled services. For any other result code the tab still reverts, but
						// no dialog is shown. onActivityResult does not look at request codes, so
						// request code 10 gets no special handling there.
						int resultCode = GooglePlayServicesUtil
								.isGooglePlayServicesAvailable(context);
						if (resultCode == ConnectionResult.SERVICE_MISSING
								|| resultCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
								|| resultCode == ConnectionResult.SERVICE_DISABLED) {
							Dialog dialog = GooglePlayServicesUtil
									.getErrorDialog(resultCode, this, 10,
											onCancelPlayServices);
							dialog.show();
						}

						mTabHost.setCurrentTabByTag((mLastTab.tag != null) ? mLastTab.tag
								: "Tab3");
						return;
					}
				}
			}
		}
		// The flag is reset on every pass that reaches this line, so a bypass granted by a dialog
		// listener covers exactly one tab switch.
		passedTestMap = false;

		TabInfo newTab = this.mapTabInfo.get(tag);
		// The fragment swap runs only on a real change; re-selecting the tab already shown skips
		// it.
		if (this.mLastTab != newTab) {
			FragmentTransaction ft = this.getSupportFragmentManager()
					.beginTransaction();
			// The outgoing fragment is detached, not removed, so its view is torn down while the
			// instance and its state stay in TabInfo for re-attaching.
			if (this.mLastTab != null && this.mLastTab.fragment != null) {
				ft.detach(this.mLastTab.fragment);
			}

			if (newTab != null) {
				// A null fragment means the tab is being shown for the first time, or that the ad
				// listener dropped its fragment.
				if (newTab.fragment == null) {
					if (newTab.tag.equalsIgnoreCase("Tab3")) {
						if (MyPreferences.getInstance(this).getUserType() == 1) {
							GoogleAnalyticsTracker
									.getInstance()
									.trackPage(
											"Ecran visualise mon profile pour le recruteur");
							// The recruiter's Tab3 repeats the ad lookup on each build, but the
							// class below is picked from hasJob as it stands at this moment.
							checkAnnonce(recruteurId);
							if (hasJob) {
								newTab.fragment = Fragment
										.instantiate(
												this,
												ProfileVisualiserProfileLeJobFragment.class
														.getName(), newTab.args);
							} else {
								newTab.fragment = Fragment
										.instantiate(
												this,
												ProfileVisualiserProfilNotreEntrepriseFragment.class
														.getName(), newTab.args);
							}
						} else {
							// For a candidate, building Tab3 clears the whole back stack,
							// including entries pushed on Tab2, since all tabs share one
							// FragmentManager. The pop is only queued, and it runs with the
							// executePendingTransactions call below.
							this.getSupportFragmentManager().popBackStack(null,
									FragmentManager.POP_BACK_STACK_INCLUSIVE);

							newTab.fragment = Fragment.instantiate(this,
									newTab.clss.getName(), newTab.args);
						}
					} else {
						newTab.fragment = Fragment.instantiate(this,
								newTab.clss.getName(), newTab.args);
					}

					if (!isoffreshow)
						ft.add(R.id.realtabcontent, newTab.fragment, newTab.tag);
				} else {
					ft.attach(newTab.fragment);
				}
				ft.attach(newTab.fragment);
			}

			this.mLastTab = newTab;
			ft.commitAllowingStateLoss();
			// Running the transaction now makes mLastTab's fragment live before the caller
			// continues. openPhotosEntreprise relies on this when it pushes a screen right after
			// switching to Tab2.
			this.getSupportFragmentManager().executePendingTransactions();
			com.mibebex.fr.utils.Log.d("##JAP##", newTab.fragment.getClass().toString());
			com.mibebex.fr.utils.Log.d("##JAP##", newTab.clss.toString());
			// The back button shows when the tab holds a screen other than its base class. For
			// example, after onClickCoordonnees on Tab2, Tab2's fragment is a
			// ProfileGridCoordonneesFragment while clss is ProfileModifierProfilFragment, so
			// returning to Tab2 shows the button.
			if (newTab.fragment.getClass().equals(newTab.clss)) {
				btnBack.setVisibility(View.INVISIBLE);
			} else {
				btnBack.setVisibility(View.VISIBLE);
			}
		}

		// The first time Tab2 is shown, the progress area is made visible and isfirstview turns
		// false; until then, every other tab hides the area.
		if (isfirstview) {
			Log.e("getBackStackEntryCount", "isfirstview");

			if (mTabHost.getCurrentTabTag().equals("Tab2")) {
				Log.e("getBackStackEntryCount", "isfirstview Tab2");

				progress.setVisibility(View.VISIBLE);
				isfirstview = false;
			} else {
				Log.e("getBackStackEntryCount", "isfirstview not Tab2");

				progress.setVisibility(View.GONE);
			}
		} else {

			if (mTabHost.getCurrentTabTag().equals("Tab2")) {
				FragmentManager fm = getSupportFragmentManager();
				// On later visits the bar shows when Tab2's stack is empty or its top entry is the
				// dashboard. The dashboard is matched by the class name that
				// addFragmentToCurrentTab uses as the entry name; an unnamed entry from
				// addFragmentToStack reads as "null".
				if (fm.getBackStackEntryCount() > 0) {
					Log.e("getBackStackEntryCount", ">0");

					BackStackEntry backEntry = fm.getBackStackEntryAt(fm
							.getBackStackEntryCount() - 1);
					String str = String.valueOf(backEntry.getName());
					Log.e("getBackStackEntryCount", "str : " + str);

					if (str.equals(ProfileModifierProfilFragment.class
							.getName())) {

						progress.setVisibility(View.VISIBLE);
					} else {
						progress.setVisibility(View.GONE);
					}
				} else {
					Log.e("getBackStackEntryCount", ">0");
					Log.e("getBackStackEntryCount", "0");

					progress.setVisibility(View.VISIBLE);
				}
			} else {
				Log.e("getBackStackEntryCount", "str");

				progress.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * @param
	 * @see onDestroy
	 */
	@Override
	protected void onDestroy() {
		Log.e("savedInstanceState", "onDestroy");

		// The receiver registered in onCreate is released before the base class tears down.
		unRegisterBaseActivityReceiver();
		super.onDestroy();
	}

	/**
	 * @param
	 * @return int
	 * @see getLayoutResourceId()
	 */
	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_profile;
	}

	/**
	 * @param
	 * @return Context
	 * @see getActivityContext()
	 */
	@Override
	protected Context getActivityContext() {
		return this;
	}

	/**
	 * Supplies the content for every tab spec: an empty, zero-size View, because each tab's real
	 * screen is a fragment held in R.id.realtabcontent.
	 */
	class TabFactory implements TabContentFactory {

		private final Context mContext;

		/**
		 * @param context
		 */
		public TabFactory(Context context) {
			mContext = context;
		}

		/**
		 * @param tag
		 * @return View
		 * @see createTabContent
		 */
		public View createTabContent(String tag) {
			View v = new View(mContext);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);

			return v;
		}

	}

	/**
	 *TabInfo
	 */
	private class TabInfo {
		/**
		 * The default "Tab1" is always overwritten by the constructor.
		 */
		private String tag = "Tab1";
		/**
		 * The tab's base fragment class, fixed when the tab is built. onTabChanged instantiates it
		 * on first display, except for the recruiter's Tab3, and compares the live fragment's
		 * class against it.
		 */
		private Class<?> clss;
		/**
		 * Arguments for every fragment created for this tab; initialiseTabHost passes null.
		 */
		private Bundle args;
		/**
		 * The fragment that currently belongs to this tab, or null until the tab is first shown.
		 * addFragmentToCurrentTab and addFragmentToStack overwrite it with each pushed screen.
		 */
		private Fragment fragment;

		/**
		 * TabInfo
		 * 
		 * @param tag
		 * @param clazz
		 * @param args
		 */
		TabInfo(String tag, Class<?> clazz, Bundle args) {
			this.tag = tag;
			this.clss = clazz;
			this.args = args;
		}

	}

	/**
	 * Header title restored when Tab2 is reselected; each handler that changes the header also
	 * stores its text here.
	 */
	public String mLastTitle = "Mon Profil";
	/**
	 * Stays true until Tab2 is first shown; onTabChanged uses it to show the progress area on that
	 * first visit whatever the back stack holds.
	 */
	boolean isfirstview = true;

	/**
	 * loadDashboardClickListener
	 */	
	private OnClickListener loadDashboardClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {

			// This pushes a fresh dashboard instead of popping, so each tap grows the back stack
			// by one named entry, which backStack and onTabChanged recognise by class name.
			addFragmentToCurrentTab(ProfileModifierProfilFragment.class);
			// Stops the scroll view and its ancestors from intercepting touches for the gesture in
			// progress.
			scrollView1.requestDisallowInterceptTouchEvent(true);
			profile_title_textview.setText("Mon Profil");
			mLastTitle = "Mon Profil";
			btnBack.setVisibility(View.INVISIBLE);
			progress.setVisibility(View.VISIBLE);

		}

	};

	/**
	 * @param v
	 * @see onClickCoordonnees()
	 */	
	public void onClickCoordonnees(View v) {

		// Like the other dashboard tile handlers, this pushes the screen, stores its title in
		// mLastTitle so that reselecting Tab2 restores it, and turns the back button into a
		// dashboard shortcut.
		addFragmentToCurrentTab(ProfileGridCoordonneesFragment.class);
		profile_title_textview.setText(getResources().getString(
				R.string.mes_coordonnee));
		mLastTitle = getResources().getString(R.string.mes_coordonnee);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setImageResource(R.drawable.picto_dashbord);

		btnBack.setOnClickListener(loadDashboardClickListener);
		progress.setVisibility(View.GONE);

	}

	/**
	 * @param v
	 * @see onClickMonEntreprise()
	 */	
	public void onClickMonEntreprise(View v) {
		// Produces the same screen and header as onClickProfil.
		addFragmentToCurrentTab(ProfileGridMonEntrepriseFragment.class);
		profile_title_textview.setText(getResources().getString(
				R.string.mon_entreprise));
		mLastTitle = getResources().getString(R.string.mon_entreprise);

		btnBack.setVisibility(View.VISIBLE);
		btnBack.setImageResource(R.drawable.picto_dashbord);
		btnBack.setOnClickListener(loadDashboardClickListener);
		progress.setVisibility(View.GONE);
	}

	// Called when Les photos et documents is clicked
	/**
	 * @param v
	 * @see onClickPhotos()
	 */
	public void onClickPhotos(View v) {
		// Account type "9" is the value GetInfoProfile stores when the profile's roles contain key
		// 9. Such accounts see the offer popup instead, and nothing is pushed.
		if (MyPreferences.getInstance(context).getRecruteurAccountType()
				.equals("9")) {
			DialogUtil.alertDialogOffre(context, true,
					R.string.popin_offre_msg1);
		} else {
			addFragmentToCurrentTab(ProfileGridPhotosFragment.class);
			profile_title_textview.setText(getResources().getString(
					R.string.photos_et_documents));
			mLastTitle = getResources().getString(R.string.photos_et_documents);
			btnBack.setVisibility(View.VISIBLE);
			btnBack.setImageResource(R.drawable.picto_dashbord);
			btnBack.setOnClickListener(loadDashboardClickListener);
			progress.setVisibility(View.GONE);
		}
	}

	/**
	 * @param v
	 * @see onClickRecommandations()
	 */
	public void onClickRecommandations(View v) {
		// Recommendations are gated on account type "9" in the same way as photos.
		if (MyPreferences.getInstance(context).getRecruteurAccountType()
				.equals("9")) {
			DialogUtil.alertDialogOffre(context, true,
					R.string.popin_offre_msg1);
		} else {
			addFragmentToCurrentTab(ProfileGridRecommandationsFragment.class);
			profile_title_textview.setText(getResources().getString(
					R.string.recommandtions));
			mLastTitle = getResources().getString(R.string.recommandtions);
			btnBack.setVisibility(View.VISIBLE);
			btnBack.setImageResource(R.drawable.picto_dashbord);
			btnBack.setOnClickListener(loadDashboardClickListener);
			progress.setVisibility(View.GONE);
		}
	}

	/**
	 * @param v
	 * @see onClickProfil()
	 */
	public void onClickProfil(View v) {
		addFragmentToCurrentTab(ProfileGridMonEntrepriseFragment.class);
		profile_title_textview.setText(getResources().getString(
				R.string.mon_entreprise));
		mLastTitle = getResources().getString(R.string.mon_entreprise);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setImageResource(R.drawable.picto_dashbord);
		btnBack.setOnClickListener(loadDashboardClickListener);

		progress.setVisibility(View.GONE);

	}

	/**
	 * @param v
	 * @see onClickPreferences()
	 */
	public void onClickPreferences(View v) {
		// Opens preferences as a separate activity with request code 0 and the extra from=grid; a
		// result code of 5 from it makes onActivityResult push the dashboard.
		Intent i = new Intent(this, PreferencesActivity.class);
		i.putExtra("from", "grid");
		startActivityForResult(i, 0);
	}

	// Called when Demander une recommandation is clicked
	/**
	 * @param v
	 * @see onClickDemanderRecommandation()
	 */
	public void onClickDemanderRecommandation(View v) {
		// Recruiters and candidates get different request screens, and the header title is left
		// unchanged.
		if (MyPreferences.getInstance(this).getUserType() == 1)
			addFragmentToCurrentTab(ProfileGridRecommandationsDemanderRecommandationFragment.class);
		else
			addFragmentToCurrentTab(CandidatDemanderRecommandationFragment.class);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setImageResource(R.drawable.btn_retour);
		progress.setVisibility(View.GONE);

		// Back pops one screen, and it finishes the activity when backStack pops nothing, for
		// instance on Tab1.
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!backStack()) {
					finish();
				}

			}
		});

	}

	/**
	 * @param newFragment
	 * @see addFragmentToStack()
	 */
	public void addFragmentToStack(Fragment newFragment) {
		// Pushes an already built fragment onto the current tab with slide animations. The
		// back-stack entry has no name, so backStack and onTabChanged read it as "null" and match
		// none of their known screens. mLastTab must already be set, which initialiseTabHost does
		// through onTabChanged, or the lookup below throws.
		Log.e("savedInstanceState", " addFragmentToStack ");
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setImageResource(R.drawable.btn_retour);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The button hides itself before popping; backStack shows it again only if it
				// recognises the uncovered screen.
				btnBack.setVisibility(View.INVISIBLE);
				if (!backStack()) {
					finish();
				}
			}
		});
		TabInfo newTab = this.mapTabInfo.get(mLastTab.tag);
		FragmentTransaction ft = this.getSupportFragmentManager()
				.beginTransaction();
		// The arguments are, in order, enter, exit, pop-enter and pop-exit. The new screen slides
		// in from the right, the pop slides it out, and the other two transitions are not
		// animated.
		ft.setCustomAnimations(R.anim.in_from_right_animation, 0, 0,
				R.anim.out_from_left_animation);

		if (this.mLastTab != null && this.mLastTab.fragment != null) {
			ft.detach(this.mLastTab.fragment);
		}

		if (newTab != null) {
			newTab.fragment = newFragment;
			// add keeps the detached previous fragment in the manager, so a pop re-attaches it
			// with its state; addFragmentToCurrentTab uses replace instead.
			ft.add(R.id.realtabcontent, newTab.fragment, newTab.tag);
		}

		this.mLastTab = newTab;

		ft.addToBackStack(null);
		// Only pushes made while Tab3 is current are counted, so backStack on Tab3 pops no more
		// entries than Tab3 itself added.
		if (mTabHost.getCurrentTabTag().equalsIgnoreCase("TAB3")) {
			countTab3back++;
		}
		// There is no executePendingTransactions after this commit, so the new fragment is in
		// place only once the main thread next runs the pending queue.
		ft.commitAllowingStateLoss();

	}

	/**
	 * 
	 * @param fragmentClass
	 *            void
	 */
	public void addFragmentToCurrentTab(Class<?> fragmentClass) {
		// Creates a new instance of fragmentClass with the tab's args and replaces the container
		// content with it. The back-stack entry is named after the class, and backStack and
		// onTabChanged read these names to rebuild the header. Pushing the same class twice
		// creates two entries and two instances.
		Log.e("savedInstanceState", "addFragmentToCurrentTab0");

		TabInfo newTab = this.mapTabInfo.get(mLastTab.tag);
		FragmentTransaction ft = this.getSupportFragmentManager()
				.beginTransaction();
		Log.e("savedInstanceState", "addFragmentToCurrentTab1");

		if (this.mLastTab != null && this.mLastTab.fragment != null) {
			Log.e("savedInstanceState", "addFragmentToCurrentTab0 ft.detach");

			ft.detach(this.mLastTab.fragment);
		}

		if (newTab != null) {
			Log.e("savedInstanceState", "addFragmentToCurrentTab0 newTab != null");

			newTab.fragment = Fragment.instantiate(this,
					fragmentClass.getName(), newTab.args);
			ft.replace(R.id.realtabcontent, newTab.fragment, newTab.tag);
		}

		this.mLastTab = newTab;

		FragmentManager fm = getSupportFragmentManager();
		com.mibebex.fr.utils.Log.e("outState", " " + fm.getBackStackEntryCount());
		ft.addToBackStack(fragmentClass.getName());
		Log.e("savedInstanceState", " addFragmentToCurrentTab0 addToBackStack");
		if (mTabHost.getCurrentTabTag().equalsIgnoreCase("TAB3")) {
			countTab3back++;
		}
		com.mibebex.fr.utils.Log.i("addet fragment: ", fragmentClass.getName());
		Log.e("savedInstanceState", " addFragmentToCurrentTab0 commit-");

		// Unlike the commitAllowingStateLoss used elsewhere, commit throws once the activity's
		// state has been saved, so this must run while the activity is active. The pending execute
		// makes the new fragment live before the caller sets the header.
		ft.commit();
		Log.e("savedInstanceState", " addFragmentToCurrentTab0 commit+");

		this.getSupportFragmentManager().executePendingTransactions();
	}

	/**
	 * Returns to the profile dashboard.
	 */
	public void returnToDashboard() {
		// Has the same effect as the dashboard button: it pushes a new dashboard entry rather than
		// unwinding the stack.
		addFragmentToCurrentTab(ProfileModifierProfilFragment.class);
		profile_title_textview.setText("Mon Profil");
		mLastTitle = "Mon Profil";
		btnBack.setVisibility(View.INVISIBLE);
		progress.setVisibility(View.VISIBLE);
	}

	/**
	 * @param
	 * @see openPhotosEntreprise()
	 */
	public void openPhotosEntreprise() {
		// The tab switch comes first and runs through the listener, so mLastTab is Tab2 by the
		// time onClickPhotos pushes its screen.
		mTabHost.setCurrentTabByTag("Tab2");
		onClickPhotos(null);

	}

	OnProfilGetAnnoncesTasksListeners mOnProfilGetAnnoncesTasksListeners = new OnProfilGetAnnoncesTasksListeners() {

		@Override
		public void OnTraitementAnnonceExist() {
			// Tab3 is built in initialiseTabHost before the first answer, so the company view
			// chosen there is dropped, unless it shows, and the next visit builds the job view.
			TabInfo tab3 = mapTabInfo.get("Tab3");
			if (!hasJob && !isDestroyed() && tab3 != mLastTab
					&& tab3.fragment instanceof ProfileVisualiserProfilNotreEntrepriseFragment) {
				getSupportFragmentManager().beginTransaction().remove(tab3.fragment)
						.commitAllowingStateLoss();
				tab3.fragment = null;
			}
			// hasJob is only ever set to true in this class, so later builds of the recruiter's
			// Tab3 create the job view.
			hasJob = true;
		}
	};

	/**
	 * @param recruteurId
	 * @see checkAnnonce()
	 */
	private void checkAnnonce(String recruteurId) {
		// The task object comes from getInstance, and the listener is set on it before each
		// request. The listener here reacts only when an ad exists, so hasJob stays false when
		// none is found.
		ProfilGetAnnoncesTasks getAnnounce = ProfilGetAnnoncesTasks
				.getInstance(this);
		getAnnounce.setOnProfilGetAnnoncesTasksListeners(mOnProfilGetAnnoncesTasksListeners);

		getAnnounce.GetProfilProfilGetAnnoncesTask(recruteurId);
	}

	/**
	 * @param
	 * @see OnClickTabLeJobInsideVisualiserProfil()
	 */
	public void OnClickTabLeJobInsideVisualiserProfil() {
		// Each section switch pushes a new named entry, which countTab3back counts while Tab3 is
		// current, so back then steps through the sections viewed before.
		addFragmentToCurrentTab(ProfileVisualiserProfileLeJobFragment.class);
		btnBack.setVisibility(View.INVISIBLE);

	}

	/**
	 * @param
	 * @see OnClickTabNotreEntrepriseInsideVisualiserProfil()
	 */
	public void OnClickTabNotreEntrepriseInsideVisualiserProfil() {
		addFragmentToCurrentTab(ProfileVisualiserProfilNotreEntrepriseFragment.class);
		btnBack.setVisibility(View.INVISIBLE);
	}

	/**
	 * @param
	 * @see OnClickTabDisentDeNousInsideVisualiserProfil()
	 */
	public void OnClickTabDisentDeNousInsideVisualiserProfil() {
		addFragmentToCurrentTab(ProfileVisualiserProfilDiseDeNousFragment.class);
		btnBack.setVisibility(View.INVISIBLE);
	}

	/**
	 * @param fragmentClass
	 * @see enDetailProfileClicked()
	 */
	public void enDetailProfileClicked(DetailProfilCandidat fragmentClass) {
		// Pushes the given detail screen as an unnamed entry through addFragmentToStack.
		addFragmentToStack(fragmentClass);
	}

	// grid=====================

	/**
	 * @param v
	 * @see onClickGrid1()
	 */
	public void onClickGrid1(View v) {

		// The candidate tiles follow the same pattern as the recruiter tiles: push the screen,
		// store its title, show the dashboard shortcut and hide the progress area.
		addFragmentToCurrentTab(CandidatInformationPersonnellesFragment.class);
		profile_title_textview.setText(getResources().getString(
				R.string.info_personnelles));
		mLastTitle = getResources().getString(R.string.info_personnelles);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setImageResource(R.drawable.picto_dashbord);
		btnBack.setOnClickListener(loadDashboardClickListener);

		progress.setVisibility(View.GONE);
	}

	/**
	 * @param v
	 * @see onClickGrid2()
	 */
	public void onClickGrid2(View v) {
		addFragmentToCurrentTab(TitreMonProfilFragment.class);
		mLastTitle = getResources().getString(R.string.mon_profil_title);
		profile_title_textview
				.setText(getResources().getString(R.string.mon_profil_title));
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setImageResource(R.drawable.picto_dashbord);
		btnBack.setOnClickListener(loadDashboardClickListener);
		progress.setVisibility(View.GONE);
	}

	/**
	 * @param v
	 * @see onClickGrid3()
	 */
	public void onClickGrid3(View v) {
		addFragmentToCurrentTab(ProfileMesValeursFragment.class);
		mLastTitle = getResources().getString(R.string.grid3);
		profile_title_textview.setText(getResources().getString(R.string.grid3));
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setImageResource(R.drawable.picto_dashbord);
		btnBack.setOnClickListener(loadDashboardClickListener);
		progress.setVisibility(View.GONE);

	}

	/**
	 * @param v
	 * @see onClickGrid4()
	 */
	public void onClickGrid4(View v) {
		addFragmentToCurrentTab(MetierExperiencesCompetencesFragment.class);
		profile_title_textview.setText(getString(R.string.mes_xp_pro_title));
		mLastTitle = getString(R.string.mes_xp_pro_title);
		tabBar.invalidate();
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setImageResource(R.drawable.picto_dashbord);
		btnBack.setOnClickListener(loadDashboardClickListener);
		progress.setVisibility(View.GONE);

	}

	/**
	 * @param v
	 * @see onClickGrid5()
	 */
	public void onClickGrid5(View v) {
		addFragmentToCurrentTab(MesRecommandationsFragment.class);
		// This title is a literal string, and backStack sets the same literal when it uncovers
		// either recommendations screen.
		profile_title_textview.setText("Recommandations");
		mLastTitle = "Recommandations";
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setImageResource(R.drawable.picto_dashbord);
		btnBack.setOnClickListener(loadDashboardClickListener);

		progress.setVisibility(View.GONE);
	}

	/**
	 * @param v
	 * @see onClickGrid6()
	 */
	public void onClickGrid6(View v) {
		// Delegates to onClickPhotos, so the account-type "9" gate applies here too.
		onClickPhotos(v);

	}

	/**
	 * @param v
	 * @see onClickGrid7()
	 */
	public void onClickGrid7(View v) {
		addFragmentToCurrentTab(FormationEtDiplomesFragment.class);
		profile_title_textview.setText(getResources().getString(
				R.string.ma_formation_title));
		mLastTitle = getResources().getString(R.string.ma_formation_title);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setImageResource(R.drawable.picto_dashbord);
		btnBack.setOnClickListener(loadDashboardClickListener);
		progress.setVisibility(View.GONE);

	}

	/**
	 * @param
	 * @see goToAddFormation()
	 */
	public void goToAddFormation() {
		Log.e("savedInstanceState", "goToAddFormation");

		addFragmentToCurrentTab(AddFormationFragment.class);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setImageResource(R.drawable.btn_retour);
		// Back from the add screen goes through goToFormation, which pops back to the formation
		// list and restores the dashboard shortcut; the title is left unchanged.
		btnBack.setOnClickListener(backToFormation);

	}

	/**
	 * back
	 */
	OnClickListener back = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Log.e("savedInstanceState", "back");

			// Returns from the add-experience screen to the experience list through backToXP.
			backToXP();
		}
	};

	/**
	 * @param v
	 * @see onClickAddXpPro()
	 */
	public void onClickAddXpPro(View v) {
		Log.e("savedInstanceState", "onClickAddXpPro");

		addFragmentToCurrentTab(AddAndSetXpProFragment.class);
		profile_title_textview.setText("Mon Profil");
		mLastTitle = "Mon Profil";
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setImageResource(R.drawable.btn_retour);
		// Unlike the tile handlers, back here is bound to the back listener, so it pops to the
		// experience list instead of pushing a dashboard.
		btnBack.setOnClickListener(back);

	}

	/**
	 * backToFormation
	 */
	OnClickListener backToFormation = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Log.e("savedInstanceState", "backToFormation");

			goToFormation();
		}
	};

	/**
	 * @param
	 * @see goToFormation()
	 */
	public void goToFormation() {
		// backStack sets the header for the uncovered screen before popping, and the lines below
		// then overwrite the back button with the dashboard shortcut. When nothing was popped, the
		// activity closes.
		if (backStack()) {
			btnBack.setVisibility(View.VISIBLE);
			btnBack.setImageResource(R.drawable.picto_dashbord);
			btnBack.setOnClickListener(loadDashboardClickListener);
			progress.setVisibility(View.GONE);
		} else {
			finish();
		}
	}

	/**
	 * @param
	 * @see backToXP()
	 */
	public void backToXP() {
		// Same flow as goToFormation, except that the header is forced to the experiences title
		// after the pop.
		if (backStack()) {
			profile_title_textview.setText(getString(R.string.mes_xp_pro_title));
			mLastTitle = getString(R.string.mes_xp_pro_title);
			btnBack.setVisibility(View.VISIBLE);
			btnBack.setImageResource(R.drawable.picto_dashbord);
			btnBack.setOnClickListener(loadDashboardClickListener);
			progress.setVisibility(View.GONE);
		} else {
			finish();
		}
	}

	/**
	 * @param keyCode
	 * @param event
	 * @boolean
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled: it pops one screen or finishes. super.onKeyDown is never
		// called, and false is returned for every key.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (!backStack()) {
				finish();
			}
		}
		return false;
	}

	/**
	 * @param view
	 * @see onClickBack()
	 */
	public void onClickBack(View view) {

		if (!backStack()){
			
			finish();
		}
	}

	/**
	 * Pops at most one entry from the shared back stack and returns whether it did; each caller in
	 * this class finishes the activity on false. Tab1 never pops. On Tab3 a pop happens only while
	 * countTab3back is positive, and the header is not touched. On Tab2 the header is set first
	 * for the screen the pop will uncover.
	 */
	public boolean backStack() {
		boolean popped = false;
		Log.e("savedInstanceState", "backStack");

		FragmentManager fm = getSupportFragmentManager();
		// Before initialiseTabHost has run, mTabHost is null and nothing is popped.
		if (mTabHost != null
				&& !mTabHost.getCurrentTabTag().equalsIgnoreCase("TAB1")) {
			if (mTabHost.getCurrentTabTag().equalsIgnoreCase("TAB3")) {

				if (countTab3back > 0 && fm.getBackStackEntryCount() > 0) {

					fm.popBackStack();
					countTab3back--;
					popped = true;
				}

			} else {
				int x = fm.getBackStackEntryCount();

				com.mibebex.fr.utils.Log.i("savedInstanceState", "count :" + x);

				if (MyPreferences.getInstance(this).getUserType() == 1) {
					// With a single entry, the pop empties the stack and uncovers the tab's base
					// screen, so the dashboard header is shown.
					if (x == 1) {

						profile_title_textview.setText("Mon Profil");
						mLastTitle = "Mon Profil";
						btnBack.setVisibility(View.INVISIBLE);
						progress.setVisibility(View.VISIBLE);
					} else if (x > 1) {
						// This is read before popping. The entry at count - 2 becomes the top
						// after the pop, so the header is set for the screen the user returns to.
						// For example, with the three entries Modifier, Coordonnees and Demander,
						// index 1 is Coordonnees and the title becomes mes_coordonnee. A name that
						// matches none of the branches, such as the "null" of an unnamed
						// addFragmentToStack entry, leaves the header unchanged.
						String name = String.valueOf(fm.getBackStackEntryAt(
								fm.getBackStackEntryCount() - 2).getName());

						com.mibebex.fr.utils.Log.d(
								"##JAP##",
								fm.getBackStackEntryAt(
										fm.getBackStackEntryCount() - 2)
										.getName());

						if (name
								.equals("com.mibebex.fr.fragments.profile.ProfileModifierProfilFragment")) {
							profile_title_textview.setText("Mon Profil");
							mLastTitle = "Mon Profil";
							progress.setVisibility(View.VISIBLE);

							btnBack.setVisibility(View.INVISIBLE);
						} else if (name
								.equals("com.mibebex.fr.fragments.profile.ProfileGridCoordonneesFragment")) {

							profile_title_textview
									.setText(getResources()
											.getString(
													R.string.mes_coordonnee));
							mLastTitle = getResources().getString(
									R.string.mes_coordonnee);
							btnBack.setVisibility(View.VISIBLE);
							btnBack.setImageResource(R.drawable.picto_dashbord);
							btnBack.setOnClickListener(loadDashboardClickListener);

						} else if (name
								.equals("com.mibebex.fr.fragments.profile.ProfileGridMonEntrepriseFragment")) {

							profile_title_textview.setText(getResources()
									.getString(R.string.mon_entreprise));
							mLastTitle = getResources().getString(
									R.string.mon_entreprise);
							btnBack.setVisibility(View.VISIBLE);
							btnBack.setImageResource(R.drawable.picto_dashbord);
							btnBack.setOnClickListener(loadDashboardClickListener);

						} else if (name
								.equals("com.mibebex.fr.fragments.profile.ProfileGridPhotosFragment")) {

							profile_title_textview.setText(getResources()
									.getString(R.string.photos_et_documents));
							mLastTitle = getResources().getString(
									R.string.photos_et_documents);
							btnBack.setVisibility(View.VISIBLE);
							btnBack.setImageResource(R.drawable.picto_dashbord);
							btnBack.setOnClickListener(loadDashboardClickListener);

						} else if (name
								.equals("com.mibebex.fr.fragments.profile.ProfileGridRecommandationsFragment")) {

							profile_title_textview.setText(getResources()
									.getString(R.string.recommandtions));
							mLastTitle = getResources().getString(
									R.string.recommandtions);
							btnBack.setVisibility(View.VISIBLE);
							btnBack.setImageResource(R.drawable.picto_dashbord);
							btnBack.setOnClickListener(loadDashboardClickListener);

						} else if (name
								.equals("com.mibebex.fr.fragments.profile.ProfileGridPreferencesFragment")) {

							profile_title_textview.setText(getResources()
									.getString(R.string.preferences));
							mLastTitle = getResources().getString(
									R.string.preferences);
							btnBack.setVisibility(View.VISIBLE);
							btnBack.setImageResource(R.drawable.picto_dashbord);
							btnBack.setOnClickListener(loadDashboardClickListener);

						} else if (name
								.equals("com.mibebex.fr.fragments.profile.ProfileGridRecommandationsDemanderRecommandationFragment")) {

							profile_title_textview.setText(getResources()
									.getString(R.string.recommandtions));
							mLastTitle = getResources().getString(
									R.string.recommandtions);
							btnBack.setVisibility(View.VISIBLE);
							btnBack.setImageResource(R.drawable.btn_retour);
							// Back from the request screen pushes the recommendations list again
							// and then turns the button into the dashboard shortcut.
							btnBack.setOnClickListener(
									new LoadParentFragmentClickListener(ProfileGridRecommandationsFragment.class,loadDashboardClickListener,R.drawable.picto_dashbord));
						}
					}
				} else {
					if (x == 1) {

						profile_title_textview.setText("Mon Profil");
						mLastTitle = "Mon Profil";
						progress.setVisibility(View.VISIBLE);
						btnBack.setVisibility(View.INVISIBLE);
					} else if (x > 1) {
						// For example, after onClickGrid7 then goToAddFormation, with those as the
						// only entries, x is 2 and index 0 names FormationEtDiplomesFragment, so
						// the header becomes ma_formation_title with the dashboard shortcut.
						String name = String.valueOf(fm.getBackStackEntryAt(
								fm.getBackStackEntryCount() - 2).getName());
						if (name
								.equals("com.mibebex.fr.fragments.profile.ProfileModifierProfilFragment")) {
							profile_title_textview.setText("Mon Profil");
							mLastTitle = "Mon Profil";
							progress.setVisibility(View.VISIBLE);
							btnBack.setVisibility(View.INVISIBLE);
						} else if (name
								.equals("com.mibebex.fr.fragments.profileCandidat.CandidatDemanderRecommandationFragment")) {

							profile_title_textview.setText("Recommandations");
							mLastTitle = "Recommandations";
							btnBack.setVisibility(View.VISIBLE);
							btnBack.setImageResource(R.drawable.picto_dashbord);
							btnBack.setOnClickListener(loadDashboardClickListener);

						} else if (name
								.equals("com.mibebex.fr.fragments.profileCandidat.MesRecommandationsFragment")) {

							profile_title_textview.setText("Recommandations");
							mLastTitle = "Recommandations";
							btnBack.setVisibility(View.VISIBLE);
							btnBack.setImageResource(R.drawable.picto_dashbord);
							btnBack.setOnClickListener(loadDashboardClickListener);

						} else if (name
								.equals("com.mibebex.fr.fragments.profileCandidat.MetierExperiencesCompetencesFragment")) {
							profile_title_textview
									.setText(getString(R.string.mes_xp_pro_title));
							mLastTitle = getString(R.string.mes_xp_pro_title);
							btnBack.setVisibility(View.VISIBLE);
							btnBack.setImageResource(R.drawable.picto_dashbord);
							btnBack.setOnClickListener(loadDashboardClickListener);

						} else if (name
								.equals("com.mibebex.fr.fragments.profileCandidat.AddAndSetXpProFragment")) {
							profile_title_textview.setText("Mon Profil");
							mLastTitle = "Mon Profil";
							btnBack.setVisibility(View.VISIBLE);
							btnBack.setImageResource(R.drawable.btn_retour);
							btnBack.setOnClickListener(back);

						} else if (name
								.equals("com.mibebex.fr.fragments.profileCandidat.TitreMonProfilFragment")) {
							profile_title_textview.setText("Mon Profil");
							mLastTitle = "Mon Profil";
							btnBack.setVisibility(View.VISIBLE);
							btnBack.setImageResource(R.drawable.picto_dashbord);
							btnBack.setOnClickListener(loadDashboardClickListener);

						} else if (name
								.equals("com.mibebex.fr.fragments.profileCandidat.FormationEtDiplomesFragment")) {
							profile_title_textview.setText(getResources()
									.getString(R.string.ma_formation_title));
							mLastTitle = getResources().getString(
									R.string.ma_formation_title);
							btnBack.setVisibility(View.VISIBLE);
							btnBack.setImageResource(R.drawable.picto_dashbord);
							btnBack.setOnClickListener(loadDashboardClickListener);

						} else if (name
								.equals("com.mibebex.fr.fragments.profileCandidat.AddFormationFragment")) {
							profile_title_textview.setText(getResources()
									.getString(R.string.ma_formation_title));
							mLastTitle = getResources().getString(
									R.string.ma_formation_title);
							btnBack.setVisibility(View.VISIBLE);
							btnBack.setImageResource(R.drawable.picto_dashbord);
							btnBack.setOnClickListener(loadDashboardClickListener);

						}
					}
				}

				// popBackStack only queues the pop, so the entry is still on the stack when this
				// method returns; popped means a pop was queued.
				if (fm.getBackStackEntryCount() > 0) {
					fm.popBackStack();
					popped=true;
				}

			}
		}
		return popped;
	}

	/**
	 * Starts a new GetInfoProfile task on each call.
	 */
	public void loadInfoProfile() {
		GetInfoProfile loadInfo = new GetInfoProfile();
		loadInfo.execute();
	}

	/**
	 * APIService
	 * 
	 */
	public class GetInfoProfile extends AsyncTask<Void, Integer, JapWsResult> {
		JapWsResult wsResult;
		Dialog progressDialog;

		/**
		 * @param args
		 * @return JapWsResult
		 * @see doInBackground()
		 */
		@Override
		protected JapWsResult doInBackground(Void... args) {
			// The request uses the stored UID rather than recruteurId, and the result is also kept
			// in the task's wsResult field.
			WebServiceManager webServiceManager = WebServiceManager
					.getInstance(context);
			String uid = MyPreferences.getInstance(context).getUID();
			wsResult = webServiceManager.getInfoProfile(uid);
			return wsResult;
		}

		/**
		 * @param
		 * @see onPreExecute()
		 */
		@Override
		protected void onPreExecute() {

			// Runs on the UI thread before the request, so the loading dialog is up while
			// doInBackground works.
			progressDialog = DialogUtil.progressDialog(context,
					"Chargement en cours...");

		}

		/**
		 * @param wsResult
		 * @see onPostExecute()
		 */
		@Override
		protected void onPostExecute(JapWsResult wsResult) {

			// When isActivityRunning reports false, nothing below runs.
			if (isActivityRunning()) {

				progressDialog.dismiss();
				if (wsResult != null) {
					if (wsResult.getStatusCode() == 200) {
						userInfo = (InfoProfile) wsResult.getData();
						if (userInfo.getRoles() != null) {
							HashMap<String, String> map = userInfo.getRoles();
							if (map != null && map.size() != 0) {

								Iterator<Entry<String, String>> it = map
										.entrySet().iterator();
								// The first key met among 9, 11, 12 and 10 is stored as the
								// recruiter account type, and the scan stops there. HashMap order
								// is unspecified, so a map holding two of these keys may store
								// either one. When none is present, the stored type is unchanged.
								while (it.hasNext()) {
									Map.Entry<String, String> pairs = (Map.Entry<String, String>) it
											.next();
									com.mibebex.fr.utils.Log.d("##JAP##",
											pairs.getKey() + " = "
													+ pairs.getValue());
									if (pairs.getKey().toString().equals("9")) {
										MyPreferences
												.getInstance(context)
												.setRecruteurAccountType("9");
										break;
									} else if (pairs.getKey().toString()
											.equals("11")) {
										MyPreferences
												.getInstance(context)
												.setRecruteurAccountType("11");
										break;
									} else if (pairs.getKey().toString()
											.equals("12")) {
										MyPreferences
												.getInstance(context)
												.setRecruteurAccountType("12");
										break;
									} else if (pairs.getKey().toString()
											.equals("10")) {
										MyPreferences
												.getInstance(context)
												.setRecruteurAccountType("10");
										break;
									}

								}
							}

						}
					} else {
						String reason = "";
						if (wsResult.getReasonPhrase() != null) {
							reason = wsResult.getReasonPhrase();
						}

						String data = "";
						if (wsResult.getData() != null) {
							data = wsResult.getData().toString();
						}

						// The message joins reason and data with a space, each empty when null; a
						// reason of "Not Found" with no data gives "Not Found ".
						DialogUtil
								.alertDialog(
										context,
										context.getString(R.string.information_error_title),
										reason + " " + data);
					}
				} else {
					// A null result is treated as a connectivity problem.
					DialogUtil.alertDialog(context,
							R.string.internet_problem_title,
							R.string.internet_problem_message);
				}
			}
		}// end-onPostExecute()

		@Override
		protected void onCancelled() {
			// Cancelling the task also closes its loading dialog if it is still showing.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			super.onCancelled();
		}

	}

	/**
	 * OnDialogEventListeners
	 */
	OnDialogEventListeners DialogListenerGoogleMaps = new OnDialogEventListeners() {

		// Negative button click action
		@Override
		public void OnNegativClickListener(Dialog dialog) {
			// Declining the install sets the one-shot bypass and reselects Tab3, so onTabChanged
			// shows it without the Maps check.
			dialog.dismiss();
			passedTestMap = true;
			mTabHost.setCurrentTabByTag("Tab3");
		}

		// Positive button click action
		@Override
		public void OnPositivClickListener(Dialog dialog) {
			// Opens the store listing for the Maps package, and the tab stays on the previous one.
			dialog.dismiss();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=com.google.android.apps.maps"));
			startActivity(intent);
		}
	};

	OnCancelListener onCancelPlayServices = new OnCancelListener() {
		// called when dialog is cancelled
		public void onCancel(DialogInterface dialogInterface) {
			// Cancelling the Play services dialog grants the same one-shot bypass and reselects
			// Tab3.
			dialogInterface.dismiss();
			passedTestMap = true;
			mTabHost.setCurrentTabByTag("Tab3");
		}
	};

	/**
	 * LoadParentFragmentClickListener
	 *
	 */
	private class LoadParentFragmentClickListener implements OnClickListener {
		
		//The fragment class of the parent
		private Class parentClazz;
		
		//The parent click listener and icon of the back button
		private View.OnClickListener parentBackButtonOnClickListener;
		/**
		 * The icon resource the back button takes once the parent screen is shown.
		 */
		private int parentBackButtonIcon;

		public LoadParentFragmentClickListener(Class clazz, View.OnClickListener backButtonOnClickListener , int backButtonIcon) {
			this.parentClazz = clazz;
			this.parentBackButtonOnClickListener = backButtonOnClickListener;
			this.parentBackButtonIcon = backButtonIcon;
		}

		/**
		 * Pushes a fresh instance of the parent class rather than popping, then hands the back
		 * button over to the parent's icon and listener.
		 */
		public void onClick(View v) {
			addFragmentToCurrentTab(parentClazz);
			btnBack.setImageResource(parentBackButtonIcon);
			btnBack.setOnClickListener(parentBackButtonOnClickListener);
		}
	}

	/**
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 *  onActivityResult
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request that ends with result code 5 pushes a new dashboard and resets the header.
		// Request codes are not checked, and mLastTitle is not updated here.
		super.onActivityResult(requestCode, resultCode, data);

		FragmentManager fm = getSupportFragmentManager();
		com.mibebex.fr.utils.Log.e("outState","onActivityResult: " + fm.getBackStackEntryCount());

		if (resultCode == 5) {
			com.mibebex.fr.utils.Log.e("outState", "resultCode == 5");
			addFragmentToCurrentTab(ProfileModifierProfilFragment.class);

			profile_title_textview.setText("Mon Profil");
			btnBack.setVisibility(View.INVISIBLE);
			progress.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * @param outState
	 * @see onSaveInstanceState()
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.e("savedInstanceState", "onSaveInstanceState ProfileActivity");

		if (outState != null) {
			 // Every key already in the bundle is logged with its value before this class adds its
			 // own.
			 Set<String> keys = outState.keySet();
			 Iterator <String> it = keys.iterator();
			 com.mibebex.fr.utils.Log.e("savedInstanceState", "Dumping Intent start");
			 while (it.hasNext()) {
			 String key = it.next();
			 com.mibebex.fr.utils.Log.e("savedInstanceState",
			 "[" + key + "=" + outState.get(key) + "]");
			 }
			 com.mibebex.fr.utils.Log.e("savedInstanceState", "Dumping Intent end");
		}

		Log.e("savedInstanceState", "after outState");
		FragmentManager fm = getSupportFragmentManager();
		Log.e("savedInstanceState", "after outState");

		com.mibebex.fr.utils.Log.e("savedInstanceState", " " + fm.getBackStackEntryCount());

		// Only these four values are saved. mapTabInfo, hasJob, countTab3back, isfirstview,
		// mLastTitle and indexTraining start again from their defaults after re-creation.
		outState.putString("id_Xp", id_Xp);
		outState.putSerializable("xppro", xppro);
		outState.putBoolean("openPrefs", openPrefs);
		outState.putString("recruteurId", recruteurId);
		Log.e("savedInstanceState", "befor save instance parent");

		super.onSaveInstanceState(outState);
	}

	/**
	 * @param savedInstanceState
	 * @see onRestoreInstanceState
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.e("savedInstanceState", "onRestoreInstanceState1 ProfileActivity");
		// This runs after onCreate, so initialiseTabHost has already used openPrefs and
		// recruteurId from the intent extras. The restored values only affect later calls, such as
		// checkAnnonce in onTabChanged.
		openPrefs = savedInstanceState.getBoolean("openPrefs");
		recruteurId = savedInstanceState.getString("recruteurId");
		id_Xp = savedInstanceState.getString("id_Xp");
		xppro = (XpPro) savedInstanceState.getSerializable("xppro");
		Log.e("savedInstanceState", "onRestoreInstanceState2 ProfileActivity");

		super.onRestoreInstanceState(savedInstanceState);
	}

}
