/*
 * Hosts a week grid of 7 days by 24 hours, drawn by Calendrierdrowing and seeded from the
 * "horaires" extra. The back button encodes the selected cells as slot numbers and returns them
 * under CODE_HORAIRE before finishing. When the "isEditable" extra is true, the grid view is
 * disabled, the title changes and the info checkbox is hidden. Toggling the checkbox shows a popup
 * whose text depends on the stored user type.
 */
package com.mibebex.fr.widgets.calendrier;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibebex.fr.R;
import com.mibebex.fr.quickactioncustom.QuickAction;
import com.mibebex.fr.quickactions.QuickActionPopupFactory;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.MyPreferences;

import java.util.ArrayList;
import java.util.Arrays;

public class CalendrierActivity extends Activity {

	private Calendrierdrowing drawView;

	public static final String CODE_HORAIRE = "horaire";

	private String horairesList = null;

	private ImageView mBtnBack;
	private CheckBox mCheckInfo;

	private boolean notEditable = false;

	private QuickAction mQuickActionPopup;

	TextView horaire_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendrier);

		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			horairesList = extras.getString("horaires");
			// A true value here switches the screen to the read-only mode set up below.
			notEditable = extras.getBoolean("isEditable");
		}

		LinearLayout layout = (LinearLayout) findViewById(R.id.layoutCanva);
		// The grid parses horairesList itself; a null list leaves every slot empty.
		drawView = new Calendrierdrowing(this, layout, horairesList);
		drawView.setBackgroundColor(Color.GRAY);
		layout.addView(drawView);

		mBtnBack = (ImageView) findViewById(R.id.btnBack);
		mBtnBack.setVisibility(View.VISIBLE);

		mCheckInfo = (CheckBox) findViewById(R.id.checkInfo);

		horaire_title = (TextView) findViewById(R.id.horaire_title);
		horaire_title.setText(getString(R.string.find_condidate_step_2_horaire_activity_title));

		if (notEditable){
			horaire_title.setText(getString(R.string.horaire_activity_title));
			drawView.setEnabled(false);
			mCheckInfo.setVisibility(View.GONE);
		}

		mBtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Reads the view's own array, which each touch on the grid has already updated.
				mHoraire = drawView.getmHoraire();
				mHoraireValue = getFormattedData(mHoraire);

				// An empty string means no slot was selected; no result is set then, so the caller
				// gets the default canceled result.
				if (mHoraireValue != null && mHoraireValue.length() > 0){

					Intent intent = new Intent();
					intent.putExtra(CODE_HORAIRE, mHoraireValue);
					setResult(RESULT_OK, intent);

				}

				finish();
			}
		});

		mCheckInfo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				// The popup is built once, on the first toggle, and reused; it is shown on every
				// checked-state change, checking or unchecking.
				if(mQuickActionPopup == null){
					ArrayList<String> tab = new ArrayList<String>();

					// User type 2 gets the candidate text; any other type gets the recruiter text.
					if (MyPreferences.getInstance(CalendrierActivity.this).getUserType() == 2){
						tab.add(getString(R.string.calendrier_txt_popup_candidat));
					}
					else
					{
						tab.add(getString(R.string.calendrier_txt_popup_recruteur));
					}

					int MY_DIP_VALUE = 280;
					// Converts 280 dp to pixels for the popup width using the screen density, e.g.
					// 560 px at density 2.
					int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MY_DIP_VALUE, CalendrierActivity.this.getResources().getDisplayMetrics());

					mQuickActionPopup = QuickActionPopupFactory.getQuickPopUp(pixel, tab, CalendrierActivity.this);
				}

				mQuickActionPopup.show(mCheckInfo);
			}

		});

		GoogleAnalyticsTracker.getInstance().trackPage("Vue horraire");
	}


	private int[][] mHoraire;
	private String mHoraireValue;

	/**
	 * Turns a grid whose rows are days and columns hours into a bracketed list of slot numbers in
	 * day-then-hour order; the array needs at least 7 rows of 24.
	 */
	public String getFormattedData(int[][] horaire){

		ArrayList<String> result = new ArrayList<String>();
		String finalValue = "";
		int value;

		for(int i = 0; i < 7; i++){
			for(int j = 0; j < 24; j++){

				if (horaire[i][j] == 1){

					// Equals i*24 + j + 1, so day 1, hour 3 gives 28; the grid view decodes with
					// the same formula.
					value = (i * 24) + (j + 2) - 1;
					result.add(String.valueOf(value));
				}
			}
		}

		if (result.size() > 0){
			String[] arr = result.toArray(new String[result.size()]);
			// Produces text such as "[1, 28]"; with nothing selected the empty string is returned
			// instead.
			finalValue = Arrays.toString(arr);
		}

		return finalValue;
	}

}
