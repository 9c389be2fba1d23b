/*
 * Feeds a CustAutoCompleteTextView with Tree suggestions matched against the typed text. getFilter
 * builds a Filter whose performFiltering runs on the filter's worker thread: it shows the progress
 * bar and, if the adapter's list is null or empty, loads it through MibeBexAPI, DataUtils and
 * PostesSaver. It then keeps the items whose filtered name, or failing that whose name, contains
 * every space-separated word of the normalized, accent-stripped query. publishResults runs on the
 * UI thread: it replaces the adapter contents with at most 30 matches, selects the first row and
 * hides the progress bar. resultList is shared by the adapter and its filter and is replaced by
 * whatever list the filter loads.
 */
package com.mibebex.fr.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mibebex.fr.R;
import com.mibebex.fr.api.MibeBexAPI;
import com.mibebex.fr.api.MibeBexAPIImpl;
import com.mibebex.fr.application.PostesSaver;
import com.mibebex.fr.model.Tree;
import com.mibebex.fr.utils.DataUtils;
import com.mibebex.fr.views.CustAutoCompleteTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("DefaultLocale")
public class AutoCompleteViewAdapter extends ArrayAdapter<Tree> implements Filterable {

    private HashMap<String, List<Tree>> mListOfJobsByAlphabet;
    /**
     * Source list the filter scans. The constructor replaces the empty list with the caller's
     * list, and performFiltering replaces it again with the list it holds.
     */
    private ArrayList<Tree> resultList;
    boolean first = true;
    private String ch;
    /**
     * Last query as lowercased and trimmed, before articles and accents are removed.
     */
    private CharSequence mConstraint;
    Context mContext;
    private ProgressBar mLoader;
    private CustAutoCompleteTextView mAutoCompleteTextView;
    private MibeBexAPI mMibeBexAPI;

    public AutoCompleteViewAdapter(ProgressBar loader, CustAutoCompleteTextView autoCompleteTextView, String ch,
            Context context, int textViewResourceId, ArrayList<Tree> listOfJobsArrayList) {
        // Only the resource id is passed, so the adapter starts empty and shows rows only once
        // publishResults adds them.
        super(context, textViewResourceId);
        mListOfJobsByAlphabet = new HashMap<String, List<Tree>>();
        resultList = new ArrayList<Tree>();
        mContext = context;
        // Replaces the list created just above, and may be null or empty; in that case the filter
        // loads the list itself on its first run.
        resultList = listOfJobsArrayList;
        setCh(ch);
        mAutoCompleteTextView = autoCompleteTextView;
        mLoader = loader;
        mMibeBexAPI = new MibeBexAPIImpl(context);
    }

    @Override
    public void notifyDataSetChanged() {
        Log.i("TEST ordre", "----------notifyDataSetChanged------------");
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TextView view;
        if (convertView == null) {
            view = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, null);

            final ViewHolder holder = new ViewHolder();
            view.setTag(holder);
        } else {
            view = (TextView) convertView;
        }

        view.setText(getItem(position).getName(), TextView.BufferType.SPANNABLE);

