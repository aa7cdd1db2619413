/*
 * AdapterView that builds every child as soon as the adapter is set and lays the children out left
 * to right from x 0 at their measured sizes. It moves them by scrolling the view itself. Every
 * touch goes to a GestureDetector: a drag changes scrollX within the content width, and a single
 * tap finds the child under the touch.
 */
package com.bw.facepro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * The adapter's views side by side from the left edge. A drag scrolls the row sideways and a tap
 * on an item reaches the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	private GestureDetector mGestureDetector;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event lets the detector receive the rest of the gesture;
				// returning false would lose the drags and taps that follow.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Content narrower than the view gives a maximum of 0, so the row stays put. For
				// example, 500 px of children in a 300 px view allows scrollX from 0 to 200.
				int maxScrollX = Math.max(0, getContentWidth() - getWidth());
				scrollTo(Math.max(0, Math.min(maxScrollX, getScrollX() + (int) distanceX)), 0);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Children sit in content coordinates, so the touch x is shifted by the scroll
				// before it is compared with their edges.
				int x = (int) e.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					// Child index i is also adapter position i, because setAdapter adds one view
					// per item, in order.
					if (x >= child.getLeft() && x < child.getRight())
						return performItemClick(child, i, mAdapter.getItemId(i));
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	/**
	 * Makes one view for every item at once.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		removeAllViewsInLayout();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View child = adapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			// Passing true suppresses a layout request for each child; the single requestLayout
			// after the loop covers them all.
			addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams(), true);
		}
		scrollTo(0, 0);
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int childLeft = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(childLeft, 0, childLeft + child.getMeasuredWidth(), child.getMeasuredHeight());
			childLeft += child.getMeasuredWidth();
		}
	}

	private int getContentWidth() {
		// The last child's right edge is the content width, since the children are packed from x 0
		// with no gaps.
		return getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}
}
