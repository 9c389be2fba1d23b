/*
 * Lists the candidate's recommendations and lets the user switch each one's status, delete one
 * after a confirmation dialog, or open an info popup from a check box. Every server call goes
 * through the ProfileRecommandationTasks object returned by getInstance. Before each call this
 * fragment sets its listener on that object, so that results come back to
 * mOnProfilRecommandationTasks. When a status update or a delete succeeds, the list is requested
 * again, and each new list replaces the adapter. The validate button hands control to
 * ProfileActivity.onClickGrid6.
 */
package com.mibebex.fr.fragments.profileCandidat;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.profile.ProfileActivity;
import com.mibebex.fr.adapters.ProfileRecommandationCandidatAdapter;
import com.mibebex.fr.fragments.BaseFragment;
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

public class MesRecommandationsFragment extends BaseFragment {

    private View view;
    private CheckBox btnInfo ;
    private CustButton btnValid ;
    private ListView listViewRecommandation;
    private CustTextView titleListRecommandation;
    private ProfileRecommandationTasks tasks;
    /**
     * Latest list received from the fetch callback; the adapter is built over it.
     */
    private ArrayList<Recommandation> listRec;
    private ProfileRecommandationCandidatAdapter adapter;
    /**
     * Kept so that unchecking the info box can dismiss the popup it opened.
     */
    private QuickAction mQuickActionPopup;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.e("savedInstanceState", "onSaveInstanceState MesRecommandationsFragment");
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With no parent container, nothing is inflated and no view is returned.
        if (container == null) {
            return null;
        }
        this.view = inflater.inflate(R.layout.mes_recommandations_fragment, container, false);

        btnInfo = (CheckBox) this.view.findViewById(R.id.recommandation_btn_info);
        btnValid = (CustButton) this.view.findViewById(R.id.btn_valid);
        listViewRecommandation = (ListView) this.view.findViewById(R.id.list_recommandation);
        titleListRecommandation = (CustTextView) this.view.findViewById(R.id.txt_title_list_recommandation);

        //analytics
        GoogleAnalyticsTracker mGoogleAnalyticsTracker = GoogleAnalyticsTracker.getInstance();
        mGoogleAnalyticsTracker.trackPage("Ecran des recommendation candidat");