        return view;
    }

    /**
     * Removes French articles and prepositions only where a space comes before them, so a word at
     * the very start is kept. It then turns every "e" into "é". For example, "chef de cuisine"
     * becomes "chef cuisine" and then "chéf cuisiné"; translate later turns it back into "chef
     * cuisine".
     */
    public String normalizedString(String st) {
        String normalString = st;
        normalString = normalString.replace(" une ", " ").replace(" une ", " ").replace(" le ", " ").replace(" la ", " ")
                .replace(" l'", " ").replace(" à ", " ").replace(" a ", " ").replace(" aux ", " ").replace(" au ", " ")
                .replace(" les ", " ").replace(" d'", " ").replace(" du ", " ").replace(" de ", " ").replace("e", "é");
        return normalString;
    }

    /**
     * Maps each lowercase accented French letter to its plain letter by its index in two parallel
     * strings. Other characters are copied unchanged, and both null and empty input give "".
     */
    public static String translate(String src) {
        StringBuffer result = new StringBuffer();

        if (src != null) {
            if (src.length() == 0)
                return "";
            // Both strings must stay the same length and aligned position by position. Uppercase
            // accented letters are not mapped, which is why callers lowercase before calling.
            String chars = "àâäéèêëîïôöùûüç";
            String replace = "aaaeeeeiioouuuc";

            for (int i = 0; i < src.length(); i++) {
                char c = src.charAt(i);

                int index = chars.indexOf(c);
                if (index != -1)
                    result.append(replace.charAt(index));
                else
                    result.append(c);
            }
        }

        return result.toString();
    }

    @Override
    public Filter getFilter() {
        Filter myFilter = new Filter() {

            // Captured when the filter is created, so a later setResultList does not change the
            // list this filter instance scans.
            List<Tree> list = resultList;

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Null results or zero matches fall to the else branch, which empties the
                // dropdown.
                if (results != null && results.count > 0) {

                    clear();

                    ArrayList<Tree> finalResults = (ArrayList<Tree>) results.values;

                    // Caps the dropdown at 30 entries; 45 matches show only the first 30.
                    int size = finalResults.size() < 30 ? finalResults.size() : 30;
                    for (int i = 0; i < size; i++)
                        add(finalResults.get(i));

                    notifyDataSetChanged();

                    // Posted to the view's queue so the selection runs after the refresh triggered
                    // by notifyDataSetChanged.
                    mAutoCompleteTextView.post(new Runnable() {
                        @Override
                        public void run() {
                            mAutoCompleteTextView.setListSelection(0);
                        }
                    });

                    Log.v("TEST", "RESULT : " + getCount());
                    Log.v("TEST", "----------------------");

                }
                else {

                    Log.e("TEST", "EMPTY !!");
                    clear();
                    notifyDataSetChanged();
                }
                Log.i("TEST ordre", "----------publishResults------------");

                // Reached on both branches, so the loader is hidden after every filtering pass.
                enableAutoCompleteView(mAutoCompleteTextView, mLoader);
            };

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Shows the loader by posting to the view, because this method runs off the UI
                // thread.
                disableAutoCompleteView(mAutoCompleteTextView, mLoader);

                if (list != null && list.size() > 0) {
                    Log.e("TEST LIST START", "LIST START : NOT NULL" + list.size());
                }
                else {
                    // Reached when the list is null or empty. The list is fetched here on the
                    // worker thread, reduced by DataUtils and stored in the PostesSaver singleton.
                    Log.e("TEST LIST START", "LIST START : NULL");
                    MibeBexAPI mMibeBexAPI = new MibeBexAPIImpl(mContext);
                    list = mMibeBexAPI.getTreeByVid("11");
                    list = DataUtils.getFiltredList(list);
                    PostesSaver.getInstance().setPostes(list);
                }

                FilterResults filterResults = new FilterResults();

                if (constraint != null) {

                    Log.d("TEST", "###### constraint :" + constraint);

                    String constraintString = constraint.toString().toLowerCase().trim();

                    Log.d("TEST", "###### constraint :" + constraintString);

                    String firstCh = constraintString.substring(0, 1);
                    Log.d("TEST", "###### firstCh :" + firstCh);

                    Log.e("TEST", "###### mListOfJobsByAlphabet #### :" + mListOfJobsByAlphabet.size());

                    int currentLenght = constraintString.length();

                    mConstraint = constraintString;

                    // Writes the loaded list back into the shared field, so later passes and
                    // getResultList see it without loading again.
                    if (list != null) {
                        resultList = (ArrayList<Tree>) list;
                    }

                    int count = resultList.size();
                    ArrayList<Tree> newValues = new ArrayList<Tree>(count);

                    // Normalization and accent removal apply the same transformation to the query
                    // as translate applies to each item name below.
                    constraintString = normalizedString(constraintString);

                    constraintString = translate(constraintString);

                    for (int i = 0; i < count; i++) {

                        boolean find = false;

                        Tree tree = resultList.get(i);
                        String valueText = tree.getName();
                        String valueFiltText = tree.getFiltredName();

                        // translate never returns null, so a missing name becomes "" and fails the
                        // length test below unless the query is also empty.
                        valueText = translate(valueText != null ? valueText.toLowerCase() : null);
                        valueFiltText = translate(valueFiltText != null ? valueFiltText.toLowerCase() : null);

                        // The filtered name is tried first, and it must be at least as long as the
                        // whole normalized query.
                        if (valueFiltText != null && valueFiltText.length() >= constraintString.length()) {

                            valueFiltText = valueFiltText.toString().toLowerCase();

                            // Splitting on a single space means that consecutive spaces yield
                            // empty words, and contains always matches an empty word.
                            String[] splitConstraint = constraintString.split(" ");

                            int findnbr = 0;

                            for (int j = 0; j < splitConstraint.length; j++) {

                                if (valueFiltText.contains(splitConstraint[j])) {
                                    Log.d("TEST", "ADD : " + valueFiltText);
                                    findnbr++;
                                }
                            }

                            // Every word must appear somewhere, in any order; "cuisine chef"
                            // matches an item named "chef de cuisine".
                            if (findnbr == splitConstraint.length) {
                                find = true;
                                newValues.add(tree);
                            }

                        }

                        // The plain name is tested only when the filtered name did not match, so a
                        // tree is added at most once.
                        if (!find && valueText != null && valueText.length() >= constraintString.length()) {
                            // Compare item in original list if it
                            // contains
                            // constraints.

                            String filtText = valueText.toString().toLowerCase();

                            String[] splitConstraint = constraintString.split(" ");

                            int findnbr = 0;

                            for (int j = 0; j < splitConstraint.length; j++) {

                                if (filtText.contains(splitConstraint[j])) {
                                    Log.d("TEST", "ADD : " + valueFiltText);
                                    findnbr++;
                                }
                            }

                            if (findnbr == splitConstraint.length) {
                                newValues.add(tree);
                            }

                        }
                    }

                    filterResults.values = newValues;
                    filterResults.count = newValues.size();
                }
                else {
                    // A null constraint returns the whole source list unfiltered.
                    synchronized (this) {
                        filterResults.values = resultList;
                        filterResults.count = resultList.size();
                    }
                }

                Log.i("TEST ordre", "----------performFiltering------------");
                return filterResults;
            }

        };

        // Each getFilter call also hides the loader.
        enableAutoCompleteView(mAutoCompleteTextView, mLoader);
        Log.i("TEST ordre", "----------getFilter------------");
        return myFilter;
    }

    public static class ViewHolder {
        public TextView txtComp;
    }

    /**
     * Posted to the view so the visibility change happens on the UI thread even when called from
     * the filter's worker thread.
     */
    public void disableAutoCompleteView(final CustAutoCompleteTextView autoComplete, final ProgressBar loader) {
        autoComplete.post(new Runnable() {

            @Override
            public void run() {
                loader.setVisibility(View.VISIBLE);
            }
        });
    }

    public void enableAutoCompleteView(final CustAutoCompleteTextView autoComplete, final ProgressBar loader) {
        autoComplete.post(new Runnable() {

            @Override
            public void run() {
                loader.setVisibility(View.GONE);
            }
        });

    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    public String getCh() {
        return ch;
    }

    public void setConstraint(CharSequence constraint) {
        mConstraint = constraint;
    }

    public CharSequence getConstraint() {
        return mConstraint;
    }

    public ArrayList<Tree> getResultList() {
        return resultList;
    }

    /**
     * Affects only filters created afterwards, because each filter copies the list reference when
     * it is built.
     */
    public void setResultList(ArrayList<Tree> resultList) {
        this.resultList = resultList;
    }
}
