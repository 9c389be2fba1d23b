/*
 * Binds a list of Announce objects to list rows, reusing each inflated row through a ViewHolder
 * kept in the row's tag. The three click listeners are attached once, when a row is first
 * inflated. At click time they read the Announce currently stored in the candidate button's tag
 * and pass its id to the listener set through setOnClickCandidateDetails. getView refreshes that
 * tag on every call, so a recycled row reports the item it now shows. When no listener is
 * registered, clicks do nothing.
 */
package com.mibebex.fr.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibebex.fr.R;
import com.mibebex.fr.model.Announce;
import com.mibebex.fr.utils.DateUtil;
import com.mibebex.fr.utils.ImageLoader;
import com.mibebex.fr.utils.Log;

import java.util.ArrayList;

public class AnnouncesAdapters extends ArrayAdapter<Announce> {
	private static String LOG = "MenuAdapter";
	private ArrayList<Announce> menuList;
	private Context mContext;
	private OnClickCandidateDetails mListener;
	private ImageLoader imageLoader;
	/**
	 * Parsed once per adapter and used below to colour the candidate count.
	 */
	private int PINK_COLOR = Color.parseColor("#e80083");

	/**
	 * The ImageLoader is given the same drawable that rows show when an announce has no photo URL.
	 */
	public AnnouncesAdapters(Context context, ArrayList<Announce> menuList) {
		super(context, R.layout.announce_list_item, menuList);
		this.menuList = menuList;
		mContext = context;
		imageLoader = new ImageLoader(mContext, R.drawable.photo_entrep_defaut);
	}

	/**
	 * getCount, getItem and getView all read menuList rather than ArrayAdapter's own storage, so
	 * they follow the new list after the refresh.
	 */
	public void setData(ArrayList<Announce> menuList) {
		this.menuList = menuList;
		this.notifyDataSetChanged();
	}

