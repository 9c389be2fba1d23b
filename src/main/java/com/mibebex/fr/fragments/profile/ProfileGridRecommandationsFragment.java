/*
 * Lists the user's recommendations, lets each be switched on or off or deleted, shows an info
 * popup from a checkbox, and the validate button moves the activity to the preferences screen.
 * Every load goes through getListRecommandation, which re-registers the listener and requests the
 * list for the stored UID. A loaded list replaces the adapter, an empty one hides the list, and a
 * successful status change or delete triggers a fresh load, with delete also showing a
 * confirmation dialog. Items may carry their id in getIdRecommandation or getIdReco, and the first
 * non-null one is used.
 */
package com.mibebex.fr.fragments.profile;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.profile.ProfileActivity;
import com.mibebex.fr.adapters.ProfileGridRecommndationListAdapter;
import com.mibebex.fr.model.Recommandation;
import com.mibebex.fr.quickactioncustom.QuickAction;
import com.mibebex.fr.quickactions.QuickActionPopupFactory;
import com.mibebex.fr.tasks.ProfileRecommandationTasks;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.utils.ViewUtil;
import com.mibebex.fr.views.CustButton;
import com.mibebex.fr.views.CustTextView;

import java.util.ArrayList;

public class ProfileGridRecommandationsFragment extends Fragment {

	/**
	 * A CheckBox used as a toggle: checked shows the info popup, unchecked dismisses it.
	 */
	CheckBox btnInfo;
	CustButton btnValid;
	CustButton btnAskRecommandation;
	CustTextView titleListRecommandation;
	
	/**
	 * Replaced with each loaded list; the adapter is rebuilt around it.
	 */
	ArrayList<Recommandation> listRec;
	ListView listViewRecommandation;
	ProfileGridRecommndationListAdapter adapter;

	ProfileRecommandationTasks tasks;

	/**
	 * Kept so the delete callback can invalidate the root view.
	 */
	View view;
	/**
	 * Kept so that unchecking btnInfo can dismiss the popup built when it was checked.
	 */
	QuickAction mQuickActionPopup;

