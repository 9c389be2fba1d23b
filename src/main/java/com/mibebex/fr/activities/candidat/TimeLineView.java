/*
 * Draws a fixed 120 dp wide timeline strip in onDraw. It has a row of twelve grey 10 dp cells,
 * each with a tick at its right edge, a grey band beneath them, and an optional year label centred
 * in the band. Every size is given in dp and converted to pixels through convertToPX on each draw.
 */
package com.mibebex.fr.activities.candidat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.mibebex.fr.R;

import java.util.ArrayList;

public class TimeLineView extends View {
	
	LinearLayout parent;
	/**
	 * Set only by the String constructor; while it is null, onDraw skips the label.
	 */
	String annee;
	int anneeDebutTimelign = 0, anneeFinTimelign = 0;
	private Paint paint = new Paint();
	Context mContext ;
	ArrayList<PeriodTimeView> periodesTab;

	public TimeLineView(Context context) {
		super(context);	
		mContext = context;
		
	}

	public TimeLineView(Context context, String Text) {
		super(context);	
		annee = Text;
		mContext = context;
	}
	
	public TimeLineView(Context context,LinearLayout par) {
		super(context);		
		parent = par;
		mContext = context;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override    
	protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
		     super.onSizeChanged(xNew, yNew, xOld, yOld);
		    
		    }
	
	@Override
    public void onDraw(Canvas canvas) {
		Paint paintIntern = new Paint();
		paintIntern.setColor(getResources().getColor(R.color.jap_text_grey_for_time_line));
		
		Paint paintBorne = new Paint();
		paintBorne.setColor(getResources().getColor(R.color.txtTimeLigne));
			
		// For j = 3 the grey cell spans 30–40 dp and its 1 dp wide tick spans 39–40 dp across and
		// 0–5 dp down.
		for(int j= 0; j < 11 ; j++){
			canvas.drawRect(convertToPX(0+10* j), convertToPX(0),convertToPX(10+10* j), convertToPX(10), paintIntern);
			canvas.drawRect(convertToPX(9+10* j), convertToPX(0),convertToPX(10+10* j), convertToPX(5), paintBorne);
		}
		//last pour la dernière borne
		canvas.drawRect(convertToPX(110), convertToPX(0),convertToPX(120), convertToPX(10), paintIntern);
		// The twelfth cell, 110–120 dp, gets a black 2 dp by 9 dp end marker; the colour changes
		// only after the loop, so the regular ticks keep theirs.
		paintBorne.setColor(Color.BLACK);
		canvas.drawRect(convertToPX(118), convertToPX(0),convertToPX(120), convertToPX(9), paintBorne);
		
		paint.setColor(getResources().getColor(R.color.jap_text_grey_for_time_line));
		// The band is 20 dp tall, from 10 to 30 dp, across the full 120 dp width of the cells
		// above.
		canvas.drawRect(convertToPX(0), convertToPX(10), convertToPX(0+120),convertToPX(10+20), paint);
		
		Paint paintSize = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintSize.setTypeface(Typeface.DEFAULT);
		paintSize.setColor(getResources().getColor(R.color.txtTimeLigne));
		paintSize.setTextSize(convertToPX(14));
		paintSize.setTextAlign(Paint.Align.CENTER);
		// x = 60 dp is half of the 120 dp width, and the 25 dp baseline falls inside the band.
		if (annee != null)
			canvas.drawText(annee, convertToPX(60), convertToPX(25), paintSize);
    }
	
	/**
	 * Scales by the display density and truncates toward zero: with density 2.0, 14 dp gives 28
	 * px.
	 */
	public int convertToPX(int MY_DIP_VALUE) {
		int pixel = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                MY_DIP_VALUE,
                getResources().getDisplayMetrics()
        );
		return pixel;
	}
}
