/*
 * Runs a form for adding a new work experience to the user's profile or editing an existing one,
 * inside a ProfileActivity host. onCreateView binds the views, and onActivityCreated then attaches
 * listeners, loads month names and sectors, and fills the form when the host's getId_Xp() is not
 * "-1" (edit mode, flagged by `setting`). Picking a job from the suggestion list sets metierTID
 * and starts TaskGetSkills, which rebuilds the skill checkboxes. On submit, validateInput marks
 * bad fields and copies the checkbox flags and ticked skill ids into fields; only then does
 * AddXpPro read them in the background and post the experience. On success it chains
 * GetInfoProfile, which gives the refreshed profile to the host, and onDestroy cancels whichever
 * of the three tasks is pending.
 */
package com.mibebex.fr.fragments.profileCandidat;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.mibebex.fr.DataInput.XpProInput;
import com.mibebex.fr.R;
import com.mibebex.fr.activities.profile.ProfileActivity;
import com.mibebex.fr.adapters.AutoCompleteViewAdapter;
import com.mibebex.fr.adapters.CompetenceCheckBoxAdapter;
import com.mibebex.fr.adapters.SpinnerAdapterSectors;
import com.mibebex.fr.api.MibeBexAPIImpl;
import com.mibebex.fr.application.PostesSaver;
import com.mibebex.fr.fragments.BaseFragment;
import com.mibebex.fr.model.AddXpProResult;
import com.mibebex.fr.model.Competence;
import com.mibebex.fr.model.InfoProfile;
import com.mibebex.fr.model.SetXpProResult;
import com.mibebex.fr.model.Tree;
import com.mibebex.fr.model.XpPro;
import com.mibebex.fr.quickactioncustom.QuickAction;
import com.mibebex.fr.quickactions.QuickActionPopupFactory;
import com.mibebex.fr.services.JobADataCache;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.views.CustAutoCompleteTextView;
import com.mibebex.fr.views.CustCheckBox;
import com.mibebex.fr.views.CustEditText;
import com.mibebex.fr.views.CustTextView;
import com.mibebex.fr.webservices.JapWsResult;
import com.mibebex.fr.webservices.WebServiceManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class AddAndSetXpProFragment extends BaseFragment {
    /**
     * Codes that the submit listener turns into alert dialogs; a validation result of 0 means the
     * form may be sent.
     */
    protected final static int NO_MISSION = 102;
    private final static int EMPTY_INPUT = 101;
    protected final static int NO_SECTEUR = 103;
    protected final static int NO_COMPETENCES = 104;

    /**
     * Containers for skill checkbox rows; initCompetencesList empties and refills
     * mViewGroupCompetences on each skills load.
     */
    private LinearLayout mViewGroupCompetences, mViewGroupAdditionalCompetences;

    protected CustEditText nom_entreprise, adresse, ma_mission, ceQueJaiAime, ceQueJaiMoinsAime;
    protected CustCheckBox ajouter_metier;
    private Button depart_le, arrivee_le, mBtnSubmit;
    private CheckBox cest_tjr_mon_job, mCheckInfo;

    private CustAutoCompleteTextView mEditTextPost;
    private ProgressBar mLoderJobs;

    /**
     * Twelve month names filled in onActivityCreated; index 0 is the first month, matching
     * DatePicker's zero-based month and the stored month number minus one.
     */
    String[] mois;
    /**
     * Id of the job chosen from the suggestion list, or -1 when none is chosen; every text change
     * in the job field puts it back to -1.
     */
    protected int metierTID = -1;

    private CustTextView que_fait;
    private Button mBtnListOfSectors;

    /**
     * Latest skills task, kept so the back key and onDestroy can cancel it.
     */
    TaskGetSkills mTaskGetSkills;

    private AutoCompleteViewAdapter mAutoCompleteAdapter;
    private SpinnerAdapterSectors mSpinnerAdapterSectors;

    /**
     * Sectors from JobADataCache; idSelectedItem is an index into this list, turned into a sector
     * tid only when the form is sent.
     */
    private List<Tree> mListOfSectors = new ArrayList<Tree>();
    private List<Tree> mListOfJobs = new ArrayList<Tree>();

    /**
     * Seeded by initComponents with keys 1 to 3; the job item click unboxes get(2), so the seeding
     * must happen before any pick.
     */
    private HashMap<Integer, Boolean> mFormStatus = new HashMap<Integer, Boolean>();

    private Handler mHandler = new Handler();

    private Typeface mTypeface;
    private Typeface mTypefaceBold;

    /**
     * Progress dialog of TaskGetSkills; being static, it is shared by every instance of this
     * fragment, and each new run replaces it.
     */
    public static Dialog dialog;

    /**
     * End (depart) and start (arriver) date strings sent to the service. The pickers write them as
     * year/month/day followed by 00:00:00, while edit mode copies the stored strings. A null
     * arriver fails validation; depart fails only when null or empty and the "still my job" box is
     * unticked.
     */
    String depart, arriver;
    /**
     * Date a picker opens on: today at first, then overwritten by each pick, and reset to today
     * whenever the departure dialog is built.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    static final int DATE_DIALOG_1 = 998;
    static final int DATE_DIALOG_2 = 999;
    /**
     * Index of the chosen sector in mListOfSectors, or -1, in which case AddXpPro sends sector
     * "0".
     */
    int idSelectedItem = -1;

    private ProfileActivity mParentActivity;
    /**
     * False until a sector is first chosen; selectSecteur changes the button background only on
     * that first choice.
     */
    boolean isSelected = false;

    AddXpPro addXpPro;
    GetInfoProfile getInfoProfile;

    /**
     * True in edit mode; it selects setXpPro over addXpPro, the result class cast in AddXpPro, and
     * the pre-ticking of saved skills in TaskGetSkills.
     */
    boolean setting = false;

    /**
     * Copied from the two checkboxes by validateInput and read by AddXpPro, so they hold the
     * boxes' state as of the last validation.
     */
    boolean enPoste = false;
    boolean metierecherche = false;

    private QuickAction quickActionPopup1;
    
    /**
     * Skill ids of the ticked checkboxes, refilled by validateInput and sent with the experience.
     */
    ArrayList<String> com_2 = new ArrayList<String>();

    /**
     * Inflates the form and binds its views; listeners are attached later, in onActivityCreated,
     * which relies on these fields being set here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;

        if (container == null) {
            // We have different layouts, and in one of them this
            // fragment's containing frame doesn't exist.  The fragment
            // may still be created from its saved state, but there is
            // no reason to try to create its view hierarchy because it
            // won't be displayed.  Note this is not needed -- we could
            // just run the code below, where we would create and return
            // the view hierarchy; it would just never be used.

            return null;
        } else {
            v = inflater.inflate(R.layout.add_xp_pro_fragment, container, false);
            mViewGroupCompetences = (LinearLayout) v.findViewById(R.id.mViewGroupCompetences);
            mViewGroupAdditionalCompetences = (LinearLayout) v.findViewById(R.id.mViewGroupAdditionalCompetences);

            mEditTextPost = (CustAutoCompleteTextView) v.findViewById(R.id.editTextPost);
            mLoderJobs = (ProgressBar) v.findViewById(R.id.loderJobs);

            mBtnListOfSectors = (Button) v.findViewById(R.id.btnListOfSectors);
            
            adresse = (CustEditText) v.findViewById(R.id.lieu);
            // Seeds mFormStatus as soon as the view exists, before the job field can report a
            // picked item.
            initComponents();
            mCheckInfo = (CheckBox) v.findViewById(R.id.checkInf);
            cest_tjr_mon_job = (CustCheckBox) v.findViewById(R.id.cest_tjr_mon_job);

            depart_le = (Button) v.findViewById(R.id.depart_le);
            arrivee_le = (Button) v.findViewById(R.id.arrivee_le);
            que_fait = (CustTextView) v.findViewById(R.id.quefait);
            mBtnSubmit = (Button) v.findViewById(R.id.Valider);
            nom_entreprise = (CustEditText) v.findViewById(R.id.nom_entreprise);

            ma_mission = (CustEditText) v.findViewById(R.id.ma_mission);
            ceQueJaiAime = (CustEditText) v.findViewById(R.id.ceQueJaiAime);
            ceQueJaiMoinsAime = (CustEditText) v.findViewById(R.id.ceQueJaiMoinsAime);
            ajouter_metier = (CustCheckBox) v.findViewById(R.id.ajouter_metier);

            GoogleAnalyticsTracker.getInstance().trackPage("Ecran d'ajout/modification d'experience");
        }

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        Log.e("savedInstanceState", "onSaveInstanceState AddAndSetXpProFragment");
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a ProfileActivity; the cast fails otherwise, and its getId_Xp,
        // getXppro, setUserInfo and onClickGrid4 are used below.
        mParentActivity = (ProfileActivity) getActivity();

        mBtnListOfSectors.setOnClickListener(onClickSectorListener);

        mois = new String[]{
                getString(R.string.Mois1),
                getString(R.string.Mois2),
                getString(R.string.Mois3),
                getString(R.string.Mois4),
                getString(R.string.Mois5),
                getString(R.string.Mois6),
                getString(R.string.Mois7),
                getString(R.string.Mois8),
                getString(R.string.Mois9),
                getString(R.string.Mois10),
                getString(R.string.Mois11),
                getString(R.string.Mois12)};

        // Sets up the job suggestions and the item click that records metierTID and loads skills.
        initAutoCompleteTextView();

        mEditTextPost.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int lengthBefore, int lengthAfter) {
                // Any change, including a programmatic setText, clears the chosen job, so code
                // that fills the field must assign metierTID after calling setText.
                metierTID = -1;
                if ((lengthAfter > 0) && (charSequence != null)) {
                    if (charSequence.length() > 0) {
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        JobADataCache jobADataCache = JobADataCache.getInstance(mParentActivity.getApplicationContext());
        mListOfSectors = jobADataCache.getListOfSectors();

        // The sector adapter exists only when the cache holds at least one sector; without it the
        // sector button does nothing, because onClickSectorListener checks for it.
        if ((mListOfSectors != null) && (mListOfSectors.size() > 0)) {
            mSpinnerAdapterSectors = new SpinnerAdapterSectors(getActivity(), R.layout.spinner_choice_row, mListOfSectors);
        }

        mCheckInfo.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Popup width is the fragment's root width minus 20 px, e.g. a 720 px wide
                    // view gives 700; unticking the box dismisses the popup.
                    int Width = getView().getWidth() - 20;
                    quickActionPopup1 = QuickActionPopupFactory.getQuickPopUp(Width, getActivity().getString(R.string.addxp_popup), getActivity(), mCheckInfo, false);
                    quickActionPopup1.show(mCheckInfo);

                } else {
                    if (quickActionPopup1 != null) {
                        quickActionPopup1.dismiss();
                    }
                }
            }
        });

        cest_tjr_mon_job.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // While the job is ongoing, the departure button is disabled. That also stops the
                // arrival picker from chaining to the departure picker or showing its "Suivant"
                // button, and makes validateInput skip the end date.
                if (isChecked) {
                    depart_le.setText(getString(R.string.depart_le_tjrs));
                    depart_le.setBackgroundResource(R.drawable.edittext_bg_disabled);
                    depart_le.setTextColor(getResources().getColor(R.color.jap_text_grey1));
                    que_fait.setText(getString(R.string.que_faites));
                    depart_le.setEnabled(false);
                } else {
                    depart_le.setText(getString(R.string.depart_le));
                    depart_le.setBackgroundResource(R.drawable.edittext_bg);
                    depart_le.setTextColor(getResources().getColor(R.color.jap_text_grey1));
                    que_fait.setText(getString(R.string.que_faisiez));
                    depart_le.setEnabled(true);

                }
            }
        });

        // Today's date is where the arrival picker opens until a date is picked.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        arrivee_le.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Dialog d = onCreateDialog(DATE_DIALOG_1);
                d.show();
            }
        });

        depart_le.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                departClicked();
            }
        });

        mBtnSubmit.setOnClickListener(validerClicklistener);

        // Any id other than "-1" means an existing experience is edited, so its values fill the
        // form.
        if (!mParentActivity.getId_Xp().equals("-1")) {
            setting = true;
            XpPro xp = mParentActivity.getXppro();
            nom_entreprise.setText(xp.getNomEntreprise());
            adresse.setText(xp.getLieu());

            // A null end date means the job is ongoing, shown with the same disabled state as
            // ticking the box.
            if (xp.getDateFin() != null) {
                // The part before the first space is split on "-" into year, month and day; a
                // month part of 03 picks mois[2], and the label reads start word, day, month name,
                // year.
                String[] d = xp.getDateFin().split(" ");
                depart = xp.getDateFin();
                String[] dD = d[0].split("-");
                String txt = getString(R.string.depart) + " " + dD[2] + " " + mois[Integer.parseInt(dD[1]) - 1] + " " + dD[0];
                depart_le.setText(txt);
                depart_le.setTextColor(getResources().getColor(R.color.black));
            } else {
                // Empty rather than null; since the box is ticked below, validateInput does not
                // check the end date.
                depart = "";
                depart_le.setText(getString(R.string.depart_le_tjrs));
                depart_le.setBackgroundResource(R.drawable.edittext_bg_disabled);
                depart_le.setTextColor(getResources().getColor(R.color.jap_text_grey1));
                que_fait.setText(getString(R.string.que_faites));
                depart_le.setEnabled(false);
                // Ticking fires the checkbox listener, which applies the same disabled appearance
                // again.
                cest_tjr_mon_job.setChecked(true);
            }

            // Start date is parsed the same way as the end date; it is not checked for null here.
            String[] f = xp.getDateDebut().split(" ");
            arriver = xp.getDateDebut();
            String[] dA = f[0].split("-");
            String txt = getString(R.string.arrivee) + " " + dA[2] + " " + mois[Integer.parseInt(dA[1]) - 1] + " " + dA[0];
            arrivee_le.setText(txt);
            arrivee_le.setTextColor(getResources().getColor(R.color.black));

            // Only "1" ticks the search flag; null or any other value leaves it unticked.
            if (xp.getMetierRecherche() != null) {
                if (xp.getMetierRecherche().equals("1")) {
                    ajouter_metier.setChecked(true);
                } else {
                    ajouter_metier.setChecked(false);
                }
            } else {
                ajouter_metier.setChecked(false);
            }

            ma_mission.setText(xp.getMission());
            ceQueJaiAime.setText(xp.getCeQueJaiAime());
            ceQueJaiMoinsAime.setText(xp.getCeQueJaiMoinsAime());
            mBtnListOfSectors.setText(xp.getSecteur());
            // setText triggers the watcher that resets metierTID to -1, which is why the saved id
            // is parsed after it.
            mEditTextPost.setText(xp.getMetier());
            metierTID = Integer.parseInt(xp.getMetierTID());

            // Finds the saved sector by name and applies the same steps as selectSecteur except
            // the background change; with duplicate names the last match wins.
            for (int i = 0; i < mListOfSectors.size(); i++) {
                if (mListOfSectors.get(i).getName().equals(xp.getSecteur())) {
                    idSelectedItem = i;
                    Tree tree = (Tree) mSpinnerAdapterSectors.getItem(i);
                    mBtnListOfSectors.setText(tree.getName());
                    mBtnListOfSectors.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    isSelected = true;
                    mSpinnerAdapterSectors.reloadData(tree);
                }
            }

            // Loads the skills of the saved job; because setting is true, the task ticks those
            // already saved.
            mTaskGetSkills = new TaskGetSkills();
            mTaskGetSkills.execute(new String[]{String.valueOf(xp.getMetierTID())});

        } else {
            setting = false;
        }

    }

    /**
     * Sends the form to the service off the main thread; all values must have been prepared by
     * validateInput first.
     */
    public class AddXpPro extends AsyncTask<Void, Integer, JapWsResult> {
        Dialog progressDialog;
        JapWsResult wsResult;

        @Override
        protected JapWsResult doInBackground(Void... args) {
            WebServiceManager webServiceManager = WebServiceManager.getInstance(getActivity());
            XpProInput xpPro = null;

            // "0" is sent when no sector was chosen.
            String sector = "0";

            if (idSelectedItem != -1) {
                sector = String.valueOf(mListOfSectors.get(idSelectedItem).getTid());
            }
            Log.e("Test", "metierecherche : " + metierecherche);
            
            // An ongoing job is sent with no end date; otherwise the picked or stored depart
            // string is sent.
            if (enPoste) {
                xpPro = new XpProInput(nom_entreprise.getText().toString(),
                                       adresse.getText().toString(),
                                       arriver,
                                       null,
                                       sector,
                                       metierTID + "",
                                       ceQueJaiAime.getText().toString(),
                                       ceQueJaiMoinsAime.getText().toString(),
                                       com_2,
                                       metierecherche,
                                       enPoste,
                                       ma_mission.getText().toString());
            } else {
                xpPro = new XpProInput(nom_entreprise.getText().toString(),
                                       adresse.getText().toString(),
                                       arriver,
                                       depart,
                                       sector,
                                       metierTID + "",
                                       ceQueJaiAime.getText().toString(),
                                       ceQueJaiMoinsAime.getText().toString(),
                                       com_2,
                                       metierecherche,
                                       enPoste,
                                       ma_mission.getText().toString());

            }
            // Edit mode updates the experience with the host's id; otherwise a new one is created.
            if (setting) {
                wsResult = webServiceManager.setXpPro(mParentActivity.getId_Xp(), xpPro);
            } else {
                wsResult = webServiceManager.addXpPro(xpPro);
            }

            return wsResult;
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog cannot be dismissed by the user; only this task's result or
            // cancellation closes it.
            progressDialog = DialogUtil.progressDialog(getActivity(), "Chargement en cours...");
            progressDialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(JapWsResult wsResult) {
            // Results are dropped when the activity is no longer running, leaving the dialog to
            // onCancelled or teardown.
            if (isActivityRunning()) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (wsResult != null) {

                    // The payload class differs between update and create, so the cast follows
                    // setting.
                    if (setting) {
                        if (wsResult.getStatusCode() == 200) {
                            SetXpProResult setxpproResult = (SetXpProResult) wsResult.getData();
                            // Only an "OK" state refreshes the profile; any other state shows the
                            // service's info text.
                            if (setxpproResult.getRetour().getEtat().equals("OK")) {
                                getInfoProfile = new GetInfoProfile();
                                getInfoProfile.execute();
                            } else {
                                String message = setxpproResult.getRetour().getInfo() + " ";
                                if (isActivityRunning()) {
                                    DialogUtil.alertDialog(getActivity(), getActivity().getString(R.string.set_xp_pro_error_title), message);
                                }

                            }
                        } else {
                            // Reason and payload text each default to empty, e.g. a reason of "Not
                            // Found" with no data yields "Not Found " followed by a space.
                            String reason = "";
                            if (wsResult.getReasonPhrase() != null) {
                                reason = wsResult.getReasonPhrase();
                            }
                            String errorData = "";
                            if (wsResult.getData() != null) {
                                errorData = wsResult.getData().toString();
                            }
                            String message = reason + " " + errorData;
                            if (isActivityRunning()) {
                                DialogUtil.alertDialog(getActivity(), getActivity().getString(R.string.set_xp_pro_error_title), message);
                            }

                        }
                    } else {
                        if (wsResult.getStatusCode() == 200) {
                            AddXpProResult addxpproResult = (AddXpProResult) wsResult.getData();
                            if (addxpproResult.getRetour().getEtat().equals("OK")) {
                                getInfoProfile = new GetInfoProfile();
                                getInfoProfile.execute();
                            } else {
                                String message = addxpproResult.getRetour().getInfo() + " ";
                                if (isActivityRunning()) {
                                    DialogUtil.alertDialog(getActivity(), getActivity().getString(R.string.add_xp_pro_error_title), message);
                                }

                            }
                        } else {
                            String reason = "";
                            if (wsResult.getReasonPhrase() != null) {
                                reason = wsResult.getReasonPhrase();
                            }
                            String errorData = "";
                            if (wsResult.getData() != null) {
                                errorData = wsResult.getData().toString();
                            }
                            String message = reason + " " + errorData;
                            if (isActivityRunning()) {
                                DialogUtil.alertDialog(getActivity(), getActivity().getString(R.string.add_xp_pro_error_title), message);
                            }

                        }
                    }

                } else {
                    // A null result is treated as a connection failure.
                    if (isActivityRunning()) {
                        DialogUtil.alertDialog(getActivity(), R.string.internet_problem_title, R.string.internet_problem_message);
                    }
                }

            }
        }

        @Override
        protected void onCancelled() {
            // Runs when onDestroy cancels the task, so the non-cancelable dialog still closes.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
            }
            super.onCancelled();
        }

    }

    /**
     * Reloads the user's profile after a successful save and hands it to the host activity.
     */
    public class GetInfoProfile extends AsyncTask<Void, Integer, JapWsResult> {
        Dialog progressDialog;
        JapWsResult wsResult;

        @Override
        protected JapWsResult doInBackground(Void... args) {
            WebServiceManager webServiceManager = WebServiceManager.getInstance(getActivity());
            // Profile is fetched for the user id kept in MyPreferences.
            String uid = MyPreferences.getInstance(getActivity()).getUID();
            wsResult = webServiceManager.getInfoProfile(uid);
            return wsResult;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = DialogUtil.progressDialog(getActivity(), "Chargement en cours...");
            progressDialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(JapWsResult wsResult) {
            if (isActivityRunning()) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (wsResult != null) {
                    if (wsResult.getStatusCode() == 200) {
                        InfoProfile infoProfile = (InfoProfile) wsResult.getData();
                        // The host stores the new profile first, then onClickGrid4 is invoked with
                        // no view.
                        mParentActivity.setUserInfo(infoProfile);
                        mParentActivity.onClickGrid4(null);
                    } else {

                        String reason = "";
                        if (wsResult.getReasonPhrase() != null) {
                            reason = wsResult.getReasonPhrase();
                        }
                        String errorData = "";
                        if (wsResult.getData() != null) {
                            errorData = wsResult.getData().toString();
                        }
                        String message = reason + " " + errorData;
                        if (isActivityRunning()) {
                            DialogUtil.alertDialog(getActivity(), getActivity().getString(R.string.experience_error_title), message);
                        }

                    }

                } else {
                    if (isActivityRunning()) {
                        DialogUtil.alertDialog(getActivity(), R.string.internet_problem_title, R.string.internet_problem_message);
                    }
                }

            }
        }

        @Override
        protected void onCancelled() {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
            }
            super.onCancelled();
        }

    }

    /**
     * Gives the normal background back to every field validateInput can mark, so fixed fields lose
     * their error look before the next check.
     */
    protected void initInputFieldsBG() {
        nom_entreprise.setBackgroundResource(R.drawable.edittext_bg);
        depart_le.setBackgroundResource(R.drawable.edittext_bg);
        arrivee_le.setBackgroundResource(R.drawable.edittext_bg);
        mEditTextPost.setBackgroundResource(R.drawable.edittext_bg);
        adresse.setBackgroundResource(R.drawable.edittext_bg);
    }


    /**
     * Returns 0 or the code of the last failed check, since each failure overwrites the previous
     * one. For example, an empty company name with no picked job returns NO_MISSION. It also sets
     * metierecherche, enPoste and com_2, which AddXpPro reads, so it must run before that task.
     */
    protected int validateInput() {
        int valid = 0;

        // trim makes whitespace-only input count as empty.
        if (nom_entreprise.getText().toString().trim().equalsIgnoreCase("")) {
            nom_entreprise.setBackgroundResource(R.drawable.edittext_bg_error);
            valid = EMPTY_INPUT;
        }

        if (adresse.getText().toString().trim().equalsIgnoreCase("")) {
            adresse.setBackgroundResource(R.drawable.edittext_bg_error);
            valid = EMPTY_INPUT;
        }

        if (arriver == null) {
            arrivee_le.setBackgroundResource(R.drawable.edittext_bg_error);
            valid = EMPTY_INPUT;
        }

        if (ajouter_metier.isChecked()) {
            metierecherche = true;
        } else {
            metierecherche = false;
        }

        // Ticked means ongoing, so no end date is required.
        if (cest_tjr_mon_job.isChecked()) {
            enPoste = true;
        } else {
            enPoste = false;
            if (depart == null || depart.equals("")) {
                depart_le.setBackgroundResource(R.drawable.edittext_bg_error);
                valid = EMPTY_INPUT;
            }
        }

        // -1 means no job was picked from the suggestion list. Text typed by hand, without picking
        // an item, resets it to -1.
        if (metierTID == -1) {
            valid = NO_MISSION;
            mEditTextPost.setBackgroundResource(R.drawable.edittext_bg_error);
        } else {
            // com_2 is cleared and refilled only when a skills adapter exists; otherwise its
            // earlier contents stay.
            if (mCompetenceCheckBoxAdapter != null) {
                com_2.clear();
                ArrayList<Competence> comp = mCompetenceCheckBoxAdapter.getSelectedItems();
                if (comp != null && comp.size() != 0) {
                    for (int i = 0; i < comp.size(); i++) {
                        com.mibebex.fr.utils.Log.i(comp.get(i).getNameSkills() + "", ": " + comp.get(i).getIdSkills());
                        com_2.add(comp.get(i).getIdSkills());

                    }
                }
            }

        }

        return valid;
    }


    /**
     * Resets error backgrounds, validates, then either starts AddXpPro or shows the alert for the
     * returned code.
     */
    View.OnClickListener validerClicklistener = new View.OnClickListener() {


        @Override
        public void onClick(View v) {
            initInputFieldsBG();
            int imp = validateInput();
            if (imp == 0) {
                // A new task is made per click, since an AsyncTask instance runs only once.
                if (adresse.getText() != null) {
                    addXpPro = new AddXpPro();
                    addXpPro.execute();
                }
            } else {
                switch (imp) {
                    case EMPTY_INPUT:
                        if (isActivityRunning()) {
                            DialogUtil.alertDialog(getActivity(), R.string.empty_title, R.string.empty_message);
                        }
                        break;
                    case NO_MISSION:
                        if (isActivityRunning()) {
                            DialogUtil.alertDialog(getActivity(), R.string.inscri_invalid_job_title, R.string.inscri_invalid_job_message);
                        }
                        break;
                    case NO_SECTEUR:
                        if (isActivityRunning()) {
                            DialogUtil.alertDialog(getActivity(), R.string.add_xp_pro_no_secteur_title, R.string.add_xp_pro_no_secteur_message);
                        }
                        break;
                    case NO_COMPETENCES:
                        if (isActivityRunning()) {
                            DialogUtil.alertDialog(getActivity(), R.string.add_xp_pro_no_competence_title, R.string.add_xp_pro_no_competence_message);
                        }
                        break;
                }
            }
        }
    };

    /**
     * Builds a fresh date dialog; rebuilding the listeners on each call gives every dialog its own
     * double-fire flag. Ids other than the two constants yield null.
     */
    protected Dialog onCreateDialog(int id) {
        DatePickerDialog dpd2;
        initDatePickerListener();
        switch (id) {
            case DATE_DIALOG_1:
                dpd2 = new DatePickerDialog(getActivity(),
                        datePickerListener,
                        mYear, mMonth, mDay);
                dpd2.setTitle(getActivity().getString(R.string.arrivee));

                // The positive button is relabelled "Suivant" when a departure date will follow.
                // The dialog is its own click handler, so pressing it still reports the date.
                if (depart_le.isEnabled()) {
                    dpd2.setButton(DatePickerDialog.BUTTON_POSITIVE, "Suivant", dpd2);
                }

                return dpd2;
            case DATE_DIALOG_2:
                // The departure picker always opens on today, and this also overwrites the date
                // the arrival picker will open on next.
                Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                dpd2 = new DatePickerDialog(getActivity(),
                        datePickerListener2,
                        mYear, mMonth, mDay);
                dpd2.setTitle(getActivity().getString(R.string.depart));
                return dpd2;

        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener datePickerListener;

    private DatePickerDialog.OnDateSetListener datePickerListener2;

    /**
     * Creates the arrival and departure callbacks; each writes its label and its date string from
     * the picked values.
     */
    public void initDatePickerListener() {
        datePickerListener = new DatePickerDialog.OnDateSetListener() {
            private boolean fired = false;

            @Override
            public void onDateSet(DatePicker view, int selectedYear,
                                  int selectedMonth, int selectedDay) {
                // onDateSet can be delivered twice for one dialog; the flag keeps the label, the
                // string and the chained departure dialog to a single run.
                if (fired) {
                    com.mibebex.fr.utils.Log.i("DatePicker", "Double fire occured.");
                } else {
                    fired = true;
                    mYear = selectedYear;
                    mMonth = selectedMonth;
                    mDay = selectedDay;
                    // The picker's zero-based month indexes mois directly.
                    String txt = getString(R.string.arrivee) + " " + mDay + " " + mois[mMonth] + " " + mYear;
                    arrivee_le.setText(txt);
                    arrivee_le.setTextColor(getResources().getColor(R.color.black));

                    // Month is shifted to one-based and all parts are zero-padded, e.g. month
                    // index 0 and day 5 give "01" and "05".
                    arriver = String.format("%02d", mYear) + "/" + String.format("%02d", (mMonth + 1)) + "/" + String.format("%02d", mDay) + " 00:00:00";
                    // When an end date is still needed, the departure picker opens right after the
                    // arrival date is set.
                    if (depart_le.isEnabled()) {
                        departClicked();
                    }
                }
            }
        };

        datePickerListener2 = new DatePickerDialog.OnDateSetListener() {
            private boolean fired = false;

            @Override
            public void onDateSet(DatePicker view, int selectedYear,
                                  int selectedMonth, int selectedDay) {
                if (fired) {
                    com.mibebex.fr.utils.Log.i("DatePicker", "Double fire occured.");
                } else {
                    fired = true;
                    mYear = selectedYear;
                    mMonth = selectedMonth;
                    mDay = selectedDay;
                    String txt = getString(R.string.depart) + " " + mDay + " " + mois[mMonth] + " " + mYear;
                    depart_le.setText(txt);
                    depart_le.setTextColor(getResources().getColor(R.color.black));

                    depart = String.format("%02d", mYear) + "/" + String.format("%02d", (mMonth + 1)) + "/" + String.format("%02d", mDay) + " 00:00:00";
                }

            }
        };

    }

    /**
     * Opens the departure date picker, from the button or after an arrival pick.
     */
    protected void departClicked() {
        Dialog d = onCreateDialog(DATE_DIALOG_2);
        d.show();
    }


    /**
     * Called by the sector list dialog with the chosen position; it updates the button and records
     * the index that AddXpPro maps to a sector tid.
     */
    SpinnerAdapterSectors.OnSectorSelected listener = new SpinnerAdapterSectors.OnSectorSelected() {

        @Override
        public void selectSecteur(int which) {
            Tree tree = (Tree) mSpinnerAdapterSectors.getItem(which);
            mBtnListOfSectors.setText(tree.getName());
            mBtnListOfSectors.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

            if (!isSelected) {
                mBtnListOfSectors.setBackgroundResource(R.drawable.secteur_activitee);
            }
            idSelectedItem = which;
            isSelected = true;

            mSpinnerAdapterSectors.reloadData(tree);

        }
    };

    /**
     * Replaces all skill rows with one checkbox view per item, and keeps the adapter because
     * validateInput reads its selected items. An empty list just clears the rows.
     */
    public void initCompetencesList(ArrayList<Competence> menuList) {
        if (mViewGroupCompetences != null) {
            mViewGroupCompetences.removeAllViews();
        }

        if (mCompetenceCheckBoxAdapter != null) {
            mCompetenceCheckBoxAdapter = null;
        }

        mCompetenceCheckBoxAdapter = new CompetenceCheckBoxAdapter(menuList);
        int size = mCompetenceCheckBoxAdapter.getCount();
        for (int i = 0; i < size; i++) {
            // Each row is created fresh with a null convert view and added in list order.
            mViewGroupCompetences.addView(mCompetenceCheckBoxAdapter.getView(i, null, mViewGroupCompetences));
        }
    }

    private CompetenceCheckBoxAdapter mCompetenceCheckBoxAdapter;

    /**
     * Opens the sector chooser only when the adapter was built from a non-empty cache.
     */
    View.OnClickListener onClickSectorListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mListOfSectors != null && mSpinnerAdapterSectors != null) {
                DialogUtil.listSecteurDialog(getActivity(), listener, mSpinnerAdapterSectors);
            }
        }
    };


    /**
     * Sets up job suggestions from PostesSaver, with a drop-down 160 dp tall, e.g. 320 px at a
     * density of 2.0. A pick records the job's tid and schedules a skills load.
     */
    public void initAutoCompleteTextView() {
        int MY_DIP_VALUE = 160;
        int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                MY_DIP_VALUE, getResources().getDisplayMetrics());

        mEditTextPost.setDropDownHeight(pixel);
        // The shared job list is cast to ArrayList, so it must be one.
        ArrayList<Tree> arrayList = (ArrayList<Tree>) PostesSaver.getInstance().getPostes();
        if (mAutoCompleteAdapter != null) {
            mAutoCompleteAdapter.clear();
        }

        mAutoCompleteAdapter = new AutoCompleteViewAdapter(mLoderJobs, mEditTextPost, "", getActivity(),
                R.layout.list_item, arrayList);
        mEditTextPost.setAdapter(mAutoCompleteAdapter);
        mEditTextPost.setDropDownBackgroundResource(R.drawable.bull_drop_down);
        mEditTextPost.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Tree tree = (Tree) parent.getItemAtPosition(position);


                // setText resets metierTID through the watcher, so the tid is assigned afterwards.
                mEditTextPost.setText(tree.getName());
                metierTID = tree.getTid();
                // Clears the job field's error look, using mFormStatus key 2 as the flag.
                if (!mFormStatus.get(2)) {
                    mFormStatus.put(2, true);
                    mEditTextPost.setBackgroundResource(R.drawable.edittext_bg);
                }

                disableAutoFocus();
                // The skills load starts 300 ms later on the main thread, after the keyboard has
                // been asked to hide.
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (tree != null) {
                            mTaskGetSkills = new TaskGetSkills();
                            mTaskGetSkills.execute(new String[]{String.valueOf(tree.getTid())});
                        }
                    }
                }, 300);
            }
        });
    }

    /**
     * All three keys start true, so the first job pick finds key 2 set and leaves the background
     * as it is.
     */
    public void initComponents() {
        mFormStatus.put(1, true);
        mFormStatus.put(2, true); // Metier
        mFormStatus.put(3, true);
    }


    /**
     * Fetches the skills of one job id, sorted by name, and rebuilds the checkbox list; in edit
     * mode it ticks skills whose names match the saved ones.
     */
    public class TaskGetSkills extends AsyncTask<String, Void, ArrayList<Competence>> {
        @Override
        protected void onPreExecute() {
            if (isActivityRunning()) {
                // Skipped when the activity is gone, so dialog may still hold a previous run's
                // dialog.
                dialog = DialogUtil.progressDialog(getActivity(), getString(R.string.loading_popup));
                dialog.setCancelable(true);
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Returns true for every key, so the dialog consumes all keys; back
                        // cancels the current skills task with interruption instead of closing the
                        // dialog directly.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (mTaskGetSkills != null) {
                                synchronized (mTaskGetSkills) {
                                    mTaskGetSkills.cancel(true);
                                }
                            }
                        }
                        return true;
                    }
                });
                dialog.show();
            }
        }

        /**
         * Closes the shared progress dialog on cancel, whether the back key or onDestroy requested
         * it.
         */
        @Override
        protected void onCancelled() {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }

            super.onCancelled();
        }

        @Override
        protected ArrayList<Competence> doInBackground(String... params) {
            // A null id skips the request and leads to an empty list.
            String idTree = params[0];
            ArrayList<Competence> listOfSkills = null;

            if (idTree != null) {
                MibeBexAPIImpl mibeBexAPI = new MibeBexAPIImpl(mParentActivity.getBaseContext());
                listOfSkills = mibeBexAPI.getSkillsByJob(idTree);
                if ((listOfSkills != null) && (listOfSkills.size() > 0)) {
                    // Sorting is case-insensitive, so "abc" comes before "Bcd".
                    Collections.sort(listOfSkills, new Comparator<Competence>() {
                        @Override
                        public int compare(Competence lhs, Competence rhs) {
                            return lhs.getNameSkills().toString().toLowerCase().compareTo(rhs.getNameSkills().toString().toLowerCase());
                        }
                    });
                }
            }

            // A result fetched after cancellation is discarded.
            if (isCancelled()) {
                listOfSkills = null;
            }

            return listOfSkills;
        }

        @Override
        protected void onPostExecute(ArrayList<Competence> result) {
            if (isActivityRunning() && dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            if ((result != null) && (result.size() > 0)) {
                // Each saved competence name ticks the first fetched skill with an equal name; the
                // break stops duplicates from being ticked.
                if (setting) {
                    for (int i = 0; i < mParentActivity.getXppro().getCompetences().size(); i++) {
                        for (int j = 0; j < result.size(); j++) {
                            if (mParentActivity.getXppro().getCompetences().get(i).equals(result.get(j).getNameSkills())) {
                                result.get(j).setChecked(true);
                                break;
                            }
                        }
                    }
                }

                initCompetencesList(result);
            } else {
                // No skills, or a failed fetch, still replaces the rows, leaving the list empty.
                initCompetencesList(new ArrayList<Competence>());
            }
        }
    }

    /**
     * Hides the soft keyboard for the job field's window; it does nothing before the host activity
     * is set.
     */
    public void disableAutoFocus() {
        if (mParentActivity != null) {
            InputMethodManager imm = (InputMethodManager) mParentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditTextPost.getWindowToken(), 0);
        }
    }

    /**
     * Cancels whichever tasks are still held so none outlives the fragment, then drops the
     * references.
     */
    @Override
    public void onDestroy() {
        if (mTaskGetSkills != null) {
            mTaskGetSkills.cancel(true);
            mTaskGetSkills = null;
        }
        if (addXpPro != null) {
            addXpPro.cancel(true);
            addXpPro = null;
        }
        if (getInfoProfile != null) {
            getInfoProfile.cancel(true);
            getInfoProfile = null;
        }

        super.onDestroy();
    }


}
