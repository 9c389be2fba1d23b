package com.mibebex.fr.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.mibebex.fr.R;
import com.mibebex.fr.quickactioncustom.ActionItem;
import com.mibebex.fr.quickactioncustom.QuickAction;

import java.util.ArrayList;

/**
 * The Class GridAdapter, for the flag GridView.
 */
public class GridAdapter extends BaseAdapter {

	/**
	 * The grid type changes the count rule, the popup width and the action style.
	 */
	public static final int FLAG_TYPE = 1;
	public static final int PERMIS_TYPE = 2;
	int mGridType = FLAG_TYPE;

	/**
	 * tous is only read when tousIsSet is true, and only the constructor taking _tous sets it.
	 */
	boolean tous = false;
	boolean tousIsSet = false;

	/** The Context. */
	Context context;

	/** The Layout Inflater. */
	LayoutInflater mInflater;

	/** The list falgs. */
	ArrayList<Flag> listFlags;

	/** The local resourceId. */
	int resourceId;

	/** The is editable. */
	boolean isEditable;

	/** The width. */
	int width;

	/* The quickActionPopup */
	private QuickAction quickActionPopup;


	/*The on click listener of the item*/
	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	/**
	 * The Class ViewHolder.
	 */
	private class ViewHolder {

		/** The check flag. */
		public ImageView checkFlag;

	}

	ScrollView ParentSV ;

	/**
	 * Instantiates a new grid adapter.
	 *
	 * @param _context the context
	 * @param objects the objects
	 * @param resourceId the resource id
	 * @param isEditable the is editable
	 * @param mGridType the grid type
	 */
	public GridAdapter(Context _context, ArrayList<Flag> objects, int resourceId, boolean isEditable, int mGridType){
		this.context = _context;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listFlags = objects;
		this.width = width;
		this.width = width/2;
		this.resourceId = resourceId ;
		this.isEditable = isEditable;
		this.mGridType = mGridType ;
	}
	
	public GridAdapter(Context _context, ArrayList<Flag> objects, int resourceId, boolean isEditable, int mGridType, ScrollView parentSV){
		this.context = _context;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listFlags = objects;
		this.width = width;
		this.width = width/2;
		this.resourceId = resourceId ;
		this.isEditable = isEditable;
		this.mGridType = mGridType ;
		this.ParentSV = parentSV ;
	}
	
	public GridAdapter(Context _context, ArrayList<Flag> objects, int resourceId, boolean isEditable, int mGridType, boolean _tous){
		this.context = _context;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listFlags = objects;
		this.width = width;
		this.width = width/2;
		this.resourceId = resourceId ;
		this.isEditable = isEditable;
		this.mGridType = mGridType ;
		tous = _tous ;
		tousIsSet = true ;
	}
	
	

	public ScrollView getParentSV() {
		return ParentSV;
	}

	public void setParentSV(ScrollView parentSV) {
		ParentSV = parentSV;
	}

	/**
	 * Get the count of flags.
	 *
	 * @return the count
	 */
	public int getCount() {
		// Null list gives 0. A flag grid built with _tous false always reports 20, whatever the
		// list size. Every other case reports the list size.
		return listFlags != null ?
				mGridType == FLAG_TYPE ?
					tousIsSet ? !tous ? 
							20 : listFlags.size() 
						: listFlags.size() 
					: listFlags.size() 
				: 0;
	}

	/**
	 * Get the current Flag.
	 *
	 * @param position the position
	 * @return the item
	 */
	public Flag getItem(int position) {
		// Positions outside 0..getCount()-1 give null.
		return listFlags != null && position >= 0 && position < getCount() ? listFlags.get(position) : null ;
	}


	/**
	 * Get the current item id
	 * @param position the item position
	 */
	public long getItemId(int position) {
		// Every item reports the same id, -1.
		return -1;
	}


	/*
	 *  (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View rowView;
		final ViewHolder holder;

		if (convertView == null) {
			rowView = mInflater.inflate(resourceId, parent, false);
			holder = new ViewHolder();
			
			holder.checkFlag = (ImageView) rowView.findViewById(R.id.check_flag);
			holder.checkFlag.setEnabled(true);
			
			// The listener is attached once, when the row is inflated, and stays with the view
			// through recycling.
			holder.checkFlag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The flag is read from the tag rather than from position, because getView
					// replaces the tag on every bind.
					Flag flag = (Flag) holder.checkFlag.getTag() ;
					
					// The name popup shows on every tap. The selection toggle only happens when
					// the grid is editable.
					newQwickActionPopUp(context.getString(flag.getFullName()));
					quickActionPopup.showOpaque(v);
					
					
					if (isEditable){
						boolean status = flag.isSelected() ;
						// status takes the toggled value, so editView draws the new state. The
						// Flag is changed in place, and it is the same object held in listFlags.
						flag.setSelected(status = !status);
						editView(status, holder.checkFlag, flag);
					}
				}
			});


			rowView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
			rowView = convertView;
		}
		
		if (listFlags!=null){
			final Flag flag ;

			flag = listFlags.get(position);
			// the click listener reads the flag of the current position from the tag
			holder.checkFlag.setTag(flag);
			if (flag!=null){
				boolean status = flag.isSelected();
				editView(status, holder.checkFlag, flag);
			}
		}
		return rowView;
	}

	public void editView(boolean status, ImageView checkFlag, Flag flag){
			if (status==true){
				checkFlag.setImageResource(flag.getStateSlectedDrawableId());
			}else{
				checkFlag.setImageResource(flag.getStateDrawableId());
			}
	}
	 public void newQwickActionPopUp(String value){
	    		
	    		// The Handler binds to the calling thread's Looper. This is the UI thread when
	    		// called from the click listener.
	    		final Handler h = new Handler();
	    		final Runnable r = new Runnable()
	    		{
	    		    public void run() 
	    		    {
	    		    	// quickActionPopup is read when the runnable fires. It therefore dismisses
	    		    	// whichever popup is current then, not necessarily the one built in this
	    		    	// call.
	    		    	if (context != null) quickActionPopup.dismiss() ;
	    		    }
	    		};


	    		ActionItem nextItem;
	    		Resources res = context.getResources();
	    		int width = mGridType == FLAG_TYPE ? (int) (res.getDimension(R.dimen.grid_flag_size)*1) : -2;
	    		// A new popup replaces the field on every call.
	    		quickActionPopup = new QuickAction(context.getApplicationContext(), 1, width);
	    		//setup the action items
	    		int actionStyle = mGridType == FLAG_TYPE ? 17 : 1 ;
	    		nextItem = new ActionItem(1, value, null, actionStyle);
	    		quickActionPopup.addActionItemForGrid(nextItem);

	    		quickActionPopup.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {	
	    			@Override
	    			public void onItemClick(QuickAction source, int pos,
	    					int actionId) {

	    			}
	    		});
	    		quickActionPopup.setOnDismissListener(new QuickAction.OnDismissListener() {			
	    			@Override
	    			public void onDismiss() {
	    				// An early dismiss drops the pending auto-dismiss, so it does not fire
	    				// later.
	    				h.removeCallbacks(r);
	    			}
	    		});

	    		// dismiss the popup automatically after a short delay
	    		h.postDelayed(r, 2500);

	    }
	}
