/*
 * Shows one job announce, fetched by the id passed in the intent extras, as a header with the
 * title, job, apply and favorite controls above a tab strip whose tabs swap fragments in a single
 * container. onCreate hides the main view and starts InitViewTask. Its result is stored in
 * selectedAnnounce and handed to initHeaderView, which reads the contact roles to set the plan
 * flags and then builds the tabs through initViewPager. Applying and bookmarking each run their
 * own AsyncTask against the web service with announceId, then update the header views or show an
 * alert. The static context field is shared by the tasks and dialog helpers and holds whichever
 * instance ran onCreate last.
 */
package com.mibebex.fr.fragments.candidat.profilentreprise;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.BaseActivity;
import com.mibebex.fr.adapters.FixedTabsAdapter;
import com.mibebex.fr.adapters.TabsAdapter;
import com.mibebex.fr.api.MibeBexAPIImpl;
import com.mibebex.fr.model.AddApplyResult;
import com.mibebex.fr.model.Announce;
import com.mibebex.fr.model.Favori;
import com.mibebex.fr.model.SetBookmarksResult;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.FilterDialogUtil;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.views.FixedTabsView;
import com.mibebex.fr.webservices.JapWsResult;
import com.mibebex.fr.webservices.WebServiceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CandidatProfilEntrepriseAnnounceActivity extends BaseActivity {
	private boolean openPrefs = false;
	/**
	 * Set from the announce's in_favorite value by InitViewTask, and set to true after a
	 * successful bookmark; it picks the favorite icon and decides whether a favorite click shows
	 * an alert or starts SetBookmarksTask.
	 */
	public boolean isFavoris;

	private boolean hasJob = false;

	public ArrayList<Favori> listFavoris = new ArrayList<Favori>();

	private TextView jobText1, jobText2, postulerText1;
	private View mainView;
	private Button postuler;

	/**
	 * Read from the "announceId" extra and stays null when there are no extras; in that case
	 * InitViewTask makes no API call and the main view stays hidden. The apply and bookmark tasks
	 * send this same id.
	 */
	private String announceId;
	public String jobAnnounceId;

	private AddApplyTask mAddApplyTask;
	private InitViewTask mInitViewTask;

	private ImageView favorisButton;
	private LinearLayout postulerButtonView, postulerTermineView,
						  addedFavorisView;
	/**
	 * Static, so it is shared across instances; onCreate overwrites it with the current activity
	 * before any task reads it.
	 */
	private static FragmentActivity context;
	public static Dialog dialog;
	private Bundle extras;
	
	private TabHost mTabHost;
	
	
	private TabsAdapter mFixedTabsAdapter;
	private FixedTabsView mFixedTabs;	
	private ProfilEntrepriseLeJobFragment mProfilEntrepriseLeJobFragment;	
	private ProfilEntDiseDeNousFragment mProfilEntDiseDeNousFragment;	
	private ProfilEntrepriseNotreEntrepriseFragment mProfilEntrepriseNotreEntrepriseFragment;
	private Announce selectedAnnounce;
	
	private FragmentTransaction mFragmentTransaction;
	private FragmentTransaction mFragTransaction;
	private Fragment mLastFragment;
	private HashMap<String, Fragment> mStack = new HashMap<String, Fragment>();
	
	protected static final int GET_FAVORIS = 10;
	protected static final int GET_ANNOUNCE = 11;
	
	//--> Forfaits 
	boolean isFreeRec = false;
	/**
	 * Set together with isFreeRec by initHeaderView from the contact role keys; isFreeRec removes
	 * the third tab and turns the title black, and isProRecs makes onClickPostuler open the
	 * announce's own application url when there is one.
	 */
	boolean isProRecs = false;
	boolean isStartRecs = false;

	/**
	 * A GET_FAVORIS message starts a new InitViewTask; every other message code is ignored.
	 */
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_FAVORIS:
				new InitViewTask().execute(new String[0]);
				break;
			default:
				break;
			}
		}
	};

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		
		
		registerBaseActivityReceiver();
		
		// permitAll removes the thread policy checks on API levels above 9, so disk and network
		// work on the main thread is not flagged by StrictMode.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		extras = getIntent().getExtras();
		if (extras != null) {
			this.announceId = extras.getString("announceId");
		}
		
		this.mainView = (View) findViewById(R.id.mainView);
		// The content stays hidden until initHeaderView has filled it, so a half-empty header
		// never shows during loading or after a failed fetch.
		this.mainView.setVisibility(View.GONE);
		
		
		//-> Init the view
		
		ViewGroup vg = (ViewGroup) findViewById(R.id.fixed_tabs);
		vg.requestTransparentRegion(vg);
		mFixedTabs = (FixedTabsView) vg;
		
		this.jobText1 = (TextView) findViewById(R.id.profile_job_text1_textview);
		this.jobText2 = (TextView) findViewById(R.id.profile_job_text2_textview);
		
		this.postulerText1 = (TextView) findViewById(R.id.postuler_txt1);
		this.favorisButton = (ImageView) findViewById(R.id.btn_favoris);
		this.postulerButtonView = (LinearLayout) findViewById(R.id.postulerButtonView);

		int user = MyPreferences.getInstance(this).getUserType();
		
		// For user type 1 the apply button is removed from the layout, and the favorite button is
		// made INVISIBLE, which keeps its space; initHeaderView repeats this check after loading.
		if (user == 1){
			this.postulerButtonView.setVisibility(View.GONE);
			this.favorisButton.setVisibility(View.INVISIBLE);
		}
		this.addedFavorisView = (LinearLayout) findViewById(R.id.addedFavorisView);
		this.addedFavorisView.setVisibility(View.GONE);
		this.postulerTermineView = (LinearLayout) findViewById(R.id.postulerTermineView);
		this.postulerTermineView.setVisibility(View.GONE);
		
		
		// Cancels any task still held before starting the fetch; the reference is kept so
		// onDestroy can cancel it.
		if (mInitViewTask != null) {
			mInitViewTask.cancel(true);
			mInitViewTask = null;
		}

		mInitViewTask = new InitViewTask();
		mInitViewTask.execute(new String[] { announceId });			
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.profile_visualiser_profil_fragment_ann;
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}
	
	/**
	 * Null until InitViewTask has delivered an announce; initViewPager and initHeaderView read it,
	 * so they must run after onPostExecute stores it.
	 */
	public Announce getSelectedAnnounce(){
		return selectedAnnounce;
	}
	
	 /**
	 * Init the ViewPager
	 */
	public void initViewPager() {
		ArrayList<String> tab = new ArrayList<String>();

		//--> Forfait Free
		if(isFreeRec == true){
			this.jobText1.setTextColor(Color.BLACK);
		}

		
		tab.add( this.getString(R.string.announce_details_tab_le_job));		
		tab.add( this.getString(R.string.announce_details_tab_notre_entreprise));
		
		if(this.getSelectedAnnounce().getRecommandation()!= null 
					&& this.getSelectedAnnounce().getRecommandation().size() > 0 && isFreeRec == false){
			tab.add( this.getString(R.string.announce_details_tab_dise_de_nous));
		}

		
		String[] titles = tab.toArray(new String[tab.size()]);
		mFixedTabsAdapter = new FixedTabsAdapter(this, titles, null);
		mFixedTabs.setAdapter(mFixedTabsAdapter);
		mFixedTabs.setOnSwitchPager(onSwitchPager);		
			
		// The first fragment is added 20 ms later. isActivityRunning stops a commit on a finished
		// activity, and commitAllowingStateLoss avoids an exception if state was already saved.
		// Recording mLastFragment lets the next switchScreen call hide it.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {				
				if (!isActivityRunning()){
					return;
				}
				mFragmentTransaction = getSupportFragmentManager().beginTransaction();						
				mProfilEntrepriseLeJobFragment = new ProfilEntrepriseLeJobFragment();
				mFragmentTransaction.add(R.id.simple_fragment, mProfilEntrepriseLeJobFragment, "mProfilEntrepriseLeJobFragment");
				mFragmentTransaction.commitAllowingStateLoss();
				mLastFragment = mProfilEntrepriseLeJobFragment;
			}
		}, 20);
	}	
	
	/**
	 * Forwards the tab position chosen in the strip to switchScreen.
	 */
	FixedTabsView.OnSwitchPager onSwitchPager = new FixedTabsView.OnSwitchPager() {

		@Override
		public void onSwitchPager(int pos) {
			switchScreen(pos);			
		}
	};
	
	/**
	 * Switch Page
	 * @param pos
	 */
	public void switchScreen(int pos) {		
		switch (pos) {
		case 0:
			mFragTransaction = getSupportFragmentManager().beginTransaction();
			
			if (mLastFragment != null) {
				mFragTransaction.hide(mLastFragment);						
			}
			if (mProfilEntrepriseLeJobFragment == null) {					
				mProfilEntrepriseLeJobFragment = new ProfilEntrepriseLeJobFragment();				
				mFragTransaction.add(R.id.simple_fragment, mProfilEntrepriseLeJobFragment, "mProfilEntrepriseLeJobFragment").commitAllowingStateLoss();
				mLastFragment = mProfilEntrepriseLeJobFragment;						
			} else {
				if (mProfilEntrepriseLeJobFragment.isHidden()) {
					mFragTransaction.show(mProfilEntrepriseLeJobFragment);			
				}
				mFragTransaction.commitAllowingStateLoss();
				mLastFragment = mProfilEntrepriseLeJobFragment;
			}
			break;			
		
		case 1:
			mFragTransaction = getSupportFragmentManager().beginTransaction();
			
			if (mLastFragment != null) {
				mFragTransaction.hide(mLastFragment);						
			}
			if (mProfilEntrepriseNotreEntrepriseFragment == null) {					
				mProfilEntrepriseNotreEntrepriseFragment = new ProfilEntrepriseNotreEntrepriseFragment();				
				mFragTransaction.add(R.id.simple_fragment, mProfilEntrepriseNotreEntrepriseFragment, "mProfilEntrepriseNotreEntrepriseFragment");
				mFragTransaction.commitAllowingStateLoss();
				mLastFragment = mProfilEntrepriseNotreEntrepriseFragment;						
			} else {
				if (mProfilEntrepriseNotreEntrepriseFragment.isHidden()) {
					mFragTransaction.show(mProfilEntrepriseNotreEntrepriseFragment);			
				}
				mFragTransaction.commitAllowingStateLoss();
				mLastFragment = mProfilEntrepriseNotreEntrepriseFragment;
			}
			break;		
			
		case 2:
			mFragTransaction = getSupportFragmentManager().beginTransaction();
			
			if (mLastFragment != null) {	
				mFragTransaction.hide(mLastFragment);	
			}
					
			if (mProfilEntDiseDeNousFragment == null) {
				mProfilEntDiseDeNousFragment = new ProfilEntDiseDeNousFragment();		
				mFragTransaction.add(R.id.simple_fragment, mProfilEntDiseDeNousFragment, "mProfilEntrepriseDiseDeNousFragment");	
				mFragTransaction.commitAllowingStateLoss();
				mLastFragment = mProfilEntDiseDeNousFragment;				
			} else {
				if (mProfilEntDiseDeNousFragment.isHidden()) {
					mFragTransaction.show(mProfilEntDiseDeNousFragment);				
				}
				mFragTransaction.commitAllowingStateLoss();
				mLastFragment = mProfilEntDiseDeNousFragment;				
			}
			break;		
			
		}
	}
	
	
	/**
	 * Update the headerView
	 * @param announce
	 */
	public void initHeaderView(Announce announce) {
		int user = MyPreferences.getInstance(this).getUserType();
		
		GoogleAnalyticsTracker.getInstance().trackPage(announce.getTitre());	
			
		if (user == 1){
			this.postulerButtonView.setVisibility(View.GONE);
			this.favorisButton.setVisibility(View.INVISIBLE);
		}else{
			
			if (announce.getAlready_applied() == 1){
				this.postulerButtonView.setVisibility(View.GONE);
				this.postulerTermineView.setVisibility(View.VISIBLE);
			}
			else{
				this.postulerButtonView.setVisibility(View.VISIBLE);
				this.postulerTermineView.setVisibility(View.GONE);			
			}
			
			if (this.isFavoris) {
				this.favorisButton.setImageResource(R.drawable.favoris_on);
			} else {
				this.favorisButton.setImageResource(R.drawable.favoris_off);
			}
		}
		
		this.jobText1.setText( selectedAnnounce.getTitre() );
		this.jobText2.setText( selectedAnnounce.getMetier() );
		

		
		this.mainView.setVisibility(View.VISIBLE);
		
		//--> Forfaits
		HashMap<String, String> roles = selectedAnnounce.getInfoContact().getRoles();
		if (roles != null && roles.size() != 0) {
			Iterator<Map.Entry<String, String>> iterator = roles.entrySet().iterator();
			while (iterator.hasNext()) {
				
				Map.Entry pairs = (Map.Entry) iterator.next();
				
				if (pairs.getKey().toString().equals("9")){
				
					isFreeRec = true;
					initViewPager();
					return;
				}
				if (pairs.getKey().toString().equals("12")){
					
					isProRecs = true;
					initViewPager();
					return;
				}
				if (pairs.getKey().toString().equals("10")){
					
					isStartRecs = true;
					break;
				}
			}
		}
			
		//-> Init the viewPager
		initViewPager();
		
	}	
	
	/**
	 * Fetches the announce on a worker thread and, on the main thread, stores it and fills the
	 * header. The progress dialog is only created while the activity is running.
	 */
	public class InitViewTask extends AsyncTask<String, Void, Announce> {

		Dialog progressDialog;
		@Override
		protected void onPreExecute() {
		    if (isActivityRunning()) {
		    	progressDialog = DialogUtil
			        .progressDialog(context,
			                 getString(R.string.loading_popup));
		    }		  					
		}

		@Override
		protected Announce doInBackground(String... params) {

			// recuperer l'id de l'annonce
			String id = params[0];
			Announce announce = null;
			// With a null id no request is made and null is returned. An in_favorite of 0 means
			// not a favorite, and any other value means favorite.
			if (id != null) {
				MibeBexAPIImpl api = new MibeBexAPIImpl(context);
				announce = api.getAnnounce(id);
				if (announce!=null){
					//-> Test if the announce is in the favoris list
		
					if (announce.getIn_favorite() == 0) {
						isFavoris = false;
					} else {
						isFavoris = true;
					}	
				}
			}
			return announce;
		}

		@Override
		protected void onPostExecute(Announce announce) {
			
			if (isActivityRunning()) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.cancel();
				}				
			}		
			
			// A null announce leaves the view hidden and shows no error.
			if (announce != null) {
				selectedAnnounce = announce;
				initHeaderView(announce);
			}
		}
	}

	/**
	 * Has the signature of a view click handler and simply closes the activity.
	 */
	public void finish(View view) {

		this.finish();
	}

	public void onClickPostuler(View view) {

		if(selectedAnnounce != null){
			//--> Pro plan: apply through the external application url if any
			if(isProRecs == true){
				
				if(selectedAnnounce.getApplication_url() != null 
							&& !selectedAnnounce.getApplication_url().equals("")){
					
					String url = selectedAnnounce.getApplication_url().toString();
							   url = url.startsWith("http://") || url.startsWith("https://") ?  url : "http://" + url;
				
					Uri uri = Uri.parse(url);   
					
					Intent inte = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(inte);
				}
				else{
					go();
				}
			}else{
				go();
			}
		}
	}
	
	/**
	 * A click on an announce that is already a favorite only shows an information alert; otherwise
	 * the bookmark request is sent.
	 */
	public void onClickFavoris(View view) {

		if (this.isFavoris) {

			DialogUtil.alertDialog(context,
					this.getString(R.string.favoris_add),
					this.getString(R.string.favoris_is_favoris), null,
					Gravity.CENTER);		

		} else {
			new SetBookmarksTask().execute();
		}
	}
	
	/**
	 * Builds the confirmation text with the job and company names in bold, then shows the apply
	 * dialog. Null names become "" so String.format and indexOf still work, and an empty name
	 * gives a zero-length span at 0. If the formatted text were "Apply as Cook at Bistro", Cook
	 * would span 9 to 13 and Bistro 17 to 23.
	 */
	public void go(){
		String profilName, entrepriseName;
		
		if (selectedAnnounce.getMetier() == null) {
			profilName = "";
		} else {
			profilName = selectedAnnounce.getMetier();
		}
		

		if (selectedAnnounce.getNomEntreprise() == null) {
			entrepriseName = "";
		} else {
			entrepriseName = selectedAnnounce.getNomEntreprise();
		}

		String value = String.format(this.getString(R.string.postuler_txt1),
				profilName, entrepriseName);

		int startFirstValue = value.indexOf(profilName);
		int endFirstValue = startFirstValue + profilName.length();

		int startSecondValue = value.indexOf(entrepriseName);
		int endSecondValue = startSecondValue + entrepriseName.length();

		Spannable WordtoSpan = new SpannableString(value);
		WordtoSpan.setSpan(
				new StyleSpan(android.graphics.Typeface.BOLD),
				startFirstValue, endFirstValue,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		WordtoSpan.setSpan(
				new StyleSpan(android.graphics.Typeface.BOLD),
				startSecondValue, endSecondValue,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Confirming this dialog calls onSubmitDialog, which sends the application.
		Dialog dialog = FilterDialogUtil.postulerDialog(context,
				onSubmitDialog, WordtoSpan);
		dialog.show();
	}
	
	/**
	 * Sends the application once the dialog is confirmed
	 */
	FilterDialogUtil.OnSubmitDialog onSubmitDialog = new FilterDialogUtil.OnSubmitDialog() {

		@Override
		public void onSubmitDialog() {	
			// Records the action with the tracker, cancels any earlier apply task, and starts a
			// new one, so only the latest request is kept in mAddApplyTask.
			if (context != null) {
				Log.e("KGAIactionCategoryCandidature", "KGAIactionLabelCandidature " + selectedAnnounce.getTitre());
				GoogleAnalyticsTracker.getInstance().trackAction("candidature", "candidature sur une annonce " + selectedAnnounce.getTitre());
				if (mAddApplyTask != null) {

					// -> Cancel the previous task
					mAddApplyTask.cancel(true);
					mAddApplyTask = null;
				}

				mAddApplyTask = new AddApplyTask();
				mAddApplyTask.execute();
			}
		}

		@Override
		public void onCancelDialog() {
		}
	};
	
	/**
	 * Sends the application for announceId. On status 200 with an etat of "OK", compared without
	 * case, it replaces the apply button with the animated done view. Any other etat shows the
	 * server's info in an alert. Other status codes show the reason phrase and data text, each ""
	 * when null. A null result shows the generic network alert. A 200 response with no retour
	 * shows nothing.
	 */
	public class AddApplyTask extends AsyncTask<String, Void, JapWsResult> {
		
	    Dialog progressDialog;		
	    @Override
	    protected void onPreExecute() {
	    	progressDialog = DialogUtil
					.progressDialog(context,
							 getString(R.string.loading_popup));
	    }

		@Override
		protected JapWsResult doInBackground(String... params) {
			WebServiceManager webServiceManager = WebServiceManager
					.getInstance(context);
			JapWsResult wsResult = webServiceManager.addApply(announceId);
			return wsResult;
		}

		@Override
		protected void onPostExecute(JapWsResult wsResult) {
			
			// onPreExecute creates this dialog unconditionally, so it is non-null here.
			progressDialog.dismiss();
			
			if (wsResult != null) {
				if (wsResult.getStatusCode() == 200) {
					AddApplyResult result = (AddApplyResult) wsResult.getData();

					if (result.getRetour() != null) {
						com.mibebex.fr.utils.Log.d("##JAP##",
								result.getRetour().getEtat() + " // "
										+ result.getRetour().getInfo());
						if (result.getRetour().getEtat().equalsIgnoreCase("OK")) {
							Animation multiAnim = AnimationUtils
									.loadAnimation(context,
											R.anim.in_out_animation);
							
							postulerButtonView.setVisibility(View.GONE);
							
							postulerTermineView.setAnimation(multiAnim);
							postulerTermineView.setVisibility(View.VISIBLE);
						} else {
							if (isActivityRunning()) {
								DialogUtil
										.alertDialog(
												context,
												context.getString(R.string.Erreur_app_title),
												result.getRetour().getInfo(),
												null, Gravity.CENTER);								
							}
						}
					}
				} else {
					String reason = "";
					if (wsResult.getReasonPhrase() != null) {
						reason = wsResult.getReasonPhrase();
					}

					String message = "";
					if (wsResult.getData() != null) {
						message = wsResult.getData().toString();
					}
					
					if (isActivityRunning()) {
						DialogUtil.alertDialog(context,
								context.getString(R.string.internet_problem_title),
									reason + " " + message, null, Gravity.CENTER);					
					}
				}
			} else {
				if (isActivityRunning()) {
					DialogUtil.alertDialog(
							context,
								R.string.internet_problem_title,
									R.string.internet_problem_message, -1,
										Gravity.CENTER);					
				}
			}
		}
	}
	
	
	/**
	 * Bookmarks announceId and uses the same response handling as AddApplyTask. On success it sets
	 * isFavoris, so later favorite clicks only show the alert, and it shows the added confirmation
	 * while the apply button is hidden.
	 */
	public class SetBookmarksTask extends AsyncTask<String, Void, JapWsResult> {
		
	    Dialog progressDialog;
	    
		@Override
		protected void onPreExecute() {
			  if (isActivityRunning()) {
			      progressDialog = DialogUtil
			         .progressDialog(context,
			                  getString(R.string.loading_popup));				  
			    }
		}

		@Override
		protected JapWsResult doInBackground(String... params) {
			WebServiceManager webServiceManager = WebServiceManager
					.getInstance(context);
			JapWsResult wsResult = webServiceManager
					.setBookmarks(announceId);
			return wsResult;
		}

		@Override
		protected void onPostExecute(JapWsResult wsResult) {
			// The dialog only exists if the activity was running in onPreExecute, so dismissal is
			// guarded by the same check.
			if (isActivityRunning()) {
				progressDialog.dismiss();		
			}	
			if (wsResult != null) {
				if (wsResult.getStatusCode() == 200) {
					SetBookmarksResult result = (SetBookmarksResult) wsResult.getData();

					if (result.getRetour() != null) {
						com.mibebex.fr.utils.Log.d("##JAP##",
								result.getRetour().getEtat() + " // "
										+ result.getRetour().getInfo());
						if (result.getRetour().getEtat().equalsIgnoreCase("OK")) {
							isFavoris = true;
							favorisButton.setImageResource(R.drawable.favoris_on);							
							Animation multiAnim = AnimationUtils
									.loadAnimation(context,
											R.anim.in_out_animation);
							postulerButtonView.setVisibility(View.GONE);
							addedFavorisView.setAnimation(multiAnim);
							addedFavorisView.setVisibility(View.VISIBLE);
							// The "added" confirmation is shown only for the length of the
							// animation. When it ends, the apply button is shown again unless applied.
							multiAnim.setAnimationListener(new Animation.AnimationListener() {

						        @Override
						        public void onAnimationStart(Animation animation) {
						        }

						        @Override
						        public void onAnimationRepeat(Animation animation) {
						        }

						        @Override
						        public void onAnimationEnd(Animation animation) {
						        	addedFavorisView.setVisibility(View.GONE);
									postulerButtonView.setVisibility(postulerTermineView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
						        }
						    });
						} else {
							// This two-message alertDialog overload gives no gravity, unlike the
							// calls in AddApplyTask.
							DialogUtil
									.alertDialog(
											context,
											context.getString(R.string.internet_problem_title),
											result.getRetour().getInfo());
						}
					}
				} else {
					String reason = "";
					if (wsResult.getReasonPhrase() != null) {
						reason = wsResult.getReasonPhrase();
					}

					String message = "";
					if (wsResult.getData() != null) {
						message = wsResult.getData().toString();
					}
					if (isActivityRunning()) {
						DialogUtil.alertDialog(context,
								context.getString(R.string.internet_problem_title),
									reason + " " + message);					
					}
				}
			} else {
				if (isActivityRunning()) {
					DialogUtil
							.alertDialog(
									context,
									R.string.internet_problem_title,
									R.string.internet_problem_message);					
				}
			}
		}
	}

	/**
	 * Back pops one fragment back-stack entry if there is one and otherwise finishes the activity;
	 * false is returned for every key, including back.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (this.backStack() == false){
				finish();
			}
		}
		return false;
	}
	
	/**
	 * Pops at most one entry and returns true only when an entry existed to pop.
	 */
	public boolean backStack() {
		FragmentManager fm = getSupportFragmentManager();
		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack();
			return true;
		} else {
			return false;
		} 
	}
	
	/**
	 * Unregisters the receiver and cancels the held init and apply tasks; with cancel(true)
	 * AsyncTask calls onCancelled instead of onPostExecute, so their header updates do not run on
	 * a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		unRegisterBaseActivityReceiver();
		
		if (mInitViewTask != null) {
			mInitViewTask.cancel(true);
			mInitViewTask = null;
		}
	
		if (mAddApplyTask != null) {
			mAddApplyTask.cancel(true);
			mAddApplyTask = null;
		}
		this.backStack();
		super.onDestroy();
	}
}
