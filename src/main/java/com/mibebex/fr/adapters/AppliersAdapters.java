/*
 * Binds Candidat objects to list rows with a per-row ViewHolder. Each row shows the name,
 * experience, job, type, city, distance and photo, with a gold or grey background. An info
 * checkbox opens a QuickAction popup whose text depends on infoGift(). A row is collapsed with
 * GONE when the recruiter account type in MyPreferences excludes the candidate's type. Filtering
 * runs through a lazily built AnnounceFiltre. setLocation redraws the rows, and distances appear
 * only while a location is set.
 */
package com.mibebex.fr.adapters;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibebex.fr.R;
import com.mibebex.fr.filter.AnnounceFiltre;
import com.mibebex.fr.filter.FiltreObject;
import com.mibebex.fr.model.Candidat;
import com.mibebex.fr.quickactioncustom.QuickAction;
import com.mibebex.fr.quickactions.QuickActionPopupFactory;
import com.mibebex.fr.utils.DataUtils;
import com.mibebex.fr.utils.ImageLoader;
import com.mibebex.fr.utils.Log;
import com.mibebex.fr.utils.MyPreferences;

import java.util.ArrayList;

public class AppliersAdapters extends ArrayAdapter<Candidat> {
	private static String LOG = "AppliersAdapter";
	private ArrayList<Candidat> list;
	private Context mContext;
	private OnClickCandidateDetails mListener;
	private ImageLoader imageLoader;
	/**
	 * Popup width passed to QuickActionPopupFactory; it stays 0 when the short constructor is
	 * used.
	 */
	private int width;
	private AnnounceFiltre filtre;
	private Location location;

	/**
	 * This constructor leaves location null, so every distance field shows empty text.
	 */
	public AppliersAdapters(Context context,
			ArrayList<Candidat> menuList) {
		super(context, R.layout.candidate_list_item, menuList);
		list = menuList;
		mContext = context;
		imageLoader = new ImageLoader(mContext,
				R.drawable.can_default_bg);
	}

	public AppliersAdapters(Context context,
			ArrayList<Candidat> menuList, Location location, int width) {
		super(context, R.layout.candidate_list_item, menuList);
		this.list = menuList;
		this.location = location;
		mContext = context;
		this.width = width;
		imageLoader = new ImageLoader(mContext, R.drawable.can_default_bg);
	}

	/**
	 * Built on first use over the list held at that moment; a later setData does not rebuild it
	 * unless setFiltre replaces it.
	 */
	public AnnounceFiltre getMyFilter() {
		if (filtre == null)
			filtre = new AnnounceFiltre(this, list);
        return filtre;
    }
	
	public void setFiltre(AnnounceFiltre filtre) {
		this.filtre = filtre;
	}
	
	public void filter(FiltreObject filterObject) {
        // Delegates to AnnounceFiltre, which receives this adapter and the list at construction.
        getMyFilter().filter(filterObject);
    }
	
	public void setData(ArrayList<Candidat> menuList) {
		this.list = menuList;
		this.notifyDataSetChanged();
	}

	/**
	 * Returns the adapter's own list reference.
	 */
	public ArrayList<Candidat> getData() {
		if (list != null) {
			Log.v("VIEW", "Size:" + list.size());
			return list;
		} else {
			return null;
		}
	}

