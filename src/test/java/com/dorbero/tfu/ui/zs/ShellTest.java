/*
 * Checks two user paths under Robolectric: the splash handing over to the trace lookup screen, and
 * the cart badge counting a purchase made from a category's goods list. Each step that starts work
 * calls settle() before the assertions.
 */
package com.dorbero.tfu.ui.zs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ShellTest extends ShopTestCase {

	@Test
	public void splashOpensTraceLookupAndFinishes() throws Exception {
		LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		ViewGroup content = (ViewGroup) splash.findViewById(android.R.id.content);
		assertEquals("网上商城", ((TextView) content.getChildAt(0)).getText().toString());
		// Runs the splash's pending main-thread work and background requests, so its next activity
		// has been started before it is read.
		settle();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(More_BarCodeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void cartBadgeShowsCountAfterBuy() throws Exception {
		MainGroupActivity main = startMain();
		TextView badge = (TextView) main.findViewById(R.id.textView1);
		// Hidden while the cart is empty; the same view must show the count once the buy succeeds.
		assertEquals(View.GONE, badge.getVisibility());
		// Row 0 of the category tab's list, then row 0 of the screen it opens, must lead to a
		// goods list.
		clickItem(tab(main, R.id.radio1), R.id.listView1, 0);
		clickItem(screen(main), R.id.listView1, 0);
		Activity goods = screen(main);
		assertTrue(goods instanceof CategroyGoodsListActivity);
		((ListView) goods.findViewById(R.id.listView1)).getChildAt(0).findViewById(R.id.button1).performClick();
		settle();
		assertEquals("商品已添加至购物车", toast());
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());
	}
}
