/*
 * Builds the info-and-tips menu in code by inflating a layout and filling its menu LinearLayout
 * with a title bar, then tappable rows whose set depends on the stored user type, then a grey
 * closing block. Each row is a LinearLayout with a background drawable around one TextView in the
 * shared app font. Tapping a row casts the hosting activity to InfoEtAstuces, pushes a new detail
 * fragment onto its stack and shows its back button. User type 1 gets five rows and every other
 * type six. The page view is reported to the analytics tracker just before the built view is
 * returned.
 */
package com.mibebex.fr.InfosEtAstuces;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibebex.fr.R;
import com.mibebex.fr.fragments.BaseFragment;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.MibeBexFont;
import com.mibebex.fr.utils.MyPreferences;

/**
 * Menu fragment whose whole view is assembled in onCreateView; the fields below are set there and
 * only used while building it.
 */
public class InfoEtAstucesFragment extends BaseFragment {
	/**
	 * Fetched from the MibeBexFont singleton on each onCreateView and applied to the title and
	 * every row label.
	 */
	private Typeface mTypeface;
	/**
	 * Root view inflated from activity_info_et_astuces; the rows are added to its menu child and
	 * the whole tree is returned to the framework.
	 */
	View viewContaint;
	/**
	 * Stored user type; the value 1 selects the five-row menu, and any other value, including 0 or
	 * an unknown type, selects the six-row menu.
	 */
	int user;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container == null) {
			// Without a container the view hierarchy would never be displayed.
			return null;
		}
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself; attaching it here would give the view a parent before that happens.
		viewContaint = inflater.inflate(R.layout.activity_info_et_astuces,
				container, false);
		// The application context is passed, so the font provider is not tied to this activity
		// instance.
		mTypeface = MibeBexFont.getInstance(
				getActivity().getApplicationContext()).getFont();

		// Read on every view creation, so a changed user type takes effect the next time this menu
		// is built.
		user = MyPreferences.getInstance(getActivity()).getUserType();

		WindowManager wm = getActivity().getWindowManager();
		Display display = wm.getDefaultDisplay();
		// Raw pixel width of the default display in its current orientation, not a
		// density-independent size.
		int width = display.getWidth();

		// Left margin of the menu labels, scaled from a 320px reference width
		double xx = width / 320.0;
		// Dividing by 320.0 keeps the fraction: a 720 px wide screen gives xx = 2.25 and a 180 px
		// margin, and a 480 px screen gives 1.5 and 120 px; integer division would have turned
		// 2.25 into 2.
		float margingInfo = (float) (80 * xx);
		LinearLayout menu = (LinearLayout) viewContaint.findViewById(R.id.menu);

		// One params object, full width and wrapped height, reused for the title bar, every row
		// and the closing block.
		LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// Title bar: a background strip holding the magenta section title.
		LinearLayout l = new LinearLayout(getActivity());
		l.setBackgroundResource(R.drawable.bg_titre);
		l.setGravity(Gravity.CENTER_VERTICAL);

		TextView ctitre = new TextView(getActivity());
		ctitre.setText(R.string.info);
		ctitre.setTypeface(mTypeface);
		// setPadding takes raw pixels, so this padding does not scale with density, unlike the sp
		// text size below.
		ctitre.setPadding(10, 7, 0, 0);
		ctitre.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		ctitre.setTextColor(getResources().getColor(
				R.color.jap_text_magenta));
		ctitre.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		l.addView(ctitre);
		l.setLayoutParams(lp);
		menu.addView(l);

		// Label params shared by every row label, so each label starts the same scaled distance
		// from its row's left edge; only the left margin is set.
		LinearLayout.LayoutParams lpt = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		lpt.setMargins((int) margingInfo, 0, 0, 0);
		// Type-1 menu: rows open Info1, Info2, Info8, Info3 and Info4 in that on-screen order.
		if (user == 1) {
			LinearLayout im1 = new LinearLayout(getActivity());
			im1.setBackgroundResource(R.drawable.btn_play);
			im1.setGravity(Gravity.CENTER_VERTICAL);

			TextView ctitre1 = new TextView(getActivity());
			ctitre1.setText(R.string.info_t1);
			ctitre1.setGravity(Gravity.CENTER_VERTICAL);
			ctitre1.setLayoutParams(lpt);
			ctitre1.setTypeface(mTypeface);
			ctitre1.setTextColor(getResources().getColor(R.color.black));
			ctitre1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

			im1.addView(ctitre1);
			im1.setLayoutParams(lp);
			menu.addView(im1);
			// The host must be an InfoEtAstuces activity, or this cast throws ClassCastException;
			// a fresh detail fragment is created on every tap rather than reused.
			im1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					InfoEtAstuces parent = (InfoEtAstuces) getActivity();
					Info1Fragment f = new Info1Fragment();
					parent.addFragmentToStack(f);
					parent.showBackButton();
				}
			});

			LinearLayout im2 = new LinearLayout(getActivity());
			im2.setBackgroundResource(R.drawable.btn_valeurs);
			im2.setGravity(Gravity.CENTER_VERTICAL);
			TextView ctitre2 = new TextView(getActivity());
			ctitre2.setText(R.string.info_t2);
			ctitre2.setGravity(Gravity.CENTER_VERTICAL);
			ctitre2.setLayoutParams(lpt);
			ctitre2.setTypeface(mTypeface);
			ctitre2.setTextColor(getResources().getColor(R.color.black));
			ctitre2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

			im2.addView(ctitre2);
			im2.setLayoutParams(lp);
			menu.addView(im2);
			im2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					InfoEtAstuces parent = (InfoEtAstuces) getActivity();
					Info2Fragment f = new Info2Fragment();
					parent.addFragmentToStack(f);
					parent.showBackButton();
				}
			});


			// The Info8 row sits third, between the Info2 and Info3 rows, in both branches.
			LinearLayout im8 = new LinearLayout(getActivity());
			im8.setBackgroundResource(R.drawable.btn_raisons);
			im8.setGravity(Gravity.CENTER_VERTICAL);
			TextView ctitre3 = new TextView(getActivity());
			ctitre3.setText(R.string.info_t8);
			ctitre3.setTypeface(mTypeface);
			ctitre3.setGravity(Gravity.CENTER_VERTICAL);
			ctitre3.setLayoutParams(lpt);
			ctitre3.setTextColor(getResources().getColor(R.color.black));
			ctitre3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

			im8.addView(ctitre3);
			im8.setLayoutParams(lp);
			menu.addView(im8);
			im8.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					InfoEtAstuces parent = (InfoEtAstuces) getActivity();
					Info8Fragment f = new Info8Fragment();
					parent.addFragmentToStack(f);
					parent.showBackButton();
				}
			});

			// In this branch the Info3 row uses btn_gall and info_t3; the other branch opens the
			// same fragment with different text and background.
			LinearLayout im3 = new LinearLayout(getActivity());
			im3.setBackgroundResource(R.drawable.btn_gall);
			im3.setGravity(Gravity.CENTER_VERTICAL);
			TextView ctitre4 = new TextView(getActivity());
			ctitre4.setText(R.string.info_t3);
			ctitre4.setGravity(Gravity.CENTER_VERTICAL);
			ctitre4.setLayoutParams(lpt);
			ctitre4.setTypeface(mTypeface);
			ctitre4.setTextColor(getResources().getColor(R.color.black));
			ctitre4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

			im3.addView(ctitre4);
			im3.setLayoutParams(lp);
			menu.addView(im3);
			im3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					InfoEtAstuces parent = (InfoEtAstuces) getActivity();
					Info3Fragment f = new Info3Fragment();
					parent.addFragmentToStack(f);
					parent.showBackButton();
				}
			});

			// Last row for type 1; no row opens Info5Fragment in this branch.
			LinearLayout im4 = new LinearLayout(getActivity());
			im4.setBackgroundResource(R.drawable.btn_decouvrir);
			im4.setGravity(Gravity.CENTER_VERTICAL);
			TextView ctitre5 = new TextView(getActivity());
			ctitre5.setText(R.string.info_t4);
			ctitre5.setGravity(Gravity.CENTER_VERTICAL);
			ctitre5.setLayoutParams(lpt);
			ctitre5.setTypeface(mTypeface);
			ctitre5.setTextColor(getResources().getColor(R.color.black));
			ctitre5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

			im4.addView(ctitre5);
			im4.setLayoutParams(lp);
			menu.addView(im4);
			im4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					InfoEtAstuces parent = (InfoEtAstuces) getActivity();
					Info4Fragment f = new Info4Fragment();
					parent.addFragmentToStack(f);
					parent.showBackButton();
				}
			});



		} else {
			// Any user type other than 1: the first three rows match the type-1 menu, rows four
			// and five use other texts and backgrounds but still open Info3 and Info4, and a sixth
			// row opens Info5.
			LinearLayout im1 = new LinearLayout(getActivity());
			im1.setBackgroundResource(R.drawable.btn_play);
			im1.setGravity(Gravity.CENTER_VERTICAL);

			TextView ctitre1 = new TextView(getActivity());
			ctitre1.setText(R.string.info_t1);
			ctitre1.setGravity(Gravity.CENTER_VERTICAL);
			ctitre1.setLayoutParams(lpt);
			ctitre1.setTypeface(mTypeface);
			ctitre1.setTextColor(getResources().getColor(R.color.black));
			ctitre1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

			im1.addView(ctitre1);
			im1.setLayoutParams(lp);
			menu.addView(im1);
			im1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					InfoEtAstuces parent = (InfoEtAstuces) getActivity();
					Info1Fragment f = new Info1Fragment();
					parent.addFragmentToStack(f);
					parent.showBackButton();
				}
			});

			LinearLayout im2 = new LinearLayout(getActivity());
			im2.setBackgroundResource(R.drawable.btn_valeurs);
			im2.setGravity(Gravity.CENTER_VERTICAL);
			TextView ctitre2 = new TextView(getActivity());
			ctitre2.setText(R.string.info_t2);
			ctitre2.setTypeface(mTypeface);
			ctitre2.setGravity(Gravity.CENTER_VERTICAL);
			ctitre2.setLayoutParams(lpt);
			ctitre2.setTextColor(getResources().getColor(R.color.black));
			ctitre2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

			im2.addView(ctitre2);
			im2.setLayoutParams(lp);
			menu.addView(im2);
			im2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					InfoEtAstuces parent = (InfoEtAstuces) getActivity();
					Info2Fragment f = new Info2Fragment();
					parent.addFragmentToStack(f);
					parent.showBackButton();
				}
			});

			LinearLayout im8 = new LinearLayout(getActivity());
			im8.setBackgroundResource(R.drawable.btn_raisons);
			im8.setGravity(Gravity.CENTER_VERTICAL);
			TextView ctitre3 = new TextView(getActivity());
			ctitre3.setText(R.string.info_t8);
			ctitre3.setTypeface(mTypeface);
			ctitre3.setGravity(Gravity.CENTER_VERTICAL);
			ctitre3.setLayoutParams(lpt);
			ctitre3.setTextColor(getResources().getColor(R.color.black));
			ctitre3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

			im8.addView(ctitre3);
			im8.setLayoutParams(lp);
			menu.addView(im8);
			im8.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					InfoEtAstuces parent = (InfoEtAstuces) getActivity();
					Info8Fragment f = new Info8Fragment();
					parent.addFragmentToStack(f);
					parent.showBackButton();
				}
			});

			// Same Info3Fragment destination as the type-1 menu, shown with btn_gagnez and
			// info_t33 instead.
			LinearLayout im3 = new LinearLayout(getActivity());
			im3.setBackgroundResource(R.drawable.btn_gagnez);
			im3.setGravity(Gravity.CENTER_VERTICAL);
			TextView ctitre4 = new TextView(getActivity());
			ctitre4.setText(R.string.info_t33);
			ctitre4.setTypeface(mTypeface);
			ctitre4.setGravity(Gravity.CENTER_VERTICAL);
			ctitre4.setLayoutParams(lpt);
			ctitre4.setTextColor(getResources().getColor(R.color.black));
			ctitre4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

			im3.addView(ctitre4);
			im3.setLayoutParams(lp);
			menu.addView(im3);
			im3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					InfoEtAstuces parent = (InfoEtAstuces) getActivity();
					Info3Fragment f = new Info3Fragment();
					parent.addFragmentToStack(f);
					parent.showBackButton();
				}
			});

			// btn_gall here labels the Info4 row, while in the type-1 menu it labels the Info3
			// row.
			LinearLayout im4 = new LinearLayout(getActivity());
			im4.setBackgroundResource(R.drawable.btn_gall);
			im4.setGravity(Gravity.CENTER_VERTICAL);
			TextView ctitre5 = new TextView(getActivity());
			ctitre5.setText(R.string.info_t44);
			ctitre5.setTypeface(mTypeface);
			ctitre5.setGravity(Gravity.CENTER_VERTICAL);
			ctitre5.setLayoutParams(lpt);
			ctitre5.setTextColor(getResources().getColor(R.color.black));
			ctitre5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

			im4.addView(ctitre5);
			im4.setLayoutParams(lp);
			menu.addView(im4);
			im4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					InfoEtAstuces parent = (InfoEtAstuces) getActivity();
					Info4Fragment f = new Info4Fragment();
					parent.addFragmentToStack(f);
					parent.showBackButton();
				}
			});

			// Row found only in this branch; it reuses the btn_decouvrir background that the
			// type-1 menu gives its Info4 row.
			LinearLayout im5 = new LinearLayout(getActivity());
			im5.setBackgroundResource(R.drawable.btn_decouvrir);
			im5.setGravity(Gravity.CENTER_VERTICAL);
			TextView ctitre6 = new TextView(getActivity());
			ctitre6.setText(R.string.info_t55);
			ctitre6.setGravity(Gravity.CENTER_VERTICAL);
			ctitre6.setLayoutParams(lpt);
			ctitre6.setTypeface(mTypeface);
			ctitre6.setTextColor(getResources().getColor(R.color.black));
			ctitre6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

			im5.addView(ctitre6);
			im5.setLayoutParams(lp);
			menu.addView(im5);
			im5.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					InfoEtAstuces parent = (InfoEtAstuces) getActivity();
					Info5Fragment f = new Info5Fragment();
					parent.addFragmentToStack(f);
					parent.showBackButton();
				}
			});
		}


        // Added after both branches, so the grey bordered block always closes the menu below the
        // last row.
        LinearLayout im = new LinearLayout(getActivity());
        im.setBackgroundResource(R.drawable.contour_bloc_gris);
        im.setLayoutParams(lp);
        menu.addView(im);

		// Runs on every onCreateView that gets past the null-container check, so each rebuild of
		// the view is counted as a separate page view.
		GoogleAnalyticsTracker.getInstance().trackPage(
				"Ecran d'infos et astuces");
		return viewContaint;
	}

	/**
	 * The lifecycle overrides below only delegate to the superclass; nothing is saved to or
	 * restored from the bundle, so all menu state comes from rebuilding in onCreateView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
