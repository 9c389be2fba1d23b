/*
 * Plan-selection screen. Four feature lists are built from string resources and shown as stacked
 * labels: the premium list sits in notSelectedItemsList and the selected plan's list in
 * selectedItemsList. Checking a radio button swaps the selected list and writes plan id 4, 6, 7 or
 * 8 into the parent activity's idAcountTypeToBuy. It also shows the subscribe button unless the
 * stored account type already equals that plan. onActivityCreated wires the radio listener before
 * initAccountType checks the stored plan, because that check drives the same listener. A checkbox
 * toggles a one-item info popup.
 */
package com.mibebex.fr.abonnement.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.mibebex.fr.R;
import com.mibebex.fr.abonnement.activities.AbonnementActivity;
import com.mibebex.fr.quickactions.QuickActionItem;
import com.mibebex.fr.quickactions.QuickActionPopup;
import com.mibebex.fr.utils.FontUtil;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.MibeBexFont;
import com.mibebex.fr.utils.MyPreferences;

import java.util.ArrayList;

public class AbonnementGestionFragment extends Fragment
{
	/**
	 * Set in onActivityCreated; every getString, view creation and plan write goes through it, so
	 * none of them can run before that point.
	 */
	private AbonnementActivity mParentActivity;
	private CheckBox mCheckInfo;
	private LinearLayout selectedItemsList;
	private LinearLayout notSelectedItemsList;
	private ArrayList<String> premiumList;
	private ArrayList<String> visibilitePlusList;
	private ArrayList<String> visibiliteList;
	private ArrayList<String> essentielList;
	private RadioGroup radioGroup;
	private TextView accountTypeTextView;
	private Button souscrireButton;
	private Button recusButton;
	/**
	 * Rebuilt each time the checkbox is checked; it is null until the first check.
	 */
	private QuickActionPopup quickActionPopup1;

