/*
 * Draws the picture fitted to the view, shades everything outside a frame kept in view
 * coordinates, and moves that frame with touch. The frame starts empty and is created lazily by
 * ensureFrame, inset by a tenth of the picture's on-screen size on each side. It is emptied again
 * whenever the picture or the view size changes. onTouchEvent picks a drag mode on touch-down,
 * drag applies each move clamped to the picture, and getCropRect maps the frame back through the
 * inverse image matrix into bitmap pixels.
 */
package com.mibebex.fr.widgets.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows the picture to crop with a crop frame on it. Dragging inside the frame moves it,
 * dragging a corner resizes it; the frame stays on the picture. getCropRect gives the frame in
 * bitmap pixels, as CropCommand takes it.
 */
public class CropImageView extends ImageView {

	/**
	 * Bit flags: a corner drag is one horizontal and one vertical edge ORed together, for example
	 * LEFT | TOP = 6. MOVE is used on its own.
	 */
	private static final int MOVE = 1, LEFT = 2, TOP = 4, RIGHT = 8, BOTTOM = 16;

	private final RectF mFrame = new RectF();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * The touch distance around a frame edge: 16 dp in pixels, for example 32 px at density 2. It
	 * also sets the corner dot radius, and twice this value is the smallest side the frame can
	 * have.
	 */
	private final float mHandle;
	/**
	 * 0 when no drag is in progress.
	 */
	private int mDragMode;
	private float mLastX, mLastY;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		mHandle = 16 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// The old frame would not match the new picture's bounds, so it is dropped and rebuilt on
		// the next draw or touch.
		mFrame.setEmpty();
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mFrame.setEmpty();
	}

	/**
	 * The picture's rectangle in view coordinates: the intrinsic size is mapped through the image
	 * matrix, then shifted by the padding, which the matrix does not include. The rectangle is
	 * empty when no drawable is set.
	 */
	private RectF imageBounds() {
		RectF r = new RectF();
		Drawable d = getDrawable();
		if (d != null) {
			r.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			getImageMatrix().mapRect(r);
			r.offset(getPaddingLeft(), getPaddingTop());
		}
		return r;
	}

	private void ensureFrame() {
		if (mFrame.isEmpty()) {
			RectF image = imageBounds();
			mFrame.set(image);
			// Example: a picture shown from 100,50 to 1100,850 (1000 by 800) gives a frame from
			// 200,130 to 1000,770.
			mFrame.inset(image.width() / 10, image.height() / 10);
		}
	}

	public Rect getCropRect() {
		Rect out = new Rect();
		Drawable d = getDrawable();
		if (d == null) {
			return out;
		}
		ensureFrame();
		Matrix inverse = new Matrix();
		getImageMatrix().invert(inverse);
		RectF r = new RectF(mFrame);
		// Removing the padding and then applying the inverse matrix gives drawable coordinates.
		r.offset(-getPaddingLeft(), -getPaddingTop());
		inverse.mapRect(r);
		if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null
				&& d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			Bitmap b = ((BitmapDrawable) d).getBitmap();
			// The intrinsic size can differ from the bitmap's pixel size when the drawable scales
			// for screen density. Example: a bitmap 2000 px wide with intrinsic width 1000 gives
			// sx 2, so a frame edge at 300 maps to pixel 600.
			float sx = b.getWidth() / (float) d.getIntrinsicWidth();
			float sy = b.getHeight() / (float) d.getIntrinsicHeight();
			r.set(r.left * sx, r.top * sy, r.right * sx, r.bottom * sy);
		}
		// Rounds each edge to the nearest pixel.
		r.round(out);
		return out;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getDrawable() == null) {
			return;
		}
		ensureFrame();
		mPaint.setStyle(Paint.Style.FILL);
		// Four bands shade everything outside the frame in translucent black without overlapping:
		// full-width strips above and below it, then side strips between its top and bottom.
		mPaint.setColor(0x99000000);
		canvas.drawRect(0, 0, getWidth(), mFrame.top, mPaint);
		canvas.drawRect(0, mFrame.bottom, getWidth(), getHeight(), mPaint);
		canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mPaint);
		canvas.drawRect(mFrame.right, mFrame.top, getWidth(), mFrame.bottom, mPaint);
		mPaint.setColor(Color.WHITE);
		// The corner dots have a third of the touch radius.
		float r = mHandle / 3;
		canvas.drawCircle(mFrame.left, mFrame.top, r, mPaint);
		canvas.drawCircle(mFrame.right, mFrame.top, r, mPaint);
		canvas.drawCircle(mFrame.left, mFrame.bottom, r, mPaint);
		canvas.drawCircle(mFrame.right, mFrame.bottom, r, mPaint);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(2);
		canvas.drawRect(mFrame, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return false;
		}
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			ensureFrame();
			mDragMode = 0;
			// A corner grab needs both coordinates within mHandle of an edge. The closer edge on
			// each axis picks the flags, so a touch near the top-left corner gives LEFT | TOP.
			boolean nearX = Math.abs(x - mFrame.left) < mHandle || Math.abs(x - mFrame.right) < mHandle;
			boolean nearY = Math.abs(y - mFrame.top) < mHandle || Math.abs(y - mFrame.bottom) < mHandle;
			if (nearX && nearY) {
				mDragMode = (Math.abs(x - mFrame.left) < Math.abs(x - mFrame.right) ? LEFT : RIGHT)
						| (Math.abs(y - mFrame.top) < Math.abs(y - mFrame.bottom) ? TOP : BOTTOM);
			} else if (mFrame.contains(x, y)) {
				mDragMode = MOVE;
			}
			mLastX = x;
			mLastY = y;
			if (mDragMode != 0 && getParent() != null) {
				// Once the frame is grabbed, this keeps a scrolling parent from taking over the
				// gesture.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// Returning false for a touch outside the frame leaves the gesture to other views, and
			// this view then gets no moves for it.
			return mDragMode != 0;
		case MotionEvent.ACTION_MOVE:
			// Each move is applied as a delta from the previous event.
			drag(x - mLastX, y - mLastY);
			mLastX = x;
			mLastY = y;
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragMode = 0;
			return true;
		}
		return false;
	}

	private void drag(float dx, float dy) {
		RectF image = imageBounds();
		float min = 2 * mHandle;
		if (mDragMode == MOVE) {
			// The delta is clamped so the frame cannot leave the picture. Example: with the
			// frame's left at 110, the picture's left at 100 and dx -30, dx becomes -10 and the
			// frame stops on the edge.
			dx = Math.max(image.left - mFrame.left, Math.min(dx, image.right - mFrame.right));
			dy = Math.max(image.top - mFrame.top, Math.min(dy, image.bottom - mFrame.bottom));
			mFrame.offset(dx, dy);
			return;
		}
		if ((mDragMode & LEFT) != 0) {
			// Each edge stays inside the picture and at least min away from the opposite edge.
			// Example: mHandle 32 makes min 64, so with the right edge at 500 the left edge cannot
			// pass 436.
			mFrame.left = Math.max(image.left, Math.min(mFrame.left + dx, mFrame.right - min));
		}
		if ((mDragMode & RIGHT) != 0) {
			mFrame.right = Math.min(image.right, Math.max(mFrame.right + dx, mFrame.left + min));
		}
		if ((mDragMode & TOP) != 0) {
			mFrame.top = Math.max(image.top, Math.min(mFrame.top + dy, mFrame.bottom - min));
		}
		if ((mDragMode & BOTTOM) != 0) {
			mFrame.bottom = Math.min(image.bottom, Math.max(mFrame.bottom + dy, mFrame.top + min));
		}
	}
}
