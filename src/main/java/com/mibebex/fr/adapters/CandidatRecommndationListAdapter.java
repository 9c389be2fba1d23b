/*
 * Lists a candidate's recommendations, sorted once in the constructor and grouped by experience. A
 * row shows a job and company header when it is the first row or when its experience id differs
 * from the previous row's; the separator line appears only on header rows after the first. Each
 * row also shows the recommender's name and position, with the position part coloured black, plus
 * the answer text and an elapsed-time date. The date is built in French from the day, month and
 * year counts returned by DateUtil.getElapsedDate.
 */
package com.mibebex.fr.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.mibebex.fr.R;
import com.mibebex.fr.model.Experience;
import com.mibebex.fr.model.Recommandation;
import com.mibebex.fr.model.XpPro;
import com.mibebex.fr.utils.DateUtil;
import com.mibebex.fr.utils.Log;
import com.mibebex.fr.utils.ViewUtil;
import com.mibebex.fr.views.CustTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class CandidatRecommndationListAdapter extends ArrayAdapter<Recommandation> {

    private Context ctx;
    private int ressource;
    private List<Recommandation> listRecommandation;
    private Experience experience;
    Typeface camboFont;
    HashSet<String> _TmpIndicator = new HashSet<String>();
    String idxp = "";

    public CandidatRecommndationListAdapter(Context context, int textViewResourceId, List<Recommandation> objects,
            Experience _experience) {
        super(context, textViewResourceId, objects);

        listRecommandation = objects;
        // Sorts the caller's list in place by Recommandation's natural ordering. The header logic
        // compares each row only with its neighbour, so rows of one experience share a header only
        // if this order keeps them adjacent.
        Collections.sort(listRecommandation);

        ctx = context;
        ressource = textViewResourceId;
        experience = _experience;
        Log.e("List tail", "" + listRecommandation.size());

    }

    @Override
    public int getCount() {
        // Counts from the field rather than from the superclass, so a null list gives zero rows
        // instead of failing.
        return listRecommandation != null ? listRecommandation.size() : 0;
    }

    /**
     * Removes from the same list that was handed to the superclass. The refresh is sent even when
     * the list is empty and nothing was removed.
     */
    public void deleteItem(int position) {
        if (listRecommandation != null && listRecommandation.size() > 0) {
            listRecommandation.remove(position);
        }

        notifyDataSetChanged();
    }

    @Override
    public Recommandation getItem(int position) {

        try {
            // Returns null for any position outside the list; getView skips binding in that case.
            if (listRecommandation != null && position >= 0 && position < getCount()) {
                return listRecommandation.get(position);
            }
        }
        catch (IndexOutOfBoundsException i) {
            i.printStackTrace();
        }

        return null;
    }

    @Override
    public long getItemId(int position) {

        // Returns -1 instead of a position when the position is out of range or the list is null.
        return listRecommandation != null && position >= 0 && position < getCount() ? position : -1;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        View view = convertView;

        // The holder caches only the four text views; the header views are looked up again on
        // every bind.
        if (view == null) {

            view = LayoutInflater.from(parent.getContext()).inflate(ressource, null);

            viewHolder = new ViewHolder();
            viewHolder.recommandationTxtTitle = (CustTextView) view
                    .findViewById(R.id.condidat_recommandation_item_txt_title);
            viewHolder.recommandationTxtSubTitle = (CustTextView) view
                    .findViewById(R.id.condidat_recommandation_item_txt_sub_title);
            viewHolder.recommandationTxtDescription = (CustTextView) view
                    .findViewById(R.id.condidat_recommandation_item_txt_description);
            viewHolder.recommandationTxtDate = (CustTextView) view
                    .findViewById(R.id.condidat_recommandation_item_txt_date);
            view.setTag(viewHolder);
        }
        else
            viewHolder = (ViewHolder) view.getTag();

        Recommandation objRecommandation = getItem(position);

        if (objRecommandation != null) {

            String titleName = "", titleProfession = "";
            Log.i("Recom: ", "" + position);
            // idxp carries the experience id of the previous row in the list, so the header
            // decision does not depend on the order rows are bound.
            viewHolder.separateur = (LinearLayout) view.findViewById(R.id.separateur);
            // Both header parts are hidden first, because a recycled row may still show them from
            // the row it displayed before.
            viewHolder.separateur.setVisibility(View.GONE);
            viewHolder.xpnom = (LinearLayout) view.findViewById(R.id.nomxp);
            viewHolder.xpnom.setVisibility(View.GONE);
            // The first row always gets the job and company header but never the separator.
            if (position == 0) {
                idxp = objRecommandation.getIdExperience();
                viewHolder.xpnom = (LinearLayout) view.findViewById(R.id.nomxp);
                viewHolder.xpnom.setVisibility(View.VISIBLE);
                viewHolder.metier = (CustTextView) view.findViewById(R.id.metier);
                viewHolder.metier.setText(objRecommandation.getMetier());
                viewHolder.entreprise = (CustTextView) view.findViewById(R.id.entreprise);
                viewHolder.entreprise.setText(" - " + objRecommandation.getEntreprise());
            }
            else {
                // Safe because position is at least 1 here; the previous row's experience id
                // decides whether a new group starts.
                idxp = getItem(position - 1).getIdExperience();
                if (!idxp.equals(objRecommandation.getIdExperience())) {
                    viewHolder.separateur = (LinearLayout) view.findViewById(R.id.separateur);
                    viewHolder.separateur.setVisibility(View.VISIBLE);
                    viewHolder.xpnom = (LinearLayout) view.findViewById(R.id.nomxp);
                    viewHolder.xpnom.setVisibility(View.VISIBLE);
                    viewHolder.metier = (CustTextView) view.findViewById(R.id.metier);
                    viewHolder.metier.setText(objRecommandation.getMetier());
                    viewHolder.entreprise = (CustTextView) view.findViewById(R.id.entreprise);
                    viewHolder.entreprise.setText(" - " + objRecommandation.getEntreprise());
                }
            }

            // For first name P, last name N and position X the subtitle is "P N - X". With only a
            // last name it starts with a space, and with only a position it is just "X".
            if (objRecommandation.getPrenom() != null) {
                titleName += objRecommandation.getPrenom();
            }
            if (objRecommandation.getNom() != null) {

                titleName += " " + objRecommandation.getNom();
            }
            if (objRecommandation.getPoste() != null) {
                if (titleName.length() > 0) {
                    titleProfession += " - " + objRecommandation.getPoste();
                }
                else {
                    titleProfession += objRecommandation.getPoste();
                }

            }

            viewHolder.recommandationTxtSubTitle.setText(titleName + titleProfession);
            // Colours the trailing position text, the part after the name, in black.
            ViewUtil.SetColorInEndOfText(viewHolder.recommandationTxtSubTitle, ViewUtil.CustomColor.Black,
                    titleProfession);

            if (objRecommandation.getReponse() != null)
                viewHolder.recommandationTxtDescription.setText(objRecommandation.getReponse());
            else
                viewHolder.recommandationTxtDescription.setText("");

            formatTextDate(viewHolder.recommandationTxtDate, objRecommandation);

            idxp = objRecommandation.getIdExperience();
        }
        return view;
    }

    /**
     * DateUtil returns counts as [days, months, years], or null, which is shown as "today". Zero
     * counts are treated as absent.
     */
    private void formatTextDate(CustTextView _TextView, Recommandation objRecommandation) {

        if (objRecommandation.getDate() != null) {
            ArrayList<Long> date = DateUtil.getElapsedDate(objRecommandation.getDate());

            if (date == null) {
                _TextView.setText(ctx.getString(R.string.profil_recommondation_today));
            }
            else {

                String day = null, month = null, year = null;
                String buf = ctx.getString(R.string.ilya) + " ";

                if (date.get(0) > 0)
                    day = "" + String.valueOf(date.get(0));

                if (date.get(1) > 0)
                    month = "" + String.valueOf(date.get(1));

                if (date.get(2) > 0)
                    year = "" + String.valueOf(date.get(2));

                // With 3 days, 2 months and 0 years, this branch builds the prefix followed by "2
                // mois et 3 jours". With only days it builds "3 jours", or "1 jour" for a single
                // day.
                if (day != null) {
                    if (year == null && month != null) {
                        buf += month + " mois";
                    }
                    else {
                        if (year != null && month != null)
                            buf += year + " ans, " + month + " mois";
                        else {
                            if (year != null && month == null) {
                                buf += year + " ans";
                            }

                        }
                    }

                    if (year == null && month == null) {
                        // jour seulment
                        if (date.get(0) > 1) {
                            buf += day + " jours";
                        }
                        else {
                            buf += day + " jour";
                        }
                    }
                    else {
                        if (date.get(0) > 1) {
                            buf += " et " + day + " jours";
                        }
                        else {
                            buf += " et " + day + " jour";
                        }
                    }
                }
                else {
                    // Without days, the text is months alone, years and months, or years alone.
                    // When every count is zero only the prefix remains.
                    if (year == null && month != null) {
                        // mois seulment
                        buf += month + " mois";
                    }
                    else {

                        if (year != null && month != null) {
                            buf += year + " ans et " + month + " mois";
                        }
                        else {

                            if (year != null && month == null) {
                                buf += year + " ans";
                            }
                        }

                    }

                }

                _TextView.setText(buf);
            }

        }
        else
            _TextView.setText("");
    }

    /**
     * Builds "metier - entreprise". A null entreprise leaves a trailing " - ", and a null metier
     * leaves the company name alone.
     */
    private String formatTitle(Recommandation _Obj) {

        String mStr = "";

        if (_Obj.getMetier() != null)
            mStr += _Obj.getMetier() + " - ";

        if (_Obj.getEntreprise() != null)
            mStr += _Obj.getEntreprise();

        return mStr;
    }

    /**
     * Finds the experience entry whose id matches the recommendation's and makes its job name bold
     * inside "job - company". It returns null when no entry matches or the experience list is
     * empty.
     */
    private Spannable getExperienceTitle(Recommandation _Obj, Experience _Exp) {

        if (_Exp != null && _Exp.getList() != null && _Exp.getList().size() > 0) {

            ArrayList<XpPro> xppro = _Exp.getList();

            if (xppro != null && xppro.size() > 0) {
                for (int i = 0; i < xppro.size(); i++) {

                    if (xppro.get(i).getId() == _Obj.getIdExperience()) {
                        return xppro.get(i).getMetier() != null ? ViewUtil.getBoldSpannable(
                                xppro.get(i).getMetier() + " - " + xppro.get(i).getNomEntreprise(), 0, xppro.get(i)
                                        .getMetier().length()) : ViewUtil.getBoldSpannable(
                                xppro.get(i).getNomEntreprise(), 0, 0);
                    }
                }
            }
        }
        return null;
    }

    /**
     * The header layouts are looked up on every bound row; metier and entreprise only when a header
     * is shown on that row.
     */
    private class ViewHolder {

        public CustTextView recommandationTxtTitle;
        public CustTextView recommandationTxtSubTitle;
        public CustTextView recommandationTxtDescription;
        public CustTextView recommandationTxtDate;
        public LinearLayout xpnom;
        public LinearLayout separateur;
        public CustTextView metier;
        public CustTextView entreprise;

    }

}
