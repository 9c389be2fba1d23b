/*
 * Binds a list of Candidature objects to rows of the candidature_favoris_list_item layout, reusing
 * one view holder per recycled row. getView fills each row from the item at its position and
 * stores that item on the details button, whose click listener reads it back to pass the announce
 * id to the OnFavoritesManager given through setOnFavoritesManager. The data field, rather than
 * the list handed to the superclass, backs getCount, getItem and getView, so setData and
 * addMoreResults change what is shown. getNextPage works out which page to ask for next from the
 * list size, the page size and the max bound.
 */
package com.mibebex.fr.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibebex.fr.R;
import com.mibebex.fr.model.Candidature;
import com.mibebex.fr.utils.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Candidature favoris adapter
 * 
 *
 */
public class CandidaturesAdapters extends ArrayAdapter<Candidature> {

	private static String LOG = "MenuAdapter";
	private static String EMPTY_EXP = " - - ";
	private static String EMPTY_VALUE = "";
	/**
	 * Page number that getNextPage returns once the list has reached max or the last page came
	 * back short.
	 */
	private static  int DEFAULT_INDEX = 9999;
	private Context mContext;
	private ArrayList<Candidature> data;
	/**
	 * Upper bound on the list size; when it is positive and the list holds exactly this many
	 * items, getNextPage stops paging.
	 */
	private int max;
	private ImageLoader imageLoader;

	/** The on favourites manager. */
	private OnFavoritesManager mListener;
	
	/**
	 * The same list goes to ArrayAdapter and into data, and the image loader is given the default
	 * company photo as its fallback drawable.
	 */
	public CandidaturesAdapters(Context context, ArrayList<Candidature> data, int max) {
		super(context, R.layout.candidature_favoris_list_item, data);
		this.data = data;
		this.mContext = context;
		this.max = max;
		imageLoader = new ImageLoader(mContext, R.drawable.photo_entrep_defaut);
	}
	
