/*
 * Builds an information screen entirely in code: it inflates a layout, then appends rows created
 * at runtime to the container with id menu1. A title bar always comes first. The user type read
 * from preferences then selects one of two content blocks, each made of a coloured header followed
 * by a bordered vertical block. Type 1 gets magenta section headings, black paragraphs and three
 * arrow-bulleted items; any other type gets seven black paragraphs. A white closing block follows,
 * and a page view is reported to the analytics tracker. The other lifecycle overrides only call
 * their superclass.
 */
package com.mibebex.fr.InfosEtAstuces;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibebex.fr.R;
import com.mibebex.fr.fragments.BaseFragment;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.MibeBexFont;
import com.mibebex.fr.utils.MyPreferences;

/**
 * Fragment whose whole view hierarchy is assembled in onCreateView; it keeps no listeners or state
 * beyond the fields below.
 */
public class Info3Fragment extends BaseFragment {
	/**
	 * Root view inflated from activity_info1. It is both the search root for menu1 and the value
	 * onCreateView returns.
	 */
	View viewContaint;
	/**
	 * User type from preferences; the value 1 selects the first content branch and any other value
	 * selects the second.
	 */
	int user;
	/**
	 * Font from the shared font helper, applied to each text view added to the screen so all rows
	 * render in the same face.
	 */
	private Typeface mTypeface;

	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // With no parent container there is nothing to attach to, so no view is built and no page
        // view is tracked for this call.
        if(container == null)
        {
        	return null; 	
        }
        // attachToRoot is false because the fragment machinery attaches the returned view itself;
        // passing container still lets the root resolve its layout parameters.
        viewContaint =  inflater.inflate(R.layout.activity_info1, container, false);
    		// Read before any rows are built, because the branch at the user check depends on it.
    		user = MyPreferences.getInstance(getActivity()).getUserType();
    		mTypeface= MibeBexFont.getInstance(getActivity().getApplicationContext()).getFont();
    		
    		// Screen width in raw pixels, used only to scale the header text margin.
    		int	width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
    		
