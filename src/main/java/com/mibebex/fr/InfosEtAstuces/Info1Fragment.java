/*
 * Builds an information screen in code: it inflates a layout, finds the container menu1, and
 * appends views to it in a fixed order. These are a header bar, an indented title row, a vertical
 * bubble of nine texts and a closing block. Sizes depend on the screen width read at creation, and
 * the typeface from MibeBexFont is applied to every text. Each time the view is built a page hit
 * is sent to the analytics tracker, while the other lifecycle overrides only delegate to the
 * superclass.
 */
package com.mibebex.fr.InfosEtAstuces;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibebex.fr.R;
import com.mibebex.fr.fragments.BaseFragment;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.MibeBexFont;
import com.mibebex.fr.utils.MyPreferences;

public class Info1Fragment extends BaseFragment {
	/**
	 * Loaded once per onCreateView and shared by every TextView built there.
	 */
	private Typeface mTypeface;
	/**
	 * User type read from preferences on each onCreateView.
	 */
	int user;
	View viewContaint;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no parent container, no view is inflated, nothing is added and no page hit is
		// tracked.
		if (container == null) {
			return null;
		}
		
		
		viewContaint = inflater.inflate(R.layout.activity_info1, container, false);
		

		// get the user type
		user=MyPreferences.getInstance(getActivity()).getUserType();
		mTypeface =MibeBexFont.getInstance(getActivity().getApplicationContext()).getFont();
		int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		// scale relative to a 320 px wide screen
		double xx = (width/320.0);
		// The 80 px indent is scaled by the width factor and truncated to int when used: at 480 px
		// wide, 480/320.0 = 1.5 gives 120 px; at 720 px, 2.25 gives 180 px.
		float margingInfo = (float) (80.0 * xx);
		LinearLayout menu = (LinearLayout) viewContaint.findViewById(R.id.menu1);
		// This one LayoutParams instance is reused for the header bar, the title row, the bubble
		// and the closing block, so changing it changes all four.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout l = new LinearLayout(getActivity());
		l.setBackgroundResource(R.drawable.bg_titre);
		l.setGravity(Gravity.CENTER_VERTICAL);
		
		TextView ctitre = new TextView(getActivity());
		ctitre.setText(R.string.info);
		// setPadding and setMargins take raw pixels, so these paddings do not scale with density,
		// unlike the sp text sizes.
		ctitre.setPadding(10,7,0,0);
		ctitre.setTypeface(mTypeface);
		ctitre.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		ctitre.setTextColor(this.getResources().getColor(R.color.jap_text_magenta));
		ctitre.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		l.addView(ctitre);
		
		l.setLayoutParams(lp);
		// The order of the addView calls on menu fixes the order of the blocks, so moving a block
		// means moving its addView.
		menu.addView(l);
		

		// Titre
		LinearLayout.LayoutParams lpt = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Only this title text is indented, by the scaled margin on its left side.
		lpt.setMargins((int)margingInfo, 0, 0, 0);
		LinearLayout im1 = new LinearLayout(getActivity());
		im1.setBackgroundResource(R.drawable.btn_play);
		im1.setGravity(Gravity.CENTER_VERTICAL);
		TextView ctitre1 = new TextView(getActivity());
		ctitre1.setText(R.string.info_t1);
		ctitre1.setGravity(Gravity.CENTER_VERTICAL);
		ctitre1.setLayoutParams(lpt);
		ctitre1.setTypeface(mTypeface);
		ctitre1.setTextColor(this.getResources().getColor(R.color.black));
		ctitre1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		im1.addView(ctitre1);
		
		
		im1.setLayoutParams(lp);
		menu.addView(im1);
		
		/*
		 * Creation de bulle titre
		 */
		LinearLayout im = new LinearLayout(getActivity());
		im.setBackgroundResource(R.drawable.contour);
		im.setLayoutParams(lp);
		// Vertical orientation stacks the nine texts of the bubble one under another in the order
		// they are added.
		im.setOrientation(LinearLayout.VERTICAL);
		
