/*
 * Pans a row of children by changing scrollX, not by moving them, and snaps to one child's left
 * edge at a time. onInterceptTouchEvent takes over a mostly horizontal drag past the touch slop,
 * unless a child under the finger can scroll that way. onTouchEvent then follows the finger and,
 * on release, picks a target from the position or the fling speed. snapTo is the one path that
 * changes mCurrentScreen and ends in finishSwitch. It either jumps at once or runs a
 * ValueAnimator, and only the latest animator may complete the switch.
 */
package com.mibebex.fr.widgets.slidemenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Lays its children side by side and shows one screen at a time: child 0 (the content) is screen
 * 0, child 1 (the menu) is screen 1. A child's own width is kept (match_parent = pager width), and
 * the last screen is scrolled only as far as the end of the last child. Screens change by a
 * horizontal swipe or by setCurrentScreen; at the end of each switch the listener hears
 * onScreenSwitched then onSwipeEnd with the menu id that was asked for (0 when none).
 */
public class HorizontalPager extends ViewGroup {

	public interface OnScreenSwitchListener {
		void onScreenSwitched(int menuId, int screen);

		void onSwipeEnd(int menuId);

		void onSwipeBegin();
	}

	private static final int SNAP_DURATION = 300;
	/**
	 * A release faster than this, in dp per second, moves one screen in the fling's direction
	 * whatever the position.
	 */
	private static final int FLING_VELOCITY_DP = 400;

	private final int mTouchSlop;
	private final int mFlingVelocity;
	/**
	 * Set at the start of each snap, before any animation, so it already names the target while
	 * scrolling there.
	 */
	private int mCurrentScreen;
	private OnScreenSwitchListener mListener;
	/**
	 * The running snap animation, or null. Its identity tells the end listener whether it is still
	 * current.
	 */
	private ValueAnimator mAnimator;
	private VelocityTracker mVelocityTracker;
	private float mDownX, mDownY, mLastX;
	/**
	 * True from drag start to release. While it is set, or while a snap runs, layout does not
	 * reset scrollX.
	 */
	private boolean mDragging;

