/*
 * Shows the candidate's education level and training entries, lets the user pick a new level from
 * a cached list and save it through a web service, and lets them add, edit or delete training
 * entries. onCreateView builds the level adapter from JobADataCache and finds the views.
 * onActivityCreated then wires the buttons and calls init, which rebuilds one row per training
 * from the user info held by ProfileActivity. Picking a level stores its id in idniveau, which the
 * validate button sends through SetLevelDegreeTask. A row's delete button goes through a
 * confirmation dialog helper, and dell runs DelFormationTask, whose success path trims the local
 * list and calls init again. onDestroy cancels whichever of the two tasks was last started.
 */
package com.mibebex.fr.fragments.profileCandidat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.profile.ProfileActivity;
import com.mibebex.fr.adapters.SpinnerAdapterNiveau;
import com.mibebex.fr.fragments.BaseFragment;
import com.mibebex.fr.model.DelTrainingResult;
import com.mibebex.fr.model.InfoProfile;
import com.mibebex.fr.model.SetLevelDegreeResult;
import com.mibebex.fr.model.Training;
import com.mibebex.fr.model.Tree;
import com.mibebex.fr.services.JobADataCache;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.views.CustButton;
import com.mibebex.fr.views.CustTextView;
import com.mibebex.fr.webservices.JapWsResult;
import com.mibebex.fr.webservices.WebServiceManager;

import java.util.ArrayList;
import java.util.List;

public class FormationEtDiplomesFragment extends BaseFragment {