	/**
	 * Only the data field is replaced, but getCount, getItem and getView all read this field, so
	 * the new list is what the view shows after the notify.
	 */
	public void setData(ArrayList<Candidature> data){
		this.data = data;
		this.notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final  View retval;
		// Only a newly inflated row gets a holder and a click listener; recycled rows reuse the
		// ones stored in their tag.
		if (convertView == null) {
			retval = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.candidature_favoris_list_item, null);
			final ViewHolder holder = new ViewHolder();
			holder.imgAnnounce = (ImageView) retval.findViewById(R.id.img_announce);
			holder.txtJobOfferTitle = (TextView) retval.findViewById(R.id.txt_job_offer_title);
			// The layout's title colours are saved so that a recycled row whose title was turned
			// black goes back to them when the new item lacks the role.
			holder.defaultTitleColors = holder.txtJobOfferTitle.getTextColors();
			holder.txtJobName = (TextView) retval.findViewById(R.id.txt_job_name);
			holder.txtContractInfos = (TextView) retval.findViewById(R.id.txt_contract_infos);
			holder.txtPublicationDate = (TextView) retval.findViewById(R.id.txt_publication_date);
			holder.btnDropAnnounce = (ImageButton) retval.findViewById(R.id.img_drop_announce);
			// The delete button is hidden on every row here, so no row of this adapter fires
			// onClickAnnounceDelete.
			holder.btnDropAnnounce.setVisibility(View.GONE);
			holder.btnAnnounceDetails = (Button) retval.findViewById(R.id.btn_announce_details);
			
			holder.btnAnnounceDetails.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The candidature is read from the tag at click time, so a recycled row
					// reports the item bound to it last, not the one it was inflated for.
					Candidature candidature = (Candidature) holder.btnAnnounceDetails.getTag();
					if(mListener != null){
						if(candidature != null){
							mListener.onClickAnnounceDetails(candidature.getIdAnnonce());
						}
					}
				}
			});
			retval.setTag(holder);
			// The tag is set on each call, in both branches, so that the listener always sees the
			// item now at this position.
			holder.btnAnnounceDetails.setTag(data.get(position));
		} else {
			retval = convertView;
			final ViewHolder holder = (ViewHolder) retval.getTag();
			holder.btnAnnounceDetails.setTag(data.get(position));
		}
		final ViewHolder holder = (ViewHolder) retval.getTag();

		if (data != null) {

			Candidature announce = getItem(position);

			// A role whose key is the string "9" sets this flag, and the title is then drawn
			// black.
			boolean isFreeRec = false;
			HashMap<String, String> map = announce.getRoles();
			if (map != null && map.size() != 0) {
				Iterator iterator = map.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry pairs = (Map.Entry) iterator.next();
					if (pairs.getKey().toString().equals("9")) {
						isFreeRec = true;
						break;
					}
				}
			}
			if (announce.getTitre() != null) {
				holder.txtJobOfferTitle.setText(announce.getTitre());
			} else {
				holder.txtJobOfferTitle.setText(EMPTY_VALUE);
			}

			if (isFreeRec) {
				holder.txtJobOfferTitle.setTextColor(mContext.getResources().getColor(R.color.black));
			} else {
				holder.txtJobOfferTitle.setTextColor(holder.defaultTitleColors);
			}

			if (announce.getJobTitle() != null) {
				holder.txtJobName.setText(announce.getJobTitle());
			} else {
				holder.txtJobName.setText(EMPTY_VALUE);
			}

			// Logs the contract value at error level for each bound row.
			Log.e("contrat", String.valueOf(announce.getContrat()));

			holder.txtContractInfos.setVisibility(View.VISIBLE);
			// A null information text falls back to the EMPTY_EXP placeholder.
			if (announce.getAnnounceInformation(mContext) != null) {
				holder.txtContractInfos.setText(announce.getAnnounceInformation(mContext));
			} else {
				holder.txtContractInfos.setText(EMPTY_EXP);
			}

			if (announce.getDateCanditure() != null) {
				// The shown text is the annonces_date_postuler string followed directly by the
				// application date.
				final StringBuffer buffer = new StringBuffer(mContext.getString(R.string.annonces_date_postuler));
				buffer.append(announce.getDateCanditure());
				holder.txtPublicationDate.setText(buffer.toString());
			} else {
				holder.txtPublicationDate.setText(EMPTY_VALUE);
			}

			if (announce.getPhotoUrl() != null) {
				// The photo URL is set as the image view's tag before the download is asked for;
				// rows without a URL clear the tag and show the default company photo.
				holder.imgAnnounce.setTag(announce.getPhotoUrl());
				imageLoader.downloadWithSpecificSize(announce.getPhotoUrl(), holder.imgAnnounce,
						mContext.getResources().getInteger(R.integer.company_image_height),
						mContext.getResources().getInteger(R.integer.company_image_width));
			} else {
				holder.imgAnnounce.setTag(null);
				holder.imgAnnounce.setImageResource(R.drawable.photo_entrep_defaut);
				com.mibebex.fr.utils.Log.e("TEST", "url is null");
			}
		}
		return retval;
	}


	@Override
	public Candidature getItem(int position) {
		// Positions at or past the end give null; a negative position makes ArrayList throw, which
		// is caught and logged, so the result is null as well.
		Candidature item = null;
		try {
			item = position >= data.size() ? null : data.get(position);
		} catch (IndexOutOfBoundsException e) {
			com.mibebex.fr.utils.Log.d(LOG, "out of index");
		}
		return item;
	}

	@Override
	public int getCount() {
		return data.size();
	}
	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	
	/*
	 * pages start from 1; DEFAULT_INDEX means there is no further page
	 */
	 public int getNextPage(int perPage){
    	// Example with perPage 10 and max 50: 20 items gives 20 % 10 = 0, so page 20 / 10 + 1 = 3;
    	// 25 items leaves 5 and gives DEFAULT_INDEX; 50 items equals max and gives DEFAULT_INDEX.
    	// A non-positive perPage or an empty or null list returns 0.
    	int index = 0;
    	//if there are results and perPage is positive
		if(perPage > 0 && data != null && data.size()>0){
			if(max > 0 && data.size() == max)
				index =   DEFAULT_INDEX;
			else{
				int val = data.size() % perPage;
				if(val == 0){
					index = (data.size() / perPage)+1;
				}else{
					index =  DEFAULT_INDEX;
				}
			}
		}

		return index;
    }
	
	 /**
	  * Items are appended to the current list in place without calling notifyDataSetChanged, so
	  * the rows change only on the next notify.
	  */
	 public void addMoreResults(ArrayList<Candidature> favorisList){
	    	if(data != null){
	    		data.addAll(favorisList);
	    	}
	    }
	
	
	/**
	 * Sets the on favorites manager.
	 *
	 * @param listener the new on favorites manager
	 */
	public void setOnFavoritesManager(final OnFavoritesManager listener) {
		this.mListener = listener;
	}
		
	/**
     * Holder object for the model object
     */
    public static class ViewHolder
    {
        public ImageView imgAnnounce;
        public TextView txtJobOfferTitle;
        public ColorStateList defaultTitleColors;
        public TextView txtJobName;
        public TextView txtContractInfos;
        public TextView txtPublicationDate;
        public ImageButton btnDropAnnounce;
        public Button btnAnnounceDetails;
		public Button btnTotalCandidats;
        public TextView txt_empty;
       
    }
       
    /**
	 * Listener for the actions on an announce.
	 */
	public interface OnFavoritesManager {

		/**
		 * Handle the event when the announce must be deleted.
		 * @param idAnnonce the identifier of the announce
		 */
		public void onClickAnnounceDelete(String idAnnonce);
		
		/**
		 * Handle the event when announce details is clicked
		 * @param idAnnonce the identifier of the announce
		 */
		public void onClickAnnounceDetails(String idAnnonce);
		
	}

}
