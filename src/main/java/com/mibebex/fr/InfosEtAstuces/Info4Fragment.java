/*
 * Builds an info-and-tips screen entirely in code. It inflates activity_info1, then appends views
 * to its menu1 container in a fixed order: a magenta title bar, a header bar, a content block, and
 * an empty closing block. The header and content depend on the user type stored in MyPreferences.
 * A value of 1 gives a block of seven arrow bullet rows; any other value gives six magenta
 * subtitle and black paragraph pairs. Every TextView uses the shared app font from MibeBexFont,
 * and each call that builds the view records one page view with GoogleAnalyticsTracker.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibebex.fr.R;
import com.mibebex.fr.fragments.BaseFragment;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.MibeBexFont;
import com.mibebex.fr.utils.MyPreferences;

/**
 * Fragment with no arguments and no saved state. Everything shown comes from string and drawable
 * resources plus the stored user type, so rebuilding the view always gives the same screen for the
 * same preference value.
 */
public class Info4Fragment extends BaseFragment {

    /**
     * Font from the MibeBexFont singleton, fetched on each onCreateView and applied to every
     * TextView created here.
     */
    private Typeface mTypeface;
    /**
     * Root of the inflated layout; onCreateView returns it once menu1 has been filled.
     */
    View viewContaint;
    /**
     * User type read from preferences on each onCreateView. Only the value 1 selects the
     * bullet-list variant; every other value, including any default the preferences return,
     * selects the subtitle and paragraph variant.
     */
    int user;


     /**
      * Builds and returns the whole hierarchy in one pass. Children of menu1 are added in call
      * order, so the statements below fix the on-screen order: title bar, header, content block,
      * closing block.
      */
     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {

         // The fragment is not being placed in a container, so no view is built and nothing is
         // tracked.
         if (container == null) {
             return null;
         }
         // attachToRoot is false because the fragment framework attaches the returned view to the
         // container itself.
         viewContaint = inflater.inflate(R.layout.activity_info1, container, false);
         // Read fresh each time, so a changed user type takes effect the next time the view is
         // created.
         user = MyPreferences.getInstance(getActivity()).getUserType();
         mTypeface = MibeBexFont.getInstance(getActivity().getApplicationContext()).getFont();

        // Left margin of the section title, scaled from a 320 px wide reference screen
        Display dis=  getActivity().getWindowManager().getDefaultDisplay();
        // Raw pixel width of the default display, used only for the header text margin below.
        int width= dis.getWidth();
        // Worked example: a 720 px wide display gives xx = 720 / 320 = 2.25, so margingInfo = 80 ×
        // 2.25 = 180 px. A 320 px display gives exactly 80 px.
        double xx=(double) width / 320.0 ;
        float margingInfo=(float)(80.0*xx);

         // The container that receives every view built below. The code assumes activity_info1 has
         // a LinearLayout with id menu1.
         LinearLayout menu = (LinearLayout) viewContaint.findViewById(R.id.menu1);

         // Full width and content height. The title bar, header bar, content block and closing
         // block all use this one params object.
         LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                 ViewGroup.LayoutParams.WRAP_CONTENT);
         // Title bar: a background drawable with a single vertically centred label.
         LinearLayout l = new LinearLayout(getActivity());
         l.setBackgroundResource(R.drawable.bg_titre);
         l.setGravity(Gravity.CENTER_VERTICAL);
         TextView ctitre = new TextView(getActivity());
         ctitre.setText(R.string.info);
         // Padding values are raw pixels, not dp, so they look smaller on dense screens.
         ctitre.setPadding(10, 7, 0, 0);
         ctitre.setTypeface(mTypeface);
         ctitre.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
         ctitre.setTextColor(getResources().getColor(R.color.jap_text_magenta));
         // Sizes use sp, so text follows the user's system font scale, unlike the pixel paddings
         // and margins.
         ctitre.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