        return this.view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Starts fetching the list before the listeners are wired; super is called last here.
        getListRecommandation();
        btnInfo.setOnCheckedChangeListener(mOnCheckedChangeListener);
        btnValid.setOnClickListener(onValiderClickListener);
        super.onActivityCreated(savedInstanceState);
    }
    /*********************************************************************************************/
    /******************************************LISTENERS******************************************/
    /*********************************************************************************************/
    View.OnClickListener onValiderClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ((ProfileActivity) getActivity()).onClickGrid6(null);

        }
    };
    /**
     * Receives the task results for this screen. The default-message and add callbacks are empty,
     * so those results are ignored. Every other handler acts only while isActivityRunning is true.
     */
    ProfileRecommandationTasks.OnProfilRecommandationTasksListeners mOnProfilRecommandationTasks = new ProfileRecommandationTasks.OnProfilRecommandationTasksListeners() {
        @Override
        public void OnTraitementUpdateSatatusRecommandationSucceed() {
            if (isActivityRunning()) {
                // Fetches the list again so the new status comes from the server.
                getListRecommandation();
            }
        }
        @Override
        public void OnTraitementSetRecommandationDefaultMessageSucceed() {

        }
        @Override
        public void OnTraitementGetRecommandationSucceed(ArrayList<Recommandation> _List) {
            if (isActivityRunning()) {
                // Each result builds a new adapter, with the item listener attached before it is
                // set on the list. The title and list are made visible again, since an earlier
                // empty result may have hidden the list.
                listRec = _List;
                titleListRecommandation.setVisibility(View.VISIBLE);
                listViewRecommandation.setVisibility(View.VISIBLE);
                if (getActivity() != null) {
                    adapter = new ProfileRecommandationCandidatAdapter(getActivity(),
                            R.layout.profile_grid_recommandations_list_item, listRec, false);
                    adapter.setOnClickProfilRecommandationItem(onClickProfilRecommandationItemListener);
                    listViewRecommandation.setAdapter(adapter);
                    ViewUtil.setListViewHeightBasedOnChildren(listViewRecommandation);
                }
            }
        }
        @Override
        public void OnTraitementGetRecommandationEmptyList() {
            if (isActivityRunning()) {
                // INVISIBLE keeps the list's space in the layout; the title's visibility is left
                // as it is.
                listViewRecommandation.setVisibility(View.INVISIBLE);
            }
        }
        @Override
        public void OnTraitementDeleteRecommandationSucceed() {
            if (isActivityRunning()) {
                // Asks for the updated list and then shows the delete confirmation from
                // DialogUtil.
                getListRecommandation();
                view.invalidate();
                DialogUtil.confirmationDialogDellReco(getActivity());
            }
        }
        @Override
        public void OnTraitementAddRecommandationSucceed() {

        }
        @Override
        public void OnTraitementGetRecommandationDefaultMessageSucceed(String _Message) {

        }
    };
    /**
     * Callbacks from each recommendation row: one for the status switch and one for the delete
     * button.
     */
    ProfileRecommandationCandidatAdapter.OnClickProfilCandidarRecommandationItem onClickProfilRecommandationItemListener =
            new ProfileRecommandationCandidatAdapter.OnClickProfilCandidarRecommandationItem() {

                @Override
                public void onClickSwitchStatusRecommandation(boolean _Status, int position, Recommandation obj) {
                    if (isActivityRunning()) {
                        // Mise a jour du status de la recommandation dont l'id est idRecommandation
                        tasks = ProfileRecommandationTasks.getInstance(getActivity());
                        tasks.setOnProfilRecommandationTasksListeners(mOnProfilRecommandationTasks);
                        // getIdRecommandation is used first and getIdReco is the fallback. When
                        // both are null, no update is sent.
                        String idRecommandation = null;
                        if (obj.getIdRecommandation() != null) {
                            idRecommandation = obj.getIdRecommandation();
                        }else if (obj.getIdReco() != null) {
                            idRecommandation = obj.getIdReco();
                        }
                        if (idRecommandation != null) {
                            tasks.UpdateStatusProfilRecommandationTask(idRecommandation, _Status);
                        }
                    }
                }

                @Override
                public void onClickDeleteRecommandation(int position, final Recommandation obj) {
                    // The positive button closes the dialog and deletes, using the same id order
                    // as the status switch; the negative button only closes the dialog. Neither
                    // does anything while the activity is not running.
                    DialogUtil.OnDialogEventListeners onDialogClickListener = new DialogUtil.OnDialogEventListeners() {

                        @Override
                        public void OnPositivClickListener(Dialog dialog) {
                            if (isActivityRunning()) {

                                if (dialog != null) {
                                    dialog.dismiss();
                                }

                                // Suppression de la recommandation
                                tasks = ProfileRecommandationTasks.getInstance(getActivity());
                                tasks.setOnProfilRecommandationTasksListeners(mOnProfilRecommandationTasks);
                                // Sends no delete when neither id field is set.
                                if (obj.getIdRecommandation() != null) {
                                    tasks.DeleteProfilRecommandationTask(obj.getIdRecommandation());
                                }else if (obj.getIdReco() != null) {
                                    tasks.DeleteProfilRecommandationTask(obj.getIdReco());
                                }
                            }
                        }

                        @Override
                        public void OnNegativClickListener(Dialog dialog) {
                            if (isActivityRunning()) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        }
                    };
                    // Initialisation de l'alert Dialog pour le click sur le bouton delete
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
    /**
     * Listener for infoButton
     **/
    CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The box's checked state controls the popup: checking it shows the popup and
            // unchecking it dismisses it.
            if (isActivityRunning()) {
                if (isChecked) {
                    // The popup is 20 pixels narrower than the fragment's view; for example, a
                    // 720-pixel view gives 700.
                    int Width = MesRecommandationsFragment.this.getView().getWidth() - 20;
                    mQuickActionPopup = QuickActionPopupFactory.getQuickPopUp(
                            Width
                            , getActivity().getString(R.string.profil_recommondation_info_candidat_new)
                            , getActivity()
                            , btnInfo
                            , false);
                    mQuickActionPopup.show(btnInfo);

                } else {
                    // Guards the case where the box is unchecked before any popup was made.
                    if (mQuickActionPopup != null) {
                        mQuickActionPopup.dismiss();
                    }
                }
            }
        }
    };
    /*********************************************************************************************/
    /**************************************END OF LISTENERS***************************************/
    /*********************************************************************************************/
    private void getListRecommandation() {
        Log.e("getListRecommandation", "getListRecommandation");
        // The same getInstance and listener setup as the other actions, then the list is fetched
        // for the uid stored in MyPreferences.
        tasks = ProfileRecommandationTasks.getInstance(getActivity());
        tasks.setOnProfilRecommandationTasksListeners(mOnProfilRecommandationTasks);
        String uid = MyPreferences.getInstance(getActivity()).getUID();
        tasks.GetProfilRecommandationTask(uid);
    }

}
