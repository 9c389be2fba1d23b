/*
 * Shows a candidate's work experiences as rows built from the host ProfileActivity's profile data,
 * and lets the user add, edit or delete them. onCreateView inflates the layout and wires the popup
 * checkbox, the add button and the next button; onActivityCreated then calls init, which rebuilds
 * one row per XpPro. Add and edit both hand an id and an XpPro to the activity and then call its
 * onClickAddXpPro. Delete passes this fragment, the id and the row index to
 * DialogUtil.confirmationDialog, and dell runs DelXpProTask, which calls the web service off the
 * main thread and, on success, reloads the profile and removes the row. Every handler casts
 * getActivity() to ProfileActivity, so the fragment must be hosted by one.
 */
package com.mibebex.fr.fragments.profileCandidat;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.profile.ProfileActivity;
import com.mibebex.fr.fragments.BaseFragment;
import com.mibebex.fr.model.DelXpProResult;
import com.mibebex.fr.model.InfoProfile;
import com.mibebex.fr.model.XpPro;
import com.mibebex.fr.quickactioncustom.QuickAction;
import com.mibebex.fr.quickactions.QuickActionPopupFactory;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.views.CustButton;
import com.mibebex.fr.views.CustTextView;
import com.mibebex.fr.webservices.JapWsResult;
import com.mibebex.fr.webservices.WebServiceManager;

import java.util.ArrayList;

public class MetierExperiencesCompetencesFragment extends BaseFragment {

	/**
	 * Kept as a field so that unchecking the box can dismiss the same popup that checking it
	 * opened.
	 */
	private QuickAction quickActionPopup1;