	    	// Scale factor against a 320 px reference width. For example, a 720 px wide screen
	    	// gives 720/320.0 = 2.25, so the margin is 80 × 2.25 = 180 px; at 320 px it stays 80
	    	// px.
	    	double xx=width/320.0;
	    	float margingInfo = (float) (80*xx);
			// All rows are appended here. If activity_info1 lacks a view with id menu1,
			// findViewById returns null and the first addView throws.
			LinearLayout menu=(LinearLayout) viewContaint.findViewById(R.id.menu1);
			// One LayoutParams instance is reused for the title bar, the header, the content block
			// and the closing block. Changing it later would affect all four views.
			LinearLayout.LayoutParams lp   =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			
			LinearLayout l=new LinearLayout(getActivity());
			// Title bar: a horizontal container with a background drawable, holding a single
			// magenta title text.
			l.setBackgroundResource(R.drawable.bg_titre);
			l.setGravity(Gravity.CENTER_VERTICAL);
			TextView ctitre =new TextView(getActivity());
			ctitre.setText(R.string.info);
			// setPadding takes raw pixels, so unlike the margin above, this spacing is not scaled
			// with screen width.
			ctitre.setPadding(10, 7, 0, 0);
			ctitre.setTypeface(mTypeface);
			LinearLayout.LayoutParams param= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
			        LinearLayout.LayoutParams.WRAP_CONTENT);
			ctitre.setLayoutParams(param);
			ctitre.setTextColor(getResources().getColor(R.color.jap_text_magenta));
			// Sizes in sp follow the user's system font-scale setting, while paddings and margins
			// stay in pixels.
			ctitre.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			l.addView(ctitre);
			
			l.setLayoutParams(lp);
			menu.addView(l);
			// Fills the header container and pushes its text right by the width-scaled margin, so
			// the label starts margingInfo pixels from the left edge of the header background.
			LinearLayout.LayoutParams lpt   =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			lpt.setMargins((int)margingInfo, 0, 0, 0);
			// An exact comparison; any other stored type, including 0 or a negative value, falls
			// through to the else branch.
			if(user==1)
			{
				// Header for user type 1: a btn_gall background with the info_rec_3 label offset
				// by lpt.
				LinearLayout im1 =new LinearLayout(getActivity());
				im1.setBackgroundResource(R.drawable.btn_gall);
				im1.setGravity(Gravity.CENTER_VERTICAL);
				TextView ctitre1 =new TextView(getActivity());
				ctitre1.setText(R.string.info_rec_3);
				ctitre1.setGravity(Gravity.CENTER_VERTICAL);
				ctitre1.setLayoutParams(lpt);
				ctitre1.setTypeface(mTypeface);
				ctitre1.setTextColor(getResources().getColor(R.color.black));
				ctitre1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				im1.addView(ctitre1);
				im1.setLayoutParams(lp);
				menu.addView(im1);
				// Bordered content block. Its vertical orientation stacks children in the exact
				// order of the addView calls below, so reordering those calls reorders the text on
				// screen.
				LinearLayout im =new LinearLayout(getActivity());
				im.setBackgroundResource(R.drawable.contour);
				im.setLayoutParams(lp);
				im.setOrientation(LinearLayout.VERTICAL);
				// Section headings use 10 px left padding and magenta text. Body paragraphs use 5
				// px padding and black text, which keeps headings visibly separate.
				TextView stitre =new TextView(getActivity());
				stitre.setText(R.string.vue3_txt1);
				stitre.setPadding(10, 5, 5, 0);
				stitre.setTypeface(mTypeface);
				stitre.setGravity(Gravity.CENTER_VERTICAL);
				LinearLayout.LayoutParams param1	 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				stitre.setLayoutParams(param1);
				stitre.setTextColor(getResources().getColor(R.color.jap_text_magenta));
				stitre.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				im.addView(stitre);
				TextView titre =new TextView(getActivity());
				titre.setText(R.string.vue3_txt2);
				titre.setGravity(Gravity.CENTER_VERTICAL);
				titre.setPadding(5, 5, 5, 5);
				titre.setTypeface(mTypeface);
				// Adds 2 px of extra space between lines with a multiplier of 1, i.e. slightly
				// looser than the default spacing.
				titre.setLineSpacing(2f, 1f);
				titre.setTextColor(getResources().getColor(R.color.black));
				titre.setTextSize(TypedValue.COMPLEX_UNIT_SP,  14);
				im.addView(titre);
				
				TextView titre1 =new TextView(getActivity());
				titre1.setText(R.string.vue3_txt3);
				titre1.setGravity(Gravity.CENTER_VERTICAL);
				titre1.setPadding(5, 5, 5, 5);
				titre1.setTypeface(mTypeface);
				titre1.setLineSpacing(2f, 1f);
				titre1.setTextColor(getResources().getColor(R.color.black));
				titre1.setTextSize(TypedValue.COMPLEX_UNIT_SP,  14);
				im.addView(titre1);
				TextView stitre1 =new TextView(getActivity());
				stitre1.setText(R.string.vue3_txt4);
				stitre1.setPadding(10, 5, 5, 0);
				stitre1.setTypeface(mTypeface);
				stitre1.setGravity(Gravity.CENTER_VERTICAL);
				LinearLayout.LayoutParams param2	 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				        LinearLayout.LayoutParams.WRAP_CONTENT);
				stitre1.setLayoutParams(param2);
				stitre1.setTextColor(getResources().getColor(R.color.jap_text_magenta));
				stitre1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				im.addView(stitre1);
				TextView titre2 =new TextView(getActivity());
				titre2.setText(R.string.vue3_txt5);
				titre2.setGravity(Gravity.CENTER_VERTICAL);
				titre2.setPadding(5, 5, 5, 5);
				titre2.setLineSpacing(2f, 1f);
				titre2.setTypeface(mTypeface);
				titre2.setTextColor(getResources().getColor(R.color.black));
				titre2.setTextSize(TypedValue.COMPLEX_UNIT_SP,  14);
				im.addView(titre2);
				
				TextView titre3 =new TextView(getActivity());
				titre3.setText(R.string.vue3_txt6);
				titre3.setGravity(Gravity.CENTER_VERTICAL);
				titre3.setPadding(5, 5, 5, 5);
				titre3.setTypeface(mTypeface);
				titre3.setLineSpacing(2f, 1f);
				titre3.setTextColor(getResources().getColor(R.color.black));
				titre3.setTextSize(TypedValue.COMPLEX_UNIT_SP,  14);
				im.addView(titre3);
				
				TextView stitre2 =new TextView(getActivity());
				stitre2.setText(R.string.vue3_txt7);
				stitre2.setPadding(10, 5, 5, 0);
				stitre2.setTypeface(mTypeface);
				stitre2.setGravity(Gravity.CENTER_VERTICAL);
				LinearLayout.LayoutParams param3	 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				        LinearLayout.LayoutParams.WRAP_CONTENT);
				stitre2.setLayoutParams(param3);
				stitre2.setTextColor(getResources().getColor(R.color.jap_text_magenta));
				stitre2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				im.addView(stitre2);
				
				TextView titre4 =new TextView(getActivity());
				titre4.setText(R.string.vue3_txt8);
				titre4.setGravity(Gravity.CENTER_VERTICAL);
				titre4.setPadding(5, 5, 5, 5);
				titre4.setLineSpacing(2f, 1f);
				titre4.setTypeface(mTypeface);
				titre4.setTextColor(getResources().getColor(R.color.black));
				titre4.setTextSize(TypedValue.COMPLEX_UNIT_SP,  14);
				im.addView(titre4);
				
				TextView titre5 =new TextView(getActivity());
				titre5.setText(R.string.vue3_txt9);
				titre5.setGravity(Gravity.CENTER_VERTICAL);
				titre5.setPadding(5, 5, 5, 5);
				titre5.setLineSpacing(2f, 1f);
				titre5.setTypeface(mTypeface);
				titre5.setTextColor(getResources().getColor(R.color.black));
				titre5.setTextSize(TypedValue.COMPLEX_UNIT_SP,  14);
				im.addView(titre5);
				// Bulleted row: a horizontal layout with an arrow image and a text view side by
				// side, aligned top-left so the arrow sits beside the first line of wrapped text.
				LinearLayout men =new LinearLayout(getActivity());
				men.setOrientation(LinearLayout.HORIZONTAL);
				men.setGravity(Gravity.LEFT|Gravity.TOP);
				// Shared by all three arrow images. The 3 px top margin nudges each arrow down
				// toward the text baseline, and the 5 px right margin separates it from the text.
				LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				p.setMargins(0, 3, 5, 0);
				ImageView image =new ImageView(getActivity());
				image.setBackgroundResource(R.drawable.arrowinfo);
				image.setLayoutParams(p);
				TextView titre6 =new TextView(getActivity());
				titre6.setText(R.string.vue3_txt10);
				titre6.setTypeface(mTypeface);
				titre6.setLineSpacing(2f, 1f);
				titre6.setTextColor(getResources().getColor(R.color.black));
				titre6.setTextSize(TypedValue.COMPLEX_UNIT_SP,  14);
				men.addView(image);
    			men.addView(titre6);
    			// The 15 px left padding indents bullet rows past the 5 px padding of ordinary
    			// paragraphs.
    			men.setPadding(15, 0, 5, 5);
    			im.addView(men);
 // 2 ITEM
    			LinearLayout men1 =new LinearLayout(getActivity());
    			men1.setOrientation(LinearLayout.HORIZONTAL);
    			men1.setGravity(Gravity.LEFT|Gravity.TOP);
    			ImageView image1 =new ImageView(getActivity());
    			image1.setBackgroundResource(R.drawable.arrowinfo);
    			image1.setLayoutParams(p);
    			TextView titre7 =new TextView(getActivity());
    			titre7.setTypeface(mTypeface);
    			titre7.setLineSpacing(2f, 1f);
				titre7.setText(R.string.vue3_txt11);
				titre7.setTextColor(getResources().getColor(R.color.black));
				titre7.setTextSize(TypedValue.COMPLEX_UNIT_SP,  14);
				men1.addView(image1);
    			men1.addView(titre7);
    			men1.setPadding(15, 0, 5, 5);
    			im.addView(men1);
 // third point
       			LinearLayout men2 =new LinearLayout(getActivity());
    			men2.setOrientation(LinearLayout.HORIZONTAL);
    			men2.setGravity(Gravity.LEFT|Gravity.TOP);
    			ImageView image2 =new ImageView(getActivity());
    			image2.setBackgroundResource(R.drawable.arrowinfo);
    			image2.setLayoutParams(p);
    			TextView titre8 =new TextView(getActivity());
    			titre8.setText(R.string.vue3_txt12);
    			titre8.setTypeface(mTypeface);
    			titre8.setLineSpacing(2f, 1f);
				titre8.setTextColor(getResources().getColor(R.color.black));
				titre8.setTextSize(TypedValue.COMPLEX_UNIT_SP,  14);
				men2.addView(image2);
    			men2.addView(titre8);
    			men2.setPadding(15, 0, 5, 5);
    			im.addView(men2);
    			// Heading after the bullets, using the same magenta heading style.
    			TextView stitre3 =new TextView(getActivity());
    			stitre3.setText(R.string.vue3_txt13);
    			stitre3.setPadding(10, 5, 5, 0);
    			stitre3.setTypeface(mTypeface);
    			stitre3.setGravity(Gravity.CENTER_VERTICAL);
				LinearLayout.LayoutParams param5	 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				        LinearLayout.LayoutParams.WRAP_CONTENT);
				stitre3.setLayoutParams(param5);
				stitre3.setTextColor(getResources().getColor(R.color.jap_text_magenta));
				stitre3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				im.addView(stitre3);
				
				TextView titre9 =new TextView(getActivity());
				titre9.setText(R.string.vue3_txt14);
				titre9.setGravity(Gravity.CENTER_VERTICAL);
				titre9.setPadding(5, 5, 5, 5);
				titre9.setTypeface(mTypeface);
				titre9.setLineSpacing(2f, 1f);
				titre9.setTextColor(getResources().getColor(R.color.black));
				titre9.setTextSize(TypedValue.COMPLEX_UNIT_SP,  14);
				im.addView(titre9);
				
				// Last heading of this branch, followed by one closing paragraph.
				TextView stitre4 =new TextView(getActivity());
				stitre4.setText(R.string.vue3_txt15);
				stitre4.setPadding(10, 5, 5, 0);
				stitre4.setTypeface(mTypeface);
				stitre4.setGravity(Gravity.CENTER_VERTICAL);
				LinearLayout.LayoutParams param4	 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				        LinearLayout.LayoutParams.WRAP_CONTENT);
				stitre4.setLayoutParams(param4);
				stitre4.setTextColor(getResources().getColor(R.color.jap_text_magenta));
				stitre4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				im.addView(stitre4);
				
				TextView titre10 =new TextView(getActivity());
				titre10.setText(R.string.vue3_txt16);
				titre10.setGravity(Gravity.CENTER_VERTICAL);
				titre10.setPadding(5, 5, 5, 5);
				titre10.setLineSpacing(2f, 1f);
				titre10.setTypeface(mTypeface);
				titre10.setTextColor(getResources().getColor(R.color.black));
				titre10.setTextSize(TypedValue.COMPLEX_UNIT_SP,  14);
				im.addView(titre10);
				// The block is attached only after all its children are added, so it enters the
				// menu complete.
				menu.addView(im);
				
			}else
			{
				// Header for all other user types: a different background drawable and label, but
				// the same width-scaled text offset lpt.
				LinearLayout im1 =new LinearLayout(getActivity());
				im1.setBackgroundResource(R.drawable.btn_gagnez);
				im1.setGravity(Gravity.CENTER_VERTICAL);
				TextView ctitre1 =new TextView(getActivity());
				ctitre1.setText(R.string.info_rec_33);
				ctitre1.setGravity(Gravity.CENTER_VERTICAL);
				ctitre1.setLayoutParams(lpt);
				ctitre1.setTypeface(mTypeface);
				ctitre1.setTextColor(getResources().getColor(R.color.black));
				ctitre1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				im1.addView(ctitre1);
				im1.setLayoutParams(lp);
				menu.addView(im1);
			
				// Content block for this branch, with the same border, parameters and vertical
				// stacking as the type-1 block.
				LinearLayout im =new LinearLayout(getActivity());
    			im.setBackgroundResource(R.drawable.contour);
    			im.setLayoutParams(lp);
    			im.setOrientation(LinearLayout.VERTICAL);
    			// This branch has no magenta headings and no bullets: seven black paragraphs are
    			// added in order.
    			TextView titre =new TextView(getActivity());
    			titre.setText(R.string.vue3_txt111);
    			titre.setGravity(Gravity.CENTER_VERTICAL);
    			titre.setPadding(5, 5, 5, 5);
    			titre.setLineSpacing(2f, 1f);
    			titre.setTypeface(mTypeface);
    			titre.setTextColor(getResources().getColor(R.color.black));
    			titre.setTextSize(TypedValue.COMPLEX_UNIT_SP,  14);
    			im.addView(titre);
    			
    			TextView cstitre =new TextView(getActivity());
    			
    			TextView titre1 =new TextView(getActivity());
    			titre1.setText(R.string.vue3_txt33);
    			titre1.setGravity(Gravity.CENTER_VERTICAL);
    			titre1.setPadding(5, 5, 5, 5);
    			titre1.setTypeface(mTypeface);
    			titre1.setLineSpacing(2f, 1f);
    			titre1.setTextColor(getResources().getColor(R.color.black));
    			titre1.setTextSize(TypedValue.COMPLEX_UNIT_SP,  14);
    			im.addView(titre1);
    			
    			
    			TextView titre2 =new TextView(getActivity());
    			titre2.setText(R.string.vue3_txt44);
    			titre2.setGravity(Gravity.CENTER_VERTICAL);
    			titre2.setPadding(5, 5, 5, 5);
    			titre2.setLineSpacing(2f, 1f);
    			titre2.setTypeface(mTypeface);
    			titre2.setTextColor(getResources().getColor(R.color.black));
    			titre2.setTextSize(TypedValue.COMPLEX_UNIT_SP,  14);
    			im.addView(titre2);
    			

    			
    			TextView titre3 =new TextView(getActivity());
    			titre3.setText(R.string.vue3_txt55);
    			titre3.setGravity(Gravity.CENTER_VERTICAL);
    			titre3.setPadding(5, 5, 5, 5);
    			titre3.setLineSpacing(2f, 1f);
    			titre3.setTypeface(mTypeface);
    			titre3.setTextColor(getResources().getColor(R.color.black));
    			titre3.setTextSize(TypedValue.COMPLEX_UNIT_SP,  14);
    			im.addView(titre3);
    			
    			
    			
    			TextView titre4 =new TextView(getActivity());
    			titre4.setText(R.string.vue3_txt77);
    			titre4.setGravity(Gravity.CENTER_VERTICAL);
    			titre4.setPadding(5, 5, 5, 5);
    			titre4.setTypeface(mTypeface);
    			titre4.setLineSpacing(2f, 1f);
    			titre4.setTextColor(getResources().getColor(R.color.black));
    			titre4.setTextSize(TypedValue.COMPLEX_UNIT_SP,  14);
    			im.addView(titre4);
    			
    			
    			TextView titre5 =new TextView(getActivity());
    			titre5.setText(R.string.vue3_txt88);
    			titre5.setGravity(Gravity.CENTER_VERTICAL);
    			titre5.setPadding(5, 5, 5, 5);
    			titre5.setTypeface(mTypeface);
    			titre5.setLineSpacing(2f, 1f);
    			titre5.setTextColor(getResources().getColor(R.color.black));
    			titre5.setTextSize(TypedValue.COMPLEX_UNIT_SP,  14);
    			im.addView(titre5);
    			
    			
    			TextView titre6 =new TextView(getActivity());
    			titre6.setText(R.string.vue3_txt99);
    			titre6.setGravity(Gravity.CENTER_VERTICAL);
    			titre6.setPadding(5, 5, 5, 5);
    			titre6.setLineSpacing(2f, 1f);
    			titre6.setTypeface(mTypeface);
    			titre6.setTextColor(getResources().getColor(R.color.black));
    			titre6.setTextSize(TypedValue.COMPLEX_UNIT_SP,  14);
    			im.addView(titre6);
    			

    			
    			// Attaching the block adds it after the header, keeping the header-then-content
    			// order the same in both branches.
    			menu.addView(im);
			}
			
			// White bordered closing block appended after whichever branch ran, using the shared
			// full-width parameters.
			LinearLayout con=new LinearLayout(getActivity());
			con.setBackgroundResource(R.drawable.contour_bloc_blanc);
			con.setLayoutParams(lp);
			menu.addView(con);
			
			// Fires on every onCreateView with a non-null container, so recreating the view
			// reports the page again.
			GoogleAnalyticsTracker.getInstance().trackPage("Ecran detail infos et astuces");
        // Returned to the fragment machinery, which attaches it to the container.
        return viewContaint;
    }
   
	/**
	 * Only calls through to the superclass; the fragment does no work of its own on create.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Only delegates. Nothing here depends on the activity because all setup happens in
	 * onCreateView.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);	
	}
	
	/**
	 * Only delegates; the fragment holds no resources that need releasing.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
}