	public void setLocation(Location loc) {
		location = loc;
		// Redraws the rows so their distance fields reflect whether a location is now set.
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		View retval = convertView;
		if (retval == null) {
			retval = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.candidate_list_item, null);
			holder = new ViewHolder();
			holder.layoutHead = (LinearLayout) retval
					.findViewById(R.id.layoutHead);
			holder.layoutBottom = (LinearLayout) retval
					.findViewById(R.id.layoutBottom);
			holder.imgCandidate = (ImageView) retval
					.findViewById(R.id.img_announce);
			holder.imgCandidateInfo = (CheckBox) retval
					.findViewById(R.id.img_candidate_info);
			holder.txtCandidateName = (TextView) retval
					.findViewById(R.id.txt_candidate_name);
			holder.txtCandidateExp = (TextView) retval
					.findViewById(R.id.txt_candidate_exp);
			holder.txtCandidateJob = (TextView) retval
					.findViewById(R.id.txt_candidate_job);
			holder.txtCandidateType = (TextView) retval
					.findViewById(R.id.txt_candidate_type);
			holder.txtCandidateAddress = (TextView) retval
					.findViewById(R.id.txt_candidate_address);
			holder.txtCandidateDistance = (TextView) retval
					.findViewById(R.id.txt_candidate_distance);
			retval.setTag(holder);
			// The checkbox tag carries the current Candidat so the listener, attached only once
			// per row, reads the item shown at the moment it fires.
			holder.imgCandidateInfo.setTag(list.get(position));
			final ViewHolder holderRef = holder;
			holder.imgCandidateInfo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					Candidat element = (Candidat) holderRef.imgCandidateInfo
							.getTag();
					// Only checking opens a popup; unchecking does nothing. infoGift() 1 picks the
					// gold text, 2 the silver text, and any other value passes null text to the
					// factory.
					if (isChecked) {
						QuickAction mQuickActionPopup = null;
						if (mQuickActionPopup == null) {
							
							String txt = null;
							if(element.infoGift() == 1){
								txt = mContext.getString(R.string.filtre_popup_infos_gold);
							}else if(element.infoGift() == 2){
								txt = mContext.getString(R.string.filtre_popup_infos_silver);
							}
							mQuickActionPopup = QuickActionPopupFactory
									.getQuickPopUp(
											width,
											txt,
											mContext,
											holderRef.imgCandidateInfo);
						}
						// The popup is anchored to the checkbox that triggered it.
						mQuickActionPopup.show(holderRef.imgCandidateInfo);
					}
				}

			});
		} else {
			holder = (ViewHolder) retval.getTag();
			holder.imgCandidateInfo.setTag(list.get(position));
		}

		if (list != null) {
			Candidat element = list.get(position);
			// For any other account type, every candidate is shown. For type "9", a candidate
			// whose type is anything other than "correspondant" is collapsed.
			boolean isAvaible = false;
			// For account type "9", only candidates of type "correspondant" (or without type) are shown
			if(MyPreferences.getInstance(mContext).getRecruteurAccountType().equals("9")){
				if(element.getType() != null){
					if(!element.getType().equals("correspondant")){
						isAvaible = false;
					}else{
						isAvaible = true;
					}
				}else{
					isAvaible = true;
				}
			}else{
				isAvaible = true;
			}
			
			// Hidden candidates still count in getCount; only their row view is set to GONE.
			if(isAvaible){
				if (element != null) {
					if (element.isGold()) {
						holder.layoutHead
								.setBackgroundResource(R.drawable.bloc_contact_dore_top);
						holder.layoutBottom
								.setBackgroundResource(R.drawable.bloc_contact_dore_bottom);
					} else {
						holder.layoutHead
								.setBackgroundResource(R.drawable.bloc_contact_gris_top);
						holder.layoutBottom
								.setBackgroundResource(R.drawable.bloc_contact_gris_bottom);

					}
					// INVISIBLE keeps the checkbox's space in the layout, so rows line up whether
					// or not the info icon shows.
					if(element.infoGift() == 0){

						holder.imgCandidateInfo.setVisibility(View.INVISIBLE);

					}else{
						holder.imgCandidateInfo.setVisibility(View.VISIBLE);
					}
					
					if (element.getVille() != null) {
						holder.txtCandidateAddress.setText(element.getVille());
					} else {
						holder.txtCandidateAddress.setText("");
					}
	
					if (location != null) {
						// Distance text appears only when a location is set and the candidate's
						// distance is positive; DataUtils formats the value.
						if (element.getDistance()>0) {
							holder.txtCandidateDistance.setText(DataUtils
									.getDistance(element.getDistance(), mContext));
						} else {
							holder.txtCandidateDistance.setText("");
						}
					} else {
						holder.txtCandidateDistance.setText("");
					}
	
					// Each text is cleared before the conditional set so a recycled row never
					// keeps the previous candidate's value.
					holder.txtCandidateName.setText("");
					if (element.getNomCourt() != null) {
						holder.txtCandidateName.setText(element.getNomCourt());
					} 
					
					holder.txtCandidateExp.setText("");
					if (element.getXp() != null) {
						// The null check uses getXp(), but the displayed text comes from the
						// Context-taking overload.
						holder.txtCandidateExp.setText(element.getXp(mContext));
					} 
					holder.txtCandidateJob.setText("");
					if (element.getMetierFormatted() != null) {
						holder.txtCandidateJob.setText(element.getMetierFormatted());
					} 
					
					if (element.getType() != null) {
						Log.e("getType()", element.getType());
						// Known types map through Candidat.userType to a string resource; unknown
						// types are shown as the raw value.
						boolean Avaible_element = Candidat.userType
								.containsKey(element.getType()) ? true
								: false;
						if (Avaible_element) {
							holder.txtCandidateType.setText(mContext
									.getString(Candidat.userType.get(element
											.getType())));
						} else {
							holder.txtCandidateType.setText(element
									.getType());
						}
					} else {
						holder.txtCandidateType.setText("");
					}
	
					// The tag is updated even when the photo is null, but a download is started
					// only for a non-null photo.
					holder.imgCandidate.setTag(element.getPhoto());
					if (element.getPhoto() != null) {
						imageLoader.downloadWithSpecificSize(element.getPhoto(),
								holder.imgCandidate, mContext.getResources()
										.getInteger(
												R.integer.candidate_image_height),
								mContext.getResources().getInteger(
										R.integer.candidate_image_width));
					}
					// Restores visibility, because a recycled row may have been collapsed for an
					// earlier excluded candidate.
					retval.setVisibility(View.VISIBLE);
				}
			}else{
				retval.setVisibility(View.GONE);
			}
		}
		return retval;
	}

	@Override
	public Candidat getItem(int position) {
		Candidat item = null;
		try {
			if (position >= list.size())
				return null;

			item = list.get(position);
		} catch (IndexOutOfBoundsException e) {
			Log.d(LOG, "out of index");
		}
		return item;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	/**
	 * Caches one row's child views so findViewById runs only when the row is first inflated.
	 */
	public static class ViewHolder {
		public LinearLayout layoutHead;
		public LinearLayout layoutBottom;
		public ImageView imgCandidate;
		public CheckBox imgCandidateInfo;
		public TextView txtCandidateName;
		public TextView txtCandidateExp;
		public TextView txtCandidateJob;
		public TextView txtCandidateType;
		public TextView txtCandidateAddress;
		public TextView txtCandidateDistance;
		public Button btnTotalCandidats;
	}

	public interface OnClickCandidateDetails {
		public void onClickCandidateDetails();
	}

	public void setOnClickCandidateDetails(OnClickCandidateDetails listener) {
		mListener = listener;
	}

}
