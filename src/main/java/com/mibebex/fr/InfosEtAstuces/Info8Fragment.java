/*
 * Builds a scrolling tips page entirely in code: it inflates a base layout, then appends views one
 * by one to its menu1 container, so the order of addView calls is the order on screen. It adds a
 * title bar, then a heading banner whose text is indented in proportion to the screen width. Next
 * comes one of two bordered blocks of magenta subheadings, each followed by black body paragraphs;
 * the block is chosen by the user type stored in preferences. A closing white block ends the page,
 * and a page view is logged. Every TextView shares the one typeface read at the start of
 * onCreateView.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibebex.fr.R;
import com.mibebex.fr.fragments.BaseFragment;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.MibeBexFont;
import com.mibebex.fr.utils.MyPreferences;

public class Info8Fragment extends BaseFragment {

    /**
     * Root of the inflated layout; it is rebuilt on every onCreateView and returned to the
     * fragment machinery.
     */
    View viewContaint;
    /**
     * User type read from preferences on each view creation; the value 1 selects the raison2
     * texts, and every other value, including any default the preferences return, selects the
     * raison1 texts.
     */
    int user;
    /**
     * Typeface fetched once per onCreateView and set on every TextView built there, so it must be
     * assigned before any of them is created.
     */
    private Typeface mTypeface;


    /**
     * Returns the fully built view tree; no view is reused between calls, so each recreation
     * rebuilds every child and reads the user type again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // With no parent container there is nowhere to show the page, so no view is built and the
        // fragment has no UI.
        if (container == null) {
            return null;
        }
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself; in this mode inflate returns the layout's own root rather than
        // container.
        viewContaint = inflater.inflate(R.layout.activity_info1, container, false);
        user=MyPreferences.getInstance(getActivity()).getUserType();

        // The font comes from the application context, so it is read the same way whichever
        // activity hosts the fragment.
        mTypeface = MibeBexFont.getInstance(getActivity().getApplicationContext()).getFont();


        // Left margin of the title scales with the screen width (80 on a 320 wide reference)
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        // The casts to double keep the fraction: a 720 px wide screen gives 720/320 = 2.25 rather
        // than the integer 2.
        double xx=(double)width/(double)320;
        // Worked example: width 720 gives 80 * 2.25 = 180 px, and width 320 gives exactly 80 px.
        float margingInfo = (float)(80*xx);

        // Every block below is appended to this container, so menu1 must exist in activity_info1
        // or the first addView fails with a null reference.
        LinearLayout menu=(LinearLayout)viewContaint.findViewById(R.id.menu1);
        // This single instance is set on the title bar, the banner, the text block and the closing
        // block, so editing its fields would change all four.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Title bar: a background image with the section title centred vertically.
        LinearLayout l=new LinearLayout(getActivity());
        l.setBackgroundResource(R.drawable.bg_titre);
        l.setGravity(Gravity.CENTER_VERTICAL);

        TextView ctitre=new TextView(getActivity());
        ctitre.setText(R.string.info);
        // Padding values are raw pixels, not dp, so the indent looks smaller on denser screens.
        ctitre.setPadding(10,7,0,0);
        ctitre.setTypeface(mTypeface);
        ctitre.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ctitre.setTextColor(getResources().getColor(R.color.jap_text_magenta));
        // Sizes in sp follow the user's system font scale, unlike the pixel paddings.
        ctitre.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        l.addView(ctitre);
        l.setLayoutParams(lp);
        menu.addView(l);

        // Fills the banner in both directions so the vertically centred text sits in the middle of
        // the banner's height.
        LinearLayout.LayoutParams lpt = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The int cast truncates: a 350 px screen gives 80 * 1.09375 = 87.5, which becomes an 87
        // px left margin.
        lpt.setMargins((int)margingInfo, 0, 0, 0);

        // Heading banner for this tip; it is the only view that uses the width-scaled margin.
        LinearLayout im1=new LinearLayout(getActivity());
        im1.setBackgroundResource(R.drawable.btn_raisons);
        im1.setGravity(Gravity.CENTER_VERTICAL);

        TextView ctitre1=new TextView(getActivity());
        ctitre1.setText(R.string.info_t8);
        ctitre1.setGravity(Gravity.CENTER_VERTICAL);
        ctitre1.setTypeface(mTypeface);
        // lpt is used by this TextView alone, so the scaled margin affects only the banner text.
        ctitre1.setLayoutParams(lpt);
        ctitre1.setTextColor(getResources().getColor(R.color.black));
        ctitre1.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);

        im1.addView(ctitre1);
        im1.setLayoutParams(lp);
        menu.addView(im1);


        // Both branches build eight subheadings. The user type 1 branch has nine body paragraphs,
        // since the first subheading has two. The other branch has ten, since its third and
        // seventh subheadings have two each.
        if (user==1) {
            // Bordered block that holds all subheadings and paragraphs for the chosen user type.
            LinearLayout im=new LinearLayout(getActivity());
            im.setBackgroundResource(R.drawable.contour);
            im.setLayoutParams(lp);
            // LinearLayout defaults to horizontal, which would place every TextView side by side
            // in one row. Setting vertical before the addView calls also makes children added
            // without layout params receive full-width, wrap-height defaults.
            im.setOrientation(LinearLayout.VERTICAL);

            // Subheading style, repeated for each subheading: magenta text, 10 px left and 5 px
            // top padding, no bottom padding, so it sits close to the paragraph under it.
            TextView stitre=new TextView(getActivity());
            stitre.setText(R.string.raison2_1);
            stitre.setPadding(10,5,5,0);
            stitre.setTypeface(mTypeface);
            stitre.setGravity(Gravity.CENTER_VERTICAL);
            stitre.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            stitre.setTextColor(getResources().getColor(R.color.jap_text_magenta));
            stitre.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            im.addView(stitre);

            // Body paragraphs set no layout params; because the parent is already vertical they
            // get full width and wrap height when added.
            TextView titre=new TextView(getActivity());
            titre.setText(R.string.raison2_1_1_txt);
            titre.setGravity(Gravity.CENTER_VERTICAL);
            titre.setPadding(5,5,5,5);
            titre.setTypeface(mTypeface);
            // Adds 2 px of extra space between lines, with a multiplier of 1, so line height is
            // otherwise unchanged.
            titre.setLineSpacing(2, 1);
            titre.setTextColor(getResources().getColor(R.color.black));
            titre.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            im.addView(titre);

            // A second paragraph under the same subheading, with no subheading of its own.
            TextView titre1=new TextView(getActivity());
            titre1.setText(R.string.raison2_1_2_txt);
            titre1.setGravity(Gravity.CENTER_VERTICAL);
            titre1.setPadding(5, 5, 5, 5);
            titre1.setTypeface(mTypeface);
            titre1.setLineSpacing(2, 1);
            titre1.setTextColor(getResources().getColor(R.color.black));
            titre1.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            im.addView(titre1);

            // From here on, each pair is one subheading followed by one paragraph, down to
            // raison2_8.
            TextView stitre1=new TextView(getActivity());
            stitre1.setText(R.string.raison2_2);
            stitre1.setPadding(10,5,5,0);
            stitre1.setTypeface(mTypeface);
            stitre1.setGravity(Gravity.CENTER_VERTICAL);
            stitre1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            stitre1.setTextColor(getResources().getColor(R.color.jap_text_magenta));
            stitre1.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            im.addView(stitre1);

            TextView titre2=new TextView(getActivity());
            titre2.setText(R.string.raison2_2_txt);
            titre2.setGravity(Gravity.CENTER_VERTICAL);
            titre2.setPadding(5,5,5,5);
            titre2.setTypeface(mTypeface);
            titre2.setLineSpacing(2, 1);
            titre2.setTextColor(getResources().getColor(R.color.black));
            titre2.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            im.addView(titre2);

            TextView stitre2=new TextView(getActivity());
            stitre2.setText(R.string.raison2_3);
            stitre2.setPadding(10,5,5,0);
            stitre2.setTypeface(mTypeface);
            stitre2.setGravity(Gravity.CENTER_VERTICAL);
            stitre2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            stitre2.setTextColor(getResources().getColor(R.color.jap_text_magenta));
            stitre2.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            im.addView(stitre2);

            TextView titre3=new TextView(getActivity());
            titre3.setText(R.string.raison2_3_txt);
            titre3.setGravity(Gravity.CENTER_VERTICAL);
            titre3.setPadding(5, 5, 5, 5);
            titre3.setTypeface(mTypeface);
            titre3.setLineSpacing(2, 1);
            titre3.setTextColor(getResources().getColor(R.color.black));
            titre3.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            im.addView(titre3);

            TextView stitre3=new TextView(getActivity());
            stitre3.setText(R.string.raison2_4);
            stitre3.setPadding(10,5,5,0);
            stitre3.setTypeface(mTypeface);
            stitre3.setGravity(Gravity.CENTER_VERTICAL);
            stitre3.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            stitre3.setTextColor(getResources().getColor(R.color.jap_text_magenta));
            stitre3.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            im.addView(stitre3);

            TextView titre4=new TextView(getActivity());
            titre4.setText(R.string.raison2_4_txt);
            titre4.setGravity(Gravity.CENTER_VERTICAL);
            titre4.setPadding(5, 5, 5, 5);
            titre4.setTypeface(mTypeface);
            titre4.setLineSpacing(2, 1);
            titre4.setTextColor(getResources().getColor(R.color.black));
            titre4.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            im.addView(titre4);

            TextView stitre4=new TextView(getActivity());
            stitre4.setText(R.string.raison2_5);
            stitre4.setPadding(10,5,5,0);
            stitre4.setTypeface(mTypeface);
            stitre4.setGravity(Gravity.CENTER_VERTICAL);
            stitre4.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            stitre4.setTextColor(getResources().getColor(R.color.jap_text_magenta));
            stitre4.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            im.addView(stitre4);

            TextView titre5=new TextView(getActivity());
            titre5.setText(R.string.raison2_5_txt);
            titre5.setGravity(Gravity.CENTER_VERTICAL);
            titre5.setPadding(5, 5, 5, 5);
            titre5.setTypeface(mTypeface);
            titre5.setLineSpacing(2, 1);
            titre5.setTextColor(getResources().getColor(R.color.black));
            titre5.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            im.addView(titre5);

            TextView stitre5=new TextView(getActivity());
            stitre5.setText(R.string.raison2_6);
            stitre5.setPadding(10,5,5,0);
            stitre5.setTypeface(mTypeface);
            stitre5.setGravity(Gravity.CENTER_VERTICAL);
            stitre5.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            stitre5.setTextColor(getResources().getColor(R.color.jap_text_magenta));
            stitre5.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            im.addView(stitre5);

            TextView titre6=new TextView(getActivity());
            titre6.setText(R.string.raison2_6_txt);
            titre6.setGravity(Gravity.CENTER_VERTICAL);
            titre6.setPadding(5, 5, 5, 5);
            titre6.setTypeface(mTypeface);
            titre6.setLineSpacing(2, 1);
            titre6.setTextColor(getResources().getColor(R.color.black));
            titre6.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            im.addView(titre6);

            TextView stitre6=new TextView(getActivity());
            stitre6.setText(R.string.raison2_7);
            stitre6.setPadding(10,5,5,0);
            stitre6.setTypeface(mTypeface);
            stitre6.setGravity(Gravity.CENTER_VERTICAL);
            stitre6.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            stitre6.setTextColor(getResources().getColor(R.color.jap_text_magenta));
            stitre6.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            im.addView(stitre6);
            // The seventh subheading and its paragraph are added with no blank line before them,
            // but the on-screen order follows the call order only.
            TextView titre7=new TextView(getActivity());
            titre7.setText(R.string.raison2_7_txt);
            titre7.setGravity(Gravity.CENTER_VERTICAL);
            titre7.setPadding(5, 5, 5, 5);
            titre7.setTypeface(mTypeface);
            titre7.setLineSpacing(2, 1);
            titre7.setTextColor(getResources().getColor(R.color.black));
            titre7.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            im.addView(titre7);




            // Last section of the user type 1 block.
            TextView stitre7=new TextView(getActivity());
            stitre7.setText(R.string.raison2_8);
            stitre7.setPadding(10,5,5,0);
            stitre7.setTypeface(mTypeface);
            stitre7.setGravity(Gravity.CENTER_VERTICAL);
            stitre7.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            stitre7.setTextColor(getResources().getColor(R.color.jap_text_magenta));
            stitre7.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            im.addView(stitre7);
            TextView titre8=new TextView(getActivity());
            titre8.setText(R.string.raison2_8_txt);
            titre8.setGravity(Gravity.CENTER_VERTICAL);
            titre8.setPadding(5, 5, 5, 5);
            titre8.setTypeface(mTypeface);
            titre8.setLineSpacing(2, 1);
            titre8.setTextColor(getResources().getColor(R.color.black));
            titre8.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            im.addView(titre8);

            // The block is attached only after all its children are built, so menu receives it as
            // one view after the banner.
            menu.addView(im);

        }else{
            // Same structure as the user type 1 block, filled with the raison1 texts.
            LinearLayout im=new LinearLayout(getActivity());
            im.setBackgroundResource(R.drawable.contour);
            im.setLayoutParams(lp);
            im.setOrientation(LinearLayout.VERTICAL);

            TextView stitre=new TextView(getActivity());
            stitre.setText(R.string.raison1_1);
            stitre.setPadding(10,5,5,0);
            stitre.setTypeface(mTypeface);
            stitre.setGravity(Gravity.CENTER_VERTICAL);
            stitre.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            stitre.setTextColor(getResources().getColor(R.color.jap_text_magenta));
            stitre.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            im.addView(stitre);

            TextView titre=new TextView(getActivity());
            titre.setText(R.string.raison1_1_txt);
            titre.setGravity(Gravity.CENTER_VERTICAL);
            titre.setPadding(5,5,5,5);
            titre.setTypeface(mTypeface);
            titre.setLineSpacing(2, 1);
            titre.setTextColor(getResources().getColor(R.color.black));
            titre.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            im.addView(titre);

            // Each subheading and paragraph here follows the same padding, colour and size rules
            // as the other branch.
            TextView stitre1=new TextView(getActivity());
            stitre1.setText(R.string.raison1_2);
            stitre1.setPadding(10,5,5,0);
            stitre1.setTypeface(mTypeface);
            stitre1.setGravity(Gravity.CENTER_VERTICAL);
            stitre1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            stitre1.setTextColor(getResources().getColor(R.color.jap_text_magenta));
            stitre1.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            im.addView(stitre1);

            TextView titre1=new TextView(getActivity());
            titre1.setText(R.string.raison1_2_txt);
            titre1.setGravity(Gravity.CENTER_VERTICAL);
            titre1.setPadding(5, 5, 5, 5);
            titre1.setTypeface(mTypeface);
            titre1.setLineSpacing(2, 1);
            titre1.setTextColor(getResources().getColor(R.color.black));
            titre1.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            im.addView(titre1);

            TextView stitre2=new TextView(getActivity());
            stitre2.setText(R.string.raison1_3);
            stitre2.setPadding(10,5,5,0);
            stitre2.setTypeface(mTypeface);
            stitre2.setGravity(Gravity.CENTER_VERTICAL);
            stitre2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            stitre2.setTextColor(getResources().getColor(R.color.jap_text_magenta));
            stitre2.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            im.addView(stitre2);

            TextView titre2=new TextView(getActivity());
            titre2.setText(R.string.raison1_3_1_txt);
            titre2.setGravity(Gravity.CENTER_VERTICAL);
            titre2.setPadding(5,5,5,5);
            titre2.setTypeface(mTypeface);
            titre2.setLineSpacing(2, 1);
            titre2.setTextColor(getResources().getColor(R.color.black));
            titre2.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            im.addView(titre2);

            // Second paragraph under raison1_3; in this branch setLineSpacing comes before
            // setTypeface, which does not change the result.
            TextView titre3=new TextView(getActivity());
            titre3.setText(R.string.raison1_3_2_txt);
            titre3.setGravity(Gravity.CENTER_VERTICAL);
            titre3.setPadding(5, 5, 5, 5);
            titre3.setLineSpacing(2, 1);
            titre3.setTypeface(mTypeface);
            titre3.setTextColor(getResources().getColor(R.color.black));
            titre3.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            im.addView(titre3);

            TextView stitre3=new TextView(getActivity());
            stitre3.setText(R.string.raison1_4);
            stitre3.setPadding(10,5,5,0);
            stitre3.setTypeface(mTypeface);
            stitre3.setGravity(Gravity.CENTER_VERTICAL);
            stitre3.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            stitre3.setTextColor(getResources().getColor(R.color.jap_text_magenta));
            stitre3.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            im.addView(stitre3);

            TextView titre4=new TextView(getActivity());
            titre4.setText(R.string.raison1_4_txt);
            titre4.setGravity(Gravity.CENTER_VERTICAL);
            titre4.setPadding(5, 5, 5, 5);
            titre4.setLineSpacing(2, 1);
            titre4.setTypeface(mTypeface);
            titre4.setTextColor(getResources().getColor(R.color.black));
            titre4.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            im.addView(titre4);

            TextView stitre4=new TextView(getActivity());
            stitre4.setText(R.string.raison1_5);
            stitre4.setPadding(10,5,5,0);
            stitre4.setTypeface(mTypeface);
            stitre4.setGravity(Gravity.CENTER_VERTICAL);
            stitre4.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            stitre4.setTextColor(getResources().getColor(R.color.jap_text_magenta));
            stitre4.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            im.addView(stitre4);

            TextView titre5=new TextView(getActivity());
            titre5.setText(R.string.raison1_5_txt);
            titre5.setGravity(Gravity.CENTER_VERTICAL);
            titre5.setPadding(5, 5, 5, 5);
            titre5.setTypeface(mTypeface);
            titre5.setLineSpacing(2, 1);
            titre5.setTextColor(getResources().getColor(R.color.black));
            titre5.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            im.addView(titre5);

            TextView stitre5=new TextView(getActivity());
            stitre5.setText(R.string.raison1_6);
            stitre5.setPadding(10,5,5,0);
            stitre5.setTypeface(mTypeface);
            stitre5.setGravity(Gravity.CENTER_VERTICAL);
            stitre5.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            stitre5.setTextColor(getResources().getColor(R.color.jap_text_magenta));
            stitre5.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            im.addView(stitre5);

            TextView titre6=new TextView(getActivity());
            titre6.setText(R.string.raison1_6_txt);
            titre6.setGravity(Gravity.CENTER_VERTICAL);
            titre6.setPadding(5, 5, 5, 5);
            titre6.setLineSpacing(2, 1);
            titre6.setTypeface(mTypeface);
            titre6.setTextColor(getResources().getColor(R.color.black));
            titre6.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            im.addView(titre6);

            TextView stitre6=new TextView(getActivity());
            stitre6.setText(R.string.raison1_7);
            stitre6.setPadding(10,5,5,0);
            stitre6.setTypeface(mTypeface);
            stitre6.setGravity(Gravity.CENTER_VERTICAL);
            stitre6.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            stitre6.setTextColor(getResources().getColor(R.color.jap_text_magenta));
            stitre6.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            im.addView(stitre6);
            // The raison1_7 subheading is followed by two paragraphs, titre7 and titre8.
            TextView titre7=new TextView(getActivity());
            titre7.setText(R.string.raison1_7_1_txt);
            titre7.setGravity(Gravity.CENTER_VERTICAL);
            titre7.setPadding(5, 5, 5, 5);
            titre7.setTypeface(mTypeface);
            titre7.setLineSpacing(2, 1);
            titre7.setTextColor(getResources().getColor(R.color.black));
            titre7.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            im.addView(titre7);
            TextView titre8=new TextView(getActivity());
            titre8.setText(R.string.raison1_7_2_txt);
            titre8.setGravity(Gravity.CENTER_VERTICAL);
            titre8.setPadding(5, 5, 5, 5);
            titre8.setLineSpacing(2, 1);
            titre8.setTypeface(mTypeface);
            titre8.setTextColor(getResources().getColor(R.color.black));
            titre8.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            im.addView(titre8);

            // Final section of this block, added after both raison1_7 paragraphs.
            TextView stitre7=new TextView(getActivity());
            stitre7.setText(R.string.raison1_8);
            stitre7.setPadding(10,5,5,0);
            stitre7.setTypeface(mTypeface);
            stitre7.setGravity(Gravity.CENTER_VERTICAL);
            stitre7.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            stitre7.setTextColor(getResources().getColor(R.color.jap_text_magenta));
            stitre7.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            im.addView(stitre7);
            TextView titre9=new TextView(getActivity());
            titre9.setText(R.string.raison1_8_txt);
            titre9.setGravity(Gravity.CENTER_VERTICAL);
            titre9.setPadding(5, 5, 5, 5);
            titre9.setLineSpacing(2, 1);
            titre9.setTypeface(mTypeface);
            titre9.setTextColor(getResources().getColor(R.color.black));
            titre9.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            im.addView(titre9);

            // Attached in the same position as in the other branch: after the banner and before
            // the closing block.
            menu.addView(im);
        }

        // Closing block with no children: its wrap-content height comes only from its padding and
        // the background drawable's minimum size.
        LinearLayout con=new LinearLayout(getActivity());
        con.setBackgroundResource(R.drawable.contour_bloc_blanc);
        con.setLayoutParams(lp);
        menu.addView(con);

        // Logged on every view creation, so a rebuilt view after a configuration change counts as
        // another page view.
        GoogleAnalyticsTracker.getInstance().trackPage("Ecran detail infos et astuces");

        return viewContaint;
    }

    /**
     * Adds nothing to the base lifecycle behaviour; the whole page is built in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Passes straight through to the base class.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Passes straight through; the built views live only in viewContaint and are rebuilt on the
     * next onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