	View.OnClickListener onValiderClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			((ProfileActivity) getActivity()).onClickPreferences(null);
		}
	};

	View.OnClickListener onInfoClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Without a container nothing is inflated and the view fields stay unset.
		if (container == null) {
			return null;
		}

		view = inflater.inflate(R.layout.profile_grid_recommandations_fragment, container, false);
		btnInfo = (CheckBox) view.findViewById(R.id.profile_grid_recommandation_btn_info);
		btnAskRecommandation = (CustButton) view.findViewById(R.id.profile_grid_recommandation_btn_add_recommandation);
		btnValid = (CustButton) view.findViewById(R.id.profile_grid_recommandation_btn_valid);

		listViewRecommandation = (ListView) view.findViewById(R.id.profile_grid_recommandation_list_recommandation);
		titleListRecommandation = (CustTextView) view.findViewById(R.id.profile_grid_recommandation_txt_title_list_recommandation);
		
		GoogleAnalyticsTracker.getInstance().trackPage("Ecran d'ajout/modification recommendation du recruteur");
	
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		// The list is requested before the checkbox and button listeners are attached and before
		// super is called.
		getListRecommandation();
		
		btnInfo.setOnCheckedChangeListener(mOnCheckedChangeListener);
		btnValid.setOnClickListener(onValiderClickListener);
	
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		Log.e("savedInstanceState",	"onSaveInstanceState ProfileGridRecommandationsFragment");
		super.onSaveInstanceState(savedInstanceState);

	}

	/**
	 * Called at start, after a status change and after a delete, so each time the listener is set
	 * again on the instance before the request is made.
	 */
	private void getListRecommandation() {
		
		tasks = ProfileRecommandationTasks.getInstance(getActivity());
		tasks.setOnProfilRecommandationTasksListeners(mOnProfilRecommandationTasks);
		tasks.GetProfilRecommandationTask(MyPreferences.getInstance(getActivity()).getUID());
	}

	ProfileRecommandationTasks.OnProfilRecommandationTasksListeners mOnProfilRecommandationTasks = new ProfileRecommandationTasks.OnProfilRecommandationTasksListeners() {

		@Override
		public void OnTraitementUpdateSatatusRecommandationSucceed() {
			// Reloads so the list reflects the status just updated; skipped once the fragment is
			// detached.
			if (getActivity() != null) {
				getListRecommandation();
			}

		}
		
		@Override
		public void OnTraitementGetRecommandationDefaultMessageSucceed(String _Message) {
			
		}
		
		@Override
		public void OnTraitementSetRecommandationDefaultMessageSucceed() {
			
		}
		
		@Override
		public void OnTraitementGetRecommandationSucceed(ArrayList<Recommandation> _List) {
			if (getActivity() != null) {

				listRec = _List;
				titleListRecommandation.setVisibility(View.VISIBLE);
				// A new adapter is built for each load instead of updating the old one, and the
				// item listener is attached to it every time.
				adapter = new ProfileGridRecommndationListAdapter(
						getActivity(),
						R.layout.profile_grid_recommandations_list_item,
						listRec, false);
				adapter.setOnClickProfilRecommandationItem(
						onClickProfilRecommandationItemListener);
				listViewRecommandation.setAdapter(adapter);
				// Heights are re-measured after the adapter is set so the list's height matches
				// its current items.
				ViewUtil.setListViewHeightBasedOnChildren(listViewRecommandation);
			}
		}

		@Override
		public void OnTraitementGetRecommandationEmptyList() {
			// INVISIBLE hides the list but keeps its space in the layout; the title is not touched
			// here.
			if (getActivity() != null)
				listViewRecommandation.setVisibility(View.INVISIBLE);
			
		}

		@Override
		public void OnTraitementAddRecommandationSucceed() {
			
			
		}

		@Override
		public void OnTraitementDeleteRecommandationSucceed() {
			if (getActivity() != null) {

				// The list is reloaded before the confirmation dialog appears.
				getListRecommandation();

				view.invalidate();
				DialogUtil.confirmationDialogDellReco(getActivity());
			}
			
		}

	};
	
	
	
	ProfileGridRecommndationListAdapter.OnClickProfilRecommandationItem onClickProfilRecommandationItemListener = 
			new ProfileGridRecommndationListAdapter.OnClickProfilRecommandationItem() {
		
		
		
		@Override
		public void onClickSwitchStatusRecommandation(boolean _Status, int position, Recommandation obj) {
			
			tasks = ProfileRecommandationTasks.getInstance(getActivity());
			tasks.setOnProfilRecommandationTasksListeners(mOnProfilRecommandationTasks);
			
			// Either id field may carry the recommendation id
			String idRecommandation = null;

			// getIdRecommandation wins when both are set; an item with only getIdReco set uses
			// that value, and with neither set no update is sent.
			if (obj.getIdRecommandation() != null) {
				idRecommandation = obj.getIdRecommandation();
			} else if (obj.getIdReco() != null) {
				idRecommandation = obj.getIdReco(); 
			}

			if (idRecommandation != null) {
				tasks.UpdateStatusProfilRecommandationTask(idRecommandation, _Status);
			}
		}

		@Override
		public void onClickDeleteRecommandation(int position, Recommandation obj) {

			// The delete runs only after the user confirms; the negative button just closes the
			// dialog.
			DialogUtil.OnDialogEventListeners onDialogClickListener = 
					new DialogUtil.OnDialogEventListeners() {

				@Override
				public void OnPositivClickListener(Dialog dialog) {
					
					if (dialog != null)
						dialog.dismiss();
				
					tasks = ProfileRecommandationTasks.getInstance(getActivity());
					tasks.setOnProfilRecommandationTasksListeners(mOnProfilRecommandationTasks);
					// Same id order as the status switch; with both ids null nothing is deleted.
					if (obj.getIdRecommandation() != null) {
						tasks.DeleteProfilRecommandationTask(obj.getIdRecommandation());
					} else	if (obj.getIdReco() != null) {
						tasks.DeleteProfilRecommandationTask(obj.getIdReco());
					}
					
				}

				@Override
				public void OnNegativClickListener(Dialog dialog) {
					
					if (dialog != null)
						dialog.dismiss();
				}
			};

			DialogUtil.alertDialog(
					getActivity(),
					false,
					getString(R.string.Delete_Recommandation_title),
					getString(R.string.Delete_Recommandation_message),
					getString(R.string.Delete_Recommandation_label_btn_positiv),
					getString(R.string.Delete_Recommandation_label_btn_negativ),
					onDialogClickListener);
		}
	};
	
	
	CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			
			
			if (isChecked) {
				// Popup width is the fragment root's width minus 20 pixels, e.g. a 720-pixel root
				// gives 700.
				int Width = (getView().getWidth() - 20);
				
				mQuickActionPopup = QuickActionPopupFactory.getQuickPopUp(
						Width,
						getActivity().getString(R.string.profil_recommondation_info_candidat), 
						getActivity(),
						btnInfo,false);
				mQuickActionPopup.show(btnInfo);
				
			} else {
				// Guards the case where the box is unchecked without a popup having been built.
				if (mQuickActionPopup != null) {
					mQuickActionPopup.dismiss();
				}
			}	
		}
	};

}
