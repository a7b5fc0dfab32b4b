/*
 * Lays out its children side by side, each measured to the group's full size, and shows one by
 * scrolling to page * width. Touches are taken from the children only once a horizontal move
 * passes the touch slop. The view then follows the finger and, on release, snaps to the next,
 * previous or same page, reporting the page and child count to the listener.
 */
package com.dorbero.tfu.zs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Horizontal pages, one child each at full width; a swipe moves one page.
 */
public class OrientWorkSapce extends ViewGroup {

	public interface OnScreenChangeListener {
		void onScreenChange(int currentPage, int pageCount);
	}

	private OnScreenChangeListener listener;
	private int currentPage;
	private float downX;
	private final int touchSlop;

	public OrientWorkSapce(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnScreenChangeListener(OnScreenChangeListener listener) {
		this.listener = listener;
	}

	public void initPageControlView() {
		if (listener != null) {
			listener.onScreenChange(currentPage, getChildCount());
		}
	}

	private void snapToPage(int page) {
		// Clamped to 0..childCount-1, so a swipe past either end stays on the edge page.
		currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
		scrollTo(currentPage * getWidth(), 0);
		initPageControlView();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Re-applies the scroll after layout, so a width change keeps the current page in view.
		scrollTo(currentPage * width, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		}
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dx = ev.getX() - downX;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// dx is measured from the down point that onInterceptTouchEvent recorded, so dragging
			// right by 50 shows 50 pixels of the previous page.
			scrollTo(currentPage * getWidth() - (int) dx, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A page change needs more than a quarter width: on a 480-pixel view, dx -121 goes to
			// the next page and dx -100 snaps back.
			if (dx < -getWidth() / 4) {
				snapToPage(currentPage + 1);
			} else if (dx > getWidth() / 4) {
				snapToPage(currentPage - 1);
			} else {
				snapToPage(currentPage);
			}
			break;
		}
		return true;
	}
}
