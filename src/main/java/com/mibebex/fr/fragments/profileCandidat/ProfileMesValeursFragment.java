/*
 * Shows the candidate's personality traits and values as two two-column checkable grids and sends
 * the chosen ids to the server. onActivityCreated reads the profile from the parent
 * ProfileActivity and, 50 ms later, builds both grids from the cached catalogues, pre-checking the
 * entries already in the profile. Adapter callbacks redraw each grid's pop-ins as the selection
 * changes. The submit button starts a TaskPersoVals that posts both selections under the static
 * progress dialog. On an "OK" reply it tells the activity to move on, and otherwise it shows an
 * error alert.
 */
package com.mibebex.fr.fragments.profileCandidat;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.profile.ProfileActivity;
import com.mibebex.fr.adapters.PersoValueAdapter;
import com.mibebex.fr.api.MibeBexAPIImpl;
import com.mibebex.fr.fragments.BaseFragment;
import com.mibebex.fr.model.InfoProfile;
import com.mibebex.fr.model.Personnalite;
import com.mibebex.fr.model.PersonnaliteValeur;
import com.mibebex.fr.model.SetPersoValueResult;
import com.mibebex.fr.model.Tree;
import com.mibebex.fr.services.JobADataCache;
import com.mibebex.fr.utils.DataUtils;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.Log;
import com.mibebex.fr.views.CstGridView;

import java.util.ArrayList;
import java.util.List;

public class ProfileMesValeursFragment extends BaseFragment {

	private Button mBtnSubmit;
	private ProfileActivity mParentActivity;
	/**
	 * Static, so every instance of this fragment shares it; onPreExecute replaces it and
	 * closeDialog and onDestroy close whatever it holds.
	 */
	public static Dialog dialog;

	private CstGridView gridViewPersonalities;
	private CstGridView gridViewQualities;

	private PersoValueAdapter myPersonalitie;
	private PersoValueAdapter myQualities;

	public static ProfileMesValeursFragment newInstance() {
		ProfileMesValeursFragment fragment = new ProfileMesValeursFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}
		View view = inflater.inflate(R.layout.profile_mes_valeurs_fragment,
				container, false);

		mBtnSubmit = (Button) view.findViewById(R.id.btnSubmit);

		gridViewPersonalities = (CstGridView) view
				.findViewById(R.id.gridview_personlite);
		gridViewPersonalities.setNumColumns(2);

		gridViewQualities = (CstGridView) view
				.findViewById(R.id.gridview_valeurs);
		gridViewQualities.setNumColumns(2);

