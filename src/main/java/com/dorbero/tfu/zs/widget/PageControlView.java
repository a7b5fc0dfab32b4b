/*
 * Draws a page indicator: each screen-change call rebuilds a row of round dots, one per page, with
 * the dot at currentPage in a distinct colour.
 */
package com.dorbero.tfu.zs.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One dot per page of an OrientWorkSapce, the current page's dot in another colour.
 */
public class PageControlView extends LinearLayout implements OrientWorkSapce.OnScreenChangeListener {

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onScreenChange(int currentPage, int pageCount) {
		// Old dots go first, so repeated calls never stack rows; zero pages leave the row empty.
		removeAllViews();
		// This is 8 dp in pixels: at density 2 each dot is 16 px wide, with an 8 px margin on each
		// side.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < pageCount; i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == currentPage ? 0xFFC0392B : 0xFFBBBBBB);
			View view = new View(getContext());
			view.setBackgroundDrawable(dot);
			LayoutParams params = new LayoutParams(size, size);
			params.setMargins(size / 2, 0, size / 2, 0);
			addView(view, params);
		}
	}
}
