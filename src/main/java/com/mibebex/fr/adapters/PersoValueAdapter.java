/*
 * Backs a grid of buttons, one per Tree item, that lets the user select up to five items.
 * Selection is kept as a list of row positions (indices into mData) that is shared with the caller
 * and handed to the listener after every change. Selecting a row shows a popup with its
 * description, wrapped near every twenty characters. A tap once five rows are selected greys that
 * button out and shows a warning popup instead. Each popup closes itself after five seconds.
 */
package com.mibebex.fr.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.mibebex.fr.R;
import com.mibebex.fr.model.Tree;
import com.mibebex.fr.quickactions.QuickActionItem;
import com.mibebex.fr.quickactions.QuickActionPopup;
import com.mibebex.fr.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class PersoValueAdapter extends BaseAdapter {
    private static String LOG = "MenuAdapter";
    private OnClickCandidateDetails mListener;
    private List<Tree> mData;
    /**
     * Holds row positions, not tree ids, in tap order. The constructor replaces this default with
     * the caller's list, so taps change that same list object.
     */
    private ArrayList<Integer> mDataIdseleted = new ArrayList<Integer>();
    /**
     * Holds the most recently built popup; each newQwickActionPopUp call replaces it, so it must
     * run before show.
     */
    private QuickActionPopup quickActionPopup;
    /**
     * Holds the button greyed out by a tap past the limit, or null when none is greyed;
     * refreshDisableBtn restores it.
     */
    private Button disabledButton;
    private Context mContext;


    /**
     * Both callbacks receive the live selection list rather than a copy. The first fires on
     * select, on deselect and from cleanList; the second fires only from notifyList.
     */
    public interface OnClickCandidateDetails {
        void onClickCandidateDetails(ArrayList<Integer> list);
        void onClickCandidateDetailsAndRefresh(ArrayList<Integer> list);
    }

    /**
     * Stores data and selection as given without redrawing; every stored position must be a valid
     * index into data.
     */
    public PersoValueAdapter(Context context, List<Tree> data, ArrayList<Integer> mDataIdseleted) {
        this.mData = data;
        this.mDataIdseleted = mDataIdseleted;
        mContext = context;
    }

    public ArrayList<Integer> getmDataIdseleted() {
        return mDataIdseleted;
    }

    /**
     * Maps each selected position to its tree's tid as a string, keeping selection order. For
     * example, [3, 0] yields the tid of item 3, then the tid of item 0. A null or empty selection
     * yields an empty list.
     */
    public ArrayList<String> getIdseleted() {
        ArrayList<String> mList = new ArrayList<>();
        if ((mDataIdseleted != null) && (mDataIdseleted.size() > 0)) {
            for (int i = 0; i < mDataIdseleted.size(); i++) {
                Tree tree = mData.get(mDataIdseleted.get(i));
                mList.add(String.valueOf(tree.getTid()));
            }
            return mList;
        }
        return mList;
    }


    /**
     * Swaps the selection list without redrawing, so views keep their old selected state until the
     * next bind.
     */
    public void setmDataIdseleted(ArrayList<Integer> mDataIdseleted) {
        this.mDataIdseleted = mDataIdseleted;
    }

    /**
     * Redraws with the new list, but stored selection positions are not remapped, so they now
     * index into menuList.
     */
    public void setData(List<Tree> menuList) {
        this.mData = menuList;
        notifyDataSetChanged();
    }

    public List<Tree> getData() {
        return this.mData;
    }

    static public class ViewHolder {
        public Button radio_btn;
        public int position;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Tree getItem(int position) {
        // Returns null for a position at or past the end; a negative position makes get throw,
        // which is caught and logged before returning null.
        try {
            if (position >= mData.size())
                return null;
            return mData.get(position);
        } catch (IndexOutOfBoundsException ioobe) {
            Log.d(LOG, "out of index");
        }
        return null;
    }

    /**
     * A row view is inflated and given its click listener only once; later binds of a recycled
     * view only update the tag, position, background and text.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final View adapterView;
        if (convertView == null) {
            adapterView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mygrid_layout, null);
            final ViewHolder holder = new ViewHolder();
            holder.radio_btn = (Button) adapterView.findViewById(R.id.image);
            holder.radio_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tag and position are read when the click happens, not captured at inflation,
                    // so a recycled view acts on the row it was last bound to.
                    Tree tree = (Tree) holder.radio_btn.getTag();
                    int position = holder.position;
                    // Restores the normal background first, undoing any grey state left on this
                    // button by an earlier over-limit tap.
                    holder.radio_btn.setBackgroundResource(R.drawable.grid_mes_valeurs_selector);
                    if (tree != null) {
                        if (mDataIdseleted.contains(position)) {
                            tree.setChecked(false);
                            // Looks up the slot with indexOf, because passing position straight to
                            // remove(int) would remove by index instead of by value.
                            mDataIdseleted.remove(mDataIdseleted.indexOf(position));
                            holder.radio_btn.setSelected(false);
                            if (mListener != null) {
                                mListener.onClickCandidateDetails(mDataIdseleted);
                            }
                            refreshDisableBtn();
                        } else {
                            // New selections are accepted only while the list does not hold
                            // exactly five entries; starting from fewer, selection stops at five.
                            if (mDataIdseleted.size() != 5) {
                                // Any greyed button is restored before the new selection is
                                // recorded.
                                refreshDisableBtn();
                                tree.setChecked(true);
                                mDataIdseleted.add(position);
                                holder.radio_btn.setSelected(true);
                                if (mListener != null) {
                                    mListener.onClickCandidateDetails(mDataIdseleted);
                                }
                                // Get the description
                                String desc = Html.fromHtml(tree.getDescription()).toString();
                                // Convert string into a string builder, for easy insertion of '\n'
                                StringBuilder builder = new StringBuilder(desc);
                                // Wraps the plain-text description. From index 20 it scans to the
                                // next space, replaces it with a newline, then jumps 20 further.
                                // For example, "the quick brown fox jumps over the lazy dog" has
                                // 'j' at index 20, so the scan reaches the space at 25, giving
                                // "the quick brown fox jumps\nover the lazy dog". The next check,
                                // at 45, lies past the end.
                                int i = 20;
                                // find the first space at or after index 20
                                while (builder.toString().length() > i) {
                                    while (builder.toString().charAt(i) != ' ') { //'while' loop will find the next space at or after i
                                        i++; //increment i by one for the next loop
                                        // if i is greater than the string length, break the loop
                                        if (builder.toString().length() <= i)
                                            break;
                                    }
                                    //verify if i is greater than the string length, (this will handle index out-of-bound exception)
                                    if (builder.toString().length() > i) {
                                        //delete the word space
                                        builder.deleteCharAt(i);
                                        //insert a \n in the particular index
                                        builder.insert(i, "\n");
                                    } else
                                        break;
                                    //increment i by 20. 20 is the fixed length which you need to gap between words
                                    i += 20;
                                }
                                String s = builder.toString();
                                // The popup is rebuilt before show is called, because show acts on
                                // the field this call replaces.
                                newQwickActionPopUp(s);
                                Log.d("-----------------", s);
                                quickActionPopup.show(v, QuickActionPopup.SIZE.NORMZL_SIZE);
                            } else {
                                // The limit is reached. Tapping the already greyed button clears
                                // its tree's enabled flag and restores the button; no popup is
                                // shown.
                                if ((disabledButton != null) && disabledButton.equals(holder.radio_btn)) {
                                    tree.setEnabled(false);
                                    refreshDisableBtn();
                                } else if ((disabledButton != null) && !disabledButton.equals(holder.radio_btn)) {
                                    refreshDisableBtn();
                                    disabledButton = holder.radio_btn;
                                    disabledButton.setBackgroundResource(R.drawable.grid_mes_valeurs_grey_selector);
                                    disabledButton.setSelected(true);
                                    newQwickActionPopUp(mContext.getString(R.string.profile_mes_valeurs_list_disable_selection));
                                    quickActionPopup.show(v, QuickActionPopup.SIZE.NORMZL_SIZE);
                                } else {
                                    // No button is greyed yet, so this one is greyed directly and
                                    // the warning popup appears.
                                    disabledButton = holder.radio_btn;
                                    disabledButton.setBackgroundResource(R.drawable.grid_mes_valeurs_grey_selector);
                                    disabledButton.setSelected(true);
                                    newQwickActionPopUp(mContext.getString(R.string.profile_mes_valeurs_list_disable_selection));
                                    quickActionPopup.show(v, QuickActionPopup.SIZE.NORMZL_SIZE);
                                }
                            }
                        }
                    }
                }
            });

            adapterView.setTag(holder);
            // The first bind sets the tag here; recycled views get theirs in the else branch, so
            // every bind carries the current tree.
            holder.radio_btn.setTag(mData.get(position));
        } else {
            adapterView = convertView;
            ViewHolder holderView = (ViewHolder) adapterView.getTag();
            holderView.radio_btn.setTag(mData.get(position));
        }
        ViewHolder holder = (ViewHolder) adapterView.getTag();
        // Updated on every bind so the listener, attached once, sees the row currently shown.
        holder.position = position;
        if (mData != null) {
            Tree tree = mData.get(position);
            // The enabled flag wins over checked: an enabled tree shows grey, a checked one shows
            // normal and selected, and any other shows unselected.
            if(tree.isEnabled()) {
                holder.radio_btn.setBackgroundResource(R.drawable.grid_mes_valeurs_grey_selector);
                holder.radio_btn.setSelected(true);
            } else if (tree.isChecked()) {
                holder.radio_btn.setBackgroundResource(R.drawable.grid_mes_valeurs_selector);
                holder.radio_btn.setSelected(true);
            } else {
                holder.radio_btn.setBackgroundResource(R.drawable.grid_mes_valeurs_selector);
                holder.radio_btn.setSelected(false);
            }
            // A null name leaves whatever text the recycled button already showed.
            if (tree.getName() != null) {
                holder.radio_btn.setText(tree.getName());
            }
        }
        return adapterView;
    }


    /**
     * Restores the greyed button to the normal, unselected look and forgets it; does nothing when
     * none is greyed.
     */
    public void refreshDisableBtn() {
        if (disabledButton != null) {
            disabledButton.setBackgroundResource(R.drawable.grid_mes_valeurs_selector);
            disabledButton.setSelected(false);
            disabledButton = null;
        }
    }

    public void initDisableBtn() {

    }

    /**
     * Clears the enabled flag on every tree but keeps the selection list. It does not redraw the
     * grid, and the listener receives the unchanged selection.
     */
    public void cleanList() {
        if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {
                mData.get(i).setEnabled(false);
            }
        }
        if (mListener != null) {
            mListener.onClickCandidateDetails(mDataIdseleted);
        }
    }

    /**
     * Only when a listener is set, logs the selected positions and then fires the refresh
     * callback.
     */
    public void notifyList() {
        if (mListener != null) {
            affiche();
            mListener.onClickCandidateDetailsAndRefresh(mDataIdseleted);
        }
    }

    public void affiche() {
        for(int i = 0; i < mDataIdseleted.size(); i++) {
            Log.i("ITEM", "index : " + String.valueOf(mDataIdseleted.get(i)));
        }
    }

    /**
     * Only logs the tid of each checked tree; nothing is returned.
     */
    public void getSelectedItems() {
        if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).isChecked()) {
                    Log.d("ITEM", "id : " + mData.get(i).getTid());
                }
            }
        }
    }

    public void setOnClickCandidateDetails(OnClickCandidateDetails listener) {
        mListener = listener;
    }


    /**
     * Builds a single-item popup showing value and arms a five-second auto-dismiss; the caller
     * shows it afterwards.
     */
    public void newQwickActionPopUp(String value) {
        // The Handler binds to the calling thread's looper, so from a click handler the dismiss
        // runs on the UI thread.
        final Handler h = new Handler();
        final Runnable r = new Runnable()
        {
            public void run()
            {
                if (mContext != null) {
                    quickActionPopup.dismiss();
                }
            }
        };
        QuickActionItem mailItem = new QuickActionItem(1, value, null);
        quickActionPopup = new QuickActionPopup(mContext.getApplicationContext(), 1, Color.BLACK);
        mailItem.setSpannable(false);
        quickActionPopup.addActionItem(mailItem);

        //setup the action item click listener
        quickActionPopup.setOnActionItemClickListener(new QuickActionPopup.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickActionPopup source, int pos, int actionId) {

            }
        });
        quickActionPopup.setOnDismissListener(new QuickActionPopup.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Cancels the pending auto-dismiss when the popup closes earlier, so the timer
                // does not act on it again.
                h.removeCallbacks(r);
            }

        });

        // Closes the popup 5000 ms after it is built unless it was dismissed first.
        h.postDelayed(r, 5000);

    }

}