    Button mListniveau ;
    Button valider ;
    SpinnerAdapterNiveau mSpinnerAdapterNiveau;
    /**
     * Id of the level picked in the level dialog during this screen's life; -1 means none was
     * picked, and the validate button checks for that value.
     */
    protected int idniveau =-1;
    /**
     * Replaced in onCreateView by the cache's education-level list, which may be null.
     */
    private List<Tree> mListOfNiveau = new ArrayList<Tree>();
    protected View view;
    private LinearLayout formationLayout;
    Button addformation;
    SetLevelDegreeTask setLevelDegreeTask;
    private InfoProfile userInfo;
    private String uid;
    DelFormationTask delFormationTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent container, nothing is inflated and the fragment has no view.
        if (container == null) {
            return null;
        }
        JobADataCache mCache = JobADataCache.getInstance(getActivity().getApplicationContext());
        mListOfNiveau = mCache.getListOfEducationLevel();
        // The adapter is built only for a non-empty list; when it stays null, niveauListener opens
        // no dialog.
        if (mListOfNiveau != null && mListOfNiveau.size() > 0) {
            mSpinnerAdapterNiveau = new SpinnerAdapterNiveau(getActivity(), R.layout.spinner_choice_row, mListOfNiveau);
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        this.view = inflater.inflate(R.layout.formation_et_diplomes, container, false);
        uid = MyPreferences.getInstance(getActivity()).getUID();
        mListniveau = (Button) this.view.findViewById(R.id.btnListOfxNiveau);
        valider = (Button) this.view.findViewById(R.id.btn_valid);
        formationLayout = (LinearLayout) this.view.findViewById(R.id.formation_layout);
        addformation = (Button) this.view.findViewById(R.id.btn_add_formation);

        //analytics
        GoogleAnalyticsTracker mGoogleAnalyticsTracker = GoogleAnalyticsTracker.getInstance();
        mGoogleAnalyticsTracker.trackPage("Ecran des formations du candidat");

        return this.view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.e("savedInstanceState", "onSaveInstanceState FormationEtDiplomesFragment");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mListniveau.setOnClickListener(niveauListener);

        // A new training is opened with index -1, while each row's edit button passes that row's
        // position in the training list.
        addformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileActivity p = (ProfileActivity) FormationEtDiplomesFragment.this.getActivity();
                p.setIndexTraining(-1);
                p.goToAddFormation();
            }
        });

        valider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A request is sent only when a level was chosen in the dialog; otherwise the user
                // goes back to the dashboard and nothing is saved.
                if (idniveau != -1) {
                    setLevelDegreeTask = new SetLevelDegreeTask();
                    setLevelDegreeTask.execute();
                } else {
                    ((ProfileActivity) getActivity()).returnToDashboard();
                }

            }
        });
        // Runs after the listeners are set and needs the views found in onCreateView.
        init();
    }
    /**
     * Does nothing when ProfileActivity has no user info yet. Otherwise it shows the stored level
     * text and replaces every training row, so calling it again after a change gives a fresh list
     * with no duplicate rows.
     */
    public void init(){
        if(((ProfileActivity)getActivity()).getUserInfo()!=null) {
            LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            userInfo = ((ProfileActivity)getActivity()).getUserInfo();
            if(userInfo.getFormationDiplome()!=null){
                // Only the button text comes from the stored level; idniveau stays -1, so
                // validating without a new choice sends nothing.
                if(userInfo.getFormationDiplome().getNiveauEtude()!=null)
                    mListniveau.setText(userInfo.getFormationDiplome().getNiveauEtude());
                if(userInfo.getFormationDiplome().getFormation()!=null){
                    ArrayList<Training> list = userInfo.getFormationDiplome().getFormation();
                    formationLayout = (LinearLayout) view.findViewById(R.id.formation_layout);
                    // Clears the rows of any earlier call before rebuilding.
                    formationLayout.removeAllViews();
                    for(int i=0; i<list.size();i++){


                        // Inflated with no parent; the row is attached to formationLayout further
                        // down.
                        View v = getActivity().getLayoutInflater().inflate(R.layout.formation_item,null);
                        // The loop variable is copied into a final local so the anonymous delete
                        // listener can capture it.
                        final int index = i ;
                        CustTextView etab = (CustTextView)v.findViewById(R.id.etab);
                        CustTextView dip = (CustTextView)v.findViewById(R.id.diplome);
                        CustTextView period =(CustTextView) v.findViewById(R.id.period);
                        CustTextView comm = (CustTextView)v.findViewById(R.id.commentaire);
                        CustButton del =(CustButton) v.findViewById(R.id.dell_f);
                        CustButton edit = (CustButton) v.findViewById(R.id.edit_f);
                        etab.setText(list.get(i).getNomEtablissement());
                        dip.setText(list.get(i).getNomDiplome());
                        comm.setText(list.get(i).getCommentaire());
                        // Only the first dash-separated field of each date is shown; for example,
                        // "2015-09" displays as "2015".
                        String[] dateD = list.get(i).getDateDebut().split("-");
                        String[] dateF;
                        // A missing end date shows "aujourd'hui" in place of a year.
                        if(list.get(i).getDateFin()!=null)
                            dateF = list.get(i).getDateFin().split("-");
                        else
                            dateF=new String[] {"aujourd'hui"};
                        String Diplome ="Diplômé(e)";
                        // Graduated entries get the " - Diplômé(e)" suffix, giving for example "de
                        // 2015 <a> 2018 - Diplômé(e)", where <a> is the R.string.a text.
                        if(list.get(i).isEstDiplome())
                            period.setText("de "+ dateD[0] + " "+getString(R.string.a) +" "+  dateF[0]+" - "+Diplome);
                        else
                            period.setText("de "+ dateD[0] + " "+getString(R.string.a) +" "+  dateF[0] );

                        // The training id is captured so the delete confirmation can name the
                        // entry to remove.
                        final String idd = list.get(i).getIdFormation();
                        formationLayout.addView(v);
                        // The fragment itself is handed to the confirmation dialog helper together
                        // with the id and the row index.
                        final FormationEtDiplomesFragment F= this;
                        del.setOnClickListener(new View.OnClickListener() {


                            @Override
                            public void onClick(View v) {
                                DialogUtil.confirmationDialogDellFormation(getActivity(),F, idd, index);

                            }
                        });
                        // Second final copy of the row position, used by the edit listener so
                        // ProfileActivity opens the matching training.
                        final int indexs = i;
                        edit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ProfileActivity p = (ProfileActivity) FormationEtDiplomesFragment.this.getActivity();
                                p.setIndexTraining(indexs);
                                p.goToAddFormation();

                            }
                        });
                    }
                    // Asks for a redraw after all rows were added.
                    view.invalidate();
                    view.refreshDrawableState();

                }
            }
        }
    }
    /**
     * Starts the delete request. On success, the rows are rebuilt without that training.
     */
    public void dell(String id, int index){
        // A new task is made for each delete; the field keeps only the latest one so onDestroy can
        // cancel it.
        delFormationTask =new DelFormationTask(id, index);
        delFormationTask.execute();
    }



    /**
     * Opens a list dialog over the level adapter. Choosing an entry shows its name on the button,
     * aligns the text left and vertically centred, and stores its tid in idniveau for the validate
     * button.
     */
    View.OnClickListener niveauListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListniveau != null) {
                if (mSpinnerAdapterNiveau != null) {
                    new AlertDialog.Builder(getActivity()).setTitle(null).setAdapter(mSpinnerAdapterNiveau, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the tapped position in the adapter, so it maps straight to
                            // the matching Tree.
                            Tree niveau = mSpinnerAdapterNiveau.getItem(which);
                            mListniveau.setText(niveau.getName());
                            mListniveau.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                            idniveau = niveau.getTid();
                            dialog.dismiss();
                        }
                    }).create().show();

                }
            }

        }
    };
    /**
     * Cancelling keeps onPostExecute from running for those tasks; their onCancelled closes any
     * progress dialog still showing.
     */
    @Override
    public void onDestroy() {
        if (delFormationTask != null)
            delFormationTask.cancel(true);
        if (setLevelDegreeTask != null)
            setLevelDegreeTask.cancel(true);
        super.onDestroy();
    }

    /**
     * Sends the chosen level and goes back to the dashboard only when the server answers 200 with
     * an "OK" state. Any other answer shows an error dialog.
     */
    public class SetLevelDegreeTask extends AsyncTask<Void, Integer, JapWsResult> {
        JapWsResult wsResult;
        Dialog         progressDialog;
        @Override
        protected JapWsResult doInBackground(Void... args) {
            WebServiceManager webServiceManager = WebServiceManager.getInstance(getActivity());
            // The int id is sent as text, so 12 becomes "12". The field is read when the
            // background work runs, not when the task was made.
            wsResult = webServiceManager.setLevelDegree(idniveau+"");
            return wsResult;
        }
        @Override
        protected void onPreExecute() {
            progressDialog = DialogUtil.progressDialog(getActivity(),"Chargement en cours...");
        }
        @Override
        protected void onPostExecute(JapWsResult wsResult) {
            // All result handling, dismissing the progress dialog included, is skipped while
            // isActivityRunning is false.
            if(isActivityRunning()){
                progressDialog.dismiss();
                if(wsResult!=null) {
                    if(wsResult.getStatusCode()==200){
                        // On a 200 answer the payload is read as a SetLevelDegreeResult before its
                        // state is checked.
                        SetLevelDegreeResult res = (SetLevelDegreeResult) wsResult.getData();
                        if(res.getRetour().getEtat().equals("OK")){
                            ((ProfileActivity)getActivity()).returnToDashboard();
                        }else{
                            DialogUtil.alertDialog(getActivity(), getActivity().getString(R.string.set_niveau_error_title), "ERREUR");
                        }
                    }
                    else {
                        // The error text joins the reason phrase and the payload's text with a
                        // space; for example, reason "Not Found" with no payload gives "Not Found
                        // ".
                        String message="";
                        if(wsResult.getReasonPhrase()!=null)
                            message = wsResult.getReasonPhrase();
                        String poste="";
                        if(wsResult.getData()!=null)
                            poste=wsResult.getData().toString();
                        DialogUtil.alertDialog(getActivity(), getActivity().getString(R.string.set_niveau_error_title), message +" "+poste);
                    }
                }
                else{
                    // A null result is reported as an internet problem, not as a server error.
                    DialogUtil.alertDialog(getActivity(), R.string.internet_problem_title, R.string.internet_problem_message);
                }
            }
        }
        @Override
        protected void onCancelled() {
            // Closes the progress dialog when the task is cancelled before it finishes.
            if(progressDialog!=null && progressDialog.isShowing()){
                progressDialog.cancel();
            }
            super.onCancelled();
        }
    }
    /**
     * Deletes one training on the server by id. On an "OK" answer it asks ProfileActivity to
     * reload the profile, drops the entry from the local list and calls init again to redraw the
     * rows.
     */
    public class DelFormationTask extends AsyncTask<Void, Integer, JapWsResult> {
        JapWsResult wsResult;
        Dialog         progressDialog;
        String idformation;
        int index;

        public DelFormationTask(String id,int index) {
            idformation = id;
            this.index =index;
        }

        @Override
        protected JapWsResult doInBackground(Void... args) {
            WebServiceManager webServiceManager = WebServiceManager.getInstance(getActivity());
            // Runs off the main thread; only the stored id is sent.
            wsResult = webServiceManager.delTraining(idformation);
            return wsResult;
        }
        @Override
        protected void onPreExecute() {
            progressDialog = DialogUtil.progressDialog(getActivity(),"Chargement en cours...");
        }
        @Override
        protected void onPostExecute(JapWsResult wsResult) {
            if(isActivityRunning()){
                progressDialog.dismiss();
                if(wsResult!=null) {
                    if(wsResult.getStatusCode()==200){

                        DelTrainingResult res = (DelTrainingResult) wsResult.getData();
                        if(res.getRetour().getEtat().equals("OK")){
                            ((ProfileActivity)getActivity()).loadInfoProfile();
                            // The rows are rebuilt without the deleted training, so the other
                            // rows' indexes still match the list.
                            ArrayList<Training> list = ((ProfileActivity)getActivity()).getUserInfo().getFormationDiplome().getFormation();
                            // The loop goes backwards so that removing an entry does not skip the
                            // next one. Every entry with that id is removed: for ids [a, b, a],
                            // deleting a removes index 2 and then index 0.
                            for (int i = list.size() - 1; i >= 0; i--)
                                if (idformation.equals(list.get(i).getIdFormation())) list.remove(i);
                            // Redraws the rows from the trimmed list, so every row's captured
                            // index lines up with the list again.
                            init();
                        }else{
                            DialogUtil.alertDialog(getActivity(),
                                    getActivity().getString(R.string.del_formation_error_title), "ERREUR");
                        }
                    }
                    else {
                        // Same error text as the level task: the reason phrase, a space, then the
                        // payload's text when there is one.
                        String message="";
                        if(wsResult.getReasonPhrase()!=null)
                            message = wsResult.getReasonPhrase();
                        String poste="";
                        if(wsResult.getData()!=null)
                            poste=wsResult.getData().toString();
                        DialogUtil.alertDialog(getActivity(),
                                getActivity().getString(R.string.del_formation_error_title),
                                message +" "+poste);
                    }
                }
                else{
                    // A null result is again reported as an internet problem.
                    DialogUtil.alertDialog(getActivity(), R.string.internet_problem_title,
                            R.string.internet_problem_message);
                }
            }
        }
        @Override
        protected void onCancelled() {
            // Closes the progress dialog if the task is cancelled while it is still showing.
            if(progressDialog!=null && progressDialog.isShowing()){
                progressDialog.cancel();
            }
            super.onCancelled();
        }
    }
}