	//LinearLayout part.
	private LinearLayout xpLayout;
	/**
	 * Self reference that the anonymous listeners pass to DialogUtil.confirmationDialog, since
	 * inside them "this" is the listener.
	 */
	MetierExperiencesCompetencesFragment frag;
	//Check.
	protected CheckBox mCheckInfo1;
	/**
	 * Twelve month labels, indexed 0 to 11 by month number minus one when init formats periods.
	 */
	String[] mois;
	// Button Valider.
	private Button next;
	private String uid;
	/**
	 * Root view kept so that init, which runs after onCreateView, can look up the row container.
	 */
	View view;
	private InfoProfile userInfo;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// With no parent container there is nothing to attach to, so no view is built and none of
		// the fields below are set.
		if (container == null) {
			return null;
		} else {
			uid = MyPreferences.getInstance(getActivity()).getUID();
			view =inflater.inflate(R.layout.fragment_metier_experiences_competences, container, false);
			xpLayout=(LinearLayout) view.findViewById(R.id.xp_layout); 
			//Check.
			mCheckInfo1 = (CheckBox) view.findViewById(R.id.checkInfo1);

			//Button valider.
			next = (Button)view.findViewById(R.id.Valider);
			frag=this;
			//Mois
			mois=new String[]{ getString(R.string.Mois1) ,
					getString(R.string.Mois2) ,
					getString(R.string.Mois3) ,
					getString(R.string.Mois4) ,
					getString(R.string.Mois5) ,
					getString(R.string.Mois6) ,
					getString(R.string.Mois7) ,
					getString(R.string.Mois8) ,
					getString(R.string.Mois9) ,
					getString(R.string.Mois10) ,
					getString(R.string.Mois11) ,
					getString(R.string.Mois12) };
			//OnCheckedChangeListener Pour le Check Info1.
			mCheckInfo1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

					if(isChecked)
					{
						// The popup is as wide as the fragment's root view less 20 pixels, so it
						// fits inside the screen area.
						int Width=getView().getWidth()-20;
						// Pour le QuickActionPopup.
						quickActionPopup1 = QuickActionPopupFactory.getQuickPopUp(Width,getActivity().getString(R.string.experience_pop),getActivity(),mCheckInfo1,false);
						quickActionPopup1.show(mCheckInfo1);
					}
					else
					{
						if(quickActionPopup1!=null)
						{ quickActionPopup1.dismiss();}
					}
				}
			});


			CustButton add=(CustButton) view.findViewById(R.id.add_xp);
			add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ProfileActivity parent=((ProfileActivity)getActivity());
					// Add clears the selected id to "-1" and the XpPro to null; edit calls the
					// same onClickAddXpPro but passes the row's real id and object.
					parent.setId_Xp("-1");
					parent.setXppro(null);
					parent.onClickAddXpPro(null);
				}
			});
			next.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					((ProfileActivity)getActivity()).onClickGrid5(null);

				}
			});
			GoogleAnalyticsTracker.getInstance().trackPage("Ecran des experiences et competences");
			return view;
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log.e("savedInstanceState", "onSaveInstanceState MetierExperiencesCompetencesFragment");
		super.onSaveInstanceState(outState);
	}	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		init();
	}

	public void init()
	{

		// init does nothing when the activity has no profile loaded yet, and also skips rebuilding
		// when there is no experience list.
		if(((ProfileActivity)getActivity()).getUserInfo()!=null)
		{
			new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);

			userInfo= ((ProfileActivity)getActivity()).getUserInfo();
			if(userInfo.getExperience()!=null && userInfo.getExperience().getList()!=null){
				ArrayList<XpPro> list=userInfo.getExperience().getList();

				xpLayout=(LinearLayout) view.findViewById(R.id.xp_layout); 
				// Clearing first means a repeated init shows each experience once instead of
				// appending duplicates.
				xpLayout.removeAllViews();


				for(int i=0;i<list.size();i++){
					View xp=(View) getActivity().getLayoutInflater().inflate(R.layout.metier_experience_item, null);
					// Final copies of the loop index and the item are needed so the row's
					// listeners can capture them.
					final int index=i;
					CustTextView poste=(CustTextView) xp.findViewById(R.id.poste);
					CustTextView place=(CustTextView) xp.findViewById(R.id.place);
					CustTextView period=(CustTextView) xp.findViewById(R.id.period);
					CustButton del=(CustButton) xp.findViewById(R.id.dell_xp);
					CustButton edit=(CustButton) xp.findViewById(R.id.edit_xp);
					// The experience id is stored as the row's tag; DelXpProTask later finds the
					// row with findViewWithTag, which matches tags by equals.
					xp.setTag(list.get(i).getId());


					poste.setText(list.get(i).getMetier());
					
					place.setText(list.get(i).getNomEntreprise()+"-"+list.get(i).getLieu());
					// The start date is split on dashes and its second part is read as a month: a
					// part of "03" gives index 2, the third label in mois.
					String[] dateD=list.get(i).getDateDebut().split("-");
					int moisdebut=Integer.parseInt(dateD[1])-1;
					

					// A missing end date means the job is ongoing, so the period ends with
					// "aujourd'hui" instead of a second month and year.
					if (list.get(i).getDateFin()!= null ){
						String[] dateF=list.get(i).getDateFin().split("-");
						int moisfin=Integer.parseInt(dateF[1])-1;
						period.setText("de "+mois[moisdebut]+" "+dateD[0]+" "+getString(R.string.a)+" "+mois[moisfin]+" "+dateF[0]);
					}
					else period.setText("de "+mois[moisdebut]+" "+dateD[0]+" "+getString(R.string.a)+" aujourd'hui");
					final String idd=list.get(i).getId();
					final XpPro xppro=list.get(i);
					xpLayout.addView(xp);

					del.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// The delete button only asks for confirmation here; the deletion
							// itself runs through dell with this id and index.
							DialogUtil.confirmationDialog(getActivity(),frag,idd,index);
						}
					});
					edit.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							ProfileActivity parent=((ProfileActivity)getActivity());
							parent.setId_Xp(idd);
							parent.setXppro(xppro);
							parent.onClickAddXpPro(null);
						}
					});



				}
				view.invalidate();
				view.refreshDrawableState();
			}


		}

	}
	/**
	 * Each call replaces delXpProTask, so onDestroy cancels only the most recently started
	 * deletion.
	 */
	public void dell(final String id,final int index){
		delXpProTask = new DelXpProTask(id,index);
		delXpProTask.execute();

	}
	DelXpProTask delXpProTask;
	/**
	 * Deletes one experience on the server; the progress dialog is opened in onPreExecute and
	 * closed in onPostExecute or onCancelled.
	 */
	public class DelXpProTask extends AsyncTask<Void,Integer,JapWsResult> {
		Dialog progressDialog;
		JapWsResult wsResult;
		String idXp;
		int index;
		public DelXpProTask(String idXp,int index) {
			super();
			this.idXp=idXp;
			this.index=index;
		}
		@Override
		protected JapWsResult doInBackground(Void... args) {
			WebServiceManager webServiceManager = WebServiceManager.getInstance(getActivity());
			wsResult = (JapWsResult) webServiceManager.delXpPro(idXp);
			return wsResult;
		}
		@Override
		protected void onPreExecute() {
			progressDialog = DialogUtil.progressDialog(getActivity(), "Chargement en cours...");
		}
		@Override
		protected void onPostExecute(JapWsResult wsResult) {
			// Results that arrive after the activity has stopped running are ignored, and no
			// dialog is touched.
			if(isActivityRunning()) {
				progressDialog.dismiss();
				if(wsResult!=null) {

					// A 200 reply is read as a DelXpProResult; the row is removed only when the
					// server marks the experience as deleted.
					if(wsResult.getStatusCode()==200) {
						DelXpProResult result=(DelXpProResult)wsResult.getData();
						if (result.getExperience()!=null){
							if(result.getExperience().isEstSupprime()){
								((ProfileActivity)getActivity()).loadInfoProfile();
								// Removes the row tagged with the deleted experience's id.
								xpLayout.removeView(xpLayout.findViewWithTag(idXp));
							}
							else{
								DialogUtil.alertDialog(getActivity(), getActivity().getString(R.string.delxp_error_title), "ERREUR");

							}
						}

					} else {
						// Other status codes show the reason phrase and the data's text, each
						// replaced by an empty string when null.
						String reason = "";
						if(wsResult.getReasonPhrase()!=null) {
							reason = wsResult.getReasonPhrase();
						}
						String data = "";
						if(wsResult.getData()!=null) {
							data = wsResult.getData().toString();
						}
						DialogUtil.alertDialog(getActivity(), getActivity().getString(R.string.delxp_error_title), reason + " " + data);
					}
				}
				else {
					// A null result is reported as a connection problem.
					DialogUtil.alertDialog(getActivity(), R.string.internet_problem_title, R.string.internet_problem_message);
				}
			}
		}
		@Override
		protected void onCancelled() {
			// After cancel, onCancelled runs instead of onPostExecute, so the progress dialog has
			// to be closed here.
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.cancel();
			super.onCancelled();
		}
	}
	@Override
	public void onDestroy() {
		if(delXpProTask != null) delXpProTask.cancel(true);
		super.onDestroy();
	}


}