	public HorizontalPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// At density 2 this gives 800 px per second.
		mFlingVelocity = (int) (FLING_VELOCITY_DP * context.getResources().getDisplayMetrics().density);
	}

	public void setOnScreenSwitchListener(OnScreenSwitchListener listener) {
		mListener = listener;
	}

	public int getCurrentScreen() {
		return mCurrentScreen;
	}

	public void setCurrentScreen(int screen, boolean animate) {
		snapTo(0, screen, animate);
	}

	/** Goes to screen, then reports menuId through onSwipeEnd. */
	public void setCurrentScreen(int menuId, int screen, boolean animate) {
		snapTo(menuId, screen, animate);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// A fixed width is used as is, match_parent gets exactly the pager width, and
			// wrap_content gets at most that width. Every child gets exactly the pager height.
			int w = child.getLayoutParams().width;
			int widthSpec = w >= 0 ? MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(width, w == LayoutParams.MATCH_PARENT
							? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
			child.measure(widthSpec, heightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children are placed left to right with no gap, so child i's left edge is the sum of
			// the earlier widths, e.g. 720 for screen 1 after a 720 px content child.
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
		// After a relayout the view jumps back to the current screen, unless a drag or an
		// animation owns scrollX.
		if (mAnimator == null && !mDragging) {
			scrollTo(getScreenX(mCurrentScreen), 0);
		}
	}

	private int getMaxScrollX() {
		int count = getChildCount();
		// Scrolling stops at the right edge of the last child. With a 720 px pager, content 720
		// wide and a menu 600 wide, this is 1320 - 720 = 600, so the menu shows flush right with
		// part of the content to its left.
		return count == 0 ? 0 : Math.max(0, getChildAt(count - 1).getRight() - getWidth());
	}

	private int getScreenX(int screen) {
		if (getChildCount() == 0) {
			return 0;
		}
		// Out-of-range screen numbers are clamped, and the left edge is capped by the max scroll.
		// In the example above, screen 1 therefore sits at 600 rather than 720.
		return Math.min(getChildAt(clampScreen(screen)).getLeft(), getMaxScrollX());
	}

	private int clampScreen(int screen) {
		return Math.max(0, Math.min(screen, getChildCount() - 1));
	}

	private void snapTo(final int menuId, int screen, boolean animate) {
		final int target = clampScreen(screen);
		// The previous animator is detached before it is cancelled, so its end callback sees it is
		// no longer current and skips reporting.
		ValueAnimator running = mAnimator;
		mAnimator = null;
		if (running != null) {
			running.cancel();
		}
		mCurrentScreen = target;
		int toX = getScreenX(target);
		// There is no animation when none is asked, before the first layout (width 0, which would
		// also divide by zero below), or when already there. In those cases the switch is reported
		// at once.
		if (!animate || getWidth() == 0 || toX == getScrollX()) {
			scrollTo(toX, 0);
			finishSwitch(menuId, target);
			return;
		}
		final ValueAnimator anim = ValueAnimator.ofInt(getScrollX(), toX);
		// Duration scales with distance: a full width takes 300 ms, and nothing takes less than
		// 100 ms. 360 px on a 720 px pager gives 150 ms.
		anim.setDuration(Math.max(100, SNAP_DURATION * Math.abs(toX - getScrollX()) / getWidth()));
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo((Integer) animation.getAnimatedValue(), 0);
			}
		});
		anim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// a cancelled run was replaced by a newer switch, which reports instead
				if (mAnimator == anim) {
					mAnimator = null;
					finishSwitch(menuId, target);
				}
			}
		});
		mAnimator = anim;
		anim.start();
	}

	private void finishSwitch(int menuId, int screen) {
		if (mListener != null) {
			// Both callbacks fire for every finished switch, including a snap back to the screen
			// already shown.
			mListener.onScreenSwitched(menuId, screen);
			mListener.onSwipeEnd(menuId);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		trackVelocity(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// The gesture's start point, reset on each down, is the base for the slop and
			// direction tests.
			mDownX = mLastX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging) {
				float dx = ev.getX() - mDownX;
				// The gesture is taken only when the horizontal move passes the slop and beats the
				// vertical move, and no child under the finger can scroll in the drag direction.
				// The direction is -dx, since a finger moving right scrolls the content left.
				if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)
						&& !canScroll(this, (int) -dx, (int) ev.getX(), (int) ev.getY())) {
					startDrag(ev.getX());
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			// The tracker is released at the end of each gesture, and a new one is obtained on the
			// next event.
			recycleVelocity();
			break;
		}
		// Returning true hands the rest of the gesture to onTouchEvent.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		trackVelocity(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDownY = ev.getY();
			// Claiming the down event lets the pager receive the moves when no child takes the
			// touch.
			return true;
		case MotionEvent.ACTION_MOVE:
			// No vertical or child check applies here: a touch that reached the pager itself only
			// needs to pass the slop.
			if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				startDrag(ev.getX());
			}
			if (mDragging) {
				// The finger's delta moves scrollX the opposite way and is clamped between 0 and
				// the max scroll, so no overscroll shows at either edge.
				int x = getScrollX() + (int) (mLastX - ev.getX());
				scrollTo(Math.max(0, Math.min(x, getMaxScrollX())), 0);
				mLastX = ev.getX();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				int velocity = 0;
				if (mVelocityTracker != null) {
					mVelocityTracker.computeCurrentVelocity(1000);
					velocity = (int) mVelocityTracker.getXVelocity();
				}
				int target = nearestScreen();
				// Negative velocity is a leftward fling and goes to the next screen. snapTo clamps
				// the current screen plus or minus one, so a fling past either end settles on the
				// end screen.
				if (velocity < -mFlingVelocity) {
					target = mCurrentScreen + 1;
				} else if (velocity > mFlingVelocity) {
					target = mCurrentScreen - 1;
				}
				// Drag releases always report menu id 0.
				snapTo(0, target, true);
			}
			recycleVelocity();
			return true;
		}
		// Every event is consumed, so the pager keeps the gesture once it has it.
		return true;
	}

	private void startDrag(float x) {
		mDragging = true;
		mLastX = x;
		// Grabbing the content mid-animation stops the animation without reporting a switch.
		// mCurrentScreen keeps the target it was heading for.
		ValueAnimator running = mAnimator;
		mAnimator = null;
		if (running != null) {
			running.cancel();
		}
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (mListener != null) {
			mListener.onSwipeBegin();
		}
	}

	private int nearestScreen() {
		// Picks the child whose snap position is closest to scrollX. On equal distance the lower
		// index wins, since only a strictly smaller distance replaces it.
		int best = mCurrentScreen;
		int bestDist = Integer.MAX_VALUE;
		for (int i = 0; i < getChildCount(); i++) {
			int dist = Math.abs(getScreenX(i) - getScrollX());
			if (dist < bestDist) {
				bestDist = dist;
				best = i;
			}
		}
		return best;
	}

	/** True when a view under (x, y) inside v can itself scroll by dx (a list, pager, map...). */
	private boolean canScroll(View v, int dx, int x, int y) {
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			// Each level shifts the point by the group's scroll and the child's offset, so the hit
			// test happens in the child's own space. Children are checked topmost first.
			int sx = v.getScrollX(), sy = v.getScrollY();
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				if (child.getVisibility() == VISIBLE
						&& x + sx >= child.getLeft() && x + sx < child.getRight()
						&& y + sy >= child.getTop() && y + sy < child.getBottom()
						&& canScroll(child, dx, x + sx - child.getLeft(), y + sy - child.getTop())) {
					return true;
				}
			}
		}
		// The pager itself is skipped, so its own scrollability never blocks its drag.
		return v != this && v.canScrollHorizontally(dx);
	}

	private void trackVelocity(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
	}

	private void recycleVelocity() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}
}