		// Only the personality grid gets this listener.
		gridViewPersonalities.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true for ACTION_MOVE consumes drags so the grid does not scroll inside
				// its parent; taps and other events return false and reach the grid normally.
				return event.getAction() == MotionEvent.ACTION_MOVE;
			}

		});

		GoogleAnalyticsTracker.getInstance().trackPage(
				"Ecran de personalite et valeur");

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mParentActivity = (ProfileActivity) getActivity();
		final InfoProfile infoProfile = mParentActivity.getUserInfo();

		// With no profile the grids stay empty and the submit button gets no listener, so tapping
		// it does nothing.
		if (infoProfile != null) {
			Handler handler = new Handler();
			// The Runnable runs on this thread's looper after at least 50 ms, so both grids are
			// filled after onActivityCreated has returned.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					initPersonnalities(infoProfile.getPersonnaliteValeur());
					initQualities(infoProfile.getPersonnaliteValeur());
				}
			}, 50);

			// Submit choice
			mBtnSubmit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A task still in flight is cancelled before the new one starts, so only the
					// latest submission can reach onPostExecute.
					if (mTaskPersoVals != null) {
						mTaskPersoVals.cancel(true);
						mTaskPersoVals = null;
					}
					// Each adapter's getIdseleted supplies the ids as strings, read at the moment
					// of the click.
					mTaskPersoVals = new TaskPersoVals(
							myPersonalitie.getIdseleted(),
							myQualities.getIdseleted());
					mTaskPersoVals.execute();
				}
			});
		}
	}

	public void initPersonnalities(PersonnaliteValeur personnaliteValeur) {
		JobADataCache dataCache = JobADataCache.getInstance(getActivity());
		List<Tree> cachedPersonalities = dataCache.getListOfPersonalities();
		// A missing cache falls back to an empty list, so the adapter and the size log still get a
		// non-null list.
		final List<Tree> listOfPersonalities = cachedPersonalities != null
				? cachedPersonalities : new ArrayList<Tree>();
		if (listOfPersonalities != null && listOfPersonalities.size() > 0)
			listOfPersonalities.get(0).setChecked(false);
		// The selection list holds positions within the catalogue, not ids; these positions are
		// what refreshPopIn receives.
		ArrayList<Personnalite> list = personnaliteValeur.getPersonnalite();
		ArrayList<Integer> mDataIdseleted = new ArrayList<>();
		if (list != null && list.size() > 0) {
			int index = 0;
			for (int i = 0; i < list.size(); i++) {
				// For each profile entry, indexOf finds its id's position in the catalogue; -1
				// means the id is not in the catalogue, and that entry is skipped. Example:
				// profile ids 7 and 12 where only 7 sits at position 3 gives selections [3].
				index = CstGridView.indexOf(listOfPersonalities, list.get(i)
						.getId());
				if (index != -1) {
					mDataIdseleted.add(index);
					listOfPersonalities.get(index).setChecked(true);
				}
			}
		}

		myPersonalitie = new PersoValueAdapter(getActivity(),
				listOfPersonalities, mDataIdseleted);
		Log.i("tag nbr", "" + listOfPersonalities.size());
		myPersonalitie.setOnClickCandidateDetails(onClickPerso);

		gridViewPersonalities.setAdapter(myPersonalitie);

		// Converts 5 dp to pixels by multiplying by the screen density, e.g. 10 px at density 2.0,
		// and passes it as the spacing for the height calculation.
		int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				5, getResources().getDisplayMetrics());
		// The grid's height is set from its children in 2 columns, so the whole grid shows without
		// its own scrolling.
		DataUtils.setListViewHeightBasedOnChildren(gridViewPersonalities, 2,
				pixel);

		// refresh pop into information
		ViewTreeObserver vto = gridViewPersonalities.getViewTreeObserver();
		// Pop-ins can only be drawn once the grid's children are laid out, so the refresh waits
		// for the next global layout. The listener then removes itself so it runs once.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {

				if (mDataIdseleted != null && mDataIdseleted.size() > 0)
					gridViewPersonalities.refreshPopIn(mDataIdseleted);

				gridViewPersonalities.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
			}
		});

	}

	public void initQualities(PersonnaliteValeur personnaliteValeur) {
		JobADataCache dataCache = JobADataCache.getInstance(getActivity());
		final List<Tree> listOfQualities = dataCache.getListOfQualities();
		if (listOfQualities != null && listOfQualities.size() > 0)
			listOfQualities.get(0).setChecked(false);
		ArrayList<Personnalite> list = personnaliteValeur.getValeurs();
		ArrayList<Integer> mDataIdseleted = new ArrayList<>();
		if (list != null && list.size() > 0) {
			int index;
			for (int i = 0; i < list.size(); i++) {
				index = CstGridView.indexOf(listOfQualities, list.get(i)
						.getId());
				if (index != -1) {
					mDataIdseleted.add(index);
					listOfQualities.get(index).setChecked(true);
				}
			}
		}
		myQualities = new PersoValueAdapter(getActivity(), listOfQualities,
				mDataIdseleted);
		Log.i("tag nbr", "listOfQualities" + listOfQualities.size());
		myQualities.setOnClickCandidateDetails(onClickQualities);

		gridViewQualities.setAdapter(myQualities);
		int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				5, getResources().getDisplayMetrics());
		DataUtils.setListViewHeightBasedOnChildren(gridViewQualities, 2, pixel);

		// refresh pop into information
		ViewTreeObserver vto = gridViewQualities.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {

				if (mDataIdseleted != null && mDataIdseleted.size() > 0)
					gridViewQualities.refreshPopIn(mDataIdseleted);

				gridViewQualities.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
			}
		});
	}

	/**
	 * Receives the adapter's current selected positions after each tap and redraws the personality
	 * grid's pop-ins from them.
	 */
	PersoValueAdapter.OnClickCandidateDetails onClickPerso = new PersoValueAdapter.OnClickCandidateDetails() {

		@Override
		public void onClickCandidateDetails(ArrayList<Integer> mThumbIdseleted) {
			gridViewPersonalities.refreshPopIn(mThumbIdseleted);

		}

		@Override
		public void onClickCandidateDetailsAndRefresh(
				ArrayList<Integer> mThumbIdseleted) {

			gridViewPersonalities.refreshPopIn(mThumbIdseleted);
		}

	};

	PersoValueAdapter.OnClickCandidateDetails onClickQualities = new PersoValueAdapter.OnClickCandidateDetails() {

		@Override
		public void onClickCandidateDetails(ArrayList<Integer> mThumbIdseleted) {
			gridViewQualities.refreshPopIn(mThumbIdseleted);
		}

		// For values, the refresh variant of the callback is ignored; only onClickCandidateDetails
		// redraws the pop-ins.
		@Override
		public void onClickCandidateDetailsAndRefresh(
				ArrayList<Integer> mThumbIdseleted) {
		}

	};

	// ////////////////////////////////////////////////////////////////
	// ASYNC TASK SECTION
	// ////////////////////////////////////////////////////////////////

	private TaskPersoVals mTaskPersoVals;

	/**
	 * The execute params are unused; the two id lists passed to the constructor are what gets
	 * sent.
	 */
	public class TaskPersoVals extends
			AsyncTask<String, Void, SetPersoValueResult> {
		ArrayList<String> personnalite;
		ArrayList<String> valeur;

		public TaskPersoVals(ArrayList<String> personnalite,
				ArrayList<String> valeur) {
			this.personnalite = personnalite;
			this.valeur = valeur;

		}

		/**
		 * The dialog cannot be dismissed by the user, so it stays until onPostExecute, onCancelled
		 * or onDestroy closes it.
		 */
		protected void onPreExecute() {
			dialog = DialogUtil.progressDialog(getActivity(),
					getString(R.string.loading_popup));
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected void onCancelled() {
			if (null != dialog && dialog.isShowing()) {
				dialog.cancel();
			}
			super.onCancelled();
		}

		@Override
		protected SetPersoValueResult doInBackground(String... params) {
			SetPersoValueResult result = null;
			// If either list is null no request is made and the null result leads to the generic
			// error alert.
			if (personnalite != null && valeur != null) {
				MibeBexAPIImpl myApi = new MibeBexAPIImpl(
						mParentActivity.getBaseContext());
				result = myApi.setPersoValue(personnalite, valeur);
			}

			// A task cancelled while the request was running returns null.
			if (isCancelled()) {
				result = null;
			}

			return result;
		}

		@Override
		protected void onPostExecute(SetPersoValueResult result) {
			// If the activity is no longer running, the reply is dropped and no dialog or alert is
			// touched.
			if (isActivityRunning()) {
				closeDialog();

				if (result != null) {

					// "OK" hands control back to ProfileActivity through onClickGrid4. "NOK" shows
					// the server's info text only when info is present and shows nothing
					// otherwise. Any other reply, or none at all, shows the generic connection
					// alert.
					if (result.getRetour() != null
							&& result.getRetour().getEtat().equals("OK")) {

						((ProfileActivity) getActivity())
								.onClickGrid4(null);

					} else if (result.getRetour() != null
							&& result.getRetour().getEtat().equals("NOK")) {

						if (result.getRetour().getInfo() != null)
							errorMessage(result.getRetour().getInfo());


					} else {
						errorMessage();
					}
				} else {
					errorMessage();
				}
			}
		}
	}

	/**
	 * Closes the shared static dialog only while the activity is running.
	 */
	public void closeDialog() {
		if (isActivityRunning()) {
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
		}

	}

	/**
	 * Shows the server-supplied message under the connection-problem title.
	 */
	public void errorMessage(String msg) {
		if (isActivityRunning())
			DialogUtil.alertDialog(mParentActivity,
					getString(R.string.internet_problem_title), msg);

	}

	public void errorMessage() {
		if (isActivityRunning())
			DialogUtil.alertDialog(mParentActivity,
					R.string.internet_problem_title,
					R.string.internet_problem_message);

	}

	@Override
	public void onDestroy() {

		// Cancelling the task means AsyncTask calls onCancelled instead of onPostExecute, so no
		// alert is raised after destruction. The shared dialog is cancelled as well.
		if (mTaskPersoVals != null) {
			mTaskPersoVals.cancel(true);
			mTaskPersoVals = null;
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}

		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		android.util.Log.e("savedInstanceState","onSaveInstanceState ProfileMesValeursFragment");
		super.onSaveInstanceState(savedInstanceState);
	}
}
