/*
 * GridView that draws indicator bitmaps over selected cells. Callers pass child positions to
 * refreshPopIn, which resolves them to attached children and posts a redraw. draw then paints the
 * grid and places bitmap i near the top-right corner of the i-th selected child. Positions go
 * through getChildAt, so they count visible children, not adapter items. At most five may be
 * selected, because mThumbIds holds five bitmaps.
 */
package com.mibebex.fr.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.mibebex.fr.R;
import com.mibebex.fr.model.Tree;

import java.util.ArrayList;
import java.util.List;

public class CstGridView extends GridView {

	public CstGridView(Context context) {
		super(context);
	}
	
	public CstGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CstGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    private ArrayList<View> mViewsIdseleted;
	private ArrayList<Integer> mViewsIndex;
    
	/**
	 * Decoded once per instance; field initializers run after super(), so getResources() is
	 * available.
	 */
	private final Bitmap indic1 = BitmapFactory.decodeResource(getResources(), R.drawable.indic_1);
	private final Bitmap indic2 = BitmapFactory.decodeResource(getResources(), R.drawable.indic_2);
	private final Bitmap indic3 = BitmapFactory.decodeResource(getResources(), R.drawable.indic_3);
	private final Bitmap indic4 = BitmapFactory.decodeResource(getResources(), R.drawable.indic_4);
	private final Bitmap indic5 = BitmapFactory.decodeResource(getResources(), R.drawable.indic_5);
	
	public Bitmap[] mThumbIds = { indic1, indic2, indic3, indic4, indic5};
	
	/**
	 * Offsets are fractions of indic1's width: for a 50px bitmap, indicWidth is 10, so each
	 * indicator is drawn 30px left of and 20px above the child's top-right corner.
	 */
	private final float indicWidth = (float)indic1.getWidth()/(float)5;
	private final float indicWidthX = indicWidth*(float)3;
	private final float indicWidthY = indicWidth*(float)2;
	private final Paint paint  = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	private int posx,posy;
	boolean isSaved = false;
	
	@Override
	public void draw(Canvas canvas) {

		// The grid and its children are drawn first, so the indicators land on top.
		super.draw(canvas);
		
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		
		drawPopIn(canvas);	
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public ArrayList<View> getmViewsIdseleted() {
		return mViewsIdseleted;
	}

	public void setmViewsIdseleted(ArrayList<View> mViewsIdseleted) {
		this.mViewsIdseleted = mViewsIdseleted;
	}

	public void refreshPopIn(ArrayList<Integer> mViewsIndex){
				
		
		this.mViewsIndex = mViewsIndex;
		
		// Clearing empties the previous list object, which a caller still holding it from
		// getmViewsIdseleted also sees.
		if(mViewsIdseleted != null)
			mViewsIdseleted.clear();
		
		mViewsIdseleted = new ArrayList<View>();
		// Indices with no attached child are skipped, so fewer indicators than indices may be
		// drawn.
		for(int i = 0; i < mViewsIndex.size();i++){
			View child = getChildAt(mViewsIndex.get(i));
			if(child != null)
				mViewsIdseleted.add(child);
		}
		
		postInvalidate();
	}

	/**
	 * Bitmap order follows selection order: the i-th selected child gets mThumbIds[i].
	 */
	public void drawPopIn(Canvas canvas) {
		if(mViewsIdseleted != null && mViewsIdseleted.size() > 0)				
			for(int i = 0; i < mViewsIdseleted.size();i++){
				
				View view = mViewsIdseleted.get(i);
				int w = view.getWidth();
				posx = view.getLeft() + w;
				posy = view.getTop();
								
				canvas.drawBitmap(mThumbIds[i], posx-indicWidthX,  posy-indicWidthY, paint);			
				
			}
		else
			invalidate();
	}
	
	/**
	 * Returns the position of the first Tree whose getTid(), as a string, equals id, or -1 when
	 * none matches or id is null.
	 */
	public static int indexOf(final List<Tree> listOfQualities, final String id) {
	    for (int i = 0; i < listOfQualities.size(); i++) {
	        final String qualityId = String.valueOf(listOfQualities.get(i).getTid());
	        if (qualityId.equals(id)) {
	            return i;
	        }
	    }
	    return -1;
	}
	
	public ArrayList<Integer> getmViewsIndex() {
		return mViewsIndex;
	}

	public void setmViewsIndex(ArrayList<Integer> mViewsIndex) {
		this.mViewsIndex = mViewsIndex;
	}
}
