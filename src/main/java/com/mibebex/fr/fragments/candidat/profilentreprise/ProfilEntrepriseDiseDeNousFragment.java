/*
 * Lists the published recommendations for the announce selected in the host
 * CandidatProfilEntrepriseAnnounceActivity and lets each entry be switched on or off or deleted.
 * onCreateView inflates the layout and keeps its widgets, then onActivityCreated asks the shared
 * ProfileRecommandationTasks instance for the list. The success callback keeps only entries marked
 * "publie" and binds them to a new adapter. Taps in that adapter come back to the item listener,
 * which starts status-update or delete requests through the same tasks object. A successful delete
 * runs the fetch again, so the list is rebuilt.
 */
package com.mibebex.fr.fragments.candidat.profilentreprise;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.profile.ProfileActivity;
import com.mibebex.fr.adapters.ProfileGridRecommndationListAdapter;
import com.mibebex.fr.model.Recommandation;
import com.mibebex.fr.tasks.ProfileRecommandationTasks;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.views.CustButton;
import com.mibebex.fr.views.CustTextView;

import java.util.ArrayList;

public class ProfilEntrepriseDiseDeNousFragment extends Fragment {

	
	ProfileGridRecommndationListAdapter adapter;	
	CustButton btnValid,btnAskRecommandation;
	ImageView btnInfo;
	ListView listViewRecommandation;
	CustTextView titleListRecommandation;
	
	View view;
	
	
	ProfileRecommandationTasks tasks;
	/**
	 * Set in onCreateView by casting the host activity, so any other host type throws
	 * ClassCastException there; getListRecommandation reads the selected announce's uid from it.
	 */
	private CandidatProfilEntrepriseAnnounceActivity context ;

	/**
	 * The filtered list most recently given to the adapter; each successful fetch replaces it.
	 */
	ArrayList<Recommandation> listRec;
	
	
	public ProfilEntrepriseDiseDeNousFragment() {
        
	}

