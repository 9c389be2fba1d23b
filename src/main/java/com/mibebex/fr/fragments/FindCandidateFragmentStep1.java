/*
 * Runs the first step of a candidate-search form: a post chosen from an autocomplete list, an
 * optional sector picked in a dialog, a mission text, and skills. The skills are checkboxes
 * fetched for the chosen post, plus entries the user types in. onCreateView binds the views and
 * sets the form flags, then onActivityCreated resolves the host activity, wires every listener and
 * loads the post and sector data. Picking a post records its id and, after a delay, starts
 * TaskGetSkills, whose result fills the checkbox group. Submit runs validateInput, which copies
 * the values into the host activity's announce input and opens step two when the post and mission
 * are filled.
 */
package com.mibebex.fr.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.FindCandidateActivity;
import com.mibebex.fr.adapters.AutoCompleteViewAdapter;
import com.mibebex.fr.adapters.CompetenceAdditionalAdapter;
import com.mibebex.fr.adapters.CompetenceCheckBoxAdapter;
import com.mibebex.fr.adapters.SpinnerAdapterSectors;
import com.mibebex.fr.api.MibeBexAPIImpl;
import com.mibebex.fr.application.PostesSaver;
import com.mibebex.fr.model.Competence;
import com.mibebex.fr.model.Tree;
import com.mibebex.fr.quickactioncustom.ActionItem;
import com.mibebex.fr.quickactioncustom.QuickAction;
import com.mibebex.fr.services.JobADataCache;
import com.mibebex.fr.tasks.TaskFilterJobs;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.MibeBexFont;
import com.mibebex.fr.views.CustAutoCompleteTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * @className FindCandidateFragmentStep1
 * @purpose this class display layout data for candidat find step 1
 * 
 * 				this fragment takes care of input check and pass its data to
 *         activity where data is stored temporary and processed or check
 *         further.
 * 
 */
public class FindCandidateFragmentStep1 extends BaseFragment {

	/* UI Component */
	private CustAutoCompleteTextView mEditTextPost;
	private EditText mEditTextMissionDetails;
	private EditText mEditTextCompetence;
	private ProgressBar mLoderJobs;
	private ImageButton mBtnAddCompetence;
	private CheckBox mCheckInfo;
	private Button mBtnListOfSectors;
	private Button mBtnSubmit;
	private LinearLayout mViewGroupCompetences;
	private LinearLayout mViewGroupAdditionalCompetences;
	/**
	 * Static, so every instance shares one reference: TaskGetSkills assigns it in onPreExecute,
	 * while onCancelled and onDestroy close it if it is showing; a newer task replaces the
	 * reference held for an older one.
	 */
	public static Dialog dialog;
	private FindCandidateFragmentStep1 self;
	/**
	 * Set in onActivityCreated by casting getActivity, so the host must be a FindCandidateActivity
	 * or the cast throws; it stays null before that, which is why most methods check it first.
	 */
	private FindCandidateActivity mParentActivity;

	/**
	 * Both task references are kept so onDestroy can cancel a running fetch.
	 */
	TaskFilterJobs mTaskFilterJobs;
	TaskGetSkills mTaskGetSkills;
	private QuickAction quickActionPopup1;

	/* Flag */
	int idSelectedItem = -1;
	/**
	 * Becomes true on the first sector pick, so the button background is swapped only once.
	 */
	boolean isSelected = false;

	private Typeface mTypeface;
	private Typeface mTypefaceBold;
	private AutoCompleteViewAdapter mAutoCompleteAdapter;
	private CompetenceCheckBoxAdapter mCompetenceCheckBoxAdapter;
	private List<Tree> mListOfSectors = new ArrayList<Tree>();
	private SpinnerAdapterSectors mSpinnerAdapterSectors;

	/* Adapter */
	private CompetenceAdditionalAdapter mCompetenceAdditionalAdapter;

	/* Handler */
	private Handler mHandler = new Handler();

	/**
	 * flag to hold the status of form input.
	 */
	private HashMap<Integer, Boolean> mFormStatus = new HashMap<Integer, Boolean>();

