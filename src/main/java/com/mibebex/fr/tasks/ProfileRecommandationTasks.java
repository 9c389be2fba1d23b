/*
 * Runs the profile recommendation web-service calls (fetch the list, switch a recommendation's
 * online status, delete one, read and write the default message, add one) as AsyncTasks behind one
 * shared instance. Each public method packs its arguments into a String array, cancels the
 * still-running task of the same kind if there is one, then starts a fresh task. Every task shows
 * a progress dialog before it starts and calls WebServiceManager on a background thread, keeping
 * the raw JapWsResult and the parsed reply in its own fields. Back on the main thread it dismisses
 * the dialog, then either notifies the one registered listener or shows an alert. The Context and
 * Activity are static and replaced on every getInstance call, so all tasks use the screen that
 * asked last.
 */
package com.mibebex.fr.tasks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.profile.ProfileActivity;
import com.mibebex.fr.model.AddRecoResult;
import com.mibebex.fr.model.DefaultMessageReco;
import com.mibebex.fr.model.DelRecoResult;
import com.mibebex.fr.model.GetRecoResult;
import com.mibebex.fr.model.Recommandation;
import com.mibebex.fr.model.SetDefaultMessageRecoResult;
import com.mibebex.fr.model.SetRecoResult;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.Log;
import com.mibebex.fr.webservices.JapWsResult;
import com.mibebex.fr.webservices.WebServiceManager;

import java.util.ArrayList;

public class ProfileRecommandationTasks {

    /**
     * Created lazily by getInstance and never cleared; destroy() only cancels tasks, so the same
     * object and its listener survive across screens.
     */
    static ProfileRecommandationTasks instance;
    /**
     * One slot per kind of task, holding the latest task started; the next call of the same kind
     * cancels it through this slot, so at most one task per kind is tracked at a time.
     */
    GetProfilRecommandationTask mGetProfilRecommandationTask;
    UpdateStatusProfilRecommandationTask mUpdateStatusProfilRecommandationTask;
    DeleteProfilRecommandationTask mDeleteProfilRecommandationTask;
    GetDefaultMessageRecommandationTask mGetDefaultMessageRecommandationTask;
    SetDefaultMessageRecommandationTask mSetDefaultMessageRecommandationTask;
    AddProfilRecommandationTask mAddProfilRecommandationTask;
    /**
     * Single listener; a new one replaces the old. The failure alerts below are also guarded by
     * this field, so with no listener set a failed call shows nothing.
     */
    private OnProfilRecommandationTasksListeners mListener;
    /**
     * Both statics hold the same object, written by every getInstance call; running tasks read
     * them when their callbacks fire, not when they were started.
     */
    static Context mContext;
    static Activity mActivity;

    public interface OnProfilRecommandationTasksListeners {
        void OnTraitementGetRecommandationSucceed(ArrayList<Recommandation> mRecommandations);

        void OnTraitementUpdateSatatusRecommandationSucceed();

        void OnTraitementGetRecommandationEmptyList();

        void OnTraitementDeleteRecommandationSucceed();

        void OnTraitementSetRecommandationDefaultMessageSucceed();

        void OnTraitementGetRecommandationDefaultMessageSucceed(String mMessage);

        void OnTraitementAddRecommandationSucceed();
    }

    /**
     * Returns the shared instance and rebinds the context to the caller. The cast throws
     * ClassCastException if the Context is not an Activity; a null Context sets both statics to
     * null.
     */
    public static ProfileRecommandationTasks getInstance(Context _Context) {
        if (instance == null) {
            instance = new ProfileRecommandationTasks();
        }
        mContext = _Context;
        mActivity = (Activity) _Context;
        return instance;
    }

    public void setOnProfilRecommandationTasksListeners(OnProfilRecommandationTasksListeners listener) {
        mListener = listener;
    }

    /**
     * The request string is handed unchanged to getReco. cancel(true) on the previous task makes
     * Android call its onCancelled instead of onPostExecute, which dismisses that task's dialog.
     */
    public void GetProfilRecommandationTask(final String request) {

        // parse parameters
        String[] params = new String[1];
        params[0] = request;

        if (mGetProfilRecommandationTask != null) {
            mGetProfilRecommandationTask.cancel(true);
        }
        mGetProfilRecommandationTask = new GetProfilRecommandationTask();
        mGetProfilRecommandationTask.execute(params);
    }

