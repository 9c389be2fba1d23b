/*
 * Lists recommendations, each row showing a title, the answer text and a date formatted with month
 * names. The title is built as "first last - post", with the post part recoloured. Unless built
 * with static recommendations, each row also binds a toggle for online status and a delete icon.
 * Both report the position and item to a listener.
 */
package com.mibebex.fr.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.mibebex.fr.R;
import com.mibebex.fr.model.Recommandation;
import com.mibebex.fr.utils.DateUtil;
import com.mibebex.fr.utils.ViewUtil;
import com.mibebex.fr.views.CustTextView;

import java.util.ArrayList;
import java.util.List;

public class ProfileGridRecommndationListAdapter extends ArrayAdapter<Recommandation> {

	private List<Recommandation> listRecommandation = null;
	Typeface camboFont;
	/**
	 * Holds the layout id used to inflate each row, the same one passed to ArrayAdapter.
	 */
	private int ressource = 0;
	private Context ctx ;
	private  OnClickProfilRecommandationItem mListener;
	/**
	 * When true, rows bind no toggle or delete listener, so they are display-only.
	 */
	private boolean staticRecommendations;

	public ProfileGridRecommndationListAdapter(Context context, int textViewResourceId, List<Recommandation> objects,boolean staticRecommendations) {
		super(context, textViewResourceId, objects);
		this.listRecommandation = objects;
		ctx = context;
		ressource = textViewResourceId;
		this.staticRecommendations = staticRecommendations;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return (listRecommandation != null) ? listRecommandation.size() : 0;
	}

