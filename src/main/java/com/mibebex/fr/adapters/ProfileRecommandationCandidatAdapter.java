/*
 * Binds Recommandation items, sorted once in the constructor, into list rows. Each row shows the
 * author's name and post, the response text and an elapsed-time label. When a row's experience id
 * differs from the previous row's, the row also gets a separator and a header with job and
 * company. Unless the adapter is static, each row has an online toggle and a delete button that
 * forward to the listener set through setOnClickProfilRecommandationItem; those handlers call it
 * without a null check, so it must be set before the user can tap. In static mode both controls
 * are hidden.
 */
package com.mibebex.fr.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.mibebex.fr.R;
import com.mibebex.fr.model.Recommandation;
import com.mibebex.fr.utils.DateUtil;
import com.mibebex.fr.utils.FontUtil;
import com.mibebex.fr.utils.ViewUtil;
import com.mibebex.fr.views.CustTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProfileRecommandationCandidatAdapter extends ArrayAdapter<Recommandation> {

	private Context ctx;
	/**
	 * Layout resource inflated for every row; it is the same id handed to ArrayAdapter.
	 */
	private int ressource;
	/**
	 * The same list instance given to ArrayAdapter, so the constructor's sort and the removals in
	 * deleteItem change what the superclass sees too.
	 */
	private List<Recommandation> listRecommandation;
    Typeface camboFont;
	
    private OnClickProfilCandidarRecommandationItem mListener;
    
    /**
     * When true, rows get no toggle or delete listeners, and both controls are hidden; the flag is
     * fixed at construction.
     */
    private boolean staticRecommendations = false;

	public ProfileRecommandationCandidatAdapter(Context ctx, int textViewResourceId, List<Recommandation> object ,boolean staticRecommendations) {
		super(ctx, textViewResourceId, object);
		this.listRecommandation = object;
		// Sorts the caller's list in place by Recommandation's natural order. Header logic
		// compares each row with the row just before it in the list, so it depends on this order.
		// deleteItem later removes from this same list.
		Collections.sort(this.listRecommandation);
		this.ctx = ctx ;
		this.ressource = textViewResourceId;
		this.staticRecommendations = staticRecommendations;
	}

    @Override
    public int getCount() {
        // A null list counts as empty instead of throwing.
        return listRecommandation != null ? listRecommandation.size() : 0;
    }
    
    /**
     * The position must be within range when the list is non-empty. A null or empty list skips the
     * removal, but the adapter is still refreshed.
     */
    public void deleteItem(int position){
    	if(listRecommandation != null && listRecommandation.size()>0){
	    	listRecommandation.remove(position);
    	}
    	this.notifyDataSetChanged();
    }
	
    @Override
    public Recommandation getItem(int position) {
    	// Returns null rather than throwing for any position outside 0..getCount()-1; getView and
    	// the header logic rely on that null.
    	try {
    		if (listRecommandation != null && 
	    			position >= 0 && 
					position < getCount()) {
	    		return listRecommandation.get(position);
			}
    	} catch (IndexOutOfBoundsException i) {
			i.printStackTrace();
		}
    	     
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id; -1 marks an out-of-range position.
        return (listRecommandation != null && position >= 0 && position < getCount()) ? position : -1;
    }
    
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View currentView = convertView;
		
		ViewHolder holderV;
		
		if (currentView == null) {
			// Inflated without a parent, so the layout's root layout params are not applied
			// against the list.
			currentView = LayoutInflater.from(parent.getContext()).inflate(ressource, null);
			holderV = new ViewHolder();
			
			holderV.recommandationTxtTitle = (CustTextView) currentView.findViewById(R.id.profile_grid_recommandation_item_txt_title);
			holderV.recommandationTxtDescription = (CustTextView) currentView.findViewById(R.id.profile_grid_recommandation_item_txt_description);
			holderV.recommandationTxtDate = (CustTextView) currentView.findViewById(R.id.profile_grid_recommandation_item_txt_date);
			holderV.recommandationBtnDelete = (ImageView) currentView.findViewById(R.id.profile_grid_recommandation_item_btn_delete);
			holderV.recommandationChkStatus = (ToggleButton) currentView.findViewById(R.id.profile_grid_recommandation_item_chk_state);
			holderV.separateur =(LinearLayout) currentView.findViewById(R.id.separateur);
			holderV.xpnom=(LinearLayout) currentView.findViewById(R.id.nomxp);
			holderV.metier_entreprise =(CustTextView) currentView.findViewById(R.id.metier_entreprise);
			
			if(!staticRecommendations){
				holderV.recommandationChkStatus.setTag(holderV);
			}
			
			// The holder is stored on the row so recycled views skip the findViewById lookups.
			currentView.setTag(holderV);
		} else {
			holderV = (ViewHolder) currentView.getTag();
		}

		// If the item is null, nothing below runs and a recycled row keeps its previous content.
		final Recommandation objRecommandation = getItem(position);
		
		if(objRecommandation != null){
			// Header state is reset on every binding so a recycled view does not keep the
			// header of a previous row.
			holderV.separateur.setVisibility(View.GONE);
			holderV.xpnom.setVisibility(View.GONE);
			holderV.metier_entreprise.setVisibility(View.VISIBLE);
			// The first row always shows its experience header.
			if(position==0){
				holderV.xpnom.setVisibility(View.VISIBLE);
				if(objRecommandation.getMetier()!=null && objRecommandation.getEntreprise()!=null){
					// FontUtil.makeBoldText gets the full "metier - entreprise" text plus the
					// metier. When either part is missing, the header is made INVISIBLE, which
					// keeps its space in the layout.
					holderV.metier_entreprise.setText(FontUtil.makeBoldText(objRecommandation.getMetier()+" - "+objRecommandation.getEntreprise(),objRecommandation.getMetier()));
				}else{
					holderV.metier_entreprise.setVisibility(View.INVISIBLE);
				}
			}else{
				// A separator and header appear only when this row's experience differs
				// from the preceding row's in the list.
				Recommandation previous = getItem(position - 1);
				// A previous item or id that is null never produces a header. For example, ids A,
				// A, B give headers on rows 0 and 2 only.
				String previousIdxp = previous != null ? previous.getIdExperience() : null;
				if(previousIdxp!=null && !previousIdxp.equals(objRecommandation.getIdExperience())){
					holderV.separateur.setVisibility(View.VISIBLE);
					holderV.xpnom.setVisibility(View.VISIBLE);
					if(objRecommandation.getMetier()!=null && objRecommandation.getEntreprise()!=null){
						holderV.metier_entreprise.setText(FontUtil.makeBoldText(objRecommandation.getMetier()+" - "+objRecommandation.getEntreprise(),objRecommandation.getMetier()));
					}else{
						holderV.metier_entreprise.setVisibility(View.INVISIBLE);
					}
				}
			}
			
			// Titre
			String titleName = "";
			
			if (objRecommandation.getPrenom() != null){
				titleName += objRecommandation.getPrenom();
			} 
			if (objRecommandation.getNom() != null){
				titleName += " " + objRecommandation.getNom();
			}
			String titleProfession = "";
			if (objRecommandation.getPoste() != null){
				titleProfession = " - " + objRecommandation.getPoste(); 
			}
			holderV.recommandationTxtTitle.setText(titleName +titleProfession);
			// Only the trailing profession part, which may be empty, is passed for recoloring.
			ViewUtil.SetColorInEndOfText(holderV.recommandationTxtTitle, ViewUtil.CustomColor.Black, titleProfession);
			// Description
			if (objRecommandation.getReponse() != null){
				holderV.recommandationTxtDescription.setText(objRecommandation.getReponse());
			} else {
				holderV.recommandationTxtDescription.setText("");
			}
			
			if(!staticRecommendations){
				// Etat en ligne
				holderV.recommandationChkStatus.setOnCheckedChangeListener(null);
				// The toggle is checked when enLigne is non-null and differs, ignoring case, from
				// the params_Enligne_value string. A null enLigne leaves it unchecked.
				if (objRecommandation.getEnLigne() != null && !objRecommandation.getEnLigne().equalsIgnoreCase(ctx.getString(R.string.params_Enligne_value))
						) {
					holderV.recommandationChkStatus.setChecked(true);
				} else {
					holderV.recommandationChkStatus.setChecked(false);
				}
				
				// Each bind captures this row's position and item, so the callback reports the row
				// as it was at bind time.
				holderV.recommandationChkStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,boolean  isChecked) {
						mListener.onClickSwitchStatusRecommandation(isChecked,position,objRecommandation);
					}
			    });
				
				// Suppression de la recommandation
				holderV.recommandationBtnDelete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mListener.onClickDeleteRecommandation(position,objRecommandation);
					}
				});
			}else{
				// INVISIBLE rather than GONE, so row layout stays the same as in editable mode.
				holderV.recommandationBtnDelete.setVisibility(View.INVISIBLE);
				holderV.recommandationChkStatus.setVisibility(View.INVISIBLE);
			}
			
			// Date
			formatTextDate(holderV.recommandationTxtDate, objRecommandation);
		}
		
		
		return  currentView;
	}

	/**
	 * The elapsed list is read as index 0 days, 1 months and 2 years, and zero parts are left out.
	 * A null list shows the "today" string. For example, [3, 2, 1] gives the ilya prefix followed
	 * by "1 ans, 2 mois et 3 jours". [1, 0, 0] gives "1 jour", and [0, 4, 2] gives "2 ans et 4
	 * mois".
	 */
	private void formatTextDate(CustTextView view, Recommandation objRecommandation){
		if (objRecommandation.getDate() != null) {
			ArrayList<Long> dates = DateUtil.getElapsedDate(objRecommandation.getDate());
			String buf;
			
			if(dates==null){
				view.setText(ctx.getString(R.string.profil_recommondation_today));	
			} else {
				String day=null,month=null,year=null;
	
				buf=ctx.getString(R.string.ilya)+ " ";
	
				if(dates.get(0)>0)
					day= dates.get(0)+"";
	
				if(dates.get(1)>0)
					month= dates.get(1)+"";
	
				if(dates.get(2)>0)
					year=  dates.get(2)+"";
	
				if(day!=null){
	
					if(year!=null || month!=null){
						if(year ==null && month!=null)
							buf+=month+" mois";
						else if (year !=null && month!= null )
							buf+=year+" ans, "+ month+ " mois";
						else if (year !=null && month== null )
							buf+=year+" ans";
	
						// Only days get a singular form, for exactly 1; months and years always
						// use "mois" and "ans".
						if(dates.get(0)>1)
							buf+= " et "+day+ " jours";
						else
							buf+= " et "+day+ " jour";
	
					} else {
						if(dates.get(0)>1)
							buf+=day+ " jours";
						else
							buf+=day+ " jour";
					}
				} else {
					if(year ==null && month!=null)
						buf+=month+" mois";
					else if (year !=null && month!= null )
						buf+=year+" ans et "+ month+ " mois";
					else if (year !=null && month== null )
						buf+=year+" ans";
				}
				
				view.setText(buf);
			}
		} else {
			// Cleared explicitly so a recycled row does not keep another item's date.
			view.setText("");
		}
	}
	
	/**
	 * Cached child views of one row, kept as the row's tag.
	 */
	private class ViewHolder {

		public CustTextView recommandationTxtTitle;
		public CustTextView recommandationTxtDescription;
		public CustTextView recommandationTxtDate;
		public LinearLayout separateur,xpnom;
		public CustTextView metier_entreprise;
		public ImageView recommandationBtnDelete;
		public ToggleButton recommandationChkStatus;
	}
	
	/**
	 * Positions passed back are those captured when the row was bound.
	 */
	public interface OnClickProfilCandidarRecommandationItem {
		public void onClickDeleteRecommandation(int position, Recommandation objRecommandation);
		public void onClickSwitchStatusRecommandation(boolean onoff, int position, Recommandation objRecommandation);
	}
	
	public void setOnClickProfilRecommandationItem(OnClickProfilCandidarRecommandationItem listener) {
		mListener = listener;
	}
}
