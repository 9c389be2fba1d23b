package com.mibebex.fr.tasks;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.mibebex.fr.api.MibeBexAPIImpl;
import com.mibebex.fr.model.Announce;

import java.util.ArrayList;

public class ProfilGetAnnoncesTasks {

static ProfilGetAnnoncesTasks instance;
    
	static Context mContext;
	
	// ReTour
	private OnProfilGetAnnoncesTasksListeners mListener;
	
	GetAnnouncesTask mGetAnnouncesTask;
	
	/**
	 * Shared instance. The context is replaced on every call, so the next lookup uses the context
	 * of the latest caller.
	 */
	public static ProfilGetAnnoncesTasks getInstance(Context _Context) {
        if(instance == null){
            instance = new ProfilGetAnnoncesTasks();
        }
        mContext = _Context;
        return instance;
    }
	// ReTour
	public void setOnProfilGetAnnoncesTasksListeners(OnProfilGetAnnoncesTasksListeners listener) {
		mListener = listener;
    }
	
	// Get Annonces de l'entreprise selon l'ID de l'entreprise
	public void GetProfilProfilGetAnnoncesTask(String IdEntreprise) {
		
		String[] params = new String[1];
		params [0] = IdEntreprise;
		
		// Cancels the running lookup so its result is not delivered. Only the task for the latest
		// company id reaches onPostExecute.
		if (mGetAnnouncesTask != null)
			mGetAnnouncesTask.cancel(true);
		mGetAnnouncesTask = new GetAnnouncesTask();
		mGetAnnouncesTask.execute(params);
	}
	
	public interface OnProfilGetAnnoncesTasksListeners {		
		void OnTraitementAnnonceExist();
	}
	
	Announce announce = null;
	
	public Announce getAnnounce() {
		return announce;
	}
	
	// --------------- Get Annonces de l'entreprise selon l'ID de l'entreprise -------------------
	private class GetAnnouncesTask extends AsyncTask<String, Void, ArrayList<Announce> > {

		Dialog progressDialog;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected ArrayList<Announce> doInBackground(String... params) {
			
			String IdEntreprise = params[0];
			
			ArrayList<Announce> res = null;

			// A null id skips the request, and the null result leaves the listener uncalled.
			if (IdEntreprise != null) {
				MibeBexAPIImpl mibeBex;
				mibeBex = new MibeBexAPIImpl(mContext);	
				
				res = mibeBex.getAnnounces(IdEntreprise);
			}
			return (res);
		}

		@Override
		protected void onPostExecute(ArrayList<Announce> result) {

			if (result != null) {
				
				// Keeps the last element, e.g. three announces keep index 2. An empty result (no
				// announce) clears it; a failed lookup (null) leaves it in place.
				if (result.size() > 0) {
				
					// Garde la derniere annonce de la liste
					announce = result.get(result.size() - 1);
					
					if (announce != null) {
						// The listener must be set before a lookup returns a non-empty list.
						mListener.OnTraitementAnnonceExist();
					}
				
				} else
					announce = null;
			}
		}
	}
	
}
