/*
 * Draws a horizontal career timeline. setperiods turns a list of experiences into PeriodView
 * objects positioned in half-month units, init draws the year and month ruler and places each
 * period, and the scroll methods move the view afterwards. One half-month is 8 px throughout, so a
 * month is 16 px and a year 192 px. Calls must come in that order: init reads the bound years and
 * periodesTab that setperiods fills, and scrollToEnd reads nbreEnd, which init sets. addPeriod and
 * periodEnd share the counter per, which decides each period's colour and vertical stagger.
 */
package com.mibebex.fr.activities.candidat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibebex.fr.R;
import com.mibebex.fr.model.XpPro;
import com.mibebex.fr.utils.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class TimeLigne extends FrameLayout{

	RelativeLayout layout1;
	Context contex;
	ArrayList<PeriodView> periodesTab;
	/**
	 * Counts the periods drawn so far in the current init pass. Odd values get grey with no top
	 * margin, and even values get yellow with a 50 px top margin.
	 */
	int per=0;
	int longOfPeriod=0;
	int longBeforperiod = 0;
	int positionTimeLigne = 0;
	int marg = 0;
	int moisfin = 0;
	int anneefin=0;
	HorizontalScrollView sc = null;
	private OnTimeClickListener mListener;
	int anneeDebutTimelign = 0;
	int anneeFinTimelign = 0;
	/**
	 * Half-month offset of the last period's start from the timeline origin, set by init. A value
	 * of 0 makes scrollToEnd jump to the far right instead.
	 */
	int nbreEnd = 0;

	public TimeLigne(Context context) {
		super(context);
		contex = context;
		periodesTab = new ArrayList<PeriodView>();
	}
	public void init() {
		System.gc();
		// Expects views with these ids to be children of this layout already. Otherwise
		// findViewById returns null and the calls that follow throw.
		sc = (HorizontalScrollView) findViewById(R.id.horizontalScrollViewe1);
		final ImageView down = (ImageView) findViewById(R.id.imageButtone1);
		final ImageView up = (ImageView) findViewById(R.id.imageButtone2);
		
		
		down.setClickable(true);
		up.setClickable(true);
		down.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				
				// Every touch event except UP, including each MOVE while the finger is held down,
				// moves the strip 100 px. Returning false leaves the event unconsumed.
				if (event.getAction() != MotionEvent.ACTION_UP)
				{
					sc.smoothScrollTo(sc.getScrollX()-100,sc.getScrollX());
				}
				
				return false;
			}
		});
		up.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				
				if (event.getAction() != MotionEvent.ACTION_UP)
				{
					sc.smoothScrollTo(sc.getScrollX()+100,sc.getScrollX());
				}
				return false;
			}
		});
		LinearLayout Anneeslayout = (LinearLayout) findViewById(R.id.Anneelayoute);
		LinearLayout Moislayout = (LinearLayout) findViewById(R.id.moislayoute);
		layout1 = (RelativeLayout) findViewById(R.id.layoute1);
		per = 0;
		// One 192 px year label over twelve 16 px month cells keeps the ruler on the same 8
		// px-per-half-month scale as the bars. If setperiods found no periods, both bounds are
		// still 0 and a single column is drawn.
		for(int i = anneeDebutTimelign;i<=anneeFinTimelign;i++) {
			TextView annee = new TextView(contex);
			annee.setText(""+i);
			Anneeslayout.setBackgroundColor(getResources().getColor(R.color.jap_text_grey_for_time_line));
			annee.setTextSize(15);
			annee.setGravity(Gravity.CENTER);
			annee.setTextColor(getResources().getColor(R.color.jap_text_grey1));
			annee.setTypeface(null, Typeface.ITALIC);
			Anneeslayout.addView(annee,new LayoutParams(24*8, LayoutParams.WRAP_CONTENT));
			for(int j=1;j<=12;j++) {
				LinearLayout mois = new LinearLayout(contex);
				mois.setOrientation(LinearLayout.VERTICAL);
				// December gets a separate background, marking the year boundary.
				if(j==12){
					mois.setBackgroundResource(R.drawable.timeline_par_annee);
				}
				else {
					mois.setBackgroundResource(R.drawable.timilin_par_mois);
				}
				mois.setLayoutParams(new LayoutParams(2*8, LayoutParams.WRAP_CONTENT));
				
				Moislayout.addView(mois);
			}
		}
		int xx 	=periodesTab.size();
		for(int x=0;x<xx;x++) {

			PeriodView p = periodesTab.get(x);
			addPeriod(p);
			// Copied into a final local so each listener reports its own index in the sorted list.
			// The callback is posted to run after the click handling returns.
			final int position = x;
			periodesTab.get(x).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new Handler().post(new Runnable() {

						@Override
						public void run() {
							if(mListener!=null){
								mListener.onTimeClickListener(position);
							}

						}
					});

				}
			});
			
			// When setperiods has sorted the list, the last entry has the latest start, so nbreEnd
			// gets the furthest start offset.
			if (x == (xx - 1))
			{
				nbreEnd = (p.getAnneeDebut() - p.getAnneeDebutTimeLigne()) * 24 + p.getDemiMoisDebut();
			}
		}
	}
	public void scrollx(final int x) {
	new Handler().post(new Runnable() {
		
		@Override
		public void run() {
			// x is in half-months and is scaled to pixels here. Posting defers the scroll to a
			// later message on the thread's queue.
			sc.scrollTo(x*8, 0);
		}
	});
		
	}
	public void scrollToEnd()
	{
		new Handler().post(new Runnable() {
			
			@Override
			public void run() {
				if (nbreEnd == 0)
				sc.fullScroll(FOCUS_RIGHT);
				else
			  {
					Log.e("test for scrol","nbre ="+nbreEnd);
					// Puts the last period's start at the left edge of the visible strip.
					sc.scrollTo(nbreEnd * 8, 0);
			  }
			}
		});
	
	}
	public void addPeriod(PeriodView p) {
		
		// per must equal this period's index plus one, since periodEnd is given
		// periodesTab.get(per-1). init resets per to 0 and passes the periods in list order, so
		// that item is p itself.
		per++;
		
		PeriodView perioddd =p;
		//Récupérer les infos de la période
		int anneeDebutTimeLigne = p.getAnneeDebutTimeLigne();
		int demiMoisDebut 	= p.getDemiMoisDebut();
		int anneeDebut 		= p.getAnneeDebut();
		int demiMoisFin 	= p.getDemiMoisFin();
		int anneeFin 		= p.getAnneeFin();
		int longPeriod 		=0;
		int nbrDemieMoisAvant 	=0;
		String titre = p.getTitre();
		String place = p.getPlace();
		
		perioddd.setOrientation(LinearLayout.VERTICAL);
		perioddd.setGravity(Gravity.BOTTOM);
		
		//Dessiner le chemin
		nbrDemieMoisAvant 	= (anneeDebut-anneeDebutTimeLigne)*24+demiMoisDebut;
		longPeriod 			= (anneeFin-anneeDebut+1)*24-((24-demiMoisFin)+demiMoisDebut);

		//Création du layout des Cheimns
		LinearLayout picks1 = new LinearLayout(contex);
		picks1.setOrientation(LinearLayout.HORIZONTAL);
		picks1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		picks1.setGravity(Gravity.BOTTOM);
		
		// Creation du chemin
		LinearLayout period = new LinearLayout(contex);
		period.setOrientation(LinearLayout.VERTICAL);
		
		
		if(per%2==0)period.setBackgroundResource(R.drawable.jaune_select);
		else period.setBackgroundResource(R.drawable.gris_select);
		period.setLayoutParams(new FrameLayout.LayoutParams(longPeriod*8, 100));
		
		
		// p is both the container that receives the texts and bar and the clickable view
		// registered in init.
		periodEnd(periodesTab.get(per-1), period, picks1, longPeriod, nbrDemieMoisAvant,per, titre, place);
		
		moisfin =demiMoisFin;
		anneefin = anneeFin;
	}
	public static float pixelsToSp(Context context, Float px)
	{
	    float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
	    return px/scaledDensity;
	}
	public void periodEnd(LinearLayout periodlayout, LinearLayout period1,LinearLayout picks, int taille,int taillebefor,int per,String Txt1,String Txt2) {
		
		// Titre
		pixelsToSp(getContext(), 12f);
		TextView titre = new TextView(contex);
		titre.setTextColor(Color.parseColor("#555555"));
		titre.setText(Txt1);
		titre.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		titre.setHapticFeedbackEnabled(true);
		titre.setMaxLines(1);
		Paint paintSize = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintSize.setTypeface(Typeface.DEFAULT_BOLD);
		paintSize.setColor(Color.parseColor("#555555"));
		paintSize.setTextSize(titre.getTextSize());
		// size is the width of a fixed sample string drawn in bold at the title's text size, not
		// the width of the title itself, so every label gets the same minimum width.
		int size = getWidthTextSize(paintSize);
		com.mibebex.fr.utils.Log.e("Size : ", " "+size);
		// Bars wider than the sample get labels that span the bar, centred. Shorter bars get
		// sample-width labels, with the title shifted left by half the overhang: a 5 half-month
		// bar (40 px) with size 100 gets a -30 margin and stays centred over the bar.
		if (taille * 8 > size )
		{
			titre.setGravity(Gravity.CENTER);
			titre.setLayoutParams(new LayoutParams(taille * 8, LayoutParams.WRAP_CONTENT));
		}
		else
		{
			LayoutParams param = new LayoutParams(size, LayoutParams.WRAP_CONTENT);
			param.setMargins(-((size - taille * 8)/2), 0, 0, 0);
			titre.setLayoutParams(param);
		}
		titre.setEllipsize(TextUtils.TruncateAt.END);
		titre.setSingleLine(true);
		titre.setMinimumWidth(size);
		titre.setMinWidth(size);
		periodlayout.addView(titre);

		// Place
		TextView Place = new TextView(contex);
		Place.setTextColor(Color.parseColor("#e80083"));
		Place.setText(Txt2);
		Place.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		Place.setHapticFeedbackEnabled(false);
		Place.setMaxLines(1);
		if (taille * 8 > size )
		{
			Place.setGravity(Gravity.CENTER);
			Place.setLayoutParams(new LayoutParams(taille * 8, LayoutParams.WRAP_CONTENT));
		}
		else
		{
			Place.setGravity(Gravity.CENTER);
			LayoutParams param = new LayoutParams(size, LayoutParams.WRAP_CONTENT);
			Place.setLayoutParams(param);
		}
		Place.setEllipsize(TextUtils.TruncateAt.END);
		Place.setSingleLine(true);
		Place.setMinimumWidth(size);
		Place.setMinWidth(size);
		periodlayout.addView(Place);
		
	
		// Point de chemin
		
		LinearLayout pick = new LinearLayout(contex);
		pick.setOrientation(LinearLayout.VERTICAL);
		if(per%2==0){
			pick.setBackgroundResource(R.drawable.select_jaune);
			pick.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		}
		else {
			pick.setBackgroundResource(R.drawable.select_gris);
			pick.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		}
		
		picks.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		picks.addView(pick);
		// Even periods have a 50 px margin plus a 25 px strip, and odd periods have no margin plus
		// a 75 px strip. Both bars therefore end 175 px below their labels, while the labels of
		// neighbouring periods sit 50 px apart vertically.
		if(per%2==0)
			picks.setLayoutParams(new FrameLayout.LayoutParams(taille*8,25));
		else
			picks.setLayoutParams(new FrameLayout.LayoutParams(taille*8,75));
			
		periodlayout.addView(picks);


		
		period1.setLayoutParams(new FrameLayout.LayoutParams(taille*8, 100));
		
		periodlayout.addView(period1);
		
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		// The left margin places the period at its start offset, taillebefor half-months from the
		// origin.
		if(per%2==0)
			layoutParams.setMargins(taillebefor*8, 50, 0, 0);
		else
			layoutParams.setMargins(taillebefor*8, 0, 0, 0);
		layout1.addView(periodlayout,layoutParams);
	}
	public void setperiods(ArrayList<XpPro> xps)
	{
		if (xps != null)
		{
			if (xps.size()>0)
			{
				// Sorts the caller's list in place by the start date string. String order matches
				// date order only when the year, month and day fields have fixed widths.
				Collections.sort(xps, new Comparator<XpPro>() {

            @Override
            public int compare(final XpPro p1, 
                final XpPro p2) {

					return p1.getDateDebut().compareTo(p2.getDateDebut());
            }
				});
			}
		}
		ArrayList<PeriodView> l = new ArrayList<>();
		
		for(int i = 0;xps != null && i<xps.size();i++)
		{
			String[] dateD = xps.get(i).getDateDebut().split("-");
			String[] dateF;
			// An open period ends today, formatted with DATE_FORMAT_2 and split the same way, so
			// that format must also yield year, month and day fields in that order.
			if (xps.get(i).getDateFin() != null)
			{
			 dateF = (xps.get(i).getDateFin()).split("-");
			}
			else
			{
				Date date = new Date();
				dateF = (DateUtil.toString(DateUtil.DATE_FORMAT_2,  date)).split("-");
			}
			int anneeD = Integer.parseInt(dateD[0].toString());
			int anneeF = Integer.parseInt(dateF[0].toString());
			
			if (i == 0)
			{
				// The smallest start year becomes the origin. Periods built before a smaller year
				// is seen carry the older value until the loop after this one rewrites them all.
				anneeDebutTimelign = anneeD;
			}
			else
			{
				if (anneeDebutTimelign > anneeD)
				{
					anneeDebutTimelign = anneeD;
				}
			}
			// anneeFinTimelign is only ever raised, starting from whatever an earlier call left,
			// which is 0 at first.
			if (anneeFinTimelign < anneeF)
				anneeFinTimelign = anneeF;
			int demiMoisDebut = (Integer.parseInt(dateD[1].toString())-1)*2;
			int demiMoisFin = (Integer.parseInt(dateF[1].toString())-1)*2;
			// Second half of the month counts as one more half-month
			if (Integer.parseInt(dateD[2].toString().split(" ")[0])>15)
			{
				demiMoisDebut ++;
			}
			if (Integer.parseInt(dateF[2].toString().split(" ")[0])>15)
			{
				demiMoisFin ++;
			}
			PeriodView p = new PeriodView(contex,
					i,
					anneeDebutTimelign ,
					demiMoisDebut,
					anneeD,
					demiMoisFin,
					anneeF,
					xps.get(i).getMetier(),
					xps.get(i).getNomEntreprise());
			p.setJourDebut(dateD[2].toString().split(" ")[0]);
			p.setJourFin(dateF[2].toString().split(" ")[0]);
			p.setCompetance(xps.get(i).getCompetences());
			p.setMission(xps.get(i).getMission());
			p.setJaime(xps.get(i).getCeQueJaiAime());
			p.setJaimepas(xps.get(i).getCeQueJaiMoinsAime());
			l.add(p);
		}
		com.mibebex.fr.utils.Log.i("annee",anneeDebutTimelign+"/"+anneeFinTimelign);
		for(int i=0;i<l.size();i++) 
		{
			l.get(i).setAnneeDebutTimeLigne(anneeDebutTimelign);
		}
		periodesTab = l;
	}
	public interface OnTimeClickListener
	{
		public void onTimeClickListener(int position);
	}
	public void setOnTimeClickListener(OnTimeClickListener listener) {
		this.mListener = listener;
	}
	/**
	 * Measures only the fixed sample string, so the result depends on the paint's size and
	 * typeface, not on any label's text.
	 */
	public static int getWidthTextSize(Paint paintSize)
	{
		Rect bounds = new Rect();
	  String txt = "Azertyuiopqsaz";
	  paintSize.getTextBounds(txt, 0, txt.length(), bounds);
	  int txtWidth = Math.abs(bounds.right - bounds.left);
	  return txtWidth;
	}
}