	public static AbonnementGestionFragment newInstance()
	{
		AbonnementGestionFragment f = new AbonnementGestionFragment();

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = null;

		// Without a container the fragment has no view, so inflation and page tracking are both
		// skipped.
		if (container == null)
		{
			return null;
		}
		else
		{
			view = inflater.inflate(R.layout.fragment_abonnement_gestion, container, false);
			mCheckInfo = (CheckBox) view.findViewById(R.id.checkInfo);
			radioGroup = (RadioGroup) view.findViewById(R.id.radiogroup);
			selectedItemsList = (LinearLayout)view.findViewById(R.id.selected_items_list);
			// The label lists are display only; clicks and long clicks are turned off on both
			// containers.
			selectedItemsList.setClickable(false);
			selectedItemsList.setLongClickable(false);
			notSelectedItemsList = (LinearLayout) view.findViewById(R.id.not_selected_items_list);
			notSelectedItemsList.setClickable(false);
			notSelectedItemsList.setLongClickable(false);
			accountTypeTextView = (TextView) view.findViewById(R.id.accountTypeTextView);
			souscrireButton = (Button) view.findViewById(R.id.btn_souscrire);
			recusButton = (Button) view.findViewById(R.id.btn_recus);

			/**
			 * Google Analytics
			 */
			GoogleAnalyticsTracker.getInstance().trackPage("Ecran d'abonnement");
		}

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The views from onCreateView already exist here and the activity is attached, so the cast
		// and the later resource lookups can run.
		mParentActivity = (AbonnementActivity) getActivity();

		mCheckInfo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// Checking builds a fresh popup anchored on the checkbox. Unchecking dismisses the
				// current popup; the popup's own dismiss and item-click handlers also uncheck the
				// box.
				if (isChecked)
				{
					newQwickActionPopUp();
					quickActionPopup1.show(mCheckInfo, QuickActionPopup.SIZE.FULL_SIZE);
				}
				else
				{
					if (quickActionPopup1 != null)
					{
						quickActionPopup1.dismiss();
					}
				}
			}
		});
		// The lists must be built after mParentActivity is set, because they read its strings. The
		// selected column starts with the essentiel list before any plan is checked.
		initItemLists();
		
		initItemsLayout(notSelectedItemsList,premiumList);
		initItemsLayout(selectedItemsList,essentielList);
		
		// Read once, so a later preference change is seen only after the activity restarts, as
		// ValidAboTask makes it do.
		final String accountType = MyPreferences.getInstance(mParentActivity).getCandidatAccountType();
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

	    @Override
	    public void onCheckedChanged(RadioGroup group, int checkedId)
	    {
	        switch(checkedId)
	        {
	        // Plan 4 always hides the subscribe button, whatever the stored type.
	        case R.id.radiobutton_abonnement_formule1 : 
	        	
	        	initItemsLayout(selectedItemsList,essentielList);
	        	
	        	mParentActivity.idAcountTypeToBuy = 4;
	        	
	        	souscrireButton.setVisibility(View.GONE);
				
	            break;
	        case R.id.radiobutton_abonnement_formule2 : 
	        	
	        	initItemsLayout(selectedItemsList, visibiliteList);
	        	
	        	mParentActivity.idAcountTypeToBuy = 6;
	        	
	        	// Case-insensitive string compare against the stored type: with "6" stored,
	        	// picking this plan hides the button, and any other stored value shows it.
	        	if (accountType.equalsIgnoreCase("6"))
				{
					// The user has already this package
					souscrireButton.setVisibility(View.GONE);
				}
				else
				{
					souscrireButton.setVisibility(View.VISIBLE);
				}
	        	
	            break;
	            
	        case R.id.radiobutton_abonnement_formule3 : 
	        	initItemsLayout(selectedItemsList, visibilitePlusList);
	        	
	        	mParentActivity.idAcountTypeToBuy = 7;
	        	
	        	if (accountType.equalsIgnoreCase("7"))
				{
					// The user has already this package
					souscrireButton.setVisibility(View.GONE);
				}
				else
				{
					souscrireButton.setVisibility(View.VISIBLE);
				}
	        	
	            break;

	        case R.id.radiobutton_abonnement_formule4 : 
	        	initItemsLayout(selectedItemsList, premiumList);
	        	
	        	mParentActivity.idAcountTypeToBuy = 8;
	        	
	        	if (accountType.equalsIgnoreCase("8"))
				{
					// The user has already this package
					souscrireButton.setVisibility(View.GONE);
				}
				else
				{
					souscrireButton.setVisibility(View.VISIBLE);
				}
	        	
	            break;
	        }
	    }
		});
		
		// Runs after the listener is set, so radioGroup.check fires onCheckedChanged and sets
		// idAcountTypeToBuy and the button for the stored plan. Example: with "7" stored, it
		// checks formule3, shows the six-item list, sets 7 and hides the button.
		initAccountType(accountType);
	}

	private void initAccountType(String accountType)
	{
		// Each if tests for an exact match. A stored value other than 4, 6, 7 or 8 checks no
		// button, which leaves idAcountTypeToBuy unchanged and the account text as inflated.
		if (accountType.equalsIgnoreCase("4"))
		{
			radioGroup.check(R.id.radiobutton_abonnement_formule1);
			accountTypeTextView.setText(String.format(mParentActivity.getString(R.string.abonnement_gestion_text3),
					mParentActivity.getString(R.string.abonnement_essentiel)));
		}
		if (accountType.equalsIgnoreCase("6"))
		{
			accountTypeTextView.setText(String.format(mParentActivity.getString(R.string.abonnement_gestion_text3),
					mParentActivity.getString(R.string.abonnement_visibilite)));
			radioGroup.check(R.id.radiobutton_abonnement_formule2);
		}
		if (accountType.equalsIgnoreCase("7"))
		{
			accountTypeTextView.setText(String.format(mParentActivity.getString(R.string.abonnement_gestion_text3),
					mParentActivity.getString(R.string.abonnement_visibiliteplus)));
			radioGroup.check(R.id.radiobutton_abonnement_formule3);
		}
		if (accountType.equalsIgnoreCase("8"))
		{
			accountTypeTextView.setText(String.format(mParentActivity.getString(R.string.abonnement_gestion_text3),
					mParentActivity.getString(R.string.abonnement_premium)));
			radioGroup.check(R.id.radiobutton_abonnement_formule4);
		}
	}

	private void initItemsLayout(LinearLayout layout, ArrayList<String> list)
	{
		// Clearing first makes repeated calls replace the labels rather than append to them, which
		// the radio listener relies on when switching plans.
		layout.removeAllViews();
		for(String s : list)
		{
			TextView textView = new TextView(mParentActivity);
			textView.setText(s);
			textView.setTextColor(Color.parseColor(mParentActivity.getString(R.color.black)));
			textView.setTypeface(MibeBexFont.getInstance(mParentActivity).getFont());
			// TableLayout.LayoutParams extends LinearLayout.LayoutParams, so these params fit a
			// LinearLayout parent and the cast of the separator's params below holds; each child
			// gets weight 1.
			LinearLayout.LayoutParams linearLayoutParams = new TableLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
			textView.setLayoutParams(linearLayoutParams);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			textView.setGravity(Gravity.CENTER);
			// Padding of 5 is scaled by the screen density through pxToDP.
			final float density = mParentActivity.getResources().getDisplayMetrics().density;
			textView.setPadding(pxToDP(5, density), pxToDP(5, density),
					pxToDP(5, density), pxToDP(5, density));
			layout.addView(textView);
			
			
			// adding separator
			
			TextView separator = new TextView(mParentActivity);
			LinearLayout.LayoutParams paramsView;
			// A separator follows every label, the last one included. Its height is 1 pixel,
			// unscaled, and its side margins are 2 scaled by density.
			paramsView = new TableLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 1, 1);

			separator.setLayoutParams(paramsView);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) separator
					.getLayoutParams();

			params.setMargins(pxToDP(2, density), 0,
					pxToDP(2, density), 0);

			separator.setLayoutParams(params);
			separator.setBackgroundColor(Color.parseColor(mParentActivity.getString(R.color.jap_separator_bg)));
			layout.addView(separator);
		}
	}

	 /**
	  * Multiplies by density and adds 0.5 before truncating, which rounds positive input to the
	  * nearest pixel: 5 at density 1.5 gives 7.5 + 0.5 = 8, and 5 at density 2 gives 10.5,
	  * truncated to 10.
	  */
	 private int pxToDP(int i, float density)
	{
		return (int) (i * density + 0.5f);
	}
	
	private void initItemLists()
	{
		// Each list is a prefix of items 1 to 7: essentiel has 4, visibilite 5, visibilitePlus 6
		// and premium all 7, matching plans 4, 6, 7 and 8.
		premiumList = new ArrayList<String>();
		premiumList.add(mParentActivity.getString(R.string.abonnement_gestion_item1));
		premiumList.add(mParentActivity.getString(R.string.abonnement_gestion_item2));
		premiumList.add(mParentActivity.getString(R.string.abonnement_gestion_item3));
		premiumList.add(mParentActivity.getString(R.string.abonnement_gestion_item4));
		premiumList.add(mParentActivity.getString(R.string.abonnement_gestion_item5));
		premiumList.add(mParentActivity.getString(R.string.abonnement_gestion_item6));
		premiumList.add(mParentActivity.getString(R.string.abonnement_gestion_item7));
		
		visibilitePlusList = new ArrayList<String>();
		visibilitePlusList.add(mParentActivity.getString(R.string.abonnement_gestion_item1));
		visibilitePlusList.add(mParentActivity.getString(R.string.abonnement_gestion_item2));
		visibilitePlusList.add(mParentActivity.getString(R.string.abonnement_gestion_item3));
		visibilitePlusList.add(mParentActivity.getString(R.string.abonnement_gestion_item4));
		visibilitePlusList.add(mParentActivity.getString(R.string.abonnement_gestion_item5));
		visibilitePlusList.add(mParentActivity.getString(R.string.abonnement_gestion_item6));
		
		visibiliteList = new ArrayList<String>();
		visibiliteList.add(mParentActivity.getString(R.string.abonnement_gestion_item1));
		visibiliteList.add(mParentActivity.getString(R.string.abonnement_gestion_item2));
		visibiliteList.add(mParentActivity.getString(R.string.abonnement_gestion_item3));
		visibiliteList.add(mParentActivity.getString(R.string.abonnement_gestion_item4));
		visibiliteList.add(mParentActivity.getString(R.string.abonnement_gestion_item5));
		
		essentielList = new ArrayList<String>();
		essentielList.add(mParentActivity.getString(R.string.abonnement_gestion_item1));
		essentielList.add(mParentActivity.getString(R.string.abonnement_gestion_item2));
		essentielList.add(mParentActivity.getString(R.string.abonnement_gestion_item3));
		essentielList.add(mParentActivity.getString(R.string.abonnement_gestion_item4));
	}

	public void newQwickActionPopUp()
	{
		// Action id 1 belongs to the popup's only item, and it is the id the click listener tests.
		QuickActionItem mailItem = new QuickActionItem(1, FontUtil.makeBoldText(
				mParentActivity.getString(R.string.abonnement_gestion_info),
				mParentActivity.getString(R.string.abonnement_gestion_info_bold)).toString(), null);

		// Built with the application context, not the activity.
		quickActionPopup1 = new QuickActionPopup(mParentActivity.getApplicationContext(),
				1);

		mailItem.setSpannable(false);

		quickActionPopup1.addActionItem(mailItem);

		quickActionPopup1.setOnActionItemClickListener(new QuickActionPopup.OnActionItemClickListener()
		{

			@Override
			public void onItemClick(QuickActionPopup source, int pos, int actionId)
			{

				// Clicking the item unchecks the box, which runs the checkbox listener and
				// dismisses the popup.
				if (actionId == 1)
				{
					mCheckInfo.setChecked(false);
				}
			}
		});

		quickActionPopup1.setOnDismissListener(new QuickActionPopup.OnDismissListener()
		{

			@Override
			public void onDismiss()
			{
				// Keeps the checkbox in step when the popup closes any other way, so the next
				// check shows the popup again.
				mCheckInfo.setChecked(false);
			}
		});
	}
}