    public void UpdateStatusProfilRecommandationTask(final String IDRecommandation, final boolean IsEnLigne) {

        // parse parameters
        String[] params = new String[2];
        params[0] = IDRecommandation;
        // AsyncTask takes only Strings here, so the flag travels as "true" or "false" and is
        // turned back into a boolean in doInBackground.
        params[1] = "" + IsEnLigne;

        if (mUpdateStatusProfilRecommandationTask != null) {
            mUpdateStatusProfilRecommandationTask.cancel(true);
        }
        mUpdateStatusProfilRecommandationTask = new UpdateStatusProfilRecommandationTask();
        mUpdateStatusProfilRecommandationTask.execute(params);
    }

    public void DeleteProfilRecommandationTask(final String request) {

        // parse parameters
        String[] params = new String[1];
        params[0] = request;

        if (mDeleteProfilRecommandationTask != null) {
            mDeleteProfilRecommandationTask.cancel(true);
        }
        mDeleteProfilRecommandationTask = new DeleteProfilRecommandationTask();
        mDeleteProfilRecommandationTask.execute(params);
    }

    /**
     * Runs with no parameters; the request needs none.
     */
    public void GetProfilRecommandationDefaultMessageTask() {

        if (mGetDefaultMessageRecommandationTask != null) {
            mGetDefaultMessageRecommandationTask.cancel(true);
        }
        mGetDefaultMessageRecommandationTask = new GetDefaultMessageRecommandationTask();
        mGetDefaultMessageRecommandationTask.execute();
    }

    public void setProfilRecommandationDefaultMessageTask(final String _Message) {

        // parse parameters
        String[] params = new String[1];
        params[0] = _Message;

        if (mSetDefaultMessageRecommandationTask != null) {
            mSetDefaultMessageRecommandationTask.cancel(true);
        }
        mSetDefaultMessageRecommandationTask = new SetDefaultMessageRecommandationTask();
        mSetDefaultMessageRecommandationTask.execute(params);
    }

    public void AddProfilRecommandationTask(final String uid,
                                            final String email,
                                            final String objet,
                                            final String commentaire,
                                            final String idExperience,
                                            final int isDefaultMessage) {

        // parse parameters
        String[] params = new String[6];
        params[0] = uid;
        params[1] = email;
        params[2] = objet;
        params[3] = commentaire;
        params[4] = idExperience;
        // The int travels as text, e.g. 1 becomes "1", and doInBackground parses it back.
        params[5] = "" + isDefaultMessage;

        if (mAddProfilRecommandationTask != null) {
            mAddProfilRecommandationTask.cancel(true);
        }
        mAddProfilRecommandationTask = new AddProfilRecommandationTask();
        mAddProfilRecommandationTask.execute(params);
    }

    /**
     * Cancels and forgets every task, each of which dismisses its own dialog in onCancelled. The
     * listener and the static context are kept, so the instance can be used again after another
     * getInstance call.
     */
    public void destroy() {

        if (mAddProfilRecommandationTask != null) {
            mAddProfilRecommandationTask.cancel(true);
            mAddProfilRecommandationTask = null;
        }

        if (mSetDefaultMessageRecommandationTask != null) {
            mSetDefaultMessageRecommandationTask.cancel(true);
            mSetDefaultMessageRecommandationTask = null;
        }

        if (mGetDefaultMessageRecommandationTask != null) {
            mGetDefaultMessageRecommandationTask.cancel(true);
            mGetDefaultMessageRecommandationTask = null;
        }

        if (mDeleteProfilRecommandationTask != null) {
            mDeleteProfilRecommandationTask.cancel(true);
            mDeleteProfilRecommandationTask = null;
        }

        if (mUpdateStatusProfilRecommandationTask != null) {
            mUpdateStatusProfilRecommandationTask.cancel(true);
            mUpdateStatusProfilRecommandationTask = null;
        }

        if (mGetProfilRecommandationTask != null) {
            mGetProfilRecommandationTask.cancel(true);
            mGetProfilRecommandationTask = null;
        }
    }


    /**
     * Sends a new recommendation. On success it shows a confirmation alert and also notifies the
     * listener.
     */
    public class AddProfilRecommandationTask extends AsyncTask<String, Void, Boolean> {

        Dialog dialog;
        JapWsResult WSManagerResult = null;
        AddRecoResult result = null;

        /**
         * Android calls this instead of onPostExecute once the task is cancelled, so the progress
         * dialog is not left on screen.
         */
        protected void onCancelled() {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        }

        protected void onPreExecute() {
            dialog = DialogUtil.progressDialog(mContext, mContext.getString(R.string.loading_popup));
        }

