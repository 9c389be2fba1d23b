/*
 * Fetches, on a background thread, the trees for the fixed vid "11" and the string ch through
 * MibeBexAPIImpl, filters them with DataUtils.getFiltredList, and passes them with ch to the
 * listener. Each callback first checks that the activity is still alive and a listener is set. The
 * listener must be set before execute() to receive onPreExecuteTask.
 */
package com.mibebex.fr.tasks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.mibebex.fr.api.MibeBexAPI;
import com.mibebex.fr.api.MibeBexAPIImpl;
import com.mibebex.fr.model.Tree;
import com.mibebex.fr.utils.DataUtils;

import java.util.List;

public class TaskFilterJobs extends AsyncTask<String, Void, List<Tree>> {

    private Context mContext;
    private Activity activity;
    private OnFilterJobListener mListener;
    private String ch;

    public TaskFilterJobs(String ch, Context context) {
        this.ch = ch;
        this.mContext = context;
        // The cast requires an Activity context, or it throws ClassCastException.
        this.activity = (Activity) mContext;
    }


    protected void onPreExecute() {

        if (activity != null && activity.isFinishing()) {
            cancel(true);
        } else if (activity != null && !activity.isFinishing() && mListener != null) {
            mListener.onPreExecuteTask();
        }
    }


    @Override
    protected void onCancelled() {
        if (activity != null && !activity.isFinishing() && mListener != null) {
            mListener.onCancelled();
        }
        super.onCancelled();
    }


    protected List<Tree> doInBackground(String... params) {


        MibeBexAPI mMibeBexAPI = new MibeBexAPIImpl(mContext);
        List<Tree> trees = null;
        // A null ch skips the request, so the task returns null and no result reaches the
        // listener.
        if (ch != null)
            trees = DataUtils.getFiltredList(mMibeBexAPI.getTreeByVid("11", ch));

        // A task cancelled during the request discards its list.
        if (isCancelled()) {
            trees = null;
        }

        return trees;

    }


    protected void onPostExecute(List<Tree> trees) {


        // A null list, from a null ch or a cancellation, produces no callback.
        if (trees != null && activity != null && !activity.isFinishing() && mListener != null) {
            mListener.onPostExecute(trees, ch);
        }
    }

    public interface OnFilterJobListener {
        void onPostExecute(List<Tree> trees, String ch);

        void onPreExecuteTask();

        void onCancelled();

    }

    public void setOnFilterJobListener(OnFilterJobListener listener) {
        mListener = listener;
    }


}