         l.addView(ctitre);
         l.setLayoutParams(lp);
         menu.addView(l);
         // Params for the header label. The left margin is the width-scaled value computed above,
         // so the label starts at the same fraction of the screen width on any display.
         LinearLayout.LayoutParams lpt = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The cast truncates; for example, 180.9 px becomes 180 px.
            lpt.setMargins((int)margingInfo, 0, 0, 0);

         // User type 1 gets the header with the btn_decouvrir background and a list of arrow
         // bullets. Every other value is handled in the else branch.
         if(user==1){
         // Header bar for this variant; its label is indented by lpt.
         LinearLayout im1 = new LinearLayout(getActivity());
         im1.setBackgroundResource(R.drawable.btn_decouvrir);
         im1.setGravity(Gravity.CENTER_VERTICAL);
         TextView ctitre1 = new TextView(getActivity());
             ctitre1.setText(R.string.info_rec_4);
             ctitre1.setGravity(Gravity.CENTER_VERTICAL);
             ctitre1.setTypeface(mTypeface);
         ctitre1.setLayoutParams(lpt);
             ctitre1.setTextColor(getResources().getColor(R.color.black));
             ctitre1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
         im1.addView(ctitre1);
         im1.setLayoutParams(lp);
         menu.addView(im1);

         // Bordered vertical block holding an intro paragraph followed by the bullet rows, stacked
         // top to bottom.
         LinearLayout  im =new LinearLayout(getActivity());
         im.setBackgroundResource(R.drawable.contour);
         im.setLayoutParams(lp);
         im.setOrientation(LinearLayout.VERTICAL);
         TextView titre=new TextView(getActivity());
         titre.setText(R.string.vue4_txt1);
         titre.setGravity(Gravity.CENTER_VERTICAL);
         titre.setPadding(5,5,5,5);
         titre.setTypeface(mTypeface);
         // Adds 2 px of extra space between lines, with a multiplier of 1, so line height grows by
         // a fixed amount.
         titre.setLineSpacing(2, 1);
         titre.setTextColor(getResources().getColor(R.color.black));
         titre.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
         im.addView(titre);


         // First bullet row: an arrow image to the left of its text. TOP|LEFT gravity keeps the
         // arrow level with the first line when the text wraps.
         LinearLayout men =new LinearLayout(getActivity());
         men.setOrientation(LinearLayout.HORIZONTAL);
         men.setGravity(Gravity.TOP|Gravity.LEFT);
         // Shared by all seven arrow images: natural size, 3 px top margin to line up with the
         // text, and 5 px right gap before the text.
         LinearLayout.LayoutParams p= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
         p.setMargins(0, 3, 5, 0);
         ImageView image=new ImageView(getActivity());
         image.setBackgroundResource(R.drawable.arrowinfo);
         image.setLayoutParams(p);
         TextView titre1=new TextView(getActivity());
         titre1.setText(R.string.vue4_txt2);
         titre1.setTypeface(mTypeface);
         titre1.setLineSpacing(2, 1);
         titre1.setTextColor(getResources().getColor(R.color.black));
         titre1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
         men.addView(image);
         men.addView(titre1);
         // A 15 px left padding indents every bullet row relative to the intro paragraph.
         men.setPadding(15, 0, 5, 5);
         im.addView(men);

         // Each row needs its own LinearLayout, ImageView and TextView. A view can have only one
         // parent, so adding an existing one to a second row throws IllegalStateException.
         LinearLayout  men1 =new LinearLayout(getActivity());
         men1.setOrientation(LinearLayout.HORIZONTAL);
         men1.setGravity(Gravity.TOP|Gravity.LEFT);
         ImageView image1=new ImageView(getActivity());
         image1.setBackgroundResource(R.drawable.arrowinfo);
         image1.setLayoutParams(p);
         TextView titre2=new TextView(getActivity());
         titre2.setText(R.string.vue4_txt3);
         titre2.setLineSpacing(2, 1);
         titre2.setTextColor(getResources().getColor(R.color.black));
         titre2.setTypeface(mTypeface);
         titre2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
         men1.addView(image1);
         men1.addView(titre2);
         men1.setPadding(15, 0, 5, 5);
         im.addView(men1);

         LinearLayout  men2 =new LinearLayout(getActivity());
         men2.setOrientation(LinearLayout.HORIZONTAL);
         men2.setGravity(Gravity.TOP|Gravity.LEFT);
         ImageView image2=new ImageView(getActivity());
         image2.setBackgroundResource(R.drawable.arrowinfo);
         image2.setLayoutParams(p);
         TextView titre3=new TextView(getActivity());
         titre3.setText(R.string.vue4_txt4);
         titre3.setLineSpacing(2, 1);
         titre3.setTextColor(getResources().getColor(R.color.black));
         titre3.setTypeface(mTypeface);
         titre3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
         men2.addView(image2);
         men2.addView(titre3);
         men2.setPadding(15, 0, 5, 5);
         im.addView(men2);

         // Rows men3 to men6 repeat the same pattern; to add a bullet, copy one row, give it the
         // next string resource, and add it to im.
         LinearLayout  men3 =new LinearLayout(getActivity());
         men3.setOrientation(LinearLayout.HORIZONTAL);
         men3.setGravity(Gravity.TOP|Gravity.LEFT);
         ImageView image3=new ImageView(getActivity());
         image3.setBackgroundResource(R.drawable.arrowinfo);
         image3.setLayoutParams(p);
         TextView titre4=new TextView(getActivity());
         titre4.setText(R.string.vue4_txt5);
         titre4.setLineSpacing(2, 1);
         titre4.setTypeface(mTypeface);
         titre4.setTextColor(getResources().getColor(R.color.black));
         titre4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
         men3.addView(image3);
         men3.addView(titre4);
         men3.setPadding(15, 0, 5, 5);
         im.addView(men3);

         LinearLayout  men4 =new LinearLayout(getActivity());
         men4.setOrientation(LinearLayout.HORIZONTAL);
         men4.setGravity(Gravity.TOP|Gravity.LEFT);
         ImageView image4=new ImageView(getActivity());
         image4.setBackgroundResource(R.drawable.arrowinfo);
         image4.setLayoutParams(p);
         TextView titre5=new TextView(getActivity());
         titre5.setText(R.string.vue4_txt6);
         titre5.setLineSpacing(2, 1);
         titre5.setTextColor(getResources().getColor(R.color.black));
         titre5.setTypeface(mTypeface);
         titre5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
         men4.addView(image4);
         men4.addView(titre5);
         men4.setPadding(15, 0, 5, 5);
         im.addView(men4);

         LinearLayout  men5 =new LinearLayout(getActivity());
         men5.setOrientation(LinearLayout.HORIZONTAL);
         men5.setGravity(Gravity.TOP|Gravity.LEFT);
         ImageView image5=new ImageView(getActivity());
         image5.setBackgroundResource(R.drawable.arrowinfo);
         image5.setLayoutParams(p);
         TextView titre6=new TextView(getActivity());
         titre6.setText(R.string.vue4_txt7);
         titre6.setTextColor(getResources().getColor(R.color.black));
         titre6.setTypeface(mTypeface);
         titre6.setLineSpacing(2, 1);
         titre6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
         men5.addView(image5);
         men5.addView(titre6);
         men5.setPadding(15, 0, 5, 5);
         im.addView(men5);

         LinearLayout  men6 =new LinearLayout(getActivity());
         men6.setOrientation(LinearLayout.HORIZONTAL);
         men6.setGravity(Gravity.TOP|Gravity.LEFT);
         ImageView image6=new ImageView(getActivity());
         image6.setBackgroundResource(R.drawable.arrowinfo);
         image6.setLayoutParams(p);
         TextView titre7=new TextView(getActivity());
         titre7.setText(R.string.vue4_txt8);
         titre7.setLineSpacing(2, 1);
         titre7.setTextColor(getResources().getColor(R.color.black));
         titre7.setTypeface(mTypeface);
         titre7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
         men6.addView(image6);
         men6.addView(titre7);
         men6.setPadding(15, 0, 5, 5);
         im.addView(men6);
         // The block is added to menu1 only after all seven rows (vue4_txt2 to vue4_txt8) are in
         // it, so it follows the header bar.
         menu.addView(im);
     }else{

         // Header bar for every user type other than 1: btn_gall background and the info_t44
         // label, indented by the same scaled margin.
         LinearLayout im1 = new LinearLayout(getActivity());
         im1.setBackgroundResource(R.drawable.btn_gall);
         im1.setGravity(Gravity.CENTER_VERTICAL);
         TextView ctitre1 = new TextView(getActivity());
         ctitre1.setText(R.string.info_t44);
         ctitre1.setGravity(Gravity.CENTER_VERTICAL);
         ctitre1.setTypeface(mTypeface);
         ctitre1.setLayoutParams(lpt);
         ctitre1.setTextColor(getResources().getColor(R.color.black));
         ctitre1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
         im1.addView(ctitre1);
         im1.setLayoutParams(lp);
         menu.addView(im1);


         // Bordered vertical block of six pairs, vue44_txt1 to vue44_txt12. An odd-numbered string
         // is a magenta subtitle, and the next even-numbered string is its black paragraph.
         LinearLayout im =new LinearLayout(getActivity());
         im.setBackgroundResource(R.drawable.contour);
         im.setLayoutParams(lp);
         im.setOrientation(LinearLayout.VERTICAL);
         // Subtitle style: 10 px left padding, no bottom padding, so it sits close to the
         // paragraph below.
         TextView stitre = new TextView(getActivity());
         stitre.setText(R.string.vue44_txt1);
         stitre.setPadding(10, 5, 5, 0);
         stitre.setTypeface(mTypeface);
         stitre.setGravity(Gravity.CENTER_VERTICAL);
         stitre.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
         stitre.setTextColor(getResources().getColor(R.color.jap_text_magenta));
         stitre.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
         im.addView(stitre);

         // Paragraph style: 5 px padding on all sides and 2 px extra line spacing, the same as the
         // intro text in the other variant.
         TextView titre=new TextView(getActivity());
         titre.setText(R.string.vue44_txt2);
         titre.setGravity(Gravity.CENTER_VERTICAL);
         titre.setPadding(5, 5, 5, 5);
         titre.setTypeface(mTypeface);
         titre.setLineSpacing(2, 1);
         titre.setTextColor(getResources().getColor(R.color.black));
         titre.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
         im.addView(titre);

         TextView stitre1 = new TextView(getActivity());
         stitre1.setText(R.string.vue44_txt3);
         stitre1.setPadding(10, 5, 5, 0);
         stitre1.setTypeface(mTypeface);
         stitre1.setGravity(Gravity.CENTER_VERTICAL);
         stitre1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
         stitre1.setTextColor(getResources().getColor(R.color.jap_text_magenta));
         stitre1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
         im.addView(stitre1);

         TextView titre1=new TextView(getActivity());
         titre1.setText(R.string.vue44_txt4);
         titre1.setGravity(Gravity.CENTER_VERTICAL);
         titre1.setPadding(5, 5, 5, 5);
         titre1.setLineSpacing(2, 1);
         titre1.setTypeface(mTypeface);
         titre1.setTextColor(getResources().getColor(R.color.black));
         titre1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
         im.addView(titre1);

         // The pairs repeat in order; adding a pair means creating two new TextViews with this
         // styling and adding them after the last paragraph.
         TextView stitre2 = new TextView(getActivity());
         stitre2.setText(R.string.vue44_txt5);
         stitre2.setPadding(10, 5, 5, 0);
         stitre2.setTypeface(mTypeface);
         stitre2.setGravity(Gravity.CENTER_VERTICAL);
         stitre2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
         stitre2.setTextColor(getResources().getColor(R.color.jap_text_magenta));
         stitre2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
         im.addView(stitre2);

         TextView titre2=new TextView(getActivity());
         titre2.setText(R.string.vue44_txt6);
         titre2.setGravity(Gravity.CENTER_VERTICAL);
         titre2.setTypeface(mTypeface);
         titre2.setLineSpacing(2, 1);
         titre2.setPadding(5, 5, 5, 5);
         titre2.setTextColor(getResources().getColor(R.color.black));
         titre2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
         im.addView(titre2);

         TextView stitre3 = new TextView(getActivity());
         stitre3.setText(R.string.vue44_txt7);
         stitre3.setPadding(10, 5, 5, 0);
         stitre3.setTypeface(mTypeface);
         stitre3.setGravity(Gravity.CENTER_VERTICAL);
         stitre3.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
         stitre3.setTextColor(getResources().getColor(R.color.jap_text_magenta));
         stitre3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
         im.addView(stitre3);

         TextView titre3=new TextView(getActivity());
         titre3.setText(R.string.vue44_txt8);
         titre3.setGravity(Gravity.CENTER_VERTICAL);
         titre3.setTypeface(mTypeface);
         titre3.setLineSpacing(2, 1);
         titre3.setPadding(5, 5, 5, 5);
         titre3.setTextColor(getResources().getColor(R.color.black));
         titre3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
         im.addView(titre3);

         TextView stitre4 = new TextView(getActivity());
         stitre4.setText(R.string.vue44_txt9);
         stitre4.setPadding(10, 5, 5, 0);
         stitre4.setTypeface(mTypeface);
         stitre4.setGravity(Gravity.CENTER_VERTICAL);
         stitre4.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
         stitre4.setTextColor(getResources().getColor(R.color.jap_text_magenta));
         stitre4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
         im.addView(stitre4);

         TextView titre4=new TextView(getActivity());
         titre4.setText(R.string.vue44_txt10);
         titre4.setGravity(Gravity.CENTER_VERTICAL);
         titre4.setTypeface(mTypeface);
         titre4.setLineSpacing(2, 1);
         titre4.setPadding(5, 5, 5, 5);
         titre4.setTextColor(getResources().getColor(R.color.black));
         titre4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
         im.addView(titre4);

         // Last pair. Nothing else is added to im after the vue44_txt12 paragraph.
         TextView stitre5 = new TextView(getActivity());
         stitre5.setText(R.string.vue44_txt11);
         stitre5.setTypeface(mTypeface);
         stitre5.setPadding(10, 5, 5, 0);
         stitre5.setGravity(Gravity.CENTER_VERTICAL);
         stitre5.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
         stitre5.setTextColor(getResources().getColor(R.color.jap_text_magenta));
         stitre5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
         im.addView(stitre5);

         TextView titre5=new TextView(getActivity());
         titre5.setText(R.string.vue44_txt12);
         titre5.setGravity(Gravity.CENTER_VERTICAL);
         titre5.setTypeface(mTypeface);
         titre5.setPadding(5, 5, 5, 5);
         titre5.setLineSpacing(2, 1);
         titre5.setTextColor(getResources().getColor(R.color.black));
         titre5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
         im.addView(titre5);

         // Added after all pairs, so it follows the header bar, as in the other branch.
         menu.addView(im);
     }
         // Empty block with the contour_bloc_blanc background, added in both branches as the last
         // child of menu1.
         LinearLayout con =new LinearLayout(getActivity());
         con.setBackgroundResource(R.drawable.contour_bloc_blanc);
         con.setLayoutParams(lp);
         menu.addView(con);
         // One page view is logged each time the view is built, including rebuilds after
         // configuration changes. The null-container case above logs nothing.
         GoogleAnalyticsTracker.getInstance().trackPage("Ecran detail infos et astuces");
         // The returned root already holds all views appended to menu1 in this call.
         return viewContaint;
    }


    /**
     * Only calls BaseFragment; savedInstanceState is not read here, because the screen is rebuilt
     * from preferences in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Only calls BaseFragment; all layout work is already done in onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Only calls BaseFragment; no resources are held here beyond the font reference and views,
     * which go with the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