	@Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container,
	      Bundle savedInstanceState) {
		
		View view = null;

		if (container == null) {
			return null;
		}else{
		   
		     context = (CandidatProfilEntrepriseAnnounceActivity) getActivity();
	    
		     view = inflater.inflate(R.layout.profil_entreprise_recommandations_static_fragment, container, false);
		     // The local variable shadows this field, so it is copied across explicitly.
		     this.view = view;
		    
		     btnInfo = (ImageView)view.findViewById(R.id.profile_grid_recommandation_btn_info);
		     btnAskRecommandation = (CustButton)view.findViewById(R.id.profile_grid_recommandation_btn_add_recommandation);
		     btnValid = (CustButton)view.findViewById(R.id.profile_grid_recommandation_btn_valid);
		     listViewRecommandation = (ListView)view.findViewById(R.id.profile_grid_recommandation_list_recommandation);
		     titleListRecommandation = (CustTextView)view.findViewById(R.id.profile_grid_recommandation_txt_title_list_recommandation);

	   
		}
		
		return view;
	}

	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {		
		super.onActivityCreated(savedInstanceState);
		
		// Runs after onCreateView, which assigns context and listViewRecommandation; the fetch and
		// its callback both depend on them.
		getListRecommandation();
	}
	
	
	private void getListRecommandation(){
		
		// The tasks object comes from getInstance, so the listener is registered again before
		// every request to make sure this fragment's callbacks are the ones that get called.
		tasks = ProfileRecommandationTasks.getInstance(getActivity());
		tasks.setOnProfilRecommandationTasksListeners(mOnProfilRecommandationTasks);
		tasks.GetProfilRecommandationTask(context.getSelectedAnnounce().getUid());
		
		
	}
	
	//listener
	View.OnClickListener onValiderClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
					
			((ProfileActivity)getActivity()).onClickPreferences(null);
			
		}
	};
	
	//listener
	View.OnClickListener onInfoClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
		}
	};
	
	
	
	//Interface  OnTraitements
	ProfileRecommandationTasks.OnProfilRecommandationTasksListeners mOnProfilRecommandationTasks  = new ProfileRecommandationTasks.OnProfilRecommandationTasksListeners() {
		
		@Override
		public void OnTraitementUpdateSatatusRecommandationSucceed() {
			
		}
		
		@Override
		public void OnTraitementSetRecommandationDefaultMessageSucceed() {
			
		}
		
		@Override
		public void OnTraitementGetRecommandationSucceed(ArrayList<Recommandation> _List) {
			
			// The callback can arrive after the fragment has left its activity; in that case
			// nothing is built.
			if(getActivity() != null){
				
				
				
				// keep only published recommendations
			
					ArrayList<Recommandation> __list = new ArrayList<Recommandation>();
				
					// A null result leaves __list empty, so the adapter shows no rows instead of
					// failing.
					if (_List != null) {
						for (Recommandation d : _List) {
			
							if (d.getEnLigne().equalsIgnoreCase("publie")) {
								__list.add(d);
							}
			
						}
					}
			
				 listRec = __list;
				
				// A fresh adapter is built on each fetch, which replaces whatever the ListView
				// showed before, including after a delete.
				adapter = new ProfileGridRecommndationListAdapter(getActivity(), R.layout.profile_grid_recommandations_list_item_static, listRec,true);
				// Without this, taps on a row's switch or delete control would not reach
				// onClickProfilRecommandationItemListener.
				adapter.setOnClickProfilRecommandationItem(onClickProfilRecommandationItemListener);
				listViewRecommandation.setAdapter(adapter);
				
				
				
			}
			
		}
		
		@Override
		public void OnTraitementGetRecommandationEmptyList() {
			
		}
		
		@Override
		public void OnTraitementGetRecommandationDefaultMessageSucceed(String _Message) {
			
		}
		
		@Override
		public void OnTraitementDeleteRecommandationSucceed() {
			if(getActivity() != null){
				
				// Fetches the list again so the deleted entry disappears; the reload goes through
				// OnTraitementGetRecommandationSucceed like the first load.
				getListRecommandation();
				
			}
		}
		
		@Override
		public void OnTraitementAddRecommandationSucceed() {
			
		}
	};
	
	ProfileGridRecommndationListAdapter.OnClickProfilRecommandationItem onClickProfilRecommandationItemListener = new ProfileGridRecommndationListAdapter.OnClickProfilRecommandationItem() {
		
		@Override
		public void onClickSwitchStatusRecommandation(boolean _Status, int position, Recommandation obj) {
			
			tasks = ProfileRecommandationTasks.getInstance(getActivity());
			tasks.setOnProfilRecommandationTasksListeners(mOnProfilRecommandationTasks);
			// The id falls back in order: getIdRecommandation if non-null, otherwise getIdReco;
			// for example, with values null and "7", "7" is sent. If both are null, no request is
			// made.
			String idRecommandation = null ;
			
			if (obj.getIdRecommandation() != null) {
				idRecommandation = obj.getIdRecommandation();				
			}else{
				if (obj.getIdReco() != null) {
					idRecommandation = obj.getIdReco() ;
				}
			}
			
			
			
			if (idRecommandation != null) {				
				tasks.UpdateStatusProfilRecommandationTask(idRecommandation , _Status);
			}
			
			
		}
		
		@Override
		public void onClickDeleteRecommandation(int position,
				final Recommandation obj) {
			
			DialogUtil.OnDialogEventListeners onDialogClickListener = new DialogUtil.OnDialogEventListeners() {
				
				@Override
				public void OnPositivClickListener(Dialog _dialog) {
					
					if(_dialog != null){	
						_dialog.dismiss();
					}
					
					// The listener is bound again here because this runs later, when the user
					// confirms, and the shared tasks object has to call back into this fragment.
					tasks = ProfileRecommandationTasks.getInstance(getActivity());
					tasks.setOnProfilRecommandationTasksListeners(mOnProfilRecommandationTasks);
					
					// Uses the same id order as the status switch; if both ids are null, the
					// dialog closes and nothing is deleted.
					if (obj.getIdRecommandation() != null) {	
						
						tasks.DeleteProfilRecommandationTask(obj.getIdRecommandation());
						
					}else{
						
						if (obj.getIdReco() != null) {		
							tasks.DeleteProfilRecommandationTask(obj.getIdReco());
						}
						
					}
					
					
					
				}
				
				@Override
				public void OnNegativClickListener(Dialog _dialog) {
					if(_dialog != null){	
						_dialog.dismiss();
					}
				}
			};
			
			// Deleting waits for this confirmation: only the positive button starts the request,
			// and the negative one just closes the dialog.
			DialogUtil.alertDialog(
					
					getActivity(), false,
					getString(R.string.Delete_Recommandation_title),
					getString(R.string.Delete_Recommandation_message),
					getString(R.string.Delete_Recommandation_label_btn_positiv), 
					getString(R.string.Delete_Recommandation_label_btn_negativ),
					onDialogClickListener
					);
			
		}
	};

	
}
