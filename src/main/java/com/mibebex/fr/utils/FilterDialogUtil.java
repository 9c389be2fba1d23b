/*
 * Builds ready-to-use Dialog objects for a tree filter, a distance radius picker and three
 * two-button confirmation dialogs, and reports the user's choice through the two callback
 * interfaces declared at the end. Each builder inflates a layout, wires its close, cancel or
 * submit buttons so the listener is called (when not null) before the dialog is dismissed, sets
 * the content view and returns the dialog without showing it, so the caller must call show(). The
 * two filter builders are instance methods because they reset and reuse the mFilterRadioAdapter
 * field; the three static builders share no state.
 */
package com.mibebex.fr.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.text.Spannable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mibebex.fr.R;
import com.mibebex.fr.adapters.FilterRadioAdapter;
import com.mibebex.fr.model.Tree;
import com.mibebex.fr.widgets.rangeseekbar.SimpleSeekBar;
import com.mibebex.fr.widgets.rangeseekbar.SimpleSeekBar.OnRangeSeekBarChangeListener;

import java.util.List;

public class FilterDialogUtil {
	
	/**
	 * Holds the adapter of the most recent filterDialog call; both filter builders clear it first
	 * so an adapter from an earlier dialog is never carried over.
	 */
	private FilterRadioAdapter mFilterRadioAdapter; 
	/**
	 * The title argument is a string resource id, not text; Id is passed back unchanged to
	 * onSubmitFilter so one listener can tell several filter dialogs apart.
	 */
	@SuppressLint("InflateParams")
	public Dialog filterDialog (final Context context,int title, List<Tree> trees,
			final OnSubmitFilter mListener,final int Id) {
		mFilterRadioAdapter=null;
		final Dialog dialog = new Dialog(context, R.style.CustomDialogGrowFromCenter);
		 LayoutInflater inflater = (LayoutInflater)context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		 View v = inflater.inflate(R.layout.dialog_filter_tree, null, false);
		TextView titleTextView = (TextView) v.findViewById(R.id.alert_title);
		titleTextView.setText(context.getString(title));
		ListView listView = (ListView) v.findViewById(R.id.list);
		// A null or empty tree list leaves the list view without an adapter, so the adapter stays
		// null and the submit button only dismisses the dialog without calling the listener.
		if (trees!=null && trees.size()>0) {
			mFilterRadioAdapter = new FilterRadioAdapter(context.getApplicationContext(), trees);
			listView.setAdapter(mFilterRadioAdapter);
		}
		final FilterRadioAdapter adapter = mFilterRadioAdapter;
		ImageView close = (ImageView) v.findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button validerButton = (Button) v.findViewById(R.id.btn_submit);
		// The submit handler uses the adapter captured when this dialog is built, so later
		// filterDialog or RadiusFilterDialog calls on this instance do not change it.
		validerButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mListener!=null && adapter!=null) {
					// Sends the adapter's selected Tree together with whether that selection is
					// the first item of the list.
					mListener.onSubmitFilter(adapter.getSelectedTree(),Id,adapter.isTheFirstItem());
				}
				dialog.dismiss();
			}
		});
		

		dialog.setContentView(v);
		
		// The attributes object is changed in place: flags is replaced by FLAG_DIM_BEHIND alone,
		// dropping any other flags it held, and the content behind is darkened by 70 percent.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
	    lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
	    lp.dimAmount=0.7f;
		return dialog;
	}
	@SuppressLint("InflateParams")
	public Dialog  RadiusFilterDialog(final int defaultValue,final  Context context, final  OnSubmitFilter mListener,final int Id) {
		mFilterRadioAdapter=null;
		final Dialog dialog = new Dialog(context, R.style.CustomDialog);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		 LayoutInflater inflater = (LayoutInflater)context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		 View mainView = inflater.inflate(R.layout.results_rayon_filtre_can, null, false);
		 Button mBtnSubmit = (Button)mainView.findViewById(R.id.btn_submit);
		 TextView mTxtSeekBarValue = (TextView)mainView.findViewById(R.id.txt_seek_bar_value);
		 LinearLayout mLayoutSeekBar = (LinearLayout)mainView.findViewById(R.id.mLayoutSeekBar);
		 // The bar is created in code with a range of 0 to 50 and then added to mLayoutSeekBar, so
		 // the layout file only supplies the container.
		 SimpleSeekBar<Integer> seekBar = new SimpleSeekBar<Integer>(0,50,context);
		 seekBar.switchSeekBar(SimpleSeekBar.SINGLE_THUMB);
		 seekBar.setOnRangeSeekBarChangeListener(new OnRangeSeekBarChangeListener<Integer>() {
			 
				@Override
				public void onRangeSeekBarValuesChanged(SimpleSeekBar<?> bar,Integer minValue, Integer maxValue) {
					// In single-thumb mode only minValue is shown; for example a drag to 25 writes
					// "25" followed by the R.string.space and R.string.kms strings.
					mTxtSeekBarValue.setText(String.valueOf(minValue)+context.getString(R.string.space)+context.getString(R.string.kms));
					
				}
			});
		 // The label is set here as well because the change listener only fires on user drags, so
		 // without this line the text would stay empty until the first move.
		 seekBar.setMinValue(defaultValue);
		 mTxtSeekBarValue.setText(String.valueOf(defaultValue)+context.getString(R.string.space)+context.getString(R.string.kms));
		 mLayoutSeekBar.addView(seekBar);
		ImageView close = (ImageView) mainView.findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		
		mBtnSubmit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mListener!=null) {
					// The selected min value is cast to Integer and then auto-unboxed into the int
					// parameter.
					mListener.onSubmitRdiusFilter((Integer) seekBar.getSelectedMinValue());
				}
				dialog.dismiss();
			}
		});
		 dialog.setContentView(mainView);
		 dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		return dialog;
		
	}
	
	
	
	
	/**
	 * Both buttons call the listener first and then dismiss, so the callback runs while the dialog
	 * is still on screen.
	 */
	@SuppressLint("InflateParams")
	public static Dialog  disconnectDialog(final  Context context, final  OnSubmitDialog mListener) {
		final Dialog dialog = new Dialog(context, R.style.CustomDialog);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		 LayoutInflater inflater = (LayoutInflater)context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		 View mainView = inflater.inflate(R.layout.dialog_disconnect, null, false);
		 Button mBtnSubmit = (Button)mainView.findViewById(R.id.btn_disconnect);
		 Button  mCancel =  (Button)mainView.findViewById(R.id.btn_cancel);
		 
		 mCancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mListener!=null) {
						mListener.onCancelDialog();
					}
					dialog.dismiss();
					
				}
			});
		 
		 
		 mBtnSubmit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mListener!=null) {
						mListener.onSubmitDialog();
					}
					dialog.dismiss();
				}
			});
		 dialog.setContentView(mainView);
		 dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		 return dialog;
	}
	
	
	
	@SuppressLint("InflateParams")
	public static Dialog  postulerDialog(final  Context context, final  OnSubmitDialog mListener,final Spannable WordtoSpan2) {
		final Dialog dialog = new Dialog(context, R.style.CustomDialog);
		
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		 LayoutInflater inflater = (LayoutInflater)context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		 View mainView = inflater.inflate(R.layout.dialog_postuler, null, false);
		 
				TextView postuler_txt1 = (TextView) mainView.findViewById(R.id.postuler_txt1);
				// The text is only applied if the inflated layout actually contains postuler_txt1;
				// otherwise the spannable is ignored.
				if (postuler_txt1 != null) {
					postuler_txt1.setText(WordtoSpan2);
				}
		 
		 
		 Button mBtnSubmit = (Button)mainView.findViewById(R.id.btn_postuler_confirm);
		 Button  mCancel =  (Button)mainView.findViewById(R.id.btn_cancel);
		 
		 mCancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mListener!=null) {
						mListener.onCancelDialog();
					}
					dialog.dismiss();
					
					
				}
			});
		 
		 
		 mBtnSubmit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mListener!=null) {
						mListener.onSubmitDialog();
					}
					dialog.dismiss();
				}
			});
		 dialog.setContentView(mainView);
		 dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		 return dialog;
	}
	
	
	/**
	 * nbr must be a decimal integer string, since it is parsed twice with Integer.parseInt and a
	 * non-numeric value throws NumberFormatException before the dialog is built.
	 */
	@SuppressLint("InflateParams")
	public static Dialog  coordonneeDialog(final  Context context, final  OnSubmitDialog mListener, String name, String nbr) {
		
		final Dialog dialog = new Dialog(context, R.style.CustomDialog);
		
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		 LayoutInflater inflater = (LayoutInflater)context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		 View mainView = inflater.inflate(R.layout.dialog_coordonnee, null, false);
		 Button mBtnSubmit = (Button)mainView.findViewById(R.id.btn_obtenir);
		 Button  mCancel =  (Button)mainView.findViewById(R.id.btn_cancel);
		 TextView txt1 = (TextView) mainView.findViewById(R.id.txt1);
		 TextView txt2 = (TextView) mainView.findViewById(R.id.txt2);
		
		 txt1.setText(String.format(context.getResources().getString(R.string.coordonnee_txt1), name));
		 // Picks the singular template only for exactly 1; for example "3" uses
		 // coordonnee_view_many, and "0" also uses the plural template but that line is hidden
		 // later.
		 if(Integer.parseInt(nbr) == 1) {
			 txt2.setText(String.format(context.getResources().getString(R.string.coordonnee_view_one), nbr));
		 }else{
			 txt2.setText(String.format(context.getResources().getString(R.string.coordonnee_view_many), nbr));
		 }
		 // Colors the occurrence of nbr inside txt2 and bolds name inside txt1, so the formatted
		 // strings must contain those values as text.
		 ViewUtil.SetColorText(txt2, context.getResources().getColor(R.color.jap_text_magenta), nbr);
		 ViewUtil.SetBoldText(txt1, name);
		 
		mCancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mListener!=null) {
						mListener.onCancelDialog();
					}
					dialog.dismiss();
					
					
				}
			});
		 
		 
		 mBtnSubmit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mListener!=null) {
						mListener.onSubmitDialog();
					}
					dialog.dismiss();
				}
			});
		 
		 // With a count of zero the second line is removed from the layout with GONE, so it takes
		 // no space.
		 if(Integer.parseInt(nbr) == 0){
			 txt2.setVisibility(View.GONE);
		 }
		 
		 dialog.setContentView(mainView);
		 dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		 return dialog;
	}
	
	
	
	
	/* Interface definition for a callback to be invoked when a button in the dialog is clicked  */
	public interface OnSubmitFilter {
		   /**
		    * Receives a plain position index.
		    */
		   void  onSubmitFilter(int posititon);
		   /**
		    * Called by filterDialog's submit button with the adapter's selection, the Id given to
		    * filterDialog and whether the first list item is the one selected.
		    */
		   void  onSubmitFilter(Tree selectedTree,int pos,boolean isfirstItem);
		   /**
		    * Called by RadiusFilterDialog's submit button with the seek bar value in the 0 to 50
		    * range.
		    */
		   void onSubmitRdiusFilter(int rayon);
	}
	
	

	/* Interface definition for a callback to be invoked when a button of the dialog is clicked */
	public interface OnSubmitDialog {
		   /**
		    * Called by the confirm button of the three static dialogs before the dialog is
		    * dismissed.
		    */
		   void  onSubmitDialog();
		   /**
		    * Called only by the cancel button; the close paths that bypass that button do not
		    * reach it through this code.
		    */
		   void onCancelDialog();
	}
	
}
