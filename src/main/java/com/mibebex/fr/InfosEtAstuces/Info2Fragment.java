/*
 * Builds an information screen entirely in code. It inflates a layout and appends several views to
 * its menu1 container, in order: a magenta title bar, a subtitle bar whose left text margin scales
 * with screen width, a bordered vertical block and an empty closing block. The bordered block
 * holds two black opening paragraphs, then magenta subheadings alternating with black paragraphs,
 * all taken from string resources. Every text view shares one typeface fetched at the start. After
 * building, it records a page view with the analytics tracker and returns the inflated root.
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
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.mibebex.fr.R;
import com.mibebex.fr.fragments.BaseFragment;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.MibeBexFont;

/**
 * Has no state beyond the view tree built in onCreateView. The superclass lifecycle methods are
 * overridden only to delegate.
 */
public class Info2Fragment extends BaseFragment {
    /**
     * Filled in onCreateView before any text view is created, so each view gets the same font
     * instance rather than one lookup per view.
     */
    private Typeface mTypeface;
    /**
     * Holds the inflated root so onCreateView can return it after the programmatic children have
     * been added.
     */
    View viewContaint;
    int user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        LinearLayout im;
        // Android passes a null container when the fragment has no parent view to attach to.
        // Returning null then means no UI is built and no analytics page view is recorded.
        if (container == null) {
            return null;
        }

        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        // Attaching here as well would try to add the same view to the container twice.
        viewContaint = inflater.inflate(R.layout.activity_info1, container, false);

        mTypeface = MibeBexFont.getInstance(getActivity().getApplicationContext()).getFont();


        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // Returns raw pixels, so the margin below grows with physical resolution rather than
        // density-independent size.
        int width = display.getWidth();
        // Left margin scaled from a 320px reference width
        double f = (double) width / 320;
        // Example: a 480px-wide screen gives f = 1.5, so the margin is 120px. A 320px screen keeps
        // the base 80px. Width 1080 gives 3.375 and 270px.
        float margingInfo = (float) (80 * f);
        LinearLayout contain1 = (LinearLayout) viewContaint.findViewById(R.id.menu1);
        // This single LayoutParams instance is shared by the title bar, the subtitle bar, the
        // bordered block and the closing block. Editing it later in this method would change all
        // four.
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout menu = new LinearLayout(getActivity());
        menu.setBackgroundResource(R.drawable.bg_titre);
        menu.setGravity(Gravity.CENTER_VERTICAL);
        TextView ctitre = new TextView(getActivity());
        ctitre.setText(R.string.info);
        // Padding values are in pixels, not dp, so the inset looks smaller on dense screens while
        // the text size stays in sp.
        ctitre.setPadding(10, 7, 0, 0);
        ctitre.setTypeface(mTypeface);
        ctitre.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        ctitre.setTextColor(getResources().getColor(R.color.jap_text_magenta));
        // Uses sp so the title follows the user's font-size setting, independent of the
        // pixel-based margins.
        ctitre.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        menu.addView(ctitre);
        menu.setLayoutParams(params);
        contain1.addView(menu);
        // Unlike the shared params, these fill both directions, and they are used only by the
        // subtitle text so its margin does not shift the other views.
        LayoutParams paramsInner = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The cast truncates toward zero. For example, a width of 500 gives 125.0 and a margin of
        // 125, while a width of 330 gives 82.5 and a margin of 82.
        paramsInner.setMargins((int) margingInfo, 0, 0, 0);
        LinearLayout im1 = new LinearLayout(getActivity());
        im1.setBackgroundResource(R.drawable.btn_valeurs);
        im1.setGravity(Gravity.CENTER_VERTICAL);
        TextView ctitre1 = new TextView(getActivity());
        ctitre1.setText(R.string.info_t2);
        ctitre1.setGravity(Gravity.CENTER_VERTICAL);
        ctitre1.setTypeface(mTypeface);
        ctitre1.setLayoutParams(paramsInner);
        ctitre1.setTextColor(getResources().getColor(R.color.black));
        ctitre1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        im1.addView(ctitre1);
        im1.setLayoutParams(params);
        // Children of contain1 are stacked in add order, so the title bar stays above the subtitle
        // bar and the blocks that follow.
        contain1.addView(im1);


        // Vertical orientation is needed so the paragraphs stack. A LinearLayout defaults to
        // horizontal and would place them side by side.
        im = new LinearLayout(getActivity());
        im.setBackgroundResource(R.drawable.contour);
        im.setLayoutParams(params);
        im.setOrientation(LinearLayout.VERTICAL);

