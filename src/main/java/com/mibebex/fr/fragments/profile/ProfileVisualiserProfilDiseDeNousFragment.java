/*
 * Shows a profile page that lists only the published recommendations, with three tabs that hand
 * navigation back to the hosting ProfileActivity. onCreateView inflates the layout and binds the
 * view fields. onActivityCreated then fills the job texts from the announce cached by
 * ProfilGetAnnoncesTasks, wires the tabs, and requests recommendations for the stored UID. Results
 * come back through mOnProfilRecommandationTasks, which builds the list adapter. Delete and
 * status-switch actions from list rows go through the same shared ProfileRecommandationTasks
 * instance, and a successful delete fetches the list again.
 */
package com.mibebex.fr.fragments.profile;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.profile.ProfileActivity;
import com.mibebex.fr.adapters.ProfileGridRecommndationListAdapter;
import com.mibebex.fr.model.Announce;
import com.mibebex.fr.model.Recommandation;
import com.mibebex.fr.tasks.ProfilGetAnnoncesTasks;
import com.mibebex.fr.tasks.ProfileRecommandationTasks;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.utils.ViewUtil;
import com.mibebex.fr.views.CustButton;
import com.mibebex.fr.views.CustTextView;

import java.util.ArrayList;

public class ProfileVisualiserProfilDiseDeNousFragment  extends Fragment{
	
	
	/**
	 * View references bound once in onCreateView; the lifecycle callbacks and listeners below all
	 * expect them to be non-null.
	 */
	View view;
	ImageView btnInfo;
	CustButton btnAskRecommandation;
	CustButton btnValid;
	ListView listViewRecommandation;
	CustTextView titleListRecommandation;
	private CustButton mTab1,mTab2,mTab3;
	private CustTextView entreprise,metier;

	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		
			// With no parent container nothing is inflated, so none of the view fields below get
			// bound.
			if( container == null )
				return null;
			
			 	view = inflater.inflate(R.layout.profile_grid_recommandations_static_fragment, container, false);
			 	
			 	btnInfo = (ImageView) view.findViewById(R.id.profile_grid_recommandation_btn_info);
	            btnAskRecommandation = (CustButton) view.findViewById(R.id.profile_grid_recommandation_btn_add_recommandation);
	            btnValid = (CustButton) view.findViewById(R.id.profile_grid_recommandation_btn_valid);
	            listViewRecommandation = (ListView) view.findViewById(R.id.profile_grid_recommandation_list_recommandation);
	            listViewRecommandation.setHorizontalFadingEdgeEnabled(false);
	            listViewRecommandation.setVerticalFadingEdgeEnabled( false );
	            
