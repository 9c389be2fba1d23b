/*
 * Binds Favori objects to rows of the candidature_favoris_list_item layout, reusing one view
 * holder per recycled row. Each bind stores the row's Favori on the details button, and both the
 * delete and details click listeners read it from there, so they act on the item bound last. The
 * delete listener looks up that item's current index in data and passes it with the announce id to
 * the OnFavoritesManager; the details listener passes just the id. getCount, getItem and getView
 * all read the data field, which setData replaces and addMoreResults extends.
 */
package com.mibebex.fr.adapters;

import android.content.Context;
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
import com.mibebex.fr.model.Favori;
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
public class FavorisAdapters extends ArrayAdapter<Favori> {

	private static String LOG = "MenuAdapter";
	private static String EMPTY_EXP = " - - ";
	private Context mContext;
	private ArrayList<Favori> data;
	private ImageLoader imageLoader;

	/** The on favourites manager. */
	private OnFavoritesManager mListener;
	
	/**
	 * The same list goes to ArrayAdapter and into data, and the image loader falls back to the
	 * default company photo.
	 */
	public FavorisAdapters(Context context, ArrayList<Favori> data) {
		super(context, R.layout.candidature_favoris_list_item, data);
		this.data = data;
		this.mContext = context;
		imageLoader = new ImageLoader(mContext, R.drawable.photo_entrep_defaut);
	}
	
	/**
	 * getCount, getItem and getView read this field, so the new list is what the view shows after
	 * the notify.
	 */
	public void setData(ArrayList<Favori> data){
		this.data = data;
		this.notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final  View retval;
		final ViewHolder holder;

		if (convertView == null) {
			retval = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.candidature_favoris_list_item, null);
			holder = new ViewHolder();
			holder.imgAnnounce = (ImageView) retval.findViewById(R.id.img_announce);
			holder.txtJobOfferTitle = (TextView) retval.findViewById(R.id.txt_job_offer_title);
			holder.txtJobName = (TextView) retval.findViewById(R.id.txt_job_name);
			holder.txtContractInfos = (TextView) retval.findViewById(R.id.txt_contract_infos);
			holder.txtPublicationDate = (TextView) retval.findViewById(R.id.txt_publication_date);
			holder.btnDropAnnounce = (ImageButton) retval.findViewById(R.id.img_drop_announce);
			holder.btnAnnounceDetails = (Button) retval.findViewById(R.id.btn_announce_details);
			// Both click listeners reach the row's views through this reference to its holder.
			final ViewHolder capturedHolder = holder;
			holder.btnDropAnnounce.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The delete listener reads the Favori from the details button's tag, since
					// that button is the one carrying the bound item.
					Favori fav = (Favori) capturedHolder.btnAnnounceDetails.getTag();
					if (fav != null) { 
						if(mListener != null){
							//get the index
							int candidatureIndex = data.indexOf(fav);
							mListener.onClickAnnounceDelete(candidatureIndex, String.valueOf(fav.getIdAnnonce()));
						}
					}
				}
			});
			
			holder.btnAnnounceDetails.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Favori fav = (Favori) capturedHolder.btnAnnounceDetails.getTag();
					if(	mListener != null && fav != null) {
						mListener.onClickAnnounceDetails(fav.getIdAnnonce());
					}
				}
			});
			retval.setTag(holder);
			// The tag is set on each call, in both branches, so that both listeners see the item
			// now at this position.
			holder.btnAnnounceDetails.setTag(data.get(position));
		} else {
			retval = convertView;
			holder = (ViewHolder) retval.getTag();
			holder.btnAnnounceDetails.setTag(data.get(position));
			// A recycled row is made visible before it is bound again.
			retval.setVisibility(View.VISIBLE);
		}
		
		if (data != null) {

			Favori announce = data.get(position);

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
			}

			if (isFreeRec) {
				holder.txtJobOfferTitle.setTextColor(mContext.getResources().getColor(R.color.black));
			}

			if (announce.getMetier() != null) {
				holder.txtJobName.setText(announce.getMetier());
			}

			// Logs the contract value at error level for each bound row.
			Log.e("contrat", String.valueOf(announce.getContrat()));
			
			holder.txtContractInfos.setVisibility(View.VISIBLE);
			// A null information text falls back to the EMPTY_EXP placeholder.
			if(announce.getAnnounceInformation() != null){
				holder.txtContractInfos.setText(announce.getAnnounceInformation());
			}else{
				holder.txtContractInfos.setText(EMPTY_EXP);
			}
			
			if(announce.getDatePublication() != null){
				// The shown text is the annonces_date_publication string followed directly by the
				// publication date.
				final StringBuffer buffer = new StringBuffer(mContext.getString(R.string.annonces_date_publication));
				buffer.append(announce.getDatePublication());
				holder.txtPublicationDate.setText(buffer.toString());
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
	public Favori getItem(int position) {
		Favori item = null;
		try {
			// Positions at or past the end give null; a negative index makes ArrayList throw,
			// which is caught and logged, so null is returned.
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
	
	 /**
	  * Items are appended to the current list in place without calling notifyDataSetChanged, so
	  * the rows change only on the next notify.
	  */
	 public void addMoreResults(ArrayList<Favori> favorisList){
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
        public TextView txtJobName;
        public TextView txtContractInfos;
        public TextView txtPublicationDate;
        public ImageButton btnDropAnnounce;
        public Button btnAnnounceDetails;
        public TextView txt_empty;
		public Button btnTotalCandidats;
       
    }
       
    /**
	 * Listener for the actions on a favourite announce.
	 */
	public interface OnFavoritesManager {
		
		/**
		 * Handle the event when the favourite must be deleted.
		 * @param position the selected position
		 * @param idAnnonce the identifier of the announce
		 */
		public void onClickAnnounceDelete(int position, String idAnnonce);
		
		/**
		 * Handle the event when announce details is clicked
		 * @param idAnnonce the identifier of the announce
		 */
		public void onClickAnnounceDetails(String idAnnonce);
		
	}

}