        protected void onPostExecute(Boolean succeed) {

            // When the activity is finishing, the task skips all UI work: no alert and no listener
            // call. Calling cancel(true) after doInBackground has returned does not trigger
            // onCancelled.
            if ((mActivity != null) && (mActivity.isFinishing())) {
                Log.d("TEST", "STOP THREAD");
                cancel(true);
            } else {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                if (succeed) {

                    DialogUtil.alertDialog(mContext,
                            mContext.getString(R.string.add_reco_error_title),
                            mContext.getString(R.string.add_reco_OK_msg));
                    if (mListener != null) {
                        mListener.OnTraitementAddRecommandationSucceed();
                    }

                } else if (mContext != null && mListener != null) {
                    // Failure alerts are checked in order: a reply whose etat matches
                    // WS_etat_Not_OK, then an HTTP reason phrase, then the connectivity message
                    // when neither is present. The first two show the same add-error text.
                    if (result != null && result.getRetour() != null &&
                            result.getRetour().getEtat().equalsIgnoreCase(mContext.getString(R.string.WS_etat_Not_OK))) {
                        DialogUtil.alertDialog(mContext,
                                mContext.getString(R.string.add_reco_error_title),
                                mContext.getString(R.string.add_reco_error_msg));
                    } else if (WSManagerResult != null && WSManagerResult.getReasonPhrase() != null) {
                        DialogUtil.alertDialog(mContext,
                                mContext.getString(R.string.add_reco_error_title),
                                mContext.getString(R.string.add_reco_error_msg));
                    } else {
                        DialogUtil.alertDialog(mContext,
                                mContext.getString(R.string.internet_problem_title),
                                mContext.getString(R.string.internet_problem_message));
                    }
                }
            }
        }