	/**
	 * An empty list is left alone but still triggers a redraw; a non-empty list must hold the
	 * position or remove throws.
	 */
	public void deleteItem(int position) {
		if ((this.listRecommandation != null) && (this.listRecommandation.size() > 0)) {
			this.listRecommandation.remove(position);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public Recommandation getItem(int position) {
		try{
			if ((listRecommandation != null) && (position >= 0) 
					&& (position < getCount()))
				return listRecommandation.get(position);
		}catch(IndexOutOfBoundsException i){
			i.printStackTrace();
		}
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Out-of-range positions get id -1; valid ones use their position.
		return (listRecommandation != null) && (position >= 0) 
				&& (position < getCount()) ? position : -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View adapterView;
		ViewHolder holder;

		if (convertView == null) {
			adapterView = LayoutInflater.from(parent.getContext()).inflate(ressource, null);
			holder = new ViewHolder();
			holder.recommandationTxtTitle = (CustTextView) adapterView.findViewById(R.id.profile_grid_recommandation_item_txt_title);
			holder.recommandationTxtDescription = (CustTextView) adapterView.findViewById(R.id.profile_grid_recommandation_item_txt_description);
			holder.recommandationTxtDate = (CustTextView) adapterView.findViewById(R.id.profile_grid_recommandation_item_txt_date);
			holder.recommandationBtnDelete = (ImageView) adapterView.findViewById(R.id.profile_grid_recommandation_item_btn_delete);
			holder.recommandationChkStatus = (ToggleButton) adapterView.findViewById(R.id.profile_grid_recommandation_item_chk_state);
			// The toggle carries the holder as its tag only in non-static mode.
			if (!staticRecommendations)
			holder.recommandationChkStatus.setTag(holder);
			adapterView.setTag(holder);
		} else {
			adapterView = convertView;
			holder = (ViewHolder) adapterView.getTag();
		}

		final Recommandation objRecommandation = getItem(position);

		if (objRecommandation != null) {
			// Null parts are skipped. First name P, last name N and post X give "P N - X", with "
			// - X" recoloured. A null first name leaves a leading space before N.
			String title = "";

			if (objRecommandation.getPrenom() != null) {
				title +=  objRecommandation.getPrenom();
			}
			if (objRecommandation.getNom() != null) {
				title +=  " " +objRecommandation.getNom();
			}
			String titleProfession = "";
			if (objRecommandation.getPoste() != null) {
				titleProfession = " - " + objRecommandation.getPoste();
			}
			holder.recommandationTxtTitle.setText(title + titleProfession);
			ViewUtil.SetColorInEndOfText(holder.recommandationTxtTitle, ViewUtil.CustomColor.Black, titleProfession);

			if (objRecommandation.getReponse() != null) {
				holder.recommandationTxtDescription.setText(objRecommandation.getReponse());
			} else {
				holder.recommandationTxtDescription.setText("");
			} 
			if (!staticRecommendations) {
				// The old listener is removed before setChecked, so binding a recycled row does
				// not report a change for the row it showed before.
				holder.recommandationChkStatus.setOnCheckedChangeListener(null);
				// The toggle is checked when the online value is present and differs, ignoring
				// case, from the params_Enligne_value string; a null value leaves it unchecked.
				if( (objRecommandation.getEnLigne() != null) && (!objRecommandation.getEnLigne().equalsIgnoreCase(ctx.getString(R.string.params_Enligne_value)))) {
					holder.recommandationChkStatus.setChecked(true);
				} else {
					holder.recommandationChkStatus.setChecked(false);
				}
				holder.recommandationChkStatus.setOnCheckedChangeListener(new  CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// mListener is called without a null check, so it must be set before the
						// user touches a non-static row.
						mListener.onClickSwitchStatusRecommandation(isChecked, position, objRecommandation);
					}
				});
				holder.recommandationBtnDelete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mListener.onClickDeleteRecommandation(position, objRecommandation);
					}
				});
			}

			formatTextDate2(holder.recommandationTxtDate, objRecommandation);
		}
		return adapterView;
	}

	/**
	 * Expects a "day/month/year" string with at least three parts and a numeric month from 1 to
	 * 12, which picks a month name. For example, "20/02/2010" gives "Le 20 " plus the Mois2 string
	 * plus " 2010". The day keeps any leading zero; a null date clears the text.
	 */
	private void formatTextDate2(CustTextView textView, Recommandation objRecommandation) {
		if (objRecommandation.getDate() != null) {
			final String[] dates = objRecommandation.getDate().split("/");
			if (dates == null) {
				textView.setText(ctx.getString(R.string.profil_recommondation_today));
			} else {
				String buf = "Le ";
				String day = "" + dates[0];
				String month = "" + dates[1];
				String year = "" + dates[2];

				Log.e("date",day + "//"+month + "//"+year);
				final String[] mois ={ctx.getString(R.string.Mois1),ctx.getString(R.string.Mois2),ctx.getString(R.string.Mois3),
						ctx.getString(R.string.Mois4),ctx.getString(R.string.Mois5),ctx.getString(R.string.Mois6),
						ctx.getString(R.string.Mois7),ctx.getString(R.string.Mois8),ctx.getString(R.string.Mois9)
						,ctx.getString(R.string.Mois10),ctx.getString(R.string.Mois11),ctx.getString(R.string.Mois12)};

				// Le 20 Février 2010
				buf += day;
				// parseInt turns "02" into 2, and subtracting one gives index 1 in the zero-based
				// month array.
				buf += " " + mois[Integer.parseInt(month)-1];
				buf += " " + year;
				textView.setText(buf);

			}
		} else {
			textView.setText("");
		}
	}

	private void formatTextDate(CustTextView textView, Recommandation objRecommandation) {
		if (objRecommandation.getDate() != null) {
		ArrayList<Long> dates = DateUtil.getElapsedDate(objRecommandation.getDate());
		if (dates == null) {
			textView.setText(ctx.getString(R.string.profil_recommondation_today));
		} else {
			String year = null;
	        String month = null;
	        String day = null;
	        String buf = ctx.getString(R.string.ilya) + " ";
	        if (dates.get(0)> 0) {
	        	day =  "" + String.valueOf(dates.get(0));
	        }
	        if (dates.get(1)> 0) { 
	        	month = "" + String.valueOf(dates.get(1));
	        }
	        if (dates.get(2)> 0) {
	        	year =  "" + String.valueOf(dates.get(2));
	        	
	        }

		    if (day != null) {
		    	if ((year == null) && (month != null)) {
		    		buf+= month + " mois";
		    		} else if ((year != null) && (month != null)) {
		    			buf+= year + " ans, " +  month + " mois";
		    			} else if ((year != null) && (month != null)) {
		    				buf+= year + " ans";
		    					}
		    		if ((year == null) && (month == null)) {
		    			if (dates.get(0) > 1) {
		    				buf+=  day + " jours";
		    				} else {
		    					buf+=  day + " jour";
		    							  }
		    								
		    								} else {
		    									if (dates.get(0) > 1) {
		    										buf+=  " et " + day + " jours";
		    									} else {
		    										buf+=  " et " + day + " jour";
		    												 	 }
		    									 	 }
		    	
		    	} else {
		    		if ((year == null) && (month != null)) {
	    				buf+= month + " mois";
		    			} else if ((year != null) && (month != null)) {
		    			buf+= year + " ans et " +  month + " mois";
		    			} else if ((year != null) && (month != null)) {
		    				buf+= year + " ans";
		    				}
		    				
		    		}
			textView.setText( buf);
		}
	} else {
		textView.setText("");
	}
}

	/**
	 * Caches the row's views so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		public CustTextView recommandationTxtTitle;
		public CustTextView recommandationTxtDescription;
		public CustTextView recommandationTxtDate;
		public ImageView recommandationBtnDelete;
		public ToggleButton recommandationChkStatus;
	}

    public void setOnClickProfilRecommandationItem(OnClickProfilRecommandationItem listener) {
            mListener = listener;
    }
    
	/**
	 * Both callbacks receive the row position and its recommendation. The switch callback also
	 * gets the new checked state, which follows the toggle convention set in getView.
	 */
	public interface OnClickProfilRecommandationItem {
		public void onClickDeleteRecommandation(int position, Recommandation objRecommandate);
		public void onClickSwitchStatusRecommandation(boolean isChecked, int position, Recommandation objRecommandate);
	}

}