	            titleListRecommandation = (CustTextView) view.findViewById(R.id.profile_grid_recommandation_txt_title_list_recommandation);    
	            mTab1 = (CustButton) view.findViewById(R.id.profile_job_tab1);
	            mTab2 = (CustButton) view.findViewById(R.id.profile_job_tab2);
	            mTab3 = (CustButton) view.findViewById(R.id.profile_job_tab3);
	            entreprise = (CustTextView) view.findViewById(R.id.profile_job_text1_textview);
	            metier = (CustTextView) view.findViewById(R.id.profile_job_text2_textview);
	            
	            	
			return view;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log.e( "savedInstanceState","onSaveInstanceState ProfileVisualiserProfilDiseDeNousFragment");
		super.onSaveInstanceState(outState);
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Order matters: the views bound in onCreateView are used here, and getListRecommandation
		// comes last because its result arrives later through the task listener.
		super.onActivityCreated(savedInstanceState);		
		populateAnnonceInfo();
		mTab1.setOnClickListener(onClickTab1);
		mTab2.setOnClickListener(onClickTab2);
		mTab3.setOnClickListener(onClickTab3);
		getListRecommandation();		
	        
	}
	
	  
	  /**
	   * ProfileRecommandationTasks is obtained through getInstance, so the listener is set again
	   * before each request to route results back to this fragment; the request is keyed by the
	   * UID from MyPreferences.
	   */
	  private void getListRecommandation(){
		  tasks = ProfileRecommandationTasks.getInstance( getActivity() );
			tasks.setOnProfilRecommandationTasksListeners(mOnProfilRecommandationTasks);
			tasks.GetProfilRecommandationTask(MyPreferences.getInstance( getActivity() ).getUID());
	}
	  
		
		/**
		 * Casts the host to ProfileActivity, so another host activity would throw
		 * ClassCastException; ids other than the three tabs do nothing.
		 */
		private void changeToAppropriateTab(int idView){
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
		 * Without an announce, tab 1 and both texts are hidden. With one, each text is shown
		 * unless its guard getter returns null; the first text displays getTitre while its
		 * visibility depends on getEntreprise.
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
			// Tab 3 is styled as active whatever the announce holds, since this fragment is the
			// content behind that tab.
			mTab3.setBackgroundResource(R.drawable.onglet_actif);
			mTab3.setTextColor(getResources().getColor(R.color.jap_text_magenta));
			

		}

	 /**
	  * State set by the task callbacks: the adapter currently attached, the shared task object,
	  * and the filtered list it displays.
	  */
	 ProfileGridRecommndationListAdapter adapter;
	 ProfileRecommandationTasks tasks;
	 ArrayList<Recommandation> listRec;

	 //OnValiderClickListener
	 View.OnClickListener onValiderClickListener = new View.OnClickListener() {
			
			// Passes null as the view argument to the activity's preferences handler.
			public void onClick(View view) {
				((ProfileActivity)getActivity()).onClickPreferences(null);
			}
			
		};
		
		//OnInfoClickListener
		View.OnClickListener onInfoClickListener = new View.OnClickListener() {
			
			public void onClick(View view) {
			}
			
		};
		
		// Listeners for tasks ProfilRecommandationTasks
		ProfileRecommandationTasks.OnProfilRecommandationTasksListeners mOnProfilRecommandationTasks = new ProfileRecommandationTasks.OnProfilRecommandationTasksListeners() {
			
		
			// Status-update and default-message outcomes cause no UI change; the list is not
			// reloaded after a status switch.
			public void OnTraitementUpdateSatatusRecommandationSucceed() {
				
			
			}
			
		
			public void OnTraitementSetRecommandationDefaultMessageSucceed() {
				
			}
			
			public void OnTraitementGetRecommandationSucceed(ArrayList<Recommandation> _List) {
				// The callback can arrive after the fragment is detached; without an activity,
				// nothing is touched.
				if( getActivity() != null ){
					ArrayList<Recommandation> onlineRecos = new ArrayList<Recommandation>();
					if (_List != null )
					{
						for (Recommandation r : _List)
						{
							// Keeps only entries whose getEnLigne equals "publie" ignoring case.
							// For example, three items marked "publie", "PUBLIE" and "brouillon"
							// leave two rows; a null list yields an empty adapter.
							if(r.getEnLigne().equalsIgnoreCase("publie"))
								onlineRecos.add(r);
						}
					}
					listRec= onlineRecos;
					// Each result builds a new adapter rather than updating the old one, with the
					// row click listener attached before it is set on the list.
					listViewRecommandation.setDividerHeight(0);
					adapter = new ProfileGridRecommndationListAdapter( getActivity(),
							R.layout.profile_grid_recommandations_list_item_static,
							listRec,true);
					adapter.setOnClickProfilRecommandationItem(onClickProfilRecommandationItemListener);
					listViewRecommandation.setAdapter(adapter);
					// Runs after setAdapter so the helper works on the newly attached items.
					ViewUtil.setListViewHeightBasedOnChildren(listViewRecommandation);
				}
			}

			public void OnTraitementGetRecommandationEmptyList() {
				
			}

			public void OnTraitementGetRecommandationDefaultMessageSucceed(
					String _Message) {
				
			}

			// After a delete the whole list is requested again, which rebuilds the adapter with
			// the remaining published items.
			public void OnTraitementDeleteRecommandationSucceed() {
				if( getActivity() != null )
					getListRecommandation( );
				
			}

			public void OnTraitementAddRecommandationSucceed() {
				
			}
		
			
		};
		
		/**
		 ** ---------Listener interne pour le clique detecté sur un element d'une reco  dans la liste
		 **/
		
		ProfileGridRecommndationListAdapter.OnClickProfilRecommandationItem onClickProfilRecommandationItemListener = new ProfileGridRecommndationListAdapter.OnClickProfilRecommandationItem() {
			
			
		    // Nothing is deleted until the user confirms in the dialog; a negative answer only
		    // dismisses it.
		    public void onClickDeleteRecommandation(int position,Recommandation obj) {
				
				DialogUtil.OnDialogEventListeners onDialogClickListener = new DialogUtil.OnDialogEventListeners() {
					
					
					public void OnPositivClickListener( Dialog dialog) {
						if( dialog != null )
							dialog.dismiss();
						// The task instance and listener are re-read at confirm time, since the
						// singleton's listener may have changed while the dialog was open.
						tasks = ProfileRecommandationTasks.getInstance( getActivity() );
						tasks.setOnProfilRecommandationTasksListeners(mOnProfilRecommandationTasks);
						// getIdRecommandation is preferred, with getIdReco as fallback; if both
						// are null no delete request is sent.
						if( obj.getIdRecommandation() != null)
							tasks.DeleteProfilRecommandationTask(obj.getIdRecommandation());
						else if( obj.getIdReco() != null)
							tasks.DeleteProfilRecommandationTask(obj.getIdReco());
					}
					
					
					public void OnNegativClickListener( Dialog dialog) {
						if( dialog != null )
							dialog.dismiss();
					}
				};
				
				DialogUtil.OnDialogEventListeners dialogPositivNegativListener =  onDialogClickListener ;
				DialogUtil.alertDialog( getActivity() , false, getString( R.string.Delete_Recommandation_title ), getString( R.string.Delete_Recommandation_message ),getString( R.string.Delete_Recommandation_label_btn_positiv ), getString( R.string.Delete_Recommandation_label_btn_negativ ), dialogPositivNegativListener );
				
				
			}

			
			// Uses the same id fallback as delete and sends the new switch state as given; with no
			// id, no request is made.
			public void onClickSwitchStatusRecommandation(boolean _Status,
					int position, Recommandation obj) {
				
				tasks = ProfileRecommandationTasks.getInstance( getActivity() );
				tasks.setOnProfilRecommandationTasksListeners(mOnProfilRecommandationTasks);
					String idReco = null;
					if(obj.getIdRecommandation() != null)
						idReco= obj.getIdRecommandation();
					else if(obj.getIdReco() != null)
						idReco=obj.getIdReco();
					
					if( idReco!= null)
						tasks.UpdateStatusProfilRecommandationTask( idReco, _Status );
			
				}
			
		};
		
		
	
		/**
		 * Each tab listener gives the clicked tab the active background and magenta text, resets
		 * the other two to the selector styles, and then delegates navigation by the clicked
		 * view's id.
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
		
		/**
		 * Same pattern for the second tab; changeToAppropriateTab maps this id to the activity's
		 * entreprise-tab handler.
		 */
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
		
		/**
		 * Clicking the tab already shown still restyles all three tabs and calls the activity's
		 * handler for this tab.
		 */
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
	 
}
