/*
 * Custom view that draws a fixed sample period: two centred text labels, a short tick and a filled
 * bar below them, with every size given in dp and converted to pixels on each draw. Every
 * constructor registers the view as its own click listener, so a tap logs and shows a toast.
 */
package com.mibebex.fr.activities.candidat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

public class ExperienceView extends View implements View.OnClickListener {

	Color mColor;
	Context mContext;
	PeriodTimeView mPeriodTimeView;
	LinearLayout parent;
	ArrayList<PeriodTimeView> periodesTab;
	int anneeDebutTimelign = 0;
	int anneeFinTimelign = 0;
	private Paint paint = new Paint();
	/**
	 * Sizes are in dp; longPeriodSize is the bar's right edge and debut its left edge.
	 */
	public int longPeriodSize = 100;
	int largPeriodSize = 50;
	public int debut = 0;
	int tailleText = 16;
	int taillePick = 5;

	public ExperienceView(Context context) {
		super(context);
		mContext = context;
		setOnClickListener(this);
	}

	public ExperienceView(Context context, int debut) {
		super(context);
		setOnClickListener(this);
		mContext = context;
		this.debut = debut;
	}

	public ExperienceView(Context context, LinearLayout layout_periodes,
			PeriodTimeView xp) {
		super(context);
		this.parent = layout_periodes;
		mContext = context;
		mPeriodTimeView = xp;
		setOnClickListener(this);
	}

	public void setperiods() {

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
		super.onSizeChanged(xNew, yNew, xOld, yOld);
	}

	/**
	 * Labels and tick are centred on debut/2 + longPeriodSize/2 dp using integer division. With
	 * debut 0 and longPeriodSize 100 the centre is 50, and the tick spans 48 to 52 dp across
	 * (taillePick/2 is 2) and 50 to 60 dp down. The bar fills 0 to 100 dp across and 60 to 110 dp
	 * down.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		paint.setColor(Color.BLACK);

		// set up a new anti-aliased paint for the labels
		Paint paintSize = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintSize.setTypeface(Typeface.DEFAULT_BOLD);
		paintSize.setColor(Color.parseColor("#555555"));
		paintSize.setTextSize(convertToPX(16));
		paintSize.setTextAlign(Paint.Align.CENTER);
		canvas.drawText("Test1jgih jhgug gh kjjjn jnj jnjn",
				convertToPX(debut / 2 + longPeriodSize / 2),
				convertToPX(tailleText), paintSize);
		canvas.drawText("Test2", convertToPX(debut / 2 + longPeriodSize / 2),
				convertToPX(tailleText * 2), paintSize);
		canvas.drawRect(convertToPX(debut / 2 + longPeriodSize / 2 - taillePick
				/ 2), convertToPX(50), convertToPX(debut / 2 + longPeriodSize
				/ 2 + taillePick / 2), convertToPX(60), paint);
		canvas.drawRect(convertToPX(debut), convertToPX(60),
				convertToPX(longPeriodSize),
				convertToPX(largPeriodSize + 60), paint);

	}

	/**
	 * Scales dp by the display density and truncates: 16 dp at density 1.5 gives 24 px, and 10 dp
	 * at 1.5 gives 15.
	 */
	public int convertToPX(int MY_DIP_VALUE) {
		int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				MY_DIP_VALUE, getResources().getDisplayMetrics());
		return pixel;
	}

	/**
	 * Works the other way for text, dividing by scaledDensity and truncating, so 31 px at 2.0
	 * gives 15.
	 */
	public int pixelsToSp(Float px) {
		float scaledDensity = mContext.getResources().getDisplayMetrics().scaledDensity;
		return (int) (px / scaledDensity);
	}

	@Override
	public void onClick(View v) {
		Log.e("Click", "Period");
		Toast.makeText(this.mContext, "Test", Toast.LENGTH_LONG).show();

	}
}