        TextView titre = new TextView(getActivity());
        titre.setText(R.string.vue2_txt1);
        titre.setPadding(5, 5, 5, 5);
        titre.setGravity(Gravity.CENTER_VERTICAL);
        // Adds 2px of extra leading per line with a multiplier of 1, so line height grows by a
        // fixed amount rather than proportionally.
        titre.setLineSpacing(2, 1);
        titre.setTypeface(mTypeface);
        titre.setTextColor(getResources().getColor(R.color.black));
        titre.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        im.addView(titre);

        TextView titre1 = new TextView(getActivity());
        titre1.setText(R.string.vue2_txt2);
        titre1.setGravity(Gravity.CENTER_VERTICAL);
        titre1.setPadding(5, 5, 5, 5);
        titre1.setLineSpacing(2, 1);
        titre1.setTypeface(mTypeface);
        titre1.setTextColor(getResources().getColor(R.color.black));
        // This second paragraph is the only one at 20sp. Every other body paragraph in the block
        // uses 14sp.
        titre1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        im.addView(titre1);

        // Subheadings use 10px left padding against 5px for paragraphs and zero bottom padding, so
        // each sits indented and tight against the paragraph after it. They also set explicit
        // match-parent/wrap-content params, which the black paragraphs leave to the parent's
        // defaults.
        TextView stitre = new TextView(getActivity());
        stitre.setText(R.string.vue2_txt3);
        stitre.setPadding(10, 5, 5, 0);
        stitre.setTypeface(mTypeface);
        stitre.setGravity(Gravity.CENTER_VERTICAL);
        stitre.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        stitre.setTextColor(getResources().getColor(R.color.jap_text_magenta));
        stitre.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        im.addView(stitre);


        // From here on, each black paragraph follows a magenta subheading with identical styling.
        // Only the string resource differs, so a new pair can be added by copying the last two
        // blocks and keeping the add order.
        TextView titre2 = new TextView(getActivity());
        titre2.setText(R.string.vue2_txt4);
        titre2.setGravity(Gravity.CENTER_VERTICAL);
        titre2.setPadding(5, 5, 5, 5);
        titre2.setLineSpacing(2, 1);
        titre2.setTypeface(mTypeface);
        titre2.setTextColor(getResources().getColor(R.color.black));
        titre2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        im.addView(titre2);

        TextView stitre1 = new TextView(getActivity());
        stitre1.setText(R.string.vue2_txt5);
        stitre1.setPadding(10, 5, 5, 0);
        stitre1.setTypeface(mTypeface);
        stitre1.setGravity(Gravity.CENTER_VERTICAL);
        stitre1.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        stitre1.setTextColor(getResources().getColor(R.color.jap_text_magenta));
        stitre1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        im.addView(stitre1);

        TextView titre3 = new TextView(getActivity());
        titre3.setText(R.string.vue2_txt6);
        titre3.setGravity(Gravity.CENTER_VERTICAL);
        titre3.setPadding(5, 5, 5, 5);
        titre3.setLineSpacing(2, 1);

        titre3.setTypeface(mTypeface);
        titre3.setTextColor(getResources().getColor(R.color.black));
        titre3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        im.addView(titre3);

        TextView stitre2 = new TextView(getActivity());
        stitre2.setText(R.string.vue2_txt7);
        stitre2.setPadding(10, 5, 5, 0);
        stitre2.setTypeface(mTypeface);
        stitre2.setGravity(Gravity.CENTER_VERTICAL);
        stitre2.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        stitre2.setTextColor(getResources().getColor(R.color.jap_text_magenta));
        stitre2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        im.addView(stitre2);

        TextView titre4 = new TextView(getActivity());
        titre4.setText(R.string.vue2_txt8);
        titre4.setGravity(Gravity.CENTER_VERTICAL);
        titre4.setPadding(5, 5, 5, 5);
        titre4.setLineSpacing(2, 1);

        titre4.setTypeface(mTypeface);
        titre4.setTextColor(getResources().getColor(R.color.black));
        titre4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        im.addView(titre4);