	public void addItem(Announce mealItem) {

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		View retval = convertView;
		if (retval == null) {
			retval = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.announce_list_item, null);
			holder = new ViewHolder();
			holder.imgAnnounce = (ImageView) retval
					.findViewById(R.id.img_announce);
			holder.txtJobOfferTitle = (TextView) retval
					.findViewById(R.id.txt_job_offer_title);
			holder.txtJobName = (TextView) retval
					.findViewById(R.id.txt_job_name);
			holder.txtContractInfos = (TextView) retval
					.findViewById(R.id.txt_contract_infos);
			holder.txtDeadLine = (TextView) retval
					.findViewById(R.id.txt_dead_line);
			holder.txt_empty = (TextView) retval.findViewById(R.id.txt_empty);
			holder.btnTotalCandidats = (Button) retval
					.findViewById(R.id.btn_total_candidats);
			// The listener reads the tag when the click happens rather than capturing an Announce,
			// because this row may later be recycled for another position.
			holder.btnTotalCandidats
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (mListener != null) {
								Announce element = (Announce) holder.btnTotalCandidats
										.getTag();
								mListener.onClickCandidateDetails(element
										.getId());
							}
						}
					});
			final ViewHolder holderRef = holder;
			holder.layoutHead = (LinearLayout) retval.findViewById(R.id.layoutHead);
			holder.layoutHead.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mListener != null){
						// Both detail listeners take the item from the candidate button's tag,
						// which is the single per-row record of the current Announce.
						Announce element = (Announce) holderRef.btnTotalCandidats.getTag();
						mListener.onClickAnnounceDetails(element.getId());
						Log.e("Clicked Announce", "ID :"+element.getId());
					}
				}
			});
			holder.imgAnnounce.setClickable(true);
			holder.imgAnnounce.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mListener != null){
						Announce element = (Announce) holderRef.btnTotalCandidats.getTag();
						mListener.onClickAnnounceDetails(element.getId());

						Log.e("Clicked Announce", "ID :"+element.getId());
					}
				}
			});
			retval.setTag(holder);
			// The tag is set on both branches, so a reused row's listeners resolve to the item at
			// its new position.
			holder.btnTotalCandidats.setTag(menuList.get(position));
		} else {
			holder = (ViewHolder) retval.getTag();
			holder.btnTotalCandidats.setTag(menuList.get(position));
		}
		if (menuList != null) {
			Announce announce = menuList.get(position);
			if (announce.getTitre() != null) {
				holder.txtJobOfferTitle.setText(announce.getTitre());
				holder.txtJobOfferTitle.setMinLines(2);
			} else {
				holder.txtJobOfferTitle.setText("");
			}
			if (announce.getMetier() != null) {
				holder.txtJobName.setText(announce.getMetier());
			} else {
				holder.txtJobName.setText("");
			}

			if (announce.getContractInfos(mContext) != null) {
				holder.txtContractInfos.setText(announce
						.getContractInfos(mContext));
			}
			if (announce.getDateExpiration() != null) {
				// Builds the deadline label, a newline, then the formatted expiration time; an
				// announce with no expiration shows the offline label instead.
				StringBuffer buffer = new StringBuffer(mContext.getString(R.string.annonces_date_limite));
				buffer.append("\n").append(DateUtil.timetoString(announce.getDateExpiration()));
				holder.txtDeadLine.setText(buffer.toString());
			}else{
				StringBuffer buffer = new StringBuffer(mContext.getString(R.string.annonces_Hors_ligne));
				holder.txtDeadLine.setText(buffer.toString());
			}
			// A count of zero or below hides the button and shows the empty text; any positive
			// count does the reverse.
			if (announce.getNbCandidat() >0) {
				holder.txt_empty.setVisibility(View.GONE);
				holder.btnTotalCandidats.setVisibility(View.VISIBLE);
				if (announce.getNbCandidat() == 1) {
					holder.btnTotalCandidats
							.setText(mContext.getString(R.string.annonces_un_seul_candidat));
				} else {

					String count = String.valueOf(announce
							.getNbCandidat());
					// For 12 candidates, count is "12" and endPosition is 11, so characters 9 to
					// 10 are coloured and bolded; the span end is exclusive.
					String value = String.format(mContext.getString(R.string.annonces_many_candidates), count);
					// Highlight the count, which starts at character 9 of the formatted text
					int endPosition = count.length() + 9;
					Spannable WordtoSpan = new SpannableString(value);  
					WordtoSpan.setSpan(new ForegroundColorSpan(PINK_COLOR), 9, count.length() + 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					WordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), 9, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					holder.btnTotalCandidats.setText(WordtoSpan);
				}
			} else {
				holder.txt_empty.setVisibility(View.VISIBLE);
				holder.btnTotalCandidats.setVisibility(View.GONE);
			}
			if(announce.getPhotoUrl() != null){
				// The photo URL is stored in the image view's tag, and the else branch clears that
				// tag before setting the default image; height is passed before width.
				holder.imgAnnounce.setTag(announce.getPhotoUrl());
	   		 	imageLoader.downloadWithSpecificSize(announce.getPhotoUrl(), holder.imgAnnounce,
						mContext.getResources().getInteger(
								R.integer.company_image_height),
						mContext.getResources().getInteger(
								R.integer.company_image_width));
	      	}else{
	      		holder.imgAnnounce.setTag(null);
	      		holder.imgAnnounce.setImageResource(R.drawable.photo_entrep_defaut);
	      		Log.e("TEST", "url is null");

	      	}
		}
		return retval;
	}

	@Override
	public Announce getItem(int position) {
		Announce item = null;
		try {
			if (position >= menuList.size())
				return null;

			item = menuList.get(position);
		} catch (IndexOutOfBoundsException e) {
			Log.d(LOG, "out of index");
		}
		return item;
	}

	@Override
	public int getCount() {
		return menuList.size();
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	/**
	 * Caches the child views of one row so that findViewById runs only when a row is first
	 * inflated.
	 */
	public static class ViewHolder {
		public LinearLayout layoutHead;
		public ImageView imgAnnounce;
		public TextView txtJobOfferTitle;
		public TextView txtJobName;
		public TextView txtContractInfos;
		public TextView txtDeadLine;
		public TextView txt_company_name;
		public TextView txt_empty;
		public Button btnTotalCandidats;
	}

	/**
	 * Both callbacks receive the id of the announce behind the clicked row.
	 */
	public interface OnClickCandidateDetails {
		public void onClickCandidateDetails(String id);
		public void onClickAnnounceDetails(String id);
	}

	public void setOnClickCandidateDetails(OnClickCandidateDetails listener) {
		mListener = listener;
	}
}
