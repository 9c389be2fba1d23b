/*
 * Lazily creates and caches Verdana typefaces loaded from the app's assets, plus three text Paints
 * of 10 sp that use them, and builds bold spans inside strings. Each cached value is stored in a
 * static field on first request, so the Context of that first call decides the assets and display
 * metrics used and later Context arguments are ignored. The Paint getters call the typeface
 * getters, so asking for a paint also loads its font.
 */
package com.mibebex.fr.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.TypedValue;

import com.mibebex.fr.R;

public class FontUtil {
	/**
	 * Process-wide caches, null until their getter is first called.
	 */
	static Typeface mVerdana;
	static Typeface mItalicVerdana;
	static Paint grayPaint;
	static Paint pinkPaint;
	static Paint italicGrayPaint;
    public static  Typeface getDefaultTypeFace(Context ctx) {
    	if(mVerdana==null) {
    		Typeface typeface = Typeface.createFromAsset(ctx.getAssets(),"fonts/verdana.ttf");
    		mVerdana = typeface;
    	}
        return mVerdana;
    }
    public static  Typeface getItalicTypeFace(Context ctx) {
    	if(mItalicVerdana==null) {
    		Typeface typeface = Typeface.createFromAsset(ctx.getAssets(),"fonts/verdanai.ttf");
    		mItalicVerdana = typeface;
    	}
        return mItalicVerdana ;
    }
    
    public static Paint getGrayPaint(Context ctx) {
    	if(grayPaint==null){
    		int DIPS = 10;
    		// Converts 10 sp to pixels with the current scaling, truncating; for example a scaled
    		// density of 1.5 gives 15 and 2.0 gives 20.
    		int pixel = (int) TypedValue.applyDimension(
    				TypedValue.COMPLEX_UNIT_SP, 
    				DIPS, 
    				ctx.getResources().getDisplayMetrics());
    		
    		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
    		p.setTypeface(getDefaultTypeFace(ctx));
    		p.setColor(Color.parseColor("#555555"));
    		p.setStyle(Style.STROKE);
    		p.setTextSize(pixel);
    		grayPaint =p;
    	}
    	
    	return grayPaint;
    }
    
    public static Paint getPinkPaint(Context ctx) {
    	if(pinkPaint==null){
    		int DIPS = 10;
    		int pixel = (int) TypedValue.applyDimension(
    				TypedValue.COMPLEX_UNIT_SP, 
    				DIPS, 
    				ctx.getResources().getDisplayMetrics());
    		
    		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
    		p.setTypeface(getDefaultTypeFace(ctx));
    		p.setColor(Color.parseColor("#EB3D97"));
    		p.setStyle(Style.STROKE);
    		p.setTextSize(pixel);
    		
    		pinkPaint =p;
    	}
    	
    	return pinkPaint;
    }
    
    public static Paint getItalicPaint(Context ctx) {
    	if(italicGrayPaint==null){
    		int DIPS = 10;
    		int pixel = (int) TypedValue.applyDimension(
    				TypedValue.COMPLEX_UNIT_SP, 
    				DIPS, 
    				ctx.getResources().getDisplayMetrics());
    		
    		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
    		p.setTypeface(getItalicTypeFace(ctx));
    		// Unlike the other two paints, the color comes from a color resource instead of a
    		// literal hex value.
    		p.setColor(ctx.getResources().getColor(R.color.TimeBandGraySeparator));
    		p.setStyle(Style.STROKE);
    		p.setTextSize(pixel);
    		italicGrayPaint =p;
    	}
    	
    	return italicGrayPaint;
    }
    
    
    /**
     * Both substrings must occur in txtOriginal, since indexOf returns -1 for a missing one and
     * setSpan then receives an invalid range; only the first occurrence of each is bolded.
     */
    public static Spannable makeBoldText(String txtOriginal, String txtToBeBolded,String txtToBeBolded2){
		Spannable WordtoSpan = new SpannableString(txtOriginal);        
		int indexTxt = txtOriginal.indexOf(txtToBeBolded);
		WordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), 
				indexTxt, 
				indexTxt+txtToBeBolded.length(), 
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// If the second string is found inside the first, the spans overlap and the text stays
		// bold either way.
		int indexTxt1 = txtOriginal.indexOf(txtToBeBolded2);
		WordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), 
				indexTxt1, 
				indexTxt1+txtToBeBolded2.length(), 
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		
		return  WordtoSpan;
	}
    public static Spannable makeBoldText(String txtOriginal, String txtToBeBolded){
		Spannable WordtoSpan = new SpannableString(txtOriginal);        
		int indexTxt = txtOriginal.indexOf(txtToBeBolded);
		WordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), 
				indexTxt, 
				indexTxt+txtToBeBolded.length(), 
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return  WordtoSpan;
	}
    
}
