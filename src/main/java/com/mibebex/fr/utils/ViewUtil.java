/*
 * Static helpers for sizing lists, styling text and binding clicks. The list methods measure every
 * adapter row and set the ListView's layout height to the sum plus dividers, so all rows fit at
 * once. The text methods rebuild a SpannableString from the TextView's plain text, which drops any
 * spans already on it, add one span and set the result back. The get…Spannable methods return a
 * new Spannable and touch no view.
 */
package com.mibebex.fr.utils;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class ViewUtil {
	private static final String PinkColor   = "#e80083";
	private static final String BlackColor  = "#FF000000";
	
	/**
	 * Rows are measured against at most the list's current width with unbounded height; before the
	 * list's first layout, getWidth() is 0.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {

		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null)  
			return;

		int desiredWidth = MeasureSpec.makeMeasureSpec( listView.getWidth(), MeasureSpec.AT_MOST );
		int totalHeight = 0;
				
		//mesure de la hauteur de chaque item plasé dans la liste
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// Passing null as convertView asks the adapter for a new row view rather than a
			// recycled one.
			View listItem = listAdapter.getView( i, null, listView);
			listItem.measure( desiredWidth, MeasureSpec.UNSPECIFIED );
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows: 4 rows of 50px with a 2px divider give 200 + 2 × 3 =
		// 206; Math.max keeps the divider count at 0 for an empty adapter.
		params.height = totalHeight + ( listView.getDividerHeight() * Math.max( 0, listAdapter.getCount() - 1 ) );
		listView.setLayoutParams( params );
		listView.requestLayout();
	}
	
	/**
	 * Same as setListViewHeightBasedOnChildren except that rows are measured with measure(0, 0),
	 * unspecified in both directions, so each row reports its natural size rather than one wrapped
	 * to the list width.
	 */
	public static void setListViewHeightBasedOnChildrenMod(ListView listView) {

		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null)  
			return;

		int desiredWidth = MeasureSpec.makeMeasureSpec( listView.getWidth(), MeasureSpec.AT_MOST );
		int totalHeight = 0;
				
		//mesure de la hauteur de chaque item plasé dans la liste
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView( i, null, listView);
			listItem.measure( 0, 0 );
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + ( listView.getDividerHeight() * Math.max( 0, listAdapter.getCount() - 1 ) );
		listView.setLayoutParams( params );
		listView.requestLayout();
	}
	
	public enum CustomColor{
		
		Black
	
	}
	
	/**
	 * A CustomColor with no case here returns 0, a fully transparent colour.
	 */
	private static int getColor(CustomColor _Color){
		int Color = 0;
		
		switch(_Color){
		case Black			:	Color = android.graphics.Color.parseColor(BlackColor);
								break;

		}
		
		return Color;
	}
		
	/**
	 * Colours the last TextToBeColored.length() characters without checking that they match: for
	 * "Total: 12 €" and "12 €" the span covers indices 7 to 11. A longer argument gives a negative
	 * start, and setSpan throws.
	 */
	public static void SetColorInEndOfText(TextView Text,CustomColor _Color,String TextToBeColored){
		Spannable WordtoSpan = new SpannableString(Text.getText().toString());        
		WordtoSpan.setSpan(new ForegroundColorSpan(getColor(_Color)),Text.getText().toString().length() - TextToBeColored.length(), Text.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 		
		Text.setText(WordtoSpan);
	}
	
	/**
	 * Colours only the first occurrence, and colorId is used as an ARGB value. An absent substring
	 * makes indexOf return -1, and setSpan throws.
	 */
	public static void SetColorText(TextView Text,int colorId,String TextToBeColored){
		Spannable WordtoSpan = new SpannableString(Text.getText().toString());        
		WordtoSpan.setSpan(new ForegroundColorSpan(colorId),Text.getText().toString().indexOf(TextToBeColored),Text.getText().toString().indexOf(TextToBeColored) + TextToBeColored.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 		
		Text.setText(WordtoSpan);
	}

	/**
	 * Bolds only the first occurrence, with the same exception when it is absent.
	 */
	public static void SetBoldText(TextView Text,String TextToBeBold){
		Spannable WordtoSpan = new SpannableString(Text.getText().toString());        
		WordtoSpan.setSpan(new StyleSpan(Typeface.BOLD),Text.getText().toString().indexOf(TextToBeBold),Text.getText().toString().indexOf(TextToBeBold) + TextToBeBold.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 		
		Text.setText(WordtoSpan);
	}
	
	/**
	 * SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of [start, finish)
	 * unstyled.
	 */
	public static Spannable getSpannable(int idColor, String textToBeColored, int start, int finish){

		Spannable WordtoSpan = new SpannableString(textToBeColored);        
		WordtoSpan.setSpan(new ForegroundColorSpan(idColor), start, finish, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);    
		WordtoSpan.setSpan(new StyleSpan(Typeface.ITALIC),start, finish, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 

		return WordtoSpan;

	}

	public static Spannable getItalicSpannable(String textToBeColored, int start, int finish){

		Spannable WordtoSpan = new SpannableString(textToBeColored);    
		WordtoSpan.setSpan(new StyleSpan(Typeface.ITALIC),start, finish, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 

		return WordtoSpan;

	}
	
	public static Spannable getBoldSpannable(String text, int start, int finish){

		Spannable WordtoSpan = new SpannableString(text);        
		WordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), start, finish, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 

		return WordtoSpan;

	}
	
	/**
	 * A click on mTxtAdress only ever checks the box; it never unchecks it.
	 */
	public static void bindTextViewToCheckbox(View mTxtAdress, final CheckBox mBtnCheck) {
		mTxtAdress.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				mBtnCheck.setChecked(true);
			}
			
		});
	}
}
