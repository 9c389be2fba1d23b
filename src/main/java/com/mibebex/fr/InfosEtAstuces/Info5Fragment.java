/*
 * Builds a tips detail screen entirely in code. It inflates activity_info1, finds the menu1
 * container and appends four blocks to it in this order: a title bar, a banner, a bordered
 * vertical content block and a closing block. The banner's text margin is scaled from the screen
 * width. The content block holds subheadings, body paragraphs and arrow bullet rows, filled from
 * the info, info_rec_5 and vue5_txt1 to vue5_txt32 string resources. Every TextView gets the
 * typeface fetched into mTypeface, and a page view is sent to the analytics tracker just before
 * the root view is returned.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibebex.fr.R;
import com.mibebex.fr.fragments.BaseFragment;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.MibeBexFont;

/**
 * Composants graphiques d'une vue
 *
 */
public class Info5Fragment extends BaseFragment {
    /**
     * Set from the MibeBexFont singleton at the start of each onCreateView and applied to every
     * TextView built there. It stays null until the first view creation.
     */
    private Typeface mTypeface;
    int user;
    /**
     * Holds the root inflated in onCreateView. Each call overwrites it, and it is the same object
     * the method returns.
     */
    View viewContaint;

    /**
     * Builds the whole hierarchy in one pass, with no data loaded from elsewhere. The only branch
     * is the early null return. The rest runs top to bottom, and the order of the addView calls is
     * the order in which blocks and lines appear.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {

        // Without a parent container there is nowhere to place the view. The method returns before
        // inflating anything, so no analytics page view is sent in that case either.
        if (container == null) {
            return null;
        }

        // attachToRoot is false because the framework attaches the returned view to container
        // itself. Passing container still lets the root's layout attributes be resolved against
        // that parent.
        viewContaint = inflater.inflate(R.layout.activity_info1, container,
                false);
        // getActivity() is dereferenced here and many times below. It is non-null while the
        // fragment is attached, which is the case during onCreateView.
        mTypeface = MibeBexFont.getInstance(getActivity().getApplicationContext()).getFont();
        LinearLayout.LayoutParams lp;

        TextView ctitre;

        // Display width in raw pixels, so the scale factor below tracks physical pixels rather
        // than density-independent units.
        int width = getActivity().getWindowManager().getDefaultDisplay()
                .getWidth();
        // Scale factor relative to a 320-pixel-wide screen. The division uses 320.0 so it is done
        // in floating point: 480 px gives 1.5, and 720 px gives 2.25.
        double xx = width / 320.0;

        // Left margin for the banner text, 80 px at the 320 baseline. For example, 480 px gives 80
        // × 1.5 = 120, and 720 px gives 180. It is truncated to int where the margin is set.
        float margingInfo = (float) (80.0 * xx);

        // Receives the four blocks in addView order. If activity_info1 had no view with id menu1,
        // findViewById would return null and the first addView below would throw a
        // NullPointerException.
        LinearLayout menu = (LinearLayout) ((LinearLayout) viewContaint
                .findViewById(R.id.menu1));

        // One LayoutParams instance is set on the title bar, the banner, the content block and the
        // closing block. Changing its fields later would therefore resize all four at once.
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        // Title bar: a container with the bg_titre background holding a single text, centred
        // vertically by the gravity set below.
        LinearLayout l = new LinearLayout(getActivity());
        l.setBackgroundResource(R.drawable.bg_titre);

        l.setGravity(Gravity.CENTER_VERTICAL);

        ctitre = new TextView(getActivity());
        ctitre.setText(R.string.info);
        // setPadding takes raw pixels, unlike the sp text size set further down. Padding therefore
        // stays the same in pixels on every density while the text grows with the user's font
        // scale.
        ctitre.setPadding(10, 7, 0, 0);
        ctitre.setTypeface(mTypeface);
        ctitre.setGravity(Gravity.CENTER_VERTICAL);
        ctitre.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        ctitre.setTextColor(getResources()
                .getColor(R.color.jap_text_magenta));
        // Title text is 16 sp, while every other text on this screen is 14 sp.
        ctitre.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        l.addView(ctitre);

        l.setLayoutParams(lp);
        // First child of menu, so it sits above everything added afterwards.
        menu.addView(l);

        // Fills the banner in both directions, so only the scaled left margin positions the text.
        // The first margingInfo pixels of the btn_decouvrir background stay uncovered by text.
        LinearLayout.LayoutParams lpt = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        lpt.setMargins((int) margingInfo, 0, 0, 0);

        LinearLayout im1 = new LinearLayout(getActivity());

        im1.setBackgroundResource(R.drawable.btn_decouvrir);
        im1.setGravity(Gravity.CENTER_VERTICAL);

        // Rebinding ctitre to a new TextView does not affect the title, which is already attached
        // to the title bar.
        ctitre = new TextView(getActivity());
        ctitre.setText(R.string.info_rec_5);
        ctitre.setTypeface(mTypeface);
        ctitre.setGravity(Gravity.CENTER_VERTICAL);
        ctitre.setLayoutParams(lpt);
        ctitre.setTextColor(getResources()
                .getColor(R.color.black));
        ctitre.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        im1.addView(ctitre);

        // The banner reuses the shared lp, so it matches the title bar's full width and wraps its
        // height.
        im1.setLayoutParams(lp);
        menu.addView(im1);

        TextView stitre;
        // Main content block: a vertical container with the contour background. Every subheading,
        // paragraph and bullet row below is stacked into it, top to bottom in addView order.
        LinearLayout im = new LinearLayout(getActivity());
        im.setBackgroundResource(R.drawable.contour);

        im.setLayoutParams(lp);
        im.setOrientation(LinearLayout.VERTICAL);
        stitre = new TextView(getActivity());
        stitre.setText(R.string.vue5_txt1);
        // The opening text gets 10 px top and bottom padding, more than the 5 px used for later
        // texts, which separates it from the block border.
        stitre.setPadding(10, 10, 5, 10);
        stitre.setTypeface(mTypeface);
        stitre.setGravity(Gravity.CENTER_VERTICAL);
        stitre.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        stitre.setTextColor(getResources()
                .getColor(R.color.black));
        stitre.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        im.addView(stitre);

        stitre = new TextView(getActivity());
        // Magenta subheading. The vue5_txt14 subheading uses the same colour, while the vue5_txt16
        // and vue5_txt20 subheadings are black, so colour alone does not mark every heading.
        stitre.setText(R.string.vue5_txt2);
        stitre.setPadding(10, 5, 5, 0);
        stitre.setTypeface(mTypeface);
        stitre.setGravity(Gravity.CENTER_VERTICAL);
        stitre.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        stitre.setTextColor(getResources()
                .getColor(R.color.jap_text_magenta));
        stitre.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        im.addView(stitre);

        // Body paragraphs get no explicit LayoutParams. addView on a vertical LinearLayout
        // supplies defaults of full width and wrapped height, the same size the subheadings set
        // explicitly.
        TextView titre = new TextView(getActivity());
        titre.setText(R.string.vue5_txt3);
        titre.setPadding(5, 5, 5, 5);
        titre.setGravity(Gravity.CENTER_VERTICAL);
        titre.setTypeface(mTypeface);
        // setLineSpacing(add, mult) adds 2 px between lines and keeps the normal spacing
        // multiplier of 1. The same pair is used on every paragraph and bullet text below.
        titre.setLineSpacing(2, 1);
        titre.setTextColor(getResources()
                .getColor(R.color.black));
        titre.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        im.addView(titre);

        TextView titre1 = new TextView(getActivity());
        titre1.setText(R.string.vue5_txt4);
        titre1.setGravity(Gravity.CENTER_VERTICAL);
        titre1.setTypeface(mTypeface);
        titre1.setLineSpacing(2, 1);
        titre1.setPadding(5, 5, 5, 5);
        titre1.setTextColor(getResources()
                .getColor(R.color.black));
        titre1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        im.addView(titre1);

        TextView titre2 = new TextView(getActivity());
        titre2.setText(R.string.vue5_txt5);
        titre2.setGravity(Gravity.CENTER_VERTICAL);
        titre2.setTypeface(mTypeface);
        titre2.setLineSpacing(2, 1);
        titre2.setPadding(5, 5, 5, 5);
        titre2.setTextColor(getResources()
                .getColor(R.color.black));
        titre2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        im.addView(titre2);

        TextView titre3 = new TextView(getActivity());
        titre3.setText(R.string.vue5_txt6);
        titre3.setGravity(Gravity.CENTER_VERTICAL);
        titre3.setTypeface(mTypeface);
        titre3.setPadding(5, 5, 5, 5);
        titre3.setLineSpacing(2, 1);
        titre3.setTextColor(getResources()
                .getColor(R.color.black));
        titre3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        im.addView(titre3);

        TextView titre4 = new TextView(getActivity());
        titre4.setText(R.string.vue5_txt7);
        titre4.setTypeface(mTypeface);
        titre4.setGravity(Gravity.CENTER_VERTICAL);
        titre4.setPadding(5, 5, 5, 5);
        titre4.setLineSpacing(2, 1);
        titre4.setTextColor(getResources()
                .getColor(R.color.black));
        titre4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        im.addView(titre4);

        TextView titre5 = new TextView(getActivity());
        titre5.setText(R.string.vue5_txt8);
        titre5.setGravity(Gravity.CENTER_VERTICAL);
        titre5.setTypeface(mTypeface);
        titre5.setPadding(5, 5, 5, 5);
        titre5.setLineSpacing(2, 1);
        titre5.setTextColor(getResources()
                .getColor(R.color.black));
        titre5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        im.addView(titre5);

        TextView titre6 = new TextView(getActivity());
        titre6.setText(R.string.vue5_txt9);
        titre6.setGravity(Gravity.CENTER_VERTICAL);
        titre6.setTypeface(mTypeface);
        titre6.setLineSpacing(2, 1);
        titre6.setPadding(5, 5, 5, 5);
        titre6.setTextColor(getResources()
                .getColor(R.color.black));
        titre6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        im.addView(titre6);

        // Bullet row pattern, repeated for men through men15: a horizontal container holding an
        // arrowinfo image followed by one text. It has 15 px left padding, so bullets sit further
        // in than the 5 px body paragraphs.
        LinearLayout men = new LinearLayout(getActivity());
        men.setOrientation(LinearLayout.HORIZONTAL);
        // Raw gravity value passed as an int, used unchanged by every bullet row.
        men.setGravity(51);
        // One instance is shared by all sixteen arrow images. Each image keeps its intrinsic size,
        // with 3 px above it and 5 px between it and its text.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        p.setMargins(0, 3, 5, 0);

        ImageView image = new ImageView(getActivity());
        image.setBackgroundResource(R.drawable.arrowinfo);

        image.setLayoutParams(p);
        // No LayoutParams are set, so the horizontal row's defaults wrap the text. It is measured
        // against the width left after the arrow, so a long line wraps beside the arrow instead of
        // under it.
        TextView titre7 = new TextView(getActivity());
        titre7.setText(R.string.vue5_txt10);
        titre7.setTextColor(getResources()
                .getColor(R.color.black));
        titre7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titre7.setLineSpacing(2, 1);
        titre7.setTypeface(mTypeface);

        men.addView(image);
        men.addView(titre7);
        // Only the row is padded, not its text, so the 15 px left inset applies to the arrow and
        // text together.
        men.setPadding(15, 0, 5, 5);
        im.addView(men);

        // Second bullet row. It differs from the first only in its string, because the image, the
        // shared params and the padding are identical.
        LinearLayout men1 = new LinearLayout(getActivity());
        men1.setOrientation(LinearLayout.HORIZONTAL);
        men1.setGravity(51);

        ImageView image1 = new ImageView(getActivity());
        image1.setBackgroundResource(R.drawable.arrowinfo);
        image1.setLayoutParams(p);
        TextView titre8 = new TextView(getActivity());
        titre8.setText(R.string.vue5_txt11);
        titre8.setTextColor(getResources()
                .getColor(R.color.black));
        titre8.setLineSpacing(2, 1);
        titre8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titre8.setTypeface(mTypeface);

        men1.addView(image1);
        men1.addView(titre8);
        men1.setPadding(15, 0, 5, 5);
        im.addView(men1);

        LinearLayout men2 = new LinearLayout(getActivity());
        men2.setOrientation(LinearLayout.HORIZONTAL);
        men2.setGravity(51);
        ImageView image2 = new ImageView(getActivity());
        image2.setBackgroundResource(R.drawable.arrowinfo);
        image2.setLayoutParams(p);
        TextView titre9 = new TextView(getActivity());
        titre9.setText(R.string.vue5_txt12);
        titre9.setTextColor(getResources()
                .getColor(R.color.black));
        titre9.setLineSpacing(2, 1);
        titre9.setTypeface(mTypeface);
        titre9.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        men2.addView(image2);
        men2.addView(titre9);
        men2.setPadding(15, 0, 5, 5);
        im.addView(men2);

        LinearLayout men3 = new LinearLayout(getActivity());
        men3.setOrientation(LinearLayout.HORIZONTAL);
        men3.setGravity(51);
        ImageView image3 = new ImageView(getActivity());
        image3.setBackgroundResource(R.drawable.arrowinfo);
        image3.setLayoutParams(p);
        TextView titre10 = new TextView(getActivity());
        titre10.setText(R.string.vue5_txt13);
        titre10.setTypeface(mTypeface);
        titre10.setLineSpacing(2, 1);
        titre10.setTextColor(getResources()
                .getColor(R.color.black));
        titre10.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        men3.addView(image3);
        men3.addView(titre10);
        men3.setPadding(15, 0, 5, 5);
        im.addView(men3);

        // Magenta subheading that starts the next group. It uses the same 10, 5, 5, 0 padding as
        // the vue5_txt2 subheading, so the two headings line up.
        stitre = new TextView(getActivity());
        stitre.setText(R.string.vue5_txt14);
        stitre.setTypeface(mTypeface);
        stitre.setPadding(10, 5, 5, 0);
        stitre.setGravity(Gravity.CENTER_VERTICAL);
        stitre.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        stitre.setTextColor(getResources()
                .getColor(R.color.jap_text_magenta));
        stitre.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        im.addView(stitre);

        // Single paragraph between two subheadings, padded 5 px on every side like the earlier
        // body paragraphs.
        TextView titre11 = new TextView(getActivity());
        titre11.setText(R.string.vue5_txt15);
        titre11.setPadding(5, 5, 5, 5);
        titre11.setLineSpacing(2, 1);
        titre11.setTypeface(mTypeface);
        titre11.setGravity(Gravity.CENTER_VERTICAL);
        titre11.setTextColor(getResources()
                .getColor(R.color.black));
        titre11.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        im.addView(titre11);

        // Black subheading padded like the magenta ones. It introduces the three bullet rows men4
        // to men6.
        stitre = new TextView(getActivity());
        stitre.setText(R.string.vue5_txt16);
        stitre.setPadding(10, 5, 5, 0);
        stitre.setTypeface(mTypeface);
        stitre.setGravity(Gravity.CENTER_VERTICAL);
        stitre.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        stitre.setTextColor(getResources()
                .getColor(R.color.black));
        stitre.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        im.addView(stitre);

        // Rows men4 to men6 follow the same bullet pattern. Only the string resource changes from
        // row to row.
        LinearLayout men4 = new LinearLayout(getActivity());
        men4.setOrientation(LinearLayout.HORIZONTAL);
        men4.setGravity(51);
        ImageView image4 = new ImageView(getActivity());
        image4.setBackgroundResource(R.drawable.arrowinfo);
        image4.setLayoutParams(p);
        TextView titre12 = new TextView(getActivity());
        titre12.setText(R.string.vue5_txt17);
        titre12.setTextColor(getResources()
                .getColor(R.color.black));
        titre12.setLineSpacing(2, 1);
        titre12.setTypeface(mTypeface);
        titre12.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        men4.addView(image4);
        men4.addView(titre12);
        men4.setPadding(15, 0, 5, 5);
        im.addView(men4);

        LinearLayout men5 = new LinearLayout(getActivity());
        men5.setOrientation(LinearLayout.HORIZONTAL);
        men5.setGravity(51);
        ImageView image5 = new ImageView(getActivity());
        image5.setBackgroundResource(R.drawable.arrowinfo);
        image5.setLayoutParams(p);
        TextView titre13 = new TextView(getActivity());
        titre13.setText(R.string.vue5_txt18);
        titre13.setTypeface(mTypeface);
        titre13.setLineSpacing(2, 1);
        titre13.setTextColor(getResources()
                .getColor(R.color.black));
        titre13.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        men5.addView(image5);
        men5.addView(titre13);
        men5.setPadding(15, 0, 5, 5);
        im.addView(men5);

        LinearLayout men6 = new LinearLayout(getActivity());
        men6.setOrientation(LinearLayout.HORIZONTAL);
        men6.setGravity(51);
        ImageView image6 = new ImageView(getActivity());
        image6.setBackgroundResource(R.drawable.arrowinfo);
        image6.setLayoutParams(p);
        TextView titre14 = new TextView(getActivity());
        titre14.setText(R.string.vue5_txt19);
        titre14.setLineSpacing(2, 1);
        titre14.setTextColor(getResources()
                .getColor(R.color.black));
        titre14.setTypeface(mTypeface);
        titre14.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        men6.addView(image6);
        men6.addView(titre14);
        men6.setPadding(15, 0, 5, 5);
        im.addView(men6);

        // Black subheading that introduces the seven bullet rows men7 to men13.
        stitre = new TextView(getActivity());
        stitre.setText(R.string.vue5_txt20);
        stitre.setPadding(10, 5, 5, 0);
        stitre.setGravity(Gravity.CENTER_VERTICAL);
        stitre.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        stitre.setTypeface(mTypeface);
        stitre.setTextColor(getResources()
                .getColor(R.color.black));
        stitre.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        im.addView(stitre);

        // First of seven consecutive bullet rows, men7 to men13, using vue5_txt21 to vue5_txt27 in
        // order.
        LinearLayout men7 = new LinearLayout(getActivity());
        men7.setOrientation(LinearLayout.HORIZONTAL);
        men7.setGravity(51);
        ImageView image7 = new ImageView(getActivity());
        image7.setBackgroundResource(R.drawable.arrowinfo);
        image7.setLayoutParams(p);
        TextView titre15 = new TextView(getActivity());
        titre15.setText(R.string.vue5_txt21);
        titre15.setTypeface(mTypeface);
        titre15.setLineSpacing(2, 1);
        titre15.setTextColor(getResources()
                .getColor(R.color.black));
        titre15.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        men7.addView(image7);
        men7.addView(titre15);
        men7.setPadding(15, 0, 5, 5);
        im.addView(men7);

        LinearLayout men8 = new LinearLayout(getActivity());
        men8.setOrientation(LinearLayout.HORIZONTAL);
        men8.setGravity(51);
        ImageView image8 = new ImageView(getActivity());
        image8.setBackgroundResource(R.drawable.arrowinfo);
        image8.setLayoutParams(p);
        TextView titre16 = new TextView(getActivity());
        titre16.setText(R.string.vue5_txt22);
        titre16.setTypeface(mTypeface);
        titre16.setLineSpacing(2, 1);
        titre16.setTextColor(getResources()
                .getColor(R.color.black));
        titre16.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        men8.addView(image8);
        men8.addView(titre16);
        men8.setPadding(15, 0, 5, 5);
        im.addView(men8);

        LinearLayout men9 = new LinearLayout(getActivity());
        men9.setOrientation(LinearLayout.HORIZONTAL);
        men9.setGravity(51);
        ImageView image9 = new ImageView(getActivity());
        image9.setBackgroundResource(R.drawable.arrowinfo);
        image9.setLayoutParams(p);
        TextView titre17 = new TextView(getActivity());
        titre17.setText(R.string.vue5_txt23);
        titre17.setTypeface(mTypeface);
        titre17.setLineSpacing(2, 1);
        titre17.setTextColor(getResources()
                .getColor(R.color.black));
        titre17.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        men9.addView(image9);
        men9.addView(titre17);
        men9.setPadding(15, 0, 5, 5);
        im.addView(men9);

        LinearLayout men10 = new LinearLayout(getActivity());
        men10.setOrientation(LinearLayout.HORIZONTAL);
        men10.setGravity(51);
        ImageView image10 = new ImageView(getActivity());
        image10.setBackgroundResource(R.drawable.arrowinfo);
        image10.setLayoutParams(p);
        TextView titre18 = new TextView(getActivity());
        titre18.setText(R.string.vue5_txt24);
        titre18.setLineSpacing(2, 1);
        titre18.setTextColor(getResources()
                .getColor(R.color.black));
        titre18.setTypeface(mTypeface);
        titre18.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        men10.addView(image10);
        men10.addView(titre18);
        men10.setPadding(15, 0, 5, 5);
        im.addView(men10);

        LinearLayout men11 = new LinearLayout(getActivity());
        men11.setOrientation(LinearLayout.HORIZONTAL);
        men11.setGravity(51);
        ImageView image11 = new ImageView(getActivity());
        image11.setBackgroundResource(R.drawable.arrowinfo);
        image11.setLayoutParams(p);
        TextView titre19 = new TextView(getActivity());
        titre19.setText(R.string.vue5_txt25);
        titre19.setTypeface(mTypeface);
        titre19.setLineSpacing(2, 1);
        titre19.setTextColor(getResources()
                .getColor(R.color.black));
        titre19.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        men11.addView(image11);
        men11.addView(titre19);
        men11.setPadding(15, 0, 5, 5);
        im.addView(men11);

        LinearLayout men12 = new LinearLayout(getActivity());
        men12.setOrientation(LinearLayout.HORIZONTAL);
        men12.setGravity(51);
        ImageView image12 = new ImageView(getActivity());
        image12.setBackgroundResource(R.drawable.arrowinfo);
        image12.setLayoutParams(p);
        TextView titre20 = new TextView(getActivity());
        titre20.setText(R.string.vue5_txt26);
        titre20.setLineSpacing(2, 1);
        titre20.setTextColor(getResources()
                .getColor(R.color.black));
        titre20.setTypeface(mTypeface);
        titre20.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        men12.addView(image12);
        men12.addView(titre20);
        men12.setPadding(15, 0, 5, 5);
        im.addView(men12);

        LinearLayout men13 = new LinearLayout(getActivity());
        men13.setOrientation(LinearLayout.HORIZONTAL);
        men13.setGravity(51);
        ImageView image13 = new ImageView(getActivity());
        image13.setBackgroundResource(R.drawable.arrowinfo);
        image13.setLayoutParams(p);
        TextView titre21 = new TextView(getActivity());
        titre21.setText(R.string.vue5_txt27);
        titre21.setTypeface(mTypeface);
        titre21.setLineSpacing(2, 1);
        titre21.setTextColor(getResources()
                .getColor(R.color.black));
        titre21.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        men13.addView(image13);
        men13.addView(titre21);
        men13.setPadding(15, 0, 5, 5);
        im.addView(men13);

        // Three indented lines with no arrow. A 50 px left padding sets them deeper than the 15 px
        // bullet rows, so they read as continuing the bullet list above them.
        TextView titre22 = new TextView(getActivity());
        titre22.setText(R.string.vue5_txt28);
        titre22.setTypeface(mTypeface);
        titre22.setPadding(50, 5, 5, 5);
        titre22.setLineSpacing(2, 1);
        titre22.setGravity(Gravity.CENTER_VERTICAL);
        titre22.setTextColor(getResources()
                .getColor(R.color.black));
        titre22.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        im.addView(titre22);

        TextView titre23 = new TextView(getActivity());
        titre23.setText(R.string.vue5_txt29);
        titre23.setPadding(50, 5, 5, 5);
        titre23.setTypeface(mTypeface);
        titre23.setLineSpacing(2, 1);
        titre23.setGravity(Gravity.CENTER_VERTICAL);
        titre23.setTextColor(getResources()
                .getColor(R.color.black));
        titre23.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        im.addView(titre23);

        TextView titre24 = new TextView(getActivity());
        titre24.setText(R.string.vue5_txt30);
        titre24.setPadding(50, 5, 5, 5);
        titre24.setTypeface(mTypeface);
        titre24.setLineSpacing(2, 1);
        titre24.setGravity(Gravity.CENTER_VERTICAL);
        titre24.setTextColor(getResources()
                .getColor(R.color.black));
        titre24.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        im.addView(titre24);

        // Last two bullet rows, men14 and men15, return to the 15 px arrow pattern after the
        // indented lines.
        LinearLayout men14 = new LinearLayout(getActivity());
        men14.setOrientation(LinearLayout.HORIZONTAL);
        men14.setGravity(51);
        ImageView image14 = new ImageView(getActivity());
        image14.setBackgroundResource(R.drawable.arrowinfo);
        image14.setLayoutParams(p);
        TextView titre25 = new TextView(getActivity());
        titre25.setText(R.string.vue5_txt31);
        titre25.setTypeface(mTypeface);
        titre25.setLineSpacing(2, 1);
        titre25.setTextColor(getResources()
                .getColor(R.color.black));
        titre25.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        men14.addView(image14);
        men14.addView(titre25);
        men14.setPadding(15, 0, 5, 5);
        im.addView(men14);

        LinearLayout men15 = new LinearLayout(getActivity());
        men15.setOrientation(LinearLayout.HORIZONTAL);
        men15.setGravity(51);
        ImageView image15 = new ImageView(getActivity());
        image15.setBackgroundResource(R.drawable.arrowinfo);
        image15.setLayoutParams(p);
        TextView titre26 = new TextView(getActivity());
        titre26.setText(R.string.vue5_txt32);
        titre26.setLineSpacing(2, 1);
        titre26.setTextColor(getResources()
                .getColor(R.color.black));
        titre26.setTypeface(mTypeface);
        titre26.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        men15.addView(image15);
        men15.addView(titre26);
        men15.setPadding(15, 0, 5, 5);
        im.addView(men15);
        // The content block is attached to menu only after all its children are added, so it lands
        // third, after the title bar and banner.
        menu.addView(im);
        // Closing block with the contour_bloc_blanc background and no children. It shares lp, so
        // it spans the full width and wraps to the background's own height.
        LinearLayout con = new LinearLayout(getActivity());
        con.setBackgroundResource(R.drawable.contour_bloc_blanc);
        con.setLayoutParams(lp);
        menu.addView(con);

        // Sent each time onCreateView builds the view, so a screen that is rebuilt reports another
        // page view. It is skipped when the container is null because of the early return.
        GoogleAnalyticsTracker.getInstance().trackPage("Ecran detail infos et astuces");

        // The caller attaches this root to container, matching the false attachToRoot used at
        // inflation.
        return viewContaint;
    }

    /**
     * Only calls the base class. No state is read from savedInstanceState, since the screen is
     * fully rebuilt from resources in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Only calls the base class. All view setup has already happened in onCreateView, which runs
     * before this callback.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Only calls the base class. The fields keep their references until the fragment itself is
     * released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
