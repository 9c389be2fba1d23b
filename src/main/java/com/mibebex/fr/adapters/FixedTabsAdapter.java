/*
 * Builds one styled tab button per title for a fixed tab bar, adding the icon at the same index
 * when there is one. The number of tabs comes from the titles array alone, and every button gets
 * the font loaded once in the constructor.
 */
package com.mibebex.fr.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;

import com.mibebex.fr.R;
import com.mibebex.fr.utils.MibeBexFont;
import com.mibebex.fr.views.ViewPagerTabButton;

public class FixedTabsAdapter implements TabsAdapter{

    private String[] mTitles;
    private int[] mIcons;
	private Activity mContext;
	
	private Typeface mTypeface;
	
	public FixedTabsAdapter(Activity ctx,String [] titles, int [] iconsResId){
		mContext=ctx;
		// The typeface is fetched once here and reused for every tab that getView inflates.
		mTypeface=MibeBexFont.getInstance(ctx).getFont();
        mTitles = titles;
        mIcons = iconsResId;
	}

	public int getTotalItems(){
		// A null or empty titles array gives 0 tabs.
		return  mTitles!=null && mTitles.length>0?mTitles.length:0;
	}
	
	@Override
	public View getView(int position) {
		
		ViewPagerTabButton tabButton=(ViewPagerTabButton)mContext.getLayoutInflater().inflate(R.layout.onglet_serach_tab, null);
        if(position < mTitles.length)
            tabButton.setText(mTitles[position]);
        // The icons array may be null or shorter than the titles; for example, with 3 titles and 2
        // icons the third tab shows text only. The icon goes in the left compound drawable slot.
        if(mIcons!=null && position < mIcons.length)
    		tabButton.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(mIcons[position]), null, null, null);
		tabButton.setTypeface(mTypeface);
        return tabButton;
	}

	@Override
	public int count() {
		return getTotalItems();
	}

}