	/**
	 * Create a new instance with the given number stored in its arguments.
	 */
	public static FindCandidateFragmentStep1 newInstance(int num) {
		// The number goes into the arguments bundle under "num", which the framework keeps when it
		// recreates the fragment.
		FindCandidateFragmentStep1 f = new FindCandidateFragmentStep1();
		Bundle args = new Bundle();
		args.putInt("num", num);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		// With no parent container no view is inflated, so every view field stays null.
		if (container == null) {
			return null;
		}

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.fragment_find_candidate_step_1,
				container, false);

		mViewGroupCompetences = (LinearLayout) view
				.findViewById(R.id.mViewGroupCompetences);

		mViewGroupAdditionalCompetences = (LinearLayout) view
				.findViewById(R.id.mViewGroupAdditionalCompetences);

		/* Initialize the additional Competence list as empty */
		initAdderCompetencesList();

		/* initialize all the view */
		mBtnSubmit = (Button) view.findViewById(R.id.btnSubmit);
		mEditTextPost = (CustAutoCompleteTextView) view
				.findViewById(R.id.editTextPost);
		mBtnListOfSectors = (Button) view.findViewById(R.id.btnListOfSectors);
		mCheckInfo = (CheckBox) view.findViewById(R.id.checkInfo);
		mEditTextMissionDetails = (EditText) view
				.findViewById(R.id.editTextMissionDetails);
		mEditTextCompetence = (EditText) view
				.findViewById(R.id.editTextCompetence);

		mLoderJobs = (ProgressBar) view.findViewById(R.id.loderJobs);
		mBtnAddCompetence = (ImageButton) view
				.findViewById(R.id.btnAddCompetence);

		// setFont touches the views found above, so it must run after all the findViewById calls.
		setFont();
		initComponents();
		self = this;