        TextView stitre3 = new TextView(getActivity());
        stitre3.setText(R.string.vue2_txt9);
        stitre3.setPadding(10, 5, 5, 0);
        stitre3.setGravity(Gravity.CENTER_VERTICAL);
        stitre3.setTypeface(mTypeface);
        stitre3.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        stitre3.setTextColor(getResources().getColor(R.color.jap_text_magenta));
        stitre3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        im.addView(stitre3);

        TextView titre5 = new TextView(getActivity());
        titre5.setText(R.string.vue2_txt10);
        titre5.setGravity(Gravity.CENTER_VERTICAL);
        titre5.setPadding(5, 5, 5, 5);
        titre5.setLineSpacing(2, 1);

        titre5.setTypeface(mTypeface);
        titre5.setTextColor(getResources().getColor(R.color.black));
        titre5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        im.addView(titre5);

        TextView stitre4 = new TextView(getActivity());
        stitre4.setText(R.string.vue2_txt11);
        stitre4.setPadding(10, 5, 5, 0);
        stitre4.setTypeface(mTypeface);
        stitre4.setGravity(Gravity.CENTER_VERTICAL);
        stitre4.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        stitre4.setTextColor(getResources().getColor(R.color.jap_text_magenta));
        stitre4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        im.addView(stitre4);

        TextView titre6 = new TextView(getActivity());
        titre6.setText(R.string.vue2_txt12);
        titre6.setGravity(Gravity.CENTER_VERTICAL);
        titre6.setPadding(5, 5, 5, 5);
        titre6.setLineSpacing(2, 1);

        titre6.setTypeface(mTypeface);
        titre6.setTextColor(getResources().getColor(R.color.black));
        titre6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        im.addView(titre6);

        TextView stitre5 = new TextView(getActivity());
        stitre5.setText(R.string.vue2_txt13);
        stitre5.setPadding(10, 5, 5, 0);
        stitre5.setGravity(Gravity.CENTER_VERTICAL);
        stitre5.setTypeface(mTypeface);
        stitre5.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        stitre5.setTextColor(getResources().getColor(R.color.jap_text_magenta));
        stitre5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        im.addView(stitre5);


        TextView titre7 = new TextView(getActivity());
        titre7.setText(R.string.vue2_txt14);
        titre7.setGravity(Gravity.CENTER_VERTICAL);
        titre7.setPadding(5, 5, 5, 5);
        titre7.setLineSpacing(2, 1);

        titre7.setTypeface(mTypeface);
        titre7.setTextColor(getResources().getColor(R.color.black));
        titre7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        im.addView(titre7);

        TextView stitre6 = new TextView(getActivity());
        stitre6.setText(R.string.vue2_txt15);
        stitre6.setPadding(10, 5, 5, 0);
        stitre6.setTypeface(mTypeface);
        stitre6.setGravity(Gravity.CENTER_VERTICAL);
        stitre6.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        stitre6.setTextColor(getResources().getColor(R.color.jap_text_magenta));
        stitre6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        im.addView(stitre6);

        TextView titre8 = new TextView(getActivity());
        titre8.setText(R.string.vue2_txt16);
        titre8.setGravity(Gravity.CENTER_VERTICAL);
        titre8.setPadding(5, 5, 5, 5);
        titre8.setLineSpacing(2, 1);

        titre8.setTypeface(mTypeface);
        titre8.setTextColor(getResources().getColor(R.color.black));
        titre8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The final paragraph closes the block without a trailing subheading, keeping the count at
        // nine paragraphs and seven subheadings.
        im.addView(titre8);


        // Added only after all its children, but before the closing block, so it renders between
        // the subtitle bar and the bordered trailer.
        contain1.addView(im);

        // Has no children. Its drawable background alone forms the bottom edge of the content
        // area.
        LinearLayout con = new LinearLayout(getActivity());
        con.setBackgroundResource(R.drawable.contour_bloc_blanc);
        con.setLayoutParams(params);
        contain1.addView(con);


        // Runs on every onCreateView call that gets past the null-container check, so recreating
        // the view, for instance on rotation, records the page again.
        GoogleAnalyticsTracker.getInstance().trackPage("Ecran detail infos et astuces");

        // Returned unattached, with the dynamic children already in place under menu1.
        return viewContaint;
    }

    /**
     * Adds nothing beyond the superclass. Any state that must survive view recreation would be set
     * up here, since onCreateView may run more than once per instance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView has returned the tree, so views built there already exist at
        // this point.
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        // Only delegates. The views built in onCreateView are released with the fragment's view
        // hierarchy, not here.
        super.onDestroy();
    }


}
