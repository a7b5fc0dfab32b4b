/*
 * Checks that each bottom tab radio button shows its screen class and that returning to the home
 * tab leaves a single view in mainCenter.
 */
package com.dorbero.tfu.ui.zs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MainGroupActivityTest extends ShopTestCase {

	@Test
	public void eachTabShowsItsScreen() throws Exception {
		MainGroupActivity main = startMain();
		assertTrue(screen(main) instanceof HomeActivity);
		assertTrue(tab(main, R.id.radio1) instanceof CategoryActivity);
		assertTrue(tab(main, R.id.radio2) instanceof ShoppingCartActivity);
		assertTrue(tab(main, R.id.radio3) instanceof More_BarCodeActivity);
		assertTrue(tab(main, R.id.radio4) instanceof MoreActivity);
		assertTrue(tab(main, R.id.radio0) instanceof HomeActivity);
		// Tab switches replace the hosted view rather than stacking them.
		assertEquals(1, ((android.widget.LinearLayout) main.findViewById(R.id.mainCenter)).getChildCount());
	}
}