		TextView titre = new TextView(getActivity());
		titre .setText(R.string.vue1_txt1);
		titre.setPadding(5, 5, 5, 5);
		// Adds 2 px of extra space between lines with a multiplier of 1; the same spacing is set
		// on each black body text in the bubble.
		titre .setLineSpacing(2.0f, 1.0f);
		titre.setTypeface(mTypeface);
		titre.setGravity(Gravity.CENTER_VERTICAL);
		titre.setTextColor(this.getResources().getColor(R.color.black));
		titre.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
		im.addView(titre);
		TextView titre1 = new TextView(getActivity());
		titre1.setText(R.string.vue1_txt2);
		titre1.setGravity(Gravity.CENTER_VERTICAL);
		titre1.setTypeface(mTypeface);
		titre1.setLineSpacing(2.0f, 1.0f);
		titre1.setPadding(5, 5, 5, 5);
		
		titre1.setTextColor(this.getResources().getColor(R.color.black));
		titre1.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
		im.addView(titre1);
		// sous-titre
		TextView stitre = new TextView(getActivity());
		stitre.setText(R.string.vue1_txt3);
		stitre.setPadding(10,5, 5, 0);
		stitre.setGravity(Gravity.CENTER_VERTICAL);
		stitre.setTypeface(mTypeface);
		stitre.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		stitre.setTextColor(this.getResources().getColor(R.color.jap_text_magenta));
		stitre.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
		im.addView(stitre);
		
		TextView titre2 = new TextView(getActivity());
		titre2 .setText(R.string.vue1_txt4);
		titre2.setGravity(Gravity.CENTER_VERTICAL);
		titre2.setPadding(5, 5, 5, 5);
		titre2.setTypeface(mTypeface);
		titre2 .setLineSpacing(2.0f, 1.0f);
		titre2.setTextColor(this.getResources().getColor(R.color.black));
		titre2.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
		im.addView(titre2);
		
		TextView titre3 = new TextView(getActivity());
		titre3 .setText(R.string.vue1_txt5);
		titre3.setGravity(Gravity.CENTER_VERTICAL);
		titre3.setTypeface(mTypeface);
		titre3.setPadding(5, 5, 5, 5);
		titre3 .setLineSpacing(2.0f, 1.0f);
		titre3.setTextColor(this.getResources().getColor(R.color.black));
		titre3.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
		im.addView(titre3);
		
		// sous-titre
		TextView stitre1 = new TextView(getActivity());
		stitre1.setText(R.string.vue1_txt6);
		stitre1.setPadding(10,5, 5, 0);
		stitre1.setGravity(Gravity.CENTER_VERTICAL);
		stitre1.setTypeface(mTypeface);
		stitre1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		stitre1.setTextColor(this.getResources().getColor(R.color.jap_text_magenta));
		stitre1.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
		im.addView(stitre1);
		
		TextView titre4 = new TextView(getActivity());
		titre4 .setText(R.string.vue1_txt7);
		titre4.setGravity(Gravity.CENTER_VERTICAL);
		titre4.setPadding(5, 5, 5, 5);
		titre4 .setLineSpacing(2.0f, 1.0f);
		titre4.setTypeface(mTypeface);
		titre4.setTextColor(this.getResources().getColor(R.color.black));
		titre4.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
		im.addView(titre4);
		
		TextView titre5 = new TextView(getActivity());
		titre5 .setText(R.string.vue1_txt8);
		titre5.setGravity(Gravity.CENTER_VERTICAL);
		titre5.setPadding(5, 5, 5, 5);
		titre5 .setLineSpacing(2.0f, 1.0f);
		titre5.setTypeface(mTypeface);
		titre5.setTextColor(this.getResources().getColor(R.color.black));
		titre5.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
		im.addView(titre5);
		
		TextView titre6 = new TextView(getActivity());
		titre6 .setText(R.string.vue1_txt9);
		titre6.setGravity(Gravity.CENTER_VERTICAL);
		titre6.setPadding(5, 5, 5, 5);
		titre6.setTypeface(mTypeface);
		titre6 .setLineSpacing(2.0f, 1.0f);
		titre6.setTextColor(this.getResources().getColor(R.color.black));
		// The last text is set one size smaller, 13 sp instead of 14 sp.
		titre6.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
		im.addView(titre6);
		
		menu.addView(im);
		// Added after the bubble as an empty closing block with its own background.
		LinearLayout con = new LinearLayout(getActivity());
		con.setBackgroundResource(R.drawable.contour_bloc_blanc);
		con.setLayoutParams(lp);
		menu.addView(con);
		// Tracked after the views are built, so each onCreateView that gets past the container
		// check records one page view.
		GoogleAnalyticsTracker.getInstance().trackPage("Ecran detail infos et astuces");
		return viewContaint;
	}

	/**
	 * These three overrides only call the superclass and add no behaviour.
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