        protected Boolean doInBackground(String... parameters) {

            // Falls back to 0 when the sixth parameter does not parse. For example, "1" gives 1,
            // while "abc" logs the exception and sends 0.
            int defaultValue = 0;
            try {
                defaultValue = Integer.valueOf(parameters[5]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            Log.i("reppp", "defaultValue: " + defaultValue);
            WSManagerResult = WebServiceManager.getInstance(mContext).addReco(
                    parameters[0],
                    parameters[1],
                    parameters[2],
                    parameters[3],
                    parameters[4],
                    defaultValue);

            // Success needs all three: HTTP 200, a non-null payload, and a retour etat equal to
            // WS_etat_OK with case ignored. The fields set here are read later by onPostExecute on
            // the main thread.
            if (WSManagerResult != null && WSManagerResult.getStatusCode() == 200
                    && WSManagerResult.getData() != null) {
                // The payload must be an AddRecoResult, or the cast throws ClassCastException.
                result = (AddRecoResult) WSManagerResult.getData();
                if (result != null && result.getRetour() != null &&
                        result.getRetour().getEtat().equalsIgnoreCase(mContext.getString(R.string.WS_etat_OK))) {
                    return true;
                }
            }
            return false;
        }
    }


    /**
     * Saves the default recommendation message. Success means HTTP 200 with a non-null payload;
     * the reply's etat is not checked.
     */
    public class SetDefaultMessageRecommandationTask extends AsyncTask<String, Void, Boolean> {

        Dialog dialog;
        JapWsResult WSManagerResult = null;
        SetDefaultMessageRecoResult result = null;

        protected void onCancelled() {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        }

        protected void onPreExecute() {
            dialog = DialogUtil.progressDialog(mContext, mContext.getString(R.string.loading_popup));
        }

        protected void onPostExecute(Boolean succeed) {

            if ((mActivity != null) && (mActivity.isFinishing())) {
                Log.d("TEST", "STOP THREAD");
                cancel(true);
            } else {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

                // The listener is notified only on success; a failure shows an alert instead.
                if (succeed) {
                    if (mListener != null) {
                        mListener.OnTraitementSetRecommandationDefaultMessageSucceed();
                    }
                } else if (mContext != null && mListener != null) {
                    if (WSManagerResult != null && WSManagerResult.getReasonPhrase() != null) {
                        // The reason phrase becomes the alert text, with no title.
                        DialogUtil.alertDialog(mContext, null, WSManagerResult.getReasonPhrase());
                    } else {
                        DialogUtil.alertDialog(mContext,
                                mContext.getString(R.string.internet_problem_title),
                                mContext.getString(R.string.internet_problem_message));
                    }
                }
            }
        }

        protected Boolean doInBackground(String... parameters) {

            WSManagerResult = WebServiceManager.getInstance(mContext).setDefaultMessageReco(parameters[0]);

            if (WSManagerResult != null && WSManagerResult.getStatusCode() == 200
                    && WSManagerResult.getData() != null) {
                result = (SetDefaultMessageRecoResult) WSManagerResult.getData();
                if (result != null) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Reads the default message. The listener is called whether or not the request succeeded, and
     * no alert is ever shown.
     */
    public class GetDefaultMessageRecommandationTask extends AsyncTask<String, Void, Boolean> {

        Dialog dialog;
        JapWsResult WSManagerResult = null;
        DefaultMessageReco result = null;

        protected void onCancelled() {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        }

        protected void onPreExecute() {
            dialog = DialogUtil.progressDialog(mContext, mContext.getString(R.string.loading_popup));
        }

        protected void onPostExecute(Boolean succeed) {

            if ((mActivity != null) && (mActivity.isFinishing())) {
                Log.d("TEST", "STOP THREAD");
                cancel(true);
            } else {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

                if (mListener != null) {
                    // Stays null when the request failed or the reply had no message, so the
                    // listener's handler must accept null.
                    String mMessage = null;
                    if (result != null && result.getMessage() != null) {
                        mMessage = result.getMessage();
                    }
                    mListener.OnTraitementGetRecommandationDefaultMessageSucceed(mMessage);
                }
            }
        }

        protected Boolean doInBackground(String... parameters) {

            WSManagerResult = WebServiceManager.getInstance(mContext).getDefaultMessageReco();

            if (WSManagerResult != null && WSManagerResult.getStatusCode() == 200
                    && WSManagerResult.getData() != null) {
                result = (DefaultMessageReco) WSManagerResult.getData();
                if (result != null) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Deletes the recommendation whose identifier is passed as the only parameter.
     */
    public class DeleteProfilRecommandationTask extends AsyncTask<String, Void, Boolean> {

        Dialog dialog;
        JapWsResult WSManagerResult = null;
        DelRecoResult result = null;

        protected void onCancelled() {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        }

        protected void onPreExecute() {
            dialog = DialogUtil.progressDialog(mContext, mContext.getString(R.string.loading_popup));
        }

        protected void onPostExecute(Boolean succeed) {

            if ((mActivity != null) && (mActivity.isFinishing())) {
                Log.d("TEST", "STOP THREAD");
                cancel(true);
            } else {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

                if (succeed) {

                    if (mListener != null) {
                        mListener.OnTraitementDeleteRecommandationSucceed();
                    }

                } else if (mContext != null && mListener != null) {
                    // On a Not_OK reply, the server's own etat and info are shown as the alert's
                    // title and text.
                    if (result != null && result.getRetour() != null &&
                            result.getRetour().getEtat().equalsIgnoreCase(mContext.getString(R.string.WS_etat_Not_OK))) {
                        DialogUtil.alertDialog(mContext, result.getRetour().getEtat(), result.getRetour().getInfo());
                    } else if (WSManagerResult != null && WSManagerResult.getReasonPhrase() != null) {
                        DialogUtil.alertDialog(mContext, null, WSManagerResult.getReasonPhrase());
                    } else {
                        DialogUtil.alertDialog(mContext,
                                mContext.getString(R.string.internet_problem_title),
                                mContext.getString(R.string.internet_problem_message));
                    }
                }
            }
        }

        protected Boolean doInBackground(String... parameters) {

            WSManagerResult = WebServiceManager.getInstance(mContext).delReco(parameters[0]);

            if (WSManagerResult != null && WSManagerResult.getStatusCode() == 200 && WSManagerResult.getData() != null) {
                result = (DelRecoResult) WSManagerResult.getData();
                if (result != null && result.getRetour() != null &&
                        result.getRetour().getEtat().equalsIgnoreCase(mContext.getString(R.string.WS_etat_OK))) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Switches a recommendation's online status. It uses the same three-way failure alerts as
     * delete.
     */
    public class UpdateStatusProfilRecommandationTask extends AsyncTask<String, Void, Boolean> {

        Dialog dialog;
        JapWsResult WSManagerResult = null;
        SetRecoResult result = null;

        protected void onCancelled() {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        }

        protected void onPreExecute() {
            dialog = DialogUtil.progressDialog(mContext, mContext.getString(R.string.loading_popup));
        }

        protected void onPostExecute(Boolean succeeded) {

            if ((mActivity != null) && (mActivity.isFinishing())) {
                Log.d("TEST", "STOP THREAD");
                cancel(true);
            } else {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

                if (succeeded) {

                    if (mListener != null) {
                        mListener.OnTraitementUpdateSatatusRecommandationSucceed();
                    }

                } else if (mContext != null && mListener != null) {

                    if (result != null && result.getRetour() != null &&
                            result.getRetour().getEtat().equalsIgnoreCase(mContext.getString(R.string.WS_etat_Not_OK))) {
                        DialogUtil.alertDialog(mContext, result.getRetour().getEtat(), result.getRetour().getInfo());
                    } else if (WSManagerResult != null && WSManagerResult.getReasonPhrase() != null) {
                        DialogUtil.alertDialog(mContext, null, WSManagerResult.getReasonPhrase());
                    } else {
                        DialogUtil.alertDialog(mContext,
                                mContext.getString(R.string.internet_problem_title),
                                mContext.getString(R.string.internet_problem_message));
                    }
                }
            }
        }

        protected Boolean doInBackground(String... parameters) {

            // Any value other than "true", ignoring case, gives false. For example, "TRUE" gives
            // true and "yes" gives false.
            WSManagerResult = WebServiceManager.getInstance(mContext).setReco(parameters[0], parameters[1].equalsIgnoreCase("true"));

            if (WSManagerResult != null && WSManagerResult.getStatusCode() == 200 && WSManagerResult.getData() != null) {
                result = (SetRecoResult) WSManagerResult.getData();
                if (result != null && result.getRetour() != null &&
                        result.getRetour().getEtat().equalsIgnoreCase(mContext.getString(R.string.WS_etat_OK))) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Fetches the recommendation list for a request string. Failures other than a Not_OK reply
     * also send the user back to the dashboard.
     */
    public class GetProfilRecommandationTask extends AsyncTask<String, Void, Boolean> {

        Dialog dialog;
        JapWsResult WSManagerResult = null;
        GetRecoResult result = null;

        protected void onCancelled() {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        }

        protected void onPreExecute() {
            dialog = DialogUtil.progressDialog(mContext, mContext.getString(R.string.loading_popup));

        }

        protected void onPostExecute(Boolean succeeded) {

            if ((mActivity != null) && (mActivity.isFinishing())) {
                Log.d("TEST", "STOP THREAD");
                cancel(true);
            } else if (mContext != null && mActivity != null && !mActivity.isFinishing()) {

                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

                if (succeeded) {

                    if (mContext != null && mListener != null) {
                        // result is non-null here, because doInBackground returns true only after
                        // storing a non-null reply. A null list goes to the empty-list callback,
                        // while an empty but non-null list goes to the succeed callback.
                        if (result.getRecommandation() != null) {
                            if (mListener != null) {
                                mListener.OnTraitementGetRecommandationSucceed(result.getRecommandation());
                            }
                        } else {
                            if (mListener != null) {
                                mListener.OnTraitementGetRecommandationEmptyList();
                            }

                        }
                    }

                } else if (mContext != null && mListener != null) {

                    if (result != null && result.getRetour() != null &&
                            result.getRetour().getEtat().equalsIgnoreCase(mContext.getString(R.string.WS_etat_Not_OK))) {
                        DialogUtil.alertDialog(mContext, result.getRetour().getEtat(), result.getRetour().getInfo());
                    } else if (WSManagerResult != null && WSManagerResult.getReasonPhrase() != null) {
                        // The context must be a ProfileActivity for this cast, or it throws
                        // ClassCastException. The alert is shown before the user is sent back.
                        DialogUtil.alertDialog(mContext, null, WSManagerResult.getReasonPhrase());
                        ((ProfileActivity) mContext).returnToDashboard();
                    } else {
                        DialogUtil.alertDialog(mContext,
                                mContext.getString(R.string.internet_problem_title),
                                mContext.getString(R.string.internet_problem_message));
                        ((ProfileActivity) mContext).returnToDashboard();
                    }
                }

            }
        }

        protected Boolean doInBackground(String... parameters) {

            Log.i("reppp", "passed here");
            WSManagerResult = WebServiceManager.getInstance(mContext).getReco(parameters[0]);

            if (WSManagerResult != null && WSManagerResult.getStatusCode() == 200 && WSManagerResult.getData() != null) {
                result = (GetRecoResult) WSManagerResult.getData();
                // Success needs only HTTP 200 and a non-null payload; the retour etat is not
                // checked here.
                if (result != null) {
                    return true;
                }
            }
            return false;
        }
    }
}