		// A page view is sent to the analytics tracker each time the view is created.
		GoogleAnalyticsTracker.getInstance().trackPage(
				"Ecran publication annonce 1");
		return view;
	}

	public void setFont() {
		mTypeface = MibeBexFont.getInstance(
				getActivity().getApplicationContext()).getFont();
		mTypefaceBold = MibeBexFont
				.getInstance(getActivity().getApplicationContext())
				.getBoldFont();

		// set font of button
		mBtnSubmit.setTypeface(mTypefaceBold);
		mBtnListOfSectors.setTypeface(mTypeface);
		if (mBtnListOfSectors != null)
			mBtnListOfSectors.setText(Html
					.fromHtml(getString(R.string.find_condidate_default_picker_text)),
					TextView.BufferType.SPANNABLE);

		// set font of edit text view
		mEditTextPost.setTypeface(mTypeface);
		mEditTextPost.setDropDownBackgroundResource(R.drawable.bull_drop_down);

		// 160 dp is converted to pixels through the display density, e.g. density 2.0 gives 320
		// px; initAutoCompleteTextView later sets the height again.
		final int MY_DIP_VALUE = 160;
		int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				MY_DIP_VALUE, getResources().getDisplayMetrics());

		mEditTextPost.setDropDownHeight(pixel);

		mEditTextMissionDetails.setTypeface(mTypeface);
		mEditTextCompetence.setTypeface(mTypeface);
	}

	/**
	 * set initial values of the form status flags.
	 * 
	 */
	public void initComponents() {
		// Key 2 tracks the post field and key 4 the skill entry field; false means that field
		// currently shows the error background.
		mFormStatus.put(1, true);
		mFormStatus.put(2, true);
		mFormStatus.put(3, true);
		mFormStatus.put(4, true);
	}

	/**
	 * init Competences list
	 * 
	 * @param menuList
	 *            {@link} ArrayList Of {@link} Competence to populate the
	 *            Competence
	 */
	public void initCompetencesList(ArrayList<Competence> menuList) {

		// Rebuilds the checkbox group from scratch with one row per skill, passing a null
		// convertView because a LinearLayout recycles no rows; ticks made for an earlier post are
		// lost with the old adapter.
		if (mViewGroupCompetences != null) {
			mViewGroupCompetences.removeAllViews();
		}

		if (mCompetenceCheckBoxAdapter != null) {
			mCompetenceCheckBoxAdapter = null;
		}

		mCompetenceCheckBoxAdapter = new CompetenceCheckBoxAdapter(menuList);
		int size = mCompetenceCheckBoxAdapter.getCount();
		for (int i = 0; i < size; i++)
			mViewGroupCompetences.addView(mCompetenceCheckBoxAdapter.getView(i,
					null, mViewGroupCompetences));
	}

	/**
	 * Initialize the Adder Competences list
	 */
	public void initAdderCompetencesList() {
		// The list starts empty, so the loop adds no rows; registering onNotify lets later changes
		// in the adapter rebuild the group through notifyDataChangedCompetences.
		ArrayList<Competence> menuList = new ArrayList<Competence>();
		mCompetenceAdditionalAdapter = new CompetenceAdditionalAdapter(menuList);
		mCompetenceAdditionalAdapter.setOnNotifyDataChanged(onNotify);
		int size = mCompetenceAdditionalAdapter.getCount();
		for (int i = 0; i < size; i++)
			mViewGroupAdditionalCompetences.addView(mCompetenceAdditionalAdapter
					.getView(i, null, mViewGroupAdditionalCompetences));
	}

	/**
	 * Notify data has been inserted into the list and reflect the UI.
	 */
	public void notifyDataChangedCompetences() {
		// Every change removes all rows and inflates them again from the adapter, so the group
		// always mirrors the adapter's data in order.
		if (mCompetenceAdditionalAdapter != null
				&& mCompetenceAdditionalAdapter.getData() != null) {
			mViewGroupAdditionalCompetences.removeAllViews();
			mViewGroupAdditionalCompetences.invalidate();
			for (int i = 0; i < mCompetenceAdditionalAdapter.getCount(); i++)
				mViewGroupAdditionalCompetences.addView(mCompetenceAdditionalAdapter
						.getView(i, null, mViewGroupAdditionalCompetences));
		}
	}

	/**
	 * Validate the input for proper filling.
	 */
	public boolean validateInput() {
		boolean status = true;

		// The sector is written only when one was picked and the sector list is not empty; the
		// stored value is the tid of the Tree at that index.
		if (idSelectedItem != -1 && mParentActivity != null && mListOfSectors != null
				&& mListOfSectors.size() > 0) {
			int id = mListOfSectors.get(idSelectedItem).getTid();
			mParentActivity.getmAnnounceInput().setSecteurActivite(id);
		}

		// A blank post turns the field red and sets flag 2 to false. Once that flag is false,
		// typing text alone does not restore the normal background; only picking a dropdown item,
		// which sets the flag back to true, does.
		if (mEditTextPost.getText().toString().trim().equals("")) {
			mEditTextPost.setBackgroundResource(R.drawable.edittext_bg_error);
			status = false;
			mFormStatus.put(2, status);
		} else {
			if (mFormStatus.get(2)) {
				mEditTextPost.setBackgroundResource(R.drawable.edittext_bg);
			}
		}

		// A blank mission turns the field red and fails the form; otherwise the trimmed text is
		// stored in the host's input.
		if (mEditTextMissionDetails.getText().toString().trim().equals("")) {
			mEditTextMissionDetails.setBackgroundResource(R.drawable.edittext_bg_error);
			mFormStatus.put(3, status);
			status = false;
		} else {
			mEditTextMissionDetails.setBackgroundResource(R.drawable.edittext_bg);

			if (mParentActivity != null) {
				mParentActivity.getmAnnounceInput().setMission(
						mEditTextMissionDetails.getText().toString().trim());
			}
		}

		// If the skill field was flagged by an empty add, its background and text are reset here;
		// flag 4 itself stays false.
		if (!mFormStatus.get(4)) {
			mEditTextCompetence.setBackgroundResource(R.drawable.textview_bg);
			mEditTextCompetence.setText(null);
			mEditTextCompetence.clearFocus();
		}

		// set the selected competence
		ArrayList<Competence> list = new ArrayList<Competence>();

		// Checkbox picks come first and typed skills second. The list is stored only when it holds
		// at least one skill, so an empty selection leaves earlier stored skills unchanged.
		if (mParentActivity != null && mCompetenceCheckBoxAdapter != null) {
			list.addAll(mCompetenceCheckBoxAdapter.getSelectedItems());
		}

		if (mParentActivity != null && mCompetenceAdditionalAdapter != null) {
			list.addAll(mCompetenceAdditionalAdapter.getSelectedItems());
		}

		if (list.size() > 0) {
			mParentActivity.getmAnnounceInput().setCompetences(list);
		}

		// The result depends only on the post and mission fields; the sector and skills are
		// optional at this step.
		return status;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// init parent activity.
		mParentActivity = ((FindCandidateActivity) getActivity());

		// initAnnounceInput runs before any listener below can write into getmAnnounceInput.
		if (mParentActivity != null) {
			mParentActivity.initAnnounceInput();
		}

		// register click listeners
		mBtnListOfSectors.setOnClickListener(onClickSectorListener);

		// The adapter is cleared first; initAutoCompleteTextView sets the real one further down.
		mEditTextPost.setAdapter(null);

		// adding function of add skills
		mBtnAddCompetence.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (mEditTextCompetence != null) {
					String value = mEditTextCompetence.getText().toString().trim();
					// A typed skill is added with the id "-1", the rows are rebuilt, and the field
					// is emptied. An empty entry instead marks the field red and sets flag 4 to
					// false.
					if (value != null && value.length() > 0) {
						if (!mFormStatus.get(4))
							mEditTextCompetence
									.setBackgroundResource(R.drawable.textview_bg);

						mCompetenceAdditionalAdapter.addItem(new Competence("-1",
								value));
						notifyDataChangedCompetences();
						mEditTextCompetence.setText(null);
						mEditTextCompetence.clearFocus();
					} else {
						if (mEditTextCompetence.getText().toString().trim()
								.equals("")) {
							mEditTextCompetence
									.setBackgroundResource(R.drawable.edittext_bg_error);
							mFormStatus.put(4, false);
						}
					}
				}
			}
		});

		// submit the data and go to step 2.
		mBtnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (mCompetenceCheckBoxAdapter != null) {
					mCompetenceCheckBoxAdapter.getSelectedItems();
				}

				// On valid input the keyboard is hidden through the decor view's token, and step
				// two is added 20 ms later on a new Handler rather than mHandler, so onDestroy
				// does not remove this callback.
				if (validateInput()) {
					// start next fragment.
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getActivity().getWindow()
							.getDecorView().getApplicationWindowToken(), 0);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							mParentActivity.addStep2Fragment();
						}
					}, 20);
				} else {
					// make a dialog poping and error message.
					if (isActivityRunning()) {
						DialogUtil.alertDialog(mParentActivity, R.string.empty_title,
								R.string.empty_message, -1, 17);
					}
				}
			}
		});

		// register listener to show post mission detail.
		mCheckInfo
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Each check builds a fresh popup anchored to the checkbox. The popup's
						// item click and dismiss both uncheck the box, which calls this listener
						// again with false and dismisses it.
						if (isChecked) {
							newQwickActionPopUp();
							quickActionPopup1.show(mCheckInfo);
						} else {
							if (quickActionPopup1 != null)
								quickActionPopup1.dismiss();
						}
					}
				});

		final TextWatcher editViewWatcher = new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		};

		mEditTextPost.addTextChangedListener(editViewWatcher);

		initAutoCompleteTextView();

		// fetch the sectors list
		JobADataCache jobADataCache = JobADataCache.getInstance(mParentActivity
				.getApplicationContext());

		// The sectors come from the data cache. The dialog adapter is built only for a non-empty
		// list, so without one the sector button does nothing.
		mListOfSectors = jobADataCache.getListOfSectors();

		if (mListOfSectors != null && mListOfSectors.size() > 0) {
			mSpinnerAdapterSectors = new SpinnerAdapterSectors(getActivity(),
					R.layout.spinner_choice_row, mListOfSectors);
		}
	}

	@Override
	public void onDestroy() {
		// Pending mHandler runnables are removed first, so a skill fetch scheduled by a post pick
		// cannot start after destruction; running tasks are cancelled and the shared dialog is
		// closed.
		mHandler.removeCallbacksAndMessages(null);
		if (mTaskFilterJobs != null) {
			mTaskFilterJobs.cancel(true);
			mTaskFilterJobs = null;
		}

		if (mTaskGetSkills != null) {
			mTaskGetSkills.cancel(true);
			mTaskGetSkills = null;
		}

		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}

		super.onDestroy();
	}

	/******************************************************************
	 * Methods for AutoCompleteTextView
	 ******************************************************************/
	public void initAutoCompleteTextView() {
		/* default the height of drop down view */
		final int MY_DIP_VALUE = 120;
		// 120 dp, e.g. 180 px at density 1.5; because this runs from onActivityCreated, it
		// replaces the 160 dp height set in setFont.
		int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				MY_DIP_VALUE, getResources().getDisplayMetrics());

		mEditTextPost.setDropDownHeight(pixel);
		// The cast needs getPostes to return an ArrayList, or a ClassCastException is thrown.
		ArrayList<Tree> arrayList = (ArrayList<Tree>) PostesSaver.getInstance()
				.getPostes();

		// The previous adapter is emptied before a new one replaces it on the field.
		if (mAutoCompleteAdapter != null)
			mAutoCompleteAdapter.clear();

		// new autocompelete adapter
		mAutoCompleteAdapter = new AutoCompleteViewAdapter(mLoderJobs,
				mEditTextPost, "", getActivity(), R.layout.list_item, arrayList);
		mEditTextPost.setAdapter(mAutoCompleteAdapter);

		mEditTextPost.setDropDownBackgroundResource(R.drawable.bull_drop_down);
		mEditTextPost.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The clicked Tree supplies the metier id; the post text itself is never stored,
				// so only a dropdown pick records the post.
				final Tree tree = (Tree) parent.getItemAtPosition(position);

				if (mParentActivity != null) {
					mParentActivity.getmAnnounceInput().setMetier(tree.getTid());
				}

				// clear the error state of the post field.
				if (!mFormStatus.get(2)) {
					mFormStatus.put(2, true);
					mEditTextPost
							.setBackgroundResource(R.drawable.edittext_bg);
				}

				// hide the keyboard
				disableAutoFocus();

				// fetch the competence list of the selected job after a short delay.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (tree != null) {
							mTaskGetSkills = new TaskGetSkills();
							mTaskGetSkills.execute(String
									.valueOf(tree.getTid()));
						}
					}
				}, 300);
			}
		});
	}

	/**
	 * Hide the soft keyboard opened for the post field.
	 */
	public void disableAutoFocus() {
		// The keyboard is hidden using the post field's own window token.
		if (mParentActivity != null) {
			InputMethodManager imm = (InputMethodManager) mParentActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mEditTextPost.getWindowToken(), 0);
		}
	}

	/**
	 * create a new PopUP for mission details.
	 */
	public void newQwickActionPopUp() {
		/* initializing the quick action view */
		quickActionPopup1 = new QuickAction(getActivity(),
				1, getView().getWidth() - 20);
		// The popup is 20 px narrower than the fragment's view, which must already be laid out for
		// its width to be non-zero.
		quickActionPopup1.setmSpecificWidth(getView().getWidth() - 20);
		ActionItem nextItem = new ActionItem(
				1,
				mParentActivity
						.getString(R.string.find_condidate_default_mission_details_popup_text),
				null);
		quickActionPopup1.addActionItem(nextItem);

		// setup the action items and show the pup window.
		quickActionPopup1
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int pos,
							int actionId) {
						// Action id 1 is the only item added above, so tapping it unchecks the box
						// and the checkbox listener dismisses the popup.
						if (actionId == 1)
							mCheckInfo.setChecked(false);
					}
				});

		quickActionPopup1.setOnDismissListener(new QuickAction.OnDismissListener() {

				@Override
				public void onDismiss() {
					mCheckInfo.setChecked(false);
				}
			});
	}

	/******************************************************************
	 * Listener
	 ******************************************************************/
	/* Listener for the sectors button. */
	View.OnClickListener onClickSectorListener = new View.OnClickListener() {
		public void onClick(View v) {

			// The dialog opens only when the sector adapter exists.
			if (mListOfSectors != null && mSpinnerAdapterSectors != null)
				DialogUtil.listSecteurDialog(getActivity(),
						listener, mSpinnerAdapterSectors);
		}
	};

	/* Listener for sectors list dialog */
	SpinnerAdapterSectors.OnSectorSelected listener = new SpinnerAdapterSectors.OnSectorSelected() {

		@Override
		public void selectSecteur(int which) {
			// The picked sector's name replaces the button text, left aligned; the index is kept
			// for validateInput, and the adapter is reloaded with the chosen Tree.
			Tree tree = (Tree) mSpinnerAdapterSectors.getItem(which);
			mBtnListOfSectors.setText(tree.getName());
			mBtnListOfSectors.setGravity(Gravity.CENTER_VERTICAL
					| Gravity.LEFT);
			if (!isSelected)
				mBtnListOfSectors.setBackgroundResource(R.drawable.secteur_activitee);

			idSelectedItem = which;
			isSelected = true;
			mSpinnerAdapterSectors.reloadData(tree);
		}
	};

	/*
	 * Listener for Notify data changed to confirm the changing of data of
	 * additional Competence.
	 */
	CompetenceAdditionalAdapter.OnNotifyDataChanged onNotify = new CompetenceAdditionalAdapter.OnNotifyDataChanged() {
		@Override
		public void onNotify() {
			// The additional skill adapter calls this when its data changes, e.g. when a row is
			// removed, so the rows are rebuilt.
			notifyDataChangedCompetences();
		}
	};

	/******************************************************************
	 * Thread
	 ******************************************************************/

	public class TaskGetSkills extends
			AsyncTask<String, Void, ArrayList<Competence>> {

		@Override
		protected void onPreExecute() {
			// The dialog is cancelable, but the key listener returns true for every key, so Back
			// cancels the task instead of closing the dialog directly; onCancelled then closes it.
			dialog = DialogUtil.progressDialog(getActivity(),
					getString(R.string.loading_popup));
			dialog.setCancelable(true);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if ((keyCode == KeyEvent.KEYCODE_BACK)
							&& mTaskGetSkills != null) {
						synchronized (mTaskGetSkills) {
							mTaskGetSkills.cancel(true);
						}
					}
					return true;
				}
			});
			dialog.show();
		}

		@Override
		protected void onCancelled() {
			// After cancel(true) this runs in place of onPostExecute, so the dialog is closed
			// here.
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			super.onCancelled();
		}

		@Override
		protected ArrayList<Competence> doInBackground(String... params) {
			// Only the first parameter is read: the tid of the chosen post, as a string.
			String idTree = params[0];
			ArrayList<Competence> list = null;
			if (idTree != null) {
				MibeBexAPIImpl api = new MibeBexAPIImpl(
						mParentActivity.getBaseContext());
				list = api.getSkillsByJob(idTree);
				if (list != null && list.size() > 0) {

					// sorting the competence list.
					Collections.sort(list, new Comparator<Competence>() {
						@Override
						public int compare(Competence lhs, Competence rhs) {
							return lhs.getNameSkills().toString().toLowerCase()
									.compareTo(rhs.getNameSkills().toString().toLowerCase());
						}
					});
				}
			}

			// A task cancelled during the fetch returns null, so no rows are built from its
			// result.
			if (isCancelled())
				list = null;

			return list;
		}

		@Override
		protected void onPostExecute(ArrayList<Competence> list) {
			// populate the competence list.
			if (isActivityRunning()) {
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
			}

			if (list != null && list.size() > 0) {
				initCompetencesList(list);
			}
		}
	}
}
